// Stand-in for the camera barcode scanning SDK (a device): joins a barcode capture to the view it draws on and its viewfinder.
package com.belritra.datacapture.barcode.ui.overlay;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;

public final class BarcodeCaptureOverlay {

    private final BarcodeCapture barcodeCapture;
    private final DataCaptureView view;
    private RectangularViewfinder viewfinder;

    private BarcodeCaptureOverlay(BarcodeCapture barcodeCapture, DataCaptureView view) {
        this.barcodeCapture = barcodeCapture;
        this.view = view;
    }

    public static BarcodeCaptureOverlay newInstance(BarcodeCapture barcodeCapture, DataCaptureView view) {
        return new BarcodeCaptureOverlay(barcodeCapture, view);
    }

    public void setViewfinder(RectangularViewfinder viewfinder) {
        this.viewfinder = viewfinder;
    }
}
