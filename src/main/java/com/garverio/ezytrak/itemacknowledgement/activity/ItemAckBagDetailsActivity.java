/*
 * Collects bag-level acknowledgement details (number of items, category, type, document type,
 * dispatch date, destination country) for one inbound bag, then hands the updated bag to the item
 * acknowledgement screen. componentInit reads the bag and the master lists from the intent, fills
 * the spinners through setDataToSpinner, and then selects the values already stored on the bag. A
 * database lookup by mail subclass may later pick the category and type through dataReceived.
 * Pressing okay, tapping the title or confirming the back dialog runs isValidData and then
 * updateBagDetails, which writes the form into the bag and launches the next screen.
 */
package com.garverio.ezytrak.itemacknowledgement.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.InboundBagModel;
import com.garverio.ezytrak.model.ItemAckIntentModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterDespatchBagMailSubClass;
import com.garverio.ezytrak.model.MasterDocType;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.model.MasterVNList;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * ItemAckBagDetailsActivity screen will fetch details and do user operation at bag level
 */
public class ItemAckBagDetailsActivity extends BaseActivity implements DataReceivedListener {

    /**
     * Log tag for every debug message of this screen.
     */
    private final String TAG = ItemAckBagDetailsActivity.class.getSimpleName();
    private EditText mNoOfItemsET;
    private TextView mBagLabelTV;
    private Spinner mItemCatSP, mItemTypeSP, mDocTypeSP, mDestinationCountrySP;
    private TextView mBagAckDateTimeTV, mDispatchDateTV, mRouteIdTV,mDestinationCountryLAbelTV;
    private LinearLayout mTopBarLayout;
    /**
     * Dispatch date in its stored form, which differs from the text shown in mDispatchDateTV. It
     * is taken from the bag or the current UTC time in componentInit, and replaced by onDateSet
     * when the user picks a date.
     */
    private String mDispatchDate = null;

    /**
     * Bag being edited. It comes from the intent, or is a fresh model when the intent has none.
     * updateBagDetails writes into it before it is forwarded.
     */
    private InboundBagModel mBagDetails;
    /**
     * Holder of all master lists, passed on unchanged to the item acknowledgement screen under the
     * same key.
     */
    private ItemAckIntentModel mItemAckIntentModel;
    /**
     * The empty lists keep setDataToSpinner from failing when no master data extra is present;
     * componentInit replaces them with the intent model's lists.
     */
    private ArrayList<MasterVNList> mMasterVNList = new ArrayList<>();
    private ArrayList<MasterDocType> mMasterDocTypeList = new ArrayList<>();
    private ArrayList<MasterItemCategory> mMasterItemCategoryList = new ArrayList<>();
    private ArrayList<MasterItemType> mMasterItemTypeList = new ArrayList<>();
    private ArrayList<MasterCountry> mMasterCountryList = new ArrayList<>();
    /**
     * Country descriptions in the same order as mMasterCountryList, placeholder included, so an
     * index into this list is also a destination spinner position.
     */
    private ArrayList<String> mMasterCountryDesc = new ArrayList<>();

    /**
     * Set by the category listener; it makes isValidData demand a real destination country.
     */
    private boolean isDestinationCountryMandatory = false;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EzyTrakLogger.debug(TAG, "onCreate");

        // The layout must be set before componentInit, which looks up every view by id.
        setContentView(R.layout.activity_item_ack_bag_details);

        componentInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Method to initialize component and Getting data from intent
     */
    public void componentInit() {

        // The intent keys here match those written by launchItemAckActivity, including the double
        // space in the master data key.
        if (getIntent().hasExtra("BagDetails")) {
            mBagDetails = (InboundBagModel) getIntent().getSerializableExtra("BagDetails");
        }

        if (getIntent().hasExtra("Master Data  lists")) {


            // The five lists below replace the defaults, so the spinners show this model's data.
            mItemAckIntentModel = (ItemAckIntentModel) getIntent()
                    .getSerializableExtra("Master Data  lists");

            mMasterVNList = mItemAckIntentModel.getMasterVNList();
            mMasterDocTypeList = mItemAckIntentModel.getMasterDocTypeList();
            mMasterItemCategoryList = mItemAckIntentModel.getMasterItemCategoryList();
            mMasterItemTypeList = mItemAckIntentModel.getMasterItemTypeList();
            mMasterCountryList = mItemAckIntentModel.getMasterCountryList();

        }

        // Views are bound before setDataToSpinner and the selection steps below, which all use
        // them.
        mNoOfItemsET = (EditText) findViewById(R.id.no_itemET);

        mBagAckDateTimeTV = (TextView) findViewById(R.id.bag_ack__datetime_valueTV);
        mDispatchDateTV = (TextView) findViewById(R.id.bag_dispatch_date_valueTV);
        // Tapping the dispatch date opens the date picker through mClickListener.
        mDispatchDateTV.setOnClickListener(mClickListener);

        mItemCatSP = (Spinner) findViewById(R.id.item_catSP);
        mItemTypeSP = (Spinner) findViewById(R.id.item_typeSP);
        mDocTypeSP = (Spinner) findViewById(R.id.doc_typeSP);

        Button mOkayButton = (Button) findViewById(R.id.okay_BT);
        mOkayButton.setOnClickListener(mClickListener);

        // Acknowledgement time is fixed when the screen opens; updateBagDetails later saves this
        // displayed text as the ack date.
        mBagAckDateTimeTV.setText(EzyTrakUtils.getLocalDateTime(EzyTrakUtils.getDateTimeInUtc()));

        mBagLabelTV = (TextView) findViewById(R.id.item_ack_bag_label);

        mDestinationCountryLAbelTV = (TextView) findViewById(R.id.desti_countryTV);
        mDestinationCountrySP = (Spinner) findViewById(R.id.desti_countrySP);

        // Spinners must be filled before the selections below, because the placeholder rows
        // inserted there shift every index by one.
        setDataToSpinner();

        if (mBagDetails != null) {
            EzyTrakLogger.debug(TAG, "componentInit :: mBagDetails : " + mBagDetails.toString());
            mBagLabelTV.setText(mBagDetails.getBagLabel());

            // Set Dispatch date into field
            if (mBagDetails.getDispatchDate() != null) {
                // A stored dispatch date is kept as it is; otherwise the current UTC time becomes
                // the default.
                mDispatchDateTV.setText(EzyTrakUtils.convertDateToDisplaybleFormat(mBagDetails.getDispatchDate()));
                mDispatchDate = mBagDetails.getDispatchDate();
            } else {
                mDispatchDateTV.setText(EzyTrakUtils.convertDateToDisplaybleFormat(EzyTrakUtils.getDateTimeInUtc()));
                mDispatchDate = EzyTrakUtils.getDateTimeInUtc();
            }

            EzyTrakLogger.debug(TAG, "no of items ::" + mBagDetails.getNoOfItems());
            // A count of zero leaves the field empty, so the user must type a number unless the
            // field is disabled.
            if (mBagDetails.getNoOfItems() > 0)
                mNoOfItemsET.setText(mBagDetails.getNoOfItems() + "");

            // NOtes :: If itemDetailsList not null and has items then the noOfItems field will be disabled and dint allow user to change it.
            if (mBagDetails.getItemDetailsList() != null && mBagDetails.getItemDetailsList().size() > 0)
                mNoOfItemsET.setEnabled(false);
            else
                mNoOfItemsET.setEnabled(true);

            // An unsaved bag carries a category code and a saved bag carries the description that
            // updateBagDetails stored, hence the negated saved flag that chooses code or
            // description matching.
            if (mBagDetails.getItemCategory() != null) {
                setSelectedItemCategoryToCategorySP(mBagDetails.getItemCategory(), !mBagDetails.isBagDetailsSaved());
            }

            if (mBagDetails.getItemType() != null) {
                setSelectedItemTypeToTypeSP(mBagDetails.getItemType(), !mBagDetails.isBagDetailsSaved());
            }

            // Without a stored doc type, the first row (the placeholder) is selected, replacing
            // the default chosen in setDataToSpinner.
            if (mBagDetails.getDocType() != null) {
                setSelectedDocTypeSP(mBagDetails.getDocType());
            }
            else
                mDocTypeSP.setSelection(0);

            // The lookup runs only when neither category nor type is known. Its result returns
            // through dataReceived.
            if (mBagDetails.getMailSubclass() != null && mBagDetails.getItemCategory() == null && mBagDetails.getItemType() == null) {
                EzyTrakLogger.debug(TAG, "Fetch Bags ItemCategory and ItemType for given mailSubClass :: " + mBagDetails.getMailSubclass());
                MasterDataTaskHelper mdt = new MasterDataTaskHelper(this);
                mdt.retrieveMasterDispatchBagMailSubClassListFromMailSubClassGiven(mBagDetails.getMailSubclass());
            }

        } else {
            // A blank model lets updateBagDetails run even when no bag came in the intent.
            mBagDetails = new InboundBagModel();
        }

        // The action bar colours follow the current network state.
        updateTopNavBar(isDeviceOnline(this));

        TextView mDayDateTextView = (TextView) findViewById(R.id.daynDateTV_Main);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Installs the custom title bar and colours it blue when online or grey when offline. Tapping
     * the title saves like the okay button.
     */
    private void updateTopNavBar(boolean nwStatus) {

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView mActionBarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mActionBarTitle.setText(getResources().getString(R.string.item_ack_bag_details_header));
        mActionBarTitle.setOnClickListener(mClickListener);

        TextView mCourierUserIdTV = (TextView) findViewById(R.id.courierIdValTv);
        mRouteIdTV = (TextView) findViewById(R.id.routeIdValTv);
        LinearLayout mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);

        // The courier id comes from the saved login. Without a login, mTopBarLayout stays unset,
        // which is why the colour steps check it for null.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        if (loginModel != null) {

            mCourierUserIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());

