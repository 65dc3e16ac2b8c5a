/*
 * Common contract for a playable sound: subclasses implement every control and can track a pause
 * through the shared isPaused flag.
 */
package com.talbedor.engine;

public abstract class SoundEffect
{
	protected boolean isPaused = false;

	public abstract void play();
	public abstract void pause();
	public abstract void resume();
	public abstract void stop();
	public abstract void release();
	public abstract boolean isPlaying();
	public abstract void setLooping(boolean isLooped);
	public abstract void setPitch(float pitch);
	public abstract void setVolume(int volume);
	public abstract float getTimeLeft();
}
