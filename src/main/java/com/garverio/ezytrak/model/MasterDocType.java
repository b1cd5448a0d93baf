/*
 * Pairs a document type code with its description, which Gson reads from the DocTypeCode and
 * DocTypeDesc keys. There is no equality override, so two instances with the same code are still
 * distinct objects.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterDocType implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("DocTypeCode")
    private String mDocTypeCode;
    @SerializedName("DocTypeDesc")
    private String mDocTypeDesc;

    public String getDocTypeCode() {
        return mDocTypeCode;
    }

    public void setDocTypeCode(String docTypeCode) {
        this.mDocTypeCode = docTypeCode;
    }

    public String getDocTypeDesc() {
        return mDocTypeDesc;
    }

    public void setDocTypeDesc(String docTypeDesc) {
        this.mDocTypeDesc = docTypeDesc;
    }

    @Override
    public String toString() {
        // A null field prints as null inside the quotes.
        return "MasterDocTypeList{" +
                "mDocTypeCode='" + mDocTypeCode + '\'' +
                ", mDocTypeDesc='" + mDocTypeDesc + '\'' +
                '}';
    }
}
