/*
 * Base Activity for the native game. It picks a social platform and an in-app purchase platform at
 * startup and passes game-controller input to native code. startup runs from onCreate, creates
 * Amazon or Google Play objects according to the static m_socialPlatformType, and then tells
 * native which platform is active. Each lifecycle callback forwards to whichever objects were
 * created, so every use is null-checked. Controller connections, key presses and joystick motion
 * become device ids, button ids and axis values, sent through nativePadAction and the device-added
 * and device-removed natives.
 */
package com.evromex.badland2;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2dx.lib.social.Cocos2dxSocial;

public abstract class Badland2Activity extends NativeActivity implements InputManagerCompat.InputDeviceListener {
	
	private static final String TAG = Badland2Activity.class.getSimpleName();
	
	/*********************************************************************************************
	 * Social Platforms related
	 ********************************************************************************************/
	public static int m_socialPlatformType = 0;
	
	public static int m_isHumbleBundle = 0;

	/**
	 * Null until startup finds type 1 or 2, and stays null for any other type.
	 */
	Cocos2dxSocial m_socialPlatform = null;

	/**
	 * At most one of the two IAP managers is created, matching the platform type.
	 */
	AmazonIAPManagerInterface m_iapManagerAmazon = null;
	GooglePlayIAPManagerInterface m_iapManagerGoogle = null;

	
	/**
	 * @brief Starts up the whole thing
	 */
	protected void startup() {

		Log.d(TAG, "Startup");
		Log.d(TAG, "Model:" + Build.MODEL);
		
		// Social platform: 1 = Amazon, 2 = Google Play
		switch (m_socialPlatformType) {
		case 1: {
			// ClassHandler supplies the platform objects. Each IAP manager is initialised in its
			// case, before the lifecycle hooks start forwarding to it.
			m_socialPlatform = ClassHandler
					.getCocos2dxSocialGameCircle();
			m_iapManagerAmazon = ClassHandler.getAmazonIAPManager(this);
			m_iapManagerAmazon.init(this);
			break;
		}
		case 2: {
			m_socialPlatform = ClassHandler.getCocos2dxSocialGooglePlay(
					this, 1);
			m_iapManagerGoogle = ClassHandler.getGooglePlayIAPManager();
			m_iapManagerGoogle.init(this);
			break;
		}
		default:
			break;
		}		

		// let social platform listen to Activity
		if (m_socialPlatform != null) {
			m_socialPlatform.onCreate(this);
			// Native is told the requested type only when a platform object exists; otherwise it
			// is told 0, so type 3 reports 0.
			nativeSocialPlatformChosen(Build.MODEL, m_socialPlatformType);
		} else {
			nativeSocialPlatformChosen(Build.MODEL, 0);
		}
	}

	/**
	 * @note Don't forget to initialize all systems here too do to
	 *       NativeActivity rules in onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "Badland2Activity: OnCreate");
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate so the platforms receive an initialised Activity, and before
		// input setup.
		startup();
		
		// Below API 16 no input manager is made, so controller add and remove events never reach
		// native code.
		if (Build.VERSION.SDK_INT >= 16)
		{
			m_inputManager = new InputManagerV16(this);
			m_inputManager.registerInputDeviceListener(this, null);
		}
		if (m_inputManager != null) {
			// Controllers already connected at launch never trigger onInputDeviceAdded, so each is
			// reported here once.
			ArrayList<Integer> gcIds = m_inputManager.getGameControllerIds();
			for (Integer id : gcIds)
				nativeInputDeviceAdded(id);
		}
	}
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
		// Only the Google manager is released; the Amazon manager has no teardown call here.
		if (m_iapManagerGoogle != null) {
			m_iapManagerGoogle.uninit();
		}

		if (m_inputManager != null)
			m_inputManager.unregisterInputDeviceListener(this); 
    }

	@Override
    protected void onResume()
    {
    	super.onResume();
    	
		if (m_socialPlatform != null) {
			m_socialPlatform.onResume(this);
		}

		// Only the Amazon manager receives resume notices.
		if (m_iapManagerAmazon != null) {
			m_iapManagerAmazon.onResume();
		}    	
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	
		if (m_socialPlatform != null) {
			m_socialPlatform.onPause();
		}
    }
    
    @Override
    protected void onStart()
    {
        Log.d(TAG, "Badland2Activity onStart");
        super.onStart();
        
        if (m_socialPlatform != null) {
    		m_socialPlatform.onStart(this);
    	}
    }

    @Override
	protected void onStop() {
		super.onStop();
		
		if (m_socialPlatform != null) {
			m_socialPlatform.onStop();
		}
	}
    
    @Override
    public void onRestart()
    {
    	super.onRestart();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The Google manager sees the result first, and only on platform 2.
			if (m_socialPlatformType == 2 && m_iapManagerGoogle != null) {
				m_iapManagerGoogle.handleActivityResult(requestCode, resultCode, data);
			}
			
			// Any exception here is caught and ignored, including the one raised when
			// m_socialPlatform is null.
			m_socialPlatform.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}
    
    /**********************************************************************************************
     * Input Device functions 
     **********************************************************************************************/
    
    /**
     * Does the controller and backkey handling
     */
    InputManagerCompat m_inputManager = null;

    @Override
    public void onInputDeviceAdded(int deviceId)
    {
		// The id comes straight from Android and is the same deviceId later passed to
		// nativePadAction.
		nativeInputDeviceAdded(deviceId);
    	Log.e(TAG, "onInputDeviceAdded");
    }

    @Override
    public void onInputDeviceRemoved(int deviceId)
    {
    	nativeInputDeviceRemoved(deviceId);
    	Log.e(TAG, "onInputDeviceRemoved");
    }

