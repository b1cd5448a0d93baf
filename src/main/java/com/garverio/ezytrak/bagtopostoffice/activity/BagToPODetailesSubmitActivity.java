/*
 * Shows a bag-to-post-office dispatch, received by intent, for review; submits it to the server
 * and handles the reply. onCreate builds the views, including a list header that holds the next
 * location, dispatch number and totals. setDispatchDetails fills these from the
 * UpdateRMBagDetailsRequestModel extra, and every later step reads and changes that one model in
 * place. Submit stamps login, location and time data on the model, sorts its bags, rewrites the
 * last bag number, serializes it with Gson and passes it to BagToPOTaskHelper. dataReceived then
 * either clears saved dispatch values and offers label printing, or lists rejected bags and items
 * and flags them in the list.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.adapter.BagToPODetailsSubmitAdapter;
import com.garverio.ezytrak.bagtopostoffice.taskhelper.BagToPOTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.activity.HomeChildSubMenuActivity;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.NormalMismatchBags;
import com.garverio.ezytrak.model.UpdateRMBagDetailsResponseModel;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BagToPODetailesSubmitActivity extends BaseActivity implements View.OnClickListener, DataReceivedListener,
		NetworkStateChangeListener {
	private final String TAG = BagToPODetailesSubmitActivity.class.getSimpleName();
	/**
	 * The next location and dispatch number fields sit in the inflated list header row, not in the
	 * activity layout, so they scroll with the bag list.
	 */
	private EditText mNextLocationET, mDispatchNumberET;
	private TextView mTotalBagsCountTv, mTotalItemsCountTv;
	/**
	 * mCourier_route_toplayout stays null when no login model is stored, which is why
	 * updateTopNavBar checks it before colouring it.
	 */
	private LinearLayout mScannedCountLl, mCourier_route_toplayout;
	private TextView mTitleTv, mCourierUseridTV, mRoute_idTV, mDayDateTextView;
	private ListView mBagToPoBagNoLV;
	private LinearLayout mBagToPoSubmitButtonLL;
	private Button mBagToPoSubmitBtn, mBagToPoCancelBtn;
	private LoginModel mLoginModel;
	/**
	 * The adapter exists only when the intent carried a request model; a fresh instance replaces
	 * it after the issue popup is confirmed.
	 */
	private BagToPODetailsSubmitAdapter mBagToPODetailesSubmitAdapter;
	/**
	 * The single model shared by display, reset, submit, issue marking and label printing; its bag
	 * list is the same object the adapter shows, so changes to it are visible after a refresh.
	 */
	private UpdateRMBagDetailsRequestModel mUpdateRMBagDetailsRequestModel;
	private UpdateRMBagDetailsResponseModel mUpdateRMBagDetailsResponseModel;
	/**
	 * Taken from the NEXT_LOCATION extra; on submit it overwrites the model's next location, and
	 * it is passed back when returning to the bag entry screen.
	 */
	private String mPostOfficeCode;
	/**
	 * When true, the compose icon in the action bar is hidden, so the user cannot go back to add
	 * bags from this screen.
	 */
	private boolean isFromBagToPOModifyDispatch = false;
	private LinearLayout mRoute_LL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bag_to_po_submit);
		initComponents();
	}

	private void initComponents() {
		// The stored login model supplies the courier id shown here and the token and login id
		// sent on submit, so submitting assumes it is present.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
				"Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);

		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			// The route row's parent is kept so its background can follow the online or offline
			// colour scheme.
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}
		// The route row is hidden whether or not a login model exists, but it keeps its space
		// because it is INVISIBLE rather than GONE.
		mRoute_LL.setVisibility(View.INVISIBLE);

		mDayDateTextView = (TextView) findViewById(R.id.day_dateTV);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mBagToPoBagNoLV = (ListView) findViewById(R.id.bag_to_po_bag_noLV);
		mBagToPoSubmitButtonLL = (LinearLayout) findViewById(R.id.bag_to_po_submit_buttonLL);
		mBagToPoCancelBtn = (Button) findViewById(R.id.bag_to_po_cancel_Btn);
		mBagToPoCancelBtn.setOnClickListener(this);
		mBagToPoSubmitBtn = (Button) findViewById(R.id.bag_to_po_submit_Btn);
		mBagToPoSubmitBtn.setOnClickListener(this);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout headerRow = (LinearLayout) layoutInflater.inflate(R.layout.bag_to_po_submit_row, null, false);

		mNextLocationET = (EditText) headerRow.findViewById(R.id.next_locationET);
		mDispatchNumberET = (EditText) headerRow.findViewById(R.id.dispatch_numberET);
		mScannedCountLl = (LinearLayout) headerRow.findViewById(R.id.scannedCountLl);
		mTotalBagsCountTv = (TextView) headerRow.findViewById(R.id.total_bags_countTv);
		mTotalItemsCountTv = (TextView) headerRow.findViewById(R.id.total_items_countTv);

		// The header is added before setDispatchDetails sets the adapter; on older platform
		// versions ListView accepts header views only before an adapter is set.
		mBagToPoBagNoLV.addHeaderView(headerRow);
		// Must run after the header views are looked up, because it writes into them.
		setDispatchDetails();
	}

	/**
	 * Reads the request model, the modify-dispatch flag and the post office code from the intent
	 * and fills the header and list. If the model is missing, a toast is shown and no adapter is
	 * set. The action bar is refreshed on every path.
	 */
	private void setDispatchDetails() {
		if (getIntent() != null) {
			mUpdateRMBagDetailsRequestModel = (UpdateRMBagDetailsRequestModel) getIntent().getSerializableExtra(
					"bundle_data");
			isFromBagToPOModifyDispatch = getIntent().getBooleanExtra("IS_FROM_BAG_TO_PO_MODIFY_DISPATCH", false);
			mPostOfficeCode = getIntent().getStringExtra("NEXT_LOCATION");

			if (null != mUpdateRMBagDetailsRequestModel) {
				mNextLocationET.setText(mUpdateRMBagDetailsRequestModel.getNextLocation());
				mDispatchNumberET.setText(mUpdateRMBagDetailsRequestModel.getDispatchNumber());
				// The bag count is the size of the bag list, and the item count is the sum of each
				// bag's item list size.
				mTotalBagsCountTv.setText("" + mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size());
				int totalItems = getTotalItemCount();
				mTotalItemsCountTv.setText("" + totalItems);
				mBagToPODetailesSubmitAdapter = new BagToPODetailsSubmitAdapter(this,
						mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList());
				mBagToPoBagNoLV.setAdapter(mBagToPODetailesSubmitAdapter);
			} else {
				EzyTrakLogger.debug(TAG, "mUpdateRMBagDetailsRequestModel null");
				showToastMessage(this, getResources().getString(R.string.error_data_showing));
			}
		} else {
			EzyTrakLogger.debug(TAG, "GetIntent() null");
			showToastMessage(this, getResources().getString(R.string.error_data_showing));
		}
		// The online state picks between the blue and the offline header styles.
		updateTopNavBar(isDeviceOnline(this));
	}

	/**
	 * Calculate total bag items
	 * 
	 */
	public int getTotalItemCount() {
		int totalItem = 0;
		for (BagToPOBagDetailsModel bagToPOBagDetailsModel : mUpdateRMBagDetailsRequestModel
				.getBagToPOBagDetailsModelArrayList()) {
			totalItem = totalItem + bagToPOBagDetailsModel.getItemNumberList().size();
		}
		return totalItem;
	}

	/**
	 * Rebuilds the custom action bar view and rebinds its title and compose icon to this
	 * activity's click handler, then colours the bar, the title and the route row by network
	 * state.
	 */
	private void updateTopNavBar(boolean isOnline) {
		EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home-as-up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
		mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
		mTitleTv.setOnClickListener(this);

		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv))
				.setBackgroundResource(R.drawable.new_bag);
		((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setOnClickListener(this);
		// In modify-dispatch mode the icon is INVISIBLE, so it takes no taps but keeps its place
		// in the bar.
		if (isFromBagToPOModifyDispatch) {
			((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv))
					.setVisibility(View.INVISIBLE);
		} else {
			((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv))
					.setVisibility(View.VISIBLE);
		}

		if (isOnline) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (null != mCourier_route_toplayout)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (null != mCourier_route_toplayout)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/**
	 * Handles the title tap and the compose icon from the action bar, and the cancel and submit
	 * buttons below the list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleTv:
			// A title tap asks the same back confirmation as the back key.
			showBackAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.back_confirm_message),
					getResources().getString(R.string.yes), getResources().getString(R.string.no));
			break;
		case R.id.composeMsgIv:
			navigateToNewBagCreationScreen();
			break;
		case R.id.bag_to_po_cancel_Btn:
			hideKeyboard();
			// Cancel asks for confirmation only when there are bags to clear; otherwise it only
			// shows a toast.
			if (mUpdateRMBagDetailsRequestModel != null
					&& mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList() != null
					&& mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size() > 0)
				showAlertMessage(getResources().getString(R.string.empty),
						getResources().getString(R.string.cancel_confirm_message),
						getResources().getString(R.string.yes), getResources().getString(R.string.no));
			else
				showToastMessage(this, getResources().getString(R.string.no_items_to_clear));
			break;
		case R.id.bag_to_po_submit_Btn:
			// Submit needs at least one bag, which submitBagToPODataToServer relies on when it
			// reads the first and last entries.
			if (mUpdateRMBagDetailsRequestModel != null
					&& mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList() != null
					&& mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size() > 0)
				submitBagToPODataToServer();
			else
				showToastMessage(this, getResources().getString(R.string.please_add_bags_before_submitting));
			break;

		default:
			break;
		}

	}

	/**
	 * To navigate to New bag creation screen
	 */
	private void navigateToNewBagCreationScreen() {
		Intent newBagIntent = new Intent(this, BagToPODetailsActivity.class);
		newBagIntent.putExtra("result_data", mUpdateRMBagDetailsRequestModel);
		newBagIntent.putExtra("NEXT_LOCATION", mPostOfficeCode);
		startActivity(newBagIntent);
		finish();
	}

	/**
	 * Submit BagToPO data Data to Server
	 */
	private void submitBagToPODataToServer() {
		List<NameValuePair> headerList = new LinkedList<NameValuePair>();
		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		mUpdateRMBagDetailsRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
		mUpdateRMBagDetailsRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser()
				.getLoginPayloadUserCourierId());
		mUpdateRMBagDetailsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		mUpdateRMBagDetailsRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		mUpdateRMBagDetailsRequestModel.setDeviceType("M");
		mUpdateRMBagDetailsRequestModel.setLocationModel(locationModel);
		mUpdateRMBagDetailsRequestModel.setNextLocation(mPostOfficeCode);
		mUpdateRMBagDetailsRequestModel.setDispatchStatus("C");

		// The comparator is an inner class of the bag model, so an instance is created from the
		// first bag; this needs the non-empty list that onClick checks for.
		Collections.sort(mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList(), mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(0).new BagToPOBagDetailsModelComparator());
		ArrayList<BagToPOBagDetailsModel> bagToPOBagDetailsModelList = mUpdateRMBagDetailsRequestModel
				.getBagToPOBagDetailsModelArrayList();
		// The last character of the last bag number is replaced with "F"
		String lastBagNumber = bagToPOBagDetailsModelList.get(bagToPOBagDetailsModelList.size() - 1).getBagNumber();
		lastBagNumber = lastBagNumber.substring(0, lastBagNumber.length() - 1)
				+ "F";
		bagToPOBagDetailsModelList.get(bagToPOBagDetailsModelList.size() - 1).setBagNumber(lastBagNumber);
		// Only fields marked with @Expose are written, and null fields appear as JSON null instead
		// of being dropped.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String updateRMBagDetailsRequestModelRequestString = gson.toJson(mUpdateRMBagDetailsRequestModel);
		// The whole JSON request travels as the value of a single "post" name-value pair.
		headerList.add(new BasicNameValuePair("post", updateRMBagDetailsRequestModelRequestString));
		// Start Web service operation
		BagToPOTaskHelper bagToPOTaskHelper = new BagToPOTaskHelper(this);
		// The helper is built with this activity, which implements DataReceivedListener, and
		// dataReceived handles the status it returns.
		bagToPOTaskHelper.submitDispatchToServer(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_RM_BAG_DETAILS),
				headerList);
	}

	/**
	 * Show Alert message asking to confirm clearing all bags
	 * 
	 * @param header
	 *            - Title
	 * @param msg
	 *            - Message
	 * @param posButton
	 *            - Positive button text
	 * @param negButton
	 *            - Negative button text
	 */
	public void showAlertMessage(String header, String msg, String posButton, String negButton) {
		// Skipped when the activity is finishing, since a dialog cannot be attached to a window
		// that is going away.
		if (!this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(posButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reset the data here i.e remove all the data
					resetAllData();
					dialog.dismiss();

				}

			}).setNegativeButton(negButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setMessage(msg).setTitle(header);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Clears the shared bag list in place; because the adapter holds that same list,
	 * notifyDataSetChanged is enough to empty the view, and both counters then read 0.
	 */
	private void resetAllData() {
		mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().clear();
		mTotalItemsCountTv.setText("" + getTotalItemCount());
		mTotalBagsCountTv.setText("" + mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().size());
		mBagToPODetailesSubmitAdapter.notifyDataSetChanged();
	}

	@Override
	public void dataReceived(ResultDTO pResultData) {
		if (null != pResultData) {
			if (pResultData.getRequestOperationCode() == 11202
					&& null != pResultData.getBundle()) {
				Bundle data = pResultData.getBundle();
				mUpdateRMBagDetailsResponseModel = (UpdateRMBagDetailsResponseModel) data
						.getSerializable("result_data");
				if (null != mUpdateRMBagDetailsResponseModel) {
					// Status 0 is success. The listed duplicate, already-confirmed and invalid
					// codes try to show per-bag or per-item detail. Any other status gets a
					// generic failure alert.
					switch (mUpdateRMBagDetailsResponseModel.getStatus()) {
					case 0:
						EzyTrakLogger.debug(TAG, "Dispatch Submitted Successfully");
						String nextLocation = null, dispatchNumber = null;
						// On success the saved next location and dispatch number are overwritten
						// with null, so a new dispatch does not start with the old values.
						EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
								.putToSharedPreferences("NEXT_LOCATION", nextLocation);
						EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
								.putToSharedPreferences("DISPATCH_NUMBER", dispatchNumber);
						// Ask whether to print bag labels
						showAlertForPrintLabels(getResources().getString(R.string.empty), 
								getResources().getString(R.string.do_you_want_to_print_bag_labels),
								getResources().getString(R.string.yes), getResources().getString(R.string.no));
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
						// Detail lists are shown if either one is non-null, even if it is empty;
						// otherwise the message for the status code is shown.
						if (mUpdateRMBagDetailsResponseModel.getMismatchBags() != null
								|| mUpdateRMBagDetailsResponseModel.getMismatchOrConflictItem() != null) {
							showBagItemIssuePopup(mUpdateRMBagDetailsResponseModel);
						} else {
							showAlertMessage(getResources()
									.getString(R.string.dispatch_submit_unsuccessful),
									EzyTrakUtils.getErrorMessage(mUpdateRMBagDetailsResponseModel
											.getStatus()),
									getResources().getString(R.string.ok_btn_txt));
						}
						break;
					default:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.dispatch_submit_unsuccessful),
								getResources().getString(R.string.ok_btn_txt));
						break;
					}
				}
			}
		}
	}

	/**
	 * To display the popup to show the list of Issues
	 * 
	 * @param updateRMBagDetailsResponseModel
	 */
	private void showBagItemIssuePopup(final UpdateRMBagDetailsResponseModel updateRMBagDetailsResponseModel) {
		// Prepare Data for Dynamic UI Creation
		ArrayList<MismatchOrConflictItem> bagItemIssueList = new ArrayList<MismatchOrConflictItem>();
		if (null != updateRMBagDetailsResponseModel.getMismatchBags()
				&& updateRMBagDetailsResponseModel.getMismatchBags().size() > 0) {
			for (NormalMismatchBags mismatchBags : updateRMBagDetailsResponseModel.getMismatchBags()) {
				MismatchOrConflictItem mismatchOrConflictItem = new MismatchOrConflictItem();
				// The false flag makes the row builder label this row as a bag instead of an item.
				mismatchOrConflictItem.setIsItemNumber(false);
				mismatchOrConflictItem.setMismatchOrConflictItemItemNumber(mismatchBags.getBagNumber());
				mismatchOrConflictItem.setMismatchOrConflictItemReasonCode(mismatchBags.getReasonCode());
				bagItemIssueList.add(mismatchOrConflictItem);
			}
		}
		if (null != updateRMBagDetailsResponseModel.getMismatchOrConflictItem()
				&& updateRMBagDetailsResponseModel.getMismatchOrConflictItem().size() > 0) {
			bagItemIssueList.addAll(updateRMBagDetailsResponseModel.getMismatchOrConflictItem());
		}

		// To create the Dynamic Popup for Bags & Issue List Display

		final Dialog saveBagItemDialog = new Dialog(this, android.R.style.Theme_Dialog);
		// The dialog cannot be dismissed by back or outside taps, so OK is the only way out and
		// the marking below always runs.
		saveBagItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveBagItemDialog.setCancelable(false);
		saveBagItemDialog.setCanceledOnTouchOutside(false);
		saveBagItemDialog.setContentView(R.layout.offload_scan_issue_popup);

		TextView alertTitleTV = (TextView) saveBagItemDialog.findViewById(R.id.titleTV);
		alertTitleTV.setText(getResources().getString(R.string.save_bag_unsuccessful));

		createBagToPOBagItemsDynamicUI(bagItemIssueList, saveBagItemDialog);

		Button okBtn = (Button) saveBagItemDialog.findViewById(R.id.batchscanbagidPopupOKBtn);

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBagItemDialog.dismiss();
				// Mark the invalid bags/items
				if (updateRMBagDetailsResponseModel.getMismatchBags() != null
						&& updateRMBagDetailsResponseModel.getMismatchBags().size() > 0) {
					for (int index = 0; index < updateRMBagDetailsResponseModel.getMismatchBags().size(); index++) {
						for (int listIndex = 0; listIndex < mUpdateRMBagDetailsRequestModel
								.getBagToPOBagDetailsModelArrayList().size(); listIndex++) {
							// Every bag whose number equals the rejected number is flagged; this
							// loop does not stop at the first match.
							if (mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(listIndex)
									.getBagNumber()
									.equals(updateRMBagDetailsResponseModel.getMismatchBags().get(index).getBagNumber())) {
								mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(listIndex)
										.setIsInvalid(true);
							}
						}
					}
				} else if (updateRMBagDetailsResponseModel.getMismatchOrConflictItem() != null
						&& updateRMBagDetailsResponseModel.getMismatchOrConflictItem().size() > 0) {
					for (int index = 0; index < updateRMBagDetailsResponseModel.getMismatchOrConflictItem().size(); index++) {
						for (int listIndex = 0; listIndex < mUpdateRMBagDetailsRequestModel
								.getBagToPOBagDetailsModelArrayList().size(); listIndex++) {
							// An item conflict flags the first bag whose item list contains that
							// item number, then moves on to the next conflict.
							if (mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(listIndex)
									.getItemNumberList()
									.contains(updateRMBagDetailsResponseModel.getMismatchOrConflictItem().get(index)
											.getMismatchOrConflictItemItemNumber())) {
								mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList().get(listIndex)
										.setIsInvalid(true);
								break;
							}
						}
					}
				}
				// A new adapter is set rather than notifying the old one, so every row is redrawn
				// with its invalid flag.
				mBagToPODetailesSubmitAdapter = new BagToPODetailsSubmitAdapter(BagToPODetailesSubmitActivity.this,
						mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList());
				mBagToPoBagNoLV.setAdapter(mBagToPODetailesSubmitAdapter);
			}
		});

		saveBagItemDialog.show();
	}

	/**
	 * To fill the issue popup with one row per bag/item
	 * 
	 * @param bagItemIssueList
	 * @param saveBagItemDialog
	 */
	private void createBagToPOBagItemsDynamicUI(ArrayList<MismatchOrConflictItem> bagItemIssueList,
			Dialog saveBagItemDialog) {

		LinearLayout detainedItemsIssueDynamicLL = (LinearLayout) saveBagItemDialog
				.findViewById(R.id.dynamicRowLL);
		// Clearing first keeps rows from building up if the same container is filled again.
		detainedItemsIssueDynamicLL.removeAllViews();
		int i = 0;
		for (MismatchOrConflictItem bagItem : bagItemIssueList) {
			View v = View.inflate(this, R.layout.offloading_scan_issue_row, null);
			TextView itemTV = ((TextView) v.findViewById(R.id.itemTV));
			if (bagItem.isItemNumber()) {
				itemTV.setText(getResources().getString(R.string.offload_scan_issue_item));
			} else {
				itemTV.setText(getResources().getString(R.string.bag));
			}
			TextView itemNo = ((TextView) v.findViewById(R.id.item_noTV));
			itemNo.setText(bagItem.getMismatchOrConflictItemItemNumber());
			TextView issueReason = ((TextView) v.findViewById(R.id.item_issue_valueTV));
			issueReason.setText(EzyTrakUtils.getErrorMessage(bagItem.getMismatchOrConflictItemReasonCode()));
			v.setId(i);
			detainedItemsIssueDynamicLL.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			i++;
		}

	}

	@Override
	public void onBackPressed() {
		showBackAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes), getResources().getString(R.string.no));
	}

	/**
	 * Show Alert message before closing screen when clicked on back
	 * 
	 * @param header
	 *            - Title
	 * @param msg
	 *            - Message
	 * @param posButton
	 *            - Positive button text
	 * @param negButton
	 *            - Negative button text
	 */
	public void showBackAlertMessage(String header, String msg, String posButton, String negButton) {
		if (!this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(posButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			}).setNegativeButton(negButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setMessage(msg).setTitle(header);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Show Alert popup asking whether to print bag labels
	 * 
	 * @param header
	 *            - Title
	 * @param msg
	 *            - Message
	 * @param posButton
	 *            - Positive button text
	 * @param negButton
	 *            - Negative button text
	 */
	private void showAlertForPrintLabels(String header, String msg, String posButton, String negButton) {
		if (!this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(posButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Form bag item labels & Navigate to print label screen
					navigateToPrintLabelScreen();
					dialog.dismiss();
				}
			}).setNegativeButton(negButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateToHomeScreen();
					dialog.dismiss();
				}
			}).setMessage(msg).setTitle(header);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			// Returning true consumes Enter and left Shift key events before the dialog's default
			// handling; all other keys return false and are handled normally.
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_SHIFT_LEFT:
						return true;
					}
					return false;
				}
			});
			alert.show();
		}
	}

	/**
	 * To navigate to print label screen
	 */
	private void navigateToPrintLabelScreen() {
		Intent homeIntent = new Intent(this, HomeChildSubMenuActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		// To form barcode label
		ArrayList<String> bagLabelItemList = EzyTrakUtils.createBagToPOBagLabel(mUpdateRMBagDetailsRequestModel);
		// The label list is checked for null and for zero size; in either case printing is
		// skipped.
		if (null != bagLabelItemList && bagLabelItemList.size() > 0) {
			EzyTrakLogger.debug(TAG, "Bag Label Size :" + bagLabelItemList.size());
			Intent receiptIntent = new Intent(this, ReceiptPrintActivity.class);
			receiptIntent.putStringArrayListExtra("bundle_data", bagLabelItemList);
			startActivity(receiptIntent);
		}
	}

	/**
	 * To navigate to Home screen
	 */
	private void navigateToHomeScreen() {
		Intent homeIntent = new Intent(this, HomeChildSubMenuActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}
}
