/*
 * Wraps one check-in scan reply: Gson fills bagDetail from BagDetail, itemDetail from ItemDetail,
 * plus Message and Status, and the getters hand back the nested objects as stored.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.requestmodels.CheckInItemDetails;

public class CheckInItemBagResponseModel extends BaseModel {

    /**
     * Null when the JSON has no BagDetail key or sends null for it, so callers must check before
     * reading bag fields.
     */
    @SerializedName("BagDetail")
    private CheckInBagDetails bagDetail;

    @SerializedName("ItemDetail")
    private CheckInItemDetails itemDetail;

    @SerializedName("Message")
    private String message;

    /**
     * An absent Status key leaves the int at 0.
     */
    @SerializedName("Status")
    private int status;

    public CheckInBagDetails getBagDetail() {
        return bagDetail;
    }

    public void setBagDetail(CheckInBagDetails bagDetail) {
        this.bagDetail = bagDetail;
    }

    public CheckInItemDetails getItemDetail() {
        return itemDetail;
    }

    public void setItemDetail(CheckInItemDetails itemDetail) {
        this.itemDetail = itemDetail;
    }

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

    /**
     * Nested detail objects are printed through their own toString.
     */
    @Override
    public String toString() {
        return "CheckInItemBagResponseModel{" +
                "bagDetail=" + bagDetail +
                ", itemDetail=" + itemDetail +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }
}
