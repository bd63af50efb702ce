/*
 * Installs the new package described by the stored Migration, or downloads it first. onCreate maps
 * the APK URL to a file in DownloadPaths.APK_DIR. If a file the package manager can parse is
 * already there, it is installed at once and the activity finishes; otherwise UpgradeManager
 * starts a download to that path. Upgrade and download listeners, both built with this activity,
 * are registered with UpgradeManager only between onResume and onPause. The progress dialog is
 * updated or closed through updateProgress, cancelUpgrade and dismissAndFinish.
 */
package com.solvanor.ui.migration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvanor.R;
import com.solvanor.net.bean.Migration;
import com.solvanor.service.AppSettingsManager;
import com.solvanor.service.DownloadListener;
import com.solvanor.service.UpgradeListener;
import com.solvanor.service.UpgradeManager;
import com.solvanor.ui.widget.CustomProgressDialog;
import com.solvanor.util.DownloadPaths;
import com.solvanor.util.PageStatistics;

import java.io.File;

/**
 * 获取更新包进度
 */
public class MigrateDialogActivity extends Activity {
    /**
     * Null until showProgressDialog runs; updateProgress and dismissAndFinish both check for that.
     */
    CustomProgressDialog progressDialog;

    private UpgradeListener upgradeListener = new MigrateUpgradeListener(this);

    private DownloadListener downloadListener = new MigrateDownloadListener(this);

    private void registerListeners() {
        UpgradeManager.getInstance(this).setUpgradeListener(upgradeListener);
        UpgradeManager.getInstance(this).setDownloadListener(downloadListener);
    }

    void updateProgress(int total, int completed) {
        // Updates are dropped unless the dialog exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (total == -1) {// Total size unknown: show an indeterminate progress
                progressDialog.setIndeterminate(true);
                progressDialog.setMax(completed);
            } else if (progressDialog.isIndeterminate()) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(getResources().getString(R.string.upgrade_title_downloading));
                progressDialog.setMax(total);
            }
            progressDialog.setProgress(completed);
        }
    }

    private void handleMigration(Migration migration) {
        String filePath = getApkPath(migration);
        // An empty path means the URL held no slash, so there is no file to save to; a toast is
        // shown and nothing is downloaded.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(this, "出错了，请到官网www.readerapp.example下载最新版", Toast.LENGTH_LONG).show();
            return;
        }
        // A file that is missing or not a parseable package is downloaded to the same path.
        if (!isApkValid(filePath)) {
            downloadApk(migration.getApkUrl(), filePath);
        } else {
            UpgradeManager.getInstance(this).installApk(filePath);
            finish();
        }
    }

    private void downloadApk(String url, String filePath) {
        UpgradeManager.getInstance(this).download(url, filePath);
    }

    private boolean isApkValid(String filePath) {
        File f = new File(filePath);
        // getPackageArchiveInfo returns null for a file that isn't a readable APK, so existence
        // alone doesn't count as valid.
        return f.exists() && (getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES) != null);
    }

    private String getApkPath(Migration migration) {
        String apkUrl = migration.getApkUrl();
        String apkPath = "";
        if (apkUrl.contains("/")) {
            // Takes the text after the last slash as the file name, so a URL ending in /app.apk
            // maps to APK_DIR + "app.apk".
            String downloadFileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1, apkUrl.length());
            apkPath = DownloadPaths.APK_DIR + downloadFileName;
        }
        return apkPath;
    }

    private void unregisterListeners() {
        UpgradeManager.getInstance(this).setUpgradeListener(null);
        UpgradeManager.getInstance(this).setDownloadListener(null);
    }

    final void cancelUpgrade() {
        UpgradeManager.getInstance(this).cancel();
    }

    final void showProgressDialog() {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setStyle(CustomProgressDialog.STYLE_HORIZONTAL);
        // The dialog starts indeterminate with the connecting message until updateProgress reports
        // a known total.
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("正在更新");
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setMessage(getResources().getString(R.string.upgrade_title_connecting));
        progressDialog.setCancelable(false);
        progressDialog.setCancelListener(new DialogCancelListener(this));
        progressDialog.setButton("停止", new StopClickListener(this));
        progressDialog.show();
    }

    final void dismissAndFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Migration migration = AppSettingsManager.getInstance().getMigration();
        setTheme(R.style.Transparent);
        handleMigration(migration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        unregisterListeners();
    }

    @Override
    protected void onResume() {
        // Listeners are set on every resume and cleared on pause, so callbacks reach only a
        // visible activity.
        super.onResume();
        PageStatistics.onResume(this);
        registerListeners();
    }

}
