/*
 * Holds the Message, Payload and Status keys of a job status update response as Gson maps them,
 * with the payload kept as a plain string rather than a nested object.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JobStatusUpdateModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("Message")
	private String jobStatusUpdateMessage;
	
	@SerializedName("Payload")
	private String jobStatusUpdatePayload;
	
	/**
	 * Primitive int, so a response without a Status key leaves it at 0.
	 */
	@SerializedName("Status")
	private int jobStatusUpdateStatus;

	public String getJobStatusUpdateMessage() {
		return jobStatusUpdateMessage;
	}

	public void setJobStatusUpdateMessage(String jobStatusUpdateMessage) {
		this.jobStatusUpdateMessage = jobStatusUpdateMessage;
	}

	public String getJobStatusUpdatePayload() {
		return jobStatusUpdatePayload;
	}

	public void setJobStatusUpdatePayload(String jobStatusUpdatePayload) {
		this.jobStatusUpdatePayload = jobStatusUpdatePayload;
	}

	public int getJobStatusUpdateStatus() {
		return jobStatusUpdateStatus;
	}

	public void setJobStatusUpdateStatus(int jobStatusUpdateStatus) {
		this.jobStatusUpdateStatus = jobStatusUpdateStatus;
	}

	@Override
	public String toString() {
		// Prints all three fields; a null message or payload prints as null.
		return "JobStatusUpdateModel [jobStatusUpdateMessage="
				+ jobStatusUpdateMessage + ", jobStatusUpdatePayload="
				+ jobStatusUpdatePayload + ", jobStatusUpdateStatus="
				+ jobStatusUpdateStatus + "]";
	}

	

}
