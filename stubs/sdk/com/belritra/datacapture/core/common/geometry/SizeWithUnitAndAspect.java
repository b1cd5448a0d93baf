// Stand-in for the camera barcode scanning SDK (a device): a size given as width and height.
package com.belritra.datacapture.core.common.geometry;

public final class SizeWithUnitAndAspect {

    private final SizeWithUnit widthAndHeight;

    public SizeWithUnitAndAspect(SizeWithUnit widthAndHeight) {
        this.widthAndHeight = widthAndHeight;
    }

    public SizeWithUnit getWidthAndHeight() {
        return widthAndHeight;
    }
}
