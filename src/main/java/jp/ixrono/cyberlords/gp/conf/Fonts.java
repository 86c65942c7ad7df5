/*
 * Small int codes for fonts and for font property slots. Values overlap across groups, for example
 * DEFAULT and MENU_TITLE are both 0, so a value alone does not tell which group it came from.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Fonts {
    public static final int DEFAULT = 0;
    public static final int INGAME = 1;

    public static final int MENU_TITLE = 0;
    public static final int MENU_TEXT = 1;
    public static final int MENU_OPTIONS = 2;
    public static final int MENU_ITEM = 3;
    
    public static final int MOREGAMES = 4;

    public static final int PAUSE = 2;

    public static final int SMALL = 1;
    public static final int SMALL_BOLD = 2;
    public static final int MEDIUM = 3;
    public static final int MEDIUM_BOLD = 4;
    
    public static final int PROPERTY_OFFSET_X = 0;
    public static final int PROPERTY_OFFSET_Y = 1;
    public static final int PROPERTY_OFFSET_H = 2;
    public static final int PROPERTY_HEIGHT = 3;
    /**
     * PROPERTY_HEIGHT (3) + 1 gives 4, one slot for each PROPERTY_ index from 0 to 3.
     */
    public static final int OFFSET_ARRAY_ENTRIES = PROPERTY_HEIGHT + 1;
}
