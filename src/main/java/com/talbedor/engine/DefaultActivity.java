/*
 * Hosts the engine as a full-screen Android activity and forwards lifecycle, license and in-app
 * purchase events into the static App state. onCreate sets up the window, IAPLib and the display,
 * and the game later hands over its view through setContentView(App). Pause and resume pass on to
 * video, OpenFeint and sounds, while onDestroy tears every subsystem down and then ends the whole
 * process. License callbacks set App.isLicenseAccepted, and the IAPLib listener turns purchase
 * dialog outcomes into codes for App.micropaymantsCallback together with App.PID.
 */
package com.talbedor.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.openfeint.api.OpenFeint;
import com.talbedor.engine.inAppBilling.InAppBilling;

public class DefaultActivity extends Activity implements LicenseCheckerCallback{
	
	public static BluetoothService mBluetoothService = null;
	
	public static LicenseChecker mChecker;
	private App app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before any content view is set, so this
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
			
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// mClientListener is an instance field initializer, so it is already built when onCreate
		// runs and is never null here.
		IAPLib.init(this, mClientListener);

		App.display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		if (App.USE_APPRATER) {
			// The app name string is looked up by resource name in the running package rather than
			// through a generated id.
			int resIdApp = getResources().getIdentifier("app_name",
					"string", getPackageName());
			AppRater.APP_TITLE = getResources().getText(resIdApp).toString();
			AppRater.APP_PNAME = getPackageName();
		}
	}
	
	/**
	 * Keeps the App reference but shows App.viewGroup, so that static group must be built before
	 * this is called.
	 */
	protected void setContentView(App app) {		
		this.app = app;

		super.setContentView(App.viewGroup);
		
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		Log.e("DefaultActivity", "onResume");		
		
		if(App.video != null) App.video.resume();
		
		OpenFeint.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("DefaultActivity", "onPause");		
		
		if(App.video != null) App.video.pause();
		
		OpenFeint.onPause();
		
		Sound.pauseAllSounds();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		Log.e("DefaultActivity", "onDestroy");	
		if(App.USE_ANALYTICS) {
			App.tracker.stopSession();	
		}
		
		Log.e("Start", "onDestroy isFinishing: "+isFinishing());	 
		
		if(App.video != null) App.video.stop();
		
		InAppBilling.getInstance().onStop();
		
		if(App.USE_BLUETOOTH) App.bluethoothDestroy();
		
		OpenFeint.onExit();
		
		App.onExit();
		
		// killProcess does not return, so every cleanup call has to come before it; ending the
		// process also discards all static App and Sound state, so the next launch starts fresh.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    Log.e("DefaultActivity", "onStop");	
	}
	
	@Override
	public void allow() {
		App.isLicenseAccepted = true;
		Log.e("LICENSE CHECKED", "LICENSE ACCESS GRANTED");
	}

	@Override
	public void dontAllow() {
		App.isLicenseAccepted = false;
		Log.e("LICENSE CHECKED", "LICENSE ACCESS DENIED");
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		// A checker error counts as accepted, so only an explicit dontAllow marks the license as
		// refused.
		App.isLicenseAccepted = true;
		Log.e("LICENSE ERROR", "LICENSE ERROR CODE: "+errorCode);
	}
	
	// Event codes passed to App.micropaymantsCallback: 4 = error, 8 = cancel, 32 = success
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener(){

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			System.out.println("T-Store::onDlgAutoPurchaseInfoCancel");
			App.micropaymantsCallback(8, App.PID);
		}

		@Override
		public void onDlgError() {
			System.out.println("T-Store::onDlgError");
			App.micropaymantsCallback(4, App.PID);
		}

		@Override
		public void onDlgPurchaseCancel() {
			System.out.println("T-Store::onDlgPurchaseCancel");
			App.micropaymantsCallback(8, App.PID);
		}

		@Override
		public void onError(int ErrorCode, int SubErrorCode) {
			System.out.println("T-Store::onError("+ErrorCode+", "+SubErrorCode+")");
			// Every error code, and any SubErrorCode, is reported as the same error event.
			switch(ErrorCode){
				default:
					App.micropaymantsCallback(4, App.PID);
					break;
			}
			
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuthInfo) {
			System.out.println("T-Store::onItemAuthInfo("+itemAuthInfo+")");
		}

		@Override
		public void onItemPurchaseComplete() {
			System.out.println("T-Store::onItemPurchaseComplete, PID: " + App.PID);	
			App.micropaymantsCallback(32, App.PID);
		}

		@Override
		public Boolean onItemQueryComplete() {
			System.out.println("T-Store::onItemQueryComplete()");
			return true;
		}

		@Override
		public void onItemUseQuery(ItemUse itemUse) {
			System.out.println("T-Store::onItemUseQuery("+itemUse+")");
		}

		@Override
		public void onJoinDialogCancel() {
			System.out.println("T-Store::onJoinDialogCancel()");
			App.micropaymantsCallback(8, App.PID);
		}

		@Override
		public void onJuminNumberDlgCancel() {
			System.out.println("T-Store::onJuminNumberDlgCancel()");
			App.micropaymantsCallback(8, App.PID);
		}

		@Override
		public void onPurchaseDismiss() {
			System.out.println("T-Store::onPurchaseDismiss()");
			// Dismissing the purchase screen is reported as an error (4), not as a cancel (8).
			App.micropaymantsCallback(4, App.PID);
		}

		@Override
		public void onWholeQuery(ItemAuth[] itemAuths) {
			System.out.println("T-Store::onWholeQuery");
			
		}
		
	};
}
