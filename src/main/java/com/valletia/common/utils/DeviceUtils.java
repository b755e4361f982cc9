/*
 * Device and app facts read through the context stored in ContextUtils: screen size in pixels,
 * status bar height, dp/px conversion, app version, model and OS names, and keyboard hiding. It
 * also produces two identifiers. getUniqueId hashes the telephony device id together with build
 * fields, while getDeviceId uses ANDROID_ID with a per-process random fallback.
 */
package com.valletia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtils {
	public static int valueA = 0;
	public static int valueB = 0;
	public static int valueC = 0;
	private static String TAG = DeviceUtils.class.getSimpleName();
	private static int defaultValue = -1;

	public static int getScreenHeight() {
		WindowManager wm = (WindowManager) ContextUtils.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);
		return dm.heightPixels;
	}
	
	/**
	 * 获取状态栏高度
	 *
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight() {
		int result;
		try {
			// Reads the status_bar_height resource id by reflection from the framework's internal
			// dimen class. If any step fails, 75 pixels is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object dimens = c.newInstance();
			int resId = Integer.parseInt(c.getField("status_bar_height").get(dimens).toString());
			result = ContextUtils.getContext().getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			Log.d(TAG, "get status bar height fail");
			e.printStackTrace();
			result = 75;
		}
		return result;
	}

	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) ContextUtils.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dp2px(float dpVal) {
		// Adding 0.5 rounds to the nearest value: at density 3, 10.3 dp gives 31.4, stored as 31.
		return (int) (ContextUtils.getContext().getResources().getDisplayMetrics().density
				* dpVal + 0.5f);
	}

	public static int px2dp(float pxVal) {
		// Same rounding in the other direction: 31 px at density 3 gives 10.33 plus 0.5, stored as
		// 10.
		return (int) (pxVal / ContextUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getAppVersionName() {
		String version = "";
		try {
			PackageManager manager = ContextUtils.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays empty when the package lookup fails.
		return version;
	}
	
	public static void hideKeyboard(final Activity activity){
		// Posted to the UI thread so that callers on any thread may use it. The decor view's
		// window token identifies the window whose soft keyboard is hidden.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
	            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);  
			}
		});
	}
	
	public static String getUniqueId() {
        TelephonyManager tm = (TelephonyManager) ContextUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice;
        tmDevice = tm.getDeviceId();
        // "35" followed by thirteen one-digit values, each the length of a build field modulo 10;
        // for example, a 7-character model adds 7.
        String str = "35" + //we make this look like a valid IMEI 
	        Build.BOARD.length()%10+ Build.BRAND.length()%10 + 
	        Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
	        Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
	        Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
	        Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
	        Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
	        Build.USER.length()%10; //13 digits 
	        // The telephony device id goes in front, and a null id becomes the text "null" in this
	        // concatenation.
	        str = tmDevice + str;
	        MessageDigest m = null; 
	        try {
				m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} 
	        m.update(str.getBytes(),0,str.length());	
	        byte p_md5Data[] = m.digest(); 
	        String uid = new String(); 
	        // 把数组每一字节换成16进制连成md5字符串 
	        for (int i = 0; i < p_md5Data.length; i++) {
	        	int b = (0xFF & p_md5Data[i]);
	        	if (b <= 0xF)
	        		uid = uid + "0";
	        	uid = uid + Integer.toHexString(b);
	        }
        return uid.toUpperCase();
    }

	public static String getModel() {
		//android.os.Build  获取设备信息
		Build bd = new Build();
		//得到固件的硬件名称（本机型号名称）
		return bd.MODEL;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getVersionName() {
		return getAppVersionName();
	}

	/**
	 * The version sent as updateId when asking for updates: the version name, as getVersionName.
	 */
	public static String getAppVersion() {
		return getAppVersionName();
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	/**
	 * Device name sent at sign-in: the model, e.g. "Pixel 5".
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * System name sent at sign-in, e.g. "Android 10".
	 */
	public static String getSystemName() {
		return "Android " + getOsVersion();
	}

	private static String fallbackDeviceId;

	/**
	 * Settings.Secure.ANDROID_ID, which needs no permission. Where there is none, a random id
	 * that stays the same for this process.
	 */
	public static synchronized String getDeviceId() {
		String id = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID is used whenever it is non-empty, so the fallback appears only on devices
		// that report none.
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		if (fallbackDeviceId == null) {
			// A UUID without dashes, 32 hex characters, kept in a static field so that later calls
			// in this process agree. Synchronization stops two first callers from making different
			// ones.
			fallbackDeviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return fallbackDeviceId;
	}
}
