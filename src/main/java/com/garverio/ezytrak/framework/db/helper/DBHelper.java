/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper, and
 * hands out one shared helper through getDBInstance. onCreate builds the full schema with CREATE
 * TABLE IF NOT EXISTS, so on a fresh install it makes every table, and when most onUpgrade steps
 * call it again it adds only the tables still missing. onUpgrade runs a chain of version-guarded
 * steps that add columns and drop or rebuild tables. One step keeps the logged-in user's new
 * notification rows across a rebuild of the Notification table, using getResultDTO,
 * retrieveRecords and insertNotificationInDB in that order. closeConnection works with the counter
 * that getDBInstance sets.
 */
package com.garverio.ezytrak.framework.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Class DBHelper This class supports creating and upgrading the database of
 * EzyTrak-Project.
 */

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = DBHelper.class.getSimpleName();
    /**
     * The one helper that getDBInstance builds the first time it is called and returns on every
     * later call. Nothing in this class sets it back to null, so after that first call the same
     * object serves the whole process.
     */
    private static DBHelper mDBInstance = null;
    /**
     * Number of helpers built by getDBInstance. It goes from 0 to 1 on the first call and never
     * above 1, because the increment sits inside the null check. closeConnection reads it to
     * decide whether to close mDB, and lowers it again.
     */
    private static int mDbCount = 0;
    /**
     * Database Version of EzyTrak-Project
     */
    private static final int DATABASE_VERSION = 23;

    /**
     * Current instance
     */
    private SQLiteDatabase mDB = null;

    /**
     * Path of the database file on external storage
     */
    public static final String SD_CARD_DB_PATH = Environment
            .getExternalStorageDirectory().toString()
            + File.separator
            + "EzyTrak_Proj"
            + File.separator
            + "DB"
            + File.separator + "com.garverio.ezytrak.db";

    /**
     * Name of the database file
     */
    private static final String DATABASE_NAME = "com.garverio.ezytrak.db";

    /**
     * Constructor of DBHelper
     *
     * @param context Activity Context
     */
    public DBHelper(Context context) {
        // A null CursorFactory makes queries use the default cursor. The superclass only records
        // the name and version here. The file is opened on the first getWritableDatabase or
        // getReadableDatabase call, and onCreate or onUpgrade is chosen then by comparing
        // DATABASE_VERSION with the version stored in the file. For example, raising
        // DATABASE_VERSION to 24 makes a database stored at 23 run onUpgrade with oldVersion 23,
        // and only a new block testing oldVersion <= 23 would act on it. The same change must also
        // go into onCreate, because a fresh install runs onCreate alone.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        EzyTrakLogger.information(TAG, "DBHelper()");
    }

    /**
     * To get the DB instance
     *
     * @return DBHelper instance
     */
    public static synchronized DBHelper getDBInstance() {
        EzyTrakLogger.debug(TAG, "getDBInstance() called");
        // The method is synchronized, so two threads cannot both see null here and each build a
        // helper. Concurrent first callers get the same object.
        if (mDBInstance == null) {
            // This runs only once, when the singleton is first built, so mDbCount is 1 after any
            // number of getDBInstance calls. That is the value closeConnection needs before it
            // closes mDB.
            mDbCount += 1;
            // The helper is built from the application-wide context, which lives as long as the
            // process, rather than from any caller's context. That is why this static method needs
            // no argument.
            mDBInstance = new DBHelper(EzyTrakApplication.getContext());
        }
        return mDBInstance;
    }

    /**
     * Create the Table(if not exists) while on creating the database
     * file(Actually creating the database file)
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this inside a transaction when the file has no stored version.
        // onUpgrade also calls it directly after many of its steps. Because every statement uses
        // IF NOT EXISTS, a repeated call leaves existing tables and their rows untouched and
        // creates only the tables that are absent. Changing a column list here therefore reaches
        // only databases where the table does not yet exist, and an existing database also needs
        // an ALTER in a new onUpgrade block.
        EzyTrakLogger.information(TAG, "onCreate()");
        // mDB keeps the handle passed into the latest onCreate call, and closeConnection closes
        // that handle. In the schema below, LoginID columns use COLLATE NOCASE, so "Ab" and "ab"
        // compare equal. In Delivery that makes UNIQUE (LoginID, ItemNumber) reject a second row
        // for item X under "AB" when one exists under "ab", while the same item under a different
        // login is accepted. SQLite applies the ON DELETE CASCADE clauses only on connections
        // where foreign key enforcement is turned on.
        mDB = db;

        /*creating MasterJobStatus table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterJobStatus("
                + "StatusID text, "
                + "Description text "
                + "LastUpdatedDatetime text );");

        /*creating MasterPaymentModes table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterPaymentModes("
                + "PaymentModeID text, "
                + "Description text, "
                + "LastUpdatedDatetime text );");

        /*creating MasterRoutes table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterRoutes("
                + "RouteID text, "
                + "Description text, "
                + "LastUpdatedDatetime text );");

        /*creating MasterServiceType table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterServiceType("
                + "ServiceTypeId text, "
                + "Description text, "
                + "NetworkType text, "
                + "LastUpdatedDatetime text );");

        /*creating MasterReasons table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterReasons("
                + "_id integer primary key autoincrement, "
                + "ReasonID text, "
                + "Description text, "
                + "ScreenCode integer, "
                + "SignatureRequired text DEFAULT 'Yes', "
                + "SortOrder integer, "
                + "StatusID text, "
                + "ATLOption text, "
                + "LastUpdatedDatetime text );");

        /*creating MasterUserType table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterUserType("
                + "RoleId integer primary key, "
                + "Description text, "
                + "LastUpdatedDatetime integer );");

        /*creating MasterCountry table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCountry("
                + "Code text, "
                + "Description text, "
                + "LastUpdatedDatetime text );");

        /*creating User Table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS User("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "Role text, "
                + "FullName text, "
                + "CourierID text, "
                + "RouteID text, "
                + "TokenID text, "
                + "Password text );");

        /*creating Allocations Table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS Allocations("
                + "ItemNumber text PRIMARY KEY NOT NULL, "
                + "RouteID text, "
                + "LoginID text COLLATE NOCASE, "
                + "CreatedDateTime integer, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE);"
        );

        /****************************** ****************Delivery****************************************************/
        /*creating Delivery Table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS Delivery("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "DeliveryId text, "
                + "DRSID integer, "
                + "Status text COLLATE NOCASE, "
                + "item_kind text, "
                + "Total text, "
                + "DeliveryAddress text, "
                + "DeliveryName text, "
                + "ItemNumber text NOT NULL, "
                + "NRICNumber text, "
                + "DeliveryEndDate text, "
                + "DeliveryStartDate text, "
                + "Amount_Detail text, "
                + "VerifyIC integer, "
                + "ATLFlag text, "
                + "DLB_Number text, "
                + "DeliveryCompany text, "
                + "DeliveryContactNumber text, "
                + "ActualRecipientNRICDateOfIssue integer, "
                + "ActualRecipientNRICPIN text, "
                + "ActualRecipientName text, "
                + "ActualRecipientPostalCode text, "
                + "ActualRecipientRelationship text, "
                + "ActualRecipientSignature text, "
                + "ActualRecipientUnitNumber text, "
                + "ConsigneeNRICDateOfIssue text, "
                + "ConsigneeNRICPIN text, "
                + "ConsigneeName text, "
                + "TotalAmountCollected text, "
                + "PaymentMode text, "
                + "CNANumber text, "
                + "ChargesType integer, "
                + "ConsigneeImageLOA text, "
                + "DestinationCode text, "
                + "PaymentTerminalID text, "
                + "AttemptPhotoImage text, "
                + "Quantity text, "
                + "ReasonCode integer, "
                + "Remarks text, "
                + "StatusCode integer, "
                + "TransactionReferenceNumber text, "
                + "CustomerRating text, "
                + "GroupItemNumber text, "
                + "DateTimeDeliveryAttempt integer, "
                + "DateTimeDeliveryDrsConfirmation integer, "
                + "SyncedWithServer text, "
                + "latitude integer, "
                + "longitude integer, "
                + "Retrieval_request text, "
                + "NextLocation text, "
                + "ServiceType text, "
                + "IsGstPrint text, "
                + "GSTMarchantID text, "
                + "PrintLabelData text, "
                + "totalInvoiceAmount integer,"
                + "DeliveryOTP text, "
                + "OTPDateTime text, "
                + "OTPAttemptCount integer, "
                + "ATLInstruction text, "
                + "ATLOption text, "
                + "ATLReasonCode text, "
                + "POPStation text, "
                + "FederatedLocker text, "
                + "FLCode text, "
                + "PhoneNumber text, "
                + "OrderReferenceId text, "
                + "sequenceOrder integer, "
                + "startTimeWindow text, "
                + "endTimeWindow text, "
                + "deliveryEtaLatitude text, "
                + "deliveryEtaLongitude text, "
                + "deliveryCalculatedStartDate text, "
                + "deliveryCalculatedEndDate text, "
                + "deliveryIsPlanned integer default 0,"
                + "deliveryLastAttemptInd integer default 0, "
                + "deliveryATLOTP text, "
                + "deliveryATLOTPExpiryDate text, "
                + "deliveryVASCode text, "
                + "deliveryVASType text, "
                + "deliveryFields text, "
                + "priorityIndicator text, "
                + "DeliverySort integer default 0,"
                + "UNIQUE (LoginID,ItemNumber)"
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, "
                + "FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE"
                + ");"
        );


        /****************************** ****************InScanAssign****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS InScan("
                + "_id integer primary key autoincrement, "
                + "ItemID text, "
                + "Status text, "
                + "LoginID integer, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE "
                + ");"
        );


        /****************************** ****************LocationScan****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS LocationScan("
                + "_id integer primary key autoincrement, "
                + "LocationId integer, "
                + "ItemID text, "
                + "Status text, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE "
                + ");"
        );

        /****************************** ****************Location****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS Location("
                + "_id integer primary key autoincrement, "
                + "latitude float, "
                + "longitude float, "
                + "DateTime integer, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        /****************************** ****************MessageDraft****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MessageDraft("
                + "_id integer primary key autoincrement, "
                + "MessageText text, "
                + "MessageSubject text, "
                + "MessageCreatedDateTime text, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        /****************************** ****************MessageInbox****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MessageInbox("
                + "_id integer primary key autoincrement, "
                + "MessageText text, "
                + "MessageSubject text, "
                + "MessageStatus text, "
                + "MessageReceivedDateTime text, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        /****************************** ****************MessageOutbox****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MessageOutbox("
                + "_id integer primary key autoincrement, "
                + "MessageText text, "
                + "MessageSubject text, "
                + "MessageSentDateTime text, "
                + "MessageStatus text, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );


        /****************************** ****************Notification****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS Notification("
                + "actionID integer, "
                + "_id integer primary key autoincrement, "
                + "message text, "
                + "dateTimeStamp text, "
                + "deviceID text, "
                + "requestID text NOT NULL UNIQUE, "
                + "status text, "
                + "userLoginID text,"
                + "tokenID text,"
                + "items text,"
                + "loginID text COLLATE NOCASE, "
                + "FOREIGN KEY(loginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        /****************************** ****************OfflineRequests****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS OfflineRequests("
                + "_id integer primary key autoincrement, "
                + "ActionType integer, "
                + "ActionId text, "
                + "RetryCount integer, "
                + "RequestDateTime integer, "
                + "Latitude float, "
                + "Longitude float, "
                + "isETARequest integer DEFAULT 0, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        // PickupJobID is NOT NULL UNIQUE, so each pickup job has at most one row, and inserting
        // the same job ID again fails with a constraint error. PikcupSort, ShipperType, IDNumber,
        // pickUpIsPlanned and PickupAutoProcessed default to 0, so a row inserted without them
        // reads 0 rather than NULL. Several of these columns are also added by ALTER in the
        // version 1, 7, 14, 18, 21 and 22 steps, so a fresh database and an upgraded one end up
        // with the same column names.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS Pickup("
                + "_id integer primary key autoincrement, "
                + "PickupJobID text NOT NULL UNIQUE, "
                + "Status text, "
                + "CallerName text, "
                + "CallerPhone text, "
                + "CustomerAccountNumber text, "
                + "CustomerCostCenter text, "
                + "CustomerName text, "
                + "DeliveryAddress text, "
                + "DeliveryCompany text, "
                + "PickupAddressUnitNo text, "
                + "PickupAddressZip text, "
                + "DeliveryAddressUnitNo text, "
                + "DeliveryAddressZip text, "
                + "DeliveryContactNumber integer, "
                + "DeliveryName text, "
                + "PickupAddress text, "
                + "PickupCompanyName text, "
                + "PickupContactNumber text, "
                + "PickupContactPersonName text, "
                + "PickupDocketNumber text, "
                + "PickupFromDatetime text, "
                + "PickupItems text, "
                + "PickupLegNumber text, "
                + "PickupRunNumber text, "
                + "PickupToDatetime text, "
                + "DeliveryEndDate text, "
                + "DeliveryStartDate text, "
                + "PickupUponDeliveryFlag text, "
                + "Quantity text, "
                + "ServiceTypeId text, "
                + "AmountCollected integer, "
                + "Amount text, "
                + "PaymentMode text, "
                + "PaymentModeID text, "
                + "AssignedItemNumbers text, "
                + "PickupQuantity text, "
                + "QuantityCollected text, "
                + "Latitude text, "
                + "CustomerIndicator text, "
                + "Longitude text, "
                + "ReasonCode text, "
                + "Remarks text, "
                + "Signature text, "
                + "AttemptPhotoImage text, "
                + "StatusCode text, "
                + "TerminalID integer, "
                + "PickupType text, "
                + "CollectedItems text, "
                + "CustomerRating integer, "
                + "TransactionReferenceNumber text, "
                + "LoginID text COLLATE NOCASE, "
                + "PickupAttemptDateTime text, "
                + "PickupCreatedDateTime text, "
                + "SyncedWithServer text, "
                + "PikcupSort integer default 0,"
                + "ShipperType integer default 0, "
                + "PrimaryTypeID text, "
                + "IssuingAuthority text, "
                + "expiryDate text, "
                + "SecondaryID text, "
                + "DeclarationAcceptanceDatetime text, "
                + "SecondaryIDNumber integer, "
                + "PickupSpecialInstructions text, "
                + "OrderReferenceId text, "
                + "SequenceOrder integer, "
                + "pickUpEtaLatitude text, "
                + "pickUPEtaLongitude text, "
                + "pickUpCalculatedStartDate text, "
                + "pickUpCalculatedEndDate text, "
                + "startTimeWindow text, "
                + "endTimeWindow text, "
                + "pickUpIsPlanned integer default 0,"
                + "IDNumber integer default 0,"
                + "PickupAcceptRejectDate text, "
                + "pickupPriority text, "
                + "PickupAutoProcessed integer default 0,"
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE "
                + ",FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE"
                + ");");


        /****************************** ****************PickupItem****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS PickupItem("
                + "PickupItemId integer primary key autoincrement, "
                + "PickupDocketNumber text NOT NULL, "
                + "ItemNumber text NOT NULL, "
                + "ScanStatus text DEFAULT 'False', "
                + "Reason text, "
                + "Remarks text, "
                + "SyncedWithServer text DEFAULT 'False', "
                + "FOREIGN KEY(PickupDocketNumber) REFERENCES Pickup(PickupDocketNumber) ON DELETE CASCADE, "
                + "UNIQUE(PickupDocketNumber,ItemNumber)"
                + ");");


        /****************************** ****************TakeOverScan****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS TakeOverScan("
                + "_id integer primary key autoincrement, "
                + "RouteID integer, "
                + "ItemID text, "
                + "Status text, "
                + "ReasonCode text, "
                + "LoginID text COLLATE NOCASE, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");");


        // MasterLocation is a separate table from MasterLocations, created further down with
        // different columns. Both exist side by side, so a query has to name the right one.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterLocation("
                + "LocationID text, "
                + "LocationTypeID text, "
                + "Description text, "
                + "LastUpdatedDatetime text );");

        // This table has no _id or key column, so identical rows can be stored more than once. The
        // version 4 step creates it with the same two columns.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterAdHocItemType("
                + "ItemTypeDesc text, "
                + "ItemTypeCode text );");

        /*creating MasterRACAIDTypes table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterRACAIDTypes("
                + "_id integer primary key autoincrement, "
                + "IDType text, "
                + "Description text, "
                + "IsSecondaryIDRequeired integer DEFAULT 0);");


        /****************************** ****************DeliveryDEBItemTable****************************************************/
        /*creating DeliveryDEBItemTable Table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS DeliveryDEBItemTable("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "CourierID text COLLATE NOCASE, "
                + "DRSID integer, "
                + "ItemNumber text NOT NULL, "
                + "ReasonCode text, "
                + "StatusCode text, "
                + "latitude integer, "
                + "longitude integer, "
                + "UNIQUE (LoginID,ItemNumber)"
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, "
                + "FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE"
                + ");"
        );


        /****************************** ****************Pickup DEB Item Table****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS PickupDEBItemTable("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "CourierID text COLLATE NOCASE, "
                + "PickupJobID text NOT NULL UNIQUE, "
                + "ItemCount integer, "
                + "StatusCode text, "
                + "ReasonCode text, "
                + "Latitude integer, "
                + "Longitude integer, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE, "
                + "FOREIGN KEY(ReasonCode) REFERENCES MasterReasons(ReasonID) ON DELETE CASCADE"
                + ");"
        );


        /****************************** ****************Delivery DEB Cash Table****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS DeliveryDEBCashTable("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "CourierID text COLLATE NOCASE, "
                + "DRSID integer, "
                + "ItemNumber text NOT NULL UNIQUE, "
                + "CODCollectible text, "
                + "CODCollected text, "
                + "PaymentMode text, "
                + "PaymentTerminalID text, "
                + "TransactionReferenceNumber text, "
                + "latitude integer, "
                + "longitude integer, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );


        /****************************** ****************Pickup DEB Cash Table****************************************************/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS PickupDEBCashTable("
                + "_id integer primary key autoincrement, "
                + "LoginID text COLLATE NOCASE, "
                + "CourierID text COLLATE NOCASE, "
                + "PickupJobID text NOT NULL UNIQUE, "
                + "ItemCount integer, "
                + "PickupExpectedTotalAmount text, "
                + "PickupCollectedTotalAmount text, "
                + "PaymentMode text, "
                + "TerminalID text, "
                + "TxnReference text, "
                + "StatusID text, "
                + "Latitude integer, "
                + "Longitude integer, "
                + "FOREIGN KEY(LoginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                + ");"
        );

        /****************************** ****************MasterDeliveryMasterStatusReasons****************************************************/
        /*creating MasterDeliveryMasterStatusReasons table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterDeliveryMasterStatusReasons("
                + "_id integer primary key autoincrement, "
                + "DeliveryStatusDescription text, "
                + "DeliveryReasons text, "
                + "DeliveryStatusCodes text );");


        /****************************** ****************MasterPickupMasterStatusReasons****************************************************/
        /*creating MasterPickupMasterStatusReasons table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterPickupMasterStatusReasons("
                + "_id integer primary key autoincrement, "
                + "PickupStatusDescription text, "
                + "PickupReasons text, "
                + "PickupStatusCodes text );");

        /*creating MasterDLB Table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterDLB("
                + "_id integer primary key autoincrement, "
                + "DLB_Number text );");


        /*creating MasterClosedTransitAccount table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterClosedTransitAccount("
                + "_id integer primary key autoincrement, "
                + "AccountNumber text, "
                + "ServiceTypeCode text );");

        /*creating MasterCountryExchange table*/
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCountryExchange("
                + "_id integer primary key autoincrement, "
                + "CountryCode text, "
                + "ExchangeCode text, "
                + "ExchangeDesc text );");


        // From here through MasterClosedNormalServiceType, the version 9 step creates the same
        // tables with the same column lists. A database upgraded through that step therefore
        // matches a fresh one for these tables.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterDespatchBagMailSubClass("
                + "_id integer primary key autoincrement, "
                + "ItemCategoryCode text, "
                + "ItemTypeCode text, "
                + "MailSubClassCode text, "
                + "ServiceTypeCode text );");


        // Like the other code and description tables that follow, this has an autoincrement _id
        // but no uniqueness on its code column. Loading the same code twice stores two rows.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterDocType("
                + "_id integer primary key autoincrement, "
                + "DocTypeCode text, "
                + "DocTypeDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterItemCategory("
                + "_id integer primary key autoincrement, "
                + "ItemCategoryCode text, "
                + "ItemCategoryDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterItemType("
                + "_id integer primary key autoincrement, "
                + "ItemTypeCode text, "
                + "ItemTypeDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterLCOCode("
                + "_id integer primary key autoincrement, "
                + "LCOCode text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterMailSubClass("
                + "_id integer primary key autoincrement, "
                + "MailSubClassCode text, "
                + "MailSubClassDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterOriginType("
                + "_id integer primary key autoincrement, "
                + "OriginTypeCode text, "
                + "OriginTypeDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterPostOffice("
                + "_id integer primary key autoincrement, "
                + "LocationCode text, "
                + "LocationName text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterPostOffice("
                + "_id integer primary key autoincrement, "
                + "LocationCode text, "
                + "LocationName text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterVNList("
                + "_id integer primary key autoincrement, "
                + "VNCode text, "
                + "VNCodeDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterVendor("
                + "_id integer primary key autoincrement, "
                + "VendorCode text, "
                + "VendorName text, "
                + "VendorType text );");


        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterVendorType("
                + "_id integer primary key autoincrement, "
                + "CountryCode text, "
                + "VendorType text, "
                + "VendorTypeCode text, "
                + "VendorTypeDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList("
                + "_id integer primary key autoincrement, "
                + "IMPCCode text, "
                + "IMPCDesc text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList("
                + "_id integer primary key autoincrement, "
                + "IMPCCode text );");


        // The column LabelFooder is spelled this way in both this statement and the version 9
        // step, so queries and inserts must use exactly this spelling.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCNAList("
                + "_id integer primary key autoincrement, "
                + "LabelFooder text, "
                + "LabelHeader text, "
                + "LocationType text, "
                + "SortOrders text );");


        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterSortOrderList("
                + "_id integer primary key autoincrement, "
                + "SortOrderCode text, "
                + "SortOrderDesc text );");

        // ItemTypeCode and ItemCategoryCode are also added by ALTER in the version 10 step, which
        // passes over them when the table already has them.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterClosedNormalServiceType("
                + "_id integer primary key autoincrement, "
                + "ServiceType text, "
                + "MailSubclass text, "
                + "TransportMode text, "
                + "ServiceTypeCode text, "
                + "ItemTypeCode text, "
                + "ItemCategoryCode text, "
                + "ClosedTransit text );");

        // The version 13 step creates this table and MasterATLRelationship with the same columns,
        // so upgraded and fresh databases match.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterPopStationZipCode("
                + "_id integer primary key autoincrement, "
                + "POPStationCode text, "
                + "POPStationName text, "
                + "ZipCode text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterATLRelationship("
                + "_id integer primary key autoincrement, "
                + "ATLRelationCode text, "
                + "ATLRelationDesc text );");

        // CurrencyRate is declared real, so SQLite stores the rate as a floating-point value. The
        // version 15 step creates the same table for upgraded databases.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterCurrencyRate("
                + "_id integer primary key autoincrement, "
                + "CurrencyRate real, "
                + "CurrencyCountryCode text, "
                + "CurrencyCountry text );");


        // The version 16 step creates this table and masterZipCodCPMapping with these same
        // columns.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterLocations("
                + "_id integer primary key autoincrement, "
                + "LocationId text, "
                + "LocationName text, "
                + "ZipCode text, "
                + "LocationType text );");

        mDB.execSQL("CREATE TABLE IF NOT EXISTS masterZipCodCPMapping("
                + "_id integer primary key autoincrement, "
                + "ZIPCODE text, "
                + "POCODE text, "
                + "POPCODE text, "
                + "FLCODE text );");

        // The version 20 step creates this table directly, because that step is one of the few
        // that does not call onCreate.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS masterATLFields("
                + "_id integer primary key autoincrement, "
                + "ATLOption text, "
                + "ATLDescription text, "
                + "ATLFieldName text, "
                + "ATLFieldDescription text );");

        // This table has the same column layout and defaults as MasterReasons, including
        // SignatureRequired defaulting to 'Yes'. No upgrade step creates it by name. On an
        // upgraded database it appears through onCreate, which the version 22 step calls for any
        // database stored at version 22 or below.
        mDB.execSQL("CREATE TABLE IF NOT EXISTS MasterHVIReasons("
                + "_id integer primary key autoincrement, "
                + "ReasonID text, "
                + "Description text, "
                + "ScreenCode integer, "
                + "SignatureRequired text DEFAULT 'Yes', "
                + "SortOrder integer, "
                + "StatusID text, "
                + "ATLOption text, "
                + "LastUpdatedDatetime text );");

    }

    /**
     * Upgrade the Table(if not exists) while on upgrading the database
     * file(Actually changing the database file)
     *
     * @param db         SQLiteDatabase
     * @param oldVersion integer - existing version
     * @param newVersion integer - new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs this inside the same transaction that records the new version. If
        // an exception escapes any step, every change made here is rolled back and the stored
        // version stays at oldVersion, so the next open tries the whole chain again. This is why
        // ALTERs that may meet an existing column are wrapped in try/catch.
        EzyTrakLogger.information(TAG, "onUpgrade");
        EzyTrakLogger.information(TAG, "DB Older version was :" + oldVersion);
        EzyTrakLogger.information(TAG, "DB Newer version is :" + newVersion);

        // When SQLiteOpenHelper calls this method, newVersion is DATABASE_VERSION and always above
        // oldVersion, so oldVersion alone picks the blocks. Every block tests oldVersion <= its
        // version, so the steps chain: a database stored at version k runs every block from k on.
        if (newVersion > oldVersion && oldVersion <= 1) {
            // Version 1 step. DEFAULT 0 makes existing Delivery and Pickup rows read 0 in the new
            // sort columns rather than NULL.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN DeliverySort INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN PikcupSort INTEGER DEFAULT 0");
        }

        if (newVersion > oldVersion && oldVersion <= 2) {
            // Version 2 step. The Allocations rows are discarded, and the onCreate call below
            // rebuilds the table empty with its current definition: ItemNumber as primary key, and
            // a cascading foreign key on LoginID.
            db.execSQL("DROP TABLE IF EXISTS Allocations");
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 3) {
            // Version 3 step. The new date columns start as NULL on every existing Delivery row.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN DeliveryStartDate text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN DeliveryEndDate text ");
        }
        if (newVersion > oldVersion && oldVersion <= 4) {
            // Version 4 step. MasterStatusReasons is dropped without copying its rows, and
            // MasterReasons is created empty. This step does not call onCreate, so it makes its
            // two tables directly.
            db.execSQL("DROP TABLE IF EXISTS MasterStatusReasons");
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterReasons("
                    + "_id integer primary key autoincrement, "
                    + "ReasonID text, "
                    + "Description text, "
                    + "ScreenCode integer, "
                    + "SignatureRequired text DEFAULT 'Yes', "
                    + "SortOrder integer, "
                    + "StatusID text, "
                    + "ATLOption text, "
                    + "LastUpdatedDatetime text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterAdHocItemType("
                    + "ItemTypeDesc text, "
                    + "ItemTypeCode text );");
        }

        if (newVersion > oldVersion && oldVersion <= 5) {
            // Version 5 step. All stored notifications are lost here. onCreate then rebuilds
            // Notification with requestID NOT NULL UNIQUE.
            db.execSQL("DROP TABLE IF EXISTS Notification");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 6) {
            // Version 6 step. MasterServiceType is dropped and rebuilt by onCreate so that it
            // gains the NetworkType column. Its rows are not kept.
            db.execSQL("DROP TABLE IF EXISTS MasterServiceType");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 7) {
            // Version 7 step. The ATLFlag ALTER is not in a try block, so it throws if Delivery
            // already has that column. The four DEB tables are dropped with their rows, and are
            // recreated with current layouts only by the onCreate call at the end of this step.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN ATLFlag text ");
            db.execSQL("DROP TABLE IF EXISTS DeliveryDEBItemTable");
            db.execSQL("DROP TABLE IF EXISTS PickupDEBItemTable");
            db.execSQL("DROP TABLE IF EXISTS DeliveryDEBCashTable");
            db.execSQL("DROP TABLE IF EXISTS PickupDEBCashTable");

            /*Master tables*/
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterDeliveryMasterStatusReasons("
                    + "_id integer primary key autoincrement, "
                    + "DeliveryStatusDescription text, "
                    + "DeliveryReasons text, "
                    + "DeliveryStatusCodes text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterPickupMasterStatusReasons("
                    + "_id integer primary key autoincrement, "
                    + "PickupStatusDescription text, "
                    + "PickupReasons text, "
                    + "PickupStatusCodes text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterDLB("
                    + "_id integer primary key autoincrement, "
                    + "DLB_Number text );");


            // These nine Pickup ALTERs run for a database stored at version 7 or below, and each
            // throws if the column already exists. IDNumber and ShipperType get DEFAULT 0 to match
            // onCreate's definition.
            db.execSQL("ALTER TABLE Pickup ADD COLUMN ShipperType  integer default 0");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN PrimaryTypeID  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN IssuingAuthority  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN IDNumber  integer default 0");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN expiryDate  text");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN SecondaryID  text");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN DeclarationAcceptanceDatetime  text");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN SecondaryIDNumber  integer");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN PickupSpecialInstructions  text");
            // This call recreates the four DEB tables dropped above, along with any other missing
            // tables. Without it they would not exist until a later step calls onCreate.
            onCreate(db);
        }

        // PickupSpecialInstructions is also added by the version 7 step, which runs before this one
        // for a database stored at version 7 or below, so the ALTER may find the column present.
        if (newVersion > oldVersion && oldVersion <= 8) {
            try {
                // Catching here lets the step go on to the DLB_Number ALTER and onCreate, instead
                // of rolling back the whole upgrade because of the column the version 7 step
                // already added.
                db.execSQL("ALTER TABLE Pickup ADD COLUMN PickupSpecialInstructions  text");
            } catch (Exception e) {
                EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "PickupSpecialInstructions column already present=");
            }
            // DLB_Number is not guarded, so this ALTER throws if Delivery already has the column.
            // That rolls back the entire upgrade transaction.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN DLB_Number text ");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 9) {
            // Version 9 step. These CREATE statements repeat onCreate's definitions for the master
            // tables, so this step alone leaves them in their current form before the onCreate
            // call at its end.
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterClosedTransitAccount("
                    + "_id integer primary key autoincrement, "
                    + "AccountNumber text, "
                    + "ServiceTypeCode text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterCountryExchange("
                    + "_id integer primary key autoincrement, "
                    + "CountryCode text, "
                    + "ExchangeCode text, "
                    + "ExchangeDesc text );");


            db.execSQL("CREATE TABLE IF NOT EXISTS MasterDespatchBagMailSubClass("
                    + "_id integer primary key autoincrement, "
                    + "ItemCategoryCode text, "
                    + "ItemTypeCode text, "
                    + "MailSubClassCode text, "
                    + "ServiceTypeCode text );");


            db.execSQL("CREATE TABLE IF NOT EXISTS MasterDocType("
                    + "_id integer primary key autoincrement, "
                    + "DocTypeCode text, "
                    + "DocTypeDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterItemCategory("
                    + "_id integer primary key autoincrement, "
                    + "ItemCategoryCode text, "
                    + "ItemCategoryDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterItemType("
                    + "_id integer primary key autoincrement, "
                    + "ItemTypeCode text, "
                    + "ItemTypeDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterLCOCode("
                    + "_id integer primary key autoincrement, "
                    + "LCOCode text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterMailSubClass("
                    + "_id integer primary key autoincrement, "
                    + "MailSubClassCode text, "
                    + "MailSubClassDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterOriginType("
                    + "_id integer primary key autoincrement, "
                    + "OriginTypeCode text, "
                    + "OriginTypeDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterPostOffice("
                    + "_id integer primary key autoincrement, "
                    + "LocationCode text, "
                    + "LocationName text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterPostOffice("
                    + "_id integer primary key autoincrement, "
                    + "LocationCode text, "
                    + "LocationName text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterVNList("
                    + "_id integer primary key autoincrement, "
                    + "VNCode text, "
                    + "VNCodeDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterVendor("
                    + "_id integer primary key autoincrement, "
                    + "VendorCode text, "
                    + "VendorName text, "
                    + "VendorType text );");


            db.execSQL("CREATE TABLE IF NOT EXISTS MasterVendorType("
                    + "_id integer primary key autoincrement, "
                    + "CountryCode text, "
                    + "VendorType text, "
                    + "VendorTypeCode text, "
                    + "VendorTypeDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList("
                    + "_id integer primary key autoincrement, "
                    + "IMPCCode text, "
                    + "IMPCDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterCloseTransitIMPCList("
                    + "_id integer primary key autoincrement, "
                    + "IMPCCode text );");


            db.execSQL("CREATE TABLE IF NOT EXISTS MasterCNAList("
                    + "_id integer primary key autoincrement, "
                    + "LabelFooder text, "
                    + "LabelHeader text, "
                    + "LocationType text, "
                    + "SortOrders text );");


            db.execSQL("CREATE TABLE IF NOT EXISTS MasterSortOrderList("
                    + "_id integer primary key autoincrement, "
                    + "SortOrderCode text, "
                    + "SortOrderDesc text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterClosedNormalServiceType("
                    + "_id integer primary key autoincrement, "
                    + "ServiceType text, "
                    + "MailSubclass text, "
                    + "TransportMode text, "
                    + "ServiceTypeCode text, "
                    + "ItemTypeCode text, "
                    + "ItemCategoryCode text, "
                    + "ClosedTransit text );");

            // Six unguarded Delivery ALTERs. If any one of these columns is already present, the
            // ALTER throws and the upgrade rolls back.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN NextLocation text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN ServiceType text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN IsGstPrint text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN GSTMarchantID text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN PrintLabelData text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN Retrieval_request text ");

            /*Backup existing notifications*/
            ResultDTO resultDTO = getResultDTO();
            // retrieveRecords must read the old Notification table before the DROP below. Its
            // query runs outside its own try block, so a failing query is thrown from here and
            // rolls back the upgrade. Only rows whose userLoginID matches the stored login ID and
            // whose status is "new" come back. Every other notification row is lost when the table
            // is dropped.
            ArrayList<NotificationPayloadRequestModel> notificationPayloadRequestModelArrayList =
                    retrieveRecords(db, resultDTO);
            /*Load new DB with notifications*/
            db.execSQL("DROP TABLE IF EXISTS Notification");
            // The rebuilt table has the same columns as onCreate's Notification, so the rows
            // re-inserted below land in the current layout.
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification("
                    + "actionID integer, "
                    + "_id integer primary key autoincrement, "
                    + "message text, "
                    + "dateTimeStamp text, "
                    + "deviceID text, "
                    + "requestID text NOT NULL UNIQUE, "
                    + "status text, "
                    + "userLoginID text,"
                    + "tokenID text,"
                    + "items text,"
                    + "loginID text COLLATE NOCASE, "
                    + "FOREIGN KEY(loginID) REFERENCES User(LoginID) ON DELETE CASCADE"
                    + ");"
            );
            // retrieveRecords always returns a list, never null. When the list is empty, this
            // branch only logs, and the new table stays empty.
            if (notificationPayloadRequestModelArrayList != null && notificationPayloadRequestModelArrayList.size() > 0) {
                EzyTrakLogger.debug(TAG, "Existing Notification SizeSize:" + notificationPayloadRequestModelArrayList.size());
                for (NotificationPayloadRequestModel notificationRequestModel : notificationPayloadRequestModelArrayList) {
                    // Rows are re-inserted in the order retrieveRecords returned them, oldest
                    // dateTimeStamp first, so the new autoincrement _id values follow that order.
                    // A row that fails to insert is logged and skipped without stopping the loop.
                    insertNotificationInDB(db, notificationRequestModel);
                }
            } else {
                EzyTrakLogger.debug(TAG, "Existing Notification List Empty !");
            }
            // onCreate runs after the Notification rebuild, so it finds Notification already
            // present and only adds other missing tables.
            onCreate(db);

        }
        // This step adds two columns that onCreate and the version 9 step already include in
        // MasterClosedNormalServiceType, so on a database stored below version 10, where one of
        // those made the table, the ALTERs find the columns present.
        if (newVersion > oldVersion && oldVersion <= 10) {
            try {
                // Both ALTERs share one try block. When the first throws because ItemTypeCode
                // exists, the second is never run, and the catch logs once before the step
                // continues to onCreate.
                db.execSQL("ALTER TABLE MasterClosedNormalServiceType  ADD COLUMN ItemTypeCode text ");
                db.execSQL("ALTER TABLE MasterClosedNormalServiceType  ADD COLUMN ItemCategoryCode text ");
            } catch (Exception e) {
                EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "ItemTypeCode column already present=");
            }
            onCreate(db);
        }

        // A database stored at version 13 runs the blocks for 13 through 22 in order. One stored at
        // version 9 runs the version 9 and 10 blocks above and then every block from here down.
        // Each ALTER must add a column that no earlier block on that path has added, or catch the
        // failure, because SQLite rejects a second ADD COLUMN for the same name.
        if (newVersion > oldVersion && oldVersion <= 11) {
            // Version 11 step. DeliveryOTP and OTPDateTime are unguarded, so this step relies on
            // Delivery not having either column yet.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN DeliveryOTP text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN OTPDateTime text ");
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 12) {
            // Version 12 step. OTPAttemptCount starts as NULL on existing rows, because no default
            // is given.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN OTPAttemptCount integer ");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 13) {
            // These four Delivery ALTERs are unguarded. The MasterReasons ALTER below is guarded
            // because onCreate's and the version 4 step's MasterReasons already include ATLOption,
            // so on most upgrade paths the column is already there.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN ATLInstruction text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN ATLOption text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN ATLReasonCode text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN POPStation text ");
            try {
                db.execSQL("ALTER TABLE MasterReasons ADD COLUMN ATLOption text ");
            } catch (Exception e) {
                EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "ATLOption column already present=");
            }

            // Created here, and again with the same definition in onCreate, so this step does not
            // depend on its own onCreate call to make the table.
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterPopStationZipCode("
                    + "_id integer primary key autoincrement, "
                    + "POPStationCode text, "
                    + "POPStationName text, "
                    + "ZipCode text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterATLRelationship("
                    + "_id integer primary key autoincrement, "
                    + "ATLRelationCode text, "
                    + "ATLRelationDesc text );");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 14) {
            // Version 14 step. CustomerIndicator has no default, so existing pickups read NULL.
            db.execSQL("ALTER TABLE Pickup ADD COLUMN CustomerIndicator  text ");
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 15) {
            // Version 15 step. The currency table starts empty.
            db.execSQL("CREATE TABLE IF NOT EXISTS MasterCurrencyRate("
                    + "_id integer primary key autoincrement, "
                    + "CurrencyRate real, "
                    + "CurrencyCountryCode text, "
                    + "CurrencyCountry text );");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 16) {
            // Version 16 step. The Delivery columns start as NULL on every existing row, and the
            // two lookup tables below start empty.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN FederatedLocker  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN FLCode  text ");

            db.execSQL("CREATE TABLE IF NOT EXISTS MasterLocations("
                    + "_id integer primary key autoincrement, "
                    + "LocationId text, "
                    + "LocationName text, "
                    + "ZipCode text, "
                    + "LocationType text );");

            db.execSQL("CREATE TABLE IF NOT EXISTS masterZipCodCPMapping("
                    + "_id integer primary key autoincrement, "
                    + "ZIPCODE text, "
                    + "POCODE text, "
                    + "POPCODE text, "
                    + "FLCODE text );");
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 17) {
            // Version 17 step. PhoneNumber is unguarded and starts as NULL on every existing row.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN PhoneNumber  text ");
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 18) {
            EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "inside oldVersion 18");
            // Version 18 step. Nine Delivery and nine Pickup columns are added, all unguarded.
            // deliveryIsPlanned and pickUpIsPlanned get DEFAULT 0, so existing rows read 0,
            // matching onCreate. Pickup's SequenceOrder uses a capital S while Delivery's
            // sequenceOrder does not. SQLite column names ignore case, so both names resolve
            // either way.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN OrderReferenceId  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN sequenceOrder integer ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN startTimeWindow  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN endTimeWindow  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryEtaLatitude text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryEtaLongitude text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryCalculatedStartDate  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryCalculatedEndDate  text ");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryIsPlanned INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE Pickup ADD COLUMN OrderReferenceId  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN SequenceOrder integer ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN pickUpEtaLatitude text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN pickUPEtaLongitude text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN pickUpCalculatedStartDate  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN pickUpCalculatedEndDate  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN startTimeWindow  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN endTimeWindow  text ");
            db.execSQL("ALTER TABLE Pickup ADD COLUMN pickUpIsPlanned INTEGER DEFAULT 0");

            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 19) {
            EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "inside oldVersion 19");
            try {
                // onCreate's OfflineRequests already has isETARequest, so on a database where an
                // earlier onCreate made that table, this ALTER throws and the catch lets the step
                // continue.
                db.execSQL("ALTER TABLE OfflineRequests ADD COLUMN isETARequest INTEGER DEFAULT 0");
            } catch (Exception e) {
                EzyTrakLogger.debug(DBHelper.class.getSimpleName(), "IS_ETA_REQUEST column already present=");
            }
            onCreate(db);
        }
        if (newVersion > oldVersion && oldVersion <= 20) {
            // Version 20 step. It ends without calling onCreate, so it creates masterATLFields
            // itself. Any other missing table still appears, because the version 21 and 22 steps
            // that follow both call onCreate.
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryLastAttemptInd INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryATLOTP text");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryATLOTPExpiryDate text");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryVASCode text");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryVASType text");
            db.execSQL("ALTER TABLE Delivery ADD COLUMN deliveryFields text");

            db.execSQL("CREATE TABLE IF NOT EXISTS masterATLFields("
                    + "_id integer primary key autoincrement, "
                    + "ATLOption text, "
                    + "ATLDescription text, "
                    + "ATLFieldName text, "
                    + "ATLFieldDescription text );");
        }

        if (newVersion > oldVersion && oldVersion <= 21) {
            // Version 21 step. DEFAULT 0 marks every existing pickup with 0 in
            // PickupAutoProcessed.
            db.execSQL("ALTER TABLE Pickup ADD COLUMN PickupAutoProcessed  integer default 0 ");
            onCreate(db);
        }

        if (newVersion > oldVersion && oldVersion <= 22) {
            // Version 22 step, the last in the chain for DATABASE_VERSION 23. Its oldVersion <= 22
            // guard makes it run for every upgrade that reaches this method.
            db.execSQL("ALTER TABLE Pickup ADD COLUMN PickupAcceptRejectDate  text ");
            onCreate(db);
        }
    }

    /**
     * Builds the query description that the version 9 step passes to retrieveRecords.
     * retrieveRecords reads its columns, selection, selection arguments and order from it.
     */
    private ResultDTO getResultDTO() {

        ResultDTO resultDTO = new ResultDTO();
        resultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        resultDTO.setRequestOperationCode(DBConstants.DB_NOTIFICATION_RETRIEVE_REQUEST);
        String columns[] = new String[]{"actionID",
                "dateTimeStamp", "deviceID",
                "items", "loginID",
                "message", "requestID",
                "status", "tokenID",
                "userLoginID"};
        // In SQLite, LIKE with no wildcards in the argument matches the login ID without regard to
        // ASCII case, so a stored "AB12" matches "ab12". The status test uses =, so it must match
        // "new" exactly.
        String whereClause = "userLoginID LIKE ? AND "
                + "status =? ";
        // The login ID is read from shared preferences under the "Login_Id_Prefs" key, through the
        // application context, because onUpgrade is given no caller context.
        String sharedPrefId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        String whereArgs[] = new String[]{sharedPrefId, "new"};

        resultDTO.setDbColumns(columns);
        resultDTO.setDbSelection(whereClause);
        resultDTO.setDbSelectionArgs(whereArgs);
        // Ordering by dateTimeStamp ascending returns the oldest notification first. Because the
        // column is text, the order is lexical, so it follows time only when the stamps are
        // written in a fixed-width form.
        resultDTO.setDbOrderByClause("dateTimeStamp ASC");

        return resultDTO;
    }


    /**
     * Closes the DB when the last reference is released
     */
    public synchronized void closeConnection() {
        // At most one helper is ever counted, so a call with mDbCount at 1 closes mDB and drops
        // the count to 0. Later calls then do nothing, because getDBInstance does not raise the
        // count again once the singleton exists.
        if (mDbCount != 0) {
            // Only the handle saved by onCreate is closed here. If mDB is null, the count is still
            // lowered and nothing is closed.
            if (mDbCount == 1 && mDB != null) {
                mDB.close();
            }
            mDbCount -= 1;
        }
    }

    /**
     * Reads the Notification rows chosen by resultDTO and turns each into a
     * NotificationPayloadRequestModel. The query runs on the db passed in, so during an upgrade it
     * uses the open upgrade connection rather than opening the helper again.
     */
    public ArrayList<NotificationPayloadRequestModel> retrieveRecords(SQLiteDatabase db, ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        // The query sits outside the try block, so an error such as a missing table is thrown to
        // the caller instead of being logged. The finally block still runs only for failures
        // inside the try.
        Cursor mCursor = db.query("Notification", resultDTO.getDbColumns(), resultDTO.getDbSelection(),
                resultDTO.getDbSelectionArgs(), null, null, resultDTO.getDbOrderByClause());
        NotificationPayloadRequestModel notificationPayloadRequestModel;
        ArrayList<NotificationPayloadRequestModel> notificationPayloadRequestModelList = new ArrayList<>();
        try {
            if (null != mCursor) {
                // moveToFirst on an empty cursor leaves isAfterLast true, so the loop body never
                // runs and an empty list is returned.
                for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                    notificationPayloadRequestModel = new NotificationPayloadRequestModel();
                    int columnIndex;
                    // Each field is set only when its column is not NULL, so a NULL column leaves
                    // the model's field at whatever value a new NotificationPayloadRequestModel
                    // starts with.
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("actionID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadActionID(
                                        mCursor.getInt(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("dateTimeStamp"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadDateStamp(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("deviceID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadDeviceId(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("loginID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadLoginId(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("message"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadMessage(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("requestID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadRequestId(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("status"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadStatus(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("tokenID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadTokenId(
                                        mCursor.getString(columnIndex));
                    }
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("userLoginID"))) {
                        notificationPayloadRequestModel
                                .setNotificationPayloadUserLoginId(
                                        mCursor.getString(columnIndex));
                    }

                    // A new Gson is created for each row. Parsing an item list does not depend on
                    // state from earlier rows.
                    Gson gson = new Gson();
                    if (!mCursor.isNull(columnIndex =
                            mCursor.getColumnIndex("items"))) {
                        String tempArr = mCursor.getString(columnIndex);
                        // The items column holds JSON shaped like {"items":[{"item":"A1"}]}, as
                        // written by insertNotificationInDB. It is parsed as a whole
                        // NotificationPayloadRequestModel, and only that object's item list is
                        // copied onto the row's model. Malformed JSON throws, and the catch below
                        // ends the loop.
                        NotificationPayloadRequestModel notificationPayloadItemsModelArr =
                                gson.fromJson(tempArr, NotificationPayloadRequestModel.class);
                        notificationPayloadRequestModel.setNotificationPayloadItems(notificationPayloadItemsModelArr.getNotificationPayloadItems());
                    }

                    // A model is added only after all its columns have been read, so a row whose
                    // parse throws is left out of the list.
                    notificationPayloadRequestModelList.add(notificationPayloadRequestModel);
                }

            } else {
                EzyTrakLogger.debug(TAG, "cursor empty");
            }

        } catch (Exception e) {
            // An exception part way through stops the loop, and the rows read before it are still
            // returned. In the version 9 step, the rows after that point are lost when the table
            // is dropped.
            EzyTrakLogger.error(TAG, e.toString());
        } finally {
            if (null != mCursor) {
                // The cursor is closed in finally, so it is released whether the loop ends
                // normally or by an exception.
                mCursor.close();
            }
        }
        // The caller gets a list in every case that reaches this line: empty, partial, or
        // complete.
        return notificationPayloadRequestModelList;
    }

    /**
     * Writes one model into Notification on the given connection. Every failure is caught and
     * logged, so the version 9 step's loop keeps going after a bad row.
     */
    private void insertNotificationInDB(SQLiteDatabase db, NotificationPayloadRequestModel notificationPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "insertNotificationInDB start");
        // A null model is skipped without inserting anything or logging an error.
        if (notificationPayloadRequestModel != null) {
            try {
                ContentValues dbValues = new ContentValues();
                dbValues.put("loginID", notificationPayloadRequestModel.getNotificationPayloadLoginId());
                dbValues.put("actionID", notificationPayloadRequestModel.getNotificationPayloadActionID());
                dbValues.put("userLoginID", notificationPayloadRequestModel.getNotificationPayloadUserLoginId());
                dbValues.put("tokenID", notificationPayloadRequestModel.getNotificationPayloadTokenId());
                dbValues.put("message", notificationPayloadRequestModel.getNotificationPayloadMessage());
                // A null requestID makes toUpperCase throw, and the catch skips the row. Because
                // requestID is UNIQUE, two IDs that differ only in case, such as "ab-1" and
                // "AB-1", become the same value here, and the second insert is rejected by the
                // constraint.
                dbValues.put("requestID", notificationPayloadRequestModel.getNotificationPayloadRequestId().toUpperCase());
                dbValues.put("dateTimeStamp", notificationPayloadRequestModel.getNotificationPayloadDateStamp());
                dbValues.put("deviceID", notificationPayloadRequestModel.getNotificationPayloadDeviceId());
                // The status is always written as "new", so the row stays visible to the same
                // status = "new" filter that getResultDTO builds.
                dbValues.put("status", "new");

                // When the model has no items or an empty list, the items column is left NULL, and
                // retrieveRecords then skips it on a later read.
                if (notificationPayloadRequestModel.getNotificationPayloadItems() != null && notificationPayloadRequestModel.getNotificationPayloadItems().size() > 0) {
                    JSONObject items = new JSONObject();
                    JSONArray itemsArr = new JSONArray();
                    for (NotificationPayloadItemsModel notificationPayloadItemsModel : notificationPayloadRequestModel.getNotificationPayloadItems()) {
                        JSONObject itemObject = new JSONObject();
                        // Each item becomes an object with one "item" key. Two item numbers "A1"
                        // and "B2" are stored as {"items":[{"item":"A1"},{"item":"B2"}]}.
                        itemObject.put("item", notificationPayloadItemsModel.getNotificationPayloadItemsNumber());
                        itemsArr.put(itemObject);
                    }
                    items.put("items", itemsArr);
                    dbValues.put("items", items.toString());
                }
                // SQLiteDatabase.insert reports a constraint failure, such as a duplicate
                // requestID, by returning -1 rather than throwing. That result is not checked, so
                // such a row is dropped without a log entry.
                db.insert("Notification", null, dbValues);
            } catch (Exception e) {
                EzyTrakLogger.error(TAG, e.toString());
            }

        }
        EzyTrakLogger.debug(TAG, "insertNotificationInDB end");

    }
}
