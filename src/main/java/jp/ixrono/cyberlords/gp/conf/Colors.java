/*
 * Named int constants numbered 0 to 25 with no gaps or repeats, grouped by name prefix into
 * splash, more-games, menu and pause entries.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Colors {



	/**
	 * Because the 26 values are consecutive from zero, a 26-entry array indexed by them has
	 * exactly one slot per constant.
	 */
	public static final int SPLASH_0 = 0;
	public static final int SPLASH_1 = 1;
	public static final int SPLASH_2 = 2;

	public static final int SPLASH_3 = 3;
	public static final int SPLASH_4 = 4;

	public static final int MOREGAMES_TEXT = 5;
	public static final int MOREGAMES_TEXT_EFFECT = 6;
	public static final int MOREGAMES_TEXT_SEL = 7;
	public static final int MOREGAMES_TEXT_SEL_EFFECT = 8;

	public static final int MENU_BACKGROUND = 9;
	public static final int MENU_TITLE_TEXT = 10;
	public static final int MENU_TITLE_TEXT_EFFECT = 11;
	
	public static final int MENU_TEXT = 12;
	public static final int MENU_ITEM_BACKGROUND = 13;
	public static final int MENU_ITEM_TEXT = 14;
	public static final int MENU_ITEM_TEXT_EFFECT = 15;
	public static final int MENU_ITEM_DISABLED = 16;
	public static final int MENU_SELECTED_ITEM_BACKGROUND = 17;
	public static final int MENU_SELECTED_ITEM_TEXT = 18;
	public static final int MENU_SELECTED_ITEM_TEXT_EFFECT = 19;
	public static final int MENU_SELECTED_ITEM_BORDER = 20;
	public static final int MENU_SLIDER_TERMINATOR = 21;
	public static final int MENU_SLIDER_HORIZONTAL_BAR = 22;
	public static final int MENU_SLIDER_CURRENT_BAR = 23;
	
	/**
	 * Last two values, 24 and 25; a constant continuing the sequence would take 26.
	 */
	public static final int MENU_PAUSE_TEXT= 24;
	public static final int MENU_PAUSE_TEXT_EFFECT=25;
}
