/*
 * Groups of small int constants that reuse the same values, so a value only has meaning within its
 * own group.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface TextConstants {
    /**
     * The PROPERTY_ indices 0 to 3 fit within OFFSET_ARRAY_ENTRIES 4.
     */
    int
        DEFAULT = 0,
        INGAME = 1,
        PAUSE = 2,
        MEDIUM = 3,
        MEDIUM_BOLD = 4,

        // MENUFONT specific font attributes
        MENU_TITLE = 0,
        MENU_TEXT = 1,
        MENU_OPTIONS = 2,
        MENU_ITEM = 3,
        MOREGAMES = 4,

        SMALL_BOLD = 2,

        SMALL = 1,

        PROPERTY_OFFSET_X = 0,
        PROPERTY_OFFSET_Y = 1,
        PROPERTY_OFFSET_H = 2,
        PROPERTY_HEIGHT = 3,

        OFFSET_ARRAY_ENTRIES = 4;
}
