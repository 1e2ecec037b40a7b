/*
 * Hosts a full-screen Crosswalk XWalkView and loads the URL from the launching intent once the
 * runtime reports ready, exposing a JavaScript bridge named AppExt to the page. Requests from the
 * page arrive through the SDKCallbackListener methods and are turned into messages on mHandler, so
 * cache clearing, orientation changes and shortcut creation run on the handler's thread. Lifecycle
 * events, hardware keys, call-state broadcasts and connectivity broadcasts are passed back to the
 * page through mJSCallback. mJSCallback exists only after onXWalkReady, so most of these paths
 * check it for null first. Both broadcast receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class XWalkViewActivity extends XWalkActivity implements SDKCallbackListener {

    /**
     * Bundle key under which DownloadTouchIcon stores the fetched bitmap and the CREATE_SHORT_CUT
     * case reads it back.
     */
    private static final String DOWNLOAD_ICON = "bundle_download_icon";

    /**
     * Bundle keys that carry the shortcut's label and game URL from createShortCut to the handler.
     */
    private static final String BUNDLE_ICON_NAME = "bundle_icon_name";
    private static final String BUNDLE_ICON_URL = "bundle_icon_url";

    /**
     * Intent extra keys; EXTRA_URL is read both in onCreate and in onNewIntent.
     */
    public final static String EXTRA_ADVANCE = "args_advance";
    public final static String EXTRA_URL = "args_url";

    /**
     * arg1 values for FORCE_SET_ORIENTATION, mapped to the portrait, landscape and unspecified
     * screen orientations.
     */
    private static final int FORCE_ORIENTATION_PORTRAIT = 0;

    private static final int FORCE_ORIENTATION_LANDSCAPE = 1;

    private static final int FORCE_ORIENTATION_BOTH = 2;

    /**
     * arg2 value asking the FORCE_SET_ORIENTATION case to reload the page after rotating.
     */
    private static final int RELOAD_WEBVIEW = 1;

    /**
     * Message.what codes handled by mHandler; CREATE_SHORT_CUT shares the value 1 with
     * RELOAD_WEBVIEW only because the two live in different message fields.
     */
    private static final int CREATE_SHORT_CUT = 1;

    private static final int FORCE_SET_ORIENTATION = 2;

    private static final int LOAD_FROM_SHORT_CUT = 3;

    /**
     * arg1 values for CLEAR_WEBVIEW_CACHE: clear only, clear then reload bypassing the cache, or
     * clear then finish.
     */
    private final static int CLEAR_CACHE_WITH_NORMAL = 0;

    private final static int CLEAR_CACHE_WITH_RELOAD_WEBVIEW = 1;

    private static final int CLEAR_CACHE_WITH_CLOSE_APP = 2;

    private final static int CLEAR_WEBVIEW_CACHE = 4;

    /**
     * User agent handed to the HTTP client that downloads shortcut icons.
     */
    private static String mUserAgent;

    private XWalkView mWebView;
    private JSCallbackInterfaceXWalk mJSCallback;
    private AudioManager mAudioManager;

    /** The music volume muted on pause, -1 while none is. */
    private int mCurrentVolume = -1;
    /**
     * Start URL from the intent, held until onXWalkReady because the page is loaded only once the
     * runtime is ready; the shortcut marker is stripped from it there.
     */
    private String mBundleUrl;

    /**
     * Latest config sent by the page; while it is null or overBackButton is false, Back finishes
     * the activity.
     */
    private PageConfig mCurrentPageConfig;

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread's looper; every callback that touches the view or the window goes through
     * it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The cache is always cleared first; the close-app case finishes before any
                // reload, and CLEAR_CACHE_WITH_NORMAL just breaks.
                case CLEAR_WEBVIEW_CACHE:
                    clearCache();
                    if (msg.arg1 == CLEAR_CACHE_WITH_CLOSE_APP) {
                        finish();
                        return;
                    }
                    if (msg.arg1 == CLEAR_CACHE_WITH_RELOAD_WEBVIEW) {
                        mWebView.reload(XWalkView.RELOAD_IGNORE_CACHE);
                    }
                    break;

                // Sent 2000 ms after onXWalkReady starts loading a shortcut URL, giving the page
                // time to load before it is told.
                case LOAD_FROM_SHORT_CUT:
                    if (mWebView != null && mJSCallback != null) {
                        mJSCallback.openGameFromShortCut();
                    }
                    break;
                case CREATE_SHORT_CUT:
                    // The name and URL were set by createShortCut; the bitmap was added by
                    // DownloadTouchIcon and is absent if the download failed.
                    Bundle bundles = msg.getData();
                    String iconNameString = bundles.getString(BUNDLE_ICON_NAME);
                    String iconUrl = bundles.getString(BUNDLE_ICON_URL);
                    iconUrl += "&from=shortcut";
                    // The icon is scaled to the launcher's app_icon_size in both dimensions.
                    int size = (int) getResources().getDimension(
                            android.R.dimen.app_icon_size);
                    int iconWidth = size, iconHeight = size;
                    // The shortcut's target intent. FLAG_ACTIVITY_SINGLE_TOP sends a relaunch to
                    // onNewIntent when this activity is already on top, instead of creating
                    // another instance.
                    Intent installIntent = new Intent();
                    installIntent.setAction("com.zenvivel.hgame.sdk.START_GAME");
                    installIntent.addCategory("android.intent.category.DEFAULT");
                    installIntent
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Uri content_url = Uri.parse("hgame://"
                            + iconUrl);
                    installIntent.setData(content_url);
                    // Launcher broadcast; "duplicate" set to false asks the launcher not to add a
                    // second shortcut with the same name.
                    Intent addShortcutIntent = new Intent(
                            "com.android.launcher.action.INSTALL_SHORTCUT");
                    addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                            iconNameString);
                    addShortcutIntent.putExtra("duplicate", false);
                    addShortcutIntent.putExtra(
                            Intent.EXTRA_SHORTCUT_INTENT,
                            installIntent);
                    // When the download failed, getParcelable returns null and
                    // createScaleIconBitmap receives that value unchanged.
                    addShortcutIntent
                            .putExtra(Intent.EXTRA_SHORTCUT_ICON,
                                    CommonUtils
                                            .createScaleIconBitmap(
                                                    bundles
                                                            .getParcelable(DOWNLOAD_ICON),
                                                    iconWidth,
                                                    iconHeight));
                    // The broadcast returns no result, so the toast and the success callback below
                    // are sent without checking what the launcher did.
                    sendBroadcast(addShortcutIntent);
                    Toast.makeText(XWalkViewActivity.this, "已添加游戏至桌面",
                            Toast.LENGTH_LONG).show();

                    // Reports result code 0 with status "success" to the page.
                    mJSCallback
                            .createShortCutCallback(new ShortCutResult(
                                    "",
                                    0,
                                    "success",
                                    "创建成功"));
                    break;

                // arg2 carries RELOAD_WEBVIEW only when setPageConfig saw the current orientation
                // differ from the requested one.
                case FORCE_SET_ORIENTATION:
                    if (msg.arg1 == FORCE_ORIENTATION_PORTRAIT) {
                        XWalkViewActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (msg.arg1 == FORCE_ORIENTATION_LANDSCAPE) {
                        XWalkViewActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (msg.arg1 == FORCE_ORIENTATION_BOTH) {
                        XWalkViewActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }

                    if (mWebView != null) {
                        if (msg.arg2 == RELOAD_WEBVIEW) {
                            mWebView.reload(XWalkView.RELOAD_NORMAL);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout mainView = new FrameLayout(this);

        mWebView = new XWalkView(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);

        mainView.addView(mWebView);
        setContentView(mainView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The URL stays "" without an intent, and getStringExtra may give null; onXWalkReady uses
        // TextUtils.isEmpty, which covers both cases.
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            intent.getBooleanExtra(EXTRA_ADVANCE, false);
        }
        mBundleUrl = url;

        mBundleUrl = url;

        // Delegates URL overriding to the default resource client.
        mWebView.setResourceClient(new XWalkResourceClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view,
                    String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setUIClient(new XWalkUIClient(mWebView) {
        });

        // After this call, page requests routed through SDKCallback land in this activity's
        // listener methods.
        SDKCallback.getInstance().setSDKCallbackListener(this);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Each receiver registered here is unregistered in onDestroy.
        initTelephonyReceiver();
        initNetworkReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (mWebView != null) {
                mWebView.load(url, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mJSCallback == null) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mJSCallback
                    .rotation("landscape");
            mWebView
                    .reload(XWalkView.RELOAD_NORMAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mJSCallback.rotation("portrait");
            mWebView
                    .reload(XWalkView.RELOAD_NORMAL);
        } else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
            mJSCallback.keyboard("on");
        } else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            mJSCallback.keyboard("off");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentVolume >= 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
            mCurrentVolume = -1;
        }
        if (mJSCallback != null) {
            mJSCallback.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentPageConfig != null && mCurrentPageConfig.overBackButton) {
                if (mCurrentPageConfig != null && mCurrentPageConfig.overBackButton) {
                    mJSCallback.backButton();
                }
            } else {
                finish();
            }
            result = true;
        } else if (mJSCallback == null) {
            // Before the runtime is ready there is no page to tell; the keys take their defaults.
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mJSCallback.volumeButton("up");
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mJSCallback.volumeButton("down");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            mJSCallback.menuButton();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            mJSCallback.searchButton();
        }

        // Only non-Back keys reach the default handling.
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onXWalkReady() {
        mJSCallback = new JSCallbackInterfaceXWalk(this, mWebView);
        mWebView.addJavascriptInterface(new WebAppInterface(this, mJSCallback), "AppExt");

        if (!TextUtils.isEmpty(mBundleUrl)) {
            if (mBundleUrl.indexOf("&from=shortcut") > 0) {
                mBundleUrl = mBundleUrl.replace("&from=shortcut", "");
                mHandler.sendEmptyMessageDelayed(LOAD_FROM_SHORT_CUT, 2000);
            }
            mWebView.load(mBundleUrl, null);
        }
    }

    @Override
    public void backToApp() {
        Message msg = mHandler.obtainMessage();
        msg.what = CLEAR_WEBVIEW_CACHE;
        msg.arg1 = CLEAR_CACHE_WITH_CLOSE_APP;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPay(String data, String payType) {
        if (payType.equals("alipay_sdk")) {

        }

    }

    @Override
    public void createShortCut(String iconImageUrl, String iconName,
            String iconUrl) {
        if (!TextUtils.isEmpty(iconImageUrl)
                && !TextUtils.isEmpty(iconName)
                && !TextUtils.isEmpty(iconUrl)) {
            Message msg = Message.obtain(mHandler,
                    CREATE_SHORT_CUT);
            Bundle bundles = new Bundle();
            bundles.putString(BUNDLE_ICON_NAME, iconName);
            bundles.putString(BUNDLE_ICON_URL, iconUrl);
            msg.setData(bundles);
            DownloadTouchIcon task = new DownloadTouchIcon(msg, mUserAgent);
            task.execute(iconImageUrl);
        }

    }

    @Override
    public void setGameInfo(GameInfo gameInfo) {
    }

    @Override
    public void setPageConfig(PageConfig pageConfig) {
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
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(it);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSSOLogin(String type) {

    }

    @Override
    public void onShareWeixin(ShareData shareData) {

    }

    @Override
    public void onUpdateMicroClient(UpdateMicroClientInfo info) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("intent_url", info.mcUrl);
        intent.putExtra("intent_path",
                DownloadUtils.getLocalPathRoot(this));
        intent.putExtra("intent_name",
                "mc_" + info.mcVersion + "_" + info.mcCoreType + "_"
                        + System.currentTimeMillis() + ".apk");
        startService(intent);
    }

    /**
     * Fetches the icon off the main thread and always sends its message afterwards, with or
     * without a bitmap.
     */
    class DownloadTouchIcon extends AsyncTask<String, Void, Void> {

        private Message message;
        private String userAgent;

        public DownloadTouchIcon(Message msg, String ua) {
            message = msg;
            userAgent = ua;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Only the first argument is used as the URL.
            String url = params[0];
            HttpGet request = null;
            AndroidHttpClient client = null;
            if (message != null) {
                try {
                    client = AndroidHttpClient.newInstance(userAgent);
                    request = new HttpGet(url);
                    HttpClientParams.setRedirecting(client.getParams(), true);
                    HttpResponse response = client.execute(request);
                    // A status other than 200 leaves the bundle without a bitmap. If decodeStream
                    // cannot decode the data, null is stored under the key.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            InputStream in = entity.getContent();
                            if (in != null) {
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, null);
                                if (message != null) {
                                    message.getData().putParcelable(DOWNLOAD_ICON, bitmap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Aborting releases the connection; the exception is otherwise swallowed, so
                    // the shortcut is still created.
                    if (request != null) {
                        request.abort();
                    }
                } finally {
                    // The client is closed on every path, including after an abort.
                    if (client != null) {
                        client.close();
                    }
                }
            }
            // The shortcut is created even if the icon could not be downloaded
            if (message != null) {
                // Delivers the message to mHandler, so the CREATE_SHORT_CUT case runs on the
                // handler's thread rather than this background thread.
                message.sendToTarget();
            }
            return null;
        }
    }

    private void clearCache() {
        mWebView.clearCache(true);
    }

    @Override
    public void onClearCache(boolean reloadWebView) {
        Message msg = mHandler.obtainMessage();
        msg.what = CLEAR_WEBVIEW_CACHE;
        msg.arg1 = reloadWebView ? CLEAR_CACHE_WITH_RELOAD_WEBVIEW : CLEAR_CACHE_WITH_NORMAL;
        mHandler.sendMessage(msg);
    }

    private BroadcastReceiver networkReceiver, telephonyReceiver;

    /**
     * RINGING and OFFHOOK both report a call start and IDLE reports a call end; events arriving
     * before the bridge exists are dropped.
     */
    private void initTelephonyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");

        telephonyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (mJSCallback != null && intent != null
                        && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    if (intent.hasExtra("state")) {
                        String extraData = intent.getStringExtra("state");
                        if (extraData.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            mJSCallback.startCallButton();
                        } else if (extraData.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            mJSCallback.startCallButton();
                        } else if (extraData.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            mJSCallback.endCallButton();
                        }
                    }
                }
            }
        };

        this.registerReceiver(telephonyReceiver, filter);
    }

    private ConnectivityManager connectivityManager;

    /**
     * The null check stops a second registration. Each event reads the current active network from
     * connectivityManager instead of reading the intent's extras.
     */
    private void initNetworkReceiver() {
        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (networkReceiver == null) {

            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    updateConnectionInfo(connectivityManager.getActiveNetworkInfo());
                }
            };

            this.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * "none" becomes offline(); any other type string is passed to online(); both calls are
     * skipped until the bridge exists.
     */
    private void updateConnectionInfo(NetworkInfo networkInfo) {
        String type = getConnectionInfo(networkInfo);
        if (type.equals("none")) {
            if (mJSCallback != null) {
                mJSCallback.offline();
            }
        } else {
            if (mJSCallback != null) {
                mJSCallback.online(type);
            }
        }
    }

    /**
     * A missing or disconnected network gives "none"; otherwise the label comes from
     * CommonUtils.getType.
     */
    private String getConnectionInfo(NetworkInfo activeNetworkInfo) {
        String result = "none";

        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected() == false) {
                result = "none";
            } else {
                result = CommonUtils.getType(activeNetworkInfo);
            }
        } else {
            result = "none";
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(networkReceiver);
        this.unregisterReceiver(telephonyReceiver);
    }

    /**
     * Menu item id, kept separate from the handler's what codes even though FORCE_SET_ORIENTATION
     * has the same value.
     */
    private static final int CLEAR_CACHE = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, CLEAR_CACHE, 0, "刷新");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CLEAR_CACHE:
                Message msg = mHandler.obtainMessage();
                msg.what = CLEAR_WEBVIEW_CACHE;
                msg.arg1 = CLEAR_CACHE_WITH_RELOAD_WEBVIEW;
                mHandler.sendMessage(msg);
                break;
        }
        return true;
    }

}
