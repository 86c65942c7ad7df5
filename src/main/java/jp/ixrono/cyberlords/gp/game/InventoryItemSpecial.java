/*
 * Builds a consumable special item from the GameDesignItems.specialItems row matching the id and
 * stores that row's index in ref. Mines and sentries stack up to 50; clone rebuilds from the id
 * and the current stack size.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemSpecial extends InventoryItem {

	public int ref;

	public static final int SPECIAL_SENTRY = 100;
	public static final int SPECIAL_MINES = 101;





	public InventoryItemSpecial(int id, int stackSize) {
		this.id = id;
		this.stackSize = stackSize;

		for (int i = 0; i < GameDesignItems.specialItems.length; i++) {
			if(GameDesignItems.specialItems[i][0] == id) {
				// With duplicate ids this keeps the last matching row; if no row matches, ref
				// keeps the int default of 0.
				ref = i;
				name = GameDesignItems.specialItems[i][2];
				description = GameDesignItems.specialItems[i][3];
				value = GameDesignItems.specialItems[i][1];
				category = GameDesignItems.specialItems[i][4];

				img = GameDesignItems.specialItems[i][5];
				frm = GameDesignItems.specialItems[i][6];

			}			
		}

		img = substituteImageWhenMissing(img);
		// Special items use the 400000 sort band, ordered by value.
		sortOrder = 400000 + value;


		consume = 1;
		isKnowledge = false;

		switch(category) {


		case SPECIAL_MINES:
			maxStackSize = 50;
			break;
		case SPECIAL_SENTRY:
			maxStackSize = 50;
			break;


		// Other categories leave maxStackSize untouched here.
		default:

			break;
		}

	}

	@Override
	public InventoryItem clone() {
		InventoryItemSpecial theClone = new InventoryItemSpecial(this.id, this.stackSize);
		return theClone;
	}

}
