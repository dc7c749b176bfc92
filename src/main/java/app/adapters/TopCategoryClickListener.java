/*
 * Opens ListProductsActivity for a tapped category. It passes the Category at the captured
 * position under "cat" and the integer 1 under "activity", starting the activity from the
 * adapter's context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ListProductsActivity;

public class TopCategoryClickListener implements View.OnClickListener {
    public final TopCategoryAdapter adapter;
    public final int position;

    public TopCategoryClickListener(TopCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ListProductsActivity.class);
        // This putExtra call compiles only if Category is Parcelable or Serializable.
        intent.putExtra("cat",adapter.categories.get(position));
        intent.putExtra("activity",1);
        adapter.context.startActivity(intent);
    }
}
