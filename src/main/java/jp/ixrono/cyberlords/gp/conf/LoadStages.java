/*
 * Numbers five load stages from 0 to 4 and holds interval values; INTERVAL_DATA and
 * MOREGAMES_IMAGE share the value 5.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface LoadStages
{
	int APPLICATION = 0;
	int INGAME = 1;
	int SAVEGAME = 2;
	int AREA_SWITCH = 3;
	int MAIN_MENU = 4;

	int INTERVAL_DATA = 5;

	int INTERVAL_GRAPHICS = 30;
	int INTERVAL_SOUNDS = 95;
	int MOREGAMES_IMAGE = 5;
}
