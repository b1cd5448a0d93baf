package com.garverio.ezytrak.delivery.barcodehelper;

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
import com.garverio.ezytrak.model.DeliveryItemNextLocationDetailsModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This is the delivery barcode helper class for validating scanned delivery items.
 */

public class DeliveryBarcodeHelper {

    private static final String TAG = DeliveryBarcodeHelper.class.getSimpleName();
    public String mNricNumber;
    public String mPostalCode;
    public String mUnitNumber;
    private Activity mActivity;
    private BarcodeCapture mBarcodeCapture;
    /**
     * Accepted barcodes in the order they were accepted. The first entry sets the reference postal
     * code.
     */
    public ArrayList<String> mScannedItemsList;
    /**
     * Holds the symmetric difference from the last isItemInList call.
     */
    private Set<String> newItemSet = null;
    private DeliveryModel mDeliveryModel;
    /**
     * Limits the "not for same recipient" alert to one per isItemInList call.
     */
    private boolean isPostCodeAlertAlreadyShown = false;
    private AlertDialog.Builder mBuilder = null;
    public ArrayList<String> mItemsAlreadyDelivered = null;
    public ArrayList<String> mItemsCancelled = null;
    public ArrayList<String> mNonApplicableItems;
    /**
     * Set whenever an alert is opened and cleared when its OK button is pressed.
     */
    public boolean isAlertShown = false;

    /**
     * Sets up everything isItemInList needs: the model and all four tracking lists.
     */
    public DeliveryBarcodeHelper(Activity activity, DeliveryModel mDeliveryModel, BarcodeCapture zebraBarcodeCapture) {
        this.mActivity = activity;
        this.mDeliveryModel = mDeliveryModel;
        this.mBarcodeCapture = zebraBarcodeCapture;
        mScannedItemsList = new ArrayList<>();
        mItemsAlreadyDelivered = new ArrayList<String>();
        mItemsCancelled = new ArrayList<String>();
        this.mNonApplicableItems = new ArrayList<String>();
    }

    /**
     * Only the scanned list is created here. Model-based methods and the delivered, cancelled and
     * non-applicable lists need the other constructor.
     */
    public DeliveryBarcodeHelper(Activity activity, BarcodeCapture zebraBarcodeCapture) {
        this.mActivity = activity;
        this.mBarcodeCapture = zebraBarcodeCapture;
        mScannedItemsList = new ArrayList<>();
    }


