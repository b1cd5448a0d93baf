/*
 * Runs a check-in screen where the user first enters a manifest number, then scans the items and
 * bags listed on it, and finally submits the result. Manifest lookups, item/bag lookups and the
 * final update go through CheckInBarcodeHelper. Their replies arrive in dataReceived, keyed by
 * operation code, and some come back through the helper's listener callbacks. Camera scanning runs
 * in CheckInScanActivity via startActivityForResult. All paths share mCheckInItemOrBagModelList,
 * which backs the list adapter; each change to it is followed by notifyDataSetChanged and a
 * recount. The helper's isAlertShown flag gates scanner text input, so a new scan is ignored while
 * a lookup or dialog is pending.
 */
package com.garverio.ezytrak.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.checkin.adapter.CheckInAdapter;
import com.garverio.ezytrak.checkin.barcode.CheckInScanActivity;
import com.garverio.ezytrak.checkin.barcodehelper.CheckInBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CheckInItemBagResponseModel;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;
import com.garverio.ezytrak.model.CheckInManifestAwbResponse;
import com.garverio.ezytrak.model.CheckInUpdateDetailsResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, data, network and helper callback interfaces itself, so the helper built
 * with "this" reports valid scans and conflicts straight back into this activity.
 */
public class CheckInManifestActivity extends BaseActivity implements View.OnClickListener,
        DataReceivedListener,NetworkStateChangeListener,CheckInBarcodeHelper.ValidBarCodeScannedListener,
        CheckInBarcodeHelper.MismatchConflictListener{

    /**
     * Used as the log tag and as the key passed to addRef in onCreate and removeRef in onDestroy.
     */
    private String TAG =CheckInManifestActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a manifest scan result from an item/bag
     * multi-scan result.
     */
    private final int CHECK_IN_MANIFEST_SCAN_ACTIVITY = 101;
    private final int CHECK_IN_SCAN_ITEM_BAG = 102;

    private RelativeLayout mManifestDetailsRL;

    private TextView mTitleTv,mDayDateTextView;

    /**
     * Public so code holding this activity can reach the adapter; it is bound to
     * mCheckInItemOrBagModelList in initComponents.
     */
    public CheckInAdapter mCheckInAdapter;
    private TextView mCourierUseridTV;

    private EditText mManifestNoET, mBagOrItemNoET, mFromLocationET,
            mCarrierET, mCheckedDateTimeET;

    private Button mManifestNoScanBtn, mCancelBtn, mSubmitBtn, mManifestScanBagItemBtn;

    private ImageView mManualEnterManifestNoIV,mSummaryIV, mManualEnterBagOrItemNoIV;

    /**
     * Last manifest number sent for lookup; onValidManifestAWBScanned writes it into the server
     * response, so it must be set before each getManifestAwbNoDetails call.
     */
    private String recentScannedBarCode;

    /**
     * Rows for every item and bag of the current manifest plus extra scanned ones. Cleared on
     * reset, filled from the manifest response, and merged with camera scan results.
     */
    private List<CheckInItemOrBagModel> mCheckInItemOrBagModelList;

    private TextView mTotalItemScannedCountTv, mTotalBagScannedCountTv;

    private LinearLayout mRouteLL, mCancelLL, mSubmitBtnLL, mCourierRouteTplayout,mTotalItemBagCountRowLl;

    private RelativeLayout mItemOrBagNoRL;

    /**
     * Replaced by a new instance on every reset, so its isAlertShown flag and manifest number
     * start fresh for each manifest.
     */
    private CheckInBarcodeHelper mBarcodeHelper;

    private View mHeaderView;

    private ListView mScannedNumbersLv;

    private CheckInManifestAwbResponse mCheckInManifestAwbResponse;

    /**
     * Empty until a manifest is accepted in onManifestDataReceived; onBackPressed uses it to
     * decide whether to ask for confirmation.
     */
    private String mManifestNo = "";

    /**
     * Codes passed through showAlertMessage to onPositiveButtonClicked, which picks the action to
     * run on "yes".
     */
    private final int CANCEL_CLICKED = 1;

    private final int BACK_PRESSED = 2;

    private final int SUBMIT_REQUEST = 100;

    private String mCheckInType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "inside "+ " onCreate()");
        // Registers this activity under TAG; the matching removeRef runs in onDestroy.
        addRef(TAG,this);
        setContentView(R.layout.activity_check_in);
        // Must run after setContentView, because every findViewById in it needs the inflated
        // layout.
        initComponents();
    }

   //Initialize Components
    private void initComponents() {
        EzyTrakLogger.debug(TAG, "inside initComponents()");
        // Paints the action bar for the current connectivity; onNetworkChange repaints it later.
        updateTopNavBar(isDeviceOnline(CheckInManifestActivity.this));
        // If no login model is stored, the courier id stays blank and mCourierRouteTplayout stays
        // null.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierIDTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        if(loginModel !=null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // The route row is hidden whether or not a login model was found.
        mRouteLL.setVisibility(View.INVISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mScannedNumbersLv = (ListView) findViewById(R.id.scannedNumbersLv);
        mSubmitBtnLL = (LinearLayout) findViewById(R.id.submitBtnLL);
        // The submit button is looked up by a raw numeric id, and onClick matches the same
        // literal, so the two must stay in step.
        mSubmitBtn = (Button) findViewById(2131232007);
        mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);

        // Inflated without a parent; all manifest fields live in this header, which is added to
        // the list so it scrolls together with the scanned rows.
        mHeaderView = getLayoutInflater().inflate(R.layout.check_in_manifest_scanning, null);
        mManifestNoET = (EditText) mHeaderView.findViewById(R.id.manifestNoET);
        mManifestNoScanBtn = (Button) mHeaderView.findViewById(R.id.manifestNoScanBtn);
        mManualEnterManifestNoIV = (ImageView) mHeaderView
                .findViewById(R.id.manualEnterManifestNoIV);
        mManifestDetailsRL = (RelativeLayout) mHeaderView
                .findViewById(R.id.manifestDetailsRL);
        mFromLocationET = (EditText) mHeaderView.findViewById(R.id.fromLocationET);
        mCarrierET = (EditText) mHeaderView.findViewById(R.id.carrierET);
        mCheckedDateTimeET = (EditText) mHeaderView.findViewById(R.id.checkedDateTimeET);
        mManifestScanBagItemBtn = (Button) mHeaderView
                .findViewById(R.id.manifestScanBagItemBtn);
        mItemOrBagNoRL = (RelativeLayout) mHeaderView.findViewById(R.id.itemOrBagNoRL);
        mBagOrItemNoET = (EditText) mHeaderView.findViewById(R.id.bagOrItemNoET);
        mManualEnterBagOrItemNoIV = (ImageView) mHeaderView
                .findViewById(R.id.manualEnterBagOrItemNoIV);
        mTotalItemBagCountRowLl=(LinearLayout) mHeaderView.findViewById(R.id.totalItemBagCountRowLl);
        mTotalBagScannedCountTv = (TextView) mHeaderView.findViewById(R.id.totalBagCountTv);
        mTotalItemScannedCountTv = (TextView) mHeaderView
                .findViewById(R.id.totalItemCountTv);
        mSummaryIV = (ImageView) mHeaderView.findViewById(R.id.summaryIV);
        // Every control routes to the single onClick switch below.
        mManifestNoScanBtn.setOnClickListener(this);
        mManifestScanBagItemBtn.setOnClickListener(this);
        mManualEnterBagOrItemNoIV.setOnClickListener(this);
        mManualEnterManifestNoIV.setOnClickListener(this);
        mSummaryIV.setOnClickListener(this);
        mSubmitBtnLL.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mCancelLL.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mCheckInItemOrBagModelList=new ArrayList<>();
        // The header is added before setAdapter, the order older ListView versions require.
        mScannedNumbersLv.addHeaderView(mHeaderView);
        // The adapter is given the same list object the rest of the class mutates; every later
        // change is followed by notifyDataSetChanged.
        mCheckInAdapter = new CheckInAdapter(this, mCheckInItemOrBagModelList);
        mScannedNumbersLv.setAdapter(mCheckInAdapter);
        // The screen starts in its manifest-only state.
        showOnlyManifestNumberScanningView();
    }

    //Show Only Manifest Number Scanning
    private void showOnlyManifestNumberScanningView(){
        EzyTrakLogger.debug(TAG, "inside showOnlyManifestNumberScanningView()");
        mManifestNoET.setText(getResources().getString(R.string.empty));
        // A fresh helper discards any pending isAlertShown state and the manifest number held by
        // the previous one.
        mBarcodeHelper = new CheckInBarcodeHelper(this);
        mManifestNo = "";
        mCheckInItemOrBagModelList.clear();
        mCheckInAdapter.notifyDataSetChanged();
        mManifestDetailsRL.setVisibility(View.GONE);
        mTotalItemBagCountRowLl.setVisibility(View.GONE);
        mManifestScanBagItemBtn.setVisibility(View.GONE);
        mItemOrBagNoRL.setVisibility(View.GONE);
        mTotalBagScannedCountTv.setText(getResources().getString(R.string.string_zero));
        mTotalItemScannedCountTv.setText(getResources().getString(R.string.string_zero));
        setManifestScanVisibility();
    }

    /**
     * Re-chooses the input mode when Bluetooth connectivity changes. Text in the manifest field
     * means a manifest is in progress, so the item/bag controls are set up; otherwise the manifest
     * controls are.
     */
    @Override
    public void processBluetoothConnectivity(boolean isBlutoothConnected) {
        super.processBluetoothConnectivity(isBlutoothConnected);
        EzyTrakLogger.debug(TAG, "inside processBluetoothConnectivity()");
        if (mManifestNoET.getText().toString()!=null && mManifestNoET.getText().length()>0) {
            setBagItemScanVisibility();
        } else {
            setManifestScanVisibility();
        }
    }

    //Update Item Or Bag as Scanned
    private void updateItemOrBagStatus(int position) {
        EzyTrakLogger.debug(TAG, "inside updateItemOrBagStatus()");
        mCheckInItemOrBagModelList.get(position).setScanned(true);
        mCheckInItemOrBagModelList.get(position).setMissing(false);
        if (!mCheckInItemOrBagModelList.get(position).isForCurrentLocation()) {
            mCheckInItemOrBagModelList.get(position).setError(true);
        } else {
            mCheckInItemOrBagModelList.get(position).setError(false);
        }
        mCheckInItemOrBagModelList.get(position).setStatusDate(EzyTrakUtils.getDateTimeInUtc());
        mCheckInItemOrBagModelList.get(position).setDeleted(false);
        mCheckInAdapter.notifyDataSetChanged();
        // Counts are recomputed from the whole list after each change rather than incremented.
        setScannedItemBagCount();
    }

    //update top Nav Bar text
    private void updateTopNavBar(boolean nwStatus) {
        EzyTrakLogger.debug(TAG, "inside updateTopNavBar()");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // custom view with home-as-up flag
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.check_in_manifest_title));
        mTitleTv.setOnClickListener(this);
        // Online shows the blue bar and button style; offline shows the off_header drawable and
        // offline selector.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources()
                            .getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    @Override
    public void processNotification(int what, NotificationPayloadRequestModel setNotificationData){

    }

    @Override
    public void onNetworkChange(boolean networkStatus) {
        super.onNetworkChange(networkStatus);
        EzyTrakLogger.debug(TAG, "inside onNetworkChange()");
        // Only the title bar depends on connectivity here; the scan and submit flows are not
        // changed.
        updateTopNavBar(networkStatus);
    }

    @Override
    public void onClick(View v) {
        // Both cancel views and both submit views trigger the same action; the two manual-entry
        // icons pass the scan type string that showManualEntryDialog branches on.
        switch (v.getId()) {
            case R.id.cancelBtn:
            case R.id.cancelLL:
                onCancelClicked();
                break;
            case R.id.manifestNoScanBtn:
                scanManifestClicked();
                break;
            case R.id.manifestScanBagItemBtn:
                scanManifestItemBag();
                break;
            case R.id.manualEnterBagOrItemNoIV:
                showManualEntryDialog("manifest_awb_bag_item");
                break;
            case R.id.manualEnterManifestNoIV:
                showManualEntryDialog("manifest");
                break;
            case 2131232007:
            case R.id.submitBtnLL:
                onSubmitClicked();
                break;
            case R.id.summaryIV:
                showSummaryScreen();
                break;
            case R.id.titleTv:
                // Tapping the title closes the screen without the confirmation that onBackPressed
                // asks for.
                finish();
                break;

        }
    }

    //On Submit Clicked
    private void onSubmitClicked() {
        EzyTrakLogger.debug(TAG, "inside onSubmitClicked()");
        if(mManifestNoET.getText().toString()!=null && mManifestNoET.getText().length()>0) {
            if (mCheckInItemOrBagModelList != null && !mCheckInItemOrBagModelList.isEmpty()) {
                if (!mBarcodeHelper.isMismatchConflictItemBagFound(mCheckInItemOrBagModelList)) {
                    boolean isAllItemBagScanned = mBarcodeHelper
                            .isAllItemBagScanned(mCheckInItemOrBagModelList);
                    if (!isAllItemBagScanned) {
                        showAlertMessage(getResources().getString(R.string.empty),
                                getResources().getString(R.string.pending_item_bag),
                                getResources().getString(R.string.yes), getResources()
                                        .getString(R.string.no), SUBMIT_REQUEST);
                    } else {
                        // Missing rows are marked before UpdateCheckInDetails, so the sent list
                        // already carries those flags.
                        mBarcodeHelper.setMissingItemBag(mCheckInItemOrBagModelList);
                        mCheckInAdapter.notifyDataSetChanged();
                        mBarcodeHelper.UpdateCheckInDetails(mCheckInItemOrBagModelList);
                    }
                } else {
                    // Conflicts must be resolved or removed before submitting; the user only gets
                    // a toast here.
                    Toast.makeText(this, getResources().getString(R.string.plz_take_action_to_proceed), Toast.LENGTH_LONG).show();
                }
            }else{
                showAlertMessage(getResources().getString(R.string.empty),
                        getResources().getString(R.string.no_item_bag_scanned_msg),
                        getResources().getString(R.string.ok));
            }
        }else{
            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.scan_manifest_msg),
                    getResources().getString(R.string.ok));
        }
    }
    //Show Summary Sreeen
    private void showSummaryScreen() {
        if(mCheckInItemOrBagModelList!=null && !mCheckInItemOrBagModelList.isEmpty()) {
            EzyTrakLogger.debug(TAG, "inside showSummaryScreen() ");
            Intent intent = new Intent(this, CheckInSummaryActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires the runtime list to be Serializable; it is created as an ArrayList
            // in initComponents.
            bundle.putSerializable("bundle_data", (java.io.Serializable) mCheckInItemOrBagModelList);
            intent.putExtra("check_in_screen_title", getString(R.string.check_in_manifest_summary_title));
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Toast.makeText(this, getString(R.string.no_summary_available),Toast.LENGTH_LONG).show();
        }
    }

    //Scan Manifest Item or bag
    private void scanManifestItemBag() {
        EzyTrakLogger.debug(TAG, "inside scanManifestItemBag() ");
        Intent intent = new Intent(this, CheckInScanActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("intent_multi_scan", true);
        intent.putExtra("manifest_awb_bag_item", true);
        intent.putExtra("CHEK_IN_TYPE", "manifest");
        intent.putExtra("manifest", mManifestNo);
        bundle.putSerializable("bundle_data", (java.io.Serializable) mCheckInItemOrBagModelList);
        intent.putExtras(bundle);
        startActivityForResult(intent, CHECK_IN_SCAN_ITEM_BAG);
    }

    //Scan Manifest clicked
    private void scanManifestClicked() {
        EzyTrakLogger.debug(TAG, "inside scanManifestClicked() ");
        Intent intent = new Intent(this, CheckInScanActivity.class);
        intent.putExtra("manifest", mManifestNo);
        intent.putExtra("intent_multi_scan", false);
        intent.putExtra("is_manifest_number", true);
        startActivityForResult(intent, CHECK_IN_MANIFEST_SCAN_ACTIVITY);
    }

  //On Result to get data from Child activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "inside onActivityResult()");
        switch (requestCode) {
            case CHECK_IN_MANIFEST_SCAN_ACTIVITY:
                if (resultCode == RESULT_OK && data != null) {
                   onManifestDataReceived(data);
                }
                break;
            case CHECK_IN_SCAN_ITEM_BAG:
                if (resultCode == RESULT_OK && data != null) {
                    List<CheckInItemOrBagModel> mRecentScannedItemBagList = (List<CheckInItemOrBagModel>) data.getExtras()
                            .getSerializable("bundle_data");
                    if (mRecentScannedItemBagList != null){
                        // The returned rows are merged into the existing list, not swapped in, so
                        // the adapter keeps its list.
                        getUpdatedItemBagList(mRecentScannedItemBagList);
                        EzyTrakLogger.debug(TAG, "onActivityResult CHECK_IN_SCAN_ITEM_BAG mCheckInItemOrBagModelList="+mCheckInItemOrBagModelList.toString());
                        mCheckInAdapter.notifyDataSetChanged();
                        setScannedItemBagCount();
                    }
                }
                break;
        }
    }

    //Get updated item/bag list
    private List<CheckInItemOrBagModel> getUpdatedItemBagList( List<CheckInItemOrBagModel> mItemBagModelList){
        EzyTrakLogger.debug(TAG, "inside getUpdatedItemBagList(List<CheckInItemOrBagModel> recentScannedItemBagList)");
        CheckInItemOrBagModel mCheckInItemOrBagModel;

       for(int i=0; i<  mItemBagModelList.size();i++){
            mCheckInItemOrBagModel=mItemBagModelList.get(i);
           if(mCheckInItemOrBagModel.isNewlyAdded()){
               mCheckInItemOrBagModelList.add(mCheckInItemOrBagModel);
           }else{
               int position=mBarcodeHelper.getItemBagPosition(mCheckInItemOrBagModel.getItemOrBagNumber(),mCheckInItemOrBagModelList);
               if(position>=0){
                mCheckInItemOrBagModelList.set(position,mCheckInItemOrBagModel);
               }
           }
       }
        return mCheckInItemOrBagModelList;
    }

    //On manifest data received
    private void onManifestDataReceived(Intent data) {
        EzyTrakLogger.debug(TAG, "inside onManifestDataReceived");
        mCheckInManifestAwbResponse = (CheckInManifestAwbResponse) data
                .getExtras().getSerializable("bundle_data");
        if (mCheckInManifestAwbResponse != null) {
            EzyTrakLogger.debug(TAG,"mCheckInManifestAwbResponse is not null");
            mManifestDetailsRL.setVisibility(View.VISIBLE);
            mTotalItemBagCountRowLl.setVisibility(View.VISIBLE);
            mManifestNoScanBtn.setEnabled(false);
            mManualEnterManifestNoIV.setEnabled(false);
           // Adds to whatever the list already holds.
           mCheckInItemOrBagModelList.addAll(mBarcodeHelper.getMergedItemAndBagList(mCheckInManifestAwbResponse));
            mCheckInAdapter.notifyDataSetChanged();
            setBagItemScanVisibility();
            setScannedItemBagCount();
            mFromLocationET.setText(mCheckInManifestAwbResponse.getFromLocation()==null?"":mCheckInManifestAwbResponse.getFromLocation());
            mCarrierET.setText(mCheckInManifestAwbResponse.getCarrierID()==null?"":mCheckInManifestAwbResponse.getCarrierID());
            mCheckedDateTimeET.setText(mCheckInManifestAwbResponse.getCheckOutDateTime()!=null?mCheckInManifestAwbResponse.getCheckOutDateTime():"");
            mManifestNo = mCheckInManifestAwbResponse.getManifestOrAwbNumber();
            mBarcodeHelper.mManifestNo=mManifestNo;
            // The watcher is removed before setText; otherwise writing a number longer than one
            // character would count as a scan (count > 1) and start another lookup.
            mManifestNoET.removeTextChangedListener(manifestScanTextWatcher);
            mManifestNoET.setText(mManifestNo);
            mManifestNoET.setEnabled(false);
            // Focus moves to the item/bag field so the next scanner input goes there.
            mBagOrItemNoET.requestFocus();
        }
    }

    //Set Manifest Scan Visibility
    private void setManifestScanVisibility() {
        EzyTrakLogger.debug(TAG, "inside setManifestScanVisibility()");
        if (EzyTrakUtils.getBluetoothStatus()) {
            mManifestNoET.setEnabled(true);
            mManifestNoET.requestFocus();
            mManifestNoScanBtn.setVisibility(View.GONE);
            mManualEnterManifestNoIV.setVisibility(View.VISIBLE);
            mManualEnterManifestNoIV.setEnabled(true);
            // Removing before adding keeps exactly one watcher attached; a second copy would fire
            // each scan twice.
            mManifestNoET.removeTextChangedListener(manifestScanTextWatcher);
            mManifestNoET.addTextChangedListener(manifestScanTextWatcher);
        } else {
            mManifestNoET.setEnabled(false);
            mManifestNoScanBtn.setVisibility(View.VISIBLE);
            mManifestNoScanBtn.setEnabled(true);
            mManualEnterManifestNoIV.setVisibility(View.GONE);
        }
    }

    //Set Item Bag Scan Visibility
    private void setBagItemScanVisibility(){
        EzyTrakLogger.debug(TAG, "inside setBagItemScanVisibility()");
        if (EzyTrakUtils.getBluetoothStatus()) {
            mManifestNoScanBtn.setVisibility(View.GONE);
            mManualEnterManifestNoIV.setVisibility(View.VISIBLE);
            mManifestScanBagItemBtn.setVisibility(View.GONE);
            mItemOrBagNoRL.setVisibility(View.VISIBLE);
            mBagOrItemNoET.setVisibility(View.VISIBLE);
            mManualEnterBagOrItemNoIV.setVisibility(View.VISIBLE);
            mBagOrItemNoET.requestFocus();
            mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
            mBagOrItemNoET.addTextChangedListener(itemBagScanTextWatcher);
        } else {
            mManifestNoScanBtn.setVisibility(View.VISIBLE);
            mManualEnterManifestNoIV.setVisibility(View.GONE);
            mManifestScanBagItemBtn.setVisibility(View.VISIBLE);
            mItemOrBagNoRL.setVisibility(View.GONE);
            mBagOrItemNoET.setVisibility(View.GONE);
            mManualEnterBagOrItemNoIV.setVisibility(View.GONE);
            mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
        }
    }

    /**
     * Handles helper replies by operation code; each payload sits in the bundle under
     * "result_data". Replies are dropped when dto is null or the activity is finishing.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        if (dto == null || isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(TAG, "dataReceived called");
        Bundle bundle;
        switch (dto.getRequestOperationCode()) {
            // Manifest lookup reply. A valid response continues in onValidManifestAWBScanned, and
            // a null response shows an alert. A non-null response that fails isValidManifestOrAwb
            // gets no handling in this method.
            case 1001:
                bundle = dto.getBundle();
                if (bundle != null) {
                    mCheckInManifestAwbResponse = (CheckInManifestAwbResponse) bundle
                            .getSerializable("result_data");
                    if (mCheckInManifestAwbResponse!=null && mBarcodeHelper.isValidManifestOrAwb(mCheckInManifestAwbResponse)) {
                      onValidManifestAWBScanned();
                    }else if(mCheckInManifestAwbResponse==null){
                        // The flag is set before the alert so scanner input is ignored while it is
                        // up.
                        mBarcodeHelper.isAlertShown=true;
                        mBarcodeHelper.showAlertMessage(getString(R.string.empty),getString(R.string.failed_to_fetched_manifest_details),getString(R.string.ok_btn_txt));
                        EzyTrakLogger.debug(TAG,"mCheckInManifestAwbResponse is null");
                    }
                }else{
                    EzyTrakLogger.debug(TAG,"manifestAwbBundle is null");
                }
                break;
            // Item/bag lookup reply. The helper validates it, and the boolean it returns is not
            // used here.
            case 1002:
                bundle = dto.getBundle();
                if (bundle != null) {
                    CheckInItemBagResponseModel checkInItemBagResponseModel = (CheckInItemBagResponseModel) bundle
                            .getSerializable("result_data");
                    if(checkInItemBagResponseModel!=null) {
                        EzyTrakLogger.debug(TAG, "itemBag Response is "+ checkInItemBagResponseModel.toString());
                        mBarcodeHelper.isValidItemBag(checkInItemBagResponseModel);
                    }else{
                        mBarcodeHelper.isAlertShown = true;
                        mBarcodeHelper.showAlertMessage(getString(R.string.empty), getString(R.string.failed_to_fetched_bag_item_details), getString(R.string.ok_btn_txt));
                        EzyTrakLogger.debug(TAG, "checkInItemBagResponseModel is null");
                    }
                }else{
                    EzyTrakLogger.debug(TAG,"itemBagBundle is null");
                }
                break;
            // Submit reply; it is passed on to onUpdateDetailsReceived.
            case 1003:
                bundle = dto.getBundle();
                if (bundle != null) {
                    CheckInUpdateDetailsResponse checkInUpdateDetailsResponse = (CheckInUpdateDetailsResponse) bundle
                            .getSerializable("result_data");
                    if(checkInUpdateDetailsResponse!=null) {
                        EzyTrakLogger.debug(TAG, "updateResponse is "+ checkInUpdateDetailsResponse.toString());
                        onUpdateDetailsReceived(checkInUpdateDetailsResponse);
                    }else{
                        EzyTrakLogger.debug(TAG, "checkInUpdateDetailsResponse is null");
                    }
                }else{
                    EzyTrakLogger.debug(TAG,"updateResponseBundle is null");
                }
                break;
        }
    }

    //On Update Details Received
    private void onUpdateDetailsReceived(CheckInUpdateDetailsResponse result) {
        EzyTrakLogger.debug(TAG, "inside onUpdateDetailsReceived()");
        if (result != null) {
            if (result.getStatus()!=0
                    && ((result.getCheckInMismatchConflictItems() != null
                    && result.getCheckInMismatchConflictItems().size() > 0)
                    || (result.getCheckInMismatchConflictBags() != null
                    && result.getCheckInMismatchConflictBags().size() > 0))) {

                mBarcodeHelper.showCheckInMismatchConflictPopup(result);
            } else {
                if(result.getStatus()!=0) {
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                }else{
                    Toast.makeText(this, getResources().getString(R.string.check_in_submit_successful), Toast.LENGTH_SHORT).show();
                    showOnlyManifestNumberScanningView();
                }
            }
        }

    }

    //Show Manual Entry Dialog
    private void showManualEntryDialog(final String scanType) {
        EzyTrakLogger.debug(TAG, "inside showManualEntryDialog(final String scanType)");
        EzyTrakLogger.debug(TAG, " scanType "+scanType);
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // Input is restricted to text and capitalised as it is typed.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        EzyTrakLogger.debug(TAG, "Manual entry: " + userInput.getText().toString());
                        mBarcodeHelper.isAlertShown = false;
                        String scannedRRB = userInput.getText().toString().trim();
                        if (scannedRRB.length() > 0) {
                            // A found item or bag is marked at once and the flag released. A
                            // position of -1 starts a server lookup, with the flag kept until the
                            // reply. A number that fails isValidItemOrBag matches neither branch,
                            // so nothing happens.
                            if (scanType.equals("manifest_awb_bag_item") && mBarcodeHelper.isValidItemOrBag(scannedRRB)) {
                                    EzyTrakLogger.debug(TAG, "Manual entry for manifest item or bag ");
                                    mBarcodeHelper.isAlertShown = true;
                                    int position = mBarcodeHelper.getItemBagPosition(scannedRRB,mCheckInItemOrBagModelList);
                                    if (position>=0){
                                        updateItemOrBagStatus(position);
                                        mBarcodeHelper.isAlertShown = false;
                                     }else if(position==-1) {
                                        mBarcodeHelper.getBagOrItemDetails(scannedRRB);
                                    }
                            } else if (scanType.equals("manifest")) {
                                EzyTrakLogger.debug(TAG, "Manual entry for manifest ");
                                // Only alphanumeric manifest numbers are looked up; the number is
                                // saved first because onValidManifestAWBScanned copies it into the
                                // response.
                                if(EzyTrakUtils.isAlphaNumeric(scannedRRB)) {
                                    recentScannedBarCode=scannedRRB;
                                    mBarcodeHelper.isAlertShown = true;
                                  mBarcodeHelper.getManifestAwbNoDetails(scannedRRB,null);
                                }else{
                                    EzyTrakLogger.debug(TAG, "Invalid manifest number is entered");
                                    mBarcodeHelper.isAlertShown = true;
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.enter_valid_manifest_no), getResources().getString(R.string.ok));
                                }
                            }
                        }else{
                            EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                            // Empty or blank input closes the dialog, shows an invalid-barcode
                            // alert and vibrates.
                            dialog.dismiss();
                            mBarcodeHelper.isAlertShown =true;
                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode),getResources().getString(R.string.ok));
                            EzyTrakUtils.vibrateAlert(CheckInManifestActivity.this);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                        // Cancelling releases the scanner gate that was set before the dialog was
                        // shown.
                        mBarcodeHelper.isAlertShown = false;
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Set before show, so scanner input arriving while the dialog is up is discarded.
        mBarcodeHelper.isAlertShown = true;
        alertDialog.show();
    }

    //On CancelClicked
    private void onCancelClicked() {
        EzyTrakLogger.debug(TAG, "inside onCancelClicked()");
        if(mManifestNoET.getText().toString()!=null && mManifestNoET.getText().length()>0) {
            showAlertMessage("", getResources().getString(R.string.confirm_cancel), getResources().getString(R.string.yes), getResources().getString(R.string.no), CANCEL_CLICKED);
        }else{
            showAlertMessage("", getResources().getString(R.string.no_data_to_clear), getResources().getString(R.string.ok));
        }
    }

    //Show Alert Dialog
    private void showAlertMessage(String title, String message, String positiveButtonTitle,
            String negativeButtonTitle,final  int REQUEST_CODE) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(positiveButtonTitle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            onPositiveButtonClicked(REQUEST_CODE);
                            dialog.dismiss();
                        }
                    });
            if (negativeButtonTitle != null && !negativeButtonTitle.isEmpty()) {
                builder.setNegativeButton(negativeButtonTitle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
            }
            builder.setMessage(message);
            builder.setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    //On Positive Button Condition
    private void onPositiveButtonClicked(final int REQUEST_CODE) {
        EzyTrakLogger.debug(TAG,"inside onPositiveButtonClicked() requestCode"+ REQUEST_CODE );
        switch (REQUEST_CODE){
            case CANCEL_CLICKED:
                showOnlyManifestNumberScanningView();
                break;
            case BACK_PRESSED:
                finish();
                break;
            case SUBMIT_REQUEST:
                mBarcodeHelper.setMissingItemBag(mCheckInItemOrBagModelList);
                mCheckInAdapter.notifyDataSetChanged();
                mBarcodeHelper.UpdateCheckInDetails(mCheckInItemOrBagModelList);
                break;
        }
    }

    //On Set Scanned Item Bag Count
    private void setScannedItemBagCount() {
        EzyTrakLogger.debug(TAG, "inside setScannedItemBagCount");
        String[] mCountArr = mBarcodeHelper.getItemBagScannedCount(mCheckInItemOrBagModelList)
                .split("-");
        mTotalItemScannedCountTv.setText(mCountArr[0]);
        mTotalBagScannedCountTv.setText(mCountArr[1]);
    }

    /**
     * Reached after a valid manifest reply. The response's number is replaced with the one the
     * user entered. The response is then wrapped in an Intent so the same onManifestDataReceived
     * path as a camera result can be reused, and the scanner gate is released.
     */
    @Override
    public void onValidManifestAWBScanned() {
        EzyTrakLogger.debug(TAG, "inside onValidManifestAWBScanned()");
        EzyTrakLogger.debug(TAG, "ManifestAwb Response is "+ mCheckInManifestAwbResponse.toString());
        mCheckInManifestAwbResponse.setManifestOrAwbNumber(recentScannedBarCode);
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bundle_data",mCheckInManifestAwbResponse);
        mIntent.putExtras(mBundle);
        onManifestDataReceived(mIntent);
        mBarcodeHelper.isAlertShown = false;
    }

    /**
     * Adds a row the helper accepted after a server lookup, updates the counts, and releases the
     * scanner gate that was held during the lookup.
     */
    @Override
    public void onValidItemBagScanned(CheckInItemOrBagModel mCheckInItemOrBagModel) {
             EzyTrakLogger.debug(TAG, "inside onValidItemBagScanned()");
            mCheckInItemOrBagModelList.add(mCheckInItemOrBagModel);
            mCheckInAdapter.notifyDataSetChanged();
            setScannedItemBagCount();
            mBarcodeHelper.isAlertShown = false;
    }

    /**
     * Flags the first row matching each returned number as a mismatch conflict; numbers with no
     * matching row are skipped. A null or empty list changes nothing.
     */
    @Override
    public void onMismatchConflictItemBagReceived(List<String> mMisMatchConflictItemBagList) {
        EzyTrakLogger.debug(TAG, "inside onMismatchConflictItemBagReceived()");
        if(mMisMatchConflictItemBagList!=null && mMisMatchConflictItemBagList.size()>0) {
           for(String mItemOrBagNumber: mMisMatchConflictItemBagList){
                 for(CheckInItemOrBagModel mCheckInItemOrBagModel:mCheckInItemOrBagModelList){
                    if(mCheckInItemOrBagModel.getItemOrBagNumber().equals(mItemOrBagNumber)){
                        mCheckInItemOrBagModel.setMismatchConflict(true);
                        break;
                    }
                 }
           }
            mCheckInAdapter.notifyDataSetChanged();
        }
    }

    //Perfom OnItem Remove Click - Manage Item Bag
    public void onItemBagRemoveClick(View view) {
        EzyTrakLogger.debug(TAG, "inside onItemBagRemoveClick()");
        final int position = (int) view.getTag();
        showItemRemoveAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.confirm_remove_msg),getResources().getString(R.string.yes),getResources().getString(R.string.no),position);
    }

    //Show Item Remove Alert
    public void showItemRemoveAlertMessage(String title, String message, String positiveButtonTitle, String negativeButtonTitle,final int position) {
        if (!isFinishing()) {
            EzyTrakLogger.debug(TAG, "inside showItemRemoveAlertMessage()");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (mCheckInItemOrBagModelList.get(position).isNewlyAdded()) {
                        mCheckInItemOrBagModelList.remove(position);
                    } else {
                        mCheckInItemOrBagModelList.get(position).setScanned(false);
                        mCheckInItemOrBagModelList.get(position).setError(false);
                        mCheckInItemOrBagModelList.get(position).setMissing(false);
                        mCheckInItemOrBagModelList.get(position).setDeleted(true);
                        mCheckInItemOrBagModelList.get(position).setMismatchConflict(false);
						 mCheckInItemOrBagModelList.get(position).setStatusDate(getResources().getString(R.string.empty));
                    }
                    mCheckInAdapter.notifyDataSetChanged();
                    setScannedItemBagCount();
                    dialog.dismiss();
                }
            }).setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int whichButton) {
                    dialog.dismiss();
                }
            }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    //TextWatcher for Manifest Scanning
    public TextWatcher manifestScanTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count){
            EzyTrakLogger.debug(TAG, "inside manifestScanTextWatcher onTextChanged()");
            EzyTrakLogger.debug(TAG, "manifest scan  Count ::" + count
                    + "start :: " + start + " before :: " + before);

            // Typed input is processed only while Bluetooth is reported as connected.
            if (EzyTrakUtils.getBluetoothStatus()) {
                if ((s.length() > 0 && s.subSequence(
                        s.length() - 1, s.length()).toString().equalsIgnoreCase("\n"))
                        || count > 1) {
                    EzyTrakLogger.debug(TAG, "manifest scan Character : "
                            + s.toString() + " : Count : " + count);

                    if (mManifestNoET.getText().toString() != null
                            && mManifestNoET.getText().toString().trim().length() > 0
                            && !mBarcodeHelper.isAlertShown) {
                        EzyTrakLogger.debug(TAG, "manifest Scanned :" + mManifestNoET.getText().toString().trim());
                        if(EzyTrakUtils.isAlphaNumeric(mManifestNoET.getText().toString().trim())) {
                            recentScannedBarCode=mManifestNoET.getText().toString().trim();
                            mBarcodeHelper.isAlertShown =true;
                            mBarcodeHelper.getManifestAwbNoDetails(recentScannedBarCode,null);
                            // Clearing the field calls this method again with empty text and count
                            // 0, which fails the scan test, so there is no loop.
                            mManifestNoET.setText(getResources().getString(R.string.empty));
                        }else{
                            EzyTrakLogger.debug(TAG, "Invalid manifest number is entered");
                            mBarcodeHelper.isAlertShown =true;
                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.enter_valid_manifest_no), getResources().getString(R.string.ok));
                        }
                    }else{
                        // Input that arrives while an alert is pending, or is blank, is thrown
                        // away.
                        mManifestNoET.setText(getResources().getString(R.string.empty));
                    }
                }
            }
        }
    };

    //TextWatcher for Item bag Scanning
    public TextWatcher itemBagScanTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EzyTrakLogger.debug(TAG, "inside itemBagScanTextWatcher onTextChanged()");
            EzyTrakLogger.debug(TAG, "itemOrBag scan  Count ::" + count
                    + "start :: " + start + " before :: " + before);

            if (EzyTrakUtils.getBluetoothStatus()) {
                if ((s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n"))
                        || count > 1) {
                    EzyTrakLogger.debug(TAG, "itemOrBag scan Character : " + s.toString() + " : Count : " + count);
                    if (mBagOrItemNoET.getText().toString() != null
                            && mBagOrItemNoET.getText().toString().trim().length() > 0
                            && !mBarcodeHelper.isAlertShown
                            && mBarcodeHelper.isValidItemOrBag(mBagOrItemNoET.getText().toString().trim())) {
                        String scannedItemBag = mBagOrItemNoET.getText().toString().trim();
                        EzyTrakLogger.debug(TAG, "itemOrBag Scanned :" + scannedItemBag);
                        mBarcodeHelper.isAlertShown = true;
                        int position = mBarcodeHelper.getItemBagPosition(scannedItemBag, mCheckInItemOrBagModelList);
                        if (position>=0) {                                                                         // for item or bag found update the status
                            updateItemOrBagStatus(position);
                            mBarcodeHelper.isAlertShown = false;
                        } else if (position==-1) {
                            mBarcodeHelper.getBagOrItemDetails(scannedItemBag);
                        }
                        // Clearing the field re-enters this method with empty text, which the scan
                        // test skips.
                        mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                    } else {
                        mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        EzyTrakLogger.debug(TAG, "inside onDestroy()");
        // Unregisters the reference added in onCreate before the platform teardown.
        removeRef(TAG);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "inside onBackPressed()");
        if(mManifestNo!=null && !mManifestNo.isEmpty()) {
            showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.back_confirm_message),getResources().getString(R.string.yes),getResources().getString(R.string.no),BACK_PRESSED);
        }else{
            finish();
        }
    }
}
