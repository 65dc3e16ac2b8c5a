/*
 * Follows Start through pause, resume and destroy and checks what reaches sounds, video, the
 * progress indicator and the native game. Each test begins with Game.start so App's statics exist.
 * A sound loaded into the static sound state is unloaded at the end so later tests start without
 * it.
 */
package com.talbedor.neonmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultRenderer;
import com.talbedor.engine.Indicator;
import com.talbedor.engine.Sound;
import com.talbedor.engine.Video;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Test
	public void pauseResumeAndDestroyReachVideoSoundsAndGame() {
		ActivityController<Start> controller = Game.start();
		Sound.soundLoad("silence.wav", 1, false, 100);
		Sound.soundPlay(1);
		Video video = new Video("intro.mp4");

		// Pausing the activity pauses playing sounds and the video; resuming resumes the video.
		controller.pause();
		assertFalse(Sound.soundIsPlaying(1));
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		controller.resume();
		assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());

		// Destroy stops the video, clears App.video, calls onExit once and kills the process,
		// which the shadow only records.
		controller.pause().stop().destroy();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertNull(App.video);
		assertEquals("onExit\n", Game.read());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Releases the track so the sound state does not carry into other tests.
		Sound.soundUnload(1);
	}

	@Test
	public void videoHoldsTheGameUntilItCompletes() throws Exception {
		Game.start();
		DefaultRenderer renderer = Game.surface();
		Video video = new Video("intro.mp4");
		assertSame(video, App.video);
		assertSame(App.viewGroup, video.getParent());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		Game.read();
		// While App.video is set, a frame prints nothing at all.
		renderer.onDrawFrame(Game.gl);
		assertEquals("", Game.read());

		// Firing completion by hand runs Video.stop, after which frames reach onRun again.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertNull(App.video);
		assertNull(video.getParent());
		renderer.onDrawFrame(Game.gl);
		assertTrue(Game.read().startsWith("onRun "));
	}

	@Test
	public void indicatorShowsUntilFinished() throws Exception {
		Game.start();
		// The shown dialog is placed at x and y, and size sets both its width and height.
		Indicator.x = 10;
		Indicator.y = 20;
		Indicator.size = 30;
		Indicator indicator = new Indicator();
		indicator.execute();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
		WindowManager.LayoutParams place = dialog.getWindow().getAttributes();
		assertEquals(10, place.x);
		assertEquals(20, place.y);
		assertEquals(30, place.width);
		assertEquals(30, place.height);

		// isFinished lets the indicator's work end; after get returns and the main looper idles,
		// the dialog is closed.
		Indicator.isFinished = true;
		indicator.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void secondSurfaceReloadsImagesOnTheNextFrame() throws Exception {
		Game.start();
		DefaultRenderer renderer = Game.surface();
		// App's constructor marked this as the first creation, so the first surface does not
		// reload images.
		renderer.onDrawFrame(Game.gl);
		assertFalse(Game.read().contains("reloadImages"));

		renderer.onSurfaceCreated(Game.gl, null);
		// A second creation, as after a lost GL context, makes the next frame only reload images;
		// the frame after runs normally.
		renderer.onDrawFrame(Game.gl);
		assertEquals("reloadImages\n", Game.read());
		renderer.onDrawFrame(Game.gl);
		assertTrue(Game.read().startsWith("onRun "));
	}
}
