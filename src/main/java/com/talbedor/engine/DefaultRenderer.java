/*
 * Runs the game loop on the GLSurfaceView render thread: it throttles to a target frame rate,
 * passes elapsed seconds and accelerometer readings to App.onRun, then draws the 3D and 2D layers.
 * onSurfaceChanged builds a pixel-space 2D pipeline and calls App.onInit on every size change, and
 * onSurfaceCreated flags texture reloads after the GL context is recreated.
 */
package com.talbedor.engine;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DefaultRenderer implements GLSurfaceView.Renderer 
{
	private static int TARGET_TIMEDELTA;
	
	private boolean needsReloadingImages;
	public static boolean firstCreation;
	
	public DefaultRenderer(int frameRate)
	{
		// Integer milliseconds per frame, e.g. 30 fps gives 33; it is static, so the last renderer
		// built sets it for all.
		TARGET_TIMEDELTA = 1000/frameRate;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		if(App.video == null)
		{
			if(needsReloadingImages == true)
			{
				needsReloadingImages = false;
				synchronized(this)
				{
					App.reloadImages();
				}
			}
			else
			{
				if(App.hideKeyboard)
				{
					// Keyboard and view changes must run on the UI thread, so they are posted;
					// clearing the flag right away posts them only once.
					App.activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							InputMethodManager imm = (InputMethodManager) App.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(App.editText.getWindowToken(), 0);

							App.onTextInputEnd(App.editText.getText().toString().toUpperCase());
										
							App.editText.clearFocus();
							
							App.viewGroup.removeView(App.editTextGroup);
							
							App.instance.requestFocus();
						}
					});	
					App.hideKeyboard = false;
				}
	
				long currentTime = System.currentTimeMillis();
				long diffTime = currentTime - App.lastTime;
				
				// Throttle to the target frame rate
				if(diffTime < TARGET_TIMEDELTA) 
				{
					try
					{
						// diffTime is below the target here, so the sleep is never negative; with
						// a 33 ms target and 10 ms elapsed it sleeps 22 ms.
						Thread.sleep(TARGET_TIMEDELTA-diffTime-1);
						
					}catch(Exception e) {}
				}
				
				currentTime = System.currentTimeMillis();
				// Measured again after the sleep so delta covers the real gap; with lastTime 1000
				// and now 1034 ms, delta is 0.034 s.
				float delta = (currentTime - App.lastTime) / 1000.0f;
				App.lastTime = currentTime;
				
				synchronized(this)
				{
					// Acceleration is negated and divided by gravity to give units of g, so 9.81
					// on an axis becomes -1.0.
					App.onRun(delta, 
							-App.acceleration[0] / SensorManager.GRAVITY_EARTH, 
							-App.acceleration[1] / SensorManager.GRAVITY_EARTH, 
							-App.acceleration[2] / SensorManager.GRAVITY_EARTH);
					App.onDraw3D();
					App.onDraw2D();
				}	
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		App.screenWidth = width;
		App.screenHeight = height;
	
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	
		gl.glViewport(0, 0, width, height);
		gl.glScissor(0, 0, width, height);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);
		
		Log.e("TAG", "wys"+width+height);
		App.onInit(width, height, App.activity.getFilesDir().getAbsolutePath());
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{	
		// Later creations mean a new GL context whose textures are gone, so a reload is scheduled
		// for the next frame.
		if(firstCreation == true) firstCreation = false;
		else needsReloadingImages = true;
	}
}
