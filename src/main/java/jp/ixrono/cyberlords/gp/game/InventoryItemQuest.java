/*
 * Builds a stackable quest item (up to 500 per stack) from the GameDesignItems.questItems row
 * matching the id, taking its consume setting from column 7 of that row; clone keeps the current
 * stack count.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemQuest extends InventoryItem {

	public static final int QUEST = 200;


	public InventoryItemQuest(int id, int ammount) {
		stackSize = ammount;
		maxStackSize = 500;
		isKnowledge = false;

		for (int i = 0; i < GameDesignItems.questItems.length; i++) {
			if(GameDesignItems.questItems[i][0] == id) {
				name = GameDesignItems.questItems[i][2];
				description = GameDesignItems.questItems[i][3];
				value = GameDesignItems.questItems[i][1];
				category = GameDesignItems.questItems[i][4];

				img = GameDesignItems.questItems[i][5];
				frm = GameDesignItems.questItems[i][6];
				consume = GameDesignItems.questItems[i][7];

			}			
		}
		img = substituteImageWhenMissing(img);
		this.id = id;
		// Quest items fall in the 100000 sort band, below armor's 200000, and are ordered by value
		// within it.
		this.sortOrder = 100000 + value;

	}


	@Override
	public InventoryItem clone() {
		InventoryItemQuest theClone = new InventoryItemQuest(this.id, this.stackSize);
		return theClone;
	}
}
