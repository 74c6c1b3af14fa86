package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JourneyTest {
	@Test
	public void newGameCutsceneMapAndRound() throws Exception {
		GameDriver.start();
		if (GameController.screenManager.screenId != 1) {
			GameDriver.waitForScreen(7);
			GameDriver.press(18);
			GameDriver.press(18);
		}
		GameDriver.waitForScreen(1);
		GameDriver.press(17); // slot 3
		GameDriver.press(16); // slot 4: new game
		GameDriver.press(18);
		GameDriver.waitForScreen(12);
		GameDriver.press(18);
		GameDriver.waitForScreen(10);
		assertEquals(0, StageMapScreen.currentNode);
		GameDriver.press(18);
		GameDriver.waitForScreen(11);
		GameDriver.waitFor(() -> RoundScreen.phase == 11, 5000);
		GameDriver.press(18); // help text's action
		GameDriver.press(13); // start
		GameDriver.waitFor(() -> RoundScreen.phase == 2, 5000);
		GameDriver.waitFor(() -> Layout.active[0], 20000);
		assertTrue(AudioManager.layer != null);
	}
}
