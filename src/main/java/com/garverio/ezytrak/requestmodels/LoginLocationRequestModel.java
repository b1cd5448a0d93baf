package com.garverio.ezytrak.requestmodels;

/**
 * Location of the login, route and log-off requests: the same "Latitude" and "Longitude" keys as
 * LocationModel, kept as its own type for the request models that declare it.
 */
public class LoginLocationRequestModel extends LocationModel {

    private static final long serialVersionUID = 1L;
}
