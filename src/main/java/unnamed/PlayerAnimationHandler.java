package unnamed;

/**
 * Sets up player animation layers for the various player states.
 * Layer indices map to the player character's multi-layer animation system.
 */
public class PlayerAnimationHandler {

    private ItemData stageData;

    public PlayerAnimationHandler() {
        this.stageData = GameCore.saveStore;
    }

    /** Set base idle/walk frame layers */
    public void setIdleAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(0);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(9);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }

    /** Set running animation */
    public void setRunAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(7);
            ItemData.bq[spriteIndex].cc(9);
        } else {
            ItemData.bo[spriteIndex].cc(16);
            ItemData.bq[spriteIndex].cc(11);
        }
        ItemData.bs[spriteIndex].cc(2);
    }

    /** Flip player direction and reset layer timers */
    public void flipDirection(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(9);
            ItemData.bq[spriteIndex].cc(1);
            ItemData.bb[spriteIndex] = false;
        } else {
            ItemData.bo[spriteIndex].cc(0);
            ItemData.bq[spriteIndex].cc(0);
            ItemData.bb[spriteIndex] = true;
        }
        ItemData.bs[spriteIndex].cc(2);
        ItemData.be[spriteIndex] = true;
        ItemData.bo[spriteIndex].cg(0);
        ItemData.bq[spriteIndex].cg(0);
        ItemData.bs[spriteIndex].cg(0);
    }

    /** Set the stage state to 3, then switch to the idle animation */
    public void restartIdle(int spriteIndex) {
        stageData.o(spriteIndex, 3);
        setIdleAnim(spriteIndex);
    }

    /** Set crouching/jumping frame layers */
    public void setCrouchAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(8);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(17);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }

    /** Set death/hit reaction frame layers */
    public void setDeathAnim(int spriteIndex) {
        ItemData.bo[spriteIndex].cc(18);
        ItemData.bq[spriteIndex].cc(12);
        if (ItemData.bb[spriteIndex]) {
            ItemData.bs[spriteIndex].cc(0);
        } else {
            ItemData.bs[spriteIndex].cc(1);
        }
    }

    /** Set falling frame layers */
    public void setFallAnim(int spriteIndex) {
        ItemData.bo[spriteIndex].cc(18);
        ItemData.bq[spriteIndex].cc(12);
        ItemData.bs[spriteIndex].cc(2);
    }

    /** Handle player hitting a cliff — reverse direction */
    public void handleBump(int spriteIndex) {
        flipDirection(spriteIndex);
    }

    /** Handle player landing after a fall — crouch briefly */
    public void handleLanding(int spriteIndex) {
        setCrouchAnim(spriteIndex);
    }

    /** Handle player colliding with a wall — switch direction */
    public void handleWallHit(int spriteIndex) {
        flipDirection(spriteIndex);
    }

    /** Handle player sliding across ground — keep running */
    public void handleSlide(int spriteIndex) {
        setRunAnim(spriteIndex);
    }

    /** Handle player walking off a ledge — crouch */
    public void handleLedge(int spriteIndex) {
        setCrouchAnim(spriteIndex);
    }

    /** Handle player hitting their head on a ceiling */
    public void handleCeilingHit(int spriteIndex) {
        flipDirection(spriteIndex);
    }

    /** Handle player hitting spikes/traps */
    public void handleSpikeHit(int spriteIndex) {
        flipDirection(spriteIndex);
    }


    public void setClimbAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(3);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(12);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }

    public void setSwimAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(2);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(11);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }


    public void setHangAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(4);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(13);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }

    public void setPushAnim(int spriteIndex) {
        if (ItemData.bb[spriteIndex]) {
            ItemData.bo[spriteIndex].cc(5);
            ItemData.bq[spriteIndex].cc(0);
        } else {
            ItemData.bo[spriteIndex].cc(14);
            ItemData.bq[spriteIndex].cc(1);
        }
        ItemData.bs[spriteIndex].cc(2);
    }
}
