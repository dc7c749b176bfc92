/*
 * Binds products to RecyclerView rows that show an image, a title, prices and a cart control. At
 * most one row, the one at selectedPosition, shows the counter card with plus and minus buttons.
 * Other rows show an add button when the count is 0, or a badge with the count. Every bind
 * attaches new click listeners that carry the row's position and the adapter itself, so they can
 * read items and selectedPosition; the title's listener is set only once, per holder.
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

import com.nex3z.notificationbadge.NotificationBadge;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.shopping.model.Product;
import app.util.PriceFormatter;
import com.bumptech.glide.Glide;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
  public Context context;

  public List<Product> items = new ArrayList<>();
  /**
   * A value of -1 selects no row, so every row starts in the add-button or badge state until
   * something sets a real position.
   */
  public int selectedPosition = -1;

  public ProductAdapter(Context context, List<Product> items) {
    this.context = context;
    this.items = items;
  }

  @Override public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_cat_prod_child_rec, parent, false);
    final ProductViewHolder holder = new ProductViewHolder(v);
    holder.titleView.setOnClickListener(new FavoriteOpenListener(this, holder));
    return holder;
  }

  @Override public void onBindViewHolder(final ProductViewHolder holder, final int position) {
    // The strike-through flag is ORed into the existing paint flags on every bind; it shows only
    // when priceView is visible.
    holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    // When hasDiscount is false, discountView carries the plain price and priceView is hidden with
    // INVISIBLE, which keeps its space. When it is true, discountView shows the discount and
    // priceView shows the struck-through price.
    if (!items.get(position).hasDiscount) {
      holder.discountView.setVisibility(View.VISIBLE);
      holder.priceView.setVisibility(View.INVISIBLE);
      holder.discountView.setText(items.get(position).price);
    } else {
      holder.discountView.setText(items.get(position).discount);
      holder.discountView.setVisibility(View.VISIBLE);
      holder.priceView.setVisibility(View.VISIBLE);
      holder.priceView.setText(items.get(position).price);
    }

    if (selectedPosition == position) {
      holder.showAddButton.setVisibility(View.GONE);
      holder.addCard.setVisibility(View.VISIBLE);
      holder.addCard.bringToFront();
      holder.counterText.setText(PriceFormatter.formatNumber("" + items.get(position).count));
      // At a count of exactly 1 the minus button shows a delete icon; any other count shows the
      // plain remove icon.
      if (items.get(position).count == 1) {
        holder.removeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
      } else {
        holder.removeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
      }
    } else {
      // Unselected rows close the add/remove card. A count of 0 shows the add button, and a count
      // above 0 shows a badge with the count.
      holder.addCard.setVisibility(View.GONE);
      if (items.get(position).count == 0) {
        holder.showAddButton.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
      } else {
        holder.showAddButton.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.VISIBLE);
        holder.badgeView.setText(PriceFormatter.formatNumber("" + items.get(position).count));
      }
    }

    // These listeners are rebuilt on each bind and keep the position passed in here, not the
    // holder's live adapter position.
    holder.showAddButton.setOnClickListener(new FirstAddClickListener(this, holder, position));
    holder.badgeView.setOnClickListener(new QuantityRefreshClickListener(this, holder, position));
    holder.imageView.setOnClickListener(new ProductClickListener(this, holder, position));
    holder.addButton.setOnClickListener(new IncrementClickListener(this, position));
    holder.removeButton.setOnClickListener(new DecrementClickListener(this, position));

    holder.titleView.setText(items.get(position).title);
    // The product's image file name is appended to a fixed uploads base address, and Glide loads
    // the result into the row.
    Glide.with(holder.imageView.getContext())
        .load("https://shop.example/backend/web/uploads/" + items.get(position).image).into(holder.imageView);
  }

  @Override public int getItemCount() {
    return items.size();
  }


  public static class ProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView addButton;
    public ImageView removeButton;
    public TextView titleView;
    public TextView counterText;
    public ImageView imageView;
    public TextView priceView, discountView;
    public NotificationBadge badgeView;
    public CardView addCard;
    public ImageView showAddButton;

    public ProductViewHolder(View view) {
      super(view);
      // Holders are marked non-recyclable, so RecyclerView does not give this row's views to
      // another position.
      setIsRecyclable(false);
      addButton = view.findViewById(R.id.add_img);
      removeButton = view.findViewById(R.id.remove_img);
      counterText = view.findViewById(R.id.number_counter);
      addCard = view.findViewById(R.id.card_add);
      showAddButton = view.findViewById(R.id.show_add);
      titleView = view.findViewById(R.id.title);
      priceView = view.findViewById(R.id.price);
      discountView = view.findViewById(R.id.discount_price);
      imageView = view.findViewById(R.id.image);
      badgeView = view.findViewById(R.id.badge_p);
    }
  }

  public ValueListener removeListener;
  public QuantityListener quantityUpdater;
}
