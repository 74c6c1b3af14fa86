/*
 * Keeps a shared, reference-counted cache of sprite frame arrays and tile sets, looked up by
 * resource key. acquire finds each key with findSlot, loads it through Assets only when it is
 * absent, and adds one to its count. It leaves the chosen columns in frameSlot and dataSlot, so
 * callers read getFrameSlot and getDataSlot right after acquire. A frame array and a tile set
 * loaded by the same call share one column, and count only moves forward, so releaseSlots frees
 * entries but not their columns. release empties every slot, and clear also discards the arrays
 * themselves.
 */
package unnamed;

public class Loader
{
	/**
	 * Current length of every parallel array below; it starts at 5 and grows when count reaches
	 * it.
	 */
	public static int capacity;
	public static int growth;
	public static SpriteFrame[][] frames ;
	public static int[] frameRefs;
	public static TileSet[] data;
	public static int[] dataRefs;
	/**
	 * Row 0 holds frame keys and row 1 tile set keys, aligned with the slot arrays; -1 marks a
	 * released or cleared column.
	 */
	public static int[][] slotKeys;
	/**
	 * Number of columns handed out so far; a new key is always placed at column count.
	 */
	private static int count;
	private static int frameSlot;
	private static int dataSlot;

	public Loader()
	{
		capacity = 5;
		growth = capacity;
		count = 0;
		frameSlot = -1;
		dataSlot = -1;
		frames = new SpriteFrame[capacity][];
		frameRefs = new int[capacity];
		data = new TileSet[capacity];
		dataRefs = new int[capacity];
		slotKeys = new int[2][capacity];
		frameSlot = (dataSlot = -1);

		for (int i = 0; i < capacity; i++) {
			frameRefs[i] = 0;
			dataRefs[i] = 0;
			slotKeys[0][i] = slotKeys[1][i] = -1;
		}
	}

	// Slot already holding key in the given table, or count when it is not loaded yet
	private static int findSlot(int table, int key)
	{
		int slot = -1;

		for (int i = 0; i < count; i++)
			if (slotKeys[table][i] == key)
				slot = i;

		// No match leaves slot at -1, which is turned into count to mean a new column.
		if (slot == -1) {
			slot = count;
		}

		return slot;
	}

	public static void acquire(int frameKey, int dataKey)
	{
		if (frameKey != -1) {
			frameSlot = findSlot(0, frameKey);

			if (frameSlot == count) {
				frames[count] = Assets.loadFrames(frameKey);
				slotKeys[0][count] = frameKey;
				Assets.finishLoad();
			}

			frameRefs[frameSlot]++;
		}
		else {
			frameSlot = -1;
		}

		if (dataKey != -1) {
			dataSlot = findSlot(1, dataKey);

			if (dataSlot == count) {
				data[count] = Assets.loadTileSet(dataKey);
				// The new tile set is given the frames acquired in this same call, if any.
				if (frameSlot != -1)
					data[count].setFrames(frames[frameSlot]);
				slotKeys[1][count] = dataKey;
				Assets.finishLoad();
			}

			dataRefs[dataSlot]++;
		}
		else {
			dataSlot = -1;
		}

		// A new frame key, a new data key, or both use the same column count, so count advances
		// once. Example: count 3 with both keys new puts both in column 3, and count becomes 4.
		if ((frameSlot == count) || (dataSlot == count))
			count++;

		// Growing as soon as the last column is filled keeps column count valid for the next
		// acquire.
		if (count == capacity)
			grow();
	}

	private static void grow()
	{
		// The step is half the capacity, held between 5 and 15: capacity 5 grows by 5, 20 by 10,
		// and 40 by 15.
		growth = Math.max(Math.min(15, capacity / 2), 5);

		SpriteFrame[][] newFrames = new SpriteFrame[capacity + growth][];
		System.arraycopy(frames, 0, newFrames, 0, capacity);
		frames = newFrames;

		int[] newFrameRefs = new int[capacity + growth];

		for (int i = 0; i < capacity + growth; i++)
			if (i < capacity)
				newFrameRefs[i] = frameRefs[i];
			else
				newFrameRefs[i] = 0;

		frameRefs = newFrameRefs;

		TileSet[] newData = new TileSet[capacity + growth];
		System.arraycopy(data, 0, newData, 0, capacity);
		data = newData;

		int[] newDataRefs = new int[capacity + growth];

		for (int i = 0; i < capacity + growth; i++)
			if (i < capacity)
				newDataRefs[i] = dataRefs[i];
			else
				newDataRefs[i] = 0;

		dataRefs = newDataRefs;

		// New key columns start at -1, since a column may be filled in one table only.
		int[][] newSlotKeys = new int[2][capacity + growth];
		System.arraycopy(slotKeys[0], 0, newSlotKeys[0], 0, capacity);
		System.arraycopy(slotKeys[1], 0, newSlotKeys[1], 0, capacity);
		for (int i = capacity; i < capacity + growth; i++)
			newSlotKeys[0][i] = newSlotKeys[1][i] = -1;
		slotKeys = newSlotKeys;

		capacity += growth;
	}

	public static int getFrameSlot()
	{
		return frameSlot;
	}

	public static int getDataSlot()
	{
		return dataSlot;
	}

	public static void releaseSlots(int frameIndex, int dataIndex)
	{
		// The short-circuit skips the decrement for -1, and an entry is dropped only when its
		// count reaches exactly zero.
		if ((frameIndex != -1) && (--frameRefs[frameIndex] == 0)) {
			frames[frameIndex] = null;
			slotKeys[0][frameIndex] = -1;
		}

		if ((dataIndex != -1) && (--dataRefs[dataIndex] == 0)) {
			data[dataIndex] = null;
			slotKeys[1][dataIndex] = -1;
		}
	}

	public static void release()
	{
		frameSlot = (dataSlot = -1);

		for (int i = 0; i < capacity; i++) {
			frames[i] = null;
			frameRefs[i] = 0;
			data[i] = null;
			dataRefs[i] = 0;
		}

		for (int i = 0; i < slotKeys.length; i++) {
			for (int j = 0; j < slotKeys[i].length; j++) {
				slotKeys[i][j] = -1;
			}
		}

		// Resetting count lets columns be handed out again from 0.
		count = 0;
	}

	public static void clear()
	{
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] != null) {
					frames[i] = null;
				}
			}

			frames = null;
		}

		for (int i = 0; i < frameRefs.length; i++)
			frameRefs[i] = 0;

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					data[i] = null;
				}
			}

			data = null;
		}

		for (int i = 0; i < dataRefs.length; i++)
			dataRefs[i] = 0;

		for (int i = 0; i < slotKeys.length; i++) {
			for (int j = 0; j < slotKeys[i].length; j++) {
				slotKeys[i][j] = -1;
			}
		}

		// frames and data are now null, so a new Loader must be constructed before acquire is used
		// again.
		capacity = 5;
		growth = capacity;
		frameSlot = (dataSlot = -1);
		count = 0;
	}
}
