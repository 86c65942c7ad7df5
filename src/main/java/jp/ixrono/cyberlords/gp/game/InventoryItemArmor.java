/*
 * Builds a single, non-stacking armor item from the GameDesignItems.armor row whose first column
 * equals the id, copying its display fields and its health and energy bonuses; clone rebuilds the
 * item from that table by id.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemArmor extends InventoryItem {

	public static final int HEAD_ARMOR = 0;
	public static final int BODY_ARMOR = 1;
	public static final int LEG_ARMOR = 2;
	
	public static final int MAX_ARMOR_PARTS = 3;

	public int healthBonus;
	public int energyBonus;


	public InventoryItemArmor(int id) {
		this.id = id;

		// The loop does not stop at a match, so if several rows share an id, the last one wins;
		// with no match, the table-derived fields are not assigned here.
		for (int i = 0; i < GameDesignItems.armor.length; i++) {
			if(GameDesignItems.armor[i][0] == id) {
				name = GameDesignItems.armor[i][2];
				description = GameDesignItems.armor[i][3];
				value = GameDesignItems.armor[i][1];
				category = GameDesignItems.armor[i][4];
				img = GameDesignItems.armor[i][5];
				frm = GameDesignItems.armor[i][6];
				healthBonus = GameDesignItems.armor[i][7];
				energyBonus = GameDesignItems.armor[i][8];
			}			
		}
		
		img = substituteImageWhenMissing(img);
		stackSize = 1;
		maxStackSize = 1;
		consume = 0;
		isKnowledge = false;
		// Armor sits in the 200000 sort band and is ordered by value within it; for example, value
		// 350 gives 200350.
		sortOrder = 200000 + value;


	}


	@Override
	public InventoryItem clone() {
		InventoryItemArmor theClone = new InventoryItemArmor(this.id);
		return theClone;
	}

}
