/*
 * Shows modal alert dialogs for a scanning screen and keeps a list of barcodes already scanned for
 * duplicate checks. Both dialog methods re-enable the optional BarcodeCapture when their only
 * button is pressed. showBasicAlertMessage uses mBuilder as a guard so that only one basic alert
 * is pending at a time, and it sets isAlertShown while that alert is open. Callers fill
 * mExistingBarcodeList directly and then query it through isItemAlreadyScanned.
 */
package com.garverio.ezytrak.detaineditems.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;

import java.util.ArrayList;

/**
 * Barcode helper class
 */
public class DetainedItemsBarcodeHelper {

    private final String TAG = DetainedItemsBarcodeHelper.class.getSimpleName();
    /**
     * Only showBasicAlertMessage sets this to true, when it shows its dialog. The positive button
     * of either dialog method resets it to false.
     */
    public boolean isAlertShown = false;
    public Activity activity;
    /**
     * Doubles as a guard. It is non-null while a basic alert is pending, so further calls to
     * showBasicAlertMessage show nothing until that alert's button sets it back to null.
     */
    public AlertDialog.Builder mBuilder = null;
    /**
     * Public list that callers fill. isItemAlreadyScanned matches against it by exact string
     * equality.
     */
    public ArrayList<String> mExistingBarcodeList = new ArrayList<String>();
    /**
     * Stays null with the one-argument constructor. The dialogs then dismiss without touching
     * capture.
     */
    private BarcodeCapture mBarcodeCapture;


    /**
     * Constructor
     *
     * @param activity
     */
    public DetainedItemsBarcodeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Constructor
     *
     * @param activity
     */
    public DetainedItemsBarcodeHelper(Activity activity, BarcodeCapture mBarcodeCapture) {
        this.activity = activity;
        this.mBarcodeCapture = mBarcodeCapture;
    }

    /**
     * Show alert message
     *
     * @param title Title
     * @param msg   Alert message
     */
    public void showAlertMessage(String title, String msg, String buttonString) {

        // A dialog is never attached to an activity that is already closing. In that case the call
        // does nothing at all.
        if (!activity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false)
                    .setPositiveButton(buttonString, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isAlertShown = false;
                            // The dialog itself never disables capture; it only turns capture back
                            // on when its button is pressed.
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setMessage(msg)
                    .setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Because the listener returns true for Enter and left Shift, the dialog consumes
            // those key events and does not act on them. Every other key returns false and gets
            // the dialog's normal handling.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    Boolean handled = false;
                    // prevent from 'enter' key press and left 'shift' key press
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)) {
                        handled = true;
                    }
                    return handled;
                }
            });
            alert.show();
        }
    }


    /**
     * Differs from showAlertMessage in three ways: it allows only one pending alert, it sets
     * isAlertShown, and it does not filter keys. For example, a second call made while the first
     * alert is still open finds mBuilder non-null and returns without showing anything.
     */
    public void showBasicAlertMessage(String title, String msg, String buttonString) {
        if (!activity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(activity);

            mBuilder.setCancelable(false)
                    .setPositiveButton(buttonString, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing mBuilder reopens the guard, so the next call can show a new
                            // alert.
                            mBuilder = null;
                            isAlertShown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setMessage(msg)
                    .setTitle(title);

            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            if (!alert.isShowing()) {
                isAlertShown = true;
                alert.show();
            }
        }
    }

    /**
     * Does a linear scan using String.equals. An empty list, or an itemId of null, gives false.
     */
    public boolean isItemAlreadyScanned(String itemId) {
        for (String barCode : mExistingBarcodeList) {
            if (barCode.equals(itemId)) {
                return true;
            }
        }
        return false;
    }

}
