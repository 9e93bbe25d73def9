/*
 * RecyclerView adapter base in which subclasses only create view holders, and each holder binds
 * its own item. The adapter keeps the list, reports its size and puts one click listener on each
 * new holder's row.
 */
package ru.welsavia.aladdin.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; each view holder binds its item, and a click on a row hands the
 * row's item to the item click listener.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder & BaseListAdapter.Bindable<T>>
        extends RecyclerView.Adapter<VH> {

    protected Context context;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener<T, VH> itemClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null clears the list.
     */
    public void setData(List<T> data) {
        // The given list is kept by reference, not copied, so later changes to it show only after
        // another setData or notify call.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<T, VH> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract VH getNewViewHolder(ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = getNewViewHolder(parent, viewType);
        // The listener is set once per holder, not on every bind. It reads the holder's position
        // at click time, so a recycled holder reports the item it shows now.
        viewHolder.itemView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION, for a row being removed or a list just replaced before layout, drops
            // the click instead of indexing with -1.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(viewHolder, data.get(position));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface Bindable<T> {
        void bind(T item);
    }

    public interface OnItemClickListener<T, VH> {
        void onItemClick(VH viewHolder, T item);
    }
}
