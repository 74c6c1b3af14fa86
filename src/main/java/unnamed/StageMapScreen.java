package unnamed;

import javax.microedition.lcdui.Graphics;

public class StageMapScreen extends BaseScreen
{

    private int[][] adjacency; // [levelId][direction] -> connected level id, -1 exit, -5 blocked
    public static int currentNode;
    private int highlightNode;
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
    public final int regionSizeA = 11;
    public final int regionSizeB = 19;
    public final int regionSizeC = 25;
    public final int regionSizeD = 29;
    private int[] cursorTilesA = {0x4808, 0x4809, 0x480b, 0x480a, 0x480c, 0x480d};
    private int[] cursorTilesB = {0x4800, 0x4801, 0x4803, 0x4802, 0x4804, 0x4805};

    public StageMapScreen()
    {
        // connectivity matrix: level -> 4 directions (-5 blocked, -1 entrance/exit, otherwise target level)
        int[][] adjacencyTable = {{-5, -1, -5, 1}, {-5, -5, 0, 2}, {3, -5, 1, -5}, {-5, -5, 4, 2}, {5, -5, -5, 3}, {6, 4, -5, -5}, {-5, 5, -5, 7}, {8, 9, 6, -5}, {-5, 7, -5, -5}, {7, -5, -5, 10}, {11, -5, 9, -5}, {12, 10, -5, -5}, {14, 11, 13, -5}, {-5, -5, -5, 12}, {15, 12, -5, -5}, {-5, 14, -5, 16}, {17, -5, 15, -5}, {-5, 16, 18, -5}, {-5, -5, 19, 17}, {-5, 20, -5, 18}, {19, -5, 21, -5}, {23, 20, 22, -5}, {-5, -5, -5, 21}, {-5, 21, 24, -5}, {25, -5, -5, 23}, {26, 24, -5, -5}, {28, 25, 27, -5}, {-5, -5, -5, 26}, {-5, 26, -5, -5}};
        adjacency = adjacencyTable;
        // find the last level whose flag is cleared
        for(int i = 0; i < 29; i++)
            if(!SaveStore.levelUnlocked[i])
                highlightNode = i;
        currentNode = SaveStore.volumeLevel;

        if(SaveStore.modified)
        {
            if(highlightNode == 7 || highlightNode == 12 || highlightNode == 21 || highlightNode == 26)
            {
                highlightNode++;
                SaveStore.levelUnlocked[highlightNode] = false;
            }
        }

    }

    public StageMapScreen(int direction)
    {
        // connectivity matrix: level -> 4 directions
        int[][] adjacencyTable = {{-5, -1, -5, 1}, {-5, -5, 0, 2}, {3, -5, 1, -5}, {-5, -5, 4, 2}, {5, -5, -5, 3}, {6, 4, -5, -5}, {-5, 5, -5, 7}, {8, 9, 6, -5}, {-5, 7, -5, -5}, {7, -5, -5, 10}, {11, -5, 9, -5}, {12, 10, -5, -5}, {14, 11, 13, -5}, {-5, -5, -5, 12}, {15, 12, -5, -5}, {-5, 14, -5, 16}, {17, -5, 15, -5}, {-5, 16, 18, -5}, {-5, -5, 19, 17}, {-5, 20, -5, 18}, {19, -5, 21, -5}, {23, 20, 22, -5}, {-5, -5, -5, 21}, {-5, 21, 24, -5}, {25, -5, -5, 23}, {26, 24, -5, -5}, {28, 25, 27, -5}, {-5, -5, -5, 26}, {-5, 26, -5, -5}};
        adjacency = adjacencyTable;
        // find the last level whose flag is cleared
        for(int i = 0; i < 29; i++)
            if(!SaveStore.levelUnlocked[i])
                highlightNode = i;
        world = 0;
        currentNode = SaveStore.volumeLevel;
    }

