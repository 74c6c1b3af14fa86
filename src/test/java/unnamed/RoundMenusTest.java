package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundMenusTest {
	@Test
	public void pauseMenuChoicesAndTheMapView() throws Exception {
		RoundTest.startFirstRound();
		GameDriver.pressUntil(12, () -> RoundScreen.phase == 3);
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 2); // resume

		// Twenty seconds pass first so the restart can be seen: the clock must be back at the full
		// round's minutes.
		Clock.advance(20000);
		GameDriver.pressUntil(12, () -> RoundScreen.phase == 3);
		GameDriver.tap(17, 1);
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 2); // restart
		assertEquals(Clock.ROUND_SECONDS / 60, Clock.minutes);

		GameDriver.pressUntil(13, () -> RoundScreen.phase == 6); // the map view
		GameDriver.pressUntil(13, () -> RoundScreen.phase == 2);

		GameDriver.pressUntil(12, () -> RoundScreen.phase == 3);
		GameDriver.tap(17, 2);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 10); // back to the map
	}
}
