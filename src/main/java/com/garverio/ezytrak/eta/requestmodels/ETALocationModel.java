package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.SerializedName;

public class ETALocationModel {

    /**
     * Boxed Double fields may be null and are then left out under Gson's default of skipping
     * nulls. The primitive fields below are always written, as 0 when never set.
     */
    @SerializedName("accuracy")
    private Double mAccuracy;

    /**
     * Plain int, so an unset battery value is sent as 0 rather than being omitted.
     */
    @SerializedName("battery")
    private int mBattery;

    /**
     * Both times are primitive longs and are sent as 0 when unset.
     */
    @SerializedName("currentTime")
    private long mCurrentTime;

    @SerializedName("distanceFromLastLocation")
    private double mDistanceFromLastLocation;

    @SerializedName("imei")
    private String mImei;

    /**
     * Kept as a String, so whatever text is set goes out unchanged rather than as a JSON boolean.
     */
    @SerializedName("isFirstPointFl")
    private String mIsFirstPointFl;

    /**
     * The last position travels with the current one, alongside distanceFromLastLocation, which is
     * set separately and not computed here.
     */
    @SerializedName("lastLatitude")
    private Double mLastLatitude;

    @SerializedName("lastLongitude")
    private Double mLastLongitude;

    @SerializedName("latitude")
    private Double mLatitude;

    @SerializedName("longitude")
    private Double mLongitude;

    @SerializedName("previousTime")
    private long mPreviousTime;

    @SerializedName("signalStrength")
    private double mSignalStrength;

    @SerializedName("speed")
    private double mSpeed;

    /**
     * A text timestamp, separate from the numeric currentTime and previousTime; no format is
     * enforced here.
     */
    @SerializedName("trackingDt")
    private String mTrackingDt;

    @SerializedName("type")
    private String mType;

    /**
     * Gets the value of accuracy
     *
     * @return the value of accuracy
     */
    public Double getAccuracy() {

        return mAccuracy;
    }

    /**
     * Sets the value of accuracy
     *
     * @param accuracy Value to assign to accuracy
     */
    public void setAccuracy(final Double accuracy) {

        this.mAccuracy = accuracy;
    }

    /**
     * Gets the value of battery
     *
     * @return the value of battery
     */
    public int getBattery() {
        return mBattery;
    }

    /**
     * Sets the value of battery
     *
     * @param battery Value to assign to battery
     */
    public void setBattery(final int battery) {
        this.mBattery = battery;
    }

    /**
     * Gets the value of currentTime
     *
     * @return the value of currentTime
     */
    public long getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Sets the value of currentTime
     *
     * @param currentTime Value to assign to currentTime
     */
    public void setCurrentTime(final long currentTime) {
        this.mCurrentTime = currentTime;
    }

    /**
     * Gets the value of distanceFromLastLocation
     *
     * @return the value of distanceFromLastLocation
     */
    public double getDistanceFromLastLocation() {
        return mDistanceFromLastLocation;
    }

    /**
     * Sets the value of distanceFromLastLocation
     *
     * @param distanceFromLastLocation Value to assign to distanceFromLastLocation
     */
    public void setDistanceFromLastLocation(final double distanceFromLastLocation) {
        this.mDistanceFromLastLocation = distanceFromLastLocation;
    }

    /**
     * Gets the value of imei
     *
     * @return the value of imei
     */
    public String getImei() {


        return mImei;
    }

    /**
     * Sets the value of imei
     *
     * @param imei Value to assign to imei
     */
    public void setImei(final String imei) {

        this.mImei = imei;

    }

    /**
     * Gets the value of isFirstPointFl
     *
     * @return the value of isFirstPointFl
     */
    public String getIsFirstPointFl() {
        return mIsFirstPointFl;
    }

    /**
     * Sets the value of isFirstPointFl
     *
     * @param isFirstPointFl Value to assign to isFirstPointFl
     */
    public void setIsFirstPointFl(final String isFirstPointFl) {
        this.mIsFirstPointFl = isFirstPointFl;
    }

    /**
     * Gets the value of lastLatitude
     *
     * @return the value of lastLatitude
     */
    public Double getLastLatitude() {

        return mLastLatitude;
    }

    /**
     * Sets the value of lastLatitude
     *
     * @param lastLatitude Value to assign to lastLatitude
     */
    public void setLastLatitude(final Double lastLatitude) {

        this.mLastLatitude = lastLatitude;
    }

    /**
     * Gets the value of lastLongitude
     *
     * @return the value of lastLongitude
     */
    public Double getLastLongitude() {

        return mLastLongitude;
    }

    /**
     * Sets the value of lastLongitude
     *
     * @param lastLongitude Value to assign to lastLongitude
     */
    public void setLastLongitude(final Double lastLongitude) {

        this.mLastLongitude = lastLongitude;
    }

    /**
     * Gets the value of latitude
     *
     * @return the value of latitude
     */
    public Double getLatitude() {

        // Returns the boxed value; assigning a null result to a primitive double throws
        // NullPointerException.
        return mLatitude;
    }

    /**
     * Sets the value of latitude
     *
     * @param latitude Value to assign to latitude
     */
    public void setLatitude(final Double latitude) {

        this.mLatitude = latitude;
    }

    /**
     * Gets the value of longitude
     *
     * @return the value of longitude
     */
    public Double getLongitude() {

        return mLongitude;
    }

    /**
     * Sets the value of longitude
     *
     * @param longitude Value to assign to longitude
     */
    public void setLongitude(final Double longitude) {

        this.mLongitude = longitude;
    }

    /**
     * Gets the value of previousTime
     *
     * @return the value of previousTime
     */
    public long getPreviousTime() {
        return mPreviousTime;
    }

    /**
     * Sets the value of previousTime
     *
     * @param previousTime Value to assign to previousTime
     */
    public void setPreviousTime(final long previousTime) {
        this.mPreviousTime = previousTime;
    }

    /**
     * Gets the value of signalStrength
     *
     * @return the value of signalStrength
     */
    public double getSignalStrength() {
        return mSignalStrength;
    }

    /**
     * Sets the value of signalStrength
     *
     * @param signalStrength Value to assign to signalStrength
     */
    public void setSignalStrength(final double signalStrength) {
        this.mSignalStrength = signalStrength;
    }

    /**
     * Gets the value of speed
     *
     * @return the value of speed
     */
    public double getSpeed() {

        return mSpeed;
    }

    /**
     * Sets the value of speed
     *
     * @param speed Value to assign to speed
     */
    public void setSpeed(final double speed) {

        this.mSpeed = speed;
    }

    /**
     * Gets the value of trackingDt
     *
     * @return the value of trackingDt
     */
    public String getTrackingDt() {
        return mTrackingDt;
    }

    /**
     * Sets the value of trackingDt
     *
     * @param trackingDt Value to assign to trackingDt
     */
    public void setTrackingDt(final String trackingDt) {
        this.mTrackingDt = trackingDt;
    }

    /**
     * Gets the value of type
     *
     * @return the value of type
     */
    public String getType() {

        return mType;
    }

    /**
     * Sets the value of type
     *
     * @param type Value to assign to type
     */
    public void setType(final String type) {

        this.mType = type;
    }

}
