/*
 * Shows vertical item elements as tiles in a RecyclerView and asks for more items when the last
 * one is bound. Each bind converts an element with VerticalItemElementBinder and draws it through
 * VerticalTileBinder at the current tile width. Binding the final position dispatches the
 * end-of-list methods, and the isLoadingMore flag blocks repeats until addItems appends the next
 * page.
 */
package com.amazon.music.explore.views.merch;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.binders.VerticalTileBinder;
import com.amazon.music.views.library.models.VerticalTileModel;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.VerticalTileView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OldVerticalItemAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {
    /**
     * The items shown by this adapter.
     */
    private final List<VerticalItemElement> items;

    private final MethodsDispatcher dispatcher;
    private final String ownerId;
    private final VerticalTileBinder verticalTileBinder;
    private final StyleSheet styleSheet;

    /**
     * Methods dispatched to load the next page; null means there are no more items to request.
     */
    private List<Method> onEndOfList;

    private boolean isLoadingMore;
    /**
     * Stays -1 until setTileWidth is called and is passed unchanged to the tile binder.
     */
    private int tileWidth = -1;

    public OldVerticalItemAdapter(
            final String ownerId,
            final MethodsDispatcher dispatcher,
            final VerticalTileBinder verticalTileBinder,
            final StyleSheet styleSheet
    ) {
        this.ownerId = ownerId;
        this.dispatcher = dispatcher;
        this.verticalTileBinder = verticalTileBinder;
        this.styleSheet = styleSheet;
        items = new ArrayList<>();
    }

    private boolean hasMoreItems() {
        return onEndOfList != null;
    }

    private boolean isEndOfList(final int position) {
        // With 10 items only positions 9 and above count; with an empty list every position does,
        // since the bound becomes -1.
        return position >= items.size() - 1;
    }

    private boolean shouldLoadMore(final int position) {
        return !isLoadingMore && isEndOfList(position) && hasMoreItems();
    }

    public void addItems(final List<VerticalItemElement> items) {
        final int size = this.items.size();
        this.items.addAll(items);
        // The parameter shadows the field, so this is the count of new items: adding 5 to 10
        // reports 5 inserted at index 10.
        notifyItemRangeInserted(size, items.size());
        // Clearing the flag lets the next bind of the new last item request another page, even if
        // the appended list was empty.
        isLoadingMore = false;
    }

    public void clear() {
        items.clear();
        // The loading flag and the end-of-list methods are left as they were.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Bind the information into the views.
     *
     * @param holder the view holder.
     * @param position the position to bind.
     */
    @Override
    public void onBindViewHolder(final VerticalItemViewHolder holder, final int position) {
        final VerticalTileModel model = VerticalItemElementBinder.bind(items.get(position), ownerId, dispatcher);
        verticalTileBinder.bind(holder.getView(), model, tileWidth);

        if (shouldLoadMore(position)) {
            dispatcher.dispatchMethods(ownerId, onEndOfList);
            // The flag is set right after dispatching, so a page request is made at most once
            // until addItems runs.
            isLoadingMore = true;
        }
    }

    /**
     * Creates a view holder wrapping a new vertical tile view.
     *
     * @param parent the parent view group.
     * @param viewType the view type.
     *
     * @return the recycler view holder.
     */
    @Override
    public VerticalItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final VerticalTileView verticalTileView = new VerticalTileView(parent.getContext(), styleSheet);
        return new VerticalItemViewHolder(verticalTileView);
    }

    public void setOnEndOfList(final List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }
}
