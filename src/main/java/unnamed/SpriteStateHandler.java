package unnamed;

/**
 * Handles sprite state transitions: walking, jumping, falling, landing, climbing.
 */
public class SpriteStateHandler {

    private AudioManager world;
    private Layout slots;

    public SpriteStateHandler() {
        this.world = GameController.audio;
        this.slots = GameController.layout;
    }

    /** Set walking state based on facing direction */
    public void setWalkState(int spriteIndex, int unitIndex) {
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type11Sprites[spriteIndex].setFrame(1);
        } else {
            AudioManager.type11Sprites[spriteIndex].setFrame(2);
        }
    }

    /** Set idle/stop state */
    public void onIdle(int spriteIndex, int unitIndex) {
        // no-op
    }

    /** Set jumping state based on facing direction */
    public void setJumpState(int spriteIndex, int unitIndex) {
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type11Sprites[spriteIndex].setFrame(5);
        } else {
            AudioManager.type11Sprites[spriteIndex].setFrame(6);
        }
    }

    /** Set falling state based on facing direction */
    public void setFallState(int spriteIndex, int unitIndex) {
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type11Sprites[spriteIndex].setFrame(1);
        } else {
            AudioManager.type11Sprites[spriteIndex].setFrame(2);
        }
    }

    /** Set landing state and reset animation control */
    public void setLandState(int spriteIndex, int unitIndex) {
        AudioManager.type11State[spriteIndex] = -1;
        if (Layout.facingLeft[unitIndex]) {
            AudioManager.type11Sprites[spriteIndex].setFrame(3);
        } else {
            AudioManager.type11Sprites[spriteIndex].setFrame(4);
        }
    }

    /** Reset sprite to default state */
    public void resetSprite(int spriteIndex) {
        AudioManager.type11Sprites[spriteIndex].setFrame(0);
    }

    /** Update climbing state based on current direction state */
    public void updateClimbState(int spriteIndex) {
        if (AudioManager.type11State[spriteIndex] == 3) {
            if (AudioManager.type11Sprites[spriteIndex].getFrameIndex() == 5) {
                AudioManager.type11Sprites[spriteIndex].setFrame(7);
            } else if (AudioManager.type11Sprites[spriteIndex].getFrameIndex() == 6) {
                AudioManager.type11Sprites[spriteIndex].setFrame(8);
            }
        }
    }
}
