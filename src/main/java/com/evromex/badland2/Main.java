/*
 * Hosts the game's Android activity: a static initializer loads the FMOD and game native
 * libraries, and the lifecycle callbacks forward to native audio and game hooks and to optional
 * managers obtained from ClassHandler, each called only when non-null. Static fields hold the
 * current activity, window and a shared EditText so the static JNI_ helpers can reach the UI;
 * keyboard show and hide post their view work through runOnUiThread. Text typed while the keyboard
 * flag is set is passed back to native code through afterTextChanged. m_activity is set in onStart
 * and cleared in onStop, so helpers that use it need the activity to be between those two calls.
 */
package com.evromex.badland2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.hf189.lib.SmsHelper;
import cn.hf189.lib.YinsiActivity;

import com.evromex.badland2.ads.AdManagerInterface;
import com.google.android.vending.expansion.downloader.Helpers;

import org.fmod.FMOD;

public class Main extends Badland2Activity  implements TextWatcher{

	private static String TAG						= "Badland2";

	private static Activity			m_activity				= null;
	private static Context          m_context				= null;
	private static NetworkManager	m_networkManager		= null;
	
	public static String m_kbText = null;
	private static boolean m_keyboardOpen = false;
	
	/**
	 * Resolved once, when the class is initialized; any of these can be null when its
	 * implementation class is absent, hence the null checks in the lifecycle methods.
	 */
	public static FacebookManagerInterface m_facebookManager		= ClassHandler.getFacebookManagerInterface();
	public static AdManagerInterface m_adManager = ClassHandler.getAdManagerInterface();
	public static FlurryManagerInterface m_flurryManager	= ClassHandler.getFlurryManagerInterface();
	public static FabricManagerInterface m_fabricManager	= ClassHandler.getFabricManagerInterface();
	
	private static Window m_window = null;
    private static EditText m_textEdit = null;
    private static TextWatcher m_textWatcher = null;
    private static FrameLayout.LayoutParams m_editTextLayoutParams = null;
    
	public static Activity getActivity() {
        return m_activity;
    }

    public static Context getContext() {
        return m_context;
    }     

	private static native void nativeInitFmod();
	private static native void nativeUninitFmod();
	private static native void nativePauseFmod();
	private static native void nativePauseGame();
	private static native void nativeResumeFmod();
	public static native void nativeOnBackPressed();
	public static native void nativeOnKeyDown(String text);

	public Main() {
		Log.e(TAG, "Creating MyNativeActivity");
	}

	static {
		Log.e(TAG, "------------------------------------------------------");
		Log.e(TAG, " BADLAND 2");
		Log.e(TAG, "------------------------------------------------------");

		// These loads run once, when the class is first initialized, before any of the native
		// methods declared above can be called.
		try {
			Log.e(TAG, "Loading FMOD");
			System.loadLibrary("fmod");
			Log.e(TAG, "Loading FMOD Studio");
			System.loadLibrary("fmodstudio");
			Log.e(TAG, "Loading BL2");
			System.loadLibrary("badland2");
		} catch (Exception e) {
			Log.e(TAG, "Cannot load library:" + e.toString());
		}

		Log.e(TAG, "Loaded all libraries");
	}



