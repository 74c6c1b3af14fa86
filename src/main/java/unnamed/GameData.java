package unnamed;

public class GameData {

    public ByteStream stream;

    public static byte[] levelRecord = null;
    public static byte[] settingsRecord = null;
    public static byte[] progressRecord = null;

    public static int score = 0;
    public static int bestScore = 0;
    public static int totalStars = 0;
    public static int saveVersion = 0;

    public static boolean[] unlockedWorlds;
    public static boolean[] clearedWorlds;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;

    /** Options / settings */
    public static int volumeLevel = 0;
    public static boolean modified = false;

    public static boolean[] levelUnlocked;
    public static int[] levelBestTime;
    public static int[] levelStars;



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
            levelUnlocked[i] = i > 0;
            levelBestTime[i] = -1;
            levelStars[i] = 0;
        }
    }

    public void loadLevels() {
        levelRecord = stream.loadRecord(0);
        if (levelRecord != null) {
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
        volumeLevel = 0;
    }

    public void loadOptions() {
        settingsRecord = stream.loadRecord(1);
        if (settingsRecord == null) {
            resetOptions();
            saveOptions();
        } else {
            ByteStream.recordIn = settingsRecord;
            ByteStream.recordInPos = 0;
            volumeLevel = ByteStream.readInt();
        }
        modified = false;
    }

    public void saveOptions() {
        settingsRecord = new byte[4];
        ByteStream.recordOut = settingsRecord;
        ByteStream.recordOutPos = 0;
        ByteStream.writeInt(volumeLevel);
        stream.saveRecord(1, settingsRecord);
    }

    public static void resetProgress() {
        unlockedWorlds = new boolean[6];
        clearedWorlds = new boolean[6];
        for (int i = 0; i < 6; i++) {
            unlockedWorlds[i] = false;
            clearedWorlds[i] = false;
        }
        soundEnabled = false;
        musicEnabled = false;
        vibrationEnabled = false;
        score = 0;
        bestScore = 0;
        totalStars = 0;
        saveVersion = 1;
    }

    public void loadProgress() {
        progressRecord = stream.loadRecord(2);
        if (progressRecord != null) {
            ByteStream.recordIn = progressRecord;
            ByteStream.recordInPos = 0;
            unlockedWorlds = new boolean[6];
            clearedWorlds = new boolean[6];
            for (int i = 0; i < 6; i++) {
                unlockedWorlds[i] = ByteStream.readFlag();
                clearedWorlds[i] = ByteStream.readFlag();
            }
            soundEnabled = ByteStream.readFlag();
            musicEnabled = ByteStream.readFlag();
            vibrationEnabled = ByteStream.readFlag();
            score = ByteStream.readInt();
            bestScore = ByteStream.readInt();
            totalStars = ByteStream.readInt();
            saveVersion = ByteStream.readInt();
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
            ByteStream.writeFlag(unlockedWorlds[i]);
            ByteStream.writeFlag(clearedWorlds[i]);
        }
        ByteStream.writeFlag(soundEnabled);
        ByteStream.writeFlag(musicEnabled);
        ByteStream.writeFlag(vibrationEnabled);
        ByteStream.writeInt(score);
        ByteStream.writeInt(bestScore);
        ByteStream.writeInt(totalStars);
        ByteStream.writeInt(saveVersion);
        stream.saveRecord(2, progressRecord);
    }

    /** Recompute the total stars from all levels. */
    public static void recomputeTotalStars() {
        totalStars = 0;
        for (int i = 0; i < 29; i++) totalStars += levelStars[i];
    }

}
