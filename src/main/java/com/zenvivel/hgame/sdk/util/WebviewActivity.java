/*
 * Hosts a full-screen WebView game page and bridges it to native features. onCreate builds the
 * view, tunes the WebView settings, exposes a JavaScript bridge named "AppExt", and registers the
 * activity with SDKCallback so page requests arrive through the SDKCallbackListener methods. Those
 * methods, key presses, configuration changes and broadcast receivers mostly post messages to
 * mHandler, which does the work on the main thread: adding launcher shortcuts, forcing
 * orientation, replaying a shortcut launch and wiping web caches. Events go back to the page
 * through mJSCallback. The phone-state and connectivity receivers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zenvivel.hgame.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.callback.SDKCallback;
import com.zenvivel.hgame.sdk.callback.SDKCallbackListener;
import com.zenvivel.hgame.sdk.callback.ShortCutResult;
import com.zenvivel.hgame.sdk.download.DownloadService;
import com.zenvivel.hgame.sdk.download.DownloadUtils;
import com.zenvivel.hgame.sdk.model.GameInfo;
import com.zenvivel.hgame.sdk.model.PageConfig;
import com.zenvivel.hgame.sdk.model.ShareData;
import com.zenvivel.hgame.sdk.model.UpdateMicroClientInfo;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

/**
 * 
 * <p>
 * 微端WebviewActivity
 */
public class WebviewActivity extends Activity implements SDKCallbackListener{
	
	/**
	 * Static user agent captured in onCreate after the marker is appended, and null until then;
	 * DownloadTouchIcon sends it so icon requests carry the same user agent as the page.
	 */
	private static String mUserAgent;
	/**
	 * EXTRA_URL holds the page to load in onCreate and onNewIntent; EXTRA_ADVANCE requests
	 * hardware acceleration in onCreate.
	 */
	public static final String EXTRA_URL = "args_url";
	public static final String EXTRA_ADVANCE = "args_advance";

	/**
	 * Set in onCreate; onPause uses it without a null check, so onCreate must have run to the end.
	 */
	private AudioManager mAudioManager;
	/** The music volume muted on pause, -1 while none is. */
	private int mCurrentVolume = -1;

	private WebView mWebview;
	private JSCallbackInterface mJSCallback;

	/**
	 * Values for arg1 of CLEAR_WEBVIEW_CACHE messages: 0 only clears, 1 clears and reloads with
	 * caching off, 2 clears and finishes the activity.
	 */
	private static final int CLEAR_CACHE_WITH_NORMAL = 0x00;
	private static final int CLEAR_CACHE_WITH_RELOAD_WEBVIEW = 0x01;
	private static final int CLEAR_CACHE_WITH_CLOSE_APP = 0x02;

	/**
	 * Message codes read from msg.what; RELOAD_WEBVIEW is read only from arg2 of
	 * FORCE_SET_ORIENTATION messages, never as a what code.
	 */
	private static final int CREATE_SHORT_CUT = 0x01;
	private static final int RELOAD_WEBVIEW = 0x01;

	private static final int LOAD_FROM_SHORT_CUT = 0x03;

	private static final int CLEAR_WEBVIEW_CACHE = 0x04;

	/**
	 * arg1 of a FORCE_SET_ORIENTATION message takes one of the three orientation values below.
	 */
	private static final int FORCE_SET_ORIENTATION = 0x02;
	private static final int FORCE_ORIENTATION_PORTRAIT = 0x00;//竖
	private static final int FORCE_ORIENTATION_LANDSCAPE = 0x01;//横
	private static final int FORCE_ORIENTATION_BOTH = 0x02;//都可以

