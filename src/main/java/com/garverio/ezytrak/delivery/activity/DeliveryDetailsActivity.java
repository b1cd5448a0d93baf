/*
 * Shows the recipient, address, phone and item rows for the tracking numbers scanned at one
 * delivery stop, and sends the courier on to the successful, unsuccessful or other-destination
 * screens. initComponents reads the scanned list and the DeliveryModel from the intent and removes
 * duplicates from the list. It then asks DeliveryTaskHelper for cancelled records, and
 * dataReceived handles the answer: it strips cancelled numbers and calls setUi on first load or
 * updateUi later. Both build mItemsModelList from getOtherMultiItems, plus same-address rows from
 * getItemsOfSamePostalCode, and they must run after mDeliveryModel is set. The public methods
 * change the shared scanned list, the model and the rows in place. Rescans come back through
 * onActivityResult with request code 2 and repeat the cancelled-record lookup.
 */
package com.garverio.ezytrak.delivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.adapter.DeliveryDetailsAdapter;
import com.garverio.ezytrak.delivery.barcode.DeliveryScanActivity;
import com.garverio.ezytrak.delivery.bluetoothscanner.DeliveryBluetoothScanner;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.ItemsModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Registered in BaseActivity's context map under TAG from onCreate until onDestroy. Each
 * DeliveryTaskHelper is built with this activity, results arrive through dataReceived,
 * notifications through processNotification, and connectivity changes through onNetworkChange.
 */
