/*
 * Renders basket lines (BasketItem) with title, image, quantity and prices, and wires the plus and
 * minus buttons to listeners that call the basket screen. onCreateViewHolder attaches listeners to
 * the title and image that open the product page and read the position at click time.
 * onBindViewHolder attaches IncrementLimitClickListener and RemoveClickListener fixed to the bound
 * position. Each holder keeps its own quantity, parsed again from the item's count text on every
 * bind, and those listeners change that copy before asking BasketActivity to update the line. Both
 * basketHost and basketActivity are cast to BasketActivity, so they must be set before any button
 * is tapped.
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

import app.listener.Refreshable;
import app.listener.Selectable;
import app.shopping.model.BasketItem;
import ir.brivirex.icepack.R;

import java.util.List;
import com.pixplicity.easyprefs.library.Prefs;
import com.bumptech.glide.Glide;

public class BasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public Selectable basketHost;
    public Refreshable basketActivity;
    /**
     * Basket lines in display order; the row position is the index into this list.
     */
    public List<BasketItem> items;

    public BasketAdapter(Context context, List<BasketItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BasketHolder holder = (BasketHolder) viewHolder;
        // The strike-through is applied on every bind because priceView holds the original price,
        // shown only when a discount exists.
        holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // count is text; Integer.parseInt throws NumberFormatException on empty or non-numeric
        // values. Example: count "3" sets quantity to 3.
        holder.quantity = Integer.parseInt(items.get(position).count);

        // With one unit left the minus button shows a delete icon, since RemoveClickListener
        // removes the line at quantity 1 instead of lowering it.
        if (holder.quantity == 1)
            holder.removeImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_delete_black_24dp));
        else
            holder.removeImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_remove));


        // With a discount, discountView shows the discounted amount and priceView the
        // struck-through original. Without one, discountView shows the plain price and priceView
        // is hidden.
        if (items.get(position).hasDiscount) {

            holder.discountView.setText(items.get(position).discount);
            holder.discountView.setVisibility(View.VISIBLE);
            holder.priceView.setText(items.get(position).price);
            holder.priceView.setVisibility(View.VISIBLE);

        } else {

            holder.discountView.setText(items.get(position).price);
            holder.priceView.setVisibility(View.GONE);

        }

        holder.titleView.setText(items.get(position).title);
        holder.numberView.setText(items.get(position).count);

        // Glide loads the item's image path appended to a fixed upload base address.
        Glide.with(holder.imageView.getContext()).
                load("https://shop.example/backend/web/uploads/" + items.get(position).image).
                into(holder.imageView);

        // These two listeners capture the bind-time position and are replaced on each bind.
        holder.addImage.setOnClickListener(new IncrementLimitClickListener(this, holder, position));
        holder.removeImage.setOnClickListener(new RemoveClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_basket, viewGroup, false);
        BasketHolder holder = new BasketHolder(v);
        Prefs.getString("token", "unavailable");
        holder.titleView.setOnClickListener(new BasketItemClickListener(this, holder));
        holder.imageView.setOnClickListener(new BasketAddClickListener(this, holder));
        return holder;
    }

    public static class BasketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Working copy of the line's quantity. It is reset from the item on each bind and changed
         * by the plus and minus listeners.
         */
        public int quantity;
        public TextView titleView;
        public TextView priceView;
        public ImageView addImage;
        public TextView numberView;
        public ImageView removeImage;
        public TextView discountView;
        public ImageView imageView;

        public BasketHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
            discountView = view.findViewById(R.id.discount);
            addImage = view.findViewById(R.id.add_img);
            numberView = view.findViewById(R.id.number_counter);
            removeImage = view.findViewById(R.id.remove_img);
            imageView = view.findViewById(R.id.image);
            RelativeLayout viewBackground = view.findViewById(R.id.view_background);
            LinearLayout viewForeground = view.findViewById(R.id.view_foregeround);

        }

        // Never registered as a listener; fails if it is ever invoked
        @Override
        public void onClick(View v) {
            getAdapterPosition();
            throw null;
        }
    }


}