    @Override
    public void onInputDeviceChanged(int deviceId)
    {
    	// Changes are only logged and are not forwarded.
    	Log.e(TAG, "onInputDeviceChanged");
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
    	Log.e(TAG, "onGenericMotionEvent");
    	return super.onGenericMotionEvent(event);
    }
    
    /**
     * Joystick-source events with ACTION_MOVE are consumed here; all others go to the superclass.
     */
    @TargetApi(12)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event)
    {
    	boolean handled = false;
    	Log.e(TAG, "dispatchGenericMotionEvent");

    	// joystick move events: pad action 2 carries absolute values (8 = gas, 9 = brake, 10 = left analog)
    	if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
    			&& event.getAction() == MotionEvent.ACTION_MOVE )
    	{
    		InputDevice device = event.getDevice();
    		// A joystick move with no device returns false and never reaches the superclass.
    		if (device != null) {
    			// Stick and hat axes are added together and then clamped to [-1, 1]; a stick x of
    			// 0.8 plus a hat x of 1.0 gives 1.8, which is sent as 1.0.
    			float x = event.getAxisValue(MotionEvent.AXIS_X);
    			float y = event.getAxisValue(MotionEvent.AXIS_Y);
    			x += event.getAxisValue(MotionEvent.AXIS_HAT_X);
    			y += event.getAxisValue(MotionEvent.AXIS_HAT_Y);
    			if (x > 1.0f) x = 1.0f;
    			if (x < -1.0f) x = -1.0f;
    			if (y > 1.0f) y = 1.0f;
    			if (y < -1.0f) y = -1.0f;
    			
    			float gas = event.getAxisValue(MotionEvent.AXIS_GAS);
    			float brake = event.getAxisValue(MotionEvent.AXIS_BRAKE);
    			
	        	// All three analog inputs are sent on every move, even when only one changed.
	        	nativePadAction(device.getId(), 2, 8, gas, 0.0f);
	        	nativePadAction(device.getId(), 2, 9, brake, 0.0f);
    	        nativePadAction(device.getId(), 2, 10, x, y);
    	        	
    	        handled = true;
    		}
    	} else {
    		handled = super.dispatchGenericMotionEvent(event);
    	}
    	return handled;
    }
    
    @TargetApi(9)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	boolean handled = false;
    	Log.e(TAG, "dispatchKeyEvent");
    	
    	// Below API 9 the key is passed on without translation.
    	if (Build.VERSION.SDK_INT < 9)
    	{
    		handled = super.dispatchKeyEvent(event);
    	} else {
    		InputDevice device = event.getDevice();
	    	if (device != null) {
		    	// ACTION_DOWN maps to 0 and ACTION_UP to 1. Other actions keep -1, but mapped keys
		    	// are still sent with that value.
		    	int action = -1;
		    	switch (event.getAction()) {
	    		case KeyEvent.ACTION_DOWN: {
	    			action = 0;
	    			break;
	    		}
	    		case KeyEvent.ACTION_UP: {
	    			action = 1;
	    			break;
	    		}
	    		default:
	    			break;
		    	}
		    	
		    	// map key codes to the native pad button ids
		    	switch (event.getKeyCode()) {
		    	// Button ids: D-pad up, down, left and right are 0 to 3, A or D-pad center is 4, B
		    	// 5, X 6 and Y 7. Ids 8 to 10 are the analog inputs from
		    	// dispatchGenericMotionEvent.
		    	case KeyEvent.KEYCODE_DPAD_UP: {
		        	nativePadAction(device.getId(), action, 0, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_DPAD_DOWN: {
		        	nativePadAction(device.getId(), action, 1, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_DPAD_LEFT: {
		        	nativePadAction(device.getId(), action, 2, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_DPAD_RIGHT: {
		        	nativePadAction(device.getId(), action, 3, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_DPAD_CENTER:
		    	case KeyEvent.KEYCODE_BUTTON_A: {
		        	nativePadAction(device.getId(), action, 4, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_BUTTON_B : {
		        	nativePadAction(device.getId(), action, 5, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_BUTTON_X :{
		        	nativePadAction(device.getId(), action, 6, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_BUTTON_Y : {
		        	nativePadAction(device.getId(), action, 7, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	// Start, Select and Menu all share button 12, so native cannot tell them apart; L1
		    	// and R1 follow as 13 and 14.
		    	case KeyEvent.KEYCODE_BUTTON_START:
		    	case KeyEvent.KEYCODE_BUTTON_SELECT:
		    	case KeyEvent.KEYCODE_MENU :{
		        	nativePadAction(device.getId(), action, 12, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_BUTTON_L1: {
		        	nativePadAction(device.getId(), action, 13, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	case KeyEvent.KEYCODE_BUTTON_R1: {
		        	nativePadAction(device.getId(), action, 14, 0.0f, 0.0f);
		        	handled = true;
		    		break;
		    	}
		    	// Mapped keys are consumed and never reach the superclass; unmapped keys such as
		    	// Back fall through to it.
		    	default: {
		    		handled = super.dispatchKeyEvent(event);
		    		break;
		    	}
		    	}
	    	} else {
	    		handled = super.dispatchKeyEvent(event);
	    	}
    	}

    	return handled;
    }
    
    /**********************************************************************************************
     * Native Callbacks 
     **********************************************************************************************/
	
    private static native void nativeSocialPlatformChosen(String model, int platform);
    
    private static native void nativeInputDeviceAdded(int deviceId);
    private static native void nativeInputDeviceRemoved(int deviceId);
    /**
     * action is 0 for down, 1 for up, 2 for an analog move, or -1 for other key actions; analogX
     * and analogY can be nonzero only for action 2.
     */
    private static native void nativePadAction(int deviceId, int action, int button, float analogX, float analogY);	
}
