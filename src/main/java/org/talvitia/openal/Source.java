/*
 * Copies a Buffer's PCM into a static AudioTrack and drives it; frames and rate let getTimeLeft
 * turn the track's play head into seconds.
 */
package org.talvitia.openal;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

// A sound source playing one Buffer on a static AudioTrack
public class Source
{
	private SoundEnv env;
	private AudioTrack track;
	private int frames;
	private int rate;

	Source(SoundEnv env, Buffer buffer)
	{
		this.env = env;
		rate = buffer.rate;
		// Frames are bytes divided by bytes per frame: 1600 bytes of 16-bit mono give 1600 / 2 =
		// 800 frames.
		frames = buffer.data.length / (buffer.channels * buffer.bits / 8);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, buffer.rate,
				buffer.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
				buffer.bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
				buffer.data.length, AudioTrack.MODE_STATIC);
		track.write(buffer.data, 0, buffer.data.length);
	}

	public void play(boolean loop)
	{
		// A loop count of -1 repeats without end, and 0 plays once.
		track.setLoopPoints(0, frames, loop ? -1 : 0);
		track.play();
	}

	public void pause()
	{
		track.pause();
	}

	public void stop()
	{
		track.stop();
	}

	// Stops and goes back to the start, as OpenAL's rewind does
	public void rewind()
	{
		track.stop();
		// For a static track this puts the play head back at the first frame.
		track.reloadStaticData();
	}

	public void setPitch(float pitch)
	{
		// rate keeps the pitched speed so getTimeLeft counts at it: pitch 2 on an 8000 Hz track
		// gives 16000.
		rate = (int) (track.getSampleRate() * pitch);
		track.setPlaybackRate(rate);
	}

	public void setVolume(float volume)
	{
		track.setVolume(volume);
	}

	public float getTimeLeft()
	{
		// With 800 frames, the head at 400 and rate 8000, this is 400 / 8000 = 0.05 s; after pitch
		// 2 it is 0.025 s.
		return (frames - track.getPlaybackHeadPosition()) / (float) rate;
	}

	public void release()
	{
		track.release();
		// Removing itself lets SoundEnv.isSourcesEmpty report when the last source is gone.
		env.sources.remove(this);
	}
}
