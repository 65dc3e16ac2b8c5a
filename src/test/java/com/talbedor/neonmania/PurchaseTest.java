/*
 * Checks that store answers to a purchase reach the game's micropaymantsCallback with the id in
 * App.PID, and that nothing reaches it after the activity is destroyed.
 */
package com.talbedor.neonmania;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.feelingk.iap.IAPLib;
import com.talbedor.engine.App;
import com.talbedor.engine.inAppBilling.InAppBilling;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Test
	public void storeAnswersReachTheGame() {
		ActivityController<Start> controller = Game.start();
		InAppBilling.getInstance().purchase(7);
		assertEquals(7, App.PID);
		// A plain purchase yields event 8 with the product id.
		assertEquals("micropaymantsCallback 8 7\n", Game.read());

		// IAPLib.paid is static, so it is reset in finally for later tests; while it is true, a
		// purchase yields event 32.
		IAPLib.paid = true;
		try {
			InAppBilling.getInstance().purchase(9);
			assertEquals("micropaymantsCallback 32 9\n", Game.read());

			controller.destroy();
			Game.read();
			// After destroy the store session has ended, and a purchase reaches the game with
			// nothing.
			InAppBilling.getInstance().purchase(9);
			assertEquals("", Game.read());
		} finally {
			IAPLib.paid = false;
		}
	}
}
