/*
 * Records a successful delivery of one or more scanned items: a form gathers recipient, identity,
 * LOA, signature, rating, photo, DLB, PIN and payment input and copies it onto every item of the
 * loaded delivery record. Data flows through task-helper callbacks into dataReceived: the item
 * record loads, then the master payment modes, and only then does setData fill the form.
 * Submitting runs validateData, stores the delivery, queues an offline request, starts the sync
 * service and leaves the screen. Camera, signature and scanner screens answer through
 * onActivityResult, sharing path fields, photo lists and scan-target flags with the click
 * handlers.
 */
package com.garverio.ezytrak.delivery.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.common.textwatcher.NumTextWatcher;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.constants.WebRequest;
import com.garverio.ezytrak.delivery.adapter.DeliverySuccessfulViewPagerAdapter;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.delivery.bluetoothscanner.DeliveryBluetoothScanner;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.GetSingtelOTPResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPaymentModes;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PayloadDrsItemsAmount;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.requestmodels.GetSingtelOTPRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link DeliverySuccessfulActivity} activity for displaying the Recipient information on successful delivery
 * of an item.
 *
 */
public class DeliverySuccessfulActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

	/**
	 * The Log Tag name.
	 */
	private final String TAG = DeliverySuccessfulActivity.class.getSimpleName();
	/**
	 * The Recipient Name TextView.
	 */
	private TextView mRecipientNameTv;
	/**
	 * The Address TextView.
	 */
	private TextView mAddressTv;
	/**
	 * The Item Number TextView.
	 */
	private TextView mItemNumberListTv;
	/**
	 * The Item Count TextView.
	 */
	private TextView mItemCountTv;
	/**
	 * The LinearLayout for the scanned Item numbers.
	 */
	private LinearLayout mLlItemNumber;
	/**
	 * The Doller Icon TextView.
	 */
	private TextView mDollerIv;
	/**
	 * The IC details LinearLayout.
	 */
	private LinearLayout mIcDetailsLl;
	/**
	 * The Recipient Relation Spinner.
	 */
	private Spinner mRecipientRelationSp;
	/**
	 * The Total amount to be collected EditText.
	 */
	private EditText mToalAmtToCollectEd;

	/**
	 * The Total amount collected EditText.
	 */
	private EditText mTotalAmtCollectedEt;
	/**
	 * The Recipient Address EditText.
	 */
	private EditText mRecipientAddressEt;
	/**
	 * The Recipient Name EditText.
	 */
	private EditText mRecipientNameEt;
	/**
	 * The Postal Code EditText.
	 */
	private EditText mPostalCodeEt;
	/**
	 * The Unit no Editext.
	 */
	private EditText mUnitNoEt;
	/**
	 * For Other Edittext.
	 */
	private EditText mEdtOther;
	/**
	 * The Submit button.
	 */
	private Button mSubmitBtn;
	/**
	 * The Item ImageView's.
	 */
	private ImageView mIvItemCount;
	/**
	 * The Date Issue Recipient IC TextView's.
	 */
	private TextView mDateIssueRecIcTv;
	/**
	 * Delete Letter of Authorization Image Button.
	 */
	private Button mDeleteLoaBtn;
	/**
	 * The Transaction Reference No EditText.
	 */
	private EditText mTranxRefNoEd;
	/**
	 * The Payment Terminal ID EditText.
	 */
	private EditText mPaymentTerminalIdEd;
	/**
	 * The Visibility of ID proof Image Button.
	 */
	private ImageView mIdProofIv;
	/**
	 * The Transaction Reference No TextView.
	 */
	private TextView mTransRefNoTv;
	/**
	 * The Remarks EditText.
	 */
	private EditText mRemarksEt;
	/**
	 * The signature Image Button.
	 */
	private ImageView mSignatureIv;
	/**
	 * The Cancel button.
	 */
	private Button mCancelBtn;
	/**
	 * The Button to show the Amount Details.
	 */
	private Button mShowAmtDetailsBtn;
	/**
	 * The Scan button to scan the Recipient IC Details.
	 */
	private Button mScanIcBtn;
	/**
	 * The Auth Scan Person Button.
	 */
	private Button mScanAuthPersonIcBtn;
	/**
	 * The Master Payment Mode.
	 */
	private Spinner mModeOfPaymenSp;
	/**
	 * The LinearLayout for Amount Details.
	 */
	private LinearLayout mLlAmountDetails;
	/**
	 * The Recipient IC Details editext.
	 */
	private EditText mRecipientIcDetailsEd;
	/**
	 * The Auth Person IC Details editext.
	 */
	private EditText mIcDetailsAuthPersonEd;
	/**
	 * Conditional Check box to capture LOA image and AUTH Person details.
	 */
	private CheckBox mIsLoaNeedCb;
	/**
	 * LOA TextView.
	 */
	private TextView mLetterOfAuthTv;
	/**
	 * LOA Divider.
	 */
	private TextView mDivider3;
	/**
	 * LOA ImageDetails Layout.
	 */
	private LinearLayout mLlLoaImageDtls;
	/**
	 * LOA Authorized person IC details TextView.
	 */
	private TextView mAuthorizedPersonIcTv;
	/**
	 * LOA divider 2.
	 */
	private TextView mDivider4;
	/**
	 * LOA capture IC details Layout.
	 */
	private LinearLayout mLlAuthPersonIcDtls;
	/**
	 * LOA Date to Issue AuthPerson IC TextView.
	 */
	private TextView mDateIssueAuthPersonIcTv;
	/**
	 * LOA divider 3.
	 */
	private TextView mDivider5;
	/**
	 * Date to issue authorization person IC.
	 */
	private TextView mDtIssueAuthPersonIcTv;
	/**
	 * Divider for recipient IC customer.
	 */
	private TextView mDivider1;
	/**
	 * Divider for recipient IC customer 2.
	 */
	private TextView mDivider2;
	/**
	 * Recipient IC details Layout.
	 */
	private LinearLayout mLlRecipientIcScan;
	/**
	 * Date issue to recipient IC tag.
	 */
	private TextView mDateIssueRecipientIcTv;
	/**
	 * Recipient Ic Tag.
	 */
	private TextView mIcRecipientTv;
	/**
	 * IC details tag.
	 */
	private TextView mIcDetailsTv;
	/**
	 * Total amount collected label.
	 */
	private TextView mTotalAmtCollectedTv;
	/**
	 * The amount fields LinearLayout.
	 */
	private LinearLayout mAmountFieldsLl;
	/**
	 * The LOA capture and Authorisation Scannning.
	 */
	private Button mCptureLoaImgBtn;
	/**
	 * The LOA ImageView.
	 */
	private ImageView mLoaIv;
	/**
	 * Calendar Object for Active Date selection.
	 */
	private Calendar activeDate;
	/**
	 * The TextView showing the date being picked.
	 */
	private TextView activeDateDisplay;
	/**
	 * String Object for holding Image Path.
	 */
	private String mImgPath;
	/**
	 * String Object for holding the LOA Image Path.
	 */
	private String mImgLoaPath;
	/**
	 * String Object for holding Signature Path.
	 */
	private String mSignaturePath;
	/**
	 * LoaImageFile Object to capture Loa image from the device.
	 */
	private File mLOAImageFile;
	/**
	 * Photo Object to capture POA Image from the device
	 */
	private File mPhotoImageFile;
	/**
	 * Delivery address passed in the Intent.
	 */
	private String mDeliveryAddress;
	/**
	 * Recipient name passed in the Intent.
	 */
	private String mDeliveryName;
	/**
	 * Delivery Model object for storing delivery details.
	 */
	private DeliveryModel mDeliveryModel;
	/**
	 * The LoginModel object.
	 */
	private LoginModel mLoginModel;
	/**
	 * The Courier ID TextView.
	 */
	private TextView mCourierUseridTV;
	/**
	 * The Route ID TextView.
	 */
	private TextView mRoute_idTV;
	/**
	 * The Route LinearLayout.
	 */
	private LinearLayout mRoute_LL;
	/**
	 * The Parent LinearLayout.
	 */
	private LinearLayout mCourier_route_toplayout;
	/**
	 * String Object for holding Unit No.
	 */
	private String mUnitNo;
	/**
	 * The scanned item numbers.
	 */
	private ArrayList<String> mItemsList;
	/**
	 * The inflated item row view.
	 */
	private View mItemsView;
	/**
	 * The Remove Button for Item Number.
	 */
	private Button mRemoveBtn;
	/**
	 * Calendar Object for Recipient IC Date.
	 */
	private Calendar mRecipientIcDate;
	/**
	 * Calendar Object for Authorized Person IC Date
	 */
	private Calendar mAuthPersonIcDate;
	/**
	 * DatePickerDialog Object.
	 */
	private DatePickerDialog dialog;
	/**
	 * Amount Details Layout.
	 */
	private LinearLayout amountDetailsLl;
	/**
	 * Amount Details TypeLayout.
	 */
	private LinearLayout llAmountTypeDetails;
	/**
	 * The Amount Type TextView.
	 */
	private TextView amountTypeTv;
	/**
	 * The Value Type TextView.
	 */
	private TextView amountValueTv;
	/**
	 * The Total Amount value TextView.
	 */
	private TextView mTotalValueTv;
	/**
	 * The Conditional Buttons for Caputuring Photo.
	 */
	private Button mCapturePhotoBtn;
	/**
	 * Receipt labels to print.
	 */
	private ArrayList<String> mPrintLabelAL = new ArrayList<String>();
	/**
	 * GST payment mode .
	 */
	private String mPaymentModeDesc = null;
	/**
	 * Image Path list.
	 */
	private ArrayList<String> mImgPathList = new ArrayList<>();
	/**
	 * Bitmap Image Path list.
	 */
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<>();
	/**
	 * Resize Image Path list.
	 */
	private ArrayList<String> mResizeImgPathList = new ArrayList<>();
	/**
	 * ViewPager Object.
	 */
	private ViewPager capturePhotoVp;
	/**
	 * ImageView indicating a previous page.
	 */
	private ImageView imgPrevIv;
	/**
	 * ImageView indicating a next page.
	 */
	private ImageView imgNextIv;
	/**
	 * Button for capturing multiple images.
	 */
	private Button capturePhotoBtn;
	/**
	 * LinearLayout for adding the Image Count.
	 */
	private LinearLayout imgCountLl;
	/**
	 * TextView for adding the Image Count.
	 */
	private TextView imgCountTv;
	/**
	 * Width used when scaling captured images.
	 */
	private final int PICTURE_AWIDTH = 280;
	/**
	 * Height used when scaling captured images.
	 */
	private final int PICTURE_AHEIGHT = 400;
	/**
	 * Whether the current scan is for the recipient IC.
	 */
	private boolean isRecipientIc = false;

	/**
	 * Request code for the LOA camera capture; proof photos use PHOTO_ACTIVITY, while the
	 * signature screen and both scanners use the literal codes 1 and 2.
	 */
	public static final int CAMERA_ACTIVITY = 3;
	public static final String PICTURE_WIDTH = "width";
	public static final String PICTURE_HEIGHT = "height";
	/**
	 * Private static constant for DATE_DIALOG_ID
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Private static constant for PHOTO_ACTIVITY ID
	 */
	private static final int PHOTO_ACTIVITY = 4;
	/**
	 * Whether the amount details panel is open; the show-amount button flips it and swaps the plus
	 * and minus icon to match.
	 */
	private boolean mShowAmtDetails = false;
	/**
	 * GST registration number and address read from preferences in initComponents; they are only
	 * passed on to the GST and COD receipt label builders in setDataToModel.
	 */
	private String mGstRegNo;
	private String mGstRegAddress;
	/**
	 * The selected payment mode ID.
	 */
	private String mPaymentMode;
	/**
	 * The Spinner position for getting payment modes.
	 */
	private int paymentSpinnerPosition;
	/**
	 * Whether the current scan is for the DLB number.
	 */
	private boolean isDLBScnBtn;
	/**
	 * The scannned dlb checking from master data.
	 */
	private ArrayList<String> mMasterDLBNumberList;
	/**
	 * The IsAmtCollected Boolean Defauted as False.
	 */
	private boolean isAmtToBeCollected = false;
	/**
	 * Whether any item requires IC verification.
	 */
	private boolean verifyIcFlag = false;
	/**
	 * The Payment Info MainLiner Layout.
	 */
	private LinearLayout mPaymentInfoMainLL;
	/**
	 * The Payment Info TextView
	 */
	private TextView mPaymentInfoTV;
	/**
	 * The DLB Number LinearLayout Manager.
	 */
	private LinearLayout mDlbLL;
	/**
	 * The Title TV
	 */
	private TextView mTitleTv;
	/**
	 * The Rating Divider TextView.
	 */
	private TextView mRatingDiv;
	/**
	 * The Rating TextView.
	 */
	private TextView mRatingTv;
	/**
	 * The Rating Sad ImageView
	 */
	private ImageView mSadRatingIV;
	/**
	 * The Rating OK ImageView
	 */
	private ImageView mOkRatingIV;
	/**
	 * The Rating Happy ImageView
	 */
	private ImageView mHappyRatingIV;
	/**
	 * The Rating StartImageView LayoutManager.
	 */
	private RelativeLayout mRatingIVRL;
	/**
	 * Rating values that setDataToModel stores as text on every item; mRating stays 0 until a
	 * rating is tapped here or returned by the signature screen.
	 */
	private final int HAPPY_RATING = 3;
	private final int OK_RATING = 2;
	private final int SAD_RATING = 1;
	private int mRating = 0;
	/**
	 * The Signature TextView
	 */
	private TextView mSignatureTv;
	/**
	 * The Photo TextView
	 */
	private TextView mPhotoTv;
	/**
	 * The DLB TextView.
	 */
	private TextView mDlbTv;
	/**
	 * The boolean value to check the master dlb numbers.
	 */
	private boolean isMasterDLBAvailable;
	/**
	 * Whether a rating was chosen.
	 */
	private boolean isRatingChosen = false;
	/**
	 * Read from the IsCNAPrint preference; when true, setDataToModel builds receipt labels and the
	 * offline-insert callback opens the print screen instead of the usual next screen.
	 */
	private boolean mIsLabelPrint = false;
	/**
	 * The DLB divider.
	 */
	private TextView mDlbDivider;
	/**
	 * The DLB EditText
	 */
	private EditText mDlbEt;
	/**
	 * The OTP PIN LinearLayout Manager.
	 */
	private LinearLayout mOTPPinLL;
	/**
	 * The OTP PIN TextView.
	 */
	private TextView mOTPPinTV;
	/**
	 * The OTP PIN EditText.
	 */
	private EditText mOTPPinET;
	/**
	 * The ResendBtn OTP Button.
	 */
	private Button mResendOTPBtn;
	/**
	 * The CheckBox to verify NRIC details maually.
	 */
	private CheckBox mNricVerifyCB;
	/**
	 * The Max number of OTP Attempts Allowed
	 */
	private static final int MAX_OTP_ATTEMPT_ALLOWED = 3;
	/**
	 * The Cancelled notification received
	 */
	private boolean isCancelNotificationReceived = false;
	/**
	 * The Update notification received
	 */
	private boolean isUpdateNotificationReceived = false;
	/**
	 * The payment modes from the master data.
	 */
	private ArrayList<MasterPaymentModes> mMasterPaymentModeslList;
	/**
	 * The adapter of the captured photos ViewPager.
	 */
	private PagerAdapter viewPagerAdapter;
	/**
	 * The current page of the captured photos, starting at 1.
	 */
	private int currentImgPosition = 1;
	/**
	 * Position shown in the pagination text while no photo is displayed, as on first load and
	 * after all photos are deleted.
	 */
	private int defaultImgPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_successful);
		// Stored in the shared context map of BaseActivity under TAG; onDestroy removes the entry
		// under the same key, so both places must use the same TAG.
		BaseActivity.getmContextRef().put(TAG, this);
		initComponents();
	}

	/**
	 * Initializing all the Components present in this activity.
	 */
	private void initComponents() {
		// Views are looked up and listeners attached before any database request is issued,
		// because the results delivered to dataReceived write straight into these fields.
		TextView dateTimeTv = (TextView) findViewById(R.id.dateTimeTv);
		dateTimeTv.setText(EzyTrakUtils.getCurrentDateAndDay(DeliverySuccessfulActivity.this));
		mCptureLoaImgBtn = (Button) findViewById(R.id.captureLoaImgBtn);
		mCptureLoaImgBtn.setOnClickListener(mButtonClickListener);
		mLoaIv = (ImageView) findViewById(R.id.loaIv);
		mLoaIv.setOnClickListener(mButtonClickListener);
		mSignatureIv = (ImageView) findViewById(R.id.signatureIv);
		mSignatureIv.setOnClickListener(mButtonClickListener);
		mScanIcBtn = (Button) findViewById(R.id.scanRecipientIcBtn);
		mScanIcBtn.setOnClickListener(mButtonClickListener);
		mScanAuthPersonIcBtn = (Button) findViewById(R.id.scanAuthPersonIcBtn);
		mScanAuthPersonIcBtn.setOnClickListener(mButtonClickListener);
		mRecipientIcDetailsEd = (EditText) findViewById(R.id.recipientIcDetailsEd);
		mIcDetailsAuthPersonEd = (EditText) findViewById(R.id.icDetailsAuthPersonEd);
		mRecipientNameTv = (TextView) findViewById(R.id.recipientNameTv);
		mAddressTv = (TextView) findViewById(R.id.addressTv);
		mDollerIv = (TextView) findViewById(R.id.dollerIv);
		mLlItemNumber = (LinearLayout) findViewById(R.id.llItemNumber);
		mDollerIv.setText(EzyTrakUtils.getCountrySpecificCurrency());
		mDollerIv.setOnClickListener(mButtonClickListener);
		mIdProofIv = (ImageView) findViewById(R.id.idProofIv);
		mIdProofIv.setOnClickListener(mButtonClickListener);
		mRecipientNameEt = (EditText) findViewById(R.id.recipientNameEt);
		mRecipientAddressEt = (EditText) findViewById(R.id.recipientAddressEt);
		mPostalCodeEt = (EditText) findViewById(R.id.postalCodeEt);
		mUnitNoEt = (EditText) findViewById(R.id.unitNoEt);
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(mButtonClickListener);
		mDateIssueRecIcTv = (TextView) findViewById(R.id.dateIssueRecIcTv);
		mDateIssueRecIcTv.setOnClickListener(mButtonClickListener);
		mDtIssueAuthPersonIcTv = (TextView) findViewById(R.id.dtIssueAuthPersonIcTv);
		mDtIssueAuthPersonIcTv.setOnClickListener(mButtonClickListener);
		mIcRecipientTv = (TextView) findViewById(R.id.icRecipientTv);
		mDivider1 = (TextView) findViewById(R.id.divider1);
		mLlRecipientIcScan = (LinearLayout) findViewById(R.id.llRecipientIcScan);
		mDateIssueRecipientIcTv = (TextView) findViewById(R.id.dateIssueRecipientIcTv);
		mDivider2 = (TextView) findViewById(R.id.divider2);
		mIsLoaNeedCb = (CheckBox) findViewById(R.id.isLoaNeedCb);
		mIsLoaNeedCb.setOnCheckedChangeListener(mCheckChangeListener);
		mLetterOfAuthTv = (TextView) findViewById(R.id.letterOfAuthTv);
		mDivider3 = (TextView) findViewById(R.id.divider3);
		mLlLoaImageDtls = (LinearLayout) findViewById(R.id.llLoaImageDtls);
		mAuthorizedPersonIcTv = (TextView) findViewById(R.id.authorizedPersonIcTv);
		mDivider4 = (TextView) findViewById(R.id.divider4);
		mLlAuthPersonIcDtls = (LinearLayout) findViewById(R.id.llAuthPersonIcDtls);
		mDateIssueAuthPersonIcTv = (TextView) findViewById(R.id.dateIssueAuthPersonIcTv);
		mDivider5 = (TextView) findViewById(R.id.divider5);
		mLlAmountDetails = (LinearLayout) findViewById(R.id.llAmountDetails);
		mShowAmtDetailsBtn = (Button) findViewById(R.id.showAmtDetailsBtn);
		mShowAmtDetailsBtn.setOnClickListener(mButtonClickListener);
		mToalAmtToCollectEd = (EditText) findViewById(R.id.toalAmtToCollectEd);
		mTotalValueTv = (TextView) findViewById(R.id.totalValueTv);
		llAmountTypeDetails = (LinearLayout) findViewById(R.id.llAmountTypeDetails);
		amountDetailsLl = (LinearLayout) findViewById(R.id.amountDetailsLl);
		mTotalAmtCollectedEt = (EditText) findViewById(R.id.totalAmtCollectedEt);
		// The collected amount is reformatted as it is typed; validateData and setDataToModel
		// remove commas before parsing this field's text.
		mTotalAmtCollectedEt.addTextChangedListener(new NumTextWatcher(mTotalAmtCollectedEt));
		mModeOfPaymenSp = (Spinner) findViewById(R.id.modeOfPaymenSp);
		mTranxRefNoEd = (EditText) findViewById(R.id.tranxRefNoEd);
		mPaymentTerminalIdEd = (EditText) findViewById(R.id.paymentTerminalIdEd);
		mEdtOther = (EditText) findViewById(R.id.edt_other);

		mRecipientRelationSp = (Spinner) findViewById(R.id.recipientRelationSp);

		// Choices come from the relationship string array; mRelationSelectedListener shows the
		// free-text field only for the last entry of that array.
		mRecipientRelationSp.setAdapter((SpinnerAdapter) setRelationiDataToSpinner());
		mRecipientRelationSp.setOnItemSelectedListener(mRelationSelectedListener);

		mDeleteLoaBtn = (Button) findViewById(R.id.deleteLoaBtn);
		mDeleteLoaBtn.setOnClickListener(mButtonClickListener);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);
		mCancelBtn.setOnClickListener(mButtonClickListener);

		mTotalAmtCollectedTv = (TextView) findViewById(R.id.totalAmtCollectedTv);
		mTransRefNoTv = (TextView) findViewById(R.id.transRefNoTv);
		mRemarksEt = (EditText) findViewById(R.id.remarksEt);
		mItemCountTv = (TextView) findViewById(R.id.itemCountTv);
		mAmountFieldsLl = (LinearLayout) findViewById(R.id.amountFieldsLl);
		mIcDetailsLl = (LinearLayout) findViewById(R.id.icDetailsLl);
		mIcDetailsTv = (TextView) findViewById(R.id.icDetailsTv);
		mPaymentInfoMainLL = (LinearLayout) findViewById(R.id.paymentInfoMainLL);
		mPaymentInfoTV = (TextView) findViewById(R.id.paymentInfoTv);
		mCapturePhotoBtn = (Button) findViewById(R.id.capturePhotoBtn);
		mCapturePhotoBtn.setOnClickListener(mButtonClickListener);

		mSadRatingIV = (ImageView) findViewById(R.id.sadRatingIV);
		mSadRatingIV.setOnClickListener(mButtonClickListener);
		mOkRatingIV = (ImageView) findViewById(R.id.okRatingIV);
		mOkRatingIV.setOnClickListener(mButtonClickListener);
		mHappyRatingIV = (ImageView) findViewById(R.id.happyRatingIV);
		mHappyRatingIV.setOnClickListener(mButtonClickListener);

		mRatingDiv = (TextView) findViewById(R.id.ratingDiv);
		mRatingTv = (TextView) findViewById(R.id.ratingTv);
		mRatingIVRL = (RelativeLayout) findViewById(R.id.ratingIVRL);
		mSignatureTv = (TextView) findViewById(R.id.signatureTv);
		mPhotoTv = (TextView) findViewById(R.id.photoTv);

		imgPrevIv = (ImageView) findViewById(R.id.imgPrevIv);
		imgNextIv = (ImageView) findViewById(R.id.imgNextIv);
		// Both capturePhotoBtn and mCapturePhotoBtn are looked up from the same view id, so this
		// attaches the same click handler to the same button a second time.
		capturePhotoBtn = (Button) findViewById(R.id.capturePhotoBtn);
		imgCountLl = (LinearLayout) findViewById(R.id.imgCountLl);
		imgCountTv = (TextView) findViewById(R.id.imgCountTv);

		capturePhotoBtn.setOnClickListener(mButtonClickListener);
		capturePhotoVp = (ViewPager) findViewById(R.id.capturePhotoVp);
		// Shows the pagination text for an empty list at position 0 before any photo exists.
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		mDlbTv = (TextView) findViewById(R.id.dlbTv);
		mDlbLL = (LinearLayout) findViewById(R.id.dlb_LL);
		mDlbEt = (EditText) findViewById(R.id.dlbEt);
		Button mDlbScanBtn = (Button) findViewById(R.id.dlbScanBtn);
		mDlbScanBtn.setOnClickListener(mButtonClickListener);
		mDlbDivider = (TextView) findViewById(R.id.dlb_divider);

		mOTPPinLL = (LinearLayout) findViewById(R.id.otp_pinLL);
		mOTPPinTV = (TextView) findViewById(R.id.otp_pinTV);
		mOTPPinET = (EditText) findViewById(R.id.otp_pinET);
		mResendOTPBtn = (Button) findViewById(R.id.resend_otpBtn);
		mResendOTPBtn.setOnClickListener(mButtonClickListener);

		mNricVerifyCB = (CheckBox) findViewById(R.id.nric_verifyCB);
		mNricVerifyCB.setOnCheckedChangeListener(mCheckChangeListener);

		// Starts loading the master DLB numbers; the list arrives in dataReceived under
		// DB_RETRIVE_MASTER_DLB and is the list that scanned and typed DLB numbers are checked
		// against.
		retrieveMasterDLBNumbers();

		// This flag decides across the whole screen whether the DLB section shows, which signature
		// and DLB labels appear, and whether validateData insists on a signature.
		isMasterDLBAvailable = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Master_DLB_Downloaded", false);
		// Starts as an empty list so isAllItemsATLEnabled can iterate it even when the intent
		// carries no item list.
		mItemsList = new ArrayList<>();
		// The login model supplies the courier and route shown in the header and the courier ID
		// written into every item and OTP request; without it the header layout stays null and
		// updateTopBar skips colouring it.
		if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs") != null) {
			mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
			mCourierUseridTV = (TextView) findViewById(R.id.courierUserIDTV);
			mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
			mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
			if (mLoginModel != null) {
				mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
				mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
				// updateTopBar colours the parent of the route layout, so this reference has to be
				// taken after the route views are found.
				mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
			}
		}
		// The scanned item numbers drive both the database lookup and the item rows; the count
		// label shows the list size.
		if (getIntent().getStringArrayListExtra("itemList") != null) {
			mItemsList = getIntent().getStringArrayListExtra("itemList");
			mItemCountTv.setText(String.valueOf(mItemsList.size()));
		}
		if (getIntent().getStringExtra("deliveryName") != null) {
			mDeliveryName = getIntent().getStringExtra("deliveryName");
		}
		if (getIntent().getStringExtra("deliveryAddress") != null) {
			mDeliveryAddress = getIntent().getStringExtra("deliveryAddress");
		}
		if (getIntent().getStringExtra("unitNo") != null) {
			mUnitNo = getIntent().getStringExtra("unitNo");
		}
		// Requests the delivery record for the scanned items; the result arrives as
		// DB_RETRIEVE_DELIVERY, which triggers the payment mode lookup and then setData.
		if (mItemsList != null) {
			if (mItemsList.size() > 0)
				getDetailsForItems(mItemsList);
		}

		// Both calls act only once mDeliveryModel is set and return without changes before that;
		// the payment-mode callback runs enableAmountDetails again and setData calls
		// showHideIcDetails again.
		showHideIcDetails(false);
		enableAmountDetails();
		/** Calendars for the IC issue dates; the date fields show the date format hint. */
		mRecipientIcDate = Calendar.getInstance();
		mAuthPersonIcDate = Calendar.getInstance();
		activeDate = Calendar.getInstance();
		// Both date fields start with the date format hint; setDataToModel treats this hint text
		// as meaning no date was picked.
		mDateIssueRecIcTv.setText(getResources().getString(R.string.date_format));
		mDtIssueAuthPersonIcTv.setText(getResources().getString(R.string.date_format));

		if (mItemsList != null) {
			if (mItemsList.size() > 0) {
				setItemsUi(mItemsList);
			}
		}
		mIsLabelPrint = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("IsCNAPrint",
				false);
		mGstRegNo = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("GSTRegNumber", null);
		mGstRegAddress = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("GSTRegAddress", null);
		EzyTrakLogger.debug(TAG, "IS_CNA_PRINT_ENABLED " + mIsLabelPrint);
		// Paints the action bar for the connectivity at start; onNetworkChange repaints it on
		// every later change.
		updateTopBar(isDeviceOnline(this));
	}

	/**
	 * ActionBar type will be changed according to the change in screen
	 *
	 * @param status - true when going online
	 */
	private void updateTopBar(boolean status) {
		// The custom action bar view is rebuilt on each call, so mTitleTv is looked up again and
		// its click handler, which finishes the screen, is attached again.
		EzyTrakLogger.debug(TAG, "updateTopBar start");
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.textViewTitle);
		mTitleTv.setText(getResources().getString(R.string.successful_delivery_heading));
		mTitleTv.setOnClickListener(mButtonClickListener);
		((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv))
				.setVisibility(View.GONE);
		// Online uses the blue bar and a light blue header; offline uses the off_header drawable
		// and a grey header. The route header is coloured only when the login model was present at
		// start.
		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
		EzyTrakLogger.debug(TAG, "updateTopBar end");
	}

	/**
	 * Deletes all the files in the given directory.
	 */
	public void deleteFiles(String path) {
		// Deletes only the direct children of the directory; a path that is not a directory is
		// left untouched, and child directories are only removed when already empty because
		// File.delete refuses non-empty directories.
		File file = new File(path);
		EzyTrakLogger.debug(TAG, "Get Path: " + file);
		if (file.isDirectory()) {
			String[] arrFiles = file.list();
			if (arrFiles.length > 0) {
				for (int i = 0; i < arrFiles.length; i++) {
					EzyTrakLogger.debug(TAG, "Delete File: " + arrFiles[i]);
					File myFile = new File(file, arrFiles[i]);
					myFile.delete();
				}
			} else {
				EzyTrakLogger.debug(TAG, "No file to delete");
			}
		}
	}

	/**
	 * Setting adapter to the master payment mode spinner.
	 *
	 * @return returning the adapter with the list set to spinner.
	 */
	private Adapter setPaymentModesToSpinner(ArrayList<MasterPaymentModes> paymentModelsList) {
		// The adapter lists descriptions in the same order as the master list, so a spinner
		// position indexes mMasterPaymentModeslList directly in mOnItemSelectedListener and
		// setPaymentModeToSpinner.
		EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner start");
		ArrayList<MasterPaymentModes> masterPaymentModesList = paymentModelsList;
		ArrayList<String> masterPaymentModes = new ArrayList<String>();
		for (int i = 0; i < masterPaymentModesList.size(); i++) {
			masterPaymentModes.add(masterPaymentModesList.get(i).getMasterPaymentModesDescription());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeliverySuccessfulActivity.this, android.R.layout.simple_spinner_item);
		adapter.addAll(masterPaymentModes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner end");
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is the signature and rating screen, 2 either barcode scanner,
		// CAMERA_ACTIVITY the LOA photo and PHOTO_ACTIVITY a proof photo.
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		// Reapplies the saved locale before any text is set from resources in the branches below.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
		switch (requestCode) {
			case 1: {
				Bundle bundle = null;
				if (resultCode == RESULT_OK && (data.getExtras() != null)) {
					bundle = data.getExtras();
					String signaturePath = null;
					if (bundle.get("") != null) {
						signaturePath = bundle.get("")
								.toString();
						// The signature screen also returns the rating, since it was handed the
						// current rating when it was opened.
						int rating = bundle.getInt("rating");
						boolean isBackPressed = bundle.getBoolean("back_pressed");
						mSignaturePath = signaturePath;
						mRating = rating;
						if (signaturePath != null) {
							if (isBackPressed) {
								Toast.makeText(this,
										getResources().getString(R.string.signature_success),
										Toast.LENGTH_SHORT).show();
							}
							EzyTrakUtils.displayImageFromPath(signaturePath, mSignatureIv);
						}
						// A rating returned from the signature screen fixes the choice: the rating
						// icons lose their click handler and the matching icon is highlighted. A
						// returned 0 leaves the icons as they were.
						if (mRating != 0) {
							mSadRatingIV.setOnClickListener(null);
							mOkRatingIV.setOnClickListener(null);
							mHappyRatingIV.setOnClickListener(null);
							switch (mRating) {
								case SAD_RATING:
									chooseSadRating();
									break;
								case OK_RATING:
									chooseOkRating();
									break;
								case HAPPY_RATING:
									chooseHappyRating();
									break;
							}
						}
						// Every branch hides the rating views; with master DLB data the DLB
						// section is shown with its non-mandatory title and the plain
						// recipient_sign label, without it the DLB section is hidden.
						if (!isAllItemsATLEnabled()) {
							if (isMasterDLBAvailable) {
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
								mSignatureTv.setText(getResources().getString(R.string.recipient_sign));
								mPhotoTv.setText(getResources().getString(R.string.photo));
								mDlbLL.setVisibility(View.VISIBLE);
								mDlbTv.setVisibility(View.VISIBLE);
								mDlbDivider.setVisibility(View.VISIBLE);
								mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
							} else {

								mDlbTv.setVisibility(View.GONE);
								mDlbDivider.setVisibility(View.GONE);
								mDlbLL.setVisibility(View.GONE);
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
							}
						} else {
							if (isMasterDLBAvailable) {
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
								mSignatureTv.setText(getResources().getString(R.string.recipient_sign));
								mPhotoTv.setText(getResources().getString(R.string.photo));
								mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
								mDlbTv.setVisibility(View.VISIBLE);
								mDlbDivider.setVisibility(View.VISIBLE);
								mDlbLL.setVisibility(View.VISIBLE);
							} else {
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
								mDlbTv.setVisibility(View.GONE);
								mDlbDivider.setVisibility(View.GONE);
								mDlbLL.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			}
			case 2: {
				EzyTrakLogger.debug(TAG, "Inside result before if ");
				if (resultCode == RESULT_OK) {
					EzyTrakLogger.debug(TAG, "Inside result code");
					// Only the first scanned barcode is used; any further ones in the list are
					// ignored.
					if (data.getStringArrayListExtra("scan_Success") != null) {
						ArrayList<String> barcodeArray = data.getStringArrayListExtra("scan_Success");
						String barcodeString = barcodeArray.get(0);
						EzyTrakLogger.debug(TAG, "Inside result code:::: " + barcodeString);
						// The target field is picked from flags set by the click handler: a DLB
						// scan takes precedence, otherwise isRecipientIc chooses between the
						// recipient IC field and the authorised person's IC field.
						if (isRecipientIc && !isDLBScnBtn) {
							EzyTrakLogger.debug(TAG, "Inside if ");
							mRecipientIcDetailsEd.setText(barcodeString);
						}
						if (isDLBScnBtn) {

							// A scanned DLB is accepted only when it is in the master DLB list;
							// anything else, including a scan made before that list has loaded, is
							// rejected with a toast and the field is cleared.
							if (mMasterDLBNumberList != null && mMasterDLBNumberList.size() > 0
									&& mMasterDLBNumberList.contains(barcodeString)) {
								mDlbEt.setText(getResources().getString(R.string.empty));
								mDlbEt.setText(barcodeString);
								// A valid DLB on a delivery where some item is not ATL switches
								// the DLB title to dlb_title_mandate and the signature label to
								// recipient_sign_non_man.
								if (!isAllItemsATLEnabled()) {
									if (isMasterDLBAvailable) {
										mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
										mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
									}
								}
							} else {
								showToastMessage(getResources().getString(R.string.provide_valid_dlb));
								mDlbEt.setText(getResources().getString(R.string.empty));
							}
							// Reset so the next scan goes to an IC field unless the DLB scan
							// button is pressed again.
							isDLBScnBtn = false;
						} else if (!isRecipientIc) {
							EzyTrakLogger.debug(TAG, "Inside else ");
							mIcDetailsAuthPersonEd.setText(barcodeString);
						}
					}
				}
				break;
			}
			case CAMERA_ACTIVITY: {
				if (resultCode == RESULT_OK) {
					if (data != null && data.getExtras() != null) {
						Bundle bundle = data.getExtras();
						EzyTrakLogger.information(TAG, bundle.toString());
					}
					// The camera writes into the file chosen when the capture started, so the path
					// comes from mLOAImageFile rather than from the returned intent.
					if (mLOAImageFile != null && mLOAImageFile.getAbsolutePath() != null) {
						mImgLoaPath = mLOAImageFile.getAbsolutePath();
						// Resizing runs on a worker thread; mImgLoaPath is replaced by the resized
						// file's path when it completes.
						reSizeImageInThread("LOA", true);
					}
				}
				break;
			}
			case PHOTO_ACTIVITY:
				if (resultCode == RESULT_OK) {
					if (data != null && data.getExtras() != null) {
						Bundle bundle = data.getExtras();
						EzyTrakLogger.information(TAG, bundle.toString());
					}
					if (mPhotoImageFile != null && mPhotoImageFile.getAbsolutePath() != null) {
						mImgPath = mPhotoImageFile.getAbsolutePath();
						// The original path is added before resizing starts; the resize callback
						// then inserts the resized path, and the bitmap when one was produced, at
						// index size minus one of this list.
						mImgPathList.add(mImgPath);
						reSizeImageInThread("POA", false);
						// For deliveries where some item is not ATL and DLB data exists, a typed
						// DLB gives the dlb_title_mandate and recipient_sign_non_man labels, no
						// DLB gives dlb_title_non_mandate and recipient_sign. When every item is
						// ATL the photo label switches to photo_mandatory.
						if (!isAllItemsATLEnabled()) {
							if (isMasterDLBAvailable) {
								if (mImgPath == null) {
									mRatingDiv.setVisibility(View.GONE);
									mRatingTv.setVisibility(View.GONE);
									mRatingIVRL.setVisibility(View.GONE);
									mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
									mPhotoTv.setText(getResources().getString(R.string.photo));
									mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
									mDlbLL.setVisibility(View.VISIBLE);
									mDlbTv.setVisibility(View.VISIBLE);
									mDlbDivider.setVisibility(View.VISIBLE);
								} else {
									if (mDlbEt.getText().toString() != null && mDlbEt.getText().toString().trim().length() > 0) {
										mRatingDiv.setVisibility(View.GONE);
										mRatingTv.setVisibility(View.GONE);
										mRatingIVRL.setVisibility(View.GONE);
										mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
										mPhotoTv.setText(getResources().getString(R.string.photo));
										mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
										mDlbLL.setVisibility(View.VISIBLE);
										mDlbTv.setVisibility(View.VISIBLE);
										mDlbDivider.setVisibility(View.VISIBLE);
									} else {
										mRatingDiv.setVisibility(View.GONE);
										mRatingTv.setVisibility(View.GONE);
										mRatingIVRL.setVisibility(View.GONE);
										mSignatureTv.setText(getResources().getString(R.string.recipient_sign));
										mPhotoTv.setText(getResources().getString(R.string.photo));
										mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
										mDlbLL.setVisibility(View.VISIBLE);
										mDlbTv.setVisibility(View.VISIBLE);
										mDlbDivider.setVisibility(View.VISIBLE);
									}
								}
							} else {
								if (mImgPath == null) {
									mRatingDiv.setVisibility(View.GONE);
									mRatingTv.setVisibility(View.GONE);
									mRatingIVRL.setVisibility(View.GONE);
									mDlbTv.setVisibility(View.GONE);
									mDlbDivider.setVisibility(View.GONE);
									mDlbLL.setVisibility(View.GONE);
								} else {

									mDlbTv.setVisibility(View.GONE);
									mDlbDivider.setVisibility(View.GONE);
									mDlbLL.setVisibility(View.GONE);
								}
							}
						} else {
							if (isMasterDLBAvailable) {
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
								mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
								mPhotoTv.setText(getResources().getString(R.string.photo_mandatory));
								mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
								mDlbLL.setVisibility(View.VISIBLE);
								mDlbTv.setVisibility(View.VISIBLE);
								mDlbDivider.setVisibility(View.VISIBLE);
							} else {
								mRatingDiv.setVisibility(View.GONE);
								mRatingTv.setVisibility(View.GONE);
								mRatingIVRL.setVisibility(View.GONE);
								mDlbTv.setVisibility(View.GONE);
								mDlbDivider.setVisibility(View.GONE);
								mDlbLL.setVisibility(View.GONE);
							}
						}
						// A rating already chosen stays locked as in the signature branch; with no
						// rating the three icons become clickable again.
						if (mRating != 0) {
							mSadRatingIV.setOnClickListener(null);
							mOkRatingIV.setOnClickListener(null);
							mHappyRatingIV.setOnClickListener(null);
							switch (mRating) {
								case SAD_RATING:
									chooseSadRating();
									break;
								case OK_RATING:
									chooseOkRating();
									break;
								case HAPPY_RATING:
									chooseHappyRating();
									break;
							}
						} else {
							mSadRatingIV.setOnClickListener(mButtonClickListener);
							mOkRatingIV.setOnClickListener(mButtonClickListener);
							mHappyRatingIV.setOnClickListener(mButtonClickListener);
						}
					}
				}
				break;
		}
	}

	/**
	 * Scales a captured image on a worker thread and publishes the result on the UI thread; folder
	 * names the directory for the resized copy and isLOA chooses both the source path and where
	 * the result is stored.
	 */
	private void reSizeImageInThread(final String folder, final boolean isLOA) {
		// The source path is read before the thread starts, so a later capture that changes
		// mImgPath or mImgLoaPath does not change what this run resizes.
		final String sourcePath = isLOA ? mImgLoaPath : mImgPath;
		final Thread resizeThread = new Thread(new Runnable() {
			public void run() {
				// The EXIF orientation of the original is handed to ImageScaler together with the
				// 280 by 400 target size.
				int mOrientation = ImageScaler.getExifInterfaceOrientation(sourcePath);
				String reSizeFilePath = EzyTrakUtils.getReSizeSDCardImage(sourcePath, folder);
				File imgFile = new File(reSizeFilePath);
				final String resizedPath = imgFile.getAbsolutePath();
				Bitmap scaled = null;
				try {
					ImageScaler scaler = new ImageScaler(imgFile, PICTURE_AWIDTH, PICTURE_AHEIGHT, mOrientation);
					scaled = scaler.getScaled();
				} catch (IOException e) {
					EzyTrakLogger.warning(TAG, e.toString());
				}
				final Bitmap bm = scaled;
				// The lists and views are changed only on the UI thread, which Android requires
				// for view updates and which keeps list changes on one thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int count = 0;
						if (isLOA) {
							mImgLoaPath = resizedPath;
						} else {
							if (mImgPathList != null && mImgPathList.size() > 0) {
								// The resized entry goes at the index of the most recent original,
								// for example index 1 when two originals are listed.
								count = mImgPathList.size() - 1;
							}
							mResizeImgPathList.add(count, resizedPath);
						}
						if (bm != null) {
							if (isLOA) {
								mLoaIv.setImageBitmap(bm);
								mDeleteLoaBtn.setVisibility(View.VISIBLE);
							} else {
								mBitmapImgPathList.add(count, bm);
								// The pager is rebuilt from the bitmap list after each capture and
								// returns to page 1.
								initViewPager();
							}
						}
					}
				});
			}
		});
		resizeThread.start();
	}

	private void initViewPager() {
		try {
			EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
			EzyTrakLogger.debug(TAG, "Get Resize Image Path List: " + mResizeImgPathList);
			EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: " + mBitmapImgPathList);
			// A new adapter is created over mBitmapImgPathList each time; deleteImage and
			// deleteImagesFromSDCard instead notify the current adapter after changing that same
			// list.
			viewPagerAdapter = new DeliverySuccessfulViewPagerAdapter(DeliverySuccessfulActivity.this, mBitmapImgPathList);
			capturePhotoVp.setAdapter(viewPagerAdapter);
			// Pages are counted from 1 for display; onPageSelected converts the 0-based pager
			// position by adding 1.
			currentImgPosition = 1;
			showArrowIndicator(currentImgPosition);
			if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
				updateImgCount(mResizeImgPathList, currentImgPosition);
			} else {
				imgCountTv.setText(getResources().getString(R.string.empty));
			}
			capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					/** This method will be invoked when the current page is scrolled. */
				}

				@Override
				public void onPageSelected(int position) {
					currentImgPosition = position + 1;
					updateImgCount(mResizeImgPathList, currentImgPosition);
					showArrowIndicator(currentImgPosition);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					/** Called when the scroll state changes. */
				}
			});
		} catch (Exception ex) {
			// Errors while setting up the pager are only logged; the screen keeps whatever pager
			// state was reached.
			EzyTrakLogger.debug(TAG, "View Pager Error: " + ex);
		}
	}

	/**
	 * Arrows appear only with two or more photos. With 3 photos, page 1 shows only the next arrow,
	 * page 2 both arrows and page 3 only the previous arrow; fewer than two photos hide both.
	 */
	private void showArrowIndicator(int currentPosition) {
		EzyTrakLogger.debug(TAG, "Current Scrolled Position: " + currentPosition);
		if (mResizeImgPathList.size() >= 2) {
			int currentPageNo = currentPosition;
			if (currentPageNo == 1) {
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else if (currentPageNo != 1 && currentPageNo != mResizeImgPathList.size()) {
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else {
				if (currentPageNo == mResizeImgPathList.size()) {
					imgPrevIv.setVisibility(View.VISIBLE);
					imgNextIv.setVisibility(View.GONE);
				} else {
					imgPrevIv.setVisibility(View.GONE);
					imgNextIv.setVisibility(View.GONE);
				}
			}
		} else {
			imgPrevIv.setVisibility(View.GONE);
			imgNextIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the 0-based position from all three photo lists and deletes the resized file; the
	 * original capture file stays on disk. The arrows and count use currentImgPosition as it was
	 * before removal, and showHideByATL then recomputes the DLB and rating sections.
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
		// The current adapter holds this same bitmap list, so notifying it is enough to drop the
		// page.
		capturePhotoVp.getAdapter().notifyDataSetChanged();
		showHideByATL();
	}

	/**
	 * Recomputes the rating and DLB sections after the photo set changes. With master DLB data the
	 * DLB section always shows and the presence of a signature picks the labels; without it the
	 * DLB section is hidden, and for non-ATL deliveries the rating shows only while photos exist
	 * and no signature does.
	 */
	private void showHideByATL() {
		if (!isAllItemsATLEnabled()) {
			if (isMasterDLBAvailable) {
				if (mSignaturePath != null) {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
				} else {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
				}
			} else {
				if (mSignaturePath == null && mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
					mRatingDiv.setVisibility(View.VISIBLE);
					mRatingTv.setVisibility(View.VISIBLE);
					mRatingIVRL.setVisibility(View.VISIBLE);

					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				} else {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				}
			}
		} else {
			if (isMasterDLBAvailable) {
				if (mSignaturePath != null) {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_non_mandate));
				} else {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
				}
			} else {
				if (mSignaturePath == null && mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				} else {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Deletes every resized photo file and clears all three lists, then resets the count to
	 * position 0 and notifies the pager adapter, which must already exist; resetData calls this
	 * only when resized photos are listed.
	 */
	private void deleteImagesFromSDCard() {
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
		for (String imgPath : mResizeImgPathList) {
			EzyTrakUtils.deleteFile(imgPath);
		}
		mImgPathList.clear();
		mResizeImgPathList.clear();
		mBitmapImgPathList.clear();
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		showArrowIndicator(defaultImgPosition);
		capturePhotoVp.getAdapter().notifyDataSetChanged();
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
	}

	private void updateImgCount(ArrayList<String> resizeImgPathList, int currentImgPosition) {
		// Fills the image_pagination format with the position and the list size, for example
		// position 2 and size 3 for the second of three photos.
		String paginationText = String.format(getResources().getString(R.string.image_pagination), currentImgPosition, resizeImgPathList.size());
		imgCountTv.setText(paginationText);
	}

	/**
	 * Setting up the data to the respective textviews.
	 */
	private void setData(DeliveryModel deliveryModel) {
		// Fills the form from the loaded record; it runs from the payment-mode callback so the
		// spinner and mMasterPaymentModeslList are ready when the saved payment mode is selected.
		// Nothing changes when the record has no items.
		EzyTrakLogger.debug(TAG, "setData start");
		Double amountToCollect = 0.00;
		if (deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
			// The header name comes from the intent's delivery name, but only when the first item
			// has a non-blank delivery name; otherwise the empty string resource is shown.
			if (deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryName() != null
					&& deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryName().toString().trim().length() > 0) {
				mRecipientNameTv.setText(mDeliveryName + " ");
			} else {
				mRecipientNameTv.setText(getResources().getString(R.string.empty));
			}

			if (mDeliveryAddress != null && mDeliveryAddress.trim().length() > 0) {
				mAddressTv.setText(mDeliveryAddress + " ");
			} else {
				mAddressTv.setText("");
			}
			if (mDeliveryName != null && mDeliveryName.trim().length() > 0) {
				mRecipientNameEt.setText(mDeliveryName);
			}

			if (mDeliveryAddress != null && mDeliveryAddress.trim().length() > 0) {
				// The first item's postal code is cut out of the address with String.replace,
				// which removes every occurrence; the code itself goes into its own field below.
				if (deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode() != null && deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode().trim().length() > 0) {
					mDeliveryAddress = mDeliveryAddress.replace(deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode(), "");
					mRecipientAddressEt.setText(mDeliveryAddress);
				} else {
					mRecipientAddressEt.setText(mDeliveryAddress);
				}
			} else {
				mRecipientAddressEt.setText(mDeliveryAddress);
			}
			mPostalCodeEt.setText(deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode());
			if (mUnitNo != null && mUnitNo.trim().length() > 0) {
				mUnitNoEt.setText(mUnitNo);
			} else {
				mUnitNoEt.setText("");
			}
			// isAmountToBeCollected also stores its result in isAmtToBeCollected, which the
			// branches further down read.
			isAmtToBeCollected = isAmountToBeCollected(mDeliveryModel);
			if (isAmtToBeCollected) {
				amountToCollect = calculateTotalAmt(mDeliveryModel);
			}
			// Amounts get the country currency prefix and are formatted in English locale with
			// grouping and two decimals, for example 1234.5 becomes 1,234.50.
			if (amountToCollect > 0) {
				mToalAmtToCollectEd.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", calculateTotalAmt(mDeliveryModel)));
				mTotalValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", calculateTotalAmt(mDeliveryModel)));
				mPaymentInfoMainLL.setVisibility(View.VISIBLE);
				mPaymentInfoTV.setVisibility(View.VISIBLE);
			} else {
				mPaymentInfoMainLL.setVisibility(View.GONE);
				mPaymentInfoTV.setVisibility(View.GONE);
				mToalAmtToCollectEd.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0");
				mTotalValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0");
			}
			// isIcFlag also stores the result in verifyIcFlag, which validateData reads.
			verifyIcFlag = isIcFlag(mDeliveryModel);
			if (deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsAmount() != null) {
				// isPaymentModeSet leaves paymentSpinnerPosition at the first item that has a
				// payment mode, so that item's mode is the one selected in the spinner.
				if (isPaymentModeSet(mDeliveryModel)) {
					setPaymentModeToSpinner(mMasterPaymentModeslList, mModeOfPaymenSp,
							deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(paymentSpinnerPosition).getPayloadDrsItemsAmount().getPaymentMode());
				}
			}

			if (verifyIcFlag) {
				mIdProofIv.setVisibility(View.VISIBLE);
			} else {
				mIdProofIv.setVisibility(View.GONE);
			}

			// The manual NRIC checkbox is offered only when IC verification is required and an OTP
			// exists; checking it brings back the IC fields and makes the PIN optional.
			if (verifyIcFlag && mDeliveryModel.isCustomerOTPExist()) {
				mNricVerifyCB.setVisibility(View.VISIBLE);
			} else {
				mNricVerifyCB.setVisibility(View.GONE);
			}
			showHideIcDetails(false);

			if (isAmtToBeCollected) {
				mDollerIv.setVisibility(View.VISIBLE);
			} else {
				mDollerIv.setVisibility(View.INVISIBLE);
			}

			// The PIN entry shows only when both an OTP and its validity date exist.
			if (deliveryModel.isCustomerOTPExist() && deliveryModel.isValidOTPDate()) {
				mOTPPinLL.setVisibility(View.VISIBLE);
			} else {
				mOTPPinLL.setVisibility(View.GONE);
			}

			// Sums detail amounts by type across all items and adds one row per type, so two items
			// with 10.00 and 5.00 of the same type give one row of 15.00. Amounts equal to the
			// null_value string are skipped, and row order follows HashMap iteration rather than
			// item order.
			if (isAmtToBeCollected) {
				HashMap<String, Double> amountDetailsMap = new HashMap<>();
				for (int j = 0; j < deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size(); j++) {
					ArrayList<PayloadDrsItemsAmountDetails> amountDetails
							= deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(j).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails();
					if (amountDetails != null) {
						if (amountDetails.size() > 0) {
							for (int i = 0; i < amountDetails.size(); i++) {
								if (amountDetails.get(i).getPayloadDrsItemsAmountDetailsAmount() != null
										&& !amountDetails.get(i).getPayloadDrsItemsAmountDetailsAmount().equalsIgnoreCase(getResources().getString(R.string.null_value))) {
									String key = amountDetails.get(i).getPayloadDrsItemsAmountDetailsType();
									if (amountDetailsMap.containsKey(key)) {
										double totalamt = amountDetailsMap.get(key) + Double.parseDouble(amountDetails.get(i).getPayloadDrsItemsAmountDetailsAmount());
										amountDetailsMap.put(key, totalamt);
									} else {
										String type
												= amountDetails.get(i).getPayloadDrsItemsAmountDetailsType();
										amountDetailsMap.put(type,
												Double.parseDouble(amountDetails.get(i).getPayloadDrsItemsAmountDetailsAmount()));
									}
								}
							}
						}
					}
				}
				Iterator iterator = amountDetailsMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry pairs = (Map.Entry) iterator.next();
					llAmountTypeDetails = (LinearLayout) getLayoutInflater().inflate(R.layout.delivery_amount_details, null);
					amountTypeTv = (TextView) llAmountTypeDetails.findViewById(R.id.amountTypeTv);
					amountTypeTv.setText(pairs.getKey().toString());
					amountValueTv = (TextView) llAmountTypeDetails.findViewById(R.id.amountValueTv);
					amountValueTv.setText(String.valueOf(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", pairs.getValue())));
					amountDetailsLl.addView(llAmountTypeDetails);
				}
				mShowAmtDetailsBtn.setVisibility(View.VISIBLE);
				mShowAmtDetailsBtn.setEnabled(true);
			} else {
				mLlAmountDetails.setVisibility(View.GONE);
				mShowAmtDetailsBtn.setEnabled(false);
				mAmountFieldsLl.setVisibility(View.GONE);
			}
			// With master DLB data the DLB title starts as dlb_title_mandate and the signature as
			// recipient_sign_non_man whatever the ATL state; without it the DLB section is hidden
			// and, for non-ATL deliveries, the rating shows only when photos exist and no
			// signature does.
			if (!isAllItemsATLEnabled()) {
				if (isMasterDLBAvailable) {
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
				} else {
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
					mDlbLL.setVisibility(View.GONE);
					if (mSignaturePath == null && mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
						mRatingDiv.setVisibility(View.VISIBLE);
						mRatingTv.setVisibility(View.VISIBLE);
						mRatingIVRL.setVisibility(View.VISIBLE);
					} else {

						mRatingDiv.setVisibility(View.GONE);
						mRatingTv.setVisibility(View.GONE);
						mRatingIVRL.setVisibility(View.GONE);
					}
				}
			} else {
				if (isMasterDLBAvailable) {
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
				} else {
					mRatingDiv.setVisibility(View.GONE);
					mRatingTv.setVisibility(View.GONE);
					mRatingIVRL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
					mDlbLL.setVisibility(View.GONE);

				}
			}
		}
		EzyTrakLogger.debug(TAG, "setData end");
	}

	/**
	 * Setting up the delivered items details to the respective textviews.
	 *
	 * @param list the list of items
	 */
	private void setItemsUi(ArrayList<String> list) {
		// Adds one read-only row per item number with its remove button hidden; the row fields end
		// up holding only the last row's views.
		EzyTrakLogger.debug(TAG, "setItemsUi start");
		for (int i = 0; i < list.size(); i++) {
			mItemsView = getLayoutInflater().inflate(R.layout.delivery_details_item, null);
			mIvItemCount = (ImageView) mItemsView.findViewById(R.id.ivItemCount);
			mItemNumberListTv = (TextView) mItemsView.findViewById(R.id.itemNumberTV);
			mItemNumberListTv.setText(list.get(i));
			mRemoveBtn = (Button) mItemsView.findViewById(R.id.removeBtn);
			mRemoveBtn.setVisibility(View.GONE);
			mLlItemNumber.addView(mItemsView);
		}
		EzyTrakLogger.debug(TAG, "setItemsUi end");
	}

	/**
	 * Handles the results delivered by the task helpers.
	 *
	 * @param deliveryResultDTO the result containing the data.
	 */
	@Override
	public void dataReceived(ResultDTO deliveryResultDTO) {
		// Results are ignored once the activity is finishing. The operation code links each result
		// to its request: retrieving the delivery leads to retrieving payment modes and then
		// setData, and updating the delivery leads to the offline insert and then navigation.
		if (deliveryResultDTO != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
			switch (deliveryResultDTO.getRequestOperationCode()) {
				case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES: // master payment modes retrieved
					EzyTrakLogger.debug(TAG, "Inside retrieve master locations ");
					if (deliveryResultDTO.getBundle() != null) {
						EzyTrakLogger.debug(TAG, "Inside getbundle :");
						Bundle bundle = deliveryResultDTO.getBundle();
						if (bundle.getSerializable("result_data") != null) {
							EzyTrakLogger.debug(TAG, "result data not null :");
							if (mModeOfPaymenSp != null) {
								ArrayList<MasterPaymentModes> paymentModes = (ArrayList<MasterPaymentModes>) bundle.getSerializable("result_data");
								mMasterPaymentModeslList = paymentModes;
								// The spinner is filled and its listener attached before setData,
								// which selects the saved mode through setPaymentModeToSpinner.
								mModeOfPaymenSp.setAdapter((SpinnerAdapter) setPaymentModesToSpinner(paymentModes));
								mModeOfPaymenSp.setOnItemSelectedListener(mOnItemSelectedListener);
								enableAmountDetails();
								enableTransactionRefNo();
								setData(mDeliveryModel);
								EzyTrakLogger.debug(TAG, "Master Payment Modes : " + mMasterPaymentModeslList.toString());
							}
						} else {
							EzyTrakLogger.debug(TAG, "Master Payment Mode not available");
						}
					}
					break;
				case DBConstants.DB_INSERT_OFFLINE_REQUEST: // offline requests inserted
					stopOnGoingProgressBar();
					// The sync service is started whether or not the insert succeeded; the toast
					// tells the courier which of the two happened.
					startService(new Intent(DeliverySuccessfulActivity.this, SyncDataService.class));
					if (deliveryResultDTO.getResultCode() == 0) {
						EzyTrakLogger.information(TAG, "Successfully inserted offline request");
						Toast.makeText(DeliverySuccessfulActivity.this, R.string.delivery_successful_toast, Toast.LENGTH_SHORT).show();
					} else {
						EzyTrakLogger.information(TAG, "Error occured while inserting data to offline requests");
						Toast.makeText(DeliverySuccessfulActivity.this, R.string.internal_error, Toast.LENGTH_SHORT).show();
					}
					// With label printing, the delivery list is opened with CLEAR_TOP and the
					// print screen is started over it with every label built in setDataToModel;
					// this branch does not call finish itself.
					if (mIsLabelPrint) {
						EzyTrakLogger.information(TAG, "dataReceive printing label");
						Intent deliveryIntent = new Intent(DeliverySuccessfulActivity.this, DeliveryActivity.class);
						deliveryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(deliveryIntent);
						if (mPrintLabelAL.size() > 0) {
							Intent PrintingIntent = new Intent(DeliverySuccessfulActivity.this, ReceiptPrintActivity.class);
							PrintingIntent.putExtra("bundle_data", mPrintLabelAL);
							startActivity(PrintingIntent);
						} else {
							EzyTrakLogger.debug(TAG, "dataReceive Cannot start printing as no data for printing");
						}
					} else {
						// Without printing, items whose planned status equals 1 are collected with
						// their ETA coordinates, which must parse as doubles, and handed to
						// removeAttemptedItemsFromList.
						ArrayList<UnAttemptedOrder> unAttemptedOrders = new ArrayList<>();
						for (PayloadDrsItems drsItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
							if (drsItems.getPlannedStatus() == 1) {
								UnAttemptedOrder unAttemptedOrder = new UnAttemptedOrder();
								unAttemptedOrder.setOrderReferenceId(drsItems.getOrderReferenceId());
								unAttemptedOrder.setLatitude(Double.valueOf(drsItems.getEtaLatitude()));
								unAttemptedOrder.setLongitude(Double.valueOf(drsItems.getEtaLongitude()));
								unAttemptedOrders.add(unAttemptedOrder);
							}
						}
						EzyTrakUtils.removeAttemptedItemsFromList(unAttemptedOrders);
						// The is_eta_flow extra decides between returning to the run sheet with
						// order_completed set and opening the delivery list.
						if (getIntent().hasExtra("is_eta_flow")) {
							Intent intent = new Intent(DeliverySuccessfulActivity.this, RunSheetActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("order_completed", true);
							startActivity(intent);
						} else {
							Intent loginIntent = new Intent(DeliverySuccessfulActivity.this, DeliveryActivity.class);
							startActivity(loginIntent);
						}

						finish();
					}
					break;
				case DBConstants.DB_UPDATE_DELIVERY: // successful delivery stored
					// Result code 0 is the only success; on any other code only the progress bar
					// is stopped, and the submit button was already enabled again by
					// updateSuccessfulDeliveryDB.
					if (deliveryResultDTO.getResultCode() == 0) {
						insertOfflineRequests();
					} else {
						stopOnGoingProgressBar();
					}
					break;
				case DBConstants.DB_RETRIEVE_DELIVERY: // item details retrieved
					stopOnGoingProgressBar();
					// If an update or cancel notification arrived before the record loaded, the
					// form is not filled; the alert sends the courier back to the delivery list.
					if (!isCancelNotificationReceived && !isUpdateNotificationReceived) {
						EzyTrakLogger.debug(TAG, "Inside retrieve records ");
						Bundle bundle = deliveryResultDTO.getBundle();
						mDeliveryModel = (DeliveryModel) bundle.getSerializable("result_data");
						if (mDeliveryModel != null) {
							EzyTrakLogger.debug(TAG, "deliveryModel != null :" + mDeliveryModel.toString());
							retrievePaymentModeRecords();
						}
					} else {
						EzyTrakLogger.debug(TAG, "Inside retrieve records else");
						Bundle bundle = deliveryResultDTO.getBundle();
						if (bundle != null) {
							EzyTrakLogger.debug(TAG, "deliveryBundle != null");
							DeliveryModel deliveryModel = (DeliveryModel) bundle.getSerializable("result_data");
							if (deliveryModel != null) {
								EzyTrakLogger.debug(TAG, "deliveryModel != null :" + deliveryModel.toString());
								showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled_retrieval_req), getResources().getString(R.string.ok));
							}
						}
					}
					break;
				case DBConstants.DB_RETRIVE_MASTER_DLB: // master DLB numbers retrieved
					EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_DLB ");
					if (deliveryResultDTO.getBundle() != null) {
						EzyTrakLogger.debug(TAG, " DB_RETRIVE_MASTER_DLB Inside getbundle :");
						Bundle bundle = deliveryResultDTO.getBundle();
						if (bundle.getSerializable("result_data") != null) {
							EzyTrakLogger.debug(TAG, "DB_RETRIVE_MASTER_DLB result data not null :");
							// Replaces any earlier list; DLB checks in onActivityResult and
							// validateData read this field.
							mMasterDLBNumberList = (ArrayList<String>) bundle.getSerializable("result_data");
							if (mMasterDLBNumberList != null && mMasterDLBNumberList.size() > 0) {
								EzyTrakLogger.debug(TAG, "DB_RETRIVE_MASTER_DLB SIZE :" + mMasterDLBNumberList.size());
							} else {
								EzyTrakLogger.debug(TAG, "DB_RETRIVE_MASTER_DLB SIZE : ZERO");
							}
						}
					}
					break;
				case 4030: // OTP response from the server
					EzyTrakLogger.debug(TAG, "Inside GET_SINGTEL_OTP_REQUEST ");
					processSingtelOTPResponse(deliveryResultDTO);
					break;
				case DBConstants.DB_UPDATE_OTP_DETAILS: // OTP details stored
					EzyTrakLogger.debug(TAG, "DB_UPDATE_OTP_DETAILS Updated successfully");
					break;
			}
		}
	}

	/**
	 * This method will be invoked from dataReceived function
	 * to process response received from Singtel OTP API call
	 *
	 * @param deliveryResultDTO given by the server containing the data.
	 */
	private void processSingtelOTPResponse(ResultDTO deliveryResultDTO) {
		// Status 0 puts the new OTP and validity date on the first item in memory and saves them
		// with the attempt count reset to 0; the listed failure statuses and any other status show
		// the server's message.
		if (deliveryResultDTO.getBundle() != null) {
			GetSingtelOTPResponseModel getSingtelOTPResponseModel = (GetSingtelOTPResponseModel) deliveryResultDTO.getBundle().getSerializable("result_data");
			if (getSingtelOTPResponseModel != null) {
				switch (getSingtelOTPResponseModel.getStatus()) {
					case 0:
						EzyTrakLogger.debug(TAG, "OTP Successfully Generated : Date Time :" + getSingtelOTPResponseModel.getValidOTPDate());
						mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).setCustomerOTP(getSingtelOTPResponseModel.getCustomerOTP());
						mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).setValidOTPDate(getSingtelOTPResponseModel.getValidOTPDate());
						updateNewSingtelOTPForItemNumberDB(getSingtelOTPResponseModel, 0);
						break;
					case ServerResponseCodes.OTP_INVALID_ITEM_STATUS:
					case ServerResponseCodes.OTP_INVALID_SERVICE_TYPE:
					case ServerResponseCodes.OTP_COOL_OFF_PERIOD:
						stopOnGoingProgressBar();
						EzyTrakLogger.debug(TAG, "OTP generation failed :" + getSingtelOTPResponseModel.getMessage());
						showAlertMessage(getResources().getString(R.string.empty),
								getSingtelOTPResponseModel.getMessage(), getResources().getString(R.string.ok_btn_txt));
						break;
					default:
						EzyTrakLogger.debug(TAG, "OTP generation failed :" + getSingtelOTPResponseModel.getMessage());
						stopOnGoingProgressBar();
						showAlertMessage(getResources().getString(R.string.empty),
								getSingtelOTPResponseModel.getMessage(), getResources().getString(R.string.ok_btn_txt));
						break;
				}
			} else {
				EzyTrakLogger.debug(TAG, "GET_SINGTEL_OTP_REQUEST null");
			}
		} else {
			EzyTrakLogger.debug(TAG, "GET_SINGTEL_OTP_REQUEST null");
		}
	}

	/**
	 * Method used to insert Offline Requests on the Sqlite Database.
	 */
	public void insertOfflineRequests() {
		// Queues the delivery-success request for all items, passing on whether the screen was
		// opened from the ETA flow; completion arrives as DB_INSERT_OFFLINE_REQUEST.
		EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(
				DeliverySuccessfulActivity.this);
		taskHelper.insertOfflineRequests(WebRequest.DELIVERY_SUCCESS, getIntent().hasExtra("is_eta_flow")
				, mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems());
		EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
	}

	/**
	 * Stores the successful delivery status in the local database.
	 */
	private void updateSuccessfulDeliveryDB() {
		EzyTrakLogger.debug(TAG, "updateSuccessfulDeliveryDB start");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(
				DeliverySuccessfulActivity.this);
		// setDataToModel copies the form onto the items before they are written; completion
		// arrives as DB_UPDATE_DELIVERY.
		if (mDeliveryModel != null)
			taskHelper.updateDeliverySuccessStatusDB(setDataToModel());
		// The submit button is enabled again as soon as the request is handed to the helper, not
		// when it completes.
		mSubmitBtn.setEnabled(true);
		EzyTrakLogger.debug(TAG, "updateSuccessfulDeliveryDB end");
	}

	/**
	 * Setting the data complete data to the object class and retuning the object.
	 */
	private ArrayList<PayloadDrsItems> setDataToModel() {
		EzyTrakLogger.debug(TAG, "setDataToModel start");
		// Drops LOA data first when the LOA box is unchecked, so mImgLoaPath is null below and no
		// LOA image is attached.
		deleteLOAData();
		ArrayList<PayloadDrsItems> payloadDrsItemsArrayList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
		double amountToBeCollected = calculateTotalAmt(mDeliveryModel);
		double collectedAmt = 0.00;
		// Any amount above the total to collect is a surplus that is added once, to the first item
		// with a positive total. For example 15.00 to collect and 20.00 entered gives 5.00, so an
		// item totalling 10.50 records 15.50.
		if (amountToBeCollected > 0 && (EzyTrakUtils.replaceCommas(mTotalAmtCollectedEt.getText().toString().trim()).length() > 0)
				&& (Double.parseDouble(EzyTrakUtils.replaceCommas(mTotalAmtCollectedEt.getText().toString().trim())) > 0)
				&& (Double.parseDouble(EzyTrakUtils.replaceCommas(mTotalAmtCollectedEt.getText().toString().trim())) > amountToBeCollected)) {

			collectedAmt = Double.parseDouble(EzyTrakUtils.replaceCommas(mTotalAmtCollectedEt.getText().toString().trim())) - amountToBeCollected;
		}
		for (int i = 0; i < payloadDrsItemsArrayList.size(); i++) {
			payloadDrsItemsArrayList.get(i)
					.setActualRecipientName(mRecipientNameEt.getText().toString().trim());
			payloadDrsItemsArrayList.get(i)
					.setPayloadDrsItemsDeliveryAddress(mRecipientAddressEt.getText().toString().trim());
			payloadDrsItemsArrayList.get(i)
					.setPayloadItemsDeliveryAddressPostalCode(mPostalCodeEt.getText().toString().trim());
			payloadDrsItemsArrayList.get(i)
					.setPayloadItemsDeliveryAddressUnitNo(mUnitNoEt.getText().toString().trim());
			// Items whose scan status starts with R get RRC and all others DBC; the same rule sets
			// the status code further down.
			if (payloadDrsItemsArrayList.get(i).getPayloadItemsScanStatus().startsWith("R")) {
				payloadDrsItemsArrayList.get(i).setPayloadItemsScanStatus("RRC");
			} else {
				payloadDrsItemsArrayList.get(i).setPayloadItemsScanStatus("DBC");
			}
			// Free text is appended only for the OTHERS entry with something typed, giving for
			// example OTHERS: neighbour; this compares label text, while the text field's
			// visibility depends on position.
			if (mRecipientRelationSp.getSelectedItem().toString().equalsIgnoreCase("OTHERS") && !TextUtils.isEmpty(mEdtOther.getText())) {
				payloadDrsItemsArrayList.get(i)
						.setActualRecipientRelationship(mRecipientRelationSp.getSelectedItem().toString() + ": " + mEdtOther.getText().toString());
			} else {
				payloadDrsItemsArrayList.get(i)
						.setActualRecipientRelationship(mRecipientRelationSp.getSelectedItem().toString());
			}
			// For IC-verified items the authorised person's date field is stored only when a date
			// was picked and it lies before today; today or a later date stores null.
			if (payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc() != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")
					&& !mDtIssueAuthPersonIcTv.getText().toString().trim().equalsIgnoreCase(getString(R.string.date_format))) {
				if (!futureDate(mDtIssueAuthPersonIcTv.getText().toString().trim())) {
					payloadDrsItemsArrayList.get(i).setActualRecipientNricDateOfIssue(mDtIssueAuthPersonIcTv.getText().toString().trim());
				} else {
					payloadDrsItemsArrayList.get(i).setActualRecipientNricDateOfIssue(null);
				}
			} else {
				payloadDrsItemsArrayList.get(i).setActualRecipientNricDateOfIssue(null);
			}
			if (mSignaturePath != null) {
				payloadDrsItemsArrayList.get(i).setActualRecipientSignature(mSignaturePath);
			} else {
				payloadDrsItemsArrayList.get(i).setActualRecipientSignature(null);
			}
			payloadDrsItemsArrayList.get(i).setCnaNumber(null);
			// For IC-verified items a non-empty recipient IC is stored and an empty one leaves the
			// item's current value as it is; other items get null.
			if (payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc() != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
				if (!mRecipientIcDetailsEd.getText().toString().equalsIgnoreCase(getResources().getString(R.string.empty))) {
					payloadDrsItemsArrayList.get(i).setConsigneeNricpin(mRecipientIcDetailsEd.getText().toString());
					EzyTrakLogger.debug(TAG, "mRecipientIcDetailsEd : " + mRecipientIcDetailsEd.getText().toString());
				}
			} else {
				payloadDrsItemsArrayList.get(i).setConsigneeNricpin(null);
			}
			if (!mIcDetailsAuthPersonEd.getText().toString().trim().isEmpty() && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc() != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
				payloadDrsItemsArrayList.get(i).setActualRecipientNricPin(mIcDetailsAuthPersonEd.getText().toString().trim());
				EzyTrakLogger.debug(TAG, "mIcDetailsAuthPersonEd : " + mIcDetailsAuthPersonEd.getText().toString());
			} else {
				payloadDrsItemsArrayList.get(i).setActualRecipientNricPin(null);
			}

			// The LOA image path is attached only to IC-verified items.
			if (mImgLoaPath != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc() != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
				payloadDrsItemsArrayList.get(i).setConsigneeImageLoa(mImgLoaPath);
			} else {
				payloadDrsItemsArrayList.get(i).setConsigneeImageLoa(null);
			}
			// Each item gets its own copy of the resized photo paths; with no photos the list is
			// set to null.
			if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
				ArrayList<String> capturedPhotos = new ArrayList<>();
				for (String capturedPhoto : mResizeImgPathList) {
					capturedPhotos.add(capturedPhoto);
				}
				if (capturedPhotos.size() > 0) {
					payloadDrsItemsArrayList.get(i).setAttemptPhotoImageList(capturedPhotos);
				}
			} else {
				payloadDrsItemsArrayList.get(i).setAttemptPhotoImageList(null);
			}
			payloadDrsItemsArrayList.get(i)
					.setConsigneeName(payloadDrsItemsArrayList.get(i).getPayloadDrsItemsDeliveryName());

			if (payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc() != null && payloadDrsItemsArrayList.get(i).getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
				if (!mDateIssueRecIcTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.date_format)) &&
						!mDateIssueRecIcTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.empty))) {
					payloadDrsItemsArrayList.get(i).setConsigneeNricDateOfIssue(mDateIssueRecIcTv.getText().toString().trim());
				}
			}

			// Stored as text, 0 when no rating was chosen.
			payloadDrsItemsArrayList.get(i).setCustomerRating(String.valueOf(mRating));
			payloadDrsItemsArrayList.get(i).setDestinationCode(null);
			payloadDrsItemsArrayList.get(i).setQuantity("1");
			payloadDrsItemsArrayList.get(i).setReasonCode(null);
			payloadDrsItemsArrayList.get(i).setRemarks(mRemarksEt.getText().toString());

			if (mDlbEt.getText().toString() != null && mDlbEt.getText().toString().trim().length() > 0) {

				payloadDrsItemsArrayList.get(i).setDeliveryDLBNumber(mDlbEt.getText().toString().trim());
			} else {
				payloadDrsItemsArrayList.get(i).setDeliveryDLBNumber(null);
			}

			if (payloadDrsItemsArrayList.get(i).getPayloadItemsScanStatus().startsWith("R")) {
				payloadDrsItemsArrayList.get(i).setStatusCode("RRC");
			} else {
				payloadDrsItemsArrayList.get(i).setStatusCode("DBC");
			}
			if (mTranxRefNoEd.getText().toString().equalsIgnoreCase(getResources().getString(R.string.empty))) {
				payloadDrsItemsArrayList.get(i).setTransactionReferenceNumber(null);
			} else {
				payloadDrsItemsArrayList.get(i).setTransactionReferenceNumber(mTranxRefNoEd.getText().toString());
			}
			payloadDrsItemsArrayList.get(i).setPaymentTerminalID(mPaymentTerminalIdEd.getText().toString().trim());
			PayloadDrsItemsAmount drsItemsAmount = payloadDrsItemsArrayList.get(i).getPayloadDrsItemsAmount();
			double amountCollected = 0.00;
			// A blank or missing item total counts as 0 for the surplus check.
			if (drsItemsAmount.getPayloadDrsItemsAmountTotal() != null && drsItemsAmount.getPayloadDrsItemsAmountTotal().toString().trim().length() > 0) {
				amountCollected = Double.parseDouble(drsItemsAmount.getPayloadDrsItemsAmountTotal());
			}
			if (collectedAmt > 0 && amountCollected > 0) {
				// Items without a total record 0; others record their own total, or total plus
				// surplus for the single item that takes it, formatted with two decimals.
				payloadDrsItemsArrayList.get(i).setTotalAmountCollected(drsItemsAmount.getPayloadDrsItemsAmountTotal() == null ? "0" : String.format(Locale.ENGLISH, "%1$.2f", amountCollected + collectedAmt));
				collectedAmt = 0.00;
			} else {
				payloadDrsItemsArrayList.get(i).setTotalAmountCollected(drsItemsAmount.getPayloadDrsItemsAmountTotal() == null ? "0" : drsItemsAmount.getPayloadDrsItemsAmountTotal());
			}
			// Every item receives the payment mode chosen in the spinner, including items with no
			// amount.
			drsItemsAmount.setPaymentMode(mPaymentMode);
			payloadDrsItemsArrayList.get(i).setPayloadDrsItemsAmount(drsItemsAmount);
			payloadDrsItemsArrayList.get(i).setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			payloadDrsItemsArrayList.get(i).setDeliveryDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

			// Location comes from stored preferences and is 0 when never saved.
			String latitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this)
					.getValue("Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this)
					.getValue("Location_Longitude", "0");
			payloadDrsItemsArrayList.get(i).setLatitude(latitude);
			payloadDrsItemsArrayList.get(i).setLongitude(longitude);
			// With printing on, a GST receipt is built when the item's GST print flag is true,
			// otherwise a COD receipt only for payment mode CSH, and other items get no label.
			// Each label is stored on the item inside a JSON object and also added to
			// mPrintLabelAL for the print screen.
			if (mIsLabelPrint) {
				try {
					JSONObject labelObjectToSend = new JSONObject();
					labelObjectToSend.put("CNA2", "");
					if (payloadDrsItemsArrayList.get(i).getGstDetails() != null && payloadDrsItemsArrayList.get(i).getGstDetails().isGstPrint() != null
							&& payloadDrsItemsArrayList.get(i).getGstDetails().isGstPrint().equalsIgnoreCase("true")) {
						EzyTrakLogger.debug(TAG, "Printing GST Receipt for" + payloadDrsItemsArrayList.get(i).getPayloadDrsItemsItemNumber());
						String codReceiotLabel = EzyTrakUtils.createGSTReceiptLabel(payloadDrsItemsArrayList.get(i), mPaymentModeDesc, mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId(), mGstRegNo, mGstRegAddress);
						mPrintLabelAL.add(codReceiotLabel);
						EzyTrakLogger.debug(TAG, "Printing GST Receipt " + codReceiotLabel);
						labelObjectToSend.put("CNA1", codReceiotLabel);
						payloadDrsItemsArrayList.get(i).setLabelString(labelObjectToSend.toString());
					} else {
						if (mPaymentMode.equalsIgnoreCase("CSH")) {
							String codReceiotLabel = EzyTrakUtils.createCODReceiptLabel(payloadDrsItemsArrayList.get(i), mPaymentModeDesc, mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId(), mGstRegNo, mGstRegAddress);
							mPrintLabelAL.add(codReceiotLabel);
							EzyTrakLogger.debug(TAG, "Printing COD Receipt for" + payloadDrsItemsArrayList.get(i).getPayloadDrsItemsItemNumber());
							EzyTrakLogger.debug(TAG, "Printing COD Receipt " + codReceiotLabel);
							labelObjectToSend.put("CNA1", codReceiotLabel);
							payloadDrsItemsArrayList.get(i).setLabelString(labelObjectToSend.toString());
						} else {
							payloadDrsItemsArrayList.get(i).setLabelString(null);
						}
					}
				} catch (JSONException e) {
					EzyTrakLogger.debug(TAG, "printing GST/COD Json exception cannot create Label" + e.toString());
				}
			}
		}

		EzyTrakLogger.debug(TAG, "setDataToModel end");
		return payloadDrsItemsArrayList;
	}

	/**
	 * Sums every item's total, skipping null totals and those equal to the null_value string, so
	 * totals 10.50, null and 4.50 give 15.00. It reads mDeliveryModel rather than its argument and
	 * returns 0 when isPayloadDrsItemExists is false.
	 */
	private double calculateTotalAmt(DeliveryModel deliveryModel) {
		EzyTrakLogger.debug(TAG, "calculateTotalAmt start");
		double totalAmt = 0.00;
		if (mDeliveryModel.isPayloadDrsItemExists()) {
			EzyTrakLogger.debug(TAG, "calculateTotalAmt start, items are available");
			for (int i = 0; i < mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size(); i++) {
				if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(i).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null
						&& !mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(i).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().equalsIgnoreCase(getResources().getString(R.string.null_value))) {
					totalAmt = totalAmt + Double.parseDouble(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(i).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
				}
			}
		}
		EzyTrakLogger.debug(TAG, "calculateTotalAmt end");
		return totalAmt;
	}

	/**
	 * Creates the date picker dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once by showDialog; later openings reuse this dialog and onPrepareDialog moves it
		// to the active date.
		if (id == DATE_DIALOG_ID) {
			dialog = new DatePickerDialog(this, dateSetListener, activeDate.get(Calendar.YEAR), activeDate.get(Calendar.MONTH), activeDate.get(Calendar.DAY_OF_MONTH));
		}
		return dialog;
	}

	/**
	 * Passing the Parameters to the Show Dialog Method.
	 *
	 * @param dateDisplay Display the Date Selected.
	 * @param date        The Date Obtained.
	 */
	public void showDateDialog(TextView dateDisplay, Calendar date) {
		EzyTrakLogger.debug(TAG, "showDateDialog start");
		// The field and calendar are remembered here because the date-set listener only receives
		// the picked date; each field has its own calendar, so it reopens at its last choice.
		activeDateDisplay = dateDisplay;
		activeDate = date;
		showDialog(DATE_DIALOG_ID);
		EzyTrakLogger.debug(TAG, "showDateDialog end");
	}

	/**
	 * Updating the UI with the Date Selected by the user.
	 *
	 * @param dateDisplay Hold the Selected date.
	 * @param date        The Date Selected
	 */
	private void updateDisplay(TextView dateDisplay, Calendar date) {
		EzyTrakLogger.debug(TAG, "updateDisplay start");
		// Writes day/month/year without zero padding and with a trailing space; Calendar.MONTH is
		// 0-based, hence the plus 1, so day 5 of month index 2 shows as 5/3/ followed by the year.
		dateDisplay.setText(new StringBuilder()
				.append(date.get(Calendar.DAY_OF_MONTH)).append("/")
				.append(date.get(Calendar.MONTH) + 1).append("/")
				.append(date.get(Calendar.YEAR)).append(" "));
		EzyTrakLogger.debug(TAG, "updateDisplay end");
	}

	/**
	 * Unregistering the date display textviews and calendar object.
	 */
	private void unregisterDateDisplay() {
		EzyTrakLogger.debug(TAG, "unregisterDateDisplay start");
		// Cleared after each pick, so a further date-set event does nothing until showDateDialog
		// runs again.
		activeDateDisplay = null;
		activeDate = null;
		EzyTrakLogger.debug(TAG, "unregisterDateDisplay end");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs before every showing, so the reused picker opens at the calendar of the field being
		// edited.
		switch (id) {
			case DATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(activeDate.get(Calendar.YEAR), activeDate.get(Calendar.MONTH), activeDate.get(Calendar.DAY_OF_MONTH));
				break;
		}
	}

	/**
	 * Date Select Listener for UI update with the latest selected date by the user.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Ignored when no field is registered.
			if (activeDate != null) {
				activeDate.set(Calendar.YEAR, year);
				activeDate.set(Calendar.MONTH, monthOfYear);
				activeDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDisplay(activeDateDisplay, activeDate);
				unregisterDateDisplay();
			}
		}
	};

	/**
	 * Shows a short toast.
	 *
	 * @param message The Message to be Displayed.
	 */
	private void showToastMessage(String message) {
		Toast.makeText(DeliverySuccessfulActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Click listener for the Buttons pressed by the user and launching the required functionality.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String bluetoothDeviceName = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("bluetooth_device_name", null);
			switch (v.getId()) {
				case R.id.sadRatingIV:
					chooseSadRating();
					break;
				case R.id.okRatingIV:
					chooseOkRating();
					break;
				case R.id.happyRatingIV:
					chooseHappyRating();
					break;
				case R.id.submitBtn:
					// Disabled at once so a double tap cannot submit twice; a failed validation
					// enables it again, and the database path enables it in
					// updateSuccessfulDeliveryDB.
					mSubmitBtn.setEnabled(false);
					hideKeyboard(mRemarksEt);
					EzyTrakLogger.debug(TAG, "Submit clicked");
					// Pending notifications block submission: a cancellation looks up the
					// cancelled items, an update shows an alert that leaves for the delivery list.
					if (!isCancelNotificationReceived && !isUpdateNotificationReceived) {
						if (validateData()) {
							deleteLOAData();
							updateSuccessfulDeliveryDB();
						} else {
							mSubmitBtn.setEnabled(true);
						}
					} else {
						if (isCancelNotificationReceived) {
							checkForCancelledItems(mItemsList);
						} else {
							showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled_retrieval_req), getResources().getString(R.string.ok));
						}
					}
					break;
				case R.id.cancelBtn:
					hideKeyboard(mRemarksEt);
					EzyTrakLogger.debug(TAG, "Cancel clicked");
					// The last argument false means confirming resets the form but keeps the
					// screen open.
					showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.cancel_confirm_message),
							getResources().getString(R.string.yes), getResources().getString(R.string.no), false);
					break;
				case R.id.scanRecipientIcBtn:
					// The flag routes the result in onActivityResult; a Bluetooth scanner is used
					// when its status is on, otherwise the camera scanner, and both answer with
					// request code 2.
					isRecipientIc = true;
					if (EzyTrakUtils.getBluetoothStatus()) {
						openDeliveryBluetoothScanner();
					} else {
						openDeliveryScanActivity();
					}
					break;
				case R.id.scanAuthPersonIcBtn:
					isRecipientIc = false;
					if (EzyTrakUtils.getBluetoothStatus()) {
						openDeliveryBluetoothScanner();
					} else {
						openDeliveryScanActivity();
					}
					break;
				case R.id.showAmtDetailsBtn:
					// Opens or closes the amount details panel and swaps the plus and minus icon,
					// drawn at 45 by 45 pixels.
					if (mShowAmtDetails == false) {
						mShowAmtDetails = true;
						mLlAmountDetails.setVisibility(View.VISIBLE);
						Drawable img = getResources().getDrawable(R.drawable.details_minus);
						img.setBounds(0, 0, 45, 45);
						mShowAmtDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
					} else {
						mShowAmtDetails = false;
						mLlAmountDetails.setVisibility(View.GONE);
						Drawable img = getResources().getDrawable(R.drawable.details_plus);
						img.setBounds(0, 0, 45, 45);
						mShowAmtDetailsBtn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
					}
					break;
				case R.id.signatureIv:
					// The current signature and rating are passed in so the signature screen can
					// show them; ePOD_required is true when a non-blank ePOD text is stored in
					// preferences.
					Intent signatureIntent = new Intent(
							DeliverySuccessfulActivity.this,
							SignatureRatingActivity.class);
					if (mSignaturePath != null) {
						signatureIntent.putExtra("result_data", mSignaturePath);
					}
					if (mRating != 0) {
						signatureIntent.putExtra("rating", mRating);
					}
					String ePODUrl = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							DeliverySuccessfulActivity.this).getValue(
							"ePOD_Text_Signature", null);
					if (ePODUrl != null && ePODUrl.trim().length() != 0) {
						signatureIntent.putExtra("ePOD_required", true);
					} else {
						signatureIntent.putExtra("ePOD_required", false);
					}
					startActivityForResult(signatureIntent, 1);
					break;
				case R.id.captureLoaImgBtn:
					if (EzyTrakUtils.isCameraAvailable()) {
						try {
							// The target file path is chosen before launching the camera so
							// onActivityResult can read the image from it; the extras request 1024
							// by 768 output with scaling.
							mLOAImageFile = new File(EzyTrakUtils.getDirPath("LOA"), EzyTrakUtils.getImageName());
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra("outputX", 1024);
							intent.putExtra("outputY", 768);
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							intent.putExtra("scale", true);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mLOAImageFile));
							startActivityForResult(intent, CAMERA_ACTIVITY);
						} catch (Exception e) {
							EzyTrakLogger.error(TAG, e.toString());
						}
					} else {
						Toast.makeText(
								DeliverySuccessfulActivity.this,
								getResources()
										.getString(
												R.string.camera_issue),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.loaIv:
					// Opens the resized LOA image in an external viewer through ACTION_VIEW with a
					// file URI; nothing happens before a capture.
					if (mImgLoaPath != null) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(mImgLoaPath)), "image/*");
						startActivity(intent);
					}
					break;
				case R.id.deleteLoaBtn:
					// Deletes the LOA file and clears its path, so validateData again asks for a
					// capture while the LOA box is checked.
					mLoaIv.setBackgroundResource(R.drawable.pic);
					EzyTrakUtils.deleteFile(mImgLoaPath);
					mImgLoaPath = null;
					mDeleteLoaBtn.setVisibility(View.GONE);
					mLoaIv.setImageBitmap(null);
					break;
				case R.id.idProofIv:
					Toast.makeText(DeliverySuccessfulActivity.this, getResources().getString(R.string.id_proof_hint), Toast.LENGTH_SHORT).show();
					break;
				case R.id.dollerIv:
					Toast.makeText(DeliverySuccessfulActivity.this, getResources().getString(R.string.payment_to_be_collected), Toast.LENGTH_SHORT).show();
					break;
				// The action bar title finishes the screen directly, without the confirmation that
				// onBackPressed shows.
				case R.id.textViewTitle:
					finish();
					break;
				case R.id.dateIssueRecIcTv:
					// Each date field edits its own calendar.
					showDateDialog(mDateIssueRecIcTv, mRecipientIcDate);
					break;
				case R.id.dtIssueAuthPersonIcTv:
					showDateDialog(mDtIssueAuthPersonIcTv, mAuthPersonIcDate);
					break;
				case R.id.capturePhotoBtn:
					EzyTrakLogger.debug(TAG, "Inside Capture Button");
					// At most three photos: capture is refused once three resized photos are
					// listed. A photo still being resized is not yet in this list.
					if (mResizeImgPathList.size() < 3) {
						if (EzyTrakUtils.isCameraAvailable()) {
							try {
								mPhotoImageFile = new File(EzyTrakUtils.getDirPath("POA"), EzyTrakUtils.getImageName());
								EzyTrakLogger.debug(TAG, "Get Photo Image: " + mPhotoImageFile);
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra("outputX", 1024);
								intent.putExtra("outputY", 768);
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("scale", true);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
								startActivityForResult(intent, PHOTO_ACTIVITY);
							} catch (Exception e) {
								EzyTrakLogger.error(TAG, e.toString());
							}
						}
					} else {
						showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
					}
					break;
				case R.id.dlbScanBtn:
					isDLBScnBtn = true;
					if (EzyTrakUtils.getBluetoothStatus()) {
						openDeliveryBluetoothScanner();
					} else {
						openDeliveryScanActivity();
					}
					break;
				case R.id.resend_otpBtn:
					// Requesting a new PIN needs a network connection; the four-argument
					// showAlertMessage calls getOTPPinFromServer on confirmation.
					if (EzyTrakUtils.isNetworkConnectionAvailable(DeliverySuccessfulActivity.this)) {
						showAlertMessage(getResources().getString(R.string.resent_pin_btn_text),
								getResources().getString(R.string.resend_otp_confirmation),
								getResources().getString(R.string.yes), getResources().getString(R.string.no));
					} else {
						showToastMessage(getResources().getString(R.string.offline_mode));
					}
					break;
			}
		}
	};


	/**
	 * Checks whether the entered date is today or later.
	 */
	private boolean futureDate(String str) {
		EzyTrakLogger.debug(TAG, "futureDate start");
		// Compares at day precision by parsing today back from its own dd/MM/yyyy text, which
		// drops the time of day; text that cannot be parsed returns false.
		boolean isFutureDate = false;
		String input = str;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date strDate = sdf.parse(input);
			Date newDate = sdf.parse(sdf.format(new Date()));
			if (strDate.compareTo(newDate) != 0) {
				if (strDate.compareTo(newDate) > 0) {
					isFutureDate = true;
				} else {
					isFutureDate = false;
				}
			} else {
				isFutureDate = true;
			}
		} catch (ParseException e) {
			EzyTrakLogger.error(TAG, e.toString());
		}
		EzyTrakLogger.debug(TAG, "futureDate end");
		return isFutureDate;
	}

	/**
	 * Methos used to delete the Loa Image.
	 */
	private void deleteLOAData() {
		EzyTrakLogger.debug(TAG, "deleteLOAData start");
		// Acts only when the LOA box is unchecked: deletes the LOA file, clears the authorised
		// person's IC and sets that person's date field to today's date text.
		if (!mIsLoaNeedCb.isChecked()) {
			EzyTrakUtils.deleteFile(mImgLoaPath);
			mImgLoaPath = null;
			mDeleteLoaBtn.setVisibility(View.GONE);
			mIcDetailsAuthPersonEd.setText(getResources().getString(R.string.empty));
			updateDisplay(mDtIssueAuthPersonIcTv, Calendar.getInstance());
		}
		EzyTrakLogger.debug(TAG, "deleteLOAData end");
	}



	/**
	 * OnCheckChangelistener for checkboxes for handling the click event.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
		/**
		 * This will be invoked when a checkbox is clicked, it will process the click event on either of the checkbox.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {

				case R.id.isLoaNeedCb:
					// The LOA box only changes visibility; entered LOA data is cleared later by
					// deleteLOAData or resetNRICDetails.
					if (isChecked) {
						showLoaDetails();
					} else {
						hideLoaDetails();
					}
					break;
				case R.id.nric_verifyCB:
					// Checking the manual NRIC box shows the IC fields even though an OTP exists;
					// unchecking hides them, wipes all NRIC and LOA input and sets the PIN label
					// back to otp_pin.
					showHideIcDetails(isChecked);
					if (!isChecked) {
						resetNRICDetails();
						mOTPPinTV.setText(getResources().getString(R.string.otp_pin));
					} else {
						mOTPPinTV.setText(getResources().getString(R.string.otp_pin_optional));
					}
					break;
			}
		}
	};

	/**
	 * Listener showing the free text field when the last relationship entry is selected.
	 */
	private AdapterView.OnItemSelectedListener mRelationSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The last entry of the relationship array is the one that needs free text.
			if (position == getResources().getStringArray(R.array.relationship).length - 1) {
				mEdtOther.setVisibility(View.VISIBLE);
			} else {
				mEdtOther.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Shows the LOA views.
	 */
	private void showLoaDetails() {
		// Shows the same ten views that hideLoaDetails hides.
		EzyTrakLogger.debug(TAG, "showLoaDetails start");
		mLetterOfAuthTv.setVisibility(View.VISIBLE);
		mDivider3.setVisibility(View.VISIBLE);
		mLlLoaImageDtls.setVisibility(View.VISIBLE);
		mAuthorizedPersonIcTv.setVisibility(View.VISIBLE);
		mDivider4.setVisibility(View.VISIBLE);
		mLlAuthPersonIcDtls.setVisibility(View.VISIBLE);
		mDateIssueAuthPersonIcTv.setVisibility(View.VISIBLE);
		mDivider5.setVisibility(View.VISIBLE);
		mDtIssueAuthPersonIcTv.setVisibility(View.VISIBLE);
		mCptureLoaImgBtn.setVisibility(View.VISIBLE);
		EzyTrakLogger.debug(TAG, "showLoaDetails end");
	}

	/**
	 * Enables the amount details when any item has an amount to be collected.
	 */
	private void enableAmountDetails() {
		EzyTrakLogger.debug(TAG, "enableAmountDetails start");
		// Does nothing before the delivery record loads; afterwards the amount field and payment
		// spinner are enabled only when some item has a total above 0.
		if (mDeliveryModel != null) {
			if (isAmountToBeCollected(mDeliveryModel)) {
				mTotalAmtCollectedEt.setEnabled(true);
				mModeOfPaymenSp.setEnabled(true);
				mTotalAmtCollectedTv.setText(getResources().getString(R.string.total_amt_collected));
				mPaymentInfoMainLL.setVisibility(View.VISIBLE);
				mPaymentInfoTV.setVisibility(View.VISIBLE);
			} else {
				mPaymentInfoMainLL.setVisibility(View.GONE);
				mPaymentInfoTV.setVisibility(View.GONE);
				mTotalAmtCollectedEt.setEnabled(false);
				mModeOfPaymenSp.setEnabled(false);
				mTotalAmtCollectedTv.setText(getResources().getString(R.string.total_amt_collected_not_man));
			}
		}
		EzyTrakLogger.debug(TAG, "enableAmountDetails end");
	}

	/**
	 * Setting up the data to the relationship spinner and returning the adapter.
	 */
	private Adapter setRelationiDataToSpinner() {
		EzyTrakLogger.debug(TAG, "setRelationiDataToSpinner start");
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(DeliverySuccessfulActivity.this,
				R.array.relationship, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout
				.simple_spinner_dropdown_item);
		EzyTrakLogger.debug(TAG, "setRelationiDataToSpinner end");
		return adapter;
	}

	/**
	 * On Master Payment mode spinner item Selection listener will be used to identify the payment mode selected
	 * and validate the payment mode selected acordingly.
	 */
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Positions match the master list order used to build the adapter. Each selection
			// records the mode ID and description used for the items and receipts, and clears the
			// terminal ID.
			if (mMasterPaymentModeslList != null && mMasterPaymentModeslList.size() > 0) {
				mPaymentMode = mMasterPaymentModeslList.get(pos).getMasterPaymentModesPaymentModeID();
				mPaymentModeDesc = mMasterPaymentModeslList.get(pos).getMasterPaymentModesDescription();
				EzyTrakLogger.debug(TAG, "Master payment modes :" + mPaymentMode + " desc: " + mPaymentModeDesc);
				mPaymentTerminalIdEd.setText(getString(R.string.empty));
			}
			// Compared by the shown text: the reference number is required for every entry except
			// cash_on_delivery, and the terminal ID is enabled only for the credit_card entry.
			if (!parent.getItemAtPosition(pos).toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
				mTranxRefNoEd.setEnabled(true);
				mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
			} else {
				mTranxRefNoEd.setEnabled(false);
				mTranxRefNoEd.setText(getString(R.string.empty));
				mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no_not_mand));
			}
			if (parent.getItemAtPosition(pos).toString().equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
				mPaymentTerminalIdEd.setEnabled(true);
			} else {
				mPaymentTerminalIdEd.setEnabled(false);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Enabling the Transaction Ref Number only incase the Mode of Payment Selected from the Master is not CASH ON DELIVERY.
	 */
	private void enableTransactionRefNo() {
		EzyTrakLogger.debug(TAG, "enableTransactionRefNo start");
		try {
			// Leaves the fields as they are when the spinner is disabled or empty. Unlike the
			// selection listener, it enables the terminal ID for every entry other than cash on
			// delivery.
			if (!mModeOfPaymenSp.isEnabled()) {
				return;
			} else if (mModeOfPaymenSp == null) {
				return;
			} else if (mModeOfPaymenSp.getCount() == 0) {
				return;
			} else if (mModeOfPaymenSp.getSelectedItem() != null) {
				if (!mModeOfPaymenSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
					mTranxRefNoEd.setEnabled(true);
					mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
					mPaymentTerminalIdEd.setEnabled(true);
				} else {
					mTranxRefNoEd.setEnabled(false);
					mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no_not_mand));
					mPaymentTerminalIdEd.setEnabled(false);
				}
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "enableTransactionRefNo:" + e.getMessage());
		} finally {
			EzyTrakLogger.debug(TAG, "enableTransactionRefNo end");
		}
	}

	/**
	 * Hides the LOA views.
	 */
	private void hideLoaDetails() {
		// Hides the LOA views only; entered LOA data stays until deleteLOAData or resetNRICDetails
		// clears it.
		EzyTrakLogger.debug(TAG, "hideLoaDetails start");
		mLetterOfAuthTv.setVisibility(View.GONE);
		mDivider3.setVisibility(View.GONE);
		mLlLoaImageDtls.setVisibility(View.GONE);
		mAuthorizedPersonIcTv.setVisibility(View.GONE);
		mDivider4.setVisibility(View.GONE);
		mLlAuthPersonIcDtls.setVisibility(View.GONE);
		mDateIssueAuthPersonIcTv.setVisibility(View.GONE);
		mDivider5.setVisibility(View.GONE);
		mDtIssueAuthPersonIcTv.setVisibility(View.GONE);
		mCptureLoaImgBtn.setVisibility(View.GONE);
		EzyTrakLogger.debug(TAG, "hideLoaDetails end");
	}

	/**
	 * Validating the Mandatory Fields which needs to be present on this screen.
	 */
	private boolean validateData() {
		EzyTrakLogger.debug(TAG, "validateData start");
		// Checks run in a fixed order and stop at the first failure, which shows a toast and
		// usually focuses the field; only the last two branches can return true. The OTP, when
		// present, is the first item's stored value.
		String OTPPin = getCustomerOTPPinForItemNumber();
		double amountCollected = 0.00;
		// A blank amount counts as 0; commas are removed before parsing.
		if (mTotalAmtCollectedEt.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.empty))) {
			amountCollected = 0.00;
		} else {
			amountCollected = Double.parseDouble(EzyTrakUtils.replaceCommas(mTotalAmtCollectedEt.getText().toString().trim()));
		}
		double amountToBeCollected = calculateTotalAmt(mDeliveryModel);
		boolean isDataValid = false;
		String customerIcPin = mRecipientIcDetailsEd.getText().toString().trim();
		String expectedIcPin = expectedIc(mDeliveryModel);
		if (mRecipientNameEt.getText().toString().trim().isEmpty()) {
			mRecipientNameEt.requestFocus();
			showToastMessage(getResources().getString(R.string.plz_enter_recipient_name));
		} else if (EzyTrakUtils.containsSpecialCharacter(mRecipientNameEt.getText().toString().trim())) {
			mRecipientNameEt.requestFocus();
			showToastMessage(getResources().getString(R.string.contains_special_character));
		} else if (mUnitNoEt.getText().toString().trim().isEmpty()) {
			mUnitNoEt.requestFocus();
			showToastMessage(getResources().getString(R.string.plz_enter_unit_no));
		} else if (EzyTrakUtils.containsSpecialCharacter(mUnitNoEt.getText().toString().trim())) {
			mUnitNoEt.requestFocus();
			showToastMessage(getResources().getString(R.string.contains_special_character));
		} else if (mPostalCodeEt.getText().toString().trim().isEmpty()) {
			mPostalCodeEt.requestFocus();
			showToastMessage(getResources().getString(R.string.plz_enter_postal_code));
		} else if (mPostalCodeEt.getText().toString().trim().length() > 0 && mPostalCodeEt.getText().toString().trim().matches("[0]+")) {
			mPostalCodeEt.requestFocus();
			showToastMessage(getResources().getString(R.string.plz_enter_valid_postal_code));
		} else if (!mPostalCodeEt.getText().toString().trim().isEmpty() && mPostalCodeEt.getText().toString().trim().length() < 3) {
			mPostalCodeEt.requestFocus();
			showToastMessage(getResources().getString(R.string.plz_enter_valid_postal_code));
		} else if (!mPostalCodeEt.getText().toString().trim().isEmpty() && EzyTrakUtils.containsSpecialCharacter(mPostalCodeEt.getText().toString().trim())) {
			mPostalCodeEt.requestFocus();
			showToastMessage(getResources().getString(R.string.contains_special_character));
		} else if (mRecipientRelationSp.getSelectedItem().toString().trim().isEmpty()) {
			showToastMessage(getResources().getString(R.string.plz_select_relation));
		} else if (verifyIcFlag
				&& customerIcPin.isEmpty()
				&& (mNricVerifyCB.isChecked() || OTPPin == null)) {
			// The recipient IC is required when an item needs IC verification and either no OTP
			// exists or the manual NRIC box is checked; with an OTP and the box unchecked, the PIN
			// check at the end takes its place.
			showToastMessage(getResources().getString(R.string.plz_enter_rec_ic_details));
			mRecipientIcDetailsEd.requestFocus();
		} else if (verifyIcFlag
				&& expectedIcPin != null
				&& !expectedIcPin.isEmpty()
				&& !customerIcPin.equalsIgnoreCase(expectedIcPin)
				&& (mNricVerifyCB.isChecked() || OTPPin == null)) {
			// The IC must equal the first IC-verified item's NRIC number, ignoring case, under the
			// same OTP condition; a null or empty expected number skips this check.
			showToastMessage(getResources().getString(R.string.plz_enter_valid_ic_no));
			mRecipientIcDetailsEd.requestFocus();
		} else if (verifyIcFlag
				&& mIsLoaNeedCb.isChecked()
				&& mImgLoaPath == null) {
			// A checked LOA box on an IC-verified delivery needs a captured LOA image.
			showToastMessage(getResources().getString(R.string.plz_capture_loa_image));
		} else if (mImgLoaPath != null
				&& mImgLoaPath.isEmpty()
				&& (mNricVerifyCB.isChecked() || OTPPin == null)) {
			showToastMessage(getResources().getString(R.string.plz_capture_loa_image));
		} else if (verifyIcFlag
				&& mIsLoaNeedCb.isChecked()
				&& mIcDetailsAuthPersonEd.getText().toString().trim().isEmpty()
				&& (mNricVerifyCB.isChecked() || OTPPin == null)) {
			showToastMessage(getResources().getString(R.string.plz_enter_auth_ic_details));
			mIcDetailsAuthPersonEd.requestFocus();
		} else if (amountToBeCollected > 0 && amountCollected == 0) {
			showToastMessage(getResources().getString(R.string.plz_enter_amount_collected));
			mTotalAmtCollectedEt.requestFocus();
		} else if (amountToBeCollected > 0 && amountToBeCollected > amountCollected) {
			showToastMessage(getResources().getString(R.string.total_amt_collect_equal));
		} else if (amountToBeCollected > 0 && !mModeOfPaymenSp.getSelectedItem().toString().trim().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))
				&& mTranxRefNoEd.getText().toString().trim().isEmpty()) {
			// Modes other than cash on delivery need a transaction reference without special
			// characters; the credit card entry also needs an alphanumeric terminal ID.
			showToastMessage(getResources().getString(R.string.plz_enter_tran_ref_no));
			mTranxRefNoEd.requestFocus();
		} else if (amountToBeCollected > 0 && !mModeOfPaymenSp.getSelectedItem().toString().trim().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))
				&& !mTranxRefNoEd.getText().toString().trim().isEmpty()
				&& EzyTrakUtils.containsSpecialCharacter(mTranxRefNoEd.getText().toString().trim())) {
			showToastMessage(getResources().getString(R.string.contains_special_character));
			mTranxRefNoEd.requestFocus();
		} else if (amountToBeCollected > 0 && mModeOfPaymenSp.getSelectedItem().toString().trim().equalsIgnoreCase(getResources().getString(R.string.credit_card))
				&& !(EzyTrakUtils.isAlphaNumeric(mPaymentTerminalIdEd.getText().toString().trim()))) {
			showToastMessage(getResources().getString(R.string.payment_terminal_id_alphanumeric));
			mPaymentTerminalIdEd.requestFocus();
		} else if (!mRemarksEt.getText().toString().trim().isEmpty()
				&& EzyTrakUtils.containsSpecialCharacter(mRemarksEt.getText().toString().trim())) {
			showToastMessage(getResources().getString(R.string.contains_special_character));
			mRemarksEt.requestFocus();
		} else if ((mSignaturePath == null || mSignaturePath.isEmpty()) && !isMasterDLBAvailable) {
			// A signature is required only when no master DLB data exists; with DLB data the later
			// checks accept a DLB or a signature instead.
			showToastMessage(getResources().getString(R.string.mandatory_sign));
		} else if (mResizeImgPathList == null || mResizeImgPathList.size() == 0) {
			// Between one and three photos are required in every case.
			showToastMessage(getResources().getString(R.string.pod_capture_photo));
		} else if (mResizeImgPathList != null && mResizeImgPathList.size() > 3) {
			showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
		} else if (isMasterDLBAvailable && mDlbEt.getText().toString() != null && mDlbEt.getText().toString().trim().length() > 0 &&
				!mMasterDLBNumberList.contains(mDlbEt.getText().toString().trim())) {
			// A typed DLB number must appear in the master list, the same rule as for a scanned
			// one.
			showToastMessage(getResources().getString(R.string.provide_valid_dlb));
		} else if (isMasterDLBAvailable && isAllItemsATLEnabled() && mDlbEt.getText().toString() != null
				&& mDlbEt.getText().toString().trim().length() == 0
				&& mSignaturePath == null
				&& (mResizeImgPathList == null || mResizeImgPathList.size() == 0)) {
			// For deliveries where every item is ATL, one of DLB, signature or photo must be
			// present; for the others, the next branch requires a DLB or a signature.
			showToastMessage(getResources().getString(R.string.dlb_or_signature_or_photo));
		} else if (isMasterDLBAvailable && !isAllItemsATLEnabled()
				&& mDlbEt.getText().toString() != null
				&& mDlbEt.getText().toString().trim().length() == 0
				&& mSignaturePath == null) {
			showToastMessage(getResources().getString(R.string.dlb_or_signature));
		} else if (OTPPin != null && !mNricVerifyCB.isChecked()) {
			String validDate = getValidExpiryDateForPIN();
			String currentDateTime = EzyTrakUtils.getCurrentDateTimeForOTPValidation();
			int otpCount = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getValidOTPCount();
			EzyTrakLogger.debug(TAG, "Current Date Time :" + currentDateTime);
			if (!mOTPPinET.getText().toString().isEmpty()) {
				if (isOTPValidAgainstTime(validDate, currentDateTime)) {
					String custPin = EzyTrakUtils.getMd5Data(mOTPPinET.getText().toString());
					EzyTrakLogger.debug(TAG, "Customer PIN entered");
					if (OTPPin.equals(custPin)) {
						if (otpCount < MAX_OTP_ATTEMPT_ALLOWED) {
							isDataValid = true;
						} else {
							EzyTrakLogger.debug(TAG, "Matched & Expired Valid OTP Count :" + otpCount);
							mOTPPinET.setText(getString(R.string.empty));
							showToastMessage(getString(R.string.otp_expired_three_times_enter));
						}
					} else {
						mOTPPinET.setText(getString(R.string.empty));
						if (otpCount < MAX_OTP_ATTEMPT_ALLOWED) {
							showToastMessage(getString(R.string.please_enter_valid_pin));
							EzyTrakLogger.debug(TAG, "Valid OTP Count :" + otpCount);
							mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).setValidOTPCount(otpCount);
							GetSingtelOTPResponseModel getSingtelOTPResponseModel = new GetSingtelOTPResponseModel();
							getSingtelOTPResponseModel.setCustomerOTP(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getCustomerOTP());
							getSingtelOTPResponseModel.setValidOTPDate(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getValidOTPDate());
							// A wrong PIN stores the count plus one on the first item and in the
							// database: starting from 0, three wrong entries reach 3, after which
							// even a correct PIN is refused until a new PIN resets the count to 0.
							updateNewSingtelOTPForItemNumberDB(getSingtelOTPResponseModel, (otpCount + 1));
						} else {
							EzyTrakLogger.debug(TAG, "Expired Valid OTP Count :" + otpCount);
							showToastMessage(getString(R.string.otp_expired_three_times_enter));
						}
					}
				} else {
					mOTPPinET.setText(getString(R.string.empty));
					showToastMessage(getString(R.string.otp_expired_generate_new));
				}
			} else {
				showToastMessage(getString(R.string.please_enter_pin));
			}
		} else {
			// Reached only when every check passed and no PIN check applies.
			isDataValid = true;
		}
		EzyTrakLogger.debug(TAG, "validateData end");
		return isDataValid;
	}


	/**
	 * Retrieving the item details from the local database for the list of items received.
	 *
	 * @param itemsList Holding the list of items.
	 */
	private void getDetailsForItems(ArrayList<String> itemsList) {
		EzyTrakLogger.debug(TAG, "getDetailsForItems start");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(
				DeliverySuccessfulActivity.this);
		// The result arrives as DB_RETRIEVE_DELIVERY in dataReceived.
		taskHelper.getDetailsForItems(itemsList);
		EzyTrakLogger.debug(TAG, "getDetailsForItems end");
	}

	private void resetNRICDetails() {
		// Unchecking the LOA box also fires its listener, which hides the LOA views. The date
		// fields get today's date and then the format hint, so the hint is what remains; all three
		// calendars restart at today.
		mIsLoaNeedCb.setChecked(false);
		mRecipientIcDetailsEd.setText(getResources().getString(R.string.empty));
		updateDisplay(mDateIssueRecIcTv, Calendar.getInstance());
		mLoaIv.setBackgroundResource(R.drawable.pic);
		mLoaIv.setImageBitmap(null);
		mImgLoaPath = null;
		mDeleteLoaBtn.setVisibility(View.GONE);
		mIcDetailsAuthPersonEd.setText(getResources().getString(R.string.empty));
		updateDisplay(mDtIssueAuthPersonIcTv, Calendar.getInstance());
		activeDate = Calendar.getInstance();
		mRecipientIcDate = Calendar.getInstance();
		mAuthPersonIcDate = Calendar.getInstance();
		if (dialog != null) {
			dialog.updateDate(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
		}
		mDateIssueRecIcTv.setText(getResources().getString(R.string.date_format));
		mDtIssueAuthPersonIcTv.setText(getResources().getString(R.string.date_format));
	}

	/**
	 * Resets the entered data to the values of the delivery.
	 */
	private void resetData() {
		EzyTrakLogger.debug(TAG, "resetData start");
		// Restores the recipient fields from the first item and clears all input, including
		// signature, rating, photos, DLB and NRIC data; the PIN entry and manual NRIC box are
		// cleared even before the record has loaded.
		if (mDeliveryModel != null) {
			if (mDeliveryModel.isPayloadDrsItemExists()) {
				mRecipientNameEt.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryName());
				mRecipientAddressEt.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsDeliveryAddress());
				mPostalCodeEt.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode());
				mUnitNoEt.setText(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressUnitNo());
				if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsAmount() != null) {
					if (isPaymentModeSet(mDeliveryModel)) {
						setPaymentModeToSpinner(mMasterPaymentModeslList, mModeOfPaymenSp,
								mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(paymentSpinnerPosition).getPayloadDrsItemsAmount().getPaymentMode());
					}
				}
			}
			mTotalAmtCollectedEt.setText(getResources().getString(R.string.empty));
			if (mTranxRefNoEd.isEnabled()) {
				mTranxRefNoEd.setText(getResources().getString(R.string.empty));
			}
			mRemarksEt.setText(getResources().getString(R.string.empty));
			mSignaturePath = null;
			mSignatureIv.setImageResource(R.drawable.sig_box);
			mModeOfPaymenSp.setSelection(0);
			mRecipientRelationSp.setSelection(0);
			resetNRICDetails();
			mPaymentTerminalIdEd.setText(getResources().getString(R.string.empty));
			if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
				// Deletes the resized photo files from storage, not only the list entries.
				deleteImagesFromSDCard();
			}
			mRating = 0;
			mSadRatingIV.setBackgroundResource(R.drawable.rating_bg);
			mOkRatingIV.setBackgroundResource(R.drawable.rating_bg);
			mHappyRatingIV.setBackgroundResource(R.drawable.rating_bg);
			mDlbEt.setText(getResources().getString(R.string.empty));
			mRatingDiv.setVisibility(View.GONE);
			mRatingTv.setVisibility(View.GONE);
			mRatingIVRL.setVisibility(View.GONE);
			if (!isAllItemsATLEnabled()) {
				if (isMasterDLBAvailable) {
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
				} else {
					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				}
			} else {
				if (isMasterDLBAvailable) {
					mSignatureTv.setText(getResources().getString(R.string.recipient_sign_non_man));
					mPhotoTv.setText(getResources().getString(R.string.photo));
					mDlbLL.setVisibility(View.VISIBLE);
					mDlbTv.setVisibility(View.VISIBLE);
					mDlbDivider.setVisibility(View.VISIBLE);
					mDlbTv.setText(getResources().getString(R.string.dlb_title_mandate));
				} else {
					mDlbLL.setVisibility(View.GONE);
					mDlbTv.setVisibility(View.GONE);
					mDlbDivider.setVisibility(View.GONE);
				}

			}
		}
		mOTPPinET.setText(getResources().getString(R.string.empty));
		mNricVerifyCB.setChecked(false);
		EzyTrakLogger.debug(TAG, "resetData end");
	}

	/**
	 * Shows a confirmation dialog; confirming resets the data and finishes the activity when isBackPress is set.
	 */
	public void showAlertMessage(String title, String message,
								 String okBtnText, String cancelBtnText, final boolean isBackPress) {
		// Confirming always resets the form and isBackPress decides whether the screen also
		// closes; nothing is shown once the activity is finishing.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(okBtnText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Performs the Ok action on dialog to provide
									// confirmation.
									resetData();
									if (isBackPress) {
										finish();
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton(cancelBtnText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Hides the soft keyboard.
	 */
	@Override
	public void hideKeyboard(View view) {
		EzyTrakLogger.debug(TAG, "hideKeyboard start");
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		EzyTrakLogger.debug(TAG, "hideKeyboard end");
	}

	/**
	 * Hiding the views for Recipient IC details according to the payload flag value.
	 */
	private void showHideIcDetails(boolean usePIN) {
		EzyTrakLogger.debug(TAG, "showHideIcDetails start");
		if (mDeliveryModel != null) {
			// The IC fields show when the delivery needs IC verification and either no OTP exists
			// or usePIN is true, which is the case while the manual NRIC box is checked.
			if (mDeliveryModel.isVerifyIC() && (!mDeliveryModel.isCustomerOTPExist() || usePIN)) {
				mIcDetailsTv.setVisibility(View.VISIBLE);
				mIcDetailsLl.setVisibility(View.VISIBLE);
				mIcRecipientTv.setVisibility(View.VISIBLE);
				mDivider1.setVisibility(View.VISIBLE);
				mLlRecipientIcScan.setVisibility(View.VISIBLE);
				mDateIssueRecipientIcTv.setVisibility(View.VISIBLE);
				mDivider2.setVisibility(View.VISIBLE);
				mDateIssueRecIcTv.setVisibility(View.VISIBLE);
			} else {
				mIcDetailsTv.setVisibility(View.GONE);
				mIcDetailsLl.setVisibility(View.GONE);
				mIcRecipientTv.setVisibility(View.GONE);
				mDivider1.setVisibility(View.GONE);
				mLlRecipientIcScan.setVisibility(View.GONE);
				mDateIssueRecipientIcTv.setVisibility(View.GONE);
				mDivider2.setVisibility(View.GONE);
				mDateIssueRecIcTv.setVisibility(View.GONE);
			}
		}
		EzyTrakLogger.debug(TAG, "showHideIcDetails end");
	}

	private String expectedIc(DeliveryModel deliveryModel) {
		// Returns the NRIC number of the first item whose verify flag is true, ignoring case, or
		// null when no item has the flag.
		String expectedIcPin = null;
		for (PayloadDrsItems payloadDrsItems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
			if (payloadDrsItems.getPayloadDrsItemsVerifyIc() != null && payloadDrsItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
				expectedIcPin = payloadDrsItems.getPayloadDrsItemsNRICNumber();
				break;
			}
		}
		return expectedIcPin;
	}

	/**
	 * Validating if the payload received flag for IC details is true or false.
	 */
	private boolean isIcFlag(DeliveryModel deliveryModel) {
		EzyTrakLogger.debug(TAG, "isIcFlag start");
		if (deliveryModel != null) {
			// Stops at the first flagged item, so a later unflagged item cannot reset the result;
			// a null model or empty item list leaves verifyIcFlag as it was.
			for (PayloadDrsItems payloadDrsItems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
				if (payloadDrsItems.getPayloadDrsItemsVerifyIc() != null && payloadDrsItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")) {
					verifyIcFlag = true;
					break;
				} else {
					verifyIcFlag = false;
				}
			}
		}
		EzyTrakLogger.debug(TAG, "isIcFlag end");
		return verifyIcFlag;
	}

	/**
	 * Checking if amount is present or not.
	 */
	private boolean isAmountToBeCollected(DeliveryModel deliveryModel) {
		EzyTrakLogger.debug(TAG, "isAmountToBeCollected start");
		if (deliveryModel != null) {
			// True as soon as one item has a total above 0, so totals 0 and 12.00 give true; the
			// field keeps its old value for a null model or empty list.
			for (PayloadDrsItems payloadDrsItems : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
				if (payloadDrsItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null && payloadDrsItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0
						&& Double.valueOf(payloadDrsItems.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0) {
					isAmtToBeCollected = true;
					break;
				} else {
					isAmtToBeCollected = false;
				}
			}
		}
		EzyTrakLogger.debug(TAG, "isAmountToBeCollected end");
		return isAmtToBeCollected;
	}

	/**
	 * Checks whether any item in the payload has a payment mode set.
	 */
	private boolean isPaymentModeSet(DeliveryModel deliveryModel) {
		EzyTrakLogger.debug(TAG, "isPaymentModeSet start");
		boolean isPaymentSet = false;
		if (deliveryModel != null) {
			// Leaves paymentSpinnerPosition at the first item with a non-blank payment mode, or at
			// the last index when no item has one.
			for (int i = 0; i < deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size(); i++) {
				paymentSpinnerPosition = i;
				if (deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(i).getPayloadDrsItemsAmount().getPaymentMode() != null &&
						!deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(i).getPayloadDrsItemsAmount().getPaymentMode().trim().isEmpty()) {
					isPaymentSet = true;
					break;
				} else {
					isPaymentSet = false;
				}
			}
		}
		EzyTrakLogger.debug(TAG, "isPaymentModeSet end");
		return isPaymentSet;
	}

	/**
	 * Selects the given payment mode in the Payment Spinner.
	 *
	 * @param masterPaymentModelsList the payment modes shown in the spinner
	 * @param modeOfPaymentSpinner    the payment spinner
	 * @param paymentMode             the payment mode ID to select
	 */
	public void setPaymentModeToSpinner(ArrayList<MasterPaymentModes> masterPaymentModelsList, Spinner modeOfPaymentSpinner, String paymentMode) {
		EzyTrakLogger.debug(TAG, "setPaymentModeToSpinner start");
		if (masterPaymentModelsList != null && masterPaymentModelsList.size() > 0) {
			// Matches the mode ID ignoring case and selects that position; mPaymentMode is set
			// here directly rather than through the selection listener. The field rules follow
			// mOnItemSelectedListener, except the terminal ID is not cleared.
			for (int i = 0; i < masterPaymentModelsList.size(); i++) {
				if (paymentMode.equalsIgnoreCase(masterPaymentModelsList.get(i).getMasterPaymentModesPaymentModeID())) {
					modeOfPaymentSpinner.setSelection(i);
					mPaymentMode = masterPaymentModelsList.get(i).getMasterPaymentModesPaymentModeID();
					if (!modeOfPaymentSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
						mTranxRefNoEd.setEnabled(true);
						mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
					} else {
						mTranxRefNoEd.setEnabled(false);
						mTranxRefNoEd.setText(getString(R.string.empty));
						mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no_not_mand));
					}
					if (modeOfPaymentSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
						mPaymentTerminalIdEd.setEnabled(true);
					} else {
						mPaymentTerminalIdEd.setEnabled(false);
					}
				}
			}
		}
		EzyTrakLogger.debug(TAG, "setPaymentModeToSpinner end");
	}


	/**
	 * Retrieve Payment Mode Reference data from local database.
	 */
	private void retrievePaymentModeRecords() {
		EzyTrakLogger.debug(TAG, "retrieveLocationRecords start");
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(
				DeliverySuccessfulActivity.this);
		// The result arrives as DB_RETRIVE_MASTER_PAYMENT_MODES, which builds the spinner and
		// calls setData.
		taskHelper.retreiveMasterModeOfPayments();
		EzyTrakLogger.debug(TAG, "retrieveLocationRecords end");
	}

	/**
	 * Stops the running progress indicator.
	 */
	private void stopOnGoingProgressBar() {
		EzyTrakLogger.debug(TAG, "stopOnGoingProgressBar start");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(DeliverySuccessfulActivity.this);
		taskHelper.stopRunningProgress();
		EzyTrakLogger.debug(TAG, "stopOnGoingProgressBar end");
	}

	/**
	 * Used to process the notifications received from the server.
	 */
	@Override
	public void processNotification(int eventTypeId, NotificationPayloadRequestModel TrakPayload) {
		EzyTrakLogger.debug(TAG, "processNotification");
		switch (eventTypeId) {
			case 200:
			case 220: // notifications that flag an update of the scanned items
				// Types 200 and 220 set the update flag only when a notified item number matches a
				// scanned item, ignoring case; 210 sets the cancel flag for any payload. Neither
				// flag is cleared later, and both are checked on submit and when the record loads.
				if (TrakPayload != null) {
					ArrayList<NotificationPayloadItemsModel> payloadItemsArrayList = TrakPayload.getNotificationPayloadItems();
					if (payloadItemsArrayList != null && payloadItemsArrayList.size() > 0) {
						if (mItemsList != null && mItemsList.size() > 0) {
							for (NotificationPayloadItemsModel drsItemsModel : payloadItemsArrayList) {
								for (String scannedItem : mItemsList) {
									if (drsItemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(scannedItem)) {
										isUpdateNotificationReceived = true;
										break;
									}
								}
							}
						}
					}
				}
				break;
			case 210: // cancellation notification
				isCancelNotificationReceived = true;
				break;
		}
	}

	/**
	 * The ActionBar type will be chaged if the Screen goes offline/online.
	 *
	 * @param status true when online
	 */
	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		// Repaints the action bar and header for the new connectivity.
		updateTopBar(status);
	}

	/**
	 * The method will be used to check for cancelled items.
	 *
	 * @param itemsList the scanned items
	 */
	private void checkForCancelledItems(ArrayList<String> itemsList) {
		EzyTrakLogger.debug(TAG, "checkForCancelledItems start");
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(DeliverySuccessfulActivity.this);
		// Asks the delivery task helper for the details of cancelled items among the scanned ones.
		taskHelper.getDetailsCancelledItems(itemsList);
		EzyTrakLogger.debug(TAG, "checkForCancelledItems end");
	}

	/**
	 * Show alert message for cancelled reference id.
	 *
	 * @param message   the message to show
	 * @param okBtnText the positive button text
	 */
	public void showAlertMessage(String message, String okBtnText) {
		// The only button closes this screen and opens the delivery list, and the dialog cannot be
		// dismissed any other way.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(okBtnText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									finish();
									Intent loginIntent = new Intent(
											DeliverySuccessfulActivity.this,
											DeliveryActivity.class);
									startActivity(loginIntent);
								}
							}).setMessage(message);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}


	/**
	 * Removing this activity from the mContext object while the activity goes to destroy state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added under the same TAG.
		BaseActivity.getmContextRef().remove(TAG);
	}

	/**
	 * Handles the home button of the action bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				// The home button goes through onBackPressed and so asks for confirmation too;
				// every menu item is reported as handled.
				onBackPressed();
				break;
		}
		return true;
	}

	/**
	 * Method will be triggered when the Back button is pressed.
	 */
	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		// Back never leaves directly: confirming resets the form and finishes, declining keeps the
		// screen as it is.
		showAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
	}

	private void chooseHappyRating() {
		// Each choose method resets the other two icon backgrounds and marks its own; the value it
		// sets is what setDataToModel stores.
		isRatingChosen = true;
		mRating = HAPPY_RATING;
		mSadRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mOkRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mHappyRatingIV.setSelected(true);
		mHappyRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}

	private void chooseOkRating() {
		isRatingChosen = true;
		mRating = OK_RATING;
		mSadRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mHappyRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mOkRatingIV.setSelected(true);
		mOkRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}

	private void chooseSadRating() {
		isRatingChosen = true;
		mRating = SAD_RATING;
		mOkRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mHappyRatingIV.setBackgroundResource(R.drawable.rating_bg);
		mSadRatingIV.setSelected(true);
		mSadRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the saved locale after a configuration change.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
	}

	/**
	 * Opens the camera based scanner for a single barcode.
	 */
	private void openDeliveryScanActivity() {
		Intent scanIntent = new Intent(DeliverySuccessfulActivity.this, DeliveryScanActivity.class);
		// Single-scan mode, not a tracking number; request code 2 routes the result through the
		// scan branch of onActivityResult.
		scanIntent.putExtra("intent_multi_scan", false);
		scanIntent.putExtra("is_tracking_no", false);
		startActivityForResult(scanIntent, 2);
	}

	/**
	 * Opens the bluetooth scanner for a single barcode.
	 */
	private void openDeliveryBluetoothScanner() {
		// Same request code and purpose as the camera scanner, but the multi-scan extra key here
		// is intent_is_multi_scan.
		Intent scannerIntent = new Intent(DeliverySuccessfulActivity.this, DeliveryBluetoothScanner.class);
		scannerIntent.putExtra("intent_is_multi_scan", false);
		scannerIntent.putExtra("is_tracking_no", false);
		startActivityForResult(scannerIntent, 2);
	}

	/**
	 * Checks whether every scanned item has the ATL flag enabled.
	 */
	private boolean isAllItemsATLEnabled() {
		// Only scanned items that appear in the record are checked, and one with a null or false
		// ATL flag makes the result false. With no record loaded, or no scanned item in the
		// record, the result is true.
		boolean isAllItemsATLEnabled = true;
		if (mDeliveryModel != null && mDeliveryModel.getGetDeliveryPayload() != null
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
			ArrayList<PayloadDrsItems> drsItemsList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
			for (String scannedItem : mItemsList) {
				for (PayloadDrsItems drsItems : drsItemsList) {
					if (drsItems.getPayloadDrsItemsItemNumber().equals(scannedItem)
							&& (drsItems.getDeliveryATLFlag() == null || drsItems.getDeliveryATLFlag().equalsIgnoreCase("false"))) {
						return false;
					}
				}
			}
		}
		return isAllItemsATLEnabled;
	}

	/**
	 * Retrieves the master DLB numbers from the local database.
	 */
	private void retrieveMasterDLBNumbers() {
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(DeliverySuccessfulActivity.this);
		// The result arrives as DB_RETRIVE_MASTER_DLB and fills mMasterDLBNumberList.
		taskHelper.retrieveMasterDLBNumber();
	}

	/**
	 * Requests a new OTP PIN for the first item from the server.
	 */
	private void getOTPPinFromServer() {
		// Requests a new PIN for the first item only. The request JSON holds only fields marked
		// with Gson's Expose annotation, keeps null values and is posted as the post form
		// parameter; location is 0 when not stored.
		GetSingtelOTPRequestModel otpRequestModel = new GetSingtelOTPRequestModel();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this)
				.getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this)
				.getValue("Location_Longitude", "0");
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(String.valueOf(latitude));
		locationModel.setLocationLongitude(String.valueOf(longitude));
		otpRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		otpRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		otpRequestModel.setLocationModel(locationModel);
		otpRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		otpRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
		otpRequestModel.setItemNumber(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsItemNumber());
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String requestJson = gson.toJson(otpRequestModel);
		params.add(new BasicNameValuePair("post", requestJson));
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(DeliverySuccessfulActivity.this);
		// The reply is handled by the OTP branch of dataReceived, which on status 0 stores the new
		// OTP and resets the attempt count.
		taskHelper.getSingtelOTP(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_SINGTEL_OTP), params);
	}

	/**
	 * Stores the OTP details and the attempt count of the first item in the local database.
	 */
	private void updateNewSingtelOTPForItemNumberDB(GetSingtelOTPResponseModel getSingtelOTPResponseModel, int otpCount) {
		// Writes the OTP, validity date and attempt count onto the first item in memory, then
		// saves all items; the completion is only logged under DB_UPDATE_OTP_DETAILS.
		DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(DeliverySuccessfulActivity.this);
		taskHelper.updateOTPDetailsInDB(setNewOTPToItemDetails(getSingtelOTPResponseModel, otpCount));
	}

	/**
	 * Shows the confirmation dialog for requesting a new OTP PIN.
	 */
	public void showAlertMessage(String title, String message, String okBtnText, String cancelBtnText) {
		// Confirming requests a new PIN from the server; the dialog stays up until a button is
		// pressed.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(okBtnText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									getOTPPinFromServer();
									dialog.dismiss();
								}
							})
					.setNegativeButton(cancelBtnText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Returns the customer OTP of the first item, or null when none is available.
	 */
	private String getCustomerOTPPinForItemNumber() {
		// Reads only the first item; a blank OTP counts as none, which makes validateData ask for
		// the IC instead of a PIN.
		String customerOTP = null;
		if (mDeliveryModel != null && mDeliveryModel.isCustomerOTPExist()
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getCustomerOTP().trim().length() > 0) {
			customerOTP = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getCustomerOTP();
			EzyTrakLogger.debug(TAG, "Customer OTP available");
		} else {
			EzyTrakLogger.debug(TAG, "Customer OTP not available");
		}
		return customerOTP;
	}

	/**
	 * Returns the OTP validity date of the first item in local time, or null when none is available.
	 */
	private String getValidExpiryDateForPIN() {
		String validDate = null;
		// Converts the first item's stored UTC validity time to local time; the result is the
		// start of the 24-hour window in isOTPValidAgainstTime, and null makes that check fail.
		if (mDeliveryModel != null && mDeliveryModel.isValidOTPDate()
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getValidOTPDate().trim().length() > 0) {
			validDate = EzyTrakUtils.convertUTCToLocalDateTime(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getValidOTPDate());
			EzyTrakLogger.debug(TAG, "Customer valid Date For PIN :" + validDate);
		} else {
			EzyTrakLogger.debug(TAG, "Customer valid Date For PIN not available");
		}
		return validDate;
	}

	/**
	 * Checks that the end time lies within 24 hours after the start time.
	 */
	private boolean isOTPValidAgainstTime(String startDateTime, String endDateTime) {
		boolean isValidOTP = false;
		// Both times use the ddMMyyyy HH:mm:ss pattern. Whole hours are truncated, so 23 hours 59
		// minutes after the start passes and 24 hours fails; a gap of under one hour before the
		// start also truncates to 0 and passes. Null input or a parse error returns false.
		DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy HH:mm:ss");
		if (startDateTime != null && endDateTime != null) {
			try {
				Date startDate = dateFormat.parse(startDateTime);
				Date endDate = dateFormat.parse(endDateTime);
				long duration = endDate.getTime() - startDate.getTime();
				long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
				EzyTrakLogger.debug(TAG, "Difference Hours :" + diffInHours);
				if (diffInHours >= 0 && diffInHours < 24) {
					isValidOTP = true;
				} else {
					isValidOTP = false;
				}
			} catch (ParseException e) {
				EzyTrakLogger.error(TAG, e.getMessage());
			}
		}
		return isValidOTP;
	}

	/**
	 * Sets the OTP details and attempt count on the first item and returns all items.
	 */
	private ArrayList<PayloadDrsItems> setNewOTPToItemDetails(GetSingtelOTPResponseModel getSingtelOTPResponseModel, int otpCount) {
		// Changes the first item of the loaded record in place and returns that same list for the
		// database update; a null or empty list is returned unchanged.
		ArrayList<PayloadDrsItems> drsItemsList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
		if (drsItemsList != null && drsItemsList.size() > 0) {
			drsItemsList.get(0).setCustomerOTP(getSingtelOTPResponseModel.getCustomerOTP());
			drsItemsList.get(0).setValidOTPDate(getSingtelOTPResponseModel.getValidOTPDate());
			drsItemsList.get(0).setValidOTPCount(otpCount);
		}
		EzyTrakLogger.debug(TAG, "setNewOTPToItemDetails updated");
		return drsItemsList;
	}

	/**
	 * Input filter limiting the digits before and after the decimal point.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {
		private Pattern mPattern;

		/**
		 * Builds the pattern from the two limits, each quantifier one less than its argument:
		 * limits 5 and 2 give {0,4} digits before the point and {0,1} after it.
		 */
		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1)
					+ "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Tests the text already in the field, not the text as it would be after the edit;
			// returning an empty string rejects the new input and null accepts it.
			Matcher matcher = mPattern.matcher(dest);
			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	}
}
