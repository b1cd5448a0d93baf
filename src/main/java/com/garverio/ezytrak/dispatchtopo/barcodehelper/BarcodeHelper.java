/*
 * Supports a screen that scans parcels into a manifest. It screens scanned tracking numbers for
 * blank, invalid and repeated values, shows blocking alert dialogs, and builds and posts manifest
 * requests. The two scan alerts set mIsAlertShown and disable mBarcodeCapture when they open, and
 * their OK button clears the flag and re-enables scanning, so scans pause while a message is on
 * screen. The three request methods share one pattern: fill in login id, country code, UTC time,
 * token and stored latitude and longitude, serialize with Gson, and hand the JSON to
 * DispatchToPOTaskHelper under the form key "post".
 */
package com.garverio.ezytrak.dispatchtopo.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.dispatchtopo.taskhelper.DispatchToPOTaskHelper;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoGetManifestDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoGetManifestNoRequestModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoUpdateManifestDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoUpdateManifestNoRequestPayloadModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BarcodeHelper {

    private Activity mActivity;
    private static final String TAG = BarcodeHelper.class.getSimpleName();
    /**
     * Non-null only while a dialog from showBasicAlertMessage is open; that method will not build
     * a second one until the OK button resets this, so a burst of bad scans yields one dialog.
     */
    private AlertDialog.Builder mBuilder = null;

    /**
     * Optional scanner; only the two-argument constructor sets it, and every use is null-checked,
     * so the alert methods still work without it.
     */
    private BarcodeCapture mBarcodeCapture;

    public ArrayList<String> mScannedItemsList;
    /**
     * True from the moment showAlertMessage or showBasicAlertMessage displays a dialog until its
     * OK button is pressed; showPrintAlertMessage leaves it untouched.
     */
    public boolean mIsAlertShown = false;

    public BarcodeHelper(Activity activity) {
        mActivity = activity;
        mScannedItemsList = new ArrayList<>();
    }

    public BarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        mActivity = activity;
        mScannedItemsList = new ArrayList<>();
        mBarcodeCapture = barcodeCapture;
    }

    public void showAlertMessage(String title, String msg, String button) {
        // Skips showing a dialog on an activity that is closing; in that case the flag and scanner
        // state stay as they were.
        if (!mActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false).setPositiveButton(button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mIsAlertShown = false;
                    if (mBarcodeCapture != null)
                        mBarcodeCapture.setEnabled(true);
                    dialog.dismiss();
                }
            }).setMessage(msg).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Consumes ENTER and left SHIFT key events before the dialog handles them, so those
            // keys cannot press OK; every other key is passed on.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    } else
                        return false;
                }
            });
            alert.show();
            // Unlike showBasicAlertMessage, this method has no open-dialog guard, so each call
            // adds a new dialog and disables the scanner again.
            mIsAlertShown = true;
            if (mBarcodeCapture != null)
                mBarcodeCapture.setEnabled(false);
        }
    }


    public void showBasicAlertMessage(String title, String msg, String button) {
        // Shows only when no dialog from this method is already open, judged by mBuilder being
        // non-null; a call in that state is silently dropped.
        if (!mActivity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setCancelable(false)
                    .setPositiveButton(button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing mBuilder here is what allows the next basic alert to
                            // appear.
                            mBuilder = null;
                            mIsAlertShown = false;
                            dialog.dismiss();
                            if (mBarcodeCapture != null)
                                mBarcodeCapture.setEnabled(true);
                        }
                    }).setMessage(msg).setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                        return true;
                    } else
                        return false;
                }
            });
            if (!alert.isShowing())
                alert.show();
            mIsAlertShown = true;
            if (mBarcodeCapture != null)
                mBarcodeCapture.setEnabled(false);
        }
    }


    /**
     * Compares case-insensitively and stops at the first match; e.g. a scan of ab123 matches a
     * stored AB123. An empty list returns false. Each stored entry needs a non-null tracking
     * number.
     */
    public boolean isItemAlreadyScanned(String scannedBarcode, ArrayList<ScannedItemBagModel> scannedItemsList) {
        boolean isItemScanned = false;

        for (ScannedItemBagModel scannedItem : scannedItemsList) {
            if (scannedItem.getTrackingNumber().equalsIgnoreCase(scannedBarcode)) {
                isItemScanned = true;
                EzyTrakLogger.debug(TAG, "Scanned barcode already present in list ::" + isItemScanned);
                break;
            }
        }

        EzyTrakLogger.debug(TAG, "Item already scanned::" + isItemScanned);

        return isItemScanned;
    }


    /**
     * Returns a set holding at most the one new entry, or an empty set when the input is blank,
     * not flagged as a tracking number, fails the barcode check, or is already in the existing
     * list. Blank and unflagged input return silently; invalid and repeated scans show a basic
     * alert, and only the invalid case also vibrates.
     */
    public Set<ScannedItemBagModel> handleScanScenarios(String itemNumber, boolean mIsTrackingNumber, ArrayList<ScannedItemBagModel> existingScannedItemList) {
        Set<ScannedItemBagModel> mAllBarcodeResults = new HashSet<ScannedItemBagModel>();
        // The entry is built, with the current time as its scan time, before any check, and is
        // simply dropped if a check fails; it keeps the untrimmed input.
        ScannedItemBagModel ScannedResult = new ScannedItemBagModel(itemNumber, EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils.getCurrentTimeStamp()));
        // Only the blank test trims; e.g. "   " gives length 0 and returns an empty set with no
        // alert.
        if (itemNumber.trim().length() > 0) {
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + itemNumber);
            if (mIsTrackingNumber) {
                EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");

                if (EzyTrakUtils.isValidBarcode(itemNumber)) {
                    EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
                    if (isItemAlreadyScanned(itemNumber, existingScannedItemList)) {
                        // A repeat scan is reported through the single-dialog basic alert, and no
                        // entry is added.
                        showBasicAlertMessage(mActivity.getResources()
                                        .getString(R.string.empty), mActivity.getResources()
                                        .getString(R.string.barcode_repeat),
                                mActivity.getResources().getString(R.string.ok));
                    } else {
                        mAllBarcodeResults.add(ScannedResult);
                        EzyTrakLogger.debug(TAG, "Item Scanned tracking number :: " + mIsTrackingNumber);
                    }

                } else {
                    showBasicAlertMessage(mActivity.getResources().getString(R.string.empty), mActivity.getResources().getString(R.string.invalid_barcode), mActivity.getResources().getString(R.string.ok));
                    EzyTrakUtils.vibrateAlert(mActivity);
                }

            }
        }

        return mAllBarcodeResults;

    }


    /**
     * Logs under the caller's tag parameter, which hides the class field. Sends the manifest with
     * status fixed to "C" and the scanned entries split into bag and item number lists.
     */
    public void updateManifestDetails(String TAG, String manifestNumber, ArrayList<ScannedItemBagModel> modelArrayList, String nextLocation) {

        EzyTrakLogger.debug(TAG, "API call to updateManifestDetails");
        DispatchToPoUpdateManifestDetailsRequestModel requestModel = new DispatchToPoUpdateManifestDetailsRequestModel();
        // Login id and token are read from shared preferences on every call, so a new login
        // applies to the next request.
        requestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        requestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());

        // Stored coordinates are sent as strings, defaulting to "0" when none are saved.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        requestModel.setLocation(locationModel);
        requestModel.setNextLocation(nextLocation);
        requestModel.setManifestNumber(manifestNumber);
        requestModel.setManifestStatus("C");

        ArrayList<String> itemNumberAL = new ArrayList<>();
        ArrayList<String> bagNumberAL = new ArrayList<>();

        // Each entry goes to exactly one list by its own bag flag, keeping scan order; e.g. [B1
        // bag, I1, I2] gives bags [B1] and items [I1, I2]. An empty input sends two empty lists.
        for (ScannedItemBagModel model : modelArrayList) {
            if (model.isBagScanned()) {
                bagNumberAL.add(model.getTrackingNumber());
            } else {
                itemNumberAL.add(model.getTrackingNumber());
            }
        }

        DispatchToPoUpdateManifestNoRequestPayloadModel payloadModel = new DispatchToPoUpdateManifestNoRequestPayloadModel();
        payloadModel.setBagNumbers(bagNumberAL);
        payloadModel.setItemNumbers(itemNumberAL);

        requestModel.setPayload(payloadModel);

        // Only @Expose fields are written, and serializeNulls keeps unset ones as explicit nulls
        // instead of omitting them.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String RequestString = gson.toJson(requestModel);


        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The whole JSON request travels as the single form field named post.
        params.add(new BasicNameValuePair("post", RequestString));
        DispatchToPOTaskHelper taskHelper = new DispatchToPOTaskHelper(mActivity);
        taskHelper.updateManifestDetailsRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_MANIFEST_DETAILS), params);

    }

    /**
     * Requests one manifest's details by number, using the same header fields as the other
     * requests, and passes the call to a new DispatchToPOTaskHelper.
     */
    public void getManifestDetails(String manifestNumber) {
        EzyTrakLogger.debug(TAG, "API call to getManifestNumber");
        DispatchToPoGetManifestDetailsRequestModel requestModel = new DispatchToPoGetManifestDetailsRequestModel();

        requestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        requestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());

        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        requestModel.setLocation(locationModel);
        requestModel.setManifestNumber(manifestNumber);


        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String RequestString = gson.toJson(requestModel);


        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("post", RequestString));
        DispatchToPOTaskHelper taskHelper = new DispatchToPOTaskHelper(mActivity);
        taskHelper.getManifestDetailsRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_MANIFEST_DETAILS), params);

    }

    /*Function to get manifest id list*/
    public void getManifestNumbers(String nextLocation, String manifestStatus, String statusDateFrom, String statusDateTo) {
        EzyTrakLogger.debug(TAG, "API call to getManifestNumber");
        DispatchToPoGetManifestNoRequestModel requestModel = new DispatchToPoGetManifestNoRequestModel();

        requestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        requestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());

        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        requestModel.setLocation(locationModel);
        // Filter values go through unchanged; a null one is sent as an explicit null because of
        // serializeNulls.
        requestModel.setManifestStatus(manifestStatus);
        requestModel.setStatusDateFrom(statusDateFrom);
        requestModel.setStatusDateTo(statusDateTo);
        requestModel.setNextLocation(nextLocation);


        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String RequestString = gson.toJson(requestModel);


        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("post", RequestString));
        DispatchToPOTaskHelper taskHelper = new DispatchToPOTaskHelper(mActivity);
        taskHelper.getManifestNumberRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_MANIFEST_NO), params);

    }

    /**
     * To get bluetooth status
     */
    public boolean getBluetoothStatus() {
        return EzyTrakUtils.getBluetoothStatus();
    }

    /**
     * Offers the manifest for printing. The positive button downloads manifestURL when it is
     * non-null and otherwise only closes. The negative button and the title are added only when
     * their text is non-null.
     */
    public void showPrintAlertMessage(final String title, final String msg, String positiveButtonText, String negativeButtonText, final String manifestURL) {
        if (!mActivity.isFinishing()) {
            EzyTrakLogger.debug(TAG, "showPrintAlertMessage");
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            //if null, then we assume that only one button is required
            builder.setCancelable(false).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (manifestURL != null) {
                        EzyTrakUtils.downloadManifest(manifestURL, mActivity);
                    }
                    dialog.dismiss();
                }
            });

            if (negativeButtonText != null) {
                builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            }


            builder.setMessage(msg);
            if (title != null) {
                builder.setTitle(title);
            }

            AlertDialog alert = builder.create();
            // Like the scan alerts, it cannot be dismissed by back or an outside touch. It neither
            // sets mIsAlertShown nor disables the scanner, and it consumes no keys.
            alert.setCancelable(false);
            alert.show();
        }
    }


}
