/*
 * Reads a takeover response of message, status and a TakeoverResponsePayload from JSON under the
 * keys Message, Status and Payload.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class TakeoverResponceModel extends BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("Payload")
    private TakeoverResponsePayload mPayload;

    @SerializedName("Status")
    private int mStatus;

    /**
     * Only getters exist, so in the shown code these fields get values only through Gson's
     * reflection during deserialization.
     */
    public String getmMessage()
    {
        return mMessage;
    }

    public TakeoverResponsePayload getmPayload()
    {
        return mPayload;
    }

    public int getmStatus()
    {
        return mStatus;
    }

}
