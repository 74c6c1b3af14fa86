package unnamed;

import javax.microedition.lcdui.Graphics;

public class TutorialScreen extends BaseScreen {
  private int screenId;
  private int stepIndex;
  private int selectedSlot;
  private int hoverSlot;
  private int pendingAction;
  private int[] frameIds = {4100, 4101, 4102};
  private int[] altFrameIds = {4096, 4097, 4098};
  // Next slot for each slot and direction; negative entries block the move
  private int[][] moveTable;

  public TutorialScreen(int screenId) {
     int[][] table = new int[7][];
     table[0] = new int[]{1, 3, 6, 5};
     int[] row1 = new int[4];
     row1[0] = -5;
     row1[2] = -5;
     row1[3] = -5;
     table[1] = row1;
     table[2] = new int[] {-5, 4, -5, -5};
     int[] row3 = new int[4];
     row3[1] = -5;
     row3[2] = -5;
     row3[3] = 4;
     table[3] = row3;
     table[4] = new int[] {2, -5, 3, -5};
     int[] row5 = new int[4];
     row5[0] = -5;
     row5[1] = -5;
     row5[3] = -5;
     table[5] = row5;
     int[] row6 = new int[4];
     row6[0] = -5;
     row6[1] = -5;
     row6[2] = -5;
     table[6] = row6;
     this.moveTable = table;
     this.screenId = screenId;
     this.stepIndex = 0;
     this.pendingAction = 0;
  }

