// Stand-in for the camera barcode scanning SDK (a device): the capture mode that reports the barcodes in a context's frames.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.capture.DataCaptureMode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.CameraSettings;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BarcodeCapture implements DataCaptureMode {

    private final BarcodeCaptureSettings settings;
    private final Set<BarcodeCaptureListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean enabled = true;

    private BarcodeCapture(BarcodeCaptureSettings settings) {
        this.settings = settings;
    }

    /**
     * The new capture is added to the context, when one is given.
     */
    public static BarcodeCapture forDataCaptureContext(DataCaptureContext context, BarcodeCaptureSettings settings) {
        BarcodeCapture capture = new BarcodeCapture(settings);
        if (context != null) {
            context.addMode(capture);
        }
        return capture;
    }

    public static CameraSettings createRecommendedCameraSettings() {
        return new CameraSettings();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A listener added twice is told once.
     */
    public void addListener(BarcodeCaptureListener listener) {
        if (listeners.add(listener)) {
            listener.onObservationStarted(this);
        }
    }

    public void removeListener(BarcodeCaptureListener listener) {
        if (listeners.remove(listener)) {
            listener.onObservationStopped(this);
        }
    }

    /**
     * Reports the frame's barcode to the listeners while the capture is enabled.
     */
    @Override
    public void processFrame(FrameData frame) {
        if (!enabled) {
            return;
        }
        BarcodeCaptureSession session = new BarcodeCaptureSession(
                Collections.singletonList(new Barcode(frame.getBarcodeData())));
        for (BarcodeCaptureListener listener : listeners) {
            listener.onBarcodeScanned(this, session, frame);
            listener.onSessionUpdated(this, session, frame);
        }
    }
}
