/*
 * Pairs an origin type code with its description, which Gson maps from the OriginTypeCode and
 * OriginTypeDesc keys. Both are unchecked strings that stay null when their key is absent.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterOriginType implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("OriginTypeCode")
    private String mOriginTypeCode;
    @SerializedName("OriginTypeDesc")
    private String mOriginTypeDesc;

    public String getOriginTypeCode() {
        return mOriginTypeCode;
    }

    public void setOriginTypeCode(String originTypeCode) {
        this.mOriginTypeCode = originTypeCode;
    }

    public String getOriginTypeDesc() {
        return mOriginTypeDesc;
    }

    public void setOriginTypeDesc(String originTypeDesc) {
        this.mOriginTypeDesc = originTypeDesc;
    }

    @Override
    public String toString() {
        // Prints both fields in quotes under the label MasterOriginTypeList.
        return "MasterOriginTypeList{" +
                "mOriginTypeCode='" + mOriginTypeCode + '\'' +
                ", mOriginTypeDesc='" + mOriginTypeDesc + '\'' +
                '}';
    }
}
