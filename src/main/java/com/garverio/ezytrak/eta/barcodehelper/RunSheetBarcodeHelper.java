/*
 * Checks barcodes scanned on a delivery run against the run sheet held in a DeliveryModel and
 * against a list of pickup jobs, then starts the next screen with what was accepted. For
 * deliveries, isItemInList runs each scan through delivered, cancelled, repeat and grouping
 * checks. Items sharing the postal code of the first accepted item, and its IC number where
 * verification is required, build up in mScannedItemsList and are marked SCN in the shared model.
 * openDeliveryDetails then hands both on. For pickups, calculatePickUpItemStatus must run first to
 * split the jobs by status; isItemBelongsToUserPickupJobs then stores the matched job for
 * openMultiPickupSuccessfulActivity. Every alert raised here sets isAlertShown, and the alert's
 * button clears it and re-enables the BarcodeCapture.
 */
package com.garverio.ezytrak.eta.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.activity.DeliveryDetailsActivity;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * State builds up across calls on one instance: nothing here clears the scanned list or the
 * reference postal code and IC number, so a new grouping starts only with a new instance.
 */
public class RunSheetBarcodeHelper {


    /**
     * Type codes returned by getItemType; a result of 0 there means the barcode matched neither
     * delivery nor pickup items.
     */
    public static final int DELIVERY = 100;
    public static final int PICKUP = 101;
    private static final String TAG = RunSheetBarcodeHelper.class.getSimpleName();
    /**
     * Set once the not-same-recipient alert has been shown; isItemInList clears it at the end of
     * each call, so that alert appears at most once per batch of scans.
     */
    private boolean isPostCodeAlertAlreadyShown = false;
    /**
     * Postal code of the first accepted item. checkForPostalCode accepts later items only when
     * theirs matches, ignoring case, and does nothing at all while this is null.
     */
    private String mPostalCode;
    /**
     * IC number that later items needing IC verification must match; stays null until an item that
     * requires verification and carries a number is processed.
     */
    private String mNricNumber;
    private Activity mActivity;
    private DeliveryModel mDeliveryModel;
    private BarcodeCapture mBarcodeCapture;
    private PickupModel mPickupModel;

    /**
     * Jobs in status LPA, filled by calculatePickUpItemStatus; while this is null,
     * isItemBelongsToUserPickupJobs returns false without any alert.
     */
    private ArrayList<PickupModel> mPendingPickupModels;
    /**
     * Jobs in status LPQ or LPO, searched by isItemAlreadyPickedUp for collected item numbers.
     */
    private ArrayList<PickupModel> mPickUpModels;

    /**
     * Every pickup job given to the constructor, unfiltered; isPickUpItem and
     * calculatePickUpItemStatus read it without a null check.
     */
    private ArrayList<PickupModel> mPickUpModelsList;

    /**
     * Non-null while a dialog from showBasicAlertMessage is open, which blocks further basic
     * alerts until its button clears it.
     */
    private AlertDialog.Builder mBuilder = null;
    /**
     * Item numbers accepted for delivery, in order of acceptance; openDeliveryDetails passes it
     * on, and getItemNumbersList appends items already marked SCN.
     */
    public ArrayList<String> mScannedItemsList;
    /**
     * Collects barcodes that itemAlreadyDelivered found with a delivered-type status.
     */
    private ArrayList<String> mItemsAlreadyDelivered = null;
    /**
     * Collects barcodes that itemCanceledForDelivery found with status cancel_job.
     */
    private ArrayList<String> mItemsCancelled = null;
    /**
     * Barcodes that checkForPostalCode rejected for not matching the reference postal code or IC
     * number.
     */
    private ArrayList<String> mNonApplicableItems;
    /**
     * Public flag set whenever this class raises an alert and cleared by that alert's button; the
     * class itself never reads it.
     */
    public boolean isAlertShown = false;

