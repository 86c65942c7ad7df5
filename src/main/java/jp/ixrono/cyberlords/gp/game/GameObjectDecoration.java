package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;

/**
 * A decoration object.
 *
 */


public class GameObjectDecoration extends StaticGameObject {

    /**
     * Columns read from the design row: 0 kind, 2 image, 3 and 4 field size, 5 draw order offset,
     * 6 y offset, 7 animation speed.
     */
    public GameObjectDecoration(int xv, int yv, int t) {

        kind = t;
        x = xv;
        y = yv;
        animFrmX = 0;
        animFrmY = 0;
        animFrame = 0;

        // Look up the design entry of this kind (first entry if none matches)
        int dg = 0;
        for (int i=0; i < GameDesignDO.decorationObjects.length; i++) {
            if (t == GameDesignDO.decorationObjects[i][0]) {
                dg = i;
                // Setting i to the length ends the search at the first match.
                i = GameDesignDO.decorationObjects.length;
            }
        }

        // A y offset of 50 with a 32 pixel tile moves the decoration down by 16 - 1 = 15.
        animImage = GameDesignDO.decorationObjects[dg][2];
        animSpeed = GameDesignDO.decorationObjects[dg][7];

        // Shift the position by the design's y offset (percent of a tile), -1 to stay inside the tile.
        y += GameDesignDO.decorationObjects[dg][6]*Game.realTilesize/100 - 1;

        // Draw order offset, given in percent of a tile
        draworderYOffset = GameDesignDO.decorationObjects[dg][5]*Game.realTilesize/100;

        // Cast to byte, so sizes above 127 wrap. With a 3 field width and 32 pixel tiles, xOffset
        // is 32.
        fieldWidth = (byte)(GameDesignDO.decorationObjects[dg][3]);
        fieldHeight = (byte)(GameDesignDO.decorationObjects[dg][4]);

        // Center the drawing over the covered fields
        xOffset = (fieldWidth - 1) * Game.realTilesize / 2;

        // Activate the standard animation ...
        if (animSpeed > 0) {
            Game.gom.addStandardAnimation(this);
        }

    }


    @Override
    public void draw(Graphics g, int xOff, int yOff, int nLeft, int nTop) {

        drawExtraInformation(g, xOff, yOff, nLeft, nTop);

        // Detect the animation state
        int act_anim = animImage;
        int act_frame = animFrame;
        // Once the counter reaches the speed, the next image is used. Speed 4 and counter 12 give
        // image animImage+1, frame 2.
        if ((animSpeed > 0) && (animCounter >= animSpeed)) {
            act_anim++;
            act_frame = (animCounter - animSpeed) / animSpeed;
        }

        int drawX = x - xOff + xOffset + nLeft;
        int drawY = y - yOff - z + nTop;

        // Anchored at horizontal center, bottom
        Gfx.drawImage(g, drawX, drawY + yOffset, act_anim, act_frame, 33);

    }




}
