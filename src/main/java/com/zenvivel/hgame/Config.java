/*
 * Holds the app's static settings (numeric ids, service URLs, third-party login keys and scopes,
 * and a preference key) and finds the cache directory where downloaded files such as the splash
 * image are kept. getLocalPathRoot prefers the external cache when storage is mounted writable and
 * the directory is usable, and otherwise uses the internal cache. Both roots end in a separator,
 * so callers can append a file name directly. getUserAgent builds a semicolon-separated agent
 * string from SystemSettings values.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.os.Environment;

import com.zenvivel.hgame.utils.SystemSettings;

import java.io.File;

public class Config {
    /** debug开关 */
    public static boolean DEBUG = false;


    /** game id */
    public static int GAME_ID = 100058;
    /** app id */
    public static int APP_ID = 100096;

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    /*xwalk内核类型*/
    public static String MC_CORE_TYPE_XWALK = "xwalk";
    /*系统内核类型*/
    public static String MC_CORE_NORMAL = "webview";

    /*登录后的游戏链接, 末尾拼接access_token*/
    public static String BASE_URL = "https://dev.portal.example/hdpt/s360sdk/appid/100096/gameid/100058?access_token=";
    
    /** 游戏链接 */
    public static String BASE_H5_GAME_URL = "http://dev.gc.example/home/game/appid/100000/gameid/100058/f/1";

    public static String API_CHECK_UPDATE_URL = "http://dev.update.example/version/checkupdate";

    /** 微博appkey */
    public static String APP_WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    /** 微博回调地址 */
    public static String WEIBO_CALLBACK_URL = "http://api.callback.example/callback/weibo";
    /** QQ APPID */
    public static String APP_QQ_ID = "YOUR_QQ_APP_ID";
    /** QQ 授权范围 */
    public static String QQ_SCOPE = "all";
    /** WEIBO 授权范围 */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    /**
     * Preference key that stores the URL of the current splash image; MainActivity reads it to
     * pick the splash and compares it with the URL returned by the version check.
     */
    public static final String SHARE_PREFERENCES_NAME_SCREEN_IMAGE_URL = "screenimageurl";

    /**
     * Both storage flags are read once, when the class is initialised, so a later change in
     * storage state during the process is not reflected here.
     */
    private static boolean hasExternalStorage = Environment
            .getExternalStorageState().equals("mounted");
    private static boolean isReadOnlyStorage = Environment
            .getExternalStorageState().equals("mounted_ro");

    public Config() {
        if (!DEBUG) {
        }
    }

    /**
     * File.canRead returns false for a path that does not exist, so an external cache directory
     * that has not been created yet also falls back to the internal cache.
     */
    public static String getLocalPathRoot(Context context) {
        String path = null;
        if (hasExternalStorage && !isReadOnlyStorage) {
            path = getExternalLocalPathRoot(context);
            File localRoot = new File(path);
            if (localRoot.canRead()
                    && localRoot.canWrite()) {
                return path;
            }
        }
        return getInternalLocalPathRoot(context);
    }

    /**
     * 获得内部缓存根目录
     */
    public static String getInternalLocalPathRoot(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }

    public static String getExternalLocalPathRoot(Context context) {
        String localRoot;
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable; the path is
        // then built by hand under the app's Android/data folder, ending in a slash like the other
        // branch.
        if (externalCacheDir == null) {
            localRoot = Environment.getExternalStorageDirectory() + "/Android/data/"
                    + context.getPackageName() + "/cache/";
        } else {
            localRoot = externalCacheDir.getPath() + File.separator;
        }
        return localRoot;
    }

    /**
     * 获取启动画面图片
     */
    public static String getScreenImagePath(Context context) {
        // Relies on the trailing separator from getLocalPathRoot; the file name matches the one
        // IconDownloadTask writes.
        return getLocalPathRoot(context)
                + "screenimg";
    }

    public static String getUserAgent(Context context) {
        SystemSettings ins = SystemSettings.getInstance(context);
        // This value is returned unchanged when SystemSettings gives no instance; otherwise the
        // pairs are filled in order, e.g.
        // Hgame:appVersion/channel;os:Android/systemVersion;hardware:brand/model;net:operator/netType;e:equipmentId;.
        String agent = "Strong:Android";
        if (ins != null) {
            agent = String
                    .format("Hgame:%s/%s;os:%s/%s;hardware:%s/%s;net:%s/%s;e:%s;",
                            ins.getAppVersion(), ins.getChannelId(), "Android",
                            ins.getSystemVersion(), ins.getCellBrand(),
                            ins.getCellModel(), ins.getSimOperatorName(),
                            ins.getCurrentNetType(), ins.getEquipmentId());
        }
        return agent;
    }


}
