// Stand-in for the camera barcode scanning SDK (a device): the unit of a length on the capture view.
package com.belritra.datacapture.core.common.geometry;

public enum MeasureUnit {
    FRACTION
}
