/*
 * Shows modal alerts during barcode scanning, screens a scanned tracking number against items
 * scanned so far, and reports whether Bluetooth scanning should be on. handleScanScenarios drives
 * the flow. It validates a non-blank tracking number and checks it against the passed-in list with
 * isItemAlreadyScanned. It then either returns the item in a one-element set or reports the
 * problem through showBasicAlertMessage. While an alert is up, mIsAlertShown is true and the
 * optional BarcodeCapture is disabled; pressing the alert's button reverses both.
 */
package com.garverio.ezytrak.gstpayable.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.gstpayable.bean.GSTPayableScannedItem;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BarcodeHelper {

    private static final String TAG = BarcodeHelper.class.getSimpleName();
    /**
     * Non-null while a basic alert is open, which makes showBasicAlertMessage ignore further
     * calls; that alert's button handler sets it back to null.
     */
    private  AlertDialog.Builder mBuilder = null;
    private Activity mActivity;
    public ArrayList<String> mScannedItemsList;
    /**
     * Public so callers can tell whether an alert is waiting; set true right after an alert is
     * shown and false when its button is pressed.
     */
    public boolean mIsAlertShown = false;
    /**
     * Null when the one-argument constructor is used; every use below is null-checked, so alerts
     * then leave scanning alone.
     */
    BarcodeCapture mBarcodeCapture;

    public BarcodeHelper(Activity activity) {
        mActivity = activity;
        mScannedItemsList = new ArrayList<>();
    }

    /**
     * Only use this constructor when using the belritra library.
     * @param activity
     * @param barcodeCapture
     */
    public BarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        mActivity = activity;
        mScannedItemsList = new ArrayList<>();
        mBarcodeCapture = barcodeCapture;
    }

    public void showAlertMessage(String title, String message,
                                 String positiveButton) {
        // On a finishing activity nothing is built or shown, and neither mIsAlertShown nor the
        // capture state changes.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // The button is the only way out, since the dialog is not cancelable; it clears the
            // flag and re-enables capture.
            builder.setCancelable(false).setPositiveButton(positiveButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mIsAlertShown = false;
                            if (mBarcodeCapture != null)
                                mBarcodeCapture.setEnabled(true);
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Returning true consumes Enter and left-Shift key events so the dialog's default key
            // handling never sees them; all other keys pass through.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            alert.show();
            // Capture is disabled only after the dialog is shown, and stays off until the button
            // handler enables it again.
            mIsAlertShown = true;
            if (mBarcodeCapture != null)
                mBarcodeCapture.setEnabled(false);
        }
    }

    public void showBasicAlertMessage(String title, String message,
                                      String positiveButton) {
        // Only one basic alert at a time. For example, two invalid scans in a row: the first call
        // sets mBuilder and shows a dialog, and the second finds mBuilder non-null and returns
        // without showing anything.
        if (!mActivity.isFinishing() && (mBuilder == null)) {
            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false).setPositiveButton(positiveButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing mBuilder lets the next call show a new alert.
                            mBuilder = null;
                            mIsAlertShown = false;
                            dialog.dismiss();
                            if (mBarcodeCapture != null)
                                mBarcodeCapture.setEnabled(true);
                        }
                    }).setMessage(message).setTitle(title);
            final AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (!alert.isShowing()) {
                alert.show();
            }
            mIsAlertShown = true;
            if (mBarcodeCapture != null)
                mBarcodeCapture.setEnabled(false);
        }
    }

    /**
     * Compares scannedBarcode with each item's number, ignoring case, and stops at the first
     * match. For example, "abc123" matches an item "ABC123" and gives true, while an empty list
     * gives false. An item whose number is null throws NullPointerException.
     */
    public boolean isItemAlreadyScanned(String scannedBarcode,
                                        ArrayList<GSTPayableScannedItem> alredyScannedItemsList) {
        boolean isScannedItemsListUpdatedWithToday = false;

        for (GSTPayableScannedItem inboundItemModel : alredyScannedItemsList) {
            EzyTrakLogger.debug(TAG, "Scanned barcode for"
                    + inboundItemModel.getScannedItemNumber());

            if (inboundItemModel.getScannedItemNumber().equalsIgnoreCase(
                    scannedBarcode)) {
                isScannedItemsListUpdatedWithToday = true;

                EzyTrakLogger
                        .debug(TAG,
                                "Scanned barcode already present in list ::"
                                        + isScannedItemsListUpdatedWithToday);
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "Item already scanned::"
                + isScannedItemsListUpdatedWithToday);
        return isScannedItemsListUpdatedWithToday;

    }

    /**
     * Returns a set holding at most one item. It is empty for blank input, when mIsTrackingNumber
     * is false, for an invalid barcode, or for a repeat. The returned set is the only output, and
     * inboundItemsDBList is not modified.
     */
    public Set<GSTPayableScannedItem> handleScanScenarios(
            String scannedItemNumber, boolean mIsTrackingNumber,
            ArrayList<GSTPayableScannedItem> inboundItemsDBList) {
        Set<GSTPayableScannedItem> mAllBarcodeResults = new HashSet<GSTPayableScannedItem>();
        // The item is built, and its time stamped, before any check, so an accepted item carries
        // the time this method was entered.
        GSTPayableScannedItem scannedItemBarcode = new GSTPayableScannedItem(scannedItemNumber,
                EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils
                        .getCurrentTimeStamp()));
        // Trimming makes whitespace-only input such as "   " return an empty set with no alert; a
        // null number throws NullPointerException here.
        if (scannedItemNumber.trim().length() > 0) {
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: "
                    + scannedItemNumber);
            // When the scan is not a tracking number, nothing is added and no alert is shown.
            if (mIsTrackingNumber) {
                EzyTrakLogger.debug(TAG,
                        "handleScanScenarios is a tracking number");

                if (EzyTrakUtils.isValidBarcode(scannedItemNumber)) {
                    EzyTrakLogger.debug(
                            TAG,
                            "handleScanScenarios  is a tracking number VALID");
                    if (isItemAlreadyScanned(scannedItemNumber,
                            inboundItemsDBList)) {
                        // A repeat shows the barcode_repeat alert with an empty title and adds
                        // nothing; unlike the invalid case, it does not vibrate.
                        showBasicAlertMessage(mActivity.getResources()
                                        .getString(R.string.empty),
                                mActivity.getResources().getString(
                                        R.string.barcode_repeat), mActivity
                                        .getResources()
                                        .getString(R.string.ok));
                    } else {
                        mAllBarcodeResults.add(scannedItemBarcode);
                        EzyTrakLogger.debug(TAG,
                                "Item Scanned tracking number :: "
                                        + mIsTrackingNumber);
                    }
                } else {
                    // An invalid barcode gets both the invalid_barcode alert and a vibration.
                    showBasicAlertMessage(
                            mActivity.getResources().getString(R.string.empty),
                            mActivity.getResources().getString(
                                    R.string.invalid_barcode), mActivity.getResources()
                                    .getString(R.string.ok));
                    EzyTrakUtils.vibrateAlert(mActivity);
                }
            }
        }
        return mAllBarcodeResults;
    }

    /**
     * Check if Bluetooth scanning should be enabled.
     * @return
     */
    public boolean getBluetoothStatus() {
        // True if the device model contains "CN51". It is also true if EzyTrakUtils reports
        // Bluetooth on and the saved device name, once trimmed, is non-empty and contains
        // "CS3070". For example, a saved name of " CS3070-X " with Bluetooth on gives true; a
        // missing name defaults to null and fails the second test.
        boolean isBluetoothScanningEnabled = false;

        // If Phone Model is CN51 then enable bluetooth scanning by default.
        String bluetooth_device_name = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getValue("bluetooth_device_name", null);
        if (EzyTrakUtils.getDeviceModel().contains("CN51") ||
                (EzyTrakUtils.getBluetoothState() && bluetooth_device_name != null && bluetooth_device_name.trim().length() > 0  && bluetooth_device_name.trim().contains("CS3070"))) {
            isBluetoothScanningEnabled = true;
        }

        return isBluetoothScanningEnabled;
    }
}
