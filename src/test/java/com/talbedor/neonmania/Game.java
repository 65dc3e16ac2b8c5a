/*
 * Harness shared by the game tests. A wrapped System.out collects the lines the game prints with a
 * fixed prefix, and a GL10 proxy whose every call returns null is passed to the renderer. Tests
 * call start, then surface when they need frames, and read between steps to take only the output
 * of that step.
 */
package com.talbedor.neonmania;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultRenderer;

/** The host's side of a run: starts the game, plays the GL surface that Robolectric lacks, and reads what the game was handed. */
public class Game {

	private static final StringBuffer lines = new StringBuffer();

	static {
		// Installed once when the class loads; only lines starting with the 11-character prefix
		// are kept, with the prefix removed.
		System.setOut(new PrintStream(System.out, true) {
			@Override
			public void println(String line) {
				super.println(line);
				if (line.startsWith("NeonMania: ")) lines.append(line.substring(11)).append('\n');
			}
		});
	}

	public static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					// Returning null suits void GL calls; a GL method with a primitive result
					// would throw NullPointerException when unboxed.
					return null;
				}
			});

	public static ActivityController<Start> start() {
		// setup runs create, start, resume and makes the activity visible; the read after it drops
		// startup output so the next read starts clean.
		ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
		read();
		return controller;
	}

	/** The renderer that Start handed its App view, with the surface created and sized as a device does. */
	public static DefaultRenderer surface() throws Exception {
		// GLSurfaceView keeps the renderer passed to setRenderer in this private field.
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		DefaultRenderer renderer = (DefaultRenderer) field.get(App.instance);
		renderer.onSurfaceCreated(gl, null);
		// 480 by 320 is the size StartTest expects onInit to receive.
		renderer.onSurfaceChanged(gl, 480, 320);
		return renderer;
	}

	/** The lines the game printed since the last read. */
	public static String read() {
		String text = lines.toString();
		lines.setLength(0);
		return text;
	}
}
