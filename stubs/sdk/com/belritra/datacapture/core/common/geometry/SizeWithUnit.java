// Stand-in for the camera barcode scanning SDK (a device): a width and a height, each with its unit.
package com.belritra.datacapture.core.common.geometry;

public final class SizeWithUnit {

    private final FloatWithUnit width;
    private final FloatWithUnit height;

    public SizeWithUnit(FloatWithUnit width, FloatWithUnit height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + " x " + height;
    }
}
