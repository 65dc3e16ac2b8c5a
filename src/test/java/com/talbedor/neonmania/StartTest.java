/*
 * Runs Start from setup to destroy and checks the frame loop. It covers window setup, the view
 * tree and the license flag, then onInit with the surface size and files directory. Three frames
 * must each print onRun, onDraw3D and onDraw2D, and teardown must print onExit.
 */
package com.talbedor.neonmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultRenderer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRunsTheGameFrameByFrameUntilExit() throws Exception {
		// Set true beforehand so the false after setup shows that Start resets it.
		App.isLicenseAccepted = true;
		ActivityController<Start> controller = Robolectric.buildActivity(Start.class);
		Start start = controller.get();
		SensorManager sensors = (SensorManager) start.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor must exist before setup, because App's constructor registers only when it
		// finds one.
		shadowOf(sensors).addSensor(accelerometer);
		controller.setup();

		assertTrue(RuntimeEnvironment.getApplication() instanceof VApplication);
		assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(App.viewGroup, ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0));
		// The App view is found under id 1 inside the layout root.
		assertSame(App.instance, App.viewGroup.findViewById(1));
		assertFalse(App.isLicenseAccepted);

		// 9.81 on z reaches the game as about -1, and x and y as 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 0, 9.81f }).build());
		Game.read();
		DefaultRenderer renderer = Game.surface();
		// onInit is called while the surface is created and sized, with 480 by 320 and the files
		// directory.
		assertEquals("onInit 480 320 " + start.getFilesDir().getAbsolutePath() + "\n", Game.read());
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(Game.gl);
			String[] lines = Game.read().split("\n");
			String[] run = lines[0].split(" ");
			assertEquals("onRun", run[0]);
			// Each frame's delta must be at least 0.039 s.
			assertTrue(Float.parseFloat(run[1]) >= 0.039f);
			assertEquals(0, Float.parseFloat(run[2]), 0);
			assertEquals(0, Float.parseFloat(run[3]), 0);
			assertEquals(-1, Float.parseFloat(run[4]), 0.01);
			assertEquals("onDraw3D", lines[1]);
			assertEquals("onDraw2D", lines[2]);
		}

		// Only onExit is printed on the way down.
		controller.pause().stop().destroy();
		assertEquals("onExit\n", Game.read());
	}
}
