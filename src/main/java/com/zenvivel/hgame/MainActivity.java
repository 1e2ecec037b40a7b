/*
 * Launch screen that shows a splash image, starts single sign-on and opens the game web view once
 * a token arrives. The splash schedules a version check two seconds later through the shared
 * handler; that check may download a new splash image for the next launch and may start
 * AutoUpdate. Login runs alongside, and a successful login puts the access token into gameUrl and
 * opens the game view with RESULT_CODE_CLOSE, whose OK result finishes this activity. Intents
 * delivered to a running instance go to the SDK's shortcut handling.
 */
package com.zenvivel.hgame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.zenvivel.hgame.login.Login360Handler;
import com.zenvivel.hgame.model.Const;
import com.zenvivel.hgame.model.VersionCheck;
import com.zenvivel.hgame.sdk.HGameCallbackListener;
import com.zenvivel.hgame.sdk.HGameConst;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.util.ApiRequest;
import com.zenvivel.hgame.sdk.util.ImageUtils;
import com.zenvivel.hgame.ttzq.R;
import com.zenvivel.hgame.update.AutoUpdate;
import com.zenvivel.hgame.utils.SharedPreferencesHelper;
import com.zenvivel.hgame.utils.SystemSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

public class MainActivity extends Activity implements Login360Handler.SSOLoginCallback{
    /**
     * Starts as the URL without a token and is replaced in onSSOLoginSuccess; openHGame reads the
     * current value, so an OPEN_HGAME message handled before login opens the tokenless URL.
     */
    private String gameUrl = Config.BASE_H5_GAME_URL;

    /**
     * Delay in milliseconds between showing the splash and sending REQUEST_VERSION.
     */
    private static final long SHOW_WELCOME_TIME = 2000;

    /**打开HGame */
    public static final int OPEN_HGAME = 0x64;
    /** 显示welcome启动页 */
    public static final int SHOW_WELCOME = 0x65;
    /**
     * 请求版本号
     */
    public static final int REQUEST_VERSION = 0x66;

    /**
     * Request code for the game view; onActivityResult reacts only to results that carry it.
     */
    private static final int RESULT_CODE_CLOSE = 1;

