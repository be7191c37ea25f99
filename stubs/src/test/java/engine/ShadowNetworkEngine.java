package engine;

import com.evromex.network.NetworkEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in for NetworkEngine's native method (see NativeEngine). */
@Implements(NetworkEngine.class)
public class ShadowNetworkEngine {

	@Implementation
	protected static void nativeOnDataReceived(int queueType, int identType, int identWorkerId,
			int identDataId, long context, int statusCode, int errorCode, byte[] data, int dataSize) {
		NativeEngine.record("nativeOnDataReceived", queueType, identType, identWorkerId, identDataId,
				context, statusCode, errorCode, data, dataSize);
	}
}
