/*
 * List adapter for services. BaseListAdapter holds the data and gets its rows from
 * getNewViewHolder. Each row's holder shows a service's name and loads the service's icon from a
 * URL.
 */
package ru.welsavia.aladdin.ui.profile.services;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseListAdapter;

public class ServicesAdapter extends BaseListAdapter<Service, ServicesAdapter.ViewHolder> {

    public ServicesAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder getNewViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params apply, but attachToRoot is false because the
        // RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_service, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Bindable<Service> {

        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        /**
         * Called for each row shown, including recycled holders, so both the text and the icon are
         * set again every time.
         */
        @Override
        public void bind(Service service) {
            name.setText(service.getName());
            // Glide ties the load to the adapter's context. Loading into a reused ImageView
            // replaces the request left over from its earlier row.
            Glide.with(context).load(service.getIconUrl()).into(icon);
        }
    }
}
