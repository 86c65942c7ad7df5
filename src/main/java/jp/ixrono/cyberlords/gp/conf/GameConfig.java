/*
 * Gathers the game's build settings as static fields that the rest of the program reads directly:
 * feature switches, device workarounds, sound and graphics limits, key codes and key tables,
 * pointer thresholds, screen size, record store layout and macrogroup data. Most fields are final,
 * so their values are fixed when the class is compiled. A few are plain static fields that any
 * class may reassign while the game runs, and every reader then sees the new value. Some groups
 * must stay in step by index, such as the MGROUP_ constants with MACROGROUP_NAMES and
 * MACROGROUP_LOADING, and the DESC_ constants with KEYHANDLER_KEY_DESC.
 */
package jp.ixrono.cyberlords.gp.conf;

/**
 * Final primitive and String fields initialised with constant expressions are compile-time
 * constants, which javac copies into every class that reads them, so after changing one the
 * classes that use it have to be recompiled too.
 */
public class GameConfig {

	/**
	 * Strings
	 */
	/**
	 * Canvas class to use
	 */
	public static final String CANVAS_CLASS = "AndroidCanvas";
	/**
	 * Sound class to use
	 */
	public static final String SOUND_CLASS = "JSR135Sound";
	/**
	 * name of the recordstore the game uses
	 */
	public static final String RECORDSTORE_NAME = "h4hstore";

	/**
	 * the used preference name for settings
	 */
	public static final String PREFERENCE_NAME = "CyberlordsSettings";

	/**
	 * string appended to alphatables for alpha images
	 */
	public static final String ALPHA_FILE_EXTENSION = "";

	/**
	 * controls debug code in the source
	 */
	public static final boolean DEBUG = false;
	public static final boolean CONTROL_OUTPUT_VERSION = false;

	/**
	 * The final boolean switches here are constants, so an if statement that tests one has a
	 * constant condition, and the branch it rules out can be left out of the compiled code.
	 */
	public static final boolean WA_ALTERNATE_ASCII_ENCODING = false;

	public static final boolean WA_DRAW_NUMBER_STRINGS = false;
	public static final boolean USE_GFX_DRAWSTRING_IN_DRAW_NUMBERS = false;
	public static final boolean WA_DRAW_TILES_AS_FILLRECTS = false;

	public static final boolean ANIMATE_PAUSE = true;

	/**
	 * toggles a global mute of all sounds before entering the pause / menu
	 * screen
	 */
	public static final boolean WA_MUTE_SOUND_BEFORE_PAUSE = false;

	/**
	 * Delete all ingame graphics on entering the menu
	 */
	public static final boolean WA_DELETE_IGG_ON_ENTER_MENU = false;

	public static final boolean WA_SET_MEDIATIME_BEFORE_STOP = false;

	public static final boolean WA_USE_CANVAS_KEY_ACTIONS = false;

	public static final boolean WA_USE_SAME_ARMAMENTS = false;

	public static final boolean WA_DISABLE_ALPHA_BLEND_FX = false;

	public static final boolean WA_SIZE_CHANGED_CHECK_FOR_EXACT_SWITCH = false;
	public static final boolean WA_FIX_SIZE_CHANGED_CALCULATION = false;
	public static final boolean WA_MOTOROLA_KEYCODE_CORRECTION = false;

	public static final boolean WA_PLAYERS_ALL_HUMANS_ARE_EQUAL = false;

	/**
	 * Change the vertical position of the labels
	 */
	public static final int GRAPHICS_ADJUST_LABEL_Y = 0;

	public static final boolean WA_NO_PORTRAITS = false;

	public static final boolean WA_NO_COSLOOK = false;

	public static final boolean WA_NO_DECORATION_OBJECTS = false;
	public static final boolean WA_USE_SMARTBOX_TEXT_APPEAR_EFFECT = true;

	public static final boolean WA_PLATFORMREQUEST_JOIN_THREAD = false;
	public static final boolean WA_PLATFORMREQUEST_THREADED = false;
	public static final boolean WA_PLATFORMREQUEST_CLOSE_APP = true;

