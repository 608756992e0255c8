/*
 * Stores string values under string keys in one SQLite table, which is opened writable through
 * AdDatabaseHelper when the store is constructed. put updates the value of an existing key and
 * falls back to a replace that adds the key when no row changed. getValue reads one key's value.
 * countLike and queryMap take a pattern in which each '*' is turned into the SQL '%' wildcard
 * before it is passed as a selection argument. Every public method is synchronized on the
 * instance, so calls on one store run one at a time over the shared database handle.
 */
package ads.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class KeyValueStore {
    public static final String TABLE_NAME = StringFog.decrypt("", "");
    public static final String KEY_COLUMN = StringFog.decrypt("", "");
    public static final String VALUE_COLUMN = StringFog.decrypt("", "");
    /**
     * Projection used by getValue and queryMap, which then find the key and value columns in it by
     * name.
     */
    public static final String[] COLUMNS;
    public final SQLiteDatabase db;

    static {
        StringFog.decrypt("", "");
        COLUMNS = new String[]{StringFog.decrypt("", ""), StringFog.decrypt("", "")};
    }

    public KeyValueStore(Context context, String name) {
        // Version 1 is passed to the helper, and getWritableDatabase opens the database when the
        // store is built rather than on first use.
        this.db = new AdDatabaseHelper(context, name, null, 1).getWritableDatabase();
    }

    /**
     * Returns the integer in the first column of the first row, or 0 when there is no cursor or no
     * row; the cursor is closed in every case.
     */
    public final synchronized int countLike(String pattern) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.db;
            // For example, the pattern "ad*" becomes "ad%" before the query runs.
            String[] selectionArgs = {pattern.replace('*', '%')};
            cursor = db.query(TABLE_NAME, new String[]{StringFog.decrypt("", "")}, StringFog.decrypt("", ""), selectionArgs, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final synchronized String getValue(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.db;
            String[] selectionArgs = {key};
            cursor = db.query(TABLE_NAME, COLUMNS, StringFog.decrypt("", ""), selectionArgs, null, null, null);
            // A key with no matching row yields null rather than an empty string.
            if (cursor == null || !cursor.moveToNext()) {
                return null;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks the
            // value column.
            return cursor.getString(cursor.getColumnIndexOrThrow(VALUE_COLUMN));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final synchronized HashMap queryMap(int limit, String pattern) {
        HashMap hashMap;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.db;
            String[] selectionArgs = {pattern.replace('*', '%')};
            String selection = StringFog.decrypt("", "");
            // A limit of zero or less adds no LIMIT clause; a limit of 5 is passed as the string
            // "5".
            cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, null, limit <= 0 ? null : Integer.toString(limit));
            hashMap = new HashMap();
            while (cursor != null && cursor.moveToNext()) {
                try {
                    // A row whose columns cannot be found is skipped instead of ending the loop.
                    // If the same key comes back twice, the later value overwrites the earlier
                    // one.
                    hashMap.put(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COLUMN)), cursor.getString(cursor.getColumnIndexOrThrow(VALUE_COLUMN)));
                } catch (IllegalArgumentException e) {
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }

    public final synchronized void put(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(VALUE_COLUMN, value);
        String selection = StringFog.decrypt("", "");
        String[] selectionArgs = {key};
        SQLiteDatabase db = this.db;
        // Insert the row only when no existing key was updated
        if (db.update(TABLE_NAME, contentValues, selection, selectionArgs) == 0) {
            contentValues.put(KEY_COLUMN, key);
            // Runs only when the update touched no row; the values now carry both the key and the
            // value columns.
            this.db.replace(TABLE_NAME, null, contentValues);
        }
    }
}
