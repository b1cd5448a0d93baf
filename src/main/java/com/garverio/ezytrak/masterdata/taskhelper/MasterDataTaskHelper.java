/*
 * Connects screens that need master reference data with the per-table database managers.
 * masterDataRequest starts a network fetch. The insert methods take lists out of a
 * FetchMasterDataModel payload and hand them to a manager, and the retrieve methods describe a
 * query as columns, selection, arguments and order. Every call writes its request code, operation
 * code and query parts into the mResultDTO inherited from BaseTaskHelper, then builds a new
 * manager or executor on it together with mResponseHandler. handleData passes results for known
 * request codes to the activity acting as DataReceivedListener.
 */
package com.garverio.ezytrak.masterdata.taskhelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.masterdata.db.manager.MasterATLRealtionshipDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterAdhocItemTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterCNAListDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterCloseTransitIMPCDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterClosedServiceTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterClosedTransitAccountListDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterCountryExchangeListDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterCurrencyRateDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDLBDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDeliveryStatusReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDespatchBagMailSubClassListDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDocTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterHVIReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterItemCategoryDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterItemTypeCategoryDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterItemTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterLCOCodeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationCountryDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationDeliveryDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterMailSubClassDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterOriginTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPaymentModeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPickupStatusReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPopStationByZipCodeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPostOfficeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterRACAIDTypesDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterRoutesDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterServiceTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterSortOrderDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterVNDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterValidIMPCDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterVendorDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterVendorTypeDBManger;
import com.garverio.ezytrak.masterdata.db.manager.MasterZipCodeCPMappingDBManager;
import com.garverio.ezytrak.masterdata.executor.FetchMasterDataExecutor;
import com.garverio.ezytrak.model.FetchMasterDataModel;
import com.garverio.ezytrak.model.MasterAtlFields;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterClosedServiceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Every public operation follows one pattern: configure mResultDTO, construct a manager that gets
 * mResponseHandler and mResultDTO, then start it. Nothing in this class resets mResultDTO between
 * calls, so a field that a method leaves unset is not cleared here. That is why several retrieve
 * methods set selection and selection args to null explicitly.
 */
public class MasterDataTaskHelper extends BaseTaskHelper {

    /**
     * Pickup job id given to the two-argument constructor. It stays null with the other
     * constructors, and handleData copies it only into results carrying the master-reasons
     * retrieval code.
     */
    private String jobIdKey;
    private final String TAG = MasterDataTaskHelper.class.getSimpleName();
    /**
     * Activity that receives every forwarded ResultDTO. It is the same object handed to super,
     * cast once at construction.
     */
    private DataReceivedListener mDataReceived;

    /**
     * Because of the cast, an Activity that does not implement DataReceivedListener fails here
     * with ClassCastException, not later when a result arrives.
     */
    public MasterDataTaskHelper(Activity context) {
        super(context);
        mDataReceived = ((DataReceivedListener) context);
    }

    /**
     * Use this constructor when master-reasons results should carry the pickup job id. Passing a
     * null jobIdKey gives the same behaviour as the one-argument constructor.
     */
    public MasterDataTaskHelper(Activity context,String jobIdKey) {
        super(context);
        mDataReceived = ((DataReceivedListener) context);
        this.jobIdKey = jobIdKey;
    }

    /**
     * isBack_Press_enable goes to BaseTaskHelper unchanged. jobIdKey stays null, so reasons
     * results get no job id.
     */
    public MasterDataTaskHelper(Activity context, boolean isBack_Press_enable) {
        super(context, isBack_Press_enable);
        mDataReceived = ((DataReceivedListener) context);
    }

    /**
     * Forwards the returned data of the known request codes to the listener.
     *
     * @param result Object
     */
    @Override
    public void handleData(final ResultDTO result) {

        // The action is chosen from the request code that the originating call stored in
        // mResultDTO. Nearly every case only forwards. The exceptions stop the progress bar first
        // or add the job id. Some codes set in this class have no case here and so fall to
        // default: DB_DELETE_MASTER_LOCATION, DB_INSERT_MASTER_VALID_IMPC,
        // DB_INSERT_MASTER_CLOSEDTRANSITACCOUNT, DB_INSERT_MASTER_CNA_DEFAULT and
        // DB_INSERT_MASTER_ATL_FIELDS.
        switch (result.getRequestOperationCode()) {
            // Same literal code that masterDataRequest writes, so the network result of a
            // master-data fetch reaches the listener through the same path as the database
            // results.
            case 9002:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_LOCATION:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_PAYMENT_MODES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ROUTES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_SERVICE_TYPES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_LOCATION:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_ROUTES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_SERVICE_TYPES:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_COUNTRY:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_COUNTRY:
                // retrieveMasterCountry never starts the progress bar itself. Its result still
                // ends any bar that is showing, and does so before the listener runs.
                stopProgressBar();
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_REASONS:
                mDataReceived.dataReceived(result);
                break;

            case DBConstants.DB_RETRIVE_MASTER_REASONS:
                // Applies to every method that uses DB_RETRIVE_MASTER_REASONS:
                // retrieveMasterReasons, retrieveHviMasterReasons and
                // retrieveDeliveryMasterReasons. The job id goes into the result's own bundle
                // under PICKUP_JOB_ID before forwarding, so the listener finds it next to the
                // reason rows. The ATL reason codes have separate cases and never receive it.
                if (jobIdKey != null)
                    result.getBundle().putSerializable("PICKUP_JOB_ID", jobIdKey);
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ADHOC_ITEM_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_ADHOC_ITEM_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_RACA_ID_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_DEB_DELIVERY_STATUS_REASONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_DEB_PICKUP_STATUS_REASONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_DEB_PICKUP_STATUS_REASONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_DLB:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_DLB:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_MASTER_CLOSEDTRANSITACCOUNT:
                // retrieveMasterClosedTransitAccountData does not start a bar, yet its result
                // stops one, as in the country case.
                stopProgressBar();
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_COUNTRY_EXCHANGE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_COUNTRY_EXCHANGE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_DESPATCH_BAG_MAIL_SUBCLASS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS:
                // Shared by retrieveMasterDespatchBagMailSubClassData and
                // retrieveMasterDispatchBagMailSubClassListFromMailSubClassGiven. Only the second
                // starts the progress bar, and this call is where that bar ends.
                stopProgressBar();
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_DOC_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_DOC_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ITEM_CATEGORY:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_ITEM_CATEGORY:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ITEM_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_ITEM_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_LCO_CODE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_LCO_CODE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_MAIL_SUB_CLASS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_MAIL_SUB_CLASS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ORIGIN_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_ORIGIN_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_POST_OFFICE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_VN_LIST:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_VN_LIST:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_VENDOR:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_VENDOR:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_VENDOR_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_VENDOR_TYPE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_CLOSE_TRANSIT_IMPC:
                // Only this insert case logs before forwarding. The log line does not alter the
                // result.
                EzyTrakLogger.debug(TAG, "DB_INSERT_MASTER_CLOSE_TRANSIT_IMPC");
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_CLOSE_TRANSIT_IMPC:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_VALID_IMPC:
                mDataReceived.dataReceived(result);
                break;
            // Result of retrieveMasterCNAListData, forwarded as is.
            case DBConstants.DB_RETRIEVE_MASTER_CNA:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_SORT_ORDER:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIVE_MASTER_SORT_ORDER:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_CNA:
                mDataReceived.dataReceived(result);
                break;
            // Produced by insertMasterClosedServiceTypes, which takes its list as an argument, not
            // from the fetched payload.
            case DBConstants.DB_INSERT_MASTER_SERVICE_MAIL_MAPPING:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING:
                // retrieveMasterClosedNormalServiceTypes and retrieveMasterItemTypeCategory both
                // use this code and both start the progress bar, so this stop call ends it for
                // either one.
                stopProgressBar();
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_POPSTATION_ZIPCODE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_POPSTATION_ZIPCODE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_ATL_RELATIONSHIP:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ATL_RELATIONSHIP:
                mDataReceived.dataReceived(result);
                break;
            // Result of retrieveATLMasterReasonsListData. Unlike the general reasons case, no job
            // id is attached.
            case DBConstants.DB_RETRIVE_MASTER_ATL_REASONS:
                mDataReceived.dataReceived(result);
                break;
            // Result of retrieveATLSuccessMasterReasonsListData. It differs from the case above
            // only in its code, and both are forwarded unchanged.
            case DBConstants.DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_CURRENCY_RATE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_CURRENCY_RATE:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_LOCATIONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_LOCATIONS:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_MASTER_ZIPCOD_CP_MAPPING:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING:
                mDataReceived.dataReceived(result);
                break;
            // retriveMasterATLOption and retriveMasterLOSHOption use separate codes, so the
            // listener can tell the two ATL field queries apart even though both run through
            // MasterATLFieldDBManager.retrieveATLOption.
            case DBConstants.DB_RETRIEVE_MASTER_ATL_OPTION:
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_RETRIEVE_MASTER_LOSH_OPTION:
                mDataReceived.dataReceived(result);
                break;
            // Unlisted codes are ignored without notice: the listener is not called and the
            // progress bar is not touched.
            default:
                break;
        }
    }

