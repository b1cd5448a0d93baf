/*
 * Collects item barcodes for a delivery, either from a hardware scanner that types into an edit
 * text or from a manual-entry dialog, and returns them to the screen that started it. Each value
 * goes through handleScanScenarios. In tracking-number mode that method checks the value with the
 * DeliveryBarcodeHelper against the delivery's item list; otherwise it accepts the value as is.
 * Accepted values build up in one shared set, which is shown in the list, counted in the action
 * bar, and sent back by doneScanning. The helper's isAlertShown flag is shared by the dialogs and
 * the scan handling, and tracking-number scans are ignored while it is set.
 */
package com.garverio.ezytrak.delivery.bluetoothscanner;

import android.app.AlertDialog;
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
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.framework.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.ItemsModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This activity hosts bluetooth scanner
 */
public class DeliveryBluetoothScanner extends BaseActivity implements NetworkStateChangeListener {

    /**
     * Every accepted barcode so far, created lazily on the first accepted value and null until
     * then; being a HashSet, it drops a repeated scan and keeps no scan order.
     */
    public Set<String> mAllBarcodeResults;

    /**
     * Holds the latest return of handleScanScenarios, which is the same set object as
     * mAllBarcodeResults; doneScanning does nothing while this is still null.
     */
    protected Set<String> mItemNumberBarcodeList;

    /**
     * Filled from the "unitNo" extra when the launching intent carries it.
     */
    public String mUnitNumber;

    public ArrayList<String> mNonApplicableItems;

    /**
     * When false, the first scan that is handled ends the screen through doneScanning instead of
     * waiting for Done.
     */
    public boolean mIsMultiScan = true;

    private static final String TAG = DeliveryBluetoothScanner.class
            .getSimpleName();

    private TextView mTitleTv;

    private ImageView mManualEntryBtn;

    private ListView mItemNumberList;

    private DeliveryModel mDeliveryModel;

    private EditText mItemNumberET;

    private TextView mCountTV;

    private LoginModel mLoginModel;

    private TextView mCourierUseridTV;

    private TextView mRoute_idTV;

    private LinearLayout mRoute_LL;

    private TextView mDayDateTextView;

    /**
     * Item numbers of the delivery, taken from the helper; null when the intent has no
     * "bundle_data", and then every tracking-number lookup runs against null.
     */
    private ArrayList<String> mItemArrayList;

    /**
     * Set from the "is_tracking_no" extra; selects the validated path in handleScanScenarios.
     */
    private boolean mIsTrackingNumber = false;

    /**
     * Non-null while a dialog from showBasicAlertMessage is open, so at most one such dialog can
     * be open; only that dialog's button sets it back to null.
     */
    private AlertDialog.Builder mBuilder = null;

    /**
     * True when a "postalCode" extra was passed; doneScanning then returns the helper's scanned
     * list to the caller.
     */
    private boolean fromDetailsActivity = false;

    private Button mDoneButton;

    private LinearLayout mDoneBtnLL;

    private ArrayList<ItemsModel> mItemsModelList;

    public ArrayList<String> mItemsAlreadyDelivered = null;

    public ArrayList<String> mItemsCancelled = null;

    private DeliveryBarcodeHelper mBarcodeHelper = null;

    private LinearLayout mCourier_route_toplayout;

