/*
 * Builds an ammo stack from the row of GameDesignItems.ammo whose first column matches the ID; if
 * no row matches, the table-driven fields stay 0. Ammo stacks up to 9999 and is used one unit at a
 * time.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemAmmo extends InventoryItem {

	public static final int MAX_AMMO_KINDS = 1;
	
	public static final int BULLETS = 0;
	
	
	public InventoryItemAmmo(int id, int stackSize) {
		this.id = id;
		this.stackSize = stackSize;
		
		for (int i = 0; i < GameDesignItems.ammo.length; i++) {
			if (GameDesignItems.ammo[i][0] == id) {
				this.name = GameDesignItems.ammo[i][2];
				this.description = GameDesignItems.ammo[i][3];
				this.value = GameDesignItems.ammo[i][1];
				this.category = GameDesignItems.ammo[i][4];
				this.img = GameDesignItems.ammo[i][5];
				this.frm = GameDesignItems.ammo[i][6];
			}
		}
		
		// Ammo sorts inside its band by value, e.g. a value of 5 gives 500005.
		sortOrder = SORT_ORDER_AMMO + value;
		maxStackSize = 9999;
		consume = 1;
		isKnowledge = false;
	}

	@Override
	public InventoryItem clone() {
		// Only id and stackSize are copied; everything else is read again from the table.
		InventoryItemAmmo theClone = new InventoryItemAmmo(id, stackSize);
		return theClone;
	}

}
