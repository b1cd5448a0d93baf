package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClosedBagDetails implements Serializable
{

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("AccountNumber") private String accountNumber;
    @Expose
    @SerializedName("BagNumber") private String bagNumber;
    /**
     * This is a primitive, so a missing "IsDummyBag" key reads as false. It is always written and
     * never dropped as null.
     */
    @Expose
    @SerializedName("IsDummyBag") private boolean isDummyBag;
    @Expose
    @SerializedName("ItemType") private String itemType;
    /**
     * The key is spelled "OrginType". The field can be renamed freely, but the key must keep this
     * exact spelling to match the payload.
     */
    @Expose
    @SerializedName("OrginType") private String originType;
    @Expose
    @SerializedName("ServiceType") private String serviceType;
    /**
     * Not exposed, so it is kept on the device only. It sits beside the code held in serviceType.
     */
    private String serviceTypeDesc;
    @Expose
    @SerializedName("StatusDateTime") private String statusDateTime;
    /**
     * Not exposed, and 0 until set. It is kept as a number beside the string statusDateTime.
     */
    private long scanStatusDateTime;
    /**
     * Not exposed, and false until set.
     */
    private boolean isInvalidBag;


    /**
     * @return the serviceTypeDesc
     */
    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    /**
     * @param serviceTypeDesc the serviceTypeDesc to set
     */
    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    /**
     * @return the accountNumber
     */
    public String getAccountNumber()
    {
        return accountNumber;
    }

    /**
     * @param accountNumber the accountNumber to set
     */
    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }

    /**
     * @return the bagNumber
     */
    public String getBagNumber()
    {
        return bagNumber;
    }

    /**
     * @param bagNumber the bagNumber to set
     */
    public void setBagNumber(String bagNumber)
    {
        this.bagNumber = bagNumber;
    }

    /**
     * @return the isDummyBag
     */
    public boolean isDummyBag()
    {
        return isDummyBag;
    }

    /**
     * @param isDummyBag the isDummyBag to set
     */
    public void setIsDummyBag(boolean isDummyBag)
    {
        // Gson reads the field directly, so the name of this setter has no effect on the JSON key.
        this.isDummyBag = isDummyBag;
    }

    /**
     * @return the originType
     */
    public String getOriginType()
    {
        return originType;
    }

    /**
     * @param originType the originType to set
     */
    public void setOriginType(String originType)
    {
        this.originType = originType;
    }

    /**
     * @return the serviceType
     */
    public String getServiceType()
    {
        return serviceType;
    }

    /**
     * @param serviceType the serviceType to set
     */
    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    /**
     * @return the statusDateTime
     */
    public String getStatusDateTime()
    {
        return statusDateTime;
    }


    /**
     * @return the scanStatusDateTime
     */
    public long getScanStatusDateTime()
    {
        return scanStatusDateTime;
    }

    /**
     * @param scanStatusDateTime the scanStatusDateTime to set
     */
    public void setScanStatusDateTime(long scanStatusDateTime)
    {
        this.scanStatusDateTime = scanStatusDateTime;
    }


    /**
     * @param statusDateTime the statusDateTime to set
     */
    public void setStatusDateTime(String statusDateTime)
    {
        this.statusDateTime = statusDateTime;
    }

    /**
     * @return the isInvalidBag
     */
    public boolean isInvalidBag()
    {
        return isInvalidBag;
    }

    /**
     * @param isInvalidBag the isInvalidBag to set
     */
    public void setIsInvalidBag(boolean isInvalidBag)
    {
        this.isInvalidBag = isInvalidBag;
    }

    @Override public String toString()
    {
        // Prints only the fields listed here. The item type, service description, scan time and
        // invalid flag do not appear.
        return "ClosedBagDetails{" +
                "accountNumber='" + accountNumber + '\'' +
                ", bagNumber='" + bagNumber + '\'' +
                ", isDummyBag=" + isDummyBag +
                ", originType='" + originType + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", statusDateTime='" + statusDateTime + '\'' +
                '}';
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
