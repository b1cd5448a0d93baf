/*
 * Collects scanned tracking numbers for an in-scan submission, posts them to a server, and shows
 * any per-item problems the server reports. Scans come back through onActivityResult from either a
 * bluetooth or a camera scanner screen. They are appended to mScannedItemsList, de-duplicated in
 * first-seen order, and listed through an InScanAdapter that is also given
 * mMisMatchConflictItemsList. Submit proceeds only when items exist, the conflict list is empty
 * and the network is up. inscanItemsRequest then sends the list as JSON through InScanTaskHelper,
 * and the reply is handled in dataReceived. Issue popups refill the conflict list from the reply;
 * a success, the exceed-limit popup's OK or a confirmed cancel empties both lists.
 */
package com.garverio.ezytrak.returnmanagement.inscan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.InScanMismatchOrConflictItem;
import com.garverio.ezytrak.model.InScanResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.InScanRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.returnmanagement.inscan.adapter.InScanAdapter;
import com.garverio.ezytrak.returnmanagement.inscan.taskHelper.InScanTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This activity is used for showing list of item numbers
 */
public class InScanActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    private final String TAG = InScanActivity.class.getSimpleName();
    private ListView mItemNumbersLv;
    private TextView mCourierUseridTV, mDayDateTextView, mTitleTv;
    private LinearLayout mCourierRouteTplayout, mRouteLL;
    private Button mBtnSubmit, mCancelBtn, mScanBtn;
    /**
     * Scanned tracking numbers, each kept once in the order first scanned. The same instance is
     * passed to the scanner screens as the existing list and to the adapter, and it is cleared
     * after a success or a confirmed cancel.
     */
    private ArrayList<String> mScannedItemsList;
    private LinearLayout mScanLL, mLlSubmitBtn, mCancelLL;
    /**
     * Item numbers the server flagged in the most recent issue popup. While this holds any entry,
     * submit is refused with a toast.
     */
    private ArrayList<String> mMisMatchConflictItemsList;
    /**
     * Request code that ties the scanner screen's result back to onActivityResult.
     */
    private static final int INSCAN_BARCODE_ACTIVITY = 2;
    /**
     * Stays null until a scan result first adds items, because it is only created in
     * onActivityResult.
     */
    private InScanAdapter mInScanAdapter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_scan);
        // Must run after setContentView, since initComponents looks up views in this layout.
        initComponents();
    }

    private void initComponents() {
        // mCourierRouteTplayout is still null at this point, so this first call styles only the
        // action bar and title. The route container gets its colour on a later onNetworkChange.
        updateTopNavBar(isDeviceOnline(this));
        // Null when no login model is stored under this key, in which case the courier ID is not
        // shown.
        LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The route row's parent is kept so updateTopNavBar can recolour it for the online or
            // offline state.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();// Added
            // to
            // change
            // background
            // color
            // of
            // route.
        }

        mDayDateTextView = (TextView) findViewById(R.id.dateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        // The route row is looked up again and hidden; this screen does not show a route.
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        // Making invisible
        mRouteLL.setVisibility(View.INVISIBLE);

        mItemNumbersLv = (ListView) findViewById(R.id.itemNumbersLv);
        mScanLL = (LinearLayout) findViewById(R.id.scanLL);
        // Each container and its inner button share mClickListener, so tapping either one does the
        // same thing.
        mScanLL.setOnClickListener(mClickListener);
        mScanBtn = (Button) findViewById(R.id.scanBtn);
        mScanBtn.setOnClickListener(mClickListener);
        mLlSubmitBtn = (LinearLayout) findViewById(R.id.llSubmitBtn);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        mBtnSubmit.setOnClickListener(mClickListener);
        mLlSubmitBtn.setOnClickListener(mClickListener);

        mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
        mCancelLL.setOnClickListener(mClickListener);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(mClickListener);

        // Both lists start empty here; later code reads them without creating them again.
        mScannedItemsList = new ArrayList<String>();
        mMisMatchConflictItemsList = new ArrayList<String>();
    }

    /**
     * Notifications pushed to this screen are ignored.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Update the top action bar . in case of online - blue. offline - grey.
     */
    @SuppressWarnings({ "deprecation", "null" })
    private void updateTopNavBar(boolean nwStatus) {
        // The custom action bar is rebuilt on every call: once at start-up and again on each
        // network change.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view | home as up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The header title doubles as a back control, because its click reaches the header_text
        // case in mClickListener, which finishes the activity.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_text);
        mTitleTv.setText(getResources().getString(R.string.inscan_header));
        mTitleTv.setOnClickListener(mClickListener);

        // Online shows the blue bar and button selector; offline shows the grey header drawable
        // and offline selector. The route container is recoloured only once it has been assigned.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (null != mCourierRouteTplayout) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourierRouteTplayout) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }

    }

    /**
     * Open scan activity to retrieve the scan list items and update the mail
     * item numbers list.
     */
    public void openScanActivity() {
        EzyTrakLogger.debug(TAG, "openScanActivity called");
        // The bluetooth status picks which scanner screen opens. Both get the current list so they
        // know the numbers already scanned, and only the camera scanner is asked for multi-scan.
        // Either result returns under INSCAN_BARCODE_ACTIVITY.
        boolean inscanBluetoothStatus = EzyTrakUtils.getBluetoothStatus();

        if (inscanBluetoothStatus) {
            Intent barcodeintent = new Intent(InScanActivity.this, BarcodeBluetoothScanner.class);
            barcodeintent.putExtra("intent_existing_barcode_list", mScannedItemsList);
            barcodeintent.putExtra("is_tracking_no", true);
            startActivityForResult(barcodeintent, INSCAN_BARCODE_ACTIVITY);
        } else {
            Intent barcodeintent = new Intent(InScanActivity.this, BarcodeScannerActivity.class);
            barcodeintent.putExtra("intent_existing_barcode_list", mScannedItemsList);
            barcodeintent.putExtra("intent_multi_scan", true);
            barcodeintent.putExtra("is_tracking_no", true);
            startActivityForResult(barcodeintent, INSCAN_BARCODE_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's own request, an OK result and a non-null intent are handled;
        // cancelled scans leave the list unchanged.
        if (requestCode == INSCAN_BARCODE_ACTIVITY && resultCode == RESULT_OK && null != data) {
            ArrayList<String> mScanSuccess = data.getStringArrayListExtra("scan_Success");
            // New barcodes are appended first and de-duplicated afterwards, so repeats from the
            // scanner are tolerated here.
            if (null != mScanSuccess && mScanSuccess.size() > 0) {
                for (String barcode : mScanSuccess) {
                    if (null != mScannedItemsList) {
                        mScannedItemsList.add(barcode);
                    }
                }
            }
            // For example, a list of [A, B] plus scanned [B, C] becomes [A, B, B, C]. The
            // LinkedHashSet keeps first-seen order, giving [A, B, C]. Clearing and refilling keeps
            // the same ArrayList instance the rest of the activity uses.
            if (null != mScannedItemsList && mScannedItemsList.size() > 0) {
                // To avoid duplication
                LinkedHashSet<String> listToSet = new LinkedHashSet<String>();
                listToSet.addAll(mScannedItemsList);
                mScannedItemsList.clear();
                mScannedItemsList.addAll(listToSet);
                // A fresh adapter is built on every result that leaves items, and it is given both
                // the scanned list and the conflict list.
                mInScanAdapter = new InScanAdapter(this, mScannedItemsList, mMisMatchConflictItemsList);
                mItemNumbersLv.setAdapter(mInScanAdapter);
            }
        }
    }

    /**
     * One listener serves the header title, scan, submit and cancel views, and it picks the action
     * by view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.header_text:
                finish();
                break;

            case R.id.scanLL:
            case R.id.scanBtn:
                openScanActivity();
                break;
            case R.id.btnSubmit:
            case R.id.llSubmitBtn:
                // The checks run in order: items present, then no outstanding conflicts, then
                // network. For example, three scanned items with one flagged conflict give the
                // take-action toast and no request is sent.
                if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                    // Once an issue popup has filled the conflict list, a confirmed cancel is the
                    // only action on this screen that empties it, and that also discards every
                    // scan.
                    if (mMisMatchConflictItemsList != null && mMisMatchConflictItemsList.size() == 0) {
                        // If network connection not available
                        if (!EzyTrakUtils.isNetworkConnectionAvailable(InScanActivity.this)) {
                            showToastMessage(getResources().getString(R.string.nw_error));
                        } else {
                            inscanItemsRequest();
                        }

                    } else {
                        showToastMessage(getResources().getString(R.string.plz_take_action_to_proceed));
                    }
                } else {
                    showAlertMessage(getResources().getString(R.string.plz_scan_before_procedding),
                            getResources().getString(R.string.ok));
                }
                break;
            case R.id.cancelLL:
            case R.id.cancelBtn:
                // Confirmation is asked only when there is something to clear; an empty list gets
                // a plain notice instead.
                if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                    showCancelAlertMessage(getResources().getString(R.string.confirm_cancel),
                            getResources().getString(R.string.yes), getResources().getString(R.string.no));
                } else {
                    showAlertMessage(getResources().getString(R.string.no_data_to_clear),
                            getResources().getString(R.string.ok));
                }
                break;
            }
        }
    };

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Replies that arrive after the activity has started finishing are dropped, so no dialog
        // is opened on a closing screen.
        if (null != resultDTO && !this.isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // when we receive a response from service for InScanRequest
            if (resultDTO.getRequestOperationCode() == 4010) {
                EzyTrakLogger.debug(TAG, "Inside scan request response ");
                Bundle mBundle = resultDTO.getBundle();
                if (null != mBundle) {
                    EzyTrakLogger.debug(TAG, "inScanBundle != null");
                    InScanResponseModel inscanResponseModel = (InScanResponseModel) mBundle.getSerializable("result_data");
                    if (null != inscanResponseModel) {
                        // Any non-zero status with a non-empty conflict list, except the
                        // exceed-attempts status, goes straight to the issue popup whatever the
                        // status is. For example, IN_SCAN_FAILED with two flagged items shows
                        // those two rows, not the failed alert.
                        if (inscanResponseModel.getInScanResponseStatus() != 0
                                && inscanResponseModel.getInScanResponsePayload() != null
                                && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0
                                && inscanResponseModel.getInScanResponseStatus() != ServerResponseCodes.IN_SCAN_EXCEED_ATTEMPTS) {
                            showInScanIssuePopup(inscanResponseModel);
                        } else {
                            // The switch is reached for status 0, for the exceed-attempts status,
                            // or for any status that carries no conflict items.
                            switch (inscanResponseModel.getInScanResponseStatus()) {
                            // Success empties both lists. mInScanAdapter is set here, because
                            // submit needs scanned items and only onActivityResult adds them,
                            // creating the adapter as it does so.
                            case 0:
                                Toast.makeText(this, getResources().getString(R.string.in_scan_submit_successful),
                                        Toast.LENGTH_SHORT).show();
                                mScannedItemsList.clear();
                                mMisMatchConflictItemsList.clear();
                                mInScanAdapter.notifyDataSetChanged();
                                break;
                            case ServerResponseCodes.IN_SCAN_FAILED:
                                showAlertMessage(getResources().getString(R.string.in_scan_failed),
                                        getResources().getString(R.string.ok));
                                break;
                            case ServerResponseCodes.IN_SCAN_FAILED_INVALID_ITEM_NO:
                                if (inscanResponseModel.getInScanResponsePayload() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0) {
                                    showInScanIssuePopup(inscanResponseModel);
                                } else {
                                    showAlertMessage(getResources().getString(R.string.inscan_failed_invalid_itemno),
                                            getResources().getString(R.string.ok));
                                }
                                break;
                            case ServerResponseCodes.IN_SCAN_FAILED_NOT_FAILED_DEL_STATUS:
                                if (inscanResponseModel.getInScanResponsePayload() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0) {
                                    showInScanIssuePopup(inscanResponseModel);
                                } else {
                                    showAlertMessage(
                                            getResources().getString(R.string.inscan_failed_item_not_failed_delivery_status),
                                            getResources().getString(R.string.ok));
                                }
                                break;

                            case ServerResponseCodes.IN_SCAN_MISSING_MULTIITEM:
                                if (inscanResponseModel.getInScanResponsePayload() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0) {
                                    showInScanIssuePopup(inscanResponseModel);
                                } else {
                                    showAlertMessage(getResources().getString(R.string.inscan_missing_multiitem),
                                            getResources().getString(R.string.ok));
                                }
                                break;

                            // The exceed-limit popup is shown even when the reply lists no items;
                            // its OK button then clears the screen as a completed submit.
                            case ServerResponseCodes.IN_SCAN_EXCEED_ATTEMPTS:
                                showInScanExceedLimitPopup(inscanResponseModel);
                                break;
                            case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_OTHER_USER:
                                if (inscanResponseModel.getInScanResponsePayload() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0) {
                                    showInScanIssuePopup(inscanResponseModel);
                                } else {
                                    showAlertMessage(getResources().getString(R.string.item_retrieval_req_other_user),
                                            getResources().getString(R.string.ok));
                                }
                                break;
                            case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_SUPERVISOR:
                                if (inscanResponseModel.getInScanResponsePayload() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() != null
                                        && inscanResponseModel.getInScanResponsePayload().getInScanMismatchOrConflictItem().size() > 0) {
                                    showInScanIssuePopup(inscanResponseModel);
                                } else {
                                    showAlertMessage(getResources().getString(R.string.item_retrieval_req_supervisor),
                                            getResources().getString(R.string.ok));
                                }
                                break;
                            // Status codes not matched above get a generic server-error alert.
                            default:
                                showAlertMessage(getResources().getString(R.string.empty),
                                        getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request to post inscan data
     */
    private void inscanItemsRequest() {

        EzyTrakLogger.debug(TAG, "Inside inscanItemsRequest ");
        List<NameValuePair> nameValuePair = new LinkedList<NameValuePair>();
        // Coordinates are stored as strings and fall back to "0" when no location has been saved.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Location_Longitude", "0");

        // Request Model used for serialising the data
        InScanRequestModel inScanModel = new InScanRequestModel();
        // The login model is dereferenced without a null check, so a stored login is a
        // precondition for submitting.
        String courierId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs").getLoginPaylod().getLoginPayloadUser()
                .getLoginPayloadUserCourierId();

        // loginID
        inScanModel.setLoginId(courierId);

        // Country Code
        inScanModel.setCountryCode(EzyTrakUtils.getCountryCode());

        // Date Time Stamp
        inScanModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

        // Location
        LocationModel location = new LocationModel();
        location.setLocationLatitude(latitude);
        location.setLocationLongitude(longitude);
        inScanModel.setLocation(location);

        // Token Id
        String tokenId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId();
        inScanModel.setTokenId(tokenId);

        // Item numbers
        ArrayList<String> inScanItemNumbersList = new ArrayList<String>();
        // The numbers are copied into a new list, so clearing mScannedItemsList later does not
        // change the list handed to the request model.
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            inScanItemNumbersList.add(mScannedItemsList.get(i));
        }
        inScanModel.setInScanItemNumbers(inScanItemNumbersList);

        // parse to gson, to post as a json
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String inScanRequest = gson.toJson(inScanModel);
        // The whole JSON body travels as a single form parameter named "post".
        nameValuePair.add(new BasicNameValuePair("post", inScanRequest));

        // The helper is built with this activity, the DataReceivedListener whose dataReceived
        // handles the in-scan reply.
        InScanTaskHelper inscanTaskHelper = new InScanTaskHelper(this);
        inscanTaskHelper.submitInScanData(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.IN_SCAN), nameValuePair);

    }

    @Override
    public void onNetworkChange(boolean nwStatus) {
        // The base class handles the change first, then the bar is restyled for the new state.
        super.onNetworkChange(nwStatus);
        updateTopNavBar(nwStatus);
    }

    /**
     * To show the Toast information
     * 
     * @param Message
     */
    private void showToastMessage(String Message) {
        Toast.makeText(InScanActivity.this, Message, Toast.LENGTH_SHORT).show();
    }

    /**
     * To Display message to the user in Dialog Card
     * 
     * @param message
     *            Message to be displayed
     * @param neutralButton
     *            button name
     */
    @SuppressWarnings("deprecation")
    public void showAlertMessage(String message, String neutralButton) {
        // No dialog is created for a finishing activity. Otherwise the alert cannot be cancelled
        // by back or an outside touch, so its single button is the only way to close it.
        if (this.isFinishing()) {
            return;
        } else {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setCancelable(false).setPositiveButton(neutralButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message);
            AlertDialog alert = adb.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @SuppressWarnings("deprecation")
    private void showInScanIssuePopup(final InScanResponseModel inScanResponseModel) {
        // The popup cannot be dismissed by back or an outside touch, so OK is the only way out. OK
        // refreshes the adapter so the list reflects the conflict items collected for this popup.
        final Dialog inScanDialog = new Dialog(this, android.R.style.Theme_Dialog);
        inScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inScanDialog.setCancelable(false);
        inScanDialog.setCanceledOnTouchOutside(false);
        inScanDialog.setContentView(R.layout.offload_scan_issue_popup);
        TextView dialogTitle = (TextView) inScanDialog.findViewById(R.id.titleTV);
        dialogTitle.setText(getResources().getString(R.string.in_scan_unsuccess));
        // Besides adding one row per flagged item, this call refills mMisMatchConflictItemsList,
        // which then blocks submit.
        createInScanDynamicUI(inScanResponseModel, inScanDialog);

        final Button okBtn = (Button) inScanDialog.findViewById(R.id.btnOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inScanDialog.dismiss();
                mInScanAdapter.notifyDataSetChanged();
            }
        });
        inScanDialog.show();
    }

    @SuppressWarnings("deprecation")
    private void showInScanExceedLimitPopup(final InScanResponseModel inScanResponseModel) {
        // Uses the same layout and row builder as the issue popup, but with the exceed-limit title
        // and a closing action that clears the lists.
        final Dialog inScanDialog = new Dialog(this, android.R.style.Theme_Dialog);
        inScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inScanDialog.setCancelable(false);
        inScanDialog.setCanceledOnTouchOutside(false);
        inScanDialog.setContentView(R.layout.offload_scan_issue_popup);
        TextView dialogTitle = (TextView) inScanDialog.findViewById(R.id.titleTV);
        dialogTitle.setText(getResources().getString(R.string.in_scan_exceed_limit));
        createInScanDynamicUI(inScanResponseModel, inScanDialog);

        final Button okBtn = (Button) inScanDialog.findViewById(R.id.btnOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inScanDialog.dismiss();
                // The exceed-limit response is treated as a completed submit, so the scanned and
                // conflict lists are cleared and a success toast is shown.
                mScannedItemsList.clear();
                mMisMatchConflictItemsList.clear();
                mInScanAdapter.notifyDataSetChanged();
                Toast.makeText(InScanActivity.this, getResources().getString(R.string.in_scan_submit_successful),
                        Toast.LENGTH_SHORT).show();
            }
        });
        inScanDialog.show();
    }

    private void createInScanDynamicUI(InScanResponseModel inScanRespModel, Dialog inScanDialog) {
        // A missing payload or conflict list is treated as empty.
        // An empty list gives an empty popup body.
        ArrayList<InScanMismatchOrConflictItem> conflictItemsArr = inScanRespModel.getInScanResponsePayload() != null
                ? inScanRespModel.getInScanResponsePayload().getInScanMismatchOrConflictItem() : null;
        if (conflictItemsArr == null) {
            conflictItemsArr = new ArrayList<InScanMismatchOrConflictItem>();
        }
        LinearLayout mOffloadIssueDynamicLL = (LinearLayout) inScanDialog.findViewById(R.id.dynamicRowLL);
        // Old rows are removed first so that rows from an earlier reply are not stacked under the
        // new ones.
        mOffloadIssueDynamicLL.removeAllViews();
        int index = 0;
        // The conflict list is rebuilt from this reply alone. For example, two flagged items leave
        // it holding exactly those two numbers.
        mMisMatchConflictItemsList.clear();
        for (InScanMismatchOrConflictItem inScanMismatchOrConflictItem : conflictItemsArr) {
            View singleRecordUIView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
            TextView item_noTV = (TextView) singleRecordUIView.findViewById(R.id.item_noTV);
            item_noTV.setText(inScanMismatchOrConflictItem.getMismatchOrConflictItemItemNumber());
            mMisMatchConflictItemsList.add(inScanMismatchOrConflictItem.getMismatchOrConflictItemItemNumber());
            TextView item_issue_valueTV = (TextView) singleRecordUIView.findViewById(R.id.item_issue_valueTV);
            // The reason code in each item is turned into display text before it is shown beside
            // the item number.
            item_issue_valueTV.setText(EzyTrakUtils.getErrorMessage(inScanMismatchOrConflictItem.getMismatchOrConflictItemReasonCode()));
            // Row views get ids 0, 1, 2 and so on in payload order.
            singleRecordUIView.setId(index);
            mOffloadIssueDynamicLL.addView(singleRecordUIView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            index++;
        }

    }

    /**
     * To Display message to the user in Dialog Card
     * 
     * @param message
     *            Message to be displayed
     * @param buttonPos
     *            positive button name
     * @param buttonNeg
     *            negative button name
     */
    @SuppressWarnings("deprecation")
    public void showCancelAlertMessage(String message, String buttonPos, String buttonNeg) {
        // Nothing is shown for a finishing activity. Yes empties both lists and refreshes the
        // adapter only if one has been created, while No just closes the dialog and leaves the
        // scans in place.
        if (this.isFinishing()) {
            return;
        } else {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setCancelable(false).setPositiveButton(buttonPos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mScannedItemsList.clear();
                    if (mMisMatchConflictItemsList != null) {
                        mMisMatchConflictItemsList.clear();
                    }
                    if (mInScanAdapter != null) {
                        mInScanAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton(buttonNeg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message);
            AlertDialog alert = adb.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

}
