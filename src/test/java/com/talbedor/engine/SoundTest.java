/*
 * Drives the Sound API end to end under Robolectric on both the AudioTrack path for wave files and
 * the MediaPlayer path for m4a files. Each test loads by id, then plays, pauses, resumes, changes
 * volume and pitch, and unloads, checking the shadowed track or player. Listeners installed in
 * start capture every AudioTrack, the bytes written to it and every MediaPlayer, and every media
 * source is given a 1000 ms duration. Game.start runs first so App's statics and packed-file index
 * exist before any sound is loaded.
 */
package com.talbedor.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.talvitia.openal.SoundEnv;

import com.talbedor.neonmania.Game;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/**
	 * Filled in order of creation, so index 0 is the first track a test creates.
	 */
	private final List<AudioTrack> tracks = new ArrayList<AudioTrack>();
	private final List<byte[]> written = new ArrayList<byte[]>();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		@Override
		public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			tracks.add(track);
			written.add(data);
		}
	};

	@Before
	public void start() {
		Game.start();
		ShadowAudioTrack.addAudioDataListener(trackListener);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public MediaInfo get(DataSource source) {
				// Every media file reports 1000 ms, so 0.6 s remain after 400 ms of play.
				return new MediaInfo(1000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	@After
	public void stop() {
		// The listener list is static, so the one added in start is removed to keep tests apart.
		ShadowAudioTrack.removeAudioDataListener(trackListener);
	}

	@Test
	public void waveFromLoadToUnload() throws Exception {
		// Kept to check that unloading the last sound releases this environment.
		SoundEnv env = SoundEnv.getInstance(App.activity);
		Sound.soundLoad("silence.wav", 1, false, 50);
		AudioTrack track = tracks.get(0);
		// The packed silence.wav is 8000 Hz mono 16-bit with 1600 bytes of zero samples, which is
		// 800 frames.
		assertEquals(8000, track.getSampleRate());
		assertEquals(1, track.getChannelCount());
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, track.getAudioFormat());
		assertArrayEquals(new byte[1600], written.get(0));
		// Volumes are percentages: 50 becomes 0.5.
		assertEquals(0.5f, volume(track), 0);
		// The host's head position counts the bytes written; a device's starts at 0 and moves as the track plays
		head(track, 0);

		Sound.soundPlay(1);
		assertTrue(Sound.soundIsPlaying(1));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		Sound.soundPause(1);
		assertFalse(Sound.soundIsPlaying(1));
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
		Sound.soundResume(1);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

		Sound.soundSetVolume(1, 20);
		assertEquals(0.2f, volume(track), 0);
		// Head at frame 400 of 800 at 8000 Hz leaves 0.05 s.
		head(track, 400);
		assertEquals(400 / 8000f, Sound.getSoundTimeLeft(1), 1e-6);
		Sound.soundSetPitch(1, 2);
		// Pitch 2 doubles the rate to 16000, halving the time left for the same head.
		assertEquals(400 / 16000f, Sound.getSoundTimeLeft(1), 1e-6);
		head(track, 800);
		// Head at frame 800 is the last frame, so the sound no longer counts as playing.
		assertFalse(Sound.soundIsPlaying(1));

		Sound.soundUnload(1);
		// Unload releases the track and, with no source left, the SoundEnv singleton.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
		assertFalse(Sound.soundIsPlaying(1));
		assertNotSame(env, SoundEnv.getInstance(App.activity));
	}

	@Test
	public void m4aFromLoadToUnload() {
		// The m4a is played by a MediaPlayer that is prepared at load; true requests looping.
		Sound.soundLoad("silence.m4a", 2, true, 50);
		ShadowMediaPlayer player = shadowOf(players.get(0));
		assertEquals(State.PREPARED, player.getState());
		assertTrue(players.get(0).isLooping());
		assertEquals(0.5f, player.getLeftVolume(), 0);

		Sound.soundPlay(2);
		assertTrue(Sound.soundIsPlaying(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(0.6f, Sound.getSoundTimeLeft(2), 0.001);
		Sound.soundPause(2);
		assertEquals(State.PAUSED, player.getState());
		Sound.soundResume(2);
		assertEquals(State.STARTED, player.getState());
		Sound.soundSetVolume(2, 20);
		assertEquals(0.2f, player.getLeftVolume(), 0);

		Sound.soundUnload(2);
		assertEquals(State.END, player.getState());
		assertFalse(Sound.soundIsPlaying(2));
	}

	@Test
	public void idsPauseAllAndPackedFiles() throws Exception {
		// Ids 257 and -1 are rejected at load, so no track is created; 0 and 256 are accepted
		// below.
		Sound.soundLoad("silence.wav", 257, false, 50);
		Sound.soundLoad("silence.wav", -1, false, 50);
		assertTrue(tracks.isEmpty());
		// Every call on an out-of-range or unloaded id does nothing: the sound is not playing and
		// has 0 time left.
		for (int id : new int[] { -1, 3, 257 }) {
			Sound.soundPlay(id);
			Sound.soundPause(id);
			Sound.soundResume(id);
			Sound.soundStop(id);
			Sound.soundSetVolume(id, 10);
			Sound.soundSetPitch(id, 2);
			Sound.soundUnload(id);
			assertFalse(Sound.soundIsPlaying(id));
			assertEquals(0, Sound.getSoundTimeLeft(id), 0);
		}

		Sound.soundLoad("silence.wav", 0, false, 100);
		Sound.soundLoad("silence.m4a", 256, false, 100);
		// Without this, the host's head would count the written bytes as already played.
		head(tracks.get(0), 0);
		Sound.soundPlay(0);
		// Resuming all brings back only what was playing; 256 was loaded but never started and
		// stays stopped.
		Sound.pauseAllSounds();
		assertFalse(Sound.soundIsPlaying(0));
		Sound.resumeAllSounds();
		assertTrue(Sound.soundIsPlaying(0));
		assertFalse(Sound.soundIsPlaying(256));
		Sound.soundUnload(0);
		Sound.soundUnload(256);

		// loadVFile returns a packed file's raw bytes: the RIFF header, and the 803-byte m4a with
		// its ftyp box at offset 4.
		assertEquals("RIFF", new String(App.loadVFile("silence.wav"), 0, 4, "US-ASCII"));
		byte[] m4a = App.loadVFile("silence.m4a");
		assertEquals(803, m4a.length);
		assertEquals("ftyp", new String(m4a, 4, 4, "US-ASCII"));
		try {
			App.loadVFile("missing.wav");
			fail();
		} catch (IOException expected) {
		}
	}

	private static void head(AudioTrack track, int frames) {
		// 16-bit mono uses two bytes per frame, hence frames * 2.
		ReflectionHelpers.setField(Shadow.extract(track), "numBytesReceived", frames * 2);
	}

	private static float volume(AudioTrack track) {
		// Reads the private left volume that setVolume sets.
		return ReflectionHelpers.getField(track, "mLeftVolume");
	}
}
