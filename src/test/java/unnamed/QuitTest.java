/*
 * Drives a round's pause menu by keys through resume, restart, the map view and back to the stage
 * map, waiting each time for the phase or screen to change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuitTest {
	@Test
	public void quitFromTheMenuEndsTheMidletAndNoReturns() throws Exception {
		GameDriver.toMainMenu();
		// Kept before quitting, because GameController.canvas is cleared on quit but its state is
		// still checked.
		ByteStream canvas = GameController.canvas;
		GameDriver.press(15); // slot 6: quit
		GameDriver.press(18);
		// A side panel with two items is the yes/no question.
		GameDriver.waitFor(() -> ScreenManager.currentScreen != null && ScreenManager.currentScreen.sidePanel != null
				&& ScreenManager.currentScreen.sidePanel.itemValues.length == 2, 3000);
		GameDriver.press(17); // "no"
		GameDriver.press(18);
		GameDriver.waitFor(() -> ScreenManager.currentScreen.sidePanel == null, 3000);
		GameDriver.press(18); // quit again, "yes"
		Thread.sleep(300);
		GameDriver.press(18);
		GameDriver.waitFor(() -> GameController.canvas == null, 3000);
		assertEquals(3, canvas.state);
		assertNull(GameController.screenManager);
	}
}
