/*
 * Shows one list row for each scanned pickup item and styles the row by the item's state
 * (validating, valid, rejected or invalid), filling contact and address details from the item's
 * first scanned record. getView inflates or reuses a row, resets it through initializedView, then
 * calls validItem, checkingItem, rejectedItem or invalidItem. The reject button opens a dialog
 * whose reason spinner is filled from mReasons, so updateReasons must supply the reasons first.
 * Confirming calls the activity's rejectItem and hands the database update to PickupItemTaskHelper
 * with this adapter as listener, so the outcome comes back through dataReceived.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupScanActivity;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.BulkPickupScanItemModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.PickupOrderPayloadIModel;
import com.garverio.ezytrak.model.PickupScannedItemModel;

import java.util.ArrayList;

public class BluetoothScannerAdapter extends BaseAdapter implements DataReceivedListener,NetworkStateChangeListener {
	
	private final String TAG = BluetoothScannerAdapter.class.getSimpleName();
	private String mAddress;
	/**
	 * Starts empty, so a reject dialog opened before updateReasons shows an empty spinner; the
	 * order of this list also fixes the spinner positions that are read on confirm.
	 */
	private ArrayList<BulkPickupReasons> mReasons = new ArrayList<BulkPickupReasons>();

	/**
	 * Caches a row's child views on the row's tag so that recycled rows skip the findViewById
	 * lookups; createHolder fills every field.
	 */
	public static class ViewHolder {
		public TextView tvItemNumber;
		public TextView tvStatus;
		public TextView tvMessage;
		public TextView tvAddress;
		public TextView tvName;
		public TextView tvSender;
		public TextView tvContact;
		public TextView btnReject;
		public LinearLayout llReject;
		public ProgressBar progressLoader;
		public LinearLayout llName;
		public LinearLayout llSender;
		public LinearLayout llContact;
		public LinearLayout llMessage;
	}	
	
	public BulkPickupScanActivity mActivity;	
	/**
	 * Holds the same list instance the activity passes in, not a copy, so state changes the
	 * activity makes show up on the next redraw.
	 */
	public ArrayList<BulkPickupScanItemModel> data;
	
	public BluetoothScannerAdapter(BulkPickupScanActivity bulkPickupScanActivity, ArrayList<BulkPickupScanItemModel> data, String address) {
		EzyTrakLogger.debug(TAG, "BluetoothScannerAdapter instance()");
		mActivity = bulkPickupScanActivity;
		this.data = data;
		mAddress = address;
	}
	
	public void updateReasons(ArrayList<BulkPickupReasons> reasons) {
		EzyTrakLogger.debug(TAG, "updateReasons():"+reasons);
		mReasons = reasons;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model; the click listener reads the model
		// from data directly.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every visibility, text and color touched below must be set on each
		// call, or the previous item's state would carry over into this row.
		View vi = convertView;
		ViewHolder holder;
		Resources res= mActivity.getResources();
		if (convertView == null) {
			
			vi = LayoutInflater.from(mActivity).inflate(R.layout.bulk_pikcup_scanned_item, null);
			holder = new ViewHolder();
			/**create Holder object to hold all view object */
			createHolder(vi, holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		
		if(data !=null && data.size() > 0){			
			BulkPickupScanItemModel item = data.get(position);
			// Records the row index on the model; the reject confirm later passes
			// item.getPosition() to the activity and into the intent extra.
			item.setPosition(position);
			String itemNumber = item.getTrackingNumber();
	
			holder.tvStatus.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);
			// The progress spinner is shown by default, and every state method below except
			// checkingItem hides it again.
			holder.progressLoader.setVisibility(View.VISIBLE);
	
			initializedView(item,holder, res);
			
			// Branch order sets precedence: rejected, then valid, then validating, then garverio,
			// then invalid. A rejected item stays rejected even if it is also marked valid.
			if(item.getScannedItem()!=null && item.getScannedItem().size() > 0){	
				// Reached only when the item has at least one scanned record, so the details from
				// that record can be shown.
				if (item.isRejected()) {
					/** item  rejected by user*/
					EzyTrakLogger.debug(TAG, "Rejected():"+itemNumber);
					// Valid styling runs first to fill in name, contact and address. rejectedItem
					// then overrides the status text, icon and color and hides the reject button,
					// so a rejected row still shows its details.
					validItem(item,holder, res, position);
					rejectedItem(holder, res);
					
				}  else if (item.isValid()) {
					/** Item number valid*/
					EzyTrakLogger.debug(TAG, "Valid(1):"+itemNumber);
					validItem(item,holder, res, position);
					
				} else if (item.isValidating()) {
					EzyTrakLogger.debug(TAG, "Checking():"+itemNumber);
					checkingItem(holder, res);
					
				} else if (item.isGarverio())  {
					/** Valid item with garverio */
					EzyTrakLogger.debug(TAG, "Valid(2):"+itemNumber);
					validItem(item,holder, res, position);
					
				} else {
					/** invalid item */
					EzyTrakLogger.debug(TAG, "Invalid(2):"+itemNumber);
					// Shows the item's message, or an empty one when it has none, in the message
					// area that invalidItem makes visible.
					holder.tvMessage.setText(item.getMessage()!=null?item.getMessage():"");
					invalidItem(holder, res);
					
				}
			} else {
				// With no scanned record, an item that is still being checked shows the loading
				// state; otherwise it is shown as invalid with its message.
				if(!item.isValidating()){ 
					holder.tvMessage.setText(item.getMessage()!=null?item.getMessage():"");
					invalidItem(holder, res);
				} else {
					checkingItem(holder, res);
				}
			}
			
			holder.tvItemNumber.setText(itemNumber);
		}
		
		// Alternates backgrounds so that even rows are grey and odd rows white; for example,
		// positions 0 and 2 are grey and 1 and 3 are white. The status view is painted to match
		// its row.
		if (position % 2 == 0){
			vi.setBackgroundColor(res.getColor(R.color.list_grey));
			
			holder.tvStatus.setBackgroundColor(res.getColor(R.color.list_grey));
		} else {
			vi.setBackgroundColor(res.getColor(R.color.list_white));
			
			holder.tvStatus.setBackgroundColor(res.getColor(R.color.list_white));
		}
		return vi;
	}
	
	/**
	 * Resets the row to a neutral layout before a state method styles it: black item number,
	 * detail rows shown, and the reject, message and status views hidden.
	 */
	private void initializedView(BulkPickupScanItemModel item, ViewHolder holder,Resources res) {
		PickupItemModel model = new PickupItemModel();
        model.setItemNumber(item.getTrackingNumber());
		
		holder.tvItemNumber.setTextColor(res.getColor(R.color.black));
		holder.llName.setVisibility(View.VISIBLE);
		holder.llSender.setVisibility(View.VISIBLE);
		holder.llContact.setVisibility(View.VISIBLE);
		holder.llReject.setVisibility(View.GONE);
		holder.llMessage.setVisibility(View.GONE);
		holder.tvStatus.setVisibility(View.GONE);
		
		EzyTrakLogger.debug(TAG,"initializedView():"+item);
	}
	
	private void validItem(BulkPickupScanItemModel item,ViewHolder holder,Resources res, int position){
		
		// setCompoundDrawables draws with the drawable's own bounds, so each icon is given a 40 by
		// 40 pixel box before use.
		Drawable imgValid =  EzyTrakApplication.getContext().getResources().getDrawable( R.drawable.checked );
		imgValid.setTint(res.getColor(R.color.pickup_green_color));
		imgValid.setBounds( 0, 0, 40, 40 );
		
		holder.progressLoader.setVisibility(View.GONE);
		holder.llReject.setVisibility(View.VISIBLE);
		holder.llMessage.setVisibility(View.GONE);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.tvAddress.setVisibility(View.VISIBLE);
		holder.tvStatus.setText(res.getString(R.string.scan_item_valid_label));
		holder.tvStatus.setCompoundDrawables( imgValid, null, null, null );
		holder.tvStatus.setTextColor(res.getColor(R.color.pickup_green_color));
		holder.tvItemNumber.setTextColor(res.getColor(R.color.black));
		// Sender is always shown as a placeholder dash; no sender value is read from the record.
		holder.tvSender.setText(" - ");
		if(item.getScannedItem()!=null && item.getScannedItem().get(0)!=null){
			EzyTrakLogger.debug(TAG,"validItem():"+item.getScannedItem().get(0));
			holder.tvName.setText(item.getScannedItem().get(0).getPickupContactPersonName());
			holder.tvContact.setText(item.getScannedItem().get(0).getPickupContactNumber());
			
			// Builds the display address from the first record. The zip is dropped when the
			// address text already contains it, appended directly after a trailing comma, and
			// otherwise appended after ", ". For example, "12 Main St" with zip "50450" gives "12
			// Main St, 50450", "12 Main St," gives "12 Main St,50450", and "12 Main St 50450,"
			// stays unchanged.
			String address = item.getScannedItem().get(0).getPickupAddress();
			String addrZip = item.getScannedItem().get(0).getPickupAddressZip();
			
			if(address.endsWith(",")) {
				
				if(address.contains(addrZip)){
					addrZip = addrZip.replace(addrZip, "");
				}
				address = address.concat(addrZip);
			} else {
				if(address.contains(addrZip)){
					addrZip = addrZip.replace(addrZip, "");
				} else {
					addrZip = ", "+addrZip;
				}
				address = address.concat(addrZip);
			}
			
			
			holder.tvAddress.setText(address);
		}
		
		// The row position travels on the button's tag so that the shared click listener knows
		// which item to reject.
		holder.btnReject.setTag(position);
		holder.btnReject.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Loading state: the spinner is visible and the detail rows show dash placeholders until the
	 * lookup finishes.
	 */
	private void checkingItem(ViewHolder holder,Resources res){
		holder.llReject.setVisibility(View.GONE);
		holder.llMessage.setVisibility(View.GONE);
		holder.tvStatus.setVisibility(View.GONE);
		holder.progressLoader.setVisibility(View.VISIBLE);
		holder.llName.setVisibility(View.VISIBLE);
		holder.llSender.setVisibility(View.VISIBLE);
		holder.llContact.setVisibility(View.VISIBLE);
		
		holder.tvName.setText(" - ");
		holder.tvSender.setText(" - ");
		holder.tvContact.setText(" - ");
		holder.tvAddress.setVisibility(View.VISIBLE);
		holder.tvAddress.setText(" - ");
		
		holder.tvItemNumber.setTextColor(res.getColor(R.color.black));
	}
	
	/**
	 * Only adjusts the status and reject views; it relies on validItem having filled in the
	 * details first.
	 */
	private void rejectedItem(ViewHolder holder,Resources res){
		Drawable imgRejected =  EzyTrakApplication.getContext().getResources().getDrawable( R.drawable.reject_icon );
		imgRejected.setTint(res.getColor(R.color.color_red));
		imgRejected.setBounds( 0, 0, 40, 40 );
		
		holder.progressLoader.setVisibility(View.GONE);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.llMessage.setVisibility(View.GONE);
		holder.llReject.setVisibility(View.GONE);
		holder.tvAddress.setVisibility(View.VISIBLE);
		holder.tvStatus.setCompoundDrawables( imgRejected, null, null, null );
		holder.tvStatus.setText(mActivity.getResources().getString(R.string.scan_item_rejected_label));
		holder.tvStatus.setTextColor(res.getColor(R.color.color_red));
	}
	
	/**
	 * Error state: hides all detail rows and the address, shows the message area, and paints the
	 * item number and status red.
	 */
	private void invalidItem(ViewHolder holder,Resources res){
		Drawable imgInvalid =  EzyTrakApplication.getContext().getResources().getDrawable( R.drawable.ex_icon );
		imgInvalid.setTint(res.getColor(R.color.color_red));
		imgInvalid.setBounds( 0, 0, 40, 40 );
		
		holder.progressLoader.setVisibility(View.GONE);
		holder.llMessage.setVisibility(View.VISIBLE);
		holder.tvStatus.setVisibility(View.VISIBLE);
		holder.llReject.setVisibility(View.GONE);
		holder.tvStatus.setText(res.getString(R.string.scan_item_invalid_label));
		holder.tvStatus.setCompoundDrawables( imgInvalid, null, null, null );
		holder.tvItemNumber.setTextColor(res.getColor(R.color.color_red));
		holder.tvStatus.setTextColor(res.getColor(R.color.color_red));
		holder.llName.setVisibility(View.GONE);
		holder.llSender.setVisibility(View.GONE);
		holder.llContact.setVisibility(View.GONE);
		holder.tvAddress.setVisibility(View.GONE);
	}
	
	/**
	 * One listener is shared by all rows; it reads the position from the tag set in validItem and
	 * opens the reject dialog for that item.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btnReject) {
				
				int position = (Integer) v.getTag();
				BulkPickupScanItemModel item = data.get(position);
				String itemNumber = item.getTrackingNumber();
				
				showRejectedDialogue(item,position);
			}
		}
	};
	
	@Override
	public void dataReceived(ResultDTO dto) {
		EzyTrakLogger.debug(TAG,"dataReceived()");
	    // Ignores null results and results that arrive after the activity has begun finishing, so
	    // no UI work runs on a closing screen.
	    if (dto == null || mActivity.isFinishing()) {
	    	return;
	    }else {
	    	EzyTrakLogger.debug(TAG, "dataReceived(): " + dto.getRequestOperationCode());
	        switch (dto.getRequestOperationCode()) {
	        // Operation 12001 is passed to handleResponseData; the two database operation codes
	        // are only logged.
	        case 12001:
	        	EzyTrakLogger.debug(TAG, "dataReceived(PICKUP_SCAN_REQUEST)");
	        	handleResponseData(dto);
	            break;
	            
	        case DBConstants.DB_RETRIEVE_PICKUP_ITEM:
	            EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIEVE_PICKUP_ITEM");
	            break;
	            
	        case DBConstants.DB_UPDATE_PICKUP_ITEM:
	            EzyTrakLogger.debug(TAG, "dataReceived(): DB_UPDATE_PICKUP_ITEM");
	            break;

	        default:
	            break;
	        }
	    }
	}

	/**
	 * Reads "ItemNumber" and, for result code 0, the serialized "result_data" payload from the
	 * bundle; results 5000 and 5001 are only logged, and nothing in the list is changed here.
	 */
	private void handleResponseData(ResultDTO dto) {
		
		PickupOrderPayloadIModel response = new PickupOrderPayloadIModel();
        Bundle bundle = dto.getBundle();
        String itemNumber = bundle.getString("ItemNumber");
        
        EzyTrakLogger.information(TAG,"handleResponseData():"+dto.getResultCode());
        switch (dto.getResultCode()) {
        case 0 :
        	response = (PickupOrderPayloadIModel) bundle.getSerializable("result_data");
            EzyTrakLogger.information(TAG,"Item Scanned belongs to garverio:"+response);
            break;
        case 5000:
        case 5001:
        	EzyTrakLogger.information(TAG,"Item Scanned does not belong to Garverio ezyTrak:"+response);
            break;
        }
       
	}

	@Override
	public void onNetworkChange(boolean isAvailable) {
		
	}
	
	private void createHolder(View vi, ViewHolder holder){
		holder.tvItemNumber = (TextView) vi.findViewById(R.id.tvItemNumber);
		holder.tvStatus = (TextView) vi.findViewById(R.id.tvStatus);
		holder.tvMessage = (TextView) vi.findViewById(R.id.tvMessage);
		holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
		
		holder.tvName = (TextView) vi.findViewById(R.id.tvName);
		holder.tvSender = (TextView) vi.findViewById(R.id.tvSender);
		holder.tvContact = (TextView) vi.findViewById(R.id.tvContact);
		
		holder.btnReject = (Button) vi.findViewById(R.id.btnReject);
		holder.llReject = (LinearLayout) vi.findViewById(R.id.llReject);
		holder.progressLoader = (ProgressBar) vi.findViewById(R.id.progressLoader);
		
		holder.llName = (LinearLayout) vi.findViewById(R.id.llName);
		holder.llSender = (LinearLayout) vi.findViewById(R.id.llSender);
		holder.llContact = (LinearLayout) vi.findViewById(R.id.llContact);
		holder.llMessage = (LinearLayout) vi.findViewById(R.id.llMessage);
		
		// Stores the holder on the row so getView can recover it when the row is recycled.
		vi.setTag(holder);
	}
	
	/**
     * Dialogue for user to confirms the rejection
     */
    private void showRejectedDialogue(final BulkPickupScanItemModel item, final int position) {

        final String itemNumber = item.getTrackingNumber();
        EzyTrakLogger.debug(TAG,"showEndJobDialogue(): "+item);
        
        // The dialog cannot be cancelled, so back presses and outside taps do not close it; only
        // Cancel or Confirm ends it.
        final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.reject_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvRejectLabel = (TextView) dialog.findViewById(R.id.tvRejectLabel);
        final Spinner spReasons = (Spinner) dialog.findViewById(R.id.spReasons);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        final EditText edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        
        final String rejectLabel = mActivity.getResources().getString(R.string.scan_dialog_reject);
        final PickupItemModel mPick = new PickupItemModel();
        // Reads the first scanned record for the docket number; the reject button is wired only in
        // validItem, which getView calls only for items with a non-empty scanned list.
        PickupScannedItemModel scanItem = item.getScannedItem().get(0);
        final String docketNumber = scanItem.getPickupDocketNumber();
        
        mPick.setItemNumber(itemNumber);
        mPick.setPickupDocketNumber(docketNumber);
        
        tvRejectLabel.setText(rejectLabel+itemNumber);
        // Spinner entries come from mReasons in the same order, so a selected position indexes
        // straight into mReasons on confirm.
        spReasons.setAdapter((SpinnerAdapter) setDataToSpinner());
        
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A negative position means nothing is selected, for example when mReasons is
                // empty, and in that case confirm does nothing.
                if (spReasons.getSelectedItemPosition() < 0) {
                    return;
                }
                /**Update DB Status as Reject*/
                mActivity.rejectItem(item.getPosition());
                
                // Remarks are set on the model only when the typed text is non-empty, and are left
                // unset otherwise.
                boolean remarks = false;
                if(edtRemarks.getText().length() > 0){
                	remarks = true;
                }
                // A fresh model carries the docket number, item number, reason description,
                // optional remarks and scan status "True" to the database update.
                PickupItemModel mPick = new PickupItemModel();
                BulkPickupReasons reason = mReasons.get(spReasons.getSelectedItemPosition());
                
                mPick.setPickupDocketNumber(docketNumber);
                mPick.setItemNumber(itemNumber);
                // Stores the row position as a string extra on the activity's own intent, where
                // the activity can read it back later.
                mActivity.getIntent().putExtra("PickupPosition", String.valueOf(item.getPosition()));
                mPick.setReason(reason.getMasterStatusReasonsDescription());
                if(remarks){
                	mPick.setRemarks(edtRemarks.getText().toString());
                }
                
                mPick.setScanStatus("True");
                updatePickupItem(mPick, position);
                dialog.dismiss();
                
                EzyTrakLogger.debug(TAG,"Confirm(): "+item);
               
            }
        });
        
        spReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				btnConfirm.setEnabled(false);
			}
		});
        
        dialog.show();
    }
    
    private void updatePickupItem(PickupItemModel item, int position) {
    	
        /**Update PickupItem table*/
        EzyTrakLogger.debug(TAG, "updatePickupItem()");
        // The adapter is passed in as the listener, so the task's result is delivered to
        // dataReceived.
        PickupItemTaskHelper pickupItemTaskHelper = new PickupItemTaskHelper(mActivity,this);
        pickupItemTaskHelper.RejectPickupItemDB(item,position);
    }
    
    /**
     * Maps each reason to its description string, keeping the order of mReasons, and wraps the
     * strings in a standard array adapter that uses the platform spinner item and dropdown
     * layouts.
     */
    private Adapter setDataToSpinner(){
    	ArrayList<String> list = new ArrayList<>();
    	for(int i=0;i<mReasons.size();i++){
    		list.add(mReasons.get(i).getMasterStatusReasonsDescription());
    		
    	}
    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item);
    	dataAdapter.addAll(list);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	return dataAdapter;
	}
}
