/*
 * Runs DefaultActivity through its lifecycle. It checks the window flags and the rating dialog
 * shown at setup with its store link. It also checks that purchases and store answers go to
 * micropaymantsCallback and that a single onExit is printed at the end.
 */
package com.talbedor.tstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.talbedor.engine.inAppBilling.InAppBilling;
import com.talbedor.neonmania.Game;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

	@Test
	public void tStoreActivityRatesAndHandsPurchasesToTheGame() {
		Game.start().destroy(); // loads the game's library and ends Start's store session
		Game.read();
		ActivityController<DefaultActivity> controller = Robolectric.buildActivity(DefaultActivity.class).setup();
		DefaultActivity activity = controller.get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// APP_TITLE is "Game" here, giving the title "Rate Game".
		assertEquals("Rate Game", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's handling finish before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.talbedor.neonmania", rate.getDataString());

		InAppBilling.getInstance().purchase(3);
		assertEquals("micropaymantsCallback 8 3\n", Game.read());
		// Together, the OK result, the cancel and the error produce exactly events 32 and 4, each
		// with pid 3.
		activity.onActivityResult(106, Activity.RESULT_OK, null);
		activity.onActivityResult(106, Activity.RESULT_CANCELED, null);
		activity.mClientListener.onError(1, 2);
		assertEquals("micropaymantsCallback 32 3\nmicropaymantsCallback 4 3\n", Game.read());

		// Several pause and resume cycles still print onExit only once, at destroy.
		controller.pause().resume().pause().stop().destroy();
		assertEquals("onExit\n", Game.read());
	}
}
