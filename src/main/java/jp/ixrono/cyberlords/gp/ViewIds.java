/*
 * Fixed int constants with no behaviour. The 96 values fill 2131230720 to 2131230815 with no
 * repeats. Declaration order only roughly follows value order, because several neighbouring pairs
 * and small groups are swapped. Code must use the names rather than assume one constant is the
 * next value after another. As compile-time constants, they are copied into any code that reads
 * them when it is compiled.
 */
package jp.ixrono.cyberlords.gp;

public final class ViewIds {
	/**
	 * The first ten values, none through strict_sandbox, run consecutively from 2131230720 to
	 * 2131230729 in declaration order.
	 */
	public static final int none=2131230720;
	public static final int normal=2131230721;
	public static final int satellite=2131230722;
	public static final int terrain=2131230723;
	public static final int hybrid=2131230724;
	public static final int holo_dark = 2131230725;
	public static final int holo_light = 2131230726;
	public static final int production=2131230727;
	public static final int sandbox=2131230728;
	public static final int strict_sandbox=2131230729;
	public static final int buyButton=2131230730;
	public static final int selectionDetails=2131230731;
	public static final int match_parent=2131230732;
	public static final int wrap_content=2131230733;
	public static final int buy_with_google=2131230734;
	/**
	 * Swapped pair: book_now is 2131230736 and buy_now is 2131230735, so buy_now is declared after
	 * book_now yet is one lower.
	 */
	public static final int book_now=2131230736;
	public static final int buy_now=2131230735;
	public static final int classic=2131230737;
	public static final int grayscale=2131230738;
	public static final int monochrome=2131230739;
	public static final int game_layout=2131230740;
	public static final int ad=2131230741;
	public static final int ad_background=2131230742;
	/**
	 * ad_border (2131230744) and ad_substitute (2131230745) are declared before gamescreen, which
	 * holds the value they skip, 2131230743.
	 */
	public static final int ad_border=2131230744;
	public static final int ad_substitute=2131230745;
	public static final int gamescreen=2131230743;
	public static final int achievement_layout=2131230746;
	/**
	 * These three run downward in declaration order: 2131230749, 2131230748, 2131230747.
	 */
	public static final int help_scroll_view=2131230749;
	public static final int achievementlist_toptext = 2131230748;
	public static final int box_help_item_menu = 2131230747;
	public static final int achievementitem_image=2131230750;
	public static final int achievementitem_toptext=2131230751;
	public static final int achievementitem_bottomtext=2131230752;
	public static final int menu_main_layout=2131230753;
	public static final int story_city_view=2131230754;
	public static final int difficulty_select_menu_layout=2131230755;
	/**
	 * The four difficulty buttons take consecutive values from 2131230756 to 2131230759, easy to
	 * ultra in declaration order.
	 */
	public static final int button_difficulty_easy=2131230756;
	public static final int button_difficulty_normal=2131230757;
	public static final int button_difficulty_hard=2131230758;
	public static final int button_difficulty_ultra=2131230759;
	public static final int help_item_menu_layout=2131230760;
	/**
	 * help_item_menu_info (2131230762) precedes help_scrollView (2131230761). help_scrollView is a
	 * separate constant from help_scroll_view above, with a different value.
	 */
	public static final int help_item_menu_info=2131230762;
	public static final int help_scrollView=2131230761;
	public static final int help_menu_layout = 2131230764;
	public static final int help_info_handygames_link = 2131230763;
	/**
	 * The help buttons are not in value order: button_help_status is 2131230767, and
	 * button_help_actions, declared after it, is 2131230766.
	 */
	public static final int button_help_control = 2131230765;
	public static final int button_help_status = 2131230767;
	public static final int button_help_actions = 2131230766;
	public static final int button_help_nanogear = 2131230768;
	public static final int button_help_info = 2131230769;
	public static final int psx_info_button = 2131230770;
	public static final int load_game_menu_layout = 2131230771;
	/**
	 * The four load buttons, auto and then 1 to 3, are consecutive from 2131230772 to 2131230775.
	 */
	public static final int button_load_auto = 2131230772;
	public static final int button_load_1 = 2131230773;
	public static final int button_load_2 = 2131230774;
	public static final int button_load_3 = 2131230775;
	public static final int bgn_city = 2131230776;
	public static final int menu_igm_scroller = 2131230777;
	public static final int menu_igm_linear = 2131230778;
	/**
	 * The continue, start, help, options and achievements buttons are consecutive from 2131230779
	 * to 2131230783.
	 */
	public static final int button_continue = 2131230779;
	public static final int button_start = 2131230780;
	public static final int button_help = 2131230781;
	public static final int button_options = 2131230782;
	public static final int button_achievements = 2131230783;	
	public static final int menu_right_arrow = 2131230784;
	public static final int menu_left_arrow = 2131230785;
	public static final int menu_main_sub_layout = 2131230786;
	public static final int button_buy_now = 2131230787;
	public static final int button_moregames = 2131230788;
	/**
	 * button_facebook (2131230790) is declared before menu_main_top_layout (2131230789).
	 */
	public static final int button_facebook = 2131230790;
	public static final int menu_main_top_layout = 2131230789;
	public static final int moregame_Button = 2131230791;
	public static final int bgn_custom_menu = 2131230792;
	public static final int custom_back = 2131230793;
	public static final int psx_back_button = 2131230794;
	public static final int optionmenu_headline = 2131230795;
	/**
	 * The six option entries from optionmenu_music to settings_check_tutorial are consecutive,
	 * 2131230796 to 2131230801.
	 */
	public static final int optionmenu_music = 2131230796;
	public static final int settings_slider_music = 2131230797;
	public static final int optionmenu_sound = 2131230798;
	public static final int settings_slider_sound = 2131230799;
	public static final int settings_check_vibration = 2131230800;
	public static final int settings_check_tutorial = 2131230801;
	public static final int button_change_difficulty = 2131230802;
	/**
	 * questlog_layout, declared third here at 2131230803, is one below toptext (2131230804).
	 */
	public static final int toptext = 2131230804;
	public static final int bottomtext = 2131230805;
	public static final int questlog_layout = 2131230803;
	public static final int save_game_menu_layout = 2131230806;
	/**
	 * The two splash images, 2131230810 and 2131230811, are declared before the three save
	 * buttons, which hold the lower values 2131230807 to 2131230809.
	 */
	public static final int view_splash_image2 = 2131230810;
	public static final int view_splash_image = 2131230811;
	public static final int button_save_1 = 2131230807;
	public static final int button_save_2 = 2131230808;
	public static final int button_save_3 = 2131230809;
	/**
	 * The last four run backward: settings_info is the highest value of the class, 2131230815, and
	 * settings_sound is 2131230812.
	 */
	public static final int settings_info = 2131230815;
	public static final int settings_light = 2131230814;
	public static final int settings_vibra = 2131230813;
	public static final int settings_sound = 2131230812;
	
}
