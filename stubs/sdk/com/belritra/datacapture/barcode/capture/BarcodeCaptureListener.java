// Stand-in for the camera barcode scanning SDK (a device): told what a barcode capture reads.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.core.data.FrameData;

public interface BarcodeCaptureListener {

    void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void onSessionUpdated(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData frameData);

    void onObservationStarted(BarcodeCapture barcodeCapture);

    void onObservationStopped(BarcodeCapture barcodeCapture);
}