	private  static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/**
	 * Describes the main expansion file, version 1, together with the expected size that is passed
	 * to Helpers.doesFileExist.
	 */
	XAPKFile xAPK=new XAPKFile(true,1,687801613L);
	boolean isExpansionFileDelivered() {
		// The expected file name is derived from the main flag and version, and the file then
		// counts as delivered only if it exists with the recorded size.
		String fileName = Helpers.getExpansionAPKFileName(this, xAPK.mIsMain, xAPK.mFileVersion);
		return (Helpers.doesFileExist(this, fileName, xAPK.mFileSize, false));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.e(TAG, "Main onCreate()");

        // The permission check runs before super.onCreate, so it happens before any other setup in
        // this method.
        PermissionChecker.init(this);
        PermissionChecker.checkAndRequestIfNecessary(2,this);

        super.onCreate(savedInstanceState);
        
        m_context = getApplicationContext();
		m_networkManager	= new NetworkManager();
		
		m_window = this.getWindow();
		
		// The Java side of FMOD is initialized before the native side; onDestroy reverses this,
		// calling nativeUninitFmod before FMOD.close.
		FMOD.init(this);
		nativeInitFmod();

		boolean fmodLowLatency = FMOD.supportsLowLatency();
		Log.e(TAG, "FMOD supports Low Latency: "+fmodLowLatency);
		
		if (m_facebookManager != null) {
			m_facebookManager.onCreate(this);
		}
		if (m_adManager != null) {
			m_adManager.init(this);
		}
		if (m_flurryManager != null) {
			m_flurryManager.onCreate(this);
		}
		
		if (m_fabricManager != null) {
			m_fabricManager.onCreate(this);
		}

        SmsHelper.onCreate(this);

        {
            //跳页面;
            Intent intent = new Intent(this, YinsiActivity.class);
            // This runs at the end of every onCreate, so the started activity opens on top of the
            // game each time this activity is created.
            startActivity(intent);
        }
	}

