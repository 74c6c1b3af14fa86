/*
 * Reads one map from the bit stream that openMap positions, and spreads it into static arrays held
 * mostly on AudioManager, with some on ParticleSystem, SpriteTable and Layout. The calls follow a
 * fixed order. setup and readTileFlags build the tile palettes, createMap builds the render layer
 * and the per-cell grids, and setTileAttributes fills each cell. allocateSection then sizes each
 * element type's arrays, and readElement appends one element at that type's running counter.
 * addStaticObjects then pushes element types 1, 10 and 5 into the layer as plain frames, and
 * resetCounters and clearTileArrays clear the per-map state between loads.
 */
package unnamed;

public class MapLoader {
   /**
    * Shared instances copied from GameController when the loader is built. canvas is the bit
    * reader that every read in this class pulls from.
    */
   private ByteStream canvas;
   private AudioManager audio;
   private Layout layout;
   private ParticleSystem particles;
   private SpriteTable spriteTable;
   private Loader loader;
   /**
    * setup sets this to the tileset image that createMap passes to Assets.getImage. readElement
    * overwrites it with each element's kind, so createMap must run before any readElement.
    */
   private int imageIndex;
   /**
    * Frame slots taken from Loader in allocateSection for types 1, 5 and 10. addStaticObjects uses
    * them as the first index into Loader.frames.
    */
   private int type1FrameSlot;
   private int type5FrameSlot;
   private int type10FrameSlot;
   /**
    * Tile palettes indexed by tile id, each sized tileCount + 1. Entry 0 is preset by setup
    * (flagged, not solid), and readTileFlags fills the other entries.
    */
   private boolean[] tileFlags;
   private boolean[] tileSolid;
   /**
    * Sum of the counts passed to allocateSection for types 1, 5 and 10 only. addStaticObjects uses
    * it once, to size the layer's object pool.
    */
   private int elementTotal = 0;
   /**
    * Keeps allocateObjects to a single call per map; resetCounters clears it.
    */
   private boolean mapCommitted = false;
   /**
    * Per-type element counters, static and shared by every instance. readElement uses each one as
    * the next write index and then increments it. As shorts, they would wrap past 32767 elements.
    */
   public static short countType12 = 0;
   public static short countType13 = 0;
   public static short countType5 = 0;
   public static short countType10 = 0;
   public static short countType1 = 0;
   public static short countType6 = 0;
   public static short countType16 = 0;
   public static short countType8 = 0;
   public static short countType4 = 0;
   public static short countType11 = 0;
   public static short countType3 = 0;
   public static short countType14 = 0;
   public static short countType2 = 0;
   public static short countType17 = 0;
   public static short countType7 = 0;
   public static short countType9 = 0;
   public static short countType15 = 0;

   /**
    * Reads GameController's static fields, so those must already be set when this runs.
    */
   public MapLoader() {
      this.canvas = GameController.canvas;
      this.audio = GameController.audio;
      this.particles = GameController.particles;
      this.spriteTable = GameController.spriteTable;
      this.layout = GameController.layout;
      this.loader = GameController.loader;
   }

   /**
    * Must run before a new map is read. Otherwise readElement continues at the previous map's
    * counts and writes past the ends of the freshly allocated arrays. AudioManager.objectTotal is
    * not reset here.
    */
   public void resetCounters() {
      this.elementTotal = 0;
      this.mapCommitted = false;
      this.imageIndex = 0;
      countType12 = 0;
      countType13 = 0;
      countType5 = 0;
      countType1 = 0;
      countType10 = 0;
      countType6 = 0;
      countType16 = 0;
      countType8 = 0;
      countType4 = 0;
      countType11 = 0;
      countType3 = 0;
      countType14 = 0;
      countType2 = 0;
      countType17 = 0;
      countType7 = 0;
      countType9 = 0;
      countType15 = 0;
   }

   /**
    * Calling setTileAttributes after this throws NullPointerException until setup allocates the
    * palettes again.
    */
   public void clearTileArrays() {
      this.tileFlags = null;
      this.tileSolid = null;
   }

