/*
 * Fills the list of pickups that have not started, one row per NotStartedPickupModel showing
 * postcode, address, unit and parcel counts and a priority marker. getView reuses rows through a
 * ViewHolder kept in the view tag, and the tappable fields carry their row position as a tag.
 * Tapping the details field reads that position back and, when the hosting activity is a
 * BulkPickupActivity, asks it to open the job list for that row.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.activity.BulkPickupActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.NotStartedPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class NotStartedAdapter extends BaseAdapter {
	
	private final String TAG = NotStartedAdapter.class.getSimpleName();
	public Activity mActivity;
	public ArrayList<NotStartedPickupModel> data;
	private EzyTrakSharedPreferences preferences;
	
	
	/**
	 * Stores the caller's list as is; the logging loop walks it at once, so a null list fails
	 * here.
	 */
	public NotStartedAdapter(Activity actvt, ArrayList<NotStartedPickupModel> selectRoutePickup){
		mActivity = actvt;
		data = selectRoutePickup;
		preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(actvt);
		for(NotStartedPickupModel pickupModel : data){
			EzyTrakLogger.debug(TAG
					, "Pickup ZipCode: "+pickupModel.getPickupAddressZip()+", Address: "+pickupModel.getPickupAddress());
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the row model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		View view = vi;
		// A null convertView means a fresh inflate; otherwise the holder saved by createHolder is
		// read back from the tag.
		if(vi == null){
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			view = inflater.inflate(R.layout.notstarted_list_row, null);
			holder = new ViewHolder();
			createHolder(view, holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		if (data != null && data.size() > 0) {
			NotStartedPickupModel currentRow = data.get(position);
			
			holder.tvPostCode.setText(currentRow.getPickupAddressZip());
			holder.tvPostCode.setTag(position);
			
			holder.tvAddress.setText(currentRow.getPickupAddress());
			holder.tvAddress.setTag(position);

			holder.tvUnit.setText(currentRow.getPickupTotalUnits());
			holder.tvUnit.setTag(position);
			// Counts arrive as strings and are parsed here, so a non-numeric value throws
			// NumberFormatException; at 1 or below the label is set from bulkpickup_unit_label,
			// otherwise it is left as it is.
			if(Integer.parseInt(currentRow.getPickupTotalUnits())<=1){
				holder.tvUnitLabel.setText(EzyTrakApplication.getContext().getResources().getString(R.string.bulkpickup_unit_label));
			}

			holder.tvParcel.setText(currentRow.getPickupQuantity());
			holder.tvParcel.setTag(position);
			// Same rule as the unit count, using bulkpickup_parcel_label for a quantity of 1 or
			// below.
			if(Integer.parseInt(currentRow.getPickupQuantity())<=1){
				holder.tvParcelLabel.setText(EzyTrakApplication.getContext().getResources().getString(R.string.bulkpickup_parcel_label));
			}

			holder.tvDetails.setOnClickListener(mOnClickListener);
			holder.tvDetails.setTag(position);
			
			// Only "1", compared ignoring case, shows the marker; null or any other value hides
			// it, and both branches set visibility so a recycled row is reset.
			if(currentRow.getPriorityIndicator()!=null && currentRow.getPriorityIndicator().equalsIgnoreCase("1"))
				holder.priorityIV.setVisibility(View.VISIBLE);	
			else
				holder.priorityIV.setVisibility(View.GONE);	
		}
		// Even positions are grey and odd positions white, starting with grey at row 0.
		if(position % 2 == 0){
			view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
		}else{
			view.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
		}
		
		return view;
	}
	
	/**
	 * Finds each subview once per inflated row and stores the holder as the tag that getView reads
	 * on reuse.
	 */
	private void createHolder(View vi, ViewHolder holder) {
		holder.tvPostCode = (TextView) vi.findViewById(R.id.tvPostCode);
		holder.tvDetails = (TextView) vi.findViewById(R.id.tvDetails);
		holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
		holder.tvUnit = (TextView) vi.findViewById(R.id.tvUnit);
		holder.tvParcel = (TextView) vi.findViewById(R.id.tvParcel);
		holder.tvUnitLabel = (TextView) vi.findViewById(R.id.tvUnitLabel);
		holder.tvParcelLabel = (TextView) vi.findViewById(R.id.tvParcelLabel);
		holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);
		vi.setTag(holder);
	}
	
	public static class ViewHolder{
		
        public TextView tvPostCode;
        public TextView tvDetails;
        public TextView tvAddress;
        public TextView tvUnit;
        public TextView tvParcel;
        public TextView tvUnitLabel;
        public TextView tvParcelLabel;
        public ImageView priorityIV;
    }
	
	/**
	 * Only tvDetails clicks act; the position comes from the tag set in getView, and with any
	 * activity other than BulkPickupActivity the click does nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvDetails:
                    int position = Integer.parseInt(v.getTag().toString());
                    NotStartedPickupModel model = data.get(position);
                    if(mActivity instanceof BulkPickupActivity){
                    	((BulkPickupActivity)mActivity).reDirectToJobList(position);
                    }
                    break;

                default:
                    break;
            }
        }

    };


}
