/*
 * Builds an implant item from the GameDesignImplants.implants row whose first column equals the
 * id, reading its slot, level, implant cost and three upgrade XP thresholds. Implants are flagged
 * as knowledge, start active with a zero timer, and sort by their raw value. setToDefaultState
 * writes one status flag on the owning hero, chosen by category. draw renders the icon centred in
 * its cell with an optional border image.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.util.Gfx;

public class InventoryItemImplants extends InventoryItem {

	public int style;
	public int[] xpToUpgrade = new int[3];
	public int itemLevel;
	public int slot;
	public int costsToImplant;
	public int timer;
	public boolean isActive;


	public InventoryItemImplants(int id) {


		for (int i = 0; i < GameDesignImplants.implants.length; i++) {
			if(GameDesignImplants.implants[i][0] == id) {
				name = GameDesignImplants.implants[i][2];
				description = GameDesignImplants.implants[i][3];
				value = GameDesignImplants.implants[i][1];
				category = GameDesignImplants.implants[i][4];
				
				img = GameDesignImplants.implants[i][7];
				frm = GameDesignImplants.implants[i][8];

				itemLevel = GameDesignImplants.implants[i][6];
				slot = GameDesignImplants.implants[i][5];
				costsToImplant = GameDesignImplants.implants[i][9];
				// Columns 10, 11 and 12 fill xpToUpgrade[0..2], so each table row needs at least
				// 13 columns.
				for(int e = 0; e < 3; e++) {

					xpToUpgrade[e] = GameDesignImplants.implants[i][e + 10];
				}
			}			
		}
		this.id = id;
		timer = 0;
		isActive = true;
		stackSize = 1;
		maxStackSize = 1;
		sortOrder = value;
		isKnowledge = true;




	}

	
	/**
	 * Only categories 11, 12, 21 and 22 touch the hero; category 12 clears heroStatus[1] while the
	 * others set their flag to true, and any other category leaves the hero unchanged.
	 */
	public void setToDefaultState(MovingObjectHero owner) {
		switch(category) {
		case 11: 
			owner.heroStatus[0] = true;
			break;
		case 12:
			owner.heroStatus[1] = false;
			break;
		case 21:
			owner.heroStatus[2] = true;
			break;
		case 22:
			owner.heroStatus[3] = true;
			break;
			
		}
	}


	@Override
	public void draw(Graphics g, int x, int y, int width, int height, boolean border) {
		if(border) Gfx.drawImage(g, x, y, 70, 0, Graphics.LEFT | Graphics.TOP);
		// The icon is anchored at the cell's midpoint, e.g. x 10 and width 40 centre it at 30.
		Gfx.drawImage(g, x + width/2, y + height/2, img, frm, Graphics.HCENTER | Graphics.VCENTER);		
	}





	@Override
	public InventoryItem clone() {
		InventoryItemImplants theClone = new InventoryItemImplants(this.id);
		return theClone;
	}
}