	@Override
	protected void onDestroy() {
		// Native FMOD is torn down first, and FMOD.close follows it.
		nativeUninitFmod();
		m_networkManager = null;
		FMOD.close();
		SmsHelper.onDestroy(this);
		super.onDestroy();
		if (m_adManager != null) {
			m_adManager.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		Log.e(TAG, "onStart()");
		// Published here rather than in onCreate and cleared in onStop, so static helpers see an
		// activity only while it is started.
		m_activity = this;
		super.onStart();
		setImmersive();
		NativeInterface.init(this);
		m_networkManager.onStart(this);

		if (m_adManager != null) {
			m_adManager.onStart(this);
		}
		
        // A fresh EditText replaces the previous one on each start; this activity is registered on
        // it as the text listener when the keyboard is shown.
        m_textWatcher = this; 
        m_textEdit = new EditText(m_activity);
		
		if (m_flurryManager != null) {
			m_flurryManager.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume()");
		super.onResume();
		setImmersive();
		nativeResumeFmod();

		if (m_adManager != null) {
			m_adManager.onResume(this);
		}

        SmsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		nativePauseFmod();
		nativePauseGame();

		if (m_adManager != null) {
			m_adManager.onPause();
		}

        SmsHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop()");
		m_networkManager.onStop();
		
		if (m_adManager != null) {
			m_adManager.onStop();
		}
		
		if (m_flurryManager != null) {
			m_flurryManager.onStop(this);
		}
		
		super.onStop();
		// Cleared after super.onStop, which ends the window in which the JNI_ helpers can use
		// m_activity.
		m_activity = null;
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		if (m_adManager != null) {
			m_adManager.onRestart();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		if (m_adManager != null) {
			m_adManager.onBackPressed();
		}
		
		// super.onBackPressed is not called, so the default finish does not happen and native code
		// alone decides what back does.
		nativeOnBackPressed();
	}

	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@TargetApi(19)
	public void setImmersive() {
		// Sticky immersive mode hides the status and navigation bars; it is reapplied in both
		// onStart and onResume because the bars can come back while the app is away.
		if (Build.VERSION.SDK_INT >= 19) {
			
			getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{
		super.onActivityResult(requestCode, responseCode, intent);
		
		if (m_facebookManager != null) {
			m_facebookManager.onActivityResult(requestCode, responseCode, intent);
		}
	}

	/**
	 * The font asset is loaded again on every call and needs getContext(), which is set in
	 * onCreate. The baseline adds 30% of textSize as top padding: for textSize 40 and an ascent of
	 * -37, the baseline is 37 + 12 = 49, and with a descent of 10 the height is (int)(49 + 10 +
	 * 0.5) = 59.
	 */
	public static Bitmap JNI_textAsBitmap(String text, float textSize) {
		Paint paint = new Paint();

        Typeface font = Typeface.createFromAsset(Main.getContext().getAssets(), "American Captain.ttf");

		paint.setTypeface(font);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent() + textSize * 0.3f; // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
			// JNI_keyboardShow sets the flag before setText runs, so a preset default text is also
			// forwarded to native code; after JNI_keyboardHide clears it, edits are ignored.
			if(m_keyboardOpen == true)
			{
				Log.d(TAG, "after Text Changed " + s.toString());
				m_kbText = s.toString();
				nativeOnKeyDown(m_kbText);
			}
	}
	
	public static void JNI_keyboardShow(String defaultText) {
		
		// Set before the UI work is posted, so changes made on the UI thread are already
		// forwarded.
		m_keyboardOpen = true;
		
		// defaultText must be non-null; an empty string keeps the earlier m_kbText, which is then
		// put back into the field.
		if (defaultText.isEmpty() == false) {
			m_kbText = defaultText;
		}
		
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				
				InputMethodManager keyboard=(InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				m_editTextLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	            m_editTextLayoutParams.gravity = Gravity.TOP;    
	            m_textEdit.setLayoutParams(m_editTextLayoutParams);
	            
	            m_textEdit.setVisibility(View.VISIBLE);
	            m_textEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS); //no prediction text input
	            // Removing before adding keeps the listener registered once when the field is
	            // shown repeatedly.
	            m_textEdit.removeTextChangedListener(m_textWatcher);
	            m_textEdit.addTextChangedListener(m_textWatcher);
	            
	            if (m_kbText != null && m_kbText.isEmpty() == false) {
	            	m_textEdit.setText(m_kbText);
	            }
	            
	            // A field still attached from an earlier show is reused.
	            if (m_textEdit.getParent() == null) {
	            	m_activity.addContentView(m_textEdit, m_editTextLayoutParams);
	            }
	            m_textEdit.bringToFront();
	            
	            // The caret is placed after any preset text so typing appends to it.
	            m_textEdit.setSelection(m_textEdit.getText().length());
	            m_textEdit.requestFocus();
				   
		        keyboard.showSoftInput(m_textEdit,InputMethodManager.SHOW_FORCED);
		        
			}
		});
		
		Log.e(TAG, "JNI_keyboardShow()");
	}
	
	public static void JNI_keyboardHide() {
		
		// The focused view supplies the window token for hiding the keyboard; only when something
		// has focus is the EditText detached from its parent on the UI thread.
		View view = m_window.getCurrentFocus();
		if (view == null) {
			// if keyboard opened,view can not be null 
			view=new View(m_activity);
		} else {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					 ViewGroup viewgroup = (ViewGroup) m_textEdit.getParent();			 
					 viewgroup.removeView(m_textEdit);
			}});
		}
		
		InputMethodManager manager= (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(),0);
		Log.e(TAG, "JNI_keyboardHide()");
		
		// Cleared last, so text changes after this point are not sent to native code.
		m_keyboardOpen = false;
	}
	
	public static int JNI_isControllerOnly()
	{
		int bResult = 0;

		// Amazon devices whose model starts with "AFT" count as controller-only
		if (Build.MODEL.startsWith("AFT")
				&& Build.MANUFACTURER.equals("Amazon"))
			bResult = 1;
		// Devices without a touch screen are controller-only
		else if (!m_activity.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN))
			bResult = 1;
		// The result is 1 for controller-only and 0 otherwise, as an int rather than a boolean.
		return bResult;
	}

	public static void JNI_killProcess()
	{
		m_activity.finish();
		// The process is killed right after finish() is requested, without waiting for the
		// remaining lifecycle callbacks.
		Process.killProcess(Process.myPid());
	}
	
	public static int JNI_openUrl(String url) {
		
		int success = 0;
		
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			m_activity.startActivity(browserIntent);
			// This is reached only when startActivity returns normally; if it throws, for example
			// when no app can handle the URL, the method returns 0.
			success = 1;
		} catch(Exception ex) {
			
		}
		
		return success;
	}
	
}
