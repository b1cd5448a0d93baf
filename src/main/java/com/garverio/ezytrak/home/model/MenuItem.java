package com.garverio.ezytrak.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Root of assets/MenuItem.json: the full home menu before it is filtered by the screen codes of
 * the login response.
 */
public class MenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("menu")
    private ArrayList<MenuItems> menu;

    public ArrayList<MenuItems> getMenu() {
        return menu;
    }
}
