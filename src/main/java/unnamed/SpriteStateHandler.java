package unnamed;

/**
 * Handles sprite state transitions: walking, jumping, falling, landing, climbing.
 */
public class SpriteStateHandler {

    private BoardData spriteTable;
    private ItemData stageData;

    public SpriteStateHandler() {
        this.spriteTable = GameCore.audio;
        this.stageData = GameCore.saveStore;
    }

    /** Set walking state based on facing direction */
    public void setWalkState(int spriteIndex, int stageIndex) {
        if (ItemData.bb[stageIndex]) {
            BoardData.ei[spriteIndex].cc(1);
        } else {
            BoardData.ei[spriteIndex].cc(2);
        }
    }

    /** Set idle/stop state */
    public void onIdle(int spriteIndex, int stageIndex) {
        // no-op
    }

    /** Set jumping state based on facing direction */
    public void setJumpState(int spriteIndex, int stageIndex) {
        if (ItemData.bb[stageIndex]) {
            BoardData.ei[spriteIndex].cc(5);
        } else {
            BoardData.ei[spriteIndex].cc(6);
        }
    }

    /** Set falling state based on facing direction */
    public void setFallState(int spriteIndex, int stageIndex) {
        if (ItemData.bb[stageIndex]) {
            BoardData.ei[spriteIndex].cc(1);
        } else {
            BoardData.ei[spriteIndex].cc(2);
        }
    }

    /** Set landing state and reset animation control */
    public void setLandState(int spriteIndex, int stageIndex) {
        BoardData.ep[spriteIndex] = -1;
        if (ItemData.bb[stageIndex]) {
            BoardData.ei[spriteIndex].cc(3);
        } else {
            BoardData.ei[spriteIndex].cc(4);
        }
    }

    /** Reset sprite to default state */
    public void resetSprite(int spriteIndex) {
        BoardData.ei[spriteIndex].cc(0);
    }

    /** Update climbing state based on current direction state */
    public void updateClimbState(int spriteIndex) {
        if (BoardData.ep[spriteIndex] == 3) {
            if (BoardData.ei[spriteIndex].cf() == 5) {
                BoardData.ei[spriteIndex].cc(7);
            } else if (BoardData.ei[spriteIndex].cf() == 6) {
                BoardData.ei[spriteIndex].cc(8);
            }
        }
    }
}
