/*
 * Keeps the last update-check result both in a static in-memory AppVersion and in a preference
 * store named "updateInfo", which getPrefs creates lazily. A read returns the memory copy when
 * there is one; otherwise it rebuilds the copy field by field from the stored keys. A save writes
 * every field under the same keys and drops the memory copy, so the next read loads the new
 * values. clearCache wipes the store and resets both static fields.
 */
package com.valletia.professor.info;

import com.valletia.common.utils.PreferenceUtil;
import com.valletia.professor.login.bean.AppVersion;

/**
 * 存储用户最近一次检查更新的信息。
 *
 */
public class UpdateInfoCache {

	/**
	 * Guards only the lazy creation in getPrefs; reads and saves lock on the class object instead.
	 */
	private static Byte[] lock = new Byte[0];
	
	private static PreferenceUtil prefs;
	
	private static String prefName = "updateInfo";
	
	private static AppVersion cachedVersion;
	
	/**
	 * 返回用户最近一次检查更新的信息。
	 */
	public static AppVersion getCachedAppVersion(){
		if(cachedVersion != null){
			return cachedVersion;
		}else {
			synchronized (UpdateInfoCache.class) {
				PreferenceUtil p = getPrefs();
				AppVersion version = new AppVersion();
				version.setClientVersion(p.get("clientVersion"));
				version.setDownloadUrl(p.get("downloadUrl"));
				version.setLastestMd5(p.get("lastestMd5"));
				version.setLastestUrl(p.get("lastestUrl"));
				version.setLastestVersion(p.get("lastestVersion"));
				version.setPatchMd5(p.get("patchMd5"));
				version.setPatchSize(p.get("patchSize"));
				version.setPatchUrl(p.get("patchUrl"));
				// updateInstall is read as a boolean that defaults to false; every other key uses
				// the one-argument get.
				version.setUpdateInstall(p.get("updateInstall",false));
				version.setUpdateLog(p.get("updateLog"));
				cachedVersion = version;
			}
			return cachedVersion;
		}
	}
	
	
	/**
	 * 保存用户最近一次检查更新的信息到本地。
	 */
	public static void saveAppVersion(AppVersion version){
		// A null version is ignored and leaves the stored values untouched.
		if(version != null){
			synchronized (UpdateInfoCache.class) {
				cachedVersion = null;
				PreferenceUtil p = getPrefs();
				p.put("clientVersion", version.getClientVersion());
				p.put("downloadUrl", version.getDownloadUrl());
				p.put("lastestMd5", version.getLastestMd5());
				p.put("lastestUrl", version.getLastestUrl());
				p.put("lastestVersion", version.getLastestVersion());
				p.put("patchMd5", version.getPatchMd5());
				p.put("patchSize", version.getPatchSize());
				p.put("patchUrl", version.getPatchUrl());
				p.put("updateInstall", version.getUpdateInstall());
				p.put("updateLog", version.getUpdateLog());
			}
		}
	}
	
	/**清空缓存*/
	public static void clearCache(){
		getPrefs().clear();
		// Dropping the instance makes the next getPrefs call create a fresh PreferenceUtil.
		prefs = null;
		cachedVersion = null;
	}

	private static PreferenceUtil getPrefs() {
		if (prefs == null) {
			synchronized (lock) {
				if (prefs == null) {
					prefs = new PreferenceUtil(prefName);
				}
			}
		}
		return prefs;
	}

	
}
