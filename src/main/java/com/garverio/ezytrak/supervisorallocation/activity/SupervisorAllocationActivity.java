/*
 * Lets a user pick a route, scan tracking numbers with a Bluetooth or camera scanner, and submit
 * them to the server as one allocation for that route. onCreate binds the views and then starts
 * loading the master routes and the stored allocations. dataReceived handles each returned
 * ResultDTO by its operation code, filling the route suggestions, rebuilding the list, opening the
 * scanner or reacting to the server's allocation status. mAllocationList holds the rows that are
 * shown and submitted, and mScannedBarcodeList is a working list of item numbers rebuilt before
 * scanning, saving and sending. The chosen route is kept in shared preferences under
 * "supervisorAllocationRouteid", and items the server reports as conflicting are flagged invalid,
 * which blocks submission until they are removed.
 */
package com.garverio.ezytrak.supervisorallocation.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.AllocationRequestModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRoutes;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.StatusOfAllocationModel;
import com.garverio.ezytrak.model.SupervisorAllocationModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisorallocation.adapter.SupervisorAllocationListAdapter;
import com.garverio.ezytrak.supervisorallocation.taskhelper.SupervisorAllocationTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity passes itself to every task helper it creates and handles the ResultDTOs they
 * return in dataReceived, where the operation code decides which handler runs.
 */
