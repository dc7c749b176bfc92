/*
 * Binds CartItem products into RecyclerView rows that show stock state, prices and an inline
 * quantity counter. Each bind attaches new listener objects that share the adapter's items and
 * selectedPosition. The add and minus listeners change quantities in place and report through
 * updater. A minus tap at one unit goes through callback instead. Listeners that change the
 * selection call notifyDataSetChanged, so onBindViewHolder opens only the selected row's counter.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nex3z.notificationbadge.NotificationBadge;

import ir.brivirex.icepack.R;

import app.listener.ItemDropListener;
import app.listener.ItemMoveListener;
import app.shopping.model.CartItem;
import app.util.PriceFormatter;

import java.util.List;

public class ProductGridAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The list is the caller's own instance, kept as given. Listeners index it by their captured
     * position and change quantity on its items directly.
     */
    public List<CartItem> items;
    /**
     * Receives the adapter, the item id, the new quantity and the position after an add or minus
     * tap changes the count.
     */
    public ItemDropListener updater;
    /**
     * Receives the adapter, the item id and the position when the minus button is tapped at
     * quantity 1.
     */
    public ItemMoveListener callback;
    /**
     * -1 means no row has its counter open. Otherwise it is the position whose counter
     * onBindViewHolder opens.
     */
    public int selectedPosition = -1;

    public ProductGridAdapter(Context context, List<CartItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public ImageView addImage;
        public ImageView removeImage;
        public TextView counterText;
        public CardView cardAdd;
        public ImageView showAddView;
        public TextView titleView;
        public TextView priceView;
        public TextView discountView;
        public ImageView imageView;
        public NotificationBadge badgeView;

        public ProductHolder(View view) {
            super(view);
            // Turning off recycling stops RecyclerView from reusing this holder for another
            // position, so direct visibility changes from listeners stay with their row.
            setIsRecyclable(false);

            addImage = view.findViewById(R.id.add_img);
            removeImage = view.findViewById(R.id.remove_img);
            counterText = view.findViewById(R.id.number_counter);
            cardAdd = view.findViewById(R.id.card_add);
            showAddView = view.findViewById(R.id.show_add);
            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            discountView = view.findViewById(R.id.discount_price);
            imageView = view.findViewById(R.id.image);
            badgeView = view.findViewById(R.id.badge_p);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cat_prod_child_rec, parent, false);
        ProductHolder holder = new ProductHolder(view);
        // The title listener is attached once per holder and resolves the position at tap time.
        holder.titleView.setOnClickListener(new ProductOpenListener(this, holder));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductHolder holder = (ProductHolder) viewHolder;

        // Strike-through is set on every row's priceView. priceView is only visible next to a
        // discounted price, so the struck-through text only appears there.
        holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Every row starts with the counter closed; the selected row reopens it below.
        holder.cardAdd.setVisibility(View.GONE);
        if (items.get(position).stock != 0) {
            // For an item in stock with a discount, priceView holds the original price and
            // discountView the discounted one.
            if (items.get(position).hasDiscount) {
                holder.discountView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(items.get(position).price);
                holder.discountView.setText(items.get(position).priceDiscount);
            } else {
                // Without a discount, the regular price goes into discountView and priceView
                // becomes INVISIBLE, keeping its space.
                holder.discountView.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.INVISIBLE);
                holder.discountView.setText(items.get(position).price);
            }
        } else {
            // Stock of 0 hides the add button and shows a fixed label in discountView instead of a
            // price.
            holder.showAddView.setVisibility(View.GONE);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText("\u0646\u0627\u0645\u0648\u062c\u0648\u062f");
        }
        // The selected row opens its counter and sets the minus icon by quantity: the delete icon
        // at 1, because the next minus tap removes the item.
        if (selectedPosition == position) {
            holder.showAddView.setVisibility(View.GONE);
            holder.cardAdd.setVisibility(View.VISIBLE);
            holder.cardAdd.bringToFront();
            holder.counterText.setText(PriceFormatter.format(items.get(position).quantity));
            if (items.get(position).quantity == 1) {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
            } else {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
            }
        } else if (items.get(position).quantity == 0) {
            // The add button reappears only for items in stock. Out-of-stock rows keep it hidden
            // from the earlier branch.
            if (items.get(position).stock != 0) {
                holder.showAddView.setVisibility(View.VISIBLE);
            }
            holder.badgeView.setVisibility(View.GONE);
        } else {
            // A positive quantity on an unselected row shows the formatted count on the badge in
            // place of the add button.
            holder.showAddView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(PriceFormatter.format(items.get(position).quantity));
        }
        // New listener objects are built on every bind, each holding this bind's position.
        holder.showAddView.setOnClickListener(new QuantityIncrementListener(this, holder, position));
        holder.badgeView.setOnClickListener(new ShowCounterListener(this, holder, position));
        holder.imageView.setOnClickListener(new CardToggleListener(this, holder, position));
        holder.addImage.setOnClickListener(new MaxOrderListener(this, position));
        holder.removeImage.setOnClickListener(new ProductDecrementListener(this, position));
        holder.titleView.setText(items.get(position).title);
        // Glide loads the row image from a fixed base path followed by the item's image name.
        Glide.with(holder.imageView.getContext()).load("https://store.example/backend/web/uploads/" + items.get(position).image).into(holder.imageView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Writes the quantity without notifying, so the caller must rebind for the change to appear.
     */
    public void setQuantity(int position, int quantity) {
        items.get(position).quantity = quantity;
    }
}
