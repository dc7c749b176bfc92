/*
 * Sends the category name at the bound position to the adapter's categoryHost when a row's more
 * link is tapped.
 */
package app.adapters;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.categoryHost.onMessage(adapter.categoryNames[position]);
    }
}
