package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SavingTest {
	@Test
	public void progressWrittenIsReadBackFieldByField() throws Exception {
		GameDriver.start();
		GameData.score = 42;
		GameData.bestScore = 3;
		GameData.saveVersion = 2;
		GameData.unlockedWorlds[1] = true;
		GameController.progress.saveProgress();
		byte[] record = GameController.canvas.loadRecord(2);
		assertEquals(31, record.length);
		assertEquals(1, record[2]); // unlockedWorlds[1], after the pair of world 0
		assertEquals(42, record[18]); // score: low byte of the int after 12 + 3 flags
		GameData.score = 0;
		GameData.unlockedWorlds[1] = false;
		new GameData();
		assertEquals(42, GameData.score);
		assertEquals(3, GameData.bestScore);
		assertTrue(GameData.unlockedWorlds[1]);
	}

	@Test
	public void levelsRecordKeepsOpenedLevelsAndBestTimes() throws Exception {
		GameDriver.start();
		GameData.levelUnlocked[5] = false;
		GameData.levelBestTime[5] = 75;
		GameController.progress.saveLevels();
		GameData.resetLevels();
		GameController.progress.loadLevels();
		assertFalse(GameData.levelUnlocked[5]);
		assertEquals(75, GameData.levelBestTime[5]);
		assertTrue(GameData.levelUnlocked[28]);
	}
}
