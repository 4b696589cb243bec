/*
 * Supplies the rows of a link navigator list. bind stores the item list and refreshes the whole
 * list. Each row it creates gets the owner id, methods dispatcher and resources that it needs to
 * size its icon and dispatch its selection methods.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.LinkNavigatorItemElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.List;

final class LinkNavigatorItemAdapter extends RecyclerView.Adapter<LinkNavigatorItemViewHolder> {

    /**
     * Null until the first bind; the list is kept by reference and read by position.
     */
    private List<LinkNavigatorItemElement> items;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final Resources resources;

    public LinkNavigatorItemAdapter(final String ownerId, final MethodsDispatcher methodsDispatcher,
                                    final Resources resources) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.resources = resources;
    }

    public void bind(final List<LinkNavigatorItemElement> items) {
        this.items = items;
        // Refreshes every row, because the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any bind, or after binding null, the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final LinkNavigatorItemViewHolder holder,
                                 final int position) {
        // The position always comes from getItemCount, so it stays within the current list.
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public LinkNavigatorItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                          final int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        final View linkNavigatorView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.link_navigator_item_view, parent, false);
        return new LinkNavigatorItemViewHolder(linkNavigatorView, ownerId, methodsDispatcher, resources);
    }
}
