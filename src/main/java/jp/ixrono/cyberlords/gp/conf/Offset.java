/*
 * Holds x and y offsets for the menu icon, both 0.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Offset {
    public static final int MENU_ICON_X         = 0;
    public static final int MENU_ICON_Y         = 0;
}
