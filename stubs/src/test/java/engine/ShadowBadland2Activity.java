package engine;

import com.evromex.badland2.Badland2Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in for Badland2Activity's native methods (see NativeEngine). */
@Implements(Badland2Activity.class)
public class ShadowBadland2Activity extends ShadowNativeActivity {

	@Implementation
	protected static void nativeSocialPlatformChosen(String model, int platform) {
		NativeEngine.record("nativeSocialPlatformChosen", model, platform);
	}

	@Implementation
	protected static void nativeInputDeviceAdded(int deviceId) {
		NativeEngine.record("nativeInputDeviceAdded", deviceId);
	}

	@Implementation
	protected static void nativeInputDeviceRemoved(int deviceId) {
		NativeEngine.record("nativeInputDeviceRemoved", deviceId);
	}

	@Implementation
	protected static void nativePadAction(int deviceId, int action, int button, float analogX, float analogY) {
		NativeEngine.record("nativePadAction", deviceId, action, button, analogX, analogY);
	}
}
