/*
 * Watches for a change to content it is registered on and, on the first notification, fills in the
 * real call time and duration of the CSV row that PhoneStateReceiver wrote with placeholder
 * values. The constructor captures the row's auto id, the dialled number, the dial time and the
 * tracking number. onChange uses them once, queues an offline call-record request and unregisters
 * the observer on every path.
 */
package com.garverio.ezytrak.callrecord.calltrackreceiver;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.garverio.ezytrak.callrecord.CallRecordTaskHelper;
import com.garverio.ezytrak.callrecord.model.CallDetails;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.WebRequest;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

class CallLogContentObserver extends ContentObserver {

    private Context context;
    private int recordAutoId;
    /**
     * Non-empty until the first onChange runs; it is cleared there, so any later notification
     * takes the "called again" branch.
     */
    private String calledNumber;
    /**
     * Dial time in epoch milliseconds, handed to the call-log lookup together with the number.
     */
    private long callInitiatedMillis;
    private String trackingNo;

    public CallLogContentObserver(Handler handler, Context context, int recordAutoId,
                                  String calledNumber, long callInitiatedMillis, String trackingNo) {
        super(handler);
        this.context = context;
        this.recordAutoId = recordAutoId;
        this.calledNumber = calledNumber;
        this.callInitiatedMillis = callInitiatedMillis;
        this.trackingNo = trackingNo;
    }

    /**
     * Returning true asks the platform to also deliver notifications flagged as self changes.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!calledNumber.equals("")) {
            EzyTrakLogger.debug("CallRecord", "onChange called for number " + calledNumber);
            CallDetails callDetails = EzyTrakUtils.getLastOutgoingCallDetails(context, callInitiatedMillis, calledNumber);
            // Cleared before the result is checked, so a second notification never repeats the
            // update even when this one found no call.
            calledNumber = "";
            if (callDetails != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // The call-log time arrives as a millisecond string. It is parsed and formatted in
                // the same pattern as the provisional timestamp, and the same value goes into both
                // date columns.
                String callRecordDateTime = sdf.format(Long.parseLong(callDetails.getCallDateTime()));
                EzyTrakUtils.updateRecordInCSVForAutoId(String.valueOf(recordAutoId), callRecordDateTime,
                        String.valueOf(callDetails.getCallDuration()), callRecordDateTime);
                // Queued only after the CSV update, with the tracking number captured at dial
                // time.
                insertOfflineRequests(trackingNo);
                // The observer is unregistered after the update.
                context.getContentResolver().unregisterContentObserver(this);
            }
            else {
                EzyTrakLogger.debug("CallRecord", "callDetails object is received null");
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
        else {
            // Reached on any notification after the first, or when the observer was built with an
            // empty number.
            EzyTrakLogger.debug("CallRecord", "onChange called again...");
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    public void insertOfflineRequests(String trackingNo) {
        EzyTrakLogger.debug("CallRecord", "insertOffline callRecordRequests start");
        CallRecordTaskHelper callRecordTaskHelper = new CallRecordTaskHelper();
        callRecordTaskHelper.insertCallRecordOfflineRequests(WebRequest.CALL_RECORD, trackingNo);
        EzyTrakLogger.debug("CallRecord", "insertOfflineRequests end");
    }
}
