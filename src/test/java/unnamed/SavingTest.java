package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SavingTest {
	@Test
	public void firstStartWritesDefaultsAndRecordsAreReadBackFieldByField() throws Exception {
		GameDriver.start();
		ByteStream canvas = GameController.canvas;
		// the first start found no records and wrote the defaults
		assertFalse(GameData.levelUnlocked[0]);
		assertTrue(GameData.levelUnlocked[1]);
		assertEquals(-1, GameData.levelBestTime[0]);
		assertEquals(1, GameData.upgradeLevel);
		assertArrayEquals(new byte[] { 0, 0, 0, 0 }, canvas.loadRecord(1));
		assertEquals(1, canvas.loadRecord(0)[9]); // level 1's closed flag after level 0's 9 bytes

		// a progress record from an earlier run: 12 world flags, 3 perk flags, then four ints
		byte[] record = new byte[31];
		record[2] = 1; // firstOutfitOwned[1]
		record[13] = 1; // musicEnabled
		record[18] = 42; // score
		record[22] = 3; // gems
		record[26] = 7; // total stars
		record[30] = 4; // upgradeLevel
		canvas.saveRecord(2, record);
		new GameData();
		assertTrue(GameData.firstOutfitOwned[1]);
		assertFalse(GameData.firstOutfitOwned[0]);
		assertTrue(GameData.perk3Owned);
		assertFalse(GameData.perk2Owned);
		assertEquals(42, GameData.coins);
		assertEquals(3, GameData.gems);
		assertEquals(7, GameData.totalStars);
		assertEquals(4, GameData.upgradeLevel);

		GameData.levelUnlocked[5] = false;
		GameData.levelBestTime[5] = 75;
		GameData.levelStars[5] = 2;
		GameData.currentLevel = 5;
		GameController.progress.saveLevels();
		GameController.progress.saveOptions();
		GameData.resetLevels();
		GameData.currentLevel = 0;
		new GameData();
		assertFalse(GameData.levelUnlocked[5]);
		assertEquals(75, GameData.levelBestTime[5]);
		assertEquals(2, GameData.levelStars[5]);
		assertEquals(5, GameData.currentLevel);
	}
}
