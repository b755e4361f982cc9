/*
 * Checks for a newer app version and installs it, preferring a full APK already on disk and
 * otherwise building one from a downloaded patch. checkVersion asks the server, or falls back to
 * the cached version when the request fails, and picks a state. updateState stores that state and
 * redraws the title, size, log, progress and button: 0 up to date, 1 ready to download, 2
 * downloading, 3 ready to install, 4 download error. In state 3 the button installs the APK, or
 * first runs PatchInstallTask, which checks the patch's MD5, merges it with the installed APK into
 * apkPath and checks the result's MD5. Installing also sets a one-second alarm whose broadcast
 * InstallReceiver turns into a launch of MainActivity.
 */
package com.valletia.professor.info;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletia.common.app.StoragePaths;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.FileMd5Utils;
import com.valletia.common.utils.PackageUtils;
import com.valletia.common.utils.PatchUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.login.bean.AppVersion;
import com.valletia.professor.login.bean.RespAppVersion;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateAppActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionNumView, titleView, sizeView, contentView, submitView, progressText;
    private ProgressBar progressBar;
    /**
     * Formats a size with exactly one decimal place, so 12 prints as "12.0".
     */
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Current screen state, 0 to 4 as handled by updateState; onClick only acts on 3 and 4.
     */
    private int state;

    /**
     * The version on offer: set from the server reply, or from UpdateInfoCache when the request
     * fails. The show and install methods read its size, log and MD5 values.
     */
    private AppVersion latestVersion;

    /**
     * Fixed file locations shared by the checks, deletes, patching and install, so a file left by
     * an earlier run is found again.
     */
    private String apkPath, patchPath;
    private final String packageName = "com.valletia.professor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        setTitleText("版本更新");
        // The update files are kept in the storage's file folder, named after the package.
        apkPath = StoragePaths.getFileDirectory() + packageName + ".apk";
        patchPath = StoragePaths.getFileDirectory() + packageName + ".patch";

        initViews();
        bindClickListeners();
        checkVersion();

    }


    private void initViews() {
        versionNumView = (TextView) findViewById(R.id.tv_versions_num);
        titleView = (TextView) findViewById(R.id.tv_package_title);
        sizeView = (TextView) findViewById(R.id.tv_package_size);
        contentView = (TextView) findViewById(R.id.tv_package_content);
        submitView = (TextView) findViewById(R.id.tv_update_submit);
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        progressText = (TextView) findViewById(R.id.tv_progress);
        versionNumView.setText("当前版本: " + DeviceUtils.getVersionName());
    }


    private void bindClickListeners() {
        submitView.setOnClickListener(this);
    }

    private void checkVersion() {

        ApiClient.checkUpdate(this, new ResponseCallback<RespAppVersion>(RespAppVersion.class) {
            @Override
            protected void onBizSuccess(RespAppVersion respAppVersion) {
                super.onBizSuccess(respAppVersion);
                latestVersion = respAppVersion.getAppVersion();
                // A reply counts as newer only when it has a non-empty version name that differs
                // from the installed one; any different name counts, even a lower one. Only then
                // is it cached for the settings screen and the disk checked for a download.
                if (latestVersion != null && !TextUtils.isEmpty(latestVersion.getLastestVersion()) && !latestVersion.getLastestVersion().equals(DeviceUtils.getVersionName())) {
                    UpdateInfoCache.saveAppVersion(latestVersion);
                    resolveState();
                } else {
                    // Clearing the cache also stops the settings screen from reporting a new
                    // version from it.
                    UpdateInfoCache.clearCache();
                    updateState(0);
                }
            }

            @Override
            protected void onBizFailure(RespAppVersion respAppVersion) {
                latestVersion = UpdateInfoCache.getCachedAppVersion();
                // On failure the cached version decides, and anything other than an empty client
                // version or the installed version goes through resolveState as if the server had
                // offered it.
                if (TextUtils.isEmpty(latestVersion.getClientVersion()) || latestVersion.getLastestVersion().equals(DeviceUtils.getVersionName())) {
                    updateState(0);
                } else {
                    resolveState();
                }
                super.onBizFailure(respAppVersion);
            }
        });

    }

    /**
     * Each state other than 0 redraws the version info first and then sets the progress and button
     * views; a value outside 0 to 4 is stored but changes no view.
     */
    public void updateState(int newState) {
        state = newState;
        switch (state) {
            case 0:
                showNewest();
                break;
            case 1:
                showNewVersionInfo();
                showReadyToDownload();
                break;
            case 2:
                showNewVersionInfo();
                showDownloading();
                break;
            case 3:
                showNewVersionInfo();
                showReadyToInstall();
                break;
            case 4:
                showNewVersionInfo();
                showDownloadError();
                break;
        }
    }


    private void resolveState() {
        File patchFile = new File(patchPath);
        File apkFile = new File(apkPath);
        // Either file is enough for state 3; onClick later chooses between them, trying the full
        // APK first.
        boolean hasDownloadFile = patchFile.exists() || apkFile.exists();
        if (hasDownloadFile) {
            updateState(3);
        } else {
            updateState(1);
        }
    }

    private void showNewest() {
        titleView.setText("当前版本是最新版");
        titleView.setTextColor(getResources().getColor(R.color.color_black_333));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.newest), null, null);
        sizeView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
    }

    private void showNewVersionInfo() {
        titleView.setText("检查到新版本" + latestVersion.getLastestVersion());
        titleView.setTextColor(getResources().getColor(R.color.color_red_normal));

        titleView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.rocket), null, null);
        // patchSize is a numeric string divided by 1000 to give MB, so "12500" shows "12.5MB"; a
        // non-numeric value makes Float.parseFloat throw.
        sizeView.setText("更新包容量: " + sizeFormat.format(Float.parseFloat(latestVersion.getPatchSize()) / 1000) + "MB");
        sizeView.setVisibility(View.VISIBLE);
        contentView.setText(latestVersion.getUpdateLog());
        contentView.setVisibility(View.VISIBLE);
    }

    private void showDownloading() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.GONE);
    }

    private void showReadyToDownload() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("立即更新");
    }

    private void showReadyToInstall() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("已下载, 立即安装");

    }

    private void showDownloadError() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("下载错误");
    }

    /**
     * A null message skips the dialog and goes straight to the downloading state. Confirming the
     * dialog first deletes both update files, so the next download starts from nothing.
     */
    private void showErrorDialog(String msg) {
        if (msg != null) {
            ConfirmDialog errorDialog = new ConfirmDialog();
            errorDialog.show("提示", msg, "取消", "下载", new ConfirmListener() {
                @Override
                public void onConfirm() {
                    deletePatchFile();
                    deleteApkFile();
                    updateState(2);
                }

                @Override
                public void onCancel() {

                }
            }, this);
        } else {
            updateState(2);
        }

    }

    /**
     * Returns true when there is no file to remove or the delete succeeded; the callers here
     * ignore the result.
     */
    private boolean deletePatchFile() {
        File oldPatch = new File(patchPath);
        if (oldPatch.exists()) {
            return oldPatch.delete();
        }
        return true;
    }

    private boolean deleteApkFile() {
        File oldApk = new File(apkPath);
        if (oldApk.exists()) {
            return oldApk.delete();
        }
        return true;
    }

    private void applyPatch() {
        File patchFile = new File(patchPath);

        // Patching needs the installed APK as its base, so it stops with a toast when the package
        // isn't found and asks for a fresh download when the patch file is missing.
        if (!PackageUtils.isPackageInstalled(this, "com.valletia.professor")) {
            ToastUtils2.show("未安装应用");
        } else if (!patchFile.exists()) {
            showErrorDialog("更新包安装失败, 请重新下载最新安装包");
        } else {
            new PatchInstallTask().execute();
        }
    }

    private class PatchInstallTask extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // 1: 成功; -1: 更新包校验失败; -2: 合成包校验失败; -3: 合成失败; -4: 旧安装包路径为空; -5: 未安装
        @Override
        protected Integer doInBackground(String... params) {
            int ret;
            // The installed check is repeated inside the task; its -5 result reaches
            // onPostExecute's default branch, which shows nothing.
            if (PackageUtils.getPackageInfo(UpdateAppActivity.this, "com.valletia.professor") == null) {
                ret = -5;
            } else {
                String oldPath = PackageUtils.getApkPath(UpdateAppActivity.this, "com.valletia.professor");
                File packageFile = new File(patchPath);
                if (TextUtils.isEmpty(oldPath)) {
                    ret = -4;
                } else if (!FileMd5Utils.checkFileMd5(packageFile, latestVersion.getPatchMd5())) {
                    ret = -1;
                } else if (PatchUtils.patch(oldPath, apkPath, patchPath) != 0) {
                    ret = -3;
                } else if (!FileMd5Utils.checkPathMd5(apkPath, latestVersion.getLastestMd5())) {
                    ret = -2;
                } else {
                    ret = 1;
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Each failure code from -1 to -4 leads to the same redownload dialog.
            switch (code) {
                case 1:
                    installApk();
                    break;
                case -1:
                    showErrorDialog("更新包安装失败, 请重新下载最新安装包");
                    break;
                case -2:
                    showErrorDialog("更新包安装失败, 请重新下载最新安装包");
                    break;
                case -3:
                    showErrorDialog("更新包安装失败, 请重新下载最新安装包");
                    break;
                case -4:
                    showErrorDialog("更新包安装失败, 请重新下载最新安装包");
                    break;
                default:
                    break;
            }
        }
    }

    private void installApk() {
        // The patch is deleted before the APK check, so if that check fails only the APK remains,
        // and a later tap in state 3 tries installApk again.
        deletePatchFile();
        if (!FileMd5Utils.checkPathMd5(apkPath, latestVersion.getLastestMd5())) {
            showErrorDialog("更新包安装失败, 请重新下载最新安装包");
        } else {
            Intent installComplete = new Intent(this, InstallReceiver.class);
            installComplete.setAction("install_and_start");
            // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier attempt, and
            // FLAG_IMMUTABLE stops fill-in changes when it is sent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, installComplete, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //一秒后发送广播, 重新启动应用
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm is set before the installer starts, so the relaunch broadcast is already
            // scheduled one second ahead when the installer takes over.
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 1000, pendingIntent);

            PackageUtils.installApk(this, apkPath);
        }
    }


    /**
     * Declared in the manifest: the alarm's broadcast reaches it after the installer has run.
     */
    public static class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action set by installApk triggers the launch; the comparison ignores case.
            if (intent.getAction().equalsIgnoreCase("install_and_start")) {
                Intent appIntent = new Intent(context, MainActivity.class);
                // A receiver's context is not an activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_submit:
                switch (state) {
                    case 3:
                        // A full APK on disk is installed directly; a patch is merged first only
                        // when there is no APK.
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            installApk();
                        } else {
                            applyPatch();
                        }
                        break;
                    case 4:
                        showErrorDialog("更新下载错误, 请重新下载安装包");
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
