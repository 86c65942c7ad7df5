/*
 * Static drawing helpers for the game screen: health and energy bars for a MovingGameObject, faded
 * overlay frames, a loading banner, tiled slot panels, the selection cursor and a pre-rendered
 * tile background. Selector state flows one way: updateSelectorGfx fills the selector fields from
 * Game.selectorOption, and drawSelector only reads them, so the update has to run after the option
 * changes. Background tiles are rendered once by createBackgroundBuffer into a caller-supplied
 * Graphics over an area sized by updateBackgroundMapSize. drawBackgroundMap then blits
 * backgroundImg each frame using only offsets.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;

import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;

public class DrawFunctions
{
    public static Graphics backgroundG;
    public static Image backgroundImg;
    public static final int standard_scale=2;
    /**
     * Read once from Config.SCALE when the class loads; drawScreenBlendHD and drawPleaseWait use
     * Game.scale instead.
     */
    public static int scale=Config.SCALE;

    /**
     * Selector fields are reset and set only by updateSelectorGfx; they stay at image 0, frame 0
     * for any selectorOption without a case.
     */
    public static int selectorImage=0;
    public static int selectorFrame=0;

    /**
     * A heal count shown above the selector; drawSelector prints it only when it is greater than
     * 1.
     */
    public static int additionalNumberInfo=0;

    /**
     * Draws up to two bars, health then energy, each skipped when its maximum is not positive;
     * scal is the bar's outer length and scal2 its outer thickness, and both lose one spacer on
     * each side before filling.
     */
    public static void drawStats(Graphics g,int xStart, int yStart, int scal, int scal2, MovingGameObject go, boolean horizontal)
    {
    	int statBar1=0, statBar2=0, statBar3=0, statBar4=0;
    	
    	// With scale 4 this gives a 2-pixel border of black between the frame and the coloured
    	// fill.
    	int statBarSpacer=scale/2;
    	int numItems=2;
    	int scalH=scal;
	    
    	scal=(scal)-2*statBarSpacer;
        scal2=(scal2)-2*statBarSpacer;
        
        for (int e=0; e<numItems; e++)
        {
            boolean drawIt=false;
            
            if (e==0 && go.maxHitPoints>0)
            {
                // Each bar splits into a base part, statBar1, and a bonus part, statBar2. For
                // example, with inner length 20, basic max 50 and max 100, both parts are 10; 70
                // hit points give statBar3 14, which fills all of the base and 4 of the bonus.
                statBar1=go.basicMaxHitPoints*scal/go.maxHitPoints;
                statBar2=scal-statBar1;
                statBar3=go.hitPoints*scal/go.maxHitPoints;
                statBar4=go.showHealthDamageTaken;
                
                drawIt=true;
            }
            if (e==1 && go.maxEnergyPoints>0)
            {
                statBar1=go.basicMaxEnergyPoints*scal/go.maxEnergyPoints;
                statBar2=scal-statBar1;
                statBar3=go.energyPoints*scal/go.maxEnergyPoints;
                statBar4=go.showEnergyDamageTaken;
                
                drawIt=true;
            }
            
            // Negative points would give negative fill sizes, so the current fill is clamped at 0.
            if (statBar3<0)
                statBar3=0;
            
            
            // Horizontal bars are laid out left to right and stacked downward.
            if (drawIt==true&&horizontal==true)
            {
                g.setColor(0xd1c05c);
                g.drawRect(xStart,yStart,scalH-1,scal2+2*statBarSpacer-1);
                g.setColor(0x000000);
                g.fillRect(xStart+1,yStart+1,scalH-2,scal2+2*statBarSpacer-2);
                
                // The fifth colour of the group is the fade target for every layer, weighted by
                // the damage-taken value; the background layers use a quarter of it and the
                // current-value layers use half.
                int c=Gfx.fadeColor(colorLookUp[e*5+0],colorLookUp[e*5+4],Math.max(statBar4,0)/4);
                g.setColor(c);
                g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer,statBar1,scal2);

                c=Gfx.fadeColor(colorLookUp[e*5+1],colorLookUp[e*5+4],Math.max(statBar4,0)/4);
                g.setColor(c);
                g.fillRect(xStart+statBarSpacer+statBar1,yStart+statBarSpacer,statBar2,scal2);
                
                c=Gfx.fadeColor(colorLookUp[e*5+2],colorLookUp[e*5+4],Math.max(statBar4,0)/2);
                g.setColor(c);
                // The current value is painted over the base part only up to its end; any excess
                // goes into the bonus part in a separate colour.
                g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer,Math.min(statBar3,statBar1),scal2);
                if (statBar3>statBar1)
                {
                    c=Gfx.fadeColor(colorLookUp[e*5+3],colorLookUp[e*5+4],Math.max(statBar4,0)/2);
                    g.setColor(c);
                    g.fillRect(xStart+statBarSpacer+statBar1,yStart+statBarSpacer,statBar3-statBar1,scal2);
                }
                
                // Subtracting 1 makes the next bar share its top border line with this bar's
                // bottom border.
                yStart+=scal2+2*statBarSpacer-1;
            }
            
            // Vertical bars fill from the bottom up, so each fill starts at (scal - size) below
            // the top; the bars sit side by side and also share a border.
            if (drawIt==true&&horizontal==false)
            {
                g.setColor(0xd1c05c);
                g.drawRect(xStart,yStart,scal2+2*statBarSpacer-1,scalH-1);
                g.setColor(0x000000);
                g.fillRect(xStart+1,yStart+1,scal2+2*statBarSpacer-2,scalH-2);
                
                int c=Gfx.fadeColor(colorLookUp[e*5+0],colorLookUp[e*5+4],Math.max(statBar4,0)/4);
                g.setColor(c);
                g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer+(scal-statBar1),scal2,statBar1);

                c=Gfx.fadeColor(colorLookUp[e*5+1],colorLookUp[e*5+4],Math.max(statBar4,0)/4);
                g.setColor(c);
                g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer,scal2,statBar2);
                
                c=Gfx.fadeColor(colorLookUp[e*5+2],colorLookUp[e*5+4],Math.max(statBar4,0)/2);
                g.setColor(c);
                g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer+(scal-Math.min(statBar3,statBar1)),scal2,Math.min(statBar3,statBar1));
                if (statBar3>statBar1)
                {
                    c=Gfx.fadeColor(colorLookUp[e*5+3],colorLookUp[e*5+4],Math.max(statBar4,0)/2);
                    g.setColor(c);
                    g.fillRect(xStart+statBarSpacer,yStart+statBarSpacer+(scal-statBar3),scal2,statBar3-statBar1);
                }
                
                xStart+=scal2+2*statBarSpacer-1;
            }
        }
    }

    /**
     * Two groups of five, indexed e*5: base, bonus, current within base, current above base, and
     * fade target. Group 0 is health and group 1 is energy.
     */
    public static final int[] colorLookUp=new int[]{0x5f4e3f,
    		0x453a36,
    		0xf22c0a,
    		0xff761a,
    		0xff962a,
    		0x5f4e3f,
    		0x453a36,
    		0xa0aeca,
    		0xbacdf4,
    		0xe0eaff};

    /**
     * Fills the rectangle at opacity opac, or draws a border of Game.scale*5 nested one-pixel
     * rectangles that fade inward.
     */
    public static void drawScreenBlendHD(Graphics g,int iCopyX, int iCopyY, int iCopyWidth, int iCopyHeight, int opac, int col, boolean fill)
    {
        g.setColor(col);
        if (fill==true)
            g.fillRect(iCopyX,iCopyY,iCopyWidth,iCopyHeight,opac);
        else
            for (int e=0; e<Game.scale*5; e++)
            	{
            		// The opacity falls by 255/(Game.scale*5) per ring from opac+63, clamped to
            		// 1..255. With Game.scale 2 and opac 100, ring 0 is 163, ring 5 is 36, and
            		// ring 6 (10) is skipped by the >15 test.
            		int opac2=Math.min(Math.max(opac+63-e*255/(Game.scale*5),1),255);
            	
                    if (opac2>15)
                        g.drawRect(e*1+iCopyX,e*1+iCopyY,iCopyWidth-e*2,iCopyHeight-e*2,opac2);
            	}
    }

    /**
     * Draws a bottom banner with the localized text for result. The vertical offset of the banner
     * depends on how far saveLoadingProcessDelay is below MAX_SHOW_LOADING_DELAY.
     */
    public static void drawPleaseWait(Graphics g, int result)
    {
        int iCopyCounter=Game.scale;
        String pleaseWaitText=Language.get(result);

        pleaseWaitText=Language.removeSpecialChars(pleaseWaitText);
        g.setColor(0x000000);
        // The black band starts half a scale step higher and is one scale step taller than the red
        // band, so it shows as a border above and below the red band.
        g.fillRect(0,Gfx.canvasHeight-Gfx.getFontHeight(2)-(6-(SaveGameManager.MAX_SHOW_LOADING_DELAY-SaveGameManager.saveLoadingProcessDelay))*iCopyCounter/2,Gfx.canvasWidth,Gfx.getFontHeight(2)+iCopyCounter*4/2);
        g.setColor(0xf72d08);
        g.fillRect(0,Gfx.canvasHeight-Gfx.getFontHeight(2)-(5-(SaveGameManager.MAX_SHOW_LOADING_DELAY-SaveGameManager.saveLoadingProcessDelay))*iCopyCounter/2,Gfx.canvasWidth,Gfx.getFontHeight(2)+iCopyCounter*2/2);
        Gfx.drawString(g,Gfx.canvasWidth/2,Gfx.canvasHeight-(4-(SaveGameManager.MAX_SHOW_LOADING_DELAY-SaveGameManager.saveLoadingProcessDelay))*iCopyCounter/2,pleaseWaitText,2,Graphics.HCENTER|Graphics.BOTTOM,0x000000,0xffffff,0);
    }

    /**
     * Builds a panel from a frame set whose base is slotNumber*3. Relative frames are 0, 1 and 2
     * for the top left, top and top right; 16, 17 and 18 for the left, interior and right; and 32,
     * 33 and 34 for the bottom row.
     */
    public static void drawTiledSlot(Graphics g,int x, int y, int w, int h, int slotNumber, int sprite)
    {
        int correctSlot=slotNumber*3;
        int xx=0, yy=0, frm=0;
        
        // The clip stops the last interior tiles from spilling into the right column or the bottom
        // row when w or h is not a multiple of the tile size.
        g.setClip(x,y,w-Gfx.getImageWidth(sprite),h-Gfx.getImageHeight(sprite));
        while (yy<h-Gfx.getImageHeight(sprite))
        {
            while (xx<w-Gfx.getImageWidth(sprite))
            {
                if (xx==0&&yy==0)
                    frm=0;
                if (xx>0&&yy==0)
                    frm=1;
                if (xx==0&&yy>0)
                    frm=16;
                if (xx>0&&yy>0)
                    frm=17;
                Gfx.drawImage(g,x+xx,y+yy,sprite,correctSlot+frm,Graphics.LEFT|Graphics.TOP);
                xx+=Gfx.getImageWidth(sprite);
            }
            xx=0;
            yy+=Gfx.getImageHeight(sprite);
        }
        Gfx.resetClip(g);
        // The right column is drawn at x+w minus one tile width and clipped above the bottom row.
        g.setClip(x,y,w,h-Gfx.getImageHeight(sprite));
        xx=w-Gfx.getImageWidth(sprite);
        yy=0;
        while (yy<h-Gfx.getImageHeight(sprite))
        {
            if (yy==0)
                frm=2;
            if (yy>0)
                frm=18;
            Gfx.drawImage(g,x+xx,y+yy,sprite,correctSlot+frm,Graphics.LEFT|Graphics.TOP);
            yy+=Gfx.getImageHeight(sprite);
        }
        Gfx.resetClip(g);
        // The bottom row is clipped left of the corner.
        g.setClip(x,y,w-Gfx.getImageWidth(sprite),h);
        xx=0;
        yy=h-Gfx.getImageHeight(sprite);
        while (xx<w-Gfx.getImageWidth(sprite))
        {
            if (xx==0)
                frm=32;
            if (xx>0)
                frm=33;
            Gfx.drawImage(g,x+xx,y+yy,sprite,correctSlot+frm,Graphics.LEFT|Graphics.TOP);
            xx+=Gfx.getImageWidth(sprite);
        }
        Gfx.resetClip(g);
        // Anchored RIGHT|BOTTOM, the corner sits flush with (x+w, y+h) whatever the tile size.
        Gfx.drawImage(g,x+w,y+h,sprite,correctSlot+34,Graphics.RIGHT|Graphics.BOTTOM);
    }

    /**
     * Draws at (low+up, mid+offset) whatever selector updateSelectorGfx last chose. The heal count
     * goes scale*4 pixels higher.
     */
    public static void drawSelector(Graphics g,int low, int mid, int up, int offset)
    {
        Gfx.drawImage(g,low+up,mid+offset,selectorImage,selectorFrame,Graphics.HCENTER|Graphics.VCENTER);
            
        if (additionalNumberInfo>1)
        {
            Gfx.drawNumber(g,low+up,mid+offset-scale*8/2,additionalNumberInfo,Graphics.HCENTER|Graphics.VCENTER,90);
        }
    }

    public static void updateSelectorGfx()
    {
        // Clearing first keeps a stale heal count from showing after the option changes.
        selectorImage=0;
        selectorFrame=0;
        additionalNumberInfo=0;
        switch (Game.selectorOption)
        {
            case 0:
                selectorImage=97;
                selectorFrame=1;
                break;
            case 1:
                selectorImage=97;
                selectorFrame=0;
                break;
            case 2:
                selectorImage=97;
                selectorFrame=2;
                break;
            case 3:
                selectorImage=97;
                selectorFrame=18;
                break;
            case 4:
                if (Game.cursorIngameMode==true)
                {
                    selectorImage=97;
                    selectorFrame=3;                    
                }
                else
                {
                    selectorImage=97;
                    selectorFrame=16;

                    if (Game.hcr.lastSelectedSingle>=0)
                    {
                        // temporarily switch to the medic hand to count heals, then restore it
                        int oldActiveHand=Game.hcr.activeHeroes[Game.hcr.lastSelectedSingle].activeHand;
                        Game.hcr.activeHeroes[Game.hcr.lastSelectedSingle].switchToMedicUse();
                        
                        // Counts heals that the selected hero's active-hand item, cast to a
                        // weapon, can usefully give to the hero at currentHeroSelectable.
                        additionalNumberInfo=Game.hcr.getNumberOfValueableHeals(Game.hcr.activeHeroes[Game.hcr.currentHeroSelectable],(InventoryItemWeapon)Game.hcr.activeHeroes[Game.hcr.lastSelectedSingle].useSlots[Game.hcr.activeHeroes[Game.hcr.lastSelectedSingle].activeHand]);
                        
                        Game.hcr.activeHeroes[Game.hcr.lastSelectedSingle].activeHand=oldActiveHand;
                    }
                }
                break;
                
            case 5:
                selectorImage=97;
                selectorFrame=17;
                break;
            
            case 6:
            case 10:
                selectorImage=97;
                selectorFrame=19;
                break;
            case 7:
                selectorImage=97;
                selectorFrame=2;
                break;

            case 8:
                selectorImage=97;
                selectorFrame=2;
                break;

            case 9:
                selectorImage=97;
                selectorFrame=3;                    
                break;
        }
    }
    
    public static int backgroundMapMaxWidth=0, backgroundMapMaxHeight=0;

    /**
     * backgroundImg is positioned at the scroll offset minus (xx, yy), so only the camera moves;
     * nothing is redrawn per tile.
     */
    public static void drawBackgroundMap(Graphics g,int xx, int yy, int backgroundScrollX, int backgroundScrollY)
    {
        g.drawImage(backgroundImg,backgroundScrollX-xx,backgroundScrollY-yy,Graphics.LEFT|Graphics.TOP);
    }

    /**
     * Walks every map cell and draws one tile image per cell whose background value is not
     * negative. Bits 0-3 of the cell's variation add a multiple of 10 to the image index.
     */
    public static void createBackgroundBuffer(Graphics g)
    {
        int sx=0, sy=0;
        int v=0, variation=0;
        int tile=0;
        int frame=0;
        int variationHere=0;

        g.setColor(0x000000);
        // Only the area set by updateBackgroundMapSize is cleared, so that method must run first
        // after realTilesize changes.
        g.fillRect(0,0,backgroundMapMaxWidth,backgroundMapMaxHeight);

        for (int y=0; y<Game.bm.getHeight(); y++)
        {
            for (int x=0; x<Game.bm.getWidth(); x++)
            {
                sx=x*Game.realTilesize;
                sy=y*Game.realTilesize;

                v=Game.bgm.getBackground(x,y);
                variation=Game.bgm.getVariation(x,y);

                // The default also covers v==0, which draws image 351, frame 0, the same as v==1.
                tile=351;
                frame=0;
                if (v>=0)
                {
                    if (v==1)
                    {
                        tile=351;
                        frame=0;
                    }

                    if (v>=2&&v<8)
                    {
                        tile=352;
                        frame=v-2;
                    }

                    if (v>=8&&v<20)
                    {
                        tile=348;
                        // Splits into four columns per row with a 16-frame row stride; for
                        // example, v=13 gives 1 + 1*16 = frame 17.
                        frame=((v-8)%4)+(v-8)/4*16;
                    }

                    if (v>=20&&v<32)
                    {
                        tile=349;
                        frame=v-20;
                    }

                    if (v>=32)
                    {
                        tile=350;
                        frame=v-32;
                        
                        // For v==32 the image from the cell above, chosen by that cell's
                        // variation, is drawn first as an underlay, unless its low nibble is 0xf.
                        if (v==32)
                        {
                            variationHere=Game.bgm.getVariation(x,y-1)&0xf;
                            if (variationHere!=0xf)
                                Gfx.drawImage(g,sx,sy,(variationHere)*10+351,frame,Graphics.LEFT|Graphics.TOP);
                        }
                    }

                    Gfx.drawImage(g,sx,sy,tile+(variation&0xf)*10,frame,Graphics.LEFT|Graphics.TOP);
                }
            }
        }
    }
    
    /**
     * The buffer covers a fixed 50×50 tiles.
     */
    public static void updateBackgroundMapSize()
    {
        backgroundMapMaxWidth=Game.realTilesize*50;
        backgroundMapMaxHeight=Game.realTilesize*50;
    }

    protected static int []alphaBlendData=null;
    protected static int alphaBlendColor=0x000000;
}
