/*
 * Fixed int constants with no behaviour. The 19 values fill 2130903040 to 2130903058 with no
 * repeats, and sorted by value they follow the names in alphabetical order rather than in
 * declaration order.
 */
package jp.ixrono.cyberlords.gp;

public final class LayoutIds {
	/**
	 * Declaration order does not give value order: mainmenu is 2130903052, while achievementlist,
	 * declared later, is the lowest at 2130903040.
	 */
	public static final int mainmenu=2130903052;
	public static final int questlog=2130903055;
	public static final int questlog_item=2130903056;
	public static final int splashscreen=2130903058;
	public static final int menu_background=2130903053;
	public static final int achievementlist=2130903040;
	public static final int achievementlist_item=2130903041;
	public static final int difficulty_select_menu=2130903043;
	public static final int city_story_screen=2130903042;
	public static final int help_menu=2130903047;
	public static final int help_action=2130903044;
	public static final int help_nanogear=2130903048;
	public static final int help_status=2130903049;
	public static final int help_info=2130903046;
	public static final int help_xperiaplay=2130903050;
	public static final int help_controls=2130903045;
	public static final int load_game_menu=2130903051;
	public static final int optionmenu=2130903054;
	public static final int save_game_menu=2130903057;
}
