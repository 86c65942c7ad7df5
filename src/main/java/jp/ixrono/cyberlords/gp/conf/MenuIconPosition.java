package jp.ixrono.cyberlords.gp.conf;

/**
 * Both offsets are zero, so they leave the menu icon position unchanged.
 */
public interface MenuIconPosition {

	/**
	 * Offset for the menu icon.
	 */

	public static final int MENU_ICON_X = 0;
	public static final int MENU_ICON_Y = 0;
}
