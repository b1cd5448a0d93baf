/*
 * Lists groups of orders split into planned and unplanned sets, with two clickable headers over
 * one shared list. The two group lists arrive as fragment arguments, and each header shows how
 * many orders in its set are still unattempted, as counted by getUnAttemptedItemCount. Tapping a
 * header calls setDataToAdapter, which underlines that header, installs a new GroupListAdapter for
 * that set and saves the choice in shared preferences. onCreateView therefore reopens on the set
 * chosen last, planned by default. The adapter receives the hosting RunSheetActivity as its
 * OnGroupClickedListener.
 */
package com.garverio.ezytrak.eta.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.adapter.GroupListAdapter;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

/**
 * class showing the planned and unplanned groups
 */
public class GroupListFragment extends Fragment implements View.OnClickListener {

	private RecyclerView mGroupRecyclerView;
	private OnGroupClickedListener mListener;

	private ArrayList<GroupModel> mPlannedItemsList;
	private ArrayList<GroupModel> mUnPlannedItemsList;
	private LinearLayout mPlannedLayout, mUnplannedLayout;
	private GroupListAdapter mAdapter;
	private final String TAG = GroupListFragment.class.getName();
	private TextView mTxtPlannedCount,mTxtUnPlannedCount;

	public GroupListFragment() {
		// Required empty public constructor
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_group_list,
				container, false);
		// Both arguments must be present: a missing list makes the count below throw
		// NullPointerException.
		mPlannedItemsList = (ArrayList<GroupModel>) getArguments()
				.getSerializable("planned_list");
		mUnPlannedItemsList = (ArrayList<GroupModel>) getArguments()
				.getSerializable("unplanned_list");
		mPlannedLayout = (LinearLayout) rootView
				.findViewById(R.id.planned_layout);
		mUnplannedLayout = (LinearLayout) rootView
				.findViewById(R.id.unplanned_layout);
		mUnplannedLayout.setOnClickListener(this);
		mPlannedLayout.setOnClickListener(this);
		mTxtPlannedCount=(TextView)rootView.findViewById(R.id.planned_count);
		mTxtUnPlannedCount=(TextView)rootView.findViewById(R.id.unplanned_count);
		mTxtPlannedCount.setText(String.valueOf(getUnAttemptedItemCount(mPlannedItemsList)));
		mTxtUnPlannedCount.setText(String.valueOf(getUnAttemptedItemCount(mUnPlannedItemsList)));

		mGroupRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.recyclerViewGroup);

		mGroupRecyclerView.setLayoutManager(new LinearLayoutManager(
				getActivity()));
		// Restores the last chosen set; the default true shows planned groups on first use.
		setDataToAdapter(EzyTrakSharedPreferences.getSharedPreferencesWrapper(getActivity()).getValue("is_planned_items", true));
		return rootView;
	}
	
	private int getUnAttemptedItemCount(ArrayList<GroupModel> itemList)
	{
		int unAttempted_count=0;
		// Groups with a null items list are skipped. An order counts when its status equals "LPA"
		// ignoring case or contains "DA" case-sensitively, so statuses "lpa", "DA", "XDAY" and
		// "DEL" give 3.
		for(GroupModel model:itemList)
		{
			if(model.getItemsList()!=null)
			{
				for(OrderDetail orderDetail:model.getItemsList())
				{
					if(orderDetail.getOrderStatus().equalsIgnoreCase("LPA")||orderDetail.getOrderStatus().contains("DA")){
						unAttempted_count++;
					}
				}
			}
		}
		return unAttempted_count;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the listener is set before any adapter is built.
		mListener = (RunSheetActivity) activity;
	}

	private void setDataToAdapter(boolean isPlanned) {
		EzyTrakLogger.debug(TAG, "inside setDataToAdapter,isPlanned="+isPlanned);
		// Saved on every call, including the one from onCreateView, which writes back the value it
		// just read.
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(getActivity()).putToSharedPreferences("is_planned_items", isPlanned);
		if (isPlanned) {
			mPlannedLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_bottom_border));
			mUnplannedLayout.setBackgroundDrawable( null);
			mAdapter = new GroupListAdapter(mListener, mPlannedItemsList);
		} else {
			mUnplannedLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.drawable_bottom_border));
			mPlannedLayout.setBackgroundDrawable(null);
			mAdapter = new GroupListAdapter(mListener, mUnPlannedItemsList);
		}
		// Each switch builds and installs a fresh adapter rather than updating the old one.
		mGroupRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.planned_layout:
			EzyTrakLogger.debug(TAG, "inside onClick,Planned clicked");
			
			setDataToAdapter(true);
			break;
		case R.id.unplanned_layout:
			EzyTrakLogger.debug(TAG, "inside onClick,Unplanned clicked");
			setDataToAdapter(false);
			break;

		default:
			break;
		}
	}
}
