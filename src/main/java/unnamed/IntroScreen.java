/*
 * Plays a five-piece cutscene chosen by GameData.currentLevel, then moves to another screen.
 * loadPhaseOne builds it over two steps driven by initProgress: first the hidden scene with its
 * sprites and clipping unit, then a filled overlay panel, after which the scene is shown. Each
 * update first checks whether all five animations have ended and then checks the skip key. Both
 * paths switch the screen: skipping always goes to screen 10, and a finished cutscene goes to
 * screen 1 on the final step level and to screen 10 otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScreen {
  private CommandSet scene;
  /**
   * Level numbers that select a five-frame block in buildCutscene: level 10 uses frames 5 to 9,
   * and level 28 uses frames 20 to 24.
   */
  public final int firstStep = 10;
  public final int secondStep = 18;
  public final int thirdStep = 24;
  public final int finalStep = 28;

   public void loadPhaseOne() {
      // Case 0 moves initProgress to 1; case 1 brings it back to 0, so the scene is built before
      // the overlay.
      switch(this.initProgress) {
      case 0:
         this.scene = new CommandSet();
         this.scene.init(20);
         // Kept hidden until the overlay panel exists in the second step.
         this.scene.setVisible(false);
         this.buildCutscene();
         this.scene.setDepth(42);
         this.add(this.scene);
         this.initProgress = 1;
         this.scene.onEnter();
         break;
      case 1:
         this.overlayPanel = new CommandSet();
         this.overlayPanel.setBackground(3684408);
         this.overlayPanel.setFillBackground(true);
         this.overlayPanel.init(1);
         this.overlayPanel.setDepth(41);
         this.overlayPanel.setVisible(true);
         this.add(this.overlayPanel);
         this.scene.setVisible(true);
         --this.initProgress;
      }

   }

   public void paint(Graphics graphics) {
   }

   public void loadPhaseThree() {
   }

   public void loadPhaseTwo() {
   }

   public void update() {
      super.update();
      this.checkCutsceneDone();
      this.handleSkipInput();
   }

   public void handleSkipInput() {
      if(this.screenManager.isPressed(18)) {
         // Skipping on any nonzero level sets nextNodePending without the unlock check used when
         // the cutscene ends on its own.
         if(GameData.currentLevel != 0) {
            GameData.nextNodePending = true;
         }

         this.screenManager.setScreen((short)10);
      }

   }

   public void checkCutsceneDone() {
      // Leave once all five pieces have finished
      if(this.scene.isAnimationDone(0) && this.scene.isAnimationDone(1) && this.scene.isAnimationDone(2) && this.scene.isAnimationDone(3) && this.scene.isAnimationDone(4)) {
         if(GameData.currentLevel != 0) {
            switch(GameData.currentLevel) {
            case firstStep:
            case secondStep:
            case thirdStep:
               // Reached only for levels 10, 18 and 24; for example, level 18 sets the flag only
               // when levelUnlocked[19] is true. Execution then falls into the shared break.
               if(GameData.levelUnlocked[GameData.currentLevel + 1]) {
                  GameData.nextNodePending = true;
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

         // Drops both panel references before leaving.
         this.overlayPanel = null;
         this.scene = null;
         if(GameData.currentLevel == finalStep) {
            GameController.screenManager.setScreen((short)1);
         } else {
            GameController.screenManager.setScreen((short)10);
         }

      }
   }

   /**
    * Each known level adds five frames at (88, 110), the center of the 176x220 play area, then a
    * unit whose rectangle (element 5, the sixth added) clips elements 0 to 4. Other levels add
    * nothing.
    */
   public void buildCutscene() {
      switch(GameData.currentLevel) {
      case 0:
         for(int i = 0; i < 5; ++i) {
            this.scene.addSprite(7169, 7168, i, 88, 110);
         }

         this.scene.addUnit(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.setClipRect(i, this.bounds);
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
      case firstStep:
         for(int i = 5; i < 10; ++i) {
            this.scene.addSprite(7169, 7168, i, 88, 110);
         }

         this.scene.addUnit(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.setClipRect(i, this.bounds);
         }

         return;
      case secondStep:
         for(int i = 10; i < 15; ++i) {
            this.scene.addSprite(7169, 7168, i, 88, 110);
         }

         this.scene.addUnit(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.setClipRect(i, this.bounds);
         }

         return;
      case thirdStep:
         for(int i = 15; i < 20; ++i) {
            this.scene.addSprite(7169, 7168, i, 88, 110);
         }

         this.scene.addUnit(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.setClipRect(i, this.bounds);
         }

         return;
      case finalStep:
         for(int i = 20; i < 25; ++i) {
            this.scene.addSprite(7169, 7168, i, 88, 110);
         }

         this.scene.addUnit(7169, 7168, 77, 88, 110);
         this.bounds = this.scene.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.scene.setClipRect(i, this.bounds);
         }
      }

   }
}
