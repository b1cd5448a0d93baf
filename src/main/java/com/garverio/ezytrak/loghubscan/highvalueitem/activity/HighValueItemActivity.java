/*
 * Lets a courier scan high-value item barcodes, pick a reason from a spinner, and send a status
 * update for those items to the server. componentInit wires the views and asks for the reason list
 * from the database; dataReceived receives both that list and the server's reply to a submit.
 * Scans come back through onActivityResult, which merges them into mScannedBarcodeList without
 * duplicates and redraws the list. Submit runs validate, which needs a real reason (mReasonCode
 * not "0") and at least one barcode, then updateStatusOfHighValueItems builds a JSON request and
 * hands it to HighValueItemTaskHelper. A reply status of 1 closes the screen; any other status
 * shows the server's message.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.HighValueItemResponseModel;
import com.garverio.ezytrak.model.HighValueItemStatusUpdateModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRoutes;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**High Value Item class which handles all interactions between UI operation*/

public class HighValueItemActivity extends BaseActivity implements DataReceivedListener, AdapterView.OnItemSelectedListener {
	private final String TAG = HighValueItemActivity.class.getSimpleName();
	/**
	 * Request code for both scanner activities; onActivityResult only handles results that carry
	 * this code and RESULT_OK.
	 */
	private static final int HIGHVALUEITEM_BARCODE_ACTIVITY = 2;
	private LoginModel mLoginModel;
	private ArrayList<String> mScannedBarcodeList;
	private LinearLayout mScanLL;
	private Button mScanBtn;
	ListView mHighValueItemListView;
	HighValueItemNumberAdapter mHighValueItemNumberAdapter;
	private LinearLayout mSubmitLL;
	private Button mSubmitBtn;
	private LinearLayout mClearLL;
	private Button mCancelBtn;
	private TextView mScannedItemCountTV;
	private TextView mCalenderTV;
	private TextView mCourierNoTV;
	private LinearLayout mRoute_LL; // This id not required for HighValueItemActivity so hidden
	private ArrayList<MasterRoutes> mMasterRoutesList;
	private LinearLayout mCourier_route_toplayout;
	private ArrayList<MasterStatusReasons> mMasterReasonsList;
	/**
	 * Starts as "0", the same ID as the placeholder reason, so validate rejects submission until
	 * the user picks a real reason.
	 */
	private String mReasonCode = "0";
	private Spinner mHighValueReasons;
	private TextView mTitleTv;

