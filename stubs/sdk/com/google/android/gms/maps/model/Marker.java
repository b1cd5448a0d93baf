// Stand-in for Google Maps (a renderer): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        title = options.title;
        position = options.position;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Only stores the icon; in Google Maps, setIcon also changes the marker drawn on the map.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
