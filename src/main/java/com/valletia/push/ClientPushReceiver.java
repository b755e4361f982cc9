/*
 * Receives push broadcasts and branches on the integer action extra. Message payloads are decoded
 * from bytes into a PushBean via Gson. A client id broadcast is stored through ConfigCache, and
 * one further action is only logged. For a decoded payload, appCmd selects a command; only toVideo
 * acts, starting MainActivity in a new task when DeviceUtil reports the running activity as sent
 * to the background.
 */
package com.valletia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.LogUtil;
import com.valletia.professor.MyApplication;
import com.valletia.professor.main.MainActivity;
import com.valletia.push.bean.PushBean;
import com.valletia.push.tool.ConfigCache;

/**
 * 自定义SDK开发者接收个推消息的类，继承BroadcastReceiver
 */
public class ClientPushReceiver extends BroadcastReceiver {
    private final static String TAG = "ClientPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no action, so it is ignored.
        if (bundle == null) {
            return;
        }
        String clientid;
        // Bundle.getInt yields 0 when the action key is missing, which falls through to the
        // default branch.
        switch (bundle.getInt("action")) {

            // 获取透传数据
            case 10001:
                LogUtil.e("RENJIE", "=====GET_MSG_DATA=====");
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Bytes are turned into text with the platform default charset before being
                    // parsed as JSON.
                    String data = new String(payload);
                    LogUtil.e("RENJIE", "=====data=====" + data);

                    // Gson returns null for empty input, which the null check below covers; a
                    // payload that is not JSON leaves it null as well.
                    PushBean bean = null;
                    try {
                        bean = GsonUtils.getInstance().fromJson(data, PushBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        String appCmd = bean.getAppCmd();
                        // Commands are matched exactly and case-sensitively; the logout,
                        // toOrderList and toOrderView branches have no statements.
                        if (appCmd.equals("logout")) {//注销
                        } else if (appCmd.equals("toOrderList")) {//跳转到预约户库列表

                        } else if (appCmd.equals("toVideo")) {//发起视频邀请
                            // 如果app进程还存活
                            if (DeviceUtil.isApplicationBroughtToBackground(MyApplication.getRunningActivity())) {
                                Log.i("NotificationReceiver", "the app process is alive");

                                // Started from the receiver's context (a new task): with no
                                // screen left there is no running activity to start it from.
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                // The flag is required because a receiver's context is not an
                                // activity; starting an activity from such a context without it
                                // throws.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainIntent);
                            }

                        } else if (appCmd.equals("toOrderView")) {

                        }

                    }


                }
                break;

            // 获取ClientID(CID)并保存
            case 10002:
                clientid = bundle.getString("clientid");
                // Stored as received, so each later client id broadcast overwrites the saved
                // value.
                ConfigCache.setCid(clientid);
                break;

            case 10006:
                // Only logs the extras; nothing is stored or started for this action.
                LogUtil.e("RENJIE", "==" + intent.getExtras().toString());
                break;
            default:
                break;
        }
    }
}
