/*
 * Places an immobile, aggressive sentry for an owner, built like a mine from the
 * GameDesignItems.specialItems row that matches its kind. It uses one image further on for
 * shooting and two further on for death, and it has no trigger area. Above itself it draws a
 * health bar while alive, and it always shows the last frame of its current image.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;

/**
 * Game object for sentries as a placeable, non mobile, armed object
 */
public class GameObjectSentry extends GameObjectPlaceableHelper
{

	public GameObjectSentry(int xC, int yC, int kindC, MovingGameObject ownerC)
	{
		armor = new InventoryItemArmor[3];
		useSlots = new InventoryItem[2];
		this.initPosition(xC, yC);
		this.isAggressive = true;
		this.maxSpeed = 0;
		this.owner = ownerC;
		this.kind = kindC;
		for (int i = 0; i < GameDesignItems.specialItems.length; i++)
		{
			if (GameDesignItems.specialItems[i][0] == kindC)
			{
				// There is no break, so the last matching row wins; ref stays 0 if none matches.
				ref = i;
			}
		}
		this.group = GROUP_SENTRY;
		this.shootImage = GameDesignItems.specialItems[ref][7] + 1;
		this.strikeImage = GameDesignItems.specialItems[ref][7];
		this.walkImage =GameDesignItems.specialItems[ref][7];
		this.standImage = GameDesignItems.specialItems[ref][7];
		this.standImageAnim = standImage;
		this.deathImage = GameDesignItems.specialItems[ref][7] + 2;
		this.headImage = -1;
		this.animImage = this.standImage;
		this.animFrmX = 0;
		this.animFrame = this.animFrmX;
		this.yOffset = Game.scale * 4 / 2;
		useSlots[0] = new InventoryItemWeapon(GameDesignItems.specialItems[ref][9], 1);
		basicMaxHitPoints = GameDesignItems.specialItems[ref][8] * 1000; // 1 hit point = 1000 "real" hit points
		basicMaxEnergyPoints = 0;
		speed = maxSpeed;
		isOnPath = false;
		this.updateArmorStats(true);
		hitPoints = maxHitPoints;
		energyPoints = maxEnergyPoints;
	}

	// always shows the last frame of the current image
	public int getFrame(int frmX, int frmY, int addForInvert)
	{
		// All three arguments are ignored.
		return Gfx.getImageProperty(animImage, 2) - 1;
	}
	
	@Override
	public void drawExtraInformation(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY)
	{
		// The bar is Game.scale * 6 wide, centred on x, and sits Game.scale * 3 above the top of
		// the current image.
		int maxSize = Game.scale * 12 / 2;
		int sx = x - cameraX + hudOffsetX - (maxSize / 2);
		int currentY = y - cameraY - z + hudOffsetY + yOffset - (Game.scale * 6 / 2) - Gfx.getImageHeight(animImage);
		// The bar is drawn only while hitPoints is above zero.
		if (hitPoints > 0)
		{
			DrawFunctions.drawStats(g, sx, currentY, maxSize, Game.scale * 3 / 2, this, true);			
		}
	}

	@Override
	public void drawBottomLayer(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY)
	{
		if (canBeSelected)
		{
			int screenX = x - cameraX + hudOffsetX;
			int screenY = y - cameraY + hudOffsetY + yOffset;
			// The marker sits half of Game.scale * 2 below, closer than a mine's marker.
			Gfx.drawImage(g, screenX, screenY + ((Game.scale * 2) / 2), 96, 1, 33);
		}
	}
}
