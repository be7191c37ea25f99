/*
 * Implements InputManagerCompat on the platform InputManager. Registering wraps the caller's
 * listener in a platform listener that forwards each callback by device id, and it records the
 * pair so that unregistering with the same caller listener can find the wrapper.
 * getGameControllerIds asks the platform for every device id and keeps those whose source bits
 * include gamepad or joystick.
 */
package com.evromex.badland2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(16)
public class InputManagerV16 implements InputManagerCompat {

	private final InputManager m_inputManager;
	/**
	 * The platform only knows the wrapper, never the caller's listener, so this map is how
	 * unregister finds what to remove.
	 */
	private final Map<InputDeviceListener, InputManager.InputDeviceListener> m_listeners =
			new HashMap<InputDeviceListener, InputManager.InputDeviceListener>();

	public InputManagerV16(Context context) {
		m_inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
	}

	@Override
	public void registerInputDeviceListener(final InputDeviceListener listener, Handler handler) {
		InputManager.InputDeviceListener platformListener = new InputManager.InputDeviceListener() {
			@Override
			public void onInputDeviceAdded(int deviceId) {
				listener.onInputDeviceAdded(deviceId);
			}

			@Override
			public void onInputDeviceRemoved(int deviceId) {
				listener.onInputDeviceRemoved(deviceId);
			}

			@Override
			public void onInputDeviceChanged(int deviceId) {
				listener.onInputDeviceChanged(deviceId);
			}
		};
		m_listeners.put(listener, platformListener);
		// The handler decides which thread the forwarded callbacks run on.
		m_inputManager.registerInputDeviceListener(platformListener, handler);
	}

	@Override
	public void unregisterInputDeviceListener(InputDeviceListener listener) {
		// remove both fetches and forgets the wrapper; an unknown or already removed listener
		// yields null, and then nothing is unregistered.
		InputManager.InputDeviceListener platformListener = m_listeners.remove(listener);
		if (platformListener != null) {
			m_inputManager.unregisterInputDeviceListener(platformListener);
		}
	}

	@Override
	public ArrayList<Integer> getGameControllerIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int id : m_inputManager.getInputDeviceIds()) {
			InputDevice device = m_inputManager.getInputDevice(id);
			// getInputDevice returns null for an id that is no longer present; treating that as no
			// sources skips the device.
			int sources = device == null ? 0 : device.getSources();
			// Each flag is compared whole because both flags share class bits with other sources:
			// keyboard sources 0x101 AND gamepad 0x401 give 0x1, which is not 0x401, so a keyboard
			// fails both tests.
			if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
					|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
				ids.add(id);
			}
		}
		return ids;
	}
}
