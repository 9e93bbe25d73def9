/*
 * Shows one user's comments in a paged list, with a full-screen loading state, an empty state and
 * a loading row for further pages. CommentsPresenter drives it through the CommentsView methods.
 * The presenter is built for userId and looked up by userId, and scrolling near the list end asks
 * it for the next page. Count updates go to an optional listener, and setUserId must be called
 * before the presenter is created.
 */
package ru.welsavia.aladdin.ui.history.comments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.arellomobile.mvp.presenter.ProvidePresenterTag;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Comment;
import ru.welsavia.aladdin.ui.base.BaseMvpFrameLayout;
import ru.welsavia.aladdin.ui.comments.CommentsAdapter;
import ru.welsavia.aladdin.ui.comments.CommentsPresenter;
import ru.welsavia.aladdin.ui.comments.CommentsView;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.EndlessRecyclerViewScrollListener;
import ru.welsavia.aladdin.util.UiUtils;

public class HistoryCommentsLayout extends BaseMvpFrameLayout implements CommentsView {
    private RecyclerView recyclerView;
    private View emptyLayout;
    private ProgressBar progressBar;

    private CommentsAdapter adapter;

    @InjectPresenter
    CommentsPresenter presenter;

    private OnCommentsCountChangeListener listener;

    /**
     * Stays 0 until setUserId; read by both presenter provider methods.
     */
    private int userId;

    public HistoryCommentsLayout(Context context) {
        super(context);
        initViews();
    }

    public HistoryCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HistoryCommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @ProvidePresenterTag(presenterClass = CommentsPresenter.class)
    public String provideCommentsPresenterTag() {
        // Keying by user id means layouts for different users get separate presenters.
        return String.valueOf(userId);
    }

    @ProvidePresenter
    public CommentsPresenter provideCommentsPresenter() {
        return new CommentsPresenter(userId);
    }

    private void initViews() {
        adapter = new CommentsAdapter(getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.history_comments, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override public void onLoadMore(int page, int totalItemsCount) {
                // The page numbers computed by the scroll listener are not passed on; the
                // presenter keeps its own paging position.
                presenter.loadNextPage();
            }
        });
        // Both decoration sizes are 8 dp converted to pixels.
        recyclerView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setListener(OnCommentsCountChangeListener listener) {
        this.listener = listener;
    }

    @Override public void showComments(List<Comment> comments) {
        // The full-screen progress bar is left as is here; hideLoadingProgress hides it.
        emptyLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);

        adapter.setData(comments);
    }

    @Override public void showCommentsCount(int count) {
        // Null when nobody listens, as after the history fragment clears it in onDestroyView.
        if (listener != null) {
            listener.onCommentsCountChange(count);
        }
    }

    @Override public void showEmptyComments() {
        // Unlike showComments, the empty state hides the progress bar itself.
        recyclerView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    @Override public void showLoadingPageProgress() {
        // Next-page progress lives in the adapter, so the list stays visible, whereas
        // showLoadingProgress hides the list and empty layout.
        adapter.setLoadingPage(true);
    }

    @Override public void hideLoadingPageProgress() {
        adapter.setLoadingPage(false);
    }

    @Override public void showLoadingProgress() {
        recyclerView.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override public void hideLoadingProgress() {
        progressBar.setVisibility(GONE);
    }

    public interface OnCommentsCountChangeListener {
        void onCommentsCountChange(int count);
    }
}
