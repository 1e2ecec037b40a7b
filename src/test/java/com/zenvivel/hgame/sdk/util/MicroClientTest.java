/*
 * Drives the micro-client screens, WebviewActivity and XWalkViewActivity, under Robolectric and
 * checks both directions of the page bridge. In one direction, keys, broadcasts, lifecycle steps
 * and host results become hdJsConn scripts that the screen runs in its WebView. In the other, the
 * page makes calls through the WebAppInterface registered as "AppExt" and these reach the screen
 * or the host. Host callbacks set on HGameSDKAndroid are static, so unregisterHost clears them
 * after each test. Most checks idle the main looper first, because the screens post their script
 * work to a handler.
 */
package com.zenvivel.hgame.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvivel.hgame.LocalServer;
import com.zenvivel.hgame.PageViews;
import com.zenvivel.hgame.sdk.HGameConst;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.callback.IHGameEventCallback;
import com.zenvivel.hgame.sdk.download.DownloadService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * ShadowWebIconDatabase supplies the WebIconDatabase that Robolectric's WebView lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebIconDatabase.class)
public class MicroClientTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each host callback is recorded here as "key:data", in call order.
	 */
	private final List<String> hostCalls = new ArrayList<>();

	/**
	 * Resets the static callbacks so one test's host never receives another test's page calls.
	 * This also lets checkInterface start with LOGIN_CALLBACK false.
	 */
	@After
	public void unregisterHost() {
		HGameSDKAndroid.setLoginCallback(null);
		HGameSDKAndroid.setTicketCallback(null);
		HGameSDKAndroid.setShareCallback(null);
	}

	/**
	 * Builds a host callback that ignores the event type and records the key with the data. For
	 * example, a login request sent with no data is recorded as "login:null".
	 */
	private IHGameEventCallback host(final String key) {
		return (data, type) -> hostCalls.add(key + ":" + data);
	}

	/**
	 * Builds the screen with the URL extra and runs it through create, start and resume.
	 */
	private static <T extends Activity> ActivityController<T> start(Class<T> screen, String url) {
		return Robolectric.buildActivity(screen, new Intent().putExtra(WebviewActivity.EXTRA_URL, url)).setup();
	}


	/**
	 * Fetches the bridge object the screen registered on its WebView under "AppExt", the object
	 * the page's scripts call.
	 */
	private static WebAppInterface page(Activity activity) {
		return (WebAppInterface) shadowOf(PageViews.findWebView(activity)).getJavascriptInterface("AppExt");
	}

	/** The last script the page was sent, once the screen's handler has run. */
	private static String sent(Activity activity) {
		// Runs the pending main-looper tasks so a script posted through the screen's handler has
		// been loaded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(PageViews.findWebView(activity)).getLastLoadedUrl();
	}

	/**
	 * On create, the from=shortcut query parameter is stripped: a URL with query g=1&from=shortcut
	 * loads with only g=1. About two seconds after resume, the page is told it was opened from a
	 * shortcut. Volume and menu keys, phone-state and connectivity broadcasts, pause and resume
	 * each become one hdJsConn call.
	 */
	@Test
	public void webviewScreenLoadsUrlAndTellsPageOfShortcutKeysAndLifecycle() {
		ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class,
				new Intent().putExtra(WebviewActivity.EXTRA_URL, "http://mc.example/?g=1&from=shortcut")).create();
		WebviewActivity screen = controller.get();
		assertEquals("http://mc.example/?g=1", sent(screen));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Sets music volume 7 with music playing, to check the mute on pause. The first resume
		// leaves 7, pause drops it to 0, and the next resume brings back 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		shadowOf(audio).setIsMusicActive(true);
		controller.start().resume();
		assertEquals("the first resume keeps the volume", 7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Advances the looper clock so the delayed shortcut notice runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("javascript:hdJsConn.openGameFromShortCut()", sent(screen));

		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("javascript:hdJsConn.volumeButton('up')", sent(screen));
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("javascript:hdJsConn.menuButton()", sent(screen));
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals("javascript:hdJsConn.startCallButton()", sent(screen));
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
		assertEquals("javascript:hdJsConn.endCallButton()", sent(screen));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The online or offline call depends on the emulated network, so either online with a
		// one-word argument or offline() is accepted.
		assertTrue(sent(screen), sent(screen).matches("javascript:hdJsConn\\.(online\\('\\w+'\\)|offline\\(\\))"));
		controller.pause();
		assertEquals("javascript:hdJsConn.pause()", sent(screen));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(audio).setIsMusicActive(false);
		controller.resume();
		assertEquals("the volume muted on pause comes back", 7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("javascript:hdJsConn.resume()", sent(screen));

		// back goes to the page only while its config asks for it
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no page config yet, back is not passed to the page, so the last script is still
		// resume().
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:hdJsConn.resume()", sent(screen));
		// A config with overBackButton true sends back to the page, and display "1" makes the
		// screen request landscape. The change takes effect only once the looper runs.
		page(screen).pageConfig("{\"display\":\"1\",\"overBackButton\":true}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:hdJsConn.backButton()", sent(screen));
	}

	/**
	 * The values set with setMicroClientInfo come back from getMicroClientInfo, for example
	 * mc_game_id "g1". checkInterface reports LOGIN_CALLBACK true only once a host login callback
	 * is set.
	 */
	@Test
	public void pageCallsReachScreenAndHost() throws Exception {
		HGameSDKAndroid.setMicroClientInfo("mc", "2.0", "g1", "a1", "webview");
		WebviewActivity screen = start(WebviewActivity.class, "http://mc.example/").get();
		WebAppInterface page = page(screen);

		JSONObject actions = new JSONObject(page.checkInterface());
		assertTrue(actions.getBoolean(Const.GO_TO_URL));
		assertFalse(actions.getBoolean(Const.LOGIN_CALLBACK));
		HGameSDKAndroid.setLoginCallback(host("login"));
		assertTrue(new JSONObject(page.checkInterface()).getBoolean(Const.LOGIN_CALLBACK));
		assertTrue(new JSONObject(page.checkPay()).getBoolean(Const.PAY_S360_SDK));
		assertEquals("g1", new JSONObject(page.getMicroClientInfo()).getString("mc_game_id"));

		// The page's login request reaches the host with null data. The host's answer of
		// LOGIN_CALLBACK_FAIL with "x" returns as a loginCallback script. Its JSON holds the data,
		// resultCode -2, code "fail" and the fixed failure message.
		page.showLoginView();
		assertEquals("login:null", hostCalls.get(0));
		HGameSDKAndroid.loginResult(HGameConst.LOGIN_CALLBACK_FAIL, "x");
		assertEquals("javascript:hdJsConn.loginCallback('{\"data\":\"x\",\"resultCode\":-2,\"code\":\"fail\",\"msg\":\"登录失败\"}')",
				sent(screen));
		// A second round sends data containing an apostrophe. It must survive inside the
		// single-quoted script argument, so PageViews.argument parses the argument back and the
		// data comes out unchanged.
		page.showLoginView();
		HGameSDKAndroid.loginResult(HGameConst.LOGIN_CALLBACK_FAIL, "{\"nick\":\"O'Neil\"}");
		assertEquals("{\"nick\":\"O'Neil\"}", PageViews.argument(sent(screen), "javascript:hdJsConn.loginCallback").getString("data"));
		// The page's getTicket request is answered by ticketResult with code 1024. The page then
		// gets setTicket with only the data.
		HGameSDKAndroid.setTicketCallback(host("ticket"));
		page.getTicket();
		HGameSDKAndroid.ticketResult(1024, "t1");
		assertEquals("javascript:hdJsConn.setTicket('{\"data\":\"t1\"}')", sent(screen));

		// goToUrl starts a VIEW activity for the address. Under checkActivities(true), a scheme
		// with no handler would throw from startActivity, so goToUrl returning normally shows it
		// copes with the missing handler.
		page.goToUrl("http://other.example/");
		assertEquals("http://other.example/", shadowOf(app).getNextStartedActivity().getDataString());
		shadowOf(app).checkActivities(true);
		page.goToUrl("nohandler://x");
		shadowOf(app).checkActivities(false);
		// The update request starts DownloadService with the apk URL and a file name beginning
		// "mc_1.1_xwalk_", which joins the version and core type from the JSON. Only the intent is
		// checked, so nothing is fetched.
		page.onUpdateMicroClient("{\"mcUrl\":\"http://127.0.0.1:1/mc.apk\",\"mcVersion\":\"1.1\",\"mcCoreType\":\"xwalk\"}");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/mc.apk", download.getStringExtra("intent_url"));
		assertTrue(download.getStringExtra("intent_name").startsWith("mc_1.1_xwalk_"));

		WebView view = PageViews.findWebView(screen);
		// Clearing with true empties the WebView cache and switches the cache mode to
		// LOAD_NO_CACHE. Idling lets the posted work run first.
		page.onClearMicroClientCache(true);
		sent(screen);
		assertTrue(shadowOf(view).wasClearCacheCalled());
		assertEquals(WebSettings.LOAD_NO_CACHE, view.getSettings().getCacheMode());
		page.backToApp();
		sent(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void createShortCutFromScreenBroadcastsAndAnswers() throws Exception {
		WebviewActivity screen = start(WebviewActivity.class, "http://mc.example/").get();
		// A real PNG from the app's resources, so the downloaded icon can be decoded.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png"));
		try (LocalServer server = new LocalServer()) {
			page(screen).createShortCut(server.reply("/logo.png", 200, png), "Game", "http://mc.example/?g=2");
			LocalServer.await(() -> shadowOf(PageViews.findWebView(screen)).getLastLoadedUrl().contains("createShortCutCallback"));
		}
		assertNull("a shortcut starts no client update", shadowOf(app).getNextStartedService());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent install = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		Intent start = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("hgame://http://mc.example/?g=2&from=shortcut", start.getDataString());
	}

	/**
	 * Right after create, the screen does not consume volume-up: onKeyDown returns false. After
	 * resume the URL has loaded, and scripts go through evaluateJavascript without a "javascript:"
	 * prefix. A share request reaches the host, and its success result returns to the page with
	 * resultCode 0. Display "2" with overBackButton true sends back to the page and keeps the
	 * screen open. Without overBackButton, back finishes the screen.
	 */
	@Test
	public void xwalkScreenLoadsOnceReadyAndAnswersHostThroughItsView() throws Exception {
		ActivityController<XWalkViewActivity> controller = Robolectric.buildActivity(XWalkViewActivity.class,
				new Intent().putExtra(XWalkViewActivity.EXTRA_URL, "http://mc.example/x")).create();
		assertFalse(controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		controller.start().resume();
		XWalkViewActivity screen = controller.get();
		WebView view = PageViews.findWebView(screen);
		assertEquals("http://mc.example/x", shadowOf(view).getLastLoadedUrl());
		assertEquals("hdJsConn.resume()", shadowOf(view).getLastEvaluatedJavascript());

		HGameSDKAndroid.setShareCallback(host("share"));
		page(screen).showShareView("{\"type\":\"qq\"}");
		assertEquals("share:{\"type\":\"qq\"}", hostCalls.get(0));
		HGameSDKAndroid.shareResult(HGameConst.SHARE_CALLBACK_SUCCESS, "{\"to\":\"qq\"}");
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject shared = PageViews.argument(shadowOf(view).getLastEvaluatedJavascript(), "hdJsConn.shareCallback");
		assertEquals("{\"to\":\"qq\"}", shared.getString("data"));
		assertEquals(0, shared.getInt("resultCode"));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		page(screen).pageConfig("{\"display\":\"2\",\"overBackButton\":true}");
		shadowOf(Looper.getMainLooper()).idle();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("hdJsConn.backButton()", shadowOf(view).getLastEvaluatedJavascript());
		assertFalse(screen.isFinishing());
		page(screen).pageConfig("{\"display\":\"2\"}");
		shadowOf(Looper.getMainLooper()).idle();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());
	}
}
