/*
 * Describes one row of the call-record CSV. PhoneStateReceiver fills it at dial time, and
 * getStringArray turns it into the nine column values in a fixed order. Fields that are never set
 * keep their initial values, so a fresh model already carries auto id 1, isSent 0 and "-1" for
 * response status and updated date.
 */
package com.garverio.ezytrak.callrecord.model;

public class CallRecordCSVModel{
    private int AutoId = 1;
    private String TrackingNo;
    private String CallRecordDateTime;
    private String CallNumber;
    private int CallDuration;
    private String CreatedDate;
    private int isSent = 0;
    /**
     * Both text status columns start as "-1", the same marker PhoneStateReceiver uses for an unset
     * duration and send flag.
     */
    private String ResponseStatus = "-1";
    private String UpdatedDate = "-1";

    @Override
    public String toString() {
        return "CallRecordCSVModel{" +
                "AutoId=" + AutoId +
                ", TrackingNo='" + TrackingNo + '\'' +
                ", CallRecordDateTime='" + CallRecordDateTime + '\'' +
                ", CallNumber='" + CallNumber + '\'' +
                ", CallDuration=" + CallDuration +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", isSent=" + isSent +
                ", ResponseStatus='" + ResponseStatus + '\'' +
                ", UpdatedDate='" + UpdatedDate + '\'' +
                '}';
    }

    /**
     * The column order is auto id, tracking number, call time, number, duration, created date,
     * isSent, response status, updated date. For the model PhoneStateReceiver builds, this gives
     * "1", tracking no, time, number, "-1", time, "-1", "-1", "-1". Int fields are always
     * converted to text, while unset string fields go in as null elements.
     */
    public String[] getStringArray() {
        return new String[]{ String.valueOf(AutoId), TrackingNo, CallRecordDateTime, CallNumber,
                String.valueOf(CallDuration), CreatedDate, String.valueOf(isSent), ResponseStatus, UpdatedDate};
    }

    public int getAutoId() {
        return AutoId;
    }

    public void setAutoId(int autoId) {
        AutoId = autoId;
    }

    public String getTrackingNo() {
        return TrackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        TrackingNo = trackingNo;
    }

    public String getCallRecordDateTime() {
        return CallRecordDateTime;
    }

    public void setCallRecordDateTime(String callRecordDateTime) {
        CallRecordDateTime = callRecordDateTime;
    }

    public String getCallNumber() {
        return CallNumber;
    }

    public void setCallNumber(String callNumber) {
        CallNumber = callNumber;
    }

    public int getCallDuration() {
        return CallDuration;
    }

    public void setCallDuration(int callDuration) {
        CallDuration = callDuration;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getIsSent() {
        return isSent;
    }

    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        ResponseStatus = responseStatus;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }
}
