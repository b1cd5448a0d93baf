/*
 * Lets the user fill a bag with item barcodes and save it to the server as part of a dispatch.
 * Barcodes arrive three ways (typed into a text field by a Bluetooth scanner, a manual-entry
 * dialog, or a camera scan screen), and all three funnel into updateScannedItemsOnUI. That method
 * appends to mScannedItemsList and to the helper's mExistingBarcodeList, which the duplicate
 * checks consult. Saving posts a JSON request built from the bag, seal and item numbers. The reply
 * comes back through dataReceived, which either lists conflicting items or records the bag in the
 * parent dispatch model and then offers a new bag or the submit-dispatch screen. A new bag reuses
 * the last bag and seal numbers with their three-digit run suffix incremented.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.adapter.BagToPODetailsAdapter;
import com.garverio.ezytrak.bagtopostoffice.barcode.BagToPOBarcodeScanActivity;
import com.garverio.ezytrak.bagtopostoffice.barcodehelper.BagToPODetailsBarcodeHelper;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.BagToPOItemModel;
import com.garverio.ezytrak.model.GenerateRMDispatchDetailsResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.SaveBagToPOResponseModel;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.SaveRMBagToPORequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BagToPODetailsActivity extends BaseActivity  implements OnClickListener, DataReceivedListener,  NetworkStateChangeListener  {


	/***
	 * declaration of TAG
	 */
	private final String TAG = BagToPODetailsActivity.class.getSimpleName();
	
	/***
	 * widgets
	 */
	
	private TextView mCourierUseridTV;
	/**
	 * The route row is found but hidden in initComponents, so this view is never filled here.
	 */
	private TextView mRoute_idTV;
	private TextView mTitleTv;
	private TextView mDayDateTextView;
	private TextView mTotalBagsCountTv;
	private TextView mTotalItemsCountTv;
	private ListView mBagToPoTrackingNoLV;
	private LinearLayout mBagToPoDetailsButtonLL;
	private LinearLayout mRoute_LL;
	private LinearLayout mCourier_route_toplayout;
	private Button mBagToPoCancelBtn;
	private Button mBagToPoSaveBtn;
	private EditText mSealNumberET;
	private EditText mBagNumberET;
	private EditText mTrackingNoEt;
	private Button mTrackingNoScanBtn;
	private ImageView mTrackingNoManualBtn;
	
	/***
	 * ArrayList declarations
	 */
	private ArrayList<BagToPOItemModel> mScannedItemsList = new ArrayList<BagToPOItemModel>();

	/***
	 * Model declarations
	 */
	private LoginModel mLoginModel;
	/**
	 * Built over mScannedItemsList and the helper's existing-barcode list, so it reads the same
	 * list objects this activity mutates; showSaveBagItemIssuePopup replaces it with a fresh
	 * instance.
	 */
	private BagToPODetailsAdapter mBagToPODetailsAdapter;
	/**
	 * Created with this activity at field-initialisation time. Its isAlertShown flag gates every
	 * barcode input path, and its mExistingBarcodeList mirrors the item numbers of the current
	 * bag.
	 */
	private BagToPODetailsBarcodeHelper mBagToPODetailsBarcodeHelper = new BagToPODetailsBarcodeHelper(this);
	/**
	 * Staging buffer for camera-scan results. updateScannedItemsOnUI empties it after copying, so
	 * it never carries barcodes from one scan session to the next.
	 */
	private ArrayList<BagAckBarcode> mScannedBarcodeList = new ArrayList<BagAckBarcode>();
	/**
	 * Set only when the screen opens for a new dispatch; addSavedBagToParentModel then copies its
	 * dispatch number and next location into the parent model.
	 */
	private GenerateRMDispatchDetailsResponseModel mGenerateRMDispatchDetailsResponseModel;
	/**
	 * Parent model for the whole dispatch, handed to the submit screen. It starts as an empty
	 * instance and is replaced when the intent carries "result_data".
	 */
	private UpdateRMBagDetailsRequestModel mUpdateRMBagDetailsRequestModel = new UpdateRMBagDetailsRequestModel();
	/**
	 * The bag most recently sent for saving, or the latest saved bag when reopening.
	 * proceedForNewBagCreation derives the next bag and seal numbers from it, and a successful
	 * save appends this same object to the saved-bag list.
	 */
	private BagToPOBagDetailsModel mBagToPOBagDetailsModel;
	/**
	 * Bags already saved for this dispatch. getTotalItemCount adds up their item lists, and
	 * addSavedBagToParentModel writes this list back into the parent model.
	 */
	public ArrayList<BagToPOBagDetailsModel> mBagToPOBagDetailsModelArrayList = new ArrayList<BagToPOBagDetailsModel>();
	/**
	 * Holds the last save reply, read inside dataReceived.
	 */
	private SaveBagToPOResponseModel mSaveBagToPOResponseModel;
	
	/***
	 * constant declarations
	 */
	private static final int BAG_TO_PO_SCAN_ACTIVITY = 102;
	
	/***
	 * variable declarations
	 */
	private String nextLocation;
	/**
	 * Sent with every save request; taken from whichever intent extra opened the screen.
	 */
	private String dispatchNumber;
	/**
	 * Read from the "NEXT_LOCATION" extra. It is sent as the request's next location and forwarded
	 * to the submit screen.
	 */
	private String mPostOfficeCode;
	/**
	 * True when the screen was reopened with already-saved bags. Back and the title bar then go
	 * straight to the submit screen instead of asking for confirmation.
	 */
	private boolean isFromSubmitDispatch = false;
	
	
	
	/**
	 * The layout must be set before initComponents, because every findViewById in it depends on
	 * that layout. addRef registers the activity under its TAG with the base class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bag_to_po_details);
		initComponents();
		addRef(TAG, this);
	}
	
	/****
	 * initComponents :- function is used for intailize of all the global references
	 */
	private void initComponents() {
		// This runs before mCourier_route_toplayout is assigned below, so on this first call the
		// route bar's colour is left untouched by the null checks in updateTopNavBar.
		updateTopNavBar(isDeviceOnline(this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BagToPODetailsActivity.this).getValue("Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
		// Without a stored login model the courier id stays blank and the route bar's parent is
		// never captured, so later colour changes skip it.
		if(mLoginModel != null){
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}
		mRoute_LL.setVisibility(View.INVISIBLE);
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(BagToPODetailsActivity.this));
		mBagToPoTrackingNoLV = (ListView) findViewById(R.id.bag_to_po_tracking_noLV);
		mBagToPoDetailsButtonLL = (LinearLayout) findViewById(R.id.bag_to_po_details_buttonLL);
		mBagToPoCancelBtn = (Button) findViewById(R.id.bag_to_po_cancel_Btn);
		mBagToPoCancelBtn.setOnClickListener(BagToPODetailsActivity.this);
		mBagToPoSaveBtn = (Button) findViewById(R.id.bag_to_po_save_Btn);
		mBagToPoSaveBtn.setOnClickListener(BagToPODetailsActivity.this);
		// The bag number, seal number, tracking-number input and the two counters live in an
		// inflated header row. As a ListView header they scroll together with the scanned items.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mBagToPoHeaderTrackingNoLL = (LinearLayout)inflater.inflate(R.layout.bag_details_row_bag_to_po, null,false);
		mBagNumberET = (EditText) mBagToPoHeaderTrackingNoLL.findViewById(R.id.bag_numberET);
		mSealNumberET = (EditText) mBagToPoHeaderTrackingNoLL.findViewById(R.id.seal_numberET);
		mTrackingNoEt = (EditText) mBagToPoHeaderTrackingNoLL.findViewById(R.id.trackingNoEt);
		mTrackingNoScanBtn = (Button) mBagToPoHeaderTrackingNoLL.findViewById(R.id.trackingNoScanBtn);
		mTrackingNoScanBtn.setOnClickListener(BagToPODetailsActivity.this);
		mTrackingNoManualBtn = (ImageView) mBagToPoHeaderTrackingNoLL.findViewById(R.id.trackingNoManualBtn);
		mTrackingNoManualBtn.setOnClickListener(BagToPODetailsActivity.this);
		mTotalBagsCountTv = (TextView) mBagToPoHeaderTrackingNoLL.findViewById(R.id.total_bags_countTv);
		mTotalItemsCountTv = (TextView) mBagToPoHeaderTrackingNoLL.findViewById(R.id.total_items_countTv);
		// The header is added before setAdapter, an order that older Android releases require.
		mBagToPoTrackingNoLV.addHeaderView(mBagToPoHeaderTrackingNoLL);	
		mBagToPODetailsAdapter = new BagToPODetailsAdapter(BagToPODetailsActivity.this, mScannedItemsList,mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
		mBagToPoTrackingNoLV.setAdapter(mBagToPODetailsAdapter);
		
		// Two entry modes. "Dispatch_Details_Data" starts a fresh dispatch with the server-issued
		// bag and seal numbers. "result_data" returns to a dispatch that already has saved bags
		// and immediately prepares the next bag.
		if(getIntent() != null){
			Intent intent = getIntent();
			if(intent.getSerializableExtra("Dispatch_Details_Data") != null){
				mGenerateRMDispatchDetailsResponseModel = (GenerateRMDispatchDetailsResponseModel)intent.getSerializableExtra("Dispatch_Details_Data");
				mBagNumberET.setText(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getBagNumber());
				mSealNumberET.setText(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getSealNumber());
				nextLocation = mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getNextLocation();
				dispatchNumber = mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getDispatchNumber();
				mTotalItemsCountTv.setText(getTotalItemCount()+ "");
				mTotalBagsCountTv.setText(getTotalBagsCount()+ "");
			} else if(intent.getSerializableExtra("result_data") != null){
				mUpdateRMBagDetailsRequestModel = (UpdateRMBagDetailsRequestModel) intent.getSerializableExtra("result_data");
				mBagToPOBagDetailsModelArrayList = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList();
				// The sort uses the comparator declared inside BagToPOBagDetailsModel, reached
				// through the first element. The model at the end of the sorted list is then taken
				// as the basis for the next bag and seal numbers.
				Collections.sort(mBagToPOBagDetailsModelArrayList, mBagToPOBagDetailsModelArrayList.get(0).new BagToPOBagDetailsModelComparator());
				mBagToPOBagDetailsModel = mBagToPOBagDetailsModelArrayList.get(mBagToPOBagDetailsModelArrayList.size()-1);
				nextLocation = mUpdateRMBagDetailsRequestModel.getNextLocation();
				dispatchNumber = mUpdateRMBagDetailsRequestModel.getDispatchNumber();
				isFromSubmitDispatch = true;
				// This increments the last bag's numbers into the edit fields and resets the
				// counters. getTotalBagsCount then shows the saved count plus one.
				proceedForNewBagCreation();	
			}
			// Read in both modes, so the save request and the submit screen always get the post
			// office code from this extra.
			mPostOfficeCode = getIntent().getStringExtra("NEXT_LOCATION");
		}
		
		// The input controls depend on Bluetooth state and are refreshed again by
		// processBluetoothConnectivity.
		updateDeviceScanLayout();
		//hide the keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTrackingNoEt.getWindowToken(), 0);
		
		// A Bluetooth scanner types into mTrackingNoEt like a keyboard. This watcher treats the
		// text as one complete barcode once a newline arrives or several characters land in a
		// single change.
		mTrackingNoEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count){
				// Example: a scanner that appends "\n" triggers on the last character, and a paste
				// of "AB123" arrives with count 5 > 1. Single keystrokes without a newline only
				// accumulate. The setText calls below clear the field, which fires this callback
				// again with an empty string and count 0, so it does not loop.
				if((s.length() > 0
						&& s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n") 
						|| count > 1 )) {
					EzyTrakLogger.debug(TAG, "Character : "  + s.toString() + " : Count : " +count );
					// While any alert from the helper is showing, input is discarded instead of
					// processed, so a scan during a prompt is lost rather than queued.
					if(mTrackingNoEt.getText().toString() != null && mTrackingNoEt.getText().toString().trim().length()>0
							&& !mBagToPODetailsBarcodeHelper.isAlertShown) {
						if(EzyTrakUtils.isValidBarcode(mTrackingNoEt.getText().toString().trim())) {
							Log.d(TAG,"Item Number Scanned :" + mTrackingNoEt.getText().toString().trim());
							BagAckBarcode barcodeResult = new BagAckBarcode();
							barcodeResult.bagBarcode = mTrackingNoEt.getText().toString().trim();
							Date scannedDate = new Date();
							barcodeResult.scannedTimeStamp = scannedDate.getTime();
							// Duplicates are judged by the helper against mExistingBarcodeList,
							// which holds only the current bag's items.
							if (mBagToPODetailsBarcodeHelper.isItemAlreadyScanned(mTrackingNoEt.getText().toString().trim())) {
								mBagToPODetailsBarcodeHelper.isAlertShown = true;
								EzyTrakLogger.debug(TAG,"onTextChanged barcode already scanned");	
								mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.barcode_repeat),getResources().getString(R.string.ok));
								mTrackingNoEt.setText(getResources().getString(R.string.empty));
							} else {
								ArrayList<BagAckBarcode> itemArrayList = new ArrayList<BagAckBarcode>();
								itemArrayList.add(barcodeResult);
								// A one-element list is used because updateScannedItemsOnUI
								// accepts a list and clears it afterwards.
								updateScannedItemsOnUI(itemArrayList);
								mTrackingNoEt.setText(getResources().getString(R.string.empty));
							}
						} else {
							mBagToPODetailsBarcodeHelper.isAlertShown = true;
							mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode),getResources().getString(R.string.ok_btn_txt));
							EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
							EzyTrakLogger.debug(TAG,"Invalid Barcode");
							mTrackingNoEt.setText(getResources().getString(R.string.empty));
						}
					}else {
						mTrackingNoEt.setText(getResources().getString(R.string.empty));
					}
					mTrackingNoEt.requestFocus();
				}
			}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					
				}
				@Override
				public void afterTextChanged(Editable s) {

				}	
			});
		}
	
	/**
	 * Rebuilds the action bar with a custom title view and colours it by connectivity: blue when
	 * online, grey when offline. The title view doubles as a back control handled in onClick.
	 */
	private void updateTopNavBar(boolean nwStatus) {
		EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view | home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_tlbr);
		mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
		mTitleTv.setOnClickListener(BagToPODetailsActivity.this);
		if (nwStatus) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable( getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
		
	}

	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel payloadModel) {
	
		
	}
	/**
	 * Routes the title bar, cancel, save, camera-scan and manual-entry taps. Cancel and save
	 * prompt only when the current bag has items; otherwise they show a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tlbr:
			// Matches onBackPressed. Leaving from the title bar follows the same rule.
			if(isFromSubmitDispatch){
				navigateToSubmitDispatchScreen();	
			}else{
				showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
			}
			break;
		case R.id.bag_to_po_cancel_Btn:
			hideKeyboard();
			if(mScannedItemsList != null && mScannedItemsList.size() > 0){
				showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no),false);
			}else{
				showToastMessage(getResources().getString(R.string.no_items_to_clear));
			}
			break;
		case R.id.bag_to_po_save_Btn:
			if(mScannedItemsList != null && mScannedItemsList.size() > 0){
				showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.do_you_want_to_save_bag), getResources().getString(R.string.yes), getResources().getString(R.string.no),true);
			}else{
				showToastMessage(getResources().getString(R.string.save_bag_without_scan_items));
			}
			break;
		case R.id.trackingNoScanBtn:
			Intent mIntentBarcodeScannerActivity = new Intent(BagToPODetailsActivity.this,BagToPOBarcodeScanActivity.class);
			// The scanner screen receives the current bag's barcodes. Its result returns to
			// onActivityResult under request code 102.
			mIntentBarcodeScannerActivity.putStringArrayListExtra("intent_existing_barcode_list", mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
			startActivityForResult(mIntentBarcodeScannerActivity, BAG_TO_PO_SCAN_ACTIVITY);
			break;
		case R.id.trackingNoManualBtn:
			openManualEntryAlert();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Shows a dialog for typing a barcode by hand and runs it through the same validity and
	 * duplicate checks as the text watcher. isAlertShown is raised while the dialog is open, so
	 * the watcher ignores scanner input during that time.
	 */
	private void openManualEntryAlert() {		
		
		LayoutInflater li = LayoutInflater.from(BagToPODetailsActivity.this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BagToPODetailsActivity.this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS); 
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EzyTrakUtils.hideKeyborad(userInput);
						// Cleared first, so the isAlertShown test just below sees false and the
						// entered text is always evaluated.
						mBagToPODetailsBarcodeHelper.isAlertShown = false;
						if(userInput.getText().toString() != null && userInput.getText().toString().trim().length()>0
								&& !mBagToPODetailsBarcodeHelper.isAlertShown) {
							if(EzyTrakUtils.isValidBarcode(userInput.getText().toString().trim())){
								Log.d(TAG,"Item Number Scanned :" + userInput.getText().toString().trim());
								BagAckBarcode barcodeResult = new BagAckBarcode();
								barcodeResult.bagBarcode = userInput.getText().toString().trim();
								Date scannedDate = new Date();
								barcodeResult.scannedTimeStamp = scannedDate.getTime();
								if (mBagToPODetailsBarcodeHelper.isItemAlreadyScanned(userInput.getText().toString().trim())) {
									mBagToPODetailsBarcodeHelper.isAlertShown = true;
									EzyTrakLogger.debug(TAG,"onTextChanged barcode already scanned");	
									mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.barcode_repeat),getResources().getString(R.string.ok));
									userInput.setText(getResources().getString(R.string.empty));
								} else {
									ArrayList<BagAckBarcode> itemArrayList = new ArrayList<BagAckBarcode>();
									itemArrayList.add(barcodeResult);
									updateScannedItemsOnUI(itemArrayList);
									userInput.setText(getResources().getString(R.string.empty));
								}
							} else {
								mBagToPODetailsBarcodeHelper.isAlertShown = true;
								mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.invalid_barcode),getResources().getString(R.string.ok_btn_txt));
								EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								EzyTrakLogger.debug(TAG,"Invalid Barcode");
								userInput.setText(getResources().getString(R.string.empty));
							}
						}else {
							userInput.setText(getResources().getString(R.string.empty));
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel also clears the flag, otherwise the text watcher would
								// keep discarding every scan.
								mBagToPODetailsBarcodeHelper.isAlertShown = false;
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Raised before show so scanner input is ignored from the moment the dialog appears.
		mBagToPODetailsBarcodeHelper.isAlertShown = true;
		// show it
		alertDialog.show();			
		
	}

	/**
	 * With Bluetooth on, the scanner types into the enabled text field and the manual-entry icon
	 * is offered. With it off, the field is disabled and the camera scan button is shown instead.
	 */
	private void updateDeviceScanLayout() {
		if(EzyTrakUtils.getBluetoothStatus()){
			mTrackingNoEt.setEnabled(true);
			mTrackingNoScanBtn.setVisibility(View.GONE);
			mTrackingNoManualBtn.setVisibility(View.VISIBLE);
		}else{
			mTrackingNoEt.setEnabled(false);
			mTrackingNoScanBtn.setVisibility(View.VISIBLE);
			mTrackingNoManualBtn.setVisibility(View.GONE);
		}		
	}
	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {
		updateDeviceScanLayout();		
	}
	
	/**
	 * Only results for request 102 are handled, and a cancelled scan (null data or an empty list)
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BAG_TO_PO_SCAN_ACTIVITY:
			if (data != null) {
				ArrayList<BagAckBarcode> barcodeList = (ArrayList<BagAckBarcode>) data.getSerializableExtra("scan_Success");
				if (barcodeList != null && barcodeList.size() > 0) {
					EzyTrakLogger.debug(TAG,"Scanned size :" + barcodeList.size());
					// The LinkedHashSet drops repeats under BagAckBarcode equality while keeping
					// scan order. Example: A, B, A becomes A, B.
					LinkedHashSet<BagAckBarcode> nonDuplicateSet = new LinkedHashSet<BagAckBarcode>();
					nonDuplicateSet.addAll(barcodeList);
					barcodeList.clear();
					mScannedBarcodeList.addAll(nonDuplicateSet);
					EzyTrakLogger.debug(TAG,"Scanned Items :" + mScannedBarcodeList.toString());
					updateScannedItemsOnUI(mScannedBarcodeList);
				}
			}
			break;
		default:
			break;
		}
	}

		/**
		 * Turns each barcode into a list item with its scan time converted to a date, and records
		 * its number in the helper's duplicate list. It then empties the given list, so callers
		 * must not reuse it.
		 */
		private void updateScannedItemsOnUI(ArrayList<BagAckBarcode> scannedBarcodeList) {
			for (BagAckBarcode barcodeResult : scannedBarcodeList) {
				BagToPOItemModel bagToPOItemModel = new BagToPOItemModel();
				bagToPOItemModel.setItemNumber(barcodeResult.bagBarcode);
				bagToPOItemModel.setScanDateTime(EzyTrakUtils.convertTimeStampToDate(barcodeResult.scannedTimeStamp));
				mScannedItemsList.add(bagToPOItemModel);
				mBagToPODetailsBarcodeHelper.mExistingBarcodeList.add(barcodeResult.bagBarcode);
			}

			scannedBarcodeList.clear();
			// Removes repeated items under BagToPOItemModel equality while keeping first-seen
			// order.
			if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
				Set<BagToPOItemModel> bagToPODetailsSet = new LinkedHashSet<BagToPOItemModel>();
				bagToPODetailsSet.addAll(mScannedItemsList);
				mScannedItemsList.clear();
				mScannedItemsList.addAll(bagToPODetailsSet);

				EzyTrakLogger.debug(TAG, "handleScannedBarcodeItemsUI :"+ mScannedItemsList.size());
			}
			// Resetting the adapter refreshes the ListView, including the header. Both counters
			// are recomputed from the saved bags plus the current items.
			mBagToPoTrackingNoLV.setAdapter(mBagToPODetailsAdapter);	
			mTotalItemsCountTv.setText(getTotalItemCount() + "");
			mTotalBagsCountTv.setText(getTotalBagsCount() + "");
	}
		
		/**
		 * One confirmation dialog serves both cancel and save: isSaveBag picks between clearing
		 * the current bag and sending it to the server. Nothing is shown once the activity is
		 * finishing.
		 */
		public void showAlertMessage(String title, String message,
				String buttonPositive, String buttonNegative, final boolean isSaveBag) {
			if (!BagToPODetailsActivity.this.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BagToPODetailsActivity.this);
				builder.setCancelable(false)
						.setPositiveButton(buttonPositive,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if(!isSaveBag){
											resetAllData(true);								
										}else{
											saveBagDetailsOnServer();
										}
										dialog.dismiss();
									}
								}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setMessage(message).setTitle(title);

				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				// Returning true consumes Enter and left Shift, so such key events, for example
				// from a scanner, cannot press the focused dialog button.
				alert.setOnKeyListener(new Dialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Swallow enter and left shift key presses
						if(keyCode ==  KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT){
							return true;
						}
						return false;
					}
				});
				alert.show();
			}
		}
		
		/**
		 * Empties the current bag's items and its duplicate list. With isResetData true the item
		 * counter shows 0. With false it shows the items of the saved bags via getTotalItemCount.
		 * The bag counter is recomputed either way.
		 */
		private void resetAllData(boolean isResetData) {
			mScannedItemsList.clear();
			mBagToPODetailsBarcodeHelper.mExistingBarcodeList.clear();
			if(isResetData){
				mTotalItemsCountTv.setText(mScannedItemsList.size() + "");
			}else{
				mTotalItemsCountTv.setText(getTotalItemCount() + "");
			}			
			mTotalBagsCountTv.setText(getTotalBagsCount() + "");
			mBagToPODetailsAdapter.notifyDataSetChanged();
		}	

		private void showToastMessage(String message) {
			Toast.makeText(BagToPODetailsActivity.this, message, Toast.LENGTH_LONG).show();	
		}	
		
		/**
		 * With saved bags present, Back goes straight to the submit screen, which receives the
		 * parent model. Otherwise the user must confirm leaving, which drops the unsaved scans.
		 */
		@Override
		public void onBackPressed() {
			if(isFromSubmitDispatch){
				navigateToSubmitDispatchScreen();	
			}else{
				showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
			}
		}	
		
		/**
		 * On Yes only this activity finishes; no data is written back.
		 */
		public void showBackAlertMessage(String title, String message, 
				String buttonPositive, String buttonNegative) {
			if (!BagToPODetailsActivity.this.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BagToPODetailsActivity.this);
				builder.setCancelable(false)
						.setPositiveButton(buttonPositive,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
										dialog.dismiss();
									}
								}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setMessage(message).setTitle(title);

				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				alert.show();
			}
		}
		
		/**
		 * saveBagDetailsOnServer :- function is used save tracking bag details to server
		 */
		private void saveBagDetailsOnServer() {
			// The request is built from the edit fields as they stand at save time, so manual
			// changes to the bag or seal number are sent as typed.
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// Without a stored location, latitude and longitude are sent as the string "0".
			String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BagToPODetailsActivity.this).getValue("Location_Latitude","0");
			String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BagToPODetailsActivity.this).getValue("Location_Longitude","0");
			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(latitude);
			locationModel.setLocationLongitude(longitude);
			
			SaveRMBagToPORequestModel saveRMBagToPORequestModel = new SaveRMBagToPORequestModel();
			saveRMBagToPORequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
			saveRMBagToPORequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			saveRMBagToPORequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			saveRMBagToPORequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			saveRMBagToPORequestModel.setDeviceType("M");
			saveRMBagToPORequestModel.setLocationModel(locationModel);
			
			ArrayList<String> itemList = new ArrayList<String>();
			for(BagToPOItemModel bagToPOItemModel : mScannedItemsList){
				itemList.add(bagToPOItemModel.getItemNumber());
			}
			// Kept in the field, not a local: a successful save appends this exact object to the
			// saved-bag list, and the next bag numbers are derived from it.
			mBagToPOBagDetailsModel = new BagToPOBagDetailsModel();
			mBagToPOBagDetailsModel.setBagNumber(mBagNumberET.getText().toString());
			mBagToPOBagDetailsModel.setSealNumber(mSealNumberET.getText().toString());
			mBagToPOBagDetailsModel.setItemNumberList(itemList);
			mBagToPOBagDetailsModel.setStatusDateTime(EzyTrakUtils.getDateTimeInUtc());
			saveRMBagToPORequestModel.setBagToPOBagDetailsModel(mBagToPOBagDetailsModel);
			saveRMBagToPORequestModel.setDispatchNumber(dispatchNumber);
			// The next location sent comes from mPostOfficeCode, not from the dispatch details.
			saveRMBagToPORequestModel.setNextLocation(mPostOfficeCode);
			// Only fields annotated for exposure are written, and null fields appear explicitly as
			// JSON nulls. The JSON goes out as the form parameter "post".
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			String saveRMBagToPORequestModelRequestString = gson.toJson(saveRMBagToPORequestModel);
			params.add(new BasicNameValuePair("post", saveRMBagToPORequestModelRequestString));

			BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(BagToPODetailsActivity.this);
			bagToPOTaskHelper.saveBagDetailsOnServer(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SAVE_RM_BAG_DETAILS), params);
		}
		
		/**
		 * Handles the save reply only when a result arrives with operation code 11203 and a
		 * bundle, and only while the activity is not finishing.
		 */
		@Override
		public void dataReceived(ResultDTO dto) {
			if (dto != null && !BagToPODetailsActivity.this.isFinishing()) {
				if (dto.getRequestOperationCode() == 11203 && dto.getBundle() != null) {
					Bundle bundle = dto.getBundle();
					mSaveBagToPOResponseModel = (SaveBagToPOResponseModel) bundle
							.getSerializable("result_data");
					if (mSaveBagToPOResponseModel != null) {

						switch (mSaveBagToPOResponseModel.getStatus()) {
						// Status 0 is logged as a successful save; the bag is then recorded in the
						// parent model and the next-step dialog follows.
						case 0:
							EzyTrakLogger.debug(TAG, "Bag Saved Successfully");
							// add the saved bag to parent model
							if(mUpdateRMBagDetailsRequestModel != null) {
								addSavedBagToParentModel();	
							}							
							break;

						case ServerResponseCodes.BAG_TO_PO_DUPLICATE_BAGS:
						case ServerResponseCodes.BAG_TO_PO_DUPLICATE_ITEMS:
						case ServerResponseCodes.BAG_TO_PO_DISPATCH_ALREADY_CONFIRMED:
						case ServerResponseCodes.BAG_TO_PO_BAG_ALREADY_CONFIRMED:
						case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM:
						case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_STATUS_BAGGING:
						case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_BAG_LOCATION:
						case ServerResponseCodes.BAG_TO_PO_INVALID_ITEM_BAGGING:
						case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_STATUS_BAGGING:
						case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_LOCATION:
						case ServerResponseCodes.BAG_TO_PO_INVALID_BAG_TO_DISPATCH:
						case ServerResponseCodes.BAG_TO_PO_ITEM_ALREADY_IN_BAG:
							// When the server names specific items, they are listed per item with
							// reasons; otherwise a single alert shows the text mapped from the
							// status code.
							if(mSaveBagToPOResponseModel.getMismatchOrConflictItemArrayList() != null && mSaveBagToPOResponseModel.getMismatchOrConflictItemArrayList().size() > 0){
								showSaveBagItemIssuePopup(mSaveBagToPOResponseModel);								
							}else {
								showAlertMessage(getResources().getString(R.string.save_bag_unsuccessful), EzyTrakUtils.getErrorMessage(mSaveBagToPOResponseModel.getStatus()), getResources().getString(R.string.ok_btn_txt));	
							}
							break;
						default:
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.save_bag_failed), getResources().getString(R.string.ok_btn_txt));
							break;
						}
					}
				}
			}

		}
		
		/**
		 * In fresh-dispatch mode the parent model first takes its dispatch number and next
		 * location from the dispatch details. The just-saved bag is then appended and the list
		 * stored back, so getTotalBagsCount rises by one.
		 */
		private void addSavedBagToParentModel() {
			if(mGenerateRMDispatchDetailsResponseModel != null){
				mUpdateRMBagDetailsRequestModel.setDispatchNumber(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getDispatchNumber());
				mUpdateRMBagDetailsRequestModel.setNextLocation(mGenerateRMDispatchDetailsResponseModel.getDispatchDetailsResponseModel().getNextLocation());
			} 
			
			mBagToPOBagDetailsModelArrayList.add(mBagToPOBagDetailsModel);
			mUpdateRMBagDetailsRequestModel.setBagToPOBagDetailsModelArrayList(mBagToPOBagDetailsModelArrayList);
			showAlertForNewBagORSubmitDispatch(getResources().getString(R.string.empty),getResources().getString(R.string.do_you_want_to_continue_new_bag_or_submit_dispatch), getResources().getString(R.string.submit_dispatch_btn_txt), getResources().getString(R.string.new_bag));						
		}
		
		/**
		 * Shows each conflicting item with its reason. Pressing OK marks matching scanned items as
		 * invalid and rebuilds the adapter so the list can show them. The items stay in the bag,
		 * so the user decides whether to remove them before saving again.
		 */
		private void showSaveBagItemIssuePopup(final SaveBagToPOResponseModel saveBagToPOResponseModel) {
			final Dialog saveBagItemDialog = new Dialog(BagToPODetailsActivity.this, android.R.style.Theme_Dialog);
			saveBagItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveBagItemDialog.setCancelable(false);
			saveBagItemDialog.setCanceledOnTouchOutside(false);
			saveBagItemDialog.setContentView(R.layout.offload_scan_issue_popup);
			
			TextView alertTitleTV = (TextView) saveBagItemDialog.findViewById(R.id.titleTV);
			alertTitleTV.setText(getResources().getString(R.string.save_bag_unsuccessful));
			createSaveBagItemsDynamicUI(saveBagToPOResponseModel,saveBagItemDialog);
			Button okBtn = (Button) saveBagItemDialog.findViewById(R.id.okBtn);
			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveBagItemDialog.dismiss();
					if(saveBagToPOResponseModel.getMismatchOrConflictItemArrayList() != null && saveBagToPOResponseModel.getMismatchOrConflictItemArrayList().size() > 0){
						// Every conflict item is compared with every scanned item by exact item
						// number. Example: conflicts {X2} against scanned X1, X2, X3 marks only
						// X2.
						for (int i = 0 ; i < saveBagToPOResponseModel.getMismatchOrConflictItemArrayList().size();i++){
							for(int j = 0 ; j < mScannedItemsList.size() ; j++){
								if(mScannedItemsList.get(j).getItemNumber().equals(saveBagToPOResponseModel.getMismatchOrConflictItemArrayList().get(i).getMismatchOrConflictItemItemNumber())){									
									mScannedItemsList.get(j).setIsInvalid(true);
								}
							}
						}
						
						mBagToPODetailsAdapter = new BagToPODetailsAdapter(BagToPODetailsActivity.this, mScannedItemsList,mBagToPODetailsBarcodeHelper.mExistingBarcodeList);
						mBagToPoTrackingNoLV.setAdapter(mBagToPODetailsAdapter);
					}
				}
			});
			saveBagItemDialog.show();
		}
		
		/**
		 * The dynamic container is emptied first, so rows never stack up. Each row is given an id
		 * equal to its position, 0 to n-1.
		 */
		private void createSaveBagItemsDynamicUI(SaveBagToPOResponseModel saveBagToPOResponseModel,Dialog saveBagItemDialog) {
			ArrayList<MismatchOrConflictItem> conflictItemsArr = saveBagToPOResponseModel.getMismatchOrConflictItemArrayList();
			
			LinearLayout detainedItemsIssueDynamicLL = (LinearLayout) saveBagItemDialog.findViewById(R.id.dynamicRowLL);
			detainedItemsIssueDynamicLL.removeAllViews();
			int i = 0;
			for (MismatchOrConflictItem item : conflictItemsArr) {
				    View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
					@SuppressWarnings("unused")
					TextView view = (TextView) itemView.findViewById(R.id.itemTV);
					TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
					itemNo.setText(item.getMismatchOrConflictItemItemNumber());
					final TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
					issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
					itemView.setId(i);
					detainedItemsIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					i++;
			}			
		}
		
		/**
		 * After a successful save: the positive button opens the submit-dispatch screen, and the
		 * negative button prepares a fresh bag in this screen. The key listener consumes Enter and
		 * left Shift for the same reason as in showAlertMessage.
		 */
		private void showAlertForNewBagORSubmitDispatch(String title,
				String message, String buttonPositive, String buttonNegative) {
			if (!BagToPODetailsActivity.this.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BagToPODetailsActivity.this);
				builder.setCancelable(false)
						.setPositiveButton(buttonPositive,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										navigateToSubmitDispatchScreen();
										dialog.dismiss();
									}
								}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										proceedForNewBagCreation();
										dialog.dismiss();
									}
								}).setMessage(message).setTitle(title);

				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				alert.setOnKeyListener(new Dialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Swallow enter and left shift key presses
						if(keyCode ==  KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT){
							return true;
						}
						return false;
					}
				});
				alert.show();
			}
		}
		
		/**
		 * Increments the last three characters of the bag and seal numbers as decimal run numbers.
		 * Example: "BG007" becomes "BG008". After 999 the suffix grows to four digits: "BG999"
		 * becomes "BG1000".
		 */
		private void proceedForNewBagCreation() {
			String bagNumber = mBagToPOBagDetailsModel.getBagNumber();
			String sealNumber = mBagToPOBagDetailsModel.getSealNumber();
			// A number shorter than three characters or with a non-numeric suffix throws; the
			// exception is only logged. A failure on the bag number also skips the seal number,
			// since both share this try block.
			try {
				String nonRunBagNumber = bagNumber.substring(0, bagNumber.length() - 3);
				EzyTrakLogger.debug(TAG, "Bag Number w/o run number :" + nonRunBagNumber);
				String bagRunNumber = bagNumber.substring(bagNumber.length() - 3, bagNumber.length());
				int bagRunNo = Integer.valueOf(bagRunNumber);
				bagRunNo++;
				bagNumber = nonRunBagNumber + getFormattedStringLeadingZeros(bagRunNo);
				mBagNumberET.setText(bagNumber);
				
				String nonRunSealNumber = sealNumber.substring(0, sealNumber.length() - 3);
				EzyTrakLogger.debug(TAG, "Seal Number w/o run number :" + nonRunSealNumber);
				String sealRunNumber = sealNumber.substring(sealNumber.length() - 3, sealNumber.length());
				int sealRunNo = Integer.valueOf(sealRunNumber);
				sealRunNo++;
				sealNumber = nonRunSealNumber + getFormattedStringLeadingZeros(sealRunNo);
				mSealNumberET.setText(sealNumber);
			}catch(Exception ex) {
				EzyTrakLogger.debug(TAG, "Exception while increasing bag number" + ex.getMessage().toString());
			}
			
			// The reset always runs, even if incrementing failed, clearing the scanned items and
			// showing the saved bags' item total.
			resetAllData(false);
			
		}
		
		/**
		 * The parent model is passed under "bundle_data" with the modify flag false, and the post
		 * office code is passed along. This activity then finishes, so Back from the next screen
		 * does not return here.
		 */
		private void navigateToSubmitDispatchScreen() {
			Intent submitDispatchIntent = new Intent(BagToPODetailsActivity.this, BagToPODetailesSubmitActivity.class);						
			submitDispatchIntent.putExtra("bundle_data",mUpdateRMBagDetailsRequestModel);
			submitDispatchIntent.putExtra("IS_FROM_BAG_TO_PO_MODIFY_DISPATCH", false);
			submitDispatchIntent.putExtra("NEXT_LOCATION", mPostOfficeCode);
			startActivity(submitDispatchIntent);
			finish();
		}
		
		/**
		 * Items in all saved bags plus the current bag's scanned items. Example: saved bags with 4
		 * and 2 items and 3 scanned gives 9.
		 */
		public int getTotalItemCount(){
			int totalItemCount = 0;
			if(mBagToPOBagDetailsModelArrayList != null && mBagToPOBagDetailsModelArrayList.size() > 0){
				for(BagToPOBagDetailsModel bagToPOBagDetailsModel:mBagToPOBagDetailsModelArrayList){
					totalItemCount += bagToPOBagDetailsModel.getItemNumberList().size();
				}
				if(mScannedItemsList != null && mScannedItemsList.size() > 0){
					totalItemCount += mScannedItemsList.size();
				}
			} else{
				if(mScannedItemsList != null && mScannedItemsList.size() > 0){
					totalItemCount += mScannedItemsList.size();
				}
			}
			return totalItemCount; 
		}
		
		/**
		 * Saved bags in the parent model plus one for the bag being filled. Example: two saved
		 * bags gives 3, and none gives 1.
		 */
		public int getTotalBagsCount(){
			int totalBagsCount = 1;
			if(mUpdateRMBagDetailsRequestModel != null && mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList() != null 
					&& mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size() > 0){
				totalBagsCount = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size() + 1;
			} else{
				totalBagsCount = 1; 
			}
			
			return totalBagsCount;
		}
		
		/**
		 * Pads to at least three digits: 8 gives "008", while 1000 keeps all four digits.
		 */
		private String getFormattedStringLeadingZeros(int number){
		    return String.format("%03d", number);
		}
	
}