public class SupervisorAllocationActivity extends BaseActivity implements DataReceivedListener {
    /**
     * Request code used when starting both scanner activities; onActivityResult accepts scan
     * results only when this code comes back together with RESULT_OK.
     */
    private static final int SUPER_BARCODE_ACTIVITY = 2;
    private Button mScan_button, mSubmitBtn, mClearBtn;
    private TextView mTitleTv, mCourierUseridTV, mRoute_idTV, mDayDateTextView;
    private LinearLayout mScanBtnLL, mSubmitLL, mClearLL, mRoute_LL, mCourier_route_toplayout;
    private ListView mSupervisorAllocationListView;
    private LoginModel mLoginModel;
    private final String TAG = SupervisorAllocationActivity.class.getSimpleName();
    /**
     * Working list of item numbers. It is rebuilt from the valid rows before scanning and sending,
     * merged with new scan results in onActivityResult, and cleared after rows are loaded, saved
     * or deleted.
     */
    public ArrayList<String> mScannedBarcodeList = new ArrayList<String>();
    private SupervisorAllocationListAdapter supervisorAllocationListAdapter;
    /**
     * Rows shown and submitted. A database retrieval replaces the whole list, new scans append to
     * it, and a server conflict can flag single rows invalid.
     */
    private ArrayList<SupervisorAllocationModel> mAllocationList = new ArrayList<SupervisorAllocationModel>();
    private AutoCompleteTextView mRouteAutoCompleteTV;
    /**
     * Stays null until the route result arrives; saveItemsInDB refuses to store scans while it is
     * null or empty.
     */
    private ArrayList<MasterRoutes> mMasterRoutesList;
    /**
     * Distinct item numbers from the last allocation retrieval, kept in retrieval order and used
     * to rebuild the list view.
     */
    private ArrayList<String> mItemNumbersList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisorallocation);
        // Views are bound before the two loads start because their results write into
        // mRouteAutoCompleteTV and the list view.
        initComponents();
        retrieveRoutes();
        retrieveAllocationsforUser(DBConstants.DB_RETRIEVE_ALLOCATION);
    }

    /**
     * The operation code decides what follows in dataReceived: DB_RETRIEVE_ALLOCATION only
     * refreshes the list, while DB_RETRIEVE_ALLOCATION_SCAN also opens a scanner once the list is
     * refreshed.
     */
    private void retrieveAllocationsforUser(int requestOperationCode) {
        SupervisorAllocationTaskHelper taskHelper = new SupervisorAllocationTaskHelper(this);
        taskHelper.retrieveScannedItems(requestOperationCode);
    }

    /**
     * The result comes back as DB_RETRIVE_MASTER_ROUTES and becomes the suggestion source of the
     * route field.
     */
    private void retrieveRoutes() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retreiveMasterRoutes();
    }

    private void initComponents() {
        // The nav bar is styled before mCourier_route_toplayout is assigned below, so on this
        // first call the route row keeps its layout background; onNetworkChange colours it later.
        updateTopNavBar(isDeviceOnline(this));
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        // Without a stored login the courier id stays empty and mCourier_route_toplayout stays
        // null, which is why updateTopNavBar checks it for null.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mRoute_LL.setVisibility(View.INVISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mScanBtnLL = (LinearLayout) findViewById(R.id.scanBtnLL);
        mScanBtnLL.setOnClickListener(mOnClickListener);
        mScan_button = (Button) findViewById(R.id.scan_button);
        mScan_button.setOnClickListener(mOnClickListener);
        mRouteAutoCompleteTV = (AutoCompleteTextView) findViewById(R.id.routeACTV);
        // Restores the last chosen route so that the scan button can tell whether the route has
        // changed since the stored allocations were loaded.
        mRouteAutoCompleteTV.setText(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("supervisorAllocationRouteid", ""));
        mRouteAutoCompleteTV.setOnItemClickListener(mItemClickListener);
        mSubmitLL = (LinearLayout) findViewById(R.id.SubmitLL);
        mSubmitLL.setOnClickListener(mOnClickListener);
        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        mSubmitBtn.setOnClickListener(mOnClickListener);
        mClearLL = (LinearLayout) findViewById(R.id.clearLL);
        mClearLL.setOnClickListener(mOnClickListener);
        mClearBtn = (Button) findViewById(R.id.clearBtn);
        mClearBtn.setOnClickListener(mOnClickListener);
        mSupervisorAllocationListView = (ListView) findViewById(R.id.supervisorallocation_listview);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a suggestion saves it as the current route and reloads that route's
            // allocations, which keeps the saved route and the shown rows in step.
            EzyTrakSharedPreferences prefs = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
            prefs.putToSharedPreferences("supervisorAllocationRouteid", mRouteAutoCompleteTV.getText().toString().trim());
            hideKeyboard(mRouteAutoCompleteTV);
            retrieveAllocationsforUser(DBConstants.DB_RETRIEVE_ALLOCATION);
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each layout container shares a case with its button, so a tap on either one runs the
            // same action.
            switch (v.getId()) {
                case R.id.scanBtnLL:
                case R.id.scan_button:
                    hideKeyboard(mRouteAutoCompleteTV);
                    if (mRouteAutoCompleteTV.getText().toString() != null &&
                            mRouteAutoCompleteTV.getText().toString().trim().length() > 0) {
                        // Rebuilds the working list from the rows not flagged invalid, but only
                        // when both lists already hold items; for example, rows A, B (invalid) and
                        // C give [A, C].
                        if (null != mAllocationList && mAllocationList.size() > 0 && mScannedBarcodeList != null && mScannedBarcodeList.size() > 0) {
                            mScannedBarcodeList.clear();
                            for (SupervisorAllocationModel allocationModel : mAllocationList) {
                                if (!allocationModel.isItemInvalid())
                                    mScannedBarcodeList.add(allocationModel.getItemNumber());
                            }
                        }
                        // When the typed route equals the saved one, the current rows belong to it
                        // and the scanner opens at once. Otherwise the new route is saved and its
                        // allocations are loaded with DB_RETRIEVE_ALLOCATION_SCAN, whose handler
                        // opens the scanner after the list is refreshed.
                        if (mRouteAutoCompleteTV.getText().toString().trim().equals(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                                .getValue("supervisorAllocationRouteid", ""))) {
                            // The Bluetooth scanner is used when EzyTrakUtils reports Bluetooth
                            // on; otherwise the camera scanner is used and also gets
                            // "intent_multi_scan". Both receive every current item number,
                            // including invalid ones, as "intent_existing_barcode_list".
                            if (EzyTrakUtils.getBluetoothStatus()) {
                                Intent bluetoothIntent = new Intent(SupervisorAllocationActivity.this, BarcodeBluetoothScanner.class);
                                bluetoothIntent.putExtra("is_tracking_no", true);
                                ArrayList<String> barcodeList = getBarcodeList(mAllocationList);
                                bluetoothIntent.putExtra("intent_existing_barcode_list", barcodeList);
                                startActivityForResult(bluetoothIntent, SUPER_BARCODE_ACTIVITY);
                            } else {
                                Intent scanIntent = new Intent(SupervisorAllocationActivity.this, BarcodeScannerActivity.class);
                                ArrayList<String> barcodeList = getBarcodeList(mAllocationList);
                                scanIntent.putExtra("intent_existing_barcode_list", barcodeList);
                                scanIntent.putExtra("intent_multi_scan", true);
                                scanIntent.putExtra("is_tracking_no", true);
                                startActivityForResult(scanIntent, SUPER_BARCODE_ACTIVITY);
                            }
                        } else {
                            EzyTrakSharedPreferences prefs = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
                            prefs.putToSharedPreferences("supervisorAllocationRouteid", mRouteAutoCompleteTV.getText().toString().trim());
                            retrieveAllocationsforUser(DBConstants.DB_RETRIEVE_ALLOCATION_SCAN);
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.route_id_msg));
                    }
                    break;
                case R.id.SubmitLL:
                case R.id.submitBtn: {
                    // Submitting checks, in order, the network, a non-blank route, at least one
                    // row, and that no row is flagged invalid; the first check that fails shows
                    // its own toast.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(getApplicationContext())) {
                        if (!mRouteAutoCompleteTV.getText().toString().trim().equals("")) {
                            if (null != mAllocationList && mAllocationList.size() > 0) {
                                // Rows flagged after a server conflict must be removed through
                                // refreshScannedList before a request can be sent.
                                if (isAllInvalidItemsRemoved(mAllocationList))
                                    sendAllocationRequest();
                                else
                                    showToastMessage(getResources().getString(R.string.plz_take_action_to_proceed));
                            } else {
                                showToastMessage(getResources().getString(R.string.plz_scan_before_procedding));
                            }
                        } else {
                            showToastMessage(getResources().getString(R.string.route_id_msg));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }
                    break;
                }

                case R.id.clearLL:
                case R.id.clearBtn: {
                    hideKeyboard(mRouteAutoCompleteTV);
                    // Confirmation is asked only when there are rows to clear; with none, the
                    // route field is simply blanked.
                    if (mAllocationList != null && mAllocationList.size() > 0) {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message),
                                getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    } else {
                        showToastMessage(getResources().getString(R.string.no_items_to_clear));
                        mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
                    }
                    break;
                }

                // updateTopNavBar attaches this listener to the action bar title, so tapping the
                // title closes the screen.
                case R.id.titleTv:
                    finish();
                    break;
                default:
                    break;
            }

        }

        // Stops at the first row flagged invalid and returns false; an empty list returns true.
        private boolean isAllInvalidItemsRemoved(
                ArrayList<SupervisorAllocationModel> mAllocationList) {
            boolean isInvalidItemRemoved = true;
            for (SupervisorAllocationModel allocationModel : mAllocationList) {
                if (allocationModel.isItemInvalid()) {
                    isInvalidItemRemoved = false;
                    break;
                }
            }
            return isInvalidItemRemoved;
        }
    };

    void sendAllocationRequest() {
        // The network is checked again here. The offline alert is shown with isNetworkAlert true,
        // so dismissing it closes the activity.
        if (!(EzyTrakUtils.isNetworkConnectionAvailable(this))) {
            showAllocationAlertMessage(getResources().getString(R.string.nw_error_title), getResources().getString(R.string.nw_error), getResources().getString(R.string.ok), true);
        } else {
            formateRequestAndSend();
        }
    }

    void formateRequestAndSend() {
        // The login is read again from preferences to supply the courier id and token for the
        // request.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The coordinates fall back to "0" when no location has been stored.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        AllocationRequestModel allocationRequestModel = new AllocationRequestModel();
        allocationRequestModel.setmCountryCode(EzyTrakUtils.getCountryCode());
        allocationRequestModel.setmDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        allocationRequestModel.setmLocation(locationModel);
        // Only valid rows go into the request; for example, rows A and B (invalid) send [A]. When
        // mAllocationList is empty, the working list is sent as it stands.
        if (null != mAllocationList && mAllocationList.size() > 0) {
            mScannedBarcodeList.clear();
            for (SupervisorAllocationModel allocationModel : mAllocationList) {
                if (!allocationModel.isItemInvalid())
                    mScannedBarcodeList.add(allocationModel.getItemNumber());
            }
        }
        allocationRequestModel.setmSupervisorAllocationList(mScannedBarcodeList);
        allocationRequestModel.setmLoginID((mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId()));
        allocationRequestModel.setmTokenID((mLoginModel.getLoginPaylod().getLoginpayloadTokenId()));
        allocationRequestModel.setmRouteID((mRouteAutoCompleteTV.getText().toString().trim()));
        // Only fields carrying the Gson Expose annotation are serialized, and null fields are
        // written as JSON null instead of being left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String allocationrequeststring = gson.toJson(allocationRequestModel);
        // The whole request JSON travels as a single form field named "post" to the ALLOCATE URL,
        // and the reply is handled in dataReceived.
        params.add(new BasicNameValuePair("post", allocationrequeststring));
        SupervisorAllocationTaskHelper supervisorAllocationTaskHelper = new SupervisorAllocationTaskHelper(this);
        supervisorAllocationTaskHelper.selectAllocationRequest(EzyTrakUtils
                .getEzyDesktopUrl(EzyDesktopAPI.ALLOCATE), params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SUPER_BARCODE_ACTIVITY && resultCode == RESULT_OK) {
            // "scan_Success" carries the barcodes returned by the scanner; an empty or missing
            // list changes nothing.
            ArrayList<String> barcodeList = data.getStringArrayListExtra("scan_Success");
            if (null != barcodeList && barcodeList.size() > 0) {
                if (requestCode == SUPER_BARCODE_ACTIVITY && mScannedBarcodeList != null) {
                    for (String barcodeResult : barcodeList) {
                        mScannedBarcodeList.add(barcodeResult);
                    }
                    // A LinkedHashSet drops repeats and keeps the order of first occurrence; for
                    // example, [A, B] merged with a scan of [B, C] becomes [A, B, B, C] and then
                    // [A, B, C].
                    LinkedHashSet<String> nonDuplicateSet = new LinkedHashSet<String>();
                    nonDuplicateSet.addAll(mScannedBarcodeList);
                    mScannedBarcodeList.clear();
                    mScannedBarcodeList.addAll(nonDuplicateSet);
                    EzyTrakLogger.debug(TAG, "Scanned Items :" + mScannedBarcodeList.toString());
                    handleScannedBarcodeItemsUI(mScannedBarcodeList);
                }
            }
        }
    }

    private void handleScannedBarcodeItemsUI(
            ArrayList<String> scannedBarcodeList) {
        // Each merged number gets a model stamped with the current route and time, but only
        // numbers not yet in mAllocationList are added, so rescanned or already loaded items never
        // create duplicate rows.
        for (String itemNumber : scannedBarcodeList) {
            SupervisorAllocationModel supervisorAllocationModel = new SupervisorAllocationModel(mRouteAutoCompleteTV.getText().toString().trim(), itemNumber,
                    new Date(), false);
            if (!isItemAddedToList(mAllocationList, itemNumber)) {
                mAllocationList.add(supervisorAllocationModel);
            }
        }
        //Populate UI
        if (null != supervisorAllocationListAdapter) {
            supervisorAllocationListAdapter = null;
            supervisorAllocationListAdapter = new SupervisorAllocationListAdapter(this, mAllocationList);
            mSupervisorAllocationListView.setAdapter(supervisorAllocationListAdapter);
        } else {
            supervisorAllocationListAdapter = new SupervisorAllocationListAdapter(this, mAllocationList);
            mSupervisorAllocationListView.setAdapter(supervisorAllocationListAdapter);
        }
        // The whole merged list is passed to saveItemsInDB, not only the rows added just now.
        saveItemsInDB(scannedBarcodeList);
    }

    private boolean isItemAddedToList(
            ArrayList<SupervisorAllocationModel> allocationList, String itemNo) {
        boolean isItemAdded = false;
        // Matches by exact item number and stops at the first hit, so the cost grows with the
        // number of rows.
        for (SupervisorAllocationModel supervisorAllocationModel : allocationList) {
            if (supervisorAllocationModel.getItemNumber().equals(itemNo)) {
                isItemAdded = true;
                break;
            }
        }
        return isItemAdded;
    }

    /**
     * Delete list of barcode method
     */
    private void deleteAllocations(boolean isShow) {
        // The count is read before the working list is cleared below; after a send it holds the
        // valid items that were posted, and the number is joined directly to the message text.
        if (isShow)
            showToastMessage(mScannedBarcodeList.size() + getResources().getString(R.string.tracking_number_allocated));
        SupervisorAllocationTaskHelper taskHelper = new SupervisorAllocationTaskHelper(this);
        taskHelper.deleteScannedItems();
        mScannedBarcodeList.clear();
        // Detaching the adapter blanks the view, but mAllocationList itself is cleared by the
        // callers.
        mSupervisorAllocationListView.setAdapter(null);
    }

    private void saveItemsInDB(ArrayList<String> itemsList) {
        SupervisorAllocationTaskHelper taskHelper = new SupervisorAllocationTaskHelper(this);
        // Scans are stored only once master routes have loaded and the list is non-empty;
        // otherwise the rows stay on screen unsaved and a toast reports that no routes are
        // available.
        if (null != mMasterRoutesList && mMasterRoutesList.size() > 0) {
            String routeID = mRouteAutoCompleteTV.getText().toString().trim();
            taskHelper.insertScannedItems(itemsList, routeID);
        } else {
            showToastMessage(getResources().getString(R.string.no_routes));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void dataReceived(ResultDTO dto) {
        // Null results, and results that arrive while the activity is finishing, are ignored, so
        // no dialog or view update targets a closing screen.
        if (null != dto) {
            if (!isFinishing()) {
                Bundle allocationBundle = dto.getBundle();
                switch (dto.getRequestOperationCode()) {
                    case 5002:
                        // This result only empties the working list and leaves the rows and the
                        // view untouched.
                        if (null != mScannedBarcodeList && mScannedBarcodeList.size() > 0) {
                            EzyTrakLogger.debug(TAG, "DBConstants.DB_INSERT_ALLOCATION :" + mScannedBarcodeList.size());
                            mScannedBarcodeList.clear();
                        }
                        break;
                    case DBConstants.DB_RETRIEVE_ALLOCATION_SCAN:
                        if (dto.getBundle() != null) {
                            // The retrieved rows replace mAllocationList entirely.
                            mAllocationList = (ArrayList<SupervisorAllocationModel>) dto.getBundle().getSerializable("result_data");
                            // mItemNumbersList is rebuilt as distinct item numbers in order; for
                            // example, rows X, Y and X give [X, Y]. An empty result leaves it
                            // empty, so the view shows no rows.
                            if (null != mItemNumbersList && mItemNumbersList.size() > 0)
                                mItemNumbersList.clear();
                            if(null != mAllocationList && mAllocationList.size() > 0 ) {
                                for (SupervisorAllocationModel model : mAllocationList) {
                                    if (null!=mItemNumbersList && !mItemNumbersList.contains(model.getItemNumber()))
                                        mItemNumbersList.add(model.getItemNumber());
                                }
                                if(null != mItemNumbersList)
                                    setDataForAllocationList(mItemNumbersList);
                            } else {
                                setDataForAllocationList(mItemNumbersList);
                            }
                            // Once the list is refreshed, the scanner opens exactly as it does
                            // from the scan button, with the freshly loaded numbers as the
                            // existing list.
                            if (EzyTrakUtils.getBluetoothStatus()) {
                                Intent bluetoothIntent = new Intent(this, BarcodeBluetoothScanner.class);
                                bluetoothIntent.putExtra("is_tracking_no", true);
                                ArrayList<String> barcodeList = getBarcodeList(mAllocationList);
                                bluetoothIntent.putExtra("intent_existing_barcode_list", barcodeList);
                                startActivityForResult(bluetoothIntent, SUPER_BARCODE_ACTIVITY);
                            } else {
                                Intent scanIntent = new Intent(this, BarcodeScannerActivity.class);
                                ArrayList<String> barcodeList = getBarcodeList(mAllocationList);
                                scanIntent.putExtra("intent_existing_barcode_list", barcodeList);
                                scanIntent.putExtra("intent_multi_scan", true);
                                scanIntent.putExtra("is_tracking_no", true);
                                startActivityForResult(scanIntent, SUPER_BARCODE_ACTIVITY);
                            }

                        }
                        break;
                    case DBConstants.DB_RETRIEVE_ALLOCATION:
                        if (dto.getBundle() != null) {
                            // Same rebuild as the scan case above, but no scanner is opened
                            // afterwards.
                            mAllocationList = (ArrayList<SupervisorAllocationModel>) dto.getBundle().getSerializable("result_data");
                            if (null != mItemNumbersList && mItemNumbersList.size() > 0)
                                mItemNumbersList.clear();
                            if(null != mAllocationList && mAllocationList.size() > 0 ) {
                                for (SupervisorAllocationModel model : mAllocationList) {
                                    if (null != mItemNumbersList && !mItemNumbersList.contains(model.getItemNumber()))
                                        mItemNumbersList.add(model.getItemNumber());
                                }
                                if(null != mItemNumbersList)
                                    setDataForAllocationList(mItemNumbersList);
                            } else {
                                if(null != mItemNumbersList)
                                    setDataForAllocationList(mItemNumbersList);
                            }
                        }
                        break;
                    case 8000:
                        EzyTrakLogger.debug(TAG, "Inside scan request response ");
                        if (allocationBundle != null) {
                            EzyTrakLogger.debug(TAG, "allocationBundle != null");
                            StatusOfAllocationModel statusOfAllocationModel = (StatusOfAllocationModel) allocationBundle.getSerializable("result_data");
                            // The conflict popup appears only when the status is non-zero and the
                            // payload lists at least one item. A non-zero status with no items
                            // falls through to the switch, and status 0 always counts as success.
                            if (statusOfAllocationModel.getAllocationStatus() != 0 && statusOfAllocationModel.getAllocationPaylod() != null && statusOfAllocationModel.getAllocationPaylod().getMismatchOrConflictItem()!=null && statusOfAllocationModel.getAllocationPaylod().getMismatchOrConflictItem().size() > 0) {
                                showInScanIssuePopup(statusOfAllocationModel);
                            } else {
                                switch (statusOfAllocationModel.getAllocationStatus()) {
                                    case 0:
                                        EzyTrakLogger.debug(TAG, "success status");
                                        // On success the stored scans are deleted with a count
                                        // toast, the rows and route are cleared, and a dialog is
                                        // shown that does not close the screen.
                                        deleteAllocations(true);
                                        mAllocationList.clear();
                                        mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
                                        showAllocationAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.supervisor_allocation_successful),
                                                getResources().getString(R.string.ok), false);
                                        break;
                                    // Each known failure code shows its own message and keeps the
                                    // rows, so the user can retry; any other code shows the
                                    // generic server error.
                                    case ServerResponseCodes.SUPERVISOR_ALLOCATION_DRS_ALREADY_CONFIRMED:
                                        EzyTrakLogger.debug(TAG, "SUPERVISOR_ALLOCATION_DRS_ALREADY_CONFIRMED");
                                        showAllocationAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.supervisor_allocation_failed_drs_already_confirmed),
                                                getResources().getString(R.string.ok), false);
                                        break;
                                    case 4101:
                                        EzyTrakLogger.debug(TAG, "failure status");
                                        showAllocationAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.supervisor_allocation_failed_invalid_item),
                                                getResources().getString(R.string.ok), false);
                                        break;
                                    case ServerResponseCodes.ALLOCATE_DRS_FAILED_GENERAL:
                                        EzyTrakLogger.debug(TAG, "failure status");
                                        showAllocationAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.failed_to_allocate),
                                                getResources().getString(R.string.ok), false);
                                        break;
                                    default:
                                        showAllocationAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.server_error),
                                                getResources().getString(R.string.ok), false);
                                        break;
                                }
                            }
                        }
                        break;
                    case DBConstants.DB_RETRIVE_MASTER_ROUTES:
                        if (dto.getBundle() != null) {
                            // A non-empty route list becomes the source of the field's
                            // suggestions; an empty one shows a toast instead.
                            mMasterRoutesList = (ArrayList<MasterRoutes>) dto.getBundle().getSerializable("result_data");
                            if (null != mMasterRoutesList && mMasterRoutesList.size() > 0)
                                setDataForMasterRoutes();
                            else
                                showToastMessage(getResources().getString(R.string.no_routes));
                        }
                        break;
                }
            }

        }
    }

    private void setDataForAllocationList(ArrayList<String> itemNumbersList) {
        ArrayList<SupervisorAllocationModel> allocationModelsList = new ArrayList<SupervisorAllocationModel>();
        // Rebuilds the working list from the given numbers. The adapter gets its own list of
        // models that carry only the item number, separate from mAllocationList.
        mScannedBarcodeList.clear();
        for (String item : itemNumbersList) {
            mScannedBarcodeList.add(item);
            SupervisorAllocationModel allocationModel = new SupervisorAllocationModel();
            allocationModel.setItemNumber(item);
            allocationModelsList.add(allocationModel);
        }
        mSupervisorAllocationListView.setAdapter(new SupervisorAllocationListAdapter(this, allocationModelsList));
    }

    /**
     * This method is used to set the master route ids as suggestions
     * of the route text view.
     */
    private void setDataForMasterRoutes() {
        // The cast holds because setMasterRoutesDataToTextView always builds an ArrayAdapter of
        // Strings.
        mRouteAutoCompleteTV.setAdapter((ArrayAdapter<String>) setMasterRoutesDataToTextView(mMasterRoutesList));
    }

    /**
     * Get List of Master Routes Data and set to textView.
     *
     * @param mMasterRoutesList
     * @return adapter
     */
    private Adapter setMasterRoutesDataToTextView(ArrayList<MasterRoutes> mMasterRoutesList) {
        // Route ids are collected in the order of the master route list.
        ArrayList<String> masterRoutesId = new ArrayList<String>();
        for (int i = 0; i < mMasterRoutesList.size(); i++) {
            masterRoutesId.add(mMasterRoutesList.get(i).getMasterRoutesRouteID());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        adapter.addAll(masterRoutesId);
        // Suggestions appear once two characters have been typed.
        mRouteAutoCompleteTV.setThreshold(2);
        return adapter;
    }

    /**
     * Method to update action bar online and offline mode
     *
     * @param status
     */
    private void updateTopNavBar(boolean status) {
        // The blue background set here is overridden below according to the network status.
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // Show home and the custom view
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title view gets mOnClickListener, whose titleTv case finishes the activity.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.supervisor_allocation_title));
        mTitleTv.setOnClickListener(mOnClickListener);
        TextView countTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        /** Hide count icon inside topNav **/
        countTv.setVisibility(View.GONE);
        // Online uses the blue bar, the generic selector and a light blue route row; offline uses
        // the off_header drawable, the offline selector and a grey route row.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (null != mCourier_route_toplayout)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourier_route_toplayout)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    public void showAllocationAlertMessage(String titleText, String text, String buttonText, final boolean isNetworkAlert) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alert;
            // The builder and the dialog are both non-cancelable, so only the single button closes
            // the dialog, and it also finishes the activity when isNetworkAlert is true.
            builder.setCancelable(false).setPositiveButton(buttonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (isNetworkAlert) {
                                finish();
                            }
                        }
                    }).setMessage(text).setTitle(titleText);
            alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void processNotification(int requestCode, NotificationPayloadRequestModel jsonObject) {

    }

    private void showToastMessage(String message) {
        // LENGTH_LONG is used for every toast on this screen.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideKeyboard(View v) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showAlertMessage(String titleText, String text,
                                 String Positivebutton, String Negativebutton) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alert;

            // Yes deletes the stored scans without a toast and clears the rows and the route
            // field; No only dismisses. Back and outside taps are disabled, so the user must pick
            // one.
            builder.setCancelable(false)
                    .setPositiveButton(Positivebutton,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    deleteAllocations(false);
                                    mAllocationList.clear();
                                    mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(Negativebutton,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage(text).setTitle(titleText);
            alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void onNetworkChange(boolean networkState) {
        super.onNetworkChange(networkState);
        // Reapplies the online or offline styling whenever connectivity changes.
        updateTopNavBar(networkState);
    }

    /**
     * This method is used to show the In Scan failed Popup
     */
    private void showInScanIssuePopup(final StatusOfAllocationModel statusOfAllocation) {
        final Dialog inScanDialog = new Dialog(this, android.R.style.Theme_Dialog);
        inScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The popup cannot be cancelled or closed by an outside touch, so OK is the only way out,
        // which ensures that the flagging below always runs.
        inScanDialog.setCancelable(false);
        inScanDialog.setCanceledOnTouchOutside(false);
        inScanDialog.setContentView(R.layout.offload_scan_issue_popup);
        TextView dialogTitle = (TextView) inScanDialog.findViewById(R.id.titleTV);
        dialogTitle.setText(getResources().getString(R.string.super_allocation_unsuccess));

        createInScanDynamicUI(statusOfAllocation, inScanDialog);
        Button okBtn = (Button) inScanDialog.findViewById(R.id.popup_OkBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inScanDialog.dismiss();
                // Every conflicting number is compared with every row, and matching rows are
                // flagged invalid, which blocks submission until they are removed. For example,
                // conflicts [B] on rows A, B and C flag only B; a fresh adapter then redraws the
                // list.
                if (statusOfAllocation.getAllocationPaylod().getMismatchOrConflictItem() != null && statusOfAllocation.getAllocationPaylod().getMismatchOrConflictItem().size() > 0) {
                    for (int i = 0; i < statusOfAllocation.getAllocationPaylod().getMismatchOrConflictItem().size(); i++) {
                        for (int j = 0; j < mAllocationList.size(); j++) {
                            if (mAllocationList.get(j).getItemNumber().equals(statusOfAllocation.getAllocationPaylod().getMismatchOrConflictItem().get(i).getMismatchOrConflictItemItemNumber())) {
                                mAllocationList.get(j).setItemInvalid(true);
                            }
                        }
                    }
                    mSupervisorAllocationListView.setAdapter(new SupervisorAllocationListAdapter(SupervisorAllocationActivity.this, mAllocationList));
                }
            }
        });
        inScanDialog.show();
    }

    /**
     * This method is used to create the Dynamic UI for Unsuccessful In-Scan
     *
     * @param inScanDialog
     */
    private void createInScanDynamicUI(
            StatusOfAllocationModel statusOfAllocationModel, Dialog inScanDialog) {
        ArrayList<MismatchOrConflictItem> conflictItemsArr = statusOfAllocationModel.getAllocationPaylod().getMismatchOrConflictItem();
        LinearLayout offloadIssueDynamicLL = (LinearLayout) inScanDialog.findViewById(R.id.dynamicRowLL);
        // Clear the existing UI
        offloadIssueDynamicLL.removeAllViews();
        int index = 0;
        for (MismatchOrConflictItem item : conflictItemsArr) {
            View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
            TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
            itemNo.setText(item.getMismatchOrConflictItemItemNumber());
            TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
            // The reason text comes from EzyTrakUtils.getErrorMessage for the item's reason code,
            // and each row gets its position (0 to n-1) as its view id.
            issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
            itemView.setId(index);
            offloadIssueDynamicLL.addView(itemView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            index++;
        }
    }

    /**
     * Removes the given item from the scanned list and refreshes the listview
     *
     * @param trackingNo
     */
    public void refreshScannedList(String trackingNo) {
        if(null != mAllocationList && mAllocationList.size() > 0) {
            for (int i = 0; i < mAllocationList.size(); i++) {
                // Removes every row with this number; the i-- after a removal re-checks the index
                // that now holds the next row. For example, removing A from [A, A, B] removes at
                // index 0 twice and leaves [B].
                if (mAllocationList.get(i).getItemNumber().equals(trackingNo)) {
                    mAllocationList.remove(i--);
                }
            }
        }
        // The view is redrawn only when supervisorAllocationListAdapter has been set, which
        // happens in handleScannedBarcodeItemsUI.
        if (null != supervisorAllocationListAdapter) {
            supervisorAllocationListAdapter = null;
            supervisorAllocationListAdapter = new SupervisorAllocationListAdapter(this, mAllocationList);
            mSupervisorAllocationListView
                    .setAdapter(supervisorAllocationListAdapter);
            supervisorAllocationListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creating a list of barcode
     *
     * @param mAllocationList
     * @return
     */
    public ArrayList<String> getBarcodeList(ArrayList<SupervisorAllocationModel> mAllocationList) {
        ArrayList<String> barcodesList = new ArrayList<String>();
        // Returns the item numbers of every row in order, invalid ones included; an empty list
        // gives an empty result.
        for (SupervisorAllocationModel allocationModel : mAllocationList) {
            barcodesList.add(allocationModel.getItemNumber());
        }
        return barcodesList;
    }
}
