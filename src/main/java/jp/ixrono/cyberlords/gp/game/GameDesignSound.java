package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.sound.Sound;

/**
 * The sound group manager class. This is not an ID system but a manager to handle
 * the sound groups by area and screen.
 *
 */

public class GameDesignSound {

    // Define the sound groups to be used on the title screen and all the missions
    // The setSounds() function of this class later assigns the sounds to
    // the right category.
    public static int SOUND_GROUP_MENU = 0;
    public static int SOUND_GROUP_MISSION_1 = 1;
    public static int SOUND_GROUP_MISSION_2 = 2;
    public static int SOUND_GROUP_MISSION_3 = 3;
    public static int SOUND_GROUP_HEADQUARTER = 4;
    public static int SOUND_GROUP_STREETS = 5;
    public static int SOUND_GROUP_BOSS = 6;
    public static int SOUND_GROUP_STORY = 7;
    /**
     * This group and SOUND_GROUP_PEACE hold several sounds; all other groups hold one.
     */
    public static int SOUND_GROUP_MISSION_ALL = 8;
    public static int SOUND_GROUP_PEACE = 9;


    /**
     * Each row starts with a group id, followed by the sound ids it uses, which are the first
     * arguments in setSounds. Row index equals group id here.
     */
    public static int[][] soundGroups = {

        // The sound groups and their related sounds from the sound table below.
        {SOUND_GROUP_MENU, 1},
        {SOUND_GROUP_MISSION_1, 2},
        {SOUND_GROUP_MISSION_2, 3},
        {SOUND_GROUP_MISSION_3, 4},
        {SOUND_GROUP_HEADQUARTER, 5},
        {SOUND_GROUP_STREETS, 6},
        {SOUND_GROUP_BOSS,  35},
        {SOUND_GROUP_STORY, 36},

        // Sound groups that consist of more than one sound
        {SOUND_GROUP_MISSION_ALL, 2, 3, 4},
        {SOUND_GROUP_PEACE, 5, 6}

    };


    /**
     * Maps an area number to a sound group and hands it to Sound. Any area not listed falls back
     * to SOUND_GROUP_MISSION_ALL.
     */
    public static void updateSoundGroup(int area) {

        // Areas not listed below use the mission music
        int sg = SOUND_GROUP_MISSION_ALL;
        switch (area) {
            // Bosses
            case 1:
            case 5:
                sg = SOUND_GROUP_BOSS;
                break;

            // Peaceful areas
            case 2:
            case 15:
            case 17:
            case 18:
            case 20:
            case 41:
                sg = SOUND_GROUP_PEACE;
                break;

            // Story cutscenes
            case 3:
            case 39:
                sg = SOUND_GROUP_STORY;
                break;

            default:
                break;
        }

        // Reassign
        if (sg >= 0) {
            Sound.setBackgroundLoopGroup(sg);
        }

    }


    /**
     * Sounds and loops will be added here
     */
    public static void setSounds() {

        // Menu
        Sound.setSound(0, 1, R.raw.menu_loop, 0);
        // Ids 0 and 1 share one resource with different last arguments; soundGroups refers only to
        // id 1.
        Sound.setSound(1, 1, R.raw.menu_loop, 1);

        // Missions
        Sound.setSound(2, 1, R.raw.mission_1, 2);
        Sound.setSound(3, 1, R.raw.mission_2, 2);
        Sound.setSound(4, 1, R.raw.mission_3, 2);

        // General backgrounds (Headquarter, Streets, Boss)
        Sound.setSound(5, 1, R.raw.headquarter_loop, 2);
        Sound.setSound(6, 1, R.raw.streets_loop, 2);
        // Id 35 is out of sequence with its neighbours; SOUND_GROUP_BOSS points to it, so
        // renumbering it means editing soundGroups too.
        Sound.setSound(35, 1, R.raw.hurry_and_boss, 2);

        // Story dialogs
        Sound.setSound(36, 1, R.raw.quest_dialog, 2);

        // General SFX
        Sound.setSound(7, 0, R.raw.blade_sword, 3);
        Sound.setSound(8, 0, R.raw.blade_claw, 3);
        Sound.setSound(9, 0, R.raw.blade_knife, 3);
        Sound.setSound(10, 0, R.raw.gun_shot_pistol, 3);
        Sound.setSound(12, 0, R.raw.gun_shot_rifle, 3);
        // The ids, not the listing order, identify the sounds; 12 comes before 11 and 15 before 14
        // here.
        Sound.setSound(11, 0, R.raw.gun_shot_shotgun, 3);
        Sound.setSound(13, 0, R.raw.rapid_shot, 3);
        Sound.setSound(15, 0, R.raw.rapid_shot_mg, 3);
        Sound.setSound(14, 0, R.raw.rapid_shot_mp, 3);
        Sound.setSound(16, 0, R.raw.explosion, 3);
        Sound.setSound(17, 0, R.raw.heal, 3);
        Sound.setSound(18, 0, R.raw.man_down_1, 3);
        Sound.setSound(19, 0, R.raw.man_down_2, 3);
        Sound.setSound(20, 0, R.raw.man_down_3, 3);
        Sound.setSound(21, 0, R.raw.man_down_4, 3);
        Sound.setSound(22, 0, R.raw.woman_down, 3);

        // Interface SFX
        Sound.setSound(23, 0, R.raw.alarm, 4);
        Sound.setSound(24, 0, R.raw.computer_switch, 4);
        Sound.setSound(25, 0, R.raw.collect_item, 4);
        Sound.setSound(26, 0, R.raw.activate, 4);
        Sound.setSound(27, 0, R.raw.deactivate, 4);
        Sound.setSound(28, 0, R.raw.open, 4);
        Sound.setSound(29, 0, R.raw.quest_solved, 4);
        Sound.setSound(30, 0, R.raw.search_item, 4);
        Sound.setSound(31, 0, R.raw.select, 4);
        Sound.setSound(32, 0,  R.raw.upgrade, 4);
        Sound.setSound(33, 0,  R.raw.cash, 4);
        Sound.setSound(34, 0, R.raw.place_sentry_gun, 4);

        // Game over
        Sound.setSound(37, 2, R.raw.game_over, 2);

    }



}
