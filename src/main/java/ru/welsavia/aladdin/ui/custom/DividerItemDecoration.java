/*
 * A RecyclerView decoration in two parts that must agree: getItemOffsets reserves dividerHeight
 * pixels under a view, and onDraw paints the drawable into that gap, both by the same test of the
 * view's adapter position against the item count in the state.
 */
package ru.welsavia.aladdin.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider, dividerHeight pixels high, below every item but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Drawable divider;

    public DividerItemDecoration(int dividerHeight, Drawable divider) {
        this.dividerHeight = dividerHeight;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items only positions 0 to 3 pass, since 4 is not below 5 - 1; with no items
        // nothing passes.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The reserved gap sits below the child's bottom margin, so the divider starts
                // there and spans the child's width.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + dividerHeight);
                divider.draw(canvas);
            }
        }
    }
}
