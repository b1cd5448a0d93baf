/*
 * Runs a run-sheet scanning screen that takes item numbers from a keyboard-style barcode scanner
 * or from a manual-entry dialog and sorts each one into the delivery or pickup flow through a
 * RunSheetBarcodeHelper. componentInitialization builds the helper from the DeliveryModel and
 * pickup list in the launching intent, then attaches a TextWatcher that passes each finished scan
 * to handleScanScenarios. Accepted delivery items build up in the de-duplicated mAllBarcodeResults
 * set, whose size is shown as the header count and whose contents fill the list adapter. The
 * helper's public isAlertShown flag is shared by this class and the helper: while it is true, new
 * scans are ignored until a dialog button clears it. The network state only changes the header
 * colours, through updateTopNavBar.
 */
package com.garverio.ezytrak.eta.barcode;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.barcodehelper.RunSheetBarcodeHelper;
import com.garverio.ezytrak.framework.adapter.BluetoothScannerAdapter;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RunSheetBluetoothScanner extends BaseActivity implements NetworkStateChangeListener {

	/**
	 * Log tag; it is also passed as the tag for EzyTrakLogger debug calls.
	 */
	private static final String TAG = RunSheetBluetoothScanner.class.getSimpleName();
	/**
	 * Parent of the courier/route info row. It is assigned only when a login model exists, and
	 * updateTopNavBar skips tinting while it is null.
	 */
	private LinearLayout mCourier_route_toplayout;
	/**
	 * Header counter showing how many distinct delivery barcodes have been accepted; it is found
	 * in the custom action-bar view.
	 */
	private TextView mCountTV;

	private DeliveryModel mDeliveryModel;
	private ArrayList<PickupModel> pickupModels;
	/**
	 * Non-null only while a showBasicAlertMessage dialog is pending, so it also serves as the flag
	 * that blocks a second alert.
	 */
	private AlertDialog.Builder mBuilder = null;
	private EditText mItemNumberET;
	private ListView mItemNumberList;
	public ArrayList<String> mNonApplicableItems;
	public ArrayList<String> mItemsAlreadyDelivered = null;
	public ArrayList<String> mItemsCancelled = null;
	private RunSheetBarcodeHelper mBarcodeHelper = null;
	/**
	 * Item numbers on the delivery run sheet, taken from the helper once in
	 * componentInitialization; they are used to classify and check every scan.
	 */
	private ArrayList<String> mItemArrayList;
	/**
	 * Set datatype used because to avoid duplicates
	 */
	public Set<String> mAllBarcodeResults;
	/**
	 * Latest result of handleScanScenarios, which is the same set object as mAllBarcodeResults or
	 * null; doneScanning does nothing while it is null.
	 */
	protected Set<String> mItemNumberBarcodeList;
	public static final String INTENT_MULTI_SCAN = "intent_is_multi_scan";
	public boolean mIsMultiScan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bluetooth_barcode_scaneer);
		componentInitialization();

	}

	/**
	 * Precondition: the launching intent must carry extras, because getExtras() is dereferenced
	 * without a null check. updateTopNavBar runs here before mCourier_route_toplayout is assigned,
	 * so the route bar is tinted only on later network-change calls.
	 */
	public void componentInitialization() {
		boolean status = isDeviceOnline(this);
		updateTopNavBar(status);

		mItemNumberET = (EditText) findViewById(R.id.item_edittext);
		mItemNumberList = (ListView) findViewById(R.id.item_number_list);
		Button mDoneButton = (Button) findViewById(R.id.btnDone);
		mDoneButton.setOnClickListener(mOnClickListener);
		LinearLayout mDoneBtnLL = (LinearLayout) findViewById(R.id.lldoneBtn);
		mDoneBtnLL.setOnClickListener(mOnClickListener);
		LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Login_Model_Prefs");
		TextView mCourierUseridTV = (TextView) findViewById(R.id.txt_lblCourierUserid);
		TextView mRoute_idTV = (TextView) findViewById(R.id.txt_RouteId);
		LinearLayout mRoute_LL = (LinearLayout) findViewById(R.id.courier_route_info);

		if (mLoginModel != null) {

			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}
		int visibility = View.VISIBLE;
		mRoute_LL.setVisibility(visibility);
		TextView mDayDateTextView = (TextView) findViewById(R.id.date_tv);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mNonApplicableItems = new ArrayList<String>();
		mItemsAlreadyDelivered = new ArrayList<String>();
		mItemsCancelled = new ArrayList<String>();
		if (getIntent().getExtras().getSerializable("bundle_data") != null) {
			mDeliveryModel = (DeliveryModel) getIntent().getExtras()
					.getSerializable("bundle_data");
		}
		if (getIntent().getExtras().getSerializable("pickup_list") != null) {
			pickupModels = (ArrayList<PickupModel>) getIntent().getExtras()
					.getSerializable("pickup_list");
		}
		// The helper is built only after both intent extras are read, so it sees either the passed
		// models or null. calculatePickUpItemStatus is called before the item list is taken from
		// it.
		mBarcodeHelper = new RunSheetBarcodeHelper(this, mDeliveryModel, pickupModels, null);
		mBarcodeHelper.calculatePickUpItemStatus();
		mItemArrayList = mBarcodeHelper.getItemNumbersList(mDeliveryModel);
		// The soft keyboard is hidden because input normally arrives from the Bluetooth scanner.
		// The watcher is attached only when the input service is available.
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input != null) {
			input.hideSoftInputFromWindow(mItemNumberET.getWindowToken(), 0);
			mItemNumberET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// A scan counts as finished when the last character is a newline or more than
					// one character arrived in a single change, as when a scanner injects the
					// whole code at once. For example, typing "A" gives count 1 and waits, while
					// an injected "AB12\n" triggers processing. Clearing the field afterwards
					// fires this callback again with length 0, and that call is skipped.
					if (s.length() > 0) {
						if ((s.subSequence(s.length() - 1, s.length())).toString()
								.equalsIgnoreCase("\n")
								|| (count > 1)) {
							EzyTrakLogger.debug(TAG, "Character : " + s.toString() + "Start :"
									+ start + " : Before : " + before + " : Count : " + count
									+ " Length-1 :" + (s.length() - 1) + ": length : " + s.length());
							// The text is trimmed, so a scan made only of a newline or spaces is
							// dropped here before it reaches handleScanScenarios.
							if (!(mItemNumberET.getText().toString().trim().length() > 0)) {
								return;
							}
							Log.d(TAG,"Item Number Scanned :"+mItemNumberET.getText().toString().trim());
							mItemNumberBarcodeList = handleScanScenarios(mItemNumberET.getText()
									.toString().trim());
							if ((mItemNumberBarcodeList != null)
									&& (mItemNumberBarcodeList.size() > 0)) {
								ArrayList<String> items = new ArrayList<String>(
										mItemNumberBarcodeList);
								BluetoothScannerAdapter adapter = new BluetoothScannerAdapter(RunSheetBluetoothScanner.this, items);
								mItemNumberList.setAdapter(adapter);
								// The field is cleared after every finished scan, accepted or not,
								// so the next scan starts from an empty field.
								mItemNumberET.setText(getResources().getString(R.string.empty));
								
							} else {
								EzyTrakLogger.debug(TAG, "Item scanned list is empty");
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
			}
	}

	/**
	 * Recolours the header for the online (true) or offline (false) state and rebuilds the custom
	 * title view with its counter, title and manual-entry button. It is called at start-up and on
	 * each network change.
	 */
	private void updateTopNavBar(boolean status) {

		if (this.getSupportActionBar() != null) {
			ColorDrawable colorDrawable = new ColorDrawable(
                    getResources().getColor(R.color.generic_blue_color));
            this.getSupportActionBar().setBackgroundDrawable(colorDrawable);
			this.getSupportActionBar().setDisplayShowTitleEnabled(true);
			this.getSupportActionBar().setCustomView(R.layout.nav_title_count);
			// DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
			int flags = 20;
			this.getSupportActionBar().setDisplayOptions(flags);
			this.getSupportActionBar().setHomeButtonEnabled(true);
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			TextView mTitleTv = (TextView) this.getSupportActionBar().getCustomView()
					.findViewById(R.id.textTitle);
			mTitleTv.setText(getResources().getString(R.string.scan_screen_header));
			mTitleTv.setOnClickListener(mOnClickListener);
			mCountTV = (TextView) this.getSupportActionBar().getCustomView()
					.findViewById(R.id.countTv);
			ImageView mManualEntryBtn = (ImageView) this.getSupportActionBar().getCustomView()
					.findViewById(R.id.composeMsgIv);
			mManualEntryBtn.setBackgroundResource(R.drawable.enter_text);
			mManualEntryBtn.setVisibility(View.VISIBLE);
			mManualEntryBtn.setOnClickListener(mOnClickListener);
			if (status) {
				this.getSupportActionBar().setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
				mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
				if (mCourier_route_toplayout != null)
					mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
							R.color.light_blue));

			} else {
				this.getSupportActionBar().setBackgroundDrawable(
						getResources().getDrawable(R.drawable.off_header));
				mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
				if (mCourier_route_toplayout != null)
					mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
							R.color.Offline_grey));

			}
		}

	}

	/**
	 * Shared click handler for the manual-entry icon, both Done controls and the title, which
	 * closes the screen without the back confirmation.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			// Opens a non-cancelable dialog for typing a barcode in capitals. isAlertShown is set
			// to true while it is open, so scanner input is ignored meanwhile.
			case R.id.composeMsgIv:
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(RunSheetBluetoothScanner.this);
				View promptView = layoutInflaterAndroid.inflate(R.layout.barcode_manual_dialog,null);
				AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(RunSheetBluetoothScanner.this);
				alertDialogBuilderUserInput.setView(promptView);

			final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
				userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				alertDialogBuilderUserInput.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							EzyTrakUtils.hideKeyborad(userInput);
								String manInputBarcode = userInput.getText().toString();
								// The flag is cleared before handleScanScenarios runs, because
								// that method skips any input while it is true. Blank input shows
								// an invalid-barcode alert and leaves the flag true, so scans stay
								// blocked until it is reset.
								if(manInputBarcode.trim().length()>0) {
									mBarcodeHelper.isAlertShown = false;
									mItemNumberBarcodeList = handleScanScenarios(manInputBarcode);
									if ((mItemNumberBarcodeList != null) && (mItemNumberBarcodeList.size() > 0)) {
										ArrayList<String> items = new ArrayList<String>(mItemNumberBarcodeList);
										BluetoothScannerAdapter adapter = new BluetoothScannerAdapter(RunSheetBluetoothScanner.this, items);
										mItemNumberList.setAdapter(adapter);
									}
								}
								else {
									EzyTrakLogger.debug(TAG, "User input blank" );

									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
											getResources().getString(R.string.invalid_barcode),
											getResources().getString(R.string.ok_btn_txt));
									mBarcodeHelper.isAlertShown = true;
									EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								}
							}
						})
						.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel must also clear the flag, or every later scan would be
								// ignored.
								mBarcodeHelper.isAlertShown = false;
								dialog.cancel();
							}
						});
				AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
				alertDialogAndroid.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				mBarcodeHelper.isAlertShown = true;
				alertDialogAndroid.show();
				break;
			case R.id.btnDone:
			case R.id.lldoneBtn:
				doneScanning();
				break;

			case R.id.textTitle:
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void processNotification(int msgIdProcessed,
			NotificationPayloadRequestModel notificationModel) {
		// Not Required

	}

	/**
	 * This method use to hold all scan specific scenarios like Valid or Invalid Barcode, Item Type
	 */
	private Set<String> handleScanScenarios(String scannedBarcode) {
		if (scannedBarcode.trim().length() > 0) {
				if (!mBarcodeHelper.isAlertShown) {
					if (EzyTrakUtils.isValidBarcode(scannedBarcode)) {
						handleValidBarcodeFlow(scannedBarcode);
					} else {
						// The flag is set before the alert is shown, so any further scan is
						// ignored until the alert's OK button clears it.
						mBarcodeHelper.isAlertShown = true;
						EzyTrakLogger.debug(TAG, "Invalid barcode scanned.");
						showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
								getResources().getString(R.string.ok));
						EzyTrakUtils.vibrateAlert(this);
					}
				}

			if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
				mCountTV.setText(String.valueOf(mAllBarcodeResults.size()));
			}

		}
		return mAllBarcodeResults;
	}

	/**
	 * Classifies the barcode against the run-sheet items. Delivery items go to
	 * checkDeliveryItemFlow. A pickup item is handled only while no delivery item has been
	 * accepted yet, so the two kinds can't be mixed in one session. Anything else gets an
	 * item-not-found alert.
	 */
	private void handleValidBarcodeFlow(String recentScannedBarcode) {
		Set<String> scannedBarcodes = new HashSet<String>();
		scannedBarcodes.add(recentScannedBarcode);
		int mItemType = mBarcodeHelper.getItemType(mItemArrayList, recentScannedBarcode);

			if (mItemType == RunSheetBarcodeHelper.DELIVERY) {
				checkDeliveryItemFlow(scannedBarcodes, recentScannedBarcode);
			} else if (mItemType == RunSheetBarcodeHelper.PICKUP) {
				if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
					mBarcodeHelper.showAlertMessage(getResources().getString(R.string.empty),getString(R.string.lbl_scan_delivery),
							getResources().getString(R.string.ok));
				}else {
					handlePickupFlow(recentScannedBarcode);
				}

			} else {
				mBarcodeHelper.showAlertMessage(getResources().getString(R.string.item_not_found),
						getString(R.string.msg_item_not_in_list),
						getResources().getString(R.string.ok));
			}

       if(mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
           mCountTV.setText(String.valueOf(mAllBarcodeResults.size()));
       }
	}

	/**
	 * Adds the barcode to mAllBarcodeResults only when it is in the run-sheet list and the helper
	 * does not report it as an already-scanned retrieval item. The set is created lazily on the
	 * first accepted item. A retrieval-request item is still added, but it raises an alert and
	 * blocks scanning until that alert is dismissed.
	 */
	private void checkDeliveryItemFlow(Set<String> scannedBarcodes, String recentScannedBarcode) {

		if (mBarcodeHelper.isItemInList(mItemArrayList, scannedBarcodes)) {
			String tag = TAG;
			EzyTrakLogger.debug(tag, "Item found in list");
			boolean mRetData;
			mRetData = mBarcodeHelper.isRetrievalItemAlreadyScanned(recentScannedBarcode);
			if(!mRetData) {
				if (mAllBarcodeResults != null)
				mAllBarcodeResults.add(recentScannedBarcode);
			else{
				Set<String> barcodeList = new HashSet<String>();
				barcodeList.add(recentScannedBarcode);
				mAllBarcodeResults = barcodeList;
			}

			if (recentScannedBarcode != null) {

                boolean mReturn;
                mReturn = mBarcodeHelper.isRetrievalRequestItem(recentScannedBarcode);
				if (mReturn) {

					EzyTrakLogger.debug(tag, "Item has retrieval request");

					mBarcodeHelper.isAlertShown = true;
					mBarcodeHelper.showAlertMessage(getResources().getString(R.string.retrieval_request),getResources().getString(R.string.item_retrieval_request)	,
							getResources().getString(R.string.ok));
				}
			}
		}
			}
	}

	/**
	 * An already-picked-up item gets an alert naming it. An item outside the user's pickup jobs
	 * gets an invalid-barcode alert. Only a valid, not-yet-picked item opens the multi-pickup
	 * success screen through the helper.
	 */
	public void handlePickupFlow(String recentScannedBarcode) {
		boolean mIsPickedup;
		mIsPickedup= mBarcodeHelper.isItemAlreadyPickedUp(recentScannedBarcode);
		if (mIsPickedup)
		 {
				mBarcodeHelper.isAlertShown = true;
				mBarcodeHelper.showBasicAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.item_picked_up)
							+ recentScannedBarcode, getResources()
								.getString(R.string.ok));
			}
		 else {
				boolean mBelongsToUserPickup;
				mBelongsToUserPickup = mBarcodeHelper.isItemBelongsToUserPickupJobs(recentScannedBarcode);
				if(!mBelongsToUserPickup) {
					if (!mBarcodeHelper.isAlertShown) {
						mBarcodeHelper.isAlertShown = true;
						EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
						mBarcodeHelper.showBasicAlertMessage(
								getString(R.string.empty),
								getString(R.string.invalid_barcode),
								getString(R.string.ok_btn_txt));
					} else {
						// If an alert is already shown to
						// the user, no more alerts will be shown
						// to him. This is done by resetting
						// isAlertShown = false onclick event of
						// popup.
						EzyTrakLogger.debug(TAG, "Alert Already shown to user!");
					}
				} else{
					mBarcodeHelper.openMultiPickupSuccessfulActivity();
				}


		}

	}

	/**
	 * Shows a single-button alert unless one is already pending.
	 */
	public void showBasicAlertMessage(String title, String msg, String buttomText) {

		if (!isFinishing()) {
			if (mBuilder == null) {
				mBuilder = new AlertDialog.Builder(this);
				mBuilder.setCancelable(false)
						.setPositiveButton(buttomText,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										mBuilder = null;
										mBarcodeHelper.isAlertShown = false;
										dialog.dismiss();
									}

								}).setMessage(msg).setTitle(title);

				AlertDialog alert = mBuilder.create();
				alert.setCancelable(false);
				if (!alert.isShowing()) {
					alert.show();
				}
			}
		}

	}

	/**
	 * Acts only after at least one delivery barcode has been accepted. The list of scanned items
	 * is copied into an intent extra, and the delivery-details screen is opened through the helper
	 * when the run sheet has items.
	 */
	public void doneScanning() {
		if (mItemNumberBarcodeList != null) {
			Intent backIntent = new Intent();
			ArrayList<String> scanSuccessList = new ArrayList<String>(mItemNumberBarcodeList);
			backIntent.putStringArrayListExtra("scan_Success", scanSuccessList);
			if (mItemArrayList != null && mItemArrayList.size() > 0) {
				mBarcodeHelper.openDeliveryDetails();

			}
		}

	}

	/**
	 * Keeps the base class network handling and then recolours the header for the new state.
	 */
	@Override
	public void onNetworkChange(boolean status) {

		super.onNetworkChange(status);
		updateTopNavBar(status);
	}
	/**
	 * Replaces the default back behaviour with a yes/no confirmation, so the screen closes only on
	 * Yes.
	 */
	@Override
	public void onBackPressed() {
		showBackAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),getResources().getString(R.string.no));
	}
	/**
	 * A new builder is made on each call, so repeated back presses can stack dialogs. Yes finishes
	 * the activity and No only dismisses the dialog.
	 */
	public void showBackAlertMessage(String title, String msg, String buttomTextYes,
								 String buttomTextNo) {

		if (!isFinishing()) {
			AlertDialog.Builder mBuilderMessage = new AlertDialog.Builder(this);

				mBuilderMessage.setCancelable(false)
						.setPositiveButton(buttomTextYes,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {

										finish();
										dialog.dismiss();
									}

								})
						.setNegativeButton(buttomTextNo,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();
									}

								}).setMessage(msg).setTitle(title);

				AlertDialog alert = mBuilderMessage.create();
				alert.setCancelable(false);
				alert.show();


		}
	}
}
