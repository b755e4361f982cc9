package com.valletia.push.utils;

import cn.jpush.android.api.JPushInterface;

import com.valletia.common.utils.ContextUtils;

/**
 * The push service's id of this device, sent with sign-in and sign-up as cid.
 */
public class PushUtils {

    public static String getRegistrationId() {
        return JPushInterface.getRegistrationID(ContextUtils.getContext());
    }
}
