/*
 * Shows one pickup job passed in through the intent and lets the courier accept or reject it. The
 * job's fields fill the screen. Accepting sends status "LPA" to the server at once. Rejecting
 * opens a dialog with a reason spinner and then a Yes/No confirmation, after which "LPR" is sent
 * with the chosen reason code. Results come back through dataReceived, keyed by operation code: a
 * successful job-status reply writes the status to the local database, and a DB_UPDATE_PICKUP
 * result closes the screen. The shared fields mPickupModel, mReasonCode and isJobRejected carry
 * state between the send, the server reply and the database write. Connectivity changes restyle
 * the action bar.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.model.JobStatusUpdateModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRACAIDTypes;
import com.garverio.ezytrak.model.NoPickupReasonsModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPickupJobStatusRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the listener for both server and database results (dataReceived) and for connectivity
 * changes (onNetworkChange).
 */
public class NotificationDetailsActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener
{

    private final String TAG = NotificationDetailsActivity.class.getSimpleName();

    /**
     * The job being shown, read from the "result_data" intent extra. Its job status is overwritten
     * just before each send, and the same object is later written to the database.
     */
    private PickupModel mPickupModel;
    private TextView mDayDateTextView, mAccount_no_valueTV, mCost_center_valueTV,
            mCustomer_name_valueTV, mService_type_valueTV, mName_booked_by_valueTV, mPayment_type_valueTV,
            mConsignor_name_valueTV, mPickup_address_valueTV, mPickup_unit_valueTV, mPickup_postal_valueTV,
            mContact_number_valueTV, mItem_qty_valueTV, mAmount_valueTV, mDelivery_consignor_name_valueTV, mDelivery_address_valueTV,
            mDelivery_unit_valueTV, mDelivery_postal_valueTV, mDelivery_contact_number_valueTV,
            mTimeDateFromTV, mTimeDateToTV;
    private LinearLayout mTracking_number_valueLL;
    private Button mAccept_IB, mReject_IB, mSubmit_button;
    private LinearLayout mReject_reasonLL, mCustomerIDInformationLL, mPickup_details_buttonLL, mDeliveryDateRangeRL, mAccept_LL, mReject_LL;

    private TextView mCourierUseridTV, mTitleTv, mRoute_idTV;

    /**
     * Rebuilt each time the reject dialog opens. Its indexes match the spinner positions, and
     * index 0 is a placeholder whose reason code is never set.
     */
    private ArrayList<NoPickupReasonsModel> mPickupRejectReasonsList;
    private Spinner mNotification_reject_reasonSP;

    /**
     * Set by the spinner's selection listener. It is read when building the reject request and
     * again when writing the rejected status to the database.
     */
    protected String mReasonCode;

    /**
     * mCourier_route_toplayout is assigned only when a login model exists, so updateNavBar
     * null-checks it before recoloring.
     */
    private LinearLayout mRoute_LL, mCourier_route_toplayout;

