/*
 * Process-wide facade over an audio/video context controller and a UI controller, plus a list of
 * remote member ids whose video has been drawn. initQavsdk must store a context before the first
 * getInstance, which builds the context controller from it. The UI controller exists only between
 * initAvUILayer and onDestroy. Most methods forward to one of the two controllers and return a
 * neutral value such as false, null, -1 or an error code when it is absent. Quality tips and C2C
 * messages go straight to Tencent SDK objects.
 */
package com.valletia.tencent.avsdk.control.avcontrollers;

import android.content.Context;
import android.view.View;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoom;
import com.tencent.av.sdk.AVVideoCtrl;
import com.valletia.common.utils.LogUtil;
import com.valletia.professor.MyApplication;
import com.valletia.tencent.avsdk.control.DemoConstants;

import java.util.ArrayList;

public class QavsdkControl {
    private static QavsdkControl instance = null;
    private static final String TAG = "QavsdkControl";

    private AVContextControl mAVContextControl = null;// 保留
    private AVUIControl mAVUIControl = null;

    /**
     * Static so initQavsdk can set it before any instance exists; it is read only when the
     * singleton is first built, so later initQavsdk calls do not reach an existing instance.
     */
    private static Context mContext;

    private ArrayList<String> remoteVideoIds = new ArrayList<String>();//已经绘制过的视频集合

    private QavsdkControl(Context context) {
        // Only the context controller is built here; the UI controller waits for initAvUILayer
        // because it needs a root view.
        mAVContextControl = new AVContextControl(context);
        LogUtil.d(TAG, "WL_DEBUG QavsdkControl");
    }

    public static QavsdkControl getInstance() {
        if (instance == null) {
            // Uses whatever mContext holds at this moment, which is null if initQavsdk has not
            // run.
            instance = new QavsdkControl(mContext);
        }
        return instance;
    }

    /**
     * Returns the live list itself, so changes made by callers alter the tracked ids.
     */
    public ArrayList<String> getRemoteVideoIds() {
        return remoteVideoIds;
    }

    public static void initQavsdk(Context context) {
        mContext = context;
    }

    public void addRemoteVideoMembers(String id) {
        // Duplicates are kept: adding the same id twice leaves two entries.
        remoteVideoIds.add(id);
    }

    public void removeRemoteVideoMembers(String id) {
        // ArrayList.remove(Object) drops only the first match, so an id added twice needs two
        // removals; an absent id changes nothing.
        if (remoteVideoIds.contains(id)) {
            remoteVideoIds.remove(id);
        }
    }

    public void clearVideoMembers() {
        remoteVideoIds.clear();
    }

    public int startContext() {
        // Yields DEMO_ERROR_NULL_POINTER (-99999998) when there is no context controller,
        // otherwise the controller's own result code.
        return mAVContextControl == null ? DemoConstants.DEMO_ERROR_NULL_POINTER :
                mAVContextControl.startContext();
    }

    public void setAvConfig(int appid, String accountype, String identifier, String usersig) {
        if (mAVContextControl != null) {
            mAVContextControl.setAVConfig(appid, accountype, identifier, usersig);
        }
    }

    public void stopContext() {

        if (mAVContextControl != null) {
            mAVContextControl.stopContext();
        }
    }

    public boolean hasAVContext() {
        return mAVContextControl == null ? false : mAVContextControl.hasAVContext();
    }

    public String getSelfIdentifier() {
        return mAVContextControl == null ? null : mAVContextControl.getSelfIdentifier();
    }

    public AVRoom getRoom() {
        // The room is taken from the current AVContext, so it is null whenever no context exists.
        AVContext context = getAVContext();
        return context != null ? context.getRoom() : null;
    }

