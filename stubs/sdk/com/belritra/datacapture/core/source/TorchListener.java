// Stand-in for the camera barcode scanning SDK (a device): told when a camera's torch setting changes.
package com.belritra.datacapture.core.source;

public interface TorchListener {
    void onTorchStateChanged(TorchState state);
}
