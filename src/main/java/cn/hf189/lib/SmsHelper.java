/*
 * Bridges native game code to the Xiaomi game SDK for login, purchases and exit, and to
 * UMengHelper for analytics. onCreate must run first, because it stores the Activity in instance
 * and SystemHelper.context, and pay, exitGame and every SystemHelper call read those later. Both
 * purchases and redeem-code checks end in callPayCallback, which hands native code an alias, a
 * result code and a cost. Lifecycle calls are passed on so the SDKs see the same pause, resume and
 * destroy order as the Activity.
 */
package cn.hf189.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SmsHelper {
	/**
	 * Set only by onCreate; until then pay and exitGame pass null to the SDK.
	 */
	public static Activity instance = null;
	

	public static void onCreate(Activity context) {
		instance = context;
		// Assigned before any SDK call so that SystemHelper methods work as soon as setup begins.
		SystemHelper.context = context;
		UMengHelper.onCreate(context);
		MiCommplatform.getInstance().onMainActivityCreate(instance);
		// Login starts right away at creation. Only result code 0 goes on to real-name
		// verification; every other code is ignored and produces no callback.
		MiCommplatform.getInstance().miLogin(instance, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                case 0:
                    accountInfo.getSessionId();
                    // Verification reports only through toasts saying real-name verification
                    // succeeded or failed; closeProgress does nothing and nothing reaches native
                    // code.
                    MiCommplatform.getInstance().realNameVerify(instance, new OnRealNameVerifyProcessListener() {
                    	@Override
    					public void closeProgress() {
    						
    					}
                    	@Override
    					public void onSuccess() {
                    		Toast.makeText(instance, "实名认证成功", Toast.LENGTH_SHORT).show();
    					}
                    	@Override
    					public void onFailure() {
                    		Toast.makeText(instance, "实名认证失败", Toast.LENGTH_SHORT).show();
    					}
    				});
                    break;
                }
            }
        });
	}

	public static void onPause(Context context) {
		UMengHelper.onPause(context);
	}

	public static void onResume(Context context) {
		UMengHelper.onResume(context);
	}

	/**
	 * Only the Xiaomi SDK is told; UMeng gets no destroy call.
	 */
	public static void onDestroy(Context context) {
		MiCommplatform.getInstance().onMainActivityDestory();
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/**
	 * cpp回调
	 * 
	 * @param alias
	 */
	public static native void payCallback(String alias, int ret, int cost);

	/**
	 * Java-side entry to the native payCallback. Every result in this class goes through it with
	 * cost 0, and with ret 0 for success or 1 for failure.
	 */
	public static void callPayCallback(String alias, int ret, int cost) {
		payCallback(alias, ret, cost);
	}

	public static void pay(final int index, final String name,
			final String alias, final float price, int sdkType) {
		
		// Prices are compared exactly as floats, so 18.0f selects yjfh001 while 17.99f matches
		// none of the three.
		String myProCode = "";
		if(price==2){
			myProCode = "fh001";
		}else if(price==5){
			myProCode = "hmtl001";
		} else if(price==18){
			myProCode = "yjfh001";
		}
		
		// Both branches build the same order: a fresh random UUID as order id, the selected
		// product code and a count of 1.
		if(price==18){
			MiBuyInfo miBuyInfo = new MiBuyInfo();
	        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
	        miBuyInfo.setProductCode(myProCode);
	        miBuyInfo.setCount(1);
	        MiCommplatform.getInstance().miUniPay(instance, miBuyInfo, new OnPayProcessListener(){
	            @Override
	            public void finishPayProcess(int code) {
	                switch (code) {
	                    // The two negative codes each report failure (ret 1) and 0 reports
	                    // success; any other code sends nothing to native for this alias.
	                    case -18004:
	                    	callPayCallback(alias, 1, 0);
	                        break;
	                    case -18003:
	                    	callPayCallback(alias, 1, 0);
	                        break;
	                    case 0:
	                    	callPayCallback(alias, 0, 0);
	                        break;
	                }
	            }
	        });
		}else{
			MiBuyInfo miBuyInfo = new MiBuyInfo();
	        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
	        miBuyInfo.setProductCode(myProCode);
	        miBuyInfo.setCount(1);
	        // Same mapping of result codes as the price-18 branch.
	        MiCommplatform.getInstance().miUniPay(instance, miBuyInfo, new OnPayProcessListener(){
	            @Override
	            public void finishPayProcess(int code) {
	                switch (code) {
	                    case -18004:
	                    	callPayCallback(alias, 1, 0);
	                        break;
	                    case -18003:
	                    	callPayCallback(alias, 1, 0);
	                        break;
	                    case 0:
	                    	callPayCallback(alias, 0, 0);
	                        break;
	                }
	            }
	        });
		}
		// Logged right after the request is handed to the SDK, before any result arrives.
		Log.i("milly", "test1111:"+alias+"/"+index+"/"+name);
	}
	
	/**
	 * Checks a redeem code against a server instead of charging. name is posted as the form field
	 * redeem, and the reply decides success or failure.
	 */
	public static void convert(final int index, String name, final String alias,
			float price, int sdkType) {
		Log.i("milly","convert begin "+name);
		try {
			// The endpoint can be overridden through the redeem.url system property; the built-in
			// value is used otherwise.
			String url = System.getProperty("redeem.url", "http://203.0.113.10:8888/lvyou-ssm/cxscliszdhm");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			BasicNameValuePair redeem = new BasicNameValuePair
					("redeem", name);list.add(redeem);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);						
			// Runs on the calling thread and blocks until the server replies.
			HttpResponse httpResponse = httpClient.execute(post);
			Log.i("1234", "状态吗"+httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.i("ccc", result);
				// A 200 body containing the text true counts as success, for example {"ok":true}.
				// Any other body, and every non-200 status, reports failure.
				if(result.contains("true")){
					callPayCallback(alias, 0, 0);
				}else{
					callPayCallback(alias, 1, 0);
				}
			}else{
				Log.i("ccc", "兑换失败");
				callPayCallback(alias, 1, 0);
			}
			Log.i("ccc", "pay end");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constant answers: alias type 0, no more-games page, and moreGame does nothing.
	 */
	public static int getAliasType() {
		return 0;
	}

	public static boolean hasMoreGame() {
		return false;
	}

	public static void moreGame() {

	}

	/**
	 * Exit goes through the SDK dialog. Only code 10001 ends the process with System.exit; any
	 * other code returns to the game.
	 */
	@SuppressWarnings("deprecation")
	public static void exitGame() {
		MiCommplatform.getInstance().miAppExit(instance, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    System.exit(0);
                }
            }
        });
	}
}
