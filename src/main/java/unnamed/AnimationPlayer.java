package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimationPlayer extends AbstractScene
{
    public byte flipFlags; // bit 2 mirrors x, bit 1 mirrors y, bit 4 swaps the axes
    public short posX, posY, prevX;
    public short prevY;
    private TileSet tileData;

    private short frameIndex;
    private char frameLength;
    private char dataOffset;
    private char subFrameTime;
    private short curFrame, prevFrame;
    private short lastOffsetX, lastOffsetY;
    private byte loopsLeft;
    private byte priority;
    private FrameSet cachedFrameSet;
    public byte layer = -1;

    public AnimationPlayer()
    {
        frameIndex = -1;
    }


    // copies the current frame's rectangle index (all of them at -1), mirrored by transform
    public int copyRect(int transform, int[] out, int index)
    {
        int result = 0;
        if(frameLength > 0)
            result = tileData.copyRect(getCurrentFrameId(), transform, out, index);
        return result;
    }

    public int getRectCount()
    {

        int result = 0;
        if(frameLength > 0)
            result = tileData.getRectCount(getCurrentFrameId());
        return result;
    }

    public int copyRects(int[] out)
    {
        return copyRect(flipFlags, out, -1);
    }

    public int copyRect(int[] out, int index)
    {
        return copyRect(flipFlags, out, index);
    }


    public void setFrame(int index)
    {
        // select the given animation, also resets animation data
        frameIndex = (short) index;
        cachedFrameSet = null;
        // unpack animation info word
        int word = tileData.animWords[index];
        //  0-9   - frame count
        //  10-15 - loop count (signed)
        //  16-31 - offset into the frame data
        frameLength = (char) (word & 0x3ff);
        dataOffset = (char) (word >>> 16);
        // recover signed bits
        loopsLeft = (byte) (word << 16 >> 26);
        resetSequence(0);
        lastOffsetY = 0;
        lastOffsetX = 0;
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }

    public void resetSequence(int entryIndex)
    {
        subFrameTime = 0;
        // packed entry: frame id in the top 10 bits, then signed 10-bit x and y offsets
        int entry = tileData.sequence[dataOffset + entryIndex];
        int offsetX = (entry << 10) >> 22;
        int offsetY = (entry << 20) >> 22;
        lastOffsetX = (short) offsetX;
        lastOffsetY = (short) offsetY;
        curFrame = (short) entryIndex;
        prevFrame = curFrame;
        priority = (byte) ((tileData.timing[dataOffset + prevFrame] >> 6) & 3);
    }

    public int getRemainingLoops()
    {
        return loopsLeft < 0 ? -1 : loopsLeft;
    }


    public boolean advanceTime(int millis)
    {
        if(loopsLeft == 0)
        {
            prevX = posX;
            prevY = posY;
            return false;
        }

        if(frameLength == 0)
        {
            return false;
        }

        int nextOffsetX;
        int nextOffsetY;

        // current time, adjusted
        int adjTime = millis + subFrameTime;
        int oldFrame = curFrame;

        int subTime;
        while(adjTime >= (subTime = tileData.durations[tileData.timing[dataOffset + curFrame] & 0x3f]))
        {
            adjTime -= subTime;
            curFrame++;
            //end
            if(curFrame == frameLength)
            {

                if(loopsLeft > 0)
                {
                    // limited loop count
                    if(--loopsLeft == 0)
                    {
                        //stop at the last frame
                        curFrame--;
                        adjTime = subTime;
                        break;
                    }
                }
                // wrap around
                curFrame = 0;
                //cancel last frame offset
                int prevComb = tileData.sequence[dataOffset + (frameLength - 1)];
                lastOffsetX -= (prevComb << 10) >> 22;
                lastOffsetY -= (prevComb << 20) >> 22;
            }

            //Priority filter
            if(priority > ((tileData.timing[dataOffset + curFrame] >> 6) & 3))
            {
                continue;
            }
            priority = (byte) ((tileData.timing[dataOffset + curFrame] >> 6) & 3);
            oldFrame = curFrame;

            //The highest priority
            if(priority == 3)
            {
                break;
            }
        }
        int value = tileData.sequence[dataOffset + curFrame];
        nextOffsetX = (value << 10) >> 22;
        nextOffsetY = (value << 20) >> 22;


        // data for interpolation
        boolean needsInterpolation = ((value & 3) > 0) && (loopsLeft != 0) && ((curFrame + 1) != frameLength || (loopsLeft != 1));
        if(needsInterpolation)
        {
            int tempOffsetX = 0;
            int tempOffsetY = 0;
            int tempFrame = (curFrame + 1) == frameLength ? 0 : (curFrame + 1);
            //get the offset of the separation frame when crossing the loop boundary
            if((curFrame + 1) == frameLength)
            {
                tempOffsetX = nextOffsetX;
                tempOffsetY = nextOffsetY;
            }
            int value2 = tileData.sequence[dataOffset + tempFrame];
            tempOffsetX += (value2 << 10) >> 22;
            tempOffsetY += (value2 << 20) >> 22;
            // new interpolation
            int t = (adjTime << 12) / subTime;
            nextOffsetX += ((tempOffsetX - nextOffsetX) * t) >> 12;
            nextOffsetY += ((tempOffsetY - nextOffsetY) * t) >> 12;
        }

        // movement difference
        int diffX = nextOffsetX - lastOffsetX;
        int diffY = nextOffsetY - lastOffsetY;
        // save, advance + move

        subFrameTime = (char) adjTime;
        lastOffsetX = (short) nextOffsetX;
        lastOffsetY = (short) nextOffsetY;
        prevFrame = (short) oldFrame;
        prevX = posX;
        prevY = posY;
        if(flipFlags == 0)
        {
            posX += (short) diffX;
            posY += (short) diffY;
        }
        else
        {
            // apply flip logic
            if((flipFlags & 4) == 0)
            {
                posX += (short) (flipFlags & 2) == 0 ? diffX : -diffX;
                posY += (short) (flipFlags & 1) == 0 ? diffY : -diffY;
            }
            else
            {
                posX += (short) (flipFlags & 1) == 0 ? diffY : -diffY;
                posY += (short) (flipFlags & 2) == 0 ? diffX : -diffX;
            }
        }

        return loopsLeft != 0;
    }

    // paint animation to graphics object
    public void paint(Graphics g)
    {
        // no image sources
        if(tileData == null || frameLength == 0)
        {
            return;
        }
        int frame = (tileData.sequence[dataOffset + prevFrame]) >>> 22;
        tileData.drawFrame(g, frame, posX, posY, flipFlags);
        priority = 0;
    }

    public void renderLayer(Graphics g, int x, int y, int flipFlags)
    {
        //x
        posX += x;
        //y
        posY += y;
        //flipflags
        this.flipFlags ^= flipFlags;
        paint(g);
        posX -= x;
        posY -= y;
        //flipflags
        this.flipFlags ^= flipFlags;
    }

    // get current frame data (cached or from source if possible)
    public FrameSet getFrameData()
    {
        if(cachedFrameSet == null)
            cachedFrameSet = tileData.getFrame(frameIndex);
        return cachedFrameSet;
    }

    // get X offset of frame component
    public int getOffsetX(int n)
    {
        return getFrameData().getOffsetX(n);
    }

    // get Y offset of frame component
    public int getOffsetY(int n)
    {
        return getFrameData().getOffsetY(n);
    }

    // get width of frame component
    public int getFrameWidth(int n)
    {
        return getFrameData().getFrameWidth(n);
    }

    // get height of frame component
    public int getFrameHeight(int n)
    {
        return getFrameData().getFrameHeight(n);
    }

    // get current frame id (computed from animation data)
    public int getCurrentFrameId()
    {
        return (tileData.sequence[dataOffset + prevFrame] >>> 22);
    }

    public int getKind()
    {
        return 2;
    }

    public int getX()
    {
        return posX;
    }

    public void setX(int x)
    {
        posX = (short) x;
    }

    public int getY()
    {
        return posY;
    }

    public void setY(int y)
    {
        posY = (short) y;
    }

    public void setTileData(TileSet tileSet)
    {
        tileData = tileSet;
        cachedFrameSet = null;
    }

}