    public boolean getIsInStartContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStartContext();
    }

    public boolean getIsInStopContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStopContext();
    }

    public void setMirror(boolean isMirror) {
        // Logs even without a UI controller; the mirror flag is applied to the view of the local
        // identifier.
        LogUtil.d(TAG, "setMirror SelfIdentifier:" +
                getSelfIdentifier() + "/" + isMirror);
        if (mAVUIControl != null) {
            mAVUIControl.setMirror(isMirror, getSelfIdentifier());
        }
    }

    public AVContext getAVContext() {
        return mAVContextControl == null ? null : mAVContextControl.getAVContext();
    }

    public void setRemoteHasVideo(String id, int type, boolean isVideoHolder) {
        if (mAVUIControl != null) {
            // This overload always passes false for the last two flags.
            mAVUIControl.setRemoteHasVideo(id, type,
                    isVideoHolder, false, false);
        }
    }

    /**
     * Replaces any earlier UI controller without calling its onDestroy.
     */
    public void initAvUILayer(Context context, View rootView) {
        mAVUIControl = new AVUIControl(context, rootView);//初始化 mAvUiLayer
    }

    public void onResume() {
        if (mAVUIControl != null) {
            mAVUIControl.onResume();
        }
    }

    public void onPause() {
        if (mAVUIControl != null) {
            mAVUIControl.onPause();
        }
    }

    public void onDestroy() {
        if (mAVUIControl != null) {
            mAVUIControl.onDestroy();
            // Cleared so later forwarding calls become no-ops until initAvUILayer runs again.
            mAVUIControl = null;
        }
    }

    public void setLocalHasVideo(boolean isVideoHolder, String identifier) {
        if (mAVUIControl != null) {
            mAVUIControl.setLocalHasVideo(isVideoHolder, false, identifier);
        }
    }

    /**
     * Shares its name with the id-first overload but forwards to setSmallVideoViewLayout, so the
     * argument order selects the behaviour.
     */
    public void setRemoteHasVideo(boolean isVideoHolder, String identifier, int videoSrcType) {
        LogUtil.i(TAG, "setRemoteHasVideo : " + identifier);
        if (mAVUIControl != null) {
            mAVUIControl.setSmallVideoViewLayout(isVideoHolder, identifier, videoSrcType);
        }
    }

    public void setSelfId(String selfIdentifier) {
        if (mAVUIControl != null) {
            mAVUIControl.setSelfId(selfIdentifier);
        }
    }

    public void setRotation(int rotationAngle) {
        if (mAVUIControl != null) {
            mAVUIControl.setRotation(rotationAngle);
        }
    }

    public int getAvailableViewIndex(int key) {
        // Returns -1 when there is no UI controller.
        return mAVUIControl != null ? mAVUIControl.getIdleViewIndex(key) : -1;
    }

    public void closeMemberView(String identifier) {
        if (mAVUIControl != null) {
            // The id leaves the tracked list only when a UI controller exists; without one, both
            // steps are skipped.
            removeRemoteVideoMembers(identifier);
            mAVUIControl.closeMemberVideoView(identifier);
        }
    }

    /**
     * True only when a UI controller exists and holds a view for this identifier with the camera
     * source.
     */
    public boolean containIdView(String identifier) {
        // 1: 摄像头视频源
        return mAVUIControl != null && (mAVUIControl.getViewIndexById(identifier,
                1) != -1);
    }

    /**
     * 获取音频帧率和QOS
     *
     * @return
     */
    public String getAudioQualityTips() {
        String mTipsAudio = "";
        // Reads through getInstance rather than this object, so the tips come from the singleton's
        // context.
        QavsdkControl mQavsdkControl = QavsdkControl.getInstance();
        if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null) {
            AVAudioCtrl mAVAudioCtrl = mQavsdkControl.getAVContext().getAudioCtrl();
            // Stays the empty string when no AVContext exists.
            mTipsAudio = mAVAudioCtrl.getQualityTips();
        }
        return mTipsAudio;
    }

    /**
     * 获取视频帧率和QOS
     *
     * @return
     */
    public String getVideoQualityTips() {
        String mTipsVideo = "";
        QavsdkControl mQavsdkControl = QavsdkControl.getInstance();
        if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null) {
            AVVideoCtrl mAVVideoCtrl = mQavsdkControl.getAVContext().getVideoCtrl();
            mTipsVideo = mAVVideoCtrl.getQualityTips();
        }
        return mTipsVideo;
    }

    /**
     * 获取会议整体质量
     *
     * @return
     */
    public String getQualityTips() {
        String mTipsAudio = "";
        String mTipsVideo = "";
        String roomInfo = "";
        QavsdkControl mQavsdkControl = QavsdkControl.getInstance();
        if (mQavsdkControl != null) {
            mTipsAudio = getAudioQualityTips();
            mTipsVideo = getVideoQualityTips();
            if (mQavsdkControl.getRoom() != null) {
                roomInfo = mQavsdkControl.getRoom().getQualityTips();
            }
        }

        // Joins audio, video and room tips with no separator; a null in any part makes the whole
        // result empty.
        return (mTipsAudio != null && mTipsVideo != null && roomInfo != null) ?
                (mTipsAudio + mTipsVideo + roomInfo) : "";
    }

    /**
     * 发送c2c消息
     */
    public void sendC2CMessage(int type, String identity) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The type is sent as its decimal text bytes, so type 3 becomes the single byte for the
        // character '3'.
        elem.setData(String.valueOf(type).getBytes());
        // Dereferences MyApplication.order, so an order must be set before sending; its order
        // number travels in the element description.
        elem.setDesc(MyApplication.order.getOrderSn());

        msg.addElement(elem);

        //获取单聊对象
        TIMConversation mC2CConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                MyApplication.order.getMemberUsername());
        //发送消息
        mC2CConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int errCode, String errMsg) {

                // Failures are only logged; the caller receives no result.
                LogUtil.e(TAG, "enter error" + errCode + ": " + errMsg);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

                LogUtil.i(TAG, "send praise succ !");
            }
        });

    }

}