            // Hiding Route layout
            mRoute_LL.setVisibility(View.INVISIBLE);

            // The parent of the hidden route row is the strip that gets recoloured below.
            mTopBarLayout = (LinearLayout) mRoute_LL.getParent();
        }

        if (nwStatus) {
            // Online: blue
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mActionBarTitle.setBackgroundResource(R.drawable.generic_button_selector);
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            //Offline:  grey
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mActionBarTitle.setBackgroundResource(R.drawable.offline_button_selector);
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    @Override
    public void dataReceived(ResultDTO results) {

        // Only handles the mail subclass lookup started in componentInit, and ignores results that
        // arrive after the screen is finishing.
        if (results != null & !isFinishing() && results.getRequestOperationCode() == DBConstants.DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS) {
            EzyTrakLogger.debug(TAG, "dataReceived DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS");
            Bundle bundle = results.getBundle();
            if (bundle != null) {
                // Rows are read from the bundle key result_data. An empty or missing list leaves
                // the spinners as they are.
                ArrayList<MasterDespatchBagMailSubClass> mMasterDespatchBagMailSubClassList = (ArrayList<MasterDespatchBagMailSubClass>) bundle.getSerializable("result_data");
                if (mMasterDespatchBagMailSubClassList != null && mMasterDespatchBagMailSubClassList.size() > 0) {
                    // The first entry is used
                    EzyTrakLogger.debug(TAG, "dataReceived DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS category : " + mMasterDespatchBagMailSubClassList.get(0).getItemCategoryCode() + "::ItemType :  " + mMasterDespatchBagMailSubClassList.get(0).getItemTypeCode());
                    // The first row's codes are matched by code (true), not by description.
                    setSelectedItemCategoryToCategorySP(mMasterDespatchBagMailSubClassList.get(0).getItemCategoryCode(), true);
                    setSelectedItemTypeToTypeSP(mMasterDespatchBagMailSubClassList.get(0).getItemTypeCode(), true);
                }
            }
        }
    }

    /**
     * Method will check to validate the bag details
     *
     * @return true if valid data
     */
    public boolean isValidData() {
        EzyTrakLogger.debug(TAG, "isValidData");

        // Checks run in order and only the first failing one shows its toast.
        boolean isValid = true;

        // A disabled count field is not checked. That happens when the bag already has item
        // details, and its stored count is kept.
        if (mNoOfItemsET.isEnabled() && mNoOfItemsET.getText().toString().trim().length() == 0) {

            EzyTrakLogger.debug(TAG, "isValidData Enter no of items");

            // show error Toast
            showToastMessage(getResources().getString(R.string.enter_no_items));
            isValid = false;
        } else if (mItemCatSP.getSelectedItemPosition() == 0 &&
                ((MasterItemCategory) mItemCatSP.getSelectedItem()).getItemCategoryDesc()
                        .equals(getResources().getString(R.string.select_item_category))) {

            EzyTrakLogger.debug(TAG, "isValidData Select ItemCategory");

            // show error Toast
            showToastMessage(getResources().getString(R.string.select_item_category));
            isValid = false;

        } else if (mDispatchDateTV.getText().toString().trim().length() == 0) {

            EzyTrakLogger.debug(TAG, "isValidData Enter valid dispatch date");

            // show error Toast
            showToastMessage(getResources().getString(R.string.enter_valid_dispatch_date));
            isValid = false;

        }
        else if(isDestinationCountryMandatory && mDestinationCountrySP.getSelectedItemPosition() == 0){
            // Required only when the selected category contains "adecouvert" or "missent".
            // Position 0 is the placeholder inserted in setDataToSpinner.
            EzyTrakLogger.debug(TAG, "isValidData select Destination country");

            // show error Toast
            showToastMessage(getResources().getString(R.string.select_destination_country));
            isValid = false;
        }
        // Returns false after the first failed check, with its toast already shown; otherwise
        // returns true.
        return isValid;
    }

    /**
     * OnClickListener
     * <p/>
     * used for handling click on action bar / click
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Dispatches on view id: the date field opens the calendar, and both the okay button
            // and the action bar title validate and then save.
            switch (view.getId()) {
                case R.id.bag_dispatch_date_valueTV:
                    // open date picker
                    EzyTrakLogger.debug(TAG, "onclick open calender button");

                    openCalender();
                    break;
                case R.id.okay_BT:
                    // update bag button
                    EzyTrakLogger.debug(TAG, "onclick okay button");
                    // hide the keyboard
                    EzyTrakUtils.hideKeyborad(mNoOfItemsET);

                    // Validation runs here and again inside updateBagDetails. Both calls see the
                    // same form, so the second call passes whenever this one does.
                    if (isValidData()) {
                        // Update the Model
                        updateBagDetails();
                    }
                    break;
                case R.id.titleTv:
                    // update bag button
                    EzyTrakLogger.debug(TAG, "onclick action bar titleTv button");

                    if (isValidData()) {

                        updateBagDetails();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the date text from the picked date. The month arrives zero-based, so one is added
     * before padding.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * @param view        The view associated with this listener.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            EzyTrakLogger.debug(TAG, "on calender date changed" + dayOfMonth + "/" + monthOfYear + "/" + year);

            // Example: dayOfMonth 5 and monthOfYear 2 give day "05" and month "03".
            String day = "" + dayOfMonth, month = "" + (monthOfYear + 1);
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            }

            // The padding test uses the one-based month, so month 9 (October) gives "10" and is
            // left unpadded.
            if (monthOfYear + 1 < 10) {
                month = "0" + (month);
            }

            // Shown as day/month/year with slashes, for example "05/03/" followed by the year.
            mDispatchDateTV.setText(day + "/" + month + "/" + year);
            // Stored form has no separators and a midnight time, for example "0503" + year + "
            // 00:00:00". updateBagDetails copies it into the bag.
            mDispatchDate = day + month + year + " 00:00:00";
        }
    };

    /**
     * Method to launch calendar view
     */
    private void openCalender() {
        EzyTrakLogger.debug(TAG, "openCalender");

        // Calendar with current date
        Calendar calendar = Calendar.getInstance();

        // Calendar for the initially shown date
        Calendar currentCal = Calendar.getInstance();

        // The picker opens on today and its maximum date is also today, so future dispatch dates
        // cannot be chosen.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, currentCal.get(Calendar.YEAR),
                currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH));

        // Disable Future Date in Calender
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Method will create arrayadapter and setData from list to Destination Country Spinner
     *
     * @param masterCountryList ArrayList
     * @return ArrayAdapter
     */
    private SpinnerAdapter setDestinationCountryDataToSpinner(ArrayList<MasterCountry> masterCountryList) {

        // Returns null for an empty or null list, which leaves the country spinner without an
        // adapter and mMasterCountryDesc unchanged.
        ArrayAdapter<String> masterCountryAdapter = null;
        if (masterCountryList != null && masterCountryList.size()>0) {
            // Rebuilt on each call so its indexes match the list passed in, placeholder first.
            mMasterCountryDesc = new ArrayList<>();
            for (int i = 0; i < masterCountryList.size(); i++) {
                mMasterCountryDesc.add(masterCountryList.get(i).getMasterCountryDescription());
            }
            // The adapter holds plain description strings, so the spinner's selected item is a
            // String. updateBagDetails relies on this when it casts.
            masterCountryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
            masterCountryAdapter.addAll(mMasterCountryDesc);
            masterCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return masterCountryAdapter;
    }

    /**
     * Method will launch item ack activity
     */
    public void launchItemAckActivity(boolean isForcedUpdateItemDetails) {

        EzyTrakLogger.debug(TAG, "launchItemAckActivity isForcedUpdateItemDetails: " + isForcedUpdateItemDetails);

        // Launches the item acknowledgement screen, which reads the same two keys back.
        Intent mIntent = new Intent(this, ItemAcknowledgementActivity.class);

        mIntent.putExtra("BagDetails", mBagDetails);

        mIntent.putExtra("Master Data  lists", mItemAckIntentModel);
        // The force update extra is added only when requested, so its absence means false to the
        // receiver.
        if (isForcedUpdateItemDetails)
            mIntent.putExtra("force update item details", true);
        startActivity(mIntent);
        // Finishing removes this screen, so back from the next screen does not return here.
        finish();
    }

    /**
     * Method update the bag details model object
     */
    public void updateBagDetails() {

        EzyTrakLogger.debug(TAG, "updateBagDetails ");

        // Checks the form again before writing. On failure nothing changes and no screen is
        // launched.
        if (mBagDetails != null && isValidData()) {

            // A blank count, possible only when the field is disabled, keeps the bag's existing
            // count.
            String noOfItems = mNoOfItemsET.getText().toString().trim();
            if (noOfItems.length() > 0)
                mBagDetails.setNoOfItems(Integer.parseInt(noOfItems));
            mBagDetails.setBagLabel(mBagLabelTV.getText().toString());
            mBagDetails.setDispatchDate(mDispatchDate);
            // Marks the bag saved, so when it comes back to this screen, componentInit matches
            // category and type by description and locks the category.
            mBagDetails.setIsBagDetailsSaved(true);

            mBagDetails.setAckDate(mBagAckDateTimeTV.getText().toString());
            EzyTrakLogger.debug(TAG, "updateBagDetails ItemAckDate: " + mBagDetails.getAckDate());

            if(!mItemCatSP.getSelectedItem().equals(getResources().getString(R.string.select_item_category)))
                mBagDetails.setItemCategory(((MasterItemCategory) mItemCatSP.getSelectedItem()).getItemCategoryDesc());

            // Position 0 is the placeholder row, so a value is written only when the user chose a
            // real entry; otherwise the previous value stays.
            if (mItemTypeSP.getSelectedItemPosition() != 0)
                mBagDetails.setItemType(((MasterItemType) mItemTypeSP.getSelectedItem()).getItemTypeDesc());

            if (mDocTypeSP.getSelectedItemPosition() != 0)
                mBagDetails.setDocType(((MasterDocType) mDocTypeSP.getSelectedItem()).getDocTypeDesc());


            // The selected item is a String, because the country adapter holds descriptions only.
            if (mDestinationCountrySP.getSelectedItemPosition() != 0){
                mBagDetails.setDestinationCountry((String)mDestinationCountrySP.getSelectedItem() );

            }
            // The Vn flag keeps any "Y" set by the doc type listener and defaults to "N" only when
            // it was never set.
            if (mBagDetails.getVn() == null) // if it is not set, then default set to "N"(No Checking required)
                mBagDetails.setVn("N");
            mBagDetails.setCheckDigit("N");

            // Saving always ends by moving to item acknowledgement without the force flag.
            launchItemAckActivity(false);

        } else {
            EzyTrakLogger.debug(TAG, "updateBagDetails bag details null");
        }
    }


    /**
     * Overriding method of Activity class
     */
    @Override
    public void onBackPressed() {

        // Back does not leave directly: it asks for confirmation, and a yes saves the bag through
        // showBackAlertMessage.
        EzyTrakLogger.debug(TAG, "onBackPressed");
        // set custom back alert for this screen

        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no));
    }

    /**
     * SetData to Item Category/ ItemType/ DoctType/ Destination Country spinners
     */
    public void setDataToSpinner() {
        // Inserts placeholder rows, attaches the adapters and listeners, and picks default
        // selections. componentInit calls it once, before applying the bag's stored values.
        EzyTrakLogger.debug(TAG, "setDataToSpinner");

        if (mMasterItemTypeList != null) {
            EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item Type SP");

            // Adding default value for Item type spinner
            MasterItemType itemtype = new MasterItemType();
            itemtype.setItemTypeDesc(getResources().getString(R.string.select_item_type));
            // The placeholder makes position 0 mean "nothing chosen", which updateBagDetails
            // checks for.
            mMasterItemTypeList.add(0, itemtype);

            ItemTypeSpinnerAdapter itemTypeAdapter = new ItemTypeSpinnerAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item, mMasterItemTypeList);

            mItemTypeSP.setAdapter(itemTypeAdapter);
        }

        if (mMasterItemCategoryList != null) {
            EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item Category SP");

            // With one category or none, no placeholder is added and the spinner is disabled, so
            // the single entry is fixed.
            if (mMasterItemCategoryList.size() > 1) {

                // Adding default value for Item category spinner
                MasterItemCategory itemcategory = new MasterItemCategory();
                itemcategory.setItemCategoryDesc(getResources().getString(R.string.select_item_category));
                mMasterItemCategoryList.add(0, itemcategory);

                mItemCatSP.setEnabled(true);
            } else {

                // Disabling Item Category spinner
                mItemCatSP.setEnabled(false);
            }

            ItemCategorySpinnerAdapter itemTypeAdapter = new ItemCategorySpinnerAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item, mMasterItemCategoryList);
            mItemCatSP.setAdapter(itemTypeAdapter);

            // Preselects the category whose description is exactly "D", if there is one. A stored
            // category applied later in componentInit overrides it.
            for (MasterItemCategory mMasterItemCategory : mMasterItemCategoryList) {

                if (mMasterItemCategory.getItemCategoryDesc().equals("D")) {
                    mItemCatSP.setSelection(mMasterItemCategoryList.indexOf(mMasterItemCategory));
                    break;
                }
            }
        }

        // Attaching the listener after setSelection still triggers a first callback once the
        // layout runs, which sets the destination mandatory flag for the default category.
        mItemCatSP.setOnItemSelectedListener(onItemCategorySelectedListener);

        EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Doc Type SP");

        MasterDocType selectDocType = new MasterDocType();
        selectDocType.setDocTypeDesc(getResources().getString(R.string.select_doc_type));

        // The placeholder is added only if it is not already first, so the list never gets a
        // second placeholder row.
        if (mMasterDocTypeList.size() > 0 && !mMasterDocTypeList.get(0).getDocTypeDesc().equalsIgnoreCase(getString(R.string.select_doc_type)))
            mMasterDocTypeList.add(0, selectDocType);

        MasterDocTypeSpinnerAdapter itemTypeAdapter = new MasterDocTypeSpinnerAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, mMasterDocTypeList);
        mDocTypeSP.setAdapter(itemTypeAdapter);
        mDocTypeSP.setSelection(2);
        // The doc type listener can turn the bag's Vn flag to "Y" when a missing or irregular type
        // is selected.
        mDocTypeSP.setOnItemSelectedListener(onItemDocTypeSelectedListner);

        // Setting adapter to destination country

        MasterCountry selectCountry = new MasterCountry();
        selectCountry.setMasterCountryDescription(getResources().getString(R.string.select_destination_country));

        // The same guard as for doc types keeps one country placeholder at index 0.
        if (mMasterCountryList.size() > 0 && !mMasterCountryList.get(0).getMasterCountryDescription().equalsIgnoreCase(getString(R.string.select_destination_country)))
            mMasterCountryList.add(0, selectCountry);

        mDestinationCountrySP.setAdapter(setDestinationCountryDataToSpinner(mMasterCountryList));

        // A destination already stored on the bag is selected by its description index and then
        // locked.
        if (mBagDetails != null && mBagDetails.getDestinationCountry() != null && mMasterCountryDesc.indexOf(mBagDetails.getDestinationCountry()) != -1) {

            mDestinationCountrySP.setSelection(mMasterCountryDesc.indexOf(mBagDetails.getDestinationCountry()));
            mDestinationCountrySP.setEnabled(false);
        }
    }


    /**
     * Sets Vn to "Y" when the chosen description contains "missing" or "irregular", ignoring case.
     * Other choices leave Vn as it was.
     */
    AdapterView.OnItemSelectedListener onItemDocTypeSelectedListner = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mMasterDocTypeList.get(position).getDocTypeDesc().toLowerCase().contains("missing")) {
                mBagDetails.setVn("Y");
            }
            else if(mMasterDocTypeList.get(position).getDocTypeDesc().toLowerCase().contains("irregular")){
                mBagDetails.setVn("Y");
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Makes a destination country mandatory when the category description contains "adecouvert" or
     * "missent", ignoring case, and updates the label to match. Any other category clears the
     * requirement.
     */
    private AdapterView.OnItemSelectedListener onItemCategorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            if (mMasterItemCategoryList.get(i).getItemCategoryDesc().toLowerCase().contains("adecouvert"))
            {
                isDestinationCountryMandatory = true;
                mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title_mandatory));
            }
            else if(mMasterItemCategoryList.get(i).getItemCategoryDesc().toLowerCase().contains("missent"))
            {
                isDestinationCountryMandatory = true;
                mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title_mandatory));
            }
            else
            {
                isDestinationCountryMandatory = false;
                mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Positive choice saves the form and relaunches item acknowledgement with the force update
     * flag. Negative choice only closes the dialog.
     */
    @Override
    public void showAlertMessage(String title, String buttonYesText, String buttonNoText) {

        // No dialog is built while the activity is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemAckBagDetailsActivity.this);

            builder.setCancelable(false)
                    .setPositiveButton(buttonYesText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Updating bag details and relaunching with forced item details update
                            updateBagDetails();
                            launchItemAckActivity(true);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(buttonNoText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            // The title parameter is used as the dialog's message text.
            alert.setMessage(title);
            alert.show();
        }
    }

    /**
     * Method will show alert to user for confirm to save item
     *
     * @param title            String
     * @param message          String
     * @param buttonPositive   String
     * @param buttonNegative   String
     */
    public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {

        // Yes validates and saves, and updateBagDetails itself launches the next screen. No only
        // closes the dialog and keeps the user here.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemAckBagDetailsActivity.this);

            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();

                            // On invalid data the dialog is already dismissed and the validation
                            // toast shows, so the user stays on this screen.
                            if (isValidData()) {
                                updateBagDetails();
                                launchItemAckActivity(false);
                            }

                        }
                    })
                    .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Method will select the item category given in the SPInner
     *
     * @param itemCategory given String
     */
    public void setSelectedItemCategoryToCategorySP(String itemCategory, boolean isCodeOrDesc) {
        // When true, the value is compared with category codes; rows without a code, such as the
        // placeholder, are skipped. When false, it is compared with descriptions. Both comparisons
        // ignore case, and the first match wins.
        if (isCodeOrDesc) {

            EzyTrakLogger.debug(TAG, "setSelectedItemCategoryToCategorySP by category code");

            for (MasterItemCategory mMasterItemCategory : mMasterItemCategoryList) {
                if (mMasterItemCategory.getItemCategoryCode() != null && mMasterItemCategory.getItemCategoryCode().equalsIgnoreCase(itemCategory)) {
                    // showing matching Item Category
                    mItemCatSP.setSelection(mMasterItemCategoryList.indexOf(mMasterItemCategory));
                    break;
                }
            }
        } else {

            EzyTrakLogger.debug(TAG, "setSelectedItemCategoryToCategorySP : " + itemCategory);
            for (MasterItemCategory mMasterItemCategory : mMasterItemCategoryList) {
                if (mMasterItemCategory.getItemCategoryDesc().equalsIgnoreCase(itemCategory)) {
                    EzyTrakLogger.debug(TAG, "setSelectedItemCategoryToCategorySP : " + itemCategory);
                    // showing matching Item Category
                    mItemCatSP.setSelection(mMasterItemCategoryList.indexOf(mMasterItemCategory));
                    break;
                }
            }
        }

        // For a saved bag, category and destination stay locked even when no row matched.
        if (mBagDetails != null && mBagDetails.isBagDetailsSaved()) {
            mItemCatSP.setEnabled(false);

            mDestinationCountrySP.setEnabled(false);
        }
    }

    /**
     * Method will select the bag itemtype given iin the SPinner
     *
     * @param itemType given String
     */
    public void setSelectedItemTypeToTypeSP(String itemType, boolean isCodeOrDesc) {

        // Same code or description matching as for categories, but the item type spinner is never
        // locked here.
        if (isCodeOrDesc) {
            EzyTrakLogger.debug(TAG, "setSelectedItemTypeToTypeSP code");
            for (MasterItemType mMasterItemCategory : mMasterItemTypeList) {
                if (mMasterItemCategory.getItemTypeCode() != null && mMasterItemCategory.getItemTypeCode().equalsIgnoreCase(itemType)) {
                    // showing matching Item Type
                    mItemTypeSP.setSelection(mMasterItemTypeList.indexOf(mMasterItemCategory));
                    break;
                }
            }
        } else {
            EzyTrakLogger.debug(TAG, "setSelectedItemTypeToTypeSP");
            for (MasterItemType mMasterItemCategory : mMasterItemTypeList) {
                if (mMasterItemCategory.getItemTypeDesc().equalsIgnoreCase(itemType)) {
                    // showing matching Item Type
                    mItemTypeSP.setSelection(mMasterItemTypeList.indexOf(mMasterItemCategory));
                    break;
                }
            }
        }
    }

    /**
     * Method will selectt the given Doctype from the list
     *
     * @param docType
     */
    public void setSelectedDocTypeSP(String docType) {

        EzyTrakLogger.debug(TAG, "setSelectedDocTypeSP:" + docType);

        // The placeholder row is compared as well. When the docType is not found, the selection
        // ends on position 0.
        for (MasterDocType mMasterDocType : mMasterDocTypeList) {
            if (mMasterDocType.getDocTypeDesc().equalsIgnoreCase(docType)) {
                EzyTrakLogger.debug(TAG, "setSelectedDocTypeSP found: " + docType);
                mDocTypeSP.setSelection(mMasterDocTypeList.indexOf(mMasterDocType));
                break;
            }
            else
                mDocTypeSP.setSelection(0);
        }
    }

    /**
     * Shows a short toast. isValidData uses it for every validation message.
     */
    public void showToastMessage(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    // class for spinner item category
    public class ItemCategorySpinnerAdapter extends ArrayAdapter<MasterItemCategory> {
        private int textViewResourceId;
        private ArrayList<MasterItemCategory> list;
        private Context context;

        /**
         * The base ArrayAdapter gets no objects. getItem and getCount read the given list
         * directly, so rows added to that list later appear here too.
         */
        public ItemCategorySpinnerAdapter(Context context, int textViewResourceId, ArrayList<MasterItemCategory> objects) {
            super(context, textViewResourceId);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.list = objects;
        }

        @Override
        public MasterItemCategory getItem(int position) {
            // Returns the model rather than a string. isValidData and updateBagDetails cast the
            // spinner's selected item to this type.
            return list.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The dropdown rows use the same single text view as the closed spinner.
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and convertView is not reused.
            TextView row = (TextView) inflater.inflate(textViewResourceId, parent, false);
            row.setText(list.get(position).getItemCategoryDesc());
            return row;
        }

        @Override
        public int getCount() {
            // The count comes from the list kept here, not from the base adapter's empty storage.
            return list.size();
        }
    }

    // class for spinner doc type
    public class MasterDocTypeSpinnerAdapter extends ArrayAdapter<MasterDocType> {
        private int textViewResourceId;
        private ArrayList<MasterDocType> list;
        private Context context;

        /**
         * Same design as the category adapter: it reads the given list, and rows show the doc type
         * description.
         */
        public MasterDocTypeSpinnerAdapter(Context context, int textViewResourceId, ArrayList<MasterDocType> objects) {
            super(context, textViewResourceId);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.list = objects;
        }

        @Override
        public MasterDocType getItem(int position) {
            // The listener and updateBagDetails get the MasterDocType itself from the spinner
            // through this method.
            return list.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView row = (TextView) inflater.inflate(textViewResourceId, parent, false);
            row.setText(list.get(position).getDocTypeDesc());
            return row;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    // class for spinner item type
    public class ItemTypeSpinnerAdapter extends ArrayAdapter<MasterItemType> {
        private int textViewResourceId;
        private ArrayList<MasterItemType> list;
        private Context context;

        /**
         * Same design again for item types; the label comes from the item type description.
         */
        public ItemTypeSpinnerAdapter(Context context, int textViewResourceId, ArrayList<MasterItemType> objects) {
            super(context, textViewResourceId);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.list = objects;
        }

        @Override
        public MasterItemType getItem(int position) {
            // updateBagDetails casts the selected item to MasterItemType and relies on this
            // override.
            return list.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView row = (TextView) inflater.inflate(textViewResourceId, parent, false);
            row.setText(list.get(position).getItemTypeDesc());
            return row;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