	/**
	 * Slots that are configurable on runtime
	 */
	public static boolean GRAPHICS_USE_ALPHA_TRANS = true;
	/**
	 * Not final, like the alpha flag above, so it can be switched while the game runs and every
	 * later read sees the change; the sprite class flag on the next line is final and fixed at
	 * compile time.
	 */
	public static boolean GRAPHICS_USE_TRANSFORMS = true;
	public static final boolean GRAPHICS_USE_SPRITECLASS = false;
	public static final boolean SHOW_KEYHELP = false;
	/**
	 * enables support for multiple languages
	 */
	public static final boolean SUPPORT_MULTI_LANGUAGES = false;

	/**
	 * Gamemode related. Controls, if video version settings apply.
	 */
	public static final boolean VIDEO_VERSION = false;
	/**
	 * The video size of 240 by 320 is half of WIDTH 480 but only 0.4 of HEIGHT 800, so the two
	 * sizes differ in aspect ratio, 3:4 against 3:5.
	 */
	public static final int VIDEO_WIDTH = 240;
	public static final int VIDEO_HEIGHT = 320;

	/**
	 * Gamemode related. Controls, if large version settings apply.
	 */
	public static final boolean HAS_BIG_VERSION = true;

	/**
	 * Is set on building
	 */
	public static final String BUILDTIME = "20-12-2010 11:41:13";
	public static final String BUILDREVISION = "6e4c3c46c6df+ 721+";

	/**
	 * if Autosave is enabled
	 */
	public static final boolean HAS_AUTOSAVE = true;

	/**
	 * constants, capabilities and implementation choices
	 */
	/**
	 * Delay time in milliseconds for the thread
	 */
	public static final int DELAY = 25;

	public static final int GRAPHICS_FRAMETABLE_DATATYPE = 8;
	public static final int GRAPHICS_IMAGELENGTH_DATATYPE = 16;

	public static final int GRAPHICS_SHIFT_FONT_Y = 0;

	/**
	 * supports fullscreen mode
	 */
	public static final boolean GRAPHICS_SUPPORT_FULLSCREEN = true;
	public static final boolean GRAPHICS_SUPPORT_DYNAMIC_IMAGE_LOADING = true;

	public static final boolean GRAPHICS_CLIP_IMAGES_TO_SCREEN = false;

	/**
	 * supports coloured filters for images
	 */
	public static final boolean GRAPHICS_SUPPORT_COLORIZER = true;

	/**
	 * Indicates support of specific colafilters
	 */
	public static final boolean GRAPHICS_SUPPORT_COLORIZER_PROC_COLORFILTER = true;
	public static final boolean GRAPHICS_SUPPORT_COLORIZER_PROC_GREYSCALE = true;
	public static final boolean GRAPHICS_SUPPORT_COLORIZER_PROC_INVERT = true;

	public static final boolean GRAPHICS_USE_DRAWREGION = true;
	public static final boolean GRAPHICS_USE_NOKIA_UI_API = false;
	public static final boolean GRAPHICS_USE_DRAWRGB = false;

	public static final boolean USE_PACKED_SOUNDS = false;

	public static final boolean USE_PACKED_IMAGES = false;

	public static final boolean GRAPHICS_DRAWSTRING_SUPPORT_SHADOWS = true;

	public static final boolean GRAPHICS_DRAWSTRING_SUPPORT_OUTLINES = true;

	public static final int FX_DENSITY = 10;

	/**
	 * number of menu layers
	 */
	public static final int USE_MENU_LAYERS = 2;

	public static final int HUD_ITEMS_VARIATIONS = 3;

	public static final boolean OBJECTS_HAVE_ANIMATION_GFX = true;
	public static final boolean OBJECTS_HAVE_USED_GFX = true;

	public static final boolean HUD_SHOW_BODY = true;

	public static final boolean HUD_SHOW_BACKGROUND = true;

	public static final boolean HUD_SHOW_SCANLINE = true;

	public static final boolean PLAYERS_FEMALE_BODIES = true;
	/**
	 * Twelve male and four female heads make sixteen heads in total.
	 */
	public static final int PLAYERS_MALE_HEADS = 12;
	public static final int PLAYERS_FEMALE_HEADS = 4;

