// Stand-in for the camera barcode scanning SDK (a device): the camera torch setting.
package com.belritra.datacapture.core.source;

public enum TorchState {
    ON,
    OFF,
    AUTO
}
