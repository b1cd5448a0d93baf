/*
 * Runs a full-screen camera scanner on the Belritra data capture library and reports accepted
 * codes by broadcast. onCreate builds the capture context, camera and settings before
 * setContentView, then initVariables puts the capture view into its container and loads the set of
 * earlier scanned codes from shared preferences. Each recognized code is upper-cased, checked with
 * EzyTrakUtils.isValidBarcode and compared against that set before it is sent. onResume attaches
 * the capture mode and turns the camera on, and onPause turns the torch and camera off and
 * detaches the mode. Leaving through the title writes a flag to preferences that says whether
 * anything new was scanned, then finishes.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Full-screen Belritra scanner for bulk pickup. Each new valid code is broadcast on its own as it
 * is scanned. Codes are de-duplicated against a set kept in shared preferences as well as within
 * this screen.
 */
public class BulkPickupMultiScanActivity extends BaseActivity implements DataReceivedListener, View.OnClickListener, NetworkStateChangeListener, BarcodeCaptureListener {
    private final String TAG = BulkPickupMultiScanActivity.class.getSimpleName();
    private final int MAX = 5;
    /**
     * Holds only the codes accepted during this screen's lifetime; backButton writes true to the
     * update flag only when this set is non-empty.
     */
    private Set<String> mScannedList = new HashSet<>();
    /**
     * initVariables replaces this with the set read from preferences, so duplicate checks and the
     * displayed count cover earlier sessions too.
     */
    private Set<String> mAlreadyScannedList = new HashSet<>();
    private Set<String> mValidatedList = new HashSet<>();
    /**
     * Remembers invalid codes that have already been reported, so the invalid toast appears once
     * per code per screen.
     */
    private Set<String> mInvalidList = new HashSet<>();
    /**
     * Desired torch state; onPause resets it to false, so the torch is off after every resume.
     */
    private boolean mTorch = false;
    private LinearLayout mScannerContainer;
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
    private TextView mTitleTv;
    private LinearLayout llTorch, llManualEntry;
    private ImageView ivTorch;
    private TextView countTv;
    private TextView tvScannedCount;
    protected BarcodeCapture barcodeCapture;
    protected DataCaptureView dataCaptureView;
    private Camera camera;
    private DataCaptureContext dataCaptureContext;
    private EzyTrakSharedPreferences preferences = null;

    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    @Override
    public void dataReceived(ResultDTO mResultDTO) {
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture,
                                 BarcodeCaptureSession barcodeCaptureSession, FrameData frameData) {
        // Only barcodes newly recognized in this session update are handled, so a code held in
        // view is not reported again on each frame.
        List<Barcode> barcodes = barcodeCaptureSession.getNewlyRecognizedBarcodes();
        if (barcodes != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + barcodes);
            onScanStatusUpdate(barcodes);
        } else {

            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    @Override
    public void onSessionUpdated(BarcodeCapture barcodeCapture,
                                 BarcodeCaptureSession session, FrameData frameData) {

    }

    @Override
    public void onObservationStarted(BarcodeCapture barcodeCapture) {

    }

    @Override
    public void onObservationStopped(BarcodeCapture barcodeCapture) {

    }


    @Override
    public void onCreate(Bundle icicle) {
        // Order matters: the capture view must exist before initVariables adds it to the
        // container, and the update flag is reset to false so a value left by an earlier visit
        // does not survive.
        super.onCreate(icicle);
        EzyTrakLogger.debug(TAG, "Low Device Memory[" + EzyTrakUtils.isAppInLowMemory(getApplicationContext()) + "]");
        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BulkPickupMultiScanActivity.this);
        preferences.putToSharedPreferences("PICKUP_MULTI_SCAN_UPDATE", false);
        initBarcodeCaptureView();
        setContentView(R.layout.activity_multiscan_bulkpickup);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initVariables();
        // The bar is built once with the current connectivity state, and onNetworkChange rebuilds
        // it later.
        updateTopNavBar(isDeviceOnline(this));
    }

