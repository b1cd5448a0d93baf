package com.garverio.ezytrak.thirdpartycheckout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterVendor;
import com.garverio.ezytrak.model.MasterVendorType;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This Activity first fetches the vendor types and displays them in a
 * spinner, then fetches the list of all vendors. Once a vendor type is
 * selected, we go further to the ThirdPartyAddBagActivity with the vendors
 * of that type.
 */
public class ThirdPartyVendorSelectorActivity extends BaseActivity implements DataReceivedListener, View.OnClickListener {
	private final String TAG = ThirdPartyVendorSelectorActivity.class.getSimpleName();
	
	private List<MasterVendorType> mVendorTypesList;
	private List<MasterVendor> mAllVendorsList;
	private List<MasterVendor> mSelectedVendorsList;
	
	// UI Widgets
	private Spinner mVendorCategorySpinner;
	private Button mNextButton;
	private Button mCancelButton;
	private LoginModel mLoginModel;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	private LinearLayout mRoute_LL;
	private LinearLayout mCourier_route_toplayout;
	private TextView mDayDateTextView;
	

	/**
	 * Vendor types are loaded first; the vendor load is chained from their callback in
	 * dataReceived, so the spinner exists before any result arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_selector);
		initializeUiComponents();

		// Fetch all the vendor types data from the local db
		MasterDataTaskHelper dbTaskHelper = new MasterDataTaskHelper(this);
		// The result comes back through dataReceived.
		dbTaskHelper.retrieveMasterVendorTypeData();
	}

	/**
	 * Initialize the any UI components.
	 */
	private void initializeUiComponents() {
		updateTopNavBar(isDeviceOnline(this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById(R.id.courier_userid_tv);
		mRoute_idTV = (TextView) findViewById(R.id.route_id_tv);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_linear_layout);
		if(mLoginModel != null) {
		mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		
		mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();
		}
		mRoute_LL.setVisibility(View.INVISIBLE);
		
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		
		mVendorCategorySpinner = (Spinner) findViewById(R.id.spinner_vendor_selector);
		mNextButton = (Button) findViewById(R.id.buttonVendorSelectorNext);
		mNextButton.setOnClickListener(this);
		
		mCancelButton = (Button) findViewById(R.id.buttonVendorSelectorCancel);
		mCancelButton.setOnClickListener(this);
	}
	
	/**
	 * Update top navbar.
	 *
	 * @param nwStatus the nw status
	 */
	private void updateTopNavBar(boolean nwStatus) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// Show the custom view together with the home-as-up flag
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView titleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_act_title);
        titleTv.setText(getResources().getString(R.string.third_party_title));
        titleTv.setOnClickListener(this);
        if(nwStatus)

		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			titleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			titleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}
	
	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {
		// No implementation
	}

	/**
	 * DTO will contain requestOperationCode so that here we
	 * know that this is callback for retrieving Data from the local db.
	 * 
	 * requestOperationCode tells us:
	 * 1. First Fetch the Vendor Types List and update the Spinner with data.
	 * 2. Next Fetch the Vendors List (All Vendors, so to filter out which ones to show
	 * 		In next activity depending on the selection of Vendor Type).
	 * 
	 * @param dto
	 *            the dto
	 */
	public void dataReceived(final ResultDTO dto) {
		EzyTrakLogger.information(TAG, "inside dataReceived. dto: " + dto);
		// Results are dropped when null or when the screen is finishing, so views of a closing
		// activity are not touched.
		if (dto != null) {
			if (!isFinishing()) {
				switch (dto.getRequestOperationCode()) {
				// This branch reads the result as a list of MasterVendorType, rebuilds the spinner
				// list from scratch, then requests the vendors.
				case DBConstants.DB_RETRIVE_MASTER_VENDOR_TYPE: {
					Bundle vendorTypesBundle = dto.getBundle();
					if (vendorTypesBundle != null) {
						// Display the vendor types in the spinner UI widget
						mVendorTypesList = new ArrayList<MasterVendorType>();
						
						// For the 1st item in spinner, add "Please select Vendor Category"
						mVendorTypesList.add(new MasterVendorType(getString(R.string.select_vendor_category)));
						
						List<MasterVendorType> vendorTypes = (List<MasterVendorType>) vendorTypesBundle.get("result_data");
						EzyTrakLogger.error(TAG, "============= Vendor Type list ============== ");
						for(MasterVendorType vendorType : vendorTypes != null ? vendorTypes : new ArrayList<MasterVendorType>()) {
							EzyTrakLogger.information(TAG, "Vendor Type: " + vendorType.getVendorType());
							EzyTrakLogger.information(TAG, "Vendor Type Code: " + vendorType.getVendorTypeCode());
							EzyTrakLogger.information(TAG, "Vendor Type Desc: " + vendorType.getVendorTypeDesc());
						}
						// A null or empty result leaves only the placeholder, so Next can only
						// show the select-category error.
						if(vendorTypes != null && vendorTypes.size() > 0)
							mVendorTypesList.addAll(vendorTypes);
						setVendorTypesSpinnerData();
						
						// Fetch all the Vendors next
						MasterDataTaskHelper dbTaskHelper = new MasterDataTaskHelper(this);
						// Vendors are requested only after the types arrive, so the two loads
						// never run side by side.
						dbTaskHelper.retrieveMasterVendorData();
					}
					
				}
					break;
				// This branch replaces mAllVendorsList wholesale with the list that
				// getFilteredListOfVendors filters.
				case DBConstants.DB_RETRIVE_MASTER_VENDOR: {
					Bundle vendorsBundle = dto.getBundle();
					if (vendorsBundle != null) {
						mAllVendorsList = (List<MasterVendor>) vendorsBundle.get("result_data");
						EzyTrakLogger.error(TAG, "============= Vendors list ============== ");
						for(MasterVendor vendor : mAllVendorsList) {
							EzyTrakLogger.information(TAG, "Vendor Type: " + vendor.getVendorType());
							EzyTrakLogger.information(TAG, "Vendor Type Code: " + vendor.getVendorCode());
							EzyTrakLogger.information(TAG, "Vendor Type Desc: " + vendor.getVendorName());
						}
					}
				}
					break;
				}
			}
		}
	}
	
	/**
	 * The first item in the Spinner will be "Please select Vendor Category"
	 * and it is added in the List in dataReceived() after fetching records from the db.
	 */
	private void setVendorTypesSpinnerData() {
		// Create an array adapter using the vendor types list and a default spinner layout
        ArrayAdapter<MasterVendorType> dataAdapter = new ArrayAdapter<MasterVendorType>(this, android.R.layout.simple_spinner_item, mVendorTypesList);

        // Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // Apply the adapter to the spinner
        mVendorCategorySpinner.setAdapter(dataAdapter);
        // The prompt text appears only when the spinner runs in dialog mode.
        mVendorCategorySpinner.setPrompt("Select");
        dataAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_act_title:{
			// Tapping the title closes at once, without the confirmation that Cancel and back ask
			// for.
			finish();
			break;
		}
		case R.id.buttonVendorSelectorCancel:{
			// Cancel uses the same confirmation as the back key.
			showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),getResources().getString(R.string.yes),getResources().getString(R.string.no));
			break;
		}

		case R.id.buttonVendorSelectorNext:{
			EzyTrakLogger.information(TAG, "Selected Vendor Type: " + (mVendorCategorySpinner.getSelectedItem() != null ? ((MasterVendorType)mVendorCategorySpinner.getSelectedItem()).getVendorTypeDesc() : null));
			// Position 0 is always the placeholder added in dataReceived, so only a real vendor
			// type leads on to the next screen.
			if (mVendorCategorySpinner.getSelectedItemPosition() > 0) {
				Intent addBagIntent = new Intent(this,
						ThirdPartyAddBagActivity.class);
				
				// Both extras travel as Serializable: the chosen type under "VendorTypeCategory"
				// and its vendors under "Vendors". MasterVendorType and MasterVendor must be
				// serializable at runtime, or putting them into the intent fails.
				addBagIntent.putExtra(
						"VendorTypeCategory",
						(Serializable) mVendorCategorySpinner
								.getSelectedItem());
				MasterVendorType selectedVendorType = (MasterVendorType) mVendorCategorySpinner
								.getSelectedItem();
				// Now get the List of vendors for this vendor type.
				mSelectedVendorsList = getFilteredListOfVendors(selectedVendorType);
				addBagIntent.putExtra("Vendors", (Serializable) mSelectedVendorsList);
				startActivity(addBagIntent);
			} else {
				showAlertMessage(
						null,
						getString(R.string.error_select_vendor_category),
						getString(R.string.ok_btn_txt));
			}
			break;
			}
		}
		
	}
	
	/**
	 * selectedMasterVendorType contains a single user-selected vendor type
	 * among the list of vendor types from the drop-down spinner.
	 * 
	 * The entire list of vendors is filtered to show up only the Vendors
	 * whose vendor type matches the selected vendor type code.
	 * 
	 * @param selectedMasterVendorType the selected vendor type
	 * @return the vendors of the selected vendor type
	 */
	private List<MasterVendor> getFilteredListOfVendors(MasterVendorType selectedMasterVendorType) {
		// A new list is built on every call, and it is empty when no vendor matches or the vendors have not loaded yet.
		List<MasterVendor> filteredVendorsList = new ArrayList<MasterVendor>();
		for(MasterVendor vendor : mAllVendorsList != null ? mAllVendorsList : new ArrayList<MasterVendor>()) {
			// Vendors with a null type never match. The vendor's type is compared to the selected
			// type's code without regard to case, so type "abc" matches code "ABC".
			if(vendor.getVendorType() != null && vendor.getVendorType().equalsIgnoreCase(selectedMasterVendorType.getVendorTypeCode())) {
				filteredVendorsList.add(vendor);
			}
		}
		return filteredVendorsList;
	}

	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG,"inside onBackPressed...");
		showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),getResources().getString(R.string.yes),getResources().getString(R.string.no));
	}

	/**
	 * Show back alert message.
	 *
	 * @param title the title
	 * @param message the message
	 * @param buttonPositive the button positive
	 * @param buttonNegative the button negative
	 */
	public void showBackAlertMessage(final String title, final String message,
            final String buttonPositive, final String buttonNegative) {
		// No dialog is shown on a finishing activity, since showing one there can fail.
		if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Set on both the builder and the dialog, so only a button press closes it.
            builder.setCancelable(false);
            // Setting OK Button
            builder.setPositiveButton(buttonPositive,
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                final int which) {
                        	finish();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(buttonNegative,
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                final int which) {
                            dialog.dismiss();
                        }
                    });
            // Setting Dialog Message
            builder.setMessage(message).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
	}
	
	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		// The bar is restyled from a fresh connectivity check, not from the status argument.
		updateTopNavBar(isDeviceOnline(ThirdPartyVendorSelectorActivity.this));
	}
}
