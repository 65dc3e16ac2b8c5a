/*
 * Lazily created singleton that starts store purchases through IAPLib. purchase records the
 * product id in App.PID first, so the store's later answer can be reported with it, and onStop
 * ends the IAPLib session.
 */
package com.talbedor.engine.inAppBilling;

import com.feelingk.iap.IAPLib;
import com.talbedor.engine.App;

public class InAppBilling {

	private static InAppBilling instance;

	private String publicKey;

	public static InAppBilling getInstance() {
		if (instance == null) instance = new InAppBilling();
		return instance;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	// The store answers through the listener that the activity registered with IAPLib.init
	public void purchase(int pid) {
		App.PID = pid;
		IAPLib.purchase(String.valueOf(pid));
	}

	public void onStop() {
		IAPLib.exit();
	}
}
