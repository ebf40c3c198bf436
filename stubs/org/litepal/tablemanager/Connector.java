// Stand-in for LitePal's Connector: opens the app's one SQLite database (tables are made by DataSupport).
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {

    private static SQLiteOpenHelper sHelper;
    private static Context sContext;

    /** The database of the current application (a new application instance gets its own helper). */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null || sContext != LitePalApplication.getContext()) {
            if (sHelper != null)
                sHelper.close();
            sContext = LitePalApplication.getContext();
            sHelper = new SQLiteOpenHelper(sContext, "sline.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
