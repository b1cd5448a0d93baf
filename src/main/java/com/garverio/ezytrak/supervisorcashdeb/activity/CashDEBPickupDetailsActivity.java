/*
 * Shows one cash pickup job to a supervisor and lets them correct the collected amount, payment
 * mode, terminal ID and transaction reference, then posts the change to the server and writes it
 * to the local database. Setup is asynchronous: onCreate reads the job from the launching intent
 * and asks MasterDataTaskHelper for payment modes. Only when dataReceived gets those modes is the
 * spinner filled and setDataToView run, because the saved mode is found by ID in that list. The
 * Update button runs validateData, then checkIfDataUpdated, then sendUpdatePickupRequest; a server
 * status of 0 starts a local DB write of the same job list, and that write's result copies the
 * form values into the held job. The spinner listener and two helper methods share the same rules
 * to keep mPaymentModeID, mPaymentModeDescription and the enabled state of the terminal and
 * reference fields in step.
 */
package com.garverio.ezytrak.supervisorcashdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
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
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadPickup;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPaymentModes;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashPickupDataRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashPickupJobModel;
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
 * Activity to fill Pickup Cash DEB details
 */

public class CashDEBPickupDetailsActivity extends BaseActivity implements
        DataReceivedListener, NetworkStateChangeListener {
    /**
     * Log tag, the simple name of this class.
     */
    public final String TAG = CashDEBPickupDetailsActivity.class
            .getSimpleName();

    /**
     * The job being edited, read from the intent extras. It is the baseline that
     * checkIfDataUpdated compares the form against and that resetData restores. After a successful
     * local DB update it is overwritten with the saved values.
     */
    private GetCashDEBByCourierIdPayloadPickup mCashDEBPickupJobDetails;
    private TextView mTitleTv, mDeliveryTv, mNoOfItemsTv, mPaymentTerminlaId, mTransRefNoTv;
    private TextView mDayDateTextView, mCourierUseridTV, mAmountCollectibleTv, mRoute_idTV;
    private EditText mTotalAmtCollectedEt, mPaymentTerminalIdEd, mTranxRefNoEd;
    private TextView mDiscrepancyvalueTv, mItemCountTV, mItemNoTv, mNoOfItemsValueTv;
    private Spinner mModeOfPaymentSp;
    private Button mCancelBtn, mUpdateBtn;
    /**
     * Collected minus expected amount. setDataToView computes it from the job, and validateData
     * parses it back from the displayed discrepancy text.
     */
    private Double mDiscrepancy;
    /**
     * Backs the spinner: a placeholder with ID "0" at index 0, followed by the modes loaded from
     * the database, so spinner positions and list indexes line up.
     */
    private ArrayList<MasterPaymentModes> mMasterPaymentModeslList;
    /**
     * Job list of the last request sent, kept so the server-success branch of dataReceived can
     * write the same jobs to the local database.
     */
    private ArrayList<UpdateDEBCashPickupJobModel> mUpdatePickupJobsList;
    private LinearLayout mRoute_LL;
    private ImageView route_iconIV;
    private LinearLayout mCourier_route_toplayout;
    /**
     * Held so setDataToView can detach the previous watcher before attaching one bound to the
     * current job's expected amount.
     */
    private CashDEBNumTextWatcher mAmountTextWatcher;


    /**
     * The layout must be set before initComponents, which looks up every view by ID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deb_cash_delivery_details);
        initComponents();
    }

    /**
     * Set to true only when the server reports status 0 for an update; the Cancel handler reads it
     * together with checkIfDataUpdated.
     */
    boolean isDataUpdatedToServer = false;

    /**
     * Initialize the components required for this activity
     */
    private void initComponents() {

        // This runs before mCourier_route_toplayout is assigned below, so the first call leaves
        // that strip's background alone; onNetworkChange restyles it later.
        updateTopNavBar(isDeviceOnline(this));

        // Login model stored under this preference key; when it is absent, the courier ID label is
        // not filled.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        route_iconIV = (ImageView) findViewById(R.id.route_iconIV);
        route_iconIV.setVisibility(View.GONE);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);

        // The route row's parent is the strip whose background updateTopNavBar switches between
        // the online and offline colours.
        mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();

        if (loginModel != null) {

            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());

        }

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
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
        mDeliveryTv = (TextView) findViewById(R.id.delivery);
        // The header and item-count labels get pickup wording in code rather than from the layout.
        mDeliveryTv.setText(getResources().getString(R.string.pickup));
        mNoOfItemsTv = (TextView) findViewById(R.id.noOfItemsTv);
        mNoOfItemsTv.setText(getResources().getString(R.string.no_items_pickedup));
        mTransRefNoTv = (TextView) findViewById(R.id.transRefNoTv);
        mPaymentTerminlaId = (TextView) findViewById(R.id.paymentTerminlaId);

        // The job arrives as a Serializable under "bundle_data". Without it
        // mCashDEBPickupJobDetails stays null, and dataReceived then skips setDataToView and only
        // logs.
        if (getIntent().getExtras().getSerializable("bundle_data") != null) {

            mCashDEBPickupJobDetails = (GetCashDEBByCourierIdPayloadPickup) getIntent()
                    .getExtras().getSerializable("bundle_data");

        } else {
            EzyTrakLogger.debug(TAG, "Bundle data empty");
        }

        // Starts the asynchronous payment-mode load; the form is filled only when its result
        // reaches dataReceived.
        retrievePaymentModeRecords();

        /**
         * Get Courier route value from sharedpreference
         */
        String courierId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                EzyTrakApplication.getContext()).getValue("CourierId", "");
        // Example: a stored ID of "ab12" shows as "C:AB12". A blank or empty ID leaves the label
        // unchanged.
        if (courierId != null && courierId.trim().length() > 0) {
            mRoute_idTV.setText("C:" + courierId.toUpperCase());
        }

    }

    /**
     * The mode ID is set by the spinner listener and by setSelectedPaymentModeToSpinner, and it is
     * sent as the request's payment mode. The description is set only by the listener and is read
     * by validateData.
     */
    private String mPaymentModeID;
    private String mPaymentModeDescription;
    /**
     * Terminal ID and reference number as loaded from the job; the spinner handlers put them back
     * into the fields when a mode that uses them is chosen again.
     */
    private String mPaymentTerminalId, mTranRefNo;

    /**
     * Method to set data in their respective views.
     */
    private void setDataToView(GetCashDEBByCourierIdPayloadPickup pickupDetailsModel) {

        // Fills every field from the given job. It runs after the payment modes load and again
        // from resetData, so it has to restore all of the editable state.
        mItemNoTv.setText(pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupjobId());
        // Concatenating with "" hands setText a CharSequence; a bare int passed to setText would
        // be taken as a string resource ID.
        mItemCountTV.setText("" + pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupItemCount());
        mNoOfItemsValueTv.setText("" + pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupItemCount());
        if (pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount() != null
                && pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount()
                .trim().length() > 0) {
            // The stored expected amount is a plain numeric string such as "1234.5", parsed before
            // it is formatted for display.
            Double collectibleAmt = Double.parseDouble(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
            // "%1$,.2f" groups thousands and keeps two decimals in the default locale, so 1234.5
            // shows as the currency prefix plus "1,234.50". validateData strips that one-character
            // prefix again with substring(1).
            mAmountCollectibleTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", collectibleAmt));
        } else {
            mAmountCollectibleTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
        }
        if (pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount() != null
                && pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount()
                .trim().length() > 0) {
            Double collectedAmt = Double.parseDouble(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount());
            // The edit field gets the same grouped format without a prefix; toPlainAmount removes
            // the grouping before the value is parsed or sent.
            mTotalAmtCollectedEt.setText(String.format("%1$,.2f", collectedAmt));
        } else {
            mTotalAmtCollectedEt.setText("0.00");
        }

        // Removing the earlier watcher keeps a single watcher on the field when this method runs
        // again on reset.
        if (mAmountTextWatcher != null) {
            mTotalAmtCollectedEt.removeTextChangedListener(mAmountTextWatcher);
        }
        // The new watcher is given the amount field, the discrepancy view and this job's expected
        // amount, so a reset rebinds it to the current job.
        mAmountTextWatcher = new CashDEBNumTextWatcher(this, mTotalAmtCollectedEt,
                mDiscrepancyvalueTv, pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
        mTotalAmtCollectedEt.addTextChangedListener(mAmountTextWatcher);

        // The discrepancy is computed only when both amounts are present; otherwise the
        // discrepancy view keeps its earlier text.
        if (pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount() != null
                && pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount()
                .trim().length() > 0
                && pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount() != null
                && pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount().trim().length() > 0) {

            // Example: collected "120" and expected "100" give 20.0, shown in the summary colour;
            // collected "80" gives -20.0, shown in red.
            mDiscrepancy = Double.parseDouble(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount())
                    - Double.parseDouble(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
            mDiscrepancyvalueTv.setText(EzyTrakUtils.getCountrySpecificCurrency()
                    + String.format("%1$,.2f", mDiscrepancy));
            if (mDiscrepancy < 0) {
                mDiscrepancyvalueTv
                        .setTextColor(getResources().getColor(R.color.deb_red));
            } else if (mDiscrepancy > 0) {

                mDiscrepancyvalueTv.setTextColor(getResources().getColor(
                        R.color.summary_total_amount));
            } else {
                // At exactly zero the text becomes the currency prefix plus "0.00", and the colour
                // is left as it was.
                mDiscrepancyvalueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
            }
        } else {
            EzyTrakLogger
                    .debug(TAG,
                            "Amount collectible or collected null or blank.");
        }

        // Selects the saved mode by ID, which needs mMasterPaymentModeslList to be filled already;
        // this is why setDataToView is called from the payment-mode branch of dataReceived.
        setSelectedPaymentModeToSpinner(mMasterPaymentModeslList,
                mModeOfPaymentSp, pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupPaymentMode());

        if (pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupTerminalID() != null
                && pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupTerminalID()
                .trim().length() > 0) {
            mPaymentTerminalIdEd.setText(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupTerminalID().trim());
            // Kept apart from the field so the spinner listener can restore it after the user
            // switches away from credit card and back.
            mPaymentTerminalId = pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupTerminalID().trim();
        } else {
            // A blank stored terminal ID clears the field but leaves mPaymentTerminalId holding
            // whatever it held before.
            mPaymentTerminalIdEd.setText(getResources().getString(R.string.empty));
        }
        if (pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo() != null
                && pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo()
                .trim().length() > 0) {
            mTranxRefNoEd.setText(pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo());
            mTranRefNo = pickupDetailsModel
                    .getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo();
        } else {
            mTranxRefNoEd.setText(getResources().getString(R.string.empty));
        }
    }

    /**
     * Method to set up the top navigation bar according to the network status
     */
    private void updateTopNavBar(boolean nwstatus) {
        // The custom title view is set again on each call, so the title text, its click listener
        // and its background are reapplied every time the network state changes.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.titleTextView);
        mTitleTv.setText(getResources().getString(R.string.deb_header));
        mTitleTv.setOnClickListener(mButtonClickListener);

        // Online gives a blue action bar and a light blue route strip; offline gives the
        // off_header drawable and a grey strip.
        if (nwstatus) {

            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));

            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            // Null on the first call from initComponents, which runs before the strip is looked
            // up.
            if (mCourier_route_toplayout != null) {

                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {

            getSupportActionBar()
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);

            if (mCourier_route_toplayout != null) {

                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }


        }
    }


    /**
     * Method to handle the click events for the buttons(Update, Cancel and
     * Title Text View)
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves the Update, Cancel and title views, dispatched by view ID.
            switch (v.getId()) {
                default:
                    break;
                // Traced over both flags, the reset alert appears exactly when checkIfDataUpdated
                // reports a change, whether or not the server was updated; with no change, the
                // data_updated_to_server toast is shown instead. Confirming the alert reloads the
                // held job through resetData.
                case R.id.cancelBtn:
                    if (isDataUpdatedToServer || !checkIfDataUpdated(mCashDEBPickupJobDetails)) {
                        if (isDataUpdatedToServer && checkIfDataUpdated(mCashDEBPickupJobDetails)) {
                            showAlertMessage(
                                    getResources().getString(R.string.reset_data),
                                    getResources().getString(
                                            R.string.reset_data_confirm_msg),
                                    getResources().getString(R.string.ok), getResources()
                                            .getString(R.string.cancel), false);
                        } else {
                            showToastMessage(getResources().getString(
                                    R.string.data_updated_to_server));
                        }
                    } else {
                        showAlertMessage(
                                getResources().getString(R.string.reset_data),
                                getResources().getString(
                                        R.string.reset_data_confirm_msg),
                                getResources().getString(R.string.ok), getResources()
                                        .getString(R.string.cancel), false);
                    }
                    break;
                case R.id.titleTextView:
                    // Finishes this screen and opens the pickup job list in its place, without any
                    // prompt about unsaved changes.
                    CashDEBPickupDetailsActivity.this.finish();
                    Intent intent = new Intent(CashDEBPickupDetailsActivity.this,
                            CashDEBPickupJobsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.updateBtn:
                    // The checks run in a fixed order: network first, then field validation, then
                    // the change check. An unchanged form therefore reports no changes only after
                    // it has passed validation.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(CashDEBPickupDetailsActivity.this)) {
                        if (validateData()) {
                            if (checkIfDataUpdated(mCashDEBPickupJobDetails)) {
                                // The request is sent asynchronously, and its outcome is handled
                                // in dataReceived.
                                sendUpdatePickupRequest(mCashDEBPickupJobDetails);
                            } else {
                                showToastMessage(getResources().getString(R.string.no_changes_to_update));
                            }
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    }
                    break;

            }
        }
    };


    /**
     * Listener class for payment Spinner item selected
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            // The position indexes mMasterPaymentModeslList because the adapter was built from
            // that list in the same order; position 0 yields the placeholder ID "0".
            if (mMasterPaymentModeslList != null
                    && mMasterPaymentModeslList.size() > 0) {

                mPaymentModeID = mMasterPaymentModeslList.get(position)
                        .getMasterPaymentModesPaymentModeID();
                mPaymentModeDescription = mMasterPaymentModeslList.get(position)
                        .getMasterPaymentModesDescription();
                EzyTrakLogger.debug(TAG, "Selected Payment mode :" + mPaymentModeID);
            }

            // The mode is matched by its displayed text against string resources. Credit card
            // enables both the terminal ID and the reference number; nets and cheque enable only
            // the reference; any other entry, the placeholder included, disables and clears both.
            if (parent.getItemAtPosition(position).toString()
                    .equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
                mPaymentTerminalIdEd.setEnabled(true);
                // Restores the value loaded from the job, not whatever the user last typed before
                // switching modes.
                mPaymentTerminalIdEd.setText(mPaymentTerminalId);
                mPaymentTerminlaId.setText(getResources().getString(R.string.terminal_id));
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
            } else if (parent.getItemAtPosition(position).toString()
                    .equalsIgnoreCase(getResources().getString(R.string.nets))
                    || parent.getItemAtPosition(position).toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cheque))) {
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
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void processNotification(final int NOTIFICATION_ID,
                                    final NotificationPayloadRequestModel NOTIFICATION_INFO) {

    }

    /**
     * Method to trigger the retrieval of records from Master Payment Modes
     * table of db
     */
    private void retrievePaymentModeRecords() {
        EzyTrakLogger.debug(TAG, "retrievePaymentModeRecords start");
        // The helper is built with this activity, and the modes come back through dataReceived
        // under DB_RETRIVE_MASTER_PAYMENT_MODES.
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retreiveMasterModeOfPayments();
        EzyTrakLogger.debug(TAG, "retrievePaymentModeRecords end");
    }


    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results that arrive after the activity starts finishing are dropped, so no view is
        // touched on a closing screen.
        if (resultDTO != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            switch (resultDTO.getRequestOperationCode()) {
                default:
                    break;
                // retrieve all master modes of payment
                case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES:
                    EzyTrakLogger.debug(TAG, "Inside retrieve master payment modes ");
                    if (resultDTO.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle :");
                        Bundle bundle = resultDTO.getBundle();
                        if (bundle.getSerializable("result_data") != null) {
                            EzyTrakLogger.debug(TAG, "result data not null :");

                            // Placeholder entry with ID "0" put at index 0; validateData treats
                            // spinner position 0 as no mode chosen.
                            MasterPaymentModes masterPaymentModes = new MasterPaymentModes();
                            masterPaymentModes.setMasterPaymentModesDescription(getResources()
                                    .getString(R.string.select_mode_of_payment));
                            masterPaymentModes.setMasterPaymentModesPaymentModeID("0");

                            mMasterPaymentModeslList = new ArrayList<MasterPaymentModes>();
                            mMasterPaymentModeslList.add(masterPaymentModes);

                            // Without the spinner, nothing below runs, setDataToView included.
                            if (mModeOfPaymentSp != null) {

                                ArrayList<MasterPaymentModes> masterPaymentModesList = new ArrayList<MasterPaymentModes>();
                                masterPaymentModesList = (ArrayList<MasterPaymentModes>) bundle
                                        .getSerializable("result_data");

                                if (masterPaymentModesList != null
                                        && masterPaymentModesList.size() > 0) {

                                    // Database modes are appended after the placeholder. An empty
                                    // result leaves only the placeholder, so validateData's mode
                                    // check can't pass.
                                    mMasterPaymentModeslList
                                            .addAll(masterPaymentModesList);

                                } else {
                                    EzyTrakLogger
                                            .debug(TAG,
                                                    "No records retrieved for Master payment modes");
                                }

                                // The adapter and listener are set before enableTransactionRefNo
                                // and setDataToView, both of which read the spinner's selected
                                // item.
                                mModeOfPaymentSp
                                        .setAdapter((SpinnerAdapter) setPaymentModesToSpinner(mMasterPaymentModeslList));
                                mModeOfPaymentSp
                                        .setOnItemSelectedListener(mOnItemSelectedListener);

                                // The spinner still shows the placeholder here, so if it is
                                // enabled, both fields end up disabled and cleared until
                                // setDataToView selects the saved mode.
                                enableTransactionRefNo();
                                EzyTrakLogger.debug(TAG,
                                        "Master Payment Modes : "
                                                + mMasterPaymentModeslList.toString());
                                if (mCashDEBPickupJobDetails != null) {
                                    setDataToView(mCashDEBPickupJobDetails);
                                } else {
                                    EzyTrakLogger.debug(TAG,
                                            "Delivery data null");
                                }
                            }
                        } else {
                            EzyTrakLogger
                                    .debug(TAG,
                                            "Master Payment Mode not available");
                        }
                    }
                    break;
                // supervisor DEB cash update pickup request
                case 4503:
                    EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_DEB_CASH_UPDATE_PICKUP_REQUEST");
                    if (resultDTO.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle for update pickup: ");
                        Bundle b = resultDTO.getBundle();
                        if (b.getSerializable("result_data") != null) {
                            CourierSelfDEBModel responseModel = (CourierSelfDEBModel) b
                                    .getSerializable("result_data");
                            if (responseModel != null) {
                                if (responseModel.getSelfDEBStatus() == 0) {
                                    EzyTrakLogger.debug(TAG, "Update Pickup cash deb successful");
                                    isDataUpdatedToServer = true;
                                    // The list is filled by sendUpdatePickupRequest; when it is
                                    // null or empty, no local write runs.
                                    if (mUpdatePickupJobsList != null && mUpdatePickupJobsList.size() > 0) {
                                        SupervisorDEBCashTaskHelper debCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
                                        debCashTaskHelper.updateCashDEBPickupItems(mUpdatePickupJobsList);
                                    }

                                } else {
                                    EzyTrakUtils.getDEBErrorMessage(this, responseModel,
                                            "DEB Cash Delivery Unsuccessful");
                                }
                            } else {
                                EzyTrakLogger.debug(TAG, "Response model null");
                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "Update DEB Cash delivery bundle null");
                        }
                    }
                    break;
                // DB update of cash DEB pickup
                case DBConstants.DB_UPDATE_CASH_DEB_PICKUP:
                    EzyTrakLogger.debug(TAG, "Inside DB_UPDATE_CASH_DEB_PICKUP ");
                    if (resultDTO.getBundle() != null) {

                        EzyTrakLogger.debug(TAG, "Inside getbundle Update Pickup DEB Cash:");

                        showToastMessage(getResources().getString(R.string.cash_deb_pickup_update_success));

                        Bundle b = resultDTO.getBundle();

                        // Result code 0 copies the saved values into the held job, so later change
                        // checks compare against what was saved and resetData restores it. Grouping
                        // marks are stripped from the amount because checkIfDataUpdated parses the
                        // stored amount without removing them.
                        if (resultDTO.getResultCode() == 0) {

                            // Only non-empty fields overwrite the held job, so a cleared reference
                            // number or terminal ID keeps its earlier stored value.
                            if (mTotalAmtCollectedEt.getText().toString().trim().length() > 0) {
                                mCashDEBPickupJobDetails.
                                        setGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()));
                            }
                            if (mPaymentModeID != null && mPaymentModeID.trim().length() > 0) {
                                mCashDEBPickupJobDetails.setGetCashDEBByCourierIdPayloadPickupPaymentMode(mPaymentModeID);
                            }
                            if (mPaymentTerminalIdEd.getText().toString().trim().length() > 0) {
                                mCashDEBPickupJobDetails.setGetCashDEBByCourierIdPayloadPickupTerminalID(mPaymentTerminalIdEd.getText().toString().trim());
                            }
                            if (mTranxRefNoEd.getText().toString().trim().length() > 0) {
                                mCashDEBPickupJobDetails.setGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo(mTranxRefNoEd.getText().toString().trim());
                            }

                        } else if (resultDTO.getResultCode() == 2) {
                            EzyTrakLogger.debug(TAG, "Error while updating Pickup Cash DEB data to DB");
                        }
                    }
                    // Runs for every result under this code, with or without a bundle, and stops
                    // the progress indicator through SupervisorDEBCashTaskHelper.
                    stopOnGoingProgressBar();
                    break;
            }
        }

    }

    /**
     * Enable/Disable the transaction reference no. on basis of payment mode
     * value
     */
    private void enableTransactionRefNo() {
        EzyTrakLogger.debug(TAG, "enableTransactionRefNo start");
        // Does nothing while the spinner is disabled. Otherwise it applies the same rules as the
        // item-selected listener, but reads the currently selected item instead of a position.
        if (mModeOfPaymentSp.isEnabled()) {
            if (mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.credit_card))
                    && !mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
                mPaymentTerminalIdEd.setEnabled(true);
                mPaymentTerminalIdEd.setText(mPaymentTerminalId);
                mPaymentTerminlaId.setText(getResources().getString(R.string.terminal_id));
                mTranxRefNoEd.setEnabled(true);
                mTranxRefNoEd.setText(mTranRefNo);
                mTransRefNoTv.setText(getResources().getString(R.string.tran_reference_no));
            } else if ((mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.nets))
                    || mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cheque)))
                    && !mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery))) {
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
     * Method to set the data to the spinner
     */
    private Adapter setPaymentModesToSpinner(
            ArrayList<MasterPaymentModes> paymentModelsList) {
        // Builds a string adapter of descriptions in list order, so a spinner position equals the
        // index in the list passed in. The declared return type is Adapter, so the caller casts
        // the result to SpinnerAdapter.
        EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner start");
        ArrayList<MasterPaymentModes> masterPaymentModesList = paymentModelsList;
        ArrayList<String> masterPaymentModes = new ArrayList<String>();

        for (int i = 0; i < masterPaymentModesList.size(); i++) {
            masterPaymentModes.add(masterPaymentModesList.get(i)
                    .getMasterPaymentModesDescription());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.addAll(masterPaymentModes);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setPaymentModesToSpinner end");
        return adapter;
    }

    /**
     * Method to set the selected value to supervisor cash pickup payment mode
     * spinner
     */
    public void setSelectedPaymentModeToSpinner(
            ArrayList<MasterPaymentModes> modesOfPayment, Spinner spinner, String value) {
        EzyTrakLogger.debug(TAG, "setSelectedPaymentModeToSpinner start");

        // Every entry is checked without stopping, so with duplicate IDs (compared ignoring case)
        // the last match is selected. When nothing matches, the spinner stays where it was and
        // mPaymentModeID is unchanged.
        if (modesOfPayment != null && modesOfPayment.size() > 0) {
            for (int i = 0; i < modesOfPayment.size(); i++) {
                if (value.equalsIgnoreCase(modesOfPayment
                        .get(i).getMasterPaymentModesPaymentModeID())) {
                    spinner.setSelection(i);
                    mPaymentModeID = modesOfPayment.get(i)
                            .getMasterPaymentModesPaymentModeID();
                    // After setSelection, the selected item is the matched entry. The reference
                    // field is enabled for any mode except cash on delivery, and the terminal
                    // field only for credit card.
                    if ((!spinner.getSelectedItem().toString()
                            .equalsIgnoreCase(getResources().getString(R.string.cash_on_delivery)))) {
                        mTranxRefNoEd.setEnabled(true);
                    } else {
                        mTranxRefNoEd.setEnabled(false);
                        mTranxRefNoEd.setText(getString(R.string.empty));
                    }
                    if ((spinner.getSelectedItem().toString()
                            .equalsIgnoreCase(getResources().getString(R.string.credit_card)))) {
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
     * Turns an amount shown in the device locale's number format, as CashDEBNumTextWatcher writes
     * it, into a plain number: grouping separators are removed and the decimal separator becomes
     * '.'. In an English locale "1,234.50" becomes "1234.50".
     */
    private String toPlainAmount(String amount) {
        // getInstance() uses the default locale, the same locale String.format used to write the
        // amount. Example with '.' as grouping and ',' as decimal: "1.234,50" loses the dots to
        // become "1234,50", then turns into "1234.50".
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        return amount.replace(String.valueOf(symbols.getGroupingSeparator()), "")
                .replace(symbols.getDecimalSeparator(), '.');
    }

    /**
     * Method to validate the data entered by user.
     */
    private boolean validateData() {
        // The first failing check shows a toast and moves focus; the method returns true only when
        // no check fails.
        boolean isDataValid = false;
        Double collectedValue = 0.00,
                collectibleValue = 0.00;

        // The discrepancy is read back from its display text instead of being recomputed.
        // substring(1) drops the one-character currency prefix and the grouping marks are
        // removed. With a one-character prefix, a display of "X-1,234.50" parses to -1234.5, so
        // the minus sign survives for the check below.
        mDiscrepancy = Double.parseDouble(toPlainAmount(mDiscrepancyvalueTv.getText().toString().trim()
                .substring(1)));

        // An empty field leaves collectedValue at 0.00, and the empty-field check below rejects
        // it.
        if ((mTotalAmtCollectedEt.getText().toString().trim().length() > 0)) {

            collectedValue = Double.parseDouble(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()));
        }

        if ((mAmountCollectibleTv.getText().toString().trim().length() > 0)) {

            // Parsed the same way as the discrepancy: the first character is the currency prefix
            // added in setDataToView, then the separators go. A shown collectible of "X1,234.50"
            // becomes 1234.5.
            collectibleValue = Double.parseDouble(toPlainAmount(mAmountCollectibleTv.getText().toString().trim()
                    .substring(1)));

        }
        if ((mTotalAmtCollectedEt.getText().toString().trim().length() == 0)) {

            showToastMessage(getResources().getString(R.string.plz_enter_amount_collected));
            mTotalAmtCollectedEt.requestFocus();

        } else if (collectedValue > 0.00 && collectibleValue >= 0 && collectedValue < collectibleValue) {

            // Example: collectible 100.00 and collected 80.00 reach this branch. A collected value
            // of 0 skips it and is stopped by the next check only if the displayed discrepancy is
            // negative.
            showToastMessage(getResources().getString(
                    R.string.collected_more_than_collectible));
            mTotalAmtCollectedEt.requestFocus();

        } else if (mDiscrepancy < 0) {

            // This tests the value parsed from the discrepancy view, so it relies on that view's
            // text being current.
            showToastMessage(getResources().getString(R.string.discrepancy_negative));
            mTotalAmtCollectedEt.requestFocus();
        } else if ((mModeOfPaymentSp.getSelectedItemPosition() == 0)) {

            // Position 0 is the placeholder added in dataReceived.
            showToastMessage(getResources().getString(R.string.select_mode_of_payemnt));
            mModeOfPaymentSp.requestFocus();

        } else if (mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.cheque))
                || mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.credit_card))
                || mPaymentModeDescription.equalsIgnoreCase(getResources().getString(R.string.nets))) {
            // Cheque, credit card and nets require a reference number; mPaymentModeDescription
            // comes from the last selection handled by the spinner listener.
            if (mTranxRefNoEd.getText().toString().trim().isEmpty()) {
                showToastMessage(getResources().getString(R.string.enter_transaction_ref_no));
                mTranxRefNoEd.requestFocus();
            } else {
                isDataValid = true;
            }
        } else {
            // Any other mode passes without a reference number or terminal ID.
            isDataValid = true;
        }
        return isDataValid;
    }

    /**
     * Method to show toast messages
     */
    private void showToastMessage(String toastMessage) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to show alert message
     */
    private void showAlertMessage(String title, String alertMessage,
                                  String buttonPositive, String buttonNegative, final boolean isBackPress) {
        // The dialog is built only while the activity is not finishing, so a late call does not
        // show it on a closing screen.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Both the builder and the dialog are non-cancelable, so the dialog closes only
            // through one of its two buttons.
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The positive button always reloads the held job into the
                                    // form; in the back-press variant it then leaves for the
                                    // pickup job list.
                                    resetData();

                                    if (isBackPress) {
                                        CashDEBPickupDetailsActivity.this.finish();
                                        Intent intent = new Intent(CashDEBPickupDetailsActivity.this,
                                                CashDEBPickupJobsActivity.class);
                                        startActivity(intent);
                                    }
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).setMessage(alertMessage).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);

            alert.show();
        }
    }

    /**
     * Method to reset entered data
     */
    protected void resetData() {
        // With no held job, the form is left as it is.
        if (mCashDEBPickupJobDetails != null) {
            setDataToView(mCashDEBPickupJobDetails);

        }

    }

    /**
     * Method to build the update pickup request
     */
    private void sendUpdatePickupRequest(GetCashDEBByCourierIdPayloadPickup pickupDetailsModel) {
        // Builds one request for this job holding country, login, courier, a UTC timestamp, the
        // token and the last stored location, serialises it to JSON and posts it as the form
        // parameter "post".
        final List<NameValuePair> params = new LinkedList<>();

        UpdateDEBCashPickupDataRequestModel updateRequestModel = new UpdateDEBCashPickupDataRequestModel();
        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(EzyTrakApplication.getContext());

        updateRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        updateRequestModel.setLoginID(EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        updateRequestModel.setCourierID(pref.getValue("CourierId", ""));
        updateRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        updateRequestModel.setTokenID(pref.getValue("Login_Model_Prefs").getLoginPaylod()
                .getLoginpayloadTokenId());

        // Both coordinates fall back to "0" when no location has been stored.
        String latitude = pref.getValue("Location_Latitude", "0");
        String longitude = pref.getValue("Location_Longitude", "0");

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        updateRequestModel.setLocation(locationModel);

        // Each call makes a new list, so the success handler writes only the job from the latest
        // request.
        mUpdatePickupJobsList = new ArrayList<UpdateDEBCashPickupJobModel>();
        UpdateDEBCashPickupJobModel pickupJob = new UpdateDEBCashPickupJobModel();

        if (mTotalAmtCollectedEt.getText().toString().trim().length() > 0) {
            // The amount is sent without grouping: "1,234.50" goes out as "1234.50". An empty
            // field would send "0.00", though validateData rejects that case first.
            pickupJob.setPickupCollectedTotalAmount(toPlainAmount(mTotalAmtCollectedEt.getText()
                    .toString().trim()));
        } else {
            pickupJob.setPickupCollectedTotalAmount("0.00");
        }
        // The expected amount is sent exactly as stored in the job, without reformatting.
        pickupJob.setPickupExpectedTotalAmount(pickupDetailsModel
                .getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
        pickupJob.setPickupJobID(pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupjobId());
        pickupJob.setPaymentMode(mPaymentModeID);
        if (mPaymentTerminalIdEd.getText().toString().trim().length() > 0) {
            pickupJob.setTerminalID(mPaymentTerminalIdEd.getText().toString().trim());
        } else {
            // A blank terminal ID or reference is set to null, and serializeNulls below keeps it
            // in the JSON as an explicit null.
            pickupJob.setTerminalID(null);
        }
        if (mTranxRefNoEd.getText().toString().trim().length() > 0) {
            pickupJob.setTransactionReferenceNo(mTranxRefNoEd.getText().toString().trim());
        } else {
            pickupJob.setTransactionReferenceNo(null);
        }
        // Status code and item count are passed through from the held job unchanged.
        pickupJob.setStatusCode(pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupStatusCode());
        pickupJob.setItemCount(pickupDetailsModel.getGetCashDEBByCourierIdPayloadPickupItemCount());

        mUpdatePickupJobsList.add(pickupJob);

        updateRequestModel.setPickupJobModelList(mUpdatePickupJobsList);

        // Only fields marked with Gson's @Expose annotation are written.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();

        String updateSupervisorDEBCashDelivery = gson.toJson(updateRequestModel);

        params.add(new BasicNameValuePair("post",
                updateSupervisorDEBCashDelivery));

        SupervisorDEBCashTaskHelper debCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
        // The request goes to the UPDATE_SUPERVISOR_CASH_DEB_PICKUP endpoint, and the reply
        // returns through dataReceived.
        debCashTaskHelper.updateCashDEBPickupRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_SUPERVISOR_CASH_DEB_PICKUP), params, true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back leaves the screen only through the dialog's Yes button,
        // which also resets the form first.
        showAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no), true);
    }

    /**
     * Method to stop the Progressbar running for Supervisor cash DEB
     */
    private void stopOnGoingProgressBar() {

        // A fresh helper is created just to call stopRunningProgress.
        SupervisorDEBCashTaskHelper DEBCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
        DEBCashTaskHelper.stopRunningProgress();
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // BaseActivity handles the change first, then the action bar and route strip are restyled.
        super.onNetworkChange(isOnline);
        updateTopNavBar(isOnline);
    }

    /**
     * Method to check whether any changes have been made on the pickup activity
     */
    private boolean checkIfDataUpdated(GetCashDEBByCourierIdPayloadPickup cashDEBPickupItemDetails) {

        // Compares the form against the held job field by field and stops at the first difference.
        // The amount is compared numerically after stripping separators, so "1,234.50" against a
        // stored "1234.5" is no change. The payment mode is compared by ID, not by description.
        boolean isDataUpdated = false;

        // With a null job the method returns false, so Cancel shows the toast and Update reports
        // no changes.
        if (cashDEBPickupItemDetails != null) {

            // Both the field and the stored amount must be non-empty; if either is blank, the
            // amount counts as unchanged and the later checks decide.
            if (mTotalAmtCollectedEt.getText().toString().trim().length() > 0
                    && cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount() != null
                    && cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount()
                    .trim().length() > 0
                    && Double.parseDouble(toPlainAmount(mTotalAmtCollectedEt.getText().toString().trim()))
                    != Double.parseDouble(cashDEBPickupItemDetails
                    .getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount().trim())) {

                EzyTrakLogger.debug(TAG, "Amount collected changed");
                isDataUpdated = true;
            } else if (cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupPaymentMode().trim().length() > 0
                    && (mModeOfPaymentSp.getSelectedItem().toString().trim().length() > 0)
                    && !cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupPaymentMode().trim()
                    .equalsIgnoreCase(mPaymentModeID.trim())) {

                // Example: a stored mode of "2" while the placeholder is selected is compared
                // against the ID "0" and counts as a change.
                EzyTrakLogger.debug(TAG, "Mode of payment changed");
                isDataUpdated = true;
            } else if (EzyTrakUtils.trimOrEmpty(cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupTerminalID()).length() >= 0
                    && (mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(
                    getResources().getString(R.string.credit_card))
                    || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources()
                    .getString(R.string.nets)) || mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cheque)))
                    && mPaymentTerminalIdEd.getText().toString().trim().length() >= 0
                    && !EzyTrakUtils.trimOrEmpty(cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupTerminalID()).
                    equalsIgnoreCase(mPaymentTerminalIdEd.getText().toString().trim())) {

                // The terminal ID is compared only while credit card, nets or cheque is selected;
                // under any other mode a differing terminal value is not treated as a change.
                EzyTrakLogger.debug(TAG, "Payment terminal id changed");
                isDataUpdated = true;
            } else if (EzyTrakUtils.trimOrEmpty(cashDEBPickupItemDetails.getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo()).length() >= 0
                    && (mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(
                    getResources().getString(R.string.credit_card))
                    || mModeOfPaymentSp.getSelectedItem().toString().equalsIgnoreCase(getResources()
                    .getString(R.string.nets)) || mModeOfPaymentSp.getSelectedItem().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.cheque)))
                    && mTranxRefNoEd.getText().toString().trim().length() > 0
                    && !EzyTrakUtils.trimOrEmpty(cashDEBPickupItemDetails
                    .getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo())
                    .equalsIgnoreCase(mTranxRefNoEd.getText().toString().trim())) {

                // The reference number is compared under the same three modes and only when the
                // field is non-empty, so clearing the field is not reported as a change.
                EzyTrakLogger.debug(TAG, "Transaction Ref no. changed");
                isDataUpdated = true;
            }
        }
        EzyTrakLogger.debug(TAG, "Data updated: " + isDataUpdated);
        return isDataUpdated;
    }
}
