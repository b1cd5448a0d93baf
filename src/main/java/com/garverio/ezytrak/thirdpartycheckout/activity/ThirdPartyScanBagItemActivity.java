/*
 * Runs the third-party checkout screen: it collects bag or item numbers, looks each one up on the
 * server, lists the accepted ones and then sends a confirm request carrying the chosen vendor, LCO
 * code and disposal code. Intent extras seed the scanned list, the vendor list, the codes and the
 * duplicate guard, so getValuesFromBundle must run before initializeUiComponents. Numbers arrive
 * three ways: a Bluetooth scanner typing into the header field (caught by the TextWatcher), the
 * manual entry dialog, or a separate scanner activity whose results come back in onActivityResult.
 * Lookups and confirms go out through ThirdPartyItemDetailsTaskHelper, and their answers come back
 * in dataReceived, keyed by operation code. mExistingBarcodeList guards against repeat scans,
 * mBuilder lets only one basic or success alert open at a time, and isAlertShown makes scanner
 * input be discarded while a dialog is up.
 */
package com.garverio.ezytrak.thirdpartycheckout.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeParentSubMenuActivity;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.ConfirmThirdPartyItemsResponse;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterLCOCode;
import com.garverio.ezytrak.model.MasterVendor;
import com.garverio.ezytrak.model.MasterVendorType;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.ThirdPartyItem;
import com.garverio.ezytrak.requestmodels.GetThirdPartyItemDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.thirdpartycheckout.adapter.ThirdPartyBagItemsAdapter;
import com.garverio.ezytrak.thirdpartycheckout.taskhelper.ThirdPartyItemDetailsTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements DataReceivedListener so each task helper created here can hand its server result back
 * to dataReceived, and implements OnClickListener so that every button and the title share the one
 * onClick switch on view id.
 */
