/*
 * Shows the orders of one selected group in a list and fills in map coordinates when the data
 * lacks them. onAttach takes the hosting RunSheetActivity as the click listener. onCreateView runs
 * after it and builds the adapter with that listener and the group passed under "selected_group".
 * When the group's first order has zero latitude and longitude, a background task geocodes the
 * group's zip code and gives the result to the adapter.
 */
package com.garverio.ezytrak.eta.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.adapter.GroupDetailsAdapter;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * class showing the items of the selected group
 */

public class GroupDetailFragment extends Fragment {

	private RecyclerView mItemRecyclerView;
	
	private static final String TAG = GroupDetailFragment.class.getName();
	private OnGroupClickedListener mListener;
	private GroupDetailsAdapter mAdapter;
	
	public GroupDetailFragment() {
		// Required empty public constructor
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_detail,container, false);
        initViews(rootView);
		return rootView;
    }
     
    private void initViews(View rootView){
    	mItemRecyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerViewItemDetails);
    	// The argument is required: a missing group throws AssertionError, and a group with an
    	// empty items list fails at get(0) below.
    	GroupModel mSelectedGroup=(GroupModel)getArguments().getSerializable("selected_group");
    	if(mSelectedGroup==null)
    	{
    		throw new AssertionError();
    	}
    	// The adapter is kept in a field so the geocoding task can hand it coordinates later.
    	mAdapter=new GroupDetailsAdapter(mListener,mSelectedGroup);
    	mItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    	mItemRecyclerView.setAdapter(mAdapter);
    	
    	// no coordinates for the first item, so resolve them from the zip code
    	if((mSelectedGroup.getItemsList().get(0).getLatitude()==0)&&(mSelectedGroup.getItemsList().get(0).getLongitude()==0)){
    		showNavigationFromZipCode(mSelectedGroup.getZipCode());
    	}
    }
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		// Throws ClassCastException if the host is not a RunSheetActivity.
		mListener = (RunSheetActivity) activity;
	}
	/**
	 * method to generate lat lng
	 */
	private void showNavigationFromZipCode(String zipcode)
	{
		EzyTrakLogger.debug(TAG, "inside showNavigationFromZipCode zipcode="+zipcode);
		new ShowNavigationFromZipCodeTask().execute(zipcode);
	}
	
	private class ShowNavigationFromZipCodeTask extends
			AsyncTask<String, Void, LatLng> {
		@Override
		protected LatLng doInBackground(String... zipcode) {
			return EzyTrakUtils.getLatLng(getActivity(), zipcode[0]);
		}

		@Override
		protected void onPostExecute(LatLng latLng)
		{
			EzyTrakLogger.debug(TAG, "inside onPostExecute,lat lng= "+latLng);
			if (latLng != null)
			{
				mAdapter.setLatLng(latLng);
			} else
			{
				EzyTrakLogger.debug(TAG, "inside onPostExecute, Error occurred while calculating lat lng.");
			}
		}
	}
}
