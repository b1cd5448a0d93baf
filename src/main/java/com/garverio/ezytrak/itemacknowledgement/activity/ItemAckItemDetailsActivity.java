/*
 * Shows one inbound item so the user can set its category, item type, destination country,
 * currency and declared value, then decides whether GST applies before handing the item back to
 * the caller. componentInit reads the item and the master lists from the launching intent, fills
 * the spinners and preselects the item's stored values. The spinner listeners share state through
 * mSelectedItemCategoryCode, isDestinationCountryMandatory and isValueMandatory, and the GST
 * button handler reads that state when it validates. When validation passes, the handler either
 * shows the GST dialog or calls openItemAckActivity directly, which copies changed fields into the
 * model and finishes with RESULT_OK.
 */
package com.garverio.ezytrak.itemacknowledgement.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.itemacknowledgement.adapter.ItemCategorySpinnerAdapter;
import com.garverio.ezytrak.itemacknowledgement.adapter.ItemTypeSpinnerAdapter;
import com.garverio.ezytrak.common.textwatcher.NumTextWatcher;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.InboundItemModel;
import com.garverio.ezytrak.model.ItemAckIntentModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterCurrencyRate;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * The category, item type and destination country spinners each hold a prompt entry at index 0, so
 * position 0 means nothing chosen; the listeners, the GST handler, isDataUpdated and
 * openItemAckActivity all rely on this. The currency spinner has no prompt.
 */
public class ItemAckItemDetailsActivity extends BaseActivity implements DataReceivedListener {

	private final String TAG = ItemAckItemDetailsActivity.class.getSimpleName();
	TextView mCourierUserIdTV;
	TextView mRouteIdTV;
	TextView mActionBarTitle;
	LinearLayout mTopBarLayout;
	LinearLayout mRoute_LL;
	
	Spinner mItemCategorySP;
	Spinner mItemDestinationCountrySP;
	TextView mDestinationCountryLAbelTV;
	/**
	 * The item being edited, read from the "Item Details" intent extra and sent back under the
	 * same key when openItemAckActivity finds a change.
	 */
	InboundItemModel mInboundItemModel = null;
	private MasterCurrencyRate mItemCurrencyRate;
	ItemAckIntentModel mItemAckIntentModel;
	TextView mItemNumberTV;
	private EditText mEdtValue;
	private TextView mTxtValue;

	/**
	 * Set by the GST button handler before validation, then used by openItemAckActivity to compute
	 * the converted value, e.g. an entered 100 with a rate of 1.35 gives 135.0.
	 */
	private float selectedCurrencyRate;

	ArrayList<MasterItemCategory> mMasterItemCategoryList;
	private ArrayList<MasterCurrencyRate> mMasterCurrencyRateArrayList;
	ArrayList<MasterCountry> mMasterCountryList;
	private ArrayList<MasterItemType> mItemTypeList;
	private Spinner mItemTypeSp;
	/**
	 * Set to true only by the category listener for codes A and M, and to false for other
	 * non-prompt codes; it is not reset when the prompt is reselected.
	 */
	boolean isDestinationCountryMandatory = false;
	ArrayList<String> mMasterCountryDesc = new ArrayList<>();
	/**
	 * Stays null until the category listener handles a non-zero position, then keeps the last code
	 * picked, even if the prompt is selected again later.
	 */
	String mSelectedItemCategoryCode = null;

