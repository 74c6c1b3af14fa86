/*
 * Keeps the player's saved state in static fields and moves it to and from three numbered records.
 * Record 0 holds unlock flags, best times and stars for 29 levels; record 1 holds the current
 * level; record 2 holds outfit and perk flags plus the coin, gem, star and upgrade counts. Each
 * load reads its record through ByteStream's shared static input cursor, in the exact order the
 * matching save writes it. When a record is missing, the load resets the fields and saves them at
 * once, so the record exists afterwards.
 */
package unnamed;

public class GameData {

    /**
     * Taken from GameController.canvas, so that must be set before a GameData is built; every
     * record load and save goes through it.
     */
    public ByteStream stream;

    /**
     * Last raw bytes loaded or saved for each record; every save replaces the array with a new
     * buffer.
     */
    public static byte[] levelRecord = null;
    public static byte[] settingsRecord = null;
    public static byte[] progressRecord = null;

    public static int coins = 0;
    public static int gems = 0;
    public static int totalStars = 0;
    public static int upgradeLevel = 0;

    public static boolean[] firstOutfitOwned;
    public static boolean[] secondOutfitOwned;
    public static boolean perk2Owned;
    public static boolean perk3Owned;
    public static boolean perk4Owned;

    /** Options / settings */
    public static int currentLevel = 0;
    public static boolean nextNodePending = false;

    public static boolean[] levelUnlocked;
    public static int[] levelBestTime;
    public static int[] levelStars;



    /**
     * Options, then progress, then levels: each call either reads its record or writes defaults,
     * so every static field is filled once the constructor returns.
     */
    public GameData() {
        this.stream = GameController.canvas;
        loadOptions();
        loadProgress();
        loadLevels();
    }


    public static void resetLevels() {
        levelUnlocked = new boolean[29];
        levelBestTime = new int[29];
        levelStars = new int[29];
        for (int i = 0; i < 29; i++) {
            // Index 0 starts false and every other index true; a best time of -1 marks a level
            // with no recorded time.
            levelUnlocked[i] = i > 0;
            levelBestTime[i] = -1;
            levelStars[i] = 0;
        }
    }

    public void loadLevels() {
        levelRecord = stream.loadRecord(0);
        if (levelRecord != null) {
            // The input array and position are static and shared by all readers, so the position
            // is rewound to 0 first; the loop must read flag, int, int per level, matching
            // saveLevels.
            ByteStream.recordIn = levelRecord;
            ByteStream.recordInPos = 0;
            levelUnlocked = new boolean[29];
            levelBestTime = new int[29];
            levelStars = new int[29];
            for (int i = 0; i < 29; i++) {
                levelUnlocked[i] = ByteStream.readFlag();
                levelBestTime[i] = ByteStream.readInt();
                levelStars[i] = ByteStream.readInt();
            }
        } else {
            resetLevels();
            saveLevels();
        }
    }

    public void saveLevels() {
        levelRecord = new byte[290];
        // The output cursor is also shared and static, so it is pointed at the new buffer and
        // rewound before writing; the field order must stay in step with loadLevels.
        ByteStream.recordOut = levelRecord;
        ByteStream.recordOutPos = 0;
        for (int i = 0; i < 29; i++) {
            ByteStream.writeFlag(levelUnlocked[i]);
            ByteStream.writeInt(levelBestTime[i]);
            ByteStream.writeInt(levelStars[i]);
        }
        stream.saveRecord(0, levelRecord);
    }

    public static void resetOptions() {
        currentLevel = 0;
    }

    public void loadOptions() {
        settingsRecord = stream.loadRecord(1);
        if (settingsRecord == null) {
            resetOptions();
            saveOptions();
        } else {
            ByteStream.recordIn = settingsRecord;
            ByteStream.recordInPos = 0;
            currentLevel = ByteStream.readInt();
        }
        // Cleared on every load, whether the record was read or rebuilt.
        nextNodePending = false;
    }

    public void saveOptions() {
        settingsRecord = new byte[4];
        ByteStream.recordOut = settingsRecord;
        ByteStream.recordOutPos = 0;
        ByteStream.writeInt(currentLevel);
        stream.saveRecord(1, settingsRecord);
    }

    public static void resetProgress() {
        firstOutfitOwned = new boolean[6];
        secondOutfitOwned = new boolean[6];
        for (int i = 0; i < 6; i++) {
            firstOutfitOwned[i] = false;
            secondOutfitOwned[i] = false;
        }
        perk2Owned = false;
        perk3Owned = false;
        perk4Owned = false;
        coins = 0;
        gems = 0;
        totalStars = 0;
        // The upgrade level starts at 1, while every other count and flag starts at zero or false.
        upgradeLevel = 1;
    }

    public void loadProgress() {
        progressRecord = stream.loadRecord(2);
        if (progressRecord != null) {
            ByteStream.recordIn = progressRecord;
            ByteStream.recordInPos = 0;
            firstOutfitOwned = new boolean[6];
            secondOutfitOwned = new boolean[6];
            for (int i = 0; i < 6; i++) {
                // Flags are interleaved per index, first outfit then second, and saveProgress
                // writes them in that same interleaved order.
                firstOutfitOwned[i] = ByteStream.readFlag();
                secondOutfitOwned[i] = ByteStream.readFlag();
            }
            perk2Owned = ByteStream.readFlag();
            perk3Owned = ByteStream.readFlag();
            perk4Owned = ByteStream.readFlag();
            coins = ByteStream.readInt();
            gems = ByteStream.readInt();
            totalStars = ByteStream.readInt();
            upgradeLevel = ByteStream.readInt();
        } else {
            resetProgress();
            saveProgress();
        }
    }

    public void saveProgress() {
        progressRecord = new byte[31];
        ByteStream.recordOut = progressRecord;
        ByteStream.recordOutPos = 0;
        for (int i = 0; i < 6; i++) {
            ByteStream.writeFlag(firstOutfitOwned[i]);
            ByteStream.writeFlag(secondOutfitOwned[i]);
        }
        ByteStream.writeFlag(perk2Owned);
        ByteStream.writeFlag(perk3Owned);
        ByteStream.writeFlag(perk4Owned);
        ByteStream.writeInt(coins);
        ByteStream.writeInt(gems);
        ByteStream.writeInt(totalStars);
        ByteStream.writeInt(upgradeLevel);
        stream.saveRecord(2, progressRecord);
    }

    /** Recompute the total stars from all levels. */
    public static void recomputeTotalStars() {
        // Needs levelStars to be loaded or reset first. For example, stars of 3 and 2 with zeros
        // elsewhere give 5. The total stays in memory until saveProgress writes it.
        totalStars = 0;
        for (int i = 0; i < 29; i++) totalStars += levelStars[i];
    }

}
