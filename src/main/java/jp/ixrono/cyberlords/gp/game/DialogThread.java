/*
 * Pairs a thread id with its row index in GameDesignDialogs.threads, caching column 1 as priority.
 */
package jp.ixrono.cyberlords.gp.game;

public class DialogThread {

    public int id;
    public int ref;
    public int priority;

    public DialogThread(int id, int ref) {
        this.id = id;
        this.ref = ref;
        priority = GameDesignDialogs.threads[ref][1];
    }
}