    /**
     * Builds the context, camera, symbology settings, capture area, capture mode, view and
     * overlay; the mode is attached to the context only later, by startScanning in onResume.
     */
    private void initBarcodeCaptureView() {

        // Create data capture context using the license key.
        dataCaptureContext = DataCaptureContext.forLicenseKey("YOUR_BELRITRA_LICENSE_KEY");


        // Use the recommended camera settings for the BarcodeCapture mode.
        camera = Camera.getDefaultCamera(BarcodeCapture.createRecommendedCameraSettings());
        if (camera == null) {
            // With no camera available, activity creation fails here.
            throw new IllegalStateException("Sample depends on a camera, which failed to initialize.");
        }
        dataCaptureContext.setFrameSource(camera);

        // Accepted symbol counts: CODE128 from 4 to 39, CODE39 from 3 to 28.
        Set<Short> counts_CODE128 = new HashSet<Short>(36);
        // The bound 4 + 36 stops before 40, so exactly 36 counts are added; the CODE39 loop adds
        // 26 the same way.
        for (short count = 4; count < 4 + 36; count++) {
            counts_CODE128.add(count);
        }

        Set<Short> counts_CODE39 = new HashSet<Short>(26);
        for (short count = 3; count < 3 + 26; count++) {
            counts_CODE39.add(count);
        }

        BarcodeCaptureSettings barcodeCaptureSettings = new BarcodeCaptureSettings();
        barcodeCaptureSettings.enableSymbology(Symbology.EAN13_UPCA, true);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE128, true);
        barcodeCaptureSettings.getSymbologySettings(Symbology.CODE128).setActiveSymbolCounts(counts_CODE128);
        barcodeCaptureSettings.enableSymbology(Symbology.CODABAR, true);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE39, true);
        barcodeCaptureSettings.getSymbologySettings(Symbology.CODE39).setActiveSymbolCounts(counts_CODE39);
        barcodeCaptureSettings.enableSymbology(Symbology.CODE93, true);
        barcodeCaptureSettings.enableSymbology(Symbology.DATA_MATRIX, true);
        barcodeCaptureSettings.enableSymbology(Symbology.EAN8, true);
        barcodeCaptureSettings.enableSymbology(Symbology.UPCE, true);
        barcodeCaptureSettings.enableSymbology(Symbology.GS1_DATABAR, true);
        barcodeCaptureSettings.enableSymbology(Symbology.GS1_DATABAR_EXPANDED, true);
        barcodeCaptureSettings.enableSymbology(Symbology.QR, true);

        final RectangularViewfinder rectangularViewfinder = new RectangularViewfinder();

        // Both sides are 0.9 of the view; the same size is used for the drawn viewfinder and for
        // the location selection, so only codes inside the drawn rectangle are picked up.
        FloatWithUnit floatWithUnit1 = new FloatWithUnit(0.9f, MeasureUnit.FRACTION);
        FloatWithUnit floatWithUnit2 = new FloatWithUnit(0.9f, MeasureUnit.FRACTION);
        SizeWithUnit sizeWithUnit = new SizeWithUnit(floatWithUnit1, floatWithUnit2);
        rectangularViewfinder.setSize(sizeWithUnit);

        barcodeCaptureSettings.setLocationSelection(RectangularLocationSelection.withSize(sizeWithUnit));
        EzyTrakLogger.debug(TAG, "barcodeViewer():" + sizeWithUnit);

        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, barcodeCaptureSettings);
        barcodeCapture.addListener(this);

        // Create the DataCaptureView and set the context to it.

        dataCaptureView = DataCaptureView.newInstance(this, dataCaptureContext);

        // Add a barcode capture overlay to the data capture view to render the location of captured barcodes
        BarcodeCaptureOverlay overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView);
        overlay.setViewfinder(rectangularViewfinder);

    }

    /**
     * Sends one broadcast per code, with the action and the extra key both named
     * PICKUP_MULTI_SCAN_LIST; a receiver must register for that action to collect codes while this
     * screen is open.
     */
    private void sendData(String result) {
        Intent intent = new Intent("PICKUP_MULTI_SCAN_LIST");
        intent.putExtra("PICKUP_MULTI_SCAN_LIST", result);
        sendBroadcast(intent);
    }

    private void initVariables() {
        EzyTrakLogger.debug(TAG, "initVariables()");

        // Needs setContentView and initBarcodeCaptureView to have run first, since it looks up
        // layout views and adds dataCaptureView.
        mScannerContainer = (LinearLayout) findViewById(R.id.scanner_container);
        tvScannedCount = (TextView) findViewById(R.id.tvScannedCount);
        mScannerContainer.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Set<String> mCompletedList = preferences.getStringSet("PICKUP_MULTI_SCANNED_LIST");
        // The set object returned by preferences becomes the duplicate-check set, so codes scanned
        // on this screen are added to that same object.
        mAlreadyScannedList = mCompletedList;
        if (mAlreadyScannedList == null) {
            mAlreadyScannedList = new HashSet<>();
        } else {
            // When no stored set exists, the counter keeps the text the layout gives it until the
            // first scan.
            tvScannedCount.setText(String.valueOf(mCompletedList.size()));
        }

    }

    /**
     * Sets an empty result intent; its only caller, backButton, passes true, so the result is
     * always RESULT_CANCELED.
     */
    private void sendActivityData(boolean isBackPress) {
        try {
            EzyTrakLogger.debug(TAG, "sendScanActivityData()");
            Intent intent = new Intent();
            setResult(isBackPress ? RESULT_CANCELED : RESULT_OK, intent);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }


    /**
     * Inflates a fresh custom bar on each call, so every view lookup and click listener is bound
     * again; online gives a blue bar with the normal title selector, offline the off_header
     * drawable with the offline selector.
     */
    private void updateTopNavBar(boolean isOnline) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count_buttons);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        countTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        // The count view in the bar is hidden; the scan count is shown in tvScannedCount instead.
        countTv.setVisibility(View.GONE);
        llTorch = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llTorch);
        ivTorch = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.ivTorch);
        llManualEntry = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llManualEntry);

        mTitleTv.setText(getResources().getString(R.string.matrix_scan_button_title));
        mTitleTv.setOnClickListener(mOnClickListener);
        llTorch.setOnClickListener(mOnClickListener);
        llManualEntry.setOnClickListener(mOnClickListener);
        ivTorch.setOnClickListener(mOnClickListener);
        if (isOnline) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

        }
    }

    @Override
    protected boolean isDeviceOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * With no new codes on this screen the flag becomes false; after one or more accepted codes it
     * becomes true.
     */
    private void backButton() {
        preferences.putToSharedPreferences(
                "PICKUP_MULTI_SCAN_UPDATE", mScannedList.size() > 0);
        sendActivityData(true);
        finish();
    }

    /**
     * Flips the flag, then updates the icon and the camera's desired torch state to match it.
     */
    private void toggleTorch() {
        mTorch = !mTorch;
        ivTorch.setImageResource(mTorch ? R.mipmap.flashlight_on
                : R.mipmap.flashlight_off);
        setTorchState(mTorch ?TorchState.ON :TorchState.OFF);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The title acts as a back control; both torch views toggle the torch; the manual
            // entry view reaches the default branch and does nothing.
            switch (v.getId()) {
                case R.id.title:
                    backButton();
                    break;
                case R.id.ivTorch:
                case R.id.llTorch:
                    toggleTorch();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Shows a non-cancelable yes/no dialog whose positive button runs backButton; it is skipped
     * when the activity is finishing, so no dialog is shown over a closing window.
     */
    public void showBackButtonAlert(String title, String message, String buttonText) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    this);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title).setPositiveButton(buttonText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            backButton();

                        }

                    }).setMessage(message).setTitle(title);
            AlertDialog dialog = alertDialog.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Same guard and non-cancelable style, but with a single button that only dismisses the
     * dialog.
     */
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton((buttonText),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();

                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog dialog = alertDialog.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Finishes without setting a result or writing the update flag, unlike backButton.
     */
    protected void setAllBarcodes() {

        finish();
    }

    protected void onScanStatusUpdate(List<Barcode> barcodes) {
        try {
            for (Barcode barcode : barcodes) {
                // A try for each barcode keeps one failure, for example null data at toUpperCase,
                // from dropping the rest of the batch.
                try {
                // Upper-casing first makes "ab12" and "AB12" the same code: the first scan is
                // stored and broadcast, and the second shows the already-scanned toast.
                String barcodeData = barcode.getData().toUpperCase();
                EzyTrakLogger.debug(TAG, "onScanStatusUpdate():" + barcodeData);
                if (EzyTrakUtils.isValidBarcode(barcodeData)) {
                    if (!mAlreadyScannedList.contains(barcodeData)) {
                        mAlreadyScannedList.add(barcodeData);
                        mScannedList.add(barcodeData);
                        sendData(barcodeData);
                    } else {
                        showToastMessage(BulkPickupMultiScanActivity.this, barcodeData, getResources().getString(R.string.item_already_scanned));
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + barcodeData);
                    if (!mInvalidList.contains(barcodeData)) {
                        mInvalidList.add(barcodeData);
                        showToastMessage(BulkPickupMultiScanActivity.this, barcodeData, getResources().getString(R.string.item_invalid));
                    }
                }
                } catch (final Exception barcodeEx) {
                    EzyTrakLogger.error(TAG, "ERROR :" + barcodeEx.getMessage());
                }
            }
            // The counter shows stored plus newly accepted codes; with 3 stored codes and 2 new
            // ones it reads 5.
            tvScannedCount.setText(String.valueOf(mAlreadyScannedList.size()));
            EzyTrakLogger.debug(TAG, "onScanStatusUpdate():" + mScannedList.size());
        } catch (final Exception ex) {
            EzyTrakLogger.error(TAG, "ERROR :" + ex.getMessage());
        }
    }

    protected void showToastMessage(Context ctx, String title, String message) {
        // The toast shows the code, a line break, then the message.
        Toast toast = Toast.makeText(ctx, title + ": \n" + message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Back finishes through setAllBarcodes; the torch case flips the flag and the camera state
        // but, unlike toggleTorch, leaves the icon unchanged.
        switch (v.getId()) {
            case R.id.iv_back:
                setAllBarcodes();
                break;
            case R.id.ivTorch:

                mTorch = mTorch ?false : true;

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

    /**
     * Relies on camera being set, which initBarcodeCaptureView ensures or else throws.
     */
    public void setTorchState(final TorchState torchState) {
        camera.setDesiredTorchState(torchState);
    }

    @Override
    protected void onResume() {
        // Attaches the listener and the mode before enabling capture and turning the camera on;
        // this mirrors onPause in reverse order.
        startScanning();
        barcodeCapture.setEnabled(true);
        if (camera != null) {
            camera.switchToDesiredState(FrameSourceState.ON);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        EzyTrakLogger.debug(TAG, "onPause()");
        // Turning the torch off here keeps mTorch in step with the camera when it is switched off.
        if (mTorch) {
            mTorch = false;
            setTorchState(TorchState.OFF);
        }
        stopScanning();
        barcodeCapture.setEnabled(false);
        if (camera != null) {
            camera.switchToDesiredState(FrameSourceState.OFF, null);
        }
        super.onPause();
    }

    /**
     * Detaching the mode from the context stops frame processing until startScanning adds it
     * again.
     */
    public void stopScanning() {
        barcodeCapture.removeListener(this);
        dataCaptureContext.removeMode(barcodeCapture);
    }

    public void startScanning() {
        barcodeCapture.addListener(this);
        dataCaptureContext.addMode(barcodeCapture);
    }

    @Override
    public void hideKeyboard(View v) {
        // Hides the soft keyboard using the window token of the given view.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onNetworkChange(boolean status) {
        // Rebuilds the top bar so its colours follow the new connectivity state.
        updateTopNavBar(status);
    }

}
