/*
 * Opens the app's SQLite database under the name and version from AppConfig and offers three
 * operations on tables named by the caller: deleting every row, querying into a Cursor, and
 * bulk-inserting BankInfo rows in a single transaction. The tables must already exist with the
 * columns these calls use.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.resources.AppConfig;
import app.model4.BankInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, AppConfig.getDatabaseName(), null, AppConfig.getDatabaseVersion());

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public int deleteAllRows(String table) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Passing "1" as the where clause matches every row and makes delete return how many were
        // removed, e.g. 30 for a table of 30 rows.
        int del = sqLiteDatabase.delete(table, "1", null);
        return del;
    }

    /**
     * Returns null instead of throwing when the query fails; otherwise the caller owns the cursor
     * and must close it.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection,
                             String[] selectionArgs, String orderBy) {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = sqLiteDatabase.query(tableName, columns, selection,
                    selectionArgs, null, null, orderBy);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void insertBanks(String tablename, ArrayList<BankInfo> data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is concatenated into the SQL, so it must be a valid table identifier with
        // these four columns.
        String sql = "INSERT INTO " + tablename + " ( BankID" +
                "," +
                "BankName" +
                ",IFSCStatus" +
                ",ACC_VER) VALUES ( ?, ?, ?, ?)";

        try {
            // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row. A null name or IFSC status makes
            // bindString throw and so rolls back the whole batch.
            db.beginTransactionNonExclusive();
            SQLiteStatement stmt = db.compileStatement(sql);

            for (int i = 0; i < data.size(); i++) {
                // Integer fields are bound as text, e.g. bankId 12 becomes "12"; the column's type
                // affinity decides how it is stored.
                stmt.bindString(1, "" + data.get(i).getBankId());
                stmt.bindString(2, data.get(i).getBankName());
                stmt.bindString(3, data.get(i).getIfscStatus());
                stmt.bindString(4, "" + data.get(i).getAccVer());
                stmt.execute();
                stmt.clearBindings();
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            // The database is closed after each call, so the next operation reopens it.
            db.close();
        }
    }
}
