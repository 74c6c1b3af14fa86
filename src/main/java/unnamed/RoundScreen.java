/*
 * Runs one round screen on a MIDP canvas in one of two layouts, picked by the static
 * SpriteTable.loaded flag: a break-level layout for levels 8, 13, 22 and 27, and a play layout for
 * every other level. loadPhaseOne builds the sprite layers one step per call, counting
 * initProgress down from 12. loadPhaseTwo then lays text labels over rectangles read from those
 * layers. Each update runs the branch for the static phase value, and the three apply methods show
 * or hide panels, with busy acting as a one-shot latch. In play, finishRound ends the round,
 * credits rewards through applyRewards and saves progress; in the break-level layout, applyItem
 * previews the chosen item and selectAction routes its result to the next phase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fields such as bounds, overlayPanel, sidePanel, strings, initProgress, enabled, deltaMillis,
 * canvas and screenManager are not declared here, so they come from BaseScreen or one of its
 * ancestors. bounds is a shared scratch reference: each getRect result is stored into it and read
 * straight away, so a value must be used before the next getRect call replaces it.
 */
public class RoundScreen extends BaseScreen {
    /**
     * Backdrop shared by the pause menu and the map board. Step 3 of loadPhaseOne also reads its
     * first unit's width and height into areaW and areaH, which the board sizing in step 2 depends
     * on.
     */
    private CommandSet statusLayer;
    /**
     * Built by createTimer in step 12, the first build step after case 0, and created visible, so
     * the toggleTimer call in step 1 hides it again; clearWidgets drops the reference.
     */
    private CommandSet timerLayer;

    /**
     * Copied from GameController's statics in step 0 of loadPhaseOne. Because these are static,
     * later instances see the last values assigned until step 0 runs again.
     */
    public static GameData progress;
    public static Loader loader;
    public static Animator animator;
    public static InputHandler inputHandler;

    /**
     * HUD frame at depth 41, with sprites anchored at (88, 0) and (88, 220). loadPhaseTwo reads
     * its rectangles to place the sidePanel numbers, and setItemCountLabels, setTimeLabel and
     * resetLabels rewrite those numbers.
     */
    private CommandSet mainLayer;
    /**
     * In the play layout this holds the coloured rectangles of the map board, drawn by buildBoard
     * and buildOverlay. In the break-level layout it holds a preview panel whose units 2 to 5
     * applyItem re-frames for the outfit items.
     */
    private CommandSet boardLayer;
    /**
     * Units 0 and 1 sit at the bottom corners, (0, 220) and (176, 220), in the play layout.
     * applyChoiceMode, applyMenuMode, finishRound, finishPreview, handleResult and handleEndMenu
     * re-frame these two units to match the current phase.
     */
    private CommandSet choiceLayer;

    /**
     * In the play layout this is the level preview shown in phase 1 together with costLabels, and
     * finishPreview drops it once play starts. In the break-level layout it is the preview panel
     * for item parameter 4.
     */
    private CommandSet confirmLayer;
    /**
     * Round-result panel in the play layout, with reward icons as units 4 and 5. In the
     * break-level layout it is the item-pair preview for parameters 17 to 22.
     */
    private CommandSet itemLayer;
    /**
     * Only built for level 0 in the play layout, so it stays null otherwise. resetLabels checks
     * for null before using it, and handleEndMenu clears the reference.
     */
    private CommandSet endLayer;
    private ListMenu menuBox;
    /**
     * Each TextPainter below is filled in loadPhaseTwo over a different layer in each layout. For
     * example, rewardLabels lies over confirmLayer in the break-level layout but over itemLayer,
     * the result panel, in the play layout, so read item indices with the layout in mind.
     */
    private TextPainter costLabels;
    private TextPainter rewardLabels;
    private TextPainter itemLabels;
    private TextPainter boardLabels;
    private TextPainter extraLabels;
    private TextPainter textPanel;

    /**
     * These are the level indices of the four break levels. loadPhaseOne chooses the layout by
     * them, and both the intro number and computeStage's stage number skip over them. They are
     * compile-time constants, which lets them serve as switch case labels.
     */
    public final int levelBreakA = 8;
    public final int levelBreakB = 13;
    public final int levelBreakC = 22;
    public final int levelBreakD = 27;
    /**
     * Each value is the first level index of the next stage group in computeStage. Levels 0 to 10
     * form group 1, 11 to 18 group 2, 19 to 24 group 3, and 25 to 28 group 4.
     */
    public final int stageBreakA = 11;
    public final int stageBreakB = 19;
    public final int stageBreakC = 25;
    public final int stageBreakD = 29;

    /**
     * Selects the branch that update runs. The values are 1 for the level preview, 2 for live
     * play, 3 for the pause menu, 4 for the round result, 5 and 6 for the row cursor and choice
     * panel, 7 to 10 for the break-level item steps, and 11 for the level-0 text panel.
     */
    public static int phase = 0;
    /**
     * panelMode, choiceMode and menuMode are read only by applyPanelMode, applyChoiceMode and
     * applyMenuMode. A value of 1 shows that method's panel, and any other value hides it.
     */
    public static int panelMode = 0;
    public static int choiceMode = 0;
    public static int menuMode = 0;
    /**
     * In phase 4 this is overwritten every frame with inputHandler.fireAction's result.
     * handleResult treats 1 as leaving the result screen and 0 as staying.
     */
    public static int resultMode = 0;
    /**
     * Phase 10 runs handleLevelSelect when this is -1 and then sets it back to 0, so each time it
     * becomes -1 exactly one selection is handled.
     */
    public static int pendingAction = 0;
    /**
     * Phase 1 calls finishPreview only while this is false. Both finishPreview and handleEndMenu
     * set it back to true, so the preview is closed once per time it is cleared.
     */
    public static boolean ready = true;
    /**
     * Acts as a one-shot latch between phases. Phases 3, 5 and 6 apply their mode once and set it
     * to true; phase 2, on seeing it true, reapplies all three modes once and clears it, which
     * hides whatever panel was open.
     */
    public static boolean busy = false;
    /**
     * Step 11 resets this before step 9 sets it from mainLayer, because the steps run from 12
     * downward; the value measured in step 9 therefore survives.
     */
    public static int listHeight = 0;
    public static int listOffset = 0;
    private int listSize = 0;
    private int cursorRow = 0;
    /**
     * The row last highlighted in phase 5. It is compared with selectedIndex so that highlightRow
     * runs only when the row actually changes.
     */
    int selected = 0;
    private int selectedIndex = 0;

    /**
     * Counts the row units that step 4 adds in the play layout: one before the loop and five in
     * it, so 6 on a fresh instance. highlightRow moves unit rowCount + 1, which is the cursor
     * sprite added right after those rows.
     */
    private int rowCount = 0;

    private int focusIndex = -1;

    /**
     * The board rectangle as x, y, width and height in pixels. buildBoard sets it, and
     * buildOverlay reads it to place every object.
     */
    private int[] cellBounds;
    /**
     * Scratch rectangle that is refilled before each setRect call. Its width and height carry over
     * between object groups, so each group sets them before drawing.
     */
    private int[] rectBuffer;
    private int cellW;
    private int cellH;
    /**
     * The number of rect slots allocated on boardLayer: one per map cell plus one for the frame
     * that buildBoard puts in slot 0.
     */
    private int cellCount;
    /**
     * After buildBoard, spriteIndex is the first free slot past the static board rectangles.
     * buildOverlay starts overlayIndex there on every call.
     */
    private int spriteIndex;
    private int overlayIndex;
    /**
     * Side length in pixels of one map tile on the board, never more than 8.
     */
    private int cellSize;
    private int areaW;
    private int areaH;

    public static int roundGroup = 0;
    public static int roundStep = 0;
    /**
     * Set by computeStage and shown in the preview title and the break-level side panel. Being
     * static, they keep their last values when computeStage matches no range.
     */
    public static int stageGroup = 0;
    public static int stageNumber = 0;

    public static boolean cancelled = false;
    public static boolean confirmed = false;
    /**
     * The SpriteTable index of the item under consideration, or -1 when there is none. Phase 7
     * acts on it, and resetLabels clears it.
     */
    public static int chosenIndex = -1;

    /**
     * In phase 10 this holds the level slot last highlighted, and handleLevelSelect switches on
     * it.
     */
    public static int lastMode = 0;
    /**
     * These hold the results of handleMenuChoice and handleBackInput; -1 means no choice has been
     * made yet in phases 8 and 9.
     */
    private int pickedAction;
    private int pickedTarget;

    /**
     * Offset added to 1070 to pick the level intro in step 7. Case 0 derives it from the current
     * level.
     */
    private int stageStep;

    public static boolean hasBonus = false;

    public static boolean dirty = false;

    public static boolean visible = true;

    /**
     * Does no work. Setup happens in loadPhaseOne's steps and in loadPhaseTwo, which reads layers
     * those steps build, so loadPhaseTwo needs every step of loadPhaseOne to have run first.
     */
    public RoundScreen() {
    }

    @Override
    public void paint(Graphics graphics) {
        // All drawing is delegated to the shared animator; this screen draws nothing itself.
        animator.render(graphics);
    }

