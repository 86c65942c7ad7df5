/*
 * Keeps a kill counter per enemy kind as a Vector of Vector2D pairs, with x as the kind and y as
 * the count. addKill creates a pair on a kind's first kill and increments it afterwards, and each
 * lookup scans the list linearly. save and load use the same layout (an int count followed by one
 * x,y int pair per entry), and any error is passed to HG.handleError instead of being thrown.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

public class KillCountManager {

	
	public Vector kills;
	
	public KillCountManager() {
		kills = new Vector();
	}
	
	
	public void addKill(int kind) {
		Vector2D dict = getRefForKind(kind);
		// A kind seen for the first time starts at a count of 1.
		if(dict == null) {
			Vector2D newDict = new Vector2D(kind, 1);
			kills.addElement(newDict);
			
			System.out.println("kind:" + kind + " added."); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			dict.y++;			
			
			System.out.println("kind:" + dict.x + " +1:" + dict.y); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	public int getNumberOfKills(int kind) {
		int value = 0;
		Vector2D dict = getRefForKind(kind);
		if(dict != null) {
			value = dict.y;
		}
		return value;
	}
	
	/**
	 * This only changes kinds that already have an entry; for an unseen kind it does nothing and
	 * creates no entry.
	 */
	public void setNumberOfKills(int kind, int ammount) {
		Vector2D dict = getRefForKind(kind);
		if(dict != null) {
			dict.y = ammount;
		}
	}
	
	public Vector2D getRefForKind(int kind) {
		
		Vector2D result = null;
		// The scan has no early exit, so if a kind appears twice, the later entry is returned.
		for(int e = 0; e < kills.size(); e++) {
			Vector2D dict = (Vector2D)kills.elementAt(e);
			if(dict.x == kind) {
				result = dict;
			}
		}

		return result;
	}
	
	
	public void save(DataOutputStream out) {
		try {
			out.writeInt(kills.size());
			for(int e = 0; e < kills.size(); e++) {
				Vector2D dict = (Vector2D)kills.elementAt(e);
				out.writeInt(dict.x);
				out.writeInt(dict.y);
			}
		} catch (Throwable e) {
			HG.handleError(e, "write KillManager"); //$NON-NLS-1$
		}
		
	}
	
	
	/**
	 * Entries are appended without clearing the list, so loading into a non-empty manager can
	 * create duplicate kinds; if a read fails, the pairs read before the failure stay in the list.
	 */
	public void load(DataInputStream in) {
		try {
			int ammount = in.readInt();
			for(int e = 0; e < ammount; e++) {
				int x = in.readInt();
				int y = in.readInt();
				Vector2D dict = new Vector2D(x, y);
				kills.addElement(dict);
			}
		} catch (Throwable e) {
			HG.handleError(e, "read KillManager"); //$NON-NLS-1$
			System.out.println("UNABLE TO LOAD"); //$NON-NLS-1$
		}
		
	}
	
	
	
	
}
