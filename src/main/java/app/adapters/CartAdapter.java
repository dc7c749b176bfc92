/*
 * Binds CartItem rows into a RecyclerView with a title, an image, prices and an inline counter for
 * changing the quantity. Quantity changes are written into the item in place and reported through
 * quantityUpdater. A minus tap at one unit goes to removeListener instead, and the adapter never
 * removes rows itself. selectedPosition picks the one row whose counter is open. Most click
 * handlers set it and call notifyDataSetChanged, so onBindViewHolder reopens that row and closes
 * the others. context, items and both listeners are public fields assigned by the caller.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nex3z.notificationbadge.NotificationBadge;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShowProductActivity;

import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.shopping.model.CartItem;
import app.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty and is filled or replaced by the caller. getItemCount returns its size, and
     * every bind and click handler indexes it by position.
     */
    public List<CartItem> items = new ArrayList<>();
    /**
     * Only one row shows its counter at a time; notifyDataSetChanged() is called after changing this so other
     * rows redraw closed.
     */
    public int selectedPosition = -1;


    /**
     * Called with the item id and position when the minus button is tapped on an item whose
     * quantity is 1.
     */
    public ValueListener removeListener;
    /**
     * Receives the item id, the new quantity already written into the item, and the position after
     * each plus or minus tap that changes the count.
     */
    public QuantityListener quantityUpdater;


    /**
     * Keeps the context for inflating rows, loading drawables and starting the product screen.
     */
    public CartAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_product_rec,parent,false);
        CartItemHolder holder = new CartItemHolder(view);
        // The title handler is set once per holder, so it reads getAdapterPosition at tap time.
        // The handlers set in onBindViewHolder keep the position from their bind instead.
        holder.titleView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowProductActivity.class);
            intent.putExtra("prod", items.get(holder.getAdapterPosition()));
            intent.putExtra("activity", "product");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CartItemHolder holder = (CartItemHolder) viewHolder;

        // With a discount, the original price is struck through and the discounted price is shown
        // as well. Both are formatted with the same fixed suffix.
        if (items.get(position).hasDiscount) {
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(String.format("%s \u062a\u0648\u0645\u0627\u0646", items.get(position).priceDiscount));
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(String.format("%s \u062a\u0648\u0645\u0627\u0646", items.get(position).price));
        } else {
            // Without a discount only priceView is shown. discountView is INVISIBLE, so it still
            // takes its layout space.
            holder.discountView.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(String.format("%s \u062a\u0648\u0645\u0627\u0646", items.get(position).price));
        }
        // The selected row opens its counter: the add button is hidden, the counter card is raised
        // above overlapping views, and the count is shown.
        if (selectedPosition == position) {

            holder.showAddView.setVisibility(View.GONE);
            holder.cardAdd.setVisibility(View.VISIBLE);
            holder.cardAdd.bringToFront();
            holder.counterText.setText(PriceFormatter.format(items.get(position).quantity));
            // At quantity 1 the minus button shows a delete icon, because the next minus tap
            // removes the item instead of lowering it.
            if (items.get(position).quantity == 1) {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
            } else {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
            }

        } else if (items.get(position).quantity == 0) {
            // An unselected row with a quantity of 0 has no badge.
            holder.badgeView.setVisibility(View.GONE);
        } else {
            // An unselected row with a positive quantity shows it on the badge, formatted by
            // PriceFormatter, e.g. 3 gives the formatted 3.
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(PriceFormatter.format(items.get(position).quantity));
        }

        // These listeners are attached again on every bind and capture this bind's position. Each
        // one reads and writes items through that position.
        holder.showAddView.setOnClickListener(v -> {
            holder.cardAdd.setVisibility(View.VISIBLE);
            holder.cardAdd.bringToFront();
            holder.counterText.setText(PriceFormatter.format(items.get(position).quantity));
            holder.badgeView.setVisibility(View.VISIBLE);
            if (items.get(position).quantity == 1) {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
            } else {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
            }


            holder.showAddView.setVisibility(View.GONE);
            // Selecting this row and rebinding closes any other open counter, because
            // onBindViewHolder only opens the row at selectedPosition.
            selectedPosition = position;
            notifyDataSetChanged();
        });
        // Tapping the badge opens the counter the same way as the add button, but hides the badge
        // instead of the add button.
        holder.badgeView.setOnClickListener(v -> {
            holder.cardAdd.setVisibility(View.VISIBLE);
            holder.cardAdd.bringToFront();
            holder.badgeView.setVisibility(View.GONE);
            if (items.get(position).quantity == 1) {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
            } else {
                holder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
            }
            holder.counterText.setText(PriceFormatter.format(items.get(position).quantity));
            selectedPosition = position;
            notifyDataSetChanged();
        });
        // Same three-way logic as CardToggleListener: close this row's open counter, or clear
        // another row's selection and rebind, or open the product screen.
        holder.imageView.setOnClickListener(v -> {

            if (holder.cardAdd.getVisibility() == View.VISIBLE) {
                selectedPosition = -1;
                holder.cardAdd.setVisibility(View.GONE);
                if (items.get(position).quantity == 0) {
                    holder.showAddView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setText(PriceFormatter.format(items.get(position).quantity));
                }
            } else if (selectedPosition != -1) {
                selectedPosition = -1;
                notifyDataSetChanged();
            } else {
                Intent intent = new Intent(context, ShowProductActivity.class);
                intent.putExtra("prod", items.get(position));
                intent.putExtra("activity", "product");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        });


        holder.addImage.setOnClickListener(v -> {
            // The row is selected before the limit check, so any later rebind keeps its counter
            // open even when the tap is refused.
            selectedPosition = position;
            // A count of 20 is the most; one more tap shows the limit message.
            if (items.get(position).quantity >= 20) {
                Toast.makeText(context, "شما نمی توانید بیشتر از 20 عدد سفارش دهید.", Toast.LENGTH_LONG).show();
            } else {
                // The pre-increment writes the new count into the item before the callback
                // receives it, e.g. 4 becomes 5 and onChange gets 5.
                quantityUpdater.onChange(items.get(position).id, ++items.get(position).quantity, position);
            }
        });
        holder.removeImage.setOnClickListener(v -> {
            // the last unit removes the item from the cart
            if (items.get(position).quantity == 1) {
                // The selection is cleared before the removal callback, so no row opens its
                // counter on the next rebind.
                selectedPosition = -1;
                removeListener.onValuesChanged(items.get(position).id, position);
            } else if (items.get(position).quantity == 2) {
                selectedPosition = position;
                quantityUpdater.onChange(items.get(position).id, --items.get(position).quantity, position);
            } else {
                // Above 2 the count drops by one, e.g. 5 becomes 4, written into the item before
                // onChange receives it.
                selectedPosition = position;
                quantityUpdater.onChange(items.get(position).id, --items.get(position).quantity, position);
            }
        });
        holder.titleView.setText(items.get(position).title);
        // Glide loads the row image from a fixed base path followed by the item's image name.
        Glide.with(holder.imageView.getContext()).load("https://store.example/backend/web/uploads/"+items.get(position).image).into(holder.imageView);


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Writes the quantity without notifying, so the change only shows after the caller triggers a
     * rebind.
     */
    public void setQuantity(int position, int quantity){
        items.get(position).quantity = quantity;
    }

    public static class CartItemHolder extends RecyclerView.ViewHolder{
        public final ImageView addImage;
        public final ImageView removeImage;
        public final TextView counterText;
        public final RelativeLayout cardAdd;
        public final RelativeLayout showAddView;
        public final TextView titleView;
        public final TextView priceView;
        public final TextView discountView;
        public final ImageView imageView;
        public final NotificationBadge badgeView;



        public CartItemHolder(View view) {
            super(view);
            // Turning off recycling stops RecyclerView from reusing this holder for another
            // position. Visibility changes made directly by click handlers therefore stay with
            // their own row.
            setIsRecyclable(false);

            addImage = view.findViewById(R.id.add_img);
            removeImage = view.findViewById(R.id.remove_img);
            counterText = view.findViewById(R.id.number_counter);
            cardAdd = view.findViewById(R.id.add_card);
            showAddView = view.findViewById(R.id.show_add);
            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            discountView = view.findViewById(R.id.discount_price);
            imageView = view.findViewById(R.id.image);
            badgeView = view.findViewById(R.id.badge_p);
        }
    }
}
