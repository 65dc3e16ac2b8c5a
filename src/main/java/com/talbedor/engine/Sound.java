/*
 * Keeps a static table of loaded sound effects keyed by integer id and routes play, pause, volume
 * and release calls to them. IDs 0 to 256 are valid, out-of-range or empty slots are ignored, and
 * queries on them return false or 0.
 */
package com.talbedor.engine;

public class Sound
{
	private static final int SFX_MAX = 256;
	/**
	 * One extra slot so that SFX_MAX itself is a usable id.
	 */
	private static SoundEffect[] sfxGlobal = new SoundEffect[SFX_MAX + 1];
	
	public static void soundLoad(String fileName, int sfxID, boolean looping, int volume)
	{
		if (sfxID > SFX_MAX || sfxID < 0) return;
		
		// The suffix test is case-sensitive: only names ending in lowercase .wav use Wave, and
		// everything else uses M4a.
		if(fileName.endsWith(".wav"))
		{
			Wave w = new Wave(fileName);
			w.setLooping(looping);
			w.setVolume(volume);
			sfxGlobal[sfxID] = w;
		}
		else
		{
			M4a m = new M4a(fileName);
			m.setLooping(looping);
			m.setVolume(volume);
			sfxGlobal[sfxID] = m;
		}
	}
	
	public static boolean soundIsPlaying(int sfxID)
	{
		return (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null && sfxGlobal[sfxID].isPlaying());
	}

	public static void soundPlay(int sfxID)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].play();
		}
	}
	
	public static void soundStop(int sfxID)
	{
		// Stop is forwarded only while the sound reports playing.
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null && sfxGlobal[sfxID].isPlaying())
		{
			sfxGlobal[sfxID].stop();
		}
	}
	
	public static void soundPause(int sfxID)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].pause();
		}
	}
	
	public static void soundResume(int sfxID)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].resume();
		}
	}
	
	public static void soundSetVolume(int sfxID, int volume)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].setVolume(volume);
		}
	}
	
	public static void soundSetPitch(int sfxID, float pitch)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].setPitch(pitch);
		}
	}
	
	public static void soundUnload(int sfxID)
	{
		if (sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null)
		{
			sfxGlobal[sfxID].release();
			sfxGlobal[sfxID] = null;
		}
	}
	
	public static float getSoundTimeLeft(int sfxID)
	{
		return sfxID <= SFX_MAX && sfxID >= 0 && sfxGlobal[sfxID] != null ? sfxGlobal[sfxID].getTimeLeft() : 0;
	}
	
	public static void pauseAllSounds()
	{
		// Each effect pauses only if it is playing, which sets its isPaused flag.
		for (SoundEffect s : sfxGlobal)
		{
			if (s != null) s.pause();
		}
	}
	
	public static void resumeAllSounds()
	{
		for (SoundEffect s : sfxGlobal)
		{
			// Only effects paused by pause are restarted, so stopped or never-played sounds stay
			// silent.
			if (s != null && s.isPaused) s.resume();
		}
	}
}
