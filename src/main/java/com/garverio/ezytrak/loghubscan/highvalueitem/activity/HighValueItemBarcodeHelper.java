/*
 * Validates one high-value item number with the desktop service. It builds a request model from
 * the stored login id and token, the country code, a UTC timestamp and the stored latitude and
 * longitude, and adds the item number. The model is serialized to JSON and handed to
 * HighValueItemTaskHelper, which makes the call. A null or empty item number sends nothing.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.model.HighValueItemRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HighValueItemBarcodeHelper {

	private final String TAG = HighValueItemTaskHelper.class.getSimpleName();

	public Activity activity;

	public BarcodeCapture mBarcodeCapture;

	/**
	 * This constructor leaves mBarcodeCapture null. The request path below needs only the
	 * activity.
	 */
	public HighValueItemBarcodeHelper(Activity activity) {
		this.activity = activity;
	}

	public HighValueItemBarcodeHelper(Activity activity, BarcodeCapture mBarcodeCapture) {
		this.activity = activity;
		this.mBarcodeCapture = mBarcodeCapture;
	}

	public void getHighValueValidVation(String itemNo) {
		// A null or zero-length item number returns without logging or sending, so the caller gets
		// no signal.
		if (itemNo != null && itemNo.length() > 0) {
			EzyTrakLogger.debug(TAG, "ge HighValueValidVation ItemNo():"
					+ itemNo);
			String requestObj = null;
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			HighValueItemRequestModel requestModel = new HighValueItemRequestModel();
			requestModel.setLoginId(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getLoginId("Login_Id_Prefs"));
			requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			// The token comes from the stored login model's payload. The chain assumes a login
			// model is already stored, and it runs outside the try block.
			requestModel
					.setTokenId(EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext())
							.getValue("Login_Model_Prefs")
							.getLoginPaylod().getLoginpayloadTokenId());

			// Both coordinates fall back to the string "0" when no location has been stored, so
			// the request always carries a location object.
			String locationLat = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getValue(
							"Location_Latitude",
							"0");

			String locationLon = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getValue(
							"Location_Longitude",
							"0");

			LocationModel loc = new LocationModel();
			loc.setLocationLatitude(locationLat);
			loc.setLocationLongitude(locationLon);

			requestModel.setLocation(loc);

			try {
				requestModel.setItemNumber(itemNo);
				// Only fields marked with @Expose are written. Null fields are still emitted as
				// JSON null rather than dropped.
				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation()
						.serializeNulls().create();

				requestObj = gson.toJson(requestModel);
				// The whole JSON document travels as the value of a single form parameter named
				// "post".
				params.add(new BasicNameValuePair("post", requestObj));

				HighValueItemTaskHelper taskHelper = new HighValueItemTaskHelper(activity);
				taskHelper.getHighValueItemStatus(
						EzyTrakUtils
								.getEzyDesktopUrl(EzyDesktopAPI.HIGH_VALUE_ITEM_VALIDATION),
						params, true);

			} catch (Exception e) {
				// Serialization or dispatch failures are only logged here; nothing is rethrown to
				// the caller.
				EzyTrakLogger.error(TAG, e.toString());
			}

		}

	}

}
