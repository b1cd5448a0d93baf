/*
 * Screen for collecting scanned items and bags for a dispatch manifest. componentInit binds a
 * ListView to mItemBagAL. Scan results come back through onActivityResult and are appended, and
 * updateList then refreshes the adapter and the bag and item counters. Row taps reach
 * itemAdapterOnClick, which asks for confirmation before removing an entry by position. Network
 * changes recolour the header through updateNavBar. getManifestNumbers serialises a request and
 * sends it via DispatchToPOTaskHelper, with replies arriving in dataReceived. Cancel and back both
 * ask for confirmation before closing the screen.
 */
package com.garverio.ezytrak.dispatchtopo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.dispatchtopo.adapter.ItemBagListAdapter;
import com.garverio.ezytrak.dispatchtopo.barcodescanner.BarcodeScanActivity;
import com.garverio.ezytrak.dispatchtopo.taskhelper.DispatchToPOTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoGetManifestNoRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DispatchToPOPrintManifestActivity extends BaseActivity implements DataReceivedListener,
        NetworkStateChangeListener {

    private final String TAG = DispatchToPOPrintManifestActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so they must
     * stay distinct.
     */
    private final int FETCH_NEXT_LOCATION = 2;
    private final int ADD_ITEM_BAG = 3;
    ScannedItemBagModel mFirstScannedItemBag = null;
    private Spinner mNextLocationSP;
    private Spinner mManifestNumberSP;
    private ListView mListView;
    private ItemBagListAdapter mItemBagListAdapter;
    /**
     * Backing list shared with mItemBagListAdapter. Any change to it must be followed by
     * notifyDataSetChanged and a recount. Each entry counts as a bag if isBagScanned is true,
     * otherwise as an item.
     */
    private ArrayList<ScannedItemBagModel> mItemBagAL;

    private TextView mTotalBagCountTV;
    private TextView mTotalItemCountTV;

    /**
     * Assigned only when a saved login model exists. It stays null otherwise, which is why
     * updateNavBar checks it before recolouring.
     */
    private LinearLayout mTopBarLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_to_po_print_manifest);
        EzyTrakLogger.debug(TAG, "onCreate");
        // Must run after setContentView, because the findViewById lookups inside it need the
        // inflated layout.
        componentInit();
    }

    /**
     * update the navbar and page header based on current network status.
     *
     * @param nwStatus - network status
     */
    private void updateNavBar(boolean nwStatus) {
        EzyTrakLogger.debug(TAG, "updateNavBar");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view | home as up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The title view exists only after setCustomView above has inflated the custom layout, so
        // this lookup must follow it.
        TextView mActionBarTitle = (TextView) getSupportActionBar()
                .getCustomView().findViewById(R.id.title);
        mActionBarTitle.setText(getResources().getString(R.string.dispatch_to_po_title));
        // Clicking the title finishes the activity through mClickListener, with no confirmation.
        mActionBarTitle.setOnClickListener(mClickListener);

        TextView mCourierUserIdTV = (TextView) findViewById(R.id.id_number);
        TextView mRouteIdTV = (TextView) findViewById(R.id.route_id);
        LinearLayout mRoute_LL = (LinearLayout) findViewById(R.id.route_linear_layout);
        TextView mDayDateTextView = (TextView) findViewById(R.id.day_date);

        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        //Get the courier UserId from login module
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");
        // Without a saved login, the ID and route fields keep their layout text and the top bar is
        // not recoloured.
        if (loginModel != null) {
            mCourierUserIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());

            // The top bar is taken to be the direct parent of the route layout. This depends on
            // the layout's nesting.
            mTopBarLayout = ((LinearLayout) mRoute_LL.getParent());
        }
        if (nwStatus) {
            //Change title bar and its background colour to blue
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mActionBarTitle.setBackgroundResource(R.drawable.generic_button_selector);

            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            //Change title bar and its background colour to grey
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mActionBarTitle.setBackgroundResource(R.drawable.offline_button_selector);

            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * to initialize the views
     */
    void componentInit() {
        EzyTrakLogger.debug(TAG, "componentInit called");

        // The list and its adapter are bound here. Only the cancel and submit buttons get the
        // click listener in this method.
        mListView = (ListView) findViewById(R.id.listView);
        mItemBagAL = new ArrayList<>();
        // mItemBagAL must be created before the adapter, because the adapter and this activity
        // then share that same list.
        mItemBagListAdapter = new ItemBagListAdapter(this, mItemBagAL);
        mListView.setAdapter(mItemBagListAdapter);
        mTotalBagCountTV = (TextView) findViewById(R.id.bag_scanned_countTV);
        mTotalItemCountTV = (TextView) findViewById(R.id.item_scanned_countTV);
        mNextLocationSP = (Spinner) findViewById(R.id.next_locationSP);

        Button mCancelButton = (Button) findViewById(R.id.cancel_button);
        Button mSubmitButton = (Button) findViewById(R.id.submit_button);

        mCancelButton.setOnClickListener(mClickListener);
        mSubmitButton.setOnClickListener(mClickListener);
    }


    /**
     * receive callback for the launched event
     */
    @Override
    public void dataReceived(ResultDTO resultdto) {
        EzyTrakLogger.debug(TAG, "dataReceived called");

        // Null results and results arriving after finish are dropped. Operation codes other than
        // the two cases below are ignored.
        if (resultdto == null || isFinishing()) {
            return;
        }

        int mRequestActivityCode = resultdto.getRequestOperationCode();
        switch (mRequestActivityCode) {
            // GET_MANIFEST_NUMBERS_REQUEST
            case 3001:
                EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST");
                break;

            // GET_MANIFEST_DETAILS_REQUEST
            case 3004:
                EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_DETAILS_REQUEST");
                break;
        }
    }

    /**
     * Show a yes/no confirmation; yes closes the screen
     */
    public void showAlertMessage(String title, String msg, String yesString, String noString) {

        // Yes finishes the screen and No only dismisses. The dialog cannot be cancelled, so the
        // user must pick one. Both cancel and back use this method.
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(yesString, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .setNegativeButton(noString, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(msg)
                    .setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Show long toast message
     *
     * @param message
     */
    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayload) {
    }

    @Override
    public void onNetworkChange(boolean isNetworkOn) {
        EzyTrakLogger.debug(TAG, "onNetworkChange");
        super.onNetworkChange(isNetworkOn);
        updateNavBar(isNetworkOn);
    }

    /**
     * Update list after items scanning
     */
    public void updateList() {
        EzyTrakLogger.debug(TAG, "updateList");
        // Call after any change to mItemBagAL so the rows and counters stay in step.
        mItemBagListAdapter.notifyDataSetChanged();
        updateBagItemCount();
    }

    /**
     * To update the scanned item and count
     */
    public void updateBagItemCount() {
        EzyTrakLogger.debug(TAG, "updateBagItemCount");
        int bagCount = 0;
        int itemCount = 0;
        // For example, entries with isBagScanned true, false and true give 2 bags and 1 item. An
        // empty list shows 0 and 0.
        for (ScannedItemBagModel itemBagModel : mItemBagAL) {
            if (itemBagModel.isBagScanned()) {
                bagCount++;
            } else {
                itemCount++;
            }
        }
        mTotalItemCountTV.setText(String.valueOf(itemCount));
        mTotalBagCountTV.setText(String.valueOf(bagCount));
    }

    /**
     * onClickListener Event
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            EzyTrakLogger.debug(TAG, "mClickListener");
            // Dispatches by view id. The title, cancel and submit views share this one listener.
            switch (view.getId()) {

                case R.id.scan_barcode_btn:
                    //open camera to scan barcode
                    Intent barcodeIntent = new Intent(DispatchToPOPrintManifestActivity.this, BarcodeScanActivity.class);
                    barcodeIntent.putExtra("is_tracking_no", true);
                    // The current list travels under the key "existing barcode list". ADD_ITEM_BAG
                    // ties the returned result back to the append branch in onActivityResult.
                    barcodeIntent.putExtra("existing barcode list", mItemBagAL);
                    barcodeIntent.putExtra("intent_multi_scan", true);
                    startActivityForResult(barcodeIntent, ADD_ITEM_BAG);
                    break;

                case R.id.cancel_button:
                    EzyTrakLogger.debug(TAG, "cancel clicked");
                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.cancel_confirm_message),
                            getResources().getString(R.string.yes),
                            getResources().getString(R.string.no));
                    break;

                case R.id.submit_button:
                    break;

                case R.id.title:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is replaced by the same Yes/No confirmation. super.onBackPressed is not called, so
        // the screen closes only if Yes is chosen.
        showAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        EzyTrakLogger.debug(TAG, "onActivityResult");

        switch (requestCode) {
            case FETCH_NEXT_LOCATION:
                EzyTrakLogger.debug(TAG, "onActivityResult FETCH_NEXT_LOCATION ");
                ArrayList<ScannedItemBagModel> mList =
                        (ArrayList<ScannedItemBagModel>) returnedIntent
                                .getSerializableExtra("ScannedItemsList");

                // This branch only logs the first returned entry and leaves mItemBagAL unchanged.
                if (mList != null && mList.size() > 0) {
                    EzyTrakLogger.debug(TAG, "onActivityResult FETCH_NEXT_LOCATION Scanned item or bag :: "
                            + mList.get(0).getTrackingNumber() + mList.get(0).isBagScanned());
                }
                break;

            case ADD_ITEM_BAG:
                EzyTrakLogger.debug(TAG, "onActivityResult ADD_ITEM_BAG ");
                ArrayList<ScannedItemBagModel> mListItemBag =
                        (ArrayList<ScannedItemBagModel>) returnedIntent
                                .getSerializableExtra("ScannedItemsList");
                if (mListItemBag != null && mListItemBag.size() > 0) {
                    EzyTrakLogger.debug(TAG, "onActivityResult ADD_ITEM_BAG list size:: " + mListItemBag.size());
                    // Returned entries are appended after the existing ones. updateList then
                    // redraws the list and recounts.
                    mItemBagAL.addAll(mListItemBag);
                    updateList();
                }
                break;
        }
    }

    /**
     * to get the Manifest number by lat long
     */
    public void getManifestNumbers() {
        EzyTrakLogger.debug(TAG, "API call to getManifestNumber");
        DispatchToPoGetManifestNoRequestModel requestModel = new DispatchToPoGetManifestNoRequestModel();
        // Requires a saved login model, because the token chain below dereferences it without a
        // check. When no location is saved, latitude and longitude are sent as "0".
        requestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getLoginId("Login_Id_Prefs"));
        requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        requestModel.setTokenId(
                EzyTrakSharedPreferences
                        .getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                        .getValue("Login_Model_Prefs")
                        .getLoginPaylod().getLoginpayloadTokenId());

        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getValue("Location_Latitude", "0");

        String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getValue("Location_Longitude", "0");

        LocationModel location = new LocationModel();
        location.setLocationLatitude(latitude);
        location.setLocationLongitude(longitude);

        requestModel.setLocation(location);
        requestModel.setManifestStatus("Close");
        // With no spinner selection, the next location stays unset.
        if (mNextLocationSP.getSelectedItem() != null) {
            requestModel.setNextLocation(mNextLocationSP.getSelectedItem().toString());
        }
        // Only fields marked with @Expose are written. serializeNulls keeps unset fields in the
        // JSON as null instead of dropping them.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();

        String RequestString = gson.toJson(requestModel);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The whole JSON request travels as a single form parameter named "post".
        params.add(new BasicNameValuePair("post", RequestString));

        DispatchToPOTaskHelper taskHelper = new DispatchToPOTaskHelper(this);
        taskHelper.getManifestNumberRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_MANIFEST_DETAILS), params);
    }

    /**
     * adapter onclick
     *
     * @param v - view
     */
    public void itemAdapterOnClick(View v) {
        // The row view's tag must hold its position as an Integer. The position is read now and
        // captured for the dialog's Yes handler.
        final int position = (int) v.getTag();
        showErrorMessageDialog(getResources().getString(R.string.confirm_remove),
                getResources().getString(R.string.confirm_remove_msg),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no), position);
    }

    /**
     * Show alert message dialog for removing the scanned item or bag
     *
     * @param title            String
     * @param msg              String
     * @param buttonPositive   String
     * @param buttonNegative   String
     * @param position         position of the entry to remove
     */
    public void showErrorMessageDialog(String title, String msg, String buttonPositive, String buttonNegative, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // remove(int) deletes by index, so position must still be in range when
                        // Yes is pressed. Notifying the adapter and recounting repeats what
                        // updateList does.
                        mItemBagAL.remove(position);
                        mItemBagListAdapter.notifyDataSetChanged();
                        updateBagItemCount();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(msg)
                .setTitle(title);

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

    }


    @Override
    protected void onDestroy() {
        removeRef(TAG);

        super.onDestroy();
    }

}
