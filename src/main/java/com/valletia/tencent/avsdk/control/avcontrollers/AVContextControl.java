/*
 * Holds at most one AV SDK context at a time. Configuration must come first, because startContext
 * builds its start parameters from the stored app id, account type and identifier. Start can fail
 * synchronously, through its return code, or later in the SDK callback, and both paths destroy the
 * context and clear the field. stopContext leaves the room, stops the context and destroys it, in
 * that order.
 */
package com.valletia.tencent.avsdk.control.avcontrollers;

import android.content.Context;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.valletia.common.utils.LogUtil;

/**
 * Owns the AV SDK context: configured with setAVConfig, created and started by startContext, and
 * stopped and released by stopContext.
 */
class AVContextControl {
    private static final String TAG = "AVContextControl";

    private final Context mContext;
    private AVContext mAVContext = null;
    /**
     * Both flags are true only while a start or stop is under way; getIsInStartContext reads the
     * start flag.
     */
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;

    private int mAppId;
    private String mAccountType;
    private String mIdentifier;

    AVContextControl(Context context) {
        mContext = context;
    }

    /** The signature (userSig) is not kept. */
    void setAVConfig(int appid, String accountType, String identifier, String userSig) {
        mAppId = appid;
        mAccountType = accountType;
        mIdentifier = identifier;
    }

    /**
     * The context is usable as soon as this returns 0; a failed start reported later releases it.
     */
    int startContext() {
        // Any existing context counts as started, including one whose start has not yet reported
        // back.
        if (mAVContext != null) {
            return 0;
        }
        AVContext.StartParam param = new AVContext.StartParam();
        param.sdkAppId = mAppId;
        param.accountType = mAccountType;
        // The third-party app id is the same numeric app id, passed as text.
        param.appIdAt3rd = String.valueOf(mAppId);
        param.identifier = mIdentifier;
        final AVContext context = AVContext.createInstance(mContext, false);
        // The context is stored before start, so hasAVContext is already true while the start is
        // pending.
        mAVContext = context;
        mIsInStartContext = true;
        int ret = context.start(param, new AVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                mIsInStartContext = false;
                LogUtil.d(TAG, "startContext " + result + " " + errMsg);
                // Destroys the context only if it is still the current one, so a context made by a
                // later stop and restart is left alone.
                if (result != 0 && mAVContext == context) {
                    context.destroy();
                    mAVContext = null;
                }
            }
        });
        // A non-zero return means the start failed at once; the context is destroyed here and the
        // code is returned to the caller.
        if (ret != 0) {
            mIsInStartContext = false;
            context.destroy();
            mAVContext = null;
        }
        return ret;
    }

    void stopContext() {
        if (mAVContext != null) {
            // The room is left before the context is stopped, and the context is destroyed last.
            mIsInStopContext = true;
            mAVContext.exitRoom();
            mAVContext.stop();
            mAVContext.destroy();
            mAVContext = null;
            mIsInStopContext = false;
        }
    }

    boolean hasAVContext() {
        return mAVContext != null;
    }

    String getSelfIdentifier() {
        return mIdentifier;
    }

    boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    boolean getIsInStopContext() {
        return mIsInStopContext;
    }

    AVContext getAVContext() {
        return mAVContext;
    }
}