	public static final boolean PLAYERS_ROBOT_FULL_ANIMATION = true;
	public static final boolean PLAYERS_HAVE_SHADOW = true;
	public static final boolean PLAYERS_GUARD_COLOR_VARIATIONS = true;

	public static final int TILES_OUTDOOR = 2;

	public static final int TILES_INDOOR = 3;

	public static final boolean TILES_WALLS = true;
	public static final boolean TILES_VARIATIONS = true;
	public static final boolean TILES_VISUAL_AREA_TRANSITIONS = true;

	/**
	 * enable the moregames feature
	 */
	public static final boolean MOREGAMES_ENABLED = true;
	public static final boolean DEBUG_MOREGAMES = false;

	public static final boolean SOUND_HAS_INTRO = true;

	public static final boolean SOUND_HAS_SFX = true;

	public static final boolean SOUND_USE_SOUND_LENGTH = false;

	public static final boolean SOUND_HAS_BGM = true;

	public static final int SOUND_MAX_NUMBER_OF_SFX = 12;
	public static final int SOUND_MAX_SIMULTANOUS_SOUND_SFX = 8;

	public static final boolean SOUND_SUPPORT_DYNAMIC_LOADING = true;

	public static final boolean SOUND_SUPPORT_SIMULTANOUS_SOUNDS = true;

	public static final int SOUND_USE_ONE_SOUND_PER_FRAMES = 0;

	public static final boolean SOUND_DEALLOCATE_PLAYER = false;

	public static final boolean SOUND_KILL_PLAYER_ON_ERROR = true;

	public static final boolean SOUND_STOP_ON_CLOSE_APP = false;

	public static final boolean SOUND_SET_MEDIA_TIME_BEFORE_START = false;
	public static final boolean SOUND_SET_MEDIA_TIME_AFTER_START = false;

	public static final boolean SOUND_SUPPORT_VOLUME_CONTROL = true;
	public static final boolean SOUND_SUPPORT_VOLUME_CONTROL_SINGLE = false;

	/**
	 * Stepping from SOUND_MIN_VOLUME 0 to SOUND_MAX_VOLUME 100 by 10 gives eleven levels, and both
	 * slider defaults of 50 land on one of them.
	 */
	public static final int SOUND_VOLUME_STEPPING = 10;

	public static final int SOUND_SLIDER_BGM_DEFAULT = 50;
	public static final int SOUND_SLIDER_SFX_DEFAULT = 50;

	public static final int SOUND_MAX_VOLUME = 100;
	public static final int SOUND_MIN_VOLUME = 0;

	public static final boolean WA_SUPPORT_LANDSCAPE_MODE = true;
	public static final boolean WA_SUPPORT_SIZE_CHANGED = false;
	public static final boolean WA_SUPPORT_SIZE_CHANGED_SOFTKEYS = false;
	/**
	 * The left and right softkey priorities are 0 and 1, so the two never share a priority.
	 */
	public static final int WA_SOFTKEYS_AS_COMMANDS_LSK_PRIORITY = 0;
	public static final int WA_SOFTKEYS_AS_COMMANDS_RSK_PRIORITY = 1;
	public static final int WA_SCROLL_SPEED_CORRECTION = 0;
	public static final boolean WA_HUD_SIMPLE_TEXTBOX = false;

	public static final boolean WA_DONT_INTERRUPT_SFX_SOUNDS = true;

	public static final boolean USE_POINTER_NO_PRESSED_HANDLING_HACK = false;

	public static final int WA_MINIMUM_SLEEP_DELAY = 5;

	public static final boolean WA_POINTER_SLEEP_IN_THREAD = false;
	public static final boolean WA_REDUCED_EXPLOSIONS = false;

	public static final int WA_ALTERNATE_PAUSE_TIMEOUT = 0;
	public static final boolean WA_MIDP_2_0_FONT_OFFSETS = false;

	public static final int TUTORIAL_DEFAULT_SETTING = 1;
	public static final boolean WA_CALLSERIALLY_IN_PAINT = false;
	public static final boolean WA_UPDATE_SOUND_OPTIONS_ON_ENTER = false;
	public static final boolean USE_MENU_GLOW = true;
	public static final boolean USE_MENU_CARS = true;

