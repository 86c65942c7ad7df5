package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * The basic game object. Houses the most basic attributes used by most of the game objects.
 *
 */


public class GameObject {

    /**
     * Position in pixels; z is a height subtracted from the screen y when drawing.
     */
    public int x;
    public int y;
    public int z;

    public int subX;
    public int subY;
    public int subZ;

    public int xOffset;
    public int yOffset;


    // Object animations
    public int animImage;
    public int animFrame;
    public int animFrmX;
    public int animFrmY;
    public int animStep;
    public int animSpeed;
    public int animCounter;

    // Used to save the draw order (a y value) of a sprite.
    public int lastDrawOrder;
    public int draworderYOffset; // This is added to the draworder

    public int addForInvert;


    /**
     * Also clears the sub-position parts, so no leftover fraction carries into the new place.
     */
    public void initPosition(int xv, int yv) {
        x = xv;
        y = yv;
        z = 0;
        subX = 0;
        subY = 0;
        subZ = 0;
    }

    /**
     * Loops until isFree accepts a spot. Each step turns the angle by 32 and grows the radius as
     * realTilesize*i/(normalizedTilesize*4). With equal tile sizes that is i/4, so steps 1 to 3
     * test the starting spot again.
     */
    public void unstuck() {

        // Tries to move the object to a free position by searching along a growing
        // spiral. Requires the object to have xy values set.

        int i=0;
        int xChg = 0;
        int yChg = 0;
        while (! Game.bm.isFree(x + xChg, y + yChg, false, false)) {
            i++;
            xChg = ((Util.cosLook(i * 32) * (Game.realTilesize * i / (Game.normalizedTilesize * 4)))) / 65536;
            yChg = ((Util.sinLook(i * 32) * (Game.realTilesize * i / (Game.normalizedTilesize * 4)))) / 65536;

        }

        // Only moves when the search left the starting spot, so a free object keeps its position.
        if (xChg != 0 || yChg != 0) {
            x += xChg;
            y += yChg;
        }

    }

    /**
     * Empty hooks; subclasses override them to add their own layers.
     */
    public void drawExtraInformation(Graphics g, int xOff, int yOff, int nLeft, int nTop) {
        // Special case: Some information has to be drawn BEFORE the draw of the object
        // to avoid to be hidden by the object
    }

    public void drawTopLayer(Graphics g, int xOff, int yOff, int nLeft, int nTop) {
    }

    public void drawBottomLayer(Graphics g, int xOff, int yOff, int nLeft, int nTop) {
    }

    /**
     * Extra information goes first so the object is drawn over it.
     */
    public void draw(Graphics g, int xOff, int yOff, int nLeft, int nTop) {

        int anim_to_use = 0;

        drawExtraInformation(g, xOff, yOff, nLeft, nTop);

        int drawX = x - xOff + xOffset + nLeft;
        int drawY = y - yOff + yOffset - z + nTop;

        anim_to_use = animImage;

        // Anchored at horizontal center, bottom
        Gfx.drawImage(g, drawX, drawY, anim_to_use, animFrame, 33);

    }


}
