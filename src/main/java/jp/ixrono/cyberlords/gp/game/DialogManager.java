/*
 * Keeps the live Dialog list that DialogScreen reads, one per row of GameDesignDialogs.dialogs.
 * The constructor creates the dialogs without threads, so fillDialogs must run before any screen
 * picks a thread, unless load has rebuilt the list. addThreadToDialog and removeThreadFromDialog
 * change threads by dialog id during play, and save and load write and read each dialog's id and
 * thread ids so those changes survive.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

public class DialogManager {

    public GameObjectManager gom;
    public Vector dialogs;

    public DialogManager(GameObjectManager gom) {
        this.gom = gom;
        dialogs = new Vector();
        for (int e = 0; e < GameDesignDialogs.dialogs.length; e++) {
            Dialog d = new Dialog(GameDesignDialogs.dialogs[e][0], e);
            dialogs.addElement(d);
        }
    }

    public void fillDialogs() {
        for (int e = 0; e < dialogs.size(); e++) {
            Dialog d = (Dialog) dialogs.elementAt(e);
            d.initThreads();
        }
    }

    /**
     * Every dialog with a matching id is changed; an unknown dialog id changes nothing.
     */
    public void addThreadToDialog(int threadID, int dialogID) {
        for (int e = 0; e < dialogs.size(); e++) {
            Dialog d = (Dialog) dialogs.elementAt(e);
            if (d.id == dialogID) {
                d.addThread(threadID);
            }
        }
    }

    public void removeThreadFromDialog(int threadID, int dialogID) {
        for (int e = 0; e < dialogs.size(); e++) {
            Dialog d = (Dialog) dialogs.elementAt(e);
            if (d.id == dialogID) {
                d.removeThread(threadID);
                // Warns because DialogScreen needs at least one thread in a dialog to choose from.
                if (d.threads.size() == 0) {
                    DesignChecker.callWarning("DIALOG HAS NO THREADS LEFT. DIALOG ID: " + dialogID);
                }
            }
        }
    }

    public void save(DataOutputStream out) {
        try{
            // Layout: an int dialog count, then per dialog an int id, one byte thread count and
            // one int per thread id; load reads the same order.
            out.writeInt(dialogs.size());
            for (int e = 0; e < dialogs.size(); e++) {
                Dialog d = (Dialog) dialogs.elementAt(e);
                out.writeInt(d.id);
                // load reads this with readByte, which is signed, so a count reads back unchanged
                // only from 0 to 127.
                out.writeByte(d.threads.size());
                for (int i = 0; i < d.threads.size(); i++) {
                    DialogThread t = (DialogThread) d.threads.elementAt(i);
                    out.writeInt(t.id);
                }
            }
        } catch( Throwable e ){
            HG.handleError( e, "write Dialogs" );
        }
    }

    public void load(DataInputStream in) {
        // The constructor's list is replaced, so only saved dialogs and the defaults added below
        // end up in it.
        dialogs = new Vector();
        try {
            int ammountD = in.readInt();
            for (int e = 0; e < ammountD; e++) {
                int loadId = in.readInt();
                int ammountT = in.readByte();
                for (int i = 0; i < GameDesignDialogs.dialogs.length; i++) {
                    int dataID = GameDesignDialogs.dialogs[i][0];
                    if (dataID == loadId) {
                        Dialog d = new Dialog(GameDesignDialogs.dialogs[i][0], i);

                        for (int j = 0; j < ammountT; j++) {
                            int tId = in.readInt();
                            // Goes through addThread, so saved thread ids no longer in the threads
                            // table are dropped and repeated ids are kept once.
                            d.addThread(tId);
                        }
                        dialogs.addElement(d);
                    }
                }
            }

            // Dialogs missing from the save (or loaded without threads) get their default threads.
            for (int i = 0; i < GameDesignDialogs.dialogs.length; i++) {
                boolean added = false;
                for (int e = 0; e < dialogs.size(); e++) {
                    Dialog d = (Dialog) dialogs.elementAt(e);
                    if (d.id == GameDesignDialogs.dialogs[i][0]) {
                        if (d.threads.size() == 0) {
                            d.initThreads();
                        }
                        added = true;
                    }
                }
                if (!added) {
                    Dialog d = new Dialog(GameDesignDialogs.dialogs[i][0], i);
                    d.initThreads();
                    dialogs.addElement(d);
                }
            }
        } catch (Throwable e) {
            HG.handleError(e, "write Dialogs");
        }
    }
}
