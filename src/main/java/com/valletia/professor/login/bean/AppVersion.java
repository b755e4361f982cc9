/*
 * Holds the newest-version record from the version check as plain fields with a getter and a
 * setter each. Because it is Serializable, a whole instance can be placed in an Intent extra or a
 * Bundle and read back on another screen.
 */
package com.valletia.professor.login.bean;

import java.io.Serializable;

/**
 * The newest app version as common/api/checkVersion reports it (inside "appVersion").
 */
public class AppVersion implements Serializable {

    /**
     * All String fields stay null when the answer leaves their key out.
     */
    private String clientVersion;
    private String downloadUrl;
    /**
     * The field names follow the answer's keys, spelling included, so a rename changes which key
     * fills it.
     */
    private String lastestMd5;
    private String lastestUrl;
    private String lastestVersion;
    private String patchMd5;
    private String patchSize;
    private String patchUrl;
    /**
     * A primitive boolean, so a missing key leaves it false.
     */
    private boolean updateInstall;
    private String updateLog;

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLastestMd5() {
        return lastestMd5;
    }

    public void setLastestMd5(String lastestMd5) {
        this.lastestMd5 = lastestMd5;
    }

    public String getLastestUrl() {
        return lastestUrl;
    }

    public void setLastestUrl(String lastestUrl) {
        this.lastestUrl = lastestUrl;
    }

    public String getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    public String getPatchMd5() {
        return patchMd5;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public String getPatchSize() {
        return patchSize;
    }

    public void setPatchSize(String patchSize) {
        this.patchSize = patchSize;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    /**
     * True when the update must be installed before the app can be used.
     */
    public boolean getUpdateInstall() {
        return updateInstall;
    }

    public void setUpdateInstall(boolean updateInstall) {
        this.updateInstall = updateInstall;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
}
