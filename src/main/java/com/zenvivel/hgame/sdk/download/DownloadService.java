/*
 * Runs each download on IntentService's worker thread, one intent at a time. onHandleIntent builds
 * the target file from the path and name extras and streams the URL into it. On an IOException it
 * deletes the partial file and marks the download as failed. In either case it then writes the
 * URL, the file path and the status to the SDK preferences, so the outcome can be read after the
 * service stops.
 */
package com.zenvivel.hgame.sdk.download;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zenvivel.hgame.sdk.config.HGamePreferences;
import com.zenvivel.hgame.sdk.plugin.HGameMCPlugin;
import com.zenvivel.hgame.sdk.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a micro-client apk (extras intent_url, intent_path, intent_name), then records its
 * URL, local file and status ("success" or "fail").
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra("intent_url");
		File file = new File(intent.getStringExtra("intent_path"), intent.getStringExtra("intent_name"));
		// Success is assumed at first; only an IOException from download changes it to fail.
		String status = HGameMCPlugin.MC_DOWNLOAD_STATUS_SUCCESS;
		try {
			download(url, file);
		} catch (IOException e) {
			Log.e("DownloadService", url, e);
			file.delete();
			status = HGameMCPlugin.MC_DOWNLOAD_STATUS_FAIL;
		}
		// commit writes synchronously, so the three values are stored before this intent finishes.
		HGamePreferences.initialize(this).edit()
				.putString(Const.UPDATE_MC_URL, url)
				.putString(Const.UPDATE_MC_DOWNLOAD_LOCAL_FILE, file.getPath())
				.putString(Const.UPDATE_MC_DOWNLOAD_STATUS, status)
				.commit();
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200, such as 206 or 404, counts as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// The result of mkdirs is not checked; a folder that cannot be made shows up as an
			// IOException when FileOutputStream opens the file.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			// Runs on every path, including after the non-200 throw.
			connection.disconnect();
		}
	}
}
