/*
 * Feeds a list of VerticalItemElement into VerticalItemViewHolder tiles, creating each holder with
 * the same owner id, dispatcher, tile size, lifecycle owner and providers. bind swaps the whole
 * list and redraws every item.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.VerticalTileView;

import java.util.List;

final class VisualShovelerAdapter extends RecyclerView.Adapter<VerticalItemViewHolder> {
    private List<VerticalItemElement> items;
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    private final int verticalItemDimension;
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private final Resources resources;
    private final CurateBootstrapProviders curateBootstrapProviders;

    public VisualShovelerAdapter(final Context context,
                                 final String ownerId,
                                 final MethodsDispatcher methodsDispatcher,
                                 final Resources resources,
                                 final int verticalItemDimension,
                                 final LifecycleOwner lifecycleOwner,
                                 final CurateBootstrapProviders curateBootstrapProviders) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
        this.curateBootstrapProviders = curateBootstrapProviders;
    }

    public void bind(final List<VerticalItemElement> items) {
        // The list is kept as given, and notifyDataSetChanged rebinds every visible tile.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list never bound counts as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position that created it.
        return position;
    }

    @Override
    public void onBindViewHolder(VerticalItemViewHolder itemViewHolder, int position) {
        // getItemCount guards a null list, so this runs only once items is set.
        final VerticalItemElement element = items.get(position);
        itemViewHolder.bind(element);
    }

    @Override
    public VerticalItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final VerticalTileView verticalTileView = new VerticalTileView(parent.getContext(),
                curateBootstrapProviders.getStyleSheetProvider().getStyleSheet().getValue());
        return new VerticalItemViewHolder(verticalTileView,
                ownerId,
                methodsDispatcher,
                verticalItemDimension,
                lifecycleOwner,
                context,
                resources,
                curateBootstrapProviders);
    }
}
