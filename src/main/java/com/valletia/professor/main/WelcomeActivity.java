/*
 * Shows the splash layout and, on each resume, asks the server for the latest app version before
 * moving on to the guide pages. A matching version, a failed check or declining an optional update
 * all go to GuideActivity. A different version shows a non-cancelable dialog: its first button
 * opens the app's store page, and its second exits for a forced update or goes on otherwise. Two
 * quick back presses end the process.
 */
package com.valletia.professor.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.blankj.utilcode.util.AppUtils;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.common.config.AppExit;
import com.valletia.professor.common.prefs.GuidePrefs;
import com.valletia.professor.login.bean.AppVersion;
import com.valletia.professor.login.bean.RespAppVersion;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;

public class WelcomeActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit hint.
     */
    private long lastBackPressTime = 0;

    static {
        // Loads the native library when the class is first initialised; if the library cannot be
        // found, an UnsatisfiedLinkError stops the class from loading.
        System.loadLibrary("ApkPatchLibrary");
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);

        // A launch that only brought an existing task to the front finishes this splash instead of
        // showing it again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * 检查版本更新
     */
    private void checkVersion() {

        ApiClient.checkUpdate(context, new ResponseCallback<RespAppVersion>(RespAppVersion.class, false) {
            @Override
            protected void onBizSuccess(RespAppVersion data) {
                final AppVersion version = data.getAppVersion();
                // An answer naming the installed version goes on as if there were no update.
                if (DeviceUtils.getVersionName().equals(version.getLastestVersion())) {
                    goToGuide();
                    return;
                }
                // The two UserCache fields record that an update exists and whether it must be
                // installed; the dialog's second button reads the second field.
                UserCache.hasNewVersion = true;
                UserCache.updateInstall = version.getUpdateInstall();
                // The empty-string prefix turns a null update log into the text "null" instead of
                // passing null.
                StyledDialog.buildIosAlert("升级提示", "" + version.getUpdateLog(), new MyDialogListener() {
                    @Override
                    public void onFirst() {
                        openMarket();
                    }
                    @Override
                    public void onSecond() {
                        if (UserCache.updateInstall) {
                            ToastUtils2.show("请更新后使用");
                            AppExit.getInstance().exit();
                        } else {
                            // "later" on an optional update goes on as if there were none
                            goToGuide();
                        }

                    }
                }).setCancelable(false, false).show();
            }
            @Override
            protected void onBizFailure(RespAppVersion data) {
                // A failed check does not block start-up: the guide opens before the base failure
                // handling runs.
                goToGuide();
                super.onBizFailure(data);
            }
            public void openMarket(){
                // Without an app that handles market links, startActivity throws
                // ActivityNotFoundException, which is only printed.
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    WelcomeActivity.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void setupToolbar() {
        hideToolbar();
    }

    /**
     * Starts the guide, marks it as shown in GuidePrefs, and finishes this activity so back does
     * not return here.
     */
    private void goToGuide(){
        startActivity(new Intent(this, GuideActivity.class));
        GuidePrefs.setGuideShown(true);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same two-press rule as the main screen, with a 2000 ms window, but here the second
            // press calls System.exit(0) directly.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils2.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the store page asks again.
        checkVersion();
    }
}