    public void runState()
    {
        // state machine
        switch(state)
        {
        case 0:  // create the command set
            commands = new CommandSet();
            commands.K(20);
            state = 8;
            prevChoice = -1;
            prevChoiceAlt = -1;
            break;

        case 1:  // register the command set
            a(commands);
            state--;
            break;

        case 2:  // region header & top status
            headerRowBase = commands.N();
            commands.c(0x1804, 0x1800, 7, 88, 220);
            rect = commands.i(headerRowBase + 0, 0);
            commands.c(0x1805, 0x1801, 1, rect[0], rect[1]);
            rect = commands.i(headerRowBase + 0, 1);
            commands.c(0x1805, 0x1801, 2, rect[0], rect[1]);
            rect = commands.i(headerRowBase + 0, 2);
            commands.c(0x1805, 0x1801, 3, rect[0], rect[1]);

            // star slots
            entryRowBase = commands.N();
            commands.c(cursorTilesA[world], cursorTilesB[world], 4, commands.M(0), commands.N(0));
            for(int i = 0; i < 4; i++)
            {
                rect = commands.i(entryRowBase, i);

                if(rect[2] != 0 && rect[3] != 0)
                {
                    commands.d(0x3001, 0x3000, i, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
                    switch(world)
                    {
                    case 0:
                        if(i == 0 && SaveStore.levelUnlocked[11] == true)
                            commands.h(commands.N() - 1, 4);
                        break;
                    case 2:
                        if(i == 2 && SaveStore.levelUnlocked[19] == true)
                            commands.h(commands.N() - 1, 4);
                        break;
                    case 3:
                        if(i == 0 && SaveStore.levelUnlocked[25] == true)
                            commands.h(commands.N() - 1, 4);
                        break;
                    }
                }
            }

            state--;
            break;

        case 3:  // info panel entries
            infoRowBase = commands.N();
            commands.c(0x1804, 0x1800, 6, 88, 0);
            rect = commands.i(infoRowBase, 4);
            commands.c(0x1805, 0x1801, 4, rect[0], rect[1]);
            rect = commands.i(infoRowBase, 5);
            commands.c(0x1805, 0x1801, 5, rect[0], rect[1]);
            state--;
            break;

        case 4:  // compute total slots and add each slot entry to commands
            int rows = commands.N();
            int[] rowCounts = new int[rows];
            int totalLevels = 0;
            for(int rowIdx = 0; rowIdx < rowCounts.length; rowIdx++)
            {
                // skip
                if(rowIdx == 4 || rowIdx == 5)
                    continue;
                rowCounts[rowIdx] = commands.R(rowIdx);
                totalLevels += rowCounts[rowIdx];
            }
            commands.J(totalLevels);

            int entryIdx = 0;
            int rowIdx = 0;
            while(rowIdx < commands.N())
            {
                if(!(rowIdx != 4 && rowIdx != 5))
                {
                    rowIdx++;
                    continue;
                }
                // group
                int[] slotData = commands.S(rowIdx);
                int count = rowCounts[rowIdx];
                int pos = 0;
                while(pos < count)
                {
                    // extract
                    for(int i = 0; i < 5; ++i)
                        rect[i] = slotData[i + pos * 5];
                    // level id
                    int worldOffset = regionOffset(rowIdx);
                    if(SaveStore.levelUnlocked[rect[4] + worldOffset])
                        if(rowIdx >= 2 && (rowIdx <= 4 || (rowIdx - 2) % 4 >= 2))
                            commands.a(entryIdx, rect, 0xffffff);
                        else
                            commands.a(entryIdx, rect, 0x7f7f7f);
                    entryIdx++;
                    pos++;
                }
                // next group
                rowIdx++;
            }
            state--;
            break;

        case 5:  // center selected slot on screen and bind it to the input handler
        {
            int[] index = {3, 2, 5, 4, 3, 2};
            int displayY;
            int recHeight = commands.O(0);
            int displayX = (176 - recHeight) / 2;
            displayY = 20;

            switch(world)
            {
            case 0:
            case 1:
            case 2:
            case 3:
                for(int i = 0; i < 4; ++i)
                    if(220 >= (recHeight + displayY) * 2)
                    {
                        commands.a(i, displayX, 110);
                        commands.c(cursorTilesA[index[world]], cursorTilesB[index[world]], i, displayX, 110 - recHeight);
                    }
                    else
                    {
                        commands.a(i, displayX, 220 - displayY - recHeight);
                        commands.c(cursorTilesA[index[world]], cursorTilesB[index[world]], i, displayX, 220 - displayY - recHeight * 2);
                    }
                break;
            case 4:
            case 5:
                for(int i = 0; i < 4; ++i)
                    if(220 >= (recHeight + displayY) * 2)
                    {
                        commands.a(i, displayX, 110 - recHeight);
                        commands.c(cursorTilesA[index[world]], cursorTilesB[index[world]], i, displayX, 110);
                    }
                    else
                    {
                        commands.a(i, displayX, displayY);
                        commands.c(cursorTilesA[index[world]], cursorTilesB[index[world]], i, displayX, displayY + recHeight);
                    }
                break;
            }
        }
        if(currentNode >= 29)
            rect = commands.i(0, currentNode - 29);
        else if(currentNode >= 25)
            rect = commands.i(0, currentNode - 25);
        else if(currentNode >= 19)
            rect = commands.i(0, currentNode - 19);
        else if(currentNode >= 11)
            rect = commands.i(0, currentNode - 11);
        else
            rect = commands.i(0, currentNode);
        commands.a(4, rect[0] + rect[2] / 2, rect[1] + rect[3]);
        state--;
        break;

        case 6:
            commands.d(0x480f, 0x4807, 1, 0, 0);
            state--;
            break;

        case 7:
            commands.d(0x480e, 0x4806, 0, 0, 0);
            state--;
            break;

        case 8:
            for(int i = 0; i < 4; i++)
                commands.c(cursorTilesA[world], cursorTilesB[world], i, 0, 0);
            state--;
            break;
        }
    }

    public void paint(Graphics graphics)
    {}

    public void onShow()
    {}

    public void buildInfoPanel()
    {
        int level = 0;
        int worldNumber = 0;
        infoPainter = new TextPainter();
        infoPainter.aP(7);
        // section labels
        rect = commands.i(infoRowBase, 0);
        infoPainter.a(Strings.a(33), rect[0], rect[1], rect[2], rect[3]);
        rect = commands.i(infoRowBase, 1);
        switch(world)
        {
        case 0:
            worldNumber = 1;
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
        infoPainter.a(worldNumber + " - " + level, rect[0], rect[1], rect[2], rect[3]);

        rect = commands.i(infoRowBase, 2);
        int bestTime = SaveStore.levelBestTime[currentNode];
        if(bestTime == -1)
            infoPainter.a("--:--", rect[0], rect[1], rect[2], rect[3]);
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
            infoPainter.a(formatted, rect[0], rect[1], rect[2], rect[3]);
        }
        rect = commands.i(infoRowBase + 2, 1);
        infoPainter.a(SaveStore.levelStars[currentNode] + "/3", rect[0], rect[1], rect[2], rect[3]);

        rect = commands.i(headerRowBase + 1, 1);
        infoPainter.a(SaveStore.bestScore + "", rect[0], rect[1], rect[2], rect[3]);
        infoPainter.x(4, 2);
        rect = commands.i(headerRowBase + 2, 1);
        infoPainter.a(SaveStore.score + "", rect[0], rect[1], rect[2], rect[3]);
        infoPainter.x(5, 2);
        rect = commands.i(headerRowBase + 3, 1);
        infoPainter.a(SaveStore.totalStars + "", rect[0], rect[1], rect[2], rect[3]);
        infoPainter.x(6, 2);

        a(infoPainter);
        updateInfoPanel();
        if(SaveStore.modified)
            markNodeVisited();

    }

    public void onLevelExit()
    {
        GameController.redraw = true;
        super.onLevelExit();
    }

    // advance the highlighted node to the next level and clear its flag
    private void markNodeVisited()
    {
        highlightNode++;
        if(highlightNode >= 29)
        {
            highlightNode--;
        }
        else
        {
            int rows = commands.N();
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
                rowCounts[rowIdx] = commands.R(rowIdx);
                int[] slotData = commands.S(rowIdx);
                int count = rowCounts[rowIdx];
                int pos = 0;
                while(pos < count)
                {
                    // extract
                    for(int i = 0; i < 5; ++i)
                        rect[i] = slotData[i + pos * 5];
                    // level id
                    int worldOffset = regionOffset(rowIdx);
                    int levelId = rect[4] + worldOffset;
                    if(levelId == highlightNode)
                    {
                        if(rowIdx < 1 || (rowIdx > 4 && (rowIdx - 2) % 4 < 1))
                            commands.a(5, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
                        rect[2] = 0;
                        rect[3] = 0;
                        commands.a(totalLevels, rect, 0);
                    }
                    // next entry
                    totalLevels++;
                    pos++;
                }

                // next group
                rowIdx++;
            }
            switch(highlightNode)
            {
            case 11:
                commands.h(entryRowBase + 1, 0);
                break;
            case 19:
                commands.h(entryRowBase + 2, 2);
                break;
            case 25:
                commands.h(entryRowBase + 1, 0);
                break;
            }
            SaveStore.levelUnlocked[highlightNode] = false;
            GameController.progress.ai();
            commands.h(5, 0);

        }
        SaveStore.modified = false;
    }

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
            commands.h(infoRowBase + 1, 6);
            commands.h(infoRowBase + 2, 0);
            infoPainter.a(1, new StringBuffer().append(worldNumber).toString());
            infoPainter.a(2, "");
            infoPainter.a(3, "");
        }
        else
        {
            commands.h(infoRowBase + 1, 4);
            commands.h(infoRowBase + 2, 5);
            infoPainter.a(1, new StringBuffer().append(worldNumber).append(" - ").append(levelNumber).toString());
            int bestTime = SaveStore.levelBestTime[currentNode];
            if(bestTime == -1)
                infoPainter.a(2, "--:--");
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
                infoPainter.a(2, formatted);
            }
            infoPainter.a(3, SaveStore.levelStars[currentNode] + "/3");
        }

    }

    // handling input and state transitions
    private void handleInput()
    {
        if(commands.Q(5) == 1)
        {
            int direction = 0;
            boolean valid = false;

            if(keys.l(14))
            {
                direction = 0;
                valid = true;
            }
            else if(keys.l(17))
            {
                direction = 1;
                valid = true;
            }
            else if(keys.l(15))
            {
                direction = 2;
                valid = true;
            }
            else if(keys.l(16))
            {
                direction = 3;
                valid = true;
            }
            move:
            {
                if(valid && (adjacency[currentNode][direction] == -1 || adjacency[currentNode][direction] >= 0 && !SaveStore.levelUnlocked[adjacency[currentNode][direction]]))
                {
                    // crossing into another world leaves the screen; otherwise falls through to an ordinary move
                    switch(adjacency[currentNode][direction])
                    {
                    case -5:
                        break move;
                    case -1:
                        keys.a((short) 1);
                        break move;
                    case 10:
                        if(currentNode == 11)
                        {
                            world = 0;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                    case 11:
                        if(currentNode == 10)
                        {
                            world = 2;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                    case 18:
                        if(currentNode == 19)
                        {
                            world = 2;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                    case 19:
                        if(currentNode == 18)
                        {
                            world = 3;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                    case 24:
                        if(currentNode == 25)
                        {
                            world = 3;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                    case 25:
                        if(currentNode == 24)
                        {
                            world = 4;
                            SaveStore.volumeLevel = adjacency[currentNode][direction];
                            currentNode = SaveStore.volumeLevel;
                            onLevelExit();
                            break move;
                        }
                        break;
                    default:
                        break;
                    }
                    SaveStore.volumeLevel = adjacency[currentNode][direction];
                    currentNode = SaveStore.volumeLevel;
                    if(currentNode >= 29)
                        rect = commands.i(0, currentNode - 29);
                    else if(currentNode >= 25)
                        rect = commands.i(0, currentNode - 25);
                    else if(currentNode >= 19)
                        rect = commands.i(0, currentNode - 19);
                    else if(currentNode >= 11)
                        rect = commands.i(0, currentNode - 11);
                    else
                        rect = commands.i(0, currentNode);
                    commands.a(4, rect[0] + rect[2] / 2, rect[1] + rect[3]);
                    updateInfoPanel();
                }
            }
            if(keys.l(18))
            {
                SaveStore.volumeLevel = currentNode;
                keys.a((short) 11);
            }
        }
        else if(commands.V(5))
        {
            commands.h(5, 1);
        }
    }

    public void updateFrame()
    {
        super.updateFrame();
        if(!busy && SaveStore.modified == false)
            handleInput();
    }

}
