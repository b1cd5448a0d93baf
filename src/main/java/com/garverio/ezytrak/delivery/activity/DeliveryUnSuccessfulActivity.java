package com.garverio.ezytrak.delivery.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.delivery.barcodehelper.DeliveryBarcodeHelper;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FieldValue;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterATLRelationship;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterLocation;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.MasterSortOrder;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.UnsuccessfulDeliveryReasonsModel;
import com.garverio.ezytrak.model.ZipCodeCPMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data callbacks and network state changes both arrive through the two interfaces, so their
 * methods must be implemented here or inherited from BaseActivity.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {

    /**
     * Used for debugging purpose
     */
    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
    /**
     * Public constants, so other classes can share these exact key strings; changing a value
     * changes it for every class that refers to the constant.
     */
    public static final String PICTURE_WIDTH = "width";
    public static final String PICTURE_HEIGHT = "height";

    /**
     * This variable is used for picture width
     */
    private final int PICTURE_AWIDTH;
    /**
     * This variable is used for picture height
     */
    private final int PICTURE_AHEIGHT;
    /**
     * This variable is used for filled fields
     */
    private ArrayList<FieldValue> fieldValueArrayList;

    private LoginModel mLoginModel;

    /**
     * Model object for delivery details
     */
    private DeliveryModel mDeliveryModel;

    private String mReasonCode;

    /**
     * Starts false until set.
     */
    private boolean mSameCna;

    private boolean verifyIcFlag;

    private boolean isAmtToBeCollected;

    /**
     * This variable is used to verify whether cancel notification is received or not
     */
    private boolean isCancelNotificationReceived;

    /**
     * Starts false and is tracked apart from isCancelNotificationReceived, so an update and a
     * cancel can each be recorded on its own.
     */
    private boolean isUpdateNotificationReceived;

    /**
     * This variable is used for retrieval request
     */
    private boolean isRetrievalRequest;

    /**
     * Typed as the List interface, unlike the ArrayList fields, so any List implementation may be
     * assigned here.
     */
    private List<String> mRetrievalRequestItemList;

    /**
     * This variable is used for storing status code
     */
    private String mStatusCode;

    /**
     * These two flags have no access modifier, so any class in the same package can read or change
     * them; both start false until set.
     */
    boolean mIsLabelPrint, mIsCNAOrINR;

    private ArrayList<String> mPrintingLabelAL;

    /**
     * Camera request
     */
    public static final int CAMERA_ACTIVITY = 3;

    /**
     * title name
     */
    private TextView mTitleTv;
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

    private TextView mItemCountTV;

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

    private Spinner mAtlOptionSp, mLoshAtlOptionSp;

    private String selectedATLOption;

    private String mATLFailedReasonCode;

    private ArrayList<String> mImgPathList;

    /**
     * Holding Bitmap objects keeps every decoded image reachable for as long as this list keeps
     * them, unlike the neighbouring lists that store only path strings.
     */
    private ArrayList<Bitmap> mBitmapImgPathList;
    private ArrayList<String> mResizeImgPathList;

    private View.OnClickListener mclickListener;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * Kept apart from itemSelectedListener, so a spinner given one listener is unaffected by the
     * other.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Gets/sets the image path received from camera module
     */
    private String mImgPath;

    /**
     * Gets/sets the signature image path
     */
    private String mSignaturePath;

    /**
     * Both positions start at 0 until assigned.
     */
    private int currentImgPosition, defaultImgPosition;

    private ViewPager capturePhotoVp;

    private ImageView imgNextIv, imgPrevIv;

    private LinearLayout imgCountLl;

    private TextView imgCountTv;

    private PagerAdapter viewPagerAdapter;

    private String mDeliveryName, mDeliveryAddress;

    private ArrayList<MasterStatusReasons> mMasterStatusReasonsArrayList;

    private ArrayList<MasterStatusReasons> mMasterSuccessStatusReasonsArrayList;

    private ArrayList<MasterATLRelationship> mMasterATLRelationshipArrayList;

    private ArrayList<MasterCNAList> mMasterCNAList;

    private ArrayList<MasterSortOrder> mMasterSortOrdersList;

    private ArrayList<MasterStatusReasons> mMasterReasonsList;

    private ArrayList<MasterLocation> mMasterLocationArrayList;

    private ArrayList<MasterLocationModel> mMasterLocationModelList;

    private String mCNANextLocationType, mATLStatus, mPostalCode,
            mRecipientCode,mFLCode;

    private String mDestinationCode;


    /**
     * Starts null until assigned, so check it before reading its length or any index.
     */
    private String[] mDestinationCodes;

    private ArrayList<UnsuccessfulDeliveryReasonsModel> reasonsModelList;

    /**
     * Starts at 0 until a rating is assigned.
     */
    private int mRating;

    private ZipCodeCPMapping mZipCodeCPMapping;

    /**
     * A File value only names a path; holding one does not mean the photo exists on disk.
     */
    private File mPhotoImageFile;

    /**
     * Both flags start false until set.
     */
    private boolean isCalled, isAtlItem;

}
