package com.garverio.ezytrak.model;

import com.garverio.ezytrak.bulkacceptnotification.model.GetBulkAcceptStatusPayloadModel;

/**
 * A payload entry of the end job response: the pickup job ids that succeeded ("Success") and those
 * that failed ("Failed"), in the same shape as the bulk accept status payload.
 */
public class EndJobPayload extends GetBulkAcceptStatusPayloadModel {

    private static final long serialVersionUID = 1L;
}
