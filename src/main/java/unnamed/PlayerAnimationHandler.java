/*
 * Sets frame numbers on the three sprite layers (body, head, overlay) that Layout keeps in static
 * arrays for one character slot, picking frames from that slot's facingLeft flag. A right-facing
 * body frame is the left-facing one plus 9 (idle 0/9, run 7/16, crouch 8/17). Head frames are
 * mostly 0 for left and 1 for right, and the overlay is frame 2 in every pose except death. The
 * handle methods map collision events onto flipDirection or one of these poses. Only restartIdle
 * uses the Layout instance held here.
 */
package unnamed;

/**
 * Sets up player animation layers for the various player states.
 * Layer indices map to the player character's multi-layer animation system.
 */
public class PlayerAnimationHandler {

    /**
     * Assigned from GameController.layout at construction, so that must exist first; restartIdle
     * is its only user.
     */
    private Layout slots;

    public PlayerAnimationHandler() {
        this.slots = GameController.layout;
    }

    /** Set base idle/walk frame layers */
    public void setIdleAnim(int spriteIndex) {
        // Left uses body 0 and head 0, right uses body 9 and head 1; flipDirection sets these same
        // pairs for the new direction.
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(0);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(9);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /** Set running animation */
    public void setRunAnim(int spriteIndex) {
        // Run has its own head frames, 9 facing left and 11 facing right, instead of the 0/1 pair
        // the other directional poses use.
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(7);
            Layout.headSprites[spriteIndex].setFrame(9);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(16);
            Layout.headSprites[spriteIndex].setFrame(11);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /** Flip player direction and reset layer timers */
    public void flipDirection(int spriteIndex) {
        // The test reads the old direction, sets the idle frames of the opposite one, then stores
        // the new flag. For example, a slot facing left gets body 9, head 1 and facingLeft false.
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(9);
            Layout.headSprites[spriteIndex].setFrame(1);
            Layout.facingLeft[spriteIndex] = false;
        } else {
            Layout.bodySprites[spriteIndex].setFrame(0);
            Layout.headSprites[spriteIndex].setFrame(0);
            Layout.facingLeft[spriteIndex] = true;
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
        // Sets the slot's dirty flag and puts all three layers back at y 0, dropping any vertical
        // offset left by the previous pose.
        Layout.dirty[spriteIndex] = true;
        Layout.bodySprites[spriteIndex].setY(0);
        Layout.headSprites[spriteIndex].setY(0);
        Layout.overlaySprites[spriteIndex].setY(0);
    }

    /** Set the stage state to 3, then switch to the idle animation */
    public void restartIdle(int spriteIndex) {
        // The idle frames set next follow the current facing, which this call leaves unchanged.
        slots.setFrame(spriteIndex, 3);
        setIdleAnim(spriteIndex);
    }

    /** Set crouching/jumping frame layers */
    public void setCrouchAnim(int spriteIndex) {
        // Crouch uses body 8 facing left and 17 facing right, with the idle head frames.
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(8);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(17);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /** Set death/hit reaction frame layers */
    public void setDeathAnim(int spriteIndex) {
        // Body 18 and head 12 are the same for both directions. Only the overlay shows facing
        // here: 0 for left, 1 for right.
        Layout.bodySprites[spriteIndex].setFrame(18);
        Layout.headSprites[spriteIndex].setFrame(12);
        if (Layout.facingLeft[spriteIndex]) {
            Layout.overlaySprites[spriteIndex].setFrame(0);
        } else {
            Layout.overlaySprites[spriteIndex].setFrame(1);
        }
    }

    /** Set falling frame layers */
    public void setFallAnim(int spriteIndex) {
        // Same body and head frames as the death pose but with overlay 2, so the two poses differ
        // only in the overlay layer.
        Layout.bodySprites[spriteIndex].setFrame(18);
        Layout.headSprites[spriteIndex].setFrame(12);
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /** Handle player hitting a cliff — reverse direction */
    public void handleBump(int spriteIndex) {
        // Bump, wall, ceiling and spike hits all reverse facing through flipDirection, so they
        // share its frame reset, dirty flag and y reset.
        flipDirection(spriteIndex);
    }

    /** Handle player landing after a fall — crouch briefly */
    public void handleLanding(int spriteIndex) {
        // Landing and walking off a ledge both show the crouch frames without changing direction.
        setCrouchAnim(spriteIndex);
    }

    /** Handle player colliding with a wall — switch direction */
    public void handleWallHit(int spriteIndex) {
        flipDirection(spriteIndex);
    }

    /** Handle player sliding across ground — keep running */
    public void handleSlide(int spriteIndex) {
        // Keeps the run frames for the current facing; the direction is not changed.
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


    /**
     * Climb, swim, hang and push share one pattern: body n facing left, n+9 facing right, head 0
     * or 1, overlay 2. Climb uses body 3 and 12.
     */
    public void setClimbAnim(int spriteIndex) {
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(3);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(12);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /**
     * Swim uses body 2 facing left and 11 facing right.
     */
    public void setSwimAnim(int spriteIndex) {
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(2);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(11);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }


    /**
     * Hang uses body 4 facing left and 13 facing right.
     */
    public void setHangAnim(int spriteIndex) {
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(4);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(13);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }

    /**
     * Push uses body 5 facing left and 14 facing right.
     */
    public void setPushAnim(int spriteIndex) {
        if (Layout.facingLeft[spriteIndex]) {
            Layout.bodySprites[spriteIndex].setFrame(5);
            Layout.headSprites[spriteIndex].setFrame(0);
        } else {
            Layout.bodySprites[spriteIndex].setFrame(14);
            Layout.headSprites[spriteIndex].setFrame(1);
        }
        Layout.overlaySprites[spriteIndex].setFrame(2);
    }
}