	private Spinner mCurrencySp;
	private ArrayList<String> mCurrencyTypeList;
	/**
	 * Written by setValueField and by the position-0 branches of both the category and item type
	 * listeners; the GST handler blocks an empty value while it is true.
	 */
	private boolean isValueMandatory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "oncreate");
		setContentView(R.layout.activity_item_details);
		componentInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/*
	 * Callback of DataReceivedListener
	 */
	@Override
	public void dataReceived(ResultDTO dto) {
		boolean isValidDTO = dto != null;
		// The null test is stored in isValidDTO first, so dto is only dereferenced inside the
		// block, and only while the activity is not finishing.
		if (!isFinishing() & isValidDTO) {
			dto.getRequestOperationCode();
		}
	}

	/**
	 * UIComponent Declaration
	 */
	public void componentInit() {

		mItemNumberTV = (TextView) findViewById(R.id.item_number_valueTV);
		// The item extra is read only when present and non-null; otherwise mInboundItemModel stays
		// null and the item number view keeps its layout text.
		if(getIntent().hasExtra("Item Details") && getIntent().getSerializableExtra("Item Details") != null){
			mInboundItemModel = (InboundItemModel) getIntent().getSerializableExtra("Item Details");
			mItemNumberTV.setText(mInboundItemModel.getItemNumber());
		}

		// The category, country and item type lists taken here are the same objects that get a
		// prompt entry inserted at index 0 further down.
		if (getIntent().hasExtra("Master Data  lists")) {
			mItemAckIntentModel = (ItemAckIntentModel) getIntent()
					.getSerializableExtra("Master Data  lists");
			mMasterItemCategoryList = mItemAckIntentModel.getMasterItemCategoryList();
			mMasterCountryList = mItemAckIntentModel.getMasterCountryList();
			mItemTypeList = mItemAckIntentModel.getMasterItemTypeList();
			mMasterCurrencyRateArrayList = mItemAckIntentModel.getMasterCurrencyRateArrayList();

		}		

		mItemCategorySP = (Spinner) findViewById(R.id.item_catSP);
		mItemDestinationCountrySP = (Spinner) findViewById(R.id.item_destination_countrySP);
		mDestinationCountryLAbelTV = (TextView) findViewById(R.id.destination_countryTV);
		Button gstBtn = ((Button) findViewById(R.id.btn_gst_applicable));
		gstBtn.setOnClickListener(mOnClickListener);
		TextView mDayDate = (TextView) findViewById(R.id.day_dateTV);
		mDayDate.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		updateTopNavBar(isDeviceOnline(ItemAckItemDetailsActivity.this));
		// A category of "R" replaces the master list with a one-entry list whose description is
		// "R", so the user cannot pick another category. Because that entry sits at position 0,
		// the category listener only ever takes its prompt branch, and mSelectedItemCategoryCode
		// stays null.
		if(mInboundItemModel != null && mInboundItemModel.getItemCategory() != null && mInboundItemModel.getItemCategory().equalsIgnoreCase("R")){
			EzyTrakLogger.debug(TAG, "set Retour item category to SP");
			MasterItemCategory itemCategory = new MasterItemCategory();
			itemCategory.setItemCategoryDesc("R");
			ArrayList<MasterItemCategory> tempItemCategoryList = new ArrayList<>(1);
			tempItemCategoryList.add(0,itemCategory);
			ItemCategorySpinnerAdapter spinnerAdapter = new ItemCategorySpinnerAdapter(ItemAckItemDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item, tempItemCategoryList);
			mItemCategorySP.setAdapter(spinnerAdapter);
		}else if (mMasterItemCategoryList != null) {
			EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item Category SP");
			MasterItemCategory itemCategory = new MasterItemCategory();
			itemCategory.setItemCategoryDesc(getResources().getString(R.string.select_item_category));
			// The contains check, which uses MasterItemCategory's equality, stops a second prompt
			// from being inserted when the list already holds an equal entry.
			if(!mMasterItemCategoryList.contains(itemCategory)){			
				mMasterItemCategoryList.add(0, itemCategory);
			}
			ItemCategorySpinnerAdapter spinnerAdapter = new ItemCategorySpinnerAdapter(ItemAckItemDetailsActivity.this,
					android.R.layout.simple_spinner_dropdown_item, mMasterItemCategoryList);
			mItemCategorySP.setAdapter(spinnerAdapter);
		}

		if (mInboundItemModel != null && mInboundItemModel.getItemCategory() != null && !mInboundItemModel.getItemCategory().equalsIgnoreCase("R")) {
			// The index is taken from the master category list, so the one-entry "R" list keeps its only entry selected.
			int selectedItemCategoryIndex = EzyTrakUtils.getSelectedItemCategoryIndex(
					mInboundItemModel.getItemCategory(), mMasterItemCategoryList);
			mItemCategorySP.setSelection(selectedItemCategoryIndex);
		}

		mItemTypeSp = (Spinner) findViewById(R.id.item_typeSP);
		mCurrencySp = (Spinner) findViewById(R.id.currency_typeSP);
		mEdtValue = (EditText) findViewById(R.id.edt_value);
		mTxtValue = (TextView) findViewById(R.id.txt_value);
		// Values read from this field elsewhere always have commas stripped before parsing, e.g.
		// "1,250.50" is parsed as 1250.5.
		mEdtValue.addTextChangedListener(new NumTextWatcher(mEdtValue));

		if (mItemTypeList != null) {
			EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item type SP");
			MasterItemType itemType = new MasterItemType();
			itemType.setItemTypeDesc(getResources().getString(R.string.select_item_type));
			if(!mItemTypeList.contains(itemType)){			
				mItemTypeList.add(0, itemType);
			}
			ItemTypeSpinnerAdapter ItemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(ItemAckItemDetailsActivity.this,
					android.R.layout.simple_spinner_dropdown_item, mItemTypeList);
			mItemTypeSp.setAdapter(ItemTypeSpinnerAdapter);
			// The stored item type is matched against the list that now starts with the prompt, so
			// the returned index lines up with spinner positions.
			if (mInboundItemModel.getItemType() != null) {
				int selectedIndex = EzyTrakUtils.getSelectedItemIndex(mInboundItemModel.getItemType(), mItemTypeList);
				mItemTypeSp.setSelection(selectedIndex);
			}

		}
		// This listener is attached after the item type spinner gets its adapter, because it casts
		// mItemTypeSp's selected item when it runs.
		mItemCategorySP.setOnItemSelectedListener(onItemSelectedListener);

		// Destination country
		MasterCountry selectCountry = new MasterCountry();
		selectCountry.setMasterCountryDescription(getResources().getString(R.string.select_destination_country));

		// The country prompt is inserted only when the list is non-empty and its first description
		// is not already the prompt text. Reusing the same list therefore does not add the prompt
		// twice, and an empty list gets no prompt.
		if(mMasterCountryList.size()>0 && !mMasterCountryList.get(0).getMasterCountryDescription().equalsIgnoreCase(getString(R.string.select_destination_country))){
			mMasterCountryList.add(0, selectCountry);
		}

		// mMasterCountryDesc stays parallel to mMasterCountryList, so one spinner position indexes
		// both; mOnItemSelectedListener depends on this when it looks up a country code.
		mMasterCountryDesc = EzyTrakUtils.getDestinationCountryDesList(mMasterCountryList);

		ArrayAdapter<String> destinationCountryDataAdapter = new ArrayAdapter<String>(ItemAckItemDetailsActivity.this,
				android.R.layout.simple_spinner_item);
		destinationCountryDataAdapter.addAll(mMasterCountryDesc);
		destinationCountryDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mItemDestinationCountrySP.setAdapter(destinationCountryDataAdapter);
		mItemDestinationCountrySP.setOnItemSelectedListener(mOnItemSelectedListener);

		if (mInboundItemModel != null && mInboundItemModel.getItemCategory() != null &&!mInboundItemModel.getItemCategory().equals("A") && !mInboundItemModel.getItemCategory().equals("M")) {
			mItemDestinationCountrySP.setSelection(mMasterCountryDesc.indexOf(mInboundItemModel.getDestinationCountry()));
		} else {
			mItemDestinationCountrySP.setSelection(0);
		}
		// The selection that finally holds is the prompt when the stored country is null, is at
		// index 0, or the category is null, A or M. In every other case it is the stored country's
		// position from indexOf.
		if (mInboundItemModel != null && mInboundItemModel.getDestinationCountry() != null) {
			if(mMasterCountryDesc.indexOf(mInboundItemModel.getDestinationCountry()) == 0 ) {
				mItemDestinationCountrySP.setSelection(0);
			} else {
				if(mInboundItemModel.getItemCategory() != null &&!mInboundItemModel.getItemCategory().equals("A") && !mInboundItemModel.getItemCategory().equals("M") ) {
					mItemDestinationCountrySP.setSelection(mMasterCountryDesc.indexOf(mInboundItemModel.getDestinationCountry()));
				} else {
					mItemDestinationCountrySP.setSelection(0);
				}
			}
		} else {
			mItemDestinationCountrySP.setSelection(0);
		}
		// The currency rate entry is looked up by the item number in the master rate list, and it
		// also supplies the non-USD rate used by the GST handler.
		mItemCurrencyRate = EzyTrakUtils.getItemCurrencyDetail(mInboundItemModel.getItemNumber(),mMasterCurrencyRateArrayList);


		// The item's own currency comes first when its code differs from "USD", followed by the
		// USD label. For example, a rate code "EUR" gives [EUR, USD label], while a code of "USD"
		// or no rate entry gives only [USD label].
		mCurrencyTypeList = new ArrayList<>();
		if(mItemCurrencyRate != null && mItemCurrencyRate.getCurrencyCode() != null && !mItemCurrencyRate.getCurrencyCode().equals("USD")){
			mCurrencyTypeList.add(mItemCurrencyRate.getCurrencyCode());
		}
		mCurrencyTypeList.add(getString(R.string.lbl_usd));
		ArrayAdapter<String> currencyDataAdapter = new ArrayAdapter<String>(ItemAckItemDetailsActivity.this,
				R.layout.currency_layout,mCurrencyTypeList);

		currencyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCurrencySp.setAdapter(currencyDataAdapter);
		// The stored currency type is preselected by its position in mCurrencyTypeList; indexOf
		// gives -1 when the type is not in the list.
		if (mInboundItemModel.getCurrencyType() != null) {
			mCurrencySp.setSelection(mCurrencyTypeList.indexOf(mInboundItemModel.getCurrencyType()));
		}
		// A GST-payable item always shows its stored value, even 0.0. Any other item shows the
		// value only when it is non-zero, so an untouched non-payable item opens with an empty
		// field.
		if(mInboundItemModel.isGSTPayableItem()){
			mEdtValue.setText(String.valueOf(mInboundItemModel.getItemGSTValue()));
		}else {
			if (mInboundItemModel.getItemGSTValue() != 0.0){
				mEdtValue.setText(String.valueOf(mInboundItemModel.getItemGSTValue()));
			}
		}

		mItemTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Choosing the item type prompt makes the value optional. Any other type
				// re-evaluates the value rule together with the last category code picked.
				if (position == 0){
					mTxtValue.setText(getString(R.string.lbl_value));
					isValueMandatory = false;
				}else {
					MasterItemType selectedItemType = mItemTypeList.get(position);
					setValueField(mSelectedItemCategoryCode,selectedItemType.getItemTypeCode());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/*
	 * OnClickListener:- responsible for onClick Event of Action Bar and GST applicable button
	 */

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.header_action_bar_title:
				EzyTrakLogger.debug(TAG, "onClick action bar back button");
				finish();
				break;
			// The rate is chosen before any checks. The checks then run in order: mandatory
			// country, mandatory value, zero value, and finally the GST threshold test in
			// EzyTrakUtils.
			case R.id.btn_gst_applicable:
				((MasterItemCategory)mItemCategorySP.getSelectedItem()).getItemCategoryDesc();
				EzyTrakLogger.debug(TAG, "onClick GST payable button clicked");
				// The currency spinner's text is compared with the literal "USD". Any other entry
				// uses the rate from mItemCurrencyRate found in componentInit.
				if(mCurrencySp.getSelectedItem().toString().equals("USD")){
					selectedCurrencyRate = EzyTrakUtils.getUSDCurrencyRate(mMasterCurrencyRateArrayList);
				}else {
					selectedCurrencyRate = mItemCurrencyRate.getRate();
				}
				if (isDestinationCountryMandatory && mItemDestinationCountrySP.getSelectedItemPosition() == 0) {
					Toast.makeText(ItemAckItemDetailsActivity.this,
							getResources().getString(R.string.select_destination_country), Toast.LENGTH_SHORT).show();

				} else if(isValueMandatory && TextUtils.isEmpty(mEdtValue.getText())){
					showToastMessage(ItemAckItemDetailsActivity.this,  getString(R.string.error_msg_value));
				} else if (!TextUtils.isEmpty(mEdtValue.getText()) && Double.parseDouble(mEdtValue.getText().toString().replaceAll(",", "")) ==0.0) {
					hideKeyboard();
					showGSTPayableDialog();
				}
				else {
					hideKeyboard();
					// An empty field can reach this point when the value is optional; the decision
					// from the text and selectedCurrencyRate is left to
					// EzyTrakUtils.isGSTPayableItem.
					boolean isGstPayableToTriad = EzyTrakUtils.isGSTPayableItem(mEdtValue.getText().toString(),selectedCurrencyRate,ItemAckItemDetailsActivity.this);
					if(isGstPayableToTriad){
						showGSTPayableDialog();
					}else{						
						// The flag is cleared here, so a true value left from an earlier save is
						// not returned for an item that is now below the threshold.
						mInboundItemModel.setGSTPayableItem(false);
						openItemAckActivity();
					}

				}
				break;
			}
		}
	};


	/**
	 * AdapterView.OnItemSelectedListener :- Action to Perform when an item on Item Category Spinner Tapped
	 */
	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			EzyTrakLogger.debug(TAG, "OnItemSelectedListener");
			// The prompt only resets the value label and rule; mSelectedItemCategoryCode and
			// isDestinationCountryMandatory keep whatever they held before.
			if (position == 0) {
				mTxtValue.setText(getString(R.string.lbl_value));
				isValueMandatory = false;
			}else{
			// The position indexes mMasterItemCategoryList directly, which matches the spinner
			// because the prompt was inserted at index 0 of that same list.
			mSelectedItemCategoryCode = mMasterItemCategoryList.get(position).getItemCategoryCode();
				// Codes A and M make the country mandatory and put the country spinner back on its
				// prompt, so a country chosen earlier has to be picked again.
				if (mSelectedItemCategoryCode.equals("A")) {
					EzyTrakLogger.debug(TAG, "OnItemSelectedListener Adecover");
					isDestinationCountryMandatory = true;
					mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title_mandatory));
					mItemDestinationCountrySP.setSelection(0);
				} else if (mSelectedItemCategoryCode.equals("M")) {
					EzyTrakLogger.debug(TAG, "OnItemSelectedListener miss-sent");
					isDestinationCountryMandatory = true;
					mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title_mandatory));
					mItemDestinationCountrySP.setSelection(0);
				} else {
					EzyTrakLogger.debug(TAG, "OnItemSelectedListener other");
					isDestinationCountryMandatory = false;
					mDestinationCountryLAbelTV.setText(getResources().getString(R.string.desti_country_title));
				}
				// The value rule is re-evaluated with the item type currently selected, because it
				// depends on both category and type.
				setValueField(mSelectedItemCategoryCode,((MasterItemType)mItemTypeSp.getSelectedItem()).getItemTypeCode());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * AdapterView.OnItemSelectedListener :- rejects Singapore as destination country for Adecover and miss-sent items
	 */
	AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The country check applies only while the last category picked is A or M. Choosing
			// the country whose code is "SG" shows a toast and sends the spinner back to the
			// prompt.
			if (mSelectedItemCategoryCode != null && (mSelectedItemCategoryCode.equals("A") || mSelectedItemCategoryCode.equals("M"))) {
				String countryCode = mMasterCountryList.get(position).getMasterCountryCode();
				if (countryCode != null && countryCode.equals("SG")) {
					showToastMessage(ItemAckItemDetailsActivity.this, getResources().getString(R.string.select_valid_dest_country));
					mItemDestinationCountrySP.setSelection(0);
				} else {
					EzyTrakLogger.debug(TAG, "Selected Item Category :" + mSelectedItemCategoryCode + ": Selected Country :" + countryCode);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Update the Top navigation Bar according to the network status.
	 */
	private void updateTopNavBar(boolean isOnline) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mActionBarTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_action_bar_title);
		mActionBarTitle.setText(getResources().getString(R.string.item_ack_item_details_header));
		mActionBarTitle.setOnClickListener(mOnClickListener);

		mCourierUserIdTV = (TextView) findViewById(R.id.courier_user_id_valueTV);

		mRouteIdTV = (TextView) findViewById(R.id.route_id_valueTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.routeLL);
		EzyTrakSharedPreferences prefsWrapper = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(ItemAckItemDetailsActivity.this);
		LoginModel loginModel = prefsWrapper.getValue("Login_Model_Prefs");

		if (loginModel != null) {
			mCourierUserIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_LL.setVisibility(View.INVISIBLE);
			// mTopBarLayout is assigned only when a login model is stored, which is why the
			// colouring below checks it for null.
			mTopBarLayout = (LinearLayout) mRoute_LL.getParent();

		}

		if (isOnline) {
			getSupportActionBar()
			.setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mActionBarTitle.setBackgroundResource(R.drawable.generic_button_selector);
			if (mTopBarLayout != null) {
				mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar()
			.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mActionBarTitle.setBackgroundResource(R.drawable.offline_button_selector);

			if (mTopBarLayout != null) {
				mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the master destination country list
	 */
	public void fetchMasterDestinationCountries() {

		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(ItemAckItemDetailsActivity.this);
		masterDataTaskHelper.retrieveMasterCountry();

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation. Yes finishes without calling setResult, so the caller gets
		// Android's default RESULT_CANCELED and none of the edits.
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		showBackAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no));
	}

	public void showBackAlertMessage(String title, String message, String buttonPositive, String buttonNegative) {
		if (!ItemAckItemDetailsActivity.this.isFinishing() && !ItemAckItemDetailsActivity.this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ItemAckItemDetailsActivity.this);
			// Cancelable is turned off on both the builder and the created dialog, so the user can
			// only leave it by pressing one of its buttons.
			builder.setCancelable(false);
			builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ItemAckItemDetailsActivity.this.finish();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				@Override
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
	 *
	 * @return returns true if there is any change in the data, else false
	 */
	public boolean isDataUpdated(){
		// Compares the stored category, destination country, item type, currency and value with
		// the current selections, in that order, and returns true at the first difference. An
		// empty value field counts as 0.0.
		EzyTrakLogger.debug(TAG, "isDataUpdated");

		if(mInboundItemModel.getItemCategory() == null && mItemCategorySP.getSelectedItemPosition() !=0){
			return true;
		}
		else if(mInboundItemModel.getItemCategory() != null && !mInboundItemModel.getItemCategory().equalsIgnoreCase(((MasterItemCategory)mItemCategorySP.getSelectedItem()).getItemCategoryCode())){
			return true;
		}
		else if(mInboundItemModel.getDestinationCountry() == null && mItemDestinationCountrySP.getSelectedItemPosition() != 0){
			return true;
		}
		else if(mInboundItemModel.getDestinationCountry() != null && !mInboundItemModel.getDestinationCountry().equalsIgnoreCase((String)mItemDestinationCountrySP.getSelectedItem())){
			return true;
		}
		else if(mInboundItemModel.getItemType() != null && !mInboundItemModel.getItemType().equalsIgnoreCase(((MasterItemType)mItemTypeSp.getSelectedItem()).getItemTypeDesc())){
			return true;
		}
		else if(!String.valueOf(mCurrencySp.getSelectedItem()).equals(mInboundItemModel.getCurrencyType())){
			return true;
		}
		else
			if(mInboundItemModel.getItemGSTValue() != (TextUtils.isEmpty(mEdtValue.getText()) ? 0.0 : Double.parseDouble(mEdtValue.getText().toString().replaceAll(",", "")))){
			return true;
		}
		else{
			return false;
		}

	}

	private void openItemAckActivity() {
		Intent data = new Intent();
		// When nothing differs, the intent carries no "Item Details" extra, yet the caller still
		// gets RESULT_OK.
		if(isDataUpdated()){
			EzyTrakLogger.debug(TAG, "Sending Updated Data");
			// Fields whose spinner is still on its prompt leave the model's existing value
			// untouched.
			if (mItemCategorySP.getSelectedItemPosition() != 0) {
				mInboundItemModel.setItemCategory(((MasterItemCategory) mItemCategorySP.getSelectedItem())
						.getItemCategoryDesc());
			}
			if (mItemDestinationCountrySP.getSelectedItemPosition() != 0) {
				mInboundItemModel.setDestinationCountry((String) mItemDestinationCountrySP.getSelectedItem());
			}
			if (mItemTypeSp.getSelectedItemPosition() != 0) {
				mInboundItemModel.setItemType(((MasterItemType) mItemTypeSp.getSelectedItem()).getItemTypeDesc());
			}
			mInboundItemModel.setCurrencyType(String.valueOf(mCurrencySp.getSelectedItem()));
			// The converted value is the entered value times selectedCurrencyRate, e.g. "1,000"
			// with a rate of 0.74 gives 740.0; an empty field sets both values to 0.0.
			if(TextUtils.isEmpty(mEdtValue.getText().toString())){
				mInboundItemModel.setItemGSTValue(0.0);
				mInboundItemModel.setConvertedGSTValue(0.0);
			}else {
				mInboundItemModel.setItemGSTValue(Double.parseDouble(mEdtValue.getText().toString().replaceAll(",", "")));
				mInboundItemModel.setConvertedGSTValue(Double.parseDouble(mEdtValue.getText().toString().replaceAll(",", "")) * selectedCurrencyRate);
			}

			EzyTrakLogger.information(TAG,"inside openItemAckActivity :-Item Category-"+mInboundItemModel.getItemCategory() + " Item Type-" +mInboundItemModel.getItemType() +
					" Item Destination Country-"+mInboundItemModel.getDestinationCountry() + " Currency Rate-" +mInboundItemModel.getCurrencyType() +
					"  Entered Value-" + mInboundItemModel.getItemGSTValue() + " Converted GST value-" + mInboundItemModel.getConvertedGSTValue()+ " isGSTPayable-"+mInboundItemModel.isGSTPayableItem() );

			data.putExtra("Item Details", mInboundItemModel);
		}else{
			EzyTrakLogger.debug(TAG, "no updates found");
		}
		setResult(RESULT_OK, data);
		finish();
	}


	public void showGSTPayableDialog(){
		// The payable flag is set before the dialog appears. The dialog's OK button then goes on
		// to openItemAckActivity.
		mInboundItemModel.setGSTPayableItem(true);
		EzyTrakUtils.showDialogWithOkListener(this, 
				getString(R.string.lbl_gst_applicable), getString(R.string.msg_gst_applicable), R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openItemAckActivity();
					}
				});	
	}

	/**
	 * The value becomes mandatory only for category R or D combined with item type P, compared
	 * case-insensitively. For example, ("d", "p") is mandatory, while ("A", "P") or a null code is
	 * not.
	 */
	private void setValueField(String categoryCode,String itemType){
		EzyTrakLogger.debug(TAG,"inside setValueField item cat:- "+categoryCode+" item type:- "+itemType);
		if (categoryCode != null && (categoryCode.equalsIgnoreCase("R") || categoryCode.equalsIgnoreCase("D"))) {
			if (itemType != null && itemType.equalsIgnoreCase("P")){
				mTxtValue.setText(getString(R.string.lbl_value_mandatory));
				isValueMandatory = true;
			}else {
				mTxtValue.setText(getString(R.string.lbl_value));
				isValueMandatory = false;
			}
		}else {
			mTxtValue.setText(getString(R.string.lbl_value));
			isValueMandatory = false;
		}
	}

}
