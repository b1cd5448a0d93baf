/*
 * Gathers pickup job IDs and attempt photo image strings into two lists that Gson writes under the
 * PickupJobIDList and AttemptPhotoImage keys. Both lists start empty and grow through addJobId and
 * addImagePaths.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttemptPhotoImage implements Serializable{

    @SerializedName("PickupJobIDList")
    @Expose
    private ArrayList<String> pickupJobIDList = new ArrayList<String>();
    @SerializedName("AttemptPhotoImage")
    @Expose
    private ArrayList<String> attemptPhotoImage = new ArrayList<String>();

    public ArrayList<String> getAttemptPhotoImage() {
        return attemptPhotoImage;
    }

    public void setAttemptPhotoImage(ArrayList<String> AttemptPhotoImage) {
        this.attemptPhotoImage = AttemptPhotoImage;

    }

    public ArrayList<String> getPickupJobIDList() {
        return pickupJobIDList;
    }

    public void setPickupJobIDList(ArrayList<String> PickupJobIDList) {
        this.pickupJobIDList = PickupJobIDList;
    }

    /**
     * Appends without checking for duplicates, and throws NullPointerException if
     * setPickupJobIDList was given null.
     */
    public void addJobId(String jobId) {
        pickupJobIDList.add(jobId);
    }

    /**
     * A null argument is ignored; otherwise every path is appended in its given order.
     */
    public void addImagePaths(List<String> paths) {
        if (paths != null)
            attemptPhotoImage.addAll(paths);
    }

}