	public static final int GENERAL_GAMESPEED = 100;

	public static final int MAX_INGAME_LOOPS = 5;

	public static final int USER_MESSAGE_BORDER = 5;

	/** the initial offset of the text */
	public static final int TEXTBOX_INITIAL_OFFSET = 0;

	/** the textbox shows the first line for a given time after creating */
	public static final int TEXTBOX_INITIAL_DELAY = 1000;
	public static final int TEXTBOX_SCROLLING_SPEED = 2;

	public static final int PLEASE_WAIT_BAR_SPACING = 0;

	/** number of macrogroups */
	public static final int MACROGROUP_NUM = 3;
	public static final boolean USE_MACROGROUPS = true;

	/**
	 * These three indices, 0 to 2, fit MACROGROUP_NUM 3 and select the matching entries of
	 * MACROGROUP_NAMES and MACROGROUP_LOADING, so a new macrogroup needs a new index, a higher
	 * count and an entry at the same position in both arrays.
	 */
	public static final int MGROUP_MAIN = 0;
	public static final int MGROUP_LARGE = 1;
	public static final int MGROUP_POINTER = 2;

	public static final boolean USE_MGROUP_MAIN = true;
	public static final boolean USE_MGROUP_LARGE = true;
	public static final boolean USE_MGROUP_POINTER = true;

	/**
	 * time tolerance between two following clicks
	 */
	public static final int KEY_DOUBLECLICK_TOLERANCE = 500;

	/** the delay in ms a mouse key press can last for a valid onClick event */
	public static final int POINTER_CLICK_TIME = 400;
	/**
	 * Not final, unlike the click time above it, so the click tolerance can be reassigned at
	 * runtime.
	 */
	public static int POINTER_CLICK_TOLERANCE = 5;

	/** the delay in ms that changes the scaling amount of how a fling is done. */
	public static final int POINTER_FLICK_DISTANCE_MILLISECONDS = 10;
	public static final int POINTER_FLICK_INCREASE_FACTOR = 5;

	/** allows saving all data in a pointer data event */
	public static final boolean POINTER_STORE_MORE_DATA = true;

	public static final int SELECTOR_SPEED_MAX = 6000;
	public static final int SELECTOR_SPEED_MIN = 2500;

	/**
	 * Each softkey size copies its BASE value once, when the class initialises, so both start at
	 * 32; reassigning a BASE later does not change the size field, and each BASE must stay
	 * declared above its size field because Java rejects a forward reference to it there.
	 */
	public static int POINTER_SOFTKEY_WIDTH_BASE = 32;
	public static int POINTER_SOFTKEY_WIDTH = POINTER_SOFTKEY_WIDTH_BASE;
	public static int POINTER_SOFTKEY_HEIGHT_BASE = 32;
	public static int POINTER_SOFTKEY_HEIGHT = POINTER_SOFTKEY_HEIGHT_BASE;

	/**
	 * key binding values and descriptor text
	 */

	public static final int KEY_NAVKEY_UP = -1;
	/**
	 * The navigation keys, softkeys, back key and search key use the negative codes -1 to -9, and
	 * the number keys use positive codes, all different from one another. The navigation, softkey
	 * and number codes are also the even entries of KEYHANDLER_KEY_MAP, where each is followed by
	 * the value it maps to, in 19 pairs.
	 */
	public static final int KEY_NAVKEY_LEFT = -3;
	public static final int KEY_NAVKEY_RIGHT = -4;
	public static final int KEY_NAVKEY_DOWN = -2;
	public static final int KEY_NAVKEY_CENTER = -5;
	public static final int KEY_SOFTKEY_LEFT = -6;
	public static final int KEY_SOFTKEY_RIGHT = -7;
	public static final int KEY_BACK_KEY = -8;
	public static final int KEY_SEARCH_KEY = -9;
	public static final int KEY_NUM_0 = 46;
	public static final int KEY_NUM_1 = 117;
	public static final int KEY_NUM_2 = 105;
	public static final int KEY_NUM_3 = 111;
	public static final int KEY_NUM_4 = 106;
	public static final int KEY_NUM_5 = 107;
	public static final int KEY_NUM_6 = 108;
	public static final int KEY_NUM_7 = 109;
	public static final int KEY_NUM_8 = 58;
	public static final int KEY_NUM_9 = 39;
	public static final int KEY_NUM_STAR = 44;
	public static final int KEY_NUM_HASH = 63;

