/*
 * Builds each row from the platform's one-line list item and fills it with the place's name,
 * leaving the list of places to BaseListAdapter.
 */
package ru.welsavia.aladdin.ui.places;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.welsavia.aladdin.model.places.Place;
import ru.welsavia.aladdin.ui.base.BaseListAdapter;

/**
 * Lists place suggestions by name.
 */
public class PlacesAdapter extends BaseListAdapter<Place, PlacesAdapter.ViewHolder> {

    public PlacesAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder getNewViewHolder(ViewGroup parent, int viewType) {
        // The cast holds because the root of android.R.layout.simple_list_item_1 is a TextView;
        // attachToRoot is false so the RecyclerView adds the row itself.
        return new ViewHolder((TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    /**
     * An inner, not static, class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements Bindable<Place> {

        TextView name;

        public ViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }

        @Override
        public void bind(Place place) {
            name.setText(place.getName());
        }
    }
}
