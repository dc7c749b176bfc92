/*
 * Inserts a list of ShoppingItem rows into the korand_list_shopping table on a background thread
 * through AsyncTask. The caller supplies an open database and the items. Each item becomes one row
 * with its list id, title and creation text, and the task returns an empty string when done.
 */
package app.shopping.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import app.shopping.model.ShoppingItem;

import java.util.List;

public class InsertShoppingTask extends AsyncTask {

    public List<ShoppingItem> items;
    public SQLiteDatabase database;

    public InsertShoppingTask(Context context, List<ShoppingItem> shoppingItems, SQLiteDatabase shoppingDb) {
        this.items = shoppingItems;
        this.database = shoppingDb;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((String) result);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[]) values);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Void[] params = (Void[]) objects;

        long insertId;
        ContentValues value;
        for (int i = 0; i < items.size(); i++) {
            value = new ContentValues();

            ShoppingItem shoppingItem = items.get(i);
            value.put("list_id", shoppingItem.listId);
            value.put("title", shoppingItem.title);
            value.put("created", shoppingItem.created);

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. A failure
            // is only logged, and the loop goes on with the next item.
            insertId = database.insert("korand_list_shopping", null, value);
            Log.i("sql", "addListShopping: " + insertId);

        }

        return "";
    }
}
