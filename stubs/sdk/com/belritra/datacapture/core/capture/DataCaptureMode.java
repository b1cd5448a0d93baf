// Stand-in for the camera barcode scanning SDK (a device): a mode that processes the frames of a capture context.
package com.belritra.datacapture.core.capture;

import com.belritra.datacapture.core.data.FrameData;

public interface DataCaptureMode {
    void processFrame(FrameData frame);
}