    /**
     * Method to validate the scanned item exists in the list or not
     *
     * @param items             item numbers of the delivery
     * @param barcodesResultSet scanned barcodes
     * @return true if every scanned barcode is one of the item numbers (or) false
     */
    public boolean isItemInList(ArrayList<String> items, Set<String> barcodesResultSet) {
        EzyTrakLogger.debug(TAG, "isItemInList start");
        boolean itemExists = false;
        if (barcodesResultSet != null) {
            Set<String> barcodeStringSet = new HashSet<String>();
            for (String result : barcodesResultSet) {
                barcodeStringSet.add(result);
            }
            Set<String> itemsList = new HashSet<>();
            if (items != null)
                itemsList.addAll(items);
            newItemSet = new HashSet<>();
            // itemExists is true only when every scanned barcode is in the item set. Example:
            // items {A, B} and scanned {A} leave {}, so the result is true. Scanning {A, C}
            // leaves {C} and is false.
            newItemSet = EzyTrakUtils.symmetricDifference(itemsList, barcodeStringSet);

            if (newItemSet.size() > 0) {
                itemExists = false;
            } else {
                itemExists = true;
            }

            // Every barcode is checked against the item list. A match counts only if the model
            // does not mark it delivered or cancelled. The model checks run before the list
            // checks, and each shows its alert as a side effect, so a delivered item alerts again
            // on every scan.
            for (String barcode : barcodesResultSet) {
                for (int i = 0; i < items.size(); i++) {
                    if (barcode.equals(items.get(i))
                            && !itemAlreadyDelivered(barcode, mDeliveryModel)
                            && !mItemsAlreadyDelivered.contains(barcode)
                            && !itemCanceledForDelivery(barcode, mDeliveryModel)
                            && !mItemsCancelled.contains(barcode)) {

                        //If item is already is scanned then display alert
                        if (mScannedItemsList != null && mScannedItemsList.size() >= 1)
                            isItemAlreadyScanned(barcode, mScannedItemsList);

                        EzyTrakLogger.debug(TAG, "Item not delivered before and not cancelled for delivery by server.");
                        // getNricNumber returns null for items that do not need IC verification.
                        // The reference NRIC is therefore taken from the first accepted item that
                        // has one, not necessarily the first item scanned.
                        if (mNricNumber == null && (mScannedItemsList.size() == 0 || mPostalCode == null || mPostalCode.equalsIgnoreCase(getPostalCode(mDeliveryModel, barcode)))) {
                            EzyTrakLogger.debug(TAG, "mNricNumber is null, so save the IC number for the first scanned item.");
                            mNricNumber = getNricNumber(mDeliveryModel, barcode);
                        }
                        // The first accepted barcode is added without any grouping check. Its
                        // postal code becomes the reference that later items must match.
                        if (mScannedItemsList != null && mScannedItemsList.size() == 0) {
                            EzyTrakLogger.debug(TAG, "Inside condition: mScannedItemsList.size() == 0");
                            mPostalCode = getPostalCode(mDeliveryModel, barcode);
                            mScannedItemsList.add(barcode);
                            if (barcode != null && mDeliveryModel != null) {
                                EzyTrakLogger.debug(TAG, "Inside condition: barcode.barcodeString != null && mDeliveryModel != null");
                                updateModelForScannedItems(mDeliveryModel, barcode);
                            }
                        }
                        // Later barcodes not yet in the list must pass the postal code and IC
                        // grouping. For the first barcode this is false, because it was just added
                        // above.
                        if (mScannedItemsList != null && !mScannedItemsList.contains(barcode)) {
                            EzyTrakLogger.debug(TAG, "Inside condition: !mScannedItemsList.contains(barcode.barcodeString)");
                            checkForPostalCode(barcode);
                            break;
                        }
                        if (mNonApplicableItems.contains(barcode)) {
                            EzyTrakLogger.debug(TAG, "non-applicable item present");
                        }
                        // Item numbers are treated as unique, so only the first match in the item
                        // list is used.
                        break;
                    }
                }
            }
            // This reset allows at most one "not for same recipient" alert per call, however many
            // barcodes fail grouping.
            isPostCodeAlertAlreadyShown = false;
        }
        EzyTrakLogger.debug(TAG, "isItemInList end");
        return itemExists;
    }

    /**
     * Method to get Item delivery status in current list
     *
     * @param scannedBarcode the scannedBarcode as string
     * @param deliveryModel  DeliveryModel
     * @return true if the item is already delivered or is a retrieval item, else false
     */


