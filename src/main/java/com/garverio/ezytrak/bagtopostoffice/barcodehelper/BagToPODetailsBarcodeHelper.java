/*
 * Shows modal alerts for the bag-to-post-office scan screen and checks scanned ids against a list
 * that callers fill. Both alert methods build a dialog that cannot be cancelled and that ignores
 * Enter and left Shift. Its single button re-enables the BarcodeCapture given at construction, if
 * there is one. The basic variant also blocks a second basic alert while one is open, using the
 * mBuilder and isAlertShown fields, which its button clears.
 */
package com.garverio.ezytrak.bagtopostoffice.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;

import java.util.ArrayList;

public class BagToPODetailsBarcodeHelper {

    private final String TAG = BagToPODetailsBarcodeHelper.class.getSimpleName();

    private Activity mActivity;

    /**
     * Callers add already-scanned ids here directly; isItemAlreadyScanned only reads it.
     */
    public ArrayList<String> mExistingBarcodeList = new ArrayList<>();

    private BarcodeCapture mBarcodeCapture;
    /**
     * Non-null while a basic alert is open; showBasicAlertMessage ignores calls until that alert's
     * button sets this back to null.
     */
    private AlertDialog.Builder mBuilder = null;

    /**
     * True from the moment a basic alert is shown until its button is pressed; callers can read
     * this.
     */
    public boolean isAlertShown = false;

    /**
     * Leaves mBarcodeCapture null, so closing an alert re-enables no scanner.
     */
    public BagToPODetailsBarcodeHelper(Activity activity) {
        this.mActivity = activity;
    }
    public BagToPODetailsBarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        this.mActivity = activity;
        this.mBarcodeCapture=barcodeCapture;
    }

    /**
     * Linear, case-sensitive equals check; an empty list or a null id gives false, and for the
     * list [A1, B2] the id B2 matches on the second element.
     */
    public boolean isItemAlreadyScanned(String scannedItemId) {
        for (String barcodeNo : mExistingBarcodeList) {
            if (barcodeNo.equals(scannedItemId)) {
                return true;
            }
        }
        return false;
    }

    public void showAlertMessage(String title, String message, String buttonText) {
        // Nothing is shown while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity);
            alertBuilder.setCancelable(false).setPositiveButton(buttonText, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Null when the one-argument constructor was used, in which case the
                            // button only dismisses.
                            if(mBarcodeCapture!=null) {
                                mBarcodeCapture.setEnabled(true);
                            }

                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = alertBuilder.create();
            alert.setCancelable(false);
            // Returning true consumes the key, so Enter and left Shift cannot press the focused
            // button and close the dialog.
            DialogInterface.OnKeyListener onkeylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    } else {
                        return false; // pass on to be processed as normal
                    }


                }
            };
            alert.setOnKeyListener(onkeylistener);
            alert.show();
        }
    }
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        // The mBuilder check drops any call made while an earlier basic alert is still open; its
        // message is not queued.
        if (!mActivity.isFinishing() && mBuilder==null) {

            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false).setPositiveButton(buttonText, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Resetting both fields here is what lets the next
                            // showBasicAlertMessage call through.
                            mBuilder = null;
                            isAlertShown =false;
                            if(mBarcodeCapture!=null) {
                                mBarcodeCapture.setEnabled(true);
                            }

                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            DialogInterface.OnKeyListener onkeylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    } else {
                        return false; // pass on to be processed as normal
                    }


                }
            };
            alert.setOnKeyListener(onkeylistener);
            if(!alert.isShowing()) {
                isAlertShown=true;
                alert.show();
            }
        }

    }
}
