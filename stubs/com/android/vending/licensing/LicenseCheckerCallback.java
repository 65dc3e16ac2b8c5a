/* Stand-in for the licence library's callback, with the members that this project's activities implement. */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/**
	 * Has no constants here, unlike the library's enum.
	 */
	enum ApplicationErrorCode {}
}
