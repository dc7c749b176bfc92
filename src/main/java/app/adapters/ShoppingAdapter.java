/*
 * Shows a shopping list in a RecyclerView; each row displays only the ShoppingItem's title. The
 * holder also exposes the row's foreground layout for code outside the adapter, and no click
 * handling is set here.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brivirex.icepack.R;

import java.util.List;

import app.shopping.model.ShoppingItem;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ShoppingViewHolder> {
  public Context context;
  public List<ShoppingItem> items;

  /**
   * The list is kept by reference, so changes the caller makes to it appear after a notify call,
   * and getItemCount follows its size.
   */
  public ShoppingAdapter(Context context, List<ShoppingItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override public ShoppingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_list_shopping, parent, false);
    return new ShoppingViewHolder(v);
  }

  @Override public void onBindViewHolder(final ShoppingViewHolder holder, final int position) {
    holder.titleView.setText(items.get(position).title);
  }

  @Override public int getItemCount() {
    return items.size();
  }


  public static class ShoppingViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout foregroundLayout;

    public ShoppingViewHolder(View view) {
      super(view);
      titleView = view.findViewById(R.id.title);
      RelativeLayout backgroundLayout = view.findViewById(R.id.view_background);
      foregroundLayout = view.findViewById(R.id.view_foregeround);
    }
  }
}
