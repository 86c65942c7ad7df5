/*
 * Holds one trader's stock of up to ten item slots and packs three flag bits per slot into ints,
 * ten slots per int. addItem fills slots in order and marks infinite ones. updateInventory then
 * rebuilds tradeInventory, listing available infinite items first and then available finite items
 * not yet bought. At the same index, showAsInfinite and positionInList record each entry's
 * infinite flag and slot number.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

public class Trade {
  
  public static final int MAX_ITEMS = 10;
  public static final int MAX_ITEMS_PER_FLAG = 10;
  
  // flags
  public static final int FLAG_MAX_FLAGS = 3;
  public static final int FLAG_AVAILABLE = 1;
  public static final int FLAG_BOUGHT = 2;
  public static final int FLAG_INFINITE = 0;
  
  public InventoryItem[] tradeItems;
  public int[] flags;
  public InventoryItem rebuyItem;
  public Inventory tradeInventory;
  
  public int id;

  // needed for updating inventory
  public Vector showAsInfinite;
  public Vector positionInList;
  
  public int itemCount;
  
  public Trade(int id) {
    this.id = id;
    this.tradeItems = new InventoryItem[MAX_ITEMS];
    this.itemCount = 0;
    // Ten slots at three bits each use bits 0 to 29, so one int covers MAX_ITEMS.
    int ark_height = MAX_ITEMS / MAX_ITEMS_PER_FLAG;
    this.flags = new int[ark_height];
  }
  
  public void addItem(InventoryItem it, boolean infinite) {
    // Past the tenth item this index is outside the array and throws
    // ArrayIndexOutOfBoundsException.
    this.tradeItems[this.itemCount] = it;
    if (infinite) {
      this.setFlag(itemCount, FLAG_INFINITE);
    }
    this.itemCount++;
    
  }
  
  public void updateInventory() {
    this.tradeInventory = new Inventory(true, false, this);
    showAsInfinite = new Vector();
    positionInList = new Vector();
    for (int e = 0; e < MAX_ITEMS; e++) {
      if (this.getFlag(e, FLAG_INFINITE)) {
        if (this.getFlag(e, FLAG_AVAILABLE)) {
          if (tradeItems[e] != null) {
            this.tradeInventory.items.addElement(tradeItems[e]);
            this.showAsInfinite.addElement(new Boolean(this.getFlag(e, FLAG_INFINITE)));
            positionInList.addElement(new Integer(e));
          }
        }
      }
    }
    for (int e = 0; e < MAX_ITEMS; e++) {
      // show if not infinite, available and not bought already
      if (!this.getFlag(e, FLAG_INFINITE)) {
        if (!this.getFlag(e, FLAG_BOUGHT)) {
          if (this.getFlag(e, FLAG_AVAILABLE)) {
            if (tradeItems[e] != null) {
              this.tradeInventory.items.addElement(tradeItems[e]);
              this.showAsInfinite.addElement(new Boolean(this.getFlag(e, FLAG_INFINITE)));
              positionInList.addElement(new Integer(e));
            }
          }
        }
      }
    }
    
  }
  
  public void removeFlag(int item, int flag) {
    int nr = item / 10;
    int flagPosition = ((item % 10) * FLAG_MAX_FLAGS + flag);
    int flagPositionPot = 1 << flagPosition;
    // maxPot is 2^30, so maxPot - 1 - bit keeps bits 0 to 29 except the given one; clearing bit 13
    // uses the mask 0x3FFFDFFF.
    int maxPot = 1048576 * 1024;
    flags[nr] &= maxPot - 1 - flagPositionPot; 
  }
  
  public void setFlag(int item, int flag) {
    int nr = item / 10;
    // Slot 4 with FLAG_AVAILABLE maps to int 0, bit 4 * 3 + 1 = 13.
    int flagPosition = ((item % 10) * FLAG_MAX_FLAGS + flag);
    int flagPositionPot = 1 << flagPosition;
    flags[nr] |= flagPositionPot; 
  }
  
  public boolean getFlag(int item, int flag) {
    int nr = item / 10;
    int flagPosition = ((item % 10) * FLAG_MAX_FLAGS + flag);
    int flagPositionPot = 1 << flagPosition;
    // Used bits stay below the sign bit, so a set bit always gives a positive result.
    return ((flags[nr] & flagPositionPot) > 0);
  }
  
}
