/*
 * Builds the JSON requests for looking up and for confirming third party checkout items, hands
 * them to ThirdPartyItemDetailsExecutor and routes the answer back to the screen. Each
 * createAndSend method fills a request model from stored login data, stored location and the
 * caller's input, serializes it, and passes it with an operation code and URL to
 * submitRequestData. That method records these on the shared ResultDTO, starts the progress bar
 * and runs a new executor. When the result arrives, handleData forwards the DTO to the activity,
 * acting as a DataReceivedListener, and stops the progress bar.
 */
package com.garverio.ezytrak.thirdpartycheckout.taskhelper;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.MasterVendor;
import com.garverio.ezytrak.model.ThirdPartyItem;
import com.garverio.ezytrak.requestmodels.ConfirmThirdPartyCheckoutRequest;
import com.garverio.ezytrak.requestmodels.GetThirdPartyItemDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.thirdpartycheckout.executor.ThirdPartyItemDetailsExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Task Helper class for processing request or response related to third
 * party item details and third party items checkout
 * 
 *
 */
public class ThirdPartyItemDetailsTaskHelper extends BaseTaskHelper {
    private final String TAG = ThirdPartyItemDetailsTaskHelper.class
            .getSimpleName();
    /**
     * The same activity cast to its listener role. The constructor throws ClassCastException if
     * the activity does not implement DataReceivedListener.
     */
    private DataReceivedListener mDataReceivedListener;
    /**
     * Kept for reading shared preferences while building requests.
     */
    private Activity activity;

    public ThirdPartyItemDetailsTaskHelper(Activity activity) {
        super(activity);
        mDataReceivedListener = (DataReceivedListener) activity;
        this.activity = activity;
    }

    @Override
    public void handleData(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        // A null DTO, or any code other than 4019 and 4020, is ignored, and in that case the
        // progress bar is left running.
        if (null != resultDTO) {
            int nRequestOperationCode = resultDTO.getRequestOperationCode();
            switch (nRequestOperationCode) {

                // get third party item details
                case 4019:
                    // The listener is told before the progress bar stops. It gets the DTO whose
                    // result code the executor set and whose Bundle holds the parsed response.
                    mDataReceivedListener.dataReceived(resultDTO);
                    super.stopProgressBar();
                    break;

                // confirm third party items checkout
                case 4020:
                    mDataReceivedListener.dataReceived(resultDTO);
                    super.stopProgressBar();
                    break;
            }

        }
    }

    /**
     * will prepare the request dto with subsequent params. Sends it to worker
     * thread.
     *
     * @param cRequestCode
     * @param requestUrl
     * @param nwParams
     */
    public void submitRequestData(int cRequestCode, String requestUrl,
                                  List<NameValuePair> nwParams) {
        EzyTrakLogger.debug(TAG,
                "submitRequestData(String requestUrl, List<NameValuePair> params)");
        // These must be set before the executor is created, because the executor and its
        // NetworkConnector read the code, URL and parameters from this same DTO.
        mResultDTO.setRequestOperationCode(cRequestCode);
        mResultDTO.setRequestUrl(requestUrl);
        mResultDTO.setNwParams(nwParams);
        startProgressbar();
        switch (cRequestCode) {
            case 4019:
                // A fresh executor is made for each request. Both codes use the same executor
                // class, which picks its branch from the code stored above.
                mRequestExecutor = new ThirdPartyItemDetailsExecutor(
                        mResponseHandler, mResultDTO);
                mRequestExecutor.getResult(true);
                break;

            case 4020:
                mRequestExecutor = new ThirdPartyItemDetailsExecutor(
                        mResponseHandler, mResultDTO);
                mRequestExecutor.getResult(true);
                break;

        }
    }

