/*
 * Feeds jump-back-in episode tiles into a horizontal RecyclerView. The owning view builds a list
 * of JumpbackInVerticalItem values and passes it to bind, which swaps the list and redraws every
 * row. Each row is inflated from the vertical item layout and handed to a
 * JumpBackInVerticalItemViewHolder, together with settings fixed at construction. Playback
 * progress, total duration and remaining-time text travel alongside each tile element so the
 * holder can show them.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;

import java.util.List;

final class JumpBackInVisualShovelerCompactAdapter extends RecyclerView.Adapter<JumpBackInVerticalItemViewHolder> {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;
    /**
     * Built once from the corner radius dimension and shared by every holder this adapter creates.
     */
    private final RoundedCornersTransformation transformation;
    private final int verticalItemDimension;
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private final Resources resources;
    /**
     * Null until the first bind. The list reference is kept as given, not copied.
     */
    private List<JumpbackInVerticalItem> items;

    public JumpBackInVisualShovelerCompactAdapter(
        String ownerId,
        MethodsDispatcher methodsDispatcher,
        Resources resources,
        int verticalItemDimension,
        LifecycleOwner lifecycleOwner,
        Context context) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.transformation = new RoundedCornersTransformation(resources.getDimensionPixelSize(R.dimen.podcast_vertical_item_image_corner_radius));
        this.verticalItemDimension = verticalItemDimension;
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.resources = resources;
    }


    public void bind(List<JumpbackInVerticalItem> items) {
        this.items = items;
        // Full refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returning 0 while items is null means onBindViewHolder is never reached before bind, so
        // it can index the list without a null check.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(JumpBackInVerticalItemViewHolder holder, int position) {
        JumpbackInVerticalItem item = items.get(position);
        holder.bind(item.progressMilliSeconds, item.totalDurationMilliSeconds, item.element, item.remainingDurationText);
    }

    @Override
    public JumpBackInVerticalItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_vertical_item, viewGroup, false);
        return new JumpBackInVerticalItemViewHolder(context, view, ownerId, methodsDispatcher, transformation, verticalItemDimension, lifecycleOwner, resources);
    }

    /**
     * Plain value carrier. The enclosing adapter reads its private fields directly, which Java
     * permits for nested classes.
     */
    static final class JumpbackInVerticalItem {
        private VerticalItemElement element;
        /**
         * Boxed, so it can be null, and it is passed to the holder unchanged.
         */
        private Integer progressMilliSeconds;
        private long totalDurationMilliSeconds;
        private String remainingDurationText;

        JumpbackInVerticalItem(VerticalItemElement element, Integer progressMilliSeconds, long totalDurationMilliSeconds, String remainingDurationText) {
            this.element = element;
            this.progressMilliSeconds = progressMilliSeconds;
            this.totalDurationMilliSeconds = totalDurationMilliSeconds;
            this.remainingDurationText = remainingDurationText;
        }
    }
}
