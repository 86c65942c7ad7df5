/*
 * Lists the same engine operations as ISound as a separate interface; AndroidSound implements
 * ISound, not this.
 */
package jp.ixrono.cyberlords.gp.sound;

public interface SoundHandler {
    void loadSounds();

    void mute();

    void play(int id);

    void prefetch(int id);

    void resume();

    void stop(int id);

    void updateOptions();

    void updateOptionsVolume(int groupId, int soundid);

    void updateVolume(int soundid, float volume);
}