    @Override
    public void loadPhaseOne() {
        switch (initProgress) {
            case 0:
                phase = 0;

                canvas = GameController.canvas;
                progress = GameController.progress;
                loader = GameController.loader;
                animator = GameController.animator;
                inputHandler = GameController.inputHandler;

                // Worked example: level 20 is past 8 and 13 but not 22, so stageStep becomes 18
                // and step 7 shows intro 1088. Level 28 loses 4, giving 24 and intro 1094. Level 8
                // takes the first branch instead.
                stageStep = GameData.currentLevel;
                switch (GameData.currentLevel) {
                case levelBreakA:
                case levelBreakB:
                case levelBreakC:
                case levelBreakD:
                    // Switches to the break-level layout. Later steps, loadPhaseTwo and
                    // openPauseMenu all branch on this static flag.
                    SpriteTable.loaded = true;
                    // the shops' maps follow the levels' (1070-1094): 1108, 1113, 1122, 1127
                    stageStep += 30;
                    break;
                default:
                    // the special levels are not counted in the intro number
                    if (stageStep > levelBreakD) {
                        stageStep -= 4;
                    } else if (stageStep > levelBreakC) {
                        stageStep -= 3;
                    } else if (stageStep > levelBreakB) {
                        stageStep -= 2;
                    } else if (stageStep > levelBreakA) {
                        stageStep--;
                    }
                    SpriteTable.loaded = false;
                    break;
                }

                // Called here so that stageGroup and stageNumber are ready before loadPhaseTwo
                // builds the preview title from them.
                computeStage();
                // Starts the countdown at 12, the highest step, so the next call runs createTimer.
                initProgress = 16 - 4;
                break;
            case 1:
                // The timer layer was created visible in step 12, so this first toggle hides it.
                toggleTimer();
                // The break-level layout starts browsing in phase 7 with no item chosen and both
                // picks cleared to -1.
                if (SpriteTable.loaded) {
                    confirmed = false;
                    cancelled = false;
                    lastMode = 0;
                    chosenIndex = -1;
                    phase = 7;
                    pickedTarget = -1;
                    pickedAction = -1;
                } else {
                    choiceLayer.setVisible(true);
                    // Level 0 waits in phase 11 on the text panel built in loadPhaseTwo. Other
                    // levels open in phase 1 with confirmLayer showing as the level preview.
                    if (GameData.currentLevel == 0) {
                        phase = 11;

                        choiceLayer.setSprite(1, 6149, 6145, 0, 176, 220);

                    } else {
                        phase = 1;

                        confirmLayer.setVisible(true);
                    }
                }
                mainLayer.setVisible(true);
                initProgress--;
                break;
            case 2:
                if (!SpriteTable.loaded) {
                    boardLayer = new CommandSet();
                    boardLayer.init(2);
                    boardLayer.setVisible(false);

                    boardLayer.setDepth(46);

                    // The size is the smaller of the two fits, with four extra cells in each
                    // direction leaving room for the one-cell frame, and it is capped at 8.
                    // Example: areaW 160 and areaH 120 on a 30 by 20 map give min(160/34, 120/24)
                    // = min(4, 5) = 4.
                    cellSize = 4;
                    cellSize = Math.min(areaW / (AudioManager.mapColumns + 4), areaH / (AudioManager.mapRows + 4));
                    cellSize = Math.min(8, cellSize);
                    
                    // build board
                    cellW = AudioManager.mapColumns * cellSize;
                    cellH = AudioManager.mapRows * cellSize;

                    // One rect slot per map cell plus one for the frame.
                    cellCount = AudioManager.mapColumns * AudioManager.mapRows + 1;

                    // Both indices start at 0 so that buildBoard's frame lands in slot 0.
                    spriteIndex = 0;
                    overlayIndex = 0;
                    boardLayer.allocRects(cellCount);
                    // buildBoard needs cellSize, cellW and cellH from just above and the rect
                    // slots allocated first.
                    buildBoard();

                    add(boardLayer);
                } else {
                    boardLayer = new CommandSet();
                    boardLayer.init(6);
                    // The units after the panel sprite go onto panel rectangles 7, 8, 6, 1 and 2
                    // in that order, so they become units 1 to 5. applyItem later re-frames units
                    // 2 to 5 by those same indices.
                    boardLayer.addSprite(6148, 6144, 9, 88, 110);

                    bounds = boardLayer.getRect(0, 7);
                    boardLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = boardLayer.getRect(0, 8);
                    boardLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = boardLayer.getRect(0, 6);
                    boardLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    bounds = boardLayer.getRect(0, 1);
                    boardLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    // centred on the slot, standing on its bottom edge
                    bounds = boardLayer.getRect(0, 2);
                    // Example: a slot at x 40 with width 32 and a tileWidth of 16 gives 40 + 16 -
                    // 8 = 48. The y coordinate is the slot's y plus its height.
                    boardLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                    boardLayer.setVisible(false);
                    boardLayer.setDepth(45);

                    add(boardLayer);
                }
                initProgress--;
                break;
            case 3:
                statusLayer = new CommandSet();
                statusLayer.init(2);

                // Backdrop for the pause menu and the board, anchored at (88, 110).
                statusLayer.addSprite(6148, 6144, 0, 88, 110);

                // The board's available space comes from the size of unit 0. Step 2 divides these
                // values, which is why this step has to run before it.
                areaW = statusLayer.getWidth(0);
                areaH = statusLayer.getHeight(0);

                statusLayer.setVisible(false);

                statusLayer.setDepth(45);

                add(statusLayer);
                initProgress--;
                break;
            case 4:
                if (!SpriteTable.loaded) {
                    // In the play layout, unit 0 is the panel, units 1 to 6 are row icons, and
                    // unit 7 is the cursor that highlightRow moves.
                    overlayPanel = new CommandSet();
                    overlayPanel.init(8);

                    overlayPanel.addSprite(6148, 6144, 1, 88, 110);

                    // Records the unit count right after the panel sprite, before any rows are
                    // added.
                    listSize = overlayPanel.getCount();

                    overlayPanel.addStaticUnit(6150);
                    overlayPanel.setFrame(1, 17);
                    bounds = overlayPanel.getRect(0, 0);
                    overlayPanel.moveUnit(1, bounds[0], bounds[1]);
                    rowCount++;

                    // Rows the player has reached by upgradeLevel take the lower frame set.
                    // Example: with upgradeLevel 2, rows i = 1 and 2 get frames 12 and 13, and
                    // rows 3 to 5 get frames 20 to 22.
                    for (int i = 1; i < 6; i++) {
                        overlayPanel.addStaticUnit(6150);

                        if (i - 1 < GameData.upgradeLevel) {
                            overlayPanel.setFrame(i + 1, 11 + i);
                        } else {
                            overlayPanel.setFrame(i + 1, 17 + i);
                        }

                        bounds = overlayPanel.getRect(0, i);
                        overlayPanel.moveUnit(i + 1, bounds[0], bounds[1]);
                        rowCount++;
                    }

                    bounds = overlayPanel.getRect(0, 0);
                    overlayPanel.addSprite(6150, 6146, 8, bounds[0], bounds[1]);

                    // Records the unit count once the cursor has been added.
                    cursorRow = overlayPanel.getCount();

                    overlayPanel.setVisible(false);

                    overlayPanel.setDepth(44);

                    add(overlayPanel);
                } else {
                    // In the break-level layout, unit 0 is the panel, unit 1 uses frame 7, and
                    // unit 2 is the cursor that highlightCell moves.
                    overlayPanel = new CommandSet();
                    overlayPanel.init(8);

                    overlayPanel.addSprite(6148, 6144, 13, 88, 110);

                    bounds = overlayPanel.getRect(0, 0);
                    overlayPanel.addSprite(6150, 6146, 7, bounds[0], bounds[1]);

                    // cursor
                    bounds = overlayPanel.getRect(0, 0);
                    overlayPanel.addSprite(6150, 6146, 8, bounds[0], bounds[1]);

                    cursorRow = overlayPanel.getCount();

                    overlayPanel.setVisible(false);

                    overlayPanel.setDepth(44);

                    add(overlayPanel);
                }
                initProgress--;
                break;
            case 5:
                if (!SpriteTable.loaded) {
                    // Play-layout result panel. Units 4 and 5 sit on rectangles 4 and 5 and are
                    // the reward icons that finishRound re-frames or blanks.
                    itemLayer = new CommandSet();
                    itemLayer.init(7);

                    itemLayer.addSprite(6148, 6144, 2, 88, 110);

                    bounds = itemLayer.getRect(0, 1);
                    itemLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 2);
                    itemLayer.addSprite(6149, 6145, 3, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 3);
                    itemLayer.addSprite(6149, 6145, 4, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 4);
                    itemLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 5);
                    itemLayer.addSprite(6149, 6145, 1, bounds[0], bounds[1]);

                    itemLayer.setVisible(false);

                    itemLayer.setDepth(45);

                    add(itemLayer);
                } else {
                    // Break-level item-pair panel. Units 2, 3 and 4 sit on rectangles 1, 2 and 3,
                    // which are the units and rectangles applyItem uses for parameters 17 to 22.
                    itemLayer = new CommandSet();
                    itemLayer.init(6);

                    itemLayer.addSprite(6148, 6144, 12, 88, 110);

                    bounds = itemLayer.getRect(0, 7);
                    itemLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 1);
                    itemLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    bounds = itemLayer.getRect(0, 2);
                    itemLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                    bounds = itemLayer.getRect(0, 3);
                    itemLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                    itemLayer.setVisible(false);

                    itemLayer.setDepth(45);

