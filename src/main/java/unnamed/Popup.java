/*
 * Plays audio clips from a fixed array of MIDP players, one per index, with at most one clip
 * current at a time. load builds and prefetches a player from resource bytes. requestPlay only
 * records a pending index, and a later run stops the current clip and starts the pending one.
 * Nothing happens once shutdown has been requested or when the sound flag of the shared ByteStream
 * is off.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Popup
implements Dialog, Runnable
{
	private ByteStream canvas;
	private int playerCount;
	/**
	 * volatile, so isReady on another thread sees a shutdown request.
	 */
	private volatile boolean shutdownRequested;
	private int pendingIndex;
	private int currentIndex;
	private int[] loopCounts;
	private int[] priorities;
	private int maxPriority = 100;
	private int noIndex = -1;
	private int noPriority = -1;
	private Player[] players;
	private Player currentPlayer;

	public synchronized void shutdown()
	{
		if (!shutdownRequested) {
			shutdownRequested = true;
			unload(-1);
		}
	}

	public boolean isReady() {
		canvas.updateSoundState(false);

		if ((!shutdownRequested) && (canvas.soundEnabled)) {
			return true;
		}

		return false;
	}

	String mimeType(byte type) {
		// Type 1 maps to WAV, 3 to AMR, and any other value to MIDI.
		return (type == 1) ? "audio/x-wav" : type == 3 ? "audio/amr" : "audio/midi";
	}

	private static Player createPlayer(byte[] bytes, int offset, int length, String mime) throws IOException, MediaException
	{
		return Manager.createPlayer(new ByteArrayInputStream(bytes), mime);
	}

	public synchronized void run()
	{
		if (isReady()) {
			int pending = pendingIndex;

			if (pending >= 0) {
				if (currentIndex >= 0) {
					// stop also sets pendingIndex to -1, which is why the pending index was copied
					// first.
					stop(0);
				}

				pendingIndex = -1;
				Player player = players[pending];

				try {
					player.prefetch();
				} catch (Throwable e) {
					// When prefetch or start fails, currentIndex keeps the -1 that stop left, so
					// nothing is recorded as playing.
					return;
				}
				try
				{
					player.setMediaTime(0L);
				}
				catch (Throwable e)
				{
				}
				try
				{
					player.setLoopCount(loopCounts[pending]);
				} catch (Throwable e) {
				}
				try {
					player.start();
				} catch (Throwable e) {
					return;
				}

				currentIndex = pending;
				currentPlayer = player;
			}
		}
	}

	public synchronized void load(int index, int resource, int loops, int priority) {
		if (!shutdownRequested) {
			// Reloading an index closes the old player first, and stops it if it is current or
			// pending.
			if (players[index] != null) {
				unload(index);
			}

			loopCounts[index] = loops;
			priorities[index] = priority;

			try {
				byte[] bytes = Assets.loadBytes(resource);
				players[index] = createPlayer(bytes, 0, bytes.length, mimeType(Assets.getResourceType(resource)));
				players[index].realize();
				players[index].prefetch();
			}
			catch (Throwable e)
			{
			}
		}
	}

	public synchronized void unload(int index)
	{
		if (index == -1) {
			for (int p = 0; p < playerCount; p++) {
				unload(p);
			}

			return;
		}

		if ((currentIndex == index) || (pendingIndex == index)) {
			stop(0);
		}

		if (players[index] != null) {
			players[index].close();
			players[index] = null;
		}
	}

	public synchronized void requestPlay(int unused, int index)
	{
		if (isReady()) {
			if (players[index] != null)
			{
				// Equal priority lets a new request replace the pending or playing clip, and only
				// a strictly higher priority blocks it. Example: with priority 5 playing, a
				// request at 5 becomes pending and a request at 4 is dropped.
				if ((pendingIndex >= 0) && (priorities[pendingIndex] > priorities[index])) {
					return;
				}

				int current = currentIndex;
				Player playing = currentPlayer;

				if ((playing != null) && (playing.getState() == Player.STARTED) && (priorities[current] > priorities[index])) {
					return;
				}

				pendingIndex = index;
			}
		}
	}

	public synchronized void stop(int unused)
	{
		if (currentPlayer != null) {
			try {
				if (currentPlayer.getState() == Player.STARTED) {
					currentPlayer.stop();
				}
			}
			catch (Throwable e)
			{
			}
			currentPlayer = null;
		}

		pendingIndex = -1;
		currentIndex = -1;
	}

	public Popup(ByteStream canvas, int playerCount) {
		this.canvas = canvas;
		pendingIndex = -1;
		currentIndex = -1;
		this.playerCount = playerCount;
		loopCounts = new int[playerCount];
		priorities = new int[playerCount];
		players = new Player[playerCount];
		// Registers itself on the canvas, which this class also queries in isReady.
		canvas.soundPlayer = this;
	}
}
