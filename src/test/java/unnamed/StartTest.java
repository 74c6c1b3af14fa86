/*
 * Starts the game, answers the language and sound prompts with key 18, and checks that English
 * strings are loaded by the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsAndReachesTheMainMenuByKeys() throws Exception {
		GameDriver.start();
		GameDriver.waitForScreen(7);
		GameDriver.press(18); // English
		GameDriver.press(18); // sound: yes
		GameDriver.waitForScreen(1);
		assertEquals(1095, GameController.stringsId);
		assertEquals("Yes", GameController.strings.get(9));
	}
}