	/**
	 * Appended to the files directory; onCreate sets this path as the app cache path and
	 * clearDatabaseFile deletes it, so both rely on this one constant.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";

	/**
	 * Built during construction on the main thread, so handleMessage always runs there, including
	 * for messages sent from DownloadTouchIcon's background thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREATE_SHORT_CUT:
				Bundle bundle = msg.getData();
				// createShortCut fills name and URL; DownloadTouchIcon adds the bitmap under
				// DOWNLOAD_ICON only if the download succeeded, so it may be absent.
				String shortCutName = bundle.getString(BUNDLE_ICON_NAME);
				String shortCutUrl = bundle.getString(BUNDLE_ICON_URL);
				// The marker lets onCreate spot a shortcut launch, e.g. "g.html?id=5" becomes
				// "g.html?id=5&from=shortcut".
				shortCutUrl = shortCutUrl + "&from=" + "shortcut";
				// The icon is scaled to the launcher icon size in pixels, the same value for width
				// and height.
				int iconSize = (int) getResources().getDimension(
						android.R.dimen.app_icon_size);
				int iconWidth = iconSize;
				int iconHeight = iconSize;
				Intent intent = new Intent();
				intent.setAction("com.zenvivel.hgame.sdk.START_GAME");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The launch intent carries the game URL as its data, behind the scheme prefix,
				// with SINGLE_TOP set.
				Uri content_url = Uri.parse("hgame://" + shortCutUrl);
				intent.setData(content_url);
				// 创建Intent
				Intent shortCut = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// "duplicate" false asks the launcher not to add a second shortcut with the same
				// name.
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
				shortCut.putExtra("duplicate", false); // 是否允许重复
				shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 设置我们程序的主窗口
				shortCut.putExtra(
						Intent.EXTRA_SHORTCUT_ICON,
						CommonUtils.createScaleIconBitmap(
								bundle
										.getParcelable(DOWNLOAD_ICON),
								iconWidth, iconHeight)); // 指定快捷方式的图标
				sendBroadcast(shortCut);
				Toast.makeText(WebviewActivity.this, "已添加游戏至桌面",
						Toast.LENGTH_LONG).show();
				// The page is told of success right after the broadcast, without any answer from
				// the launcher.
				mJSCallback.createShortCutCallback(new ShortCutResult("", 0,
						"success", "创建成功"));
				break;
			case FORCE_SET_ORIENTATION:
				// arg1 chooses the orientation; any other value leaves it unchanged, but the
				// reload check below still runs.
				if (msg.arg1 == FORCE_ORIENTATION_PORTRAIT)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else if (msg.arg1 == FORCE_ORIENTATION_LANDSCAPE)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else if (msg.arg1 == FORCE_ORIENTATION_BOTH)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				if (mWebview != null) {
					// setPageConfig sets arg2 only when the requested orientation differs from the
					// current one, so the page reloads only on a real switch.
					if (msg.arg2 == RELOAD_WEBVIEW) {
						mWebview.reload();
					}
				}
				break;
			case LOAD_FROM_SHORT_CUT:
				// Posted two seconds after the shortcut URL starts loading, giving the page time
				// to load before it is told.
				if (mWebview != null) {
					if (mJSCallback != null) {
						mJSCallback.openGameFromShortCut();
					}
				}
				break;
			case CLEAR_WEBVIEW_CACHE:
				// Clears icons and HTTP cache, cookies, form data and database files, then arg1
				// decides whether to reload or close.
				clearCache();
				clearCookies();
				clearFormData();
				clearDatabaseFile();
				if (mWebview != null) {
					if (msg.arg1 == CLEAR_CACHE_WITH_RELOAD_WEBVIEW) {
						// Caching is turned off so the reload fetches from the network; nothing in
						// this class turns it back on.
						mWebview.getSettings().setCacheMode(
								WebSettings.LOAD_NO_CACHE);
						mWebview.loadUrl(mWebview.getUrl());
					} else if (msg.arg1 == CLEAR_CACHE_WITH_CLOSE_APP) {
						// Clients and JavaScript are detached before finish so page callbacks stop
						// reaching the closing activity.
						mWebview.setWebChromeClient(null);
						mWebview.setWebViewClient(null);
						mWebview.getSettings().setJavaScriptEnabled(false);
						mWebview.clearCache(true);
						WebviewActivity.this.finish();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// View tree is FrameLayout, then RelativeLayout, then the WebView, each filling its
		// parent.
		FrameLayout mainView = new FrameLayout(this);
 
        //主WebView容器
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        relativeLayout.setLayoutParams(webViewLayoutParams);     
        mWebview = new WebView(this);
        ViewGroup.LayoutParams webviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mWebview.setLayoutParams(webviewParams);
        relativeLayout.addView(mWebview);    
        mainView.addView(relativeLayout);
        setContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 通过反射添加FLAG_NEEDS_MENU_KEY
		try {
			// The flag is looked up by name; where the field is missing or inaccessible only a
			// stack trace is printed and the window keeps its flags.
			this.getWindow()
					.addFlags(
							WindowManager.LayoutParams.class
									.getField("FLAG_NEEDS_MENU_KEY")
									.getInt(null));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		// getStringExtra may return null; the TextUtils.isEmpty check below then skips loading.
		String url = "";
		boolean hardwareAcc = false;

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(EXTRA_URL);
			hardwareAcc = intent.getBooleanExtra(EXTRA_ADVANCE, false);
		}
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any link navigation drops the page config, so the back key falls back to WebView
				// history until the new page calls setPageConfig.
				mCurrentPageConfig = null;
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels the load, so such pages are never shown.
				handler.cancel();
			}
		});
		mWebview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the needed size, e.g. a 5 MB requirement yields a 10 MB quota.
				quotaUpdater.updateQuota(requiredStorage * 2);
			}
		});
		WebSettings webSettings = mWebview.getSettings();

		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			// 在UA后追加MicroClient标识
			String user_str = webSettings.getUserAgentString();
			// Removes "Mobile Safari" from the default agent and appends " MicroClient";
			// mUserAgent keeps the final string.
			user_str = user_str.replace("Mobile Safari", "");
			String ua = user_str + " " + "MicroClient";
			webSettings.setUserAgentString(ua);
			mUserAgent = webSettings.getUserAgentString();
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setSavePassword(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			String appCachePath = this.getFilesDir().getAbsolutePath()
					+ APP_CACHE_DIRNAME;
			webSettings.setDatabaseEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAppCachePath(appCachePath);
		}

		try {
			// Acceleration needs API 11 or later and EXTRA_ADVANCE true; any failure is silently
			// ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& hardwareAcc) {

				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}

		// mJSCallback pushes native events into the page; WebAppInterface receives the page's
		// calls under "AppExt" and is given the same mJSCallback.
		mJSCallback = new JSCallbackInterface(this, mWebview);
		mWebview.addJavascriptInterface(
				new WebAppInterface(this, mJSCallback), "AppExt");
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("&from=shortcut") > 0) {
				//如果是从桌面快捷方式启动的，url中含有"&from=shortcut"，这里需要去掉这个标记
				url = url.replace("&from=shortcut", "");
				mHandler.sendEmptyMessageDelayed(LOAD_FROM_SHORT_CUT, 2000);
			}
			mWebview.loadUrl(url);
		}
		// After this, page requests reach this activity through the listener methods below.
		SDKCallback.getInstance().setSDKCallbackListener(this);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mWebview.setDownloadListener(new DownloadListener() {
			// Downloads are not handled in the WebView; the URL is handed to another app through
			// ACTION_VIEW.
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		});
		initTelephonyReceiver();
		initNetworkReceiver();
		// Remote WebView debugging is turned on only for debuggable builds on API 19 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String url = intent.getStringExtra(EXTRA_URL);
			if (mWebview != null) {
				mWebview.loadUrl(url);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation is checked first, so keyboard changes are reported only when orientation is
		// neither landscape nor portrait; a rotation notifies the page and then reloads it.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mJSCallback.rotation("landscape");
			mWebview.reload();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mJSCallback.rotation("portrait");
			mWebview.reload();
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			mJSCallback.keyboard("on");
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			mJSCallback.keyboard("off");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A value of -1 means onPause saved nothing; it is reset after restoring so a later resume
		// does not apply it again.
		if (mCurrentVolume >= 0) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurrentVolume, 0);
			mCurrentVolume = -1;
		}
		if (mJSCallback != null) {
			mJSCallback.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only playing music is muted, and its level is saved, e.g. level 7 is saved, set to 0 and
		// restored to 7 in onResume.
		if (mAudioManager.isMusicActive()) {
			mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}
		if (mJSCallback != null) {
			mJSCallback.pause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the page when its config asks for it, otherwise through WebView history;
		// true is always returned, so back never closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mCurrentPageConfig != null &&mCurrentPageConfig.overBackButton){
				if (mCurrentPageConfig != null
						&& mCurrentPageConfig.overBackButton) {
					mJSCallback.backButton();
				}
			}else{
				if(mWebview!=null && mWebview.canGoBack()){
					mWebview.goBack();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mJSCallback.volumeButton("up");
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mJSCallback.volumeButton("down");
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			mJSCallback.menuButton();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			mJSCallback.searchButton();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void backToApp() {		
		// Posts a close-app cache clear; the handler clears the caches and then finishes the
		// activity.
		if (mWebview != null) {
			Message m = mHandler.obtainMessage();
			m.what = CLEAR_WEBVIEW_CACHE;
			m.arg1 = CLEAR_CACHE_WITH_CLOSE_APP;
			mHandler.sendMessage(m);
		}
	}
	/**
	 * Bundle keys shared by createShortCut, DownloadTouchIcon and the CREATE_SHORT_CUT branch of
	 * mHandler.
	 */
	private static final String BUNDLE_ICON_NAME = "bundle_icon_name";
	private static final String BUNDLE_ICON_URL = "bundle_icon_url";
	private static final String DOWNLOAD_ICON = "bundle_download_icon";
	@Override
	public void onPay(String payData, String payType) {
	}

