/*
 * Names each animation resource with a fixed integer id that matches it, so the ids can be
 * referenced from code. Only constants are declared, with no behaviour; the values rise by one in
 * the order the names are listed.
 */
package jp.ixrono.cyberlords.gp;

public final class AnimResIds {
    public static final int activity_enter=0x7f040000;

    public static final int activity_exit=0x7f040001;

    public static final int activity_to_ingame_enter=0x7f040002;

    public static final int activity_to_ingame_exit=0x7f040003;

    public static final int fadein=0x7f040004;

    public static final int fadeout=0x7f040005;

    public static final int glitter=0x7f040006;

    public static final int ingame_to_activity_enter=0x7f040007;

    public static final int ingame_to_activity_exit=0x7f040008;

    public static final int movein=0x7f040009;

    public static final int moveout=0x7f04000a;

    public static final int splash_leave=0x7f04000b;

    public static final int story_activity_enter=0x7f04000c;

    public static final int story_activity_exit=0x7f04000d;
}
