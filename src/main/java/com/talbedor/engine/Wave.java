/*
 * Plays a WAV sound through a Source in the shared SoundEnv, loading its bytes with App.loadVFile.
 * It tracks its playing state itself, and release frees the shared environment once no sources
 * remain.
 */
package com.talbedor.engine;

import java.io.IOException;

import org.talvitia.openal.Buffer;
import org.talvitia.openal.SoundEnv;
import org.talvitia.openal.Source;

public class Wave extends SoundEffect
{
	private SoundEnv env;
	private Source source;

	private boolean isLooped;
	private boolean isPlaying;
	
	public Wave(String filename)
	{
		createSource(filename);
		
		isLooped = false;
		isPlaying = false;
	}
	
	private void createSource(String filename)
	{
		env = SoundEnv.getInstance(App.activity);
		
		try
		{
			byte[] data = App.loadVFile(filename);
			Buffer buf = env.addBuffer(filename, data);
			// If loading throws IOException, source stays null.
			source = env.addSource(buf);
		} catch (IOException e)
		{
			System.out.println("sound source loading error: "+e.toString());
			e.printStackTrace();
		}
	}
	
	public void play()
	{
		isPlaying = true;
		source.rewind();
		source.play(isLooped);
		isPaused = false;
	}

	public void pause()
	{
		if (isPlaying == true && isPaused == false)
		{
			isPlaying = false;
			source.pause();
			isPaused = true;
		}
	}
	
	public void resume()
	{
		isPlaying = true;
		source.play(isLooped);
		isPaused = false;
	}
	
	public void stop()
	{
		isPlaying = false;
		source.stop();
		isPaused = false;
	}
	
	public void release()
	{
		isPlaying = false;
		source.stop();
		source.release();
		// The environment is shared, so it is freed only after its last source is released.
		if(env.isSourcesEmpty() == true)
		{
			env.release();
		}
	}
	
	@Override
	public boolean isPlaying()
	{
		// A non-looping sound counts as finished once the source reports no time left.
		if(isPlaying == true && isLooped == false && source.getTimeLeft() <= 0)
		{
			isPlaying = false;
		}
		return isPlaying;
	}
	
	@Override
	public void setLooping(boolean isLooped)
	{
		this.isLooped = isLooped;
		
		// A sound that is playing restarts with the new loop mode.
		if(isPlaying == true)
		{
			source.stop();
			source.play(isLooped);
		}
	}
	
	@Override
	public void setPitch(float pitch)
	{
		source.setPitch(pitch);
	}
	
	@Override
	public void setVolume(int volume)
	{
		// Volume runs 0 to 100; e.g. 25 becomes 0.25.
		float v = (volume)/100.0f;
		source.setVolume(v);
	}
	
	public float getTimeLeft()
	{
		return source.getTimeLeft();
	}
}
