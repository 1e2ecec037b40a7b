/*
 * Hosts the game page full screen in either the system WebView or a Crosswalk view, chosen by an
 * intent extra. onCreate registers the plugin list and reads the URL and core type into static
 * fields. A system WebView is built and loaded at once, while a Crosswalk view waits for
 * onXWalkReady. Building a view creates its plugin manager, attaches the view, then starts the
 * plugins. After that, lifecycle calls, activity results and new intents go to the view, and keys
 * and configuration changes go to the plugins as messages.
 */
package com.zenvivel.hgame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvivel.hgame.sdk.browser.HGameInterface;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory.HGameCoreType;
import com.zenvivel.hgame.sdk.browser.base.HGameWebView;
import com.zenvivel.hgame.sdk.browser.webview.HGameWebViewFactory;
import com.zenvivel.hgame.sdk.browser.xwalk.HGameXWalkWebViewFactory;
import com.zenvivel.hgame.sdk.config.HGamePreferences;
import com.zenvivel.hgame.sdk.plugin.HGameAppPlugin;
import com.zenvivel.hgame.sdk.plugin.HGameInfoPlugin;
import com.zenvivel.hgame.sdk.plugin.HGamePluginConfig;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginEntry;
import com.zenvivel.hgame.sdk.plugin.core.HGamePluginResult;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xwalk.core.XWalkActivity;

/**
 * 游戏外壳
 */
public class HGameActivity extends XWalkActivity implements HGameInterface {

	public static final String TAG = "HGameActivity";

	public static final String EXTRA_URL = " extra_url";
	public static final String EXTRA_CORE_TYPE = "extra_core_type";

	/**
	 * Milliseconds within which a second back press exits.
	 */
	private static final int RELEASE_EXIT_CHECK_TIMEOUT = 2500;
	protected HGameWebView appView;

	protected boolean keepRunning = true;

	private FrameLayout root;

	protected ArrayList<HGamePluginEntry> pluginEntries;

	/**
	 * While true, a back press that the page does not take goes through the double-press exit
	 * check.
	 */
	private boolean mNeedBackQuit = true;
	/**
	 * Time of the last back press that showed the exit prompt, or -1 before any such press.
	 */
	private long mExitBackTimeout = -1;

	/**
	 * Static, so onCreate can store them and onXWalkReady can read them later; a newer instance
	 * overwrites them.
	 */
	private static int mCoreType;
	private static String mUrl;

