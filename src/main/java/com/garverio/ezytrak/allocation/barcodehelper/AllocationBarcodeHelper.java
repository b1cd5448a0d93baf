/*
 * Decides what happens to each scanned barcode on the allocation screen. It warns about repeats,
 * runs a pop-station lookup for new items, and offers to add items missing from the working set,
 * then requests delivery data for them. handleScanScenarios is the entry point; it compares the
 * scan with mItemSet and mAllBarcodeResults, and the isCreateDRS flag picks which rules apply. The
 * dialogs share isAlertShown (and mBuilder for the basic alert), so only one prompt runs at a
 * time; their OK handlers clear the flag and re-enable the BarcodeCapture. Requests are built from
 * shared preferences, serialized with Gson and handed to AllocationTaskHelper.
 */
package com.garverio.ezytrak.allocation.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.activity.AllocationActivity;
import com.garverio.ezytrak.allocation.taskhelper.AllocationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.requestmodels.GetDeliveryByItemsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.PopStationItemRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AllocationBarcodeHelper {
    private final String TAG = AllocationBarcodeHelper.class.getSimpleName();

    /**
     * Used for resources, dialogs, toasts and network checks; alerts are skipped once this
     * activity is finishing.
     */
    public Activity activity;

    /**
     * Barcodes collected for the current allocation; this class reads the set but never adds scans
     * to it.
     */
    public Set<String> mAllBarcodeResults = new HashSet<>();
    /**
     * Item numbers already known to the helper; every repeat check is made against this set, and
     * accepted new items are merged into it.
     */
    public Set<String> mItemSet = new HashSet<>();
    public Set<String> mScannedItemSet = new HashSet<>();

    /**
     * Set to true on several branches of handleScanScenarios and never reset here.
     */
    public boolean isNewitemAdded = false;
    /**
     * Chooses between the two rule sets in handleScanScenarios and the two merge paths of
     * handleItemScanScenarios.
     */
    public boolean isCreateDRS = false;

    /**
     * Request code passed through showAlertMessage; it is the only code that
     * handleItemScanScenarios acts on.
     */
    private final int ADD_NEW_ITEM_TO_DRS = 1;
    private final int ITEM_ADDED_BY_XXX = 2;
    private final int ITEM_REMOVED_BY_XXX = 3;
    private final int ITEM_INVALID = 4;
    private final int MULTI_ITEM = 5;

    /**
     * True while a prompt or lookup is pending; the first two branches of handleScanScenarios only
     * run while it is false, and dialog OK handlers reset it.
     */
    public boolean isAlertShown = false;
    /**
     * Holds the last item list sent by getDeliveryByItemNo, kept after the request is handed off.
     */
    public ArrayList<String> mInvalidItemArr = null;

    /**
     * May stay null when the one-argument constructor is used, in which case every setEnabled call
     * is skipped.
     */
    public BarcodeCapture mBarcodeCapture;
    /**
     * Non-null only while a basic alert is open, so showBasicAlertMessage ignores calls until that
     * alert's OK button clears it.
     */
    private AlertDialog.Builder mBuilder = null;
    /**
     * Tells the pop-station alert's OK handler to follow up with the new-item prompt;
     * showNewItemAlert clears it.
     */
    public boolean mIsNewItem;


    public AllocationBarcodeHelper(Activity activity) {
        this.activity = activity;
    }

    public AllocationBarcodeHelper(Activity activity, BarcodeCapture barcodeCapture) {
        this.activity = activity;
        this.mBarcodeCapture = barcodeCapture;
    }

    /**
     * Branches are tried in order, and the first match wins. Repeats get the barcode_repeat alert.
     * In non-create mode an unknown item triggers a pop-station lookup or the new-item prompt.
     * Otherwise the scan is accepted, optionally looked up, and scanning is re-enabled.
     * isMakePopStationApiCall controls whether any network lookup is made.
     */
    public void handleScanScenarios(String barcodeResultString, boolean isMakePopStationApiCall) {
        EzyTrakLogger.debug(TAG, "Inside handle scan scenarios");

        if (mAllBarcodeResults != null) {
            // Create mode: the repeat alert fires only when the barcode is in mItemSet and
            // isItemInList reports no difference between mItemSet and the collected results.
            if (isCreateDRS && !isAlertShown && mAllBarcodeResults != null && mAllBarcodeResults.size() > 0
                    && isItemInList(mItemSet, mAllBarcodeResults)
                    && isItemScannedCheck(barcodeResultString)) {
                EzyTrakLogger.debug(TAG, "Item found in list");
                isNewitemAdded = true;
                isAlertShown = true;
                showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.barcode_repeat),
                        activity.getResources().getString(R.string.ok));
            }
            else if (!isCreateDRS && !isAlertShown) {
                // Non-create mode with no prompt pending: any barcode is either a repeat of
                // mItemSet or a new item that needs a decision.
                isNewitemAdded = true;
                if (isItemScannedCheck(barcodeResultString)) {
                    isAlertShown = true;
                    showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                            activity.getResources().getString(R.string.barcode_repeat),
                            activity.getResources().getString(R.string.ok));
                }
                else {

                    // Set before the lookup so further scans fall through to the later branches
                    // while the request is pending.
                    isAlertShown = true;
                    if (isMakePopStationApiCall) {
                        // make pop station api call for new item
                        mIsNewItem = true;
                        makePopStationAPICall(barcodeResultString);
                        // When offline, makePopStationAPICall only showed a toast and no reply is
                        // pending, so the flags are cleared and scanning resumes at once.
                        if (!EzyTrakUtils.isNetworkConnectionAvailable(activity)) {
                            mIsNewItem = false;
                            isAlertShown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                        }
                    } else {
                        showNewItemAlert();
                    }
                }
            }
            else if (isItemScannedCheck(barcodeResultString)) {
                isAlertShown = true;
                showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.barcode_repeat),
                        activity.getResources().getString(R.string.ok));

            }
            else if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0
                     && EzyTrakUtils.isItemAlreadyScanned(barcodeResultString, mAllBarcodeResults)
                     && !isAlertShown) {

                // Catches duplicates that EzyTrakUtils.isItemAlreadyScanned finds in the collected
                // results but that are not yet in mItemSet.
                isAlertShown = true;
                showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.barcode_repeat),
                        activity.getResources().getString(R.string.ok));

            }
            else {
                // Accepted scan: no new-item follow-up is wanted after the pop-station reply, and
                // scanning is re-enabled straight away.
                mIsNewItem = false;
                if (isMakePopStationApiCall) {
                    // make pop station api call for barcodeResults
                    makePopStationAPICall(barcodeResultString);
                }

                if (mBarcodeCapture != null) {
                    mBarcodeCapture.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns true unless EzyTrakUtils.symmetricDifference gives a non-empty set; a null result
     * also counts as true. The results are copied into a fresh HashSet first, so the helper never
     * receives the caller's set.
     */
    private boolean isItemInList(Set<String> item_set, Set<String> allBarcodeResults) {
        boolean isItemInList = true;
        Set<String> barcodeResultSet = new HashSet<>();
        for (String barcode_result : allBarcodeResults) {
            barcodeResultSet.add(barcode_result);
        }

        Set<String> result = EzyTrakUtils.symmetricDifference(item_set,barcodeResultSet);
        if (result != null && result.size() > 0) {
            isItemInList = false;
        }

        return isItemInList;
    }

    /**
     * Shows a single non-cancelable OK dialog. Its OK handler clears mBuilder and isAlertShown and
     * re-enables scanning, which is the path back to normal scanning after a repeat warning.
     */
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        // Because mBuilder is only reset by an OK click, a second call while the dialog is open
        // does nothing.
        if (!activity.isFinishing() && mBuilder == null) {
            mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false).setPositiveButton(buttonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mBuilder = null;
                            dialog.dismiss();

                            isAlertShown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                        }
                    }).setMessage(message)
                    .setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            // Returning true consumes ENTER and left SHIFT key events, so they never reach the
            // dialog's default key handling, such as ENTER pressing the focused button.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            if (!alert.isShowing()) {
                alert.show();
            }
        }
    }

    /**
     * Like showBasicAlertMessage, but it is not deduplicated by mBuilder, and its OK handler
     * passes the request code on to handleItemScanScenarios when online. On that online path the
     * handler clears isAlertShown but leaves the capture state as it is.
     */
    public void showAlertMessage(String title, String message, String buttonText, final int request) {

        if (!activity.isFinishing()) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // When offline, only a toast is shown and the request is not
                                    // handled; isAlertShown is cleared and scanning resumes.
                                    if(EzyTrakUtils.isNetworkConnectionAvailable(activity)) {
                                        if (mAllBarcodeResults != null) {
                                            handleItemScanScenarios(request);
                                        }
                                        isAlertShown = false;
                                    }else{
                                        Toast.makeText(activity, activity.getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
                                        isAlertShown = false;
                                        if (mBarcodeCapture != null) {
                                            mBarcodeCapture.setEnabled(true);
                                        }
                                    }
                                }
                            }).setMessage(message)
                    .setTitle(title);

            AlertDialog alert = alertDialogBuilder.create();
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
            alert.show();
        }

    }

    /**
     * Only ADD_NEW_ITEM_TO_DRS is handled; any other code is ignored.
     */
    private void handleItemScanScenarios(int request) {
        switch (request) {


            case ADD_NEW_ITEM_TO_DRS:
                if(!isCreateDRS){
                    // Non-create mode flags the activity to download delivery data. Only the items
                    // that symmetricDifference reports between mItemSet and the collected results
                    // are merged and fetched. For example, if mItemSet is {A,B} and it returns
                    // {C}, then mItemSet becomes {A,B,C} and getDeliveryByItemNo({C}) is called.
                    AllocationActivity.isDRS_DownloadRequired = true;
                    Set<String> barcode_set = new HashSet<>();
                    for (String barcode_result : mAllBarcodeResults) {

                        barcode_set.add(barcode_result);
                    }
                    Set<String> symmetricDiff = EzyTrakUtils.symmetricDifference(mItemSet, barcode_set);

                    if (mItemSet != null) {
                        mItemSet.addAll(symmetricDiff);
                    }

                    if(symmetricDiff != null && symmetricDiff.size() > 0){

                        handleNewScannedData(symmetricDiff);
                    }
                }else{
                    // Create mode makes no request; every collected barcode is added to mItemSet,
                    // and the set is created first if it was nulled.
                    if(mItemSet == null){
                        mItemSet = new HashSet<>();
                    }
                    Set<String> barcode_set = new HashSet<>();
                    for (String barcode_result : mAllBarcodeResults) {
                        barcode_set.add(barcode_result);
                    }
                    mItemSet.addAll(barcode_set);
                }
                break;

        }

    }

    /*Get drs data to be downloaded and saved for the new item number scanned*/
    private void handleNewScannedData(Set<String> symmetricDiff) {
        getDeliveryByItemNo(symmetricDiff);
    }




    /**
     * Does nothing for a null or empty set. Otherwise it posts one request listing every item
     * together with the login id, token, country code, UTC timestamp and the stored location. The
     * request goes through AllocationTaskHelper with the flag set to true.
     */
    public void getDeliveryByItemNo(Set<String> item_set) {
        if (item_set != null && item_set.size() > 0) {
            EzyTrakLogger.debug(TAG,"getDeliveryByItemNo():"+item_set.toString());
            List<NameValuePair> nvPairs = new LinkedList<>();
            GetDeliveryByItemsRequestModel model = new GetDeliveryByItemsRequestModel();
            model.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
            model.setCountryCode(EzyTrakUtils.getCountryCode());
            model.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            model.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
            // Falls back to "0" when no location has been stored yet.
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
            String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
            LocationModel locationModel = new LocationModel();
            locationModel.setLocationLatitude(latitude);
            locationModel.setLocationLongitude(longitude);
            model.setLocation(locationModel);
            try {
                ArrayList<String> item_arr = new ArrayList<>();

                // Appending at index i, which is the current size, is a plain append; the order
                // follows the set's iteration order, which HashSet does not define.
                int i = 0;
                for (String item_no : item_set) {
                    item_arr.add(i, item_no);
                    i++;
                }
                model.setItemNumber(item_arr);
                mInvalidItemArr = item_arr;
                // Only fields marked with @Expose are serialized, and null fields are still
                // written out, so the request always carries the full set of exposed keys.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
                String data = gson.toJson(model);
                nvPairs.add(new BasicNameValuePair("post", data));
                AllocationTaskHelper getDeliveryItems = new AllocationTaskHelper(activity);
                // The JSON is sent as the single form field "post".
                getDeliveryItems.getDeliveryByItemNo(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_DELIVERY_BY_ITEM_NO), nvPairs, true);


            } catch (Exception e) {
                // Any failure while building or handing off the request is only logged; no dialog
                // is shown and the flags stay as they were.
                EzyTrakLogger.error(TAG, e.toString());
            }
        }
    }

    /**
     * Linear exact-match search of mItemSet; an empty set always gives false.
     */
    private boolean isItemScannedCheck(String barcodeResultString){
        boolean isItemScanned = false;
        for (String itemNo : mItemSet) {
            if(itemNo.equals(barcodeResultString)){
                isItemScanned = true;
                break;
            }
        }
        return isItemScanned;
    }

    /**
     * Builds the request for one barcode from the same preference values as the delivery request,
     * plus the device id.
     */
    private PopStationItemRequestModel getPopStationRequestData(String barcodeResultString) {
        PopStationItemRequestModel checkPopStationItemRequestModel = new PopStationItemRequestModel();
        checkPopStationItemRequestModel.setItemNumber(barcodeResultString);
        checkPopStationItemRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        checkPopStationItemRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        checkPopStationItemRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        checkPopStationItemRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
        checkPopStationItemRequestModel.setDeviceId(EzyTrakUtils.getDeviceID());

        String latitude =  EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude","0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude","0");
        LocationModel currentLocation = new LocationModel();
        currentLocation.setLocationLatitude(latitude);
        currentLocation.setLocationLongitude(longitude);

        checkPopStationItemRequestModel.setLocation(currentLocation);

        return checkPopStationItemRequestModel;
    }

    /**
     * Makes no request when offline and only shows the offline toast, so callers must restore scan
     * state themselves in that case.
     */
    private void makePopStationAPICall(String barcodeResultString){
        if(EzyTrakUtils.isNetworkConnectionAvailable(activity)){

            PopStationItemRequestModel checkPopStationItemRequestModel = getPopStationRequestData(barcodeResultString);

            List<NameValuePair> nvPairs  = new LinkedList<>();
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String data = gson.toJson(checkPopStationItemRequestModel);
            nvPairs.add(new BasicNameValuePair("post", data));

            AllocationTaskHelper checkPopStationTaskHelper = new AllocationTaskHelper(activity);
            checkPopStationTaskHelper.checkPopStationItem(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CHECK_POP_STATION_ITEM), nvPairs);
        }else{
            Toast.makeText(activity, activity.getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the pop-station result text. Its OK handler clears mBuilder, so a basic alert may open
     * again.
     */
    public void showPopStationItemAlert(String message){
        if (!activity.isFinishing()) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mBuilder = null;
                                    dialog.dismiss();
                                    // When the lookup was for a new item, the add-item prompt
                                    // opens next. isAlertShown is then cleared even though that
                                    // prompt is showing.
                                    if(mIsNewItem) {
                                        showNewItemAlert();
                                    }
                                    isAlertShown = false;
                                    if (mBarcodeCapture != null) {
                                        mBarcodeCapture.setEnabled(true);
                                    }
                                }
                            }).setMessage(message)
                    .setTitle(activity.getString(R.string.title_pop_station_alert));

            AlertDialog alert = alertDialogBuilder.create();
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
            alert.show();
        }
    }

    public void showNewItemAlert(){
        // Cleared first so a later pop-station reply does not open this prompt a second time.
        mIsNewItem = false;
        showAlertMessage(
                activity.getResources().getString(R.string.empty),
                activity.getResources().getString(R.string.drs_item_not_present),
                activity.getResources().getString(R.string.ok), ADD_NEW_ITEM_TO_DRS);
    }
}
