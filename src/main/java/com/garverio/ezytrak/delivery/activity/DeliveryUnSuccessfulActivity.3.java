package com.garverio.ezytrak.delivery.activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
	private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
	private LoginModel mLoginModel;
	private TextView mRecipientNameTv;
	private TextView mAddressTv;
	private ImageView mIdProofIv;
	private Spinner mReasonSp,mNextDestSp;
	private EditText mRemarksEt;
	private Button mCapturePhotoBtn,mSubmitBtn,mCancelBtn;
	private LinearLayout mCnaNumbersLl;
	private LinearLayout mLlItemNumber;
	private TextView mItemCountTV,imgCountTv;
	private LinearLayout mCNANextLocationLL;
	private DeliveryModel mDeliveryModel;
	private String mDeliveryName;
	private String mDeliveryAddress;
	private String mReasonCode;
	private ImageView mIvItemCount;
	private Switch mCNASwitch;
	private boolean verifyIcFlag;
	private boolean isAmtToBeCollected;
	private TextView mTitleTv;
	boolean mIsLabelPrint;
	private ArrayList<String> mScannedItemsList;
	private String mCNANextLocationType;
	private int mRating;
	private ArrayList<String> mImgPathList;
	private TextView mDollerIv;
	private int defaultImgPosition;
	private View.OnClickListener mclickListener;

    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private Button mScanCnaBtn;
    private View mScannedItemView;
    private LinearLayout mLlcnaNumbers;
    private TextView mItemNumberCnaTv,mCnaNumberTv,mPhotoTv,mPhotoDivider,mSignatureTv,mSignDivider,mTxtFLocker,
	mCnaLabelDiv;
    private EditText mCnaNoEd;
    private File mPhotoImageFile;
    private ImageView mSignatureIv,imgPrevIv,imgNextIv;
    private ArrayList<String> mEnteredCnaList;
    private String mSignaturePath,mImgPath;
    private View mItemsView;
    private TextView mItemNumberListTv;
    private Button mRemoveBtn;
    private boolean isAtlItem;
    private View mAtlInstructionLayout;
    private TextView mAtlInstructionTV;
    private TextView mAtlInstructionValue;
    private EditText mAtlOtpPinET;
    private CheckBox mAtlViaCallCB;
    private Button capturePhotoBtn;
    private LinearLayout mPhotoLL;
    private ViewPager capturePhotoVp;
    private DeliveryBarcodeHelper mBarcodeHelper;
	private ArrayList<String> mResizeImgPathList;
	private boolean isRetrievalRequest;
	private List<String> mRetrievalRequestItemList;
	private LinearLayout mRoute_LL,mCourier_route_toplayout;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	private TextView mPopstationValue;
	private EditText mEdtPostalCode;
	private LinearLayout imgCountLl;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_unsuccessful);
		// Registers this activity in the shared context map under its class name.
		BaseActivity.getmContextRef().put(TAG, this);
		this.initComponents();

	}


	private void initComponents() {
		TextView tv = ((TextView)findViewById(R.id.currentDateTv));
		tv.setText(EzyTrakUtils.getCurrentDateAndDay(DeliveryUnSuccessfulActivity.this));
		// The stored login model is assigned inside the condition. Without one, the header views
		// are not looked up and mCourier_route_toplayout stays null, which updateNavBar checks
		// before recolouring.
		if ((mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")) != null) {
			mCourierUseridTV = (TextView) findViewById(R.id.justVisible);
			mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
			mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
			if (mLoginModel != null) {
				mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
				mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
				// The parent of the route row is the header strip that updateNavBar paints blue
				// online and grey offline.
				mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
			}
		}

		mIsLabelPrint = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("IsCNAPrint", false);
		EzyTrakLogger.debug(TAG, "IS_CNA_PRINT_ENABLED : " + mIsLabelPrint);
		mRecipientNameTv = (TextView) findViewById(R.id.recipientNameTv);
		mAddressTv = (TextView) findViewById(R.id.addressTv);
		mDollerIv = (TextView)findViewById(R.id.dollerIv);
		mDollerIv.setText(EzyTrakUtils.getCountrySpecificCurrency());
		mDollerIv.setOnClickListener(mclickListener);
		mIdProofIv = (ImageView) findViewById(R.id.idProofIv);
		mIdProofIv.setOnClickListener(mclickListener);
		mReasonSp = (Spinner) findViewById(R.id.reasonSp);
		mReasonSp.setOnItemSelectedListener(itemSelectedListener);
		mNextDestSp = (Spinner)findViewById(R.id.nextDestSp);
		mRemarksEt = (EditText)findViewById(R.id.remarksEt);
		mCapturePhotoBtn = (Button)findViewById(R.id.capturePhotoBtn);
		mCapturePhotoBtn.setOnClickListener(mclickListener);
		mSubmitBtn = (Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(mclickListener);
		mCancelBtn=(Button)findViewById(R.id.cancelBtn);
		mCancelBtn.setOnClickListener(mclickListener);
		mCnaNumbersLl = (LinearLayout)findViewById(R.id.cnaNumbersLl);
		mLlItemNumber=(LinearLayout)findViewById(R.id.llItemNumber);
		mItemCountTV=(TextView)findViewById(R.id.itemCountTV);

		mAtlInstructionTV = (TextView) findViewById(R.id.atl_instructionTV);
		mAtlViaCallCB = (CheckBox) findViewById(R.id.atl_via_callCB);
		// Ticking ATL via call hides the CNA section and shows only the OTP pin input. Unticking
		// it clears the ATL inputs and shows the CNA section again.
		mAtlViaCallCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					hideCNALayout(true);
					mAtlInstructionLayout.setVisibility(View.VISIBLE);
					mAtlInstructionTV.setText(getString(R.string.atl_otp_pin_label));
					mAtlInstructionValue.setVisibility(View.GONE);
					mAtlOtpPinET.setVisibility(View.VISIBLE);
					isAtlItem = true;
				}else{
					mAtlInstructionLayout.setVisibility(View.GONE);
					isAtlItem = false;
					clearATLInputs();
					hideCNALayout(false);

					// When ATL is unticked, the CNA entry comes back enabled only for reason code
					// DBT01 and disabled for any other reason.
					if (mReasonCode.equalsIgnoreCase("DBT01")) {
						enableCnaNumbers();
					} else {
						disableCnaNumbers();
					}
				}
			}
		});

		mCnaNumberTv = (TextView)findViewById(R.id.cnaNumberTv);
		mCnaLabelDiv = (TextView)findViewById(R.id.cnaLabelDiv);
		mPhotoTv = (TextView)findViewById(R.id.photoTv);
		mPhotoDivider = (TextView)findViewById(R.id.photo_divider);
		mPhotoLL = (LinearLayout)findViewById(R.id.photoLl);
		mSignatureTv = (TextView)findViewById(R.id.signatureTv);
		mSignDivider = (TextView)findViewById(R.id.sign_divider);
		mSignatureIv = (ImageView)findViewById(R.id.signatureIv);
		mSignatureIv.setOnClickListener(mclickListener);
		mPopstationValue = (TextView)findViewById(R.id.popstation_value);
		mTxtFLocker = (TextView) findViewById(R.id.txt_fl_value);
		mEdtPostalCode=(EditText)findViewById(R.id.edt_postal_code);
		View mBtnSubmit = findViewById(R.id.btn_submit);
		mBtnSubmit.setOnClickListener(mclickListener);
		imgPrevIv = (ImageView) findViewById(R.id.imgPrevIv);
		imgNextIv = (ImageView) findViewById(R.id.imgNextIv);
		capturePhotoBtn =(Button)findViewById(R.id.capturePhotoBtn);
		imgCountLl = (LinearLayout) findViewById(R.id.imgCountLl);
		imgCountTv=(TextView)findViewById(R.id.imgCountTv);
		capturePhotoBtn.setOnClickListener(mclickListener);
		capturePhotoVp = (ViewPager) findViewById(R.id.capturePhotoVp);
		// This runs before any photo is taken, so the counter starts from the list and position as
		// they stand at creation.
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		mEnteredCnaList = new ArrayList<>();
		if (getIntent().getExtras() != null) {
			// The extra is cast to an ArrayList of item numbers. Without extras the list stays
			// null, so no count, details or rows are set.
			mScannedItemsList = (ArrayList<String>) getIntent().getExtras().getSerializable("itemList");
		}
		if(mScannedItemsList!=null){
			mItemCountTV.setText(String.valueOf(mScannedItemsList.size()));
		}
		if (getIntent().getStringExtra("deliveryName") != null) {
			mDeliveryName = getIntent().getStringExtra("deliveryName");
		}
		if (getIntent().getStringExtra("deliveryAddress") != null) {
			mDeliveryAddress = getIntent().getStringExtra("deliveryAddress");
		}
		// Set up the ATL components.
		initATLComponents();

		mCNANextLocationLL = (LinearLayout)findViewById(R.id.cnaNextLocationInfoLL);
		mCNASwitch=(Switch)findViewById(R.id.next_location_switch);
		mBarcodeHelper = new DeliveryBarcodeHelper(DeliveryUnSuccessfulActivity.this, null);
		// The switch on means POPSTATION and off means POSTOFFICE; until it is toggled,
		// mCNANextLocationType stays null.
		mCNASwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					mCNANextLocationType = "POPSTATION";
				}else {
					mCNANextLocationType = "POSTOFFICE";
				}
			}
		});

		// Item details, CNA rows and item rows are built only when at least one item was scanned.
		if(mScannedItemsList!=null && mScannedItemsList.size() > 0){
			getDetailsForItems(mScannedItemsList);
			setCnaNumbersUi(mScannedItemsList);
			setItemsUi(mScannedItemsList);
		}
		// Retrieval mode is on only when the extra equals "retrieval", ignoring case; a missing or
		// other value leaves it off.
		if(getIntent().getStringExtra("retrievalRequest")!=null){
			if(getIntent().getStringExtra("retrievalRequest").equalsIgnoreCase("retrieval")){
				isRetrievalRequest = true;
			}else{
				isRetrievalRequest = false;
			}
		}else{
			isRetrievalRequest = false;
		}
		mRetrievalRequestItemList = new ArrayList<>();
		// The master sort order is loaded only when CNA label printing is enabled; the preference
		// defaults to false.
		if(mIsLabelPrint)
		{
			fetchMasterSortOrderFromDB();
		}

		// Header colours reflect connectivity at the moment the screen is created.
		updateNavBar(isDeviceOnline(this));
	}


	/**
	 * Replaces the action bar title with the custom title view and hides its count. It uses a blue
	 * background when status is true and the offline header when false.
	 */
	private void updateNavBar(boolean status) {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_screen_title);
		mTitleTv.setText(getResources().getString(R.string.unsuccessful_delivery_heading));
		mTitleTv.setOnClickListener(mclickListener);
		TextView tv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
		tv.setVisibility(View.GONE);

		if (status) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
					getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}

	}

	/**
	 * Fills the recipient and locker views only when the payload holds at least one delivery item.
	 * The POPStation and locker values come from the first item.
	 */
	private void setData(DeliveryModel payloadModel) {
		EzyTrakLogger.debug(TAG, "setData start");
		if (payloadModel.getGetDeliveryPayload() != null && payloadModel.getGetDeliveryPayload().getGetDeliveryItems() != null
				&& payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems() != null && payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().size() > 0) {

			// A blank or whitespace-only name shows the empty-string resource instead.
			if (mDeliveryName != null && mDeliveryName.toString().trim().length() > 0)
				mRecipientNameTv.setText(mDeliveryName + " ");
			else{
				mRecipientNameTv.setText(""+getResources().getString(R.string.empty));
			}

			if (mDeliveryAddress != null && mDeliveryAddress.trim().length() > 0)
				mAddressTv.setText(mDeliveryAddress + " ");
			else
				mAddressTv.setText("");
			verifyIcFlag = isIcFlag(mDeliveryModel);
			if(verifyIcFlag){
				mIdProofIv.setVisibility(View.VISIBLE);
			}else{
				mIdProofIv.setVisibility(View.GONE);
			}
			isAmtToBeCollected = isAmountToBeCollected(mDeliveryModel);
			if(isAmtToBeCollected){
				mDollerIv.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the space of the currency view in the layout, while the IC proof
				// icon above uses GONE and gives up its space.
				mDollerIv.setVisibility(View.INVISIBLE);
		}

		//popstation value

		mPopstationValue.setText(payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().get(0).getPopStation());

		//Federate Locker value
		if(payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().get(0).getFederatedLocker()!=null) {
			// A null federated locker shows the no-locker label.
			mTxtFLocker.setText(payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems().get(0).getFederatedLocker());
		}
		else{
			mTxtFLocker.setText(getString(R.string.lbl_no_fl));
		}

		}

		EzyTrakLogger.debug(TAG, "setData end");
	}

	/**
	 * Builds one CNA entry row for each scanned item.
	 * @param list scanned item numbers
     */
	private void setCnaNumbersUi(ArrayList<String> list) {
		EzyTrakLogger.debug(TAG, "setCnaNumbersUi start");
		if(mCnaNumbersLl !=null){
			// Old rows are removed first, so calling this again rebuilds the rows instead of
			// adding duplicates.
			mCnaNumbersLl.removeAllViews();
			for(int i=0; i<list.size(); i++){
				// The row fields are reassigned on every pass, so after the loop they point at the
				// last row only.
				mScannedItemView = getLayoutInflater().inflate(R.layout.unsuccessful_cna_items, null);
				// The row, its CNA container, edit text and scan button all carry the same index
				// i, so a click or typed CNA maps back to the item at position i of the list.
				mScannedItemView.setTag(i);
				mItemNumberCnaTv = (TextView)mScannedItemView.findViewById(R.id.itemNumberCnaTv);
				mLlcnaNumbers = (LinearLayout)mScannedItemView.findViewById(R.id.llcnaNumbers);
				mLlcnaNumbers.setTag(i);
				mCnaNoEd = (EditText)mScannedItemView.findViewById(R.id.cnaNoEd);
				mCnaNoEd.setTag(i);
				mScanCnaBtn = (Button)mScannedItemView.findViewById(R.id.scanCnaBtn);
				mItemNumberCnaTv.setText(list.get(i));
				mScanCnaBtn.setTag(i);
				mScanCnaBtn.setOnClickListener(mclickListener);
				mCnaNumbersLl.addView(mScannedItemView);
			}
		}
		EzyTrakLogger.debug(TAG, "setCnaNumbersUi end");
	}

	/**
	 * Lists the scanned items read-only: each row's remove button is hidden.
	 */
	private void setItemsUi(final ArrayList<String> list) {
		EzyTrakLogger.debug(TAG, "setItemsUi start");
		if(mLlItemNumber !=null){
			mLlItemNumber.removeAllViews();
			for(int i=0; i<list.size(); i++){
				mItemsView = getLayoutInflater().inflate(R.layout.delivery_details_item, null);
				mIvItemCount=(ImageView)mItemsView.findViewById(R.id.ivItemCount);
				mItemNumberListTv = (TextView)mItemsView.findViewById(R.id.itemNumberTV);
				mItemNumberListTv.setText(list.get(i));
				mRemoveBtn = (Button)mItemsView.findViewById(R.id.removeBtn);
				mRemoveBtn.setVisibility(View.GONE);
				mLlItemNumber.addView(mItemsView);
			}
		}
		EzyTrakLogger.debug(TAG, "setItemsUi end");
	}

	/**
	 * Deletes only the entries directly inside the given directory and keeps the directory itself.
	 * A path that is not a directory is left untouched.
	 */
	public void deleteFiles(String path) {

		File file = new File(path);
		EzyTrakLogger.debug(TAG, "Get Path: " + file);
		String[] files;
		if (file.isDirectory()) {

			files = file.list();

			if (files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					EzyTrakLogger.debug(TAG, "Delete File: " + files[i]);
					File deleteFile = new File(file, files[i]);
					deleteFile.delete();
				}
			} else {
				EzyTrakLogger.debug(TAG, "No file to delete");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		// The stored locale is applied again each time any result comes back.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
		switch (requestCode) {
		// Request code 2 is a barcode scan: only the first returned barcode is used.
		case 2:
			EzyTrakLogger.debug(TAG, "Inside result before if ");
			if (resultCode == RESULT_OK) {
				EzyTrakLogger.debug(TAG, "Inside result code");
				ArrayList<String> barcodeArray;
				if (data.getStringArrayListExtra("scan_Success") != null) {
					barcodeArray = data.getStringArrayListExtra("scan_Success");
					if (barcodeArray != null && barcodeArray.size() > 0) {
						String barcodeString = barcodeArray.get(0);
						EzyTrakLogger.debug(TAG, "Inside result code:::: " + barcodeString);
						setBarcodeOnView(barcodeString);
					}
				}
			}
			break;

		// Request code 1 returns the signature image path and a rating, which defaults to 0 when
		// absent.
		case 1:
			if (resultCode == RESULT_OK) {
				// Display signature on main view
				// Show digital signature is success
				if (data.getExtras() != null) {
					Bundle mBundle = data.getExtras();
					if (mBundle.get("") != null) {
						String mFileImg = mBundle.get("").
								toString();
						mRating = mBundle.getInt("rating", 0);
						boolean isBackPressed = mBundle.getBoolean("back_pressed");
						mSignaturePath = mFileImg;
						EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);
						if (mSignaturePath != null) {
							// The success toast is shown only when the signature screen reports
							// back_pressed as true; the image is displayed either way.
							if (isBackPressed) {
								Toast.makeText(DeliveryUnSuccessfulActivity.this,
										getResources().getString(R.string.signature_success),
										Toast.LENGTH_SHORT).show();
							}
							EzyTrakUtils.displayImageFromPath(mFileImg, mSignatureIv);
						}
					}

				}
			}
			break;
		// Request code 3 is the photo capture.
		case 3:

				if (resultCode == RESULT_OK) {
					// Extras in the camera result are only logged; the photo is added only when
					// there are no extras, and its path comes from mPhotoImageFile.
					if (data != null && data.getExtras() != null) {

						Bundle bMap = data.getExtras();

						EzyTrakLogger.information(TAG, bMap.toString());
					} else {
						if (mPhotoImageFile != null) {
							if (mPhotoImageFile.getAbsolutePath() != null) {
								mImgPath = mPhotoImageFile.getAbsolutePath();
								// The full-size path is kept here; reSizeImageInThread receives
								// the same path.
								mImgPathList.add(mImgPath);
								reSizeImageInThread(mImgPath);
							}
						}
					}
				}
				break;


	}
}

}
