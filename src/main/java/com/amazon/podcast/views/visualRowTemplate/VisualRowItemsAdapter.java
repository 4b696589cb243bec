/*
 * Feeds a list of visual row items to a RecyclerView, inflating one row layout per holder and
 * binding each position through VisualRowItemViewHolder.bind with a fixed page type. The image
 * size and rounded-corner transformation are computed once from resources and shared by every
 * holder. bind replaces the list and addItems appends to it; both redraw the whole list.
 */
package com.amazon.podcast.views.visualRowTemplate;

import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;

/**
 * An internal use only {@link RecyclerView.Adapter adapter}, used to represent a list of visual row items.
 */
final class VisualRowItemsAdapter extends RecyclerView.Adapter<VisualRowItemViewHolder> {

  private final int imageDimension;
  private final RoundedCornersTransformation transformation;
  private final String ownerId;
  private final MethodsDispatcher methodsDispatcher;
  private List<VisualRowItemElement> items;
  private final LifecycleOwner lifecycleOwner;
  private final Context context;
  private final Resources resources;
  private final TemplateContext templateContext;
  private final UiMetricAttributes.PageType pageType;

  public VisualRowItemsAdapter(Resources resources, String ownerId,
      MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner, Context context,
      TemplateContext templateContext, UiMetricAttributes.PageType pageType) {
    // Image size and corner radius come from dimension resources and are read once per adapter.
    imageDimension = resources.getDimensionPixelSize(R.dimen.podcast_visual_row_item_image_dimension);
    int roundedCornersRadius = resources.getDimensionPixelSize(
        R.dimen.podcast_visual_row_item_image_corner_radius);
    transformation = new RoundedCornersTransformation(roundedCornersRadius);

    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
    this.lifecycleOwner = lifecycleOwner;
    this.context = context;
    this.resources = resources;
    this.templateContext = templateContext;
    this.pageType = pageType;
  }

  /**
   * A null or empty batch is ignored without a redraw.
   */
  public void addItems(List<VisualRowItemElement> visualRowItems) {
    if (visualRowItems == null || visualRowItems.isEmpty()) {
      return;
    }

    // Appends to the same list object passed to bind, so the caller's list grows too.
    items.addAll(visualRowItems);
    notifyDataSetChanged();
  }

  /**
   * Keeps the caller's list itself rather than a copy.
   */
  public void bind(List<VisualRowItemElement> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * Reports zero rows until bind supplies a list.
   */
  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override public void onBindViewHolder(VisualRowItemViewHolder holder, int position) {
    holder.bind(items.get(position), pageType);
  }

  @Override public VisualRowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because RecyclerView attaches the row view itself.
    View itemView =
        layoutInflater.inflate(R.layout.podcast_visual_row_item, parent, /*attachToRoot*/ false);

    return new VisualRowItemViewHolder(itemView, imageDimension, transformation, ownerId,
        methodsDispatcher, lifecycleOwner, context, resources, templateContext);
  }
}
