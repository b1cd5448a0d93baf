package com.garverio.ezytrak.bulkpickup.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener for an EditText that reports touches landing on its right compound drawable
 * (the clear icon) through onDrawableTouch; other touches go on to the field.
 */
public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {

    private final EditText mEditText;

    public RightDrawableOnTouchListener(final EditText editText) {
        mEditText = editText;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        Drawable rightDrawable = mEditText.getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && rightDrawable != null
                && event.getX() >= mEditText.getWidth() - mEditText.getPaddingRight() - rightDrawable.getBounds().width()) {
            return onDrawableTouch(event);
        }
        return false;
    }

    public abstract boolean onDrawableTouch(final MotionEvent event);
}
