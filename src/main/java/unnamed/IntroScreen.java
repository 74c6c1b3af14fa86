package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScreen {
  private UiLayer scene;
  public final int firstStep = 10;
  public final int secondStep = 18;
  public final int thirdStep = 24;
  public final int finalStep = 28;

   public void updateFrame() {
      switch(this.state) {
      case 0:
         this.scene = new UiLayer();
         this.scene.setCapacity(20);
         this.scene.setVisible(false);
         this.buildStepScene();
         this.scene.setDepth(42);
         this.addLayer(this.scene);
         this.state = 1;
         this.scene.start();
         break;
      case 1:
         this.layer = new UiLayer();
         this.layer.setBackgroundColor(3684408);
         this.layer.setOpaque(true);
         this.layer.setCapacity(1);
         this.layer.setDepth(41);
         this.layer.setVisible(true);
         this.addLayer(this.layer);
         this.scene.setVisible(true);
         --this.state;
      }

   }

   public void paint(Graphics graphics) {
   }

   public void onShow() {
   }

   public void buildDialog() {
   }

   public void update() {
      super.update();
      this.checkStepComplete();
      this.handleSkipInput();
   }

   public void handleSkipInput() {
      if(this.keyInput.isPressed(18)) {
         if(SaveStore.volumeLevel != 0) {
            SaveStore.modified = true;
         }

         this.keyInput.setScreen((short)10);
      }

   }

   public void checkStepComplete() {
      // Leave once all five pieces have finished
      if(this.scene.isFinished(0) && this.scene.isFinished(1) && this.scene.isFinished(2) && this.scene.isFinished(3) && this.scene.isFinished(4)) {
         if(SaveStore.volumeLevel != 0) {
            switch(SaveStore.volumeLevel) {
            case 10:
            case 18:
            case 24:
               if(SaveStore.levelUnlocked[SaveStore.volumeLevel + 1]) {
                  SaveStore.modified = true;
               }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            default:
               break;
            }
         }

         this.layer = null;
         this.scene = null;
         if(SaveStore.volumeLevel == 28) {
            GameController.screenManager.setScreen((short)1);
         } else {
            GameController.screenManager.setScreen((short)10);
         }

      }
   }

   public void buildStepScene() {
      switch(SaveStore.volumeLevel) {
      case 0:
         for(int i = 0; i < 5; ++i) {
            this.scene.addIcon(7169, 7168, i, 88, 110);
         }

         this.scene.addSprite(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getBounds(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.moveTo(i, this.bounds);
         }

         return;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 25:
      case 26:
      case 27:
      default:
         break;
      case 10:
         for(int i = 5; i < 10; ++i) {
            this.scene.addIcon(7169, 7168, i, 88, 110);
         }

         this.scene.addSprite(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getBounds(5, 0);

         for(int i = 5; i < 10; ++i) {
            this.scene.moveTo(i, this.bounds);
         }

         return;
      case 18:
         for(int i = 10; i < 15; ++i) {
            this.scene.addIcon(7169, 7168, i, 88, 110);
         }

         this.scene.addSprite(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getBounds(5, 0);

         for(int i = 5; i < 10; ++i) {
            this.scene.moveTo(i, this.bounds);
         }

         return;
      case 24:
         for(int i = 15; i < 20; ++i) {
            this.scene.addIcon(7169, 7168, i, 88, 110);
         }

         this.scene.addSprite(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getBounds(5, 0);

         for(int i = 5; i < 10; ++i) {
            this.scene.moveTo(i, this.bounds);
         }

         return;
      case 28:
         for(int i = 20; i < 25; ++i) {
            this.scene.addIcon(7169, 7168, i, 88, 110);
         }

         this.scene.addSprite(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getBounds(5, 0);

         for(int i = 5; i < 10; ++i) {
            this.scene.moveTo(i, this.bounds);
         }
      }

   }
}
