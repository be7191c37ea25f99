/*
 * Builds optional platform services by reflection: every getter looks up a concrete class by its
 * fully qualified name, calls a public constructor and casts the result to the matching interface,
 * so the code compiles and runs whether or not that class is packaged. When lookup, construction
 * or the cast throws, the two in-app-purchase getters fall back to a stub implementation, while
 * the social, ad, analytics and Facebook getters return null and leave callers to null-check. Only
 * the Facebook getter keeps state, caching one instance in static fields so repeated calls share
 * it.
 */
package com.evromex.badland2;

import android.app.Activity;
import android.util.Log;

import com.evromex.badland2.ads.AdManagerInterface;
import com.evromex.badland2.ads.AdProvider;

import org.cocos2dx.lib.social.Cocos2dxSocial;

import java.lang.reflect.Constructor;

public class ClassHandler {
	
	private static FacebookManagerInterface mFacebookManagerInterface	= null;
	/**
	 * Set only after construction succeeds, so later calls skip reflection; if the first attempt
	 * throws, this stays false and the next call tries again.
	 */
	private static boolean mFBInterfaceCreated = false;
	
	public static AmazonIAPManagerInterface getAmazonIAPManager(Activity activity) {
		
		AmazonIAPManagerInterface aiapmi = null;
		Constructor ctor = null;
		try {
			// getConstructor(Activity.class) needs a public constructor taking exactly an
			// Activity; a missing class, a missing constructor, a throwing constructor or a failed
			// cast all land in the catch below.
			ctor = Class.forName("com.evromex.badland2.AmazonIAPManager").getConstructor(Activity.class);
			aiapmi = (AmazonIAPManagerInterface) ctor.newInstance(activity);
		} catch (final Exception e) {
			// Unlike most getters here, this returns a stub instead of null, so the result of this
			// method is never null.
			aiapmi = new AmazonIAPManagerStub();
		}
		
		return aiapmi;
	}
	
	public static Cocos2dxSocial getCocos2dxSocialGameCircle() {
		
		Cocos2dxSocial cocos2dxSocial = null;
		
		try {
			Constructor ctor;
			// Any failure is swallowed silently and null is returned, so callers must check for
			// null.
			ctor = Class.forName("org.cocos2dx.lib.social.Cocos2dxSocialGameCircle").getConstructor();
			cocos2dxSocial = (Cocos2dxSocial) ctor.newInstance();
		} catch (final Exception e) {
		}
		
		return cocos2dxSocial;
	}
	
	public static GooglePlayIAPManagerInterface getGooglePlayIAPManager() {
		
		GooglePlayIAPManagerInterface gpiapmi = null;
		Constructor ctor = null;
		try {
			ctor = Class.forName("com.evromex.badland2.GooglePlayIAPManager").getConstructor();
			gpiapmi = (GooglePlayIAPManagerInterface) ctor.newInstance();
		} catch (final Exception e) {
			gpiapmi = new GooglePlayIAPManagerStub();
		}
		
		return gpiapmi;
	}
	
	public static Cocos2dxSocial getCocos2dxSocialGooglePlay(Activity activity, int clientsToUse) {
		
		Cocos2dxSocial cocos2dxSocial = null;
		
		try {
			Constructor ctor;
			// Integer.TYPE is the primitive int type, so this matches a constructor taking
			// (Activity, int); clientsToUse is autoboxed into the argument array and unboxed again
			// by newInstance.
			Class[] argTypes = new Class[] {Activity.class, Integer.TYPE};
			Object[] argValues = new Object[] {activity, clientsToUse};
			ctor = Class.forName("org.cocos2dx.lib.social.Cocos2dxSocialGooglePlay").getConstructor(argTypes);
			cocos2dxSocial = (Cocos2dxSocial) ctor.newInstance(argValues);
		} catch (final Exception e) {
		}
		
		return cocos2dxSocial;
	}
	
	public static AdProvider getAdProviderMopub() {

		AdProvider adProvider = null;

		try {
			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.ads.AdProviderMopub").getConstructor();
			adProvider = (AdProvider) ctor.newInstance();
		} catch (final Exception e) {
		}

		return adProvider;
	}

	public static AdProvider getAdProviderSupersonic() {

		AdProvider adProvider = null;

		try {
			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.ads.AdProviderSupersonic").getConstructor();
			adProvider = (AdProvider) ctor.newInstance();
		} catch (final Exception e) {
			// Unlike the Mopub getter, failures here are logged with the exception text before
			// null is returned.
			Log.e("LVLDL", "AdProviderSupersonic : " + e.toString());
		}

		return adProvider;
	}

	public static AdProvider getAdProviderYumi() {

		AdProvider adProvider = null;

		try {
			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.ads.AdProviderYumi").getConstructor();
			adProvider = (AdProvider) ctor.newInstance();
		} catch (final Exception e) {
			Log.e("LVLDL", "AdProviderYumi : " + e.toString());
		}

		return adProvider;
	}
	public static FlurryManagerInterface getFlurryManagerInterface() {

		FlurryManagerInterface fi = null;

		try {

			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.FlurryManager").getConstructor();
			fi = (FlurryManagerInterface) ctor.newInstance();

		} catch (final Exception e) {

			// Not present
		}

		return fi;
	}

	public static AdManagerInterface getAdManagerInterface() {

		AdManagerInterface ai = null;

		try {

			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.ads.AdManager").getConstructor();
			ai = (AdManagerInterface) ctor.newInstance();

		} catch (final Exception e) {

			// Not present
		}

		return ai;
	}

	public static FabricManagerInterface getFabricManagerInterface() {

		FabricManagerInterface fi = null;

		try {

			Constructor ctor;
			ctor = Class.forName("com.evromex.badland2.FabricManager").getConstructor();
			fi = (FabricManagerInterface) ctor.newInstance();

		} catch (final Exception e) {

			// Not present
		}

		return fi;
	}
	
	public static FacebookManagerInterface getFacebookManagerInterface() {

		FacebookManagerInterface fi = null;
		
		try {
			// Reflection runs only on a call where nothing has been created yet; after a success
			// both conditions stop it from running again.
			if ((mFacebookManagerInterface == null) && (mFBInterfaceCreated == false)) {
			
				Constructor ctor;
				ctor = Class.forName("com.evromex.badland2.FacebookManager").getConstructor();
				mFacebookManagerInterface = (FacebookManagerInterface) ctor.newInstance();
				mFBInterfaceCreated = true;
			}
			
			// On later calls this returns the cached instance; after a failed attempt it is still
			// null.
			fi = mFacebookManagerInterface;
			
		} catch (final Exception e) {
			
			// Not present
		}
		
		return fi;
	}

}
