package com.garverio.ezytrak.adhocpickup.adhockpickupbarcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.util.ArrayList;

/**
 * Helper for the adhoc pickup barcode scan activities
 */
public class AdhockPickupBarcodeHelper {
    private static final String TAG = AdhockPickupBarcodeHelper.class.getSimpleName();
    private Activity mActivity;
    /**
     * True while a dialog from this helper or the manual-entry dialog is open. The scan activity
     * drops camera results while it is set.
     */
    public boolean mIsAlertshown = false;
    private BarcodeCapture mBarcodeCapture;

    public AdhockPickupBarcodeHelper(Activity activity) {
        this.mActivity = activity;
    }

    public AdhockPickupBarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        this.mActivity = activity;
        this.mBarcodeCapture = barcodeCapture;
    }

    /**
     * Checks if item is already scanned.
     *
     * @param barcodeItemId    the selected barcode item
     * @param existingItemList the existing scanned items
     * @return true, if is item already scanned
     */
    public boolean isItemAlreadyScanned(String barcodeItemId, ArrayList<String> existingItemList) {
        EzyTrakLogger.debug(TAG, "handleScanScenarios isItemAlreadyScanned ");
        // Exact, case-sensitive match found by a linear scan. An empty list gives false.
        for (String item : existingItemList) {
            if (item.equals(barcodeItemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Show simple alert dialog with given message and one button (usually `ok`)
     *
     * @param title  the title
     * @param msg    the msg
     * @param button the button
     */
    public void showBasicAlertMessage(String title, String msg, String button) {
        // A finishing activity gets no dialog, so the flag and the capture state stay as they
        // were.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false).setPositiveButton(button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The flag is cleared and capture re-enabled together, so onScanStatusUpdate
                    // accepts results again only after OK.
                    mIsAlertshown = false;
                    if (mBarcodeCapture != null)
                        mBarcodeCapture.setEnabled(true);
                    dialog.dismiss();
                }
            }).setMessage(msg).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
            // Capture is switched off and the flag set right after show(), so scans arriving while
            // the dialog is up are ignored.
            if (mBarcodeCapture != null)
                mBarcodeCapture.setEnabled(false);
            mIsAlertshown = true;
        }
    }
}
