/*
 * Runs a barcode intake screen for bulk pickups: each tracking number from the camera, from a
 * Bluetooth scanner typing into the item field, or from manual entry becomes a row at the top of
 * mAllBarcodeResults, marked as validating. After a short staggered delay the number is looked up
 * locally; if no local record exists, a request is posted to the server, and the reply marks the
 * row valid, invalid or a bad address. Database and network work goes through task helpers created
 * with this activity, and results come back through dataReceived, which switches on the request
 * opcode. populateListView is the single place that refreshes the list and recounts the collected,
 * invalid and rejected totals. mItemAlreadyScannedList blocks repeats, and isManual chooses
 * between the camera view and the manual entry panel.
 */
package com.garverio.ezytrak.bulkpickup.barcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.bulkpickup.barcodehelper.BulkPickupBarcodeHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.BulkPickUpTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupScannedItemTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.ReasonsTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.BulkPickupScanItemModel;
import com.garverio.ezytrak.model.JobDetailInvalidModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.PickupOrderPayloadIModel;
import com.garverio.ezytrak.model.PickupOrderRequestModel;
import com.garverio.ezytrak.model.PickupScannedItemModel;
import com.garverio.ezytrak.requestmodels.PickupLocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BulkPickupScanActivity extends BaseBelritraScanner implements
		DataReceivedListener, OnClickListener,NetworkStateChangeListener {
	public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
	private final String TAG = BulkPickupScanActivity.class.getSimpleName();
	/**
	 * Holds every tracking number seen this session, plus any passed in under "scanned_barcodes".
	 * A number is added before its lookup starts, so a second scan of it counts as a repeat even
	 * if the first turned out invalid.
	 */
	private Set<String> mItemAlreadyScannedList = new HashSet<String>();
	private ArrayList<BulkPickupReasons> mReasonsList = new ArrayList<BulkPickupReasons>();
	/**
	 * Holds the scan rows, newest first, because new rows are inserted at index 0. Rows are
	 * changed in place and then shown through adapter.notifyDataSetChanged in populateListView.
	 */
	private ArrayList<BulkPickupScanItemModel> mAllBarcodeResults = new ArrayList<BulkPickupScanItemModel>();
	/**
	 * Goes up once for each item processCollectedItemNumber accepts. The collected figure on
	 * screen is recounted from the rows instead of being read from here.
	 */
	private int collectedCount;
	private EditText edtItemNo;
	private boolean mTorch = false;
	/**
	 * Starts from the intent's QuantityRejected and is shown until the first populateListView
	 * call, which writes its own recount over it.
	 */
	private int rejected;
	private Button btnSubmit;
	private ListView lvScannedItems;
	private LinearLayout llScannedItems;
	private LinearLayout llManualEntry;
	private ImageView invalidIV;
	private BluetoothScannerAdapter adapter;
	private ImageView RejectedIV;
	private ImageView CollectedIV;
	/**
	 * When true, the camera container is hidden, capture is disabled and the manual entry panel is
	 * shown. It starts out equal to the Bluetooth status and the add button flips it.
	 */
	private boolean isManual = false;
	private TextView tvManualEntry;
	private LinearLayout mScannerContainer;
	/**
	 * Replaced in initVariables by the intent's PickupAddress. It is passed to the adapter and to
	 * the server request.
	 */
	private String mAddress = "-";
	private TextView mTitleTv;
	private int scanPosition;
	private LinearLayout llTorch;
	private ImageView ivTorch;
	private TextView tvTotalScanned;
	private String tabClicked = "";
	private String mAddressZip = null;
	/**
	 * Collects numbers the server rejected. Tapping the title saves this set under
	 * "PickupInvalidItems" before finishing.
	 */
	private Set<String>invalidItemList = new HashSet<String>();
	private LinearLayout mAddButton;
	private TextView addTitleTv;
	private boolean isBluetoothDevice;
	private TextView invalidTV;
	private BulkPickupBarcodeHelper barcodeHelper;
	private EzyTrakSharedPreferences preferences = null;

	/**
	 * Only a row that is still validating reacts to a long press: the dialog's OK runs the local
	 * lookup again for that row's number and position, which lets a stalled row be retried.
	 */
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView,
									   View view, final int pos, long l) {
			final BulkPickupScanItemModel model = mAllBarcodeResults.get(pos);

			if (model.isValidating()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BulkPickupScanActivity.this);
				builder.setCancelable(false)
						.setPositiveButton(
								getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
											retrieveScannedItem(
													model.getTrackingNumber(),pos);
										dialog.dismiss();
									}
								})
						.setMessage(
								getResources()
										.getString(
												R.string.bulkpickup_refresh_validate_message))
						.setTitle(getResources().getString(R.string.bulkpickup_refresh_validate_title));

				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				alert.show();
			}
			// Returning false leaves the long press unconsumed, whether or not the dialog was
			// shown.
			return false;
		}
	};

	/**
	 * These are layout weights for the scanned-items list: 1.2 while it shares the screen with the
	 * camera, 0.5 while it shares it with the manual entry panel.
	 */
	private final LinearLayout.LayoutParams halfScanner = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.2f);
	private final LinearLayout.LayoutParams manualLayout = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
	private String scannerLabel;
	private String addLabel;
	private Drawable imgAdd;
	private Drawable imgScan;

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.llTorch:
				case R.id.ivTorch:
					// Flips the flag, then updates the icon and the torch to match it.
					mTorch = !mTorch;
					ivTorch.setImageResource(mTorch ? R.mipmap.flashlight_on:R.mipmap.flashlight_off);
					setTorchState(mTorch ? TorchState.ON : TorchState.OFF);
					break;
				case R.id.tvTitle:
					// Before leaving, the screen records whether any rows exist and which numbers
					// were invalid. This replaces the true that populateListView may have stored
					// earlier.
					preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE",mAllBarcodeResults.size() > 0);
					preferences.putStringSet("PickupInvalidItems", invalidItemList);
					finish();
					break;
				case R.id.btnSubmit:
						// Submits the upper-cased text when it is not blank, then clears the
						// field. Unlike the Enter-key path, it does not check
						// barcodeHelper.isAlertShown.
						String barcode = edtItemNo.getText().toString().toUpperCase();
						EzyTrakLogger.debug(TAG,"Submit Manual Entry:"+barcode);
						if(barcode.trim().length() > 0){
							checkItemNumberIsValid(barcode);
							edtItemNo.setText(getResources().getString(R.string.empty));

						}
					break;
				case R.id.llBtnAdd:
						EzyTrakLogger.debug(TAG,"Manual Entry");
						// Switches between camera and manual modes and re-lays out the screen.
						isManual = !isManual;
						enableManualEntry();
					break;
			}
		}
	};

	private Handler barcodeCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	public void dataReceived(ResultDTO pResultDTO) {
		// Results that arrive after the screen has started finishing are dropped, so no views are
		// touched after finish.
		if (pResultDTO == null || isFinishing()) {
			return;
		}
		Bundle bundle = pResultDTO.getBundle();
		int position = bundle.getInt("PickupPosition", 0);
		int requestOpCode = pResultDTO.getRequestOperationCode();
		final PickupItemModel pickupItemModel;
		switch (requestOpCode) {
			case DBConstants.DB_RETRIVE_MASTER_REASONS:
				mReasonsList = new ArrayList<BulkPickupReasons>();
				@SuppressWarnings("unchecked")
				ArrayList<BulkPickupReasons> allReasonsList = (ArrayList<BulkPickupReasons>) bundle
						.getSerializable("result_data");
				EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIVE_MASTER_REASONS" + allReasonsList);
				if (allReasonsList != null) {
					for (int i = 0; i < allReasonsList.size(); i++) {
						BulkPickupReasons reason = allReasonsList.get(i);
						// Only reasons whose screen code is "6" are kept. The list is rebuilt on
						// every delivery, and the adapter is updated only when the result is
						// non-null.
						if (reason.getMasterReasonsScreenCode().equals("6")) {
							mReasonsList.add(reason);
						}
					}
					if (adapter != null) {
						adapter.updateReasons(mReasonsList);
					}
				}
				break;

			case DBConstants.DB_RETRIEVE_PICKUP:
				// Stores the pickups on the barcode helper and then asks for the pending pickup
				// jobs.
				barcodeHelper.mPickUpModels = (ArrayList<BulkPickupModel>) bundle.getSerializable("result_data");
				retrievePendingPickupJobs();
				break;

			case DBConstants.DB_RETRIEVE_SCANNED_ITEM:
				@SuppressWarnings("unchecked")
				ArrayList<PickupScannedItemModel> pickupScannedItems = (ArrayList<PickupScannedItemModel>) bundle.getSerializable("result_data");
				String itemNumber = bundle.getString("ItemNumber");
				EzyTrakLogger.debug(TAG, "dataReceived(" + position + "): DB_RETRIEVE_SCANNED_ITEM" + pickupScannedItems);
				// No local record for the number means it has not been seen before, so the row is
				// refreshed and the server check is started. A local record is judged on the
				// device by processCollectedItemNumber.
				if(pickupScannedItems.size() == 0){
					populateListView(BulkPickupScanActivity.this, position);
					checkTrackingNoEzyTrakStatus(itemNumber);
				}else{
					processCollectedItemNumber(itemNumber, pickupScannedItems);
					populateListView(BulkPickupScanActivity.this, position);
				}

				break;

			case 12001:
				EzyTrakLogger.debug(TAG, "dataReceived(PICKUP_SCAN_REQUEST)");
				// handleResponseData reads the item number, position and a
				// PickupOrderPayloadIModel from this result's bundle.
				handleResponseData(pResultDTO);
				break;

			case 8003:
				if (pResultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG, "dataReceived(DB_INSERT_OFFLINE_REQUEST): SUCCESS ");
				} else {
					EzyTrakLogger.debug(TAG, "dataReceived(DB_INSERT_OFFLINE_REQUEST): FAIL ");
				}
				break;

			case DBConstants.DB_INSERT_PICKUP:
				if (pResultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG, "dataReceived(DB_INSERT_PICKUP): SUCCESS ");
				} else {
					EzyTrakLogger.debug(TAG, "dataReceived(DB_INSERT_PICKUP): FAIL ");
				}
				break;

			case DBConstants.DB_REJECT_PICKUP_ITEM:
				pickupItemModel = (PickupItemModel) bundle.getSerializable("PickupItem");
				EzyTrakLogger.debug(TAG, "dataReceived(DB_REJECT_PICKUP_ITEM): " + pickupItemModel);
				populateListView( BulkPickupScanActivity.this, position );
				break;

			case DBConstants.DB_UPDATE_PICKUP_ITEM:
				pickupItemModel = (PickupItemModel) bundle.getSerializable("PickupItem");
				EzyTrakLogger.debug(TAG, "dataReceived(DB_UPDATE_PICKUP_ITEM): " + pickupItemModel);
				break;
		}
	}

	/**
	 * Applies the server's answer to every row whose tracking number matches, ignoring case.
	 * Result code 0 with a payload is handed to processPickup.
	 */
	private void handleResponseData(ResultDTO pResultDTO) {
		PickupOrderPayloadIModel pickupOrderPayloadIModel = new PickupOrderPayloadIModel();
		Bundle bundle = pResultDTO.getBundle();
		String itemNumber = bundle.getString("ItemNumber");
		int position = bundle.getInt("PickupPosition",0);
		new JobDetailInvalidModel(mAddress, itemNumber);

		if (bundle != null) {
			pickupOrderPayloadIModel = (PickupOrderPayloadIModel) bundle.getSerializable("result_data");
		}
		EzyTrakLogger.information(TAG, "handleResponseData():"+ pResultDTO.getResultCode());

		// Any result code other than 0, 5000 or 5001 leaves the matching row validating, and it
		// can then be retried with a long press.
		switch (pResultDTO.getResultCode()) {
			case 0:
				EzyTrakLogger.information(TAG, "handleResponseData():"	+ pickupOrderPayloadIModel);
				// The number should already be in the set from checkItemStatus. Adding it again to
				// a HashSet changes nothing.
				mItemAlreadyScannedList.add(itemNumber);
				// A success code without a payload is treated the same as an unknown item: the row
				// is marked invalid and the number is recorded as invalid.
				if(pickupOrderPayloadIModel.getPayload() == null){
					for (BulkPickupScanItemModel it : mAllBarcodeResults) {
						if (it.getTrackingNumber().equalsIgnoreCase(
								itemNumber)) {
							it.setValid(false);
							it.setValidating(false);
							it.setGarverio(false);
							it.setMessage(getResources().getString(R.string.invalid_item));
						}
					}
					invalidItemList.add(itemNumber);
					populateListView(BulkPickupScanActivity.this, position);
				}else{
					processPickup(pickupOrderPayloadIModel, itemNumber);
				}
			break;

			case 5000:
			case 5001:
				EzyTrakLogger.information(TAG,"Item Scanned does not belong to Garverio ezyTrak:"+ pickupOrderPayloadIModel);
				// The server's message is used when it is non-blank. Otherwise the stock "not
				// garverio" text is shown.
				String message = (pickupOrderPayloadIModel != null && pickupOrderPayloadIModel.getMessage() != null && pickupOrderPayloadIModel.getMessage().trim().length() > 0) ? pickupOrderPayloadIModel.getMessage():getResources().getString(R.string.not_garverio);
				invalidItemList.add(itemNumber);
				for (BulkPickupScanItemModel it : mAllBarcodeResults) {
					if (it.getTrackingNumber().equalsIgnoreCase(
							itemNumber)) {
						it.setValid(false);
						it.setGarverio(false);
						it.setValidating(false);
						it.setMessage(message);
					}
				}
				populateListView(BulkPickupScanActivity.this, position);
			break;
		}

	}

	/**
	 * Picks one pickup job from the payload, saves it locally when its zip is present, and
	 * attaches a scanned-item record to the matching row. position ends up at the matched row's
	 * index. With no match it is the last index, and with no rows it is 0.
	 */
	private void processPickup(PickupOrderPayloadIModel pickupOrderPayloadIModel, String itemNumber) {
		ArrayList<BulkPickupModelResponse> selectedJobs = new ArrayList<BulkPickupModelResponse>();
		int addressCount =0;
		int position = 0;
		// A single job is marked "LPA" and kept only when its zip is non-empty. If the zip is
		// empty, nothing is saved and the row is marked as an invalid address.
		if(pickupOrderPayloadIModel.getPayload().getPickup().size()==1){
			BulkPickupModelResponse model = (pickupOrderPayloadIModel.getPayload().getPickup().get(0));
			model.setStatusCode("LPA");
			if(model.getPickupAddressZip() != null && model.getPickupAddressZip().length() > 0){
				selectedJobs.add(model);
			}else{
				// position is assigned before the match test, so with three rows and a match at
				// index 1, position is 1 when the loop breaks.
				for(int i=0; i < mAllBarcodeResults.size();i++){
					BulkPickupScanItemModel bulkPickupScanItemModel = mAllBarcodeResults.get(i);
					position = i;
					if(bulkPickupScanItemModel.getTrackingNumber().equalsIgnoreCase(itemNumber)) {
						bulkPickupScanItemModel.setMessage(getResources().getString(R.string.invalid_address));
						bulkPickupScanItemModel.setValid(false);
						bulkPickupScanItemModel.setGarverio(false);
						bulkPickupScanItemModel.setValidating(false);
						break;
					}
				}
			}

			EzyTrakLogger.debug(TAG, "set status code LPA : "+model);

		}else{
			// With several jobs, they are sorted by BulkPickupModelResponse's natural order and
			// the last one is taken. For three jobs, addressCount is 2 and the third job after
			// sorting is used.
			List<BulkPickupModelResponse> modelList = pickupOrderPayloadIModel.getPayload().getPickup();
			Collections.sort(modelList);
			EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs(Sorted):" + modelList);
			addressCount = modelList.size()-1;
			BulkPickupModelResponse model = modelList.get(addressCount);
			model.setStatusCode("LPA");

			if(model.getPickupAddressZip() != null && model.getPickupAddressZip().length() > 0){
				selectedJobs.add(model);
			}else{
				for(int i=0; i < mAllBarcodeResults.size();i++){
					BulkPickupScanItemModel bulkPickupScanItemModel = mAllBarcodeResults.get(i);
					position = i;
					if(bulkPickupScanItemModel.getTrackingNumber().equalsIgnoreCase(itemNumber)) {
						bulkPickupScanItemModel.setMessage(getResources().getString(R.string.invalid_address));
						bulkPickupScanItemModel.setValid(false);
						bulkPickupScanItemModel.setGarverio(false);
						bulkPickupScanItemModel.setValidating(false);
						break;
					}
				}
			}
		}

		// selectedJobs holds at most one job, and only one with a non-empty zip.
		if (selectedJobs.size() > 0) {
			insertPickupJobs(selectedJobs);
			LoginModel mLoginModel = preferences.getValue("Login_Model_Prefs");
			String userId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
			for(int i=0; i < mAllBarcodeResults.size();i++){
				BulkPickupScanItemModel bulkPickupScanItemModel = mAllBarcodeResults.get(i);
				position = i;
				if(bulkPickupScanItemModel.getTrackingNumber().equalsIgnoreCase(itemNumber)) {
					String pickupContactPerson = selectedJobs.get(0).getPickupContactPersonName();
					String pickupDocketNumber = selectedJobs.get(0).getPickupDocketNumber();
					String pickupContactPersonNumber = selectedJobs.get(0).getPickupContactNumber();
					String pickupAddress = selectedJobs.get(0).getPickupAddress();
					String pickupAddressZip = selectedJobs.get(0).getPickupAddressZip();
					// Builds the scanned-item record from the chosen job's docket, contact and
					// address, and from the courier id of the stored login.
					PickupScannedItemModel scannedItem = new PickupScannedItemModel(
							pickupDocketNumber, pickupDocketNumber, itemNumber,
							pickupContactPerson, pickupContactPersonNumber, userId,
							"True", pickupAddress, pickupAddressZip);

					ArrayList<PickupScannedItemModel> scannedItems = new ArrayList<PickupScannedItemModel>();
					scannedItems.add(scannedItem);
					// Only a job with a non-empty zip reaches this branch, so this evaluates to
					// true and the row is set valid.
					boolean isValidAddress = (pickupAddressZip != null && pickupAddressZip.length()>0) ? true : false;
					if(!isValidAddress){
						bulkPickupScanItemModel.setMessage(getResources().getString(R.string.invalid_address));
					}
					bulkPickupScanItemModel.setValid(isValidAddress);
					bulkPickupScanItemModel.setGarverio(isValidAddress);
					bulkPickupScanItemModel.setValidating(false);
					bulkPickupScanItemModel.setScannedItem(scannedItems);
					break;
				}
			}
		}
		// Refreshes the list even when nothing was saved, so a row marked as an invalid address is
		// shown right away.
		populateListView(BulkPickupScanActivity.this, position);
	}



	public void insertOfflineRequests(List<BulkPickupModelResponse> models) {
		PickupScannedItemTaskHelper scannedItemTaskHelper = new PickupScannedItemTaskHelper(this);
		scannedItemTaskHelper.insertOfflineRequests(3, models, true);
	}

	/**
	 * Posts a pickup-order check for one tracking number. The request carries the courier id and
	 * token from the stored login, the stored location, the country code, a UTC timestamp and the
	 * number.
	 */
	private void checkTrackingNoEzyTrakStatus(final String itemNumber) {
		EzyTrakLogger.debug(TAG, "checkTrackingNoEzyTrakStatus()");
		if (itemNumber != null) {
			PickupLocationModel locationModel = new PickupLocationModel();
			PickupOrderRequestModel requestModel = new PickupOrderRequestModel();

			LoginModel mLoginModel = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
			// If no location is stored, latitude and longitude both default to the string "0".
			String latitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this).getValue(
							"Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this).getValue(
							"Location_Longitude", "0");
			locationModel.setLocationLatitude(latitude);
			locationModel.setLocationLongitude(longitude);

			requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			requestModel.setLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			requestModel.setDeviceType("");
			requestModel.setLocation(locationModel);
			requestModel.setTokenID(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
			requestModel.setTrackingNo(itemNumber);

			// Only fields marked with Gson's @Expose are written, and null fields are kept as
			// explicit JSON nulls.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			String jsonString = gson.toJson(requestModel);
			final List<NameValuePair> params = new LinkedList<NameValuePair>();
			// The JSON goes in a single form parameter named "post".
			params.add(new BasicNameValuePair("post", jsonString));

			final PickupScannedItemTaskHelper pickupTaskHelper = new PickupScannedItemTaskHelper(this);
			final String url = EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.BULK_PICKUP_ORDER_CHECK);
			EzyTrakLogger.debug(TAG, "checkTrackingNoEzyTrakStatus(URL)" + url);
			EzyTrakLogger.debug(TAG, "checkTrackingNoEzyTrakStatus(Payload)" + jsonString);
			// Position 0 is always passed, which matches new rows being inserted at the top.
			pickupTaskHelper.makePickUpCall(url, params, itemNumber, mAddress, 0);
		}
	}

	/**
	 * Marks one row rejected and refreshes the view. populateListView counts a rejected row as
	 * rejected even if it is also valid.
	 */
	public void rejectItem(int pos) {
		EzyTrakLogger.debug(TAG, "rejectItem():" + pos);
		EzyTrakLogger.debug(TAG, "rejectItem():" + String.valueOf(mAllBarcodeResults.get(pos)));
		BulkPickupScanItemModel item = mAllBarcodeResults.get(pos);
		item.setRejected(true);
		mAllBarcodeResults.set(pos,item);
		EzyTrakLogger.debug(TAG, "rejectItem():" + String.valueOf(mAllBarcodeResults.get(pos)));
		adapter.notifyDataSetChanged();
		populateListView( BulkPickupScanActivity.this, pos );
	}

	/**
	 * Requests the master reasons from the database. dataReceived keeps only the reasons with
	 * screen code "6".
	 */
	private void retrieveMasterReasons() {
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
		ReasonsTaskHelper reasonTaskHelper = new ReasonsTaskHelper(this, true);
		reasonTaskHelper.retrieveMasterReasonsDB(true);
	}

	/**
	 * For Barcode
	 */
	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture,
			BarcodeCaptureSession session, FrameData data) {
		// Only the barcodes that are newly recognised in this session update are forwarded, and a
		// null list is just logged.
		List<Barcode> barcodes = session.getNewlyRecognizedBarcodes();
		if (barcodes != null) {
			EzyTrakLogger.debug(TAG,"Barcode Scanned :"+ barcodes);
			onScanStatusUpdate(barcodes);
		} else {
			EzyTrakLogger.debug(TAG,"Null barcodes");
		}

	}

	@Override
	public void onCreate(Bundle icicle) {
		// Order matters: the layout must be set before initVariables looks up views, and the
		// action bar must be built before enableManualEntry uses addTitleTv.
		super.onCreate(icicle);
		EzyTrakLogger.debug(TAG,"Low Device Memory["+ EzyTrakUtils .isAppInLowMemory(getApplicationContext())+ "]");
		preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
		// The scan-update flag starts false for this visit. populateListView sets it, and tapping
		// the title overwrites it.
		preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", false);
		setContentView(R.layout.activity_scan_bulkpickup);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initVariables();
		updateTopNavBar(isDeviceOnline(this));

		// add previous scanned barcodes to in-progress list
		if (getIntent().getStringArrayListExtra("scanned_barcodes") != null) {
			ArrayList<String> scanned = getIntent().getStringArrayListExtra("scanned_barcodes");
			for (String barcode : scanned) {
				EzyTrakLogger.debug(TAG, "Previous Scanned Barcodes :"+ barcode);
				mItemAlreadyScannedList.add(barcode);
			}
		}
		 barcodeHelper = new BulkPickupBarcodeHelper(this);
		 // With a Bluetooth scanner active, the screen opens in manual mode, because the scanner
		 // types into the item field instead of using the camera.
		 isManual = EzyTrakUtils.getBluetoothStatus();
		isBluetoothDevice = EzyTrakUtils.getBluetoothStatus();
		enableManualEntry();

	}

	/**
	 * Binds the views, reads the intent's counts and address, builds the list adapter, and
	 * installs the two input paths on the item field: the Enter key when no Bluetooth scanner is
	 * active, and text changes when one is.
	 */
	private void initVariables() {
		EzyTrakLogger.debug(TAG, "initVariables()");
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
		retrieveMasterReasons();
		// The list is reset before the adapter is built from it.
		mAllBarcodeResults = new ArrayList<BulkPickupScanItemModel>();

		mScannerContainer = (LinearLayout) findViewById(R.id.scanner_container);
		mScannerContainer.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView img = (ImageView) findViewById(R.id.ForCollectionIV);
		img.setColorFilter(getResources().getColor(R.color.white));
		mForCollectionTV = (TextView) findViewById(R.id.ForCollectionTV);
		mCollectedTV = (TextView) findViewById(R.id.CollectedTV);
		mRejectedTV = (TextView) findViewById(R.id.RejectedTV);
		tvManualEntry = (TextView) findViewById(R.id.tvManualEntry);

		// Retrieve the Quantity To Collect
		int forCollection = getIntent().getIntExtra("QuantityToCollect", 0);
		 tabClicked = getIntent().getStringExtra("tab_clicked");
		//	set collected qty as 0 manually
		collectedCount = 0;

		rejected = getIntent().getIntExtra("QuantityRejected", 0);

		mAddress = getIntent().getStringExtra("PickupAddress");
		mAddressZip = getIntent().getStringExtra("PickupAddressZip");

		// Set the Quantity to Collect
		mForCollectionTV.setText(String.valueOf(forCollection));
		// Set the Collected items
		mCollectedTV.setText(String.valueOf(collectedCount));
		// Set the Rejected items
		mRejectedTV.setText(String.valueOf(rejected));

		lvScannedItems = (ListView) findViewById(R.id.lvScannedItems);
		llScannedItems = (LinearLayout) findViewById(R.id.llScannedItems);
		adapter = new BluetoothScannerAdapter(this, mAllBarcodeResults, mAddress);
		lvScannedItems.setAdapter(adapter);
		lvScannedItems.setOnItemLongClickListener(mOnItemLongClickListener);
		tvTotalScanned = (TextView) findViewById(R.id.tvTotalScanned);
		invalidTV = (TextView) findViewById(R.id.invalidTV);
		llManualEntry = (LinearLayout) findViewById(R.id.llManualEntry);
		edtItemNo = (EditText) findViewById(R.id.edtItemNo);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		CollectedIV = (ImageView) findViewById(R.id.CollectedIV);
		RejectedIV = (ImageView) findViewById(R.id.RejectedIV);
		invalidIV = (ImageView) findViewById(R.id.invalidIV);
		CollectedIV.setColorFilter(getResources().getColor(R.color.pickup_green_color));
		RejectedIV.setColorFilter(getResources().getColor(R.color.deb_red));
		invalidIV.setColorFilter(getResources().getColor(R.color.color_red));
		btnSubmit.setOnClickListener(mOnClickListener);
		scannerLabel = getResources().getString(R.string.scan_button_title);
		addLabel = getResources().getString(R.string.add_btn_txt);
		imgAdd = getResources().getDrawable(R.drawable.add_button);
		imgScan = getResources().getDrawable(R.drawable.barcode_scan);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtItemNo.getWindowToken(), 0);
		// Hides the soft keyboard for the item field at startup.
		edtItemNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String itemNo = null;
				// This path handles typed entry only when no Bluetooth scanner is active. The
				// TextWatcher below handles the scanner case.
				if ( !EzyTrakUtils.getBluetoothStatus() ) {
					if ( ( event.getAction() == KeyEvent.ACTION_DOWN ) && ( keyCode == KeyEvent.KEYCODE_ENTER ) ) {
						itemNo = edtItemNo.getText().toString().trim();
						EzyTrakLogger.debug( TAG, "Manual Key-in Item: " + itemNo );
						// Input is ignored while barcodeHelper.isAlertShown is set. That flag is
						// cleared by the OK button in showBasicAlertMessage.
						if (itemNo != null && itemNo.trim().length() > 0  && !barcodeHelper.isAlertShown) {
							EzyTrakLogger.debug(TAG, "Item Number Scanned :"+ itemNo.trim());
							checkItemNumberIsValid(itemNo.trim());
							edtItemNo.setText(getResources().getString(R.string.empty));

						} else {
							edtItemNo.setText( getResources().getString( R.string.empty ) );
						}
						// Consuming Enter stops a newline from being inserted into the field.
						return true;
					}
				}
				return false;
			}
		});

		edtItemNo.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Fires when the last character is a newline or when more than one character
				// arrives in one change. For example, a scanner that types "AB12\n" is processed
				// at the newline, and a bulk insert of "AB12" is processed at once because count
				// is 4.
				if (((s.length() > 0) && s.subSequence(s.length() - 1, s.length())
						.toString().equalsIgnoreCase("\n")) || count > 1) {
					if (EzyTrakUtils.getBluetoothStatus()) {
						EzyTrakLogger.debug(TAG, "Character : "+ s.toString() + " : Count : " + count);
						// The whole field text is passed on and trimmed later, so a trailing
						// newline is dropped before validation.
						processItemNumber(String.valueOf(s));
					}
				}
			}

			private void processItemNumber(String itemNo) {
				if (itemNo != null && itemNo.trim().length() > 0 && !barcodeHelper.isAlertShown) {
					EzyTrakLogger.debug(TAG, "Item Number Scanned :"+ itemNo.trim());
					Toast.makeText(getApplicationContext(), itemNo,Toast.LENGTH_SHORT).show();
					checkItemNumberIsValid(itemNo.trim());
					// Clearing the field calls onTextChanged again with empty text and a count of
					// 0, which does not meet the trigger.
					edtItemNo.setText(getResources().getString(R.string.empty));
				} else {
					edtItemNo.setText(getResources().getString(R.string.empty));
				}
			}
		});

	}

	/**
	 * Rebuilds the custom action bar and wires the title, torch and add button to
	 * mOnClickListener. It runs at creation and again on every network change, and the header
	 * colour shows whether the device is online.
	 */
	private void updateTopNavBar(boolean isOnline) {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_button);
		// show custom view and home-as-up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		// This clears the home-as-up bit set by the call above, so only the custom view flag (16
		// of the 20) stays set.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
		addTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.addTitleTv);
		llTorch = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llTorch);
		ivTorch = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.ivTorch);
		mTitleTv.setText(getResources().getString(R.string.scan_activity_title));
		mTitleTv.setOnClickListener(mOnClickListener);
		llTorch.setOnClickListener(mOnClickListener);
		ivTorch.setOnClickListener(mOnClickListener);

		if (isOnline) {
			getSupportActionBar().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
		} else {
			getSupportActionBar().setBackgroundDrawable( getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

		}
		mAddButton = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llBtnAdd);
		mAddButton.setOnClickListener(mOnClickListener);

	}

	/**
	 * Returns true only when there is an active network and it reports being connected.
	 */
	protected boolean isDeviceOnline(Context pContext) {
		boolean isOnline = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isOnline = true;
		}
		return isOnline;
	}

	/**
	 * Applies isManual to the screen. The add button's label and icon show the mode it will switch
	 * to: the scan label while manual, the add label while scanning.
	 */
	private void enableManualEntry() {
		// setCompoundDrawables uses the drawables' own bounds, so the bounds must be set first, or
		// the icons would not appear.
		imgAdd.setBounds(0, 0, 30, 30);
		imgScan.setBounds(0, 0, 50, 50);
		mScannerContainer.setVisibility(isManual ? View.GONE : View.VISIBLE);
		llManualEntry.setVisibility(!isManual ? View.GONE : View.VISIBLE);
		llScannedItems.setLayoutParams(isManual ? manualLayout : halfScanner);
		addTitleTv.setText(isManual?scannerLabel:addLabel);
		addTitleTv.setCompoundDrawables(isManual ? imgScan :imgAdd, null, null, null);
		// Capture stays disabled in manual mode, so camera frames cannot add rows behind the
		// manual panel.
		barcodeCapture.setEnabled(!isManual);
		if(isManual){
			tvManualEntry.requestFocus();

		}
	}

	/**
	 * Shows a blocking alert. Its OK button clears barcodeHelper.isAlertShown, which lets the
	 * typed and scanner input paths take numbers again.
	 */
	public void showBasicAlertMessage(String title,	String descripation, String ok) {
		if(!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(BulkPickupScanActivity.this);
			builder.setCancelable(false)
					.setPositiveButton(ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							barcodeHelper.isAlertShown = false;
							dialog.dismiss();
						}
					}).setMessage(descripation).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * A short toast whose first line is the title.
	 */
	private void showToastMessage(String title, String message) {
		Toast.makeText(this,  title+ ": \n" + message,Toast.LENGTH_SHORT).show();
	}

	/**
	 * Just closes the screen, without saving the extras that the title tap saves.
	 */
	protected void setAllBarcodes() {
		// go back to previous
		finish();
	}

	/**
	 * These counter views are assigned in initVariables and rewritten by populateListView.
	 */
	private TextView mForCollectionTV, mCollectedTV, mRejectedTV;

	protected void onScanStatusUpdate(List<Barcode> barcodeResult) {

		// An exception skips only the barcode that raised it. It is only logged.
		for (Barcode item : barcodeResult) {
			try {
				// Barcode data is upper-cased, matching the submit button path. The Enter and
				// TextWatcher paths keep the original case.
				String barcode = item.getData().toUpperCase();
				EzyTrakLogger.debug(TAG, "onScanStatusUpdate():" + barcode);
				checkItemNumberIsValid(barcode);
			} catch (Exception ex) {
				EzyTrakLogger.debug(TAG, "ERROR :" + ex.getMessage());
			}
		}

	}

	/**
	 * Queues one tracking number for checking. It returns true when the format is valid, even if
	 * the number is a repeat. Capture is paused at the start and, outside manual mode, re-enabled
	 * in the finally block on every path.
	 */
	protected boolean checkItemNumberIsValid(String trackingNumber) {
		boolean valid = false;
		// Each call pauses capture while its row is added, and the finally block restores it.
		barcodeCapture.setEnabled(false);

		EzyTrakLogger.debug(TAG, "checkItemNumberIsValid:" + trackingNumber);
		// check barcode is valid
		if (!EzyTrakUtils.isValidBarcode(trackingNumber)) {
			// Show error
			EzyTrakLogger.debug(TAG, "invalid Barcode:" + trackingNumber);
			showToastMessage(trackingNumber, getResources().getString(R.string.invalid_barcode));
		} else // Valid barcode
		{
			boolean itemScanned = checkItemStatus(trackingNumber);
			EzyTrakLogger.debug(TAG, "valid Barcode(" + itemScanned + "):"	+ trackingNumber);
			if (!itemScanned) {
				// The lookup delay is one second plus 500 ms for each row still validating. With
				// two such rows it is 1000 + 2 × 500 = 2000 ms, which spaces out lookups during
				// fast scanning.
				long duration = 1000L;
				BulkPickupScanItemModel model = new BulkPickupScanItemModel(
						trackingNumber, EzyTrakUtils.getDateTime(), true, null, false, false, true );
				// The new row goes to the top, so the lookup is scheduled with position 0.
				mAllBarcodeResults.add(0, model);
				populateListView(BulkPickupScanActivity.this, 0);
				long delayTime=0l;
				for (BulkPickupScanItemModel item : mAllBarcodeResults) {
					if (item.isValidating()) {
						delayTime=delayTime + 500;
					}
				}
				delayTime=delayTime+duration;
				final String itemNumber = trackingNumber;
				// One timer per number, named after it. The task moves the lookup onto the UI
				// thread and then cancels its own timer so the timer thread ends.
				final Timer t = new Timer(trackingNumber);
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								retrieveScannedItem(itemNumber, 0);
							}
						});
						t.cancel();
					}
				};
				t.schedule(tt, delayTime);
			}
			valid = true;
		}

		try {
			// This sleeps the calling thread for 500 ms on every call, including an invalid or
			// repeated number, so a batch of three barcodes blocks for about 1.5 seconds.
			TimeUnit.MILLISECONDS.sleep(500);
		} catch (InterruptedException ex) {
			EzyTrakLogger.debug(TAG, "barcodeCapture(): " + ex.getMessage());
		} finally {
			barcodeCapture.setEnabled(!isManual);
		}

		return valid;
	}

	/**
	 * Judges a number that already has local records and updates its row. A record that is already
	 * collected, ended or cancelled makes the row invalid with an explanatory message. Otherwise
	 * the row becomes valid, the item is marked as collected in the database, and the job itself
	 * is updated when its status is "LPS". The return value is false only for an item that was
	 * already collected.
	 */
	private boolean processCollectedItemNumber(String trackingNumber, ArrayList<PickupScannedItemModel> list) {
		EzyTrakLogger.debug(TAG, "Scanned Barcode:" + list);
		boolean retVal = true;
		// play the alert tone
		EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());

		// List of Scanned Items
		PickupScannedItemModel item = null;
		// A matching record with status "LPA" is preferred, and the first record with a matching
		// number is the fallback.
		for (PickupScannedItemModel val : list) {
			if (val.getItemNumber().equalsIgnoreCase(trackingNumber) && val.getPickupJobStatus().equalsIgnoreCase("LPA")) {
				item = val;
				break;
			}
		}
		if (item == null) {
			for (PickupScannedItemModel val : list) {
				if (val.getItemNumber().equalsIgnoreCase(trackingNumber)) {
					item = val;
					break;
				}
			}
		}

		boolean isCollected = false;
		boolean isEnded = false;
		boolean isCanceled = false;

		// Scan status "True" means the item was collected before.
		isCollected = (item != null && item.getScanStatus().equalsIgnoreCase("True") ? true : false);
		// Because | binds tighter than &&, the null check guards both status calls, and either
		// "LPO" or "LPQ" counts as ended.
		isEnded = (item != null && item.getPickupJobStatus().equalsIgnoreCase("LPO") | item.getPickupJobStatus().equalsIgnoreCase("LPQ") ? true : false);
		isCanceled = (item != null && item.getPickupJobStatus().equalsIgnoreCase("LPZ") ? true : false);

		if (isCollected || isEnded || isCanceled) {
			// When several flags hold, cancelled wins, then ended, then collected. For example, an
			// item both collected and "LPO" gets the ended message, and the order number is
			// appended whenever a record was found.
			String message = getResources().getString( isEnded ? R.string.item_ended: R.string.barcode_collected);
			if ( isCanceled ) {
				message = getResources().getString( R.string.item_canceled );
			}
			message += (item != null) ? "\nOrder Number: "+ item.getPickupDocketNumber() : "";
			for (BulkPickupScanItemModel trackingItem : mAllBarcodeResults) {
				if (trackingItem.getTrackingNumber().equalsIgnoreCase(trackingNumber)) {
					trackingItem.setScannedItem(list);
					trackingItem.setValid(false);
					trackingItem.setGarverio(false);
					trackingItem.setValidating(false);
					trackingItem.setMessage(message);
					trackingItem.setScannedDateTime(EzyTrakUtils.getDateTime());
					break;
				}
			}
			retVal = !isCollected;
		} else {
			for (BulkPickupScanItemModel trackingItem : mAllBarcodeResults) {
				if (trackingItem.getTrackingNumber().equalsIgnoreCase(trackingNumber)) {
					trackingItem.setScannedItem(list);
					trackingItem.setValid(true);
					trackingItem.setGarverio(true);
					trackingItem.setValidating(false);
					trackingItem.setScannedDateTime(EzyTrakUtils.getDateTime());
					break;
				}
			}
			// The item is recorded as picked up using its tracking and docket numbers.
			collectedCount++;
			PickupItemModel pickupItemModel = new PickupItemModel(
					trackingNumber, item.getPickupDocketNumber());
			updatePickupItem(pickupItemModel);
			// Only a job whose status is "LPS" gets the extra job-level update by its job id.
			if (item.getPickupJobStatus().equalsIgnoreCase("LPS")) {
				updatePickup(item.getPickupJobId());

			}
		}
		return retVal;
	}

	/**
	 * Asks the database to update the pickup job with this id.
	 */
	private void updatePickup(String pickupId) {
		EzyTrakLogger.debug(TAG, "updatePickup()");
		BulkPickUpTaskHelper bulkPickUpTaskHelper = new BulkPickUpTaskHelper(this);
		bulkPickUpTaskHelper.updatePickupDB(pickupId);
	}

	/**
	 * Asks the database to update one pickup item.
	 */
	private void updatePickupItem(PickupItemModel pickupItemModel) {
		EzyTrakLogger.debug(TAG, "updatePickupItem()");
		PickupItemTaskHelper pickupItemTaskHelper = new PickupItemTaskHelper(this);
		pickupItemTaskHelper.updatePickupItemDB(pickupItemModel, 0);
	}

	/**
	 * Marks the session as changed, then refreshes on the UI thread, so it can be called from any
	 * thread. The totals are recounted from every row each time, not adjusted step by step.
	 */
	private void populateListView(BulkPickupScanActivity bulkPickupScanActivity, int position) {
		preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", true);
		final int pos = position;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				lvScannedItems.smoothScrollToPosition(0);
				tvTotalScanned.setText(String.valueOf(mAllBarcodeResults.size()));
				// The list scrolls to the top and then selects the given position, which is 0 for
				// new rows.
				lvScannedItems.setSelection(pos);

				int collected = 0;
				int invalid = 0;
				// This local counter shadows the field rejected, which keeps its intent value.
				int rejected = 0;

				for (BulkPickupScanItemModel model : mAllBarcodeResults) {
					// Rows still validating are left out of every total. Among the others,
					// rejected comes before valid, and everything else counts as invalid.
					if (!model.isValidating()) {
						if (model.isRejected()) {
							rejected++;
						} else if (model.isValid()) {
							collected++;
						} else {
							invalid++;
						}
					}
				}
				mCollectedTV.setText(String.valueOf(collected));
				invalidTV.setText(String.valueOf(invalid));
				mRejectedTV.setText(String.valueOf(rejected));
			}
		});
	}

	@Override
	public void onClick(View view) {
		View promptsView;
		switch (view.getId()) {
			case 2131231128:
				setAllBarcodes();
				break;

			case 2131231053:
				LayoutInflater li = LayoutInflater.from(this);
				promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
				alertDialogBuilder.setView(promptsView);

				final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
				userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

				break;

			case 2131232085:
				// Flips mTorch and sets the torch to match. This path does not change the torch
				// icon the way mOnClickListener does.
				if (mTorch) {
					mTorch = false;
				} else {
					mTorch = true;
				}
				if (!mTorch) {
					setTorchState(TorchState.OFF);
				} else {
					setTorchState(TorchState.ON);
				}
				break;

		}
	}

	@Override
	protected void onResume() {
		EzyTrakLogger.debug(TAG, "onResume()");
		super.onResume();
	}

	/**
	 * Saves the chosen jobs locally when there is at least one.
	 */
	private void insertPickupJobs(ArrayList<BulkPickupModelResponse> selectedJobs) {
		EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs(Original):" + selectedJobs);
		EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs(Selected):" + selectedJobs);
		if (selectedJobs.size() > 0) {
			PickupScannedItemTaskHelper scannedItemTaskHelper = new PickupScannedItemTaskHelper(	this);
			scannedItemTaskHelper.insertPickUpInDB(selectedJobs, 0);
		}
	}

	/**
	 * Requests the pending pickup jobs from the database.
	 */
	private void retrievePendingPickupJobs() {
		EzyTrakLogger.debug(TAG, "retrievePendingPickupJobs()");
		BulkPickUpTaskHelper bulkPickUpTaskHelper = new BulkPickUpTaskHelper(this);
		bulkPickUpTaskHelper.retrievePendingPickUpJobsDB();
	}

	/**
	 * Returns true for a repeat, after showing the repeat toast. Otherwise it records the number
	 * and returns false. For example, scanning "X1" twice returns false and then true.
	 */
	public boolean checkItemStatus(String trackingNumberStr) {
		boolean itemScanned = false;
		if (mItemAlreadyScannedList != null	&& EzyTrakUtils.isItemAlreadyScanned(trackingNumberStr,	mItemAlreadyScannedList)) {
			itemScanned = true;
		}
		EzyTrakLogger.debug(TAG, "checkItemStatus(" + trackingNumberStr	+ "):" + itemScanned);
		if (itemScanned) {
			showToastMessage(trackingNumberStr, getResources().getString( R.string.barcode_repeat));
		} else {
			// Add only valid scanned numbers
			if (mItemAlreadyScannedList != null) {
				// The number is recorded before any validation or lookup has run.
				mItemAlreadyScannedList.add(trackingNumberStr);
			}
		}
		return itemScanned;
	}

	/**
	 * Starts the local lookup for one number. dataReceived later reads the item number and a
	 * position from the result bundle.
	 */
	private void retrieveScannedItem(String trackingNo, int pos) {
		EzyTrakLogger.debug(TAG, "retrieveScannedItem()");
		PickupScannedItemTaskHelper scannedItemTaskHelper = new PickupScannedItemTaskHelper( this );
		scannedItemTaskHelper.retrieveScannedItemDB(trackingNo, pos );
	}

	/**
	 * Hides the soft keyboard for the given view's window, using the HIDE_NOT_ALWAYS flag.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onNetworkChange(boolean status) {
		updateTopNavBar(status);

	}
	@Override
	protected void onPause() {
		EzyTrakLogger.debug(TAG, "onPause()");
		// The torch is switched off when the screen pauses, and mTorch is reset so the next toggle
		// turns it on.
		if (mTorch) {
			mTorch = false;
			setTorchState(TorchState.OFF);
		}
		super.onPause();
	}

}
