package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest {
	@Test
	public void buyingRefusingUpgradingAndTheLevelChooser() throws Exception {
		GameDriver.toMainMenu();
		GameData.levelUnlocked[8] = false;
		GameData.coins = 15;
		GameData.gems = 1;
		GameData.firstOutfitOwned[0] = true; // an outfit bought before
		GameDriver.press(17); // slot 3
		GameDriver.press(16); // slot 4
		GameDriver.press(14); // slot 2: the shop
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 11);
		GameDriver.waitForScreen(11);
		assertTrue(SpriteTable.loaded);
		GameDriver.waitFor(() -> RoundScreen.phase == 7, 5000);
		int sheet = 0;
		while (Loader.slotKeys[0][sheet] != 1046) {
			sheet++;
		}
		assertSame(Loader.frames[sheet][22], Loader.frames[sheet][10]); // the outfit's frames are worn
		assertSame(Loader.frames[sheet][19], Loader.frames[sheet][13]); // the other outfit is not

		GameDriver.tap(14, 1); // off the row above the objects: fire does nothing
		GameDriver.press(18);
		assertEquals(7, RoundScreen.phase);
		GameDriver.tap(17, 1);

		GameDriver.pressUntil(18, () -> RoundScreen.phase == 8); // perk 2 costs 10 coins
		GameDriver.pressUntil(13, () -> RoundScreen.phase == 7);
		assertTrue(GameData.perk2Owned);
		assertEquals(5, GameData.coins);
		GameDriver.waitFor(() -> SpriteTable.sprites[0].getFrameIndex() == 2, 3000); // shown owned

		GameDriver.tap(16, 1); // perk 3 costs 99: refused, the panel stays until left soft
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 8);
		GameDriver.press(13);
		assertEquals(8, RoundScreen.phase);
		assertFalse(GameData.perk3Owned);
		GameDriver.pressUntil(12, () -> RoundScreen.phase == 7);
		assertEquals(5, GameData.coins);

		GameDriver.tap(16, 14); // upgrade 102, paid with a gem
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 8);
		GameDriver.pressUntil(13, () -> RoundScreen.phase == 7);
		assertEquals(2, GameData.upgradeLevel);
		GameDriver.waitFor(() -> SpriteTable.sprites[15].getFrameIndex() == 25, 3000);

		GameData.perk2Owned = false;
		GameData.upgradeLevel = 1;
		GameController.progress.loadProgress();
		assertTrue(GameData.perk2Owned);
		assertEquals(2, GameData.upgradeLevel);

		GameDriver.tap(16, 4); // the level chooser: its second cell is the main menu
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 10);
		GameDriver.tap(16, 1);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 1);
	}
}
