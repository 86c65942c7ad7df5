/*
 * Defines one state code, GAME, equal to 0.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface State {
    public static final int GAME                = 0;
}
