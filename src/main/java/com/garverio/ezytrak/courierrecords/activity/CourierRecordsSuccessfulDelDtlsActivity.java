/*
 * Shows the saved details of one delivery record: the list of items passed in the launching intent
 * under "bundle_data", with the courier id and route from the stored login model. onCreate calls
 * initComponents, which binds the views, fills the header and tints the action bar for the current
 * network state, then calls setData for a non-empty list. setData fills the screen from the first
 * item, branching on its scan status: for "DBC" or "RRC" it shows the delivery time, the amount
 * collected and the sibling item numbers, and for any other status it shows the confirmation time
 * and hides the tick and signature block. Network changes later call updateTopNavBar to recolour
 * the bar and the route strip.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The screen is read-only: after setData runs nothing is refreshed, and the only later changes are
 * the online/offline colours.
 */
public class CourierRecordsSuccessfulDelDtlsActivity extends BaseActivity {
    private final String TAG = CourierRecordsSuccessfulDelDtlsActivity.class.getSimpleName();
    private TextView mCourierUseridTV, mRouteIdTv,mDayDateTextView, mTvRecipientNameVal,mTrackingNoValTv,mItemNoTv,
            mTimetv,mItemCountTv,mAmountCollectedValTv,mPaymentTypeValTv,mRecipientIcDetailsTv,mDateIssueRecIcTv,mIcDetailsAuthPersonTv,mDtIssueAuthPersonIcTv,
            mAuthorizedPersonIcTv,mDateIssueAuthPersonIcTv,mLetterOfAuthTv, mDivider3,mDivider4,mDivider5,mDivider6,mDivider7, mTitleTv,mCustomerSignatureTv,
            mSignSeparatorTv, mAddressTv,mCustomerPhotoTv,mPhotoSeparatorTv;
    private LinearLayout mCourierRouteTplayout, mRouteLL,mSiblingItemsLl,mIcDetailsLl;

    /**
     * Set only when the intent extras carry a serializable under "bundle_data"; otherwise it stays
     * null and every view keeps its layout default.
     */
    private ArrayList<PayloadDrsItems> mPayloadDrsItemsList ;
    private View mSiblingItemsView;
    private ImageView mTickCrossIv, mLoaIv,mSignatureIv,mMapIv, mPhotoIv;
    private DecimalFormat form;


