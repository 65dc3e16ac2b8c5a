/*
 * Shows a small borderless busy dialog at the static x, y and size while the task runs, and
 * dismisses it once another thread sets isFinished. context, x, y and size must be set before
 * execute; onPreExecute resets isFinished, so setting it earlier has no effect.
 */
package com.talbedor.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.WindowManager;

public class Indicator extends AsyncTask<Void, Void, Void>{
	
	public static Dialog pd = null;
	public static boolean isFinished = false;
	public static Context context;
	
	public static int x = 0;
	public static int y = 0;
	public static int size = 0;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		isFinished = false;
		
		pd = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);							
        pd.setContentView(App.activity.getResources().getIdentifier(App.activity.getPackageName()+":layout/indicator", null, null));
        
        System.out.println("x: "+x+" y: "+y+" size: "+size);
        
        WindowManager.LayoutParams WMLP = pd.getWindow().getAttributes();
        WMLP.x = x;
        WMLP.y = y;
        WMLP.width = size;
        WMLP.height = size;
        WMLP.gravity = Gravity.TOP | Gravity.LEFT;
        WMLP.dimAmount = 0;
        // Touches outside the dialog pass to the window behind, and the dialog may extend past the
        // screen bounds.
        WMLP.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        pd.show();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		 System.out.println("INDICATOR onPostExecute");
		 if(pd != null) {
			 pd.dismiss();	
			 pd = null;
		 }
	}

	// Keeps the task alive until isFinished is set
	@Override
	protected Void doInBackground(Void... params) {
		while(isFinished == false) {
			try {
				// Polls every millisecond, so the dialog closes soon after isFinished becomes
				// true.
				Thread.sleep(1);
			} catch (InterruptedException e) {	
				e.printStackTrace();
			}		
		}
		return null;
	}
}
