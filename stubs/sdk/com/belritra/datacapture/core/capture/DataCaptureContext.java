// Stand-in for the camera barcode scanning SDK (a device): joins a camera to the capture modes that read its frames.
package com.belritra.datacapture.core.capture;

import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DataCaptureContext {

    private final String licenseKey;
    private final Set<DataCaptureMode> modes = new CopyOnWriteArraySet<>();
    private Camera frameSource;

    private DataCaptureContext(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static DataCaptureContext forLicenseKey(String licenseKey) {
        return new DataCaptureContext(licenseKey);
    }

    /**
     * The camera feeds one context at a time: the latest to take it.
     */
    public void setFrameSource(Camera camera) {
        frameSource = camera;
        if (camera != null) {
            camera.setDataCaptureContext(this);
        }
    }

    public Camera getFrameSource() {
        return frameSource;
    }

    public void addMode(DataCaptureMode mode) {
        modes.add(mode);
    }

    public void removeMode(DataCaptureMode mode) {
        modes.remove(mode);
    }

    public void processFrame(FrameData frame) {
        for (DataCaptureMode mode : modes) {
            mode.processFrame(frame);
        }
    }
}
