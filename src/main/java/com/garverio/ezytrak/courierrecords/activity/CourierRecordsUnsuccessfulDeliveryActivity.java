package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.app.ActionBar;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.courierrecords.adapter.CourierRecordsSuccessfulDelAdapter;
import com.garverio.ezytrak.courierrecords.taskHelper.CourierRecordsTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.DeliveryListModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class CourierRecordsUnsuccessfulDeliveryActivity extends BaseActivity implements DataReceivedListener {
	private final String TAG = CourierRecordsUnsuccessfulDeliveryActivity.class.getSimpleName();
	private TextView mDayDateTextView;
	private TextView mTitleTv, mTvPickupAccepted;
	private TextView mCourierUseridTV, mRouteIdTv;
	private LinearLayout mRouteLL;
	private LinearLayout mCourierRouteTplayout;
	private ListView mDeliveryUnsuccessfulListView;
	private DeliveryModel mDeliveryModel;
	private ArrayList<DeliveryListModel> mDeliveryListModels;
	/** The raw items that setDeliveryList listed, the only ones a tapped row gathers. */
	private ArrayList<PayloadDrsItems> mListedItems = new ArrayList<PayloadDrsItems>();
	private CourierRecordsSuccessfulDelAdapter mDelAdapter;	
	/**
	 * onCreate method of the activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courier_records_pickup_accepted);
		initComponents();
	}
	
	/**
	 * Method to initialize the navigation bar, the text views
	 */
	private void initComponents(){
		LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById(R.id.courierId);
		mRouteLL = (LinearLayout)findViewById(R.id.routeLayout);
		mRouteIdTv = (TextView)findViewById(R.id.routeId);
		
		// Without a stored login the courier and route views keep their layout text and the route
		// strip is never looked up. When the model is present, its payload and user are assumed
		// non-null.
		if(mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTv.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			mRouteLL = (LinearLayout)findViewById(R.id.routeLayout);
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}
		// This runs after mCourierRouteTplayout is assigned, so the route strip gets its online or
		// offline colour now.
		updateTopNavBar(isDeviceOnline(this));
		
		mDayDateTextView = (TextView) findViewById(R.id.tvDate);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mTvPickupAccepted = (TextView)findViewById(R.id.tvPickupAccepted);
		mTvPickupAccepted.setText(getResources().getString(R.string.delivery_unsuccessful_courier_rec));
		
		mDeliveryUnsuccessfulListView = (ListView) findViewById(R.id.pickupAcceptedLv);
		mDeliveryUnsuccessfulListView.setOnItemClickListener(mItemClickListener);
		getDeliveryRecords();
	}

    /**
	 * Navigation bar items click listener 
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			// With home-as-up turned off, the title text view acts as the back control.
			case R.id.title:
				// Takes you back to previous activity
				finish();				
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public void processNotification(int operationCode, NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/**
	 * Method sets Data to the listview
	 */
	private void setData(ArrayList<DeliveryListModel> alDeliverylist) {
		// A null or empty result shows the alert, whose OK button also closes this screen.
		if(alDeliverylist != null && alDeliverylist.size()>0){
			mDelAdapter = new CourierRecordsSuccessfulDelAdapter(CourierRecordsUnsuccessfulDeliveryActivity.this, alDeliverylist);
			mDeliveryUnsuccessfulListView.setAdapter(mDelAdapter);
		} else {
			showAlertMessage(getResources().getString(R.string.no_items_unsuccessful), getResources().getString(R.string.ok));
		}
	}

	/**
	 * Method that sets the top navigation bar
	 * @param isInRangeView: true: online colours, false: offline colours
	 */
	private void updateTopNavBar(boolean isInRangeView) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
		mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
		mTitleTv.setOnClickListener(mOnClickListener);
		// The online state uses blue colours and the offline state uses grey ones. The route strip
		// is coloured only if it has been found.
		if (isInRangeView) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourierRouteTplayout != null)
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourierRouteTplayout != null)
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	/**
	 * Network Change Listener
	 */
	@Override
	public void onNetworkChange(boolean state) {
		// Repaints the bar so its colours follow the current connectivity.
		super.onNetworkChange(state);
		updateTopNavBar(state);
	}

	/**
	 * Set Data into list view
	 */
	private void updateUI(){
		// The list is rebuilt from mDeliveryModel each time, so mDeliveryListModels and the
		// adapter rows keep the same order. The click handler depends on this order when it maps a
		// position to a row.
		mDeliveryListModels = setDeliveryList(mDeliveryModel);
		setData(mDeliveryListModels);
	}
	
	/**
	 * Item click listener for the listItem of the listview
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent mIntent = new Intent(CourierRecordsUnsuccessfulDeliveryActivity.this, CourierRecordsUnsuccessfulDelDtlsActivity.class);
			Bundle mBundle = new Bundle();
			ArrayList<PayloadDrsItems> alTotalPayloadDrsItems = new ArrayList<PayloadDrsItems>();
			String prefixBarcodeNo;
			// Gathers every listed item behind the tapped row, not just adjacent ones. Row A1
			// collects "A1--1" and "A1--2" by prefix, while a plain barcode must match in full.
			// This runs only after setData has built an adapter, so mListedItems is already
			// filled here.
			for (PayloadDrsItems obj : mListedItems) {
				int i = obj.getPayloadDrsItemsItemNumber().indexOf("--");
				if(i != -1) {
					prefixBarcodeNo = obj.getPayloadDrsItemsItemNumber().substring(0, i);
				if (obj.getPayloadDrsItemsItemNumber().startsWith(prefixBarcodeNo)) {
					if (mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(prefixBarcodeNo)) {
						alTotalPayloadDrsItems.add(obj);	
					}
				}
				} else {
					if (mDeliveryListModels.get(position).getItemNumber().equalsIgnoreCase(obj.getPayloadDrsItemsItemNumber())) {
						alTotalPayloadDrsItems.add(obj);
					}
				}
			}
				mBundle.putSerializable("bundle_data", alTotalPayloadDrsItems);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
	};

	/**
	 * To set list of items into the array list from DeliveryModel
	 * @param deliveryModel: DeliveryModel object
	 * @return list of unsuccessful delivery entries, multi-barcode items grouped by prefix
	 */
	private ArrayList<DeliveryListModel> setDeliveryList(DeliveryModel deliveryModel){
		ArrayList<DeliveryListModel> deliveryListModels = new ArrayList<DeliveryListModel>();		
		DeliveryListModel deliveryListModel = null;
		String prefixBarcodeNo = null;
		String itemCount = null;
		int count = 1;
		mListedItems.clear();
		for(PayloadDrsItems items : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()){
			String barcodeno = items.getPayloadDrsItemsItemNumber();
			// Skip items whose status is not one of the unsuccessful delivery statuses
			if(!items.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("DB0") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("DBM") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("DBH") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("DBR") &&
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("DBT") &&
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("RRH") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("RRR") &&
					(items.getPayloadItemsScanStatusCode() == null ||  
					!items.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful") || //Take care when payload code is not present
					items.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")) && //Skip DBC items even with an unsuccessful code
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("RBN") &&   
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("RWI") && 
					!items.getPayloadItemsScanStatus().equalsIgnoreCase("RWN")){
				continue;
			}
			mListedItems.add(items);
			
			// Barcodes containing "--" are pieces of one multi-barcode item and share one row
			// keyed by the text before "--". A row only grows while each barcode has the same
			// prefix as the last group opened, so "A1--1", "A1--2", "B2--1" give row A1 with count
			// 2 and row B2 with count 1.
			int i = barcodeno.indexOf("--");
			if(i != -1) {
				prefixBarcodeNo = barcodeno.substring(0, i);
				if (barcodeno.startsWith(prefixBarcodeNo)) {
						// The first multi-barcode piece, or one with a new prefix, opens a fresh
						// row. Later pieces only raise the count on the row already in the list.
						if(itemCount != null && itemCount.equals(prefixBarcodeNo)) {
							count = count+1;
							deliveryListModel.setItemCount(count);
						} else {
							itemCount = prefixBarcodeNo;
							count = 1;
							deliveryListModel = new DeliveryListModel();
							deliveryListModel.setItemNumber(prefixBarcodeNo);
							deliveryListModel.setConsigneeName(items.getPayloadDrsItemsDeliveryName());
							deliveryListModel.setAddress(items.getPayloadDrsItemsDeliveryAddress());
							deliveryListModel.setPostalcode(items.getPayloadItemsDeliveryAddressPostalCode());
							deliveryListModel.setVerifyIc(items.getPayloadDrsItemsVerifyIc());
							deliveryListModel.setAmountToCollect(items.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
							deliveryListModel.setStatus(items.getPayloadItemsScanStatus());
							deliveryListModel.setDateTimeDelivery(items.getDeliveryDateTimeStamp());
							deliveryListModel.setStatusUnsuccess(items.getPayloadItemsScanStatusCode());
							deliveryListModels.add(deliveryListModel);
						}
				}
			} else { // barcodeno is normal i.e., not multi-barcode - representing one or more items and not containing "--"
				// A plain barcode is always its own row with count 1.
				itemCount = null;
				count = 1;
				deliveryListModel = new DeliveryListModel();
				deliveryListModel.setItemNumber(barcodeno);
				deliveryListModel.setConsigneeName(items.getPayloadDrsItemsDeliveryName());
				deliveryListModel.setAddress(items.getPayloadDrsItemsDeliveryAddress());
				deliveryListModel.setPostalcode(items.getPayloadItemsDeliveryAddressPostalCode());
				deliveryListModel.setVerifyIc(items.getPayloadDrsItemsVerifyIc());
				deliveryListModel.setAmountToCollect(items.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
				deliveryListModel.setStatus(items.getPayloadItemsScanStatus());
				deliveryListModel.setStatusUnsuccess(items.getPayloadItemsScanStatusCode());
				deliveryListModel.setItemCount(count);
				deliveryListModel.setDateTimeDelivery(items.getDeliveryDateTimeStamp());
				deliveryListModels.add(deliveryListModel);
			}
		}
		return deliveryListModels;
	}
	
	/**
	 * @param message SubMessage to be displayed on Alert dialog.
	 * @param button_positive : text of the button that closes the dialog and the activity
	 */
	public void showAlertMessage(String message, String button_positive){
		// No dialog is shown once the activity is finishing. The dialog cannot be cancelled, so OK
		// is the only way out, and it finishes the activity.
		if (!isFinishing()) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setCancelable(false)
			.setPositiveButton(button_positive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					finish();
				}
			}).setMessage(message);

			AlertDialog alert11 = builder1.create();
			alert11.setCancelable(false);
			alert11.show();
		}
	}
	
	/**
	 * to get delivery records
	 */
	private void getDeliveryRecords() {
		EzyTrakLogger.debug(TAG, "getDeliveryRecords start");
		CourierRecordsTaskHelper cTaskHelper = new CourierRecordsTaskHelper(
				CourierRecordsUnsuccessfulDeliveryActivity.this);
		cTaskHelper.getDeliveryUnsuccessfulRecords(true, true);
		EzyTrakLogger.debug(TAG, "getDeliveryRecords end");
	}
	
	@Override
	public void dataReceived(ResultDTO result) {

		// Results that arrive while the activity is finishing are ignored. Only operation 6004 is
		// handled. A missing bundle leaves the screen empty with no alert.
		if(result != null && !isFinishing()){	
			EzyTrakLogger.debug(TAG, "dataReceived called");
			if(result.getRequestOperationCode() == DBConstants.DB_RETRIEVE_DELIVERY){
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY called");
				if(result.getBundle() != null){
					mDeliveryModel = (DeliveryModel) result.getBundle().getSerializable("result_data");
					if(mDeliveryModel != null){
						updateUI();
					} else {
						// A null model is treated the same as an empty list.
						showAlertMessage(getResources().getString(R.string.no_items_unsuccessful), getResources().getString(R.string.ok));
					}
				}
			}
		}
	}
}
