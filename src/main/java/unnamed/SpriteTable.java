/*
 * Builds and places the animation players for the type 15 entities that MapLoader reads into these
 * static arrays. initSprites handles every kind except 23, and initAnimatedSprites handles only
 * kind 23. Both choose a frame from the entity's kind, its parameter and the GameData ownership
 * flags, and store the layer handle. releaseSprites drops the arrays afterwards.
 */
package unnamed;

public class SpriteTable {
   public static boolean loaded = false;
   public static AnimationPlayer[] sprites;
   public static int[] spriteX;
   public static int[] spriteY;
   public static int[] spriteTileX;
   public static int[] spriteTileY;
   public static int[] spriteParam;
   public static int[] spriteKind;
   public static int[] spriteHandle;
   /**
    * Data slot from Loader, refreshed by each init method before use.
    */
   public static int imageIndex;

   public void initSprites() {
      // Does nothing if the map had no type 15 elements. The loop covers the length that
      // allocateSection set.
      if(MapLoader.countType15 != 0) {
         Loader.acquire(3083, 3076);
         imageIndex = Loader.getDataSlot();

         for(int i = 0; i < sprites.length; ++i) {
            if(spriteKind[i] != 23) {
               sprites[i] = new AnimationPlayer();
               sprites[i].setTileData(Loader.data[imageIndex]);
               // For kind 0, a parameter from 2 to 16 shows the parameter's own frame only if the
               // matching item is owned; otherwise frame 0 is shown. For example, parameter 7
               // checks firstOutfitOwned[2], and parameter 13 checks secondOutfitOwned[2].
               if(spriteKind[i] == 0) {
                  switch(spriteParam[i]) {
                  case 2:
                     if(GameData.perk2Owned) {
                        sprites[i].setFrame(spriteParam[i]);
                     } else {
                        sprites[i].setFrame(spriteKind[i]);
                     }
                     break;
                  case 3:
                     if(GameData.perk3Owned) {
                        sprites[i].setFrame(spriteParam[i]);
                     } else {
                        sprites[i].setFrame(spriteKind[i]);
                     }
                     break;
                  case 4:
                     if(GameData.perk4Owned) {
                        sprites[i].setFrame(spriteParam[i]);
                     } else {
                        sprites[i].setFrame(spriteKind[i]);
                     }
                     break;
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                     if(GameData.firstOutfitOwned[spriteParam[i] - 5]) {
                        sprites[i].setFrame(spriteParam[i]);
                     } else {
                        sprites[i].setFrame(spriteKind[i]);
                     }
                     break;
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                     if(GameData.secondOutfitOwned[spriteParam[i] - 11]) {
                        sprites[i].setFrame(spriteParam[i]);
                     } else {
                        sprites[i].setFrame(spriteKind[i]);
                     }
                     break;
                  default:
                     sprites[i].setFrame(spriteKind[i]);
                  }
               } else {
                  sprites[i].setFrame(spriteKind[i]);
               }

               // The player's own offset is zeroed, and the map position is passed to addSprite
               // instead.
               sprites[i].setX(0);
               sprites[i].setY(0);
               spriteHandle[i] = AudioManager.layer.addSprite(sprites[i], spriteX[i], spriteY[i], 0);
            }
         }

      }
   }

   public void initAnimatedSprites() {
      if(MapLoader.countType15 != 0) {
         Loader.acquire(3083, 3076);
         imageIndex = Loader.getDataSlot();

         for(int i = 0; i < sprites.length; ++i) {
            if(spriteKind[i] == 23) {
               sprites[i] = new AnimationPlayer();
               sprites[i].setTileData(Loader.data[imageIndex]);
               // each case falls through to the next check when its condition fails
               switch(spriteParam[i]) {
               // Each later case needs a higher level, so falling through never shows frame 25
               // without cause. Parameter 103 at level 2 fails the checks for 103, 104 and 105 and
               // shows frame 23. Parameter 102 at level 3 shows frame 25.
               case 102:
                  if(GameData.upgradeLevel >= 2) {
                     sprites[i].setFrame(25);
                     break;
                  }
               case 103:
                  if(GameData.upgradeLevel >= 3) {
                     sprites[i].setFrame(25);
                     break;
                  }
               case 104:
                  if(GameData.upgradeLevel >= 4) {
                     sprites[i].setFrame(25);
                     break;
                  }
               case 105:
                  if(GameData.upgradeLevel >= 5) {
                     sprites[i].setFrame(25);
                     break;
                  }
               default:
                  sprites[i].setFrame(spriteKind[i]);
               }

               sprites[i].setX(0);
               sprites[i].setY(0);
               spriteHandle[i] = AudioManager.layer.addSprite(sprites[i], spriteX[i], spriteY[i], 0);
            }
         }

      }
   }

   /**
    * loaded and imageIndex are left unchanged.
    */
   public void releaseSprites() {
      sprites = null;
      spriteX = null;
      spriteY = null;
      spriteKind = null;
      spriteHandle = null;
      spriteParam = null;
      spriteTileX = null;
      spriteTileY = null;
   }
}
