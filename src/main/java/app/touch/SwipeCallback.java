package app.touch;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ShoppingAdapter;
import app.listener.ItemActionListener;

import ir.brivirex.icepack.R;

/**
 * Swipe handler that drags only the foreground layer of a ShoppingViewHolder; any other holder
 * type fails the cast.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback  {
    public ItemActionListener listener;


    public SwipeCallback(int dragDirs, int swipeDirs, ItemActionListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // 0x303030 holds the relative START/END flags of every action state
        int masked = flags & 0x303030;
        // With no relative flags set, the flags are returned unchanged.
        if (masked != 0) {
            int result = flags & ~masked;
            int converted;
            if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                // In left-to-right layout, START/END shift down two bits onto LEFT/RIGHT.
                converted = masked >> 2;
            } else {
                // In right-to-left layout START maps to RIGHT and END to LEFT, so the bits shift
                // one place and are split.
                int shifted = masked >> 1;
                result |= ~0x303030 & shifted;
                converted = (shifted & 0x303030) >> 2;
            }
            flags = result | converted;
        }
        return flags;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        ShoppingAdapter.ShoppingViewHolder holder = (ShoppingAdapter.ShoppingViewHolder) viewHolder;
        View foregroundView = holder.foregroundLayout;

        // Elevation is raised once per drag; the stored tag marks that the original is already
        // saved.
        if (isCurrentlyActive) {
            Object originalElevation = foregroundView.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(foregroundView);
                // One above the highest sibling keeps the dragged layer drawn on top.
                float newElevation = 1f + findMaxElevation(recyclerView, foregroundView);
                ViewCompat.setElevation(foregroundView, newElevation);
                foregroundView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }

        foregroundView.setTranslationX(dX);
        foregroundView.setTranslationY(dY);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ShoppingAdapter.ShoppingViewHolder holder = (ShoppingAdapter.ShoppingViewHolder) viewHolder;
        View foregroundView = holder.foregroundLayout;

        // Only a Float tag is restored, so a missing tag leaves elevation as is.
        Object tag = foregroundView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(foregroundView, (float) tag);
        }

        // Clearing the tag lets the next drag save the elevation again.
        foregroundView.setTag(R.id.item_touch_helper_previous_elevation, null);
        foregroundView.setTranslationX(0f);
        foregroundView.setTranslationY(0f);

    }

    /**
     * Highest elevation among the other children; 0 when there are none.
     */
    private float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int childCount = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                //noinspection UnnecessaryContinue
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max ) {
                max = elevation;
            }
        }
        return max;
    }


}
