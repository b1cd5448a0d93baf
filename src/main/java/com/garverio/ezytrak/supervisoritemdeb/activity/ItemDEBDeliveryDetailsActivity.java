/*
 * Shows one supervisor DEB delivery item with its status and reason in two spinners, and sends a
 * changed status or reason to the server. The item details and the master list of status entries
 * (each with status codes and reasons) arrive as intent extras, and setDataToView builds both
 * spinners from them and selects the stored codes. The shared itemSelectedListener turns user
 * choices into mStatusCode and mReasonCode, refusing choices that mix the "R" (return) family with
 * the other family. The update button packs these codes into a JSON request through
 * SupervisorDEBItemTaskHelper. dataReceived first handles the server reply, then the local
 * database write, and only then copies the codes into the held item details.
 */
package com.garverio.ezytrak.supervisoritemdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.DEBReasons;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterDEBDeliveryStatusReasons;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.SuperviorDEBItem;
import com.garverio.ezytrak.requestmodels.UpdateSupervisorItemDEBDeliveryRequestModel;
import com.garverio.ezytrak.supervisoritemdeb.taskhelper.SupervisorDEBItemTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives task results through dataReceived and connectivity changes through onNetworkChange;
 * both callbacks read and change the selection fields below, so their order matters.
 */
public class ItemDEBDeliveryDetailsActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    public final String TAG = ItemDEBDeliveryDetailsActivity.class.getSimpleName();
    /**
     * mReasonDivider is a TextView used only as a separator that is shown or hidden together with
     * the reason label and spinner.
     */
    private TextView mCurrentReasonTv, mItemCountTV, mReasonDivider,
            mTitleTv, mDayDateTextView, mRouteIdTv, mItemNoTv, mCourierUseridTV;
    /**
     * These are the codes the next update request will send. A null or blank value goes out as
     * JSON null, and checkIfDataUpdated compares them against the stored codes to decide whether
     * anything changed.
     */
    private String mReasonCode, mStatusCode;
    private Spinner mReasonSp, mStatusSp;
    private Button mUpdateBtn, mCancelBtn;
    private LinearLayout mRouteLl, mCourierRouteToplayout;
    /**
     * Backs the reason spinner, so spinner position i is index i here. It is filled either from
     * the filtered list built in setDataToStatusSpinner or from the unfiltered reasons of a newly
     * chosen status entry.
     */
    private ArrayList<DEBReasons> mDEBReasonsList;
    /**
     * Stays false until onUserInteraction first runs, so selection callbacks fired while the
     * screen is being filled only record positions. No code here sets it back to false.
     */
    private boolean mIsUserInteracting = false;
    /**
     * The reason position restored when a reason choice is refused. It is also reapplied after a
     * status change and updated after a successful database write.
     */
    private int mPreviousReasonSelection = 0;
    /**
     * Holds the stored status and reason codes that act as the baseline for change checks. After a
     * successful local write they are overwritten with the new codes.
     */
    private GetSuperviorDEBItemDeliveryItemDetails mItemDEBDeliveryItemDetails;
    /**
     * The first callback from each spinner records its position as the previous one. After that
     * the flags stay true, because no code here resets them to false.
     */
    private boolean mIsDefaultReasonSelection = false, mIsDefaultStatusSelection = false;
    /**
     * Spinner position i in the status spinner matches entry i of this list, because
     * setDataToStatusSpinner adds one label per entry in order.
     */
    private ArrayList<MasterDEBDeliveryStatusReasons> mMasterDeliveryStatusReasonsList;
    private int mPreviousStatusSelection = 0;
    /**
     * The item list sent with the last request, kept so the same items can be written to the local
     * database once the server accepts them.
     */
    private ArrayList<SuperviorDEBItem> mUpdateDeliveryItemsList;
    /**
     * Set to true after the server reports success. It is read only by the cancel button's test.
     */
    boolean mIsDataUpdatedToServer = false;
    /**
     * Set by resetData just before setDataToView and cleared at the end of it. While it is true,
     * the status listener does not replace mStatusCode when a multi-code entry is chosen.
     */
    private boolean mIsResetDataCalled = false;
    /**
     * The route icon is hidden in initComponents and not shown again anywhere here.
     */
    private ImageView mRouteIconIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponents, because every findViewById call there
        // depends on it.
        setContentView(R.layout.activity_deb_item_delivery_details);
        initComponents();
    }

    private void initComponents() {
        // Runs before mCourierRouteToplayout is assigned, so this first call colours only the
        // action bar and title, not the route row.
        updateTopNavBar(isDeviceOnline(ItemDEBDeliveryDetailsActivity.this));
        // May return null, in which case the courier user id view keeps whatever text the layout
        // gives it.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                ItemDEBDeliveryDetailsActivity.this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUserId);
        mRouteLl = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.routeTV);
        // The parent of the route row is what updateTopNavBar recolours when the network state
        // changes.
        mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();
        mRouteIconIv = (ImageView) findViewById(R.id.route_iconIV);
        mRouteIconIv.setVisibility(View.GONE);
        // Defaults to an empty string, and only a non-blank id is shown, upper-cased with a "C:"
        // prefix. For example, "ab12" is shown as "C:AB12".
        String courierId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                EzyTrakApplication.getContext()).getValue("CourierId", "");
        if (courierId != null && courierId.trim().length() > 0)
            mRouteIdTv.setText("C:" + courierId.toUpperCase());
        // The getter chain expects the payload and its user to be present whenever the login model
        // exists.
        if (loginModel != null)
            mCourierUseridTV.setText(loginModel
                    .getLoginPaylod()
                    .getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
        mDayDateTextView = (TextView) findViewById(R.id.textDateLabel);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(ItemDEBDeliveryDetailsActivity.this));
        mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
        // The count is fixed at 1 because the screen handles a single item.
        mItemCountTV.setText("1");
        mItemNoTv = (TextView) findViewById(R.id.itemNoTv);
        mReasonSp = (Spinner) findViewById(R.id.reasonSp);
        // Both spinners share one listener, which tells them apart by parent.getId().
        mReasonSp.setOnItemSelectedListener(itemSelectedListener);
        mCurrentReasonTv = (TextView) findViewById(R.id.currentReasonTv);
        mReasonDivider = (TextView) findViewById(R.id.reasonDivider);
        mStatusSp = (Spinner) findViewById(R.id.statusSp);
        mStatusSp.setOnItemSelectedListener(itemSelectedListener);
        // Only the status spinner gets the touch listener; it is used to block editing of a
        // non-editable stored status.
        mStatusSp.setOnTouchListener(spinnerOnTouch);
        mUpdateBtn = (Button) findViewById(R.id.updateBtn);
        mUpdateBtn.setOnClickListener(mButtonClickListener);
        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(mButtonClickListener);
        // getExtras() is expected to be non-null. A missing "bundle_data" leaves the details null
        // and is only logged, so the update button then reports that there is nothing to change.
        if (getIntent().getExtras().getSerializable("bundle_data") != null) {
            mItemDEBDeliveryItemDetails = (GetSuperviorDEBItemDeliveryItemDetails) getIntent()
                    .getExtras()
                    .getSerializable("bundle_data");
        }
        else EzyTrakLogger.debug(TAG, "Delivery Bundle data empty");
        // An unchecked cast: the extra is trusted to be a list of master status entries.
        if (getIntent().getExtras().getSerializable("masterData") != null) {
            mMasterDeliveryStatusReasonsList = (ArrayList<MasterDEBDeliveryStatusReasons>)
                    getIntent().getExtras().getSerializable("masterData");
        }
        // The spinners are filled only when both extras are present; otherwise they stay without
        // adapters.
        if (mItemDEBDeliveryItemDetails != null && mMasterDeliveryStatusReasonsList != null) {
            setDataToView(mItemDEBDeliveryItemDetails);
        }
    }

    /**
     * Called once during setup and again on every network change, to switch the action bar, title
     * and route row between the online and offline styles.
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title view lives inside the custom action bar view, and tapping it goes through the
        // MainMenuTV case of mButtonClickListener.
        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.MainMenuTV);
        mTitleTv.setText(getResources().getString(R.string.deb_header));
        mTitleTv.setOnClickListener(mButtonClickListener);
        // Online uses the blue bar and generic button selector. Offline uses the off_header
        // drawable, the offline selector and a grey route row.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().
                    getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteToplayout != null) mCourierRouteToplayout.
                    setBackgroundColor(getResources().getColor(R.color.light_blue));
        }
        else {
            getSupportActionBar().setBackgroundDrawable(getResources().
                    getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteToplayout != null) mCourierRouteToplayout.
                    setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }


    /**
     * Required by the listener interface; notifications are ignored on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    /**
     * Results are handled in two stages: the server reply to the update, then the local database
     * write it starts. Nothing is done if the result is null or the activity is finishing.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        if (dto != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            switch (dto.getRequestOperationCode()) {
                // Handles a reply that carries a CourierSelfDEBModel under "result_data", where a
                // self-DEB status of 0 means success.
                case 4506:
                    EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_ITEM_UPDATE_DELIVERY_REQUEST");
                    if (dto.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle: Item DEB update delivery request: ");
                        Bundle bundle = dto.getBundle();
                        if (bundle.getSerializable("result_data") != null) {
                            CourierSelfDEBModel responseModel = (CourierSelfDEBModel) bundle.
                                    getSerializable("result_data");
                            if (responseModel != null) {
                                // On success the progress bar is not stopped here; the
                                // DB_UPDATE_ITEM_DEB_DELIVERY branch below stops it after the
                                // local write reports back.
                                if (responseModel.getSelfDEBStatus() == 0) {
                                    EzyTrakLogger.debug(TAG, "Update Item DEB successful");
                                    mIsDataUpdatedToServer = true;
                                    // With no reason code set, the reason spinner is moved to
                                    // position 0 and that position becomes the fallback for later
                                    // refused choices.
                                    if (mReasonCode == null) {
                                        mReasonSp.setSelection(0);
                                        mPreviousReasonSelection = 0;
                                    }
                                    // Writes locally the same item list that
                                    // sendUpdateItemDEBPickupRequest built and sent.
                                    if (mUpdateDeliveryItemsList != null && mUpdateDeliveryItemsList.size() > 0) {
                                        SupervisorDEBItemTaskHelper debCashTaskHelper = new SupervisorDEBItemTaskHelper(ItemDEBDeliveryDetailsActivity.this);
                                        debCashTaskHelper.updateItemDEBDeliveryItems(mUpdateDeliveryItemsList);
                                    }
                                } else {
                                    // Any non-zero status shows an error message through the
                                    // utility, with the given text as a fallback, and then stops
                                    // the progress bar.
                                    EzyTrakUtils.getDEBErrorMessage(ItemDEBDeliveryDetailsActivity.this,
                                            responseModel, "DEB Item Delivery update unsuccessful");
                                    stopOnGoingProgressBar();
                                }
                            } else {
                                EzyTrakLogger.debug(TAG, "Item DEB Delivery Response model null");
                                stopOnGoingProgressBar();
                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "DEB Item Delivery update bundle null");
                            stopOnGoingProgressBar();
                        }
                    } else {
                        stopOnGoingProgressBar();
                    }
                    break;
                // The local write result. Only a result code of 0 with a bundle updates the held
                // details.
                case DBConstants.DB_UPDATE_ITEM_DEB_DELIVERY:
                    EzyTrakLogger.debug(TAG, "Inside DB_UPDATE_ITEM_DEB_DELIVERY ");
                    if (dto.getBundle() != null) {
                        EzyTrakLogger.debug(TAG, "Inside getbundle Update Delivery DEB Item:");
                        dto.getBundle();
                        if (dto.getResultCode() == 0) {
                            showToastMessage(getResources()
                                    .getString(R.string.item_deb_delivery_update_success));
                            // Copying the sent codes into the held details makes them the new
                            // baseline, so checkIfDataUpdated returns false until the user changes
                            // something again. Blank codes leave the stored values as they were.
                            if (mStatusCode != null && mStatusCode.trim().length() > 0) {
                                mItemDEBDeliveryItemDetails.setSupervisorDEBItemDeliverystatusCode(mStatusCode);
                            }
                            else EzyTrakLogger.debug(TAG, "Status code null");
                            if (mReasonCode != null && mReasonCode.trim().length() > 0) {
                                mItemDEBDeliveryItemDetails.setSupervisorDEBItemDeliveryreasonCode(mReasonCode);
                                // The saved reason's position becomes the fallback that refused
                                // reason choices return to.
                                mPreviousReasonSelection = mReasonSp.getSelectedItemPosition();
                            }
                            else EzyTrakLogger.debug(TAG, "Reason code null");
                        }
                    } else if (dto.getResultCode() == 2) {
                        EzyTrakLogger.debug(TAG, "Error while updating Delivery Item DEB data to DB");
                    }
                    // Runs for every outcome of the database case, ending the progress started by
                    // the update request.
                    stopOnGoingProgressBar();
                    break;
                default:
                    break;
            }
        }
    }

    View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Update needs a network connection and at least one pending change; otherwise a
                // toast explains why nothing was sent.
                case R.id.updateBtn:
                    if (EzyTrakUtils.isNetworkConnectionAvailable(
                            ItemDEBDeliveryDetailsActivity.this)) {
                        if (mItemDEBDeliveryItemDetails != null &&
                                checkIfDataUpdated(mItemDEBDeliveryItemDetails))
                            sendUpdateItemDEBPickupRequest(mItemDEBDeliveryItemDetails);
                        else showToastMessage(getResources()
                                .getString(R.string.no_changes_to_update));
                    } else
                        showToastMessage(getResources().getString(R.string.offline_mode));
                    break;
                case R.id.cancelBtn:
                    // Both halves of this test require that no change is pending, so the server
                    // flag does not alter the result. With no change a toast is shown; with a
                    // change, a confirmation dialog offers to reset to the stored codes.
                    if (!mIsDataUpdatedToServer && !checkIfDataUpdated(mItemDEBDeliveryItemDetails)
                            || mIsDataUpdatedToServer && !checkIfDataUpdated(mItemDEBDeliveryItemDetails))
                       showToastMessage(getResources()
                            .getString(R.string.data_updated_to_server));
                else showAlertMessage(getResources().getString(R.string.reset_data),
                        getResources().getString(R.string.reset_data_confirm_msg),
                        getResources().getString(R.string.ok),
                        getResources().getString(R.string.cancel),
                        false);
                    break;
                // Tapping the title leaves for the item list at once, without the confirmation
                // that the back button asks for.
                case R.id.MainMenuTV:
                    finish();
                    Intent intent = new Intent(ItemDEBDeliveryDetailsActivity.this,
                            ItemDEBDeliveryItemsActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            switch (parent.getId()) {
                // Status spinner: the new choice is checked against the stored status family
                // before any code is taken from it.
                case R.id.statusSp:
                    // The first callback, which comes from filling the spinner, stores its
                    // position as the fallback used when a later choice is refused.
                    if (!mIsDefaultStatusSelection) {
                        mPreviousStatusSelection = parent.getSelectedItemPosition();
                        EzyTrakLogger.debug(TAG
                                , "Earlier status selected position: "
                                        + mPreviousStatusSelection);
                    }
                    mIsDefaultStatusSelection = true;
                    // Before any user interaction, callbacks from setup only record positions, so
                    // the stored codes set by setSelectedStatusToSpinner stay in place.
                    if (mIsUserInteracting) {
                        // The choice is accepted when the stored code and the chosen label agree
                        // on returns. A stored code not starting with "R" needs a label without
                        // "RETURN", and a stored code starting with "R" needs a label containing
                        // it (case-insensitive). Mixed cases go to the else branch.
                        if(((!mItemDEBDeliveryItemDetails.
                                getSupervisorDEBItemDeliverystatusCode().startsWith("R")
                                && !parent.getSelectedItem().toString().toUpperCase()
                                .contains("RETURN"))
                                || (mItemDEBDeliveryItemDetails.
                                getSupervisorDEBItemDeliverystatusCode().startsWith("R")
                                && parent.getSelectedItem().toString().toUpperCase()
                                .contains("RETURN")))) {
                            // Records the accepted position so that a later refusal can return to
                            // it.
                            if (mPreviousStatusSelection == position) mIsDefaultStatusSelection = true;
                            else mPreviousStatusSelection = position;
                            if (mMasterDeliveryStatusReasonsList != null &&
                                    mMasterDeliveryStatusReasonsList.size() > 0) {
                                // Labels are entry descriptions, so the entry whose description
                                // equals the chosen label (ignoring case) is the one selected.
                                for (int i = 0; i < mMasterDeliveryStatusReasonsList.size(); i++) {
                                    if (parent.getItemAtPosition(position).toString()
                                            .equalsIgnoreCase(mMasterDeliveryStatusReasonsList
                                                    .get(i).getStatusDescription())) {
                                        ArrayList<DEBStatusCodes> statusCodesList =
                                                mMasterDeliveryStatusReasonsList.get(i)
                                                        .getDebDeliveryStatusCodesList();
                                        // With several codes in the entry, the first editable code
                                        // of the same family is taken. A non-return item takes a
                                        // code not starting with "R"; a return item takes a code
                                        // equal to "R". Each non-editable code visited first shows
                                        // a toast, and if nothing matches, mStatusCode keeps its
                                        // value.
                                        if (statusCodesList.size() > 1) {
                                            for(DEBStatusCodes status : statusCodesList) {
                                                if(status.isDEBDeliveryStatusEditable()) {
                                                    if((!mItemDEBDeliveryItemDetails.
                                                            getSupervisorDEBItemDeliverystatusCode().startsWith("R") &&
                                                            !status.getDEBDeliveryStatusID().startsWith("R"))) {
                                                        if (!mIsResetDataCalled) mStatusCode = status.getDEBDeliveryStatusID();
                                                        EzyTrakLogger.debug(TAG, "Status Code for Delivery item : " + mStatusCode);
                                                        break;
                                                    } else if(mItemDEBDeliveryItemDetails.
                                                            getSupervisorDEBItemDeliverystatusCode().startsWith("R") &&
                                                            status.getDEBDeliveryStatusID().equalsIgnoreCase("R")) {
                                                        if (!mIsResetDataCalled) {
                                                            mStatusCode = status.getDEBDeliveryStatusID();
                                                            EzyTrakLogger.debug(TAG, "Status Code for Return item : "
                                                                    + mStatusCode);
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    EzyTrakLogger.debug(TAG, "Status not editable: " + status.getDEBDeliveryStatusID());
                                                    showToastMessage(getResources().getString(R.string.status_not_editable));
                                                }
                                            }
                                        } else {
                                            mStatusCode = mMasterDeliveryStatusReasonsList.get(i).
                                                    getDebDeliveryStatusCodesList().get(0).
                                                    getDEBDeliveryStatusID();
                                        }
                                        // The chosen entry's reasons are used unfiltered here,
                                        // unlike in setDataToStatusSpinner. The earlier reason
                                        // position is reapplied only when it is non-zero and still
                                        // within range.
                                        if(mMasterDeliveryStatusReasonsList.get(i).getDebDeliveryReasonsList() != null
                                                && mMasterDeliveryStatusReasonsList.get(i).getDebDeliveryReasonsList().size() > 0) {
                                            mDEBReasonsList = mMasterDeliveryStatusReasonsList.get(i).getDebDeliveryReasonsList();
                                            mReasonSp.setAdapter((SpinnerAdapter)setDataToReasonSpinner(mMasterDeliveryStatusReasonsList.get(i)
                                                    .getDebDeliveryReasonsList()));
                                            mCurrentReasonTv.setVisibility(View.VISIBLE);
                                            mReasonDivider.setVisibility(View.VISIBLE);
                                            mReasonSp.setVisibility(View.VISIBLE);
                                            if(mPreviousReasonSelection != 0 && mPreviousReasonSelection < mDEBReasonsList.size()) mReasonSp.setSelection(mPreviousReasonSelection);
                                        } else {
                                            mCurrentReasonTv.setVisibility(View.GONE);
                                            mReasonDivider.setVisibility(View.GONE);
                                            mReasonSp.setVisibility(View.GONE);
                                            mReasonCode = null;
                                        }
                                        EzyTrakLogger.debug(TAG, "Selected Status code::" + mStatusCode);
                                        EzyTrakLogger.debug(TAG, "Selected Status description::" + mMasterDeliveryStatusReasonsList
                                                .get(i).getStatusDescription());
                                    }
                                }
                            }
                        }
                        else {
                            // A family mismatch is allowed only for a stored return status moved
                            // to the non-return label "Delivered To PopStation" whose entry has an
                            // editable "R" code. Because of short-circuiting,
                            // hasPopStationReturnStatus, which sets mStatusCode, is called only
                            // when the first two conditions hold.
                            if ((mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode()
                                    .startsWith("R") &&
                                    !parent.getSelectedItem().toString().toUpperCase()
                                            .contains("RETURN")) &&
                                    hasPopStationReturnStatus(parent.getSelectedItem().toString(), mMasterDeliveryStatusReasonsList)) {
                                EzyTrakLogger.debug(TAG, "Status code:: " + mStatusCode);
                                if (mPreviousStatusSelection == position) mIsDefaultStatusSelection = true;
                                else mPreviousStatusSelection = position;
                            } else {
                                // Refused: a toast is shown and the spinner returns to the last
                                // accepted position, leaving mStatusCode unchanged.
                                showToastMessage(getResources().getString(R.string.cannot_set_return_status));
                                parent.setSelection(mPreviousStatusSelection);
                                mIsDefaultStatusSelection = true;
                            }
                        }
                    }
                    break;
                // Reason spinner: a code is taken only when the reason's family matches the stored
                // status's family, and the status code is then derived from that reason.
                case R.id.reasonSp:
                    // The first callback, which comes from filling the spinner, records the
                    // position used as the fallback for refused reasons.
                    if (!mIsDefaultReasonSelection) {
                        mPreviousReasonSelection = parent.getSelectedItemPosition();
                        EzyTrakLogger.debug(TAG
                                , "Earlier selected position: "
                                        + mPreviousReasonSelection);
                    }
                    mIsDefaultReasonSelection = true;
                    if (mIsUserInteracting) {
                        if (mDEBReasonsList != null && mDEBReasonsList.size() > 0) {
                            // The reason ID must start with "R" for return items and must not for
                            // items not in return, as the stored status's reason list is filtered.
                            if ((!mItemDEBDeliveryItemDetails
                                    .getSupervisorDEBItemDeliverystatusCode().startsWith("R")
                                    && !mDEBReasonsList.get(position).getDeliveryDEBReasonID().startsWith("R")) ||
                                    (mItemDEBDeliveryItemDetails
                                            .getSupervisorDEBItemDeliverystatusCode().startsWith("R") &&
                                            mDEBReasonsList.get(position).getDeliveryDEBReasonID()
                                                    .startsWith("R"))) {
                                // If the choice is refused, neither code is taken from it and
                                // the spinner returns to the fallback position.
                                mReasonCode = mDEBReasonsList.get(position).getDeliveryDEBReasonID();
                            } else {
                                // The break skips status derivation, so mStatusCode keeps its
                                // earlier value.
                                showToastMessage(getResources().getString(R.string.cannot_set_return_status));
                                parent.setSelection(mPreviousReasonSelection);
                                break;
                            }
                            EzyTrakLogger.debug(TAG, "Selected Reason code::" + mReasonCode);
                            EzyTrakLogger.debug(TAG, "Selected Reason description::" + mDEBReasonsList.get(position)
                                    .getDeliveryDEBReasonDescription());
                            // Special case: a reason DB101 to DB109 keeps the stored status when
                            // both the stored status and the reason's status are "DB" plus one
                            // digit from 1 to 9. For example, reason "DB105" with stored "DB3" and
                            // reason status "DB2" leaves mStatusCode as "DB3".
                            if (mReasonCode.matches("^DB10[1-9]$") && mItemDEBDeliveryItemDetails
                                    .getSupervisorDEBItemDeliverystatusCode().matches("^D[B][1-9]$")
                                    && mDEBReasonsList
                                    .get(position).
                                            getDeliveryDEBStatusID()
                                            .matches("^D[B][1-9]$")) {
                                mStatusCode = mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode();
                            } else {
                                // Otherwise the reason's own status becomes the status to send.
                                mStatusCode = mDEBReasonsList
                                        .get(position).
                                                getDeliveryDEBStatusID();
                                // A reason that would change a non-editable stored status is
                                // refused: a toast is shown, the reason spinner moves back, and
                                // the stored status is restored.
                                if (!mStatusCode.equalsIgnoreCase(mItemDEBDeliveryItemDetails
                                        .getSupervisorDEBItemDeliverystatusCode())
                                        && !isStatusEditable(mMasterDeliveryStatusReasonsList,
                                        mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode())) {
                                        showToastMessage(getResources().getString((R.string.reason_cannot_be_changed_status_noneditable)));
                                        mReasonSp.setSelection(mPreviousReasonSelection);
                                        mStatusCode = mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode();
                                } else mStatusCode = mDEBReasonsList.get(position).getDeliveryDEBStatusID();
                            }
                            EzyTrakLogger.debug(TAG, "Selected status code::" + mStatusCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Runs before the spinner handles the touch. Returning false lets the spinner still process
     * the event.
     */
    private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (view.getId()) {
                case R.id.statusSp:
                    // On finger lift, a stored status that the master list does not mark as
                    // editable disables the status spinner. No code here enables it again, not
                    // even resetData.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP &&
                            !isStatusEditable(mMasterDeliveryStatusReasonsList,
                                    mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode())) {
                        showToastMessage("This status cannot be changed");
                        mStatusSp.setEnabled(false);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Builds labels from reason descriptions in list order, so spinner position i is reason index
     * i. Callers cast the result to SpinnerAdapter.
     */
    private Adapter setDataToReasonSpinner(ArrayList<DEBReasons> debReasons) {
        ArrayList<String> deliveryUnsuccessReasonsList = new ArrayList<String>();
        for (int i = 0; i < debReasons.size(); i++) {
            deliveryUnsuccessReasonsList.add(debReasons.get(i).getDeliveryDEBReasonDescription());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(deliveryUnsuccessReasonsList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * One label is added per master entry in order, so status position i is master index i, which
     * setSelectedStatusToSpinner relies on. The reason spinner is also built for the entry holding
     * the stored status, keeping only reasons of the same "R" family, and that filtered list becomes
     * mDEBReasonsList. Until that entry is found, every other code hides the reason row and clears
     * mReasonCode; the codes of later entries leave the row shown. So the row stays hidden only
     * when no entry with reasons holds the stored status.
     */
    private Adapter setDataToStatusSpinner(ArrayList<MasterDEBDeliveryStatusReasons> masterDeliveryStatusReasonsList) {
        // Collects the descriptions that become the status spinner labels.
        ArrayList<String> statusCodesList = new ArrayList<>();
        boolean isStoredStatusFound = false;
        for (MasterDEBDeliveryStatusReasons statusReasons : masterDeliveryStatusReasonsList) {
            statusCodesList.add(statusReasons.getStatusDescription());
            for (DEBStatusCodes statusCodes : statusReasons.getDebDeliveryStatusCodesList()) {
                if (statusCodes.getDEBDeliveryStatusID().equalsIgnoreCase(
                        mItemDEBDeliveryItemDetails.getSupervisorDEBItemDeliverystatusCode())
                        && statusReasons.getDebDeliveryReasonsList() != null &&
                        statusReasons.getDebDeliveryReasonsList().size() > 0) {
                    ArrayList<DEBReasons> debReasonsList = new ArrayList<>();
                    for (DEBReasons reason : statusReasons.getDebDeliveryReasonsList()) {
                        if(((!reason.getDeliveryDEBReasonID().startsWith("R") &&
                                !mItemDEBDeliveryItemDetails.
                                        getSupervisorDEBItemDeliverystatusCode().startsWith("R")) ||
                                (reason.getDeliveryDEBReasonID().startsWith("R") &&
                                        mItemDEBDeliveryItemDetails.
                                                getSupervisorDEBItemDeliverystatusCode().startsWith("R"))))
                            debReasonsList.add(reason);

                    }
                    mDEBReasonsList = debReasonsList;
                    mReasonSp.setAdapter((SpinnerAdapter) setDataToReasonSpinner(debReasonsList));
                    mCurrentReasonTv.setVisibility(View.VISIBLE);
                    mReasonDivider.setVisibility(View.VISIBLE);
                    mReasonSp.setVisibility(View.VISIBLE);
                    isStoredStatusFound = true;
                    // The break leaves only the code loop; the outer loop goes on, so every
                    // remaining entry still adds its label.
                    break;
                }
                else if (!isStoredStatusFound) {
                    mCurrentReasonTv.setVisibility(View.GONE);
                    mReasonDivider.setVisibility(View.GONE);
                    mReasonSp.setVisibility(View.GONE);
                    mReasonCode = null;
                }
            }
        }
        // The adapter is built after the loop, so labels appear in master-list order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.addAll(statusCodesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * This selects the entry containing the stored status and resets mStatusCode to it. A reason
     * is selected only when the stored reason is non-blank and that entry has reasons. It is looked
     * up in the filtered mDEBReasonsList that setDataToStatusSpinner built.
     */
    private void setSelectedStatusToSpinner(
            ArrayList<MasterDEBDeliveryStatusReasons> masterPickupStatusReasonsList,
            Spinner spinner, String value, String reasonCode) {
        EzyTrakLogger.debug(TAG, "setSelectedStatusToSpinner start");
        if (masterPickupStatusReasonsList != null
                && masterPickupStatusReasonsList.size() > 0) {
            for (int i = 0; i < masterPickupStatusReasonsList.size(); i++) {
                for (DEBStatusCodes statusList : masterPickupStatusReasonsList
                        .get(i).getDebDeliveryStatusCodesList()) {
                    if (value.equalsIgnoreCase(statusList.getDEBDeliveryStatusID())) {
                        // The status spinner has one label per entry, so entry index i is also the
                        // spinner position. The false argument selects without animation.
                        spinner.setSelection(i, false);
                        mStatusCode = value;
                        // A blank stored reason leaves the reason row as setDataToStatusSpinner
                        // left it.
                        if (reasonCode != null && reasonCode.trim().length() > 0) {
                            if(masterPickupStatusReasonsList
                                    .get(i).getDebDeliveryReasonsList() != null &&
                                    masterPickupStatusReasonsList
                                            .get(i).getDebDeliveryReasonsList().size() > 0) {
                                // Looks up the stored reason in mDEBReasonsList, the filtered list
                                // built just before, not in this entry's raw reasons.
                                setSelectedReasonToSpinner(mDEBReasonsList,
                                        mReasonSp, reasonCode);
                                mCurrentReasonTv.setVisibility(View.VISIBLE);
                                mReasonDivider.setVisibility(View.VISIBLE);
                                mReasonSp.setVisibility(View.VISIBLE);
                                // Leaves only the code loop; later entries that also hold the code
                                // are still checked and can reselect.
                                break;
                            }
                            else {
                                // The entry has no reasons although a reason is stored, so the row
                                // is hidden and mReasonCode cleared.
                                mCurrentReasonTv.setVisibility(View.GONE);
                                mReasonDivider.setVisibility(View.GONE);
                                mReasonSp.setVisibility(View.GONE);
                                mReasonCode = null;
                            }
                        }
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "setPaymentModeToSpinner end");
    }

    /**
     * Selects the last position whose reason id equals reasonCode (ignoring case). No match leaves
     * the current selection. Callers pass a non-blank code.
     */
    private void setSelectedReasonToSpinner(ArrayList<DEBReasons> reasonsList,
                                            Spinner spinner, String reasonCode) {
        EzyTrakLogger.debug(TAG, "setSelectedStatusToSpinner start");
        if (reasonsList != null
                && reasonsList.size() > 0) {
            for (int i = 0; i < reasonsList.size(); i++) {
                if (reasonCode.equalsIgnoreCase(reasonsList.get(i).getDeliveryDEBReasonID())) {
                    spinner.setSelection(i, false);
                }
            }
        }
    }

    /**
     * The status adapter must be set first, because building it also builds mDEBReasonsList and
     * the reason adapter that setSelectedStatusToSpinner then selects from.
     */
    private void setDataToView(GetSuperviorDEBItemDeliveryItemDetails itemDEBDeliveryDetails) {
        if (itemDEBDeliveryDetails != null) {
            mItemCountTV.setText("1");
            mItemNoTv.setText(itemDEBDeliveryDetails.getSupervisorDEBItemDeliveryitemNumber());
            mStatusSp.setAdapter((SpinnerAdapter) setDataToStatusSpinner(mMasterDeliveryStatusReasonsList));
            setSelectedStatusToSpinner(mMasterDeliveryStatusReasonsList, mStatusSp,
                    itemDEBDeliveryDetails.getSupervisorDEBItemDeliverystatusCode()
                    , itemDEBDeliveryDetails.getSupervisorDEBItemDeliveryreasonCode());
            // Clears the flag that resetData set before calling here.
            mIsResetDataCalled = false;
        }
    }

    /**
     * Called for touch and key events dispatched to the activity; from then on the spinner
     * listener acts on selections.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mIsUserInteracting = true;
    }

    private void showToastMessage(String message) {
        Toast.makeText(ItemDEBDeliveryDetailsActivity.this, message,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the update request for this one item from preference values and the current codes,
     * and sends it as JSON through the task helper.
     */
    private void sendUpdateItemDEBPickupRequest(GetSuperviorDEBItemDeliveryItemDetails itemDEBDeliveryItemDetails) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        UpdateSupervisorItemDEBDeliveryRequestModel updateRequestModel = new UpdateSupervisorItemDEBDeliveryRequestModel();
        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(EzyTrakApplication.getContext());
        updateRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        // The login id comes from its own preference key, separate from the login model used for
        // the token below.
        updateRequestModel.setLoginId(EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
        updateRequestModel.setCourierID(pref.getValue("CourierId", ""));
        updateRequestModel.setDrsId(pref.getValue("drs_id", ""));
        updateRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        // Expects a stored login model; the token id is taken from its payload.
        updateRequestModel.setTokenId(pref.getValue("Login_Model_Prefs").getLoginPaylod()
                .getLoginpayloadTokenId());
        // The location defaults to "0" for both coordinates when none is stored.
        String latitude = pref.getValue("Location_Latitude", "0");
        String longitude = pref.getValue("Location_Longitude", "0");
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationLatitude(latitude);
        locationModel.setLocationLongitude(longitude);
        updateRequestModel.setLocation(locationModel);
        // A new list is created on every send, replacing the one from the previous request that
        // dataReceived would write locally.
        mUpdateDeliveryItemsList = new ArrayList<>();
        SuperviorDEBItem deliveryItem = new SuperviorDEBItem();
        // A blank or null code is sent as null instead of as an empty string.
        if (mReasonCode != null && mReasonCode.trim().length() > 0)
            deliveryItem.setReasonCode(mReasonCode);
        else deliveryItem.setReasonCode(null);
        if (mStatusCode != null && mStatusCode.trim().length() > 0)
            deliveryItem.setStatusCode(mStatusCode);
        else deliveryItem.setStatusCode(null);
        deliveryItem.setItemNumber(itemDEBDeliveryItemDetails.getSupervisorDEBItemDeliveryitemNumber());
        mUpdateDeliveryItemsList.add(deliveryItem);
        updateRequestModel.setItems(mUpdateDeliveryItemsList);
        // Only @Expose fields are written, and serializeNulls keeps null codes as explicit JSON
        // nulls.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        String updateSupervisorDEBCashDelivery = gson.toJson(updateRequestModel);
        // The whole JSON body goes as a single form parameter named "post".
        params.add(new BasicNameValuePair("post", updateSupervisorDEBCashDelivery));
        SupervisorDEBItemTaskHelper debItemTaskHelper =
                new SupervisorDEBItemTaskHelper(ItemDEBDeliveryDetailsActivity.this);
        debItemTaskHelper.updateItemDEBDeliveryRequest(EzyTrakUtils
                        .getEzyDesktopUrl(EzyDesktopAPI.UPDATE_SUPERVISOR_ITEM_DEB_DELIVERY),
                params, true);
    }

    /**
     * Returns true when the status differs from the stored one. With the same status, it returns
     * true only if a stored reason exists and a non-null mReasonCode differs from it. With no
     * stored reason, a new reason on the same status counts as no change. Null details give false.
     */
    private boolean checkIfDataUpdated(GetSuperviorDEBItemDeliveryItemDetails itemDEBDeliveryItemDetails) {
        boolean isDataUpdated = false;
        if(itemDEBDeliveryItemDetails != null) {
            if (mStatusCode != null && !mStatusCode.equalsIgnoreCase(itemDEBDeliveryItemDetails
                    .getSupervisorDEBItemDeliverystatusCode())) {
                EzyTrakLogger.debug(TAG, "status changed");
                isDataUpdated = true;
            } else if (mStatusCode != null && itemDEBDeliveryItemDetails.getSupervisorDEBItemDeliveryreasonCode() != null &&
                    itemDEBDeliveryItemDetails.getSupervisorDEBItemDeliveryreasonCode().trim().length() > 0) {
                if (mReasonCode != null && !mReasonCode.equalsIgnoreCase(itemDEBDeliveryItemDetails.
                        getSupervisorDEBItemDeliveryreasonCode())) {
                    EzyTrakLogger.debug(TAG, "Reason code changed");
                    isDataUpdated = true;
                }
            }
        }
        EzyTrakLogger.debug(TAG, "Data updated: " + isDataUpdated);
        return isDataUpdated;
    }

    /**
     * Creates a task helper only to ask it to stop the progress indicator.
     */
    private void stopOnGoingProgressBar() {
        SupervisorDEBItemTaskHelper DEBCashTaskHelper = new SupervisorDEBItemTaskHelper(
                ItemDEBDeliveryDetailsActivity.this);
        DEBCashTaskHelper.stopRunningProgress();
    }

    /**
     * Back asks for confirmation. Yes resets the spinners and goes to the item list; No keeps the
     * screen open.
     */
    @Override
    public void onBackPressed() {
        showAlertMessage(getResources().getString(R.string.empty)
                , getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no), true);
    }

    /**
     * Shows nothing once the activity is finishing. The dialog cannot be cancelled by touching
     * outside or pressing back, so a button must be chosen.
     */
    private void showAlertMessage(String title, String message,
                                  String buttonPositive, String buttonNegative, final boolean isBackPress) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ItemDEBDeliveryDetailsActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive,
                            new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Every positive answer resets to the stored codes, including the
                                // cancel-button dialog. Only the back-press dialog also leaves the
                                // screen.
                                resetData();
                                if (isBackPress) {
                                    finish();
                                    Intent intent = new Intent(ItemDEBDeliveryDetailsActivity.this,
                                            ItemDEBDeliveryItemsActivity.class);
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            builder.setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Rebuilds both spinners from the held details, which after a successful save hold the last
     * saved codes.
     */
    protected void resetData() {
        if(mItemDEBDeliveryItemDetails != null) {
            mIsResetDataCalled = true;
            setDataToView(mItemDEBDeliveryItemDetails);
        }
    }

    /**
     * True when any entry has a code equal to statusCode (ignoring case) that is marked editable.
     * A null or empty list gives false.
     */
    private boolean isStatusEditable(ArrayList<MasterDEBDeliveryStatusReasons> masterDeliveryStatusReasonsList,
                                     String statusCode) {
        boolean isStatusEditable = false;
        if(masterDeliveryStatusReasonsList != null && masterDeliveryStatusReasonsList.size() > 0) {
            for(MasterDEBDeliveryStatusReasons statusReasons : masterDeliveryStatusReasonsList) {
                for(DEBStatusCodes status : statusReasons.getDebDeliveryStatusCodesList()) {
                    if(status.getDEBDeliveryStatusID().equalsIgnoreCase(statusCode)
                            && status.isDEBDeliveryStatusEditable()) {
                        isStatusEditable = true;
                        // Leaves only the inner loop; the outer loop continues but cannot set the
                        // result back to false.
                        break;
                    }
                }
            }
        }
        return isStatusEditable;
    }

    /**
     * Keeps the base class handling and then recolours the top bar for the new state.
     */
    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        updateTopNavBar(status);
    }

    /**
     * Only the entry described exactly as "Delivered To PopStation" (ignoring case) qualifies. Its
     * first editable code starting with "R" becomes mStatusCode.
     */
    private boolean hasPopStationReturnStatus(String selectedStatus,
                                              ArrayList<MasterDEBDeliveryStatusReasons> masterDeliveryStatusReasonsList) {
        boolean hasPopStationReturnStatus = false;
        for(MasterDEBDeliveryStatusReasons statusReason : masterDeliveryStatusReasonsList) {
            if(statusReason.getStatusDescription().equalsIgnoreCase(selectedStatus)
                    && selectedStatus.equalsIgnoreCase("Delivered To PopStation")) {
                for(DEBStatusCodes status : statusReason.getDebDeliveryStatusCodesList()) {
                    if(status.getDEBDeliveryStatusID().startsWith("R") && status.isDEBDeliveryStatusEditable()) {
                        hasPopStationReturnStatus = true;
                        mStatusCode = status.getDEBDeliveryStatusID();
                        // Called for its effect on the reason row; its return value is not used.
                        hasReasons(mStatusCode, masterDeliveryStatusReasonsList);
                        break;
                    }
                }
            }
        }
        return hasPopStationReturnStatus;
    }

    /**
     * For each code equal to selectedStatus whose entry has a null reason list, hides the reason
     * row and clears mReasonCode. An empty but non-null list does not hide it.
     */
    private boolean hasReasons(String selectedStatus,
                               ArrayList<MasterDEBDeliveryStatusReasons> masterDeliveryStatusReasonsList) {
        boolean hasReasons = false;
        if(selectedStatus != null && selectedStatus.trim().length() > 0 &&
                masterDeliveryStatusReasonsList != null && masterDeliveryStatusReasonsList.size() > 0) {
            for(MasterDEBDeliveryStatusReasons statusReasons : masterDeliveryStatusReasonsList) {
                if(statusReasons.getDebDeliveryStatusCodesList() != null && statusReasons.
                        getDebDeliveryStatusCodesList().size() > 0) {
                    for (DEBStatusCodes status : statusReasons.getDebDeliveryStatusCodesList()) {
                        if(status.getDEBDeliveryStatusID().equalsIgnoreCase(selectedStatus)
                                && statusReasons.getDebDeliveryReasonsList() == null) {
                            mCurrentReasonTv.setVisibility(View.GONE);
                            mReasonDivider.setVisibility(View.GONE);
                            mReasonSp.setVisibility(View.GONE);
                            mReasonCode = null;
                            EzyTrakLogger.debug(TAG, "Reasons not present for the selected status");
                            continue;
                        }
                        // Set for every visited code that does not hit the branch above, in any
                        // entry, so the result is true whenever such a code exists.
                        hasReasons = true;
                    }
                }
            }
        }
        return hasReasons;
    }
}