   /**
    * Every later readBits or readBoolean in this class reads from the map opened here.
    */
   public void openMap(int mapId) {
      this.canvas.open(mapId);
      Assets.reload();
   }

   /**
    * Relies on the layer that createMap builds and on arrays filled by readElement. Each entry's
    * kind chooses the frame within its type's slot, drawn at the pixel position that readElement
    * stored.
    */
   public void addStaticObjects() {
      // The first call sizes the layer's pool to elementTotal. Repeated calls skip this, so the
      // pool is not reallocated while the same map is loaded.
      if(!this.mapCommitted) {
         AudioManager.layer.allocateObjects(this.elementTotal, false);
         this.mapCommitted = true;
      }

      int i;
      SpriteFrame sf;
      if(countType1 != 0) {
         for(i = 0; i < countType1; ++i) {
            sf = Loader.frames[this.type1FrameSlot][AudioManager.type1Kind[i]];
            AudioManager.layer.addFrame(sf, AudioManager.type1X[i], AudioManager.type1Y[i], 0);
         }
      }

      // Type 10 entries are stored on ParticleSystem rather than AudioManager, but they are drawn
      // the same way.
      if(countType10 != 0) {
         for(i = 0; i < countType10; ++i) {
            sf = Loader.frames[this.type10FrameSlot][ParticleSystem.particleKind[i]];
            AudioManager.layer.addFrame(sf, ParticleSystem.particleX[i], ParticleSystem.particleY[i], 0);
         }
      }

      if(countType5 != 0) {
         for(i = 0; i < countType5; ++i) {
            sf = Loader.frames[this.type5FrameSlot][AudioManager.type5Kind[i]];
            AudioManager.layer.addFrame(sf, AudioManager.type5X[i], AudioManager.type5Y[i], 0);
         }
      }

   }

   /**
    * Sets the start tile from two 16-bit fields, X first. A later type 5 element of kind 0
    * overwrites both values.
    */
   public void readCursorStart(int unused) {
      AudioManager.startTileX = this.canvas.readBits(16);
      AudioManager.startTileY = this.canvas.readBits(16);
   }

   /**
    * width and height are one tile's size in pixels; createMap multiplies by them and readElement
    * divides by them. For example, tileCount 10 gives palettes of 11 entries, ids 0 to 10.
    */
   public void setup(int param1, int tileCount, int imageIndex, int width, int height, int param5, int param6) {
      this.tileFlags = new boolean[tileCount + 1];
      this.tileFlags[0] = true;
      this.tileSolid = new boolean[tileCount + 1];
      this.tileSolid[0] = false;
      this.imageIndex = imageIndex;
      AudioManager.tileWidth = width;
      AudioManager.tileHeight = height;
   }

   /**
    * Reads two booleans per palette entry, flag first and then solid, so the stream order must
    * match.
    */
   public void readTileFlags(int tileId, int index) {
      this.tileFlags[index] = this.canvas.readBoolean();
      this.tileSolid[index] = this.canvas.readBoolean();
   }

   /**
    * width and height are counts of tiles. The map's pixel size is clamped to 176 x 220, and the
    * view is clamped again by the list margins. For example, 20 columns of 16 px gives 320,
    * clamped to 176; with listOffset 8 the view is min(160, 176) = 160.
    */
   public void createMap(int width, int height) {
      AudioManager.mapColumns = width;
      AudioManager.mapRows = height;
      int actualWidth = Math.min(176, width * AudioManager.tileWidth);
      int actualHeight = Math.min(220, height * AudioManager.tileHeight);
      AudioManager.viewWidth = Math.min(176 - RoundScreen.listOffset * 2, actualWidth);
      AudioManager.viewHeight = Math.min(220 - RoundScreen.listHeight * 2, actualHeight);
      // Replaces any previous layer. The tileset comes from imageIndex, which must still hold the
      // value that setup stored.
      AudioManager.layer = Renderer2.create(AudioManager.viewWidth, AudioManager.viewHeight);
      AudioManager.layer.initTiles(width, height, Assets.getImage(this.imageIndex), AudioManager.tileWidth, AudioManager.tileHeight);
      // The grids are column-major, indexed [x][y], and match the layer's tile coordinates.
      AudioManager.tileFlagGrid = new boolean[width][];
      AudioManager.tileSolidGrid = new boolean[width][];

      for(int i = 0; i < width; ++i) {
         AudioManager.tileFlagGrid[i] = new boolean[height];
         AudioManager.tileSolidGrid[i] = new boolean[height];
      }
   }

