package com.zenvivel.hgame.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.zenvivel.hgame.MainActivity;
import com.zenvivel.hgame.ttzq.R;
import com.zenvivel.hgame.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.Arrays;

/**
 * Shows update downloads as notifications and, on success, starts installation. Progress updates
 * replace one ongoing notification, with tag "downloading" and id 2. When the download ends, that
 * notification is removed. A valid APK then gets a tappable install notification, records the
 * running version under "version_code" for AutoUpdate, and opens the installer. Any other result
 * posts an error notification instead.
 */
public class UpdateService extends BaseUpdateService {

    public static final int ID = 1;

    /**
     * Obtained in createNotification, before any download starts, and used by both callbacks.
     */
    private NotificationManager mNotificationManager;

    @Override
    protected void createNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onDownloadEnd(File downloadedFile) {
        // The download is over either way, so its ongoing progress notification goes.
        mNotificationManager.cancel("downloading", 2);
        // The saved path ends in ".apk", so a finished download passes the name test. If the
        // rename failed, no file exists at that path, the archive cannot be parsed, and the
        // package check returns false.
        if (downloadedFile != null && downloadedFile.toString().endsWith("apk")
                && matchesInstalledPackage(downloadedFile)) {
            // Notification for the finished download
            Builder builder =
                    new Builder(this) //
                            .setSmallIcon(R.drawable.logo) //
                            .setContentTitle(getString(R.string.app_name)) //
                            .setContentText("下载已完成，请点击安装"); //
            // Create the intent that should be launched when the
            // user clicks the notification
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(downloadedFile),
                    "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity( //
                    this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent); // set on the builder
            builder.setAutoCancel(true);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setTicker("传奇世界H5");
            // update current notification
            mNotificationManager.notify(ID, builder.build());

            // 下载完成后存储当前版本号
            SharedPreferences sPreferences = SharedPreferencesHelper.getSharedPreferences(this,
                    SharedPreferencesHelper.getUserInfoPreName(), Context.MODE_PRIVATE);
            // Stores the running app's version. AutoUpdate then reuses this file while that
            // version still runs, and downloads again once the running version is higher than the
            // stored one.
            sPreferences.edit().putInt("version_code", UpdateUtils.getApplicationVersion(this))
                    .commit();

            // Besides the notification, the installer opens at once through the intent UpdateUtils
            // builds for the file.
            startActivity(UpdateUtils.getInstallIntent(downloadedFile));
        } else {
            // Failure notice posted under tag "downloaded" and id 0, so it replaces neither the
            // install notice nor the progress notice.
            Builder builder =
                    new Builder(this) //
                            .setSmallIcon(R.drawable.ic_launcher) //
                            .setContentTitle(getString(R.string.app_name)) //
                            .setContentText("网络发生错误，已经取消下载,请重新下载"); //
            builder.setAutoCancel(true);
            mNotificationManager.notify("downloaded", 0, builder.build());
        }

    }

    @Override
    protected void onUpdateProgress(int progress) {
        // A new builder is made on every call. Because the tag and id are always the same, each
        // notify replaces the previous progress notification.
        Builder builder = getOngoingNotificationBuilder();
        Log.e("Notification", "progress:" + progress);
        // A negative value posts the notification without a progress bar.
        if (progress >= 0) {
            // Request the progress bar to show in the ticker as well
            // as the "expanded" view in the notification drawer.
            builder.setProgress(100, progress, false);
        }
        mNotificationManager.notify("downloading", 2, builder.build());
    }

    /**
     * Same check as AutoUpdate's: the package name must match, and the signature arrays must be
     * non-empty and equal in order. Any failure gives false.
     */
    private boolean matchesInstalledPackage(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive.signatures != null && installed.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Builder getOngoingNotificationBuilder() {
        Builder builder =
                new Builder(this) //
                        .setSmallIcon(R.drawable.logo) //
                        .setContentTitle(getString(R.string.app_name)) //
                        .setContentText("正在下载新版本"); //
        // Tapping the progress notice brings MainActivity's launcher task forward rather than
        // stacking a new copy.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setComponent(new ComponentName(getPackageName(),
                MainActivity.class.getName()));
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        builder.setContentIntent(PendingIntent.getActivity( //
                this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Ongoing keeps the notice from being swiped away. Alerting only once and a fixed "when"
        // of 0 keep the repeated progress updates silent and in a stable position.
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setWhen(0);
        return builder;
    }

}
