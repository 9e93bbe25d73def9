/*
 * Feeds a RecyclerView with a list of comments, plus one extra trailing row that shows a spinner
 * while another page is loading. setData replaces the whole list and setLoadingPage switches the
 * extra row on or off; both refresh every row. getItemCount and getItemViewType agree that the
 * extra row sits at index items.size() only while loadingPage is true. onCreateViewHolder picks
 * the holder from that view type, and onBindViewHolder hands each holder the item from getItem,
 * which is null for the footer position.
 */
package ru.welsavia.aladdin.ui.comments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Comment;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.BaseViewHolder> {
    private List<Object> items = new ArrayList<>();
    /**
     * When true, one footer row is counted after the last comment.
     */
    private boolean loadingPage;
    private Context context;

    public CommentsAdapter(Context context) {
        this.context = context;
    }

    /**
     * addAll copies the element references into the adapter's own list, so later changes to
     * commentsList are not seen until setData is called again.
     */
    public void setData(List<Comment> commentsList) {
        items.clear();
        items.addAll(commentsList);
        notifyDataSetChanged();
    }

    public void setLoadingPage(boolean loadingPage) {
        this.loadingPage = loadingPage;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are resource ids; any type other than the footer id gets a comment row.
        return viewType == R.id.comments_type_footer_loading_page
                ? new FooterLoadingPageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header_loading_page, parent, false))
                : new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is used through its raw type, so bind takes any Object; the footer position
        // gets null, which the footer's bind ignores.
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 comments and loadingPage true, the count is 4 and only position 3 is the footer.
        return loadingPage && position == items.size()
                ? R.id.comments_type_footer_loading_page
                : R.id.comments_type_comment;
    }

    @Override
    public int getItemCount() {
        return loadingPage ? items.size() + 1 : items.size();
    }

    private Object getItem(int position) {
        // Out-of-range positions, such as the footer index, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    class FooterLoadingPageViewHolder extends BaseViewHolder<Object> {
        public FooterLoadingPageViewHolder(View itemView) {
            super(itemView);

            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Swaps the progress bar's indeterminate drawable for the material progress library's
            // drawable.
            Drawable drawable = new IndeterminateProgressDrawable(context);
            progressBar.setIndeterminateDrawable(drawable);
        }

        @Override
        void bind(Object object) {
        }
    }


    public class CommentViewHolder extends BaseViewHolder<Comment> {
        private TextView commentatorName;
        private RatingBar commentRating;
        private TextView commentText;

        public CommentViewHolder(View itemView) {
            super(itemView);

            commentatorName = (TextView) itemView.findViewById(R.id.commentator_name);
            commentRating = (RatingBar) itemView.findViewById(R.id.comment_rating);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
        }

        @Override
        public void bind(Comment comment) {
            commentatorName.setText(comment.getCommentator().getFullName());
            // The comment's rating is passed straight to the rating bar.
            commentRating.setRating(comment.getRating());
            commentText.setText(comment.getText());
        }
    }

    /**
     * The type parameter lets each holder declare the item type its bind expects.
     */
    abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(T item);
    }

}
