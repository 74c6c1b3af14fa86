package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest {
	@Test
	public void aPerkIsBoughtWithCoinsAndStaysBought() throws Exception {
		GameDriver.toMainMenu();
		GameData.levelUnlocked[8] = false;
		GameData.score = 15;
		GameDriver.press(17); // slot 3
		GameDriver.press(16); // slot 4
		GameDriver.press(14); // slot 2: the shop
		GameDriver.press(18);
		GameDriver.waitForScreen(11);
		assertTrue(SpriteTable.loaded);
		GameDriver.waitFor(() -> RoundScreen.phase == 7, 5000);
		GameDriver.press(18); // the cursor starts above the first perk
		GameDriver.waitFor(() -> RoundScreen.phase == 8, 3000);
		GameDriver.press(13);
		GameDriver.waitFor(() -> RoundScreen.phase == 7, 3000);
		assertTrue(GameData.soundEnabled);
		assertEquals(5, GameData.score);
		GameData.soundEnabled = false;
		GameController.progress.loadProgress();
		assertTrue(GameData.soundEnabled);
		GameDriver.press(18);
		GameDriver.waitFor(() -> RoundScreen.phase == 9, 3000);
		GameDriver.press(12);
		GameDriver.waitFor(() -> RoundScreen.phase == 7, 3000);
		assertFalse(GameData.musicEnabled);
	}
}
