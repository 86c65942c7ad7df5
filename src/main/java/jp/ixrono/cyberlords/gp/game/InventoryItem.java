/*
 * Abstract base for every stackable item: it holds the ID, stack counts, table indices for name,
 * text and image, and the sort key. Subclass constructors fill these fields from design tables.
 * Inventory reads id, stackSize, maxStackSize, sortOrder, consume and category to merge, order and
 * use items.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;

public abstract class InventoryItem {
	
	public static final int scale =  Config.SCALE;
	public static final int standard_scale = 2;
	public static final int INVENTORY_ITEM_STANDARD_HEIGHT = scale * 20 / standard_scale;
	public static final int INVENTORY_ITEM_STANDARD_WIDTH  = scale * 20 / standard_scale;
	/**
	 * Bands 100000 apart; a subclass adds a per-item value to its band, which stays inside the
	 * band while that value is below 100000.
	 */
	public static final int SORT_ORDER_QUESTITEMS = 1 * 100000;
	public static final int SORT_ORDER_ARMOR = 2 * 100000;
	public static final int SORT_ORDER_WEAPONS = 3 * 100000;
	public static final int SORT_ORDER_SPECIALS = 4 * 100000;
	public static final int SORT_ORDER_AMMO = 5 * 100000;
	public static final int SORT_ORDER_CASH = 6 * 100000;
	
	public int id;
	public int stackSize;
	public int maxStackSize;
	public int name;
	public int description;
	public int value;
	
	public int frm;
	public int img;
	
	public int sortOrder;
	
	public int consume;
	public int category;
	public int inventoryImage;
	public boolean isKnowledge;

	@Override
	public abstract InventoryItem clone();
	
	public boolean isRegularWeapon() {
		return (category < 50);
	}
	
	/**
	 * Writes id then stackSize as two ints; any failure is passed to HG.handleError instead of
	 * being thrown.
	 */
	public void save(DataOutputStream out) {
		try {
			out.writeInt(id);
			out.writeInt(stackSize);
		} catch (Throwable e) {
			HG.handleError(e, "write InventoryItem");
		}
	}
	
	public int substituteImageWhenMissing(int img) {
		// Steps the index down until Gfx has the image or 0 is reached; indices of 0 or below are
		// returned unchanged.
		if (img > 0) while (!Gfx.isImageAvailable(img) && img > 0) img--;
		return img;
	}
	
	public void draw(Graphics g, int x, int y, int w, int h, boolean drawBorder) {
		if (drawBorder)	Gfx.drawImage(g, x, y, 70, 0, Graphics.TOP | Graphics.LEFT);

		Gfx.drawImage(g, x + w / 2, y + h / 2, img, frm, Graphics.VCENTER | Graphics.HCENTER);
		
		// A count is drawn only for stacks above 1; from 1000 upward a different number style and
		// a higher offset are used.
		if (stackSize > 1 && stackSize < 1000)
			Gfx.drawNumber(g, x + w / 2, y + h - Game.scale * 2 / 2, stackSize, 33, 90);
		if (stackSize >= 1000)
			Gfx.drawNumber(g, x + w / 2, y + h - Game.scale * 3 / 2, stackSize, 33, 91);
	}
}
