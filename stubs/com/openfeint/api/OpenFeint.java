/* Stand-in for the OpenFeint service: it keeps the settings it is given and does nothing else. */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	public static OpenFeintSettings settings;

	/**
	 * Only stores the settings and ignores the delegate; the real call starts OpenFeint.
	 */
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.settings = settings;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onExit() {
	}
}
