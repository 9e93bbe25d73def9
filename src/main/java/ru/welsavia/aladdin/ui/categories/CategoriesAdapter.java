/*
 * Shows service categories, each with its count of selected services, as RecyclerView rows. The
 * base list adapter asks getNewViewHolder for each new row. Each holder then fills in the icon,
 * the name and a count badge from one CountableServiceCategory in bind.
 */
package ru.welsavia.aladdin.ui.categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseListAdapter;

public class CategoriesAdapter extends BaseListAdapter<CountableServiceCategory, CategoriesAdapter.CategoryViewHolder> {

    public CategoriesAdapter(Context context) {
        super(context);
    }

    @Override
    protected CategoryViewHolder getNewViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row itself while the row still takes
        // the parent's layout params.
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_category, parent, false));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements Bindable<CountableServiceCategory> {

        ImageView image;

        TextView categoryName;

        TextView selectedServiceCount;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            categoryName = (TextView) itemView.findViewById(R.id.name);
            selectedServiceCount = (TextView) itemView.findViewById(R.id.count_marker);
        }

        @Override
        public void bind(CountableServiceCategory category) {
            // Glide loads the icon URL asynchronously into the row's image view, using the
            // adapter's context.
            Glide.with(context)
                    .load(category.getServiceCategory().getIconUrl())
                    .into(image);

            categoryName.setText(category.getServiceCategory().getName());

            // A zero count makes the badge INVISIBLE rather than GONE, so it keeps its space and
            // the row does not shift. For example, a count of 3 shows "3", and a count of 0 hides
            // the badge.
            if (category.getSelectedServicesCount() > 0) {
                selectedServiceCount.setVisibility(View.VISIBLE);
                selectedServiceCount.setText(String.valueOf(category.getSelectedServicesCount()));
            } else {
                selectedServiceCount.setVisibility(View.INVISIBLE);
            }
        }
    }
}
