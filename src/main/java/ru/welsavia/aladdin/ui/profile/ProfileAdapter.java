/*
 * Shows the profile screen as one scrolling RecyclerView list, with a fixed header view first, a
 * fixed footer view last and one row per service category in between. The items list holds a null
 * placeholder at each end and the categories in the middle. getItemViewType picks the row kind
 * from the position alone, and onBindViewHolder fills in only the category rows. setCategories
 * rebuilds the list and redraws it, and a row click reports that row's ServiceCategory to the
 * registered listener.
 */
package ru.welsavia.aladdin.ui.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int CATEGORY_VIEW_TYPE = 1;
    private static final int FOOTER_VIEW_TYPE = 2;

    /**
     * Always holds at least two entries, the header and footer nulls; with 3 categories the size
     * is 5 and positions 1 to 3 are categories.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Kept so initItems can rebuild the list; null until setCategories is called, which gives a
     * list with only the header and footer.
     */
    private List<CountableServiceCategory> categories;
    private Context context;
    private View headerView;
    private View footerView;
    private OnCategoryClickListener listener;

    public ProfileAdapter(Context context, View headerView, View footerView) {
        this.context = context;
        this.headerView = headerView;
        this.footerView = footerView;
        initItems();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<CountableServiceCategory> categories) {
        this.categories = categories;
        initItems();
    }

    private void initItems() {
        // Clearing first means repeated setCategories calls replace the rows instead of adding to
        // them.
        items.clear();
        // A null placeholder never passes the instanceof check in onBindViewHolder, so the header
        // is never bound.
        items.add(null);
        if (categories != null) {
            for (CountableServiceCategory category : categories) {
                items.add(category);
            }
        }
        items.add(null);
        // Redraws the whole list, because any number of categories may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                // ViewHolder is abstract, so an empty anonymous subclass wraps the one header view
                // passed to the constructor.
                holder = new RecyclerView.ViewHolder(headerView) {};
                break;
            case CATEGORY_VIEW_TYPE:
                holder = new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_category, parent, false));
                break;
            case FOOTER_VIEW_TYPE:
                holder = new RecyclerView.ViewHolder(footerView) {};
                break;
            default:
                throw new IllegalArgumentException("No such view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof CountableServiceCategory) {
            ((CategoryViewHolder) holder).bind((CountableServiceCategory) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position: with no categories the size is 2, so position 0 is
        // the header and position 1 is the footer.
        return position == 0 ? HEADER_VIEW_TYPE : position == items.size() - 1 ? FOOTER_VIEW_TYPE : CATEGORY_VIEW_TYPE;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView categoryName;
        TextView selectedServiceCount;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            categoryName = (TextView) itemView.findViewById(R.id.name);
            selectedServiceCount = (TextView) itemView.findViewById(R.id.count_marker);
        }

        public void bind(CountableServiceCategory category) {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCategoryClick(category.getServiceCategory());
                }
            });

            categoryName.setText(category.getServiceCategory().getName());
            Glide.with(context).load(category.getServiceCategory().getIconUrl()).into(image);

            // Made visible on every bind, because the row views are recycled between positions.
            selectedServiceCount.setVisibility(View.VISIBLE);
            selectedServiceCount.setText(String.valueOf(category.getSelectedServicesCount()));
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(ServiceCategory category);
    }
}
