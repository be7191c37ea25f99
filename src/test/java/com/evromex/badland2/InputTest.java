/*
 * Robolectric tests of how Main passes controller input to the native engine, read back from
 * NativeEngine.log, which is cleared or filtered at each step. Before each test the shadow
 * InputManager holds a gamepad with id 7 and a keyboard with id 8, and Main is launched in full.
 * The tests cover device add and remove reports until destroy, the key-to-button table, Back
 * handling and the joystick axes.
 */
package com.evromex.badland2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.NativeEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class InputTest {

	private static final int PAD = 7;

	private ActivityController<Main> main;

	@Before
	public void launchWithAGamepadAndAKeyboard() {
		InputManager im = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
		// The only controller present; the keyboard with id 8 shows that non-controllers are
		// ignored.
		shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(PAD).setSources(InputDevice.SOURCE_GAMEPAD).build());
		shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(8).setSources(InputDevice.SOURCE_KEYBOARD).build());
		// Cleared before launch so the log holds only what Main does during setup.
		NativeEngine.log.clear();
		main = Robolectric.buildActivity(Main.class).setup();
	}

	/** The platform tells its listeners that these devices are now present. */
	private void devicesNowPresent(int... ids) {
		// The platform callback takes id and generation pairs, with every generation left at 0, so
		// ids 7, 8, 9 become {7, 0, 8, 0, 9, 0}.
		int[] idAndGeneration = new int[ids.length * 2];
		for (int i = 0; i < ids.length; i++) {
			idAndGeneration[2 * i] = ids[i];
		}
		// Calls the platform's private change handler through reflection, as a real device change
		// would.
		ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "onInputDevicesChanged",
				ClassParameter.from(int[].class, idAndGeneration));
		// Listener callbacks are posted to the main looper, so it is idled to deliver them before
		// any assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> inputLog() {
		List<String> calls = new ArrayList<String>();
		for (String call : NativeEngine.log) {
			// Keeps only calls whose names start with nativeInput and drops every other native
			// call.
			if (call.startsWith("nativeInput")) {
				calls.add(call);
			}
		}
		return calls;
	}

	@Test
	public void controllersAreReportedUntilDestroy() {
		// Setup reports the gamepad once; the keyboard never appears.
		assertEquals(Arrays.asList("nativeInputDeviceAdded[7]"), inputLog());
		devicesNowPresent(PAD, 8, 9);
		devicesNowPresent(PAD, 8);
		// Adding 9 and then dropping it gives one add and one remove, while 7 and 8 stay present
		// and produce nothing new.
		assertEquals(Arrays.asList("nativeInputDeviceAdded[7]", "nativeInputDeviceAdded[9]",
				"nativeInputDeviceRemoved[9]"), inputLog());

		// After destroy the listener must be gone, so the new device 10 produces no input calls.
		main.pause().stop().destroy();
		NativeEngine.log.clear();
		devicesNowPresent(PAD, 8, 10);
		assertTrue(inputLog().isEmpty());
	}

	private static KeyEvent padKey(int action, int keyCode) {
		// A key from device PAD with gamepad source; setDevice makes getDevice resolve to the
		// gamepad.
		KeyEvent key = new KeyEvent(0, 0, action, keyCode, 0, 0, PAD, 0, 0, InputDevice.SOURCE_GAMEPAD);
		shadowOf(key).setDevice(InputDevice.getDevice(PAD));
		return key;
	}

	@Test
	public void padKeysMapToButtons() {
		// Expected button per key: DPAD_CENTER and A share 4, and START, SELECT and MENU all map
		// to 12.
		int[][] keyToButton = { { KeyEvent.KEYCODE_DPAD_UP, 0 }, { KeyEvent.KEYCODE_DPAD_DOWN, 1 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, 2 }, { KeyEvent.KEYCODE_DPAD_RIGHT, 3 },
				{ KeyEvent.KEYCODE_DPAD_CENTER, 4 }, { KeyEvent.KEYCODE_BUTTON_A, 4 }, { KeyEvent.KEYCODE_BUTTON_B, 5 },
				{ KeyEvent.KEYCODE_BUTTON_X, 6 }, { KeyEvent.KEYCODE_BUTTON_Y, 7 }, { KeyEvent.KEYCODE_BUTTON_START, 12 },
				{ KeyEvent.KEYCODE_BUTTON_SELECT, 12 }, { KeyEvent.KEYCODE_MENU, 12 },
				{ KeyEvent.KEYCODE_BUTTON_L1, 13 }, { KeyEvent.KEYCODE_BUTTON_R1, 14 } };
		for (int[] pair : keyToButton) {
			NativeEngine.log.clear();
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				// Main must consume both the down and the up event of a pad key.
				assertTrue(main.get().dispatchKeyEvent(padKey(action, pair[0])));
			}
			// Log format: device, action (0 down, 1 up), button, then two floats that stay 0.0 for
			// keys.
			assertEquals(Arrays.asList("nativePadAction[7, 0, " + pair[1] + ", 0.0, 0.0]",
					"nativePadAction[7, 1, " + pair[1] + ", 0.0, 0.0]"), NativeEngine.log);
		}

		// Back is not a pad button: the activity's own handling takes it.
		NativeEngine.log.clear();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			main.get().dispatchKeyEvent(padKey(action, KeyEvent.KEYCODE_BACK));
		}
		// The down and up pair makes a single back call.
		assertEquals(Arrays.asList("nativeOnBackPressed[]"), NativeEngine.log);

		// So is a Back key that comes from no input device, as a virtual key does.
		NativeEngine.log.clear();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			main.get().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		assertEquals(Arrays.asList("nativeOnBackPressed[]"), NativeEngine.log);
	}

	@Test
	public void joystickSendsGasBrakeAndClampedStick() {
		// One joystick move from device PAD with stick, hat, gas and brake axes all set.
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, 0.25f);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, 0.5f);
		coords.setAxisValue(MotionEvent.AXIS_Y, -0.5f);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, -1f);
		coords.setAxisValue(MotionEvent.AXIS_GAS, 0.75f);
		coords.setAxisValue(MotionEvent.AXIS_BRAKE, 0.5f);
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1f, 1f, PAD, 0, InputDevice.SOURCE_JOYSTICK, 0);

		NativeEngine.log.clear();
		shadowOf(move).setDevice(InputDevice.getDevice(PAD));
		assertTrue(main.get().dispatchGenericMotionEvent(move));
		// Three pad actions with action 2: button 8 gets gas 0.75, button 9 gets brake 0.5, and
		// button 10 gets the stick pair. The pair 0.75, -1.0 is consistent with adding stick and
		// hat per axis (0.25 + 0.5 and -0.5 - 1 = -1.5) and clamping to -1, as the test name says.
		assertEquals(Arrays.asList("nativePadAction[7, 2, 8, 0.75, 0.0]", "nativePadAction[7, 2, 9, 0.5, 0.0]",
				"nativePadAction[7, 2, 10, 0.75, -1.0]"), NativeEngine.log);
	}
}
