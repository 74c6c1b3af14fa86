package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundScreen extends BaseScreen {
    private CommandSet statusLayer;
    private CommandSet timerLayer;

    public static GameData stage;
    public static Resources resources;
    public static Animator renderer;
    public static InputHandler input;

    private CommandSet mainLayer;
    private CommandSet boardLayer;
    private CommandSet choiceLayer;

    private CommandSet confirmLayer;
    private CommandSet itemLayer;
    private CommandSet endLayer;
    private TextPainter menuBox;
    private TextPainter costLabels;
    private TextPainter rewardLabels;
    private TextPainter itemLabels;
    private TextPainter boardLabels;
    private TextPainter extraLabels;
    private TextPainter textPanel;

    public final int levelBreakA = 8;
    public final int levelBreakB = 13;
    public final int levelBreakC = 22;
    public final int levelBreakD = 27;
    public final int stageBreakA = 11;
    public final int stageBreakB = 19;
    public final int stageBreakC = 25;
    public final int stageBreakD = 29;

    public static int phase = 0;
    public static int panelMode = 0;
    public static int choiceMode = 0;
    public static int menuMode = 0;
    public static int resultMode = 0;
    public static int pendingAction = 0;
    public static boolean ready = true;
    public static boolean busy = false;
    public static int listHeight = 0;
    public static int listOffset = 0;
    private int listSize = 0;
    private int cursorRow = 0;
    int selected = 0;
    private int selectedIndex = 0;

    private int rowCount = 0;

    private int focusIndex = -1;

    private int[] cellBounds;
    private int[] rectBuffer;
    private int cellW;
    private int cellH;
    private int cellCount;
    private int spriteIndex;
    private int overlayIndex;
    private int cellSize;
    private int areaW;
    private int areaH;

    public static int roundGroup = 0;
    public static int roundStep = 0;
    public static int stageGroup = 0;
    public static int stageNumber = 0;

    public static boolean cancelled = false;
    public static boolean confirmed = false;
    public static int chosenIndex = -1;

    public static int lastMode = 0;
    private int pickedAction;
    private int pickedTarget;

    private int stageStep;

    public static boolean hasBonus = false;

    public static boolean dirty = false;

    public static boolean visible = true;

    public RoundScreen() {
    }

    @Override
    public void paint(Graphics graphics) {
        renderer.render(graphics);
    }

    @Override
    public void advanceStep() {
        switch (state) {
            case 0:
                phase = 0;

                canvas = Game.canvas;
                stage = Game.progress;
                resources = Game.loader;
                renderer = Game.animator;
                input = Game.fader;

                stageStep = GameData.volumeLevel;
                switch (GameData.volumeLevel) {
                case levelBreakA:
                case levelBreakB:
                case levelBreakC:
                case levelBreakD:
                    LevelFlags.loaded = true;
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
                    LevelFlags.loaded = false;
                    break;
                }

                computeStage();
                state = 16 - 4;
                break;
            case 1:
                toggleTimer();
                if (LevelFlags.loaded) {
                    confirmed = false;
                    cancelled = false;
                    lastMode = 0;
                    chosenIndex = -1;
                    phase = 7;
                    pickedTarget = -1;
                    pickedAction = -1;
                } else {
                    choiceLayer.setVisible(true);
                    if (GameData.volumeLevel == 0) {
                        phase = 11;

                        choiceLayer.setSprite(1, 6149, 6145, 0, 176, 220);

                    } else {
                        phase = 1;

                        confirmLayer.setVisible(true);
                    }
                }
                mainLayer.setVisible(true);
                state--;
                break;
            case 2:
                if (!LevelFlags.loaded) {
                    boardLayer = new CommandSet();
                    boardLayer.allocate(2);
                    boardLayer.setVisible(false);

                    boardLayer.setDepth(46);

                    cellSize = 4;
                    cellSize = Math.min(areaH / (Level.boardWidth + 4), areaW / (Level.boardHeight + 4));
                    cellSize = Math.min(8, cellSize);
                    
                    // build board
                    cellW = Level.boardWidth * cellSize;
                    cellH = Level.boardHeight * cellSize;

                    cellCount = Level.boardWidth * Level.boardHeight + 1;

                    spriteIndex = 0;
                    overlayIndex = 0;
                    boardLayer.reserveRects(cellCount);
                    buildBoard();

                    addLayer(boardLayer);
                } else {
                    boardLayer = new CommandSet();
                    boardLayer.allocate(6);
                    boardLayer.addSprite(6148, 6144, 9, 88, 110);

                    bounds = boardLayer.getBounds(0, 7);
                    boardLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = boardLayer.getBounds(0, 8);
                    boardLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = boardLayer.getBounds(0, 6);
                    boardLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    bounds = boardLayer.getBounds(0, 1);
                    boardLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    // centred on the slot, standing on its bottom edge
                    bounds = boardLayer.getBounds(0, 2);
                    boardLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                    boardLayer.setVisible(false);
                    boardLayer.setDepth(45);

                    addLayer(boardLayer);
                }
                state--;
                break;
            case 3:
                statusLayer = new CommandSet();
                statusLayer.allocate(2);

                statusLayer.addSprite(6148, 6144, 0, 88, 110);

                areaW = statusLayer.getWidth(0);
                areaH = statusLayer.getHeight(0);

                statusLayer.setVisible(false);

                statusLayer.setDepth(45);

                addLayer(statusLayer);
                state--;
                break;
            case 4:
                if (!LevelFlags.loaded) {
                    rowLayer = new CommandSet();
                    rowLayer.allocate(8);

                    rowLayer.addSprite(6148, 6144, 1, 88, 110);

                    listSize = rowLayer.getSpriteCount();

                    rowLayer.addImage(6150);
                    rowLayer.setFrame(1, 17);
                    bounds = rowLayer.getBounds(0, 0);
                    rowLayer.setPosition(1, bounds[0], bounds[1]);
                    rowCount++;

                    for (int i = 1; i < 6; i++) {
                        rowLayer.addImage(6150);

                        if (i - 1 < GameData.saveVersion) {
                            rowLayer.setFrame(i + 1, 11 + i);
                        } else {
                            rowLayer.setFrame(i + 1, 17 + i);
                        }

                        bounds = rowLayer.getBounds(0, i);
                        rowLayer.setPosition(i + 1, bounds[0], bounds[1]);
                        rowCount++;
                    }

                    bounds = rowLayer.getBounds(0, 0);
                    rowLayer.addSprite(6150, 6146, 8, bounds[0], bounds[1]);

                    cursorRow = rowLayer.getSpriteCount();

                    rowLayer.setVisible(false);

                    rowLayer.setDepth(44);

                    addLayer(rowLayer);
                } else {
                    rowLayer = new CommandSet();
                    rowLayer.allocate(8);

                    rowLayer.addSprite(6148, 6144, 13, 88, 110);

                    bounds = rowLayer.getBounds(0, 0);
                    rowLayer.addSprite(6150, 6146, 7, bounds[0], bounds[1]);

                    // cursor
                    bounds = rowLayer.getBounds(0, 0);
                    rowLayer.addSprite(6150, 6146, 8, bounds[0], bounds[1]);

                    cursorRow = rowLayer.getSpriteCount();

                    rowLayer.setVisible(false);

                    rowLayer.setDepth(44);

                    addLayer(rowLayer);
                }
                state--;
                break;
            case 5:
                if (!LevelFlags.loaded) {
                    itemLayer = new CommandSet();
                    itemLayer.allocate(7);

                    itemLayer.addSprite(6148, 6144, 2, 88, 110);

                    bounds = itemLayer.getBounds(0, 1);
                    itemLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 2);
                    itemLayer.addSprite(6149, 6145, 3, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 3);
                    itemLayer.addSprite(6149, 6145, 4, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 4);
                    itemLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 5);
                    itemLayer.addSprite(6149, 6145, 1, bounds[0], bounds[1]);

                    itemLayer.setVisible(false);

                    itemLayer.setDepth(45);

                    addLayer(itemLayer);
                } else {
                    itemLayer = new CommandSet();
                    itemLayer.allocate(6);

                    itemLayer.addSprite(6148, 6144, 12, 88, 110);

                    bounds = itemLayer.getBounds(0, 7);
                    itemLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 1);
                    itemLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    bounds = itemLayer.getBounds(0, 2);
                    itemLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                    bounds = itemLayer.getBounds(0, 3);
                    itemLayer.addSprite(2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                    itemLayer.setVisible(false);

                    itemLayer.setDepth(45);

                    addLayer(itemLayer);
                }
                state--;
                break;
            case 6:
                if (!LevelFlags.loaded) {
                    confirmLayer = new CommandSet();
                    confirmLayer.allocate(8);

                    confirmLayer.addSprite(6148, 6144, 3, 88, 110);
                    for (int i = 1; i < 6; i++) {
                        bounds = confirmLayer.getBounds(0, i);

                        if (i - 1 < GameData.saveVersion) {
                            confirmLayer.addSprite(6150, 6146, i + 1, bounds[0], bounds[1]);
                        } else {
                            confirmLayer.addSprite(6150, 6146, (i + 1) + 7, bounds[0], bounds[1]);
                        }
                    }

                    confirmLayer.setVisible(false);

                    if (!LevelFlags.loaded) {
                        confirmLayer.setVisible(false);
                    }

                    confirmLayer.setDepth(44);

                    addLayer(confirmLayer);
                } else {
                    confirmLayer = new CommandSet();
                    confirmLayer.allocate(9);

                    confirmLayer.addSprite(6148, 6144, 11, 88, 110);

                    bounds = confirmLayer.getBounds(0, 7);
                    confirmLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = confirmLayer.getBounds(0, 8);
                    confirmLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = confirmLayer.getBounds(0, 6);
                    confirmLayer.addSprite(6149, 6145, 2, bounds[0], bounds[1]);

                    for (int i = 1; i < 6; i++) {
                        bounds = confirmLayer.getBounds(0, i);
                        confirmLayer.addSprite(6150, 6146, i + 1, bounds[0], bounds[1]);
                    }

                    confirmLayer.setVisible(false);

                    confirmLayer.setDepth(44);

                    addLayer(confirmLayer);
                }

                state--;
                break;
            case 7:
                renderer.showLevelIntro(1070 + stageStep);

                state--;
                break;
            case 8:
                if (!LevelFlags.loaded) {
                    choiceLayer = new CommandSet();
                    choiceLayer.allocate(6);

                    choiceLayer.addSprite(6149, 6145, 0, 0, 220);

                    choiceLayer.addSprite(6149, 6145, 10, 176, 220);

                    choiceLayer.setDepth(42);

                    choiceLayer.setVisible(false);

                    addLayer(choiceLayer);
                } else {
                    choiceLayer = new CommandSet();
                    choiceLayer.allocate(5);

                    choiceLayer.addSprite(6148, 6144, 10, 88, 110);

                    bounds = choiceLayer.getBounds(0, 7);
                    choiceLayer.addSprite(6149, 6145, 11, bounds[0], bounds[1]);

                    bounds = choiceLayer.getBounds(0, 8);
                    choiceLayer.addSprite(6149, 6145, 12, bounds[0], bounds[1]);

                    bounds = choiceLayer.getBounds(0, 6);
                    choiceLayer.addSprite(6149, 6145, 1, bounds[0], bounds[1]);

                    bounds = choiceLayer.getBounds(0, 1);
                    choiceLayer.addSprite(6150, 6146, 1, bounds[0], bounds[1]);

                    choiceLayer.setDepth(42);

                    choiceLayer.setVisible(false);

                    addLayer(choiceLayer);
                }

                state--;
                break;
            case 9:
                mainLayer = new CommandSet();
                mainLayer.allocate(11);

                if (!LevelFlags.loaded) {
                    mainLayer.addSprite(6148, 6144, 4, 88, 0);
                    mainLayer.addSprite(6148, 6144, 5, 88, 220);

                    listHeight = mainLayer.getWidth(0);

                    bounds = mainLayer.getBounds(0, 0);
                    mainLayer.addSprite(6149, 6145, 4, bounds[0], bounds[1]);

                    for (int i = 1; i < 6; i++) {
                        mainLayer.addImage(6150);

                        if (i - 1 < GameData.saveVersion) {
                            mainLayer.setFrame(i + 2, i);
                        } else {
                            mainLayer.setFrame(i + 2, i + 5);
                        }

                        mainLayer.setPosition(i + 2, 88, 0);
                    }
                } else {
                    mainLayer.addSprite(6148, 6144, 6, 88, 0);
                    mainLayer.addSprite(6148, 6144, 7, 88, 220);

                    bounds = mainLayer.getBounds(0, 10);
                    listHeight = bounds[3];

                    bounds = mainLayer.getBounds(0, 4);
                    mainLayer.addSprite(6149, 6145, 6, bounds[0], bounds[1]);

                    for (int i = 0; i < 3; i++) {
                        bounds = mainLayer.getBounds(1, i);
                        mainLayer.addSprite(6149, 6145, i + 1, bounds[0], bounds[1]);
                    }
                }

                mainLayer.setDepth(41);

                mainLayer.setVisible(false);
                addLayer(mainLayer);

                state--;
                break;
            case 10:
                if (!LevelFlags.loaded && GameData.volumeLevel == 0) {
                    endLayer = new CommandSet();
                    endLayer.setVisible(false);
                    endLayer.allocate(3);

                    endLayer.addSprite(6148, 6144, 14, 88, 220);

                    endLayer.setDepth(48);

                    addLayer(endLayer);
                }

                state--;
                break;
            case 11:
                listHeight = 0;
                listOffset = 0;
                selectedIndex = 0;
                focusIndex = -1;
                dirty = false;
                state--;
                break;
            case 12:
                createTimer();
                state--;
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
    }

    public void buildMenus() {
        menuBox = new ListMenu();

        int[] ids = {14, 31, 42};
        menuBox.allocateItems(ids.length);

        bounds = statusLayer.getBounds(0, 0);
        for (int i = 0; i < 4; i++) {
            menuBox.addArea(bounds[0], bounds[1], bounds[2], bounds[3]);
        }

        menuBox.setItems(ids);

        menuBox.setActive(false);

        menuBox.setDepth(46);

        menuBox.setVisible(false);

        addLayer(menuBox);

        if (LevelFlags.loaded) {
            infoLabels = new TextPainter();
            infoLabels.allocateLabels(7);

            computeStage();

            bounds = mainLayer.getBounds(0, 0);
            infoLabels.addLabel(texts.get(33), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 1);
            infoLabels.addLabel(new StringBuffer().append(stageGroup).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(3, 1);
            infoLabels.addLabel(new StringBuffer().append(GameData.bestScore).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
            infoLabels.setAlign(2, 2);

            bounds = mainLayer.getBounds(4, 1);
            infoLabels.addLabel(new StringBuffer().append(GameData.score).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
            infoLabels.setAlign(3, 2);

            bounds = mainLayer.getBounds(5, 1);
            infoLabels.addLabel(new StringBuffer().append(GameData.totalStars).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
            infoLabels.setAlign(4, 2);

            infoLabels.setVisible(true);

            infoLabels.setDepth(46);

            addLayer(infoLabels);

            costLabels = new TextPainter();
            costLabels.allocateLabels(7);

            bounds = choiceLayer.getBounds(0, 0);
            costLabels.addLabel(texts.get(46), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = choiceLayer.getBounds(3, 1);
            costLabels.addLabel("x ?", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = choiceLayer.getBounds(4, 1);
            costLabels.addLabel("x 5", bounds[0], bounds[1], bounds[2], bounds[3]);

            costLabels.setDepth(46);

            costLabels.setVisible(false);

            addLayer(costLabels);

            rewardLabels = new TextPainter();
            rewardLabels.allocateLabels(8);

            bounds = confirmLayer.getBounds(0, 0);
            rewardLabels.addLabel(texts.get(46), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(0, 15);
            rewardLabels.addLabel("", bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(3, 1);
            rewardLabels.addLabel("x 10", bounds[0], bounds[1], bounds[2], bounds[3]);

            for (int i = 1; i < 6; i++) {
                bounds = confirmLayer.getBounds(i + 3, 1);
                rewardLabels.addLabel("+ 1", bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            rewardLabels.setDepth(46);

            rewardLabels.setVisible(false);

            addLayer(rewardLabels);

            itemLabels = new TextPainter();
            itemLabels.allocateLabels(7);

            bounds = itemLayer.getBounds(0, 0);
            itemLabels.addLabel(texts.get(36), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(0, 10);
            itemLabels.addLabel(texts.get(25), bounds[0], bounds[1], bounds[2], bounds[3]);

            itemLabels.setDepth(46);

            itemLabels.setVisible(false);

            addLayer(itemLabels);

            boardLabels = new TextPainter();
            boardLabels.allocateLabels(7);

            bounds = boardLayer.getBounds(0, 0);
            boardLabels.addLabel(texts.get(44), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = boardLayer.getBounds(3, 1);
            boardLabels.addLabel(new StringBuffer("x ").append(Animator.coinsGained).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            boardLabels.setDepth(46);

            boardLabels.setVisible(false);

            addLayer(boardLabels);

            extraLabels = new TextPainter();
            extraLabels.allocateLabels(10);

            bounds = rowLayer.getBounds(0, 10);
            extraLabels.addLabel(texts.get(28), bounds[0], bounds[1], bounds[2], bounds[3]);

            for (int i = 6; i < 10; i++) {
                bounds = rowLayer.getBounds(0, i);
                extraLabels.addLabel(texts.get(33), bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            // number
            for (int i = 11; i < 15; i++) {
                bounds = rowLayer.getBounds(0, i);
                extraLabels.addLabel(new StringBuffer().append(i - 10).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
            }

            extraLabels.setDepth(46);

            extraLabels.setVisible(false);

            addLayer(extraLabels);
            return;
        } else {
            if (GameData.volumeLevel == 0) {
                textPanel = new TextMenu();
                textPanel.allocateLabels(1);

                textPanel.setAlign(0, 1);

                textPanel.addText(texts.get(29), 0, 0);

                textPanel.setSpacing(14);
                textPanel.setText(new StringBuffer(String.valueOf(texts.get(51))).append("\n\n").append(texts.get(52)).append("\n\n").append(texts.get(54)).append("\n").append(texts.get(56)).append("\n").append(texts.get(57)).append("\n\n").append(texts.get(58)).append("\n\n").append(texts.get(59)).append("\n\n").append(texts.get(60)).append("\n").append(texts.get(62)).append("\n\n").append(texts.get(63)).append("\n\n").append(texts.get(64)).toString());

                int[] panelIds = {11};
                textPanel.allocateItems(panelIds.length);

                textPanel.setItems(panelIds);

                textPanel.selectFirst();

                textPanel.setDepth(49);

                textPanel.setScrollable(true);

                textPanel.setVisible(true);
                textPanel.setActive(true);

                addLayer(textPanel);
            } else {
                menuBox.selectFirst();
            }

            infoLabels = new TextPainter();
            infoLabels.allocateLabels(7);

            bounds = mainLayer.getBounds(0, 1);
            infoLabels.addLabel(new StringBuffer().append(Labels.levelNames[1]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 2);
            infoLabels.addLabel(new StringBuffer().append(Labels.levelNames[2]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 3);
            infoLabels.addLabel(new StringBuffer().append(Labels.levelNames[3]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 4);
            infoLabels.addLabel(new StringBuffer().append(Labels.levelNames[4]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 5);
            infoLabels.addLabel(new StringBuffer().append(Labels.levelNames[5]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = mainLayer.getBounds(0, 6);
            infoLabels.addLabel(new StringBuffer(String.valueOf(PlayerInfo.minutes)).append(":").append(PlayerInfo.seconds).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            infoLabels.setVisible(true);

            infoLabels.setDepth(48);

            addLayer(infoLabels);

            costLabels = new TextPainter();
            costLabels.allocateLabels(7);

            bounds = confirmLayer.getBounds(0, 0);
            costLabels.addLabel(new StringBuffer(String.valueOf(texts.get(33))).append("   ").append(stageGroup).append(" - ").append(stageNumber).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(1, 1);
            costLabels.addLabel(new StringBuffer().append(Labels.levelNames[1]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(2, 1);
            costLabels.addLabel(new StringBuffer().append(Labels.levelNames[2]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(3, 1);
            costLabels.addLabel(new StringBuffer().append(Labels.levelNames[3]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(4, 1);
            costLabels.addLabel(new StringBuffer().append(Labels.levelNames[4]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = confirmLayer.getBounds(5, 1);
            costLabels.addLabel(new StringBuffer().append(Labels.levelNames[5]).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            costLabels.setDepth(46);

            costLabels.setVisible(false);

            if (!LevelFlags.loaded && GameData.volumeLevel != 0) {
                costLabels.setVisible(true);
            }

            addLayer(costLabels);

            rewardLabels = new TextPainter();
            rewardLabels.allocateLabels(5);

            bounds = itemLayer.getBounds(0, 0);
            rewardLabels.addLabel(texts.get(32), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(1, 1);
            rewardLabels.addLabel(new StringBuffer().append(Animator.roundStars).append("/3").toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(2, 1);
            rewardLabels.addLabel(new StringBuffer().append(Animator.starsEarned).append("/3").toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(3, 1);
            rewardLabels.addLabel(new StringBuffer().append(PlayerInfo.bestMinutes).append(":").append(PlayerInfo.bestSeconds).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(4, 1);
            rewardLabels.addLabel(new StringBuffer("x ").append(Animator.coinsGained).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            bounds = itemLayer.getBounds(5, 1);
            rewardLabels.addLabel(new StringBuffer().append(Animator.gemsGained).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);

            rewardLabels.setDepth(46);

            rewardLabels.setVisible(false);

            addLayer(rewardLabels);
        }
    }

    public void update() {
        super.update();

        if (!paused) {
            switch (phase) {
                default:
                    break;
                case 1:
                    input.releaseFire();
                    if (!ready) {
                        finishPreview();
                    }
                    break;
                case 2:
                    if (busy) {
                        applyPanelMode();
                        applyChoiceMode();
                        applyMenuMode();
                        busy = false;
                    }
                    renderer.updateTimer(elapsed);

                    input.update();
                    finishRound();
                    break;
                case 3:
                    handleSelection();
                    if (!busy) {
                        applyMenuMode();
                        busy = true;
                    }
                    break;
                case 4:
                    resultMode = input.fireAction();
                    if (busy) {
                        handleResult();
                        busy = false;
                    }
                    break;
                case 5:
                    selectedIndex = input.navigateRowOne();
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
                    input.resetSelection();
                    if (!busy) {
                        applyChoiceMode();

                        busy = true;
                    }
                    break;
                case 7:
                    renderer.updateScene(elapsed);

                    input.handleSelectionInput();

                    if (chosenIndex != -1 && busy) {
                        selectAction(applyItem());
                        busy = false;
                    }
                    break;
                case 8:
                    pickedAction = input.handleMenuChoice();
                    if (pickedAction != -1) {
                        selectAction(pickedAction);
                    }
                    break;
                case 9:
                    pickedTarget = input.handleBackInput();
                    if (pickedTarget != -1) {
                        selectAction(pickedTarget);
                    }
                    break;
                // pick one of the level slots
                case 10:
                    selectedIndex = input.navigateRowTwo();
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

    private void handleLevelSelect() {
        switch (lastMode) {
            default:
                break;
            case 0:
                rowLayer.setVisible(false);
                extraLabels.setVisible(false);
                phase = 7;

                lastMode = 0;
                InputHandler.pendingItem = -1;
                break;
            case 1:
                GameData.volumeLevel = 0;

                StageMapScreen.world = 0;
                lastMode = 0;
                InputHandler.gridIndexB = 0;
                Game.screenManager.showScreen((short) 1);
                stage.saveOptions();
                break;
            case 2:
                if(!GameData.levelUnlocked[levelBreakA]) {
                    GameData.volumeLevel = levelBreakA;

                    StageMapScreen.world = 0;
                    lastMode = 0;
                    InputHandler.gridIndexB = 0;
                    Game.screenManager.showScreen((short) 10);
                    stage.saveOptions();
                }
                break;
            case 3:
                if(!GameData.levelUnlocked[levelBreakB]) {
                    GameData.volumeLevel = levelBreakB;

                    StageMapScreen.world = 2;
                    lastMode = 0;
                    InputHandler.gridIndexB = 0;
                    Game.screenManager.showScreen((short) 10);
                    stage.saveOptions();
                }
                break;
            case 4:
                if(!GameData.levelUnlocked[levelBreakC]) {
                    GameData.volumeLevel = levelBreakC;

                    StageMapScreen.world = 3;
                    lastMode = 0;
                    InputHandler.gridIndexB = 0;
                    Game.screenManager.showScreen((short) 10);
                    stage.saveOptions();
                }
                break;
            case 5:
                if(!GameData.levelUnlocked[levelBreakD]) {
                    GameData.volumeLevel = levelBreakD;

                    StageMapScreen.world = 4;
                    lastMode = 0;
                    InputHandler.gridIndexB = 0;
                    Game.screenManager.showScreen((short) 10);
                    stage.saveOptions();
                }
                break;
        }
    }

    public void applyPanelMode() {
        switch (panelMode) {
            case 0:
                rowLayer.setVisible(false);
                break;
            case 1:
                rowLayer.setVisible(true);
                break;
            default:
                rowLayer.setVisible(false);
                break;
        }
    }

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

    public void highlightRow(int row) {
        bounds = rowLayer.getBounds(0, row);
        rowLayer.setPosition(rowCount + 1, bounds[0], bounds[1]);
    }

    public void highlightCell(int cell) {
        bounds = rowLayer.getBounds(0, cell);
        rowLayer.setPosition(2, bounds[0], bounds[1]);
    }

    private void finishRound() {
        if (Animator.itemsCollected == ItemData.count || PlayerInfo.mode == 0) {
            phase = 4;

            Game.board.reset();

            Game.animator.resetRound();

            updateResultLabels();

            if (Animator.roundStars < 3) {
                rewardLabels.setLabel(0, texts.get(12));

                Animator.coinsGained = 0;
                Animator.gemsGained = 0;

                for (int j = 4; j < 6; j++) {
                    bounds = itemLayer.getBounds(0, j);
                    itemLayer.setSprite(j, 6149, 6145, 0, bounds[0], bounds[1]);
                    rewardLabels.setLabel(j, "");
                }
            } else {
                if (GameData.volumeLevel < 28 && GameData.levelUnlocked[GameData.volumeLevel + 1]) {
                    GameData.dirty = true;
                }

                rewardLabels.setLabel(0, texts.get(32));

                bounds = itemLayer.getBounds(0, 4);
                if (Animator.coinsGained == 0) {
                    itemLayer.setSprite(4, 6149, 6145, 0, bounds[0], bounds[1]);

                    rewardLabels.setLabel(4, "");
                } else {
                    itemLayer.setSprite(4, 6149, 6145, 2, bounds[0], bounds[1]);

                    rewardLabels.setLabel(4, new StringBuffer("x ").append(Animator.coinsGained).toString());
                }

                bounds = itemLayer.getBounds(0, 5);
                if (Animator.gemsGained == 0) {
                    itemLayer.setSprite(5, 6149, 6145, 0, bounds[0], bounds[1]);
                    rewardLabels.setLabel(5, "");
                } else {
                    itemLayer.setSprite(5, 6149, 6145, 1, bounds[0], bounds[1]);
                    rewardLabels.setLabel(5, new StringBuffer("x ").append(Animator.gemsGained).toString());
                }
            }

            applyRewards();
            choiceLayer.setSprite(0, 6149, 6145, 9, 0, 220);
            choiceLayer.setSprite(1, 6149, 6145, 10, 176, 220);

            itemLayer.setVisible(true);
            rewardLabels.setVisible(true);
        }
    }

    public void setLevelLabels() {
        bounds = mainLayer.getBounds(0, 0);
        infoLabels.setLabel(0, new StringBuffer().append(Labels.levelNames[1]).toString());
        infoLabels.setLabel(1, new StringBuffer().append(Labels.levelNames[2]).toString());
        infoLabels.setLabel(2, new StringBuffer().append(Labels.levelNames[3]).toString());
        infoLabels.setLabel(3, new StringBuffer().append(Labels.levelNames[4]).toString());
        infoLabels.setLabel(4, new StringBuffer().append(Labels.levelNames[5]).toString());
    }

    public void setTimeLabel() {
        bounds = mainLayer.getBounds(0, 0);
        infoLabels.setLabel(5, new StringBuffer(String.valueOf(PlayerInfo.minutes)).append(":").append(PlayerInfo.seconds).toString());
    }

    public void clearWidgets() {
        Game.animator.releaseAll();
        rowLayer = null;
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
        infoLabels = null;
        menuBox = null;
        costLabels = null;
        rewardLabels = null;
        itemLabels = null;
        boardLabels = null;
        extraLabels = null;
        textPanel = null;
    }

    public void release() {
        super.release();
        clearWidgets();
    }

    private void buildBoard() {
        cellBounds = new int[4];

        cellBounds[0] = 88 - cellW / 2;
        cellBounds[1] = 110 - cellH / 2;
        cellBounds[2] = cellW;
        cellBounds[3] = cellH;

        rectBuffer = new int[4];

        // frame around the board
        rectBuffer[0] = cellBounds[0] - cellSize;
        rectBuffer[1] = cellBounds[1] - cellSize;
        rectBuffer[2] = cellW + cellSize * 2;
        rectBuffer[3] = cellH + cellSize * 2;

        boardLayer.setRect(0, rectBuffer, 16763751);

        spriteIndex++;

        rectBuffer[0] = 0;
        rectBuffer[1] = 0;
        rectBuffer[2] = cellSize;
        rectBuffer[3] = cellSize;

        for (int i = 0; i < Level.boardWidth; i++) {
            for (int j = 0; j < Level.boardHeight; j++) {
                if (Level.solidTiles[i][j]) {
                    rectBuffer[0] = cellBounds[0] + i * cellSize;
                    rectBuffer[1] = cellBounds[1] + j * cellSize;

                    boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                    spriteIndex++;
                } else if (Level.pathTiles[i][j]) {
                    rectBuffer[0] = cellBounds[0] + i * cellSize;
                    rectBuffer[1] = cellBounds[1] + j * cellSize;

                    boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                    spriteIndex++;
                }
            }
        }

        if (LevelCounts.countType12 != 0) {
            for (int i = 0; i < LevelCounts.countType12; i++) {
                if (Level.type12Flag[i] == 0) {
                    rectBuffer[0] = cellBounds[0] + Level.type12X[i] / Level.unitW * cellSize;
                } else {
                    rectBuffer[0] = cellBounds[0] + (Level.type12X[i] / Level.unitW - 1) * cellSize;
                }

                rectBuffer[1] = cellBounds[1] + (Level.type12Y[i] / Level.unitH - 1) * cellSize;

                boardLayer.setRect(spriteIndex, rectBuffer, 14064709);

                spriteIndex++;
            }
        }

        if (LevelCounts.countType5 != 0) {
            rectBuffer[3] = cellSize * 2;

            for (int i = 0; i < LevelCounts.countType5; i++) {
                rectBuffer[0] = cellBounds[0] + Level.type5X[i] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type5Y[i] / Level.unitH - 2) * cellSize;

                if (Level.type5Flag[i] == 0) {
                    boardLayer.setRect(spriteIndex, rectBuffer, 11362790);
                } else {
                    boardLayer.setRect(spriteIndex, rectBuffer, 11362790);
                }

                spriteIndex++;
            }
            rectBuffer[3] = cellSize;
        }

        if (LevelCounts.countType14 != 0) {
            for (int i = 0; i < LevelCounts.countType14; i++) {
                rectBuffer[0] = cellBounds[0] + Level.type14X[i] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type14Y[i] / Level.unitH - 1) * cellSize;

                switch (Level.type14Kind[i]) {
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

        if (LevelCounts.countType17 != 0) {
            for (int i = 0; i < LevelCounts.countType17; i++) {
                rectBuffer[0] = cellBounds[0] + Level.type17X[i] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type17Y[i] / Level.unitH - 1) * cellSize;

                boardLayer.setRect(spriteIndex, rectBuffer, 16748544);
                spriteIndex++;
            }
        }
    }

    private void buildOverlay() {
        overlayIndex = spriteIndex;

        rectBuffer[2] = cellSize;
        rectBuffer[3] = cellSize;

        if (LevelCounts.countType6 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int i = 0; i < LevelCounts.countType6; i++) {
                rectBuffer[0] = cellBounds[0] + Level.type6X[i] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type6Y[i] / Level.unitH - 2) * cellSize;
                if (Level.type6Value[i] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType16 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < LevelCounts.countType16; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type16X[k] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type16Y[k] / Level.unitH - 2) * cellSize;
                if (Level.type16Value[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType8 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < LevelCounts.countType8; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type8X[k] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + Level.type8Y[k] / Level.unitH * cellSize;

                if (Level.type8Value[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType4 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < LevelCounts.countType4; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type4X[k] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type4Y[k] / Level.unitH - 2) * cellSize;
                if (Level.type4Value[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType11 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < LevelCounts.countType11; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type11X[k] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + Level.type11Y[k] / Level.unitH * cellSize;
                if (Level.type11Value[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType3 != 0) {
            rectBuffer[3] = cellSize * 2;
            for (int k = 0; k < LevelCounts.countType3; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type3X[k] / Level.unitW * cellSize;
                rectBuffer[1] = cellBounds[1] + (Level.type3Y[k] / Level.unitH - 2) * cellSize;
                if (Level.type3Value[k] > 0) {
                    boardLayer.setRect(overlayIndex, rectBuffer, 8421504);
                } else {
                    boardLayer.setRect(overlayIndex, rectBuffer, 0);
                }
                overlayIndex++;
            }
        }

        if (LevelCounts.countType2 != 0) {
            rectBuffer[3] = cellSize;
            for (int k = 0; k < LevelCounts.countType2; k++) {
                rectBuffer[0] = cellBounds[0] + Level.type2X[k] / Level.unitW * cellSize;

                if (Level.type2Flag[k]) {
                    rectBuffer[1] = cellBounds[1] + (Level.type2Y[k] / Level.unitH - 2) * cellSize;
                } else {
                    rectBuffer[1] = cellBounds[1] + (Level.type2Y[k] / Level.unitH - 1) * cellSize;
                }

                switch (Level.type2Kind[k]) {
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

        if (ItemData.count != 0) {
            for (int k = 0; k < ItemData.count; k++) {
                rectBuffer[0] = cellBounds[0] + ItemData.itemX[k] / Level.unitW * cellSize + 1;
                rectBuffer[1] = cellBounds[1] + (ItemData.itemY[k] / Level.unitH - 1) * cellSize + 1;
                // used items are drawn with zero size
                if (!ItemData.itemUsed[k]) {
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
        if (Level.goalIndex != -1) {
            rectBuffer[0] = cellBounds[0] + Level.goalX / Level.unitW * cellSize + 1;
            rectBuffer[1] = cellBounds[1] + Level.goalY / Level.unitH * cellSize + 1;
            rectBuffer[2] = (Level.goalWidth / Level.unitW + 1) * cellSize;
            rectBuffer[3] = 2;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            rectBuffer[0] = cellBounds[0] + Level.goalX / Level.unitW * cellSize + 1 + rectBuffer[2] - 2;
            rectBuffer[1] = cellBounds[1] + Level.goalY / Level.unitH * cellSize + 1;
            rectBuffer[2] = 2;
            rectBuffer[3] = (Level.goalHeight / Level.unitH + 1) * cellSize;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            rectBuffer[0] = cellBounds[0] + Level.goalX / Level.unitW * cellSize + 1;
            rectBuffer[1] = cellBounds[1] + Level.goalY / Level.unitH * cellSize + 1;
            rectBuffer[2] = 2;
            rectBuffer[3] = (Level.goalHeight / Level.unitH + 1) * cellSize;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;

            rectBuffer[0] = cellBounds[0] + Level.goalX / Level.unitW * cellSize + 1;
            rectBuffer[1] = cellBounds[1] + Level.goalY / Level.unitH * cellSize + 1 + rectBuffer[3] - 2;
            rectBuffer[2] = (Level.goalWidth / Level.unitW + 1) * cellSize;
            rectBuffer[3] = 2;
            boardLayer.setRect(overlayIndex, rectBuffer, 16777110);
            overlayIndex++;
        }
    }

    private void handleSelection() {
        if (KeyInput.keys.isHeld(17)) {
            menuBox.moveUp();
        } else if (KeyInput.keys.isHeld(14)) {
            menuBox.moveDown();
        } else if (KeyInput.keys.isHeld(12)) {
            Game.instance.hideDialog();

            menuMode = 0;
            phase = 2;
        } else if (keyState.isHeld(18)) {
            switch (menuBox.getSelected()) {
                case 14: // resume
                    Game.instance.hideDialog();
                    menuMode = 0;
                    phase = 2;
                    break;
                case 31: // restart
                    Game.instance.hideDialog();
                    renderer.startLevel();
                    setLevelLabels();
                    menuMode = 0;
                    phase = 2;
                    break;
                case 42:
                    menuMode = 0;
                    Game.screenManager.showScreen((short) 10);
                    break;
                default:
                    break;
            }
        }
    }

    private void computeStage() {
        if (GameData.volumeLevel < stageBreakA) {
            stageGroup = 1;
            stageNumber = GameData.volumeLevel + 1;
            if (GameData.volumeLevel > levelBreakA) {
                stageNumber--;
            }
        } else if (GameData.volumeLevel < stageBreakB) {
            stageGroup = 2;
            stageNumber = GameData.volumeLevel - stageBreakA + 1;
            if (GameData.volumeLevel > levelBreakB) {
                stageNumber--;
            }
        } else if (GameData.volumeLevel < stageBreakC) {
            stageGroup = 3;
            stageNumber = GameData.volumeLevel - stageBreakB + 1;
            if (GameData.volumeLevel > levelBreakC) {
                stageNumber--;
            }
        } else if (GameData.volumeLevel < stageBreakD) {
            stageGroup = 4;
            stageNumber = GameData.volumeLevel - stageBreakC + 1;
            if (GameData.volumeLevel > levelBreakD) {
                stageNumber--;
            }
        }
    }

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
            rewardLabels.setLabel(0, texts.get(32));
            rewardLabels.setLabel(1, new StringBuffer().append(Animator.roundStars).toString());
        } else {
            rewardLabels.setLabel(0, texts.get(12));
            rewardLabels.setLabel(1, new StringBuffer().append(Animator.roundStars).append("/3").toString());
        }

        rewardLabels.setLabel(2, new StringBuffer().append(Animator.starsEarned).append("/3").toString());
        rewardLabels.setLabel(3, new StringBuffer().append(PlayerInfo.bestMinutes).append(":").append(PlayerInfo.bestSeconds).toString());
        rewardLabels.setLabel(4, new StringBuffer("x ").append(Animator.coinsGained).toString());
        rewardLabels.setLabel(5, new StringBuffer().append(Animator.gemsGained).toString());
    }

    private void applyRewards() {
        if (Animator.roundStars >= 3) {
            if (GameData.levelBestTime[GameData.volumeLevel] <= PlayerInfo.timeLimit && GameData.levelBestTime[GameData.volumeLevel] >= 0) {
                GameData.levelBestTime[GameData.volumeLevel] = GameData.levelBestTime[GameData.volumeLevel];
            } else {
                GameData.levelBestTime[GameData.volumeLevel] = PlayerInfo.timeLimit;
            }
        }

        if (GameData.levelStars[GameData.volumeLevel] < Animator.starsEarned) {
            GameData.levelStars[GameData.volumeLevel] = Animator.starsEarned;
        }

        GameData.score += Animator.coinsGained;
        if (GameData.score >= 99) {
            GameData.score = 99;
        }

        GameData.bestScore += Animator.gemsGained;

        GameData.recomputeTotalStars();

        stage.saveLevels();
        stage.saveProgress();
        stage.saveOptions();
    }

    private void handleResult() {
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

    public void createTimer() {
        timerLayer = new CommandSet();

        timerLayer.allocate(2);

        timerLayer.reserveRects(1);
        timerLayer.setType(0);
        timerLayer.setPinned(true);

        // hud timer frame
        timerLayer.addSprite(5121, 5120, 0, 88, 110);

        timerLayer.setDepth(50);

        timerLayer.setVisible(true);

        addLayer(timerLayer);
    }

    public void toggleTimer() {
        if (timerLayer.isVisible()) {
            timerLayer.setVisible(false);
        } else {
            timerLayer.setVisible(true);
        }
    }

    public void selectAction(int action) {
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

    private int applyItem() {
        if (chosenIndex != -1) {
            switch (LevelFlags.spriteKind[chosenIndex]) {
                case 23:
                    bounds = choiceLayer.getBounds(0, 8);
                    choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                    bounds = choiceLayer.getBounds(0, 6);
                    choiceLayer.setSprite(3, 6149, 6145, 1, bounds[0], bounds[1]);

                    bounds = choiceLayer.getBounds(0, 1);
                    switch (LevelFlags.spriteParam[chosenIndex]) {
                        case 102:
                            choiceLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            if (GameData.saveVersion == 1) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 103:
                            choiceLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            if (GameData.saveVersion == 2) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 104:
                            choiceLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            if (GameData.saveVersion == 3) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        case 105:
                            choiceLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            if (GameData.saveVersion == 4) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            }
                            break;
                        default:
                            choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            break;
                    }

                    costLabels.setLabel(0, texts.get(46));
                    costLabels.setLabel(1, new StringBuffer("x ").append(Game.items.getCount(LevelFlags.spriteParam[chosenIndex])).toString());
                    costLabels.setLabel(2, "");

                    choiceLayer.setVisible(true);
                    costLabels.setVisible(true);
                    return 0;
                case 26:
                    rowLayer.setVisible(true);
                    extraLabels.setVisible(true);
                    return 2;
                default:
                    switch (LevelFlags.spriteParam[chosenIndex]) {
                        default:
                            break;
                        case 2:
                            if (GameData.soundEnabled) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = choiceLayer.getBounds(0, 6);
                                choiceLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = choiceLayer.getBounds(0, 1);
                                choiceLayer.setSprite(4, 6149, 6145, 4, bounds[0], bounds[1]);

                                costLabels.setLabel(0, texts.get(47));
                                costLabels.setLabel(1, "");
                                costLabels.setLabel(2, "+30s");

                                choiceLayer.setVisible(true);
                                costLabels.setVisible(true);

                                return 1;
                            }
                            bounds = choiceLayer.getBounds(0, 8);
                            choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = choiceLayer.getBounds(0, 6);
                            choiceLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            bounds = choiceLayer.getBounds(0, 1);
                            choiceLayer.setSprite(4, 6149, 6145, 4, bounds[0], bounds[1]);

                            costLabels.setLabel(0, texts.get(46));
                            costLabels.setLabel(1, "- 10");
                            costLabels.setLabel(2, "+30s");

                            choiceLayer.setVisible(true);
                            costLabels.setVisible(true);

                            return 0;
                        case 3:
                            if (GameData.musicEnabled) {
                                bounds = choiceLayer.getBounds(0, 8);
                                choiceLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = choiceLayer.getBounds(0, 6);
                                choiceLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = choiceLayer.getBounds(0, 1);
                                choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);

                                costLabels.setLabel(0, texts.get(48));
                                costLabels.setLabel(1, "");
                                costLabels.setLabel(2, "+ 5");

                                choiceLayer.setVisible(true);
                                costLabels.setVisible(true);
                                return 1;
                            }

                            bounds = choiceLayer.getBounds(0, 8);
                            choiceLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = choiceLayer.getBounds(0, 6);
                            choiceLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            bounds = choiceLayer.getBounds(0, 1);
                            choiceLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);

                            costLabels.setLabel(0, texts.get(46));
                            costLabels.setLabel(1, "- 99");
                            costLabels.setLabel(2, "+ 5");

                            choiceLayer.setVisible(true);
                            costLabels.setVisible(true);

                            return 0;
                        case 4:
                            if (GameData.vibrationEnabled) {
                                bounds = confirmLayer.getBounds(0, 8);
                                confirmLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);
                                bounds = confirmLayer.getBounds(0, 6);
                                confirmLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                rewardLabels.setLabel(0, texts.get(49));
                                if (Game.levelId == 1098) {
                                    rewardLabels.setLabel(1, texts.get(71));
                                }

                                rewardLabels.setLabel(2, "");

                                confirmLayer.setVisible(true);
                                rewardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = confirmLayer.getBounds(0, 8);
                            confirmLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = confirmLayer.getBounds(0, 6);
                            confirmLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            rewardLabels.setLabel(0, texts.get(46));
                            rewardLabels.setLabel(1, "");
                            rewardLabels.setLabel(2, "- 10");

                            confirmLayer.setVisible(true);
                            rewardLabels.setVisible(true);

                            return 0;
                        case 5:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.unlockedWorlds[0]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 6:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.unlockedWorlds[1]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 7:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.unlockedWorlds[2]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 8:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.unlockedWorlds[3]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 9:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);
                            if (GameData.unlockedWorlds[4]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 10:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);
                            if (GameData.unlockedWorlds[5]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 11:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.clearedWorlds[0]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(44));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(44));
                            boardLabels.setLabel(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 12:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.clearedWorlds[1]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(45));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);

                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(45));
                            boardLabels.setLabel(1, "- 3");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 13:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.clearedWorlds[2]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(45));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(45));
                            boardLabels.setLabel(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 14:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.clearedWorlds[3]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(45));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(45));
                            boardLabels.setLabel(1, "- 5");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);

                            return 0;
                        case 15:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            if (GameData.clearedWorlds[4]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(45));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(45));
                            boardLabels.setLabel(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 16:
                            bounds = boardLayer.getBounds(0, 1);
                            boardLayer.setSprite(4, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 2);
                            boardLayer.setSprite(5, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);
                            if (GameData.clearedWorlds[5]) {
                                bounds = boardLayer.getBounds(0, 8);
                                boardLayer.setSprite(2, 6149, 6145, 0, bounds[0], bounds[1]);

                                bounds = boardLayer.getBounds(0, 6);
                                boardLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);

                                boardLabels.setLabel(0, texts.get(45));
                                boardLabels.setLabel(1, "");

                                boardLayer.setVisible(true);
                                boardLabels.setVisible(true);
                                return 1;
                            }
                            bounds = boardLayer.getBounds(0, 8);
                            boardLayer.setSprite(2, 6149, 6145, 12, bounds[0], bounds[1]);
                            bounds = boardLayer.getBounds(0, 6);
                            boardLayer.setSprite(3, 6149, 6145, 2, bounds[0], bounds[1]);

                            boardLabels.setLabel(0, texts.get(45));
                            boardLabels.setLabel(1, "- 7");

                            boardLayer.setVisible(true);
                            boardLabels.setVisible(true);
                            return 0;
                        case 17:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 1, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 6149, 6145, 0, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 6149, 6145, 0, bounds[0], bounds[1]);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(36)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 18:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 2, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(37)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 19:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 3, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(38)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 20:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 4, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 2058, 2052, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 2057, 2051, 6, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3] - Level.unitH);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(39)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);

                            return 0;
                        case 21:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 5, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 2054, 2048, 1, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 2056, 2050, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(40)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                        case 22:
                            bounds = itemLayer.getBounds(0, 1);
                            itemLayer.setSprite(2, 6150, 6146, 6, bounds[0], bounds[1]);
                            bounds = itemLayer.getBounds(0, 2);
                            itemLayer.setSprite(3, 2059, 2053, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);
                            bounds = itemLayer.getBounds(0, 3);
                            itemLayer.setSprite(4, 2055, 2049, 0, bounds[0] + bounds[2] / 2 - Level.unitW / 2, bounds[1] + bounds[3]);

                            itemLabels.setLabel(0, new StringBuffer().append(texts.get(43)).append("/").append(texts.get(18)).toString());
                            itemLabels.setLabel(1, new StringBuffer().append(texts.get(41)).toString());

                            itemLayer.setVisible(true);
                            itemLabels.setVisible(true);
                            return 0;
                    }
                    break;
            }
        }
        return -1;
    }

    private void resetLabels() {
        choiceLayer.setVisible(false);
        costLabels.setVisible(false);
        confirmLayer.setVisible(false);

        rewardLabels.setVisible(false);
        itemLayer.setVisible(false);
        itemLabels.setVisible(false);

        boardLayer.setVisible(false);
        boardLabels.setVisible(false);

        if (rowLayer != null) {
            rowLayer.setVisible(false);
            extraLabels.setVisible(false);
        }

        if (endLayer != null) {
            endLayer.setVisible(false);
            textPanel.setVisible(false);
        }

        chosenIndex = -1;

        phase = 7;

        bounds = mainLayer.getBounds(3, 1);
        infoLabels.placeLabel(2, new StringBuffer().append(GameData.bestScore).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
        infoLabels.setAlign(2, 2);

        bounds = mainLayer.getBounds(4, 1);
        infoLabels.placeLabel(3, new StringBuffer().append(GameData.score).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
        infoLabels.setAlign(3, 2);

        bounds = mainLayer.getBounds(5, 1);
        infoLabels.placeLabel(4, new StringBuffer().append(GameData.totalStars).toString(), bounds[0], bounds[1], bounds[2], bounds[3]);
        infoLabels.setAlign(4, 2);
    }

    public void handleEndMenu() {
        if (KeyInput.keys.wasPressed(17)) {
            textPanel.scrollUp();
        } else if (KeyInput.keys.wasPressed(14)) {
            textPanel.scrollDown();
        }
        if (KeyInput.keys.wasPressed(18)) {
            switch (textPanel.getSelected()) {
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

                    ready = true;
                    break;
                default:
                    break;
            }
        }
    }

    public void startNextRound() {
        if (!LevelFlags.loaded && menuMode != 1 && phase == 2) {
            Game.instance.pauseDialog();

            menuMode = 1;
            phase = 3;
            applyMenuMode();
            busy = false;
        }
    }
}
