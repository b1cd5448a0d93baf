/*
 * Carries the reply to a confirm-download call for a DRS manifest: Gson maps Message, Payload and
 * Status into three fields, the payload being a nested AllocateDRSPayload object. The class is
 * Serializable, so Java serialization of an instance also needs AllocateDRSPayload to be
 * Serializable whenever the payload is non-null.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmDRSDownloadModel implements Serializable {

	/**
	 * Fixed at 1L, so the stream form stays readable across compatible field changes; incompatible
	 * changes still fail on read.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
    private String confirmDownloadDRSManifestMessage;

    @SerializedName("Payload")
    private AllocateDRSPayload confirmDownloadDRSManifestPayload;

    /**
     * The field and accessor names say downloadDeliveryManifest while the others say
     * confirmDownloadDRSManifest; the JSON key is just Status, and an absent key leaves 0.
     */
    @SerializedName("Status")
    private int downloadDeliveryManifestStatus;

    public String getConfirmDownloadDRSManifestMessage() {
        return confirmDownloadDRSManifestMessage;
    }

    public void setConfirmDownloadDRSManifestMessage(String confirmDownloadDRSManifestMessage) {
        this.confirmDownloadDRSManifestMessage = confirmDownloadDRSManifestMessage;
    }

    public AllocateDRSPayload getConfirmDownloadDRSManifestPayload() {
        return confirmDownloadDRSManifestPayload;
    }

    public void setConfirmDownloadDRSManifestPayload(AllocateDRSPayload confirmDownloadDRSManifestPayload) {
        this.confirmDownloadDRSManifestPayload = confirmDownloadDRSManifestPayload;
    }

    public int getDownloadDeliveryManifestStatus() {
        return downloadDeliveryManifestStatus;
    }

    public void setDownloadDeliveryManifestStatus(int downloadDeliveryManifestStatus) {
        this.downloadDeliveryManifestStatus = downloadDeliveryManifestStatus;
    }

    @Override
    public String toString() {
        return "ConfirmDRSDownloadModel [confirmDownloadDRSManifestMessage="
                + confirmDownloadDRSManifestMessage
                + ", confirmDownloadDRSManifestPayload="
                + confirmDownloadDRSManifestPayload
                + ", downloadDeliveryManifestStatus="
                + downloadDeliveryManifestStatus + "]";
    }

}
