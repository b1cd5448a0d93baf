// Stand-in for the camera barcode scanning SDK (a device): the settings a camera is opened with.
package com.belritra.datacapture.core.source;

public final class CameraSettings {
}
