/*
 * Holds one Bluetooth socket and closes it in stop; a failing close is only logged.
 */
package com.talbedor.engine;

import java.io.IOException;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

public class BluetoothService {

	private BluetoothSocket socket;

	public BluetoothService(BluetoothSocket socket) {
		this.socket = socket;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("BluetoothService", "close error: " + e);
		}
	}
}
