/*
 * Holds the fixed strings used to reach the back end: full base URLs for each deployment, relative
 * paths shaped as Service.svc/Operation, and a few complete endpoints for GPS tracking, locker
 * availability and device management. Every member is public static final, so changing a target
 * means editing and rebuilding. Base URLs end in a slash and relative paths start without one, so
 * plain concatenation of a base and a path gives exactly one separator. The environment field
 * selects UAT_PROXY_V2_2, whose name matches SERVER_URL_UAT_PROXY_V2_2.
 */
package com.garverio.ezytrak.constants;

/**
 * Class for Constants across the Application.
 */
public class APIConstants {
	/**
	 * Login-service operations; LOG_OFF, USER_SESSION_VALIDATION_API, CHANGE_PASSWORD_REQUEST and
	 * SELECT_ROUTE_REQUEST all share this LoginService.svc prefix.
	 */
	public static final String LOGIN_REQUEST = "LoginService.svc/Login";
	public static final String LOG_OFF = "LoginService.svc/Logoff";
	/*Enum Environment*/
	public static final Environment environment= Environment.UAT_PROXY_V2_2;
	
	/*Performance Testing*/
 	public static final String SERVER_URL_PERFORMANCE_TESTING = "http://perf.example/ezyTrakMobile/";
 	/**
 	 * Each proxy base differs from its plain counterpart only in the last path segment, which
 	 * names the proxy application instead of the mobile one.
 	 */
 	public static final String SERVER_URL_PERFORMANCE_TESTING_PROXY = "http://perf.example/ezyTrakMobileProxy/";
 	
	/*SIT URL*/
	public static final String SERVER_URL_SIT_V2_1 = "http://sit3.example/ezyTrakMobile/";
	/**
	 * Same host as SERVER_URL_SIT_V2_1 but a different application path, so a relative path joined
	 * to one or the other reaches different deployments.
	 */
	public static final String SERVER_URL_SIT_V3 = "http://sit3.example/ezyWebService/";
	public static final String SERVER_URL_SIT = "http://sit1.example/ezyTrakMobile/";
	/*Proxy Server*/
	public static final String SERVER_URL_SIT_PROXY = "http://sit1.example/ezyTrakMobileProxy/";
	/**
	 * Nests the proxy application one level deeper than SERVER_URL_SIT_PROXY on the same host; the
	 * trailing slash still lets relative paths be appended directly.
	 */
	public static final String SERVER_URL_QS ="http://sit1.example/ezyTrakMobileQS/ezyTrakMobileProxy/";
	
	/*DR URL*/
	public static final String SERVER_URL_DR = "http://dr.example/ezyTrakMobile/";
	
	/*EzySuite In A Box*/
	public static final String SERVER_URL_EZYSUITE_IN_A_BOX ="http://192.168.56.121/ezyTrakMobile/";
	
	/*UAT URL*/
	public static final String SERVER_URL_UAT = "http://uat1.example/ezyTrakMobile/";
	public static final String SERVER_URL_LOAD_BALANCER = "https://lb-uat.example/ezyTrakMobile/";
	public static final String SERVER_URL_UAT_PROXY = "http://uat1.example/ezyTrakMobileProxy/";
	/**
	 * The USER_ACCEPTANCE values end in a page name rather than a slash, so unlike the bases they
	 * are not shaped to take a relative path.
	 */
	public static final String USER_ACCEPTANCE_UAT_URL = "http://uat1.example/ezyTrakMobileTC/UserAcceptance.html";
	public static final String SERVER_URL_UAT_PROXY_V2_2 = "http://uat1.example/ezyTrakMobileProxy2.2/";
	/*PRODUCTION URL*/
	public static final String SERVER_URL_PRODUCTION = "https://prod.example/ezyTrakMobile/";
	public static final String USER_ACCEPTANCE_PRODUCTION_URL = "http://prod.example/ezyTrakMobileTC/UserAcceptance.html";
	
	public static final String SERVER_URL_PROD_IP = "http://203.0.113.21/ezyTrakMobile/";
	public static final String SERVER_URL_PRODUCTION_PROXY = "https://prod.example/ezyTrakMobileProxy/" ;
	
	/**
	 * Complete endpoints that already carry host and service path, unlike the relative paths in
	 * this class.
	 */
	public static final String GET_LOCKER_AVAILABILITY_UAT = "https://esb-uat.example/TZIntegrationService.svc/integration/get-all/availableLockers/";
	public static final String GET_LOCKER_AVAILABILITY_PRODUCTION = "https://esb-prod.example/TZIntegrationService.svc/integration/get-all/availableLockers/";

