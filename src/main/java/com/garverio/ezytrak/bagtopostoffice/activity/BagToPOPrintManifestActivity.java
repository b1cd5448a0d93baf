/*
 * Drives a three-step selection screen. A post office list loaded from master data fills the first
 * spinner. A date range picked through a date dialog, plus the search button, requests closed
 * dispatch numbers for that office, and choosing a dispatch requests its bags. Replies arrive
 * through dataReceived, which fills and enables the next spinner, while one shared item listener
 * stores each choice in fields and resets downstream spinners when an upstream one changes. The
 * next button rechecks every selection in order before passing the dispatch, office name, full bag
 * list and chosen bag index to the print screen.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.GetRMDispatchDetailsResponseModel;
import com.garverio.ezytrak.model.GetRMDispatchNumbersResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPostOffice;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.GetRMDispatchDetailsRequestModel;
import com.garverio.ezytrak.requestmodels.GetRMDispatchNumbersRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lets the user pick a post office, a date range, a closed dispatch and one of
 * its bags, and opens the bag details print screen.
 */
public class BagToPOPrintManifestActivity extends BaseActivity implements
		View.OnClickListener, DataReceivedListener, NetworkStateChangeListener {

	/** TAG value for the class */
	private final String TAG = BagToPOPrintManifestActivity.class
			.getSimpleName();

	private Button mModifyNextBtn;
	private Button mModifyCancelBtn;
	private TextView mTitleTv;
	private TextView mDayDateTextView;
	/**
	 * Position 0 of this spinner is the select-next-location prompt, so item n maps to
	 * mMasterPostOfficeArrayList index n - 1.
	 */
	private Spinner mModifyNextLocationSP;
	private LoginModel mLoginModel;
	private LinearLayout mCourier_route_toplayout;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	private LinearLayout mRoute_LL;
	private Button mSearchButton;
	private TextView mStatusDateFromTV;
	private TextView mStatusDateToTV;
	/**
	 * Disabled until a dispatch-number reply with at least one entry arrives; position 0 is the
	 * select-dispatch-number prompt.
	 */
	private Spinner mModifyDispatchNumberSP;
	/**
	 * Disabled until a dispatch-details reply with a bag list arrives; position 0 is the
	 * select-bag-number prompt, which the next button checks by text.
	 */
	private Spinner mModifyBagNumberSP;
	/**
	 * Date strings in dd/MM/yyyy form, written only by dateSetListener and cleared by
	 * resetAllData; null means the user has not picked that end of the range yet.
	 */
	private String mStatusDateFrom;
	private String mStatusDateTo;
	/**
	 * Location code of the chosen post office, sent as the next location in the dispatch-number
	 * request; null while the prompt is selected.
	 */
	private String mPostOfficeCode;
	/**
	 * Location name of the chosen post office; the search and next buttons treat null as "no
	 * office chosen", and it is passed on to the print screen.
	 */
	private String mNextLocation;
	private String mDispatchNumber;
	private ArrayList<MasterPostOffice> mMasterPostOfficeArrayList;
	/**
	 * Dispatch numbers from the last successful reply, in the same order as the dispatch spinner
	 * minus its prompt row.
	 */
	private ArrayList<String> mModifyDispatchNumberList;
	/**
	 * Bags of the selected dispatch, in spinner order minus the prompt; the whole list goes to the
	 * print screen, not just the chosen bag.
	 */
	private ArrayList<BagToPOBagDetailsModel> mModifyDispatchDetailsList;
	/**
	 * Set when a real bag row is picked and not cleared when the prompt is picked again, so the
	 * next button also compares the bag spinner's selected text with the prompt.
	 */
	private BagToPOBagDetailsModel mDispatchBagDetailsModel;
	/**
	 * Index into mModifyDispatchDetailsList of the chosen bag, e.g. spinner position 3 gives 2;
	 * the print screen receives it with the full list.
	 */
	private int mSelectedBagPosition;

	/**
	 * Tells the shared dateSetListener which field the open dialog fills: true for the from date,
	 * false for the to date.
	 */
	private boolean isFromDate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bag_to_po_print_manifest);

		// Views and the login model must exist before the post office request goes out, because
		// its reply fills mModifyNextLocationSP.
		initComponents();
		
		retrievePostOfficeList();

	}

	/**
	 * Initialises the views and their listeners
	 */
	private void initComponents() {

		// At this first call mCourier_route_toplayout is still null, so only the action bar and
		// title are coloured here.
		updateTopNavBar(isDeviceOnline(this));
		// The login model supplies the courier id shown here and the login and token ids in both
		// server requests, which dereference it without a null check.
		mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courier_user_id_tv);
		mRoute_idTV = (TextView) findViewById(R.id.route_id_tv);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_layout);
		if(mLoginModel!=null){
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			// The parent of the route layout is kept so updateTopNavBar can colour the courier
			// strip; it is only found when a login model exists.
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}
		// INVISIBLE rather than GONE keeps the route area's space in the layout while hiding it.
		mRoute_LL.setVisibility(View.INVISIBLE);
		mDayDateTextView = (TextView) findViewById(R.id.day_dateTV);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mModifyNextLocationSP = (Spinner) findViewById(R.id.modify_next_locationSP);
		mModifyNextLocationSP.setOnItemSelectedListener(mItemSelectedListener);

		mModifyDispatchNumberSP = (Spinner) findViewById(R.id.modify_dispatch_numberSP);
		mModifyDispatchNumberSP.setOnItemSelectedListener(mItemSelectedListener);
		// Dispatch and bag spinners stay disabled until their server replies arrive, which keeps
		// the user moving through office, dates, dispatch and bag in that order.
		mModifyDispatchNumberSP.setEnabled(false);
		
		mModifyBagNumberSP = (Spinner) findViewById(R.id.modify_bag_numberSP);
		mModifyBagNumberSP.setOnItemSelectedListener(mItemSelectedListener);
		mModifyBagNumberSP.setEnabled(false);

		mModifyCancelBtn = (Button) findViewById(R.id.modify_cancel_Btn);
		mModifyCancelBtn.setOnClickListener(this);

		mModifyNextBtn = (Button) findViewById(R.id.modify_next_Btn);
		mModifyNextBtn.setOnClickListener(this);
		
		mStatusDateFromTV = (TextView) findViewById(R.id.status_date_FromTV);
		mStatusDateFromTV.setOnClickListener(this);
		mStatusDateToTV = (TextView) findViewById(R.id.status_date_toTV);
		mStatusDateToTV.setOnClickListener(this);
		mSearchButton = (Button)findViewById(R.id.search_button);
		mSearchButton.setOnClickListener(this);
		
		
	}

	/**
	 * Updates activity top nav header
	 * 
	 */
	private void updateTopNavBar(boolean nwStatus) {
		EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view | home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = ((TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.title_tv));
		mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
		// Tapping the title finishes the activity; see the title_tv case in onClick.
		mTitleTv.setOnClickListener(this);
		// Online and offline modes differ only in colours: blue bar and light blue strip when
		// online, offline header and grey strip when not.
		if (nwStatus) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout!=null){
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout!=null){
			mCourier_route_toplayout.setBackgroundColor(getResources()
					.getColor(R.color.Offline_grey));
			}
		}

	}


	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {
		
		
	}

	@Override
	public void dataReceived(ResultDTO resultDTO) {
		
		// Replies that come back after the activity started finishing are dropped, so no adapter
		// is set on a dying screen.
		if ((resultDTO!=null) && (!isFinishing())) {
			int workerTaskCode = resultDTO.getRequestOperationCode();
			switch (workerTaskCode) {
			case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE:
				
				/*
				 * method will give post office data
				 */
				if ((resultDTO.getBundle()!= null)) {
					Bundle resultBundle = resultDTO.getBundle();
					// The bundle value is cast without a type check; a missing key yields null and
					// is handled by the size test below.
					ArrayList<MasterPostOffice> mResultArrayList = (ArrayList<MasterPostOffice>)resultBundle.get("result_data");
					// Stored even when empty or null, because the post office selection case
					// indexes into this same list by spinner position.
					mMasterPostOfficeArrayList = mResultArrayList;
					if ((mResultArrayList!=null) && (mResultArrayList.size() > 0)) {
						mModifyNextLocationSP.setAdapter((SpinnerAdapter) setMasterPostOfficeDataToSpinner(mMasterPostOfficeArrayList));
					}else{
						EzyTrakLogger.debug(TAG, "MasterPostOfficeList Empty");
					}
				}
				break;
				//dispatch Numbers
			case 11204:
				if (resultDTO.getBundle() != null) {
					Bundle resultDispatchBundle = resultDTO.getBundle();
					GetRMDispatchNumbersResponseModel getRMDispatchNumbersResponseModel = (GetRMDispatchNumbersResponseModel)resultDispatchBundle.get("result_data");

					// Only a status of 0 is treated as success; any other status, or a null model,
					// leaves the spinner as it was and shows nothing.
					if (getRMDispatchNumbersResponseModel != null && getRMDispatchNumbersResponseModel.getStatus() == 0) {
						if (getRMDispatchNumbersResponseModel.getDispatchNumberList() != null && getRMDispatchNumbersResponseModel.getDispatchNumberList().size() > 0) {
							mModifyDispatchNumberList = getRMDispatchNumbersResponseModel.getDispatchNumberList();
							// The stored list and the adapter are built from the same reply,
							// keeping spinner position n aligned with list index n - 1.
							mModifyDispatchNumberSP.setAdapter((SpinnerAdapter) setDispatchNumbersListDataToSpinner(getRMDispatchNumbersResponseModel.getDispatchNumberList()));
							mModifyDispatchNumberSP.setEnabled(true);
						}else{
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_close_dispatch_details_available), getResources().getString(R.string.ok_btn_txt));
						}

					}

				}
				break;
				//dispatch Bag Numbers List
			case 11205:
				if (resultDTO.getBundle() != null) {
					Bundle resultBagDetailsBundle = resultDTO.getBundle();
					GetRMDispatchDetailsResponseModel getRMDispatchDetailsResponseModel = (GetRMDispatchDetailsResponseModel)resultBagDetailsBundle.get("result_data");

					if (getRMDispatchDetailsResponseModel != null && getRMDispatchDetailsResponseModel.getStatus() == 0) {
						// Unlike the dispatch-number case, an empty but non-null bag list is
						// accepted, giving a spinner that holds only the prompt row.
						if(getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel()!=null
								&& getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel().getDispatchBagDetailsResponseModelArrayList()!=null){
							mModifyDispatchDetailsList = getRMDispatchDetailsResponseModel.getGetDispatchDetailsResponseModel().getDispatchBagDetailsResponseModelArrayList();
							mModifyBagNumberSP.setAdapter((SpinnerAdapter) setDispatchBagNumbersListDataToSpinner(mModifyDispatchDetailsList));
							mModifyBagNumberSP.setEnabled(true);
						}else{
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_close_dispatch_details_available), getResources().getString(R.string.ok_btn_txt));
						}
					}
				}
				break;
			default:
				break;

			}
		}

	}

	/**
	 * The same dialog serves both date fields; isFromDate, set by onClick before this call,
	 * decides which field dateSetListener fills.
	 */
	private void openCalender(){
		//Return the current calendar instance
		final Calendar today = Calendar.getInstance();
		final Calendar minDate = Calendar.getInstance();
		// Dates are limited to the last 90 days up to today, e.g. with today as day 100 of the
		// year, day 10 is the earliest selectable day.
		minDate.add(Calendar.DAY_OF_YEAR, -90);

		//DatePickerDialog class defines the callback
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
				today.get(Calendar.YEAR), today.get(Calendar.MONTH),today.get(Calendar.DAY_OF_MONTH));

		//setting the max date as current date. 
		Date currDate = new Date();
		datePickerDialog.getDatePicker().setMaxDate(currDate.getTime());
		datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
		datePickerDialog.show();
		
	}
	/**
	 * This method is to pass postOffice list to spinner
	 * 
	 * @param todaysDispatchList
	 * 			  the post office list
	 */
	private Adapter setMasterPostOfficeDataToSpinner(
			ArrayList<MasterPostOffice> todaysDispatchList) {
		EzyTrakLogger.debug(TAG, "setMasterPostOfficeDataToSpinner() starts");
		
		ArrayList<String> mPostOfficeList = new ArrayList<String>();
			
		// The prompt is inserted first, so post office i of the list sits at spinner position i +
		// 1.
		mPostOfficeList.add(getResources().getString(R.string.select_next_location));
		for(int i =0; i<todaysDispatchList.size(); i++){
			mPostOfficeList.add(todaysDispatchList.get(i).getLocationName());
		}

		// The adapter is created empty with android.R.id.text1 as the text view inside
		// R.layout.spinner_item, then filled with addAll.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);
		
		dataAdapter.addAll(mPostOfficeList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		EzyTrakLogger.debug(TAG, "setMasterPostOfficeDataToSpinner() ends");

		return dataAdapter;

	}
	
	/**
	 * This method is to pass dispatch numbers to spinner
	 * 
	 * @param todaysDispatchList
	 * 			  get the dispatch list
	 */
	private Adapter setDispatchNumbersListDataToSpinner(
			ArrayList<String> todaysDispatchList) {
		EzyTrakLogger.debug(TAG, "setDispatchNumbersListDataToSpinner() starts");
		
		ArrayList<String> mDispatchNumberList = new ArrayList<String>();
			
		// Same prompt-first layout as the post office adapter, so dispatch i of the reply appears
		// at spinner position i + 1.
		mDispatchNumberList.add(getResources().getString(R.string.select_dispatch_number));
		for(int i =0; i<todaysDispatchList.size(); i++){
			mDispatchNumberList.add(todaysDispatchList.get(i));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);
		
		dataAdapter.addAll(mDispatchNumberList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		EzyTrakLogger.debug(TAG, "setDispatchNumbersListDataToSpinner() ends");

		return dataAdapter;

	}
	/**
	 * This method is to pass dispatch Bag numbers to spinner
	 * 
	 * @param todaysDispatchBagNumberList
	 * 			  get the dispatch bag list
	 */
	private Adapter setDispatchBagNumbersListDataToSpinner(
			ArrayList<BagToPOBagDetailsModel> todaysDispatchBagNumberList) {
		EzyTrakLogger.debug(TAG, "setDispatchBagNumbersListDataToSpinner() starts");
		
		ArrayList<String> mDispatchBagNumberList = new ArrayList<String>();
			
		// Only bag numbers are shown; the selection case maps the position back to the full
		// BagToPOBagDetailsModel through mModifyDispatchDetailsList.
		mDispatchBagNumberList.add(getResources().getString(R.string.select_bag_number));
		for(int i =0; i<todaysDispatchBagNumberList.size(); i++){
			mDispatchBagNumberList.add(todaysDispatchBagNumberList.get(i).getBagNumber());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, android.R.id.text1);
		
		dataAdapter.addAll(mDispatchBagNumberList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		EzyTrakLogger.debug(TAG, "setDispatchBagNumbersListDataToSpinner() ends");

		return dataAdapter;

	}
	
	/**
	 * This method is to request the closed dispatch numbers for a post office
	 * 
	 * @param postOfficeCode
	 * is the selected post office code
	 */
	private void getDispatchNumbers(String postOfficeCode)
	{
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		// Coordinates come from shared preferences as strings, with "0" used when none has been
		// stored yet.
		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Location_Longitude", "0");

		
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		GetRMDispatchNumbersRequestModel mGetRMDispatchNumbersRequestModel = new GetRMDispatchNumbersRequestModel();
		mGetRMDispatchNumbersRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		mGetRMDispatchNumbersRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		mGetRMDispatchNumbersRequestModel.setDeviceType("M");
		mGetRMDispatchNumbersRequestModel.setLocationModel(locationModel);
		mGetRMDispatchNumbersRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		mGetRMDispatchNumbersRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
		mGetRMDispatchNumbersRequestModel.setNextLocation(postOfficeCode);
		// The dd/MM/yyyy strings from the date dialog are converted to UTC before sending; both
		// must be non-null, which the search button checks first.
		mGetRMDispatchNumbersRequestModel.setStatusDateFrom(EzyTrakUtils.getUtcTimeFromLocalTime(mStatusDateFrom));
		mGetRMDispatchNumbersRequestModel.setStatusDateTo(EzyTrakUtils.getUtcTimeFromLocalTime(mStatusDateTo));
		// "C" is the dispatch status sent with every request here, matching the closed-dispatch
		// message shown when the reply is empty.
		mGetRMDispatchNumbersRequestModel.setDispatchStatus("C");

		// Only fields marked with Gson's @Expose annotation are serialised, and null fields are
		// written out as JSON null rather than left out.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().serializeNulls()
				.create();
		String generateDispatchDetailsRequestString = gson
				.toJson(mGetRMDispatchNumbersRequestModel);
		// The JSON body goes out as one form field named "post"; the helper gets the endpoint URL
		// built from the dispatch-numbers API constant.
		data.add(new BasicNameValuePair("post",
				generateDispatchDetailsRequestString));
		
		BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(this);
		bagToPOTaskHelper.getDispatchNumbers(
				EzyTrakUtils
				.getEzyDesktopUrl(EzyDesktopAPI.BAG_TO_PO_GET_RM_DISPATCH_NUMBERS_REQUEST),
				data);
	}

	/**
	 * this method is too get total list of bags for selected dispatch
	 * @param dispatchNumber
	 */
	private void getBagListForSelectedDispatch(String dispatchNumber) {
		// Same request envelope as getDispatchNumbers, but keyed only by the dispatch number, with
		// no dates, office code or status.
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Location_Longitude", "0");

		
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		GetRMDispatchDetailsRequestModel mGetRMDispatchDetailsRequestModel = new GetRMDispatchDetailsRequestModel();
		mGetRMDispatchDetailsRequestModel.setDispatchNumber(dispatchNumber);
		mGetRMDispatchDetailsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		mGetRMDispatchDetailsRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		mGetRMDispatchDetailsRequestModel.setDeviceType("M");
		mGetRMDispatchDetailsRequestModel.setLocationModel(locationModel);
		mGetRMDispatchDetailsRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		mGetRMDispatchDetailsRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().serializeNulls()
				.create();
		String getRMDispatchDetailsRequestModelString = gson
				.toJson(mGetRMDispatchDetailsRequestModel);
		data.add(new BasicNameValuePair("post",
				getRMDispatchDetailsRequestModelString));
		
		BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(this);
		bagToPOTaskHelper.getDispatchDetails(
				EzyTrakUtils
				.getEzyDesktopUrl(EzyDesktopAPI.BAG_TO_PO_GET_RM_DISPATCH_DETAILS_REQUEST),
				data);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.modify_cancel_Btn:
			// The four-argument showAlertMessage below is used, so answering yes runs resetAllData
			// and no just closes the dialog.
			showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
			break;

		case R.id.modify_next_Btn:
			// Checks run in a fixed order, office, both dates, date order, dispatch, bag, and the
			// first failure shows a toast naming what to fix.
			if ((mNextLocation!=null) && (!mNextLocation.equals(getResources().getString(R.string.select_next_location)))) {
				if ((mStatusDateFrom != null) && (mStatusDateTo!= null)){
					if(fromAndToDateValidation(mStatusDateFrom,mStatusDateTo)){
						if ((mDispatchNumber!=null) && (!mDispatchNumber.equals(getResources().getString(R.string.select_dispatch_number)))) {
							// Both checks are needed because mDispatchBagDetailsModel keeps the
							// last real bag after the user goes back to the prompt row.
							if ((mDispatchBagDetailsModel!=null) && (!mModifyBagNumberSP.getSelectedItem().equals(getResources().getString(R.string.select_bag_number)))) {
								navigateToPrintBagDetailsScreen();
							}else{
								showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_bag_number));
							}
						}else{
							showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_dispatch_number));
						}
					}else{
						showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_valid_date_range));
					}
				}else{
					showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_valid_date_range));
				}
			}else{
				showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_next_location));
			}
			
			break;
		case R.id.title_tv:
			finish();
			break;
			
		case R.id.search_button:
			// The same office and date checks as the next button, but only up to the date order; a
			// valid range sends the dispatch-number request for mPostOfficeCode.
			if ((mNextLocation!=null) && (!mNextLocation.equals(getResources().getString(R.string.select_next_location)))) {
				if ((mStatusDateFrom != null) && (mStatusDateTo!= null)){
					if(fromAndToDateValidation(mStatusDateFrom,mStatusDateTo)){
						getDispatchNumbers(mPostOfficeCode);
					}else{
						showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_valid_date_range));
					}
				}else{
					showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_valid_date_range));
				}
			}else{
				showToastMessage(BagToPOPrintManifestActivity.this, getResources().getString(R.string.select_next_location));
			}
			break;
		case R.id.status_date_FromTV:
			// The flag must be set before the dialog opens, because the shared listener reads it
			// when a date is confirmed.
			isFromDate = true;
			openCalender();
			break;
		case R.id.status_date_toTV:
			isFromDate = false;
			openCalender();
			break;

		}

	}

	/**
	 * This method is to retrieve the master post office data
	 */
	private void retrievePostOfficeList() {
		// The helper is given this activity; the post office reply this screen handles is the
		// DB_RETRIVE_MASTER_POST_OFFICE case in dataReceived.
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.retrieveMasterPostOfficeData();
	}

	/**
	 * this listener used to trigger when user selects any spinner values
	 */
	public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// One listener serves all three spinners, told apart by the parent view's id; position
			// 0 always means the prompt row is selected.
			switch (parent.getId()) {

			case R.id.modify_next_locationSP:
				if (position > 0) {
					// Index position - 1 skips the prompt row, e.g. position 2 reads the second
					// post office in mMasterPostOfficeArrayList.
					EzyTrakLogger.debug(TAG, "Post Office selected::"+mMasterPostOfficeArrayList.get(position - 1).getLocationName());
					mPostOfficeCode = mMasterPostOfficeArrayList.get(position - 1).getLocationCode();
					mNextLocation = mMasterPostOfficeArrayList.get(position - 1).getLocationName();
					// Changing office puts the dispatch spinner back on its prompt and disables it
					// until a new search; if that changes its selection, the dispatch case below
					// runs with position 0 and clears the dispatch and bag choice.
					mModifyDispatchNumberSP.setSelection(0);
					mModifyDispatchNumberSP.setEnabled(false);
				} else {
					mPostOfficeCode = null;
					mNextLocation = null;
					mModifyDispatchNumberSP.setSelection(0);
					mModifyDispatchNumberSP.setEnabled(false);
				}
				break;
			case R.id.modify_dispatch_numberSP:
				if (position > 0) {
					EzyTrakLogger.debug(TAG, "Dispatch Number Selected :"+mModifyDispatchNumberList.get(position - 1));	
					mDispatchNumber = mModifyDispatchNumberList.get(position - 1);
					// Each new dispatch choice sends a fresh bag request; the bag spinner is
					// refilled and re-enabled only when that reply arrives.
					getBagListForSelectedDispatch(mDispatchNumber);
				} else {
					// Going back to the prompt forgets the dispatch and disables the bag spinner,
					// so the next button stops at the dispatch check.
					mDispatchNumber = null;
					mModifyBagNumberSP.setSelection(0);
					mModifyBagNumberSP.setEnabled(false);
				}
				break;
			case R.id.modify_bag_numberSP:
				if (position > 0) {
					EzyTrakLogger.debug(TAG, "Bag Number Selected :"+mModifyDispatchDetailsList.get(position - 1).getBagNumber());
					mDispatchBagDetailsModel = mModifyDispatchDetailsList.get(position-1);
					// Kept alongside the model so the print screen can find the same bag by index
					// in the full list it receives.
					mSelectedBagPosition = position-1;
				} else {
					EzyTrakLogger.debug(TAG, "No bag has been selected");
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	};
	
	/**
	 * Date listener 
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Day and month are zero-padded to two digits to match the dd/MM/yyyy pattern parsed
			// by fromAndToDateValidation, e.g. day 5 becomes "05".
			String dayOfMonth_string = "" + dayOfMonth;
			if (dayOfMonth < 10) {
				dayOfMonth_string = "0" + dayOfMonth;
			}
			// DatePicker months start at 0, so one is added first, e.g. monthOfYear 0 becomes "01"
			// and 11 becomes "12".
			String monthOfYear_string = "" + (monthOfYear + 1);
			if (monthOfYear + 1 < 10) {
				monthOfYear_string = "0" + monthOfYear_string;
			}
			if(isFromDate){
				// The same string is shown in the field and stored for validation and for the UTC
				// conversion done when the request is built.
				mStatusDateFromTV.setText(dayOfMonth_string+"/"+monthOfYear_string+"/"+year);
				mStatusDateFrom = dayOfMonth_string+"/"+monthOfYear_string+"/"+year;
				EzyTrakLogger.debug(TAG, "From Date Selected :"+mStatusDateFrom);
				EzyTrakLogger.debug(TAG, "Converted Date :"+EzyTrakUtils.getUtcTimeFromLocalTime(mStatusDateFrom));
			}else{
				mStatusDateToTV.setText(dayOfMonth_string+"/"+monthOfYear_string+"/"+year);
				mStatusDateTo = dayOfMonth_string+"/"+monthOfYear_string+"/"+year;
				EzyTrakLogger.debug(TAG, "TO Date Selected :"+mStatusDateTo);
				EzyTrakLogger.debug(TAG, "Converted Date :"+EzyTrakUtils.getUtcTimeFromLocalTime(mStatusDateTo));
			}

		}
	};
	
	/**
	 * this method is to validate from and to date
	 * @param fromDateSelected
	 * @param toDateSelected
	 * @return true if the to date is on or after the from date
	 */
	private boolean fromAndToDateValidation(String fromDateSelected, String toDateSelected){
		EzyTrakLogger.debug(TAG,"fromAndToDateValidation start");

		boolean isValidRange = false;
		// The pattern matches the strings built in dateSetListener; parsing uses the default time
		// zone, which does not affect comparing two such dates.
		SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
		Date fromDate;
		try {
			fromDate = sdf.parse(fromDateSelected);
			Date toDate = sdf.parse(toDateSelected);
			
			// Equal dates count as a valid range, so a single-day search is allowed; only a to
			// date earlier than the from date is rejected.
			if(toDate.compareTo(fromDate)==0){
				isValidRange = true;
			}else if(toDate.compareTo(fromDate)>0){
				isValidRange = true;
			}else{
				isValidRange = false;
			}
		} catch (ParseException e) {
			EzyTrakLogger.error(TAG, e.toString());
		}

		
		
		EzyTrakLogger.debug(TAG,"fromAndToDateValidation end");

		return isValidRange;
	}
	
	/**
	 * The positive button always clears the user's entries through resetAllData, so this dialog
	 * fits confirmations such as cancel, not plain notices.
	 */
	public void showAlertMessage(String title, String message,
			String buttonPositive, final String buttonNegative) {
		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(BagToPOPrintManifestActivity.this);
			builder.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									resetAllData();
									dialog.dismiss();
								}
							})
					.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			// Making the dialog non-cancelable forces a choice with one of the two buttons; back
			// and outside taps do not close it.
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	/**
	 * reset the data user has entered
	 */
	private void resetAllData(){
		// Resetting the office spinner to its prompt also, through the item listener, clears the
		// office code and name and disables the dispatch spinner; the loaded dispatch and bag
		// lists are kept.
		mModifyNextLocationSP.setSelection(0);
		// The date fields go back to the date_format placeholder text, and the stored dates become
		// null, so search and next ask for a date range again.
		mStatusDateFromTV.setText(getResources().getString(R.string.date_format));
		mStatusDateToTV.setText(getResources().getString(R.string.date_format));
		mStatusDateFrom = null;
		mStatusDateTo = null;
	}
	
	/**
	 * this method is to navigate to BagToPOBagDetailsPrintActivity with the selected dispatch and bag
	 */
	private void navigateToPrintBagDetailsScreen(){
		Intent bagDetailsIntent = new Intent(BagToPOPrintManifestActivity.this,
				BagToPOBagDetailsPrintActivity.class);
		// The bag list and selected index travel together, so the print screen reads the chosen
		// bag as list element mSelectedBagPosition.
		UpdateRMBagDetailsRequestModel mModifyBagDetails = new UpdateRMBagDetailsRequestModel();
		mModifyBagDetails.setDispatchNumber(mDispatchNumber);
		mModifyBagDetails.setNextLocation(mNextLocation);
		mModifyBagDetails.setBagToPOBagDetailsModelArrayList(mModifyDispatchDetailsList);
		// This putExtra call compiles only if UpdateRMBagDetailsRequestModel is Serializable or
		// Parcelable; the extra keys must match what the print screen reads.
		bagDetailsIntent.putExtra("Dispatch_Details_Data",
				mModifyBagDetails);
		bagDetailsIntent.putExtra("BAG_DETAILS_POSITION",mSelectedBagPosition);
		startActivity(bagDetailsIntent);
	}
}
