/*
 * Shows the logged-in user's delivery items as a list, one row per group of consecutive items,
 * with a scan entry point and optional label printing. onCreate builds the views and asks
 * DeliveryTaskHelper to load the delivery records; every database result comes back asynchronously
 * through dataReceived, which switches on the operation code. A loaded DeliveryModel is shown only
 * when it has items and none of them has scan status "DBG" or "SCN"; otherwise an alert closes the
 * screen. When "IsCNAPrint" is set in shared preferences, each delivery load also loads the master
 * sort order and then the master CNA list, and a long press on a row builds or reuses label text
 * for that row's first item and offers to print it. Network changes recolor the action bar, and
 * some notification codes clear the list and reload it.
 */
package com.garverio.ezytrak.delivery.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.adapter.DeliveryAdapter;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.delivery.bluetoothscanner.DeliveryBluetoothScanner;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryItemNextLocationDetailsModel;
import com.garverio.ezytrak.model.DeliveryListModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterSortOrder;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives database results through DataReceivedListener.dataReceived and online/offline changes
 * through NetworkStateChangeListener.onNetworkChange.
 */
public class DeliveryActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	/**
	 * Also the key under which this instance is put into getmContextRef in onCreate and removed
	 * from it in onDestroy.
	 */
	private final String TAG = DeliveryActivity.class.getSimpleName();

	private TextView mDayDateTextView, mTitleTv, mCourierUseridTV,
			mRoute_idTV;

	private Button mBtnScan;

	private ListView mDeliveryListView;

	/**
	 * One entry per list row, built by setDeliveryList in the same order as the model's item list;
	 * the long-press handler relies on that order to map a row back to an item.
	 */
	private ArrayList<DeliveryListModel> mDeliveryListModels;

	private DeliveryAdapter mDeliveryAdapter;

	/**
	 * Null until the first DB_RETRIEVE_DELIVERY result that carries a bundle; it is also handed to
	 * the scan screens and read by the action bar item count.
	 */
	private DeliveryModel mDeliveryModel;

	private LoginModel mLoginModel;

	/**
	 * mCourier_route_toplayout is assigned only when a login model exists, so updateTopNavBar
	 * checks it for null before coloring it.
	 */
	private LinearLayout mRoute_LL, mBtnScanLL, mCourier_route_toplayout;

	//CNA printing
	private boolean mIsCNAPrint = false;
	/**
	 * Holds the label strings of the item last long-pressed; printLabel clears and refills it, and
	 * the print dialog passes it to the print screen.
	 */
	private ArrayList<String> mLabelPrintingDataAL = new ArrayList<String>();
	/**
	 * Both lists stay null until the chained master-data loads finish; only mMasterCNAList is read
	 * by the shown code, in the "DBT" label path.
	 */
	private ArrayList<MasterSortOrder> mMasterSortOrdersList;
	private ArrayList<MasterCNAList> mMasterCNAList;
	private DeliveryBarcodeHelper mBarcodeHelper;
	/**
	 * Read from shared preferences with a null default and passed unchanged to the GST and COD
	 * receipt builders.
	 */
	private String mGstRegNo, mGstRegAddress;


	@Override
	protected void onCreate(Bundle savedinstancestate) {

		super.onCreate(savedinstancestate);
		setContentView(R.layout.activity_delivery);
		// Registers this instance by TAG; onDestroy removes the same key.
		getmContextRef().put(TAG, this);
		// Views must exist before the load starts, because the result handler sets the adapter on
		// mDeliveryListView.
		initComponents();
		retrieveDeliveryRecords(true);

	}

	/**
	 * Shows a non-cancelable one-button alert; the button dismisses it and, when isfinish is true,
	 * closes the screen. Nothing is shown if the activity is already finishing.
	 */
	public void showAlertMessage(String alertTitle, String Message, String buttonMessage, final boolean isfinish) {

		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonMessage, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							//closing
							dialog.dismiss();
							if(isfinish) finish();

						}
					})
					.setMessage(Message)
					.setTitle(alertTitle);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}

	}

	private void initComponents() {
		// At this point mDeliveryModel and mCourier_route_toplayout are still null, so this first
		// call shows no item count and leaves the top layout uncolored; setData calls it again
		// after the data arrives.
		updateTopNavBar(isDeviceOnline(this));
		mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

		mBarcodeHelper = new DeliveryBarcodeHelper(this, null);


		mCourierUseridTV = (TextView) findViewById(R.id.tv_courier_userid);
		mRoute_idTV = (TextView) findViewById(R.id.tv_route_id);
		mRoute_LL = (LinearLayout) findViewById(R.id.ll_route);
		// Without a saved login model the courier and route texts keep their layout defaults and
		// the top layout is never recolored.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			// The parent of the route layout is the strip whose background updateTopNavBar sets
			// from the online state.
			mCourier_route_toplayout = (LinearLayout) (mRoute_LL.getParent());
		}

		// Defaults to false, so label printing stays off unless the preference was saved as true.
		mIsCNAPrint = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("IsCNAPrint", false);
		mGstRegNo = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("GSTRegNumber",null);
		mGstRegAddress = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("GSTRegAddress",null);

		EzyTrakLogger.debug(TAG,"IS_CNA_PRINT_ENABLED : " +mIsCNAPrint);

		mDayDateTextView = (TextView) findViewById(R.id.tv_Day_Date);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mBtnScan = (Button) findViewById(R.id.btnScan);
		mBtnScan.setOnClickListener(buttonClickListener);

		mBtnScanLL = (LinearLayout) findViewById(R.id.rlScanBtn);
		mBtnScanLL.setOnClickListener(buttonClickListener);

		mDeliveryListView = (ListView) findViewById(R.id.lvDelivery);

		//CNA long press item for printing label
		if(mIsCNAPrint) mDeliveryListView.setOnItemLongClickListener(mDeliveryItemLongClickListener);

	}

	/**
	 * Returns false, so the long press is reported as not consumed.
	 */
	private AdapterView.OnItemLongClickListener mDeliveryItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// Silently does nothing before the first rows are built.
			if (mDeliveryListModels != null && mDeliveryListModels.get(position) != null) {
				// A row groups getItemCount consecutive DRS items, so the row's first item comes
				// after the items of the rows above it.
				int itemIndex = 0;
				// Example: rows with counts 2, 1 and 3; a long press on position 2 gives itemIndex
				// 2 + 1 = 3, the fourth item, which is the first item of that row.
				for (int row = 0; row < position; row++) itemIndex += mDeliveryListModels.get(row).getItemCount();
				printLabel(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(itemIndex));
			}

			return false;
		}
	};

	@Override
	public void dataReceived(ResultDTO dto) {
		// Results arriving after finish() has started are dropped so no dialog or adapter is set
		// on a closing screen.
		if (dto != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
			switch (dto.getRequestOperationCode()) {
				case DBConstants.DB_RETRIEVE_DELIVERY: // delivery records retrieved from DB
					// The progress indicator is stopped first, whatever the outcome below.
					stopOnGoingProgressBar();
					boolean isUnsuccessCancelledShimpment = false;
					if (dto.getBundle() != null) {
						Bundle b = dto.getBundle();
						// If the result has no bundle, the previous mDeliveryModel stays in place
						// and is checked again below.
						mDeliveryModel = (DeliveryModel) b.getSerializable("result_data");
					}
					if (mDeliveryModel != null) {

						if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {

							if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {

								for (PayloadDrsItems drsItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

									// Any single item with status "DBG" or "SCN" blocks the whole
									// list. Example: statuses "DBC", "SCN" set the flag on the
									// second item and lead to the closing alert.
									if (drsItem.getPayloadItemsScanStatus().equals("DBG") || drsItem.getPayloadItemsScanStatus().equals("SCN")) {

										isUnsuccessCancelledShimpment = true;
										break;
									}

								}

							}

							// An empty item list takes the same closing alert as a blocked one.
							if (!isUnsuccessCancelledShimpment && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {


								updateUI();

							} else {

								showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.drs_not_yet_confirmed), getResources().getString(R.string.ok), true);
							}


						} else {

							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.drs_not_yet_confirmed), getResources().getString(R.string.ok), true);
						}

					} else {

						showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.drs_not_yet_confirmed), getResources().getString(R.string.ok), true);
					}

					// The CNA master-data chain starts after every delivery load, whether or not
					// the list was shown.
					if(mIsCNAPrint) {
						EzyTrakLogger.debug(TAG, "DataReceive retrieve delivery");
						fetchMasterSortOrderFromDB();
					}
					break;
				case DBConstants.DB_RETRIVE_MASTER_SORT_ORDER: // master sort order retrieved from DB
					EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIVE_MASTER_SORT_ORDER");
					if (dto.getBundle() != null) {
						Bundle b = dto.getBundle();
						if(b.getSerializable("result_data") != null) {
							mMasterSortOrdersList = (ArrayList<MasterSortOrder>) b.getSerializable("result_data");
							EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIVE_MASTER_SORT_ORDER got sort order list size: "+ mMasterSortOrdersList.size());
							// The CNA list is requested only after a non-null sort-order list
							// arrives, so a missing sort order also leaves mMasterCNAList null.
							fetchMasterCNADetailsFormDataBase();
						}else EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received");
					}else EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received else");
					break;
				case DBConstants.DB_RETRIEVE_MASTER_CNA: // master CNA list retrieved from DB
					EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIEVE_MASTER_CNA");
					if (dto.getBundle() != null) {
						Bundle b = dto.getBundle();
						if(b.getSerializable("result_data") != null) {
							mMasterCNAList = (ArrayList<MasterCNAList>) b.getSerializable("result_data");
							EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIEVE_MASTER_CNA got list :" + mMasterCNAList.size());
						}else EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIEVE_MASTER_CNA no data received");
					}else EzyTrakLogger.debug(TAG,"DataReceive DB_RETRIEVE_MASTER_CNA no data received else");
					break;

				case DBConstants.DB_INSERT_DRS: // delivery records inserted into DB
					EzyTrakLogger.debug(TAG, "Inside insert case");
					// After records are inserted the list is loaded again with isFirstVisit set to
					// true.
					retrieveDeliveryRecords(true);

					break;

				default:
					break;
			}

		}

	}

	/**
	 * isFirstVisit is passed straight to DeliveryTaskHelper; it is true from onCreate, onNewIntent
	 * and the insert case, and false from processNotification.
	 */
	private void retrieveDeliveryRecords(boolean isFirstVisit) {
		EzyTrakLogger.debug(TAG, "retrieveDeliveryRecords()");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(this);
		taskHelper.retrieveDeliveryListFromDB(isFirstVisit);

	}

	/**
	 * Update UI with retrieved delivery data
	 */
	private void updateUI() {
		setData();
	}

	private void setData() {
		// The nav bar is refreshed first so its count reflects the newly loaded model; then the
		// rows and a new adapter replace the old ones.
		updateTopNavBar(isDeviceOnline(this));

		mDeliveryListModels = setDeliveryList(mDeliveryModel);
		mDeliveryAdapter = new DeliveryAdapter(this, mDeliveryListModels);
		mDeliveryListView.setAdapter(mDeliveryAdapter);

	}

	/**
	 * The parameter shadows the field of the same name; only the parameter is read inside.
	 */
	private ArrayList<DeliveryListModel> setDeliveryList(
			DeliveryModel mDeliveryModel) {

		ArrayList<DeliveryListModel> deliveryListModels = new ArrayList<DeliveryListModel>();
		DeliveryListModel deliveryListModel = null;
		String prevBarcode = null;
		// Number of consecutive items folded into the current grouped row.
		int itemCount = 1;

		for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload()
				.getGetDeliveryItems().getPayloadDrsItems()) {

			String itemNumber = itemNo.getPayloadDrsItemsItemNumber();
			// An item number containing "--" is grouped by the text before it. Consecutive items
			// whose prefix equals that of the last opened group add to that row's count
			// instead of adding a row. For example, "ABC--1", "ABC--2", "XYZ" gives two rows:
			// "ABC" with count 2 and "XYZ" with count 1.
			int index = itemNumber.indexOf("--");
			if (index != -1) {
				EzyTrakLogger.debug(TAG,"setDeliveryList ,item  number :"+itemNumber+" Phone number: "+itemNo.getPhoneNumber());
				String prefixBarcodeNo = itemNumber.substring(0,
						itemNumber.indexOf("--"));
				// The prefix is cut from the start of itemNumber, so this test holds for every
				// grouped item.
				if (itemNumber.startsWith(prefixBarcodeNo)) {

					// Only the last opened group is compared, so "ABC--1", "XYZ--1", "ABC--2"
					// gives three rows, with "ABC" appearing twice.
					if ((prevBarcode != null)
							&& (prefixBarcodeNo.equals(prevBarcode))) {

						// A folded item changes only the count; name, address, amount and status
						// stay those of the group's first item.
						itemCount++;
						deliveryListModel.setItemCount(itemCount);

					} else {

						prevBarcode = prefixBarcodeNo;
						itemCount = 1;
						deliveryListModel = new DeliveryListModel();
						deliveryListModel.setItemNumber(prefixBarcodeNo);
						deliveryListModel
								.setConsigneeName(itemNo
										.getPayloadDrsItemsDeliveryName());
						deliveryListModel
								.setAddress(itemNo
										.getPayloadDrsItemsDeliveryAddress());
						deliveryListModel
								.setPostalcode(itemNo
										.getPayloadItemsDeliveryAddressPostalCode());
						deliveryListModel.setVerifyIc((itemNo.getPayloadDrsItemsVerifyIc()));
						deliveryListModel.setAmountToCollect(itemNo
								.getPayloadDrsItemsAmount()
								.getPayloadDrsItemsAmountTotal());

						deliveryListModel.setStatus(itemNo
								.getPayloadItemsScanStatus());
						deliveryListModel
								.setDeliveryStartDate(itemNo
										.getDeliveryStartDate());
						deliveryListModel.setDeliveryEndDate(itemNo
								.getDeliveryEndDate());
						deliveryListModel.setItemCount(itemCount);
						deliveryListModel.setStatusUnsuccess((itemNo.getPayloadItemsScanStatusCode()));
						deliveryListModel.setPhoneNumber(itemNo.getPhoneNumber());
						deliveryListModel.setPriorityIndicator(itemNo.getPriorityIndicator());
						deliveryListModels.add(deliveryListModel);

					}

				}
			} else {
				// An item without "--" always gets its own row with count 1. It resets
				// prevBarcode, so a later grouped item opens a new row.
				prevBarcode = null;
				itemCount = 1;
				deliveryListModel = new DeliveryListModel();
				deliveryListModel.setItemNumber(itemNumber);
				deliveryListModel.setConsigneeName(itemNo
						.getPayloadDrsItemsDeliveryName());
				deliveryListModel.setAddress(itemNo
						.getPayloadDrsItemsDeliveryAddress());
				deliveryListModel.setPostalcode(itemNo
						.getPayloadItemsDeliveryAddressPostalCode());
				deliveryListModel.setVerifyIc((itemNo.getPayloadDrsItemsVerifyIc()));
				deliveryListModel.setAmountToCollect(itemNo
						.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
				deliveryListModel.setDeliveryStartDate(itemNo
						.getDeliveryStartDate());
				deliveryListModel.setDeliveryEndDate(itemNo
						.getDeliveryEndDate());
				deliveryListModel
						.setStatus(itemNo.getPayloadItemsScanStatus());
				deliveryListModel.setStatusUnsuccess((itemNo.getPayloadItemsScanStatusCode()));
				deliveryListModel.setItemCount(itemCount);
				deliveryListModel.setPhoneNumber(itemNo.getPhoneNumber());
				deliveryListModel.setPriorityIndicator(itemNo.getPriorityIndicator());
				deliveryListModels.add(deliveryListModel);
			}

		}

		return deliveryListModels;
	}

	/**
	 * Updates action bar based on network status
	 */

	private void updateTopNavBar(boolean isOnline) {
		// The custom view is set again on every call, so the title and count views are looked up
		// afresh each time; a tap on the title finishes the screen.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_tv);
		mTitleTv.setText(getResources().getString(R.string.delivery_header));
		mTitleTv.setOnClickListener(buttonClickListener);

		// The count is the number of items, not rows: "ABC--1", "ABC--2", "XYZ" gives two rows and
		// a count of 3. With zero items the count view is left as the layout defines it.
		if (getActualDRSItemCount() > 0) {

			((TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.countTv)).setText("" + getActualDRSItemCount());

			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ((TextView) getSupportActionBar()
					.getCustomView().findViewById(R.id.countTv))
					.getLayoutParams();
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((TextView) getSupportActionBar().getCustomView().findViewById(
						R.id.countTv))
					.setLayoutParams(rl);
		}

		// Online uses the blue bar and light-blue strip; offline uses the off header drawable and
		// grey strip.
		if (isOnline) {

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));

			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));

		} else {

			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.Offline_grey));
		}

	}

	/**
	 * returns the total deloivery item count without grouping
	 */
	private int getActualDRSItemCount() {

		int deliveryItemTotalCount = 0;

		// Returns 0 when the model, its payload, its item container or the item list is missing or
		// empty.
		if (mDeliveryModel != null
				&& mDeliveryModel.getGetDeliveryPayload() != null
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {


			ArrayList<PayloadDrsItems> mPayloadDrsItemsList = mDeliveryModel
					.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems();

			if (mPayloadDrsItemsList != null && mPayloadDrsItemsList.size() > 0) {
				deliveryItemTotalCount = mPayloadDrsItemsList.size();

			}

		}
		return deliveryItemTotalCount;

	}


	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Reopening this activity with a new intent reloads the list from the database.
		retrieveDeliveryRecords(true);

	}

	private void stopOnGoingProgressBar() {
		// A fresh helper is created just to stop the running progress indicator.
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(this);
		taskHelper.stopRunningProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the registration made in onCreate.
		getmContextRef().remove(TAG);
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.title_tv:
					finish();
					break;

				case R.id.btnScan:
				case R.id.rlScanBtn:
					// The Bluetooth scanner is used when EzyTrakUtils reports Bluetooth on;
					// otherwise the multi-scan camera screen opens.
					if (EzyTrakUtils.getBluetoothStatus()) {
						openDeliveryBluetoothScanner();
					} else openDeliveryScanActivity();
					break;

				default:
					break;

			}
		}
	};

	@Override
	public void processNotification(int notifyCodeID,
			NotificationPayloadRequestModel mPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "processNotification");
		// Only these five codes cause a reload; others are only logged.
		if (notifyCodeID == 190
				|| notifyCodeID == 200
				|| notifyCodeID == 210
				|| notifyCodeID == 220
				|| notifyCodeID == 230) {

			// Reloads only when rows are already shown. The rows are cleared and the adapter
			// detached so the list is blank until the reload result arrives.
			if (mDeliveryListModels != null && mDeliveryListModels.size() > 0) {
				mDeliveryListModels.clear();
				if (mDeliveryAdapter != null)
					mDeliveryAdapter.notifyDataSetChanged();
				mDeliveryListView.setAdapter(null);

				// Passes false for isFirstVisit, unlike the other reload paths.
				retrieveDeliveryRecords(false);
			}

		}
	}

	@Override
	public void onNetworkChange(boolean isOnline) {

		super.onNetworkChange(isOnline);
		updateTopNavBar(isOnline);
	}

	/**
	 * Both scan screens start with request code 2, the "is_tracking_no" extra, and the current
	 * model under "bundle_data" when one is loaded.
	 */
	private void openDeliveryBluetoothScanner() {
		Intent intentBarcode = new Intent(this,DeliveryBluetoothScanner.class);
		intentBarcode.putExtra("is_tracking_no", true);
		if (mDeliveryModel != null) {
			Bundle b = new Bundle();
			b.putSerializable("bundle_data", mDeliveryModel);
			intentBarcode.putExtras(b);
		}
		startActivityForResult(intentBarcode, 2);
	}

	private void openDeliveryScanActivity() {

		Intent intentBarcode = new Intent(this,
				DeliveryScanActivity.class);

		intentBarcode.putExtra("intent_multi_scan", true);
		intentBarcode.putExtra("is_tracking_no", true);

		if (mDeliveryModel != null) {
			Bundle b = new Bundle();
			b.putSerializable("bundle_data", mDeliveryModel);
			intentBarcode.putExtras(b);
		}
		startActivityForResult(intentBarcode, 2);

	}

	/**
	 * "Print" opens ReceiptPrintActivity with mLabelPrintingDataAL under "bundle_data"; "Print
	 * later" only dismisses, leaving the label stored on the item for a later long press.
	 */
	private void showPrintCNALabelDialog() {

		EzyTrakLogger.debug(TAG, "showPrintCNALabelDialog");
		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.print_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							//closing
							dialog.dismiss();
							Intent PrintingIntent = new Intent(DeliveryActivity.this, ReceiptPrintActivity.class);
							PrintingIntent.putExtra("bundle_data", mLabelPrintingDataAL);
							startActivity(PrintingIntent);

						}
					})
					.setNegativeButton(getResources().getString(R.string.print_later_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					})
					.setMessage(getResources().getString(R.string.print_cna_label_message));
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}


	/**
	 * First step of the CNA chain; its result arrives as DB_RETRIVE_MASTER_SORT_ORDER.
	 */
	public void fetchMasterSortOrderFromDB() {
		EzyTrakLogger.debug(TAG, "fetchMasterSortOrderFromDB");
		MasterDataTaskHelper taskhelper = new MasterDataTaskHelper(this);
		taskhelper.retrieveMasterSortOrderListData();
	}

	/**
	 * Second step of the chain; its result arrives as DB_RETRIEVE_MASTER_CNA and fills
	 * mMasterCNAList.
	 */
	public void fetchMasterCNADetailsFormDataBase() {
		EzyTrakLogger.debug(TAG, "fetchMasterCNADetailsFormDataBase : ");
		MasterDataTaskHelper taskhelper = new MasterDataTaskHelper(this);
		taskhelper.retrieveMasterCNAListData();
	}

	/**
	 * Reuses label JSON stored on the item when present; otherwise builds labels from the item's
	 * scan status, "DBC" for receipts and "DBT" for CNA labels, and stores them on the item. Any
	 * other status without a stored label does nothing.
	 */
	public void printLabel(PayloadDrsItems drsItem) {
		EzyTrakLogger.debug(TAG,"printLabel for Item :" + drsItem.getPayloadDrsItemsItemNumber());

		if(drsItem.getLabelString() != null) {
			EzyTrakLogger.debug(TAG, "printLabel got previous labels");
			try {
				// The stored JSON must hold both "CNA1" and "CNA2"; a missing key throws
				// JSONException, which is logged and shows no dialog.
				JSONObject previousLabelsObj = new JSONObject(drsItem.getLabelString());
				String CNA1Label = (String) previousLabelsObj.get("CNA1");
				String CNA2Label = (String) previousLabelsObj.get("CNA2");
				// Cleared before refilling so the list holds only this item's labels.
				mLabelPrintingDataAL.clear();
				if(CNA1Label != null) {
					EzyTrakLogger.debug(TAG, "printLabel got previous labels CNA1 label : " + CNA1Label.toString());
					mLabelPrintingDataAL.add(CNA1Label.toString());
				}
				// Receipt labels store "CNA2" as an empty string, so reusing them prints one label
				// while CNA labels print two.
				if(CNA2Label != null && CNA2Label.length() > 0) {
					EzyTrakLogger.debug(TAG, "printLabel got previous labels CNA2 label : " + CNA2Label.toString());
					mLabelPrintingDataAL.add(CNA2Label.toString());
				}
				if (mLabelPrintingDataAL.size() > 0) showPrintCNALabelDialog();
			} catch (JSONException e) {
				EzyTrakLogger.error(TAG, "printLabel unable to pars the printing data");
				e.printStackTrace();
			}

		} else {
			EzyTrakLogger.debug(TAG, "printLabel no saved label found..have to create new");
			if (drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")) {
				EzyTrakLogger.debug(TAG, "printLabel printing GST/COD receipt payment mode: " + drsItem.getPayloadDrsItemsAmount().getPaymentMode());
				JSONObject printLabeljsonObject = new JSONObject();
				// Without a payment mode no label is built and only a log line is written.
				if (drsItem.getPayloadDrsItemsAmount().getPaymentMode() != null) {
					try {
						printLabeljsonObject.put("CNA2", "");
						// The GST flag must equal "true", ignoring case, and takes precedence over
						// the cash check.
						if (drsItem.getGstDetails() != null && drsItem.getGstDetails().isGstPrint() != null && drsItem.getGstDetails().isGstPrint().equalsIgnoreCase("true")) {
							EzyTrakLogger.debug(TAG, "printLabel GST Receipt for" + drsItem.getPayloadDrsItemsItemNumber());
							String gstLabelString = EzyTrakUtils.createGSTReceiptLabel(drsItem, mBarcodeHelper.getPaymentType(drsItem.getPayloadDrsItemsAmount().getPaymentMode()),mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId(), mGstRegNo, mGstRegAddress);
							mLabelPrintingDataAL.clear();
							mLabelPrintingDataAL.add(gstLabelString);
							EzyTrakLogger.debug(TAG, "printLabel GST Receipt " + gstLabelString);
							printLabeljsonObject.put("CNA1", gstLabelString);
							// Saved on the item object inside mDeliveryModel, so the next long
							// press on the same row takes the stored-label branch instead of
							// rebuilding.
							drsItem.setLabelString(printLabeljsonObject.toString());
						} else if(drsItem.getPayloadDrsItemsAmount().getPaymentMode().equalsIgnoreCase("CSH") || drsItem.getPayloadDrsItemsAmount().getPaymentMode().equalsIgnoreCase("CASH")) {
							String codLabelString = EzyTrakUtils.createCODReceiptLabel(drsItem, mBarcodeHelper.getPaymentType(drsItem.getPayloadDrsItemsAmount().getPaymentMode()),mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId(), mGstRegNo, mGstRegAddress);
							mLabelPrintingDataAL.clear();
							mLabelPrintingDataAL.add(codLabelString);
							EzyTrakLogger.debug(TAG, "printLabel COD Receipt for" + drsItem.getPayloadDrsItemsItemNumber());
							EzyTrakLogger.debug(TAG, "printLabel COD Receipt " + codLabelString);
							printLabeljsonObject.put("CNA1", codLabelString);
							drsItem.setLabelString(printLabeljsonObject.toString());
						} else {
							// Any other payment mode clears the print list and the stored label,
							// so the size check below shows no dialog.
							mLabelPrintingDataAL.clear();
							drsItem.setLabelString(null);
						}

						if (mLabelPrintingDataAL.size() > 0) showPrintCNALabelDialog();
					} catch (JSONException e) {
						EzyTrakLogger.debug(TAG, "printLabel GST/COD Json exception cannot create Label" + e.toString());
					}
				} else EzyTrakLogger.debug(TAG, "printLabel GST/COD cannot idetify the payment mode so not able to create label");

			} else if (drsItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBT")) {
				EzyTrakLogger.debug(TAG, "printLabel unsuccessful printing CNA receipt");
				try {
					JSONObject printLabeljsonObject = new JSONObject();
					// The next location is fixed to "POSTOFFICE" for the CNA master entry and the
					// item's next-location details.
					String selectedNextLocation = "POSTOFFICE";
					MasterCNAList selectedMasterCNA = mBarcodeHelper.getMasterCNAForSelectedNextLocation(selectedNextLocation, mMasterCNAList);
					DeliveryItemNextLocationDetailsModel nextLocationModel = mBarcodeHelper.getNextLocationInfoFromDeliveryItem(drsItem.getNextLocationDetails(), selectedNextLocation);
					LinkedHashMap<String, String> sortOrderListHashMap = mBarcodeHelper.createCNALabelSortOrderListForPrinting(drsItem, selectedMasterCNA, mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserFullName() + "(" + mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId() + ")");
					// All three lookups must succeed; this depends on the master CNA list having
					// loaded through the chain started in dataReceived, and otherwise only a log
					// line is written.
					if (selectedMasterCNA != null && nextLocationModel != null && sortOrderListHashMap != null) {

						String CNALabel2 = EzyTrakUtils.createCNASmallLabel(nextLocationModel.getLocationName());
						String CNALabel1 = EzyTrakUtils.createCNALabel(selectedMasterCNA, sortOrderListHashMap, drsItem, nextLocationModel, true);
						//List for printing
						mLabelPrintingDataAL.clear();
						mLabelPrintingDataAL.add(CNALabel1);
						mLabelPrintingDataAL.add(CNALabel2);
						// The dialog opens before the JSON is built, so a JSONException from the
						// puts below leaves the dialog shown but the label not stored on the item.
						if (mLabelPrintingDataAL.size() > 0) showPrintCNALabelDialog();
						printLabeljsonObject.put("CNA1", CNALabel1);
						printLabeljsonObject.put("CNA2", CNALabel2);
						EzyTrakLogger.debug(TAG, "printLabel label 2: " + CNALabel2);
						EzyTrakLogger.debug(TAG, "printLabel label created :: " + printLabeljsonObject.toString());
						drsItem.setLabelString(printLabeljsonObject.toString());
					} else
						EzyTrakLogger.debug(TAG, "printLabel Cannot create label as no data received for :" + drsItem.getPayloadDrsItemsItemNumber());


				} catch (JSONException e) {
					EzyTrakLogger.debug(TAG, "printLabel label Json exception cannot create Label" + e.toString());
				}
			}
		}

	}
}
