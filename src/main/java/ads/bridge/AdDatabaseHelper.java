/*
 * SQLiteOpenHelper whose setup work is all in onCreate, which runs only when the database file is
 * first created; opening an existing file at a higher version calls onUpgrade instead.
 */
package ads.bridge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdDatabaseHelper extends SQLiteOpenHelper {
    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // The first statement is skipped on a read-only handle, while the statement after this
        // block runs in both cases.
        if (!database.isReadOnly()) {
            database.execSQL(StringFog.decrypt("", ""));
        }

        database.execSQL(StringFog.decrypt("", ""));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
