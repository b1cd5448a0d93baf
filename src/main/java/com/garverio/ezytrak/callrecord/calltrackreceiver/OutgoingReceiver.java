/*
 * Records the dialled number of each outgoing call, and the moment the broadcast arrived, in
 * shared preferences. They are stored under the keys that PhoneStateReceiver reads when the line
 * goes off hook.
 */
package com.garverio.ezytrak.callrecord.calltrackreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

public class OutgoingReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        EzyTrakLogger.debug("CallRecord","Outgoing call: " + number + " " + intent.getAction());
        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(context);
        pref.putToSharedPreferences("OutgoingPhoneNumber", number);
        // Wall-clock milliseconds. This later becomes the provisional call time and the reference
        // time for the call-log lookup.
        pref.putToSharedPreferences("OutgoingCallTime", System.currentTimeMillis());
    }
}
