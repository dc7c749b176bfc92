/*
 * Shows the items of one stored shopping list, lets the user add items and passes them on to
 * ShoppingProdActivity. onCreate opens a writable database through ShoppingListDao, loads the
 * items for the "id" extra into a ShoppingAdapter and attaches a left-swipe SwipeCallback that
 * reports to this activity as its ItemActionListener. The add button stores a new item through
 * InsertShoppingTask and puts it at the top of the adapter's list; the buy button re-reads the
 * list from the database and opens ShoppingProdActivity with the titles joined by "#" plus the
 * items themselves.
 */
package ir.brivirex.icepack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapters.ShoppingAdapter;
import app.callbacks.ShoppingCloseListener;
import app.listener.ItemActionListener;
import app.shopping.db.InsertShoppingTask;
import app.shopping.db.ShoppingListDao;
import app.shopping.model.ShoppingItem;
import app.touch.SwipeCallback;

import ir.brivirex.icepack.R;

import java.util.ArrayList;

public class ListShoppingActivity extends AppCompatActivity implements ItemActionListener {


    public ArrayList<ShoppingItem> items;
    public EditText inputField;
    public ImageView addButton;
    public TextView buyButton;
    public RecyclerView recyclerView;
    public RelativeLayout backLayout;
    /**
     * Filled by the buy button from the database, not from the adapter, so it holds the stored
     * rows.
     */
    public ArrayList<ShoppingItem> selectedItems;
    public ShoppingListDao dbHelper;
    /**
     * Extras of the launching intent; its "id" selects the list for loading, adding and buying.
     */
    public Bundle args;
    public LinearLayoutManager layoutManager;
    public ShoppingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_shopping);

        dbHelper=new ShoppingListDao(this);
        Log.i("sql", "database open");
        // The database must be set before getItemsByListId and InsertShoppingTask use
        // dbHelper.database.
        dbHelper.database=dbHelper.dbHelper.getWritableDatabase();
        args=getIntent().getExtras();
        addButton=findViewById(R.id.add_btn);
        inputField=findViewById(R.id.add_txt);
        buyButton=findViewById(R.id.buy);
        backLayout=findViewById(R.id.image_back);
        // ShoppingCloseListener gets this activity for the back area.
        backLayout.setOnClickListener(new ShoppingCloseListener(this));
        recyclerView=findViewById(R.id.item_recycler);
        // The list's own size doesn't change with its content.
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        items=new ArrayList<>();
        items=dbHelper.getItemsByListId(args.getInt("id"));
        adapter=new ShoppingAdapter(this,items);
        recyclerView.setAdapter(adapter);

        // Swipes to the left only, with no drag directions.
        SwipeCallback swipeCallback=new SwipeCallback(0,ItemTouchHelper.LEFT,this);
        ItemTouchHelper touchHelper=new ItemTouchHelper(swipeCallback);
        // Attach the swipe helper to the list, detaching it from a previous list first
        touchHelper.attachToRecyclerView(recyclerView);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace alone adds nothing, though the field is still
                // cleared below.
                String value=inputField.getText().toString().trim();
                if(!value.isEmpty()){
                    ArrayList<ShoppingItem> newItems=new ArrayList<>();
                    ShoppingItem item=new ShoppingItem();
                    item.listId=args.getInt("id");
                    item.title=value;
                    item.created="1397/05/12";
                    newItems.add(item);
                    // The insert runs through InsertShoppingTask while the row is shown at once,
                    // without waiting for it.
                    new InsertShoppingTask(dbHelper.context,newItems,dbHelper.database).execute(new Void[0]);
                    adapter.items.add(0,item);
                    // One row inserted at position 0, the top of the list.
                    adapter.notifyItemRangeInserted(0,1);
                }
                inputField.setText("");
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItems= dbHelper.getItemsByListId(args.getInt("id"));
                // The size check keeps deleteCharAt from running on an empty builder.
                if(selectedItems.size()!=0) {
                    StringBuilder builder=new StringBuilder();
                    for (int i = 0; i <selectedItems.size(); i++) {
                        builder.append("#");
                        builder.append(selectedItems.get(i).title);
                    }
                    // Each title is preceded by "#", so dropping the first char joins them; "milk"
                    // and "bread" give "#milk#bread", then "milk#bread".
                    builder.deleteCharAt(0);
                    Intent intent=new Intent(ListShoppingActivity.this,ShoppingProdActivity.class);
                    intent.putExtra("s",builder.toString());
                    // ShoppingItem has to be Parcelable to travel in this extra.
                    intent.putParcelableArrayListExtra("lst",selectedItems);
                    startActivity(intent);
                }
            }
        });

    }


}
