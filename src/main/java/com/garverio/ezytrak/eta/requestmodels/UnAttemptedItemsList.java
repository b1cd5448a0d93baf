/*
 * Holds a list of UnAttemptedOrder entries. It has no Gson annotations, so any Gson JSON form
 * would use the field name mUnAttemptedOrders as its key.
 */
package com.garverio.ezytrak.eta.requestmodels;

import java.util.ArrayList;

public class UnAttemptedItemsList {
    private ArrayList<UnAttemptedOrder> mUnAttemptedOrders;

    public ArrayList<UnAttemptedOrder> getmUnAttemptedOrders() {
        return mUnAttemptedOrders;
    }

    public void setmUnAttemptedOrders(ArrayList<UnAttemptedOrder> mUnAttemptedOrders) {
        this.mUnAttemptedOrders = mUnAttemptedOrders;
    }
}