    /**
     * Attached to the custom title view built in updateTopNavBar, whose id is
     * common_titlebar_back_button, so tapping the title closes the screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.common_titlebar_back_button) {
                finish();

            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_rec_delivery_success_dtls);
        initComponents();

    }
    /**
     * Order matters here: mCourierRouteTplayout must be assigned before updateTopNavBar runs,
     * because that method tints the route strip only when the field is non-null. With no stored
     * login model the field stays null and only the action bar is coloured.
     */
    private void initComponents() {
        boolean nwAvail = isDeviceOnline(this);

        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);

        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());

            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            // The parent of the route row is the strip that updateTopNavBar tints blue or grey.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        updateTopNavBar(nwAvail);

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        //Recipient and tracking number, signature and proof of delivery
        mTvRecipientNameVal =(TextView)findViewById(R.id.tvRecipientNameVal);
        mTrackingNoValTv=(TextView)findViewById(R.id.trackingNoValTv);
        mItemNoTv =(TextView)findViewById(R.id.itemNoTv);
        mTimetv =(TextView)findViewById(R.id.timetv);
        mItemCountTv=(TextView)findViewById(R.id.itemCountTv);
        mAmountCollectedValTv=(TextView)findViewById(R.id.amountCollectedValTv);
        mPaymentTypeValTv=(TextView)findViewById(R.id.paymentTypeValTv);
        mSignatureIv= (ImageView)findViewById(R.id.signatureIv);

        //Siblings Items
        mSiblingItemsLl=(LinearLayout) findViewById(R.id.siblingItemsLl);

        //Recipient ID Card Details
        mIcDetailsLl =(LinearLayout)findViewById(R.id.icDetailsLl);
        mRecipientIcDetailsTv =(TextView)findViewById(R.id.recipientIcDetailsTv);
        mDateIssueRecIcTv =(TextView)findViewById(R.id.dateIssueRecIcTv);
        mLoaIv = (ImageView) findViewById(R.id.loaIv);
        mIcDetailsAuthPersonTv=(TextView)findViewById(R.id.icDetailsAuthPersonTv);
        mDtIssueAuthPersonIcTv =(TextView)findViewById(R.id.dtIssueAuthPersonIcTv);
        //Letter of Authorisation
        mLetterOfAuthTv =(TextView)findViewById(R.id.letterOfAuthTv);
        mDivider3 =(TextView)findViewById(R.id.divider3);
        mAuthorizedPersonIcTv =(TextView)findViewById(R.id.authorizedPersonIcTv);
        mDivider4 =(TextView)findViewById(R.id.divider4);
        mDivider5 =(TextView)findViewById(R.id.divider5);
        mDateIssueAuthPersonIcTv =(TextView)findViewById(R.id.dateIssueAuthPersonIcTv);
        mDivider6 =(TextView)findViewById(R.id.divider6);
        mDivider7 =(TextView)findViewById(R.id.divider7);

        mTickCrossIv= (ImageView)findViewById(R.id.tickCrossIv);
        //recipient signature
        mCustomerSignatureTv =(TextView)findViewById(R.id.customerSignatureTv);
        mSignSeparatorTv =(TextView)findViewById(R.id.signSeparatorTv);
        mAddressTv =(TextView)findViewById(R.id.addressTv);
        mMapIv = (ImageView) findViewById(R.id.mapIv);

        //photo proof
        mCustomerPhotoTv =(TextView)findViewById(R.id.customerPhotoTv);
        mPhotoSeparatorTv =(TextView)findViewById(R.id.photoSeparatorTv);
        mPhotoIv = (ImageView) findViewById(R.id.photoIv);


        form = new DecimalFormat("0.00");


        // setData reads get(0), so it is called only for a non-empty list; an empty or absent list
        // leaves the screen unfilled.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("bundle_data")!=null) {
            mPayloadDrsItemsList =  (ArrayList<PayloadDrsItems>) getIntent().getExtras().getSerializable("bundle_data");
            if(mPayloadDrsItemsList!=null && mPayloadDrsItemsList.size()>0) {
                setData(mPayloadDrsItemsList);
            }
        }

    }

    /**
     * Precondition: the list is non-empty. The count is the list size, and every header field
     * comes from the first item only.
     */
    private void setData(ArrayList<PayloadDrsItems> payloadDrsItemsList) {
        mItemCountTv.setText(String.valueOf(payloadDrsItemsList.size()));
        // Name fallback order: consignee name (shown untrimmed), then delivery name, then actual
        // recipient name (both trimmed), and the "na" string when all three are null or blank.
        if(payloadDrsItemsList.get(0).getConsigneeName()!=null && payloadDrsItemsList.get(0).getConsigneeName().trim().length()>0){
            mTvRecipientNameVal.setText(payloadDrsItemsList.get(0).getConsigneeName());
        }else if(payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryName()!=null && payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryName().trim().length()>0){
            mTvRecipientNameVal.setText(payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryName().trim());
        } else if(payloadDrsItemsList.get(0).getActualRecipientName()!=null && payloadDrsItemsList.get(0).getActualRecipientName().trim().length()>0){
            mTvRecipientNameVal.setText(payloadDrsItemsList.get(0).getActualRecipientName().trim());
        }else{
            mTvRecipientNameVal.setText(getResources().getString(R.string.na));
        }
        String address="";
        // The address is the trimmed delivery address plus a space and the postal code when that
        // is present. With no delivery address both the text and the map icon become INVISIBLE,
        // which keeps their space in the layout, unlike GONE.
        if(payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryAddress() != null){
            if(payloadDrsItemsList.get(0).getPayloadItemsDeliveryAddressPostalCode() != null){
                address = payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryAddress().trim()+ " "+payloadDrsItemsList.get(0).getPayloadItemsDeliveryAddressPostalCode();
            }else{
                address = payloadDrsItemsList.get(0).getPayloadDrsItemsDeliveryAddress().trim();
            }
        }
        if (address.trim().length()>0){
            mAddressTv.setText(address);
        }else{
            mAddressTv.setVisibility(View.INVISIBLE);
            mMapIv.setVisibility(View.INVISIBLE);
        }

        // Both the tracking number and the item number views get the same text from setItemNumber.
        setItemNumber(payloadDrsItemsList,mTrackingNoValTv);
        setItemNumber(payloadDrsItemsList,mItemNoTv);

        // "DBC" and "RRC" are the statuses treated as delivered: time from the delivery timestamp,
        // the summed amount, and one sibling row per item.
        if (payloadDrsItemsList.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("DBC") ||
                payloadDrsItemsList.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("RRC")) {

                EzyTrakUtils.changeDateFormat(payloadDrsItemsList.get(0).getDeliveryDateTimeStamp(),mTimetv);

                setAmount(payloadDrsItemsList,mAmountCollectedValTv);
                setSiblingsView(payloadDrsItemsList);

        }else{
            // Any other status uses the confirmation timestamp, shows "na" for the amount and a
            // single "na" sibling row, and hides the signature block. setAmount is not called on
            // this path, so the payment type view keeps its layout default.
            EzyTrakUtils.changeDateFormat(payloadDrsItemsList.get(0).getDrsConfirmDateTimeStamp(),mTimetv);

            mTickCrossIv.setVisibility(View.GONE);
            mAmountCollectedValTv.setText(getResources().getString(R.string.na));
            setSiblingsView(null);


            mCustomerSignatureTv.setVisibility(View.GONE);
            mSignSeparatorTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);

        }


        // In the non-delivered branch the signature block is already GONE; loading a signature
        // path here fills the image but leaves it hidden.
        if (payloadDrsItemsList.get(0).getActualRecipientSignature() !=null){
            EzyTrakUtils.displayImageFromPath(payloadDrsItemsList.get(0).getActualRecipientSignature(),mSignatureIv);
        }else{
            mCustomerSignatureTv.setVisibility(View.GONE);
            mSignSeparatorTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);
        }

        // With no photo path the photo label, separator and image are all removed from the layout.
        if (payloadDrsItemsList.get(0).getPhotoAsProofAttempt() !=null){
            EzyTrakUtils.displayImageFromPath(payloadDrsItemsList.get(0).getPhotoAsProofAttempt(),mPhotoIv);
        }else{
            mCustomerPhotoTv.setVisibility(View.GONE);
            mPhotoSeparatorTv.setVisibility(View.GONE);
            mPhotoIv.setVisibility(View.GONE);
        }




        // Only the first item whose verify-IC flag is "true" fills the ID card section, and the
        // break stops the search there. An item without the flag is skipped.
        for(PayloadDrsItems itemdata : payloadDrsItemsList){
            if(itemdata.getPayloadDrsItemsVerifyIc() != null && itemdata.getPayloadDrsItemsVerifyIc().equalsIgnoreCase("true")){
                // The ID card section is made visible only here, when a flagged item is found.
                mIcDetailsLl.setVisibility(View.VISIBLE);
                if(itemdata.getConsigneeNricpin() != null && itemdata.getConsigneeNricpin().toString().trim().length()>0){
                    mRecipientIcDetailsTv.setText(itemdata.getConsigneeNricpin());
                }else{
                    mRecipientIcDetailsTv.setText(getResources().getString(R.string.na));
                }

                if(itemdata.getConsigneeNricDateOfIssue() != null &&itemdata.getConsigneeNricDateOfIssue().toString().trim().length()>0){
                    mDateIssueRecIcTv.setText(itemdata.getConsigneeNricDateOfIssue());
                }else{
                    mDateIssueRecIcTv.setText(getResources().getString(R.string.na));
                }

                mLetterOfAuthTv =(TextView)findViewById(R.id.letterOfAuthTv);
                mDivider3 =(TextView)findViewById(R.id.divider3);
                mAuthorizedPersonIcTv =(TextView)findViewById(R.id.authorizedPersonIcTv);
                mDivider4 =(TextView)findViewById(R.id.divider4);
                mDivider5 =(TextView)findViewById(R.id.divider5);
                mDateIssueAuthPersonIcTv =(TextView)findViewById(R.id.dateIssueAuthPersonIcTv);
                mDivider6 =(TextView)findViewById(R.id.divider6);
                mDivider7 =(TextView)findViewById(R.id.divider7);


                // A missing letter of authorisation hides its label, divider and image together so
                // no empty row is left.
                if (itemdata.getConsigneeImageLoa() !=null){
                    EzyTrakUtils.displayImageFromPath(itemdata.getConsigneeImageLoa(),mLoaIv);
                }
                else{
                    mLetterOfAuthTv.setVisibility(View.GONE);
                    mDivider3.setVisibility(View.GONE);
                    mLoaIv.setVisibility(View.GONE);
                }

                // A missing authorised person's IC hides the label, both dividers and the value as
                // one group; the date-of-issue check below does the same for its four views.
                if (itemdata.getActualRecipientNricPin() !=null){
                    mIcDetailsAuthPersonTv.setText(itemdata.getActualRecipientNricPin());
                }
                else{
                    mAuthorizedPersonIcTv.setVisibility(View.GONE);
                    mDivider4.setVisibility(View.GONE);
                    mIcDetailsAuthPersonTv.setVisibility(View.GONE);
                    mDivider5.setVisibility(View.GONE);
                }
                if (itemdata.getActualRecipientNricDateOfIssue() !=null){
                    mDtIssueAuthPersonIcTv.setText(itemdata.getActualRecipientNricDateOfIssue());
                }
                else{
                    mDateIssueAuthPersonIcTv.setVisibility(View.GONE);
                    mDivider6.setVisibility(View.GONE);
                    mDtIssueAuthPersonIcTv.setVisibility(View.GONE);
                    mDivider7.setVisibility(View.GONE);
                }
                break;

            }
        }


    }
    /**
     * The body is empty, so notifications delivered through BaseActivity have no effect on this
     * screen.
     */
    @Override
    public void processNotification(int requestCode, NotificationPayloadRequestModel notificationPayloadRequestModel) {

    }

    /**
     * Builds the action bar from the nav_title_count custom layout and colours it by network
     * state: online uses the blue bar, the generic button selector and a light blue route strip;
     * offline uses the off_header drawable, the offline selector and a grey strip. It runs on
     * every network change, so each call replaces the custom view and rebinds mTitleTv.
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // home-as-up together with the custom view
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // This clears the home-as-up bit again, leaving only the custom view (16) shown; the back
        // action comes from the title view's click listener instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.common_titlebar_back_button);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        if(nwStatus){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteTplayout!=null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        }else{
            getSupportActionBar().setBackgroundDrawable((getResources().getDrawable(R.drawable.off_header)));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteTplayout!=null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }
    /**
     * Recolours the bar and route strip whenever BaseActivity reports a connectivity change, after
     * the base class has handled it.
     */
    @Override
    public void onNetworkChange(boolean networkAvail) {
        super.onNetworkChange(networkAvail);
        updateTopNavBar(networkAvail);
    }
    /**
     * The isFinishing check keeps a dialog from being shown over an activity that is closing. The
     * only button dismisses the dialog and closes the screen.
     */
    public void showAlertMessage(String message, String buttonPositive) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    finish();

                }
            }).setMessage(message);
            AlertDialog alert = alertDialog.create();
            // Non-cancelable on both the builder and the dialog, so the back key and outside
            // touches cannot dismiss it; only the button can.
            alert.setCancelable(false);
            alert.show();
        }
    }


    /**
     * The home item goes back and then finishes. The method returns true for every item, marking
     * all of them as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }

        return true;
    }


    /**
     * With more than one item it adds one row per item, the first included, showing each full item
     * number. With a single item, or a null or empty list, it adds one "na" row. Rows are appended
     * to mSiblingItemsLl without clearing it, so it relies on being called once per setData.
     */
    private void setSiblingsView(ArrayList<PayloadDrsItems> payloadDrsItemsList) {
        if (payloadDrsItemsList !=null && payloadDrsItemsList.size()>0) {
            if (payloadDrsItemsList.size()>1) {
                for(PayloadDrsItems itemdata : payloadDrsItemsList){
                    mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
                    TextView mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
                    mItemNumberCnaTv.setText(itemdata.getPayloadDrsItemsItemNumber());
                    mSiblingItemsLl.addView(mSiblingItemsView);
                }
            }else{
                mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
                TextView mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
                mItemNumberCnaTv.setText(getResources().getString(R.string.na));
                mSiblingItemsLl.addView(mSiblingItemsView);
            }
        }else{
            mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
            TextView mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
            mItemNumberCnaTv.setText(getResources().getString(R.string.na));
            mSiblingItemsLl.addView(mSiblingItemsView);
        }
    }
    /**
     * Codes are matched ignoring case, for example "chq" gives "Cheque". An unknown code yields
     * the empty string, so the payment type view shows blank rather than "na".
     */
    private String getPaymentMode(String paymentcode) {
        String paymentString= "";
        if(paymentcode.equalsIgnoreCase("CSH")){
            paymentString= "Cash";
        }else if(paymentcode.equalsIgnoreCase("CHQ")){
            paymentString= "Cheque";
        }else if(paymentcode.equalsIgnoreCase("CRC")){
            paymentString= "Credit Card";
        }else if(paymentcode.equalsIgnoreCase("NET")){
            paymentString= "NETS";
        }


        return paymentString;
    }
    /**
     * Each item overwrites the view, so the last item decides the text. An item number containing
     * "--" shows the part before it plus a space, for example "X1--2" gives "X1 ". An item without
     * "--" shows the first item's full number instead. The startsWith test always passes because
     * barcodeNo is cut from the start of the same string.
     */
    private void setItemNumber(ArrayList<PayloadDrsItems> payloadDrsItemsList, TextView mItemnoTv) {
        if(payloadDrsItemsList !=null && payloadDrsItemsList.size()>0){
            for(PayloadDrsItems itemData : payloadDrsItemsList){
                String barcodeNo = "";

                int index = itemData.getPayloadDrsItemsItemNumber().indexOf("--");
                if(index != -1){
                    barcodeNo = itemData.getPayloadDrsItemsItemNumber().substring(0,index);
                    if(itemData.getPayloadDrsItemsItemNumber().startsWith(barcodeNo)){
                        mItemnoTv.setText(barcodeNo +" ");
                    }
                }else{
                    mItemnoTv.setText(payloadDrsItemsList.get(0).getPayloadDrsItemsItemNumber()+" ");
                }
            }
        }
    }
    /**
     * Amounts from items whose number contains "--" are summed, skipping null, blank and
     * non-positive values. Items without "--" set the text directly to their own amount or "na",
     * and a later item overwrites an earlier one. A positive sum then replaces whatever was set.
     * For example "10.5" and "2" on two "--" items give 12.5, shown as the currency prefix plus
     * "12.50"; 1234.5 would read "1,234.50".
     */
    private void setAmount(ArrayList<PayloadDrsItems> payloadDrsItemsList, TextView amountcollectedTv) {
        double amountCollectedVal = 0.00;
        if(payloadDrsItemsList !=null && payloadDrsItemsList.size()>0){
            // Starting from "na" means a list whose amounts are all zero or blank ends showing
            // "na".
            amountcollectedTv.setText(getResources().getString(R.string.na));
            for(PayloadDrsItems itemData : payloadDrsItemsList){
                String barcodeNo = "";

                int index = itemData.getPayloadDrsItemsItemNumber().indexOf("--");
                if(index != -1){
                    barcodeNo = itemData.getPayloadDrsItemsItemNumber().substring(0,index);
                    if(itemData.getPayloadDrsItemsItemNumber().startsWith(barcodeNo)){
                        if(itemData.getTotalAmountCollected() !=null &&  itemData.getTotalAmountCollected().toString().trim().length()>0 &&
                                Double.parseDouble(itemData.getTotalAmountCollected()) > 0){
                            amountCollectedVal = amountCollectedVal + Double.parseDouble(itemData.getTotalAmountCollected());
                        }
                    }
                }else{
                    if(itemData.getTotalAmountCollected() !=null &&  itemData.getTotalAmountCollected().toString().trim().length()>0 && Double.parseDouble(itemData.getTotalAmountCollected()) > 0) {
                        amountcollectedTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", Double.parseDouble(itemData.getTotalAmountCollected())));
                    }else {
                        amountcollectedTv.setText(getResources().getString(R.string.na));
                    }
                }
            }
        }else{
            amountcollectedTv.setText(getResources().getString(R.string.na));
        }
        if (amountCollectedVal > 0){
            amountcollectedTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", amountCollectedVal));

        }

        // The payment type comes from the first item alone and is shown only when that item has a
        // positive amount and a payment mode; otherwise it is "na".
        if(payloadDrsItemsList !=null && payloadDrsItemsList.get(0).getTotalAmountCollected() !=null &&
                payloadDrsItemsList.get(0).getTotalAmountCollected().toString().trim().length()>0  &&
                Double.parseDouble(payloadDrsItemsList.get(0).getTotalAmountCollected())> 0 && payloadDrsItemsList.get(0).getPaymentMode()!=null) {
                mPaymentTypeValTv.setText(getPaymentMode(payloadDrsItemsList.get(0).getPaymentMode()));
        }else{
            mPaymentTypeValTv.setText(getResources().getString(R.string.na));
        }
    }





}
