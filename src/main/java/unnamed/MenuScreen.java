/*
 * Runs the menu flow across three modes. Mode 13 shows a sprite overlay and, after a delay,
 * switches screens. Mode 6 offers a two-item music on/off menu, and mode 7 offers a five-item
 * language list. update sends input to the handler for the current mode. A confirmed choice
 * changes GameController state, sets the next mode and calls restart, so the load phases build the
 * new mode's panels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScreen {
   private int mode;

   public MenuScreen(int mode) {
      this.mode = mode;
   }

   /**
    * The overlay panel is created and added in every mode, but sprites are only added in mode 13.
    * A base sprite comes first, then a second variant chosen by stringsId; 1095 and any unlisted
    * id use variant 1. Both are placed at 88, 110, the centre of a 176 x 220 screen.
    */
   public void loadPhaseOne() {
      this.overlayPanel = new CommandSet();
      if(this.mode == 13) {
         this.overlayPanel.init(2);
         this.overlayPanel.addSprite(13313, 13312, 0, 88, 110);
         switch(GameController.stringsId) {
         case 1096:
            this.overlayPanel.addSprite(13313, 13312, 2, 88, 110);
            break;
         case 1097:
            this.overlayPanel.addSprite(13313, 13312, 4, 88, 110);
            break;
         case 1098:
            this.overlayPanel.addSprite(13313, 13312, 3, 88, 110);
            break;
         case 1099:
            this.overlayPanel.addSprite(13313, 13312, 5, 88, 110);
            break;
         default:
            this.overlayPanel.addSprite(13313, 13312, 1, 88, 110);
         }
      }

      this.add(this.overlayPanel);
   }

   public void paint(Graphics g) {
   }

   public void loadPhaseThree() {
   }

   /**
    * Sets redraw so the next frame repaints with the new mode.
    */
   public void setMode(int mode) {
      GameController.redraw = true;
      this.mode = mode;
   }

   /**
    * Mode 6 builds a text menu whose item values 9 and 10 are tested by handleSoundInput. Mode 7
    * builds a full-screen 176 x 220 list whose values 2 to 6 are tested by handleLanguageInput.
    * listType marks that the shared list setup applies. Other modes create no panel here.
    */
   public void loadPhaseTwo() {
      int[] languageIds = new int[0];
      int listType = 0;
      switch(this.mode) {
      case 6:
         this.sidePanel = new TextMenu();
         this.sidePanel.loadImage(15);
         this.sidePanel.setText(this.strings.get(8));
         int[] choices = new int[]{9, 10};
         this.sidePanel.setItemCount(choices.length);
         this.sidePanel.setItemValues(choices);
         this.sidePanel.selectFirst();
         break;
      case 7:
         this.sidePanel = new ListMenu();
         listType = 1;
         languageIds = new int[]{2, 3, 4, 5, 6};
      }

      if(listType != 0) {
         this.sidePanel.setItemCount(languageIds.length);
         this.bounds[0] = 0;
         this.bounds[1] = 0;
         this.bounds[2] = 176;
         this.bounds[3] = 220;
         ((ListMenu) this.sidePanel).setBounds(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
         this.sidePanel.setItemValues(languageIds);
         this.sidePanel.selectFirst();
      }

      if(this.sidePanel != null) {
         ((TextMenu) this.sidePanel).setSpeed(50);
         this.sidePanel.setVisible(true);
         this.add(this.sidePanel);
      }

   }

   /**
    * Keys 14 and 17 move the selection, and 18 confirms. Value 9 loads and plays music track 5,
    * and value 10 turns music off. Both end the first pass and move to mode 13.
    */
   public void handleSoundInput() {
      if(this.screenManager.isPressed(14)) {
         this.sidePanel.stepPrev();
      }

      if(this.screenManager.isPressed(17)) {
         this.sidePanel.stepNext();
      }

      if(this.screenManager.isPressed(18)) {
         switch(this.sidePanel.currentValue()) {
         case 9:
            GameController.instance.loadMusic(5);
            GameController.instance.playMusic();
            if(GameController.firstPass) {
               GameController.firstPass = false;
            }

            this.setMode(13);
            this.restart();
            break;
         case 10:
            GameController.instance.musicOff();
            if(GameController.firstPass) {
               GameController.firstPass = false;
            }

            this.setMode(13);
            this.restart();
         }
      }

   }

   public void handleLanguageInput() {
      if(this.screenManager.isPressed(14)) {
         this.sidePanel.stepPrev();
      }

      if(this.screenManager.isPressed(17)) {
         this.sidePanel.stepNext();
      }

      // Key 13 also confirms here. The values do not map in order: 4 selects 1098 and 5 selects
      // 1097.
      if(this.screenManager.isPressed(18) || this.screenManager.isPressed(13)) {
         switch(this.sidePanel.currentValue()) {
         case 2:
            GameController.stringsId = 1095;
            break;
         case 3:
            GameController.stringsId = 1096;
            break;
         case 4:
            GameController.stringsId = 1098;
            break;
         case 5:
            GameController.stringsId = 1097;
            break;
         case 6:
            GameController.stringsId = 1099;
         }

         GameController.instance.loadStrings(GameController.stringsId);
         // Takes a fresh reference, because loadStrings replaces GameController.strings.
         this.strings = GameController.strings;
         GameController.instance.switchBank(0);
         // On the first pass the sound menu follows; otherwise the flow goes straight to mode 13.
         if(GameController.firstPass) {
            this.setMode(6);
         } else {
            this.setMode(13);
         }

         this.restart();
      }

   }

   /**
    * Calls setScreen on every update while the elapsed time is at least 3000 and below 5000, not
    * only once.
    */
   public void handleLogoInput() {
      if(this.elapsedTime >= 3000 && this.elapsedTime < 5000) {
         this.screenManager.setScreen((short)1);
      }

   }

   /**
    * The base update runs first, and mode input is handled only while the screen is enabled.
    */
   public void update() {
      super.update();
      if(this.enabled) {
         switch(this.mode) {
         case 6:
            this.handleSoundInput();
            break;
         case 7:
            this.handleLanguageInput();
            break;
         case 13:
            this.handleLogoInput();
         }
      }

   }
}
