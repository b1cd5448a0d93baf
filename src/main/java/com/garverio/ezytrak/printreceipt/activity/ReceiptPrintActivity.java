package com.garverio.ezytrak.printreceipt.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.printreceipt.printhelper.ReceiptPrintHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiptPrintActivity extends BaseActivity implements
        View.OnClickListener, ReceiptPrintHelper.PrintStatusListener,
        NetworkStateChangeListener {

    private final String TAG = ReceiptPrintActivity.class.getSimpleName();
    // List which contains Receipt numbers to be printed
    private ArrayList<String> mPrintReceiptList = new ArrayList<>();

    private TextView mTitleTv;                  // Action Bar Title TextView
    private TextView mCourierUseridTV;
    private TextView mDayDateTextView;

    private Spinner mSelectPrinterSP;          // Spinner to select the available Printer by device Name
    private RelativeLayout mPrintOptionsRL;
    private LinearLayout mPrintAllLL, mPrintNextLL, mReprintLastLL, mCancelLL, mPrintLL, mRouteLL;
    private Button mPrintAllBtn, mPrintNextBtn, mReprintLastBtn, mCancelBtn, mPrintBtn; // Buttons to print Receipt(s)
    private LinearLayout mCourierRouteTplayout;

    // Printer Mac address
    private String mPrinterMacAddress = "";

    private List<BluetoothDevice> mPairedBluetoothDeviceList; // list of paired bluetooth device
    private int mSelectedPrinterPosition = 0; // position of the selected printer in the spinner

    private BluetoothAdapter mBluetoothAdapter; // bluetooth adapter
    private boolean mIsAlertShown = false; // whether an alert dialog is currently shown
    /**
     * Index of the next receipt for Print Next. It equals the list size after the last receipt has
     * been printed.
     */
    private int mPrintCounter = 0;
    private boolean mIsPrintAllClicked = false;
    private boolean mIsPrintNextClicked = false;
    /**
     * Index of the receipt last sent by Print All.
     */
    private int mPrintAllCounter = 0;

    private ReceiptPrintHelper mReceiptPrintHelper;

    /**
     * Dialog request codes, handled in onDialogPositiveBtnClicked().
     */
    private static final int SELECTED_PRINTER_UNPAIRED = 1002;
    private static final int BACK_PRESSED = 1003;
    /**
     * The first two match the activity result codes checked in onActivityResult().
     */
    private final int BLUETOOTH_ON_REQ_DENIED = 0, BLUETOOTH_ON_REQ_ACCEPTED = -1, CANCEL_CLICKED = 2;

    // On creation of activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_receipts);
        EzyTrakLogger.debug(TAG, "inside onCreate()");
        initComponents();
    }

    // On resuming of activity
    @Override
    protected void onResume() {
        super.onResume();
        EzyTrakLogger.debug(TAG, "inside onResume()");
        // The spinner is rebuilt on every resume so that printers paired while the screen was away
        // appear in it.
        if (isBluetoothOn()) {
            EzyTrakLogger.debug(TAG, "Bluetooth is ON");
            bluetoothOnListener();
        }
    }

    /*
     * Method to initialize the component
     * this method initialize all the component
     */
    private void initComponents() {
        EzyTrakLogger.debug(TAG, "inside initComponents()");
        updateTopNavBar(isDeviceOnline(this));

        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);

        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }

        mRouteLL.setVisibility(View.INVISIBLE);

        //Text to display the Date and Day
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mSelectPrinterSP = (Spinner) findViewById(R.id.selectPrinterSP);
        mPrintOptionsRL = (RelativeLayout) findViewById(R.id.printOptionsRL);

        mPrintAllLL = (LinearLayout) findViewById(R.id.printAllLL);
        mPrintAllBtn = (Button) findViewById(R.id.printAllBtn);

        mPrintNextLL = (LinearLayout) findViewById(R.id.printNextLL);
        mPrintNextBtn = (Button) findViewById(R.id.printNextBtn);

        mReprintLastLL = (LinearLayout) findViewById(R.id.reprintLastLL);
        mReprintLastBtn = (Button) findViewById(R.id.reprintLastBtn);

        mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);

        mPrintLL = (LinearLayout) findViewById(R.id.printLL);
        mPrintBtn = (Button) findViewById(R.id.printBtn);

        mSelectPrinterSP.setOnItemSelectedListener(itemSelectedListener);

        // Setting onclick listener for view
        mPrintAllLL.setOnClickListener(this);
        mPrintAllBtn.setOnClickListener(this);
        mPrintNextLL.setOnClickListener(this);
        mPrintNextBtn.setOnClickListener(this);
        mReprintLastLL.setOnClickListener(this);
        mReprintLastBtn.setOnClickListener(this);
        mCancelLL.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mPrintLL.setOnClickListener(this);
        mPrintBtn.setOnClickListener(this);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mPairedBluetoothDeviceList = new ArrayList<>();
        mReceiptPrintHelper = new ReceiptPrintHelper(this);

        // The receipt list is replaced only when the extra is present. Otherwise it stays empty.
        if ((ArrayList<String>) getIntent().getSerializableExtra("bundle_data") != null) {
            mPrintReceiptList = (ArrayList<String>) getIntent().getSerializableExtra("bundle_data");
            setPrintButtonVisibility();
        } else {
            EzyTrakLogger.debug(TAG, "No Data Print");
        }
    }

    /*
     * Method to update Top Bar according to the Network availability
     * This method is called inside initComponents() and onNetworkChange()
     * @param status: Network availability
     */
    private void updateTopNavBar(boolean status) {
        EzyTrakLogger.debug(TAG, "inside updateTopNavBar()");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // Show custom view | home as up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The custom view is inflated again on every network change, so the title view and its
        // click listener are bound again here each time.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTV);
        mTitleTv.setText(getResources().getString(R.string.print_btn_text));
        mTitleTv.setOnClickListener(this);

        // Setting background and color according to network state
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /*
     * Method to set visibility of Print Buttons
     * depending on the size of the Receipt List
     */
    private void setPrintButtonVisibility() {
        // Setting visibility of Print button vs Print Options Buttons
        if (mPrintReceiptList != null && mPrintReceiptList.size() == 1) {
            EzyTrakLogger.debug(TAG, "Print Single Receipt");
            mPrintOptionsRL.setVisibility(View.GONE); // Set Visibility of Print Options Button to GONE

        } else if (mPrintReceiptList != null && mPrintReceiptList.size() > 1) {
            EzyTrakLogger.debug(TAG, "Print Multiple Receipt  " + mPrintReceiptList.size());
            mPrintBtn.setVisibility(View.GONE);                // Set Visibility of Print Button to GONE
            mPrintLL.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the button's space in the layout until the first
            // successful Print Next shows it.
            mReprintLastBtn.setVisibility(View.INVISIBLE);     // Set visibility of ReprintLast Button to INVISIBLE
            mReprintLastLL.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * Callback method of Click Listener of Print Options Buttons
     * to print Receipts
     * @param view: Button clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.printAllLL:
            case R.id.printAllBtn:
                onPrintAllClicked();
                break;

            case R.id.printNextLL:
            case R.id.printNextBtn:
                onPrintNextClicked();
                break;

            case R.id.reprintLastLL:
            case R.id.reprintLastBtn:
                reprintLastClicked();
                break;

            case R.id.cancelLL:
            case R.id.cancelBtn:
                onCancelClicked();
                break;

            case R.id.printLL:
            case R.id.printBtn:
                onPrintReceiptClicked();
                break;

            case R.id.titleTV:
                // The title acts as a close control with no confirmation.
                finish();
                break;
        }
    }

    /*
     * Callback method of Click Listener of Print Button
     * to print Single Receipt
     */
    private void onPrintReceiptClicked() {
        EzyTrakLogger.debug(TAG, "inside onPrintReceiptClicked()");

        //Check if printer is selected
        if (isPrinterSelected() && !mPrintReceiptList.isEmpty()) {
            // A single receipt closes the printer connection once it has printed.
            mReceiptPrintHelper.executeReceiptPrint(mPrintReceiptList.get(0), mPrinterMacAddress, true);
        }
    }

    /*
     * Callback method of Click Listener of Print All Button
     * to print Multiple Receipts at a single time
     */
    private void onPrintAllClicked() {
        EzyTrakLogger.debug(TAG, "inside onPrintAllClicked()");

        //Check if printer is selected
        if (isPrinterSelected() && !mPrintReceiptList.isEmpty()) {
            // The counter is reset so that a repeated Print All starts again from the first
            // receipt.
            mPrintAllCounter = 0;
            mIsPrintAllClicked = true;
            mIsPrintNextClicked = false;
            // The first receipt keeps the connection open, and the rest are sent one at a time
            // from notifyPrintStatus as each success arrives.
            mReceiptPrintHelper.executeReceiptPrint(mPrintReceiptList.get(0), mPrinterMacAddress, false);
        }
    }

    /*
     * Callback method of Click Listener of Print Next Button
     * to print Next Receipt(s) having a difference of 1
     */
    private void onPrintNextClicked() {
        EzyTrakLogger.debug(TAG, "inside onPrintNextClicked()");

        //Check if printer is selected
        if (isPrinterSelected() && !mPrintReceiptList.isEmpty()) {
            mIsPrintAllClicked = false;
            mIsPrintNextClicked = true;
            // Each Print Next receipt closes the connection once it is printed, unlike Print All,
            // which keeps it open between receipts.
            mReceiptPrintHelper.executeReceiptPrint(mPrintReceiptList.get(mPrintCounter), mPrinterMacAddress, true);
        }
    }

    /*
     * Callback method of Click Listener of Reprint Last Button
     * to print Final(Already Printed) Receipt(s) again
     */
    private void reprintLastClicked() {
        EzyTrakLogger.debug(TAG, "inside reprintLastClicked()");

        //Check if printer is selected
        if (isPrinterSelected() && !mPrintReceiptList.isEmpty()) {
            mIsPrintAllClicked = false;
            mIsPrintNextClicked = false;
            // Reprint Last reads the receipt before the counter. With several receipts the button
            // stays invisible, so it cannot be clicked, until one Print Next succeeds, so the
            // counter is at least 1 by then. Both flags are cleared so that this print's success
            // does not advance any counter.
            mReceiptPrintHelper.executeReceiptPrint(mPrintReceiptList.get(mPrintCounter - 1), mPrinterMacAddress, true);
        }
    }

    /*
     * Check if printer is selected from the spinner
     * @return true if printer is selected
     */
    private boolean isPrinterSelected() {
        EzyTrakLogger.debug(TAG, "inside isPrinterSelected()");

        boolean isPrinterSelected;

        // A null address or the empty-string resource both mean that no printer has been chosen.
        // Either one shows the prompt and blocks printing.
        if (mPrinterMacAddress == null || mPrinterMacAddress.equals(getResources().getString(R.string.empty))) {
            EzyTrakLogger.debug(TAG, "Printer Not selected ");
            isPrinterSelected = false;

            // Show alert asking to select Printer
            showAlertDialog(getResources().getString(R.string.empty),
                    getResources().getString(R.string.select_printer_msg),
                    getResources().getString(R.string.ok_btn_txt),
                    getResources().getString(R.string.empty), -1);

        } else {
            EzyTrakLogger.debug(TAG, "Printer selected ");
            isPrinterSelected = true;
        }

        return isPrinterSelected;
    }

    /*
     * Callback to get result code for start activity for result
     * @param requestCode: Request code to get the result after activity has been closed
     * @param resultCode: Result code set to designate the activity's Success or failure
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "inside onActivityResult()" + requestCode);

        // Request to turn bluetooth on
        if (requestCode == 1001) {
            EzyTrakLogger.debug(TAG, "resultCode=" + resultCode);
            // These codes match Activity.RESULT_OK (-1) and RESULT_CANCELED (0). Refusing to turn
            // Bluetooth on closes the screen.
            if (resultCode == BLUETOOTH_ON_REQ_ACCEPTED) {
                EzyTrakLogger.debug(TAG, "bluetooth is ON,get recent paired list");
                bluetoothOnListener();

            } else if (resultCode == BLUETOOTH_ON_REQ_DENIED) {
                EzyTrakLogger.debug(TAG, "bluetooth on request is denied");
                finish();
            }
        }

    }


    /**
     * This method gets notified if bluetooth is on and set the paired devices spinner
     */
    private void bluetoothOnListener() {
        EzyTrakLogger.debug(TAG, "inside bluetoothOnListener()");

        // The list is replaced by the one from the helper, which may be null or empty. Both cases
        // lead to the "no paired device" alert.
        if (mPairedBluetoothDeviceList != null) {
            mPairedBluetoothDeviceList.clear();
        }
        mPairedBluetoothDeviceList = EzyTrakUtils.getPairedBluetoothPrinters();
        if (mPairedBluetoothDeviceList != null && mPairedBluetoothDeviceList.size() > 0) {
            for (BluetoothDevice bluetoothDevice : mPairedBluetoothDeviceList) {
                EzyTrakLogger.debug(TAG, "pairedBluetoothDeviceSet " + bluetoothDevice.getName() + " Address =" + bluetoothDevice.getAddress());
            }

            // A new adapter puts the spinner back on its first entry, so the earlier printer
            // choice is restored by its MAC address just below.
            mSelectPrinterSP.setAdapter((SpinnerAdapter) setDeviceNameToSpinner());
            checkSelectedDeviceIsUnpaired();

        } else {
            showAlertDialog(getResources().getString(R.string.empty),
                    getResources().getString(R.string.no_paired_device_found),
                    getResources().getString(R.string.ok_btn_txt),
                    getResources().getString(R.string.empty),
                    -1);
        }

    }


    /**
     * This method gets list fetched from bluetooth
     * check if selected device is unpaired or not
     * if unpaired show dialogue and changing spinner to default
     * else changing spinner to same device whose position is selected
     */
    private void checkSelectedDeviceIsUnpaired() {
        EzyTrakLogger.debug(TAG, "inside checkSelectedDeviceIsUnpaired()");
        boolean isDeviceFound = false;
        int position = 0;
        // The check only runs when a real printer had been chosen. Position 0 is the "select
        // printer" placeholder.
        if (mSelectedPrinterPosition > 0) {
            for (BluetoothDevice bluetoothDevice : mPairedBluetoothDeviceList) {
                // Spinner position is the list index shifted by the "select printer" entry
                position = position + 1;
                if (bluetoothDevice.getAddress().equals(mPrinterMacAddress)) {
                    isDeviceFound = true;
                    mSelectPrinterSP.setSelection(position);
                    break;
                }
            }

            // The previously chosen printer is no longer paired. Pressing OK clears the choice
            // through resetData().
            if (!isDeviceFound) {
                EzyTrakLogger.debug(TAG, "selected device is unpaired");
                showAlertDialog(getResources().getString(R.string.empty),
                        getResources().getString(R.string.selected_device_unpaired),
                        getResources().getString(R.string.ok_btn_txt),
                        getResources().getString(R.string.empty),
                        SELECTED_PRINTER_UNPAIRED);

            } else {
                EzyTrakLogger.debug(TAG, "selected device is not unpaired");
            }
        }
    }

    /*
     * Method to bind paired device name to Spinner
     * @return adapter holding the device names
     */
    private Adapter setDeviceNameToSpinner() {
        EzyTrakLogger.debug(TAG, "setDeviceNameToSpinner start");
        ArrayList<String> deviceNameList = new ArrayList<>();
        // The placeholder must stay first, because the item listener and
        // checkSelectedDeviceIsUnpaired() both shift positions by one for it.
        deviceNameList.add(getResources().getString(R.string.select_printer));
        if (mPairedBluetoothDeviceList != null && mPairedBluetoothDeviceList.size() > 0) {
            for (int i = 0; i < mPairedBluetoothDeviceList.size(); i++) {
                deviceNameList.add(mPairedBluetoothDeviceList.get(i).getName());
            }
        }

        ArrayAdapter<String> adapterVehicle = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapterVehicle.addAll(deviceNameList);
        adapterVehicle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        EzyTrakLogger.debug(TAG, "setDeviceNameToSpinner end");

        return adapterVehicle;
    }

    /*
     * Item Selected Listener Spinner
     * @param parent: Parent View Selected
     * @param view: View selected
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                // Spinner to select Printer
                case R.id.selectPrinterSP:
                    EzyTrakLogger.debug(TAG, "Printer selected position " + position);
                    mSelectedPrinterPosition = position;
                    if(position!=0) {
                        // Setting variable to selected printer mac address
                        mPrinterMacAddress = mPairedBluetoothDeviceList.get(position -1).getAddress();
                        EzyTrakLogger.debug(TAG, "Printer selected of MAC address " + mPrinterMacAddress);
                    }else{
                        // The placeholder entry stores the same empty-string resource that
                        // isPrinterSelected() and onCancelClicked() compare against.
                        mPrinterMacAddress = getResources().getString(R.string.empty);
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void processNotification(int flagStatus, NotificationPayloadRequestModel payloadRequestModel) {
    }

    /*
     * Call back method of Top Bar Cancel Button
     */
    private void onCancelClicked() {
        EzyTrakLogger.debug(TAG, "inside on onCancelClicked() ");
        // With no paired printers there is nothing to clear, so the back-confirmation flow runs
        // instead.
        if (mPairedBluetoothDeviceList != null && mPairedBluetoothDeviceList.size() > 0) {
            // Show alert dialog to Cancel all data related to the current obj
            if (mPrinterMacAddress != null && !mPrinterMacAddress.equals(getString(R.string.empty))) {
                showAlertDialog(getResources().getString(R.string.empty),
                        getResources().getString(R.string.cancel_confirm_message),
                        getResources().getString(R.string.yes),
                        getResources().getString(R.string.no),
                        CANCEL_CLICKED);

            } else {
                showAlertDialog(getResources().getString(R.string.empty),
                        getResources().getString(R.string.no_data_to_clear),
                        getResources().getString(R.string.ok),
                        getResources().getString(R.string.empty),
                        -100);
            }
        } else {

            onBackPressed();
        }
    }

    /*
     * Method to reset the selected objs
     */
    private void resetData() {
        EzyTrakLogger.debug(TAG, "inside on resetData()");
        mPrinterMacAddress = getResources().getString(R.string.empty);
        mSelectedPrinterPosition = 0;
        // The spinner is reset as well as the stored address, so the shown selection and
        // mPrinterMacAddress stay in step.
        mSelectPrinterSP.setSelection(0);
    }

    /*
     * Method to show Alert Dialog
     * @param title: Title of the Alert Dialog
     * @param message: Message of the Alert Dialog
     */
    public void showAlertDialog(String title, String message, String positiveButtonText, String negativeButtonText, final int requestCode) {

        // Show alert dialog
        if (!mIsAlertShown) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);
            dialog.setPositiveButton(positiveButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogPositiveBtnClicked(requestCode);
                            mIsAlertShown = false;
                            dialog.dismiss();
                        }
                    });

            // If negative button text is null, no negative button will be seen
            if (negativeButtonText != null && negativeButtonText.length() > 0) {
                dialog.setNegativeButton(negativeButtonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mIsAlertShown = false;
                                dialog.dismiss();
                            }
                        });
            }


            dialog.setMessage(message).setTitle(title);
            AlertDialog alert = dialog.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    // Returning true consumes Enter and left Shift, so these keys never reach the
                    // dialog's buttons.
                    return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);

                }
            });

            if (!alert.isShowing()) {
                mIsAlertShown = true;
                alert.show();
            }
        }
    }


    /*
     * Call back method of Positive Button of Alert Dialog
     * @param requestCode: Request Code
     */
    private void onDialogPositiveBtnClicked(int requestCode) {
        EzyTrakLogger.debug(TAG, "inside onDialogPositiveBtnClicked() requestCode" + requestCode);
        // Codes with no case here, such as -1 and -100, only close the dialog.
        switch (requestCode) {
            case SELECTED_PRINTER_UNPAIRED:
                resetData();
                break;


            case CANCEL_CLICKED:
                resetData();
                break;

            case BACK_PRESSED:
                finish();
                break;


        }

    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so that the screen closes only after the user confirms. Tapping the
        // title closes it at once.
        EzyTrakLogger.debug(TAG, "inside onBackPressed()");
        showAlertDialog(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no),
                BACK_PRESSED);

    }


    @Override
    public void notifyPrintStatus(int status) {
        EzyTrakLogger.debug(TAG, "inside notifyPrintStatus()");
        // Status callbacks are ignored for a single receipt, which has no sequence to continue. A
        // 201 result ends a Print All chain, because only a 200 result sends the next receipt.
        if (mPrintReceiptList != null && mPrintReceiptList.size() > 1) {

            // Printing Success
            if (status == ReceiptPrintHelper.PRINT_SUCCESS) {
                EzyTrakLogger.debug(TAG, "Inside PRINT_SUCCESS  ");

                // If Print All button is clicked
                if (mIsPrintAllClicked) {
                    // The counter is advanced before the bound check, so the receipt just
                    // confirmed is never sent again. For 3 receipts, index 0 goes out from
                    // onPrintAllClicked, then index 1 and index 2 go out from here, and the third
                    // success makes the counter 3, which ends the chain.
                    if (++mPrintAllCounter < mPrintReceiptList.size()) {
                        EzyTrakLogger.debug(TAG, "For Print All ,printing " + mPrintAllCounter + " Receipt ");
                        // The printer connection is kept open between receipts and closed only
                        // with the last one. For 3 receipts the flag is false for index 1 and true
                        // for index 2.
                        boolean closeConnectionFlag = mPrintAllCounter == mPrintReceiptList.size() - 1 ? true : false;
                        mReceiptPrintHelper.executeReceiptPrint(mPrintReceiptList.get(mPrintAllCounter), mPrinterMacAddress, closeConnectionFlag);
                    }
                }

                // If Print Next Button is clicked
                else if (mIsPrintNextClicked) {

                    // Increase print counter and enable re print last button
                    if (mPrintCounter < mPrintReceiptList.size() - 1) {
                        mPrintCounter++;
                        mReprintLastBtn.setVisibility(View.VISIBLE);     // Set visibility of ReprintLast Button to VISIBLE
                        mReprintLastLL.setVisibility(View.VISIBLE);

                    } else if (mPrintCounter == mPrintReceiptList.size() - 1) {
                        //disable print next button and enable reprint last button
                        mPrintNextBtn.setVisibility(View.INVISIBLE);     // Set visibility of PrintNext Button to INVISIBLE
                        mPrintNextLL.setVisibility(View.INVISIBLE);
                        mReprintLastBtn.setVisibility(View.VISIBLE);     // Set visibility of ReprintLast Button to VISIBLE
                        mReprintLastLL.setVisibility(View.VISIBLE);
                        mPrintCounter = mPrintReceiptList.size(); // Set counter to printed list size
                    }

                    EzyTrakLogger.debug(TAG, "For PrintNext/Reprint,mPrintCounter= "+mPrintCounter);

                }

            } else if (status == ReceiptPrintHelper.PRINT_FAILURE) {
                EzyTrakLogger.debug(TAG, "Inside PRINT_FAILURE");
            }
        }
    }

    @Override
    public void onNetworkChange(boolean onlineStatus) {
        super.onNetworkChange(onlineStatus);
        updateTopNavBar(onlineStatus);
    }
}
