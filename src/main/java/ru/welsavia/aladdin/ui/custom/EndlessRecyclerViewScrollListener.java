package ru.welsavia.aladdin.ui.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible item comes within VISIBLE_THRESHOLD of the end of
 * the list; asks once per list size.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int requestedItemsCount = -1;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemsCount = layoutManager.getItemCount();
        // Example: 20 items with item 15 last visible gives 15 + 5 >= 20, so page 1 is asked for.
        // Later scrolls ask nothing until the item count changes.
        if (totalItemsCount > 0
                && totalItemsCount != requestedItemsCount
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemsCount) {
            requestedItemsCount = totalItemsCount;
            page++;
            onLoadMore(page, totalItemsCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
