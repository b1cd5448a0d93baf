/*
 * Reacts to phone-state broadcasts and acts only on the off-hook state. It compares the number
 * that OutgoingReceiver stored for the dialled call with the number stored under
 * ActualPhoneNumber. On a match, it writes a provisional CSV row timed at the dial moment. It then
 * registers a CallLogContentObserver on the call log so the row can be completed once the log
 * entry appears. Any other state, or a mismatch, changes nothing in storage.
 */
package com.garverio.ezytrak.callrecord.calltrackreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.garverio.ezytrak.callrecord.model.CallRecordCSVModel;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * PhoneStateReceiver class called when change in Phone State captured
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Broadcasts with no extras carry no state, so they are ignored.
        if(bundle == null) {
            return;
        }

        String state = bundle.getString(TelephonyManager.EXTRA_STATE);

        if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            try {
                EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(context);
                String OutgoingPhoneNumber = pref.getValue("OutgoingPhoneNumber", "");
                String ActualPhoneNumber = pref.getValue("ActualPhoneNumber", "");

                EzyTrakLogger.debug("CallRecord",
                        "Off Hook \n\t\t\t\t\t\t\t\t\t " +
                                "Outgoing number : " + OutgoingPhoneNumber + "\n\t\t\t\t\t\t\t\t\t Actual number  : "
                                + ActualPhoneNumber);

                // A row is written only when the dialled number equals the stored
                // ActualPhoneNumber. Both default to "", and an unset ActualPhoneNumber never matches.
                if(!ActualPhoneNumber.isEmpty() && OutgoingPhoneNumber.equals(ActualPhoneNumber)) {
                    // Cleared at once, so a later off-hook for the same stored number writes no
                    // second row and registers no second observer.
                    pref.putToSharedPreferences("ActualPhoneNumber", "");
                    EzyTrakLogger.debug("CallRecord", "call record saved... "+ OutgoingPhoneNumber);

                    // Dial time saved by OutgoingReceiver. If none was stored it is -1, which
                    // still gets formatted as a date just before the 1970 epoch.
                    long callInitiatedMillis = pref.getValue("OutgoingCallTime", -1L);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                    CallRecordCSVModel callRecordCSVModel = new CallRecordCSVModel();
                    String trackingNo = pref.getValue("TrackingNumber", "");
                    callRecordCSVModel.setTrackingNo(trackingNo);
                    String callRecordDateTime = sdf.format(callInitiatedMillis);
                    callRecordCSVModel.setCallRecordDateTime(callRecordDateTime);
                    callRecordCSVModel.setCallNumber(ActualPhoneNumber);
                    // The duration of -1 stays until the observer writes the logged duration.
                    // isSent is also set to -1 instead of the model's default of 0.
                    callRecordCSVModel.setCallDuration(-1);
                    callRecordCSVModel.setCreatedDate(callRecordDateTime);
                    callRecordCSVModel.setIsSent(-1);
                    // The returned auto id is handed to the observer so that it can update this
                    // same row later.
                    int recordAutoId = EzyTrakUtils.writeRecordInCSV(callRecordCSVModel);

                    // Observer callbacks run on the main thread's looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    CallLogContentObserver callLogContentObserver = new CallLogContentObserver(
                            handler, context, recordAutoId, ActualPhoneNumber, callInitiatedMillis, trackingNo);
                    // notifyForDescendants is true, so a change to any entry URI under the call
                    // log also triggers onChange.
                    context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                            callLogContentObserver);
                }
                else {
                    EzyTrakLogger.debug("CallRecord", "Outgoing and Actual number are not same");
                }
            } catch (Exception e) {
                EzyTrakLogger.debug("CallRecord", e.toString());
            }
        }
    }   //  onReceive ends here...
}   //  PhoneStateReceiver class ends here...
