/*
 * Ends bulk pickup jobs by loading them from the local database, building one JSON end-job request
 * for them, posting it, and writing the resulting statuses back locally. endPickupJob starts the
 * database read. Its reply reaches handleData, which adds the jobs to mPickup and keeps any
 * attempt photos, then processEndJob decides whether every item was collected. If not, a reason
 * dialog leads either to batchExecute or to EndJobActivity for a signature; endPickupJobs sends
 * jobs that are already loaded. makeEndJobCall posts the request, its reply returns to handleData,
 * and processEndJobSuccess updates the jobs that did not fail. Failures are reported to the
 * hosting activity through notifyEndJobFailed.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.activity.EndJobActivity;
import com.garverio.ezytrak.bulkpickup.dbManager.EndPickupDBManager;
import com.garverio.ezytrak.bulkpickup.executor.EndPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.AttemptPhotoImage;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.EndJobMismatchOrConflictItem;
import com.garverio.ezytrak.model.EndJobPayload;
import com.garverio.ezytrak.model.EndJobPayloadResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.requestmodels.EndJobPickupJobStatus;
import com.garverio.ezytrak.requestmodels.EndJobRequestModel;
import com.garverio.ezytrak.requestmodels.PickupLocationModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs database and network work through the inherited mResultDTO and mResponseHandler, and gets
 * the results back in handleData. The same mResultDTO and its bundle are reused from one step to
 * the next, so keys written early, such as PickupPosition, stay present for later requests.
 */
public class EndJobTaskHelper extends BaseTaskHelper {

    private final String TAG = EndJobTaskHelper.class.getSimpleName();
    private EzyTrakSharedPreferences preferences;
    /**
     * Reasons offered in the dialog, in spinner order; spinner position i selects element i of
     * this list.
     */
    private ArrayList<BulkPickupReasons> mEndJobReasonsList = null;
    /**
     * Jobs being ended in the current run. handleData and endPickupJobs only add to it, so entries
     * from an earlier load stay in place.
     */
    private ArrayList<BulkPickupModel> mPickup = new ArrayList<BulkPickupModel>();
    private DataReceivedListener mDataReceivedListener;
    private Activity mActivity;
    private EndPickupDBManager mDbManager;
    private String mAddress;
    /**
     * Set only from the IS_END_ALL_JOB flag that handleData reads in its DB_PICKUP_END_JOB branch.
     * On a helper that never received that reply it stays false, and endJobRequestPayload then
     * uses the per-job photos.
     */
    private boolean isEndAllJob = false;
    /**
     * Batch photo entries for end-all mode, taken from the bundle in handleData.
     * endJobRequestPayload filters the job ids of these entries in place and sends them.
     */
    private List<AttemptPhotoImage> attemptPhotoDataList;

    /**
     * The activity must implement DataReceivedListener, because the cast below throws otherwise.
     * It receives offline-insert results and end-job failures.
     */
    public EndJobTaskHelper(Activity activity, ArrayList<BulkPickupReasons> reason, String address) {
        super(activity);
        mActivity = activity;
        mDataReceivedListener = (DataReceivedListener) activity;
        this.preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(activity);
        mEndJobReasonsList = reason;
        mAddress = address;

    }

