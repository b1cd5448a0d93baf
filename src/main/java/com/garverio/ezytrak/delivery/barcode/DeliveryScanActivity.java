/*
 * Runs a camera barcode scanner for a delivery and collects accepted item codes, whether scanned
 * or typed into a manual-entry dialog, into a set whose size is shown in a footer. Decoded
 * barcodes flow from onBarcodeScanned into onScanStatusUpdate. In tracking-number mode a code must
 * pass EzyTrakUtils.isValidBarcode and appear in the delivery's item list; otherwise any code is
 * taken. The helper's isAlertShown flag and barcodeCapture.setEnabled work as a pair: capture is
 * switched off while an alert or the dialog is up. setAllBarcodes hands results back, either right
 * after one code in single-scan mode or when Done is pressed.
 */
package com.garverio.ezytrak.delivery.barcode;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.ItemsModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Full-screen scanner screen whose camera view and capture object come from BaseBelritraScanner,
 * with a footer of buttons and session details laid over it.
 */
public class DeliveryScanActivity extends BaseBelritraScanner implements
		View.OnClickListener {

	private final String TAG = DeliveryScanActivity.class.getSimpleName();
	/**
	 * Boolean intent extra; the activity reads it with a default of true, so a caller that omits
	 * it gets multi-scan mode.
	 */
	public static final String INTENT_MULTI_SCAN = "intent_multi_scan";

	/**
	 * Every accepted code from camera and manual entry, kept as a set so a repeated scan neither
	 * adds an entry nor raises the footer count.
	 */
	public Set<String> mAllBarcodeResults;
	private TextView mFoundTextView;

	private TextView mDayDateTextView;
	private TextView mCourierUseridTV;
	private TextView mRouteIdTV;
	public ImageView mScanButton;
	private TextView mDoneButton;
	private ImageView mToggleTorchButton, mEnterManual;
	private Runnable mRunnable;
	private LoginModel mLoginModel;
	private RelativeLayout mMainRl;

	private RelativeLayout mFooterRl;
	private LayoutInflater mInflater;

	private DeliveryBarcodeHelper mBarcodeHelper;
	private DeliveryModel mDeliveryModel;
	private ArrayList<String> mItemArrayList;
	/**
	 * When false, the first accepted code ends the screen through setAllBarcodes instead of
	 * waiting for Done.
	 */
	private boolean mIsMultiScan = true;
	private boolean mTorch = false;
	/**
	 * Set when the caller passes a postal code, which setAllBarcodes reads as coming from the
	 * details screen.
	 */
	private boolean fromDetailsActivity =false;
	/**
	 * Turns on validation and item-list matching for each code; without it any non-empty code is
	 * accepted.
	 */
	private boolean mIsTrackingNumber = false;
	private ArrayList<ItemsModel> mItemsModelList;



	/**
	 * Reads the intent extras into mode flags and builds the barcode helper, with or without a
	 * delivery model. initVariables runs before the helper exists, so the footer and camera view
	 * are in place first.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		getSupportActionBar().hide();
		// Only an explicit false switches to single-scan; a missing extra keeps multi-scan.
		if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
			mIsMultiScan = false;
		}

		if (getIntent().getBooleanExtra("is_tracking_no", false)) {
			mIsTrackingNumber = true;
		}

		initVariables();

		// getExtras() is dereferenced without a check, so every caller must pass at least one
		// extra.
		if (getIntent().getExtras().getSerializable("bundle_data") != null) {
			mDeliveryModel = (DeliveryModel) getIntent().getExtras()
					.getSerializable("bundle_data");
			mBarcodeHelper = new DeliveryBarcodeHelper(DeliveryScanActivity.this,
					mDeliveryModel, barcodeCapture);
			// Item numbers the delivery expects; the list stays null when no delivery model is
			// passed, and setAllBarcodes then skips the open-details branch.
			mItemArrayList = mBarcodeHelper
					.getItemNumbersList(mDeliveryModel);
		} else {
			mBarcodeHelper = new DeliveryBarcodeHelper(DeliveryScanActivity.this,
					barcodeCapture);
		}
		if (getIntent().getExtras().getSerializable("itemList") != null){
			mItemsModelList = (ArrayList<ItemsModel>)getIntent().getExtras()
					.getSerializable("itemList");
		}

		// Postal code and unit number go straight into public fields of the helper for later use
		// there; this activity only logs them.
		if (getIntent().getExtras().getSerializable("postalCode") != null){
			mBarcodeHelper.mPostalCode = (String)getIntent().getExtras()
					.getSerializable("postalCode");
			fromDetailsActivity = true;
		}
		if (getIntent().getExtras().getSerializable("unitNo") != null){
			mBarcodeHelper.mUnitNumber= (String)getIntent().getExtras()
					.getSerializable("unitNo");
			
		}

	}

	/**
	 * Handles one batch of newly decoded barcodes, but does nothing while the helper reports an
	 * open alert, so no scan is processed behind a dialog.
	 */
	protected void onScanStatusUpdate(List<Barcode> newlyDecoded) {

		if (!mBarcodeHelper.isAlertShown) {

			// Capture is turned off before any checks and turned back on only on paths that leave
			// no alert showing.
			barcodeCapture.setEnabled(false);

			// Stays null when the only code fails validation; the retrieval check below guards
			// against that null.
			String mEzyTrakBarcode = null;
			EzyTrakLogger.debug(TAG, "Postal code::"+mBarcodeHelper.mPostalCode );
			EzyTrakLogger.debug(TAG, "Unit no.::"+mBarcodeHelper.mUnitNumber );
			// An invalid barcode is not added to the found count, otherwise the
			// count would include items that were never accepted.
			
			Set<String> scannedBarcodes =new HashSet<String>();
			
			Set<String> scannedTrackingNumbers =new HashSet<String>();
			
			// only the first newly recognized barcode is handled
			Iterator<Barcode> barcodeIterator = newlyDecoded.iterator();
			if (barcodeIterator.hasNext()){
				Barcode b = barcodeIterator.next();

				EzyTrakLogger.debug(TAG, "Scanned Barcode:"+b.getData())	;

				EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
				// Rejects a code only in tracking-number mode. In the other mode a string that
				// fails isValidBarcode is still accepted.
				if(!EzyTrakUtils.isValidBarcode(b.getData()) && mIsTrackingNumber){
					EzyTrakLogger.debug(TAG, "invalid Barcode:"+b.getData())	;
					scannedBarcodes.add(b.getData());
				}else{

					EzyTrakLogger.debug(TAG, "valid Barcode:"+b.getData())	;

					mEzyTrakBarcode=b.getData();

					// Each set holds at most one code, because at most one barcode is read from
					// the iterator above.
					scannedTrackingNumbers.add(mEzyTrakBarcode);
				}
			}
			// An invalid code raises an alert and leaves capture disabled; it never reaches the
			// results or the count.
			if(scannedBarcodes.size()>0){

				mBarcodeHelper.isAlertShown = true;
				mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
				EzyTrakUtils.vibrateAlert(this);
			}
			if (scannedTrackingNumbers.size()>0){
				Iterator<String> itr = scannedTrackingNumbers.iterator();
				while(itr.hasNext()){
					String barcode= itr.next();
					Toast.makeText(this,
							barcode, 50)
							.show();
				}
				if(mIsTrackingNumber) {
					// In tracking mode the code must match one of the delivery's item numbers held
					// in mItemArrayList.
					if (mBarcodeHelper.isItemInList(mItemArrayList,
							scannedTrackingNumbers)) {
						EzyTrakLogger.debug(TAG, "Item found in list");

						//START: Check for retrievalRequestItem

						if(!mBarcodeHelper.isRetrievalItemAlreadyScanned(mEzyTrakBarcode)) {

							// The null branch rebuilds the set, although initVariables already
							// creates it before any scan can arrive.
							if(mAllBarcodeResults!=null) {
								mAllBarcodeResults.add(mEzyTrakBarcode);
							} else {
								HashSet<String> barcodeList=new HashSet<>();
								barcodeList.add(mEzyTrakBarcode);
								mAllBarcodeResults=barcodeList;
							}

							// A retrieval-request item is still added to the results above; the
							// alert only informs, and it keeps capture off until the alert flow
							// clears it.
							if (mEzyTrakBarcode != null && mBarcodeHelper.isRetrievalRequestItem(mEzyTrakBarcode)) {
								EzyTrakLogger.debug(TAG, "Item has retrieval request");
								mBarcodeHelper.isAlertShown = true;
								mBarcodeHelper.showAlertMessage(getResources().getString(R.string.retrieval_request), getResources().getString(R.string.item_retrieval_request), getResources().getString(R.string.ok));
							}

						}
						// Also reached when the code was already scanned and nothing was added, so
						// scanning resumes unless some step set the alert flag.
						if(!mBarcodeHelper.isAlertShown){
							barcodeCapture.setEnabled(true);
						}
					} else {
						// An unknown item is neither added nor counted, and capture stays off
						// until the alert is handled.
						mBarcodeHelper.isAlertShown = true;
						mBarcodeHelper.showAlertMessage(
								getResources().getString(R.string.item_not_found), getResources()
										.getString(R.string.scanned_item_does_not_exist), getResources().getString(R.string.ok));
						// Returning here skips both the count refresh and the single-scan
						// hand-off.
						return;
					}
				} else {
					// Without tracking mode every decoded code is added and scanning resumes at
					// once.
					EzyTrakLogger.debug(TAG, "mIsTrackingNumber: false");
					if(mAllBarcodeResults!=null) {
						mAllBarcodeResults.add(mEzyTrakBarcode);
					} else {
						HashSet<String> barcodeList=new HashSet<>();
						barcodeList.add(mEzyTrakBarcode);
						mAllBarcodeResults=barcodeList;
					}
					barcodeCapture.setEnabled(true);
				}

				// Message 0 makes barcodeHandler redraw the count. The handler belongs to the
				// thread that created the activity, so the view update runs there whichever thread
				// called this method.
				if((mAllBarcodeResults != null) && (mAllBarcodeResults.size() >0)) {
					barcodeHandler.sendEmptyMessage(0);   
				}
				//END: Check for retrievalRequestItem
				if (!mIsMultiScan) {
					// In single-scan mode the result is delivered once a code reaches this point.
					// That includes a retrieval-request item whose alert was just shown.
					setAllBarcodes();

				}
			}
		}
	}



	/**
	 * Chooses one of three ways to finish. With a non-empty item list and no details caller, it
	 * opens delivery details through the helper and does not finish here. From the details screen
	 * it returns the helper's scanned list plus the delivery model. Otherwise it returns the raw
	 * codes.
	 */
	protected void setAllBarcodes() {
		EzyTrakLogger.debug(TAG, "setAllBarcodes start");
		if (mAllBarcodeResults!=null) {


			Intent resultIntent = new Intent();
			resultIntent.putStringArrayListExtra("scan_Success",
					new ArrayList<String>(mAllBarcodeResults));
			// Example: a delivery with items and no postal code extra takes this branch, even if
			// the scanned set is empty.
			if (mItemArrayList != null  && (mItemArrayList.size() > 0) &&
					(!fromDetailsActivity)) {

				mBarcodeHelper.openDeliveryDetails();

			}else if(fromDetailsActivity && mBarcodeHelper.mScannedItemsList != null){

				if(mBarcodeHelper.mScannedItemsList!=null){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					// The delivery model goes back to the caller only when one was passed in.
					if (mDeliveryModel != null){
						bundle.putSerializable("bundle_data", mDeliveryModel);
						intent.putExtras(bundle);
					}
					intent.putStringArrayListExtra("ScannedItemsList", mBarcodeHelper.mScannedItemsList);

					setResult(RESULT_OK, intent);
					finish();

				}

			}else {
				// Example: after scanning "A1" and then "B2" with no item list, the caller gets
				// scan_Success holding both codes in HashSet iteration order, which can differ
				// from scan order.
				setResult(RESULT_OK, resultIntent);
				finish();

			}
			
		}
		EzyTrakLogger.debug(TAG, "setAllBarcodes end");
	}

	/**
	 * Built while the activity is constructed, so it is bound to the looper of the creating
	 * thread. Any message other than 0 is ignored.
	 */
	Handler barcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Shows the size of the set, so duplicate codes do not raise the number.
				mFoundTextView.setText("" + mAllBarcodeResults.size());
			}
		}
	};

	/**
	 * Builds the screen in code: a RelativeLayout holding the base class's camera view with the
	 * inflated footer on top. It also fills the courier, route and date labels from stored login
	 * data.
	 */
	private void initVariables() {
		
		mMainRl = new RelativeLayout(this);
		// The set is created here, before any scan callback can arrive.
		mAllBarcodeResults = new HashSet<String>();
		mInflater = LayoutInflater.from(this);
		mFooterRl = (RelativeLayout) mInflater.inflate(
				R.layout.footer_buttons_layout, null);

		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);

		final RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual);
		mEnterManual.setOnClickListener(this);
		
		mToggleTorchButton = (ImageView) mFooterRl
				.findViewById(R.id.toggle_torch_button);
		mToggleTorchButton.setOnClickListener(this);
		
		mDoneButton = (Button) mFooterRl.findViewById(R.id.done_button);
		
		// set values in courier id and route id text views
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DeliveryScanActivity.this).getValue(
				"Login_Model_Prefs");

		mCourierUseridTV = (TextView) mFooterRl
				.findViewById(R.id.courier_userid_tv);
		mRouteIdTV = (TextView) mFooterRl
				.findViewById(R.id.route_id_tv);
		
		// Labels stay empty when no login model is stored; a stored model is assumed to carry a
		// payload and user.
		if(mLoginModel!=null){			
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
		}
		
		mDayDateTextView = (TextView) mFooterRl
				.findViewById(R.id.day_date_text_view);
		
		mDayDateTextView.setText(EzyTrakUtils
				.getCurrentDateAndDay(DeliveryScanActivity.this));
		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
		// Camera view is added first, so the footer added next draws over it.
		mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mMainRl.addView(mFooterRl, rParams);
		setContentView(mMainRl);
		
		mDoneButton.setVisibility(View.VISIBLE);
		mDoneButton.setOnClickListener(this);
		
	}

	/**
	 * Entry point from the capture session, passing on only the barcodes recognised in this frame.
	 */
	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture,
			BarcodeCaptureSession scanSession, FrameData frameData) {


		List<Barcode> newlyDecoded = scanSession
				.getNewlyRecognizedBarcodes();

		if (newlyDecoded != null) {
			EzyTrakLogger.debug(TAG, "Barcdeo Scanned :"+newlyDecoded.size());
			onScanStatusUpdate(newlyDecoded);

		} else {


			EzyTrakLogger.debug(TAG, "Null barcodes");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.done_button:
				onDoneButtonClicked();
				break;
			case R.id.enter_manual:
				showManualEntryDialog();
				break;

			case R.id.toggle_torch_button:
				onTorchButtonClicked();
				break;

			default:
				break;
		}
	}

	private void onTorchButtonClicked() {
	}

	/**
	 * Done proceeds when either the helper's scanned list or the local set has entries; otherwise
	 * a toast asks the user to scan first.
	 */
	private void onDoneButtonClicked() {

		if (mBarcodeHelper.mScannedItemsList != null && mBarcodeHelper.mScannedItemsList.size() > 0) {
			setAllBarcodes();
		} else if(mAllBarcodeResults != null && mAllBarcodeResults.size() >0) {
			setAllBarcodes();
		}else {
			Toast.makeText(this,
					getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	
	/**
	 * Lets the user type a code, with capture off and the alert flag set while the dialog is open.
	 * The OK handler applies the same validation, list matching, retrieval check, count refresh
	 * and single-scan hand-off as the camera path.
	 */
	private void showManualEntryDialog() {
		barcodeCapture.setEnabled(false);
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set the manual entry layout to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		// Capital-letter input flag, so typed codes come out upper-case.
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		
		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						EzyTrakUtils.hideKeyborad(userInput);

						EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::"+userInput.getText().toString());

						// Clears the flag set when the dialog opened, so the checks below can
						// decide whether scanning resumes.
						mBarcodeHelper.isAlertShown = false;
						String scannedTrackingNumber = userInput.getText().toString().trim();
						// Blank or all-space input is rejected with the invalid-barcode alert in
						// the else branch.
						if(scannedTrackingNumber.length()>0)
						{

							if(mIsTrackingNumber){

								EzyTrakLogger.debug(TAG, "mIsTrackingNumber: true");

								if(EzyTrakUtils.isValidBarcode(scannedTrackingNumber)){

									EzyTrakLogger.debug(TAG, "isValidBarcode: true");

									HashSet<String> maualList=new HashSet<String>();
									maualList.add(scannedTrackingNumber);
									// The typed code is wrapped in a one-element set to reuse the
									// same isItemInList check as scanning.
									if(mBarcodeHelper.isItemInList(mItemArrayList, maualList)){

										EzyTrakLogger.debug(TAG, "Item found in list");

										//START: Check for retrievalRequestItem

										if(!mBarcodeHelper.isRetrievalItemAlreadyScanned(scannedTrackingNumber)) {

											if(mAllBarcodeResults!=null) {
												mAllBarcodeResults.add(scannedTrackingNumber);
											} else {
												HashSet<String> barcodeList=new HashSet<>();
												barcodeList.add(scannedTrackingNumber);
												mAllBarcodeResults=barcodeList;
											}

											if (mBarcodeHelper.isRetrievalRequestItem(scannedTrackingNumber)) {
												EzyTrakLogger.debug(TAG, "Item has retrieval request");
												mBarcodeHelper.isAlertShown = true;
												mBarcodeHelper.showAlertMessage(getResources().getString(R.string.retrieval_request), getResources().getString(R.string.item_retrieval_request), getResources().getString(R.string.ok));
											}

										}
										if(!mBarcodeHelper.isAlertShown){
											barcodeCapture.setEnabled(true);
										}
										//END: Check for retrievalRequestItem

									}else{
										EzyTrakLogger.debug(TAG, "Item not in delivery list.");
										mBarcodeHelper.isAlertShown = true;
										mBarcodeHelper.showAlertMessage(
												getResources().getString(R.string.item_not_found), getResources().getString(R.string.entered_item_does_not_exist), getResources().getString(R.string.ok));
										// Returns before the count refresh and single-scan
										// hand-off; the alert flag stays set, so capture stays
										// off.
										return;
									}
								}else{

									EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
									// The dialog is dismissed before the invalid-barcode alert is
									// shown, and the alert flag keeps capture off.
									dialog.dismiss();
									mBarcodeHelper.isAlertShown = true;

									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
									EzyTrakUtils.vibrateAlert(DeliveryScanActivity.this);
								}
							} else {
								EzyTrakLogger.debug(TAG, "mIsTrackingNumber: false");

								// Without tracking mode any non-blank typed code is accepted and
								// scanning resumes.
								if(mAllBarcodeResults!=null){
									mAllBarcodeResults.add(scannedTrackingNumber);
								}else{
									HashSet<String> barcodeList=new HashSet<String>();
									barcodeList.add(scannedTrackingNumber);
									mAllBarcodeResults=barcodeList;
								}
								barcodeCapture.setEnabled(true);
							}

							if((mAllBarcodeResults != null) && (mAllBarcodeResults.size() >0)) {
								barcodeHandler.sendEmptyMessage(0);
							}

							// In single-scan mode a typed code also ends the screen; the dialog is
							// dismissed after setAllBarcodes.
							if (!mIsMultiScan) {
								setAllBarcodes();
								dialog.dismiss();
							}
						}else{

							EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
							dialog.dismiss();
							mBarcodeHelper.isAlertShown = true;
							mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
							EzyTrakUtils.vibrateAlert(DeliveryScanActivity.this);
						}

					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							// Cancel clears the alert flag and turns capture back on, so scanning
							// continues where it stopped.
							public void onClick(DialogInterface dialog,
									int id) {

								EzyTrakUtils.hideKeyborad(userInput);

								EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");

								mBarcodeHelper.isAlertShown = false;
								barcodeCapture.setEnabled(true);
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// Asks for the soft keyboard to appear when the dialog opens, so the user can type at
		// once.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// show it
		mBarcodeHelper.isAlertShown = true;
		// The alert flag was set just before this, so onScanStatusUpdate ignores any frames
		// decoded while the dialog is up.
		alertDialog.show();
		
	}

	/**
	 * On return to the foreground, capture stays disabled while an alert or the dialog is still
	 * marked as shown.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		if( mBarcodeHelper.isAlertShown)
		{
			barcodeCapture.setEnabled(false);
		}
		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

}
