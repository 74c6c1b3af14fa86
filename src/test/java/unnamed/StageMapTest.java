/*
 * Checks movement on the stage map. The marker does not move onto a closed node and does follow a
 * route of open ones. The side panel shows each node's name and best time, and stepping past world
 * 1's last node loads world 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class StageMapTest {
	static String label(int index) throws Exception {
		return label(ScreenManager.currentScreen.sidePanel, index);
	}

	/**
	 * The private itemTexts array is read by reflection, so panel labels can be checked with no
	 * getter.
	 */
	static String label(TextPainter painter, int index) throws Exception {
		Field field = TextPainter.class.getDeclaredField("itemTexts");
		field.setAccessible(true);
		return ((String[]) field.get(painter))[index];
	}

	@Test
	public void markerFollowsOpenNodesAndCrossesIntoTheNextWorld() throws Exception {
		GameDriver.toMainMenu();
		GameDriver.press(17);
		GameDriver.press(16);
		GameDriver.press(18); // new game
		GameDriver.waitForScreen(12);
		GameDriver.press(18);
		GameDriver.waitForScreen(10);
		GameDriver.press(16); // node 1 is closed
		assertEquals(0, StageMapScreen.currentNode);
		for (int node = 0; node <= 11; node++) {
			GameData.levelUnlocked[node] = false;
		}
		// A best time of 65 seconds must show as 1:05 once node 1 is selected.
		GameData.levelBestTime[1] = 65;
		GameDriver.press(14); // blocked
		assertEquals(0, StageMapScreen.currentNode);
		GameDriver.pressUntil(16, () -> StageMapScreen.currentNode == 1);
		assertEquals("1 - 2", label(1));
		assertEquals("1:05", label(2));
		// Each key is repeated until the marker reaches the matching node; node 8 is not on this
		// route.
		int[] keys = { 16, 14, 15, 14, 14, 16, 17, 16 };
		int[] nodes = { 2, 3, 4, 5, 6, 7, 9, 10 };
		for (int i = 0; i < keys.length; i++) {
			final int node = nodes[i];
			GameDriver.pressUntil(keys[i], () -> StageMapScreen.currentNode == node);
		}
		GameDriver.press(14); // into world 2
		GameDriver.waitFor(() -> StageMapScreen.world == 2 && !ScreenManager.currentScreen.loading, 3000);
		assertEquals(11, StageMapScreen.currentNode);
		assertEquals("2 - 1", label(1));
		assertEquals("--:--", label(2));
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 11);
		GameDriver.waitForScreen(11);
		assertEquals(11, GameData.currentLevel);
	}
}
