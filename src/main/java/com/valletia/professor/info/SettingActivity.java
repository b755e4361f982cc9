/*
 * Runs the settings screen: it links to the video test, password change and consultation price
 * screens, shows the app version, checks for an update on demand and logs out. onCreate inflates
 * the layout, looks the views up and then binds the clicks, which onClick routes by view id.
 * Logout clears the login flag, runs the user logout and then the IM logout, whose callback resets
 * chat state. The update check asks the server for the latest version. When that differs from the
 * installed one, it records this in UserCache and shows an upgrade alert that can open the app
 * market or, for a forced update, close the app.
 */
package com.valletia.professor.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.common.config.AppExit;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.login.bean.AppVersion;
import com.valletia.professor.login.bean.RespAppVersion;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.user.UserHelper;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView videoTestText;
    private TextView updatePasswordText;
    private TextView exitText;
    private TextView versionText;

    private TextView setTimeText;

    private LinearLayout updateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText("设置");
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        videoTestText = (TextView) findViewById(R.id.video_test_text);
        updatePasswordText = (TextView) findViewById(R.id.update_password_text);
        versionText = (TextView) findViewById(R.id.fragment_versions_unm);
        setTimeText = (TextView) findViewById(R.id.mTvSetTime);
        updateLayout = (LinearLayout) findViewById(R.id.fragment_versions_updata);
        // The password row is hidden, though bindClickListeners still attaches its listener.
        updatePasswordText.setVisibility(View.GONE);
        // Compares the version saved in UpdateInfoCache by the update screen with the installed
        // one; the hasNewVersion check below then sets the label's final text and color either
        // way.
        if (!TextUtils.isEmpty(UpdateInfoCache.getCachedAppVersion().getLastestVersion()) && !UpdateInfoCache.getCachedAppVersion().getLastestVersion().equals(DeviceUtils.getVersionName())) {
            versionText.setText("发现新版本");
        }
        exitText = (TextView) findViewById(R.id.exit_text);
        // The exit row only shows for a logged-in user.
        if (!UserCache.getLoginFlag()) {
            exitText.setVisibility(View.GONE);
        }

        // This row gets its listener here rather than in bindClickListeners; onCreate runs both,
        // so all five rows are bound once the screen is up.
        setTimeText.setOnClickListener(this);

        // hasNewVersion is a static flag that checkForUpdate sets to true; when set, the label
        // turns red, otherwise it shows "v " plus the installed version name.
        if (UserCache.hasNewVersion) {
            versionText.setText("发现新版本");
            versionText.setTextColor(getResources().getColor(R.color.color_red_badge));
        } else {
            versionText.setTextColor(getResources().getColor(R.color.color_black_666));
            versionText.setText("v " + AppUtils.getAppVersionName());
        }


    }

    private void bindClickListeners() {
        exitText.setOnClickListener(this);
        videoTestText.setOnClickListener(this);
        updatePasswordText.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_password_text:
                Intent alertIntent = new Intent(this, AlterPasswordActivity.class);
                startActivity(alertIntent);
                break;

            case R.id.exit_text:
                // The first label is the button that calls onConfirm (BaseActivity's dialog), and
                // onConfirm logs out, so that button is "确定".
                showConfirmDialog("退出提示", "请问是否确定退出?", "确定", "取消", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The local login flag is cleared before the IM logout starts, so it stays
                        // false whatever that call returns.
                        UserCache.setLoginFlag(false);
                        UserHelper.logout(SettingActivity.this);
                        // The first argument asks the IM SDK to also unbind the device push token.
                        // The session reset below runs whether or not this call succeeds.
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                ChatLauncher.reset();
                                ChatSessionHelper.setActive(false);
                                MyApplication.userAvatarUrl = "";
                            }

                            @Override
                            public void onError(int code, String error) {
                                // On failure, logs out again without unbinding and without a
                                // callback, then runs the chat and avatar reset steps of onSuccess.
                                EMClient.getInstance().logout(false, null);
                                onSuccess();
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.video_test_text:
                Intent testVideo = new Intent(this, VideoTestActivity.class);
                startActivity(testVideo);
                break;
            // The version row always queries the server afresh rather than reading the cached
            // version.
            case R.id.fragment_versions_updata:
                checkForUpdate();
                break;

            case R.id.mTvSetTime:
                Intent setTimeIntent = new Intent(this,SetAppTimeAndAmountActivity.class);
                startActivity(setTimeIntent);
                break;
        }
    }

    /**
     * A successful response naming a version other than the installed one sets hasNewVersion and
     * shows the upgrade dialog; one naming the installed version changes nothing.
     */
    private void checkForUpdate() {
        ApiClient.checkUpdate(context, new ResponseCallback<RespAppVersion>(RespAppVersion.class, false) {
            @Override
            protected void onBizSuccess(RespAppVersion respAppVersion) {
                AppVersion newVersion = respAppVersion.getAppVersion();
                if (DeviceUtils.getVersionName().equals(newVersion.getLastestVersion())) {
                    return;
                }
                UserCache.hasNewVersion = true;

                // updateInstall marks a forced update; onSecond reads it to decide whether leaving
                // the alert also exits the app.
                UserCache.updateInstall = newVersion.getUpdateInstall();

                // setCancelable(false, false) keeps the alert from being cancelled, so the user
                // leaves it through a button. The first button opens the market. The second exits
                // only when updateInstall is set and otherwise does nothing more.
                StyledDialog.buildIosAlert("升级提示", "" + newVersion.getUpdateLog(), new MyDialogListener() {
                    @Override
                    public void onFirst() {
                        openMarket();
                    }

                    @Override
                    public void onSecond() {
                        if (UserCache.updateInstall) {
                            ToastUtils2.show("请更新后使用");
                            AppExit.getInstance().exit();
                        }
                    }
                }).setCancelable(false, false).show();
            }

            public void openMarket() {
                // A market: URI for this app's own package id. On a device with no app that
                // handles it, startActivity throws ActivityNotFoundException, which is caught and
                // only printed.
                Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    SettingActivity.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