	/**
	 * Seven rows, indexed by DESC_ACTION 0 through DESC_CLOSE 6 in the same order; the first five
	 * rows are empty and the last two hold one value each. Being final fixes only the array
	 * reference, so any class can still overwrite its elements.
	 */
	public static final int[][] KEYHANDLER_KEY_DESC = new int[][] {
		new int[] { }, // KEY_ACTION
		new int[] { }, // KEY_MOVE_UP
		new int[] { }, // KEY_MOVE_DOWN
		new int[] { }, // KEY_MOVE_LEFT
		new int[] { }, // KEY_MOVE_RIGHT
		new int[] { 575 }, // KEY_PAUSE
		new int[] { 491 } // KEY_CLOSE
	};

	/*
	 * Key remapping
	 */
	public static final int[] KEYHANDLER_KEY_MAP = new int[] { KEY_SOFTKEY_LEFT, 486,
		KEY_SOFTKEY_RIGHT, 487,
		KEY_NAVKEY_UP, 473,
		KEY_NAVKEY_LEFT, 471,
		KEY_NAVKEY_RIGHT, 472,
		KEY_NAVKEY_DOWN, 470,
		KEY_NAVKEY_CENTER, 469,
		KEY_NUM_0, 474,
		KEY_NUM_1, 475,
		KEY_NUM_2, 476,
		KEY_NUM_3, 477,
		KEY_NUM_4, 478,
		KEY_NUM_5, 479,
		KEY_NUM_6, 480,
		KEY_NUM_7, 481,
		KEY_NUM_8, 482,
		KEY_NUM_9, 483,
		KEY_NUM_STAR, 485,
		KEY_NUM_HASH, 484
	};

	/**
	 * Twenty-one triples of ints, 63 values in all: the first of each triple is 1, 3 or 5 and the
	 * second is always 0. Adding or removing a single value instead of a whole triple would shift
	 * every triple after it.
	 */
	public static final int[] KEYHANDLER_VIRTUAL_KEY_MAP = new int[] {
		1, 0, 524227,
		1, 0, 128,
		3, 0, 516,
		3, 0, 2056,
		3, 0, 8208,
		3, 0, 32800,
		5, 0, 4160,
		1, 0, 1,
		1, 0, 2,
		1, 0, 128,
		1, 0, 256,
		1, 0, 512,
		1, 0, 1024,
		1, 0, 2048,
		1, 0, 4096,
		1, 0, 8192,
		1, 0, 16384,
		1, 0, 32768,
		1, 0, 65536,
		1, 0, 131072,
		1, 0, 262144
	};

	public static final boolean KEY_ALLOW_MULTIPLE_KEYPRESS = true;

	/**
	 * The two debug keys, 19 and 20, differ from every KEY_ code above.
	 */
	public static final int DEBUG_DIASHOW_KEY = 19;

	public static final int DEBUG_CONSOLE_KEY = 20;

	/**
	 * SCALE and STANDARD_SCALE are not final and may be reassigned while running, while PIXELSIZE
	 * stays fixed at 1000.
	 */
	public static int SCALE = 6;
	public static int STANDARD_SCALE = 2;
	public static final int PIXELSIZE = 1000;

	/**
	 * A 480 by 800 screen, taller than wide, while landscape support is switched on through
	 * WA_SUPPORT_LANDSCAPE_MODE.
	 */
	public static final int WIDTH = 480;

	public static final int HEIGHT = 800;

	public static final boolean DEBUG_CONSOLE = true;
	public static final int DEBUG_CONSOLE_LOG_SIZE = 1000;

	public static final boolean DEBUG_DIASHOW = false;

	/** enable the profiler */
	public static final boolean DEBUG_PROFILER = false;
	public static final boolean DEBUG_GRAPHICS = false;

	public static final boolean DEBUG_SCRIPTS = false;

