/*
 * Keeps an ARGB pixel copy of a sprite frame and draws it with a per-sprite opacity and a
 * transform (mirroring), both applied lazily to the buffer in place. renderLayer adds the
 * transform's offset. drawTransformed then brings the buffer up to the requested transform through
 * applyTransform and up to the current alpha through updateAlpha before drawing. lastTransform and
 * lastAlpha record what the buffer already holds, so each change is paid once rather than on every
 * draw. onFrameChange only stores the alpha the next draw will apply.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class PaletteSprite extends SpriteFrame {

    private int[] pixels;
    /**
     * -1 is 255 unsigned, fully opaque, so no alpha work happens until onFrameChange lowers it.
     */
    private byte alpha = -1;
    private byte[] alphas;
    private byte lastTransform;
    /**
     * 0 means the buffer has not been normalised yet; after buildAlphaMask it becomes -1, matching
     * opaque pixels now stored with full alpha.
     */
    private byte lastAlpha;

    PaletteSprite(SpriteFrame f) {
        // Runs before initFrom, which sizes the buffer from this object's width and height.
        f.copyTo(this);
        this.initFrom(f);
    }

    private PaletteSprite() {
    }

    private void initFrom(SpriteFrame source) {
        Assets.prepare();
        this.pixels = new int[this.width * this.height];
        ByteStream.readPixels(source.image, this.pixels, 0, this.width,
                source.srcX, source.srcY, this.width, this.height);
    }

    private void updateAlpha() {
        if (this.alpha == 0) {
            return;
        }
        if (this.lastAlpha == 0) {
            if ((this.alpha & 255) == 255) {
                return;
            }
            this.buildAlphaMask();
            this.lastAlpha = -1;
        }
        if (this.alphas != null) {
            // Precedence makes this (alpha + 1) << 16. Multiplying an original pixel alpha by it
            // and keeping the top byte gives about pixelAlpha * (alpha + 1) / 256. For example,
            // alpha 127 and pixel alpha 200 give 200 * 128 = 25600, whose top byte after the shift
            // is 100. Reading from alphas each time keeps successive changes from compounding.
            int scale = 1 + (this.alpha & 255) << 16;

            for (int index = this.pixels.length - 1; index >= 0; --index) {
                this.pixels[index] = (this.alphas[index] & 255) * scale & -16777216
                        | this.pixels[index] & 16777215;
            }
        } else {
            // Opaque pixels carry full alpha after buildAlphaMask, so an XOR with old ^ new moves
            // them straight to the new value. From 255 to 128 the mask is 127 << 24, and 255 ^ 127
            // = 128. Marker pixels are skipped, so they stay transparent.
            int mask = (this.alpha ^ this.lastAlpha) << 24;

            for (int index = this.pixels.length - 1; index >= 0; --index) {
                if (this.pixels[index] != 16711935) {
                    this.pixels[index] ^= mask;
                }
            }
        }
        this.lastAlpha = this.alpha;
    }

    private void buildAlphaMask() {
        boolean hasPartial = false;
        int index;
        for (index = this.pixels.length - 1; index >= 0; --index) {
            int pixelAlpha = this.pixels[index] >>> 24;
            if (pixelAlpha != 0 && pixelAlpha != 255) {
                hasPartial = true;
                break;
            }
        }
        if (hasPartial) {
            // Saves the original per-pixel alpha so that later scaling always starts from it.
            this.alphas = new byte[this.pixels.length];

            for (index = this.pixels.length - 1; index >= 0; --index) {
                this.alphas[index] = (byte) (this.pixels[index] >>> 24);
            }
            return;
        }
        // Without partial alpha, 0xFF00FF marks a transparent pixel
        for (index = this.pixels.length - 1; index >= 0; --index) {
            int pixel = this.pixels[index];
            if ((pixel & -16777216) != 0) {
                this.pixels[index] = -16777216 | pixel & 16777215;
            } else {
                this.pixels[index] = 16711935;
            }
        }
    }

    /**
     * Draws nothing at alpha 0; transform picks both the offset and the mirroring.
     */
    public void renderLayer(Graphics g, int x, int y, int transform) {
        if (this.alpha == 0) {
            return;
        }
        int offsetX = this.getOffsetX(transform);
        int offsetY = this.getOffsetY(transform);
        this.drawTransformed(g, x + offsetX, y + offsetY, transform);
    }

    private void drawTransformed(Graphics g, int x, int y, int transform) {
        if (this.lastTransform != transform) {
            this.applyTransform(transform);
        }
        if (this.alpha != this.lastAlpha) {
            this.updateAlpha();
        }

        ByteStream.drawPixels(g, this.pixels, 0, this.width,
                x, y, this.width, this.height, true);
    }

    public void onFrameChange(int frameIndex) {
        // The cast keeps only the low 8 bits, so 300 becomes 44.
        this.alpha = (byte) frameIndex;
    }

    /**
     * Returns the same object, so every holder shares one buffer and its cached palette and alpha
     * state.
     */
    public SpriteFrame copy() {
        return this;
    }

    private void applyTransform(int transform) {
        // Passes the XOR of the stored and requested transform to applyFlip, so the buffer is changed
        // relative to what it already holds rather than rebuilt from the source image. alphas gets
        // the same change to stay aligned with pixels.
        int change = this.lastTransform ^ transform;
        SpriteFrame.applyFlip(this.pixels, this.width, this.height, change);

        if (alphas != null) {
            SpriteFrame.applyFlip(this.alphas, this.width, this.height, change);
        }

        this.lastTransform = (byte) transform;
    }

    public final boolean supportsAlpha() {
        return true;
    }
}
