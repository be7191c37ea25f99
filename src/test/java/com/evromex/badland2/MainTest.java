/*
 * Robolectric tests of Main's launch, lifecycle and native helpers, read through NativeEngine.log,
 * shadows and the static fields that Main and ClassHandler expose. They cover the permission
 * request and privacy notice at launch, the order of native calls across a whole lifecycle, the
 * keyboard bridge, text rendering, URL opening and exit. They also check what ClassHandler returns
 * when optional classes are absent.
 */
package com.evromex.badland2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import cn.hf189.lib.YinsiActivity;

import com.peldalor.badland2.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import engine.NativeEngine;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fmod.FMOD;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void clearEngineLog() {
		// The log is static, so each test clears it before starting.
		NativeEngine.log.clear();
	}

	@Test
	public void launchAsksForThePhonePermissionStartsTheEngineAndOpensThePrivacyNotice() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		// Nothing is granted yet, so launch must ask for READ_PHONE_STATE with request code 2.
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, request.requestedPermissions);
		assertEquals(2, request.requestCode);
		// containsAll, not equals: these calls must appear, in any order and among others.
		assertTrue(NativeEngine.log.containsAll(Arrays.asList("nativeInitFmod[]",
				"nativeSocialPlatformChosen[" + Build.MODEL + ", 0]", "nativeInit[" + main + "]")));

		// The first activity that Main starts is the privacy notice.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(YinsiActivity.class.getName(), next.getComponent().getClassName());
		YinsiActivity notice = Robolectric.buildActivity(YinsiActivity.class, next).setup().get();
		assertTrue(((TextView) notice.findViewById(R.id.yinsi_notice)).getText().length() > 0);
		// Clicking agree is all it takes to finish the notice.
		notice.findViewById(R.id.yinsi_agree).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void launchWithThePermissionGrantedRequestsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted in advance, so PermissionChecker finds nothing missing and makes no request.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertNull(shadowOf(main).getLastRequestedPermission());
	}

	@Test
	public void lifecycleDrivesTheEngineInOrder() {
		List<String> analytics = new ArrayList<String>();
		// A dynamic proxy takes the static analytics field and records each method name called on
		// it.
		Main.m_flurryManager = (FlurryManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FlurryManagerInterface.class }, (proxy, method, args) -> {
					analytics.add(method.getName());
					return null;
				});
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create().start().resume();
		// The three flags Main must set for immersive full screen; the mask ignores any other
		// flags.
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(immersive, controller.get().getWindow().getDecorView().getSystemUiVisibility() & immersive);
		// Two pause and resume cycles, then stop and destroy; the list below fixes the exact
		// order.
		controller.pause().resume().pause().stop().destroy();

		// Each resume resumes sound, each pause pauses sound and then the game, and destroy
		// uninits sound.
		assertEquals(Arrays.asList("nativeSocialPlatformChosen[" + Build.MODEL + ", 0]", "nativeInitFmod[]",
				"nativeInit[" + controller.get() + "]", "nativeResumeFmod[]", "nativePauseFmod[]",
				"nativePauseGame[]", "nativeResumeFmod[]", "nativePauseFmod[]", "nativePauseGame[]",
				"nativeUninitFmod[]"), NativeEngine.log);
		// Destroy must clear the activity that MiCommplatform holds and FMOD's static context, so
		// that neither outlives the activity.
		assertNull(MiCommplatform.getInstance().mainActivity);
		assertNull(ReflectionHelpers.getStaticField(FMOD.class, "gContext"));
		// Reset so that later tests see no proxy in the static field.
		Main.m_flurryManager = null;
		// Analytics sees create, start and stop, once each.
		assertEquals(Arrays.asList("onCreate", "onStart", "onStop"), analytics);
	}

	@Test
	public void keyboardSendsTypedTextOnlyWhileShown() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Shown twice; the field is taken as the last child of the content view and must hold the
		// given text.
		Main.JNI_keyboardShow("abc");
		Main.JNI_keyboardShow("abc");
		ViewGroup content = main.findViewById(android.R.id.content);
		EditText field = (EditText) content.getChildAt(content.getChildCount() - 1);
		assertEquals("abc", field.getText().toString());
		field.setText("abcd");
		// The initial text and each later change are sent whole through nativeOnKeyDown.
		assertTrue(NativeEngine.log.containsAll(Arrays.asList("nativeOnKeyDown[abc]", "nativeOnKeyDown[abcd]")));

		Main.JNI_keyboardHide();
		NativeEngine.log.clear();
		// After hide, edits no longer reach the native side.
		field.setText("ignored");
		assertTrue(NativeEngine.log.isEmpty());

		// Showing with empty text keeps the earlier text instead of clearing it.
		Main.JNI_keyboardShow("");
		assertEquals("abcd", field.getText().toString());
	}

	@Test
	public void nativeHelpersDrawOpenAndFinish() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		Bitmap bitmap = Main.JNI_textAsBitmap("Score", 40f);
		Paint paint = new Paint();
		paint.setTypeface(Typeface.createFromAsset(main.getAssets(), "American Captain.ttf"));
		paint.setTextSize(40f);
		// Width is the measured text width rounded to nearest with the bundled font and size, e.g.
		// 100.4 gives 100 and 100.5 gives 101.
		assertEquals((int) (paint.measureText("Score") + 0.5f), bitmap.getWidth());
		assertTrue(bitmap.getHeight() > 0);

		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
		// Controller-only is 1 exactly when the device lacks a touchscreen.
		assertEquals(0, Main.JNI_isControllerOnly());
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
		assertEquals(1, Main.JNI_isControllerOnly());

		// Drains the privacy notice started at launch, so the next started activity is the URL
		// view.
		shadowOf(main).getNextStartedActivity();
		// JNI_openUrl returns 1 and starts an ACTION_VIEW intent for the address.
		assertEquals(1, Main.JNI_openUrl("https://example.org/news"));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/news", view.getDataString());

		// Only the finishing of the activity is checked here.
		Main.JNI_killProcess();
		assertTrue(main.isFinishing());
	}

	@Test
	public void classHandlerFallsBackWhenAClassIsAbsent() {
		// The two purchase getters fall back to do-nothing stubs, while every other getter returns
		// null when its class is missing, so callers must check those for null.
		assertTrue(ClassHandler.getAmazonIAPManager(null) instanceof AmazonIAPManagerStub);
		assertTrue(ClassHandler.getGooglePlayIAPManager() instanceof GooglePlayIAPManagerStub);
		for (Object absent : new Object[] { ClassHandler.getCocos2dxSocialGameCircle(),
				ClassHandler.getCocos2dxSocialGooglePlay(null, 1), ClassHandler.getAdProviderMopub(),
				ClassHandler.getAdProviderSupersonic(), ClassHandler.getAdProviderYumi(),
				ClassHandler.getAdManagerInterface(), ClassHandler.getFlurryManagerInterface(),
				ClassHandler.getFabricManagerInterface(), ClassHandler.getFacebookManagerInterface() }) {
			assertNull(absent);
		}
	}
}
