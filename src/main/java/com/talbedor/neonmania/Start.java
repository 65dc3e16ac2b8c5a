/*
 * Launcher activity that loads the native game library, then builds a renderer targeting 25 frames
 * per second and an engine App view, and shows that view. The game, not the system, handles the
 * back and menu buttons.
 */
package com.talbedor.neonmania;

import android.os.Bundle;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultActivity;
import com.talbedor.engine.DefaultRenderer;

public class Start extends DefaultActivity {

	private static final String	LIBRARY_NAME	= "NeonMania";
	private static final int TARGET_FPS = 25;
	
	static {
		// Runs once when the class is first loaded, so the library is in place before any instance
		// is created; a missing library throws UnsatisfiedLinkError.
		System.loadLibrary(LIBRARY_NAME);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DefaultRenderer renderer = new DefaultRenderer(TARGET_FPS);
		App app = new App(this, renderer, true );
		app.setId(1);
		// System buttons are handled by the game, not left for the system
		App.isBackLeftForSystem = false;
		App.isMenuLeftForSystem = false;
		
		setContentView(app); // set our custom view
		
		App.getCurrentDateTime();
	}
}
