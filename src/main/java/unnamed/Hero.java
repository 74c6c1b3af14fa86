/*
 * Links entries of SpriteTable to the cursor and to the save's progress level. findActiveIndex
 * scans the table for an entry the cursor stands right above and sets RoundScreen's confirmed and
 * cancelled flags from its kind. It returns the entry's index only if its parameter is available
 * at GameData.upgradeLevel. applyAction shows an entry's frame from its parameter, and
 * mapActionCode turns codes 102 to 105 into 1 to 4.
 */
package unnamed;

public class Hero {

    private SpriteTable actions = GameController.spriteTable;
    private AudioManager world = GameController.audio;
    private GameData player = GameController.progress;

    /**
     * Parameters 102 to 105 share frame 25. Any other parameter is used directly as the frame
     * number.
     */
    public void applyAction(int index) {
        switch (SpriteTable.spriteParam[index]) {
            case 102:
            case 103:
            case 104:
            case 105:
                SpriteTable.sprites[index].setFrame(25);
                break;
            default:
                SpriteTable.sprites[index].setFrame(SpriteTable.spriteParam[index]);
        }

    }

    public int findActiveIndex() {
        for (int index = 0; index < SpriteTable.sprites.length; ++index) {
            // A match means the cursor is one row above the entry's tile, in the same column. The
            // first match always ends the scan with a result, even -1, so later entries on that
            // tile are never checked.
            if (AudioManager.cursorRow == SpriteTable.spriteTileY[index] - 1
                    && AudioManager.cursorCol == SpriteTable.spriteTileX[index]) {
                // Kind 0 sets confirmed. Kinds other than 0 and 23 clear both flags.
                switch (SpriteTable.spriteKind[index]) {
                    case 0:
                        RoundScreen.confirmed = true;
                        break;
                    case 23:
                        RoundScreen.cancelled = true;
                        // Kind 23 sets cancelled first. Parameters 102 to 105 then return the
                        // index while upgradeLevel is below 2, 3, 4 or 5 respectively. Once that
                        // level is reached, confirmed is set as well, and the second switch, which
                        // has no case for these codes, returns -1. For example, parameter 103 at
                        // upgradeLevel 3 returns -1 with both flags set.
                        switch (SpriteTable.spriteParam[index]) {
                            case 102:
                                if (GameData.upgradeLevel < 2) {
                                    return index;
                                }
                                break;
                            case 103:
                                if (GameData.upgradeLevel < 3) {
                                    return index;
                                }
                                break;
                            case 104:
                                if (GameData.upgradeLevel < 4) {
                                    return index;
                                }
                                break;
                            case 105:
                                if (GameData.upgradeLevel < 5) {
                                    return index;
                                }
                                break;
                            default:
                                return -1;
                        }
                        RoundScreen.confirmed = true;
                        break;
                    default:
                        RoundScreen.cancelled = false;
                        RoundScreen.confirmed = false;
                }

                // Parameters 2 to 6, 11, 12, 17, 18 and 26 always qualify. The others come in
                // triples needing upgradeLevel 2, 3, 4 or 5, so parameter 14 at upgradeLevel 2
                // returns -1.
                switch (SpriteTable.spriteParam[index]) {
                    case 2:
                    case 3:
                    case 4:
                        return index;
                    case 5:
                    case 6:
                    case 11:
                    case 12:
                    case 17:
                    case 18:
                        return index;
                    case 7:
                    case 13:
                    case 19:
                        if (GameData.upgradeLevel >= 2) {
                            return index;
                        }

                        return -1;
                    case 8:
                    case 14:
                    case 20:
                        if (GameData.upgradeLevel >= 3) {
                            return index;
                        }

                        return -1;
                    case 9:
                    case 15:
                    case 21:
                        if (GameData.upgradeLevel >= 4) {
                            return index;
                        }

                        return -1;
                    case 10:
                    case 16:
                    case 22:
                        if (GameData.upgradeLevel >= 5) {
                            return index;
                        }

                        return -1;
                    case 26:
                        return index;
                    default:
                        return -1;
                }
            }

            // Kind 26 entries also match with the cursor two rows above. This test runs only when
            // the one-row test failed for the same entry.
            if (SpriteTable.spriteKind[index] == 26
                    && AudioManager.cursorRow == SpriteTable.spriteTileY[index] - 2
                    && AudioManager.cursorCol == SpriteTable.spriteTileX[index]) {
                return index;
            }
        }

        return -1;
    }

    /**
     * The result is code minus 101, one below the upgradeLevel threshold findActiveIndex applies to
     * the same code. Any other code gives -1.
     */
    public int mapActionCode(int code) {
        switch (code) {
            case 102:
                return 1;
            case 103:
                return 2;
            case 104:
                return 3;
            case 105:
                return 4;
            default:
                return -1;
        }
    }
}
