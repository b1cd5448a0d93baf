/*
 * Lets the user pick an origin type and a closed-transit account, then hands the choices back to
 * the calling activity as an activity result. onCreate asks MasterDataTaskHelper for origin types,
 * and dataReceived stores them and requests the accounts. Only when the accounts arrive does
 * setDataToUI build both spinners and preselect any values the launching intent carried. Two
 * selection listeners keep mOriginType, mAccountNumber and mServiceType in step with the spinner
 * positions, offset by one for the placeholder row. Submit checks the choices and returns them
 * under the same extra keys that setDataToUI reads.
 */
package com.garverio.ezytrak.bagacknowledgment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.taskhelper.ClosedBagAcknowledgmentTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterClosedTransitAccount;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterOriginType;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class ClosedTransitBagAcknowledgmentActivity extends BaseActivity implements DataReceivedListener,
        NetworkStateChangeListener {

    private final String TAG = ClosedTransitBagAcknowledgmentActivity.class.getSimpleName();
    private TextView mTitleTv;
    private Button mClosedTransitCancelBtn, mClosedTransitSubmitBtn;
    private Spinner mOriginTypeSP, mServiceTypeSP, mAccountNumberSP;
    private TextView mAccountNumberTV;
    private ArrayList<MasterOriginType> mMasterOriginType;
    private ArrayList<MasterClosedTransitAccount> mMasterClosedTransitAccount;
    private String mOriginType;
    private String mAccountNumber;
    private LoginModel mLoginModel;
    private String mServiceType;
    private TextView mDayDateTextView;
    private TextView mRoute_idTV;
    private TextView mCourierUseridTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_transit_bag_acknowledgment);
        initComponents();
        retrieveMasterOriginType();
    }


    private void initComponents() {

        mOriginTypeSP = (Spinner) findViewById(R.id.origin_typeSP);
        mServiceTypeSP = (Spinner) findViewById(R.id.service_typeSP);
        mAccountNumberTV = (TextView) findViewById(R.id.account_noTV);
        mAccountNumberSP = (Spinner) findViewById(R.id.account_numberSP);

        mClosedTransitCancelBtn = (Button) findViewById(R.id.closed_transit_cancel_Btn);
        mClosedTransitCancelBtn.setOnClickListener(mClickListener);

        mClosedTransitSubmitBtn = (Button) findViewById(R.id.closed_transit_submit_Btn);
        mClosedTransitSubmitBtn.setOnClickListener(mClickListener);
        // The stored login may be absent; then no courier id is shown and mCourier_route_toplayout
        // stays null.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).
                getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courier_UseridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if (null != mLoginModel) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The parent of the route row is the top strip that updateTopNavBar tints by network
            // state, so it must be found before the call below.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // Runs after mCourier_route_toplayout is set, so the strip colour applies on first
        // display; with no login the colour step is skipped.
        updateTopNavBar(isDeviceOnline(this));
        // The route row is hidden whether or not a login was found.
        mRoute_LL.setVisibility(View.INVISIBLE);

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
    }


    /**
     * Rebuilds the action bar on each call: it inflates the custom title view again, rebinds its
     * click handler and switches between the online and offline colours.
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // After this call, the custom view is the only one of these display flags left on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView().
                findViewById(R.id.nav_title_text);
        mTitleTv.setText(getResources().getString(R.string.closed_bag_acknowledgment_nav_header));
        // A tap on the title goes to mClickListener, which finishes the screen without a result.
        mTitleTv.setOnClickListener(mClickListener);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (null != mCourier_route_toplayout)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourier_route_toplayout)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * One handler serves the cancel button, the submit button and the action-bar title, and it
     * branches on the view id.
     */
    private Button.OnClickListener mClickListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.closed_transit_cancel_Btn:
                    // Cancel only asks for confirmation; choosing yes calls resetAllData and the
                    // screen stays open.
                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.cancel_confirm_message),
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no));
                    break;
                case R.id.closed_transit_submit_Btn:
                    // The origin check compares the selected display text with the placeholder
                    // string, so a real entry whose description equals that text would count as
                    // unselected.
                    if (null != mOriginTypeSP.getSelectedItem() && !mOriginTypeSP.getSelectedItem().equals(getResources().getString(R.string.select_origin_type))) {
                        // ad hoc origin type requires an account number
                        if (mOriginType.equalsIgnoreCase("A")) {
                            // Only origin code "A" needs a real account. Any other origin type
                            // submits, and its account and service type may be null.
                            if (!mAccountNumberSP.getSelectedItem().equals(getResources().getString(R.string.select_account_no))) {
                                sendClosedTransitCapturedData();
                            } else {
                                showToastMessage(ClosedTransitBagAcknowledgmentActivity.this, getResources().getString(R.string.select_account_no));
                            }
                        } else {
                            sendClosedTransitCapturedData();
                        }
                    } else {
                        showToastMessage(ClosedTransitBagAcknowledgmentActivity.this, getResources().getString(R.string.select_origin_type));
                    }
                    break;
                case R.id.nav_title_text:
                    // Unlike the back key, a tap on the title leaves at once, with no confirmation
                    // and no result set.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The extras use the same keys that setDataToUI reads, so a caller can pass the returned
     * intent's values back in to reopen the screen with the same choices.
     */
    private void sendClosedTransitCapturedData() {
        Intent closedIntent = new Intent();
        closedIntent.putExtra("Orging_Type", mOriginType);
        // The service type is set only from the chosen account. Without an account, it is null.
        closedIntent.putExtra("Service_Type", mServiceType);
        closedIntent.putExtra("Account_Number", mAccountNumber);
        // Finishing right after setResult delivers RESULT_OK and these extras to the launching
        // activity.
        setResult(RESULT_OK, closedIntent);
        finish();
    }

    /**
     * This screen does nothing with notifications.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Maps the origin spinner position to a master entry and keeps the account label in step with
     * whether an account is mandatory.
     */
    private AdapterView.OnItemSelectedListener mOriginTypeSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the "select" placeholder
            if (position > 0) {
                // Row 0 is the placeholder, so position p maps to list index p - 1; for example
                // position 2 reads mMasterOriginType.get(1).
                EzyTrakLogger.debug(TAG, "Origin type selected::" + mMasterOriginType.get(position - 1).getOriginTypeCode());
                mOriginType = mMasterOriginType.get(position - 1).getOriginTypeCode();
                // The match ignores case, so "a" also makes the account mandatory here and at
                // submit.
                if (mOriginType.equalsIgnoreCase("A")) {
                    mAccountNumberTV.setText(getResources().getString(R.string.adhoc_account_no_mandate));
                } else {
                    mAccountNumberTV.setText(getResources().getString(R.string.account_no));
                }
            } else {
                // The placeholder clears only the code; the account label keeps whatever text it
                // last had.
                mOriginType = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Maps the account spinner position to a master account with the same minus-one offset as the
     * origin spinner.
     */
    private AdapterView.OnItemSelectedListener mAccountNumberSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0) {
                EzyTrakLogger.debug(TAG, "Account Number selected::" + mMasterClosedTransitAccount.get(position - 1).getAccountNumber());
                mAccountNumber = mMasterClosedTransitAccount.get(position - 1).getAccountNumber();
                // Both values come from the same entry, so the service type always belongs to the
                // chosen account.
                mServiceType = mMasterClosedTransitAccount.get(position - 1).getServiceTypeCode();
            } else {
                // The account number and its service type are cleared together.
                mAccountNumber = null;
                mServiceType = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Runs only after both master lists have loaded. Values from the launching intent overwrite
     * the fields, and each spinner's selection is then set from them.
     */
    private void setDataToUI() {
        if (null != getIntent()) {
            mAccountNumber = getIntent().getStringExtra("Account_Number");
            mServiceType =  getIntent().getStringExtra("Service_Type");
            mOriginType =  getIntent().getStringExtra("Orging_Type");
        }
        mOriginTypeSP.setAdapter((SpinnerAdapter) setMasterOriginTypeDataToSpinner(mMasterOriginType));
        mOriginTypeSP.setOnItemSelectedListener(mOriginTypeSelectedListener);
        // A missing or blank origin code leaves the spinner on its placeholder.
        if (mOriginType != null && mOriginType.trim().length() > 0) {
            int originTypeIndex = 0;
            for (int i = 0; i < mMasterOriginType.size(); i++) {
                if (mOriginType.equalsIgnoreCase(mMasterOriginType.get(i).getOriginTypeCode())) {
                    // The +1 skips the placeholder row; for example, a code matching list entry 0
                    // selects position 1. With no match, the index stays 0, the placeholder.
                    originTypeIndex = i + 1;
                    break;
                }
            }
            mOriginTypeSP.setSelection(originTypeIndex);
        }

        mAccountNumberSP.setAdapter((SpinnerAdapter) setMasterClosedTransitAccountDataToSpinner(mMasterClosedTransitAccount));
        mAccountNumberSP.setOnItemSelectedListener(mAccountNumberSelectedListener);
        // The account is preselected the same way, matched on account number with case ignored.
        if (mAccountNumber != null && mAccountNumber.trim().length() > 0) {
            int accountNumberIndex = 0;
            for (int i = 0; i < mMasterClosedTransitAccount.size(); i++) {
                if (mAccountNumber.equalsIgnoreCase(mMasterClosedTransitAccount.get(i).getAccountNumber())) {
                    accountNumberIndex = i + 1;
                    break;
                }
            }
            mAccountNumberSP.setSelection(accountNumberIndex);
        }
    }

    private void retrieveOriginCountryFromMaster(String MasterOriginCountryCode) {
        ClosedBagAcknowledgmentTaskHelper lTaskHelper = new
                ClosedBagAcknowledgmentTaskHelper(this);
        lTaskHelper.retrieveOriginCountryFromMaster(MasterOriginCountryCode);
    }

    /**
     * Results arrive in a fixed chain: origin types, then accounts, then the UI is built. Each
     * step is started by handling the one before it.
     */
    @Override
    public void dataReceived(ResultDTO pResultDTO) {

        // A null result is ignored, so the chain stops and the spinners are never filled.
        if (pResultDTO == null) {
            return;
        }
        switch (pResultDTO.getRequestOperationCode()) {
            // The accounts are the second and last list; once they are stored, the screen can be
            // built.
            case DBConstants.DB_RETRIVE_MASTER_MASTER_CLOSEDTRANSITACCOUNT:
                Bundle lBundle = pResultDTO.getBundle();
                if (null != lBundle) {
                    mMasterClosedTransitAccount = ((ArrayList<MasterClosedTransitAccount>) lBundle.get("result_data"));
                    if (null != mMasterClosedTransitAccount && mMasterClosedTransitAccount.size() > 0) {
                        EzyTrakLogger.debug(TAG, "Master Origin Type :" + mMasterOriginType.size());
                    } else {
                        EzyTrakLogger.debug(TAG, "mMasterClosedTransitAccount Empty");
                    }
                    // This is called even when the account list is empty, so the spinner then
                    // shows only its placeholder.
                    setDataToUI();
                }
                break;
            // Origin types come first, from the request made in onCreate.
            case DBConstants.DB_RETRIVE_MASTER_ORIGIN_TYPE:
                lBundle = pResultDTO.getBundle();
                if (null != lBundle) {
                    mMasterOriginType = ((ArrayList<MasterOriginType>) lBundle.get("result_data"));
                    if (null != mMasterOriginType && mMasterOriginType.size() > 0) {
                        EzyTrakLogger.debug(TAG, "Master Origin Type :" + mMasterOriginType.size());
                    } else {
                        EzyTrakLogger.debug(TAG, "mMasterOriginType Empty");
                    }
                    // The accounts are requested only now, so both lists exist before setDataToUI
                    // runs.
                    retrieveMasterClosedTransitAccountNumber();
                }
                break;
            // The country result is only logged, using its description.
            case DBConstants.DB_RETRIEVE_CLOSED_BAG_ORIGIN_COUNTRY:
                lBundle = pResultDTO.getBundle();
                MasterCountry masterCountry = (MasterCountry) lBundle.get("result_data");
                EzyTrakLogger.debug(TAG, "Country : " + masterCountry.getMasterCountryDescription());
                break;

            default:
                break;
        }
    }

    /**
     * Selecting the placeholders makes the listeners clear mOriginType and mAccountNumber.
     * mServiceType is cleared with the account number.
     */
    private void resetAllData() {
        mOriginTypeSP.setSelection(0);
        mAccountNumberSP.setSelection(0);
        // The placeholder branch of the origin listener does not touch this label, so it is reset
        // here to the non-mandatory text.
        mAccountNumberTV.setText(getResources().getString(R.string.account_no));
    }

    @Override
    public void onNetworkChange(boolean nwStatus) {
        super.onNetworkChange(nwStatus);
        updateTopNavBar(nwStatus);
    }

    @Override
    public void onBackPressed() {
        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }

    /**
     * Yes finishes without calling setResult, so the caller receives the default cancelled result.
     * No dialog is shown if the screen is already finishing.
     */
    public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        if (!ClosedTransitBagAcknowledgmentActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ClosedTransitBagAcknowledgmentActivity.this);
            // Neither the builder nor the dialog can be cancelled, so the user has to press one of
            // the two buttons.
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * The result comes back through dataReceived under DB_RETRIVE_MASTER_ORIGIN_TYPE, which starts
     * the rest of the load chain.
     */
    private void retrieveMasterOriginType() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterOriginTypeData();
    }

    /**
     * This is called only from dataReceived after the origin types are stored; its result leads to
     * setDataToUI.
     */
    private void retrieveMasterClosedTransitAccountNumber() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        masterDataTaskHelper.retrieveMasterClosedTransitAccountData();
    }

    /**
     * Builds the rows: the placeholder at index 0, then one description per origin type in list
     * order, which is why the listeners subtract one.
     */
    private Adapter setMasterOriginTypeDataToSpinner(ArrayList<MasterOriginType> pMasterOriginTypes) {
        EzyTrakLogger.debug(TAG, "setMasterOriginTypeDataToSpinner() starts");
        ArrayList<String> lList = new ArrayList<>();
        lList.add(getResources().getString(R.string.select_origin_type));

        for (int i = 0; i < pMasterOriginTypes.size(); i++) {
            lList.add(pMasterOriginTypes.get(i).getOriginTypeDesc());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);
        adapter.addAll(lList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setMasterOriginTypeDataToSpinner() ends");
        return adapter;
    }


    /**
     * The rows show raw account numbers after the placeholder, in list order, and the listener
     * reads them back by position.
     */
    private Adapter setMasterClosedTransitAccountDataToSpinner(ArrayList<MasterClosedTransitAccount> pMasterClosedTransitAccount) {
        EzyTrakLogger.debug(TAG, "setMasterClosedTransitAccountDataToSpinner() starts");
        ArrayList<String> lList = new ArrayList<>();
        lList.add(getResources().getString(R.string.select_account_no));
        for (int i = 0; i < pMasterClosedTransitAccount.size(); i++) {
            lList.add(pMasterClosedTransitAccount.get(i).getAccountNumber());
            EzyTrakLogger.debug(TAG, "Account Number :" + pMasterClosedTransitAccount.get(i).getAccountNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, android.R.id.text1);
        adapter.addAll(lList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setMasterClosedTransitAccountDataToSpinner() ends");
        return adapter;
    }

    /**
     * Confirms a cancel. Yes clears the selections through resetAllData and keeps the screen open;
     * no only closes the dialog.
     */
    public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
        if (!ClosedTransitBagAcknowledgmentActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ClosedTransitBagAcknowledgmentActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetAllData();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // Returning true consumes ENTER and SHIFT_LEFT so they don't act on the dialog; all
            // other keys are passed on as usual.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER ||
                            keyCode == KeyEvent.KEYCODE_SHIFT_LEFT);
                }
            });
            alert.show();
        }
    }
}
