/*
 * Checks MainActivity's launch flow under Robolectric: the splash and login request on start, what
 * each login reply opens, the back-press exit shared with the game view, shortcut intents, the
 * version check against a LocalServer, and the user agent. Replies to the login request are fed
 * through Matrix.reply. Started activities are read from the activity or application shadow's
 * queue, and each read consumes one intent.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.ttzq.R;
import com.zenvivel.hgame.update.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loginWithTokenOpensGameViewOnTokenUrl() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		ImageView splash = main.findViewById(R.id.screen_image_view);
		// With no downloaded splash, the bundled load_page image is shown.
		assertEquals(R.drawable.load_page, shadowOf(splash.getDrawable()).getCreatedFromResId());
		Intent login = shadow.getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
		// 257 is the function code the login request carries; loginFromPageAnswersSsoLogin sees
		// the same value when the page asks to log in.
		assertEquals(257, login.getIntExtra("function_code", 0));

		assertTrue(Matrix.reply("{\"errno\":0,\"data\":{\"access_token\":\"tok1\",\"expires_in\":7200}}"));

		// The game view is started for a result, which the back-press test relies on to finish
		// main.
		ShadowActivity.IntentForResult game = shadow.getNextStartedActivityForResult();
		assertEquals(HGameActivity.class.getName(), game.intent.getComponent().getClassName());
		// The URL is the base URL with the token appended directly, here tok1.
		assertEquals(Config.BASE_URL + "tok1", game.intent.getStringExtra(HGameActivity.EXTRA_URL));
		assertTrue("the token goes only over https", Config.BASE_URL.startsWith("https://"));
		assertEquals("tok1", HGameSDKAndroid.getCurrentAccessToken());
	}

	@Test
	public void failedOrCancelledLoginOpensNothing() {
		// A failing reply and an empty reply must both leave main without a game view; each round
		// builds a new activity with its own login request.
		for (String reply : new String[] {"{\"errno\":1,\"error\":\"bad\"}", "{}"}) {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			ShadowActivity shadow = shadowOf(main);
			// Discards the login request, so the next read shows only what the reply started.
			shadow.getNextStartedActivity();
			assertTrue(Matrix.reply(reply));
			assertNull(shadow.getNextStartedActivity());
		}
	}

	@Test
	public void twoBackPressesInTheGameViewEndItAndFinishMain() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Matrix.reply("{\"errno\":0,\"data\":{\"access_token\":\"t\"}}");
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		HGameActivity game = Robolectric.buildActivity(HGameActivity.class, open.intent).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(game.isFinishing());
		assertEquals("再按一次返回推出应用", ShadowToast.getTextOfLatestToast());
		// Waits in real time past the 2.5 s window named in the next assertion, so the following
		// press counts as a first press again.
		Thread.sleep(2600);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse("a press after 2.5 s only prompts again", game.isFinishing());
		// A second press right after the prompt ends the game view with RESULT_OK.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

		// Delivering that result to main finishes it too, so leaving the game view leaves the app.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void shortcutIntentToRunningMainOpensGameViewOnItsUrl() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// Drops the login request started during setup, so only shortcut launches remain in the
		// queue.
		shadowOf(app).clearNextStartedActivities();

		// Neither the VIEW action with the hgame scheme nor the START_GAME action with another
		// scheme opens anything.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hgame://http://g.example/play")));
		controller.newIntent(new Intent("com.zenvivel.hgame.sdk.START_GAME", Uri.parse("other://http://g.example/play")));
		assertNull(shadowOf(app).getNextStartedActivity());

		controller.newIntent(new Intent("com.zenvivel.hgame.sdk.START_GAME",
				Uri.parse("hgame://http://g.example/play?id=1&from=shortcut")));
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(HGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("http://g.example/play?id=1&from=shortcut", game.getStringExtra(HGameActivity.EXTRA_URL));
	}

	@Test
	public void versionCheckReplacesSplashAndStartsUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png"));
		try (LocalServer server = new LocalServer()) {
			String splashUrl = server.reply("/splash.png", 200, png);
			String apkUrl = server.url("/app.apk");
			// The reply marks a new version (is_new 1, not forced) with an update URL and a splash
			// image URL, both served by the local server.
			Config.API_CHECK_UPDATE_URL = server.reply("/check", "{\"code\":0,\"data\":{\"is_new\":1,\"is_force\":0,"
					+ "\"update_url\":\"" + apkUrl + "\",\"loading\":\"" + splashUrl + "\"}}");
			File screen = new File(Config.getScreenImagePath(app));

			startAndCheckVersion();
			// The wait ends when the splash file on disk is as long as the served image.
			LocalServer.await(() -> screen.length() == png.length);
			String form = server.posted.get("/check");
			// The check is posted as a form carrying the game id, the app id and the app version.
			assertTrue(form, form.contains("gameid=100058") && form.contains("appid=100096")
					&& form.contains("applicationversion=1.0"));
			Intent update = shadowOf(app).getNextStartedService();
			assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
			assertEquals(apkUrl, update.getStringExtra("updateurl"));

			// the next start shows the downloaded splash, and the same URL is not fetched again
			server.posted.remove("/splash.png");
			MainActivity next = startAndCheckVersion();
			ImageView splash = next.findViewById(R.id.screen_image_view);
			assertNotEquals(R.drawable.load_page, shadowOf(splash.getDrawable()).getCreatedFromResId());
			// peek leaves the intent queued; a started service means the second check has
			// answered, so the splash path can then be checked as not requested.
			LocalServer.await(() -> shadowOf(app).peekNextStartedService() != null);
			assertFalse(server.posted.containsKey("/splash.png"));
		}
	}

	private static MainActivity startAndCheckVersion() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Advances the main looper clock by two seconds, so work that main schedules within that
		// time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return main;
	}

	@Test
	public void userAgentCarriesVersionAndChannel() {
		Context context = RuntimeEnvironment.getApplication();
		String agent = Config.getUserAgent(context);
		// The agent starts with the fixed app prefix and OS part and carries a net field.
		assertTrue(agent, agent.startsWith("Hgame:1.0/1001;os:Android/"));
		assertTrue(agent, agent.contains(";net:"));
	}
}
