/*
 * Process-wide setup that Android runs before any activity. It hands the same license public key
 * to the engine and to the in-app billing singleton, then sets up OpenFeint with the game's name,
 * key, secret, id and a cloud storage compression option.
 */
package com.talbedor.neonmania;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.talbedor.engine.App;
import com.talbedor.engine.inAppBilling.InAppBilling;

import java.util.HashMap;
import java.util.Map;

public class VApplication extends Application{
	
	static final boolean BUILD_TVP = false;
	static final boolean BUILD_JAG = false;
	static final boolean USE_OPENFEINT = true;
	
	
	static final String gameName = "Neon Mania";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";
	static final String gameID = "YOUR_OPENFEINT_GAME_ID";

	private static final String PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
	
	public void onCreate() {
		super.onCreate();
		
		App.setPublicKey(PUBLIC_KEY);
		InAppBilling.getInstance().setPublicKey(PUBLIC_KEY);
	
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
		
		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID, options);
		// The settings object is always built, and only the initialize call depends on
		// USE_OPENFEINT; the empty anonymous delegate keeps every callback at its default.
		if(USE_OPENFEINT)OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
	}
}
