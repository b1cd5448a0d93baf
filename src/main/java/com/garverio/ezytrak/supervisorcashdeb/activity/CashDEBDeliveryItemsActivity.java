/*
 * Shows a supervisor the cash DEB delivery item numbers passed in under "bundle_data" and opens a
 * details screen for a tapped item. The list starts from the launching intent, and a reply in
 * dataReceived can replace it; each replacement goes through setAdapter, which also shows a
 * no-records alert when the list is empty. onNewIntent reloads the list from the local DB through
 * SupervisorDEBCashTaskHelper. The action bar and route row switch between online and offline
 * colours on network changes. Leaving by the title or the back key starts
 * SupervisorCashDEBActivity.
 */
package com.garverio.ezytrak.supervisorcashdeb.activity;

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
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItems;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisorcashdeb.adapter.CashDEBDeliveryAdapter;
import com.garverio.ezytrak.supervisorcashdeb.taskhelper.SupervisorDEBCashTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 *
 * Lists the cash DEB delivery items for a supervisor
 *
 */

public class CashDEBDeliveryItemsActivity extends BaseActivity implements
		DataReceivedListener {
	private final String TAG = CashDEBDeliveryItemsActivity.class
			.getSimpleName();
	private LinearLayout mRoute_LL;
	private TextView mCourierUseridTV, mRoute_idTV, mTitleTv,mDayDateTextView;
	private ImageView route_iconIV;
	/**
	 * Backs both the adapter and the click lookup by position. It stays null when the intent
	 * carries no list, and a DB reply replaces it.
	 */
	private ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> mCashDEBDeliveryItemsList;
	private ListView mLvDeliveryItems;

	private CashDEBDeliveryAdapter mDeliveryAdapter;
	private LinearLayout mCourier_route_toplayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_deb_cash_delivery_items);
		initComponents();
	}

	private void initComponents() {
		LoginModel loginModelData = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.userid_tv);

		mRoute_LL = (LinearLayout) findViewById(R.id.route_id_ll);
		route_iconIV = (ImageView) findViewById(R.id.route_iconIV);
		route_iconIV.setVisibility(View.GONE);
		mRoute_idTV = (TextView) findViewById(R.id.route_id_tv);
		// The parent of the route row is captured before updateTopNavBar runs, because that method
		// skips recolouring while this field is null.
		mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		updateTopNavBar(isDeviceOnline(this));
		
		// Without a saved login model the courier user ID view keeps its layout text.
		if (loginModelData != null) {
			mCourierUseridTV.setText(loginModelData.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
		}
		
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils
				.getCurrentDateAndDay(CashDEBDeliveryItemsActivity.this));
		
		mLvDeliveryItems = (ListView) findViewById(R.id.lvDeliveryItems);
		mLvDeliveryItems.setOnItemClickListener(mItemClickListener);
		
		// The launching intent must carry extras, since getExtras() is dereferenced without a null
		// check.
		if (getIntent().getExtras().getSerializable("bundle_data")!=null){
			mCashDEBDeliveryItemsList=(ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers>) getIntent().getExtras().getSerializable("bundle_data");
		}
		setAdapter();
		
		String courierId = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("CourierId", "");
	
		// A blank or whitespace-only ID leaves the route view unchanged. Otherwise "ab12" is shown
		// as "C:AB12".
		if (courierId != null
				&& courierId.trim().length() > 0)
			mRoute_idTV.setText("C:" + courierId.toUpperCase());
	}
	
	/**
	 * A null or empty list clears the ListView adapter and shows a no-records alert instead of an
	 * empty list.
	 */
	private void setAdapter(){
	       if (mCashDEBDeliveryItemsList !=null
					&& mCashDEBDeliveryItemsList.size() > 0) {
				mDeliveryAdapter = new CashDEBDeliveryAdapter(this, mCashDEBDeliveryItemsList);
				mLvDeliveryItems.setAdapter(mDeliveryAdapter);
			}
			else{
				mLvDeliveryItems.setAdapter(null);
				showAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.no_records_found),
						getResources().getString(R.string.ok_btn_txt));
			}
	}

	/**
	 * Change the UI (offline/Online) when network state changes
	 */
	private void updateTopNavBar(boolean isNetworkAvailable) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
		getSupportActionBar()
				.setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// The custom nav view is inflated afresh on each call, so the title's text and click
		// listener are set again every time the network state changes.
		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.title_tv);
		mTitleTv.setText(getResources().getString(R.string.deb_header));
		mTitleTv.setOnClickListener(buttonClickListener);
		if (isNetworkAvailable) {
			getSupportActionBar()
					.setBackgroundDrawable(
							new ColorDrawable(getResources().getColor(
									R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (null != mCourier_route_toplayout)
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));

		} else {

			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (null != mCourier_route_toplayout)
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.Offline_grey));

		}
	}

	// List Item click listener
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes mCashDEBDeliveryItemsList directly, which holds only while the
			// adapter was built from this same list.
			GetCashDEBByCourierIdPayloadDeliveryItemNumbers getDeliveryData= mCashDEBDeliveryItemsList.get(position);
			openDetailsActivity(getDeliveryData);

		}
	};

	public void openDetailsActivity(GetCashDEBByCourierIdPayloadDeliveryItemNumbers deliveryItemData) {
		Intent intentDetails = new Intent(CashDEBDeliveryItemsActivity.this,
				CashDEBDeliveryDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The single item is passed under the same "bundle_data" key this screen itself reads its
		// list from.
		bundle.putSerializable("bundle_data", deliveryItemData);
		intentDetails.putExtras(bundle);
		startActivity(intentDetails);
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.title_tv) {
				// Tapping the title finishes this screen and starts a new
				// SupervisorCashDEBActivity rather than returning to an existing one.
				finish();
				Intent i = new Intent(CashDEBDeliveryItemsActivity.this,
						SupervisorCashDEBActivity.class);
				startActivity(i);
			}

		}
	};

	public void showAlertMessage(String title, String message, String button,
			final boolean isBackButtonPressed) {

		// No dialog is built once the activity is finishing, so there is no window for it to
		// attach to.
		if (!CashDEBDeliveryItemsActivity.this.isFinishing()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					CashDEBDeliveryItemsActivity.this);
			// Both the builder and the dialog are non-cancelable, so only the button dismisses it.
			// Passing true also closes the activity.
			alertDialog
					.setCancelable(false)
					.setPositiveButton(button,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (isBackButtonPressed)
										finish();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = alertDialog.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

	private void retrieveDEBCashDeliveryRecords() {
		// A new helper is built on each reload, with isRefresh false.
		SupervisorDEBCashTaskHelper mSupervisorCashDEBTaskHelper = new SupervisorDEBCashTaskHelper(CashDEBDeliveryItemsActivity.this);
		boolean isRefresh = false;
		mSupervisorCashDEBTaskHelper.retrieveCashDEBDeliveryDataFromDB(isRefresh);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extras are not read; the list is refreshed from the DB instead.
		retrieveDEBCashDeliveryRecords();
	}

	@Override
	public void dataReceived(ResultDTO msg) {
		// Replies that arrive after finishing, and null messages, are dropped so no adapter or
		// dialog touches a closing activity.
		if (null != msg && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");

			switch (msg.getRequestOperationCode()) {

			case DBConstants.DB_RETRIEVE_CASH_DEB_DELIVERY:

				EzyTrakLogger.debug(TAG,
						"Inside retrieve delivery list called ");
				if (msg.getBundle() != null) {

					EzyTrakLogger.debug(TAG, "Inside getbundle :");
						Bundle mBundle = msg.getBundle();
						if (mBundle
								.getSerializable("result_data") != null) {

							GetCashDEBByCourierIdPayloadDeliveryItems deliveryCashDEBListPayload = (GetCashDEBByCourierIdPayloadDeliveryItems) mBundle
									.getSerializable("result_data");
							
							// The DB payload replaces the whole list, and setAdapter rebuilds the
							// adapter or shows the no-records alert.
							mCashDEBDeliveryItemsList = deliveryCashDEBListPayload
									.getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList();

							setAdapter();

						}
				}
				break;
			}
		}
	}

	/**
	 * Notifications are accepted but have no effect on this screen.
	 */
	@Override
	public void processNotification(int notificationReceived,
			NotificationPayloadRequestModel notificationPayload) {
	}

	@Override
	public void onNetworkChange(boolean isOnline) {
		super.onNetworkChange(isOnline);
		updateTopNavBar(isOnline);

	}

	@Override
	public void onBackPressed() {
		// The super call finishes this screen first. SupervisorCashDEBActivity is then started as
		// a new screen.
		super.onBackPressed();
		Intent mIntentSV = new Intent(CashDEBDeliveryItemsActivity.this,
				SupervisorCashDEBActivity.class);
		startActivity(mIntentSV);
	}
}
