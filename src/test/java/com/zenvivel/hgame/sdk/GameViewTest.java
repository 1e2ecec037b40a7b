/*
 * Exercises the game view HGameActivity as HGameSDKAndroid.openGameView opens it. Page calls go
 * straight to the HGameExposedJsApi object registered as AppExt on its WebView, and what the app
 * sends back is read as the last javascript: URL that WebView loaded. Host callbacks are
 * registered through HGameSDKAndroid's static setters and record into hostCalls, so unregisterHost
 * clears them after each test. open only builds the controller; a test must create or set it up
 * before page or sent can find the WebView.
 */
package com.zenvivel.hgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zenvivel.hgame.LocalServer;
import com.zenvivel.hgame.PageViews;
import com.zenvivel.hgame.sdk.callback.IHGameEventCallback;
import com.zenvivel.hgame.sdk.download.DownloadService;
import com.zenvivel.hgame.sdk.plugin.HGameExposedJsApi;
import com.zenvivel.hgame.sdk.util.CommonUtils;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private static final String GAME = "http://game.example/index.html";
	private final Application app = RuntimeEnvironment.getApplication();
	/** What the host callbacks were asked, as "key:data:type". */
	private final List<String> hostCalls = new ArrayList<>();

	@After
	public void unregisterHost() {
		// The registrations are static and would otherwise carry into the next test, for example
		// keeping pay_app true in checkPay.
		HGameSDKAndroid.setLoginCallback(null);
		HGameSDKAndroid.setTicketCallback(null);
		HGameSDKAndroid.setShareCallback(null);
		HGameSDKAndroid.setPayCallback(null);
	}

	private IHGameEventCallback host(final String key) {
		return new IHGameEventCallback() {
			@Override
			public void onCallback(String data, String type) {
				// Null data or type is recorded as the text null, as in ticket:null:null.
				hostCalls.add(key + ":" + data + ":" + type);
			}
		};
	}

	private ActivityController<HGameActivity> open(int flag) {
		// A plain Activity is enough to call from, and the intent it starts is taken from the
		// application's queue to build the game view; flag picks the web core, NORMAL, XWALK, or
		// the 0 most tests pass.
		HGameSDKAndroid.openGameView(Robolectric.setupActivity(Activity.class), GAME, flag);
		return Robolectric.buildActivity(HGameActivity.class, shadowOf(app).getNextStartedActivity());
	}


	private static HGameExposedJsApi page(Activity activity) {
		// The object registered as AppExt; calling its methods acts as the page does.
		return (HGameExposedJsApi) shadowOf(PageViews.findWebView(activity)).getJavascriptInterface("AppExt");
	}

	/** The last script the page was sent, once the broadcasts due have been delivered. */
	private static String sent(Activity activity) {
		// Delivers pending broadcasts and other main-looper work first. The last loaded URL keeps
		// only the newest script, so each check must directly follow its event.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(PageViews.findWebView(activity)).getLastLoadedUrl();
	}

	private static JSONObject sentJson(Activity activity, String callback) throws Exception {
		return PageViews.argument(sent(activity), "javascript:" + callback);
	}

	@Test
	public void openGameViewOnEitherCoreLoadsUrlWithPageApi() {
		// The system core loads the game URL during create.
		ActivityController<HGameActivity> controller = open(HGameConst.WEBVIEW_FLAG_NORMAL).create();
		HGameActivity system = controller.get();
		assertEquals(GAME, sent(system));
		controller.start().resume();
		assertTrue(page(system) != null);

		ActivityController<HGameActivity> xwalk = open(HGameConst.WEBVIEW_FLAG_XWALK).create();
		assertNull("Crosswalk loads only once its runtime is ready", PageViews.findWebView(xwalk.get()));
		xwalk.start().resume();
		assertEquals(GAME, sent(xwalk.get()));
		assertTrue(page(xwalk.get()) != null);

		// refresh clears the cache and reloads; destroy reaches the plugins
		WebView view = PageViews.findWebView(system);
		system.onOptionsItemSelected(new RoboMenuItem(2));
		assertTrue(shadowOf(view).wasClearCacheCalled());
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// The count must drop by exactly two once the view is destroyed.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		controller.pause().stop().destroy();
		assertEquals(receivers - 2, shadowOf(app).getRegisteredReceivers().size());
	}

	@Test
	public void gameViewTellsPageOfDeviceEventsAndBackPerPageConfig() throws Exception {
		// setup runs through resume, so the first script sent is the resume event; its data is "",
		// which HGamePluginResult sends when there is no data.
		ActivityController<HGameActivity> controller = open(0).setup();
		HGameActivity game = controller.get();
		assertEquals("", sentJson(game, "hdJsConn.resume").getString("data"));
		controller.pause();
		// sentJson asserts the callback name, so this line alone checks that pause reached the
		// page.
		sentJson(game, "hdJsConn.pause");
		controller.resume();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		sentJson(game, "hdJsConn.startCallButton");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		sentJson(game, "hdJsConn.endCallButton");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, a connectivity broadcast sends offline. Restoring the saved
		// network sends online with its type name from CommonUtils.getType and leaves the shadow
		// as it was found.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		sentJson(game, "hdJsConn.offline");
		shadowOf(connectivity).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(CommonUtils.getType(network), sentJson(game, "hdJsConn.online").getString("data"));

		// Volume keys are not consumed, so the system still acts on them, while the page is told
		// the direction.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals("down", sentJson(game, "hdJsConn.volumeButton").getString("data"));
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals("landscape", sentJson(game, "hdJsConn.rotation").getString("data"));

		// back goes to the page only while its page config asks for it
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回推出应用", ShadowToast.getTextOfLatestToast());
		// After this config, back presses go to the page as backButton, and two presses that would
		// otherwise exit leave the view open.
		page(game).pageConfig("{\"display\":\"2\",\"overBackButton\":true}");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		sentJson(game, "hdJsConn.backButton");
		assertFalse(game.isFinishing());
	}

	@Test
	public void pageAsksActiveActionsAndPayMethods() throws Exception {
		HGameActivity game = open(0).setup().get();
		// Each key is a page action, with whether it can be used now.
		JSONObject actions = new JSONObject(page(game).checkInterface());
		assertTrue(actions.getBoolean("checkInterface"));
		assertFalse(actions.getBoolean("showPayView"));
		assertFalse(actions.getBoolean("showShareView"));
		assertFalse(actions.getBoolean("getTicket"));
		// showLoginView follows whether an access token is held: true without one, false with one.
		HGameSDKAndroid.setCurrentAccessToken(null);
		assertTrue(new JSONObject(page(game).checkInterface()).getBoolean("showLoginView"));
		HGameSDKAndroid.setCurrentAccessToken("tk");
		assertFalse(new JSONObject(page(game).checkInterface()).getBoolean("showLoginView"));

		JSONObject pay = new JSONObject(page(game).checkPay());
		// pay_s360sdk is offered without any host callback, while pay_app appears only after one
		// is registered.
		assertTrue(pay.getBoolean("pay_s360sdk"));
		assertFalse(pay.getBoolean("pay_app"));
		assertFalse(pay.getBoolean("alipay_sdk"));
		HGameSDKAndroid.setPayCallback(host("pay"));
		assertTrue(new JSONObject(page(game).checkPay()).getBoolean("pay_app"));
	}

	@Test
	public void pageLeavesOrLinksOut() throws Exception {
		HGameActivity game = open(0).setup().get();
		page(game).goToUrl("http://other.example/");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://other.example/", browser.getDataString());
		// From here startActivity throws for intents nothing handles; goToUrl must absorb that and
		// keep the view open.
		shadowOf(app).checkActivities(true);
		page(game).goToUrl("nohandler://x");
		assertFalse(game.isFinishing());
		page(game).backToApp();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pay360AnswersUnpaidUnlessPaidAndHandlesReloginAndBadReplies() throws Exception {
		HGameSDKAndroid.setCurrentAccessToken("tk");
		HGameActivity game = open(0).setup().get();
		String order = "{\"amount\":\"100\",\"product_name\":\"gem\",\"app_order_id\":\"o1\"}";

		// With no pay reply set yet, the page is answered fail with data unpaid.
		page(game).showPayView(order, "pay_s360sdk");
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), request.getComponent().getClassName());
		// 1025 is the function code of the pay request, which carries the held token and the
		// order's amount as extras.
		assertEquals(1025, request.getIntExtra("function_code", 0));
		assertEquals("tk", request.getStringExtra("access_token"));
		assertEquals("100", request.getStringExtra("amount"));
		JSONObject unpaid = sentJson(game, "hdJsConn.payCallback");
		assertEquals("fail", unpaid.getString("code"));
		assertEquals("unpaid", unpaid.getString("data"));

		// error_code maps to the page's code: 0 gives success, -1 cancel and -2 fail.
		Matrix.setPayReply("{\"error_code\":0,\"error_msg\":\"paid\"}");
		page(game).showPayView(order, "pay_s360sdk");
		assertEquals("success", sentJson(game, "hdJsConn.payCallback").getString("code"));

		Matrix.setPayReply("{\"error_code\":-1,\"error_msg\":\"closed\"}");
		page(game).showPayView(order, "pay_s360sdk");
		assertEquals("cancel", sentJson(game, "hdJsConn.payCallback").getString("code"));

		Matrix.setPayReply("{\"error_code\":-2,\"error_msg\":\"paying\"}");
		page(game).showPayView(order, "pay_s360sdk");
		assertEquals("fail", sentJson(game, "hdJsConn.payCallback").getString("code"));

		String before = sent(game);
		// This code sends nothing to the page and shows the relogin toast instead, which the
		// unchanged last script proves.
		Matrix.setPayReply("{\"error_code\":4010201,\"error_msg\":\"expired\"}");
		page(game).showPayView(order, "pay_s360sdk");
		assertEquals(before, sent(game));
		assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());

		// An unparsable reply fails with a format-error message, shown both to the page and as a
		// toast.
		Matrix.setPayReply("not json");
		page(game).showPayView(order, "pay_s360sdk");
		assertEquals("接口返回数据格式错误", sentJson(game, "hdJsConn.payCallback").getString("data"));
		assertEquals("接口返回数据格式错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAppAndShareGoToHostAndItsResultsReachThePage() throws Exception {
		HGameActivity game = open(0).setup().get();
		HGameSDKAndroid.setPayCallback(host("pay"));
		HGameSDKAndroid.setShareCallback(host("share"));

		// pay_app goes to the host's pay callback with the order text and type unchanged.
		page(game).showPayView("{\"order\":1}", "pay_app");
		assertEquals("pay:{\"order\":1}:pay_app", hostCalls.get(0));
		// The host's result reaches the page with status 2, CANCEL's ordinal in HGamePluginResult,
		// and the host's text as data.
		HGameSDKAndroid.payResult(HGameConst.PAY_CALLBACK_CANCEL, "closed");
		JSONObject pay = sentJson(game, "hdJsConn.payCallback");
		assertEquals(2, pay.getInt("status"));
		assertEquals("closed", pay.getString("data"));

		// Share passes no type, so the host sees null; a success result gives status 0 and a fixed
		// message instead of the host's text.
		page(game).showShareView("{\"type\":\"qq\"}");
		assertEquals("share:{\"type\":\"qq\"}:null", hostCalls.get(1));
		HGameSDKAndroid.shareResult(HGameConst.SHARE_CALLBACK_SUCCESS, "shared");
		JSONObject share = sentJson(game, "hdJsConn.shareCallback");
		assertEquals(0, share.getInt("status"));
		assertEquals("分享成功", share.getString("msg"));
	}

	@Test
	public void createShortCutBroadcastsInstallAndAnswersPage() throws Exception {
		HGameActivity game = open(0).setup().get();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png"));
		try (LocalServer server = new LocalServer()) {
			// The icon is served by the local server, and the wait ends when the shortcut callback
			// script has been sent.
			page(game).createShortCut("Game", "http://game.example/?id=7", server.reply("/logo.png", 200, png));
			LocalServer.await(() -> sent(game).contains("createShortCutCallback"));
		}
		assertEquals("success", sentJson(game, "hdJsConn.createShortCutCallback").getString("code"));
		// The install request is the newest broadcast.
		Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Game", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent start = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(HGameConst.INTENT_ACTION_START_GAME, start.getAction());
		assertEquals("hgame://http://game.example/?id=7&from=shortcut", start.getDataString());
		assertEquals("已添加游戏至桌面", ShadowToast.getTextOfLatestToast());

		// Port 1 on loopback has nothing listening, so with an empty URL and an unreachable icon
		// the page is told fail.
		page(game).createShortCut("Game", "", "http://127.0.0.1:1/logo.png");
		assertEquals("fail", sentJson(game, "hdJsConn.createShortCutCallback").getString("code"));
	}

	@Test
	public void pageConfigSetsOrientationPerDisplayAndReloadsOnFlip() throws Exception {
		HGameActivity game = open(0).setup().get();
		WebView view = PageViews.findWebView(game);
		page(game).gameInfo("{\"name\":\"g\"}");
		// Each row holds a display value, the requested orientation it sets, and how many reloads
		// follow; only display 1 reloads, once.
		int[][] cases = {{1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1},
				{0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0},
				{2, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 0}};
		for (int[] c : cases) {
			int reloads = shadowOf(view).getReloadInvocations();
			page(game).pageConfig("{\"display\":\"" + c[0] + "\",\"overBackButton\":true}");
			// Two seconds of looper time let any work posted within that time run before the
			// checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(c[1], game.getRequestedOrientation());
			assertEquals(c[2], shadowOf(view).getReloadInvocations() - reloads);
		}
		// The last config asked for overBackButton, so the plugin manager reports TRUE for
		// shouldOverBackButton.
		assertEquals(Boolean.TRUE, game.appView.mPluginManager.postMessage("shouldOverBackButton", null));
	}

	@Test
	public void loginFromPageAnswersSsoLogin() throws Exception {
		HGameSDKAndroid.setCurrentAccessToken(null);
		HGameActivity game = open(0).setup().get();
		page(game).showLoginView();
		// The page's login request carries the same function code as MainActivity's, 257.
		assertEquals(257, shadowOf(app).getNextStartedActivity().getIntExtra("function_code", 0));
		Matrix.reply("{\"errno\":0,\"data\":{\"access_token\":\"tk2\",\"expires_in\":60}}");
		// A successful reply answers ssoLogin with the token, its expires_in as a string and
		// platform S360, and the SDK keeps the token.
		JSONObject token = sentJson(game, "hdJsConn.ssoLogin");
		assertEquals("tk2", token.getString("accesstoken"));
		assertEquals("60", token.getString("expiretime"));
		assertEquals("S360", token.getString("platform"));
		assertEquals("tk2", HGameSDKAndroid.getCurrentAccessToken());

		page(game).showSSOLoginView("360");
		Matrix.reply("{\"errno\":1}");
		// A failed or empty reply answers ssoLogin with only the _from marker.
		assertEquals("{\"_from\":\"h5app\"}", sentJson(game, "hdJsConn.ssoLogin").toString());
		page(game).showSSOLoginView("360");
		Matrix.reply("{}");
		assertEquals("h5app", sentJson(game, "hdJsConn.ssoLogin").getString("_from"));
	}

	@Test
	public void ticketFromHostReachesPage() throws Exception {
		HGameActivity game = open(0).setup().get();
		HGameSDKAndroid.setTicketCallback(host("ticket"));
		page(game).getTicket();
		// getTicket asks the host with no data and no type.
		assertEquals("ticket:null:null", hostCalls.get(0));
		HGameSDKAndroid.ticketResult(1024, "{\"ticket\":\"it's 1\"}");
		// The apostrophe checks that the script's single-quoted string carries the host's text
		// unchanged.
		assertEquals("{\"ticket\":\"it's 1\"}", sentJson(game, "hdJsConn.setTicket").getString("data"));
	}

	@Test
	public void microClientInfoUpdateInstallAndClearCache() throws Exception {
		// The arguments map by position to mc_name, mc_version and mc_app_id: first, second and
		// fourth.
		HGameSDKAndroid.setMicroClientInfo("mc", "2.0", "g1", "a1", "webview");
		HGameActivity game = open(0).setup().get();
		JSONObject info = new JSONObject(page(game).getMicroClientInfo());
		assertEquals("mc", info.getString("mc_name"));
		assertEquals("2.0", info.getString("mc_version"));
		assertEquals("a1", info.getString("mc_app_id"));

		try (LocalServer server = new LocalServer()) {
			page(game).onUpdateMicroClient(server.reply("/mc.apk", 200, new byte[64]));
			Intent download = shadowOf(app).getNextStartedService();
			assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
			// Robolectric does not run started services by itself, so the test creates and starts
			// DownloadService from the captured intent.
			Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
			// The download writes its status to the preference that
			// CommonUtils.getLastUpdateStatus reads, and success is the value awaited.
			LocalServer.await(() -> "success".equals(CommonUtils.getLastUpdateStatus(app)));
		}
		page(game).onInstallMicroClient();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is opened on the local file path the download saved.
		assertEquals(CommonUtils.getLastUpdateLocalFilePath(app), install.getData().getPath());

		WebView view = PageViews.findWebView(game);
		// Clearing with true both empties the web cache and reloads once.
		page(game).onClearMicroClientCache(true);
		assertTrue(shadowOf(view).wasClearCacheCalled());
		assertEquals(1, shadowOf(view).getReloadInvocations());
	}
}
