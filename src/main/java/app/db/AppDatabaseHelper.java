/*
 * Keeps the app's local SQLite data: the constructor takes the database name and version from
 * AppConfig, onCreate runs every CREATE TABLE string below, and onUpgrade drops those tables and
 * rebuilds them. The other methods are helpers that take a table name and insert, update, delete
 * or query its rows. Bulk inserts compile one statement and run it once per list item inside a
 * transaction. Write helpers open the database, do their work and close it again. Query helpers
 * return an open Cursor, and the caller must read and close it. All helpers reuse the one
 * `database` field.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.resources.AppConfig;
import app.resources.model.BankItem;
import app.resources.model.DescriptionItem;
import app.resources.model.LabelItem;
import app.resources.model.MemberItem;
import app.resources.model.ServiceItem;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AppDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The most recently opened handle. Nearly every method reassigns it, and write methods close
     * it before returning. A caller therefore cannot rely on it staying open between calls, and a
     * Cursor returned by one method may share a handle that a later write call closes.
     */
    public SQLiteDatabase database;
    /**
     * Table names spliced directly into the SQL text of this class. Because these fields are not
     * final, code that reassigns one changes which table later statements reach, but the CREATE
     * strings have already captured the old value.
     */
    public static String
            userInfoTable = "UserInfo",
            operatorListTable = "OperatorList",
            paymentModeTable = "PaymentMode",
            smsCenterTable = "SMSCenter",
            themeInfoTable = "ThemeInfo",
            oldChatTable = "OldChat",
            groupListInfoTable = "GroupListInfo",
            patternListInfoTable = "PatternListInfo",
            childUserInfoTable = "ChildUserInfo",
            proofDetailsTable = "ProofDetails",
            stCityTable = "ST_City",
            privateCityTable = "Private_City",
            otpStatusTable = "OTPStatus",
            ekoBankTable = "EKOBank",
            asdBankTable = "ASDBank",
            tsdBankTable = "TSDBank",
            stateInfoTable = "StateInfo",
            ntdBankTable = "NTDBank",
            finoBankTable = "FINOBank",
            ipBankTable = "IPBank",
            psBankTable = "PSBank",
            cfBankTable = "CFBank",
            dmrcmnBankTable = "dmrcmnBank";

    /**
     * Schema for each table. Only StCity, PrivateCity and ProofDetails declare a primary key, so
     * the other tables accept duplicate rows, and repeated inserts add new rows instead of
     * replacing old ones. Columns declared Integer have integer affinity, so SQLite stores numeric
     * text such as "3" bound into them as the integer 3.
     */
    public static final String
            createUserInfoSql = "CREATE TABLE IF NOT EXISTS "+ userInfoTable
            + " (UserID TEXT,Password TEXT);",

            createChildUserSql = "CREATE TABLE IF NOT EXISTS "+ childUserInfoTable
            + " (MemberId TEXT,MemberCode TEXT,MemberName TEXT,FirmName TEXT,MobileNumber TEXT,Commision TEXT,Balance TEXT,DMRBal TEXT);",

            createEkoBankSql = "CREATE TABLE IF NOT EXISTS "+ ekoBankTable
            + " (BankID TEXT,BankName TEXT,BankCode TEXT,MasterIFSC TEXT,IFSCStatus Integer,Channels Integer,Verifications Integer);",

            createOperatorSql = "CREATE TABLE IF NOT EXISTS "+ operatorListTable
            + " (ServiceID TEXT,ServiceName TEXT,SMSCode TEXT,ServiceType TEXT,OperatorID TEXT,ServiceMode TEXT,PLANS_LINK TEXT,UBServices Integer);",

            createGroupSql = "CREATE TABLE IF NOT EXISTS "+ groupListInfoTable
            + " (MobileNumber TEXT,GroupID TEXT,GroupName TEXT);",

            createPatternSql = "CREATE TABLE IF NOT EXISTS "+ patternListInfoTable
            + " (MobileNumber TEXT,PatternID TEXT,PatternName TEXT);",

            createOldChatSql = "CREATE TABLE IF NOT EXISTS "+ oldChatTable
            + " (MobileNumber TEXT,UserType TEXT,Message TEXT,MsgTime DATETIME);",

            createThemeSql = "CREATE TABLE IF NOT EXISTS "+ themeInfoTable
            + " (Themename TEXT);",

            createOtpStatusSql = "CREATE TABLE IF NOT EXISTS "+ otpStatusTable
            + " (MobileNumber TEXT,OtpStatus TEXT);",

            createStateSql = "CREATE TABLE IF NOT EXISTS "+ stateInfoTable
            + " (MemberId TEXT,STATE_NAME TEXT);",

            createPaymentModeSql = "CREATE TABLE IF NOT EXISTS "+ paymentModeTable
            + " (ID Integer,PaymentMode TEXT " +"  );",

            createStCitySql = "CREATE TABLE IF NOT EXISTS "+ stCityTable
            + " (CityID Integer primary key,CityName TEXT,isFavourite Integer );",

            createPrivateCitySql = "CREATE TABLE IF NOT EXISTS "+ privateCityTable
            + " (AUTONO Integer primary key,CityID Integer ,CityName TEXT,isFavourite Integer );",

            createProofSql = "CREATE TABLE IF NOT EXISTS "+ proofDetailsTable
            + " (ID Integer primary key,ProofName TEXT );",

            createSmsCenterSql = "CREATE TABLE IF NOT EXISTS "+ smsCenterTable
            + "(CellNo TEXT);",

            createAsdBankSql = "CREATE TABLE IF NOT EXISTS "+ asdBankTable
            + " (BankID TEXT,BankName TEXT,BankCode TEXT,IFSCStatus TEXT);",

            createTsdBankSql = "CREATE TABLE IF NOT EXISTS "+ tsdBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT);",

            createNtdBankSql = "CREATE TABLE IF NOT EXISTS "+ ntdBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);",

            createFinoBankSql = "CREATE TABLE IF NOT EXISTS "+ finoBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);",

            createIpBankSql = "CREATE TABLE IF NOT EXISTS "+ ipBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);",

            createCfBankSql = "CREATE TABLE IF NOT EXISTS "+ cfBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);",

            createPsBankSql = "CREATE TABLE IF NOT EXISTS "+ psBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);",

            createDmrBankSql = "CREATE TABLE IF NOT EXISTS "+ dmrcmnBankTable
            + " (BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);";


    /**
     * SQLiteOpenHelper opens lazily. onCreate or onUpgrade runs the first time getWritableDatabase
     * or getReadableDatabase is called, not here.
     */
    public AppDatabaseHelper(Context context){
        super(context, AppConfig.getDatabaseName(), null, AppConfig.getDatabaseVersion());
    }

    /**
     * Runs once on a fresh database file. Every statement uses IF NOT EXISTS, so the second call
     * made from onUpgrade also succeeds on a partly built schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createUserInfoSql);
        db.execSQL(createChildUserSql);
        db.execSQL(createOperatorSql);
        db.execSQL(createGroupSql);
        db.execSQL(createPatternSql);
        db.execSQL(createOldChatSql);
        db.execSQL(createThemeSql);
        db.execSQL(createPaymentModeSql );
        db.execSQL(createStCitySql ) ;
        db.execSQL(createPrivateCitySql );
        db.execSQL(createProofSql );
        db.execSQL(createSmsCenterSql );
        db.execSQL(createEkoBankSql);
        db.execSQL(createOtpStatusSql);
        db.execSQL(createAsdBankSql);
        db.execSQL(createTsdBankSql);
        db.execSQL(createStateSql);
        db.execSQL(createNtdBankSql);
        db.execSQL(createFinoBankSql);
        db.execSQL(createIpBankSql);
        db.execSQL(createCfBankSql);
        db.execSQL(createPsBankSql);
        db.execSQL(createDmrBankSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version number discards every stored row: user, chat, bank and city data
        // are all dropped and rebuilt empty. A new schema column therefore only needs a new
        // version number and an edit to the CREATE string.
        if (newVersion!=oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS "+ childUserInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ groupListInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ themeInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ patternListInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ operatorListTable);
            db.execSQL("DROP TABLE IF EXISTS "+ oldChatTable);
            db.execSQL("DROP TABLE IF EXISTS "+ smsCenterTable);
            db.execSQL("DROP TABLE IF EXISTS "+ userInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ paymentModeTable );
            db.execSQL("DROP TABLE IF EXISTS "+ stCityTable );
            db.execSQL("DROP TABLE IF EXISTS "+ proofDetailsTable );
            db.execSQL("DROP TABLE IF EXISTS "+ privateCityTable );
            db.execSQL("DROP TABLE IF EXISTS "+ otpStatusTable );
            db.execSQL("DROP TABLE IF EXISTS "+ ekoBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ asdBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ tsdBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ stateInfoTable);
            db.execSQL("DROP TABLE IF EXISTS "+ ntdBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ finoBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ ipBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ cfBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ psBankTable );
            db.execSQL("DROP TABLE IF EXISTS "+ dmrcmnBankTable );
            onCreate(db);
        }
    }

    /**
     * Adds a new UserInfo row on each call. Because the table has no key, calling it twice leaves
     * two rows, and readers of this table must decide which row to use.
     */
    public void saveUser(String strUserId,String strPass){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("UserID", strUserId);

        values.put("Password", strPass);

        this.database.insert(userInfoTable, null, values);
        this.database.close(); //Closing database connection
    }

    /**
     * The target table is passed in. It must have MobileNumber and OtpStatus columns, as the
     * OTPStatus table does. This is a plain append, so the same number can get several status
     * rows.
     */
    public void saveOtpStatus(String tableName,String MobileNumber,String OtpStatus){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("MobileNumber",MobileNumber);

        values.put("OtpStatus", OtpStatus);

        this.database.insert(tableName, null, values);
        this.database.close(); //Closing database connection
    }

    /**
     * Writes one row per pattern, each tagged with the same mobile number. Running all rows in one
     * transaction makes the batch commit together and avoids a separate disk commit for each row.
     */
    public void insertPatterns(String tableName,String MobileNumber,ArrayList<DescriptionItem> patterns){
        this.database = this.getWritableDatabase();

        String sql = "INSERT INTO "+tableName+" ( MobileNumber,PatternID,PatternName) VALUES ( ?, ?, ?)";

        // Unlike the try/finally versions below, this loop has no catch, so an exception from a
        // bind or execute skips endTransaction and close.
        this.database.beginTransactionNonExclusive();

        // The statement is compiled once and reused. clearBindings resets the parameters before
        // the next row.
        SQLiteStatement stmt = this.database.compileStatement(sql);
        for(int i=0; i<patterns.size();i++ ) {
            stmt.bindString(1, MobileNumber);
            stmt.bindString(2, patterns.get(i).getCode());
            stmt.bindString(3, patterns.get(i).getName());

            stmt.execute();
            // bindString throws IllegalArgumentException for a null value, so a DescriptionItem
            // with a null code or name aborts the batch.
            stmt.clearBindings();
        }

        // Marking the transaction successful before endTransaction is what commits the rows.
        // Without it, endTransaction rolls the whole batch back.
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        this.database.close(); // Closing database connection
    }

    /**
     * ID is declared plain Integer, not a primary key, in PaymentMode, so inserting the same ID
     * twice leaves two rows.
     */
    public void insertPaymentMode(String tableName,int ID,String PaymentMode){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("ID",ID);

        values.put("PaymentMode",PaymentMode);

        this.database.insert(tableName, null, values);
        this.database.close(); //Closing database connection
    }

    /**
     * ProofDetails uses ID as its integer primary key, so inserting an existing ID makes insert
     * fail. Android's insert then returns -1, and that result is ignored here.
     */
    public void insertProof(String tableName,int ID,String ProofName){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("ID",ID);

        values.put("ProofName",ProofName);

        this.database.insert(tableName, null, values);
        this.database.close(); //Closing database connection
    }

    /**
     * Bulk-loads the operator list. If any row fails, the catch runs before
     * setTransactionSuccessful is reached, so finally rolls back the whole list and leaves the
     * table as it was.
     */
    public void insertServices(String tableName,ArrayList<ServiceItem> services){
        this.database = this.getWritableDatabase();

        // The column list fixes the bind order. Parameter 7 is PLANS_LINK and 8 is UBServices,
        // whatever order the CREATE string uses.
        String sql = "INSERT INTO "+tableName+" ( ServiceID,ServiceName,SMSCode,ServiceType,OperatorID,ServiceMode,PLANS_LINK,UBServices) VALUES " +
                "( ?, ?, ?, ?, ?, ?,?,?)";
        try {

            this.database.beginTransactionNonExclusive();

            SQLiteStatement stmt = this.database.compileStatement(sql);
            for (int i = 0; i < services.size(); i++) {
                stmt.bindString(1, services.get(i).getServiceId());
                stmt.bindString(2, services.get(i).getServiceName());
                stmt.bindString(3, services.get(i).getSmsCode());
                stmt.bindString(4, services.get(i).getServiceType());
                stmt.bindString(5, services.get(i).getOperatorId());
                stmt.bindString(6, services.get(i).getServiceMode());
                stmt.bindString(7, services.get(i).getPlansLink());
                // The numeric flag is turned into text, for example 1 becomes "1". The Integer
                // affinity of UBServices stores it back as the integer 1.
                stmt.bindString(8, "" + services.get(i).getUbServices());

                stmt.execute();
                stmt.clearBindings();
            }

            this.database.setTransactionSuccessful();
        }catch (Exception e1){
            e1.printStackTrace();
        }finally {
            this.database.endTransaction();
            this.database.close(); // Closing database connection
        }
    }

    /**
     * Unlike the other methods, this one works on a local handle, so the shared field is left as
     * it was. The named columns match EKOBank. A table without BankCode, Channels, Verifications
     * or MasterIFSC makes compileStatement throw, the catch logs it, and no rows are written.
     */
    public void insertBanks(String tableName,ArrayList<BankItem> banks){
        SQLiteDatabase dbase = this.getWritableDatabase();
        String sql = "INSERT INTO "+tableName+" ( BankID,BankName,BankCode,IFSCStatus,Channels,Verifications,MasterIFSC ) VALUES " +
                "( ?, ?, ?, ?, ?, ?,?)";
        try {
            dbase.beginTransactionNonExclusive();
            SQLiteStatement stmt = dbase.compileStatement(sql);
            for (int i = 0; i < banks.size(); i++) {
                stmt.bindString(1, banks.get(i).getBankId());
                stmt.bindString(2, banks.get(i).getBankName());
                stmt.bindString(3, banks.get(i).getBankCode());
                // The status and channel numbers are bound as text, for example 2 becomes "2". The
                // columns' Integer affinity stores them as integers again.
                stmt.bindString(4, ""+banks.get(i).getIfscStatus());
                stmt.bindString(5, ""+banks.get(i).getChannels());
                // The boolean becomes "1" or "0", so a later query can test Verifications = 1.
                stmt.bindString(6, banks.get(i).isVerified() ? "1" : "0");
                stmt.bindString(7, banks.get(i).getMasterIfsc());
                stmt.execute();
                stmt.clearBindings();
            }
            dbase.setTransactionSuccessful();
        }catch (Exception e1){
            e1.printStackTrace();
        }finally {
            dbase.endTransaction();
            dbase.close(); // Closing database connection
        }
    }

    /**
     * Loads the state list into the given table, keyed by the state id under the column name
     * MemberId. A failure on any row rolls back the whole list, as in insertServices.
     */
    public void insertStates(String tableName,ArrayList<LabelItem> states){
        this.database = this.getWritableDatabase();

        String sql = "INSERT INTO "+tableName+" ( MemberId,STATE_NAME ) VALUES ( ?, ?)";
        try {

        this.database.beginTransactionNonExclusive();

        SQLiteStatement stmt = this.database.compileStatement(sql);
        for(int i=0; i<states.size();i++ ) {
            // The id is turned into text because the MemberId column is TEXT. A lookup must then
            // compare against strings such as "7", not the number.
            stmt.bindString(1, ""+states.get(i).getStateId());
            stmt.bindString(2, states.get(i).getStateName());

            stmt.execute();
            stmt.clearBindings();
        }

        this.database.setTransactionSuccessful();
    }catch (Exception e1){
        e1.printStackTrace();
    }finally {
        this.database.endTransaction();
        this.database.close(); // Closing database connection
    }

    }



    /**
     * Appends a theme row. Pair this with updateTheme, not repeated calls, or the table collects
     * several theme names.
     */
    public void saveTheme(String strTheme){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("Themename", strTheme);

        this.database.insert(themeInfoTable, null, values);
        this.database.close(); // Closing database connection
    }

    /**
     * Overwrites Themename in the table's existing rows. If saveTheme was never called there are
     * no rows to change, and the update has no effect.
     */
    public void updateTheme(String strTheme){
        try{
            this.database = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Themename", strTheme);

            this.database.update(themeInfoTable ,values,"",null);
            this.database.close(); // Closing database connection
        }catch (Exception e1){
            this.database.close(); // Closing database connection
            e1.printStackTrace();
        }
    }



    /**
     * MsgTime must be text in the "yyyy-MM-dd HH:mm:ss" form, because deleteOldMessages compares
     * it as a string against that format.
     */
    public void insertChatMessage(String tableName,String MobileNumber,String UserType ,String Message,String MsgTime){
        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("MobileNumber", MobileNumber);

        values.put("UserType", UserType);

        values.put("Message", Message);

        values.put("MsgTime", MsgTime);

        this.database.insert(tableName, null, values);
        this.database.close(); // Closing database connection
    }

    /**
     * Same flow as insertPatterns, writing GroupID and GroupName. It has the same lack of a catch,
     * so a failing row leaves the transaction open.
     */
    public void insertGroups(String tableName,String MobileNumber,ArrayList<DescriptionItem> groups){
        this.database = this.getWritableDatabase();

        String sql = "INSERT INTO "+tableName+" ( MobileNumber,GroupID,GroupName) VALUES ( ?, ?, ?)";

        this.database.beginTransactionNonExclusive();

        SQLiteStatement stmt = this.database.compileStatement(sql);
        for(int i=0; i<groups.size();i++ ) {
            stmt.bindString(1, MobileNumber);
            stmt.bindString(2, groups.get(i).getCode());
            stmt.bindString(3, groups.get(i).getName());
            stmt.execute();
            stmt.clearBindings();
        }

        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        this.database.close(); // Closing database connection
    }

    /**
     * Removes chat rows older than a cutoff, where Hour is an offset from now. For example, Hour =
     * -24 at 2024-05-10 12:00:00 gives a cutoff of 2024-05-09 12:00:00, and every earlier row is
     * deleted. A positive Hour moves the cutoff into the future and deletes every message older
     * than that later time, which includes messages sent now.
     */
    public void deleteOldMessages(String tableName,int Hour) {
        if (tableExists(tableName)) {
            this.database = this.getWritableDatabase();

            // The zero-padded, largest-unit-first format is what lets the string comparison with <
            // order the times correctly.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Adding to HOUR_OF_DAY rolls over days and months as needed, so an offset of -48
            // crosses date boundaries correctly.
            cal.add(Calendar.HOUR_OF_DAY, Hour);


            this.database.execSQL("DELETE from " + tableName + " WHERE MsgTime < '" + ft.format(cal.getTime()) + "'");
            this.database.close();
        }
    }

    /**
     * Renames a number in every row that has it, so chat, group or OTP rows keep their link to a
     * user whose number changed. If no row matches, nothing happens. Failures are sent to
     * Crashlytics as well as printed.
     */
    public void updateMobileNumber(String tableName,String NewMobileNumber,String OldMobileNumber){
        try{
            this.database = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("MobileNumber", NewMobileNumber);

            this.database.update(tableName ,values,"MobileNumber = ?",new String[]{String.valueOf(OldMobileNumber)});
            this.database.close(); // Closing database connection
        }catch (Exception e1){
            this.database.close(); // Closing database connection
            e1.printStackTrace();
            Crashlytics.logException(e1);
        }
    }


    /**
     * servicetype is pasted inside IN (...) as raw SQL. The caller must pass an already formatted,
     * comma-separated list such as "'A','B'". A single unquoted word is read as a column name, not
     * a value.
     */
    public Cursor getServiceCursor(String tableName,String servicetype) {
        this.database = this.getReadableDatabase();
        return this.database.rawQuery("select * from "+tableName+" where ServiceType IN ("+servicetype+")", null);
    }

    /**
     * SQLite LIKE ignores ASCII case by default, so names containing "Offer" or "offer" are also
     * left out.
     */
    public Cursor getNonOfferServices(String tableName,String servicetype) {
        this.database = this.getReadableDatabase();
        return this.database.rawQuery("select * from "+tableName+" where ServiceType IN ("+servicetype+") and ServiceName NOT like '%OFFER%'", null);
    }

    /**
     * The complement of getNonOfferServices for the same type list: together the two return
     * exactly the rows of getServiceCursor.
     */
    public Cursor getOfferServices(String tableName,String servicetype) {
        this.database = this.getReadableDatabase();
        return this.database.rawQuery("select * from "+tableName+" where ServiceType IN ("+servicetype+") and ServiceName like '%OFFER%'", null);
    }

    /**
     * Checks sqlite_master for a table or index that belongs to the named table. Any row found
     * counts as existing. The handle is opened first when it is missing or closed.
     */
    public boolean tableExists( String tableName)
    {
        if (this.database == null || !this.database.isOpen()) {
            this.database = this.getReadableDatabase();
        }
        // A handle that is not read-only is closed and a readable one requested again. The shared
        // field is replaced, so any cursor still using the old handle belongs to a closed
        // database.
        if (!this.database.isReadOnly()) {
            // Opening new database
            this.database.close();
            this.database = this.getReadableDatabase();
        }
        // The name is bound as a parameter, so unlike the query helpers this lookup cannot be
        // broken by unusual characters in it.
        Cursor cursor = this.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if(cursor!=null)
        {
            int mcount = cursor.getCount();
            cursor.close();
            // A count of zero and a null cursor both give false, so callers such as clearTable
            // skip tables that were never created.
            if(mcount>0)
                return true;
        }
        return false;
    }

    /**
     * Runs any caller-written SELECT. The tableName argument does not enter the query. Returns
     * null when the SQL fails to compile or run, so callers must check for null before reading.
     */
    public Cursor runRawQuery( String stSqlQuery , String tableName)
    {
        Cursor mCursor = null;
        try{
            // This handle is not kept in the shared field, so a later close() does not close it
            // through that field.
            mCursor = this.getReadableDatabase().rawQuery( stSqlQuery, null ) ;
        }catch(Exception e){
            e.printStackTrace();
            mCursor = null;
        }

        return mCursor;
    }

    /**
     * Bulk-loads sub-member rows into a table shaped like ChildUserInfo. A null value in any
     * getter throws inside the loop, the catch prints it, and finally rolls back the whole list.
     */
    public void insertMembers(String tableName,ArrayList<MemberItem> members){
        this.database = this.getWritableDatabase();

        String sql = "INSERT INTO "+tableName+" ( MemberId,MemberCode,MemberName,FirmName,MobileNumber,Commision,Balance,DMRBal ) VALUES " +
                "( ?, ?, ?, ?, ?, ?, ?, ?)";
        try {

            this.database.beginTransactionNonExclusive();

            SQLiteStatement stmt = this.database.compileStatement(sql);
            for (int i = 0; i < members.size(); i++) {
                stmt.bindString(1, members.get(i).getMemberId());
                stmt.bindString(2, members.get(i).getMemberCode());
                stmt.bindString(3, members.get(i).getMemberName());
                stmt.bindString(4, members.get(i).getFirmName());
                stmt.bindString(5, members.get(i).getMobileNumber());
                stmt.bindString(6, members.get(i).getCommission());
                stmt.bindString(7, members.get(i).getBalance());
                stmt.bindString(8, members.get(i).getDmrBalance());

                stmt.execute();
                stmt.clearBindings();
            }

            this.database.setTransactionSuccessful();
        }catch (Exception e1){
            e1.printStackTrace();
        }finally {
            this.database.endTransaction();
            this.database.close(); // Closing database connection
        }

    }

    /**
     * Only the value is bound. The table and column names are spliced into the SQL, so they must
     * be real identifiers. Returns null if SQLite rejects the query, for example when the column
     * does not exist.
     */
    public Cursor getRowsWhere(String tableName,String columnName , String value)
    {
        Cursor mCursor = null;
        try{
            this.database = this.getReadableDatabase();
            mCursor = this.database.rawQuery("select * from "+ tableName + " where "+columnName+" = ?", new String[]{String.valueOf(value)});
        }catch (SQLiteException e){
            e.printStackTrace();
        }
        return mCursor;
    }

    /**
     * Returns every row in stored order, or null when the table is missing or the query fails.
     */
    public Cursor getAllRows(String tableName)
    {
        Cursor mCursor = null;
        try{
            this.database = this.getReadableDatabase();
            mCursor = this.database.rawQuery("select * from "+ tableName, null);
        }catch (SQLiteException e){
            e.printStackTrace();
        }
        return mCursor;
    }

    /**
     * Returns null when the table does not exist, so callers must handle a null result as well as
     * an empty cursor.
     */
    public Cursor searchByPrefix(String strPrefix,String tableName)
    {
        Cursor mCursor = null;
        if (tableExists(tableName)) {
            this.database = this.getReadableDatabase();

            // Pick the column to search from the shape of the first three characters
            String strCVAL = strPrefix.substring(0, Math.min(3, strPrefix.length()));
            String strFldName = "FirmName";
            // Three digits mean a phone number: "987" searches MobileNumber.
            if (strCVAL.matches("[0-9]{3}")) {
                strFldName = "MobileNumber";
            }else{
            // matches() must cover the whole ≤3-character head, so one or two letters followed by
            // digits is needed. "AB1" and "A12" search MemberCode, while "Sha", "AB" or a
            // two-digit "98" fall back to FirmName. An empty prefix also uses FirmName, and the
            // pattern "%" then matches every row.
            if (strCVAL.matches("^[a-zA-Z]{1,2}[0-9]{1,5}"))
                strFldName = "MemberCode";
            }

            // The prefix is bound with a trailing %, so it is a starts-with match. Characters such
            // as % or _ inside the typed text still act as LIKE wildcards.
            mCursor = this.database.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from " + tableName + " where " + strFldName + " like ?", new String[]{strPrefix + "%"});
        }
        return mCursor;
    }

    /**
     * Empties a table but keeps its schema. A missing table is skipped because of the existence
     * check.
     */
    public void clearTable(final String tableName){
        if (tableExists(tableName)) {
            this.database = this.getWritableDatabase();
            this.database.execSQL("DELETE FROM  " + tableName);
            this.database.close();
        }
    }

    /**
     * Closes the shared handle as well as the helper's own, so any cursor still open on that
     * handle becomes unusable after this call.
     */
    @Override
    public synchronized void close() {

        // The null check covers a helper where no method has opened a database yet.
        if(database != null)
            database.close();

        // The superclass close releases the database that SQLiteOpenHelper itself tracks. Later
        // get calls open a fresh one.
        super.close();

    }

}
