// Stand-in for the camera barcode scanning SDK (a device): the capture view, holding the torch button for the context's camera.
package com.belritra.datacapture.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.internal.module.ui.control.TorchButton;

public final class DataCaptureView extends FrameLayout {

    private final DataCaptureContext dataCaptureContext;
    private final TorchButton torchButton;

    private DataCaptureView(Context context, DataCaptureContext dataCaptureContext) {
        super(context);
        this.dataCaptureContext = dataCaptureContext;
        torchButton = new TorchButton(context);
        torchButton.setCamera(dataCaptureContext.getFrameSource());
        addView(torchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public static DataCaptureView newInstance(Context context, DataCaptureContext dataCaptureContext) {
        return new DataCaptureView(context, dataCaptureContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        torchButton.setCamera(dataCaptureContext.getFrameSource());
    }

    /**
     * A view that is gone stops following the camera, which outlives it.
     */
    @Override
    protected void onDetachedFromWindow() {
        torchButton.setCamera(null);
        super.onDetachedFromWindow();
    }
}
