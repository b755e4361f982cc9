// Stand-in for Grantor's PermissionsUtil: checks with ContextCompat, asks through PermissionActivity.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {
    private static final Map<String, PermissionListener> LISTENERS = new HashMap<>();

    /** The dialog shown after a refusal: its ensure button opens the app's settings. */
    public static class TipInfo implements Serializable {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        requestPermission(context, listener, permissions, true, null);
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (listener == null) return;
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        LISTENERS.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.KEY, key)
                .putExtra(PermissionActivity.PERMISSIONS, permissions)
                .putExtra(PermissionActivity.SHOW_TIP, showTip)
                .putExtra(PermissionActivity.TIP, tip != null ? tip
                        : new TipInfo("提示", "当前应用缺少必要权限，请在设置中打开所需权限。", "取消", "设置"));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static PermissionListener takeListener(String key) {
        return LISTENERS.remove(key);
    }
}