    /**
     * The pickup list is kept as given and must be non-null before calculatePickUpItemStatus runs
     * or getItemType reaches isPickUpItem; the four barcode lists start empty.
     */
    public RunSheetBarcodeHelper(Activity mActivity, DeliveryModel deliveryModel, ArrayList<PickupModel> pickUpItemsList, BarcodeCapture barcodeCapture) {

        this.mActivity = mActivity;
        this.mDeliveryModel = deliveryModel;
        this.mPickUpModelsList = pickUpItemsList;
        this.mBarcodeCapture = barcodeCapture;
        mScannedItemsList = new ArrayList<String>();
        mItemsAlreadyDelivered = new ArrayList<String>();
        mItemsCancelled = new ArrayList<String>();
        mNonApplicableItems = new ArrayList<String>();
    }

    /**
     * Returns true when every scanned barcode is one of the item numbers,
     * and processes each scanned barcode that is present in itemsList.
     */
    public boolean isItemInList(ArrayList<String> itemsList, Set<String> barcodesResultSet) {
        EzyTrakLogger.debug(TAG, "isItemInList start");
        boolean isScanValid = false;
        if (barcodesResultSet != null) {

            // Copies the scans into a new set, so the set handed to symmetricDifference is
            // separate from the caller's.
            Set<String> barcodesSet = new HashSet<String>();
            for (String barcodeResult : barcodesResultSet) {
                barcodesSet.add(barcodeResult);
            }
            // A null itemsList leaves this set empty, but the loop below still calls
            // itemsList.size(), so callers must pass a non-null list whenever they pass barcodes.
            Set<String> itemNumbersList = new HashSet<String>();
            if (itemsList != null)
                itemNumbersList.addAll(itemsList);
            Set<String> difference = new HashSet<String>();

            // isScanValid below depends only on whether this returned set is empty.
            difference = EzyTrakUtils.symmetricDifference(itemNumbersList, barcodesSet);

            // The scan is valid only when every scanned barcode is in the item set. For example,
            // items {A,B} and scans {A} give an empty difference, so the result is true.
            // The per-barcode processing below runs whatever this result is.
            if (difference.size() > 0)
                isScanValid = false;
            else
                isScanValid = true;

            // Returns whether every scanned barcode is one of the item numbers.
            // It also runs each scanned barcode found in itemsList through the delivered,
            // cancelled, repeat and grouping checks, adding those that qualify to
            // mScannedItemsList.
            for (String barcode : barcodesResultSet) {

                // Linear search for the barcode by exact, case-sensitive match. Once a match
                // passes the status checks, break ends the search, so a number repeated in
                // itemsList is not processed twice.
                for (int i = 0; i < itemsList.size(); i++) {

                    // If model object has item
                    if (barcode.equals(itemsList.get(i))) {

                        // If item is not delivered already
                        if (!itemAlreadyDelivered(barcode, mDeliveryModel)

                                // and is not already scanned in current
                                // session
                                && !mItemsAlreadyDelivered.contains(barcode)

                                // If item is not cancelled
                                // for delivery by the server
                                && !itemCanceledForDelivery(barcode,
                                mDeliveryModel)

                                // and is not already cancelled in
                                // current session
                                && !mItemsCancelled.contains(barcode)) {

                            // Check for repeat scan
                            if (mScannedItemsList != null
                                    && mScannedItemsList.size() >= 1) {
                                // Called for its repeat alert. A repeat then reaches the else
                                // branch below, because the list already holds it, so it is not
                                // added twice.
                                isItemAlreadyScanned(barcode, 
                                        mScannedItemsList);
                            }

                            // Reached only when both status checks passed. The checks
                            // short-circuit, so a barcode found delivered is never looked up for
                            // cancellation, and each check raises its own alert when it finds a
                            // match.
                            EzyTrakLogger
                                    .debug(TAG,
                                            "Item not delivered before and not cancelled for delivery by server.");
                            // add condition for ic number

                            if (mNricNumber == null && (mScannedItemsList.size() == 0 || mPostalCode == null || mPostalCode.equalsIgnoreCase(getPostalCode(mDeliveryModel, barcode)))) {
                                // The IC number is taken only from the first item or from an item
                                // at the reference postal code. Example: with reference P1, an
                                // item at P2 never sets it here, so it cannot become the IC
                                // reference for later P1 items.
                                EzyTrakLogger
                                        .debug(TAG,
                                                "mNricNumber is null, "
                                                        + "so save the IC number for the first scanned item.");
                                // getNricNumber returns null for items that do not require IC
                                // verification. In that case mNricNumber stays null and the next
                                // item with the reference postal code sets it instead.
                                mNricNumber = getNricNumber(mDeliveryModel, barcode);
                            }

                            if (mScannedItemsList != null
                                    && mScannedItemsList.size() == 0) {

                                EzyTrakLogger.debug(TAG,
                                        "Inside condition: " + "mScannedItemsList.size() == 0");

                                // The first accepted item fixes the reference postal code, so
                                // later scans in the same batch are compared against it.
                                mPostalCode = getPostalCode(mDeliveryModel,
                                        barcode);
                                mScannedItemsList.add(barcode);

                                if (barcode != null && mDeliveryModel != null) {
                                    EzyTrakLogger
                                            .debug(TAG,
                                                    "Inside condition: "
                                                            + "barcode.barcodeString != null && "
                                                            + "mDeliveryModel != null");
                                    // Marks every run-sheet entry with this number as SCN in the
                                    // shared model, which openDeliveryDetails later passes on.
                                    updateModelForScannedItems(
                                            mDeliveryModel, barcode);
                                }
                            }

                            // A first item was just added above, so it takes the else branch; only
                            // items not yet in the list go through the grouping check.
                            if (mScannedItemsList != null
                                    && !mScannedItemsList.contains(barcode)) {
                                EzyTrakLogger
                                        .debug(TAG,
                                                "Inside condition: !mScannedItemsList.contains(barcode.barcodeString)");
                                // Either adds the barcode with SCN status or records it as
                                // non-applicable, with one alert per batch; break then ends the
                                // search of itemsList.
                                checkForPostalCode(barcode);
                                break;
                            } else {
                                /**
                                 * This item does not satisfy the grouping
                                 * criteria
                                 */
                                if (mNonApplicableItems.contains(barcode)) {
                                    EzyTrakLogger
                                            .debug(TAG,
                                                    "non-applicable item present");
                                }
                                // Reached by the item just added as first and by repeats; neither
                                // changes the list.
                                break;
                            }
                        }
                    }
                }

            }
            isPostCodeAlertAlreadyShown = false;
        }
        EzyTrakLogger.debug(TAG, "isItemInList end");
        // The result does not reflect how many barcodes were accepted; mScannedItemsList holds
        // that.
        return isScanValid;
    }

