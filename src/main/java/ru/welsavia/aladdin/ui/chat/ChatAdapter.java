/*
 * Turns a list of chat messages into RecyclerView rows: text bubbles, image bubbles, order and
 * sub-order notices, date headers and an optional loading row at the end. setMessages walks the
 * messages once and inserts a date header after each run of messages that share the same header
 * text. That builds the flat items list, which every position lookup reads. getItemViewType maps
 * each item to a layout id used as the view type, and onCreateViewHolder maps that id back to a
 * holder class. onBindViewHolder then hands the raw item to that holder's bind. iAm and partner
 * decide which side a bubble belongs to, its status text and the avatar shown.
 */
package ru.welsavia.aladdin.ui.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.dialog.chat.message.OrderMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.SubOrderMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.UnknownMessage;
import ru.welsavia.aladdin.util.DateFormatUtils;
import ru.welsavia.aladdin.util.TextFormatUtils;
import ru.welsavia.aladdin.util.UiUtils;

public final class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.BaseViewHolder> {

    /**
     * These formats are created when the class loads, so they keep whatever default locale was set
     * then. MESSAGE_TIME gives the clock time under each bubble, and ORDER_DATE gives the perform
     * date inside order texts.
     */
    private static final DateFormat MESSAGE_TIME = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final DateFormat ORDER_DATE = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

