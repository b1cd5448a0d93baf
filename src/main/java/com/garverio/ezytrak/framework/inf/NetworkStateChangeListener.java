/*
 * Callback contract with one method that receives a boolean connectivity flag.
 */
package com.garverio.ezytrak.framework.inf;

public interface NetworkStateChangeListener {

	public void onNetworkChange( boolean isConnected )  ;
}
