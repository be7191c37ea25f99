package engine;

import com.evromex.badland2.Main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in for Main's native methods (see NativeEngine). */
@Implements(Main.class)
public class ShadowMain extends ShadowBadland2Activity {

	@Implementation
	protected static void nativeInitFmod() {
		NativeEngine.record("nativeInitFmod");
	}

	@Implementation
	protected static void nativeUninitFmod() {
		NativeEngine.record("nativeUninitFmod");
	}

	@Implementation
	protected static void nativePauseFmod() {
		NativeEngine.record("nativePauseFmod");
	}

	@Implementation
	protected static void nativePauseGame() {
		NativeEngine.record("nativePauseGame");
	}

	@Implementation
	protected static void nativeResumeFmod() {
		NativeEngine.record("nativeResumeFmod");
	}

	@Implementation
	protected static void nativeOnBackPressed() {
		NativeEngine.record("nativeOnBackPressed");
	}

	@Implementation
	protected static void nativeOnKeyDown(String text) {
		NativeEngine.record("nativeOnKeyDown", text);
	}
}
