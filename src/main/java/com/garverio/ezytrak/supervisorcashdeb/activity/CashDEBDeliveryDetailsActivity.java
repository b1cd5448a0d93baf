/*
 * Shows one cash DEB delivery item passed in the launching intent, lets a supervisor edit its
 * collected amount, payment mode, terminal ID and transaction reference, and posts the edit to the
 * server. Control starts in onCreate, which asks MasterDataTaskHelper for payment modes. The
 * screen is filled only when that result reaches dataReceived, because selecting the saved mode in
 * the spinner needs the loaded mode list. An update passes a network check, validateData and
 * checkIfDataUpdated before sendUpdateDeliveryRequest. A successful server reply triggers a local
 * database write, and that write's result copies the screen values into
 * mCashDEBDeliveryItemDetails, the baseline used for change detection and reset.
 */
package com.garverio.ezytrak.supervisorcashdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.textwatcher.CashDEBNumTextWatcher;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPaymentModes;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashDeliveryDataRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashDeliveryItemModel;
import com.garverio.ezytrak.supervisorcashdeb.taskhelper.SupervisorDEBCashTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * CashDEBDeliveryDetailsActivity class is used to enter details of DEB cash delivery
 */
public class CashDEBDeliveryDetailsActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    public final String TAG = CashDEBDeliveryDetailsActivity.class.getSimpleName();

    /**
     * Item read from the intent extra "bundle_data". It is both the source shown by setDataToView
     * and the saved baseline that checkIfDataUpdated compares the screen against; dataReceived
     * overwrites its fields only after a successful local database update.
     */
    private GetCashDEBByCourierIdPayloadDeliveryItemNumbers mCashDEBDeliveryItemDetails;

    private TextView mTransRefNoTv, mNoOfItemsValueTv, mDiscrepancyvalueTv, mItemNoTv, mAmountCollectibleTv;

    private TextView mPaymentTerminlaId;

    private EditText mTotalAmtCollectedEt;
    /**
     * Watcher tied to the current collectible amount, attached to the collected amount field
     * alongside the discrepancy view; kept in a field so setDataToView can detach it before
     * attaching a new one.
     */
    private CashDEBNumTextWatcher mAmountTextWatcher;

    private Spinner mModeOfPaymentSp;

    private EditText mTranxRefNoEd;

    private EditText mPaymentTerminalIdEd;

    private Button mUpdateBtn, mCancelBtn;

    /**
     * Transaction reference from the loaded item, written back into the reference field whenever
     * the chosen mode enables that field; stays null if the item had none.
     */
    private String mTranRefNo;

    /**
     * Collected minus collectible. setDataToView computes it from the item, and validateData
     * recomputes it from the displayed discrepancy text before rejecting a negative value.
     */
    private Double mDiscrepancy;

    /**
     * ID of the chosen payment mode, set by setSelectedPaymentModeToSpinner or the spinner
     * listener. It is sent in the update request, compared in checkIfDataUpdated and copied into
     * the item after a local save.
     */
    private String mPaymentModeID;

    /**
     * Description of the mode picked through the spinner listener; validateData matches it against
     * the cheque, credit card and nets strings to decide whether a reference is required.
     */
    private String mPaymentModeDescription;

    /**
     * Payment modes in spinner order. Index 0 is the placeholder with ID "0" added in
     * dataReceived, so a spinner position maps straight to an entry here.
     */
    private ArrayList<MasterPaymentModes> mMasterPaymentModeslList;

    private TextView mCourierUseridTV, mRouteIdTv, mDayDateTextView, mItemCountTV;

    private LinearLayout mRouteLl, mCourierRouteToplayout;
    private ImageView mRouteIconIv;
    private TextView mTitleTv;

    /**
     * Terminal ID from the loaded item, restored into the terminal field whenever credit card is
     * chosen; stays null if the item had none.
     */
    private String mPaymentTerminalId;

    /**
     * The single item sent in the last update request, kept so that a successful server reply can
     * write the same values to the local database.
     */
    private ArrayList<UpdateDEBCashDeliveryItemModel> mUpdateDeliveryItemsList;

    /**
     * Becomes true once the server accepts an update and is not reset anywhere on this screen.
     */
    boolean isDataUpdatedToServer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deb_cash_delivery_details);
        // initComponents starts the asynchronous payment mode lookup, so the item's fields are not
        // filled when onCreate returns; they are filled later from dataReceived.
        initComponents();
    }

    /**
     * initComponents method used to initialize all the views in the layout and set data to the views
     */
    private void initComponents() {
        // Runs before mCourierRouteToplayout is assigned below, so on this first call only the
        // action bar and title are coloured; a later onNetworkChange also colours the route bar.
        updateTopNavBar(isDeviceOnline(this));
        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
        // A null saved login leaves the courier name view as laid out; a non-null model must carry
        // the nested payload and user objects or the chained getters fail.
        LoginModel mLoginModel = pref.getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.userNameTv);
        mRouteLl = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIconIv = (ImageView) findViewById(R.id.route_iconIV);
        mRouteIconIv.setVisibility(View.GONE);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);
        // The parent of the route row is the bar that updateTopNavBar recolours for the online and
        // offline states.
        mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();
        if(mLoginModel!=null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }
        mDayDateTextView = (TextView)findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
        mItemNoTv = (TextView) findViewById(R.id.itemNoTv);
        mAmountCollectibleTv = (TextView) findViewById(R.id.amountCollectibleTv);
        mTotalAmtCollectedEt = (EditText) findViewById(R.id.totalAmtCollectedEt);
        mDiscrepancyvalueTv = (TextView) findViewById(R.id.discrepancyvalueTv);
        mModeOfPaymentSp = (Spinner) findViewById(R.id.modeOfPaymentSp);
        mTranxRefNoEd = (EditText) findViewById(R.id.tranxRefNoEd);
        mPaymentTerminalIdEd = (EditText) findViewById(R.id.paymentTerminalIdEd);

        mUpdateBtn = (Button) findViewById(R.id.updateBtn);
        mUpdateBtn.setOnClickListener(mButtonClickListener);

        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(mButtonClickListener);

        mNoOfItemsValueTv = (TextView) findViewById(R.id.noOfItemsValueTv);
        mTransRefNoTv = (TextView) findViewById(R.id.transRefNoTv);
        mPaymentTerminlaId = (TextView) findViewById(R.id.paymentTerminlaId);
        // getExtras() must be non-null, so the screen has to be started with extras; without
        // "bundle_data" the item stays null and setDataToView is never called.
        if(getIntent().getExtras().getSerializable("bundle_data")!=null) {
            mCashDEBDeliveryItemDetails = (GetCashDEBByCourierIdPayloadDeliveryItemNumbers) getIntent().getExtras().getSerializable("bundle_data");
        } else {
            EzyTrakLogger.debug(TAG,"Bundle data empty");
        }
        // Re-read through the application context for the courier ID, shown upper-cased with a
        // "C:" prefix, e.g. "ab12" is shown as "C:AB12"; a blank or missing ID leaves the route
        // view as laid out.
        pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
        String routeId = pref.getValue("CourierId", "");
        if(routeId != null && routeId.trim().length() >0){
            mRouteIdTv.setText("C:"+routeId.toUpperCase());
        }
        // The reply is handled in dataReceived under DB_RETRIVE_MASTER_PAYMENT_MODES, which then
        // fills the screen.
        retrievePaymentModeRecords();
    }

    /**
     * setDataToView is used to set all the values in the fields of layout
     * @param deliveryDetailsModel model class to be used to set data to fields
     */
    private void setDataToView(GetCashDEBByCourierIdPayloadDeliveryItemNumbers deliveryDetailsModel) {
        // Also called by resetData, so every field is rewritten from the model to undo edits. Both
        // item counts are fixed at 1 because the screen holds a single item.
        mItemNoTv.setText(deliveryDetailsModel.getDeliveryItemNumber());
        mItemCountTV.setText("1");
        mNoOfItemsValueTv.setText("1");

        // A blank or null collectible falls back to the currency prefix plus "0.00"; a non-numeric
        // value would make parseDouble throw NumberFormatException.
        if(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible()!= null && deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible().trim().length() > 0) {
            Double mCollectible = Double.parseDouble(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible());
            // "%1$,.2f" groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50".
            // Every later parse of these views strips the grouping separators first.
            mAmountCollectibleTv.setText(EzyTrakUtils.getCountrySpecificCurrency()+String.format("%1$,.2f", mCollectible));
        } else {
            mAmountCollectibleTv.setText((EzyTrakUtils.getCountrySpecificCurrency()+"0.00"));
        }

        if(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected()!= null && deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected().trim().length() > 0) {
            Double mCollected = Double.parseDouble(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected());
            // The edit field gets the same grouped two-decimal format without a currency prefix,
            // e.g. 250 becomes "250.00".
            mTotalAmtCollectedEt.setText(String.format("%1$,.2f", mCollected));
        } else {
            mTotalAmtCollectedEt.setText("0.00");
        }

        if (mAmountTextWatcher != null) {
            // Removing the previous watcher leaves exactly one attached across repeated calls from
            // resetData, and the new one is tied to this model's collectible amount.
            mTotalAmtCollectedEt.removeTextChangedListener(mAmountTextWatcher);
        }
        mAmountTextWatcher = new CashDEBNumTextWatcher(CashDEBDeliveryDetailsActivity.this, mTotalAmtCollectedEt, mDiscrepancyvalueTv, deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible());
        mTotalAmtCollectedEt.addTextChangedListener(mAmountTextWatcher);

        // The discrepancy needs both amounts; e.g. collected 120 and collectible 100 give 20.00 in
        // the positive colour, while 90 and 100 give -10.00 in red. If either amount is blank,
        // mDiscrepancy and the view keep whatever they held before.
        if(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected()!= null && deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected().trim().length() > 0 && deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible()!= null && deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible().trim().length() > 0) {
            mDiscrepancy = Double.parseDouble(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollected())
                    - (Double.parseDouble(deliveryDetailsModel.getGetCashDEBByCourierIdAmountCODCollectible()));
            mDiscrepancyvalueTv.setText(EzyTrakUtils.getCountrySpecificCurrency()+ String.format("%1$,.2f", mDiscrepancy));
            if (mDiscrepancy < 0.0) {
                mDiscrepancyvalueTv.setTextColor(getResources().getColor(R.color.deb_red));
            } else if (mDiscrepancy > 0.0) {
                mDiscrepancyvalueTv.setTextColor(getResources().getColor(R.color.summary_total_amount));
            } else {
                mDiscrepancyvalueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
            }
        } else {
            EzyTrakLogger.debug(TAG, "Amount collectible or collected null or blank.");
        }

        // Must run after the payment mode list has loaded; it selects the spinner row whose ID
        // matches the item's payment mode and sets mPaymentModeID from it.
        setSelectedPaymentModeToSpinner(mMasterPaymentModeslList, mModeOfPaymentSp, deliveryDetailsModel.getGetCashDEBByCourierIdPaymentMode());

        // The loaded terminal ID and reference are cached in fields so enableTransactionRefNo and
        // the spinner listener can restore them when a chosen mode enables those fields.
        if(deliveryDetailsModel.getGetCashDEBByCourierIdTerminalID() != null && deliveryDetailsModel.getGetCashDEBByCourierIdTerminalID().trim().length() > 0) {
            mPaymentTerminalIdEd.setText(deliveryDetailsModel.getGetCashDEBByCourierIdTerminalID().trim());
            mPaymentTerminalId = deliveryDetailsModel.getGetCashDEBByCourierIdTerminalID().trim();
        } else {
            mPaymentTerminalIdEd.setText(getResources().getString(R.string.empty));
        }

        if(deliveryDetailsModel.getGetCashDEBByCourierIdTransactionReferenceNo() != null && deliveryDetailsModel.getGetCashDEBByCourierIdTransactionReferenceNo().trim().length() > 0) {
            mTranxRefNoEd.setText(deliveryDetailsModel.getGetCashDEBByCourierIdTransactionReferenceNo());
            mTranRefNo = deliveryDetailsModel.getGetCashDEBByCourierIdTransactionReferenceNo();
        } else {
            mTranxRefNoEd.setText(getResources().getString(R.string.empty));
        }
    }

    /*
     * updateTopNavBar creates custom action bar and shows user title
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The custom title view is looked up again on every call and the click handler
        // re-attached; a title tap is handled in mButtonClickListener as a return to the delivery
        // items list.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.customTitle);
        mTitleTv.setText(getResources().getString(R.string.deb_header));
        mTitleTv.setOnClickListener(mButtonClickListener);

        // Online uses the blue colours and offline the grey ones; the route bar is recoloured only
        // once initComponents has found it.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteToplayout!=null) {
                mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        }else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteToplayout!=null) {
                mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    /**
     * processNotification is not handled on this screen
     * @param errorCode - request id of the notification
     * @param notificationPayloadRequestModel - model returned from parsing response
     */
    @Override
    public void processNotification(int errorCode, NotificationPayloadRequestModel notificationPayloadRequestModel) {

    }

    /**
     * retrievePaymentModeRecords method is used to call task helper class for retrieving payment modes
     */
    private void retrievePaymentModeRecords() {
        EzyTrakLogger.debug(TAG,"retrievePaymentModeRecords start");
        // The activity is passed to the helper, and the result is handled in dataReceived under
        // DB_RETRIVE_MASTER_PAYMENT_MODES.
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(CashDEBDeliveryDetailsActivity.this);
        masterDataTaskHelper.retreiveMasterModeOfPayments();
        EzyTrakLogger.debug(TAG,"retrievePaymentModeRecords end");
    }

    /**
     * dataReceived method is used for processing all responses from local Database operations and from server
     * @param resultDTO - object of ResultDTO class
     */
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Ignores null results and results that arrive after the activity began finishing, so no
        // view is touched on a closing screen.
        if(resultDTO== null || isFinishing()) {
            return;
        }

        EzyTrakLogger.debug(TAG, "dataReceived called");
        switch(resultDTO.getRequestOperationCode()) {

            // retrieve master payment modes
            case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES:
                EzyTrakLogger.debug(TAG, "Inside retrieve master payment modes ");
                if (resultDTO.getBundle() != null) {
                    EzyTrakLogger.debug(TAG, "Inside getbundle :");
                    Bundle bundle = resultDTO.getBundle();
                    if (bundle.getSerializable("result_data") != null) {
                        EzyTrakLogger.debug(TAG, "result data not null :");

                        // Setting default payment mode
                        MasterPaymentModes masterPaymentModes = new MasterPaymentModes();
                        // The placeholder is inserted first so spinner position 0 means nothing
                        // chosen, which validateData rejects with a prompt to select a mode.
                        masterPaymentModes.setMasterPaymentModesDescription(getResources().getString(R.string.select_mode_of_payment));
                        masterPaymentModes.setMasterPaymentModesPaymentModeID("0");
                        mMasterPaymentModeslList = new ArrayList<MasterPaymentModes>();
                        mMasterPaymentModeslList.add(masterPaymentModes);

                        // Everything below depends on the spinner having been found; with an empty
                        // or null result the spinner holds only the placeholder.
                        if (mModeOfPaymentSp != null) {
                            ArrayList<MasterPaymentModes> masterPaymentModesList = new ArrayList<>();
                            masterPaymentModesList = (ArrayList<MasterPaymentModes>) bundle.getSerializable("result_data");
                            if (masterPaymentModesList != null && masterPaymentModesList.size() > 0) {
                                mMasterPaymentModeslList.addAll(masterPaymentModesList);
                            } else {
                                EzyTrakLogger.debug(TAG, "No records retrieved for Master payment modes");
                            }
                            // The adapter is built from the same list in the same order, so
                            // spinner positions match list indexes in the selection listener.
                            mModeOfPaymentSp.setAdapter(setPaymentModesToSpinner(mMasterPaymentModeslList));
                            mModeOfPaymentSp.setOnItemSelectedListener(mOnItemSelectedListener);
                            // Runs before setDataToView, while the spinner still shows its initial
                            // row, so the reference and terminal fields start in the state for
                            // that row.
                            enableTransactionRefNo();
                            EzyTrakLogger.debug(TAG, "Master Payment Modes : " + mMasterPaymentModeslList.toString());
                            // The screen is filled only here, after the modes are known, because
                            // setSelectedPaymentModeToSpinner searches mMasterPaymentModeslList.
                            if (mCashDEBDeliveryItemDetails != null) {
                                setDataToView(mCashDEBDeliveryItemDetails);
                            } else {
                                EzyTrakLogger.debug(TAG, "Delivery data null");
                            }
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "Master Payment Mode not available");
                    }
                }

                break;

            // server response of the update delivery request
            case 4502:
                EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_DEB_CASH_UPDATE_DELIVERY_REQUEST");
                if (resultDTO.getBundle() != null) {
                    EzyTrakLogger.debug(TAG, "Inside getbundle for update delivery: ");
                    Bundle bundle = resultDTO.getBundle();
                    if (bundle.getSerializable("result_data") != null) {
                        CourierSelfDEBModel debCashModel = (CourierSelfDEBModel) bundle.getSerializable("result_data");
                        if(debCashModel!=null) {
                            // Status 0 counts as success; any other status is passed to
                            // EzyTrakUtils.getDEBErrorMessage together with a fallback text.
                            if (debCashModel.getSelfDEBStatus() == 0) {
                                // Update successful
                                EzyTrakLogger.debug(TAG, "Update delivery cash deb successful");
                                isDataUpdatedToServer = true;
                                // The accepted values are then written to the local database,
                                // whose result returns as DB_UPDATE_CASH_DEB_DELIVERY; the success
                                // toast is shown without waiting for that write.
                                if(mUpdateDeliveryItemsList!=null && mUpdateDeliveryItemsList.size() > 0) {
                                    SupervisorDEBCashTaskHelper debCashTaskHelper = new SupervisorDEBCashTaskHelper(CashDEBDeliveryDetailsActivity.this);
                                    debCashTaskHelper.updateCashDEBDeliveryItems(mUpdateDeliveryItemsList);
                                }
                                showToastMessage(getResources().getString(R.string.deb_cash_delivery_success_msg));
                            } else {
                                // Update un-successful
                                EzyTrakUtils.getDEBErrorMessage(CashDEBDeliveryDetailsActivity.this, debCashModel, "DEB Cash Delivery Unsuccessful");
                            }
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "Update DEB Cash delivery bundle null");
                    }
                }
                break;

            // local database update of the delivery item
            case DBConstants.DB_UPDATE_CASH_DEB_DELIVERY:
                EzyTrakLogger.debug(TAG, "Inside DB_UPDATE_CASH_DEB_DELIVERY ");
                if (resultDTO.getBundle() != null) {
                    EzyTrakLogger.debug(TAG, "Inside getbundle Update Delivery DEB Cash:");
                    // Result code 0 copies the on-screen values into the baseline item, so later
                    // change checks and resets use the saved state; a blank field leaves the saved
                    // value unchanged. Code 2 is only logged, and other codes are ignored.
                    if (resultDTO.getResultCode() == 0) {
                        if (mTotalAmtCollectedEt.getText().toString().trim().length() > 0) {
                            // Grouping marks from the display are stripped so the stored value can
                            // be parsed by Double.parseDouble in checkIfDataUpdated, e.g.
                            // "1,234.50" is stored as "1234.50".
                            mCashDEBDeliveryItemDetails.setGetCashDEBByCourierIdAmountCODCollected(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()));
                        }
                        if (mPaymentModeID != null && mPaymentModeID.trim().length() > 0) {
                            mCashDEBDeliveryItemDetails.setGetCashDEBByCourierIdPaymentMode(mPaymentModeID);
                        }
                        if (mPaymentTerminalIdEd.getText().toString().trim().length() > 0) {
                            mCashDEBDeliveryItemDetails.setGetCashDEBByCourierIdTerminalID(mPaymentTerminalIdEd.getText().toString().trim());
                        }
                        if (mTranxRefNoEd.getText().toString().trim().length() > 0) {
                            mCashDEBDeliveryItemDetails.setGetCashDEBByCourierIdTransactionReferenceNo(mTranxRefNoEd.getText().toString().trim());
                        }

                    } else if (resultDTO.getResultCode() == 2) {
                        EzyTrakLogger.debug(TAG, "Error while updating Delivery Cash DEB data to DB");
                    }
                }
                break;

            default:
                break;
        }
    }

    /*
     * enableTransactionRefNo is used to display or hide Transaction Ref. no. and Terminal Id depending on value selected in Mode of Payments master data
     */
    private void enableTransactionRefNo() {
        EzyTrakLogger.debug(TAG, "enableTransactionRefNo start");
        //	enable/disable TranRefNo
        if (mModeOfPaymentSp.isEnabled()) {
            if (mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.credit_card)) && !mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
                mPaymentTerminalIdEd.setEnabled(true);
                mPaymentTerminalIdEd.setText(mPaymentTerminalId);
                mPaymentTerminlaId.setText(getResources().getString(R.string.terminal_id));
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
            } else if ((mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.nets)) || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cheque))) && !mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))){
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
                mPaymentTerminalIdEd.setEnabled(false);
                mPaymentTerminalIdEd.setText(getString(R.string.empty));
            } else {
                mTranxRefNoEd.setEnabled(false);
                mTranxRefNoEd.setText(getString(R.string.empty));
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no_not_mand));
                mPaymentTerminalIdEd.setEnabled(false);
                mPaymentTerminalIdEd.setText(getString(R.string.empty));
                mPaymentTerminlaId.setText(getResources().getString(R.string.payment_terminal_id));
            }
        }
        EzyTrakLogger.debug(TAG, "enableTransactionRefNo end");
    }

    /**
     * setPaymentModesToSpinner method is used to set payment modes in spinner
     * @param masterPaymentModesList - payment modes list
     * @return adapter to be displayed in spinner
     */
    private SpinnerAdapter setPaymentModesToSpinner(ArrayList<MasterPaymentModes> masterPaymentModesList) {
        EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner start");
        // Only descriptions are shown; the matching IDs are looked up later by position in
        // mMasterPaymentModeslList.
        ArrayList<String> masterPaymentModes = new ArrayList<>();
        for (int i = 0; i < masterPaymentModesList.size(); i++) {
            masterPaymentModes.add(masterPaymentModesList.get(i).getMasterPaymentModesDescription());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(masterPaymentModes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner end");
        return adapter;
    }

    /**
     * setSelectedPaymentModeToSpinner method is used to set selected payment mode in spinner
     * @param masterPaymentModes - list of payment modes
     * @param paymentModeSpinner -object of spinner
     * @param modePayment - mode of payment
     */
    public void setSelectedPaymentModeToSpinner(ArrayList<MasterPaymentModes> masterPaymentModes, Spinner paymentModeSpinner, String modePayment) {
        EzyTrakLogger.debug(TAG, "setSelectedPaymentModeToSpinner start");
        // modePayment must be non-null because equalsIgnoreCase is called on it. When no ID
        // matches, the spinner keeps its row and mPaymentModeID is unchanged; e.g. a saved mode
        // "3" selects the row whose entry has ID "3". The loop does not stop at a match.
        if (masterPaymentModes != null && masterPaymentModes.size() > 0) {
            for (int i = 0; i < masterPaymentModes.size(); i++) {
                if (modePayment.equalsIgnoreCase(masterPaymentModes.get(i).getMasterPaymentModesPaymentModeID())) {
                    paymentModeSpinner.setSelection(i);
                    mPaymentModeID = masterPaymentModes.get(i).getMasterPaymentModesPaymentModeID();

                    // Here the reference field is enabled for any mode except cash on delivery,
                    // and the terminal field only for credit card; neither field's text is
                    // restored at this point.
                    if (!paymentModeSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
                        mTranxRefNoEd.setEnabled(true);
                    } else {
                        mTranxRefNoEd.setEnabled(false);
                        mTranxRefNoEd.setText(getString(R.string.empty));
                    }
                    if (paymentModeSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
                        mPaymentTerminalIdEd.setEnabled(true);
                    } else {
                        mPaymentTerminalIdEd.setEnabled(false);
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "setSelectedPaymentModeToSpinner end");
    }

    /**
     * AdapterView.OnItemSelectedListener is to select payment modes and storing selected payment mode ID
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
            // The position indexes mMasterPaymentModeslList directly because the adapter was built
            // from it in order; position 0 yields the placeholder ID "0".
            if (mMasterPaymentModeslList != null && mMasterPaymentModeslList.size()>0) {
                mPaymentModeID = mMasterPaymentModeslList.get(position).getMasterPaymentModesPaymentModeID();
                mPaymentModeDescription = mMasterPaymentModeslList.get(position).getMasterPaymentModesDescription();
                EzyTrakLogger.debug(TAG, "Selected Payment mode :" + mPaymentModeID);
            }
            // Same three cases as enableTransactionRefNo, matched on the shown description. Cached
            // terminal ID and reference come back when their fields are enabled, and disabled
            // fields are cleared, so switching away from a mode discards what was typed.
            if(arg0.getItemAtPosition(position).toString().equalsIgnoreCase(getResources().getString(R.string.credit_card)))
            {
                mPaymentTerminalIdEd.setEnabled(true);
                mPaymentTerminalIdEd.setText(mPaymentTerminalId);
                mPaymentTerminlaId.setText(getResources().getString(R.string.terminal_id));
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
            }
            else if(arg0.getItemAtPosition(position).toString().equalsIgnoreCase(getResources().getString(R.string.nets)) || arg0.getItemAtPosition(position).toString().equalsIgnoreCase(getResources().getString(R.string.cheque))) {
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
                mPaymentTerminalIdEd.setEnabled(false);
                mPaymentTerminalIdEd.setText(getString(R.string.empty));
            } else {
                mTranxRefNoEd.setEnabled(false);
                mTranxRefNoEd.setText(getString(R.string.empty));
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no_not_mand));
                mPaymentTerminalIdEd.setEnabled(false);
                mPaymentTerminalIdEd.setText(getString(R.string.empty));
                mPaymentTerminlaId.setText(getResources().getString(R.string.payment_terminal_id));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {}
    };

    /**
     * OnClickListener used to handle all button click events
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.updateBtn:
                    // Order matters: no request is made offline, then the fields are validated,
                    // then a change check keeps an unchanged item from being resent.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(CashDEBDeliveryDetailsActivity.this)) {
                        if (validateData()) {
                            if(checkIfDataUpdated(mCashDEBDeliveryItemDetails)) {
                                sendUpdateDeliveryRequest(mCashDEBDeliveryItemDetails);
                            } else {
                                showToastMessage(getResources().getString(R.string.no_changes_to_update));
                            }
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }
                    break;
                case R.id.cancelBtn:
                    // The reset dialog appears whenever checkIfDataUpdated reports a difference,
                    // whatever isDataUpdatedToServer holds; otherwise a toast says the data is
                    // already on the server.
                    if((!isDataUpdatedToServer && checkIfDataUpdated(mCashDEBDeliveryItemDetails)) || (isDataUpdatedToServer && checkIfDataUpdated(mCashDEBDeliveryItemDetails))){
                        showAlertMessage(CashDEBDeliveryDetailsActivity.this.getResources().getString(R.string.reset_data), CashDEBDeliveryDetailsActivity.this.getResources().getString(R.string.reset_data_confirm_msg), CashDEBDeliveryDetailsActivity.this.getResources().getString(R.string.ok), CashDEBDeliveryDetailsActivity.this.getResources().getString(R.string.cancel), false);
                    } else {
                        showToastMessage(CashDEBDeliveryDetailsActivity.this.getResources().getString(R.string.data_updated_to_server));
                    }
                    break;

                case R.id.customTitle:
                    // A title tap leaves without confirmation and opens the delivery items list.
                    finish();
                    Intent dashboardIntent = new Intent(CashDEBDeliveryDetailsActivity.this, CashDEBDeliveryItemsActivity.class);
                    startActivity(dashboardIntent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Turns an amount shown in the device locale's number format, as CashDEBNumTextWatcher writes
     * it, into a plain number: grouping separators are removed and the decimal separator becomes
     * '.'. In an English locale "1,234.50" becomes "1234.50".
     */
    private String toPlainAmount(String amount) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // Grouping is removed before the decimal is swapped: in a locale with '.' grouping and ','
        // decimals, "1.234,50" becomes "1234,50" and then "1234.50", whereas the other order would
        // give "123450".
        return amount.replace(String.valueOf(symbols.getGroupingSeparator()), "")
                .replace(symbols.getDecimalSeparator(), '.');
    }

    /**
     * validateData method is used to validate data entered by user for required fields
     * @return false if any of the fields have error
     */
    private boolean validateData() {
        boolean isValid = false;
        // Re-reads the discrepancy from the displayed text instead of using mDiscrepancy, so
        // whatever last wrote mDiscrepancyvalueTv decides this check. substring(1) drops a
        // one-character currency prefix and the grouping separators are removed, e.g. the prefix
        // followed by "-20.00" parses to -20.0.
        mDiscrepancy = Double.parseDouble(toPlainAmount(mDiscrepancyvalueTv.getText().toString().trim().substring(1)));
        // Empty fields leave these totals at 0.0; the collectible text also loses its
        // one-character currency prefix before parsing.
        Double totalCollected = 0.0;
        Double totalCollectible = 0.0;
        if (mTotalAmtCollectedEt.getText().toString().trim().length() > 0) {
            totalCollected = Double.parseDouble(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()));
        }

        if (mAmountCollectibleTv.getText().toString().trim().length() > 0) {
            totalCollectible = Double.parseDouble(toPlainAmount(mAmountCollectibleTv.getText().toString().trim().substring(1)));
        }

        // Checks run in order and only the first failure is shown, with focus moved to the field
        // concerned. E.g. collected 80 against collectible 100 fails the second check; collected 0
        // skips that check, since it needs a total above zero, and then fails the third if the
        // shown discrepancy is negative.
        if (mTotalAmtCollectedEt.getText().toString().trim().length() == 0) {
            showToastMessage(getResources().getString(R.string.plz_enter_amount_collected));
            mTotalAmtCollectedEt.requestFocus();
        } else if (totalCollected > 0.0 && totalCollectible >= 0.0 && (totalCollected < totalCollectible)) {
            showToastMessage(getResources().getString(R.string.collected_more_than_collectible));
            mTotalAmtCollectedEt.requestFocus();
        } else if (mDiscrepancy < 0.0) {
            showToastMessage(getResources().getString(R.string.discrepancy_negative));
            mTotalAmtCollectedEt.requestFocus();
        } else if (mModeOfPaymentSp.getSelectedItemPosition() == 0) {
            showToastMessage(getResources().getString(R.string.select_mode_of_payemnt));
            mModeOfPaymentSp.requestFocus();
        } else if ((mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.cheque)) || mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.credit_card)) || mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.nets))) && mTranxRefNoEd.getText().toString().trim().isEmpty()) {
            showToastMessage(getResources().getString(R.string.enter_transaction_ref_no));
            mTranxRefNoEd.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * showToastMessage method to show toast messages
     * @param message to be displayed in toast
     */
    private void showToastMessage(String message) {
        Toast.makeText(CashDEBDeliveryDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * showAlertMessage shows reset data confirmation
     */
    private void showAlertMessage(String title, String message, String positive_button_text, String negative_button_text, final boolean isBackPress) {
        // Skips the dialog when the activity is finishing. The dialog cannot be cancelled by back
        // or an outside touch, so one of its two buttons must be pressed.
        if(!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CashDEBDeliveryDetailsActivity.this);
            builder.setCancelable(false).setPositiveButton(positive_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button always restores the fields from the saved item;
                            // with isBackPress it also finishes and opens the delivery items list.
                            resetData();
                            if (isBackPress) {
                                finish();
                                Intent DebItemsIntent = new Intent(CashDEBDeliveryDetailsActivity.this, CashDEBDeliveryItemsActivity.class);
                                startActivity(DebItemsIntent);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(negative_button_text, new DialogInterface.OnClickListener() {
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

    /*
     * resetData set all the the values of fields to its default values
     */
    protected void resetData() {
        // A null item means nothing was loaded from the intent, so there is nothing to restore.
        if(mCashDEBDeliveryItemDetails!=null) {
            setDataToView(mCashDEBDeliveryItemDetails);
        }
    }

    /**
     * sendUpdateDeliveryRequest is used to update delivery items to server
     * @param deliveryModel - details of delivery item
     */
    private void sendUpdateDeliveryRequest(GetCashDEBByCourierIdPayloadDeliveryItemNumbers deliveryModel) {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        UpdateDEBCashDeliveryDataRequestModel updateRequestModel = new UpdateDEBCashDeliveryDataRequestModel();
        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
        // Request header values come from shared preferences; the saved login model must be
        // non-null for the token, and missing coordinates are sent as "0".
        updateRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        updateRequestModel.setLoginID(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        updateRequestModel.setCourierID(pref.getValue("CourierId", ""));
        updateRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        updateRequestModel.setTokenID(pref.getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());

        String mLatitude = pref.getValue("Location_Latitude", "0");
        String mLongitude = pref.getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(mLatitude);
        locationModel.setLocationLongitude(mLongitude);
        updateRequestModel.setLocation(locationModel);
        updateRequestModel.setDrsId(pref.getValue("drs_id", ""));

        // Adding delivery items data to update model
        mUpdateDeliveryItemsList = new ArrayList<>();
        UpdateDEBCashDeliveryItemModel itemModel = new UpdateDEBCashDeliveryItemModel();
        if(mTotalAmtCollectedEt.getText().toString().trim().length() > 0) {
            // Grouping marks added by the display format are removed, e.g. "1,234.50" is sent as
            // "1234.50". An empty field is sent as "0.00".
            itemModel.setCodCollected(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()));
        } else {
            itemModel.setCodCollected("0.00");
        }
        // The collectible amount is sent as stored in the item rather than as displayed; the
        // payment mode is sent as its ID, which validateData keeps from being the placeholder "0".
        itemModel.setCodCollectible(deliveryModel.getGetCashDEBByCourierIdAmountCODCollectible());
        itemModel.setItemNumber(deliveryModel.getDeliveryItemNumber());
        itemModel.setPaymentMode(mPaymentModeID);

        if(mPaymentTerminalIdEd.getText().toString().trim().length() > 0) {
            itemModel.setTerminalID(mPaymentTerminalIdEd.getText().toString().trim());
        } else {
            // A blank terminal ID or reference is sent as null rather than an empty string;
            // serializeNulls below keeps these nulls in the JSON.
            itemModel.setTerminalID(null);
        }

        if(mTranxRefNoEd.getText().toString().trim().length() > 0) {
            itemModel.setTransactionReferenceNo(mTranxRefNoEd.getText().toString().trim());
        }else {
            itemModel.setTransactionReferenceNo(null);
        }
        mUpdateDeliveryItemsList.add(itemModel);

        updateRequestModel.setDebCashUpdateDeliveryItemsModel(mUpdateDeliveryItemsList);

        // Only fields marked with Gson's @Expose are written and nulls are kept. The JSON goes in
        // a single "post" form parameter to the supervisor cash DEB update endpoint, and the reply
        // is handled in dataReceived.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String stUpdateCourierDEB = gson.toJson(updateRequestModel);
        nameValuePairs.add(new BasicNameValuePair("post", stUpdateCourierDEB));
        SupervisorDEBCashTaskHelper taskHelper = new SupervisorDEBCashTaskHelper(this);
        taskHelper.updateCashDEBDeliveryRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_SUPERVISOR_CASH_DEB_DELIVERY), nameValuePairs, true);
    }

    /**
     * onBackPressed shows alert before going back to delivery items screen
     */
    @Override
    public void onBackPressed() {
        // Always asks before leaving; the positive button resets the fields, finishes and opens
        // the items list, while the negative one keeps the screen open.
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
    }

    /**
     * onNetworkChange method is overridden method to check network availability
     * @param serverStatus boolean to indicate network availability
     */
    @Override
    public void onNetworkChange(boolean serverStatus) {
        super.onNetworkChange(serverStatus);
        // Recolours the action bar, the title and, once found, the route bar for the new state.
        updateTopNavBar(serverStatus);
    }

    /**
     * checkIfDataUpdated is a method to check if any of the values in the fields have changed
     * @param oldCashDEBDelItemData object of old delivery model data
     * @return false if both models are equal
     */
    private boolean checkIfDataUpdated(GetCashDEBByCourierIdPayloadDeliveryItemNumbers oldCashDEBDelItemData) {
        boolean isDataUpdated = false;
        if(oldCashDEBDelItemData!=null) {
            // Checks stop at the first difference. Amounts are compared as numbers, so "1,234.50"
            // on screen equals a saved "1234.5". The saved collected amount and payment mode
            // are dereferenced without null checks, so they must be non-null. A missing saved
            // terminal ID or reference is treated as empty.
            if(mTotalAmtCollectedEt.getText().toString().trim().length() > 0 && oldCashDEBDelItemData.getGetCashDEBByCourierIdAmountCODCollected().trim().length() > 0 && Double.parseDouble(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()))!=Double.parseDouble(oldCashDEBDelItemData.getGetCashDEBByCourierIdAmountCODCollected().trim())) {
                EzyTrakLogger.debug(TAG, "Amount collected changed");
                isDataUpdated = true;
            } else if(oldCashDEBDelItemData.getGetCashDEBByCourierIdPaymentMode().trim().length() > 0 && mModeOfPaymentSp.getSelectedItem().toString().trim().length() > 0 && !oldCashDEBDelItemData.getGetCashDEBByCourierIdPaymentMode().trim().equalsIgnoreCase(mPaymentModeID.trim())) {
                EzyTrakLogger.debug(TAG, "Mode of payment changed");
                isDataUpdated = true;
            } else if(EzyTrakUtils.trimOrEmpty(oldCashDEBDelItemData.getGetCashDEBByCourierIdTerminalID()).length() >= 0 &&
                    (mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.credit_card)) || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.nets)) || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cheque))) && mPaymentTerminalIdEd.getText().toString().trim().length() >= 0 && !EzyTrakUtils.trimOrEmpty(oldCashDEBDelItemData.getGetCashDEBByCourierIdTerminalID()).equalsIgnoreCase(mPaymentTerminalIdEd.getText().toString().trim())) {
                EzyTrakLogger.debug(TAG, "Payment terminal id changed");
                isDataUpdated = true;
            } else if(EzyTrakUtils.trimOrEmpty(oldCashDEBDelItemData.getGetCashDEBByCourierIdTransactionReferenceNo()).length() >= 0 &&
                    (mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.credit_card)) || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.nets)) || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.cheque))) && mTranxRefNoEd.getText().toString().trim().length() > 0 && !EzyTrakUtils.trimOrEmpty(oldCashDEBDelItemData.getGetCashDEBByCourierIdTransactionReferenceNo()).equalsIgnoreCase(mTranxRefNoEd.getText().toString().trim())) {
                EzyTrakLogger.debug(TAG, "Transaction Ref no. changed");
                isDataUpdated = true;
            }
        }
        EzyTrakLogger.debug(TAG, "Data updated: "+ isDataUpdated);
        return isDataUpdated;
    }
}
