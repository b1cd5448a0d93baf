/*
 * Holds the names, schema text and numeric codes that the app's SQLite layer shares. The CREATE
 * TABLE IF NOT EXISTS statements define each table, and they do nothing when the table already
 * exists. String constants name those tables, their columns and ready-made ORDER BY clauses, so
 * each column constant has to match the spelling used in its create statement, though SQLite
 * ignores letter case in identifiers. The int codes fall into numeric blocks per table or feature,
 * and the order of insert, retrieve, update and delete inside a block is not uniform. Read each
 * code from its own constant rather than deriving it from a neighbour.
 */
package com.garverio.ezytrak.constants;

/**
 * Every member is a public static final field with a compile-time constant value. Java therefore
 * copies these numbers and literal strings into the classes that read them, so a class compiled
 * against an older copy keeps the old values until it is rebuilt. No constructor is declared, so
 * the default public one exists, but an instance holds nothing of its own.
 */
public class DBConstants {
    // Local constants.
    public static final int DB_COUNT = 11;

    /**
     * The small values 3 through 12 are each used once across this constant and its neighbours:
     * RETRIEVE 3, INSERT 4, UPDATE 5, DELETE 6, UPDATE_STATUS 7, DB_ERROR 8, this 9,
     * DB_INPUT_PARAM_ERROR 10, DB_COUNT 11 and UPDATE_ETA_DETAILS 12. A new small code needs a
     * value outside that run to stay distinct from them.
     */
    public static final int DB_ZERO_RECORDS = 9;

    /**
     * Shares its digits with nothing in the five-digit master range. A code such as 10010 is a
     * separate value, so a check against 10 does not match it.
     */
    public static final int DB_INPUT_PARAM_ERROR = 10;

    /**
     * A plain int with no ordering by severity, so a caller has to compare against this exact
     * value rather than test a range.
     */
    public static final int DB_ERROR = 8;

    /**
     * The database file name. It contains dots but is a single name, and it is kept apart from the
     * folder name held in DB_EZYTRAK_FOLDER.
     */
    public static final String DATABASE_NAME = "com.garverio.ezytrak.db";

    // Database schema version
    public static final int DATABASE_VERSION = 23;

