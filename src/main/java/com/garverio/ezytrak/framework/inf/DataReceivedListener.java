/*
 * Callback contract with one method that receives a finished ResultDTO.
 */
package com.garverio.ezytrak.framework.inf;

import com.garverio.ezytrak.framework.dto.ResultDTO;

public interface DataReceivedListener {

	public void dataReceived(ResultDTO result);
}
