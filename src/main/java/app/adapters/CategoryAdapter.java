/*
 * Shows one row per category key of a map. Each row holds the category title, a "more" link and a
 * horizontal nested list of that category's CartItems. The constructor copies the map's keys into
 * categoryNames, so row order follows the map's key order; the array does not follow later key
 * changes. Each bind builds a fresh ProductGridAdapter for the row. The context must implement
 * both ItemMoveListener and ItemDropListener because it is cast to each.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemDropListener;
import app.listener.ItemMoveListener;
import app.listener.MessageListener;
import app.shopping.model.CartItem;
import ir.brivirex.icepack.R;

import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Receives the category name when a row's more link is tapped; it must be set before any tap.
     */
    public MessageListener categoryHost;
    /**
     * Category keys in map iteration order, with the row position as the index.
     */
    public String[] categoryNames;
    public Map<String, List<CartItem>> categories;

    public CategoryAdapter(Context context, Map<String, List<CartItem>> categories) {
        this.context = context;
        this.categories = categories;
        // Example: a map with keys A and B gives a two-element array, and getItemCount returns 2
        // from the map size, matching only while the keys stay unchanged.
        categoryNames = categories.keySet().toArray(new String[this.categories.size()]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryHolder holder = (CategoryHolder) viewHolder;
        holder.titleView.setText(categoryNames[position]);
        holder.context = context;
        // The row's product list is looked up by name, so a name removed from the map after
        // construction gives null here.
        holder.items = categories.get(categoryNames[position]);
        holder.moreView.setOnClickListener(new CategoryClickListener(this, position));
        // A new child adapter is created on every bind, not reused, so the nested list always
        // shows this row's items.
        holder.childAdapter = new ProductGridAdapter(holder.context, holder.items);
        holder.childAdapter.callback = (ItemMoveListener) holder.context;
        holder.childAdapter.updater = (ItemDropListener) holder.context;
        // The nested list scrolls horizontally, unlike the vertical list of categories.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(holder.childAdapter);
        holder.childAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cat_prod_rec, viewGroup, false);
        return new CategoryHolder(v);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView moreView;
        public List<CartItem> items;
        public Context context;
        public RecyclerView recyclerView;
        public ProductGridAdapter childAdapter;

        public CategoryHolder(View view) {
            super(view);
            // Holders are marked non-recyclable, so each category row keeps its own view and
            // nested list instead of being reused for another category.
            setIsRecyclable(false);
            titleView = view.findViewById(R.id.title);
            moreView = view.findViewById(R.id.more);
            recyclerView = view.findViewById(R.id.rec_child);
            CardView cardView = view.findViewById(R.id.item);
        }
    }


}
