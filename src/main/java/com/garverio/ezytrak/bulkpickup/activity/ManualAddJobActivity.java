/*
 * Looks up pickup jobs for a six-digit code typed into a numeric field, lists what comes back and
 * inserts those jobs into local storage when the add button is pressed. Each text change that
 * leaves six characters builds a payload through PickupJobByZipCodeTaskHelper and posts it.
 * Results return through dataReceived, which routes them by operation code: lookup results go to
 * handleResponseData, which fills the list and enables the add button, and insert results go to
 * handleInsertPickup, which reports counts and resets the screen. The pickupJobs list, its adapter
 * and the zip saved as the add button's tag are shared across these steps. The action bar is
 * recolored for online or offline state at start and on each network change.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.adapter.PickupJobByZipCodeAdapter;
import com.garverio.ezytrak.bulkpickup.listener.RightDrawableOnTouchListener;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupJobByZipCodeTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.PickupJobsByZipcodeResponse;
import com.garverio.ezytrak.model.PickupScannedItemModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements DataReceivedListener so task results, each tagged with an operation code, arrive in
 * dataReceived, and NetworkStateChangeListener so connectivity changes can restyle the action bar.
 */
public class ManualAddJobActivity extends BaseActivity implements
        DataReceivedListener, OnClickListener, NetworkStateChangeListener {

    private final String TAG = ManualAddJobActivity.class.getSimpleName();
    private TextView titleImg;
    private TextView mTitleTv;
    private boolean mTorch = false;
    private boolean isManual = false;
    private String mAddress = "-";
    private TextView tvNoJobsFound;
    private EzyTrakSharedPreferences preferences;
    private EditText edtItemNo;
    private ListView lvItems;
    private LinearLayout llBtnAddJob;
    /**
     * Holds at most one lookup response, the latest, and backs the adapter directly. It is cleared
     * when a new six-character code is typed and after an insert, so old results can't be added
     * under a new code.
     */
    private ArrayList<PickupJobsByZipcodeResponse> pickupJobs = new ArrayList<PickupJobsByZipcodeResponse>();
    private PickupJobByZipCodeAdapter mAdapter;
    /**
     * Turns true once any insert reports a job or item count above zero. Nothing here sets it back
     * to false, so one successful insert is enough for the back button to return a result.
     */
    private boolean hasAddedItems = false;
    /**
     * Attached only to the back label in the action bar's custom view, set up in updateTopNavBar.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == com.garverio.ezytrak.R.id.tvBack) {
                    // setResult must run before finish so the caller gets RESULT_OK. If nothing
                    // was inserted, finish runs without setResult and the caller gets Android's
                    // default cancelled result.
                    if (hasAddedItems) {
                        sendActivityData(true);
                    }
                    finish();
                } else if (v.getId() == com.garverio.ezytrak.R.id.llBtnAdd) {
                    EzyTrakLogger.debug(TAG, "Manual Entry");

                } else if (v.getId() == com.garverio.ezytrak.R.id.btnSubmit) {
                    EzyTrakLogger.debug(TAG, "Submit Manual Entry:");
                }
            } catch (Exception ex) {
                EzyTrakLogger.error(TAG, ex.getMessage());
            }
        }
    };

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "Low Device Memory["
                + EzyTrakUtils.isAppInLowMemory(this.getApplicationContext())
                + "]");
        preferences = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this);
        // Resets the ManualAddJob flag on every launch. dataReceived sets it to true only after a
        // pickup insert succeeds, so a true value always comes from this visit.
        preferences.putToSharedPreferences("ManualAddJob", false);
        // The layout has to be set before initVariables, which looks up views by id and would get
        // null for every one of them otherwise.
        setContentView(com.garverio.ezytrak.R.layout.activity_add_pickupjob);
        initVariables();
        // Picks the first action bar colors. onNetworkChange handles later changes.
        boolean online = isDeviceOnline(this);
        updateTopNavBar(online);
    }

    private void initVariables() {
        try {
            lvItems = (ListView) this
                    .findViewById(com.garverio.ezytrak.R.id.lvItems);
            tvNoJobsFound = (TextView) this
                    .findViewById(com.garverio.ezytrak.R.id.tvNoJobsFound);
            edtItemNo = (EditText) this
                    .findViewById(com.garverio.ezytrak.R.id.edtItemNo);
            // A tap on the field's right-hand drawable clears the text and hides the no-jobs
            // message. Clearing fires the TextWatcher with an empty string, and that sends no
            // request because both the length and count are zero.
            edtItemNo.setOnTouchListener(new RightDrawableOnTouchListener(edtItemNo) {
                @Override
                public boolean onDrawableTouch(final MotionEvent event) {
                    tvNoJobsFound.setVisibility(View.GONE);
                    edtItemNo.setText(getResources().getString(
                            com.garverio.ezytrak.R.string.empty));
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            });

            llBtnAddJob = (LinearLayout) this
                    .findViewById(com.garverio.ezytrak.R.id.llBtnAddJob);

            // Inserts the listed responses under the code currently in the field. The button stays
            // disabled until handleResponseData enables it after a successful lookup.
            llBtnAddJob.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String zip = edtItemNo.getText().toString().trim();
                    if (pickupJobs != null ) {
                        PickupJobByZipCodeTaskHelper pickupJobByZipCodeTaskHelper = new PickupJobByZipCodeTaskHelper(
                                ManualAddJobActivity.this);
                        pickupJobByZipCodeTaskHelper.insertPickUpInDB(pickupJobs,zip);
                    }
                }
            });
            edtItemNo.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // The outer test passes for any non-empty text. Only the inner test, a trimmed
                    // length of exactly six, sends a request. Typing "56001" sends nothing, and
                    // adding a sixth digit sends one. Replacing a digit inside a full six-digit
                    // code sends a new request, while deleting back to five digits leaves the
                    // current list on screen.
                    if (s.length() > 0 || count == 6) {
                        tvNoJobsFound.setVisibility(View.GONE);
                        EzyTrakLogger.debug(TAG, "Character : " + s.toString()
                                + " : Count : " + count);
                        if (edtItemNo.getText().toString() != null &&((edtItemNo.getText().toString()).trim()).length() == 6) {
                            // Old results are dropped before a new lookup starts. mAdapter is
                            // never null here because pickupJobs only gets entries in
                            // handleResponseData, which also creates the adapter.
                            if (pickupJobs != null && pickupJobs.size() > 0) {
                                pickupJobs.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            EzyTrakLogger.debug(TAG, "Zip Code Input:"
                                    + edtItemNo.getText().toString().trim());
                            PickupJobByZipCodeTaskHelper pickupJobByZipCodeTaskHelper = new PickupJobByZipCodeTaskHelper(
                                    ManualAddJobActivity.this);
                            String zip = edtItemNo.getText().toString().trim();
                            List<NameValuePair> params = new LinkedList<NameValuePair>();
                            // The helper builds the request body from the code and the stored
                            // preferences. It is sent as a single form field named "post".
                            String payload = pickupJobByZipCodeTaskHelper
                                    .request(
                                            edtItemNo.getText().toString()
                                                    .trim(),
                                            EzyTrakSharedPreferences
                                                    .getSharedPreferencesWrapper(
                                                            ManualAddJobActivity.this));
                            String url = EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.BULK_PICKUP_ADD_JOBS);
                            // Keeps the code this request was made for. The insert-result alerts
                            // use it as their title, even if the field has changed since.
                            llBtnAddJob.setTag(zip);
                            params.add(new BasicNameValuePair("post", payload));
                            EzyTrakLogger.debug(TAG, "ManualAddJob(URL)" + url);
                            EzyTrakLogger.debug(TAG, "ManualAddJob(Payload)" + payload);
                            // The reply carries a PickupJobsByZipcodeResponse under "result_data"
                            // and the code under "PickupAddressZip". dataReceived sends it on to
                            // handleResponseData.
                            pickupJobByZipCodeTaskHelper.makePickUpCall(url, params, zip);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The numeric keyboard, focus and keyboard request let the user start typing the code
            // right away.
            edtItemNo.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtItemNo.requestFocus();
            showKeyboard(edtItemNo);
            // Disabled at start, so nothing can be inserted before a lookup returns a payload.
            llBtnAddJob.setEnabled(false);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Rebuilds the whole action bar on every call, including the back label and its listener. That
     * makes it safe to call again from onNetworkChange. The first background set here is replaced
     * by the online or offline branch below.
     */
    private void updateTopNavBar(boolean onlineStatus) {
        try {
            // replace the default title bar with a custom back button view
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            com.garverio.ezytrak.R.color.generic_blue_color)));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setCustomView(
                    com.garverio.ezytrak.R.layout.nav_title_count);
            // show custom view | home as up
            getSupportActionBar().setDisplayOptions(20);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // These lookups work only after setCustomView has inflated nav_title_count into the
            // bar.
            mTitleTv = (TextView) getSupportActionBar().getCustomView()
                    .findViewById(
                            com.garverio.ezytrak.R.id.tvBack);
            titleImg = (TextView) getSupportActionBar().getCustomView()
                    .findViewById(
                            com.garverio.ezytrak.R.id.titleImg);
            mTitleTv.setText(getResources().getString(
                    com.garverio.ezytrak.R.string.back_button_label));
            mTitleTv.setOnClickListener(mOnClickListener);
            // Online uses the blue background and the generic button selector. Offline switches
            // both the header and the back label to their offline drawables.
            if (onlineStatus) {
                getSupportActionBar().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(
                                com.garverio.ezytrak.R.color.generic_blue_color)));
                mTitleTv.setBackgroundResource(com.garverio.ezytrak.R.drawable.generic_button_selector);
            } else {
                getSupportActionBar().setBackgroundDrawable(
                        getResources().getDrawable(
                                com.garverio.ezytrak.R.drawable.off_header));
                mTitleTv.setBackgroundResource(com.garverio.ezytrak.R.drawable.offline_button_selector);
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    @Override
    protected boolean isDeviceOnline(Context context) {
        final boolean status;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                status = true;
            } else {
                status = false;
            }
            return status;
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
        return false;
    }

    /**
     * Shows a dialog that can't be cancelled by tapping outside or pressing back, so the single
     * button is the only way to close it. Nothing is shown once the activity is finishing, because
     * a dialog can't be attached to a window that is going away.
     */
    public void showBasicAlertMessage(String title, String alertMessage,
                                      String buttonName) {
        try {
            if (!isFinishing()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setCancelable(false)
                        .setPositiveButton(buttonName,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setMessage(alertMessage).setTitle(title);
                AlertDialog alert = builder.create();
                alert.setCancelable(false);
                alert.show();
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    private void populateListView(final Activity activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Both counts default to 0 when the bundle lacks them. With 3 jobs and 5 items inserted, the
     * message is "3" plus jobs_add_success, a line break, then "5" plus items_add_success. The
     * alert title is the code saved in the add button's tag.
     */
    private void handleInsertPickup(ResultDTO resultDTO) {
        try {
            Bundle bundle = resultDTO.getBundle();
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
            int insertedJobCount = bundle.getInt("INSERT_SUCCESS_PICKUP_JOBS", 0);
            int insertedItemCount = bundle.getInt("INSERT_SUCCESS_PICKUP_ITEMS", 0);
            if (pickupJobs != null & pickupJobs.size() > 0) {
                // Once true, this stays true. A later insert that adds nothing can't undo an
                // earlier success.
                hasAddedItems = hasAddedItems || insertedJobCount > 0 || insertedItemCount > 0 ? true : false;
                // Clearing the field fires the TextWatcher with empty text, which starts no
                // lookup. The list is then emptied and the add button disabled until the next
                // successful lookup.
                edtItemNo.setText(getResources().getString(R.string.empty));
                pickupJobs.clear();
                mAdapter.notifyDataSetChanged();
                llBtnAddJob.setEnabled(false);
            }


            // If both counts are zero, the insert ran but added nothing, and the no-jobs-added
            // alert is shown instead of counts.
            if (insertedJobCount == 0 && insertedItemCount == 0) {
                showAlertMessage(llBtnAddJob.getTag().toString(), getResources().getString(R.string.no_jobs_added), getResources().getString(R.string.ok));
            } else {
                String alertMessage = String.valueOf(insertedJobCount).concat(getResources().getString(R.string.jobs_add_success));
                String alertMessage1 = String.valueOf(insertedItemCount).concat(getResources().getString(R.string.items_add_success));
                String alertMessage2 = alertMessage.concat("\n").concat(alertMessage1);
                showAlertMessage(llBtnAddJob.getTag().toString(), alertMessage2, getResources().getString(R.string.ok));
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        try {
            if (null != resultDTO && !isFinishing()) {
                EzyTrakLogger.debug(TAG,
                        "dataReceived: " + resultDTO.getRequestOperationCode());
                Bundle resultBundle = resultDTO.getBundle();
                switch (resultDTO.getRequestOperationCode()) {
                    // Result of the lookup request sent from the TextWatcher.
                    case 12003:
                        handleResponseData(resultDTO);
                        break;
                    // Only logs whether the operation succeeded, judged by a result code of 0.
                    case 8003:
                        if (resultDTO.getResultCode() == 0) {
                            EzyTrakLogger
                                    .debug(TAG,
                                            "dataReceived(DB_INSERT_OFFLINE_REQUEST): SUCCESS ");
                        } else {
                            EzyTrakLogger
                                    .debug(TAG,
                                            "dataReceived(DB_INSERT_OFFLINE_REQUEST): FAIL ");
                        }
                        break;
                    // Reads the scanned items and the position, which defaults to 0, and logs
                    // them.
                    case DBConstants.DB_RETRIEVE_SCANNED_ITEM:
                        ArrayList<PickupScannedItemModel> scannedItemList = (ArrayList<PickupScannedItemModel>) resultBundle
                                .getSerializable("result_data");
                        int pickupPosition = resultBundle.getInt(
                                "PickupPosition", 0);
                        resultBundle.getString("ItemNumber");
                        EzyTrakLogger.debug(TAG, "dataReceived("
                                + String.valueOf(pickupPosition)
                                + "): DB_RETRIEVE_SCANNED_ITEM"
                                + scannedItemList);
                        populateListView(this);
                        break;
                    case DBConstants.DB_UPDATE_PICKUP_ITEM:
                        PickupItemModel item = (PickupItemModel) resultBundle
                                .getSerializable("PickupItem");
                        EzyTrakLogger.debug(TAG,
                                "dataReceived(DB_UPDATE_PICKUP_ITEM): "
                                        + item);
                        break;
                    case DBConstants.DB_INSERT_PICKUP:
                        EzyTrakLogger.debug(TAG,
                                "dataReceived(DB_INSERT_PICKUP): "
                                        + resultDTO.getResultCode());
                        // A result code of 0 means the insert ran. Only then is the ManualAddJob
                        // flag set and the counts shown. Any other code shows the no-jobs-added
                        // alert, titled with the saved code.
                        if (resultDTO.getResultCode() == 0) {
                            preferences.putToSharedPreferences("ManualAddJob", true);
                            handleInsertPickup(resultDTO);
                        } else {
                            EzyTrakLogger
                                    .debug(TAG,
                                            "dataReceived(DB_INSERT_PICKUP): FAIL ");
                            showAlertMessage(llBtnAddJob.getTag().toString(), getResources().getString(R.string.no_jobs_added),
                                    getResources().getString(R.string.ok));
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Enables the add button only when the result code is 0 and a response with a non-null payload
     * arrived. Result code 0 with a non-empty payload shows the list, and with an empty or null
     * payload shows the no-jobs text. Code 2 shows the no-jobs-found alert. Any other code shows
     * the no-jobs text and, if a response exists, an alert with its message.
     */
    private void handleResponseData(ResultDTO resultDTO) {
        try {
            // Read from the response, so it names the zip these results belong to. This text is
            // the alert title and the adapter's zip.
            String addressZip = resultDTO.getBundle().getString("PickupAddressZip");
            PickupJobsByZipcodeResponse pickupJobsByZipcodeResponse = new PickupJobsByZipcodeResponse();
            Bundle bundle = resultDTO.getBundle();
            String zip = bundle.getString("PickupAddressZip");
            if (bundle != null) {
                pickupJobsByZipcodeResponse = (PickupJobsByZipcodeResponse) bundle.getSerializable("result_data");
            }
            boolean enableAdd = resultDTO.getResultCode() == 0 && pickupJobsByZipcodeResponse != null && pickupJobsByZipcodeResponse.getPayload() != null ? true : false;
            llBtnAddJob.setEnabled(enableAdd);
            switch (resultDTO.getResultCode()) {
                case 0:
                    EzyTrakLogger.information(TAG, "handleResponseData("
                            + zip + "):" + pickupJobsByZipcodeResponse);
                    if (pickupJobsByZipcodeResponse.getPayload() != null && pickupJobsByZipcodeResponse.getPayload().size() > 0) {
                        tvNoJobsFound.setVisibility(View.GONE);
                        // One response is added per lookup. The list is cleared first, so it
                        // holds just the latest response.
                        pickupJobs.clear();
                        pickupJobs.add(pickupJobsByZipcodeResponse);
                        // A new adapter is built for each successful lookup so it gets the code
                        // returned with this response.
                        mAdapter = new PickupJobByZipCodeAdapter(ManualAddJobActivity.this, pickupJobs, addressZip);
                        lvItems.setAdapter(mAdapter);
                        // The keyboard is hidden once results are on screen so it doesn't cover
                        // the list.
                        hideKeyboard(edtItemNo);
                    } else {
                        tvNoJobsFound.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    showAlertMessage(addressZip, getResources().getString(R.string.no_jobs_found), getResources().getString(R.string.ok));
                    break;
                default:
                    tvNoJobsFound.setVisibility(View.VISIBLE);
                    if (pickupJobsByZipcodeResponse != null) {
                        showAlertMessage(addressZip, pickupJobsByZipcodeResponse.getMessage(), getResources().getString(R.string.ok));
                    }
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case com.garverio.ezytrak.R.id.llBtnAdd:
                    LayoutInflater li = LayoutInflater.from(this);
                    View promptsView = li.inflate(com.garverio.ezytrak.R.layout.barcode_manual_dialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    // set barcode_manual_dialog.xml to alertdialog builder
                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView.findViewById(com.garverio.ezytrak.R.id.editTextDialogUserInput);
                    userInput.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                    break;
                case com.garverio.ezytrak.R.id.ivFlash:
                    // Each ivFlash click flips mTorch between true and false.
                    if (mTorch) {
                        mTorch = false;
                    } else {
                        mTorch = true;
                    }
                    break;
            }

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    public void showKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks this as a request the app made, not one the user made, so
            // hideKeyboard's HIDE_NOT_ALWAYS can close it later.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Sets RESULT_OK with an Intent that has no extras. The caller learns only that something was
     * added, not what.
     */
    private void sendActivityData(boolean shouldSendDataOnBackPressed) {
        try {
            EzyTrakLogger.debug(TAG, "sendScanActivityData()");
            Intent data = new Intent();
            setResult(Activity.RESULT_OK, data);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }

    }

    @Override
    public void onNetworkChange(boolean onlineStatus) {
        updateTopNavBar(onlineStatus);
    }


}
