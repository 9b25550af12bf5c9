/*
 * Keeps a local SQLite cache in four tables: two share a ten-column operator layout, and two share
 * a two-column service type layout. insertOperators and insertServiceTypes copy a list of Listing
 * objects into a named table in one transaction, clearTable empties a table that exists, and
 * selectAll, selectWhere and queryRaw return cursors. Table and column names are joined into the
 * SQL text, so callers pass the get...TableName and getCol... values. Each call replaces the
 * shared database field; the insert methods and clearTable close it when done, while the read
 * methods leave it open for the returned cursor.
 */
package app.payments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import app.model2.Listing;

public final  class NpDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    /**
     * Table names are mutable, but the CREATE strings below are built from them once during
     * construction; a later change reaches onUpgrade's DROP statements but not onCreate.
     */
    public String operatorTable = "NPOperatorList";
    public String serviceTypeTable = "NPserType";
    public String otherServiceTypeTable = "NPOtherserType";
    public String otherServiceListTable = "NPOtherserList";

    public final String colServiceId = "NPServiceID";
    public final String colServiceTypeId = "NPServiceTypeID";
    public final String colServiceName = "NPServiceName";
    /**
     * Holds the same value as colServiceName, so all four tables name their label column
     * NPServiceName.
     */
    public final String colTypeName = "NPServiceName";
    public final String colSmsCode = "NPSMSCode";
    public final String colServiceType = "NPServiceType";
    public final String colOperatorId = "NPOperatorID";
    public final String colServiceMode = "NPServiceMode";
    public final String colPlansLink = "NPPLANS_LINK";
    public final String colUbServices = "NPUBServices";

    public final String colOpeCuCare = "NPOpeCuCare";
    public final String colOpeRemarks = "NPOpeRemarks";


    /**
     * NPUBServices is declared Integer, giving it integer affinity: insertOperators binds it as
     * text, and SQLite stores numeric text such as "3" as the integer 3.
     */
    public final  String createOperatorTableSql = "CREATE TABLE IF NOT EXISTS " + operatorTable + " ("
            + colServiceId + " TEXT,"
            + colServiceName + " TEXT,"
            + colSmsCode + " TEXT,"
            + colServiceType + " TEXT,"
            + colOperatorId + " TEXT,"
            + colServiceMode + " TEXT,"
            + colPlansLink + " TEXT,"
            + colUbServices + " Integer,"
            + colOpeCuCare + " TEXT,"
            + colOpeRemarks + " TEXT"
            + ");";




    public final String createServiceTypeTableSql = "CREATE TABLE IF NOT EXISTS " + serviceTypeTable + " ("
            + colServiceTypeId + " TEXT,"
            + colTypeName + " TEXT"
            + ");";


    public final String createOtherServiceTypeTableSql = "CREATE TABLE IF NOT EXISTS " + otherServiceTypeTable + " ("
            + colServiceTypeId + " TEXT,"
            + colTypeName + " TEXT"
            + ");";


    public final String createOtherServiceListTableSql = "CREATE TABLE IF NOT EXISTS " + otherServiceListTable + " ("
            + colServiceId + " TEXT,"
            + colServiceName + " TEXT,"
            + colSmsCode + " TEXT,"
            + colServiceType + " TEXT,"
            + colOperatorId + " TEXT,"
            + colServiceMode + " TEXT,"
            + colPlansLink + " TEXT,"
            + colUbServices + " Integer,"
            + colOpeCuCare + " TEXT,"
            + colOpeRemarks + " TEXT"
            + ");";








    public final String getOtherServiceTypeTableName() {
        return this.otherServiceTypeTable;
    }

    public final String getOtherServiceListTableName() {
        return this.otherServiceListTable;
    }


    public final String getServiceTypeTableName() {
        return this.serviceTypeTable;
    }

    public final String getOperatorTableName() {
        return this.operatorTable;
    }



    /**
     * Counts sqlite_master rows whose tbl_name matches. DISTINCT folds a table and its indexes
     * into one row, so the count is 0 or 1, and anything above 0 means the table is present.
     */
    public final boolean tableExists (String tablename){

        int cursorcount = 0;
        database = this.getReadableDatabase();
        if (!database.isOpen()){ database = this.getReadableDatabase(); }
        if (!database.isReadOnly()){
            database.close();
            database = this.getReadableDatabase();
        }
        // The name is bound rather than concatenated, so it is matched literally; String.valueOf
        // turns a null argument into the text "null".
        Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tablename)});
        cursorcount = cursor.getCount();
        cursor.close();
        return cursorcount > 0 ? true : false;

    }


    /**
     * Appends one operator row per Listing, in order: title, subtitle, author, date, summary,
     * category, count and tags go to service id, name, SMS code, service type, operator id, mode,
     * UB services and remarks. NPPLANS_LINK and NPOpeCuCare are never set and stay NULL. The table
     * has no key, so inserting the same list twice stores every row twice; clearTable empties it
     * beforehand.
     */
    public final void insertOperators(String table, ArrayList<Listing> oprlist){

        int i;
        this.database = this.getWritableDatabase();
        String sqlInsert =  "INSERT INTO "+table+" ( "
                + colServiceId+","
                + colServiceName +","
                + colSmsCode +","
                + colServiceType +","
                + colOperatorId +","
                + colServiceMode +","
                + colUbServices +","
                + colOpeRemarks
                +") VALUES ( ?, ?, ?, ?, ?, ?,?,?)";

        try {
            this.database.beginTransactionNonExclusive();
            SQLiteStatement statement = this.database.compileStatement(sqlInsert);
            int size = oprlist.size();
            for(  i = 0; i < size; ++i) {
                statement.bindString(1, oprlist.get(i).getTitle());
                statement.bindString(2, oprlist.get(i).getSubtitle() );
                statement.bindString(3, oprlist.get(i).getAuthor() );
                statement.bindString(4, oprlist.get(i).getDate());
                statement.bindString(5, oprlist.get(i).getSummary());
                statement.bindString(6, oprlist.get(i).getCategory());
                // The int count is bound as text; for example 5 becomes "5", which the column's
                // integer affinity stores as 5.
                statement.bindString(7,  ""+oprlist.get(i).getCount() );
                statement.bindString(8, oprlist.get(i).getTags());
                statement.execute();
                statement.clearBindings();
            }
            // Reached only after every row has executed. A null getter value makes bindString
            // throw; the catch then skips this line, so endTransaction rolls back the whole batch
            // and only the printed stack trace shows it.
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
            this.database.close();
        }



    }





    /**
     * Uses the same transactional append-then-close pattern for either two-column type table:
     * thumb becomes the type id and url becomes the name.
     */
    public final void insertServiceTypes(String table, ArrayList<Listing> oprlist){

        int i;
        this.database = this.getWritableDatabase();
        String sqlInsert =  "INSERT INTO "+table+" ( "
                + colServiceTypeId+","
                + colTypeName
                +") VALUES ( ?, ?)";

        try {
            this.database.beginTransactionNonExclusive();
            SQLiteStatement statement = this.database.compileStatement(sqlInsert);
            int size = oprlist.size();
            for(  i = 0; i < size; ++i) {
                statement.bindString(1, oprlist.get(i).getThumb());
                statement.bindString(2, oprlist.get(i).getUrl() );
                statement.execute();
                statement.clearBindings();
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
            this.database.close();
        }



    }




     /**
      * Removes all rows but keeps the table; the tableExists check skips the DELETE on a missing
      * table, which would otherwise throw.
      */
     public final void clearTable(String table_name){

         if (tableExists(table_name)){
            this.database = this.getWritableDatabase();
            this.database.execSQL("DELETE FROM  "+table_name);
            this.database.close();
         }
     }






    /**
     * Only stores the arguments; the file is opened on the first get...Database call, which runs
     * onCreate or onUpgrade as needed.
     */
    public NpDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createOperatorTableSql);
        database.execSQL(createServiceTypeTableSql);
        database.execSQL(createOtherServiceTypeTableSql);
        database.execSQL(createOtherServiceListTableSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        if (oldVersion != newVersion){
            database.execSQL("DROP TABLE IF EXISTS " + operatorTable);
            database.execSQL("DROP TABLE IF EXISTS " + serviceTypeTable);
            database.execSQL("DROP TABLE IF EXISTS " + otherServiceTypeTable);
            database.execSQL("DROP TABLE IF EXISTS " + otherServiceListTable);
            onCreate(database);
        }

    }


    /**
     * Runs caller-supplied SQL with no arguments on a local handle, leaving the database field
     * untouched. Returns null if the query throws; otherwise the caller owns the cursor and must
     * close it.
     */
    public final Cursor queryRaw(String sql) {
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }







    /**
     * Returns null on SQLiteException, so callers must check before moving the cursor; a non-null
     * cursor must be closed by the caller.
     */
    public final Cursor selectAll(String tablename) {
        Cursor c = null;
        try {
            this.database = this.getReadableDatabase();
            c = this.database.rawQuery("select * from " + tablename + " ", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }


    /**
     * Only the value is bound, because SQLite cannot bind identifiers. For example,
     * selectWhere(getOperatorTableName(), getColServiceType(), "2") runs select * from
     * NPOperatorList where NPServiceType = ? with "2".
     */
    public final Cursor selectWhere(
            String tablename,
            String column_name,
            String selected

            ) {
        Cursor c = null;
        try {
            this.database = this.getReadableDatabase();
            c = this.database.rawQuery("select * from "+tablename+" where "+column_name+" = ?", new String[]{selected});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }








    /**
     * These getters return the constants above, so queries use the same column names the tables
     * were created with.
     */
    public final String getColServiceId() {
        return this.colServiceId;
    }

    public final String getColServiceName() {
        return this.colServiceName;
    }

    public final String getColSmsCode() {
        return this.colSmsCode;
    }

    public final String getColServiceTypeId() {
        return this.colServiceTypeId;
    }

    public final String getColTypeName() {
        return this.colTypeName;
    }


    public final String getColServiceMode() {
        return this.colServiceMode;
    }


    public final String getColServiceType() {
        return this.colServiceType;
    }



    public final String getColUbServices() {
        return this.colUbServices;
    }



}
