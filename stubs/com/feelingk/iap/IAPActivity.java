/* Stand-in for the T-Store purchase library's activity base: a plain Activity. */
package com.feelingk.iap;

import android.app.Activity;

public class IAPActivity extends Activity {
}
