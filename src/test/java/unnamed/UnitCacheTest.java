package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class UnitCacheTest {
	static int sum(int[] refs) {
		int total = 0;
		for (int i = 0; i < refs.length; i++) {
			total += refs[i];
		}
		return total;
	}

	@Test
	public void unitsKeepTheLoaderCountsAndTheirOwnFrames() throws Exception {
		GameDriver.start();
		GameDriver.waitForScreen(7);

		// a tile set with no frame array of its own
		Loader.acquire(-1, 7168);
		assertEquals(-1, Loader.getFrameSlot());
		Loader.releaseSlots(-1, Loader.getDataSlot());

		// releasing a set that holds fewer units than its capacity returns only what they took
		CommandSet units = new CommandSet();
		units.init(4);
		int frames = sum(Loader.frameRefs), data = sum(Loader.dataRefs);
		units.addSprite(6148, 6144, 0, 88, 110);
		units.addUnit(6148, 6144, 1, 0, 0);
		assertEquals(140, units.getWidth(0));
		units.setFrame(0, 1); // the sprite's size follows its new animation
		assertEquals(132, units.getWidth(0));

		// a paint does not write into the rectangles handed out before it
		int[] rects = units.getRects(1);
		int[] copy = Arrays.copyOf(rects, rects.length);
		units.paintItems(Image.createImage(176, 220).getGraphics());
		assertArrayEquals(copy, rects);

		units.release();
		assertEquals(frames, sum(Loader.frameRefs));
		assertEquals(data, sum(Loader.dataRefs));
	}
}
