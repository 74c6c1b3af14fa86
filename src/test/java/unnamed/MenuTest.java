package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MenuTest {
	@Test
	public void languageSoundAboutShopAndCutscene() throws Exception {
		GameDriver.start();
		GameDriver.waitForScreen(7);
		GameDriver.press(17); // second language in the list
		GameDriver.press(13); // right soft confirms too
		GameDriver.waitFor(() -> GameController.stringsId == 1096, 2000);
		assertEquals("Oui", GameController.strings.get(9));
		GameDriver.press(17);
		GameDriver.press(18); // sound: no
		assertFalse(GameController.musicOn);
		GameDriver.waitForScreen(1);

		// slot 0: right goes to 5, up from 5 is blocked, fire there turns the sound on
		GameDriver.press(16);
		GameDriver.press(14);
		GameDriver.press(18);
		GameDriver.waitFor(() -> GameController.musicOn, 3000);
		GameDriver.press(18);
		GameDriver.waitFor(() -> !GameController.musicOn, 3000);

		// slot 1 cycles the languages
		GameDriver.press(15);
		GameDriver.press(14);
		int[] order = { 1098, 1097, 1099, 1095, 1096 };
		for (int i = 0; i < order.length; i++) {
			final int language = order[i];
			GameDriver.pressUntil(18, () -> GameController.stringsId == language);
		}

		// slot 2 does nothing while the first shop is closed
		GameDriver.press(17);
		GameDriver.press(17);
		GameDriver.press(16);
		GameDriver.press(14);
		GameDriver.press(18);
		Thread.sleep(300);
		assertEquals(1, GameController.screenManager.screenId);

		// slot 3: the about text, fire returns
		GameDriver.press(17);
		GameDriver.press(15);
		GameDriver.press(18);
		GameDriver.waitFor(() -> ScreenManager.currentScreen.sidePanel != null, 2000);
		GameDriver.press(18);
		GameDriver.waitFor(() -> ScreenManager.currentScreen.sidePanel == null, 2000);

		// slot 4: a new game plays the opening cutscene to its end, then the map
		GameDriver.press(16);
		GameDriver.press(18);
		GameDriver.waitForScreen(12);
		assertEquals(0, GameData.currentLevel);
		GameDriver.waitForScreen(10);

		// after the last world's cutscene the game returns to the main menu
		GameData.currentLevel = 28;
		GameController.screenManager.setScreen((short) 12);
		GameDriver.waitForScreen(12);
		GameDriver.waitForScreen(1);
	}
}
