/*
 * Lists rejected pickups and opens the details screen for any tapped entry. Setup reuses the
 * accepted-pickups layout with the heading text changed and fills the courier, route and date from
 * stored login data. It also styles the action bar for the network state and asks
 * CourierRecordsTaskHelper for rejected pickups. dataReceived replaces mPickupModelsList with the
 * returned models, and setData binds them through CourierRecordsPickupAdapter. An empty result
 * ends in a non-cancelable alert whose OK button closes the screen.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsPickupAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements DataReceivedListener so the task helper created in initComponents can hand its
 * database result back to dataReceived.
 */
public class CourierRecordsPickupRejectedActivity extends BaseActivity implements
		DataReceivedListener {
	/** TAG used for logging */
	private final String TAG = CourierRecordsPickupRejectedActivity.class
			.getSimpleName();

	/**
	 * Layout elements for the View
	 */
	private LinearLayout mCourierRouteTplayout;
	private TextView mTitleTv;
	private TextView mDayDateTextView;
	private ListView mPickupRejectedListView;
	private TextView mCourierUseridTV;
	private LinearLayout mRouteLL;
	private TextView mRouteIdTv;
	private TextView mTvPickupAccepted;

	/** Rejected pickups read from DB */
	private ArrayList<PickupModel> mPickupModelsList;

	/**
	 * Rejected pickup adapter
	 */
	private CourierRecordsPickupAdapter mCourierRecordsPickupAdapter;

	/**
	 * Item click navigates to the pickup details activity
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> pParent, View pView,
				int pPosition, long pId) {
			// The tapped position indexes mPickupModelsList directly, which is correct because
			// setData gives the adapter that same list. The chosen model is sent under
			// "bundle_data".
			Intent mIntent = new Intent(CourierRecordsPickupRejectedActivity.this,
					CourierRecordsPickupDetailsActivity.class);
			Bundle mBundle = new Bundle();
			// The Serializable cast succeeds only when the PickupModel instance implements
			// Serializable.
			mBundle.putSerializable("bundle_data", (Serializable) mPickupModelsList.get(pPosition));
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	};

	/**
	 * Closes the screen when the title is clicked
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.nav_title_count_txt) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the accepted-pickups layout; the heading text set in initComponents is what marks
		// it as the rejected list.
		setContentView(R.layout.courier_records_pickup_accepted);
		initComponents();

	}

	/**
	 * Used to initialize components, in this case the data from the DB
	 */
	private void initComponents() {

		// Login data is read under "Login_Model_Prefs". When nothing is stored, the courier and
		// route fields stay empty and mCourierRouteTplayout stays null, so the route block is
		// never recoloured.
		LoginModel mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");

		mCourierUseridTV = (TextView) this.findViewById(R.id.courier_userid_tv);
		mRouteLL = (LinearLayout) this.findViewById(R.id.route_ll);
		mRouteIdTv = (TextView) this.findViewById(R.id.route_id_tv);
		if (mLoginModel != null) {
			// Precondition: a stored login model must carry a non-null payload and user, since
			// this call chain is not null-checked.
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTv.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
			mRouteLL = (LinearLayout) this.findViewById(R.id.route_ll);
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}
		// This runs after mCourierRouteTplayout is assigned, so the route row is coloured now.
		updateTopNavBar(isDeviceOnline(this));
		mDayDateTextView = (TextView) this.findViewById(R.id.day_date);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mPickupRejectedListView = (ListView) this
				.findViewById(R.id.pickupAcceptedLv);

		// The click listener is attached before any adapter exists, so taps only take effect once
		// setData has bound the data.
		mPickupRejectedListView.setOnItemClickListener(mItemClickListener);
		mTvPickupAccepted = (TextView) this.findViewById(R.id.tvPickupAccepted);
		mTvPickupAccepted.setText(this.getResources().getString(
				R.string.pickup_rejected));

		// Starts empty, so setData sees no data until dataReceived swaps in the database result.
		mPickupModelsList = new ArrayList<PickupModel>();
		CourierRecordsTaskHelper mTaskHelper = new CourierRecordsTaskHelper(this);
		// Started after every view is bound, so the list view and listener are ready whenever
		// dataReceived runs.
		mTaskHelper.retrieveRejectedPickUpJobsFromDB();
	}

	/**
	 * Used to update the top Nav View
	 */
	private void updateTopNavBar(boolean pNetworkStatus) {

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// The custom view is set on every call, so the title view is looked up and its close
		// listener attached again each time the network state changes.
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home as up
		getSupportActionBar().setDisplayOptions(20);
		// The setDisplayOptions call above replaces the whole flag set, and these calls then
		// adjust single flags, leaving home-as-up disabled.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.nav_title_count_txt);
		mTitleTv.setText(getResources().getString(
				R.string.courierrecords_header));
		mTitleTv.setOnClickListener(mOnClickListener);

		// Online uses the blue header and a light blue route block; offline uses off_header and
		// grey.
		if (pNetworkStatus) {

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));

			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourierRouteTplayout != null) {
				mCourierRouteTplayout.setBackgroundColor(this.getResources()
						.getColor(R.color.light_blue));
			}

		} else {

			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourierRouteTplayout != null) {
				mCourierRouteTplayout.setBackgroundColor(this.getResources()
						.getColor(R.color.Offline_grey));
			}

		}

	}

	@Override
	public void processNotification(int pRequestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	@Override
	public void onNetworkChange(boolean mIsOnline) {

		// Base handling runs first, then the header colours are switched to match the new state.
		super.onNetworkChange(mIsOnline);
		updateTopNavBar(mIsOnline);

	}

	/**
	 * Used to update the mUI with the received Data
	 */
	private void updateUI() {

		setData();

	}

	/**
	 * Used to set the adapter for the rejected items
	 */
	private void setData() {
		EzyTrakLogger.debug(this.TAG, "setData start");
		// Only a non-empty list gets an adapter; otherwise the no_pickups_rejected alert closes
		// the screen when OK is tapped.
		if (mPickupModelsList != null && mPickupModelsList.size() > 0) {

			// The adapter is built on mPickupModelsList itself, with the mode string "LPR",
			// keeping list positions aligned with mItemClickListener.
			mCourierRecordsPickupAdapter = new CourierRecordsPickupAdapter(
					this, mPickupModelsList, "LPR");
			mPickupRejectedListView.setAdapter(mCourierRecordsPickupAdapter);
		} else {
			showAlertMessage(this.getResources().getString(
					R.string.no_pickups_rejected), this.getResources()
					.getString(R.string.ok));
		}
		EzyTrakLogger.debug(this.TAG, "setData end");

	}

	/**
	 * This method is used to display alert message
	 */
	public void showAlertMessage(String pMessage, String pOkButton) {

		// Skips the dialog when the activity is already finishing.
		if (!isFinishing()) {

			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);

			// Non-cancelable on both the builder and the dialog, so only OK dismisses it, and it
			// then finishes the activity.
			mAlertDialog.setCancelable(false).setPositiveButton(pOkButton,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finish();
						}
					}).setMessage(pMessage);

			// create alert dialog
			AlertDialog alertDialog = mAlertDialog.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	@Override
	public void dataReceived(ResultDTO pResult) {
		// Ignores null results, results that arrive after finish() and any request code other than
		// DB_RETRIEVE_PICKUP. A null bundle is dropped without an alert.
		if (pResult != null) {

			if (!isFinishing()) {
				EzyTrakLogger.debug(this.TAG, "dataReceived called");

				if (pResult.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
					EzyTrakLogger.debug(this.TAG, "DB_RETRIEVE_PICKUP called");
					if (pResult.getBundle() != null) {
						ArrayList<PickupModel> mList = (ArrayList<PickupModel>) pResult
								.getBundle().getSerializable(
										"result_data");
						if (mList != null && mList.size() > 0) {

							// Replaces the list rather than appending to it, so a repeated result
							// shows only the latest list, and later taps index into this new list.
							mPickupModelsList = mList;
							updateUI();
						} else {
							// An empty or missing list shows no_pickups_rejected.
							showAlertMessage(
									this.getResources().getString(
											R.string.no_pickups_rejected),
									this.getResources()
											.getString(R.string.ok));
						}
					}
				}
			}
		}

	}

}
