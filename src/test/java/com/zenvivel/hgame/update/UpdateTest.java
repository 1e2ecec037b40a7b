/*
 * Tests the app update path. UpdateService downloads an apk from a LocalServer, checks it against
 * the installed package, and then either opens the package installer or posts an error
 * notification. AutoUpdate either reuses a cached apk that passes the check or starts a download.
 * trustArchive fakes the package manager so the file at apkPath looks like this package signed as
 * installed, which the checks need before any install. The service's results arrive
 * asynchronously, so tests poll with LocalServer.await.
 */
package com.zenvivel.hgame.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.zenvivel.hgame.Config;
import com.zenvivel.hgame.LocalServer;
import com.zenvivel.hgame.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The one fixed path the service downloads to and AutoUpdate looks at for a cached apk.
	 */
	private final String apkPath = Config.getLocalPathRoot(app) + UpdateUtils.UPDATE_APK_NAME;

	/**
	 * Records every progress value so the test can inspect the whole sequence. The list is static,
	 * so each test clears it before use. CopyOnWriteArrayList keeps adds made off the test thread
	 * visible to its reads.
	 */
	public static class RecordingUpdateService extends UpdateService {
		static final List<Integer> PROGRESS = new CopyOnWriteArrayList<>();

		@Override
		protected void onUpdateProgress(int progress) {
			PROGRESS.add(progress);
			super.onUpdateProgress(progress);
		}
	}

	/** Makes the file at path an apk of this package, signed as the installed one. */
	private void trustArchive(String path) {
		// The same signatures go on the installed package and on the archive info for path, so the
		// two compare as equal.
		Signature[] signatures = {new Signature("0a0b0c")};
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signatures;
		pm.setPackageArchiveInfo(path, archive);
	}

	/**
	 * Creates the service with the "updateurl" extra, starts it with flags 0 and start id 1, and
	 * returns the notification shadow for later checks.
	 */
	private ShadowNotificationManager startUpdate(String url) {
		Robolectric.buildService(RecordingUpdateService.class, new Intent().putExtra("updateurl", url))
				.create().startCommand(0, 1);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * A 30000-byte body served as the apk and made trusted. After the download, the service posts
	 * its completion notification under UpdateService.ID and stores version_code 1 in the
	 * user-info preferences. It then opens an ACTION_VIEW intent with the apk MIME type on
	 * apkPath.
	 */
	@Test
	public void verifiedDownloadPostsCompletionAndOpensInstaller() throws Exception {
		try (LocalServer server = new LocalServer()) {
			trustArchive(apkPath);
			RecordingUpdateService.PROGRESS.clear();
			ShadowNotificationManager notifications = startUpdate(server.reply("/app.apk", 200, new byte[30000]));
			LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

			assertTrue(notifications.getNotification(null, UpdateService.ID) != null);
			assertEquals(1, SharedPreferencesHelper.getSharedPreferences(app,
					SharedPreferencesHelper.getUserInfoPreName(), 0).getInt("version_code", 0));
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apkPath, install.getData().getPath());

			List<Integer> progress = RecordingUpdateService.PROGRESS;
			// Progress ends at 100, and every value is even and strictly rising, so no value
			// repeats and no odd percentage is reported.
			assertEquals(100, (int) progress.get(progress.size() - 1));
			for (int i = 0; i < progress.size(); i++) {
				assertEquals(0, progress.get(i) % 2);
				assertTrue(i == 0 || progress.get(i) > progress.get(i - 1));
			}
			// The progress notification, tag "downloading" id 2, is gone once the download ends.
			assertNull("the progress notification ends with the download", notifications.getNotification("downloading", 2));
		}
	}

	/**
	 * Two failures: a path the server has no reply for, and a 100-byte body with no archive info,
	 * which fails the check. Each ends with a "downloaded" notification id 0, no progress
	 * notification and no installer. cancelAll between rounds makes the next wait see only a fresh
	 * notification.
	 */
	@Test
	public void failedOrUnverifiedDownloadPostsErrorAndInstallsNothing() throws Exception {
		try (LocalServer server = new LocalServer()) {
			String unsigned = server.reply("/app.apk", 200, new byte[100]);
			for (String url : new String[] {server.url("/missing.apk"), unsigned}) {
				ShadowNotificationManager notifications = startUpdate(url);
				LocalServer.await(() -> notifications.getNotification("downloaded", 0) != null);
				assertNull(notifications.getNotification("downloading", 2));
				((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				assertNull(notifications.getNotification(null, UpdateService.ID));
				assertNull(shadowOf(app).getNextStartedActivity());
			}
		}
	}

	/**
	 * With version_code 1 stored and a trusted empty file at apkPath, autoUpdate opens the
	 * installer on that file and starts no service. Once the file is deleted, the same call opens
	 * nothing and starts the update service with the URL as "updateurl".
	 */
	@Test
	public void autoUpdateReusesVerifiedCachedApkElseDownloads() throws Exception {
		SharedPreferencesHelper.getSharedPreferences(app, SharedPreferencesHelper.getUserInfoPreName(), 0)
				.edit().putInt("version_code", 1).commit();
		File cached = new File(apkPath);
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		trustArchive(apkPath);

		new AutoUpdate(app, null).autoUpdate("", "http://127.0.0.1:1/app.apk", false);
		assertEquals(cached.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
		assertNull(shadowOf(app).getNextStartedService());

		cached.delete();
		new AutoUpdate(app, null).autoUpdate("", "http://127.0.0.1:1/app.apk", false);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("http://127.0.0.1:1/app.apk", shadowOf(app).getNextStartedService().getStringExtra("updateurl"));
	}
}
