/*
 * Device view that callers use to hear of input devices being added, removed or changed, by id, on
 * the thread of a Handler they pass, and to list the game controllers present; InputManagerV16
 * implements it.
 */
package com.evromex.badland2;

import android.os.Handler;

import java.util.ArrayList;

public interface InputManagerCompat {

	interface InputDeviceListener {
		void onInputDeviceAdded(int deviceId);
		void onInputDeviceRemoved(int deviceId);
		void onInputDeviceChanged(int deviceId);
	}

	void registerInputDeviceListener(InputDeviceListener listener, Handler handler);

	void unregisterInputDeviceListener(InputDeviceListener listener);

	/**
	 * Ids of the present input devices whose sources include gamepad or joystick.
	 */
	ArrayList<Integer> getGameControllerIds();
}
