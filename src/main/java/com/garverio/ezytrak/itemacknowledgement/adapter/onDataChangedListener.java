package com.garverio.ezytrak.itemacknowledgement.adapter;

import com.garverio.ezytrak.model.InboundItemModel;

import java.util.Set;

/**
 * Changed items arrive as a Set, so no two equal models appear in one call.
 */
public interface onDataChangedListener {

	/**
	 * Call back method when data changed in the listview
	 */
	public void onDataChanged(Set<InboundItemModel> inboundItemModelSet);

}
