/*
 * Draws an animated arrow hint at a fixed map position. The constructor maps kinds 0 to 3 to an
 * image, a frame and a unit direction (up, down, left, right). The draw method then paints that
 * frame three times, stepping along the direction, with a game-time bob and a pulsing alpha. Any
 * other kind leaves the direction at (0, 0), so all three copies overlap.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * A direction arrow that points in the given direction
 *
 */


public class GameObjectDirectionArrow extends StaticGameObject {

    // Direction the arrow points to
    public int xDir;
    /**
     * Both values are -1, 0 or 1, and they scale every draw offset, so the arrow only moves along
     * the axis it points to.
     */
    public int yDir;

    public GameObjectDirectionArrow(int xv, int yv, int t) {

        kind = t;
        x = xv;
        y = yv;
        animFrmX = 0;
        animFrmY = 0;
        animFrame = 0;

        switch(t) {
            case 0 :
                animImage = 127;
                animFrame = 784;
                xDir = 0;
                yDir = -1;
                break;
            case 1 :
                animImage = 127;
                animFrame = 768;
                xDir = 0;
                yDir = 1;
                break;
            case 2 :
                animImage = 128;
                animFrame = 768;
                xDir = -1;
                yDir = 0;
                // Horizontal arrows are raised by three quarters of a tile; for example, a
                // realTilesize of 32 lifts y by 24.
                y -= Game.realTilesize * 3 / 4;
                break;
            case 3 :
                animImage = 128;
                animFrame = 769;
                xDir = 1;
                yDir = 0;
                y -= Game.realTilesize * 3 / 4;
                break;
            default:
                break;
        }


    }


    @Override
    public void draw(Graphics g, int xOff, int yOff, int nLeft, int nTop) {

        int drawX = 0;
        int drawY = 0;

        // Simply offset it ...
        drawX -= 6 * xDir * Game.scale;
        drawY -= 6 * yDir * Game.scale;

        int alpha = 255;

        // The offset starts at -6*scale and grows on each pass by 2*scale plus the bob term. With
        // scale 1, xDir 1 and a zero cosine, the copies land at -4, -2 and 0.
        for (int i=0; i < 3; i++) {

            // Offset by sinus
            drawX += Math.abs(Util.cosLook(Game.gameTime/7 % 512)) * 2 * xDir * Game.scale / 65536;
            drawY += Math.abs(Util.cosLook(Game.gameTime/7 % 512)) * 2 * yDir * Game.scale / 65536;

            drawX += xDir * 2 * Game.scale;
            drawY += yDir * 2 * Game.scale;

            // Sinus-based alpha
            alpha = 64 + i * 32 + (Util.cosLook(Game.gameTime/3 % 512) * 24) / 65536;
            g.setAlpha(alpha);

            // Anchored at the center
            Gfx.drawImage(g, x - xOff + nLeft + drawX, y - yOff + nTop + drawY, animImage, animFrame, 3);

        }
        // Restores full opacity so that later drawing on the same Graphics is not faded.
        g.setAlpha(255);

    }


}
