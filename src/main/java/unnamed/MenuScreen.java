package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScreen {
   private int mode;

   public MenuScreen(int mode) {
      this.mode = mode;
   }

   public void buildScreen() {
      this.commands = new CommandSet();
      if(this.mode == 13) {
         this.commands.setCount(2);
         this.commands.add(13313, 13312, 0, 88, 110);
         switch(GameController.levelId) {
         case 1096:
            this.commands.add(13313, 13312, 2, 88, 110);
            break;
         case 1097:
            this.commands.add(13313, 13312, 4, 88, 110);
            break;
         case 1098:
            this.commands.add(13313, 13312, 3, 88, 110);
            break;
         case 1099:
            this.commands.add(13313, 13312, 5, 88, 110);
            break;
         default:
            this.commands.add(13313, 13312, 1, 88, 110);
         }
      }

      this.attach(this.commands);
   }

   public void paint(Graphics g) {
   }

   public void onShow() {
   }

   public void setMode(int mode) {
      GameController.redraw = true;
      this.mode = mode;
   }

   public void buildMenu() {
      int[] customList = new int[0];
      int listType = 0;
      switch(this.mode) {
      case 6:
         this.menu = new TextMenu();
         this.menu.setStyle(15);
         this.menu.setText(this.levelMap.getText(8));
         int[] aux = new int[]{9, 10};
         this.menu.setItemCount(aux.length);
         this.menu.setItems(aux);
         this.menu.build();
         break;
      case 7:
         this.menu = new ListMenu();
         listType = 1;
         customList = new int[]{2, 3, 4, 5, 6};
      }

      if(listType != 0) {
         this.menu.setItemCount(customList.length);
         this.bounds[0] = 0;
         this.bounds[1] = 0;
         this.bounds[2] = 176;
         this.bounds[3] = 220;
         this.menu.setBounds(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3]);
         this.menu.setItems(customList);
         this.menu.build();
      }

      if(this.menu != null) {
         this.menu.setSpeed(50);
         this.menu.setVisible(true);
         this.attach(this.menu);
      }

   }

   public void handleMenuInput() {
      if(this.input.isPressed(14)) {
         this.menu.selectPrevious();
      }

      if(this.input.isPressed(17)) {
         this.menu.selectNext();
      }

      if(this.input.isPressed(18)) {
         switch(this.menu.getSelected()) {
         case 9:
            GameController.instance.showDialog(5);
            GameController.instance.hideDialog();
            if(GameController.running) {
               GameController.running = false;
            }

            this.setMode(13);
            this.rebuild();
            break;
         case 10:
            GameController.instance.stopDialog();
            if(GameController.running) {
               GameController.running = false;
            }

            this.setMode(13);
            this.rebuild();
         }
      }

   }

   public void handleSelectInput() {
      if(this.input.isPressed(14)) {
         this.menu.selectPrevious();
      }

      if(this.input.isPressed(17)) {
         this.menu.selectNext();
      }

      if(this.input.isPressed(18) || this.input.isPressed(13)) {
         switch(this.menu.getSelected()) {
         case 2:
            GameController.levelId = 1095;
            break;
         case 3:
            GameController.levelId = 1096;
            break;
         case 4:
            GameController.levelId = 1098;
            break;
         case 5:
            GameController.levelId = 1097;
            break;
         case 6:
            GameController.levelId = 1099;
         }

         GameController.instance.setLevel(GameController.levelId);
         this.levelMap = GameController.levelMap;
         GameController.instance.switchBank(0);
         if(GameController.running) {
            this.setMode(6);
         } else {
            this.setMode(13);
         }

         this.rebuild();
      }

   }

   public void handleInfoInput() {
      if(this.elapsedTime >= 3000 && this.elapsedTime < 5000) {
         this.input.queueKey((short)1);
      }

   }

   public void update() {
      super.update();
      if(!this.paused) {
         switch(this.mode) {
         case 6:
            this.handleMenuInput();
            break;
         case 7:
            this.handleSelectInput();
            break;
         case 13:
            this.handleInfoInput();
         }
      }

   }
}
