/*
 * Plays a compressed sound through MediaPlayer, reading it from a byte range inside a packed asset
 * found by name in App's file tables. Playback state is kept by the player plus the inherited
 * isPaused flag; after release drops the player, only the null-checked methods still act.
 */
package com.talbedor.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class M4a extends SoundEffect
{
	private MediaPlayer mediaPlayer;
	
	public M4a(String filename)
	{
		mediaPlayer = createPlayer(filename);
	}	
	
	// Opens the sound from its slice inside the packed asset file
	private MediaPlayer createPlayer(String filename)
	{
		MediaPlayer mp = null;
		
		// Linear search for an exact name match; the first match is used, and no match returns
		// null.
		for(int i = 0; i < App.filesNumber; i++)
		{
			if(App.filesNames[i].compareTo(filename) == 0)
			{
				mp = new MediaPlayer();
				AssetFileDescriptor afd = null;
				try
				{
					afd = App.activity.getAssets().openFd("f"+App.filesId[i]+".vth.jpg");
					// The slice starts at the asset's own offset plus filesOffset[i] and runs for
					// filesSize[i] bytes.
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset()+App.filesOffset[i], App.filesSize[i]);
					mp.prepare();
					afd.close();
				}catch (Exception e)
				{
					// On any failure the player and descriptor are released and null is returned.
					mp.release();
					try { if (afd != null) afd.close(); } catch (Exception x) {}
					e.printStackTrace();
					System.out.println("create player error: "+e.toString());
					mp = null;
				}
				break;
			}
		}
		
		return mp;
	}

	public void play()
	{
		try
		{
			// Stopping first rewinds, so play always starts from the beginning.
			stop();
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			isPaused = false;
		}catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("sound play error: "+e.toString());
		}
	}

	
	public void pause()
	{
		try {
			if (mediaPlayer.isPlaying() == true && isPaused == false)
			{
				mediaPlayer.pause();
				isPaused = true;
			}
		}
		catch (Exception e) {}
	}
	
	public void resume()
	{
		try
		{
			mediaPlayer.start();
			isPaused = false;
		}
		catch (Exception e) {}
	}
	
	public void stop()
	{
		if (mediaPlayer != null)
		{
			try { if (mediaPlayer.isPlaying() == true) mediaPlayer.pause(); } catch (Exception e) {}
			try { mediaPlayer.seekTo(0); } catch (Exception e) {}
			isPaused = false;
		}
	}
	
	public void release()
	{
		try { mediaPlayer.stop(); } catch (Exception e) {}
		try { mediaPlayer.release(); } catch (Exception e) {}
		mediaPlayer = null;
	}
	
	@Override
	public boolean isPlaying()
	{
		return (mediaPlayer != null && mediaPlayer.isPlaying());
	}
	
	@Override
	public void setLooping(boolean isLooped)
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.setLooping(isLooped);
		}
	}
	
	@Override
	public void setPitch(float pitch)
	{
		
	}
	
	@Override
	public void setVolume(int volume)
	{
		if (mediaPlayer != null)
		{
			// Volume runs 0 to 100; e.g. 50 becomes 0.5 for both channels.
			float v = (volume)/ 100.0f;
			mediaPlayer.setVolume(v, v);
		}
	}
	
	public float getTimeLeft()
	{
		// Milliseconds become seconds; e.g. duration 4000 and position 1500 give 2.5.
		return mediaPlayer == null ? 0 : (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000.0f;
	}
}
