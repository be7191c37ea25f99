/*
 * Robolectric tests for SmsHelper's payment, redemption and exit paths and for SystemHelper's app,
 * SIM and device reads. They observe results through the MiCommplatform instance's fields and
 * through NativeEngine.log, the record of native calls. Both are static and shared by every test
 * in the run, so each test starts with an empty log and ends with the MiCommplatform fields it
 * changed set back.
 */
package cn.hf189.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.evromex.badland2.Main;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import engine.NativeEngine;

import java.security.Permission;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.RedeemServer;

@RunWith(RobolectricTestRunner.class)
public class SmsHelperTest {

	/**
	 * The tests set fields on this object and expect SmsHelper and Main to react, so they rely on
	 * getInstance returning the instance those classes use.
	 */
	private final MiCommplatform sdk = MiCommplatform.getInstance();

	@Before
	public void clearEngineLog() {
		NativeEngine.log.clear();
	}

	@After
	public void restoreTheSdkStandIn() {
		// Values the other tests assume at start: a verified real name, the default payCode, and
		// the exitCode under which exitGame ends the process.
		sdk.realNameVerified = true;
		sdk.payCode = -18004;
		sdk.exitCode = 10001;
	}

	@Test
	public void launchLogsInAndVerifiesTheRealName() {
		// Each setup is a full launch, and realNameVerified decides which result the latest toast
		// shows.
		Robolectric.buildActivity(Main.class).setup();
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		sdk.realNameVerified = false;
		Robolectric.buildActivity(Main.class).setup();
		assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payHandsTheProductToTheSdkAndReportsItsAnswer() {
		// Prices 2, 5 and 18 must select these product codes; lastBuyInfo is cleared each round so
		// that an order left from the previous round can't satisfy the asserts.
		String[][] priceToProduct = { { "2", "fh001" }, { "5", "hmtl001" }, { "18", "yjfh001" } };
		for (String[] pair : priceToProduct) {
			sdk.lastBuyInfo = null;
			SmsHelper.pay(1, "name", "item", Float.parseFloat(pair[0]), 0);
			assertEquals(pair[1], sdk.lastBuyInfo.productCode);
			assertEquals(1, sdk.lastBuyInfo.count);
			assertNotNull(sdk.lastBuyInfo.cpOrderId);
		}
		// With the default payCode the three purchases above each reported 1; payCode 0 reports 0,
		// and -18003 reports 1 again.
		sdk.payCode = 0;
		SmsHelper.pay(1, "name", "paid", 2f, 0);
		sdk.payCode = -18003;
		SmsHelper.pay(1, "name", "failed", 2f, 0);
		// Each callback echoes pay's third argument, then the result, then a trailing 0.
		assertEquals(Arrays.asList("payCallback[item, 1, 0]", "payCallback[item, 1, 0]", "payCallback[item, 1, 0]",
				"payCallback[paid, 0, 0]", "payCallback[failed, 1, 0]"), NativeEngine.log);
	}

	@Test
	public void convertAsksTheRedemptionServer() throws Exception {
		// Local server set up with the one code that should redeem.
		RedeemServer server = new RedeemServer("GIFT2024");
		try {
			// convert reads its endpoint from the redeem.url system property, so the test points
			// it at the local server.
			System.setProperty("redeem.url", server.address() + RedeemServer.PATH);
			SmsHelper.convert(0, "GIFT2024", "known", 0f, 0);
			SmsHelper.convert(0, "NOPE", "unknown", 0f, 0);
			// An empty code must fail just as an unknown one does.
			SmsHelper.convert(0, "", "empty", 0f, 0);
			// A valid code sent to a path the server doesn't serve must also report failure.
			System.setProperty("redeem.url", server.address() + "/elsewhere");
			SmsHelper.convert(0, "GIFT2024", "refused", 0f, 0);
		} finally {
			// Done in finally so that an exception from convert can't leave the property set or
			// the server running for later tests.
			System.clearProperty("redeem.url");
			server.stop();
		}
		assertEquals(Arrays.asList("payCallback[known, 0, 0]", "payCallback[unknown, 1, 0]",
				"payCallback[empty, 1, 0]", "payCallback[refused, 1, 0]"), NativeEngine.log);
	}

	/** Traps System.exit; left uninstrumented, as Robolectric's own calls would reach it again. */
	@DoNotInstrument
	@SuppressWarnings("removal")
	private static class ExitTrap extends SecurityManager {
		/**
		 * -1 means no exit was seen; checkExit stores the requested status before refusing it.
		 */
		int status = -1;

		/**
		 * Allows every other check, so that installing the manager blocks nothing but exit.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops System.exit, so the exception reaches the test instead of ending the
			// JVM.
			throw new SecurityException("exit trapped");
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void exitGameEndsTheProcessOnlyWhenThePlayerConfirms() {
		ExitTrap trap = new ExitTrap();
		// Kept so that finally can restore it; a manager left installed would trap exits in later
		// tests.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(trap);
		try {
			try {
				SmsHelper.exitGame();
				// Reached only if exitGame returned without calling System.exit.
				fail("the process should have ended");
			} catch (SecurityException trapped) {
				// The default exitCode makes exitGame exit with status 0.
				assertEquals(0, trap.status);
			}
			// The sentinel is reset, and with exitCode 10002 exitGame must return normally and
			// leave it at -1.
			trap.status = -1;
			sdk.exitCode = 10002;
			SmsHelper.exitGame();
			assertEquals(-1, trap.status);
		} finally {
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void systemHelperReadsTheAppTheSimAndTheDevice() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Granted after setup so that SystemHelper's phone-state reads below succeed, even though
		// the launch had to request the permission.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("1.0.6", SystemHelper.getVersionName());
		assertEquals(106, SystemHelper.getVersionCode());
		assertEquals("mi", SystemHelper.getMenifestConfig("UMENG_CHANNEL"));
		// A manifest key that isn't there yields UNKNOWN, not null.
		assertEquals("UNKNOWN", SystemHelper.getMenifestConfig("NO_SUCH_KEY"));

		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// Each IMSI must classify as mobile, unicom or neither; the first element also serves as
		// the failure message.
		String[][] imsiToOperator = { { "460021234567890", "mobile" }, { "460061234567890", "unicom" },
				{ "460031234567890", "" } };
		for (String[] pair : imsiToOperator) {
			shadowOf(tm).setSubscriberId(pair[0]);
			// Concatenating both checks also catches an IMSI wrongly counted as both.
			assertEquals(pair[0], pair[1], (SystemHelper.isChinaMobile() ? "mobile" : "")
					+ (SystemHelper.isChinaUnicom() ? "unicom" : ""));
		}
		// With no SIM serial reported, getICCID is still expected to return this fixed 24-digit
		// value.
		shadowOf(tm).setSimSerialNumber(null);
		assertEquals("123456789012345678901234", SystemHelper.getICCID());

		// The default shadow network reports connected; replacing the mobile network with a
		// disconnected one must flip the answer.
		assertEquals(true, SystemHelper.isNetworkConnected());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		assertEquals(false, SystemHelper.isNetworkConnected());

		// The shadows record the last toast text and the last vibration length, which these
		// asserts read.
		SystemHelper.toast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		SystemHelper.vibrate(120);
		assertEquals(120, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
