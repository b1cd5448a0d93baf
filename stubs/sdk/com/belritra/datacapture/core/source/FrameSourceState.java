// Stand-in for the camera barcode scanning SDK (a device): whether a frame source delivers frames.
package com.belritra.datacapture.core.source;

public enum FrameSourceState {
    ON,
    OFF
}
