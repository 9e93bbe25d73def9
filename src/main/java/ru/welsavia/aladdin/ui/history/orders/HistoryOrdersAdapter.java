/*
 * Backs the order history list. setData replaces the shown orders, and setLoadingPage adds or
 * removes a footer row with a spinner; both redraw the whole list. The row type is chosen by
 * position, and each holder is filled through the generic BaseViewHolder.bind. Order rows show the
 * services, the other party's name and rating, and a status line made of a relative date and the
 * total with its currency. In the user build they also show a photo. Clicks go to the single
 * listener given by setOnOrderClickListener.
 */
package ru.welsavia.aladdin.ui.history.orders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.DateFormatUtils;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class HistoryOrdersAdapter extends RecyclerView.Adapter<HistoryOrdersAdapter.BaseViewHolder> {

    /**
     * Shared formats created once, with the device locale, when the class loads. The day-and-month
     * form serves the MONTH relative type, and the form with the year serves every type other than
     * today, yesterday and MONTH.
     */
    private static final DateFormat DATE_FORMAT_FULL_MONTH = new SimpleDateFormat("dd MMMM", Locale.getDefault());
    private static final DateFormat DATE_FORMAT_FULL_YEAR = new SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault());

    /**
     * Typed as Object so that the footer holder can share the BaseViewHolder path; only Order
     * values are ever added.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private OnOrderClickListener listener;
    /**
     * When true, the list has one more row than items: the loading footer.
     */
    private boolean loadingPage;

    public interface OnOrderClickListener {
        void onOrderClick(Order order);
    }

    public HistoryOrdersAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list before copying, so each call replaces the rows rather than appending to
     * them, and the caller's list itself is not kept.
     */
    public void setData(List<Order> orders) {
        items.clear();
        items.addAll(orders);
        notifyDataSetChanged();
    }

    public void setLoadingPage(boolean loadingPage) {
        this.loadingPage = loadingPage;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are resource ids. The footer id inflates the spinner layout, and any other id
        // inflates an order row.
        return viewType == R.id.history_orders_type_footer_loading_page ?
                new FooterLoadingPageViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_header_loading_page, parent, false))
                : new OrderViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_order_history, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position items.size(), one past the last order. For example, 3 orders
        // with loadingPage true give positions 0 to 2 as orders and position 3 as the footer.
        return loadingPage && position == items.size() ?
                R.id.history_orders_type_footer_loading_page : R.id.history_orders_type_order;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, matching the position that getItemViewType treats as the
        // footer.
        return loadingPage ? items.size() + 1 : items.size();
    }

    private Object getItem(int position) {
        // Positions outside items, such as the footer position, give null. The footer's bind
        // ignores its argument.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Lets onBindViewHolder call bind on either holder type without a cast. It is an inner class,
     * so its subclasses can use the adapter's context and listener.
     */
    abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(T item);
    }

    class FooterLoadingPageViewHolder extends BaseViewHolder<Object> {

        public FooterLoadingPageViewHolder(View itemView) {
            super(itemView);
            // Gives the footer spinner an indeterminate drawable from the materialprogressbar
            // library.
            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(context));
        }

        @Override
        void bind(Object object) {

        }
    }

    public class OrderViewHolder extends BaseViewHolder<Order> {

        private TextView title;
        private TextView performStatus;
        private TextView clientName;
        private RatingBar ratingBar;
        private RoundedImageView avatar;

        public OrderViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_title);
            performStatus = itemView.findViewById(R.id.perform_status);
            clientName = itemView.findViewById(R.id.client_name);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            avatar = itemView.findViewById(R.id.avatar);

            // The master build never shows the avatar, so the avatar is hidden once here instead
            // of on every bind.
            if (BuildConfig.APP_TYPE == AppType.MASTER) {
                avatar.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(Order order) {
            title.setText(AppUtils.buildServicesText(order.getServices()));

            if (BuildConfig.APP_TYPE == AppType.USER) {
                Glide.with(context)
                        .load(order.getUser().getPhotoUrl())
                        .asBitmap()
                        .placeholder(R.drawable.default_userpic)
                        .error(R.drawable.default_userpic)
                        .into(avatar);
            }

            // Picks the date label by how far back the perform time is: "today" or "yesterday" as
            // words, the MONTH case without the year, and anything else with the year.
            long time = order.getPerformDate().getTime();
            String performDate;
            switch (DateFormatUtils.getRelativeDateType(time)) {
                case TODAY:
                    performDate = context.getString(R.string.today);
                    break;
                case YESTERDAY:
                    performDate = context.getString(R.string.yesterday);
                    break;
                case MONTH:
                    performDate = DATE_FORMAT_FULL_MONTH.format(time);
                    break;
                default:
                    performDate = DATE_FORMAT_FULL_YEAR.format(time);
                    break;
            }

            // The row shows the order total, not the base payment amount, in the payment's
            // currency. That amount is then joined with the date label into one status line.
            String paymentAmount = context.getString(R.string.history_orders_perform_payment_format_text,
                    TextFormatUtils.getHumanPriceFormat(order.getTotalAmount()),
                    order.getPayment().getCurrency());

            String status = context.getString(R.string.history_orders_perform_status_format_text, performDate, paymentAmount);

            performStatus.setText(status);
            clientName.setText(order.getUser().getFullName());
            ratingBar.setRating(order.getUser().getRating());
            // The click listener is set again on every bind, so a recycled row reports the order
            // it currently shows.
            itemView.setOnClickListener(v -> listener.onOrderClick(order));
        }
    }

}
