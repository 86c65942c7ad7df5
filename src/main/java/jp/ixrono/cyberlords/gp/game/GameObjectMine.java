/*
 * Places an immobile, aggressive mine for an owner. All its images, its weapon, its hit points and
 * its trigger area come from the GameDesignItems.specialItems row that matches its kind, and it
 * draws a selection marker on the bottom layer.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;

/**
 * Game object for mines as a placeable, non mobile, armed object
 */
public class GameObjectMine extends GameObjectPlaceableHelper
{
	/**
	 * Read from column 10 of the design row.
	 */
	public int triggerArea;
	
	public GameObjectMine(int xC, int yC, int kindC, MovingGameObject ownerC)
	{
		armor = new InventoryItemArmor[3];
		useSlots = new InventoryItem[2];
		this.initPosition(xC, yC);
		this.isAggressive = true;
		this.maxSpeed = 0;
		this.owner = ownerC;
		this.kind = kindC;
		// There is no break, so the last matching row wins; ref stays at its default of 0 if no
		// row matches.
		for (int i = 0; i < GameDesignItems.specialItems.length; i++)
		{
			if (GameDesignItems.specialItems[i][0] == kindC)
			{
				ref = i;
			}
		}
		this.group = GROUP_MINE;
		// Every animation state uses the single image from column 7.
		this.shootImage = GameDesignItems.specialItems[ref][7];
		this.strikeImage = GameDesignItems.specialItems[ref][7];
		this.walkImage =GameDesignItems.specialItems[ref][7];
		this.standImage = GameDesignItems.specialItems[ref][7];
		this.standImageAnim = standImage;
		this.deathImage = GameDesignItems.specialItems[ref][7];
		this.headImage = -1;
		this.animImage = this.standImage;
		this.animFrmX = 0;
		this.animFrame = this.animFrmX;
		this.yOffset = Game.scale * 4 / 2;
		// The weapon from column 9 goes into the first use slot.
		useSlots[0] = new InventoryItemWeapon(GameDesignItems.specialItems[ref][9], 1);
		basicMaxHitPoints = GameDesignItems.specialItems[ref][8] * 1000; // 1 hit point = 1000 "real" hit points
		basicMaxEnergyPoints = 0;
		triggerArea = GameDesignItems.specialItems[ref][10];
		speed = maxSpeed;
		isOnPath = false;
		// Armour stats are recalculated before maxHitPoints is copied into hitPoints, so the mine
		// starts at full health.
		this.updateArmorStats(true);
		hitPoints = maxHitPoints;
		energyPoints = maxEnergyPoints;
	}
	
	@Override
	public void drawBottomLayer(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY)
	{
		if (canBeSelected)
		{
			int screenX = x - cameraX + hudOffsetX;
			int screenY = y - cameraY + hudOffsetY + yOffset;
			// The selection marker is drawn only while the mine can be selected, half of
			// Game.scale * 4 below its position.
			Gfx.drawImage(g, screenX, screenY + ((Game.scale * 4) / 2), 96, 1, 33);
		}
	}

	@Override
	public void draw(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY)
	{
		int screenX = x - cameraX + hudOffsetX;
		int drawX = xOffset + screenX;
		int drawY = y - cameraY - z + hudOffsetY;
		Gfx.drawImage(g, drawX, yOffset + drawY, animImage, animFrame, 33);
	}


}
