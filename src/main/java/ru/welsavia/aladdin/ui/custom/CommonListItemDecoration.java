package ru.welsavia.aladdin.ui.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces list items: half the vertical space above and below each item, the horizontal space on
 * its left and right.
 */
public class CommonListItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpace;
    private final int horizontalSpace;

    public CommonListItemDecoration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items add their halves, so the gap between them is verticalSpace. For
        // example, 15 gives 7 + 7 = 14, as the halves round down.
        outRect.set(horizontalSpace, verticalSpace / 2, horizontalSpace, verticalSpace / 2);
    }
}
