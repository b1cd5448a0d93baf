// Stand-in for the camera barcode scanning SDK (a device): the device camera; scan(String) is the device's part, a barcode in view.
package com.belritra.datacapture.core.source;

import android.os.Handler;
import android.os.Looper;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Camera {

    private static Camera defaultCamera;

    private final Set<TorchListener> torchListeners = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FrameSourceState currentState = FrameSourceState.OFF;
    private volatile TorchState desiredTorchState = TorchState.OFF;
    private volatile DataCaptureContext dataCaptureContext;

    private Camera() {
    }

    /**
     * The device has one camera, so every call returns the same one.
     */
    public static synchronized Camera getDefaultCamera(CameraSettings settings) {
        if (defaultCamera == null) {
            defaultCamera = new Camera();
        }
        return defaultCamera;
    }

    /**
     * Called by the context this camera feeds.
     */
    public void setDataCaptureContext(DataCaptureContext context) {
        dataCaptureContext = context;
    }

    public FrameSourceState getCurrentState() {
        return currentState;
    }

    public void switchToDesiredState(FrameSourceState state) {
        switchToDesiredState(state, null);
    }

    public void switchToDesiredState(FrameSourceState state, Runnable whenDone) {
        currentState = state;
        if (whenDone != null) {
            whenDone.run();
        }
    }

    public TorchState getDesiredTorchState() {
        return desiredTorchState;
    }

    public void setDesiredTorchState(TorchState state) {
        if (desiredTorchState == state) {
            return;
        }
        desiredTorchState = state;
        for (TorchListener listener : torchListeners) {
            listener.onTorchStateChanged(state);
        }
    }

    public void addTorchListener(TorchListener listener) {
        torchListeners.add(listener);
    }

    public void removeTorchListener(TorchListener listener) {
        torchListeners.remove(listener);
    }

    /**
     * A barcode holding this data comes into view. On the main thread, a camera that is on hands
     * the frame to the context it feeds; a camera that is off sees nothing.
     */
    public void scan(final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DataCaptureContext context = dataCaptureContext;
                if (currentState == FrameSourceState.ON && context != null) {
                    context.processFrame(new FrameData(data));
                }
            }
        });
    }
}
