package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * Response of the CNA label request. Nothing of it is read: only its arrival sets the result.
 */
public class CNAResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