    /**
     * Intent extra key; the screen runs in single-scan mode only when this is sent as false, since
     * a missing extra reads as true.
     */
    public static final String INTENT_MULTI_SCAN = "intent_is_multi_scan";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_barcode_scaneer);
        // The layout must be set first, because componentIntialization looks up its views by id.
        componentIntialization();
    }

    /**
     * This method is to initialize the component's of Bluetooth screen
     */
    public void componentIntialization() {
        // Runs before mCourier_route_toplayout is assigned below, so on this first call only the
        // action bar and title are coloured; the route row is recoloured on the next network
        // change.
        updateTopNavBar(isDeviceOnline(this));
        if (getIntent().getBooleanExtra("is_tracking_no", false)) {
            mIsTrackingNumber = true;
        }
        mItemNumberET = (EditText) findViewById(R.id.item_edittext);
        mItemNumberList = (ListView) findViewById(R.id.item_number_list);
        mDoneButton = (Button) findViewById(R.id.btnDone);
        mDoneButton.setOnClickListener(mOnClickListener);
        mDoneBtnLL = (LinearLayout) findViewById(R.id.lldoneBtn);
        mDoneBtnLL.setOnClickListener(mOnClickListener);

        // The stored login model may be null, and then the courier and route text views keep
        // whatever the layout gives them.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_userid);
        mRoute_idTV = (TextView) findViewById(R.id.route_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_info_ll);

        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV
                    .setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());

            // Parent layout of the route info, recoloured in updateTopNavBar
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // The route row is made visible whether or not a login model was found.
        mRoute_LL.setVisibility(View.VISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.dateTv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mNonApplicableItems = new ArrayList<String>();
        mItemsAlreadyDelivered = new ArrayList<String>();
        mItemsCancelled = new ArrayList<String>();
        // Fetch data from bundle and create array list of item numbers

        if(getIntent().getExtras().getSerializable("bundle_data") != null) {
            mDeliveryModel = (DeliveryModel) getIntent().getExtras()
                    .getSerializable("bundle_data");
            // With a delivery model the helper gets the model, and the delivery's item numbers are
            // taken from it for later list checks.
            mBarcodeHelper = new DeliveryBarcodeHelper(this,mDeliveryModel,null);
            mItemArrayList = mBarcodeHelper.getItemNumbersList(mDeliveryModel);
        } else {
            // Without a delivery model a different helper constructor is used and mItemArrayList
            // stays null.
            mBarcodeHelper = new DeliveryBarcodeHelper(this,null);
        }
        if(getIntent().getExtras().getSerializable("itemList")!=null) {
            mItemsModelList = (ArrayList<ItemsModel>) getIntent().getExtras()
                    .getSerializable("itemList");
        }
        if (getIntent().getExtras().getSerializable("postalCode") != null) {
            // The postal code is stored on the helper, which keeps it as a public field, and its
            // presence also marks the launch as coming from the details screen.
            mBarcodeHelper.mPostalCode = (String) getIntent().getExtras()
                    .getSerializable("postalCode");
            EzyTrakLogger.debug(TAG, "Postal code from Delivery details::" +mBarcodeHelper.mPostalCode);
            fromDetailsActivity = true;
        }
        if (getIntent().getExtras().getSerializable("unitNo")!=null) {
            mUnitNumber = (String) getIntent().getExtras().getSerializable("unitNo");
        }
        // Hides the soft keyboard so the edit text can take scanner input without covering the
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);

        mItemNumberET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The scanner ends an item with a newline or enters several characters at once
                if ((s.length() > 0 && (s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")))
                        || (count > 1)) {


                    EzyTrakLogger.debug(TAG, "Character : " + s.toString() + "Start :" + start + " : Before : " + before + " : Count : " + count + " Length-1 :" + (s.length() - 1) + ": length : " + s.length());
                    // Trimming drops the scanner's trailing newline, so typed text such as
                    // "AB123\n" is handled as "AB123"; input made only of spaces or newlines gets
                    // past the trigger but stops here.
                    if (mItemNumberET.getText().toString() != null
                            && mItemNumberET.getText().toString().trim().length() > 0) {
                        // item number scanned and displayed


                        Log.d(TAG,
                                "Item Number Scanned :"
                                        + mItemNumberET.getText().toString().trim());
                        // The result is the whole set of accepted values, not just this scan, so
                        // the list below is rebuilt from every item so far.
                        mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText().toString().trim());
                        if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
                            // A new adapter over a fresh copy is set on each scan; as the copy
                            // comes from a HashSet, rows can change order between scans.
                            ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                            BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(DeliveryBluetoothScanner.this,
                                    itemArrayList);
                            mItemNumberList.setAdapter(bluetoothScannerAdapter);
                            // The scanned text is replaced after each scan, so it is not read
                            // again as part of the next scan.
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }
                        else {
                            // An empty result can also mean the scan was ignored because an alert
                            // was open.
                            EzyTrakLogger.debug(TAG, "Item scanned list is empty");
                            mItemNumberET.setText(getResources().getString(R.string.empty));
                        }
                        // Single scan, finish scanning automatically
                        if (!mIsMultiScan) {
                            // In single-scan mode this runs even when nothing was accepted;
                            // doneScanning then does nothing if no value has been accepted yet,
                            // and the screen stays open.
                            doneScanning();
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });

        // Defaults to true, so multi-scan mode is the normal case.
        boolean isFromMultiscan = getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true);

        if(!isFromMultiscan){
            mIsMultiScan = false;
            // Only the Done button is hidden; the lldoneBtn layout keeps its click listener.
            mDoneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        // Recolours the bars for the new state; updateTopNavBar also sets the custom view again
        // and looks its views up afresh each time.
        updateTopNavBar(status);

    }

    /**
     * This method is to set up the top nav bar
     */
    private void updateTopNavBar(boolean status) {
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.generic_blue_color)));

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The custom view is set again on every call, so the title, count and manual-entry views
        // are found again below, and the earlier references are replaced.
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // DISPLAY_HOME_AS_UP | DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The title text doubles as a back control; its clicks go to mOnClickListener, which
        // closes the screen.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.backText);

        mTitleTv.setText(getResources().getString(
                R.string.scan_screen_header));

        mTitleTv.setOnClickListener(mOnClickListener);
        // The count view is shown by handleScanScenarios, which writes the number of accepted
        // barcodes into it.
        mCountTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
        mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
        mManualEntryBtn.setVisibility(View.VISIBLE);
        mManualEntryBtn.setOnClickListener(mOnClickListener);

        // Online uses the blue bar and light blue route row; offline uses the offline header
        // drawable and grey, with matching button selectors for the title.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // Null until a login model has been loaded, and on the very first call, so the route
            // row is left as it is in those cases.
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));

            }


        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));

            }

        }
    }

    /**
     * One click listener shared by the Done button, its surrounding layout, the title text and the
     * manual-entry icon, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btnDone:
                // The button and its wrapping layout both end scanning, so a tap anywhere on the
                // bar has the same effect.
                case R.id.lldoneBtn:
                    doneScanning();
                    break;
                case R.id.backText:
                    // Closes at once, unlike the system back key, which asks for confirmation
                    // first in onBackPressed.
                    finish();
                    break;
                case R.id.composeMsgIv:
                    LayoutInflater inflater = LayoutInflater.from(DeliveryBluetoothScanner.this);
                    View promptsView = inflater.inflate(R.layout.barcode_manual_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            DeliveryBluetoothScanner.this);

                    // set barcode_manual_dialog.xml to alertdialog builder
                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.editTextDialogUserInput);
                    // Forces capital letters, so typed entries come out in upper case like scanned
                    // barcodes.
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                    // set dialog message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Hides the keyboard before the entry is checked and
                                            // any alert is shown.
                                            EzyTrakUtils.hideKeyborad(userInput);
                                            String itemNumber = userInput.getText().toString();
                                            if (itemNumber != null
                                                    && itemNumber.toString().trim().length() > 0) {
                                                // Clears the flag that was set when this dialog
                                                // opened, so handleScanScenarios does not skip the
                                                // typed value.
                                                mBarcodeHelper.isAlertShown = false;
                                                mItemNumberBarcodeList = handleScanScenarios(itemNumber.trim());
                                                if (mItemNumberBarcodeList != null
                                                        && mItemNumberBarcodeList.size() > 0) {
                                                    ArrayList<String> itemArrayList = new ArrayList<String>(mItemNumberBarcodeList);
                                                    BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(DeliveryBluetoothScanner.this,
                                                            itemArrayList);
                                                    mItemNumberList.setAdapter(bluetoothScannerAdapter);
                                                    // Unlike the scanner path, a manual entry in
                                                    // single-scan mode finishes only when the accepted
                                                    // set has at least one value.
                                                    if(!mIsMultiScan){
                                                        doneScanning();
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // alert Invalid Barcode
                                                EzyTrakLogger.debug(TAG,"User input blank");
                                                // A blank entry gets the helper's alert; the flag is
                                                // set after the call so later tracking-number scans
                                                // are skipped until it is cleared again.
                                                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                                        getResources().getString(R.string.invalid_barcode),
                                                        getResources().getString(R.string.ok_btn_txt));
                                                mBarcodeHelper.isAlertShown = true;
                                                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                                            }
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            // Cancelling clears the flag so scanner input is
                                            // handled again.
                                            mBarcodeHelper.isAlertShown = false;
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    //show soft keyboard
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // show it
                    mBarcodeHelper.isAlertShown = true;
                    // The flag is set just before the dialog shows, so tracking-number scans from
                    // the hardware scanner are skipped while the manual entry dialog is open.
                    alertDialog.show();
                    break;
            }
        }
    };

    /** Method to handle the various scan scenarios
     *
     * @param scannedValue the scanned or entered item number
     * @return all barcodes accepted so far
     */
    private Set<String> handleScanScenarios(final String scannedValue) {
        // A blank value leaves everything as it is and returns the current set, which may still be
        // null.
        if(scannedValue.trim().toString().length() > 0){
            // Scenario where the scanned item is a tracking number.
            if (mIsTrackingNumber) {
                // While any alert is up, a tracking-number scan is ignored completely and neither
                // the set nor the count changes.
                if(!mBarcodeHelper.isAlertShown){
                    if (EzyTrakUtils.isValidBarcode(scannedValue)) {
                        // The helper's list check takes a set, so the single value is wrapped in a
                        // one-element set.
                        HashSet<String> maualList = new HashSet<String>();
                        maualList.add(scannedValue);

                        // With no delivery model mItemArrayList is null here, and the outcome
                        // rests on how the helper treats a null list.
                        if (mBarcodeHelper.isItemInList(mItemArrayList,maualList)) {
                            // Item exist in delivery list
                            EzyTrakLogger.debug(TAG, "Item found in list");
                            // check whether the item was already scanned
                            if(!mBarcodeHelper.isRetrievalItemAlreadyScanned(scannedValue)){
                                // The flag is read again after the helper's already-scanned check,
                                // and the value is recorded only if no alert is up at this point.
                                if(!mBarcodeHelper.isAlertShown){
                                    // A valid, listed value is recorded only while the helper's
                                    // mScannedItemsList holds at least one entry; otherwise the
                                    // set is left unchanged.
                                    if(mBarcodeHelper.mScannedItemsList!=null && mBarcodeHelper.mScannedItemsList.size()>0){
                                        if(mAllBarcodeResults!=null){
                                            // Adding a value that is already there leaves the set,
                                            // and so the count, unchanged.
                                            mAllBarcodeResults.add(scannedValue);
                                        }else{
                                            HashSet<String> barcodeList = new HashSet<String>();
                                            barcodeList.add(scannedValue);
                                            mAllBarcodeResults = barcodeList;
                                        }
                                    }
                                }
                                /** Check whether the item has a retrieval request associated. show the required message */
                                if(mBarcodeHelper.isRetrievalRequestItem(scannedValue)){
                                    EzyTrakLogger.debug(TAG, "Item has retrieval request");
                                    // The value was recorded above, if it qualified, before this
                                    // alert; the flag set here makes later tracking-number scans
                                    // be skipped until the alert is closed.
                                    mBarcodeHelper.isAlertShown = true;
                                    mBarcodeHelper.showAlertMessage(getResources().getString(R.string.retrieval_request),
                                            getResources().getString(R.string.item_retrieval_request),
                                            getResources().getString(R.string.ok_btn_txt));
                                }
                            }

                        } else {
                            // Item does not exist in delivery list
                            EzyTrakLogger.debug(TAG, "Item not in delivery list.");
                            // A valid barcode that is not on the delivery is not recorded, and the
                            // alert flag blocks later tracking-number scans until it is cleared.
                            mBarcodeHelper.isAlertShown = true;

                            mBarcodeHelper.showAlertMessage(getResources()
                                            .getString(R.string.item_not_found),
                                    getResources()
                                            .getString(
                                                    R.string.entered_item_does_not_exist),
                                    getResources().getString(R.string.ok));
                        }
                    } else {
                        // Show appropriate message for
                        // invalid barcode
                        mBarcodeHelper.isAlertShown = true;
                        // The format check failed, so the value is never compared with the
                        // delivery list.
                        EzyTrakLogger.debug(TAG, "Invalid barcode scanned.");
                        // Uses this activity's own alert, whose OK button clears both mBuilder and
                        // the helper's flag.
                        showBasicAlertMessage(
                                getResources().getString(R.string.empty),
                                getResources().getString(
                                        R.string.invalid_barcode),
                                getResources().getString(R.string.ok));
                        // Vibration marks the rejected scan on top of the dialog.
                        EzyTrakUtils.vibrateAlert(this);
                    }

                }

            } else {
                // Not a tracking number, accept the scanned value as is
                EzyTrakLogger.debug(TAG,"Not a tracking number");
                // Outside tracking-number mode any non-blank value is accepted with no checks;
                // scanning "X1" twice still gives a count of 1.
                if(mAllBarcodeResults!=null){
                    mAllBarcodeResults.add(scannedValue);
                }else{
                    HashSet<String> barcodeList = new HashSet<String>();
                    barcodeList.add(scannedValue);
                    mAllBarcodeResults = barcodeList;
                }
            }
            if(mAllBarcodeResults!=null && mAllBarcodeResults.size()>0){
                // The count is written only once the set is non-empty, so it stays as it is until
                // the first value is accepted.
                mCountTV.setText(""+mAllBarcodeResults.size());
            }
        }
        // May return null when nothing has been accepted yet; callers check for null before using
        // it.
        return mAllBarcodeResults;
    }

    /**
     * This method is to show a basic alert message, only one at a time
     */
    public void showBasicAlertMessage(String title, String message,
                                      String buttonText) {
        // While an earlier dialog from this method is still open, new calls show nothing.
        if (!isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Clearing both guards here is what lets the next alert show
                                    // and lets tracking-number scans be handled again.
                                    mBuilder = null;
                                    mBarcodeHelper.isAlertShown = false;
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            if(!alert.isShowing()){
                alert.show();
            }
        }
    }

    /**
     * This method is called when user clicks on
     * done button we will return all the scanned
     * items list to the screen from where this
     * method was launched
     */
    public void doneScanning() {
        // Nothing happens until at least one scan has produced a result set, so Done with no
        // accepted value leaves the screen open.
        if(mItemNumberBarcodeList!=null){
            Intent resultIntent = new Intent();
            ArrayList<String> scannedItems = new ArrayList<String>(mItemNumberBarcodeList);
            resultIntent.putStringArrayListExtra("scan_Success", scannedItems);
            // One of three routes is taken. If there is a delivery item list and no postal code,
            // the helper opens delivery details. If there is a postal code and the helper's
            // scanned list exists, that list is returned. Any other case returns this screen's own
            // set. For example, a launch with "postalCode" while the helper's list is null falls
            // through to the last branch and returns "scan_Success".
            if(mItemArrayList!= null && mItemArrayList.size()>0 && !fromDetailsActivity) {
                // This route neither sets a result nor finishes this activity here.
                mBarcodeHelper.openDeliveryDetails();
            } else if(fromDetailsActivity && mBarcodeHelper.mScannedItemsList!=null) {
                /** Scan performed from Details screen, send the scan result to same screen */
                if (mBarcodeHelper.mScannedItemsList != null) {
                    Intent resultIntentDetails = new Intent();
                    Bundle deliveryDetailsBundle = new Bundle();
                    if(mDeliveryModel!=null){
                        deliveryDetailsBundle.putSerializable("bundle_data", mDeliveryModel);
                        resultIntentDetails.putExtras(deliveryDetailsBundle);
                    }
                    // The details screen gets the helper's scanned list under "ScannedItemsList",
                    // together with the delivery model when one was passed in.
                    resultIntentDetails.putStringArrayListExtra("ScannedItemsList", mBarcodeHelper.mScannedItemsList);
                    setResult(RESULT_OK, resultIntentDetails);
                    finish();
                }
            } else{
                // The caller reads the accepted values from the "scan_Success" extra, in HashSet
                // order.
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        }
    }

    /**
     * Method onBackPressed() will be called, this
     * method let user get a confirmation dialog if
     * user is actually trying to close this screen
     *
     */
    @Override
    public void onBackPressed() {
        // The system back key only opens a Yes/No dialog; the screen closes only if Yes is chosen.
        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }

    /**
     * This method is to show basic alert message, this method will be triggering upon backpressed. if user selects yes, the screen is closed and it will navigate to previous screen
     */
    public void showBackAlertMessage(String title, String message,
                                     String buttonPositive, String buttonNegative) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Yes closes the screen without setting a result, so the
                                    // caller gets the default result.
                                    finish();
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
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Unlike showBasicAlertMessage, this method has no guard against several open dialogs,
            // so repeated back presses can stack them.
            alert.show();
        }
    }

}
