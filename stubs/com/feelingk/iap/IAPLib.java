/* Stand-in for the T-Store purchase library: it keeps the listener that an activity registers and
 * answers each purchase as not paid. Only a test may set paid. */
package com.feelingk.iap;

import android.content.Context;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
	public static boolean paid = false;

	private static OnClientListener listener;

	public interface OnClientListener {
		void onDlgAutoPurchaseInfoCancel();

		void onDlgError();

		void onDlgPurchaseCancel();

		void onError(int errorCode, int subErrorCode);

		void onItemAuthInfo(ItemAuthInfo itemAuthInfo);

		void onItemPurchaseComplete();

		Boolean onItemQueryComplete();

		void onItemUseQuery(ItemUse itemUse);

		void onJoinDialogCancel();

		void onJuminNumberDlgCancel();

		void onPurchaseDismiss();

		void onWholeQuery(ItemAuth[] itemAuths);
	}

	public static void init(Context context, OnClientListener clientListener) {
		listener = clientListener;
	}

	public static void purchase(String pid) {
		if (listener == null) return;
		if (paid) listener.onItemPurchaseComplete();
		else listener.onDlgPurchaseCancel();
	}

	public static void exit() {
		listener = null;
	}
}
