/*
 * Lets the user change one bag of an existing dispatch. It loads the bag's number, seal and item
 * numbers from the launching intent, collects more item numbers from a scanner-fed text field, a
 * manual-entry dialog or a camera scan screen, and sends the rebuilt bag to the server. Every
 * accepted item goes through updateScannedItemsOnUI, which appends it to mScannedItemsList and to
 * the helper's mExistingBarcodeList (the list that rejects repeats), then refreshes the list and
 * the totals. Saving is confirmed in showAlertMessage, built in saveBagDetailsOnServer and
 * answered in dataReceived. On success addSavedBagToParentModel swaps the rebuilt bag into the
 * dispatch's bag list; server conflicts instead mark the affected items invalid.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.adapter.BagToPOModifyBagDetailsAdapter;
import com.garverio.ezytrak.bagtopostoffice.barcode.BagToPOBarcodeScanActivity;
import com.garverio.ezytrak.bagtopostoffice.barcodehelper.BagToPODetailsBarcodeHelper;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.BagToPOItemModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.SaveBagToPOResponseModel;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.SaveRMBagToPORequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BagToPOModifyBagDetailsActivity extends BaseActivity implements
        DataReceivedListener, NetworkStateChangeListener, View.OnClickListener {

    /**
     * Log tag, and also the key under which onCreate registers this activity with addRef and
     * onDestroy removes it with removeRef.
     */
    private final String TAG = BagToPOModifyBagDetailsActivity.class
            .getSimpleName();

    /**
     * Request code for the camera scan screen; onActivityResult only reads results that carry this
     * code.
     */
    private static final int BAG_TO_PO_SCAN_ACTIVITY = 102;

    /**
     * Holds the scanned items as rows, with the bag header layout (bag number, seal number,
     * tracking entry and totals) added above them as a header view.
     */
    private ListView mBagToPoModifyTrackingNoLV;
    private LinearLayout mBagToPoModifyDetailsButtonLL;
    private TextView mTitleTv, mCourierUseridTV, mRoute_idTV, mDayDateTextView, mTotalBagsCountTv,
            mTotalItemsCountTv;
    private Button mBagToPoModifyCancelBtn, mBagToPoModifySaveBtn,
            mTrackingNoScanBtn;
    private ImageView mTrackingNoManualBtn;
    private LoginModel mLoginModel;
    private SaveBagToPOResponseModel mSaveBagToPOResponseModel;
    private EditText mBagNumberET, mSealNumberET, mTrackingNoEt;
    private LinearLayout mRoute_LL;
    private LinearLayout  mCourier_route_toplayout;
    /**
     * mPostOfficeCode comes from the intent's "NEXT_LOCATION" extra and is sent with the save
     * request and passed on to the submit screen. mNextLocation comes from the dispatch model and
     * is written back into it and into shared preferences.
     */
    private String mPostOfficeCode,mNextLocation,mDispatchNumber;
    /**
     * Items of the bag being edited, in the order added. It starts with the bag's existing items
     * and grows as new ones are accepted. Its contents become the saved item list and drive both
     * the cancel and save checks in onClick.
     */
    private ArrayList<BagToPOItemModel> mScannedItemsList = new ArrayList<BagToPOItemModel>();
    private BagToPOModifyBagDetailsAdapter mBagToPOModifyBagDetailsAdapter;
    /**
     * Owns mExistingBarcodeList and the isAlertShown flag, which this activity reads and writes
     * directly. Every barcode added to mScannedItemsList is also added here, so
     * isItemAlreadyScanned can reject repeats.
     */
    private BagToPODetailsBarcodeHelper mBagToPODetailsBarcodeHelper = new BagToPODetailsBarcodeHelper(
            BagToPOModifyBagDetailsActivity.this);
    
    /**
     * The bag rebuilt from the form at save time. addSavedBagToParentModel puts it into the
     * dispatch list, so saveBagDetailsOnServer must have set it before a success response is
     * handled.
     */
    private BagToPOBagDetailsModel mBagToPOBagDetailsModel;
    /**
     * The bag entry from the dispatch that is being modified. It is the bag excluded from the item
     * total and the entry that gets replaced after a successful save.
     */
    private BagToPOBagDetailsModel mDispatchBagDetailsModel;
    /**
     * All bags of the dispatch, taken from the received update model. Its size is the bag total,
     * and its entries other than the edited bag add to the item total.
     */
    private ArrayList<BagToPOBagDetailsModel> mBagToPOBagDetailsModelArrayList = new ArrayList<BagToPOBagDetailsModel>();
    /**
     * The whole dispatch being edited. It starts empty and is replaced by the
     * "Dispatch_Details_Data" extra, then handed to the submit screen after a save.
     */
    private UpdateRMBagDetailsRequestModel mUpdateRMBagDetailsRequestModel = new UpdateRMBagDetailsRequestModel();
    /**
     * Staging list for barcodes returned by the scan screen. updateScannedItemsOnUI clears it
     * after use, so it never carries entries from one scan session into the next.
     */
    private ArrayList<BagAckBarcode> mScannedBarcodeList = new ArrayList<BagAckBarcode>();

    /**
     * Sets up the views and state from the intent, then registers this activity under TAG so
     * onDestroy can remove the same entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bagtopo_modify_bag_details);
        initComponents();
        addRef(TAG, this);
    }

    /**
     * Binds the views and reads the logged-in user from shared preferences. It fills the form from
     * the intent's dispatch data and installs the text watcher that turns scanner input into
     * items. The header must be attached before the adapter is set, and updateScannedItemsOnUI
     * needs the count views bound before it runs.
     */
    private void initComponents() {

        // Colours the action bar for the current network state. At this point
        // mCourier_route_toplayout has not been assigned yet, so the null-guarded tint of that
        // layout inside updateTopNavBar does nothing on this first call.
        boolean nwStatus = isDeviceOnline(this);
        updateTopNavBar(nwStatus);
        EzyTrakSharedPreferences sharedPreference = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this);
        mLoginModel = sharedPreference.getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        // Without a saved login model the courier id stays blank and mCourier_route_toplayout
        // stays null. The null checks in updateTopNavBar depend on that.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourier_route_toplayout= (LinearLayout)mRoute_LL.getParent();
        }
        // INVISIBLE rather than GONE keeps the route block's space in the layout while hiding it.
        mRoute_LL.setVisibility(LinearLayout.INVISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mBagToPoModifyTrackingNoLV = (ListView) findViewById(R.id.bag_to_po_modify_tracking_noLV);
        mBagToPoModifyDetailsButtonLL = (LinearLayout) findViewById(R.id.bag_to_po_modify_details_buttonLL);
        mBagToPoModifyCancelBtn = (Button) findViewById(R.id.bag_to_po_modify_cancel_Btn);
        mBagToPoModifyCancelBtn.setOnClickListener(this);
        mBagToPoModifySaveBtn = (Button) findViewById(R.id.bag_to_po_modify_save_Btn);
        mBagToPoModifySaveBtn.setOnClickListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header row is inflated with no parent because it is attached to the ListView as a
        // header view, not to the activity layout.
        LinearLayout bagToPoModifyLL = (LinearLayout) layoutInflater.inflate(
                R.layout.bag_details_row_bag_to_po, null, false);
        mBagNumberET = (EditText) bagToPoModifyLL.findViewById(R.id.bag_numberET);
        mSealNumberET = (EditText) bagToPoModifyLL.findViewById(R.id.seal_numberET);
        mTrackingNoEt = (EditText) bagToPoModifyLL.findViewById(R.id.trackingNoEt);
        mTrackingNoScanBtn = (Button) bagToPoModifyLL
                .findViewById(R.id.trackingNoScanBtn);
        mTrackingNoScanBtn.setOnClickListener(this);
        mTrackingNoManualBtn = (ImageView) bagToPoModifyLL
                .findViewById(R.id.trackingNoManualBtn);
        mTrackingNoManualBtn.setOnClickListener(this);
        mTotalBagsCountTv = (TextView) bagToPoModifyLL
                .findViewById(R.id.total_bags_countTv);
        mTotalItemsCountTv = (TextView) bagToPoModifyLL
                .findViewById(R.id.total_items_countTv);
        // Header views are added before setAdapter, which older ListView versions require; adding
        // them afterwards can throw there.
        mBagToPoModifyTrackingNoLV.addHeaderView(bagToPoModifyLL);
        mBagToPOModifyBagDetailsAdapter = new BagToPOModifyBagDetailsAdapter(
                this, mScannedItemsList,
                mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
        mBagToPoModifyTrackingNoLV
                .setAdapter(mBagToPOModifyBagDetailsAdapter);
        if (getIntent() != null) {
            Intent receivedIntent = getIntent();
            // Without the dispatch extra the form stays empty, and the lists and totals start at
            // zero.
            if (receivedIntent.getSerializableExtra("Dispatch_Details_Data") != null) {
                // Index of the edited bag within the dispatch's bag list; it defaults to 0 when
                // the extra is missing. For example, an index of 2 selects the third bag, whose
                // number, seal and items then fill the form.
                int mBagIndex = receivedIntent.getIntExtra(
                        "BAG_DETAILS_DATA", 0);
                mUpdateRMBagDetailsRequestModel = (UpdateRMBagDetailsRequestModel) receivedIntent.getSerializableExtra("Dispatch_Details_Data");
                mDispatchBagDetailsModel = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(mBagIndex);

                mNextLocation = mUpdateRMBagDetailsRequestModel.getNextLocation();
                mDispatchNumber = mUpdateRMBagDetailsRequestModel.getDispatchNumber();
                mBagToPOBagDetailsModelArrayList = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList();

                mBagNumberET
                        .setText(mDispatchBagDetailsModel.getBagNumber());

                mSealNumberET.setText(mDispatchBagDetailsModel
                        .getSealNumber());
                mPostOfficeCode = receivedIntent.getStringExtra("NEXT_LOCATION");
                // Existing items are turned into BagAckBarcode entries so they go through the same
                // path as new scans. That also puts them into mExistingBarcodeList, so scanning
                // one of them again is reported as a repeat.
                if (mDispatchBagDetailsModel.getItemNumberList() != null
                        && mDispatchBagDetailsModel.getItemNumberList().size() > 0) {
                    ArrayList<BagAckBarcode> receivedItemNumberList = new ArrayList<BagAckBarcode>();
                    for (String itemNumber : mDispatchBagDetailsModel.getItemNumberList()) {
                        BagAckBarcode barcodeResult = new BagAckBarcode();
                        barcodeResult.bagBarcode = itemNumber;
                        Date dateF = new Date();
                        // Each pre-loaded item is stamped with the time the screen opened, not its
                        // original scan time, and that is the scan time the row shows.
                        barcodeResult.scannedTimeStamp = dateF.getTime();
                        receivedItemNumberList.add(barcodeResult);
                    }
                    updateScannedItemsOnUI(receivedItemNumberList);
                }
            }
        }

        // Chooses between the editable text field with the manual button and the disabled field
        // with the camera scan button, based on the current Bluetooth status.
        updateDeviceScanLayout();

        // Closes the soft keyboard the tracking field might open, because that field mainly
        // receives scanner input.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTrackingNoEt.getWindowToken(), 0);
        mTrackingNoEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Input is handled once the text ends in a newline or more than one character
                // arrives in a single change, as when a scanner types or pastes a whole code at
                // once. Typing one ordinary character at a time does nothing until a newline
                // arrives.
                if ((s.length() > 0 && s.subSequence(s.length() - 1, s.length())
                        .toString().equalsIgnoreCase("\n")) || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + s.toString()
                            + " : Count : " + count);
                    /* Get Data from Text Field Here */
                    if (mTrackingNoEt.getText().toString() != null
                            && mTrackingNoEt.getText().toString().trim()
                                    .length() > 0
                            && !mBagToPODetailsBarcodeHelper.isAlertShown) {
                        // Validity is decided by EzyTrakUtils.isValidBarcode on the trimmed text,
                        // so a trailing newline from the scanner does not affect the check.
                        if (EzyTrakUtils.isValidBarcode(mTrackingNoEt
                                .getText().toString().trim())) {
                            Log.d(TAG,
                                    "Item Number Scanned :"
                                            + mTrackingNoEt.getText()
                                            .toString().trim());
                            BagAckBarcode barcodeResult = new BagAckBarcode();
                            barcodeResult.bagBarcode = mTrackingNoEt.getText()
                                    .toString().trim();
                            Date dateF = new Date();
                            barcodeResult.scannedTimeStamp = dateF.getTime();
                            // Duplicates are checked against mExistingBarcodeList, which holds
                            // both the bag's original items and those added on this screen.
                            if (mBagToPODetailsBarcodeHelper
                                    .isItemAlreadyScanned(mTrackingNoEt
                                            .getText().toString().trim())) {

                                // Setting the flag before the alert blocks any further scanner
                                // input while the repeat message is on screen.
                                mBagToPODetailsBarcodeHelper.isAlertShown = true;
                                EzyTrakLogger.debug(TAG,
                                        "onTextChanged barcode already scanned");
                                mBagToPODetailsBarcodeHelper
                                        .showBasicAlertMessage(getResources()
                                                .getString(R.string.empty),
                                                getResources()
                                                        .getString(
                                                                R.string.barcode_repeat),
                                                getResources().getString(R.string.ok));
                                // Clearing the field calls onTextChanged again, but with empty
                                // text and a count of 0, so the condition above is false and the
                                // call does nothing.
                                mTrackingNoEt.setText(getResources()
                                        .getString(R.string.empty));
                            } else {
                                // A one-item list is used because updateScannedItemsOnUI takes a
                                // list and clears it afterwards.
                                ArrayList<BagAckBarcode> itemArrayList = new ArrayList<BagAckBarcode>();
                                itemArrayList.add(barcodeResult);
                                updateScannedItemsOnUI(itemArrayList);
                                mTrackingNoEt.setText(getResources().getString(
                                        R.string.empty));
                            }
                        } else {
                            // Invalid codes also raise the alert flag and vibrate the device, then
                            // the field is cleared for the next scan.
                            mBagToPODetailsBarcodeHelper.isAlertShown = true;
                            mBagToPODetailsBarcodeHelper.showBasicAlertMessage(
                                            getResources()
                                                    .getString(R.string.empty),
                                            getResources()
                                                    .getString(R.string.invalid_barcode),
                                            getResources().getString(R.string.ok_btn_txt));
                            EzyTrakUtils
                                    .vibrateAlert(EzyTrakApplication.getContext());
                            EzyTrakLogger.debug(TAG, "Invalid Barcode");
                            mTrackingNoEt.setText(getResources().getString(
                                    R.string.empty));
                        }
                    } else {
                        mTrackingNoEt.setText(getResources().getString(
                                R.string.empty));
                    }
                    // Focus goes back to the field so the next scanner input lands in it.
                    mTrackingNoEt.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * When EzyTrakUtils.getBluetoothStatus() is true, input is expected to arrive as typed text,
     * so the field is enabled and the manual-entry button shown. Otherwise the field is disabled
     * and the camera scan button is offered. processBluetoothConnectivity calls this again
     * whenever connectivity changes.
     */
    private void updateDeviceScanLayout() {
        if (EzyTrakUtils.getBluetoothStatus()) {
            // Show Manual
            mTrackingNoEt.setEnabled(true);
            mTrackingNoScanBtn.setVisibility(View.GONE);
            mTrackingNoManualBtn.setVisibility(View.VISIBLE);
        } else {
            // Show Scan
            mTrackingNoEt.setEnabled(false);
            mTrackingNoScanBtn.setVisibility(View.VISIBLE);
            mTrackingNoManualBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shared sink for every input path (pre-load, text field, manual dialog, scan screen). Each
     * barcode becomes a row model with a formatted scan time and is recorded in both the row list
     * and the helper's duplicate list. The passed list is then cleared, duplicate rows are
     * removed, the adapter is set again to redraw, and both totals are recomputed.
     */
    private void updateScannedItemsOnUI(ArrayList<BagAckBarcode> scannedBarcodeList) {
        for (BagAckBarcode barcodeResult : scannedBarcodeList) {
            BagToPOItemModel bagToPOItemModel = new BagToPOItemModel();
            bagToPOItemModel.setItemNumber(barcodeResult.bagBarcode);
            bagToPOItemModel.setScanDateTime(EzyTrakUtils.convertTimeStampToDate(barcodeResult.scannedTimeStamp));
            mScannedItemsList.add(bagToPOItemModel);
            mBagToPODetailsBarcodeHelper.mExistingBarcodeList.add(barcodeResult.bagBarcode);
        }
        // Clearing the caller's list matters for onActivityResult, which passes the
        // mScannedBarcodeList field; otherwise the next scan session would add those barcodes
        // again.
        scannedBarcodeList.clear();
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            // Removes rows that are equal under BagToPOItemModel's equality while keeping
            // first-seen order. The same list object is cleared and refilled rather than replaced,
            // so anything holding this reference sees the result.
            Set<BagToPOItemModel> bagToPODetailsSet = new LinkedHashSet<BagToPOItemModel>();
            bagToPODetailsSet.addAll(mScannedItemsList);
            mScannedItemsList.clear();
            mScannedItemsList.addAll(bagToPODetailsSet);
            EzyTrakLogger.debug(TAG, "handleScannedBarcodeItemsUI :"
                    + mScannedItemsList.size());
        }

        // Setting the same adapter again makes the ListView rebuild its rows from the updated
        // list.
        mBagToPoModifyTrackingNoLV.setAdapter(mBagToPOModifyBagDetailsAdapter);

        mTotalItemsCountTv.setText(""+ getTotalItemCount());
        mTotalBagsCountTv.setText("" + getTotalBagsCount());
    }

    /**
     * Item total for the whole dispatch: the item counts of every other bag plus the rows shown
     * here. The edited bag's original count is skipped because its items are already among the
     * rows. Example: bags A with 3 items and B with 5, editing B with 6 rows, gives 3 + 6 = 9.
     * With no bag list, the total is just the row count.
     */
    public int getTotalItemCount() {
        int totalItemCount = 0;
        if (mBagToPOBagDetailsModelArrayList != null
                && mBagToPOBagDetailsModelArrayList.size() > 0) {
            for (BagToPOBagDetailsModel bagToPOBagDetailsModel : mBagToPOBagDetailsModelArrayList) {
                // Bags are matched by bag number, so any other bag carrying the same number is
                // also left out of the sum.
                if (!bagToPOBagDetailsModel.getBagNumber().equals(
                        mDispatchBagDetailsModel.getBagNumber())) {
                    if (bagToPOBagDetailsModel.getItemNumberList() != null
                            && bagToPOBagDetailsModel.getItemNumberList().size() > 0) {
                        totalItemCount = totalItemCount
                                + bagToPOBagDetailsModel.getItemNumberList().size();
                    }
                }
            }
            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                totalItemCount = totalItemCount + mScannedItemsList.size();
            }
        } else {
            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                totalItemCount = totalItemCount + mScannedItemsList.size();
            }
        }
        return totalItemCount;
    }

    /**
     * Bag total is the number of bags in the dispatch, or 0 when the model or its list is missing
     * or empty. Editing a bag replaces an entry rather than adding one, so this value does not
     * change on this screen.
     */
    public int getTotalBagsCount() {
        int totalBagsCount = 0;
        if (mUpdateRMBagDetailsRequestModel != null
                && mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList() != null
                && mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size() > 0) {
            totalBagsCount = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size();

        }

        return totalBagsCount;
    }

    /**
     * Applies the title layout and chooses colours by network state: the blue bar and the light
     * blue strip when online, the offline header and grey strip when offline. The title view also
     * acts as a back button through onClick.
     */
    private void updateTopNavBar(boolean nwStatus) {

        EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
        mTitleTv.setOnClickListener(this);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourier_route_toplayout != null){
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourier_route_toplayout != null){
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }

    }

    @Override
    public void processNotification(int requestID,
            NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Handles server results for this screen; only the request operation code checked below is
     * handled. A finishing activity returns early so no dialog is shown on a window that is going
     * away.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        if (dto != null) {
            if (isFinishing()) {
				return;
			}
            if (dto.getRequestOperationCode() == 11203) {
                Bundle bundle = dto.getBundle();
                if (bundle != null) {
                    // The save response is read from the bundle's "result_data" entry; a missing
                    // or non-matching entry gives null, and then nothing is shown.
                    mSaveBagToPOResponseModel = (SaveBagToPOResponseModel) bundle
                            .getSerializable("result_data");
                    if (mSaveBagToPOResponseModel != null) {
                        switch (mSaveBagToPOResponseModel.getStatus()) {
                        // Status 0 leads to the success path: the rebuilt bag is put into the
                        // dispatch and the next-step dialog is offered.
                        case 0:
                            EzyTrakLogger.debug(TAG, "Bag Saved Successfully");
                            if (mUpdateRMBagDetailsRequestModel != null) {
                                addSavedBagToParentModel();
                            }
                            break;
                        case ServerResponseCodes.BAG_TO_PO_DUPLICATE_BAGS:
                        case ServerResponseCodes.BAG_TO_PO_DUPLICATE_ITEMS:
                        case ServerResponseCodes.BAG_TO_PO_DISPATCH_ALREADY_CONFIRMED:
                        case ServerResponseCodes.BAG_TO_PO_BAG_ALREADY_CONFIRMED:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_STATUS_BAGGING:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_BAG_LOCATION:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_BAGGING:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_STATUS_BAGGING:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_LOCATION:
                        case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_TO_DISPATCH:
                        case ServerResponseCodes.BAG_TO_PO_ITEM_ALREADY_IN_BAG:
                            // For the listed rejection codes, per-item conflicts get the detailed
                            // popup that also flags those rows. Without item details, the status
                            // is turned into a message through EzyTrakUtils.getErrorMessage.
                            if (mSaveBagToPOResponseModel.getMismatchOrConflictItemArrayList() != null
                                    && mSaveBagToPOResponseModel.getMismatchOrConflictItemArrayList().size() > 0) {
                                showSaveBagItemIssuePopup(mSaveBagToPOResponseModel);
                            } else {
                                showAlertMessage(
                                        getResources().getString(
                                                R.string.save_bag_unsuccessful),
                                        EzyTrakUtils
                                                .getErrorMessage(mSaveBagToPOResponseModel
                                                        .getStatus()),
                                        getResources().getString(
                                                R.string.ok_btn_txt));
                            }
                            break;
                        // Any other status shows a generic save-failed alert and leaves the rows
                        // unchanged, so the user can retry.
                        default:
                            showAlertMessage(
                                    getResources().getString(R.string.empty),
                                    getResources().getString(
                                            R.string.save_bag_failed),
                                    getResources().getString(
                                            R.string.ok_btn_txt));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to Bluetooth changes by switching between the text-entry and camera-scan controls.
     */
    @Override
    public void processBluetoothConnectivity(boolean isBluetoothConnected) {
        updateDeviceScanLayout();
    }

    @Override
    public void onClick(View v) {
        // Cancel and save both need at least one row; otherwise a toast explains why nothing
        // happened. Both go through showAlertMessage, where the last argument picks the action:
        // false clears the rows, true starts the save.
        switch (v.getId()) {
        case R.id.bag_to_po_modify_cancel_Btn:
            // The keyboard is hidden before the cancel confirmation so it does not cover the
            // dialog.
            hideKeyboard();
            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                showAlertMessage(getResources().getString(R.string.empty),
                        getResources().getString(
                                R.string.cancel_confirm_message),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no), false);
            } else {
                showToastMessage(getResources().getString(
                        R.string.no_items_to_clear));
            }
            break;

        case R.id.bag_to_po_modify_save_Btn:
            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                showAlertMessage(getResources().getString(R.string.empty),
                        getResources().getString(
                                R.string.do_you_want_to_save_bag),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no), true);
            } else {
                showToastMessage(getResources().getString(
                        R.string.save_bag_without_scan_items));
            }
            break;

        // Tapping the title asks the same back confirmation as the back key.
        case R.id.title:
            showBackAlertMessage(getResources()
                    .getString(R.string.empty), getResources()
                    .getString(R.string.back_confirm_message), getResources()
                    .getString(R.string.yes), getResources().getString(
                    R.string.no));
            break;

        case R.id.trackingNoManualBtn:
            openManualEntryAlert();
            break;

        case R.id.trackingNoScanBtn:
            // The scan screen receives the current barcode list under
            // "intent_existing_barcode_list", and onActivityResult collects what it returns.
            Intent scanIntent = new Intent(this,
                    BagToPOBarcodeScanActivity.class);
            scanIntent.putStringArrayListExtra(
                    "intent_existing_barcode_list",
                    mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
            startActivityForResult(scanIntent, BAG_TO_PO_SCAN_ACTIVITY);
            break;

        default:
            break;
        }
    }

    /**
     * Manual entry dialog with the same validation, duplicate check and add-or-alert steps as the
     * text watcher. Input is forced to capital letters. The helper's alert flag is raised while
     * the dialog is open so the scanner field ignores input meanwhile.
     */
    private void openManualEntryAlert() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                // The flag is lowered before the check below, so the dialog's own
                                // alert state does not block its input; a later repeat or
                                // invalid-code alert raises it again.
                                mBagToPODetailsBarcodeHelper.isAlertShown = false;
                                if (userInput.getText().toString() != null
                                        && userInput.getText().toString()
                                                .trim().length() > 0
                                        && !mBagToPODetailsBarcodeHelper.isAlertShown) {
                                    if (EzyTrakUtils.isValidBarcode(userInput
                                            .getText().toString().trim())) {
                                        Log.d(TAG,
                                                "Item Number Scanned :"
                                                        + userInput.getText()
                                                                .toString()
                                                                .trim());
                                        BagAckBarcode barcodeResult = new BagAckBarcode();
                                        barcodeResult.bagBarcode = userInput
                                                .getText().toString().trim();
                                        Date dateF = new Date();
                                        barcodeResult.scannedTimeStamp = dateF
                                                .getTime();
                                        if (mBagToPODetailsBarcodeHelper
                                                .isItemAlreadyScanned(userInput
                                                        .getText().toString()
                                                        .trim())) {
                                            mBagToPODetailsBarcodeHelper.isAlertShown = true;
                                            EzyTrakLogger
                                                    .debug(TAG,
                                                            "onTextChanged barcode already scanned");
                                            mBagToPODetailsBarcodeHelper
                                                    .showBasicAlertMessage(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.empty),
                                                            getResources()
                                                                    .getString(
                                                                            R.string.barcode_repeat),
                                                            getResources()
                                                                    .getString(
                                                                            R.string.ok));
                                            userInput
                                                    .setText(getResources()
                                                            .getString(
                                                                    R.string.empty));
                                        } else {
                                            ArrayList<BagAckBarcode> itemArrayList = new ArrayList<BagAckBarcode>();
                                            itemArrayList.add(barcodeResult);
                                            updateScannedItemsOnUI(itemArrayList);
                                            userInput
                                                    .setText(getResources()
                                                            .getString(
                                                                    R.string.empty));
                                        }
                                    } else {
                                        mBagToPODetailsBarcodeHelper.isAlertShown = true;
                                        mBagToPODetailsBarcodeHelper.showBasicAlertMessage(
                                                        getResources()
                                                                .getString(
                                                                        R.string.empty),
                                                        getResources()
                                                                .getString(
                                                                        R.string.invalid_barcode),
                                                        getResources()
                                                                .getString(
                                                                        R.string.ok_btn_txt));
                                        EzyTrakUtils
                                                .vibrateAlert(EzyTrakApplication
                                                        .getContext());
                                        EzyTrakLogger.debug(TAG,
                                                "Invalid Barcode");
                                        userInput.setText(getResources()
                                                .getString(R.string.empty));
                                    }
                                } else {
                                    // Blank input only clears the field; no alert is shown and the
                                    // flag stays lowered.
                                    userInput.setText(getResources().getString(
                                            R.string.empty));
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling also lowers the flag, so scanner input is accepted
                                // again after the dialog closes.
                                mBagToPODetailsBarcodeHelper.isAlertShown = false;
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Asks for the soft keyboard to be shown with the dialog, since entry here is typed by
        // hand.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBagToPODetailsBarcodeHelper.isAlertShown = true;
		// show it
        alertDialog.show();
    }

    /**
     * Yes/no confirmation shared by cancel and save; isSaveBag picks the positive action. Does
     * nothing once the activity is finishing, so no dialog is attached to a closing window.
     */
    public void showAlertMessage(String title, String message,
            String buttonPositive, String buttonNegative,
            final boolean isSaveBag) {
		if (isFinishing()) {
			return;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert;

        builder.setCancelable(false).setPositiveButton(buttonPositive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen action runs before the dismiss. The save only sends the
                        // request; its result arrives later in dataReceived.
                        if (!isSaveBag) {
                            resetAllData();
                        } else {
                            saveBagDetailsOnServer();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setCancelable(false).setNegativeButton(buttonNegative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setMessage(message).setTitle(title);
        alert = builder.create();

        alert.setCancelable(false);
        // Consumes Enter and left Shift so those keys, as sent by a hardware keyboard or a
        // keyboard-style scanner, cannot press the focused dialog button.
        alert.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        || (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                    return true;
                }
                return false;
            }
        });
        alert.show();
    }

    /**
     * Clears the rows and the duplicate list together, so barcodes removed here can be scanned
     * again. The item total then drops to the other bags' items, while the bag total stays the
     * same.
     */
    private void resetAllData() {
        mScannedItemsList.clear();
        mBagToPODetailsBarcodeHelper.mExistingBarcodeList.clear();
        mTotalItemsCountTv.setText(""+ getTotalItemCount());
        mTotalBagsCountTv.setText(""+ getTotalBagsCount());
        mBagToPOModifyBagDetailsAdapter.notifyDataSetChanged();
    }

    private void showToastMessage(String message) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    /**
     * Builds the save request from the form and rows. Location uses stored coordinates with "0" as
     * default, and the token and courier id come from the login model. The bag model is rebuilt
     * from the current bag and seal text and the rows in order, then kept in
     * mBagToPOBagDetailsModel for addSavedBagToParentModel.
     */
    private void saveBagDetailsOnServer() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        EzyTrakSharedPreferences sharedPreference = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this);
        String latitude = sharedPreference.getValue(
                "Location_Latitude", "0");
        String longitude = sharedPreference.getValue(
                "Location_Longitude", "0");

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);

        SaveRMBagToPORequestModel saveRMBagToPORequestModel = new SaveRMBagToPORequestModel();
        saveRMBagToPORequestModel.setTokenId(mLoginModel.getLoginPaylod()
                .getLoginpayloadTokenId());
        saveRMBagToPORequestModel.setLoginId(mLoginModel.getLoginPaylod()
                .getLoginPayloadUser().getLoginPayloadUserCourierId());
        saveRMBagToPORequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        saveRMBagToPORequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

        saveRMBagToPORequestModel.setDeviceType("M");
        saveRMBagToPORequestModel.setLocationModel(locationModel);
        ArrayList<String> itemList = new ArrayList<String>();
        for (BagToPOItemModel bagToPOItemModel : mScannedItemsList) {
            itemList.add(bagToPOItemModel.getItemNumber());
        }
        // A new model is built instead of editing mDispatchBagDetailsModel, so the original entry
        // can still be found in the dispatch list when the success response comes back.
        mBagToPOBagDetailsModel = new BagToPOBagDetailsModel();
        mBagToPOBagDetailsModel.setBagNumber(mBagNumberET.getText().toString());
        mBagToPOBagDetailsModel.setSealNumber(mSealNumberET.getText()
                .toString());
        mBagToPOBagDetailsModel.setItemNumberList(itemList);
        mBagToPOBagDetailsModel.setStatusDateTime(EzyTrakUtils.getDateTimeInUtc());
        saveRMBagToPORequestModel
                .setBagToPOBagDetailsModel(mBagToPOBagDetailsModel);
        saveRMBagToPORequestModel.setDispatchNumber(mDispatchNumber);
        saveRMBagToPORequestModel.setNextLocation(mPostOfficeCode);
        // Only @Expose fields are serialized, and null fields are written as JSON null instead of
        // being left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        String saveRMBagToPORequestModelRequestString = gson
                .toJson(saveRMBagToPORequestModel);
        // The JSON body travels as a single form parameter named "post".
        params.add(new BasicNameValuePair("post",
                saveRMBagToPORequestModelRequestString));
        BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(this);
        bagToPOTaskHelper.saveBagDetailsOnServer(EzyTrakUtils
                .getEzyDesktopUrl(EzyDesktopAPI.SAVE_RM_BAG_DETAILS), params);
    }

    /**
     * Runs after a successful save. It swaps the rebuilt bag into the original bag's position,
     * stores the next location and dispatch number in shared preferences, and asks whether to
     * submit the dispatch or modify another bag.
     */
    private void addSavedBagToParentModel() {
        mUpdateRMBagDetailsRequestModel.setDispatchNumber(mDispatchNumber);
        mUpdateRMBagDetailsRequestModel.setNextLocation(mNextLocation);
        // The position is looked up from the original bag object taken from this same list in
        // initComponents, so the rebuilt bag keeps that bag's place in the order.
        int modifyBagIndex = mBagToPOBagDetailsModelArrayList.indexOf(mDispatchBagDetailsModel);
        mBagToPOBagDetailsModelArrayList.set(modifyBagIndex, mBagToPOBagDetailsModel);
        mUpdateRMBagDetailsRequestModel.setBagToPOBagDetailsModelArrayList(mBagToPOBagDetailsModelArrayList);
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .putToSharedPreferences(
                        "NEXT_LOCATION",
                        mNextLocation);
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .putToSharedPreferences(
                        "DISPATCH_NUMBER",
                        mDispatchNumber);

        showAlertForNewBagORSubmitDispatch(getResources().getString(
                R.string.empty), getResources().getString(
                R.string.do_you_want_to_modify_another_bag_or_submit_dispatch),
                getResources().getString(R.string.submit_dispatch_btn_txt),
                getResources().getString(R.string.modify_another_bag));
    }

    /**
     * Shows the per-item rejection reasons in a dialog that cannot be dismissed by back or outside
     * touch. Pressing OK marks every row whose item number matches a reported item as invalid. For
     * example, reported item X and rows W, X, Y flag only X. A new adapter is then set so the
     * flags are drawn.
     */
    private void showSaveBagItemIssuePopup(
            final SaveBagToPOResponseModel saveBagToPOResponseModel) {
        final Dialog saveBagItemDialog;
        saveBagItemDialog = new Dialog(this, android.R.style.Theme_Dialog);
        saveBagItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveBagItemDialog.setCancelable(false);
        saveBagItemDialog.setCanceledOnTouchOutside(false);
        saveBagItemDialog.setContentView(R.layout.offload_scan_issue_popup);
        TextView alertTitleTV = (TextView) saveBagItemDialog
                .findViewById(R.id.titleTV);
        alertTitleTV.setText(getResources().getString(
                R.string.save_bag_unsuccessful));
        createSaveBagItemsDynamicUI(saveBagToPOResponseModel, saveBagItemDialog);
        final Button okBtn = (Button) saveBagItemDialog
                .findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBagItemDialog.dismiss();
                if (saveBagToPOResponseModel.getMismatchOrConflictItemArrayList() != null
                        && saveBagToPOResponseModel
                                .getMismatchOrConflictItemArrayList().size() > 0) {
                    // Each reported item is compared with every row, so duplicate rows with the
                    // same number would all be flagged.
                    for (int i = 0; i < saveBagToPOResponseModel
                            .getMismatchOrConflictItemArrayList().size(); i++) {
                        for (int j = 0; j < mScannedItemsList.size(); j++) {
                            if (mScannedItemsList
                                    .get(j)
                                    .getItemNumber()
                                    .equals(saveBagToPOResponseModel
                                            .getMismatchOrConflictItemArrayList()
                                            .get(i)
                                            .getMismatchOrConflictItemItemNumber())) {
                                mScannedItemsList.get(j).setIsInvalid(true);
                            }
                        }
                    }
                    mBagToPOModifyBagDetailsAdapter = new BagToPOModifyBagDetailsAdapter(
                                    BagToPOModifyBagDetailsActivity.this,
                                    mScannedItemsList,
                                    mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
                    mBagToPoModifyTrackingNoLV
                            .setAdapter(mBagToPOModifyBagDetailsAdapter);
                }
            }
        });
        saveBagItemDialog.show();
    }

    /**
     * Fills the popup with one row per conflict item, showing its number and the message for its
     * reason code. Existing children are removed first, so rows are never added twice to the same
     * container.
     */
    private void createSaveBagItemsDynamicUI(
            SaveBagToPOResponseModel saveBagToPOResponseModel,
            Dialog saveBagItemDialog) {
        ArrayList<MismatchOrConflictItem> conflictItemsArr = saveBagToPOResponseModel
                .getMismatchOrConflictItemArrayList();
        LinearLayout bagToPoItemsIssueDynamicLL = (LinearLayout) saveBagItemDialog
                .findViewById(R.id.dynamicRowLL);
        bagToPoItemsIssueDynamicLL.removeAllViews();
        for (int i = 0, x = 0; i < conflictItemsArr.size(); i++, x++) {
            MismatchOrConflictItem item = conflictItemsArr.get(i);
            View itemView = View.inflate(this,
                    R.layout.offloading_scan_issue_row, null);
            TextView view = (TextView) itemView.findViewById(R.id.itemTV);
            TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
            itemNo.setText(item.getMismatchOrConflictItemItemNumber());
            TextView issueReason = (TextView) itemView
                    .findViewById(R.id.item_issue_valueTV);
            issueReason.setText(EzyTrakUtils.getErrorMessage(item
                    .getMismatchOrConflictItemReasonCode()));
            // Row view ids equal their position, since x and i advance together: 0 for the first
            // conflict, 1 for the second, and so on.
            itemView.setId(x);
            bagToPoItemsIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Post-save choice: the positive button opens the submit screen with the updated dispatch, and
     * the negative button closes this screen. Enter and left Shift are consumed so a scanner
     * cannot make the choice by accident.
     */
    private void showAlertForNewBagORSubmitDispatch(String title,
            String message, String buttonPositive, String buttonNegative) {
		if (isFinishing()) {
			return;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert;
        builder.setCancelable(false).setPositiveButton(buttonPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateToSubmitDispatchScreen();
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false).setNegativeButton(buttonNegative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedForModifyAnotherBag();
                        dialog.dismiss();
                    }
                });

        builder.setMessage(message).setTitle(title);
        alert = builder.create();

        alert.setCancelable(false);
        alert.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        || (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                    return true;
                }
                return false;
            }
        });
        alert.show();
    }

    /**
     * Passes the updated dispatch model, a flag marking that it comes from modifying a dispatch,
     * and the next location. This screen is finished so back from the submit screen does not
     * return to an already saved bag.
     */
    private void navigateToSubmitDispatchScreen() {
        Intent submitDispatchIntent = new Intent(this,BagToPODetailesSubmitActivity.class);
        submitDispatchIntent.putExtra("bundle_data", mUpdateRMBagDetailsRequestModel);
        submitDispatchIntent.putExtra("IS_FROM_BAG_TO_PO_MODIFY_DISPATCH", true);
        submitDispatchIntent.putExtra("NEXT_LOCATION",mPostOfficeCode);
        startActivity(submitDispatchIntent);
        finish();
    }

    /**
     * Finishing returns to whichever screen opened this one, where another bag can be picked.
     */
    private void proceedForModifyAnotherBag() {
        finish();
    }

    /**
     * Reads barcodes returned by the scan screen. Any result code is accepted as long as the data
     * carries a non-empty "scan_Success" list. Repeats within that list are dropped in first-seen
     * order by BagAckBarcode equality before the entries go through updateScannedItemsOnUI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BAG_TO_PO_SCAN_ACTIVITY && data != null) {
            ArrayList<BagAckBarcode> barcodeList = (ArrayList<BagAckBarcode>) data
                    .getSerializableExtra("scan_Success");
            if (barcodeList != null && barcodeList.size() > 0) {
                EzyTrakLogger.debug(TAG, "Scanned size :" + barcodeList.size());
                LinkedHashSet<BagAckBarcode> nonDuplicateSet = new LinkedHashSet<BagAckBarcode>();
                nonDuplicateSet.addAll(barcodeList);
                // The returned list is cleared once its entries are copied into the set.
                barcodeList.clear();
                mScannedBarcodeList.addAll(nonDuplicateSet);
                EzyTrakLogger.debug(TAG, "Scanned Items :"
                        + mScannedBarcodeList.toString());
                updateScannedItemsOnUI(mScannedBarcodeList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate under the same tag.
        super.onDestroy();
        removeRef(TAG);
    }

    /**
     * Back confirmation: yes finishes the screen without saving, no keeps it open. This dialog has
     * no key listener, unlike the other confirmations.
     */
    public void showBackAlertMessage(String title, String message,
            String buttonPositive, String buttonNegative) {
		if (isFinishing()) {
			return;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert;

        builder.setCancelable(false).setPositiveButton(buttonPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });

        builder.setCancelable(false).setNegativeButton(buttonNegative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setMessage(message).setTitle(title);
        alert = builder.create();

        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The back key does not call the default behaviour, so the screen only closes through the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showBackAlertMessage(
                getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }
}
