package ir.brivirex.icepack.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.c.j;
import b.h.j.e_2;
import b.r.c.n;

import app.adapters.ShoppingAdapter;
import app.callbacks.ShoppingCloseListener;
import app.listener.ItemActionListener;
import app.shopping.db.InsertShoppingTask;
import app.shopping.db.ShoppingListDao;
import app.shopping.model.ShoppingItem;
import app.touch.SwipeCallback;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping list for one list id from the intent; items are stored locally and swiped away through
 * SwipeCallback.
 */
public class ListShoppingActivity extends j implements ItemActionListener {


    public ArrayList<ShoppingItem> items;
    public EditText inputField;
    public ImageView addButton;
    public TextView buyButton;
    public RecyclerView recyclerView;
    public RelativeLayout backLayout;
    public ArrayList<ShoppingItem> selectedItems;
    public ShoppingListDao dbHelper;
    public Bundle args;
    public LinearLayoutManager layoutManager;
    public ShoppingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_shopping);

        dbHelper=new ShoppingListDao(this);
        Log.i("sql", "database open");
        // Opened writable once here and reused by the insert task and the queries below.
        dbHelper.database=dbHelper.helper.getWritableDatabase();
        args=getIntent().getExtras();
        addButton=findViewById(R.id.add_btn);
        inputField=findViewById(R.id.add_txt);
        buyButton=findViewById(R.id.buy);
        backLayout=findViewById(R.id.image_back);
        backLayout.setOnClickListener(new ShoppingCloseListener(this));
        recyclerView=findViewById(R.id.item_recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(1,false);
        recyclerView.setLayoutManager(layoutManager);
        items=new ArrayList<>();
        // Replaces the empty list just created; "id" selects which list is loaded.
        items=dbHelper.getItemsByListId(args.getInt("id"));
        adapter=new ShoppingAdapter(this,items);
        recyclerView.setAdapter(adapter);

        // Swipe direction flag 4 with no drag directions.
        SwipeCallback swipeCallback=new SwipeCallback(0,4,this);
        n touchHelper=new n(swipeCallback);
        // Attach the swipe helper to the list, detaching it from a previous list first
        RecyclerView target=recyclerView;
        RecyclerView current=touchHelper.r;
        if(current!=target){
            if(current!=null){
                current.e0(touchHelper);
                RecyclerView attached=touchHelper.r;
                RecyclerView.q touchListener=touchHelper.A;
                attached.z.remove(touchListener);
                if(attached.A==touchListener){
                    attached.A=null;
                }
                List<RecyclerView.o> attachListeners=touchHelper.r.M;
                if(attachListeners!=null){
                    attachListeners.remove(touchHelper);
                }
                // Always reads index 0 while counting down, so each pending animation is cancelled
                // once; the list is cleared afterwards.
                for(int i=touchHelper.p_2.size()-1;i>=0;i--){
                    n.f_2 animation=touchHelper.p_2.get(0);
                    animation.g.cancel();
                    touchHelper.m.a(touchHelper.r,animation.e);
                }
                touchHelper.p_2.clear();
                touchHelper.w=null;
                touchHelper.x=-1;
                VelocityTracker tracker=touchHelper.t;
                if(tracker!=null){
                    tracker.recycle();
                    touchHelper.t=null;
                }
                n.e_2 gestureListener=touchHelper.z;
                if(gestureListener!=null){
                    gestureListener.a=false;
                    touchHelper.z=null;
                }
                if(touchHelper.y!=null){
                    touchHelper.y=null;
                }
            }
            touchHelper.r=target;
            if(target!=null){
                Resources resources=target.getResources();
                // Swipe escape thresholds and touch slop are read from the new list's resources,
                // so they follow its display density.
                touchHelper.f=resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                touchHelper.g=resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                touchHelper.q=ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
                touchHelper.r.g(touchHelper);
                RecyclerView attached=touchHelper.r;
                RecyclerView.q touchListener=touchHelper.A;
                attached.z.add(touchListener);
                RecyclerView recycler=touchHelper.r;
                if(recycler.M==null){
                    recycler.M=new ArrayList<>();
                }
                recycler.M.add(touchHelper);
                touchHelper.z=touchHelper.new e_2();
                touchHelper.y=new e_2(touchHelper.r.getContext(),touchHelper.z);
            }
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value=inputField.getText().toString().trim();
                // Blank or whitespace-only input is ignored, but the field is cleared anyway.
                if(!value.isEmpty()){
                    ArrayList<ShoppingItem> items1=new ArrayList<>();
                    ShoppingItem item=new ShoppingItem();
                    item.listId=args.getInt("id");
                    item.title=value;
                    item.date="1397/05/12";
                    items1.add(item);
                    // The database insert runs asynchronously while the row is shown at the top at
                    // once, so the UI does not wait for the write.
                    new InsertShoppingTask(dbHelper.context,items1,dbHelper.database).execute(new Void[0]);
                    adapter.items.add(0,item);
                    adapter.a_3.d(0,1);
                }
                inputField.setText("");
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read from the database rather than the adapter, so only stored items are
                // sent.
                selectedItems= dbHelper.getItemsByListId(args.getInt("id"));
                if(selectedItems.size()!=0) {
                    StringBuilder builder=new StringBuilder();
                    for (int i = 0; i <selectedItems.size(); i++) {
                        builder.append("#");
                        builder.append(selectedItems.get(i).title);
                    }
                    // Removes the leading '#', so items "a","b" become "a#b".
                    builder.deleteCharAt(0);
                    Intent intent=new Intent(ListShoppingActivity.this,ShoppingProdActivity.class);
                    intent.putExtra("s",builder.toString());
                    intent.putParcelableArrayListExtra("lst",selectedItems);
                    startActivity(intent);
                }
            }
        });

    }


}
