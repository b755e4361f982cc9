/*
 * Handles JPush broadcasts, acting mainly when a notification arrives. The notification extras are
 * parsed as JSON: an OrderEvent is posted when they carry an orderId, and pushType 14 also plays
 * the new-order sound and posts RefishOrderEvent. An opened notification is parsed into a
 * PushPayload and passed to handleOpenedPush. Registration and custom-message intents are read but
 * produce no effect.
 */
package com.valletia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.valletia.common.utils.GsonUtils;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.event.OrderEvent;
import com.valletia.professor.event.RefishOrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * pushType codes compared against the value carried in the notification extras.
     */
    private final int typeNone = 0;
    private final int typeRefishOrder = 14;
    private final int typeOrder = 2;
    private final int typeCancel = 5;
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Every branch below reads the extras bundle, so an intent without extras is dropped
        // before the action is checked.
        if (intent.getExtras() == null) {
            // every push the service delivers carries extras
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Bundle bundle = intent.getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Bundle bundle = intent.getExtras();
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(extras)) {
                // a notification without extras names no order
                return;
            }

            // A first, manual parse sets pushType and orderId field by field, posting the order
            // event as soon as an id is found.
            PushPayload payload = new PushPayload();
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // Extras that are not a JSON object, or a missing or non-integer pushType, throw
                // here, before orderId is read: that notification posts nothing.
                payload.setPushType(jsonObject.getInt("pushType"));
                // The OrderEvent is posted for any pushType once orderId is present and not JSON
                // null, before the pushType checks below.
                if (!jsonObject.isNull("orderId")) {
                    payload.setOrderId(jsonObject.getString("orderId"));
                    EventBus.getDefault().post(new OrderEvent(payload.getOrderId()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }


            // The extras are parsed again with Gson, replacing the hand-filled payload. This is
            // reached only if the manual parse did not throw, so Gson sees text already known to
            // be a JSON object.
            payload = GsonUtils.getInstance().fromJson(extras, PushPayload.class);
            if (payload.getPushType() == typeRefishOrder) {
                playRingtone();
                EventBus.getDefault().post(new RefishOrderEvent());
            } else if (payload.getPushType() == typeCancel) {
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Bundle bundle = intent.getExtras();
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // A JsonSyntaxException from malformed extras is caught and printed, and
                // handleOpenedPush is then not called.
                PushPayload pushPayload = GsonUtils.getInstance().fromJson(extras, PushPayload.class);
                handleOpenedPush(context, pushPayload);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }


    }

    private void playRingtone() {
        // The URI points at the raw new_order resource inside the app package by its resource id.
        // Playback is skipped when no Ringtone can be made for it.
        Uri notification = Uri.parse("android.resource://com.valletia.professor/" + R.raw.new_order);
        Ringtone rt = RingtoneManager.getRingtone(MyApplication.getInstance(), notification);
        if (rt != null) {
            rt.play();
        }
    }


    private void handleOpenedPush(Context context, PushPayload pushPayload) {
    }


    /**
     * The field names match the extras keys pushType and orderId, which lets Gson fill them
     * directly.
     */
    private class PushPayload {
        private int pushType;
        private String orderId;

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