	/**onCreate method of Activity*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_value_item_scan);
		componentInit();
		// Reasons are requested in componentInit but may not have arrived yet, so this adapter can
		// be empty; dataReceived sets a filled adapter once the database result comes in.
		mHighValueReasons.setAdapter(setResonsSpinner());

	}

	/**initialize the components of  activity*/
	private void componentInit() {

		// Runs before mCourier_route_toplayout is set, so this first call colours only the action
		// bar and title; onResume colours the route layout's parent as well.
		updateTopNavBar(isDeviceOnline(this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");
		mScannedBarcodeList = new ArrayList<String>();
		mScanLL = (LinearLayout) findViewById(R.id.scanLL);
		mScanBtn = (Button) findViewById(R.id.scanBtn);
		mScanLL.setOnClickListener(mClickListener);
		mScanBtn.setOnClickListener(mClickListener);
		mHighValueReasons=(Spinner)findViewById(R.id.spinnerForHighValueItemReasons);
		mHighValueReasons.setOnItemSelectedListener(this);
		mSubmitLL = (LinearLayout) findViewById(R.id.SubmitLL);
		mSubmitLL.setOnClickListener(mClickListener);
		mSubmitBtn=(Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(mClickListener);
		mClearLL = (LinearLayout) findViewById(R.id.clearLL);
		mClearLL.setOnClickListener(mClickListener);
		mCancelBtn=(Button)findViewById(R.id.highValueItem_cancel_Btn);
		mCancelBtn.setOnClickListener(mClickListener);
		mScannedItemCountTV = (TextView) findViewById(R.id.scanLLTxt);
		mCourierNoTV = (TextView) findViewById(R.id.courierNoTV);
		mCalenderTV = (TextView) findViewById(R.id.calenderTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);

		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null) {
			mCourierNoTV.setText(mLoginModel.getLoginPaylod()
							.getLoginPayloadUser()
							.getLoginPayloadUserCourierId());
			mCalenderTV.setText(EzyTrakUtils.getCurrentDateAndDay(this));
			// Parent of the hidden route row, kept only so updateTopNavBar can tint it; it stays
			// null when no login payload is stored, and then the tint is skipped.
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();

		}
		mRoute_LL.setVisibility(View.INVISIBLE);
		//RetrieveData
		retrieveMasterReasons();//DB_RETRIVE_MASTER_REASONS

	}

	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.information(TAG, "onResume called");
		// Puts this activity under TAG in the map from getmContextRef; onDestroy removes the same
		// key.
		getmContextRef().put(TAG, this);
		updateTopNavBar(isDeviceOnline(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Rebuilds the custom action bar on every call and picks blue styling when online and grey
	 * styling when offline. It is called from componentInit and again from onResume, so the
	 * colours follow connectivity each time the screen returns.
	 */
	private void updateTopNavBar(boolean status) {
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
		mTitleTv.setText(getResources().getString(R.string.high_value_item_scan));
		// The title shares the activity click listener, whose titleTv case closes the screen.
		mTitleTv.setOnClickListener(mClickListener);
		TextView mCountTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
		mCountTv.setVisibility(View.GONE);
		if (status) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {

			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	/**Handling the onItemSelected event for Reasons Spinner*/
	int currentReasonIndex=0;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		// Spinner positions match mMasterReasonsList indexes because the adapter is built from
		// that list in the same order. Position 0 is the placeholder, so picking it sets
		// mReasonCode back to "0".
		currentReasonIndex =pos;
		mReasonCode =mMasterReasonsList.get(pos).getMasterStatusReasonsReasonID();
		EzyTrakLogger.debug(TAG,"Selected Reason code::"+mReasonCode);

		String reason= mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsReasonID();
		EzyTrakLogger.debug(TAG,"HighValueItem reason::"+mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsDescription());
		EzyTrakLogger.debug(TAG,"HighValueItem reason code::"+reason);
	}


	/**
	 * Leaves mReasonCode as it was.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			Intent intent = null;
			switch (arg0.getId()) {

				// Tapping the title closes the screen without submitting.
				case R.id.titleTv :
					finish();
					break;

				case R.id.scanLL :
				case R.id.scanBtn:
					// With Bluetooth on, the Bluetooth scanner activity is used; otherwise
					// HighValueItemScannerActivity is opened in multi-scan mode. Both receive the
					// current list and report back through onActivityResult.
					if (EzyTrakUtils.getBluetoothStatus()) {

						intent = new Intent(HighValueItemActivity.this, BarcodeBluetoothScanner.class);
						intent.putExtra("is_tracking_no", true);
						intent.putExtra("intent_existing_barcode_list", mScannedBarcodeList);
						startActivityForResult(intent, HIGHVALUEITEM_BARCODE_ACTIVITY);
					} else {
						intent = new Intent(HighValueItemActivity.this, HighValueItemScannerActivity.class);
						intent.putExtra("intent_existing_barcode_list", mScannedBarcodeList);
						intent.putExtra("intent_multi_scan", true);
						intent.putExtra("is_tracking_no", true);
						startActivityForResult(intent, HIGHVALUEITEM_BARCODE_ACTIVITY);
					}
					break;

				case R.id.SubmitLL:
				case R.id.submitBtn:
					if(validate()) {
						// Submit runs only when validate passes; validate already shows a toast
						// for a missing reason or an empty list.
						if (mScannedBarcodeList != null && mScannedBarcodeList.size() > 0) {
							updateStatusOfHighValueItems(mScannedBarcodeList);
						}

					}
					break;

				case R.id.clearLL:
				case R.id.highValueItem_cancel_Btn:
					// With nothing scanned there is nothing to confirm, so only the reason spinner
					// is reset. Otherwise a Yes/No dialog appears, and its Yes button calls
					// removeScannedListData.
					if (mScannedBarcodeList == null || mScannedBarcodeList.size() <= 0) {
						showToastMessage(getResources().getString(R.string.no_items_to_clear));
						mHighValueReasons.setSelection(0);
					} else {// dialog will be display

						showAlertMessage(getResources()
										.getString(R.string.empty),
								getResources()
										.getString(R.string.cancel_confirm_message),
								getResources().getString(R.string.yes),
								getResources().getString(R.string.no));
					}
					break;

				default :

					break;

			}

		}

	};
	@Override
	public void processNotification(
			int notificationRequestID,
			NotificationPayloadRequestModel successResponseEntity) {
	}



	/**
	 * dataReceived method handles the BroadCast message from Communication
	 * Layer.
	 *
	 * @param result
	 *            result data handles the Broadcast reponse from
	 *            communication layer
	 */
	@Override
	public void dataReceived(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "dataReceived called");
		// Results that arrive after the activity has started finishing are ignored, so no views
		// are touched or dialogs shown on a closing screen.
		if (result != null && !isFinishing()) {

			Bundle bundle;
			switch (result.getRequestOperationCode()) {

				// master reasons retrieved from DB
				case DBConstants.DB_RETRIVE_MASTER_REASONS:
					bundle = result.getBundle();
					EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_REASONS ");
					if (result.getBundle() != null) {
						EzyTrakLogger.debug(TAG, "Inside getbundle :");
						bundle = result.getBundle();
						if (bundle.getSerializable("result_data") != null) {
							// The list is rebuilt on each delivery with a placeholder at index 0
							// whose ID is "0". This placeholder is what validate and the clear
							// handlers rely on to mean "no reason chosen".
							mMasterReasonsList = new ArrayList<>();
							ArrayList<MasterStatusReasons> emptyList = new ArrayList<>();

							MasterStatusReasons masterReasons = new MasterStatusReasons();
							//showing in the dropdown saying select the reason
							masterReasons.setMasterReasonsScreenCode("3");
							masterReasons.setMasterStatusReasonsDescription(getResources().getString(R.string.str_select_highvalueitem_reson));
							masterReasons.setMasterStatusReasonsReasonID("0");
							mMasterReasonsList.add(masterReasons);

							ArrayList<MasterStatusReasons> storedReasons = (ArrayList<MasterStatusReasons>) bundle.getSerializable("result_data");
							// Stored reasons follow the placeholder, so stored item k shows at
							// spinner position k+1.
							mMasterReasonsList.addAll(storedReasons);

							if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
								mHighValueReasons.setAdapter(setResonsSpinner());
							}
						}
					}

					break;
				// high value item status update response
				case 4025:
					HighValueItemResponseModel highValueItemResponseModel = (HighValueItemResponseModel) result.getBundle().getSerializable("result_data");
					if (highValueItemResponseModel != null) {
						// A delivery status of 1 closes the screen. Any other value shows the
						// server's message in an alert and keeps the scanned list, so the user can
						// submit again.
						if (highValueItemResponseModel.getGetDeliveryStatus() == 1) {
							//Successfully updated
							finish();

						} else {
							//show the error message
							showAlertMessage("High Value Item", highValueItemResponseModel.getGetDeliveryMessage(), "Ok");
						}
					}
					break;
			}


		}
	}

	/**onActivityResult of component */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EzyTrakLogger.debug(TAG, "onActivityResult()");
		if (requestCode == HIGHVALUEITEM_BARCODE_ACTIVITY
				&& Activity.RESULT_OK == resultCode) {
			// Barcodes returned by the scanner under "scan_Success"; a null or empty list changes
			// nothing.
			ArrayList<String> mTempBarcodeList = data
					.getStringArrayListExtra("scan_Success");
			if (mTempBarcodeList != null
					&& mTempBarcodeList.size() > 0
					&& 1 == requestCode) {
				// Multi Click Scan Triggered
			} else if (mTempBarcodeList != null && mTempBarcodeList.size() > 0
					&& HIGHVALUEITEM_BARCODE_ACTIVITY == requestCode) {
				if (mScannedBarcodeList != null) {
					for (String barcodeResult : mTempBarcodeList) {
						mScannedBarcodeList.add(barcodeResult);
					}
					// The LinkedHashSet removes duplicates and keeps the order in which codes were
					// first seen. For example, [A, B] plus a returned [B, C] gives [A, B, B, C],
					// which becomes [A, B, C], and the count shows 3.
					Set<String> mScannedBarcodeSet = new LinkedHashSet<String>();
					mScannedBarcodeSet.addAll(mScannedBarcodeList);
					mScannedBarcodeList.clear();
					mScannedBarcodeList.addAll(mScannedBarcodeSet);
					handleScannedBarcodeItemsUI(mScannedBarcodeList);
				}

			}
		}
	}

	/** Generated List is updated in adapter setListsForAdaptor with Scanned List Items*/
	private void handleScannedBarcodeItemsUI(
			ArrayList<String> mScannedBarcodeList) {

		mHighValueItemListView = (ListView) findViewById(R.id.supervisorallocation_listview);
		// A new adapter is created on every scan result instead of refreshing the old one. The
		// list view is also looked up here, so it stays null until the first result arrives.
		mHighValueItemNumberAdapter = new HighValueItemNumberAdapter(this,mScannedBarcodeList);
		mHighValueItemListView.setAdapter(mHighValueItemNumberAdapter);
		mScannedItemCountTV.setText(mScannedBarcodeList.size() + "");

	}
	/** onDestroy called when Activity is killed*/
	@Override
	protected void onDestroy() {
		// The list is cleared before the context map entry is removed and the base class is
		// destroyed.
		if (null != mScannedBarcodeList) {
			mScannedBarcodeList.clear();
		}
		getmContextRef().remove(TAG);
		super.onDestroy();
	}

	/**
	 * function to show toast messages
	 * */
	private void showToastMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * function to show alert messages with Yes No button
	 */
	public void showAlertMessage(String title, String message,
								 String mPositiveStr, String mNegtvStr) {
		// Skips the dialog when the activity is finishing, since it could not be shown on a
		// closing window.
		if(!isFinishing()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false)
					.setPositiveButton(mPositiveStr,
							new DialogInterface.OnClickListener() {

								// This four-argument dialog is used only for the clear
								// confirmation, so its positive button always empties the scanned
								// list.
								public void onClick(DialogInterface dialog, int which) {
									removeScannedListData();
									dialog.dismiss();
								}
							})
					.setNegativeButton(mNegtvStr,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alertDialog = alert.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}


	/*
	 * High Value Items Scan Reasons To  List in Spinner
	 * R.id.spinnerForHighValueItemReasons =mHighValueReasons
	 * */

	private SpinnerAdapter setResonsSpinner() {
		ArrayList<String> masterReasonList = new ArrayList<String>();
		// With no reasons loaded yet, this produces an empty adapter rather than failing.
		if(mMasterReasonsList != null && mMasterReasonsList.size()>0) {
			for (int i = 0; i < mMasterReasonsList.size(); i++) {
				// Descriptions are added in list order, which keeps spinner positions lined up
				// with mMasterReasonsList for onItemSelected.
				masterReasonList.add(mMasterReasonsList.get(i).getMasterStatusReasonsDescription());
			}

		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		dataAdapter.addAll(masterReasonList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return dataAdapter;

	}

	/**Request for the high value item master reasons */
	private void retrieveMasterReasons() {
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(HighValueItemActivity.this);
		// The result comes back asynchronously through dataReceived under
		// DB_RETRIVE_MASTER_REASONS.
		masterDataTaskHelper.retrieveHviMasterReasons("8");

	}

	/**removeScannedListData method will handle the setof lists after the clear icon selected by user*/
	private void removeScannedListData() {
		// The list view exists only after a first scan result. Before that, only the spinner and
		// the count label are reset.
		if (mScannedBarcodeList != null &&mHighValueItemListView != null) {
			mScannedBarcodeList.clear();
			((HighValueItemNumberAdapter) mHighValueItemListView.getAdapter()).notifyDataSetChanged();
		}
		// Selecting position 0 picks the placeholder, which sets mReasonCode back to "0" through
		// onItemSelected.
		mHighValueReasons.setSelection(0);
		mScannedItemCountTV.setText("0");
	}

	/**updateItemcount method handles the scanned items count updates*/
	public void updateItemcount(int mScannedItemCount) {
		// The count is turned into text by concatenation, so 5 shows as "5".
		mScannedItemCountTV.setText(mScannedItemCount + "");


	}

	/*
	* Method is called to when user clicks on submit button.
	* This metod will validate the data and returns a boolean value.
	* */
	private boolean validate(){
		EzyTrakLogger.debug(TAG, "validate start");
		boolean flag = false;
		// The reason is checked first, so with neither a reason nor any scans, only the "select
		// reason" toast appears.
		if (mReasonCode.equalsIgnoreCase("0")){
			showToastMessage(getResources().getString(R.string.plz_select_reason));
		}else if(mScannedBarcodeList == null || mScannedBarcodeList.size() <= 0){
			showToastMessage(getResources().getString(R.string.plz_scan_before_procedding));
		}else {
			flag = true;
		}
		EzyTrakLogger.debug(TAG, "validate end");
		return flag;
	}

	/*
	* Will make a call to server for HighValueItems status update
	* */
	public void updateStatusOfHighValueItems(ArrayList<String> selView) {// mScannedBarcodeList
		if (selView != null && selView.size()>0) {//selectedItemList
			EzyTrakLogger.debug(TAG, "getDeliveryByItemNo():"+ selView.toString());
			List<NameValuePair> parameters = new LinkedList<NameValuePair>();
			HighValueItemStatusUpdateModel highValueItemStatusUpdateModel=new HighValueItemStatusUpdateModel();

			highValueItemStatusUpdateModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
			highValueItemStatusUpdateModel.setCountryCode(EzyTrakUtils.getCountryCode());
			highValueItemStatusUpdateModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			// The token is read from the stored login model at send time, not from the mLoginModel
			// copy loaded in componentInit.
			highValueItemStatusUpdateModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
			// Latitude and longitude fall back to "0" when no location has been stored.
			String locationLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
			String locationLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");

			/*
			*New Location model
			* */
			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(locationLatitude);
			locationModel.setLocationLongitude(locationLongitude);

			highValueItemStatusUpdateModel.setLocation(locationModel);
			highValueItemStatusUpdateModel.setReasonCode(mReasonCode);
			try {
				ArrayList<String> itemArr = new ArrayList<>();
				// Item numbers are copied in scan order, so the request lists them in the same
				// order as the on-screen list.
				int i = 0;
				for (String item_no : selView) {
					itemArr.add(i, item_no);
					i++;
				}
				highValueItemStatusUpdateModel.setItemNumber(itemArr);
				String statusUpdateRequest;

				// Only fields marked @Expose are written, and null fields are sent as JSON null
				// instead of being left out.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
				statusUpdateRequest = gson.toJson(highValueItemStatusUpdateModel);
				// The whole JSON body travels as a single form parameter named "post".
				parameters.add(new BasicNameValuePair("post", statusUpdateRequest));
				HighValueItemTaskHelper highValueItemTaskHelper = new HighValueItemTaskHelper(this);
				// The reply comes back through dataReceived with operation code 4025.
				highValueItemTaskHelper.updateHighValueItemStatus(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.HIGH_VALUE_ITEM_STATUS_UPDATE), parameters, true);
			} catch (Exception ex) {
				// Any failure while building or sending the request is only logged; no request
				// goes out and the user sees no message.
				EzyTrakLogger.error(TAG,ex.toString());
			}
		}
	}
}
