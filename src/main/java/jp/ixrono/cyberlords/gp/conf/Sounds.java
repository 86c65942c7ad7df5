/*
 * Gives each sound a fixed index from 0 to 37: the intro and music loops, weapon and combat
 * effects, interface and pickup effects, then two more loops and the game-over jingle. The indices
 * are consecutive with no gaps or repeats, and SOUNDS_MAX_SOUNDS, 38, equals their count.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Sounds {
    public static final int INTRO               =  0 ;
    public static final int MENU_LOOP_1         =  1 ;
    public static final int IGM_LOOP_1          =  2 ;
    public static final int IGM_LOOP_2          =  3 ;
    public static final int IGM_LOOP_3          =  4 ;
    public static final int IGM_LOOP_HEADQUARTER=  5 ;
    public static final int IGM_LOOP_STREET     =  6 ;
    public static final int BLADE               =  7 ;
    public static final int CLAWS               =  8 ;
    public static final int KNIFE               =  9 ;
    public static final int GUN_SHOT_PISTOL     = 10 ;
    public static final int GUN_SHOT_SHOTGUN    = 11 ;
    public static final int GUN_SHOT_RIFLE      = 12 ;
    public static final int RAPID_SHOT_NORMAL   = 13 ;
    public static final int RAPID_SHOT_MG       = 14 ;
    public static final int RAPID_SHOT_MP       = 15 ;
    public static final int EXPLOSION           = 16 ;
    public static final int HEAL                = 17 ;
    public static final int MAN_DOWN_1          = 18 ;
    public static final int MAN_DOWN_2          = 19 ;
    public static final int MAN_DOWN_3          = 20 ;
    public static final int MAN_DOWN_4          = 21 ;
    public static final int WOMAN_DOWN          = 22 ;
    public static final int ALARM               = 23 ;
    public static final int UNLOCK              = 24 ;
    public static final int COLLECT_ITEM        = 25 ;
    public static final int ACTIVATE            = 26 ;
    public static final int DEACTIVATE          = 27 ;
    public static final int OPEN                = 28 ;
    public static final int QUEST_SOLVED        = 29 ;
    public static final int SEARCH_ITEM         = 30 ;
    public static final int SELECT              = 31 ;
    public static final int UPGRADE             = 32 ;
    public static final int CASH                = 33 ;
    public static final int PLACE_HELPER        = 34 ;
    /**
     * IGM_LOOP_BOSS and IGM_LOOP_RELAX sit after the effects at 35 and 36, not beside the other
     * IGM_LOOP_ entries at 2 to 6, so the loop indices are not one contiguous block.
     */
    public static final int IGM_LOOP_BOSS       = 35 ;
    public static final int IGM_LOOP_RELAX      = 36 ;
    public static final int JINGLE_GAME_OVER    = 37 ;
    /**
     * A new sound takes 38 and pushes this count to 39, keeping it one past the highest index.
     */
    public static final int SOUNDS_MAX_SOUNDS   = 38 ;
}