    /**
     * Fetches the master data from the network with the given parameters.
     *
     * @param url
     * @param nameValuePairs
     */
    public void masterDataRequest(String url, List<NameValuePair> nameValuePairs) {
        // The code 9002 set here is matched by the first case in handleData. The URL and
        // parameters travel inside mResultDTO, not as executor arguments.
        mResultDTO.setRequestOperationCode(9002);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nameValuePairs);
        // A new executor is created for each request and stored in the inherited mRequestExecutor,
        // replacing any earlier one. It shares mResponseHandler with the database managers.
        mRequestExecutor = new FetchMasterDataExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);

    }

    /***************************************************************************
     * Master Location Related Methods
     **************************************************************************/

    /**
     * Inserts the master locations when the payload contains them.
     *
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterLocation(FetchMasterDataModel fetchMasterDataModel) {
        // Only null is rejected here, so an empty location list still goes to the manager. A null
        // model or payload throws NullPointerException before mResultDTO is touched. When the list
        // is null, nothing is sent and mResultDTO keeps its previous settings.
        if (fetchMasterDataModel.getPayload().getMasterLocationList() != null) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_LOCATION);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            // Each insert uses the key request_data, so each call overwrites the list stored by
            // the previous one. The manager's constructor receives only the handler and the DTO,
            // so this bundle entry is how the list reaches it.
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterLocationList());
            new MasterLocationDBManager(mResponseHandler, mResultDTO)
                    .insertMasterLocationRecords(false);

        }

    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterPaymentModes(FetchMasterDataModel fetchMasterDataModel) {
        // Same null-only guard as insertMasterLocation, so an empty payment mode list is still
        // passed on.
        if (fetchMasterDataModel.getPayload().getMasterPaymentModesList() != null) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_PAYMENT_MODES);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterPaymentModesList());
            new MasterPaymentModeDBManager(mResponseHandler, mResultDTO)
                    .insertMasterPaymentModeRecords(false);

        }
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterRoutes(FetchMasterDataModel fetchMasterDataModel) {
        // Routes follow the same null-only guard and request_data handoff.
        if (fetchMasterDataModel.getPayload().getMasterRoutesList() != null) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ROUTES);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterRoutesList());
            new MasterRoutesDBManager(mResponseHandler, mResultDTO)
                    .insertMasterRoutesRecords(false);

        }
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterServiceTypes(FetchMasterDataModel fetchMasterDataModel) {
        // Service types follow the same null-only guard. The stored rows are read back later by
        // retreiveMasterServiceTypes.
        if (fetchMasterDataModel.getPayload().getMasterServiceTypeList() != null) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_SERVICE_TYPES);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterServiceTypeList());
            new MasterServiceTypeDBManager(mResponseHandler, mResultDTO)
                    .insertMasterServiceTypesRecords(false);

        }
    }

    /**
     * Countries are inserted with the same null-only guard. Their retrieval through
     * retrieveMasterCountry is the result that stops the progress bar in handleData.
     */
    public void insertMasterCountry(FetchMasterDataModel fetchMasterDataModel) {
        if (fetchMasterDataModel.getPayload().getMasterLocationCountryList() != null) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_COUNTRY);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterLocationCountryList());
            new MasterLocationCountryDBManager(mResponseHandler, mResultDTO).insertMasterCountryRecords(false);
        }
    }

    /***************************************************************************
     * Retrieve Master Data From DB
     **************************************************************************/

    public void retrieveMasterCountry() {
        // Asks for three country columns sorted by Description ascending. Selection and selection
        // args are not set in this method.
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterCountry");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_COUNTRY);
        // The column names here must match those the country manager writes. The listener reads
        // the rows through these three.
        String[] columns = {"Code", "Description", "LastUpdatedDatetime"};
        mResultDTO.setDbColumns(columns);
        String orderBy = "Description ASC";
        mResultDTO.setDbOrderByClause(orderBy);
        MasterLocationCountryDBManager masterLocationCountryManager = new MasterLocationCountryDBManager(mResponseHandler, mResultDTO);
        masterLocationCountryManager.retrieveMasterCountry();

    }

    /**
     * Requests the four location columns. Neither selection nor order clause is assigned by this
     * method.
     */
    public void retrieveMasterLocation() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterLocation");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_LOCATION);
        String[] columns = {"LocationID",
                "LocationTypeID",
                "Description",
                "LastUpdatedDatetime"};
        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        MasterLocationDBManager masterLocationManager = new MasterLocationDBManager(mResponseHandler, mResultDTO);
        masterLocationManager.retrieveMasterLocation();

    }

    /**
     * Removes every master location row through deleteAllRecords. No selection is involved, so the
     * table is emptied whatever mResultDTO holds as a filter.
     */
    public void deleteMasterLocation() {
        mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_MASTER_LOCATION);
        mResultDTO.setDbOperationCode(DBConstants.DELETE);
        MasterLocationDBManager masterLocationDBManager = new MasterLocationDBManager(mResponseHandler, mResultDTO);
        masterLocationDBManager.deleteAllRecords();
    }

    /**
     * accountNumber is compared with the NetworkType column. A null, empty or blank value removes
     * the filter, so all service types come back.
     */
    public void retreiveMasterServiceTypes(String accountNumber) {
        EzyTrakLogger.debug(TAG, "retrieve retreiveMasterServiceTypes");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_SERVICE_TYPES);
        // The blank test trims, but the untrimmed value is bound. For example, " 12 " passes the
        // check and is matched as " 12 " with its spaces, while "   " trims to length 0 and clears
        // the filter.
        if (null != accountNumber && accountNumber.trim().length() > 0) {
            String selectionClause = "NetworkType=?";
            String[] selectionArgs = {accountNumber};
            mResultDTO.setDbSelectionArgs(selectionArgs);
            mResultDTO.setDbSelection(selectionClause);
        } else {
            // Both fields are cleared here so that a selection left in mResultDTO by an earlier
            // query does not narrow the service types.
            mResultDTO.setDbSelection(null);
            mResultDTO.setDbSelectionArgs(null);
        }
        // Four columns including NetworkType are returned, so the listener can see which network
        // each row belongs to even when no filter was applied.
        String serviceTypes[] = {"ServiceTypeId",
                "Description",
                "LastUpdatedDatetime",
                "NetworkType"};
        mResultDTO.setDbColumns(serviceTypes);
        MasterServiceTypeDBManager masterServiceDBManager = new MasterServiceTypeDBManager(mResponseHandler, mResultDTO);
        masterServiceDBManager.retrieveMasterServiceType();

    }

    /**
     * Only RouteID is fetched. No selection or order is set by this method.
     */
    public void retreiveMasterRoutes() {
        EzyTrakLogger.debug(TAG, "retrieve retreiveMasterRoutes");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ROUTES);
        String masterRouteCol[] = {"RouteID"};
        mResultDTO.setDbColumns(masterRouteCol);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        MasterRoutesDBManager routesManager = new MasterRoutesDBManager(mResponseHandler, mResultDTO);
        routesManager.retrieveMasterRoutes();
    }

    /**
     * Public hook that lets a screen end a progress bar started by a retrieve whose handleData
     * case does not stop it. Examples are the RACA id type, origin type and VN lookups.
     */
    public void stopRunningProgress() {
        stopProgressBar();
    }

    public void retreiveMasterModeOfPayments() {
        EzyTrakLogger.debug(TAG, "retrieve retreiveMasterModeOfPayments");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES);
        String payModeCol[] = {"PaymentModeID",
                "Description",
                "LastUpdatedDatetime"};
        // The four payment mode ids are fixed here. The number of placeholders in the IN list must
        // equal the length of selectionArgs, so adding a mode means adding both a ? and an
        // argument.
        String selectClause = "PaymentModeID IN (?,?,?,?)";
        String[] selectionArgs = {"CHQ", "CSH", "NET", "CRC"};
        mResultDTO.setDbSelection(selectClause);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbColumns(payModeCol);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        MasterPaymentModeDBManager paymentManager = new MasterPaymentModeDBManager(mResponseHandler, mResultDTO);
        paymentManager.retrieveMasterPaymentModes();
    }


    /***************************************************************************
     * Deliver Master Data
     **************************************************************************/
    public void insertMasterReasons(FetchMasterDataModel fetchMasterDataModel) {
        // Plain reasons use the null-only guard, so an empty list still reaches
        // MasterReasonsDBManager.
        EzyTrakLogger.debug(TAG, "insertMasterReasons called");

        if (fetchMasterDataModel.getPayload().getMasterReasonList() != null) {

            EzyTrakLogger.debug(TAG, "getMasterReasonList not null");

            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_REASONS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterReasonList());
            new MasterReasonsDBManager(mResponseHandler, mResultDTO).insertMasterReasons(false);

        }

    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertHviMasterReasons(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "inserHVItMasterReasons called");

        if (fetchMasterDataModel.getPayload().getHviMasterReasonList() != null) {
            EzyTrakLogger.debug(TAG, "getHVIMasterReasonList not null");
            // HVI reasons reuse the DB_INSERT_MASTER_REASONS request code with a different
            // manager. handleData and the listener therefore cannot tell this insert from
            // insertMasterReasons by code alone.
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_REASONS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getHviMasterReasonList());
            new MasterHVIReasonsDBManager(mResponseHandler, mResultDTO)
                    .insertMasterReasons(false);

        }

    }

    /**
     * Same columns, ScreenCode filter and SortOrder ordering as retrieveMasterReasons, but read
     * through MasterHVIReasonsDBManager. Because it uses the DB_RETRIVE_MASTER_REASONS code, its
     * result also receives PICKUP_JOB_ID when a job id was given.
     */
    public void retrieveHviMasterReasons(String screenCode) {
        EzyTrakLogger.debug(TAG, "retrieve retrieveHVIMasterReasons");
        EzyTrakLogger.debug(TAG, "screenCode " + screenCode);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_REASONS);
        String serviceTypes[] = {
                "ReasonID",
                "Description",
                "SortOrder",
                "SignatureRequired",
                "StatusID",
                "ScreenCode"
        };
        // Exact match on ScreenCode. A null screenCode is placed in the argument array unchanged.
        String selection = "ScreenCode =?";
        String[] selectionArgs = {screenCode};
        mResultDTO.setDbColumns(serviceTypes);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        String sortOrder = "SortOrder ASC";
        mResultDTO.setDbOrderByClause(sortOrder);
        MasterHVIReasonsDBManager masterReasonsManager = new MasterHVIReasonsDBManager(mResponseHandler, mResultDTO);
        masterReasonsManager.retrieveMasterReasons();

    }

    /**
     * Returns every reason for one screen code, sorted by SortOrder ascending, with no status
     * filter. retrieveDeliveryMasterReasons is the variant that also filters on a status prefix.
     */
    public void retrieveMasterReasons(String screenCode) {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterReasons");
        EzyTrakLogger.debug(TAG, "screenCode " + screenCode);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_REASONS);
        String serviceTypes[] = {"ReasonID",
                "Description",
                "SortOrder",
                "SignatureRequired",
                "StatusID",
                "ScreenCode"};
        String selection = "ScreenCode =?";
        String[] selectionArgs = {screenCode};
        mResultDTO.setDbColumns(serviceTypes);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        String sortOrder = "SortOrder ASC";
        mResultDTO.setDbOrderByClause(sortOrder);
        MasterReasonsDBManager masterReasonsManager = new MasterReasonsDBManager(mResponseHandler, mResultDTO);
        masterReasonsManager.retrieveMasterReasons();
    }

    /**
     * Narrows the screen's reasons by the first letter of StatusID, chosen from
     * deliveryReasonType. The test for "R" is case-sensitive, so "r" or an empty string falls into
     * the "D%" branch.
     */
    public void retrieveDeliveryMasterReasons(String screenCode, String deliveryReasonType) {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterReasons");
        EzyTrakLogger.debug(TAG, "screenCode " + screenCode);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_REASONS);
        String serviceTypes[] = {"ReasonID",
                "Description",
                "SortOrder",
                "SignatureRequired",
                "StatusID",
                "ScreenCode"};
        String selection;
        // The array always holds two arguments, one for each ? in whichever selection is built
        // below.
        String[] selectionArgs = new String[2];
        if (deliveryReasonType != null) {
            // Example: deliveryReasonType "RETURN" gives StatusID LIKE 'R%', while "DELIVERED" or
            // "X" gives LIKE 'D%'.
            if (deliveryReasonType.startsWith("R")) {
                selection = "ScreenCode=? AND "
                        + "StatusID"
                        + " LIKE ? ";
                selectionArgs[0] = screenCode;
                selectionArgs[1] = "R%";
            } else {
                selection = "ScreenCode=? AND "
                        + "StatusID"
                        + " LIKE ?";
                selectionArgs[0] = screenCode;
                selectionArgs[1] = "D%";


            }
        } else {
            // With no type, the pattern "%" keeps the same two-placeholder shape and matches any
            // non-null StatusID. Rows whose StatusID is NULL are still excluded, because LIKE on
            // NULL is not true in SQL.
            selection = "ScreenCode =?"
                    + "AND " + "StatusID" + " LIKE ?";
            selectionArgs[0] = screenCode;
            selectionArgs[1] = "%";
        }
        // The selection and both arguments are committed together, so the placeholder count and
        // argument count stay matched in every branch.
        mResultDTO.setDbColumns(serviceTypes);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        String sortOrder = "SortOrder ASC";
        mResultDTO.setDbOrderByClause(sortOrder);
        MasterReasonsDBManager masterReasonsManager = new MasterReasonsDBManager(mResponseHandler, mResultDTO);
        masterReasonsManager.retrieveMasterReasons();
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertAdHocItemType(FetchMasterDataModel fetchMasterDataModel) {
        // Ad hoc item types use the null-only guard, so an empty list is still handed to the
        // manager.
        EzyTrakLogger.debug(TAG, "insertAdHocItemType called");
        if (fetchMasterDataModel.getPayload().getMasterAdhocItemTypeList() != null) {

            EzyTrakLogger.debug(TAG, "getMasterReasonList not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ADHOC_ITEM_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterAdhocItemTypeList());
            new MasterAdhocItemTypeDBManager(mResponseHandler, mResultDTO).insertMasterAdhocItemType(false);

        }

    }

    /**
     * Fetches item type code and description only. Selection and order are not set by this method.
     */
    public void retrieveMasterAdhocItemType() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterAdhocItemType");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ADHOC_ITEM_TYPE);
        String tempColunms[] = {"ItemTypeCode",
                "ItemTypeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        MasterAdhocItemTypeDBManager adhoManager = new MasterAdhocItemTypeDBManager(mResponseHandler, mResultDTO);
        adhoManager.retrieveMasterAdhocItemType();
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterDeliveryStatusReasons(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterDeliveryStatusReasons called");

        // Delivery status reasons come from the payload's DEB delivery list. Only a null list
        // skips the insert.
        if (fetchMasterDataModel.getPayload().getDEBDeliveryStatusReason() != null) {
            EzyTrakLogger.debug(TAG, "getMasterReasonList not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DEB_DELIVERY_STATUS_REASONS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getDEBDeliveryStatusReason());
            new MasterDeliveryStatusReasonsDBManager(mResponseHandler, mResultDTO).insertMasterDeliveryStatusReasons(false);
        }

    }

    /**
     * RACA id types use the null-only guard and the usual request_data handoff. Later lookups read
     * them by IDType.
     */
    public void insertMasterRACAIdTypes(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterRACAIdTypes called");

        if (fetchMasterDataModel.getPayload().getMasterRACAIDTypeList() != null) {
            EzyTrakLogger.debug(TAG, "insertMasterRACAIdTypes not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_RACA_ID_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable(
                    "request_data",
                    fetchMasterDataModel.getPayload().getMasterRACAIDTypeList());
            new MasterRACAIDTypesDBManager(mResponseHandler, mResultDTO).insertMasterRACAIds(false);
        }

    }

    /**
     * Returns the description, reasons and codes columns of the delivery status table. No filter
     * is set here.
     */
    public void retrieveMasterDeliveryStatusReasons() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterDeliveryStatusReasons");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS);
        String tempColunms[] = {
                "DeliveryStatusDescription",
                "DeliveryReasons",
                "DeliveryStatusCodes"};
        mResultDTO.setDbColumns(tempColunms);
        MasterDeliveryStatusReasonsDBManager deliveryStatusReasonsDBManager = new MasterDeliveryStatusReasonsDBManager(mResponseHandler, mResultDTO);
        deliveryStatusReasonsDBManager.retrieveMasterDeliveryStatusReasons();
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterPickupStatusReasons(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterPickupStatusReasons called");

        // Pickup counterpart of insertMasterDeliveryStatusReasons, with the same null-only guard.
        if (fetchMasterDataModel.getPayload().getDEBPickupStatusReason() != null) {
            EzyTrakLogger.debug(TAG, "getMasterReasonList not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DEB_PICKUP_STATUS_REASONS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getDEBPickupStatusReason());
            new MasterPickupStatusReasonsDBManager(mResponseHandler, mResultDTO).insertMasterPickupStatusReasons(false);
        }

    }

    /**
     * Pickup counterpart of retrieveMasterDeliveryStatusReasons. Its result is forwarded without
     * touching the progress bar.
     */
    public void retrieveMasterPickupStatusReasons() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterPickupStatusReasons");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DEB_PICKUP_STATUS_REASONS);
        String tempColunms[] = {"PickupStatusDescription",
                "PickupReasons",
                "PickupStatusCodes"};
        mResultDTO.setDbColumns(tempColunms);
        MasterPickupStatusReasonsDBManager pickupStatusReasonsManager = new MasterPickupStatusReasonsDBManager(mResponseHandler, mResultDTO);
        pickupStatusReasonsManager.retrieveMasterPickupStatusReasons();
    }

    public void retrieveRACAIdTypeFromIDGiven(String idType) {
        // The bar starts before mResultDTO is configured. The RACA retrieve case in handleData
        // only forwards and does not stop it.
        startProgressbar();
        EzyTrakLogger.debug(TAG, "pickup retrieveRACAIdTypeFromIDGiven");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"IDType",
                "Description",
                "IsSecondaryIDRequeired"
        };
        // Looks up one id type by exact IDType. No order clause is set in this method, so at most
        // the rows with that IDType come back in whatever order the manager applies.
        String selection = "IDType =? ";
        String[] selectionArgs = {idType};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        MasterRACAIDTypesDBManager racaidManager = new MasterRACAIDTypesDBManager(mResponseHandler, mResultDTO);
        racaidManager.retriveMasterRACAIdTypes(true);
    }

    /**
     * Lists every RACA id type sorted by Description. Both selection fields are nulled explicitly,
     * so a filter left by retrieveRACAIdTypeFromIDGiven on this helper cannot narrow the list.
     */
    public void retrieveAllRACAIdType() {
        EzyTrakLogger.debug(TAG, "all retrieveRACAIdTypes");
        startProgressbar();
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"IDType",
                "Description",
                "IsSecondaryIDRequeired"
        };
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        mResultDTO.setDbOrderByClause("Description ASC");
        new MasterRACAIDTypesDBManager(mResponseHandler, mResultDTO).retriveMasterRACAIdTypes(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public void insertMasterDLBData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterDLBData called");

        // From here on, the inserts also reject empty lists. A DLB list of size 0 is skipped,
        // unlike the null-only guards above.
        if (fetchMasterDataModel.getPayload().getMasterDLB() != null
                && fetchMasterDataModel.getPayload().getMasterDLB().size() > 0) {
            EzyTrakLogger.debug(TAG, "getMasterDLB not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DLB);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterDLB());
            new MasterDLBDBManager(mResponseHandler, mResultDTO).insertMasterDLB(false);
        }
    }

    /**
     * Reads the DLB_Number column with both selection fields cleared, so every stored number is
     * requested.
     */
    public void retrieveMasterDLBNumber() {
        EzyTrakLogger.debug(TAG, "all retrieveRACAIdTypes");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DLB);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"DLB_Number"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        new MasterDLBDBManager(mResponseHandler, mResultDTO).retriveMasterDLBNumber(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterValidIMPCData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterValidIMPCData called");

        // Returns null when the list is null or empty, and leaves mResultDTO unchanged in that
        // case. Otherwise it returns whatever getResult(false) yields, so callers need to check
        // for null.
        if (fetchMasterDataModel.getPayload().getMasterValidIMPCList() != null
                && fetchMasterDataModel.getPayload().getMasterValidIMPCList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterValidIMPCData not null");
            // DB_INSERT_MASTER_VALID_IMPC has no case in handleData, so this insert is not
            // forwarded to the listener from there.
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_VALID_IMPC);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterValidIMPCList());
            return new MasterValidIMPCDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Each Bundle retrieve below follows this shape: set the code and columns, null both selection
     * fields, and return getResult(true) from a new manager. Here only IMPCCode is read.
     */
    public Bundle retrieveMasterValidIMPCData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterValidIMPCData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_VALID_IMPC);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"IMPCCode"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterValidIMPCDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterCloseTransitIMPCData(FetchMasterDataModel fetchMasterDataModel) {
        // Same null-or-empty guard and null return as the valid IMPC insert. Its handleData case
        // logs the code before forwarding.
        EzyTrakLogger.debug(TAG, "insertMasterCloseTransitIMPCData called");
        if (fetchMasterDataModel.getPayload().getMasterCloseTransitIMPCList() != null
                && fetchMasterDataModel.getPayload().getMasterCloseTransitIMPCList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterCloseTransitIMPCData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_CLOSE_TRANSIT_IMPC);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterCloseTransitIMPCList());
            return new MasterCloseTransitIMPCDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }


    /**
     * Returns the code and description of each closed-transit IMPC with no filter.
     */
    public Bundle retrieveMasterCloseTransitIMPCData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterCloseTransitIMPCData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_CLOSE_TRANSIT_IMPC);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"IMPCCode", "IMPCDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterCloseTransitIMPCDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterVendorTypeData(FetchMasterDataModel fetchMasterDataModel) {
        // Vendor types use the null-or-empty guard. Note that the manager class is
        // MasterVendorTypeDBManger, spelled as imported.
        EzyTrakLogger.debug(TAG, "insertMasterVendorTypeData called");
        if (fetchMasterDataModel.getPayload().getMasterVendorTypeList() != null
                && fetchMasterDataModel.getPayload().getMasterVendorTypeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterVendorTypeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_VENDOR_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterVendorTypeList());
            return new MasterVendorTypeDBManger(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads four vendor type columns, including CountryCode, for every row. No country filter is
     * applied here.
     */
    public Bundle retrieveMasterVendorTypeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterVendorTypeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_VENDOR_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"CountryCode", "VendorType", "VendorTypeCode", "VendorTypeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterVendorTypeDBManger(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterVendorData(FetchMasterDataModel fetchMasterDataModel) {
        // Vendors use the null-or-empty guard, and the method returns null when it skips the
        // insert.
        EzyTrakLogger.debug(TAG, "insertMasterVendorData called");
        if (fetchMasterDataModel.getPayload().getMasterVendorList() != null
                && fetchMasterDataModel.getPayload().getMasterVendorList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterVendorData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_VENDOR);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterVendorList());
            return new MasterVendorDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Returns code, name and type for every vendor with no filter.
     */
    public Bundle retrieveMasterVendorData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterVendorData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_VENDOR);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"VendorCode", "VendorName", "VendorType"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterVendorDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterPostOfficeData(FetchMasterDataModel fetchMasterDataModel) {
        // Post offices use the null-or-empty guard. Nothing is written to mResultDTO when the
        // guard fails.
        EzyTrakLogger.debug(TAG, "insertMasterPostOfficeData called");
        if (fetchMasterDataModel.getPayload().getMasterPostOfficeList() != null
                && fetchMasterDataModel.getPayload().getMasterPostOfficeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterPostOfficeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_POST_OFFICE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterPostOfficeList());
            return new MasterPostOfficeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads location code and name for every post office with no filter.
     */
    public Bundle retrieveMasterPostOfficeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterPostOfficeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_POST_OFFICE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"LocationCode", "LocationName"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterPostOfficeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterOriginTypeData(FetchMasterDataModel fetchMasterDataModel) {
        // Origin types use the null-or-empty guard and return the getResult(false) bundle.
        EzyTrakLogger.debug(TAG, "insertMasterOriginTypeData called");
        if (fetchMasterDataModel.getPayload().getMasterOriginTypeList() != null
                && fetchMasterDataModel.getPayload().getMasterOriginTypeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterOriginTypeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ORIGIN_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterOriginTypeList());
            return new MasterOriginTypeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Starts the progress bar before querying. The origin type case in handleData does not stop
     * it.
     */
    public Bundle retrieveMasterOriginTypeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterOriginTypeData");
        startProgressbar();
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ORIGIN_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"OriginTypeCode", "OriginTypeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterOriginTypeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterMailSubClassData(FetchMasterDataModel fetchMasterDataModel) {
        // Mail sub classes use the null-or-empty guard and the request_data handoff.
        EzyTrakLogger.debug(TAG, "insertMasterMailSubClassData called");
        if (fetchMasterDataModel.getPayload().getMasterMailSubClassList() != null
                && fetchMasterDataModel.getPayload().getMasterMailSubClassList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterMailSubClassData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_MAIL_SUB_CLASS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterMailSubClassList());
            return new MasterMailSubClassDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads mail sub class code and description with no filter.
     */
    public Bundle retrieveMasterMailSubClassData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterMailSubClassData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_MAIL_SUB_CLASS);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"MailSubClassCode", "MailSubClassDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterMailSubClassDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterLCOCodeData(FetchMasterDataModel fetchMasterDataModel) {
        // LCO codes use the null-or-empty guard. Only the code list is stored.
        EzyTrakLogger.debug(TAG, "insertMasterLCOCodeData called");
        if (fetchMasterDataModel.getPayload().getMasterLCOCodeList() != null
                && fetchMasterDataModel.getPayload().getMasterLCOCodeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterLCOCodeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_LCO_CODE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterLCOCodeList());
            return new MasterLCOCodeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Fetches the single LCOCode column for every row.
     */
    public Bundle retrieveMasterLCOCodeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterLCOCodeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_LCO_CODE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"LCOCode"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterLCOCodeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterItemTypeData(FetchMasterDataModel fetchMasterDataModel) {
        // Item types use the null-or-empty guard. Note that retrieveMasterAdhocItemType reads the
        // same two column names through a different manager.
        EzyTrakLogger.debug(TAG, "insertMasterItemTypeData called");
        if (fetchMasterDataModel.getPayload().getMasterItemTypeList() != null
                && fetchMasterDataModel.getPayload().getMasterItemTypeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterItemTypeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ITEM_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterItemTypeList());
            return new MasterItemTypeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads item type code and description with no filter.
     */
    public Bundle retrieveMasterItemTypeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterItemTypeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ITEM_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ItemTypeCode", "ItemTypeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterItemTypeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterItemCategoryData(FetchMasterDataModel fetchMasterDataModel) {
        // Item categories use the null-or-empty guard and return null when skipped.
        EzyTrakLogger.debug(TAG, "insertMasterItemCategoryData called");
        if (fetchMasterDataModel.getPayload().getMasterItemCategoryList() != null
                && fetchMasterDataModel.getPayload().getMasterItemCategoryList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterItemCategoryData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ITEM_CATEGORY);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterItemCategoryList());
            return new MasterItemCategoryDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads item category code and description with no filter.
     */
    public Bundle retrieveMasterItemCategoryData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterItemCategoryData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ITEM_CATEGORY);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ItemCategoryCode", "ItemCategoryDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterItemCategoryDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterDocTypeData(FetchMasterDataModel fetchMasterDataModel) {
        // Document types use the null-or-empty guard.
        EzyTrakLogger.debug(TAG, "insertMasterDocTypeData called");
        if (fetchMasterDataModel.getPayload().getMasterDocTypeList() != null
                && fetchMasterDataModel.getPayload().getMasterDocTypeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterDocTypeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DOC_TYPE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterDocTypeList());
            return new MasterDocTypeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads document type code and description with no filter.
     */
    public Bundle retrieveMasterDocTypeData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterDocTypeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DOC_TYPE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"DocTypeCode", "DocTypeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterDocTypeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterVNData(FetchMasterDataModel fetchMasterDataModel) {
        // VN entries use the null-or-empty guard and return the getResult(false) bundle.
        EzyTrakLogger.debug(TAG, "insertMasterVNData called");
        if (fetchMasterDataModel.getPayload().getMasterVNList() != null
                && fetchMasterDataModel.getPayload().getMasterVNList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterVNData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_VN_LIST);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterVNList());
            return new MasterVNDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }

    }

    /**
     * Starts the progress bar. The VN retrieve case in handleData only forwards, so it does not
     * end the bar.
     */
    public Bundle retrieveMasterVNData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterVNData");
        startProgressbar();
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_VN_LIST);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"VNCode", "VNCodeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterVNDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterDespatchBagMailSubClassData(FetchMasterDataModel fetchMasterDataModel) {
        // The despatch bag mapping uses the null-or-empty guard. Each row links category, item
        // type, mail sub class and service type codes.
        EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClassData called");
        if (fetchMasterDataModel.getPayload().getMasterDespatchBagMailSubClassList() != null
                && fetchMasterDataModel.getPayload().getMasterDespatchBagMailSubClassList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClassData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DESPATCH_BAG_MAIL_SUBCLASS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterDespatchBagMailSubClassList());
            return new MasterDespatchBagMailSubClassListDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Unfiltered read of the despatch bag mapping. Its result case stops the progress bar even
     * though this method does not start one.
     */
    public Bundle retrieveMasterDespatchBagMailSubClassData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterDespatchBagMailSubClassData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ItemCategoryCode",
                "ItemTypeCode",
                "MailSubClassCode",
                "ServiceTypeCode"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterDespatchBagMailSubClassListDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterCountryExchangeData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterCountryExchangeData called");
        if (fetchMasterDataModel.getPayload().getMasterCountryExchangeList() != null
                && fetchMasterDataModel.getPayload().getMasterCountryExchangeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterCountryExchangeData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_COUNTRY_EXCHANGE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterCountryExchangeList());
            return new MasterCountryExchangeListDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }

    }

    /**
     * Reads country, exchange code and description. It returns the getResult(true) bundle,
     * filtered as the comment below describes.
     */
    public Bundle retrieveMasterCountryExchangeData(String countryCode) {
        EzyTrakLogger.debug(TAG, "all retrieveMasterCountryExchangeData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_COUNTRY_EXCHANGE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"CountryCode",
                "ExchangeCode", "ExchangeDesc"};
        mResultDTO.setDbColumns(tempColunms);
        // A null countryCode clears any earlier selection; only a non-null code filters on
        // CountryCode.
        if (countryCode != null) {
            String selection = "CountryCode"
                    + "=? ";
            String[] selectionArgs = {countryCode};
            mResultDTO.setDbSelection(selection);
            mResultDTO.setDbSelectionArgs(selectionArgs);
        } else {
            mResultDTO.setDbSelection(null);
            mResultDTO.setDbSelectionArgs(null);
        }
        MasterCountryExchangeListDBManager countryDB = new MasterCountryExchangeListDBManager(mResponseHandler, mResultDTO);
        return countryDB.getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterClosedTransitAccountData(FetchMasterDataModel fetchMasterDataModel) {
        // Closed transit accounts use the null-or-empty guard. Their insert code has no case in
        // handleData, unlike the retrieve code below.
        EzyTrakLogger.debug(TAG, "insertMasterClosedTransitAccountData called");
        if (fetchMasterDataModel.getPayload().getMasterClosedTransitAccountList() != null
                && fetchMasterDataModel.getPayload().getMasterClosedTransitAccountList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterClosedTransitAccountData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_CLOSEDTRANSITACCOUNT);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterClosedTransitAccountList());
            return new MasterClosedTransitAccountListDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }

    }

    /**
     * Returns account number and service type code pairs with no filter. The handleData case for
     * this code stops the progress bar.
     */
    public Bundle retrieveMasterClosedTransitAccountData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterClosedTransitAccountData");

        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_MASTER_CLOSEDTRANSITACCOUNT);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);

        String tempColunms[] = {"AccountNumber",
                "ServiceTypeCode"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterClosedTransitAccountListDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * Starts the progress bar and filters the mapping by exact MailSubClassCode. Its result case
     * stops the bar, so start and stop are paired for this lookup.
     */
    public Bundle retrieveMasterDispatchBagMailSubClassListFromMailSubClassGiven(String mailSubclass) {
        startProgressbar();
        EzyTrakLogger.debug(TAG, "retrieveMasterDispatchBagMailSubClassListFromMailSubClassGiven");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ItemCategoryCode",
                "ItemTypeCode",
                "MailSubClassCode",
                "ServiceTypeCode"
        };
        String selection = "MailSubClassCode =? ";
        String[] selectionArgs = {mailSubclass};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        MasterDespatchBagMailSubClassListDBManager dBManager = new MasterDespatchBagMailSubClassListDBManager(mResponseHandler, mResultDTO);
        return dBManager.getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterCNAListData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterCNAListData called DB_INSERT_MASTER_CNA_DEFAULT");
        if (fetchMasterDataModel.getPayload().getMasterCNAList() != null
                && fetchMasterDataModel.getPayload().getMasterCNAList().size() > 0) {
            // Before the insert, every CNA item returned by getMasterCNAList gets its customer
            // account number set to DEFAULT. The list is then read again for the bundle, so the
            // stored rows carry DEFAULT.
            for (MasterCNAList info : fetchMasterDataModel.getPayload().getMasterCNAList()) {
                info.setCustomerAccountNumber("DEFAULT");
            }
            EzyTrakLogger.debug(TAG, "insertMasterCNAListData not null DB_INSERT_MASTER_CNA_DEFAULT");
            // Uses DB_INSERT_MASTER_CNA_DEFAULT, which is not one of the case labels in
            // handleData.
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_CNA_DEFAULT);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterCNAList());
            return new MasterCNAListDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }

    }

    /**
     * Reads label header, footer, location type and sort orders for the CNA rows with no filter,
     * under DB_RETRIEVE_MASTER_CNA.
     */
    public Bundle retrieveMasterCNAListData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterCNAListData");

        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_CNA);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"LabelFooder",
                "LabelHeader",
                "LocationType",
                "SortOrders"
        };
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterCNAListDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterSortOrderListData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterSortOrderListData called");
        // Sort orders come from getSortOrderList and use the null-or-empty guard.
        if (fetchMasterDataModel.getPayload().getSortOrderList() != null
                && fetchMasterDataModel.getPayload().getSortOrderList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterSortOrderListData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_SORT_ORDER);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getSortOrderList());
            return new MasterSortOrderDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Reads sort order code and description with no filter.
     */
    public Bundle retrieveMasterSortOrderListData() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterSortOrderListData");

        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_SORT_ORDER);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"SortOrderCode", "SortOrderDesc"};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterSortOrderDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param masterClosedServiceTypeList closed service types to insert.
     */
    public Bundle insertMasterClosedServiceTypes(ArrayList<MasterClosedServiceType> masterClosedServiceTypeList) {
        // Takes the closed service types as an argument instead of from a payload. A null or empty
        // list returns null and leaves mResultDTO unchanged.
        EzyTrakLogger.debug(TAG, "insertMasterClosedServiceTypes called");
        if (masterClosedServiceTypeList != null
                && masterClosedServiceTypeList.size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterClosedServiceTypes not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_SERVICE_MAIL_MAPPING);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", masterClosedServiceTypeList);
            return new MasterClosedServiceTypeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Starts the progress bar, which the service mail mapping case in handleData stops when the
     * result arrives.
     */
    public Bundle retrieveMasterClosedNormalServiceTypes() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterClosedNormalServiceTypes");
        startProgressbar();
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ServiceType",
                "MailSubclass",
                "TransportMode",
                "ClosedTransit",
                "ServiceTypeCode",
                "ItemTypeCode",
                "ItemCategoryCode"
        };
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterClosedServiceTypeDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * Uses the same request code and seven columns as retrieveMasterClosedNormalServiceTypes, but
     * reads through MasterItemTypeCategoryDBManager. handleData treats both results alike,
     * including stopping the bar, so the listener cannot separate them by request code.
     */
    public Bundle retrieveMasterItemTypeCategory() {
        EzyTrakLogger.debug(TAG, "all retrieveMasterClosedNormalServiceTypes");
        startProgressbar();
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ServiceType",
                "MailSubclass",
                "TransportMode",
                "ClosedTransit",
                "ServiceTypeCode",
                "ItemTypeCode",
                "ItemCategoryCode"
        };
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        return new MasterItemTypeCategoryDBManager(mResponseHandler, mResultDTO).getResult(true);
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterPopStationByZipCodeListData(FetchMasterDataModel fetchMasterDataModel) {
        // POP station rows use the null-or-empty guard and are read back one zip code at a time.
        EzyTrakLogger.debug(TAG, "insertMasterPopStationByZipCodeListData called");
        if (fetchMasterDataModel.getPayload().getMasterPopStationByZipCodeList() != null
                && fetchMasterDataModel.getPayload().getMasterPopStationByZipCodeList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterPopStationByZipCodeListData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_POPSTATION_ZIPCODE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterPopStationByZipCodeList());
            return new MasterPopStationByZipCodeDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }


    /**
     * Returns POP stations for one exact ZipCode. The caller chooses the getResult flag, which the
     * unfiltered retrieves above fix at true.
     */
    public Bundle retrieveMasterPopStationZipCodeListData(boolean isAsync, String zipCode) {
        EzyTrakLogger.debug(TAG, "all retrieveMasterPopStationZipCodeListData");

        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_POPSTATION_ZIPCODE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"POPStationCode",
                "POPStationName",
                "ZipCode",
        };
        String selection = "ZipCode =? ";
        String[] selectionArg = {zipCode};
        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArg);
        MasterPopStationByZipCodeDBManager dbManager = new MasterPopStationByZipCodeDBManager(mResponseHandler, mResultDTO);
        return dbManager.getResult(isAsync);
    }


    /**
     * ATL relationships use the null-or-empty guard and return null when skipped.
     */
    public Bundle insertMasterATLRelationshipListData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterATLRelationshipListData called");
        if (fetchMasterDataModel.getPayload().getMasterATLRelationshipArrayList() != null
                && fetchMasterDataModel.getPayload().getMasterATLRelationshipArrayList().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterATLRelationshipListData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ATL_RELATIONSHIP);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterATLRelationshipArrayList());
            return new MasterATLRealtionshipDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }


    /**
     * Any earlier selection is cleared and no order clause is set in this call; isAsync is passed
     * straight to getResult.
     */
    public Bundle retrieveMasterATLRelationshipListData(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "all retrieveMasterATLRelationshipListData");
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_ATL_RELATIONSHIP);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String tempColunms[] = {"ATLRelationCode",
                "ATLRelationDesc",
        };

        mResultDTO.setDbColumns(tempColunms);
        mResultDTO.setDbSelection(null);
        mResultDTO.setDbSelectionArgs(null);
        MasterATLRealtionshipDBManager dbManager = new MasterATLRealtionshipDBManager(mResponseHandler, mResultDTO);
        return dbManager.getResult(isAsync);
    }


    /**
     * Uses a fixed filter: ScreenCode "5", StatusID "DBT" and the caller's atlOption, ordered by
     * SortOrder ascending. The three placeholders line up with the three arguments in order.
     */
    public Bundle retrieveATLMasterReasonsListData(boolean isAsync, String atlOption) {
        EzyTrakLogger.debug(TAG, "retrieve retrieveATLMasterReasonsListData");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ATL_REASONS);
        String serviceTypes[] = {"ReasonID",
                "Description",
                "SortOrder",
                "SignatureRequired",
                "StatusID",
                "ScreenCode",
                "ATLOption"
        };
        String selection = "ScreenCode=? AND StatusID=? AND ATLOption=? ";
        String[] selectionArgs = {"5", "DBT", atlOption};
        mResultDTO.setDbColumns(serviceTypes);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        String sortOrder = "SortOrder ASC";
        mResultDTO.setDbOrderByClause(sortOrder);
        MasterReasonsDBManager masterReasonsManager = new MasterReasonsDBManager(mResponseHandler, mResultDTO);
        return masterReasonsManager.getResult(isAsync);

    }

    /**
     * Identical to retrieveATLMasterReasonsListData except for StatusID "DBC" and its own request
     * code, so the listener can separate the two lists.
     */
    public Bundle retrieveATLSuccessMasterReasonsListData(boolean isAsync, String atlOption) {
        EzyTrakLogger.debug(TAG, "retrieve retrieveATLSuccessMasterReasonsListData");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS);
        String serviceTypes[] = {"ReasonID",
                "Description",
                "SortOrder",
                "SignatureRequired",
                "StatusID",
                "ScreenCode",
                "ATLOption"};
        String selection = "ScreenCode=? AND StatusID=? AND ATLOption=? ";
        String[] selectionArgs = {"5", "DBC", atlOption};
        mResultDTO.setDbColumns(serviceTypes);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        String sortOrder = "SortOrder ASC";
        mResultDTO.setDbOrderByClause(sortOrder);
        MasterReasonsDBManager masterReasonsManager = new MasterReasonsDBManager(mResponseHandler, mResultDTO);
        return masterReasonsManager.getResult(isAsync);

    }

    /**
     * Currency rates use the null-or-empty guard and return null when skipped.
     */
    public Bundle insertMasterCurrencyRateData(FetchMasterDataModel fetchMasterDataModel) {
        EzyTrakLogger.debug(TAG, "insertMasterCurrencyRateData called");
        if (fetchMasterDataModel.getPayload().getMasterCurrencyRates() != null
                && fetchMasterDataModel.getPayload().getMasterCurrencyRates().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterCurrencyRateData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_CURRENCY_RATE);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterCurrencyRates());
            return new MasterCurrencyRateDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Sets only the operation code, request code and columns. Selection and order clause keep
     * whatever mResultDTO already holds. The matching handleData case is
     * DB_RETRIEVE_MASTER_CURRENCY_RATE.
     */
    public void retrieveMasterCurrencyRate() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterCountry");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_CURRENCY_RATE);
        String[] columns = {"CurrencyRate", "CurrencyCountryCode", "CurrencyCountry"};
        mResultDTO.setDbColumns(columns);
        MasterCurrencyRateDBManager masterLocationCountryManager = new MasterCurrencyRateDBManager(mResponseHandler, mResultDTO);
        masterLocationCountryManager.retrieveMasterCurrencyRate();

    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterLocationData(FetchMasterDataModel fetchMasterDataModel) {
        // Writes through MasterLocationDeliveryDBManager under DB_INSERT_MASTER_LOCATIONS. This is
        // separate from insertMasterLocation, which uses MasterLocationDBManager and
        // DB_INSERT_MASTER_LOCATION.
        EzyTrakLogger.debug(TAG, "insertMasterLocationData called");
        if (fetchMasterDataModel.getPayload().getMasterLocations() != null
                && fetchMasterDataModel.getPayload().getMasterLocations().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterLocationData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_LOCATIONS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getMasterLocations());
            return new MasterLocationDeliveryDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * Counterpart of insertMasterLocationData. It reads the four delivery location columns and
     * sets only the columns.
     */
    public void retrieveMasterLocationData() {
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterLocation");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_LOCATIONS);
        String[] columns = {"LocationId", "LocationName", "ZipCode", "LocationType"};
        mResultDTO.setDbColumns(columns);
        MasterLocationDeliveryDBManager masterLocationDBManager = new MasterLocationDeliveryDBManager(mResponseHandler, mResultDTO);
        masterLocationDBManager.retrieveMasterLocations();
    }

    /**
     * @param fetchMasterDataModel FetchMasterData Object from network request.
     */
    public Bundle insertMasterZipCodCPMappingData(FetchMasterDataModel fetchMasterDataModel) {
        // Zip code mappings use the null-or-empty guard. Each row is later found by
        // retrieveZipCodeCPMappingData.
        EzyTrakLogger.debug(TAG, "insertMasterZipCodCPMappingData called");
        if (fetchMasterDataModel.getPayload().getZipCodeCPMappings() != null
                && fetchMasterDataModel.getPayload().getZipCodeCPMappings().size() > 0) {
            EzyTrakLogger.debug(TAG, "insertMasterZipCodCPMappingData not null");
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ZIPCOD_CP_MAPPING);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", fetchMasterDataModel.getPayload().getZipCodeCPMappings());
            return new MasterZipCodeCPMappingDBManager(mResponseHandler, mResultDTO).getResult(false);
        } else {
            return null;
        }
    }

    /**
     * @param postalCode zip code to look up.
     */
    public void retrieveZipCodeCPMappingData(String postalCode) {
        // Exact match on ZIPCODE. Only columns, selection and arguments are set, and the order
        // clause is left as mResultDTO holds it.
        EzyTrakLogger.debug(TAG, "retrieve retrieveZipCodeCPMappingData");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING);
        String[] columns = {"ZIPCODE", "POCODE", "POPCODE", "FLCODE"};
        String selection = "ZIPCODE" + "=?";
        String[] selectionArgs = {postalCode};

        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(selection);
        MasterZipCodeCPMappingDBManager masterZipCodeCPMappingDBManager = new MasterZipCodeCPMappingDBManager(mResponseHandler, mResultDTO);
        masterZipCodeCPMappingDBManager.retrieveMasterZipCodeCPMapping();
    }

    /**
     * @param masterAtlFields ATL fields to insert.
     */
    public Bundle insertMasterATLFields(ArrayList<MasterAtlFields> masterAtlFields) {
        // Unlike the other inserts, there is no null or empty check. The manager takes mResultDTO
        // first and the handler second, and DB_INSERT_MASTER_ATL_FIELDS has no case in handleData.
        EzyTrakLogger.debug(TAG, "insertMasterATLFields called");
        mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ATL_FIELDS);
        mResultDTO.setDbOperationCode(DBConstants.INSERT);
        mResultDTO.getBundle().putSerializable("request_data", masterAtlFields);
        return new MasterATLFieldDBManager(mResultDTO, mResponseHandler).getResult(false);

    }

    /**
     * Lists ATL option and description for the ATL field rows. No selection is set here, whereas
     * retriveMasterLOSHOption adds one.
     */
    public void retriveMasterATLOption() {
        EzyTrakLogger.debug(TAG, "retrieve retriveMasterATLOption");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_ATL_OPTION);
        String[] columns = {"ATLOption", "ATLDescription"};
        mResultDTO.setDbColumns(columns);
        MasterATLFieldDBManager retriveMasterATLOption = new MasterATLFieldDBManager(mResultDTO, mResponseHandler);
        retriveMasterATLOption.retrieveATLOption();
    }


    public void retriveMasterLOSHOption() {
        EzyTrakLogger.debug(TAG, "retrieve retriveMasterLOSHOption");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_MASTER_LOSH_OPTION);
        String[] columns = {"ATLOption",
                "ATLDescription",
                "ATLFieldDescription"};
        // Only ATLOption is bound. The 'Leave%' prefix is literal SQL, so the selection has one
        // placeholder for its single argument. Example: a LOSH row whose field description is
        // "Leave at door" matches, while one with "Left with neighbour" does not.
        String selection = "ATLOption" + "=? AND " + "ATLFieldDescription" + " LIKE 'Leave%'";
        String[] selectionArgs = {"LOSH"};
        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(selection);
        MasterATLFieldDBManager retriveMasterLOSHOption = new MasterATLFieldDBManager(mResultDTO, mResponseHandler);
        retriveMasterLOSHOption.retrieveATLOption();
    }


}