    /**
     * Builds the adapter from reason descriptions in list order, so spinner positions match
     * indexes in mEndJobReasonsList. If the list is null, the exception is logged and an empty
     * adapter is returned.
     */
    private SpinnerAdapter setDataToSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item);
        try {
            ArrayList<String> datalist = new ArrayList<String>();
            for (int i = 0; i < mEndJobReasonsList.size(); i++) {
                datalist.add(mEndJobReasonsList.get(i).getMasterStatusReasonsDescription());
            }
            adapter.addAll(datalist);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
        return adapter;
    }

    /**
     * Recomputes each job's status from its items with getJobStatus, then asks EndPickupDBManager
     * to update the records under request code 7001. The progress bar is started here and is not
     * stopped in this method.
     */
    public void updatePickupStatusDB(ArrayList<BulkPickupModel> pickup, int position) {
        EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called:" + pickup.size());
        startProgressbar();
        for (BulkPickupModel deliveryJobs : pickup) {
            // The status is overwritten on the passed models themselves, so the caller's list
            // carries the new values.
            String jobStatus = getJobStatus(deliveryJobs.getPickupItemModels());
            deliveryJobs.setPickupJobStatus(jobStatus);
        }
        mResultDTO.setRequestOperationCode(7001);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        // The list and the position go into the shared bundle, where the database manager reads
        // them.
        mResultDTO.getBundle().putSerializable("request_data", pickup);
        mResultDTO.getBundle().putInt("PickupPosition",position);
        mDbManager = new EndPickupDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupRecords();
    }

    /**
     * Returns "LPO" when at least one item was scanned ("True", case-insensitive) and has no
     * reason, and "LPQ" otherwise, including for a null or empty list. For example, items scanned
     * True/no reason, True/"Damaged" and False give one collected item, so the result is LPO.
     */
    private String getJobStatus(ArrayList<PickupItemModel> pickupItemModels) {
        int totalCollected = 0;
        if (pickupItemModels != null && pickupItemModels.size() > 0) {
            for (PickupItemModel item : pickupItemModels) {
                EzyTrakLogger.debug(TAG, "endJobRequestPayload:" + item);
                // A scanned item that carries a reason counts as rejected, not collected.
                // getScanStatus must be non-null, or this line throws.
                totalCollected += item.getScanStatus().equalsIgnoreCase("True") && (item.getReason() == null || item.getReason().isEmpty()) ? 1 : 0;
            }

        }
        return totalCollected > 0 ? "LPO" : "LPQ";
    }

    /**
     * Keeps the jobs from mPickup that the server did not list as failed, and updates them locally
     * through BulkPickUpTaskHelper. For example, with mPickup holding A, B and C and a failed list
     * of [B], A and C are updated. If every job failed, the progress bar stops and the end is
     * reported as failed.
     */
    private void processEndJobSuccess(EndJobPayloadResponse response, int position) {
        ArrayList<BulkPickupModel> pickup = new ArrayList<BulkPickupModel>();
        Set<String> failJobIids = new HashSet<String>();
        // The failed ids are gathered only when the first payload entry has a non-null failed
        // list. In that case failures listed in every payload entry are merged, and otherwise no
        // job is excluded.
        if (response != null && response.getPayload() != null && response.getPayload().size() > 0 && response.getPayload().get(0).getFailed() != null) {
            for (EndJobPayload payload : response.getPayload()) {
                if (payload.getFailed() != null) {
                    for (String jobId : payload.getFailed()) {
                        failJobIids.add(jobId);
                    }
                }
            }
        }

        for (BulkPickupModel model : mPickup) {
            if (!failJobIids.contains(model.getPickupJobId())) {
                pickup.add(model);
            }
        }
        EzyTrakLogger.debug(TAG, "processEndJobSuccess(fail):" + failJobIids.size());

        if (pickup.size() > 0) {
            // The local update goes through a new BulkPickUpTaskHelper, so its database reply
            // reaches that helper's handleData and not this one.
            BulkPickUpTaskHelper helper = new BulkPickUpTaskHelper(mActivity, false);
            helper.updatePickupStatusDB(pickup, position);
        } else {
            stopProgressBar();
            notifyEndJobFailed();
        }
    }

    /**
     * Counts the items on LPA jobs and how many of them were scanned. If they match, the request
     * is sent with no reason; otherwise the reason dialog opens. For example, LPA jobs with 3 and
     * 2 items and 5 scanned go straight to batchExecute, while 4 scanned open the dialog. With no
     * LPA jobs both counts are 0, so the request is sent at once.
     */
    private void processEndJob(int position) {
        EzyTrakLogger.debug(TAG, "processEndAllJob()");
        try {
            if (mPickup != null && mPickup.size() > 0) {
                boolean isLPAJob = false;
                int totalItemCount = 0, totalItemCollected = 0, totalItemRejected = 0;
                for (BulkPickupModel deliveryJobs : mPickup) {
                    // Only jobs whose status is "LPA" (case-insensitive) are counted; jobs with
                    // other statuses add nothing to either total.
                    isLPAJob = deliveryJobs.getPickupJobStatus().equalsIgnoreCase("LPA");
                    if (isLPAJob) {
                        totalItemCount += deliveryJobs.getPickupItemModels().size();
                        for (PickupItemModel item : deliveryJobs.getPickupItemModels()) {
                            totalItemCollected = item.getScanStatus().equalsIgnoreCase("True") ? totalItemCollected + 1 : totalItemCollected;
                        }
                    }
                }
                // totalItemRejected is never increased, so this compares the item count with the
                // scanned count.
                if (totalItemCount == (totalItemCollected + totalItemRejected)) {
                    batchExecute(position, null);
                } else {
                    showEndJobReasonDialogue(position);
                }
            } else {
                notifyEndJobFailed();
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
            notifyEndJobFailed();
        }

    }

    /**
     * Hands the chosen reason, the address and the jobs to EndJobActivity when the reason needs a
     * signature. If the activity cannot be started, the error is logged and a failure is reported.
     */
    private void showSignatureDialogue(BulkPickupReasons reason, ArrayList<BulkPickupModel> mPickup) {
        EzyTrakLogger.debug(TAG, "showEndJobDialogue(): ");
        try {
            Intent endJobIntent = new Intent(mActivity, EndJobActivity.class);
            endJobIntent.putExtra("PICKUP_END_ALL_JOBS", true);
            endJobIntent.putExtra("PickupAddress", mAddress);
            endJobIntent.putExtra("ReasonCode", reason);
            endJobIntent.putExtra("Pickup", mPickup);
            mActivity.startActivity(endJobIntent);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
            notifyEndJobFailed();
        }
    }

    /**
     * Shows a modal dialog that cannot be dismissed by tapping outside it or pressing back, so the
     * user has to choose Cancel or Next.
     */
    private void showEndJobReasonDialogue(final int position) {
        EzyTrakLogger.debug(TAG, "showEndAllJobReasonDialogue(): ");
        try {
            final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog);
            // A reason needs a signature when its signature-required value equals this localized
            // "yes" string.
            final String isSignatureRequired = mActivity.getResources().getString(R.string.yes);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.end_job_reason_dialog);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent); // To override the layout
            // theme previously declared.

            TextView tvEndjobLabel = (TextView) dialog.findViewById(R.id.tvEndjobLabel);
            final Spinner spReasons = (Spinner) dialog.findViewById(R.id.spReasons);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            final Button btnNext = (Button) dialog
                    .findViewById(R.id.btnNext);

            String endjobLabel = mActivity.getResources().getString(R.string.end_job_label);
            tvEndjobLabel.setText(endjobLabel + mAddress);
            spReasons.setAdapter(setDataToSpinner());
            // Cancel ends the run as a failure and stops the progress bar that the load started.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    stopProgressBar();
                    notifyEndJobFailed();
                }
            });

            // Next reads the spinner's current position as an index into mEndJobReasonsList, which
            // matches because the adapter was filled in list order. A reason that needs a
            // signature opens EndJobActivity; any other reason sends the request at once with its
            // reason id.
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BulkPickupReasons reason = mEndJobReasonsList.get(spReasons.getSelectedItemPosition());
                    if (reason.getMasterReasonsSignatureRequired().equals(isSignatureRequired)) {
                        dialog.dismiss();
                        showSignatureDialogue(reason, mPickup);
                    } else {
                        dialog.dismiss();
                        batchExecute(position, reason.getMasterStatusReasonsReasonID());
                    }
                }
            });
            // Each change of selection relabels the button, showing "next" when a signature step
            // follows and "confirm" when the request is sent directly.
            spReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    BulkPickupReasons reason = mEndJobReasonsList.get(spReasons.getSelectedItemPosition());
                    String next = mActivity.getResources().getString(R.string.next_btn_text);
                    String confirm = mActivity.getResources().getString(R.string.confirm_btn_txt);
                    btnNext.setTag(reason.getMasterStatusReasonsDescription());
                    btnNext.setText(reason.getMasterReasonsSignatureRequired().equals(isSignatureRequired) ? next : confirm);
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected the button is disabled. No shown code enables it
                    // again.
                    btnNext.setEnabled(false);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
            notifyEndJobFailed();
        }
    }

    /**
     * Routes results by request code: 12002 is the end-job network reply, 8003 is the
     * offline-request insert, and DB_PICKUP_END_JOB carries the jobs loaded by endPickupJob. Other
     * codes are ignored.
     */
    @Override
    public void handleData(ResultDTO objResultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (objResultDTO != null) {

            Bundle bundle = objResultDTO.getBundle();

            // Defaults to 0 when the bundle has no position.
            int PickupPosition=bundle.getInt("PickupPosition",0);
            switch (objResultDTO.getRequestOperationCode()) {
                case 12002:
                    EzyTrakLogger.debug(TAG, "handleData(EndJobRequest)(" + bundle.getInt("PICKUP_END_JOB_BATCH", 0) + "): " + objResultDTO.getResultCode());

                    EndJobPayloadResponse response = (EndJobPayloadResponse) bundle.getSerializable("result_data");
                    // A null reply stops the progress bar and reports a failed end, with no message.
                    if (response == null) {
                        stopProgressBar();
                        notifyEndJobFailed();
                    } else {
                        // Result code 0 is success. PICK_UP_FAILED is checked for one specific
                        // server message, and any other code shows the failure details.
                        switch (objResultDTO.getResultCode()) {
                            case 0:
                                EzyTrakLogger.debug(TAG, "handleData(SuccessResponse): " + response);
                                processEndJobSuccess(response,PickupPosition);
                                break;
                            case ServerResponseCodes.PICK_UP_FAILED:
                                if (response.getMessage() != null) {
                                    // When the server reply contains this text (case-insensitive),
                                    // every job in mPickup is still updated locally, and no
                                    // failure is reported. If mPickup is empty nothing happens,
                                    // and the progress bar is left running.
                                    if ((response.getMessage().toUpperCase()).contains("Update Multiple Job Status Failed".toUpperCase())) {
                                        if (mPickup != null && mPickup.size() > 0) {
                                            BulkPickUpTaskHelper helper = new BulkPickUpTaskHelper(mActivity, false);
                                            helper.updatePickupStatusDB(mPickup,PickupPosition);
                                        }
                                    } else {
                                        stopProgressBar();
                                        showBasicAlertMessage("Error", response.getMessage());
                                        notifyEndJobFailed();
                                    }

                                } else {
                                    // With no message, showFailResponse builds the alert from any
                                    // conflict item numbers.
                                    stopProgressBar();
                                    showFailResponse(response);
                                    notifyEndJobFailed();
                                }
                                break;
                            default:
                                EzyTrakLogger.debug(TAG, "handleData(FailResponse): " + response);
                                stopProgressBar();
                                showFailResponse(response);
                                notifyEndJobFailed();
                                break;
                        }
                    }
                    break;
                // Result of insertOfflineRequests; it is passed unchanged to the activity's
                // listener.
                case 8003:
                    mDataReceivedListener.dataReceived(objResultDTO);
                    stopProgressBar();
                    break;
                // Reads the keys that endPickupJob wrote. In end-all mode the batch photo list is
                // kept in a field for endJobRequestPayload. Otherwise the single list of image
                // paths is attached to each loaded job under that job's own id.
                case DBConstants.DB_PICKUP_END_JOB:
                    EzyTrakLogger.debug(TAG, "inside DB_PICKUP_END_JOB");
                    ArrayList<BulkPickupModel> pickup = (ArrayList<BulkPickupModel>) bundle.getSerializable("result_data");
                    ArrayList<String> attemptPhotoImageList = (ArrayList<String>) bundle.getSerializable("ATTEMPT_PHOTO_IMAGE_LIST");

                    // Stored in the field because endJobRequestPayload reads it later to choose
                    // which photo list to send.
                    isEndAllJob = bundle.getBoolean("IS_END_ALL_JOB", false);
                    EzyTrakLogger.debug(TAG, "handleData called");
                    if (isEndAllJob) {
                        EzyTrakLogger.debug(TAG, "inside DB_PICKUP_END_JOB End All Job");
                        // The unchecked cast of a generic list does not check the elements, so a
                        // list with the wrong element type is not caught here.
                        if (bundle.containsKey("ATTEMPT_PHOTO_IMAGE_LIST_All_JOB")) {
                            try {
                                attemptPhotoDataList = (List<AttemptPhotoImage>) bundle.getSerializable("ATTEMPT_PHOTO_IMAGE_LIST_All_JOB");
                            } catch (ClassCastException e) {
                                // Log if the cast fails
                                EzyTrakLogger.debug(TAG,
                                        "Failed to cast ATTEMPT_PHOTO_IMAGE_LIST_BATCH from bundle: " + e.getMessage());
                            }
                        } else {
                            EzyTrakLogger.debug(TAG,
                                    "Bundle does not contain key ATTEMPT_PHOTO_IMAGE_LIST_BATCH for EndAllJob scenario.");
                        }
                    }
                    else
                    {
                        EzyTrakLogger.debug(TAG, "inside DB_PICKUP_END_JOB End Job");
                        EzyTrakLogger.debug(TAG, "attemptPhotoImageList value bundle -->" + attemptPhotoImageList);

                        // In single-job mode the same path list is shared by every loaded job. For
                        // jobs A and B with paths [p1, p2], A gets one entry ([p1, p2], [A]) and B
                        // gets one entry ([p1, p2], [B]).
                        if (attemptPhotoImageList != null && !attemptPhotoImageList.isEmpty()) {

                            // Loop through the bulk pickup list and assign the images to each item.
                            for (BulkPickupModel pickupItem : pickup) {
                                ArrayList<AttemptPhotoImage> attemptPhotoImages = new ArrayList<>();
                                String itemPickupJobId = pickupItem.getPickupJobId();
                                EzyTrakLogger.debug(TAG, "itemPickupJobId --> " + itemPickupJobId);

                                // Create the job ID list for the current item
                                ArrayList<String> jobIdList = new ArrayList<>();
                                // A null or empty job id leaves that entry's job id list empty.
                                if (itemPickupJobId != null && !itemPickupJobId.isEmpty()) {
                                    jobIdList.add(itemPickupJobId);
                                }

                                // Create the AttemptPhotoImage object with the job ID and the image list
                                AttemptPhotoImage photoImageJobId = new AttemptPhotoImage();
                                // The paths are stored as given; endJobRequestPayload turns them
                                // into base64 later.
                                photoImageJobId.setAttemptPhotoImage(attemptPhotoImageList); // Assign the images
                                photoImageJobId.setPickupJobIDList(jobIdList);

                                // Add the result object to the list
                                attemptPhotoImages.add(photoImageJobId);

                                // Set this list on the pickupItem object
                                pickupItem.setAttemptPhotoImageList(attemptPhotoImages);

// Create a Gson instance
                                Gson gson = new Gson();

// Convert List<AttemptPhotoImage> to a JSON string
                                String jsonOutput = gson.toJson(attemptPhotoImages);

// Print the JSON string to the log
                                EzyTrakLogger.debug(TAG, "attemptPhotoImages (JSON): " + jsonOutput);

                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "attemptPhotoImageList is null");
                        }
                    }
                    // The new jobs are added to whatever mPickup already holds, and the whole list
                    // is then checked by processEndJob.
                    mPickup.addAll(pickup);
                    EzyTrakLogger.debug(TAG, "handleData(DB_PICKUP_END_JOB):" + mPickup.size());

                    Gson gson = new Gson();

// Convert List<BulkPickupModel> to a JSON string
                    String jsonOutput = gson.toJson(pickup);

// Print the JSON string to the log
                    EzyTrakLogger.debug(TAG, "pickup (JSON): " + jsonOutput);

                    processEndJob(PickupPosition);
                    break;
            }

        }
    }

    /**
     * Uses the server message as the title, or "Error", and lists conflicting item numbers one per
     * line. With no conflict items the title becomes "Error" and the body is the server message.
     * For example, conflicts X1 and X2 under message "Mismatch" give the title "Mismatch" and the
     * body "X1\nX2\n". A null response shows nothing.
     */
    private void showFailResponse(EndJobPayloadResponse response) {
        EzyTrakLogger.debug(TAG, "showFailResponse()");
        String item = "";
        if (response != null) {
            String title = "";
            if (response.getMessage() != null) {
                title = response.getMessage();
            } else {
                title = "Error";
            }

            if (response.getMismatchOrConflictItem() != null) {
                for (EndJobMismatchOrConflictItem conflictItem : response.getMismatchOrConflictItem()) {
                    item = item + conflictItem.getMismatchOrConflictItemItemNumber() + "\n";
                }
            }
            String msg = "";
            if (item.length() == 0) {
                title = "Error";
                msg = response.getMessage();
            } else {
                msg = item;

            }
            showBasicAlertMessage(title, msg);
        }
    }

    /**
     * Queues one offline request per job in the list, with the courier id, last stored location
     * (defaulting to "0"), retry count 0 and current UTC time. The insert result comes back to
     * handleData under 8003. Exceptions are only logged, so the listener is not told about a
     * failure.
     */
    public void insertOfflineRequests(int requestCode, List<BulkPickupModelResponse> pickupJobIDList, boolean ISAttemptApiRequire) {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        try {
            ArrayList<OfflineRequestModel> objRequestList = new ArrayList<OfflineRequestModel>();
            for (BulkPickupModelResponse model : pickupJobIDList) {
                String actionId = model.getPickupJobID();

                // The login model is read from preferences on every pass through the loop. A
                // missing login model makes this line throw, and the whole batch is then skipped.
                LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Login_Model_Prefs");
                String loginId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
                String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Latitude", "0");
                String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Longitude", "0");

                OfflineRequestModel objRequest = new OfflineRequestModel();
                objRequest.setActionType(requestCode);
                objRequest.setActionId(actionId);
                objRequest.setLoginId(loginId);
                objRequest.setLatitude(latitude);
                objRequest.setLongitude(longitude);
                objRequest.setRetryCount(0);
                objRequest.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());

                // The ETA flag is 1 when an attempt API call is required, and 0 otherwise.
                if (ISAttemptApiRequire) {
                    objRequest.setETARequest(1);
                } else {
                    objRequest.setETARequest(0);
                }
                objRequestList.add(objRequest);

            }
            // All collected requests go in one insert through the shared mResultDTO.
            mResultDTO.setRequestOperationCode(8003);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", objRequestList);

            OfflineRequestsDBManager mDbManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
            mDbManager.insertOfflineRequest(true);

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
        }
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

    /**
     * Starts the end-job flow by reading the listed jobs from the local database. For a single job
     * the image paths go into the bundle; for end-all the batch photo entries go in. The reply
     * reaches handleData, whose DB_PICKUP_END_JOB branch reads these same bundle keys.
     */
    public void endPickupJob(String jobIDs, int position, ArrayList<String> mResizeImgPathList, List<AttemptPhotoImage> attemptPhotoDataList, boolean endAllJob) {

        EzyTrakLogger.debug(TAG, "Inside endPickupJob()");

        startProgressbar();
        mResultDTO.setRequestOperationCode(6049);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String[] selectionColumn = new String[]{
                "PickupJobID",
                "Status",
                "CollectedItems",
                "PickupDocketNumber",
                "PickupItems",
                "QuantityCollected",
                "Latitude",
                "Longitude",
                "LoginID",
                "pickUpEtaLatitude",
                "pickUPEtaLongitude",
                "PickupAddressZip",
        };

        // The whole jobIDs string is bound as the one value of the IN placeholder.
        String mWhereCluase = "LoginID=? AND PickupJobID IN (?)";
        String[] selectionArgs = new String[]{preferences.getLoginId("Login_Id_Prefs"), jobIDs};
        EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB():" + jobIDs);
        // Creates the bundle when the shared result has none; otherwise it overwrites the job id
        // and position in the existing one.
        if (mResultDTO.getBundle() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("PickupPosition", position);
            bundle.putString("PICKUP_JOB_ID", jobIDs);
            mResultDTO.setBundle(bundle);
        }
        else {
            mResultDTO.getBundle().putString("PICKUP_JOB_ID", jobIDs);
            mResultDTO.getBundle().putInt("PickupPosition",position);
        }

        // Only one of the two photo keys is written per call. A key written by an earlier call on
        // this helper can still be present in the shared bundle.
        if (endAllJob) {
            // The bundle needs a Serializable list, so an ArrayList is put directly
            // and any other List is copied into one.
            if (attemptPhotoDataList instanceof ArrayList) {
                mResultDTO.getBundle().putSerializable("ATTEMPT_PHOTO_IMAGE_LIST_All_JOB", (ArrayList<AttemptPhotoImage>) attemptPhotoDataList);
            } else if (attemptPhotoDataList != null) {
                mResultDTO.getBundle().putSerializable("ATTEMPT_PHOTO_IMAGE_LIST_All_JOB", new ArrayList<>(attemptPhotoDataList));
            }
            EzyTrakLogger.debug(TAG, "EndAllJob is TRUE. Added attemptPhotoDataList (batch) to bundle. Count: " + (attemptPhotoDataList != null ? attemptPhotoDataList.size() : "null"));
        } else {
            // A null path list is stored as null; handleData then skips attaching photos.
            mResultDTO.getBundle().putStringArrayList("ATTEMPT_PHOTO_IMAGE_LIST", mResizeImgPathList);
        }
        mResultDTO.getBundle().putBoolean("IS_END_ALL_JOB", endAllJob);
        mResultDTO.setDbColumns(selectionColumn);
        mResultDTO.setDbSelection(mWhereCluase);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        // Sets the order in which the loaded jobs come back, and so the order of mPickup and of
        // the request's status list.
        mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new EndPickupDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    /**
     * Public access to the inherited stopProgressBar for callers outside this class.
     */
    public void stopRunningProgress() {
        stopProgressBar();

    }

    public String endJobRequestPayload(ArrayList<BulkPickupModel> pickup, EzyTrakSharedPreferences pref, String reasonId, ArrayList<BulkPickupReasons> reasonList) {
        EzyTrakLogger.debug(TAG, "inside endJobRequestPayload()");
        ArrayList<EndJobPickupJobStatus> pickupJobStatusList = new ArrayList<>();
        LoginModel mLoginModel = pref.getValue("Login_Model_Prefs");
        String latitude = pref.getValue("Location_Latitude", "0");
        String longitude = pref.getValue("Location_Longitude", "0");
        PickupLocationModel locationModel = new PickupLocationModel();
        String loginUserCourierId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
        String pickUpTokenId = mLoginModel.getLoginPaylod().getLoginpayloadTokenId();
        String requestDateTime = EzyTrakUtils.getDateTimeInUtc();
        String countryCode = EzyTrakUtils.getCountryCode();
        ArrayList<AttemptPhotoImage> finalAttemptPhotoImageList = new ArrayList<>();
        // Keeps insertion order and drops identical base64 strings, so the same image on several
        // jobs is sent once.
        Set<String> allUniqueBase64Images = new LinkedHashSet<>();
        // LPA job ids with a non-empty value, for the consolidated photo entry. A HashSet does not
        // keep their order.
        Set<String> allUniqueJobIds = new HashSet<>();
        // The set of LPA job ids that end-all photo entries are filtered against.
        Set<String> uniqueLPAPickupJobIds = new HashSet<>();

        for (BulkPickupModel item : pickup) {
            boolean isLPAJob = item.getPickupJobStatus().equalsIgnoreCase("LPA");
            if (isLPAJob) {
                ArrayList<String> pickupItems = new ArrayList<>();
                String jobStatus = item.getPickupJobStatus();
                String reasonCode = null;
                String remarks = null;
                int totalItemCount = 0;
                int rejectedCount = 0;
                int noPickup = 0;
                // Sorts each item into one of three groups. Scanned with a reason counts as
                // rejected; scanned without a reason and not yet synced is sent as collected; not
                // scanned counts as no pickup. A scanned item with no reason that is already
                // synced is neither sent nor counted in any group.
                for (PickupItemModel pickupItem : item.getPickupItemModels()) {
                    totalItemCount += 1;
                    if (pickupItem.getScanStatus().equalsIgnoreCase("True")) {
                        if (pickupItem.getReason() != null && !pickupItem.getReason().isEmpty()) {
                            rejectedCount += 1;
                        } else {
                            String isSynced = pickupItem.getSyncedWithServer();
                            // A null sync flag counts as not synced.
                            if (isSynced == null || isSynced.equalsIgnoreCase("False")) {
                                pickupItems.add(pickupItem.getItemNumber());
                            }
                        }
                    } else {
                        noPickup += 1;
                    }
                }
                EzyTrakLogger.debug(TAG, "EndJobRequest:[ZipCode:" + item.getPickupAddressZip() + "][JobID:" + item.getPickupJobId() + "][Items:" + pickupItems + "]");
                // The request time is written onto the job model as well, so the caller's list is
                // changed too.
                item.setStatusDateTimeStamp(requestDateTime);

                uniqueLPAPickupJobIds.add(item.getPickupJobId());
                // The status depends only on whether unsynced collected items remain. This can
                // differ from getJobStatus, which also counts synced items.
                jobStatus = pickupItems.size() > 0 ? "LPO" : "LPQ";

                if (jobStatus.equalsIgnoreCase("LPQ")) {
                    // Chooses the reason code for an LPQ job. When no item was scanned it is the
                    // reasonId passed in. When every item was rejected it is the screen-code "6"
                    // reason whose description matches the first item's reason. Any mix, for
                    // example 2 rejected and 1 not scanned, leaves it null.
                    if (totalItemCount == noPickup) {
                        reasonCode = reasonId;
                    } else if (totalItemCount == rejectedCount && reasonList != null) {
                        // Stops at the first match, which also sets the job's reason code and
                        // takes the first item's remarks. If there is no match, the code stays
                        // null.
                        for (BulkPickupReasons reason : reasonList) {
                            if (reason.getMasterReasonsScreenCode().equals("6")) {

                                if (item.getPickupItemModels() != null && item.getPickupItemModels().size() > 0) {
                                    PickupItemModel model = item.getPickupItemModels().get(0);
                                    // The first item's reason must be non-null here. In this
                                    // branch every item was rejected, so it has a non-empty
                                    // reason.
                                    if (model.getReason().equalsIgnoreCase(reason.getMasterStatusReasonsDescription())) {
                                        item.setPickupReasonCode(reason.getMasterStatusReasonsReasonID());
                                        reasonCode = reason.getMasterStatusReasonsReasonID();
                                        remarks = model.getRemarks();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                String pickupJobId = item.getPickupJobId();
                String pickupDocketNo = item.getPickupDocketNumber();
                String customerRating = item.getPickupCustomerRating();
                // A null or empty signature is sent as it is; otherwise the value is passed
                // through EzyTrakUtils.getBase64Data.
                String pikcupSignature = item.getPickUpSignature() == null || item.getPickUpSignature().isEmpty() ? item.getPickUpSignature() : EzyTrakUtils.getBase64Data(item.getPickUpSignature());

                EndJobPickupJobStatus model = new EndJobPickupJobStatus(pickupJobId, customerRating, pickupDocketNo, pikcupSignature, jobStatus, requestDateTime, pickupItems, reasonCode, remarks);
                pickupJobStatusList.add(model);

                String address = mAddress;
                EzyTrakLogger.debug(TAG, "address: " + address);

                if (item.getPickupJobId() != null && !item.getPickupJobId().isEmpty()) {
                    allUniqueJobIds.add(item.getPickupJobId());
                }

                // Collects every non-empty photo path on the job, converts it to base64 and adds
                // the non-empty results to the shared image set.
                if (item.getAttemptPhotoImageList() != null) {
                    for (AttemptPhotoImage photoItemFromModel : item.getAttemptPhotoImageList()) {
                        if (photoItemFromModel != null && photoItemFromModel.getAttemptPhotoImage() != null) {
                            for (String imagePath : photoItemFromModel.getAttemptPhotoImage()) {
                                if (imagePath != null && !imagePath.isEmpty()) {
                                    String base64Image = com.garverio.ezytrak.util.EzyTrakUtils.getBase64Data(imagePath);
                                    if (base64Image != null && !base64Image.isEmpty()) {
                                        allUniqueBase64Images.add(base64Image);
                                    }
                                    EzyTrakLogger.debug(TAG, "Bulk Pickup Convert Base64 Image Size: " + base64Image);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Builds one consolidated entry holding all unique images and all LPA job ids, but only
        // when there is at least one of either. Otherwise the per-job photo list is sent empty.
        if (!allUniqueBase64Images.isEmpty() || !allUniqueJobIds.isEmpty()) {
            AttemptPhotoImage singleConsolidatedPhotoItem = new AttemptPhotoImage();
            singleConsolidatedPhotoItem.setAttemptPhotoImage(new ArrayList<>(allUniqueBase64Images));
            singleConsolidatedPhotoItem.setPickupJobIDList(new ArrayList<>(allUniqueJobIds));
            finalAttemptPhotoImageList.add(singleConsolidatedPhotoItem);
        }
        EzyTrakLogger.debug(TAG, "endJobRequestPayload(All Unique LPA Job IDs):" + allUniqueJobIds);
        EzyTrakLogger.debug(TAG, "endJobRequestPayload(All Unique Base64 Images Count):" + allUniqueBase64Images.size());
        EzyTrakLogger.debug(TAG, "endJobRequestPayload(Final AttemptPhotoImageList Size):" + finalAttemptPhotoImageList.size());

        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);

        EndJobRequestModel objModel = null;
        // End-all mode sends the batch photo entries from handleData instead of the consolidated
        // entry.
        if (isEndAllJob) {
            // Each entry's job ids are reduced to the LPA jobs in this request. Null entries, and
            // entries with a null or empty id list, are left as they are.
            if (attemptPhotoDataList != null) {
                EzyTrakLogger.debug(TAG, "Starting to filter attemptPhotoDataList. Initial size: " + attemptPhotoDataList.size());
                for (AttemptPhotoImage imageEntry : attemptPhotoDataList) {
                    if (imageEntry == null) {  // Skip null imageEntry objects
                        EzyTrakLogger.debug(TAG, "Skipping null AttemptPhotoImage entry.");
                        continue;
                    }

                    ArrayList<String> originalJobIds = imageEntry.getPickupJobIDList();
                    if (originalJobIds == null || originalJobIds.isEmpty()) {
                        // If the list is already null or empty, there's nothing to filter from it
                        EzyTrakLogger.debug(TAG, "Skipping entry with null or empty originalJobIdList.");
                        continue;
                    }

                    EzyTrakLogger.debug(TAG, "Processing entry. Original Job IDs: " + originalJobIds);
                    ArrayList<String> filteredJobIds = new ArrayList<>();
                    for(String jobId : originalJobIds) {
                        // Blank ids are dropped. The rest have single quotes removed and are
                        // trimmed before the check, so ["'J1'", " J2 ", "J9"] against LPA jobs
                        // {J1, J2} becomes ["J1", "J2"].
                        if (jobId != null && !jobId.trim().isEmpty()) { // Skip null or empty job IDs within the list
                            String cleanedJobId = jobId.replace("'", "").trim();
                            // Check if the cleaned job ID is in the set of desired Job IDs
                            if (uniqueLPAPickupJobIds.contains(cleanedJobId)){
                                filteredJobIds.add(cleanedJobId);
                            } else {
                                EzyTrakLogger.debug(TAG, "Filtering out Job ID: " + cleanedJobId + " (not in validPickupJobIds)");
                            }
                        }
                    }

// Replace the old job ID list with the newly filtered list
                    imageEntry.setPickupJobIDList(filteredJobIds);
                    EzyTrakLogger.debug(TAG, "Updated entry. Filtered Job IDs: " + filteredJobIds);
                }
                EzyTrakLogger.debug(TAG, "Finished filtering attemptPhotoDataList. Final effective entries might have changed if any became empty.");

            }
            else {
                EzyTrakLogger.debug(TAG, "attemptPhotoDataList or validPickupJobIds is null, skipping filtering.");
            }

            // A missing batch list is sent as an empty list rather than null.
            List<AttemptPhotoImage> attemptPhotoImageList;
            attemptPhotoImageList = (attemptPhotoDataList == null)
                    ? new ArrayList<>()
                    : attemptPhotoDataList;
            objModel = new EndJobRequestModel(countryCode, requestDateTime, attemptPhotoImageList, pickupJobStatusList, locationModel, loginUserCourierId, pickUpTokenId);
        } else {
            objModel = new EndJobRequestModel(countryCode, requestDateTime, finalAttemptPhotoImageList, pickupJobStatusList, locationModel, loginUserCourierId, pickUpTokenId);
        }
        // Only fields marked with @Expose are written, and nulls are included.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        return gson.toJson(objModel);
    }

    /**
     * Sends the end-job request for mPickup. When a reason id is given, its description is looked
     * up (case-insensitive) and stored as the reason code on every job and as the reason on every
     * item whose scan status is "False". An id with no match stores an empty string.
     */
    private void batchExecute(int position, String reasonId) {
        if (reasonId != null) {
            String reason = "";
            for (BulkPickupReasons model : mEndJobReasonsList) {
                if (model.getMasterStatusReasonsReasonID().equalsIgnoreCase(reasonId)) {
                    reason = model.getMasterStatusReasonsDescription();
                    break;
                }
            }
            for (BulkPickupModel model : mPickup) {
                model.setPickupReasonCode(reason);
                for (PickupItemModel item : model.getPickupItemModels()) {
                    // Only items explicitly marked "False" get the reason. Scanned items keep
                    // theirs, so rejected items keep their own reason.
                    if (item.getScanStatus().equalsIgnoreCase("False")) {
                        item.setReason(reason);
                    }
                }
            }
        }
        // The original reason id, not the description, goes into the request payload.
        makeEndJobCall(position, reasonId, mPickup);
    }

    /**
     * Sends the end-job request for jobs already loaded and signed (EndJobActivity).
     */
    public void endPickupJobs(ArrayList<BulkPickupModel> pickup, String reasonId) {
        // Adds the given jobs to any already in mPickup and sends them at position 0.
        startProgressbar();
        mPickup.addAll(pickup);
        batchExecute(0, reasonId);
    }

    /**
     * The JSON is posted as a single "post" form field. The reply returns to handleData under
     * 12002. Exceptions are logged and reported as a failed end.
     */
    private void makeEndJobCall(int position, String reasonid, ArrayList<BulkPickupModel> pickup) {

        // Builds the payload from the given jobs using the shared preferences and reasons list.
        EzyTrakLogger.debug(TAG, "makeEndJobCall(Batch):" + position);
        try {
            String mMergedUrl = EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.BULK_PICKUP_END_JOBS);
            List<NameValuePair> mNwParams = new LinkedList<NameValuePair>();

            String mRequestString = endJobRequestPayload(pickup, preferences, reasonid, mEndJobReasonsList);

            EzyTrakLogger.debug(TAG, "makeEndJobCall(URL):" + mMergedUrl);
            EzyTrakLogger.printTruncatedLog(TAG, "Network makeEndJobCall(Partial Payload): ", mRequestString);

            // The whole JSON goes in a single form field named "post".
            mNwParams.add(new BasicNameValuePair("post", mRequestString));
            mResultDTO.setRequestOperationCode(12002);
            mResultDTO.setRequestUrl(mMergedUrl);
            mResultDTO.setNwParams(mNwParams);
            // The position is kept in the shared bundle so the reply handler can pass it on to the
            // local status update.
            mResultDTO.getBundle().putInt("PickupPosition",position);
            EzyTrakLogger.debug(TAG, "makeEndJobCall called");
            // The request runs through EndPickUpExecutor, and its response returns to handleData.
            mRequestExecutor = new EndPickUpExecutor(mResponseHandler, mResultDTO);
            mRequestExecutor.getResult(true);
        } catch (Exception ex) {
            // Any exception while building or sending is logged and reported as a failed end. The
            // progress bar is not stopped here.
            EzyTrakLogger.debug(TAG, ex.getMessage());
            notifyEndJobFailed();
        }
    }

    /**
     * Tells the listener that the end-job did not go through: request code 6050 with a non-zero
     * result code, so the caller can offer the end again.
     */
    private void notifyEndJobFailed() {
        // A new ResultDTO is used so the shared mResultDTO and its bundle are not changed.
        ResultDTO failDTO = new ResultDTO();
        failDTO.setRequestOperationCode(6050);
        failDTO.setResultCode(ResultDTO.ERROR);
        mDataReceivedListener.dataReceived(failDTO);
    }

    /**
     * Shows a modal alert with a single OK button that only dismisses it. If the dialog cannot be
     * shown, the error is logged and nothing else happens.
     */
    public void showBasicAlertMessage(String title, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity);
            builder.setCancelable(false).setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                }
            }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            // The alert is set non-cancelable again on the built dialog, so back presses do not
            // close it and the user has to tap OK.
            alert.setCancelable(false);
            alert.show();
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }
}
