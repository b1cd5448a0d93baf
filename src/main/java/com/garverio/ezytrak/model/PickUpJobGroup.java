package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

/**
 * <b> PickUpJobGroup </b>
 * <p>
 * The PickUpJobGroup class groups the pickup jobs of one postal code
 * together with their count and latest pickup time.
 * <p/>
 * 
 */
public class PickUpJobGroup {

    private static final long serialVersionUID = 1L;

    private final static String TAG     = PickUpJobGroup.class.getSimpleName();

    /**
     * Neither flag has a JSON key; both are set only through their setters.
     */
    private boolean               isAuto;
    private boolean               isReject;

    @SerializedName("PickupAddressZip")
    private String        pickupAddressZip;

    /**
     * The job count for this postal code, held as an int, so a missing key reads as 0.
     */
    @SerializedName("PickupJobQty")
    private int           pickupTotalUnits;

    @SerializedName("LatestPickupTime")
    private String       latestPickupTime = null;

    public String getPickupAddressZip() {
        return pickupAddressZip;
    }

    public void setPickupAddressZip(String pickupAddressZip) {
        this.pickupAddressZip = pickupAddressZip;
    }

    public boolean getsAuto() {
        return isAuto;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public void setReject(boolean isReject) {
        this.isReject = isReject;
    }

    public boolean getReject() {
        return isReject;
    }

    public String getLatestPickupTime() {
        return latestPickupTime;
    }
    
    /**
     * converting UTC date time format to local time zone date time format for display
     * @return the formatted local time, or "Invalid date time." if it cannot be parsed
     */
    public String getLatestPickupTimeFormatted() {
    	String dateFormatPattern = "yyyyMMdd HH:mm:ss";
    	SimpleDateFormat df = new SimpleDateFormat(dateFormatPattern);
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy hh:mm aa");
    	// Only the parser is pinned to UTC; the output formatter gets the device zone below, which
    	// is what shifts the shown time.
    	df.setTimeZone(TimeZone.getTimeZone("UTC"));
    	
    	if (latestPickupTime == null) {
    		return "Invalid date time.";
    	}
    	try {
    		Date date =  df.parse(latestPickupTime);
    		simpleDateFormat.setTimeZone(TimeZone.getDefault());
    		EzyTrakLogger.debug(TAG, simpleDateFormat.format(date));
    		return simpleDateFormat.format(date);
    	} catch(ParseException e) {
    		return "Invalid date time.";
    	}
    }

    public void setLatestPickupTime(String time) {
        this.latestPickupTime = time;
    }

    public int getPickupTotalUnits() {
        return pickupTotalUnits;
    }

    public void setPickupTotalUnits(int pickupTotalUnits) {
        this.pickupTotalUnits = pickupTotalUnits;
    }

    /**
     * Returns a negative, zero or positive value as latestPickupTime is before, equal to or after
     * dateTime, both read as "ddMMyyyy HH:mm:ss" in the device time zone. A parse failure is
     * logged and reported as 0, the same as equal times.
     */
    public int isLaterThanLatestPickupJob(String dateTime) {
        String dateFormatPattern = "ddMMyyyy HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
        int compareResult = 0;

        try {
            compareResult = (dateFormat.parse(latestPickupTime)).compareTo(dateFormat.parse(dateTime));
        } catch (ParseException e) {
            EzyTrakLogger.error("PickupGroup Compare Latest", e.getMessage());
        }
        return compareResult;
    }

    public String getMessageString() {
        String messageString = "";
        // E.g. 1 unit at zip 123456 with no flags gives "1 job at 123456 pending action."; 0 also
        // takes the singular, and isAuto wins over isReject when both are set.
        messageString = pickupTotalUnits + ((pickupTotalUnits <= 1) ? " job at " : " jobs at ") + pickupAddressZip
                + (isAuto ? " auto-accepted." : (isReject ? " cancelled." : " pending action."));
        return messageString;
    }

    @Override
    public String toString() {
        return "Pickup Job Group={pickupAddressZip=" + pickupAddressZip + ", pickupTotalUnits=" + pickupTotalUnits
                + ", latestPickupTime=" + latestPickupTime + "}";
    }

    /**
     * Only the postal code decides equality and hash code, and a null zip on this object ends in a
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PickUpJobGroup that = (PickUpJobGroup) o;
        return pickupAddressZip.equals(that.pickupAddressZip);

    }

    @Override
    public int hashCode() {
        return pickupAddressZip.hashCode();
    }

    /**
     * Inner, non-static class: it needs an enclosing PickUpJobGroup. Only the latest pickup times
     * of lhs and rhs decide the order.
     */
    public class PickupJobGroupComparator implements Comparator<PickUpJobGroup> {
        private final static String DATE_FORMAT  = "yyyyMMdd HH:mm:ss";

        /**
         * SimpleDateFormat is not thread-safe, so one comparator instance must not be used from
         * several threads at once.
         */
        SimpleDateFormat            dateFormat   = new SimpleDateFormat(DATE_FORMAT);

        @Override
        public int compare(PickUpJobGroup lhs, PickUpJobGroup rhs) {
            int compareResult = 0;
            // When either time is null, or a parse fails, the pair compares as 0.
            if (null != lhs.getLatestPickupTime() && null != rhs.getLatestPickupTime()) {
                try {
                    compareResult = (dateFormat.parse(lhs.getLatestPickupTime())).compareTo(dateFormat.parse(rhs.getLatestPickupTime()));
                    EzyTrakLogger.debug(TAG, "Compare results: " + compareResult);
                }catch (ParseException e){
                    EzyTrakLogger.error("Pickup Group", e.getMessage());
                }
            }
            return compareResult;
        }
    }
}
