/*
 * Fetches pickup jobs for a zip code from the server and stores them in the local database,
 * reporting to an activity that must implement DataReceivedListener. The request method builds a
 * JSON body from the stored login and location. makePickUpCall sends the given parameters through
 * PickupJobByZipCodeExecutor under code 12003. insertPickUpInDB writes the returned payloads
 * through PickupJobByZipcodeDBManager. These steps share mResultDTO and mResponseHandler, and
 * handleData forwards both the server response and the insert result to the listener after
 * stopping the progress bar.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;

import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.bulkpickup.dbManager.PickupJobByZipcodeDBManager;
import com.garverio.ezytrak.bulkpickup.executor.PickupJobByZipCodeExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupJobByZipcodePayload;
import com.garverio.ezytrak.model.PickupJobsByZipcodeResponse;
import com.garverio.ezytrak.requestmodels.PickupJobsByZipCodeRequest;
import com.garverio.ezytrak.requestmodels.PickupLocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/*
 * Task helper class to handle the Pick up jobs operations
 *
 */
public class PickupJobByZipCodeTaskHelper extends BaseTaskHelper {

    private final String TAG = PickupJobByZipCodeTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;

    /**
     * Constructor
     * @param activity
     */
    public PickupJobByZipCodeTaskHelper(Activity activity) {
        super(activity);
        // The cast throws ClassCastException unless the activity implements DataReceivedListener.
        mDataReceivedListener = (DataReceivedListener) activity;
    }


    /**
     * Call back method
     * @param result
     */
    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called:"+(result != null ? result.getRequestOperationCode() : null));
        if (result != null) {
            int opCode = result.getRequestOperationCode();
            switch (opCode) {
                case 12003:
                    EzyTrakLogger.debug(TAG, "ADD_PICKUP_JOB_REQUEST:"+result);
                    // Ends the bar that makePickUpCall started, before the listener sees the
                    // server response.
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;
                case DBConstants.DB_INSERT_PICKUP:
                    EzyTrakLogger.debug(TAG, "DB_INSERT_PICKUP:"+result);
                    // Ends the bar that insertPickUpInDB started once the database insert reports
                    // back.
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Write the data to DB
     * @param request
     */
    public void insertPickUpInDB(ArrayList<PickupJobsByZipcodeResponse> request, String zipcode) {
        EzyTrakLogger.debug(TAG, "insertPickUpInDB");
        startProgressbar();
        ArrayList<PickupJobByZipcodePayload> tempModel = new ArrayList<PickupJobByZipcodePayload>();
        StringBuilder builder = new StringBuilder();
        // Payloads from every response are merged into tempModel. At the same time their job IDs
        // are gathered, each wrapped in single quotes and followed by a comma.
        for (PickupJobsByZipcodeResponse model : request) {
            ArrayList<PickupJobByZipcodePayload> temp = new ArrayList<PickupJobByZipcodePayload>(model.getPayload());
            for (PickupJobByZipcodePayload payload : temp) {
                builder.append("'"+payload.getPickupJobID() + "',");
            }
            tempModel.addAll(temp);
        }
        String joined="";
        // Drops the trailing comma: for IDs 11 and 12 the builder holds '11','12', with a final
        // comma and becomes '11','12'. With no payloads the string is empty and kept as it is.
        if(builder.toString().endsWith(",")){
            joined =builder.toString().substring(0, builder.toString().length()-1);
        }else{
            joined = builder.toString();
        }
        EzyTrakLogger.debug(TAG, "insertPickUpInDB:"+ joined);
        // With no payloads nothing is written; the progress bar started above is ended here
        // and the listener is notified.
        if(tempModel.size()>0){
            mResultDTO.setRequestOperationCode(6005);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            // The quoted ID list is stored with the zip code, next to the full payload list under
            // request_data.
            mResultDTO.getBundle().putString("PickupJobID", joined);
            mResultDTO.getBundle().putString("PickupAddressZip", zipcode);
            mResultDTO.getBundle().putSerializable("request_data", tempModel);
            PickupJobByZipcodeDBManager pickupManager = new PickupJobByZipcodeDBManager(mResponseHandler, mResultDTO);
            pickupManager.insertPickUpRecords();
        } else {
            // The same code 6005 is set as in the insert branch, so the listener sees one code
            // whether or not rows were written.
            mResultDTO.setRequestOperationCode(6005);
            mResultDTO.getBundle().putString("PickupAddressZip", zipcode);
            stopProgressBar();
            mDataReceivedListener.dataReceived(mResultDTO);
        }
    }

    /**
     * Stop the progress bar
     */
    public void stopRunningProgress(){
        stopProgressBar();
    }

    /**
     * Prepare json request
     * @param zipCode
     * @param sharedPreferences
     * @return
     */
    public String request(String zipCode, EzyTrakSharedPreferences sharedPreferences){
        PickupLocationModel model = new PickupLocationModel();
        LoginModel loginModel = sharedPreferences.getValue("Login_Model_Prefs");
        // Missing location values fall back to the string 0.
        String latitude = sharedPreferences.getValue("Location_Latitude", 0 + "");
        String longitude = sharedPreferences.getValue("Location_Longitude", 0 + "");
        model.setLocationLatitude(latitude);
        model.setLocationLongitude(longitude);
        String countryCode = EzyTrakUtils.getCountryCode();
        String dateTime = EzyTrakUtils.getDateTimeInUtc();
        // The courier id and token are read from the login model kept in preferences, so one must
        // have been stored there.
        String loginId = loginModel.getLoginPaylod().getLoginPayloadUser()
                .getLoginPayloadUserCourierId();
        String tokenId = loginModel.getLoginPaylod().getLoginpayloadTokenId();
        PickupJobsByZipCodeRequest request = new PickupJobsByZipCodeRequest(countryCode, dateTime, "M", 
        		model, loginId, tokenId, zipCode);
        // Only fields carrying Gson's Expose annotation are written, and null fields appear as
        // JSON nulls instead of being left out.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create().toJson(request);
    }

    /**
     * Sends the pick-up jobs request for the given zip code to the server.
     *
     * @param requestUrl
     * @param requestParams
     * @param zipcode
     */
    public void makePickUpCall(String requestUrl, List<NameValuePair> requestParams, String zipcode) {
        // Started here and stopped by the 12003 case in handleData.
        startProgressbar();
        mResultDTO.setRequestOperationCode(12003);
        mResultDTO.setRequestUrl(requestUrl);
        mResultDTO.setNwParams(requestParams);
        // The zip code is kept in the DTO's bundle together with the request URL and parameters.
        mResultDTO.getBundle().putString("PickupAddressZip",zipcode);
        // A new executor replaces mRequestExecutor on each call.
        mRequestExecutor = new PickupJobByZipCodeExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

}
