/*
 * Feeds a RecyclerView one flat list: the followed vertical items first, then an optional
 * descriptive showcase, then an optional footer. bind rebuilds that list and refreshes the whole
 * adapter. getItemViewType maps each entry by its runtime class to a ViewType code,
 * onCreateViewHolder builds the matching holder for that code, and onBindViewHolder casts the
 * entry back to fill the holder. A footer shows as either a PTC widget or a plain footer row,
 * depending on the TASTE_COLLECTION gate. That gate is read both when the type is chosen and when
 * the holder is bound. Every holder receives the owner id and the dispatcher.
 */
package com.amazon.podcast.views.followsTemplate;

import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;

import BrabeNix.v1_0.TemplateElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.transformations.BorderedRoundedCornersTransformation;
import com.amazon.podcast.views.FooterItemViewHolder;
import com.amazon.podcast.views.PTCWidgetView;
import com.amazon.podcast.views.descriptiveShowcase.DescriptiveShowcaseElementView;
import com.amazon.podcast.views.descriptiveShowcase.DescriptiveShowcaseElementViewHolder;

import java.util.ArrayList;
import java.util.List;

final class FollowItemsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MethodsDispatcher methodsDispatcher;
    private String ownerId;
    private final Resources resources;
    private final int verticalItemDimension;
    /**
     * Mixed element list kept in bind's order: vertical items, then the showcase, then the footer.
     * Whether one or two entries follow the vertical items depends on which optionals were passed.
     */
    private final List<TemplateElement> items;
    private final BorderedRoundedCornersTransformation transformation;

    FollowItemsAdapter(
            @NonNull String ownerId,
            @NonNull Resources resources,
            @NonNull MethodsDispatcher methodsDispatcher,
            int verticalItemDimension) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        // The corner radius is read once here, and this single transformation is shared by every
        // vertical item holder.
        transformation =
                new BorderedRoundedCornersTransformation(
                        resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius),
                        resources);
        this.verticalItemDimension = verticalItemDimension;
        items = new ArrayList<>();
        this.resources = resources;
    }

    public void bind(@NonNull List<VerticalItemElement> values, @Nullable DescriptiveShowcaseElement descriptiveShowcaseElement, @Nullable FooterElement footerElement) {
        // Clearing first makes bind a full replace. For example, 5 items plus a showcase and a
        // footer give 7 positions, with the showcase at 5 and the footer at 6.
        items.clear();
        items.addAll(values);
        if (descriptiveShowcaseElement != null) {
            items.add(descriptiveShowcaseElement);
        }

        if (footerElement != null) {
            items.add(footerElement);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TemplateElement item = items.get(position);

        if (item instanceof VerticalItemElement) {
            return ViewType.verticalItem.value;
        } else if (item instanceof DescriptiveShowcaseElement) {
            return ViewType.descriptiveShowcaseWidget.value;
        } else {
            // Anything that is neither a vertical item nor a showcase is treated as a footer, and
            // the gate picks which footer layout it gets.
            if (PodcastFeatureGating.TASTE_COLLECTION.isEnabled()) {
                return ViewType.ptcFooter.value;
            } else {
                return ViewType.footer.value;
            }
        }
    }

    /**
     * Returns false for an empty list. Otherwise it is true only when the entry at position is the
     * footer or the showcase, which always come after every vertical item. position still has to
     * be in range.
     */
    public boolean isFooterOrDescriptiveShowcase(int position) {
        if (items.size() == 0) {
            return false;
        }
        TemplateElement item = items.get(position);

        boolean isFooter = item instanceof FooterElement;
        boolean isDescriptiveShowcaseWidget = item instanceof DescriptiveShowcaseElement;

        return isFooter || isDescriptiveShowcaseWidget;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is picked by the holder's class, which onCreateViewHolder chose from this
        // position's view type, so the cast to the matching element type lines up with it.
        if (holder instanceof FollowsVerticalItemViewHolder) {
            VerticalItemElement item = (VerticalItemElement) items.get(position);
            ((FollowsVerticalItemViewHolder)holder).bind(item);
        } else if (holder instanceof DescriptiveShowcaseElementViewHolder) {
            DescriptiveShowcaseElement item = (DescriptiveShowcaseElement) items.get(position);
            ((DescriptiveShowcaseElementViewHolder)holder).bind(item);
        } else {
            // The gate is read again here. It has to give the same answer as when the holder was
            // created, or the cast to PTCWidgetViewHolder or FooterItemViewHolder fails.
            if (PodcastFeatureGating.TASTE_COLLECTION.isEnabled()) {
                FooterElement footer = (FooterElement) items.get(position);
                ((PTCWidgetViewHolder)holder).bind(footer, true);
            } else {
                FooterElement footer = (FooterElement) items.get(position);
                ((FooterItemViewHolder) holder).bind(footer.getText(), footer.getOnItemSelected());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Vertical items inflate the grid item layout sized by verticalItemDimension. PTC footers
        // and showcases are built as views in code. Any other code falls through to the plain
        // footer, which inflates the explore item layout.
        if (ViewType.verticalItem.value == viewType) {
            View view = inflater.inflate(R.layout.podcast_grid_template_vertical_item, parent, false);
            return new FollowsVerticalItemViewHolder(
                            view,
                            ownerId,
                            methodsDispatcher,
                            transformation,
                            verticalItemDimension);
        } else if (ViewType.ptcFooter.value == viewType) {
            PTCWidgetView view = new PTCWidgetView(parent.getContext());
            return new PTCWidgetViewHolder(view, methodsDispatcher, ownerId);
        } else if (ViewType.descriptiveShowcaseWidget.value == viewType) {
            DescriptiveShowcaseElementView view = new DescriptiveShowcaseElementView(parent.getContext());
            return new DescriptiveShowcaseElementViewHolder(view, methodsDispatcher, ownerId);
        } else {
            View view = inflater.inflate(R.layout.podcast_explore_item, parent, false);
            return new FooterItemViewHolder(view, ownerId, methodsDispatcher, resources, parent.getContext());
        }
    }

    /**
     * Codes returned by getItemViewType. onCreateViewHolder compares against them to pick a
     * holder, so each value has to be distinct.
     */
    private enum ViewType {
        verticalItem(0),
        footer(1),
        ptcFooter(2),
        descriptiveShowcaseWidget(3);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }
    }
}
