/*
 * Collects barcodes from a Bluetooth scanner that types into an EditText, or from a manual-entry
 * dialog, and returns them to the calling activity. Scanner text is picked up by a TextWatcher and
 * passed to handleScanScenarios, which rejects duplicates (checked against a list that may come
 * from the intent) and, in tracking-number mode, invalid barcodes. Accepted codes go into a set
 * that is shown in the ListView and counted in the action bar. doneScanning returns that set as a
 * string list under "scan_Success" with RESULT_OK; in single-scan mode it runs after the first
 * accepted scan. The isAlertShown flag is shared between the input paths and the alerts, so that
 * scanner input arriving while a dialog is open is thrown away.
 */
package com.garverio.ezytrak.framework.bluetoothscanner;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Displays bluetooth barcode scanner results (single or multiple batch scan) in a ListView.
 */
public class BarcodeBluetoothScanner extends BaseActivity implements NetworkStateChangeListener{

    /**
     * True while an alert or the manual-entry dialog is open; the TextWatcher then clears incoming
     * scanner text instead of processing it.
     */
    private boolean isAlertShown = false;
    /**
     * Non-null while a basic alert is up, so showBasicAlertMessage opens at most one at a time;
     * the alert's OK button sets it back to null.
     */
    private AlertDialog.Builder mBuilder = null;
    private EditText mItemNumberET;
    private ListView mItemNumberList;
    private Button mDoneButton;
    private LinearLayout mRoute_LL;
    private TextView mRoute_idTV;
    private TextView mCourierUseridTV;
    private TextView mDayDateTextView;
    private LoginModel mLoginModel;
    private LinearLayout mCourier_route_toplayout;
    /**
     * Set from the "is_tracking_no" extra; when true, each scan must pass
     * EzyTrakUtils.isValidBarcode before it is accepted.
     */
    private boolean mIsTrackingNumber = false;
    /**
     * Every barcode counted as already scanned: those passed in by the caller plus each one
     * accepted here, so duplicates are caught within a session as well as against earlier ones.
     */
    private ArrayList<String> mExsistingBarcodeList = new ArrayList<>();
    /**
     * Variable to flip bit for supporting one time scan.
     * If false then there is single batch scan in this mode and after first successful scan
     * activity finishes with scanned barcode as input.
     * If true then there is multiple batch scan in this mode and activity does't finish until explicitly
     * finished by clicking the button.
     */
    private boolean mIsMultiScan = true;
    /**
     * Set of barcode for having only unique entries.
     */
    public Set<String> mAllBarcodeResults;
    /**
     * Boolean extra; when it is missing the default is true, meaning multi-scan.
     */
    public static final String INTENT_MULTI_SCAN = "intent_is_multi_scan";
    /**
     * Serializable ArrayList<String> extra that is copied into mExsistingBarcodeList to seed the
     * duplicate check.
     */
    public static final String INTENT_EXISTING_BLUETOOTH_BARCODE_LIST = "intent_existing_barcode_list";
    private static final String TAG = BarcodeBluetoothScanner.class.getSimpleName();
    private ImageView mManualEntryBtn;
    private LinearLayout mDoneBtnLL;
    private TextView mCountTV;
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_barcode_scaneer);
        componentIntialization();
    }

    /**
     * Used for loading the components and attributes.
     */
    public void componentIntialization() {
        // The action bar is styled before the route layout is looked up, so on this first call
        // mCourier_route_toplayout is still null and its colour is only set on later network
        // changes.
        boolean status = isDeviceOnline(this);
        updateTopNavBar(status);
        if (getIntent().getBooleanExtra("is_tracking_no", false))
            mIsTrackingNumber = true;

        mItemNumberET = (EditText) findViewById(R.id.item_edittext);
        mItemNumberList = (ListView) findViewById(R.id.item_number_list);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        mDoneButton.setOnClickListener(mOnClickListener);
        mDoneBtnLL = (LinearLayout)findViewById(R.id.lldoneBtn);
        mDoneBtnLL.setOnClickListener(mOnClickListener);

        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_id_number_txt);
        mRoute_idTV = (TextView) findViewById(R.id.route_id_num_txt);
        mRoute_LL = (LinearLayout) findViewById(R.id.id_route);
        if (null != mLoginModel) {
            String courierUserId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
            mCourierUseridTV.setText(courierUserId);
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // The route row is hidden whether or not a login model exists.
        mRoute_LL.setVisibility(View.INVISIBLE);

        mDayDateTextView = (TextView) findViewById(R.id.day_date_txt);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        // Without this extra the duplicate check starts from an empty list.
        if (getIntent().hasExtra(INTENT_EXISTING_BLUETOOTH_BARCODE_LIST)) {
            mExsistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BLUETOOTH_BARCODE_LIST);
        }
        //Hide virtual keyboard on loading the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The EditText keeps receiving scanner keystrokes while the soft keyboard stays hidden.
        imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);
        mItemNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            // Because && binds tighter than ||, the test reads as (non-empty and ends with "\n")
            // or count > 1. For example, a scanner that appends Enter triggers the first part, and
            // a burst of 12 characters inserted at once triggers the second.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // A scan is complete when the text ends with a newline or several characters arrive at once.
                if (s.length() > 0 && ((s.subSequence(s.length() - 1, s.length())).toString()).equalsIgnoreCase("\n") || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
                    // If an alert is showing or the text is blank, the else branch below just
                    // clears the field, so the scan is discarded.
                    if(mItemNumberET.getText().toString()!=null && mItemNumberET.getText().toString().trim().length()>0 && !isAlertShown) {
                        Log.d(TAG, "Item Number Scanned :" + mItemNumberET.getText().toString().trim());
                        // The returned set is the same object as mAllBarcodeResults, so
                        // mItemNumberBarcodeList always holds the session's accepted codes.
                        mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText().toString().trim());
                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                            // The adapter is rebuilt from a fresh list copy; its order follows
                            // HashSet iteration, not the order of scanning.
                            ArrayList<String> itemArrayList = new ArrayList<>(mItemNumberBarcodeList);
                            BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(BarcodeBluetoothScanner.this, itemArrayList);
                            mItemNumberList.setAdapter(bluetoothScannerAdapter);
                            // Clearing the field fires onTextChanged again with empty text and
                            // count 0, which fails the test, so this does not recurse.
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                            // Single-scan mode returns as soon as the set is non-empty.
                            if (!mIsMultiScan) {
                                doneScanning();
                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "Item scanned list is empty");
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }
                    }else {
                        mItemNumberET.setText(getResources().getString(R.string.empty));
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Created after the watcher is attached; handleScanScenarios also creates the set itself
        // if it is still null.
        mAllBarcodeResults = new HashSet<>();

        // Single-scan mode hides the Done button because doneScanning runs automatically.
        if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
            mIsMultiScan = false;
            mDoneButton.setVisibility(View.GONE);
        }
    }
    /**
     * This method updates the toolbar to custom toolbar.
     * @param status
     */
    private void updateTopNavBar(boolean status) {
        // Offline state is shown by swapping the header drawable and the title button background
        // below; the route bar colour changes only once the route layout is known.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // Show custom view and home-as-up.
        getSupportActionBar().setDisplayOptions(20);
        // setDisplayOptions(20) replaces every display flag, so the earlier title flag is cleared,
        // and turning home-as-up off here leaves only the custom view.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        mCountTV = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
        mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
        mManualEntryBtn.setVisibility(View.VISIBLE);
        mManualEntryBtn.setOnClickListener(mOnClickListener);
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * No notification handling on this screen.
     *
     * @param requestId             Request ID.
     * @param mPayloadRequestModel  Result Model.
     */
    @Override
    public void processNotification(int requestId, NotificationPayloadRequestModel mPayloadRequestModel) {

    }
    /**
     * Alias of the set returned by handleScanScenarios; doneScanning reads it to build the result.
     */
    protected Set<String> mItemNumberBarcodeList;

    /**
     * Method to handle different scan scenarios.
     * @param itemNumber
     */
    private Set<String> handleScanScenarios(String itemNumber) {
        // Blank input returns the current set unchanged, which may be null or empty.
        if(itemNumber.trim().length() > 0) {
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + itemNumber);

            // A duplicate raises an alert and sets isAlertShown, which blocks further scanner
            // input until the alert's OK is pressed.
            if (isItemAlreadyScanned(itemNumber)) {
                EzyTrakLogger.debug(TAG, "handleScanScenarios item already scanned : " + itemNumber);
                isAlertShown = true;
                showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok_btn_txt));
            } else {

                // Both branches add the code to mAllBarcodeResults and to mExsistingBarcodeList;
                // the tracking-number branch only does so after validation, and on failure it
                // alerts and vibrates instead.
                if (mIsTrackingNumber) {
                    // Allow inserting the barcode only when it is valid barcode only.
                    EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");
                    if (EzyTrakUtils.isValidBarcode(itemNumber)) {
                        EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
                        // Creates the set lazily if it does not exist yet.
                        if (null != mAllBarcodeResults) {
                            mAllBarcodeResults.add(itemNumber);
                        } else {
                            Set<String> barcodeList = new HashSet<>();
                            barcodeList.add(itemNumber);
                            mAllBarcodeResults = barcodeList;
                        }
                        mExsistingBarcodeList.add(itemNumber);
                    } else {
                        isAlertShown = true;
                        showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                        EzyTrakUtils.vibrateAlert(this);
                    }
                } else {
                    if (null != mAllBarcodeResults) {
                        mAllBarcodeResults.add(itemNumber);
                    } else {
                        Set<String> barcodeList = new HashSet<>();
                        barcodeList.add(itemNumber);
                        mAllBarcodeResults = barcodeList;
                    }
                    mExsistingBarcodeList.add(itemNumber);
                    EzyTrakLogger.debug(TAG, "handleScanScenarios not a tracking number");
                }

                // The count label changes only when at least one code has been accepted, so after
                // a rejected first scan it keeps its old text.
                if(null != mAllBarcodeResults && mAllBarcodeResults.size()>0)
                    mCountTV.setText(mAllBarcodeResults.size() +"");
            }
        }
        // Returns the whole accepted set, not only the newly scanned code, so callers always
        // redraw the full list.
        return mAllBarcodeResults;
    }

    /**
     * Shows a non-cancelable single-button alert unless the activity is finishing or another basic
     * alert is already up; pressing OK clears mBuilder and isAlertShown so scanning can resume.
     */
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        if (!isFinishing() && null == mBuilder) {
            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setCancelable(false)
                    .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mBuilder = null;
                            isAlertShown = false;
                            EzyTrakLogger.debug(TAG, "Alert Dismiss");
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            // Consumes Enter and left Shift, which scanners send as keystrokes, so a following
            // scan does not act on the dialog.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (!alert.isShowing()) {
                alert.show();
            }
        }
    }

    /**
     * Linear, case-sensitive exact match against mExsistingBarcodeList.
     */
    public boolean isItemAlreadyScanned(String itemId){
        EzyTrakLogger.debug(TAG, "handleScanScenarios isItemAlreadyScanned ");
        for (String barcode : mExsistingBarcodeList){
            if (barcode.equals(itemId)) return true;
        }
        return false;
    }


    /**
     * With nothing scanned it only logs and the activity stays open; otherwise it returns a list
     * copy of the set under "scan_Success" and finishes.
     */
    public void doneScanning() {
        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
            Intent resultIntent = new Intent();
            ArrayList<String> scannedItems = new ArrayList<>(mItemNumberBarcodeList);
            resultIntent.putStringArrayListExtra("scan_Success", scannedItems);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            EzyTrakLogger.debug(TAG, "No item has been scanned.");
        }

    }

    @Override
    public void onNetworkChange(boolean status) {
        // Restyles the action bar whenever connectivity changes.
        super.onNetworkChange(status);
        updateTopNavBar(status);
    }

    /**
     * Click Listener to handle the click events.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id: the compose icon opens manual entry, both Done views return
            // the results, and the title closes the screen without setting a result.
            switch (v.getId()) {
                case R.id.composeMsgIv:
                    LayoutInflater li = LayoutInflater.from(BarcodeBluetoothScanner.this);
                    View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            BarcodeBluetoothScanner.this);

                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                    // Input is forced to capital letters before it reaches the same
                    // handleScanScenarios path that scanner input uses.
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    // set dialog message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //Hide virtual keyboard after the action
                                            EzyTrakUtils.hideKeyborad(userInput);
                                            String itemNumber = userInput.getText().toString();
                                            // Cleared before processing because the dialog is
                                            // closing; handleScanScenarios may set it again if it
                                            // raises an alert.
                                            isAlertShown = false;
                                            // Blank manual input gets the invalid-barcode alert.
                                            // Unlike scanner input, there is no field to clear
                                            // after a manual entry.
                                            if(itemNumber!=null && itemNumber.trim().length()>0) {
                                                mItemNumberBarcodeList = handleScanScenarios(itemNumber.trim());
                                                if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                                                    ArrayList<String> itemArrayList = new ArrayList<>(mItemNumberBarcodeList);
                                                    BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(BarcodeBluetoothScanner.this, itemArrayList);
                                                    mItemNumberList.setAdapter(bluetoothScannerAdapter);
                                                    if (!mIsMultiScan) {
                                                        doneScanning();
                                                    }
                                                }
                                            } else {
                                                isAlertShown = true;
                                                showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                            }
                                        }
                                    })

                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Cancelling only reopens scanner input; nothing is
                                            // added.
                                            isAlertShown = false;
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show the soft key board when the alertDialog is opened
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // show it
                    isAlertShown = true;
                    // isAlertShown was set just above so that scanner text typed into the main
                    // field while this dialog is open is discarded.
                    alertDialog.show();
                    break;
                // Both the button and its container lead to doneScanning.
                case R.id.btnDone:
                case R.id.lldoneBtn:
                    doneScanning();
                    break;
                // Finishes without calling setResult, so the caller gets the default canceled
                // result.
                case R.id.titleTv:
                    finish();
                    break;
            }
        }

    };

    /**
     * The back key asks for confirmation instead of closing straight away.
     */
    @Override
    public void onBackPressed() {
    showBackAlertMessage(getResources().getString(R.string.empty),
            getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes),
            getResources().getString(R.string.no));
    }

    /**
     * Yes finishes without a result, discarding the scans; No just closes the dialog. Nothing is
     * shown if the activity is already finishing.
     */
    public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }
}
