/*
 * Declares the playback engine operations that Sound calls; AndroidSound implements them on
 * MediaPlayer.
 */
package jp.ixrono.cyberlords.gp.sound;

public interface ISound
{
	public void prefetch(final int id);
	public void play(final int id);
	public void stop(final int id);
	public void mute();
	public void resume();
	public void loadSounds();
  public void updateOptionsVolume(final int groupId, final int soundid);
  public void updateVolume(int soundid, float volume);
  public void updateOptions();

}