    /**
     * getHeaderDateText picks between these two: the first for dates of the MONTH relative type,
     * the second for older dates.
     */
    private static final DateFormat DATE_FORMAT_FULL_MONTH = new SimpleDateFormat("dd MMMM", Locale.getDefault());
    private static final DateFormat DATE_FORMAT_FULL_YEAR = new SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault());

    private final Context context;

    /**
     * Holds messages and HeaderDate objects in display order. It is null when the last setMessages
     * call got a null or empty list; getItemCount guards against that, but getItem and
     * getItemViewType assume it is set.
     */
    private List<Object> items;

    private OnMessageClickListener messageClickListener;
    /**
     * Its id is compared with each message's sender id to choose my or partner layouts, status
     * text and avatar.
     */
    private User iAm;
    private User partner;
    /**
     * While true, one extra loading row sits at position items.size(), just past the last item.
     */
    private boolean loadingPage = true;

    public ChatAdapter(Context context, User partner, User iAm) {
        this.context = context;
        this.iAm = iAm;
        this.partner = partner;
    }

    /**
     * Rebuilds items from scratch and redraws everything, so each call must pass the full list and
     * not just new messages.
     */
    public void setMessages(List<Message> messages) {
        splitMessagesByDate(messages);
        notifyDataSetChanged();
    }

    /**
     * Example: today, today, yesterday gives m1, m2, Header(today), m3, Header(yesterday). The
     * first message only seeds lastDateText, and m3 differs, so the header for the finished run is
     * added before m3. The last header is added after the loop. Grouping compares header texts,
     * not dates, so two dates that format alike fall into one run.
     */
    private void splitMessagesByDate(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            String lastDateText = null;

            items = new LinkedList<>();
            for (Message message : messages) {
                String dateText = getHeaderDateText(message.getTime());
                if (lastDateText == null) {
                    lastDateText = dateText;
                }

                // The header closes the group just ended, so in list order each header comes after
                // its messages, not before them.
                if (!dateText.equals(lastDateText)) {
                    items.add(new HeaderDate(lastDateText));
                    lastDateText = dateText;
                }

                items.add(message);
            }

            // No message follows to close the last run, so its header is added here. It is
            // computed from the last message, which is the same text as lastDateText.
            items.add(new HeaderDate(getHeaderDateText(messages.get(messages.size() - 1).getTime())));
        } else {
            // With no messages there are no rows at all, and the loading row is not shown either.
            items = null;
        }
    }

    /**
     * DateFormatUtils sorts the timestamp into today, yesterday, MONTH or anything else. The first
     * two get localized words, MONTH gets a day and month such as 05 March, and the rest also get
     * the year.
     */
    private String getHeaderDateText(long dateMillis) {
        String dateText;
        switch (DateFormatUtils.getRelativeDateType(dateMillis)) {
            case TODAY:
                dateText = context.getString(R.string.today);
                break;
            case YESTERDAY:
                dateText = context.getString(R.string.yesterday);
                break;
            case MONTH:
                dateText = DATE_FORMAT_FULL_MONTH.format(dateMillis);
                break;
            default:
                dateText = DATE_FORMAT_FULL_YEAR.format(dateMillis);
        }
        return dateText;
    }

    public void setMessageClickListener(OnMessageClickListener clickListener) {
        this.messageClickListener = clickListener;
    }

    /**
     * The loading row is only counted while items is non-null.
     */
    public void setLoadingPage(boolean loadingPage) {
        this.loadingPage = loadingPage;
        notifyDataSetChanged();
    }

    /**
     * Any position outside items gives null. This includes the loading row and the -1 that
     * getAdapterPosition returns for a detached holder.
     */
    private Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Layout ids are used as view types because they are distinct ints. Each value chosen here
     * must match a case in onCreateViewHolder whose holder accepts this item's class.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // The check runs before getItem, because that position has no item.
        if (loadingPage && position == items.size()) {
            type = R.id.chat_header_loading_page;
        } else {
            Object item = getItem(position);
            if (item instanceof HeaderDate) {
                type = R.id.chat_header_date;
            } else {
                // Anything that is not a HeaderDate is taken to be a Message. The checks below go
                // from specific to general, and anything else falls to the unknown type.
                Message message = (Message) item;
                if (message instanceof TextMessage) {
                    type = iAm.getId() == message.getSenderId() ? R.id.chat_my_message_type_text : R.id.chat_partner_message_type_text;
                } else if (message instanceof ImageMessage) {
                    type = iAm.getId() == message.getSenderId() ? R.id.chat_my_message_type_image : R.id.chat_partner_message_type_image;
                } else if (message instanceof OrderMessage) {
                    type = R.id.chat_message_type_order;
                } else if (message instanceof SubOrderMessage) {
                    type = R.id.chat_message_type_suborder;
                } else {
                    type = R.id.chat_message_type_unknown;
                }
            }
        }
        return type;
    }

    /**
     * Text and image types each have my and partner layouts. Image messages use one holder class
     * for both sides.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder;
        switch (type) {
            case R.id.chat_my_message_type_text:
                holder = new MyTextMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_my_message_text, parent, false));
                break;
            case R.id.chat_my_message_type_image:
                holder = new ImageMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_my_message_image, parent, false));
                break;
            case R.id.chat_partner_message_type_text:
                holder = new TextMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_partner_message_text, parent, false));
                break;
            case R.id.chat_partner_message_type_image:
                holder = new ImageMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_partner_message_image, parent, false));
                break;
            case R.id.chat_message_type_order:
                holder = new OrderMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_message_order, parent, false));
                break;
            case R.id.chat_message_type_suborder:
                holder = new SubOrderMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_message_order, parent, false));
                break;
            case R.id.chat_header_date:
                holder = new HeaderDateViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_header_date, parent, false));
                break;
            case R.id.chat_header_loading_page:
                holder = new HeaderLoadingPageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_header_loading_page, parent, false));
                break;
            // The unknown type has no case of its own. It lands here and reuses the my-text
            // layout.
            default:
                holder = new UnknownMessageViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_my_message_text, parent, false));
        }

        return holder;
    }

    /**
     * BaseViewHolder is used as a raw type here, so the item is passed unchecked. A mismatch
     * between view type and item class would only show up as a ClassCastException inside bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * For example, 5 items with loadingPage true gives 6 rows, and null items gives 0 whatever
     * loadingPage is.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : loadingPage ? items.size() + 1 : items.size();
    }

    /**
     * && binds tighter than ||. The result is true when the sender is the client side: my own
     * messages in a USER build, or the partner's messages in a MASTER build. The cancel notices
     * use it to name who cancelled.
     */
    private boolean checkFromClient(Message message) {
        return message.getSenderId() == iAm.getId() && BuildConfig.APP_TYPE == AppType.USER
                || message.getSenderId() != iAm.getId() && BuildConfig.APP_TYPE == AppType.MASTER;
    }

    /**
     * Each holder binds one item type T, which the view type mapping must guarantee.
     */
    abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(T object);
    }

    /**
     * Holds the time and avatar views shared by message bubbles. Either may be absent from a
     * layout, in which case findViewById leaves it null and bind skips it.
     */
    class BaseMessageViewHolder<T extends Message> extends BaseViewHolder<T> {

        TextView timeText;
        ImageView avatarView;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.time);
            avatarView = itemView.findViewById(R.id.avatar);

            // The position is read at click time, not at bind time, so it follows later inserts.
            // For a position outside items the listener receives null.
            itemView.setOnClickListener(v -> {
                if (messageClickListener != null) {
                    Object item = getItem(getAdapterPosition());
                    messageClickListener.onMessageClick((Message) item);
                }
            });
        }

        @Override
        public void bind(T message) {
            if (timeText != null) {
                // Holders are recycled, so text and icon left over from an earlier message are
                // cleared first.
                timeText.setText("");
                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (message.getSenderId() == iAm.getId()) {
                    // The message at position 0, the first item in the list, shows its full
                    // status. Any other message of mine only shows a marker when it was not sent.
                    if (getAdapterPosition() == 0) {
                        switch (message.getStatus()) {
                            case VIEWED:
                                timeText.append(context.getString(R.string.chat_message_status_seen));
                                timeText.append(" ");
                                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_all_18dp, 0);
                                break;
                            case DELIVERED:
                                timeText.append(context.getString(R.string.chat_message_status_delivered));
                                timeText.append(" ");
                                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_18dp, 0);
                                break;
                            case NOT_SENT:
                                timeText.append(context.getString(R.string.chat_message_status_not_sent));
                                timeText.append(" ");
                                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_18dp, 0);
                                break;
                            case SENDING:
                                timeText.append(context.getString(R.string.chat_message_status_sending));
                                timeText.append(" ");
                                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_watch_later_18dp, 0);
                                break;
                            default:
                                // Any other status gets the double-tick icon with no status text.
                                timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_all_18dp, 0);
                        }
                    } else {
                        if (message.getStatus() == Message.Status.NOT_SENT) {
                            timeText.append(context.getString(R.string.chat_message_status_not_sent));
                            timeText.append(" ");
                            timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_18dp, 0);
                        }
                    }
                }
                // Appended after the status, so for example a delivered message reads as the
                // delivered text, a space, then 14:05.
                timeText.append(MESSAGE_TIME.format(message.getTime()));
            }

            if (avatarView != null) {
                // Glide shows the default picture while loading and on failure, which covers a
                // missing or broken URL.
                String userpicUrl = message.getSenderId() == iAm.getId() ? iAm.getPhotoUrl() : partner.getPhotoUrl();
                Glide.with(context)
                        .load(userpicUrl)
                        .asBitmap()
                        .placeholder(R.drawable.default_userpic)
                        .error(R.drawable.default_userpic)
                        .into(avatarView);
            }
        }
    }

    /**
     * Partner text bubbles use this holder directly, and my bubbles use the subclass below.
     */
    class TextMessageViewHolder extends BaseMessageViewHolder<TextMessage> {

        TextView messageText;

        public TextMessageViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.message);
        }

        @Override
        public void bind(TextMessage message) {
            super.bind(message);

            messageText.setText(message.getText());
        }
    }

    /**
     * Tints the right-hand bubble background with the my-message color.
     */
    class MyTextMessageViewHolder extends TextMessageViewHolder {

        public MyTextMessageViewHolder(View itemView) {
            super(itemView);

            // Setting a background drawable replaces the view's padding with the drawable's own
            // padding. The layout padding is read first and put back afterwards.
            int l = messageText.getPaddingLeft();
            int r = messageText.getPaddingRight();
            int t = messageText.getPaddingTop();
            int b = messageText.getPaddingBottom();
            messageText.setBackground(UiUtils.getTintDrawable(context, R.drawable.bg_message_right, R.color.bg_my_message));
            messageText.setPadding(l, t, r, b);
        }
    }

    class ImageMessageViewHolder extends BaseMessageViewHolder<ImageMessage> {

        ImageView image;

        public ImageMessageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            // Both my and partner image layouts get the same right-hand bubble background.
            image.setBackground(UiUtils.getDrawable(context, R.drawable.bg_message_right));
        }

        @Override
        public void bind(ImageMessage message) {
            super.bind(message);

            // SIZE_ORIGINAL makes Glide decode at the image's own size rather than the view's
            // size.
            Glide.with(context)
                    .load(message.getImageUrl())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(image);
        }
    }

    /**
     * Shows the message's own text form in black inside the my-text layout.
     */
    class UnknownMessageViewHolder extends BaseMessageViewHolder<UnknownMessage> {

        TextView messageText;

        public UnknownMessageViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.message);
            messageText.setTextColor(UiUtils.getColor(context, R.color.black));
        }

        @Override
        public void bind(UnknownMessage message) {
            super.bind(message);

            messageText.setText(message.getTextRepresentation());
        }
    }

    /**
     * Order notices fill only the text view. They never call super.bind, so time and avatar are
     * not set for them.
     */
    class OrderMessageViewHolder extends BaseMessageViewHolder<OrderMessage> {

        TextView messageText;

        public OrderMessageViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(OrderMessage message) {
            // CREATED, ACCEPTED and CANCELED fill their strings with the formatted sum, currency
            // and perform date. The other statuses use fixed strings.
            switch (message.getOrderStatus()) {
                case CREATED:
                    messageText.setText(context.getString(R.string.chat_message_order_created,
                            TextFormatUtils.getHumanPriceFormat(message.getSum()),
                            message.getCurrency(),
                            ORDER_DATE.format(message.getPerformDate())));
                    break;
                case PENDING:
                    messageText.setText(R.string.chat_message_order_pending);
                    break;
                case ACCEPTED:
                    messageText.setText(context.getString(R.string.chat_message_order_accepted,
                            TextFormatUtils.getHumanPriceFormat(message.getSum()),
                            message.getCurrency(),
                            ORDER_DATE.format(message.getPerformDate())));
                    break;
                case ON_THE_WAY:
                    messageText.setText(R.string.chat_message_order_on_the_way);
                    break;
                case IN_PROGRESS:
                    messageText.setText(R.string.chat_message_order_in_progress);
                    break;
                case COMPLETED:
                    messageText.setText(R.string.chat_message_order_completed);
                    break;
                case CONFIRMED:
                    messageText.setText(R.string.chat_message_order_confirmed);
                    break;
                case CANCELED:
                    // checkFromClient picks the client-cancelled or master-cancelled wording.
                    if (checkFromClient(message)) {
                        messageText.setText(context.getString(R.string.chat_message_order_canceled_by_client,
                                TextFormatUtils.getHumanPriceFormat(message.getSum()),
                                message.getCurrency(),
                                ORDER_DATE.format(message.getPerformDate())));
                    } else {
                        messageText.setText(context.getString(R.string.chat_message_order_canceled_by_master,
                                TextFormatUtils.getHumanPriceFormat(message.getSum()),
                                message.getCurrency(),
                                ORDER_DATE.format(message.getPerformDate())));
                    }
                    break;
                default:
                    messageText.setText("Order message: %s = " + message.getOrderStatus());
            }
        }
    }

    /**
     * Works like order notices but carries no perform date, only sum and currency.
     */
    class SubOrderMessageViewHolder extends BaseMessageViewHolder<SubOrderMessage> {

        TextView messageText;

        public SubOrderMessageViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(SubOrderMessage message) {
            switch (message.getSubOrderStatus()) {
                case CREATED:
                    messageText.setText(context.getString(R.string.chat_message_suborder_created,
                            TextFormatUtils.getHumanPriceFormat(message.getSum()),
                            message.getCurrency()));
                    break;
                case ACCEPTED:
                    messageText.setText(context.getString(R.string.chat_message_suborder_accepted,
                            TextFormatUtils.getHumanPriceFormat(message.getSum()),
                            message.getCurrency()));
                    break;
                case CANCELED:
                    if (checkFromClient(message)) {
                        messageText.setText(context.getString(R.string.chat_message_suborder_canceled_by_client,
                                TextFormatUtils.getHumanPriceFormat(message.getSum()),
                                message.getCurrency()));
                    } else {
                        messageText.setText(context.getString(R.string.chat_message_suborder_canceled_by_master,
                                TextFormatUtils.getHumanPriceFormat(message.getSum()),
                                message.getCurrency()));
                    }
                    break;
                default:
                    messageText.setText("SubOrder message: " + message.getSubOrderStatus());
            }
        }
    }

    /**
     * The spinner drawable is set once at creation, since the row has no data to bind.
     */
    class HeaderLoadingPageViewHolder extends BaseViewHolder<Object> {

        public HeaderLoadingPageViewHolder(View itemView) {
            super(itemView);

            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(context));
        }

        /**
         * Always receives null, because getItem has no item at the loading position.
         */
        @Override
        void bind(Object object) {
            //NOP
        }
    }

    /**
     * Shows the header text that splitMessagesByDate computed; nothing is formatted at bind time.
     */
    class HeaderDateViewHolder extends BaseViewHolder<HeaderDate> {

        TextView headerText;

        public HeaderDateViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.text);
        }

        @Override
        void bind(HeaderDate headerDate) {
            headerText.setText(headerDate.dateText);
        }
    }

    class HeaderDate {
        /**
         * It is private but still read by HeaderDateViewHolder, because both are nested in
         * ChatAdapter.
         */
        private final String dateText;

        public HeaderDate(String dateText) {
            this.dateText = dateText;
        }
    }

    /**
     * Set through setMessageClickListener. Without a listener, clicks are ignored.
     */
    public interface OnMessageClickListener {
        void onMessageClick(Message message);
    }
}
