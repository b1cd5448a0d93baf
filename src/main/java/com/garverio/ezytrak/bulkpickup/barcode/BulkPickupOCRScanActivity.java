/*
 * Streams camera frames into a barcode recognizer, filters each newly recognized code and
 * broadcasts every accepted one to the rest of the app. onCreate builds the capture context,
 * camera, settings and preview before setting the layout; initVariables then puts the preview into
 * the scanner container and loads codes accepted on earlier visits from shared preferences.
 * onResume attaches the capture mode and turns the camera on, and onPause turns the torch and
 * camera off and detaches the mode, so recognition follows the resumed state. Each frame's new
 * barcodes go from onBarcodeScanned to onScanStatusUpdate, which uppercases, validates and
 * de-duplicates them against shared sets before sendData broadcasts them. The action bar's torch
 * views switch the light, and its title leaves the screen with a cancelled result.
 */
package com.garverio.ezytrak.bulkpickup.barcode;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.area.RectangularLocationSelection;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.common.geometry.SizeWithUnit;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BulkPickupOCRScanActivity extends BaseActivity implements DataReceivedListener, View.OnClickListener, NetworkStateChangeListener, BarcodeCaptureListener {

    /**
     * Tag passed to every EzyTrakLogger call in this activity.
     */
    private final String TAG = BulkPickupOCRScanActivity.class.getSimpleName();
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
    private final int MAX = 5;
    private Button btnSubmit;
    private Button btnScan;
    private LinearLayout mScannerContainer;
    /**
     * Codes accepted in the current batch. backButton stores whether it is non-empty, and
     * onBarcodeScanned empties it once it reaches MAX.
     */
    private Set<String> mScannedList = new HashSet<>();
    /**
     * To Check whether data already scanned or not
     */
    private Set<String> mAlreadyScannedList = new HashSet<>();
    private Set<String> mValidatedList = new HashSet<>();
    /**
     * Invalid codes already reported. An invalid value toasts only the first time it is seen by
     * this instance, and the set is not persisted.
     */
    private Set<String> mInvalidList = new HashSet<>();
    /**
     * Torch state as tracked here. toggleTorch and onClick flip it, and onPause forces it back to
     * false.
     */
    private boolean mTorch = false;
    /**
     * Assigned in onCreate before initVariables runs. initVariables and backButton dereference it
     * without a null check.
     */
    private EzyTrakSharedPreferences preferences = null;

    private ImageView ivTorch;
    private LinearLayout llTorch;
    private TextView mTitleTv;
    private TextView countTv;
    private LinearLayout llManualEntry;

    /**
     * These capture objects are created in initBarcodeCaptureView. onResume, onPause and the
     * scanning methods use barcodeCapture and dataCaptureContext without null checks, so that
     * method must have completed.
     */
    private DataCaptureContext dataCaptureContext;
    private Camera camera;
    protected DataCaptureView dataCaptureView;
    protected BarcodeCapture barcodeCapture;

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession barcodeCaptureSession, FrameData frameData) {
        // Once the session set holds MAX (5) entries, this callback clears it before handling the
        // barcodes of this frame, so counting starts again with them. mAlreadyScannedList is not
        // cleared, so repeats are still rejected afterwards.
        if (mScannedList.size() >= MAX) {
            mScannedList.clear();
        }
        // Only barcodes the session reports as newly recognized in this frame are handled, so a
        // code held in view is not processed again on every frame.
        List<Barcode> barcodes = barcodeCaptureSession.getNewlyRecognizedBarcodes();
        // A null list is logged and the frame is skipped; only a non-null list reaches the
        // filtering step.
        if (barcodes != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + barcodes);
            onScanStatusUpdate(barcodes);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    @Override
    public void onObservationStarted(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onObservationStopped(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession barcodeCaptureSession, FrameData frameData) {

    }

    @Override
    public void processNotification(int responseId,
                                    NotificationPayloadRequestModel notificationPayloadRequestModel) {

    }


    @Override
    public void dataReceived(ResultDTO resultDTO) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
        // Resets the "updated" flag on each creation. backButton sets it to true only when the
        // current batch holds accepted codes.
        preferences.putToSharedPreferences("PICKUP_MULTI_SCAN_UPDATE", false);
        // Must run before initVariables, which adds dataCaptureView to the layout; it also throws
        // if no camera is available, ending onCreate.
        initBarcodeCaptureView();
        setContentView(R.layout.activity_ocr_bulkpickup);
        // Hides the status bar so the camera preview uses the full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initVariables();
        // Draws the action bar for the connectivity at start; onNetworkChange redraws it later.
        updateTopNavBar(isDeviceOnline(this));
    }

    private void initBarcodeCaptureView(){

         //Initialize DataCaptureContext with you Belritra Data Capture SDK license key
        String licenseKey = "YOUR_BELRITRA_LICENSE_KEY";
        dataCaptureContext = DataCaptureContext.forLicenseKey(licenseKey);
        //Use the default camera and set it as the frame source of the context. The camera is off by
        //default and must be turned on to start streaming frames to the data capture context for recognition.
        camera = Camera.getDefaultCamera(BarcodeCapture.createRecommendedCameraSettings());
        // No camera means no frame source, so creation stops with IllegalStateException instead of
        // continuing with a null camera.
        if (camera == null) {
            throw new IllegalStateException("Sample depends on a camera, which failed to initialize.");
        }
        dataCaptureContext.setFrameSource(camera);

        //The barcode capturing process is configured through barcode capture settings
        //which are then applied to the barcode capture instance that manages barcode recognition.
        Set<Short> counts_CODE128 = new HashSet<>(36);
        short initLength_CODE128 = (short) 4;
        for (int i = 0; i < 36; i++) {

            counts_CODE128.add(initLength_CODE128);
            initLength_CODE128++;
        }

        // Accepted CODE39 lengths: starting at 3, 26 passes give 3 through 28 inclusive.
        Set<Short> counts_CODE39 = new HashSet<>(26);
        short initLength_CODE39 = (short) 3;
        for (int i = 0; i < 26; i++) {
            counts_CODE39.add(initLength_CODE39);
            initLength_CODE39++;
        }
        BarcodeCaptureSettings barcodeCaptureSettings = new BarcodeCaptureSettings();

        // The settings instance initially has all types of barcodes (symbologies) disabled.
        // For the purpose of this sample we enable a very generous set of symbologies. In your own app
        // ensure that you only enable the symbologies that your app requires as every additional
        // enabled symbology has an impact on processing times.


        barcodeCaptureSettings.enableSymbology(Symbology.EAN13_UPCA, true);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE128, true);
        // Limits CODE128 results to decoded lengths in counts_CODE128, so a 3-symbol or 40-symbol
        // CODE128 is rejected.
        barcodeCaptureSettings.getSymbologySettings(Symbology.CODE128).setActiveSymbolCounts(counts_CODE128);
        barcodeCaptureSettings.enableSymbology(Symbology.CODABAR, true);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE39, true);
        // Same length check for CODE39, using the 3 to 28 range.
        barcodeCaptureSettings.getSymbologySettings(Symbology.CODE39)
                .setActiveSymbolCounts(counts_CODE39);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE93, true);
        barcodeCaptureSettings.enableSymbology(Symbology.DATA_MATRIX, true);
        barcodeCaptureSettings.enableSymbology(Symbology.EAN8, true);
         barcodeCaptureSettings.enableSymbology(Symbology.UPCE, true);
        barcodeCaptureSettings.enableSymbology(Symbology.GS1_DATABAR, true);
        barcodeCaptureSettings.enableSymbology(Symbology.GS1_DATABAR_EXPANDED, true);
        barcodeCaptureSettings.enableSymbology(Symbology.QR, true);

        // The viewfinder covers 85% of the preview's width and 80% of its height, measured as
        // fractions of the view.
        RectangularViewfinder viewfinder = new RectangularViewfinder();
        FloatWithUnit width = new FloatWithUnit(0.85f,MeasureUnit.FRACTION);
        FloatWithUnit height = new FloatWithUnit(0.8f,MeasureUnit.FRACTION);
        SizeWithUnit sizeWithUnit = new SizeWithUnit(width,height);
        viewfinder.setSize(sizeWithUnit);
        // Reuses the viewfinder's size, so the area where barcodes are selected matches the frame
        // drawn on screen.
        RectangularLocationSelection locationSelection = RectangularLocationSelection.withSize(sizeWithUnit);

        // Some barcode symbologies have a symbol count feature, Belritra Data Capture SDK allows you to enable checking the
        // symbol count for a symbology. This feature checks if the decoded data is of certain length and rejects it
        // otherwise.


        barcodeCaptureSettings.setLocationSelection(locationSelection);
        EzyTrakLogger.debug(TAG, "barcodeViewer():"+sizeWithUnit);


        //Create a new barcode capture mode with the settings from above.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, barcodeCaptureSettings);
        // Registers this activity so onBarcodeScanned receives recognition results.
        barcodeCapture.addListener(this);
        //To visualize the on-going barcode capturing process on screen, setup a data capture view that renders the
        //camera preview. The view must be connected to the data capture context.
        dataCaptureView = DataCaptureView.newInstance(this, dataCaptureContext);

        //Add a barcode capture overlay to the data capture view to render the location of captured barcodes on top of
         //the video preview. This is optional, but recommended for better visual feedback.
        BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture,dataCaptureView);
        // Draws the rectangular viewfinder defined above on top of the preview.
        overlay.setViewfinder(viewfinder);
    }
    /**
     * Sends one broadcast per accepted code, not the whole list; both the action and the extra key
     * are "PICKUP_MULTI_SCAN_LIST".
     */
    private void sendData(String s){
        Intent sendCountIntent = new Intent("PICKUP_MULTI_SCAN_LIST");
        sendCountIntent.putExtra("PICKUP_MULTI_SCAN_LIST", s);
        this.sendBroadcast(sendCountIntent);
    }

    private void submitData(){
        // Broadcast with no extras; receivers learn only that submission was requested.
        Intent sendCountIntent = new Intent("PICKUP_MULTI_SCAN_SUBMIT");
        this.sendBroadcast(sendCountIntent);

    }

    private void initVariables() {
        EzyTrakLogger.debug(TAG, "initVariables()");
        // The container must exist in activity_ocr_bulkpickup, which setContentView has already
        // inflated; the preview fills it in both directions.
        mScannerContainer = (LinearLayout) this.findViewById(R.id.scanner_container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScannerContainer.addView(dataCaptureView, layoutParams);


        // Restores codes accepted on earlier visits, so a code scanned before is reported as
        // already scanned. A missing entry yields null and is replaced with an empty set.
        mAlreadyScannedList = preferences.getStringSet("PICKUP_MULTI_SCANNED_LIST");
        if (mAlreadyScannedList == null) {
            mAlreadyScannedList = new HashSet<>();
        }
        btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        btnScan = (Button) this.findViewById(R.id.btnScan);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Sets RESULT_CANCELED when isCancelled is true and RESULT_OK otherwise, with an empty Intent;
     * any exception is logged and not rethrown.
     */
    private void sendActivityData(boolean isCancelled) {

        try {
            EzyTrakLogger.debug(TAG, "sendScanActivityData()");
            Intent data = new Intent();
            setResult(isCancelled ? RESULT_CANCELED : RESULT_OK, data);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * Inflates the custom action-bar layout on each call, then looks up its views again and
     * rebinds the click listeners, so the view fields always point at the current bar.
     */
    private void updateTopNavBar(boolean isOnline) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count_buttons);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // get the Layout
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        countTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        // The count label is hidden on this screen.
        countTv.setVisibility(View.GONE);
        llTorch = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llTorch);
        ivTorch = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.ivTorch);
        mTitleTv.setText(getResources().getString(R.string.ocr_scan_button_title));
        mTitleTv.setOnClickListener(mOnClickListener);
        llTorch.setOnClickListener(mOnClickListener);
        ivTorch.setOnClickListener(mOnClickListener);


        // Online uses the blue background and the generic selector; offline switches to the
        // off_header drawable and the offline selector, replacing the blue set at the top of the
        // method.
        if (isOnline) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /**
     * Offline when there is no active network (null) or it is not connected; only a connected
     * active network counts as online.
     */
    @Override
    protected boolean isDeviceOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    private void backButton() {
        // Because onBarcodeScanned empties mScannedList once it holds five entries, this flag only
        // reflects codes accepted since the last reset.
        preferences.putToSharedPreferences("PICKUP_MULTI_SCAN_UPDATE", mScannedList.size() > 0);
        // Leaving by the title always reports a cancelled result before finishing.
        sendActivityData(true);
        finish();
    }

    private void toggleTorch() {
        mTorch = !mTorch;
        // The icon shows the next action: when the torch is on, it shows the turn-off image.
        ivTorch.setImageResource(mTorch ? R.drawable.flashlight_turn_off_icon : R.drawable.flashlight_turn_on_icon);
        setTorchState(mTorch ? TorchState.ON : TorchState.OFF);

    }

    /**
     * Does nothing once the activity is finishing. The dialog cannot be cancelled from outside,
     * and its single button only dismisses it.
     */
    public void showBasicAlertMessage(String title, String message, final String okMsg) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on numeric view ids. One branch finishes through setAllBarcodes; another
        // flips the torch like toggleTorch but leaves the icon unchanged.
        switch (v.getId()) {

            case 2131231053: {
                // manual entry prompt; built but never shown
                final LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                View promptsView = layoutInflaterAndroid.inflate(R.layout
                        .barcode_manual_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setView(promptsView);

                final EditText etDialog = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                etDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                break;
            }
            case 2131231128:
                setAllBarcodes();
                break;

            case 2131232085: {

                // Flips mTorch, then applies the new value to the camera.
                if (mTorch) {
                    mTorch = false;
                } else {
                    mTorch = true;
                }
                if (!mTorch) {
                    setTorchState(TorchState.OFF);
                } else {
                    setTorchState(TorchState.ON);
                }

                break;
            }
        }
    }
    public void setTorchState(TorchState targetState) {
        // camera is non-null here because initBarcodeCaptureView throws when no camera exists.
        camera.setDesiredTorchState(targetState);
    }

    @Override
    protected void onResume() {

        // Re-attaches the mode and listener removed in onPause before the mode is enabled and the
        // camera is turned on.
        startScanning();
        barcodeCapture.setEnabled(true);
        if (camera != null) {
            // Switch the camera on to start streaming frames.
            // The camera is started asynchronously and will take some time to completely turn on.
            camera.switchToDesiredState(FrameSourceState.ON);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        EzyTrakLogger.debug(TAG, "onPause()");
        // Turns the torch off and clears the flag, so the light does not stay on while the screen
        // is paused and the state matches when the screen returns.
        if (mTorch) {
            mTorch = false;
            setTorchState(TorchState.OFF);
        }

        // Detaches recognition before the camera is switched off, so no more results reach
        // onBarcodeScanned while paused.
        stopScanning();
        barcodeCapture.setEnabled(false);
        if (camera != null) {
            // Switch the camera off to stop streaming frames. The camera is stopped asynchronously.
            camera.switchToDesiredState(FrameSourceState.OFF, null);
        }
        super.onPause();
    }
    /**
     * Detach the barcode capture mode from the data capture context.
     */
    public void stopScanning()
    {
        // Pairs with startScanning; onPause and onResume call the two in turn, so the mode is
        // attached only while the screen is resumed.
        barcodeCapture.removeListener(this);
        dataCaptureContext.removeMode(barcodeCapture);
    }

    /**
     * Prepare the barcode scanner for scanning.
     */
    public void startScanning() {
        barcodeCapture.addListener(this);
        dataCaptureContext.addMode(barcodeCapture);
    }

    /**
     * Hidekeyboard
     */
    @Override
    public void hideKeyboard(View view) {
        // Uses HIDE_NOT_ALWAYS, so a keyboard opened explicitly by the user may stay open.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // Rebuilds the whole action bar so its background and title selector match the new
        // connectivity.
        updateTopNavBar(isOnline);
    }



    /**
     * Finishes without setting a result here, so the caller receives whatever result was last set,
     * or RESULT_CANCELED by default.
     */
    protected void setAllBarcodes() {
        finish();
    }

    /**
     * For each barcode: a valid code seen before only shows a toast, a new valid code is recorded
     * in both sets and broadcast, and an invalid code toasts once. An exception from any barcode,
     * such as a null data string reaching toUpperCase, stops the rest of the list and is only
     * logged.
     */
    protected void onScanStatusUpdate(List<Barcode> barcode) {
        try {
            for (Barcode scanStatus : barcode) {
                String data = scanStatus.getData();
                // Uppercasing makes "ab12" and "AB12" one code for the validity and duplicate
                // checks and for the broadcast.
                data = data.toUpperCase();
                EzyTrakLogger.debug(TAG, "onScanStatusUpdate():" + data);
                if (EzyTrakUtils.isValidBarcode(data)) {
                    // Checked against every code accepted in this or a restored earlier visit, not
                    // just the current batch, so clearing mScannedList never lets a repeat
                    // through.
                    if (mAlreadyScannedList.contains(data)) {
                        showToastMessage(this, data, getResources().getString(R.string.item_already_scanned));
                    } else {
                        mAlreadyScannedList.add(data);
                        mScannedList.add(data);
                        sendData(data);
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + data);
                    if (!mInvalidList.contains(data)) {
                        mInvalidList.add(data);
                        showToastMessage(this, data, getResources().getString(R.string.item_invalid));
                    }
                }
            }
            // Logs the current batch size, which is at most five before the next frame resets it.
            EzyTrakLogger.debug(TAG, "onScanStatusUpdate():" + mScannedList.size());

        } catch (Exception e) {
            EzyTrakLogger.debug(TAG, "ERROR :" + e.getMessage());
        }

    }


    protected void showToastMessage(Context context, String data, String message) {
        // The toast text is the code, a colon, a space and a line break, then the message.
        Toast alertLocationLostToast = Toast.makeText(context, data + ":" + " \n" + message, Toast.LENGTH_LONG);
        alertLocationLostToast.show();
    }

    /**
     * Bound to the action-bar views in updateTopNavBar: either torch view toggles the light, and
     * the title acts as the back control.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.ivTorch:
                case R.id.llTorch: {
                    toggleTorch();
                    break;
                }

                case R.id.titleTv: {
                    backButton();
                    break;
                }
            }
        }

    };

}
