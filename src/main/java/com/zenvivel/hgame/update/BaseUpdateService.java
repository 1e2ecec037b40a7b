/*
 * Downloads an update APK on a background HandlerThread and tells subclasses about progress and
 * the result. onStartCommand turns each start request that has a URL into a message carrying the
 * URL and a fixed save path. ServiceHandler runs that message on the worker thread: it streams the
 * body to a ".tmp" file, renames the file to the target, calls onDownloadEnd with the file or
 * null, and then stops the service. onUpdateProgress is called from the same thread during the
 * copy.
 */
package com.zenvivel.hgame.update;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.zenvivel.hgame.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * 
 * 更新基类，实现更新提示
 * 
 */

public abstract class BaseUpdateService extends Service {

    /** the url from which to download the update apk */
    public static final String ARGS_URL_STRING = "url_string";
    /** the path to which to save the update apk */
    public static final String ARGS_SAVE_PATH = "save_path";

    /** A looper needed for the service handler */
    private Looper mServiceLooper;
    /** The handler */
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // createNotification runs before the worker thread exists, so a subclass can set up
        // whatever its progress and end callbacks use.
        createNotification();
        // One looper thread means queued downloads run one after another, never in parallel.
        HandlerThread thread = new HandlerThread("Update", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * 创建Notification
     */
    protected abstract void createNotification();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of this sticky service can deliver a null intent; that case queues nothing.
        if (intent != null) {
            String strUrl = intent.getStringExtra("updateurl");
            // A job is queued only when the URL is non-empty and the worker's flag shows no
            // download running. The save path is always the same file under the app's local root.
            if (strUrl != null && strUrl.length() > 0 && !mServiceHandler.isDownloading()) {
                String strSavePath =
                        Config.getLocalPathRoot(getApplicationContext()) + "stronghgame.apk";
                Message msg = mServiceHandler.obtainMessage();
                msg.arg1 = startId;
                Bundle extras = new Bundle();
                extras.putString(ARGS_URL_STRING, strUrl);
                extras.putString(ARGS_SAVE_PATH, strSavePath);
                msg.setData(extras);
                mServiceHandler.sendMessage(msg);
            }

            // The flag is read again here, so a request that arrives while a download runs gets a
            // toast instead of a second job.
            if (mServiceHandler.isDownloading()) {
                Toast.makeText(this, "正在下载中，请稍后...", Toast.LENGTH_SHORT).show();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY; // 粘性启动
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this service's download thread once the requests already queued have run.
        mServiceLooper.quitSafely();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    /**
     * 实现下载的 Handler
     */
    private final class ServiceHandler extends Handler {

        /**
         * Volatile because the worker thread writes it and the main thread reads it in
         * onStartCommand.
         */
        private volatile boolean isDownloading;

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler holds the monitor because wait requires it, then pauses up to one second
            // before downloading. The loop condition is checked again only after the download
            // returns, so a download that ends past the deadline runs once.
            long endTime = System.currentTimeMillis() + 1 * 1000;
            while (System.currentTimeMillis() < endTime) {
                synchronized (this) {
                    try {
                        wait(endTime - System.currentTimeMillis());
                    } catch (Exception ignored) {
                    }

                    Bundle extras = msg.getData();
                    String strUrl = extras.getString(ARGS_URL_STRING);
                    String strSavePath = extras.getString(ARGS_SAVE_PATH);

                    // The flag is true only for the span of startDownload; onDownloadEnd runs
                    // after it is cleared.
                    isDownloading = true;
                    File downloadedFile = startDownload(strUrl, strSavePath);
                    isDownloading = false;

                    onDownloadEnd(downloadedFile);

                    // stopSelf with no start id ends the service as soon as this job finishes.
                    BaseUpdateService.this.stopSelf();
                }
            }
        }

        public boolean isDownloading() {
            return isDownloading;
        }
    }

    /**
     * Called when the process completes
     * 
     * @param downloadedFile
     *            the result of the process or null if it failed
     */
    protected abstract void onDownloadEnd(File downloadedFile);

    /**
     * Called when the progress of download change
     * 
     * @param progress
     *            the downloaded percentage
     */
    protected abstract void onUpdateProgress(int progress);

    /**
     * Returns the saved file, or null for an empty URL, a non-200 reply or an IOException.
     */
    private File startDownload(String remoteUrlString, String savePath) {
        File targetFile = null;
        if (!remoteUrlString.equals("")) {

            InputStream in = null;
            FileOutputStream out = null;
            try {
                targetFile = new File(savePath);
                // The old file is removed so the rename can use the path. Partial data exists only
                // in the ".tmp" file, so the target name never points at a half-written APK.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                // 先下载到临时文件，完成后再重命名
                File file = new File(savePath + ".tmp");
                out = new FileOutputStream(file);

                HttpParams httpParams = new BasicHttpParams();
                httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpClient client = new DefaultHttpClient(httpParams);
                HttpGet httpGet = new HttpGet(remoteUrlString);
                HttpResponse response = client.execute(httpGet);
                // A missing or non-200 response returns null here; the finally block still closes
                // the output stream.
                if (response == null
                        || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return null;
                }
                in = response.getEntity().getContent();
                int nRead;
                byte[] buffer = new byte[4096];
                int totalLength = 0;
                int lengthOfFile = (int) response.getEntity().getContentLength();
                int percentage = 0;
                int tempPercentage = 0; // 临时存储百分比，用于更新进度
                while ((nRead = in.read(buffer)) != -1) {
                    tempPercentage = percentage;
                    totalLength += nRead;

                    // The product is computed as long so large files don't overflow int. Example:
                    // with 3,000,000 of 10,000,000 bytes read, the result is 3,000,000,000 /
                    // 10,000,000 = 30.
                    percentage = (int) (((long) totalLength * 100) / lengthOfFile);

                    // A value is reported only when it is even and higher than the previous
                    // chunk's value. If one chunk jumps from 29 to 31, nothing is reported until a
                    // later even value.
                    if (percentage % 2 == 0 && percentage > tempPercentage) {
                        onUpdateProgress(percentage);
                    }
                    out.write(buffer, 0, nRead);
                }
                // The target name appears only after the whole body has been written.
                file.renameTo(targetFile);
            } catch (IOException e) {
                e.printStackTrace();
                // Nulling the result makes onDownloadEnd treat an I/O failure as a failed
                // download.
                targetFile = null;
            } finally {
                try {
                    if (out != null)
                        out.close();
                    if (in != null)
                        in.close();
                } catch (IOException ignored) {

                }
            }
        }

        return targetFile;
    }
}
