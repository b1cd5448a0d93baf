/*
 * Shows one delivery group in a RecyclerView. Position 0 is a header with a map and a group
 * summary, and each later position shows one order, read from the list at position minus one. The
 * constructor builds a display address for every order and sorts the orders by delivery sequence.
 * The header map loads asynchronously. The adapter and MapViewHolder share the map, the marker
 * position and addMarker, so the marker is drawn once both exist. Edit and pickup-details taps go
 * back through OnGroupClickedListener.
 */
package com.garverio.ezytrak.eta.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This Adapter is used for displaying Group Details .
 * 
 */
public class GroupDetailsAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final int HEADER_LAYOUT = 0;
	private final int ITEM_LAYOUT = 1;
	private ArrayList<OrderDetail> itemList;
	/**
	 * Set in onCreateViewHolder from the parent view, so it stays null until the first holder is
	 * created. Binding and the click handlers rely on it.
	 */
	private Context mContext;
	private GroupModel mSelectedModel;
	/**
	 * Set only in onMapReady, so it is null until the header map has loaded. addMarker does
	 * nothing while it is null.
	 */
	private GoogleMap mGoogleMap;
	/**
	 * Marker position, taken from the first order's coordinates or passed in through setLatLng. It
	 * is null until one of these supplies a value.
	 */
	private LatLng mLatLng;
	

	private OnGroupClickedListener mListener;

	public GroupDetailsAdapter(OnGroupClickedListener listener,
			GroupModel selectedModel) {
		mListener = listener;
		this.itemList = selectedModel.getItemsList();
		this.mSelectedModel = selectedModel;
		formatAddress();
	}

	/**
	 * Builds each display address as the address, a space, then the zip, or just the zip when the
	 * address is null. For example, "12 Main St" and "560001" give "12 Main St 560001". It then
	 * sorts ascending by delivery sequence, so sequences 3, 1, 2 are shown as 1, 2, 3.
	 */
	private void formatAddress() {
		for (OrderDetail item : itemList) {
			StringBuilder builder = new StringBuilder();
			if (item.getOrderAddress() != null) {
				builder.append(item.getOrderAddress());
				builder.append(" ");
			}
			EzyTrakLogger.information("GroupDetailsAdapter", "orderNumber= "+item.getOrderNo()+" ref id = "+item.getOrderReferenceId());
			builder.append(item.getOrderAddressZip());

			item.setFormattedAddress(builder.toString());
		}

		// sort list with delivery sequence order
		Collections.sort(itemList, new Comparator<OrderDetail>() {
			@Override
			public int compare(OrderDetail order1, OrderDetail order2) {
				return order1.getDeliverySequenceOrder()
						- order2.getDeliverySequenceOrder();

			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Captured before either holder is built, because MapViewHolder's constructor passes
		// mContext to MapsInitializer.
		mContext = parent.getContext();

		// create a new view
		if (viewType == HEADER_LAYOUT) {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.group_details_header, parent, false);

			RecyclerView.ViewHolder headerVH = new MapViewHolder(
					itemLayoutView);
			return headerVH;
		} else if (viewType == ITEM_LAYOUT) {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.group_details_row_layout, parent, false);

			RecyclerView.ViewHolder ItemVh = new ItemViewHolder(itemLayoutView);
			return ItemVh;
		}

		return null;

	}

	// Replace the contents of a view
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int itemViewType = getItemViewType(position);

		switch (itemViewType) {
		case HEADER_LAYOUT:

			final MapViewHolder mapViewHolder = (MapViewHolder) holder;

			mapViewHolder.mTxtGroup.setText(mContext.getString(
					R.string.lbl_group, mSelectedModel.getDeliveryCount(),
					mSelectedModel.getPickUpCount()));
			
			// Statuses 202, 201 and 200 each pick a background colour. Any other status leaves the
			// existing background.
			if(mSelectedModel.getGroupStatus() == 202){//LIGHT GREY
				mapViewHolder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.grey_color));
				
			}else if(mSelectedModel.getGroupStatus() == 201)//RED
			{
				mapViewHolder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.color_red));
				
			}else if(mSelectedModel.getGroupStatus() == 200)
			{
				mapViewHolder.mTxtGroup.setBackgroundColor(mContext.getResources().getColor(R.color.summary_total_amount));
			}
			
			// Both coordinates must be non-zero. If either is exactly 0, mLatLng keeps its earlier
			// value, which may be null or one set through setLatLng.
			if(mSelectedModel.getItemsList().get(0).getLatitude() != 0 && mSelectedModel.getItemsList().get(0).getLongitude() != 0)
				mLatLng = new LatLng(mSelectedModel.getItemsList().get(0).getLatitude(),
					mSelectedModel.getItemsList().get(0).getLongitude());
			
			// Draws only if the map has already loaded; otherwise onMapReady draws the marker
			// later.
			addMarker();

			break;
		case ITEM_LAYOUT:
			final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			// -1 for header
			final OrderDetail orderDetail = itemList.get(position - 1);
			itemViewHolder.mTxtItemNumber.setText(orderDetail.getOrderNo());
			itemViewHolder.mTxtItemType
					.setText(orderDetail.getShipmentOrderTypeCd());
			itemViewHolder.mTxtName.setText(orderDetail.getOrderName());
			itemViewHolder.mTxtAddress.setText(orderDetail
					.getFormattedAddress());

			// Only PICKUP orders, in any letter case, show the pickup-details link.
			if (orderDetail.getShipmentOrderTypeCd().equalsIgnoreCase(
					"PICKUP")) {
				itemViewHolder.mTxtPickUpDetails.setVisibility(View.VISIBLE);
			} else {
				itemViewHolder.mTxtPickUpDetails.setVisibility(View.GONE);
			}

			// A number counts as callable only if it is non-null, not empty and not the text
			// "undefined". Otherwise the row shows the not-available label.
			if (orderDetail.getOrderPhoneNo() != null
					&& !TextUtils.isEmpty(orderDetail.getOrderPhoneNo())
					&& !orderDetail.getOrderPhoneNo().equalsIgnoreCase(
							"undefined")) {
				itemViewHolder.mPhoneLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent callIntent = new Intent(
										Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:"
										+ orderDetail.getOrderPhoneNo()));
								// The phone number and order number are saved to shared
								// preferences before any dialer check, so they are stored even
								// when no dialer is found.
								EzyTrakSharedPreferences pref = EzyTrakSharedPreferences
										.getSharedPreferencesWrapper(mContext);
								pref.putToSharedPreferences(
										"ActualPhoneNumber",
										orderDetail.getOrderPhoneNo());
								pref.putToSharedPreferences(
										"TrackingNumber",
										orderDetail.getOrderNo());

								// Checks that some app can handle ACTION_DIAL. A device without
								// one shows a toast instead of calling startActivity.
								if (callIntent.resolveActivity(mContext
										.getPackageManager()) != null) {
									mContext.startActivity(callIntent);
								} else {
									Toast.makeText(mContext,
											R.string.msg_app_not_found,
											Toast.LENGTH_SHORT).show();
								}

							}
						});
				itemViewHolder.mTxtPhoneNo.setText(orderDetail.getOrderPhoneNo());
			} else {
				// Clears the handler so a recycled row does not keep dialing the number of the
				// order it showed before.
				itemViewHolder.mPhoneLayout.setOnClickListener(null);
				itemViewHolder.mTxtPhoneNo.setText(R.string.lbl_na);
			}

			// Set for every row, though the link is visible only for PICKUP orders.
			itemViewHolder.mTxtPickUpDetails
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.onPickupDetailsClicked(orderDetail
									.getOrderNo());
						}
					});

			String time = EzyTrakUtils.getETAFormattedTime(orderDetail
					.getCalculatedStartDate())
					+ " - "
					+ EzyTrakUtils.getETAFormattedTime(orderDetail.getCalculatedEndDate());
			itemViewHolder.mTxtTime.setText(time);

			itemViewHolder.mImgEdit
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Editing is blocked while a trip is started. Otherwise only the
							// statuses treated as pending in the image logic below (LPA, RRO and
							// statuses containing DA) reach the listener. All other statuses show
							// the completed-orders message.
							if (EzyTrakUtils.isTripStarted()) {
								Toast.makeText(mContext,
										R.string.msg_update_details,
										Toast.LENGTH_SHORT).show();
							} else if (orderDetail.getOrderStatus()
									.equalsIgnoreCase("LPA")
									|| orderDetail.getOrderStatus()
											.contains("DA")
									|| orderDetail.getOrderStatus()
											.equalsIgnoreCase(
													"RRO")) {
								mListener.onEditButtonClicked(orderDetail);
							} else {
								Toast.makeText(mContext,
										R.string.msg_completed_orders,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			// Colours alternate by adapter position, which counts the header. The first order, at
			// position 1, is grey, the second, at position 2, is white, and so on.
			if (position % 2 == 0) {
				itemViewHolder.mParentLayout.setBackgroundColor(mContext
						.getResources().getColor(R.color.list_white));
			} else {
				itemViewHolder.mParentLayout.setBackgroundColor(mContext
						.getResources().getColor(R.color.list_grey));
			}

			/*
			 * Condition check for Image view for Green Box and Cross/Tick image
			 */

			if (orderDetail.getOrderStatus().equalsIgnoreCase(
					"LPO")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"DBC")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"RRC")) {
				// Completed orders
				itemViewHolder.mImgItemStatus.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.green_box));
				itemViewHolder.mImgCrossTick.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.tick_green_list));
			} else if (orderDetail.getOrderStatus().equalsIgnoreCase(
					"LPA")
					|| orderDetail.getOrderStatus().contains(
							"DA")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"RRO")) {
				// Pending orders
				itemViewHolder.mImgItemStatus.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.box_grey));
				// Pending orders clear the second image, so a recycled row does not keep an
				// earlier tick or cross.
				itemViewHolder.mImgCrossTick.setImageDrawable(null);
			} else if (orderDetail.getOrderStatus().equalsIgnoreCase(
					"otherdestination")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"DYC")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"DYI")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"DZC")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"DZI")
					|| orderDetail.getOrderStatus().equalsIgnoreCase(
							"RZI")) {
				itemViewHolder.mImgItemStatus.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.green_box));
				itemViewHolder.mImgCrossTick.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.arrow));
			} else if (orderDetail.getOrderStatus().equalsIgnoreCase(
					"cancel_job")) {
				// cancelled job: same box as completed, cancel icon instead of tick
				itemViewHolder.mImgItemStatus.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.green_box));
				itemViewHolder.mImgCrossTick.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.cancel));
			} else {
				// any other status
				itemViewHolder.mImgItemStatus.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.green_box));
				itemViewHolder.mImgCrossTick.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.cross_red));
			}

			break;

		default:
			break;
		}
	}

	// Return the size of your first list (+ 1 for header)
	@Override
	public int getItemCount() {
		return itemList.size() + 1;
	}


	/**
	 * Lets the caller replace the marker position and redraws at once if the map is loaded. A
	 * later header bind or onMapReady can overwrite it with the first order's coordinates when
	 * both of those are non-zero.
	 */
	public void setLatLng(LatLng latLng)
	{
		mLatLng = latLng;
		addMarker();
	}
	
	// Return the view type of the item at position for the purposes of view
	// recycling
	@Override
	public int getItemViewType(int position) {

		if (position == 0) {
			return HEADER_LAYOUT;
		}
		return ITEM_LAYOUT;
	}

	// View holder for list items
	class ItemViewHolder extends RecyclerView.ViewHolder {

		// define all the ui elements
		private LinearLayout mParentLayout;
		private TextView mTxtItemNumber;
		private TextView mTxtAddress;
		private TextView mTxtItemType;
		private TextView mTxtName;
		private TextView mTxtPhoneNo;
		private RelativeLayout mPhoneLayout;
		private TextView mTxtPickUpDetails;
		private ImageView mImgItemStatus;
		private ImageView mImgCrossTick;
		private TextView mTxtTime;
		private ImageView mImgEdit;

		ItemViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			mParentLayout = (LinearLayout) itemLayoutView
					.findViewById(R.id.layout_parent);
			mTxtItemNumber = (TextView) itemLayoutView
					.findViewById(R.id.txt_item_number);
			mTxtAddress = (TextView) itemLayoutView
					.findViewById(R.id.txt_address);
			mTxtItemType = (TextView) itemLayoutView
					.findViewById(R.id.txt_item_type);
			mTxtName = (TextView) itemLayoutView.findViewById(R.id.txt_name);
			mTxtPhoneNo = (TextView) itemLayoutView.findViewById(R.id.txtPhoneNo);
			mPhoneLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.phoneNoLayout);
			mTxtPickUpDetails = (TextView) itemLayoutView
					.findViewById(R.id.txt_pick_details);
			mImgItemStatus = (ImageView) itemLayoutView
					.findViewById(R.id.img_item_status);
			mImgCrossTick = (ImageView) itemLayoutView
					.findViewById(R.id.img_cross_tick);
			mTxtTime = (TextView) itemLayoutView.findViewById(R.id.txt_time);
			mImgEdit = (ImageView) itemLayoutView.findViewById(R.id.img_edit);

		}
	}

	/**
	 * Header holder. Its constructor calls onCreate and onResume on the MapView itself and
	 * requests the map asynchronously. onMapReady then stores the map in the adapter's shared
	 * mGoogleMap.
	 */
	class MapViewHolder extends RecyclerView.ViewHolder implements
			OnMapReadyCallback {
		private MapView mMapView;
		private TextView mTxtGroup;

		MapViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			mMapView = (MapView) itemLayoutView.findViewById(R.id.mapView);
			mTxtGroup = (TextView) itemLayoutView.findViewById(R.id.txt_group);
			mMapView.onCreate(null);
			mMapView.getMapAsync(this);
		    mMapView.onResume();
			// Uses the adapter's mContext, which onCreateViewHolder sets before it constructs this
			// holder.
			MapsInitializer.initialize(mContext);
		}

		@Override
		public void onMapReady(GoogleMap googleMap) {
			// Stores the map for the adapter. As in the header bind, it takes the first order's
			// coordinates only when both are non-zero, and then draws.
			if (googleMap != null) {
			    mGoogleMap = googleMap;
			    if(mSelectedModel.getItemsList().get(0).getLatitude() != 0 && mSelectedModel.getItemsList().get(0).getLongitude() != 0)
			    mLatLng = new LatLng(mSelectedModel.getItemsList().get(0).getLatitude(),
						mSelectedModel.getItemsList().get(0).getLongitude());
			    
				addMarker();
							
			}
		}

	}

	/**
	 * Does nothing until both the map and a position exist. Each call first clears the map, so one
	 * marker remains, titled with the group's zip code and shown as the blue circle. It then
	 * animates the camera to zoom 15 and tilt 30. Header binding, setLatLng and onMapReady all
	 * call it, so whichever call comes last, once both values exist, draws the marker.
	 */
	public void addMarker()
	{
	   if(mGoogleMap != null && mLatLng != null){	
		mGoogleMap.clear();
		mGoogleMap.addMarker(new MarkerOptions().position(mLatLng)
				.title(mSelectedModel.getZipCode())).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.blue_circle));
			 				
					  CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(mLatLng).zoom(15).tilt(30).build();
				  mGoogleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
	   }		
	}

}
