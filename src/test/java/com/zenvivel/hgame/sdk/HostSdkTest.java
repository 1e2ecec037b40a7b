/*
 * Checks that HGameSDKAndroid's static entry points send host results, new-game lookups and
 * shortcut intents to the right callbacks, running under Robolectric. listenToAll registers one
 * listener per event kind on the shared EventDispatcher singleton. Each listener appends a line to
 * told, so a test compares told with the exact outcomes it expects. A listener fires once and is
 * then dropped, so every case clears told and registers again before it drives the SDK. The
 * new-game test points Config.HGAME_NEW_GAME at a LocalServer reply and waits for callbacks that
 * arrive asynchronously.
 */
package com.zenvivel.hgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zenvivel.hgame.LocalServer;
import com.zenvivel.hgame.sdk.callback.EventDispatcher;
import com.zenvivel.hgame.sdk.callback.LoginEvent;
import com.zenvivel.hgame.sdk.callback.LoginResult;
import com.zenvivel.hgame.sdk.callback.OnLoginListener;
import com.zenvivel.hgame.sdk.callback.OnPayListener;
import com.zenvivel.hgame.sdk.callback.OnSSOLoginCallback;
import com.zenvivel.hgame.sdk.callback.OnShareListener;
import com.zenvivel.hgame.sdk.callback.PayEvent;
import com.zenvivel.hgame.sdk.callback.PayResult;
import com.zenvivel.hgame.sdk.callback.SSOLoginEvent;
import com.zenvivel.hgame.sdk.callback.SSOLoginResult;
import com.zenvivel.hgame.sdk.callback.ShareEvent;
import com.zenvivel.hgame.sdk.callback.ShareResult;
import com.zenvivel.hgame.sdk.util.Config;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric gives Intent, Uri and the Application real behaviour on the JVM, so the SDK's
 * Android calls run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSdkTest {
	/** The outcomes the listeners were told, as "outcome resultCode msg". */
	private final List<String> told = new ArrayList<>();

	/**
	 * Registers a fresh listener for each of login, pay, share and single-sign-on. The
	 * single-sign-on lines record only the result code, so their expected strings carry no
	 * message.
	 */
	private void listenToAll() {
		EventDispatcher events = EventDispatcher.getInstance();
		events.register(new LoginEvent(new OnLoginListener() {
			public void onLoginComplete(LoginResult r) { told.add("login complete " + r.resultCode + " " + r.msg); }
			public void onLoginFail(LoginResult r) { told.add("login fail " + r.resultCode + " " + r.msg); }
			public void onLoginCancel(LoginResult r) { told.add("login cancel " + r.resultCode + " " + r.msg); }
		}));
		events.register(new PayEvent(new OnPayListener() {
			public void onPayComplete(PayResult r) { told.add("pay complete " + r.resultCode + " " + r.msg); }
			public void onPayFail(PayResult r) { told.add("pay fail " + r.resultCode + " " + r.msg); }
			public void onPayCancel(PayResult r) { told.add("pay cancel " + r.resultCode + " " + r.msg); }
		}));
		events.register(new ShareEvent(new OnShareListener() {
			public void onShareComplete(ShareResult r) { told.add("share complete " + r.resultCode + " " + r.msg); }
			public void onShareFail(ShareResult r) { told.add("share fail " + r.resultCode + " " + r.msg); }
			public void onShareCancel(ShareResult r) { told.add("share cancel " + r.resultCode + " " + r.msg); }
		}));
		events.register(new SSOLoginEvent(new OnSSOLoginCallback() {
			public void onSSOLoginComplete(SSOLoginResult r) { told.add("sso complete " + r.resultCode); }
			public void onSSOLoginFail(SSOLoginResult r) { told.add("sso fail " + r.resultCode); }
			public void onSSOLoginCancel(SSOLoginResult r) { told.add("sso cancel " + r.resultCode); }
		}));
	}

	/**
	 * Each case runs its trigger twice but expects one line: the waiting listener gets the first
	 * result and is cleared, so the second call finds no one. Codes come in groups of three per
	 * kind, as complete, fail and cancel: 256-258 login, 512-514 pay, 768-770 share and 1280-1282
	 * single-sign-on. These map to resultCode 0, -2 and -1.
	 */
	@Test
	public void hostResultsReachTheWaitingListenerByCodeThenClear() {
		// Pairs a Runnable that feeds one host code with the exact line it must produce. For
		// example, loginResult(257, "d") gives "login fail -2" followed by the fixed failure
		// message. The "d" data never appears in what the listeners record.
		Object[][] cases = {
				{(Runnable) () -> HGameSDKAndroid.loginResult(256, "d"), "login complete 0 登录成功"},
				{(Runnable) () -> HGameSDKAndroid.loginResult(257, "d"), "login fail -2 登录失败"},
				{(Runnable) () -> HGameSDKAndroid.loginResult(258, "d"), "login cancel -1 登录取消"},
				{(Runnable) () -> HGameSDKAndroid.payResult(512, "d"), "pay complete 0 支付成功"},
				{(Runnable) () -> HGameSDKAndroid.payResult(513, "d"), "pay fail -2 支付失败"},
				{(Runnable) () -> HGameSDKAndroid.payResult(514, "d"), "pay cancel -1 支付取消"},
				{(Runnable) () -> HGameSDKAndroid.shareResult(768, "d"), "share complete 0 分享成功"},
				{(Runnable) () -> HGameSDKAndroid.shareResult(769, "d"), "share fail -2 分享失败"},
				{(Runnable) () -> HGameSDKAndroid.shareResult(770, "d"), "share cancel -1 分享取消"},
				{(Runnable) () -> HGameSDKAndroid.ssoLoginResult(1280, "d"), "sso complete 0"},
				{(Runnable) () -> HGameSDKAndroid.ssoLoginResult(1281, "d"), "sso fail -2"},
				{(Runnable) () -> HGameSDKAndroid.ssoLoginResult(1282, "d"), "sso cancel -1"}};
		for (Object[] c : cases) {
			told.clear();
			listenToAll();
			((Runnable) c[0]).run();
			((Runnable) c[0]).run();
			assertEquals("once, then cleared", List.of(c[1]), told);
		}
		// Cross-fed codes: a pay code sent to loginResult and a login code sent to payResult reach
		// no listener, even with all kinds registered. Each entry point acts only on codes of its
		// own kind.
		told.clear();
		listenToAll();
		HGameSDKAndroid.loginResult(512, "d");
		HGameSDKAndroid.payResult(256, "d");
		assertEquals(List.of(), told);
	}

	/**
	 * Runs four lookups in order: game 7, an endpoint answering 500 with an empty body, game 7
	 * again, then game 8. Only two callbacks arrive. The failed request yields nothing, and a
	 * repeat of the game already shown is suppressed, so shown ends as game 7 then game 8.
	 */
	@Test
	public void newGameIndicatorCallsBackOnlyForAnotherGame() {
		List<String> shown = new ArrayList<>();
		HGameCallbackListener.INewGameIndicator indicator = (id, name, url, logo, summary) ->
				shown.add(id + " " + name + " " + url + " " + logo + " " + summary);
		// The key given to init is what the lookup posts, checked below as the form body
		// "appkey=key1" received at /g7.
		HGameSDKAndroid.init("key1");
		try (LocalServer server = new LocalServer()) {
			String game7 = server.reply("/g7", "{\"data\":{\"id\":\"7\",\"name\":\"N\",\"url\":\"u\",\"logo\":\"l\",\"summary\":\"s\"}}");
			String game8 = server.reply("/g8", "{\"data\":{\"id\":\"8\",\"name\":\"M\",\"url\":\"v\",\"logo\":\"k\",\"summary\":\"t\"}}");
			for (String url : new String[] {game7, server.reply("/fail", 500, new byte[0]), game7, game8}) {
				// Each call reads the endpoint from this static setting, so changing it just
				// before a call steers that lookup to the chosen reply.
				Config.HGAME_NEW_GAME = url;
				HGameSDKAndroid.getNewGameIndicator(RuntimeEnvironment.getApplication(), indicator);
			}
			// Polls until both asynchronous callbacks have landed, before the server closes.
			LocalServer.await(() -> shown.size() == 2);
			assertEquals("appkey=key1", server.posted.get("/g7"));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertEquals(List.of("7 N u l s", "8 M v k t"), shown);
	}

	@Test
	public void shortcutIntentGivesUrlOnlyForStartGameHgame() {
		List<String> opened = new ArrayList<>();
		HGameCallbackListener.IOpenFromShortCut open = opened::add;
		HGameSDKAndroid.handleIntentFromShortCut(null, open);
		HGameSDKAndroid.handleIntentFromShortCut(new Intent(HGameConst.INTENT_ACTION_START_GAME), open);
		HGameSDKAndroid.handleIntentFromShortCut(new Intent(Intent.ACTION_VIEW, Uri.parse("hgame://a.example/")), open);
		HGameSDKAndroid.handleIntentFromShortCut(
				new Intent(HGameConst.INTENT_ACTION_START_GAME, Uri.parse("http://a.example/")), open);
		HGameSDKAndroid.handleIntentFromShortCut(new Intent(HGameConst.INTENT_ACTION_START_GAME, Uri.parse("hgame://")), open);
		assertTrue(opened.isEmpty());
		HGameSDKAndroid.handleIntentFromShortCut(
				new Intent(HGameConst.INTENT_ACTION_START_GAME, Uri.parse("hgame://http://a.example/?x=1")), open);
		assertEquals(List.of("http://a.example/?x=1"), opened);
	}
}
