package com.amazon.music.view.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A RecyclerView adapter for plain model objects. Each model is shown by the binder whose model
 * class it is an instance of (the first such binder given to the constructor); a model no binder
 * takes cannot be added. With a comparator and sort-on-add, the items stay in comparator order.
 */
public class UniversalAdapter extends RecyclerView.Adapter<UniversalViewHolder> {

    private final List<UniversalBinder<?, ?>> binders;
    private final List<Object> items = new ArrayList<>();
    private boolean rebindAllowed;
    private Comparator comparator;
    private boolean sortOnAdd;

    public UniversalAdapter(final UniversalBinder<?, ?>... binders) {
        // The view type is the index into this list, and the first matching binder wins, so a
        // binder for a broad class placed first takes every model.
        this.binders = Arrays.asList(binders);
    }

    /** Whether a holder already showing a model is bound again when that model is bound to it. */
    public void allowRebind(final boolean allow) {
        rebindAllowed = allow;
    }

    public void setComparator(final Comparator comparator) {
        this.comparator = comparator;
    }

    /** Whether every add puts the items back in comparator order. */
    public void sortOnAdd(final boolean sortOnAdd) {
        this.sortOnAdd = sortOnAdd;
    }

    /** Puts the items in comparator order (no change without a comparator); the caller notifies the view. */
    @SuppressWarnings("unchecked")
    public void sortItems() {
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
    }

    /** The models in display order (a copy: changing it does not change the adapter). */
    public List<Object> getItems() {
        return new ArrayList<>(items);
    }

    public void addItem(final Object item) {
        addItems(Collections.singletonList(item));
    }

    public void addItems(final List<?> newItems) {
        // Every item is checked before any is added, so a model with no binder throws and leaves
        // the list unchanged.
        for (final Object item : newItems) {
            binderIndexFor(item);
        }
        final int start = items.size();
        items.addAll(newItems);
        // Sorting can move any item, so a ranged insert notice would not match; the whole set is
        // reported as changed.
        if (sortOnAdd && comparator != null) {
            sortItems();
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void remove(final Object item) {
        // Matches by equals and removes only the first equal item.
        final int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeItems(final List<?> oldItems) {
        // Each removal is reported with its index at that moment.
        for (final Object item : oldItems) {
            remove(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The binder index doubles as the view type, which onCreateViewHolder uses to pick the
        // binder.
        return binderIndexFor(items.get(position));
    }

    @Override
    public UniversalViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new UniversalViewHolder(binders.get(viewType).createView(parent.getContext()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final UniversalViewHolder holder, final int position) {
        final Object model = items.get(position);
        // Compared by identity: an equal but different instance is always bound again.
        if (!rebindAllowed && holder.getModel() == model) {
            return;
        }
        final UniversalBinder<android.view.View, Object> binder =
                (UniversalBinder<android.view.View, Object>) binders.get(binderIndexFor(model));
        binder.bind(holder.itemView, model);
        holder.setModel(model);
    }

    /**
     * isInstance is false for null, so a null model always throws.
     */
    private int binderIndexFor(final Object model) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).getModelClass().isInstance(model)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No binder for " + (model == null ? "null" : model.getClass().getName()));
    }
}
