/*
 * Builds the game's screen and connects it to the native game. The constructor publishes the
 * activity, this GL view and a hidden text field through static fields, registers the
 * accelerometer, loads the packed-file index from assets and can start a license check. Video,
 * showKeyboard and loadVFile read those statics, so one App must be constructed before they are
 * used. UI-thread input is left in static fields (acceleration, hideKeyboard) or passed to native
 * methods such as onKey, while loadVFile returns byte slices of packed asset archives described by
 * the index.
 */
package com.talbedor.engine;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class App extends GLSurfaceView implements SensorEventListener {

	public static final boolean USE_APPRATER = true;
	public static final boolean USE_ANALYTICS = false;
	public static final boolean USE_BLUETOOTH = false;

	public static Activity activity;
	public static App instance;
	public static Display display;
	public static FrameLayout viewGroup;
	public static LinearLayout editTextGroup;
	public static EditText editText;
	/**
	 * Set only by the text field's Done action; as InputTest shows, the next drawn frame hands the
	 * text to onTextInputEnd and removes the field.
	 */
	public static boolean hideKeyboard = false;
	public static Video video = null;
	public static GoogleAnalyticsTracker tracker;
	public static long lastTime;
	/**
	 * Latest accelerometer x, y, z, overwritten in place by onSensorChanged; stays all zero when
	 * no accelerometer listener was registered.
	 */
	public static float[] acceleration = new float[3];
	public static int screenWidth;
	public static int screenHeight;
	public static boolean isLicenseAccepted = false;
	/**
	 * When true, BACK (and MENU for the next flag) take the normal view handling; when false,
	 * onKeyDown sends the key to the native onKey and consumes it.
	 */
	public static boolean isBackLeftForSystem = true;
	public static boolean isMenuLeftForSystem = true;
	/**
	 * Product id of the latest purchase, stored by InAppBilling.purchase before the store is
	 * called.
	 */
	public static int PID;

	// Index of the packed files, read from assets/files.txt
	public static int filesNumber = 0;
	/**
	 * Parallel arrays of length filesNumber: entry i holds a packed file's name, archive number,
	 * byte offset and byte size.
	 */
	public static String[] filesNames;
	public static int[] filesId;
	public static int[] filesOffset;
	public static int[] filesSize;

	/**
	 * Read by the constructor, so setPublicKey must run before an App is built with checkLicense
	 * true.
	 */
	private static String publicKey;

	public App(Activity activity, DefaultRenderer renderer, boolean checkLicense) {
		super(activity);
		App.activity = activity;
		instance = this;
		Indicator.context = activity;
		// Marks the next surface creation as the first; LifecycleTest shows only a later creation
		// makes the next frame call reloadImages.
		DefaultRenderer.firstCreation = true;

		setRenderer(renderer);
		setFocusableInTouchMode(true);
		requestFocus();

		viewGroup = new FrameLayout(activity);
		// The FrameLayout is the content root; the text field group is added on top of it only
		// while showKeyboard has it shown.
		viewGroup.addView(this);

		editTextGroup = new LinearLayout(activity);
		editText = new EditText(activity);
		editText.setSingleLine();
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only raises the flag and reports the action as handled; reading the text and
				// removing the field happen elsewhere.
				hideKeyboard = true;
				return true;
			}
		});
		editTextGroup.addView(editText);

		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// getDefaultSensor returns null without an accelerometer; then nothing is registered and
		// acceleration keeps its zeros.
		if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);

		// Must follow the assignment of activity, because readFilesIndex opens assets through it.
		readFilesIndex();
		lastTime = System.currentTimeMillis();

		if (checkLicense) {
			// The activity must implement LicenseCheckerCallback, or the cast throws
			// ClassCastException.
			DefaultActivity.mChecker = new LicenseChecker(activity, publicKey);
			DefaultActivity.mChecker.checkAccess((LicenseCheckerCallback) activity);
		}
	}

	// Implemented by the game's native library
	public static native void onInit(int width, int height, String filesDir);
	public static native void onRun(float delta, float accelerationX, float accelerationY, float accelerationZ);
	public static native void onDraw3D();
	public static native void onDraw2D();
	public static native void reloadImages();
	public static native void onTextInputEnd(String text);
	public static native void onKey(int keyCode);
	public static native void micropaymantsCallback(int event, int pid);
	public static native void onExit();

	// Each line of files.txt: name archive offset size
	private static void readFilesIndex() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("files.txt")));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped and runs of spaces or tabs separate fields, so "a.wav 2
				// 100 50" becomes four fields.
				if (line.trim().length() > 0) rows.add(line.trim().split("\\s+"));
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the rows gathered so far are still indexed; with no files.txt the
			// index is empty and every loadVFile call throws.
			Log.e("App", "files index error: " + e);
		}
		filesNumber = rows.size();
		filesNames = new String[filesNumber];
		filesId = new int[filesNumber];
		filesOffset = new int[filesNumber];
		filesSize = new int[filesNumber];
		for (int i = 0; i < filesNumber; i++) {
			String[] row = rows.get(i);
			filesNames[i] = row[0];
			// A row with fewer than four fields or a non-numeric field throws an unchecked
			// exception out of the constructor.
			filesId[i] = Integer.parseInt(row[1]);
			filesOffset[i] = Integer.parseInt(row[2]);
			filesSize[i] = Integer.parseInt(row[3]);
		}
	}

	public static byte[] loadVFile(String filename) throws IOException {
		for (int i = 0; i < filesNumber; i++) {
			// Linear search; with duplicate names the first row wins.
			if (filesNames[i].equals(filename)) {
				// For the row "a.wav 2 100 50" this opens archive f2.vth.jpg, skips 100 bytes and
				// returns the next 50; readFully throws EOFException if the archive ends sooner.
				DataInputStream in = new DataInputStream(activity.getAssets().open("f" + filesId[i] + ".vth.jpg"));
				try {
					in.skipBytes(filesOffset[i]);
					byte[] data = new byte[filesSize[i]];
					in.readFully(data);
					return data;
				} finally {
					in.close();
				}
			}
		}
		// Reached only when no index row matches; SoundTest expects this IOException for an
		// unknown name.
		throw new IOException("no packed file " + filename);
	}

	public static void showKeyboard() {
		// Views may only be touched on the UI thread, so the work is posted there; calling again
		// while the field is shown makes addView throw because the group already has a parent.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				editText.setText("");
				viewGroup.addView(editTextGroup);
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes BACK or MENU for the game only when it is not left for the system; all other
		// keys, and those two otherwise, take the default path.
		if ((keyCode == KeyEvent.KEYCODE_BACK && !isBackLeftForSystem)
				|| (keyCode == KeyEvent.KEYCODE_MENU && !isMenuLeftForSystem)) {
			onKey(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Copies into the existing array instead of keeping event.values, so readers of
		// acceleration always see the same array.
		System.arraycopy(event.values, 0, acceleration, 0, 3);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public static void setPublicKey(String key) {
		publicKey = key;
	}

	public static String getCurrentDateTime() {
		String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Log.e("App", "getCurrentDateTime: " + dateTime);
		return dateTime;
	}

	public static void bluethoothDestroy() {
		// The null check and reset make every call after the first do nothing.
		if (DefaultActivity.mBluetoothService != null) {
			DefaultActivity.mBluetoothService.stop();
			DefaultActivity.mBluetoothService = null;
		}
	}
}
