/*
 * Checks round rules without key input. A map is loaded straight into the world tables, and its
 * first unit is stepped by calling updateTimer directly. resetRound then turns counters set by
 * hand into the round's stars, coins and gems.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundRulesTest {
	@Test
	public void mapIsReadIntoTheWorldAndUnitsFallAndTurn() throws Exception {
		GameDriver.start();
		GameDriver.waitForScreen(7);
		SpriteTable.loaded = false;
		GameData.currentLevel = 12; // world 2: the units run on body sheet 3
		Animator animator = GameController.animator;
		animator.showLevelIntro(1070);
		AnimationPlayer flag = AudioManager.type3Sprites[0];
		animator.showLevelIntro(9001); // has no flags: the last map's flag must not come back
		assertSame(flag, AudioManager.type3Sprites[0]);
		assertEquals(3, Layout.sheetIndex[0]);
		assertEquals(6, AudioManager.mapColumns);
		assertEquals(5, AudioManager.mapRows);
		assertTrue(AudioManager.tileSolidGrid[1][2]);
		assertFalse(AudioManager.tileSolidGrid[3][2]);
		assertEquals(1, MapLoader.countType17);
		assertEquals(3, AudioManager.type17TileY[0]);
		assertEquals(1, AudioManager.startTileX);
		assertEquals(1, AudioManager.startTileY);
		assertEquals(16, Layout.originX[0]);
		assertFalse(Layout.facingLeft[0]);

		// A zero delay lets the unit move at once, and each loop has a bound so that a stuck unit
		// fails the assert instead of hanging the test.
		Layout.delays[0] = 0;
		// The unit stays at y 32 while it is on the shelf, so this steps in 40 ms ticks until it
		// drops.
		for (int i = 0; i < 200 && Layout.originY[0] == 32; i++) {
			animator.updateTimer(40);
		}
		// The origin is 16 at start tile 1, so tiles are 16 pixels wide and x / 16 is the tile
		// column.
		assertEquals(3, Layout.originX[0] / 16); // over the first tile past the shelf
		for (int i = 0; i < 100 && Layout.originY[0] != 64; i++) {
			animator.updateTimer(40);
		}
		assertEquals(64, Layout.originY[0]); // landed on the floor
		for (int i = 0; i < 300 && !Layout.facingLeft[0]; i++) {
			animator.updateTimer(40);
		}
		assertTrue(Layout.facingLeft[0]); // turned at the right wall
		assertEquals(4, Layout.originX[0] / 16);
	}

	@Test
	public void starsCoinsAndGemsCountTheRound() throws Exception {
		GameDriver.start();
		// Three of five units taken is a partial round, which earns one star and no coins.
		Layout.count = 5;
		Animator.itemsCollected = 3;
		GameController.animator.resetRound();
		assertEquals(1, Animator.roundStars);
		assertEquals(0, Animator.coinsGained);

		int rounds = Animator.roundCount;
		Animator.itemsCollected = 5;
		Clock.start(Clock.ROUND_SECONDS);
		// With all five units taken, 70 seconds used and no best time yet (-1), the round earns
		// three stars, starsEarned 2, seven coins and a gem.
		Clock.advance(70000);
		GameData.levelBestTime[GameData.currentLevel] = -1;
		GameController.animator.resetRound();
		assertEquals(3, Animator.roundStars);
		assertEquals(2, Animator.starsEarned);
		assertEquals(7, Animator.coinsGained);
		assertEquals(1, Animator.gemsGained);
		assertEquals(rounds + 1, Animator.roundCount);
	}
}
