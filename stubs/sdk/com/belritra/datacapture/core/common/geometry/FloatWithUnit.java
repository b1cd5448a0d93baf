// Stand-in for the camera barcode scanning SDK (a device): a length with its unit.
package com.belritra.datacapture.core.common.geometry;

public final class FloatWithUnit {

    private final float value;
    private final MeasureUnit unit;

    public FloatWithUnit(float value, MeasureUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}