   public void updateFrame() {
      switch(this.state) {
      case 0:
         this.layer = new UiLayer();
         this.layer.setCapacity(9);
         this.state = 11;
         this.selectedSlot = -1;
         this.hoverSlot = -1;
         break;
      case 1:
         this.addLayer(this.layer);
         --this.state;
         break;
      case 2:
         --this.state;
         break;
      case 3:
         int spriteIndex = this.layer.getCount();
         this.layer.addSprite(this.frameIds[1], this.altFrameIds[1], 0, 0, 0);
         if(220 >= this.layer.getHeight(0) * 2) {
            this.layer.setPosition(spriteIndex, (176 - this.layer.getWidth(0)) / 2, 110 - this.layer.getHeight(0));
         } else {
            this.layer.setPosition(spriteIndex, (176 - this.layer.getWidth(0)) / 2, 220 - this.layer.getHeight(0) * 2);
         }

         --this.state;
         break;
      case 4:
         this.bounds = this.layer.getBounds(0, this.stepIndex);
         this.layer.addIcon(18446, 18438, 0, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3]);
         --this.state;
         break;
      case 5:
         this.bounds = this.layer.getBounds(0, 6);
         this.layer.addIcon(4103, 4099, 15, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.state;
         break;
      case 6:
         this.bounds = this.layer.getBounds(0, 5);
         this.layer.addIcon(4103, 4099, GameController.dialogOpen?0:1, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.state;
         break;
      case 7:
         this.bounds = this.layer.getBounds(0, 4);
         this.layer.addIcon(4103, 4099, 2, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.state;
         break;
      case 8:
         this.bounds = this.layer.getBounds(0, 3);
         this.layer.addIcon(4103, 4099, 4, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.state;
         break;
      case 9:
         this.bounds = this.layer.getBounds(0, 2);
         this.layer.addIcon(4103, 4099, 3, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.state;
         break;
      case 10:
         this.bounds = this.layer.getBounds(0, 1);
         switch(GameController.levelId) {
         case 1095:
         default:
            this.layer.addIcon(4103, 4099, 6, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1096:
            this.layer.addIcon(4103, 4099, 8, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1097:
            this.layer.addIcon(4103, 4099, 12, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1098:
            this.layer.addIcon(4103, 4099, 10, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1099:
            this.layer.addIcon(4103, 4099, 14, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         }

         --this.state;
         break;
      case 11:
         this.layer.addSprite(this.frameIds[0], this.altFrameIds[0], 0, 0, 0);
         if(220 >= this.layer.getHeight(0) * 2) {
            this.layer.setPosition(0, (176 - this.layer.getWidth(0)) / 2, 110);
         } else {
            this.layer.setPosition(0, (176 - this.layer.getWidth(0)) / 2, 220 - this.layer.getHeight(0));
         }

         --this.state;
      }

   }

   public void paint(Graphics graphics) {
   }

   public void onShow() {
   }

   public void buildDialog() {
      int[] noIds = new int[0];
      switch(this.screenId) {
      case 4:
         this.menu = new TextMenu();
         this.menu.setItemCount(1);
         this.menu.setStyle(0, 1);
         this.menu.addItem(this.levelMap.get(17), 0, 0);
         this.menu.setTitleId(14);
         this.menu.setText(new StringBuffer(String.valueOf(this.levelMap.get(23))).append("\n").append(this.levelMap.get(24)).append("1.0.4").append("\n\n").append(this.levelMap.get(34)).toString());
         int[] textActions = new int[]{11};
         this.menu.setActionCount(textActions.length);
         this.menu.setActionIds(textActions);
         this.menu.layout();
         this.menu.setScrollable(true);
         break;
      case 5:
         this.menu = new TextMenu();
         this.menu.setItemCount(2);
         this.menu.setStyle(0, 1);
         this.menu.addItem(this.levelMap.get(19), 0, 0);
         this.menu.addItem(this.levelMap.get(7), 0, 0);
         this.menu.setTitleId(15);
         this.menu.setText(this.levelMap.get(0));
         int[] infoActions = new int[]{9, 10};
         this.menu.setActionCount(infoActions.length);
         this.menu.setActionIds(infoActions);
         this.menu.layout();
      }

      if(this.menu != null) {
         this.menu.setDepth(50);
         this.menu.setActive(true);
         this.addMenu(this.menu);
      }

   }

   public void setScreenId(int screenId) {
      this.screenId = screenId;
   }

   public void handleMoveInput() {
      int dir = 0;
      int action = 0;
      if(this.keyInput.isPressed(14)) {
         dir = 0;
         action = 1;
      } else if(this.keyInput.isPressed(17)) {
         dir = 1;
         action = 1;
      } else if(this.keyInput.isPressed(15)) {
         dir = 2;
         action = 1;
      } else if(this.keyInput.isPressed(16)) {
         dir = 3;
         action = 1;
      }

      if(action != 0 && this.moveTable[this.stepIndex][dir] >= 0) {
         switch(this.moveTable[this.stepIndex][dir]) {
         default:
            this.stepIndex = this.moveTable[this.stepIndex][dir];
            this.bounds = this.layer.getBounds(0, this.stepIndex);
            this.layer.setPosition(7, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3]);
         case -5:
         }
      }

      if(this.keyInput.isPressed(18)) {
         switch(this.stepIndex) {
         case 1:
            switch(GameController.levelId) {
            case 1095:
               GameController.instance.setLevel(1096);
               this.layer.setFrame(1, 7);
               break;
            case 1096:
               GameController.instance.setLevel(1098);
               this.layer.setFrame(1, 9);
               break;
            case 1097:
               GameController.instance.setLevel(1099);
               this.layer.setFrame(1, 13);
               break;
            case 1098:
               GameController.instance.setLevel(1097);
               this.layer.setFrame(1, 11);
               break;
            case 1099:
               GameController.instance.setLevel(1095);
               this.layer.setFrame(1, 5);
            }

            this.levelMap = GameController.levelMap;
            break;
         case 2:
            SaveStore progress = GameController.progress;
            if(!SaveStore.levelUnlocked[8]) {
               SaveStore progressRef = GameController.progress;
               SaveStore.volumeLevel = 8;
               this.keyInput.setScreen((short)11);
            }
            break;
         case 3:
            this.setScreenId(4);
            this.reload();
            break;
         case 4:
            SaveStore.volumeLevel = 0;
            StageMapScreen.world = 0;
            this.keyInput.setScreen((short)12);
            break;
         case 5:
            if(this.layer.getFrame(5) == 0) {
               GameController.instance.stopDialog();
               this.layer.setFrame(5, 1);
            } else {
               GameController.instance.showDialog(5);
               GameController.instance.hideDialog();
               this.layer.setFrame(5, 0);
            }
            break;
         case 6:
            this.setScreenId(5);
            this.reload();
         }
      }

   }

   public void handleTextMenuInput() {
      if(this.keyInput.isPressed(17)) {
         this.menu.scrollDown();
      } else if(this.keyInput.isPressed(14)) {
         this.menu.scrollUp();
      }

      if(this.keyInput.isPressed(18)) {
         switch(this.menu.getSelectedAction()) {
         case 11:
            this.setScreenId(1);
            this.reload();
         default:
         }
      }

   }

   public void handleInfoMenuInput() {
      if(this.keyInput.isPressed(14)) {
         this.menu.selectPrevious();
      }

      if(this.keyInput.isPressed(17)) {
         this.menu.selectNext();
      }

      if(this.keyInput.isPressed(18)) {
         switch(this.menu.getSelectedAction()) {
         case 9:
            this.sfx.play(3);
            break;
         case 10:
            this.setScreenId(1);
            this.reload();
         }
      }
   }

   public void update() {
      super.update();
      if(!this.suspended) {
         switch(this.screenId) {
         case 1:
            this.handleMoveInput();
            break;
         case 4:
            this.handleTextMenuInput();
            break;
         case 5:
            this.handleInfoMenuInput();
         }

      }
   }
}
