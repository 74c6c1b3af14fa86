/*
 * Runs a menu screen in three modes chosen by screenId: 1 is a seven-slot grid walked with a
 * lookup table, 4 is a scrolling text panel, and 5 is a two-item choice. loadPhaseOne builds the
 * slot overlayPanel by counting initProgress down from 11, while loadPhaseTwo builds a TextMenu
 * sidePanel only for modes 4 and 5. update sends key presses to the handler for the current mode.
 * Modes change through setScreenId followed by restart. Selections cycle the language, toggle
 * music, start a level, open a stage map, or change the canvas state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TutorialScreen extends BaseScreen {
  private int screenId;
  private int cursorSlot;
  private int selectedSlot;
  private int hoverSlot;
  private int pendingAction;
  /**
   * Paired frame ids; index 0 builds the first panel unit in step 11 and index 1 the second unit
   * in step 3.
   */
  private int[] frameIds = {4100, 4101, 4102};
  private int[] altFrameIds = {4096, 4097, 4098};
  // Next slot for each slot and direction; negative entries block the move
  private int[][] moveTable;

  public TutorialScreen(int screenId) {
     // Columns are the direction index set in handleMainMenuInput. From slot 0, direction 1 goes
     // to slot 3 and direction 3 to slot 5; from slot 3, direction 0 returns to slot 0.
     this.moveTable = new int[][] {
        {1, 3, 6, 5},
        {-5, 0, -5, -5},
        {-5, 4, -5, -5},
        {0, -5, -5, 4},
        {2, -5, 3, -5},
        {-5, -5, 0, -5},
        {-5, -5, -5, 0}};
     this.screenId = screenId;
     // Slot 0 is where step 4 first places the cursor sprite.
     this.cursorSlot = 0;
     this.pendingAction = 0;
  }

   /**
    * Step 0 allocates the panel and jumps to 11; steps 11 down to 1 then each add one piece.
    * Because elements are appended in countdown order, element 0 is the first unit, elements 1 to
    * 6 are the icons of slots 1 to 6, element 7 is the cursor and element 8 is the second unit.
    * The menu handler relies on these element indices.
    */
   public void loadPhaseOne() {
      switch(this.initProgress) {
      case 0:
         this.overlayPanel = new CommandSet();
         this.overlayPanel.init(9);
         this.initProgress = 11;
         this.selectedSlot = -1;
         this.hoverSlot = -1;
         break;
      case 1:
         this.add(this.overlayPanel);
         --this.initProgress;
         break;
      case 2:
         --this.initProgress;
         break;
      case 3:
         int spriteIndex = this.overlayPanel.getCount();
         this.overlayPanel.addUnit(this.frameIds[1], this.altFrameIds[1], 0, 0, 0);
         // Uses element 0's size for both units, so the second unit sits directly on top of the
         // first. With height 80, 160 <= 220 puts it at y = 30, just above the first unit at 110;
         // otherwise it sits at 220 - 2h, above the first unit at 220 - h.
         if(220 >= this.overlayPanel.getHeight(0) * 2) {
            this.overlayPanel.moveUnit(spriteIndex, (176 - this.overlayPanel.getWidth(0)) / 2, 110 - this.overlayPanel.getHeight(0));
         } else {
            this.overlayPanel.moveUnit(spriteIndex, (176 - this.overlayPanel.getWidth(0)) / 2, 220 - this.overlayPanel.getHeight(0) * 2);
         }

         --this.initProgress;
         break;
      case 4:
         this.bounds = this.overlayPanel.getRect(0, this.cursorSlot);
         // bounds holds x, y, width and height; the cursor is anchored at the bottom center of the
         // slot rectangle.
         this.overlayPanel.addSprite(18446, 18438, 0, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3]);
         --this.initProgress;
         break;
      case 5:
         this.bounds = this.overlayPanel.getRect(0, 6);
         this.overlayPanel.addSprite(4103, 4099, 15, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.initProgress;
         break;
      case 6:
         this.bounds = this.overlayPanel.getRect(0, 5);
         // Frame 0 marks music on and frame 1 off; the slot 5 handler reads this frame to decide
         // which way to toggle.
         this.overlayPanel.addSprite(4103, 4099, GameController.musicOn?0:1, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.initProgress;
         break;
      case 7:
         this.bounds = this.overlayPanel.getRect(0, 4);
         this.overlayPanel.addSprite(4103, 4099, 2, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.initProgress;
         break;
      case 8:
         this.bounds = this.overlayPanel.getRect(0, 3);
         this.overlayPanel.addSprite(4103, 4099, 4, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.initProgress;
         break;
      case 9:
         this.bounds = this.overlayPanel.getRect(0, 2);
         this.overlayPanel.addSprite(4103, 4099, 3, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         --this.initProgress;
         break;
      case 10:
         this.bounds = this.overlayPanel.getRect(0, 1);
         // Unlisted string ids share the 1095 icon.
         switch(GameController.stringsId) {
         case 1095:
         default:
            this.overlayPanel.addSprite(4103, 4099, 6, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1096:
            this.overlayPanel.addSprite(4103, 4099, 8, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1097:
            this.overlayPanel.addSprite(4103, 4099, 12, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1098:
            this.overlayPanel.addSprite(4103, 4099, 10, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
            break;
         case 1099:
            this.overlayPanel.addSprite(4103, 4099, 14, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3] / 2);
         }

         --this.initProgress;
         break;
      case 11:
         this.overlayPanel.addUnit(this.frameIds[0], this.altFrameIds[0], 0, 0, 0);
         if(220 >= this.overlayPanel.getHeight(0) * 2) {
            this.overlayPanel.moveUnit(0, (176 - this.overlayPanel.getWidth(0)) / 2, 110);
         } else {
            this.overlayPanel.moveUnit(0, (176 - this.overlayPanel.getWidth(0)) / 2, 220 - this.overlayPanel.getHeight(0));
         }

         --this.initProgress;
      }

   }

   public void paint(Graphics graphics) {
   }

   public void loadPhaseThree() {
   }

   /**
    * Action values attached to the items are what currentValue returns to the input handlers: 11
    * in mode 4, and 9 or 10 in mode 5. Mode 1 leaves sidePanel null, so nothing is added.
    */
   public void loadPhaseTwo() {
      int[] noIds = new int[0];
      switch(this.screenId) {
      case 4:
         this.sidePanel = new TextMenu();
         this.sidePanel.allocate(1);
         this.sidePanel.setFontBank(0, 1);
         this.sidePanel.addItem(this.strings.get(17), 0, 0);
         this.sidePanel.loadImage(14);
         // Joins several string entries and a fixed literal with line breaks into one scrolling
         // text.
         this.sidePanel.setText(this.strings.get(23) + "\n" + this.strings.get(24) + "1.0.4" + "\n\n" + this.strings.get(34));
         int[] textActions = new int[]{11};
         this.sidePanel.setItemCount(textActions.length);
         this.sidePanel.setItemValues(textActions);
         this.sidePanel.selectFirst();
         this.sidePanel.setShowScrollBar(true);
         break;
      case 5:
         this.sidePanel = new TextMenu();
         this.sidePanel.allocate(2);
         this.sidePanel.setFontBank(0, 1);
         this.sidePanel.addItem(this.strings.get(19), 0, 0);
         this.sidePanel.addItem(this.strings.get(7), 0, 0);
         this.sidePanel.loadImage(15);
         this.sidePanel.setText(this.strings.get(0));
         int[] infoActions = new int[]{9, 10};
         this.sidePanel.setItemCount(infoActions.length);
         this.sidePanel.setItemValues(infoActions);
         this.sidePanel.selectFirst();
      }

      if(this.sidePanel != null) {
         this.sidePanel.setDepth(50);
         this.sidePanel.setActive(true);
         this.add(this.sidePanel);
      }

   }

   public void setScreenId(int screenId) {
      this.screenId = screenId;
   }

   public void handleMainMenuInput() {
      // Keys are tested in the order 14, 17, 15, 16, so only one direction is taken per update.
      int dir = 0;
      int action = 0;
      if(this.screenManager.isPressed(14)) {
         dir = 0;
         action = 1;
      } else if(this.screenManager.isPressed(17)) {
         dir = 1;
         action = 1;
      } else if(this.screenManager.isPressed(15)) {
         dir = 2;
         action = 1;
      } else if(this.screenManager.isPressed(16)) {
         dir = 3;
         action = 1;
      }

      // A negative table entry leaves the cursor where it is; otherwise the cursor sprite, element
      // 7, moves to the bottom center of the new slot.
      if(action != 0 && this.moveTable[this.cursorSlot][dir] >= 0) {
         switch(this.moveTable[this.cursorSlot][dir]) {
         default:
            this.cursorSlot = this.moveTable[this.cursorSlot][dir];
            this.bounds = this.overlayPanel.getRect(0, this.cursorSlot);
            this.overlayPanel.moveUnit(7, this.bounds[0] + this.bounds[2] / 2, this.bounds[1] + this.bounds[3]);
         case -5:
         }
      }

      if(this.screenManager.isPressed(18)) {
         switch(this.cursorSlot) {
         case 1:
            // Cycles the language 1095 to 1096, 1098, 1097, 1099 and back to 1095, updating the
            // slot 1 icon each time.
            switch(GameController.stringsId) {
            case 1095:
               GameController.instance.loadStrings(1096);
               this.overlayPanel.setFrame(1, 7);
               break;
            case 1096:
               GameController.instance.loadStrings(1098);
               this.overlayPanel.setFrame(1, 9);
               break;
            case 1097:
               GameController.instance.loadStrings(1099);
               this.overlayPanel.setFrame(1, 13);
               break;
            case 1098:
               GameController.instance.loadStrings(1097);
               this.overlayPanel.setFrame(1, 11);
               break;
            case 1099:
               GameController.instance.loadStrings(1095);
               this.overlayPanel.setFrame(1, 5);
            }

            // Read again because loadStrings replaced the shared strings object.
            this.strings = GameController.strings;
            break;
         case 2:
            // Opens level 8 on screen 11 only while that level is still locked.
            if(!GameData.levelUnlocked[8]) {
               GameData.currentLevel = 8;
               this.screenManager.setScreen((short)11);
            }
            break;
         case 3:
            this.setScreenId(4);
            this.restart();
            break;
         case 4:
            // Resets to level 0 and world 0 before opening the stage map on screen 12.
            GameData.currentLevel = 0;
            StageMapScreen.world = 0;
            this.screenManager.setScreen((short)12);
            break;
         case 5:
            // musicOff keeps the music Dialog loaded; turning music back on reloads and starts it.
            if(this.overlayPanel.getFrameIndex(5) == 0) {
               GameController.instance.musicOff();
               this.overlayPanel.setFrame(5, 1);
            } else {
               GameController.instance.loadMusic(5);
               GameController.instance.playMusic();
               this.overlayPanel.setFrame(5, 0);
            }
            break;
         case 6:
            this.setScreenId(5);
            this.restart();
         }
      }

   }

   public void handleAboutInput() {
      if(this.screenManager.isPressed(17)) {
         this.sidePanel.scrollDown();
      } else if(this.screenManager.isPressed(14)) {
         this.sidePanel.scrollUp();
      }

      if(this.screenManager.isPressed(18)) {
         // Only the value 11 returns to mode 1; other values do nothing.
         switch(this.sidePanel.currentValue()) {
         case 11:
            this.setScreenId(1);
            this.restart();
         default:
         }
      }

   }

   public void handleQuitInput() {
      if(this.screenManager.isPressed(14)) {
         this.sidePanel.stepPrev();
      }

      if(this.screenManager.isPressed(17)) {
         this.sidePanel.stepNext();
      }

      if(this.screenManager.isPressed(18)) {
         switch(this.sidePanel.currentValue()) {
         case 9:
            // Value 9 hands state 3 to the canvas; value 10 returns to mode 1.
            this.canvas.setState(3);
            break;
         case 10:
            this.setScreenId(1);
            this.restart();
         }
      }
   }

   public void update() {
      super.update();
      // Input is ignored while the screen is disabled, and screen ids other than 1, 4 and 5 have
      // no handler.
      if(this.enabled) {
         switch(this.screenId) {
         case 1:
            this.handleMainMenuInput();
            break;
         case 4:
            this.handleAboutInput();
            break;
         case 5:
            this.handleQuitInput();
         }

      }
   }
}
