/*
 * Supplies pill-shaped navigation items for a list. bind stores the item list and refreshes all
 * rows. Each new row is a PillCellView built with the style sheet's current value, and each holder
 * receives the owner id and methods dispatcher so that a tap dispatches the item's selection
 * methods.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.PillCellView;

import java.util.List;

final class PillNavigatorItemAdapter extends RecyclerView.Adapter<PillNavigatorItemViewHolder> {

    /**
     * Null until the first bind; kept by reference and read by position in onBindViewHolder.
     */
    private List<PillNavigatorWidgetItemElement> items;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final CurateBootstrapProviders curateBootstrapProviders;

    public PillNavigatorItemAdapter(final String ownerId, final MethodsDispatcher methodsDispatcher,
                                    final CurateBootstrapProviders curateBootstrapProviders) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.curateBootstrapProviders = curateBootstrapProviders;
    }

    public void bind(final List<PillNavigatorWidgetItemElement> items) {
        this.items = items;
        // Refreshes every row, because the new list may differ in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until bind supplies a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final PillNavigatorItemViewHolder holder,
                                 final int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public PillNavigatorItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                          final int viewType) {
        // Reads the style sheet's current value without observing it, so the constructor receives
        // null if no style sheet has been delivered yet, and later style sheet changes do not
        // reach pills that were already created.
        final PillCellView pillCellView = new PillCellView(parent.getContext(),
                curateBootstrapProviders.getStyleSheetProvider().getStyleSheet().getValue());
        return new PillNavigatorItemViewHolder(pillCellView, ownerId, methodsDispatcher);
    }
}