    private Login360Handler mLoginHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before showWelcome looks up the image view, and initHGame must
        // create mLoginHandler before startLogin uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        showWelcome();
        initHGame();
        startLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A shortcut URL from the SDK is opened as a plain game view, not through
        // openGameViewWithResult, so closing that view does not reach onActivityResult with
        // RESULT_CODE_CLOSE.
        HGameSDKAndroid.handleIntentFromShortCut(intent, new HGameCallbackListener.IOpenFromShortCut() {
            @Override
            public void onOpenHGameFromShortCut(String url) {
                HGameSDKAndroid.openGameView(MainActivity.this, url);
            }
        });
    }

    private void initHGame(){
        mLoginHandler = new Login360Handler(this, this);
        mLoginHandler.init();
    }

    @Override
    protected void onDestroy() {
        mLoginHandler.onDestroy();
        super.onDestroy();
    }

    private void startLogin(){
        mLoginHandler.login();
    }

    private void openHGame() {
        HGameSDKAndroid.openGameViewWithResult(
                MainActivity.this, gameUrl, HGameConst.WEBVIEW_FLAG_NORMAL, RESULT_CODE_CLOSE);
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity, the main
     * thread, and its callbacks can touch views. It is also passed to AutoUpdate. Only OPEN_HGAME
     * and REQUEST_VERSION are handled; SHOW_WELCOME and any other code are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_HGAME:
                    openHGame();
                    break;
                case REQUEST_VERSION:
                    requestVersion();
                    break;
                default:
                    break;
            }
        }
    };

    private void showWelcome() {
        SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences(this,
                SharedPreferencesHelper.getUserInfoPreName(), MODE_PRIVATE);
        ImageView screenImage = findViewById(R.id.screen_image_view);
        String oldurl = preferences.getString(
                Config.SHARE_PREFERENCES_NAME_SCREEN_IMAGE_URL, null);
        // A missing stored URL means no splash has been downloaded, so the bundled image is used.
        // When a URL is stored, the cached file is shown only if it exists and decodes; otherwise
        // the view keeps whatever image the layout gives it.
        if (TextUtils.isEmpty(oldurl)) {//使用默认启动图
            screenImage.setImageResource(R.drawable.load_page);
        } else {
            String path = Config.getScreenImagePath(MainActivity.this);
            File screenimg = new File(path);
            if (screenimg != null && screenimg.exists()) {
                Bitmap  b = getLocalBitmap(path);
                if (b != null) {
                    screenImage.setImageBitmap(b);
                }
            }
        }
        screenImage.setOnClickListener(null);
        // The version check is deferred so the splash stays on screen for SHOW_WELCOME_TIME before
        // any network work starts.
        handler.sendEmptyMessageDelayed(REQUEST_VERSION, SHOW_WELCOME_TIME);
    }

    /**
     * Sends the app id, game id and installed version to the update endpoint; only onSuccess is
     * overridden here.
     */
    private void requestVersion() {
        VersionCheck.Input input = new VersionCheck.Input();
        input.setAppid(Config.APP_ID);
        input.setGameid(Config.GAME_ID);
        input.setApplicationversion(SystemSettings.getInstance(this).getAppVersion());
        new ApiRequest<VersionCheck>(this) {
            @Override
            protected void onSuccess(VersionCheck data) {
                VersionCheck.VersionCheckData version = data.getVersionCheckData();
                // The splash check runs first, so a new image is fetched whether or not an update
                // follows. AutoUpdate starts only when isNew equals CHECKUPDATE_NEED_UPDATE, and
                // the update is forced when isforce equals CHECKUPDATE_FORCE_UPDATE.
                checkImage(version.getLoading());
                if (version.getIsNew() == Const.CHECKUPDATE_NEED_UPDATE) {
                    new AutoUpdate(MainActivity.this, handler).autoUpdate(version.getUpdatedesc(),
                            version.getUpdateurl(), version.getIsforce() == Const.CHECKUPDATE_FORCE_UPDATE);
                }
            }
        }.callApi(Config.API_CHECK_UPDATE_URL, input, VersionCheck.class);
    }

    private Bitmap getLocalBitmap(String url) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width is passed as both the required width and height, e.g. 1080 by 1080 on a
        // screen 1080 pixels wide.
        int widthmax = dm.widthPixels;
        return ImageUtils.decodeSampledBitmapFromFile(url, widthmax, widthmax);
    }

    private void checkImage(String newScreenImgUrl) {
        // An empty URL keeps the current splash. The new URL is committed right after the task
        // starts, without waiting for the download, so the next comparison treats it as current
        // whatever the download's outcome.
        if (!TextUtils.isEmpty(newScreenImgUrl)) {
            SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences(this,
                    SharedPreferencesHelper.getUserInfoPreName(), MODE_PRIVATE);
            String oldUrl = preferences.getString(
                    Config.SHARE_PREFERENCES_NAME_SCREEN_IMAGE_URL, null);
            if (!newScreenImgUrl.equals(oldUrl)) {// 地址不同，就下载新图片;
                IconDownloadTask task = new IconDownloadTask();
                task.execute(newScreenImgUrl);
                preferences
                        .edit()
                        .putString(Config.SHARE_PREFERENCES_NAME_SCREEN_IMAGE_URL,
                                newScreenImgUrl).commit();
            }
        }
    }

        /**
         * As an inner class it uses MainActivity.this to resolve the cache root. It writes the
         * response body to the same screenimg path that showWelcome reads on the next launch.
         */
        private class IconDownloadTask extends AsyncTask<String, Void, Void> {

            @Override
            protected Void doInBackground(String... params) {
                String url = params[0];
                AndroidHttpClient httpClient = null;
                HttpGet httpGet = null;
                FileOutputStream screenImg = null;
                InputStream instream = null;

                try {
                    // The client is created with an empty user agent string, and redirects are
                    // followed so that a redirected image URL still returns the final body.
                    httpClient = AndroidHttpClient.newInstance("");
                    httpGet = new HttpGet(url);
                    HttpClientParams.setRedirecting(httpClient.getParams(), true);

                    HttpResponse response = httpClient.execute(httpGet);
                    int code = response.getStatusLine().getStatusCode();
                    // Only a 200 response with a body overwrites the file; any other status leaves
                    // the previous image in place.
                    if (code == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            instream = entity.getContent();
                            if (instream != null) {
                                File fileRoot = new File(Config.getLocalPathRoot(MainActivity.this));
                                // The root may not exist yet, for example the hand-built external
                                // path, so it is created before the output stream is opened.
                                if (!fileRoot.exists()) {
                                    fileRoot.mkdirs();
                                }
                                File screenFile = new File(Config.getLocalPathRoot(MainActivity.this), "screenimg");
                                screenImg = new FileOutputStream(screenFile);

                                // Copies the body in 8 KB chunks until read returns -1 at the end
                                // of the stream.
                                byte[] buffer = new byte[8192];
                                int downSize = 0;
                                while (true) {
                                    int readlen = instream.read(buffer);
                                    if (readlen == -1) {
                                        break;
                                    }
                                    screenImg.write(buffer, 0, readlen);
                                    downSize += readlen;

                                }
                                screenImg.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    // 下载出错时中止请求
                    if (httpGet != null) {
                        // Any failure aborts the request. The client and both streams are then
                        // closed in finally, with each close guarded separately.
                        httpGet.abort();
                    }
                } finally {
                    if (httpClient != null) {
                        httpClient.close();
                    }
                    if (screenImg != null) {
                        try {
                            screenImg.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (instream != null) {
                        try {
                            instream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }
        }
    @Override
    public void onSSOLoginSuccess(String expireTime, String openId, String accessToken, String unionId) {
        // The token is handed to the SDK and appended to BASE_URL, which ends in access_token=, so
        // token abc gives ...?access_token=abc. The game opens directly, not through the handler.
        HGameSDKAndroid.setCurrentAccessToken(accessToken);
        gameUrl = Config.BASE_URL + accessToken;
        openHGame();
    }

    @Override
    public void onSSOLoginFail(String errorMessage) {
        // Failure and cancel only log a message, leaving the splash on screen with no retry here.
        Log.d("MainActivity", "onSSOLoginFail error message:" + errorMessage);
    }

    @Override
    public void onSSOLoginCancel(String errorMessage) {
        Log.d("MainActivity", "onSSOLoginCancel error message:" + errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only when the game view launched with RESULT_CODE_CLOSE returns RESULT_OK; any
        // other result keeps this activity open.
        if (requestCode == RESULT_CODE_CLOSE && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
