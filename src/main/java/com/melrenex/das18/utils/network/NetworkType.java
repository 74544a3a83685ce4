/*
 * Classifies the active connection as WIFI, MOBILE or CMNET. It returns -1 when there is no active
 * network, or when the network is neither mobile nor Wi-Fi. A mobile network whose extra info
 * equals "cmnet", ignoring case, gives CMNET. Any other mobile network, including one with null
 * extra info, gives MOBILE.
 */
package com.melrenex.das18.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型检测
 * 
 */
public class NetworkType {

	/* 判断WIFI类型 */
	public final static int WIFI = 1;
	/* 判断流量类型 */
	public final static int MOBILE = 2;
	
	public final static int CMNET = 3;

	public static int getNetworkType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		System.out.println("networkInfo.getExtraInfo() is "
				+ networkInfo.getExtraInfo());
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else {
				netType = MOBILE;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}

}
