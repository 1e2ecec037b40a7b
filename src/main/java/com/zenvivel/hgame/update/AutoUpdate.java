/*
 * Decides how to apply an update whose download URL is given: it either opens an APK already saved
 * in local storage or asks UpdateService to fetch a fresh one. The choice compares the
 * "version_code" preference, which UpdateService writes after a good download, with the running
 * app's version. It also checks that the saved APK carries this app's package name and signing
 * certificates.
 */
package com.zenvivel.hgame.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvivel.hgame.Config;
import com.zenvivel.hgame.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.Arrays;

/**
 * 自动更新
 */
public class AutoUpdate {

    private Context mContext;
    private Handler mUpdateHandler;

    public AutoUpdate(Context context, Handler updatehandler) {
        mContext = context;
        mUpdateHandler = updatehandler;
    }

    /**
     * A null or empty URL does nothing. Worked cases: a stored 0 means nothing was saved yet, so
     * it downloads. Stored 5 with running 5 reuses the saved APK if the file exists and matches,
     * and downloads otherwise. Stored 5 with running 6 downloads, because the file was recorded
     * under an earlier running version.
     */
    public void autoUpdate(String updateDescString, String updateString, boolean forceUpdate) {
        if (!TextUtils.isEmpty(updateString)) {
            SharedPreferences sPreferences = SharedPreferencesHelper.getSharedPreferences(mContext,
                    SharedPreferencesHelper.getUserInfoPreName(), Context.MODE_PRIVATE);
            // 查看更新成功后存储的本地版本号
            int lastVersion = sPreferences.getInt("version_code", 0);
            // 如果获取版本号为0，则需要联网更新
            if (lastVersion == 0) {
                updateNetWork(updateDescString, updateString, forceUpdate);
            } else if (lastVersion >= UpdateUtils.getApplicationVersion(mContext)) {
                String path = Config.getLocalPathRoot(mContext) + "stronghgame.apk";
                File file = new File(path);
                if (file.exists() && matchesInstalledPackage(file)) {
                    updateNative(file, forceUpdate);
                } else {
                    updateNetWork(updateDescString, updateString, forceUpdate);
                }
            } else {
                updateNetWork(updateDescString, updateString, forceUpdate);
            }

        }

    }

    /**
     * True only when the archive parses, names this same package, and has a non-empty signature
     * array equal element by element, in order, to the installed app's. A parse failure or a
     * missing installed package gives false.
     */
    private boolean matchesInstalledPackage(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive.signatures != null && installed.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本地更新
     */
    private void updateNative(File file, boolean forceUpdate) {
        // Hands the saved file to the system package installer. FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an Activity.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(install);
    }

    private void updateNetWork(String updateDescString, String updateString, boolean forceUpdate) {
        // Only the URL is passed on, under the "updateurl" key that
        // BaseUpdateService.onStartCommand reads.
        Intent updateIntent = new Intent(mContext, UpdateService.class);
        updateIntent.putExtra("updateurl", updateString);
        mContext.startService(updateIntent);

    }
}
