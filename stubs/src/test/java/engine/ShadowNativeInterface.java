package engine;

import android.app.Activity;

import com.evromex.badland2.NativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in for NativeInterface's native method (see NativeEngine). */
@Implements(NativeInterface.class)
public class ShadowNativeInterface {

	@Implementation
	protected static void nativeInit(Activity activity) {
		NativeEngine.record("nativeInit", activity);
	}
}
