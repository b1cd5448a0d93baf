// Stand-in for the camera barcode scanning SDK (a device): the barcode kinds a capture can read.
package com.belritra.datacapture.barcode.data;

public enum Symbology {
    EAN13_UPCA,
    CODE128,
    CODABAR,
    CODE39,
    CODE93,
    DATA_MATRIX,
    EAN8,
    UPCE,
    GS1_DATABAR,
    GS1_DATABAR_EXPANDED,
    QR
}
