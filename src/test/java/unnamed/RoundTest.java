package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTest {
	/** From the main menu: new game, skip the cutscene, enter level 0, read the help and start. */
	static void startFirstRound() throws Exception {
		GameDriver.toMainMenu();
		GameDriver.press(17);
		GameDriver.press(16);
		GameDriver.press(18);
		GameDriver.waitForScreen(12);
		GameDriver.press(18);
		GameDriver.waitForScreen(10);
		GameDriver.press(18);
		GameDriver.waitForScreen(11);
		GameDriver.waitFor(() -> RoundScreen.phase == 11, 5000);
		GameDriver.press(18);
		GameDriver.press(13);
		GameDriver.waitFor(() -> RoundScreen.phase == 2, 5000);
	}

	@Test
	public void takingEveryUnitWinsTheRoundAndOpensTheNextNode() throws Exception {
		startFirstRound();
		for (int slot = 0; slot < Layout.count; slot++) {
			final int s = slot;
			GameDriver.waitFor(() -> Layout.active[s], 30000);
			Thread.sleep(200);
			AudioManager.cursorCol = Layout.originX[s] / AudioManager.tileWidth;
			AudioManager.cursorRow = Layout.originY[s] / AudioManager.tileHeight - 1;
			GameDriver.press(18);
			GameDriver.waitFor(() -> Layout.finished[s], 2000);
		}
		GameDriver.waitFor(() -> RoundScreen.phase == 4, 3000);
		assertEquals(3, Animator.roundStars);
		assertTrue(GameData.levelStars[0] > 0);
		assertTrue(GameData.levelBestTime[0] >= 0);
		assertEquals(1, GameData.bestScore);
		GameDriver.press(13);
		GameDriver.waitForScreen(10);
		GameDriver.waitFor(() -> !GameData.modified, 5000);
		assertFalse(GameData.levelUnlocked[1]);
		GameController.progress.loadLevels();
		assertFalse(GameData.levelUnlocked[1]);
	}
}
