/*
 * Gson-mapped reply envelope for a manifest details request. Gson fills the "Message", "Status"
 * and "ManifestDetail" JSON keys into these fields through the annotations, and callers read them
 * back with the getters. The nested detail is a DispatchToPoManifestBagDetailsPayloadModel, so
 * toString prints it through that class's own toString.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchToPoGetManifestDetailsResponseModel implements Serializable {

    private static final long serialVersionUID = 1;

    @SerializedName("Message")
    private String message;

    @SerializedName("Status")
    private int status;

    /**
     * No default instance is created here, so this stays null when the JSON has no
     * "ManifestDetail" key.
     */
    @SerializedName("ManifestDetail")
    private DispatchToPoManifestBagDetailsPayloadModel payloadModel;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DispatchToPoManifestBagDetailsPayloadModel getPayloadModel() {
        return payloadModel;
    }

    public void setPayloadModel(DispatchToPoManifestBagDetailsPayloadModel payloadModel) {
        this.payloadModel = payloadModel;
    }

    @Override
    public String toString() {
        return "DispatchToPoGetManifestDetailsResponseModel{" +
                "message='" + message + '\'' +
                ", status=" + status +
                ", payloadModel=" + payloadModel +
                '}';
    }
}
