/*
 * Checks scanned item tracking numbers and bag labels for item acknowledgement and passes accepted
 * items to the hosting activity through its onDataChangedListener callback. handleScanScenarios is
 * the entry point. Tracking numbers are checked against a check-digit or plain barcode rule and
 * against earlier scans. Those ending in "SG" are delivered at once; others go through an item
 * details dialog whose confirm button runs the GST check and then setItemDetails. Bag labels pass
 * through the format, closed, mail and normal bag checks in validateAndCheckBagType. Every dialog
 * here disables BarcodeCapture and sets mIsAlertshown, and its buttons restore both; the setters
 * must supply master lists, bag details and currency rates before a scan opens the item dialog.
 */
package com.garverio.ezytrak.itemacknowledgement.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.itemacknowledgement.adapter.ItemCategorySpinnerAdapter;
import com.garverio.ezytrak.itemacknowledgement.adapter.ItemTypeSpinnerAdapter;
import com.garverio.ezytrak.common.textwatcher.NumTextWatcher;
import com.garverio.ezytrak.itemacknowledgement.adapter.onDataChangedListener;
import com.garverio.ezytrak.itemacknowledgement.taskhelper.ItemAckTaskHelper;
import com.garverio.ezytrak.model.InboundBagModel;
import com.garverio.ezytrak.model.InboundItemModel;
import com.garverio.ezytrak.model.ItemTypeCategoryModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterCurrencyRate;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.model.ServiceTypeModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.ValidateItemAckBagRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ItemAckBarcodeHelper {

    private static final String TAG = ItemAckBarcodeHelper.class.getSimpleName();

    private Activity mActivity;
    /**
     * Set only by the second constructor, so every use checks for null. It is disabled while any
     * dialog from this class is up, so no new scan arrives behind the dialog.
     */
    private BarcodeCapture mBarcodeCapture;
    /**
     * The activity given to either constructor is cast to this interface, so an activity that does
     * not implement it fails with ClassCastException at construction.
     */
    private onDataChangedListener mDataChangedListener;
    /**
     * Item currently shown in the item details dialog. The confirm handler and the GST alert write
     * the user's choices into it through setItemDetails before it is passed to the listener.
     */
    private InboundItemModel mInboundItemModel;
    /**
     * Bound to the views of the most recent item details dialog by showItemDetailsDialog;
     * setValues, the selection listeners and setItemDetails all read these fields rather than the
     * dialog.
     */
    private Spinner mItemCatSp, mItemTypeSP, mItemDestSp, mCurrencySp;
    private EditText edtValue;
    private TextView mTxtValue;
    /**
     * Kept so that each new validation toast cancels the one before it instead of queueing behind
     * it.
     */
    private Toast mToastMessage;
    /**
     * Non-null while a basic or check-digit alert is up. Both show methods do nothing while it is
     * set, so a second such alert is dropped rather than stacked; their buttons reset it to null.
     */
    private AlertDialog.Builder mBuilder = null;
    /**
     * True while any dialog from this class is showing; every show path sets it and every button
     * that closes a dialog clears it.
     */
    public boolean mIsAlertshown = false;
    private ArrayList<MasterCountry> mMasterCountryList = new ArrayList<>();
    private ArrayList<String> mMasterCountryDesc;
    private ArrayList<MasterCurrencyRate> mMasterCurrencyRateList;
    private InboundBagModel bagDetails;
    /**
     * Set on each confirm click from the currency spinner; setItemDetails multiplies the entered
     * value by it to get the converted GST value.
     */
    private float selectedCurrencyRate;
    /**
     * Looked up from the item number and mMasterCurrencyRateList when the item dialog opens;
     * setValues and setItemDetails both allow it to be null.
     */
    private MasterCurrencyRate mItemCurrencyDetail;
    /**
     * Chooses which barcode rule handleScanScenarios applies. Only the Yes button of the
     * check-digit alert changes it, to false, and nothing in this class sets it back to true.
     */
    public boolean isCheckDigitEnabled = true;
    /**
     * Set by setmMasterItemCategoryList and read only by getRetourItemCategory; it is separate
     * from masterItemCategoryList, which feeds the category spinner.
     */
    private ArrayList<MasterItemCategory> mMasterItemCategoryList;
    /**
     * Set by setValueField from the selected category and type, cleared when either spinner is on
     * its placeholder, and checked by the confirm button before the value field may be left empty.
     */
    private boolean isValueMandatory = false;
    /**
     * Backs the category spinner. setValues inserts a placeholder at index 0 of this same list, so
     * the caller's list is changed too.
     */
    private ArrayList<MasterItemCategory> masterItemCategoryList;


    /**
     * The country list drives the origin check in isNormalBagScanned, where a null or empty list
     * means no bag passes as normal, and the destination spinner in setValues.
     */
    public ArrayList<MasterCountry> getMasterCountryList() {
        return mMasterCountryList;
    }

    public void setMasterCountryList(ArrayList<MasterCountry> mMasterCountryList) {
        this.mMasterCountryList = mMasterCountryList;
    }
    /**
     * Backs the type spinner; setValues inserts a "select item type" placeholder at index 0 of
     * this same list.
     */
    private ArrayList<MasterItemType> masterItemTypeList;
    public HashMap<String, ArrayList<ItemTypeCategoryModel>> mMasterServiceTyepHashMap;

    /**
     * Without a BarcodeCapture the dialogs still show, but they skip enabling and disabling
     * capture.
     */
    public ItemAckBarcodeHelper(Activity activity) {
        this.mActivity = activity;
        mDataChangedListener = (onDataChangedListener) activity;
    }

    /**
     * With a BarcodeCapture, every dialog shown here disables capture until one of its buttons is
     * pressed.
     */
    public ItemAckBarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        this.mActivity = activity;
        this.mBarcodeCapture = barcodeCapture;
        mDataChangedListener = (onDataChangedListener) activity;
    }


    /**
     * Delegates to showAlert with isGstItem false, so OK only closes the dialog; unlike
     * showBasicAlertMessage it ignores mBuilder and can show on top of another alert.
     */
    public void showAlertMessage(String title, String message, String okButtonText) {
       showAlert(title ,message ,okButtonText,false);
    }


    /**
     * Shows a one-button alert only when the activity is not finishing and no other mBuilder alert
     * is up; otherwise the call has no effect and the message is lost.
     */
    public void showBasicAlertMessage(String title, String message, String okButtonText) {
        if (!mActivity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // mBuilder is cleared first so the next basic or check-digit alert is
                            // allowed to show.
                            mBuilder = null;
                            mIsAlertshown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            // Returning true for ENTER and left SHIFT consumes those keys, so they do nothing
            // while the alert is up; other keys fall through, but the alert is not cancelable, so
            // only its button closes it.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            if (!alert.isShowing()) {
                alert.show();
            }
            mIsAlertshown = true;
            if (mBarcodeCapture != null) {
                mBarcodeCapture.setEnabled(false);
            }
        }
    }
    /**
     * Linear, case-insensitive search of the already scanned items; "ab123" matches an earlier
     * "AB123". An empty list gives false.
     */
    public boolean isItemAlreadyScanned(String itemNumber, ArrayList<InboundItemModel> inboundItemModels) {
        boolean isItemAlreadyAvail = false;
        for (InboundItemModel inboundItemModel : inboundItemModels) {
            if (inboundItemModel.getItemNumber().equalsIgnoreCase(itemNumber)) {
                isItemAlreadyAvail = true;
                EzyTrakLogger.debug(TAG, "Scanned barcode already present in list ::" + isItemAlreadyAvail);
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "Item already scanned::" + isItemAlreadyAvail);
        return isItemAlreadyAvail;
    }


    /**
     * A bag label must be exactly 29 characters: 15 letters followed by 14 digits. The length is
     * tested first so the log shows which rule failed; a 29-character label with a digit among its
     * first 15 characters fails the pattern.
     */
    private boolean isValidBag(String bagScanned) {
        EzyTrakLogger.debug(TAG, "isValidBag");
        boolean isValid = true;
        if (bagScanned.length() != 29) {
            EzyTrakLogger.debug(TAG, "isValidBag Length check failed");
            isValid = false;
        } else if (!bagScanned.matches("[A-Za-z]{" + 15 + "}[0-9]{" + 14 + "}")) {
            EzyTrakLogger.debug(TAG, "isValidBag regex REGEX failed");
            isValid = false;
        }
        return isValid;
    }


    /**
     * True only for a 29-character label whose character at index 13, inside the letter part, is
     * 'U'. It is called only after isValidBag, so the length test always holds there.
     */
    private boolean isMailBag(String bagScanned) {
        EzyTrakLogger.debug(TAG, "isMailBag");
        if (bagScanned.length() == 29) {
            if (bagScanned.charAt(13) == 'U')
                return true;

        }
        EzyTrakLogger.debug(TAG, "isMailBag false");
        return false;
    }


    /**
     * The result depends on the path. Empty input gives an empty set; a rejected bag gives null;
     * an accepted bag gives a one-item set; a tracking number ending in "SG" gives a one-item set
     * that is also delivered at once; a tracking number sent to the item dialog gives an empty set
     * and reaches the listener later, from setItemDetails.
     */
    public Set<InboundItemModel> handleScanScenarios(String barcodeAttributedData,
                                                     boolean isTrackingNumber,
                                                     ArrayList<InboundItemModel> inboundItemModels,
                                                     CheckBox chkDamaged,
                                                     boolean isMobileScan) {
        EzyTrakLogger.debug(TAG, "handleScanScenarios  scanning");
        Set<InboundItemModel> barcodeResults = new HashSet<>();
        // The model is built before any validation, so its timestamp is the scan time even when
        // the item is delivered later from the dialog.
        InboundItemModel inboundItemModel = new InboundItemModel();
        inboundItemModel.setItemNumber(barcodeAttributedData);
        inboundItemModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        // The damaged flag is copied into the item. The checkbox is then cleared for the next
        // scan, except on mobile scans, where it keeps its state.
        if (chkDamaged != null) {
            inboundItemModel.setIsDamaged(chkDamaged.isChecked());

            if (!isMobileScan) {
                chkDamaged.setChecked(false);
            }
        }

        // Input made only of whitespace returns the empty set without alerts or callbacks; only
        // the damaged checkbox has been touched by then.
        if (barcodeAttributedData.trim().length() > 0) {
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + barcodeAttributedData);
            if (isTrackingNumber) {
                EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");
                    EzyTrakLogger.debug(TAG, "handleScanScenarios  scanning,bag cat " + bagDetails.getItemCategory());
                    // With check digit on, only the check-digit rule is applied; with it off, only
                    // the plain barcode rule.
                    if ((isCheckDigitEnabled && EzyTrakUtils.isValidCheckDigitBarcode(barcodeAttributedData))
                            || (!isCheckDigitEnabled && EzyTrakUtils.isValidBarcode(barcodeAttributedData))) {
                        EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
                        // A repeat scan only raises an alert; nothing is added to the result set.
                        if (isItemAlreadyScanned(barcodeAttributedData, inboundItemModels)) {
                            showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                                    mActivity.getResources().getString(R.string.barcode_repeat),
                                    mActivity.getResources().getString(R.string.ok));
                        } else {
                            // Mobile scans get a tone and a toast with the number, because no
                            // other scan feedback happens on this path.
                            if (isMobileScan) {
                                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                                EzyTrakLogger.debug(TAG, "xxxx Count: Barcode:" + barcodeAttributedData);
                                Toast toastMsg = Toast.makeText(mActivity, barcodeAttributedData.toString(), 50);
                                toastMsg.show();
                            }


                            String itemCat = null;
                            // Numbers ending in "SG" skip the item dialog: the category comes from
                            // getRetourItemCategory, which may be null, and the item goes to the
                            // listener at once.
                            if (inboundItemModel.getItemNumber().endsWith("SG")) {
                                itemCat = getRetourItemCategory();
                                inboundItemModel.setItemCategory(itemCat);
                                barcodeResults.add(inboundItemModel);
                                mDataChangedListener.onDataChanged(barcodeResults);

                            } else {
                                // Stored in the field so the dialog's confirm handler and the GST
                                // alert can finish filling in this same object.
                                mInboundItemModel = inboundItemModel;
                                showItemDetailsDialog();
                                // showItemDetailsDialog only shows the dialog and returns at once,
                                // so the item is given category "D" and the bag's destination for
                                // now. setItemDetails overwrites category and destination, and type
                                // unless left on the placeholder, when the dialog is confirmed.
                                inboundItemModel.setItemCategory("D");
                                if(inboundItemModel.getItemCategory()!=null) {
                                    if (inboundItemModel.getItemCategory().equals("A") || inboundItemModel.getItemCategory().equals("M"))
                                        inboundItemModel.setDestinationCountry(mActivity.getResources().getString(R.string.empty));
                                    else
                                        inboundItemModel.setDestinationCountry(bagDetails.getDestinationCountry());
                                }
                            }
                            EzyTrakLogger.debug(TAG, "Item Scanned tracking number :: " + isTrackingNumber);
                        }
                    } else {
                        // With check digit on, a failed barcode offers to turn the check off; with
                        // it off, a plain invalid-barcode alert is shown. Both vibrate. The
                        // rejected scan is not retried in either case.
                        if (isCheckDigitEnabled) {
                            showAlertMessageForCheckDigit(mActivity.getResources().getString(R.string.empty),
                                    mActivity.getResources().getString(R.string.do_you_want_to_disable_checkdigit_validation),
                                    mActivity.getResources().getString(R.string.yes),
                                    mActivity.getResources().getString(R.string.no));
                        } else {
                            showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                                    mActivity.getResources().getString(R.string.invalid_barcode),
                                    mActivity.getResources().getString(R.string.ok));
                        }
                        EzyTrakUtils.vibrateAlert(mActivity);
                    }
                }
            else {
                // validateAndCheckBagType has already shown the alert, so null only tells the
                // caller the bag was rejected.
                if (!validateAndCheckBagType(barcodeAttributedData)) {
                    return null;
                }
                barcodeResults.add(inboundItemModel);
                // Only mobile scans notify the listener here; other callers must use the returned
                // set.
                if (isMobileScan) {
                    mDataChangedListener.onDataChanged(barcodeResults);
                }
            }
        }
        return barcodeResults;
    }


    /**
     * Builds a bag validation request from the stored login id and token, the country code, a UTC
     * timestamp, the stored location and the bag label, then hands it to
     * ItemAckTaskHelper.validateBag. Nothing is returned. Without a network connection it only
     * shows a toast and sends nothing.
     */
    public  void validateBagRequest(String barcodeData, Activity context){
        EzyTrakLogger.debug(TAG, "validateBagRequest");
        if (EzyTrakUtils.isNetworkConnectionAvailable(context)) {

            ValidateItemAckBagRequestModel validateItemAckBagRequestModel = new ValidateItemAckBagRequestModel();
            validateItemAckBagRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper
                    (EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
            validateItemAckBagRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
            validateItemAckBagRequestModel.setDateTimeStamp((EzyTrakUtils.getDateTimeInUtc()));
            validateItemAckBagRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper
                    (EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").
                    getLoginPaylod().getLoginpayloadTokenId());

            // Latitude and longitude default to "0" when nothing is stored, so the request always
            // carries a location object.
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper
                    (EzyTrakApplication.getContext()).getValue("Location_Latitude"
                            , "0");
            String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper
                    (EzyTrakApplication.getContext()).getValue("Location_Longitude"
                            , "0");

            LocationModel locationModel = new LocationModel();
            locationModel.setLocationLatitude(latitude);
            locationModel.setLocationLongitude(longitude);
            validateItemAckBagRequestModel.setLocation(locationModel);
            validateItemAckBagRequestModel.setBagLabel(barcodeData);

            // Only fields marked with Gson's @Expose annotation are written, and null fields
            // appear as JSON null instead of being left out.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            String validateBagRequestString = gson.toJson(validateItemAckBagRequestModel);
            List<NameValuePair> postValues = new LinkedList<NameValuePair>();
            // The whole JSON document travels as the value of a single form field named "post".
            postValues.add(new BasicNameValuePair("post", validateBagRequestString));

            ItemAckTaskHelper itemAckTaskHelper = new ItemAckTaskHelper(context);
            itemAckTaskHelper.validateBag(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ITEM_ACK_VALIDATE_BAG), postValues);

        } else {
            EzyTrakLogger.debug(TAG, "validateBagRequest no network");
            Toast.makeText(context,context.getResources().getString(R.string.nw_error),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Uses the given context rather than mActivity, and checks neither mBuilder nor whether the
     * activity is finishing, so it can appear together with other alerts. Close re-enables
     * capture.
     */
    public void showErrorMessageDialog(String title, String message, Context context) {
        EzyTrakLogger.debug(TAG, "showErrorMessageDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.close_btn_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mIsAlertshown = false;
                        if (mBarcodeCapture != null) {
                            mBarcodeCapture.setEnabled(true);
                        }
                        dialog.dismiss();
                    }
                })
                .setMessage(message);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
        mIsAlertshown = true;
        if (mBarcodeCapture != null) {
            mBarcodeCapture.setEnabled(false);
        }
    }


    /**
     * Compares the first two characters and those at index 6 and 7. The bag counts as closed
     * unless either pair starts with "SG": "SG" at index 0 gives false, and a label with "SG" in
     * neither place gives true. The label must be at least 8 characters, which isValidBag
     * guarantees before this runs.
     */
    public boolean isClosedBagScanned(String bagScanned) {
        EzyTrakLogger.debug(TAG, "isClosedBagScanned check for bag scanned : " + bagScanned);
        String originIMPC = bagScanned.substring(0, 2);
        String destinationIMPC = bagScanned.substring(6, 8);
        EzyTrakLogger.debug(TAG, "isClosedBagScanned origin : " + originIMPC);
        EzyTrakLogger.debug(TAG, "isClosedBagScanned destination : " + destinationIMPC);
        if (originIMPC.startsWith("SG") || destinationIMPC.startsWith("SG")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the description of the first country whose code matches case-insensitively, skipping
     * entries with a null code; a null list or no match gives null.
     */
    public String getDestinationCountryDescByCode(String destinationCountryCode, ArrayList<MasterCountry> mMastercountrylist) {
        EzyTrakLogger.debug(TAG, "getDestinationCountryDescByCode for item type desc: " + destinationCountryCode);

        if (mMastercountrylist != null) {
            for (MasterCountry mCountry : mMastercountrylist) {
                if (mCountry.getMasterCountryCode() != null && mCountry.getMasterCountryCode().equalsIgnoreCase(destinationCountryCode)) {
                    EzyTrakLogger.debug(TAG, "getDestinationCountryDescByCode item type code found to be:" + mCountry.getMasterCountryDescription());
                    return mCountry.getMasterCountryDescription();
                }
            }
            EzyTrakLogger.debug(TAG, "getDestinationCountryDescByCode master list does not contains this desc");
        } else {
            EzyTrakLogger.debug(TAG, "getDestinationCountryDescByCode not found as either of master item type list or the intent model is null");
        }
        return null;
    }


    /**
     * The checks run in a fixed order: format, closed, mail, normal. Because the closed check
     * rejects any label without "SG" at index 0 or 6, only labels with one of those prefixes reach
     * the mail and normal checks. Every rejection shows an alert, vibrates and returns false; only
     * a normal bag returns true.
     */
    public boolean validateAndCheckBagType(String bagScanned) {
        EzyTrakLogger.debug(TAG, "checkBagType for bagScanned: " + bagScanned);

        if (isValidBag(bagScanned)) {
            if (isClosedBagScanned(bagScanned)) {
                EzyTrakLogger.debug(TAG, "checkBagType closed bag detected");
                showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                        mActivity.getResources().getString(R.string.only_normal_bag_item_cak),
                        mActivity.getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(mActivity);
            } else if (isMailBag(bagScanned)) {
                EzyTrakLogger.debug(TAG, "checkBagType mail bag detected");
                showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                        mActivity.getResources().getString(R.string.mail_bag_scanned_error_msg),
                        mActivity.getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(mActivity);
            } else if (isNormalBagScanned(bagScanned)) {
                EzyTrakLogger.debug(TAG, "checkBagType valid normal bag detected");
                return true;
            } else {
                EzyTrakLogger.debug(TAG, "checkBagType bag is not a normal bag");
                showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                        mActivity.getResources().getString(R.string.invalid_bag_error_msg),
                        mActivity.getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(mActivity);
            }
        } else {
                EzyTrakLogger.debug(TAG, "checkBagType  invalid bag detected");
                showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
                        mActivity.getResources().getString(R.string.invalid_bag_error_msg),
                        mActivity.getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(mActivity);
            }
            return false;
    }


    /**
     * Origin is characters 0 to 5 and destination is characters 6 to 11. A normal bag has an
     * origin not starting with "SG", a destination starting with "SG", and an origin whose first
     * two letters match a country code case-insensitively. For example, an origin of "FRxxxx" and
     * a destination of "SGxxxx" pass when "FR" is in mMasterCountryList.
     */
    private boolean isNormalBagScanned(String bagScanned) {
        EzyTrakLogger.debug(TAG, "isNormalBagScanned for bagNumber : " + bagScanned);
        String originIMPC = bagScanned.substring(0, 6);
        String originCountryCode = bagScanned.substring(0, 2);
        String destinationIMPC = bagScanned.substring(6, 12);
        EzyTrakLogger.debug(TAG, "isNormalBagScanned originIMPC:" + originIMPC + " :: destIMPC:" + destinationIMPC + " :: originCountryCode:" + originCountryCode);
        if (!originIMPC.startsWith("SG") && destinationIMPC.startsWith("SG")) {
            if (mMasterCountryList != null && mMasterCountryList.size() > 0) {
                for (MasterCountry mCountry : mMasterCountryList) {
                    if (mCountry.getMasterCountryCode() != null && mCountry.getMasterCountryCode().equalsIgnoreCase(originCountryCode)) {
                        EzyTrakLogger.debug(TAG, "isNormalBagScanned valid country code detected for normal bag");
                        return true;
                    }

                }
            } else {
                EzyTrakLogger.debug(TAG, "isNormalBagScanned normal bag detected but no MasterCountry List found");
            }
        }
        EzyTrakLogger.debug(TAG, "isNormalBagScanned not a normal bag");
        return false;
    }


    /**
     * Yes turns check-digit validation off for later scans, and No leaves it on. Both clear
     * mBuilder and re-enable capture; the scan that failed is not validated again.
     */
    public void showAlertMessageForCheckDigit(String title, String message, String okButtonText, String cancelButtonText) {
        if (!mActivity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mBuilder = null;
                            mIsAlertshown = false;
                            isCheckDigitEnabled =false;
                            if(mBarcodeCapture!=null){
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mBuilder = null;
                    mIsAlertshown = false;
                    if(mBarcodeCapture!=null){
                        mBarcodeCapture.setEnabled(true);
                    }
                    dialog.dismiss();
                }
            })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            if(!alert.isShowing()) {
                alert.show();
            }
            mIsAlertshown = true;
            if (mBarcodeCapture != null) {
                mBarcodeCapture.setEnabled(false);
            }
        }
    }



    /**
     * Looks up the map with the key "<subclass>_<transport>_false", e.g. "X1_T_false" for subclass
     * "X1" and transport "T". The item type becomes both code and description. A missing key gives
     * an empty list. The HashSet means the result is not in the map's order. The map itself must
     * be non-null.
     */
    public ArrayList<MasterItemType> getItemTypeForNormalBags
            (HashMap<String, ArrayList<ItemTypeCategoryModel>> mMasterServiceTyepHashMap, String mailSubclassCode, String transportCode) {
        Set<MasterItemType> itemTypeSet = new HashSet<>();

        String programMailSubClassKey = mailSubclassCode + "_" + transportCode + "_" + false;
        ArrayList<ItemTypeCategoryModel> masterItemTypes = mMasterServiceTyepHashMap.get(programMailSubClassKey);
        if(masterItemTypes != null) {
            for(ServiceTypeModel model : masterItemTypes) {
                    MasterItemType masterItemType = new MasterItemType();
                    masterItemType.setItemTypeCode(model.getItemType());
                    masterItemType.setItemTypeDesc(model.getItemType());
                    itemTypeSet.add(masterItemType);
                    EzyTrakLogger.debug(TAG, "MailSubclass Transport : " + programMailSubClassKey + " Item Type " +model.getItemType());
            }
        } else
        {
            EzyTrakLogger.debug(TAG, "There are no Item type available for given MailSubClass and Transport Mode");
        }

        return new ArrayList<MasterItemType>(itemTypeSet);
    }


    /**
     * Uses the same "<subclass>_<transport>_false" key as the item type lookup and turns each
     * entry's item category into both code and description. A missing key gives an empty list, and
     * the HashSet does not keep the map's order.
     */
    public ArrayList<MasterItemCategory> getItemCategoryForNormalBags
            (HashMap<String, ArrayList<ItemTypeCategoryModel>> mMasterServiceTyepHashMap ,String mailSubclassCode,String transportCode) {
        Set<MasterItemCategory> itemCategorySet = new HashSet<>();

        String mailSubClassTransportKey = mailSubclassCode+"_"+transportCode+"_"+false;
        ArrayList<ItemTypeCategoryModel> masterItemCategoryList = mMasterServiceTyepHashMap.get(mailSubClassTransportKey);
        if(masterItemCategoryList!=null) {
            for(ServiceTypeModel model : masterItemCategoryList) {
                    MasterItemCategory itemCategory = new MasterItemCategory();
                    itemCategory.setItemCategoryCode(model.getItemCategory());
                    itemCategory.setItemCategoryDesc(model.getItemCategory());
                    itemCategorySet.add(itemCategory);
                    EzyTrakLogger.debug(TAG,"MailSubclass Transport : "+mailSubClassTransportKey+
                            " Item category :"+model.getItemCategory());
            }
        } else {
            EzyTrakLogger.debug(TAG,"There are no Item category available for given MailSubClass and Transport Mode");
        }
        return new ArrayList<>(itemCategorySet);
    }



    /**
     * Builds a non-cancelable dialog, binds its views to the spinner fields, fills them through
     * setValues and installs the confirm handler. It returns as soon as the dialog is shown, and
     * only the confirm button can close it.
     */
    private void showItemDetailsDialog() {

        if(!mActivity.isFinishing()) {
            final Dialog item_details_alert = new Dialog(mActivity, R.style.Dialog_style);
            item_details_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            item_details_alert.setCancelable(false);
            item_details_alert.setCanceledOnTouchOutside(false);
            item_details_alert.setContentView(R.layout.item_details_alert_layout);
            edtValue = (EditText) item_details_alert.findViewById(R.id.edt_value);
            mItemCatSp = (Spinner) item_details_alert.findViewById(R.id.item_catSP);
            mItemTypeSP = (Spinner) item_details_alert.findViewById(R.id.item_typeSP);
            mItemDestSp = (Spinner) item_details_alert.findViewById(R.id.item_destination_countrySP);
            mCurrencySp = (Spinner) item_details_alert.findViewById(R.id.currency_typeSP);
            mTxtValue = (TextView) item_details_alert.findViewById(R.id.txt_value);
            // This must run before setValues, because the currency spinner's entries depend on the
            // item's currency detail.
            mItemCurrencyDetail = EzyTrakUtils.getItemCurrencyDetail(mInboundItemModel.getItemNumber(), mMasterCurrencyRateList);

            setValues();

            // Values are parsed later only after all commas are removed, so formatted input such
            // as "1,200" is accepted.
            edtValue.addTextChangedListener(new NumTextWatcher(edtValue));
            Button gstApplicable = (Button) item_details_alert.findViewById(R.id.btn_gst_applicable);
            gstApplicable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EzyTrakUtils.hideKeyborad(v);
                    // The cast assumes the category adapter holds MasterItemCategory objects,
                    // which includes the placeholder at position 0.
                    Object itemCat = mItemCatSp.getSelectedItem();
                    String select_item_category = ((MasterItemCategory) itemCat).getItemCategoryDesc();

                    // The rate is taken before the placeholder check: the USD rate from the rate
                    // list when USD is selected, otherwise the rate of the item's own currency
                    // detail.
                    if (mCurrencySp.getSelectedItem().toString().equals("USD")) {
                        selectedCurrencyRate = EzyTrakUtils.getUSDCurrencyRate(mMasterCurrencyRateList);
                    } else {
                        selectedCurrencyRate = mItemCurrencyDetail.getRate();
                    }

                    // A category placeholder left selected keeps the dialog open, as on the bag
                    // details screen.
                    if (mItemCatSp.getSelectedItemPosition() == 0) {
                        if (mToastMessage != null) {
                            mToastMessage.cancel();
                        }
                        mToastMessage = Toast.makeText(mActivity, mActivity.getString(R.string.select_item_category), Toast.LENGTH_SHORT);
                        mToastMessage.show();
                        return;
                    }

                    // A mandatory value left empty shows a toast and keeps the dialog open, so the
                    // user can fill it in.
                    if (isValueMandatory && TextUtils.isEmpty(edtValue.getText())) {

                        if (mToastMessage != null) {
                            mToastMessage.cancel();
                        }

                        mToastMessage = Toast.makeText(mActivity, mActivity.getString(R.string.error_msg_value), Toast.LENGTH_SHORT);
                        mToastMessage.show();

                    } else {

                        // A value that parses to zero is treated as GST applicable; "0.00" and
                        // "0,000" both give 0.0. The dialog closes and showAlert with isGstItem
                        // true marks the item and delivers it when OK is pressed.
                        if (!TextUtils.isEmpty(edtValue.getText()) && Double.parseDouble(edtValue.getText().toString().replaceAll(",", "")) == 0.0) {
                            item_details_alert.dismiss();
                            showAlert(mActivity.getString(R.string.lbl_gst_applicable), mActivity.getString(R.string.msg_gst_applicable), mActivity.getString(R.string.ok), true);


                        } else {
                            // Other values, including an empty optional field, go to
                            // isGSTPayableItem with the selected rate; a payable result takes the
                            // same alert path as a zero value.
                            if (EzyTrakUtils.isGSTPayableItem(edtValue.getText().toString(), selectedCurrencyRate, mActivity)) {
                                item_details_alert.dismiss();
                                showAlert(mActivity.getString(R.string.lbl_gst_applicable), mActivity.getString(R.string.msg_gst_applicable), mActivity.getString(R.string.ok), true);


                            } else {
                                // Not payable: the flag is set false, the item is delivered, and
                                // capture is re-enabled before the dialog closes.
                                mInboundItemModel.setGSTPayableItem(false);
                                setItemDetails();
                                mIsAlertshown = false;
                                if (mBarcodeCapture != null) {
                                    mBarcodeCapture.setEnabled(true);
                                }
                                item_details_alert.dismiss();
                            }
                        }
                    }
                }

            });
            // Capture stays disabled until a confirm path closes the dialog or the GST alert's OK
            // is pressed.
            item_details_alert.show();
            mIsAlertshown = true;
            if (mBarcodeCapture != null) {
                mBarcodeCapture.setEnabled(false);
            }
        }
    }
    private void setItemDetails() {
        // Both spinners must have a selection here, because the selected items are cast without a
        // null check. A type placeholder left at position 0 keeps the item's current type.
        mInboundItemModel.setItemCategory(((MasterItemCategory) mItemCatSp.getSelectedItem()).getItemCategoryDesc());
        if (mItemTypeSP.getSelectedItemPosition() != 0)
            mInboundItemModel.setItemType(((MasterItemType) mItemTypeSP.getSelectedItem()).getItemTypeDesc());
        mInboundItemModel.setDestinationCountry(mItemDestSp.getSelectedItem().toString());
        mInboundItemModel.setCurrencyType(mCurrencySp.getSelectedItem().toString());
        // The entered value is stored with commas removed. The converted value is stored only when
        // the item's currency detail is known; for example, "1,200" at a selected rate of 0.5
        // stores 1200.0 and a converted value of 600.0.
        if (!TextUtils.isEmpty(edtValue.getText().toString())) {
            mInboundItemModel.setItemGSTValue(Double.parseDouble(edtValue.getText().toString().replaceAll(",", "")));
            if (mItemCurrencyDetail != null) {
                mInboundItemModel.setConvertedGSTValue(Double.parseDouble(edtValue.getText().toString().
                        replaceAll(",", "")) * selectedCurrencyRate);
            }
        }
        // The listener receives a set with only this item, the same shape that handleScanScenarios
        // delivers for direct results.
        Set<InboundItemModel> inboundItemModels = new HashSet<>();
        inboundItemModels.add(mInboundItemModel);
        EzyTrakLogger.information(TAG, "inside setItemDetails :-Item Category-" + mInboundItemModel.getItemCategory() + " ,Item Type-" + mInboundItemModel.getItemType() + " ,Item Destination Country-" + mInboundItemModel.getDestinationCountry() + " ,Currency Rate-" + mInboundItemModel.getCurrencyType()+ "  ,Entered Value-" + mInboundItemModel.getItemGSTValue() + " ,Converted GST value-" + mInboundItemModel.getConvertedGSTValue() + " ,isGSTPayable-" + mInboundItemModel.isGSTPayableItem());
        mDataChangedListener.onDataChanged(inboundItemModels);
    }


    /**
     * Fills the category, type, currency and destination spinners and preselects the bag's
     * category, type and destination. The placeholders are inserted into the caller's lists; the
     * contains check relies on the models' equals to decide whether a placeholder is already
     * there.
     */
    private void setValues() {

        if (masterItemCategoryList != null) {

            EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item Category SP");
            MasterItemCategory mMasterCat = new MasterItemCategory();
            mMasterCat.setItemCategoryDesc(mActivity.getResources().getString(R.string.select_item_category));
            if (!masterItemCategoryList.contains(mMasterCat)) {
                masterItemCategoryList.add(0, mMasterCat);
            }

            ItemCategorySpinnerAdapter mMasterItemCatArrayAdapter = new ItemCategorySpinnerAdapter(mActivity, android.R.layout.simple_spinner_dropdown_item, masterItemCategoryList);
            mItemCatSp.setAdapter(mMasterItemCatArrayAdapter);

        }

        // The bag's category picks the starting index through EzyTrakUtils, so the dialog opens on
        // the bag's category.
        if (bagDetails != null && bagDetails.getItemCategory() != null) {
            int index = EzyTrakUtils.getSelectedItemCategoryIndex(bagDetails.getItemCategory(), masterItemCategoryList);
            mItemCatSp.setSelection(index);
        }

        // Position 0 is the placeholder: it resets the label and makes the value optional. Any
        // other position recomputes the rule from this category and the type spinner's current
        // item, cast to MasterItemType.
        mItemCatSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mTxtValue.setText(mActivity.getString(R.string.lbl_value));
                    isValueMandatory = false;
                } else {
                    setValueField(masterItemCategoryList.get(position).getItemCategoryCode(), ((MasterItemType) mItemTypeSP.getSelectedItem()).getItemTypeCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Mirrors the category listener: the type placeholder makes the value optional, and any
        // other type is combined with the selected category to recompute the rule.
        mItemTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mTxtValue.setText(mActivity.getString(R.string.lbl_value));
                    isValueMandatory = false;
                } else {
                    setValueField(((MasterItemCategory) mItemCatSp.getSelectedItem()).getItemCategoryCode(), masterItemTypeList.get(position).getItemTypeCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (masterItemTypeList != null) {
            EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item type SP");
            MasterItemType mMasterType = new MasterItemType();
            mMasterType.setItemTypeDesc(mActivity.getResources().getString(R.string.select_item_type));
            if (!masterItemTypeList.contains(mMasterType)) {
                masterItemTypeList.add(0, mMasterType);
            }
            ItemTypeSpinnerAdapter mMasterItemTypeAdapter = new ItemTypeSpinnerAdapter(mActivity, android.R.layout.simple_spinner_dropdown_item, masterItemTypeList);
            mItemTypeSP.setAdapter(mMasterItemTypeAdapter);

        }
        // The bag's item type preselects the type spinner in the same way as the category.
        if (bagDetails != null && bagDetails.getItemType() != null) {
            int index = EzyTrakUtils.getSelectedItemIndex(bagDetails.getItemType(), masterItemTypeList);
            mItemTypeSP.setSelection(index);
        }


        // The item's own currency comes first unless it is USD or unknown, and the USD label is
        // always last. A currency of "EUR" gives ["EUR", USD label]; "USD" or no detail gives only
        // the USD label.
        ArrayList<String> currencyTypeList = new ArrayList<>();
        if (mItemCurrencyDetail != null && mItemCurrencyDetail.getCurrencyCode() != null
                && !mItemCurrencyDetail.getCurrencyCode().equals("USD")) {
            currencyTypeList.add(mItemCurrencyDetail.getCurrencyCode());
        }
        currencyTypeList.add(mActivity.getString(R.string.lbl_usd));
        ArrayAdapter<String> currencyDataAdapter = new ArrayAdapter<String>(this.mActivity, R.layout.currency_layout, currencyTypeList);
        currencyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCurrencySp.setAdapter(currencyDataAdapter);

        //Set spinner adapter for Destination Country
        mMasterCountryDesc = EzyTrakUtils.getDestinationCountryDesList(mMasterCountryList);
        ArrayAdapter<String> mMasterCountryAdapter = new ArrayAdapter<String>(this.mActivity,
                android.R.layout.simple_spinner_item);
        mMasterCountryAdapter.addAll(mMasterCountryDesc);
        mMasterCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mItemDestSp.setAdapter(mMasterCountryAdapter);

        //Preselect the bag's destination country
        if (bagDetails != null && bagDetails.getDestinationCountry() != null) {
            mItemDestSp.setSelection(mMasterCountryDesc.indexOf(bagDetails.getDestinationCountry()));
        }


    }


    public void setMasterItemTypeList(ArrayList<MasterItemType> masterItemTypeList) {
        this.masterItemTypeList = masterItemTypeList;
    }

    /**
     * Bag details are read in handleScanScenarios and are used to preselect category, type and
     * destination in the item dialog.
     */
    public void setBagDetails(InboundBagModel bagDetails) {
        this.bagDetails = bagDetails;
    }

    /**
     * This list backs the category spinner and receives its placeholder; it is distinct from the
     * list given to setmMasterItemCategoryList.
     */
    public void setMasterItemCategoryList(ArrayList<MasterItemCategory> masterItemCategoryList) {
        this.masterItemCategoryList = masterItemCategoryList;
    }

    public void setMasterCurrencyRateList(ArrayList<MasterCurrencyRate> mMasterCurrencyRateList) {
        this.mMasterCurrencyRateList = mMasterCurrencyRateList;
    }

    /**
     * This list is searched only by getRetourItemCategory for the items whose number ends in "SG".
     */
    public void setmMasterItemCategoryList(ArrayList<MasterItemCategory> mMasterItemCategoryList) {
        this.mMasterItemCategoryList = mMasterItemCategoryList;
    }
    /**
     * Copies masterItemCategoryList and appends the first entry of mMasterItemCategoryList whose
     * description contains "retour", ignoring case. It then returns the code of the first entry in
     * that combined list whose description contains "retour". It returns null when
     * mMasterItemCategoryList is null or empty or nothing matches.
     */
    private String getRetourItemCategory() {
        EzyTrakLogger.debug(TAG, "getRetourItemCategory start");
        if (mMasterItemCategoryList != null && mMasterItemCategoryList.size() > 0) {
            EzyTrakLogger.debug(TAG, "getRetourItemCategory" + " materCatListSize:- " + mMasterItemCategoryList.size());
            ArrayList<MasterItemCategory> tempMasterItemCatLists = new ArrayList<>(masterItemCategoryList);
            for (MasterItemCategory masterItemCat : mMasterItemCategoryList) {
                if (!mMasterItemCategoryList.contains(masterItemCat.getItemCategoryDesc())) {
                    if (masterItemCat.getItemCategoryDesc().toLowerCase().contains("retour")) {
                        tempMasterItemCatLists.add(masterItemCat);
                        break;
                    }
                }
            }
            for (MasterItemCategory masterItemCat : tempMasterItemCatLists) {
                EzyTrakLogger.debug(TAG, "getRetourItemCategory" + " inside 2 nd for ,masterItemCat:-" + masterItemCat.getItemCategoryDesc());

                if (masterItemCat.getItemCategoryDesc().toLowerCase().contains("retour")) {
                    EzyTrakLogger.debug(TAG, "getRetourItemCategory found item category desc:: " + masterItemCat.getItemCategoryDesc());
                    return masterItemCat.getItemCategoryCode();
                }
            }
        }
        EzyTrakLogger.debug(TAG, "getRetourItemCategory end");
        return null;
    }
    /**
     * Does not use mBuilder, so it shows even while another alert is up. With isGstItem true, OK
     * marks the current item as GST payable and delivers it through setItemDetails, which reads
     * the spinners and value field of the closed item dialog still held in the fields.
     */
    private void showAlert(String title, String message, String okButtonText, final boolean isGstItem) {
        if(!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false)
                    .setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mIsAlertshown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            if (isGstItem) {
                                mInboundItemModel.setGSTPayableItem(true);
                                setItemDetails();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            alert.show();
            mIsAlertshown = true;
            if (mBarcodeCapture != null) {
                mBarcodeCapture.setEnabled(false);
            }
        }
    }

    /**
     * The value is mandatory only when the category code is "R" or "D" and the type code is "P",
     * all ignoring case. Category "d" with type "P" makes it mandatory; category "D" with a null
     * type leaves it optional.
     */
    private void setValueField(String itemCategory, String itemType) {
        EzyTrakLogger.debug(TAG, "inside setValueField item cat:-" + itemCategory + " item type:- " + itemType);
        if (itemCategory != null && (itemCategory.equalsIgnoreCase("R") || itemCategory.equalsIgnoreCase("D"))
                && (itemType != null && itemType.equalsIgnoreCase("P"))) {
            mTxtValue.setText(mActivity.getString(R.string.lbl_value_mandatory));
            isValueMandatory = true;
        } else {
            mTxtValue.setText(mActivity.getString(R.string.lbl_value));
            isValueMandatory = false;
        }
    }







}
