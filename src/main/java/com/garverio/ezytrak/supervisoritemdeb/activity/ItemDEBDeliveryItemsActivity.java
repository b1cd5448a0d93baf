/*
 * Shows a supervisor the list of items waiting for DEB delivery and opens the details screen for
 * the tapped item. The item list and the master status and reason data come in as intent extras;
 * setAdapter binds the list to the ListView. When a new intent arrives, the list is reloaded from
 * the database through the task helper, and the result comes back through dataReceived, which
 * replaces the list and rebuilds the adapter. Network changes recolor the header, and the title
 * click and back both return to SupervisorItemDEBActivity. The two lookup methods turn status and
 * reason codes into descriptions using the master data.
 */
package com.garverio.ezytrak.supervisoritemdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DEBReasons;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.model.GetSupervisorDEBItemDeliveryItems;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterDEBDeliveryStatusReasons;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisoritemdeb.adapter.ItemDEBDeliveryAdapter;
import com.garverio.ezytrak.supervisoritemdeb.taskhelper.SupervisorDEBItemTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * The Class ItemDEBDeliveryItemsActivity is a Activity screen that displays the
 * list of items' pending DEB delivery.
 */
public class ItemDEBDeliveryItemsActivity extends BaseActivity implements DataReceivedListener,
        NetworkStateChangeListener {

    /**
     * Log tag used by dataReceived and by the two code lookups.
     */
    private final String TAG = ItemDEBDeliveryItemsActivity.class.getSimpleName();

    /** The m courier userid tv. */
    private TextView mCourierUseridTV;

    /** The delivery items list view. */
    private ListView mLvDeliveryItems;

    /** The m day date text view. */
    private TextView mDayDateTextView;

    /** The m item deb delivery items list. */
    private ArrayList<GetSuperviorDEBItemDeliveryItemDetails> mItemDEBDeliveryItemsList;

    /** The m delivery adapter. */
    private ItemDEBDeliveryAdapter mDeliveryAdapter;

    /** The m tv route id. */
    private TextView mRouteIdTV;

    /** The m route ll. */
    private LinearLayout mRouteLl;

    /** The m courie route top layout. */
    private LinearLayout mCourieRouteTopLayout;

    /** The m route icon iv. */
    private ImageView mRouteIconIV;

    /** The m master delivery status reasons list. */
    private ArrayList<MasterDEBDeliveryStatusReasons> mMasterDeliveryStatusReasonsList;

    /** The m title tv. */
    private TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, because initComponents looks up every view
        // by id.
        setContentView(R.layout.activity_deb_cash_delivery_items);
        initComponents();
    }

    /**
     * This function initializes the view components of the class.
     */
    private void initComponents() {

        // This runs before mCourieRouteTopLayout is assigned below, so on this first call the null
        // checks skip the route strip, and it is only recolored on later network changes.
        updateTopNavBar(isDeviceOnline(this));

        // May be null when no login has been stored; the courier id text is only set when it is
        // present.
        LoginModel loginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.tvCourierUserId);

        mRouteLl = (LinearLayout) findViewById(R.id.rlRoute);

        mRouteIconIV = (ImageView) findViewById(R.id.route_iconIV);
        // The route icon is always hidden on this screen.
        mRouteIconIV.setVisibility(View.GONE);

        mRouteIdTV = (TextView) findViewById(R.id.tvRouteId);


        // The route row's parent is the strip that updateTopNavBar colors blue or grey.
        mCourieRouteTopLayout = (LinearLayout) mRouteLl.getParent();

        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }
        mDayDateTextView = (TextView) findViewById(R.id.tvDate);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay((this)));

        mLvDeliveryItems = (ListView) findViewById(R.id.lvDeliveryItems);
        // mItemClickListener is a field initializer, so it already exists when onCreate runs.
        mLvDeliveryItems.setOnItemClickListener(mItemClickListener);

        // The launching intent must carry extras, because getExtras() is called without a null
        // check.
        if (null != getIntent().getExtras().getSerializable("bundle_data")) {

            // If the extra is absent the field stays null, and setAdapter then shows the
            // no-records alert.
            mItemDEBDeliveryItemsList = (ArrayList<GetSuperviorDEBItemDeliveryItemDetails>)
                    getIntent().getExtras().getSerializable("bundle_data");
        }

        if (null != getIntent().getExtras().getSerializable("masterData")) {

            // Kept to forward to the details screen and for the code lookups, which return null
            // while this is null.
            mMasterDeliveryStatusReasonsList = (ArrayList<MasterDEBDeliveryStatusReasons>)
                    getIntent().getExtras().getSerializable("masterData");
        }
        setAdapter();

        // The prefix is added to the stored courier id in upper case, with an empty default. For
        // example, "ab12" shows as "C:AB12", and a missing value shows just "C:".
        mRouteIdTV.setText("C:"
                + EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getValue("CourierId", "").toUpperCase());

    }

    /**
     * This function sets the item DEB delivery adapter with the Items pending
     * DEB delivery data.
     */
    private void setAdapter() {

        // Only a non-empty list gets an adapter, which keeps row positions valid as indexes into
        // mItemDEBDeliveryItemsList.
        if (mItemDEBDeliveryItemsList != null && mItemDEBDeliveryItemsList.size() > 0) {

            mDeliveryAdapter = new ItemDEBDeliveryAdapter(this, mItemDEBDeliveryItemsList);
            mLvDeliveryItems.setAdapter(mDeliveryAdapter);
        } else {
            // Clearing the adapter stops rows from an earlier list from staying visible when a
            // refresh returns nothing.
            mLvDeliveryItems.setAdapter(null);
            showAlertMessage(getResources().getString(R.string.empty)
                    , getResources().getString(R.string.no_records_found),
                    getResources().getString(R.string.ok_btn_txt));
        }
    }

    /**
     * Make/update top nav bar.
     */
    private void updateTopNavBar(boolean nwStatus) {

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);

        // home-as-up and show-custom display options
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Because setDisplayOptions replaces the whole option mask, turning home-as-up off here
        // leaves the custom title view as the header's content.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The custom view is set again on every call, so the title view and its click listener are
        // looked up and attached again each time.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(
                R.id.tvTitle);
        mTitleTv.setText(getResources().getString(R.string.deb_header));
        mTitleTv.setOnClickListener(buttonClickListener);

        // Online uses blue header colors; offline uses the grey header drawable and grey strip.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            if (null != mCourieRouteTopLayout) {
                mCourieRouteTopLayout.setBackgroundColor(getResources()
                        .getColor(R.color.light_blue));
            }

        } else {
            getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourieRouteTopLayout) {
                mCourieRouteTopLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }

    }

    /**
     * define listener for title clicks.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The title acts as navigation: it closes this screen and opens
            // SupervisorItemDEBActivity.
            if (v.getId() == R.id.tvTitle) {
                finish();
                Intent intent = new Intent(ItemDEBDeliveryItemsActivity.this,
                        SupervisorItemDEBActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Notifications are not acted on while this screen is shown.
     */
    @Override
    public void processNotification(int toPageId,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * define listener for item clicks.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The position indexes the field list directly. This lines up because setAdapter
            // always builds the adapter from that same list, including after dataReceived replaces
            // it, and removes the adapter when that list is empty or null.
            GetSuperviorDEBItemDeliveryItemDetails getDeliveryData = mItemDEBDeliveryItemsList.get(position);
            openDetailsActivity(getDeliveryData);
        }
    };

    /**
     * This function opens the Item DEB Delivery Details Activity screen
     * @param deliveryItemData the DEB item to be delivered.
     */
    public void openDetailsActivity(GetSuperviorDEBItemDeliveryItemDetails deliveryItemData) {
        Intent intentDetails = new Intent(this,
                ItemDEBDeliveryDetailsActivity.class);

        Bundle bundle = new Bundle();
        // These keys match the ones initComponents reads, so the details screen can read them the
        // same way. The master list is passed even if it is null.
        bundle.putSerializable("bundle_data", deliveryItemData);
        bundle.putSerializable("masterData", mMasterDeliveryStatusReasonsList);

        intentDetails.putExtras(bundle);
        startActivity(intentDetails);
    }

    /**
     * This function prompts the alert dialog message with a positive button,
     * optionally finishing the screen when it is pressed.
     */
    public void showAlertMessage(String title, String msg, String buttonText, final boolean isFinishRequired) {
        // Skips the dialog while the activity is finishing, since a dialog cannot be shown on a
        // closing window.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Being non-cancelable on both the builder and the dialog means only the positive
            // button can dismiss it.
            builder.setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        android.content.DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();

                                    // When set, pressing the button also closes this screen.
                                    if (isFinishRequired) {
                                        finish();
                                    }
                                }
                            }).setMessage(msg).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Retrieve deb item delivery records.
     */
    private void retrieveDEBItemDeliveryRecords() {
        // The helper is handed this activity, and its database result is handled in dataReceived
        // under DB_RETRIEVE_ITEM_DEB_DELIVERY.
        SupervisorDEBItemTaskHelper taskHelper = new SupervisorDEBItemTaskHelper(this);
        taskHelper.retrieveItemDEBDeliveryDataFromDB(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's extras are not read; the list is reloaded from the database instead.
        retrieveDEBItemDeliveryRecords();
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {

        // Ignores null results and results that arrive after the screen has started finishing.
        if (resultDTO != null && !isFinishing()) {

            EzyTrakLogger.debug(TAG, "dataReceived called");

            // Only the item DEB delivery retrieval is handled; other operation codes are ignored.
            if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_ITEM_DEB_DELIVERY) {
                EzyTrakLogger.debug(TAG, "Inside retrieve delivery list called ");
                if (resultDTO.getBundle() != null) {
                    EzyTrakLogger.debug(TAG, "Inside getbundle :");
                    Bundle bundle = resultDTO.getBundle();
                    if (bundle.getSerializable("result_data") != null) {

                        GetSupervisorDEBItemDeliveryItems getSupervisorDEBItemDelivery = (GetSupervisorDEBItemDeliveryItems) bundle
                                .getSerializable("result_data");
                        // Replacing the field before setAdapter keeps click positions matched to
                        // the rows shown. An empty result clears the list and shows the no-records
                        // alert.
                        mItemDEBDeliveryItemsList = getSupervisorDEBItemDelivery
                                .getSupervisorDEBitemDeliveryList();

                        setAdapter();
                    }

                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and SupervisorItemDEBActivity is then started explicitly
        // rather than relying on the back stack.
        super.onBackPressed();

        Intent intent = new Intent(this,
                SupervisorItemDEBActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNetworkChange(boolean isOnline) {

        // The base handling runs first, then the header colors are switched for the new state.
        super.onNetworkChange(isOnline);

        updateTopNavBar(isOnline);
    }

    /**
     * This function gets the reason description for the provided reason code.
     *
     * @param reasonCode the reason code.
     * @return String the reason description.
     */
    public String getReasonDescriptionFromCode(String reasonCode) {

        // Searches every status group's reason list and returns the first reason whose ID matches
        // case-insensitively. For example, "r01" matches "R01". A null code never matches, because
        // equalsIgnoreCase(null) is false.
        if (null != mMasterDeliveryStatusReasonsList && mMasterDeliveryStatusReasonsList.size() > 0) {

            for (MasterDEBDeliveryStatusReasons statusReasonData : mMasterDeliveryStatusReasonsList) {

                ArrayList<DEBReasons> reasonsList = statusReasonData.getDebDeliveryReasonsList();

                if (null != reasonsList && reasonsList.size() > 0) {

                    for (DEBReasons reason :
                            reasonsList) {

                        if (reason.getDeliveryDEBReasonID().equalsIgnoreCase(reasonCode)) {
                            String reasonDescription = reason.getDeliveryDEBReasonDescription();

                            EzyTrakLogger.debug(TAG, "Reason code: " + reasonCode
                                    + " Reason Description: " + reasonDescription);

                            return reasonDescription;
                        }
                    }
                }
            }
        }
        // Reached when the master data is missing or no reason ID matches.
        return null;
    }


    /**
     * This function gets the status description for the provided status code.
     * If several status groups contain the code, the last one found wins.
     *
     * @param statusCode the status code.
     * @return String the status description.
     */
    public String getStatusDescriptionFromCode(String statusCode) {

        // The description comes from the matching group, not from the individual status code.
        String statusDescription = null;

        if (null != mMasterDeliveryStatusReasonsList && mMasterDeliveryStatusReasonsList.size() > 0) {

            for (MasterDEBDeliveryStatusReasons statusReasonData : mMasterDeliveryStatusReasonsList) {

                ArrayList<DEBStatusCodes> statusCodes = statusReasonData.getDebDeliveryStatusCodesList();

                // Unlike the reason lookup, each group's status code list is iterated without a
                // null or empty check.
                for (DEBStatusCodes status :
                        statusCodes) {

                    if (status.getDEBDeliveryStatusID().equalsIgnoreCase(statusCode)) {

                        statusDescription = statusReasonData.getStatusDescription();

                        EzyTrakLogger.debug(TAG, "StatusCode: " + statusCode
                                + " Status Description: " + statusDescription);

                        // break leaves only this group's code list, so the outer loop keeps going.
                        // For example, with group A holding "D1" and group B holding "D1" and
                        // "D2", "d1" returns B's description.
                        break;
                    }

                }
            }
        }
        // Stays null when the master data is missing or no group holds the code.
        return statusDescription;
    }
}
