/*
 * Reports the active network's state as an int code and, for Wi-Fi, records a signal level in
 * shared preferences under "signal_strength". getConnectivityStatus logs the network type, stores
 * the Wi-Fi level, then maps the connection state to a TYPE_ code. With no active network, the
 * stored level is reset to 0.
 */
package com.garverio.ezytrak.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();
    /**
     * TYPE_NOT_CONNECTED (0) is the fall-through result; the state codes below start at 3 so they
     * never overlap these values.
     */
    public static int TYPE_NOT_CONNECTED = 0;
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static final int TYPE_CONNECTING=3;
    public static final int TYPE_CONNECTED=4;
    public static final int TYPE_SUSPENDED=5;
    public static final int TYPE_DISCONNECTING=6;
    public static final int TYPE_DISCONNECTED=7;
    public static final int TYPE_UNKNOWN=8;

    /**
     * Needs a non-null context; returns a state code from 3 to 8 when an active network exists,
     * otherwise 0.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {

            //Below code shall retrieve the WiFi Signal strength
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                EzyTrakLogger.information(TAG, "Network Type:Wi-Fi");
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                EzyTrakLogger.information(TAG, "Wi-Fi Single strength=" + wifiManager.getConnectionInfo().getRssi());
                // Splits RSSI into 32 buckets, so the stored value is 0 to 31; e.g. an RSSI of
                // -100 dBm or weaker gives 0.
                int iSignalStrength = wifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 32);
                // Written through the application context rather than the passed one, so all
                // callers share one stored value.
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                        putToSharedPreferences("signal_strength", iSignalStrength);
                EzyTrakLogger.information(TAG, "Wi-Fi Single strength in int=" + iSignalStrength);
            }

            //Logs when the active network is mobile data
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                EzyTrakLogger.information(TAG, "Network Type:Mobile");
            }
            // Only the state decides the returned code; the type checks above just log and store
            // the level.
            State network = activeNetwork.getState();
            if (network == State.CONNECTING) {
                EzyTrakLogger.information(TAG, "Network State:CONNECTING");
                return TYPE_CONNECTING;
            } else if (network == State.CONNECTED) {
                EzyTrakLogger.information(TAG, "Network State:CONNECTED");
                return TYPE_CONNECTED;
            } else if (network == State.SUSPENDED) {
                EzyTrakLogger.information(TAG, "Network State:SUSPENDED");
                return TYPE_SUSPENDED;
            } else if (network == State.DISCONNECTING) {
                EzyTrakLogger.information(TAG, "Network State:DISCONNECTING");
                return TYPE_DISCONNECTING;
            } else if (network == State.DISCONNECTED) {
                EzyTrakLogger.information(TAG, "Network State:DISCONNECTED");
                return TYPE_DISCONNECTED;
            } else if (network == State.UNKNOWN) {
                    EzyTrakLogger.information(TAG, "Network State:UNKNOWN");
                    return TYPE_UNKNOWN;
            }


        }
        // Reached with no active network or an unmatched state; zeroing stops a stale Wi-Fi
        // reading from persisting.
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                putToSharedPreferences("signal_strength", 0);
        EzyTrakLogger.information(TAG, "Network State:TYPE_NOT_CONNECTED");

        return TYPE_NOT_CONNECTED;
    }
}
