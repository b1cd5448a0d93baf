/*
 * Collects bag barcodes for acknowledgment from several sources and turns every accepted barcode
 * into a ClosedBagDetails entry in one shared list, which a ListView adapter displays. The sources
 * are the hardware-scanner text field, a manual-entry dialog, a camera scan screen, a dummy-bag
 * screen and the service-type callback. Typed and manually entered barcodes are checked for format
 * and then against mBagAckknowledgmentBarcodeHelper; this class feeds the helper its duplicate
 * list and the master country and service-type data, which arrive asynchronously in dataReceived.
 * On submit, the static IS_CLOSED_BAG flag chooses between a normal request built here and a
 * closed request that first needs origin, service and account details from
 * ClosedTransitBagAcknowledgmentActivity. Server replies also come back through dataReceived,
 * which either ends the screen with a result alert or lists mismatched bags and flags them
 * invalid; submit stays blocked while any flagged bag remains.
 */
package com.garverio.ezytrak.bagacknowledgment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.ServiceTypeSelectedListener;
import com.garverio.ezytrak.bagacknowledgment.adapter.BagAcknowledgmentAdapter;
import com.garverio.ezytrak.bagacknowledgment.barcode.BagAcknowledgmentScanActivity;
import com.garverio.ezytrak.bagacknowledgment.barcodehelper.BagAcknowledgmentBarcodeHelper;
import com.garverio.ezytrak.bagacknowledgment.taskhelper.ClosedBagAcknowledgmentTaskHelper;
import com.garverio.ezytrak.bagacknowledgment.taskhelper.NormalBagAcknowledgmentTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.NormalBagResponseModel;
import com.garverio.ezytrak.model.NormalMismatchBags;
import com.garverio.ezytrak.model.ServiceTypeModel;
import com.garverio.ezytrak.requestmodels.ClosedBagAcknowledgment;
import com.garverio.ezytrak.requestmodels.ClosedBagDetails;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NormalBagAcknowledgment;
import com.garverio.ezytrak.requestmodels.NormalBagDetails;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BagAcknowledgmentActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener, ServiceTypeSelectedListener {
    private final String TAG = BagAcknowledgmentActivity.class.getSimpleName();
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    /**
     * Transient buffer for barcodes returned by the camera scan screen; updateScannedBagsOnUI
     * empties it after copying its entries into mClosedBagDetailsArrayList, so between calls it is
     * normally empty.
     */
    private ArrayList<BagAckBarcode> mScannedBarcodeList = new ArrayList<>();
    private LoginModel mLoginModel;
    /**
     * Shared with the text watcher, the manual-entry dialog and the adapters: its isAlertShown
     * flag gates input handling, and its mExistingBarcodeList is rebuilt from
     * mClosedBagDetailsArrayList so duplicate checks see every listed bag.
     */
    private BagAcknowledgmentBarcodeHelper mBagAckknowledgmentBarcodeHelper;
    private EditText mBagNumberET;
    private TextView mDayDateTextView;
    private LinearLayout mCourier_route_toplayout;
    private LinearLayout mBagNumberLL;
    private LinearLayout mScannedBagsListLL;
    private TextView mScannedBagCountTV;
    private ListView mBagNumberLV;
    private LinearLayout mClearLL;
    private Button mClearBtn;
    private LinearLayout mSubmitLL;
    private Button mSubmitBtn;
    /**
     * Every bag on screen, whether scanned, typed or dummy, lives in this list; the adapter, the
     * count label, the invalid-bag flags and both submit requests all read it, and resetAllData is
     * the one place that empties it for good.
     */
    private ArrayList<ClosedBagDetails> mClosedBagDetailsArrayList = new ArrayList<>();
    private TextView mTitleTv;
    private Button mScanButton;
    private ImageView mManualEntryButton;
    private BagAcknowledgmentAdapter mBagAcknowledgmentAdapter;
    /**
     * Request codes that onActivityResult uses to tell the scan, closed-transit and dummy-bag
     * screens apart.
     */
    private static final int BAG_BARCODE_ACTIVITY = 2;
    public static final int CLOSED_TRANSIT_BAG_ACTIVITY = 3;
    public static final int DUMMY_BAG_ACTIVITY = 4;
    /**
     * Static flags shared by every instance and read by updateNavTitle and
     * submitBagAcknowledgmentRequestToServer; within this class they are only ever cleared, in
     * resetAllData and onDestroy, because a static value would otherwise carry over into the next
     * instance of this screen.
     */
    public static boolean IS_NORMAL_BAG =false;
    public static boolean IS_CLOSED_BAG = false;
    public static boolean IS_CLOSED_BAG_DATA_ENTERED = false;
    /**
     * Closed-bag details returned by ClosedTransitBagAcknowledgmentActivity; they are kept so
     * openClosedBagAcknowledgmentScreen can pass them back in, and are null until that screen
     * first returns RESULT_OK.
     */
    private String mAccountNumber;
    private String mOriginType;
    private String mServiceType;
    /**
     * Master data filled in dataReceived; these fields stay null until the asynchronous loads
     * finish, so a scan screen opened earlier receives null extras.
     */
    private ArrayList<MasterCountry> mMasterCountryList;
    private ArrayList<String>mMasterCountryCodeList;
    private HashMap<String, ArrayList<ServiceTypeModel>> mMasterServiceTyepHashMap;
    /**
     * Latest server reply for either submit path, reassigned on each response and also handed to
     * the mismatch popup.
     */
    private NormalBagResponseModel mNormalBagResponseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_acknowledgment);
        EzyTrakLogger.debug(TAG,"OnCreate Called");
        // addRef registers this instance under TAG and onDestroy removes it with removeRef, so the
        // two calls must stay paired.
        addRef(TAG, this);
        initComponents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Barcodes can also arrive through a new intent delivered to the running activity; they go
        // through the same conversion as camera results, and updateScannedBagsOnUI clears the
        // received list afterwards.
        if(intent!=null){
            if(null != (ArrayList) intent.getParcelableArrayListExtra("scan_Success")){
                ArrayList<BagAckBarcode> barcodeList = (ArrayList<BagAckBarcode>) intent.getSerializableExtra("scan_Success");
                EzyTrakLogger.debug(TAG, "onNewIntent Scanned Barcode :" + barcodeList.size());
                updateScannedBagsOnUI(barcodeList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initComponents() {
        // The stored login may be null; the courier id and the route strip's parent are only set
        // when it exists, and submitBagAcknowledgmentRequestToServer reloads it before building a
        // request.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // This runs after mCourier_route_toplayout is assigned, so the route strip is coloured now.
        // It stays null without a stored login, which is why updateTopNavBar null-checks it. This
        // call also creates mTitleTv, which updateNavTitle needs.
        updateTopNavBar(isDeviceOnline(BagAcknowledgmentActivity.this));
        // INVISIBLE hides the route strip but keeps its space in the header layout.
        mRoute_LL.setVisibility(View.INVISIBLE);
        mDayDateTextView = (TextView) findViewById(R.id.day_dateTV);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(BagAcknowledgmentActivity.this));
        mBagNumberLL = (LinearLayout) findViewById(R.id.bag_numberLL);
        mBagNumberET = (EditText) findViewById(R.id.bag_numberET);
        mScanButton = (Button) findViewById(R.id.scanBtn);
        mScanButton.setOnClickListener(mClickListener);
        mManualEntryButton = (ImageView) findViewById(R.id.manual_entry_button);
        mManualEntryButton.setOnClickListener(mClickListener);
        mScannedBagsListLL = (LinearLayout) findViewById(R.id.scanned_bags_listLL);
        mScannedBagsListLL.setVisibility(View.INVISIBLE);
        mScannedBagCountTV = (TextView) findViewById(R.id.scanned_bag_countTV);
        mBagNumberLV = (ListView) findViewById(R.id.bag_numberLV);
        mClearLL = (LinearLayout) findViewById(R.id.clearLL);
        mClearLL.setOnClickListener(mClickListener);
        mClearBtn = (Button) findViewById(R.id.clearBtn);
        mClearBtn.setOnClickListener(mClickListener);
        mSubmitLL = (LinearLayout) findViewById(R.id.SubmitLL);
        mSubmitLL.setOnClickListener(mClickListener);
        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        mSubmitBtn.setOnClickListener(mClickListener);
        // Chooses between hardware-scanner input and the camera scan button from the current
        // Bluetooth state; processBluetoothConnectivity repeats this whenever the state changes.
        updateDeviceScanLayout();
        mBagAckknowledgmentBarcodeHelper = new BagAcknowledgmentBarcodeHelper(BagAcknowledgmentActivity.this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBagNumberET.getWindowToken(), 0);
        // Scanner input path: the field receives keystrokes, and this watcher decides when a full
        // barcode has arrived, validates it, and clears the field in every handled branch so the
        // next scan starts from an empty field.
        mBagNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Because && binds tighter than ||, this fires when the text ends in a newline, or
                // whenever more than one character was inserted in a single change, as with a
                // burst of scanner input or a paste. Typing one character at a time without a
                // newline reaches the else branch and is left in the field.
                if (charSequence.length() > 0 && charSequence.subSequence(charSequence.length() - 1, charSequence.length()).toString().equalsIgnoreCase("\n") || count > 1) {
                    EzyTrakLogger.debug(TAG, "Character : " + charSequence.toString() + " : Count : " + count);
                    // While the helper is showing an alert, incoming text is discarded instead of
                    // processed, which keeps a second scan from stacking another alert on top of
                    // the first.
                    if (mBagNumberET.getText().toString() != null && mBagNumberET.getText().toString().trim().length() > 0 && !mBagAckknowledgmentBarcodeHelper.isAlertShown) {
                        // The value must pass isValidBag and also be exactly 15 letters followed
                        // by 14 digits, 29 characters in all; for example 15 letters followed by
                        // only 13 digits fails the pattern and lands in the invalid-barcode branch
                        // below.
                        if (EzyTrakUtils.isValidBag(mBagNumberET.getText().toString().trim()) && mBagNumberET.getText().toString().trim().matches("[A-Za-z]{15}[0-9]{14}")) {
                            Log.d(TAG, "Item Number Scanned :" + mBagNumberET.getText().toString().trim());
                            BagAckBarcode barcodeResult = new BagAckBarcode();
                            barcodeResult.bagBarcode = mBagNumberET.getText().toString().trim();
                            Date scannedDate = new Date();
                            // The scan time is taken here, before validation, and later becomes
                            // the status date-time sent to the server once it has been converted.
                            barcodeResult.scannedTimeStamp = scannedDate.getTime();
                            // Duplicate check against the helper's existing list, which
                            // handleScannedBarcodeItemsUI rebuilds from every listed bag after
                            // each addition.
                            if (mBagAckknowledgmentBarcodeHelper.isBagAlreadyScanned(mBagNumberET.getText().toString().trim())) {
                                // Setting isAlertShown before showing the alert makes further
                                // watcher input be discarded until the flag is cleared.
                                mBagAckknowledgmentBarcodeHelper.isAlertShown = true;
                                EzyTrakLogger.debug(TAG, "onTextChanged barcode already scanned");
                                mBagAckknowledgmentBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                                mBagNumberET.setText(getResources().getString(R.string.empty));
                            } else {
                                // The helper applies the bag-type rules and may return null or an
                                // empty barcode, as the log below notes when it has shown its own
                                // alert; only a result carrying a service type code is added here.
                                BagAckBarcode scannedBarcode = mBagAckknowledgmentBarcodeHelper.checkBagTypeValidations(barcodeResult);
                                if(scannedBarcode!=null&&scannedBarcode.bagBarcode.trim().length()>0) {
                                    // A valid result without a service type is not added on this
                                    // path; onServiceTypeSelected is the other route by which a
                                    // single bag enters the list.
                                    if (scannedBarcode.serviceTypeCode != null) {
                                        ArrayList<BagAckBarcode> itemArrayList = new ArrayList<>();
                                        itemArrayList.add(scannedBarcode);
                                        updateScannedBagsOnUI(itemArrayList);
                                    }
                                        mBagNumberET.setText(getResources().getString(R.string.empty));
                                }else {
                                    mBagNumberET.setText(getResources().getString(R.string.empty));
                                    EzyTrakLogger.debug(TAG, "May be alert has been shown or Ordinary mail bag has scanned");
                                }
                            }
                        } else {
                            // Failing either the isValidBag check or the pattern shows an alert
                            // and vibrates, then clears the field so the rejected text is not
                            // kept.
                            mBagAckknowledgmentBarcodeHelper.isAlertShown = true;
                            mBagAckknowledgmentBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
                            EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                            EzyTrakLogger.debug(TAG, "Invalid Barcode");
                            mBagNumberET.setText(getResources().getString(R.string.empty));
                        }
                    } else {
                        // Blank input, or input arriving while an alert is shown, is cleared
                        // without any feedback.
                        mBagNumberET.setText(getResources().getString(R.string.empty));
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "Else block");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Master data is requested only after the helper exists, because dataReceived hands the
        // loaded data straight to that helper.
        getRequiredMasterDataForBagAck();
    }

    /**
     * With a Bluetooth scanner connected the text field accepts input and the manual-entry icon
     * replaces the camera button; without it the field is disabled and the camera scan button is
     * shown instead of the manual-entry icon.
     */
    private void updateDeviceScanLayout() {
        if (EzyTrakUtils.getBluetoothStatus()) {
            mBagNumberET.setEnabled(true);
            mScanButton.setVisibility(View.GONE);
            mManualEntryButton.setVisibility(View.VISIBLE);
        } else {
            mBagNumberET.setEnabled(false);
            mScanButton.setVisibility(View.VISIBLE);
            mManualEntryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the action bar's custom view on each call, reassigning mTitleTv, and colours the
     * bar, title and route strip blue when online or grey when offline; it ends with
     * updateNavTitle so the title also reflects the current bag mode.
     */
    private void updateTopNavBar(boolean nwStatus){
        EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().
                setCustomView(R.layout.nav_title_count);
        // show custom view | home as up
        getSupportActionBar().
                setDisplayOptions(20);
        // 20 is DISPLAY_SHOW_CUSTOM (16) plus DISPLAY_HOME_AS_UP (4); the
        // setDisplayHomeAsUpEnabled(false) call below clears the 4 bit again, leaving the custom
        // view shown with the home button enabled but no up arrow.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // mTitleTv is looked up in the freshly set custom view, so the reference from any earlier
        // call is replaced; tapping the title finishes the activity through mClickListener.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        mTitleTv.setText(getResources().getString(R.string.bag_acknowledgment_nav_header));
        mTitleTv.setOnClickListener(mClickListener);
        ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setVisibility(View.VISIBLE);
        ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setBackgroundResource(R.drawable.create_dummybag);
        ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setOnClickListener(mClickListener);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
          updateNavTitle();
    }


    /**
     * One listener serves every clickable view; the paired ids clearBtn and clearLL, and submitBtn
     * and SubmitLL, let a button and its surrounding layout act the same.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.manual_entry_button:
                    openManualEntryAlert();
                    break;
                case R.id.scanBtn:
                    // The bag numbers already in the list are passed to the scan screen together
                    // with the master country codes and service-type map, which are null if master
                    // data has not loaded yet.
                    ArrayList<String> scannedList = new ArrayList<String>();
                    if (mClosedBagDetailsArrayList != null) {
                        for (ClosedBagDetails barcodeResult : mClosedBagDetailsArrayList) {
                            scannedList.add(barcodeResult.getBagNumber());
                        }
                    }
                    Intent barcodeScanIntent = new Intent(BagAcknowledgmentActivity.this, BagAcknowledgmentScanActivity.class);
                    barcodeScanIntent.putExtra("intent_existing_barcode_list",scannedList);
                    barcodeScanIntent.putStringArrayListExtra("MASTER_COUNTRY_CODE",mMasterCountryCodeList);
                    barcodeScanIntent.putExtra("MASTER_SERVICE_TYPES",mMasterServiceTyepHashMap);
                    // The scan screen's result comes back to onActivityResult under
                    // BAG_BARCODE_ACTIVITY.
                    startActivityForResult(barcodeScanIntent, BAG_BARCODE_ACTIVITY);
                    break;
                case R.id.clearBtn:
                case R.id.clearLL:
                    // Clearing asks for confirmation only when the list has entries; the
                    // confirmation's Yes button runs resetAllData through the four-argument
                    // showAlertMessage.
                    hideKeyboard();
                    if (mClosedBagDetailsArrayList!=null&&mClosedBagDetailsArrayList.size() > 0) {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    }else {
                        showToastMessage(getResources().getString(R.string.no_items_to_clear));
                    }
                    break;
                case R.id.SubmitLL:
                case R.id.submitBtn:
                    // Submission needs a network connection, at least one bag, and no bag flagged
                    // invalid by an earlier mismatch reply; each failed condition shows its own
                    // toast instead.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(com.garverio.ezytrak.EzyTrakApplication.getContext())) {
                        if (mClosedBagDetailsArrayList!=null&&mClosedBagDetailsArrayList.size() > 0) {
                            if(!isInvalidBagInScannedList()) {
                                submitBagAcknowledgmentRequestToServer();
                            }else {
                                showToastMessage(getResources().getString(R.string.please_remove_invalid_bags));
                            }
                        } else {
                            showToastMessage(getResources().getString(R.string.please_scan_bags));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }
                    break;
                case R.id.actionbar_title:
                    // The title in the action bar acts as a close button and finishes the activity
                    // without the back-press confirmation.
                    finish();
                    break;
                case R.id.composeMsgIv:
                    // The icon that triggers this is hidden in closed-only mode by updateNavTitle,
                    // so dummy bags cannot be created there.
                    openDummyBagCreationActivity();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code either adds to or submits the shared bag list; any result code other
        // than RESULT_OK is ignored.
        switch (requestCode) {
            case BAG_BARCODE_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<BagAckBarcode> barcodeList = (ArrayList<BagAckBarcode>) data.getSerializableExtra("scan_Success");
                    if (barcodeList!=null&&barcodeList.size() > 0) {
                        // Duplicates in the returned batch are dropped in first-seen order,
                        // according to BagAckBarcode.equals, before the batch is appended to
                        // mScannedBarcodeList.
                        Set<BagAckBarcode> nonDuplicateSet = new LinkedHashSet<>();
                        nonDuplicateSet.addAll(barcodeList);
                        barcodeList.clear();
                        mScannedBarcodeList.addAll(nonDuplicateSet);
                        EzyTrakLogger.debug(TAG, "Scanned Items :" + mScannedBarcodeList.toString());
                        // updateScannedBagsOnUI converts the buffer into ClosedBagDetails entries
                        // and clears it, so mScannedBarcodeList does not accumulate across scan
                        // sessions.
                        updateScannedBagsOnUI(mScannedBarcodeList);
                    }
                }
                break;
            case CLOSED_TRANSIT_BAG_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // The three values are stored so a later openClosedBagAcknowledgmentScreen
                    // passes them back in, and the closed request is sent straight away with them.
                    mOriginType =data.getStringExtra("Orging_Type");
                    mServiceType= data.getStringExtra("Service_Type");
                    mAccountNumber= data.getStringExtra("Account_Number");
                    submitClosedBagAcknowledgmentRequest(mOriginType,mServiceType,mAccountNumber);
                }
                break;
            case DUMMY_BAG_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    // A dummy bag is added with the current time, the dummy flag and no service
                    // type, without any barcode validation.
                    String dummyBagNumber = data.getStringExtra("Dummy_Bag_Number");
                    EzyTrakLogger.debug(TAG,"Dummy Bag Number :"+dummyBagNumber);
                    ClosedBagDetails closedBagDetails = new ClosedBagDetails();
                    closedBagDetails.setBagNumber(dummyBagNumber);
                    closedBagDetails.setIsDummyBag(true);
                    closedBagDetails.setScanStatusDateTime(new Date().getTime());
                    mClosedBagDetailsArrayList.add(closedBagDetails);
                    // Unlike handleScannedBarcodeItemsUI, this path does not rebuild the helper's
                    // existing list, so the dummy number joins that list only at the next rebuild.
                    mBagAcknowledgmentAdapter = new BagAcknowledgmentAdapter(
                            this, mClosedBagDetailsArrayList,mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList);
                    mBagNumberLV.setAdapter(mBagAcknowledgmentAdapter);
                    // The count and visibility updates mirror handleScannedBarcodeItemsUI, so the
                    // list panel appears after the first bag.
                    mScannedBagCountTV.setText("" + mClosedBagDetailsArrayList.size());
                    mScannedBagsListLL.setVisibility(View.VISIBLE);
                    updateNavTitle();
                }
                break;

        }
    }


    /**
     * Always called with mClosedBagDetailsArrayList itself, so copying it into a LinkedHashSet,
     * clearing it and re-adding removes duplicates in place while keeping first-seen order: by
     * ClosedBagDetails.equals, [A, B, A] becomes [A, B]. A null or empty list leaves the UI
     * unchanged.
     */
    private void handleScannedBarcodeItemsUI(ArrayList<ClosedBagDetails> scannedBarcodesList) {
        if (scannedBarcodesList != null && scannedBarcodesList.size() > 0) {
            Set<ClosedBagDetails> closedBagDetailsSet = new LinkedHashSet<>();
            closedBagDetailsSet.addAll(scannedBarcodesList);
            scannedBarcodesList.clear();
            mClosedBagDetailsArrayList.addAll(closedBagDetailsSet);
            EzyTrakLogger.debug(TAG, "handleScannedBarcodeItemsUI :" + mClosedBagDetailsArrayList.size());
            // The helper's duplicate list is rebuilt from scratch so it holds each listed bag
            // number once, in list order; the contains check skips repeats of the same number.
            mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.clear();
            for (ClosedBagDetails closedBagDetails : mClosedBagDetailsArrayList) {
                if (!mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.contains(closedBagDetails.getBagNumber())) {
                    mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.add(closedBagDetails.getBagNumber());
                    EzyTrakLogger.debug(TAG, "handleScannedBarcodeItemsUI Existing List :" + mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.size());
                } else {
                    EzyTrakLogger.debug(TAG, "Bag Already added in Exist List");
                }
            }
            // A new adapter is set on each update rather than notifying the old one, and it shares
            // both lists with this activity.
            mBagAcknowledgmentAdapter = new BagAcknowledgmentAdapter(
                    this, mClosedBagDetailsArrayList,mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList);
            mBagNumberLV.setAdapter(mBagAcknowledgmentAdapter);
            // The count shows the size after de-duplication.
            mScannedBagCountTV.setText("" + mClosedBagDetailsArrayList.size());
            mScannedBagsListLL.setVisibility(View.VISIBLE);
            updateNavTitle();
        }
    }

    /**
     * Notification payloads are ignored on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    @Override
    public void dataReceived(ResultDTO dto) {
        if (null != dto && !isFinishing()) {
            switch (dto.getRequestOperationCode()) {
                // Both reply codes are handled the same way and differ only in which
                // duplicate-status constant they compare against.
                case 11000:
                    if (dto.getBundle() != null) {
                        Bundle bundle = dto.getBundle();
                        mNormalBagResponseModel = (NormalBagResponseModel) bundle.getSerializable("result_data");
                        if(mNormalBagResponseModel!=null) {
                            switch (mNormalBagResponseModel.getStatus()) {
                                // Status 0 shows the success alert; that alert's button finishes
                                // the activity through the three-argument showAlertMessage, as do
                                // the two error alerts below, so among replies only the mismatch
                                // popup keeps the screen open.
                                case 0:
                                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.bag_acknowledgment_succeessful), getResources().getString(R.string.ok_btn_txt));
                                    break;
                                // A duplicate status with a non-empty mismatch list opens the
                                // per-bag issue popup; without bag details only the error message
                                // mapped from the status is shown.
                                case ServerResponseCodes.NORMAL_DUPLICATE_BAG:
                                    if(mNormalBagResponseModel.getNormalMismatchBags()!=null && mNormalBagResponseModel.getNormalMismatchBags().size()>0) {
                                        showBagAcknowledgmentIssuePopup(mNormalBagResponseModel);
                                   }else {
                                        showAlertMessage(getResources().getString(R.string.bag_acknowledgment_unsuccessful), EzyTrakUtils.getErrorMessage(mNormalBagResponseModel.getStatus()), getResources().getString(R.string.ok_btn_txt));
                                    }
                                    break;
                                // Any other status shows a generic server error.
                                default:
                                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok_btn_txt));
                                    break;
                            }
                        }
                    }
                    break;
                case 11001:
                    if (dto.getBundle() != null) {
                        Bundle bundle = dto.getBundle();
                        mNormalBagResponseModel = (NormalBagResponseModel) bundle.getSerializable("result_data");
                        if(mNormalBagResponseModel!=null) {
                            switch (mNormalBagResponseModel.getStatus()) {
                                case 0:
                                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.bag_acknowledgment_succeessful), getResources().getString(R.string.ok_btn_txt));
                                    break;
                                // Same handling as the other reply code, using
                                // CLOSED_DUPLICATE_BAG as the duplicate status.
                                case ServerResponseCodes.CLOSED_DUPLICATE_BAG:
                                    if(mNormalBagResponseModel.getNormalMismatchBags()!=null && mNormalBagResponseModel.getNormalMismatchBags().size()>0) {
                                        showBagAcknowledgmentIssuePopup(mNormalBagResponseModel);
                                   }else {
                                        showAlertMessage(getResources().getString(R.string.bag_acknowledgment_unsuccessful), EzyTrakUtils.getErrorMessage(mNormalBagResponseModel.getStatus()), getResources().getString(R.string.ok_btn_txt));
                                    }
                                    break;
                                default:
                                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok_btn_txt));
                                    break;
                            }
                        }
                    }
                    break;
                // The field is assigned even when the map is empty, but only a non-empty map is
                // handed to the helper for its bag-type checks.
                case DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING:
                    if(dto.getBundle()!=null){
                        Bundle bundle = dto.getBundle();
                        mMasterServiceTyepHashMap = (HashMap<String, ArrayList<ServiceTypeModel>>) bundle.get("result_data");
                        if(mMasterServiceTyepHashMap!=null&&mMasterServiceTyepHashMap.size()>0){
                            EzyTrakLogger.debug(TAG,"mMasterServiceTyepHashMap List :"+mMasterServiceTyepHashMap.size());
                            mBagAckknowledgmentBarcodeHelper.setmMasterServiceTypeHashMap(mMasterServiceTyepHashMap);
                        }else {
                            EzyTrakLogger.debug(TAG,"mMasterServiceTyepHashMap Empty");
                        }
                    }
                    break;
                // Only the country codes go to the helper and to the scan screen; the full
                // MasterCountry list is kept in mMasterCountryList.
                case DBConstants.DB_RETRIVE_MASTER_COUNTRY:
                    if(dto.getBundle()!=null){
                        Bundle bundle = dto.getBundle();
                        mMasterCountryList = (ArrayList<MasterCountry>) bundle.getSerializable("result_data");
                        if(mMasterCountryList!=null&&mMasterCountryList.size()>0){
                            EzyTrakLogger.debug(TAG,"mMasterCountryList List :"+mMasterCountryList.size());
                            // A new code list is built per reply, so a repeated load replaces the
                            // previous codes rather than extending them.
                            mMasterCountryCodeList = new ArrayList<>();
                            for(MasterCountry masterCountry : mMasterCountryList){
                                mMasterCountryCodeList.add(masterCountry.getMasterCountryCode());
                            }
                            mBagAckknowledgmentBarcodeHelper.setmMasterCountryList(mMasterCountryCodeList);

                        }else {
                            EzyTrakLogger.debug(TAG,"mMasterCountryList Empty");
                        }
                    }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The static flags are cleared so the next instance starts in the undecided mode with the
        // general title.
        super.onDestroy();
        IS_NORMAL_BAG = false;
        IS_CLOSED_BAG = false;
        IS_CLOSED_BAG_DATA_ENTERED =false;
        removeRef(TAG);
    }


    /**
     * Converts each barcode into a ClosedBagDetails carrying number, scan time, service type code
     * and description, and item type, appends it to the shared list, then lets
     * handleScannedBarcodeItemsUI de-duplicate and refresh the UI. The caller's list is cleared at
     * the end, which is what empties mScannedBarcodeList after camera results.
     */
    private void updateScannedBagsOnUI(ArrayList<BagAckBarcode> barcodeList) {
        for (BagAckBarcode barcodeResult : barcodeList) {
            ClosedBagDetails closedBagDetails = new ClosedBagDetails();
            closedBagDetails.setBagNumber(barcodeResult.bagBarcode);
            closedBagDetails.setScanStatusDateTime(barcodeResult.scannedTimeStamp);
            closedBagDetails.setServiceType(barcodeResult.serviceTypeCode);
            closedBagDetails.setServiceTypeDesc(barcodeResult.serviceTypeDesc);
            closedBagDetails.setItemType(barcodeResult.itemType);
            mClosedBagDetailsArrayList.add(closedBagDetails);
        }
        handleScannedBarcodeItemsUI(mClosedBagDetailsArrayList);
        barcodeList.clear();
    }




    /**
     * Confirmation dialog used for clearing: the positive button runs resetAllData, the negative
     * one only closes the dialog. Nothing is shown while the activity is finishing.
     */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BagAcknowledgmentActivity.this);
            builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    resetAllData();
                    dialog.dismiss();
                }
            }).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Returning true consumes ENTER and left SHIFT key events, so those keys cannot
            // operate the dialog's buttons; every other key is passed on. The same listener is set
            // on each dialog in this class.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
                }
            });
            alert.show();
        }
    }


    @Override
    public void showAlertMessage(String title, String message, String buttonText) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BagAcknowledgmentActivity.this);
            builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                     finish();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
                }
            });
            alert.show();
        }
    }

    /**
     * Its button opens ClosedTransitBagAcknowledgmentActivity, whose RESULT_OK triggers the closed
     * request in onActivityResult.
     */
    public void showAlertMessageForClosedBagDataEnter(String title, String message, String buttonText) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BagAcknowledgmentActivity.this);
            builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    openClosedBagAcknowledgmentScreen();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
                }
            });
            alert.show();
        }
    }

    /**
     * On the first call the three extras are null, since those fields are only set when the closed
     * screen returns RESULT_OK.
     */
    private void openClosedBagAcknowledgmentScreen() {
        Intent closedBagIntent = new Intent(BagAcknowledgmentActivity.this, ClosedTransitBagAcknowledgmentActivity.class);
        closedBagIntent.putExtra("Orging_Type",mOriginType);
        closedBagIntent.putExtra("Account_Number",mAccountNumber);
        closedBagIntent.putExtra("Service_Type",mServiceType);
        startActivityForResult(closedBagIntent, CLOSED_TRANSIT_BAG_ACTIVITY);
    }


    /**
     * Manual entry dialog: isAlertShown is set true before showing, so the scanner text watcher
     * discards input while the dialog is open, and both buttons reset it to false before doing
     * anything else.
     */
    private void openManualEntryAlert() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

        AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(BagAcknowledgmentActivity.this);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Letters are typed as capitals by default through the cap-characters flag.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        mBagAckknowledgmentBarcodeHelper.isAlertShown = false;
                        // Manual entry checks isValidBag only, without the 15-letter and 14-digit
                        // pattern the scanner path applies; after that the duplicate and bag-type
                        // steps match the text watcher.
                        if (EzyTrakUtils.isValidBag(userInput.getText().toString().trim())) {
                            Log.d(TAG, "Item Number Scanned :" + userInput.getText().toString().trim());
                            BagAckBarcode  barcodeResult = new BagAckBarcode();
                            barcodeResult.bagBarcode = userInput.getText().toString().trim();
                            Date scannedDate = new Date();
                            barcodeResult.scannedTimeStamp = scannedDate.getTime();
                            if (mBagAckknowledgmentBarcodeHelper.isBagAlreadyScanned(userInput.getText().toString().trim())) {
                                mBagAckknowledgmentBarcodeHelper.isAlertShown = true;
                                EzyTrakLogger.debug(TAG, "onTextChanged barcode already scanned");
                                mBagAckknowledgmentBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                                userInput.setText(getResources().getString(R.string.empty));
                            } else {
                                BagAckBarcode scannedBarcode  = mBagAckknowledgmentBarcodeHelper.checkBagTypeValidations(barcodeResult);
                                if(scannedBarcode!=null&&scannedBarcode.bagBarcode.trim().length()>0) {
                                    // As in the watcher, a result without a service type code is
                                    // not added here.
                                    if(scannedBarcode.serviceTypeCode != null) {
                                        ArrayList<BagAckBarcode> itemArrayList = new ArrayList<>();
                                        itemArrayList.add(scannedBarcode);
                                        updateScannedBagsOnUI(itemArrayList);
                                    }
                                    userInput.setText(getResources().getString(R.string.empty));
                                }else {
                                    userInput.setText(getResources().getString(R.string.empty));
                                    EzyTrakLogger.debug(TAG, "May be alert has been shown or Ordinary mail bag has scanned");
                                }
                            }
                        } else {
                            // Invalid input raises the helper's alert and vibrates, and
                            // isAlertShown is set true again for that alert after the OK handler
                            // cleared it.
                            mBagAckknowledgmentBarcodeHelper.isAlertShown = true;
                            mBagAckknowledgmentBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
                            EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
                            EzyTrakLogger.debug(TAG, "Invalid Barcode");
                            userInput.setText(getResources().getString(R.string.empty));
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mBagAckknowledgmentBarcodeHelper.isAlertShown = false;
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // The soft keyboard is requested visible when the dialog window appears, since its text
        // field is the only input.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBagAckknowledgmentBarcodeHelper.isAlertShown = true;
        alertDialog.show();
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        EzyTrakLogger.debug(TAG,"onNetworkChange");
        updateTopNavBar(status);
    }

    @Override
    public void processBluetoothConnectivity(boolean isBluetoothConnected) {
        EzyTrakLogger.debug(TAG,"processBluetoothConnectivity");
        updateDeviceScanLayout();
    }

    /**
     * Non-cancelable popup listing each mismatched bag with its reason; its OK button flags as
     * invalid every listed bag whose number equals a mismatch bag number, and
     * isInvalidBagInScannedList then uses those flags to block submission.
     */
    private void showBagAcknowledgmentIssuePopup(final NormalBagResponseModel normalBagResponseModel) {
        final Dialog bagAcknowledgmentDialog = new Dialog(BagAcknowledgmentActivity.this,
                android.R.style.Theme_Dialog);
        bagAcknowledgmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bagAcknowledgmentDialog.setCancelable(false);
        bagAcknowledgmentDialog.setCanceledOnTouchOutside(false);
        bagAcknowledgmentDialog.setContentView(R.layout.offload_scan_issue_popup);

        TextView alertTitleTV = (TextView) bagAcknowledgmentDialog.findViewById(R.id.titleTV);
        alertTitleTV.setText(getResources().getString(R.string.bag_acknowledgment_unsuccessful));
        createBagAcknowledgmentDynamicUI(normalBagResponseModel, bagAcknowledgmentDialog);
        Button okBtn = (Button) bagAcknowledgmentDialog.findViewById(R.id.popOkBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bagAcknowledgmentDialog.dismiss();
                // The nested loop compares each mismatch against each listed bag; for mismatches
                // [B] and list [A, B, C] only B is flagged, and a number that appears twice in the
                // list gets both entries flagged.
                if(normalBagResponseModel.getNormalMismatchBags()!=null && normalBagResponseModel.getNormalMismatchBags().size()>0){
                    for(int i=0; i < normalBagResponseModel.getNormalMismatchBags().size(); i++){
                        for(int j=0 ;j  < mClosedBagDetailsArrayList.size(); j++){
                            if(mClosedBagDetailsArrayList.get(j).getBagNumber().equals(normalBagResponseModel.getNormalMismatchBags().get(i).getBagNumber())){
                                mClosedBagDetailsArrayList.get(j).setIsInvalidBag(true);
                            }
                        }
                    }
                    // A new adapter redraws the list so the invalid flags are shown.
                    mBagNumberLV.setAdapter(new BagAcknowledgmentAdapter(BagAcknowledgmentActivity.this,mClosedBagDetailsArrayList,mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList));
                }
            }
        });
        bagAcknowledgmentDialog.show();
    }
    /**
     * Builds one row per mismatch bag showing the bag label, its number and the message for its
     * reason code; rows get ids 0, 1, 2 and so on in reply order. Old rows are removed first, so
     * reusing the container does not duplicate them.
     */
    private void createBagAcknowledgmentDynamicUI(NormalBagResponseModel normalBagResponseModel, Dialog bagAcknowledgmentDialog) {
        ArrayList<NormalMismatchBags> conflictItemsArr = normalBagResponseModel.getNormalMismatchBags();
        LinearLayout bagAcknowledgmenIssueDynamicLL = (LinearLayout) bagAcknowledgmentDialog.findViewById(R.id.dynamicRowLL);
        bagAcknowledgmenIssueDynamicLL.removeAllViews();
        int index = 0;
        for (NormalMismatchBags item : conflictItemsArr) {
            View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
            TextView itemTV = (TextView) itemView.findViewById(R.id.itemTV);
            itemTV.setText(getResources().getString(R.string.bag));
            TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
            itemNo.setText(item.getBagNumber());
            TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
            issueReason.setText(EzyTrakUtils.getErrorMessage(item.getReasonCode()));
            itemView.setId(index);
            bagAcknowledgmenIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            index++;
        }
    }
    private void showToastMessage(String message) {
        Toast.makeText(BagAcknowledgmentActivity.this,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Stops at the first bag flagged invalid; an empty list returns false.
     */
    private boolean isInvalidBagInScannedList() {
        boolean isInvalidBag = false;
        for (int i = 0; i < mClosedBagDetailsArrayList.size(); i++) {
            if(mClosedBagDetailsArrayList.get(i).isInvalidBag()) {
                isInvalidBag = true;
                break;
            }
        }
        return isInvalidBag;
    }

    /**
     * The new bag number returns to onActivityResult under DUMMY_BAG_ACTIVITY.
     */
    private void openDummyBagCreationActivity() {
        Intent dummyBagIntent = new Intent(BagAcknowledgmentActivity.this, DummyBagCreationActivity.class);
        startActivityForResult(dummyBagIntent, DUMMY_BAG_ACTIVITY);
    }

    /**
     * Picks the title from the two static flags: normal-only, closed-only, or the general title
     * when both or neither are set; the dummy-bag icon is hidden only in closed-only mode. It
     * needs mTitleTv, which updateTopNavBar assigns, and runs after bag additions and resets.
     */
    private void updateNavTitle() {
        if(IS_NORMAL_BAG && !IS_CLOSED_BAG){
            mTitleTv.setText(getResources().getString(R.string.normal_bag_acknowledgment_nav_header));
            ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setVisibility(View.VISIBLE);
        }else if(!IS_NORMAL_BAG && IS_CLOSED_BAG){
            mTitleTv.setText(getResources().getString(R.string.closed_bag_acknowledgment_nav_header));
            ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setVisibility(View.INVISIBLE);
        }else{
            mTitleTv.setText(getResources().getString(R.string.bag_acknowledgment_nav_header));
            ((ImageView) getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back confirmation: the positive button finishes the activity, the negative one only closes
     * the dialog.
     */
    public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BagAcknowledgmentActivity.this);
            builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                    dialog.dismiss();
                }
            }).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
                }
            });
            alert.show();
        }
    }


    @Override
    public void onBackPressed() {
        showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
    }


    /**
     * Builds the closed request from the whole shared list, writing account number, origin type
     * and a converted status time into each ClosedBagDetails in place, so the list entries keep
     * these values afterwards. It relies on mLoginModel already holding the stored login.
     */
    private void submitClosedBagAcknowledgmentRequest(String originType,String serviceType, String accountNumber){
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Each coordinate falls back to the string "0" when nothing is stored.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LocationModel mLocationModel = new LocationModel();
        mLocationModel.setLocationLatitude(latitude);
        mLocationModel.setLocationLongitude(longitude);
        for(ClosedBagDetails closedbagDetails : mClosedBagDetailsArrayList){
            closedbagDetails.setAccountNumber(accountNumber);
            closedbagDetails.setOriginType(originType);
            // The stored epoch scan time is first formatted by convertTimeStampToDate, and that
            // string is then passed through convertLocalTimeToUTC before being set on the entry.
            String  statusDateTimeStamp = EzyTrakUtils.convertTimeStampToDate(closedbagDetails.getScanStatusDateTime());
            statusDateTimeStamp = EzyTrakUtils.convertLocalTimeToUTC(statusDateTimeStamp);
            closedbagDetails.setStatusDateTime(statusDateTimeStamp);
        }
        ClosedBagAcknowledgment closedBagAcknowledgment = new ClosedBagAcknowledgment();
        closedBagAcknowledgment.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        closedBagAcknowledgment.setCountryCode(EzyTrakUtils.getCountryCode());
        closedBagAcknowledgment.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        closedBagAcknowledgment.setDeviceType("M");
        closedBagAcknowledgment.setLocationModel(mLocationModel);
        closedBagAcknowledgment.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        closedBagAcknowledgment.setClosedBagDetailsList(mClosedBagDetailsArrayList);
        // Only fields marked with Gson's @Expose are serialized, and nulls are written as JSON
        // null rather than omitted.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String bagAcknowledgmentRequestString = gson.toJson(closedBagAcknowledgment);
        // The whole JSON document goes in one form parameter named post; the reply arrives in
        // dataReceived.
        params.add(new BasicNameValuePair("post", bagAcknowledgmentRequestString));
        ClosedBagAcknowledgmentTaskHelper closedBagAcknowledgmentTaskHelper = new ClosedBagAcknowledgmentTaskHelper(this);
        closedBagAcknowledgmentTaskHelper.submitClosedBagAcknowledgmentRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CLOSED_BAG_ACKNOWLEDGMENT), params);
    }

    /**
     * Builds the normal request from a separate NormalBagDetails per listed bag, carrying number,
     * dummy flag, service type and converted status time, so the shared list is left unchanged;
     * location, login and token fields follow the closed request.
     */
    private void submitNomralBagAcknowledgmentRequest() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        LocationModel mLocationModel = new LocationModel();
        mLocationModel.setLocationLatitude(latitude);
        mLocationModel.setLocationLongitude(longitude);
        NormalBagAcknowledgment normalBagAcknowledgment = new NormalBagAcknowledgment();
        ArrayList<NormalBagDetails> normalBagDetailsArrayList = new ArrayList<>();
        for(ClosedBagDetails closedbagDetails : mClosedBagDetailsArrayList){
            NormalBagDetails normalBagDetails = new NormalBagDetails();
            String statusDateTimeStamp = EzyTrakUtils.convertTimeStampToDate(closedbagDetails.getScanStatusDateTime());
            statusDateTimeStamp = EzyTrakUtils.convertLocalTimeToUTC(statusDateTimeStamp);
            normalBagDetails.setStatusDateTime(statusDateTimeStamp);
            normalBagDetails.setNormalBagNumber(closedbagDetails.getBagNumber());
            normalBagDetails.setIsDummyBag(closedbagDetails.isDummyBag());
            normalBagDetails.setServiceType(closedbagDetails.getServiceType());
            normalBagDetailsArrayList.add(normalBagDetails);
        }
        normalBagAcknowledgment.setNormalBagDetails(normalBagDetailsArrayList);
        normalBagAcknowledgment.setCountryCode(EzyTrakUtils.getCountryCode());
        normalBagAcknowledgment.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        normalBagAcknowledgment.setDeviceType("M");
        normalBagAcknowledgment.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        normalBagAcknowledgment.setLocationModel(mLocationModel);
        normalBagAcknowledgment.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String bagAcknowledgmentRequestString = gson.toJson(normalBagAcknowledgment);
        params.add(new BasicNameValuePair("post", bagAcknowledgmentRequestString));
        NormalBagAcknowledgmentTaskHelper  normalBagAcknowledgmentTaskHelper = new NormalBagAcknowledgmentTaskHelper(this);
        normalBagAcknowledgmentTaskHelper.submitNormalbagAcknowledgmentRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.NORMAL_BAG_ACKNOWLEDGMENT), params);
    }

    /**
     * Empties the bag list, the buffer and the helper's duplicate list, hides the list panel and
     * clears the static flags so the title returns to the general one. notifyDataSetChanged needs
     * an existing adapter, which holds on its one call path: clearing is confirmed only when the
     * list is non-empty, and every path that adds a bag sets an adapter.
     */
    private void resetAllData() {
        mClosedBagDetailsArrayList.clear();
        mScannedBarcodeList.clear();
        mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.clear();
        EzyTrakLogger.debug(TAG,"resetAllData Existing List :"+ mBagAckknowledgmentBarcodeHelper.mExistingBarcodeList.size());
        mBagAcknowledgmentAdapter.notifyDataSetChanged();
        mScannedBagsListLL.setVisibility(View.INVISIBLE);
        IS_CLOSED_BAG = false;
        IS_NORMAL_BAG =false;
        IS_CLOSED_BAG_DATA_ENTERED =false;
        updateNavTitle();
    }


    /**
     * The login is reloaded from preferences before submitting. In closed mode without entered
     * details the user is sent to the closed-bag screen first; with details already entered this
     * branch only logs and sends nothing; in every other mode the normal request goes out.
     */
    private void submitBagAcknowledgmentRequestToServer() {
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        if(IS_CLOSED_BAG) {
            if(!IS_CLOSED_BAG_DATA_ENTERED) {
                showAlertMessageForClosedBagDataEnter(getResources().getString(R.string.empty),getResources().getString(R.string.please_enter_closed_bag_details),getResources().getString(R.string.ok_btn_txt));
            }else{
                EzyTrakLogger.debug(TAG,"Closed bag data entered else block");
            }
        }else{
          submitNomralBagAcknowledgmentRequest();
        }
    }

    private void retrieveMasterCountryData() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterCountry();
    }

    private void retrieveMasterClosedNormalServiceTypes() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterClosedNormalServiceTypes();
    }

    /**
     * Starts both master-data loads; replies may arrive in either order and are stored in
     * dataReceived, and until then the helper has no country or service-type data for its checks.
     */
    private void getRequiredMasterDataForBagAck() {
        retrieveMasterCountryData();
        retrieveMasterClosedNormalServiceTypes();
    }

    @Override
    public void onServiceTypeSelected(BagAckBarcode barcode) {
        ArrayList<BagAckBarcode> itemArrayList = new ArrayList<>();
        itemArrayList.add(barcode);
        updateScannedBagsOnUI(itemArrayList);
    }
}
