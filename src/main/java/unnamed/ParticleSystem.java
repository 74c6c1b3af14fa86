/* Map kind 10: the decorations MapLoader reads and draws as still frames. */
package unnamed;

public class ParticleSystem {
	public static int[] particleX;
	public static int[] particleY;
	public static int[] particleKind;
	public static boolean[] particleFlag;
	public static boolean[] particlePrimary;
	public static int primaryCount;
	public static int secondaryCount;
	public static int stepSize;
}
