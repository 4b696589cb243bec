/*
 * Supplies HorizontalItemViewHolder rows for a list of horizontal item elements, where tapping a
 * row's follow button follows the item and removes that row. The constructor turns resource
 * dimensions into one rounded-corner transformation and one square image size, both shared by
 * every holder it creates. bind stores the given list and refreshes everything. The follow
 * listener removes entries from that same list in place.
 */
package com.amazon.podcast.views.descriptiveShowcase;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * Adapter which binds a list of {@link HorizontalItemElement} to {@link HorizontalItemViewHolder}.
 */
public class HorizontalRowItemsAdapter extends RecyclerView.Adapter<HorizontalItemViewHolder> {

  private String ownerId;
  private MethodsDispatcher methodsDispatcher;
  private RoundedCornersTransformation transformation;
  private int imageDimension;
  /**
   * Null before bind, and getItemCount reports zero while it is.
   */
  private List<HorizontalItemElement> items;

  HorizontalRowItemsAdapter(
      Resources resources, String ownerId, MethodsDispatcher methodsDispatcher) {
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
    transformation =
        new RoundedCornersTransformation(
            resources.getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_corner_radius));
    imageDimension =
        resources.getDimensionPixelSize(R.dimen.podcast_horizontal_row_item_image_dimension);
  }

  /**
   * Bind the items to the adapter.
   *
   * @param items list of {@link HorizontalItemElement}
   */
  public void bind(List<HorizontalItemElement> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  // region--------------- overriding methods from RecyclerView.Adapter ------------------------
  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(final HorizontalItemViewHolder viewHolder, int position) {
    final HorizontalItemElement element = items.get(position);
    // -1 hides the index number, and the non-null listener makes the holder skip its live
    // follow-state observation.
    viewHolder.bind(
        -1,
        element,
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Reads the position at click time instead of using position, because earlier removals
            // shift rows after binding: a row bound at 3 is at 2 once row 0 is removed.
            // NO_POSITION means the holder no longer maps to a row, so the tap is ignored.
            final int current = viewHolder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
              return;
            }
            // The icon switches to following right away, before the row is removed.
            viewHolder.followButton.setImageResource(R.drawable.ic_following);
            // The row is removed even when the element has no follow data and nothing is
            // dispatched.
            if (element != null && element.getFollow() != null) {
              methodsDispatcher.dispatch(ownerId, element.getFollow().getOnFollow());
            }
            items.remove(current);
            notifyItemRemoved(current);
            // Rebinds the rows from the removed position on, for example 4 rows left after
            // removing position 1 means positions 1 to 4 are marked changed.
            notifyItemRangeChanged(current, items.size());
          }
        });
  }

  @Override
  public HorizontalItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.podcast_horizontal_row_item, parent, false);
    return new HorizontalItemViewHolder(view, imageDimension, transformation, ownerId, methodsDispatcher);
  }
  // endregion
}