	/**
	 * Route and trip operations; UPDATE_PIN_CODE_API and ETA_SEND_GPS further down sit under the
	 * same service path.
	 */
	public static final String PLAN_TRIP ="ETALogiNext.svc/PlanRoute";
	public static final String RE_PLAN_TRIP ="ETALogiNext.svc/resequence";
	public static final String START_TRIP = "ETALogiNext.svc/StartTrip";
	public static final String UPDATE_COURIER_STATUS = "ETALogiNext.svc/UpdateCourierStatus";
	public static final String ASSIGN_TRIP = "ETALogiNext.svc/Assign";
	public static final String GET_TRIP = "ETALogiNext.svc/GetTrip";
	/**
	 * NOTIFICATION_ACK, SEND_MESSAGE, PULL_GET_UPDATES and USER_ACCEPTANCE are spread through the
	 * class but share the SystemService.svc prefix.
	 */
	public static final String NOTIFICATION_ACK = "SystemService.svc/NotificationAck";
	public static final String SEND_MESSAGE = "SystemService.svc/MessageToEzyTRak";
	/**
	 * DeliveryService.svc operations; each ETA-prefixed constant here and below names a distinct
	 * operation from its plain counterpart, so editing one string leaves the other unchanged.
	 */
	public static final String GET_DELIVERY_BY_ITEM_NO = "DeliveryService.svc/GetDelivery";
	public static final String GET_SINGTEL_CUSTOMER_OTP = "DeliveryService.svc/GetSingtelOTP";
	public static final String UPDATE_DELIVERY = "DeliveryService.svc/UpdateDelivery";
	public static final String ETA_UPDATE_DELIVERY = "DeliveryService.svc/ETAUpdateDelivery";
	
	//Ali Cloud Send GPS
	public static final String ALI_CLOUD_SEND_GPS = "http://203.0.113.10/MI/api/TrackMobility/SendGPSData";
	//Path for fetching master data
	public static final String FETCH_MASTER_DATA = "MasterService.svc/GetMobileMasterListByScreenCode";
	
	public static final String PULL_GET_UPDATES="SystemService.svc/GetUpdates";
	/**
	 * Check-in operations for saving details and looking up bag, item, manifest and waybill
	 * details, all under CheckInService.svc.
	 */
	public static final String CHECK_IN_UPDATE_DTL="CheckInService.svc/UpdateCheckInDetails";
	public static final String GET_CHECK_IN_ITEM_BAG_DTL="CheckInService.svc/GetBagOrItemDetails";
	public static final String GET_CHECK_IN_MANIFEST_AWB_DTL="CheckInService.svc/GetManifestOrMAWBDetails";
	//Cross Border
	public static final String IS_VALID_BAG_NUMBER_API ="LogHubService.svc/ValidBagNumber";
	/**
	 * Cross-border and high-value item operations on LogHubService.svc: bag and tracking-number
	 * validation, in-scan inserts and status submission.
	 */
	public static final String IS_VALID_ITEM_NUMBER_API = "LogHubService.svc/IsValidTrackingNumber";
	public static final String INSERT_CROSS_BORDER_INSCAN_ITEM_API = "LogHubService.svc/InsertCrossbroderInScanItems";
	public static final String HIGH_VALUE_ITEM_VALIDATION = "LogHubService.svc/IsValidHVITrackingNo";
	public static final String HIGH_VALUE_ITEM_STATUS_UPDATE = "LogHubService.svc/SubmitHVITrackingNos";
	
	/**
	 * Bag-level counterparts: one inserts item acknowledgements by bag number, the other validates
	 * the items of a bag.
	 */
	public static final String INSERT_CROSS_BORDER_ITEM_API = "LogHubService.svc/InsertCrossbroderItemAckByBagNumber";
	public static final String IS_VALID_ITEMS_BY_BAG_NUMBER_API = "LogHubService.svc/IsValidItemsbyBagNumber";

	public static final String UPDATE_PIN_CODE_API = "ETALogiNext.svc/UpdateZipcode";
    public static final String USER_SESSION_VALIDATION_API = "LoginService.svc/CheckSessionExpiredByUserId";
	/*For UAT MDM Server URL*/
	public static final String MDM_SERVER_URL_UAT = "https://mdm-uat.example/";
 
	/*For PROD MDM Server URL*/
	public static final String MDM_SERVER_URL_PRODUCTION  = "https://mdm-prod.example/";
	
	/*For Both Environments UAT and Production, MDM action Url will remain same*/
	public static final String MDM_ACTION_NAMESPACE_URL = "zdm/services/EveryWanDevice";
	
	/*For Both Environments UAT and Production, MDM method name will remain same*/
	public static final String METHOD_NAME = "putDeviceProperties";
	
