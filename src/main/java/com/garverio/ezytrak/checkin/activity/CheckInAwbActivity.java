/*
 * Runs a check-in screen for one AWB at a time. The operator enters an AWB number, the barcode
 * helper requests its details, and the reply arrives in dataReceived, which fills the header
 * fields and loads the item and bag rows into mCheckInItemOrBagModelList. The adapter draws its
 * rows from that same list. Items and bags are then marked as scanned in one of three ways: a
 * Bluetooth scanner typing into an inline field, a separate scan activity whose result is merged
 * back, or a manual entry dialog. Submit sends the list through the helper, and the server reply
 * either resets the screen or flags mismatch conflicts. The helper's public isAlertShown flag is
 * shared with this activity and blocks new input while a request or an alert is pending.
 */
package com.garverio.ezytrak.checkin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for clicks, the keyboard Done action, network and Bluetooth changes, server
 * replies, and the helper's scan and conflict callbacks, so every outside event for this screen
 * lands in one of these overrides.
 */
public class CheckInAwbActivity extends BaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener,
        DataReceivedListener, NetworkStateChangeListener,
        CheckInBarcodeHelper.ValidBarCodeScannedListener,
        CheckInBarcodeHelper.MismatchConflictListener {

    /* Instance of class */
    private String TAG = CheckInAwbActivity.class.getSimpleName();

    /* Instance of views */
    private View mHeaderView;
    /**
     * Title view inside the custom action bar. It is fetched again on each updateTopNavBar call
     * because the custom view is set again each time.
     */
    private TextView mTitleTv;
    /**
     * Holds the parent of mRouteLL. It is only assigned when a login model is stored.
     */
    private LinearLayout mCourierRouteTplayout;
    private TextView mCourierUseridTV;
    private LinearLayout mRouteLL;
    private TextView mDayDateTextView;
    /**
     * Shows the inflated AWB header as its first row, followed by one adapter row per item or bag.
     */
    private ListView mScannedNumbersLv;
    private LinearLayout mSubmitBtnLL;
    private Button mSubmitBtn;
    private LinearLayout mCancelLL;
    private Button mCancelBtn;
    /**
     * Holds the AWB number. A non-empty field is how cancel, back, submit and Bluetooth changes
     * decide whether a check-in is in progress.
     */
    private EditText mAwbNoET;
    private EditText mFromLocationET;
    private EditText mCarrierET;
    private EditText mCheckedDateTimeET;
    /**
     * Opens the separate scan activity. It is visible only while Bluetooth is off.
     */
    private Button mAwbScanBagItemBtn;
    private RelativeLayout mItemOrBagNoRL;
    private TextView mTotalBagScannedCountTv;
    private TextView mTotalItemScannedCountTv;
    private ImageView mManualEnterBagOrItemNoIV;
    /**
     * Receives keystrokes from a Bluetooth scanner through itemBagScanTextWatcher.
     */
    private EditText mBagOrItemNoET;
    /**
     * Row with the scanned item and bag counts. It is hidden until an AWB is loaded.
     */
    private LinearLayout mTotalItemBagCountRowLl;
    private ImageView mSummaryIV;
    /**
     * Shows the from-location, carrier and date of the loaded AWB. It is hidden until an AWB is
     * loaded.
     */
    private RelativeLayout mAwbDetailsRL;

    /* Const Request codes */
    private final int SUBMIT_REQUEST = 100;
    /**
     * Request code for the scan activity. onActivityResult handles results only for this code.
     */
    private final int CHECK_IN_SCAN_ITEM_BAG = 102;

    /**
     * Stays empty until an AWB reply is accepted. It is then copied to the helper and passed to
     * the scan activity.
     */
    private String mAwbNo = "";

    /**
     * CANCEL_CLICKED, BACK_PRESSED and SUBMIT_REQUEST are passed through showAlertMessage to
     * onPositiveButtonClicked, so all three values must stay distinct.
     */
    private final int CANCEL_CLICKED = 1;
    private final int BACK_PRESSED = 2;

    /* Instance of models */
    private List<CheckInItemOrBagModel> mCheckInItemOrBagModelList;
    /**
     * Latest AWB details reply. onValidManifestAWBScanned reads it, so it must be set before that
     * callback runs.
     */
    private CheckInManifestAwbResponse mCheckInManifestAwbResponse;

    /* Instance of adapters */
    public CheckInAdapter mCheckInAdapter;
    /*Instance of barcode Helper */
    private CheckInBarcodeHelper mBarcodeHelper;
    private String mCheckInType;
    /**
     * Keeps the trimmed AWB text, because the field is cleared right after the request is sent. It
     * later overrides the number in the reply.
     */
    private String recentScannedBarCode;

    /**
     * addRef registers this screen under TAG. onDestroy removes that entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "inside onCreate()");
        addRef(TAG, this);
        // The layout must be set before initComponents, because initComponents looks up views with
        // findViewById.
        setContentView(R.layout.activity_check_in);
        initComponents();
    }

    /**
     * Initialize the components
     */
    private void initComponents() {
        // Binds views and listeners, then creates the shared list and adapter. The header is added
        // before setAdapter because older Android versions reject addHeaderView after an adapter
        // is set. showOnlyAwbNumberScanningView runs last because it needs the list, the adapter
        // and the header views.
        EzyTrakLogger.debug(TAG, "inside initComponents()");

        // Updating the Topnavbar view
        updateTopNavBar(isDeviceOnline(this));

        // Retrieving data from Shared Preferences
        LoginModel loginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);

        // Without a stored login the courier id keeps its layout text, and mCourierRouteTplayout
        // stays null.
        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // The route row is hidden in every case, whether or not a login exists.
        mRouteLL.setVisibility(View.INVISIBLE);

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mScannedNumbersLv = (ListView) findViewById(R.id.scannedNumbersLv);

        // Footer components
        mSubmitBtnLL = (LinearLayout) findViewById(R.id.submitBtnLL);
        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);

        // To show the header view
        LayoutInflater inflater = getLayoutInflater();
        // The header is inflated without a parent, so the ListView supplies its layout params when
        // it adds the header.
        mHeaderView = inflater.inflate(R.layout.check_in_awb_scanning, null);
        mAwbNoET = (EditText) mHeaderView.findViewById(R.id.awbNoET);
        mAwbDetailsRL = (RelativeLayout) mHeaderView.findViewById(R.id.awbDetailsRL);
        mFromLocationET = (EditText) mHeaderView.findViewById(R.id.fromLocationET);
        mCarrierET = (EditText) mHeaderView.findViewById(R.id.carrierET);
        mCheckedDateTimeET = (EditText) mHeaderView.findViewById(R.id.checkedDateTimeET);
        mAwbScanBagItemBtn = (Button) mHeaderView.findViewById(R.id.awbScanBagItemBtn);
        mItemOrBagNoRL = (RelativeLayout) mHeaderView.findViewById(R.id.itemOrBagNoRL);
        mBagOrItemNoET = (EditText) mHeaderView.findViewById(R.id.bagOrItemNoET);
        mManualEnterBagOrItemNoIV = (ImageView) mHeaderView.findViewById(R.id.manualEnterBagOrItemNoIV);
        mTotalItemBagCountRowLl = (LinearLayout) mHeaderView.findViewById(R.id.totalItemBagCountRowLl);
        mTotalBagScannedCountTv = (TextView) mHeaderView.findViewById(R.id.totalBagCountTv);
        mTotalItemScannedCountTv = (TextView) mHeaderView.findViewById(R.id.totalItemCountTv);
        mSummaryIV = (ImageView) mHeaderView.findViewById(R.id.summaryIV);

        // Pressing Done in the AWB field starts the lookup in onEditorAction. All clicks below are
        // routed by view id in onClick.
        mAwbNoET.setOnEditorActionListener(this);
        mAwbScanBagItemBtn.setOnClickListener(this);
        mManualEnterBagOrItemNoIV.setOnClickListener(this);
        mSummaryIV.setOnClickListener(this);
        mSubmitBtnLL.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);

        mCancelLL.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        // The adapter holds this exact list instance. Rows therefore change through clear, add,
        // set and remove on it; assigning a new list to the field would detach it from the
        // adapter.
        mCheckInItemOrBagModelList = new ArrayList<CheckInItemOrBagModel>();
        mScannedNumbersLv.addHeaderView(mHeaderView);

        mCheckInAdapter = new CheckInAdapter(this, mCheckInItemOrBagModelList);
        mScannedNumbersLv.setAdapter(mCheckInAdapter);

        showOnlyAwbNumberScanningView();
    }

    /**
     * Returns the screen to its starting state, ready for a new AWB. It runs from initComponents,
     * after a successful submit and after a confirmed cancel.
     */
    private void showOnlyAwbNumberScanningView() {
        EzyTrakLogger.debug(TAG, "inside showOnlyAwbNumberScanningView()");
        mCheckInItemOrBagModelList.clear();
        mCheckInAdapter.notifyDataSetChanged();
        // A new helper replaces the old one, so the AWB number, error flag and alert flag stored
        // on the old helper no longer affect this screen.
        mBarcodeHelper = new CheckInBarcodeHelper(CheckInAwbActivity.this);
        mAwbDetailsRL.setVisibility(View.GONE);
        mTotalItemBagCountRowLl.setVisibility(View.GONE);
        mAwbScanBagItemBtn.setVisibility(View.GONE);
        mItemOrBagNoRL.setVisibility(View.GONE);

        mAwbNoET.setEnabled(true);
        mAwbNoET.requestFocus();
        // Clearing the field makes later cancel and back presses treat the screen as empty.
        mAwbNoET.setText(getResources().getString(R.string.empty));
        mTotalBagScannedCountTv.setText(getResources().getString(R.string.string_zero));
        mTotalItemScannedCountTv.setText(getResources().getString(R.string.string_zero));
    }

    /**
     * A scanner connecting or disconnecting swaps between the inline scan field and the scan
     * button. This only happens while the AWB field has text.
     */
    @Override
    public void processBluetoothConnectivity(boolean isBluetoothConnected) {
        super.processBluetoothConnectivity(isBluetoothConnected);
        EzyTrakLogger.debug(TAG, "inside processBluetoothConnectivity()");
        if (mAwbNoET.getText().toString() != null
                && mAwbNoET.getText().length() > 0) {
            setBagItemScanVisibility();
        }
    }

    /**
     * Marks the existing row at position as scanned and not missing, and stamps it with a UTC
     * time. It clears a previous delete so a removed row can be restored by rescanning. The error
     * flag is set when the row is not meant for the current location.
     */
    private void updateItemOrBagStatus(int position) {
        EzyTrakLogger.debug(TAG, "inside updateItemOrBagStatus()");
        mCheckInItemOrBagModelList.get(position).setScanned(true);
        mCheckInItemOrBagModelList.get(position).setMissing(false);
        if (!mCheckInItemOrBagModelList.get(position).isForCurrentLocation()) {
            mCheckInItemOrBagModelList.get(position).setError(true);
        } else
            mCheckInItemOrBagModelList.get(position).setError(false);
        mCheckInItemOrBagModelList.get(position).setStatusDate(EzyTrakUtils.getDateTimeInUtc());
        mCheckInItemOrBagModelList.get(position).setDeleted(false);
        mCheckInAdapter.notifyDataSetChanged();
        setScannedItemBagCount();
    }

    /**
     * Updates the Top Nav Bar with proper colours
     */
    private void updateTopNavBar(boolean nwStatus) {
        // Sets up the title view and paints the bar blue when online or with the offline drawable
        // when offline. It runs at creation and on every network change.
        EzyTrakLogger.debug(TAG, "inside updateTopNavBar()");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view | home as up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.check_in_awb_title));
        // Tapping the title closes the screen through onClick.
        mTitleTv.setOnClickListener(this);

        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void processNotification(int operationCode,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
        // Do nothing
    }

    /**
     * Repaints the action bar for the new connectivity state.
     */
    @Override
    public void onNetworkChange(boolean iNetworkChanged) {
        super.onNetworkChange(iNetworkChanged);
        EzyTrakLogger.debug(TAG, "inside onNetworkChange()");
        updateTopNavBar(iNetworkChanged);

    }

    /**
     * Each action is bound to both a button and its surrounding layout, so a tap on either area
     * does the same thing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Closes without the confirmation that onBackPressed shows.
            case R.id.titleTv:
                finish();
                break;

            case R.id.submitBtnLL:
            case R.id.submitBtn:
                onSubmitClicked();
                break;
            case R.id.awbScanBagItemBtn:
                onScanAwbItemBagClicked();
                break;
            case R.id.manualEnterBagOrItemNoIV:
                showManualEntryDialog();
                break;
            case R.id.summaryIV:
                showSummaryScreen();
                break;
            case R.id.cancelBtn:
            case R.id.cancelLL:
                onCancelClicked();
                break;

            default:
                break;
        }
    }

    /**
     * Checks in this order: an AWB is entered, the list has rows, no row is flagged as a mismatch
     * conflict, and every row is scanned. If rows are still pending, a Yes/No alert with
     * SUBMIT_REQUEST asks first, and a Yes repeats the all-scanned path in
     * onPositiveButtonClicked. The server reply arrives in dataReceived as the check-in update
     * case.
     */
    private void onSubmitClicked() {
        EzyTrakLogger.debug(TAG, "inside onSubmitClicked()");
        if (mAwbNoET.getText().toString() != null && mAwbNoET.getText().length() > 0) {
            if (mCheckInItemOrBagModelList != null
                    && !mCheckInItemOrBagModelList.isEmpty()) {
                // Rows flagged by onMismatchConflictItemBagReceived block submission until the
                // operator deals with them.
                if (!mBarcodeHelper.isMismatchConflictItemBagFound(mCheckInItemOrBagModelList)) {
                    boolean isAllScanned = mBarcodeHelper
                            .isAllItemBagScanned(mCheckInItemOrBagModelList);
                    if (!isAllScanned) {
                        showAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(R.string.pending_item_bag),
                                getResources().getString(R.string.yes),
                                getResources().getString(R.string.no),
                                SUBMIT_REQUEST);

                    } else {
                        // Unscanned rows are marked missing before sending, so the request reports
                        // them instead of leaving them unscanned.
                        mBarcodeHelper
                                .setMissingItemBag(mCheckInItemOrBagModelList);
                        mCheckInAdapter.notifyDataSetChanged();
                        mBarcodeHelper.UpdateCheckInDetails(mCheckInItemOrBagModelList);
                    }
                } else {
                    Toast.makeText(
                            CheckInAwbActivity.this,
                            getResources().getString(R.string.plz_take_action_to_proceed),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                showAlertMessage(
                        getResources().getString(R.string.empty),
                        getResources().getString(R.string.no_item_bag_scanned_msg),
                        getResources().getString(R.string.ok));
            }
        } else {
            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.enter_awb_msg),
                    getResources().getString(R.string.ok));
        }
    }

    /**
     * Passes the current rows to the summary screen for display only. It is started without a
     * result, so nothing comes back from it. The Serializable cast works because the list is
     * always created as an ArrayList.
     */
    private void showSummaryScreen() {
        if (mCheckInItemOrBagModelList != null && !mCheckInItemOrBagModelList.isEmpty()) {
            EzyTrakLogger.debug(TAG, "inside showSummaryScreen()");
            Intent summaryIntent = new Intent(CheckInAwbActivity.this, CheckInSummaryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data", (Serializable) mCheckInItemOrBagModelList);
            summaryIntent.putExtra("check_in_screen_title", CheckInAwbActivity.this.getString(R.string.check_in_awb_summary_title));
            summaryIntent.putExtras(bundle);
            startActivity(summaryIntent);
        } else {
            Toast.makeText(CheckInAwbActivity.this, CheckInAwbActivity.this.getString(R.string.no_summary_available), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used when no Bluetooth scanner is connected. It sends the AWB number and the current rows to
     * the scan activity and expects the updated rows back under CHECK_IN_SCAN_ITEM_BAG.
     */
    private void onScanAwbItemBagClicked() {
        EzyTrakLogger.debug(TAG, "inside onScanAwbItemBagClicked()");
        Intent mCheckInIntent = new Intent(CheckInAwbActivity.this,
                CheckInScanActivity.class);
        Bundle bundle = new Bundle();

        mCheckInIntent.putExtra("intent_multi_scan", true);
        mCheckInIntent.putExtra("manifest_awb_bag_item", true);
        mCheckInIntent.putExtra("CHEK_IN_TYPE", "awb");
        mCheckInIntent.putExtra("awb", mAwbNo);

        bundle.putSerializable("bundle_data",
                (Serializable) mCheckInItemOrBagModelList);
        mCheckInIntent.putExtras(bundle);
        startActivityForResult(mCheckInIntent, CHECK_IN_SCAN_ITEM_BAG);
    }

    /**
     * Only a successful result with data for the scan request is merged. A cancelled scan leaves
     * the rows unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "inside onActivityResult()");
        if (requestCode == CHECK_IN_SCAN_ITEM_BAG
                && resultCode == Activity.RESULT_OK && data != null) {
            // Unchecked cast. The scan activity must return a list of CheckInItemOrBagModel under
            // bundle_data.
            List<CheckInItemOrBagModel> mUpdatedCheckInItemOrBagModelList =
                    (List<CheckInItemOrBagModel>) data.getExtras().getSerializable(
                            "bundle_data");
            if (mUpdatedCheckInItemOrBagModelList != null) {
                getUpdatedItemBagList(mUpdatedCheckInItemOrBagModelList);
                mCheckInAdapter.notifyDataSetChanged();
                EzyTrakLogger.debug(TAG, "onActivityResult CHECK_IN_SCAN_ITEM_BAG mCheckInItemOrBagModelList=" + mCheckInItemOrBagModelList.toString());
                setScannedItemBagCount();
            }
        }
    }

    /**
     * Merges returned rows into the shared list in place. Rows flagged newly added are appended.
     * Other rows replace the local row with the same number, and rows whose number is not found
     * are dropped. Example: local [A, B] with returned [B' (not new), C (new)] gives [A, B', C].
     * The returned list is the shared list itself.
     */
    private List<CheckInItemOrBagModel> getUpdatedItemBagList(
            List<CheckInItemOrBagModel> mUpdatedCheckInItemOrBagModelList) {
        EzyTrakLogger.debug(TAG, "inside getUpdatedItemBagList()");
        for (int i = 0; i < mUpdatedCheckInItemOrBagModelList.size(); i++) {
            CheckInItemOrBagModel model = mUpdatedCheckInItemOrBagModelList
                    .get(i);
            if (model.isNewlyAdded()) {
                mCheckInItemOrBagModelList.add(model);
            } else {
                int index = mBarcodeHelper.getItemBagPosition(model.getItemOrBagNumber(),
                        mCheckInItemOrBagModelList);
                if (index >= 0) {
                    mCheckInItemOrBagModelList.set(index, model);
                }
            }
        }
        return mCheckInItemOrBagModelList;
    }

    /**
     * Loads an accepted AWB reply into the screen: it shows the detail sections, appends the rows
     * the helper builds from the reply, and fills the header fields. addAll depends on the list
     * being empty, which holds because the AWB field is disabled below until
     * showOnlyAwbNumberScanningView clears the list and enables it again.
     */
    private void onAWBDataReceived(Intent data) {
        mCheckInManifestAwbResponse = (CheckInManifestAwbResponse) data.getExtras().getSerializable("bundle_data");
        if (mCheckInManifestAwbResponse != null) {
            EzyTrakLogger.debug(TAG, "inside onAWBDataReceived()");
            mAwbDetailsRL.setVisibility(View.VISIBLE);
            mTotalItemBagCountRowLl.setVisibility(View.VISIBLE);
            mCheckInItemOrBagModelList.addAll(mBarcodeHelper.getMergedItemAndBagList(mCheckInManifestAwbResponse));
            mCheckInAdapter.notifyDataSetChanged();
            // Scan controls are chosen only after the rows exist, because the inline field and the
            // scan activity both work on this list.
            setBagItemScanVisibility();
            setScannedItemBagCount();

            // A missing from-location, carrier or check-out time is shown as an empty field rather
            // than the text null.
            mFromLocationET.setText(mCheckInManifestAwbResponse.getFromLocation() == null ? "" : mCheckInManifestAwbResponse.getFromLocation());
            mCarrierET.setText(mCheckInManifestAwbResponse.getCarrierID() == null ? "" : mCheckInManifestAwbResponse.getCarrierID());
            mCheckedDateTimeET.setText(mCheckInManifestAwbResponse.getCheckOutDateTime() != null ?
                    mCheckInManifestAwbResponse.getCheckOutDateTime() : "");
            // onValidManifestAWBScanned already set this number to the text the operator entered.
            mAwbNo = mCheckInManifestAwbResponse.getManifestOrAwbNumber();
            mBarcodeHelper.mAwbNo = mAwbNo;
            // An AWB meant for another location is still loaded. The helper is marked with
            // isAwbError and the operator is warned.
            if (mCheckInManifestAwbResponse.isForCurrentLocation())
                mBarcodeHelper.isAwbError = false;
            else
                mBarcodeHelper.isAwbError = true;
            if (mBarcodeHelper.isAwbError) {
                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.awb_not_meant_current_location), getResources().getString(R.string.ok_btn_txt));
            }
            mAwbNoET.setText(mAwbNo);
            // Locks the AWB so a second one cannot be added to the same list before a reset.
            mAwbNoET.setEnabled(false);
            // Moves focus to the inline field so scanner input goes there.
            mBagOrItemNoET.requestFocus();
        }
    }

    /**
     * With Bluetooth on, shows the inline field and attaches the scan watcher. With it off, shows
     * the button that opens the scan activity. The watcher is removed before it is added because
     * this method can run many times, for example on every Bluetooth change, and a second copy of
     * the watcher would handle each scan twice.
     */
    private void setBagItemScanVisibility() {
        EzyTrakLogger.debug(TAG, "inside setBagItemScanVisibility()");
        if (EzyTrakUtils.getBluetoothStatus()) {
            mAwbScanBagItemBtn.setVisibility(View.GONE);
            mItemOrBagNoRL.setVisibility(View.VISIBLE);
            mBagOrItemNoET.setVisibility(View.VISIBLE);
            mManualEnterBagOrItemNoIV.setVisibility(View.VISIBLE);
            mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
            mBagOrItemNoET.addTextChangedListener(itemBagScanTextWatcher);
        } else {
            mAwbScanBagItemBtn.setVisibility(View.VISIBLE);
            mItemOrBagNoRL.setVisibility(View.GONE);
            mBagOrItemNoET.setVisibility(View.GONE);
            mManualEnterBagOrItemNoIV.setVisibility(View.GONE);
            mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
        }
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Replies are dropped when the result is null or the screen is closing, so no dialogs or
        // list changes happen on a finishing activity. Operation codes not listed below are
        // ignored.
        if (resultDTO != null && !this.isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            switch (resultDTO.getRequestOperationCode()) {
                // manifest / AWB details
                case 1001:
                    Bundle mAwbResponseBundle = resultDTO.getBundle();
                    if (mAwbResponseBundle != null) {
                        mCheckInManifestAwbResponse = (CheckInManifestAwbResponse) mAwbResponseBundle
                                .getSerializable("result_data");
                        if (mCheckInManifestAwbResponse != null) {
                            // Only a reply the helper accepts moves the screen forward. A rejected
                            // reply leaves the AWB field open for another entry.
                            if (mBarcodeHelper.isValidManifestOrAwb(mCheckInManifestAwbResponse)) {
                                onValidManifestAWBScanned();
                            }
                        } else if (mCheckInManifestAwbResponse == null) {
                            // The flag is raised before the alert so scans and Done presses are
                            // ignored while the alert is visible.
                            mBarcodeHelper.isAlertShown = true;
                            mBarcodeHelper.showAlertMessage(getString(R.string.empty), getString(R.string.failed_to_fetched_awb_details), getString(R.string.ok_btn_txt));
                            EzyTrakLogger.debug(TAG, "mCheckInManifestAwbResponse is Null");
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "manifestAwbBundle is Null");
                    }
                    break;

                // bag / item details
                case 1002:
                    Bundle mItemBagResponseBundle = resultDTO.getBundle();
                    if (mItemBagResponseBundle != null) {
                        CheckInItemBagResponseModel mCheckInItemBagResponseModel = (CheckInItemBagResponseModel) mItemBagResponseBundle.getSerializable("result_data");
                        if (mCheckInItemBagResponseModel != null) {
                            EzyTrakLogger.debug(TAG, "itemBag Response is " + mCheckInItemBagResponseModel.toString());
                            // Validation and any follow-up are left to the helper. Its return
                            // value is not used here.
                            mBarcodeHelper.isValidItemBag(mCheckInItemBagResponseModel);
                        } else {
                            mBarcodeHelper.isAlertShown = true;
                            mBarcodeHelper.showAlertMessage(getString(R.string.empty), getString(R.string.failed_to_fetched_bag_item_details), getString(R.string.ok_btn_txt));
                            EzyTrakLogger.debug(TAG, "checkInItemBagResponseModel is Null");
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "itemBagBundle is Null");
                    }
                    break;
                // check-in update
                case 1003:
                    Bundle mUpdateResponseBundle = resultDTO.getBundle();
                    if (mUpdateResponseBundle != null) {
                        CheckInUpdateDetailsResponse mCheckInUpdateDetailsResponse = (CheckInUpdateDetailsResponse) mUpdateResponseBundle.getSerializable("result_data");
                        if (mCheckInUpdateDetailsResponse != null) {
                            EzyTrakLogger.debug(TAG, "update Response is " + mCheckInUpdateDetailsResponse.toString());
                            // A null update reply is only logged, so the screen stays as it was
                            // and the operator can submit again.
                            onUpdateDetailsReceived(mCheckInUpdateDetailsResponse);
                        } else {
                            EzyTrakLogger.debug(TAG, "checkInUpdateDetailsResponse is Null");
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "updateResponseBundle is Null");
                    }
                    break;
            }
        }
    }

    /**
     * Handles three outcomes. A non-zero status with at least one conflict item or bag opens the
     * helper's conflict popup. A non-zero status with no conflicts shows a server error. Status 0
     * shows success and resets the screen. Example: status 1, no items and bags [X] opens the
     * popup.
     */
    private void onUpdateDetailsReceived(CheckInUpdateDetailsResponse mCheckInUpdateDetailsResponse) {
        EzyTrakLogger.debug(TAG, "inside onUpdateDetailsReceived()");
        if (mCheckInUpdateDetailsResponse != null) {
            if (mCheckInUpdateDetailsResponse.getStatus() != 0 && ((mCheckInUpdateDetailsResponse.getCheckInMismatchConflictItems() != null && mCheckInUpdateDetailsResponse.getCheckInMismatchConflictItems().size() > 0) || (mCheckInUpdateDetailsResponse.getCheckInMismatchConflictBags() != null && mCheckInUpdateDetailsResponse.getCheckInMismatchConflictBags().size() > 0))) {
                mBarcodeHelper.showCheckInMismatchConflictPopup(mCheckInUpdateDetailsResponse);
            } else {
                if (mCheckInUpdateDetailsResponse.getStatus() != 0) {
                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.server_error),
                            getResources().getString(R.string.ok));
                } else {
                    Toast.makeText(CheckInAwbActivity.this, getResources().getString(R.string.check_in_submit_successful),
                            Toast.LENGTH_SHORT).show();
                    showOnlyAwbNumberScanningView();
                }
            }
        }
    }

    /**
     * Lets the operator type an item or bag number. isAlertShown stays true while the dialog is
     * open so the scanner watcher ignores input in the meantime.
     */
    private void showManualEntryDialog() {
        EzyTrakLogger.debug(TAG, "inside showManualEntryDialog()");
        LayoutInflater li = LayoutInflater.from(CheckInAwbActivity.this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(CheckInAwbActivity.this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        // Capitalises typed letters so entries follow the upper-case form of scanned codes.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
                                // The flag is released first, so an entry that fails
                                // isValidItemOrBag leaves input unblocked.
                                mBarcodeHelper.isAlertShown = false;

                                String mManualCode = userInput.getText().toString().trim();
                                if (mManualCode.length() > 0) {

                                    if (mBarcodeHelper.isValidItemOrBag(mManualCode)) {
                                        EzyTrakLogger.debug(TAG, "Manual entry for awb item or bag ");
                                        // Blocks input while the entry is processed. It is
                                        // released at once for a known row, but stays raised while
                                        // a server lookup for an unknown code is pending.
                                        mBarcodeHelper.isAlertShown = true;
                                        int itemAndBagPosition = mBarcodeHelper.getItemBagPosition(mManualCode, mCheckInItemOrBagModelList);
                                        if (itemAndBagPosition >= 0) {
                                            updateItemOrBagStatus(itemAndBagPosition);
                                            mBarcodeHelper.isAlertShown = false;
                                        } else if (itemAndBagPosition == -1) {
                                            // A code not in the list is looked up on the server.
                                            // Its reply comes back in dataReceived as the bag/item
                                            // details case.
                                            mBarcodeHelper.getBagOrItemDetails(mManualCode);
                                        }
                                    }
                                } else {
                                    EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                                    dialog.dismiss();
                                    // Keeps input blocked while the invalid-barcode alert is
                                    // showing. The vibration gives feedback to an operator who may
                                    // not be looking at the screen.
                                    mBarcodeHelper.isAlertShown = true;
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                            getResources().getString(R.string.invalid_barcode),
                                            getResources().getString(R.string.ok));
                                    EzyTrakUtils.vibrateAlert(CheckInAwbActivity.this);
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                                // Cancelling releases the block set when the dialog opened.
                                mBarcodeHelper.isAlertShown = false;
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Opens the keyboard with the dialog so the operator can type straight away.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBarcodeHelper.isAlertShown = true;
        alertDialog.show();
    }

    /**
     * Asks for confirmation only when there is an AWB to discard. A confirmed cancel resets the
     * screen through CANCEL_CLICKED.
     */
    private void onCancelClicked() {
        EzyTrakLogger.debug(TAG, "inside onCancelClicked() ");
        if (mAwbNoET.getText().toString() != null
                && mAwbNoET.getText().length() > 0) {

            showAlertMessage(
                    "",
                    getResources().getString(R.string.confirm_cancel),
                    getResources().getString(R.string.yes),
                    getResources().getString(R.string.no),
                    CANCEL_CLICKED);
        } else {
            showAlertMessage("",
                    getResources().getString(R.string.no_data_to_clear),
                    getResources().getString(R.string.ok));
        }
    }

    /**
     * This method is used to display the alerts.
     */
    private void showAlertMessage(String title, String message,
                                  String buttonPositive, String buttonNegative,
                                  final int requestCode) {
        // Dialogs are skipped while the activity is finishing, because showing one on a closing
        // window fails. The negative button is added only when its text is non-empty. The positive
        // button passes requestCode to onPositiveButtonClicked.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    onPositiveButtonClicked(requestCode);
                    dialog.dismiss();
                }
            });
            if (buttonNegative != null && !buttonNegative.isEmpty()) {
                builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            builder.setMessage(message);
            builder.setTitle(title);
            AlertDialog a = builder.create();
            a.setCancelable(false);
            a.show();
        }
    }

    /**
     * Runs the action that was deferred behind a confirmation. SUBMIT_REQUEST repeats the
     * all-scanned submit steps, CANCEL_CLICKED resets the screen and BACK_PRESSED closes it.
     */
    private void onPositiveButtonClicked(int requestCode) {
        EzyTrakLogger.debug(TAG, "inside onPositiveButtonClicked ()");
        EzyTrakLogger.debug(TAG, "requestCode =" + requestCode);
        switch (requestCode) {
            case SUBMIT_REQUEST:
                mBarcodeHelper.setMissingItemBag(mCheckInItemOrBagModelList);
                mCheckInAdapter.notifyDataSetChanged();
                mBarcodeHelper.UpdateCheckInDetails(mCheckInItemOrBagModelList);
                break;
            case CANCEL_CLICKED:
                showOnlyAwbNumberScanningView();
                break;
            case BACK_PRESSED:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The helper returns counts as item-dash-bag text. For example, "3-2" shows 3 items and 2
     * bags. The text must contain a dash so the split has a second part.
     */
    private void setScannedItemBagCount() {
        EzyTrakLogger.debug(TAG, "inside setScannedItemBagCount() ");
        String[] itemBagCount = mBarcodeHelper.getItemBagScannedCount(mCheckInItemOrBagModelList).split("-");

        mTotalItemScannedCountTv.setText(itemBagCount[0]);
        mTotalBagScannedCountTv.setText(itemBagCount[1]);
    }

    /**
     * Writes the entered AWB text into the reply, wraps the reply in an Intent so
     * onAWBDataReceived can unpack it as usual, then releases the input block raised in
     * onEditorAction.
     */
    @Override
    public void onValidManifestAWBScanned() {
        EzyTrakLogger.debug(TAG, "inside onValidManifestAWBScanned()");
        EzyTrakLogger.debug(TAG, "ManifestAwb Response is " + mCheckInManifestAwbResponse.toString());
        mCheckInManifestAwbResponse.setManifestOrAwbNumber(recentScannedBarCode);
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", mCheckInManifestAwbResponse);
        mIntent.putExtras(bundle);
        onAWBDataReceived(mIntent);
        mBarcodeHelper.isAlertShown = false;
    }

    /**
     * Appends a row the helper built for a code that was not already in the list, updates the
     * counts, and releases the input block.
     */
    @Override
    public void onValidItemBagScanned(CheckInItemOrBagModel itemOrBagModel) {
        EzyTrakLogger.debug(TAG, "inside onValidItemBagScanned()");
        mCheckInItemOrBagModelList.add(itemOrBagModel);
        mCheckInAdapter.notifyDataSetChanged();
        setScannedItemBagCount();
        mBarcodeHelper.isAlertShown = false;
    }

    /**
     * Flags the first row whose number matches each returned code, so the adapter can highlight it
     * and onSubmitClicked refuses to submit. Duplicate row numbers only have their first match
     * flagged. Every row number must be non-null for equals to be called on it.
     */
    @Override
    public void onMismatchConflictItemBagReceived(List<String> mismatchConflictItemBagList) {
        EzyTrakLogger.debug(TAG, "inside onMismatchConflictItemBagReceived()");
        if (mismatchConflictItemBagList != null && mismatchConflictItemBagList.size() > 0) {
            for (String itemOrBagCode : mismatchConflictItemBagList) {
                for (CheckInItemOrBagModel checkInItemOrBagModel : mCheckInItemOrBagModelList) {
                    if (checkInItemOrBagModel.getItemOrBagNumber().equals(itemOrBagCode)) {
                        checkInItemOrBagModel.setMismatchConflict(true);
                        break;
                    }
                }
            }
            mCheckInAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the row index from the clicked view's tag, which must be an Integer position in the
     * shared list, then asks for confirmation.
     */
    public void onItemBagRemoveClick(View v) {
        EzyTrakLogger.debug(TAG, "inside onItemBagRemoveClick()");
        int position = (Integer) v.getTag();
        showItemRemoveAlertMessage(
                getResources().getString(R.string.empty),
                getResources().getString(R.string.confirm_remove_msg),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no),
                position);
    }

    /**
     * On Yes, a row added during this check-in is removed outright. A row that came from the AWB
     * reply stays in the list with its scan, error, missing and conflict flags cleared and is
     * marked deleted. The counts are refreshed either way.
     */
    public void showItemRemoveAlertMessage(String title, String message,
                                           String buttonPositive, String buttonNegative,
                                           final int position) {
        if (!this.isFinishing()) {
            EzyTrakLogger.debug(TAG, "inside showItemRemoveAlertMessage()");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // setting item status to unchecked in
                                    // adapter model
                                    if (mCheckInItemOrBagModelList.get(position).isNewlyAdded()) {
                                        mCheckInItemOrBagModelList.remove(position);
                                    } else {
                                        mCheckInItemOrBagModelList.get(position).setScanned(false);
                                        mCheckInItemOrBagModelList.get(position).setError(false);
                                        mCheckInItemOrBagModelList.get(position).setMissing(false);
                                        mCheckInItemOrBagModelList.get(position).setDeleted(true);
                                        mCheckInItemOrBagModelList.get(position).setMismatchConflict(false);
                                        // The status time is cleared because the row no longer
                                        // counts as scanned.
                                        mCheckInItemOrBagModelList.get(position).setStatusDate(getResources().getString(R.string.empty));
                                    }
                                    mCheckInAdapter.notifyDataSetChanged();
                                    setScannedItemBagCount();
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            AlertDialog a = builder.create();
            a.setCancelable(false);
            a.show();
        }
    }

    /**
     * Removes the entry that onCreate registered with addRef.
     */
    @Override
    protected void onDestroy() {
        removeRef(TAG);
        super.onDestroy();
    }

    /**
     * On Done, sends a lookup for trimmed, alphanumeric AWB text, but only while no alert is
     * pending. Whitespace-only text, or text entered while an alert is pending, is just cleared.
     * Returning false leaves the event unconsumed so the default editor handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        EzyTrakLogger.debug(TAG, "inside onEditorAction()");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (mAwbNoET.getText().toString() != null
                    && mAwbNoET.getText().toString().trim().length() > 0 && !mBarcodeHelper.isAlertShown) {
                if (EzyTrakUtils.isAlphaNumeric(mAwbNoET.getText().toString().trim())) {
                    EzyTrakLogger.debug(TAG, "AWB entered :" + mAwbNoET.getText().toString().trim());
                    recentScannedBarCode = mAwbNoET.getText().toString().trim();
                    // The flag is raised before the lookup so input is blocked until
                    // onValidManifestAWBScanned or an alert releases it.
                    mBarcodeHelper.isAlertShown = true;
                    mBarcodeHelper.getManifestAwbNoDetails(null, recentScannedBarCode);
                    // The field stays empty until the reply is accepted. The AWB number is written
                    // back into it only in onAWBDataReceived.
                    mAwbNoET.setText(getResources().getString(R.string.empty));
                } else {
                    mBarcodeHelper.isAlertShown = true;
                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.enter_valid_awb_no), getResources().getString(R.string.ok));
                }
            } else {
                mAwbNoET.setText(getResources().getString(R.string.empty));
            }
        }
        return false;
    }

    /**
     * Tells scanner input from hand typing: text is processed only when Bluetooth is on and either
     * the last character is a newline or more than one character arrived in a single change.
     * Example: one typed key gives count 1 and no newline, so it is ignored.
     */
    public TextWatcher itemBagScanTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            EzyTrakLogger.debug(TAG, "inside itemBagScanTextWatcher onTextChanged()");
            EzyTrakLogger.debug(TAG, "itemOrBag scan  Count ::" + count + "start :: " + start + " before :: " + before);
            if (EzyTrakUtils.getBluetoothStatus()
                    && (((s.length() > 0) && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) || count > 1)) {
                EzyTrakLogger.debug(TAG, "itemOrBag scan Character : "
                        + s.toString() + " : Count : " + count);

                // Any entry that is not a valid item or bag, or that arrives while an alert is
                // pending, is discarded by the else branch.
                if (mBagOrItemNoET.getText().toString() != null
                        && mBagOrItemNoET.getText().toString().trim()
                        .length() > 0 && !mBarcodeHelper.isAlertShown
                        && mBarcodeHelper.isValidItemOrBag(mBagOrItemNoET.getText().toString()
                        .trim())) {

                    String itemOrBagNumber = mBagOrItemNoET.getText()
                            .toString().trim();

                    EzyTrakLogger.debug(TAG, "itemOrBag Scanned :" + itemOrBagNumber);

                    mBarcodeHelper.isAlertShown = true;
                    int itemOrBagPosition = mBarcodeHelper
                            .getItemBagPosition(itemOrBagNumber,
                                    mCheckInItemOrBagModelList);

                    // A known row is updated locally. An unknown code (-1) goes to the server, and
                    // the block stays raised until its reply is handled.
                    if (itemOrBagPosition >= 0) {
                        updateItemOrBagStatus(itemOrBagPosition);
                        mBarcodeHelper.isAlertShown = false;
                    } else if (itemOrBagPosition == -1) {
                        mBarcodeHelper.getBagOrItemDetails(itemOrBagNumber);
                    }
                    // Clearing the field triggers this watcher again with length 0 and count 0,
                    // which fails the outer check, so it does not loop.
                    mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                } else {
                    mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                }
            }
        }

        // Nothing needs to happen before text changes.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Scans are fully handled in onTextChanged.
        @Override
        public void afterTextChanged(Editable s) {
            // Do nothing

        }
    };

    /**
     * Asks for confirmation only when the AWB field has text. Otherwise it closes straight away,
     * just as the title tap always does.
     */
    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "inside onBackPressed()");
        if (mAwbNoET.getText().toString() != null && !mAwbNoET.getText().toString().isEmpty()) {
            showAlertMessage(getResources().getString(R.string.empty),
                    getResources().getString(R.string.back_confirm_message),
                    getResources().getString(R.string.yes),
                    getResources().getString(R.string.no),
                    BACK_PRESSED);
        } else {
            finish();
        }
    }
}
