/*
 * Empty Serializable base class, so any subclass is serializable by extending it.
 */
package com.garverio.ezytrak.framework.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
}
