/*
 * Shows the courier's pending notification pickup jobs from the local database and sends accept or
 * reject status updates for them to the server. Work runs asynchronously: the activity asks
 * NotificationPickupTaskHelper or MasterDataTaskHelper to act, and results come back through
 * dataReceived, keyed by operation code. onCreate loads the reject reasons once, and every
 * onResume reloads the job list. sendJobStatusToServer records the job, the accept/reject flag and
 * the reason, and the later status-update result uses them to write the local record or delete it.
 * After each local update or delete the list is reloaded, and an empty list closes the screen.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.JobStatusUpdateModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.NoPickupReasonsModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.adapter.NotificationPickupAdapter;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPickupJobStatusRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * NotificationPickupActivity class displays PickUpModels.
 * Job status update from popup
 */

public class NotificationPickupActivity extends BaseActivity implements DataReceivedListener {

    /**
     * Serves as the log tag and as the key under which this activity is registered in the
     * BaseActivity context map between onResume and onDestroy.
     */
    private final String TAG = NotificationPickupActivity.class.getSimpleName();

    private TextView mCourierUseridTV;
    private TextView mDayDateTextView;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    /**
     * Parent of the route layout, looked up only when a login model exists; updateNavBar recolours
     * it and skips it while it is still null.
     */
    private LinearLayout mCourier_route_toplayout;
    public ListView mNotificationPickupListview;
    private LoginModel mLoginModel;
    /**
     * Jobs from the latest DB_RETRIEVE_PICKUP result, sorted by PickupModelDateComparator and
     * handed to the adapter.
     */
    private ArrayList<PickupModel> mPickUpModels;
    /**
     * Job of the most recent sendJobStatusToServer call; the 9004 result handler and both alert
     * dialogs act on this job.
     */
    private PickupModel mPickupModel;
    private ArrayList<NoPickupReasonsModel> mPickupRejectReasonsList;
    /**
     * Reject reasons with a placeholder at index 0, in the same order as the spinner adapter, so a
     * spinner position indexes this list directly.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList;
    private NotificationPickupAdapter mNotificationPickupAdapter;
    /**
     * Set by sendJobStatusToServer and read later by updateAcceptedPickupJobStatusDB to decide
     * which status to store locally.
     */
    private boolean isJobRejected;
    /**
     * Reason id of the last spinner selection; it is sent with a rejection and stored locally
     * after a successful one.
     */
    private String mReasonCode;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_pickup);
        // Views are bound here, but the job list itself loads in onResume, which runs after
        // onCreate and on every return to the screen.
        initComponents();
    }

    /**
     * initComponents method initializes components.
     * called to retrieve screen data from local database.
     */
    private void initComponents() {

        // May be null when nothing is stored; the courier and route fields then stay empty and
        // mCourier_route_toplayout stays null.
        mLoginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Login_Model_Prefs");


        mCourierUseridTV = (TextView) findViewById(R.id.courier_userid_tv);
        mRoute_idTV = (TextView) findViewById(R.id.route_id_tv);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_course_LL);

        if(mLoginModel != null){
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The route layout's parent is the top strip whose background updateNavBar switches
            // between online and offline colours.
            mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();
        }
        mDayDateTextView = (TextView) findViewById(R.id.daydate_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mNotificationPickupListview = (ListView) findViewById(R.id.notification_pickup_listview);

        // Runs after mCourier_route_toplayout is assigned so the strip gets its colour on first
        // draw; the reject reasons are then requested from the database.
        updateNavBar(isDeviceOnline(this));

        //Retrieve reject reasons from DB
        retrieveMasterReasons();

    }


    /**
     * This method updates the nav bar
     */
    private void updateNavBar(boolean status) {
        // A default blue background is set here and then replaced inside the online or offline
        // branch below.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.notification_pickup_nav_header));
        // Tapping the title runs mOnClickListener, which closes the screen.
        mTitleTv.setOnClickListener(mOnClickListener);
        TextView countLableTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        countLableTv.setVisibility(View.VISIBLE);
        // The count label is shown and pinned to the right edge of the custom action bar view.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countLableTv.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countLableTv.setLayoutParams(params);
        // Online uses blue header, blue button selector and light blue strip; offline uses the
        // off_header drawable, offline selector and grey strip.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }

    }

    /**
     * OnClickListener implementation to handle click events of views
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the title view is handled; clicks from any other view fall through and do
            // nothing.
            switch (v.getId()) {
                case R.id.titleTv:
                    finish();
                    break;
            }
        }
    };

    /**
     * Binds the pickup jobs to the list view
     */
    private void setData() {
        // A new adapter is built on every retrieval, including an empty list, so the view never
        // keeps showing stale jobs.
        mNotificationPickupAdapter = new NotificationPickupAdapter(NotificationPickupActivity.this, mPickUpModels);
        mNotificationPickupListview.setAdapter(mNotificationPickupAdapter);
    }

    /**
     * This method triggers data retrieval from sqlite DB
     */
    private void retrieveNotificationPickJobs(boolean isShowProgressDialog) {
        EzyTrakLogger.debug(TAG, "retrievePickJobs()");
        // The progress dialog is requested only by onResume; reloads after updates, deletes or
        // notifications pass false.
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        notificatioPickUpTaskHelper.retrievePickUpJobsDB(isShowProgressDialog);

    }


    /**
     * On data received call back
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results are ignored once the activity is finishing, so callbacks that arrive late never
        // touch released views.
        if (resultDTO != null && !isFinishing()) {
            Bundle mbundle = null;
            mbundle = resultDTO.getBundle();
            int operationCode = resultDTO.getRequestOperationCode();
            switch (operationCode) {

                // notification pickup jobs retrieved from DB
                case DBConstants.DB_RETRIEVE_PICKUP: {

                    // The helper returns the job list as a serializable under result_data.
                    mPickUpModels = (ArrayList<PickupModel>) mbundle
                            .getSerializable("result_data");
                    if (mPickUpModels != null && mPickUpModels.size() > 0) {
                        // PickupModelDateComparator is an inner class of PickupModel, so one list
                        // element is needed only to create the comparator instance.
                        Collections.sort(mPickUpModels, mPickUpModels.get(0).new PickupModelDateComparator());
                        setData();
                    } else {
                        // A null result changes nothing; an empty list is bound and then the
                        // screen closes, since no pending jobs remain.
                        if (mPickUpModels != null && mPickUpModels.size() == 0) {

                            setData();
                            finish();
                        }
                    }
                }
                break;

                case DBConstants.DB_DELETE_PICKUP_RECORDS:
                    // The flag for HomeActivity is raised, then the list is reloaded; if the
                    // deleted job was the last one, the reload closes this screen.
                    HomeActivity.isNotificationUpdated = true;
                    retrieveNotificationPickJobs(false);
                    break;

                case DBConstants.DB_UPDATE_PICKUP:
                    // Same path as a delete: flag HomeActivity, reload, and close if the list is
                    // now empty.
                    HomeActivity.isNotificationUpdated = true;
                    retrieveNotificationPickJobs(false);
                    break;

                case DBConstants.DB_RETRIVE_MASTER_REASONS: {
                    EzyTrakLogger.debug(TAG,"Inside DB_RETRIVE_MASTER_REASONS ");
                    if(resultDTO.getBundle() != null) {
                        EzyTrakLogger.debug(TAG,"Inside getbundle :");
                        mbundle = resultDTO.getBundle();
                        if (mbundle.getSerializable("result_data") != null) {
                            // The list is rebuilt on each result; if result_data is null, any
                            // earlier list is kept.
                            mMasterReasonsList = new ArrayList<>();
                            // default entry prompting the user to select a reason
                            MasterStatusReasons mSelectReason = new MasterStatusReasons();
                            mSelectReason.setMasterStatusReasonsDescription(getResources().getString(R.string.select_reject_reason));
                            mSelectReason.setMasterStatusReasonsReasonID("0");
                            mMasterReasonsList.add(mSelectReason);
                            // Database reasons follow the placeholder, so with reasons A and B
                            // from the database, spinner position 1 is A and position 2 is B.
                            mMasterReasonsList.addAll((ArrayList<MasterStatusReasons>) mbundle.getSerializable("result_data"));

                            if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
                                EzyTrakLogger.debug(TAG, "Pickup reject reasons retrieved from DB");
                            }
                        }
                    }
                }
                    break;

                // pickup job status update result
                case 9004: {
                    // The outcome applies to mPickupModel, the job stored by the last
                    // sendJobStatusToServer call.
                    JobStatusUpdateModel mJobStatusUpdateModel = (JobStatusUpdateModel) mbundle.getSerializable("result_data");
                    if (mJobStatusUpdateModel != null) {
                        switch (mJobStatusUpdateModel.getJobStatusUpdateStatus()) {
                            // A zero status stops the notification timer for this order, then
                            // writes the accepted or rejected status to the local record.
                            case 0:
                                EzyTrakUtils.startNotificationTimer(false, mPickupModel.getOrderReferenceId(),null);
                                updateAcceptedPickupJobStatusDB(mPickupModel);
                                break;
                            // The local record keeps its previous state; only the progress bar is
                            // stopped and the user is alerted.
                            case ServerResponseCodes.JOB_STATUS_FAILED: // show alert for job status update failed

                                stopOngoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.falied_to_update_pickup_job_status), getResources().getString(R.string.ok));
                                break;

                            // The dialog's button deletes the job locally, and that delete result
                            // triggers a list reload.
                            case ServerResponseCodes.JOB_STATUS_ASSIGNED_OTHER_COURIER: // show alert for job assigned to other courier
                            stopOngoingProgressBar();
                                showAlertAssignedOtherCourierMessage(getResources().getString(R.string.empty), getResources().getString(R.string.job_assigned_to_other_courier), getResources()
                                        .getString(R.string.ok));

                                break;

                            // The dialog's button deletes the job and each of its item records
                            // locally.
                            case 5002: // show alert for completed by other courier
                                stopOngoingProgressBar();
                                showAlertCompletedByOtherCourierMessage(getResources().getString(R.string.empty), getResources().getString(R.string.job_completed_by_other_courier), getResources()
                                        .getString(R.string.ok));


                                break;

                            // The job is still written locally as on success, but only after the
                            // user dismisses the dialog.
                            case 1500: // show LogiNext pickup error pop up
                                EzyTrakUtils.showAlertDialog(NotificationPickupActivity.this, getResources().getString(R.string.logiNext_pickup_error), getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                updateAcceptedPickupJobStatusDB(mPickupModel);

                                            }
                                        });

                                break;

                            // Any other status code only stops the progress bar and leaves the
                            // local record unchanged.
                            default:
                                stopOngoingProgressBar();
                                break;
                        }
                    }
                }
                break;

            }
        }
    }


    /**
     * @return StateListDrawable object
     */
    public StateListDrawable getStateListDrawableGrey() {
        // A StateListDrawable uses the first state set that matches, so the empty set goes last as
        // the default: pressed or selected shows blue, otherwise list_grey.
        StateListDrawable states = new StateListDrawable();

        states.addState(
                new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.color.generic_blue_color));
        states.addState(
                new int[]{android.R.attr.state_selected},
                getResources().getDrawable(R.color.generic_blue_color));
        states.addState(
                new int[]{},
                getResources().getDrawable(R.color.list_grey));
        return states;
    }

    /**
     * @return StateListDrawable object
     */
    public StateListDrawable getStateListDrawableWhite() {
        // Same ordering as the grey variant, with white as the default background.
        StateListDrawable states = new StateListDrawable();

        states.addState(
                new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.color.generic_blue_color));
        states.addState(
                new int[]{android.R.attr.state_selected},
                getResources().getDrawable(R.color.generic_blue_color));
        states.addState(
                new int[]{},
                getResources().getDrawable(R.color.white));

        return states;
    }

    /**
     * Method to set reject reason to spinner
     */
    public Adapter setRejectReasonsToSpinner() {
        // Descriptions are added in list order, so adapter positions line up with
        // mMasterReasonsList; with no reasons loaded an empty adapter is returned.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
            EzyTrakLogger.debug(TAG, "Reject reasons size::" + mMasterReasonsList.size());
            ArrayList<MasterStatusReasons> mList = mMasterReasonsList;
            ArrayList<String> mReasonsList = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                mReasonsList.add(mList.get(i).getMasterStatusReasonsDescription());
            }
            adapter.addAll(mReasonsList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            EzyTrakLogger.debug(TAG, "Reject reasons set to spinner");
        }
        return adapter;
    }

    /**
     * Get selected status of job when onItemSelected is performed
     */
    public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Position maps straight into mMasterReasonsList; position 0 yields the placeholder id
            // "0", and position 2 yields the id of the second database reason.
            mReasonCode = mMasterReasonsList.get(position).getMasterStatusReasonsReasonID();
            EzyTrakLogger.debug(TAG, "Reject reason::" + mMasterReasonsList.get(position).getMasterStatusReasonsDescription());
            EzyTrakLogger.debug(TAG, "Reject reason code::" + mReasonCode);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Send the status of job to server from notification pickup card
     */

    public void sendJobStatusToServer(PickupModel mPickupModel, boolean mIsReason) {
        // The request body is one form pair named "post" that carries the whole JSON payload.
        List<NameValuePair> mPostData = new LinkedList<NameValuePair>();

        // Latitude and longitude are read as strings and fall back to "0" when no location has
        // been stored.
        String mLat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                this)
                .getValue("Location_Latitude", "0");

        String mLng = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                this)
                .getValue("Location_Longitude", "0");

        // Stored before the try block, so even after a failure the field points at this job.
        this.mPickupModel = mPickupModel;

        // Any exception while building or dispatching the request is logged, the previous status
        // is restored and the user is told. No 9004 callback follows.
        String mPreviousStatus = mPickupModel != null ? mPickupModel.getPickupJobStatus() : null;
        try {
            LocationModel mLocationModel = new LocationModel();
            mLocationModel.setLocationLatitude(mLat);
            mLocationModel.setLocationLongitude(mLng);

            // Rejection sets "LPR" and raises isJobRejected; acceptance sets "LPA" and clears it.
            if (mIsReason) {
                // The model's status changes here, before the request is built. If building fails
                // below, the previous status is put back.
                mPickupModel.setPickupJobStatus("LPR");
                isJobRejected = true;
            } else {
                mPickupModel.setPickupJobStatus("LPA");
                isJobRejected = false;
            }
            ArrayList<NotificationPickupJobStatusRequestModel> mPickupJobStatusList = new ArrayList<>();
            // create a job status request object
            NotificationJobStatusRequestModel mNotificationJobStatusRequestModel = new NotificationJobStatusRequestModel();

            // The wrapper holds the courier identity, token, location and time; the per-job status
            // goes into a one-element list below.
            mNotificationJobStatusRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
            mNotificationJobStatusRequestModel.setLocation(mLocationModel);
            // set the current time
            mNotificationJobStatusRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // A null login model throws here, and the catch block below handles it.
            mNotificationJobStatusRequestModel.setLoginid(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mNotificationJobStatusRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

            NotificationPickupJobStatusRequestModel mPickupJobStatusModel = new NotificationPickupJobStatusRequestModel();
            mPickupJobStatusModel.setPickupJobId(mPickupModel.getPickupJobId());
            mPickupJobStatusModel.setRemarks(getResources().getString(R.string.empty));
            // The status id is read back from the model, so it carries the "LPR" or "LPA" value
            // set above.
            mPickupJobStatusModel.setStatusId(mPickupModel.getPickupJobStatus());
            mPickupJobStatusModel.setStatusTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // Only rejections carry a reason, taken from the last spinner selection; an acceptance
            // sends null.
            if (mIsReason) {
                mPickupJobStatusModel.setReasonId(mReasonCode);
            } else {
                mPickupJobStatusModel.setReasonId(null);
            }
            mPickupJobStatusList.add(mPickupJobStatusModel);
            mNotificationJobStatusRequestModel.setPickupJobStatusList(mPickupJobStatusList);

            // Gson writes only fields marked with @Expose, and serializeNulls keeps a null
            // reasonId as an explicit JSON null.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls()
                    .create();
            String dataJsonObj = gson.toJson(mNotificationJobStatusRequestModel);
            mPostData.add(new BasicNameValuePair("post", dataJsonObj
                    .toString()));
            // The server's reply comes back through dataReceived as operation 9004.
            NotificationPickupTaskHelper mNotificationPickupTaskHelper = new NotificationPickupTaskHelper(this);
            mNotificationPickupTaskHelper.sendJobStatusUpdate(
                    EzyTrakUtils
                            .getEzyDesktopUrl(EzyDesktopAPI.PICKUP_JOB_STATUS_UPDATE),
                    mPostData);
        } catch (Exception e) {
            // The model's status returns to the value captured before the try block, so the local
            // copy matches what was last stored.
            EzyTrakLogger.error(TAG, e.toString());
            if (mPickupModel != null) {
                mPickupModel.setPickupJobStatus(mPreviousStatus);
            }
            stopOngoingProgressBar();
            showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.falied_to_update_pickup_job_status), getResources().getString(R.string.ok));
        }
    }

    /**
     * Update the pickup job status locally based on accept or reject
     */
    private void updateAcceptedPickupJobStatusDB(PickupModel mPickupModel) {
        // The choice depends on isJobRejected from the last send, not on the model's current
        // status; accept stores the null_value string as the reason code.
        if (isJobRejected) {
            mPickupModel.setPickupJobStatus("LPR");
            mPickupModel.setPickupReasonCode(mReasonCode);
        } else {
            mPickupModel.setPickupJobStatus("LPA");
            mPickupModel.setPickupReasonCode(getResources().getString(R.string.null_value));
        }
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        // When DB_UPDATE_PICKUP arrives in dataReceived, the list is reloaded and HomeActivity is
        // flagged.
        notificatioPickUpTaskHelper.updatePickupStatusDB(mPickupModel);
    }

    /**
     * Callback implementation for process notification received
     */
    @Override
    public void processNotification(int eventActionID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
        // Event action 130 reloads the job list without a progress dialog; other events are
        // ignored here.
        switch (eventActionID) {

            case 130:
                retrieveNotificationPickJobs(false);
                break;
        }

    }

    public void showToastMessage(String msg) {
        // Short toast for messages raised by other components of this screen.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Life cycle method @override
     */

    @Override
    protected void onResume() {
        EzyTrakLogger.debug(TAG, "onResume");
        // Reloads on every resume with a progress dialog, then registers this activity in the
        // shared context map under TAG until onDestroy removes it.
        retrieveNotificationPickJobs(true);
        BaseActivity.getmContextRef().put(TAG, this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EzyTrakLogger.debug(TAG, "onDestroy");
        // Unregisters first, so the context map never holds a destroyed activity, then stops any
        // progress bar still showing.
        BaseActivity.getmContextRef().remove(TAG);
        stopOngoingProgressBar();
        super.onDestroy();
    }

    @Override
    public void onNetworkChange(boolean mIsOnline) {
        super.onNetworkChange(mIsOnline);
        // The base class handles the change first, then the header and top strip switch between
        // online and offline colours.
        updateNavBar(mIsOnline);

    }
    /*---------------------------CODE used for Alertdialogs invocation  starts------------------------------------*/

    /* This method deletes the assigned to other courier job id from local db*/
    private void deleteAssignedToOtherCourierJob(PickupModel mPickupModel) {
        EzyTrakLogger.debug(TAG, "deleteAssignedToOtherCourierJob() :" + mPickupModel.getPickupJobId());
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        // The helper's delete result arrives as DB_DELETE_PICKUP_RECORDS, which reloads the list.
        notificatioPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(mPickupModel);

    }

    /* This method deletes the completed by other courier job id from local db*/
    private void deleteCompletedByOtherCourierJob(PickupModel mPickupModel) {
        EzyTrakLogger.debug(TAG, "deleteCompletedByOtherCourierJob() :" + mPickupModel.getPickupJobId());
        NotificationPickupTaskHelper notificationPickUpTaskHelper = new NotificationPickupTaskHelper(this);

        // The job record is removed through the same helper call as the assigned-to-other case,
        // then each item record is removed by its number.
        notificationPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(mPickupModel);
        if (mPickupModel.getPickupItems() != null && !mPickupModel.getPickupItems().isEmpty()) {
            for (PickupItems pickupItems : mPickupModel.getPickupItems()) {
                // Items with no usable number are logged and skipped, so one bad item does not
                // stop the rest from being deleted.
                if (pickupItems == null || pickupItems.getPickupItemNumber() == null || pickupItems.getPickupItemNumber().isEmpty()) {
                    EzyTrakLogger.error(TAG, "pickupItem or item number is null");
                    continue;
                }
                String mNumber = pickupItems.getPickupItemNumber();
                notificationPickUpTaskHelper.deletePickUpItemRecordCompletedByOtherCourier(mNumber);
            }
        }

    }

    /* This method stops the ongoing progress bar if any service exists*/
    private void stopOngoingProgressBar() {
        // A fresh helper is created just to stop whatever progress indicator is running.
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        notificatioPickUpTaskHelper.stopRunningProgress();

    }

    /*------------  Alert dialogs for job status failure cases  -------------*/

    /**
     * Show alert message in case of job fail to assigned to other courier
     */
    public void showAlertAssignedOtherCourierMessage(String title,
                                                     String message, String buttonText) {


        // Nothing is shown once the activity is finishing; the dialog cannot be cancelled, so only
        // the button closes it, and that button triggers the delete.
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int id) {

                                    // Deletes the job held in mPickupModel, the one whose status
                                    // update produced this result.
                                    deleteAssignedToOtherCourierJob(mPickupModel);
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Show alert message in case of job fail to complete by other courier
     */
    public void showAlertCompletedByOtherCourierMessage(String title,
                                                        String message, String buttonText) {


        // Same non-cancelable pattern as the assigned-to-other dialog, so the delete always runs
        // before the dialog closes.
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int id) {
                                    // Removes the job and its item records for the job held in
                                    // mPickupModel.
                                    deleteCompletedByOtherCourierJob(mPickupModel);
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * This method triggers data retrieval from sqlite DB - detail pages
     */
    private void retrieveMasterReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper master = new MasterDataTaskHelper(this);
        // The reason-type argument "2" is passed through as is; results arrive in dataReceived
        // under DB_RETRIVE_MASTER_REASONS.
        master.retrieveMasterReasons("2");
    }

    /*---------------------------CODE used for Alertdialogs invocation  ends------------------------------------*/
}