    /**
     * create and send get Third party item details request
     */
    public void createAndSendGetThirdPartyItemDetailsRequest(String itemOrBagNumber, String vendorType) {

        EzyTrakLogger.debug(TAG,
                "Inside createAndSendGetThirdPartyItemDetailsRequest ");
        List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
        GetThirdPartyItemDetailsRequestModel getThirdPartyItemDetailsRequestModel;
        // Missing coordinates fall back to the string "0", so absent location values are sent as 0
        // instead of being left out.
        String latitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(activity).getValue(
                        "Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(activity).getValue(
                        "Location_Longitude", "0");
        getThirdPartyItemDetailsRequestModel = new GetThirdPartyItemDetailsRequestModel();
        // The login ID is the courier ID from the saved login model, and the token ID below comes
        // from the same model.
        getThirdPartyItemDetailsRequestModel
                .setLoginID(EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(activity)
                        .getValue("Login_Model_Prefs").getLoginPaylod()
                        .getLoginPayloadUser().getLoginPayloadUserCourierId());
        getThirdPartyItemDetailsRequestModel.setCountryCode(EzyTrakUtils
                .getCountryCode());
        getThirdPartyItemDetailsRequestModel.setDateTimeStamp(EzyTrakUtils
                .getDateTimeInUtc());
        getThirdPartyItemDetailsRequestModel
                .setDeviceType("M");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        getThirdPartyItemDetailsRequestModel.setLocation(locationModel);
        getThirdPartyItemDetailsRequestModel
                .setTokenID(EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(activity)
                        .getValue("Login_Model_Prefs").getLoginPaylod()
                        .getLoginpayloadTokenId());
        // Only one of bag number and item number is set, chosen by isBagNumber; e.g. BAG0042 fills
        // bagNumber while 12345 fills itemNumber.
        if (isBagNumber(itemOrBagNumber))
            getThirdPartyItemDetailsRequestModel.setBagNumber(itemOrBagNumber);
        else
            getThirdPartyItemDetailsRequestModel.setItemNumber(itemOrBagNumber);
        getThirdPartyItemDetailsRequestModel.setVendorType(vendorType);
        // Only fields marked with @Expose are written, and serializeNulls keeps exposed fields
        // that are null, so the number field not chosen above is sent as null rather than dropped.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();
        String jsonThirdPartyItemDetailsRequest = gson
                .toJson(getThirdPartyItemDetailsRequestModel);

        // The whole JSON body travels as a single form parameter named post, which the executor's
        // connector sends from the DTO.
        nwParams.add(new BasicNameValuePair("post",
                jsonThirdPartyItemDetailsRequest));

        // Send Post request
        submitRequestData(4019,
                EzyTrakUtils
                        .getEzyDesktopUrl(EzyDesktopAPI.GET_THIRD_PARTY_ITEM_DETAILS),
                nwParams);

    }

    /**
     * create and send confirm third party items request
     *
     * @param thirdPartyItemsList
     * @param vendorDetails
     */

    public void createAndSendConfirmThirdPartyItemRequest(final List<ThirdPartyItem> thirdPartyItemsList, MasterVendor vendorDetails) {

        EzyTrakLogger.debug(TAG,
                "Inside createAndSendGetThirdPartyItemDetailsRequest ");
        List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
        ConfirmThirdPartyCheckoutRequest confirmThirdPartyCheckoutRequest;
        String latitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(activity).getValue(
                        "Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(activity).getValue(
                        "Location_Longitude", "0");
        confirmThirdPartyCheckoutRequest = new ConfirmThirdPartyCheckoutRequest();
        // The caller's item list is set as given and serialized inside the request body.
        confirmThirdPartyCheckoutRequest.setItems(thirdPartyItemsList);
        confirmThirdPartyCheckoutRequest
                .setLoginID(EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(activity)
                        .getValue("Login_Model_Prefs").getLoginPaylod()
                        .getLoginPayloadUser().getLoginPayloadUserCourierId());
        confirmThirdPartyCheckoutRequest.setCountryCode(EzyTrakUtils
                .getCountryCode());
        confirmThirdPartyCheckoutRequest.setDateTimeStamp(EzyTrakUtils
                .getDateTimeInUtc());
        confirmThirdPartyCheckoutRequest
                .setDeviceType("M");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        confirmThirdPartyCheckoutRequest.setLocation(locationModel);
        confirmThirdPartyCheckoutRequest
                .setTokenID(EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(activity)
                        .getValue("Login_Model_Prefs").getLoginPaylod()
                        .getLoginpayloadTokenId());
        // Vendor type and vendor code both come from the selected vendor, and the code is sent as
        // the vendor ID. A null vendorDetails throws NullPointerException here.
        confirmThirdPartyCheckoutRequest.setVendorType(vendorDetails.getVendorType());
        confirmThirdPartyCheckoutRequest.setVendorID(vendorDetails.getVendorCode());
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();
        String jsonConfirmThirdPartyRequest = gson
                .toJson(confirmThirdPartyCheckoutRequest);

        nwParams.add(new BasicNameValuePair("post",
                jsonConfirmThirdPartyRequest));

        // Send Post request
        submitRequestData(4020,
                EzyTrakUtils
                        .getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_THIRD_PARTY_ITEMS),
                nwParams);

    }

    /**
     * The test is a case-sensitive prefix match, so bag0042 counts as an item number. A null
     * argument throws NullPointerException at the log call.
     */
    private boolean isBagNumber(String itemOrBagNumber) {
        EzyTrakLogger.information(TAG, "isBagNumber: " + itemOrBagNumber.startsWith("BAG"));
        return itemOrBagNumber.startsWith("BAG");
    }
}
