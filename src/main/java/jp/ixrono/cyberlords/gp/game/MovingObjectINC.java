/*
 * Builds a non-player unit from every row of GameDesignINC.incs whose first column equals its
 * kind, taking hit points, energy, speed, ranges, images, carried items and head image from that
 * row. It then fills hit points, energy and speed to their maxima and attaches an AggroManager.
 * Patrol direction, last patrol route and the detecting flag are saved and loaded by saveSpecific
 * and loadSpecific in a fixed byte order. Three draw hooks add a selection ring, status icons or a
 * control bar, and a stats bar on top of the unit's sprite.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;

public class MovingObjectINC extends MovingGameObject{

	public boolean isGuardingSpot;
	public boolean isFollowing, isAutoTarget;
	
	public static final int AI_GUARD = 0;
	public static final int AI_PATROL = 1;
	public static final int AI_SEARCH = 2;
	public static final int AI_SEEK = 3;
	
	public byte aiPrototype, patrolDirection;
	public boolean isOnPatrol;
	public byte lastPatrolRoute;
	public int origonX, origonY;
	public int respawnChance=0;
	public boolean isDetecting; //has this unit located an enemy object (within a distance to chase and attack)
	public int weaponUseOnDeath;
	public int xp;
	public int disabledByObjectID;
	public int detectingRange, allertingRange, dialog;
	public int id;
	public byte level;
	public byte battleIQ;
	public AggroManager am;
		
	public MovingObjectINC(int x, int y, int incKind, int id, int level, int battleIQ, int kiPrototype, int respawnChance, int initialDialog) {
		armor = new InventoryItemArmor[3];
		useSlots = new InventoryItem[2];
		inventory = new Inventory(true, true, this);
		this.id=id;
		kind = incKind;
		this.level = (byte) level;
		this.battleIQ = (byte) battleIQ;
		this.respawnChance = (byte) respawnChance;
		aiPrototype = (byte) kiPrototype;
		dialog=initialDialog;
		initPosition(x, y);
		origonX=x;
		origonY=y;
		zDir=0;
		lastPatrolRoute=-1;
		isAggressive=false;
		isDead=false;
		isLootable=false;
		canBeSelected=false;
		isDetecting=false;
		isAutoTarget=false;
		disabledByObjectID=-1;
		
		// The loop does not stop at a match, so every matching row is applied; if no row matches,
		// the table-derived fields keep their defaults.
		for(int e=0; e<GameDesignINC.incs.length; e++)
		{
			if(incKind==GameDesignINC.incs[e][0])
			{
				// Columns 7 and 8 are scaled by 1100, so a table value of 10 gives 11000 basic
				// maximum hit points.
				basicMaxHitPoints = GameDesignINC.incs[e][7]*1100;
				basicMaxEnergyPoints = GameDesignINC.incs[e][8]*1100;
				maxSpeed=GameDesignINC.incs[e][14];
				
				// The low 16 bits hold the stand image, and bit 16 means an animated stand image
				// sits at the next index; walk, shoot, strike and death follow in order, e.g.
				// stand 100 with the bit set gives animation 101, walk 102 and death 105.
				standImage = (GameDesignINC.incs[e][1])&0xFFFF;
				standImageAnim = standImage;
				if((GameDesignINC.incs[e][1]&0x10000)>0) standImageAnim++;
				walkImage = standImageAnim+1;
				shootImage = standImageAnim+2;
				strikeImage = standImageAnim+3;
				deathImage = standImageAnim+4;
				// Falls back to the still stand image when the animated one cannot be found.
				if(!Gfx.isImageAvailable(standImageAnim) && standImageAnim!=standImage)
					standImageAnim = standImage;
				// these units take their animation images from the design table
				if(standImage == 290 || standImage == 251 || standImage == 250) {
					walkImage = GameDesignINC.incs[e][2];
					shootImage = GameDesignINC.incs[e][4];
					strikeImage = GameDesignINC.incs[e][5];
					deathImage = GameDesignINC.incs[e][3];
				}
				subclass = GameDesignINC.incs[e][11];
				// Columns 13 and 19 count tenths of a tile: a value of 50 with realTilesize 16
				// gives a range of 80.
				detectingRange = (GameDesignINC.incs[e][13]*Game.realTilesize)/10;
				allertingRange = (GameDesignINC.incs[e][19]*Game.realTilesize)/10;
				deathFX = GameDesignINC.incs[e][20];
				
				// Columns 15 and 16 are scaled by Game.scale/2, and z starts at the flight height.
				yOffset = (Game.scale*GameDesignINC.incs[e][15])/2;
				controlResistance = (GameDesignINC.incs[e][12])*1000;
				flightHeight = (Game.scale*GameDesignINC.incs[e][16])/2;
				z = flightHeight;
				weaponUseOnDeath = GameDesignINC.incs[e][18];
				xp = GameDesignINC.incs[e][21];
				if(GameDesignINC.incs[e][17]>0)
				{
					isAutoTarget=true;
				}				
				// A negative item id in column 9 or 10 leaves that use slot empty.
				if(GameDesignINC.incs[e][9]>=0) {
						useSlots[0] = inventory.createItemByID(GameDesignINC.incs[e][9], 1);
				}
				if(GameDesignINC.incs[e][10]>=0) {
					useSlots[1] = inventory.createItemByID(GameDesignINC.incs[e][10], 1);
				}
				
				// bit mask of available head images; the unit id picks one of them
				int headSelection = GameDesignINC.incs[e][6];
				int heads=0;
				// Counts the set bits among the low 16, then takes the (id mod count)-th set bit i
				// and uses image 2*i+33; for mask 0b1010 and id 5, the count is 2, position 1
				// picks bit 3 and gives head image 39.
				if(headSelection>0) {
					for(int i=0;i<16;i++) {
						if(((1<<i)&headSelection)>0) heads++;
					}
					int selectedHeadPosition = (id%heads);
					heads=0;
					for(int i=0;i<16;i++) {
						if(((1<<i)&headSelection)>0) {
							if(selectedHeadPosition==heads) {
								headImage = (2*i)+33;
								i=16;//abort
							}
							else heads++;
						}
					}
				}
				else headImage=-1;
			}
		}		
		animImage = standImage;
		animFrmX = 0;
		animFrmY = 1;
		animFrame = this.getFrame(animFrmX, animFrmY, 0, animImage);		
		// Hit points, energy and speed are filled only after the stat and weapon updates, so they
		// start at the maxima left after those calls.
		updateArmorStats(true);
		switchToRegularWeapon();		
		hitPoints = maxHitPoints;
		energyPoints = maxEnergyPoints;
		speed = maxSpeed;
		isOnPath = false;
		
		am = new AggroManager(this);
	}	
	
	public void setAggressive(boolean aggressive) { 
		isAggressive = aggressive;
	}
	
	public void isOnPatrol(boolean onPatrol) {
		isOnPatrol=onPatrol;
	}
	
	/**
	 * Clears hit points, energy and the animation frame and marks the object lootable.
	 */
	public void convertToLoot() {
		animFrmX=0;
		animFrmY=0;
		animFrame = 0;
		isLootable = true;
		hitPoints=0;
		energyPoints=0;
	}	
	
	@Override
	public void saveSpecific(DataOutputStream file)
	{
	    try
	    {
	        // The three bytes must stay in the order loadSpecific reads them; isDetecting is
	        // written as 1 or 0.
	        file.writeByte(patrolDirection);
	        file.writeByte(lastPatrolRoute);
	        if(isDetecting)
	        	file.writeByte(1);
	        else
	        	file.writeByte(0);
	    }
	    catch(Throwable t)
	    {
			HG.handleError(t, "write MovingGameObject INCs");
	    }
	}

	@Override
	public void loadSpecific(DataInputStream file)
	{
	     // load savegame
	    try
	    {
	        // Any byte other than 1 reads as not detecting; if a read fails, fields not yet read
	        // keep their earlier values.
	        patrolDirection = file.readByte();
	        lastPatrolRoute = file.readByte();
	        byte has = file.readByte();
	        if(has==1)
	        	isDetecting=true;
	        else
	        	isDetecting=false;
	    }
	    catch(Throwable t)
	    {
			HG.handleError(t, "read MovingGameObject INCs");
	    }
	}
	
	@Override
	public void drawExtraInformation(Graphics g, int camX, int camY, int xDiff, int yDiff) {
		int maxSize = (Game.scale*12)/2;
		int i = x - camX - maxSize/2+xDiff;
		// currentY is the sprite's top edge on screen, raised by z and shifted by yOffset.
		int currentY = y - camY - z + yDiff + yOffset - Gfx.getImageHeight(animImage);
		int currentImage = -1;
		if(isAggressive == false && dialog > 0) {
			Gfx.drawImage(g, x-camX+xDiff, currentY-(Game.scale*2)/2, 95, 2, 33);
		}
		if(isDead==false && detectingRange>0)
		{
			// A running control counter takes precedence over the combat and detecting icons; the
			// fill width is counter*18*scale/200000, so 100000 at scale 2 gives 18 pixels.
			if(controlStateCounter>0)
			{
				currentImage = -1;
				g.setColor(255);
				g.fillRect(x-camX-(Game.scale*10)/2+Gfx.getImageWidth(97)/2+xDiff, currentY-(Game.scale*12)/2, 20*Game.scale/2, (Game.scale*4)/2);
				g.setColor(10526975);
				g.fillRect(x-camX-(Game.scale*9)/2+Gfx.getImageWidth(97)/2+xDiff, currentY-(Game.scale*11)/2, (controlStateCounter*18*Game.scale)/(200000), (Game.scale*2)/2);
				// Only subclasses 1 and 2 get an icon beside the bar.
				if(subclass==2)
					currentImage = 19;
				if(subclass==1)
					currentImage = 17;
				if(currentImage>=0) Gfx.drawImage(g, x-camX-(Game.scale*12)/2+xDiff, currentY-(Game.scale*10)/2, 97, currentImage, 3);
			}
			else if(isInCombat)
				Gfx.drawImage(g, x-camX+xDiff, currentY-(Game.scale*8)/2, 95, 1, 33);
			else if(isDetecting)
				Gfx.drawImage(g, x-camX+xDiff, currentY-(Game.scale*8)/2, 95, 0, 33);
		}
	}
	
	@Override
	public void drawBottomLayer(Graphics g, int camX, int camY, int xDiff, int yDiff) {
		if(canBeSelected)
		{
			// Dead units with an empty inventory fade out, with alpha at half the dying counter,
			// so counts below 512 give 0 to 255; alpha is reset to 255 afterwards.
			if(isDead&&isInDyingAnimationCounter<512&&inventory.items.size()==0)
				g.setAlpha(isInDyingAnimationCounter/2);
			if(isAggressive)
			{
				int i = x-camX+xDiff;
				int i1 = y-camY+yDiff+yOffset;
				Gfx.drawImage(g, i, i1+(Game.scale*2)/2, 96, 2, 33);
			}
			else
			{
				int i = x-camX+xDiff;
				int i1 = y-camY+yDiff+yOffset;
				Gfx.drawImage(g, i, i1+(Game.scale*2)/2, 96, 1, 33);
			}
			g.setAlpha(255);
		}
	}
	
	@Override
	public void drawTopLayer(Graphics g, int camX, int camY, int xDiff, int yDiff) {
		int maxSize = (Game.scale*12)/2;
		int i = x - camX - maxSize/2+xDiff;
		int currentY = y - camY - z + yDiff + yOffset - Gfx.getImageHeight(animImage);
		// The bar is maxSize wide, centred on x through i, and shown only for aggressive units
		// with hit points left.
		if(isAggressive && hitPoints>0) {
			DrawFunctions.drawStats(g, i, currentY-(Game.scale*6)/2, maxSize, (Game.scale*3)/2, this, true);
		}
	}
}
