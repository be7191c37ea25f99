package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that no registry serves. It
 * answers at once: login succeeds with a fresh session; real-name verification succeeds unless
 * a test sets realNameVerified to false; payment answers unpaid (-18004, cancelled) unless a
 * test sets payCode; exit answers exitCode, 10001 (the player confirmed) unless a test sets
 * another. Only tests set these fields.
 */
public class MiCommplatform {

	private static final MiCommplatform INSTANCE = new MiCommplatform();

	public boolean realNameVerified = true;
	public int payCode = -18004;
	public int exitCode = 10001;
	/** The last purchase asked for, kept for tests. */
	public MiBuyInfo lastBuyInfo = null;
	/** The activity between onMainActivityCreate and onMainActivityDestory. */
	public Activity mainActivity = null;

	public static MiCommplatform getInstance() {
		return INSTANCE;
	}

	public void onMainActivityCreate(Activity activity) {
		mainActivity = activity;
	}

	public void onMainActivityDestory() {
		mainActivity = null;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
	}

	public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
		listener.closeProgress();
		if (realNameVerified) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}
}
