/*
 * Virtual key codes 0 to 20, each value used once: ANIKI at 0, pause, the four directions and
 * action at 1 to 6, the two softkeys at 7 and 8, digits at 9 to 18, then STAR 19 and HASH 20.
 * Digit n has code 9 + n, so NUM_7 is 16.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface VKey {
    public static final int ANIKI                = 0;

    public static final int PAUSE                = 1;
    public static final int UP                   = 2;
    public static final int LEFT                 = 3;
    public static final int RIGHT                = 4;
    public static final int DOWN                 = 5;
    public static final int ACTION               = 6;

    public static final int SOFTKEY_LEFT         = 7;
    public static final int SOFTKEY_RIGHT        = 8;

    public static final int NUM_0                = 9;
    public static final int NUM_1                = 10;
    public static final int NUM_2                = 11;
    public static final int NUM_3                = 12;
    public static final int NUM_4                = 13;
    public static final int NUM_5                = 14;
    public static final int NUM_6                = 15;
    public static final int NUM_7                = 16;
    public static final int NUM_8                = 17;
    public static final int NUM_9                = 18;
    public static final int STAR                 = 19;
    public static final int HASH                 = 20;
}
