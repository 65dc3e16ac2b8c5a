/*
 * Checks that typed text and the BACK and MENU keys reach the game through App and the renderer,
 * judged by the lines the game prints.
 */
package com.talbedor.neonmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultRenderer;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

	@Test
	public void textEntriesReachTheGameUpperCased() throws Exception {
		Game.start();
		DefaultRenderer renderer = Game.surface();
		// Two rounds show the field can be shown again after the previous entry removed it.
		for (String text : new String[] { "first", "Second" }) {
			App.showKeyboard();
			assertSame(App.viewGroup, App.editTextGroup.getParent());
			assertTrue(App.editText.hasFocus());
			App.editText.append(text);
			// Done only raises App.hideKeyboard; nothing reaches the game until the next drawn
			// frame.
			App.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
			// Drops earlier output so the next read holds just this frame.
			Game.read();
			renderer.onDrawFrame(Game.gl);
			// The frame hands over the upper-cased text and then runs as usual; the field leaves
			// the layout and focus returns to the game view.
			assertTrue(Game.read().startsWith("onTextInputEnd " + text.toUpperCase() + "\nonRun "));
			assertNull(App.editTextGroup.getParent());
			assertTrue(App.instance.hasFocus());
		}
	}

	@Test
	public void backAndMenuGoToTheGameUnlessLeftForTheSystem() {
		Start start = Game.start().get();
		// Right after start both keys go to the game; 4 and 82 are KEYCODE_BACK and KEYCODE_MENU.
		assertTrue(start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals("onKey 4\nonKey 82\n", Game.read());

		App.isBackLeftForSystem = true;
		App.isMenuLeftForSystem = true;
		// Left for the system, the default handling returns false and the game is not told.
		assertFalse(App.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(App.instance.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals("", Game.read());
	}
}
