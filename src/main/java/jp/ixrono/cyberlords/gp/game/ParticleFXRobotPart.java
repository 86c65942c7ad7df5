package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * Represents a visual effect - destroyed robot part that spins through the air.
 */
public class ParticleFXRobotPart extends GameObject
{

	int xpos;
	int ypos;
	int zpos;
	int gravity;
	int xDir;
	int yDir;
	int zDir;
	int part;	

	/**
	 * Creates a new visual effect.
	 */
	public ParticleFXRobotPart(int xpos,int ypos)
	{
		super();

		this.x=xpos;				
		this.y=ypos;
		this.z=Game.realTilesize/2;
		gravity=3000;	
		// Subtracting half the range spreads xDir and yDir on both sides of zero, and zDir gets a
		// base of 20000 so every part starts with a steep upward push.
		xDir=Util.random(4000)-2000;
		yDir=Util.random(500)-250;
		zDir=Util.random(15000)+20000;
		part=Util.random(6);
	}

	/**
	 * Moves the effect on the map.
	 */
	public void update()
	{
		// Gravity lowers the vertical speed before the position step, so a part launched with a
		// positive zDir first rises and then falls.
		zDir-=gravity*HG.CURRENT_DELAY/100;
		
		int requestedChangeX=xDir*HG.CURRENT_DELAY/100;
		int requestedChangeY=yDir*HG.CURRENT_DELAY/100;
		int requestedChangeZ=zDir*HG.CURRENT_DELAY/100;		
		
		subX+=requestedChangeX;
		subY+=requestedChangeY;
		subZ+=requestedChangeZ;
		// Speeds are in thousandths of a map unit. Only whole units move the part and the rest
		// stays in subX/subY/subZ, e.g. 2500 moves 2 units and keeps 500, and -2500 moves -2 and
		// keeps -500.
		this.x+=(int)(subX/1000);
		this.y+=(int)(subY/1000);
		this.z+=(int)(subZ/1000);
		
		subX%=1000;
		subY%=1000;
		subZ%=1000;
		
		if(this.z<0)
		{
			this.z=0;
			xDir=0;
			yDir=0;
			zDir=0;
		}		
	}

	/**
	 * Draws the effect into the image.
	 */
	@Override
	public void draw(Graphics g,int cameraX,int cameraY,int hudOffsetX,int hudOffsetY)
	{
		int screenX=x-cameraX+this.xOffset+hudOffsetX;		
		// Height is subtracted from screen y so a higher part is drawn further up.
		int screenY=y-cameraY-z+hudOffsetY;
		Gfx.drawImage(g,screenX,screenY+this.yOffset,341,part,33);
	}	
}
