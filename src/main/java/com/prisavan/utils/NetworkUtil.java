/*
 * Checks connectivity through the active network info. No active network, or a network that is not
 * yet connected, counts as unavailable.
 */
package com.prisavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return active != null && active.isConnected();
    }
}
