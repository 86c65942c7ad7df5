/*
 * Defines a single fade kind, RECT, with code 0.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface ScreenFade {
    public static final int RECT                = 0;
}
