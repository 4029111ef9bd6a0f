/*
 * Owns the app's SQLite database. The nested DbHelper creates it on first open with a single
 * notification table, and the adapter keeps the writable handle for subclasses. Callers construct
 * the adapter, call open before any query and close when done. The context sits in a static field,
 * so each new adapter replaces the context used by all instances and by deleteDB.
 */
package com.torvoro.dnavinchandra.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * sqlite database initialization
 */

public class BaseDatabaseAdapter {
    public static final String DATABASE_NAME = "dNavin";
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the database file
     * when opening.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NOTIFICATION = "DNNotification";
    public SQLiteDatabase ourDatabase;
    public DbHelper ourHelper;
    public static Context ourContext = null;

    public BaseDatabaseAdapter(Context context) {
        ourContext = context;
    }

    /**
     * Uses the context of the most recently constructed adapter, so one must have been created
     * first or ourContext is null.
     */
    public static final void deleteDB() {

        ourContext.deleteDatabase(DATABASE_NAME);
    }

    public BaseDatabaseAdapter open() throws SQLException {
        ourHelper = new DbHelper(ourContext);
        // getWritableDatabase runs DbHelper.onCreate the first time the database file does not
        // exist yet.
        ourDatabase = ourHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        ourHelper.close();
    }

    public static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createNotificationTable(db);
        }

        private void createNotificationTable(SQLiteDatabase db) {

            // No column is a primary key or unique; NotificationDbAdapter keeps ids distinct by
            // checking for an existing row before it inserts.
            StringBuilder strMemberbuilder = new StringBuilder();
            strMemberbuilder.append("CREATE TABLE ");
            strMemberbuilder.append(TABLE_NOTIFICATION);
            strMemberbuilder.append('(');
            strMemberbuilder.append("id TEXT, ");
            strMemberbuilder.append("detail TEXT, ");
            strMemberbuilder.append("date TEXT, ");
            strMemberbuilder.append("isDisplay INTEGER, ");
            strMemberbuilder.append("message TEXT, ");
            strMemberbuilder.append("module INTEGER, ");
            strMemberbuilder.append("visited INTEGER, ");
            strMemberbuilder.append("read INTEGER ");
            strMemberbuilder.append(')');

            db.execSQL(strMemberbuilder.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Removes every row but keeps the table; open must have been called first.
     */
    public void resetTable(String strTableName) {

        String strLaneFlagQuery;
        strLaneFlagQuery = "DELETE FROM " + strTableName;
        ourDatabase.execSQL(strLaneFlagQuery);
    }
}