	@Override
	protected void onXWalkReady() {
		// Loads only when a URL was passed. If appView already exists, loadUrl reuses it instead
		// of building another.
		if (!TextUtils.isEmpty(mUrl)) {
			Log.e(TAG, mUrl);
			loadUrl(mUrl, HGameCoreType.values()[mCoreType]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loadConfig runs first so pluginEntries exists before any view is built. The window
		// features must be set before loadUrl below calls setContentView, because requestFeature
		// fails once content is set.
		loadConfig();
		// 去掉标题栏和状态栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		// Defaults to the system WebView when there is no intent or no extra. The value indexes
		// HGameCoreType.values(), so it must be a valid ordinal.
		mCoreType = HGameCoreType.SYSTEM_WEB_VIEW.ordinal();
		if (intent != null) {
			mUrl = intent.getStringExtra(EXTRA_URL);
			mCoreType = intent.getIntExtra(EXTRA_CORE_TYPE,
					HGameCoreType.SYSTEM_WEB_VIEW.ordinal());
		}
		// Only the system WebView loads here; a Crosswalk view is built in onXWalkReady.
		if (mCoreType == HGameCoreType.SYSTEM_WEB_VIEW.ordinal()) {
			if (!TextUtils.isEmpty(mUrl)) {
				loadUrl(mUrl, HGameCoreType.values()[mCoreType]);
			}
		}
		HGameSDKAndroid.initWithHGameActivity(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载插件配置
	 */
	private void loadConfig() {
		// Nine entries in all: App, Pay and Share by class name, then six page-API plugins from
		// HGamePluginConfig, each with the flag true.
		pluginEntries = new ArrayList<HGamePluginEntry>();
		pluginEntries
				.add(new HGamePluginEntry("App",
						"com.zenvivel.hgame.sdk.plugin.HGameAppPlugin", true));
		pluginEntries
				.add(new HGamePluginEntry("Pay",
						"com.zenvivel.hgame.sdk.plugin.HGamePayPlugin", true));
		pluginEntries
				.add(new HGamePluginEntry("Share",
						"com.zenvivel.hgame.sdk.plugin.HGameSharePlugin", true));
		String[][] pageApiPlugins = {
				{HGamePluginConfig.PLUGIN_LOGIN_SERVICE_NAME, HGamePluginConfig.PLUGIN_LOGIN_CLASS_NAME},
				{HGamePluginConfig.PLUGIN_SSO_LOGIN_SERVICE_NAME, HGamePluginConfig.PLUGIN_SSO_LOGIN_CLASS_NAME},
				{HGamePluginConfig.PLUGIN_TICKET_SERVICE_NAME, HGamePluginConfig.PLUGIN_TICKET_CLASS_NAME},
				{HGamePluginConfig.PLUGIN_INFO_SERVICE_NAME, HGamePluginConfig.PLUGIN_INFO_CLASS_NAME},
				{HGamePluginConfig.PLUGIN_SHORT_CUT_SERVICE_NAME, HGamePluginConfig.PLUGIN_SHORT_CUT_CLASS_NAME},
				{HGamePluginConfig.PLUGIN_MC_SERVICE_NAME, HGamePluginConfig.PLUGIN_MC_CLASS_NAME}};
		for (String[] plugin : pageApiPlugins) {
			pluginEntries.add(new HGamePluginEntry(plugin[0], plugin[1], true));
		}
		HGamePreferences.initialize(this);
	}

	/**
	 * Builds the view on first use only; later calls load the URL into the existing view.
	 */
	private void loadUrl(String url, HGameCoreType type) {
		if (this.appView == null) {
			init(type);
		}
		this.appView.loadUrl(url);
	}

	/**
	 * 按内核类型创建webview并初始化插件
	 * 
	 * @param type
	 */
	private void init(HGameCoreType type) {
		// Only these two types create a view, and the code after this expects appView to be set.
		if (type == HGameCoreType.SYSTEM_WEB_VIEW) {
			appView = new HGameWebViewFactory(this)
					.createWebView(type);
		} else if (type == HGameCoreType.XWALK_WEB_VIEW) {
			appView = new HGameXWalkWebViewFactory(this)
					.createWebView(type);
		}
		// Plugins are registered before the views are attached, and their manager is started only
		// after that.
		if (this.appView.mPluginManager == null) {
			this.appView.initPlugins(HGameActivity.this,
					HGameActivity.this.pluginEntries);
		}
		this.createViews();

		if (this.appView.mPluginManager != null) {
			this.appView.mPluginManager.init();
		}
	}

	private void createViews() {
		root = new FrameLayout(this);
		root.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout container = appView.getMainContentView();

		container.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// A container that still sits in another parent is detached first, since addView throws
		// IllegalStateException for a child that already has a parent.
		ViewParent parent = container.getParent();
		if (parent != null && parent != root) {
			((ViewGroup) parent).removeView(container);
		}
		root.addView(container);
		setContentView(root);

		root.setBackgroundColor(Color.BLACK);

		// The flag is looked up by reflection. Where WindowManager.LayoutParams has no such public
		// field, the exception is caught and the window keeps its other flags.
		try {
			Field field = WindowManager.LayoutParams.class
					.getField("FLAG_NEEDS_MENU_KEY");
			getWindow().addFlags(field.getInt(null));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the system is about to start resuming a previous activity.
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.appView != null) {
			this.appView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.appView != null) {
			this.appView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.appView != null) {
			this.appView.destroy();
		}
	}

	/**
	 * 返回键需在超时内按两次才退出
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is always consumed. Only a Boolean TRUE from the info plugin hands it to the page;
		// null, as when no view exists yet, falls through to the exit check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The page takes back while its page config asks for it.
			if (Boolean.TRUE.equals(postMessage(HGameInfoPlugin.ACTION_SHOULD_BACK_BUTTON, null))) {
				postMessage(HGameAppPlugin.POST_ACTION_BACK_BUTTON, null);
			} else if (mNeedBackQuit) {
				// checkBackAction returns false only for a second press within the timeout, and
				// only then does the activity finish with RESULT_OK.
				if (!checkBackAction()) {
					this.setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				postMessage(HGameAppPlugin.POST_ACTION_VOLUME_BUTTON, "up");
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				postMessage(HGameAppPlugin.POST_ACTION_VOLUME_BUTTON, "down");
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				postMessage(HGameAppPlugin.POST_ACTION_MENU_BUTTON, null);
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				postMessage(HGameAppPlugin.POST_ACTION_SEARCH, null);
			}
			// Other keys are posted to the plugins first and then still get the default handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Posts a message to the plugins; null while the view is not built yet.
	 */
	private Object postMessage(String id, Object data) {
		return appView == null ? null : appView.mPluginManager.postMessage(id, data);
	}

	/**
	 * Called by the system when the device configuration changes while your
	 * activity is running.
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The chain stops at the first match, so a keyboard change is posted only when the
		// orientation is neither landscape nor portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			postMessage(HGameAppPlugin.POST_ACTION_ROTATION, "landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			postMessage(HGameAppPlugin.POST_ACTION_ROTATION, "portrait");
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			postMessage(HGameAppPlugin.POST_ACTION_KEYBOARD, "on");
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			postMessage(HGameAppPlugin.POST_ACTION_KEYBOARD, "off");
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 0, "刷新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 2 is the refresh entry added in onCreateOptionsMenu. It clears the cache and
		// reloads.
		case 2:
			appView.clearCache(true);
			break;
		}
		return true;
	}

	@Override
	public void onCloseApp() {
		finish();
	}

	@Override
	public void onReload() {
		// onReload, onPostResult and the refresh item call appView without a null check, so they
		// need the view to exist.
		appView.onReload();
	}

	@Override
	public void onPostResult(String className, HGamePluginResult result) {
		appView.onPostResult(className, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (appView != null) {
			appView.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (appView != null) {
			appView.onNewIntent(intent);
		}
	}

	/**
	 * needPrompt is false only when an earlier prompt was shown at most 2500 ms ago. For example,
	 * a press at 1000 ms prompts and stores 1000. A press at 3000 ms (2000 later) then returns
	 * false and exits. A press at 4000 ms instead (3000 later) prompts again and restarts the
	 * window from 4000.
	 */
	private boolean checkBackAction() {
		boolean needPrompt = true;
		long now = System.currentTimeMillis();
		needPrompt = (mExitBackTimeout != -1)
				&& (now - mExitBackTimeout) <= RELEASE_EXIT_CHECK_TIMEOUT ? false
				: true;
		if (needPrompt) {
			mExitBackTimeout = System.currentTimeMillis();
			Toast.makeText(this, "再按一次返回推出应用", Toast.LENGTH_SHORT).show();
		}
		return needPrompt;
	}

}