   /**
    * tileId must lie in 0..tileCount, or the palette lookup throws. The cell takes its flag and
    * solid values from the palette, not from the stream.
    */
   public void setTileAttributes(int x, int y, int tileId) {
      AudioManager.layer.setTile(x, y, tileId);
      AudioManager.tileFlagGrid[x][y] = this.tileFlags[tileId];
      AudioManager.tileSolidGrid[x][y] = this.tileSolid[tileId];
   }

   /**
    * Sizes one element type's arrays to count, ahead of the readElement calls that fill them.
    * Types 1, 5 and 10 acquire a frame resource and add to elementTotal, so addStaticObjects draws
    * them. Every other type adds to AudioManager.objectTotal, which this class never resets. A
    * section number outside 1..17 changes nothing.
    */
   public void allocateSection(int section, int count) {
      switch(section) {
      case 1:
         // The slot is read right after this acquire and kept, so addStaticObjects can find this
         // type's frames.
         Loader.acquire(3078, -1);
         this.type1FrameSlot = Loader.getFrameSlot();
         AudioManager.type1X = new int[count];
         AudioManager.type1Y = new int[count];
         AudioManager.type1Kind = new int[count];
         this.elementTotal += count;
         break;
      case 2:
         AudioManager.type2Sprites = new AnimationPlayer[count];
         AudioManager.type2X = new int[count];
         AudioManager.type2Y = new int[count];
         AudioManager.type2Kind = new int[count];
         AudioManager.type2Handle = new int[count];
         AudioManager.type2Param = new int[count];
         AudioManager.type2Active = new boolean[count];
         AudioManager.objectTotal += count;
         break;
      case 3:
         AudioManager.type3Sprites = new AnimationPlayer[count];
         AudioManager.type3X = new int[count];
         AudioManager.type3Y = new int[count];
         AudioManager.type3Kind = new int[count];
         AudioManager.type3Handle = new int[count];
         AudioManager.type3State = new int[count];
         AudioManager.type3Timer = new int[count];
         AudioManager.type3Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 4:
         AudioManager.type4Sprites = new AnimationPlayer[count];
         AudioManager.type4X = new int[count];
         AudioManager.type4Y = new int[count];
         AudioManager.type4Kind = new int[count];
         AudioManager.type4Handle = new int[count];
         AudioManager.type4State = new int[count];
         AudioManager.type4Timer = new int[count];
         AudioManager.type4Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 5:
         Loader.acquire(1042, -1);
         this.type5FrameSlot = Loader.getFrameSlot();
         AudioManager.type5X = new int[count];
         AudioManager.type5Y = new int[count];
         AudioManager.type5Kind = new int[count];
         AudioManager.type5Link = new int[count];
         this.elementTotal += count;
         break;
      case 6:
         AudioManager.type6Sprites = new AnimationPlayer[count];
         AudioManager.type6X = new int[count];
         AudioManager.type6Y = new int[count];
         AudioManager.type6Kind = new int[count];
         AudioManager.type6Handle = new int[count];
         AudioManager.type6State = new int[count];
         AudioManager.type6Timer = new int[count];
         AudioManager.type6Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 7:
         AudioManager.type7Sprites = new AnimationPlayer[count];
         AudioManager.type7X = new int[count];
         AudioManager.type7Y = new int[count];
         AudioManager.type7Kind = new int[count];
         AudioManager.type7Handle = new int[count];
         AudioManager.type7Active = new boolean[count];
         AudioManager.objectTotal += count;
         break;
      case 8:
         AudioManager.type8Sprites = new AnimationPlayer[count];
         AudioManager.type8X = new int[count];
         AudioManager.type8Y = new int[count];
         AudioManager.type8Kind = new int[count];
         AudioManager.type8Handle = new int[count];
         AudioManager.type8State = new int[count];
         AudioManager.type8Active = new boolean[count];
         AudioManager.type8Timer = new int[count];
         AudioManager.type8Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 9:
         AudioManager.type9Sprites = new AnimationPlayer[count];
         AudioManager.type9X = new int[count];
         AudioManager.type9Y = new int[count];
         AudioManager.type9Kind = new int[count];
         AudioManager.type9Handle = new int[count];
         AudioManager.type9Active = new boolean[count];
         AudioManager.objectTotal += count;
         break;
      case 10:
         Loader.acquire(3081, -1);
         this.type10FrameSlot = Loader.getFrameSlot();
         ParticleSystem.particleX = new int[count];
         ParticleSystem.particleY = new int[count];
         ParticleSystem.particleKind = new int[count];
         ParticleSystem.particleFlag = new boolean[count];
         ParticleSystem.particlePrimary = new boolean[count];
         // Reset here because readElement increments the two counts for each type 10 element.
         ParticleSystem.primaryCount = 0;
         ParticleSystem.secondaryCount = 0;
         this.elementTotal += count;
         // Integer division: a 16 px tile gives 2, and any tile narrower than 8 px gives 0.
         ParticleSystem.stepSize = AudioManager.tileWidth / 8;
         break;
      case 11:
         AudioManager.type11Sprites = new AnimationPlayer[count];
         AudioManager.type11X = new int[count];
         AudioManager.type11Y = new int[count];
         AudioManager.type11Kind = new int[count];
         AudioManager.type11Handle = new int[count];
         AudioManager.type11State = new int[count];
         AudioManager.type11Timer = new int[count];
         AudioManager.type11Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 12:
         AudioManager.type12Sprites = new AnimationPlayer[count];
         AudioManager.type12X = new int[count];
         AudioManager.type12Y = new int[count];
         AudioManager.type12Kind = new int[count];
         AudioManager.type12Handle = new int[count];
         AudioManager.type12Flag = new boolean[count];
         AudioManager.objectTotal += count;
         break;
      case 13:
         AudioManager.type13Sprites = new AnimationPlayer[count];
         AudioManager.type13X = new int[count];
         AudioManager.type13Y = new int[count];
         AudioManager.type13Kind = new int[count];
         AudioManager.type13Handle = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 14:
         AudioManager.type14Sprites = new AnimationPlayer[count];
         AudioManager.type14X = new int[count];
         AudioManager.type14Y = new int[count];
         AudioManager.type14Kind = new int[count];
         AudioManager.type14Handle = new int[count];
         AudioManager.type14Flag = new boolean[count];
         AudioManager.type14InitialFlag = new boolean[count];
         AudioManager.type14Active = new boolean[count];
         AudioManager.type14Param = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 15:
         SpriteTable.sprites = new AnimationPlayer[count];
         SpriteTable.spriteX = new int[count];
         SpriteTable.spriteY = new int[count];
         SpriteTable.spriteTileX = new int[count];
         SpriteTable.spriteTileY = new int[count];
         SpriteTable.spriteKind = new int[count];
         SpriteTable.spriteHandle = new int[count];
         SpriteTable.spriteParam = new int[count];
         // This section adds three more than its entry count to objectTotal.
         AudioManager.objectTotal += count + 3;
         break;
      case 16:
         AudioManager.type16Sprites = new AnimationPlayer[count];
         AudioManager.type16X = new int[count];
         AudioManager.type16Y = new int[count];
         AudioManager.type16Kind = new int[count];
         AudioManager.type16Handle = new int[count];
         AudioManager.type16State = new int[count];
         AudioManager.type16Timer = new int[count];
         AudioManager.type16Counter = new int[count];
         AudioManager.objectTotal += count;
         break;
      case 17:
         AudioManager.type17Sprites = new AnimationPlayer[count];
         AudioManager.type17X = new int[count];
         AudioManager.type17Y = new int[count];
         AudioManager.type17TileX = new int[count];
         AudioManager.type17TileY = new int[count];
         AudioManager.type17Kind = new int[count];
         AudioManager.type17Handle = new int[count];
         AudioManager.type17State = new int[count];
         AudioManager.type17Active = new boolean[count];
         AudioManager.objectTotal += count;
      }

   }

