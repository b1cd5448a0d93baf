/*
 * Forwards each battery broadcast it receives as a new broadcast with action "Battery Event". The
 * original intent is carried as the "Battery Info" extra, so listeners in the app register for
 * that action.
 */
package com.garverio.ezytrak.common.batterylevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EzyTrakBatterLevelBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-broadcast the received battery intent to the app
        Intent broadcastIntent = new Intent("Battery Event");
        broadcastIntent.putExtra("Battery Info", intent);
        context.sendBroadcast(broadcastIntent);

    }
}
