/*
 * Single-bit flags for eight image groups, one bit each from 1 up to 128, so groups combine with
 * OR; for example, ARMAMENT | TILES is 129.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface ImageGroup {
    public static final int ARMAMENT            = 1<<0;
    public static final int HEADS               = 1<<1;
    public static final int SFX                 = 1<<2;
    public static final int MENU                = 1<<3;
    public static final int OBJECTS             = 1<<4;
    public static final int PLAYER              = 1<<5;
    public static final int PORTRAITS           = 1<<6;
    public static final int TILES               = 1<<7;
}
