package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for Planning the Route
 */
public class PlanRoutRequestModel{


    /**
     * unique id for serializable class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sent under "plan" as a JSON array with one object per Plan, in list order.
     */
    @Expose
    @SerializedName("plan")
    private List<Plan> mPlan;


    /**
     * The name under which the planned route is sent, key "routeName".
     */
    @Expose
    @SerializedName("routeName")
    private String mRouteName;

    /**
     * A method to get the Plan Object
     * @return plan object
     */
    public List<Plan> getPlan() {
        return mPlan;
    }

    /**
     * A method to set the Plan Object
     * @param plan plan object
     */
    public void setPlan(final List<Plan> plan) {
        this.mPlan = plan;
    }

    /**
     * A method to get the route name
     * @return route name for the planned route
     */
    public String getRouteName() {
        return mRouteName;
    }

    /**
     * A method to set the route name
     * @param routeName route name for planned route
     */
    public void setRouteName(final String routeName) {
        this.mRouteName = routeName;
    }


}
