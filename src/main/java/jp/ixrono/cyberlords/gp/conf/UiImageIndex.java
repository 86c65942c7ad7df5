/*
 * Fixed indices for interface images: splash screens 0 to 4, more-games text 5 to 8, and menu
 * backgrounds, text, sliders and pause text 9 to 25, with no gaps or repeats. The fields have no
 * modifiers, but interface fields are implicitly public static final.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface UiImageIndex { 
	int MOREGAMES_TEXT					= 5;
	int MOREGAMES_TEXT_EFFECT			= 6;
	int MOREGAMES_TEXT_SEL				= 7;
	int MOREGAMES_TEXT_SEL_EFFECT		= 8;
	
	int MENU_BACKGROUND					= 9;
	int MENU_TITLE_TEXT					= 10;
	int MENU_TITLE_TEXT_EFFECT			= 11;
	int MENU_TEXT						= 12;
	
	int MENU_ITEM_BACKGROUND			= 13;
	int MENU_ITEM_TEXT					= 14;
	int MENU_ITEM_TEXT_EFFECT			= 15;
	int MENU_ITEM_DISABLED 				= 16;
	
	int MENU_SELECTED_ITEM_BACKGROUND 	= 17;
	int MENU_SELECTED_ITEM_TEXT 		= 18;
	int MENU_SELECTED_ITEM_TEXT_EFFECT	= 19;
	int MENU_SELECTED_ITEM_BORDER 		= 20;
	int MENU_SLIDER_TERMINATOR 			= 21;
	int MENU_SLIDER_HORIZONTAL_BAR 		= 22;
	int MENU_SLIDER_CURRENT_BAR 		= 23;
	
	int MENU_PAUSE_TEXT 				= 24;
	int MENU_PAUSE_TEXT_EFFECT 			= 25;
	
	
	
	int SPLASH_0						= 0;
	int SPLASH_1						= 1;
	int SPLASH_2						= 2;
	int SPLASH_3						= 3;
	int SPLASH_4						= 4;
	
}
