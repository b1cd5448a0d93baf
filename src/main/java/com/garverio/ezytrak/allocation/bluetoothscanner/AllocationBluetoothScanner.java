/*
 * Collects item numbers for allocation, either from text arriving in the item field or from a
 * manual-entry dialog. Each number is validated and passed to AllocationBarcodeHelper with the pop
 * station checkbox state, then added to the helper's result list, which is shown as a list and a
 * count. Intent extras seed the helper's item sets before any input arrives. Background results
 * come back through dataReceived, keyed by operation code: delivery lookups are saved through
 * AllocationTaskHelper, a finished save stops the progress display, and a pop station check raises
 * an alert. The Done button returns the collected results to the caller, and network changes
 * rebuild the action bar.
 */
package com.garverio.ezytrak.allocation.bluetoothscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.barcodehelper.AllocationBarcodeHelper;
import com.garverio.ezytrak.allocation.taskhelper.AllocationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PopStationItemModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Receives background request results as a DataReceivedListener and network status changes as a
 * NetworkStateChangeListener.
 */
public class AllocationBluetoothScanner extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {

	private static final String TAG = AllocationBluetoothScanner.class.getSimpleName();

	private ListView mItemNumberList = null;
	private EditText mItemNumberET = null;
	private TextView mTitleTv = null;
	private TextView mCountTV = null;
	private ImageView mManualEntryBtn = null;
	/**
	 * Set from the is_tracking_no extra and defaults to false.
	 */
	private boolean mIsTrackingNumber = false;


	private AllocationBarcodeHelper mBarcodeHelper = null;
	private Button mDoneButton = null;
	private LinearLayout mDoneBtnLL = null;
	private TextView mDayDateTextView = null;
	private TextView mCourierUseridTV = null, mRouteIdTV = null;
	private LinearLayout mRouteLL = null;
	private LoginModel mLoginModel = null;

