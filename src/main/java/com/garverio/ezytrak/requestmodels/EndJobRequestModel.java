/*
 * Builds the body of the end-of-job upload for pickups: one device location, one timestamp, the
 * attempt photos and a list of EndJobPickupJobStatus entries, each of which Gson writes as a
 * nested object under PickupJobStatus. All values are set once in the constructor. There are no
 * setters or getters, so the fields are only read by serialization.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.model.AttemptPhotoImage;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to construct request,
 * which can be serialized into JSON, used for uploading EndJob details for pickups
 */

public class EndJobRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String TAG = EndJobRequestModel.class.getSimpleName();

    @SerializedName("CountryCode")
    @Expose
    private String countryCode;

    @SerializedName("DateTimeStamp")
    @Expose
    private String dateTimeStamp;

    @SerializedName("AttemptPhotoImageList")
    @Expose
    private List<AttemptPhotoImage> attemptPhotoImageList;

    @SerializedName("PickupJobStatus")
    @Expose
    private List<EndJobPickupJobStatus> pickupJobStatus;

    @SerializedName("Location")
    @Expose
    private PickupLocationModel location;

    @SerializedName("LoginID")
    @Expose
    private String loginID;

    @SerializedName("TokenID")
    @Expose
    private String tokenID;

    /**
     * Stores each argument by reference without copying or checks, so null arguments become null
     * fields, and lists changed afterwards by the caller change the serialized request.
     */
    public EndJobRequestModel(
            String countryCode,
            String dateTimeStamp,
            List<AttemptPhotoImage> attemptPhotoImageList,
            List<EndJobPickupJobStatus> pickupJobStatus,
            PickupLocationModel location,
            String loginID,
            String tokenID) {

        this.countryCode = countryCode;
        this.dateTimeStamp = dateTimeStamp;
        this.attemptPhotoImageList = attemptPhotoImageList;
        this.pickupJobStatus = pickupJobStatus;
        this.location = location;
        this.loginID = loginID;
        this.tokenID = tokenID;
    }
}
