/*
 * Runs a camera barcode scan screen that records picked-up items: each scanned or typed code is
 * validated and then checked against already picked-up items, earlier scans and the user's pickup
 * jobs, and accepted codes collect in one shared result set. On create it loads pickup jobs and
 * then pending pickup jobs through SuccessfulPickupTaskHelper, and dataReceived turns scanning on
 * only after the second load returns. The shared barcodeHelper.isAlertShown flag gates all input:
 * while it is set, camera results are dropped, and the dialogs clear it when closed. In
 * single-scan mode the first code that raises no alert ends the screen through setAllBarcodes; in
 * multi-scan mode the Done button ends it, and the codes go back as the activity result.
 */
package com.garverio.ezytrak.pickup.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;
import com.garverio.ezytrak.pickup.barcodehelper.SuccessfulPickupBarcodeHelper;
import com.garverio.ezytrak.pickup.taskhelper.SuccessfulPickupTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class to get the successful pick up order with barcode.
 * 
 */
public class SuccessfulPickupScanActivity extends BaseBelritraScanner implements DataReceivedListener,
        View.OnClickListener {
    private final String TAG = SuccessfulPickupScanActivity.class.getSimpleName();
    /**
     * Footer label showing the size of mAllBarcodeResults; it is only written through
     * barcodeCountHandler.
     */
    private TextView mFoundTextView;
    /**
     * Assigned from the footer's done button; it is visible and clickable only in multi-scan mode.
     */
    private TextView mDoneButton;
    /**
     * Read from shared preferences in onCreate; when it is null, the courier and route labels are
     * left unset.
     */
    private LoginModel mLoginModel;
    /**
     * Root layout built in code: the camera view fills it and the footer is laid over it.
     */
    private RelativeLayout mMainRl;
    private RelativeLayout mFooterRl;
    /**
     * check repeat scan for multiple scan.
     */
    private Set<String> mItemAlreadyScannedList = new HashSet<String>();
    /**
     * unique results
     */
    private Set<String> mAllBarcodeResults;
    /**
     * text views
     */
    private TextView mCourierUseridTV, mRoute_idTV, mDayDateTextView;
    /**
     * image views
     */
    private ImageView mEnterManual, mToggleTorchButton;
    private LayoutInflater mInflater;
    /**
     * Created in onCreate; every scan and entry path here shares its isAlertShown flag, its
     * mPickedItemList and the pickup models that dataReceived stores in it.
     */
    private SuccessfulPickupBarcodeHelper barcodeHelper;
    /**
     * Intent extra key; a true value puts the screen in multi-scan mode.
     */
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";

    /**
     * In multi-scan mode accepted codes accumulate until Done is pressed, and the check that an
     * item belongs to the user's pickup jobs is skipped.
     */
    private boolean mIsMultiScan = false;
    /**
     * Local record of the torch state, starting off and flipped on each torch tap.
     */
    private boolean mTorch = false;
    /**
     * Built as a field, so the no-argument Handler binds to the main looper of the thread
     * constructing the activity; message 0 refreshes the found count.
     */
    private Handler barcodeCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                // Callers send message 0 only when mAllBarcodeResults is non-null and non-empty,
                // so there is no null check here.
                mFoundTextView.setText("" + mAllBarcodeResults.size());
            }
        }
    };

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {
        // A null list is logged and ignored; any other list, even an empty one, is handed to
        // onScanStatusUpdate.
        List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();
        if (newlyDecoded != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded.size());
            onScanStatusUpdate(newlyDecoded);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(SuccessfulPickupScanActivity.this)
                .getValue("Login_Model_Prefs");
        // Defaults to single scan; only an explicit true extra switches the mode.
        mIsMultiScan = false;

        if (getIntent().getBooleanExtra(INTENT_MULTI_SCAN, false)) {
            mIsMultiScan = true;
        }
        // Must run after mIsMultiScan and mLoginModel are set, because it reads both to set up the
        // footer.
        initVariables();
        // Codes passed in by the caller seed the repeat list, so scanning one of them again raises
        // the repeat alert instead of counting it.
        if (getIntent().getStringArrayListExtra("scanned_barcodes") != null) {
            ArrayList<String> previousScannedBarcodes = getIntent()
                    .getStringArrayListExtra("scanned_barcodes");
            for (String itemNumber : previousScannedBarcodes) {
                EzyTrakLogger.debug(TAG, "Previous Scanned Barcodes :" + itemNumber);
                mItemAlreadyScannedList.add(itemNumber);
            }
        }
        // Capture stays off until both database loads finish; dataReceived enables it after the
        // pending-jobs result.
        barcodeCapture.setEnabled(false);
        barcodeHelper = new SuccessfulPickupBarcodeHelper(this);
        // Starts the load chain: pickup jobs first, then pending jobs from dataReceived.
        retreiveCollectedPickupItems();
    }

    private void initVariables() {
        mMainRl = new RelativeLayout(this);
        mInflater = LayoutInflater.from(this);
        // Inflated with no parent, so its size comes from rParams when it is added to mMainRl.
        mFooterRl = (RelativeLayout) mInflater.inflate(
                R.layout.footer_buttons_layout, null);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.barcode_btn);
        mEnterManual.setOnClickListener(this);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.torch_btn);
        mToggleTorchButton.setOnClickListener(this);
        mDoneButton = (Button) mFooterRl.findViewById(R.id.done_button);
        // The camera view is added before the footer so the footer draws on top of it.
        mMainRl.addView(dataCaptureView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);
        setContentView(mMainRl);
        if (mIsMultiScan) {
            mDoneButton.setVisibility(View.VISIBLE);
            mDoneButton.setOnClickListener(this);
        } else {
            mDoneButton.setVisibility(View.GONE);
        }
        mCourierUseridTV = (TextView) mFooterRl
                .findViewById(R.id.tvLoggedInCourierId);
        mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.tvRouteId);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadRouteId());
        }
        // Looked up on the activity content, so this must follow setContentView above.
        mDayDateTextView = (TextView) findViewById(R.id.main_day_new_tv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
    }

    /**
     * Callers set barcodeHelper.isAlertShown before calling. The dialog cannot be cancelled, so
     * only its button closes it, and that button clears the flag and turns capture back on.
     * Nothing is shown if the activity is finishing.
     */
    public void showBasicAlertMessage(String title, String message,
            String buttonText) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(buttonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            barcodeCapture.setEnabled(true);
                            barcodeHelper.isAlertShown = false;
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            // Capture is turned off after show, so no scans arrive while the message is up.
            barcodeCapture.setEnabled(false);
        }
    }

    /**
     * finish() runs on every path: with a null or empty result set the screen closes with no
     * result set.
     */
    protected void setAllBarcodes() {
        if (mAllBarcodeResults != null) {
            Intent resultIntent = new Intent();
            ArrayList<String> allResultsList = new ArrayList<String>(
                    mAllBarcodeResults);
            if (allResultsList.size() > 0) {
                EzyTrakLogger.debug(TAG, "AllResults :"
                        + mAllBarcodeResults.toString());
                /**
                 * Barcodes of items already picked up.
                 */
                Set<String> barcodeList = barcodeHelper
                        .getBarcodeStrList(barcodeHelper.mPickedItemList);
                /**
                 * Barcodes of all scanned results.
                 */
                Set<String> allBarcodeResults = barcodeHelper
                        .getBarcodeList(allResultsList);

                Set<String> newItemSet = EzyTrakUtils.symmetricDifference(
                        barcodeList, allBarcodeResults);
                ArrayList<String> newBarcodeList = new ArrayList<String>(newItemSet);
                // The caller reads the codes from the "scan_Success" extra.
                resultIntent.putStringArrayListExtra("scan_Success",
                        newBarcodeList);
                setResult(Activity.RESULT_OK, resultIntent);
                // In single-scan mode the summary screen opens with the helper's mPickupModel; in
                // multi-scan mode only the result intent is returned.
                if (!mIsMultiScan) {
                    openMultiPickupSuccessfulActivity(barcodeHelper.mPickupModel);
                }
            }
        }
        finish();
    }

    private void openMultiPickupSuccessfulActivity(PickupModel pickupModel) {
        Intent intent = new Intent(this, MultiPickupSuccessfulActivity.class);
        intent.putExtra("result_data", pickupModel);
        startActivity(intent);
    }

    /**
     * The whole call is skipped while an alert or the manual entry dialog is flagged. Only the
     * first barcode in the list is handled; any others in the same batch are dropped.
     */
    protected void onScanStatusUpdate(List<Barcode> scanStatus) {
        if (!barcodeHelper.isAlertShown) {
            Date startDate = new Date();

            /**
             * Unique Invalid Barcodes Set.
             */
            Set<String> invalidBarcodes = new HashSet<String>();
            /**
             * Unique Valid Barcodes Set.
             */
            Set<String> validBarcodes = new HashSet<String>();
            /**
             * all newly scanned result list.
             */
            Iterator<Barcode> iterator = scanStatus.iterator();
            if (iterator.hasNext()) {
                Barcode scannedBarcode = iterator.next();
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());
                // The tone plays for both valid and invalid codes, before validation.
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                /**
                 * check if the barcode scanned is valid or not
                 */
                if (!EzyTrakUtils.isValidBarcode(scannedBarcode.getData())) {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + scannedBarcode.getData());
                    invalidBarcodes.add(scannedBarcode.getData());
                } else {
                    EzyTrakLogger.debug(TAG, "valid Barcode:" + scannedBarcode.getData());
                    /**
                     * Sets all the scanned barcodes to the
                     * validBarcodes list
                     */
                    validBarcodes.add(scannedBarcode.getData());
                    // Captured before the add, so the removal below can undo only what this call
                    // added.
                    boolean alreadyCounted = mAllBarcodeResults != null
                            && mAllBarcodeResults.contains(scannedBarcode.getData());
                    if (mAllBarcodeResults == null) {
                        // On the first valid scan the local set becomes the shared result set;
                        // each call builds a new local set, so the next call does not change it.
                        mAllBarcodeResults = validBarcodes;
                    } else {
                        mAllBarcodeResults.addAll(validBarcodes);
                    }
                    // The barcode has already been added to the result set. If the checks below
                    // reject it as a repeat or an item outside the user's jobs, it is taken out again.
                    checkScannedItemScenarios(scannedBarcode.getData());
                    // For example, a new code that hits the repeat check (one seeded from the
                    // intent) was just added and is removed again. A code found already picked up
                    // is kept, because checkScannedItemScenarios adds it to mPickedItemList.
                    if (barcodeHelper.isAlertShown && !alreadyCounted
                            && !barcodeHelper.mPickedItemList.contains(scannedBarcode.getData())) {
                        mAllBarcodeResults.remove(scannedBarcode.getData());
                    }
                }
            }

            // Only an invalid code reaches this set, so an invalid scan sets the flag and shows
            // the alert.
            if (invalidBarcodes.size() > 0) {
                //invalid barcode: vibrate and alert the user
                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                barcodeHelper.isAlertShown = true;
                showBasicAlertMessage(
                        getResources().getString(R.string.empty),
                        getResources().getString(R.string.invalid_barcode),
                        getResources().getString(R.string.ok));

            }
            if (validBarcodes.size() > 0) {
                //show each valid barcode as a toast
                Iterator<String> itr = validBarcodes.iterator();
                while (itr.hasNext()) {
                    Toast.makeText(this, itr.next(), 50).show();
                }
                // Refreshes the count through the handler rather than writing the label directly.
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    barcodeCountHandler.sendEmptyMessage(0);
                }
                // Single-scan mode closes at once only if the checks raised no alert; otherwise
                // the user must dismiss the alert and scan again.
                if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                    setAllBarcodes();
                }
            }
        }
    }

    /**
     * Check for the Invalid and repeat Items Set validations
     *
     * @param itemNumber
     */
    public void checkScannedItemScenarios(String itemNumber) {
        // The first matching branch wins: already picked up, then already scanned, then accepted,
        // then rejected. A picked-up code goes into mPickedItemList so the callers keep it in the
        // result set and setAllBarcodes compares against it.
        if (barcodeHelper.isItemAlreadyPickedUp(itemNumber)) {
            barcodeHelper.isAlertShown = true;
            barcodeHelper.mPickedItemList.add(itemNumber);
            showBasicAlertMessage(
                    getResources().getString(R.string.empty),
                    getResources().getString(R.string.item_picked_up)
                            + itemNumber,
                    getResources().getString(R.string.ok));
            /**
             * Check whether the item was already scanned
             */
        } else if (mItemAlreadyScannedList != null && EzyTrakUtils.isItemAlreadyScanned(
                itemNumber, mItemAlreadyScannedList)) {
            /**
             * Show repeated message
             */
            barcodeHelper.isAlertShown = true;
            // Repeat case: the flag stays set until the user presses the dialog's button.
            showBasicAlertMessage(
                    getResources().getString(R.string.empty),
                    getResources().getString(R.string.barcode_repeat),
                    getResources().getString(R.string.ok));

        } else if (mIsMultiScan || barcodeHelper.isItemBelongsToUserPickupJobs(itemNumber)) {
            // Copies the whole result set into the repeat list, so each accepted code raises the
            // repeat alert if it is scanned again.
            if (mItemAlreadyScannedList != null) {
                mItemAlreadyScannedList.addAll(mAllBarcodeResults);
                /**
                 * Valid barcode and not repeated.
                 */
                if (barcodeHelper.isAlertShown) {
                    barcodeHelper.isAlertShown = false;
                }
            }

        } else {
            // Shows the invalid alert only when no alert is already flagged; otherwise it just
            // logs.
            if (!barcodeHelper.isAlertShown) {
                barcodeHelper.isAlertShown = true;
                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                showBasicAlertMessage(getString(R.string.empty),
                        getString(R.string.invalid_barcode),
                        getString(R.string.ok_btn_txt));
            } else {
                EzyTrakLogger.debug(TAG, "Alert Already shown to user!");
            }
        }
    }

    /**
     * Handles the two chained loads: a pickup-jobs result stores the jobs and requests pending
     * jobs, and a pending-jobs result stores them and enables capture. A null dto, a finishing
     * activity or any other operation code is ignored.
     */
    public void dataReceived(ResultDTO dto) {
        if (dto != null) {
            if (!isFinishing()) {
                Bundle bundle = dto.getBundle();
                int requestOperationCode = dto.getRequestOperationCode();
                switch (requestOperationCode) {
                    case DBConstants.DB_RETRIEVE_PENDING_PICKUP:
                    {
                        // The bundle value is cast unchecked to a list of PickupModel.
                        barcodeHelper.mPendingPickupModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                        if (barcodeHelper.mPendingPickupModels != null && barcodeHelper.mPendingPickupModels.size() > 0) {
                            EzyTrakLogger.debug(TAG, "Pending Pickup jobs count :" + barcodeHelper.mPendingPickupModels.size());
                        }
                        // Capture is enabled even when no pending jobs came back.
                        barcodeCapture.setEnabled(true);
                    }
                    break;

                    case DBConstants.DB_RETRIEVE_PICKUP:
                    {
                        barcodeHelper.mPickUpModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                        // Chains the second load; capture stays off until it returns.
                        retrievePendingPickupJobs();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts the first database load; its result arrives in dataReceived with DB_RETRIEVE_PICKUP.
     */
    private void retreiveCollectedPickupItems() {
        EzyTrakLogger.debug(TAG, "retreiveCollectedPickupItems()");
        SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        successfulPickupTaskHelper.retrievePickUpJobsDB();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barcode_btn:
                // Manual entry opens a dialog whose text is taken in capitals.
                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.barcode_manual_dialog,
                        null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);
                userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(
                                getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    // Clears the flag the dialog set, so checkScannedItemScenarios
                                    // can raise its own alerts for the typed code just as for a
                                    // scan.
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // Resets the flag that was set when the entry dialog
                                        // opened, so the entry is checked and alerted like a scan.
                                        barcodeHelper.isAlertShown = false;
                                        EzyTrakUtils.hideKeyborad(userInput);
                                        String userInputText=userInput.getText().toString().trim();
                                        // Rejects text equal, ignoring case, to the R.string.empty
                                        // resource, as well as any code that fails isValidBarcode.
                                        if (userInputText != null &&
                                                !userInputText.trim().equalsIgnoreCase(getResources().getString(R.string.empty))&&
                                                EzyTrakUtils.isValidBarcode(userInputText)) {
                                            userInputText = userInput.getText().toString().trim();
                                            // Manual entries join the same result set as camera
                                            // scans, so they are counted and checked for repeats
                                            // the same way; a rejected entry is taken out again, as a
                                            // rejected scan is.
                                            boolean alreadyCounted = mAllBarcodeResults != null
                                                    && mAllBarcodeResults.contains(userInputText);
                                            if (mAllBarcodeResults != null) {
                                                mAllBarcodeResults.add(userInputText);
                                            } else {
                                                Set<String> barcodeList = new HashSet<String>();
                                                barcodeList.add(userInputText);
                                                mAllBarcodeResults = barcodeList;
                                            }
                                            checkScannedItemScenarios(userInputText);
                                            // Same rule as for scans: a code this entry added is
                                            // removed if the checks flagged it, unless it is in
                                            // mPickedItemList.
                                            if (barcodeHelper.isAlertShown && !alreadyCounted
                                                    && !barcodeHelper.mPickedItemList.contains(userInputText)) {
                                                mAllBarcodeResults.remove(userInputText);
                                            }
                                            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                                barcodeCountHandler.sendEmptyMessage(0);
                                            }
                                        } else {
                                            // An invalid entry sets the flag, so the single-scan
                                            // close below is skipped.
                                            barcodeHelper.isAlertShown = true;
                                            showBasicAlertMessage(
                                                    getResources().getString(R.string.empty),
                                                    getResources().getString(R.string.invalid_barcode),
                                                    getResources().getString(R.string.ok));
                                            EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                                        }
                                        // In single-scan mode, an accepted entry closes the screen
                                        // just as an accepted scan does.
                                        if (!mIsMultiScan && !barcodeHelper.isAlertShown) {
                                            setAllBarcodes();
                                        }
                                        // Capture is turned on at the end of every OK path; if an
                                        // alert was just shown, scans are still dropped while its
                                        // flag stays set.
                                        barcodeCapture.setEnabled(true);
                                    }
                                })

                        .setNegativeButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // Cancelling clears the flag and resumes scanning with no
                                        // change to the result set.
                                        barcodeHelper.isAlertShown = false;
                                        dialog.cancel();
                                        barcodeCapture.setEnabled(true);
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // Asks for the soft keyboard to show as soon as the dialog opens.
                alertDialog
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Set before the dialog shows, so onScanStatusUpdate drops camera results while
                // the entry dialog is open.
                barcodeHelper.isAlertShown = true;
                alertDialog.show();
                barcodeCapture.setEnabled(false);
                break;
            // The button is visible only in multi-scan mode, so only that mode reaches this case.
            case R.id.done_button:
                setAllBarcodes();
                break;
            case R.id.torch_btn:
                // Flips the local flag first, then applies the new state to the camera torch.
                if (mTorch){
                    mTorch = false;
                }
                else {
                    mTorch = true;
                }
                    if (!mTorch) {
                        setTorchState(TorchState.OFF);
                    } else {
                        setTorchState(TorchState.ON);
                    }
                    break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps capture off on resume while an alert or the entry dialog is flagged.
        if (barcodeHelper.isAlertShown) {
            barcodeCapture.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        // Scanning stops before the base class pauses.
        stopScanning();
        super.onPause();
    }

    /**
     * Second load of the chain; its result arrives in dataReceived with DB_RETRIEVE_PENDING_PICKUP
     * and enables capture.
     */
    private void retrievePendingPickupJobs() {
        EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs()");
        SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
        successfulPickupTaskHelper.retrievePendingPickUpJobsDB();
    }
}
