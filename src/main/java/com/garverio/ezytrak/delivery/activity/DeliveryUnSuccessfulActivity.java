/*
 * Records an unsuccessful delivery attempt for a group of scanned items and stores it as offline
 * requests, then starts SyncDataService. initComponents reads the item numbers from the launching
 * intent and starts several local database requests through DeliveryTaskHelper and
 * MasterDataTaskHelper. Each result comes back to dataReceived, keyed by operation code; it fills
 * the delivery model, the spinners and the master lists, and some results start the next request.
 * The user's choices of reason, ATL option and status, CNA numbers, photos and signature sit in
 * fields shared by the listeners, the validators and setDataToModel. Submit runs validate, and
 * setDataToModel then writes those fields into every item of the delivery model before the
 * database update is requested. The update result triggers the offline insert, whose result moves
 * to the next screen, while notifications handled in processNotification set flags that submit
 * checks before any validation.
 */
package com.garverio.ezytrak.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.constants.AppConstants;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.WebRequest;
import com.garverio.ezytrak.delivery.adapter.DeliveryUnSuccessfulViewPagerAdapter;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.delivery.bluetoothscanner.DeliveryBluetoothScanner;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryItemNextLocationDetailsModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FieldValue;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterATLRelationship;
import com.garverio.ezytrak.model.MasterAtlFields;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterLocation;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.MasterSortOrder;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.ZipCodeCPMapping;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Task helpers are built with this activity as their listener, and their results arrive in
 * dataReceived, told apart by request operation code. Network changes reach onNetworkChange, which
 * recolours the action bar.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {

    /**
     * Used for debugging purpose
     */
    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
    public static final String PICTURE_WIDTH = "width";
    public static final String PICTURE_HEIGHT = "height";

    /**
     * This variable is used for picture width
     */
	private final int PICTURE_AWIDTH = 280;
    /**
     * This variable is used for picture height
     */
	private final int PICTURE_AHEIGHT = 400;
    /**
     * This variable is used for filled fields
     */
    private ArrayList<FieldValue> fieldValueArrayList;

    /**
     * Read from shared preferences in initComponents and may stay null when no login is stored.
     * setDataToModel reads the courier id from it for every item, so submit calls
     * updateUnSuccessfulDeliveryDB only when both this and mDeliveryModel are non-null.
     */
    private LoginModel mLoginModel;

    /**
     * Model object for delivery details
     */
    private DeliveryModel mDeliveryModel;

	/**
	 * Starts at "0", the same reason id that dataReceived gives the prompt entry it puts first in
	 * mMasterReasonsList. validate treats a reason id of "0" together with a status id of "0" as
	 * no reason chosen, so picking the prompt or never touching the spinner blocks submit.
	 */
	private String mReasonCode = "0";

	/**
	 * Set by isCnaValid on each row that passes every format check: true when that row's
	 * upper-cased value is already in mEnteredCnaList, false when it was newly added. validate and
	 * the ATL validators read it right after isCnaValid runs and show the already-scanned message
	 * when it is true.
	 */
	private boolean mSameCna = false;

	/**
	 * Recomputed by isIcFlag each time setData runs. When true the ID proof icon is shown, and
	 * tapping that icon only shows a hint toast.
	 */
	private boolean verifyIcFlag = false;

	/**
	 * Recomputed by isAmountToBeCollected in setData; when true the currency label is shown,
	 * otherwise it is made invisible but keeps its space.
	 */
	private boolean isAmtToBeCollected = false;

    /**
     * This variable is used to verify whether cancel notification is received or not
     */
	private boolean isCancelNotificationReceived = false;

	/**
	 * Set by processNotification for notification type 200 when one of the notified item numbers
	 * matches a scanned item, compared without case. While it is true, submit shows the
	 * updated-or-cancelled alert instead of validating, and that alert's button closes the screen.
	 */
	private boolean isUpdateNotificationReceived = false;

    /**
     * This variable is used for retrieval request
     */
    private boolean isRetrievalRequest;

    /**
     * Item numbers named by notification type 220 that match a scanned item. checkRetrievalItem
     * compares its size with mScannedItemsList to decide whether retrieval items are mixed with
     * other items.
     */
    private List<String> mRetrievalRequestItemList;

    /**
     * This variable is used for storing status code
     */
	private String mStatusCode = "0";

    /**
     * These two flags have no access modifier, so any class in the same package can read or change
     * them.
     */
	boolean mIsLabelPrint = false;
    /**
     * Set per item inside setDataToModel just before a label is built: true for reason DBT01 and
     * false for DBT02. The value is passed to EzyTrakUtils.createCNALabel.
     */
    boolean mIsCNAOrINR = true;

    /**
     * Receives two strings, the large and the small label, for each item whose label could be
     * built in setDataToModel. After the offline insert, when label printing is on and this list
     * is not empty, it is handed to ReceiptPrintActivity as "bundle_data".
     */
    private ArrayList<String> mPrintingLabelAL = new ArrayList<String>();

    /**
     * Camera request
     */
    public static final int CAMERA_ACTIVITY = 3;

    /**
     * title name
     */
    private TextView mTitleTv;
    /**
     * These FieldValue fields are rebuilt in validate from the ATL inputs; they reach the payload
     * only through fieldValueArrayList, which setDataToModel attaches to every item.
     */
    private FieldValue fieldNBName;
    private FieldValue fieldNBUnitNumber;
    private FieldValue fieldNBContactNumber;
    private FieldValue fieldNBAddress;
    private FieldValue fieldNBPostalCode;
    private FieldValue fieldReceptionSecurity;
    private FieldValue fieldDeliveryInstruction;
    private FieldValue fieldLOSH;
    /**
     * courier_route_toplayout
     */
    private LinearLayout mCourier_route_toplayout;

    /**
     * mRoute_LL
     */
    private LinearLayout mRoute_LL;

    /**
     * mTxtFLocker
     */
    private TextView mTxtFLocker;

    /**
     * Photo IV
     */
    private ImageView mIdProofIv;

    /**
     * CNA number input
     */
    private EditText mCnaNoEd;

    /**
     * Signature IV
     */
    private ImageView mSignatureIv;

    /**
     * Delete photo button
     */
    private Button mDeletePhotoBtn;

    /**
     * Photo IV
     */
    private ImageView mPhotoIv;

    /**
     * This is used for barcode scanner
     */
    private DeliveryBarcodeHelper mBarcodeHelper;

    /**
     * Button used for Unsuccessful delivery handling
     */
    private Button mSubmitBtn, mCapturePhotoBtn, mCancelBtn, mScanCnaBtn, mRemoveBtn, capturePhotoBtn;

    /**
     * Button used for Unsuccessful delivery handling
     */
    private Button mAtlSuccessStatusBtn, mAtlUnsuccessStatusBtn;

    /**
     * CNA list added
     */
    private ArrayList<String> mEnteredCnaList;

    /**
     * Item numbers passed in the "itemList" intent extra. Row i of mCnaNumbersLl is built for
     * index i of this list, and several loops read rows and payload items by the same index, so
     * the count and order must match both the rows and the delivery model's items.
     */
    private ArrayList<String> mScannedItemsList;

    /**
     * Textviews used for showing details
     */
    private TextView mAddressTv, mRecipientNameTv, mPopstationValue, mSignDivider, mUnitDivider,
            mItemNumberListTv,mPhotoTv,mPhotoDivider;

    /**
     * mSignatureTv used for show details
     */
    private TextView mSignatureTv, mCnaNumberTv, mItemNumberCnaTv;

    /**
     * mLlItemNumber, mLlcnaNumbers
     */
    private LinearLayout mLlcnaNumbers, mLlItemNumber;

    /**
     * Spinner used for Unsuccessful delivery handling
     */
    private Spinner mReasonSp, mRecipientRelationshipSp, mAtlFailedReasonSP, mNextDestSp;

    /**
     * mDtnbLL used for Unsuccessful delivery handling
     */
    private LinearLayout mDtnbLL;

    /**
     * mItemsView, mAtlInstructionLayout, mScannedView, mScannedItemView
     */
    private View mItemsView, mAtlInstructionLayout, mScannedView, mScannedItemView;

    /**
     * Toast for notification
     */
    private Toast mToast;

    /**
     * Checkbox used for Unsuccessful delivery handling
     */
    private CheckBox mAtlViaCallCB;

    /**
     * Item count icon
     */
    private ImageView mIvItemCount;

    /**
     * mClickedScannedBtnTag for scan item number
     */
    private int mClickedScannedBtnTag;

    /**
     * Recipient name and CNA label dividers
     */
    private TextView mAtlRcipientNameDiv, mCnaLabelDiv;

    /**
     * A text view despite its name: initComponents sets it to the country currency symbol, and
     * setData shows it only when an item has an amount to collect.
     */
    private TextView mDollerIv;


    /**
     * Switch used for Unsuccessful delivery handling
     */
    private Switch mCNASwitch;

    /**
     * LinearLayout
     */
    private LinearLayout mAtlFailedReasonLL, mAtlRecipientInfoLL,
            mAtlDeliveryStatusLL, mDtrsLL, mCnaNumbersLl, mDeliveryInstructionLL, mPhotoLL,
            mCNANextLocationLL;

    /**
     * Shows how many item numbers were passed in; it is set once in initComponents.
     */
    private TextView mItemCountTV;

    /**
     * mAtlInstructionTV is relabelled for OTP PIN entry when the via-call checkbox is ticked; the
     * recipient name and unit views are shown, hidden and prefilled by displaySuccessfulATLFields.
     */
    private TextView mAtlInstructionValue, mAtlInstructionTV, mRoute_idTV, mCourierUseridTV,
            mAtlRecipientNameTV, mAtlRecipientUnitnoTV;

    /**
     * Edit Text used for Unsuccessful delivery handling
     */
    private EditText mDeliveryInstructionET, mReceptionSecurityNameET, mRemarksEt,
            mReceptionGuardContactNumberET, mLobbyET, mNeighbourNameET, mNeighbourUnitNumberET,
            mNeighbourContactNumberET, mAtlRecipientUnitnoET, mAtlRecipientNameET, mAtlOtpPinET,
            mFloorUnitET,mEdtPostalCode;

    /**
     * LinearLayout
     */
    private LinearLayout mLoshLL;

    /**
     * Radiogroup used for Unsuccessful delivery handling
     */
    private RadioGroup mReceptionSecurityRg;

    /**
     * mAtlOptionSp lists the ATL option master descriptions, and its positions 0, 1 and 2 are
     * handled as DTRS, DTNB and LOSH by itemSelectedListener. mLoshAtlOptionSp lists the LOSH
     * option master descriptions, and validate stores its selected text as the LOSH field value.
     */
    private Spinner mAtlOptionSp, mLoshAtlOptionSp;

    /**
     * Set to "DTRS", "DTNB" or "LOSH" when an ATL option is selected, and copied as the VAS code
     * to every item in setDataToModel; it stays null until the option spinner reports a selection.
     */
    private String selectedATLOption;

    /**
     * Reason id of the chosen ATL failure reason, or null when the prompt entry is chosen.
     * setDataToModel uses it as the item's reason code when the ATL status is UNSUCCESSFUL.
     */
    private String mATLFailedReasonCode;

	/**
	 * Absolute paths of the original camera files, one per capture in order. reSizeImageInThread
	 * inserts into the resized and bitmap lists at the last index of this list, and deleteImage
	 * removes the same index from all three lists, so they are kept aligned by index.
	 */
	private ArrayList<String> mImgPathList = new ArrayList<String>();

	/**
	 * Scaled bitmaps shown by the view pager adapter; an entry is added only when ImageScaler
	 * returned a bitmap.
	 */
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<Bitmap>();
	/**
	 * Paths of the resized copies. These, not the originals, are attached to the items, deleted
	 * from storage, counted for the three-photo limit and shown in the page counter.
	 */
	private ArrayList<String> mResizeImgPathList = new ArrayList<String>();

	/**
	 * One click listener serves every clickable view on the screen and dispatches on the view id.
	 */
	private View.OnClickListener mclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Postal code lookup. An empty field or fewer than six characters stops here; for
			// example "12345" is rejected and cleared, while "123456" goes to
			// getMasterZipCPMapping, whose answer arrives in dataReceived under
			// DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING. Only the length is checked at this point.
			case R.id.btn_submit:
				hideKeyboard();
				if (TextUtils.isEmpty(mEdtPostalCode.getText())) {
					showToastMessage(getString(R.string.msg_enter_postal_code));
				} else {
					if (mEdtPostalCode.getText().toString().length() < 6) {
						showToastMessage(getString(R.string.msg_valid_postal_code));
						mEdtPostalCode.setText("");
					} else {
						getMasterZipCPMapping(mEdtPostalCode.getText().toString());
					}
				}
				break;
			// Marks the successful button by giving it black text on grey and restores the other
			// to white on blue. The shared status field set at the end is what the ATL validators
			// and setDataToModel read.
			case R.id.atl_successful_btn:
				mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.black));
				mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.grey_color));
				mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
				mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
				// When this changes the selection, the failed-reason listener receives position 0
				// and nulls the ATL failure reason code.
				mAtlFailedReasonSP.setSelection(0);
				// Fills and locks the recipient fields from the ATL inputs already entered, so the
				// neighbour or reception details must be typed before this button is pressed to be
				// copied.
				displaySuccessfulATLFields();
				hideCNALayout(true);
				mAtlRecipientInfoLL.setVisibility(View.VISIBLE);
				mAtlFailedReasonLL.setVisibility(View.GONE);
				mATLStatus = "SUCCESSFUL";
				break;
			// Switching to unsuccessful clears the recipient name and unit, resets the
			// relationship spinner to its prompt, shows and enables the CNA rows and makes a photo
			// mandatory, because the unsuccessful ATL validators require CNA checks for DBT01, a
			// failure reason and at least one photo.
			case R.id.atl_unsuccessful_btn:
				mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.black));
				mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.grey_color));
				mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
				mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
				mAtlRecipientNameET.setText(getResources().getString(R.string.empty));
				mAtlRecipientUnitnoET.setText(getResources().getString(R.string.empty));
				displayUnsuccessATLFields();
				hideCNALayout(false);
				// With label printing on, this fills each CNA field with its own item number and
				// locks it; otherwise the fields and scan buttons become editable.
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
			case R.id.submitBtn:
				hideKeyboard(mRemarksEt);
				EzyTrakLogger.debug(TAG, "Submit Clicked");
				// Submit is disabled first to block repeat taps. It is re-enabled here when
				// validation fails or the call prompt is shown. The notification paths leave it disabled.
				mSubmitBtn.setEnabled(false);
				// Notification flags take priority over all input checks. For a cancel
				// notification the helper is asked which scanned items are cancelled, and
				// dataReceived shows the closing alert when it finds a model.
				if (isCancelNotificationReceived || isUpdateNotificationReceived) {
					if (isCancelNotificationReceived) {
						checkForCancelledItems(mScannedItemsList);
					} else {
						showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources()
								.getString(R.string.ok));
					}
				}
				else {
					// In the ETA flow with a phone number other than the not-available label, the
					// first submit on a non-ATL item only shows the call prompt. showCallAlert
					// sets isCalled, so the next submit goes on to validation whatever the user
					// chose in the prompt.
					if(getIntent().hasExtra("is_eta_flow") && getIntent().hasExtra("phone_number")
							&& !(getIntent().getStringExtra("phone_number").equalsIgnoreCase(getString(R.string.lbl_na)))
							&& !isAtlItem && !isCalled){
						showCallAlert();
						mSubmitBtn.setEnabled(true);
					}  else {
						// validate shows its own toast on failure and returns false; only a true
						// result leads to the database update.
						if (validate()) {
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
			// The scan button's tag is its row index set in setCnaNumbersUi. It is kept in
			// mClickedScannedBtnTag so setBarcodeOnView can write the scanned value into that row,
			// and the parent view is kept as the sign that a scan was started from a row.
			case R.id.scanCnaBtn:
				if (mScanCnaBtn != null) {
					mClickedScannedBtnTag = (Integer) v.getTag();
					mScannedView = (View) v.getParent();

					EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
							.getValue("bluetooth_device_name", null);
					// When EzyTrakUtils reports Bluetooth as on, the Bluetooth scanner screen is
					// used; otherwise the camera scan screen. Both are started with request code 2
					// and return to the same branch of onActivityResult.
					if (EzyTrakUtils.getBluetoothStatus())
					{
						openDeliveryBluetoothScanner();
					} else
						openDeliveryScanActivity();
				}
				break;
			// At most three photos: with three resized photos already, the limit toast is shown
			// and no camera is started. Nothing happens when no camera is available.
			case R.id.capturePhotoBtn:
				EzyTrakLogger.debug(TAG, "Inside Capture Button");
				if (mResizeImgPathList.size() < 3) {
					if (EzyTrakUtils.isCameraAvailable()) {
						try {
							// The target file is kept in a field because onActivityResult reads
							// the photo from this path rather than from the returned intent.
							mPhotoImageFile = new File(EzyTrakUtils.getDirPath("POA"),
									EzyTrakUtils.getImageName());

							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra("outputX", 1024);
							cameraIntent.putExtra("outputY", 768);
							cameraIntent.putExtra("aspectX", 1);
							cameraIntent.putExtra("aspectY", 1);
							cameraIntent.putExtra("scale", true);

							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
							// Request code 3 matches CAMERA_ACTIVITY and is handled by case 3 in
							// onActivityResult.
							startActivityForResult(cameraIntent, 3);

						} catch (Exception e) {
							EzyTrakLogger.error(TAG, e.toString());
						}
					}
				} else {
					showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
				}
				break;
			// Opens the most recently captured original file in an external image viewer; it does
			// nothing before the first capture.
			case R.id.photoIv:
				if (null != mImgPath) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					File file = new File(mImgPath);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(intent);
				}
				break;
			// Cancel asks for confirmation with isBackPress false, so a yes clears every input and
			// deletes the resized photos but keeps the screen open.
			case R.id.cancelBtn:
				hideKeyboard(mRemarksEt);
				EzyTrakLogger.debug(TAG, "Cancel Clicked");
				showAlertMessage(getResources().getString(R.string.empty), getResources()
						.getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources()
						.getString(R.string.no), false);
				break;
			// The previous signature path and rating are sent so the signature screen receives
			// them, and the result returns under request code 1.
			case R.id.signatureIv:
				Intent signIntent = new Intent(DeliveryUnSuccessfulActivity.this, SignatureRatingActivity.class);
				signIntent.putExtra("result_data", mSignaturePath);
				signIntent.putExtra("rating", mRating);

				// ePOD_required is true only when the "ePOD_Text_Signature" preference holds text
				// that is not blank; a missing or whitespace-only value gives false.
				String ePODTextSign = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DeliveryUnSuccessfulActivity.this)
						.getValue("ePOD_Text_Signature", null);
				if (ePODTextSign == null || ePODTextSign.trim().length() == 0) {
					signIntent.putExtra("ePOD_required", false);
				} else {
					signIntent.putExtra("ePOD_required", true);
				}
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
	 * Shared by the reason, ATL option, LOSH option, recipient relationship and ATL failure reason
	 * spinners, dispatched on the spinner id. An id without a case, such as the LOSH option
	 * spinner, falls to default and changes nothing.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			switch (parent.getId()) {
			case R.id.reasonSp:
				// mMasterReasonsList already starts with the prompt entry, so the spinner position
				// is used as the list index directly; position 0 gives reason and status "0",
				// which validate rejects.
				mReasonCode = mMasterReasonsList.get(pos).getMasterStatusReasonsReasonID();
                mStatusCode = mMasterReasonsList.get(pos).getMasterStatusReasonsStatusId();
				EzyTrakLogger.debug(TAG, "Selected Reason code::" + mReasonCode);
				EzyTrakLogger.debug(TAG, "Selected Status ID::" + mStatusCode);
				// DBT01 is treated as an ATL drop when the first item's ATL flag is "true" and it
				// carries an ATL instruction. Then the CNA rows are hidden, the instruction is
				// shown in place of the PIN field, and isAtlItem skips the call prompt on submit.
				// Only item 0 is checked.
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
					// Any other selection leaves ATL mode: the instruction layout is hidden, the
					// ATL inputs and status are cleared and the CNA rows come back.
					mAtlInstructionLayout.setVisibility(View.GONE);
					isAtlItem = false;
					clearATLInputs();
					PayloadDrsItems drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0);
					// The via-call checkbox is offered for DBT01 when the first item has the ATL
					// flag, no instruction, and both an OTP and an OTP expiry date. It is reset to
					// unchecked each time so the PIN path must be chosen again.
					if (mReasonCode.equalsIgnoreCase("DBT01") && drsItems.getDeliveryATLFlag().equalsIgnoreCase(
							"true") && drsItems.getAtlInstruction() == null &&
							drsItems.getAtlOtp() != null && drsItems.getAtlOtpExpiryDate() != null) {
						mAtlViaCallCB.setChecked(false);
						mAtlViaCallCB.setVisibility(View.VISIBLE);
					} else {
						mAtlViaCallCB.setVisibility(View.GONE);
					}

					// CNA rows are shown for every non-ATL reason, but only DBT01 makes them
					// editable; other reasons clear and disable them.
					hideCNALayout(false);
					if (mReasonCode.equalsIgnoreCase("DBT01")) {
						enableCnaNumbers();
					} else {
						disableCnaNumbers();
					}
				}

				// The photo label is only a hint; the mandatory photo checks live in validate,
				// which applies them to DBT02, DBH11 and DBH12 when the photo layout is visible
				// and to DBT01 only when the delivery is not ATL enabled.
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
				// an out-of-range position sets the reason code to null.
				if (pos > 0 && mMasterStatusReasonsArrayList != null && pos <= mMasterStatusReasonsArrayList.size()) {
					mATLFailedReasonCode = mMasterStatusReasonsArrayList.get(pos - 1).getMasterStatusReasonsReasonID();
					mStatusCode = mMasterStatusReasonsArrayList.get(pos - 1).getMasterStatusReasonsStatusId();
					EzyTrakLogger.debug(TAG, "ATL Failure Selected Reason code::" + mATLFailedReasonCode);
				} else {
					EzyTrakLogger.debug(TAG, "Select ATL Failure Reason");
					mATLFailedReasonCode = null;
				}
				break;
			case R.id.recipient_relationshipSp:
				// The relationship adapter also starts with a prompt, so list index is position
				// minus one; for example position 2 reads index 1. Position 0 leaves the previous
				// mRecipientCode in place rather than clearing it.
				if (pos > 0 && pos <= mMasterATLRelationshipArrayList.size()) {
					mRecipientCode = mMasterATLRelationshipArrayList.get(pos - 1).getRelationCode();
					EzyTrakLogger.debug(TAG, "Recipient :" + mRecipientCode);
				} else {
					EzyTrakLogger.debug(TAG, "Select Recipient Relationship");
				}
				break;
			// Positions 0, 1 and 2 follow the order in which the ATL option master rows were added
			// to the adapter. Each case shows only the matching input layout, keeps the delivery
			// instruction layout visible, and resets the ATL status so a new status must be
			// picked.
			case R.id.atl_optionSp:
				// ATL option selection
				switch (pos) {
				case 0:
					// DTRS selected
					mDtrsLL.setVisibility(View.VISIBLE);
					mDtnbLL.setVisibility(View.GONE);
					mLoshLL.setVisibility(View.GONE);
					mDeliveryInstructionLL.setVisibility(View.VISIBLE);
					// The option is written into item 0 before the failure reasons are requested,
					// because retrieveATLUnsuccessfulReasonsMasters reads item 0's ATL option to
					// choose which reasons to load.
					mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0)
							.setAtlOption("DTRS");
					resetATLStatusLayout();
					selectedATLOption = "DTRS";
					// Reloads the failure reasons for the new option; the answer replaces
					// mMasterStatusReasonsArrayList and the failure reason spinner's adapter in
					// dataReceived.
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
				mDestinationCode = mDestinationCodes[pos];
				break;

			default:
				break;
			}
		}

		// Returns the ATL status block to its neutral look: both buttons blue with white text,
		// recipient and failure sections hidden, status null and CNA rows hidden. The validators
		// then ask for a status again before submit can pass.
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
	 * Used for the destination spinner. setDestinationDataToSpinner adds no prompt, so the
	 * position is the index in mMasterLocationModelList.
	 */
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (null != mMasterLocationModelList && mMasterLocationModelList.size() > 0) {
				mDestinationCode = mMasterLocationModelList.get(pos).getLocationId();
				EzyTrakLogger.debug(TAG, "mMasterLocationCode :" + mDestinationCode);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

    /**
     * Gets/sets the image path received from camera module
     */
    private String mImgPath;

    /**
     * Gets/sets the signature image path
     */
    private String mSignaturePath;

	/**
	 * currentImgPosition is the one-based page shown in the counter, so page 0 of the pager is
	 * shown as 1; defaultImgPosition 0 is passed to the counter and arrows when there are no
	 * photos.
	 */
	private int currentImgPosition = 1, defaultImgPosition = 0;

    private ViewPager capturePhotoVp;

    private ImageView imgNextIv, imgPrevIv;

    private LinearLayout imgCountLl;

    private TextView imgCountTv;

    /**
     * Replaced with a new adapter in initViewPager each time a photo is added; deleteImage and
     * deleteImagesFromSDCard only notify the adapter already on the pager.
     */
    private PagerAdapter viewPagerAdapter;

    /**
     * Copied from the "deliveryName" and "deliveryAddress" intent extras in initComponents;
     * setData shows these values rather than names from the delivery model.
     */
    private String mDeliveryName, mDeliveryAddress;

    /**
     * Reasons loaded for the failed ATL spinner. Spinner position p maps to index p minus one
     * because of the prompt entry.
     */
    private ArrayList<MasterStatusReasons> mMasterStatusReasonsArrayList;

    /**
     * Loaded for ATL successful deliveries; only its first entry is used, by
     * getATLSuccessReaosnCode.
     */
    private ArrayList<MasterStatusReasons> mMasterSuccessStatusReasonsArrayList;

    /**
     * Loaded relationship rows. displaySuccessfulATLFields searches it by relation code to
     * preselect a spinner entry, so it must have arrived before the successful button is pressed.
     */
    private ArrayList<MasterATLRelationship> mMasterATLRelationshipArrayList;

    /**
     * CNA master rows; setDataToModel picks one by next location type when building labels. Loaded
     * only in label print mode, after the sort order result.
     */
    private ArrayList<MasterCNAList> mMasterCNAList = new ArrayList<MasterCNAList>();

    private ArrayList<MasterSortOrder> mMasterSortOrdersList = new ArrayList<MasterSortOrder>();

    /**
     * Rebuilt on each reason result with the prompt entry at index 0 followed by the rows from the
     * database.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList;

    /**
     * Location rows whose zip codes getLockerName matches against the FL, PO and POP codes of a
     * postal code mapping.
     */
    private ArrayList<MasterLocation> mMasterLocationArrayList;

    /**
     * Rows behind the destination spinner, in the same order as its entries.
     */
    private ArrayList<MasterLocationModel> mMasterLocationModelList;

	/**
	 * POSTOFFICE until the next location switch is toggled; setDataToModel also forces POSTOFFICE
	 * for a DBT02 item, and that value stays for later items.
	 */
	private String mCNANextLocationType="POSTOFFICE";
	/**
	 * Null, "SUCCESSFUL" or "UNSUCCESSFUL". Set by the two ATL status buttons and cleared by
	 * resetATLStatusLayout and clearATLInputs; each ATL validator rejects a null status.
	 */
	private String mATLStatus = null;
	/**
	 * First set from item 0's postal code when the delivery loads, then replaced by any postal
	 * code the user looks up. setDataToModel writes it to every item and the DTNB fields use it.
	 */
	private String mPostalCode;
	private String mRecipientCode;
	/**
	 * FL code from the last postal code mapping, or null when the lookup found nothing; written to
	 * every item.
	 */
	private String mFLCode;

    /**
     * Set by the destination spinner listener and written to every item in setDataToModel.
     */
    private String mDestinationCode;


    private String[] mDestinationCodes;

	/**
	 * Rating returned by the signature screen; it is sent to the items only together with a
	 * signature path.
	 */
	private int mRating = 0;

    /**
     * Declared here but never assigned in this activity; the lookup result is used straight from
     * the bundle in dataReceived.
     */
    private ZipCodeCPMapping mZipCodeCPMapping;

    private File mPhotoImageFile;

	/**
	 * isCalled becomes true as soon as the call prompt is shown, which lets the next submit skip
	 * the prompt. isAtlItem is true while the reason or the via-call checkbox has put the screen
	 * in ATL mode, and it also skips the prompt.
	 */
	private boolean isCalled = false;
	private boolean isAtlItem = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity registers itself in BaseActivity's context map under TAG and removes itself
		// in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_unsuccessful);
		BaseActivity.getmContextRef().put(TAG, this);
		this.initComponents();

	}

	/**
	 * Views are looked up and listeners attached before any request starts, because results arrive
	 * in dataReceived and touch those views. The CNA rows must exist before any reason handling,
	 * since enableCnaNumbers, disableCnaNumbers and the validators read the rows by index.
	 */
	private void initComponents() {
		TextView tv = ((TextView)findViewById(R.id.currentDateTv));
		tv.setText(EzyTrakUtils.getCurrentDateAndDay(DeliveryUnSuccessfulActivity.this));
		// The courier and route views are filled only when a login model is stored. Otherwise
		// mCourier_route_toplayout stays null, and updateNavBar checks for that before colouring
		// it.
		if ((mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")) != null) {
			mCourierUseridTV = (TextView) findViewById(R.id.justVisible);
			mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
			mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
			if (mLoginModel != null) {
				mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
				mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
				mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
			}
		}

		// Label printing mode comes from the "IsCNAPrint" preference, false when absent. In this
		// mode CNA fields are prefilled with item numbers, CNA format checks are skipped, and
		// labels are built in setDataToModel.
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
		// Requests the master locations for the destination spinner; the answer is
		// DB_RETRIVE_MASTER_LOCATION in dataReceived.
		retrieveLocationRecords();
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
		// Ticking the via-call box switches to OTP PIN entry and ATL mode with the CNA rows
		// hidden. Unticking it clears the ATL inputs and brings the CNA rows back, editable only
		// for DBT01, following the same rules as the reason spinner.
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
		// Shows the counter for an empty photo list at position 0.
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		mEnteredCnaList = new ArrayList<>();
		if (getIntent().getExtras() != null) {
			// The intent extra is read as a serializable list; when the launcher sent no
			// "itemList", the list stays null and no rows are built.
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
		// The barcode helper is used only for label building in setDataToModel: choosing the CNA
		// master, the next location details and the sort-ordered label fields.
		mBarcodeHelper = new DeliveryBarcodeHelper(DeliveryUnSuccessfulActivity.this, null);
		// The switch on means POPSTATION and off means POSTOFFICE; until it is toggled,
		// mCNANextLocationType keeps its default.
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

		// The delivery details request finishes in dataReceived under DB_RETRIEVE_DELIVERY, which
		// sets mDeliveryModel and starts the reason, location and ATL master requests.
		if(mScannedItemsList!=null && mScannedItemsList.size() > 0){
			getDetailsForItems(mScannedItemsList);
			setCnaNumbersUi(mScannedItemsList);
			setItemsUi(mScannedItemsList);
		}
		// Only the value "retrieval", compared without case, marks a retrieval request; any other
		// value or a missing extra leaves the flag false, though a type 220 notification can still
		// set it later.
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
		// In label mode the sort order is loaded first; its result starts the CNA master request,
		// so the CNA list is ready only after both answers arrive.
		if(mIsLabelPrint)
		{
			fetchMasterSortOrderFromDB();
		}

		updateNavBar(isDeviceOnline(this));
	}

	/**
	 * Rebuilds the custom action bar title every time it is called, then colours it blue when
	 * online and with the offline header and grey band when offline. It is called from
	 * initComponents and from onNetworkChange.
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
	 * Only runs the display updates when the payload has at least one item, because the pop
	 * station and federated locker values are read from item 0.
	 */
	private void setData(DeliveryModel payloadModel) {
		EzyTrakLogger.debug(TAG, "setData start");
		if (payloadModel.getGetDeliveryPayload() != null && payloadModel.getGetDeliveryPayload().getGetDeliveryItems() != null
				&& payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems() != null && payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().size() > 0) {

			// The name is shown with a trailing space; a blank or missing name shows the empty
			// string resource.
			if (mDeliveryName != null && mDeliveryName.toString().trim().length() > 0)
				mRecipientNameTv.setText(mDeliveryName + " ");
			else{
				mRecipientNameTv.setText(""+getResources().getString(R.string.empty));
			}

			// The trailing space added here is part of the text that validate later stores as the
			// neighbour address in DTNB mode.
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
				mDollerIv.setVisibility(View.INVISIBLE);
		}

		//popstation value

		mPopstationValue.setText(payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().get(0).getPopStation());

		//Federate Locker value
		if(payloadModel.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems().get(0).getFederatedLocker()!=null) {
			// A missing federated locker is shown as the no-locker label; setDataToModel later
			// copies whatever this view shows back into every item.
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
			mCnaNumbersLl.removeAllViews();
			for(int i=0; i<list.size(); i++){
				mScannedItemView = getLayoutInflater().inflate(R.layout.unsuccessful_cna_items, null);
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
	 * Shows each item number once with its remove button hidden, so the list cannot be edited
	 * here.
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
	 * Deletes only the files directly inside the given directory; a path that is not a directory
	 * is left alone, and an empty directory only logs.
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
		// The saved locale is reapplied on every result before any string resource is read.
		// Request code 2 is a CNA scan, 1 the signature and 3 the camera.
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
		switch (requestCode) {
		case 2:
			EzyTrakLogger.debug(TAG, "Inside result before if ");
			if (resultCode == RESULT_OK) {
				EzyTrakLogger.debug(TAG, "Inside result code");
				ArrayList<String> barcodeArray;
				// Only the first scanned value is used, and only for a RESULT_OK scan.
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

		case 1:
			if (resultCode == RESULT_OK) {
				// Display signature on main view
				// Show digital signature is success
				if (data.getExtras() != null) {
					Bundle mBundle = data.getExtras();
					// The signature screen returns the file path under the key read here, plus a
					// rating and a back-pressed flag. The path and rating are kept for
					// setDataToModel and the validators, and the image is shown in the signature
					// view.
					if (mBundle.get("") != null) {
						String mFileImg = mBundle.get("").
								toString();
						mRating = mBundle.getInt("rating", 0);
						boolean isBackPressed = mBundle.getBoolean("back_pressed");
						mSignaturePath = mFileImg;
						EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);
						if (mSignaturePath != null) {
							// The success toast is shown only when the signature screen reports
							// that it was left with back.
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
		case 3:

				if (resultCode == RESULT_OK) {
					// Extras in the camera result are only logged; the photo is added whether or
					// not there are extras, and its path comes from mPhotoImageFile.
					if (data != null && data.getExtras() != null) {

						Bundle bMap = data.getExtras();

						EzyTrakLogger.information(TAG, bMap.toString());
					}
					// A cancelled capture skips this block, so nothing is added even though
					// mPhotoImageFile already points at a new name. The original path is stored
					// first, so that the resize thread can find its index from the list size.
					if (mPhotoImageFile != null) {
						if (mPhotoImageFile.getAbsolutePath() != null) {
							mImgPath = mPhotoImageFile.getAbsolutePath();
							mImgPathList.add(mImgPath);
							reSizeImageInThread(mImgPath);
						}
					}
				}
				break;


	}
}

	/**
	 * setBarcodeOnView method is used to set barcode data to edit cna no edittext field In Delivery Unsuccessful
	 *
	 **/

	private void setBarcodeOnView(String barcodeString) {
		EzyTrakLogger.debug(TAG, "setBarcodeOnView start");
		// mScannedView is set only by a scan button tap, so a scan result with no row picked is
		// ignored. The target row is mCnaNumbersLl's child at the stored button tag.
		if (mScannedView != null) {
			View cnaEntryLL = mCnaNumbersLl
					.getChildAt(mClickedScannedBtnTag);
			EditText cnaEd = (EditText) cnaEntryLL.findViewById(
					R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
			cnaEd.setText(barcodeString);
		}
		EzyTrakLogger.debug(TAG, "setBarcodeOnView end");
	}

	/**
	 * Receives the results of the requests made by this screen
	 */
	@Override
	public void dataReceived(final ResultDTO result) {
		// Results that arrive while the screen is finishing, or null results, are dropped. Each
		// case handles one request made from this activity.
		if (result == null || isFinishing()) {
			return;
		}
		EzyTrakLogger.debug(TAG, "dataReceived called in delivery unsuccessful activity");
		switch (result.getRequestOperationCode()) {
			case DBConstants.DB_UPDATE_DELIVERY:
				// Result code 0 means the items were updated; only then are the offline requests
				// inserted, and their result is the DB_INSERT_OFFLINE_REQUEST case.
				if (result.getResultCode() == 0) {
					insertOfflineRequests();
				}
				break;
			// delivery details
			case DBConstants.DB_RETRIEVE_DELIVERY:
				// This operation answers two requests: the initial load from getDetailsForItems
				// and the cancel check from checkForCancelledItems. The notification flags decide
				// which one is being handled.
				stopOnGoingProgressBar();
				if (isUpdateNotificationReceived || isCancelNotificationReceived) {
					EzyTrakLogger.debug(TAG, "Inside retrieve records ");
					Bundle bundle = result.getBundle();
					if (bundle != null) {
						EzyTrakLogger.debug(TAG, "deliveryBundle != null");
						DeliveryModel detailModel = (DeliveryModel) bundle
								.getSerializable("result_data");
						// For the cancel check, any returned model means a scanned item changed or
						// was cancelled, and the alert's button closes this screen and opens the
						// delivery screen; no model clears the cancel flag so the next submit
						// validates normally.
						if (detailModel != null) {
							EzyTrakLogger.debug(TAG, "deliveryModel != null");
							showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources().getString(R.string.ok));
						} else {
							isCancelNotificationReceived = false;
						}
					} else {
						isCancelNotificationReceived = false;
					}
				} else {
					Bundle bundle = result.getBundle();
					if (bundle != null) {
						Serializable serializable = bundle
								.getSerializable("result_data");
						if (serializable != null) {
							// Initial load order: show the header data, request the failure
							// reasons, take the postal code from item 0, request master locations
							// for the locker lookup, request ATL masters when ATL or OTP data is
							// present, and warn on a last attempt.
							mDeliveryModel = (DeliveryModel) bundle
									.getSerializable("result_data");
							EzyTrakLogger.debug(TAG,
									"Login :" + mDeliveryModel.toString());
							setData(mDeliveryModel);
							// retrieve reasons for failure
							retrieveMasterReasons();
							if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
								if (mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems().getPayloadDrsItems() != null &&
										mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {

									PayloadDrsItems payloadDrsItems =
											mDeliveryModel.getGetDeliveryPayload()
													.getGetDeliveryItems().getPayloadDrsItems().get(0);
									mPostalCode = payloadDrsItems.getPayloadItemsDeliveryAddressPostalCode();
								}
							}
							fetchMasterLocation();
							// ATL masters are needed both for ATL-enabled deliveries and for the
							// via-call OTP path, so either condition loads the relationships and
							// the failure and success reasons.
							if (mDeliveryModel != null && (mDeliveryModel.isATLEnabled() || mDeliveryModel.isAtlOTPAndExpiryAvailable())) {
								retrieveATLRelatedMasterData(true);

							} else {
								EzyTrakLogger.debug(TAG, "ATL is not enabled for this item");
							}

							//if this is the last attempt for the item, show alert.
							if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getLastAttemptInd() == 1) {
								DeliveryUnSuccessfulActivity.super.showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.last_attempt_msg), getResources().getString(R.string.ok));
							}
						}
					}

				}
				break;
			// offline request inserted
			case DBConstants.DB_INSERT_OFFLINE_REQUEST:
				// The sync service is started whether or not the insert succeeded, and the toast
				// reports which one happened.
				startService(new Intent(this, SyncDataService.class));
				if (result.getResultCode() == 0) {
					EzyTrakLogger.information(TAG,
							"Successfully inserted offline request");

					Toast.makeText(DeliveryUnSuccessfulActivity.this,
							R.string.delivery_successful_toast,
							Toast.LENGTH_SHORT).show();
				} else {
					EzyTrakLogger.information(TAG,
							"Error occured while inserting data to offline requests");
					Toast.makeText(DeliveryUnSuccessfulActivity.this,
							R.string.internal_error, Toast.LENGTH_SHORT).show();
				}


				// In label mode the delivery screen is opened with FLAG_ACTIVITY_CLEAR_TOP, and
				// printing starts only when setDataToModel built at least one label.
				if (mIsLabelPrint) {
					EzyTrakLogger
							.debug(TAG,
									"data receive offile request send label for printing");

					Intent intent = new Intent(
							DeliveryUnSuccessfulActivity.this,
							DeliveryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					if (mPrintingLabelAL.size() > 0) {
						Intent PrintingIntent = new Intent(
								DeliveryUnSuccessfulActivity.this,
								ReceiptPrintActivity.class);
						PrintingIntent.putExtra("bundle_data",
								mPrintingLabelAL);
						startActivity(PrintingIntent);
					} else {
						EzyTrakLogger
								.debug(TAG,
										"Cannot start printing as no data for printing");
					}

				} else {
					EzyTrakLogger
							.debug(TAG,
									"data receive offile request start delivery activity");

					// Items with planned status 1 become UnAttemptedOrder entries holding the
					// order reference and the ETA coordinates parsed as doubles, and the list is
					// passed to EzyTrakUtils.removeAttemptedItemsFromList.
					ArrayList<UnAttemptedOrder> unAttemptedItemsList = new ArrayList<UnAttemptedOrder>();
					for (PayloadDrsItems deliveryItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

						if (deliveryItem.getPlannedStatus() == 1) {//get list of unattempted item as 1
							UnAttemptedOrder unAttemptedOrder = new UnAttemptedOrder();
							unAttemptedOrder.setOrderReferenceId(deliveryItem.getOrderReferenceId());
							unAttemptedOrder.setLatitude(Double.valueOf(deliveryItem.getEtaLatitude()));
							unAttemptedOrder.setLongitude(Double.valueOf(deliveryItem.getEtaLongitude()));
							unAttemptedItemsList.add(unAttemptedOrder);
						}
					}

					EzyTrakUtils.removeAttemptedItemsFromList(unAttemptedItemsList);//remove same locations

					// The ETA flow returns to the run sheet with "order_completed" set and
					// FLAG_ACTIVITY_CLEAR_TOP; any other launch opens the delivery screen. This
					// screen then finishes in both cases.
					if (getIntent().hasExtra("is_eta_flow")) {

						Intent runSheetIntent = new Intent(DeliveryUnSuccessfulActivity.this,
								RunSheetActivity.class);
						runSheetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						runSheetIntent.putExtra("order_completed", true);
						startActivity(runSheetIntent);
					} else {
						Intent deliveryIntent = new Intent(
								DeliveryUnSuccessfulActivity.this,
								DeliveryActivity.class);
						startActivity(deliveryIntent);
					}
					finish();
				}

				break;
			// master location models for the destination spinner
			case DBConstants.DB_RETRIVE_MASTER_LOCATION:
				EzyTrakLogger.debug(TAG, "Inside retrieve master locations ");
				if (result.getBundle() != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle :");
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						EzyTrakLogger.debug(TAG, "result data not null :");
						mMasterLocationModelList = (ArrayList<MasterLocationModel>) bundle
								.getSerializable("result_data");
						mNextDestSp.setAdapter((SpinnerAdapter) setDestinationDataToSpinner(mMasterLocationModelList));
						mNextDestSp.setOnItemSelectedListener(mOnItemSelectedListener);
						mNextDestSp.setEnabled(false);
						EzyTrakLogger.debug(TAG,
								"Master Locations : " + mMasterLocationModelList.toString());
					}
				}
				break;
			case DBConstants.DB_RETRIVE_MASTER_REASONS:
				EzyTrakLogger.debug(TAG,
						"Inside DB_RETRIVE_MASTER_REASONS ");
				// The prompt entry gets reason and status id "0", matching the check in validate.
				// Screen code "3" and sort order "0" are simply the values written into this
				// entry.
				Bundle bundle1 = result.getBundle();
				if (bundle1 != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle :");
					//set select reasons message
					String msg = getResources().getString(R.string.select_reason);
					MasterStatusReasons masterReasons = new MasterStatusReasons();
					masterReasons.setMasterReasonsScreenCode("3");
					masterReasons.setMasterStatusReasonsDescription(msg);
					masterReasons.setMasterReasonsSortOrder("0");
					masterReasons.setMasterStatusReasonsStatusId("0");
					masterReasons.setMasterStatusReasonsReasonID("0");
					mMasterReasonsList = new ArrayList<>();
					mMasterReasonsList.add(masterReasons);

					if (bundle1
							.getSerializable("result_data") != null) {
						ArrayList<MasterStatusReasons> masterReasonsList = new ArrayList<MasterStatusReasons>();
						masterReasonsList = (ArrayList<MasterStatusReasons>) bundle1
								.getSerializable("result_data");
						if (masterReasonsList != null && masterReasonsList.size() > 0) {

							// The adapter is set only when the database returned rows. With no
							// rows the list holds only the prompt and the spinner keeps any
							// adapter it had.
							mMasterReasonsList.addAll(masterReasonsList);
							mReasonSp.setAdapter((SpinnerAdapter) setReasonDataToSpinner());

						}

					}
				}

				break;
			case DBConstants.DB_RETRIEVE_MASTER_CNA:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_CNA");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						// Kept for label building; when no data arrives the earlier list stays,
						// which is empty unless an earlier result filled it.
						mMasterCNAList = (ArrayList<MasterCNAList>) bundle
								.getSerializable("result_data");
						EzyTrakLogger.debug(TAG,
								"DataReceive DB_RETRIEVE_MASTER_CNA got list :" + mMasterCNAList.size());

					} else {
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIEVE_MASTER_CNA no data received");

					}
				} else {
					EzyTrakLogger
							.debug(TAG,
									"DataReceive DB_RETRIEVE_MASTER_CNA no data received else");

				}

				break;

			case DBConstants.DB_RETRIEVE_MASTER_LOCATIONS:
				EzyTrakLogger
						.debug(TAG,
								"DataReceive DB_RETRIEVE_MASTER_LOCATIONS");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						// Locations are only stored here; they are used later when a postal code
						// lookup result calls getLockerName.
						mMasterLocationArrayList = (ArrayList<MasterLocation>) bundle
								.getSerializable("result_data");


						if (mMasterLocationArrayList != null && mMasterLocationArrayList.size() > 0) {

							EzyTrakLogger.debug(TAG,
									"Master Location data size :" + mMasterLocationArrayList.size());

						} else {

							EzyTrakLogger.debug(TAG,
									"Master locations data not available");
						}
					}
				}
				break;
			case DBConstants.DB_RETRIVE_MASTER_SORT_ORDER:
				EzyTrakLogger
						.debug(TAG,
								"DataReceive DB_RETRIVE_MASTER_SORT_ORDER");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						mMasterSortOrdersList = (ArrayList<MasterSortOrder>) bundle
								.getSerializable("result_data");
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIVE_MASTER_SORT_ORDER got sort order list size: "
												+ mMasterSortOrdersList.size());

						// The CNA master request is chained here so it runs only after a sort
						// order list has been received.
						fetchMasterCNADetailsFormDataBase();

					} else {
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received");

					}
				} else {
					EzyTrakLogger
							.debug(TAG,
									"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received else");

				}

				break;
			case DBConstants.DB_RETRIEVE_MASTER_ATL_OPTION:
				EzyTrakLogger.debug(TAG, "DataReceive DB_RETRIEVE_MASTER_ATL_OPTION");
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					// Only the descriptions go into the option spinner, in database order, and
					// that order decides which option each position means in itemSelectedListener.
					ArrayList<MasterAtlFields> masterAtlFieldsArrayList = (ArrayList<MasterAtlFields>) result.getBundle().getSerializable("result_data");
					if (masterAtlFieldsArrayList != null && masterAtlFieldsArrayList.size() > 0) {

						ArrayList<String> masterAtlOption = new ArrayList<String>();
						for (MasterAtlFields atlFields : masterAtlFieldsArrayList) {
							masterAtlOption.add(atlFields.getATLDescription());
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
						listAdapter.addAll(masterAtlOption);
						listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mAtlOptionSp.setAdapter(listAdapter);


						// LOSH options are requested only after ATL options arrive with data, so
						// the LOSH spinner stays empty when there are no ATL options.
						MasterDataTaskHelper helper = new MasterDataTaskHelper(this);
						helper.retriveMasterLOSHOption();

					} else {
						EzyTrakLogger.debug(TAG, "EMPTY masterAtlFieldsArrayList received from DB");
					}
				} else {
					EzyTrakLogger.debug(TAG, "EMPTY data received for DB_RETRIEVE_MASTER_ATL_OPTION");
				}
				break;


			case DBConstants.DB_RETRIEVE_MASTER_LOSH_OPTION:
				EzyTrakLogger.debug(TAG, "DataReceive DB_RETRIEVE_MASTER_LOSH_OPTION");
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					// The LOSH spinner shows the field description of each row, not the ATL
					// description used for the option spinner.
					ArrayList<MasterAtlFields> masterAtlFieldsArrayList = (ArrayList<MasterAtlFields>) result.getBundle().getSerializable("result_data");
					if (masterAtlFieldsArrayList != null && masterAtlFieldsArrayList.size() > 0) {

						ArrayList<String> masterAtlOption = new ArrayList<String>();
						for (MasterAtlFields atlFields : masterAtlFieldsArrayList) {
							masterAtlOption.add(atlFields.getATLFieldDescription());
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
						listAdapter.addAll(masterAtlOption);
						listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mLoshAtlOptionSp.setAdapter(listAdapter);

					} else {
						EzyTrakLogger.debug(TAG, "EMPTY masterAtlFieldsArrayList received from DB");
					}
				} else {
					EzyTrakLogger.debug(TAG, "EMPTY data received for DB_RETRIEVE_MASTER_LOSH_OPTION");
				}
				break;


			case DBConstants.DB_RETRIEVE_MASTER_ATL_RELATIONSHIP:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_ATL_RELATIONSHIP");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						mMasterATLRelationshipArrayList = (ArrayList<MasterATLRelationship>) bundle
								.getSerializable("result_data");

						if (mMasterATLRelationshipArrayList != null && mMasterATLRelationshipArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Relation data :" + mMasterATLRelationshipArrayList.size());
							// setATLRelationshipDataToSpinner puts a prompt first, so the listener
							// subtracts one from each position.
							mRecipientRelationshipSp.setAdapter((SpinnerAdapter) setATLRelationshipDataToSpinner(mMasterATLRelationshipArrayList));
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Relation data not available");
						}
					}
				}
				break;

			case DBConstants.DB_RETRIVE_MASTER_ATL_REASONS:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIVE_MASTER_ATL_REASONS");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						mMasterStatusReasonsArrayList = (ArrayList<MasterStatusReasons>) bundle
								.getSerializable("result_data");

						if (mMasterStatusReasonsArrayList != null && mMasterStatusReasonsArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Reasons data :" + mMasterStatusReasonsArrayList.size());
							// The adapter puts the select_reason prompt first; the DTRS and DTNB
							// validators detect no selection by comparing the selected text with
							// that prompt string.
							mAtlFailedReasonSP.setAdapter((SpinnerAdapter) setATLReasonDataToSpinner(mMasterStatusReasonsArrayList));
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Reasons data not available");
						}
					}
				}
				break;

			case DBConstants.DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						// No spinner shows these reasons; getATLSuccessReaosnCode takes the first
						// one as the reason code for a successful ATL delivery.
						mMasterSuccessStatusReasonsArrayList = (ArrayList<MasterStatusReasons>) bundle
								.getSerializable("result_data");

						if (mMasterSuccessStatusReasonsArrayList != null && mMasterSuccessStatusReasonsArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Success Reasons data :" + mMasterSuccessStatusReasonsArrayList.size());
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Success Reasons data not available");
						}
					}
				}
				break;

			case DBConstants.DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING");
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					// A mapping found for the entered postal code is resolved to location names by
					// getLockerName; no mapping shows the no-locker and no-pop-station texts and
					// clears mFLCode.
					ZipCodeCPMapping selectedModel = (ZipCodeCPMapping) result.getBundle().getSerializable("result_data");
					if (selectedModel != null) {
						EzyTrakLogger.debug(TAG,
								"new codes :PO " + selectedModel.getPOCode() + " POP " + selectedModel.getPOPCode() + " FL " + selectedModel.getFLCode());
						getLockerName(selectedModel);
					}
				} else {
					EzyTrakLogger.debug(TAG, "getNewLocationCode, PO/POP/FL codes not found for entered postal code");
					updatePOAndFLFields();
				}
				break;

		}

	}

	/**
	 * method to build the reason spinner adapter from mMasterReasonsList.
	 * return adapter holding the reason descriptions
	 */

	private Adapter setReasonDataToSpinner() {
		EzyTrakLogger.debug(TAG, "setReasonDataToSpinner start");
		ArrayList<String> mReaons = new ArrayList<String>();
		if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
			for (int i = 0; i < mMasterReasonsList.size(); i++) {
				mReaons.add(mMasterReasonsList.get(i).getMasterStatusReasonsDescription());
			}
		}
		ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		listAdapter.addAll(mReaons);
		listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		EzyTrakLogger.debug(TAG, "setReasonDataToSpinner end");
		return listAdapter;
	}

    /**
     * used to check the scanned CNA present in the Arraylist or not
     */
    private boolean isCnaScanned(ArrayList<String> scannedItemsList, String scannedCna) {
        EzyTrakLogger.debug(TAG, "isCnaScanned start");
        boolean cna = false;
        if (scannedItemsList != null) {
            for (String itemList : scannedItemsList) {
                if (itemList.equalsIgnoreCase(scannedCna)) {
                    cna = true;
                }
            }
        }
        EzyTrakLogger.debug(TAG, "isCnaScanned end");
        return cna;

    }

    /**
     * used to validate Submit button
     */
    private boolean validate() {
        // Checks run in a fixed order and the first failing one shows its toast and leaves the
        // result false: missing reason, retrieval rules, the via-call PIN path, CNA entry, CNA
        // format, duplicate CNA, remarks characters, mandatory photo, photo count, then ATL data
        // for DBT01.
        EzyTrakLogger.debug(TAG, "validate start");
        boolean result = false;
        if (mReasonCode.equalsIgnoreCase("0") && mStatusCode.equalsIgnoreCase("0")) {
            showToastMessage(getResources().getString(R.string.plz_select_reason));
        } else if (isRetrievalRequest) {
            // For a retrieval request checkRetrievalItem replaces every other check, so CNA, photo
            // and ATL rules are not applied.
            result = checkRetrievalItem();
        } else if (mAtlViaCallCB.getVisibility() == View.VISIBLE && mAtlViaCallCB.isChecked()) {

            // The PIN path applies only while the via-call checkbox is both visible and ticked. An
            // expired or missing expiry clears the PIN field before returning.
            if (mAtlOtpPinET.getText().toString().isEmpty()) {
                showToastMessage(getString(R.string.please_enter_pin));
                return false;
            } else if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOtpExpiryDate() == null
                    || !isATLOTPValid(EzyTrakUtils.convertUTCToLocalDateTime(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
                    .getPayloadDrsItems().get(0).getAtlOtpExpiryDate()))) {
                mAtlOtpPinET.setText(getString(R.string.empty));
                showToastMessage(getString(R.string.atl_otp_expired));
                return false;
            }
            // The entered PIN goes through EzyTrakUtils.getMd5Data and is compared with each
            // item's stored OTP; a match on any one item is enough.
            String mdData = EzyTrakUtils.getMd5Data(mAtlOtpPinET.getText().toString());
            EzyTrakLogger.debug(TAG, "Customer encypted PIN generated");
            result = false;
            for (PayloadDrsItems deliveryItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (deliveryItem.getAtlOtp().equals(mdData)) {
                    result = true;
                    break;
                }

            }
            if (!result) {
                mAtlOtpPinET.setText(getString(R.string.empty));
                showToastMessage(getString(R.string.please_enter_valid_pin));
                return false;
            }
            // After a correct PIN, the visible ATL layout decides which inputs are required and
            // which FieldValue entries go into fieldValueArrayList for every item.
            if (mDtrsLL.getVisibility() == View.VISIBLE) {
                if (mReceptionSecurityRg.getCheckedRadioButtonId() == -1) {
                    showToastMessage(getString(R.string.plz_select_reception_security));
                    return false;
                }
                if (mReceptionSecurityNameET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_reception_security_name));
                    return false;
                } else {
                    fieldValueArrayList = new ArrayList<>();

                    fieldReceptionSecurity = new FieldValue(AppConstants.ReceptionSecurity, mReceptionSecurityNameET.getText().toString());
                    String securityReception;
                    // The reception label is compared with the checked radio button's text, and
                    // any other choice is recorded as a security officer.
                    if (((RadioButton) findViewById(mReceptionSecurityRg.getCheckedRadioButtonId())).getText().toString().equals(getString(R.string.reception))) {
                        securityReception = "Reception: ";
                    } else {
                        securityReception = "Security officer: ";
                    }
                    // Builds one multi-line instruction. For example floor "05-12", lobby "A",
                    // Reception, name "Guard", no phone and no notes give "Deliver to:\nF:
                    // 05-12\nLobby: A\nReception: Guard\nph: \nNotes: ".
                    String desc = "Deliver to:\n"
                            + "F: " + mFloorUnitET.getText().toString()
                            + "\n" + "Lobby: " + mLobbyET.getText().toString()
                            + "\n" + securityReception + mReceptionSecurityNameET.getText().toString()
                            + "\n" + "ph: " + mReceptionGuardContactNumberET.getText().toString()
                            + "\n" + "Notes: " + mDeliveryInstructionET.getText().toString();
                    fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, desc);
                    fieldValueArrayList.add(fieldReceptionSecurity);
                    fieldValueArrayList.add(fieldDeliveryInstruction);
                    // The deeper ATL checks apply only for DBT01 when the delivery has both an OTP
                    // and its expiry date; otherwise the filled fields are enough.
                    if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {

                        result = validateATLRelatedData();
                    } else {
                        result = true;
                    }
                }
            } else if (mDtnbLL.getVisibility() == View.VISIBLE) {

                // Neighbour name, contact number and unit number are required in that order.
                // Postal code and address come from mPostalCode and the address view rather than
                // from inputs here.
                if (mNeighbourNameET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_name));
                    return false;
                }
                if (mNeighbourContactNumberET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_contact_number));
                    return false;
                }
                if (mNeighbourUnitNumberET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_unit_number));
                    return false;
                } else {
                    fieldValueArrayList = new ArrayList<>();
                    fieldNBName = new FieldValue(AppConstants.NBName, mNeighbourNameET.getText().toString());
                    fieldNBContactNumber = new FieldValue(AppConstants.NBContactNumber, mNeighbourContactNumberET.getText().toString());
                    fieldNBUnitNumber = new FieldValue(AppConstants.NBUnitNumber, mNeighbourUnitNumberET.getText().toString());
                    fieldNBPostalCode = new FieldValue(AppConstants.NBPostalCode, mPostalCode);
                    fieldNBAddress = new FieldValue(AppConstants.NBAddress, mAddressTv.getText().toString());
                    fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, mDeliveryInstructionET.getText().toString());

                    fieldValueArrayList.add(fieldNBName);
                    fieldValueArrayList.add(fieldNBContactNumber);
                    fieldValueArrayList.add(fieldNBUnitNumber);
                    fieldValueArrayList.add(fieldNBPostalCode);
                    fieldValueArrayList.add(fieldNBAddress);
                    fieldValueArrayList.add(fieldDeliveryInstruction);
                    if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {
                        result = validateATLRelatedData();
                    } else {
                        result = true;
                    }
                }


            } else if (mLoshLL.getVisibility() == View.VISIBLE) {
                // LOSH needs no typed inputs here; the selected LOSH option text and the delivery
                // instruction become the two field values.
                fieldValueArrayList = new ArrayList<>();
                fieldLOSH = new FieldValue(AppConstants.LOSH_KEY, mLoshAtlOptionSp.getSelectedItem().toString());
                fieldValueArrayList.add(fieldLOSH);
                fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, mDeliveryInstructionET.getText().toString());
                fieldValueArrayList.add(fieldDeliveryInstruction);
                if (mReasonCode.equalsIgnoreCase("DBT01") && mAtlViaCallCB.isChecked() && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {
                    result = validateATLRelatedData();
                } else {
                    result = true;
                }
            }
        } else if (mCnaNumbersLl.getVisibility() == View.VISIBLE && mReasonCode.equalsIgnoreCase("DBT01") && !allCnaEntered() && !mDeliveryModel.isATLEnabled()) {
            showToastMessage(getString(R.string.plz_enter_cna_number));
        } else if ((mCnaNumbersLl.getVisibility() == View.VISIBLE
                && !mDeliveryModel.isATLEnabled())
                && mReasonCode.equalsIgnoreCase("DBT01")
                && !isCnaValid()) {
            EzyTrakLogger.debug(TAG, "CNA Validations performed");
        } else if (mSameCna && !mDeliveryModel.isATLEnabled() && mCnaNumbersLl.getVisibility() == View.VISIBLE) {
            showToastMessage(getResources().getString(R.string.cna_already_scanned));
            mEnteredCnaList.clear();
        } else if (!mRemarksEt.getText().toString().trim().isEmpty() && EzyTrakUtils.containsSpecialCharacter(mRemarksEt.getText().toString().trim())) {
            showToastMessage(getResources().getString(R.string.contains_special_character));
            mRemarksEt.requestFocus();
            mEnteredCnaList.clear();
        } else if ((mReasonCode.equalsIgnoreCase("DBT02") || mReasonCode.equalsIgnoreCase("DBH11") || mReasonCode.equalsIgnoreCase("DBH12")) && mPhotoLL.getVisibility() == View.VISIBLE && (mResizeImgPathList == null || mResizeImgPathList.size() == 0)) {
            showToastMessage(getString(R.string.plz_capture_photo));
            EzyTrakLogger.debug(TAG, "validate end");
            return result;
        } else if (mReasonCode.equalsIgnoreCase("DBT01") && mPhotoLL.getVisibility() == View.VISIBLE && (mResizeImgPathList == null || mResizeImgPathList.size() == 0) && !mDeliveryModel.isATLEnabled()) {
            showToastMessage(getString(R.string.plz_capture_photo));
            mEnteredCnaList.clear();
            EzyTrakLogger.debug(TAG, "validate end");
            return result;
        } else if (mResizeImgPathList != null && mResizeImgPathList.size() > 3) {
            showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
        } else if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isATLEnabled()) {
            result = validateATLRelatedData();
        } else {
            result = true;
        }

        EzyTrakLogger.debug(TAG, "validate end");
        return result;
    }

    /**
     * The expiry text must be in the pattern day, month and four-digit year followed by a 24-hour
     * time. It is valid only while the current time is before it; text that cannot be parsed
     * counts as expired.
     */
    private boolean isATLOTPValid(String otpDate) {
        try {
            SimpleDateFormat timedateFormat = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.ENGLISH);
            long atlExpiryTime = timedateFormat.parse(otpDate).getTime();
            Calendar
                    currentCal = Calendar.getInstance(),
                    expiryDate = Calendar.getInstance();
            expiryDate.setTimeInMillis(atlExpiryTime);

            if (currentCal.before(expiryDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * used to check whether the CNA numbers are entered
     */
    private boolean allCnaEntered() {
        EzyTrakLogger.debug(TAG, "allCnaEntered start");
        boolean result = false;
        EditText cnaEd;
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            cnaEd.getText().toString();
            if (cnaEd.getText().toString().length() == 0) {
                result = false;
                break;
            } else {
                result = true;
            }

        }
        EzyTrakLogger.debug(TAG, "allCnaEntered end");
        return result;
    }

    /**
     * Chaecking CNA validations
     */
    private boolean isCnaValid() {
        EzyTrakLogger.debug(TAG, "isCnaValid start");
        boolean result = false;
        if (!mIsLabelPrint) {
            EditText cnaEd;
            for (int i = 0; i < mScannedItemsList.size(); i++) {
                cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
                cnaEd.getText().toString();
                // The text is tested for spaces, then for letters and digits only, then for "CNA"
                // anywhere in it.
                if (cnaEd.getText().toString().toUpperCase().contains(" ")) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.cna_spaces));
                    break;
                } else if (!EzyTrakUtils.isAlphaNumeric(cnaEd.getText().toString().toUpperCase())) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.cna_alphanumeric));
                    break;
                } else if (!cnaEd.getText().toString().toUpperCase().contains("CNA")) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.should_contain_cna));
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("SLCNA") || cnaEd.getText().toString().toUpperCase().contains("SL"))
                        && cnaEd.getText().toString().toUpperCase().trim().length() != 12) {
                    showToastMessage(getString(R.string.smart_locker_should_contain_12));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("RTCNA") || cnaEd.getText().toString().toUpperCase().contains("RT"))
                        && cnaEd.getText().toString().toUpperCase().trim().length() != 12) {
                    showToastMessage(getString(R.string.rtcna_should_contain_12));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (cnaEd.getText().toString().trim().length() != 10
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")
                        && !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.cna_should_contain_10));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("CNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "CNA", false))
                        || (cnaEd.getText().toString().toUpperCase().contains("SLCNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "SLCNA", false))
                        || (cnaEd.getText().toString().toUpperCase().contains("RTCNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "RTCNA", false))) {

                    showToastMessage(getString(R.string.cna_not_valid));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "CNA", false)
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")
                        && !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.cna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "RTCNA", false)
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")) {
                    showToastMessage(getString(R.string.rtcna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "SLCNA", false) &&
                        !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.slcna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else {
                    // A row that passes every rule is added to mEnteredCnaList in upper case if
                    // not already there, and mSameCna is set for that row.
                    result = true;
                    if (!isCnaScanned(mEnteredCnaList, cnaEd.getText().toString().toUpperCase())) {
                        mEnteredCnaList.add(cnaEd.getText().toString().toUpperCase());
                        mSameCna = false;
                    } else {
                        mSameCna = true;
                    }
                }
            }
        } else {
            EzyTrakLogger.debug(TAG, "isCnaValid LAbel printing enabled so need to check CNA validation");
            result = true;
        }
        EzyTrakLogger.debug(TAG, "isCnaValid end");
        return result;
    }

    /**
     * Clear all the entered data
     */
    private void clearData() {
        EzyTrakLogger.debug(TAG, "clearData start");
        mReasonSp.setSelection(0);
        mNextDestSp.setSelection(0);
        mRemarksEt.setText(getResources().getString(R.string.empty));

        for (int i = 0; i < mScannedItemsList.size(); i++) {
            EditText cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            cnaEd.setText(getResources().getString(R.string.empty));
        }
        if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
            deleteImagesFromSDCard();

        }
        EzyTrakLogger.debug(TAG, "clearData end");
        clearATLInputs();
    }

    /**
     * Used for getting details for Scanned items
     */
    private void getDetailsForItems(ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "getDetailsForItems start");
        EzyTrakLogger.debug(TAG, "getDetailsForItems()");
        DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(this);
        taskHelper.getDetailsForItems(scannedItemsList);
        EzyTrakLogger.debug(TAG, "getDetailsForItems end");

    }

    /**
     * Inserts the offline requests for the delivery items
     */
    public void insertOfflineRequests() {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        deliveryTaskHelper.insertOfflineRequests(WebRequest.DELIVERY_FAIL, getIntent().hasExtra("is_eta_flow"), mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems());
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

    /**
     * not Success offline data updating in DB
     */
    private void updateUnSuccessfulDeliveryDB() {
        EzyTrakLogger.debug(TAG, "updateUnSuccessfulDeliveryDB start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        ArrayList<PayloadDrsItems> requestModel = setDataToModel();
        deliveryTaskHelper.updateDeliverySuccessStatusDB(requestModel);
        mSubmitBtn.setEnabled(true);
        EzyTrakLogger.debug(TAG, "updateUnSuccessfulDeliveryDB end");
    }

    /**
     * This method is used to set fields value to payload.
     */
    private ArrayList<PayloadDrsItems> setDataToModel() {
        EzyTrakLogger.debug(TAG, "setDataToModel start");
        ArrayList<PayloadDrsItems> payloadDrsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        /*Store cna numbers to respective item numbers*/
        setCnaNumbers(payloadDrsItems);
        for (int i = 0; i < payloadDrsItems.size(); i++) {
            // Each item starts from the reason picked on screen; the ATL status may replace it for
            // that item only.
            String itemReasonCode = mReasonCode;

            // ATL handling applies to items that are ATL enabled and to every item whenever the
            // via-call checkbox is not GONE. Without an ATL status chosen, these items fall back
            // to the same rules as non-ATL items.
            if (payloadDrsItems.get(i).isItemATLEnabled() || mAtlViaCallCB.getVisibility() != View.GONE) {
                if (mATLStatus != null) {
                    if (mATLStatus.equalsIgnoreCase("SUCCESSFUL")) {
                        payloadDrsItems.get(i).setPayloadItemsScanStatus("DBC");
                        payloadDrsItems.get(i).setAtlReasonCode(null);
                        // Only this item's reason code changes here; later items still start
                        // from the reason picked on screen.
                        itemReasonCode = getATLSuccessReaosnCode();
                    } else if (mATLStatus.equalsIgnoreCase("UNSUCCESSFUL")) {
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                        itemReasonCode = mATLFailedReasonCode;
                    }
                } else {
                    // Reasons DB101 to DB106 keep an attempt count in the scan status: the current
                    // status is advanced by getStatusAttemptCount, so "DA2" becomes "DB3". Any
                    // other reason stores the selected status id instead.
                    if (mReasonCode.equals("DB101") ||
                            mReasonCode.equals("DB102") ||
                            mReasonCode.equals("DB103") ||
                            mReasonCode.equals("DB104") ||
                            mReasonCode.equals("DB105") ||
                            mReasonCode.equals("DB106")) {
                        String initialattempt = payloadDrsItems.get(i).getPayloadItemsScanStatus().toString().trim();
                        initialattempt = getStatusAttemptCount(initialattempt);
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(initialattempt);
                    } else {
                        payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                        payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                    }
                }
            } else {
                if (mReasonCode.equals("DB101") ||
                        mReasonCode.equals("DB102") ||
                        mReasonCode.equals("DB103") ||
                        mReasonCode.equals("DB104") ||
                        mReasonCode.equals("DB105") ||
                        mReasonCode.equals("DB106")) {
                    String initialattempt = payloadDrsItems.get(i).getPayloadItemsScanStatus().toString().trim();
                    initialattempt = getStatusAttemptCount(initialattempt);
                    payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                    payloadDrsItems.get(i).setPayloadItemsScanStatus(initialattempt);
                } else {
                    payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
                    payloadDrsItems.get(i).setPayloadItemsScanStatus(mStatusCode);
                }
            }
            // Every item gets VAS type "ATL" and the selected option as VAS code, even when no ATL
            // option was chosen.
            payloadDrsItems.get(i).setVasCode(selectedATLOption);
            payloadDrsItems.get(i).setVasType("ATL");
            payloadDrsItems.get(i).setFields(fieldValueArrayList);
            if (isRetrievalRequest) {
                payloadDrsItems.get(i).setPayloadItemsScanStatusCode("unsuccessful");
            }
            if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
                // Each item receives its own copy of the resized photo paths, so later changes to
                // mResizeImgPathList do not alter lists already set on items.
                ArrayList<String> conszleImagesList = new ArrayList<String>();
                for (String image : mResizeImgPathList) {
                    conszleImagesList.add(image);
                }
                if (!(conszleImagesList.size() <= 0)) {
                    payloadDrsItems.get(i).setAttemptPhotoImageList(conszleImagesList);
                }
            } else {
                payloadDrsItems.get(i).setConsigneeImageLoa(null);
            }

            payloadDrsItems.get(i).setDestinationCode(mDestinationCode);
            payloadDrsItems.get(i).setReasonCode(itemReasonCode);
            payloadDrsItems.get(i).setRemarks(mRemarksEt.getText().toString());
            payloadDrsItems.get(i).setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            payloadDrsItems.get(i).setDeliveryDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            // The last stored position is read from preferences, with "0" for both values when
            // none is saved.
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
            String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
            payloadDrsItems.get(i).setLatitude(latitude);
            payloadDrsItems.get(i).setLongitude(longitude);

            if (mIsLabelPrint) {
                // Labels are built only for items whose final reason code is DBT01 or DBT02. DBT02
                // also forces the next location type to POSTOFFICE, and that value stays for the
                // remaining items.
                if ("DBT01".equals(itemReasonCode) ||
                        "DBT02".equals(itemReasonCode)) {
                    if ("DBT01".equals(itemReasonCode)) {
                        mIsCNAOrINR = true;
                        EzyTrakLogger.debug(TAG, "create CNA label");
                    } else if ("DBT02".equals(itemReasonCode)) {
                        mIsCNAOrINR = false;
                        mCNANextLocationType = "POSTOFFICE";
                        EzyTrakLogger.debug(TAG, "create INR label");
                    }
                    String label1 = null;
                    String label2 = null;
                    try {
                        JSONObject obj = new JSONObject();

                        MasterCNAList cnaMaster = mBarcodeHelper.getMasterCNAForSelectedNextLocation(mCNANextLocationType, mMasterCNAList);

                        DeliveryItemNextLocationDetailsModel nextLocationModel = mBarcodeHelper.
                                getNextLocationInfoFromDeliveryItem(
                                        payloadDrsItems.get(i).getNextLocationDetails(),
                                        mCNANextLocationType);
                        LinkedHashMap<String, String> otherinfoList = mBarcodeHelper.createCNALabelSortOrderListForPrinting(
                                payloadDrsItems.get(i), cnaMaster,
                                mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserFullName() + "(" +
                                        mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId() + ")");
                        // A label needs the CNA master, the next location details and the
                        // sort-ordered field map; if any is missing the item gets no label and
                        // nothing is added for printing.
                        if (cnaMaster != null && nextLocationModel != null && otherinfoList != null) {
                            label2 = EzyTrakUtils.createCNASmallLabel(nextLocationModel.getLocationName());
                            label1 = EzyTrakUtils.createCNALabel(cnaMaster, otherinfoList,
                                    payloadDrsItems.get(i), nextLocationModel, mIsCNAOrINR);
                            EzyTrakLogger.debug(TAG, "label 2: " + label2);
                            EzyTrakLogger.debug(TAG, "onClick label created :: " + obj.toString());
                            // The label string stored on the item is a JSON object with key "CNA1"
                            // for the large label and "CNA2" for the small label.
                            obj.put("CNA1", label1);
                            obj.put("CNA2", label2);
                            payloadDrsItems.get(i).setLabelString(obj.toString());
                            mPrintingLabelAL.add(label1);
                            mPrintingLabelAL.add(label2);
                        } else {
                            EzyTrakLogger.debug(TAG, "Cannot create label as no data recived for :" + payloadDrsItems.get(i).getPayloadDrsItemsItemNumber());
                        }
                    } catch (JSONException e) {
                        EzyTrakLogger.debug(TAG, "onClick label created Json exception cannot create Label" + e.toString());
                    }
                }
            }

            // Recipient name and unit number overwrite the item's values only when the fields have
            // text.
            if (!mAtlRecipientNameET.getText().toString().isEmpty()) {
                payloadDrsItems.get(i).setActualRecipientName(mAtlRecipientNameET.getText().toString());
            }

            if (!mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                payloadDrsItems.get(i).setPayloadItemsDeliveryAddressUnitNo(mAtlRecipientUnitnoET.getText().toString());
            }

            payloadDrsItems.get(i).setActualRecipientRelationship(mRecipientCode);

            // The rating is stored only together with a signature, so a rating without a signature
            // is not sent.
            if (mSignaturePath != null) {
                payloadDrsItems.get(i).setActualRecipientSignature(mSignaturePath);
                payloadDrsItems.get(i).setCustomerRating(String.valueOf(mRating));
            }

            payloadDrsItems.get(i).setPayloadItemsDeliveryAddressPostalCode(mPostalCode);
            payloadDrsItems.get(i).setFLCode(mFLCode);
            // The locker and pop station texts are copied from the views, so the last postal code
            // lookup or the values from item 0 end up on every item.
            if (!TextUtils.isEmpty(mTxtFLocker.getText().toString())) {
                payloadDrsItems.get(i).setFederatedLocker(mTxtFLocker.getText().toString());
            }
            if (!TextUtils.isEmpty(mPopstationValue.getText().toString())) {
                payloadDrsItems.get(i).setPopStation(mPopstationValue.getText().toString());
            }
            if (getIntent().hasExtra("phone_number")) {
                payloadDrsItems.get(i).setPhoneNumber(getIntent().getStringExtra("phone_number"));
            }
        }
        EzyTrakLogger.debug(TAG, "setDataToModel end");
        return payloadDrsItems;
    }

    /**
     * This calculates the count appended to the status code DA/DB
     *
     * @param currentStatusCode is the current status of shipment
     * @return modifiedStatusCode contains the new modified status
     */
    private String getStatusAttemptCount(String currentStatusCode) {
        // Increments the attempt number and always returns a DB status when the number can be
        // parsed. "DA17" gives "18" and returns "DB18"; "DB5" returns "DB6"; "DA" alone or a
        // status that does not fully match the pattern gives -1 plus one, "DB0". A null or empty
        // status is returned unchanged.
        EzyTrakLogger.debug(TAG, "getStatusAttemptCount start");
        String modifiedStatusCode = currentStatusCode;
        if (currentStatusCode != null && currentStatusCode.length() > 0) {

            /*DA# and DB# attempt count settting and logic*/
            final String patternDA = "^D[AB][0-9]*";
            //DA17 status code
            String historicDAOrDBTries = "-1";
            if (currentStatusCode.matches(patternDA)) {
                historicDAOrDBTries = currentStatusCode.replace("DA", "").replace("DB", ""); //17
                EzyTrakLogger.debug(TAG, "Current attempt count is " + historicDAOrDBTries);
            } else {
                EzyTrakLogger.debug(TAG, "DA# or DB# status not found, hence resetting count to DB0");
            }

            int attemptCount = -1;

            try {
                // An empty number after removing DA and DB is treated as -1, so the increment
                // yields 0.
                attemptCount = Integer.valueOf(historicDAOrDBTries.length() == 0 ? "-1" : historicDAOrDBTries);
                attemptCount++; //20
                modifiedStatusCode = "DB" + "" + attemptCount; //DB20
            } catch (Exception e) {
                EzyTrakLogger.warning(TAG, e.toString());
                EzyTrakLogger.debug(TAG, "Replacing DA by DB for status");
                // If parsing fails, the status keeps its text with DA replaced by DB and no count
                // change.
                modifiedStatusCode = currentStatusCode.replace("DA", "DB");

            }
        }
        EzyTrakLogger.debug(TAG, "Calculated Status = " + modifiedStatusCode);
        EzyTrakLogger.debug(TAG, "getStatusAttemptCount end");
        return modifiedStatusCode;
    }

    /**
     * This method is used to store cna numbers to respective item number.
     *
     * @param payloadDrsItems the items that receive the entered cna numbers
     */
    private void setCnaNumbers(ArrayList<PayloadDrsItems> payloadDrsItems) {
        EzyTrakLogger.debug(TAG, "setCnaNumbers start");
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            payloadDrsItems.get(i).setCnaNumber(cnaEd.getText().toString().trim());
        }
        EzyTrakLogger.debug(TAG, "setCnaNumbers end");
    }

    /**
     * This method is used to enable cna numbers.
     */
    private void enableCnaNumbers() {
        EzyTrakLogger.debug(TAG, "enableCnaNumbers start mIsLabelPrint: " + mIsLabelPrint);
        mCnaNumberTv.setText(getResources().getString(R.string.cna_number));
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.cnaNoEd);
            cnaEd.setEnabled(true);
            Button scanCnaBtn = (Button) cnaView.findViewById(R.id.scanCnaBtn);
            if (mIsLabelPrint) {
                mCNANextLocationLL.setVisibility(View.VISIBLE);
                scanCnaBtn.setVisibility(View.GONE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cnaEd.setLayoutParams(param);
                cnaEd.setText(mScannedItemsList.get(i));
                cnaEd.setEnabled(false);
            } else {
                scanCnaBtn.setEnabled(true);
            }
            EzyTrakLogger.debug(TAG, "enableCnaNumbers end");
        }
    }

    /**
     * This method is used to disable cna numbers.
     */
    private void disableCnaNumbers() {
        EzyTrakLogger.debug(TAG, "disableCnaNumbers start mIsLabelPrint: " + mIsLabelPrint);
        mCnaNumberTv.setText(getResources().getString(R.string.cna_number_not_mand));
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            final View cnaView = mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers);
            final EditText cnaEd = (EditText) cnaView.findViewById(R.id.cnaNoEd);
            cnaEd.setText(getResources().getString(R.string.empty));
            cnaEd.setEnabled(false);
            Button scanCnaBtn = (Button) cnaView.findViewById(R.id.scanCnaBtn);
            scanCnaBtn.setEnabled(false);
            if (mIsLabelPrint) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
                cnaEd.setLayoutParams(param);
                mCNANextLocationLL.setVisibility(View.GONE);
                scanCnaBtn.setVisibility(View.VISIBLE);
            }
        }
        EzyTrakLogger.debug(TAG, "disableCnaNumbers end");
    }

    /**
     * This method is used to show alert message.
     *
     * @param title          This is title of alert dialog.
     * @param message        This is message to be displayed in alert dialog.
     * @param ok             This is ok button name of alert dialog.
     * @param nok            This is cancel button name of alert dialog.
     * @param isBackPress    Whether the activity finishes after the ok button is pressed.
     */
    private void showAlertMessage(String title, String message, String ok, String nok, final boolean isBackPress) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearData();
                    if (isBackPress) {
                        finish();
                    }

                    dialog.dismiss();
                }
            }).setNegativeButton(nok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * This method is used to hide keyboard.
     *
     * @param view This is view (edit text).
     */
    @Override
    public void hideKeyboard(View view) {
        EzyTrakLogger.debug(TAG, "hideKeyboard start");
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        EzyTrakLogger.debug(TAG, "hideKeyboard end");
    }

    /**
     * This method is use to show the Toast message.
     *
     * @param msg String the message to be shown
     */
    private void showToastMessage(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * This method is used to manipulate bitmaps i.e resizing the
     * image to fit in imageview
     *
     * @param imgPath String -  Absolute path of the image file.
     */
    private void reSizeImageInThread(final String imgPath) {
        /*Rotating the image according to the orientation of the device*/
        Thread sizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The resizing and scaling run on this worker thread; the list and view pager
                // updates are posted back to the UI thread.
                // Orientation is read from the original file before resizing.
                int mOrientation = ImageScaler.getExifInterfaceOrientation(imgPath);

                // The resized copy is placed through EzyTrakUtils.getReSizeSDCardImage under the
                // "POA" folder, and its returned path is what gets stored and attached to items.
                String selectedImgPath = EzyTrakUtils.getReSizeSDCardImage(imgPath, "POA");
                final File resizeFile = new File(selectedImgPath);
                Bitmap scaled = null;
                try {
                    // The scaler uses 280 by 400 with the orientation read above. If it throws an
                    // IOException the bitmap is null, the resized path is still added, but the
                    // pager is not rebuilt.
                    ImageScaler imageScaler = new ImageScaler(resizeFile, 280, 400, mOrientation);
                    scaled = imageScaler.getScaled();
                } catch (IOException e) {
                    EzyTrakLogger.warning(TAG, e.toString());
                }
                final Bitmap tmpBit = scaled;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The index is the last position of mImgPathList, so the new path must
                        // already be in that list; with three paths the resized file goes in at 2.
                        // The resize list must hold at least that many entries, or add throws
                        // IndexOutOfBoundsException.
                        int currentItemIndexPosition = 0;
                        if (mImgPathList != null && mImgPathList.size() > 0) {
                            currentItemIndexPosition = mImgPathList.size() - 1;
                        }

                        mResizeImgPathList.add(currentItemIndexPosition, resizeFile.getAbsolutePath());
                        if (tmpBit != null) {
                            mBitmapImgPathList.add(currentItemIndexPosition, tmpBit);
                            initViewPager();
                        }
                    }
                });
            }
        });
        sizeThread.start();
    }

    /**
     * This method is used to initialize view pager add captured image to view pager.
     */
    private void initViewPager() {
        try{
            // Initialize base adapter
            EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
            EzyTrakLogger.debug(TAG, "Get Resize Image Path List: " + mResizeImgPathList);
            EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: " + mBitmapImgPathList);
            viewPagerAdapter = new DeliveryUnSuccessfulViewPagerAdapter(DeliveryUnSuccessfulActivity.this, mBitmapImgPathList);
            capturePhotoVp.setAdapter(viewPagerAdapter);

            currentImgPosition = 1;
            showArrowIndicator(currentImgPosition);

            if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
                updateImgCount(mResizeImgPathList, currentImgPosition);
            } else {
                imgCountTv.setText(getResources().getString(R.string.empty));
            }
            capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    currentImgPosition = position + 1;
                    updateImgCount(mResizeImgPathList, currentImgPosition);
                    showArrowIndicator(currentImgPosition);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        } catch(Exception e){
            EzyTrakLogger.debug(TAG, "View Pager Error: " + e);
        }

    }

    /**
     * This method helps to display next/prev arrow buttons in ViewPager
     * @param position Current Visible Page position.
     */
    private void showArrowIndicator(int position) {
        EzyTrakLogger.debug(TAG, "Current Scrolled Position: " + position);
        if (mResizeImgPathList.size() >= 2) {
            if (position == 1) {
                imgPrevIv.setVisibility(View.GONE);
                imgNextIv.setVisibility(View.VISIBLE);
            } else if (position == 1 || position == mResizeImgPathList.size()) {
                if (position == mResizeImgPathList.size()) {
                    imgPrevIv.setVisibility(View.VISIBLE);
                    imgNextIv.setVisibility(View.GONE);
                } else {
                    imgPrevIv.setVisibility(View.GONE);
                    imgNextIv.setVisibility(View.GONE);
                }
            } else {
                imgPrevIv.setVisibility(View.VISIBLE);
                imgNextIv.setVisibility(View.VISIBLE);
            }
        } else {
            imgPrevIv.setVisibility(View.GONE);
            imgNextIv.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the image at the given position from storage and from the photo lists.
     */
    public void deleteImage(int position) {
        EzyTrakLogger.debug(TAG, "Get Selected Position: " + position);
        EzyTrakUtils.deleteFile(mResizeImgPathList.get(position));
        mImgPathList.remove(position);
        mResizeImgPathList.remove(position);
        mBitmapImgPathList.remove(position);
        showArrowIndicator(currentImgPosition);
        EzyTrakLogger.debug(TAG, "Update Original Photo List: " + mImgPathList);
        EzyTrakLogger.debug(TAG, "Update Resize Photo List: " + mResizeImgPathList);
        EzyTrakLogger.debug(TAG, "Update Bitmap Photo List: " + mBitmapImgPathList);
        updateImgCount(mResizeImgPathList, currentImgPosition);
        capturePhotoVp.getAdapter().notifyDataSetChanged();
    }

    /**
     * This method deletes all resized images from storage and clears the photo lists.
     */
    private void deleteImagesFromSDCard() {
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
        for (String filePath : mResizeImgPathList) {
            EzyTrakUtils.deleteFile(filePath);
        }
        mImgPathList.clear();
        mResizeImgPathList.clear();
        mBitmapImgPathList.clear();
        updateImgCount(mResizeImgPathList, defaultImgPosition);
        showArrowIndicator(defaultImgPosition);
        capturePhotoVp.getAdapter().notifyDataSetChanged();
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
    }

    /**
     * This method updating image position of images slide card view.
     */
    private void updateImgCount(ArrayList<String> imgPathList, int position) {
        String paginationText = String.format(getResources().getString(R.string.image_pagination), position, imgPathList.size());
        imgCountTv.setText(paginationText);
    }

    /**
     * this method sets destination list data to spinner
     *
     * @param locationModelsList Location List Data.
     */
    private Adapter setDestinationDataToSpinner(ArrayList<MasterLocationModel> locationModelsList) {
        EzyTrakLogger.debug(TAG, "setDestinationDataToSpinner start");
        ArrayList<String> masterLocationList = new ArrayList<>();
        ArrayAdapter<String> adapter;
        for (int i = 0; i < locationModelsList.size(); i++) {
            masterLocationList.add(locationModelsList.get(i).getDescription());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(masterLocationList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setDestinationDataToSpinner end");
        return adapter;
    }

    /**
     * The result arrives in dataReceived as DB_RETRIVE_MASTER_LOCATION and fills the destination
     * spinner.
     */
    private void retrieveLocationRecords() {
        EzyTrakLogger.debug(TAG, "retrieveLocationRecords()");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retrieveMasterLocation();
    }

    /**
     * A new helper is created only to stop the progress display left from the details request.
     */
    private void stopOnGoingProgressBar() {
        DeliveryTaskHelper mDeliveryTaskHelper = new DeliveryTaskHelper(this);
        mDeliveryTaskHelper.stopRunningProgress();
    }

    /**
     * This method let us know about Verify IC Flag value.
     *
     * @param deliveryModel DeliveryModel (model).
     * @return verifyIcFlag - Boolean.
     */
    private boolean isIcFlag(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "isIcFlag start");
        if (deliveryModel != null) {
            for (PayloadDrsItems mPayloaditems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (mPayloaditems.getPayloadDrsItemsVerifyIc() != null && mPayloaditems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
                    EzyTrakLogger.debug(TAG, "NRIC verification required");
                    verifyIcFlag = true;
                    break;
                }
                verifyIcFlag = false;
            }
        }
        EzyTrakLogger.debug(TAG, "isIcFlag end");
        return verifyIcFlag;
    }

    /**
     * This Method let us know weather we need to collect amount for this item or not.
     *
     * @param deliveryModel DeliveryModel
     * @return boolean value
     */
    private boolean isAmountToBeCollected(DeliveryModel deliveryModel) {
        EzyTrakLogger.debug(TAG, "isAmountToBeCollected start");
        if (deliveryModel != null) {
            for (PayloadDrsItems mPayloaditems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null
                        && mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0
                        && Double.valueOf(mPayloaditems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0) {
                    isAmtToBeCollected = true;
                    break;
                }
                isAmtToBeCollected = false;
            }
        }
        EzyTrakLogger.debug(TAG, "isAmountToBeCollected end");
        return isAmtToBeCollected;
    }

    /**
     * Type 210 sets the cancel flag without looking at item numbers. Types 200 and 220 react only
     * to items that match a scanned item, and type 230 reloads the details and rebuilds both item
     * lists for a match.
     */
    @Override
    public void processNotification(int notificationType, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        switch (notificationType) {
            case 210:
                isCancelNotificationReceived = true;
                break;
            case 200:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    isUpdateNotificationReceived = true;
                                }
                            }
                        }
                    }
                }
                break;
            case 220:
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    // Each matching notification item is added to the retrieval
                                    // list and turns on retrieval mode, so validate then runs
                                    // checkRetrievalItem only.
                                    mRetrievalRequestItemList.add(itemsModel.getNotificationPayloadItemsNumber());
                                    isRetrievalRequest = true;
                                }
                            }
                        }
                    }
                }
                break;
            case 230:
                EzyTrakLogger.debug(TAG, "ATL Update processing ");
                if (mPayloadRequestModel != null) {
                    ArrayList<NotificationPayloadItemsModel> itemsModelList = mPayloadRequestModel.getNotificationPayloadItems();
                    if (itemsModelList != null && itemsModelList.size() > 0) {
                        for (NotificationPayloadItemsModel itemsModel : itemsModelList) {
                            for (String scannedItem : mScannedItemsList) {
                                if (itemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
                                    EzyTrakLogger.debug(TAG, "Get updated ATL data from DB.");
                                    // Rebuilding the CNA rows replaces any CNA numbers already
                                    // typed with empty rows.
                                    getDetailsForItems(mScannedItemsList);
                                    setCnaNumbersUi(mScannedItemsList);
                                    setItemsUi(mScannedItemsList);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Call back to BaseActivity
     *
     * @param isConnected if the network is connected returns true
     */
    @Override
    public void onNetworkChange(boolean isConnected) {
        super.onNetworkChange(isConnected);
        updateNavBar(isConnected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.getmContextRef().remove(TAG);
    }

    /**
     * The helper's answer arrives in dataReceived under DB_RETRIEVE_DELIVERY while the cancel flag
     * is set, which routes it to the notification branch.
     */
    private void checkForCancelledItems(ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "checkForCancelledItems start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        deliveryTaskHelper.getDetailsCancelledItems(scannedItemsList);
        EzyTrakLogger.debug(TAG, "checkForCancelledItems end");
    }

    /**
     * Shows a message whose button closes this screen and opens the delivery screen.
     */
    public void showAlertMessage(String message, String buttonPositive) {
        if (!this.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            DeliveryUnSuccessfulActivity.this.finish();
                            Intent mDeliveryIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryActivity.class);
                            startActivity(mDeliveryIntent);
                        }
                    }).setMessage(message);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Checks whether the string ends with the given suffix.
     */
    private static boolean stringSuffixCheck(String stringSuffix, String pubTransrefNo, boolean casesensitive) {
        if ((stringSuffix == null) || (pubTransrefNo == null))
            return (stringSuffix == pubTransrefNo);
        if (pubTransrefNo.length() > stringSuffix.length())
            return false;
        int stringOffset = stringSuffix.length() - pubTransrefNo.length();
        String prefixString = (String)stringSuffix.subSequence(0, stringOffset);
        EzyTrakLogger.debug(TAG, "" + stringOffset);
        EzyTrakLogger.debug(TAG, "prefix string::" + prefixString);
        return stringSuffix.regionMatches(casesensitive, stringOffset, pubTransrefNo, 0,pubTransrefNo.length());
    }

    /**
     * on click of menu bar as cancel
     *
     * @param menuItem item selected by user
     * @return boolean return true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home shows the back confirmation; the dialog finishes the screen on yes.
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * This method handles on back button click event.
     */
    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "onBackPressed()");
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
    }

    /**
     * Reasons are requested with screen code "4" and item 0's current scan status; the result
     * fills mMasterReasonsList in dataReceived.
     */
    private void retrieveMasterReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());
            taskHelper.retrieveDeliveryMasterReasons("4", mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * This method is used to change the locale based on language selected by user
     *
     * @param newConfig Configuration file of language selected by user.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
    }

    /**
     * Asks the camera scan screen for one scan, with the tracking number flag off; the result is
     * handled by request code 2.
     */
    private void openDeliveryScanActivity() {
        Intent mIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryScanActivity.class);
        mIntent.putExtra("intent_multi_scan", false);
        mIntent.putExtra("is_tracking_no", false);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Asks the Bluetooth scanner for one scan, with the tracking number flag off; it also returns
     * under request code 2.
     */
    private void openDeliveryBluetoothScanner(){
        Intent mIntent = new Intent(DeliveryUnSuccessfulActivity.this, DeliveryBluetoothScanner.class);
        mIntent.putExtra("intent_is_multi_scan", false);
        mIntent.putExtra("is_tracking_no", false);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Checks whether the part of the string before the given suffix length is numeric.
     */
    private static boolean isPrefixStringNumeric(String string, String strSuffix, boolean casesensitive) {
        if ((string == null) || (strSuffix == null))
            return (string == strSuffix);
        if (strSuffix.length() > string.length())
            return false;
        int stringOffset = string.length() - strSuffix.length();
        String prefixString = (String)string.subSequence(0, stringOffset);
        EzyTrakLogger.debug(TAG, "" + stringOffset);
        EzyTrakLogger.debug(TAG, "prefix string::" + prefixString);
        return isNumeric(prefixString);
    }

    /**
     * The pattern allows zero or more digits, so the empty string returns true.
     */
    private static boolean isNumeric(String string) {
        String pattern= "^[0-9]*$";
        if (string.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Retrieval items must not be mixed with other items and need the retrieval reason.
     */
    private boolean checkRetrievalItem() {
        boolean mixRetrievalItems = false;
        if (mRetrievalRequestItemList != null && mRetrievalRequestItemList.size() > 0) {
            if (mRetrievalRequestItemList.size() != mScannedItemsList.size()) {
                mixRetrievalItems = true;
            }
        }

        if (mixRetrievalItems) {
            showAlertMessage(getString(R.string.empty), getString(R.string.retrieval_non_retrieval_item_msg), getResources().getString(R.string.ok_btn_txt));
            return false;
        } else if (!mReasonCode.equalsIgnoreCase("DBH08")) {
            showAlertMessage(getString(R.string.empty), getString(R.string.select_retrieval_req_reason), getResources().getString(R.string.ok_btn_txt));
            return false;
        } else {
            return true;
        }
    }

    private void showPrintCNALabelDialog() {
        EzyTrakLogger.debug(TAG, "showPrintCNALabelDialog");
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.print_text), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    Toast.makeText(DeliveryUnSuccessfulActivity.this, "Print", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }).setNegativeButton(getResources().getString(R.string.print_later_text), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            }).setMessage(getResources().getString(R.string.print_cna_label_message));
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * The result arrives as DB_RETRIVE_MASTER_SORT_ORDER, and that case requests the CNA master
     * next.
     */
    public void fetchMasterSortOrderFromDB() {
        EzyTrakLogger.debug(TAG, "fetchMasterSortOrderFromDB");
        MasterDataTaskHelper helper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        helper.retrieveMasterSortOrderListData();
    }

    /**
     * The result arrives as DB_RETRIEVE_MASTER_CNA and is stored for label building.
     */
    public void fetchMasterCNADetailsFormDataBase() {
        EzyTrakLogger.debug(TAG, "fetchMasterCNADetailsFormDataBase : ");
        MasterDataTaskHelper mDeliveryHelper = new MasterDataTaskHelper(this);
        mDeliveryHelper.retrieveMasterCNAListData();
    }

    /**
     * Finds the ATL views, attaches the shared click and selection listeners, and requests the ATL
     * option master; that answer fills the option spinner and then requests the LOSH options.
     */
    private void initATLComponents() {

        mAtlInstructionLayout = findViewById(R.id.atl_instruction_layout);
        mAtlInstructionValue = (TextView) findViewById(R.id.atl_instruction_value);
        mAtlOtpPinET = (EditText) findViewById(R.id.atlOtp_pinET);

        mAtlOptionSp = (Spinner) findViewById(R.id.atl_optionSp);
        mAtlOptionSp.setOnItemSelectedListener(itemSelectedListener);
        fetchMasterATLOptionFromDB();

        //DTRS
        mDtrsLL = (LinearLayout) findViewById(R.id.dtrs_ll);
        mReceptionSecurityRg = (RadioGroup) findViewById(R.id.reception_securityRg);
        mReceptionSecurityNameET = (EditText) findViewById(R.id.reception_security_nameET);
        mLobbyET = (EditText) findViewById(R.id.lobbyET);
        mFloorUnitET = (EditText) findViewById(R.id.floorUnitET);
        mReceptionGuardContactNumberET = (EditText) findViewById(R.id.reception_guard_contact_numberET);
        //DTNB
        mDtnbLL = (LinearLayout) findViewById(R.id.dtnb_ll);
        mLoshLL = (LinearLayout) findViewById(R.id.losh_ll);
        mDeliveryInstructionLL = (LinearLayout) findViewById(R.id.delivery_instructionLL);
        mDeliveryInstructionET = (EditText) findViewById(R.id.delivery_instructionET);
        mNeighbourNameET = (EditText) findViewById(R.id.neighbour_nameET);
        mNeighbourContactNumberET = (EditText) findViewById(R.id.neighbour_contact_numberET);
        mNeighbourUnitNumberET = (EditText) findViewById(R.id.neighbour_unit_numberET);
        //LOSH ATL option
        mLoshAtlOptionSp = (Spinner) findViewById(R.id.losh_atl_optionSp);
        mLoshAtlOptionSp.setOnItemSelectedListener(itemSelectedListener);
        //Delivery status button for delivery status and reason
        mAtlDeliveryStatusLL = (LinearLayout) findViewById(R.id.atl_delivery_statusLL);
        mAtlSuccessStatusBtn = (Button) findViewById(R.id.atl_successful_btn);
        mAtlSuccessStatusBtn.setOnClickListener(mclickListener);
        mAtlUnsuccessStatusBtn = (Button) findViewById(R.id.atl_unsuccessful_btn);
        mAtlUnsuccessStatusBtn.setOnClickListener(mclickListener);
        //Recipient info layout for recipient name, unit number and relationship
        mAtlRecipientInfoLL = (LinearLayout) findViewById(R.id.atl_recipient_infoLL);
        mAtlRecipientNameET = (EditText) findViewById(R.id.atl_recipient_nameET);
        mAtlRecipientNameTV = (TextView) findViewById(R.id.atl_recipient_nameTV);
        mAtlRcipientNameDiv = (TextView) findViewById(R.id.recipient_divider);
        mAtlRecipientUnitnoET = (EditText) findViewById(R.id.atl_recipient_unitnoET);
        mAtlRecipientUnitnoTV = (TextView) findViewById(R.id.atl_recipient_unitnoTV);
        mUnitDivider = (TextView) findViewById(R.id.unit_divider);
        mRecipientRelationshipSp = (Spinner) findViewById(R.id.recipient_relationshipSp);
        mRecipientRelationshipSp.setOnItemSelectedListener(itemSelectedListener);

        //Failed reason for ATL
        mAtlFailedReasonSP = (Spinner) findViewById(R.id.atl_failed_reasonSP);
        mAtlFailedReasonSP.setOnItemSelectedListener(itemSelectedListener);
        mAtlFailedReasonLL = (LinearLayout) findViewById(R.id.atl_failed_reasonLL);

    }

    /**
     * Method to retrieved the ATL master option data from local database
     */
    private void fetchMasterATLOptionFromDB() {

        EzyTrakLogger.debug(TAG, "fetchMasterATLOptionFromDB : ");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retriveMasterATLOption();

    }

    /**
     * Method to clear the entered values in EditText fields
     */
    private void clearATLInputs() {
        mAtlRecipientNameET.setText(getString(R.string.empty));
        mAtlRecipientUnitnoET.setText(getString(R.string.empty));
        mRecipientRelationshipSp.setSelection(0);
        mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
        mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));

        mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
        mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
        mATLStatus = null;
    }

    /**
     * This method is used to hide or show the CNA Layout.
     *
     * @param isHide boolean
     */
    private void hideCNALayout(boolean isHide) {
        if (isHide) {
            mCnaNumbersLl.setVisibility(View.GONE);
            mCnaNumberTv.setVisibility(View.GONE);
            mCnaLabelDiv.setVisibility(View.GONE);
            mCnaNoEd.setText(getString(R.string.empty));
        } else {
            mCnaNumbersLl.setVisibility(View.VISIBLE);
            mCnaNumberTv.setVisibility(View.VISIBLE);
            mCnaLabelDiv.setVisibility(View.VISIBLE);
        }
    }

    private void retrieveMasterPOPStation(boolean isAsync, String payloadItemsDeliveryAddressZipNo) {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        masterDataTaskHelper.retrieveMasterPopStationZipCodeListData(isAsync, payloadItemsDeliveryAddressZipNo);
    }

    /**
     * Method to retrieve the ATL relationship master data
     *
     * @param isAsync
     */
    private void retrieveMasterATLRelationshipData(boolean isAsync) {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        masterDataTaskHelper.retrieveMasterATLRelationshipListData(isAsync);
    }

    /**
     * Method to create the ATLRelationship arraylist data
     *
     * @param masterATLRelationshipArrayList
     */
    private Adapter setATLRelationshipDataToSpinner(ArrayList<MasterATLRelationship> masterATLRelationshipArrayList) {
        EzyTrakLogger.debug(TAG, "setATLRelationshipDataToSpinner start");
        ArrayList<MasterATLRelationship> masterATLRelationshipList = masterATLRelationshipArrayList;
        ArrayList<String> masterATLRelationDesc = new ArrayList<>();
        masterATLRelationDesc.add(getString(R.string.select_recipient));
        for (int i = 0; i < masterATLRelationshipList.size(); i++) {
            masterATLRelationDesc.add(masterATLRelationshipList.get(i).getRelationDesc());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayAdapter.addAll(masterATLRelationDesc);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setATLRelationshipDataToSpinner end");
        return arrayAdapter;
    }

    /**
     * Method to retrieve ATL related only master data
     *
     * @param isAsync
     */
    private void retrieveATLRelatedMasterData(boolean isAsync) {
        retrieveMasterATLRelationshipData(isAsync);
        retrieveATLUnsuccessfulReasonsMasters(isAsync);
        retrieveATLSuccessfulReasonsMasters(isAsync);
    }

    /**
     * Method is Used to Retrieve master status Reasons.
     */
    private void retrieveATLUnsuccessfulReasonsMasters(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);

        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());

            String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
            masterDataTaskHelper.retrieveATLMasterReasonsListData(isAsync, atlOption);
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * Method is Used to Retrieve Successful reason master data.
     */
    private void retrieveATLSuccessfulReasonsMasters(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);

        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());

            String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
            masterDataTaskHelper.retrieveATLSuccessMasterReasonsListData(isAsync, atlOption);
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * Method to create the ATLReasons arraylist data and binding to spinner
     *
     * @param masterStatusReasonsArrayList
     */
    private Adapter setATLReasonDataToSpinner(ArrayList<MasterStatusReasons> masterStatusReasonsArrayList) {

        EzyTrakLogger.debug(TAG, "setATLReasonDataToSpinner start");
        ArrayList<MasterStatusReasons> masterReasonsList = masterStatusReasonsArrayList;
        ArrayList<String> masterATLReasonsList = new ArrayList<>();
        masterATLReasonsList.add(getString(R.string.select_reason));
        for (int i = 0; i < masterReasonsList.size(); i++) {
            masterATLReasonsList.add(masterReasonsList.get(i).getMasterStatusReasonsDescription());
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayAdapter.addAll(masterATLReasonsList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setATLReasonDataToSpinner end");
        return arrayAdapter;
    }

    /**
     * Method to show either the signature fields or the photo fields
     *
     * @param isEnabled
     */
    private void handleSignatureLayout(boolean isEnabled) {
        if (isEnabled) {
            mSignatureTv.setVisibility(View.VISIBLE);
            mSignatureIv.setVisibility(View.VISIBLE);
            mSignDivider.setVisibility(View.VISIBLE);
            mPhotoDivider.setVisibility(View.GONE);
            mPhotoTv.setVisibility(View.GONE);
            mPhotoLL.setVisibility(View.GONE);
        } else {
            mSignatureTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);
            mSignDivider.setVisibility(View.GONE);
            mPhotoDivider.setVisibility(View.VISIBLE);
            mPhotoTv.setVisibility(View.VISIBLE);
            mPhotoTv.setText(getString(R.string.photo_mandatory));
            mPhotoLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Method to show the ATL fields related to successful selection
     */
    private void displaySuccessfulATLFields() {
        String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
        if (atlOption != null) {
            mAtlRecipientInfoLL.setVisibility(View.VISIBLE);
            mRecipientRelationshipSp.setSelection(getDefaultRecipientRelationIndex(atlOption) + 1);
            mRecipientRelationshipSp.setEnabled(false);
            int position;
            // This local numbering, DTNB 0, DTRS 1 and LOSH 2, is separate from the positions of
            // the ATL option spinner.
            switch (atlOption) {
                case "DTNB":
                    position = 0;
                    break;
                case "DTRS":
                    position = 1;
                    break;
                case "LOSH":
                    position = 2;
                    break;
                default:
                    position = -1;
                    break;
            }

            switch (position) {
                case 0:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    handleSignatureLayout(true);
                    // Neighbour name and unit are copied only while the DTNB layout is visible,
                    // and both recipient fields are locked.
                    if (mDtnbLL.getVisibility() == View.VISIBLE) {
                        mAtlRecipientNameET.setVisibility(View.VISIBLE);
                        mAtlRecipientNameTV.setVisibility(View.VISIBLE);
                        mAtlRcipientNameDiv.setVisibility(View.VISIBLE);
                        mAtlRecipientNameET.setText(mNeighbourNameET.getText().toString());
                        mAtlRecipientNameET.setEnabled(false);
                        mAtlRecipientUnitnoET.setText(mNeighbourUnitNumberET.getText().toString());
                        mAtlRecipientUnitnoET.setEnabled(false);
                    }
                    break;

                case 1:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    // The reception or security name becomes the recipient name while the DTRS
                    // layout is visible; the unit fields are hidden for DTRS.
                    if (mDtrsLL.getVisibility() == View.VISIBLE) {
                        mAtlRecipientNameET.setVisibility(View.VISIBLE);
                        mAtlRecipientNameTV.setVisibility(View.VISIBLE);
                        mAtlRcipientNameDiv.setVisibility(View.VISIBLE);
                        mAtlRecipientNameET.setText(mReceptionSecurityNameET.getText().toString());
                        mAtlRecipientNameET.setEnabled(false);
                    }
                    mAtlRecipientUnitnoET.setVisibility(View.GONE);
                    mAtlRecipientUnitnoTV.setVisibility(View.GONE);
                    mUnitDivider.setVisibility(View.GONE);
                    handleSignatureLayout(true);
                    break;

                case 2:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    // LOSH hides the recipient name and asks for a photo instead of a signature,
                    // matching the unit number and photo checks in isValidLOSHData.
                    mAtlRecipientNameET.setVisibility(View.GONE);
                    mAtlRecipientNameTV.setVisibility(View.GONE);
                    mAtlRcipientNameDiv.setVisibility(View.GONE);
                    handleSignatureLayout(false);
                    break;
            }
        } else
            EzyTrakLogger.debug(TAG, "ATL Option is null");

    }

    /**
     * Method to show the ATL fields related to unsuccessful selection
     */
    private void displayUnsuccessATLFields() {
        String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
        if (atlOption != null && (atlOption.equalsIgnoreCase("DTNB") || atlOption.equalsIgnoreCase("DTRS"))) {
            mSignatureTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);
            mSignDivider.setVisibility(View.GONE);
            mSignaturePath = null;
          } else
            EzyTrakLogger.debug(TAG, "ATL Option is null");

    }

    /**
     * Method to get the ATL recipient relation index based on the ATL option.
     *
     * @param atlOption
     */
    private int getDefaultRecipientRelationIndex(String atlOption) {
        for (int i = 0; i < mMasterATLRelationshipArrayList.size(); i++) {
            if (mMasterATLRelationshipArrayList.get(i).getRelationCode().equalsIgnoreCase(atlOption)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Method to validate ATL related all input data based on the ATL option
     */
    private boolean validateATLRelatedData() {
      boolean isValidData = false;
        int position;
        ArrayList<PayloadDrsItems> payloadDrsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        switch (payloadDrsItems.get(0).getAtlOption()) {
            case "DTNB":
                position = 0;
                break;
            case "DTRS":
                position = 1;
                break;
            case "LOSH":
                position = 2;
                break;
            default:
                position = -1;
                break;
        }

        switch (position) {
            case 0:
                isValidData = isValidDTNBData(isValidData);
                break;

            case 1:
                isValidData = isValidDTRSData(isValidData);
                break;

            case 2:
                isValidData = isValidLOSHData(isValidData);
                break;

            default:
                EzyTrakLogger.debug(TAG, "Something went wrong!!");
                break;
        }
        return isValidData;
    }

    /**
     * Validates the input data for the LOSH ATL option
     *
     * @param isValidData
     * @return true if the entered data is valid
     */
    private boolean isValidLOSHData(boolean isValidData) {

        if (mATLStatus != null) {
            switch (mATLStatus) {
                case "SUCCESSFUL":
                    if (mAtlRecipientUnitnoET.getText() == null || mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                        showToastMessage(getString(R.string.plz_enter_unit_no));
                    } else if (mResizeImgPathList == null || mResizeImgPathList.size() == 0) {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    } else {
                        isValidData = true;
                    }
                    break;
                case "UNSUCCESSFUL":
                    // Check if item is CNA item
                    if ("DBT01".equalsIgnoreCase(mReasonCode) && !allCnaEntered()) {
                        showToastMessage(getString(R.string.plz_enter_cna_number));
                    } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                        // check if item is CNA item and valid
                        EzyTrakLogger.debug(TAG, "CNA Validations performed");
                    } else if (mSameCna) {   // if CNA already scanned
                        showToastMessage(getString(R.string.cna_already_scanned));
                        mEnteredCnaList.clear();
                    } else if (mReasonCode == null || mAtlFailedReasonSP.getSelectedItem() == null ||
                            mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason))) {
                        showToastMessage(getString(R.string.plz_select_reason));
                    } else if (mResizeImgPathList == null || mResizeImgPathList.size() == 0) {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    } else {
                        isValidData = true;
                    }
                    break;
            }
        } else {
            showToastMessage(getString(R.string.plz_select_atl_status));
        }
        return isValidData;
    }

    /**
     * Validates the details entered and acts upon it accordingly
     *
     * @return isValidData
     */
    private boolean isValidDTRSData(boolean isValidData) {
        if (mATLStatus == null) {
            showToastMessage(getString(R.string.plz_select_atl_status));
            return isValidData;
        }
        switch (mATLStatus) {
            case "SUCCESSFUL":
                if (mAtlRecipientNameET.getText() != null && !mAtlRecipientNameET.getText().toString().isEmpty()) {
                    if (mSignaturePath != null && !mSignaturePath.isEmpty()) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_sign));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_enter_recipient_name));
                }
                break;
            case "UNSUCCESSFUL":
                if ("DBT01".equalsIgnoreCase(mReasonCode)
                        && !allCnaEntered()) {
                    showToastMessage(getString(R.string.plz_enter_cna_number));
                } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                    EzyTrakLogger.debug(TAG, "CNA Validations performed");
                } else if (mSameCna) {
                    showToastMessage(getString(R.string.cna_already_scanned));
                    mEnteredCnaList.clear();
                } else if ((mReasonCode != null)
                        && !(mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason)))) {
                    if (mResizeImgPathList != null && mResizeImgPathList.size() != 0) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_select_reason));
                }
                break;
        }
        return isValidData;
    }

    /**
     * validates entered details
     */
    private boolean isValidDTNBData(boolean isValidData) {
        if (mATLStatus == null) {
            showToastMessage(getString(R.string.plz_select_atl_status));
            return isValidData;
        }
        switch (mATLStatus) {
            case "SUCCESSFUL":
                if (mAtlRecipientNameET.getText() != null && !mAtlRecipientNameET.getText().toString().isEmpty()) {
                    if (mAtlRecipientUnitnoET.getText() != null && !mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                        if (mSignaturePath != null && !mSignaturePath.isEmpty()) {
                            isValidData = true;
                        } else {
                            showToastMessage(getString(R.string.plz_sign));
                        }
                    } else {
                        showToastMessage(getString(R.string.plz_enter_unit_no));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_enter_recipient_name));
                }
                break;
            case "UNSUCCESSFUL":
                if ("DBT01".equalsIgnoreCase(mReasonCode)
                        && !allCnaEntered()) {
                    showToastMessage(getString(R.string.plz_enter_cna_number));
                } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                    EzyTrakLogger.debug(TAG, "CNA Validations performed");
                } else if (mSameCna) {
                    showToastMessage(getString(R.string.cna_already_scanned));
                    mEnteredCnaList.clear();
                } else if ((mReasonCode != null)
                        && !(mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason)))) {
                    if (mResizeImgPathList != null && mResizeImgPathList.size() != 0) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_select_reason));
                }
                break;
        }
        return isValidData;
    }

    /**
     * gets ATL success reason code
     */
    private String getATLSuccessReaosnCode() {
        String reasonCode = null;
        if (mMasterSuccessStatusReasonsArrayList != null && mMasterSuccessStatusReasonsArrayList.size() > 0) {
            reasonCode = mMasterSuccessStatusReasonsArrayList.get(0).getMasterStatusReasonsReasonID();
            EzyTrakLogger.debug(TAG, "ATL Success delivery reason code : " + reasonCode);
        } else {
            EzyTrakLogger.debug(TAG, "No valid reason code available for ATL Successful delivery.");
        }
        return reasonCode;
    }

    /**
     * To Fetch Master Location data
     */
    private void fetchMasterLocation() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        EzyTrakLogger.debug(TAG, "fetchMasterLocation ");
        masterDataTaskHelper.retrieveMasterLocationData();
    }

    /**
     * To Fetch Master ZIP Code CP Mapping data
     */
    private void getMasterZipCPMapping(String postalCode) {
        mPostalCode = postalCode;
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        EzyTrakLogger.debug(TAG,
                "fetchMasterZipCPMapping ,entered postal code=" + postalCode);
        masterDataTaskHelper.retrieveZipCodeCPMappingData(postalCode);
    }

    /**
     * This method will update POP and FL codes on UI
     */
    private void updatePOAndFLFields() {
        showToastMessage(getString(R.string.msg_no_pop));
        mPopstationValue.setText(getString(R.string.msg_no_pop_station));
        mTxtFLocker.setText(getString(R.string.lbl_no_fl));
        mFLCode = null;
    }

    /**
     * One pass over the locations matches each zip code, ignoring case, against the FL, PO and POP
     * codes, keeping the first match of each and stopping once all three are found. Locations
     * without a zip code are skipped. mFLCode is taken from the mapping even when no location name
     * matches it.
     */
    private void getLockerName(ZipCodeCPMapping selectedModel){
        boolean isFlFound = false;
        boolean isPOFound = false;
        boolean isPOPFound = false;
        StringBuilder FlName = new StringBuilder();
        StringBuilder POName = new StringBuilder();
        StringBuilder POPName = new StringBuilder();
        mFLCode = selectedModel.getFLCode();
        if (mMasterLocationArrayList != null && mMasterLocationArrayList.size() > 0) {
            for (MasterLocation masterLocation : mMasterLocationArrayList) {
                if (masterLocation.getZipCode() == null) {
                    continue;
                }
                // For FL Code
                if (!isFlFound && (selectedModel.getFLCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getFLCode()))) {
                    isFlFound = true;
                    FlName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "FL name found  " + masterLocation.getLocationName() +
                                    " for FL code " + masterLocation.getZipCode());
                }
                // For PO Code
                if (!isPOFound && (selectedModel.getPOCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getPOCode()))) {
                    isPOFound = true;
                    POName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "PO name found  " + masterLocation.getLocationName() +
                                    " for PO code " + masterLocation.getZipCode());
                }
                // For POP Code
                if (!isPOPFound && (selectedModel.getPOPCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getPOPCode()))) {
                    isPOPFound = true;
                    POPName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "POP name found  " + masterLocation.getLocationName() +
                                    " for POP code " + masterLocation.getZipCode());

                }
                if (isFlFound && isPOFound && isPOPFound) {
                    break;
                }
            }
            if (!isFlFound && !isPOFound && !isPOPFound) {
                showToastMessage(getString(R.string.msg_no_pop));
            }
            // Set FL name
            if (isFlFound) {
                mTxtFLocker.setText(FlName.toString());
            } else {
                mTxtFLocker.setText(getString(R.string.lbl_no_fl));
            }
            // Set POP station
            StringBuilder POPStation = new StringBuilder();
            // Both found shows "POP/PO"; for example POP name Alpha and PO name Beta show
            // "Alpha/Beta". Only one found shows that name, and none shows the no pop station
            // text.
            if (isPOFound && isPOPFound) {
                POPStation.append(POPName + "/" + POName);
            } else if (isPOFound) {
                POPStation.append(POName);
            } else if (isPOPFound) {
                POPStation.append(POPName);
            } else {
                POPStation.append(getString(R.string.msg_no_pop_station));
            }
            mPopstationValue.setText(POPStation.toString());
        } else {
            showToastMessage(getString(R.string.msg_no_data));
        }
    }

    /**
     * isCalled is set as soon as the prompt is shown, whichever button is pressed. OK opens the
     * dialer with the number, stores the number and the first scanned item in preferences, and
     * shows a toast when no dialer app is available.
     */
    private void showCallAlert() {
        isCalled = true;
        EzyTrakLogger.debug(TAG, "inside showCallAlert");
        EzyTrakUtils.showAlert(DeliveryUnSuccessfulActivity.this,
                getString(R.string.msg_call_customer), getString(R.string.ok), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {//ok button click listener
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EzyTrakLogger.debug(TAG, "inside showCallAlert, ok clicked");

                        String phoneNumber = getIntent().getStringExtra("phone_number");
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(getApplicationContext());
                        pref.putToSharedPreferences("ActualPhoneNumber", phoneNumber);
                        pref.putToSharedPreferences("TrackingNumber", mScannedItemsList.get(0));
                        if (callIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(callIntent);
                        } else {
                            Toast.makeText(DeliveryUnSuccessfulActivity.this, R.string.msg_app_not_found,
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {//cancel button click listener
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EzyTrakLogger.debug(TAG, "inside showCallAlert, cancel clicked");
                dialog.dismiss();
            }
        });
    }

}
