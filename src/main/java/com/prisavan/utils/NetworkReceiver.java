/*
 * Tracks connectivity changes: the two-argument constructor registers the receiver for the system
 * connectivity broadcast plus one custom action. On each broadcast it classifies the connection as
 * mobile, Wi-Fi or none, stores the result in networkState and passes it to the listener.
 * unregister must be called with the same context to stop delivery.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 监听网络变化状态
 */
public class NetworkReceiver extends BroadcastReceiver {
    public NetworkChangeListener listener;
    /**
     * Holds TYPE_MOBILE, TYPE_WIFI or -1; its initial value 0 equals TYPE_MOBILE.
     */
    public int networkState;
    private Context context;


    /**
     * Leaves context and listener null, so unregister does nothing and onReceive only updates
     * networkState.
     */
    public NetworkReceiver() {}

    public NetworkReceiver(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A broadcast with this custom action triggers the same re-check as a real connectivity
        // change.
        intentFilter.addAction("com.prisavan_abuildingtfw");
        this.context.registerReceiver(this, intentFilter);
    }

    /**
     * Exceptions are caught, for example when the receiver is already unregistered.
     */
    public void unregister() {
        try {
            if (context != null)
                context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return;

        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 2G or 3G or 4G
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // WiFi
        NetworkInfo active = manager.getActiveNetworkInfo(); // 当前可用的网络

        // If either NetworkInfo is null, neither networkState nor the listener is touched.
        if (mobileInfo != null && wifiInfo != null) {
            if (active != null && active.isConnected()) {
                // Mobile is checked first, so TYPE_MOBILE wins when both are connected; if neither
                // is, the previous state is kept and passed to the listener again.
                if (mobileInfo.isConnected()) {
                    networkState = ConnectivityManager.TYPE_MOBILE;
                } else if (wifiInfo.isConnected()) {
                    networkState = ConnectivityManager.TYPE_WIFI;
                }
            } else {
                networkState = -1;
            }

            if (listener != null) {
                listener.onNetworkChanged(networkState);
            }
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int type);
    }

}
