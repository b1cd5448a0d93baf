package com.garverio.ezytrak.delivery.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterATLRelationship;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.MasterSortOrder;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen for recording an unsuccessful delivery, with the click and selection handling that
 * drives the ATL, CNA, photo and signature controls.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {
	private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
	private final int PICTURE_AWIDTH = 280;
	private final int PICTURE_AHEIGHT = 400;
	private EditText mRemarksEt;
	private DeliveryModel mDeliveryModel;
	private LoginModel mLoginModel;
	private ArrayList<MasterStatusReasons> mMasterReasonsList;
	private ArrayList<MasterStatusReasons> mMasterStatusReasonsArrayList;
	private ArrayList<MasterATLRelationship> mMasterATLRelationshipArrayList;
	private ArrayList<MasterLocationModel> mMasterLocationModelList;
	private Button mSubmitBtn;
	private Spinner mAtlFailedReasonSP;
	private TextView mAtlInstructionValue;
	private Button mAtlSuccessStatusBtn;
	private Button mAtlUnsuccessStatusBtn;
	private LinearLayout mAtlDeliveryStatusLL;
	private LinearLayout mAtlRecipientInfoLL;
	private LinearLayout mAtlFailedReasonLL;
	private Spinner mRecipientRelationshipSp;
	// LOSH
	private LinearLayout mLoshLL;
	// DTNB
	private LinearLayout mDtnbLL;
	// DTRS
	private LinearLayout mDtrsLL;
	private LinearLayout mDeliveryInstructionLL;
	private String mPostalCode;
	private EditText mEdtPostalCode;
	private String mRecipientCode;
	private EditText mAtlRecipientNameET;
	private EditText mAtlRecipientUnitnoET;
	private CheckBox mAtlViaCallCB;
	private String mFLCode;
	private View mAtlInstructionLayout;
	private EditText mAtlOtpPinET;

	/**
	 * Handles every click on the screen, dispatching on the view id.
	 */
	private View.OnClickListener mclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit:
				hideKeyboard();
				if (TextUtils.isEmpty(mEdtPostalCode.getText())) {
					showToastMessage(getString(R.string.msg_enter_postal_code));
				} else {
					// Input shorter than 6 characters is rejected and the field is emptied. Input
					// of 6 or more characters goes on to the zip mapping lookup.
					if (mEdtPostalCode.getText().toString().length() < 6) {
						showToastMessage(getString(R.string.msg_valid_postal_code));
						mEdtPostalCode.setText("");
					} else {
						getMasterZipCPMapping(mEdtPostalCode.getText().toString());
					}
				}
				break;
			case R.id.atl_successful_btn:
				mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.black));
				mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.grey_color));
				mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
				mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
				// When this changes the selection, the failed-reason listener receives position 0
				// and nulls the ATL failure reason and status codes.
				mAtlFailedReasonSP.setSelection(0);
				displaySuccessfulATLFields();
				hideCNALayout(true);
				mAtlRecipientInfoLL.setVisibility(View.VISIBLE);
				mAtlFailedReasonLL.setVisibility(View.GONE);
				// mATLStatus is null until a status button is pressed, then "SUCCESSFUL" or
				// "UNSUCCESSFUL".
				mATLStatus = "SUCCESSFUL";
				break;
			case R.id.atl_unsuccessful_btn:
				mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.black));
				mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.grey_color));
				mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
				mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
				// Recipient name and unit number are blanked so values from a successful attempt
				// are not carried into an unsuccessful one.
				mAtlRecipientNameET.setText(getResources().getString(R.string.empty));
				mAtlRecipientUnitnoET.setText(getResources().getString(R.string.empty));
				displayUnsuccessATLFields();
				hideCNALayout(false);
				enableCnaNumbers();
				mRecipientRelationshipSp.setSelection(0);
				mAtlRecipientInfoLL.setVisibility(View.GONE);
				mAtlFailedReasonLL.setVisibility(View.VISIBLE);
				mPhotoLL.setVisibility(View.VISIBLE);
				mPhotoDivider.setVisibility(View.VISIBLE);
				mPhotoTv.setVisibility(View.VISIBLE);
				mPhotoTv.setText(getString(R.string.photo_mandatory));
				mATLStatus = "UNSUCCESSFUL";
				break;
			case R.id.btnCancel:
				hideKeyboard(mRemarksEt);
				EzyTrakLogger.debug(TAG, "Submit Clicked");
				// Submit is disabled first to block repeat taps. It is re-enabled here only when
				// validation fails. The notification and call-alert paths leave it disabled.
				mSubmitBtn.setEnabled(false);
				if (isCancelNotificationReceived || isUpdateNotificationReceived) {
					if (isCancelNotificationReceived) {
						checkForCancelledItems(mScannedItemsList);
					} else {
						showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources()
								.getString(R.string.ok));
					}
				}
				else {
					// The call prompt is shown only in the ETA flow with a phone number other than
					// the N/A label. The item must also be non-ATL and not yet called.
					if(getIntent().hasExtra("is_eta_flow") && getIntent().hasExtra("phone_number")
							&& !(getIntent().getStringExtra("phone_number").equalsIgnoreCase(getString(R.string.lbl_na)))
							&& !isAtlItem && !isCalled){
						showCallAlert();
					}  else {
						if (validate()) {
							// The database update runs only when both the login and delivery
							// models are present.
							if (!(null == mLoginModel || null == mDeliveryModel)) {
								updateUnSuccessfulDeliveryDB();
							}
						} else {
							mSubmitBtn.setEnabled(true);
						}
					}
				}
				break;
			case R.id.backBtn:
				finish();
				break;
			case R.id.scanCnaBtn:
				if (mScanCnaBtn != null) {
					// The button tag must be an Integer, or this cast throws. The parent row is
					// kept so the scan result can be placed in it.
					mClickedScannedBtnTag = (Integer) v.getTag();
					mScannedView = (View) v.getParent();

					EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
							.getValue("bluetooth_device_name", null);
					if (EzyTrakUtils.getBluetoothStatus())
					{
						openDeliveryBluetoothScanner();
					} else
						openDeliveryScanActivity();
				}
				break;
			case R.id.capturePhotoBtn:
				EzyTrakLogger.debug(TAG, "Inside Capture Button");
				// At most 3 resized photos are allowed. Request code 3 identifies the camera
				// result.
				if (mResizeImgPathList.size() < 3) {
					if (EzyTrakUtils.isCameraAvailable()) {
						try {
							mPhotoImageFile = new File(EzyTrakUtils.getDirPath("POA"),
									EzyTrakUtils.getImageName());

							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra("outputX", 1024);
							cameraIntent.putExtra("outputY", 768);
							cameraIntent.putExtra("aspectX", 1);
							cameraIntent.putExtra("aspectY", 1);
							cameraIntent.putExtra("scale", true);

							// EXTRA_OUTPUT has the camera write the full-size image to
							// mPhotoImageFile instead of returning a thumbnail in the result.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
							startActivityForResult(cameraIntent, 3);

						} catch (Exception e) {
							EzyTrakLogger.error(TAG, e.toString());
						}
					}
				} else {
					showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
				}
				break;
			case R.id.photoIv:
				// The viewer opens only after a photo path has been set.
				if (null != mImgPath) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					File file = new File(mImgPath);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(intent);
				}
				break;
			case R.id.cancelBtn:
				hideKeyboard(mRemarksEt);
				EzyTrakLogger.debug(TAG, "Cancel Clicked");
				showAlertMessage(getResources().getString(R.string.empty), getResources()
						.getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources()
						.getString(R.string.no), false);
				break;
			case R.id.signatureIv:
				Intent signIntent = new Intent(DeliveryUnSuccessfulActivity.this, SignatureRatingActivity.class);
				signIntent.putExtra("result_data", mSignaturePath);
				signIntent.putExtra("rating", mRating);

				String ePODTextSign = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DeliveryUnSuccessfulActivity.this)
						.getValue("ePOD_Text_Signature", null);
				// ePOD is required only when the signature text preference holds non-blank text.
				if (ePODTextSign == null || ePODTextSign.trim().length() == 0) {
					signIntent.putExtra("ePOD_required", false);
				} else {
					signIntent.putExtra("ePOD_required", true);
				}
				// Request code 1 identifies the signature result.
				startActivityForResult(signIntent, 1);
				break;
			case R.id.dollerIv:
				Toast.makeText(DeliveryUnSuccessfulActivity.this, getResources().getString(R.string.payment_to_be_collected), Toast.LENGTH_SHORT).show();
				break;
			case R.id.idProofIv:
				Toast.makeText(DeliveryUnSuccessfulActivity.this, getResources().getString(R.string.id_proof_hint), Toast.LENGTH_SHORT).show();
				break;


			default:
				break;
			}
		}
	};

	/**
	 * Reason and status codes start as "0" until a reason is selected.
	 */
	private String mReasonCode = "0";
	private String mDestinationCodes[];
	private String mDestinationCode;
	private ArrayList<String> mScannedItemsList;
	private boolean mSameCna = false;
	private boolean verifyIcFlag = false;
	private Button mScanCnaBtn;
	private View mScannedView;
	private int mClickedScannedBtnTag;
	private File mPhotoImageFile;
	private String mImgPath;
	private TextView mPhotoTv, mPhotoDivider;
	private LinearLayout mPhotoLL;
	private String mSignaturePath;
	private boolean isAmtToBeCollected = false;
	private boolean isCancelNotificationReceived = false;
	private boolean isUpdateNotificationReceived = false;
	private String mStatusCode = "0";
	boolean mIsLabelPrint = false;
    boolean mIsCNAOrINR = true;

    private ArrayList<String> mPrintingLabelAL = new ArrayList<String>();
    private ArrayList<MasterSortOrder> mMasterSortOrdersList = new ArrayList<MasterSortOrder>();
    private ArrayList<MasterCNAList> mMasterCNAList = new ArrayList<MasterCNAList>();
	/**
	 * Defaults to "POSTOFFICE".
	 */
	private String mCNANextLocationType="POSTOFFICE";
	private int mRating = 0;
	private String mATLStatus = null;
	private String selectedATLOption;
	private String mATLFailedReasonCode;
	private boolean isCalled = false;
	private boolean isAtlItem = false;


	private ArrayList<String> mImgPathList = new ArrayList<String>();
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<Bitmap>();
	private ArrayList<String> mResizeImgPathList = new ArrayList<String>();
	private Button capturePhotoBtn;
	/**
	 * Photo position counters start at 1 for the current image and 0 for the default.
	 */
	private int currentImgPosition = 1, defaultImgPosition = 0;


	/**
	 * Handles spinner selections, dispatching on the spinner id. Several cases read and change the
	 * first DRS item of mDeliveryModel.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			switch (parent.getId()) {
			case R.id.reasonSp:
				// This spinner has no prompt offset: position pos reads list index pos directly.
				// Its entries must line up one-to-one with mMasterReasonsList.
				mReasonCode = mMasterReasonsList.get(pos).getMasterStatusReasonsReasonID();
                mStatusCode = mMasterReasonsList.get(pos).getMasterStatusReasonsStatusId();
				EzyTrakLogger.debug(TAG, "Selected Reason code::" + mReasonCode);
				EzyTrakLogger.debug(TAG, "Selected Status ID::" + mStatusCode);
				// Only the first DRS item is consulted. It must exist, and its ATL flag must be
				// non-null, or this check throws.
				if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
						.getPayloadDrsItems().get(0).getDeliveryATLFlag()
						.equalsIgnoreCase("true") &&
						mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems().get(0).getAtlInstruction() != null) {
					hideCNALayout(true);
					mAtlInstructionLayout.setVisibility(View.VISIBLE);
					mAtlInstructionValue.setVisibility(View.VISIBLE);
					mAtlOtpPinET.setVisibility(View.GONE);
					mAtlInstructionValue
							.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
									.getPayloadDrsItems().get(0).getAtlInstruction());
					isAtlItem = true;
				} else {
					mAtlInstructionLayout.setVisibility(View.GONE);
					isAtlItem = false;
					clearATLInputs();
					PayloadDrsItems drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0);
					// The via-call checkbox appears only for DBT01 on an ATL item with no
					// instruction. Both the ATL OTP and its expiry date must be present.
					if (mReasonCode.equalsIgnoreCase("DBT01") && drsItems.getDeliveryATLFlag().equalsIgnoreCase(
							"true") && drsItems.getAtlInstruction() == null &&
							drsItems.getAtlOtp() != null && drsItems.getAtlOtpExpiryDate() != null) {
						mAtlViaCallCB.setChecked(false);
						mAtlViaCallCB.setVisibility(View.VISIBLE);
					} else {
						mAtlViaCallCB.setVisibility(View.GONE);
					}

					hideCNALayout(false);
					if (mReasonCode.equalsIgnoreCase("DBT01")) {
						enableCnaNumbers();
					} else {
						disableCnaNumbers();
					}
				}

				// DBT01 and DBT02 make the photo mandatory. The DBH11/DBH12 check below runs
				// afterwards and overrides the plain label set here.
				if (mReasonCode.equalsIgnoreCase("DBT01") || mReasonCode.equalsIgnoreCase("DBT02")) {
					mPhotoTv.setText(getResources().getString(R.string.photo_mandatory));
				} else {
					mPhotoTv.setText(getResources().getString(R.string.photo));
				}

				if (mReasonCode.equalsIgnoreCase("DBH11") || mReasonCode.equalsIgnoreCase("DBH12")) {
					mPhotoTv.setText(getResources().getString(R.string.photo_mandatory));
				}
				break;
			case R.id.atl_failed_reasonSP:
				// The failed-reason spinner has a prompt entry at position 0, so list entries
				// start at position 1. For example, position 3 reads list index 2. Position 0 or
				// an out-of-range position sets both the reason code and the status code to null.
				if (pos > 0 && mMasterStatusReasonsArrayList != null && pos <= mMasterStatusReasonsArrayList.size()) {
					mATLFailedReasonCode = mMasterStatusReasonsArrayList.get(pos - 1).getMasterStatusReasonsReasonID();
					mStatusCode = mMasterStatusReasonsArrayList.get(pos - 1).getMasterStatusReasonsStatusId();
					EzyTrakLogger.debug(TAG, "ATL Failure Selected Reason code::" + mATLFailedReasonCode);
				} else {
					EzyTrakLogger.debug(TAG, "Select ATL Failure Reason");
					mATLFailedReasonCode = null;
					mStatusCode = null;
				}
				break;
			case R.id.recipient_relationshipSp:
				// The same prompt offset applies here. On position 0 the previously chosen
				// relationship code is kept, not cleared.
				if (pos > 0 && pos <= mMasterATLRelationshipArrayList.size()) {
					mRecipientCode = mMasterATLRelationshipArrayList.get(pos - 1).getRelationCode();
					EzyTrakLogger.debug(TAG, "Recipient :" + mRecipientCode);
				} else {
					EzyTrakLogger.debug(TAG, "Select Recipient Relationship");
				}
				break;
			case R.id.atl_optionSp:
				// ATL option selection
				switch (pos) {
				case 0:
					// DTRS selected
					mDtrsLL.setVisibility(View.VISIBLE);
					mDtnbLL.setVisibility(View.GONE);
					mLoshLL.setVisibility(View.GONE);
					mDeliveryInstructionLL.setVisibility(View.VISIBLE);
					mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0)
							.setAtlOption("DTRS");
					// Switching the ATL option clears mATLStatus. The user must pick successful or
					// unsuccessful again.
					resetATLStatusLayout();
					selectedATLOption = "DTRS";
					retrieveATLUnsuccessfulReasonsMasters(true);
					break;
				case 1:
					// DTNB Selected
					mDtrsLL.setVisibility(View.GONE);
					mDtnbLL.setVisibility(View.VISIBLE);
					mLoshLL.setVisibility(View.GONE);
					mDeliveryInstructionLL.setVisibility(View.VISIBLE);
					mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0)
							.setAtlOption("DTNB");
					resetATLStatusLayout();
					selectedATLOption = "DTNB";
					retrieveATLUnsuccessfulReasonsMasters(true);
					break;
				case 2:
					// LOSH Selected
					mDtrsLL.setVisibility(View.GONE);
					mDtnbLL.setVisibility(View.GONE);
					mLoshLL.setVisibility(View.VISIBLE);
					mDeliveryInstructionLL.setVisibility(View.VISIBLE);
					mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0)
							.setAtlOption("LOSH");
					resetATLStatusLayout();
					selectedATLOption = "LOSH";
					retrieveATLUnsuccessfulReasonsMasters(true);
					break;
				default:
					break;
				}
				break;
			case R.id.nextDestSp:
				// The position indexes mDestinationCodes directly, so the array must match the
				// spinner entries.
				mDestinationCode = mDestinationCodes[pos];
				break;

			default:
				break;
			}
		}

		// Returns both status buttons to the unselected colours and hides the recipient and
		// failed-reason sections. It also clears mATLStatus and hides the CNA layout.
		private void resetATLStatusLayout() {
			mAtlDeliveryStatusLL.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
			mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
			mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
			mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
			mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
			mAtlRecipientInfoLL.setVisibility(View.GONE);
			mAtlFailedReasonLL.setVisibility(View.GONE);
			mATLStatus = null;
			hideCNALayout(true);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	/**
	 * Sets the destination code from the location list. The spinner positions must match
	 * mMasterLocationModelList.
	 */
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Without the size check, an empty location list would throw on get(pos).
			if (null != mMasterLocationModelList && mMasterLocationModelList.size() > 0) {
				mDestinationCode = mMasterLocationModelList.get(pos).getLocationId();
				EzyTrakLogger.debug(TAG, "mMasterLocationCode :" + mDestinationCode);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

}
