/*
 * Shows a run sheet's planned stop groups on a Google map, with one numbered circle marker per
 * group. The group list arrives as a serializable fragment argument. onCreateView first tags each
 * group green or blue by its order statuses, then asks the MapView for its map. When the map is
 * ready, each group's first order gives the marker position, the camera centres on the last stored
 * device location, and a marker tap is passed back to the host activity through
 * OnGroupClickedListener. The fragment forwards its lifecycle calls to the MapView.
 */
package com.garverio.ezytrak.eta.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class RouteMapFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = RouteMapFragment.class.getName();
    /**
     * Set in onAttach from the host activity; it receives the group whose marker was tapped.
     */
    private OnGroupClickedListener mListener;
    /**
     * Kept so addMarker can draw on the map; it stays null until onMapReady runs, so addMarker
     * must not be called before then.
     */
    private GoogleMap mGoogleMap;
    private ArrayList<GroupModel> mPlannedItemsList;
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_route_map, container, false);
        // The caller must supply the list under the planned_list key; a missing arguments bundle
        // fails here, and a missing key leaves a null list that fails in setGroupMapStatus.
        mPlannedItemsList = (ArrayList<GroupModel>) getArguments().getSerializable("planned_list");
        mMapView = (MapView) rootView.findViewById(R.id.routMapView);
        // Statuses are set before getMapAsync so they are already in place when onMapReady reads
        // them to pick each marker colour.
        setGroupMapStatus();
        // MapView needs its lifecycle calls forwarded by the host, starting with onCreate before
        // the map is requested.
        mMapView.onCreate(savedInstanceState);
        // Gets to GoogleMap from the MapView and does initialization stuff
        mMapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Scans each group's orders in list order. A status equal to LPA or RRO (ignoring case), or
     * containing DA (case-sensitive), counts as unattempted. The first order matching none of
     * these stops the scan and marks the group 500 (green). A group whose orders all match, or
     * that has no orders, gets 501 (blue). For example, statuses LPA then DEL give 500, while DA
     * then RRO give 501.
     */
    private void setGroupMapStatus() {
        EzyTrakLogger.debug(TAG, "inside setGroupMapStatus");
        for (GroupModel groupModel : mPlannedItemsList) {
            // Counts only the unattempted orders seen before the scan stops; it feeds just the log
            // line.
            int unAttempedCount = 0;
            boolean atLeastOneOrderCompleted = false;

            for (OrderDetail orderDetail : groupModel.getItemsList()) {
                if (orderDetail.getOrderStatus().equalsIgnoreCase("LPA") ||
                        orderDetail.getOrderStatus().contains("DA") ||
                        orderDetail.getOrderStatus().equalsIgnoreCase("RRO")) {
                    unAttempedCount++;
                    EzyTrakLogger.debug(TAG, "inside setGroupMapStatus item status=" + orderDetail.getOrderStatus());

                } else {
                    atLeastOneOrderCompleted = true;
                    break;
                }
            }
            EzyTrakLogger.debug(TAG, "inside setGroupMapStatus unAttemptedCount=" + unAttempedCount + " list size=" + groupModel.getItemsList().size() + "atLeastOneOrderCompleted=" + atLeastOneOrderCompleted);

            if (atLeastOneOrderCompleted) {
                groupModel.setGroupRouteMapStatus(500);
            } else {
                groupModel.setGroupRouteMapStatus(501);
            }


        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initializes the Maps library so BitmapDescriptorFactory can build marker icons in
        // onMapReady.
        MapsInitializer.initialize(getActivity());
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        EzyTrakLogger.information(TAG, "Inside onMapReady");
        if (googleMap != null) {

            // Needs location permission already granted; without it this call throws a
            // SecurityException.
            googleMap.setMyLocationEnabled(true);
            mGoogleMap = googleMap;
            PolylineOptions options = new PolylineOptions();
            options = options.color(getResources().getColor(R.color.map_color));
            options = options.width(25);
            // Stored coordinates are strings defaulting to 0, so with nothing saved the camera
            // centres on latitude 0, longitude 0; a stored non-numeric value would make
            // Double.valueOf throw.
            String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(getActivity()).getValue("Location_Latitude", "0");
            String longtitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(getActivity()).getValue("Location_Longitude", "0");
            // Markers are labelled by list position, so the third group gets 3. Each group needs
            // at least one order, because its first order gives the marker position.
            for (int index = 0; index < mPlannedItemsList.size(); index++) {
                GroupModel groupModel = mPlannedItemsList.get(index);

                options.add(new LatLng(groupModel.getItemsList().get(0).getLatitude(), groupModel.getItemsList().get(0).getLongitude()));

                addMarker(new LatLng(groupModel.getItemsList().get(0).getLatitude(), groupModel.getItemsList().get(0).getLongitude()), groupModel.getZipCode(), String.valueOf(index + 1), groupModel.getGroupRouteMapStatus());

            }


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude))).zoom(15).tilt(30).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    EzyTrakLogger.debug(TAG, "inside onMarkerClick");
                    if (marker != null) {
                        EzyTrakLogger.debug(TAG, "inside onMarkerClick,marker zipcCde=" + marker.getTitle());
                        for (GroupModel groupModel : mPlannedItemsList) {

                            // Marker titles hold the group zip code, so the first group whose zip
                            // code matches, ignoring case, is passed on; groups sharing a zip code
                            // always resolve to the earliest one.
                            if (marker.getTitle() != null && marker.getTitle().equalsIgnoreCase(groupModel.getZipCode())) {
                                mListener.onMarkerClicked(groupModel);
                                break;
                            }
                        }
                    }

                    // Returning true consumes the tap, so the map skips its default marker
                    // behaviour of showing the info window and moving the camera.
                    return true;
                }
            });
        }


    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must be a RunSheetActivity, or this cast throws ClassCastException; that
        // activity acts as the listener for marker taps.
        mListener = (RunSheetActivity) activity;

    }

    /**
     * Method called to configure fragment's UI
     *
     * @param view               - instance of View
     * @param savedInstanceState - instance of Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Picks the green circle for status 500 and the blue circle for anything else, including an
     * unset 0. It then stamps the position label on the circle and adds the marker with the zip
     * code as title, which the click listener relies on.
     */
    private void addMarker(final LatLng latLng, final String zipCode, final String position, final int groupRouteMapStatus) {
        EzyTrakLogger.debug(TAG, "Inside addMarker ,zipCode=" + zipCode + " latLng=" + latLng + "position=" + position);
        Bitmap mp;
        if (groupRouteMapStatus == 500) {
            mp = writeTextOnDrawable(position, R.drawable.green_circle);
        } else {
            mp = writeTextOnDrawable(position, R.drawable.blue_circle);
        }
        mGoogleMap.addMarker(new MarkerOptions()
                .title(zipCode)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(mp)));

    }


    private Bitmap writeTextOnDrawable(final String text, final int drawableId) {
        // The decoded resource is copied into a mutable ARGB_8888 bitmap because a Canvas can only
        // draw onto a mutable bitmap; each marker gets its own copy.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(convertToPixels(getActivity(), 11));

        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);


        // Text is measured at 11dp. If it is at least as wide as the circle less 4 pixels, it is
        // drawn at 7dp instead, without measuring again.
        if (textRect.width() >= (canvas.getWidth() - 4)) {
            paint.setTextSize(convertToPixels(getActivity(), 7));

        }

        // With centre alignment this x is the middle of the text, set 2 pixels left of the
        // bitmap's centre.
        int xPos = (canvas.getWidth() / 2) - 2;
        // Centres the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline down. With height 40, ascent -10 and descent 3, yPos is 20 +
        // 3.5 = 23.5, truncated to 23.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        canvas.drawText(text, xPos, yPos, paint);


        return bm;
    }

    /**
     * Converts density-independent pixels to whole pixels, adding 0.5 before truncating so the
     * result rounds to nearest: 11dp at density 1.5 is 16.5 + 0.5 = 17 pixels.
     */
    public static int convertToPixels(Context context, int nDP) {

        final float conversionScale = context.getResources().getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 0.5f);

    }


}
