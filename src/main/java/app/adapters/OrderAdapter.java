/*
 * Shows orders in a RecyclerView, one row per OrderInfo, each inflated from item_order. A bound
 * row shows the order's creation text, its payable price formatted by PriceFormatter and its
 * process title. A tap on the row opens the order detail screen through OrderDetailClickListener,
 * which reads this adapter's context and items. Callers fill or replace the public items list, and
 * getItemCount follows its size.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import app.shopping.model.OrderInfo;
import app.util.PriceFormatter;

public class OrderAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty, so the list shows no rows until callers supply orders; binding and the click
     * listener both index into it by adapter position.
     */
    public List<OrderInfo> items = new ArrayList<>();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        orderViewHolder.createdText.setText(items.get(position).created);
        // The payable price is shown as an amount in toman after formatting.
        orderViewHolder.payText.setText(PriceFormatter.format(items.get(position).payablePrice)+" تومان ");
        orderViewHolder.statusText.setText(items.get(position).processTitle);
        // A new listener is made on each bind and keeps the position it was bound at, so after
        // items changes the rows must be rebound for a tap to open the matching order.
        orderViewHolder.itemLayout.setOnClickListener(new OrderDetailClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets text and a
     * listener.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public LinearLayout itemLayout;
        public TextView payText;
        public TextView createdText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            RelativeLayout sendLayout=itemView.findViewById(R.id.send);
            TextView codeText=itemView.findViewById(R.id.code_tv);
            statusText=itemView.findViewById(R.id.status_tv);
            createdText=itemView.findViewById(R.id.created_tv);
            payText=itemView.findViewById(R.id.pay_tv);
            itemLayout=itemView.findViewById(R.id.item);
        }
    }
}
