/*
 * Holds the game's shared services in static fields, builds them all in the constructor, and
 * drives each frame through update and render. The first unpaused update creates the
 * ScreenManager, and later updates delegate to it. render paints a backdrop once, centers a
 * 176x220 play area and translates the Graphics so screens draw in play-area coordinates. Sprite
 * banks load lazily per index and reach the renderer only when the active bank id changes. Music
 * lives in one Dialog created by loadMusic, and destroy resets much of the static state so a new
 * instance starts over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameController {
    /**
     * Set at the end of the constructor; screens reach loadStrings, loadMusic and musicOff through
     * it.
     */
    public static GameController instance = null;

    public static ByteStream canvas = null;
    public static ScreenManager screenManager = null;

    public static Clock clock;
    public static GameData progress;
    public static Renderer renderer;
    public static Loader loader;
    public static AudioManager audio;
    public static SoundPlayer soundPlayer;
    public static Ambience ambience;
    public static ParticleSystem particles;
    public static Animator animator;
    public static ScoreBoard scoreBoard;
    public static LevelSelect levelSelect;
    public static HelpScreen helpScreen;
    public static PlayerAnimationHandler playerAnimationHandler;
    public static MenuScreen2 menuScreen2;
    public static Hero hero;
    public static SpriteStateHandler spriteStateHandler;
    public static Board board;
    public static InputHandler inputHandler;
    public static HUD hud;
    public static TouchInput touchInput;
    public static PauseMenu pauseMenu;

    public static Layout layout;
    public static EndScreen endScreen;
    public static StatsTracker statsTracker;
    public static TileStateHandler tileStateHandler;

    public static SpriteTable spriteTable;
    public static TextStrings strings;
    public static MapLoader mapLoader;

    public static boolean firstPass;
    public static boolean redraw;
    public static boolean showSplash;
    public static boolean musicOn, musicClosing;
    /**
     * Computed in render by centering the play area; a 240x320 canvas gives (240-176)/2 = 32 and
     * (320-220)/2 = 50.
     */
    public static int offsetX, offsetY;
    public static int stringsId;
    public static int pendingScreen;

    /**
     * Records which resource id each bank slot currently holds, parallel to loadedBanks; -1 after
     * destroy forces a reload.
     */
    public static int[] bankIds = null;
    private SpriteFrame[][] loadedBanks = null;
    /**
     * Resource id of the bank last handed to the renderer, not a slot index; it starts at 0 and
     * destroy sets it to -1.
     */
    public static int currentBank;

    private Dialog music;
    public static int musicId;
    private boolean paused;

    public GameController(ByteStream canvas) {
        GameController.canvas = canvas;
        clock = new Clock(System.currentTimeMillis());
        progress = new GameData();
        loader = new Loader();
        renderer = new Renderer();
        audio = new AudioManager();
        layout = new Layout();
        spriteTable = new SpriteTable();
        touchInput = new TouchInput();
        hud = new HUD();
        pauseMenu = new PauseMenu();
        endScreen = new EndScreen();
        statsTracker = new StatsTracker();
        tileStateHandler = new TileStateHandler();
        spriteStateHandler = new SpriteStateHandler();
        ambience = new Ambience();
        particles = new ParticleSystem();
        scoreBoard = new ScoreBoard();
        levelSelect = new LevelSelect();
        helpScreen = new HelpScreen();
        playerAnimationHandler = new PlayerAnimationHandler();
        menuScreen2 = new MenuScreen2();
        soundPlayer = new SoundPlayer();
        board = new Board();
        hero = new Hero();
        mapLoader = new MapLoader();
        animator = new Animator();
        inputHandler = new InputHandler();
        instance = this;
        paused = false;
        firstPass = true;
        redraw = true;
        showSplash = true;
        pendingScreen = -1;
        musicClosing = false;
        musicOn = false;
        // Must come after renderer exists, because the first switch always pushes bank 0:
        // currentBank 0 differs from the loaded id.
        this.switchBank(0);
    }

    /**
     * The call that creates the ScreenManager does not update it, so screen logic starts on the
     * following unpaused call.
     */
    public void update() {
        if (!this.paused) {
            if(screenManager == null) {
                screenManager = new ScreenManager();
            } else {
                screenManager.update();
            }

        }
    }

    /**
     * Loads the slot if it is missing, then swaps renderer sprites only when the slot's resource
     * id differs from currentBank, so repeat calls for the active bank cost nothing.
     */
    public void switchBank(int index) {
        if(this.loadedBanks == null || this.loadedBanks[index] == null) {
            this.loadBank(index);
        }

        if(currentBank != bankIds[index]) {
            currentBank = bankIds[index];
            renderer.setSprites(this.loadedBanks[index]);
        }

    }

    /**
     * Uses a fixed table of three resource ids, allocating both arrays on first use, and reloads a
     * slot only when its recorded id differs from the table entry.
     */
    public void loadBank(int index) {
        int[] resourceIds = new int[]{19456, 19458, 19457};
        if(bankIds == null) {
            bankIds = new int[resourceIds.length];
        }

        if(this.loadedBanks== null) {
            this.loadedBanks = new SpriteFrame[resourceIds.length][];
        }

        if(bankIds[index] != resourceIds[index]) {
            // Drops the old frames first so they are not still referenced while the new bank
            // loads.
            this.loadedBanks[index] = null;
            bankIds[index] = resourceIds[index];
            this.loadedBanks[index] = Assets.loadFrames(bankIds[index]);
            Assets.collectGarbage();
        }

    }

    public void pause() {
        this.paused = true;
        if(screenManager != null) {
            screenManager.pause();
        }

    }

    /**
     * Replaces the static strings object; screens that keep their own reference must read it
     * again, as TutorialScreen does after a language change.
     */
    public void loadStrings(int stringsId) {
        GameController.stringsId = stringsId;
        strings = Assets.loadTextStrings(GameController.stringsId);
        Assets.collectGarbage();
    }

    public void resume() {
        this.paused = false;
        if(screenManager != null) {
            screenManager.resume();
        }

    }

    /**
     * Needs screenManager to exist. Only screen 11 in RoundScreen phase 3 passes the back action
     * to the current screen; every other case just resumes music.
     */
    public void handleBack() {
        if(screenManager.screenId != 11) {
            this.playMusic();
        } else if (RoundScreen.phase != 3) {
            this.playMusic();
        } else {
            ScreenManager.currentScreen.onBack();
        }

    }

    public void render(Graphics graphics) {
        // The full display is cleared once; the 176x220 play area is then centered on it
        if(showSplash) {
            graphics.setColor(0);
            graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            // redraw is true on the first pass, so the splash image is drawn; later passes, run
            // only when showSplash is set again, tile the background.
            if(!redraw) {
                SpriteFrame[] tiles = Assets.loadFrames(6152);
                int tileWidth = tiles[0].width;
                int tileHeight = tiles[0].height;

                // The <= bound adds one extra tile to cover a partial edge: 240 wide with 32-pixel
                // tiles draws columns 0 to 7, reaching 256.
                for(int column = 0; column <= canvas.getWidth() / tileWidth; ++column) {
                    for(int row = 0; row <= canvas.getHeight() / tileHeight; ++row) {
                        tiles[0].renderLayer(graphics, column * tileWidth, row * tileHeight, 0);
                    }
                }

                tiles[0] = null;
            } else {
                SpriteFrame[] splash = Assets.loadFrames(5121);
                splash[0].renderLayer(graphics, canvas.getWidth() / 2, canvas.getHeight() / 2, 0);
                splash[0] = null;
                redraw = false;
            }

            // On a canvas smaller than 176x220 these offsets turn negative and the play area
            // overhangs the edges.
            offsetX = (canvas.getWidth() - 176) / 2;
            offsetY = (canvas.getHeight() - 220) / 2;
            canvas.setOffset(offsetX, offsetY);
            showSplash = false;
        }

        graphics.translate(offsetX, offsetY);
        if(screenManager != null) {
            screenManager.render(graphics);
        }

        // Undoes the translation so the next frame starts again from the canvas origin.
        graphics.translate(-offsetX, -offsetY);
    }

    /**
     * The first call creates the Dialog; later calls unload slot 4 before reloading it. The
     * musicId argument is only stored, and every call loads the same resource.
     */
    public void loadMusic(int musicId) {
        if (this.music == null) {
            this.music = new Popup(canvas, 10);
        } else {
            this.music.unload(4);
        }

        this.music.load(4, 17408, -1, 0);
        Assets.collectGarbage();
        musicOn = true;
        musicClosing = false;
        this.musicId = musicId;
    }

    /**
     * Does nothing before loadMusic or after musicOff or closeMusic, since those leave musicOn
     * false.
     */
    public void playMusic() {
        if(musicOn) {
            this.music.requestPlay(2, 4);
        }

    }

    public void stopMusic() {
        if(musicOn) {
            this.music.stop(-1);
        }

    }

    /**
     * Stops playback but keeps the Dialog, so a later loadMusic unloads and reloads slot 4 instead
     * of building a new Popup.
     */
    public void musicOff() {
        if(this.music != null) {
            this.stopMusic();
            musicOn = false;
            this.musicId = -1;
        }

    }

    /**
     * Unlike musicOff, shuts the Dialog down and drops it, so the next loadMusic constructs a
     * fresh Popup.
     */
    public void closeMusic() {
        if(this.music != null) {
            this.music.shutdown();
            this.music = null;
            this.musicId = -1;
            musicOn = false;
        }
    }

    /**
     * Setting bankIds and currentBank to -1 makes the next loadBank and switchBank reload and
     * re-push sprites; showSplash true repaints the backdrop on the next render.
     */
    public static void destroy() {
        canvas = null;
        if(screenManager != null) {
            screenManager.release();
            screenManager = null;
        }

        progress = null;
        Loader.clear();
        loader = null;
        if(bankIds != null) {
            for(int i = 0; i < bankIds.length; ++i) {
                bankIds[i] = -1;
            }
        }

        currentBank = -1;
        stringsId = -1;
        musicId = -1;
        clock = null;
        renderer = null;
        strings = null;
        firstPass = true;
        showSplash = true;
    }
}
