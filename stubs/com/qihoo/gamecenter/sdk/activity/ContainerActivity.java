package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 game-center SDK's screen (login, account switch, payment): a plain
 * Activity. The user's reply is handed to Matrix.
 */
public class ContainerActivity extends Activity {
}