                    add(itemLayer);
                }
                initProgress--;
                break;
            case 6:
                if (!SpriteTable.loaded) {
                    // Level-preview icons on rectangles 1 to 5. Reached rows use frame i + 1, and
                    // the rest use i + 8. Example: with upgradeLevel 1, row 1 gets frame 2 and
                    // rows 2 to 5 get frames 10 to 13.
                    confirmLayer = new CommandSet();
                    confirmLayer.init(8);

                    confirmLayer.addSprite(6148, 6144, 3, 88, 110);
                    for (int i = 1; i < 6; i++) {
                        bounds = confirmLayer.getRect(0, i);

                        if (i - 1 < GameData.upgradeLevel) {
                            confirmLayer.addSprite(6150, 6146, i + 1, bounds[0], bounds[1]);
                        } else {
                            confirmLayer.addSprite(6150, 6146, (i + 1) + 7, bounds[0], bounds[1]);
                        }
                    }

                    confirmLayer.setVisible(false);

                    if (!SpriteTable.loaded) {
                        confirmLayer.setVisible(false);
                    }

                    confirmLayer.setDepth(44);

                    add(confirmLayer);
                } else {
                    // Units 1 to 3 sit on rectangles 7, 8 and 6, and units 4 to 8 on rectangles 1
                    // to 5. applyItem's parameter-4 case re-frames units 2 and 3.
                    confirmLayer = new CommandSet();
                    confirmLayer.init(9);

                    confirmLayer.addSprite(6148, 6144, 11, 88, 110);

                    bounds = confirmLayer.getRect(0, 7);
                    confirmLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = confirmLayer.getRect(0, 8);
                    confirmLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = confirmLayer.getRect(0, 6);
                    confirmLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    for (int i = 1; i < 6; i++) {
                        bounds = confirmLayer.getRect(0, i);
                        confirmLayer.addSprite(6150, 6146, i + 1, bounds[0], bounds[1]);
                    }

                    confirmLayer.setVisible(false);

                    confirmLayer.setDepth(44);

                    add(confirmLayer);
                }

                initProgress--;
                break;
            case 7:
                // Shows intro 1070 plus the stageStep worked out in case 0.
                animator.showLevelIntro(1070 + stageStep);

                initProgress--;
                break;
            case 8:
                if (!SpriteTable.loaded) {
                    // Play layout: two corner units, unit 0 on the left and unit 1 on the right,
                    // at depth 42.
                    choiceLayer = new CommandSet();
                    choiceLayer.init(6);

                    choiceLayer.addSprite(6149, 6145, 0, 0, 220);

                    choiceLayer.addSprite(6149, 6145, 10, 176, 220);

                    choiceLayer.setDepth(42);

                    choiceLayer.setVisible(false);

                    add(choiceLayer);
                } else {
                    // Break layout: units 1 to 4 sit on rectangles 7, 8, 6 and 1. applyItem
                    // re-frames units 2, 3 and 4 for upgrades and perks.
                    choiceLayer = new CommandSet();
                    choiceLayer.init(5);

                    choiceLayer.addSprite(6148, 6144, 10, 88, 110);

                    bounds = choiceLayer.getRect(0, 7);
                    choiceLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = choiceLayer.getRect(0, 8);
                    choiceLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = choiceLayer.getRect(0, 6);
                    choiceLayer.addSprite(6149, 6145, 1, bounds[0], bounds[1]);

                    bounds = choiceLayer.getRect(0, 1);
                    choiceLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    choiceLayer.setDepth(42);

                    choiceLayer.setVisible(false);

                    add(choiceLayer);
                }

                initProgress--;
                break;
            case 9:
                mainLayer = new CommandSet();
                // Eleven slots leave room for 3 fixed sprites plus 5 row icons in the play layout.
                mainLayer.init(11);

                if (!SpriteTable.loaded) {
                    mainLayer.addSprite(6148, 6144, 4, 88, 0);
                    mainLayer.addSprite(6148, 6144, 5, 88, 220);

                    // In the play layout, listHeight is the height of the top sprite.
                    listHeight = mainLayer.getHeight(0);

                    bounds = mainLayer.getRect(0, 0);
                    mainLayer.addSprite(6149, 6145, 4, bounds[0], bounds[1]);

                    // Units 3 to 7 follow the same reached/unreached split as step 4. Example:
                    // with upgradeLevel 3, rows 1 to 3 get frames 1 to 3, and rows 4 and 5 get
                    // frames 9 and 10. All five are placed at the top sprite's anchor, (88, 0).
                    for (int i = 1; i < 6; i++) {
                        mainLayer.addStaticUnit(6150);

                        if (i - 1 < GameData.upgradeLevel) {
                            mainLayer.setFrame(i + 2, i);
                        } else {
                            mainLayer.setFrame(i + 2, i + 5);
                        }

                        mainLayer.moveUnit(i + 2, 88, 0);
                    }
                } else {
                    mainLayer.addSprite(6148, 6144, 6, 88, 0);
                    mainLayer.addSprite(6148, 6144, 7, 88, 220);

                    bounds = mainLayer.getRect(0, 10);
                    // In the break-level layout, listHeight is taken from the height of rectangle
                    // 10 instead.
                    listHeight = bounds[3];

                    bounds = mainLayer.getRect(0, 4);
                    mainLayer.addSprite(6149, 6145, 6, bounds[0], bounds[1]);

                    for (int i = 0; i < 3; i++) {
                        bounds = mainLayer.getRect(1, i);
                        mainLayer.addSprite(6149, 6145, i + 1, bounds[0], bounds[1]);
                    }
                }

                mainLayer.setDepth(41);

                mainLayer.setVisible(false);
                add(mainLayer);

                initProgress--;
                break;
            case 10:
                // Only level 0 in the play layout gets this layer, at depth 48, just under the
                // text panel's 49.
                if (!SpriteTable.loaded && GameData.currentLevel == 0) {
                    endLayer = new CommandSet();
                    endLayer.setVisible(false);
                    endLayer.init(3);

                    endLayer.addSprite(6148, 6144, 14, 88, 220);

                    endLayer.setDepth(48);

                    add(endLayer);
                }

                initProgress--;
                break;
            case 11:
                // These resets run before step 9 and before loadPhaseTwo, so values set later are
                // not lost.
                listHeight = 0;
                listOffset = 0;
                selectedIndex = 0;
                focusIndex = -1;
                dirty = false;
                initProgress--;
                break;
            case 12:
                // The first build step after case 0. The timer must exist before step 1 toggles
                // it.
                createTimer();
                initProgress--;
                break;
            default:
                break;
        }
    }

    @Override
    public void loadPhaseThree() {
    }

    /**
     * Lays text over the layers from loadPhaseOne; it reads rectangles from statusLayer,
     * mainLayer, choiceLayer, confirmLayer, itemLayer, boardLayer and overlayPanel. The
     * break-level branch returns early. The play branch fills the same fields with a different set
     * of labels, and its item indices are the ones that setItemCountLabels, setTimeLabel and
     * updateResultLabels rewrite.
     */
    public void loadPhaseTwo() {
        menuBox = new ListMenu();

        // These values are the ones handleSelection switches on: 14, 31 and 42.
        int[] ids = {14, 31, 42};
        menuBox.setItemCount(ids.length);

        bounds = statusLayer.getRect(0, 0);
        // All four areas use the same rectangle, statusLayer's rectangle (0, 0).
        for (int i = 0; i < 4; i++) {
            menuBox.addArea(bounds[0], bounds[1], bounds[2], bounds[3]);
        }

        menuBox.setItemValues(ids);

        menuBox.setActive(false);

        menuBox.setDepth(46);

        menuBox.setVisible(false);

        add(menuBox);

        if (SpriteTable.loaded) {
            sidePanel = new TextPainter();
            sidePanel.allocate(7);

            // Refreshes stageGroup before it is written into sidePanel item 1.
            computeStage();

            bounds = mainLayer.getRect(0, 0);
            // Item 0 is a title, item 1 the stage group, and items 2 to 4 show gems, coins and
            // total stars in font bank 2. resetLabels later rewrites items 2 to 4 on the same
            // rectangles.
            sidePanel.addItem(strings.get(33), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 1);
            sidePanel.addItem(String.valueOf(stageGroup), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(3, 1);
            sidePanel.addItem(String.valueOf(GameData.gems), bounds[0], bounds[1], bounds[2], bounds[3]);
            sidePanel.setFontBank(2, 2);

            bounds = mainLayer.getRect(4, 1);
            sidePanel.addItem(String.valueOf(GameData.coins), bounds[0], bounds[1], bounds[2], bounds[3]);
            sidePanel.setFontBank(3, 2);

            bounds = mainLayer.getRect(5, 1);
            sidePanel.addItem(String.valueOf(GameData.totalStars), bounds[0], bounds[1], bounds[2], bounds[3]);
            sidePanel.setFontBank(4, 2);

            sidePanel.setVisible(true);

            sidePanel.setDepth(46);

            add(sidePanel);

            costLabels = new TextPainter();
            costLabels.allocate(7);

            // Items 0 to 2 are title, cost and effect; applyItem overwrites all three for upgrades
            // and perks, so the initial texts are placeholders.
            bounds = choiceLayer.getRect(0, 0);
            costLabels.addItem(strings.get(46), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = choiceLayer.getRect(3, 1);
            costLabels.addItem("x ?", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = choiceLayer.getRect(4, 1);
            costLabels.addItem("x 5", bounds[0], bounds[1], bounds[2], bounds[3]);

            costLabels.setDepth(46);

            costLabels.setVisible(false);

            add(costLabels);

            rewardLabels = new TextPainter();
            rewardLabels.allocate(8);

            // Items 0 to 2 are rewritten by applyItem's parameter-4 case. Items 3 to 7 sit on
            // rectangles (3 to 8, 1).
            bounds = confirmLayer.getRect(0, 0);
            rewardLabels.addItem(strings.get(46), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(0, 15);
            rewardLabels.addItem("", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(3, 1);
            rewardLabels.addItem("x 10", bounds[0], bounds[1], bounds[2], bounds[3]);

            for (int i = 1; i < 6; i++) {
                bounds = confirmLayer.getRect(i + 3, 1);
                rewardLabels.addItem("+ 1", bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            rewardLabels.setDepth(46);

            rewardLabels.setVisible(false);

            add(rewardLabels);

            itemLabels = new TextPainter();
            itemLabels.allocate(7);

            // Two items: a title and a name. applyItem's parameters 17 to 22 rewrite both.
            bounds = itemLayer.getRect(0, 0);
            itemLabels.addItem(strings.get(36), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(0, 10);
            itemLabels.addItem(strings.get(25), bounds[0], bounds[1], bounds[2], bounds[3]);

            itemLabels.setDepth(46);

            itemLabels.setVisible(false);

            add(itemLabels);

            boardLabels = new TextPainter();
            boardLabels.allocate(7);

            bounds = boardLayer.getRect(0, 0);
            boardLabels.addItem(strings.get(44), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = boardLayer.getRect(3, 1);
            // Starts with the last coinsGained value. applyItem overwrites item 1 with the outfit
            // price or with an empty string.
            boardLabels.addItem("x " + Animator.coinsGained, bounds[0], bounds[1], bounds[2], bounds[3]);

            boardLabels.setDepth(46);

            boardLabels.setVisible(false);

            add(boardLabels);

            extraLabels = new TextPainter();
            extraLabels.allocate(10);

            bounds = overlayPanel.getRect(0, 10);
            extraLabels.addItem(strings.get(28), bounds[0], bounds[1], bounds[2], bounds[3]);

            // Items 1 to 4 all use string 33 on rectangles 6 to 9.
            for (int i = 6; i < 10; i++) {
                bounds = overlayPanel.getRect(0, i);
                extraLabels.addItem(strings.get(33), bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            // number
            for (int i = 11; i < 15; i++) {
                bounds = overlayPanel.getRect(0, i);
                // i - 10 maps rectangles 11 to 14 to the labels "1" to "4".
                extraLabels.addItem(String.valueOf(i - 10), bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            extraLabels.setDepth(46);

            extraLabels.setVisible(false);

            add(extraLabels);
            return;
        } else {
            // The level-0 text panel has a single entry whose value, 11, is the one handleEndMenu
            // acts on. At depth 49 it sits above endLayer.
            if (GameData.currentLevel == 0) {
                textPanel = new TextMenu();
                textPanel.allocate(1);

                textPanel.setFontBank(0, 1);

                textPanel.addItem(strings.get(29), 0, 0);

                textPanel.loadImage(14);
                // The strings are joined with one or two newlines into a single scrolling text.
                textPanel.setText(strings.get(51) + "\n\n" + strings.get(52) + "\n\n" + strings.get(54) + "\n" + strings.get(56) + "\n" + strings.get(57) + "\n\n" + strings.get(58) + "\n\n" + strings.get(59) + "\n\n" + strings.get(60) + "\n" + strings.get(62) + "\n\n" + strings.get(63) + "\n\n" + strings.get(64));

                int[] panelIds = {11};
                textPanel.setItemCount(panelIds.length);

                textPanel.setItemValues(panelIds);

                textPanel.selectFirst();

                textPanel.setDepth(49);

                textPanel.setShowScrollBar(true);

                textPanel.setVisible(true);
                textPanel.setActive(true);

                add(textPanel);
            } else {
                // Other levels preselect the first pause entry, value 14, so the menu opens on it.
                menuBox.selectFirst();
            }

            // Items 0 to 4 hold the counts and item 5 holds the time, the same indices
            // setItemCountLabels and setTimeLabel write.
            sidePanel = new TextPainter();
            sidePanel.allocate(7);

            bounds = mainLayer.getRect(0, 1);
            // Indices are shifted by one: sidePanel item k shows Ambience.amounts[k + 1].
            sidePanel.addItem(String.valueOf(Ambience.amounts[1]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 2);
            sidePanel.addItem(String.valueOf(Ambience.amounts[2]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 3);
            sidePanel.addItem(String.valueOf(Ambience.amounts[3]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 4);
            sidePanel.addItem(String.valueOf(Ambience.amounts[4]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 5);
            sidePanel.addItem(String.valueOf(Ambience.amounts[5]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getRect(0, 6);
            sidePanel.addItem(Clock.minutes + ":" + Clock.seconds, bounds[0], bounds[1], bounds[2], bounds[3]);

            sidePanel.setVisible(true);

            sidePanel.setDepth(48);

            add(sidePanel);

            costLabels = new TextPainter();
            costLabels.allocate(7);

            bounds = confirmLayer.getRect(0, 0);
            // Example: stage group 2, number 4 gives the title text followed by "   2 - 4".
            costLabels.addItem(strings.get(33) + "   " + stageGroup + " - " + stageNumber, bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(1, 1);
            costLabels.addItem(String.valueOf(Ambience.amounts[1]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(2, 1);
            costLabels.addItem(String.valueOf(Ambience.amounts[2]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(3, 1);
            costLabels.addItem(String.valueOf(Ambience.amounts[3]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(4, 1);
            costLabels.addItem(String.valueOf(Ambience.amounts[4]), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getRect(5, 1);
            costLabels.addItem(String.valueOf(Ambience.amounts[5]), bounds[0], bounds[1], bounds[2], bounds[3]);

            costLabels.setDepth(46);

            costLabels.setVisible(false);

            // Shown straight away only for levels other than 0. For level 0, handleEndMenu shows
            // it once the text panel is dismissed.
            if (!SpriteTable.loaded && GameData.currentLevel != 0) {
                costLabels.setVisible(true);
            }

            add(costLabels);

            // Six items, indices 0 to 5, which updateResultLabels and finishRound rewrite at the
            // end of a round.
            rewardLabels = new TextPainter();
            rewardLabels.allocate(6);

            bounds = itemLayer.getRect(0, 0);
            rewardLabels.addItem(strings.get(32), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(1, 1);
            rewardLabels.addItem(Animator.roundStars + "/3", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(2, 1);
            rewardLabels.addItem(Animator.starsEarned + "/3", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(3, 1);
            rewardLabels.addItem(Clock.bestMinutes + ":" + Clock.bestSeconds, bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(4, 1);
            rewardLabels.addItem("x " + Animator.coinsGained, bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getRect(5, 1);
            rewardLabels.addItem(String.valueOf(Animator.gemsGained), bounds[0], bounds[1], bounds[2], bounds[3]);

            rewardLabels.setDepth(46);

            rewardLabels.setVisible(false);

            add(rewardLabels);
        }
    }

    public void update() {
        // The inherited update runs first, and the phase branches run only while enabled is true.
        super.update();

        if (enabled) {
            switch (phase) {
                default:
                    break;
                case 1:
                    // Fire is released every frame in the preview. Once ready turns false,
                    // finishPreview closes the preview and moves to phase 2.
                    inputHandler.releaseFire();
                    if (!ready) {
                        finishPreview();
                    }
                    break;
                case 2:
                    // Trace: resuming from the pause menu sets menuMode 0 and phase 2 while busy
                    // is still true from phase 3, so on the next frame these three calls hide
                    // menuBox and busy is cleared.
                    if (busy) {
                        applyPanelMode();
                        applyChoiceMode();
                        applyMenuMode();
                        busy = false;
                    }
                    // The timer advances by the inherited deltaMillis before the label is
                    // refreshed and before input. The end check runs last, so a round that ends on
                    // this frame shows results at once.
                    animator.updateTimer(deltaMillis);
                    setTimeLabel();

                    inputHandler.update();
                    finishRound();
                    break;
                case 3:
                    handleSelection();
                    // handleSelection may change phase. The menu mode is applied once on entry,
                    // then the latch is set.
                    if (!busy) {
                        applyMenuMode();
                        busy = true;
                    }
                    break;
                case 4:
                    // resultMode is read every frame, but handleResult runs only when busy is set,
                    // and busy is then cleared.
                    resultMode = inputHandler.fireAction();
                    if (busy) {
                        handleResult();
                        busy = false;
                    }
                    break;
                case 5:
                    // Row navigation: the cursor moves only when the row changes, and panelMode is
                    // applied once.
                    selectedIndex = inputHandler.navigateRowOne();
                    if (selected != selectedIndex) {
                        selected = selectedIndex;
                        highlightRow(selected);
                    }
                    if (!busy) {
                        applyPanelMode();
                        busy = true;
                    }
                    break;
                case 6:
                    inputHandler.resetSelection();
                    if (!busy) {
                        applyChoiceMode();

                        busy = true;
                    }
                    break;
                case 7:
                    // The scene keeps updating while the item choice is pending.
                    animator.updateScene(deltaMillis);

                    inputHandler.handleSelectionInput();

                    // The value applyItem returns picks the next phase through selectAction: 0
                    // goes to 8, 1 to 9, 2 to 10, and -1 runs resetLabels and returns to 7.
                    if (chosenIndex != -1 && busy) {
                        selectAction(applyItem());
                        busy = false;
                    }
                    break;
                case 8:
                    // handleMenuChoice returns -1 until a choice is made; its result is routed
                    // through selectAction in the same way.
                    pickedAction = inputHandler.handleMenuChoice();
                    if (pickedAction != -1) {
                        selectAction(pickedAction);
                    }
                    break;
                case 9:
                    pickedTarget = inputHandler.handleBackInput();
                    if (pickedTarget != -1) {
                        selectAction(pickedTarget);
                    }
                    break;
                // pick one of the level slots
                case 10:
                    // highlightCell runs only when the slot changes. The selection itself waits
                    // for pendingAction to become -1.
                    selectedIndex = inputHandler.navigateRowTwo();
                    if (lastMode != selectedIndex) {
                        lastMode = selectedIndex;
                        highlightCell(lastMode);
                    }
                    if (pendingAction == -1) {
                        handleLevelSelect();
                        pendingAction = 0;
                    }
                    break;
                case 11:
                    handleEndMenu();
                    break;
            }
        }
    }

    /**
     * Slot 0 closes the slot panel and returns to browsing. Slot 1 sends level 0 to screen 1.
     * Slots 2 to 5 send break levels 8, 13, 22 and 27 to screen 10 with worlds 0, 2, 3 and 4, and
     * only when that level's levelUnlocked entry is false; otherwise nothing happens. Every
     * leaving path resets lastMode and rowTwoIndex and saves options after switching screens.
     */
    private void handleLevelSelect() {
        switch (lastMode) {
            default:
                break;
            case 0:
                overlayPanel.setVisible(false);
                extraLabels.setVisible(false);
                phase = 7;

                lastMode = 0;
                InputHandler.selectedItem = -1;
                break;
            case 1:
                GameData.currentLevel = 0;

                StageMapScreen.world = 0;
                lastMode = 0;
                InputHandler.rowTwoIndex = 0;
                GameController.screenManager.setScreen((short) 1);
                progress.saveOptions();
                break;
            case 2:
                if(!GameData.levelUnlocked[levelBreakA]) {
                    GameData.currentLevel = levelBreakA;

                    StageMapScreen.world = 0;
                    lastMode = 0;
                    InputHandler.rowTwoIndex = 0;
                    GameController.screenManager.setScreen((short) 10);
                    progress.saveOptions();
                }
                break;
            case 3:
                if(!GameData.levelUnlocked[levelBreakB]) {
                    GameData.currentLevel = levelBreakB;

                    StageMapScreen.world = 2;
                    lastMode = 0;
                    InputHandler.rowTwoIndex = 0;
                    GameController.screenManager.setScreen((short) 10);
                    progress.saveOptions();
                }
                break;
            case 4:
                if(!GameData.levelUnlocked[levelBreakC]) {
                    GameData.currentLevel = levelBreakC;

                    StageMapScreen.world = 3;
                    lastMode = 0;
                    InputHandler.rowTwoIndex = 0;
                    GameController.screenManager.setScreen((short) 10);
                    progress.saveOptions();
                }
                break;
            case 5:
                if(!GameData.levelUnlocked[levelBreakD]) {
                    GameData.currentLevel = levelBreakD;

                    StageMapScreen.world = 4;
                    lastMode = 0;
                    InputHandler.rowTwoIndex = 0;
                    GameController.screenManager.setScreen((short) 10);
                    progress.saveOptions();
                }
                break;
        }
    }

    /**
     * Mode 1 shows overlayPanel; every other value hides it.
     */
    public void applyPanelMode() {
        switch (panelMode) {
            case 0:
                overlayPanel.setVisible(false);
                break;
            case 1:
                overlayPanel.setVisible(true);
                break;
            default:
                overlayPanel.setVisible(false);
                break;
        }
    }

    /**
     * Mode 1 rebuilds the dynamic board objects before showing the board, so it reflects their
     * current states. buildOverlay reads cellBounds and rectBuffer, which exist only after
     * buildBoard has run in the play layout.
     */
    public void applyChoiceMode() {
        switch (choiceMode) {
            case 0:
                choiceLayer.setSprite(0, 6149, 6145, 7, 0, 220);

                statusLayer.setVisible(false);
                boardLayer.setVisible(false);
                break;
            case 1:
                choiceLayer.setSprite(0, 6149, 6145, 0, 0, 220);

                statusLayer.setVisible(true);
                buildOverlay();
                boardLayer.setVisible(true);
                break;
            default:
                statusLayer.setVisible(false);
                boardLayer.setVisible(false);
                break;
        }
    }

    /**
     * Mode 1 shows and activates the pause menu. Modes other than 0 and 1 hide it without
     * re-framing choiceLayer unit 1.
     */
    public void applyMenuMode() {
        switch (menuMode) {
            case 0:
                statusLayer.setVisible(false);
                menuBox.setVisible(false);
                menuBox.setActive(false);

                choiceLayer.setSprite(1, 6149, 6145, 8, 176, 220);
                break;
            case 1:
                statusLayer.setVisible(true);
                menuBox.setVisible(true);
                menuBox.setActive(true);

                choiceLayer.setSprite(1, 6149, 6145, 0, 176, 220);
                break;
            default:
                statusLayer.setVisible(false);
                menuBox.setVisible(false);
                menuBox.setActive(false);
                break;
        }
    }

    /**
     * Moves the play-layout cursor, unit rowCount + 1, onto the row's rectangle.
     */
    public void highlightRow(int row) {
        bounds = overlayPanel.getRect(0, row);
        overlayPanel.moveUnit(rowCount + 1, bounds[0], bounds[1]);
    }

    /**
     * Moves unit 2, the cursor in the break-level overlay, onto the slot's rectangle.
     */
    public void highlightCell(int cell) {
        bounds = overlayPanel.getRect(0, cell);
        overlayPanel.moveUnit(2, bounds[0], bounds[1]);
    }

    /**
     * Checked every play frame. When it fires it switches to phase 4, resets the board and the
     * animator, fills the result labels, credits rewards and shows the result panel.
     */
    private void finishRound() {
        // The round ends when every Layout item has been collected or when Clock.mode is 0.
        if (Animator.itemsCollected == Layout.count || Clock.mode == 0) {
            phase = 4;

            GameController.board.reset();

            GameController.animator.resetRound();

            updateResultLabels();

            if (Animator.roundStars < 3) {
                rewardLabels.setItem(0, strings.get(12));

                // Zeroed before applyRewards runs below, so a round with fewer than three stars
                // credits no coins or gems.
                Animator.coinsGained = 0;
                Animator.gemsGained = 0;

                // Blanks both reward slots, units and items 4 and 5, with frame 0 and empty text.
                for (int j = 4; j < 6; j++) {
                    bounds = itemLayer.getRect(0, j);
                    itemLayer.setSprite(j, 6149, 6145, 0, bounds[0], bounds[1]);
                    rewardLabels.setItem(j, "");
                }
            } else {
                // The bound keeps currentLevel + 1 at most 28.
                if (GameData.currentLevel < 28 && GameData.levelUnlocked[GameData.currentLevel + 1]) {
                    GameData.nextNodePending = true;
                }

                rewardLabels.setItem(0, strings.get(32));

                bounds = itemLayer.getRect(0, 4);
                // Each reward slot shows its icon only when something was gained. Example: with
                // coinsGained 7 and gemsGained 0, slot 4 shows frame 2 with "x 7" and slot 5 is
                // blanked.
                if (Animator.coinsGained == 0) {
                    itemLayer.setSprite(4, 6149, 6145, 0, bounds[0], bounds[1]);

                    rewardLabels.setItem(4, "");
                } else {
                    itemLayer.setSprite(4, 6149, 6145, 2, bounds[0], bounds[1]);

                    rewardLabels.setItem(4, "x " + Animator.coinsGained);
                }

                bounds = itemLayer.getRect(0, 5);
                if (Animator.gemsGained == 0) {
                    itemLayer.setSprite(5, 6149, 6145, 0, bounds[0], bounds[1]);
                    rewardLabels.setItem(5, "");
                } else {
                    itemLayer.setSprite(5, 6149, 6145, 1, bounds[0], bounds[1]);
                    rewardLabels.setItem(5, "x " + Animator.gemsGained);
                }
            }

            // Runs after the labels are set and after the zeroing above, so the credited amounts
            // match what is shown.
            applyRewards();
            choiceLayer.setSprite(0, 6149, 6145, 9, 0, 220);
            choiceLayer.setSprite(1, 6149, 6145, 10, 176, 220);

            itemLayer.setVisible(true);
            rewardLabels.setVisible(true);
        }
    }

    public void setItemCountLabels() {
        bounds = mainLayer.getRect(0, 0);
        // Writes item k as Ambience.amounts[k + 1], matching the layout built in loadPhaseTwo.
        sidePanel.setItem(0, String.valueOf(Ambience.amounts[1]));
        sidePanel.setItem(1, String.valueOf(Ambience.amounts[2]));
        sidePanel.setItem(2, String.valueOf(Ambience.amounts[3]));
        sidePanel.setItem(3, String.valueOf(Ambience.amounts[4]));
        sidePanel.setItem(4, String.valueOf(Ambience.amounts[5]));
    }

    public void setTimeLabel() {
        bounds = mainLayer.getRect(0, 0);
        // Item 5 is the time slot created in loadPhaseTwo's play branch.
        sidePanel.setItem(5, Clock.minutes + ":" + Clock.seconds);
    }

    /**
     * The animator releases its resources first, then every widget reference is dropped. A screen
     * must be rebuilt through loadPhaseOne and loadPhaseTwo before it can be used again.
     */
    public void clearWidgets() {
        GameController.animator.releaseAll();
        overlayPanel = null;
        mainLayer = null;
        boardLayer = null;
        if (timerLayer != null) {
            timerLayer = null;
        }
        choiceLayer = null;
        statusLayer = null;
        confirmLayer = null;
        itemLayer = null;
        endLayer = null;
        sidePanel = null;
        menuBox = null;
        costLabels = null;
        rewardLabels = null;
        itemLabels = null;
        boardLabels = null;
        extraLabels = null;
        textPanel = null;
    }

    public void release() {
        // The inherited release runs before the references here are cleared.
        super.release();
        clearWidgets();
    }

    /**
     * Draws the static board into boardLayer slots: a frame in slot 0, then solid and flagged
     * cells, then object types 12, 5, 14 and 17. spriteIndex ends one past the last slot used.
     * Pixel positions convert to tiles by dividing by tileWidth or tileHeight and multiplying by
     * cellSize.
     */
    private void buildBoard() {
        cellBounds = new int[4];

        // Worked example: with cellSize 4 on a 30 by 20 map, cellW is 120 and cellH is 80, so the
        // board starts at (88 - 60, 110 - 40) = (28, 70).
        cellBounds[0] = 88 - cellW / 2;
        cellBounds[1] = 110 - cellH / 2;
        cellBounds[2] = cellW;
        cellBounds[3] = cellH;

        rectBuffer = new int[4];

        // frame around the board
        rectBuffer[0] = cellBounds[0] - cellSize;
        // Continuing the example, the frame rectangle is (24, 66, 128, 88).
        rectBuffer[1] = cellBounds[1] - cellSize;
        rectBuffer[2] = cellW + cellSize * 2;
        rectBuffer[3] = cellH + cellSize * 2;

        boardLayer.setRect(0, rectBuffer, 16763751);

        spriteIndex++;

        // Every cell rectangle after this is cellSize square until the type-5 group changes the
        // height.
        rectBuffer[0] = 0;
        rectBuffer[1] = 0;
        rectBuffer[2] = cellSize;
        rectBuffer[3] = cellSize;

        for (int i = 0; i < AudioManager.mapColumns; i++) {
            for (int j = 0; j < AudioManager.mapRows; j++) {
                // A cell that is both solid and flagged gets only one rectangle, because the flag
                // test is in the else branch. Example: the solid tile (5, 3) lands at (28 + 20, 70
                // + 12) = (48, 82).
                if (AudioManager.tileSolidGrid[i][j]) {
                    rectBuffer[0] = cellBounds[0] + i * cellSize;
                    rectBuffer[1] = cellBounds[1] + j * cellSize;

                    boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                    spriteIndex++;
                } else if (AudioManager.tileFlagGrid[i][j]) {
                    rectBuffer[0] = cellBounds[0] + i * cellSize;
                    rectBuffer[1] = cellBounds[1] + j * cellSize;

                    boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                    spriteIndex++;
                }
            }
        }

        if (MapLoader.countType12 != 0) {
            for (int i = 0; i < MapLoader.countType12; i++) {
                if (!AudioManager.type12Flag[i]) {
                    // Example with tileWidth and tileHeight 16: x 80 and y 64 give column 5 and
                    // row 3, which is (48, 82) at cellSize 4. A flagged entry shifts one column
                    // left, to x 44.
                    rectBuffer[0] = cellBounds[0] + AudioManager.type12X[i] / AudioManager.tileWidth * cellSize;
                } else {
                    rectBuffer[0] = cellBounds[0] + (AudioManager.type12X[i] / AudioManager.tileWidth - 1) * cellSize;
                }

                rectBuffer[1] = cellBounds[1] + (AudioManager.type12Y[i] / AudioManager.tileHeight - 1) * cellSize;

                boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                spriteIndex++;
            }
        }

        if (MapLoader.countType5 != 0) {
            // Type 5 objects are two cells tall and start two rows above their y. The height is
            // restored to one cell after the loop, so the next groups keep square cells.
            rectBuffer[3] = cellSize * 2;

            for (int i = 0; i < MapLoader.countType5; i++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type5X[i] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type5Y[i] / AudioManager.tileHeight - 2) * cellSize;

                if (AudioManager.type5Kind[i] == 0) {
                    boardLayer.setRect(spriteIndex, rectBuffer, 11362790);
                } else {
                    boardLayer.setRect(spriteIndex, rectBuffer, 11362790);
                }

                spriteIndex++;
            }
            rectBuffer[3] = cellSize;
        }

        if (MapLoader.countType14 != 0) {
            for (int i = 0; i < MapLoader.countType14; i++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type14X[i] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type14Y[i] / AudioManager.tileHeight - 1) * cellSize;

                // Kinds 1, 2 and 3 each get their own colour, and any other kind reuses kind 1's
                // colour.
                switch (AudioManager.type14Kind[i]) {
                    case 1:
                        boardLayer.setRect(spriteIndex, rectBuffer, 16711680);
                        break;
                    case 2:
                        boardLayer.setRect(spriteIndex, rectBuffer, 4581631);
                        break;
                    case 3:
                        boardLayer.setRect(spriteIndex, rectBuffer, 11992866);
                        break;
                    default:
                        boardLayer.setRect(spriteIndex, rectBuffer, 16711680);
                        break;
                }
                spriteIndex++;
            }
        }

        if (MapLoader.countType17 != 0) {
            for (int i = 0; i < MapLoader.countType17; i++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type17X[i] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type17Y[i] / AudioManager.tileHeight - 1) * cellSize;

                boardLayer.setRect(spriteIndex, rectBuffer, 16748544);
                spriteIndex++;
            }
        }
    }

    /**
     * Redraws the objects whose look can change, starting from spriteIndex every time. Repeated
     * calls therefore overwrite the same slots instead of using new ones. For each state group, a
     * state above 0 picks one colour and 0 or below picks the other.
     */
    private void buildOverlay() {
        overlayIndex = spriteIndex;

        // Width stays cellSize for every group until the Layout items; each group sets its own
        // height.
        rectBuffer[2] = cellSize;
        rectBuffer[3] = cellSize;

        if (MapLoader.countType6 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int i = 0; i < MapLoader.countType6; i++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type6X[i] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type6Y[i] / AudioManager.tileHeight - 2) * cellSize;
                if (AudioManager.type6State[i] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType16 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < MapLoader.countType16; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type16X[k] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type16Y[k] / AudioManager.tileHeight - 2) * cellSize;
                if (AudioManager.type16State[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType8 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < MapLoader.countType8; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type8X[k] / AudioManager.tileWidth * cellSize;
                // Type 8 and type 11 objects use their own row with no upward offset, unlike the
                // two-cell groups.
                rectBuffer[1] = cellBounds[1] + AudioManager.type8Y[k] / AudioManager.tileHeight * cellSize;

                if (AudioManager.type8State[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType4 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < MapLoader.countType4; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type4X[k] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type4Y[k] / AudioManager.tileHeight - 2) * cellSize;
                if (AudioManager.type4State[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType11 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < MapLoader.countType11; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type11X[k] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + AudioManager.type11Y[k] / AudioManager.tileHeight * cellSize;
                if (AudioManager.type11State[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType3 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < MapLoader.countType3; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type3X[k] / AudioManager.tileWidth * cellSize;
                rectBuffer[1] = cellBounds[1] + (AudioManager.type3Y[k] / AudioManager.tileHeight - 2) * cellSize;
                if (AudioManager.type3State[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (MapLoader.countType2 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < MapLoader.countType2; k++) {
                rectBuffer[0] = cellBounds[0] + AudioManager.type2X[k] / AudioManager.tileWidth * cellSize;

                // An active type-2 object is drawn one row higher than an inactive one.
                if (AudioManager.type2Active[k]) {
                    rectBuffer[1] = cellBounds[1] + (AudioManager.type2Y[k] / AudioManager.tileHeight - 2) * cellSize;
                } else {
                    rectBuffer[1] = cellBounds[1] + (AudioManager.type2Y[k] / AudioManager.tileHeight - 1) * cellSize;
                }

                switch (AudioManager.type2Kind[k]) {
                    case 1:
                        boardLayer.setRect(overlayIndex, rectBuffer, 16711680);
                        break;
                    case 2:
                        boardLayer.setRect(overlayIndex, rectBuffer, 4581631);
                        break;
                    case 3:
                        boardLayer.setRect(overlayIndex, rectBuffer, 11992866);
                        break;
                    default:
                        boardLayer.setRect(overlayIndex, rectBuffer, 16711680);
                        break;
                }
                overlayIndex++;
            }
        }

        if (Layout.count != 0) {
            for (int k = 0; k < Layout.count; k++) {
                // Each item is inset by one pixel. Example: originX 80 and originY 64 with tile
                // size 16 give (28 + 20 + 1, 70 + 12 + 1) = (49, 83).
                rectBuffer[0] = cellBounds[0] + Layout.originX[k] / AudioManager.tileWidth * cellSize + 1;
                rectBuffer[1] = cellBounds[1] + (Layout.originY[k] / AudioManager.tileHeight - 1) * cellSize + 1;
                // used items are drawn with zero size
                if (!Layout.finished[k]) {
                    // The size is cellSize minus 2 but never below 2: 2 at cellSize 4 and 6 at
                    // cellSize 8. Finished items still take a slot, so later slot indices stay
                    // stable.
                    rectBuffer[2] = Math.max(2, cellSize - 2);
                    rectBuffer[3] = Math.max(2, cellSize - 2);
                } else {
                    rectBuffer[2] = 0;
                    rectBuffer[3] = 0;
                }
                boardLayer.setRect(overlayIndex, rectBuffer, 16777215);
                overlayIndex++;
            }
        }

        // goal outline: top, right, left and bottom edges
        if (AudioManager.goalIndex != -1) {
            rectBuffer[0] = cellBounds[0] + AudioManager.goalX / AudioManager.tileWidth * cellSize + 1;
            rectBuffer[1] = cellBounds[1] + AudioManager.goalY / AudioManager.tileHeight * cellSize + 1;
            // Example: goalWidth 32 with tileWidth 16 and cellSize 4 gives (2 + 1) * 4 = 12
            // pixels.
            rectBuffer[2] = (AudioManager.goalWidth / AudioManager.tileWidth + 1) * cellSize;
            rectBuffer[3] = 2;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            // Reads rectBuffer[2] before it is overwritten, so it still holds the top bar's width:
            // the right bar starts width minus 2 pixels to the right, for example 37 + 12 - 2 =
            // 47.
            rectBuffer[0] = cellBounds[0] + AudioManager.goalX / AudioManager.tileWidth * cellSize + 1 + rectBuffer[2] - 2;
            rectBuffer[1] = cellBounds[1] + AudioManager.goalY / AudioManager.tileHeight * cellSize + 1;
            rectBuffer[2] = 2;
            rectBuffer[3] = (AudioManager.goalHeight / AudioManager.tileHeight + 1) * cellSize;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            rectBuffer[0] = cellBounds[0] + AudioManager.goalX / AudioManager.tileWidth * cellSize + 1;
            rectBuffer[1] = cellBounds[1] + AudioManager.goalY / AudioManager.tileHeight * cellSize + 1;
            rectBuffer[2] = 2;
            rectBuffer[3] = (AudioManager.goalHeight / AudioManager.tileHeight + 1) * cellSize;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            rectBuffer[0] = cellBounds[0] + AudioManager.goalX / AudioManager.tileWidth * cellSize + 1;
            // Likewise, rectBuffer[3] still holds the left bar's height here, so the bottom bar
            // sits height minus 2 pixels below the top.
            rectBuffer[1] = cellBounds[1] + AudioManager.goalY / AudioManager.tileHeight * cellSize + 1 + rectBuffer[3] - 2;
            rectBuffer[2] = (AudioManager.goalWidth / AudioManager.tileWidth + 1) * cellSize;
            rectBuffer[3] = 2;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;
        }
    }

    /**
     * Reads held keys: code 14 moves the menu up, 17 moves it down, 12 resumes, and 18 acts on the
     * highlighted value.
     */
    private void handleSelection() {
        if (screenManager.isHeld(14)) {
            menuBox.moveUp();
        } else if (screenManager.isHeld(17)) {
            menuBox.moveDown();
        } else if (screenManager.isHeld(12)) {
            // Resuming restarts the music and returns to phase 2 with busy still true, so the next
            // phase-2 frame hides the menu.
            GameController.instance.playMusic();

            menuMode = 0;
            phase = 2;
        } else if (screenManager.isHeld(18)) {
            switch (menuBox.currentValue()) {
                case 14: // resume
                    GameController.instance.playMusic();
                    menuMode = 0;
                    phase = 2;
                    break;
                case 31: // restart
                    GameController.instance.playMusic();
                    // Restarting resets the level, then refreshes the count labels so they match
                    // the fresh state.
                    animator.startLevel();
                    setItemCountLabels();
                    menuMode = 0;
                    phase = 2;
                    break;
                case 42:
                    menuMode = 0;
                    // Leaves for screen 10 without restarting the music.
                    GameController.screenManager.setScreen((short) 10);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Examples: level 10 gives group 1, stage 11 minus 1 = 10; level 12 gives group 2, stage 2;
     * level 15 gives group 2, stage 5 minus 1 = 4; level 28 gives group 4, stage 3. Levels of 29
     * and above match no range and leave both statics unchanged.
     */
    private void computeStage() {
        if (GameData.currentLevel < stageBreakA) {
            stageGroup = 1;
            stageNumber = GameData.currentLevel + 1;
            if (GameData.currentLevel > levelBreakA) {
                stageNumber--;
            }
        } else if (GameData.currentLevel < stageBreakB) {
            stageGroup = 2;
            stageNumber = GameData.currentLevel - stageBreakA + 1;
            if (GameData.currentLevel > levelBreakB) {
                stageNumber--;
            }
        } else if (GameData.currentLevel < stageBreakC) {
            stageGroup = 3;
            stageNumber = GameData.currentLevel - stageBreakB + 1;
            if (GameData.currentLevel > levelBreakC) {
                stageNumber--;
            }
        } else if (GameData.currentLevel < stageBreakD) {
            stageGroup = 4;
            stageNumber = GameData.currentLevel - stageBreakC + 1;
            if (GameData.currentLevel > levelBreakD) {
                stageNumber--;
            }
        }
    }

    /**
     * Hides the preview and re-frames both corner units for play, switches to phase 2, drops the
     * preview references and sets ready back to true.
     */
    private void finishPreview() {
        costLabels.setVisible(false);
        confirmLayer.setVisible(false);

        choiceLayer.setSprite(0, 6149, 6145, 7, 0, 220);
        choiceLayer.setSprite(1, 6149, 6145, 8, 176, 220);
        phase = 2;

        costLabels = null;
        confirmLayer = null;
        ready = true;
    }

    private void updateResultLabels() {
        if (Animator.roundStars >= 3) {
            rewardLabels.setItem(0, strings.get(32));
            // With three or more stars the star count is shown alone; with fewer it is shown as
            // "n/3".
            rewardLabels.setItem(1, String.valueOf(Animator.roundStars));
        } else {
            rewardLabels.setItem(0, strings.get(12));
            rewardLabels.setItem(1, Animator.roundStars + "/3");
        }

        rewardLabels.setItem(2, Animator.starsEarned + "/3");
        rewardLabels.setItem(3, Clock.bestMinutes + ":" + Clock.bestSeconds);
        rewardLabels.setItem(4, "x " + Animator.coinsGained);
        rewardLabels.setItem(5, String.valueOf(Animator.gemsGained));
    }

    /**
     * For three or more stars, the stored best time is kept when it lies between 0 and
     * Clock.timeLimit; otherwise Clock.timeLimit is stored. Example: a stored -1 or 50 against a
     * limit of 40 becomes 40, while a stored 30 is kept. After that, stars keep their maximum,
     * coins and gems are added, and all three stores are saved.
     */
    private void applyRewards() {
        if (Animator.roundStars >= 3) {
            if (GameData.levelBestTime[GameData.currentLevel] <= Clock.timeLimit && GameData.levelBestTime[GameData.currentLevel] >= 0) {
                GameData.levelBestTime[GameData.currentLevel] = GameData.levelBestTime[GameData.currentLevel];
            } else {
                GameData.levelBestTime[GameData.currentLevel] = Clock.timeLimit;
            }
        }

        if (GameData.levelStars[GameData.currentLevel] < Animator.starsEarned) {
            GameData.levelStars[GameData.currentLevel] = Animator.starsEarned;
        }

        GameData.coins += Animator.coinsGained;
        // Coins are capped at 99. Example: 95 + 7 = 102 is stored as 99. Gems below have no cap.
        if (GameData.coins >= 99) {
            GameData.coins = 99;
        }

        GameData.gems += Animator.gemsGained;

        // Total stars are recomputed after levelStars may have changed and before saving.
        GameData.recomputeTotalStars();

        progress.saveLevels();
        progress.saveProgress();
        progress.saveOptions();
    }

    private void handleResult() {
        // Only mode 1 acts: it restores the play frames on the corner units, hides the result
        // panel and returns to phase 2. Every other value is ignored.
        switch (resultMode) {
            default:
                break;
            case 0:
                resultMode = 0;
                break;
            case 1:
                choiceLayer.setSprite(0, 6149, 6145, 7, 0, 220);
                choiceLayer.setSprite(1, 6149, 6145, 8, 176, 220);

                phase = 2;
                itemLayer.setVisible(false);
                rewardLabels.setVisible(false);

                resultMode = 0;
                break;
        }
    }

    /**
     * A pinned layer at depth 50, the largest depth this screen uses, with one rect slot.
     */
    public void createTimer() {
        timerLayer = new CommandSet();

        timerLayer.init(2);

        timerLayer.allocRects(1);
        timerLayer.setType(0);
        timerLayer.setPinned(true);

        // hud timer frame
        timerLayer.addSprite(5121, 5120, 0, 88, 110);

        timerLayer.setDepth(50);

        timerLayer.setVisible(true);

        add(timerLayer);
    }

    public void toggleTimer() {
        // Flips the visibility of timerLayer each call.
        if (timerLayer.isVisible()) {
            timerLayer.setVisible(false);
        } else {
            timerLayer.setVisible(true);
        }
    }

    public void selectAction(int action) {
        // Maps applyItem results to phases: 0 goes to 8, 1 to 9, 2 to 10. Value 3 and any unknown
        // value run resetLabels, which also returns to phase 7.
        switch (action) {
            default:
                resetLabels();
                break;
            case 0:
                phase = 8;
                break;
            case 1:
                phase = 9;
                break;
            case 2:
                phase = 10;
                break;
            case 3:
                resetLabels();

                phase = 7;
                break;
        }
    }

    /**
     * Builds the preview for the item at chosenIndex and returns 0 for a priced offer, 1 for one
     * already owned, 2 to open the level-slot panel, and -1 for anything unmatched. Kind 23 is an
     * upgrade, kind 26 the slot panel, and any other kind is decided by its parameter.
     */
    private int applyItem() {
        if (chosenIndex != -1) {
            switch (SpriteTable.spriteKind[chosenIndex]) {
                case 23:
                    bounds = choiceLayer.getRect(0, 8);
                    choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                    bounds = choiceLayer.getRect(0, 6);
                    choiceLayer.setSprite(3, 6149, 6145, 1, bounds[0], bounds[1]);

                    bounds = choiceLayer.getRect(0, 1);
                    // Parameters 102 to 105 pick frames 3 to 6. Unit 2 switches to frame 12 when
                    // upgradeLevel equals the parameter minus 101; for example, 103 with
                    // upgradeLevel 2.
                    switch (SpriteTable.spriteParam[chosenIndex]) {
                        case 102:
                            choiceLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            if (GameData.upgradeLevel == 1) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 103:
                            choiceLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            if (GameData.upgradeLevel == 2) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 104:
                            choiceLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            if (GameData.upgradeLevel == 3) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 105:
                            choiceLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            if (GameData.upgradeLevel == 4) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        default:
                            choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            break;
                    }

                    costLabels.setItem(0, strings.get(46));
                    // The price text comes from the hero's mapping of the item parameter.
                    costLabels.setItem(1, "x " + GameController.hero.mapActionCode(SpriteTable.spriteParam[chosenIndex]));
                    costLabels.setItem(2, "");

                    choiceLayer.setVisible(true);
                    costLabels.setVisible(true);
                    return 0;
                // Shows the level-slot panel; phase 10 then drives it.
                case 26:
                    overlayPanel.setVisible(true);
                    extraLabels.setVisible(true);
                    return 2;
                default:
                    switch (SpriteTable.spriteParam[chosenIndex]) {
                        default:
                            break;
                        case 2:
                            // When the perk is owned, the offer shows no price and returns 1.
                            // Otherwise the price text "- 10" is shown and 0 is returned.
                            if (GameData.perk2Owned) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = choiceLayer.getRect(0, 6);
                                choiceLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = choiceLayer.getRect(0, 1);
                                choiceLayer.setSprite(4, 6149, 6145, 4, bounds[0], bounds[1]);

                                costLabels.setItem(0, strings.get(47));
                                costLabels.setItem(1, "");
                                costLabels.setItem(2, "+30s");

                                choiceLayer.setVisible(true);
                                costLabels.setVisible(true);

                                return 1;
                            }
                            bounds = choiceLayer.getRect(0, 8);
                            choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = choiceLayer.getRect(0, 6);
                            choiceLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            bounds = choiceLayer.getRect(0, 1);
                            choiceLayer.setSprite(4, 6149, 6145, 4, bounds[0], bounds[1]);

                            costLabels.setItem(0, strings.get(46));
                            costLabels.setItem(1, "- 10");
                            costLabels.setItem(2, "+30s");

                            choiceLayer.setVisible(true);
                            costLabels.setVisible(true);

                            return 0;
                        case 3:
                            // The same owned-or-priced split as parameter 2, with the price text
                            // "- 99".
                            if (GameData.perk3Owned) {
                                bounds = choiceLayer.getRect(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = choiceLayer.getRect(0, 6);
                                choiceLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = choiceLayer.getRect(0, 1);
                                choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);

                                costLabels.setItem(0, strings.get(48));
                                costLabels.setItem(1, "");
                                costLabels.setItem(2, "+ 5");

                                choiceLayer.setVisible(true);
                                costLabels.setVisible(true);
                                return 1;
                            }

                            bounds = choiceLayer.getRect(0, 8);
                            choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = choiceLayer.getRect(0, 6);
                            choiceLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            bounds = choiceLayer.getRect(0, 1);
                            choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);

                            costLabels.setItem(0, strings.get(46));
                            costLabels.setItem(1, "- 99");
                            costLabels.setItem(2, "+ 5");

                            choiceLayer.setVisible(true);
                            costLabels.setVisible(true);

                            return 0;
                        case 4:
                            // Uses confirmLayer and rewardLabels instead of choiceLayer. When
                            // owned, item 1 gets string 71 only when stringsId is 1098; otherwise
                            // item 1 keeps its earlier text.
                            if (GameData.perk4Owned) {
                                bounds = confirmLayer.getRect(0, 8);
                                confirmLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = confirmLayer.getRect(0, 6);
                                confirmLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                rewardLabels.setItem(0, strings.get(49));
                                if (GameController.stringsId == 1098) {
                                    rewardLabels.setItem(1, strings.get(71));
                                }

                                rewardLabels.setItem(2, "");

                                confirmLayer.setVisible(true);
                                rewardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = confirmLayer.getRect(0, 8);
                            confirmLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = confirmLayer.getRect(0, 6);
                            confirmLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            rewardLabels.setItem(0, strings.get(46));
                            rewardLabels.setItem(1, "");
                            rewardLabels.setItem(2, "- 10");

                            confirmLayer.setVisible(true);
                            rewardLabels.setVisible(true);

                            return 0;
                        // Parameters 5 to 10 check firstOutfitOwned[parameter - 5], with price
                        // texts 3, 3, 5, 5, 7 and 7. Each case sets units 4 and 5 to the outfit's
                        // icon and figure, then either clears the price and returns 1, or shows it
                        // and returns 0.
                        case 5:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.firstOutfitOwned[0]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 6:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.firstOutfitOwned[1]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 7:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.firstOutfitOwned[2]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 8:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.firstOutfitOwned[3]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 9:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            // Parameters 9 and 10, and 16 below, lift the figure by one tileHeight
                            // compared with the other outfits.
                            boardLayer.setSprite(5, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);
                            if (GameData.firstOutfitOwned[4]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 10:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);
                            if (GameData.firstOutfitOwned[5]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        // Parameters 11 to 16 check secondOutfitOwned[parameter - 11] and use the
                        // same 3, 3, 5, 5, 7, 7 prices. Parameter 11 keeps title string 44, while
                        // 12 to 16 use string 45.
                        case 11:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.secondOutfitOwned[0]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(44));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(44));
                            boardLabels.setItem(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 12:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.secondOutfitOwned[1]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(45));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(45));
                            boardLabels.setItem(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 13:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.secondOutfitOwned[2]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(45));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(45));
                            boardLabels.setItem(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 14:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.secondOutfitOwned[3]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(45));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(45));
                            boardLabels.setItem(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 15:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            if (GameData.secondOutfitOwned[4]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(45));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(45));
                            boardLabels.setItem(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 16:
                            bounds = boardLayer.getRect(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 2);
                            boardLayer.setSprite(5, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);
                            if (GameData.secondOutfitOwned[5]) {
                                bounds = boardLayer.getRect(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getRect(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setItem(0, strings.get(45));
                                boardLabels.setItem(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getRect(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getRect(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setItem(0, strings.get(45));
                            boardLabels.setItem(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        // Parameters 17 to 22 show a pair of figures with title strings 36 to 41,
                        // that is the parameter plus 19. They have no ownership check and always
                        // return 0.
                        case 17:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 6149, 6145, 0, bounds[0], bounds[1]);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(36)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 18:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(37)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 19:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(38)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 20:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3] - AudioManager.tileHeight);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(39)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);

                            return 0;
                        case 21:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(40)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 22:
                            bounds = itemLayer.getRect(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = itemLayer.getRect(0, 2);
                            itemLayer.setSprite(3, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getRect(0, 3);
                            itemLayer.setSprite(4, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - AudioManager.tileWidth / 2, bounds[1] + bounds[3]);

                            itemLabels.setItem(0, strings.get(43) + "/" + strings.get(18));
                            itemLabels.setItem(1, String.valueOf(strings.get(41)));

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                    }
                    // Parameters with no case fall through to return -1, which selectAction turns
                    // into resetLabels.
                    break;
            }
        }
        return -1;
    }

    /**
     * Hides every preview layer and label, clears chosenIndex, returns to phase 7 and refreshes
     * gems, coins and stars in sidePanel items 2 to 4. Those items are the ones built by the
     * break-level branch of loadPhaseTwo.
     */
    private void resetLabels() {
        choiceLayer.setVisible(false);
        costLabels.setVisible(false);
        confirmLayer.setVisible(false);

        rewardLabels.setVisible(false);
        itemLayer.setVisible(false);
        itemLabels.setVisible(false);

        boardLayer.setVisible(false);
        boardLabels.setVisible(false);

        // overlayPanel is built in both layouts, while endLayer is built only for level 0 in the
        // play layout, so each is null-checked before use.
        if (overlayPanel != null) {
            overlayPanel.setVisible(false);
            extraLabels.setVisible(false);
        }

        if (endLayer != null) {
            endLayer.setVisible(false);
            textPanel.setVisible(false);
        }

        chosenIndex = -1;

        phase = 7;

        bounds = mainLayer.getRect(3, 1);
        sidePanel.setItem(2, String.valueOf(GameData.gems), bounds[0], bounds[1], bounds[2], bounds[3]);
        sidePanel.setFontBank(2, 2);

        bounds = mainLayer.getRect(4, 1);
        sidePanel.setItem(3, String.valueOf(GameData.coins), bounds[0], bounds[1], bounds[2], bounds[3]);
        sidePanel.setFontBank(3, 2);

        bounds = mainLayer.getRect(5, 1);
        sidePanel.setItem(4, String.valueOf(GameData.totalStars), bounds[0], bounds[1], bounds[2], bounds[3]);
        sidePanel.setFontBank(4, 2);
    }

    /**
     * Uses presses rather than the held keys of handleSelection, so each press scrolls one step.
     */
    public void handleEndMenu() {
        if (screenManager.isPressed(14)) {
            textPanel.scrollUp();
        } else if (screenManager.isPressed(17)) {
            textPanel.scrollDown();
        }
        if (screenManager.isPressed(18)) {
            switch (textPanel.currentValue()) {
                // Value 11 dismisses the text and moves to phase 1 with the level preview shown
                // and the pause menu reset to its first entry. Both references are dropped after
                // hiding, and nothing later in phase 1 touches them.
                case 11:
                    phase = 1;
                    busy = true;
                    textPanel.setActive(false);
                    textPanel.setVisible(false);
                    endLayer.setVisible(false);
                    textPanel = null;
                    endLayer = null;

                    choiceLayer.setSprite(1, 6149, 6145, 10, 176, 220);
                    confirmLayer.setVisible(true);
                    costLabels.setVisible(true);

                    menuBox.selectFirst();
                    menuBox.setActive(true);

                    // ready is set back to true, so phase 1 waits until it turns false before
                    // finishPreview runs.
                    ready = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the pause menu only in the play layout, during live play, and when the menu is not
     * already open. busy is left false so phase 3 applies the menu once more and then sets the
     * latch.
     */
    public void openPauseMenu() {
        if (!SpriteTable.loaded && menuMode != 1 && phase == 2) {
            GameController.instance.stopMusic();

            menuMode = 1;
            phase = 3;
            applyMenuMode();
            busy = false;
        }
    }
}
