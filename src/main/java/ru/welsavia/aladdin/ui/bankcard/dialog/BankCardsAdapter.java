/*
 * Shows a list of saved bank cards followed by one trailing "add new card" row in a RecyclerView,
 * and reports which row was tapped. The constructor fills one mixed list with every BankCard and
 * then the localized add-card string, so there are cards.size()+1 rows and the add row is always
 * last. onBindViewHolder hands each entry to the view holder, which tells the two kinds apart by
 * type. Taps go to the OnItemClickListener, which must be set before a row is tapped.
 */
package ru.welsavia.aladdin.ui.bankcard.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.util.BankCardUtils;
import ru.welsavia.aladdin.util.UiUtils;

public class BankCardsAdapter extends RecyclerView.Adapter<BankCardsAdapter.BankCardViewHolder> {

    private Context context;
    /**
     * Holds BankCard objects plus one String, so Object is the element type; with an empty card
     * list it holds only that String and a single row is shown.
     */
    private List<Object> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BankCardsAdapter(Context context, List<BankCard> bankCards) {
        this.context = context;

        initItems(bankCards);
    }

    /**
     * Clears before adding, so calling it again does not duplicate the add row;
     * notifyDataSetChanged then redraws every row.
     */
    private void initItems(List<?> bankCards) {
        items.clear();
        items.addAll(bankCards);
        items.add(context.getString(R.string.choose_bankcard_add_new_card_text));

        notifyDataSetChanged();
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both row kinds and getItemViewType is not overridden, so any holder
        // can be rebound to either a card or the add row.
        return new BankCardViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_bankcard, parent, false));
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onBankCardClick(BankCard bankCard);

        void onAddBankCardClick();
    }

    public class BankCardViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public BankCardViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        /**
         * Every branch sets both the icon and the click listener, which matters because a recycled
         * holder still carries whatever its previous row set.
         */
        public void bind(Object item) {
            if (item instanceof BankCard) {
                BankCard bankCard = (BankCard) item;

                // The brand is worked out from the masked number; any type without its own case,
                // including an unrecognized one, falls back to a generic card icon.
                switch (BankCardUtils.getCreditCardType(bankCard.getMaskedNumber())) {
                    case VISA:
                        icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_visa));
                        break;
                    case MASTER:
                        icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_master));
                        break;
                    case AMERICAN:
                        icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_amex));
                        break;
                    case MAESTRO:
                        icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_maestro));
                        break;
                    default:
                        icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_credit_card));
                }

                title.setText(bankCard.getMaskedNumber());
                // The lambda captures this row's card, so a tap reports that card; listener itself
                // is read only at click time.
                itemView.setOnClickListener(v -> listener.onBankCardClick(bankCard));
            } else {
                icon.setImageDrawable(UiUtils.getDrawable(context, R.drawable.ic_add));
                // Anything that is not a BankCard is taken to be the String added in initItems;
                // this cast would throw for any other type.
                title.setText((String) item);
                itemView.setOnClickListener(v -> listener.onAddBankCardClick());
            }
        }
    }
}
