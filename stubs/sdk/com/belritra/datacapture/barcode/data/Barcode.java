// Stand-in for the camera barcode scanning SDK (a device): a recognised barcode.
package com.belritra.datacapture.barcode.data;

public final class Barcode {

    private final String data;

    public Barcode(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Barcode{" + data + "}";
    }
}