	// Toplayout of courier,route and date strip
	private LinearLayout mCourier_route_toplayout = null;
	/**
	 * Read from the drs_id extra, but only when an itemList extra is also present.
	 */
	private String mDRSId = null;
	/**
	 * Its checked state goes to the helper with every scan and is returned to the caller on Done
	 * and on a confirmed back press.
	 */
	private CheckBox mPopStationItemCheckbox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_barcode_scaneer);
		// All views, listeners and helper state are set up in a single pass here.
		this.componentIntialization();
	}

	/**
	 * Initializes the views and the barcode helper from the intent extras.
	 */
	public void componentIntialization() {

		// The helper holds the item sets, the results list and the alert flags that the rest of
		// this activity reads and writes.
		mBarcodeHelper = new AllocationBarcodeHelper(this);
		if (getIntent().getBooleanExtra("is_tracking_no", false)) {
			mIsTrackingNumber = true;
		}
		// The itemList extra replaces the helper's mItemSet rather than merging with it. For
		// example, an old set of three items plus an extra of two leaves only those two.
		if (getIntent().getStringArrayListExtra("itemList") != null) {
			mDRSId = getIntent().getStringExtra("drs_id");
			ArrayList<String> itemArrayList = getIntent().getStringArrayListExtra("itemList");
			if (mBarcodeHelper.mItemSet != null && mBarcodeHelper.mItemSet.size() > 0) {
				mBarcodeHelper.mItemSet.clear();
			}
			mBarcodeHelper.mItemSet.addAll(itemArrayList);
		}

		if (getIntent() != null) {

			// Defaults to false when the extra is absent.
			mBarcodeHelper.isCreateDRS = getIntent().getBooleanExtra("request_data", false);
		}

		// Unlike mItemSet, mScannedItemSet is appended to without clearing, and an empty list adds
		// nothing.
		if (getIntent().getStringArrayListExtra("ScannedItemsList") != null) {
			ArrayList<String> itemArrayList = getIntent().getStringArrayListExtra("ScannedItemsList");
			if (itemArrayList != null && itemArrayList.size() > 0) {
				mBarcodeHelper.mScannedItemSet.addAll(itemArrayList);
			}
		}

		mDoneButton = (Button) findViewById(R.id.btn_done);
		mDoneButton.setOnClickListener(mOnClickListener);

		mDoneBtnLL = (LinearLayout) findViewById(R.id.lldoneBtn);
		// The Done strip starts hidden.
		mDoneBtnLL.setVisibility(View.GONE);

		// The stored login model may be absent. In that case the courier and route texts stay
		// unset and the strip reference stays null, so the colour step in updateTopNavBar is
		// skipped.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.date_day);
		mRouteIdTV = (TextView) findViewById(R.id.routeId);
		mRouteLL = (LinearLayout) findViewById(R.id.ll_routeId);

		if(mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			// The parent of the route row is the courier, route and date strip whose background
			// updateTopNavBar sets for online or offline.
			mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
		}
		// Must run before the watcher can fire, because it assigns mCountTV, which the watcher
		// writes to.
		updateTopNavBar(isDeviceOnline(this));

		// initializing the courier details
		mRouteLL.setVisibility(View.VISIBLE);
		mDayDateTextView = (TextView) findViewById(R.id.day_date);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(AllocationBluetoothScanner.this));

		mItemNumberET = (EditText) findViewById(R.id.item_edittext);
		mItemNumberList = (ListView) findViewById(R.id.item_number_list);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the item field, so input reaches the field without the
		// on-screen keyboard opening.
		imm.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);

		mItemNumberET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input is only processed when the last character is a newline or more than one
				// character arrived in one change. Typing A and then B gives a count of 1 each
				// time with no newline, so nothing happens; a single change inserting "AB12\n" has
				// a count of 5 and triggers processing.
				if(s.length()>0){
					if (s.subSequence(s.length()-1, s.length()).toString().equalsIgnoreCase("\n") || count>1) {
						EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
						// While the helper reports an alert as showing, or the trimmed text is
						// blank, the field is simply reset.
						if (mItemNumberET.getText().toString() != null && mItemNumberET.getText().toString().trim().length() > 0 &&
								!mBarcodeHelper.isAlertShown) {

							// A valid number goes to the helper and is then added to
							// mAllBarcodeResults. The result is added after the helper call,
							// whatever the helper did with it.
							if (EzyTrakUtils.isValidBarcode(mItemNumberET.getText().toString().trim())) {
								Log.d(TAG, "Item Number Scanned :" + mItemNumberET.getText().toString().trim());

								mBarcodeHelper.handleScanScenarios(mItemNumberET.getText().toString().trim(),
										mPopStationItemCheckbox.isChecked());

								mBarcodeHelper.mAllBarcodeResults.add(mItemNumberET.getText().toString().trim());

								if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper.mAllBarcodeResults.size() > 0) {

									// A new list and adapter are built from the full results on
									// every scan, so the list view always shows all results in
									// order.
									ArrayList<String> itemArrayList = new ArrayList<String>(mBarcodeHelper.mAllBarcodeResults);
									BluetoothScannerAdapter allocationBarcodeAdapter = new BluetoothScannerAdapter(AllocationBluetoothScanner.this, itemArrayList);
									mItemNumberList.setAdapter(allocationBarcodeAdapter);
									// Resetting the field readies it for the next number; the
									// reset also fires this watcher again.
									mItemNumberET.setText(getResources().getString(R.string.empty));
								} else {
									EzyTrakLogger.debug(TAG, "Item scanned list is empty");
									mItemNumberET.setText(getResources().getString(R.string.empty));
								}
							} else {
								// The flag is set before the alert is shown, so input keeps being
								// discarded until the helper clears it again.
								mBarcodeHelper.isAlertShown = true;
								mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
										getResources().getString(R.string.ok_btn_txt));
								EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								EzyTrakLogger.debug(TAG, "Invalid Barcode");
								mItemNumberET.setText(getResources().getString(R.string.empty));
							}

							// The count is only written when there is at least one result, so it
							// stays blank or unchanged until the first accepted number.
							if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper.mAllBarcodeResults.size() > 0) {
								mCountTV.setText(mBarcodeHelper.mAllBarcodeResults.size() + "");

							}
						} else {
								mItemNumberET.setText(getResources().getString(R.string.empty));
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The pop station row is always visible on this screen. Its checkbox starts from the
		// caller's intent_check_popStation_item value.
		LinearLayout popStationLL = (LinearLayout) findViewById(R.id.layoutPopStation);
		popStationLL.setVisibility(View.VISIBLE);
		mPopStationItemCheckbox = (CheckBox) findViewById(R.id.popstation_checkbox);
		mPopStationItemCheckbox.setText(getResources().getString(R.string.lbl_pop_station_item));

		boolean popStationValue = getIntent().getBooleanExtra("intent_check_popStation_item", false);
		mPopStationItemCheckbox.setChecked(popStationValue);

	}

	/**
	 * Update the top nav bar based upon network status.
	 *
	 * @param status
	 *            : Network status.
	 */

	private void updateTopNavBar(boolean status) {
		// Also runs on every network change. Each call re-inflates the custom title view, so the
		// title, count and manual entry references must be looked up again here.
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// home-as-up and custom view display options
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTV));
		mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
		// Tapping the title closes the screen through the shared click listener.
		mTitleTv.setOnClickListener(mOnClickListener);
		mCountTV = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
		mManualEntryBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv);
		mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
		mManualEntryBtn.setVisibility(View.VISIBLE);
		mManualEntryBtn.setOnClickListener(mOnClickListener);

		// Online uses the blue header and a light blue strip; offline uses the off_header drawable
		// and a grey strip.
		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	// ########## OnClickListener ##################

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				// The title closes the screen without setting a result.
				case R.id.titleTV:
					finish();
					break;

				case R.id.composeMsgIv:
					LayoutInflater li = LayoutInflater.from(AllocationBluetoothScanner.this);
					// The manual entry dialog inflates a fresh layout on each tap, so no text
					// carries over from earlier entries.
					View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AllocationBluetoothScanner.this);
					alertDialogBuilder.setView(promptsView);
					final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
					// Input is forced to capitals as it is typed.
					userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					// set dialog message
					alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// get user input
									EzyTrakUtils.hideKeyborad(userInput);
									String itemNumber = userInput.getText().toString();
									if (itemNumber != null && itemNumber.trim().length() > 0) {

										if (EzyTrakUtils.isValidBarcode(itemNumber.trim())) {
											// The helper receives the text as typed. The results
											// list, however, gets the trimmed form. This path does
											// not check isAlertShown, unlike the field watcher.
											mBarcodeHelper.handleScanScenarios(itemNumber, mPopStationItemCheckbox.isChecked());

											if (mBarcodeHelper.mAllBarcodeResults != null) {

													mBarcodeHelper.mAllBarcodeResults.add(itemNumber.trim());
													ArrayList<String> itemArrayList = new ArrayList<String>(mBarcodeHelper.mAllBarcodeResults);
													BluetoothScannerAdapter bluetoothScannerAdapter = new BluetoothScannerAdapter(AllocationBluetoothScanner.this, itemArrayList);
													mItemNumberList.setAdapter(bluetoothScannerAdapter);
											}
										} else {
											EzyTrakLogger.debug(TAG, "Invalid Barcode");
											mBarcodeHelper.isAlertShown = true;
											mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
													getResources().getString(R.string.ok_btn_txt));
											EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
										}
									} else {
										EzyTrakLogger.debug(TAG, "User input blank");
										// Blank input sets isNewitemAdded and isAlertShown
										// alongside the invalid barcode alert; a DB_INSERT_DRS
										// result later resets isNewitemAdded.
										mBarcodeHelper.isNewitemAdded = true;
										mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
												getResources().getString(R.string.ok_btn_txt));
										mBarcodeHelper.isAlertShown = true;
										EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
									}

									// Same rule as the field path: the count only updates when the
									// results are not empty.
									if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper.mAllBarcodeResults.size() > 0) {
										mCountTV.setText(mBarcodeHelper.mAllBarcodeResults.size() + "");
									}
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					alertDialog.show();
					break;

				case R.id.btn_done:
					// Returns a copy of the results under scan_Success, plus the checkbox state,
					// then closes. With no results nothing is returned and the screen stays open.
					if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper.mAllBarcodeResults.size() > 0) {
						Intent resultIntent = new Intent();
						ArrayList<String> scannedItems = new ArrayList<String>(mBarcodeHelper.mAllBarcodeResults);
						resultIntent.putStringArrayListExtra("scan_Success", scannedItems);
						resultIntent.putExtra("intent_check_popStation_item", mPopStationItemCheckbox.isChecked());
						setResult(RESULT_OK, resultIntent);
						finish();
					} else {
						EzyTrakLogger.debug(TAG, "No item has been scanned.");
					}
					break;

			}

		}
	};

	@Override
	public void dataReceived(ResultDTO dto) {
		// Results that arrive while the activity is finishing are dropped, which avoids showing
		// alerts on a closing screen.
		if (dto != null) {
			if (!isFinishing()) {
				switch (dto.getRequestOperationCode()) {

					case 4005:
						EzyTrakLogger.debug(TAG, "GET_DELIVERY_BY_ITEM_NO_REQUEST completed");
						Bundle bundle = dto.getBundle();
						DeliveryModel getDeliveryModel = (DeliveryModel) bundle.getSerializable("result_data");
						if (getDeliveryModel != null && getDeliveryModel.getGetDeliveryPayload() != null) {
							// Status 0 with at least one item marks every returned item as scanned
							// (SCN) and of kind drs_item, then saves the model. The two known
							// failure codes show matching alerts; any other status does nothing.
							switch (getDeliveryModel.getGetDeliveryStatus()) {

								case 0:
									if (getDeliveryModel.getGetDeliveryPayload() != null
											&& getDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
											&& getDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null
											&& getDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
										for (PayloadDrsItems payLoadDRSItems : getDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
												.getPayloadDrsItems()) {
											payLoadDRSItems.setPayloadItemsScanStatus("SCN");
											payLoadDRSItems.setItem_kind("drs_item");
										}
										insertDeliveryDataInDB(getDeliveryModel);
									}
									break;

								case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED_GENERAL:
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.get_delivery_by_item_no_failed_general),
											getResources().getString(R.string.ok));
									break;

								case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED__INVALID_ITEM_NO:
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.get_delivery_by_item_no_failed_invalid_item_no),
											getResources().getString(R.string.ok));
									break;

							}
						} else {
							// When the response has no model or payload, and the helper holds
							// invalid item numbers, only the first of them is saved. It goes in as
							// an invalid_item record with the stored drs_id, the courier id and
							// the stored location. The latitude and longitude default to "0" when
							// none is stored.
							if (mBarcodeHelper.mInvalidItemArr != null && mBarcodeHelper.mInvalidItemArr.size() > 0) {
								DeliveryModel invalidItemModel = new DeliveryModel();
								EzyTrakSharedPreferences sp = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
								invalidItemModel.getGetDeliveryPayload().getGetDeliveryItems().setGetDeliveryId(sp.getValue("drs_id", ""));

								PayloadDrsItems invalidDrsItem = new PayloadDrsItems();
								invalidDrsItem.setAlreadyScanned(true);
								invalidDrsItem.setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());

								String latiude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
										.getValue("Location_Latitude", "0");
								String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
										.getValue("Location_Longitude", "0");
								invalidDrsItem.setLatitude(latiude);
								invalidDrsItem.setLongitude(longitude);
								invalidDrsItem.setPayloadDrsItemsItemNumber(mBarcodeHelper.mInvalidItemArr.get(0));
								invalidDrsItem.setPayloadDrsItemsDrsId(sp.getValue("drs_id", ""));
								invalidDrsItem.setItem_kind("invalid_item");
								invalidDrsItem.setPayloadItemsScanStatus("SCN");

								invalidItemModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().add(invalidDrsItem);
								insertDeliveryDataInDB(invalidItemModel);
							}
						}
						break;

					case DBConstants.DB_INSERT_DRS:
						EzyTrakLogger.debug(TAG, "DB_INSERT_DRS completed");
						// A new task helper is used to stop the running progress. The
						// isNewitemAdded reset lets the next item be treated as new.
						AllocationTaskHelper mTaskHelper = new AllocationTaskHelper(this);
						mTaskHelper.stopRunningProgress();
						mBarcodeHelper.isNewitemAdded = false;

						break;


					case 9990:
						EzyTrakLogger.debug(TAG, "pop station request completed");
						Bundle popStationBundle = dto.getBundle();
						PopStationItemModel popStationItemModel = (PopStationItemModel) popStationBundle.getSerializable("result_data");
						if (popStationItemModel != null) {

							// These cases are checked in order: a non-zero status shows a server
							// error; otherwise a pop station item shows an alert naming its
							// station; otherwise, if the helper flagged a new item, the new item
							// alert appears. If none apply, nothing is shown.
							if (popStationItemModel.getStatus() != 0) {
								mBarcodeHelper.showPopStationItemAlert(getString(R.string.msg_server_error));

							} else if (popStationItemModel.isPopStationItem()) {
								String message = getString(R.string.msg_pop_station_alert, popStationItemModel.getPopStationPayload().getPOPStationName());
								mBarcodeHelper.showPopStationItemAlert(message);

							} else if (mBarcodeHelper.mIsNewItem) {
								mBarcodeHelper.showNewItemAlert();

							}
						}

						break;

				}
			}
		}
	}

	private void insertDeliveryDataInDB(DeliveryModel deliveryModel) {
		// Each save creates its own task helper, and the outcome arrives later through
		// dataReceived.
		AllocationTaskHelper mTaskHelper = new AllocationTaskHelper(this);
		mTaskHelper.insertCreateDRSManifestInDB(deliveryModel);
	}

	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		// setCustomView inflates a fresh title view, so mTitleTv, mCountTV and mManualEntryBtn are
		// replaced and the count is written again from the current results.
		updateTopNavBar(status);
		// The null check on the helper keeps this safe if a network change is reported before
		// initialisation finishes.
		if (mBarcodeHelper != null && mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper.mAllBarcodeResults.size() > 0) {
			mCountTV.setText(mBarcodeHelper.mAllBarcodeResults.size() + "");
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; it always asks for confirmation first.
		showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes), getResources().getString(R.string.no));

	}

	public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
		// No dialog is built if the activity is already finishing.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming returns RESULT_OK with only the checkbox state and no
							// scan_Success list, so the caller can tell a back exit from Done.
							Intent intent = new Intent();
							intent.putExtra("intent_check_popStation_item", mPopStationItemCheckbox.isChecked());
							setResult(RESULT_OK, intent);
							finish();
							dialog.dismiss();
						}
					}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setMessage(message)
					.setTitle(title);
			AlertDialog alert = builder.create();
			// Non-cancelable on both the builder and the dialog, so only Yes or No dismisses it.
			alert.setCancelable(false);
			alert.show();
		}
	}


	/**
	 * Notifications take no action on this screen.
	 */
	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

	}
}
