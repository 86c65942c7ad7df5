/*
 * Numbers five sound groups with consecutive codes from INTRO 0 to CASUAL 4.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface SoundGroup {
    public static final int INTRO               = 0;
    public static final int MENU_LOOPS          = 1;
    public static final int LOOP_INGAME         = 2;
    public static final int BATTLE              = 3;
    public static final int CASUAL              = 4;
}
