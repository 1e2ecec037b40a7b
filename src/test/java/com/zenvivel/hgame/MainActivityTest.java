package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zenvivel.hgame.sdk.HGameActivity;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.ttzq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loginWithTokenOpensGameViewOnTokenUrl() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		ImageView splash = main.findViewById(R.id.screen_image_view);
		assertEquals(R.drawable.load_page, shadowOf(splash.getDrawable()).getCreatedFromResId());
		Intent login = shadow.getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(257, login.getIntExtra("function_code", 0));

		assertTrue(Matrix.reply("{\"errno\":0,\"data\":{\"access_token\":\"tok1\",\"expires_in\":7200}}"));

		ShadowActivity.IntentForResult game = shadow.getNextStartedActivityForResult();
		assertEquals(HGameActivity.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(Config.BASE_URL + "tok1", game.intent.getStringExtra(HGameActivity.EXTRA_URL));
		assertEquals("tok1", HGameSDKAndroid.getCurrentAccessToken());
	}

	@Test
	public void failedOrCancelledLoginOpensNothing() {
		for (String reply : new String[] {"{\"errno\":1,\"error\":\"bad\"}", "{}"}) {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			ShadowActivity shadow = shadowOf(main);
			shadow.getNextStartedActivity();
			assertTrue(Matrix.reply(reply));
			assertNull(shadow.getNextStartedActivity());
		}
	}
}