   /**
    * x and y are pixel positions supplied by the caller, and the rest of the element's fields are
    * read from canvas in a fixed order for each type. The kind's bit width depends on the type.
    * The element goes in at the type's counter, so more elements than allocateSection sized throws
    * ArrayIndexOutOfBoundsException. An unknown type reads nothing, which leaves the stream out of
    * step with the data that follows.
    */
   public void readElement(int type, int x, int y) {
      boolean flag;
      switch(type) {
      case 1:
         this.imageIndex = this.canvas.readBits(7);
         AudioManager.type1Kind[countType1] = this.imageIndex;
         AudioManager.type1X[countType1] = x;
         AudioManager.type1Y[countType1] = y;
         ++countType1;
         break;
      case 2:
         this.imageIndex = this.canvas.readBits(4);
         AudioManager.type2Kind[countType2] = this.imageIndex;
         AudioManager.type2X[countType2] = x;
         AudioManager.type2Y[countType2] = y;
         // The 16-bit parameter follows the kind in the stream.
         AudioManager.type2Param[countType2] = this.canvas.readBits(16);
         ++countType2;
         break;
      case 3:
         this.imageIndex = this.canvas.readBits(3);
         AudioManager.type3Kind[countType3] = this.imageIndex;
         AudioManager.type3X[countType3] = x;
         AudioManager.type3Y[countType3] = y;
         ++countType3;
         break;
      case 4:
         this.imageIndex = this.canvas.readBits(4);
         AudioManager.type4Kind[countType4] = this.imageIndex;
         AudioManager.type4X[countType4] = x;
         AudioManager.type4Y[countType4] = y;
         ++countType4;
         break;
      case 5:
         this.imageIndex = this.canvas.readBits(1);
         AudioManager.type5Kind[countType5] = this.imageIndex;
         AudioManager.type5X[countType5] = x;
         AudioManager.type5Y[countType5] = y;
         // The boolean is consumed for every type 5 element so the stream stays aligned, although
         // only kind 0 stores it.
         flag = this.canvas.readBoolean();
         // kind 0 marks the start position
         if(this.imageIndex == 0) {
            AudioManager.type5StartIndex = countType5;
            AudioManager.type5StartFlag = flag;
            // Converts pixels to a tile and steps one row up. With 16 px tiles, x = 40 and y = 64
            // give tile (2, 3).
            AudioManager.startTileX = x / AudioManager.tileWidth;
            AudioManager.startTileY = y / AudioManager.tileHeight - 1;
            // The start entry links to -1, and every other entry links to its own index.
            AudioManager.type5Link[countType5] = -1;
         } else {
            AudioManager.type5Link[countType5] = countType5;
         }

         ++countType5;
         break;
      case 6:
         this.imageIndex = this.canvas.readBits(3);
         AudioManager.type6Kind[countType6] = this.imageIndex;
         AudioManager.type6X[countType6] = x;
         AudioManager.type6Y[countType6] = y;
         ++countType6;
         break;
      case 7:
         this.imageIndex = this.canvas.readBits(1);
         AudioManager.type7Kind[countType7] = this.imageIndex;
         AudioManager.type7X[countType7] = x;
         AudioManager.type7Y[countType7] = y;
         ++countType7;
         break;
      case 8:
         this.imageIndex = this.canvas.readBits(4);
         AudioManager.type8Kind[countType8] = this.imageIndex;
         AudioManager.type8X[countType8] = x;
         AudioManager.type8Y[countType8] = y;
         ++countType8;
         break;
      case 9:
         this.imageIndex = this.canvas.readBits(1);
         AudioManager.type9Kind[countType9] = this.imageIndex;
         AudioManager.type9X[countType9] = x;
         AudioManager.type9Y[countType9] = y;
         ++countType9;
         break;
      case 10:
         this.imageIndex = this.canvas.readBits(1);
         ParticleSystem.particleKind[countType10] = this.imageIndex;
         ParticleSystem.particleX[countType10] = x;
         ParticleSystem.particleY[countType10] = y;
         // Read before the kind test, so it is consumed for both kinds.
         ParticleSystem.particleFlag[countType10] = this.canvas.readBoolean();
         // The kind is one bit wide: 0 counts as primary and 1 as secondary.
         if(this.imageIndex == 0) {
            ++ParticleSystem.primaryCount;
            ParticleSystem.particlePrimary[countType10] = true;
         } else {
            ++ParticleSystem.secondaryCount;
            ParticleSystem.particlePrimary[countType10] = false;
         }

         ++countType10;
         break;
      case 11:
         this.imageIndex = this.canvas.readBits(3);
         AudioManager.type11Kind[countType11] = this.imageIndex;
         AudioManager.type11X[countType11] = x;
         AudioManager.type11Y[countType11] = y;
         ++countType11;
         break;
      case 12:
         this.imageIndex = this.canvas.readBits(1);
         AudioManager.type12Kind[countType12] = this.imageIndex;
         AudioManager.type12X[countType12] = x;
         AudioManager.type12Y[countType12] = y;
         AudioManager.type12Flag[countType12] = this.canvas.readBoolean();
         ++countType12;
         break;
      case 13:
         this.imageIndex = this.canvas.readBits(1);
         AudioManager.type13Kind[countType13] = this.imageIndex;
         AudioManager.type13X[countType13] = x;
         AudioManager.type13Y[countType13] = y;
         ++countType13;
         break;
      case 14:
         this.imageIndex = this.canvas.readBits(4);
         AudioManager.type14Kind[countType14] = this.imageIndex;
         AudioManager.type14X[countType14] = x;
         AudioManager.type14Y[countType14] = y;
         // Stream order is the kind, then a 16-bit parameter, then the flag. The flag is also
         // copied so its loaded value is kept alongside the live one.
         AudioManager.type14Param[countType14] = this.canvas.readBits(16);
         AudioManager.type14Flag[countType14] = this.canvas.readBoolean();
         AudioManager.type14InitialFlag[countType14] = AudioManager.type14Flag[countType14];
         ++countType14;
         break;
      case 15:
         this.imageIndex = this.canvas.readBits(5);
         SpriteTable.spriteKind[countType15] = this.imageIndex;
         SpriteTable.spriteX[countType15] = x;
         SpriteTable.spriteY[countType15] = y;
         // The tile coordinates come from plain integer division, without the one-row shift used
         // for types 5 and 17.
         SpriteTable.spriteTileX[countType15] = x / AudioManager.tileWidth;
         SpriteTable.spriteTileY[countType15] = y / AudioManager.tileHeight;
         SpriteTable.spriteParam[countType15] = this.canvas.readBits(16);
         // Kinds 17 to 22 record their pixel position as Layout origins 0 to 5; for example, kind
         // 19 sets originX[2] and originY[2]. Other kinds leave the origins alone.
         switch(this.imageIndex) {
         case 17:
            Layout.originX[0] = x;
            Layout.originY[0] = y;
            break;
         case 18:
            Layout.originX[1] = x;
            Layout.originY[1] = y;
            break;
         case 19:
            Layout.originX[2] = x;
            Layout.originY[2] = y;
            break;
         case 20:
            Layout.originX[3] = x;
            Layout.originY[3] = y;
            break;
         case 21:
            Layout.originX[4] = x;
            Layout.originY[4] = y;
            break;
         case 22:
            Layout.originX[5] = x;
            Layout.originY[5] = y;
         }

         ++countType15;
         break;
      case 16:
         this.imageIndex = this.canvas.readBits(4);
         AudioManager.type16Kind[countType16] = this.imageIndex;
         AudioManager.type16X[countType16] = x;
         AudioManager.type16Y[countType16] = y;
         ++countType16;
         break;
      case 17:
         this.imageIndex = this.canvas.readBits(5);
         AudioManager.type17Kind[countType17] = this.imageIndex;
         AudioManager.type17X[countType17] = x;
         AudioManager.type17Y[countType17] = y;
         AudioManager.type17TileX[countType17] = x / AudioManager.tileWidth;
         // Shifted up one row, as the type 5 start tile is.
         AudioManager.type17TileY[countType17] = y / AudioManager.tileHeight - 1;
         ++countType17;
      }

   }
}
