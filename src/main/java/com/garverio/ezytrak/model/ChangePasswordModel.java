/*
 * Carries the reply to a change-password call: Gson fills the three fields from the JSON keys
 * Message, Payload and Status, and callers read them back through the getters.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The annotation string, not the Java name, sets the JSON key, so the field can be renamed
	 * without touching the JSON, while editing the string breaks the mapping.
	 */
	@SerializedName("Message")
    private String changePasswordMessage;

    @SerializedName("Payload")
    private String changePasswordPayload;

    /**
     * Primitive int, so a reply with no Status key leaves 0 rather than null.
     */
    @SerializedName("Status")
    private int changePasswordStatus;

    public String getChangePasswordMessage() {
        return changePasswordMessage;
    }

    public void setChangePasswordMessage(String changePasswordMessage) {
        this.changePasswordMessage = changePasswordMessage;
    }

    public String getChangePasswordPayload() {
        return changePasswordPayload;
    }

    public void setChangePasswordPayload(String changePasswordPayload) {
        this.changePasswordPayload = changePasswordPayload;
    }

    public int getChangePasswordStatus() {
        return changePasswordStatus;
    }

    public void setChangePasswordStatus(int changePasswordStatus) {
        this.changePasswordStatus = changePasswordStatus;
    }

    @Override
    public String toString() {
        return "ChangePasswordModel [changePasswordMessage="
                + changePasswordMessage + ", changePasswordPayload="
                + changePasswordPayload + ", changePasswordStatus="
                + changePasswordStatus + "]";
    }

}
