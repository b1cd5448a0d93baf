/*
 * Turns barcode text that arrives in an item field, or that is typed into a manual-entry dialog,
 * into a set of accepted barcodes for a successful pickup. Each scan runs through
 * handleScanScenarios, which checks it against picked-up items, earlier scans and, in single-scan
 * mode, the user's pickup jobs. The accepted set is then reduced against the helper's picked-up
 * list and shown in a list. The barcode helper's isAlertShown flag is shared by the activity, its
 * dialogs and the helper, and it blocks new scans while an alert is open. The helper's pickup and
 * pending-pickup data is loaded in two chained database requests whose results arrive through
 * dataReceived.
 */
package com.garverio.ezytrak.pickup.bluetoothscanner;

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
 * Runs in one of two modes chosen by an intent extra. In multi-scan mode it collects barcodes
 * until Done and returns them as an activity result. In single-scan mode the first accepted scan
 * opens MultiPickupSuccessfulActivity.
 */
public class SuccessfulPickupBluetoothScanner extends BaseActivity implements DataReceivedListener,NetworkStateChangeListener {

    private static final String TAG = SuccessfulPickupBluetoothScanner.class.getSimpleName();
    /**
     * Holds the pickup data and the picked-up list, and its isAlertShown flag gates every scan
     * path in this class.
     */
    private SuccessfulPickupBarcodeHelper barcodeHelper ;
    private EditText mItemNumberET;
    private ListView mItemNumberList;
    private Button mDoneButton;
    /**
     * True unless the intent carries the "bluetooth_device_signle_scan" extra.
     */
    private boolean mIsMultiScan;
    private TextView mDayDateTextView;
    /**
     * After handleScanScenarios returns, this points at the same set object as mAllBarcodeResults,
     * so clearing one clears the other until both are reassigned.
     */
    protected Set<String> mItemNumberBarcodeList;
    /**
     * Running set of scanned barcodes that drives the count badge. A barcode is added before it is
     * validated, so barcodes rejected as already picked up or repeated still stay in it.
     */
    public Set<String> mAllBarcodeResults= new HashSet<>();
    /**
     * Seeded from the caller's "scanned_barcodes" extra and grown with each accepted scan, so a
     * barcode seen before gets the repeat alert.
     */
    public Set<String> mItemAlreadyScannedList = new HashSet<>();
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;
    private LoginModel mLoginModel;
    private TextView mTitleTv;
    private TextView mCountTV;
    private ImageView mManualEntryBtn;
    /**
     * Non-null while a basic alert built by showBasicAlertMessage is waiting for OK, which keeps a
     * second alert from stacking on top.
     */
    private AlertDialog.Builder mBuilder = null;
    private LinearLayout mDoneBtnLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before componentInitialization, because that method looks up
        // views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_barcode_scaneer);
        componentInitialization();
        // Starts the pickup-jobs load; dataReceived then chains the pending-jobs load, so the
        // helper's lists fill in after the screen is already showing.
        retreiveCollectedPickupItems();
    }

    /**
     * Initializing the compenents of the screen
     */
    public void componentInitialization(){

        // At this point mCourier_route_toplayout is still null, so this first call colours only
        // the action bar. The route strip is coloured only by later network-change calls.
        updateTopNavBar(isDeviceOnline(this));
        // Barcodes scanned on the calling screen count as already scanned here and trigger the
        // repeat alert if scanned again.
        if(getIntent().getStringArrayListExtra("scanned_barcodes") != null) {
            ArrayList<String> previousScannedBarcodes = getIntent().getStringArrayListExtra("scanned_barcodes");
            mItemAlreadyScannedList.addAll(previousScannedBarcodes);
            EzyTrakLogger.debug(TAG,"componentInitialization mItemAlreadyScannedList size: "+mItemAlreadyScannedList.size());
        }
        barcodeHelper = new SuccessfulPickupBarcodeHelper(this);
        mItemNumberET = (EditText) findViewById(R.id.item_edittext);
        mItemNumberList = (ListView) findViewById(R.id.item_number_list);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        mDoneButton.setOnClickListener(mOnClickListener);
        mDoneBtnLL = (LinearLayout) findViewById(R.id.lldoneBtn);
        mDoneBtnLL.setOnClickListener(mOnClickListener);
        //user id taken from the  logged in success for code simplicity will need it this screen only so reterving the object
        mLoginModel  = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_userid);
        mRoute_idTV = (TextView) findViewById(R.id.getroute_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_detail_ll);
        //Add check mLoginModel return null
        if(mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The route row's parent is kept so updateTopNavBar can recolour the whole top strip
            // for online or offline.
            mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();
        }
        mRoute_LL.setVisibility(View.VISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.DayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mIsMultiScan = true;
        // Only the presence of the extra matters, not its value. In single-scan mode the Done row
        // is hidden, because an accepted scan finishes the screen by itself.
        if(getIntent().hasExtra("bluetooth_device_signle_scan")){
            mIsMultiScan = false;
            mDoneBtnLL.setVisibility(View.INVISIBLE);
        }
        // Hide the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field must keep focus to receive scanner text without the soft keyboard covering the
        // list.
        imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);
        mItemNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charNum, int start, int before, int count) {
                // Because && binds tighter than ||, this fires when the text ends in a newline, or
                // when more than one character arrives in one change. A scanner that types
                // "ABC123\n" triggers on the newline; a burst of 12 characters gives count 12 and
                // triggers; a single typed "A" gives count 1 with no newline and is ignored.
                if(charNum.length() > 0 && charNum.subSequence(charNum.length()-1, charNum.length()).toString().equalsIgnoreCase("\n") || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + charNum.toString()+" : Count : "+count);
                    // Text that arrives while any alert is open, or that is blank, is thrown away
                    // by resetting the field in the else branch.
                    if(mItemNumberET.getText().toString() != null && mItemNumberET.getText().toString().trim().length() > 0 && !barcodeHelper.isAlertShown) {
                        Log.d(TAG, "Item Number Scanned :" +mItemNumberET.getText().toString().trim());
                        // handleScanScenarios returns the mAllBarcodeResults object itself, so
                        // both fields now name one set.
                        mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText().toString().trim());
                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {

                            // The scanned items and the derived newBarcodeList are copied into new
                            // lists here, before the clears below empty the shared set, so the
                            // results survive the clear.
                            ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                            Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                            Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                            // Combines the helper's picked-up barcode strings with the barcodes
                            // derived from this scan. Whatever symmetricDifference returns is what
                            // the list shows and what later feeds the result sets.
                            Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                            ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);

                            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                // Clearing this also empties mItemNumberBarcodeList, since both
                                // point at one set. The next two lines then give both fields
                                // freshly built result sets.
                                mAllBarcodeResults.clear();
                            }

                            if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                                mItemNumberBarcodeList.clear();
                            }
                            mAllBarcodeResults = barcodeHelper.getBarcodeResultset(newBarcodeList);
                            mItemNumberBarcodeList = barcodeHelper.getBarcodeResultset(newBarcodeList);
                            // handleScanScenarios may have just opened an alert; in that case even
                            // single-scan mode stays on the screen and shows the list instead of
                            // finishing.
                            if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                                doneScanning();
                            } else {
                                BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(SuccessfulPickupBluetoothScanner.this, newBarcodeList);
                                mItemNumberList.setAdapter(bluetoothScannerAdapter);
                            }
                            // Resetting the field to the R.string.empty text readies it for the
                            // next scan. The change this causes does not meet the newline or count
                            // test above, so it is not handled as a scan.
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }else{
                            EzyTrakLogger.debug(TAG,"Item scanned list is empty");
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }
                    }else{
                        mItemNumberET.setText(getResources().getString(R.string.empty));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the action bar's custom title view on every call, so the title, count and
     * manual-entry views are looked up again each time. The status picks blue online styling or
     * grey offline styling.
     */
    private void updateTopNavBar(boolean status) {

        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);//setting the custom view with title and count
        getSupportActionBar().setDisplayOptions(20);// show custom view and home-as-up
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.toptitleTV);
        mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
        // The title click and the manual-entry icon share mOnClickListener, which switches on view
        // id.
        mTitleTv.setOnClickListener(mOnClickListener);

        mCountTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
        mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
        mManualEntryBtn.setVisibility(View.VISIBLE);
        mManualEntryBtn.setOnClickListener(mOnClickListener);

        if (status) {
            getSupportActionBar().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // Null until componentInitialization has found the route layout, and it stays null
            // when no login model was stored.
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

    /**
     * Passes the helper's pickup model to the next screen. Used only in single-scan mode, and
     * doneScanning finishes this activity right after.
     */
    private void startMultiScanActivity(){
        Intent intent = new Intent(this, MultiPickupSuccessfulActivity.class);//passing the pickup model to display
        intent.putExtra("result_data",barcodeHelper.mPickupModel);
        startActivity(intent);
    }
    /**
     * Enabling the done scanning once the barcodes gets matches with the pickup job
     */
    private void doneScanning() {
        // With nothing accepted, Done only logs, and the screen stays open.
        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
            if (!mIsMultiScan) {
                startMultiScanActivity();
            } else {
                Intent resultIntent = new Intent();
                ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                // The returned list is recomputed from the current mItemNumberBarcodeList with the
                // same symmetric-difference step as the scan handler, because the picked-up list
                // may have grown since the last scan.
                Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);
                // The caller reads the accepted barcodes from the "scan_Success" extra with
                // RESULT_OK.
                resultIntent.putStringArrayListExtra("scan_Success", newBarcodeList);
                setResult(RESULT_OK, resultIntent);
            }
            finish();
        } else {
            EzyTrakLogger.debug(TAG, "No item has been scanned.");
        }
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnDone:
                case R.id.lldoneBtn:doneScanning();break;
                // Tapping the title closes the screen directly, without the confirmation that the
                // back key shows.
                case R.id.toptitleTV:finish();break;
                case R.id.composeMsgIv:
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(SuccessfulPickupBluetoothScanner.this);
                    // Builds a manual-entry dialog whose OK button runs the same processing as a
                    // scan from the item field.
                    View promptsView = layoutInflaterAndroid.inflate(R.layout.barcode_manual_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SuccessfulPickupBluetoothScanner.this);
                    alertDialogBuilder.setView(promptsView);
                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.editTextDialogUserInput);
                    // Forces upper-case text input for typed barcodes.
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Clears the flag set when the dialog opened, before
                                            // processing, so the single-scan check below can
                                            // finish the screen when no new alert is raised.
                                            barcodeHelper.isAlertShown = false;
                                            EzyTrakUtils.hideKeyborad(userInput);
                                            String itemNumber = userInput.getText().toString();
                                            if (itemNumber != null && itemNumber.trim().length() > 0) {
                                                // Unlike the scanner path, nothing clears the item
                                                // field here, since the input came from the dialog's
                                                // own field.
                                                mItemNumberBarcodeList = handleScanScenarios(itemNumber);
                                                if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                                                    ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                                                    Set<String> barcodeList = barcodeHelper.getBarcodeStrList(barcodeHelper.mPickedItemList);
                                                    Set<String> allBarcodeResults = barcodeHelper.getBarcodeList(itemArrayList);
                                                    Set<String> newItemSet = EzyTrakUtils.symmetricDifference(barcodeList, allBarcodeResults);
                                                    ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);
                                                    if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                                        mAllBarcodeResults.clear();
                                                    }
                                                    if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                                                        mItemNumberBarcodeList.clear();
                                                    }
                                                    mAllBarcodeResults = barcodeHelper.getBarcodeResultset(newBarcodeList);
                                                    mItemNumberBarcodeList = barcodeHelper.getBarcodeResultset(newBarcodeList);
                                                    if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                                                        doneScanning();
                                                    } else {
                                                        BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(SuccessfulPickupBluetoothScanner.this, newBarcodeList);
                                                        mItemNumberList.setAdapter(bluetoothScannerAdapter);
                                                    }
                                                }
                                            }else{
                                                // Blank input raises the helper's own alert and sets
                                                // the flag again, so scanner input stays blocked
                                                // until that alert is dismissed.
                                                barcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode),
                                                        getResources().getString(R.string.ok_btn_txt));
                                                barcodeHelper.isAlertShown = true;
                                                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                                            }

                                        }
                                    })

                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            barcodeHelper.isAlertShown = false;
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // Shows the soft keyboard at once for typing, even though
                    // componentInitialization hid it for the scanner field.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // Set before show so scanner text that arrives while the dialog is open is
                    // ignored by the item-field watcher.
                    barcodeHelper.isAlertShown = true;
                    alertDialog.show();
                    break;
            }
        }
    };

    /**
     * 1. An already picked up barcode is remembered and the user is alerted
     * 2. A barcode that is already in the scanned items alerts the user with repeat barcode message
     * 3. In single scan, a barcode not belonging to the user's pickup jobs alerts the user as invalid
     * 4. Otherwise the barcodes are added to the already scanned items
     */
    private Set<String> handleScanScenarios(String item){
        // Blank input skips all checks and returns the current set unchanged, which may be empty
        // but is not null.
        if(item.trim().length() > 0){
            if(EzyTrakUtils.isValidBarcode(item)){
                // The item is added before any check, so the picked-up and repeat branches leave
                // it in the set. Only the single-scan rejection with an alert already open removes
                // it again.
                if(mAllBarcodeResults != null){
                    mAllBarcodeResults.add(item);
                }else{
                    HashSet<String> barcodeList = new HashSet<>();
                    barcodeList.add(item);
                    mAllBarcodeResults = barcodeList;
                }
                 // The order of checks decides which alert wins. An item that is both picked up
                 // and already scanned gets only the picked-up alert.
                 if(barcodeHelper.isItemAlreadyPickedUp(item)){
                     barcodeHelper.isAlertShown = true;
                     // Recording the item in the helper's picked-up list affects the later
                     // symmetric-difference step, which uses this list.
                     barcodeHelper.mPickedItemList.add(item);
                     showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.item_picked_up)+item,getResources().getString(R.string.ok));
                 }else if(mItemAlreadyScannedList !=  null && EzyTrakUtils.isItemAlreadyScanned(item,mItemAlreadyScannedList)) {
                     barcodeHelper.isAlertShown = true;
                     showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.barcode_repeat),getResources().getString(R.string.ok));
                 }else if((!mIsMultiScan && !barcodeHelper.isItemBelongsToUserPickupJobs(item)) ) {
                     if (!barcodeHelper.isAlertShown) {
                         barcodeHelper.isAlertShown = true;
                         EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                         showBasicAlertMessage(getString(R.string.empty), getString(R.string.invalid_barcode), getString(R.string.ok_btn_txt));
                     }else{
                         // A second invalid barcode while an alert is open is dropped silently,
                         // without another alert or vibration.
                         mAllBarcodeResults.remove(item);
                         EzyTrakLogger.debug(TAG,"Alert Already shown to user!");
                     }
                }else{
                    // remember the accepted barcodes as already scanned
                     if(mItemAlreadyScannedList != null) {
                         // Adds the whole running set, not just this item, so every barcode now in
                         // mAllBarcodeResults, including ones kept from the branches above, counts
                         // as scanned from now on.
                         mItemAlreadyScannedList.addAll(mAllBarcodeResults);
                     }
                }
            }else{
                // A barcode that fails isValidBarcode raises an alert and a short vibration, and
                // the flag blocks further scans until OK.
                barcodeHelper.isAlertShown = true;
                showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode),getResources().getString(R.string.ok));
                vibrateAlertTone(SuccessfulPickupBluetoothScanner.this);
            }
            // The badge is left unchanged when the set is empty, so it can show an earlier count.
            if(mAllBarcodeResults != null && mAllBarcodeResults.size()>0) {
                mCountTV.setText(mAllBarcodeResults.size()+"");
            }
        }
        // Returns the live field, not a copy, which is why callers' clears also empty
        // mAllBarcodeResults.
        return mAllBarcodeResults;

    }

    public void showBasicAlertMessage(String title, String message, String ok) {
        // Skips the dialog when the activity is finishing, since the dialog would have no live
        // window.
        if (!isFinishing()) {
            // Only one basic alert exists at a time. Calls made while mBuilder is set are dropped,
            // even though the caller has already set isAlertShown.
            if (mBuilder == null) {
                mBuilder = new AlertDialog.Builder(this);
                mBuilder.setCancelable(false).setPositiveButton(ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK is the only way this alert ends, since it cannot be cancelled
                                // or closed by touching outside. It resets both mBuilder and the
                                // scan gate.
                                mBuilder = null;
                                barcodeHelper.isAlertShown = false;
                                EzyTrakLogger.debug(TAG, "Alert Dismiss");
                                dialog.dismiss();
                            }
                        }).setMessage(message).setTitle(title);
                AlertDialog alert = mBuilder.create();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        int nRet = 0;// false;
                        // Key codes 59 and 66 are consumed so they do not act on the dialog; other
                        // keys get default handling.
                        if (keyCode == 59 || keyCode == 66) {
                            nRet = 1;// true;
                        }

                        return nRet == 1;
                    }
                });

                if (!alert.isShowing()) {
                    alert.show();
                }
            }
        }
    }
    public static void vibrateAlertTone(final Context context){
        // Vibrates for 500 ms on a new thread. Any exception, including a null vibrator service,
        // is logged instead of thrown.
        Thread vibrateThread = new Thread() {
            @Override
            public void run() {
                try {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                } catch (Exception e) {
                    EzyTrakLogger.error(TAG, e.toString());
                }
            }
        };
        vibrateThread.start();
    }

    private void retreiveCollectedPickupItems(){
        EzyTrakLogger.debug(TAG, "retreiveCollectedPickupItems()");
        // The helper is given this activity, and the result is handled in dataReceived under
        // DB_RETRIEVE_PICKUP.
        SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        successfulPickupTaskHelper.retrievePickUpJobsDB();
    }

    @Override
    public void dataReceived(ResultDTO dto) {
        // Results that arrive after the activity starts finishing are ignored, so the pending-jobs
        // request is not chained then.
        if (dto != null && !isFinishing()) {
            Bundle b = dto.getBundle();
            int code = dto.getRequestOperationCode();
            switch (code) {
                case DBConstants.DB_RETRIEVE_PICKUP:
                    // The raw ArrayList cast is unchecked, so the bundle's "result_data" must hold
                    // the list type the helper expects.
                    barcodeHelper.mPickUpModels =  (ArrayList)b.getSerializable("result_data");
                    if (barcodeHelper.mPickUpModels != null){
                        EzyTrakLogger.debug(TAG, "Picked Up item size : " + barcodeHelper.mPickUpModels.size());
                    }
                    // Pending jobs are requested only after picked-up jobs arrive, so the two
                    // loads always run in this order.
                    retrievePendingPickupJobs();
                    break;
                case DBConstants.DB_RETRIEVE_PENDING_PICKUP:
                    // Replaces any earlier pending list, and the value may be null if the bundle
                    // had no data.
                    barcodeHelper.mPendingPickupModels = (ArrayList)b.getSerializable("result_data");
                    if(barcodeHelper.mPendingPickupModels != null && barcodeHelper.mPendingPickupModels.size() > 0){
                        EzyTrakLogger.debug(TAG, "Pending Pickup jobs count :" + barcodeHelper.mPendingPickupModels.size());
                    }
                    break;
            }
        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        // Recolours the bar when connectivity changes. By now the route layout is known, if a
        // login was stored.
        updateTopNavBar(status);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and only Yes finishes without returning a result to the
        // caller.
        showBackAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.back_confirm_message),getResources().getString(R.string.yes),getResources().getString(R.string.no));
    }

    public void showBackAlertMessage(String title, String message, String yes,String no) {

        if(!isFinishing()) {

            // Builds a new dialog on each press, unlike showBasicAlertMessage, so repeated presses
            // can stack dialogs.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(yes,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(no,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }

    }
    
    /**
     * Called only from dataReceived after the picked-up jobs arrive. Its result comes back as
     * DB_RETRIEVE_PENDING_PICKUP.
     */
    private void retrievePendingPickupJobs(){
        EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs()");
        SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        successfulPickupTaskHelper.retrievePendingPickUpJobsDB();
    }
}
