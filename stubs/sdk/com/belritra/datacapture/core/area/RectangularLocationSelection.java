// Stand-in for the camera barcode scanning SDK (a device): the part of the view in which codes are read.
package com.belritra.datacapture.core.area;

import com.belritra.datacapture.core.common.geometry.SizeWithUnit;

public final class RectangularLocationSelection {

    private final SizeWithUnit size;

    private RectangularLocationSelection(SizeWithUnit size) {
        this.size = size;
    }

    public static RectangularLocationSelection withSize(SizeWithUnit size) {
        return new RectangularLocationSelection(size);
    }
}
