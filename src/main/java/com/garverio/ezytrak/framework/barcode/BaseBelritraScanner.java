/*
 * Base activity for camera barcode scanning built on the Belritra data capture library. onCreate
 * wires a capture context to the default camera, builds settings that enable a fixed set of
 * symbologies, restricts CODE128 and CODE39 lengths, limits detection to the viewfinder rectangle,
 * and attaches an overlay to a capture view. onResume and onPause attach and detach the capture
 * mode and listener, enable or disable capture, and switch the camera on or off. Subclasses must
 * implement onBarcodeScanned and can reach the capture and view through protected fields; the
 * other listener callbacks do nothing.
 */
package com.garverio.ezytrak.framework.barcode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBarActivity;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.data.SymbologySettings;
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.area.RectangularLocationSelection;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.geometry.SizeWithUnit;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseBelritraScanner extends ActionBarActivity implements BarcodeCaptureListener {

    private final String TAG = BaseBelritraScanner.class.getSimpleName();
    /**
     * Assigned only in onCreate, so onResume, onPause and the scanning helpers rely on onCreate
     * having run first.
     */
    protected BarcodeCapture barcodeCapture;
    protected DataCaptureView dataCaptureView;
    private DataCaptureContext dataCaptureContext ;
    private Camera camera;

    public static final int UPDATE_BARCODE_COUNT = 0;
    public static final int UPDATE_GST_FLAG = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataCaptureContext = DataCaptureContext.forLicenseKey("YOUR_BELRITRA_LICENSE_KEY");

        // Uses the library's recommended camera settings for barcode capture; a null camera aborts
        // creation with an exception, so later code can treat the camera as present.
        camera = Camera.getDefaultCamera(BarcodeCapture.createRecommendedCameraSettings());
        if (camera == null) {
            throw new IllegalStateException(
                    "Sample depends on a camera, which failed to initialize.");
        }
        // The camera becomes the context's frame source; without it the capture mode receives no
        // frames to decode.
        dataCaptureContext.setFrameSource(camera);


        // CODE128 accepts symbol counts 4 to 39
        Set<Short> counts_CODE128 = new HashSet<>(36);
        short initLength_CODE128 = 4; // start value
        for (int i = 0; i < 36; i++) {
            counts_CODE128.add(initLength_CODE128);
            initLength_CODE128++;
        }
        // CODE39 accepts symbol counts 3 to 28
        Set<Short> counts_CODE39 = new HashSet<>(26);
        short initLength_CODE39 = 3; // start value
        for (int i = 0; i < 26; i++) {
            counts_CODE39.add(initLength_CODE39);
            initLength_CODE39++;
        }

        // Only the symbologies enabled below are decoded.
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        settings.enableSymbology(Symbology.EAN13_UPCA, true);

        settings.enableSymbology(Symbology.CODE128, true);
        final SymbologySettings code128Settings = settings.getSymbologySettings(Symbology.CODE128);
        // The active counts limit accepted lengths, e.g. a 3- or 40-symbol CODE128 code is ignored
        // while a 20-symbol one is reported.
        code128Settings.setActiveSymbolCounts(counts_CODE128);

        settings.enableSymbology(Symbology.CODABAR, true);

        settings.enableSymbology(Symbology.CODE39, true);
        final SymbologySettings code39Settings = settings.getSymbologySettings(Symbology.CODE39);
        code39Settings.setActiveSymbolCounts(counts_CODE39);

        settings.enableSymbology(Symbology.CODE93, true);

        settings.enableSymbology(Symbology.DATA_MATRIX, true);

        settings.enableSymbology(Symbology.EAN8, true);
        settings.enableSymbology(Symbology.UPCE, true);
        settings.enableSymbology(Symbology.GS1_DATABAR, true);
        settings.enableSymbology(Symbology.GS1_DATABAR_EXPANDED, true);
        settings.enableSymbology(Symbology.QR, true);

        RectangularViewfinder rectangularViewfinder = new RectangularViewfinder();
        // The selection takes the viewfinder's width and height, so barcodes are only picked up
        // inside the same rectangle the overlay draws.
        SizeWithUnit sizeWithUnit = rectangularViewfinder.getSizeWithUnitAndAspect().getWidthAndHeight();
        RectangularLocationSelection selection = RectangularLocationSelection.withSize(sizeWithUnit);
        settings.setLocationSelection(selection);

        // Creating the mode for the context ties it to that context's camera frames.
        barcodeCapture = BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings);
        barcodeCapture.addListener(BaseBelritraScanner.this);

        // The view renders the context's frames; the overlay below draws recognised barcodes and
        // the viewfinder on top of it.
        dataCaptureView = DataCaptureView.newInstance(this, dataCaptureContext);

        BarcodeCaptureOverlay captureOverlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView);
        captureOverlay.setViewfinder(rectangularViewfinder);

    }

    /**
     * Works only after onCreate has set the camera; the torch follows the desired state whenever
     * the camera is running.
     */
    public void setTorchState(TorchState torchState) {
        camera.setDesiredTorchState(torchState);
    }

    @Override
    protected void onResume() {
        // The listener and mode are attached and capture enabled before the camera is switched on,
        // so the first frames are already processed.
        startScanning();
        barcodeCapture.setEnabled(true);

        if (camera != null) {
            camera.switchToDesiredState(FrameSourceState.ON);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume in reverse: detach, disable, then turn the camera off.
        stopScanning();
        barcodeCapture.setEnabled(false);

        if (camera != null) {
            camera.switchToDesiredState(FrameSourceState.OFF, null);
        }
        super.onPause();
    }

    /**
     * Called from both onPause and onDestroy, so the remove calls may run twice for one activity.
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
    protected void onDestroy() {
        stopScanning();
        super.onDestroy();
    }

    /**
     * Subclasses handle each recognised barcode here, reading the results from the session.
     */
    @Override
    public abstract void onBarcodeScanned(@NonNull BarcodeCapture mBarcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession,
                                          @NonNull FrameData mFrameData);

    /**
     * No action is needed when the mode starts or stops being observed.
     */
    @Override
    public void onObservationStarted(@NonNull BarcodeCapture mBarcodeCapture) {

    }

    @Override
    public void onObservationStopped(@NonNull BarcodeCapture mBarcodeCapture) {

    }

    /**
     * Called for every processed frame; left empty because only new scans matter.
     */
    @Override
    public void onSessionUpdated(@NonNull BarcodeCapture barcodeCapture, @NonNull BarcodeCaptureSession barcodeCaptureSession, @NonNull FrameData frameData) {

    }
}
