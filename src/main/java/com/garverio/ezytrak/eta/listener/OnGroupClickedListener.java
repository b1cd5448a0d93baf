/*
 * Callbacks a host implements to react to run-sheet actions on groups and orders; RouteMapFragment
 * calls onMarkerClicked with the group behind a tapped map marker.
 */
package com.garverio.ezytrak.eta.listener;

import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;

public interface OnGroupClickedListener {

    public void onItemClicked(GroupModel groupModel);

    public void onMarkerClicked(final GroupModel groupMode);

    public void onNavigationClicked(final GroupModel groupModel);

    public void onPickupDetailsClicked(final String mOrderReferenceId);

    public void onEditButtonClicked(final OrderDetail orderDetail);
}
