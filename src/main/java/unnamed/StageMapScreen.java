/*
 * Runs the stage map screen. Over several load calls it builds an overlay of map units, a cursor,
 * status rows and a text panel showing the current node's label, best time, stars and totals. It
 * then lets the player move between levels along an adjacency table. The static currentNode and
 * world keep their values across instances and are copied to and from GameData.currentLevel. world
 * selects both the art keys and the offsets that turn slot records into level ids. While
 * GameData.nextNodePending is set, update skips input; once openNextNode has uncovered the next
 * level and the reveal animation on unit 5 has finished, movement becomes possible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StageMapScreen extends BaseScreen
{

    private int[][] adjacency; // [levelId][direction] -> connected level id, -1 exit, -5 blocked
    /**
     * Static, so it keeps its value across instances; both constructors reload it from
     * GameData.currentLevel, and handleInput writes it back before restarting or leaving.
     */
    public static int currentNode;
    /**
     * Index of the highest level whose GameData.levelUnlocked flag is cleared; openNextNode moves
     * it forward by one and clears the flag at the new index.
     */
    private int highlightNode;
    /**
     * Static world selector; it indexes worldFrameKeys and worldDataKeys and picks the offsets
     * used in regionOffset, loadPhaseTwo and updateInfoPanel.
     */
    public static int world;
    private int prevChoice, prevChoiceAlt;
    //UI rows
    private int infoRowBase;
    private int headerRowBase;
    private int entryRowBase;
    //params
    public final int sectionStartA = 8;
    public final int sectionStartB = 13;
    public final int sectionStartC = 22;
    public final int sectionStartD = 27;
    /**
     * First level ids of worlds 2, 3 and 4; loadPhaseTwo subtracts them to number levels within a
     * world, e.g. node 14 in world 2 gives 14 + 1 - 11 = 4.
     */
    public final int regionSizeA = 11;
    public final int regionSizeB = 19;
    public final int regionSizeC = 25;
    public final int regionSizeD = 29;
    /**
     * Entry k of worldFrameKeys is always passed together with entry k of worldDataKeys, so the
     * two arrays must stay the same length and order.
     */
    private int[] worldFrameKeys = {0x4808, 0x4809, 0x480b, 0x480a, 0x480c, 0x480d};
    private int[] worldDataKeys = {0x4800, 0x4801, 0x4803, 0x4802, 0x4804, 0x4805};

    /**
     * Takes over a pending level opening from the previous screen.
     */
    public StageMapScreen()
    {
        // connectivity matrix: level -> 4 directions (-5 blocked, -1 entrance/exit, otherwise target level)
        adjacency = new int[][] {{-5, -1, -5, 1}, {-5, -5, 0, 2}, {3, -5, 1, -5}, {-5, -5, 4, 2}, {5, -5, -5, 3}, {6, 4, -5, -5}, {-5, 5, -5, 7}, {8, 9, 6, -5}, {-5, 7, -5, -5}, {7, -5, -5, 10}, {11, -5, 9, -5}, {12, 10, -5, -5}, {14, 11, 13, -5}, {-5, -5, -5, 12}, {15, 12, -5, -5}, {-5, 14, -5, 16}, {17, -5, 15, -5}, {-5, 16, 18, -5}, {-5, -5, 19, 17}, {-5, 20, -5, 18}, {19, -5, 21, -5}, {23, 20, 22, -5}, {-5, -5, -5, 21}, {-5, 21, 24, -5}, {25, -5, -5, 23}, {26, 24, -5, -5}, {28, 25, 27, -5}, {-5, -5, -5, 26}, {-5, 26, -5, -5}};
        // find the last level whose flag is cleared
        for(int i = 0; i < 29; i++)
            if(!GameData.levelUnlocked[i])
                highlightNode = i;
        // Cursor start comes from the saved current level, not from highlightNode.
        currentNode = GameData.currentLevel;

        if(GameData.nextNodePending)
        {
            // These four nodes each lead to a dead-end branch (7 to 8, 12 to 13, 21 to 22, 26 to
            // 27, per adjacency); the branch node is opened here and loadPhaseTwo's openNextNode
            // then opens the one after. Example: highlightNode 7 becomes 8 and flag 8 is cleared,
            // then openNextNode opens 9.
            if(highlightNode == 7 || highlightNode == 12 || highlightNode == 21 || highlightNode == 26)
            {
                highlightNode++;
                GameData.levelUnlocked[highlightNode] = false;
            }
        }

    }

    /**
     * Same table and highlight search as the default constructor, but world is forced to 0 and a
     * pending opening is not checked here.
     */
    public StageMapScreen(int direction)
    {
        // connectivity matrix: level -> 4 directions
        adjacency = new int[][] {{-5, -1, -5, 1}, {-5, -5, 0, 2}, {3, -5, 1, -5}, {-5, -5, 4, 2}, {5, -5, -5, 3}, {6, 4, -5, -5}, {-5, 5, -5, 7}, {8, 9, 6, -5}, {-5, 7, -5, -5}, {7, -5, -5, 10}, {11, -5, 9, -5}, {12, 10, -5, -5}, {14, 11, 13, -5}, {-5, -5, -5, 12}, {15, 12, -5, -5}, {-5, 14, -5, 16}, {17, -5, 15, -5}, {-5, 16, 18, -5}, {-5, -5, 19, 17}, {-5, 20, -5, 18}, {19, -5, 21, -5}, {23, 20, 22, -5}, {-5, -5, -5, 21}, {-5, 21, 24, -5}, {25, -5, -5, 23}, {26, 24, -5, -5}, {28, 25, 27, -5}, {-5, -5, -5, 26}, {-5, 26, -5, -5}};
        // find the last level whose flag is cleared
        for(int i = 0; i < 29; i++)
            if(!GameData.levelUnlocked[i])
                highlightNode = i;
        world = 0;
        currentNode = GameData.currentLevel;
    }

    /**
     * Performs one build step per call. Case 0 jumps to 8 and every other case decrements, so
     * steps run 8, 7, 6, 5, 4, 3, 2, 1. Units end up at indices 0–3 (map pieces), 4 (cursor), 5
     * (reveal sprite), 6–9 (partner world pieces), then the info, header and entry rows.
     */
    public void loadPhaseOne()
    {
        // initProgress machine
        switch(initProgress)
        {
        case 0:  // create the command set
            overlayPanel = new CommandSet();
            overlayPanel.init(20);
            // The next call runs case 8, so units are appended in descending case order.
            initProgress = 8;
            prevChoice = -1;
            prevChoiceAlt = -1;
            break;

        // Registered last, after every unit and rect exists.
        case 1:  // register the command set
            add(overlayPanel);
            initProgress--;
            break;

        case 2:  // region header & top status
            // Header units are appended after the info row, so headerRowBase is taken from the
            // current count.
            headerRowBase = overlayPanel.getCount();
            overlayPanel.addUnit(0x1804, 0x1800, 7, 88, 220);
            bounds = overlayPanel.getRect(headerRowBase + 0, 0);
            // Each header unit is placed at the top-left of the matching rect of the header frame.
            overlayPanel.addUnit(0x1805, 0x1801, 1, bounds[0], bounds[1]);
            bounds = overlayPanel.getRect(headerRowBase + 0, 1);
            overlayPanel.addUnit(0x1805, 0x1801, 2, bounds[0], bounds[1]);
            bounds = overlayPanel.getRect(headerRowBase + 0, 2);
            overlayPanel.addUnit(0x1805, 0x1801, 3, bounds[0], bounds[1]);

            // star slots
            entryRowBase = overlayPanel.getCount();
            // Reuses unit 0's offset as the anchor for the world entry unit.
            overlayPanel.addUnit(worldFrameKeys[world], worldDataKeys[world], 4, overlayPanel.getOffsetX(0), overlayPanel.getOffsetY(0));
            for(int i = 0; i < 4; i++)
            {
                bounds = overlayPanel.getRect(entryRowBase, i);

                // Skips rects with zero width or height; each other rect gets a sprite at its
                // centre. Frame 4 is set on it when the listed level's flag for this world is set.
                if(bounds[2] != 0 && bounds[3] != 0)
                {
                    overlayPanel.addSprite(0x3001, 0x3000, i, bounds[0] + bounds[2] / 2, bounds[1] + bounds[3] / 2);
                    switch(world)
                    {
                    case 0:
                        if(i == 0 && GameData.levelUnlocked[11] == true)
                            overlayPanel.setFrame(overlayPanel.getCount() - 1, 4);
                        break;
                    case 2:
                        if(i == 2 && GameData.levelUnlocked[19] == true)
                            overlayPanel.setFrame(overlayPanel.getCount() - 1, 4);
                        break;
                    case 3:
                        if(i == 0 && GameData.levelUnlocked[25] == true)
                            overlayPanel.setFrame(overlayPanel.getCount() - 1, 4);
                        break;
                    }
                }
            }

            initProgress--;
            break;

        case 3:  // info panel entries
            // infoRowBase lands at 10 here, after the ten units from cases 8 to 5.
            infoRowBase = overlayPanel.getCount();
            overlayPanel.addUnit(0x1804, 0x1800, 6, 88, 0);
            bounds = overlayPanel.getRect(infoRowBase, 4);
            overlayPanel.addUnit(0x1805, 0x1801, 4, bounds[0], bounds[1]);
            bounds = overlayPanel.getRect(infoRowBase, 5);
            overlayPanel.addUnit(0x1805, 0x1801, 5, bounds[0], bounds[1]);
            initProgress--;
            break;

        // Works only on the ten units present so far; rows 4 and 5 (cursor and reveal sprite) have
        // no slots and are skipped. rowCounts keeps each row's slot count for the second pass.
        case 4:  // compute total slots and add each slot entry to overlayPanel
            int rows = overlayPanel.getCount();
            int[] rowCounts = new int[rows];
            int totalLevels = 0;
            for(int rowIdx = 0; rowIdx < rowCounts.length; rowIdx++)
            {
                // skip
                if(rowIdx == 4 || rowIdx == 5)
                    continue;
                rowCounts[rowIdx] = overlayPanel.getSize(rowIdx);
                totalLevels += rowCounts[rowIdx];
            }
            // One rect is allocated per slot; entryIdx below assigns them in row-then-slot order,
            // which openNextNode repeats to find the same rect.
            overlayPanel.allocRects(totalLevels);

            int entryIdx = 0;
            int rowIdx = 0;
            while(rowIdx < overlayPanel.getCount())
            {
                if(!(rowIdx != 4 && rowIdx != 5))
                {
                    rowIdx++;
                    continue;
                }
                // group
                int[] slotData = overlayPanel.getRects(rowIdx);
                int count = rowCounts[rowIdx];
                int pos = 0;
                while(pos < count)
                {
                    // extract
                    for(int i = 0; i < 5; ++i)
                        bounds[i] = slotData[i + pos * 5];
                    // level id
                    int worldOffset = regionOffset(rowIdx);
                    // The else binds to the inner if, so only slots whose flag is set get a rect.
                    // Rows 2, 3, 8 and 9 use 0xffffff; rows 0, 1, 6 and 7 use 0x7f7f7f. Example:
                    // row 7 gives (7 - 2) % 4 = 1, so grey.
                    if(GameData.levelUnlocked[bounds[4] + worldOffset])
                        if(rowIdx >= 2 && (rowIdx <= 4 || (rowIdx - 2) % 4 >= 2))
                            overlayPanel.setRect(entryIdx, bounds, 0xffffff);
                        else
                            overlayPanel.setRect(entryIdx, bounds, 0x7f7f7f);
                    // Incremented even when no rect is set, so indices stay aligned with
                    // allocRects.
                    entryIdx++;
                    pos++;
                }
                // next group
                rowIdx++;
            }
            initProgress--;
            break;

        case 5:  // center selected slot on screen and bind it to the input handler
        {
            // Indexed by world to pick the partner world's art for the second set of map pieces.
            int[] index = {3, 2, 5, 4, 3, 2};
            int displayY;
            int recHeight = overlayPanel.getHeight(0);
            // Height of unit 0 is used for both the horizontal centring and the vertical stacking.
            int displayX = (176 - recHeight) / 2;
            displayY = 20;

            switch(world)
            {
            case 0:
            case 1:
            case 2:
            case 3:
                // Worlds 0–3 put their own pieces below and the partner above. If both fit around
                // the middle with a 20-pixel margin, they meet at 110; otherwise they are pinned
                // to the bottom. Example: recHeight 80 gives (80 + 20) * 2 = 200 <= 220, so y =
                // 110 and 30.
                for(int i = 0; i < 4; ++i)
                    if(220 >= (recHeight + displayY) * 2)
                    {
                        overlayPanel.moveUnit(i, displayX, 110);
                        overlayPanel.addUnit(worldFrameKeys[index[world]], worldDataKeys[index[world]], i, displayX, 110 - recHeight);
                    }
                    else
                    {
                        overlayPanel.moveUnit(i, displayX, 220 - displayY - recHeight);
                        overlayPanel.addUnit(worldFrameKeys[index[world]], worldDataKeys[index[world]], i, displayX, 220 - displayY - recHeight * 2);
                    }
                break;
            case 4:
            case 5:
                // Worlds 4 and 5 mirror the layout: own pieces above, partner below.
                for(int i = 0; i < 4; ++i)
                    if(220 >= (recHeight + displayY) * 2)
                    {
                        overlayPanel.moveUnit(i, displayX, 110 - recHeight);
                        overlayPanel.addUnit(worldFrameKeys[index[world]], worldDataKeys[index[world]], i, displayX, 110);
                    }
                    else
                    {
                        overlayPanel.moveUnit(i, displayX, displayY);
                        overlayPanel.addUnit(worldFrameKeys[index[world]], worldDataKeys[index[world]], i, displayX, displayY + recHeight);
                    }
                break;
            }
        }
        // Still part of case 5. Converts currentNode to a slot within row 0 by subtracting the
        // first id of its world. Example: node 21 uses rect 21 - 19 = 2.
        if(currentNode >= 29)
            bounds = overlayPanel.getRect(0, currentNode - 29);
        else if(currentNode >= 25)
            bounds = overlayPanel.getRect(0, currentNode - 25);
        else if(currentNode >= 19)
            bounds = overlayPanel.getRect(0, currentNode - 19);
        else if(currentNode >= 11)
            bounds = overlayPanel.getRect(0, currentNode - 11);
        else
            bounds = overlayPanel.getRect(0, currentNode);
        // The cursor (unit 4) sits at the bottom centre of the node's rect.
        overlayPanel.moveUnit(4, bounds[0] + bounds[2] / 2, bounds[1] + bounds[3]);
        initProgress--;
        break;

        case 6:
            // Unit 5; its frame index gates input in handleInput.
            overlayPanel.addSprite(0x480f, 0x4807, 1, 0, 0);
            initProgress--;
            break;

        case 7:
            // Unit 4, the cursor moved by case 5 and handleInput.
            overlayPanel.addSprite(0x480e, 0x4806, 0, 0, 0);
            initProgress--;
            break;

        case 8:
            // Units 0–3, all with the current world's art; case 5 positions them.
            for(int i = 0; i < 4; i++)
                overlayPanel.addUnit(worldFrameKeys[world], worldDataKeys[world], i, 0, 0);
            initProgress--;
            break;
        }
    }

    public void paint(Graphics graphics)
    {}

    public void loadPhaseThree()
    {}

    /**
     * Needs overlayPanel fully built, since it reads rects from the info and header rows. Adds
     * seven items: label, world-level text, best time, stars, gems, coins and total stars.
     */
    public void loadPhaseTwo()
    {
        int level = 0;
        int worldNumber = 0;
        sidePanel = new TextPainter();
        sidePanel.allocate(7);
        // section labels
        bounds = overlayPanel.getRect(infoRowBase, 0);
        sidePanel.addItem(strings.get(33), bounds[0], bounds[1], bounds[2], bounds[3]);
        bounds = overlayPanel.getRect(infoRowBase, 1);
        switch(world)
        {
        case 0:
            worldNumber = 1;
            // Worlds 1 and 5 match no case and show "0 - 0" until updateInfoPanel overwrites item
            // 1.
            level = currentNode + 1;
            break;
        case 2:
            worldNumber = 2;
            level = currentNode + 1 - regionSizeA;
            break;
        case 3:
            worldNumber = 3;
            level = currentNode + 1 - regionSizeB;
            break;
        case 4:
            worldNumber = 4;
            level = currentNode + 1 - regionSizeC;
            break;
        }
        sidePanel.addItem(worldNumber + " - " + level, bounds[0], bounds[1], bounds[2], bounds[3]);

        bounds = overlayPanel.getRect(infoRowBase, 2);
        // -1 means no recorded time. Otherwise the value is split as seconds: 125 becomes "2:05",
        // 120 becomes "2:00".
        int bestTime = GameData.levelBestTime[currentNode];
        if(bestTime == -1)
            sidePanel.addItem("--:--", bounds[0], bounds[1], bounds[2], bounds[3]);
        else
        {
            int minutes = bestTime / 60;
            int seconds = bestTime % 60;
            String formatted = new String(minutes + ":");
            if(seconds == 0)
                formatted = formatted + "00";
            else if(seconds < 10)
                formatted = formatted + "0" + seconds;
            else
                formatted = formatted + seconds;
            sidePanel.addItem(formatted, bounds[0], bounds[1], bounds[2], bounds[3]);
        }
        bounds = overlayPanel.getRect(infoRowBase + 2, 1);
        sidePanel.addItem(GameData.levelStars[currentNode] + "/3", bounds[0], bounds[1], bounds[2], bounds[3]);

        bounds = overlayPanel.getRect(headerRowBase + 1, 1);
        sidePanel.addItem(GameData.gems + "", bounds[0], bounds[1], bounds[2], bounds[3]);
        // Each setFontBank call's first argument is the index of the item just added (4, 5, 6).
        sidePanel.setFontBank(4, 2);
        bounds = overlayPanel.getRect(headerRowBase + 2, 1);
        sidePanel.addItem(GameData.coins + "", bounds[0], bounds[1], bounds[2], bounds[3]);
        sidePanel.setFontBank(5, 2);
        bounds = overlayPanel.getRect(headerRowBase + 3, 1);
        sidePanel.addItem(GameData.totalStars + "", bounds[0], bounds[1], bounds[2], bounds[3]);
        sidePanel.setFontBank(6, 2);

        add(sidePanel);
        // Must follow add(sidePanel) and all seven addItem calls, because it rewrites items 1–3.
        updateInfoPanel();
        // Runs after the panel exists, so the reveal on unit 5 starts once loading finishes;
        // update keeps input off until the flag is cleared.
        if(GameData.nextNodePending)
            openNextNode();

    }

    public void restart()
    {
        // Flag is set before the base restart runs.
        GameController.redraw = true;
        super.restart();
    }

    // advance the highlighted node to the next level and clear its flag
    private void openNextNode()
    {
        // 29 levels exist (ids 0–28); at the last one the index is stepped back and nothing is
        // opened, though the pending flag is still cleared below.
        highlightNode++;
        if(highlightNode >= 29)
        {
            highlightNode--;
        }
        else
        {
            int rows = overlayPanel.getCount();
            // Walks rows in the same order as loadPhaseOne case 4, counting slots in totalLevels
            // so it reaches the same rect index entryIdx gave that slot.
            int[] rowCounts = new int[rows - 10];
            int totalLevels = 0;

            int rowIdx = 0;
            while(rowIdx < rowCounts.length)
            {
                // skip
                if(rowIdx == 4 || rowIdx == 5)
                {
                    rowIdx++;
                    continue;
                }
                rowCounts[rowIdx] = overlayPanel.getSize(rowIdx);
                int[] slotData = overlayPanel.getRects(rowIdx);
                int count = rowCounts[rowIdx];
                int pos = 0;
                while(pos < count)
                {
                    // extract
                    for(int i = 0; i < 5; ++i)
                        bounds[i] = slotData[i + pos * 5];
                    // level id
                    int worldOffset = regionOffset(rowIdx);
                    int levelId = bounds[4] + worldOffset;
                    // The matching slot's rect is collapsed to zero size with colour 0, which
                    // drops it from the set of coloured slots.
                    if(levelId == highlightNode)
                    {
                        // Only for rows 0 and 6 (and 10 by the same formula) is the reveal sprite
                        // moved to the slot's centre.
                        if(rowIdx < 1 || (rowIdx > 4 && (rowIdx - 2) % 4 < 1))
                            overlayPanel.moveUnit(5, bounds[0] + bounds[2] / 2, bounds[1] + bounds[3] / 2);
                        bounds[2] = 0;
                        bounds[3] = 0;
                        overlayPanel.setRect(totalLevels, bounds, 0);
                    }
                    // next entry
                    totalLevels++;
                    pos++;
                }

                // next group
                rowIdx++;
            }
            // Opening the first level of worlds 2, 3 or 4 switches the frame of the world entry
            // units.
            switch(highlightNode)
            {
            case 11:
                overlayPanel.setFrame(entryRowBase + 1, 0);
                break;
            case 19:
                overlayPanel.setFrame(entryRowBase + 2, 2);
                break;
            case 25:
                overlayPanel.setFrame(entryRowBase + 1, 0);
                break;
            }
            // Flag is cleared before saving, so the opened level is stored as reachable.
            GameData.levelUnlocked[highlightNode] = false;
            GameController.progress.saveLevels();
            // Restarts unit 5 at frame 0; handleInput waits for this animation to end before
            // switching it to frame 1 and allowing moves.
            overlayPanel.setFrame(5, 0);

        }
        GameData.nextNodePending = false;
    }

    /**
     * Returns the level id added to a slot's local id for a row. Rows below 4 hold this world's
     * slots and later rows the partner's. Example: world 3, row 2 gives 19, so local id 3 is level
     * 22. Unknown worlds give -1.
     */
    private int regionOffset(int rowIdx)
    {
        int worldOffset = -1;
        switch(world)
        {
        case 0:
            if(rowIdx < 4)
                worldOffset = 0;
            else
                worldOffset = 19;
            break;
        case 1:
            if(rowIdx < 4)
                worldOffset = 11;
            else
                worldOffset = 11;
            break;
        case 2:
            if(rowIdx < 4)
                worldOffset = 11;
            else if(rowIdx < 9)
                worldOffset = 29;
            else
                worldOffset = 11;
            break;
        case 3:
            if(rowIdx < 4)
                worldOffset = 19;
            else if(rowIdx < 9)
                worldOffset = 25;
            else
                worldOffset = 0;
            break;
        case 4:
            if(rowIdx < 4)
                worldOffset = 25;
            else
                worldOffset = 19;
            break;
        case 5:
            if(rowIdx < 4)
                worldOffset = 29;
            else
                worldOffset = 11;
            break;
        }
        return worldOffset;
    }

    // update the info panel for the current node
    private void updateInfoPanel()
    {
        int levelNumber = 0;
        int worldNumber = 0;
        boolean isBoss = false;

        // Nodes 8, 13, 22 and 27 are treated as boss nodes. Numbering skips them: world 0 node 9
        // shows 9, not 10; world 3 node 20 shows 21 - 19 = 2.
        switch(world)
        {
        case 0:
            worldNumber = 1;
            if(currentNode == 8)
                isBoss = true;
            else
                levelNumber = currentNode < 8 ? currentNode + 1 : currentNode;
            break;
        case 2:
            worldNumber = 2;
            if(currentNode == 13)
                isBoss = true;
            else
                levelNumber = (currentNode < 13 ? currentNode + 1 : currentNode) - 11;
            break;
        case 3:
            worldNumber = 3;
            if(currentNode == 22)
                isBoss = true;
            else
                levelNumber = (currentNode < 22 ? currentNode + 1 : currentNode) - 19;
            break;
        case 4:
            worldNumber = 4;
            if(currentNode == 27)
                isBoss = true;
            else
                levelNumber = (currentNode < 27 ? currentNode + 1 : currentNode) - 25;
            break;
        default:
            break;
        }
        // panel text
        if(isBoss)
        {
            // Boss nodes switch info frames and show only the world number, blanking time and
            // stars.
            overlayPanel.setFrame(infoRowBase + 1, 6);
            overlayPanel.setFrame(infoRowBase + 2, 0);
            sidePanel.setItem(1, String.valueOf(worldNumber));
            sidePanel.setItem(2, "");
            sidePanel.setItem(3, "");
        }
        else
        {
            // Normal nodes restore frames 4 and 5 and show "world - level", best time and stars.
            overlayPanel.setFrame(infoRowBase + 1, 4);
            overlayPanel.setFrame(infoRowBase + 2, 5);
            sidePanel.setItem(1, worldNumber + " - " + levelNumber);
            int bestTime = GameData.levelBestTime[currentNode];
            if(bestTime == -1)
                sidePanel.setItem(2, "--:--");
            else
            {
                int minutes = bestTime / 60;
                int seconds = bestTime % 60;
                String formatted = new String(minutes + ":");
                if(seconds == 0)
                    formatted = formatted + "00";
                else if(seconds < 10)
                    formatted = formatted + "0" + seconds;
                else
                    formatted = formatted + seconds;
                sidePanel.setItem(2, formatted);
            }
            sidePanel.setItem(3, GameData.levelStars[currentNode] + "/3");
        }

    }

    // handling input and initProgress transitions
    private void handleInput()
    {
        // Moves and selection are accepted only while unit 5 is on frame 1, which openNextNode
        // resets and the else branch below restores.
        if(overlayPanel.getFrameIndex(5) == 1)
        {
            int direction = 0;
            boolean valid = false;

            // Only one direction is read per update, in the order 14, 17, 15, 16, mapped to
            // adjacency columns 0–3.
            if(screenManager.isPressed(14))
            {
                direction = 0;
                valid = true;
            }
            else if(screenManager.isPressed(17))
            {
                direction = 1;
                valid = true;
            }
            else if(screenManager.isPressed(15))
            {
                direction = 2;
                valid = true;
            }
            else if(screenManager.isPressed(16))
            {
                direction = 3;
                valid = true;
            }
            move:
            {
                // A move needs either the -1 exit or a target level whose flag is cleared.
                if(valid && (adjacency[currentNode][direction] == -1 || adjacency[currentNode][direction] >= 0 && !GameData.levelUnlocked[adjacency[currentNode][direction]]))
                {
                    // crossing into another world leaves the screen; otherwise falls through to an ordinary move
                    switch(adjacency[currentNode][direction])
                    {
                    case -5:
                        break move;
                    case -1:
                        // -1 leaves the map for screen 1.
                        screenManager.setScreen((short) 1);
                        break move;
                    case 10:
                        if(currentNode == 11)
                        {
                            world = 0;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            // A world change rebuilds the screen rather than moving the cursor,
                            // since unit art and slot offsets depend on world.
                            restart();
                            break move;
                        }
                    case 11:
                        if(currentNode == 10)
                        {
                            world = 2;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            restart();
                            break move;
                        }
                    case 18:
                        if(currentNode == 19)
                        {
                            world = 2;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            restart();
                            break move;
                        }
                    case 19:
                        if(currentNode == 18)
                        {
                            world = 3;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            restart();
                            break move;
                        }
                    case 24:
                        if(currentNode == 25)
                        {
                            world = 3;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            restart();
                            break move;
                        }
                    case 25:
                        if(currentNode == 24)
                        {
                            world = 4;
                            GameData.currentLevel = adjacency[currentNode][direction];
                            currentNode = GameData.currentLevel;
                            restart();
                            break move;
                        }
                        break;
                    default:
                        break;
                    }
                    // Ordinary move inside the world: the saved level follows the cursor.
                    GameData.currentLevel = adjacency[currentNode][direction];
                    currentNode = GameData.currentLevel;
                    if(currentNode >= 29)
                        bounds = overlayPanel.getRect(0, currentNode - 29);
                    else if(currentNode >= 25)
                        bounds = overlayPanel.getRect(0, currentNode - 25);
                    else if(currentNode >= 19)
                        bounds = overlayPanel.getRect(0, currentNode - 19);
                    else if(currentNode >= 11)
                        bounds = overlayPanel.getRect(0, currentNode - 11);
                    else
                        bounds = overlayPanel.getRect(0, currentNode);
                    // Same placement as loadPhaseOne case 5: bottom centre of the node's slot in
                    // row 0.
                    overlayPanel.moveUnit(4, bounds[0] + bounds[2] / 2, bounds[1] + bounds[3]);
                    updateInfoPanel();
                }
            }
            // Checked after any move in the same update, so selection uses the node just moved to.
            if(screenManager.isPressed(18))
            {
                GameData.currentLevel = currentNode;
                screenManager.setScreen((short) 11);
            }
        }
        else if(overlayPanel.isAnimationDone(5))
        {
            // Re-enables input once the reveal or reset animation on unit 5 has finished.
            overlayPanel.setFrame(5, 1);
        }
    }

    public void update()
    {
        super.update();
        // Input is ignored while loading or while a level opening is still pending.
        if(!loading && GameData.nextNodePending == false)
            handleInput();
    }

}
