/*
 * Shows one third-party checkout bag read-only. onCreate reads the bag, disposal code and LCO code
 * from the launching intent, then builds the screen from them: the bag number, scan time and both
 * codes go into a list header, and the bag's items go into the list through
 * ThirdPartyItemDetailsAdapter. The action bar and courier strip are recoloured for online or
 * offline state on creation and again on each network change. A back press asks for confirmation
 * first, while tapping the title finishes at once.
 */
package com.garverio.ezytrak.thirdpartycheckout.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.thirdpartycheckout.adapter.ThirdPartyItemDetailsAdapter;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * The Class ThirdPartyItemDetailActivity displays the details of bag with list of check out items.
 */
public class ThirdPartyItemDetailActivity extends BaseActivity implements DataReceivedListener,
        View.OnClickListener {
	
	/** The Constant TAG. */
	private static final String TAG = ThirdPartyItemDetailActivity.class.getName();
	
	/** The m login model. */
	private LoginModel mLoginModel;
	
	/** The m selected third party bag. */
	private GetThirdPartyItemDetailResponse mSelectedThirdPartyBag;
	
	/** The m selected lco code. */
	private String mSelectedLCOCode;
	
	/** The m disposal code. */
	private String mDisposalCode;

	/** The m courier userid tv. */
	private TextView mCourierUseridTV;
	
	/** The m route id tv. */
	private TextView mRoute_idTV;
	
	/** The m route ll. */
	private LinearLayout mRoute_LL;
	
	/** The m courier route toplayout. */
	private LinearLayout mCourier_route_toplayout;
	
	/** The m day date text view. */
	private TextView mDayDateTextView;
	
	/** The m selected bag items list view. */
	private ListView mSelectedBagItemsListView;
	
	/** The m items adapter. */
	private ThirdPartyItemDetailsAdapter mItemsAdapter;
	
	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_party_item_detail);
		// getValuesFromBundle must run before initializeUiComponents, because the header and
		// adapter are filled from the fields it sets; in the other order they are still null, so
		// the header stays blank and no rows are shown.
		getValuesFromBundle();
		initializeUiComponents();
	}

	/**
	 * Get the values passed in the intent.
	 */
	private void getValuesFromBundle() {
		// With no intent or no extras, all three fields stay null, so the header shows empty codes
		// and no adapter is set.
		if((getIntent() != null) && (getIntent().getExtras() != null)) {
			// The cast expects the extra under this key to be a GetThirdPartyItemDetailResponse;
			// any other type throws ClassCastException here.
			mSelectedThirdPartyBag	= (GetThirdPartyItemDetailResponse) getIntent().getExtras().get("SelectedThirdPartyBagItem");
			mDisposalCode = getIntent().getStringExtra("KeyDisposalCode");
			mSelectedLCOCode = getIntent().getStringExtra("KeyLcoCode");
		}
	}

	/**
	 * Initialize the any UI components.
	 */
	private void initializeUiComponents() {
		// This first call runs before mCourier_route_toplayout is assigned below, so it colours
		// only the action bar and title; the courier strip is coloured only by later
		// onNetworkChange calls.
		updateTopNavBar(isDeviceOnline(ThirdPartyItemDetailActivity.this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById(R.id.courier_userid_tv);
		mRoute_idTV = (TextView) findViewById(R.id.route_id_tv);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_linear_layout);
		// Without a saved login model the courier id stays blank and mCourier_route_toplayout
		// stays null, so updateTopNavBar never recolours the strip.
		if(mLoginModel != null) {
			
		
		// Once the model is non-null, its payload and user are dereferenced directly, so a model
		// missing either one throws NullPointerException here.
		mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		
		mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();
		}
		// INVISIBLE hides the route row but keeps its space in the layout, unlike GONE.
		mRoute_LL.setVisibility(View.INVISIBLE);
		
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mSelectedBagItemsListView = (ListView) findViewById(R.id.thirdPartyItemDetailListView);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout listviewHeaderView = (LinearLayout) layoutInflater.inflate(R.layout.header_third_party_item_detail_listview, null, false);
		// Because the header is added before setAdapter, it sits at list position 0 and item rows
		// start at position 1.
		mSelectedBagItemsListView.addHeaderView(listviewHeaderView);

		TextView itemDetailHeaderRowBagNo = (TextView) listviewHeaderView.findViewById(R.id.tv_thirdParty_row_bag_item_Detail_no);
		if (mSelectedThirdPartyBag != null) {
		itemDetailHeaderRowBagNo.setText(mSelectedThirdPartyBag.getBagNumber());

		TextView itemtDetailheaderDisplayDateTime = (TextView) listviewHeaderView.findViewById(R.id.tv_thirdParty_item_detail_row_datetime);
		itemtDetailheaderDisplayDateTime.setText(EzyTrakUtils.convertTimeStampToDate(mSelectedThirdPartyBag.getScannedTime().getTime()));
		}

		EditText itemDetailHeaderDisplayVendorCategory = (EditText) listviewHeaderView.findViewById(R.id.etLCOCode);
		// The codes are shown in editable fields, but nothing in this class reads edits back.
		itemDetailHeaderDisplayVendorCategory.setText(mSelectedLCOCode);
		EditText itemDetailHeaderDisplaydisposalCode = (EditText) listviewHeaderView.findViewById(R.id.etItemDetailDisposalCode);
		itemDetailHeaderDisplaydisposalCode.setText(mDisposalCode);

		if (mSelectedThirdPartyBag != null) {
			// With a null item list no adapter is attached, so the list shows only the header.
			if (mSelectedThirdPartyBag.getItems() != null) {
				mItemsAdapter = new ThirdPartyItemDetailsAdapter(this,
						mSelectedThirdPartyBag);
				mSelectedBagItemsListView.setAdapter(mItemsAdapter);
				mItemsAdapter.notifyDataSetChanged();
			}
		}
	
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
		// setDisplayOptions(20) replaced every flag, switching off the title flag set just before;
		// clearing home-as-up here leaves only the custom view shown.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView titleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_act_title);
        titleTv.setText(getResources().getString(R.string.third_party_item_detail_title));
        // The title works as a back button, and onClick finishes without the confirmation dialog
        // that onBackPressed shows.
        titleTv.setOnClickListener(this);
        // Online uses the blue bar and button selector; offline uses the off_header drawable and
        // offline selector, with matching colours on the courier strip when it exists.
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
	protected boolean isDeviceOnline(final Context context) {
		// getActiveNetworkInfo returns null when no network is active, which is reported as
		// offline.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	@Override
	public void dataReceived(final ResultDTO dto) {

	}

	@Override
	public void onClick(View v){
		
		// Only the title view is handled; clicks from any other view fall through with no effect.
		switch(v.getId()) {
			case R.id.nav_act_title:{
				finish();
				break;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG,"inside onBackPressed...");
		// super.onBackPressed is not called, so the activity closes only through the dialog's
		// positive button.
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
		// No dialog is built once the activity is already finishing.
		if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cancelable is turned off on both the builder and the created dialog, so the back key
            // and outside taps cannot dismiss it and the user must choose a button.
            builder.setCancelable(false);
            // Setting OK Button
            builder.setPositiveButton(buttonPositive,
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog,
                                final int which) {
                        	// finish is requested first, and the dialog is then dismissed while
                        	// its window is still attached.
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
		// The status argument is not used; connectivity is checked again directly so the colours
		// match the current network state.
		updateTopNavBar(isDeviceOnline(ThirdPartyItemDetailActivity.this));
	}

	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {
		
	}
}
