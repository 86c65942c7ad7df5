/*
 * Holds one dialog's id, its row index ref in GameDesignDialogs.dialogs and its current list of
 * DialogThread objects; initThreads fills the list from that row, and addThread and removeThread
 * change it by thread id.
 */
package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

public class Dialog {
    public int id;
    public int ref;
    public Vector threads;

    public Dialog(int id, int ref) {
        this.id = id;
        this.ref = ref;
        threads = new Vector();
    }

    public void initThreads() {
        // Column 0 of the row is the dialog id, so thread ids start at column 1.
        for (int e = 1; e < GameDesignDialogs.dialogs[ref].length; e++) {
            addThread(GameDesignDialogs.dialogs[ref][e]);
        }
    }

    public void addThread(int threadID) {
        boolean alreadyExists = false;
        for (int e = 0; e < threads.size(); e++) {
            DialogThread dt = (DialogThread) threads.elementAt(e);
            if (dt.id == threadID) {
                alreadyExists = true;
            }
        }
        if (!alreadyExists) {
            // A thread id absent from the threads table adds nothing; if several rows share the
            // id, one DialogThread per row is added.
            for (int i = 0; i < GameDesignDialogs.threads.length; i++) {
                if (GameDesignDialogs.threads[i][0] == threadID) {
                    DialogThread dt = new DialogThread(threadID, i);
                    threads.addElement(dt);
                }
            }
        }
    }

    public void removeThread(int threadID) {
        for (int i = 0; i < threads.size(); i++) {
            DialogThread dt = (DialogThread) threads.elementAt(i);
            if (dt.id == threadID) {
                threads.removeElementAt(i);
                // Steps back so the element shifted into slot i is also checked, which removes
                // every match.
                i--;
            }
        }
    }
}