		/**
		 * Complete GPS endpoints with their own hosts, independent of the base server URLs; only
		 * ETA_SEND_GPS below is a relative path.
		 */
		public static final String SEND_GPS_DATA_UAT = "http://203.0.113.199/MI/api/TrackMobility/SendGPSData";
		public static final String SEND_GPS_DATA_SIT = "http://203.0.113.99/MI/api/TrackMobility/SendGPSData";
		public static final String SEND_GPS_DATA_DR = "http://gps-dr.example/MI/api/TrackMobility/SendGPSData";
		public static final String SEND_GPS_DATA_PRODUCTION = "http://prod.example/MI/api/TrackMobility";
		public static final String SEND_GPS_DATA_PRODUCTION_IP = "http://203.0.113.23/MI/api/TrackMobility/SendGPSData";
	public static final String ETA_SEND_GPS ="ETALogiNext.svc/SendGPS";
	
	/**
	 * PickupService.svc operations; single, list and multiple-pickup variants are separate
	 * operations, and two of them have ETA-prefixed siblings.
	 */
	public static final String 	PICKUP_STATUS_OF_COLLECTION = "PickupService.svc/StatusOfPickup";
	public static final String 	ETA_PICKUP_STATUS_OF_COLLECTION = "PickupService.svc/ETAStatusOfPickup";
	public static final String  PICKUP_JOB_STATUS_UPDATE = "PickupService.svc/JobStatusUpdate";
	
	/**
	 * Bulk pickup operations: retrieving jobs by zip code, updating job status as a list, checking
	 * order details against a docket and ending jobs as a list.
	 */
	public static final String  BULK_PICKUP_ADD_JOBS = "PickupService.svc/RetrieveJobsByZipcode";
	public static final String BULK_PICKUP_ACCEPT_JOBS = "PickupService.svc/JobStatusUpdateList";
	public static final String MULTI_PICKUP_UPDATE = "PickupService.svc/StatusOfMultiplePickup";
	public static final String  GET_PICKUP_JOBS = "PickupService.svc/GetPickupJobs";
	public static final String BULK_PICKUP_END_JOBS = "PickupService.svc/StatusOfPickupList";
	public static final String BULK_PICKUP_ORDER_CHECK = "PickupService.svc/GetPickupOrderDetailsAgainstDocket";
	public static final String ETA_MULTI_PICKUP_UPDATE = "PickupService.svc/ETAStatusOfMultiplePickup";
    /**
     * Operations outside the groups above: CNA labels by customer ID, delivery to another
     * destination, call records, run-sheet refresh, ad hoc pickup creation and collection-point
     * address lookup by tracking number.
     */
    public static final String GET_CNA_DETAILS_BY_CUSTOMER_ID = "CNALabelService.svc/GetCNAByCustomerID";
    public static final String DELIVERY_OTHER_DESTINATION = "DeliveryService.svc/DeliverOtherDestination";
    public static final String CALL_RECORD_API ="DeliveryService.svc/CreateCallRecord";
    public static final String REFRESH_RUN_SHEET ="DeliveryService.svc/GetRunsheet";
    public static final String CREATE_ADHOC_PICKUP ="PickupService.svc/CreateAdhocPickup";
    public static final String CHECK_POP_STATION_ITEM ="LazadaCollectionPoint.svc/GetAddressByTrackingNo";
	public static final String CHANGE_PASSWORD_REQUEST = "LoginService.svc/ChangePassword";
	
	/**
	 * Inbound acknowledgement operations; DUMMY_BAG_CREATION, CLOSED_BAG_ACKNOWLEDGMENT and
	 * NORMAL_BAG_ACKNOWLEDGMENT further down share ATCInboundService.svc.
	 */
	public static final String ITEM_ACK_CONFIRM = "ATCInboundService.svc/AcknowledgeInboundItems";
	public static final String ITEM_ACK_VALIDATE_BAG = "ATCInboundService.svc/ValidateIPSNormalBag";
	public static final String SELECT_ROUTE_REQUEST="LoginService.svc/SelectRoute";
	/**
	 * Delivery manifest operations for allocation, download and its confirmation, customer
	 * details, offloading and supervisor takeover; LOCATION_SCAN and IN_SCAN in between belong to
	 * ReturnService.svc instead.
	 */
	public static final String ALLOCATE = "DeliveryManifestService.svc/Allocate";
	public static final String DOWNLOAD_DRS = "DeliveryManifestService.svc/DownloadDeliveryManifest";
	public static final String GET_CUSTOMER_DETAILS = "DeliveryManifestService.svc/GetCustomerDetails";
	public static final String CONFIRM_DOWNLOAD_DRS = "DeliveryManifestService.svc/ConfirmDRSDownload";
	public static final String LOCATION_SCAN = "ReturnService.svc/ScanToLocation";
	public static final String IN_SCAN = "ReturnService.svc/InScan";
	public static final String OFFLOAD_SCAN = "DeliveryManifestService.svc/OffloadingScan";
	public static final String SUPERVISOR_TAKEOVER = "DeliveryManifestService.svc/TakeoverScan";
	
