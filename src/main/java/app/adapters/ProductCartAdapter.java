/*
 * Displays cart items as product rows with a title, an image, prices and a quantity control. A row
 * shows one of two states: the single row whose index equals selectedPosition shows an expanded
 * card with a counter and add and remove icons. Every other row stays collapsed and shows a badge
 * with its quantity only when the quantity is above zero. Each bind attaches fresh listeners to
 * the add button, badge, image, add icon and remove icon, each given this adapter. Selection and
 * quantity changes are handled by those listener classes rather than here.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.shopping.model.CartItem;
import app.util.PriceFormatter;
import com.bumptech.glide.Glide;

public class ProductCartAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty, so the list shows no rows until the owner fills it; every bind indexes into it
     * by position.
     */
    public List<CartItem> items=new ArrayList<>();
    /**
     * -1 means no row is expanded; any other value is the index of the one row whose quantity card
     * is shown, and since only one index is stored, at most one row is expanded at a time.
     */
    public int selectedPosition=-1;
    public QuantityListener cartChangeListener;
    public ValueListener productCallback;


    public ProductCartAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_product, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        // The title listener is attached once per holder at creation rather than on every bind, so
        // it receives the holder instead of a fixed position.
        viewHolder.titleText.setOnClickListener(new ProductDetailListener(this,viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;

        // A discounted item shows both prices, with the original struck through and the discount
        // price beside it; without a discount only the plain price is shown.
        if (items.get(position).hasDiscount) {
            // ORing in the strike-through flag keeps the text view's other paint flags intact.
            productViewHolder.priceText.setPaintFlags(productViewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.discountPriceText.setVisibility(View.VISIBLE);
            // Prices are inserted as they are with %s, while quantities further down go through
            // PriceFormatter.
            productViewHolder.discountPriceText.setText(String.format("%s تومان", items.get(position).priceDiscount));
            productViewHolder.priceText.setVisibility(View.VISIBLE);
            productViewHolder.priceText.setText(String.format("%s تومان", items.get(position).price));
        } else {
            // INVISIBLE rather than GONE keeps the discount text's space in the layout, so the row
            // does not shift between discounted and plain items.
            productViewHolder.discountPriceText.setVisibility(View.INVISIBLE);
            productViewHolder.priceText.setVisibility(View.VISIBLE);
            productViewHolder.priceText.setText(String.format("%s تومان", items.get(position).price));
        }
        // The expanded row hides the add button and brings the counter card to the front so it
        // draws above the other views.
        if (selectedPosition == position) {
            productViewHolder.showAddButton.setVisibility(View.GONE);
            productViewHolder.cardAdd.setVisibility(View.VISIBLE);
            productViewHolder.cardAdd.bringToFront();
            productViewHolder.numberCounter.setText(PriceFormatter.format(items.get(position).quantity));

            // With quantity 1 the remove icon shows the delete drawable; with 2 or more it shows
            // the minus drawable.
            if(items.get(position).quantity==1){
                productViewHolder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
            }else {
                productViewHolder.removeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
            }

        }else {
            // Collapsed rows show the badge only for a positive quantity; for example, quantity 3
            // shows the formatted 3, while quantity 0 hides the badge entirely.
            if(items.get(position).quantity==0){
                productViewHolder.badge.setVisibility(View.GONE);
            }else {
                productViewHolder.badge.setVisibility(View.VISIBLE);
                productViewHolder.badge.setText(PriceFormatter.format(items.get(position).quantity));
            }
        }



        // Listeners are recreated on every bind so each one captures the position this holder is
        // now bound to.
        productViewHolder.showAddButton.setOnClickListener(new IncrementCounterListener(this,productViewHolder,position));
        productViewHolder.badge.setOnClickListener(new ShowCounterAddListener(this,productViewHolder,position));
        productViewHolder.productImage.setOnClickListener(new ItemToggleListener(this,productViewHolder,position));
        productViewHolder.addImage.setOnClickListener(new MaxOrderLimitListener(this,position));
        productViewHolder.removeImage.setOnClickListener(new ItemDecrementListener(this,position));

        productViewHolder.titleText.setText(items.get(position).title);

        // The image URL is the upload base followed by the item's image.
        Glide.with(productViewHolder.productImage.getContext()).load("https://shop.example/backend/web/uploads/"+items.get(position).image).into(productViewHolder.productImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, looked up once in the constructor; the fields are final and public so
     * the listener classes can change visibility and text directly.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText, priceText, numberCounter, discountPriceText;
        public final ImageView productImage, addImage, removeImage;
        public final RelativeLayout showAddButton, cardAdd;
        public final NotificationBadge badge;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
            // item, so visibility and paint flags set on its views stay with this row.
            setIsRecyclable(false);
            productImage = itemView.findViewById(R.id.image);
            addImage = itemView.findViewById(R.id.add_img);
            removeImage = itemView.findViewById(R.id.remove_img);
            numberCounter = itemView.findViewById(R.id.number_counter);
            cardAdd = itemView.findViewById(R.id.add_card);
            showAddButton = itemView.findViewById(R.id.show_add);
            titleText = itemView.findViewById(R.id.title);
            priceText = itemView.findViewById(R.id.price);
            discountPriceText = itemView.findViewById(R.id.discount_price);
            badge = itemView.findViewById(R.id.badge_p);
        }
    }
}
