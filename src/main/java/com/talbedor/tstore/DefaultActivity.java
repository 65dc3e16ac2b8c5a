/*
 * Base activity that ties IAPLib purchases, license checks, OpenFeint and engine video into the
 * activity lifecycle. Purchase events reach mClientListener and onActivityResult, and each one
 * becomes a numeric status passed with App.PID to App.micropaymantsCallback. License callbacks
 * only set the static App.isLicenseAccepted flag. onDestroy shuts down video, billing, OpenFeint
 * and the engine, then ends the whole process.
 */
package com.talbedor.tstore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.openfeint.api.OpenFeint;
import com.talbedor.engine.App;
import com.talbedor.engine.AppRater;
import com.talbedor.engine.inAppBilling.InAppBilling;

public class DefaultActivity extends IAPActivity implements LicenseCheckerCallback{
 
	private App app;

	public static LicenseChecker mChecker;
	
	
	/**
	 * Error, dismiss and dialog-error events report 4, cancel events report 8, and completion
	 * reports 32, always with the product id held in App.PID. The auth, use and whole-query
	 * callbacks only log.
	 */
	public IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {       // 결제관련 이벤트 리스너
		
		//결제실패 이벤트 인벤트를 받은경우 호출됩니다.
		public void onError(int errorcode, int errorparam) {
			System.out.println("T-Store::onError(" + errorcode + ", " + errorparam + ")");
			// Every error code goes to the default branch, so all failures report the same status
			// 4, whatever errorparam holds.
			switch(errorcode) {
				default:
					App.micropaymantsCallback(4, App.PID);
					break;
			}
		}
		
		// 결제승인창에서 주민번호 경고창에서 취소버튼 클릭
		public void onJuminNumberDlgCancel() {
			System.out.println("T-Store::onJuminNumberDlgCancel()");
			
			App.micropaymantsCallback(8, App.PID);

		}
		
		// 결제승인창에서 자동결제사용자 권한변경을 위한 화면에서 취소버튼 클릭
		public void onDlgAutoPurchaseInfoCancel() {
			System.out.println("T-Store::onDlgAutoPurchaseInfoCancel");
			
			App.micropaymantsCallback(8, App.PID);
		}
		
		// 결제승인창에서 구매요청 승인창 닫기
		public void onPurchaseDismiss() {
			System.out.println("T-Store::onPurchaseDismiss()");
			
			App.micropaymantsCallback(4, App.PID);
		}
		
		// 구매 완료 이벤트시 payload값을 받을 경우 호출
		public void onItemPurchaseComplete() {
			System.out.println("T-Store::onItemPurchaseComplete, PID: "+App.PID);
			
			App.micropaymantsCallback(32, App.PID);
			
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
		public void onItemAuthInfo(ItemAuthInfo itemAuthInfo) {
			System.out.println("T-Store::onItemAuthInfo("+itemAuthInfo+")");
			
			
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
		public void onWholeQuery(ItemAuth[] itemAuths) {
			System.out.println("T-Store::onWholeQuery");
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // call super's onCreate
		
		// Window features must be requested before any content is set, because Android rejects
		// them once the content view exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// Registers the listener above, so purchase events from here on go to mClientListener.
		IAPLib.init(this, mClientListener);
		
		if(App.USE_APPRATER){
			// The title is found by resource name at runtime. If no string named app_name exists,
			// getIdentifier returns 0 and getText throws.
			AppRater.APP_TITLE = getResources().getText(getResources().getIdentifier("app_name","string", this.getPackageName())).toString();
			AppRater.APP_PNAME = getPackageName();
			AppRater.showRateDialog(this, null);
		}
	}

	protected void setContentView (App app) {
		// Keeps the engine App, but the view put on screen is the static App.viewGroup rather than
		// the argument.
		this.app = app;
		super.setContentView(App.viewGroup);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// App.video may be null, so each lifecycle call on it is guarded.
		if(App.video != null)App.video.resume();
		OpenFeint.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(App.video != null)App.video.pause();
		OpenFeint.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		Log.e("Start", "onDestroy isFinishing: "+isFinishing());
		
		// Every shutdown step must run before killProcess, because nothing after that call
		// executes. Ending the process also drops all static engine state instead of keeping it
		// for a later launch.
		if(App.video != null)App.video.stop();
		InAppBilling.getInstance().onStop();
		OpenFeint.onExit();
		App.onExit();
		android.os.Process.killProcess(android.os.Process.myPid() );
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		Log.e("DefaultActivity", "onStop");
	}

	/**
	 * Implementation for OnActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 106 reports status 32, the same status as
		// onItemPurchaseComplete. Any other result is handled by the base class alone.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 106:
				App.micropaymantsCallback(32, App.PID);
				break;
			}
		}
	}
	
	@Override public void allow() {
		App.isLicenseAccepted = true;
		Log.e("LICENSE CHECKED", "LICENSE ACCESS GRANTED");
		}
	
	
	@Override public void dontAllow() {
		App.isLicenseAccepted = false;
		Log.e("LICENSE CHECKED", "LICENSE ACCESS DENIED");
		}
	
	@Override public void applicationError(ApplicationErrorCode errorCode) {
		// A license check error is treated like allow and leaves the flag true. Only dontAllow
		// sets it to false.
		App.isLicenseAccepted = true;
		Log.e("LICENSE ERROR", "LICENSE ERROR CODE: "+errorCode);
		}
}
