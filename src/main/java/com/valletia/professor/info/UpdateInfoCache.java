package com.valletia.professor.info;

import com.valletia.common.utils.PreferencesHelper;
import com.valletia.professor.login.bean.AppVersion;

/**
 * 存储用户最近一次检查更新的信息。
 *
 */
public class UpdateInfoCache {

	private static Byte[] lock = new Byte[0];
	
	private static PreferencesHelper prefs;
	
	private static String prefName = "updateInfo";
	
	private static AppVersion cachedVersion;
	
	/**
	 * 返回用户最近一次检查更新的信息。
	 */
	public static AppVersion getCachedAppVersion(){
		// Fast path without a lock. The first read after a save or clear rebuilds the value from
		// preferences.
		if(cachedVersion != null){
			return cachedVersion;
		}else {
			synchronized (UpdateInfoCache.class) {
				PreferencesHelper p = getPrefs();
				AppVersion version = new AppVersion();
				version.setClientVersion(p.getString("clientVersion"));
				version.setDownloadUrl(p.getString("downloadUrl"));
				version.setLastestMd5(p.getString("lastestMd5"));
				version.setLastestUrl(p.getString("lastestUrl"));
				version.setLastestVersion(p.getString("lastestVersion"));
				version.setPatchMd5(p.getString("patchMd5"));
				version.setPatchSize(p.getString("patchSize"));
				version.setPatchUrl(p.getString("patchUrl"));
				// updateInstall reads as false when nothing has been stored.
				version.setUpdateInstall(p.getBoolean("updateInstall",false));
				version.setUpdateLog(p.getString("updateLog"));
				cachedVersion = version;
			}
			return cachedVersion;
		}
	}
	
	
	/**
	 * 保存用户最近一次检查更新的信息到本地。
	 */
	public static void saveAppVersion(AppVersion version){
		// A null version is ignored and leaves the stored values unchanged.
		if(version != null){
			synchronized (UpdateInfoCache.class) {
				// Dropping the cached copy first makes the next read reload the values written
				// here.
				cachedVersion = null;
				PreferencesHelper p = getPrefs();
				p.putString("clientVersion", version.getClientVersion());
				p.putString("downloadUrl", version.getDownloadUrl());
				p.putString("lastestMd5", version.getLastestMd5());
				p.putString("lastestUrl", version.getLastestUrl());
				p.putString("lastestVersion", version.getLastestVersion());
				p.putString("patchMd5", version.getPatchMd5());
				p.putString("patchSize", version.getPatchSize());
				p.putString("patchUrl", version.getPatchUrl());
				p.putBoolean("updateInstall", version.getUpdateInstall());
				p.putString("updateLog", version.getUpdateLog());
			}
		}
	}
	
	/**清空缓存*/
	public static void clearCache(){
		// Clears the stored values, then drops the helper so the next access creates a fresh one.
		getPrefs().clear();
		prefs = null;
		cachedVersion = null;
	}

	/**
	 * Lazily creates one helper for the "updateInfo" preferences, using double-checked locking on
	 * lock. This is a different monitor from the class lock used by the read and save paths.
	 */
	private static PreferencesHelper getPrefs() {
		if (prefs == null) {
			synchronized (lock) {
				if (prefs == null) {
					prefs = new PreferencesHelper(prefName);
				}
			}
		}
		return prefs;
	}

	
}
