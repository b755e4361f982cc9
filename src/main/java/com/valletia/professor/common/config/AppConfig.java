package com.valletia.professor.common.config;

public class AppConfig {

    public static final String URL = "https://api.vendor.example/app/";
    public static final String apiUrl = URL;
    public static final String URL_UPLOAD = "https://img.vendor.example/app/";

    public static final String PLATFORM = "android";
    public static final String service_phone = "4000000000";

    /**
     * The chat service's application id and token, for its REST history call.
     */
    public static final String appKey = "";
    public static final String appSecret = "";

    /**
     * The pages the app shows in its web view: banners and the platform's introduction.
     */
    public static final String hybridUrl = "http://hybrid.example/";

    public static final String WEB_SERVE_AGREEMENT = "http://m.vendor.example/htm/page_agreement.html";
}
