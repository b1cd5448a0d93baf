/*
 * Drives the scanning side of a check-in screen. It builds JSON requests for a manifest or air
 * waybill lookup, for a single scanned item or bag, and for the final check-in submission, and
 * hands each one to CheckInManifestTaskHelper together with login and location values read from
 * shared preferences. The validation methods take the server responses and then accept the scan,
 * show an error alert, or ask a two-button question whose positive answer is routed through
 * onPositiveButtonClicked. Accepted scans become CheckInItemOrBagModel rows that are reported to
 * the owning Activity through ValidBarCodeScannedListener. Callers set mManifestNo and mAwbNo
 * before item lookups and submission, and the basic and two-button dialogs share mBuilder so that
 * only one of them is open at a time.
 */
package com.garverio.ezytrak.checkin.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.checkin.taskhelper.CheckInManifestTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.model.CheckInBagDetails;
import com.garverio.ezytrak.model.CheckInItemBagResponseModel;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;
import com.garverio.ezytrak.model.CheckInManifestAwbResponse;
import com.garverio.ezytrak.model.CheckInMismatchConflictBags;
import com.garverio.ezytrak.model.CheckInMismatchConflictItems;
import com.garverio.ezytrak.model.CheckInUpdateDetailsResponse;
import com.garverio.ezytrak.requestmodels.CheckInItemBagRequestModel;
import com.garverio.ezytrak.requestmodels.CheckInItemDetails;
import com.garverio.ezytrak.requestmodels.CheckInManifestAwbRequestModel;
import com.garverio.ezytrak.requestmodels.CheckInUpdateBagDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.CheckInUpdateDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.CheckInUpdateItemDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Bound to a single Activity for its whole life. That Activity must implement
 * ValidBarCodeScannedListener, and it must also implement MismatchConflictListener before
 * showCheckInMismatchConflictPopup is called.
 */
public class CheckInBarcodeHelper {

	private final Activity mActivity;
	private ValidBarCodeScannedListener mValidBarCodeScannedListener;
	private MismatchConflictListener mMismatchConflictListener;
	/**
	 * Null when the one-argument constructor is used. In that case, dismissing a dialog does not
	 * re-enable scanning, because every dialog handler checks for null first.
	 */
	private BarcodeCapture mBarcodeCapture;

	/**
	 * Public so the screen can tell whether a dialog is waiting for the user. Each error path sets
	 * it to true, and each button handler sets it back to false.
	 */
	public boolean isAlertShown = false;
	/**
	 * Doubles as an "open dialog" guard. It is non-null only while a basic or two-button dialog
	 * built from it is waiting for a button press. A second request made during that time is
	 * silently dropped.
	 */
	private AlertDialog.Builder mBuilder = null;
	private String TAG = CheckInBarcodeHelper.class.getSimpleName();
	/**
	 * Joins the two counts returned by getItemBagScannedCount, so 4 items and 2 bags come out as
	 * "4-2".
	 */
	public static final String ITEM_BAG_COUNT_SEPARATOR = "-";
	/**
	 * Item and bag numbers shown in the last mismatch popup. createInScanDynamicUI rebuilds it,
	 * and the popup's OK button hands it to the listener.
	 */
	private List<String> mMisMatchConflictItemBagList;
	/**
	 * Both sentinels are negative, so they can never be confused with a real list index from
	 * getItemBagPosition.
	 */
	public static final int NOT_FOUND_IN_LIST = -1;
	public static final int ALREADY_SCANNED = -2;
	/**
	 * Set by the caller, not by this class. They are copied into item lookups and the final
	 * submission, and whether they are empty decides the submit toast and the newlyAdded flag.
	 */
	public String mManifestNo, mAwbNo;
	/**
	 * Sent as the request-level error flag by UpdateCheckInDetails. No method in this class
	 * assigns it.
	 */
	public boolean isAwbError;

	/**
	 * The cast fails with ClassCastException at construction time if the Activity does not
	 * implement ValidBarCodeScannedListener.
	 */
	public CheckInBarcodeHelper(Activity activity) {
		this.mActivity = activity;
		this.mValidBarCodeScannedListener = (ValidBarCodeScannedListener)activity;
	}

	/**
	 * Same as the one-argument constructor, but it also keeps the barcode capture so that dialog
	 * buttons can re-enable it with setEnabled(true).
	 */
	public CheckInBarcodeHelper(Activity activity, BarcodeCapture mBarcodeCapture) {
		this.mActivity = activity;
		this.mValidBarCodeScannedListener = (ValidBarCodeScannedListener)activity;
		this.mBarcodeCapture = mBarcodeCapture;
	}

