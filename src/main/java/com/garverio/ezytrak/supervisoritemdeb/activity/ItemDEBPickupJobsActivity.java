/*
 * Shows a supervisor's list of item pickup jobs and opens the details screen for a tapped job. The
 * launching intent supplies the job list under "bundle_data" and the master status and reason
 * groups under "masterData". initComponents builds the top bar, header texts and list, then
 * setAdapter binds the list or shows a no-records alert. A new intent reloads the jobs from the
 * database, and dataReceived swaps in the result and rebinds. ItemDEBPickupAdapter calls back into
 * getStatusDescriptionFromCode and getReasonDescriptionFromCode to turn each row's codes into
 * text.
 */
package com.garverio.ezytrak.supervisoritemdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DEBReasons;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.GetSupervisorDEBItemPickup;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterDEBPickupStatusReasons;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisoritemdeb.adapter.ItemDEBPickupAdapter;
import com.garverio.ezytrak.supervisoritemdeb.taskhelper.SupervisorDEBItemTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * This class represents the Pickup jobs screen
 */
public class ItemDEBPickupJobsActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	private ListView mLvDeliveryItems;
	/**
	 * Backs the adapter, so a row position indexes straight into it. dataReceived replaces it
	 * rather than merging into it. setAdapter then builds a new adapter on the new list, so clicks
	 * and rows stay aligned.
	 */
	private ArrayList<GetSupervisorDEBItemPickup> mItemDEBPickupItemsList;
	private ItemDEBPickupAdapter mPickupAdapter;
	private ImageView mRouteIconIv;
	private TextView mDayDateTextView;
	private final String TAG = ItemDEBPickupJobsActivity.class.getSimpleName();

	// Courier id and route id text views
	private TextView mCourierUseridTV;
	private LinearLayout mRouteLl;
	private TextView mRouteIdTv;
	
	/**
	 * Stays null when the intent has no "masterData". Both lookups then return null for every
	 * code.
	 */
	private ArrayList<MasterDEBPickupStatusReasons> mMasterPickupStatusReasonsList;

	// Custom title view
	private TextView mTitleTv;

	// Top bar layout
	private LinearLayout mCourierRouteToplayout;

	/**
	 * Pickup list item click listener
	 */
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The list is only clickable while an adapter is set, and setAdapter sets one only for
			// a non-empty list. So the position is always within range here.
			GetSupervisorDEBItemPickup getPickupData = mItemDEBPickupItemsList
					.get(position);

			// Open details activity
			openDetailsActivity(getPickupData);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deb_cash_delivery_items);
		// Initialize the views and load the data
		initComponents();

	}
	

	/**
	 * This method is used to intialize the components.
	 * 
	 */
	private void initComponents() {

		// Update top bar
		updateTopNavBar(isDeviceOnline(this));

		// This can be null when no login is stored. The courier id text then keeps its layout
		// default.
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");
		mCourierUseridTV = ((TextView) findViewById(R.id.courierUseridTV));
		mRouteLl = (LinearLayout) findViewById(R.id.routeLl);
		mRouteIconIv = ((ImageView) findViewById(R.id.route_iconIV));
		mRouteIconIv.setVisibility(View.GONE);
		mRouteIdTv = (TextView) findViewById(R.id.route_idTV);

		// The top bar is the parent of the route layout. It is captured only after updateTopNavBar
		// has already run, so on that first call the null checks skip tinting the bar. Only later
		// network changes color it.
		mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();

		if (loginModel != null) {
			mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		}
		mDayDateTextView = ((TextView) findViewById(R.id.day_dateTV));

		// Set current date and day
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mLvDeliveryItems = ((ListView) findViewById(R.id.lvDeliveryItems));
		mLvDeliveryItems.setOnItemClickListener(mItemClickListener);

		// The activity must be started with extras, because getExtras() is dereferenced directly.
		// A missing key leaves the list null, and setAdapter then shows the no-records alert.
		if (getIntent().getExtras().getSerializable("bundle_data") != null) {
			mItemDEBPickupItemsList = (ArrayList<GetSupervisorDEBItemPickup>) getIntent().getExtras().getSerializable("bundle_data");
		}
		
		if(getIntent().getExtras().getSerializable("masterData") != null){
			mMasterPickupStatusReasonsList = (ArrayList<MasterDEBPickupStatusReasons>)getIntent().getExtras().getSerializable("masterData");
		}

		// Set adapter
		setAdapter();

		// Example: a stored CourierId of "ab12" shows "C:AB12".
		mRouteIdTv.setText("C:" + ((EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("CourierId", "")).toUpperCase()));

	}

	/**
	 * This method is used to set the adapter
	 */
	private void setAdapter() {

		// An adapter is built only for a non-empty list. A null or empty list shows the no-records
		// alert and removes any previously set adapter from the ListView.
		if (mItemDEBPickupItemsList != null && mItemDEBPickupItemsList.size() > 0) {
			mPickupAdapter = new ItemDEBPickupAdapter(this, mItemDEBPickupItemsList);
			mLvDeliveryItems.setAdapter(mPickupAdapter);
		} else {
			mLvDeliveryItems.setAdapter(null);
			showAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.no_records_found),
					getResources().getString(R.string.ok_btn_txt));
		}
	}

	/**
	 * This method is used to set the text in the top navigation bar
	 */
	private void updateTopNavBar(boolean networkState) {

		// setDisplayOptions below replaces every display flag, which clears the title flag set
		// here. The next line after it then drops home-as-up, leaving only the custom view shown.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// DISPLAY_HOME_AS_UP | DISPLAY_SHOW_CUSTOM
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// The title view can only be found after setCustomView has inflated the layout. Tapping it
		// goes back to the menu screen.
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.navTitleTv);
		mTitleTv.setText(getResources().getString(R.string.deb_header));
		mTitleTv.setOnClickListener(buttonClickListener);

		// Online shows a blue header and light blue top bar. Offline shows the offline header
		// drawable and a grey top bar.
		if (networkState) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourierRouteToplayout != null) {
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourierRouteToplayout != null) {
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	@Override
	public void processNotification(int messageID,
			NotificationPayloadRequestModel messageModel) {

	}

	/**
	 * This method is used to open details activity with data passed as param
	 * 
	 * @param pickupJobsData
	 */
	public void openDetailsActivity(GetSupervisorDEBItemPickup pickupJobsData) {
		Intent intentDetails = new Intent(ItemDEBPickupJobsActivity.this,
				ItemDEBPickupDetailsActivity.class);
		// Uses the same two keys this screen reads from its own intent. The details screen gets
		// the single tapped job plus the whole master list.
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle_data", pickupJobsData);
		bundle.putSerializable("masterData", mMasterPickupStatusReasonsList);
		intentDetails.putExtras(bundle);
		startActivity(intentDetails);
	}

	/**
	 * This method is used to show the alert message
	 * 
	 * @param title
	 *            - Title of the dialog
	 * @param message
	 *            - message to be present
	 * @param buttonText
	 *            - text to be display in the button
	 * @param finish
	 *            -whether the activity needs to be finished
	 */
	public void showAlertMessage(String title, String message,
			String buttonText, final boolean finish) {

		// Skips the dialog once the activity is finishing, because showing a dialog on a finishing
		// window can fail. The dialog cannot be cancelled, so only its button closes it.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

									// Finish the activity
									if (finish) {
										ItemDEBPickupJobsActivity.this.finish();
									}
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/*
	 * This method is used to retrieve pickup records from db
	 */
	private void retrieveDEBItemPickupRecords() {
		// A reload completes through dataReceived, which acts only on results tagged
		// DB_RETRIEVE_ITEM_DEB_PICKUP.
		SupervisorDEBItemTaskHelper pickupPickJobsTaskHelper = new SupervisorDEBItemTaskHelper(this);
		pickupPickJobsTaskHelper.retrieveItemDEBPickupDataFromDB(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent's extras are not read. The job list is refreshed from the database
		// instead.
		super.onNewIntent(intent);

		// Load from db
		retrieveDEBItemPickupRecords();
	}

	@Override
	public void dataReceived(ResultDTO result) {

		// Results that arrive after finishing are dropped, so setAdapter never raises its alert on
		// a closing screen. A different operation code, a null bundle, or a missing "result_data"
		// leaves the current list untouched.
		if (result != null && !isFinishing()) {

			EzyTrakLogger.debug(TAG, "dataReceived called");

			// Data received after retrieving list
			if (DBConstants.DB_RETRIEVE_ITEM_DEB_PICKUP == result
					.getRequestOperationCode()) {

				EzyTrakLogger.debug(TAG, "Inside retrieve delivery list called ");

				// Retrieve the list and update the same to local array list
				if (result.getBundle() != null) {

					EzyTrakLogger.debug(TAG, "Inside getbundle :");

					Bundle dataBundle = result.getBundle();
					if (dataBundle
							.getSerializable("result_data") != null) {

						// An empty list here clears the adapter and shows the no-records alert.
						mItemDEBPickupItemsList = (ArrayList<GetSupervisorDEBItemPickup>) dataBundle
								.getSerializable("result_data");

						// Display the list
						setAdapter();
					}
				}
			}
		}
	}

	/**
	 * Click event for top nav bar
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.navTitleTv) {

				// Finish the activity as back to main menu screen
				finish();
				// Finishes this screen first, then opens the menu screen.
				Intent intent = new Intent(ItemDEBPickupJobsActivity.this,
                        SupervisorItemDEBActivity.class);
				startActivity(intent);
			}
		}
	};
	

	@Override
	public void onBackPressed() {
	    // super closes this screen, then the menu screen is started, matching the title tap.
	    super.onBackPressed();
		Intent intent = new Intent(ItemDEBPickupJobsActivity.this, SupervisorItemDEBActivity.class);
		startActivity(intent);
	}

	@Override
	public void onNetworkChange(boolean networkChanged) {
		super.onNetworkChange(networkChanged);
		// The flag is treated as the current online state and re-colors the header.
		updateTopNavBar(networkChanged);
	}
	
	/**
	 * Scans every group's reason list and compares IDs case-insensitively. It returns the first
	 * match's description, so "r1" matches an ID of "R1". It returns null when there is no master
	 * list or no group holds the code.
	 */
	public String getReasonDescriptionFromCode(String reasonCode) {

		String reasonDescription = null;

		if (mMasterPickupStatusReasonsList != null
				&& mMasterPickupStatusReasonsList.size() > 0) {

			for (MasterDEBPickupStatusReasons pickupStatusReason : mMasterPickupStatusReasonsList) {

				ArrayList<DEBReasons> debReasonList = pickupStatusReason.getDebReasonsList();

				if (debReasonList != null && debReasonList.size() > 0) {

					for (DEBReasons reason : debReasonList) {

						if (reason.getDeliveryDEBReasonID().equalsIgnoreCase(reasonCode)) {

							reasonDescription = reason.getDeliveryDEBReasonDescription();
							EzyTrakLogger.debug(TAG, "Reason code: " + reasonCode + " Reason Description: " + reasonDescription);
							return reasonDescription;
						}
					}
				}
			}
		}

		return reasonDescription;
	}

	/**
	 * Returns the description of the group that contains the status code, not a per-code text. The
	 * break leaves only the inner loop, so a later group holding the same code overwrites the
	 * result and the last match wins. Every group must have a non-null status code list.
	 */
	public String getStatusDescriptionFromCode(String statusCode) {

		String statusDescription = null;
		if (mMasterPickupStatusReasonsList != null && mMasterPickupStatusReasonsList.size() > 0) {

			for (MasterDEBPickupStatusReasons pickupStatusReason : mMasterPickupStatusReasonsList) {

				ArrayList<DEBStatusCodes> deliveryStatusList = pickupStatusReason.getDebStatusCodesList();
								
				for (DEBStatusCodes statusId : deliveryStatusList) {

					if (statusId.getDEBDeliveryStatusID().equalsIgnoreCase(statusCode)) {
						statusDescription = pickupStatusReason.getStatusDescription();
						EzyTrakLogger.debug(TAG, "StatusCode: " + statusCode + " Status Description: " + statusDescription);
						break;
					}
				}
			}
		}
		return statusDescription;
	}

}
