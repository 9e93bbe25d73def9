/*
 * Builds a two-section list for the SuperSLim LayoutManager: active orders first, then dialogs,
 * each section led by a header row. setOrders and setDialogs store their lists and rebuild one
 * flat list of LineItems, each tagged with the position of its section's header. getItemViewType
 * picks a resource-id view type from the row object's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the holder and sets the SuperSLim layout params.
 * Clicks on order and dialog rows go to optional listeners, which are read at click time.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.model.dialog.DialogInfo;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.DateFormatUtils;

public class OrdersAndDialogsAdapter extends RecyclerView.Adapter<OrdersAndDialogsAdapter.BaseViewHolder> {

    /**
     * Shared by every holder; the locale is taken once, when the class loads. This pattern is the
     * same as DIALOG_YEAR_DATE_FORMAT.
     */
    private static final SimpleDateFormat ORDER_PERFORM_DATE_FORMAT =
            new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

    private static final SimpleDateFormat DIALOG_MONTH_DATE_FORMAT =
            new SimpleDateFormat("d MMMM", Locale.getDefault());

    private static final SimpleDateFormat DIALOG_YEAR_DATE_FORMAT =
            new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

    private final Context context;

    /**
     * Flat list of rows that getItemCount, getItemViewType and onBindViewHolder all index by
     * adapter position; only initItems changes it.
     */
    private List<LineItem> items = new ArrayList<>();
    /**
     * Null until setOrders is called; initItems treats null the same as an empty list and then
     * emits no orders section.
     */
    private List<OrderInfo> orders;
    private List<DialogInfo> dialogs;
    private OnOrderClickListener orderClickListener;
    private OnDialogClickListener dialogClickListener;

    public OrdersAndDialogsAdapter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchekced")
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            // View types are resource ids, and they must match the three values getItemViewType
            // returns.
            case R.id.orders_and_dialogs_type_header:
                holder = new HeaderViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_header_orders_and_dialogs, parent, false));
                break;
            case R.id.orders_and_dialogs_type_order:
                holder = new OrderViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_order_active, parent, false));
                break;
            case R.id.orders_and_dialogs_type_dialog:
                holder = new DialogViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_dialog, parent, false));
                break;
            // getItemViewType only returns the three ids above, so this throws only if the two
            // methods stop agreeing.
            default:
                throw new IllegalArgumentException("View type not found: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LineItem lineItem = items.get(position);
        // The holder is used as a raw type, so this compiles for any object; the actual type match
        // depends on getItemViewType and onCreateViewHolder agreeing, otherwise the typed bind
        // fails with a ClassCastException.
        holder.bind(lineItem.object);

        LayoutManager.LayoutParams layoutParams =
                LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        layoutParams.setSlm(LinearSLM.ID);
        layoutParams.isHeader = lineItem.object instanceof Header;
        // Every row in a section, its header included, carries the header's adapter position.
        layoutParams.setFirstPosition(lineItem.sectionFirstPosition);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position).object;
        // Order is checked first, then dialog; any other object, which in practice is only a
        // Header, gets the header type.
        return item instanceof OrderInfo
                ? R.id.orders_and_dialogs_type_order
                : item instanceof DialogInfo
                ? R.id.orders_and_dialogs_type_dialog
                : R.id.orders_and_dialogs_type_header;
    }

    /**
     * Each setter rebuilds the whole list from both fields, so the two can be called in either
     * order. Calling both refreshes the list twice.
     */
    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
        initItems();
    }

    public void setDialogs(List<DialogInfo> dialogs) {
        this.dialogs = dialogs;
        initItems();
    }

    public void setOrderClickListener(OnOrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Example: 2 orders and 3 dialogs give header(0), order(0), order(0), header(3), dialog(3),
     * dialog(3), dialog(3), which is 7 rows. With no orders, the dialogs header sits at 0.
     */
    private void initItems() {
        items.clear();
        int sectionFirstPosition = 0;

        if (orders != null && !orders.isEmpty()) {
            items.add(new LineItem(sectionFirstPosition,
                    new Header(context.getString(R.string.header_active_orders))));
            for (OrderInfo orderInfo : orders) {
                items.add(new LineItem(sectionFirstPosition, orderInfo));
            }
            // Adds one for the header row, so the next section starts right after this one's last
            // order.
            sectionFirstPosition += orders.size() + 1;
        }

        if (dialogs != null && !dialogs.isEmpty()) {
            items.add(new LineItem(sectionFirstPosition,
                    new Header(context.getString(R.string.header_dialogs))));
            for (DialogInfo dialogInfo : dialogs) {
                items.add(new LineItem(sectionFirstPosition, dialogInfo));
            }
        }

        // The whole list may change shape, so a full refresh is used rather than item-level
        // notifications.
        notifyDataSetChanged();
    }

    private class HeaderViewHolder extends BaseViewHolder<Header> {

        private TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(Header header) {
            title.setText(header.title);
        }
    }

    class OrderViewHolder extends BaseViewHolder<OrderInfo> {

        /**
         * Kept so the click lambda reports whichever order was last bound; recycled holders get a
         * new one on each bind.
         */
        private OrderInfo orderInfo;

        private TextView servicesText;
        private TextView status;
        private TextView fullName;
        private ImageView photo;

        public OrderViewHolder(View itemView) {
            super(itemView);

            servicesText = (TextView) itemView.findViewById(R.id.services_text);
            status = (TextView) itemView.findViewById(R.id.status);
            fullName = (TextView) itemView.findViewById(R.id.full_name);
            photo = (ImageView) itemView.findViewById(R.id.avatar);

            // The listener field is read at click time, so a listener set after the holders are
            // created still receives clicks.
            itemView.setOnClickListener(v -> {
                if (orderClickListener != null) {
                    orderClickListener.onOrderClick(orderInfo);
                }
            });
        }

        public void bind(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            Order order = orderInfo.order;

            servicesText.setText(AppUtils.buildServicesText(order.getServices()));
            // Shows an unread-messages icon at the start of the services text only when the order
            // has a linked dialog with unread messages. The else branch clears it because a
            // recycled view keeps the previous row's drawable.
            if (orderInfo.dialogInfo != null && orderInfo.dialogInfo.hasUnreadMessages()) {
                servicesText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_unread_messages, 0, 0, 0);
            } else {
                servicesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Resets to blue on each bind so a recycled view never keeps a dark background;
            // CREATED and ACCEPTED override it with dark.
            status.setBackgroundResource(R.drawable.bg_order_status_blue);

            switch (order.getStatus()) {
                case CREATED:
                    status.setText(context.getString(R.string.order_status_created));
                    status.setBackgroundResource(R.drawable.bg_order_status_dark);
                    break;
                case ACCEPTED:
                    // The accepted text is filled with the perform date in day, full month name
                    // and year form, for the default locale.
                    status.setText(context.getString(R.string.order_status_accepted, 
                            ORDER_PERFORM_DATE_FORMAT.format(order.getPerformDate())));
                    status.setBackgroundResource(R.drawable.bg_order_status_dark);
                    break;
                case ON_THE_WAY:
                    status.setText(context.getString(R.string.order_status_on_the_way));
                    break;
                case IN_PROGRESS:
                    status.setText(context.getString(R.string.order_status_in_progress));
                    break;
                case COMPLETED:
                    status.setText(context.getString(R.string.order_status_completed));
                    break;
                case PENDING:
                    status.setText(context.getString(R.string.order_status_pending));
                    break;
                default:
                    // Any status without its own case shows the enum constant's name on the blue
                    // background.
                    status.setText(order.getStatus().toString());
                    status.setBackgroundResource(R.drawable.bg_order_status_blue);
                    break;
            }

            fullName.setText(order.getUser().getFullName());
            // Guarded because findViewById returns null if the inflated layout has no avatar view.
            // The default userpic is shown while loading and when loading fails.
            if (photo != null) {
                Glide.with(context)
                        .load(order.getUser().getPhotoUrl())
                        .asBitmap()
                        .placeholder(R.drawable.default_userpic)
                        .error(R.drawable.default_userpic)
                        .into(photo);
            }
        }
    }

    class DialogViewHolder extends BaseViewHolder<DialogInfo> {

        private DialogInfo dialogInfo;

        private TextView servicesText;
        private TextView date;
        private TextView fullName;
        private ImageView avatar;

        public DialogViewHolder(View itemView) {
            super(itemView);

            servicesText = (TextView) itemView.findViewById(R.id.services_text);
            date = (TextView) itemView.findViewById(R.id.date);
            fullName = (TextView) itemView.findViewById(R.id.full_name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);

            itemView.setOnClickListener(v -> {
                if (dialogClickListener != null) {
                    dialogClickListener.onDialogClick(dialogInfo);
                }
            });
        }

        public void bind(DialogInfo dialog) {
            // Kept for the click lambda, the same way as in OrderViewHolder.
            this.dialogInfo = dialog;

            servicesText.setText(AppUtils.buildServicesText(dialog.getDialog().getServices()));
            if (dialog.hasUnreadMessages()) {
                servicesText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_unread_messages, 0, 0, 0);
            } else {
                servicesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Stays empty when lastUpdate is 0, so a dialog with no recorded update shows no date.
            String dateText = "";
            long lastUpdate = dialog.getLastUpdate();
            if (lastUpdate != 0) {
                // Today and yesterday become localized words, MONTH gets day and month without the
                // year, and any other type gets the full date. DateFormat.format accepts the long
                // as milliseconds.
                switch (DateFormatUtils.getRelativeDateType(lastUpdate)) {
                    case TODAY:
                        dateText = context.getString(R.string.today);
                        break;
                    case YESTERDAY:
                        dateText = context.getString(R.string.yesterday);
                        break;
                    case MONTH:
                        dateText = DIALOG_MONTH_DATE_FORMAT.format(lastUpdate);
                        break;
                    default:
                        dateText = DIALOG_YEAR_DATE_FORMAT.format(lastUpdate);
                        break;
                }
            }

            date.setText(dateText);
            // Dialog rows show the partner's name and photo, while order rows show the order's
            // user.
            fullName.setText(dialog.getDialog().getPartner().getFullName());
            if (avatar != null) {
                Glide.with(context)
                        .load(dialog.getDialog().getPartner().getPhotoUrl())
                        .asBitmap()
                        .placeholder(R.drawable.default_userpic)
                        .error(R.drawable.default_userpic)
                        .into(avatar);
            }
        }
    }

    /**
     * Inner (non-static) so that subclasses can reach the adapter's context and click listeners.
     */
    public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Bindable<T> {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One flat-list row: the bound object (Header, OrderInfo or DialogInfo) plus the adapter
     * position of its section's header.
     */
    private static class LineItem {

        public final int sectionFirstPosition;
        public final Object object;

        public LineItem(int sectionFirstPosition, Object object) {
            this.sectionFirstPosition = sectionFirstPosition;
            this.object = object;
        }
    }

    /**
     * Header rows are recognised only by this class, through the instanceof checks in
     * onBindViewHolder and getItemViewType.
     */
    private static class Header {

        public String title;

        public Header(String title) {
            this.title = title;
        }
    }

    public interface OnOrderClickListener {

        void onOrderClick(OrderInfo order);
    }

    public interface OnDialogClickListener {

        void onDialogClick(DialogInfo dialog);
    }

    /**
     * Lets onBindViewHolder hand each row object to its holder without knowing the concrete holder
     * type.
     */
    public interface Bindable<T> {

        void bind(T item);
    }
}
