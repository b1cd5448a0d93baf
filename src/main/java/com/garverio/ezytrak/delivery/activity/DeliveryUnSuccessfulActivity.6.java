package com.garverio.ezytrak.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.adapter.DeliveryUnSuccessfulViewPagerAdapter;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryItemNextLocationDetailsModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FieldValue;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that records an unsuccessful delivery attempt for the scanned items and writes the result
 * into each payload item.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    /**
     * CLASS NAME.
     */
    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
    private TextView mCnaNumberTv;
    private boolean isRetrievalRequest;
    /**
     * This linear layout is used add multiple cna numbers.
     */
    private LinearLayout mCnaNumbersLl;
    private DeliveryBarcodeHelper mBarcodeHelper;
    boolean mIsLabelPrint;
    /**
     * True for a CNA label (DBT01), false for an INR label (DBT02).
     */
    boolean mIsCNAOrINR;

    private DeliveryModel mDeliveryModel;
    private String mReasonCode;
    private String mDestinationCode;
    private String mStatusCode;
    /**
     * Index i lines up with CNA row i and payload item i.
     */
    private ArrayList<String> mScannedItemsList;
    private Toast mToast;
    /**
     * Two entries per labelled item: main label, then small label.
     */
    private ArrayList<String> mPrintingLabelAL;
    private ArrayList<MasterCNAList> mMasterCNAList;
    private LinearLayout mCNANextLocationLL;
    private String mCNANextLocationType;
    private LoginModel mLoginModel;

    private ArrayList<FieldValue> fieldValueArrayList;
    private String selectedATLOption;
    private CheckBox mAtlViaCallCB;
    private EditText mAtlRecipientNameET;
    private EditText mAtlRecipientUnitnoET;
    private String mATLStatus;
    private EditText mRemarksEt;
    private String mATLFailedReasonCode;
    private TextView mTxtFLocker;
    private TextView mPopstationValue;
    private String mSignaturePath;
    private int mRating;
    private String mRecipientCode;
    private String mFLCode;
    private String mPostalCode;
    private ArrayList<String> mImgPathList;
    private ArrayList<Bitmap> mBitmapImgPathList;
    private ArrayList<String> mResizeImgPathList;
    private TextView imgCountTv;
    /**
     * 1-based position of the photo on show.
     */
    private int currentImgPosition;
    private ViewPager capturePhotoVp;
    private PagerAdapter viewPagerAdapter;

    /**
     * This method is used to set fields value to payload.
     */
    private ArrayList<PayloadDrsItems> setDataToModel() {
        // Sets the attempt outcome on every item of the model's payload list: status, reason,
        // photos, labels, recipient details and location. Returns that same list.
        EzyTrakLogger.debug(TAG, "setDataToModel start");
        ArrayList<PayloadDrsItems> payloadDrsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        /*Store cna numbers to respective item numbers*/
        setCnaNumbers(payloadDrsItems);
        for (int i = 0; i < payloadDrsItems.size(); i++) {

            // An item takes the ATL path when it is ATL enabled or when the ATL-via-call box is
            // anything but GONE, so an INVISIBLE box still counts.
            if (payloadDrsItems.get(i).isItemATLEnabled() || mAtlViaCallCB.getVisibility() != View.GONE) {
                // With no ATL result the item falls back to the same reason-code rules as a
                // non-ATL item. An ATL status other than SUCCESSFUL or UNSUCCESSFUL leaves the
                // item's scan status untouched.
                if (mATLStatus != null) {
                    if (mATLStatus.equalsIgnoreCase("SUCCESSFUL")) {
                        payloadDrsItems.get(i).setPayloadItemsScanStatus("DBC");
                        payloadDrsItems.get(i).setAtlReasonCode(null);
                        // mReasonCode is a field, so replacing it here also changes the reason
                        // code seen by every later item in this loop and by the label check below.
                        // A later non-ATL item then tests this ATL code, not the one picked on
                        // screen.
                        mReasonCode = getATLSuccessReaosnCode();
                    } else if (mATLStatus.equalsIgnoreCase("UNSUCCESSFUL")) {
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                        mReasonCode = mATLFailedReasonCode;
                    }
                } else {
                    // Reason codes DB101 to DB106 bump the attempt count in the item's existing
                    // status, such as DA17 to DB18. Any other code takes mStatusCode as it is.
                    // mReasonCode and the item's current status must be non-null here.
                    if (mReasonCode.equals("DB101") ||
                            mReasonCode.equals("DB102") ||
                            mReasonCode.equals("DB103") ||
                            mReasonCode.equals("DB104") ||
                            mReasonCode.equals("DB105") ||
                            mReasonCode.equals("DB106")) {
                        String initialattempt = payloadDrsItems.get(i).getPayloadItemsScanStatus().toString().trim();
                        initialattempt = getStatusAttemptCount(initialattempt);
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(initialattempt);
                    } else {
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                    }
                }
            } else {
                if (mReasonCode.equals("DB101") ||
                        mReasonCode.equals("DB102") ||
                        mReasonCode.equals("DB103") ||
                        mReasonCode.equals("DB104") ||
                        mReasonCode.equals("DB105") ||
                        mReasonCode.equals("DB106")) {
                    String initialattempt = payloadDrsItems.get(i).getPayloadItemsScanStatus().toString().trim();
                    initialattempt = getStatusAttemptCount(initialattempt);
                    payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                    payloadDrsItems.get(i).setPayloadItemsScanStatus(initialattempt);
                } else {
                    payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                    payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                }
            }
            payloadDrsItems.get(i).setVasCode(selectedATLOption);
            payloadDrsItems.get(i).setVasType("ATL");
            payloadDrsItems.get(i).setFields(fieldValueArrayList);
            // A retrieval request always ends with status code "unsuccessful", even after an ATL
            // success has set status DBC above.
            if (isRetrievalRequest) {
                payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
            }
            // Each item gets its own copy of the resized photo paths. With no photos the consignee
            // LOA image is cleared instead, and the attempt photo list is left as it was.
            if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
                ArrayList<String> conszleImagesList = new ArrayList<String>();
                for (String image : mResizeImgPathList) {
                    conszleImagesList.add(image);
                }
                if (!(conszleImagesList.size() <= 0)) {
                    payloadDrsItems.get(i).setAttemptPhotoImageList(conszleImagesList);
                }
            } else {
                payloadDrsItems.get(i).setConsigneeImageLoa(null);
            }

            payloadDrsItems.get(i).setDestinationCode(mDestinationCode);
            payloadDrsItems.get(i).setReasonCode(mReasonCode);
            payloadDrsItems.get(i).setRemarks(mRemarksEt.getText().toString());
            payloadDrsItems.get(i).setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // Timestamp and location are read per item, so items in one submit can carry slightly
            // different times. Location falls back to "0" when none has been stored.
            payloadDrsItems.get(i).setDeliveryDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
            String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
            payloadDrsItems.get(i).setLatitude(latitude);
            payloadDrsItems.get(i).setLongitude(longitude);

            if (mIsLabelPrint) {
                // Labels are built only for DBT01 (CNA) and DBT02 (INR). DBT02 also forces the
                // next location to POSTOFFICE, and both flags stay set on the activity after this
                // loop.
                if (mReasonCode.equals("DBT01") ||
                        mReasonCode.equals("DBT02")) {
                    if (mReasonCode.equals("DBT01")) {
                        mIsCNAOrINR = true;
                        EzyTrakLogger.debug(TAG, "create CNA label");
                    } else if (mReasonCode.equals("DBT02")) {
                        mIsCNAOrINR = false;
                        mCNANextLocationType = "POSTOFFICE";
                        EzyTrakLogger.debug(TAG, "create INR label");
                    }
                    String label1 = null;
                    String label2 = null;
                    try {
                        JSONObject obj = new JSONObject();

                        MasterCNAList cnaMaster = mBarcodeHelper.getMasterCNAForSelectedNextLocation(mCNANextLocationType, mMasterCNAList);

                        DeliveryItemNextLocationDetailsModel nextLocationModel = mBarcodeHelper.
                                getNextLocationInfoFromDeliveryItem(
                                        payloadDrsItems.get(i).getNextLocationDetails(),
                                        mCNANextLocationType);
                        LinkedHashMap<String, String> otherinfoList = mBarcodeHelper.createCNALabelSortOrderListForPrinting(
                                payloadDrsItems.get(i), cnaMaster,
                                mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserFullName() + "(" +
                                        mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId() + ")");
                        // If the master CNA entry, the next location or the sort list is missing,
                        // the item gets no label string and nothing is queued for printing.
                        if (cnaMaster != null && nextLocationModel != null && otherinfoList != null) {
                            label2 = EzyTrakUtils.createCNASmallLabel(nextLocationModel.getLocationName());
                            label1 = EzyTrakUtils.createCNALabel(cnaMaster, otherinfoList,
                                    payloadDrsItems.get(i), nextLocationModel, mIsCNAOrINR);
                            EzyTrakLogger.debug(TAG, "label 2: " + label2);
                            EzyTrakLogger.debug(TAG, "onClick label created :: " + obj.toString());
                            obj.put("CNA1", label1);
                            obj.put("CNA2", label2);
                            payloadDrsItems.get(i).setLabelString(obj.toString());
                            // Labels are queued in pairs, main label then small label, in item
                            // order.
                            mPrintingLabelAL.add(label1);
                            mPrintingLabelAL.add(label2);
                        } else {
                            EzyTrakLogger.debug(TAG, "Cannot create label as no data recived for :" + payloadDrsItems.get(i).getPayloadDrsItemsItemNumber());
                        }
                    } catch (JSONException e) {
                        EzyTrakLogger.debug(TAG, "onClick label created Json exception cannot create Label" + e.toString());
                    }
                }
            }

            // A blank recipient name or unit number leaves the item's existing value untouched.
            if (!mAtlRecipientNameET.getText().toString().isEmpty()) {
                payloadDrsItems.get(i).setActualRecipientName(mAtlRecipientNameET.getText().toString());
            }

            if (!mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                payloadDrsItems.get(i).setPayloadItemsDeliveryAddressUnitNo(mAtlRecipientUnitnoET.getText().toString());
            }

            payloadDrsItems.get(i).setActualRecipientRelationship(mRecipientCode);

            // Customer rating is sent only together with a signature.
            if (mSignaturePath != null) {
                payloadDrsItems.get(i).setActualRecipientSignature(mSignaturePath);
                payloadDrsItems.get(i).setCustomerRating(String.valueOf(mRating));
            }

            payloadDrsItems.get(i).setPayloadItemsDeliveryAddressPostalCode(mPostalCode);
            payloadDrsItems.get(i).setFLCode(mFLCode);
            if (!TextUtils.isEmpty(mTxtFLocker.getText().toString())) {
                payloadDrsItems.get(i).setFederatedLocker(mTxtFLocker.getText().toString());
            }
            if (!TextUtils.isEmpty(mPopstationValue.getText().toString())) {
                payloadDrsItems.get(i).setPopStation(mPopstationValue.getText().toString());
            }
            if (getIntent().hasExtra("phone_number")) {
                payloadDrsItems.get(i).setPhoneNumber(getIntent().getStringExtra("phone_number"));
            }
        }
        EzyTrakLogger.debug(TAG, "setDataToModel end");
        return payloadDrsItems;
    }

    /**
     * This calculates the count appended to the status code DA/DB
     *
     * @param currentStatusCode is the current status of shipment
     * @return modifiedStatusCode contains the new modified status
     */
    private String getStatusAttemptCount(String currentStatusCode) {
        EzyTrakLogger.debug(TAG, "getStatusAttemptCount start");
        String modifiedStatusCode = currentStatusCode;
        // A null or empty status is returned unchanged, with no attempt count added.
        if (currentStatusCode != null && currentStatusCode.length() > 0) {

            /*DA# and DB# attempt count settting and logic*/
            final String patternDA = "^D[AB][0-9]*";
            //DA17 status code
            String historicDAOrDBTries = "-1";
            if (currentStatusCode.matches(patternDA)) {
                // Only strings matching D, then A or B, then digits get here, so stripping both
                // prefixes leaves just the digits, or nothing for a bare "DA" or "DB".
                historicDAOrDBTries = currentStatusCode.replace("DA", "").replace("DB", ""); //17
                EzyTrakLogger.debug(TAG, "Current attempt count is " + historicDAOrDBTries);
            } else {
                EzyTrakLogger.debug(TAG, "DA# or DB# status not found, hence resetting count to DB0");
            }

            int attemptCount = -1;

            try {
                // Worked numbers: "DA17" gives 17, then 18 and "DB18". A bare "DB", or a status
                // that failed the pattern, uses -1 and so becomes "DB0". Digits too long for an
                // int make valueOf throw, and the catch below only swaps DA for DB, keeping the
                // old count.
                String temp = (historicDAOrDBTries.length() == 0 ? "-1" : historicDAOrDBTries);
                attemptCount = Integer.valueOf(temp);
                attemptCount++; //20
                modifiedStatusCode = "DB" + "" + attemptCount; //DB20
            } catch (Exception e) {
                EzyTrakLogger.warning(TAG, e.toString());
                EzyTrakLogger.debug(TAG, "Replacing DA by DB for status");
                modifiedStatusCode = currentStatusCode.replace("DA", "DB");

            }
        }
        EzyTrakLogger.debug(TAG, "Calculated Status = " + modifiedStatusCode);
        EzyTrakLogger.debug(TAG, "getStatusAttemptCount end");
        return modifiedStatusCode;
    }

    /**
     * This method is used to store cna numbers to respective item number.
     *
     * @param payloadDrsItems the items that receive the entered cna numbers
     */
    private void setCnaNumbers(ArrayList<PayloadDrsItems> payloadDrsItems) {
        EzyTrakLogger.debug(TAG, "setCnaNumbers start");
        // Row i of mCnaNumbersLl and item i of the payload must both match scanned item i. The
        // payload needs at least as many items as were scanned, and the layout as many rows, or
        // this loop throws.
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            payloadDrsItems.get(i).setCnaNumber(cnaEd.getText().toString().trim());
        }
        EzyTrakLogger.debug(TAG, "setCnaNumbers end");
    }

    /**
     * This method is used to enable cna numbers.
     */
    private void enableCnaNumbers() {
        EzyTrakLogger.debug(TAG, "enableCnaNumbers start mIsLabelPrint: " + mIsLabelPrint);
        mCnaNumberTv.setText(getResources().getString(R.string.cna_number));
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.cnaNoEd);
            cnaEd.setEnabled(true);
            Button scanCnaBtn = (Button) cnaView.findViewById(R.id.scanCnaBtn);
            // With label printing the CNA field is filled with the scanned item number, locked and
            // stretched to full width, the scan button is hidden and the next-location row is
            // shown.
            if (mIsLabelPrint) {
                mCNANextLocationLL.setVisibility(View.VISIBLE);
                scanCnaBtn.setVisibility(View.GONE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cnaEd.setLayoutParams(param);
                cnaEd.setText(mScannedItemsList.get(i));
                cnaEd.setEnabled(false);
            } else {
                scanCnaBtn.setEnabled(true);
            }
            EzyTrakLogger.debug(TAG, "enableCnaNumbers end");
        }
    }

    /**
     * This method is used to disable cna numbers.
     */
    private void disableCnaNumbers() {
        EzyTrakLogger.debug(TAG, "disableCnaNumbers start mIsLabelPrint: " + mIsLabelPrint);
        mCnaNumberTv.setText(getResources().getString(R.string.cna_number_not_mand));
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.cnaNoEd);
            cnaEd.setText(getResources().getString(R.string.empty));
            cnaEd.setEnabled(false);
            Button scanCnaBtn = (Button) cnaView.findViewById(R.id.scanCnaBtn);
            scanCnaBtn.setEnabled(false);
            if (mIsLabelPrint) {
                // Restores the 0.8 weight layout so the field shares the row with the scan button
                // again, undoing the full-width layout set when enabling.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
                cnaEd.setLayoutParams(param);
                mCNANextLocationLL.setVisibility(View.GONE);
                scanCnaBtn.setVisibility(View.VISIBLE);
            }
        }
        EzyTrakLogger.debug(TAG, "disableCnaNumbers end");
    }

    /**
     * This method is used to show alert message.
     *
     * @param title          This is title of alert dialog.
     * @param message        This is message to be displayed in alert dialog.
     * @param ok             This is ok button name of alert dialog.
     * @param nok            This is cancel button name of alert dialog.
     * @param isBackPress    Whether the activity finishes after the ok button is pressed.
     */
    private void showAlertMessage(String title, String message, String ok, String nok, final boolean isBackPress) {
        // No dialog is shown once the activity is finishing, so nothing is attached to a window
        // that is going away.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed by back or an outside touch. OK always clears data
            // and finishes only when isBackPress is true.
            builder.setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearData();
                    if (isBackPress) {
                        finish();
                    }

                    dialog.dismiss();
                }
            }).setNegativeButton(nok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * This method is used to hide keyboard.
     *
     * @param view This is view (edit text).
     */
    @Override
    public void hideKeyboard(View view) {
        EzyTrakLogger.debug(TAG, "hideKeyboard start");
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. The view must
        // be non-null.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        EzyTrakLogger.debug(TAG, "hideKeyboard end");
    }

    /**
     * This method is use to show the Toast message.
     *
     * @param msg String the message to be shown
     */
    private void showToastMessage(String msg) {
        // Cancelling the previous toast keeps rapid messages from queueing behind each other.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * This method is used to manipulate bitmaps i.e resizing the
     * image to fit in imageview
     *
     * @param imgPath String -  Absolute path of the image file.
     */
    private void reSizeImageInThread(final String imgPath) {
        /*Rotating the image according to the orientation of the device*/
        Thread sizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The work is posted straight back to the UI thread, so the resizing runs there
                // along with the list and view pager updates.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Orientation is read from the original file before resizing.
                        int mOrientation = ImageScaler.getExifInterfaceOrientation(imgPath);

                        String selectedImgPath = EzyTrakUtils.getReSizeSDCardImage(imgPath, "POA");
                        // The index is the last position of mImgPathList, so the new path must
                        // already be in that list; with three paths the resized file goes in at 2.
                        // The resize list must hold at least that many entries, or add throws
                        // IndexOutOfBoundsException, which the IOException catch does not handle.
                        int currentItemIndexPosition = 0;
                        if (mImgPathList != null && mImgPathList.size() > 0) {
                            currentItemIndexPosition = mImgPathList.size() - 1;
                        }

                        File resizeFile = new File(selectedImgPath);
                        try {
                            mResizeImgPathList.add(currentItemIndexPosition, resizeFile.getAbsolutePath());
                            ImageScaler imageScaler = new ImageScaler(resizeFile, 280, 400, mOrientation);
                            // A bitmap is added only when scaling yields one, while the resized
                            // path is added regardless, so the two lists can differ in length.
                            if (imageScaler.getScaled() != null) {
                                Bitmap tmpBit = imageScaler.getScaled();
                                mBitmapImgPathList.add(currentItemIndexPosition, tmpBit);
                                initViewPager();
                            }

                        } catch (IOException e) {
                            EzyTrakLogger.warning(TAG, e.toString());
                        }
                    }
                });
            }
        });
        sizeThread.start();
    }

    /**
     * This method is used to initialize view pager add captured image to view pager.
     */
    private void initViewPager() {
        // Any failure while building the pager is caught and only logged at debug level.
        try{
            // Initialize base adapter
            EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
            EzyTrakLogger.debug(TAG, "Get Resize Image Path List: " + mResizeImgPathList);
            EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: " + mBitmapImgPathList);
            viewPagerAdapter = new DeliveryUnSuccessfulViewPagerAdapter(DeliveryUnSuccessfulActivity.this, mBitmapImgPathList);
            capturePhotoVp.setAdapter(viewPagerAdapter);

            // The counter is 1-based and a fresh adapter always opens on the first page;
            // onPageSelected adds 1 to the 0-based page index.
            currentImgPosition = 1;
            showArrowIndicator(currentImgPosition);

            if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
                updateImgCount(mResizeImgPathList, currentImgPosition);
            } else {
                // With no resized images the counter text is blanked.
                imgCountTv.setText(getResources().getString(R.string.empty));
            }
            capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    currentImgPosition = position + 1;
                    updateImgCount(mResizeImgPathList, currentImgPosition);
                    showArrowIndicator(currentImgPosition);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } catch(Exception e){
            EzyTrakLogger.debug(TAG, "View Pager Error: " + e);
        }

    }
}
