/* Stand-in for the licence library and its licence server: this server refuses every check. */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, String publicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Always refuses, at once, unlike the library's checker, which asks the licensing service.
		callback.dontAllow();
	}
}
