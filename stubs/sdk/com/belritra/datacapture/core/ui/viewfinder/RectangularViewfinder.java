// Stand-in for the camera barcode scanning SDK (a device): the rectangle drawn where codes are read.
package com.belritra.datacapture.core.ui.viewfinder;

import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.common.geometry.SizeWithUnit;
import com.belritra.datacapture.core.common.geometry.SizeWithUnitAndAspect;

public final class RectangularViewfinder {

    private SizeWithUnitAndAspect size = new SizeWithUnitAndAspect(new SizeWithUnit(
            new FloatWithUnit(0.9f, MeasureUnit.FRACTION), new FloatWithUnit(0.4f, MeasureUnit.FRACTION)));

    public SizeWithUnitAndAspect getSizeWithUnitAndAspect() {
        return size;
    }

    public void setSize(SizeWithUnit size) {
        this.size = new SizeWithUnitAndAspect(size);
    }
}
