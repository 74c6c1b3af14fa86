package unnamed;

/**
 * Handles tile state transitions: attacking, hurt, dead, idle, locked.
 */
public class TileStateHandler {

    private AudioManager world;
    private Layout slots;

    public TileStateHandler() {
        this.world = GameController.audio;
        this.slots = GameController.layout;
    }

    /** Set attacking state based on facing direction */
    public void setAttackState(int tileIndex, int unitIndex) {
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type8Sprites[tileIndex].setFrame(1);
        } else {
            AudioManager.type8Sprites[tileIndex].setFrame(2);
        }
    }

    /** Set hurt state based on facing direction */
    public void setHurtState(int tileIndex, int unitIndex) {
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type8Sprites[tileIndex].setFrame(4);
        } else {
            AudioManager.type8Sprites[tileIndex].setFrame(5);
        }
    }

    /** Set dead state and reset animation control */
    public void setDeadState(int tileIndex, int unitIndex) {
        AudioManager.type8Sprites[tileIndex].setFrame(3);
        AudioManager.type8State[tileIndex] = -1;
    }

    /** Reset tile to idle */
    public void resetTile(int tileIndex) {
        AudioManager.type8Sprites[tileIndex].setFrame(0);
    }

    /** Set locked state */
    public void setLockedState(int tileIndex) {
        AudioManager.type8Sprites[tileIndex].setFrame(6);
    }
}
