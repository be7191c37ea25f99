package engine;

import cn.hf189.lib.SmsHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in for SmsHelper's native method (see NativeEngine). */
@Implements(SmsHelper.class)
public class ShadowSmsHelper {

	@Implementation
	protected static void payCallback(String alias, int ret, int cost) {
		NativeEngine.record("payCallback", alias, ret, cost);
	}
}
