/*
 * Indices 0 to 9 for option settings, with COUNT 10 giving how many there are. Among the sound
 * modes, SOUND_SFX_MUSIC 3 equals SOUND_MUSIC 1 OR SOUND_SFX 2.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface Options {
    public static final int SOUND_OFF           = 0;

    public static final int SOUND_MUSIC         = 1;
    public static final int SOUND_SFX           = 2;
    public static final int SOUND_SFX_MUSIC     = 3;
    public static final int SOUND_VOLUME_BGM    = 4;
    public static final int SOUND_VOLUME_SFX    = 5;

    public static final int VIBRATION           = 6;
    public static final int BACKLIGHT           = 7;
    public static final int TUTORIAL            = 8;
    public static final int LANGUAGE            = 9;
    
    public static final int COUNT               = 10;
}
