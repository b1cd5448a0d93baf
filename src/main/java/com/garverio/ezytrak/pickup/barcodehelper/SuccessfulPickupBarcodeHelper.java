/*
 * Checks scanned item numbers against the pickup jobs in its public lists, which callers fill
 * before checking. When a scan cannot be accepted, it shows a blocking alert on the given
 * activity. isItemAlreadyPickedUp searches collected items. isItemBelongsToUserPickupJobs searches
 * pending jobs, marks a matching item scanned and keeps its job in mPickupModel. The alert's
 * button clears isAlertShown and isPickedupItemScannedAgain, and it finishes the activity once the
 * pending list is empty.
 */
package com.garverio.ezytrak.pickup.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SuccessfulPickupBarcodeHelper {
    private final String TAG = SuccessfulPickupBarcodeHelper.class.getSimpleName();
    /**
     * Shared result set that getBarcodeResultset empties and refills, so a set returned earlier
     * changes on the next call.
     */
    Set<String> mAllBarcodeResults = new HashSet<>();
    public int mAllScannedSize = 0;
    public ArrayList<String> mPickedItemList = new ArrayList<>();
    Activity activity;
    /**
     * Set true by isItemBelongsToUserPickupJobs before each alert it raises, and reset by the
     * alert's button.
     */
    public boolean isAlertShown = false;
    public boolean isPickedupItemScannedAgain = false;
    /**
     * Set true once a scanned number is found in a pending job; the no-match alert is raised only
     * while it is false.
     */
    public boolean isItemPresentInList = false;
    public ArrayList<PickupModel> mPickUpModels;
    public ArrayList<PickupModel> mPendingPickupModels;
    public PickupModel mPickupModel;

    public SuccessfulPickupBarcodeHelper(Activity activity) {
        this.activity = activity;
    }

    public void showBasicAlertMessage(String title, String message, String buttonText) {
        // A finishing activity gets no dialog, so nothing is shown and the flags stay as they are.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false)
                    .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            isAlertShown = false;
                            isPickedupItemScannedAgain = false;
                            dialog.dismiss();
                            // A null pending list never finishes the activity, but an empty one
                            // does, so acknowledging an alert with no jobs left closes the screen.
                            if (mPendingPickupModels != null && mPendingPickupModels.size() == 0) {
                                activity.finish();
                            }
                        }
                    }).setMessage(message).setTitle(title);

            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Enter and left-Shift key events are consumed while the dialog is open; every
                    // other key goes on to the dialog's default handling.
                    if (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true; // Consume the event
                    } else {
                        return false; // Propagate the event
                    }
                }
            });

            alert.show();
        }
    }


    /**
     * Copies the list into a new HashSet, dropping duplicates and order: [A, B, A] gives {A, B}.
     */
    public Set<String> getBarcodeList(ArrayList<String> barcodes) {
        Set<String> barcodeListSet = new HashSet<>();
        for (int i = 0; i < barcodes.size(); i++) {
            barcodeListSet.add(barcodes.get(i));
        }
        return barcodeListSet;
    }

    public Set<String> getBarcodeStrList(ArrayList<String> barcodes) {
        Set<String> barcodeListSet = new HashSet<>();
        for (int i = 0; i < barcodes.size(); i++) {
            barcodeListSet.add(barcodes.get(i));

        }
        return barcodeListSet;
    }

    /**
     * Replaces the contents of the shared set only when the input has items: previous {X} with
     * input [A, A] gives {A}, while a null or empty input returns {X} unchanged.
     */
    public Set<String> getBarcodeResultset(ArrayList<String> itemNumberList) {
        // To make sure the set is empty before filling
        if (itemNumberList != null && itemNumberList.size() > 0) {
            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0)
                mAllBarcodeResults.clear();
            if (mAllBarcodeResults != null)
                mAllBarcodeResults.addAll(itemNumberList);
        }
        return mAllBarcodeResults;
    }

    /**
     * Scans every collected item of every job for an exact, case-sensitive number match and stops
     * at the first hit; a null or empty job list gives false.
     */
    public boolean isItemAlreadyPickedUp(String itemNumber) {
        if (mPickUpModels != null && mPickUpModels.size() > 0) {
            for (int pickupModelPos = 0; pickupModelPos < mPickUpModels.size(); pickupModelPos++) {
                PickupModel pickupModel = mPickUpModels.get(pickupModelPos);
                if (pickupModel.getPickUpCollectedItems() != null && pickupModel.getPickUpCollectedItems().size() > 0) {
                    for (int collectedItemPos = 0; collectedItemPos < pickupModel.getPickUpCollectedItems().size(); collectedItemPos++) {
                        PickupItems pickedItems = pickupModel.getPickUpCollectedItems().get(collectedItemPos);
                        if (pickedItems.getPickupItemNumber().equals(itemNumber))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the first pending job whose items contain the number has a customer
     * account; otherwise it raises an alert and returns false.
     */
    public boolean isItemBelongsToUserPickupJobs(String itemNumber) {

        if (mPendingPickupModels != null && mPendingPickupModels.size() > 0) {
            // Probe item holding only the number; contains and indexOf compare with
            // PickupItems.equals.
            PickupItems pickupItem = new PickupItems();
            pickupItem.setPickupItemNumber(itemNumber);
            for (int pickupIndex = 0; pickupIndex < mPendingPickupModels.size(); pickupIndex++) {
                PickupModel pickupModel = mPendingPickupModels.get(pickupIndex);
                if (pickupModel.getPickupItems() != null && pickupModel.getPickupItems().size() > 0
                        && pickupModel.getPickupItems().contains(pickupItem)) {
                    isItemPresentInList = true;
                    if (pickupModel.isCustomerAccountExists()) {
                        // Marks the item inside the job's own list as scanned and keeps the job
                        // for the caller.
                        pickupModel.getPickupItems().get(pickupModel.getPickupItems().indexOf(pickupItem)).setScanned(true);
                        mPickupModel = pickupModel;
                        return true;
                    } else {
                        isAlertShown = true;
                        String errorMsg = activity.getString(R.string.error_msg_invalide_item);
                        // Indicator OCL or PO, in any letter case, swaps in the retail-customer
                        // message; a null or other indicator keeps the invalid-item text.
                        if (pickupModel.getCustomerIndicator() != null && (pickupModel.getCustomerIndicator().equalsIgnoreCase("OCL") ||
                                pickupModel.getCustomerIndicator().equalsIgnoreCase("PO"))) {
                            errorMsg = activity.getString(R.string.unavailable_for_retail_customers);
                        }
                        showBasicAlertMessage(activity.getString(R.string.empty), errorMsg, activity.getString(R.string.ok_btn_txt));
                        return false;
                    }
                }
                // Runs on the last job only, so with three pending jobs and no match the
                // no-matching-jobs alert is shown once, at index 2.
                if (pickupIndex == mPendingPickupModels.size() - 1 && !isItemPresentInList) {
                    isAlertShown = true;
                    showBasicAlertMessage(activity.getString(R.string.empty), activity.getString(R.string.no_matching_pickup_jobs), activity.getString(R.string.ok_btn_txt));
                }
            }
        } else {
            isAlertShown = true;
            showBasicAlertMessage(activity.getString(R.string.empty), activity.getString(R.string.msg_no_pending_jobs), activity.getString(R.string.ok_btn_txt));
        }
        return false;
    }
}
