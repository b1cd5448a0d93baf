// Stand-in for the camera barcode scanning SDK (a device): one camera frame, holding the data of the barcode in view.
package com.belritra.datacapture.core.data;

public final class FrameData {

    private final String barcodeData;

    public FrameData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public String getBarcodeData() {
        return barcodeData;
    }
}
