/*
 * Opens the app's SQLite database with the name and version from AppConfig. It offers three
 * operations on a table named by the caller: delete all rows, run a query, and bulk-insert bank
 * rows. onCreate and onUpgrade do nothing, so this helper creates no tables and changes nothing
 * when the version changes.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.resources.AppConfig;
import app.model3.BankInfo;

import java.util.ArrayList;

public class BankDatabase extends SQLiteOpenHelper {
    public BankDatabase(Context context) {
        super(context, AppConfig.getDatabaseName(), null, AppConfig.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A where clause of "1" matches every row and makes SQLite report how many rows it removed.
     * The return value is that count, e.g. 12 for a table holding 12 banks.
     */
    public int clearTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(tableName, "1", null);
    }

    /**
     * Returns the cursor from the readable database, or null if the query throws; callers handle
     * null and close the cursor.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            return db.query(
                    tableName,
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reuses one compiled statement for all rows, clearing its bindings after each execute, inside
     * one transaction so the rows commit together.
     */
    public void insertBanks(String tableName, ArrayList<BankInfo> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteStatement sqlStmt = null;

        String sql = null;

        sql = "INSERT INTO "
                + tableName + " ( BankID,BankName,IFSCStatus,ACC_VER) VALUES ( " + "?, ?, ?, ?)";

        try {
            db.beginTransactionNonExclusive();
            sqlStmt = db.compileStatement(sql);


            for (int i = 0; i < list.size(); i++) {

                // Integer fields are bound as text by appending "", so bank id 7 becomes "7". A
                // null bank name or IFSC status makes bindString throw, which skips
                // setTransactionSuccessful.
                sqlStmt.bindString(1, list.get(i).getBankId() + "");
                sqlStmt.bindString(2, list.get(i).getBankName());
                sqlStmt.bindString(3, list.get(i).getIfscStatus());
                sqlStmt.bindString(4, list.get(i).getAccVer() + "");

                sqlStmt.execute();
                sqlStmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Without setTransactionSuccessful the whole transaction rolls back, and the database
            // is closed after every call either way.
            db.endTransaction();
            db.close();
        }
    }
}
