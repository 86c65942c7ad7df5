/*
 * Three vibration lengths in rising order: 100, 500 and 800.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Vibration {
    public static final int SHORT       = 100; 
    public static final int NORMAL      = 500;
    public static final int LONG        = 800;
}