	/**
	 * Cash and item DEB details are fetched separately, item DEB updates are split into pickup and
	 * delivery, and the cash DEB updates and confirmation follow after the third-party entries.
	 */
	public static final String SUPERVISOR_CASH_DEB_BY_COURIER_ID = "DEBService.svc/GetSupervisorCashDEBDetails";
	public static final String SUPERVISOR_ITEM_DEB_BY_COURIER_ID = "DEBService.svc/GetSupervisorItemDEBDetails";
	public static final String UPDATE_SUPERVISOR_ITEM_DEB_PICKUP = "DEBService.svc/UpdateSupervisorItemDEBForPickup";
	public static final String UPDATE_SUPERVISOR_ITEM_DEB_DELIVERY = "DEBService.svc/UpdateSupervisorItemDEBForDelivery";
	public static final String CONFIRM_SUPERVISOR_ITEM_DEB = "DEBService.svc/ConfirmSupervisorItemDEB";

	public static final String GET_THIRD_PARTY_DETAILS_REQUEST = "ThirdPartyService.svc/GetThirdPartyItemDetails";
	public static final String CONFIRM_THIRD_PARTY_ITEMS_REQUEST = "ThirdPartyService.svc/ConfirmThirdPartyCheckout";
	public static final String USER_ACCEPTANCE = "SystemService.svc/UpdateUserDeclarationAcceptance";
	public static final String GENERATE_RM_DISPATCH_DETAILS_REQUEST = "ReturnService.svc/GenerateRMDispatchDetails";
	public static final String UPDATE_SUPERVISOR_CASH_DEB_PICKUP = "DEBService.svc/UpdateCashDEBPickup";
	/**
	 * Courier self-DEB confirmation, with an ETA-prefixed sibling that is a separate operation on
	 * the same service.
	 */
	public static final String CONFIRM_COURIER_SELF_DEB = "DEBService.svc/ConfirmSelfDEB";
	public static final String ETA_CONFIRM_COURIER_SELF_DEB = "DEBService.svc/ETAConfirmSelfDEB";
	public static final String CONFIRM_SUPERVISOR_CASH_DEB = "DEBService.svc/ConfirmCashDEB";
	public static final String UPDATE_SUPERVISOR_CASH_DEB_DELIVERY = "DEBService.svc/UpdateCashDEBDelivery";
	/**
	 * ReturnService.svc operations for RM dispatches, bags and manifests: generate, get numbers or
	 * details, save and update.
	 */
	public static final String GET_RM_DISPATCH_DETAILS_REQUEST = "ReturnService.svc/GetRMDispatchDetails";
	public static final String GET_RM_DISPATCH_NUMBERS_REQUEST = "ReturnService.svc/GetRMDispatchNumbers";
	public static final String SAVE_RM_BAG_DETAILS = "ReturnService.svc/SaveRMBagDetails";
	public static final String GENERATE_MANIFEST_NUMBER = "ReturnService.svc/GenerateRMManifestNumber";
	public static final String GET_MANIFEST_DETAILS = "ReturnService.svc/GetRmManifestDetails";
	public static final String GET_MANIFEST_NUMBER = "ReturnService.svc/GetRmManifestNumbers";
	
	public static final String DUMMY_BAG_CREATION = "ATCInboundService.svc/CreateDummyBag";
	public static final String UPDATE_RM_BAG_DETAILS = "ReturnService.svc/UpdateRMBagDetails";
	public static final String UPDATE_MANIFEST_DETAILS = "ReturnService.svc/UpdateRmManifestDetails";
	/**
	 * The GST variant is a separate operation from the plain post-screening update on
	 * CustomsService.svc.
	 */
	public static final String DETAINED_ITEM_REQUEST = "CustomsService.svc/UpdateInboundPostICAScreening";
	public static final String UPDATE_GST_PAYABLE = "CustomsService.svc/UpdateInboundPostICAScreeningbyGST";
	public static final String CLOSED_BAG_ACKNOWLEDGMENT = "ATCInboundService.svc/AckClosedTransistBags";
	public static final String NORMAL_BAG_ACKNOWLEDGMENT = "ATCInboundService.svc/AckNormalBag";
	public static final String UPDATE_CN_ENDORSMENT = "CN38Endorsement.svc/UpdateCN38Endorsement";

}