public class ThirdPartyScanBagItemActivity extends BaseActivity implements 
DataReceivedListener, View.OnClickListener {
	private static final String TAG = ThirdPartyScanBagItemActivity.class.getName();
	/**
	 * True while a dialog that should block scanning is open; the TextWatcher clears the field
	 * instead of scanning while it is set, and dialog buttons or a successful lookup set it back
	 * to false.
	 */
	private boolean isAlertShown;
	/**
	 * Backs the list view and is the source of the confirm request; it comes from an intent extra
	 * and is never created in this class, so several methods check it for null first.
	 */
	private List<GetThirdPartyItemDetailResponse> mThirdPartyScannedList;
	private ListView mScannedBagItemsListView;
	private ImageView mScanCN51ImageView;
	private Button mConfirmButton, mCancelButton;
	private Button mScanButton;
	private TextView mSelectedVendorTextView;
	private LinearLayout mRoute_LL, mCourier_route_toplayout;
	private TextView mCourierUseridTV,mRoute_idTV;
	private Spinner mVendorAgentSpinner;
	private List<MasterVendor> mVendorsList;
	private List<MasterLCOCode> mLcoCodes;
	private EditText mBagOrItemNoEditText;
	private CheckBox mPODRequiredCheckBox; 
	private MasterVendorType mSelectedVendorCategory;
	/**
	 * Created on the first accepted scan, then holds one BagAckBarcode per accepted number, each
	 * with the time it was scanned in milliseconds.
	 */
	public Set<BagAckBarcode> mAllBarcodeResults;
	private TextView mDayDateTextView;
	private LoginModel mLoginModel;
	private String mDisposalCode, mSelectedLCOCode;
	/**
	 * Non-null while a basic or success alert is open; both of those show methods return without
	 * showing anything while it is set, and their OK handlers reset it to null.
	 */
	private AlertDialog.Builder mBuilder =null;
	private ThirdPartyBagItemsAdapter mBagsItemsAdapter;
	/**
	 * Numbers treated as already taken by isItemAlreadyScanned; filled from the intent list, added
	 * to before each lookup and by scanner results, and emptied again by a failed lookup, by item
	 * removal or by cancel.
	 */
	private List<String> mExistingBarcodeList = new ArrayList<>();
	/**
	 * Only the second name gets the initializer; mMisMatchConflictItemsList is refilled from a
	 * confirm response's conflict items and handed to every adapter built here.
	 */
	private ArrayList<String> mScannedBagOrItemsList, mMisMatchConflictItemsList = new ArrayList<>();
	private String mSelectedVendorType, mScannedBarcode,mVendorAgentCode;
	/**
	 * Request code that onActivityResult matches to recognise results from
	 * ThirdPartyScannerActivity.
	 */
	private final static int THIRD_PARTY_SCAN_BARCODE_ACTIVITY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_scan_bag_item);
		// Must come before initializeUiComponents, which reads mVendorsList,
		// mThirdPartyScannedList, the two codes and mSelectedVendorCategory to build the spinner,
		// the adapter and the header text.
		getValuesFromBundle();
		// Registers this activity under TAG; onDestroy removes the same key.
		addRef(TAG, this);
		initializeUiComponents();
	}

	
	/**
	 * initializeUiComponents
	 */
	private void initializeUiComponents() {

		// Runs before mCourier_route_toplayout is assigned, so this first call colours only the
		// action bar and title; later network changes colour the route layout as well.
		updateTopNavBar(isDeviceOnline(this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.tvCourierUserIdText);
		mRoute_idTV = (TextView)findViewById(R.id.tvRouteIdText);
		mRoute_LL = (LinearLayout) findViewById(R.id.tvRouteIdLL);
		// The courier id is filled in only when a saved login model exists, and the route layout's
		// parent is captured only then, for use by updateTopNavBar.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();     
		}
		mRoute_LL.setVisibility(4);
		mDayDateTextView = (TextView) findViewById(R.id.tvDayDate);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mScannedBagItemsListView = (ListView) findViewById(R.id.thirdPartyBagItemListView);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout topLayout = (LinearLayout) inflater.inflate(
				R.layout.header_third_party_listview, null, false);
		// The scan button, number field, POD checkbox, vendor spinner and vendor text all live in
		// this header view, so they are found on topLayout rather than on the activity; the header
		// is added before setAdapter.
		mScannedBagItemsListView.addHeaderView(topLayout);
		mScanButton = (Button) topLayout
				.findViewById(R.id.buttonScanListViewHeader);
		mScanButton.setOnClickListener(this);
		
		mBagOrItemNoEditText = (EditText) topLayout
				.findViewById(R.id.etScanBagItemNumberListViewHeader);
		mPODRequiredCheckBox = (CheckBox) topLayout
				.findViewById(R.id.checkbox_third_party_scan_pod_required);
		mVendorAgentSpinner = (Spinner) topLayout
				.findViewById(R.id.spinner_agent_selector_listView_header);
		
		// The spinner is filled before setFieldsAccordingToDeviceModel and before the adapter is
		// created, so a preset vendor is already selected when the list first shows.
		setVendorsSpinnerData();
		mScanCN51ImageView = (ImageView) findViewById(R.id.ivThirdPartyBagScanCN51);
		mScanCN51ImageView.setOnClickListener(this);
		mConfirmButton = (Button) findViewById(R.id.buttonThirdPartyConfirm);
		mConfirmButton.setOnClickListener(this);
		mCancelButton = (Button) findViewById(R.id.buttonThirdPartyCancel);
		mCancelButton.setOnClickListener(this);
		setFieldsAccordingToDeviceModel();
		// The adapter receives the scanned list, the current conflict numbers and the same LCO and
		// disposal codes that confirm will send.
		mBagsItemsAdapter = new ThirdPartyBagItemsAdapter(this,
				mThirdPartyScannedList, mMisMatchConflictItemsList,
				mSelectedLCOCode, mDisposalCode);
		mScannedBagItemsListView.setAdapter(mBagsItemsAdapter);
		mBagsItemsAdapter.notifyDataSetChanged();
		mBagOrItemNoEditText.requestFocus();
		mSelectedVendorTextView = (TextView) topLayout
				.findViewById(R.id.tvSelectedVendorListViewHeader);
		// Relies on the VendorTypeCategory extra having been present; its description is shown as
		// the selected vendor category.
		mSelectedVendorTextView.setText(mSelectedVendorCategory
				.getVendorTypeDesc());

	}

	
	private void getValuesFromBundle() {
		// Logs at error level so each extra read here shows up in the log regardless of the debug
		// setting.
		EzyTrakLogger.error(TAG,"=================  getValuesFromBundle()  =================");
		if (getIntent() != null) {
			mSelectedVendorCategory = (MasterVendorType) getIntent().getExtras()
					.get("VendorTypeCategory");
			mThirdPartyScannedList = (List<GetThirdPartyItemDetailResponse>) getIntent()
					.getSerializableExtra("ScannedBagsItemsList");
			mVendorsList = (List<MasterVendor>) getIntent().getSerializableExtra(
					"Vendors");
			// Seeds the duplicate guard with the number of every entry passed in, so numbers
			// scanned before this screen opened count as repeats.
			if (mThirdPartyScannedList != null) {
				for (int i = 0; i < mThirdPartyScannedList.size(); i++) {
					mExistingBarcodeList.add(mThirdPartyScannedList.get(i)
							.getBagNumber());
				}
			}
			
			// Each of these extras may be absent and then stays null; a null agent code only means
			// no vendor is preselected in the spinner.
			mDisposalCode = getIntent().getStringExtra("KeyDisposalCode");
			mSelectedLCOCode = getIntent().getStringExtra("KeyLcoCode");
			mVendorAgentCode =  getIntent().getStringExtra("VendorAgentCategory");
			EzyTrakLogger.error(TAG,"mScannedBagOrItemsList.size: "+ mThirdPartyScannedList.size());
			EzyTrakLogger.error(TAG,"mSelectedVendorCategory: "+ mSelectedVendorCategory.getVendorTypeDesc());
			EzyTrakLogger.error(TAG,"mVendorsList.size: "+ mVendorsList.size());
			EzyTrakLogger.error(TAG,"mDisposalCode: "+ mDisposalCode);
			EzyTrakLogger.error(TAG,"mSelectedLCOCode: "+ mSelectedLCOCode);
		}
	}

	private void setFieldsAccordingToDeviceModel() {
		// With a Bluetooth scanner connected, the scanner types into the header field and the
		// TextWatcher turns each burst into a scan; the image button opens manual entry instead of
		// the camera scan button.
		if (EzyTrakUtils.getBluetoothStatus()) {
			mBagOrItemNoEditText.setEnabled(true);
			mScanCN51ImageView.setVisibility(View.VISIBLE);
			mScanButton.setVisibility(View.GONE);
			mBagOrItemNoEditText.addTextChangedListener(mTextWatcher);
			mPODRequiredCheckBox.setVisibility(View.VISIBLE);
		} else {
			// Without Bluetooth the field is disabled, so the scan button that launches the
			// scanner activity is the only way in and the POD checkbox is hidden.
			mBagOrItemNoEditText.setEnabled(false);
			mScanCN51ImageView.setVisibility(View.GONE);
			mScanButton.setVisibility(View.VISIBLE);
			mPODRequiredCheckBox.setVisibility(View.GONE);
		}
	}
	 
	/**
	 * setVendorAgentSpinnerData
	 */
	private void setVendorsSpinnerData() {
		EzyTrakLogger.debug(TAG,"setVendorsSpinnerData");

		ArrayAdapter<MasterVendor> dataAdapter = new ArrayAdapter<MasterVendor>(this,
				android.R.layout.simple_spinner_item, mVendorsList);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		mVendorAgentSpinner.setAdapter(dataAdapter);
		// Selects the first vendor whose code matches the agent code ignoring case and skips
		// vendors with no code; for example agent code abc matches vendor code ABC at index 3 and
		// selects position 3, while no match leaves position 0, which isValidData and the scan
		// button treat as no vendor chosen.
		if (mVendorAgentCode!= null) {
			for (int i = 0; i < mVendorsList.size(); i++) {
				if(mVendorsList.get(i).getVendorCode() != null){
					if (mVendorAgentCode
							.equalsIgnoreCase(mVendorsList.get(i)
									.getVendorCode())) {
						mVendorAgentSpinner.setSelection(i);
						break;
					}
				}
			}
		} else {
			EzyTrakLogger.debug(TAG,"setVendorsSpinnerData mVendorAgentCode is null" );
		}
	}

    @Override
    public void processNotification (int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
           
    }
	
    
    /**
	 * updateTopNavBar
	 * 
	 * @param nwStatus
	 */
	private void updateTopNavBar(boolean nwStatus) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Puts the custom title layout into the action bar; tapping its title reaches onClick,
		// which closes the screen.
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		TextView titleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.tvTitle);
		titleTv.setText(getResources().getString(R.string.third_party_title));
		titleTv.setOnClickListener(this);
		// Online state uses the blue theme for the bar, title and route layout; offline state
		// switches all three to the offline drawable and grey.
		if (nwStatus) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));
			titleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout != null){
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
			
		} else {
			 getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			titleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout != null){
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));	
			}
		}  
	}
	/**
	 * @param itemNumber
	 */
	
	private Set<BagAckBarcode> handleScanScenarios(String itemNumber) {
		// The record is built and time-stamped before any checks but is stored in
		// mAllBarcodeResults only when the number is accepted.
		BagAckBarcode barcodeResult = new BagAckBarcode();
		barcodeResult.bagBarcode = itemNumber;
		barcodeResult.scannedTimeStamp = new Date().getTime();
		// Blank or whitespace-only input does nothing and just returns the current set, which may
		// be null.
		if (barcodeResult.bagBarcode.trim().length() > 0) {
			EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: "+ itemNumber);
			// Invalid numbers get an alert plus a vibration and are never looked up or added to
			// the duplicate guard.
			if (EzyTrakUtils.isValidBarcode(itemNumber)) {
				EzyTrakLogger.error(TAG, "Sending GetThirdPartyItemDetails request...");
				if (isItemAlreadyScanned(itemNumber)) {
					EzyTrakLogger.debug(TAG,"handleScanScenarios item already scanned : "+ itemNumber);
					// Set before the alert so that scanner input arriving while the repeat warning
					// is open is discarded by the TextWatcher.
					isAlertShown = true;
					showBasicAlertMessage(
							getResources().getString(R.string.empty),
							getResources().getString(R.string.barcode_repeat),
							getResources().getString(R.string.ok_btn_txt));
					mBagOrItemNoEditText.setText("");
				} else {
					EzyTrakLogger.debug(TAG,
							"handleScanScenarios is a tracking number");
					EzyTrakLogger.debug(TAG,"handleScanScenarios  is a tracking number VALID");
					if (mAllBarcodeResults != null) {
						mAllBarcodeResults.add(barcodeResult);
					} else {
						Set<BagAckBarcode> barcodeList = new HashSet<BagAckBarcode>();
						barcodeList.add(barcodeResult);
						mAllBarcodeResults = barcodeList;
					}
					// The number is registered as taken before the lookup is sent, so a repeat
					// scan during the lookup is refused. A failed lookup releases the number
					// its own request was sent for.
					mExistingBarcodeList.add(barcodeResult.bagBarcode);
					// Keeps the last accepted number; the field is cleared before the asynchronous
					// lookup goes out, and the answer arrives later in dataReceived.
					mScannedBarcode = barcodeResult.bagBarcode;
					mBagOrItemNoEditText.setText("");
					sendGetThirdPartyItemDetailsRequest(itemNumber);
					if (mAllBarcodeResults != null) {
						mAllBarcodeResults.size();
					}
					mBagOrItemNoEditText.setText("");
				}
			} else {
				isAlertShown = true;
				showBasicAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.invalid_barcode),
						getResources().getString(R.string.ok));
				EzyTrakUtils.vibrateAlert(this);
				mBagOrItemNoEditText.setText("");
			}
		}
		// Both callers in this class ignore the returned set.
		return mAllBarcodeResults;
	}

	/**
	 * Check if Scanned Barcode Already scanned or not
	 * 
	 * @param itemId
	 * @return true/false
	 */
	public boolean isItemAlreadyScanned(String itemId) {
		EzyTrakLogger.debug(TAG, "isItemAlreadyScanned ");
		boolean alreadyScanned = false;
		for (String barcode : mExistingBarcodeList) {
			if (barcode.equals(itemId)) {
				alreadyScanned = true;
				break;
			}
		}
		return alreadyScanned;
	}

	/**
	 * dataReceived method from DataReceivedListener
	 * @param dto ResultDTO
	 */
	@Override
	public void dataReceived(ResultDTO dto) 
	{

		EzyTrakLogger.information(TAG,"inside dataReceived. dto: "+dto);
		// Results arriving after the activity has begun finishing are dropped, so no dialog is
		// opened on a closing screen.
		if(dto!=null && !isFinishing())
		{
			EzyTrakLogger.debug(TAG,"dataReceived called");
			switch (dto.getRequestOperationCode()) {
			// download file request
			case 2005: {
				EzyTrakLogger.debug(TAG,"dataReceived called DOWNLOAD_FILE_REQUEST");
				Bundle responseBundle = dto.getBundle();
				if(responseBundle != null) {

					FileDownloadModel downloadModel = (FileDownloadModel)  responseBundle
					.getSerializable("result_data");
					switch (dto.getResultCode()) {
					case 0:
						EzyTrakLogger.debug(TAG,"dataReceived called DOWNLOAD_FILE_REQUEST success ");
						// On a successful download the parent menu is started first and the PDF is
						// opened for printing afterwards.
						finishAndStartParentActivity();
						if(downloadModel != null)
							EzyTrakUtils.openPDFFileForPrinting(downloadModel);

						break;           
					case 6:
					case 7:
						EzyTrakLogger.debug(TAG,"dataReceived called DOWNLOAD_FILE_REQUEST failed");
						// Failure codes offer a retry button, which downloads the same report path
						// again through showPrintAlertMessage.
						showPrintAlertMessage("", getResources().getString(R.string.file_download_failed),
								getResources().getString(R.string.retry),getResources().getString(R.string.cancel_btn_txt),
								downloadModel.getReportPath());	
						break;
					default: 
						break;
					}
				}
			}
			break;
			// get third party items request
			case 4019: {
				handleGetThirdPartyItemsResponse(dto);
			}
			break;
			// confirm third party items request
			case 4020: 
				EzyTrakLogger.debug(TAG,"Inside CONFIRM_THIRD_PARTY_ITEM_REQUEST response ");
				Bundle confirmThirdPartyBundle = dto.getBundle();
				if(confirmThirdPartyBundle != null) {
					EzyTrakLogger.debug(TAG,"confirmThirdPartyBundle != null");
					ConfirmThirdPartyItemsResponse thirdPartyItemsResponse =  (ConfirmThirdPartyItemsResponse) 
							confirmThirdPartyBundle.getSerializable("result_data");
					if(thirdPartyItemsResponse!=null)
					{
						switch (thirdPartyItemsResponse.getStatus()) {
						case 0:
							if(thirdPartyItemsResponse.getReportPath() != null) {
								showPrintAlertMessage(
										getResources().getString(R.string.empty), 
										getResources().getString(R.string.confirm_third_party_printing),
										getResources().getString(R.string.ok_btn_txt), 
										null,
										thirdPartyItemsResponse.getReportPath());
							} else {
								showSuccessAlertMessage(
										getResources().getString(R.string.empty), 
										getString(R.string.confirm_third_party_success_msg),
										getString(R.string.ok_btn_txt));
							}
							break;
						// mismatch or conflict statuses
						case ServerResponseCodes.THIRD_PARTY_VENDOR_NOT_FOUND:
						case ServerResponseCodes.THIRD_PARTY_INTERNAL_VENDOR_ERROR:
						case ServerResponseCodes.THIRD_PARTY_LCO_DISPOSAL_NOT_FOUND:
						case ServerResponseCodes.THIRD_PARTY_INTERNAL_SERVER_ERROR:
						case ServerResponseCodes.THIRD_PARTY_ITEM_NOT_FOUND:
						case ServerResponseCodes.THIRD_PARTY_BAG_NOT_FOUND:
						case ServerResponseCodes.THIRD_PARTY_ITEM_UPDATE_FAILED:
						case ServerResponseCodes.THIRD_PARTY_BAG_UPDATE_FAILED:
						case ServerResponseCodes.THIRD_PARTY_ITEM_ALREADY_CHECKED_OUT:
						case ServerResponseCodes.THIRD_PARTY_TRACKING_NUMBER_ALREADY_IN_BAG:
						case ServerResponseCodes.THIRD_PARTY_ITEM_INVALID_STATUS:
						case ServerResponseCodes.THIRD_PARTY_UNIT_LOCATION_NOT_CURRENT_LOCATION:
						case ServerResponseCodes.THIRD_PARTY_ITEM_DOMESTIC_SHIPMENT:
						case ServerResponseCodes.THIRD_PARTY_ITEM_INTERNATIONAL_SHIPMENT:
						case ServerResponseCodes.THIRD_PARTY_ITEM_CANNOT_CHECKOUT_HOLD:
						case ServerResponseCodes.THIRD_PARTY_BAG_INSIDE_BAG:
						case ServerResponseCodes.THIRD_PARTY_BAG_NOT_SEALED:
						case ServerResponseCodes.THIRD_PARTY_BAG_INTERNATIONAL_SHIPMENT:
						case ServerResponseCodes.THIRD_PARTY_BAG_DOMESTIC_SHIPMENT:
						case ServerResponseCodes.THIRD_PARTY_ITEM_STATUS_NOT_VALID:
						case ServerResponseCodes.THIRD_PARTY_BAG_LOCATION_NOT_CURRENT:
						case ServerResponseCodes.THIRD_PARTY_INVALID_BAG_NUMBER:
						case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_OTHER_USER:
						case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_SUPERVISOR:
							// For the listed server codes, the per-item conflict popup is shown
							// when the response lists any conflict items; otherwise a single
							// message looked up from the status code is shown.
							if((thirdPartyItemsResponse.getStatus() != 0)  
									&& (thirdPartyItemsResponse.getMismatchOrConflictItems()!=null) 
									&& (thirdPartyItemsResponse.getMismatchOrConflictItems().size()>0)){
								showMismatchItemIssuePopup(thirdPartyItemsResponse); 
							}else{
								showAlertMessage(
										getResources().getString(R.string.empty),
										EzyTrakUtils.getErrorMessage(thirdPartyItemsResponse.getStatus()),
										getString(R.string.ok_btn_txt));
							}
							break;
						// Any other status gets the generic checkout-failed message.
						default:
							showAlertMessage(
									getResources().getString(R.string.empty), 
									getResources().getString(R.string.third_party_checkout_falied),
									getString(R.string.ok_btn_txt));
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void finishAndStartParentActivity() {
		Intent subMenuParentActivity = new Intent(this,HomeParentSubMenuActivity.class);
		// CLEAR_TOP makes the system finish every activity above the menu activity if that
		// activity is already in the task, instead of stacking a new copy on top of this screen.
		subMenuParentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(subMenuParentActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title closes the screen at once, without the confirmation that the back
		// button asks for.
		case R.id.tvTitle:
			finish();
			break;
		case R.id.buttonScanListViewHeader:
			EzyTrakLogger.debug(TAG, "Scan button clicked...");
			// On devices whose model name contains CN51 this button does nothing.
			if (!EzyTrakUtils.getDeviceModel().contains(
					"CN51")) {
				// Position 0 means no vendor has been chosen, so the user is warned and break
				// leaves the switch without scanning.
				if(mVendorAgentSpinner.getSelectedItemPosition() == 0){
					showBasicAlertMessage(
							"",
							getString(R.string.vendor_agent_not_selected),
							getString(R.string.ok_btn_txt));
					break;
				} else {
					MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner
							.getSelectedItem();
					// The chosen vendor's type is stored so that scanThirdPartyBagOrItem can pass
					// it to the scanner activity.
					mSelectedVendorType = selectedVendor.getVendorType();
				}
				scanThirdPartyBagOrItem();
			} 
			break;

		case R.id.ivThirdPartyBagScanCN51 : {
			EzyTrakLogger.debug(TAG, "Scan button clicked for CN51 or Bluetooth connected...");
			enterBagOrItemNumberByManual();

		}
		break;
		case R.id.buttonThirdPartyConfirm :
			EzyTrakLogger.debug(TAG, "buttonThirdPartyConfirm clicked... ");
			// Builds one ThirdPartyItem per listed entry, giving every one the same LCO and
			// disposal codes and its POD flag as the string true or false; isBagNumber decides
			// whether the stored number is sent as a bag number or an item number.
			if (isValidData()) {
				List<ThirdPartyItem> thirdPartyItems = new ArrayList<ThirdPartyItem>();
				ThirdPartyItem thirdPartyItem = null;
				for (GetThirdPartyItemDetailResponse thirdPartyItemDetailResponse : mThirdPartyScannedList) {
					thirdPartyItem = new ThirdPartyItem();
					thirdPartyItem.setIsPODRequired(String
							.valueOf(thirdPartyItemDetailResponse
									.isPODRequired()));						
					thirdPartyItem.setLCOCode(mSelectedLCOCode);
					thirdPartyItem.setDisposalCode(mDisposalCode);
					if (thirdPartyItemDetailResponse.isBagNumber(thirdPartyItemDetailResponse
							.getBagNumber())) {
						thirdPartyItem
						.setBagNumber(thirdPartyItemDetailResponse
								.getBagNumber());
					} else {
						thirdPartyItem.setItemNumber(thirdPartyItemDetailResponse
								.getBagNumber());
					}
					thirdPartyItems.add(thirdPartyItem);
				}
				MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner
						.getSelectedItem();
				sendConfirmThirdPartyItemsRequest(thirdPartyItems, selectedVendor);
			} else {
				EzyTrakLogger.debug(TAG, "buttonThirdPartyConfirm cannot confirm some data is missing.");
			}
			break;
		case R.id.buttonThirdPartyCancel: 
			// A confirmation is asked for only when something is listed; an empty or null list
			// just shows the no-data message.
			if (mThirdPartyScannedList != null
			&& mThirdPartyScannedList.size() > 0) {
				showCancelAlertMessage(
						getResources().getString(R.string.confirm_cancel),
								getResources().getString(R.string.yes),getResources().getString(R.string.no));
			} else {
				showAlertMessage(
						null,
						getResources().getString(R.string.no_data_to_clear),
						getResources().getString(R.string.ok));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * scanThirdPartyBagOrItem
	 */
	private void scanThirdPartyBagOrItem() {
		Intent intent = new Intent(this,ThirdPartyScannerActivity.class);
		intent.putExtra("intent_multi_scan", true);
		ArrayList<String> itemNumbers = new ArrayList<String>();
		// Entries with no number are left out of the list that is passed to the scanner.
		for(int itemPosition=0; itemPosition<mThirdPartyScannedList.size(); itemPosition++){
			if(mThirdPartyScannedList.get(itemPosition).getBagNumber()!=null)
				itemNumbers.add(mThirdPartyScannedList.get(itemPosition).getBagNumber());
		}
		intent.putExtra("intent_existing_barcode_list", itemNumbers);
		intent.putExtra("is_tracking_no", true);
		intent.putExtra("VendorType", mSelectedVendorType);
		// The scanner's results come back in onActivityResult under
		// THIRD_PARTY_SCAN_BARCODE_ACTIVITY.
		startActivityForResult(intent, THIRD_PARTY_SCAN_BARCODE_ACTIVITY);

	}

	/**
	 * @param thirdPartyItems
	 * @param vendor
	 */
	private void sendConfirmThirdPartyItemsRequest(
			List<ThirdPartyItem> thirdPartyItems, MasterVendor vendor) {
		EzyTrakLogger.debug(TAG, "Inside createAndSendGetThirdPartyItemDetailsRequest ");
		// A new helper is created for each request with this activity as its listener, so the
		// confirm answer arrives in dataReceived.
		ThirdPartyItemDetailsTaskHelper thirdPartyItemDetailsTaskHelper = new ThirdPartyItemDetailsTaskHelper(
				this);
		thirdPartyItemDetailsTaskHelper
		.createAndSendConfirmThirdPartyItemRequest(thirdPartyItems,vendor);
	}

	/**
	 * @param itemOrBagNumber
	 */
	private void sendGetThirdPartyItemDetailsRequest(String itemOrBagNumber) {
		EzyTrakLogger.debug(TAG, "Inside createAndSendGetThirdPartyItemDetailsRequest ");
		ThirdPartyItemDetailsTaskHelper thirdPartyItemDetailsTaskHelper = new ThirdPartyItemDetailsTaskHelper(
				this);
		// The vendor type is refreshed only when a real vendor is selected; at position 0 the last
		// stored type is sent unchanged, which is null if no vendor has been picked yet.
		if (mVendorAgentSpinner.getSelectedItemPosition() > 0) {
			mSelectedVendorType = ((MasterVendor) mVendorAgentSpinner.getSelectedItem()).getVendorType();
		}
		thirdPartyItemDetailsTaskHelper.createAndSendGetThirdPartyItemDetailsRequest(itemOrBagNumber, mSelectedVendorType);
	}

	/**
	 * @param dto
	 */
	private void handleGetThirdPartyItemsResponse(ResultDTO dto) {
		Bundle dtoBundle = dto.getBundle();
		if (dtoBundle != null) {
			EzyTrakLogger.debug(TAG, "dtoBundle != null");
			GetThirdPartyItemDetailResponse thirdPartyItemDetailsResponse = (GetThirdPartyItemDetailResponse) dtoBundle
					.getSerializable("result_data");
			if (thirdPartyItemDetailsResponse != null) {
				// Any non-zero status shows the matching error message, and the number is not
				// added to the list.
				if (thirdPartyItemDetailsResponse.getStatus().intValue() != 0) {
					EzyTrakLogger.error(TAG,"Status: "
							+ thirdPartyItemDetailsResponse.getStatus()
							+ "Message: "
							+ thirdPartyItemDetailsResponse.getMessage());
					showBasicAlertMessage(
							"",
							EzyTrakUtils
							.getErrorMessage(thirdPartyItemDetailsResponse
									.getStatus()),
							getString(R.string.ok_btn_txt));
					// On a non-zero status, the number this lookup was sent for is released so it
					// can be scanned again, also when a later scan's lookup is still pending.
					GetThirdPartyItemDetailsRequestModel request = new Gson().fromJson(dto.getNwParams().get(0).getValue(), GetThirdPartyItemDetailsRequestModel.class);
					mExistingBarcodeList.remove(request.getBagNumber() != null ? request.getBagNumber() : request.getItemNumber());

				} else {		

					EzyTrakLogger.error(
							TAG,
							"Status: "
									+ thirdPartyItemDetailsResponse.getStatus()
									+ ", Message: "
									+ thirdPartyItemDetailsResponse
									.getMessage());
					GetThirdPartyItemDetailResponse validThirdPartyBagOrItem = null;
					
					// A response with no bag number is treated as an item; when it lists items,
					// the first item's number is stored as the entry's number, for example items
					// X1 and X2 give the entry number X1.
					if(!(thirdPartyItemDetailsResponse.getBagNumber() !=null)) {
						
						EzyTrakLogger.error(TAG, "Scanned no may be an Item. , Message: "
										+ thirdPartyItemDetailsResponse.getMessage());
						validThirdPartyBagOrItem = thirdPartyItemDetailsResponse;
						validThirdPartyBagOrItem.setScannedTime(new Date());
						// If Item numbers found than only set the first item
						// number as bag number
						if(	(thirdPartyItemDetailsResponse.getItems() != null)
								&& (thirdPartyItemDetailsResponse.getItems().size() > 0 )) {
							
							validThirdPartyBagOrItem.setBagNumber(thirdPartyItemDetailsResponse
									.getItems().get(0).getItemNumber());
							
						}
						// The POD flag is read from the checkbox when the answer arrives, not when
						// the number was scanned.
						validThirdPartyBagOrItem.setPODRequired(mPODRequiredCheckBox.isChecked());

					} else {
						
						EzyTrakLogger.information(TAG, "Item Number [0]: " + thirdPartyItemDetailsResponse.getBagNumber());
						validThirdPartyBagOrItem = thirdPartyItemDetailsResponse;
						validThirdPartyBagOrItem.setScannedTime(new Date());
						validThirdPartyBagOrItem.setPODRequired(mPODRequiredCheckBox.isChecked());
						EzyTrakLogger
						.information(TAG, "Scanned Number is a BAG.");
						
					}
					
					EzyTrakLogger.information(TAG, "Adding valid third party bag or item.");
					mThirdPartyScannedList.add(validThirdPartyBagOrItem);
					
					// A fresh adapter is built on every successful lookup so the list also picks
					// up the current conflict numbers.
					mBagsItemsAdapter = new ThirdPartyBagItemsAdapter(this,
							mThirdPartyScannedList, mMisMatchConflictItemsList,
							mSelectedLCOCode, mDisposalCode);
					mScannedBagItemsListView.setAdapter(mBagsItemsAdapter);
					mBagsItemsAdapter.notifyDataSetChanged();
					mBagOrItemNoEditText.requestFocus();
					// Re-enables scanner input in the TextWatcher after a successful lookup.
					isAlertShown = false;

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		switch (requestCode) {
		case THIRD_PARTY_SCAN_BARCODE_ACTIVITY:
			// Results are used only when the scanner returned OK together with data; anything else
			// leaves the list untouched.
			if(responseCode == RESULT_OK && data != null) {
				ArrayList<GetThirdPartyItemDetailResponse> validThirdPartyBagsOrItemsList = 
						(ArrayList<GetThirdPartyItemDetailResponse>) data.getSerializableExtra("scan_Success");
				if(validThirdPartyBagsOrItemsList!=null && validThirdPartyBagsOrItemsList.size() > 0) {
					for (GetThirdPartyItemDetailResponse validThirdPartyBagOrItem : validThirdPartyBagsOrItemsList) {
						//add only if not null;
						if(mThirdPartyScannedList!=null) {
							mThirdPartyScannedList.add(validThirdPartyBagOrItem);
							String bagNumber = validThirdPartyBagOrItem.getBagNumber();
							// The duplicate guard learns each returned number unless it is null or
							// already present.
							if (bagNumber != null && !mExistingBarcodeList.contains(bagNumber)) {
								mExistingBarcodeList.add(bagNumber);
							}
						}
					}
				}
				// Re-packing the list through a LinkedHashSet keeps the first occurrence of each
				// entry in its original order according to the entry class's equals and hashCode;
				// for example A, B and an A' equal to A become A, B.
				if(mThirdPartyScannedList!=null && mThirdPartyScannedList.size() > 0) {
					//Remove duplicates
					Set<GetThirdPartyItemDetailResponse> nonDuplicateSet = new LinkedHashSet<GetThirdPartyItemDetailResponse>();
					nonDuplicateSet.addAll(mThirdPartyScannedList);

					// clear list
					mThirdPartyScannedList.clear();

					// refill the list without duplicates
					mThirdPartyScannedList.addAll(nonDuplicateSet);
					// The list is changed in place, so the existing adapter is notified instead of
					// a new one being built.
					if(mBagsItemsAdapter != null) {
						mBagsItemsAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void enterBagOrItemNumberByManual()
	{
		// get manual barcode entry view
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptView);
		final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
		// Forces capital letters so that typed numbers match the form a scanner would produce.
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		// Only the two buttons can close the dialog; back presses and outside taps are ignored.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {
				EzyTrakUtils.hideKeyborad(userInput);
				String itemNumber = userInput.getText().toString();
				isAlertShown = false;
				// The flag is cleared first so that a valid entry can be scanned; blank input sets
				// it again and shows the invalid-barcode alert.
				if(itemNumber!=null && itemNumber.trim().length()>0)
				{
					handleScanScenarios(itemNumber);
				} else {
					isAlertShown=true;
					showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
				}

			}

		});
		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new
				DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				EzyTrakUtils.hideKeyborad(userInput);
				isAlertShown = false;
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// Set the keyboard to come up
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Keeps the TextWatcher from acting on scanner input while the manual dialog is open.
		isAlertShown=true;
		// show it
		alertDialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation before closing the screen; the title tap does not.
		EzyTrakLogger.debug(TAG, "inside onBackPressed...");
		showBackAlertMessage(
				getResources().getString(R.string.empty), 
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no));
	}
	/**
	 * custom method for showing alert messages.
	 * @param title
	 * @param message
	 * @param buttonPositive
	 * @param buttonNegative
	 */
	public void showBackAlertMessage(String title, String message, 
			String buttonPositive, String buttonNegative){

		// Nothing is shown once the activity is finishing, since a dialog cannot be attached to a
		// closing window.
		if (!isFinishing()) 
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setPositiveButton(buttonPositive, 
					new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				} 
			});

			builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	private void showMismatchItemIssuePopup(ConfirmThirdPartyItemsResponse confirmThirdPartyItemsResponse) {
		// A titleless, non-cancelable dialog, so only its OK button closes it.
		final Dialog mismatchDialog = new Dialog(this,android.R.style.Theme_Dialog); 
		mismatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mismatchDialog.setCancelable(false);
		mismatchDialog.setCanceledOnTouchOutside(false);
		mismatchDialog.setContentView(R.layout.offload_scan_issue_popup);
		TextView dialogTitle = (TextView) mismatchDialog.findViewById(R.id.titleTV);
		dialogTitle.setText(getResources().getString(R.string.gst_mismatch_title));
		createMismatchDynamicUI(confirmThirdPartyItemsResponse, mismatchDialog);
		Button okBtn = (Button) mismatchDialog.findViewById(R.id.okBTN);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mismatchDialog.dismiss();
				// After closing, the list is redrawn so that it reflects the conflict numbers just
				// collected, and focus returns to the number field for the next scan.
				mBagsItemsAdapter.notifyDataSetChanged();
				mBagOrItemNoEditText.requestFocus();
			}
		});
		mismatchDialog.show();
	}
	
	private void createMismatchDynamicUI(ConfirmThirdPartyItemsResponse confirmThirdPartyItemsResponse, Dialog mismatchDialog) {
		List<MismatchOrConflictItem> conflictItemsArr = confirmThirdPartyItemsResponse.getMismatchOrConflictItems();
		LinearLayout offloadIssueDynamicLL = (LinearLayout) mismatchDialog.findViewById(R.id.dynamicRowLL);
		// Old rows and old conflict numbers are cleared first, so the popup and the list reflect
		// only this response.
		offloadIssueDynamicLL.removeAllViews();
		int index = 0;
		mMisMatchConflictItemsList.clear();
		for(MismatchOrConflictItem item : conflictItemsArr){
			View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
			TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
			itemNo.setText(item.getMismatchOrConflictItemItemNumber());
			mMisMatchConflictItemsList.add(item.getMismatchOrConflictItemItemNumber());
			TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
			// The reason shown is the message looked up from the item's reason code.
			issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
			// Each row's view id is its position, counting from 0 in the order the response lists
			// the conflict items.
			itemView.setId(index);
			offloadIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			index++;
		}
	}
	
	public void removeScannedItemFromScannedItems(GetThirdPartyItemDetailResponse scannedItem) { 

		// Remove from  mThirdPartyScannedList
		if(mThirdPartyScannedList!=null)
		{
			for(GetThirdPartyItemDetailResponse thirdPartyItem : mThirdPartyScannedList)
			{
				// Matches on number ignoring case but removes by object equality, and breaks right
				// after removing so the for-each loop never goes on over the changed list.
				if(thirdPartyItem.getBagNumber()!=null && thirdPartyItem.getBagNumber().equalsIgnoreCase(scannedItem.getBagNumber()))
				{
					mThirdPartyScannedList.remove(scannedItem);
					break;
				}
			}
		}

		// Remove from mExistingBarcodeList
		if(mExistingBarcodeList!=null)
			mExistingBarcodeList.remove(scannedItem.getBagNumber());

		// Remove from mAllBarcodeResults
		if(mAllBarcodeResults!=null && mAllBarcodeResults.size()>0)
		{
			// Same pattern as above: the loop breaks at once after removing from the set, before
			// the for-each loop moves on.
			for(BagAckBarcode barcodeResult : mAllBarcodeResults) 
			{
				if(barcodeResult.bagBarcode.equalsIgnoreCase(scannedItem.getBagNumber()))
				{
					if(mAllBarcodeResults!=null)
						mAllBarcodeResults.remove(barcodeResult);
					break;
				}
			}
		}

		// Remove from  mMisMatchConflictItemsList
		if(mMisMatchConflictItemsList!=null)
		{
			// An explicit iterator allows removing every conflict entry that matches the number,
			// ignoring case, during the walk.
			Iterator<String> mismatchIterator = mMisMatchConflictItemsList.iterator();
			while(mismatchIterator.hasNext())
			{
				String mismatchItemNumber = mismatchIterator.next();
				if(mismatchItemNumber.equalsIgnoreCase(scannedItem.getBagNumber()))
				{
					mismatchIterator.remove();
				}
			}
		}

	}
	/**
	 * custom method for showing alert messages.
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	public void showBasicAlertMessage(String title, String message, String buttonText){

		// When another basic or success alert is already open, this call is skipped silently
		// instead of stacking a second dialog.
		if (!isFinishing() && mBuilder == null) 
		{

			mBuilder = new AlertDialog.Builder(this);
			mBuilder.setCancelable(false)
			.setPositiveButton(buttonText, new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					// Clearing the builder re-opens the gate for the next alert, and clearing the
					// flag lets the TextWatcher accept scans again.
					mBuilder = null;
					isAlertShown = false;
					EzyTrakLogger.debug(TAG, "Alert Dismiss");
					dialog.dismiss();
				}

			});

			mBuilder.setMessage(message).setTitle(title);
			AlertDialog alert = mBuilder.create();
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode,
		                KeyEvent event) {
		        	// swallow enter and left shift so scanner input does not close the dialog
		            if(keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_SHIFT_LEFT)                        
		                return true;
					return false; // pass on to be processed as normal
		        }
		    });
			if(!alert.isShowing()) {
				alert.show();
			}
		}
	}
	
	/**
	 * custom method for showing alert messages.
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	public void showSuccessAlertMessage(String title, String message, String buttonText){

		if (!isFinishing() && mBuilder == null) 
		{

			mBuilder = new AlertDialog.Builder(this);
			mBuilder.setCancelable(false)
			.setPositiveButton(buttonText, new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					mBuilder = null;
					isAlertShown = false;
					EzyTrakLogger.debug(TAG, "Alert Dismiss");
					dialog.dismiss();
					// After the success alert is dismissed, the user is taken back to the parent
					// menu.
					finishAndStartParentActivity();
				}

			});

			mBuilder.setMessage(message).setTitle(title);
			AlertDialog alert = mBuilder.create();
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode,
		                KeyEvent event) {
		        	// swallow enter and left shift so scanner input does not close the dialog
		            if(keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_SHIFT_LEFT)                        
		                return true;
					return false; // pass on to be processed as normal
		        }
		    });
			if(!alert.isShowing()) {
				alert.show();
			}
		}
	}
	
	/**
	 * custom method for showing alert messages.
	 * @param message
	 * @param buttonPositive
	 * @param buttonNegative
	 */
	public void showCancelAlertMessage(String message, 
			String buttonPositive, String buttonNegative){

		if (!isFinishing()) 
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setPositiveButton(buttonPositive,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes empties the scanned list, the duplicate guard and the conflict numbers,
					// then redraws the list.
					if (mThirdPartyScannedList != null) {
						mThirdPartyScannedList.clear();
					}
					
					if (mExistingBarcodeList != null && mExistingBarcodeList != null) {
						mExistingBarcodeList.clear();
					}

					if (mMisMatchConflictItemsList != null) {
						mMisMatchConflictItemsList.clear();
					}
					mBagsItemsAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setMessage(message);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	
	/**
	 * custom method for showing print alert messages.
	 * @param title
	 * @param message
	 * @param buttonText
	 * @param negativeButtonText
	 * @param manifestURL
	 */
	public void showPrintAlertMessage(String title,String message,
			String buttonText, final String negativeButtonText, 
			final String manifestURL){

		if (!isFinishing()) 
		{
			EzyTrakLogger.debug(TAG, "showPrintAlertMessage");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialog, int which) {
					// OK starts the report download only when a path was given; dataReceived then
					// handles operation code 2005, opening the PDF on success or offering this
					// dialog with a retry on failure.
					if(manifestURL != null) {
						EzyTrakUtils.downloadManifest(manifestURL, ThirdPartyScanBagItemActivity.this);
					}	
					dialog.dismiss();
				}
			});
			
			// Callers pass null for the second button to get an OK-only prompt, as the confirm
			// success case does.
			if(negativeButtonText!=null)
				builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() { 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss(); 
					}
				});

			builder.setMessage(message);
			if(title!=null)
				builder.setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		// Re-reads the connection state itself and recolours the bars to match.
		updateTopNavBar(isDeviceOnline(this));
	}

	/**
	 * processBluetoothConnectivity 
	 */
	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {
		// The passed flag is not used; setFieldsAccordingToDeviceModel re-reads the Bluetooth
		// status and switches the input mode.
		setFieldsAccordingToDeviceModel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addRef call in onCreate.
		removeRef(TAG);
	}

	/**
	 * isValidData
	 */
	public boolean isValidData() {
		boolean isValid = true;
		EzyTrakLogger.debug(TAG, "isValidData start");
		// By Java precedence this reads (non-null and empty) or null, so both an empty list and a
		// missing list fail with a toast before the vendor is checked.
		if (mThirdPartyScannedList != null
				&& mThirdPartyScannedList.size() == 0
				|| mThirdPartyScannedList == null) {
			isValid = false;
			EzyTrakLogger.debug(TAG, "isValidData user have not scanned anything.");
			showToastMessage(this, getResources().getString(R.string.plz_scan_before_procedding));
		} else if (mVendorAgentSpinner.getSelectedItemPosition() == 0) {
			isValid = false;
			EzyTrakLogger.debug(TAG, "isValidData Vendor agent not selected");
			showBasicAlertMessage(
					"",
					getString(R.string.vendor_agent_not_selected),
					getString(R.string.ok_btn_txt));
		}
		EzyTrakLogger.debug(TAG, "isValidData end");
		return isValid;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count, int after)  
		{  
		}  

		public void onTextChanged(CharSequence s, int start, int before, int count)   
		{  
			// Fires when the text ends in a newline or when more than one character arrives in one
			// change; typing one key gives count 1 and is ignored, while a scanner inserting
			// ABC123 at once gives count 6 and triggers a scan. Clearing the field with setText
			// gives count 0 and empty text, so it never triggers again.
			if((s.length()>0 && s.subSequence(s.length()-1,s.length()).toString().equalsIgnoreCase("\n"))|| count > 1)
			{
				EzyTrakLogger.debug(TAG, "Character : "+ s.toString() + " : Count : " + count);
				// Blank text, or any text while a dialog is open, is simply wiped so that it is
				// not scanned.
				if((mBagOrItemNoEditText.getText().toString()==null || mBagOrItemNoEditText.getText().toString().trim().length()<=0) || isAlertShown)
				{
					mBagOrItemNoEditText.setText(getResources().getString(R.string.empty));
				} else {
					EzyTrakLogger.debug(TAG,"Item Number Scanned :" + mBagOrItemNoEditText.getText().toString().trim());
					handleScanScenarios(mBagOrItemNoEditText.getText().toString().trim());
				}
			}
		}

		public void afterTextChanged(Editable s) {  

		}  

	};
}
