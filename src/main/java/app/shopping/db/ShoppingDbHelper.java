/*
 * Opens the "db_shoping" SQLite database at version 1 and creates two tables, korand_list and
 * korand_list_shopping, each with an autoincrement id.
 */
package app.shopping.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShoppingDbHelper extends SQLiteOpenHelper {
    public ShoppingDbHelper(Context context) {
        super(context, "db_shoping", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS korand_list(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,created TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS korand_list_shopping(id INTEGER PRIMARY KEY AUTOINCREMENT, list_id INTEGER, title TEXT,created TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so stored lists and items
        // are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS korand_list");
        db.execSQL("DROP TABLE IF EXISTS korand_list_shopping");
        onCreate(db);
    }
}
