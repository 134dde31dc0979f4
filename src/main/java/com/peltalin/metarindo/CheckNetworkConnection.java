/*
 * Answers whether the device is online by asking the system connectivity service for the active
 * network.
 */
package com.peltalin.metarindo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckNetworkConnection {

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return info != null && info.isConnected();
    }
}
