/*
 * The sound player as GameController drives it; Popup is the one that plays.
 */
package unnamed;

public interface Dialog {
	void load(int index, int resource, int loops, int priority);

	void unload(int index);

	void requestPlay(int unused, int index);

	void stop(int unused);

	void shutdown();
}
