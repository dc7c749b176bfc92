/*
 * Shows the lines of an order for reading only: title, image, quantity text and prices with a
 * currency suffix, with no quantity buttons. Taps on the title and image are wired once per holder
 * in onCreateViewHolder. They go to BasketProductClickListener and ProductBasketClickListener,
 * which both open the product page for the row's current position. Prices follow the basket list's
 * rule: the discounted price and a struck-through original when a discount exists, otherwise only
 * the plain price.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shopping.model.BasketItem;
import ir.brivirex.icepack.R;

import java.util.List;
import com.bumptech.glide.Glide;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Order lines in display order; each listener indexes into this list by adapter position.
     */
    public List<BasketItem> items;

    public OrderDetailAdapter(Context context, List<BasketItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        OrderDetailHolder holder = (OrderDetailHolder) viewHolder;
        // Strike-through is set on every bind; priceView holds the original price shown only for
        // discounted lines.
        holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Parsed only to check the count; the value is not used here
        int count = Integer.parseInt(items.get(position).count);

        // Example: with hasDiscount true, discount 900 and price 1000, the row shows 900 with the
        // suffix and a struck 1000. With hasDiscount false it shows 1000 and hides priceView.
        if (items.get(position).hasDiscount) {

            holder.discountView.setText(items.get(position).discount + " تومان");
            holder.discountView.setVisibility(View.VISIBLE);
            holder.priceView.setText(items.get(position).price + " تومان");
            holder.priceView.setVisibility(View.VISIBLE);

        } else {

            holder.discountView.setText(items.get(position).price + " تومان");
            holder.priceView.setVisibility(View.GONE);

        }


        holder.titleView.setText(items.get(position).title);
        // The count is shown as stored, with no suffix or number formatting.
        holder.numberView.setText(items.get(position).count);

        // Glide loads the item's image path appended to a fixed upload base address.
        Glide.with(holder.imageView.getContext()).
                load("https://shop.example/backend/web/uploads/" + items.get(position).image).
                into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_orderdetail, viewGroup, false);
        OrderDetailHolder holder = new OrderDetailHolder(v);
        // Both listeners are bound once per holder and read the position at click time, so they
        // stay correct across rebinds.
        holder.titleView.setOnClickListener(new BasketProductClickListener(this, holder));
        holder.imageView.setOnClickListener(new ProductBasketClickListener(this, holder));
        return holder;
    }

    public static class OrderDetailHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView priceView;
        public TextView discountView;
        public TextView numberView;
        public ImageView imageView;


        public OrderDetailHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            discountView = view.findViewById(R.id.discount);
            numberView = view.findViewById(R.id.number_counter);
            imageView = view.findViewById(R.id.image);
            RelativeLayout viewBackground = view.findViewById(R.id.view_background);
            LinearLayout viewForeground = view.findViewById(R.id.view_foregeround);

        }
    }

}
