/*
 * Shows the locally stored notification pickup jobs for one postal code, which arrives in the
 * launching intent, and lets the courier turn auto-accept for that code on or off. Loads are
 * asynchronous: the activity asks task helpers for data, and each result comes back through
 * dataReceived, chosen by its operation code. An accept or reject goes through
 * sendJobStatusToServer, which remembers the job in mPickupModel and the choice in isJobRejected.
 * The server reply then either writes the status to the local database, whose completion reloads
 * the list, or shows an alert that deletes the job locally. Auto-accept postal codes are a string
 * set in shared preferences, kept in memory as savedAutoAcceptZipcodes and written back after each
 * change.
 */
package com.garverio.ezytrak.bulkacceptnotification.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.adapter.JobListingsAdapter;
import com.garverio.ezytrak.bulkacceptnotification.taskHelper.JobListingsTaskHelper;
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
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPickupJobStatusRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * JobListingsActivity is used for showing the job listings based on Zipcode
 *
 */

public class JobListingsActivity extends BaseActivity implements DataReceivedListener {


    /** View Components */
    private final int ZIPCODE_LENGTH = 6;
    /**
     * Also the key under which this activity registers itself in BaseActivity.getmContextRef
     * between onResume and onDestroy.
     */
    private final String TAG = JobListingsActivity.class.getSimpleName();
    private TextView mTitleTv;
    private RecyclerView jobListingsRecyclerView;
    private TextView postalCodeTv;
    private Switch bulkAcceptSwitch;
    private TextView autoAcceptStatus;
    /**
     * Null when the intent has no such extra; a null code is simply not found in the auto-accept
     * set.
     */
    private String zipCode; // Passed in intent variable

    /** adapters and other list **/
    private JobListingsAdapter jobListingsAdapter;
    /**
     * Null until the first DB_RETRIEVE_PICKUP result arrives, and replaced by each reload; setData
     * reads its size, so it must not run earlier.
     */
    private ArrayList<PickupModel> mPickupModels;
    /**
     * Read by setmReasonCode and handed to the adapter in setData, so the adapter gets whatever
     * list has arrived by the time jobs load.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList;

    /** Models */
    private PickupModel mPickupModel;
    /**
     * Supplies the courier ID and token for status requests; sendJobStatusToServer reads it
     * without a null check.
     */
    private LoginModel mLoginModel;
    /**
     * Keeps its last value until setmReasonCode finds a new match, and is only sent or stored for
     * rejections.
     */
    private String mReasonCode;

    /** shared preferences and saved auto-accept zipcodes */
    private EzyTrakSharedPreferences ezyTrakSharedPreferences;
    /**
     * A separate HashSet copy, so add and remove change only this set until putStringSet writes it
     * back.
     */
    private Set<String> savedAutoAcceptZipcodes;

    /**
     * Set when a request is built and read later, when the server reply arrives, so that the local
     * database gets the same LPA or LPR status that was sent.
     */
    private boolean isJobRejected;

