package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native engine (libbadland2 with FMOD's libfmod and libfmodstudio), which is
 * not rebuilt: the shadows in this package route each native method of the project here, and
 * each call is recorded, in order, as its name and arguments.
 */
public class NativeEngine {

	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		log.add(name + Arrays.deepToString(args));
	}
}