    private LoginModel mLoginModel;
    /**
     * isJobRejected is recorded at send time so that the later server reply, handled in
     * dataReceived, stores the matching status and reason.
     */
    private boolean isJobRejected, isFromNotification = false;
    private TextView mDeliveryTimeDateFromTV, mDeliveryTimeDateToTV;
    /**
     * Kept as a field so the confirmation's Yes button can also dismiss the reason dialog.
     */
    private AlertDialog mNotificationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        // All views are bound inside initComponents before setData runs, because setData writes
        // straight into these fields.
        initComponents();
    }

    private void initComponents()
    {
        // The login model may be absent from preferences. The courier and route header then stay
        // blank, and sendJobStatusToServer refuses to send.
        mLoginModel = (EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierIdTV);
        mRoute_idTV = (TextView) findViewById(R.id.routeIdTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if (mLoginModel != null)
        {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The parent of the route row is kept so updateNavBar can recolor the whole header
            // strip.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mAccount_no_valueTV = (TextView) findViewById(R.id.account_no_valueTV);
        mCost_center_valueTV = (TextView) findViewById(R.id.cost_center_valueTV);
        mCustomer_name_valueTV = (TextView) findViewById(R.id.customer_name_valueTV);
        mService_type_valueTV = (TextView) findViewById(R.id.service_type_valueTV);
        mName_booked_by_valueTV = (TextView) findViewById(R.id.name_booked_by_valueTV);
        mPayment_type_valueTV = (TextView) findViewById(R.id.payment_type_valueTV);
        mConsignor_name_valueTV = (TextView) findViewById(R.id.consignor_name_valueTV);
        mPickup_address_valueTV = (TextView) findViewById(R.id.pickup_address_valueTV);
        mPickup_unit_valueTV = (TextView) findViewById(R.id.pickup_unit_valueTV);
        mPickup_postal_valueTV = (TextView) findViewById(R.id.pickup_postal_valueTV);
        mContact_number_valueTV = (TextView) findViewById(R.id.contact_number_valueTV);
        mTracking_number_valueLL = (LinearLayout) findViewById(R.id.tracking_number_valueLL);
        mItem_qty_valueTV = (TextView) findViewById(R.id.item_qty_valueTV);
        mAmount_valueTV = (TextView) findViewById(R.id.amount_valueTV);
        mDelivery_consignor_name_valueTV = (TextView) findViewById(R.id.delivery_consignor_name_valueTV);
        mDelivery_address_valueTV = (TextView) findViewById(R.id.delivery_address_valueTV);
        mDelivery_unit_valueTV = (TextView) findViewById(R.id.delivery_unit_valueTV);
        mDelivery_postal_valueTV = (TextView) findViewById(R.id.delivery_postal_valueTV);
        mDelivery_contact_number_valueTV = (TextView) findViewById(R.id.delivery_contact_number_valueTV);
        mPickup_details_buttonLL = (LinearLayout) findViewById(R.id.pickup_details_buttonLL);
        mTimeDateFromTV = (TextView) findViewById(R.id.timeDateFromTV);
        mTimeDateToTV = (TextView) findViewById(R.id.timeDateToTV);
        mDeliveryDateRangeRL = (LinearLayout) findViewById(R.id.deliveryDateRangeRL);
        mDeliveryTimeDateFromTV = (TextView) findViewById(R.id.deliveryTimeDateFromTV);
        mDeliveryTimeDateToTV = (TextView) findViewById(R.id.deliveryTimeDateToTV);


        mAccept_IB = (Button) findViewById(R.id.accept_IB);
        // Both the button and its surrounding layout share one listener, so a tap on either
        // reaches the same switch case.
        mAccept_IB.setOnClickListener(mOnClickListener);
        mReject_IB = (Button) findViewById(R.id.reject_IB);
        mReject_IB.setOnClickListener(mOnClickListener);

        mReject_LL = (LinearLayout) findViewById(R.id.reject_LL);
        mReject_LL.setOnClickListener(mOnClickListener);
        mAccept_LL = (LinearLayout) findViewById(R.id.accept_LL);
        mAccept_LL.setOnClickListener(mOnClickListener);

        mCustomerIDInformationLL = (LinearLayout) findViewById(R.id.aus_customer_infoLL);

        if (getIntent() != null)
        {
            Intent intent = getIntent();
            // A missing extra leaves mPickupModel null; setData is then skipped and every field
            // keeps the layout's default text.
            mPickupModel = (PickupModel) intent.getSerializableExtra("result_data");
            isFromNotification = intent.getBooleanExtra("from_notification", false);
            if(mPickupModel != null)
            {
                setData(mPickupModel);
            }

        }
        // This styles the bar for connectivity at creation time; later changes arrive through
        // onNetworkChange.
        updateNavBar(isDeviceOnline(this));
    }

    /**
     * Each call reinstalls the custom title view and looks up mTitleTv again, so the click
     * listener is reattached every time. Online, the bar is blue with the normal button selector;
     * offline, it uses the off_header drawable and the offline selector.
     */
    private void updateNavBar(boolean mIsOnline)
    {
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        mTitleTv = (TextView) getSupportActionBar()
                .getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.pickup_request_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);


        ((TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.countTv)).setVisibility(View.VISIBLE);

        // The blue background set above is applied again here when online and replaced when
        // offline.
        if (mIsOnline)
        {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null)
            {
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.light_blue));
            }
        } else
        {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
            {
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.light_blue));
            }
        }

    }

    /**
     * Called from initComponents and again when RACA type data arrives. It therefore clears the
     * tracking-number rows first, so a second call does not duplicate them. The parameter shadows
     * the field, and callers pass the field itself.
     */
    private void setData(PickupModel mPickupModel)
    {
        // set PickupItems dynamically
        mTracking_number_valueLL.removeAllViews();

        mAccount_no_valueTV.setText(mPickupModel.getCustomerAccountNumber());
        mCost_center_valueTV.setText(mPickupModel.getCustomerCostCenter());
        mCustomer_name_valueTV.setText(mPickupModel.getCustomerName());
        mService_type_valueTV.setText(mPickupModel.getPickupServiceTypeId());
        mName_booked_by_valueTV.setText(mPickupModel.getCallerName());
        mConsignor_name_valueTV.setText(mPickupModel.getPickupContactPersonName());
        mPickup_address_valueTV.setText(mPickupModel.getPickupAddress());
        mContact_number_valueTV.setText(mPickupModel.getPickupContactNumber());
        mPickup_unit_valueTV.setText(mPickupModel.getPickupAddressUnitNo());
        mPickup_postal_valueTV.setText(mPickupModel.getPickupAddressZip());
        mItem_qty_valueTV.setText(mPickupModel.getPickupQuantity());

        // With no amount object, both the amount and the payment type keep whatever text the
        // layout set.
        if(mPickupModel.getSelectRoutePickupAmount()!=null)
        {
            // The total is parsed as a float and formatted with grouping and two decimals after
            // the currency prefix. For example, "1234.5" becomes "1,234.50" in an English locale.
            // A null or non-numeric total is logged, and the amount text is left as it was.
            try
            {
                mAmount_valueTV.setText(EzyTrakUtils.getCountrySpecificCurrency()+String.format("%1$,.2f", Float.parseFloat(mPickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal())));
            } catch (NumberFormatException | NullPointerException e)
            {
                EzyTrakLogger.error(TAG, e.toString());
            }

            // Known payment codes map to labels: "CSH" shows "Cash", "CRC" shows "Credit Card" and
            // "CHQ" shows "Cheque". Any other non-null code, for example "EFT", is shown as is. A
            // null code leaves the text unchanged.
            if (mPickupModel.getSelectRoutePickupAmount().getPaymentMode()!= null && mPickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CSH"))
            {
                mPayment_type_valueTV.setText("Cash");
            }
            else if (mPickupModel.getSelectRoutePickupAmount().getPaymentMode()!= null && mPickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CRC"))
            {
                mPayment_type_valueTV.setText("Credit Card");
            }
            else if (mPickupModel.getSelectRoutePickupAmount().getPaymentMode()!= null && mPickupModel.getSelectRoutePickupAmount().getPaymentMode().equals("CHQ"))
            {
                mPayment_type_valueTV.setText("Cheque");
            }
            else if (mPickupModel.getSelectRoutePickupAmount().getPaymentMode()!= null )
            {
                mPayment_type_valueTV.setText(mPickupModel.getSelectRoutePickupAmount().getPaymentMode());
            }
        }

        // Each pickup time is converted with getLocalDateTime only when present; a null time
        // leaves the view's previous text.
        if(mPickupModel.getPickupFromDatetime()!=null)
            mTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupFromDatetime()));

        if(mPickupModel.getPickupToDatetime()!=null)
            mTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupToDatetime()));

        // The delivery range is shown only when both ends are present. With only a start or only
        // an end date, the whole row is hidden.
        if(mPickupModel.getDeliveryStartDate()!=null && mPickupModel.getDeliveryEndDate()!=null)
        {
            mDeliveryDateRangeRL.setVisibility(View.VISIBLE);
            if(mPickupModel.getDeliveryStartDate()!=null)
                mDeliveryTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getDeliveryStartDate()));

            if(mPickupModel.getDeliveryEndDate()!=null)
                mDeliveryTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getDeliveryEndDate()));

        }else
        {
            mDeliveryDateRangeRL.setVisibility(View.GONE);
        }

        mDelivery_consignor_name_valueTV.setText(mPickupModel.getDeliveryName());
        mDelivery_address_valueTV.setText(mPickupModel.getDeliveryAddress());
        mDelivery_contact_number_valueTV.setText(mPickupModel.getDeliveryContactNumber());
        mDelivery_unit_valueTV.setText(mPickupModel.getDeliveryAddressUnitNo());
        mDelivery_postal_valueTV.setText(mPickupModel.getDeliveryAddressZip());

        // One TextView is added per pickup item, showing its item number at full width and 18sp. A
        // null or empty item list leaves the container empty.
        if (mPickupModel.getPickupItems() != null
                && mPickupModel.getPickupItems().size() > 0)
        {
            for (int i = 0; i < mPickupModel.getPickupItems().size(); i++)
            {
                TextView mTextView = new TextView(this);

                mTextView.setLayoutParams(new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));
                mTextView.setTextColor(getResources().getColor(R.color.pickup_details_text_color));
                mTextView.setText(mPickupModel.getPickupItems().get(i)
                        .getPickupItemNumber());
                mTextView.setTextSize(18);

                mTracking_number_valueLL.addView(mTextView);
            }

        }
        // customer ID information is always hidden
        mCustomerIDInformationLL.setVisibility(View.GONE);


    }

    /**
     * The base class handles the change first, and then the bar is recolored for the new state.
     */
    @Override
    public void onNetworkChange(boolean isOnline)
    {
        super.onNetworkChange(isOnline);
        updateNavBar(isOnline);

    }

    /**
     * One listener serves the title, the accept and reject controls, and the submit button inside
     * the reject dialog, dispatching on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            switch (id)
            {

                // The activity finishes itself, then opens HomeActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, so an existing HomeActivity in the task is brought
                // forward and everything above it is removed.
                case R.id.titleTv:
                {
                    // sending intent to home and clearing stack
                    finish();
                    Intent intent = new Intent(NotificationDetailsActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }

                case R.id.accept_IB:
                case R.id.accept_LL:
                {
                    // Accepting needs no confirmation, but it does need a network; without one,
                    // only a toast is shown.
                    if (EzyTrakUtils.isNetworkConnectionAvailable(NotificationDetailsActivity.this))
                    {
                        sendJobStatusToServer(false);
                    } else
                    {
                        showToastMessage(getResources().getString(R.string.nw_error));
                    }
                    break;
                }

                case R.id.reject_IB:
                case R.id.reject_LL:
                {
                    // The network is not checked here; that check happens when Submit is pressed
                    // in the dialog.
                    showCustomNotificationDialog();
                    break;
                }

                case R.id.submit_button:
                {
                    if (EzyTrakUtils.isNetworkConnectionAvailable(NotificationDetailsActivity.this))
                    {

                        // The check compares the selected label with the "select reason" string.
                        // Leaving the placeholder at index 0 shows a prompt instead of the
                        // confirmation.
                        if(!mNotification_reject_reasonSP.getSelectedItem().toString().equals(getResources().getString(R.string.select_reason)))
                        {
                            showAlertMessage(getResources().getString(R.string.empty),getResources().getString(R.string.do_you_want_to_reject), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                        }else
                        {
                            showToastMessage(getResources().getString(R.string.plz_select_reason));
                        }


                    } else
                    {
                        showToastMessage(getResources().getString(R.string.nw_error));
                    }
                    break;
                }

                default:
                    break;
            }

        }
    };

    /**
     * Notifications that arrive while this screen is open are not acted on here.
     */
    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mNotificationPayloadRequestModel)
    {

    }

    private void showToastMessage(String msg)
    {
        Toast.makeText(NotificationDetailsActivity.this, msg,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing true sends a rejection with mReasonCode; passing false sends an acceptance with a
     * null reason. Without a login model, a failure toast is shown and nothing is sent. Any
     * exception while building or sending is logged only, so the user sees no message.
     */
    public void sendJobStatusToServer(boolean isReason)
    {

        if (mLoginModel == null)
        {
            showToastMessage(getResources().getString(R.string.falied_to_update_pickup_job_status));
            return;
        }

        List<NameValuePair> params = new LinkedList<NameValuePair>();

        // Coordinates are read as strings, and "0" is used when no location has been stored.
        String mLatitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Location_Latitude", "0");
        String mLongitude = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Location_Longitude", "0");

        try
        {
            LocationModel mLocationModel = new LocationModel();

            mLocationModel.setLocationLatitude(mLatitude);
            mLocationModel.setLocationLongitude(mLongitude);

            // The status on the shared model and isJobRejected are set together.
            // updateAcceptedPickupJobStatusDB reads both after the server replies.
            if (isReason)
            {
                mPickupModel.setPickupJobStatus("LPR");
                isJobRejected = true;
            } else
            {
                mPickupModel.setPickupJobStatus("LPA");
                isJobRejected = false;
            }

            ArrayList<NotificationPickupJobStatusRequestModel> mPickupJobStatusList = new ArrayList<>();

            NotificationJobStatusRequestModel mNotificationJobStatusRequestModel = new NotificationJobStatusRequestModel();

            mNotificationJobStatusRequestModel.setCountryCode(EzyTrakUtils
                    .getCountryCode());
            mNotificationJobStatusRequestModel.setLocation(mLocationModel);
            mNotificationJobStatusRequestModel
                    .setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
            mNotificationJobStatusRequestModel.setLoginid(mLoginModel
                    .getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());

            mNotificationJobStatusRequestModel.setTokenId(mLoginModel
                    .getLoginPaylod().getLoginpayloadTokenId());

            NotificationPickupJobStatusRequestModel mNotificationPickupJobStatusRequestModel = new NotificationPickupJobStatusRequestModel();
            mNotificationPickupJobStatusRequestModel
                    .setPickupJobId(mPickupModel.getPickupJobId());
            // The remarks field is always the empty string resource.
            mNotificationPickupJobStatusRequestModel
                    .setRemarks(getResources().getString(R.string.empty));

            // The status id is copied from the model just updated, so it is "LPA" or "LPR".
            mNotificationPickupJobStatusRequestModel
                    .setStatusId(mPickupModel.getPickupJobStatus());
            mNotificationPickupJobStatusRequestModel
                    .setStatusTimeStamp(EzyTrakUtils.getDateTimeInUtc());

            if (isReason)
            {
                mNotificationPickupJobStatusRequestModel.setReasonId(mReasonCode);
            } else
            {
                mNotificationPickupJobStatusRequestModel.setReasonId(null);
            }
            // The request always carries a list holding exactly one job status entry.
            mPickupJobStatusList.add(mNotificationPickupJobStatusRequestModel);

            mNotificationJobStatusRequestModel
                    .setPickupJobStatusList(mPickupJobStatusList);

            // Only fields marked @Expose are written. serializeNulls makes null fields appear as
            // JSON null, so an acceptance sends reasonId as null instead of leaving the key out.
            Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls().create();
            String dataJsonObj = mGson.toJson(mNotificationJobStatusRequestModel);
            // The JSON is posted as the single form parameter named "post".
            params.add(new BasicNameValuePair("post", dataJsonObj
                    .toString()));

            NotificationPickupTaskHelper mNotificationPickupTaskHelper = new NotificationPickupTaskHelper(this);

            mNotificationPickupTaskHelper
                    .sendJobStatusUpdate(EzyTrakUtils
                            .getEzyDesktopUrl(EzyDesktopAPI.PICKUP_JOB_STATUS_UPDATE), params);

        } catch (Exception e)
        {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    /**
     * A new dialog and new views are inflated on every call. initializePickupAlertComponents then
     * repoints the spinner and submit fields to this latest dialog.
     */
    public void showCustomNotificationDialog()
    {

        View mView;
        mView = LayoutInflater.from(this).inflate(
                R.layout.reject_reason_dialog, null);
        mNotificationDialog = new AlertDialog.Builder(this).create();
        mNotificationDialog.setView(mView);

        initializePickupAlertComponents(mView);
        mNotificationDialog.show();
    }

    private void initializePickupAlertComponents(View mView)
    {
        mReject_reasonLL = (LinearLayout) mView
                .findViewById(R.id.reject_reasonLL);
        mNotification_reject_reasonSP = (Spinner) mView
                .findViewById(R.id.notification_reject_reasonSP);

        // The listener is attached before the adapter. When the spinner lays out, it reports the
        // initial position 0, which sets mReasonCode to the placeholder's unset code.
        mNotification_reject_reasonSP.setOnItemSelectedListener(mItemSelectedListener);
        // The returned ArrayAdapter also implements SpinnerAdapter, which is why the cast
        // succeeds.
        mNotification_reject_reasonSP.setAdapter((SpinnerAdapter) setRejectReasonsToSpinner());
        mSubmit_button = (Button) mView.findViewById(R.id.submit_button);
        mSubmit_button.setOnClickListener(mOnClickListener);

    }

    /**
     * A position is used directly as an index into mPickupRejectReasonsList, because the adapter
     * lists the labels in the same order. For example, position 2 ("Insufficient Time") gives
     * "LPR02".
     */
    public AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id)
        {
            mReasonCode = mPickupRejectReasonsList.get(position)
                    .getReasonCode();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /*
     * Get reject reasons
     */
    public ArrayList<NoPickupReasonsModel> getPickupRejectReasons()
    {

        // The list is replaced on each call. It holds the placeholder at index 0 and then five
        // fixed reasons, "LPR01" to "LPR05", so the spinner has six entries.
        mPickupRejectReasonsList = new ArrayList<>();

        // The placeholder gets only a label. Its label is what the submit check compares against.
        NoPickupReasonsModel selReasonObj = new NoPickupReasonsModel();
        selReasonObj.setReasonString(getResources().getString(
                R.string.select_reason));
        mPickupRejectReasonsList.add(selReasonObj);
        NoPickupReasonsModel mNoPickupReasonsModel1 = new NoPickupReasonsModel();
        mNoPickupReasonsModel1.setReasonCode("LPR01");
        mNoPickupReasonsModel1.setReasonString("Out of Area");
        mPickupRejectReasonsList.add(mNoPickupReasonsModel1);

        NoPickupReasonsModel mNoPickupReasonsModel2 = new NoPickupReasonsModel();
        mNoPickupReasonsModel2.setReasonCode("LPR02");
        mNoPickupReasonsModel2.setReasonString("Insufficient Time");
        mPickupRejectReasonsList.add(mNoPickupReasonsModel2);

        NoPickupReasonsModel mNoPickupReasonsModel3 = new NoPickupReasonsModel();
        mNoPickupReasonsModel3.setReasonCode("LPR03");
        mNoPickupReasonsModel3.setReasonString("Wrong Information given");
        mPickupRejectReasonsList.add(mNoPickupReasonsModel3);

        NoPickupReasonsModel mNoPickupReasonsModel4 = new NoPickupReasonsModel();
        mNoPickupReasonsModel4.setReasonCode("LPR04");
        mNoPickupReasonsModel4.setReasonString("Insufficient Information");
        mPickupRejectReasonsList.add(mNoPickupReasonsModel4);

        NoPickupReasonsModel mNoPickupReasonsModel5 = new NoPickupReasonsModel();
        mNoPickupReasonsModel5.setReasonCode("LPR05");
        mNoPickupReasonsModel5.setReasonString("Wrong Route Assigned");
        mPickupRejectReasonsList.add(mNoPickupReasonsModel5);

        return mPickupRejectReasonsList;
    }

    /**
     * Shows the reject confirmation. Nothing is shown if the activity is finishing, and the dialog
     * cannot be dismissed with back.
     */
    public void showAlertMessage(String title, String message, String positiveBtnStr, String negativeBtnStr)
    {

        if (!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(positiveBtnStr,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int id)
                                {

                                    dialog.dismiss();
                                    // Yes closes both the confirmation and the reason dialog
                                    // before sending the rejection. No closes only the
                                    // confirmation, leaving the reason dialog open for another
                                    // choice.
                                    mNotificationDialog.dismiss();
                                    sendJobStatusToServer(true);

                                }
                            })
                    .setNegativeButton(negativeBtnStr,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        final int id)
                                {

                                    dialog.dismiss();

                                }

                            }).setMessage(message).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();

        }
    }

    /**
     * method is used to receive data from webservice
     */
    @Override
    public void dataReceived(ResultDTO result)
    {

        // Results that arrive while the activity is finishing, and null results, are ignored.
        if(!isFinishing() && result != null)
        {
            switch (result.getRequestOperationCode())
            {
                // Replies with operation code 9004 carry a JobStatusUpdateModel under
                // "result_data". A missing model falls through with no action.
                case 9004:
                    Bundle mBundle = result.getBundle();
                    JobStatusUpdateModel mJobStatusUpdateModel = (JobStatusUpdateModel) mBundle.getSerializable("result_data");

                    if (mJobStatusUpdateModel != null)
                    {

                        switch (mJobStatusUpdateModel.getJobStatusUpdateStatus())
                        {
                            case 0:
                                // On status 0, the timer utility is called with false and this
                                // job's order reference, and then the status is written to the
                                // database.
                                EzyTrakUtils.startNotificationTimer(false, mPickupModel.getOrderReferenceId(), null);

                                updateAcceptedPickupJobStatusDB(mPickupModel);
                                break;
                            case 1500:
                            {
                                // On status 1500, an alert is shown first. The database write
                                // happens only after OK is pressed.
                                EzyTrakUtils.showAlertDialog(NotificationDetailsActivity.this,
                                        getResources().getString(R.string.logiNext_pickup_error),
                                        getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                dialog.dismiss();
                                                updateAcceptedPickupJobStatusDB(mPickupModel);
                                            }
                                        });

                                break;
                            }
                            // The progress indicator is stopped and the alert's OK closes the
                            // activity.
                            case ServerResponseCodes.JOB_STATUS_FAILED:
                                stopOnGoingProgressBar();
                                showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.falied_to_update_pickup_job_status), getResources().getString(R.string.ok));
                                break;

                            // Any other status only stops the progress indicator. The screen stays
                            // open and nothing is written to the database.
                            default:
                                stopOnGoingProgressBar();
                                break;
                        }

                    }

                    break;

                case DBConstants.DB_UPDATE_PICKUP:
                {

                    // Raises HomeActivity's static isNotificationUpdated flag before stopping
                    // progress and closing this screen.
                    HomeActivity.isNotificationUpdated = true;
                    stopOnGoingProgressBar();
                    finish();
                    break;
                }

                case DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE:
                {
                    stopOnGoingProgressBar();
                    EzyTrakLogger.debug(TAG, "data recived for RACA type from given id");
                    Bundle mRACATypesBundle = result.getBundle();
                    // Only a result code of 0 with a non-empty list updates the model, using the
                    // first entry's description as the primary type id.
                    if (result.getResultCode() == 0)
                    {
                        @SuppressWarnings("unchecked")
                        ArrayList<MasterRACAIDTypes> mRACATypesAraayList = (ArrayList<MasterRACAIDTypes>) mRACATypesBundle
                                .getSerializable("result_data");

                        if (mRACATypesAraayList != null && mRACATypesAraayList.size() > 0)
                        {
                            EzyTrakLogger.debug(TAG, "data recived for RACA type GOT description : " + mRACATypesAraayList.get(0).getDescription());
                            mPickupModel.setPrimaryTypeID(mRACATypesAraayList.get(0).getDescription());
                        } else
                        {
                            EzyTrakLogger.debug(TAG, "data recived for RACA type GOT list size zero");
                        }
                    }
                    // The screen is refilled even when no description was found. setData clears
                    // the tracking rows first, so this does not duplicate them.
                    setData(mPickupModel);
                    break;
                }


                default:
                {
                    break;
                }
            }
        }
    }

    /**
     * Handles both outcomes, using the isJobRejected value recorded at send time. A rejection
     * stores "LPR" with mReasonCode; an acceptance stores "LPA" with the null_value string
     * resource as its reason.
     */
    private void updateAcceptedPickupJobStatusDB(PickupModel mPickupModel)
    {
        if (isJobRejected)
        {
            mPickupModel.setPickupJobStatus("LPR");
            mPickupModel.setPickupReasonCode(mReasonCode);
        } else
        {
            mPickupModel.setPickupJobStatus("LPA");
            mPickupModel.setPickupReasonCode(getResources().getString(R.string.null_value));
        }

        NotificationPickupTaskHelper mNotificatioPickUpTaskHelper = new NotificationPickupTaskHelper(this);
        // The database write runs through a new helper bound to this activity.
        mNotificatioPickUpTaskHelper.updatePickupStatusDB(mPickupModel);
    }

    private void stopOnGoingProgressBar()
    {
        // A fresh LogOutTaskHelper is created for each call just to run stopRunningProgress
        // against this activity.
        LogOutTaskHelper mLogOutTaskHelper = new LogOutTaskHelper(NotificationDetailsActivity.this);
        mLogOutTaskHelper.stopRunningProgress();
    }

    private void showBasicAlertMessage(String title, String message, String buttonText)
    {

        // The alert is shown only when the activity is not finishing. It cannot be cancelled, and
        // its single button dismisses it and then finishes the activity.
        if (!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int id)
                {
                    dialog.dismiss();
                    finish();
                }
            }).setMessage(message).setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /*
     * Set reject reasons to Spinner
     */
    public Adapter setRejectReasonsToSpinner()
    {

        // Calling this rebuilds mPickupRejectReasonsList, which keeps the selection listener's
        // indexes aligned with the labels added below.
        ArrayList<NoPickupReasonsModel> reasonsList = getPickupRejectReasons();

        ArrayList<String> stringReasonList = new ArrayList<>();

        for (int i = 0; i < reasonsList.size(); i++)
        {
            stringReasonList.add(reasonsList.get(i).getReasonString());
        }

        // The labels are added in list order, so spinner position i shows reasonsList.get(i).
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item);
        mAdapter.addAll(stringReasonList);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return mAdapter;
    }

}