    /**
     * Clicking the header title closes the screen, so the title works as a back button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.custom_header_text_title) {
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extra must be read before initComponents, which uses zipCode for the switch,
        // the status text and the header.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulkaccept_job_listings);
        zipCode = getIntent().getStringExtra("PickupJobAddressZip");
        EzyTrakLogger.debug(TAG, "zipCode: " + zipCode);
        initComponents();
    }

    private void initComponents() {
        // The same preferences wrapper is fetched again on the next line and kept for later
        // writes.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        ezyTrakSharedPreferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
        // Seeds the in-memory set from the stored preference under the key that the switch
        // listener and the dialog also write.
        savedAutoAcceptZipcodes = new HashSet<String>(ezyTrakSharedPreferences.getStringSet("pickup_auto_accept_zipcodes"));
        jobListingsRecyclerView = (RecyclerView) findViewById(R.id.bulkAcceptJobListingsRecyclerView);
        jobListingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        postalCodeTv = (TextView) findViewById(R.id.bulkAcceptJobListingsCode);
        bulkAcceptSwitch = (Switch) findViewById(R.id.bulkAcceptJobListingsSwitch);
        autoAcceptStatus = (TextView) findViewById(R.id.bulkAcceptJobListingStatus);

        // set auto-accept on or off status
        autoAcceptStatus.setText(getResources().getString(R.string.auto_accept_status, savedAutoAcceptZipcodes.contains(zipCode) ? "ON" : "OFF"));

        // make switch checked if zipcode is within list of auto-accept zipcodes
        bulkAcceptSwitch.setChecked(savedAutoAcceptZipcodes.contains(zipCode));

        // Attached only after setChecked above, so restoring a saved ON state does not open the
        // confirmation dialog.
        bulkAcceptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on saves nothing yet; only the dialog's confirm button adds
                // the code to the set.
                if (b) {
                    AutoAcceptDialog acceptDialog = new AutoAcceptDialog();
                    acceptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Setting the switch to false re-enters this listener with b false,
                            // which removes the code, rewrites the set and shows OFF.
                            bulkAcceptSwitch.setChecked(false);
                        }
                    });
                    acceptDialog.show();
                } else {
                    // Turning off takes effect at once: the code is removed and the whole set is
                    // stored again, which does nothing if the code was absent.
                    EzyTrakLogger.debug(TAG, "Removing " + zipCode + " from auto-accept list.");
                    savedAutoAcceptZipcodes.remove(zipCode);
                    ezyTrakSharedPreferences.putStringSet("pickup_auto_accept_zipcodes", savedAutoAcceptZipcodes);
                }
                // The text follows the switch, so it reads ON while the confirmation dialog is
                // still open.
                autoAcceptStatus.setText(getResources().getString(R.string.auto_accept_status, b ? "ON" : "OFF"));
            }
        });

        // Paints the bar for the current connection state; onNetworkChange repaints it later.
        updateNavBar(isDeviceOnline(this));
        // The reject reasons come back asynchronously under DB_RETRIVE_MASTER_REASONS.
        retrieveMasterReasons();
    }

    /*
     *It Used for painting Action Bar on network change.
     * @param status status of internet.
     */
    private void updateNavBar(boolean status) {
        // This blue background is set again or replaced by the online or offline branch below.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The custom view is set anew on each call, so the title view is looked up again and gets
        // its text and click listener again.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.custom_header_text_title);
        mTitleTv.setText(zipCode);
        mTitleTv.setOnClickListener(mOnClickListener);
        // Online gets a blue bar and the normal button selector; offline gets the off_header
        // drawable and the offline selector.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /**
     * Needs a formatted title at least ZIPCODE_LENGTH (6) characters long; for example, a count of
     * 0 makes the text after the sixth character grey, and a count of 3 makes it black.
     */
    private void setHeading(int count) {
        // bold first six characters of string, then colour the rest grey when there are no jobs, black otherwise
        String itemTitle = getResources().getString(R.string.manage_job_item, zipCode, count + "");
        SpannableString ss = new SpannableString(itemTitle);
        int greyColor = getResources().getColor(R.color.grey_color);
        int blackColor = getResources().getColor(R.color.color_black);
        ForegroundColorSpan fcs = new ForegroundColorSpan((count == 0 ? greyColor : blackColor));
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
        // Bolds characters 0 to 5 only, on the premise that the formatted string starts with the
        // six-character code.
        ss.setSpan(bss, 0, ZIPCODE_LENGTH, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set the starting and ending range
        ss.setSpan(fcs, ZIPCODE_LENGTH, itemTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set the starting and ending range
        postalCodeTv.setText(ss);
    }

    /**
     * Builds a new adapter on every load, dropping the old one along with its state.
     */
    private void setData() {
        setHeading(mPickupModels.size());
        jobListingsAdapter = new JobListingsAdapter(this, mPickupModels, mMasterReasonsList);
        jobListingsRecyclerView.setAdapter(jobListingsAdapter);

    }

    /**
     * showProgressDialog is true only from onResume; reloads after database changes and
     * notifications run without a dialog.
     */
    private void retrieveNotificationPickupjobs(String pickupAddress, boolean showProgressDialog) {
        JobListingsTaskHelper taskHelper = new JobListingsTaskHelper(this);
        taskHelper.retrievePickUpJobsDB(pickupAddress, showProgressDialog);
    }
    @SuppressWarnings({"unchecked"})
    @Override
    public void dataReceived(final ResultDTO resultDTO) {
        // Results that arrive after finish() are ignored, so views of a closing screen are not
        // touched.
        if (resultDTO != null && !isFinishing()) {
            Bundle bundle = resultDTO.getBundle();
            switch (resultDTO.getRequestOperationCode()) {
                case DBConstants.DB_RETRIEVE_PICKUP:
                    mPickupModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                    if (mPickupModels != null && mPickupModels.size() > 0) {
                        // PickupModelDateComparator is an inner class of PickupModel, so it needs
                        // an instance; the first job serves only as that outer instance.
                        Collections.sort(mPickupModels, mPickupModels.get(0).new PickupModelDateComparator());
                        setData();
                    } else if (mPickupModels != null && mPickupModels.size() == 0) {
                        setData();
                        finish();
                    }
                    break;
                // Reads a JobStatusUpdateModel, whose status code picks the follow-up for
                // mPickupModel, the job last passed to sendJobStatusToServer.
                case 9004:
                    JobStatusUpdateModel jobStatusUpdateModel = (JobStatusUpdateModel) bundle.getSerializable("result_data");
                    if (jobStatusUpdateModel != null) {
                        final int jobStatusCode = jobStatusUpdateModel.getJobStatusUpdateStatus();
                        switch (jobStatusCode) {
                            // Stops the notification timer for the job's order reference, then
                            // stores the status locally; that update's result returns as
                            // DB_UPDATE_PICKUP and reloads the list.
                            case 0:
                                EzyTrakUtils.startNotificationTimer(false, mPickupModel.getOrderReferenceId(), null);
                                updateAcceptedPickupJobStatusDB(mPickupModel);
                                break;

                            // The alert cannot be cancelled, and its OK button deletes the job
                            // locally; that result comes back as DB_DELETE_PICKUP_RECORDS.
                            case ServerResponseCodes.JOB_STATUS_ASSIGNED_OTHER_COURIER:
                                //stop the progress bar and show alert
                                stopOngoingProgressBar();
                                showAlertAssignedOtherCourierMessage(getResources().getString(R.string.empty), getResources().getString(R.string.job_assigned_to_other_courier), getResources().getString(R.string.ok));
                                break;

                            case ServerResponseCodes.JOB_STATUS_FAILED:
                                stopOngoingProgressBar();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.falied_to_update_pickup_job_status), getResources().getString(R.string.ok));
                                break;

                            // Code 5002 stops the progress bar and shows the
                            // completed-by-other-courier alert, whose OK deletes the job and its
                            // item records.
                            case 5002:
                                stopOngoingProgressBar();
                                showAlertCompletedByOtherCourierMessage(getResources().getString(R.string.empty), getResources().getString(R.string.job_completed_by_other_courier), getResources().getString(R.string.ok));
                                break;

                            // Code 1500 shows a message first; only after OK is pressed is the
                            // status stored locally, as in the success branch, and the
                            // notification timer is left running.
                            case 1500:
                                //show confirmation dialog, then update the job status locally
                                EzyTrakUtils.showAlertDialog(this, (getResources().getString(R.string.logiNext_pickup_error)), (getResources().getString(R.string.ok)), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        updateAcceptedPickupJobStatusDB(mPickupModel);
                                    }
                                });
                                break;
                            // Any other code only stops the progress bar, and the job stays as it
                            // was.
                            default:
                                stopOngoingProgressBar();
                                break;
                        }
                    }
                    break;
                // Both a delete and a status update end by setting the HomeActivity flag and
                // silently reloading this postal code's jobs.
                case DBConstants.DB_DELETE_PICKUP_RECORDS:
                case DBConstants.DB_UPDATE_PICKUP:
                    HomeActivity.isNotificationUpdated = true;
                    retrieveNotificationPickupjobs(zipCode, false);
                    break;
                // The reasons are stored only when the bundle holds a result, and a non-empty list
                // is just logged.
                case DBConstants.DB_RETRIVE_MASTER_REASONS:
                    EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_REASONS ");
                    if (resultDTO.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle :");
                        bundle = resultDTO.getBundle();
                        if (bundle.getSerializable("result_data") != null) {
                            mMasterReasonsList = (ArrayList<MasterStatusReasons>)
                                    bundle.getSerializable("result_data");
                            if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
                                EzyTrakLogger.debug(TAG, "Pickup reject reasons retrieved from DB");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Matches reasonCode to a reason description ignoring case, so "damaged" matches "DAMAGED",
     * and keeps that reason's ID; the first match wins. With a null code, reasons not yet loaded
     * or no match, mReasonCode keeps its earlier value.
     */
    public void setmReasonCode(String reasonCode) {
        boolean stringnotnull = reasonCode != null;
        boolean modelnotnull = (mMasterReasonsList != null);
        if (stringnotnull & modelnotnull) {
            for (MasterStatusReasons masterStatusReasons : mMasterReasonsList) {
                if (masterStatusReasons != null && masterStatusReasons.getMasterStatusReasonsDescription().toUpperCase().equals(reasonCode.toUpperCase())) {
                    mReasonCode = masterStatusReasons.getMasterStatusReasonsReasonID();
                    break;
                }
            }
        }
    }

    /**
     * Builds a one-job status request and posts it as JSON in the form field "post"; isReason true
     * means reject (LPR) and false means accept (LPA). Any exception, such as a missing login
     * model, is only logged, and then nothing is sent.
     */
    public void sendJobStatusToServer(PickupModel pickupModel, boolean isReason) {
        EzyTrakLogger.debug(TAG, "Sending Job Status To Server; reason: " + mReasonCode);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Latitude and longitude fall back to "0" when no location has been stored.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        // Must be stored before the request goes out, because the reply handlers and alert buttons
        // act on mPickupModel.
        mPickupModel = pickupModel;
        try {
            LocationModel locationModel = new LocationModel();
            locationModel.setLocationLatitude(latitude);
            locationModel.setLocationLongitude(longitude);
            // The status is written onto the caller's model object itself, not onto a copy.
            if (isReason) {
                pickupModel.setPickupJobStatus("LPR");
                isJobRejected = true;
            } else {
                pickupModel.setPickupJobStatus("LPA");
                isJobRejected = false;
            }
            ArrayList<NotificationPickupJobStatusRequestModel> notificationPickupJobStatusRequestModels = new ArrayList<NotificationPickupJobStatusRequestModel>();
            NotificationJobStatusRequestModel notificationJobStatusRequestModel = new NotificationJobStatusRequestModel();
            notificationJobStatusRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
            notificationJobStatusRequestModel.setLocation(locationModel);
            notificationJobStatusRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            notificationJobStatusRequestModel.setLoginid(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            notificationJobStatusRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
            NotificationPickupJobStatusRequestModel notificationPickupJobStatusRequestModel = new NotificationPickupJobStatusRequestModel();
            notificationPickupJobStatusRequestModel.setPickupJobId(pickupModel.getPickupJobId());
            notificationPickupJobStatusRequestModel.setRemarks(getResources().getString(R.string.empty));
            notificationPickupJobStatusRequestModel.setStatusId(pickupModel.getPickupJobStatus());
            notificationPickupJobStatusRequestModel.setStatusTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // if job is rejected set reasonid if job is accepted set reasonid as null
            if (isReason) {
                notificationPickupJobStatusRequestModel.setReasonId(mReasonCode);
            } else {
                notificationPickupJobStatusRequestModel.setReasonId(null);
            }
            notificationPickupJobStatusRequestModels.add(notificationPickupJobStatusRequestModel);
            notificationJobStatusRequestModel.setPickupJobStatusList(notificationPickupJobStatusRequestModels);
            // Only @Expose fields are written, and serializeNulls makes an accept's null reason ID
            // appear as an explicit JSON null instead of being left out.
            Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String dataJsonObj = mGson.toJson(notificationJobStatusRequestModel);
            params.add(new BasicNameValuePair("post", dataJsonObj.toString()));
            JobListingsTaskHelper jobListingsTaskHelper = new JobListingsTaskHelper(this);
            jobListingsTaskHelper.sendJobStatusUpdate(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.PICKUP_JOB_STATUS_UPDATE), params);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    /**
     * Reapplies the status from isJobRejected instead of trusting the model. A reject stores
     * mReasonCode; an accept stores the null_value string resource. Completion returns as
     * DB_UPDATE_PICKUP.
     */
    private void updateAcceptedPickupJobStatusDB(PickupModel pickupModel) {
        if (isJobRejected) {
            pickupModel.setPickupJobStatus("LPR");
            pickupModel.setPickupReasonCode(mReasonCode);
        } else {
            pickupModel.setPickupJobStatus("LPA");
            pickupModel.setPickupReasonCode(getResources().getString(R.string.null_value));
        }
        JobListingsTaskHelper jobListingsTaskHelper = new JobListingsTaskHelper(this);
        jobListingsTaskHelper.updatePickupStatusDB(pickupModel);
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
        // Only request ID 130 triggers a silent reload; every other notification is ignored here.
        if (requestID == 130) {
            retrieveNotificationPickupjobs(zipCode, false);
        }
    }

    @Override
    protected void onResume() {
        EzyTrakLogger.debug(TAG, "onResume");
        // Reloads on every resume with a progress dialog, so returning to the screen shows current
        // data.
        retrieveNotificationPickupjobs(zipCode, true);
        // Registers under TAG before the superclass resume; onDestroy removes the same key.
        BaseActivity.getmContextRef().put(TAG, this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EzyTrakLogger.debug(TAG, "onDestroy");
        BaseActivity.getmContextRef().remove(TAG);
        // Stops any progress indicator still running when the screen goes away.
        stopOngoingProgressBar();
        super.onDestroy();
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        super.onNetworkChange(isOnline);
        // Repaints the action bar after the base class has handled the change.
        updateNavBar(isOnline);
    }

    /**
     * Deletes only the pickup record; the completion result reloads the list.
     */
    private void deleteAssignedToOtherCourierJob(PickupModel pickupModel) {
        EzyTrakLogger.debug(TAG, "deleteAssignedToOtherCourierJob() :" + pickupModel.getPickupJobId());
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        notificatioPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(pickupModel);
    }

    /**
     * Deletes the pickup record, then each item by item number; items with a null or empty number
     * are logged and skipped.
     */
    private void deleteCompletedByOtherCourierJob(PickupModel pickupModel) {
        EzyTrakLogger.debug(TAG, "deleteCompletedByOtherCourierJob() :" + pickupModel.getPickupJobId());
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);


        //deleting the pickup record
        notificatioPickUpTaskHelper.deletePickUpRecordAssignedToOtherCourier(pickupModel);

        //also deleting the pickup item records
        if (pickupModel.getPickupItems() != null && !pickupModel.getPickupItems().isEmpty()) {
            for (PickupItems pickupItem : pickupModel.getPickupItems()) {
                if (pickupItem != null && pickupItem.getPickupItemNumber() != null && !pickupItem.getPickupItemNumber().isEmpty()) {
                    String itemNumber = pickupItem.getPickupItemNumber();
                    notificatioPickUpTaskHelper.deletePickUpItemRecordCompletedByOtherCourier(itemNumber);
                } else {
                    EzyTrakLogger.error(TAG, "pickupItem or item number is null");
                }
            }
        }
    }

    /**
     * Creates a new helper only to call stopRunningProgress.
     */
    private void stopOngoingProgressBar() {
        NotificationPickupTaskHelper notificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        notificatioPickUpTaskHelper.stopRunningProgress();
    }

    /**
     * Cancelling is turned off on both the builder and the dialog, so OK, which deletes the job
     * locally, is the only way to close it.
     */
    public void showAlertAssignedOtherCourierMessage(String _title, String _message, String _button_name) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteAssignedToOtherCourierJob(mPickupModel);

                    dialog.dismiss();
                }
            }).setMessage(_message).setTitle(_title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Not cancellable either; OK deletes the job together with its item records.
     */
    public void showAlertCompletedByOtherCourierMessage(String _title, String _message, String _button_name) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(_button_name, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    deleteCompletedByOtherCourierJob(mPickupModel);
                    dialog.dismiss();
                }
            }).setMessage(_message).setTitle(_title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    public void showToastMessage(String _message) {
        Toast.makeText(this, _message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for reasons with the argument "2"; the list arrives in dataReceived under
     * DB_RETRIVE_MASTER_REASONS.
     */
    private void retrieveMasterReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retrieveMasterReasons("2");
    }

    /**
     * AutoAcceptDialog, prompt dialog for Auto-accept confirmation whilst
     * handling when user toggles the switch
     *
     */
    public class AutoAcceptDialog extends Dialog implements View.OnClickListener {

        /**
         * Views from bulkaccept_autoaccept_dialog, assigned in onCreate and valid only after the
         * dialog is shown.
         */
        TextView header;
        TextView content;
        Button cancel;
        Button confirm;

        /**
         * Uses the enclosing activity as the dialog's context, so the dialog can reach zipCode,
         * the switch and the saved set directly.
         */
        public AutoAcceptDialog() {
            super(JobListingsActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature must be called before content is set, so it comes before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bulkaccept_autoaccept_dialog);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            header = (TextView) findViewById(R.id.autoaccept_dialog_header);
            content = (TextView) findViewById(R.id.autoaccept_dialog_content);

            header.setText(getResources().getString(R.string.autoaccept_dialog_header, zipCode));
            content.setText(getResources().getString(R.string.autoaccept_dialog_content, zipCode));
            cancel = (Button) findViewById(R.id.autoaccept_cancel);
            confirm = (Button) findViewById(R.id.autoaccept_confirm);

            cancel.setOnClickListener(this);
            confirm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // dismiss does not fire the OnCancelListener, so the switch is toggled here by
                // hand; turning it off removes the code and shows OFF.
                case R.id.autoaccept_cancel:
                    this.dismiss();
                    EzyTrakLogger.debug(TAG, "onCancel, toggle switch");
                    bulkAcceptSwitch.toggle();
                    break;
                // Confirm starts SyncDataService, adds the code to the set, stores it and closes
                // the screen with the switch left on.
                case R.id.autoaccept_confirm:
                    EzyTrakLogger.debug(TAG, "Auto accept on");
                    getApplicationContext().startService(new Intent(getApplicationContext(), SyncDataService.class));
                    savedAutoAcceptZipcodes.add(zipCode);
                    ezyTrakSharedPreferences.putStringSet("pickup_auto_accept_zipcodes", savedAutoAcceptZipcodes);
                    showToastMessage("Auto-accepted ON");
                    // The activity is finished before the dialog is dismissed; the saved set
                    // already holds the code.
                    finish();
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
