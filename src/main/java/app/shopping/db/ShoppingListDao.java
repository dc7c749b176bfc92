/*
 * Reads the shopping items of one list from the korand_list_shopping table, which ShoppingDbHelper
 * creates. The constructor does not set the database field, so callers must assign an open
 * database before querying.
 */
package app.shopping.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.shopping.model.ShoppingItem;

import java.util.ArrayList;

public class ShoppingListDao {

    public static final String[] COLUMNS = {"id", "list_id", "title", "created"};

    public SQLiteDatabase database;
    public ShoppingDbHelper dbHelper;
    public Context context;

    public ShoppingListDao(Context context) {
        this.dbHelper = new ShoppingDbHelper(context);
        this.context = context;
    }

    public ArrayList<ShoppingItem> getItemsByListId(int id) {
        ArrayList<ShoppingItem> items = new ArrayList<>();
        // Rows are filtered by list_id through a bound argument and ordered by id descending, so
        // the most recently inserted item comes first.
        Cursor cursor = database.query("korand_list_shopping", COLUMNS, "list_id=?", new String[]{String.valueOf(id)}, null, null, "id DESC ");

        // An id with no rows returns an empty list, and both branches close the cursor.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ShoppingItem item = new ShoppingItem();
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.listId = cursor.getInt(cursor.getColumnIndex("list_id"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.created = cursor.getString(cursor.getColumnIndex("created"));
                items.add(item);
            }
            cursor.close();
        } else {
            cursor.close();
            return items;
        }

        return items;
    }

}
