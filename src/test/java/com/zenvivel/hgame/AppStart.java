/*
 * Runs the app's launch once under Robolectric and prints each step instead of asserting, so the
 * outcome depends on the reply given at run time. The two started intents are read in order from
 * the same queue: the login request first, then the game view, which exists only if the reply led
 * to one.
 */
package com.zenvivel.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.ttzq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start in its host (README): Robolectric launches MainActivity as the home screen does,
 * the 360 stand-in takes the user's login reply from -Dlogin.reply, and what the app shows and
 * starts is printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// setup runs create, start, resume and visible, so the splash and the login request
		// already exist on the next lines.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		ShadowActivity shadow = shadowOf(main);
		ImageView splash = main.findViewById(R.id.screen_image_view);
		System.out.println("splash: drawable/"
				+ main.getResources().getResourceEntryName(shadowOf(splash.getDrawable()).getCreatedFromResId()));
		Intent login = shadow.getNextStartedActivity();
		System.out.println("360 login request: " + login.getComponent().getClassName()
				+ " function_code=" + login.getIntExtra("function_code", 0));
		// Without the property the reply is {}, which MainActivityTest shows opens no game view.
		String reply = System.getProperty("login.reply", "{}");
		System.out.println("user's reply: " + reply);
		Matrix.reply(reply);
		Intent game = shadow.getNextStartedActivity();
		if (game == null) {
			// With no game view opened, MainActivity's own log lines are the only trace of why.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
				System.out.println("log: " + item.msg);
			}
			System.out.println("game view: none opened");
			return;
		}
		// The URL is read as the view loads it, before resuming sends the page its first event.
		ActivityController<HGameActivity> gameView = Robolectric.buildActivity(HGameActivity.class, game).create();
		String url = shadowOf(PageViews.findWebView(gameView.get())).getLastLoadedUrl();
		gameView.start().resume().visible();
		System.out.println("game view: " + gameView.get().getClass().getName() + " loads " + url);
	}
}
