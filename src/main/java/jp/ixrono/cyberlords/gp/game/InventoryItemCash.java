/*
 * Represents money as one stack whose stackSize is the amount, with up to 9999 per stack under the
 * fixed id 9000; clone carries the amount over.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemCash extends InventoryItem {


	public InventoryItemCash(int cash) {
		name = 374;
		description = 375;
		stackSize = cash;
		maxStackSize = 9999;
		consume = 1;
		img = 85;
		frm = 0;
		id = 9000;
		isKnowledge = false;
		sortOrder = 600000;

	}


	@Override
	public InventoryItem clone() {
		InventoryItemCash theClone = new InventoryItemCash(this.stackSize);
		return theClone;
	}
}
