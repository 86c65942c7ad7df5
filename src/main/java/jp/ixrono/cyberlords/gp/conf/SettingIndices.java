/*
 * Indexes ten settings from 0 to 9, and COUNT 10 is one past the last index, suitable as an array
 * length.
 */
package jp.ixrono.cyberlords.gp.conf;

public interface SettingIndices {
    int
        SOUND_OFF = 0,
        SOUND_MUSIC = 1,
        SOUND_SFX = 2,
        SOUND_SFX_MUSIC = 3,
        SOUND_VOLUME_BGM = 4,
        SOUND_VOLUME_SFX = 5,
        VIBRATION = 6,
        BACKLIGHT = 7,
        TUTORIAL = 8,
        LANGUAGE = 9,

        // number of settings
        COUNT = 10;
}
