// Stand-in for the camera barcode scanning SDK (a device): what a barcode capture recognised in one frame.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;

import java.util.Collections;
import java.util.List;

public final class BarcodeCaptureSession {

    private final List<Barcode> newlyRecognizedBarcodes;

    BarcodeCaptureSession(List<Barcode> newlyRecognizedBarcodes) {
        this.newlyRecognizedBarcodes = Collections.unmodifiableList(newlyRecognizedBarcodes);
    }

    public List<Barcode> getNewlyRecognizedBarcodes() {
        return newlyRecognizedBarcodes;
    }
}
