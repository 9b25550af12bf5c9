/*
 * Wraps the app's SQLite database, whose name and version come from AppConfig, with three helpers:
 * empty a named table, query it into a cursor, and bulk-insert bank records in one transaction.
 * onCreate and onUpgrade do nothing, so any table named by a caller must already exist with the
 * columns the helpers use.
 */
package app.bank.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Nullable;

import app.bank.model.BankInfo;
import app.resources.AppConfig;

import java.util.ArrayList;

public class BankDbHelper extends SQLiteOpenHelper {
    public BankDbHelper(@Nullable Context context) {
        super(context, AppConfig.getDatabaseName(), null, AppConfig.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The where clause "1" is true for every row, so the table is emptied and the number of
     * removed rows is returned.
     */
    public int deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tableName, "1", null);
    }

    /**
     * Returns null if opening the database or running the query throws; otherwise the caller owns
     * the cursor and must close it.
     */
    public Cursor queryTable(String tableName, String[] columns, String whereClause, String[] whereArgs, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(tableName, columns, whereClause, whereArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void insertBankList(String tableName, ArrayList<BankInfo> bankList) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "INSERT INTO " + tableName
                + " ( BankID,BankName,IFSCStatus,ACC_VER)"
                + " VALUES ( ?, ?, ?, ?)";
        try {
            db.beginTransactionNonExclusive();
            // One compiled statement is reused for every item, with the int fields bound as text,
            // e.g. bankId 12 becomes "12". A null name or status makes bindString throw, which
            // skips setTransactionSuccessful, so endTransaction rolls back the whole batch. An
            // empty list commits an empty transaction.
            SQLiteStatement stmt = db.compileStatement(sql);
            for (int i = 0; i < bankList.size(); i++) {
                stmt.bindString(1, bankList.get(i).getBankId() + "");
                stmt.bindString(2, bankList.get(i).getBankName());
                stmt.bindString(3, bankList.get(i).getIfscStatus());
                stmt.bindString(4, bankList.get(i).getAccVer() + "");
                stmt.execute();
                stmt.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // The database is closed after each batch; the next call reopens it through
            // getWritableDatabase.
            db.close();
        }
    }
}
