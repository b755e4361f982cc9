/*
 * Holds one banner's title, cover-image URL, link URL and integer order and state through plain
 * getters and setters, with no checks or derived values; HomeBean keeps a list of these.
 */
package com.valletia.professor.schedule.bean;

public class BannerBean {

    private String bannerSpecialCoverUrl;
    private String bannerTitle;
    private String bannerSpecialUrl;
    /**
     * Ints left unset stay 0, so a banner never given an order or state reports 0 for both.
     */
    private int bannerOrder;
    private int bannerState;

    public String getBannerSpecialCoverUrl() {
        return bannerSpecialCoverUrl;
    }

    public void setBannerSpecialCoverUrl(String bannerSpecialCoverUrl) {
        this.bannerSpecialCoverUrl = bannerSpecialCoverUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerSpecialUrl() {
        return bannerSpecialUrl;
    }

    public void setBannerSpecialUrl(String bannerSpecialUrl) {
        this.bannerSpecialUrl = bannerSpecialUrl;
    }

    public int getBannerOrder() {
        return bannerOrder;
    }

    public void setBannerOrder(int bannerOrder) {
        this.bannerOrder = bannerOrder;
    }

    public int getBannerState() {
        return bannerState;
    }

    public void setBannerState(int bannerState) {
        this.bannerState = bannerState;
    }
}