    /**
     * This method returns boolean value whether barcode present in deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()
     * list and either has a delivered or closed scan status (e.g. "DBC") or is a retrieval request item
     */
    private boolean itemAlreadyDelivered(String barcode,
                                                DeliveryModel mModel) {
        EzyTrakLogger.debug(TAG, "itemAlreadyDelivered start");
        boolean hasItemAlreadyDelivered = false;
        // Retrieving the list of items in the run sheet
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // Every entry needs a non-null number, and a matching entry a non-null scan status.
            // Example: a matching entry with status dyi (case ignored) is recorded, alerted, and
            // ends the search with true.
            if (drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcode)
                    && (drsItem.getPayloadItemsScanStatus()
                    .equalsIgnoreCase("DBC")
                    || drsItem.getPayloadItemsScanStatus()
                    .equalsIgnoreCase("otherdestination")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")
                    || drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("RRC"))) {

                hasItemAlreadyDelivered = true;
                EzyTrakLogger
                        .debug(TAG,
                                "Scanned item alreay delivered::::" + hasItemAlreadyDelivered);
                // Also seen by the session check that isItemInList runs next.
                mItemsAlreadyDelivered.add(barcode);

                // The alert is raised from here, so merely asking about a delivered item shows a
                // dialog.
                showAlertMessage(mActivity.getBaseContext().getString(
                        R.string.empty),
                        mActivity.getBaseContext().getString(R.string.item_already_delivered),
                        mActivity.getBaseContext().getString(R.string.ok));
                isAlertShown = true;
                break;
            } else if(drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcode)
                    && drsItem.getRetrievalRequest()!=null && drsItem.getRetrievalRequest().equalsIgnoreCase("retrieval")){
                // A retrieval-request item also counts as delivered, but with no alert and no
                // record; isRetrievalItemAlreadyScanned is the variant that alerts.
                hasItemAlreadyDelivered = true;
                break;
            }
            else{
                // Non-matching entries reset the flag, but a true result always breaks first, so
                // true is returned only when a match ended the loop.
                hasItemAlreadyDelivered = false;
            }
        }
        EzyTrakLogger.debug(TAG, "itemAlreadyDelivered end");
        return hasItemAlreadyDelivered;
    }

    /**
     * Shows a non-cancellable dialog with one button unless the activity is finishing, in which
     * case nothing is shown and capture stays as it is. Unlike showBasicAlertMessage, nothing here
     * stops several of these from being open at once.
     */
    public void showAlertMessage(String title, String msg, String buttonText) {

        if (!mActivity.isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The button is the only way to close the dialog; it clears the flag and
                    // re-enables capture when a BarcodeCapture was given.
                    isAlertShown = false;

                    if (mBarcodeCapture != null) {
                        mBarcodeCapture.setEnabled(true);
                    }

                    dialog.dismiss();
                }
            }).setMessage(msg).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);

            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // Returning true consumes Enter and left Shift key events so the dialog does
                    // not handle them; any other key gets the default handling.
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    } else
                        return false;
                }
            });
            alert.show();
        }

    }

    /**
     * Same search as itemAlreadyDelivered, for status cancel_job with case ignored: the first
     * match is recorded in mItemsCancelled, alerted, and returns true.
     */
    private boolean itemCanceledForDelivery(String barcode,
                                                   DeliveryModel mModel) {
        EzyTrakLogger.debug(TAG, "itemCanceledForDelivery start");
        boolean itemCanceled = false;

        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcode)
                    && drsItem.getPayloadItemsScanStatus()
                    .equalsIgnoreCase("cancel_job")) {
                itemCanceled = true;
                EzyTrakLogger
                        .debug(TAG,
                                "Scanned item cancelled by server for delivery ::::"
                                        + itemCanceled);

                mItemsCancelled.add(barcode);
                showAlertMessage(mActivity.getBaseContext().getString(
                        R.string.empty),
                        mActivity.getBaseContext().getString(R.string.item_already_delivery_cancelled),
                        mActivity.getBaseContext().getString(R.string.ok));
                isAlertShown = true;
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "itemCanceledForDelivery end");
        return itemCanceled;
    }

    /**
     * If the scanned barcode has the same postal code as the first scanned item
     * and the same IC number (or needs no IC verification), adds it to the
     * scanned list and updates its scan status to SCN in the DeliveryModel
     * object's DRSItems list; otherwise marks it as non-applicable and alerts.
     */
    private void checkForPostalCode(String barcode) {
        EzyTrakLogger.debug(TAG, "checkForPostalCode start");
        // With no reference postal code, the barcode is neither added nor rejected and no alert is
        // shown.
        if (mPostalCode != null && mDeliveryModel != null) {
            EzyTrakLogger.debug(TAG, "Postal code: " + mPostalCode);

            // Reads as postal match AND (stored IC matches OR no IC check needed), because &&
            // binds tighter than ||. Example: reference P1 and IC N1; an item at P1 with IC N2
            // that requires verification fails, while the same item without verification passes.
            if (mPostalCode.equalsIgnoreCase(getPostalCode(mDeliveryModel,
                    barcode))
                    && (mNricNumber != null
                    && mNricNumber.equalsIgnoreCase(getNricNumber(
                    mDeliveryModel, barcode)) || !isVerifyIc(
                    mDeliveryModel, barcode))) {
                EzyTrakLogger
                        .debug(TAG,
                                "Grouping conditions satisfied. Add item to scanned list.");
                // Accepted items join the list and get SCN status, just as the first item did.
                mScannedItemsList.add(barcode);

                if (barcode != null && mDeliveryModel != null) {
                    updateModelForScannedItems(mDeliveryModel, barcode);
                    EzyTrakLogger
                            .debug(TAG,
                                    "Postal code, unitNumber and IC same.");
                }

            } else {
                EzyTrakLogger.debug(TAG,
                        "Grouping condition not satisfied.");

                // Recorded even when the alert is suppressed.
                mNonApplicableItems.add(barcode);

                // Later rejections in the same batch only record the barcode.
                if (!isPostCodeAlertAlreadyShown) {
                    EzyTrakLogger.debug(TAG,
                            "Display alert - not for same recipient");

                    isAlertShown = true;
                    showAlertMessage(
                            mActivity.getBaseContext().getResources()
                                    .getString(R.string.empty),
                            mActivity.getBaseContext().getResources()
                                    .getString(R.string.scanned_item_not_for_same_recipient),
                            mActivity.getBaseContext().getResources()
                                    .getString(R.string.ok));
                }

                isPostCodeAlertAlreadyShown = true;

            }
        }
        EzyTrakLogger.debug(TAG, "checkForPostalCode end");
    }

    /**
     * Get Postal Code of the Scanned Item
     */
    private String getPostalCode(DeliveryModel mModel, String barcode) {
        EzyTrakLogger.debug(TAG, "getPostalCode start");
        String mPostalCode = null;
        // Retrieving the list of items in the run sheet
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // There is no break, so if several entries share the number the last one's postal code
            // wins; null when none match. The local variable hides the field, which is not changed
            // here.
            if (barcode.equals(drsItem.getPayloadDrsItemsItemNumber())) {
                mPostalCode = drsItem
                        .getPayloadItemsDeliveryAddressPostalCode();
                EzyTrakLogger.debug(TAG, "getPostalCode() - Postal code: "
                        + mPostalCode);
            }
        }
        EzyTrakLogger.debug(TAG, "getPostalCode end");
        return mPostalCode;
    }

    /**
     * Get NRIC Number of the Scanned Item
     */
    private String getNricNumber(DeliveryModel mModel, String barcode) {
        EzyTrakLogger.debug(TAG, "getNricNumber start");
        String mNricNumber = null;
        // Retrieving the list of items in the run sheet
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

            // Only an entry flagged for verification (text true, case ignored) with a non-null
            // number counts, and the first such entry ends the loop. Otherwise the result is null,
            // which callers also get for items that need no verification.
            if (barcode.equals(drsItem.getPayloadDrsItemsItemNumber())) {
                if (drsItem.getPayloadDrsItemsVerifyIc() != null
                        && drsItem.getPayloadDrsItemsVerifyIc()
                        .equalsIgnoreCase("true")) {
                    if (drsItem.getPayloadDrsItemsNRICNumber() != null) {
                        mNricNumber = drsItem
                                .getPayloadDrsItemsNRICNumber();
                        EzyTrakLogger.debug(TAG,
                                "getNricNumber() - NRIC number: "
                                        + mNricNumber);
                        break;
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "getNricNumber end");
        return mNricNumber;
    }

    /**
     * Check if IC Verification is required for the passed scanned item
     */
    public boolean isVerifyIc(DeliveryModel mModel, String barcode) {
        EzyTrakLogger.debug(TAG, "isVerifyIc start");
        boolean isIcVerifyRequired = false;

        // Retrieving the list of items in the run sheet
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // True as soon as any entry with this number has the flag; a missing or other flag
            // value means no check.
            if (barcode.equals(drsItem.getPayloadDrsItemsItemNumber())) {
                if (drsItem.getPayloadDrsItemsVerifyIc() != null
                        && drsItem.getPayloadDrsItemsVerifyIc().equalsIgnoreCase(
                        "true")) {
                    isIcVerifyRequired = true;
                    EzyTrakLogger.debug(TAG, "Verify IC flag value: true");

                    break;
                }
            }
        }
        EzyTrakLogger.debug(TAG, "isVerifyIc end");
        return isIcVerifyRequired;
    }

    /**
     * Updates the item scan status to SCN of the scanned item in
     * DeliveryModel object's DRSItems list
     */
    private void updateModelForScannedItems(DeliveryModel mModel,
                                            String barcode) {
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems start");
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcode)) {
                // Changes the shared model in place for every entry with this number, overwriting
                // its earlier status.
                drsItem.setPayloadItemsScanStatus("SCN");
                EzyTrakLogger
                        .debug(TAG, "Item status changed to scan done(SCN).");
            }
        }
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems end");

    }

    /**
     * Needs at least one accepted item; otherwise it shows a please-scan alert and the screen
     * stays.
     */
    public void openDeliveryDetails() {

        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            Intent intent = new Intent(mActivity, DeliveryDetailsActivity.class);
            Bundle mBundle = new Bundle();
            if (mDeliveryModel != null) {
                // The model sent here carries the SCN statuses set during scanning.
                mBundle.putSerializable("bundle_data",
                        mDeliveryModel);
                intent.putExtras(mBundle);
                EzyTrakLogger
                        .debug(TAG, "DeliveryModel set to DeliveryDetails intent");
            }
            intent.putExtra("is_eta_flow", true);
            intent.putStringArrayListExtra("ScannedItemsList",
                    mScannedItemsList);
            EzyTrakLogger
                    .debug(TAG, "Data set to DeliveryDetails Itent.");

            mActivity.startActivity(intent);
            // Finishing after starting the next activity removes this screen from the back stack.
            mActivity.finish();

        } else {
            EzyTrakLogger.debug(TAG, "No barcodes scanned yet.");
            showAlertMessage(
                    mActivity.getBaseContext().getString(R.string.empty),
                    mActivity.getBaseContext().getString(R.string.plz_scan_before_procedding),
                    mActivity.getBaseContext().getString(R.string.ok));
        }
    }

    /**
     * At most one such dialog is open at a time: while mBuilder is non-null, any call is ignored
     * along with its message.
     */
    public void showBasicAlertMessage(String title, String msg, String btnText) {

        if (!mActivity.isFinishing()) {

            if (mBuilder == null) {

                mBuilder = new AlertDialog.Builder(mActivity);
                mBuilder.setCancelable(false).setPositiveButton(btnText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing the builder lets the next basic alert show.
                        mBuilder = null;
                        isAlertShown = false;
                        if (mBarcodeCapture != null) {
                            mBarcodeCapture.setEnabled(true);
                        }
                        dialog.dismiss();

                    }
                }).setMessage(msg).setTitle(title);

                final AlertDialog alert = mBuilder.create();
                alert.setCancelable(false);
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {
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
            }

        }
    }

    /**
     * This method return lists of all the Item Numbers
     */
    public ArrayList<String> getItemNumbersList(DeliveryModel mModel) {
        EzyTrakLogger.debug(TAG, "getItemNumbersList start");
        ArrayList<String> listOfItems = new ArrayList<String>();


        // Retrieving the list of items in the run sheet
        for (PayloadDrsItems drsItem : mModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // Every entry's number is returned, delivered and cancelled ones included.
            listOfItems.add(drsItem.getPayloadDrsItemsItemNumber());
            // Entries with and without "--" in the number are handled alike: any entry with status
            // SCN is appended to mScannedItemsList. Each call appends again, so calling it twice
            // doubles those entries.
            if (drsItem.getPayloadDrsItemsItemNumber().indexOf("--") != -1) {

                if(drsItem.getPayloadItemsScanStatus()!=null && drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") &&
                        !drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
                if (mScannedItemsList != null)
                    mScannedItemsList.add(drsItem
                            .getPayloadDrsItemsItemNumber());
            } else {
                if(drsItem.getPayloadItemsScanStatus()!=null && drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") &&
                        !drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
                if (mScannedItemsList != null)
                    mScannedItemsList.add(drsItem
                            .getPayloadDrsItemsItemNumber());
            }
        }
        EzyTrakLogger.debug(TAG, "getItemNumbersList end");

        return listOfItems;
    }

    /**
     * Exact-match lookup that alerts on a repeat. The parameter hides the field of the same name,
     * and isItemInList passes that field.
     */
    private boolean isItemAlreadyScanned(String barcode,
                                              ArrayList<String> mScannedItemsList) {
        boolean itemAlreadyScanned = false;
        if (mScannedItemsList.contains(barcode)) {
            itemAlreadyScanned = true;
            EzyTrakLogger.debug(TAG, "Scanned barcode already present in list ::"
                    + itemAlreadyScanned);
            showAlertMessage(
                    mActivity.getBaseContext().getString(R.string.empty),
                    mActivity.getBaseContext().getString(R.string.barcode_repeat),
                    mActivity.getBaseContext().getString(R.string.ok));
            isAlertShown = true;
        }

        EzyTrakLogger.debug(TAG, "Item already scanned::" + itemAlreadyScanned);
        return itemAlreadyScanned;
    }

    /**
     * Alerts and returns true for a run-sheet entry with this number marked as a retrieval request
     * (case ignored), showing the already-handed-over message.
     */
    public boolean isRetrievalItemAlreadyScanned(String barcodeString) {
        boolean isScanned = false;
        for (PayloadDrsItems drsItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcodeString)
                    && drsItem.getRetrievalRequest() != null && drsItem.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                isAlertShown = true;
                isScanned = true;
                showAlertMessage(mActivity.getBaseContext().getString(
                        R.string.empty), mActivity.getBaseContext().getString(R.string.retrieval_item_already_handover),
                        mActivity.getBaseContext().getString(R.string.ok));
                break;
            }
        }
        return isScanned;
    }

    /**
     * Same match as isRetrievalItemAlreadyScanned, but with no alert.
     */
    public boolean isRetrievalRequestItem(String barcodeString) {
        EzyTrakLogger.debug(TAG, "isRetrievalRequestItem start");
        boolean isRetrievalItem = false;
        for (PayloadDrsItems drsItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (drsItem.getPayloadDrsItemsItemNumber()
                    .equals(barcodeString)
                    && drsItem.getRetrievalRequest() != null && drsItem.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                isRetrievalItem = true;
                EzyTrakLogger.debug(TAG, "retrieval request for the item " + barcodeString);
                break;
            }
        }
        return isRetrievalItem;
    }

    /**
     * Passes the job stored by the last successful isItemBelongsToUserPickupJobs call; if none
     * succeeded, mPickupModel is null.
     */
    public void openMultiPickupSuccessfulActivity() {
        Intent intent = new Intent(mActivity, MultiPickupSuccessfulActivity.class);
        intent.putExtra("result_data", mPickupModel);
        intent.putExtra("is_eta_flow", true);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Returns true only for the first pending job, in list order, that holds the item and has a
     * customer account. That item is marked scanned and the job stored for
     * openMultiPickupSuccessfulActivity. calculatePickUpItemStatus must run first.
     */
    public boolean isItemBelongsToUserPickupJobs(String pickupItem) {
        String errorMsg = "";
        boolean isItemPresentInList;
        if (mPendingPickupModels != null && mPendingPickupModels.size() > 0) {

            // A probe carrying only the number; contains and indexOf find the job's item through
            // PickupItems equality.
            PickupItems pickupItems = new PickupItems();
            pickupItems.setPickupItemNumber(pickupItem);

            for (int pickupPos = 0; pickupPos < mPendingPickupModels.size(); pickupPos++) {
                isItemPresentInList = false;
                PickupModel mModel = mPendingPickupModels.get(pickupPos);

                if (mModel.getPickupItems() != null && mModel.getPickupItems().size() > 0) {

                    if (mModel.getPickupItems().contains(pickupItems)) {
                        isItemPresentInList = true;

                        if (mModel.isCustomerAccountExists()) {

                            mModel.getPickupItems().get(mModel.getPickupItems().indexOf(pickupItems)).setScanned(true);
                            mPickupModel = mModel;

                            return true;

                        } else {
                            isAlertShown = true;
                            errorMsg = mActivity.getString(R.string.error_msg_invalide_item);
                            // The retail-customer message replaces the generic one for indicator
                            // OCL or PO, case ignored; the loop then goes on to later jobs.
                            if (mModel.getCustomerIndicator() != null && (mModel.getCustomerIndicator().equalsIgnoreCase("OCL") || mModel.getCustomerIndicator().equalsIgnoreCase("PO"))) {
                                errorMsg = mActivity.getString(R.string.unavailable_for_retail_customers);
                            }
                            showBasicAlertMessage(mActivity.getString(R.string.empty), errorMsg, mActivity.getString(R.string.ok_btn_txt));
                        }
                    }
                }

                // isItemPresentInList is reset for each job, so this check on the last job only
                // asks whether that job holds the item. Example: with two pending jobs and the
                // item only in the first, which lacks an account, the first alert opens and this
                // one is dropped while it is open.
                if (pickupPos == mPendingPickupModels.size() - 1) {
                    if (!isItemPresentInList) {
                        isAlertShown = true;
                        errorMsg = mActivity.getString(R.string.no_matching_pickup_jobs);
                        showBasicAlertMessage(mActivity.getString(R.string.empty), errorMsg, mActivity.getString(R.string.ok_btn_txt));
                    }
                }

            }
        }
        return false;
    }

    /**
     * Rebuilds both lists from the constructor's list on each call; jobs with any other status
     * land in neither. Every job needs a non-null status.
     */
    public void calculatePickUpItemStatus() {

        mPendingPickupModels = new ArrayList<>();
        mPickUpModels = new ArrayList<>();

        for (PickupModel pickupModel : mPickUpModelsList) {
            if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                mPendingPickupModels.add(pickupModel);
            } else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ") || pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")) {
                mPickUpModels.add(pickupModel);
            }
        }

    }

    /**
     * Exact, case-sensitive match on the collected item numbers of LPQ and LPO jobs; returns false
     * before calculatePickUpItemStatus has run.
     */
    public boolean isItemAlreadyPickedUp(String collectedItem) {

        if (mPickUpModels != null && mPickUpModels.size() > 0) {

            for (int position = 0; position < mPickUpModels.size(); position++) {
                PickupModel model = mPickUpModels.get(position);

                if (model.getPickUpCollectedItems() != null && model.getPickUpCollectedItems().size() > 0) {
                    for (int pos = 0; pos < model.getPickUpCollectedItems().size(); pos++) {
                        if (model.getPickUpCollectedItems().get(pos).getPickupItemNumber().equals(collectedItem)) {
                            return true;
                        }
                    }

                }

            }
        }

        return false;
    }

    /**
     * Delivery wins when a barcode is in both. Example: a number in mItemNumbers and in a pickup
     * job gives 100, and isPickUpItem is not called. Delivery matching is exact, while pickup
     * matching ignores case.
     */
    public int getItemType(ArrayList<String> mItemNumbers, String barcodeString) {
        int status = 0;
        if (mItemNumbers.contains(barcodeString)) {
            status = DELIVERY;
        } else if (isPickUpItem(barcodeString)) {
            status = PICKUP;
        }

        return status;
    }

    /**
     * Searches every job given to the constructor whatever its status, unlike the split lists;
     * each item needs a non-null number.
     */
    private boolean isPickUpItem(String barcodeString) {

        for (int pos = 0; pos < mPickUpModelsList.size(); pos++) {
            PickupModel mModel = mPickUpModelsList.get(pos);
            if (mModel.getPickupItems() != null && mModel.getPickupItems().size() > 0) {
                for (PickupItems item : mModel.getPickupItems()) {
                    if (item.getPickupItemNumber().equalsIgnoreCase(barcodeString)) {
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
