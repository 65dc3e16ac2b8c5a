/* Stand-in for the analytics tracker: it sends nothing. */
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
	/**
	 * Does nothing here; the real tracker ends its session.
	 */
	public void stopSession() {
	}
}
