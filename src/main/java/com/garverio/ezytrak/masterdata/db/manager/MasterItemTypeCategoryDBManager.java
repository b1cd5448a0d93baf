/*
 * Files each MasterClosedServiceType row as a model carrying code, description, item category and
 * item type under mapTransportKey in a map shared across calls. The first row for a key creates
 * that key's list, and later rows are appended unless an equal model is already present.
 */
package com.garverio.ezytrak.masterdata.db.manager;

import android.os.Handler;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.ItemTypeCategoryModel;
import com.garverio.ezytrak.model.MasterClosedServiceType;
import com.garverio.ezytrak.model.ServiceTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterItemTypeCategoryDBManager extends
		MasterClosedServiceTypeDBManager {

	public MasterItemTypeCategoryDBManager(Handler responseHandler,
			ResultDTO dbResultDTO) {
		super(responseHandler, dbResultDTO);
	}

	@Override
	protected void createServiceTypes(
			HashMap<String, ArrayList<? super ServiceTypeModel>> masterServiceTyepHashMap,
			MasterClosedServiceType masterClosedServiceType, String mapTransportKey) {
		// Because of the ? super wildcard, the list accepts ServiceTypeModel and its subtypes.
		// That is why the ItemTypeCategoryModel below can be added.
		ArrayList<? super ServiceTypeModel> serviceTypeModelArrayList = masterServiceTyepHashMap
				.get(mapTransportKey);
		if (serviceTypeModelArrayList != null) {
			ItemTypeCategoryModel serviceTypeModel = new ItemTypeCategoryModel();
			serviceTypeModel.setServiceTypeCode(masterClosedServiceType
					.getServiceTypeCode());
			serviceTypeModel.setServiceTypeDesc(masterClosedServiceType
					.getServiceTypeDesc());
			serviceTypeModel.setItemCategory(masterClosedServiceType
					.getItemCategory());
			serviceTypeModel.setItemType(masterClosedServiceType.getItemType());
			// Duplicates are judged by the models' equals. A matching row is only logged and
			// leaves the list unchanged.
			if (!serviceTypeModelArrayList.contains(serviceTypeModel)) {
				serviceTypeModelArrayList.add(serviceTypeModel);

				masterServiceTyepHashMap.remove(mapTransportKey);
				masterServiceTyepHashMap.put(mapTransportKey,
						serviceTypeModelArrayList);
			} else {
				EzyTrakLogger.debug("", "ServiceType Already Exists!");
			}
		} else {
			// No list exists for this key yet. The fresh list starts with one ServiceTypeModel
			// holding the same four fields, and no duplicate check is needed.
			serviceTypeModelArrayList = new ArrayList<ServiceTypeModel>();
			ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
			serviceTypeModel.setServiceTypeCode(masterClosedServiceType
					.getServiceTypeCode());
			serviceTypeModel.setServiceTypeDesc(masterClosedServiceType
					.getServiceTypeDesc());
			serviceTypeModel.setItemCategory(masterClosedServiceType
					.getItemCategory());
			serviceTypeModel.setItemType(masterClosedServiceType.getItemType());
			serviceTypeModelArrayList.add(serviceTypeModel);
			masterServiceTyepHashMap.put(mapTransportKey,
					serviceTypeModelArrayList);
		}

	}

}
