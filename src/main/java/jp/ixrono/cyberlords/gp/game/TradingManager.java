/*
 * Keeps the list of trades and applies item additions and availability ranges to every trade whose
 * id matches, found by a linear scan. save writes the trade count, then for each trade its id and
 * its flag ints. After those it writes either byte 1 with the rebuy item's id and stack size, or
 * byte -1. load reads that layout back into trades already registered with the same ids, so trades
 * must be added before load.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

public class TradingManager {

  public Vector trades;
  
  public TradingManager() {
    trades = new Vector();
  }
  
  public void addTrade(int id) {
    Trade t = new Trade(id);
    trades.addElement(t);
  }
  
  public void addItemToTrade(int id, InventoryItem it) {
    this.addItemToTrade(id, it, false);
  }
  
  public void addItemToTrade(int id, InventoryItem it, boolean infinite) {
    for (int e = 0; e < trades.size(); e++) {
      Trade t = (Trade)trades.elementAt(e);
      if (t.id == id) {
        t.addItem(it, infinite);
      }
    }
  }
  
  public void makeAvailable(int id, int start, int end) {
    for (int e = 0; e < trades.size(); e++) {
      Trade t = (Trade)trades.elementAt(e);
      if (t.id == id) {
        // Both ends are inclusive: start 0 and end 3 make slots 0 to 3 available.
        for (int i = start; i <= end; i++) {
          t.setFlag(i, Trade.FLAG_AVAILABLE);
        }
      }
    }
  }
  
  public void save(DataOutputStream out) {
    try {
      
      out.writeInt(trades.size());
      for (int e = 0; e < trades.size(); e++) {
        Trade t = (Trade)trades.elementAt(e);
        out.writeInt(t.id);
        for (int i = 0; i < t.flags.length; i++) {
          out.writeInt(t.flags[i]);
        }
        if (t.rebuyItem != null) {
          out.writeByte(1);
          out.writeInt(t.rebuyItem.id);
          out.writeInt(t.rebuyItem.stackSize);
        }
        else {
          out.writeByte(-1);
        }
      }
      
    } catch (Throwable e) {
      // Write errors are passed to HG.handleError and not rethrown, so callers see no exception.
      HG.handleError(e, "write MovingGameObject INCs");
    }
  }
  
  public void load(DataInputStream in) {
    Inventory inv = new Inventory(true, false, this);
    try {
      
      int ammount = in.readInt();
      for (int e = 0; e < ammount; e++) {
        int loadId = in.readInt();
        for (int i = 0; i < trades.size(); i++) {
          Trade t = (Trade)trades.elementAt(i);
          if (t.id == loadId) {
            for (int j = 0; j < t.flags.length; j++) {
              t.flags[j] = in.readInt();
            }
            byte has = in.readByte();
            if (has == 1) {
              int loadItemId = in.readInt();
              int loadStackSize = in.readInt();
              // The rebuy item is rebuilt from its id and stack size through a temporary
              // Inventory.
              InventoryItem it = inv.createItemByID(loadItemId, loadStackSize);
              t.rebuyItem = it;
            }
          }
        }
      }
      
    } catch (Throwable e) {
      HG.handleError(e, "write MovingGameObject INCs");
    }    
  }
  
}
