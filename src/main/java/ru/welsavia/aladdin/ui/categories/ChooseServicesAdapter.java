/*
 * Shows each service as a checkable row. A row's tick comes from whether its service is in the
 * chosen set, checked on every bind, so setChosenServices redraws all rows.
 */
package ru.welsavia.aladdin.ui.categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.HashSet;
import java.util.Set;

import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseListAdapter;

/**
 * Lists services, each row checked while its service is in the chosen set.
 */
public class ChooseServicesAdapter extends BaseListAdapter<Service, ChooseServicesAdapter.ViewHolder> {

    private Set<Service> chosenServices = new HashSet<>();

    public ChooseServicesAdapter(Context context) {
        super(context);
    }

    public void setChosenServices(Set<Service> chosenServices) {
        // The set is kept by reference and must not be null, since bind calls contains on it; the
        // lookup relies on Service's equals and hashCode.
        this.chosenServices = chosenServices;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder getNewViewHolder(ViewGroup parent, int viewType) {
        // The platform multiple-choice row has a CheckedTextView as its root, hence the cast.
        return new ViewHolder((CheckedTextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Bindable<Service> {

        CheckedTextView name;

        public ViewHolder(CheckedTextView itemView) {
            super(itemView);
            name = itemView;
        }

        @Override
        public void bind(Service service) {
            name.setText(service.getName());
            // The tick is set on every bind from the set, not left on the view, because holders
            // are reused for other services.
            name.setChecked(chosenServices.contains(service));
        }
    }
}