	public static final boolean DEBUG_SOUND = false;
	public static final boolean DEBUG_POINTER_BOXES = false;

	/**
	 * Five distinct more-games modes from -1 to 3, with MG_NONE as the only negative one.
	 */
	public static final int MG_NONE = -1;
	public static final int MG_USING_SINGLE_URL = 0;
	public static final int MG_USING_JAD_ENTRY = 1;
	public static final int MG_USING_STATE_SYSTEM = 2;
	public static final int MG_NOT_AVAILABLE = 3;

	/**
	 * The folder name ends in a slash, so appending a file name yields a path, as in mg/ followed
	 * by mi giving mg/mi.
	 */
	public static final String MOREGAMES_DATAFOLDER_NAME = "mg/";
	public static final String MOREGAMES_DATAFILE_NAME = "mi";

	public static final String MOREGAMES_IMAGE_PREFIX = "game";
	public static final String MOREGAMES_IMAGE_EXT = ".png";
	public static final String MOREGAMES_IMAGE_OPERATOR = "operator";
	public static final String MOREGAMES_IMAGE_ICONS = "softkeyicons";

	/**
	 * Like CANVAS_CLASS and SOUND_CLASS, this class is named by a String, so the compiler does not
	 * check that a class of that name exists.
	 */
	public static final String MOREGAMES_CLASS = "MoreGamesHG";

	public static final boolean WA_THREADED_MOREGAMES = false;

	public static final int MOREGAMES_INSERT_INDEX = 1;

	public static final int MOREGAMES_INSERT_STATE = 12;

	public static final int MOREGAMES_TEXT_SPACER = 2;

	public static final boolean USE_THREAD_YIELD_FOR_PAD_FRAME_TIME = true;

	/**
	 * RS_OPTIONS 0 and RS_SAVEGAME 1 both lie below the count of 8.
	 */
	public static final int RECORDSTORE_NUM_RECORDS = 8;
	public static final int RS_OPTIONS = 0;
	public static final int RS_SAVEGAME = 1;

	public static final boolean USE_RECORDSTORE_ENUMERATION = false;

	public static final boolean USE_SINGLE_RECORDSTORE = false;

	/**
	 * All three loading values are 1; MACROGROUP_LOADING below copies them in MGROUP_ order.
	 */
	public static final int MGROUP_MAIN_LOADING = 1;
	public static final int MGROUP_LARGE_LOADING = 1;
	public static final int MGROUP_POINTER_LOADING = 1;

	public static final int MIDP2_0 = 1;

	/**
	 * These seven indices, 0 to 6, select the rows of KEYHANDLER_KEY_DESC, so a new entry needs a
	 * new row there at the same index.
	 */
	public static final int DESC_ACTION = 0;
	public static final int DESC_MOVE_UP = 1;
	public static final int DESC_MOVE_DOWN = 2;
	public static final int DESC_MOVE_LEFT = 3;
	public static final int DESC_MOVE_RIGHT = 4;
	public static final int DESC_PAUSE = 5;
	public static final int DESC_CLOSE = 6;

	/**
	 * One entry per macrogroup in index order MAIN 0, LARGE 1, POINTER 2, matching MACROGROUP_NUM
	 * 3. The values are copied in when the class initialises, and the elements can still be
	 * changed because only the reference is final.
	 */
	public static final int[] MACROGROUP_LOADING = new int[] {
		MGROUP_MAIN_LOADING,
		MGROUP_LARGE_LOADING,
		MGROUP_POINTER_LOADING
	};

	public static final int DEVICE_BACKLIGHT_API = 0;
	public static final int DEVICE_VIBRATION_API = 1;

	public static final boolean DEVICE_HAS_POINTER = true;
	public static final boolean DEVICE_HAS_BACKLIGHT = false;
	public static final boolean DEVICE_HAS_VIBRATION = true;

	public static final int LOADINGSPLASH = 0;

	/**
	 * The names follow MGROUP_MAIN 0, MGROUP_LARGE 1 and MGROUP_POINTER 2 by position.
	 */
	public static final String[] MACROGROUP_NAMES = new String[] { "MAIN", "LARGE", "POINTER" };

	public static final int SCRIPTING_STACK_SIZE = 8;

}
