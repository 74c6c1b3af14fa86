/*
 * The round clock: counts down from the round's limit; mode is 1 while it runs and 0 once time is
 * out. timeLimit is the seconds the round has taken, which is what a best time keeps.
 */
package unnamed;

public class Clock {
	/** Seconds a round may last. */
	public static final int ROUND_SECONDS = 180;
	public static int minutes, seconds, mode, timeLimit, bestMinutes, bestSeconds;
	private static int remainingMillis, usedMillis;

	public Clock(long now) {
		start(ROUND_SECONDS);
	}

	public static void start(int limitSeconds) {
		remainingMillis = limitSeconds * 1000;
		usedMillis = 0;
		mode = 1;
		show();
	}

	public static void addSeconds(int extra) {
		remainingMillis += extra * 1000;
		show();
	}

	public static void advance(int millis) {
		if (mode == 0) {
			return;
		}
		remainingMillis = Math.max(0, remainingMillis - millis);
		usedMillis += millis;
		if (remainingMillis == 0) {
			mode = 0;
		}
		show();
	}

	public static void stop() {
		mode = 2;
	}

	private static void show() {
		int left = (remainingMillis + 999) / 1000;
		minutes = left / 60;
		seconds = left % 60;
		timeLimit = usedMillis / 1000;
		int best = GameData.levelBestTime == null ? -1 : GameData.levelBestTime[GameData.currentLevel];
		if (best < 0 || timeLimit < best) {
			best = timeLimit;
		}
		bestMinutes = best / 60;
		bestSeconds = best % 60;
	}
}
