/*
 * Shows server push notifications to the courier as dialogs and carries out what the courier picks
 * in them. Each incoming intent carries a payload whose action ID selects one of two dialogs: a
 * plain one-button message built by showCommonNotificationAlertMessage, or a custom
 * accept/reject/details dialog for a new pickup job. Two maps keyed by job ID tie each pickup
 * dialog to its PickupModel, while mReasonCode and mMasterReasonsList hold the shared
 * reject-reason state. Accepting or rejecting posts a status update to the server, and the reply
 * reaches dataReceived, which updates or deletes the local pickup record and drops the job from
 * the pending map. The logoff and session-expiry paths clear stored data and stop background
 * services.
 */
package com.garverio.ezytrak.notification.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.GetCollectionJobsModel;
import com.garverio.ezytrak.model.JobStatusUpdateModel;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.NoPickupReasonsModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.NotificationDetailsActivity;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPickupJobStatusRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements DataReceivedListener. Each task helper below is built with this activity, and
 * dataReceived dispatches whatever results arrive according to their request operation code.
 */
public class NotificationHandlingActivity extends Activity implements
        DataReceivedListener {

    private String TAG = NotificationHandlingActivity.class.getSimpleName();
    /**
     * Payload of the latest notification intent. It is replaced on every call to
     * processIncomingNotificationAlert and is also attached to every broadcast sent by
     * sendActionBroadCast, so a broadcast always carries the newest payload rather than the one
     * that opened a given dialog.
     */
    private NotificationPayloadRequestModel mPayloadRequestModel;

    /**
     * Reason ID of the item last chosen in any pickup dialog's reject spinner. There is one field
     * for all dialogs, so the latest selection wins. It is read when a reject is sent and read
     * again when the rejected job is written to the database after the server replies.
     */
    protected String mReasonCode;
    private LoginModel mLoginModel;
    /**
     * Maps a pickup job ID to the AlertDialog shown for that job. Click handlers, the reject
     * confirmation and the reason loader all find their dialog here, using the job ID from a
     * button's tag or from a result bundle. Entries are added in initializePickupAlertComponents
     * and are never removed in this class, so a repeated job ID replaces the older dialog.
     */
    private HashMap<String, AlertDialog> mNotificationDialogViewHashMap;
    /**
     * Maps a pickup job ID to its PickupModel while the job waits for a server reply. An entry is
     * added when a new-pickup notification arrives. It is removed on success at once, and after
     * the courier presses OK for the 1500 error and for both other-courier statuses. The status
     * update reply's payload is used as the key here, so it must equal the stored job ID.
     */
    private HashMap<String, PickupModel> mNotificationPayloadRequestModelHashMap;
    /**
     * Assigned only by getPickupRejectReasons, which rebuilds it on every call.
     */
    private ArrayList<NoPickupReasonsModel> mPickupRejectReasonsList;
    /**
     * Broadcast action for the repeating pickup reminder alarm. The alarm's PendingIntent targets
     * this action restricted to the app's own package.
     */
    public static final String ACTION_NOTIFICATION_REMINDER = "com.garverio.ezytrak.notification.intent.action.NOTIFICATION_REMINDER";
    private static final long ONE_SECOND = 1000L;
    /**
     * Entries of the reject spinner. Index 0 is a placeholder whose description is the
     * select_reject_reason string and whose ID is "0"; the reasons read from the database follow
     * it. Spinner position N maps to element N, which onItemSelected relies on.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList;

    /**
     * Fetched from the system service in onCreate, before any dialog exists. It cancels and
     * schedules the repeating reminder alarm.
     */
    protected AlarmManager notificationAlarmManager;
    /**
     * PendingIntent for the reminder alarm, created when the details button is pressed. Each
     * creation uses request code 0 with FLAG_CANCEL_CURRENT, so any earlier instance is
     * invalidated before the new one is scheduled.
     */
    protected PendingIntent notificationPendingIntent;
    /**
     * The latest plain message dialog from showCommonNotificationAlertMessage. That method
     * dismisses it before showing a new one, so at most one such dialog is up at a time.
     * showCustomNotificationDialog also dismisses it before showing a pickup dialog.
     */
    AlertDialog mAlert = null;

    /**
     * The alarm manager and both maps must exist before processIncomingNotificationAlert runs. The
     * new-pickup path writes to the maps at once.
     */
    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        EzyTrakLogger.debug(TAG, "onCreate");
        // initialize view hashmap
        mNotificationPayloadRequestModelHashMap = new LinkedHashMap<String, PickupModel>();
        mNotificationDialogViewHashMap = new LinkedHashMap<String, AlertDialog>();
        Intent processIntent = getIntent();
        // Handles the launching intent. Later intents delivered to this same instance go through
        // onNewIntent instead.
        processIncomingNotificationAlert(processIntent);
    }

    /**
     * Reads the payload ("notification_data") and the optional job list ("request_data") from the
     * intent, then shows a dialog chosen by the payload's action ID. Nothing happens in three
     * cases: the intent is null, the payload is null, or the action ID matches no case. The stored
     * login model is reloaded here because sendJobStatusToServer later reads the courier ID and
     * token from it.
     */
    private void processIncomingNotificationAlert(Intent processIntent) {
        if (processIntent != null) {
            mPayloadRequestModel = (NotificationPayloadRequestModel) processIntent
                    .getSerializableExtra("notification_data");
            GetCollectionJobsModel collectionJobsModel = (GetCollectionJobsModel) processIntent
                    .getSerializableExtra("request_data");

            if (mPayloadRequestModel != null) {
                mLoginModel = EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(this).getValue(
                                "Login_Model_Prefs");
                // Each case below builds only a dialog's title and message. What the OK button
                // then does is decided by the same action ID inside
                // showCommonNotificationAlertMessage.
                int actionID = mPayloadRequestModel
                        .getNotificationPayloadActionID();
                EzyTrakLogger.debug(TAG, "Action iD : " + actionID);
                // check with action ID and show response
                switch (actionID) {
                    case 110:
                        // Its OK button clears local data and preferences, stops services and
                        // opens LoginActivity. The request code is 0 because only action 10000
                        // checks it.
                        showCommonNotificationAlertMessage(EzyTrakApplication
                                        .getContext().getResources()
                                        .getString(R.string.empty), EzyTrakApplication
                                        .getContext().getResources()
                                        .getString(R.string.server_force_logoff),
                                EzyTrakApplication.getContext().getResources()
                                        .getString(R.string.ok), actionID, 0);
                        break;
                    case 130:
                        EzyTrakLogger.debug(TAG, "NOTIFY_NEW_PICUP_JOBS");

                        // Only the first pickup in the list is registered and shown; later pickups
                        // in the same payload are not put in the map. An absent or empty pickup
                        // list shows no dialog at all.
                        if ((null != collectionJobsModel)
                                && (null != collectionJobsModel
                                        .getGetCollectionJobsPayload())
                                && (null != collectionJobsModel
                                        .getGetCollectionJobsPayload()
                                        .getGetCollectionJobsPickups())
                                && (collectionJobsModel
                                        .getGetCollectionJobsPayload()
                                        .getGetCollectionJobsPickups().size() > 0)) {
                            EzyTrakLogger.debug(TAG,
                                    "NOTIFY_NEW_PICUP_JOBS"+ collectionJobsModel.getGetCollectionJobsPayload().getGetCollectionJobsPickups()
                                            .size());
                            // The pickup must be in the map before showCustomNotificationDialog
                            // runs. That method looks the PickupModel up by this job ID to fill
                            // the dialog and to tag its buttons.
                            this.mNotificationPayloadRequestModelHashMap.put(
                                    collectionJobsModel
                                            .getGetCollectionJobsPayload()
                                            .getGetCollectionJobsPickups()
                                            .get(0).getPickupJobId(),
                                    collectionJobsModel
                                            .getGetCollectionJobsPayload()
                                            .getGetCollectionJobsPickups()
                                            .get(0));
                            // Sets the same static HomeActivity flag that dataReceived sets after
                            // pickup records are deleted or updated.
                            HomeActivity.isNotificationUpdated = true;
                            showCustomNotificationDialog(collectionJobsModel);
                        }
                        break;
                    case 3100:
                        showCommonNotificationAlertMessage(
                                getResources().getString(R.string.pickup_updates),
                                getResources().getString(
                                        R.string.get_pick_up_job_failed),
                                getResources().getString(R.string.ok),
                                actionID, 0);
                        break;
                    case 1400:
                        showCommonNotificationAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(R.string.logoff_failed),
                                getResources().getString(R.string.ok),
                                actionID, 0);
                        break;
                    case 10000:
                        showCommonNotificationAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(
                                        R.string.session_expired),
                                getResources().getString(R.string.ok),
                                actionID, 1001);
                        break;
                    case 140:
                        EzyTrakLogger.debug(TAG, "NOTIFY_PICUP_JOB_CHANGE");
                        if ((null != collectionJobsModel)
                                && (null != collectionJobsModel
                                        .getGetCollectionJobsPayload())
                                && (null != collectionJobsModel
                                        .getGetCollectionJobsPayload()
                                        .getGetCollectionJobsPickups())
                                && (collectionJobsModel
                                        .getGetCollectionJobsPayload()
                                        .getGetCollectionJobsPickups().size() > 0)) {

                            // Joins all pickup job IDs with the space string resource. Example:
                            // pickups J1, J2 and J3 give "J1" + space + "J2" + space + "J3", and
                            // the pickup_updates_message prefix is added after the loop. The first
                            // ID is assigned rather than appended, so the result has no leading
                            // separator. An empty pickup list shows no dialog.
                            String pickupJobIdString = new String();
                            for (int i = 0; i < collectionJobsModel
                                    .getGetCollectionJobsPayload()
                                    .getGetCollectionJobsPickups().size(); i++) {
                                if (pickupJobIdString.length() == 0) {
                                    pickupJobIdString = collectionJobsModel
                                            .getGetCollectionJobsPayload()
                                            .getGetCollectionJobsPickups()
                                            .get(i).getPickupJobId();
                                } else {
                                    pickupJobIdString = pickupJobIdString
                                            .concat(getResources().getString(
                                                    R.string.space))
                                            .concat(collectionJobsModel
                                                    .getGetCollectionJobsPayload()
                                                    .getGetCollectionJobsPickups()
                                                    .get(i).getPickupJobId());
                                }
                                EzyTrakLogger.debug(TAG, pickupJobIdString);
                            }
                            pickupJobIdString = getResources().getString(
                                    R.string.pickup_updates_message)
                                    + pickupJobIdString;
                            showCommonNotificationAlertMessage(
                                    getResources().getString(
                                            R.string.pickup_updates),
                                    pickupJobIdString, getResources()
                                            .getString(R.string.ok), actionID,
                                    0);
                        }
                        break;
                    case 210:
                        EzyTrakLogger.debug(TAG, "NOTIFY_CANCEL_JOB");
                        // The message is a header line, then one item number per line with a comma
                        // after every item except the last, then a trailer line. Example for items
                        // A1 and B2: header + "\nA1," + "\nB2" + "\n" + the canceled string. A
                        // null or empty item list shows no dialog.
                        if (mPayloadRequestModel
                                .getNotificationPayloadItems() != null
                                && mPayloadRequestModel
                                        .getNotificationPayloadItems().size() > 0) {
                            String message = getResources().getString(R.string.delivery_item);
                            for (int i = 0; i < mPayloadRequestModel
                                    .getNotificationPayloadItems().size(); i++) {
                                message = message.concat("\n");
                                message = message
                                        .concat(mPayloadRequestModel
                                                .getNotificationPayloadItems()
                                                .get(i)
                                                .getNotificationPayloadItemsNumber());
                                if (i < mPayloadRequestModel
                                        .getNotificationPayloadItems().size() - 1) {
                                    message = message.concat(",");
                                }
                            }
                            String msg = message.concat("\n"+getResources().getString(R.string.canceled));
                            showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                    msg, getResources()
                                            .getString(R.string.ok), actionID,
                                    0);
                        }
                        break;
                    case 150:
                        // Same layout as the cancel message above, with the pickup_jobs_cancelled
                        // header and the canceled trailer. A null or empty item list shows no
                        // dialog.
                        if (mPayloadRequestModel
                                .getNotificationPayloadItems() != null
                                && mPayloadRequestModel
                                        .getNotificationPayloadItems().size() > 0) {
                            String message = getResources().getString(R.string.pickup_jobs_cancelled);
                            for (int i = 0; i < mPayloadRequestModel
                                    .getNotificationPayloadItems().size(); i++) {
                                message = message.concat("\n");
                                message = message
                                        .concat(mPayloadRequestModel
                                                .getNotificationPayloadItems()
                                                .get(i)
                                                .getNotificationPayloadItemsNumber());
                                if (i < mPayloadRequestModel
                                        .getNotificationPayloadItems().size() - 1) {
                                    message = message.concat(",");
                                }
                            }
                            String pickupCancelMsg = message.concat("\n"+getResources().getString(R.string.canceled));
                            showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                    pickupCancelMsg, getResources()
                                            .getString(R.string.ok), actionID,
                                    0);
                        }
                        break;
                    case 240:
                        showCommonNotificationAlertMessage(EzyTrakApplication
                                        .getContext().getResources()
                                        .getString(R.string.empty),
                                getString(R.string.msg_eta_route),
                                EzyTrakApplication.getContext().getResources()
                                        .getString(R.string.ok), actionID, 0);
                        break;
                    case 40000:
                        showCommonNotificationAlertMessage(EzyTrakApplication
                                        .getContext().getResources()
                                        .getString(R.string.empty),
                                getString(R.string.msg_contact_support),
                                EzyTrakApplication.getContext().getResources()
                                        .getString(R.string.ok), actionID, 0);
                        break;
                    case 50000:
                        showCommonNotificationAlertMessage(EzyTrakApplication
                                        .getContext().getResources()
                                        .getString(R.string.empty),
                                getString(R.string.msg_gps_alert),
                                EzyTrakApplication.getContext().getResources()
                                        .getString(R.string.ok), actionID, 0);
                        break;
                    case 170:
                    case 180:
                        // Long messages are cut to 70 characters
                        String message = mPayloadRequestModel
                                .getNotificationPayloadMessage();
                        // The length test uses the trimmed message, but the cut applies to the
                        // untrimmed text. Example: a 100-character message becomes its first 70
                        // characters plus "...", 73 in all. A 75-character message ending in 6
                        // spaces trims to 69 characters and is shown unchanged.
                        if (message.toString().trim().length() > 70) {
                            message = message.substring(0, 70);
                            message += "...";
                        }

                        showCommonNotificationAlertMessage(getResources().getString(R.string.new_message),
                                message,
                                getResources().getString(R.string.ok),
                                actionID, 0);

                        break;
                    case 3400:
                        showCommonNotificationAlertMessage(
                                getResources()
                                        .getString(R.string.pickup_updates),
                                getResources().getString(
                                        R.string.update_job_status_failed),
                                getResources().getString(R.string.ok),
                                actionID, 0);
                        break;
                    case 5600:
                        showCommonNotificationAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(
                                        R.string.get_delivery_by_item_no_failed_general),
                                getResources().getString(R.string.ok),
                                actionID, 0);
                        break;
                    case 200:
                        EzyTrakLogger.debug(TAG, "NOTIFY_UPDATE_DELIVERY");
                        String updateDelmessage = getResources().getString(R.string.item);

                        // The null check sits in the loop condition. So unlike the cancel cases,
                        // this dialog is shown even when there are no items, holding only the item
                        // header and the delivery_job_updated line.
                        for (int i = 0; mPayloadRequestModel.getNotificationPayloadItems() != null
                                && i < mPayloadRequestModel
                                .getNotificationPayloadItems().size(); i++) {
                            updateDelmessage = updateDelmessage.concat("\n");
                            updateDelmessage = updateDelmessage
                                    .concat(mPayloadRequestModel
                                            .getNotificationPayloadItems()
                                            .get(i)
                                            .getNotificationPayloadItemsNumber());
                            if (i < mPayloadRequestModel
                                    .getNotificationPayloadItems()
                                    .size() - 1) {
                                updateDelmessage = updateDelmessage.concat(",");
                            }
                        }
                        String msg = updateDelmessage.concat("\n"+getResources().getString(R.string.delivery_job_updated));
                        showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                msg, getResources()
                                        .getString(R.string.ok), actionID,
                                0);
                        break;
                    case 5601:
                        showCommonNotificationAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(
                                        R.string.get_delivery_by_item_no_failed_invalid_item_no),
                                getResources().getString(R.string.ok),
                                actionID, 0);

                        break;
                    case 190:
                        EzyTrakLogger.debug(TAG, "NOTIFY_TAKEOVER_SCAN");
                        // Same item layout as the cancel message, with the drs_item_removed
                        // trailer. A null or empty item list shows no dialog.
                        if (mPayloadRequestModel
                                .getNotificationPayloadItems() != null
                                && mPayloadRequestModel
                                        .getNotificationPayloadItems().size() > 0) {
                            String itemMessage = getResources().getString(R.string.item);
                            for (int i = 0; i < mPayloadRequestModel
                                    .getNotificationPayloadItems().size(); i++) {
                                itemMessage = itemMessage.concat("\n");
                                itemMessage = itemMessage
                                        .concat(mPayloadRequestModel
                                                .getNotificationPayloadItems()
                                                .get(i)
                                                .getNotificationPayloadItemsNumber());
                                if (i < mPayloadRequestModel
                                        .getNotificationPayloadItems().size() - 1) {
                                    itemMessage = itemMessage.concat(",");
                                }
                            }
                            String totalMsg = itemMessage.concat("\n"+getResources().getString(R.string.drs_item_removed));
                            showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                    totalMsg, getResources()
                                            .getString(R.string.ok), actionID,
                                    0);
                        }
                        break;
                    case 160:
                        EzyTrakLogger.debug(TAG, "NOTIFY_NEW_DRS_ITEM");
                        if (mPayloadRequestModel
                                .getNotificationPayloadItems() != null
                                && mPayloadRequestModel
                                        .getNotificationPayloadItems().size() > 0) {
                            String itemMessage = getResources().getString(R.string.item);
                            // Only this list trims each item number before appending it.
                            // Surrounding spaces in the payload therefore never reach the dialog
                            // here.
                            for (int i = 0; i < mPayloadRequestModel
                                    .getNotificationPayloadItems().size(); i++) {
                                itemMessage = itemMessage.concat("\n");
                                itemMessage = itemMessage
                                        .concat(mPayloadRequestModel
                                                .getNotificationPayloadItems()
                                                .get(i)
                                                .getNotificationPayloadItemsNumber().trim());
                                if (i < mPayloadRequestModel
                                        .getNotificationPayloadItems().size() - 1) {
                                    itemMessage = itemMessage.concat(",");
                                }
                            }
                            String drsMessage = itemMessage.concat("\n"+getResources().getString(R.string.new_item_added));
                            showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                    drsMessage, getResources()
                                            .getString(R.string.ok), actionID,
                                    0);
                        }
                        break;
                    case 230:
                        EzyTrakLogger.debug(TAG, "NOTIFY_ATL_INSTRUCTION");
                        String atlMessage = getResources().getString(R.string.item);

                        // As with the delivery update case, the null check is part of the loop
                        // condition. The dialog appears even without items, showing just the
                        // header and the atl_instruction_update_msg line.
                        for (int i = 0; mPayloadRequestModel.getNotificationPayloadItems() != null
                                && i < mPayloadRequestModel
                                .getNotificationPayloadItems().size(); i++) {
                            atlMessage = atlMessage.concat("\n");
                            atlMessage = atlMessage
                                    .concat(mPayloadRequestModel
                                            .getNotificationPayloadItems()
                                            .get(i)
                                            .getNotificationPayloadItemsNumber());
                            if (i < mPayloadRequestModel
                                    .getNotificationPayloadItems()
                                    .size() - 1) {
                                atlMessage = atlMessage.concat(",");
                            }
                        }
                        String atlMsg = atlMessage.concat("\n"+getString(R.string.atl_instruction_update_msg));
                        showCommonNotificationAlertMessage(getResources().getString(R.string.empty),
                                atlMsg, getResources()
                                        .getString(R.string.ok), actionID,
                                0);
                        break;

                    // Unknown action IDs show nothing, and the activity stays open without a
                    // dialog.
                    default:
                        break;

                }
            }
        }
    }

    /**
     * setIntent makes getIntent return this newer intent. The maps and open dialogs survive, so
     * several pickup dialogs can build up within one instance. showCustomNotificationDialog
     * dismisses the older ones that are still showing.
     */
    @Override
    protected synchronized void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EzyTrakLogger.debug(TAG, "onNewIntent");
        setIntent(intent);
        processIncomingNotificationAlert(intent);
    }

    @Override
    public void dataReceived(ResultDTO result) {
        if (!isFinishing() && (result != null)) {
            int requestFlag = result.getRequestOperationCode();
            Bundle bundle = null;
            switch (requestFlag) {
                case 9004:
                    // pickup job status update response
                    bundle = result.getBundle();
                    JobStatusUpdateModel jobStatusUpdateModel = (JobStatusUpdateModel) bundle
                            .getSerializable("result_data");
                    // The update status decides what happens next. The reply payload is used as
                    // the job ID key into mNotificationPayloadRequestModelHashMap.
                    if (null != jobStatusUpdateModel) {
                        switch (jobStatusUpdateModel.getJobStatusUpdateStatus()) {
                            case 0:
                                // On success, EzyTrakUtils.startNotificationTimer receives the
                                // job's order reference ID and the local record gets its final
                                // status. Only then is the job removed from the map. Both lookups
                                // must come before the remove, or they would return null.
                                EzyTrakUtils.startNotificationTimer(false,
                                        mNotificationPayloadRequestModelHashMap
                                                .get(jobStatusUpdateModel
                                                        .getJobStatusUpdatePayload())
                                                .getOrderReferenceId(), null);

                                updateAcceptedPickupJobStatusDB(mNotificationPayloadRequestModelHashMap.get(jobStatusUpdateModel
                                                .getJobStatusUpdatePayload()));

                                mNotificationPayloadRequestModelHashMap
                                        .remove(jobStatusUpdateModel
                                                .getJobStatusUpdatePayload());
                                break;
                            case 1500:
                                // The local record is updated and the job dropped from the map
                                // only when the courier presses OK on this error dialog. Until
                                // then the job stays pending.
                                EzyTrakUtils
                                        .showAlertDialog(
                                                this,
                                                getResources()
                                                        .getString(
                                                                R.string.logiNext_pickup_error),
                                                getResources().getString(
                                                        R.string.ok),
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        dialog.dismiss();
                                                        updateAcceptedPickupJobStatusDB(mNotificationPayloadRequestModelHashMap
                                                                        .get(jobStatusUpdateModel
                                                                                .getJobStatusUpdatePayload()));

                                                        mNotificationPayloadRequestModelHashMap
                                                                .remove(jobStatusUpdateModel
                                                                        .getJobStatusUpdatePayload());
                                                    }
                                                });
                                break;
                            case ServerResponseCodes.JOB_STATUS_FAILED:
                                // The job stays in the map. OK on this dialog finishes the
                                // activity, because it comes from showBasicAlertMessage.
                                stopOnGoingProgressBar();
                                showBasicAlertMessage(
                                        getResources().getString(R.string.empty),
                                        getResources()
                                                .getString(
                                                        R.string.falied_to_update_pickup_job_status),
                                        getResources().getString(R.string.ok));
                                break;

                            case ServerResponseCodes.JOB_STATUS_ASSIGNED_OTHER_COURIER:
                                stopOnGoingProgressBar();
                                // OK on this alert deletes the local pickup record and removes the
                                // job from the map. The activity stays open.
                                showAlertAssignedOtherCourierMessage(
                                        getResources().getString(R.string.empty),
                                        getResources().getString(R.string.job_assigned_to_other_courier),
                                        getResources().getString(R.string.ok),
                                        jobStatusUpdateModel.getJobStatusUpdatePayload());
                                break;

                            case 5002:
                                stopOnGoingProgressBar();
                                // Like the other-courier case above, but OK also deletes the job's
                                // item records through deleteCompletedByOtherCourierJob.
                                showAlertCompletedByOtherCourierMessage(
                                        getResources().getString(R.string.empty),
                                        getResources().getString(R.string.job_completed_by_other_courier),
                                        getResources().getString(R.string.ok),
                                        jobStatusUpdateModel.getJobStatusUpdatePayload());
                               break;
                            default:
                                stopOnGoingProgressBar();
                                break;
                        }
                    }

                    break;
                // Status 0 clears preferences and local storage, stops services, then clears the
                // activity stack. Status 1101 shows the logoff_failed text in a dialog whose OK
                // only dismisses, because its request code is not 1001. Any other status shows the
                // server's own message. A missing model shows logoff_failed.
                case 4007:
                    // log off response
                    stopOnGoingProgressBar();
                    bundle = result.getBundle();
                    LogOffModel logOffModel = (LogOffModel) bundle
                            .getSerializable("result_data");
                    if (logOffModel != null) {
                        if (logOffModel.getLogOffStatus() == 0) {
                            EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).clearSharedPref();
                            EzyTrakUtils.clearAppLocalSDCardData();
                            stopActiveServices();
                            EzyTrakUtils.clearActivityStackandExit();
                        } else if (logOffModel.getLogOffStatus() == 1101) {
                            String title = getResources().getString(R.string.logoff_failed);
                            String positiveBtn = getResources().getString(R.string.ok);
                            showRequestAlertMessage(getResources().getString(R.string.empty), title, false,
                                    1101);
                        } else {
                            showAlertMessage(getResources().getString(R.string.empty),
                                    logOffModel.getLogOffMessage(), getResources().getString(R.string.ok));
                        }
                    } else {
                        showAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(R.string.logoff_failed),
                                getResources().getString(R.string.ok));
                    }
                    break;
                case DBConstants.DB_UPDATE_DRS_SCAN_STATUS:
                    showAlertMessage(
                            getResources().getString(R.string.empty),
                            getResources().getString(R.string.success),
                            getResources().getString(R.string.ok));
                    break;
                // Rebuilds mMasterReasonsList with the placeholder first and the database reasons
                // after it. It then installs a new adapter on the reject spinner of the dialog
                // registered under the bundle's PICKUP_JOB_ID. Every load replaces the list that
                // onItemSelected indexes, while each spinner keeps the adapter built by its own
                // load.
                case DBConstants.DB_RETRIVE_MASTER_REASONS:
                    EzyTrakLogger.debug(TAG,
                            "Inside DB_RETRIVE_MASTER_REASONS ");
                    if (result.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle :");
                        bundle = result.getBundle();
                        if (bundle
                                .getSerializable("result_data") != null) {
                            mMasterReasonsList = new ArrayList<MasterStatusReasons>();
                            // The placeholder's description equals the text that submit_button
                            // compares the selection against, and its ID is "0". An unchanged
                            // spinner therefore sets mReasonCode to "0".
                            MasterStatusReasons spinnerDefaultReason = new MasterStatusReasons();
                            spinnerDefaultReason.setMasterStatusReasonsDescription(getResources().getString(R.string.select_reject_reason));
                            spinnerDefaultReason.setMasterStatusReasonsReasonID("0");
                            mMasterReasonsList.add(spinnerDefaultReason);

                            ArrayList<MasterStatusReasons> pickupRejectReasonsList = (ArrayList<MasterStatusReasons>) bundle
                                    .getSerializable("result_data");

                            String jobIdRetrivedFromDb = bundle
                                    .getString("PICKUP_JOB_ID");
                            mMasterReasonsList.addAll(pickupRejectReasonsList);
                            if ((null != mMasterReasonsList)
                                    && (mMasterReasonsList.size() > 0)) {
                                EzyTrakLogger
                                        .debug(TAG,
                                                "Pickup reject reasons retrieved from DB");

                                // The dialog is found by the job ID carried in the result bundle.
                                // That ID must match a key registered in
                                // initializePickupAlertComponents, and the spinner is looked up
                                // through the AlertDialog itself.
                                Spinner rejectSpinner = (Spinner) mNotificationDialogViewHashMap
                                        .get(jobIdRetrivedFromDb).findViewById(
                                                R.id.notification_reject_reasonSP);

                                rejectSpinner.setAdapter((SpinnerAdapter) setRejectReasonsToSpinner());

                            }
                        }
                    }
                    break;
                // After pickup records are deleted, this sets the HomeActivity flag, stops the
                // progress indicator and sends broadcast action 130 with the current payload. The
                // activity stays open.
                case DBConstants.DB_DELETE_PICKUP_RECORDS:
                    HomeActivity.isNotificationUpdated = true;
                    stopOnGoingProgressBar();
                    sendActionBroadCast(130);
                    break;
                // Same steps as after a delete, but this screen is also finished once the pickup
                // update is stored.
                case DBConstants.DB_UPDATE_PICKUP:
                    HomeActivity.isNotificationUpdated = true;
                    stopOnGoingProgressBar();
                    sendActionBroadCast(130);
                    EzyTrakLogger.information(TAG, "UnRegistered");
                    finish();
                    break;

            }
        }

    }

    /**
     * Its OK button runs the full logoff sequence: clear preferences, clear local storage, stop
     * services, clear the activity stack. Unlike most alerts here, it is shown even while the
     * activity is finishing.
     */
    public void showLogOffAlertMessage(String title, String message, String buttonPositive) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton(buttonPositive,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                            final int id) {
                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(NotificationHandlingActivity.this)
                                .clearSharedPref();
                        EzyTrakUtils.clearAppLocalSDCardData();
                        stopActiveServices();
                        EzyTrakUtils.clearActivityStackandExit();
                        dialog.dismiss();
                    }
                }).setMessage(message).setTitle(title);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Shown only while the activity is not finishing. OK dismisses the dialog and finishes the
     * activity.
     */
    private void showBasicAlertMessage(String title, String message,
                                       String buttonPositive) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(buttonPositive,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                final int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Stops the running progress indicator through a new LogOutTaskHelper bound to this activity.
     */
    private void stopOnGoingProgressBar() {
        LogOutTaskHelper logOutTaskHelper = new LogOutTaskHelper(this);
        logOutTaskHelper.stopRunningProgress();
    }

    /**
     * Builds and shows the pickup dialog for the first pickup in the model, whose PickupModel must
     * already be in the pending map under that job ID. The order of steps matters.
     * initializePickupAlertComponents registers the new dialog before the loop, so the loop can
     * skip it and dismiss every other registered dialog still showing. Data is filled in and
     * reject reasons requested only after show().
     */
    public synchronized void showCustomNotificationDialog(GetCollectionJobsModel getCollectionJobsModel) {
        // get layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        // inflate custom layout
        View alertDialogView = inflater.inflate(
                R.layout.pickup_notification_dialog, null);

        // Dismisses the latest plain message dialog so the pickup dialog does not appear on top of
        // it.
        if (mAlert != null && mAlert.isShowing()) {
            mAlert.dismiss();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog alert = dialogBuilder.create();
        alert.setCancelable(false);

        alert.setView(alertDialogView);

        initializePickupAlertComponents(alertDialogView, getCollectionJobsModel,
                alert);

        Set<String> keyCollection = this.mNotificationDialogViewHashMap
                .keySet();
        // A single registered dialog means there is nothing older to dismiss. Example: pickup J2
        // arrives while J1's dialog shows, giving keys {J1, J2}. J1's dialog is dismissed and J2's
        // is shown. The dismissed dialog stays in the map.
        if (keyCollection != null && keyCollection.size() > 1) {
            AlertDialog prevAlertDialogObject;
            for (String jobIdkey : keyCollection) {
                if (!getCollectionJobsModel.getGetCollectionJobsPayload()
                        .getGetCollectionJobsPickups().get(0).getPickupJobId()
                        .equals(jobIdkey)) {
                    prevAlertDialogObject = mNotificationDialogViewHashMap
                            .get(jobIdkey);
                    if (prevAlertDialogObject != null
                            && prevAlertDialogObject.isShowing()) {

                        prevAlertDialogObject.dismiss();
                        EzyTrakLogger
                                .debug(TAG, "Dismiss previous dialog shown for :"
                                        + jobIdkey);

                    } else {
                        EzyTrakLogger.debug(TAG, "No Alert dialogs showing!");
                    }
                }
            }

        } else {
            EzyTrakLogger.debug(TAG, "Going to show Single Dialog !");
        }
        alert.show();

        // Runs after show(). The reject reasons requested here are later put on the spinner by
        // finding it through the AlertDialog rather than through alertDialogView.
        setPickupAlertDataToUI(alertDialogView, getCollectionJobsModel, alert);
        EzyTrakUtils.playAlertTone(this);
    }

    /**
     * Wires the dialog's spinner and controls, then registers the dialog. Each button gets the
     * job's PickupModel as its tag, which is how mOnClickListener later finds the job and its
     * dialog. The buttons and the currency label share mOnClickListener and are told apart by view
     * ID.
     */
    private void initializePickupAlertComponents(View alertDialogView,
                                                 GetCollectionJobsModel getCollectionJobsModel,
                                                 AlertDialog alert) {
        // Retrieving current pickup details
        PickupModel pickupModel = this.mNotificationPayloadRequestModelHashMap
                .get(getCollectionJobsModel.getGetCollectionJobsPayload()
                        .getGetCollectionJobsPickups().get(0).getPickupJobId());
        EzyTrakLogger.debug(TAG, "Pickup job ID :"+pickupModel.getPickupJobId()+" : status :"+pickupModel.getPickupJobStatus());
        Spinner rejectSpinner = (Spinner) alertDialogView
                .findViewById(R.id.notification_reject_reasonSP);
        rejectSpinner.setOnItemSelectedListener(mItemSelectedListener);

        // initializing views in layout and setting listeners
        ((TextView) alertDialogView.findViewById(R.id.dollerIV)).setText(EzyTrakUtils.getCountrySpecificCurrency());
        ((TextView) alertDialogView.findViewById(R.id.dollerIV))
                .setOnClickListener(this.mOnClickListener);
        ((Button) alertDialogView.findViewById(R.id.submit_button))
                .setOnClickListener(this.mOnClickListener);
        ((Button) alertDialogView.findViewById(R.id.submit_button))
                .setTag(pickupModel);
        ((Button) alertDialogView
                .findViewById(R.id.notification_reject_btn))
                .setOnClickListener(this.mOnClickListener);
        ((Button) alertDialogView
                .findViewById(R.id.notification_reject_btn))
                .setTag(pickupModel);

        ((Button) alertDialogView.findViewById(R.id.notification_details_btn))
                .setOnClickListener(this.mOnClickListener);
        ((Button) alertDialogView.findViewById(R.id.notification_details_btn))
                .setTag(pickupModel);
        ((Button) alertDialogView.findViewById(R.id.notification_accept_btn))
                .setOnClickListener(this.mOnClickListener);
        ((Button) alertDialogView.findViewById(R.id.notification_accept_btn))
                .setTag(pickupModel);
        // Registers the dialog under its job ID. A dialog already stored under the same ID is
        // replaced.
        this.mNotificationDialogViewHashMap.put(
                getCollectionJobsModel.getGetCollectionJobsPayload()
                        .getGetCollectionJobsPickups().get(0).getPickupJobId(),
                alert);
    }

    /**
     * Requests the reject reasons for this job first; dataReceived later puts them on the spinner,
     * keyed by the job ID. The text fields are then filled from the stored PickupModel. The from
     * and to times are converted with EzyTrakUtils.getLocalDateTime and left as laid out when
     * null.
     */
    private void setPickupAlertDataToUI(View alertDialogView,
                                        GetCollectionJobsModel getCollectionJobsModel,
                                        AlertDialog alert) {
        retrieveMasterReasons(getCollectionJobsModel.getGetCollectionJobsPayload().getGetCollectionJobsPickups().get(0).getPickupJobId());
        PickupModel pickupModel = this.mNotificationPayloadRequestModelHashMap
                .get(getCollectionJobsModel.getGetCollectionJobsPayload()
                        .getGetCollectionJobsPickups().get(0).getPickupJobId());

        ((TextView) alertDialogView.findViewById(R.id.itemCountTV))
                .setText(pickupModel.getPickupQuantity());
        ((TextView) alertDialogView.findViewById(R.id.orderIDTV))
                .setText(pickupModel.getPickupJobId());
        ((TextView) alertDialogView.findViewById(R.id.addressTV))
                .setText(pickupModel.getPickupAddress());
        if (null != pickupModel.getPickupFromDatetime()) {
            ((TextView) alertDialogView.findViewById(R.id.timeDateFromTV))
                    .setText(EzyTrakUtils.getLocalDateTime(pickupModel
                            .getPickupFromDatetime()));
        }

        if (null != pickupModel.getPickupToDatetime()) {
            ((TextView) alertDialogView.findViewById(R.id.timeDateToTV))
                    .setText(EzyTrakUtils.getLocalDateTime(pickupModel
                            .getPickupToDatetime()));
        }

        ((TextView) alertDialogView.findViewById(R.id.serviceTypeTV))
                .setText(pickupModel.getPickupServiceTypeId());
        // The currency label is visible only when an amount object exists and its total parses to
        // more than zero. Example: a total of "12.50" shows the label, while "0" or a missing
        // amount hides it.
        Double collectionAmount = 0.0;
        if (null != pickupModel.getSelectRoutePickupAmount()){
            collectionAmount = Double.valueOf(pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
        }

        if ((null != pickupModel.getSelectRoutePickupAmount() && collectionAmount > 0.0)) {
            ((TextView) alertDialogView.findViewById(R.id.dollerIV))
                    .setVisibility(View.VISIBLE);
        } else {
            ((TextView) alertDialogView.findViewById(R.id.dollerIV))
                    .setVisibility(View.GONE);
        }

    }

    /**
     * Maps the chosen spinner position to mMasterReasonsList by index and stores that reason's ID
     * in mReasonCode; position 0 stores the placeholder's "0". This relies on
     * setRejectReasonsToSpinner listing descriptions in the same order as the list.
     */
    public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            mReasonCode = mMasterReasonsList.get(position).getMasterStatusReasonsReasonID();
            EzyTrakLogger.debug(TAG, "Reason code::" + mReasonCode);
            EzyTrakLogger.debug(TAG,
                    "Selected Reason::"
                            + mMasterReasonsList.get(position).getMasterStatusReasonsDescription());
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Builds a fixed list: a select_reason placeholder with no code, then five coded reasons LPR01
     * to LPR05. The list is stored in mPickupRejectReasonsList and returned, and each call
     * rebuilds it from scratch.
     */
    public ArrayList<NoPickupReasonsModel> getPickupRejectReasons() {
        mPickupRejectReasonsList = new ArrayList<NoPickupReasonsModel>();
        NoPickupReasonsModel reason = new NoPickupReasonsModel();
        reason.setReasonString(getResources().getString(
                R.string.select_reason));
        mPickupRejectReasonsList.add(reason);

        reason = new NoPickupReasonsModel();
        reason.setReasonCode("LPR01");
        reason.setReasonString("Out of Area");
        mPickupRejectReasonsList.add(reason);

        reason = new NoPickupReasonsModel();
        reason.setReasonCode("LPR02");
        reason.setReasonString("Insufficient Time");
        mPickupRejectReasonsList.add(reason);

        reason = new NoPickupReasonsModel();
        reason.setReasonCode("LPR03");
        reason.setReasonString("Wrong Information given");
        mPickupRejectReasonsList.add(reason);

        reason = new NoPickupReasonsModel();
        reason.setReasonCode("LPR04");
        reason.setReasonString("Insufficient Information");
        mPickupRejectReasonsList.add(reason);

        reason = new NoPickupReasonsModel();
        reason.setReasonCode("LPR05");
        reason.setReasonString("Wrong Route Assigned");
        mPickupRejectReasonsList.add(reason);
        return mPickupRejectReasonsList;
    }

    /**
     * Handles the pickup dialog's controls. Buttons carry their PickupModel as a tag, and the
     * job's dialog is found in mNotificationDialogViewHashMap by that model's job ID.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.dollerIV:
                    Toast.makeText(NotificationHandlingActivity.this, getResources().getString(R.string.payment_to_be_collected),
                            Toast.LENGTH_SHORT).show();
                    break;

                // Details replaces any reminder alarm with one that first fires 180000 ms (3
                // minutes) from now and then every 3 minutes. It then dismisses the dialog, opens
                // NotificationDetailsActivity with the PickupModel and from_notification set to
                // true, and finishes this activity.
                case R.id.notification_details_btn:

                    // Set timer to repeating after 3 mins timer
                    notificationPendingIntent = PendingIntent
                            .getBroadcast(NotificationHandlingActivity.this,
                                    0, new Intent(ACTION_NOTIFICATION_REMINDER).setPackage(getPackageName()),
                                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    EzyTrakLogger.debug(TAG,
                            "mOnClickListener : notificationAlarmManager");
                    // Set alarm for new pickup job reminder
                    Calendar calendar = Calendar.getInstance();
                    PickupModel pickupModel = (PickupModel) v.getTag();
                    AlertDialog alert = mNotificationDialogViewHashMap
                            .get(pickupModel.getPickupJobId());

                    // Clears any alarm matching this PendingIntent before the new repeating
                    // schedule is set. ELAPSED_REALTIME_WAKEUP counts time since boot and wakes
                    // the device when the alarm fires.
                    notificationAlarmManager
                            .cancel(notificationPendingIntent);
                    notificationAlarmManager
                            .setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                    SystemClock.elapsedRealtime()
                                            + 180000L,
                                    180000L,
                                    notificationPendingIntent);

                    EzyTrakLogger.debug(TAG,
                            "Alarm is set for new pickup reminder Action:Details Button pressed");

                    alert.dismiss();
                    pickupModel = (PickupModel) v.getTag();
                    Intent pickupDetails = new Intent(NotificationHandlingActivity.this,
                            NotificationDetailsActivity.class);
                    pickupDetails.putExtra("result_data",
                            pickupModel);
                    pickupDetails.putExtra("from_notification", true);
                    startActivity(pickupDetails);
                    finish();
                    break;
                // Reject only toggles the reason panel between GONE and VISIBLE; sending a reject
                // happens through submit_button. The panel is looked up through the AlertDialog,
                // whose views exist once it has been shown.
                case R.id.notification_reject_btn:
                    PickupModel currentPickupModel = (PickupModel) v.getTag();
                    AlertDialog currentAlertDialogObject = mNotificationDialogViewHashMap
                            .get(currentPickupModel.getPickupJobId());

                    if (LinearLayout.GONE == ((LinearLayout) currentAlertDialogObject
                            .findViewById(R.id.reject_reasonLL)).getVisibility()) {
                        ((LinearLayout) currentAlertDialogObject
                                .findViewById(R.id.reject_reasonLL))
                                .setVisibility(View.VISIBLE);

                    } else {
                        ((LinearLayout) currentAlertDialogObject
                                .findViewById(R.id.reject_reasonLL))
                                .setVisibility(View.GONE);
                    }
                    break;
                case R.id.notification_accept_btn:

                    // Accept needs a network connection; without one only a toast appears and the
                    // dialog stays open. With a connection, the dialog is dismissed before the
                    // request is sent, and the reply is handled in dataReceived.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(NotificationHandlingActivity.this)) {
                        currentPickupModel = (PickupModel) v.getTag();
                        currentAlertDialogObject = mNotificationDialogViewHashMap
                                .get(currentPickupModel.getPickupJobId());
                        currentAlertDialogObject.dismiss();
                        sendJobStatusToServer(false, currentPickupModel);
                    } else {
                        showToastMessage(getResources().getString(
                                R.string.nw_error));
                    }

                    break;

                case R.id.submit_button:

                    // Submit needs a network connection. It compares the selected spinner text
                    // with the placeholder string, and any other selection opens the yes/no
                    // confirmation from showAlertMessage. A yes there sends the reject with the
                    // current mReasonCode.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(NotificationHandlingActivity.this)) {

                        currentPickupModel = (PickupModel) v.getTag();
                        currentAlertDialogObject = mNotificationDialogViewHashMap
                                .get(currentPickupModel.getPickupJobId());

                        Spinner currentRejectSpinner = (Spinner) currentAlertDialogObject
                                .findViewById(R.id.notification_reject_reasonSP);

                        if (!currentRejectSpinner.getSelectedItem().toString()
                                .equals(getResources().getString(R.string.select_reject_reason))) {
                            showAlertMessage(
                                    getResources().getString(R.string.empty),
                                    getResources().getString(R.string.do_you_want_to_reject),
                                    getResources().getString(R.string.yes),
                                    getResources().getString(R.string.no),
                                    currentPickupModel);
                        } else {
                            showToastMessage(getResources().getString(R.string.plz_select_reason));
                        }
                    } else {
                        showToastMessage(getResources().getString(
                                R.string.nw_error));
                    }
                    break;
            }
        }

    };

    /**
     * Copies each reason's description from mMasterReasonsList, in list order, into a simple
     * spinner adapter. When the list is null or empty, the adapter is returned empty and without a
     * dropdown layout.
     */
    public Adapter setRejectReasonsToSpinner() {
        ArrayAdapter<String> rejectReasonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        ArrayList<String> rejectReasonList = new ArrayList<>();
        if (null != mMasterReasonsList && mMasterReasonsList.size() > 0) {
            EzyTrakLogger.debug(TAG, "Reject reasons size::" + mMasterReasonsList.size());
            ArrayList<MasterStatusReasons> pickupRejectReasonModelList = mMasterReasonsList;
            for (int i = 0; i < pickupRejectReasonModelList.size(); i++) {
                rejectReasonList.add(pickupRejectReasonModelList.get(i).getMasterStatusReasonsDescription());
            }
            rejectReasonAdapter.addAll(rejectReasonList);
            rejectReasonAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            EzyTrakLogger.debug(TAG, "Reject reasons set to spinner");
        }
        return rejectReasonAdapter;
    }

    /**
     * Marks the model as rejected ("LPR") or accepted ("LPA"), then builds a request holding one
     * status entry. The request also carries the country code, location, UTC timestamps, and the
     * courier ID and token from mLoginModel. It is serialized and posted as the form field "post"
     * through NotificationPickupTaskHelper. Any exception while building or sending is logged and
     * the method returns.
     */
    public void sendJobStatusToServer(boolean isReject,
                                      PickupModel currentPickupModel) {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        // Latitude and longitude each fall back to "0" when no location is stored.
        String latitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this)
                .getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Location_Longitude", "0");
        try {
            LocationModel locationModel = new LocationModel();
            locationModel.setLocationLatitude(latitude);
            locationModel.setLocationLongitude(longitude);

            // The status and the isJobRejected flag set here are read again by
            // updateAcceptedPickupJobStatusDB when the reply arrives. The button tag holds the
            // same PickupModel object that is stored in the pending map.
            if (isReject) {
                currentPickupModel
                        .setPickupJobStatus("LPR");
                currentPickupModel.setJobRejected(true);
            } else {
                currentPickupModel
                        .setPickupJobStatus("LPA");
                currentPickupModel.setJobRejected(false);
            }
            ArrayList<NotificationPickupJobStatusRequestModel> notificationPickupJobStatusRequestModels = new ArrayList<NotificationPickupJobStatusRequestModel>();
            NotificationJobStatusRequestModel notificationJobStatusRequestModel = new NotificationJobStatusRequestModel();
            notificationJobStatusRequestModel.setCountryCode(EzyTrakUtils
                    .getCountryCode());

            notificationJobStatusRequestModel.setLocation(locationModel);
            notificationJobStatusRequestModel.setDateTimeStamp(EzyTrakUtils
                    .getDateTimeInUtc());
            // The courier ID and token come from mLoginModel, which is loaded from preferences
            // when a notification payload is processed.
            notificationJobStatusRequestModel
                    .setLoginid(mLoginModel.getLoginPaylod().getLoginPayloadUser()
                            .getLoginPayloadUserCourierId());
            notificationJobStatusRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

            NotificationPickupJobStatusRequestModel notificationPickupJobStatusRequestModel = new NotificationPickupJobStatusRequestModel();
            notificationPickupJobStatusRequestModel
                    .setPickupJobId(currentPickupModel.getPickupJobId());
            EzyTrakLogger.debug(TAG,
                    "Pickup Job ID :"+currentPickupModel.getPickupJobId()+" : Status :"+currentPickupModel.getPickupJobStatus());
            notificationPickupJobStatusRequestModel
                    .setRemarks(getResources().getString(R.string.empty));
            notificationPickupJobStatusRequestModel
                    .setStatusId(currentPickupModel.getPickupJobStatus());
            notificationPickupJobStatusRequestModel
                    .setStatusTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // Only a reject carries a reason ID. An accept sends null, which serializeNulls keeps
            // in the JSON as an explicit null.
            if (isReject) {
                notificationPickupJobStatusRequestModel.setReasonId(mReasonCode);
            } else {
                notificationPickupJobStatusRequestModel.setReasonId(null);
            }

            notificationPickupJobStatusRequestModels.add(notificationPickupJobStatusRequestModel);
            notificationJobStatusRequestModel.setPickupJobStatusList(notificationPickupJobStatusRequestModels);
            // Gson writes only fields marked with @Expose, and serializeNulls writes null fields
            // instead of leaving them out.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation().serializeNulls()
                    .create();
            String dataJsonObj = gson.toJson(notificationJobStatusRequestModel);
            nameValuePairs.add(new BasicNameValuePair("post", dataJsonObj
                    .toString()));
            NotificationPickupTaskHelper notificationPickupTaskHelper = new NotificationPickupTaskHelper(
                    NotificationHandlingActivity.this);
            // The job ID is passed along with the request. In dataReceived, the reply payload is
            // used as the key into mNotificationPayloadRequestModelHashMap.
            notificationPickupTaskHelper
                    .sendJobStatusUpdate(
                            EzyTrakUtils
                                    .getEzyDesktopUrl(EzyDesktopAPI.PICKUP_JOB_STATUS_UPDATE),
                            nameValuePairs, currentPickupModel.getPickupJobId());
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    /**
     * Writes the job's final status to the local database through NotificationPickupTaskHelper. A
     * rejected job gets "LPR" and the current mReasonCode, so a spinner change made between
     * sending and the reply is what gets stored. An accepted job gets "LPA" and no reason code.
     */
    private void updateAcceptedPickupJobStatusDB(PickupModel pickupModel) {
        EzyTrakLogger.debug(TAG,
                "Pickup Job ID :" + pickupModel.getPickupJobId() + " : Status :" + pickupModel.getPickupJobStatus());
        if (pickupModel.isJobRejected()) {
            pickupModel
                    .setPickupJobStatus("LPR");
            pickupModel.setPickupReasonCode(mReasonCode);
        } else {
            pickupModel
                    .setPickupJobStatus("LPA");
            pickupModel.setPickupReasonCode(null);
        }
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(
                this);
        notificatioPickUpTaskHelper.updatePickupStatusDB(pickupModel);
    }

    private void showToastMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reject confirmation, shown only while the activity is not finishing. Yes dismisses the
     * confirmation and the job's pickup dialog, then sends the reject. No only closes the
     * confirmation, leaving the pickup dialog open for another choice.
     */
    public void showAlertMessage(String title, String message,
                                 String buttonPositive, String buttonNegative,
                                 final PickupModel pickupModel) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    dialog.dismiss();

                                    AlertDialog currentAlertDialogObject = mNotificationDialogViewHashMap
                                            .get(pickupModel.getPickupJobId());
                                    currentAlertDialogObject.dismiss();
                                    sendJobStatusToServer(true, pickupModel);

                                }
                            })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Sends the MESSAGE_PROCESSED action through the application context, restricted to this app's
     * package. It carries the action ID under request_action and the current payload under
     * notification_data.
     */
    private void sendActionBroadCast(int action_id) {
        EzyTrakLogger.debug(TAG, "sendActionBroadCast called");
        Intent processMessageIntent = new Intent();
        processMessageIntent.setAction("com.garverio.ezytrak.notification.intent.action.MESSAGE_PROCESSED");
        processMessageIntent.setPackage(EzyTrakApplication.getContext().getPackageName());
        processMessageIntent.putExtra("request_action", action_id);
        processMessageIntent.putExtra("notification_data", mPayloadRequestModel);

        EzyTrakApplication.getContext().sendBroadcast(processMessageIntent);
    }

    /**
     * Display Request Alert Message
     *
     * @param title            Message title
     * @param message          content of message
     * @param isFinishRequired not used
     * @param requestCode      Request Code
     */
    public void showRequestAlertMessage(String title, String message,
                                        boolean isFinishRequired, final int requestCode) {
        // Only request code 1001 does more than dismiss. It clears preferences, stops services,
        // and relaunches HomeActivity with CLEAR_TOP and relaunch_app; a ClassCastException while
        // stopping services is logged and skipped. The dialog is shown even while finishing, and
        // this activity is not finished by it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                if (requestCode == 1001) {
                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(NotificationHandlingActivity.this).clearSharedPref();
                                    //Stop active services
                                    try {
                                        stopActiveServices();
                                    } catch (ClassCastException e) {
                                        EzyTrakLogger.warning(TAG, e.toString());
                                    }
                                    //Relaunch the app from the home screen
                                    Intent params = new Intent(NotificationHandlingActivity.this,
                                            HomeActivity.class);
                                    params.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    params.putExtra("relaunch_app", true);
                                    startActivity(params);
                                }
                            }
                        }).setMessage(message).setTitle(title);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    public void stopActiveServices() {
        try {
            // stopService returns true only when a running service was stopped. The "Issue" log
            // lines therefore also appear when a service simply was not running.
            boolean isPushServiceRunning = stopService(new Intent(this, GarverioRemoteService.class));
            boolean isLocationServiceRunning = stopService(new Intent(this, LocationTrackingService.class));
            boolean isSyncDataServiceRunning = stopService(new Intent(this, SyncDataService.class));
            if (isPushServiceRunning) {
                EzyTrakLogger.information(TAG, "Push Service Stopped");
            } else {
                EzyTrakLogger.information(TAG, "Push Service Issue");
            }
            if (isLocationServiceRunning) {
                EzyTrakLogger.information(TAG, "Location Service Stopped");
            } else {
                EzyTrakLogger.information(TAG, "Location Service Issue");
            }
            if (isSyncDataServiceRunning) {
                EzyTrakLogger.information(TAG, "Sync Service Stopped");
            } else {
                EzyTrakLogger.information(TAG, "Sync Service Issue");
            }
            // The GPS status alarm is matched by the GPS_STATUS action, the package and request code 10000.
            // Both must equal the values used when it was scheduled for cancel() to hit it.
            PendingIntent gpsStatusPIntent = PendingIntent.getBroadcast(EzyTrakApplication.getContext(), 10000
                    , new Intent("com.garverio.ezytrak.notification.intent.action.GPS_STATUS").setPackage(getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(EzyTrakApplication.getContext(), 10000
                    , new Intent("com.garverio.ezytrak.notification.intent.action.GPS_STATUS").setPackage(getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            // isAlive is true when a PendingIntent matching the GPS status intent and request code
            // exists at the moment of this FLAG_NO_CREATE lookup.
            boolean isAlive = (pendingIntent != null);
            //Stop GPS Status Alarm if any
            AlarmManager gpsStatusAlMngr = (AlarmManager) EzyTrakApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            if (null != gpsStatusAlMngr && isAlive) {
                gpsStatusAlMngr.cancel(gpsStatusPIntent);
            }
        } catch (SecurityException se) {
            EzyTrakLogger.error(TAG, se.toString());
        }
    }

    /**
     * Display alert Message
     *
     * @param title          Message title
     * @param message        content of message
     * @param positive_btn   String to be shown in positive button
     */
    public void showAlertMessage(String title, String message, String positive_btn) {
        // Shown only while the activity is not finishing. OK only dismisses the dialog, and the
        // activity stays open.
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(positive_btn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Display alert Message
     *
     * @param title          Message title
     * @param message        content of message
     * @param positive_btn   String to be shown in positive button
     */
    private void showPendingNotificationAlertMessage(String title, String message, String positive_btn) {
        // Shown only while the activity is not finishing. OK reschedules the 3-minute repeating
        // reminder using notificationPendingIntent.
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(positive_btn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            EzyTrakLogger.debug(TAG, "showPendingNotificationAlertMessage : notificationAlarmManager");
                            Calendar calendar = Calendar.getInstance();
                            //Set alarm for pending notification check
                            notificationAlarmManager
                                    .cancel(notificationPendingIntent);
                            notificationAlarmManager
                                    .setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                            SystemClock.elapsedRealtime()
                                                    + 180000L,
                                            180000L,
                                            notificationPendingIntent);

                            EzyTrakLogger.debug(TAG,
                                    "Alarm is set for new pickup reminder Action:Ok on Pending notification popup");

                            dialog.dismiss();
                            // The screen finishes only when no pickups are waiting for a server
                            // reply, so pending jobs keep the activity alive for their replies.
                            if (mNotificationPayloadRequestModelHashMap.size() == 0) {
                                finish();
                            }
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Shows a one-button message dialog and plays the alert tone. OK switches on actionId: most
     * IDs dismiss and finish; 110 runs the logoff sequence, broadcasts 110 and opens
     * LoginActivity. 10000 with requestCode 1001 also relaunches HomeActivity. 50000 opens
     * location settings when some activity can handle them, and 240 broadcasts 240 before
     * finishing. An ID missing from the switch does nothing more.
     */
    private void showCommonNotificationAlertMessage(String title, String message, String positive_btn, final int actionId, final int requestCode) {

        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (mAlert != null && mAlert.isShowing()) {
                mAlert.dismiss();
            }
            builder.setCancelable(false)
                    .setPositiveButton(positive_btn,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int id) {

                                    switch (actionId) {
                                        case 3100:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 110:
                                            //Display Login screen
                                            //clear user login details from local storage
                                            //send relogin broadcast
                                            EzyTrakUtils
                                                    .clearAppLocalSDCardData();
                                            // Local data and preferences are cleared and services
                                            // stopped before the activity stack is cleared. The
                                            // broadcast that follows still carries the current
                                            // payload.
                                            EzyTrakSharedPreferences
                                                    .getSharedPreferencesWrapper(
                                                            NotificationHandlingActivity.this)
                                                    .clearSharedPref();
                                            stopActiveServices();
                                            EzyTrakUtils
                                                    .clearActivityStackandExit();
                                            dialog.dismiss();

                                            sendActionBroadCast(110);

                                            EzyTrakLogger.debug(TAG,
                                                    "Redirect to LoginActivity");
                                            Intent params = new Intent(
                                                    NotificationHandlingActivity.this,
                                                    LoginActivity.class);
                                            params.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            params.putExtra("relaunch_app", true);

                                            // finish() is called before startActivity, but both
                                            // run on this instance, so LoginActivity is still
                                            // started with CLEAR_TOP and relaunch_app.
                                            finish();
                                            startActivity(params);

                                            break;
                                        case 1400:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 10000:
                                            //clear user login details from local storage
                                            if (requestCode == 1001) {
                                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(NotificationHandlingActivity.this).clearSharedPref();
                                                //Stop active services
                                                try {
                                                    stopActiveServices();
                                                } catch (ClassCastException e) {
                                                    EzyTrakLogger.warning(TAG, e.toString());
                                                }
                                                //Relaunch the app from the home screen
                                                Intent params1 = new Intent(NotificationHandlingActivity.this,
                                                        HomeActivity.class);
                                                params1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                params1.putExtra("relaunch_app", true);
                                                startActivity(params1);
                                            }
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 140:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 50000:
                                            dialog.dismiss();
                                            Intent intent = new Intent(
                                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // The resolveActivity check keeps
                                            // startActivityForResult from running when no activity
                                            // handles the location settings intent. The screen
                                            // finishes either way.
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivityForResult(intent, 1000);
                                            }
                                            finish();
                                            break;

                                        case 240:
                                            sendActionBroadCast(240);
                                            dialog.dismiss();
                                            finish();
                                            break;

                                        case 170:
                                        case 180:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 3400:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 150:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 40000:
                                            dialog.dismiss();
                                            finish();
                                            break;

                                        case 5600:
                                            dialog.dismiss();
                                            finish();
                                            break;

                                        case 210:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 160:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 200:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 5601:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 190:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        case 230:
                                            dialog.dismiss();
                                            finish();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).setMessage(message).setTitle(title);
            // Kept in mAlert so the next message dialog or pickup dialog can dismiss it.
            mAlert = builder.create();
            mAlert.setCancelable(false);
            mAlert.show();
            EzyTrakUtils.playAlertTone(this);
        }
    }

    /**
     * Deletes the job's local pickup record through NotificationPickupTaskHelper.
     */
    private void deleteAssignedToOtherCourierJob(
			PickupModel pickupModel) {
		EzyTrakLogger.debug(TAG, "deleteAssignedToOtherCourierJob() :"+pickupModel.getPickupJobId());
		NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(
                this);
		notificatioPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(pickupModel);
    }


    /**
     * Deletes the pickup record with the same helper call that deleteAssignedToOtherCourierJob
     * uses, then deletes each item record by item number. Null items and items with a null or
     * empty number are logged and skipped. A null or empty item list deletes only the pickup
     * record.
     */
    private void deleteCompletedByOtherCourierJob( PickupModel pickupModel) {
        EzyTrakLogger.debug(TAG, "deleteCompletedByOtherCourierJob() :"+pickupModel.getPickupJobId());
        NotificationPickupTaskHelper notificationPickUpTaskHelper = new NotificationPickupTaskHelper(NotificationHandlingActivity.this);
        notificationPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(pickupModel);

        if (pickupModel.getPickupItems() != null && !pickupModel.getPickupItems().isEmpty()) {
            for (PickupItems pickupItem : pickupModel.getPickupItems()) {
                if (pickupItem != null && (pickupItem.getPickupItemNumber() != null 
                        && !pickupItem.getPickupItemNumber().isEmpty())) {
                    String pickupItemNumber = pickupItem.getPickupItemNumber();
                    notificationPickUpTaskHelper.deletePickUpItemRecordCompletedByOtherCourier(pickupItemNumber);
                } else {
                    EzyTrakLogger.error(TAG,"pickupItem or item number is null");
                }
            }
        }
    }



    /**
     * OK deletes the job locally and drops it from the pending map before dismissing. The
     * PickupModel is looked up when OK is pressed, so it must still be in the map then.
     */
    public void showAlertAssignedOtherCourierMessage(String title, String message,
                                                     String buttonPositive, final String jobId) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    deleteAssignedToOtherCourierJob(mNotificationPayloadRequestModelHashMap.get(jobId));
                                        mNotificationPayloadRequestModelHashMap
                                                .remove(jobId);
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }




    /**
     * OK deletes the job and its item records locally, then drops it from the pending map. As with
     * the assigned-to-other-courier alert, the PickupModel is looked up when OK is pressed.
     */
    public void showAlertCompletedByOtherCourierMessage(String title, String message,
                                                     String buttonPositive, final String jobId) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int id) {
                                    deleteCompletedByOtherCourierJob(mNotificationPayloadRequestModelHashMap.get(jobId));
                                        mNotificationPayloadRequestModelHashMap
                                                .remove(jobId);
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }


    /**
     * Creates a MasterDataTaskHelper bound to this activity and the job ID, and asks it for
     * reasons with the argument "2". dataReceived finds the dialog that should get the reasons
     * through a PICKUP_JOB_ID value in the result bundle.
     */
    private void retrieveMasterReasons(String jobId) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this, jobId);
        masterDataTaskHelper
                .retrieveMasterReasons("2");
    }

}
