package unnamed;

/**
 * Handles tile state transitions: attacking, hurt, dead, idle, locked.
 */
public class TileStateHandler {

    private BoardData spriteTable;
    private ItemData stageData;

    public TileStateHandler() {
        this.spriteTable = GameCore.audio;
        this.stageData = GameCore.saveStore;
    }

    /** Set attacking state based on facing direction */
    public void setAttackState(int tileIndex, int stageIndex) {
        if (ItemData.bb[stageIndex]) {
            BoardData.eT[tileIndex].cc(1);
        } else {
            BoardData.eT[tileIndex].cc(2);
        }
    }

    /** Set hurt state based on facing direction */
    public void setHurtState(int tileIndex, int stageIndex) {
        if (ItemData.bb[stageIndex]) {
            BoardData.eT[tileIndex].cc(4);
        } else {
            BoardData.eT[tileIndex].cc(5);
        }
    }

    /** Set dead state and reset animation control */
    public void setDeadState(int tileIndex, int stageIndex) {
        BoardData.eT[tileIndex].cc(3);
        BoardData.fa[tileIndex] = -1;
    }

    /** Reset tile to idle */
    public void resetTile(int tileIndex) {
        BoardData.eT[tileIndex].cc(0);
    }

    /** Set locked state */
    public void setLockedState(int tileIndex) {
        BoardData.eT[tileIndex].cc(6);
    }
}