	@Override
	public void createShortCut(String iconUrl, String shortCutName,
			String shortCutUrl) {
		// Any empty argument drops the request without calling back to the page.
		if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(shortCutName)
				|| TextUtils.isEmpty(shortCutUrl)) {
			return;
		}
		Message m = Message.obtain(mHandler, CREATE_SHORT_CUT);
		Bundle b = new Bundle();
		b.putString(BUNDLE_ICON_NAME, shortCutName);
		b.putString(BUNDLE_ICON_URL, shortCutUrl);
		m.setData(b);
		// The icon is fetched in the background; the task sends the message to mHandler after its
		// attempt, whether or not an icon was obtained.
		DownloadTouchIcon task = new DownloadTouchIcon(m, mUserAgent);
		task.execute(iconUrl);
	}

	@Override
	public void setGameInfo(GameInfo gameInfo) {

	}

	private PageConfig mCurrentPageConfig;

	@Override
	public void setPageConfig(PageConfig pageConfig) {
		// Stored for onKeyDown; display "1" forces landscape, "0" portrait and "2" either, each
		// applied two seconds later, with other values changing nothing.
		mCurrentPageConfig = pageConfig;

		if (pageConfig != null) {
			if (pageConfig.display.equals("1")) {
				Message msg = new Message();
				msg.what = FORCE_SET_ORIENTATION;
				msg.arg1 = FORCE_ORIENTATION_LANDSCAPE;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					msg.arg2 = RELOAD_WEBVIEW;
				}
				mHandler.sendMessageDelayed(msg, 2000);
			} else if (pageConfig.display.equals("0")) {
				Message msg = new Message();
				msg.what = FORCE_SET_ORIENTATION;
				msg.arg1 = FORCE_ORIENTATION_PORTRAIT;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					msg.arg2 = RELOAD_WEBVIEW;
				}
				mHandler.sendMessageDelayed(msg, 2000);
			} else if (pageConfig.display.equals("2")) {
				Message msg = new Message();
				msg.what = FORCE_SET_ORIENTATION;
				msg.arg1 = FORCE_ORIENTATION_BOTH; 
				mHandler.sendMessageDelayed(msg, 2000);
			}
		}
	}

	@Override
	public void gotoUrl(String url) {
		// Opens the URL in another app; when none can handle it the exception is only printed.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onShareWeixin(ShareData shareData) {

	}

	@Override
	public void onSSOLogin(String nickname) {

	}

	@Override
	public void onUpdateMicroClient(UpdateMicroClientInfo updateInfo) {
		// File name is built from version, core type and the current time, e.g. version 3 and core
		// type 1 give "mc_3_1_<millis>.apk", so repeated downloads get distinct names.
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("intent_url", updateInfo.mcUrl);
		intent.putExtra("intent_path",
				DownloadUtils.getLocalPathRoot(this));
		intent.putExtra("intent_name", "mc_"
				+ updateInfo.mcVersion + "_" + updateInfo.mcCoreType + "_"
				+ System.currentTimeMillis() + ".apk");
		startService(intent);
	}

	@Override
	public void onClearCache(boolean reloadWebview) {
		// true clears and reloads with caching off; false only clears.
		Message m = mHandler.obtainMessage();
		m.what = CLEAR_WEBVIEW_CACHE;
		if (reloadWebview) {
			m.arg1 = CLEAR_CACHE_WITH_RELOAD_WEBVIEW;
		} else {
			m.arg1 = CLEAR_CACHE_WITH_NORMAL;
		}
		mHandler.sendMessage(m);
	}

	private void clearCache() {
		// 清除所有图标
		WebIconDatabase.getInstance().removeAllIcons();
		// true also removes the WebView's cache files on disk, not only memory.
		mWebview.clearCache(true);
	}

	private void clearCookies() {
		// createInstance must precede getInstance; sync then flushes the cookie removal to
		// storage.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	private void clearFormData() {
		WebViewDatabase.getInstance(this).clearFormData();
		mWebview.clearFormData();
	}

	@SuppressWarnings("deprecation")
	private void clearDatabaseFile() {

		// Failures deleting the WebView database files are swallowed so the directory cleanup
		// below still runs.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			
		}
		File cacheDir = new File(this.getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (cacheDir != null && cacheDir.exists()) {
			deleteFile(cacheDir);
		}
		File appCacheDir = new File(this.getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME);

		if (appCacheDir != null && appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Deletes recursively; children go first because a directory cannot be deleted while it holds
	 * entries.
	 */
	public void deleteFile(java.io.File file) {
		if (file.exists()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	private String buildTransaction(String type) {
		// Appends the current time to type, or returns the time alone when type is empty, e.g.
		// "img" at 1000 gives "img1000".
		return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Fetches the icon off the main thread and always sends iconMessage at the end, so a failed
	 * download still creates the shortcut, only without an icon.
	 */
	class DownloadTouchIcon extends AsyncTask<String, Void, Void> {
		private Message iconMessage;
		private String iconUserAgent;

		public DownloadTouchIcon(Message message, String userAgent) {
			iconMessage = message;
			iconUserAgent = userAgent;
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (iconMessage != null) {
				AndroidHttpClient client = null;
				HttpGet request = null;
				try {
					client = AndroidHttpClient.newInstance(iconUserAgent);
					request = new HttpGet(url);
					// Redirects are followed so an icon URL that moves still resolves.
					HttpClientParams.setRedirecting(client.getParams(), true);
					HttpResponse response = client.execute(request);
					// Only HTTP 200 responses are decoded; decodeStream returns null for
					// unreadable image data.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// Read icon data
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							InputStream content = entity.getContent();
							if (content != null) {
								final Bitmap bm = BitmapFactory.decodeStream(
										content, null, null);
								if (iconMessage != null) {
									iconMessage.getData().putParcelable(DOWNLOAD_ICON, bm);
								}
							}
						}
					}
				} catch (Exception e) {
					// 出错时中止请求
					if (request != null) {
						// The request is aborted on error to release its connection; finally
						// always closes the client.
						request.abort();
					}
				} finally {
					if (client != null) {
						client.close();
					}
				}
			}
			if (iconMessage != null) {
				// Called from the background thread; the message is handled by mHandler on the
				// main thread.
				iconMessage.sendToTarget();
			}
			return null;
		}
	}

	/*
	 * 
	 * 用来接收电话状态改变的广播
	 */

	private BroadcastReceiver telephonyReceiver;
	private BroadcastReceiver networkReceiver;
	
	private void initTelephonyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
	 telephonyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ringing and off-hook both report a call starting; idle reports it ended.
			if (intent != null && intent != null
					&& intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				if (intent.hasExtra("state")) {
					String extraData = intent.getStringExtra("state");
					if (extraData.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						mJSCallback.startCallButton();
					} else if (extraData
							.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						mJSCallback.startCallButton();
					} else if (extraData.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
						mJSCallback.endCallButton();
					}
				}
			}
		}
	};
		registerReceiver(telephonyReceiver, intentFilter);
	}
	
	
	/**
	 * 监听网络变化
	 */
	private ConnectivityManager connectivityManager;

	private void initNetworkReceiver() {
		connectivityManager = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The null check registers the receiver only once; each broadcast rereads the active
		// network.
		if (networkReceiver == null) {
			networkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateConnectionInfo(connectivityManager
							.getActiveNetworkInfo());
				}
			};
			registerReceiver(networkReceiver, intentFilter);
		}
	}

	private void updateConnectionInfo(NetworkInfo info) {
		String netWorkType = getConnectionInfo(info);
		// "none" means offline; any other value is the network type passed to online.
		if (netWorkType.equals("none")) {
			mJSCallback.offline();
		} else {
			mJSCallback.online(netWorkType);
		}
	}

	private String getConnectionInfo(NetworkInfo info) {
		// Null or disconnected network info yields "none"; otherwise CommonUtils.getType names the
		// type.
		String connectionStatus = "none";
		if (info != null) {
			if (!info.isConnected()) {
				connectionStatus = "none";
			} else {
				connectionStatus = CommonUtils.getType(info);
			}
		}
		return connectionStatus;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers come from onCreate; unregistering one that was never registered throws
		// IllegalArgumentException.
		unregisterReceiver(networkReceiver);
		unregisterReceiver(telephonyReceiver);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 菜单项id为2：刷新
		menu.add(0, 2, 0, "刷新");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 2:
			// Refresh clears all web caches and reloads the current URL with caching turned off.
			Message m = mHandler.obtainMessage();
			m.what = CLEAR_WEBVIEW_CACHE;
			m.arg1 = CLEAR_CACHE_WITH_RELOAD_WEBVIEW;
			mHandler.sendMessage(m);			
			break;
		}
		return true;
	}
}