	/**
	 * Looks up a manifest and/or air waybill number. Either argument may be null, and
	 * serializeNulls then sends it as a JSON null. The response is not handled here;
	 * isValidManifestOrAwb and getMergedItemAndBagList take it afterwards. With no network, only
	 * the error alert is shown and nothing is sent.
	 */
	public void getManifestAwbNoDetails(String manifestNo, String awbNo) {

		if (EzyTrakUtils.isNetworkConnectionAvailable(mActivity)) {
			EzyTrakLogger.debug(TAG, "Inside getManifestAwbNoDetails(String manifestNo)");

			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// A missing stored location falls back to the string "0" for both coordinates rather
			// than leaving them null.
			String latitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Longitude", "0");

			CheckInManifestAwbRequestModel checkInManifestAwbRequestModel = new CheckInManifestAwbRequestModel();

			checkInManifestAwbRequestModel.setLoginID(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity)
					.getValue("Login_Model_Prefs")
					.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			checkInManifestAwbRequestModel.setCountryCode(EzyTrakUtils
					.getCountryCode());
			checkInManifestAwbRequestModel.setDateTimeStamp(EzyTrakUtils
					.getDateTimeInUtc());
			LocationModel location = new LocationModel();
			location.setLocationLatitude(latitude);
			location.setLocationLongitude(longitude);
			checkInManifestAwbRequestModel.setLocation(location);
			checkInManifestAwbRequestModel
					.setTokenID(EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(mActivity)
							.getValue(
									"Login_Model_Prefs")
							.getLoginPaylod().getLoginpayloadTokenId());
			checkInManifestAwbRequestModel.setDeviceType("M");
			checkInManifestAwbRequestModel.setManifestNumber(manifestNo);
			checkInManifestAwbRequestModel.setAwbNumber(awbNo);

			// Only fields marked @Expose on the request model are written, and null values are
			// kept as explicit JSON nulls instead of being dropped.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson.toJson(checkInManifestAwbRequestModel);
			// The whole JSON body travels as the single form field named "post", which is the
			// shape all three requests in this class share.
			params.add(new BasicNameValuePair("post", requestString));
			// The request carries the login token, so only its presence is logged
			EzyTrakLogger.debug(TAG,
					"inside getManifestAwbNoDetails() request prepared");
			CheckInManifestTaskHelper checkInManifestTaskHelper = new CheckInManifestTaskHelper(
					mActivity);
			checkInManifestTaskHelper.getManifestAwbDetails(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.CHECK_IN_GET_MANIFEST_AWB_DETAILS), params);

		} else {
			// The flag is raised before the alert. This alert goes through showAlertMessage, which
			// ignores the mBuilder guard, so it can appear even while another dialog is open.
			isAlertShown = true;
			showAlertMessage(mActivity.getResources().getString(R.string.nw_error_title),
					mActivity.getResources().getString(R.string.nw_error),
					mActivity.getString(R.string.ok));
		}

	}

	/**
	 * Looks up one scanned number within the current mManifestNo/mAwbNo, both of which may be null
	 * or empty. The response is judged later by isValidItemBag. isBag throws NullPointerException
	 * if itemOrBagNo is null.
	 */
	public void getBagOrItemDetails(String itemOrBagNo) {
		if (EzyTrakUtils.isNetworkConnectionAvailable(mActivity)) {
			EzyTrakLogger.debug(TAG,
					"Inside getBagOrItemDetails(String itemOrBagNo)");
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			CheckInItemBagRequestModel checkInItemBagRequestModel = new CheckInItemBagRequestModel();
			checkInItemBagRequestModel.setManifestNumber(mManifestNo);
			checkInItemBagRequestModel.setAwbNumber(mAwbNo);
			// Exactly one of bag number or item number is filled. The other stays unset and is
			// serialized as null.
			if (isBag(itemOrBagNo)) {
				checkInItemBagRequestModel.setBagNumber(itemOrBagNo);
			} else {
				checkInItemBagRequestModel.setItemNumber(itemOrBagNo);
			}
			checkInItemBagRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			String latitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Longitude", "0");
			LocationModel location = new LocationModel();
			location.setLocationLatitude(latitude);
			location.setLocationLongitude(longitude);
			checkInItemBagRequestModel.setLocation(location);
			checkInItemBagRequestModel.setDateTimeStamp(EzyTrakUtils
					.getDateTimeInUtc());

			checkInItemBagRequestModel.setDeviceType("M");
			checkInItemBagRequestModel.setTokenID(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity)
					.getValue("Login_Model_Prefs")
					.getLoginPaylod().getLoginpayloadTokenId());
			checkInItemBagRequestModel.setLoginID(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity)
					.getValue("Login_Model_Prefs")
					.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson.toJson(checkInItemBagRequestModel);
			params.add(new BasicNameValuePair("post", requestString));
			// The request carries the login token, so only its presence is logged
			EzyTrakLogger
					.debug(TAG,
							"inside getBagOrItemDetails() request prepared");
			CheckInManifestTaskHelper checkInManifestTaskHelper = new CheckInManifestTaskHelper(
					mActivity);
			checkInManifestTaskHelper.getBagItemDetails(
					EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CHECK_IN_GET_BAG_ITEM_DETAILS), params);
		} else {
			isAlertShown = true;
			showAlertMessage(mActivity.getResources().getString(R.string.nw_error_title),
					mActivity.getResources().getString(R.string.nw_error),
					mActivity.getString(R.string.ok));
		}
	}

	/**
	 * Submits the whole scanned list in one request, split into item and bag sub-lists. Each entry
	 * carries its own error, missing flag and status date. The list must not be null, because the
	 * for-each loop would throw.
	 */
	public void UpdateCheckInDetails(
			List<CheckInItemOrBagModel> checkInItemOrBagModelList) {
		if (EzyTrakUtils.isNetworkConnectionAvailable(mActivity)) {
			EzyTrakLogger
					.debug(TAG,
							"Inside UpdateCheckInDetails(List<CheckInItemOrBagModel> checkInItemOrBagModelList)");
			String msg = "";
			// Picks the toast text. With a non-empty manifest the manifest message wins, even if
			// an air waybill is also set. With an empty manifest and a non-empty air waybill, the
			// air waybill message is used. With both empty, the item/bag message is used. For
			// example, manifest "" and air waybill "A1" gives awb_submit_msg.
			if (mManifestNo == null || mManifestNo.isEmpty()) {
				if (mAwbNo != null && !mAwbNo.isEmpty()) {
					msg = mActivity.getResources().getString(R.string.awb_submit_msg);
				} else {
					if (mAwbNo == null || mAwbNo.isEmpty()) {
						if (mManifestNo == null || mManifestNo.isEmpty()) {
							msg = mActivity.getResources().getString(R.string.item_bag_submit_msg);
						}
					}
				}
			} else {
				msg = mActivity.getResources().getString(R.string.manifest_submit_msg);
			}
			// The toast appears before the request is built, so it reports that sending has
			// started, not that it succeeded.
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			List<CheckInUpdateBagDetailsRequestModel> checkInUpdateBagDetailsList = new ArrayList<CheckInUpdateBagDetailsRequestModel>();
			List<CheckInUpdateItemDetailsRequestModel> checkInUpdateItemDetailsList = new ArrayList<CheckInUpdateItemDetailsRequestModel>();
			CheckInUpdateDetailsRequestModel checkInUpdateDetailsRequestModel = new CheckInUpdateDetailsRequestModel();
			checkInUpdateDetailsRequestModel.setManifestNumber(mManifestNo);
			checkInUpdateDetailsRequestModel.setAwbNumber(mAwbNo);
			checkInUpdateDetailsRequestModel.setError(isAwbError);
			checkInUpdateDetailsRequestModel
					.setCountryCode(EzyTrakUtils.getCountryCode());
			checkInUpdateDetailsRequestModel.setDateTimeStamp(EzyTrakUtils
					.getDateTimeInUtc());
			checkInUpdateDetailsRequestModel.setDeviceType("M");

			checkInUpdateDetailsRequestModel
					.setLoginID(EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(mActivity)
							.getValue(
									"Login_Model_Prefs")
							.getLoginPaylod().getLoginPayloadUser()
							.getLoginPayloadUserCourierId());
			checkInUpdateDetailsRequestModel.setTokenID(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity)
					.getValue("Login_Model_Prefs")
					.getLoginPaylod().getLoginpayloadTokenId());

			String latitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mActivity).getValue(
							"Location_Longitude", "0");
			LocationModel location = new LocationModel();
			location.setLocationLatitude(latitude);
			location.setLocationLongitude(longitude);
			checkInUpdateDetailsRequestModel.setLocation(location);

			// Rows with isItem() true go to the item list, and every other row goes to the bag
			// list. Both lists are always set on the request, even when empty.
			for (CheckInItemOrBagModel checkInItemOrBagModel : checkInItemOrBagModelList) {
				if (checkInItemOrBagModel.isItem()) {
					CheckInUpdateItemDetailsRequestModel checkInUpdateItemDetails = new CheckInUpdateItemDetailsRequestModel();
					checkInUpdateItemDetails.setItemNumber(checkInItemOrBagModel
							.getItemOrBagNumber());
					checkInUpdateItemDetails.setError(checkInItemOrBagModel
							.isError());
					checkInUpdateItemDetails.setStatusDate(checkInItemOrBagModel
							.getStatusDate());
					checkInUpdateItemDetails.setMissing(checkInItemOrBagModel
						.isMissing());
					checkInUpdateItemDetailsList.add(checkInUpdateItemDetails);
				} else {
					CheckInUpdateBagDetailsRequestModel checkInUpdateBagDetails = new CheckInUpdateBagDetailsRequestModel();
					checkInUpdateBagDetails.setBagNumber(checkInItemOrBagModel
							.getItemOrBagNumber());
					checkInUpdateBagDetails.setError((checkInItemOrBagModel
							.isError()));
					checkInUpdateBagDetails.setStatusDate(checkInItemOrBagModel
							.getStatusDate());
					checkInUpdateBagDetails.setMissing(checkInItemOrBagModel
						.isMissing());
					checkInUpdateBagDetailsList.add(checkInUpdateBagDetails);
				}
			}

			checkInUpdateDetailsRequestModel
					.setCheckInUpdateBagDetailsRequestModel(checkInUpdateBagDetailsList);
			checkInUpdateDetailsRequestModel
					.setCheckInUpdateItemDetailsRequestModel(checkInUpdateItemDetailsList);

			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson
					.toJson(checkInUpdateDetailsRequestModel);
			params.add(new BasicNameValuePair("post", requestString));
			// The request carries the login token, so only its presence is logged
			EzyTrakLogger.debug(TAG,
					"inside UpdateCheckInDetails() request prepared");
			CheckInManifestTaskHelper checkInManifestTaskHelper = new CheckInManifestTaskHelper(
					mActivity);

			checkInManifestTaskHelper.updateCheckInDetails(
					EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CHECK_IN_UPDATE_DETAILS),
					params);

		} else {
			isAlertShown = true;
			showAlertMessage(mActivity.getResources().getString(R.string.nw_error_title),
					mActivity.getResources().getString(R.string.nw_error),
					mActivity.getString(R.string.ok));
		}

	}

	/**
	 * Returns true only for response status 0. A null response returns false and shows nothing.
	 */
	public boolean isValidManifestOrAwb(
			CheckInManifestAwbResponse checkInManifestAwbResponse) {
		boolean isValid = false;
		if (checkInManifestAwbResponse != null) {
			EzyTrakLogger
					.debug(TAG,
							"Inside isValidManifestOrAwb(CheckInManifestAwbResponse checkInManifestAwbResponse))");
			int responseStatus = checkInManifestAwbResponse.getResponseStatus();
			EzyTrakLogger.debug(TAG, "responseStatus =" + responseStatus);
			// Server response status codes for the manifest/AWB lookup
			switch (responseStatus) {
				// The success code is the literal 0 rather than a named constant.
				case 0:
					isValid = true;
					break;

				case ServerResponseCodes.CHECK_IN_INVALID_AWB:
				case ServerResponseCodes.CHECK_IN_INVALID_AWB_STATUS:
				case ServerResponseCodes.CHECK_IN_INVALID_AWB_LOCATION:
				case ServerResponseCodes.CHECK_IN_INVALID_MANIFEST_NO:
				case ServerResponseCodes.CHECK_IN_MANIFEST_AWB_NOT_OPEN_LOAD:
				case ServerResponseCodes.CHECK_IN_INVALID_MANIFEST_LOCATION:
				case ServerResponseCodes.CHECK_IN_MANIFEST_UNMATCHED_LOCATION:
					// Each of these statuses shows the server's error text through the basic alert
					// and rejects the lookup.
					isAlertShown = true;
					showBasicAlertMessage(
							"",
							EzyTrakUtils.getErrorMessage(checkInManifestAwbResponse
									.getResponseStatus()),
							mActivity.getString(R.string.ok_btn_txt));
					isValid = false;
					break;

				case ServerResponseCodes.MANIFEST_AWB_CHECKED_OUT_THIS_LOCATION:
					isAlertShown = true;
					// The number passed here is the code that onPositiveButtonClicked switches on
					// when the positive button is pressed. It therefore decides what the positive
					// answer does. A negative answer only re-enables scanning.
					showDialogWithTwoButtons(
							mActivity.getString(R.string.empty),
							mActivity.getString(R.string.checked_out_from_this_location),
							mActivity.getString(R.string.yes),
							mActivity.getString(R.string.no),
							5023017,
							null);
					isValid = false;
					break;

			}
		}
		// Any status not listed in the switch leaves isValid false without showing a dialog or
		// setting isAlertShown.
		return isValid;
	}

	/**
	 * Flattens the lookup response into one list: all items first in server order, then all bags.
	 * A null response or null sub-lists produce an empty or shorter list rather than an error.
	 */
	public List<CheckInItemOrBagModel> getMergedItemAndBagList(
			CheckInManifestAwbResponse checkInManifestAwbResponse) {
		List<CheckInItemOrBagModel> manifestItemsAndBagsList = new ArrayList<CheckInItemOrBagModel>();
		if (checkInManifestAwbResponse != null) {
			EzyTrakLogger
					.debug(TAG,
							"Inside getMergedItemAndBagList(CheckInManifestAwbResponse checkInManifestAwbResponse)");
			List<CheckInItemDetails> checkInItemDetailsList = checkInManifestAwbResponse
					.getCheckInItemDetailsList();
			if (checkInItemDetailsList != null
					&& checkInItemDetailsList.size() > 0) {
				for (CheckInItemDetails checkInItemDetails : checkInItemDetailsList) {
					CheckInItemOrBagModel checkInItemOrBagModel = new CheckInItemOrBagModel();
					checkInItemOrBagModel.setItemOrBagNumber(checkInItemDetails
							.getItemNumber());
					checkInItemOrBagModel.setInScan(checkInItemDetails
							.isInScan());
					checkInItemOrBagModel.setMisroute(checkInItemDetails
							.isMisroute());
					checkInItemOrBagModel
							.setTranshipment(checkInItemDetails.isTranshipment());
					checkInItemOrBagModel
							.setLastLocation(checkInItemDetails.getLastLocation());
					checkInItemOrBagModel.setLastStatus(checkInItemDetails
							.getLastStatus());
					// This flag is how the rest of the flow tells items from bags.
					// UpdateCheckInDetails and getItemBagScannedCount rely on it.
					checkInItemOrBagModel.setItem(true);
					checkInItemOrBagModel.setNewlyAdded(false);
					// The location flag comes from the response as a whole, not from each detail.
					// In contrast, onValidItemBagScanned reads the per-detail flag.
					checkInItemOrBagModel.setForCurrentLocation(
							checkInManifestAwbResponse.isForCurrentLocation());
					manifestItemsAndBagsList.add(checkInItemOrBagModel);
				}
			}
			List<CheckInBagDetails> checkInBagDetailsList = checkInManifestAwbResponse
					.getCheckInBagDetailsList();
			if (checkInBagDetailsList != null
					&& checkInBagDetailsList.size() > 0) {
				for (CheckInBagDetails checkInBagDetails : checkInBagDetailsList) {
					CheckInItemOrBagModel checkInItemOrBagModel = new CheckInItemOrBagModel();
					checkInItemOrBagModel.setItemOrBagNumber(checkInBagDetails
							.getBagNumber());
					checkInItemOrBagModel.setInScan(checkInBagDetails
							.isInScan());
					checkInItemOrBagModel.setMisroute(checkInBagDetails
							.isMisroute());
					checkInItemOrBagModel
							.setTranshipment(checkInBagDetails.isTranshipment());
					checkInItemOrBagModel
							.setLastLocation(checkInBagDetails.getLastLocation());
					checkInItemOrBagModel.setLastStatus(checkInBagDetails
							.getLastStatus());
					checkInItemOrBagModel.setItem(false);
					checkInItemOrBagModel.setNewlyAdded(false);
					checkInItemOrBagModel.setForCurrentLocation(
							checkInManifestAwbResponse.isForCurrentLocation());
					manifestItemsAndBagsList.add(checkInItemOrBagModel);
				}
			}
		}

		return manifestItemsAndBagsList;
	}

	/**
	 * Returns the zero-based index of the row whose number matches the scan, ignoring case. It
	 * returns ALREADY_SCANNED if a row with that exact number is already scanned, and
	 * NOT_FOUND_IN_LIST otherwise, including for a null or empty list. Trace: for rows [X1, X2,
	 * X3] and scan "x2", the counter goes from -1 to 0 (no match) and then to 1 (match), so the
	 * result is 1.
	 */
	public int getItemBagPosition(String scannedBarcode,
								  List<CheckInItemOrBagModel> itemBagList) {
		EzyTrakLogger
				.debug(TAG,
						"Inside getItemBagPosition(String scannedBarcode, List<CheckInItemOrBagModel> itemBagList)");
		int itemBagPosition = NOT_FOUND_IN_LIST;
		boolean isItemOrBagFound = false;
		if (itemBagList != null && itemBagList.size() > 0) {
			// This check shows an "already scanned" alert as a side effect. Its comparison is
			// case-sensitive, while the search below ignores case.
			if (!isItemOrBagAlreadyScanned(scannedBarcode, itemBagList)) {
				for (CheckInItemOrBagModel checkInItemOrBagModel : itemBagList) {
					// Incrementing before the comparison is what turns the starting -1 into index
					// 0 for the first row.
					itemBagPosition++;
					if (checkInItemOrBagModel.getItemOrBagNumber().equalsIgnoreCase(
							scannedBarcode)) {
						isItemOrBagFound = true;
						break;
					}
				}
			} else {
				itemBagPosition = ALREADY_SCANNED;
			}

		}
		// When nothing matches, the counter ends at size minus 1. The found flag, not the counter,
		// decides the result, so that value is never returned.
		if (isItemOrBagFound) {
			return itemBagPosition;
		} else if (itemBagPosition == ALREADY_SCANNED) {
			return ALREADY_SCANNED;
		} else {
			return NOT_FOUND_IN_LIST;
		}

	}

	/**
	 * Checks only the barcode format, not whether it belongs to the manifest. Numbers starting
	 * with "BAG" just need to be alphanumeric, and all others must pass the utility barcode check.
	 * A failure shows the invalid-barcode alert and returns false.
	 */
	public boolean isValidItemOrBag(String scannedBarCode) {
		EzyTrakLogger.debug(TAG,
				"Inside isValidItemOrBag(String scannedBarCode)");
		boolean isValid;
		if (isBag(scannedBarCode)) {
			if (EzyTrakUtils.isAlphaNumeric(scannedBarCode)) {
				isValid = true;
			} else {
				isValid = false;
				isAlertShown = true;
				showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
						mActivity.getResources().getString(R.string.invalid_barcode),
						mActivity.getResources().getString(R.string.ok));
			}
		} else if (!EzyTrakUtils.isValidBarcode(scannedBarCode)) {
			isValid = false;
			isAlertShown = true;
			showBasicAlertMessage(mActivity.getResources().getString(R.string.empty),
					mActivity.getResources().getString(R.string.invalid_barcode),
					mActivity.getResources().getString(R.string.ok));

		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * The check is case-sensitive, so "bag123" counts as an item. A null argument throws
	 * NullPointerException.
	 */
	private boolean isBag(String scannedNumber) {
		EzyTrakLogger.debug(TAG, "isBag(String scannedNumber)");
		return scannedNumber.startsWith("BAG");
	}

	/**
	 * Returns true, and shows the item or bag variant of the "already scanned" alert, only if a
	 * row with exactly this number has isScanned() true. A matching row that is not yet scanned
	 * does not stop the search, so a later duplicate row can still match.
	 */
	public boolean isItemOrBagAlreadyScanned(String scannedNumber,
											 List<CheckInItemOrBagModel> itemBagList) {
		EzyTrakLogger
				.debug(TAG,
						"isItemOrBagAlreadyScanned(String scannedNumber, List<CheckInItemOrBagModel> itemBagList)");
		String msg;
		if (itemBagList != null && itemBagList.size() > 0) {
			for (CheckInItemOrBagModel checkInItemOrBagModel : itemBagList) {
				if (checkInItemOrBagModel.getItemOrBagNumber().equals(
						scannedNumber)) {
					if (checkInItemOrBagModel.isScanned()) {
						if (checkInItemOrBagModel.isItem()) {
							msg = mActivity.getBaseContext().getString(
									R.string.item_already_scanned);
							isAlertShown = true;
							showAlertMessage("", msg, mActivity.getBaseContext()
									.getString(R.string.ok));
						} else {
							msg = mActivity.getBaseContext().getString(
									R.string.bag_already_scanned);
							isAlertShown = true;
							showAlertMessage("", msg, mActivity.getBaseContext()
									.getString(R.string.ok));
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Handles the item/bag lookup response. Status 0 accepts the scan immediately. Fixed error
	 * statuses show the basic alert. The question statuses pass the whole response into the dialog
	 * so that onPositiveButtonClicked can accept it later. Statuses not listed do nothing at all,
	 * and a null response is ignored.
	 */
	public void isValidItemBag(
			CheckInItemBagResponseModel checkInItemBagResponseModel) {
		if (checkInItemBagResponseModel != null) {
			EzyTrakLogger.debug(TAG,
					"inside isValidItemBag(CheckInItemBagResponseModel checkInItemBagResponseModel)");
			int responseStatus = checkInItemBagResponseModel.getStatus();
			EzyTrakLogger.debug(TAG, "responseStatus " + responseStatus);
			// Server response status codes for the bag/item lookup
			switch (responseStatus) {
				case 0:
					// The flag is cleared because no dialog is opened on this path.
					isAlertShown = false;
					onValidItemBagScanned(checkInItemBagResponseModel, false);
					break;

				case ServerResponseCodes.CHECK_IN_BAG_NOT_VALID:
				case ServerResponseCodes.CHECK_IN_BAG_CLOSED:
				case ServerResponseCodes.CHECK_IN_INVALID_BAG_LOCATION:
				case ServerResponseCodes.CHECK_IN_INVALID_ITEM:
				case ServerResponseCodes.CHECK_IN_ITEM_CLOSED:
				case ServerResponseCodes.CHECK_IN_INVALID_ITEM_LOCATION:
				case ServerResponseCodes.CHECK_IN_BAG_NOT_SEALED:
				case ServerResponseCodes.CHECK_IN_BAG_ALREADY_CURRENT_LOCATION:
					isAlertShown = true;
					showBasicAlertMessage(
							"",
							EzyTrakUtils.getErrorMessage(checkInItemBagResponseModel
									.getStatus()),
							mActivity.getString(R.string.ok_btn_txt));
					break;

				// The question text comes straight from the server message rather than from a
				// string resource.
				case ServerResponseCodes.CHECK_IN_ANOTHER_MANIFEST_BAG_ITEM:
					isAlertShown = true;
					String msg = checkInItemBagResponseModel.getMessage();
					showDialogWithTwoButtons(
							"",
							msg,
							mActivity.getString(R.string.yes),
							mActivity.getString(R.string.no),
							5023019,
							checkInItemBagResponseModel);
					break;

				case ServerResponseCodes.CHECK_IN_ITEM_ERROR:
					isAlertShown = true;
					// Each two-button case passes the response object along, because the positive
					// path rebuilds the scanned row from it.
					showDialogWithTwoButtons(
							"",
							mActivity.getString(R.string.error_in_item),
							mActivity.getString(R.string.ok_btn_txt),
							mActivity.getString(R.string.cancel_btn_txt),
							5023024,
							checkInItemBagResponseModel);
					break;

				case ServerResponseCodes.CHECK_IN_BAG_ERROR:
					isAlertShown = true;
					showDialogWithTwoButtons(
							"",
							mActivity.getString(R.string.error_in_bag),
							mActivity.getString(R.string.ok_btn_txt),
							mActivity.getString(R.string.cancel_btn_txt),
							5023021,
							checkInItemBagResponseModel);
					break;

				case ServerResponseCodes.CHECK_IN_ITEM_ALREADY_SCANNED_IN:
				case ServerResponseCodes.CHECK_IN_ITEM_ALREADY_CURRENT_LOCATION:
				case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_OTHER_USER:
				case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_SUPERVISOR:
					isAlertShown = true;
					showBasicAlertMessage(
							"",
							EzyTrakUtils.getErrorMessage(checkInItemBagResponseModel
									.getStatus()),
							mActivity.getString(R.string.ok_btn_txt));
					break;

				case ServerResponseCodes.CHECK_IN_ITEM_HOLD:
					isAlertShown = true;
					// The negative label here comes from the resource named empty. The negative
					// button is only added if that label is non-empty, so it may leave just the
					// positive button.
					showDialogWithTwoButtons(
							"",
							mActivity.getString(R.string.item_hold_request),
							mActivity.getString(R.string.ok_btn_txt),
							mActivity.getString(R.string.empty),
							5023023,
							checkInItemBagResponseModel);

					break;

			}
		}
	}

	/**
	 * Converts a lookup response into a scanned row and reports it to the listener. isError forces
	 * the error flag. Nothing is reported if the response has neither bag nor item details.
	 */
	private void onValidItemBagScanned(
			CheckInItemBagResponseModel checkInItemBagResponseModel,
			boolean isError) {
		EzyTrakLogger
				.debug(TAG,
						"inside onValidItemBagScanned(CheckInItemBagResponseModel checkInItemBagResponseModel, boolean isError) ");

		CheckInItemOrBagModel checkInItemOrBagModel = null;
		CheckInBagDetails checkInBagDetails = checkInItemBagResponseModel
				.getBagDetail();
		CheckInItemDetails checkInItemDetails = checkInItemBagResponseModel
				.getItemDetail();
		// When a response has both, the bag detail wins and the item detail is ignored.
		if (checkInBagDetails != null) {
			checkInItemOrBagModel = new CheckInItemOrBagModel();
			checkInItemOrBagModel.setItemOrBagNumber(checkInBagDetails
					.getBagNumber());
			checkInItemOrBagModel.setInScan(checkInBagDetails.isInScan());
			checkInItemOrBagModel.setMisroute(checkInBagDetails.isMisroute());
			checkInItemOrBagModel.setTranshipment(checkInBagDetails
					.isTranshipment());
			checkInItemOrBagModel.setLastLocation(checkInBagDetails
					.getLastLocation());
			checkInItemOrBagModel.setLastStatus(checkInBagDetails
					.getLastStatus());
			checkInItemOrBagModel.setItem(false);
			// The error flag is only ever set to true here, never to false. A row is an error if
			// it is not for the current location or if the caller passed isError. Otherwise it
			// keeps the model's default.
			if (!checkInBagDetails.isForCurrentLocation()) {
				checkInItemOrBagModel.setError(true);
			}
			else {
				if (isError) {
					checkInItemOrBagModel.setError(true);
				}
			}
		} else if (checkInItemDetails != null) {
			checkInItemOrBagModel = new CheckInItemOrBagModel();
			checkInItemOrBagModel.setItemOrBagNumber(checkInItemDetails
					.getItemNumber());
			checkInItemOrBagModel.setInScan(checkInItemDetails.isInScan());
			checkInItemOrBagModel.setMisroute(checkInItemDetails.isMisroute());
			checkInItemOrBagModel.setTranshipment(checkInItemDetails
					.isTranshipment());
			checkInItemOrBagModel.setLastLocation(checkInItemDetails
					.getLastLocation());
			checkInItemOrBagModel.setLastStatus(checkInItemDetails
					.getLastStatus());
			checkInItemOrBagModel.setItem(true);
			if (!checkInItemDetails.isForCurrentLocation()) {
				checkInItemOrBagModel.setError(true);
			} else {
				if (isError) {
					checkInItemOrBagModel.setError(true);
				}
			}
		}
		if (checkInItemOrBagModel != null) {
			// Rows scanned while a manifest or air waybill is open are marked newly added. With
			// both numbers empty, every scan is marked not newly added.
			if (mManifestNo == null || mManifestNo.isEmpty()) {
				if (mAwbNo == null || mAwbNo.isEmpty()) {
					checkInItemOrBagModel.setNewlyAdded(false);
				} else {
					checkInItemOrBagModel.setNewlyAdded(true);
				}
			} else {
				checkInItemOrBagModel.setNewlyAdded(true);
			}
			// Marking the row scanned is what later makes isItemOrBagAlreadyScanned and
			// getItemBagScannedCount count it. The status date is the scan time in UTC.
			checkInItemOrBagModel.setScanned(true);
			checkInItemOrBagModel.setStatusDate(EzyTrakUtils
					.getDateTimeInUtc());
			EzyTrakLogger.debug(TAG,
					"inside onValidItemBagScanned () checkInItemOrBagModel="
							+ checkInItemOrBagModel);
			mValidBarCodeScannedListener.onValidItemBagScanned(checkInItemOrBagModel);
		}


	}

	/**
	 * Returns true when no row is still pending. A row is pending if it is not in-scan, not
	 * scanned, not deleted and not missing. An empty list gives true, and a null list throws
	 * NullPointerException. Example: rows {scanned}, {deleted} and {missing} give true, while
	 * adding one plain row gives false.
	 */
	public boolean isAllItemBagScanned(
			List<CheckInItemOrBagModel> itemBagList) {
		EzyTrakLogger
				.debug(TAG,
						"inside isAllItemBagScanned(List<CheckInItemOrBagModel> itemBagList)");
		boolean isPending=false;
		for (CheckInItemOrBagModel checkInItemOrBagModel : itemBagList) {
			if (!checkInItemOrBagModel.isInScan() && !checkInItemOrBagModel.isScanned() && !checkInItemOrBagModel
					.isDeleted()
					&& !checkInItemOrBagModel.isMissing()) {
				EzyTrakLogger.debug(TAG, "All bag/item are not scanned");
				isPending = true;
				break;
			}
		}

		return !isPending;
	}

	/**
	 * Marks, in place, every row that is neither in-scan nor scanned as missing, including deleted
	 * rows. It returns the same list object it was given, and null or empty input is returned
	 * unchanged.
	 */
	public List<CheckInItemOrBagModel> setMissingItemBag(
			List<CheckInItemOrBagModel> itemOrBagModelList) {
		EzyTrakLogger
				.debug(TAG,
						"inside setMissingItemBag (List<CheckInItemOrBagModel> itemOrBagModelList)");
		if (itemOrBagModelList != null && itemOrBagModelList.size() > 0) {
			for (CheckInItemOrBagModel checkInItemOrBagModel : itemOrBagModelList) {
				if (!checkInItemOrBagModel.isInScan() && !checkInItemOrBagModel.isScanned()) {
					checkInItemOrBagModel.setMissing(true);
				}
			}
		}
		return itemOrBagModelList;
	}

	/**
	 * Returns true as soon as any row is flagged as a mismatch conflict. The list must not be
	 * null.
	 */
	public boolean isMismatchConflictItemBagFound (List<CheckInItemOrBagModel> itemOrBagModelList) {
		EzyTrakLogger
				.debug(TAG,
						"inside isMismatchConflictItemBagFound(List<CheckInItemOrBagModel> itemOrBagModelList)");
		boolean isMismatchItemBagFound = false;
		for (CheckInItemOrBagModel checkInItemOrBagModel : itemOrBagModelList) {
			if (checkInItemOrBagModel.isMismatchConflict()) {
				isMismatchItemBagFound = true;
				break;
			}
		}
		EzyTrakLogger.debug(TAG, "isMismatchItemBagFound " + isMismatchItemBagFound);
		return isMismatchItemBagFound;
	}

	/**
	 * Shows a non-cancellable popup listing the submission's conflicting items and bags. Back and
	 * outside touches are disabled, so OK is the only way out. OK then passes the listed numbers
	 * to the Activity as a MismatchConflictListener. A null response shows nothing.
	 */
	public void showCheckInMismatchConflictPopup(final CheckInUpdateDetailsResponse checkInUpdateDetailsResponse) {
		if (checkInUpdateDetailsResponse != null) {
			EzyTrakLogger
					.debug(TAG,
							"inside showCheckInMismatchConflictPopup(final CheckInUpdateDetailsResponse checkInUpdateDetailsResponse)");
			final Dialog checkInDialog = new Dialog(mActivity, android.R.style.Theme_Dialog);
			checkInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			checkInDialog.setCancelable(false);
			checkInDialog.setCanceledOnTouchOutside(false);
			checkInDialog.setContentView(R.layout.offload_scan_issue_popup);

			TextView dialogTitle = (TextView) checkInDialog.findViewById(R.id.titleTV);
			dialogTitle.setText(mActivity.getResources().getString
					(R.string.check_in_unsuccessful));

			// Must run before the OK handler can fire, because it builds the list that handler
			// passes on.
			createInScanDynamicUI(checkInUpdateDetailsResponse, checkInDialog);

			// The cast is done here rather than in a constructor, so only screens that show this
			// popup need to implement MismatchConflictListener.
			mMismatchConflictListener = (MismatchConflictListener) mActivity;

			Button okBtn = (Button)checkInDialog.findViewById(R.id.mismatchOKButton);

			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkInDialog.dismiss();
					mMismatchConflictListener.onMismatchConflictItemBagReceived
							(mMisMatchConflictItemBagList);
				}
			});

			checkInDialog.show();
		}
	}

	/**
	 * Fills the popup with one inflated row per conflict, items first and then bags. Each row
	 * shows a type label, the number, and the text looked up from its reason code. It also records
	 * each number in mMisMatchConflictItemBagList.
	 */
	private void createInScanDynamicUI(CheckInUpdateDetailsResponse checkInUpdateDetailsResponse, Dialog
			checkInDialog) {
		EzyTrakLogger.debug(TAG, "createInScanDynamicUI()");
		List<CheckInMismatchConflictItems> itemList = checkInUpdateDetailsResponse.getCheckInMismatchConflictItems();
		List<CheckInMismatchConflictBags> bagList = checkInUpdateDetailsResponse.getCheckInMismatchConflictBags();
		// A fresh list per call keeps numbers from an earlier popup out of the next callback.
		mMisMatchConflictItemBagList = new ArrayList<>();
		LinearLayout offloadIssueDynamicLL = (LinearLayout) checkInDialog.findViewById(R.id.dynamicRowLL);
		// Clears any rows already present in the container before the new ones are added.
		offloadIssueDynamicLL.removeAllViews();
		int index = 0;
		if (itemList != null && itemList.size() > 0) {
			for (CheckInMismatchConflictItems mismatchConflictItems : itemList) {
				View itemView = View.inflate(mActivity, R.layout.offloading_scan_issue_row, null);

				TextView itemTV = (TextView) itemView.findViewById(R.id.itemTV);
				itemTV.setText(mActivity.getString(R.string.item));

				TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
				itemNo.setText(mismatchConflictItems.getItemNumber());
				mMisMatchConflictItemBagList.add(mismatchConflictItems.getItemNumber());

				TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
				issueReason.setText(EzyTrakUtils.getErrorMessage(mismatchConflictItems.getReasonCode()));

				// Row ids run 0, 1, 2 and so on across items and then bags. For example, with 2
				// items and 1 bag, the bag row gets id 2.
				itemView.setId(index);

				offloadIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(ViewGroup
						.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				index++;
			}
		}
		if (bagList != null && bagList.size() > 0) {
			for (CheckInMismatchConflictBags mismatchConflictBags : bagList) {
				View itemView = View.inflate(mActivity, R.layout.offloading_scan_issue_row, null);

				TextView bagTV = (TextView) itemView.findViewById(R.id.itemTV);
				bagTV.setText(mActivity.getString(R.string.bag));

				TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
				itemNo.setText(mismatchConflictBags.getBagNumber());
				mMisMatchConflictItemBagList.add(mismatchConflictBags.getBagNumber());

				TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
				issueReason.setText(EzyTrakUtils.getErrorMessage(mismatchConflictBags.getReasonCode()));

				itemView.setId(index);

				offloadIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(ViewGroup
						.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				index++;
			}
		}
	}

	/**
	 * Counts non-deleted rows that are scanned or in-scan, with items and bags counted separately,
	 * and returns them joined by ITEM_BAG_COUNT_SEPARATOR. Example: one scanned item, one in-scan
	 * item, one deleted scanned item and one scanned bag give "2-1". Null or empty input gives
	 * "0-0".
	 */
	public String getItemBagScannedCount(
			List<CheckInItemOrBagModel> checkInItemOrBagModelList) {
		EzyTrakLogger
				.debug(TAG,
						"inside getItemBagScannedCount(List<CheckInItemOrBagModel> checkInItemOrBagModelList)");
		int itemCount = 0, bagCount = 0;
		if (checkInItemOrBagModelList != null
				&& checkInItemOrBagModelList.size() > 0) {
			for (CheckInItemOrBagModel checkInItemOrBagModel : checkInItemOrBagModelList) {
				if (!checkInItemOrBagModel.isDeleted()) {
					if (checkInItemOrBagModel.isItem()
							&& (checkInItemOrBagModel.isScanned() || checkInItemOrBagModel
									.isInScan())) {
						itemCount++;
					} else if (!checkInItemOrBagModel.isItem()
							&& (checkInItemOrBagModel.isScanned() || checkInItemOrBagModel
									.isInScan())) {
						bagCount++;
					}
				}
			}
		}

		return (itemCount + ITEM_BAG_COUNT_SEPARATOR + bagCount);
	}

	/**
	 * 
	 * @param title
	 *            :- String value containing the alert title.
	 * @param message
	 *            :- String value containing the alert message.
	 */
	public void showAlertMessage(String title, String message, String buttonText) {
		// No dialog is built once the Activity is finishing, which avoids showing a window on a
		// dying Activity.
		if (!mActivity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Clears the flag and turns scanning back on before
									// dismissing. This method does not touch mBuilder, so it does
									// not block, and is not blocked by, the other dialog methods.
									isAlertShown = false;
									if (mBarcodeCapture != null) {
										mBarcodeCapture.setEnabled(true);
									}
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			final AlertDialog alert = builder.create();
			alert.setCancelable(false);
			// Returning true consumes Enter and left-Shift key events, so those keys cannot press
			// the focused button or otherwise reach the dialog. All other keys are passed on.
			alert.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
				}
			});
			alert.show();
		}

	}

	/**
	 * 
	 * @param title
	 *            :- String value containing the alert title.
	 * @param message
	 *            :- String value containing the alert message.
	 */
	public void showBasicAlertMessage(String title, String message, String buttonText) {
		// If a basic or two-button dialog is already open, this call is dropped without queuing,
		// and the message is never shown.
		if (!mActivity.isFinishing() && mBuilder == null) {
			mBuilder = new AlertDialog.Builder(mActivity);
			mBuilder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Releasing the guard first allows the next dialog request to
									// succeed once this one closes.
									mBuilder = null;
									if (mBarcodeCapture != null) {
										mBarcodeCapture.setEnabled(true);
									}
									isAlertShown = false;
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			final AlertDialog alert = mBuilder.create();
			alert.setCancelable(false);
			alert.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
				}
			});
			if (!alert.isShowing()) {
				alert.show();
			}
		}

	}

	/**
	 * Shows a question dialog. The positive button clears the guard and then runs
	 * onPositiveButtonClicked with errorCode and obj. The negative button clears the guard and
	 * only re-enables scanning. The positive path itself does not re-enable the barcode capture. A
	 * request made while another guarded dialog is open is dropped.
	 */
	public void showDialogWithTwoButtons(String title, String message,
										 String positiveButtonText, String negativeButtonText, final int errorCode,
										 final Object obj) {
		if (!mActivity.isFinishing() && mBuilder == null) {
			mBuilder = new AlertDialog.Builder(mActivity);
			mBuilder.setCancelable(false);
			mBuilder.setPositiveButton(positiveButtonText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The guard is cleared before the callback runs, so any guarded dialog
							// opened from within that callback is not blocked.
							mBuilder = null;
							onPositiveButtonClicked(errorCode, obj);
							isAlertShown = false;
							dialog.dismiss();
						}
					});
			// A null or empty negative label produces a one-button dialog.
			if (negativeButtonText != null && negativeButtonText.length() > 0) {
				mBuilder.setNegativeButton(negativeButtonText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								mBuilder = null;
								if (mBarcodeCapture != null) {
									mBarcodeCapture.setEnabled(true);
								}
								isAlertShown = false;
								dialog.dismiss();
							}
						});
			}
			mBuilder.setMessage(message).setTitle(title);
			final AlertDialog alert = mBuilder.create();
			alert.setCancelable(false);
			alert.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
				}
			});
			if (!alert.isShowing()) {
				alert.show();
			}

		}
	}

	/**
	 * Dispatches the positive answer by the code given to showDialogWithTwoButtons. Codes that
	 * match none of the cases do nothing. Except for the manifest/air waybill case, obj must be
	 * the CheckInItemBagResponseModel passed when the dialog was shown, or the cast fails.
	 */
	private void onPositiveButtonClicked(int errorCode, Object object) {
		EzyTrakLogger.debug(TAG,
				"inside onPositiveButtonClicked() errorCode"
						+ errorCode);
		switch (errorCode) {
			case ServerResponseCodes.MANIFEST_AWB_CHECKED_OUT_THIS_LOCATION:
				mValidBarCodeScannedListener.onValidManifestAWBScanned();
				break;

			case ServerResponseCodes.CHECK_IN_ANOTHER_MANIFEST_BAG_ITEM:
				onValidItemBagScanned((CheckInItemBagResponseModel) object, true);
				break;

			case ServerResponseCodes.CHECK_IN_ITEM_ERROR:
				CheckInItemBagResponseModel checkInItemBagResponseModel = (CheckInItemBagResponseModel) object;
				CheckInItemDetails checkInItemDetails = checkInItemBagResponseModel.getItemDetail();
				if (checkInItemDetails != null) {
					EzyTrakLogger.debug(TAG, "checkInItemDetails ="
							+ checkInItemDetails.toString());
					// If the item matches, it is marked in-scan on the response detail and
					// accepted without an error. Otherwise it is accepted with the error flag set.
					// A response with no item detail is dropped.
					if (checkInItemDetails.isRODBMatched()) {
						EzyTrakLogger.debug(TAG, "isRODBMatched true");
						checkInItemDetails.setInScan(true);
						onValidItemBagScanned((CheckInItemBagResponseModel) object,
								false);
					} else {
						EzyTrakLogger.debug(TAG, "isRODBMatched false");
						onValidItemBagScanned((CheckInItemBagResponseModel) object,
								true);
					}
				}

				break;

			case ServerResponseCodes.CHECK_IN_BAG_ERROR:
				// Bag errors and held items are both accepted, with the error flag forced on the
				// resulting row.
				onValidItemBagScanned((CheckInItemBagResponseModel) object, true);
				break;

			case ServerResponseCodes.CHECK_IN_ITEM_HOLD:
				onValidItemBagScanned((CheckInItemBagResponseModel) object, true);
				break;

		}
	}

	/**
	 * Implemented by the Activity that shows the mismatch popup. It receives the item and bag
	 * numbers listed there once the user presses OK.
	 */
	public interface MismatchConflictListener {
		void onMismatchConflictItemBagReceived(List<String> mismatchConflictItemBagList);
	}

	/**
	 * Implemented by the Activity passed to the constructors. onValidManifestAWBScanned fires only
	 * when the user gives a positive answer on the checked-out question, and onValidItemBagScanned
	 * receives each accepted row.
	 */
	public interface ValidBarCodeScannedListener {
		void onValidManifestAWBScanned();

		void onValidItemBagScanned(CheckInItemOrBagModel checkInItemOrBagModel);
	}
}
