/*
 * Top-level Gson response for downloading a delivery manifest, carrying a message, a status and a
 * payload that wraps the DRS details. The payload starts as an empty
 * DownloadDeliveryManifestPayload, which itself starts with an empty DrsDetails holding an empty
 * item list. So on a newly built object, the chain
 * getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() can be walked without
 * null checks. After decoding, the chain holds only while the JSON omits those keys, because an
 * explicit JSON null replaces the default. toString prints all three fields and nests the
 * payload's own text.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownloadDeliveryManifestModel implements Serializable {


    private static final long serialVersionUID = 1;

    /** Message */
    @SerializedName("Message")
    private String downloadDeliveryManifestMessage;

    /** Payload */
    @SerializedName("Payload")
    private DownloadDeliveryManifestPayload downloadDeliveryManifestPayload= new DownloadDeliveryManifestPayload();


    /** Status */
    @SerializedName("Status")
    private int downloadDeliveryManifestStatus;

    /**
     * @return message
     */
    public String getDownloadDeliveryManifestMessage() {
        return downloadDeliveryManifestMessage;
    }

    /**
     * @param downloadDeliveryManifestMessage
     * 		Message
     * 		
     */
    public void setDownloadDeliveryManifestMessage(String downloadDeliveryManifestMessage) {
        this.downloadDeliveryManifestMessage = downloadDeliveryManifestMessage;
    }

    /**
     * @return payload
     */
    public DownloadDeliveryManifestPayload getDownloadDeliveryManifestPayload() {
        return downloadDeliveryManifestPayload;
    }

    /**
     * @param downloadDeliveryManifestPayload
     * 		Payload
     * 		
     */
    public void setDownloadDeliveryManifestPayload(DownloadDeliveryManifestPayload downloadDeliveryManifestPayload) {
        this.downloadDeliveryManifestPayload = downloadDeliveryManifestPayload;
    }

    /**
     * @return status
     */
    public int getDownloadDeliveryManifestStatus() {
        return downloadDeliveryManifestStatus;
    }

    /**
     * @param downloadDeliveryManifestStatus
     * 		Status
     * 		
     */
    public void setDownloadDeliveryManifestStatus(int downloadDeliveryManifestStatus) {
        this.downloadDeliveryManifestStatus = downloadDeliveryManifestStatus;
    }

    @Override
    public String toString() {
        return "DownloadDeliveryManifestModel [downloadDeliveryManifestMessage=" + downloadDeliveryManifestMessage
                + ", downloadDeliveryManifestPayload=" + downloadDeliveryManifestPayload
                + ", downloadDeliveryManifestStatus=" + downloadDeliveryManifestStatus + "]";
    }
}
