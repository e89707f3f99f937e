/*
 * Reports, from the system connectivity service, whether the device has an active network that is
 * connected; the single static method keeps no state.
 */
package com.ralnoren.videoconverter.videocutter.GlobalClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class isTrueMethods {
    /**
     * True when ConnectivityManager reports an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network, so it counts as unavailable
        // instead of throwing.
        return info != null && info.isConnected();
    }
}
