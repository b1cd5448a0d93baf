/*
 * Shows a full-screen barcode scanner with a footer for collecting detained items, each recorded
 * with its item number, the GST checkbox state and a timestamp. Scans arrive in onBarcodeScanned,
 * which turns capture off and passes the codes to onScanStatusUpdate, while the manual-entry
 * dialog runs typed numbers through the same validity and repeat checks. Accepted items go into
 * mAllBarcodeResults, and their numbers go into the helper's mExistingBarcodeList, which is the
 * list the repeat check is given. The helper's isAlertShown flag is shared state: while it is
 * true, scans are ignored. setAllBarcodes returns the collected items to the caller and finishes,
 * either from the done button or, when multi-scan is off, after an accepted scan or any non-blank
 * manual entry.
 */
package com.garverio.ezytrak.detaineditems.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.detaineditems.barcodehelper.DetainedItemsBarcodeHelper;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.DetainItems;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The activity class for showing the barcode scanner for scanning detained item
 * barcodes.
 */
public class DetainedItemScanActivity extends BaseBelritraScanner implements
		View.OnClickListener {

	private final String TAG = DetainedItemScanActivity.class.getSimpleName();
	public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
	public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";
	/**
	 * Defaults to true, and onCreate sets it false only when the caller passes INTENT_MULTI_SCAN
	 * as false. When it is false, the activity returns its results straight away instead of
	 * waiting for the done button.
	 */
	private boolean mIsMultiScan = true;
	/**
	 * When true, manually typed numbers must pass EzyTrakUtils.isValidBarcode. Scanned codes also
	 * face that check in this mode, but are accepted without it when this is false.
	 */
	private boolean mIsTrackingNumber = false;
	private TextView mFoundTextView, mDayDateTextView, mDoneButton,
			mCourierUseridTV, mRoute_idTV;
	private RelativeLayout mMainRl, mFooterRl;
	private LinearLayout mButtonLL, mRouteLL;
	private CheckBox mGstCb;
	private LayoutInflater mInflater;
	private LoginModel mLoginModel;
	private ImageView mEnterManual, mToggleTorchButton;
	/**
	 * Tracks the torch state that was last requested from this screen; it starts off, so the first
	 * tap on the torch button turns the torch on.
	 */
	private boolean mTorch = false;
	private DetainedItemsBarcodeHelper mDetainedItemsBarcodeHelper;
	/**
	 * Holds every item accepted in this session and is what setAllBarcodes returns. Repeats are
	 * not detected through this set but through the helper's mExistingBarcodeList.
	 */
	public Set<DetainItems> mAllBarcodeResults;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A null model is allowed; initVariables then skips filling the courier, route and
		// role-based footer fields.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				DetainedItemScanActivity.this).getValue(
				"Login_Model_Prefs");
		mIsMultiScan = true;
		if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true))
			mIsMultiScan = false;
		if (getIntent().getBooleanExtra("is_tracking_no",
				false))
			mIsTrackingNumber = true;
		// The helper receives the base class's barcodeCapture, so both this activity and the
		// helper act on the same capture instance.
		mDetainedItemsBarcodeHelper = new DetainedItemsBarcodeHelper(
				DetainedItemScanActivity.this, barcodeCapture);
		if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
			// The extra must be an ArrayList of strings; it replaces the helper's list, so numbers
			// the caller already holds are treated as already scanned here.
			mDetainedItemsBarcodeHelper.mExistingBarcodeList = (ArrayList<String>) getIntent()
					.getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
		}
		initVariables();
		// Created after initVariables, so nothing that runs during view setup may touch the result
		// set.
		mAllBarcodeResults = new HashSet<DetainItems>();
	}

	/**
	 * Initialise the listeners and others variables.
	 */
	private void initVariables() {
		mMainRl = new RelativeLayout(this);
		mInflater = LayoutInflater.from(this);
		// The footer is inflated without a parent and is attached to mMainRl below with full-size
		// layout parameters.
		mFooterRl = (RelativeLayout) mInflater.inflate(
				R.layout.footer_buttons_layout, null);
		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
		mButtonLL = (LinearLayout) mFooterRl.findViewById(R.id.confmDamagedLL);
		mButtonLL.setVisibility(View.VISIBLE);
		mGstCb = (CheckBox) mFooterRl.findViewById(R.id.damage_checkbox);
		mGstCb.setText(getResources().getString(R.string.gst));
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mCourierUseridTV = (TextView) mFooterRl
				.findViewById(R.id.courier_userid_tv);
		mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.route_tv);
		mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.route_lay);

		if (mLoginModel != null) {

			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());

			mRoute_idTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());

			String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserRole();
			// the route is only shown to couriers
			if (!"COU".equalsIgnoreCase(userRole)
					&& !"COU_BULK"
							.equalsIgnoreCase(userRole)) {
				mRouteLL = (LinearLayout) mFooterRl
						.findViewById(R.id.route_lay);
				// INVISIBLE rather than GONE keeps the route row's space in the footer, so the
				// other footer views stay where they are for non-courier roles.
				mRouteLL.setVisibility(View.INVISIBLE);
			}
		}

		mDayDateTextView = (TextView) mFooterRl
				.findViewById(R.id.txtViewDayDate);
		mDayDateTextView.setText(EzyTrakUtils
				.getCurrentDateAndDay(DetainedItemScanActivity.this));
		mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual);
		mEnterManual.setOnClickListener(this);
		mToggleTorchButton = (ImageView) mFooterRl
				.findViewById(R.id.toggleTorch);
		mToggleTorchButton.setOnClickListener(this);
		mDoneButton = (Button) mFooterRl.findViewById(R.id.confrmScanBtn);
		// The camera view is added first and the footer second, so the footer is drawn over the
		// camera preview.
		mMainRl.addView(dataCaptureView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		mMainRl.addView(mFooterRl, rParams);
		setContentView(mMainRl);
		mDoneButton.setVisibility(View.VISIBLE);
		mDoneButton.setOnClickListener(this);
	}

	/**
	 * Add list of scanned barcodes(Detained items with GST status flag) to the
	 * list, that is then sent to the previous activity.
	 */
	protected void setAllBarcodes() {
		if (mAllBarcodeResults != null) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			ArrayList<DetainItems> resultList = new ArrayList<DetainItems>(
					mAllBarcodeResults);
			bundle.putSerializable("scan_Success", resultList);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture,
			BarcodeCaptureSession scanSession, FrameData data) {
		// Only newly recognized codes are handled, so a code that stays in view is not reported
		// again on the next frame.
		final List<Barcode> newlyDecoded = scanSession
				.getNewlyRecognizedBarcodes();
		if (newlyDecoded != null) {
			EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded.size());
			// Capture is switched off before processing so no further frames arrive while this
			// result is handled; onScanStatusUpdate turns it back on only after an accepted item.
			barcodeCapture.setEnabled(false);
			onScanStatusUpdate(newlyDecoded);
		} else {
			EzyTrakLogger.debug(TAG, "Null barcodes");
		}
	}

	/**
	 * Validate the first scanned barcode and save it when valid, and display
	 * the alerts for duplicate and when invalid barcode scanned.
	 */
	protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
		EzyTrakLogger.debug(TAG,
				"onScanStatusUpdate isAlertShown::"
						+ mDetainedItemsBarcodeHelper.isAlertShown);
		// While the manual dialog or a helper alert is marked as shown, scans are discarded
		// without a tone or an alert.
		if (!mDetainedItemsBarcodeHelper.isAlertShown) {
			Date date = new Date();
			Set<String> invalidBarcodes = new HashSet<String>();
			Set<DetainItems> validBarcodes = new HashSet<DetainItems>();
			final Iterator<Barcode> iterator = scanBarcodeList.iterator();
			if (iterator.hasNext()) {
				Barcode res = iterator.next();
				// The tone plays for every examined code, before any check decides whether it is
				// accepted.
				EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
				EzyTrakLogger.debug(TAG, "Scanned Barcode:" + res.getData());
				// A code is accepted here when it passes isValidBarcode, or in any case when
				// tracking-number mode is off. For example, with mIsTrackingNumber false, any
				// decoded data moves on to the repeat check.
				if (EzyTrakUtils.isValidBarcode(res.getData())
						|| !mIsTrackingNumber) {
					EzyTrakLogger.debug(TAG, "valid Barcode:" + res.getData());
					if (mDetainedItemsBarcodeHelper.isItemAlreadyScanned(res
							.getData())) {
						// Marking the alert as shown blocks further scans until the flag is
						// cleared again.
						mDetainedItemsBarcodeHelper.isAlertShown = true;

						EzyTrakLogger
								.debug(TAG,
										"onScanStatusUpdate barcode already scanned");
						mDetainedItemsBarcodeHelper.showBasicAlertMessage(
								getResources().getString(R.string.empty),
								getResources().getString(
										R.string.barcode_repeat), getResources()
										.getString(R.string.ok));
					} else {
						EzyTrakLogger
								.debug(TAG,
										"onScanStatusUpdate barcode already else");
						DetainItems detainItems = new DetainItems();
						Long timeStamp = date.getTime();
						detainItems.setmItemNumber(res.getData());
						// The item takes the checkbox state as it is at this moment, before the
						// handler message below clears it.
						detainItems.setmGST(mGstCb.isChecked());
						detainItems.setmTimestamp(EzyTrakUtils
								.convertTimeStampToDate(timeStamp));
						validBarcodes.add(detainItems);
						// Recording the number here makes a later scan or manual entry of the same
						// code hit the repeat branch.
						mDetainedItemsBarcodeHelper.mExistingBarcodeList.add(res
								.getData());
						// Message 1 clears the GST checkbox after an accepted scan, so a
						// ticked GST applies to one item only.
						barcodeHandler.sendEmptyMessage(1);
					}
				} else {
					EzyTrakLogger.debug(TAG,
							"invalid Barcode:" + res.getData());
					invalidBarcodes.add(res.getData());
					// The checkbox is cleared directly here, so a GST tick does not carry over to
					// the next scan after a rejected code.
					mGstCb.setChecked(false);
				}
			}

			if (invalidBarcodes.size() > 0) {
				EzyTrakUtils.vibrateAlert(DetainedItemScanActivity.this);
				mDetainedItemsBarcodeHelper.showBasicAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.invalid_barcode),
						getResources().getString(R.string.ok));
			}
			if (validBarcodes.size() > 0) {
				DetainItems res;
				for (Iterator<DetainItems> itr = validBarcodes.iterator(); itr
						.hasNext();) {
					res = itr.next();
					// Shows the accepted number as a brief toast; the loop runs at most once
					// because only one barcode is examined.
					Toast.makeText(this, res.getmItemNumber(), 50)
							.show();

				}
				if (mAllBarcodeResults == null) {
					// This replaces a missing result set with the local set, so later additions go
					// into that same object.
					mAllBarcodeResults = validBarcodes;
				} else {
					mAllBarcodeResults.addAll(validBarcodes);
				}
				if (mAllBarcodeResults.size() > 0) {
					// Message 0 refreshes the found counter in the footer, and capture is switched
					// back on for the next code.
					barcodeHandler.sendEmptyMessage(0);
					barcodeCapture.setEnabled(true);
					if (!mIsMultiScan) {
						// In single-scan mode, the first accepted scan ends the activity and
						// returns a list of one item.
						setAllBarcodes();
					}

				}
			}
		}
	}

	/**
	 * Runs on the thread that created the activity. Message 0 writes the result count into the
	 * footer, and message 1 clears the GST checkbox.
	 */
	private Handler barcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mFoundTextView.setText(mAllBarcodeResults.size() + "");
				break;

			case 1:
				mGstCb.setChecked(false);
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// If an alert was marked as shown when the activity paused, capture is kept off after
		// resuming so that scans do not slip past the open dialog.
		if (mDetainedItemsBarcodeHelper.isAlertShown) {
			barcodeCapture.setEnabled(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_manual:
			showManualAlertForBarcode();

			break;
		case R.id.toggleTorch:
			// Flips the flag, then asks the base class for the matching torch state, so each tap
			// alternates between OFF and ON.
			if (mTorch) {
				mTorch = false;
			} else {
				mTorch = true;
			}
			if (!mTorch) {
				setTorchState(TorchState.OFF);
			} else {
				setTorchState(TorchState.ON);
			}
			break;
		case R.id.confrmScanBtn:
			setAllBarcodes();
			break;
		}
	}

	/**
	 * Shows an alert for manual barcode entry.
	 * 
	 */
	private void showManualAlertForBarcode() {
		// Capture stays off while the dialog is open. The OK path turns it back on only when an
		// entry is accepted, and Cancel always turns it back on.
		barcodeCapture.setEnabled(false);
		View promptsView = LayoutInflater.from(DetainedItemScanActivity.this)
				.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				DetainedItemScanActivity.this);

		// set barcode_manual_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		// set dialog buttons
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								// The typed text is used as entered, with no trim, for the item
								// number and the repeat check; trimming is used only for the blank
								// test below.
								String trackingNumber = userInput.getText()
										.toString();
								DetainItems detainedItems = new DetainItems();
								detainedItems.setmItemNumber(trackingNumber);
								detainedItems.setmGST(mGstCb.isChecked());
								Date date = new Date();
								Long timeStamp = date.getTime();
								detainedItems
										.setmTimestamp(EzyTrakUtils
												.convertTimeStampToDate(timeStamp));
								// Input made only of spaces, such as "   ", trims to length 0 and
								// goes to the invalid-barcode alert branch.
								if ((trackingNumber.trim().length() > 0)) {
									// Whether or not tracking-number mode is on, a typed entry
									// must pass isValidBarcode and the repeat check before it is
									// added.
									if (mIsTrackingNumber) {
										if (EzyTrakUtils
												.isValidBarcode(userInput
														.getText().toString())) {
											if (mDetainedItemsBarcodeHelper
													.isItemAlreadyScanned(trackingNumber)) {
												EzyTrakLogger
														.debug(TAG,
																"onManual scan barcode already scanned");
												mDetainedItemsBarcodeHelper
														.showBasicAlertMessage(
																getResources()
																		.getString(
																				R.string.empty),
																getResources()
																		.getString(
																				R.string.barcode_repeat),
																getResources()
																		.getString(
																				R.string.ok));
											} else {
												mDetainedItemsBarcodeHelper.mExistingBarcodeList
														.add(trackingNumber);
												// The item goes straight into the shared result set,
												// and message 1 clears the checkbox so the GST tick
												// applies to this item only.
												mAllBarcodeResults
														.add(detainedItems);
												barcodeHandler.sendEmptyMessage(1);
												barcodeCapture
														.setEnabled(true);
											}
										} else {
											mDetainedItemsBarcodeHelper
													.showBasicAlertMessage(
															getResources()
																	.getString(
																			R.string.empty),
															getResources()
																	.getString(
																			R.string.invalid_barcode),
															getResources()
																	.getString(
																			R.string.ok));
											EzyTrakUtils
													.vibrateAlert(DetainedItemScanActivity.this);
										}
									} else {
										if (EzyTrakUtils
												.isValidBarcode(userInput
														.getText().toString())) {
											if (mDetainedItemsBarcodeHelper
													.isItemAlreadyScanned(trackingNumber)) {
												EzyTrakLogger
														.debug(TAG,
																"onManual scan barcode already scanned");
												mDetainedItemsBarcodeHelper
														.showBasicAlertMessage(
																getResources()
																		.getString(
																				R.string.empty),
																getResources()
																		.getString(
																				R.string.barcode_repeat),
																getResources()
																		.getString(
																				R.string.ok));
											} else {
												mDetainedItemsBarcodeHelper.mExistingBarcodeList
														.add(trackingNumber);
												mAllBarcodeResults
														.add(detainedItems);
												barcodeHandler.sendEmptyMessage(1);
												barcodeCapture
														.setEnabled(true);
											}
										} else {
											mDetainedItemsBarcodeHelper
													.showBasicAlertMessage(
															getResources()
																	.getString(
																			R.string.empty),
															getResources()
																	.getString(
																			R.string.invalid_barcode),
															getResources()
																	.getString(
																			R.string.ok));
											EzyTrakUtils
													.vibrateAlert(DetainedItemScanActivity.this);
										}

									}
									// Refreshes the footer count after any non-blank entry,
									// whether or not it was accepted.
									if (mAllBarcodeResults != null
											&& mAllBarcodeResults.size() > 0) {
										barcodeHandler.sendEmptyMessage(0);
									}
									// In single-scan mode, any non-blank entry ends the activity,
									// even when it was rejected as invalid or repeated, and
									// returns whatever has been collected.
									if (!mIsMultiScan) {
										setAllBarcodes();
										dialog.dismiss();
									}
								} else {
									mDetainedItemsBarcodeHelper
											.showBasicAlertMessage(
													getResources().getString(
															R.string.empty),
													getResources()
															.getString(
																	R.string.invalid_barcode),
													getResources()
															.getString(
																	R.string.ok));
									EzyTrakUtils
											.vibrateAlert(DetainedItemScanActivity.this);
									// This value does not last, because the flag is set to false
									// at the end of this handler in every case.
									mDetainedItemsBarcodeHelper.isAlertShown = true;
									dialog.dismiss();
								}
								// Clearing the flag lets scanning resume once the OK handler
								// finishes, whatever the outcome of the entry.
								mDetainedItemsBarcodeHelper.isAlertShown = false;
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								// Cancel discards the typed text, clears the alert flag and
								// restarts capture, so scanning resumes where it left off.
								mDetainedItemsBarcodeHelper.isAlertShown = false;
								barcodeCapture.setEnabled(true);
								dialog.cancel();
							}
						});

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Asks the window to show the soft keyboard when the dialog opens, so the user can type at
		// once.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// show it
		mDetainedItemsBarcodeHelper.isAlertShown = true;

		alertDialog.show();

	}
}
