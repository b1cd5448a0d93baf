/*
 * Activity for a pickup barcode-scanning screen: a Bluetooth scanner types each barcode into a
 * hidden-keyboard text field, or the courier enters one through a manual dialog, and both paths
 * pass it through handleScanScenarios and show the accepted barcodes in a list. In multi-scan
 * mode, Done returns the barcodes to the calling activity. In single-scan mode, the first scan
 * that raises no alert opens MultiPickupSuccessfulActivity. On create, two database loads run in
 * sequence: picked-up jobs, then pending jobs, chained through dataReceived into barcodeHelper.
 * barcodeHelper.isAlertShown is the shared gate that stops new scanner input while any alert or
 * the manual dialog is open.
 */
package com.garverio.ezytrak.bulkpickup.bluetoothscanner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;
import com.garverio.ezytrak.pickup.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.pickup.barcodehelper.SuccessfulPickupBarcodeHelper;
import com.garverio.ezytrak.pickup.taskhelper.SuccessfulPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Receives the database query results through DataReceivedListener.dataReceived, and recolors the
 * header through NetworkStateChangeListener.onNetworkChange.
 */
public class BulkPickupBluetoothScanner extends BaseActivity implements
        DataReceivedListener, NetworkStateChangeListener {
    private ListView mItemNumberList;
    /**
     * Result set of the latest scan. Right after handleScanScenarios it is the same object as
     * mAllBarcodeResults, until it is reassigned from getBarcodeResultset. doneScanning does
     * nothing while it is null or empty.
     */
    protected Set<String> mItemNumberBarcodeList;
    /**
     * Valid barcodes collected so far. Its size is what the header count shows.
     */
    public Set<String> mAllBarcodeResults = new HashSet<String>();
    /**
     * Seeded from the "scanned_barcodes" extra and grown with each accepted barcode. A barcode
     * that EzyTrakUtils.isItemAlreadyScanned matches against it raises the repeat alert.
     */
    public Set<String> mItemAlreadyScannedList = new HashSet<String>();

    private EditText mItemNumberET;
    private LinearLayout mDoneBtnLL;
    private ImageView mManualEntryBtn;
    private Button mDoneButton;
    private LoginModel mLoginModel;
    private TextView mTitleTv;
    private TextView mCountTV;
    private TextView mCourierUseridTV;
    private TextView mDayDateTextView;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;

    /**
     * Shared by the scanner and manual-entry paths. It carries the isAlertShown gate,
     * mPickedItemList, and the picked and pending job lists filled by dataReceived.
     */
    private SuccessfulPickupBarcodeHelper barcodeHelper;
    private static final String TAG = BulkPickupBluetoothScanner.class.getSimpleName();

    /**
     * Defaults to true in componentInitialization. It is false only when the launching intent has
     * the "bluetooth_device_signle_scan" extra.
     */
    private boolean mIsMultiScan = false;

    /**
     * Non-null only while an alert from showBasicAlertMessage is open. While it is set, further
     * calls to that method show nothing, so only one such alert is on screen at a time.
     */
    private AlertDialog.Builder mBuilder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_barcode_scaneer);

        componentInitialization();

        //Retreive collected pickup records from DB
        retreiveCollectedPickupItems();
    }

    public void componentInitialization() {

        // Barcodes passed in from an earlier scanning session are added first, so scanning one of
        // them again raises the repeat alert instead of counting twice.
        if(getIntent().getStringArrayListExtra("scanned_barcodes") != null) {
            ArrayList<String> previousScannedBarcodes = getIntent().getStringArrayListExtra("scanned_barcodes");
            mItemAlreadyScannedList.addAll(previousScannedBarcodes);
            EzyTrakLogger.debug(TAG, "componentInitialization mItemAlreadyScannedList size: " + mItemAlreadyScannedList.size());
        }

        // Must be created before the text watcher below is attached, since every keystroke reads
        // barcodeHelper.isAlertShown.
        barcodeHelper = new SuccessfulPickupBarcodeHelper(this);

        mItemNumberET = (EditText) findViewById(R.id.item_edittext);
        mItemNumberList = (ListView) findViewById(R.id.item_number_list);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        mDoneButton.setOnClickListener(mOnClickListener);
        mDoneBtnLL= (LinearLayout) findViewById(R.id.lldoneBtn);
        mDoneBtnLL.setOnClickListener(mOnClickListener);

        // When no login model is stored, the courier and route labels stay unset and
        // mCourier_route_toplayout stays null. updateTopNavBar then skips recoloring that row.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.cour_username);
        mRoute_idTV = (TextView) findViewById(R.id.route_id_username);
        mRoute_LL = (LinearLayout) findViewById(R.id.ll_Route);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // The route row is made visible whether or not a login model was found.
        mRoute_LL.setVisibility(View.VISIBLE);
        // Update Top Nav Bar
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) findViewById(R.id.date_day_txt_view);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mIsMultiScan = true;
        // Only the presence of the extra is checked, not its value. In single-scan mode there is
        // nothing to confirm, so the Done area is hidden.
        if(getIntent().hasExtra("bluetooth_device_signle_scan")) {
            mIsMultiScan = false;
            // hide done button
            mDoneBtnLL.setVisibility(View.INVISIBLE);
        }

        // turn off the soft keypad
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Input comes from the hardware scanner acting as a keyboard, so the on-screen keypad is
        // kept down.
        imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);

        mItemNumberET.addTextChangedListener(new TextWatcher() {
            /**
             * This text watcher triggers on each character the scanner types.
             * When the text ends with the scan terminating character, the scanned barcode
             * is processed and the results are displayed on the screen as a list view.
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action
            }

            @Override
            public void onTextChanged(CharSequence s, int start,  int before, int count) {
                // A barcode is processed when the buffer ends in a newline, or when more than one
                // character arrives in one change. For example, a scanner typing "AB12" then "\n"
                // key by key triggers on the newline, while a block insert of "AB12" triggers at
                // once because count is 4.
                if ((s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
                    // While an alert or the manual dialog is open, isAlertShown is true, so the
                    // buffered input is discarded by clearing the field.
                    if (mItemNumberET.getText().toString() != null && mItemNumberET.getText().toString().trim().length() > 0 && !barcodeHelper.isAlertShown) {
                        Log.d(TAG, "Item Number Scanned :" + mItemNumberET.getText().toString().trim());
                        // The trimmed text drops the terminating newline before validation. The
                        // returned set is mAllBarcodeResults itself, not a copy.
                        mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText().toString().trim());
                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                            // Copied now because the clear calls below empty the shared set that
                            // both fields point to.
                            ArrayList<String> itemArrayList = new ArrayList<>(mItemNumberBarcodeList);
                            Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                            Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                            // Combines the picked-up barcode strings, including any just added by
                            // handleScanScenarios, with this scan's barcode set. The result
                            // becomes both the reset result sets and the list shown.
                            Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                            ArrayList<String> newBarcodeList = new ArrayList<>(newItemSet);
                            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0)
                                mAllBarcodeResults.clear();
                            if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0)
                                mItemNumberBarcodeList.clear();
                            // Both fields are rebuilt from the same newBarcodeList through two
                            // separate getBarcodeResultset calls, rather than sharing one object.
                            mAllBarcodeResults = barcodeHelper.getBarcodeResultset(newBarcodeList);
                            mItemNumberBarcodeList = barcodeHelper.getBarcodeResultset(newBarcodeList);

                            // Single-scan finishes only when this scan raised no alert. Otherwise
                            // the list is shown and the courier must dismiss the alert first.
                            if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                                doneScanning();    // finish current activity
                            }
                            // bind barcode values to listview
                            else {
                                BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(BulkPickupBluetoothScanner.this, newBarcodeList);
                                mItemNumberList.setAdapter(bluetoothScannerAdapter);
                            }

                            // clear scanner content
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        } else {
                            // Reached when handleScanScenarios returned an empty set. One case is
                            // the branch that removes the barcode because an alert is already up.
                            EzyTrakLogger.debug(TAG, "Item scanned list is empty");
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }
                    } else {
                        mItemNumberET.setText(getResources().getString(R.string.empty));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action
            }
        });
    }

    /**
     * Runs at creation and on each network change. It sets the custom header view again, so the
     * title, count and manual-entry views are looked up again each time.
     */
    private void updateTopNavBar(boolean status) {
        //sets action bar background color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        mCountTV=(TextView)getSupportActionBar().getCustomView().findViewById(R.id.countTv);

        // Manual barcode entry button
        mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
        mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
        mManualEntryBtn.setVisibility(View.VISIBLE);

        mManualEntryBtn.setOnClickListener(mOnClickListener);

        // Online uses the blue header and blue route row. Offline uses the off_header drawable and
        // a grey row. The row is skipped when no login model was found.
        if (status==true) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(
                            getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.Offline_grey));
            }
        }
    }
    /**
     * Shared by the header title, both Done views and the manual-entry icon. Each action is chosen
     * by view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title:
                    // Leaving by the title closes the screen without setting a result here.
                    BulkPickupBluetoothScanner.this.finish();
                    break;
                // The Done container and the button inside it both run doneScanning, so tapping
                // either area works.
                case R.id.lldoneBtn:
                case R.id.btnDone:
                    doneScanning();
                    break;
                case R.id.composeMsgIv:
                    // inflate the manual entry dialog view
                    LayoutInflater li = LayoutInflater.from(BulkPickupBluetoothScanner.this);
                    View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            BulkPickupBluetoothScanner.this);

                    // set the manual entry view to the alertdialog builder
                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.editTextDialogUserInput);
                    // Characters are capitalised as typed, to match scanned barcode text.
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    // set dialog message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(
                                    getResources().getString(
                                            R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // The gate is cleared before processing, so
                                            // handleScanScenarios can raise its own alert and set
                                            // the flag again.
                                            barcodeHelper.isAlertShown = false;
                                            EzyTrakUtils.hideKeyborad(userInput);
                                            String itemNumber = userInput.getText()
                                                    .toString();
                                            // The untrimmed text is what handleScanScenarios
                                            // receives and stores.
                                            if (itemNumber != null && itemNumber.trim().length() > 0) {
                                                mItemNumberBarcodeList = handleScanScenarios(itemNumber);
                                                if(mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0 ) {
                                                    ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                                                    // Mirrors the scanner path in onTextChanged: copy,
                                                    // combine with picked-up barcodes, reset both sets
                                                    // and either finish or refresh the list.
                                                    Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                                                    Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                                                    Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                                                    ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);
                                                    if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0)
                                                        mAllBarcodeResults.clear();
                                                    if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0)
                                                        mItemNumberBarcodeList.clear();
                                                    mAllBarcodeResults = barcodeHelper.getBarcodeResultset(newBarcodeList);
                                                    mItemNumberBarcodeList = barcodeHelper.getBarcodeResultset(newBarcodeList);

                                                    if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                                                        // single scan: finish scanning
                                                        doneScanning();
                                                    } else {
                                                        // bind barcode values to listview
                                                        BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(BulkPickupBluetoothScanner.this, newBarcodeList);
                                                        mItemNumberList.setAdapter(bluetoothScannerAdapter);
                                                    }
                                                }
                                            } else {
                                                // Display empty barcode alert message
                                                barcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
                                                barcodeHelper.isAlertShown = true;
                                                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                                            }
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // Cancelling clears the gate so scanner input is
                                            // accepted again.
                                            barcodeHelper.isAlertShown = false;
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    // Opens the soft keyboard with the dialog, since the activity hid it for
                    // scanner use.
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // Set before showing so that scanner keystrokes arriving while the dialog is
                    // open are discarded in onTextChanged.
                    barcodeHelper.isAlertShown = true;
                    // show it
                    alertDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @summary Launch MultiPickupSuccessfulActivity activity
     */
    private void startMultiScanActivity() {
        // Hands barcodeHelper.mPickupModel to the next screen under "result_data".
        Intent intent = new Intent(BulkPickupBluetoothScanner.this, MultiPickupSuccessfulActivity.class);
        intent.putExtra("result_data", barcodeHelper.mPickupModel);
        startActivity(intent);
    }

    /**
     * Requires a non-empty mItemNumberBarcodeList; otherwise it only logs and the screen stays
     * open. Single-scan opens the next activity. Multi-scan recomputes the same picked-up
     * combination used by the scan paths and returns it under "scan_Success" with RESULT_OK. Both
     * modes then finish.
     */
    private void doneScanning() {
        if(mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0 ) {
            if (!mIsMultiScan) {
                startMultiScanActivity();
            } else {    // return the list of item numbers to previous intent
                Intent resultIntent = new Intent();
                ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);
                resultIntent.putStringArrayListExtra("scan_Success", newBarcodeList);
                setResult(Activity.RESULT_OK, resultIntent);

            }
            finish();
        }else {
            EzyTrakLogger.debug(TAG, "No item has been scanned.");
        }
    }

    /**
     * Notification callbacks are accepted and ignored on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    /**
     * <h1>Handle scan scenarios
     *
     * @param itemNumber Scanned barcode data
     * @return the set of scanned barcodes
     *
     * This method handle all the available scenarios of scanned barcode data comparing against
     * already fetched pickup item lists
     * </h1>
     */
    private Set<String> handleScanScenarios(String itemNumber) {
        // Validation order matters. A valid barcode is added to mAllBarcodeResults before any
        // check, so the picked-up and repeat cases keep it in the set, and only the last branch
        // removes it. In multi-scan, the short-circuit means isItemBelongsToUserPickupJobs is
        // never called. For example, a valid barcode that is neither picked up nor repeated is
        // accepted outright. An invalid-format barcode is never added and raises an alert with
        // vibration.
        if(itemNumber.trim().length() > 0) {
            if(EzyTrakUtils.isValidBarcode(itemNumber)) {
                // Store the barcode data in a bucket
                if(mAllBarcodeResults != null)
                    mAllBarcodeResults.add(itemNumber);
                else {
                    Set<String> barcodeList = new HashSet<String>();
                    barcodeList.add(itemNumber);
                    mAllBarcodeResults = barcodeList;
                }
                // check if item has already been successful picked or not
                if (barcodeHelper.isItemAlreadyPickedUp(itemNumber)) {
                    barcodeHelper.isAlertShown = true;
                    // Recorded as picked up so that the caller's combination with mPickedItemList
                    // accounts for it.
                    barcodeHelper.mPickedItemList.add(itemNumber);
                    showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.item_picked_up) + itemNumber, getResources().getString(R.string.ok));
                }
                // scanned barcode already added in the scanned list
                else if (mItemAlreadyScannedList != null && EzyTrakUtils.isItemAlreadyScanned(itemNumber, mItemAlreadyScannedList)) {
                    barcodeHelper.isAlertShown = true;
                    showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                }
                //  multi-scan or single-scan & barcode belongs to user
                else if (mIsMultiScan || barcodeHelper.isItemBelongsToUserPickupJobs(itemNumber)) {
                    // The whole collected set is merged, not just this barcode, so every accepted
                    // barcode raises the repeat alert if scanned again.
                    if (mItemAlreadyScannedList != null)
                        mItemAlreadyScannedList.addAll(mAllBarcodeResults);
                }
                // single-scan and scanned barcode doesn't belongs to user
                else if (!barcodeHelper.isAlertShown) { // check if alert has already been shown or not
                    barcodeHelper.isAlertShown = true;
                    EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                    showBasicAlertMessage(getString(R.string.empty), getString(R.string.invalid_barcode), getString(R.string.ok_btn_txt));
                }
                // single-scan and scanned barcode doesn't belongs to user and alert already shown
                else {
                    mAllBarcodeResults.remove(itemNumber);
                    EzyTrakLogger.debug(TAG, "Alert Already shown to user!");
                }
            }
            // Invalid format barcode scan, show alert
            else {
                barcodeHelper.isAlertShown = true;
                showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                vibrateAlertTone(this);
            }
            // The count is only updated when the set is non-empty, so it is never written as zero
            // here.
            if(mAllBarcodeResults != null && mAllBarcodeResults.size() > 0){
                mCountTV.setText(""+mAllBarcodeResults.size());
            }
        }
        // Returns the field itself. Callers that change the returned set change mAllBarcodeResults
        // too.
        return mAllBarcodeResults;
    }

    /**
     * Skipped when the activity is finishing, and also while an earlier alert is still open. In
     * that second case the caller's isAlertShown stays true until the open alert's OK is pressed.
     */
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        if (!isFinishing()) {
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(this);
                mBuilder.setCancelable(false)
                        .setPositiveButton(
                                buttonText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Clearing mBuilder and isAlertShown on OK is the only way
                                        // this dialog reopens the scanner gate and allows the next
                                        // alert.
                                        mBuilder = null;
                                        barcodeHelper.isAlertShown = false;
                                        EzyTrakLogger.debug(TAG, "Alert Dismiss");
                                        dialog.dismiss();
                                    }
                                }).setMessage(message).setTitle(title);
                AlertDialog alert = mBuilder.create();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                /*
                 * Eliminate possibility of multiple pop-ups while hardware
                 * keyboard is available
                 */
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes left-shift and Enter, keys a scanner can send
                        // while typing a barcode, so they cannot reach the dialog's button. All
                        // other keys are left to the default handling.
                        return keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER;
                    }
                });

                if(!alert.isShowing())
                    alert.show();
            }
        }
    }

    /**
     * Vibrates for 500 ms on a new thread. Any exception, such as a missing vibrator service or
     * permission, is caught and logged, so a failure never reaches the caller.
     */
    public static void vibrateAlertTone(final Context context) {
        Thread t = new Thread() {

            public void run() {
                try {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                } catch (Exception e) {
                    EzyTrakLogger.error(TAG, e.toString());
                }
            }
        };
        t.start();
    }

    /**
     * Method to retrieve pickup items collected by agent till date
     */
    private void retreiveCollectedPickupItems() {
        EzyTrakLogger.debug(TAG, "retreiveCollectedPickupItems()");
        // Starts the first of two chained loads. Its result arrives in dataReceived as
        // DB_RETRIEVE_PICKUP, which then starts the pending-jobs load.
        SuccessfulPickupTaskHelper mSuccessfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        mSuccessfulPickupTaskHelper.retrievePickUpJobsDB();
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        int requestOperationCode;

        // Results arriving after the activity starts finishing, or null results, are ignored.
        if (null != resultDTO && !isFinishing()) {

            Bundle bundleObject = resultDTO.getBundle();
            requestOperationCode = resultDTO.getRequestOperationCode();
            switch (requestOperationCode) {
                case DBConstants.DB_RETRIEVE_PICKUP:
                    //Retrieve previously collected pickup items
                    barcodeHelper.mPickUpModels = (ArrayList) bundleObject.getSerializable("result_data");
                    if (null != barcodeHelper.mPickUpModels) {
                        EzyTrakLogger.debug(TAG, "Picked Up item size : " + barcodeHelper.mPickUpModels.size());
                    }
                    // The pending-jobs query runs only after the picked-up jobs have arrived,
                    // keeping the two loads in order.
                    retrievePendingPickupJobs();
                    break;
                // This is the end of the load chain. Request codes other than these two fall
                // through the switch with no effect.
                case DBConstants.DB_RETRIEVE_PENDING_PICKUP:
                    // store result data in a global object to be retrieved later
                    barcodeHelper.mPendingPickupModels = (ArrayList) bundleObject.getSerializable("result_data");

                    if(null != barcodeHelper.mPendingPickupModels && barcodeHelper.mPendingPickupModels.size() > 0) {
                        EzyTrakLogger.debug(TAG, "Pending Pickup jobs count :"+barcodeHelper.mPendingPickupModels.size());
                    }
                    break;
            }
        }
    }

    /**
     * Called to update UI with Network State availability
     *
     * @param isNetworkEnabled whether the network is available
     */
    @Override
    public void onNetworkChange(boolean isNetworkEnabled) {
        // The base class handles the change first, then the header is recolored for the new state.
        super.onNetworkChange(isNetworkEnabled);
        updateTopNavBar(isNetworkEnabled);
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly. It asks for confirmation first.
        showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
    }
    public void showBackAlertMessage(String title, String message, String bttnPositive, String bttnNegative) {
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BulkPickupBluetoothScanner.this);
            builder.setCancelable(false)
                    .setPositiveButton(
                            bttnPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Confirming closes the screen without calling setResult here.
                                    BulkPickupBluetoothScanner.this.finish();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(
                    bttnNegative,
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    }).setMessage(message)
                    .setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Method to retrieve pending pickups
     */
    private void retrievePendingPickupJobs() {
        EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs()");
        // Its result returns through dataReceived as DB_RETRIEVE_PENDING_PICKUP and is stored on
        // barcodeHelper.
        SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        successfulPickupTaskHelper.retrievePendingPickUpJobsDB();
    }
}
