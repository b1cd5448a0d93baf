package com.garverio.ezytrak.delivery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.delivery.bluetoothscanner.DeliveryBluetoothScanner;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakUtils;
import java.util.ArrayList;
import java.util.List;

public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
    private ArrayList<String> mScannedItemsList;
    private ArrayList<String> mResizeImgPathList;
    private ArrayList<String> mImgPathList;
    private ArrayList<Bitmap> mBitmapImgPathList;
    private int currentImgPosition;
    private int defaultImgPosition;
    private List<String> mRetrievalRequestItemList;
    private ImageView imgPrevIv, imgNextIv;
    private ViewPager capturePhotoVp;
    private TextView imgCountTv;
    private boolean isRetrievalRequest;
    private boolean isCancelNotificationReceived, verifyIcFlag, isUpdateNotificationReceived, isAmtToBeCollected;
    private DeliveryModel mDeliveryModel;
    private String mReasonCode;

    /**
     * This method helps to display next/prev arrow buttons in ViewPager
     * @param position Current Visible Page position.
     */
    private void showArrowIndicator(int position) {
        // Positions are treated as 1-based here. With 3 images, page 1 shows only the next arrow,
        // page 3 shows only the previous arrow, and page 2 shows both. Fewer than 2 images hides
        // both arrows.
        EzyTrakLogger.debug(TAG, "Current Scrolled Position: " + position);
        if (mResizeImgPathList.size() >= 2) {
            if (position == 1) {
                imgPrevIv.setVisibility(View.GONE);
                imgNextIv.setVisibility(View.VISIBLE);
            } else if (position == 1 || position == mResizeImgPathList.size()) {
                if (position == mResizeImgPathList.size()) {
                    imgPrevIv.setVisibility(View.VISIBLE);
                    imgNextIv.setVisibility(View.GONE);
                } else {
                    imgPrevIv.setVisibility(View.GONE);
                    imgNextIv.setVisibility(View.GONE);
                }
            } else {
                imgPrevIv.setVisibility(View.VISIBLE);
                imgNextIv.setVisibility(View.VISIBLE);
            }
        } else {
            imgPrevIv.setVisibility(View.GONE);
            imgNextIv.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the image at the given position from storage and from the photo lists.
     */
    public void deleteImage(int position) {
        EzyTrakLogger.debug(TAG, "Get Selected Position: " + position);
        // The position is a 0-based list index. Only the resized file is removed from storage. A
        // position out of range throws on this get, before any list is changed.
        EzyTrakUtils.deleteFile(mResizeImgPathList.get(position));
        // The three lists are index-aligned and must shrink together, or later positions point at
        // the wrong photo.
        mImgPathList.remove(position);
        mResizeImgPathList.remove(position);
        mBitmapImgPathList.remove(position);
        // The arrows and the count are refreshed for currentImgPosition, not for the deleted
        // position.
        showArrowIndicator(currentImgPosition);
        EzyTrakLogger.debug(TAG, "Update Original Photo List: " + mImgPathList);
        EzyTrakLogger.debug(TAG, "Update Resize Photo List: " + mResizeImgPathList);
        EzyTrakLogger.debug(TAG, "Update Bitmap Photo List: " + mBitmapImgPathList);
        updateImgCount(mResizeImgPathList, currentImgPosition);
        capturePhotoVp.getAdapter().notifyDataSetChanged();
    }

    /**
     * This method deletes all resized images from storage and clears the photo lists.
     */
    private void deleteImagesFromSDCard() {
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
        // Only files in the resized list are deleted; the other two lists are just emptied.
        for (String filePath : mResizeImgPathList) {
            EzyTrakUtils.deleteFile(filePath);
        }
        mImgPathList.clear();
        mResizeImgPathList.clear();
        mBitmapImgPathList.clear();
        updateImgCount(mResizeImgPathList, defaultImgPosition);
        // With the lists now empty, this always hides both arrows.
        showArrowIndicator(defaultImgPosition);
        capturePhotoVp.getAdapter().notifyDataSetChanged();
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
    }

    /**
     * This method updating image position of images slide card view.
     */
    private void updateImgCount(ArrayList<String> imgPathList, int position) {
        // The format receives the position first and the total second, so position 2 of 3 images
        // fills the pagination text with 2 and 3 in that order.
        String paginationText = String.format(getResources().getString(R.string.image_pagination), position, imgPathList.size());
        imgCountTv.setText(paginationText);
    }

    /**
     * this method sets destination list data to spinner
     *
     * @param locationModelsList Location List Data.
     */
    private Adapter setDestinationDataToSpinner(ArrayList<MasterLocationModel> locationModelsList) {
        EzyTrakLogger.debug(TAG, "setDestinationDataToSpinner start");
        ArrayList<String> masterLocationList = new ArrayList<>();
        ArrayAdapter<String> adapter;
        // Descriptions keep the order of the model list. An empty list gives an empty adapter.
        for (int i = 0; i < locationModelsList.size(); i++) {
            masterLocationList.add(locationModelsList.get(i).getDescription());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(masterLocationList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setDestinationDataToSpinner end");
        return adapter;
    }

    private void retrieveLocationRecords() {
        EzyTrakLogger.debug(TAG, "retrieveLocationRecords()");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retrieveMasterLocation();
    }

    private void stopOnGoingProgressBar() {
        DeliveryTaskHelper mDeliveryTaskHelper = new DeliveryTaskHelper(this);
        mDeliveryTaskHelper.stopRunningProgress();
    }

    /**
     * This method let us know about Verify IC Flag value.
     *
     * @param deliveryModel DeliveryModel (model).
     * @return verifyIcFlag - Boolean.
     */
    private boolean isIcFlag(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "isIcFlag start");
        if (deliveryModel != null) {
            // This is true if any item asks for IC verification, and the loop stops at the first
            // one. If the model is null or has no items, the field is not touched and its earlier
            // value is returned.
            for (PayloadDrsItems mPayloaditems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (mPayloaditems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
                    EzyTrakLogger.debug(TAG, "NRIC verification required");
                    verifyIcFlag = true;
                    break;
                }
                verifyIcFlag = false;
            }
        }
        EzyTrakLogger.debug(TAG, "isIcFlag end");
        return verifyIcFlag;
    }

    /**
     * This Method let us know weather we need to collect amount for this item or not.
     *
     * @param deliveryModel DeliveryModel
     * @return boolean value
     */
    private boolean isAmountToBeCollected(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "isAmountToBeCollected start");
        if (deliveryModel != null) {
            for (PayloadDrsItems mPayloaditems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                // Only a non-blank total that parses above zero counts. "0" or a negative value
                // does not count, and text that is not a number throws NumberFormatException.
                if (mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null
                        && mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0
                        && Double.valueOf(mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0) {
                    isAmtToBeCollected = true;
                    break;
                }
                isAmtToBeCollected = false;
            }
        }
        EzyTrakLogger.debug(TAG, "isAmountToBeCollected end");
        return isAmtToBeCollected;
    }

    @Override
    public void processNotification(int notificationType, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        switch (notificationType) {
            // A cancel notice sets the flag whatever the payload holds. None of these cases ever
            // resets a flag to false.
            case 210:
                isCancelNotificationReceived = true;
                break;
            case 200:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                // Item numbers are compared ignoring case.
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    isUpdateNotificationReceived = true;
                                }
                            }
                        }
                    }
                }
                break;
            case 220:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    // One entry is added per match. A payload number that matches
                                    // two scanned entries is added twice, which changes the count
                                    // compared in checkRetrievalItem.
                                    mRetrievalRequestItemList.add(itemsModel.getNotificationPayloadItemsNumber());
                                    isRetrievalRequest = true;
                                }
                            }
                        }
                    }
                }
                break;
            case 230:
                EzyTrakLogger.debug(TAG, "ATL Update processing ");
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    EzyTrakLogger.debug(TAG, "Get updated ATL data from DB.");
                                    getDetailsForItems(mScannedItemsList);
                                    setCnaNumbersUi(mScannedItemsList);
                                    setItemsUi(mScannedItemsList);
                                    // This break leaves only the inner loop. Each matching payload
                                    // item reloads and redraws the screen again.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Call back to BaseActivity
     *
     * @param isConnected if the network is connected returns true
     */
    @Override
    public void onNetworkChange(boolean isConnected) {
        super.onNetworkChange(isConnected);
        updateNavBar(isConnected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.getmContextRef().put(TAG, this);
    }

    private void checkForCancelledItems(ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "checkForCancelledItems start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        deliveryTaskHelper.getDetailsCancelledItems(scannedItemsList);
        EzyTrakLogger.debug(TAG, "checkForCancelledItems end");
    }

    /**
     * Shows a message whose button closes this screen and opens the delivery screen.
     */
    public void showAlertMessage(String message, String buttonPositive) {
        // No dialog is built once the activity is finishing, since its window is going away.
        if (!this.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            // finish() only marks this screen to close, so starting the delivery
                            // screen afterwards still works.
                            DeliveryUnSuccessfulActivity.this.finish();
                            Intent mDeliveryIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryActivity.class);
                            startActivity(mDeliveryIntent);
                        }
                    }).setMessage(message);
            final AlertDialog alert = builder.create();
            // The dialog is not cancelable, so back or an outside touch cannot close it; only the
            // button can.
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Checks whether the string ends with the given suffix.
     */
    private static boolean stringSuffixCheck(String stringSuffix, String pubTransrefNo, boolean casesensitive) {
        // The first argument is the full string and the second is the suffix. Both null gives
        // true, and exactly one null gives false.
        if ((stringSuffix == null) || (pubTransrefNo == null))
            return (stringSuffix == pubTransrefNo);
        if (pubTransrefNo.length() > stringSuffix.length())
            return false;
        // For "ABC123" with suffix "123", the offset is 3 and the compare starts at index 3. An
        // empty suffix always matches.
        int stringOffset = stringSuffix.length() - pubTransrefNo.length();
        String prefixString = (String)stringSuffix.subSequence(0, stringOffset);
        EzyTrakLogger.debug(TAG, "" + stringOffset);
        EzyTrakLogger.debug(TAG, "prefix string::" + prefixString);
        // The flag is passed as regionMatches' ignoreCase argument, so true makes the compare
        // ignore case.
        return stringSuffix.regionMatches(casesensitive, stringOffset, pubTransrefNo, 0,pubTransrefNo.length());
    }

    /**
     * on click of menu bar as cancel
     *
     * @param menuItem item selected by user
     * @return boolean return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home shows the back confirmation and then finishes right away.
                onBackPressed();
                finish();
                break;
        }
        // Every item reports as handled, so nothing reaches the default menu handling.
        return true;
    }

    /**
     * This method handles on back button click event.
     */
    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "onBackPressed()");
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
    }

    private void retrieveMasterReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());
            // Only the first item's scan status is sent, so all items are taken to share it.
            taskHelper.retrieveDeliveryMasterReasons("4", mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * This method is used to change the locale based on language selected by user
     *
     * @param newConfig Configuration file of language selected by user.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The saved locale is applied again after the configuration change.
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
    }

    private void openDeliveryScanActivity() {
        Intent mIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryScanActivity.class);
        // The two scanners use different extra keys for the multi-scan flag ("intent_multi_scan"
        // here, "intent_is_multi_scan" below).
        mIntent.putExtra("intent_multi_scan", false);
        mIntent.putExtra("is_tracking_no", false);
        // Both scanners use request code 2, so the result cannot tell which one answered.
        startActivityForResult(mIntent, 2);
    }

    private void openDeliveryBluetoothScanner(){
        Intent mIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryBluetoothScanner.class);
        mIntent.putExtra("intent_is_multi_scan", false);
        mIntent.putExtra("is_tracking_no", false);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Checks whether the part of the string before the given suffix length is numeric.
     */
    private static boolean isPrefixStringNumeric(String string, String strSuffix, boolean casesensitive) {
        if ((string == null) || (strSuffix == null))
            return (string == strSuffix);
        if (strSuffix.length() > string.length())
            return false;
        // Only the suffix's length is used, not its content. "12XY" with "AB" gives prefix "12"
        // and returns true. An equal-length pair gives an empty prefix, which counts as numeric.
        int stringOffset = string.length() - strSuffix.length();
        String prefixString = (String)string.subSequence(0, stringOffset);
        EzyTrakLogger.debug(TAG, "" + stringOffset);
        EzyTrakLogger.debug(TAG, "prefix string::" + prefixString);
        return isNumeric(prefixString);
    }

    private static boolean isNumeric(String string) {
        // "*" accepts the empty string. Only ASCII digits pass: no sign, space or decimal point.
        String pattern= "^[0-9]*$";
        if (string.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Retrieval items must not be mixed with other items and need the retrieval reason.
     */
    private boolean checkRetrievalItem() {
        boolean mixRetrievalItems = false;
        if (mRetrievalRequestItemList != null && mRetrievalRequestItemList.size() > 0) {
            // Mixing is judged by count alone: any retrieval item plus a different number of
            // scanned items is a mix.
            if (mRetrievalRequestItemList.size() != mScannedItemsList.size()) {
                mixRetrievalItems = true;
            }
        }

        if (mixRetrievalItems) {
            showAlertMessage(getString(R.string.empty), getString(R.string.retrieval_non_retrieval_item_msg), getResources().getString(R.string.ok_btn_txt));
            return false;
        } else if (!mReasonCode.equalsIgnoreCase("DBH08")) {
            showAlertMessage(getString(R.string.empty), getString(R.string.select_retrieval_req_reason), getResources().getString(R.string.ok_btn_txt));
            return false;
        } else {
            return true;
        }
    }

    private void showPrintCNALabelDialog() {
        EzyTrakLogger.debug(TAG, "showPrintCNALabelDialog");
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.print_text), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // Print only shows a toast here, and both buttons simply close the dialog.
                    Toast.makeText(DeliveryUnSuccessfulActivity.this, "Print", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }).setNegativeButton(getResources().getString(R.string.print_later_text), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            }).setMessage(getResources().getString(R.string.print_cna_label_message));
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    public void fetchMasterSortOrderFromDB() {
        EzyTrakLogger.debug(TAG, "fetchMasterSortOrderFromDB");
        MasterDataTaskHelper helper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        helper.retrieveMasterSortOrderListData();
    }

    public void fetchMasterCNADetailsFormDataBase() {
        EzyTrakLogger.debug(TAG, "fetchMasterCNADetailsFormDataBase : ");
        MasterDataTaskHelper mDeliveryHelper = new MasterDataTaskHelper(this);
        mDeliveryHelper.retrieveMasterCNAListData();
    }
}
