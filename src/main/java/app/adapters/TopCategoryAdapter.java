/*
 * Lists categories in a RecyclerView as image tiles inflated from item_topcat. Each tile loads its
 * category image with Glide from the upload base plus the category's image name. A tap on the tile
 * opens the product list for that category through TopCategoryClickListener. The category list is
 * passed to the constructor and read by index on every bind, so its size sets the item count.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brivirex.icepack.R;

import java.util.List;

import app.shopping.model.Category;
import com.bumptech.glide.Glide;

public class TopCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference as passed in, so changes the caller makes to the list show up on the next
     * bind; a null list makes getItemCount throw a NullPointerException.
     */
    public List<Category> categories;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the tile itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topcat, parent, false);
        return new TopCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopCategoryViewHolder topCategoryViewHolder = (TopCategoryViewHolder) holder;
        // The listener goes on the tile's whole item layout and captures the position it was bound
        // at.
        topCategoryViewHolder.itemLayout.setOnClickListener(new TopCategoryClickListener(this,position));

        // The category image URL is the upload base followed by image.
        Glide.with(topCategoryViewHolder.image.getContext()).load("https://shop.example/backend/web/uploads/"+categories.get(position).image).into(topCategoryViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public TopCategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Looks up the tile's image and clickable layout once, so each bind only loads the image and
     * sets the listener.
     */
    public static class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout itemLayout;
        public TopCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            itemLayout=itemView.findViewById(R.id.item);
        }
    }
}