public class DeliveryDetailsActivity extends BaseActivity  implements DataReceivedListener, NetworkStateChangeListener {
    private final String TAG = DeliveryDetailsActivity.class.getSimpleName();
    /**
     * mDollerIv is a TextView that shows the country currency symbol and is visible only while
     * isAmtToBeCollected holds for the scanned items. mTxtDeliveryLabel and mTxtDeliveryTime are
     * hidden unless the intent carries is_eta_flow.
     */
    private TextView mDayDateTextView, mItemCountTV, mTitleTv, mDollerIv, mRecipientNameTv, mRecipientAddressTv, mTxtPhoneNumber, mTxtDeliveryLabel, mTxtDeliveryTime;
    private Button mSuccessfulDeliveryIv, mUnSuccessfulDeliveryIv;
    private ImageView mIdProofIv;
    /**
     * Derived in setUi: postal code and unit number from the first scanned item, NRIC from the
     * first IC-verified scanned item. getItemsOfSamePostalCode and showHideGroupedItems match
     * against them, and the scanner screens receive them.
     */
    private String mPostalCode, mUnitNo, mNricCode;
    private ListView mItemsListView;
    private DeliveryModel mDeliveryModel;
    /**
     * De-duplicated tracking numbers in first-scan order. Element 0 drives the recipient name,
     * address, phone, ETA time and unit number. Both onActivityResult and the result of
     * removeCancelStatusItems replace this list.
     */
    private ArrayList<String> mScannedItemsList;
    /**
     * Rows shown in mItemsListView. Scanned items get status true, and unscanned sibling pieces
     * and same-address items get status false. isAnyItemScanned reads this list, not
     * mScannedItemsList.
     */
    private ArrayList<ItemsModel> mItemsModelList;
    private DeliveryDetailsAdapter deliveryDetailsAdapter;
    private LinearLayout mRoute_LL, mCourier_route_toplayout;
    private TextView mCourierUseridTV, mRoute_idTV;
    private RelativeLayout mPhoneLayout;
    /**
     * Set true by getOtherMultiItems when an unscanned sibling piece of a "--" shipment is added
     * as a row. While true, both delivery buttons only show the multi-item alert, and only
     * updateUi resets it, after allpiecesScanned returns true.
     */
    private boolean isMultiItem = false;
    /**
     * Set by updateItemsCount whenever the scanned list has been changed from the rows.
     */
    public boolean actionTaken = false;
    /**
     * Written as a side effect of getNricNumber. setUi and updateItemsCount read it to show the
     * ID-proof icon, and getItemsOfSamePostalCode reads it to filter same-address items by NRIC.
     */
    private boolean isICtrue = false;
    /**
     * Becomes true after the first setUi that finds scanned items and a model. From then on,
     * dataReceived calls updateUi, which clears and refills mItemsModelList instead of replacing
     * it.
     */
    private boolean isUIset = false;
    /**
     * Filled by getATLEnabledItems and pruned when addRemoveItemsOfSamePostalCode removes an item.
     * It is never cleared otherwise.
     */
    private ArrayList<String> mATLEnabledItemsList = new ArrayList<>();
    /**
     * Cached by the last call to isRetrievalRequestItemPresent. The unsuccessful-delivery branch
     * reads it right after that call to add the retrievalRequest extra.
     */
    private boolean isRetrievalItemPresent;
    /**
     * Set from the is_eta_flow extra. When true, setUi fills the plural delivery label and the
     * start-end time, and both delivery screens receive is_eta_flow.
     */
    private boolean isETAFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        // Makes this instance reachable through BaseActivity's map under TAG; onDestroy removes
        // the entry.
        BaseActivity.getmContextRef().put(TAG, this);
        initComponents();
    }

    private void initComponents() {
        // Null when no login is stored. The courier and route texts then stay empty and
        // mCourier_route_toplayout stays null, which updateNavBar checks before tinting it.
        LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_userid);
        mRoute_idTV = (TextView) findViewById(R.id.route_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_layout);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The parent of the route layout is the header strip that updateNavBar colours by
            // online state.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mSuccessfulDeliveryIv = (Button) findViewById(R.id.successfulDeliveryIv);
        // All clickable views share mclickListener, which dispatches on the view id.
        mSuccessfulDeliveryIv.setOnClickListener(mclickListener);

        mUnSuccessfulDeliveryIv = (Button) findViewById(R.id.unSuccessfulDeliveryIv);
        mUnSuccessfulDeliveryIv.setOnClickListener(mclickListener);
        findViewById(R.id.otherDestinationBtn).setOnClickListener(mclickListener);

        mRecipientNameTv = (TextView) findViewById(R.id.recipientNameTv);
        mRecipientAddressTv = (TextView) findViewById(R.id.addressTv);

        mDollerIv = (TextView) findViewById(R.id.dollerIv);
        mDollerIv.setText(EzyTrakUtils.getCountrySpecificCurrency());
        mDollerIv.setOnClickListener(mclickListener);

        mIdProofIv = (ImageView) findViewById(R.id.idProofIv);
        mIdProofIv.setOnClickListener(mclickListener);

        mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
        // Empty default so later size checks read zero rather than failing when the intent carries
        // no list.
        mScannedItemsList = new ArrayList<>();

        mTxtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNo);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.phoneNoLayout);
        mPhoneLayout.setOnClickListener(mclickListener);
        mTxtDeliveryLabel = (TextView) findViewById(R.id.txt_delivery_lbl);
        mTxtDeliveryTime = (TextView) findViewById(R.id.txt_time);

        // Duplicates are removed through a LinkedHashSet, which keeps first-seen order. For
        // example, ["A","B","A"] becomes ["A","B"], the count shows 2, and "A" stays at index 0,
        // where the recipient details are read from.
        if (getIntent().getStringArrayListExtra("ScannedItemsList") != null) {
            mScannedItemsList = getIntent().getStringArrayListExtra("ScannedItemsList");
            //To remove duplicates of scanned items
            LinkedHashSet<String> scannedItemsNonDuplicateSet = new LinkedHashSet<>();
            scannedItemsNonDuplicateSet.addAll(mScannedItemsList);
            mScannedItemsList.clear();
            mScannedItemsList.addAll(scannedItemsNonDuplicateSet);
            //To show count of scanned items
            mItemCountTV.setText(String.valueOf(mScannedItemsList.size()));
        }

        // Without bundle_data, mDeliveryModel stays null, and setUi then builds no rows.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getSerializable("bundle_data") != null)) {
            mDeliveryModel = (DeliveryModel) getIntent().getExtras().getSerializable("bundle_data");
        }

        // With the extra present, the label and time views stay visible, but only setUi fills them
        // and only when the value read is true. Without it they are hidden for good.
        if (getIntent().hasExtra("is_eta_flow")) {
            isETAFlow = getIntent().getExtras().getBoolean("is_eta_flow");
            EzyTrakLogger.debug(TAG, "from ETA flow");
        } else {
            mTxtDeliveryLabel.setVisibility(View.GONE);
            mTxtDeliveryTime.setVisibility(View.GONE);
        }
        // The screen is not built here. The lookup's answer reaches dataReceived, whose
        // DB_RETRIEVE_DELIVERY branch needs mDeliveryModel already set, so the intent has to be
        // read first.
        retrieveScannedItemsRecordsDb(mScannedItemsList);
        // Paints the action bar before any data arrives, so the screen is usable while the lookup
        // runs.
        updateNavBar(isDeviceOnline(this));
    }

    /**
     * Builds the rows and indicators only when there is at least one scanned item and a model.
     * Postal code, unit and NRIC are derived first, because showHideGroupedItems and
     * getItemsOfSamePostalCode read those fields, and getNricNumber sets isICtrue, which is read
     * further down.
     */
    private void setUi() {
        EzyTrakLogger.debug(TAG, "setUi start");
        if ((mScannedItemsList != null) && (mScannedItemsList.size() > 0) && (mDeliveryModel != null)) {
            EzyTrakLogger.debug(TAG, "Inside setUi().");
            // Both postal code and unit come from the first scanned item. They are null if that
            // number is absent from the model.
            mPostalCode = getPostalCode(mDeliveryModel, mScannedItemsList.get(0));
            mUnitNo = getUnitNumber(mDeliveryModel, mScannedItemsList.get(0));
            // Besides returning the NRIC, this call leaves isICtrue set for the ID-proof icon and
            // the same-address filter below.
            mNricCode = getNricNumber(mDeliveryModel, mScannedItemsList);

            mItemsListView = (ListView) findViewById(R.id.itemNumbersLv);
            // Replaces the field with a new list. The scanner screens receive this list object in
            // their bundle.
            mItemsModelList = getOtherMultiItems(mDeliveryModel, mScannedItemsList);

            // Same-address rows are appended only when the postal code and unit check passes, and
            // getItemsOfSamePostalCode adds them to mItemsModelList directly.
            if (showHideGroupedItems(mDeliveryModel, mScannedItemsList)) {
                getItemsOfSamePostalCode(mDeliveryModel, mScannedItemsList);
            }
            if (mItemsModelList != null && mItemsModelList.size() > 0) {
                // The plural uses the row count, which includes unscanned sibling and same-address
                // rows. For example, two scanned items plus one sibling row give quantity 3.
                if (isETAFlow) {
                    mTxtDeliveryLabel.setText(getResources().getQuantityString(R.plurals.lbl_delivery_items, mItemsModelList.size(),
                            mItemsModelList.size()));
                    mTxtDeliveryTime.setText(getTimeForItem(mDeliveryModel, mScannedItemsList.get(0)));
                }
                // With no rows, no adapter is created. deliveryDetailsAdapter then keeps its
                // earlier value, null on the first call, and setAdapter below receives that.
                deliveryDetailsAdapter = new DeliveryDetailsAdapter(this, mItemsModelList);
            }
            mItemsListView.setAdapter(deliveryDetailsAdapter);

            // Buttons are enabled by the size of the scanned list, not by the rows.
            enableDisableButtons();

            if (isICtrue) {
                mIdProofIv.setVisibility(View.VISIBLE);
            } else {
                mIdProofIv.setVisibility(View.GONE);
            }

            if ((mScannedItemsList != null) && (mScannedItemsList.size() > 0)) {
                if (isAmtToBeCollected(mDeliveryModel, mScannedItemsList)) {
                    mDollerIv.setVisibility(View.VISIBLE);
                } else {
                    mDollerIv.setVisibility(View.GONE);
                }
            }

            // The alert is raised as soon as a sibling row was added, before the courier taps
            // anything.
            if (isMultiItem) {
                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.multi_item_shipment_desc), getResources().getString(R.string.ok));
            }
            // Set inside the guard, so a call without data leaves isUIset false, and the next
            // DB_RETRIEVE_DELIVERY result calls setUi again.
            isUIset = true;
        }
        // The recipient fields are refreshed under the same conditions as the block above, from
        // the first scanned item.
        if (mDeliveryModel != null) {
            if ((mScannedItemsList != null) && (mScannedItemsList.size() > 0)) {
                updateUI(mDeliveryModel, mScannedItemsList.get(0));
            }
        }
        // isDeviceOnline is read fresh here, so the header colour matches the current connection
        // after every rebuild.
        updateNavBar(isDeviceOnline(this));
        EzyTrakLogger.debug(TAG, "setUi end");
    }

    /**
     * Rebuilds the custom action-bar view on each call and re-finds mTitleTv, then colours the
     * bar, the title and the courier strip. A status of true selects the blue set and false the
     * offline set.
     */
    private void updateNavBar(boolean status) {
        EzyTrakLogger.debug(TAG, "updateNavBar start");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // Show custom view only
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView countTv = getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        // The shared nav layout has a counter that this screen does not use.
        countTv.setVisibility(View.GONE);
        mTitleTv = getSupportActionBar().getCustomView().findViewById(R.id.title);
        mTitleTv.setText(getResources().getString(R.string.delivery_details_header));
        // Tapping the title reaches the R.id.title case, which finishes this activity.
        mTitleTv.setOnClickListener(mclickListener);

        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // Null when no login model was found in initComponents.
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
        EzyTrakLogger.debug(TAG, "updateNavBar end");
    }

    /**
     * Refreshes the recipient section for one tracking number by delegating to setData.
     */
    private void updateUI(DeliveryModel mDeliveryModel, String mBarcode) {
        setData(mDeliveryModel, mBarcode);

    }

    /**
     * Searches the model's items for the first exact match of mItemNumber and fills name, address
     * and phone from it. With no match, the views keep their previous text.
     */
    private void setData(DeliveryModel mDeliveryModel, String mItemNumber) {
        EzyTrakLogger.debug(TAG, "setData start");
        for (PayloadDrsItems modelItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

            if (modelItems.getPayloadDrsItemsItemNumber().equals(mItemNumber)) {
                EzyTrakLogger.debug(TAG, "Receipent Name :" + modelItems.getPayloadDrsItemsDeliveryName());
                // A blank or null name shows R.string.empty. A real name gets a trailing space
                // appended.
                if (modelItems.getPayloadDrsItemsDeliveryName() != null && modelItems.getPayloadDrsItemsDeliveryName().toString().trim().length() > 0)
                    mRecipientNameTv.setText(modelItems.getPayloadDrsItemsDeliveryName() + " ");
                else
                    mRecipientNameTv.setText(getResources().getString(R.string.empty));

                // The address is built as address + R.string.blank + postal code, each part only
                // when it is not null. For example, "12 High Rd" and "400101" give "12 High Rd" +
                // blank + "400101", and a null address with a postal code starts with the
                // separator.
                String address = "";
                if (modelItems.getPayloadDrsItemsDeliveryAddress() != null)
                    address = address + modelItems.getPayloadDrsItemsDeliveryAddress();

                if (modelItems.getPayloadItemsDeliveryAddressPostalCode() != null)
                    address = address + getResources().getString(R.string.blank) + modelItems.getPayloadItemsDeliveryAddressPostalCode();

                mRecipientAddressTv.setText(address);

                // A null, empty or literal "undefined" number shows the NA label, and the click
                // listener is removed. That removal is what stops a call, because the
                // phoneNoLayout case would otherwise accept the non-empty NA text.
                if (modelItems.getPhoneNumber() != null && !TextUtils.isEmpty(modelItems.getPhoneNumber())
                        && !modelItems.getPhoneNumber().equalsIgnoreCase("undefined")) {
                    mPhoneLayout.setOnClickListener(mclickListener);
                    mTxtPhoneNumber.setText(modelItems.getPhoneNumber());
                } else {
                    mPhoneLayout.setOnClickListener(null);
                    mTxtPhoneNumber.setText(R.string.lbl_na);
                }
                // Only the first matching item is used.
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "setData end");
    }

    /**
     * Builds the row list by crossing every model item with every scanned barcode. Numbers
     * containing "--" are pieces of one shipment whose base is the text before "--". For example,
     * with model items "X1--1" (SCN) and "X1--2" (DA) and scan "X1--1", "X1--1" becomes a row with
     * status true and "X1--2" a row with status false, which sets isMultiItem. Rows follow model
     * order, not scan order.
     */
    private ArrayList<ItemsModel> getOtherMultiItems(DeliveryModel mDeliveryModel, ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "getOtherMultiItems start");
        ArrayList<ItemsModel> itemsList = new ArrayList<>();
        for (PayloadDrsItems modelItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            // One ItemsModel per model item is reused across all barcodes. isItemInList stops the
            // same number from being added twice.
            ItemsModel itemsModel = new ItemsModel();
            for (String mBarcode : scannedItemsList) {
                String itemNumber = modelItems.getPayloadDrsItemsItemNumber();
                int index = itemNumber.indexOf("--");
                if (index != -1) {
                    String item = itemNumber.substring(0, index);

                    if (mBarcode.startsWith(item)) {
                        // A scanned piece becomes a status-true row only when it equals the item
                        // number exactly and its scan status is SCN, ignoring case. A scanned
                        // piece with any other status adds no row here.
                        if (mBarcode.equals(itemNumber) && (modelItems.getPayloadItemsScanStatus())!=null &&
                                    (modelItems.getPayloadItemsScanStatus().equalsIgnoreCase("SCN"))) {
                                itemsModel.setItemNumber(mBarcode);
                                itemsModel.setStatus(true);
                                itemsModel.setSamePostalCode(false);
                                itemsModel.setMultiItem(true);
                                itemsModel.setATLFlag(modelItems.isItemATLEnabled());
                                itemsModel.setDeliveryInstruction(modelItems.getAtlInstruction());
                                if (!isItemInList(itemsList, mBarcode))
                                    itemsList.add(itemsModel);
                            } else if (!mBarcode.equalsIgnoreCase(itemNumber) && (modelItems.getPayloadItemsScanStatus())!=null &&
                                ((modelItems.getPayloadItemsScanStatus().contains("DA") || modelItems.getPayloadItemsScanStatus().
                                    equalsIgnoreCase("unsuccessful") ||  modelItems.getPayloadItemsScanStatus().
                                    equalsIgnoreCase("RRO") || modelItems.getPayloadItemsScanStatus().contains("DB")
                                    || modelItems.getPayloadItemsScanStatus().contains("RRH") || modelItems.getPayloadItemsScanStatus().contains("RRR"))
                                    && !modelItems.getPayloadItemsScanStatus().equalsIgnoreCase("DBC"))) {

                                    // Reached for a sibling piece other than the scanned barcode.
                                    // It is listed when its status contains DA, DB, RRH or RRR, or
                                    // equals unsuccessful or RRO, except an exact DBC.
                                    itemsModel.setItemNumber(itemNumber);
                                    itemsModel.setStatus(false);
                                    itemsModel.setSamePostalCode(false);
                                    itemsModel.setMultiItem(true);
                                    itemsModel.setATLFlag(modelItems.isItemATLEnabled());
                                    itemsModel.setDeliveryInstruction(modelItems.getAtlInstruction());
                                    if (!isItemInList(itemsList, itemNumber)) {
                                        itemsList.add(itemsModel);
                                        // isMultiItem is raised only when a new sibling row is
                                        // actually added, not when one is already present.
                                        isMultiItem = true;
                                    }
                                }
                    }
                } else {
                    // Items without "--" match only their own barcode, ignoring case, and never
                    // set isMultiItem.
                    if(mBarcode.equalsIgnoreCase(itemNumber)) {
                        itemsModel.setItemNumber(mBarcode);
                        itemsModel.setStatus(true);
                        itemsModel.setSamePostalCode(false);
                        itemsModel.setMultiItem(false);
                        itemsModel.setATLFlag(modelItems.isItemATLEnabled());
                        itemsModel.setDeliveryInstruction(modelItems.getAtlInstruction());
                        if (!isItemInList(itemsList, mBarcode))
                            itemsList.add(itemsModel);
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "getOtherMultiItems end");
        return itemsList;
    }

    /**
     * Appends to mItemsModelList, rather than returning, every other model item at the same postal
     * code and unit whose status contains DA or RRO. Such rows get status false and samePostalCode
     * true. Both mPostalCode and mUnitNo must be non-blank for anything to be added, and the dedup
     * check runs against the whole row list.
     */
    private void getItemsOfSamePostalCode(DeliveryModel mDeliveryModel, ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "getItemsOfSamePostalCode start");
        for (PayloadDrsItems modelItems : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            ItemsModel itemsModel = new ItemsModel();
            for (String mBarcode : scannedItemsList) {
                String itemNumber = modelItems.getPayloadDrsItemsItemNumber();
                int index = itemNumber.indexOf("--");
                // Blank postal code or unit means there is no reliable address to group on, so
                // nothing is added.
                if (mPostalCode.trim().length() > 0 && mUnitNo.trim().length() > 0) {
                    // The two branches differ only in how the barcode is compared: exact equals
                    // for plain numbers and equalsIgnoreCase for "--" numbers.
                    if (index == -1) {
                        if (!mBarcode.equals(itemNumber) && mPostalCode.equalsIgnoreCase(getPostalCode(mDeliveryModel, itemNumber))
                                && mUnitNo.equalsIgnoreCase(getUnitNumber(mDeliveryModel, itemNumber))
                                && ((modelItems.getPayloadItemsScanStatus()).contains("DA") || (modelItems.getPayloadItemsScanStatus()).contains("RRO"))) {
                            // When no scanned item needs an ID check, any same-address item
                            // qualifies. Otherwise the candidate must either need an ID check with
                            // the same NRIC as mNricCode, ignoring case, or have verifyIc "false".
                            if ((!isICtrue) || (mNricCode != null && modelItems.getPayloadDrsItemsVerifyIc() != null && modelItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")
                                    && mNricCode.equalsIgnoreCase(modelItems.getPayloadDrsItemsNRICNumber())) || modelItems.getPayloadDrsItemsVerifyIc() != null && modelItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("false")) {

                                // Also filters out other scanned items. With scans A and B, B
                                // passes the not-equal test against barcode A, but it is already a
                                // row, so it is skipped.
                                if (!isItemInList(mItemsModelList, itemNumber)) {
                                    itemsModel.setItemNumber(itemNumber);
                                    itemsModel.setStatus(false);
                                    itemsModel.setSamePostalCode(true);
                                    itemsModel.setMultiItem(false);
                                    mItemsModelList.add(itemsModel);
                                }
                            }
                        }
                    } else {
                        if (!mBarcode.equalsIgnoreCase(itemNumber) && mPostalCode.equalsIgnoreCase(getPostalCode(mDeliveryModel, itemNumber))
                                && mUnitNo.equalsIgnoreCase(getUnitNumber(mDeliveryModel, itemNumber))
                                && ((modelItems.getPayloadItemsScanStatus()).contains("DA") || (modelItems.getPayloadItemsScanStatus()).contains("RRO"))) {
                            if ((!isICtrue) || (mNricCode != null && modelItems.getPayloadDrsItemsVerifyIc() != null && modelItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")
                                    && mNricCode.equalsIgnoreCase(modelItems.getPayloadDrsItemsNRICNumber())) || modelItems.getPayloadDrsItemsVerifyIc() != null && modelItems.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("false")) {
                                // Same dedup as the plain-number branch, so a candidate seen under
                                // several scanned barcodes is added once.
                                if (!isItemInList(mItemsModelList, itemNumber)) {
                                    itemsModel.setItemNumber(itemNumber);
                                    itemsModel.setStatus(false);
                                    itemsModel.setSamePostalCode(true);
                                    itemsModel.setMultiItem(false);
                                    mItemsModelList.add(itemsModel);
                                }
                            }
                        }
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "getItemsOfSamePostalCode end");
    }

    /**
     * Linear, case-insensitive lookup by item number. An empty list returns false.
     */
    private boolean isItemInList(ArrayList<ItemsModel> itemsModels, String item) {
        EzyTrakLogger.debug(TAG, "isItemInList start");
        boolean status = false;
        for (ItemsModel model : itemsModels) {
            if (model.getItemNumber().equalsIgnoreCase(item)) {
                status = true;
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "isItemInList end");
        return status;
    }

    /**
     * Hands the current model, rows, postal code and unit to the scanner in multi-scan
     * tracking-number mode. Request code 2 is the one onActivityResult handles.
     */
    public void openScanActivity() {
        EzyTrakLogger.debug(TAG, "openScanActivity start");
        Intent intent = new Intent(DeliveryDetailsActivity.this, DeliveryScanActivity.class);
        intent.putExtra("intent_multi_scan", true);
        intent.putExtra("is_tracking_no", true);
        Bundle bundle = new Bundle();
        if (mDeliveryModel != null)
            bundle.putSerializable("bundle_data", mDeliveryModel);
        if (mItemsModelList != null)
            bundle.putSerializable("itemList", mItemsModelList);
        if (mPostalCode != null) {
            bundle.putSerializable("postalCode", mPostalCode);
            EzyTrakLogger.debug(TAG, "postal code:" + mPostalCode);
        }
        if (mUnitNo != null) {
            bundle.putSerializable("unitNo", mUnitNo);
            EzyTrakLogger.debug(TAG, "unit number:" + mUnitNo);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
        EzyTrakLogger.debug(TAG, "openScanActivity end");
    }

    /**
     * Returns the postal code of the first model item whose number equals mBarcode exactly, or
     * null when none does.
     */
    private String getPostalCode(DeliveryModel mDeliveryModel, String mBarcode) {
        EzyTrakLogger.debug(TAG, "getPostalCode start");
        String postalCode = null;

        for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                postalCode = itemNumber.getPayloadItemsDeliveryAddressPostalCode();
                EzyTrakLogger.debug(TAG, "Postal code :" + postalCode + " : " + itemNumber.getPayloadDrsItemsItemNumber());
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "getPostalCode end ");
        return postalCode;
    }

    /**
     * Returns the NRIC of the first scanned item, in model order, that has verifyIc "true" and a
     * non-null NRIC, setting isICtrue true. Each scanned match that fails this sets isICtrue
     * false, and with no scanned match at all, isICtrue keeps its earlier value. For example, with
     * A (verifyIc false) before B (true, NRIC N), it returns N with isICtrue true.
     */
    private String getNricNumber(DeliveryModel mDeliveryModel, ArrayList<String> scannedItems) {
        EzyTrakLogger.debug(TAG, "getNricNumber start");
        String nricNumber = null;
        for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            for (String mBarcode : scannedItems) {
                if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                    if (itemNumber.getPayloadDrsItemsVerifyIc() != null && (itemNumber.getPayloadDrsItemsVerifyIc()).equalsIgnoreCase("true") &&
                            itemNumber.getPayloadDrsItemsNRICNumber() != null) {
                        nricNumber = itemNumber.getPayloadDrsItemsNRICNumber();
                        isICtrue = true;
                        EzyTrakLogger.debug(TAG, "nricNumber set : " + itemNumber.getPayloadDrsItemsItemNumber());
                        // Returning here stops later non-qualifying items from resetting isICtrue
                        // to false.
                        return nricNumber;
                    } else {
                        isICtrue = false;
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "getNricNumber end");
        return nricNumber;
    }

    /**
     * Unlike getPostalCode, this does not stop at a match, so with repeated numbers the last match
     * wins. With no match it returns null.
     */
    private String getUnitNumber(DeliveryModel mDeliveryModel, String mBarcode) {
        EzyTrakLogger.debug(TAG, "getUnitNumber start");
        String unitNumber = null;
        for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                unitNumber = itemNumber.getPayloadItemsDeliveryAddressUnitNo();
                EzyTrakLogger.debug(TAG, "unitNo :" + unitNumber + " : " + itemNumber.getPayloadDrsItemsItemNumber());
            }
        }
        EzyTrakLogger.debug(TAG, "getUnitNumber end");
        return unitNumber;
    }

    /**
     * Marks each model item numbered successfulBarcode as SCN, or as removed when status is false.
     * allpiecesScanned treats removed as a missing piece, and this shared model is what the
     * scanner and unsuccessful screens receive. mDeliveryModel must be non-null.
     */
    public void updateModelForScannedItems(String successfulBarcode, boolean status) {
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems start");
        for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if ((itemNumber.getPayloadDrsItemsItemNumber()).equals(successfulBarcode)) {
                if (status) {
                    itemNumber.setPayloadItemsScanStatus("SCN");
                    EzyTrakLogger.debug(TAG, "status :SCN : " + itemNumber.getPayloadDrsItemsItemNumber());
                } else {
                    itemNumber.setPayloadItemsScanStatus("removed");
                    EzyTrakLogger.debug(TAG, "status :removed : " + itemNumber.getPayloadDrsItemsItemNumber());
                }
            }

        }
        EzyTrakLogger.debug(TAG, "updateModelForScannedItems end");
    }

    /**
     * Adds the number when status is true and it is absent, so no duplicates. Removes it, and its
     * ATL entry, when status is false. No views are refreshed here; updateItemsCount does that.
     */
    public void addRemoveItemsOfSamePostalCode(String sameItemNo, boolean status) {
        EzyTrakLogger.debug(TAG, "addRemoveItemsOfSamePostalCode start");
        if (status) {
            if (mScannedItemsList != null) {
                if (!mScannedItemsList.contains(sameItemNo)) {
                    mScannedItemsList.add(sameItemNo);
                    EzyTrakLogger.debug(TAG, "add item of same recipient:::" + sameItemNo);
                }
            }
        } else {
            if (mScannedItemsList != null) {
                if (mScannedItemsList.contains(sameItemNo)) {
                    mScannedItemsList.remove(sameItemNo);
                    if (mATLEnabledItemsList.contains(sameItemNo)) {
                        mATLEnabledItemsList.remove(sameItemNo);
                    }
                    EzyTrakLogger.debug(TAG, "remove item:" + sameItemNo);
                }
            }
        }
        EzyTrakLogger.debug(TAG, "addRemoveItemsOfSamePostalCode end");
    }

    /**
     * Refreshes the count, currency icon, ID icon, unit number and recipient section after the
     * scanned list has changed. mPostalCode and mNricCode are not recomputed here.
     */
    public void updateItemsCount() {
        EzyTrakLogger.debug(TAG, "updateItemsCount start");
        actionTaken = true;
        mItemCountTV.setText(String.valueOf(mScannedItemsList.size()));
        EzyTrakLogger.debug(TAG, "updateItemsCount():" + mScannedItemsList.size());
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            if (isAmtToBeCollected(mDeliveryModel, mScannedItemsList)) {
                mDollerIv.setVisibility(View.VISIBLE);
            } else {
                mDollerIv.setVisibility(View.GONE);
            }
            if (mDeliveryModel != null) {
                // Called only for its side effect on isICtrue; the returned NRIC is discarded.
                getNricNumber(mDeliveryModel, mScannedItemsList);
                if (isICtrue)
                    mIdProofIv.setVisibility(View.VISIBLE);
                else
                    mIdProofIv.setVisibility(View.GONE);
                // After removals, the first scanned item may be a different item, so its unit
                // number replaces the old one.
                mUnitNo = getUnitNumber(mDeliveryModel, mScannedItemsList.get(0));
            }
        }
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            // Recipient details follow the new first scanned item.
            updateUI(mDeliveryModel, mScannedItemsList.get(0));
        }
        EzyTrakLogger.debug(TAG, "updateItemsCount end");
    }

    /**
     * Both buttons follow the scanned list alone. An empty list disables them, and any item
     * enables them, whether or not rows exist.
     */
    private void enableDisableButtons() {
        EzyTrakLogger.debug(TAG, "enableDisableButtons start");
        if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
            mSuccessfulDeliveryIv.setEnabled(true);
            mUnSuccessfulDeliveryIv.setEnabled(true);
            EzyTrakLogger.debug(TAG, "enable buttons");
        } else {
            mSuccessfulDeliveryIv.setEnabled(false);
            mUnSuccessfulDeliveryIv.setEnabled(false);
            EzyTrakLogger.debug(TAG, "disable buttons");
        }
        EzyTrakLogger.debug(TAG, "enableDisableButtons end");
    }

    private View.OnClickListener mclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Gates run in order: at least one row with status true, no unscanned sibling row
                // flagged, allpiecesScanned passes, and no scanned item carries a retrieval
                // request. allpiecesScanned shows its own alert when it fails, so this branch
                // shows nothing more.
                case R.id.successfulDeliveryIv:
                    if (isAnyItemScanned()) {
                        if (!isMultiItem) {
                            if (allpiecesScanned(false)) {
                                // A single retrieval-flagged item among the scanned ones blocks a
                                // successful delivery.
                                if (!isRetrievalRequestItemPresent()) {
                                    Intent mIntent = new Intent(DeliveryDetailsActivity.this, DeliverySuccessfulActivity.class);
                                    //Add Item List if Present
                                    if (mScannedItemsList != null) {
                                        mIntent.putStringArrayListExtra("itemList", mScannedItemsList) ;
                                        // getText returns a CharSequence, so the receiver gets the
                                        // displayed text, including the name's trailing space.
                                        mIntent.putExtra("deliveryName", mRecipientNameTv.getText());
                                        mIntent.putExtra("deliveryAddress", mRecipientAddressTv.getText());
                                        mIntent.putExtra("unitNo", mUnitNo);
                                        if (isETAFlow) mIntent.putExtra("is_eta_flow", true);
                                    }
                                    startActivity(mIntent);
                                } else {
                                    showAlertMessage(getString(R.string.empty), getString(R.string.remove_retrieval_item),
                                            getString(R.string.ok));
                                }
                            }
                        } else {
                            showAlertMessage(getString(R.string.empty), getString(R.string.multi_item_shipment_desc), getString(R.string.ok));
                        }
                    } else {
                        showAlertMessage(getString(R.string.empty), getString(R.string.plz_scan_before_procedding), getString(R.string.ok));
                    }
                    break;
                // Same gates as the successful branch, except that retrieval items are allowed
                // when all scanned items are retrieval items. For example, 3 scanned with 3
                // flagged gives a count of 3, equal to the size, so the screen opens; 3 scanned
                // with 1 flagged shows the alert.
                case R.id.unSuccessfulDeliveryIv:
                    if (isAnyItemScanned()) {
                        if (!isMultiItem) {
                            if (allpiecesScanned(false)) {
                                if (!isRetrievalRequestItemPresent() || (isRetrievalRequestItemPresent() && (retrievalRequestItemCount() == mScannedItemsList.size()))) {
                                    Intent mIntent = new Intent(DeliveryDetailsActivity.this, DeliveryUnSuccessfulActivity.class);
                                    Bundle bundle = new Bundle();
                                    if (mDeliveryModel != null)
                                        bundle.putSerializable("bundle_data", mDeliveryModel);
                                    if (mScannedItemsList != null)
                                        bundle.putSerializable("itemList", mScannedItemsList);
                                    mIntent.putExtra("deliveryName", mRecipientNameTv.getText());
                                    mIntent.putExtra("deliveryAddress", mRecipientAddressTv.getText());
                                    // Reads the field that isRetrievalRequestItemPresent refreshed
                                    // in the condition just above.
                                    if (isRetrievalItemPresent)
                                        mIntent.putExtra("retrievalRequest", "retrieval");
                                    if (isETAFlow) {
                                        mIntent.putExtra("is_eta_flow", true);
                                        // The phone text passed on may be the NA label when the
                                        // item had no usable number.
                                        mIntent.putExtra("phone_number", mTxtPhoneNumber.getText().toString());
                                    }
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                } else {
                                    showAlertMessage(getString(R.string.empty), getString(R.string.remove_retrieval_item),
                                            getString(R.string.ok));
                                }
                            }
                        } else {
                            showAlertMessage(getString(R.string.empty), getString(R.string.multi_item_shipment_desc), getString(R.string.ok));
                        }
                    } else {
                        showAlertMessage(getString(R.string.empty), getString(R.string.plz_scan_before_procedding), getString(R.string.ok));
                    }
                    break;
                case R.id.otherDestinationBtn:
                    // Unlike the other two branches, this skips the multi-item, all-pieces and
                    // retrieval checks.
                    if (isAnyItemScanned()) {
                        Intent otherDestinationIntent = new Intent(DeliveryDetailsActivity.this, DeliveryToOtherDestination.class);
                        otherDestinationIntent.putStringArrayListExtra("itemList", mScannedItemsList);
                        startActivity(otherDestinationIntent);
                    } else {
                        showAlertMessage(getString(R.string.empty), getString(R.string.plz_scan_before_procedding), getString(R.string.ok));
                    }
                    break;
                case R.id.dollerIv:
                    Toast.makeText(DeliveryDetailsActivity.this, getResources().getString(R.string.payment_to_be_collected), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.idProofIv:
                    Toast.makeText(DeliveryDetailsActivity.this, getResources().getString(R.string.id_proof_hint), Toast.LENGTH_SHORT).show();
                    break;
                // ACTION_CALL dials at once, which Android allows only with the CALL_PHONE
                // permission. The number and the first scanned tracking number are saved to shared
                // preferences before the call starts.
                case R.id.phoneNoLayout:
                    if (!TextUtils.isEmpty(mTxtPhoneNumber.getText().toString())) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + (mTxtPhoneNumber.getText().toString()).trim()));
                        EzyTrakSharedPreferences nsp = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DeliveryDetailsActivity.this);
                        nsp.putToSharedPreferences("ActualPhoneNumber", (mTxtPhoneNumber.getText().toString()).trim());
                        nsp.putToSharedPreferences("TrackingNumber", mScannedItemsList.get(0));
                        startActivity(callIntent);
                    }
                    break;
                case R.id.title:
                    // Last case, so the missing break has no effect.
                    finish();
            }
        }
    };

    /**
     * For each scanned barcode, checks every model item whose number has the same base before
     * "--". The result is false on the first piece whose status contains DA, DB, RRO, RRH or RRR,
     * or equals removed or unsuccessful, except an exact DBC; then an alert is shown and both
     * loops stop. Plain numbers are never checked. The alert also appears when this is called from
     * updateUi.
     */
    private boolean allpiecesScanned(boolean fromOnActivityResult) {
        EzyTrakLogger.debug(TAG, "allpiecesScanned start");
        boolean status = true;
        for (String mBarcode : mScannedItemsList) {
            for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                int index = itemNumber.getPayloadDrsItemsItemNumber().indexOf("--");
                if (index != -1) {
                    String item = itemNumber.getPayloadDrsItemsItemNumber().substring(0, index);
                    if (mBarcode.startsWith(item)) {
                        if ((itemNumber.getPayloadItemsScanStatus()).contains("DA") || (itemNumber.getPayloadItemsScanStatus()).equalsIgnoreCase("removed")
                                || (itemNumber.getPayloadItemsScanStatus()).equalsIgnoreCase("unsuccessful") || (itemNumber.getPayloadItemsScanStatus()).contains("DB")
                                || (itemNumber.getPayloadItemsScanStatus()).contains("RRO") || (itemNumber.getPayloadItemsScanStatus()).contains("RRH")
                                || (itemNumber.getPayloadItemsScanStatus()).contains("RRR")) {
                            if(!(itemNumber.getPayloadItemsScanStatus()).equalsIgnoreCase("DBC")){
                                status = false;
                                EzyTrakLogger.debug(TAG, "allpiecesScanned: false");
                                // A removed piece gets the alert whose OK returns to
                                // DeliveryActivity. Other blocking statuses get an alert that
                                // stays on this screen.
                                if ((itemNumber.getPayloadItemsScanStatus()).equalsIgnoreCase("removed")) {
                                    showAlertMessageMultiItem(getString(R.string.empty), getString(R.string.multi_item_shipment_alert),
                                            getString(R.string.ok));
                                } else {
                                    showAlertMessage(getString(R.string.empty), getString(R.string.multi_item_shipment_alert),
                                            getString(R.string.ok));
                                }
                                break;
                            } else {
                                status = true;
                                EzyTrakLogger.debug(TAG, "allpiecesScanned: true");
                            }
                        } else {
                            status = true;
                            EzyTrakLogger.debug(TAG, "allpiecesScanned: true");
                        }
                    } else {
                        status = true;
                        EzyTrakLogger.debug(TAG, "allpiecesScanned: true");
                    }
                }
            }
            // Stops after the first barcode that found a blocking piece, so only one alert is
            // shown.
            if (!status) {
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "allpiecesScanned end");
        return status;
    }

    /**
     * Shows a dialog that cannot be cancelled and whose OK ends this screen and opens
     * DeliveryActivity. Nothing is shown while the activity is finishing.
     */
    public void showAlertMessageMultiItem(String title, String message, String buttonPositive) {
        EzyTrakLogger.debug(TAG, "showAlertMessageMultiItem start");
        if(!isFinishing()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DeliveryDetailsActivity.this);
            alertDialogBuilder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finish only schedules the teardown, so this activity is still a valid
                    // context for the startActivity that follows.
                    DeliveryDetailsActivity.this.finish();
                    Intent intent = new Intent(DeliveryDetailsActivity.this, DeliveryActivity.class);
                    startActivity(intent);
                }
            }).setMessage(message).setTitle(title);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        EzyTrakLogger.debug(TAG, "showAlertMessageMultiItem end");
    }

    /**
     * Only request code 2 with RESULT_OK and a bundle_data extra is handled. Both the scanner and
     * the Bluetooth screen use that code. The model and the scanned list are replaced wholesale.
     * The list is replaced even when the result carries none; then no lookup is made and the
     * rows are cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Bluetooth scanner screen also returns request code 2, so both scanners' results take
        // this path.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().getSerializable("bundle_data") != null) {
                    mDeliveryModel = (DeliveryModel) data.getExtras().getSerializable("bundle_data");
                    // This can leave mScannedItemsList empty, and later code here checks for that.
                    mScannedItemsList = data.getStringArrayListExtra("ScannedItemsList");
                    if (mScannedItemsList == null) {
                        mScannedItemsList = new ArrayList<>();
                    }

                    // Duplicates are removed in first-seen order before counting and re-querying.
                    // The lookup answer then reaches dataReceived, which calls updateUi once
                    // isUIset is true, or setUi otherwise.
                    if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                        LinkedHashSet<String> scannedItemsNonDuplicateSet = new LinkedHashSet<>();
                        //To remove duplicates of scanned items
                        scannedItemsNonDuplicateSet.addAll(mScannedItemsList);
                        mScannedItemsList.clear();
                        mScannedItemsList.addAll(scannedItemsNonDuplicateSet);
                        //To show count of scanned items
                        mItemCountTV.setText(String.valueOf(mScannedItemsList.size()));
                        retrieveScannedItemsRecordsDb(mScannedItemsList);
                    } else if (mItemsModelList != null) {
                        mItemsModelList.clear();
                        if (deliveryDetailsAdapter != null)
                            deliveryDetailsAdapter.notifyDataSetChanged();
                        mItemCountTV.setText(String.valueOf(mScannedItemsList.size()));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the context-map entry added in onCreate.
        BaseActivity.getmContextRef().remove(TAG);
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        updateNavBar(status);
    }

    /**
     * Types 200 and 210 re-run the cancelled-record lookup on the current list. Type 220 marks
     * matching model items as retrieval requests. Type 230 re-fetches details for each matching
     * item. Types 220 and 230 act only when the payload has items and something is scanned.
     */
    @Override
    public void processNotification(int type, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification start");
        if (type == 200 || type == 210) {
            retrieveScannedItemsRecordsDb(mScannedItemsList);
        } else if (type == 220) {
            if (mPayloadRequestModel != null) {
                ArrayList<NotificationPayloadItemsModel> notificationItems = mPayloadRequestModel.getNotificationPayloadItems();
                if (notificationItems != null && notificationItems.size() > 0 && mScannedItemsList != null && mScannedItemsList.size() > 0) {
                    for (NotificationPayloadItemsModel notificationItemsModel : notificationItems) {
                        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                            if(notificationItemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(itemNo.getPayloadDrsItemsItemNumber())){
                                // Only the in-memory model changes; there is no redraw. The effect
                                // appears at the next delivery-button tap through
                                // isRetrievalRequestItemPresent.
                                itemNo.setRetrievalRequest("retrieval");
                                break;
                            }
                        }
                    }
                }
            }
        }  else if (type == 230) {
            if (mPayloadRequestModel != null) {
                ArrayList<NotificationPayloadItemsModel> notificationItems = mPayloadRequestModel.getNotificationPayloadItems();
                if (notificationItems != null && notificationItems.size() > 0 && mScannedItemsList != null && mScannedItemsList.size() > 0) {
                    for (NotificationPayloadItemsModel notificationItemsModel : notificationItems) {
                        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                            if(notificationItemsModel.getNotificationPayloadItemsNumber().equalsIgnoreCase(itemNo.getPayloadDrsItemsItemNumber())){
                                // A helper per matching item. Each answer reaches the
                                // DB_RETRIEVE_DELIVERY_BY_ITEM_NO branch, which replaces the whole
                                // model and calls setUi.
                                DeliveryTaskHelper retrieveDeliveryDetailsTask = new DeliveryTaskHelper(this);
                                retrieveDeliveryDetailsTask.getDeliveryDetailsById(itemNo.getPayloadDrsItemsItemNumber(), false);
                                break;
                            }
                        }
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "processNotification end");
    }

    /**
     * Starts the lookup for the given numbers. The DB_RETRIEVE_DELIVERY branch of dataReceived
     * treats the returned model's items as cancelled ones to drop from the scanned list.
     */
    private void retrieveScannedItemsRecordsDb(ArrayList<String> itemNumbersList) {
        EzyTrakLogger.debug(TAG, "retrieveScannedItemsRecordsDb start");
        //Get cancel status records from db and perform UI update
        EzyTrakLogger.debug(TAG, "checkForCancelStatus()");
        final DeliveryTaskHelper retrieveDeliveryDetailsTask = new DeliveryTaskHelper(this);
        retrieveDeliveryDetailsTask.getDetailsCancelledItems(itemNumbersList);
        EzyTrakLogger.debug(TAG, "retrieveScannedItemsRecordsDb end");
    }

    @Override
    public void dataReceived(ResultDTO mResultDto) {
        // Results are ignored while the activity is finishing, so no dialog or list update touches
        // a closing screen.
        if ((mResultDto != null) && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            switch (mResultDto.getRequestOperationCode()) {
                case DBConstants.DB_RETRIEVE_DELIVERY:
                    stopOnGoingProgressBar();
                    EzyTrakLogger.debug(TAG, "Inside retrieve records ");
                    Bundle deliveryBundle = mResultDto.getBundle();
                    if (deliveryBundle != null) {
                        EzyTrakLogger.debug(TAG, "deliveryBundle != null");
                        // result_data is the set of records to drop. Every number in it that is
                        // also in mDeliveryModel is marked cancel_job and removed from the scanned
                        // list.
                        DeliveryModel mDeliveryDBModel = (DeliveryModel) deliveryBundle.getSerializable("result_data");
                        if (mDeliveryModel != null && mDeliveryDBModel != null) {
                            EzyTrakLogger.debug(TAG, "mDeliveryModel");
                            mScannedItemsList = removeCancelStatusItems(mDeliveryModel, mDeliveryDBModel);
                            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                                EzyTrakLogger.debug(TAG, "mScannedItemsList != null");
                                // The first result builds the screen. Later results rebuild the
                                // rows inside the existing list object.
                                if (!isUIset) {
                                    EzyTrakLogger.debug(TAG, "!isUIset");
                                    setUi();
                                } else {
                                    EzyTrakLogger.debug(TAG, "updateUi()");
                                    updateUi();
                                }
                            } else if (mItemsModelList != null && mItemsModelList.size() > 0) {
                                mItemsModelList.clear();
                                deliveryDetailsAdapter.notifyDataSetChanged();
                                showAlertMessage(getResources().getString(R.string.not_items_to_deliver), getResources().getString(R.string.ok));
                            }
                        }
                    } else {
                        // With no bundle, nothing is removed and the screen is built from the
                        // intent data as it is.
                        setUi();
                    }
                    break;
                case DBConstants.DB_RETRIEVE_DELIVERY_BY_ITEM_NO:
                    Bundle deliveryBundle1 = mResultDto.getBundle();
                    if (deliveryBundle1 != null) {
                        EzyTrakLogger.debug(TAG, "deliveryBundle != null");
                        // Replaces the model as a whole. setUi rebuilds the rows even when isUIset
                        // is already true, because its guard does not check that flag.
                        mDeliveryModel = (DeliveryModel) deliveryBundle1.getSerializable("result_data");
                        setUi();
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the rows inside the existing mItemsModelList object, so it relies on setUi having
     * created that list. The adapter is detached first and recreated only when rows exist. A
     * passing allpiecesScanned clears isMultiItem; a failing one shows its alert.
     */
    private void updateUi() {
        EzyTrakLogger.debug(TAG, "updateUi start");
        if (mScannedItemsList != null && mScannedItemsList.size() > 0 && mDeliveryModel != null) {
            // Clearing in place keeps every holder of this list, such as an adapter built on it,
            // looking at the same object.
            mItemsModelList.clear();
            mItemsListView.setAdapter(null);
            deliveryDetailsAdapter = null;
            ArrayList<ItemsModel> itemsModels = new ArrayList<ItemsModel>();
            // May set isMultiItem true again if an unscanned sibling piece is still listed.
            itemsModels = getOtherMultiItems(mDeliveryModel, mScannedItemsList);
            mItemsModelList.addAll(itemsModels);

            if (showHideGroupedItems(mDeliveryModel, mScannedItemsList)) {
                getItemsOfSamePostalCode(mDeliveryModel, mScannedItemsList);
            }

            if (mItemsModelList != null && mItemsModelList.size() > 0)
                deliveryDetailsAdapter = new DeliveryDetailsAdapter(this, mItemsModelList);

            if (deliveryDetailsAdapter != null)
                mItemsListView.setAdapter(deliveryDetailsAdapter);

            if (allpiecesScanned(true)) {
                isMultiItem = false;
            }
        }
        EzyTrakLogger.debug(TAG, "updateUi end");
    }

    /**
     * The first argument is this screen's model and the second is the lookup result. Each number
     * present in both is marked cancel_job in the first model and removed from the scanned list.
     * For example, model A, B, C with result B and scans [A, B] gives B as cancel_job and scans
     * [A]. The list returned is the field object itself.
     */
    private ArrayList<String> removeCancelStatusItems(DeliveryModel newModelDeliveryTable, DeliveryModel newModelIntentData) {
        EzyTrakLogger.debug(TAG, "removeCancelStatusItems start");
        ArrayList<PayloadDrsItems> payloadDrsItemsList = newModelDeliveryTable.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        ArrayList<PayloadDrsItems> payloadDrsItemsListDb = newModelIntentData.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();

        for (PayloadDrsItems drsItem : payloadDrsItemsList) {
            for (PayloadDrsItems item : payloadDrsItemsListDb) {
                if ((drsItem.getPayloadDrsItemsItemNumber()).equals(item.getPayloadDrsItemsItemNumber())) {
                    drsItem.setPayloadItemsScanStatus("cancel_job");
                    removeItemsFromScannedList(newModelIntentData, mScannedItemsList);
                }
            }
        }
        EzyTrakLogger.debug(TAG, "removeCancelStatusItems end");
        return mScannedItemsList;
    }

    /**
     * The parameter has the same name as the field, and removal goes through
     * this.mScannedItemsList, which is the same list object when called from
     * removeCancelStatusItems.
     */
    private void removeItemsFromScannedList(DeliveryModel newModelIntentData, ArrayList<String> mScannedItemsList) {
        EzyTrakLogger.debug(TAG, "removeItemsFromScannedList start");
        ArrayList<PayloadDrsItems> payloadDrsItemsListDb = newModelIntentData.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        for (int i = 0; i < payloadDrsItemsListDb.size(); i++) {
            for (int j = 0; j < mScannedItemsList.size(); j++) {
                if ((payloadDrsItemsListDb.get(i).getPayloadDrsItemsItemNumber()).equals(mScannedItemsList.get(j))) {
                    this.mScannedItemsList.remove(mScannedItemsList.get(j));
                }
            }
        }
        EzyTrakLogger.debug(TAG, "removeItemsFromScannedList end");
    }

    /**
     * Asks a new helper built on this activity to stop any progress indicator still running,
     * before the result is handled.
     */
    private void stopOnGoingProgressBar() {
        EzyTrakLogger.debug(TAG, "stopOnGoingProgressBar start");
        final DeliveryTaskHelper retrieveDeliveryDetailsTask = new DeliveryTaskHelper(this);
        retrieveDeliveryDetailsTask.stopRunningProgress();
        EzyTrakLogger.debug(TAG, "stopOnGoingProgressBar end");
    }


    /**
     * This two-argument form ends the screen when OK is pressed. It is used when no items are left
     * to deliver, and nothing is shown while the activity is finishing.
     */
    public void showAlertMessage(String message, String buttonPositive) {
        if(!isFinishing()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DeliveryDetailsActivity.this);
            alertDialogBuilder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeliveryDetailsActivity.this.finish();
                    dialog.dismiss();
                }
            }).setMessage(message);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * True when any scanned item's total amount parses to more than zero. For example, "12.50"
     * gives true, while "0", "" and null give false. Text that Double.valueOf cannot parse throws
     * NumberFormatException. The search stops at the first item that needs payment.
     */
    private boolean isAmtToBeCollected(DeliveryModel deliveryModel, ArrayList<String> mScannedItemsList) {
        EzyTrakLogger.debug(TAG, "isAmtToBeCollected start");
        boolean isAmtToBeCollect = false;
        if (deliveryModel != null) {
            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
                for (String mBarcode : mScannedItemsList) {
                    for (PayloadDrsItems itemNumber : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                        if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                            if ((itemNumber.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) != null &&
                                    itemNumber.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal().trim().length() > 0 &&
                                    Double.valueOf((itemNumber.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal())) > 0) {
                                isAmtToBeCollect = true;
                                break;
                            }
                        }
                    }
                    if (isAmtToBeCollect) {
                        break;
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "isAmtToBeCollected end");
        return isAmtToBeCollect;
    }

    /**
     * Reorders the given list in place, with status-true rows first and then status-false rows,
     * each group keeping its order. For example, [A(false), B(true), C(false)] becomes [B, A, C].
     * A new adapter is then attached, or the list view is left empty when no rows remain.
     */
    public void updateList(ArrayList<ItemsModel> mList) {
        EzyTrakLogger.debug(TAG, "updateList start");
        ArrayList<ItemsModel> itemsModels = new ArrayList<>();
        for (ItemsModel model : mList) {
            if (model.isStatus())
                itemsModels.add(model);
        }

        for (ItemsModel model : mList) {
            if (!model.isStatus())
                itemsModels.add(model);
        }

        mList.clear();
        mList.addAll(itemsModels);
        mItemsListView.setAdapter(null);
        deliveryDetailsAdapter = null;

        if (mList.size() > 0) {
            deliveryDetailsAdapter = new DeliveryDetailsAdapter(this, mList);
        }

        if (deliveryDetailsAdapter != null) {
            mItemsListView.setAdapter(deliveryDetailsAdapter);
        }
        EzyTrakLogger.debug(TAG, "updateList end");
    }

    /**
     * For each scanned barcode with a model match, compares that item's non-blank postal code and
     * unit with mPostalCode and mUnitNo, ignoring case. Each match overwrites status, and a
     * mismatch only ends the search for that barcode, so the result is the outcome for the last
     * matched barcode. An empty list returns false.
     */
    private boolean showHideGroupedItems(DeliveryModel mDeliveryModel, ArrayList<String> mScannedItems) {
        EzyTrakLogger.debug(TAG, "showHideGroupedItems start");
        boolean status = false;
        if (mScannedItems != null && mScannedItems.size() > 0) {
            for (String mBarcode : mScannedItems) {
                for (PayloadDrsItems itemNumber : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                    if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                        if (mPostalCode != null && itemNumber.getPayloadItemsDeliveryAddressPostalCode().trim().length() > 0 && mPostalCode.equalsIgnoreCase(itemNumber.getPayloadItemsDeliveryAddressPostalCode())
                                && mUnitNo != null && itemNumber.getPayloadItemsDeliveryAddressUnitNo().trim().length() > 0 && mUnitNo.equalsIgnoreCase(itemNumber.getPayloadItemsDeliveryAddressUnitNo()))
                            status = true;
                        else {
                            status = false;
                            break;
                        }
                    }
                }
            }
        }
        EzyTrakLogger.debug(TAG, "showHideGroupedItems end");
        return status;
    }

    /**
     * True when at least one row has status true. A null or empty row list returns false, which
     * the buttons turn into the scan prompt.
     */
    private boolean isAnyItemScanned() {
        boolean status = false;
        if (mItemsModelList != null) {
            for (ItemsModel model : mItemsModelList) {
                if (model.isStatus()) {
                    status = true;
                    break;
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Sends the same extras as openScanActivity and uses the same request code 2, so
     * onActivityResult treats both scanners' results alike.
     */
    public void openDeliveryBluetoothActivity(){
        EzyTrakLogger.debug(TAG, "openDeliveryBluetoothActivity start");
        Intent intent = new Intent(DeliveryDetailsActivity.this, DeliveryBluetoothScanner.class);
        intent.putExtra("intent_multi_scan", true);
        intent.putExtra("is_tracking_no", true);
        Bundle bundle = new Bundle();
        if (mDeliveryModel != null)
            bundle.putSerializable("bundle_data", mDeliveryModel);
        if (mItemsModelList != null)
            bundle.putSerializable("itemList", mItemsModelList);
        if (mPostalCode != null) {
            bundle.putSerializable("postalCode", mPostalCode);
            EzyTrakLogger.debug(TAG, "postal code:" + mPostalCode);
        }
        if (mUnitNo != null) {
            bundle.putSerializable("unitNo", mUnitNo);
            EzyTrakLogger.debug(TAG, "unit number:" + mUnitNo);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
        EzyTrakLogger.debug(TAG, "openDeliveryBluetoothActivity end");
    }

    /**
     * Adds each scanned number whose ATL flag parses as true into the field list and returns that
     * field. Boolean.parseBoolean counts only "true", ignoring case, so null or other text is left
     * out. Earlier entries stay until addRemoveItemsOfSamePostalCode removes them.
     */
    private ArrayList<String>  getATLEnabledItems(){
        ArrayList<PayloadDrsItems> payloadDrsItemsList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        for (PayloadDrsItems payloadDrsItems : payloadDrsItemsList) {
            for (String scannedItemNumber : mScannedItemsList) {
                if(payloadDrsItems.getPayloadDrsItemsItemNumber().equals(scannedItemNumber)) {
                    if (Boolean.parseBoolean(payloadDrsItems.getDeliveryATLFlag())) {
                       if (!mATLEnabledItemsList.contains(scannedItemNumber)) {
                           mATLEnabledItemsList.add(scannedItemNumber);
                       }
                    }
                }
            }
        }
        return mATLEnabledItemsList;
    }

    /**
     * Counts scanned items without a retrieval request. The result is false only when there is at
     * least one such item and the count equals the scanned list size. For example, [A, B] with
     * none flagged gives 2 == 2, so false; with B flagged, 1 != 2, so true. An empty scanned list
     * also gives true.
     */
    private boolean isRetrievalRequestItemPresent() {
        int nonRetrievalItems = 0;
        isRetrievalItemPresent = false;
        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mScannedItemsList.indexOf(itemNo.getPayloadDrsItemsItemNumber()) != -1) {
                if (itemNo.getRetrievalRequest() != null && itemNo.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                    EzyTrakLogger.debug(TAG, "inside retrieval item");
                } else {
                    nonRetrievalItems++;
                }
            }
        }
        if (nonRetrievalItems >= 1 && nonRetrievalItems == mScannedItemsList.size()) {
            isRetrievalItemPresent = false;
        } else {
            isRetrievalItemPresent = true;
        }
        return isRetrievalItemPresent;
    }

    /**
     * Counts scanned items whose retrieval request is "retrieval", ignoring case. The unsuccessful
     * branch compares this count with the scanned list size.
     */
    private int retrievalRequestItemCount() {
        int retrievalItems = 0;
        for (PayloadDrsItems itemNo : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mScannedItemsList.indexOf(itemNo.getPayloadDrsItemsItemNumber()) != -1) {
                if (itemNo.getRetrievalRequest() != null && itemNo.getRetrievalRequest().equalsIgnoreCase("retrieval")) {
                    retrievalItems +=1;
                }
            }
        }
        return retrievalItems;
    }

    /**
     * Builds a bold white header TextView on light blue. getDimension already returns pixels, so
     * COMPLEX_UNIT_PX keeps the text size from being scaled a second time.
     */
    private View createDeliveryInstructionFooter() {
        final TextView deliveryInstructionFooter = new TextView(this);
        deliveryInstructionFooter.setBackgroundColor(getResources().getColor(R.color.light_blue));
        deliveryInstructionFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.eighteen_textsize));
        deliveryInstructionFooter.setPadding(getResources().getDimensionPixelOffset(R.dimen.five_dp), getResources().getDimensionPixelOffset(R.dimen.five_dp), getResources().getDimensionPixelOffset(R.dimen.five_dp), getResources().getDimensionPixelOffset(R.dimen.five_dp));
        deliveryInstructionFooter.setTypeface(Typeface.DEFAULT_BOLD);
        deliveryInstructionFooter.setText(getString(R.string.delivery_instruction_header));
        deliveryInstructionFooter.setTextColor(getResources().getColor(R.color.white));
        return deliveryInstructionFooter;
    }

    /**
     * Returns the ATL instruction of the first exact match whose ATL flag parses as true and whose
     * instruction is not null. Otherwise it returns null.
     */
    private String getAtlInstructionForItem(DeliveryModel deliveryModel, String mBarcode) {
        EzyTrakLogger.debug(TAG, "getAtlInstructionForItem start");
        String atlInstruction = null ;
        for (PayloadDrsItems itemNumber : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber()) &&   (Boolean.parseBoolean(itemNumber.getDeliveryATLFlag())) && itemNumber.getAtlInstruction()!=null) {
                atlInstruction = itemNumber.getAtlInstruction();
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "getAtlInstructionForItem end");
        return atlInstruction;
    }

    /**
     * Joins the formatted start and end times of the first exact match with "-". If the formatter
     * returns S and E, the result is "S-E". With no match, it returns an empty string.
     */
    private String getTimeForItem(DeliveryModel deliveryModel, String mBarcode){
        EzyTrakLogger.debug(TAG, "getTimeForItem start");
        StringBuilder time = new StringBuilder();
        for (PayloadDrsItems itemNumber : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
            if (mBarcode.equals(itemNumber.getPayloadDrsItemsItemNumber())) {
                time.append(EzyTrakUtils.getETAFormattedTime(itemNumber.getCalculatedStartDate()));
                time.append("-");
                time.append(EzyTrakUtils.getETAFormattedTime(itemNumber.getCalculatedEndDate()));
                break;
            }
        }
        EzyTrakLogger.debug(TAG, "getTimeForItem end");
        return time.toString();
    }
}
