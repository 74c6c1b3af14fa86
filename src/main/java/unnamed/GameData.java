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
        this.stream = GameCore.canvas;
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
        levelRecord = stream.cm(0);
        if (levelRecord != null) {
            ByteStream.kp = levelRecord;
            ByteStream.kr = 0;
            levelUnlocked = new boolean[29];
            levelBestTime = new int[29];
            levelStars = new int[29];
            for (int i = 0; i < 29; i++) {
                levelUnlocked[i] = ByteStream.cl();
                levelBestTime[i] = ByteStream.cn();
                levelStars[i] = ByteStream.cn();
            }
        } else {
            resetLevels();
            saveLevels();
        }
    }

    public void saveLevels() {
        levelRecord = new byte[290];
        ByteStream.kq = levelRecord;
        ByteStream.ks = 0;
        for (int i = 0; i < 29; i++) {
            ByteStream.f(levelUnlocked[i]);
            ByteStream.cl(levelBestTime[i]);
            ByteStream.cl(levelStars[i]);
        }
        stream.d(0, levelRecord);
    }

    public static void resetOptions() {
        volumeLevel = 0;
    }

    public void loadOptions() {
        settingsRecord = stream.cm(1);
        if (settingsRecord == null) {
            resetOptions();
            saveOptions();
        } else {
            ByteStream.kp = settingsRecord;
            ByteStream.kr = 0;
            volumeLevel = ByteStream.cn();
        }
        modified = false;
    }

    public void saveOptions() {
        settingsRecord = new byte[4];
        ByteStream.kq = settingsRecord;
        ByteStream.ks = 0;
        ByteStream.cl(volumeLevel);
        stream.d(1, settingsRecord);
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
        progressRecord = stream.cm(2);
        if (progressRecord != null) {
            ByteStream.kp = progressRecord;
            ByteStream.kr = 0;
            unlockedWorlds = new boolean[6];
            clearedWorlds = new boolean[6];
            for (int i = 0; i < 6; i++) {
                unlockedWorlds[i] = ByteStream.cl();
                clearedWorlds[i] = ByteStream.cl();
            }
            soundEnabled = ByteStream.cl();
            musicEnabled = ByteStream.cl();
            vibrationEnabled = ByteStream.cl();
            score = ByteStream.cn();
            bestScore = ByteStream.cn();
            totalStars = ByteStream.cn();
            saveVersion = ByteStream.cn();
        } else {
            resetProgress();
            saveProgress();
        }
    }

    public void saveProgress() {
        progressRecord = new byte[31];
        ByteStream.kq = progressRecord;
        ByteStream.ks = 0;
        for (int i = 0; i < 6; i++) {
            ByteStream.f(unlockedWorlds[i]);
            ByteStream.f(clearedWorlds[i]);
        }
        ByteStream.f(soundEnabled);
        ByteStream.f(musicEnabled);
        ByteStream.f(vibrationEnabled);
        ByteStream.cl(score);
        ByteStream.cl(bestScore);
        ByteStream.cl(totalStars);
        ByteStream.cl(saveVersion);
        stream.d(2, progressRecord);
    }

    /** Recompute the total stars from all levels. */
    public static void recomputeTotalStars() {
        totalStars = 0;
        for (int i = 0; i < 29; i++) totalStars += levelStars[i];
    }

}
