/*
 * Tells whether the device has an active network that is connected or connecting, using the app
 * component's context by default or a context the caller passes.
 */
package com.wellara.sharedlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellara.sharedlibrary.SdkBootstrap;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return isNetworkAvailableFrom(SdkBootstrap.getAppComponent().getContext());
    }

    public static boolean isNetworkAvailableFrom(Context c) {
        boolean isConnected = false;
        ConnectivityManager manager = (ConnectivityManager)
                c.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service and the lack of an active network both report false.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            isConnected = info != null && info.isConnectedOrConnecting();
        }

        return isConnected;
    }
}
