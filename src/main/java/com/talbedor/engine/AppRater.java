/*
 * Shows a three-button rating dialog built from APP_TITLE; APP_TITLE and APP_PNAME must be set
 * before showRateDialog is called.
 */
package com.talbedor.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	public static String APP_TITLE = "";
	public static String APP_PNAME = "";

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(context)
			.setTitle("Rate " + APP_TITLE)
			.setMessage("If you enjoy playing " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate " + APP_TITLE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the store's details page for the package named by APP_PNAME.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				}
			})
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining stores dontshowagain only when an editor was passed; "Remind me
					// later" has no listener and just closes the dialog.
					if (editor != null) {
						editor.putBoolean("dontshowagain", true);
						editor.commit();
					}
				}
			})
			.show();
	}
}