    // Table creation statements.
    public static final String DATABASE_CREATE_ALLOCATION = "CREATE TABLE IF NOT EXISTS Allocations(ItemNumber text PRIMARY KEY NOT NULL, RouteID text, LoginID text COLLATE NOCASE, CreatedDateTime integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    public static final String DATABASE_CREATE_BAG_ACKNOWLEDGMENT = "CREATE TABLE IF NOT EXISTS Bag_Acknowledgment(_id integer primary key autoincrement, Bag_Number text NOT NULL UNIQUE, Bag_Ack_DateTimeStamp text, Bag_Type text, Bag_Scanned_DateTimeStamp text, Bag_Origin_Type text, Bag_Service_Type text, Bag_Customer_Account_Number text, Is_Bag_Dummy integer, Bag_Origin_Country text, Bag_Origin_Country_Code text, Bag_Origin_OE text, Bag_Origin_Country_Code text, Bag_Weight integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * CurrencyRate is declared real, so SQLite stores rates as floating-point numbers. Nothing is
     * unique here beyond _id, so loading rates again without clearing the table adds rows beside
     * the old ones. CURRENCY_RATE, CURRENCY_COUNTRY_CODE and CURRENCY_COUNTRY name these columns.
     */
    public static final String DATABASE_CREATE_CURRENCY_RATE_TABLE = "CREATE TABLE IF NOT EXISTS MasterCurrencyRate(_id integer primary key autoincrement, CurrencyRate real, CurrencyCountryCode text, CurrencyCountry text );";

    /**
     * Besides _id, the only uniqueness rule is the pair (LoginID, ItemNumber). Because LoginID is
     * COLLATE NOCASE, SQLite uses that collation in the pair's index too: rows ('ABC','X1') and
     * ('abc','X1') clash, while ('ABC','X1') and ('DEF','X1') can both exist. ItemNumber must be
     * non-null, and deliveryIsPlanned, deliveryLastAttemptInd and DeliverySort start at 0 when an
     * insert leaves them out. latitude and longitude are declared integer, but integer affinity
     * keeps a value such as 1.35 as a real, because it cannot become an integer without loss.
     */
    public static final String DATABASE_CREATE_DELIVERY = "CREATE TABLE IF NOT EXISTS Delivery(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, DeliveryId text, DRSID integer, Status text COLLATE NOCASE, item_kind text, Total text, DeliveryAddress text, DeliveryName text, ItemNumber text NOT NULL, NRICNumber text, DeliveryEndDate text, DeliveryStartDate text, Amount_Detail text, VerifyIC integer, ATLFlag text, DLB_Number text, DeliveryCompany text, DeliveryContactNumber text, ActualRecipientNRICDateOfIssue integer, ActualRecipientNRICPIN text, ActualRecipientName text, ActualRecipientPostalCode text, ActualRecipientRelationship text, ActualRecipientSignature text, ActualRecipientUnitNumber text, ConsigneeNRICDateOfIssue text, ConsigneeNRICPIN text, ConsigneeName text, TotalAmountCollected text, PaymentMode text, CNANumber text, ChargesType integer, ConsigneeImageLOA text, DestinationCode text, PaymentTerminalID text, AttemptPhotoImage text, Quantity text, ReasonCode integer, Remarks text, StatusCode integer, TransactionReferenceNumber text, CustomerRating text, GroupItemNumber text, DateTimeDeliveryAttempt integer, DateTimeDeliveryDrsConfirmation integer, SyncedWithServer text, latitude integer, longitude integer, Retrieval_request text, NextLocation text, ServiceType text, IsGstPrint text, GSTMarchantID text, PrintLabelData text, totalInvoiceAmount integer,DeliveryOTP text, OTPDateTime text, OTPAttemptCount integer, ATLInstruction text, ATLOption text, ATLReasonCode text, POPStation text, FederatedLocker text, FLCode text, PhoneNumber text, OrderReferenceId text, sequenceOrder integer, startTimeWindow text, endTimeWindow text, deliveryEtaLatitude text, deliveryEtaLongitude text, deliveryCalculatedStartDate text, deliveryCalculatedEndDate text, deliveryIsPlanned integer default 0,deliveryLastAttemptInd integer default 0, deliveryATLOTP text, deliveryATLOTPExpiryDate text, deliveryVASCode text, deliveryVASType text, deliveryFields text, priorityIndicator text, DeliverySort integer default 0,UNIQUE (LoginID,ItemNumber)FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE);";

    /**
     * Unlike Delivery, ItemNumber is UNIQUE on its own here. A second cash row for the same item
     * fails even under a different login unless the insert asks for another conflict policy.
     * CODCollectible and CODCollected are text, so any sum over them needs the strings parsed
     * first.
     */
    public static final String DATABASE_CREATE_DELIVERY_DEB_CASH = "CREATE TABLE IF NOT EXISTS DeliveryDEBCashTable(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, CourierID text COLLATE NOCASE, DRSID integer, ItemNumber text NOT NULL UNIQUE, CODCollectible text, CODCollected text, PaymentMode text, PaymentTerminalID text, TransactionReferenceNumber text, latitude integer, longitude integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * Uses the same (LoginID, ItemNumber) pair as Delivery, compared case-insensitively on
     * LoginID, so each login can hold one row per item. ReasonCode and StatusCode are text here,
     * while Delivery declares both integer, so a value copied between the tables changes storage
     * class.
     */
    public static final String DATABASE_CREATE_DELIVERY_DEB_ITEM = "CREATE TABLE IF NOT EXISTS DeliveryDEBItemTable(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, CourierID text COLLATE NOCASE, DRSID integer, ItemNumber text NOT NULL, ReasonCode text, StatusCode text, latitude integer, longitude integer, UNIQUE (LoginID,ItemNumber)FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE);";

    /**
     * The plural MasterLocations table, keyed only by _id. LocationId is text here, and
     * DELIVERY_LOCATION_ID, DELIVERY_LOCATION_NAME, DELIVERY_LOCATION_TYPE and ZIPCODE name its
     * columns. It is not the singular MasterLocation table built by
     * DATABASE_CREATE_MASTER_LOCATION.
     */
    public static final String DATABASE_CREATE_DELIVERY_MASTER_LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS MasterLocations(_id integer primary key autoincrement, LocationId text, LocationName text, ZipCode text, LocationType text );";

    /**
     * Has the same columns, types and 'Yes' default as MasterReasons. REASON_ID, SCREEN_CODE,
     * SIGNATURE_REQUIRED, SORT_ORDER, STATUS_ID, MASTER_REASON_ATL_OPTION and REASONS_SORT
     * therefore fit either table. A change to one statement needs the same change to the other for
     * that sharing to keep working.
     */
    public static final String DATABASE_CREATE_HVI_REASONS = "CREATE TABLE IF NOT EXISTS MasterHVIReasons(_id integer primary key autoincrement, ReasonID text, Description text, ScreenCode integer, SignatureRequired text DEFAULT 'Yes', SortOrder integer, StatusID text, ATLOption text, LastUpdatedDatetime text );";

    public static final String DATABASE_CREATE_IN_SCAN = "CREATE TABLE IF NOT EXISTS InScan(_id integer primary key autoincrement, ItemID text, Status text, LoginID integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE );";

    /**
     * Stores position fixes with float latitude and longitude and an integer DateTime, named by
     * DATETIME. _id autoincrements, so ordering by it returns fixes in the order they were
     * inserted, and LoginID matches regardless of letter case.
     */
    public static final String DATABASE_CREATE_LOCATION = "CREATE TABLE IF NOT EXISTS Location(_id integer primary key autoincrement, latitude float, longitude float, DateTime integer, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * LocationId is integer here but text in MasterLocations. When SQLite compares an integer
     * column with a text one, it applies numeric affinity to the text side, so '12' matches 12 in
     * a direct comparison between the two.
     */
    public static final String DATABASE_CREATE_LOCATION_SCAN = "CREATE TABLE IF NOT EXISTS LocationScan(_id integer primary key autoincrement, LocationId integer, ItemID text, Status text, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE );";

    /**
     * Has no key column, so SQLite's hidden rowid is the only row identity. Nothing stops an
     * ItemTypeCode from appearing twice, so loading the same list again without deleting first
     * duplicates every entry.
     */
    public static final String DATABASE_CREATE_MASTER_AD_HOC_ITEM_TYPE = "CREATE TABLE IF NOT EXISTS MasterAdHocItemType(ItemTypeDesc text, ItemTypeCode text );";

    /**
     * SQLite ignores case in table names, so the lower-case start here and in
     * MASTER_ATL_FIELDS_TABLE still reaches one table. Each row pairs an ATLOption and its
     * description with a single field name and description, so an option with three fields takes
     * three rows.
     */
    public static final String DATABASE_CREATE_MASTER_ATL_FIELDS_TABLE = "CREATE TABLE IF NOT EXISTS masterATLFields(_id integer primary key autoincrement, ATLOption text, ATLDescription text, ATLFieldName text, ATLFieldDescription text );";

    /**
     * Holds code and description pairs, read through ATL_RELATIONSHIP_CODE and
     * ATL_RELATIONSHIP_DESC. Its insert and retrieve codes are 10564 and 10563, in that unusual
     * order.
     */
    public static final String DATABASE_CREATE_MASTER_ATL_RELATIONSHIP_TABLE = "CREATE TABLE IF NOT EXISTS MasterATLRelationship(_id integer primary key autoincrement, ATLRelationCode text, ATLRelationDesc text );";

    /**
     * Each row pairs an AccountNumber, read via CLOSEDTRANSITACCOUNT_ACCOUNT_NUMBER, with a
     * ServiceTypeCode. Neither column is unique, so one account may map to several service types.
     */
    public static final String DATABASE_CREATE_MASTER_CLOSEDTRANSITACCOUNT = "CREATE TABLE IF NOT EXISTS MasterClosedTransitAccount(_id integer primary key autoincrement, AccountNumber text, ServiceTypeCode text );";

    /**
     * Every column besides _id is text, ClosedTransit included, so any flag stored there compares
     * as a string. SERVICE_TYPE, MAIL_SUBCLASS, TRANSPORT_MODE, SERVICE_TYPE_CODE, ITEM_TYPE_CODE,
     * ITEM_CATEGORY_CODE and CLOSED_TRANSIT name these columns in the same order.
     */
    public static final String DATABASE_CREATE_MASTER_CLOSED_NORMAL_SERVICETYPE_TABLE = "CREATE TABLE IF NOT EXISTS MasterClosedNormalServiceType(_id integer primary key autoincrement, ServiceType text, MailSubclass text, TransportMode text, ServiceTypeCode text, ItemTypeCode text, ItemCategoryCode text, ClosedTransit text );";

    /**
     * IMPCCode and IMPCDesc are read through CLOSE_TRANSIT_IMPC_CODE and CLOSE_TRANSIT_IMPC_DESC.
     * Neither is unique, so a reload without a delete repeats codes.
     */
    public static final String DATABASE_CREATE_MASTER_CLOSE_TRANSIT_IMPC = "CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList(_id integer primary key autoincrement, IMPCCode text, IMPCDesc text );";

    /**
     * Column names have to be used exactly as spelled here, LabelFooder and SortOrders, which is
     * why LABEL_FOOTER holds 'LabelFooder' and SORT_ORDERS_LIST holds 'SortOrders'. All four value
     * columns are text.
     */
    public static final String DATABASE_CREATE_MASTER_CNA = "CREATE TABLE IF NOT EXISTS MasterCNAList(_id integer primary key autoincrement, LabelFooder text, LabelHeader text, LocationType text, SortOrders text );";

    /**
     * Has no key, like the other Code/Description/LastUpdatedDatetime lookup tables.
     * MASTER_COUNTRY_CODE and MASTER_COUNTRY_DESCRIPTION read its columns, and COUNTRY_SORT orders
     * rows by Description.
     */
    public static final String DATABASE_CREATE_MASTER_COUNTRY = "CREATE TABLE IF NOT EXISTS MasterCountry(Code text, Description text, LastUpdatedDatetime text );";

    /**
     * Nothing is unique beyond _id, so one country code may carry several exchange rows. Its
     * columns are read with COUNTRY_CODE, COUNTRY_EXCHANGE_CODE and COUNTRY_EXCHANGE_DEC.
     */
    public static final String DATABASE_CREATE_MASTER_COUNTRY_EXCHANGE = "CREATE TABLE IF NOT EXISTS MasterCountryExchange(_id integer primary key autoincrement, CountryCode text, ExchangeCode text, ExchangeDesc text );";

    /**
     * The reasons and status-code columns are each one text value. If a row carries several codes,
     * the writer has to pack them into one string and the reader has to split them.
     * DELIVERY_STATUS_DESCRIPTION, DELIVERY_REASONS_LIST and DELIVERY_STATUS_CODES name the
     * columns.
     */
    public static final String DATABASE_CREATE_MASTER_DELIVERY_STATUS_REASONS = "CREATE TABLE IF NOT EXISTS MasterDeliveryMasterStatusReasons(_id integer primary key autoincrement, DeliveryStatusDescription text, DeliveryReasons text, DeliveryStatusCodes text );";

    /**
     * Links an item category, item type and mail subclass to a service type code, all as text.
     * SUBCLASS_CODE and MAIL_SUB_CLASS_CODE both hold 'MailSubClassCode', so either names this
     * column and the one in MasterMailSubClass.
     */
    public static final String DATABASE_CREATE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS = "CREATE TABLE IF NOT EXISTS MasterDespatchBagMailSubClass(_id integer primary key autoincrement, ItemCategoryCode text, ItemTypeCode text, MailSubClassCode text, ServiceTypeCode text );";

    /**
     * Holds bare DLB_Number values with no uniqueness rule. DLB_NUMBER reads it, and it is the
     * same string as DELIVERY_DLB_NUMBER on Delivery.
     */
    public static final String DATABASE_CREATE_MASTER_DLB = "CREATE TABLE IF NOT EXISTS MasterDLB(_id integer primary key autoincrement, DLB_Number text );";

    /**
     * Code and description pairs read through DOC_TYPE_CODE and DOC_TYPE_DESC.
     */
    public static final String DATABASE_CREATE_MASTER_DOC_TYPE = "CREATE TABLE IF NOT EXISTS MasterDocType(_id integer primary key autoincrement, DocTypeCode text, DocTypeDesc text );";

    /**
     * Read through ITEM_CATEGORY_CODE and ITEM_CATEGORY_DESC. ItemCategoryCode has the same name
     * as the column in MasterClosedNormalServiceType and MasterDespatchBagMailSubClass.
     */
    public static final String DATABASE_CREATE_MASTER_ITEM_CATEGORY = "CREATE TABLE IF NOT EXISTS MasterItemCategory(_id integer primary key autoincrement, ItemCategoryCode text, ItemCategoryDesc text );";

    /**
     * ItemTypeCode and ItemTypeDesc have the same names as the columns of MasterAdHocItemType.
     * ITEM_TYPE_CODE and ITEM_TYPE_DESCRIPTION therefore fit both tables.
     */
    public static final String DATABASE_CREATE_MASTER_ITEM_TYPE = "CREATE TABLE IF NOT EXISTS MasterItemType(_id integer primary key autoincrement, ItemTypeCode text, ItemTypeDesc text );";

    public static final String DATABASE_CREATE_MASTER_JOB_STATUS = "CREATE TABLE IF NOT EXISTS MasterJobStatus(StatusID text, Description text LastUpdatedDatetime text );";

    /**
     * A single LCOCode column, read through LCO_CODE, with no uniqueness rule.
     */
    public static final String DATABASE_CREATE_MASTER_LCO_CODE = "CREATE TABLE IF NOT EXISTS MasterLCOCode(_id integer primary key autoincrement, LCOCode text );";

    /**
     * The singular MasterLocation table, with no key, read through MASTER_LOCATION_ID,
     * LOCATION_TYPE_ID and LAST_UPDATED_DATETIME. It is one of the lookup tables that has a delete
     * code, 10011, beside its insert code 10001 and retrieve code 10005.
     */
    public static final String DATABASE_CREATE_MASTER_LOCATION = "CREATE TABLE IF NOT EXISTS MasterLocation(LocationID text, LocationTypeID text, Description text, LastUpdatedDatetime text );";

    /**
     * Read through MAIL_SUB_CLASS_CODE and MAIL_SUB_CLASS_DESC.
     */
    public static final String DATABASE_CREATE_MASTER_MAIL_SUB_CLASS = "CREATE TABLE IF NOT EXISTS MasterMailSubClass(_id integer primary key autoincrement, MailSubClassCode text, MailSubClassDesc text );";

    /**
     * Read through ORIGIN_TYPE_CODE and ORIGIN_TYPE_DESC.
     */
    public static final String DATABASE_CREATE_MASTER_ORIGIN_TYPE = "CREATE TABLE IF NOT EXISTS MasterOriginType(_id integer primary key autoincrement, OriginTypeCode text, OriginTypeDesc text );";

    /**
     * Has no key, so replacing the list means deleting first (DB_DELETE_MASTER_PAYMENT_MODES);
     * otherwise the old modes stay beside the new ones.
     */
    public static final String DATABASE_CREATE_MASTER_PAYMENT_MODES = "CREATE TABLE IF NOT EXISTS MasterPaymentModes(PaymentModeID text, Description text, LastUpdatedDatetime text );";

    /**
     * Mirrors the delivery status-reasons table with Pickup-prefixed columns.
     * PICKUP_STATUS_DESCRIPTION, PICKUP_REASONS_LIST and PICKUP_STATUS_CODES read them, and each
     * is one text value.
     */
    public static final String DATABASE_CREATE_MASTER_PICKUP_STATUS_REASONS = "CREATE TABLE IF NOT EXISTS MasterPickupMasterStatusReasons(_id integer primary key autoincrement, PickupStatusDescription text, PickupReasons text, PickupStatusCodes text );";

    /**
     * Maps a POP station code and name to a ZipCode. A zip code may appear in several rows, so a
     * lookup by zip can return more than one station.
     */
    public static final String DATABASE_CREATE_MASTER_POPSTATION_ZIPCODE_TABLE = "CREATE TABLE IF NOT EXISTS MasterPopStationZipCode(_id integer primary key autoincrement, POPStationCode text, POPStationName text, ZipCode text );";

    /**
     * Read through LOCATION_CODE and LOCATION_NAME. LOCATION_NAME is the same string as
     * DELIVERY_LOCATION_NAME, which names the MasterLocations column.
     */
    public static final String DATABASE_CREATE_MASTER_POST_OFFICE = "CREATE TABLE IF NOT EXISTS MasterPostOffice(_id integer primary key autoincrement, LocationCode text, LocationName text );";

    /**
     * IsSecondaryIDRequeired defaults to 0 when an insert omits it, and it has to be referenced
     * with that exact spelling, as SECONDARY_ID_REQUIRED does. MASTER_RACA_ID_SORT orders these
     * rows by Description.
     */
    public static final String DATABASE_CREATE_MASTER_RACA_ID_TYPES = "CREATE TABLE IF NOT EXISTS MasterRACAIDTypes(_id integer primary key autoincrement, IDType text, Description text, IsSecondaryIDRequeired integer DEFAULT 0);";

    /**
     * SignatureRequired defaults to the text 'Yes', so a reason inserted without it reads as 'Yes'
     * to any check on that value. SortOrder is an integer, so REASONS_SORT gives numeric order, 2
     * before 10, not text order.
     */
    public static final String DATABASE_CREATE_MASTER_REASONS = "CREATE TABLE IF NOT EXISTS MasterReasons(_id integer primary key autoincrement, ReasonID text, Description text, ScreenCode integer, SignatureRequired text DEFAULT 'Yes', SortOrder integer, StatusID text, ATLOption text, LastUpdatedDatetime text );";

    /**
     * Route lookup with no key. RouteID is text here, as in User and Allocations, but integer in
     * TakeOverScan.
     */
    public static final String DATABASE_CREATE_MASTER_ROUTES = "CREATE TABLE IF NOT EXISTS MasterRoutes(RouteID text, Description text, LastUpdatedDatetime text );";

    /**
     * Read through SERVICE_TYPE_ID, DESCRIPTION, NETWORK_TYPE and LAST_UPDATED_DATETIME.
     * ServiceTypeId has the same name as the column in the Pickup table.
     */
    public static final String DATABASE_CREATE_MASTER_SERVICE_TYPE = "CREATE TABLE IF NOT EXISTS MasterServiceType(ServiceTypeId text, Description text, NetworkType text, LastUpdatedDatetime text );";

    /**
     * Read through SORT_ORDER_CODE and SORT_ORDER_DESC.
     */
    public static final String DATABASE_CREATE_MASTER_SORT_ORDER_LIST = "CREATE TABLE IF NOT EXISTS MasterSortOrderList(_id integer primary key autoincrement, SortOrderCode text, SortOrderDesc text );";

    /**
     * RoleId is an INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is the rowid itself.
     * An insert giving RoleId 3 stores the row under 3, a second insert with 3 fails, and an
     * insert without RoleId takes the largest existing id plus one. LastUpdatedDatetime is integer
     * here but text in the other master tables.
     */
    public static final String DATABASE_CREATE_MASTER_USER_TYPE = "CREATE TABLE IF NOT EXISTS MasterUserType(RoleId integer primary key, Description text, LastUpdatedDatetime integer );";

    public static final String DATABASE_CREATE_MASTER_VALID_IMPC = "CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList(_id integer primary key autoincrement, IMPCCode text );";

    /**
     * VendorType has the same name as the column in MasterVendorType, so VENDOR_TYPE fits both
     * tables.
     */
    public static final String DATABASE_CREATE_MASTER_VENDOR = "CREATE TABLE IF NOT EXISTS MasterVendor(_id integer primary key autoincrement, VendorCode text, VendorName text, VendorType text );";

    /**
     * Keyed only by _id, so a country may hold several vendor types. VENDOR_TYPE_CODE and
     * VENDOR_TYPE_DESC read the code and description.
     */
    public static final String DATABASE_CREATE_MASTER_VENDOR_TYPE = "CREATE TABLE IF NOT EXISTS MasterVendorType(_id integer primary key autoincrement, CountryCode text, VendorType text, VendorTypeCode text, VendorTypeDesc text );";

    /**
     * Read through VN_CODE and VN_CODE_DESC.
     */
    public static final String DATABASE_CREATE_MASTER_VN_LIST = "CREATE TABLE IF NOT EXISTS MasterVNList(_id integer primary key autoincrement, VNCode text, VNCodeDesc text );";

    /**
     * The column names are upper case. Since SQLite ignores case in identifiers, CP_ZIP_CODE
     * ('ZIPCODE') and ZIPCODE ('ZipCode') both name the ZIPCODE column here.
     */
    public static final String DATABASE_CREATE_MASTER_ZIPCODE_CP_MAPPING_TABLE = "CREATE TABLE IF NOT EXISTS masterZipCodCPMapping(_id integer primary key autoincrement, ZIPCODE text, POCODE text, POPCODE text, FLCODE text );";

    /**
     * Only drafts carry MessageCreatedDateTime. The inbox and outbox use received and sent times
     * instead.
     */
    public static final String DATABASE_CREATE_MESSAGE_DRAFT = "CREATE TABLE IF NOT EXISTS MessageDraft(_id integer primary key autoincrement, MessageText text, MessageSubject text, MessageCreatedDateTime text, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * MessageReceivedDateTime is text, and INBOX_SORT orders by it newest first.
     */
    public static final String DATABASE_CREATE_MESSAGE_INBOX = "CREATE TABLE IF NOT EXISTS MessageInbox(_id integer primary key autoincrement, MessageText text, MessageSubject text, MessageStatus text, MessageReceivedDateTime text, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * MessageSentDateTime is text, and OUTBOX_SORT orders by it newest first.
     */
    public static final String DATABASE_CREATE_MESSAGE_OUTBOX = "CREATE TABLE IF NOT EXISTS MessageOutbox(_id integer primary key autoincrement, MessageText text, MessageSubject text, MessageSentDateTime text, MessageStatus text, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * requestID is NOT NULL UNIQUE, so storing a notification whose request id is already present
     * fails unless the insert asks for another conflict policy. The table has both userLoginID and
     * loginID, and only loginID is case-insensitive.
     */
    public static final String DATABASE_CREATE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS Notification(actionID integer, _id integer primary key autoincrement, message text, dateTimeStamp text, deviceID text, requestID text NOT NULL UNIQUE, status text, userLoginID text,tokenID text,items text,loginID text COLLATE NOCASE, FOREIGN KEY(loginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * Holds queued requests with an integer ActionType, a RetryCount and an integer
     * RequestDateTime. isETARequest starts at 0 when omitted. _id grows with each insert, so
     * ordering by it replays requests in the order they were queued.
     */
    public static final String DATABASE_CREATE_OFFLINE_REQUESTS = "CREATE TABLE IF NOT EXISTS OfflineRequests(_id integer primary key autoincrement, ActionType integer, ActionId text, RetryCount integer, RequestDateTime integer, Latitude float, Longitude float, isETARequest integer DEFAULT 0, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * PickupJobID is NOT NULL UNIQUE, so a job can exist once across all logins, unlike Delivery's
     * per-login pair. PikcupSort, ShipperType, pickUpIsPlanned, IDNumber and PickupAutoProcessed
     * start at 0 when omitted, which is the value PICKUP_AUTO_PROCESSED_FALSE stands for.
     * PickupDocketNumber has no uniqueness rule of its own.
     */
    public static final String DATABASE_CREATE_PICKUP = "CREATE TABLE IF NOT EXISTS Pickup(_id integer primary key autoincrement, PickupJobID text NOT NULL UNIQUE, Status text, CallerName text, CallerPhone text, CustomerAccountNumber text, CustomerCostCenter text, CustomerName text, DeliveryAddress text, DeliveryCompany text, PickupAddressUnitNo text, PickupAddressZip text, DeliveryAddressUnitNo text, DeliveryAddressZip text, DeliveryContactNumber integer, DeliveryName text, PickupAddress text, PickupCompanyName text, PickupContactNumber text, PickupContactPersonName text, PickupDocketNumber text, PickupFromDatetime text, PickupItems text, PickupLegNumber text, PickupRunNumber text, PickupToDatetime text, DeliveryEndDate text, DeliveryStartDate text, PickupUponDeliveryFlag text, Quantity text, ServiceTypeId text, AmountCollected integer, Amount text, PaymentMode text, PaymentModeID text, AssignedItemNumbers text, PickupQuantity text, QuantityCollected text, Latitude text, CustomerIndicator text, Longitude text, ReasonCode text, Remarks text, Signature text, AttemptPhotoImage text, StatusCode text, TerminalID integer, PickupType text, CollectedItems text, CustomerRating integer, TransactionReferenceNumber text, LoginID text COLLATE NOCASE, PickupAttemptDateTime text, PickupCreatedDateTime text, SyncedWithServer text, PikcupSort integer default 0,ShipperType integer default 0, PrimaryTypeID text, IssuingAuthority text, expiryDate text, SecondaryID text, DeclarationAcceptanceDatetime text, SecondaryIDNumber integer, PickupSpecialInstructions text, OrderReferenceId text, SequenceOrder integer, pickUpEtaLatitude text, pickUPEtaLongitude text, pickUpCalculatedStartDate text, pickUpCalculatedEndDate text, startTimeWindow text, endTimeWindow text, pickUpIsPlanned integer default 0,IDNumber integer default 0,PickupAcceptRejectDate text, pickupPriority text, PickupAutoProcessed integer default 0,FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE ,FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE);";

    /**
     * PickupJobID is UNIQUE on its own, so there is one cash row per job across all logins. The
     * expected and collected totals are text, and TxnReference and StatusID are the columns behind
     * PICKUP_TRANSACTION_REFERENCE and PICKUP_STATUS_ID.
     */
    public static final String DATABASE_CREATE_PICKUP_DEB_CASH = "CREATE TABLE IF NOT EXISTS PickupDEBCashTable(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, CourierID text COLLATE NOCASE, PickupJobID text NOT NULL UNIQUE, ItemCount integer, PickupExpectedTotalAmount text, PickupCollectedTotalAmount text, PaymentMode text, TerminalID text, TxnReference text, StatusID text, Latitude integer, Longitude integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * Also one row per PickupJobID. ItemCount is an integer read through PICKUP_ITEM_COUNT, and
     * StatusCode and ReasonCode are text.
     */
    public static final String DATABASE_CREATE_PICKUP_DEB_ITEM = "CREATE TABLE IF NOT EXISTS PickupDEBItemTable(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, CourierID text COLLATE NOCASE, PickupJobID text NOT NULL UNIQUE, ItemCount integer, StatusCode text, ReasonCode text, Latitude integer, Longitude integer, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE);";

    /**
     * ScanStatus and SyncedWithServer default to the text 'False', so a newly inserted item reads
     * as unscanned and unsynced until it is updated. UNIQUE(PickupDocketNumber, ItemNumber) lets
     * one item number appear under several dockets, but only once per docket.
     */
    public static final String DATABASE_CREATE_PICKUP_ITEM = "CREATE TABLE IF NOT EXISTS PickupItem(PickupItemId integer primary key autoincrement, PickupDocketNumber text NOT NULL, ItemNumber text NOT NULL, ScanStatus text DEFAULT 'False', Reason text, Remarks text, SyncedWithServer text DEFAULT 'False', FOREIGN KEY(PickupDocketNumber) REFERENCES Pickup(PickupDocketNumber) ON DELETE CASCADE, UNIQUE(PickupDocketNumber,ItemNumber));";

    /**
     * RouteID is integer here but text in MasterRoutes and Allocations. TAKE_OVER_STATUS and
     * TAKE_OVER_REASON_CODE read Status and ReasonCode.
     */
    public static final String DATABASE_CREATE_TAKE_OVER_SCAN = "CREATE TABLE IF NOT EXISTS TakeOverScan(_id integer primary key autoincrement, RouteID integer, ItemID text, Status text, ReasonCode text, LoginID text COLLATE NOCASE, FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);";

    /**
     * LoginID is COLLATE NOCASE, so a lookup for 'abc' finds a user stored as 'ABC'. The statement
     * puts no UNIQUE rule on LoginID, and CourierID here has no collation, unlike the CourierID
     * columns in the DEB tables.
     */
    public static final String DATABASE_CREATE_USER = "CREATE TABLE IF NOT EXISTS User(_id integer primary key autoincrement, LoginID text COLLATE NOCASE, Role text, FullName text, CourierID text, RouteID text, TokenID text, Password text );";

    // Database table name constants.
    public static final String USER_TABLE = "User";

    /**
     * SQLite ignores case in table names, so these strings must match the create statements letter
     * for letter, but case differences would still resolve.
     */
    public static final String DELIVERY_TABLE = "Delivery";

    public static final String DELIVERY_DEB_CASH_TABLE = "DeliveryDEBCashTable";

    public static final String DELIVERY_DEB_ITEM_TABLE = "DeliveryDEBItemTable";

    public static final String TAKE_OVER_SCAN_TABLE = "TakeOverScan";

    public static final String IN_SCAN_TABLE = "InScan";

    public static final String LOCATION_SCAN_TABLE = "LocationScan";

    public static final String LOCATION_TABLE = "Location";

    public static final String NOTIFICATION_TABLE = "Notification";

    public static final String OFFLINE_REQUESTS_TABLE = "OfflineRequests";

    public static final String PICKUP_TABLE = "Pickup";

    public static final String MESSAGE_INBOX_TABLE = "MessageInbox";

    public static final String MESSAGE_OUTBOX_TABLE = "MessageOutbox";

    public static final String MESSAGE_DRAFT_TABLE = "MessageDraft";

    public static final String PICKUP_DEB_CASH_TABLE = "PickupDEBCashTable";

    public static final String PICKUP_DEB_ITEM_TABLE = "PickupDEBItemTable";

    public static final String PICKUP_ITEM_TABLE = "PickupItem";

    /**
     * Names the plural MasterLocations table from DATABASE_CREATE_DELIVERY_MASTER_LOCATION_TABLE,
     * not the singular MasterLocation that MASTER_LOCATION_TABLE names.
     */
    public static final String DELIVERY_MASTER_LOCATION_TABLE = "MasterLocations";

    /**
     * Allocations keys rows by ItemNumber alone, as a text PRIMARY KEY NOT NULL. Inserting an item
     * already present therefore fails unless the statement replaces or ignores the conflict,
     * whatever LoginID or RouteID it carries.
     */
    public static final String ALLOCATION_TABLE = "Allocations";

    public static final String MASTER_CURRENCY_RATE_TABLE = "MasterCurrencyRate";

    // Master table names.
    public static final String TABLE_MASTER_JOB_STATUS = "MasterJobStatus";

    public static final String MASTER_LCO_CODE_TABLE = "MasterLCOCode";

    public static final String MASTER_ITEM_TYPE_TABLE = "MasterItemType";

    public static final String MASTER_ITEM_CATEGORY_TABLE = "MasterItemCategory";

    public static final String MASTER_MAIL_SUB_CLASS_TABLE = "MasterMailSubClass";

    public static final String MASTER_ORIGIN_TYPE_TABLE = "MasterOriginType";

    public static final String MASTER_DOC_TYPE_TABLE = "MasterDocType";

    /**
     * Must be spelled with the doubled 'Master' exactly as in
     * DATABASE_CREATE_MASTER_DELIVERY_STATUS_REASONS.
     */
    public static final String MASTER_DELIVERY_STATUS_REASONS_TABLE = "MasterDeliveryMasterStatusReasons";

    /**
     * Same doubled-'Master' spelling as its delivery counterpart, matching
     * DATABASE_CREATE_MASTER_PICKUP_STATUS_REASONS.
     */
    public static final String MASTER_PICKUP_STATUS_REASONS_TABLE = "MasterPickupMasterStatusReasons";

    public static final String MASTER_STATUS_REASONS_TABLE = "MasterStatusReasons";

    public static final String MASTER_RACA_ID_TYPES_TABLE = "MasterRACAIDTypes";

    public static final String MASTER_DLB_TABLE = "MasterDLB";

    public static final String MASTER_COUNTRY_TABLE = "MasterCountry";

    public static final String MASTER_POST_OFFICE_TABLE = "MasterPostOffice";

    public static final String MASTER_DESPATCH_BAG_MAIL_SUBCLASS_TABLE = "MasterDespatchBagMailSubClass";

    public static final String MASTER_CLOSEDTRANSITACCOUNT_TABLE = "MasterClosedTransitAccount";

    public static final String MASTER_CLOSE_TRANSIT_IMPC_TABLE = "MasterCloseTransitIMPCList";

    public static final String MASTER_VALID_IMPC_TABLE = "MasterCloseTransitIMPCList";

    public static final String MASTER_VENDOR_TABLE = "MasterVendor";

    public static final String MASTER_VN_LIST_TABLE = "MasterVNList";

    public static final String MASTER_VENDOR_TYPE_TABLE = "MasterVendorType";

    public static final String MASTER_CNA_TABLE = "MasterCNAList";

    public static final String MASTER_CLOSED_NORMAL_SERVICETYPE_TABLE = "MasterClosedNormalServiceType";

    public static final String MASTER_POPSTATION_ZIPCODE_TABLE = "MasterPopStationZipCode";

    public static final String MASTER_ATL_RELATIONSHIP_TABLE = "MasterATLRelationship";

    // ATL fields table
    public static final String MASTER_ATL_FIELDS_TABLE = "masterATLFields";

    /**
     * Spelled 'ZipCod', matching DATABASE_CREATE_MASTER_ZIPCODE_CP_MAPPING_TABLE. The lower-case
     * start makes no difference, because SQLite table names ignore case.
     */
    public static final String MASTER_ZIPCODE_CP_MAPPING_TABLE = "masterZipCodCPMapping";

    public static final String MASTER_SORT_ORDER_TABLE = "MasterSortOrderList";

    // HVI reasons table.
    public static final String MASTER_HVI_REASONS_TABLE = "MasterHVIReasons";

    // Constant definition for addition of Ad-Hoc Item type table.
    public static final String MASTER_AD_HOC_ITEM_TYPE = "MasterAdHocItemType";

    // Constant definition for insertion of Adhoc item type table.
    public static final int DB_INSERT_MASTER_ADHOC_ITEM_TYPE = 10019;

    // Constant definition for retrieval of Ad-Hoc item type table.
    public static final int DB_RETRIVE_MASTER_ADHOC_ITEM_TYPE = 10020;

    // RACA ID type table constants.
    public static final int DB_INSERT_MASTER_RACA_ID_TYPE = 10021;

    /**
     * The RACA pair 10021/10022 closes the run 10000 to 10022, in which no value repeats. The
     * later pairs in that run, such as ad-hoc item type 10019/10020 and country 10015/10016, are
     * insert and then retrieve one apart.
     */
    public static final int DB_RETRIVE_MASTER_RACA_ID_TYPE = 10022;

    // Location table constants.
    public static final int DB_INSERT_MASTER_LOCATION = 10001;

    /**
     * The first five master tables split their codes into three blocks: inserts 10000 to 10004,
     * retrieves 10005 to 10009 and deletes 10010 to 10014. The order inside each block differs:
     * location is 10001, 10005, 10011, while job status is 10000, 10006, 10010.
     */
    public static final int DB_RETRIVE_MASTER_LOCATION = 10005;

    /**
     * One of exactly five master delete codes, 10010 to 10014, covering job status, location,
     * payment modes, routes and service types.
     */
    public static final int DB_DELETE_MASTER_LOCATION = 10011;

    /**
     * The singular table, distinct from DELIVERY_MASTER_LOCATION_TABLE's plural MasterLocations.
     */
    public static final String MASTER_LOCATION_TABLE = "MasterLocation";

    /**
     * 'LocationID' here and LOCATION_ID's 'LocationId' differ only in case, so SQLite treats them
     * as the same column name.
     */
    public static final String MASTER_LOCATION_ID = "LocationID";

    public static final String LOCATION_TYPE_ID = "LocationTypeID";

    /**
     * Used by every master table with this column, and the same string as
     * MASTER_COUNTRY_LASTUPDATE_DATETIME. It is integer in MasterUserType and text in the others.
     */
    public static final String LAST_UPDATED_DATETIME = "LastUpdatedDatetime";

    // Job status table constants.
    public static final int DB_INSERT_MASTER_JOB_STATUS = 10000;

    /**
     * Job status breaks the step seen in the other blocks: insert 10000, this retrieve 10006 and
     * delete 10010.
     */
    public static final int DB_RETRIVE_MASTER_JOB_STATUS = 10006;

    public static final int DB_DELETE_MASTER_JOB_STATUS = 10010;

    // PaymentModes table constants
    public static final String MASTER_PAYMENT_MODES_TABLE = "MasterPaymentModes";

    /**
     * Also names the PaymentModeID column of Pickup, where PICKUP_PAYMENT_MODE_ID holds the same
     * string.
     */
    public static final String PAYMENT_MODE_ID = "PaymentModeID";

    public static final int DB_INSERT_MASTER_PAYMENT_MODES = 10002;

    /**
     * Payment modes, routes and service types keep a step of 5 between insert, retrieve and
     * delete, for example 10002, 10007 and 10012. Job status and location swap their retrieve
     * slots, so the step does not hold for them.
     */
    public static final int DB_RETRIVE_MASTER_PAYMENT_MODES = 10007;

    public static final int DB_DELETE_MASTER_PAYMENT_MODES = 10012;

    // Routes table constants
    public static final String MASTER_ROUTES_TABLE = "MasterRoutes";

    /**
     * Follows the step of 5: 10003, 10008, 10013.
     */
    public static final int DB_INSERT_MASTER_ROUTES = 10003;

    public static final int DB_RETRIVE_MASTER_ROUTES = 10008;

    public static final int DB_DELETE_MASTER_ROUTES = 10013;

    // Reasons Table Constants
    public static final String MASTER_REASONS_TABLE = "MasterReasons";

    /**
     * Used by MasterReasons and MasterHVIReasons. The job tables name their own column ReasonCode,
     * held by REASON_CODE.
     */
    public static final String REASON_ID = "ReasonID";

    /**
     * Shared by every master table with a Description column. COUNTRY_SORT is built from it, so
     * changing this value changes that ORDER BY as well.
     */
    public static final String DESCRIPTION = "Description";

    /**
     * ScreenCode is an integer in both reason tables, so filters on it compare numerically.
     */
    public static final String SCREEN_CODE = "ScreenCode";

    /**
     * Omitting this column on insert stores the text 'Yes'.
     */
    public static final String SIGNATURE_REQUIRED = "SignatureRequired";

    public static final String SORT_ORDER = "SortOrder";

    /**
     * The same string as PICKUP_STATUS_ID. It also names the StatusID column in PickupDEBCashTable
     * and MasterJobStatus.
     */
    public static final String STATUS_ID = "StatusID";

    /**
     * The same string as ATL_OPTION and DELIVERY_ATL_OPTION. One column name serves the reason
     * tables, masterATLFields and Delivery.
     */
    public static final String MASTER_REASON_ATL_OPTION = "ATLOption";

    /**
     * The same '_id' as OFFLINEREQUESTS_ID, IN_SCAN_ID, LOCATION_SCAN_ID, TAKEOVERSCAN_ID and
     * PICKUP_ID, the autoincrement key used by most tables here.
     */
    public static final String ID = "_id";

    /**
     * Built at compile time as 'SortOrder ASC'. SortOrder values 2, 10 and 1 come back as 1, 2,
     * 10, and rows with a null SortOrder come first, because SQLite sorts nulls lowest.
     */
    public static final String REASONS_SORT = SORT_ORDER + " ASC";

    public static final int DB_INSERT_MASTER_REASONS = 10017;

    public static final int DB_RETRIVE_MASTER_REASONS = 10018;

    // Service Types Constants
    public static final String MASTER_SERVICE_TYPE_TABLE = "MasterServiceType";

    /**
     * Also the ServiceTypeId column in Pickup. The Id ends in lower-case 'd', which SQLite ignores
     * anyway.
     */
    public static final String SERVICE_TYPE_ID = "ServiceTypeId";

    public static final String NETWORK_TYPE = "NetworkType";

    /**
     * Last of the step-of-5 triples: 10004, 10009, 10014.
     */
    public static final int DB_INSERT_MASTER_SERVICE_TYPES = 10004;

    public static final int DB_RETRIVE_MASTER_SERVICE_TYPES = 10009;

    public static final int DB_DELETE_MASTER_SERVICE_TYPES = 10014;

    // Countries Table constants
    public static final String MASTER_COUNTRY_CODE = "Code";

    /**
     * Holds the same text as DESCRIPTION but as its own literal, so it does not follow changes to
     * DESCRIPTION.
     */
    public static final String MASTER_COUNTRY_DESCRIPTION = "Description";

    public static final String MASTER_COUNTRY_LASTUPDATE_DATETIME = "LastUpdatedDatetime";

    /**
     * Country has only insert and retrieve, 10015 and 10016, with no delete code.
     */
    public static final int DB_INSERT_MASTER_COUNTRY = 10015;

    public static final int DB_RETRIVE_MASTER_COUNTRY = 10016;

    // Country exchange table constants
    public static final String MASTER_COUNTRY_EXCHANGE_TABLE = "MasterCountryExchange";

    public static final String COUNTRY_EXCHANGE_CODE = "ExchangeCode";

    public static final String COUNTRY_CODE = "CountryCode";

    public static final String COUNTRY_EXCHANGE_DEC = "ExchangeDesc";

    /**
     * Resolves to 'Description ASC' through DESCRIPTION. MASTER_RACA_ID_SORT holds the same text
     * written out literally.
     */
    public static final String COUNTRY_SORT = DESCRIPTION + " ASC";

    /**
     * Country exchange pairs 10509 and 10510, insert then retrieve.
     */
    public static final int DB_INSERT_MASTER_COUNTRY_EXCHANGE = 10509;

    public static final int DB_RETRIVE_MASTER_COUNTRY_EXCHANGE = 10510;

    // CurrencyRate constants
    public static final int DB_INSERT_MASTER_CURRENCY_RATE = 55564;

    /**
     * The currency pair 55564/55565 lies outside every 10xxx master block.
     */
    public static final int DB_RETRIEVE_MASTER_CURRENCY_RATE = 55565;

    // CNA constants
    public static final int DB_INSERT_MASTER_CNA = 10542;

    /**
     * CNA codes are not paired one apart. The plain insert is 10542 and its retrieve 10538, while
     * this default insert is 10537 and its retrieve 10541, so each pair has to be looked up by
     * name.
     */
    public static final int DB_INSERT_MASTER_CNA_DEFAULT = 10537;

    public static final int DB_RETRIEVE_MASTER_CNA = 10538;

    public static final int DB_RETRIEVE_MASTER_DEFAULT_CNA = 10541;

    /**
     * Names the NextLocation column of Delivery.
     */
    public static final String CNA_NEXT_LOCATION_DETAILS = "NextLocation";

    // Sort Order for Mail
    public static final int DB_INSERT_MASTER_SORT_ORDER = 10539;

    public static final int DB_RETRIVE_MASTER_SORT_ORDER = 10540;

    // Valid IMPC constants
    public static final int DB_INSERT_MASTER_VALID_IMPC = 10535;

    /**
     * The valid-IMPC pair 10535/10536 follows the close-transit pair 10533/10534, and the valid
     * and close-transit IMPC code constants share the string 'IMPCCode'.
     */
    public static final int DB_RETRIVE_MASTER_VALID_IMPC = 10536;

    /**
     * A stand-alone code with no insert partner; the bag origin columns are BAG_ORIGIN_COUNTRY and
     * BAG_ORIGIN_COUNTRY_CODE.
     */
    public static final int DB_RETRIEVE_CLOSED_BAG_ORIGIN_COUNTRY = 13000;

    // ATL constants
    public static final String ATL_OPTION = "ATLOption";

    /**
     * ATLDescription and the two field constants below name masterATLFields columns. ATLOption
     * belongs to that table and to Delivery and the reason tables.
     */
    public static final String ATL_DESCRIPTION = "ATLDescription";

    public static final String ATL_FIELD_NAME = "ATLFieldName";

    public static final String ATL_FIELD_DESCRIPTION = "ATLFieldDescription";

    public static final String ATL_RELATIONSHIP_CODE = "ATLRelationCode";

    public static final String ATL_RELATIONSHIP_DESC = "ATLRelationDesc";

    public static final int DB_INSERT_MASTER_ATL_RELATIONSHIP = 10564;

    /**
     * This retrieve code is one below its insert code, 10564, the reverse of the neighbouring
     * pairs.
     */
    public static final int DB_RETRIEVE_MASTER_ATL_RELATIONSHIP = 10563;

    public static final int DB_RETRIVE_MASTER_ATL_REASONS = 10565;

    /**
     * Follows 10565 for ATL reasons. Both are retrieve-only codes with no insert partner.
     */
    public static final int DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS = 10566;

    // Bag Acknowledgement table
    public static final String BAG_ACKNOWLEDGMENT_TABLE = "Bag_Acknowledgment";

    // Delivery table constants
    public static final String DRSID = "DRSID";

    // Common Constants
    public static final String DATETIME = "DateTime";

    /**
     * 'LoginID' names the column in User and the per-login tables. Notification spells it
     * 'loginID', held by NOTIFICATION_LOGIN_ID, which SQLite treats as the same identifier.
     */
    public static final String LOGIN_ID = "LoginID";

    /**
     * ItemNumber is used by Delivery, Allocations, the DEB tables and PickupItem. The scan tables
     * InScan, LocationScan and TakeOverScan use ItemID, held by ITEM_ID.
     */
    public static final String ITEM_NUMBER = "ItemNumber";

    public static final String ITEM_ID = "ItemID";

    /**
     * The same string as PICKUP_LATITUDE. Delivery's column is 'latitude' (DELIVERY_LATITUDE),
     * which SQLite treats as the same name.
     */
    public static final String LATITUDE = "Latitude";

    public static final String LONGITUDE = "Longitude";

    /**
     * The same string as PICKUP_REASON_CODE, DELIVERY_REASON_CODE and TAKE_OVER_REASON_CODE. The
     * column is integer in Delivery and text in Pickup, TakeOverScan and the DEB item tables.
     */
    public static final String REASON_CODE = "ReasonCode";

    /**
     * This and the six constants after it name the MasterClosedNormalServiceType columns.
     */
    public static final String SERVICE_TYPE = "ServiceType";

    public static final String MAIL_SUBCLASS = "MailSubclass";

    public static final String TRANSPORT_MODE = "TransportMode";

    public static final String SERVICE_TYPE_CODE = "ServiceTypeCode";

    public static final String ITEM_TYPE_CODE = "ItemTypeCode";

    public static final String ITEM_CATEGORY_CODE = "ItemCategoryCode";

    public static final String CLOSED_TRANSIT = "ClosedTransit";

    /**
     * The same string as PICKUP_CUSTOMER_ACCOUNT_NUMBER, the text CustomerAccountNumber column of
     * Pickup.
     */
    public static final String CUSTOMER_ACCOUNT_NUMBER = "CustomerAccountNumber";

    /**
     * Allocations stores CreatedDateTime as an integer.
     */
    public static final String CREATED_DATETIME = "CreatedDateTime";

    /**
     * The same string as DELIVERY_DLB_NUMBER, used by both MasterDLB and Delivery.
     */
    public static final String DLB_NUMBER = "DLB_Number";

    // User table constants
    public static final String ROLE = "Role";

    /**
     * RoleId is the integer rowid key of MasterUserType. User stores its role as text in Role.
     */
    public static final String ROLE_ID = "RoleId";

    public static final String FULLNAME = "FullName";

    /**
     * CourierID is COLLATE NOCASE in the DEB tables but has no collation in User, so
     * case-insensitive matching holds only on the DEB side.
     */
    public static final String COURIER_ID = "CourierID";

    /**
     * RouteID is text in User, Allocations and MasterRoutes and integer in TakeOverScan.
     */
    public static final String ROUTE_ID = "RouteID";

    /**
     * Notification has 'tokenID', which SQLite treats as the same identifier as this 'TokenID'.
     */
    public static final String TOKEN_ID = "TokenID";

    public static final String PASSWORD = "Password";

    public static final String MASTER_USER_TYPE_TABLE = "MasterUserType";

    // DeliveryReasons Master table constants
    public static final String DELIVERY_STATUS_CODES = "DeliveryStatusCodes";

    public static final String DELIVERY_STATUS_DESCRIPTION = "DeliveryStatusDescription";

    public static final String DELIVERY_REASONS_LIST = "DeliveryReasons";

    /**
     * Delivery and pickup status-reason codes run 10501 to 10504, with insert and then retrieve
     * for each.
     */
    public static final int DB_INSERT_MASTER_DEB_DELIVERY_STATUS_REASONS = 10501;

    public static final int DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS = 10502;

    public static final int DB_INSERT_MASTER_DEB_PICKUP_STATUS_REASONS = 10503;

    public static final int DB_RETRIVE_MASTER_DEB_PICKUP_STATUS_REASONS = 10504;

    //Master Despatch bag add
    public static final int DB_INSERT_MASTER_DESPATCH_BAG_MAIL_SUBCLASS = 10511;

    public static final int DB_RETRIVE_MASTER_DESPATCH_BAG_MAIL_SUBCLASS = 10512;

    /**
     * The same string as MAIL_SUB_CLASS_CODE.
     */
    public static final String SUBCLASS_CODE = "MailSubClassCode";

    //Master DLB add
    public static final int DB_INSERT_MASTER_DLB = 10505;

    /**
     * DLB pairs 10505 and 10506.
     */
    public static final int DB_RETRIVE_MASTER_DLB = 10506;

    //Master ClosedTransitAccount add
    public static final int DB_INSERT_MASTER_CLOSEDTRANSITACCOUNT = 10507;

    /**
     * Closed-transit account pairs 10507 and 10508.
     */
    public static final int DB_RETRIVE_MASTER_MASTER_CLOSEDTRANSITACCOUNT = 10508;

    public static final int DB_INSERT_MASTER_MAIL_SUB_CLASS = 10521;

    /**
     * Mail sub-class pairs 10521 and 10522.
     */
    public static final int DB_RETRIVE_MASTER_MAIL_SUB_CLASS = 10522;

    public static final String MAIL_SUB_CLASS_CODE = "MailSubClassCode";

    public static final String MAIL_SUB_CLASS_DESC = "MailSubClassDesc";

    // Add Master ITEM Type
    public static final int DB_INSERT_MASTER_ITEM_TYPE = 10517;

    public static final int DB_RETRIVE_MASTER_ITEM_TYPE = 10518;

    /**
     * ItemTypeDesc exists in both MasterItemType and MasterAdHocItemType.
     */
    public static final String ITEM_TYPE_DESCRIPTION = "ItemTypeDesc";

    // Add Master LCO Code
    public static final int DB_INSERT_MASTER_LCO_CODE = 10519;

    /**
     * LCO pairs 10519 and 10520.
     */
    public static final int DB_RETRIVE_MASTER_LCO_CODE = 10520;

    public static final String LCO_CODE = "LCOCode";

    // Add Master Item Category
    public static final int DB_INSERT_MASTER_ITEM_CATEGORY = 10515;

    /**
     * Item category pairs 10515 and 10516.
     */
    public static final int DB_RETRIVE_MASTER_ITEM_CATEGORY = 10516;

    public static final String ITEM_CATEGORY_DESC = "ItemCategoryDesc";

    // Add Master Origin Type
    public static final int DB_INSERT_MASTER_ORIGIN_TYPE = 10523;

    /**
     * Origin type pairs 10523 and 10524.
     */
    public static final int DB_RETRIVE_MASTER_ORIGIN_TYPE = 10524;

    public static final String ORIGIN_TYPE_CODE = "OriginTypeCode";

    public static final String ORIGIN_TYPE_DESC = "OriginTypeDesc";

    // Add Master Doc Type
    public static final int DB_INSERT_MASTER_DOC_TYPE = 10513;

    /**
     * Doc type pairs 10513 and 10514.
     */
    public static final int DB_RETRIVE_MASTER_DOC_TYPE = 10514;

    public static final String DOC_TYPE_CODE = "DocTypeCode";

    public static final String DOC_TYPE_DESC = "DocTypeDesc";

    // Add Master Post Office
    public static final int DB_INSERT_MASTER_POST_OFFICE = 10525;

    /**
     * Post office pairs 10525 and 10526.
     */
    public static final int DB_RETRIVE_MASTER_POST_OFFICE = 10526;

    public static final String LOCATION_CODE = "LocationCode";

    public static final String LOCATION_NAME = "LocationName";

    // Add Master VN List
    public static final int DB_INSERT_MASTER_VN_LIST = 10527;

    /**
     * VN list pairs 10527 and 10528.
     */
    public static final int DB_RETRIVE_MASTER_VN_LIST = 10528;

    public static final String VN_CODE = "VNCode";

    public static final String VN_CODE_DESC = "VNCodeDesc";

    // Add Master Vendor
    public static final int DB_INSERT_MASTER_VENDOR = 10529;

    /**
     * Vendor pairs 10529 and 10530.
     */
    public static final int DB_RETRIVE_MASTER_VENDOR = 10530;

    public static final String VENDOR_CODE = "VendorCode";

    public static final String VENDOR_NAME = "VendorName";

    /**
     * VendorType is a column in both MasterVendor and MasterVendorType.
     */
    public static final String VENDOR_TYPE = "VendorType";

    // Add Master Vendor Type
    public static final int DB_INSERT_MASTER_VENDOR_TYPE = 10531;

    /**
     * Vendor type pairs 10531 and 10532.
     */
    public static final int DB_RETRIVE_MASTER_VENDOR_TYPE = 10532;

    public static final String VENDOR_TYPE_CODE = "VendorTypeCode";

    public static final String VENDOR_TYPE_DESC = "VendorTypeDesc";

    // Add Master CloseTransitIMPC List
    public static final int DB_INSERT_MASTER_CLOSE_TRANSIT_IMPC = 10533;

    /**
     * Close-transit IMPC pairs 10533 and 10534.
     */
    public static final int DB_RETRIVE_MASTER_CLOSE_TRANSIT_IMPC = 10534;

    /**
     * The same 'IMPCCode' as CLOSE_TRANSIT_IMPC_CODE.
     */
    public static final String VALID_IMPC_CODE = "IMPCCode";

    public static final String CLOSE_TRANSIT_IMPC_CODE = "IMPCCode";

    public static final String CLOSE_TRANSIT_IMPC_DESC = "IMPCDesc";

    public static final String CLOSEDTRANSITACCOUNT_ACCOUNT_NUMBER = "AccountNumber";

    public static final String LABEL_HEADER = "LabelHeader";

    /**
     * Holds 'LabelFooder' to match the MasterCNAList column letter for letter.
     */
    public static final String LABEL_FOOTER = "LabelFooder";

    public static final String SORT_ORDERS_LIST = "SortOrders";

    public static final String SORT_ORDER_CODE = "SortOrderCode";

    public static final String SORT_ORDER_DESC = "SortOrderDesc";

    // RACA ID type and pickup status reason columns.
    public static final String ID_TYPE = "IDType";
    /**
     * The same text as DESCRIPTION, written as its own literal, so it does not track DESCRIPTION.
     */
    public static final String ID_DESCRIPTION = "Description";

    /**
     * Must keep this exact spelling to match the MasterRACAIDTypes column.
     */
    public static final String SECONDARY_ID_REQUIRED = "IsSecondaryIDRequeired";

    public static final String PICKUP_STATUS_CODES = "PickupStatusCodes";

    public static final String PICKUP_STATUS_DESCRIPTION = "PickupStatusDescription";

    public static final String PICKUP_REASONS_LIST = "PickupReasons";

    /**
     * The concatenation yields 'Description ASC', identical to COUNTRY_SORT.
     */
    public static final String MASTER_RACA_ID_SORT = "Description" + " ASC";

    // Offline requests table constants
    public static final String OFFLINEREQUESTS_ID = "_id";

    public static final String ACTION_TYPE = "ActionType";

    /**
     * ActionId is text while ActionType is an integer, so a filter on ActionId compares strings.
     */
    public static final String ACTION_ID = "ActionId";

    /**
     * RetryCount is an integer column in OfflineRequests.
     */
    public static final String RETRY_COUNT = "RetryCount";

    public static final String REQUEST_DATE_TIME = "RequestDateTime";

    /**
     * Starts at 0 when an insert omits it.
     */
    public static final String IS_ETA_REQUEST = "isETARequest";

    // Location id column
    public static final String LOCATION_ID = "LocationId";

    // Scan table id columns
    public static final String IN_SCAN_ID = "_id";

    /**
     * The same '_id' key name as the other scan and request tables.
     */
    public static final String LOCATION_SCAN_ID = "_id";

    /**
     * dateTimeStamp is text, so rows sort by character order. That matches time order only when
     * every stamp has the same fixed-width layout: '09:00' sorts before '10:00', but '9:00' sorts
     * after it.
     */
    public static final String NOTIFICATION_SORT = "dateTimeStamp ASC";

    /**
     * Orders by the autoincrement key, which is insertion order.
     */
    public static final String NOTIFICATION_SORT_ID = "_id ASC";

    // Pickup table constants
    public static final String PICKUP_ACCEPT_REJECT_DATE = "PickupAcceptRejectDate";

    /**
     * PickupAddressUnitNo and PickupAddressZip are the last two keys of PICKUP_LOCATION_SORT,
     * which orders by PikcupSort, PickupFromDatetime, PickupToDatetime, unit number and then zip,
     * all ascending. Two jobs with the same sort value and times are split by unit number first,
     * so zip decides only when the unit numbers also match.
     */
    public static final String PICKUP_ADDRESS_UNIT_NO = "PickupAddressUnitNo";

    public static final String PICKUP_ADDRESS_ZIP = "PickupAddressZip";

    /**
     * AmountCollected is an integer in Pickup, while Amount (PICKUP_AMOUNT_DETAILS) is text.
     */
    public static final String PICKUP_AMOUNT_COLLECTED = "AmountCollected";

    public static final String PICKUP_AMOUNT_DETAILS = "Amount";

    public static final String PICKUP_ASSIGNED_ITEM_NUMBERS = "AssignedItemNumbers";

    public static final String PICKUP_ATTEMPT_DATETIME = "PickupAttemptDateTime";

    public static final String PICKUP_ATTEMPT_PHOTO_IMAGE = "AttemptPhotoImage";

    public static final String PICKUP_AUTO_PROCESSED = "PickupAutoProcessed";

    /**
     * The column has integer affinity, so writing '0' stores the integer 0, and a WHERE test
     * against '0' still matches it. An omitted value also defaults to 0.
     */
    public static final String PICKUP_AUTO_PROCESSED_FALSE = "0";

    /**
     * Stored as integer 1 for the same affinity reason, so a comparison with the string '1' still
     * matches.
     */
    public static final String PICKUP_AUTO_PROCESSED_TRUE = "1";

    public static final String PICKUP_CALCULATED_END_DATE = "pickUpCalculatedEndDate";

    public static final String PICKUP_CALCULATED_START_DATE = "pickUpCalculatedStartDate";

    public static final String PICKUP_CALLER_NAME = "CallerName";

    public static final String PICKUP_CALLER_PHONE = "CallerPhone";

    public static final String PICKUP_COLLECTED_ITEMS = "CollectedItems";

    /**
     * Names a PickupDEBCashTable column, not one in Pickup.
     */
    public static final String PICKUP_COLLECTED_TOTAL_AMOUNT = "PickupCollectedTotalAmount";

    public static final String PICKUP_COMPANY_NAME = "PickupCompanyName";

    public static final String PICKUP_CONTACT_NUMBER = "PickupContactNumber";

    public static final String PICKUP_CONTACT_PERSON_NAME = "PickupContactPersonName";

    public static final String PICKUP_CREATED_DATETIME = "PickupCreatedDateTime";

    public static final String PICKUP_CUSTOMER_ACCOUNT_NUMBER = "CustomerAccountNumber";

    public static final String PICKUP_CUSTOMER_COST_CENTER = "CustomerCostCenter";

    public static final String PICKUP_CUSTOMER_INDICATOR = "CustomerIndicator";

    public static final String PICKUP_CUSTOMER_NAME = "CustomerName";

    public static final String PICKUP_DECLARATION_ACCEPTANCE_DATETIME = "DeclarationAcceptanceDatetime";

    /**
     * The same 'endTimeWindow' as DELIVERY_END_TIME_WINDOW, a text column in both Pickup and
     * Delivery.
     */
    public static final String PICKUP_END_TIME_WINDOW = "endTimeWindow";

    public static final String PICKUP_ETA_LATITUDE = "pickUpEtaLatitude";

    /**
     * Spelled 'pickUPEtaLongitude'. Letter case does not matter to SQLite, but every letter has to
     * match.
     */
    public static final String PICKUP_ETA_LONGITUDE = "pickUPEtaLongitude";

    /**
     * Names a PickupDEBCashTable column.
     */
    public static final String PICKUP_EXPECTED_TOTAL_AMOUNT = "PickupExpectedTotalAmount";

    public static final String PICKUP_EXPIRY_DATE = "expiryDate";

    public static final String PICKUP_FROM_DATETIME = "PickupFromDatetime";

    public static final String PICKUP_FROM_DATETIME_FORMATTED = "PickupDateTime";

    /**
     * IDNumber defaults to 0 when omitted.
     */
    public static final String PICKUP_ID_NUMBER = "IDNumber";

    public static final String PICKUP_ISSUING_AUTHORITY = "IssuingAuthority";

    /**
     * pickUpIsPlanned defaults to 0 when omitted.
     */
    public static final String PICKUP_IS_PLANNED = "pickUpIsPlanned";

    public static final String PICKUP_ITEMS = "PickupItems";

    /**
     * The same 'StatusCode' as DELIVERY_STATUS_CODE. It is text in Pickup and integer in Delivery.
     */
    public static final String PICKUP_JOB_STATUS_CODE = "StatusCode";

    public static final String PICKUP_LATITUDE = "Latitude";

    public static final String PICKUP_LEG_NUMBER = "PickupLegNumber";

    public static final String PICKUP_LONGITUDE = "Longitude";

    public static final String PICKUP_MERGED_STATUS = "MergedStatus";

    public static final String PICKUP_NOPICKUP_ITEMS = "NoPickupItems";

    /**
     * OrderReferenceId is also the Delivery column held by DELIVERY_ORDER_REFERENCE_ID.
     */
    public static final String PICKUP_ORDER_REFERENCE_ID = "OrderReferenceId";

    public static final String PICKUP_PAYMENT_MODE = "PaymentMode";

    public static final String PICKUP_PAYMENT_MODE_ID = "PaymentModeID";

    public static final String PICKUP_PENDING_COUNT = "PendingCount";

    public static final String PICKUP_PRIMARY_ID_TYPE = "PrimaryTypeID";

    /**
     * Pickup uses pickupPriority, while Delivery uses priorityIndicator (DELIVERY_PRIORITY).
     */
    public static final String PICKUP_PRIORITY = "pickupPriority";

    public static final String PICKUP_QTY_INVALID = "QuantityInvalid";

    public static final String PICKUP_QTY_NOPICKUP = "QuantityNoPickup";

    public static final String PICKUP_QTY_REJECTED = "QuantityRejected";

    public static final String PICKUP_QUANTITY = "PickupQuantity";

    public static final String PICKUP_QUANTITY_COLLECTED = "QuantityCollected";

    public static final String PICKUP_QUANTITY_PROCESSED = "QuantityProcessed";

    public static final String PICKUP_REASON_CODE = "ReasonCode";

    public static final String PICKUP_REASON_DESCRIPTION = "ReasonDescription";

    public static final String PICKUP_REJECTED_ITEMS = "RejectedItems";

    public static final String PICKUP_REMARKS = "Remarks";

    public static final String PICKUP_RUN_NUMBER = "PickupRunNumber";

    public static final String PICKUP_SCANNED_ITEMS = "ScannedItems";

    public static final String PICKUP_SECONDARY_ID = "SecondaryID";

    public static final String PICKUP_SECONDARY_ID_NUMBER = "SecondaryIDNumber";

    /**
     * 'SequenceOrder' and Delivery's 'sequenceOrder' differ only in case, so both constants name
     * the same identifier.
     */
    public static final String PICKUP_SEQUENCE_ORDER = "SequenceOrder";

    /**
     * ShipperType defaults to 0 when omitted.
     */
    public static final String PICKUP_SHIPPER_TYPE = "ShipperType";

    public static final String PICKUP_SIGNATURE = "Signature";

    /**
     * Holds 'PikcupSort' to match the Pickup column letter for letter. It defaults to 0 and is the
     * first key of PICKUP_LOCATION_SORT.
     */
    public static final String PICKUP_SORT = "PikcupSort";

    public static final String PICKUP_SPECIAL_INSTRUCTIONS = "PickupSpecialInstructions";

    public static final String PICKUP_START_TIME_WINDOW = "startTimeWindow";

    /**
     * Pickup's Status has no collation, unlike Delivery's Status, which is COLLATE NOCASE.
     */
    public static final String PICKUP_STATUS = "Status";

    public static final String PICKUP_STATUS_ID = "StatusID";

    /**
     * TerminalID is integer in Pickup and text in PickupDEBCashTable.
     */
    public static final String PICKUP_TERMINAL_ID = "TerminalID";

    public static final String PICKUP_TOTAL_JOBS = "TotalJobs";

    public static final String PICKUP_TO_DATETIME = "PickupToDatetime";

    /**
     * Names PickupDEBCashTable's TxnReference. Delivery stores its reference in
     * TransactionReferenceNumber.
     */
    public static final String PICKUP_TRANSACTION_REFERENCE = "TxnReference";

    public static final String PICKUP_TYPE = "PickupType";

    public static final String PICKUP_UPON_DELIVERY_FLAG = "PickupUponDeliveryFlag";

    // Pickup Location table constants
    public static final String PICKUP_LOCATION_SORT = PICKUP_SORT + " ASC" + ","
            + PICKUP_FROM_DATETIME + " ASC" + ", " + PICKUP_TO_DATETIME + " ASC" + ", "
            + PICKUP_ADDRESS_UNIT_NO + " ASC" + ", " + PICKUP_ADDRESS_ZIP + " ASC";

    // POPStation and zip code mapping constants
    public static final int DB_INSERT_MASTER_POPSTATION_ZIPCODE = 10560;

    /**
     * POP station zip mapping pairs 10560 and 10561.
     */
    public static final int DB_RETRIEVE_MASTER_POPSTATION_ZIPCODE = 10561;

    public static final String POP_STATION_CODE = "POPStationCode";

    public static final String POP_STATION_NAME = "POPStationName";

    /**
     * 'ZipCode' is a column of MasterPopStationZipCode and MasterLocations, and it is the same
     * string as DELIVERY_ZIPCODE.
     */
    public static final String ZIPCODE = "ZipCode";

    /**
     * Names the ZIPCODE column of masterZipCodCPMapping, which SQLite also matches by ZIPCODE's
     * 'ZipCode'.
     */
    public static final String CP_ZIP_CODE = "ZIPCODE";

    public static final String CP_PO_CODE = "POCODE";

    public static final String CP_POP_CODE = "POPCODE";

    public static final String CP_FL_CODE = "FLCODE";

    // Retrieve Method.
    public static final int DB_RETRIEVE_DELIVERY = 6004;

    public static final int DB_RETRIEVE_SCANNED_ITEM_RECORDS = 6010;

    public static final int DB_RETRIEVE_DELIVERY_BY_ITEM_NO = 6008;

    /**
     * The offline-request codes 8001 to 8004 run retrieve, delete, insert, update, not the
     * insert-first order used elsewhere.
     */
    public static final int DB_RETRIEVE_OFFLINE_REQUESTS = 8001;

    // Insert Offline Request Methods.
    public static final int DB_INSERT_OFFLINE_REQUEST = 8003;

    // Update Offline Request Method.
    public static final int DB_UPDATE_OFFLINE_REQUEST = 8004;

    // Update offline delivery ETA request
    public static final int DB_UPDATE_DELIVERY_ETA_DETAILS = 6034;

    // Update PickupJob ETA request
    public static final int DB_UPDATE_PICKUP_ETA_DETAILS = 6035;

    // Delete Offline Request Method.
    public static final int DB_DELETE_OFFLINE_REQUEST = 8002;

    // Insert Method.
    public static final int DB_INSERT_DRS = 6001;

    public static final int DB_INSERT_DELIVERY = 6002;

    // Update Method.
    public static final int DB_UPDATE_DELIVERY = 6003;

    /**
     * The cash and item DEB codes below take 6501 to 6516 in four blocks, each ordered insert,
     * update, retrieve, delete: delivery cash, pickup cash, delivery item, pickup item. So the
     * item pickup retrieve code is 6513 + 2 = 6515.
     */
    public static final int DB_UPDATE_DRS_SCAN_STATUS = 6007;

    //Delete Methods.

    // Delete invalid delivery records
    public static final int DB_REMOVE_INVALID_RECORDS = 6013;

    // Delete allocated delivery records
    public static final int DB_REMOVE_SELF_ALLOCATED_RECORDS = 6014;

    // Insert Cash DEB record
    public static final int DB_INSERT_CASH_DEB_DELIVERY = 6501;

    // Update Cash DEB record
    public static final int DB_UPDATE_CASH_DEB_DELIVERY = 6502;

    // Retrieve Cash DEB record
    public static final int DB_RETRIEVE_CASH_DEB_DELIVERY = 6503;

    // Delete Cash DEB record
    public static final int DB_DELETE_CASH_DEB_DELIVERY = 6504;

    // Insert Cash DEB Pickup record
    public static final int DB_INSERT_CASH_DEB_PICKUP = 6505;

    // Update Cash DEB Pickup record
    public static final int DB_UPDATE_CASH_DEB_PICKUP = 6506;

    // Retrieve Cash DEB Pickup record
    public static final int DB_RETRIEVE_CASH_DEB_PICKUP = 6507;

    // Delete Cash Pickup DEB record
    public static final int DB_DELETE_CASH_DEB_PICKUP = 6508;

    // Insert Item DEB record
    public static final int DB_INSERT_ITEM_DEB_DELIVERY = 6509;

    // Update Item DEB record
    public static final int DB_UPDATE_ITEM_DEB_DELIVERY = 6510;

    // Retrieve Item DEB record
    public static final int DB_RETRIEVE_ITEM_DEB_DELIVERY = 6511;

    // Delete Item DEB record
    public static final int DB_DELETE_ITEM_DEB_DELIVERY = 6512;

    // Insert Item DEB Pickup record
    public static final int DB_INSERT_ITEM_DEB_PICKUP = 6513;

    // Update Item DEB Pickup record
    public static final int DB_UPDATE_ITEM_DEB_PICKUP = 6514;

    // Retrieve Item DEB Pickup record
    public static final int DB_RETRIEVE_ITEM_DEB_PICKUP = 6515;

    // Delete Item DEB Pickup record
    public static final int DB_DELETE_ITEM_DEB_PICKUP = 6516;

    // table columns constants
    public static final String DELIVERY_ID = "DeliveryId";

    /**
     * Delivery's Status is COLLATE NOCASE, so 'abc' and 'ABC' compare equal there. The same string
     * names Status in Pickup and TakeOverScan, which use default binary matching.
     */
    public static final String DELIVERY_STATUS = "Status";

    public static final String DELIVERY_ACTUAL_RECIPIENT_NAME = "ActualRecipientName";

    public static final String DELIVERY_ACTUAL_RECIPIENT_NRICPIN = "ActualRecipientNRICPIN";

    /**
     * ActualRecipientNRICDateOfIssue is an integer column, while ConsigneeNRICDateOfIssue is text.
     */
    public static final String DELIVERY_ACTUAL_RECIPIENT_NRIC_DATEOFISSUE = "ActualRecipientNRICDateOfIssue";

    public static final String DELIVERY_ACTUAL_RECIPIENT_POSTALCODE = "ActualRecipientPostalCode";

    public static final String DELIVERY_ACTUAL_RECIPIENT_RELATIONSHIP = "ActualRecipientRelationship";

    public static final String DELIVERY_ACTUAL_RECIPIENT_SIGNATURE = "ActualRecipientSignature";

    public static final String DELIVERY_ACTUAL_RECIPIENT_UNIT_NUMBER = "ActualRecipientUnitNumber";

    public static final String DELIVERY_AMOUNT_DETAIL = "Amount_Detail";

    public static final String DELIVERY_ATLOTP = "deliveryATLOTP";

    public static final String DELIVERY_ATLOTP_EXPIRY_DATE = "deliveryATLOTPExpiryDate";

    /**
     * ATLFlag is text, so a flag compares as a string.
     */
    public static final String DELIVERY_ATL_FLAG = "ATLFlag";

    public static final String DELIVERY_ATL_INSTRUCTION = "ATLInstruction";

    public static final String DELIVERY_ATL_OPTION = "ATLOption";

    public static final String DELIVERY_ATL_REASON_CODE = "ATLReasonCode";

    public static final String DELIVERY_ATTEMPT_PHOTO_IMAGE = "AttemptPhotoImage";

    public static final String DELIVERY_CALCULATED_END_DATE = "deliveryCalculatedEndDate";

    public static final String DELIVERY_CALCULATED_START_DATE = "deliveryCalculatedStartDate";

    /**
     * ChargesType is an integer column.
     */
    public static final String DELIVERY_CHARGES_TYPE = "ChargesType";

    public static final String DELIVERY_CNA_NUMBER = "CNANumber";

    public static final String DELIVERY_CONSIGNEE_IMAGE_LOA = "ConsigneeImageLOA";

    public static final String DELIVERY_CONSIGNEE_NAME = "ConsigneeName";

    public static final String DELIVERY_CONSIGNEE_NRIC_DATE_OF_ISSUE = "ConsigneeNRICDateOfIssue";

    public static final String DELIVERY_CONSIGNEE_NRIC_PIN = "ConsigneeNRICPIN";

    /**
     * CustomerRating is text in Delivery and integer in Pickup.
     */
    public static final String DELIVERY_CUSTOMER_RATING = "CustomerRating";

    /**
     * DateTimeDeliveryAttempt and DateTimeDeliveryDrsConfirmation are integer columns, while the
     * start and end dates are text.
     */
    public static final String DELIVERY_DATETIME_DELIVERY_ATTEMPT = "DateTimeDeliveryAttempt";

    public static final String DELIVERY_DATETIME_DRS_CONFIRMATION = "DateTimeDeliveryDrsConfirmation";

    /**
     * CODCollected and CODCollectible belong to DeliveryDEBCashTable, not to Delivery.
     */
    public static final String DELIVERY_DEB_CASH_TOTAL_AMOUNT_COLLECTED = "CODCollected";

    public static final String DELIVERY_DEB_CASH_TOTAL_AMOUNT_COLLECTIBLE = "CODCollectible";

    public static final String DELIVERY_DLB_NUMBER = "DLB_Number";

    public static final String DELIVERY_END_DATE = "DeliveryEndDate";

    public static final String DELIVERY_ETA_LATITUDE = "deliveryEtaLatitude";

    public static final String DELIVERY_ETA_LONGITUDE = "deliveryEtaLongitude";

    public static final String DELIVERY_FEDERATED_LOCKER = "FederatedLocker";

    public static final String DELIVERY_FIELDS = "deliveryFields";

    public static final String DELIVERY_FL_CODE = "FLCode";

    public static final String DELIVERY_GROUP_ITEM_NUMBER = "GroupItemNumber";

    public static final String DELIVERY_IS_PLANNED = "deliveryIsPlanned";

    /**
     * Must keep the lower-case, underscored 'item_kind' spelling of the Delivery column.
     */
    public static final String DELIVERY_ITEM_KIND = "item_kind";

    /**
     * deliveryLastAttemptInd defaults to 0 when omitted.
     */
    public static final String DELIVERY_LAST_ATTEMPT_IND = "deliveryLastAttemptInd";

    /**
     * Lower-case 'latitude' matches Delivery's column and is the same identifier as LATITUDE's
     * 'Latitude'. The column is integer, so a fractional value is stored as a real.
     */
    public static final String DELIVERY_LATITUDE = "latitude";

    /**
     * This and the next two constants name MasterLocations columns rather than Delivery columns.
     */
    public static final String DELIVERY_LOCATION_ID = "LocationId";

    public static final String DELIVERY_LOCATION_NAME = "LocationName";

    public static final String DELIVERY_LOCATION_TYPE = "LocationType";

    public static final String DELIVERY_LONGITUDE = "longitude";

    public static final String DELIVERY_NRIC_NUMBER = "NRICNumber";

    public static final String DELIVERY_ORDER_REFERENCE_ID = "OrderReferenceId";

    public static final String DELIVERY_OTP = "DeliveryOTP";

    /**
     * OTPAttemptCount is an integer, while DeliveryOTP and OTPDateTime are text.
     */
    public static final String DELIVERY_OTP_ATTEMPT_COUNT = "OTPAttemptCount";

    public static final String DELIVERY_OTP_DATETIME = "OTPDateTime";

    public static final String DELIVERY_PAYMENT_MODE = "PaymentMode";

    public static final String DELIVERY_PAYMENT_TERMINAL_ID = "PaymentTerminalID";

    public static final String DELIVERY_PHONE_NUMBER = "PhoneNumber";

    public static final String DELIVERY_PHOTO_AS_PROOF_ATTEMPT = "PhotoAsProofAttempt";

    public static final String DELIVERY_POPSTATION = "POPStation";

    public static final String DELIVERY_PRIORITY = "priorityIndicator";

    public static final String DELIVERY_QUANTITY = "Quantity";

    public static final String DELIVERY_REASON_CODE = "ReasonCode";

    public static final String DELIVERY_REMARKS = "Remarks";

    public static final String DELIVERY_RETRIEVAL_REQUEST = "Retrieval_request";

    public static final String DELIVERY_SEQUENCE_ORDER = "sequenceOrder";

    /**
     * DeliverySort defaults to 0 and is the first key of both POSTAL_CODE_SORT and
     * ALLOCATION_SORT.
     */
    public static final String DELIVERY_SORT = "DeliverySort";

    public static final String DELIVERY_START_DATE = "DeliveryStartDate";

    public static final String DELIVERY_STATUS_CODE = "StatusCode";

    /**
     * SyncedWithServer is text in Delivery, Pickup and PickupItem, and only PickupItem gives it a
     * default, 'False'.
     */
    public static final String DELIVERY_SYNCED_WITH_SERVER = "SyncedWithServer";

    public static final String DELIVERY_TOTAL = "Total";

    public static final String DELIVERY_TOTAL_AMOUNT_COLLECTED = "TotalAmountCollected";

    public static final String DELIVERY_TRANSACTION_REFERENCE_NUMBER = "TransactionReferenceNumber";

    public static final String DELIVERY_VAS_CODE = "deliveryVASCode";

    public static final String DELIVERY_VAS_TYPE = "deliveryVASType";

    public static final String DELIVERY_VERIFY_IC = "VerifyIC";

    /**
     * 'ZipCode' is not a Delivery column. It names the MasterLocations and POP station zip
     * columns, like ZIPCODE.
     */
    public static final String DELIVERY_ZIPCODE = "ZipCode";

    /**
     * Holds 'GSTMarchantID' to match the Delivery column letter for letter.
     */
    public static final String GST_MARCHANT_ID = "GSTMarchantID";

    /**
     * totalInvoiceAmount is declared integer.
     */
    public static final String GST_PACKAGE_AMOUNT = "totalInvoiceAmount";

    public static final String IS_GST_PRINT = "IsGstPrint";

    public static final String PRINT_LABEL_DATA = "PrintLabelData";

    /**
     * Sorts by DeliverySort, then recipient postal code, then unit number. Two rows with
     * DeliverySort 0 and the same postal code are ordered by unit number, which is the key this
     * adds over ALLOCATION_SORT.
     */
    public static final String POSTAL_CODE_SORT = "DeliverySort ASC,ActualRecipientPostalCode ASC, ActualRecipientUnitNumber ASC";

    /**
     * Local constants
     */
    public static final int INSERT = 4;

    public static final int RETRIEVE = 3;

    public static final int DELETE = 6;

    public static final int UPDATE = 5;

    public static final int UPDATE_STATUS = 7;

    /**
     * The last of the small codes 3 through 12.
     */
    public static final int UPDATE_ETA_DETAILS = 12;

    /**
     * Folder name for the database.
     */
    public static final String DB_EZYTRAK_FOLDER = "DB";

    // Offline database table constants
    public static final int DB_RETRIEVE_PICKUP = 6006;

    public static final int DB_UPDATE_PICKUP = 7001;

    /**
     * 90011 sits ten above DB_END_PICKUP's 90001, outside the 6xxx and 7xxx pickup blocks.
     */
    public static final int TOTAL_JOBS_COUNT = 90011;

    public static final int DB_UPDATE_PICKUP_LPS = 7002;

    /**
     * Pickup retrieval codes 6036 to 6039 and 6042 to 6044 surround the unit listing codes 6040
     * and 6041.
     */
    public static final int DB_RETRIEVE_NOT_STARTED_PICKUP = 6036;

    public static final int DB_RETRIEVE_IN_PROGRESS_PICKUP = 6037;

    public static final int DB_RETRIEVE_COMPLETED_PICKUP = 6038;

    public static final int DB_RETRIEVE_DETAILS_PICKUP = 6039;

    public static final int DB_RETRIEVE_COLLECTED_PICKUP = 6042;

    public static final int DB_RETRIEVE_REJECTED_PICKUP = 6043;

    public static final int DB_RETRIEVE_INVALID_PICKUP = 6044;

    public static final int DB_RETRIEVE_PICKUP_ITEM = 6045;

    public static final int DB_UPDATE_PICKUP_ITEM = 6046;

    public static final int DB_SUCCESSFUL_PICKUP = 6047;

    public static final int DB_RETRIEVE_SCANNED_ITEM = 6048;

    public static final int DB_PICKUP_END_JOB = 6049;

    public static final int DB_UPDATE_PICKUP_ITEMS = 6050;

    public static final int DB_REJECT_PICKUP_ITEM = 6051;

    public static final int DB_DELETE_PICKUPITEM_RECORDS = 6052;

    /**
     * 10601 and 10602 sit in the five-digit range used by master codes but belong to pickup
     * retrieval.
     */
    public static final int DB_RETRIEVE_PENDING_PICKUP = 10601;

    public static final int DB_RETRIEVE_SAME_CUSTOMER_PICKUP = 10602;

    public static final int DB_INSERT_PICKUP = 6005;

    /**
     * 60061 is a five-digit value, so it does not collide with DB_RETRIEVE_PICKUP's 6006.
     */
    public static final int DB_RETRIEVE_PICKUP_JOBS_GROUPS = 60061;

    /**
     * The 888xx codes alternate insert and retrieve: master locations 88864/88865, zip CP mapping
     * 88866/88867, then ATL fields insert 88868 and ATL option retrieve 88869.
     */
    public static final int DB_INSERT_MASTER_ZIPCOD_CP_MAPPING = 88866;

    public static final int DB_INSERT_MASTER_ATL_FIELDS = 88868;

    public static final int DB_INSERT_MASTER_LOCATIONS = 88864;

    public static final int DB_DELETE_INVALID_DRS_ITEM = 6053;

    public static final String DB_TIME_STAMP = "time_stamp";

    public static final int DB_INSERT_SENT_OUTBOX = 6019;

    // Delete DB.
    public static final int DB_DELETE_DELIVERY_RECORDS = 6011;

    public static final int DB_DELETE_PICKUP_RECORDS = 6012;

    /**
     * Allocation codes run 5000 to 5005: two deletes first, then insert 5002, update 5003 and two
     * retrieves.
     */
    public static final int DB_DELETE_ALLOCATION = 5000;

    public static final int DB_DELETE_ALLOCATION_FOR_ROUTE = 5001;

    public static final int DB_UPDATE_ALLOCATION = 5003;

    public static final int DB_INSERT_ALLOCATION = 5002;

    public static final int DB_RETRIEVE_ALLOCATION = 5004;

    public static final int DB_RETRIEVE_ALLOCATION_SCAN = 5005;

    /**
     * Sorts by DeliverySort and then postal code, without the unit number key that
     * POSTAL_CODE_SORT adds.
     */
    public static final String ALLOCATION_SORT = "DeliverySort ASC, ActualRecipientPostalCode ASC";

    public static final int DB_UPDATE_RETRIEVAL_REQUEST = 6032;

    public static final int DB_ALLOCATE_UPDATE_INSERT_HANDLING = 6031;

    public static final int DB_ALLOCATE_INSERT_NEW_ITEM = 6030;

    public static final int DB_RETRIEVE_MASTER_LOCATIONS = 88865;

    /**
     * 88870 follows the ATL option retrieve and has no insert partner.
     */
    public static final int DB_RETRIEVE_MASTER_LOSH_OPTION = 88870;

    public static final int DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING = 88867;

    public static final int DB_INSERT_MASTER_SERVICE_MAIL_MAPPING = 10550;

    public static final int DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING = 10551;

    public static final int DB_RETRIEVE_MASTER_ATL_OPTION = 88869;

    /**
     * OTP update 6033 sits between the allocation codes 6030 to 6032 and the ETA updates 6034 and
     * 6035.
     */
    public static final int DB_UPDATE_OTP_DETAILS = 6033;

    public static final int DB_ATL_INSTRUCTION_UPDATE = 10562;

    // Message constants
    public static final int DB_DELETE_DRAFT_MESSAGE = 6018;

    /**
     * Draft codes run 6015 insert, 6016 update, 6017 retrieve, 6018 delete. Outbox and inbox then
     * interleave from 6019 to 6026.
     */
    public static final int DB_INSERT_DRAFT = 6015;

    public static final int DB_RETRIEVE_DRAFT_RECORD = 6017;

    public static final int DB_UPDATE_DRAFT_RECORD = 6016;

    public static final int DB_RETRIEVE_INBOX_RECORD = 6021;

    public static final int DB_DELETE_INBOX_RECORD = 6024;

    public static final int DB_INSERT_INBOX_RECORD = 6023;

    public static final int DB_UPDATE_STATUS_INBOX = 6025;

    public static final int DB_RETRIEVE_OUTBOX_RECORD = 6020;

    public static final int DB_DELETE_OUTBOX_RECORD = 6022;

    /**
     * MessageText and MessageSubject exist in all three message tables.
     */
    public static final String MESSAGE_TEXT = "MessageText";

    public static final String MESSAGE_SUBJECT = "MessageSubject";

    public static final String MESSAGE_STATUS = "MessageStatus";

    /**
     * Only MessageDraft has this column.
     */
    public static final String MESSAGE_CREATED_DATETIME = "MessageCreatedDateTime";

    public static final int DB_INBOX_UNREAD_MSG_COUNT = 6026;

    // Get the count of take over scan record count
    public static final int DB_TAKEOVER_RECORDS = 6029;

    public static final int DB_RETRIEVE_TAKEN_OVER_ITEMS = 6027;

    public static final String TAKEOVERSCAN_ID = "_id";

    public static final String TAKE_OVER_STATUS = "Status";

    public static final String TAKE_OVER_REASON_CODE = "ReasonCode";

    /**
     * 44 and 45 sit outside the 3 to 12 run and the operation blocks.
     */
    public static final int DB_PICKUP_EXIST = 44;

    public static final int DB_PICKUP_NOT_EXIST = 45;

    public static final String BAG_ORIGIN_COUNTRY = "Bag_Origin_Country";

    public static final String BAG_ORIGIN_COUNTRY_CODE = "Bag_Origin_Country_Code";

    // NOTIFICATION CONSTANTS
    public static final int NOTIFICATION_PICKUP_COUNT = 9001;

    /**
     * The notification codes 9000 to 9003 include the pickup count code 9001 between insert and
     * retrieve.
     */
    public static final int DB_NOTIFICATION_INSERT_REQUEST = 9000;

    public static final int DB_NOTIFICATION_RETRIEVE_REQUEST = 9002;

    public static final int DB_NOTIFICATION_UPDATE_STATUS = 9003;

    public static final int DB_NOTIFICATION_RECORDS = 6028;

    /**
     * actionID is an integer column in Notification.
     */
    public static final String NOTIFICATION_ACTION_ID = "actionID";

    public static final String NOTIFICATION_MESSAGE = "message";

    public static final String NOTIFICATION_DATE_TIME_STAMP = "dateTimeStamp";

    public static final String NOTIFICATION_DEVICE_ID = "deviceID";

    /**
     * requestID is NOT NULL UNIQUE, so each value can be stored once.
     */
    public static final String NOTIFICATION_REQUEST_ID = "requestID";

    public static final String NOTIFICATION_STATUS = "status";

    public static final String NOTIFICATION_USER_LOGIN_ID = "userLoginID";

    public static final String NOTIFICATION_TOKEN_ID = "tokenID";

    public static final String NOTIFICATION_ITEMS = "items";

    /**
     * Lower-case 'loginID' is the Notification column with COLLATE NOCASE. SQLite treats it as the
     * same identifier as LOGIN_ID.
     */
    public static final String NOTIFICATION_LOGIN_ID = "loginID";

    /**
     * MessageReceivedDateTime is text, so newest-first holds only for stamps with a fixed-width
     * layout. The trailing space is ignored by SQL.
     */
    public static final String INBOX_SORT = "MessageReceivedDateTime" + " DESC ";

    /**
     * Same text-order rule as INBOX_SORT, applied to the outbox sent time.
     */
    public static final String OUTBOX_SORT = "MessageSentDateTime" + " DESC ";

    public static final String MESSAGE_RECEIVED_DATETIME = "MessageReceivedDateTime";

    public static final String MESSAGE_SENT_DATETIME = "MessageSentDateTime";

    // Unit listing constants
    public static final int DB_UNITLISTING_PENDING = 6040;

    public static final int DB_UNITLISTING_ENDED = 6041;

    public static final int DB_RETRIEVE_PICKUP_END_TRIP = 11000;

    public static final int DB_END_PICKUP = 90001;

    /**
     * The SQL keyword that comes before a collation name. SQL keywords ignore case, so lower case
     * works.
     */
    public static final String COLLATE = "collate";

    // Pickup table constants

    public static final String PICKUP_DOCKET_NUMBER = "PickupDocketNumber";

    public static final String PICKUP_ID = "_id";

    /**
     * PickupJobID is NOT NULL UNIQUE in Pickup and in both pickup DEB tables.
     */
    public static final String PICKUP_JOB_ID = "PickupJobID";

    // Pickup Details Constants

    public static final String PICKUP_ADDRESS = "PickupAddress";

    // Delivery Location Details
    public static final String DELIVERY_ADDRESS_ZIP = "DeliveryAddressZip";

    /**
     * DeliveryAddressZip and DeliveryAddressUnitNo exist only in Pickup.
     */
    public static final String DELIVERY_ADDRESS_UNIT_NO = "DeliveryAddressUnitNo";

    public static final String DELIVERY_ADDRESS = "DeliveryAddress";

    /**
     * DeliveryContactNumber is integer in Pickup and text in Delivery.
     */
    public static final String DELIVERY_CONTACT_NUMBER = "DeliveryContactNumber";

    public static final String DELIVERY_COMPANY = "DeliveryCompany";

    public static final String DELIVERY_NAME = "DeliveryName";

    //Pickup_Item Constants

    public static final String PICKUP_ITEM_NUMBER = "ItemNumber";

    public static final String PICKUP_ITEM_COUNT = "ItemCount";

    public static final String PICKUP_ITEM_DOCKET_NUMBER = "PickupDocketNumber";

    /**
     * PickupItemId is the autoincrement key of PickupItem, in place of _id.
     */
    public static final String PICKUP_ITEM_ID = "PickupItemId";

    public static final String PICKUP_ITEM_REASON = "Reason";

    public static final String PICKUP_ITEM_REMARKS = "Remarks";

    /**
     * ScanStatus defaults to the text 'False'.
     */
    public static final String PICKUP_ITEM_SCAN_STATUS = "ScanStatus";

    public static final String PICKUP_ITEM_SYNC = "SyncedWithServer";

    //Scan Constants

    public static final String CURRENCY_RATE = "CurrencyRate";

    public static final String CURRENCY_COUNTRY = "CurrencyCountry";

    public static final String CURRENCY_COUNTRY_CODE = "CurrencyCountryCode";

    /**
     * 'LocationType' is a column in MasterLocations and MasterCNAList.
     */
    public static final String LOCATION_TYPE = "LocationType";

    public static final String BAG_TYPE = "Bag_Type";

    public static final String BAG_NUMBER = "Bag_Number";

    public static final String BAG_SCANNED_DATE_TIME = "Bag_Scanned_DateTimeStamp";

    public static final String BAG_ORGIN_TYPE = "Bag_Origin_Type";

    public static final String BAG_SERVICE_TYPE = "Bag_Service_Type";

    public static final String BAG_CUSTOMER_ACCOUNT_NUMBER = "Bag_Customer_Account_Number";

    public static final String BAG_DUMMY = "Is_Bag_Dummy";

    public static final String BAG_ORIGIN_OE = "Bag_Origin_OE";

    public static final String BAG_WEIGHT = "Bag_Weight";

    /**
     * The same string as PICKUP_START_TIME_WINDOW, a text column in both Delivery and Pickup.
     */
    public static final String DELIVERY_START_TIME_WINDOW = "startTimeWindow";

    public static final String DELIVERY_END_TIME_WINDOW = "endTimeWindow";

    public static final String BAG_ORIGIN_OE_CODE = "Bag_Origin_OE_Code";

    public static final String BAG_ACK_DATE_TIME_STAMP = "Bag_Ack_DateTimeStamp";

    // Destination code

    public static final String DELIVERY_DESTINATION_CODE = "DestinationCode";
}
