/*
 * Shows the courier's list of items allocated for delivery, with records read through
 * CourierRecordsTaskHelper. onCreate inflates the layout, and initComponents fills the courier id,
 * route id and date header from the login model kept in shared preferences. It then colours the
 * action bar for the current network state and asks the helper for delivery allocation records.
 * The result comes back through dataReceived, which keeps the DeliveryModel in a field and either
 * binds it to the list through setData or shows a one-button alert that closes the screen. Later
 * network changes repaint the bar through the same updateTopNavBar used at start-up.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsAlloctionAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 *  AllocationCourierRecordsActivity class is responsible for showing the delivery records
 *  The view List of items allocated for delivery
 */
public class AllocationCourierRecordsActivity extends BaseActivity implements DataReceivedListener {

	private final String TAG = AllocationCourierRecordsActivity.class.getSimpleName();
	private CourierRecordsAlloctionAdapter mCourierRecordsAlloctionAdapter;
	private ListView mAllocationListView;
	private TextView mTvPickupAccepted;
	/**
	 * Set only by dataReceived. It is null until the first delivery result arrives, and setData
	 * binds nothing while it is null.
	 */
	private DeliveryModel mDeliveryModel;
	private TextView mTitleTv;
	private TextView mCourierUseridTV;
	private TextView mRouteIdTv;
	private TextView mDayDateTextView;
	private LinearLayout mRouteLL;
	/**
	 * Parent of the route row. It stays null when no login model is stored, and updateTopNavBar
	 * then leaves the route strip uncoloured.
	 */
	private LinearLayout mCourierRouteTplayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courier_records_pickup_accepted);
		// initComponents must run after setContentView because every findViewById in it needs the
		// inflated layout.
		initComponents();
	}
	
	
	/**
	 *  initComponents method which would initialize all the components in the view
	 */
	private void initComponents()
	{
		// Saved login details. When nothing is stored, the courier id and route id views keep
		// whatever text the layout gives them.
		LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				AllocationCourierRecordsActivity.this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById( R.id.courier_userid_tv );
		 mRouteLL = (LinearLayout) findViewById( R.id.route_ll_1 );
		mRouteIdTv = (TextView) findViewById( R.id.route_id_tv );

		if(mLoginModel!=null)
		{
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
				.getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTv.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());

			mRouteLL = (LinearLayout) findViewById( R.id.route_ll_1 );
			// The route row's parent is the strip whose background updateTopNavBar switches
			// between light blue and grey.
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}
		// This runs after mCourierRouteTplayout is assigned, so the route strip is coloured on
		// first display too.
		updateTopNavBar(isDeviceOnline(AllocationCourierRecordsActivity.this));
		
		mDayDateTextView = (TextView) findViewById(R.id.day_date_tv);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(AllocationCourierRecordsActivity.this));
		mTvPickupAccepted = (TextView) findViewById(R.id.tvPickupAccepted);
		mTvPickupAccepted.setText(getResources().getString(R.string.allocation_no_of_items));
		mAllocationListView = (ListView) findViewById(R.id.pickupAcceptedLv);
		
		// The request is made last, once the list view field is set, so setData has a view to bind
		// to when the result arrives.
		getDeliveryRecords();
	}
	
	/**
	 * Update top navigation bar.
	 *
	 * @param nwStatus the nw status
	 */
	private void updateTopNavBar( boolean nwStatus )
	{
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// setCustomView inflates a fresh title view on each call, so mTitleTv is looked up and its
		// click listener attached again every time the network state changes.
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view | home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		// This clears the home-as-up bit that the value 20 just set, leaving the custom view flag
		// on.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_tv);
		mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
		mTitleTv.setOnClickListener(mOnClickListener);

		// Online gives a blue bar and a light blue route strip; offline gives the off_header
		// drawable and a grey strip, with a matching title button selector.
		if( nwStatus )
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource( R.drawable.generic_button_selector );
			if( mCourierRouteTplayout != null )
				mCourierRouteTplayout.setBackgroundColor( getResources().getColor( R.color.light_blue ) );
		}
		else
		{
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource( R.drawable.offline_button_selector );

			if( mCourierRouteTplayout != null )
				mCourierRouteTplayout.setBackgroundColor( getResources().getColor( R.color.Offline_grey ) );

		}

	}
	
	/** The m on click listener. */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			// The listener is a field initialiser, so it already exists when onCreate reaches
			// updateTopNavBar. Only taps on the title view are acted on, and they close this
			// activity.
			if( v.getId() == R.id.title_tv )
			{
				finish();
			}

		}
	};
	
	/**
	 * Notifications are ignored on this screen.
	 */
	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {

	}
	
	/* (non-Javadoc)
	 * @see com.garverio.ezytrak.BaseActivity#onNetworkChange(boolean)
	 */
	@Override
	public void onNetworkChange( boolean status )
	{
		// The base class handles the change first, then the bar and route strip are repainted for
		// the new state.
		super.onNetworkChange(status);
		updateTopNavBar( status );
	}
	
	/**
	 * update UI
	 */
	private void updateUI()
	{
		setData();
	}
	
	/**
	 * set data in the view
	 */
	private void setData()
	{
		EzyTrakLogger.debug( TAG, "setData start");
		if( mDeliveryModel != null )
		{
			// A new adapter is built on each call and replaces any earlier one, rather than
			// updating it in place.
			mCourierRecordsAlloctionAdapter = new CourierRecordsAlloctionAdapter(
					AllocationCourierRecordsActivity.this, mDeliveryModel);
			mAllocationListView.setAdapter(mCourierRecordsAlloctionAdapter);
		}
		EzyTrakLogger.debug( TAG, "setData end");
	}
	
	/**
	 * This method is to show alert message.
	 *
	 * @param message is the message to be shown
	 * @param buttonPositive is the positive button name.
	 */
	public void showAlertMessage(final String message, final String buttonPositive) 
	{
		// The isFinishing check keeps the dialog off an activity that is already closing, because
		// a closing activity has no usable window to show it on.
		if( !isFinishing() )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AllocationCourierRecordsActivity.this);
			// Cancelling is turned off on both the builder and the dialog, so back presses and
			// outside taps cannot dismiss it. Only the button can, and it closes the activity as
			// well.
			builder.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) 
								{
									dialog.dismiss();
									finish();
								}
							}).setMessage(message);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	/**
	 * getDeliveryRecords method requests the delivery allocation records
	 */
	private void getDeliveryRecords()
	{
		EzyTrakLogger.debug( TAG, "getDeliveryRecords start");
		// The helper is given this activity, and the records it reads are handled in dataReceived
		// under the DB_RETRIEVE_DELIVERY code.
		CourierRecordsTaskHelper mCourierRecordsTaskHelper = new CourierRecordsTaskHelper(AllocationCourierRecordsActivity.this);
		mCourierRecordsTaskHelper.getDeliveryAllocationRecords(true, true);
		EzyTrakLogger.debug( TAG, "getDeliveryRecords end");
	}
	
	/* (non-Javadoc)
	 * @see com.garverio.ezytrak.framework.inf.DataReceivedListener#dataReceived(com.garverio.ezytrak.framework.dto.ResultDTO)
	 */
	@Override
	public void dataReceived(ResultDTO mResultDTO) 
	{
		// ignore if dto is null or activity is finishing
		if( mResultDTO == null || this.isFinishing() )
			return;
		
		// Only DB_RETRIEVE_DELIVERY results are used below; a result with any other code is
		// dropped without feedback.
		EzyTrakLogger.debug( TAG, "dataReceived called");
		// check if this data is for my activity (DB retrieve delivery)
		if ( mResultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_DELIVERY )
		{		
			EzyTrakLogger.debug( TAG, "DB_RETRIEVE_DELIVERY called");
			// check if data is present
			if ( mResultDTO.getBundle() != null)
			{
				// get bundle from resultdto
				Bundle mResultBundle = mResultDTO.getBundle();
				// get delivery details from bundle
				mDeliveryModel = (DeliveryModel) mResultBundle.getSerializable(
						"result_data" );

				// A missing bundle is ignored silently, but a null model or an empty item list
				// shows the no-items alert, which finishes the screen once acknowledged.
				if( mDeliveryModel != null )
				{
					// For example, three items bind the list through updateUI, while zero items or
					// a null items object lead to the alert instead.
					if( mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null 
							&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0  )
					{
						updateUI();
					}
					else
					{
						showAlertMessage( getResources().getString( R.string.no_items_allocated_yet ), getResources().getString( R.string.ok ) );
					}
				}
				else
					showAlertMessage( getResources().getString( R.string.no_items_allocated_yet ), getResources().getString( R.string.ok ) );
			}
		}
	}
}
