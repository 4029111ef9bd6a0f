/*
 * Stores and reads notifications in the table created by BaseDatabaseAdapter, mapping each
 * Notification model to one row keyed by its text id. insUpdate performs an upsert for each item
 * by first counting rows with that id, updateDetail changes only the display flag of an existing
 * row, and getList rebuilds the models newest date first. Booleans are stored as 1 or 0 and read
 * back as true only for exactly 1. Every method uses ourDatabase, so open must be called on the
 * adapter first.
 */
package com.torvoro.dnavinchandra.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.torvoro.dnavinchandra.Model.Notification;

import java.util.ArrayList;

/**
 * Notification table database adapter
 */

public class NotificationDbAdapter extends BaseDatabaseAdapter {

    static final String KEY_NOTIFICATION_ID = "id";
    static final String KEY_NOTIFICATION_MESSAGE = "message";
    static final String KEY_NOTIFICATION_DETAIL = "detail";
    static final String KEY_NOTIFICATION_DATE = "date";
    static final String KEY_NOTIFICATION_ISDISPLAY = "isDisplay";
    static final String KEY_NOTIFICATION_MODULE = "module";
    static final String KEY_NOTIFICATION_VISITED = "visited";
    static final String KEY_NOTIFICATION_READ = "read";

    static final String[] COLUMN = { KEY_NOTIFICATION_ID,
            KEY_NOTIFICATION_MESSAGE, KEY_NOTIFICATION_DETAIL,
            KEY_NOTIFICATION_DATE, KEY_NOTIFICATION_ISDISPLAY };

    public NotificationDbAdapter(Context context) {
        super(context);
    }

    /**
     * Writes items one by one with no transaction, so an exception midway leaves the earlier items
     * saved; an empty list writes nothing.
     */
    public void insUpdate(ArrayList<Notification> notificationArrayList) {
        for (int i = 0; i < notificationArrayList.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put(KEY_NOTIFICATION_DETAIL,
                    notificationArrayList.get(i).getDetail());
            cv.put(KEY_NOTIFICATION_DATE, notificationArrayList.get(i).getDate());
            cv.put(KEY_NOTIFICATION_ISDISPLAY, notificationArrayList.get(i)
                    .getIsDisplay());
            cv.put(KEY_NOTIFICATION_MESSAGE, notificationArrayList.get(i)
                    .getMessage());
            cv.put(KEY_NOTIFICATION_MODULE, notificationArrayList.get(i)
                    .getModuleType());
            cv.put(KEY_NOTIFICATION_VISITED, notificationArrayList.get(i)
                    .isVisited() ? 1 : 0);
            cv.put(KEY_NOTIFICATION_READ, notificationArrayList.get(i)
                    .getIsRead() ? 1 : 0);
            // Example: for ids "a" and "b" with only "a" stored, "a" gets every column but id
            // overwritten and "b" is inserted.
            if (checkAvailableSrvice(notificationArrayList.get(i).getId()) > 0) {
                ourDatabase.update(TABLE_NOTIFICATION, cv, KEY_NOTIFICATION_ID
                        + " = ?",
                        new String[] { String.valueOf(notificationArrayList.get(i).getId()) });
            } else {
                // The id is added only on insert, since on update the where clause already fixes
                // it.
                cv.put(KEY_NOTIFICATION_ID, notificationArrayList.get(i).getId());
                ourDatabase.insert(TABLE_NOTIFICATION, null, cv);
            }
        }
    }

    public void updateDetail(Notification notification) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTIFICATION_ISDISPLAY, notification.getIsDisplay());
        // A notification not yet stored is ignored rather than inserted.
        if (checkAvailableSrvice(notification.getId()) > 0) {
            ourDatabase.update(TABLE_NOTIFICATION, cv, KEY_NOTIFICATION_ID
                    + " = ?", new String[] { String.valueOf(notification.getId()) });
        }
    }

    /**
     * Returns how many rows have this id, so 0 means absent. String.valueOf turns a null id into
     * the text "null".
     */
    private int checkAvailableSrvice(String serviceId) {
        Cursor c = ourDatabase.rawQuery("SELECT " + KEY_NOTIFICATION_ID + " FROM "
                        + TABLE_NOTIFICATION + " WHERE " + KEY_NOTIFICATION_ID + "=?",
                new String[] { String.valueOf(serviceId) });
        int isAvailable = c.getCount();
        c.close();
        return isAvailable;
    }

    public ArrayList<Notification> getList() {
        ArrayList<Notification> notificationArrayList = new ArrayList<Notification>();
        String s = "SELECT * FROM " + TABLE_NOTIFICATION + " ";

        // date is a TEXT column, so this sorts by string comparison, which follows time order only
        // if the stored dates sort that way as text.
        s += " ORDER BY " + KEY_NOTIFICATION_DATE + " DESC ";

        Cursor cursor = ourDatabase.rawQuery(s, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop runs
        // zero times and an empty list is returned.
        cursor.moveToFirst();
        Log.d("count", cursor.getCount() + "");
        while (!cursor.isAfterLast()) {
            Notification notificationData = new Notification();
            notificationData.setId(cursor.getString(cursor
                    .getColumnIndex(KEY_NOTIFICATION_ID)));
            notificationData.setMessage(cursor.getString(cursor
                    .getColumnIndex(KEY_NOTIFICATION_MESSAGE)));
            notificationData.setIsDisplay(cursor.getInt(cursor
                    .getColumnIndex(KEY_NOTIFICATION_ISDISPLAY)));
            notificationData.setDate(cursor.getString(cursor
                    .getColumnIndex(KEY_NOTIFICATION_DATE)));
            notificationData.setDetail(cursor.getString(cursor
                    .getColumnIndex(KEY_NOTIFICATION_DETAIL)));
            notificationData.setModuleType(cursor.getInt(cursor
                    .getColumnIndex(KEY_NOTIFICATION_MODULE)));
            // Any stored value other than 1, including 0, reads back as false.
            notificationData
                    .setVisited(cursor.getInt(cursor
                            .getColumnIndex(KEY_NOTIFICATION_VISITED)) == 1 ? true
                            : false);
            notificationData
                    .setIsRead(cursor.getInt(cursor
                            .getColumnIndex(KEY_NOTIFICATION_READ)) == 1 ? true
                            : false);
            notificationArrayList.add(notificationData);
            cursor.moveToNext();
        }
        cursor.close();
        return notificationArrayList;
    }

    /**
     * Counts all rows by running a full select; the moveToFirst call does not change the count.
     */
    public int getCount() {
        Cursor c = ourDatabase
                .rawQuery("SELECT  * FROM " + TABLE_NOTIFICATION, null);
        c.moveToFirst();
        int i = c.getCount();
        c.close();
        return i;
    }

    /**
     * Does the same as the inherited resetTable when given the notification table's name.
     */
    public void resetTable() {
        ourDatabase.execSQL("DELETE FROM " + TABLE_NOTIFICATION);
    }
}
