/*
 * Package-manager helpers: finding an installed package's info with signatures, checking whether a
 * package is installed, locating its APK file, and opening the system installer for a downloaded
 * APK.
 */
package com.valletia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class PackageUtils {
	
	/*
	 * 获取安装包信息的PackageInfo对象     
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		
		//PackageManager.GET_SIGNATURES：获取应用签名    
		List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(
				PackageManager.GET_SIGNATURES);
		// Walks every installed package comparing names, and returns null when none matches.
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equals(packageName)) {
				return pI;
			}
		}
		return null;
	}
	
	/* 
	 * 判断安装包是否已经安装到手机 
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			// The lookup throws for an unknown package, and any exception is read as not
			// installed.
			PackageInfo packageInfo = pm.getPackageInfo(packageName,
			PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception e) {
			e.printStackTrace();
			installed = false;
		}
		return installed;
	}
	
	/**
	 * 获取安装包的绝对路径
	 */
	public static String getApkPath(Context context, String packageName) {
		
		String sourceDir = null;
		if (!TextUtils.isEmpty(packageName)) {
			
			PackageManager pm = context.getPackageManager();
			
			try {
			
				ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
				sourceDir = ai.sourceDir;

			} catch (PackageManager.NameNotFoundException e) {
			
				e.printStackTrace();
			}
		}
		
		// Null when the name is empty or the package is not found.
		return sourceDir;
	}
	
	/**
	 * 弹框提示安装下载好的apk
	 */
	public static void installApk(Context context, String apkPath){
		

		//1.意图的意义, action 常量字符串
		Intent intent = new Intent("android.intent.action.VIEW");
		
		//2.设置类型
		/**
		 * content: 手机内部内容提供者, 它的地址
		 * (电话本的内容提供者, 应用提供者, sd存储内容提供者)
		 * file://磁盘中的文件
		 * tel:
		 */
		// From API 24 a file:// Uri may not leave the app: the installer reads the file through
		// the app's FileProvider instead.
		Uri uri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.parse("file://" + apkPath)
				: FileProvider.getUriForFile(context, "com.valletia.professor.fileprovider", new File(apkPath));
		// The MIME type marks the data as an APK so that the system installer handles it. The
		// FileProvider authority above must match the one declared for the app.
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer, and the read grant lets the
		// installer open the FileProvider content Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 3. 激活一个系统应用的组件activity, 由系统安装器应用完成
		context.startActivity(intent);
	}
}
