// Stand-in for Grantor's PermissionActivity: a transparent Activity that asks for the permissions and answers the listener.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String KEY = "key";
    static final String PERMISSIONS = "permissions";
    static final String SHOW_TIP = "showTip";
    static final String TIP = "tip";
    private static final int REQUEST_PERMISSIONS = 64;
    private static final int REQUEST_SETTINGS = 65;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(PERMISSIONS);
        if (permissions == null) permissions = new String[0];
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        if (requestCode != REQUEST_PERMISSIONS) return;
        if (PermissionsUtil.hasPermission(this, permissions)) {
            answer(true);
        } else if (getIntent().getBooleanExtra(SHOW_TIP, false)) {
            showTip((PermissionsUtil.TipInfo) getIntent().getSerializableExtra(TIP));
        } else {
            answer(false);
        }
    }

    private void showTip(PermissionsUtil.TipInfo tip) {
        new AlertDialog.Builder(this)
                .setTitle(tip.title)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton(tip.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setPositiveButton(tip.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        try {
                            startActivityForResult(intent, REQUEST_SETTINGS);
                        } catch (RuntimeException e) {
                            answer(false);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) answer(PermissionsUtil.hasPermission(this, permissions));
    }

    private void answer(boolean granted) {
        PermissionListener listener = PermissionsUtil.takeListener(getIntent().getStringExtra(KEY));
        if (listener != null) {
            if (granted) {
                listener.permissionGranted(permissions);
            } else {
                List<String> denied = new ArrayList<>();
                for (String p : permissions) {
                    if (!PermissionsUtil.hasPermission(this, p)) denied.add(p);
                }
                listener.permissionDenied(denied.toArray(new String[0]));
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
