// Stand-in for the camera barcode scanning SDK (a device): an image button with a checked state that a click toggles.
package com.belritra.datacapture.core.internal.module.ui.control;

import android.content.Context;
import android.widget.ImageButton;

public class BaseImageButton extends ImageButton {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public BaseImageButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Tells the listener only when the state really changes.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
    }
}
