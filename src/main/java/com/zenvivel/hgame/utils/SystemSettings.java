/*
 * Collects device and app facts once into a process-wide singleton. The private constructor reads
 * version name and code plus CHANNEL_ID meta-data, then the build release, brand and model, then
 * device ID, SIM operator and Wi-Fi MAC, storing each in a field served by a getter. Session
 * values such as app key, ticket, timestamp, user type and signature are plain mutable fields that
 * callers set. Network type is not cached: getCurrentNetType queries ConnectivityManager on each
 * call. The context from the first getInstance call is kept for all later lookups.
 */
package com.zenvivel.hgame.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemSettings {
	private Context mContext;

	/**
	 * 设备id
	 */
	private String m_equipmentId;
	/**
	 * 系统版本：目前为Android+系统数字
	 */
	private String m_systemVersion;
	/**
	 * app版本名字
	 */
	private String m_appVersion;
	/**
	 * app版本号
	 */
	private String m_appVersionCode;
	/**
	 * 手机品牌 例如 samsung、sony
	 */
	private String m_cellBrand;
	/**
	 * 手机型号 例如 sdk、z9
	 */
	private String m_cellModel;

	/**
	 * 手机卡运营商
	 */
	private String m_simOperatorName;

	/**
	 * MAC地址
	 */
	private String m_macAddr;
	/**
	 * 渠道ID
	 */
	private String m_channelId;

	/**
	 * Created lazily by getInstance; setShareInstance can replace or clear it, and
	 * getShareInstance returns null before the first getInstance call.
	 */
	private static SystemSettings shareInstance = null;
	private String mAppKey;
	private String mTicket;
	private long mTimestamp;
	private String mUserType;
	private String mSignature;

	/**
	 * Synchronized so that concurrent first calls build only one instance; once it exists, later
	 * calls ignore their context argument.
	 */
	public static synchronized SystemSettings getInstance(Context context) {
		if (shareInstance == null) {
			shareInstance = new SystemSettings(context);
		}
		return shareInstance;
	}

	@SuppressWarnings("deprecation")
	private SystemSettings(Context context) {
		mContext = context;

		// getManifest runs first, so the getAppVersionName call below finds m_appVersion already
		// set and repeats the package lookup only if it was left empty.
		getManifest();

		m_systemVersion = "android " + android.os.Build.VERSION.RELEASE;
		m_cellBrand = Build.BRAND;
		m_cellModel = Build.MODEL;
		getAppVersionName();

		getDeviceInfo();

		if (m_cellModel.equals("sdk")) {
			// 模拟器上用型号作为系统版本
			m_systemVersion = m_cellModel;
		}
	}

	/**
	 * 获取equipmentId，即TelephonyManager返回的设备ID
	 */
	public String getEquipmentId() {
		return m_equipmentId;
	}

	public String getSystemVersion() {
		return m_systemVersion;
	}

	public String getAppVersion() {
		return m_appVersion;
	}

	public String getAppVersionCode() {
		return m_appVersionCode;
	}

	public String getCellBrand() {
		return m_cellBrand;
	}

	public String getCellModel() {
		return m_cellModel;
	}

	public String getMacAddr() {
		return m_macAddr;
	}

	/**
	 * 获取设备ID、运营商和MAC地址
	 */
	private void getDeviceInfo() {
		// Each block fills its field only while it is still empty; in the constructor both start
		// empty, so the lookups run once per instance.
		if (TextUtils.isEmpty(m_equipmentId)) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			m_equipmentId = tm.getDeviceId();
			m_simOperatorName = tm.getSimOperator();
			if (TextUtils.isEmpty(m_simOperatorName)) {
				// A null or empty operator code is replaced by the literal "none".
				m_simOperatorName = "none";
			}
		}
		if (TextUtils.isEmpty(m_macAddr)) {
			// m_macAddr stays null if the Wi-Fi service or its connection info is unavailable.
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					m_macAddr = info.getMacAddress();
				}
			}
		}

	}

	/**
	 * 获取版本名
	 */
	private void getAppVersionName() {
		// The guard makes this a fallback after getManifest; a NameNotFoundException is logged and
		// leaves the field unchanged.
		if (TextUtils.isEmpty(m_appVersion)) {
			PackageInfo info;
			try {
				info = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				if (info != null) {
					m_appVersion = info.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public String getChannelId() {
		return m_channelId;
	}

	private void getManifest() {
		try {
			final PackageInfo info = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0); // 获取包信息

			m_appVersion = info.versionName;
			// The version code is stored as a decimal string, so 23 becomes "23".
			m_appVersionCode = info.versionCode + "";
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA); // 获取meta-data
			m_channelId = appInfo.metaData.getString("CHANNEL_ID");
			if (!TextUtils.isEmpty(m_channelId)) {
				// Drops the first character of the meta-data value, so "x1005" gives "1005"; null
				// or empty values are kept as they are.
				m_channelId = m_channelId.substring(1);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Fields assigned before the exception keep their values; later ones stay null.
			e.printStackTrace();
		}
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	public String getmTicket() {
		return mTicket;
	}

	public void setmTicket(String mTicket) {
		this.mTicket = mTicket;
	}

	public long getmTimestamp() {
		return mTimestamp;
	}

	public void setmTimestamp(long mTimestamp) {
		this.mTimestamp = mTimestamp;
	}

	public String getmUserType() {
		return mUserType;
	}

	public void setmUserType(String mUserType) {
		this.mUserType = mUserType;
	}

	public String getmSignature() {
		return mSignature;
	}

	public void setmSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	public static SystemSettings getShareInstance() {
		return shareInstance;
	}

	public static void setShareInstance(SystemSettings shareInstance) {
		SystemSettings.shareInstance = shareInstance;
	}

	public String getSimOperatorName() {
		return m_simOperatorName;
	}
	
	public String getCurrentNetType() {
		ConnectivityManager connectMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which falls through to "none".
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		// Wi-Fi maps to "wifi" and mobile data to "wwan"; any other active type, such as Ethernet,
		// also returns "none".
		if (networkInfo != null && networkInfo.getType()==ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}else if(networkInfo!=null&&networkInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
			return "wwan";
		}
		return "none";
	}
}
