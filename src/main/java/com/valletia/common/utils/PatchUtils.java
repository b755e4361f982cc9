package com.valletia.common.utils;

public class PatchUtils {

    static {
        // WelcomeActivity loads it too; loaded here as well for a merge reached without that screen.
        System.loadLibrary("ApkPatchLibrary");
    }

    /**
     * This is implemented in native code. Its library must be loaded before the call, or Java
     * throws UnsatisfiedLinkError.
     */
    public static native int patch(String oldApk, String newApk, String patch);

}
