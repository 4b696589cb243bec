/*
 * Feeds a RecyclerView with thumbnail navigator items. bind stores the list and refreshes the
 * rows. onCreateViewHolder builds each row as a DeeplinkThumbnailNavigatorItemView of the fixed
 * item size, and onBindViewHolder hands the element at a position to its holder, which forwards it
 * to the view. The owner id and methods dispatcher given to the constructor go to every created
 * view, so taps on any thumbnail dispatch through that same owner.
 */
package com.amazon.podcast.views.deeplinkThumbnailNavigator;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;

import java.util.List;

/**
 * Adapter which binds a list of {@link ThumbnailNavigatorItemElement} to {@link
 * DeeplinkThumbnailNavigatorItemViewHolder}s.
 */
public class DeeplinkThumbnailNavigatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final String ownerId;
  private final Resources resources;
  private final MethodsDispatcher methodsDispatcher;
  private final int itemWidth;
  private final int itemHeight;
  @NonNull private final Context context;
  /**
   * Null until bind is called; getItemCount reports zero while it is null, so no row is bound
   * before then.
   */
  @Nullable private List<ThumbnailNavigatorItemElement> items;

  // region -------------------- DeeplinkThumbnailNavigatorAdapter constructor
  public DeeplinkThumbnailNavigatorAdapter(
      String ownerID,
      Context context,
      Resources resources,
      MethodsDispatcher methodsDispatcher,
      int itemWidth,
      int itemHeight) {
    this.ownerId = ownerID;
    this.context = context;
    this.resources = resources;
    this.methodsDispatcher = methodsDispatcher;
    this.itemWidth = itemWidth;
    this.itemHeight = itemHeight;
  }
  // endregion

  /**
   * Bind the items to the adapter.
   *
   * @param items list of {@link ThumbnailNavigatorItemElement}
   */
  public void bind(List<ThumbnailNavigatorItemElement> items) {
    this.items = items;
    // Full refresh, since the new list may differ in size and content from the old one and no
    // per-item changes are known.
    notifyDataSetChanged();
  }

  // region--------------- overriding methods from RecyclerView.Adapter ------------------------
  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only holders of the type this adapter creates are bound; any other holder is left untouched.
    if (holder instanceof DeeplinkThumbnailNavigatorItemViewHolder) {
      ThumbnailNavigatorItemElement itemElement = items.get(position);
      ((DeeplinkThumbnailNavigatorItemViewHolder) holder).bind(itemElement);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DeeplinkThumbnailNavigatorItemView view =
        new DeeplinkThumbnailNavigatorItemView(
            parent.getContext(), ownerId, methodsDispatcher, itemWidth, itemHeight);
    // Fixes each row at exactly itemWidth by itemHeight pixels, the same size the view resizes its
    // image to.
    view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
    return new DeeplinkThumbnailNavigatorItemViewHolder(view);
  }
  // endregion
}