    private boolean itemAlreadyDelivered(String scannedBarcode, DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "itemAlreadyDelivered start");
        boolean itemAlreadyDelivered = false;
        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (itemNo.getPayloadDrsItemsItemNumber().equals(scannedBarcode)) {
                // Any of these scan status codes counts as delivered. The barcode is recorded and
                // an alert is shown. The matching item's scan status must be non-null.
                if (itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")
                        || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DYC") ||
                        itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DYI") || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DZC") ||
                        itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("DZI") || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("RZI")
                        || itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("RRC")) {
                    itemAlreadyDelivered = true;
                    EzyTrakLogger.debug(TAG, "Scanned item alreay delivered::::" + itemAlreadyDelivered);
                    mItemsAlreadyDelivered.add(scannedBarcode);
                    showAlertMessage(mActivity.getBaseContext().getString(R.string.empty),
                            mActivity.getBaseContext().getString(R.string.item_already_delivered),
                            mActivity.getBaseContext().getString(R.string.ok));
                    isAlertShown = true;
                    break;
                } else if (itemNo.getRetrievalRequest() != null && itemNo.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                    itemAlreadyDelivered = true;
                    break;
                }
            } else {
                // The result ends up true only when a matching item breaks out of the loop. Any
                // later non-matching item resets it to false.
                itemAlreadyDelivered = false;
            }
        }
        EzyTrakLogger.debug(TAG, "itemAlreadyDelivered end");
        return itemAlreadyDelivered;
    }

    /**
     * Method to display the alert message
     *
     * @param title           dialog title
     * @param message         dialog message
     * @param positiveMessage text of the positive button
     */
    public void showAlertMessage(String title, String message, String positiveMessage) {
        // No dialog is shown while the activity is finishing.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(mActivity);
            // Unlike showBasicAlertMessage, nothing prevents several of these dialogs from
            // stacking if alerts come in quickly.
            alertdialogBuilder.setCancelable(false).setPositiveButton(positiveMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int id) {
                    isAlertShown = false;
                    // Scanning is re-enabled only from the OK button, because the dialog cannot be
                    // cancelled.
                    if (mBarcodeCapture != null)
                        mBarcodeCapture.setEnabled(true);
                    dialog.dismiss();
                    return;
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alets = alertdialogBuilder.create();
            alets.setCancelable(false);
            alets.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // To avoid ok alert dialog from enter key pressed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        // Returning true consumes the key, and all other keys pass through to the
                        // dialog.
                        return true;
                    }
                    return false;
                }
            });
            alets.show();
        }
    }

    /**
     * Method to get item canceled for delivery by server in the  list
     *
     * @param scannedBarcode the scannedBarcode as string
     * @param deliveryModel  DeliveryModel
     * @return true or false
     */
    private boolean itemCanceledForDelivery(String scannedBarcode, DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "itemCanceledForDelivery start");
        boolean itemCancelled = false;
        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (itemNo.getPayloadDrsItemsItemNumber().equals(scannedBarcode)) {
                // Only the "cancel_job" status counts as cancelled. The barcode is recorded and an
                // alert is shown before returning true.
                if (itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job")) {
                    itemCancelled = true;
                    EzyTrakLogger.debug(TAG, "Scanned item cancelled by server for delivery ::::" + itemCancelled);
                    mItemsCancelled.add(scannedBarcode);
                    showAlertMessage(mActivity.getBaseContext().getString(R.string.empty),
                            mActivity.getBaseContext().getString(R.string.item_already_delivery_cancelled),
                            mActivity.getBaseContext().getString(R.string.ok));
                    isAlertShown = true;
                    break;
                }
            }
        }
        EzyTrakLogger.debug(TAG, "itemCanceledForDelivery end");
        return itemCancelled;
    }

    /**
     * Method to validate the scanned item has the same postal code and IC number as the first scanned item.
     * Matching items are added to the scanned list, others are marked non-applicable and an alert is shown.
     */
    private void checkForPostalCode(String scannedBarcode) {
        EzyTrakLogger.debug(TAG, "checkForPostalCode start");
        // When the reference postal code is null, the barcode is neither added to the scanned list
        // nor marked non-applicable, and no alert is shown.
        if (mPostalCode != null && mDeliveryModel != null) {
            EzyTrakLogger.debug(TAG, "Postal code: " + mPostalCode);
            String tempPostalCode = getPostalCode(mDeliveryModel, scannedBarcode);
            if (mPostalCode.equalsIgnoreCase(tempPostalCode)) {
                // An item is grouped when its postal code matches, case-insensitively. Its NRIC
                // must also equal the stored one, or the item must not need IC verification. An
                // item that needs IC is rejected while mNricNumber is still null.
                if ((mNricNumber != null && mNricNumber.equalsIgnoreCase(getNricNumber(mDeliveryModel, scannedBarcode))) || isVerifyIc(mDeliveryModel, scannedBarcode) == false) {
                    EzyTrakLogger.debug(TAG, "Grouping conditions satisfied. Add item to scanned list.");
                    mScannedItemsList.add(scannedBarcode);
                    if (scannedBarcode != null && mDeliveryModel != null) {
                        updateModelForScannedItems(mDeliveryModel, scannedBarcode);
                        EzyTrakLogger.debug(TAG, "Postal code, unitNumber and IC same.");
                    }
                    EzyTrakLogger.debug(TAG, "checkForPostalCode end");
                    return;
                }
            }
            EzyTrakLogger.debug(TAG, "Grouping condition not satisfied.");
            mNonApplicableItems.add(scannedBarcode);

            // The flag is set after the first failure, so later failures in the same isItemInList
            // call are recorded silently.
            if (!isPostCodeAlertAlreadyShown) {
                EzyTrakLogger.debug(TAG, "Display alert - not for same recipient");
                isAlertShown = true;
                showAlertMessage(mActivity.getBaseContext().getResources().getString(R.string.empty),
                        mActivity.getBaseContext().getResources().getString(R.string.scanned_item_not_for_same_recipient),
                        mActivity.getBaseContext().getResources().getString(R.string.ok));
            }
            isPostCodeAlertAlreadyShown = true;
        }
        EzyTrakLogger.debug(TAG, "checkForPostalCode end");
    }


    /**
     * Method to get the postal code from the list
     * scannedItem : The item number of the scanned item.
     * return The postalCode of fetched item as string
     */
    private String getPostalCode(DeliveryModel deliveryModel, String scannedItem) {
        EzyTrakLogger.debug(TAG, "getPostalCode start");
        String postalCode = null;
        // There is no break, so if item numbers repeat, the last match's postal code wins. The
        // result is null when nothing matches, and scannedItem must be non-null.
        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (scannedItem.equals(itemNo.getPayloadDrsItemsItemNumber())) {
                postalCode = itemNo.getPayloadItemsDeliveryAddressPostalCode();
                EzyTrakLogger.debug(TAG, "getPostalCode() - Postal code: " + postalCode);
            }

        }
        EzyTrakLogger.debug(TAG, "getPostalCode end");
        return postalCode;
    }


    /**
     * Method to get the NRIC number
     *
     * @param deliveryModel model
     * @param scannedItem   scanned item
     * @return NRIC number
     */
    private String getNricNumber(DeliveryModel deliveryModel, String scannedItem) {
        EzyTrakLogger.debug(TAG, "getNricNumber start");
        String nricNumber = null;
        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // The item number is compared first, so the verify flag is read only for matching
            // items, and a missing flag counts as not "true". Returns the first match that needs IC
            // and has an NRIC, otherwise null.
            if (scannedItem.equals(itemNo.getPayloadDrsItemsItemNumber()) && itemNo.getPayloadDrsItemsVerifyIc() != null && itemNo.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")
                    && itemNo.getPayloadDrsItemsNRICNumber() != null) {
                nricNumber = itemNo.getPayloadDrsItemsNRICNumber();
                EzyTrakLogger.debug(TAG, "getNricNumber() - NRIC number set");
                return nricNumber;
            }
        }
        EzyTrakLogger.debug(TAG, "getNricNumber end");
        return nricNumber;
    }


    /**
     * Method to return verify_ic flag value
     *
     * @param deliveryModel DeliveryModel
     * @param scannedItem   scanned item
     * @return true or false
     */


    public boolean isVerifyIc(DeliveryModel deliveryModel, String scannedItem) {
        EzyTrakLogger.debug(TAG, "isVerifyIc start");
        boolean verifyIcFlag = false;

        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // True if any item with this number has its verify flag set to "true", ignoring case.
            if (scannedItem.equals(itemNo.getPayloadDrsItemsItemNumber()) && itemNo.getPayloadDrsItemsVerifyIc() != null && itemNo.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
                EzyTrakLogger.debug(TAG, "Verify IC flag value: true");
                return true;
            }
        }
        EzyTrakLogger.debug(TAG, "isVerifyIc end");
        return verifyIcFlag;
    }

    /**
     * Method to update DeliveryModel for scanned items
     *
     * @param deliveryModel DeliveryModel
     * @param scannedItem   item
     */


    private void updateModelForScannedItems(DeliveryModel deliveryModel, String scannedItem) {
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems start");

        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (itemNo.getPayloadDrsItemsItemNumber().equals(scannedItem)) {
                // The status is changed in place on every item with this number.
                // getItemNumbersList reads "SCN" back, and the details screen receives this same
                // model.
                itemNo.setPayloadItemsScanStatus("SCN");
                EzyTrakLogger.debug(TAG, "Item status changed to scan done(SCN).");
            }
        }
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems end");
    }


    /**
     * Method for go to delivery details screen,when click on arrow
     */
    public void openDeliveryDetails() {
        // The details screen opens only after at least one barcode has been accepted. Otherwise
        // the user is asked to scan first.
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            Intent deliveryDetIntent = new Intent(mActivity, DeliveryDetailsActivity.class);
            Bundle args = new Bundle();
            if (mDeliveryModel != null) {
                // "bundle_data" and "ScannedItemsList" are the keys DeliveryDetailsActivity
                // receives these values under.
                args.putSerializable("bundle_data", mDeliveryModel);
                deliveryDetIntent.putExtras(args);
                EzyTrakLogger.debug(TAG, "DeliveryModel set to DeliveryDetails intent");
            }
            deliveryDetIntent.putStringArrayListExtra("ScannedItemsList", mScannedItemsList);
            EzyTrakLogger.debug(TAG, "Data set to DeliveryDetails Itent.");
            mActivity.startActivity(deliveryDetIntent);
            // The scan screen is finished after launching details, so it is not left on the back
            // stack.
            mActivity.finish();
        } else {
            EzyTrakLogger.debug(TAG, "No barcodes scanned yet.");
            showAlertMessage(mActivity.getBaseContext().getString(R.string.empty),
                    mActivity.getBaseContext().getString(R.string.plz_scan_before_procedding),
                    mActivity.getBaseContext().getString(R.string.ok));
        }
    }

    /**
     * Method to display the alert message, only one at a time
     *
     * @param title           dialog title
     * @param message         dialog message
     * @param positiveMessage text of the positive button
     */
    public void showBasicAlertMessage(String title, String message, String positiveMessage) {
        // mBuilder being non-null marks a basic alert as open. The dialog cannot be cancelled and
        // Enter is swallowed, so only OK clears it. Until then further calls show nothing.
        if (!mActivity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false).setPositiveButton(positiveMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int id) {
                    // Cleared before dismissing, so the next showBasicAlertMessage call can create
                    // a new dialog.
                    mBuilder = null;
                    isAlertShown = false;
                    if (mBarcodeCapture != null)
                        mBarcodeCapture.setEnabled(true);
                    dialog.dismiss();
                    return;
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alets = mBuilder.create();
            alets.setCancelable(false);
            alets.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // To avoid ok alert dialog from enter key pressed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    }
                    return false;
                }
            });
            if (!alets.isShowing())
                alets.show();
        }
    }

    /**
     * Method to collect the item numbers of the delivery; items already marked SCN are added to the scanned list
     *
     * @param deliveryModel DeliveryModel
     * @return item numbers
     */
    public ArrayList<String> getItemNumbersList(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "getItemNumbersList start");
        ArrayList<String> itemList = new ArrayList<>();
        for (PayloadDrsItems itemNo : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            itemList.add(itemNo.getPayloadDrsItemsItemNumber());
            if (itemNo.getPayloadDrsItemsItemNumber().indexOf("--") != -1) {
                // Items already marked "SCN" are preloaded as scanned. Each call appends them
                // again, so calling this more than once repeats entries.
                if (itemNo.getPayloadItemsScanStatus() != null && itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") &&
                        !itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job") && mScannedItemsList != null)
                    mScannedItemsList.add(itemNo.getPayloadDrsItemsItemNumber());
            } else {
                if (itemNo.getPayloadItemsScanStatus() != null && itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") &&
                        !itemNo.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job") && mScannedItemsList != null)
                    mScannedItemsList.add(itemNo.getPayloadDrsItemsItemNumber());
            }
        }
        EzyTrakLogger.debug(TAG, "getItemNumbersList end");
        return itemList;
    }

    /**
     * Method to get scanned item
     *
     * @param scannedBarcode   the scannedBarcode string
     * @param scannedItemsList List<String>
     * @return true or false
     */
    private boolean isItemAlreadyScanned(String scannedBarcode, ArrayList<String> scannedItemsList) {
        boolean isItemScanned = false;
        // Only shows the repeat alert. Adding to the list is left to the caller.
        if (scannedItemsList.contains(scannedBarcode)) {
            isItemScanned = true;
            EzyTrakLogger.debug(TAG, "Scanned barcode already present in list ::" + isItemScanned);
            showAlertMessage(mActivity.getBaseContext().getString(R.string.empty),
                    mActivity.getBaseContext().getString(R.string.barcode_repeat),
                    mActivity.getBaseContext().getString(R.string.ok));

            isAlertShown = true;
        }
        EzyTrakLogger.debug(TAG, "Item already scanned::" + isItemScanned);
        return isItemScanned;
    }

    /**
     * Method to get scanned item with retrieval method
     *
     * @param scannedBarcode scanned item number
     * @return true or false
     */
    public boolean isRetrievalItemAlreadyScanned(String scannedBarcode) {
        boolean isItemScanned = false;
        // Uses mDeliveryModel, so this needs the three-argument constructor. A retrieval item
        // found here shows an alert and sets isAlertShown.
        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (itemNo.getPayloadDrsItemsItemNumber().equals(scannedBarcode)) {
                if (itemNo.getRetrievalRequest() != null && itemNo.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                    isItemScanned = true;
                    isAlertShown = true;
                    showAlertMessage(mActivity.getBaseContext().getString(R.string.empty),
                            mActivity.getBaseContext().getString(R.string.retrieval_item_already_handover),
                            mActivity.getBaseContext().getString(R.string.ok));
                    break;
                }
            }
        }
        return isItemScanned;
    }

    /**
     * Method to get retrieval request
     *
     * @param scannedItemNumberFromZebraScanner scanned item number
     * @return true or false
     */
    public boolean isRetrievalRequestItem(String scannedItemNumberFromZebraScanner) {
        EzyTrakLogger.debug(TAG, "isRetrievalRequestItem start");
        boolean isRetrierval = false;
        // Same lookup as isRetrievalItemAlreadyScanned, but no alert is shown.
        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (itemNo.getPayloadDrsItemsItemNumber().equals(scannedItemNumberFromZebraScanner)) {
                if (itemNo.getRetrievalRequest() != null && itemNo.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                    EzyTrakLogger.debug(TAG, "retrieval request for the item " + scannedItemNumberFromZebraScanner);
                    isRetrierval = true;
                    break;
                }
            }
        }
        return isRetrierval;
    }


    /**
     * Method to get sort orders for the MASTER CNA object like trackingNo, customerName , cod amount etc..
     *
     * @param payloadDrsItem delivery item
     * @param masterCNAList  master CNA holding the sort orders
     * @param courierId      courier id
     * @return label fields in sort order
     */
    public LinkedHashMap<String, String> createCNALabelSortOrderListForPrinting(PayloadDrsItems payloadDrsItem, MasterCNAList masterCNAList, String courierId) {

        EzyTrakLogger.debug(TAG, "createCNALabelSortOrderListForPrinting ");
        // LinkedHashMap keeps insertion order, so labels come out in sort-order sequence. A
        // repeated sort number overwrites the value but keeps its first position.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();

        // A null master CNA yields an empty map.
        if (masterCNAList != null) {

            // Sort orders must be numeric strings, because parseInt throws otherwise. Numbers
            // outside 1 to 8 are ignored.
            ArrayList<String> list = (ArrayList<String>) masterCNAList.getSortOrders();
            EzyTrakLogger.debug(TAG, "createCNALabelSortOrderListForPrinting :" + list.toString());
            for (String sortNumber : list) {
                switch (Integer.parseInt(sortNumber)) {
                    case 1: {
                        hashMap.put("Tracking Number :", payloadDrsItem.getPayloadDrsItemsItemNumber());

                    }
                    break;
                    case 2: {
                        hashMap.put("Customer Name :", payloadDrsItem.getPayloadDrsItemsDeliveryName());
                    }
                    break;
                    case 3: {
                        // The attempt time is the moment this map is built, not a value from the
                        // item.
                        hashMap.put("Date & Time of Attempt :", EzyTrakUtils.convertTimeStampToDate(new Date().getTime()));
                    }
                    break;
                    case 4: {
                        hashMap.put("Postal Code :", payloadDrsItem.getPayloadItemsDeliveryAddressPostalCode());
                    }
                    break;
                    case 5: {
                        hashMap.put("Unit No :", payloadDrsItem.getPayloadItemsDeliveryAddressUnitNo());
                    }
                    break;
                    case 6: {
                        // Sort orders 6 and 7 both print the amount total, under different labels.
                        hashMap.put("COD Amount :", payloadDrsItem.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                    }
                    break;
                    case 7: {
                        hashMap.put("Duties and Taxes :", payloadDrsItem.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                    }
                    break;
                    case 8: {
                        hashMap.put("Parcel Ambassador :", courierId);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        return hashMap;
    }

    /**
     * Method to get masterCNA object for the mNextLocation type selected by user else return null
     *
     * @param mNextLocation selected next location type
     * @param masterCNAList master CNA list
     * @return matching master CNA or null
     */
    public MasterCNAList getMasterCNAForSelectedNextLocation(String mNextLocation, ArrayList<MasterCNAList> masterCNAList) {
        EzyTrakLogger.debug(TAG, "getMasterCNAForSelectedNextLocation for next location :" + mNextLocation);
        // Returns the first entry whose location type matches, ignoring case, or null. The list
        // must be non-null.
        for (int i = 0; i < masterCNAList.size(); i++) {
            if (masterCNAList.get(i).getLocationType().equalsIgnoreCase(mNextLocation)) {
                EzyTrakLogger.debug(TAG, "getMasterCNAForSelectedNextLocation found");
                return masterCNAList.get(i);
            }
        }
        return null;
    }


    /**
     * This is the helper method to get payment type desc from payment type code
     *
     * @param paymentTypeCodeFromDelItem payment type code
     * @return return payment type desc
     */
    public String getPaymentType(String paymentTypeCodeFromDelItem) {
        EzyTrakLogger.debug(TAG, "getPaymentType for: " + paymentTypeCodeFromDelItem);
        String paymentTypeFromDelItem = null;
        // Codes are matched ignoring case. Unknown codes give null, and a null code throws.
        if (paymentTypeCodeFromDelItem.equalsIgnoreCase("CSH") || paymentTypeCodeFromDelItem.equalsIgnoreCase("CASH"))
            paymentTypeFromDelItem = "Cash";
        else if (paymentTypeCodeFromDelItem.equalsIgnoreCase("CRC"))
            paymentTypeFromDelItem = "Credit Card";
        else if (paymentTypeCodeFromDelItem.equalsIgnoreCase("CHQ")) {
            paymentTypeFromDelItem = "Cheque";
        }
        EzyTrakLogger.debug(TAG, "getPaymentType paymentTypeDesc is: " + paymentTypeFromDelItem);
        return paymentTypeFromDelItem;
    }

    /**
     * This is the helper method to get the next location object matching the given location type
     *
     * @param nextLocationDetails next location details of the delivery item
     * @param mNextLocationType   next location type
     * @return matching next location details or null
     */
    public DeliveryItemNextLocationDetailsModel getNextLocationInfoFromDeliveryItem(ArrayList<DeliveryItemNextLocationDetailsModel> nextLocationDetails, String mNextLocationType) {
        EzyTrakLogger.debug(TAG, "getNextLocationInfoFromDeliveryItem");
        // Returns the first entry whose location type matches, ignoring case, or null. The list
        // must be non-null.
        for (int i = 0; i < nextLocationDetails.size(); i++) {
            if (nextLocationDetails.get(i).getLocationType().equalsIgnoreCase(mNextLocationType)) {
                EzyTrakLogger.debug(TAG, "getNextLocationInfoFromDeliveryItem found");
                return nextLocationDetails.get(i);
            }
        }
        return null;
    }

}
