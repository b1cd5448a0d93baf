/*
 * Collects item barcodes for an ad hoc pickup, either typed into a text field by a Bluetooth
 * scanner acting as a keyboard or entered by hand in a dialog, and returns them to the calling
 * activity. Each entry goes through handleScanScenarios, which rejects repeats and invalid codes,
 * adds accepted codes to one shared set and updates the count in the action bar. The list view is
 * rebuilt from that set after each entry. Done returns the set as a string list with RESULT_OK,
 * and Back asks for confirmation before closing without a result.
 */
package com.garverio.ezytrak.adhocpickup.bluetoothscanner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garverio.ezytrak.adhocpickup.adhockpickupbarcodehelper.AdhockPickupBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AdhockPickupBluetoothScanner extends BaseActivity {
    private static final String TAG = AdhockPickupBluetoothScanner.class.getSimpleName();
    /**
     * Intent extra keys used by callers when starting this activity.
     */
    public static final String INTENT_MULTI_SCAN = "intent_is_multi_scan";
    public static final String INTENT_EXISTING_BLUETOOTH_BARCODE_LIST = "intent_existing_barcode_list";
    /**
     * Every barcode accepted on this screen; a HashSet, so a code appears once and the order in
     * which codes are shown is not the order they were scanned.
     */
    public Set<String> mAllBarcodeResults;
    /**
     * Holds the set last returned by handleScanScenarios, which is the mAllBarcodeResults object
     * itself, so doneScanning reads the same accumulated set.
     */
    protected Set<String> mItemNumberBarcodeList;
    private AdhockPickupBarcodeHelper mBarcodeHelper;
    private EditText mItemNumberET;
    private ListView mItemNumberList;
    private Button mDoneButton;
    private LinearLayout mDoneBtnLL;
    private TextView mTitleTv;
    private AlertDialog.Builder mBuilder = null;
    private TextView mCountTV;
    private ImageView mManualEntryBtn;
    /**
     * Codes that count as already scanned: starts empty, is replaced by the list passed in the
     * intent, and grows with each accepted code so a repeat on this screen is rejected too.
     */
    private ArrayList<String> mExistingBarcodeList = new ArrayList<String>();
    private LoginModel mLoginModel;
    private TextView mCourierUseridTV, mRoute_idTV;
    private TextView mDayDateTextView;
    private LinearLayout mCourier_route_toplayout, mRoute_LL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_barcode_scaneer);
        componentIntialization();
    }

    /**
     * Order matters here: the TextWatcher reads mBarcodeHelper and mAllBarcodeResults, which are
     * only created at the end of this method.
     */
    public void componentIntialization() {
        //Updating Title bar
        updateTopNavBar(isDeviceOnline(this));

        mItemNumberET = (EditText) findViewById(R.id.item_edittext);
        mItemNumberList = (ListView) findViewById(R.id.item_number_list);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        mDoneButton.setOnClickListener(mOnClickListener);

        mDoneBtnLL = (LinearLayout) findViewById(R.id.lldoneBtn);
        mDoneBtnLL.setOnClickListener(mOnClickListener);

        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        //ids for courier-route code
        mCourierUseridTV = (TextView) findViewById(R.id.courierid_autoTV);
        mRoute_idTV = (TextView) findViewById(R.id.tx_route_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.ll_route);

        // The courier and route labels are filled only when a saved login exists; the route row is
        // shown either way.
        if (mLoginModel != null) {

            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());

            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());

            // The route row's parent is the shared courier/route header whose colour
            // updateTopNavBar switches between online and offline.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mRoute_LL.setVisibility(View.VISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.day_date_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(AdhockPickupBluetoothScanner.this));
        // Fetch extras
        if (getIntent().hasExtra(INTENT_EXISTING_BLUETOOTH_BARCODE_LIST)) {
            mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BLUETOOTH_BARCODE_LIST);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //EditText is Focused by default so hiding keyboard
        imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);

        mItemNumberET.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A scan is handled when the text ends with a newline, as scanners usually send
                // one after the code, or when more than one character arrives in one change; for
                // example a scanner inserting "ABC123" at once gives count 6 and triggers it.
                if ((s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")) || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);


                    // Input is dropped while the helper reports an alert on screen, so scans made
                    // behind a dialog are discarded.
                    if (mItemNumberET.getText().toString() != null && mItemNumberET.getText().toString().trim().length() > 0 && !mBarcodeHelper.mIsAlertshown) {
                        Log.d(TAG, "Item Number Scanned :" + mItemNumberET.getText().toString().trim());
                        // The trimmed text is passed on, so the trailing newline is never part of
                        // the stored code.
                        mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText().toString().trim());
                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {

                            // The adapter gets a fresh list copy of the set each time, so the list
                            // always shows the full set rather than only the last code.
                            ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);

                            BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(AdhockPickupBluetoothScanner.this, itemArrayList);
                            mItemNumberList.setAdapter(bluetoothScannerAdapter);
                            // Clearing the field calls onTextChanged again with an empty string
                            // and count 0, which fails the check above, so the clear does not
                            // loop.
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        } else {
                            // The set is still empty when no code has been accepted yet, for
                            // example when the first scan is invalid or a repeat.
                            EzyTrakLogger.debug(TAG, "Item scanned list is empty");
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }

                    } else {
                        mItemNumberET.setText(getResources().getString(R.string.empty));
                    }


                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        mAllBarcodeResults = new HashSet<String>();
        mBarcodeHelper = new AdhockPickupBarcodeHelper(this);
    }

    /**
     * Handles the Done button and its surrounding layout, the title (which closes without a
     * result) and the manual entry icon in the action bar.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnDone:
                case R.id.lldoneBtn:
                    doneScanning();
                    break;
                case R.id.txtTitleMenuAdhoc:
                    finish();
                    break;
                case R.id.composeMsgIv:
                    // Opens a dialog for typing a code by hand; the input is forced to capital
                    // letters.
                    LayoutInflater layoutInflater = LayoutInflater.from(AdhockPickupBluetoothScanner.this);
                    View promptView = layoutInflater.inflate(R.layout.barcode_manual_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdhockPickupBluetoothScanner.this);
                    alertDialogBuilder.setView(promptView);
                    final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clears the alert flag first so scanner input is accepted
                                    // again once the dialog closes.
                                    mBarcodeHelper.mIsAlertshown = false;
                                    EzyTrakUtils.hideKeyborad(userInput);
                                    // Unlike the scanner path this text is not trimmed before
                                    // handleScanScenarios, so surrounding spaces stay in the
                                    // stored code.
                                    String itemNumber = userInput.getText().toString();
                                    if (itemNumber != null && itemNumber.trim().length() > 0) {
                                        mItemNumberBarcodeList = handleScanScenarios(itemNumber);
                                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {

                                            ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);

                                            BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(AdhockPickupBluetoothScanner.this, itemArrayList);
                                            mItemNumberList.setAdapter(bluetoothScannerAdapter);
                                        }
                                    } else {
                                        // An empty or blank entry shows the invalid barcode alert
                                        // and sets the flag again so scans stay blocked behind it.
                                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                                getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
                                        mBarcodeHelper.mIsAlertshown = true;

                                        EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            mBarcodeHelper.mIsAlertshown = false;
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // Opens the soft keyboard together with the dialog, because the screen hides
                    // it for the scanner field.
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // Set before showing so any scanner input that arrives while the dialog is
                    // open is ignored by the TextWatcher.
                    mBarcodeHelper.mIsAlertshown = true;
                    alertDialog.show();
                    break;
            }
        }
    };

    /**
     * Builds the custom action bar with title, count and manual entry icon, and colours it blue
     * when online or with the offline header when not.
     */
    private void updateTopNavBar(boolean isOnline) {
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtTitleMenuAdhoc);
        mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        mCountTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
        mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
        mManualEntryBtn.setVisibility(View.VISIBLE);
        mManualEntryBtn.setOnClickListener(mOnClickListener);
        if (isOnline) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    @Override
    public void processNotification(int task_type_id,
                                    NotificationPayloadRequestModel notificationPayloadRequestModel) {
        // No notification will received in this screen

    }

    /**
     * Returns mAllBarcodeResults in every case, also after a repeat or an invalid code, so callers
     * redraw the list with the codes accepted so far.
     */
    private Set<String> handleScanScenarios(String itemNumber) {
        String barcodeResult = itemNumber;
        if (barcodeResult.trim().length() > 0) {
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + itemNumber);
            //Checking for existing barcodeResult
            if (mBarcodeHelper.isItemAlreadyScanned(itemNumber, mExistingBarcodeList)) {
                EzyTrakLogger.debug(TAG, "handleScanScenarios item already scanned : " + itemNumber);
                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok_btn_txt));
            } else {
                EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");
                if (EzyTrakUtils.isValidBarcode(itemNumber)) {
                    EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
                    if (mAllBarcodeResults != null) {
                        // Adding first and removing in the "--" branch below leaves the set as it
                        // was, since a HashSet ignores a code it already holds.
                        mAllBarcodeResults.add(itemNumber);
                    } else {
                        HashSet<String> barcodeResults = new HashSet<String>();
                        barcodeResults.add(itemNumber);
                        mAllBarcodeResults = barcodeResults;
                    }
                    // A valid code containing "--" is refused with the multi item alert; for
                    // example "AB--12" is added, removed again, and not recorded as scanned, so
                    // scanning it again shows this alert rather than the repeat alert.
                    if (barcodeResult.contains("--")) {
                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.adhoc_multi_item), getResources().getString(R.string.ok_btn_txt));
                        mAllBarcodeResults.remove(barcodeResult);
                    } else {
                        // Recording the code here is what makes a second scan of it hit the repeat
                        // check above.
                        mExistingBarcodeList.add(barcodeResult);
                    }
                } else {
                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
                    EzyTrakUtils.vibrateAlert(this);
                }
                // The count text changes only when the set holds at least one code, so it keeps
                // its last value otherwise.
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    mCountTV.setText("" + mAllBarcodeResults.size());
                }
            }
        }
        return mAllBarcodeResults;
    }

    /**
     * With nothing collected the screen stays open and only logs; otherwise the set is copied into
     * an ArrayList under "scan_Success" with RESULT_OK before closing.
     */
    public void doneScanning() {
        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
            Intent successIntent = new Intent();
            ArrayList<String> barcodeResultsArrayList = new ArrayList<String>(mItemNumberBarcodeList);
            successIntent.putStringArrayListExtra("scan_Success", barcodeResultsArrayList);
            setResult(Activity.RESULT_OK, successIntent);
            finish();
        } else {
            EzyTrakLogger.debug(TAG, "No item has been scanned.");
        }
    }

    /**
     * Back never closes directly; it asks for confirmation, and confirming closes without setting
     * a result.
     */
    @Override
    public void onBackPressed() {
        showBackAlertMessage(getResources()
                        .getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }

    /**
     * The isFinishing check avoids building a dialog for an activity that is already closing.
     */
    public void showBackAlertMessage(String title, String message,
                                     String btnTittlePositive, String btnTittleNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdhockPickupBluetoothScanner.this);
            builder.setCancelable(false)
                    .setPositiveButton(btnTittlePositive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(btnTittleNegative, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            // Set on the dialog as well as the builder so neither Back nor a tap outside dismisses
            // it; only the two buttons close it.
            alert.setCancelable(false);
            alert.show();
        }
    }
}
