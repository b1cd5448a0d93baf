/*
 * Pairs a mail subclass code with its description, which Gson reads from the MailSubClassCode and
 * MailSubClassDesc keys. There is no equality override, so a lookup by code must compare
 * getMailSubClassCode values directly.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterMailSubClass implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("MailSubClassCode")
    private String mMailSubClassCode;
    @SerializedName("MailSubClassDesc")
    private String mMailSubClassDesc;

    public String getMailSubClassCode() {
        return mMailSubClassCode;
    }

    public void setMailSubClassCode(String mailSubClassCode) {
        this.mMailSubClassCode = mailSubClassCode;
    }

    public String getMailSubClassDesc() {
        return mMailSubClassDesc;
    }

    public void setMailSubClassDesc(String mailSubClassDesc) {
        this.mMailSubClassDesc = mailSubClassDesc;
    }

    @Override
    public String toString() {
        // Prints both fields in quotes under the label MasterMailSubClassList; a null value shows
        // as null.
        return "MasterMailSubClassList{" +
                "mMailSubClassCode='" + mMailSubClassCode + '\'' +
                ", mMailSubClassDesc='" + mMailSubClassDesc + '\'' +
                '}';
    }
}
