// Stand-in for the camera barcode scanning SDK (a device): the SDK's resource ids, pointing at Android framework drawables.
package com.belritra.datacapture.core;

public final class R {

    public static final class drawable {
        public static final int flashlight_icon = android.R.drawable.ic_menu_camera;
    }
}
