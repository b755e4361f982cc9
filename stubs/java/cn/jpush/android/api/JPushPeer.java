// Stand-in for the JPush service's side: fetches the pushes queued for this device's alias from
// the app's backend and delivers each to the app's receiver as the JPush service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class JPushPeer {

    /** The backend's queue of pushes; its host resolves like every host the app names. */
    public static String queueUrl = "http://api.vendor.example/app/push/pending?alias=";

    /** Delivers what is queued for the alias set last; returns how many pushes arrived. */
    public static int deliverPending(Context context) throws Exception {
        if (JPushInterface.alias == null || JPushInterface.alias.isEmpty()) {
            return 0;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(queueUrl
                + URLEncoder.encode(JPushInterface.alias, "UTF-8")).openConnection();
        JsonObject answer;
        try {
            answer = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
        int count = 0;
        for (JsonElement e : answer.getAsJsonArray("pushes")) {
            JsonObject push = e.getAsJsonObject();
            Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .setPackage(context.getPackageName())
                    .addCategory(context.getPackageName())
                    .putExtra(JPushInterface.EXTRA_TITLE, push.get("title").getAsString())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, push.get("alert").getAsString())
                    .putExtra(JPushInterface.EXTRA_EXTRA, push.get("extras").toString());
            context.sendBroadcast(intent);
            count++;
        }
        return count;
    }
}
