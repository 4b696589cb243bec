/*
 * Renders one thumbnail navigator item as a titled image that dispatches the item's selection
 * methods when the image is tapped. The constructor stores the sizing and dispatch inputs and
 * builds a rounded-corner transformation from the medium corner-radius dimension. It then inflates
 * the item layout and finds its title and image views, which bind writes into. Each bind sets the
 * title, loads the image with Picasso at itemWidth by itemHeight with a placeholder while loading,
 * and replaces the image's click listener.
 */
package com.amazon.podcast.views.deeplinkThumbnailNavigator;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

/** View for {@link ThumbnailNavigatorItemElement}. */
public class DeeplinkThumbnailNavigatorItemView extends ConstraintLayout {

  private final Context context;
  private final Resources resources;
  private final String ownerId;
  private final MethodsDispatcher methodsDispatcher;
  private final int itemWidth;
  private final int itemHeight;
  @Nullable private EmberTextView titleView;
  @Nullable private ImageView imageView;
  /**
   * Created once per view and reused for every image loaded into it.
   */
  private final RoundedCornersTransformation roundedCornersTransformation;

  public DeeplinkThumbnailNavigatorItemView(
      Context context,
      String ownerId,
      MethodsDispatcher methodsDispatcher,
      int itemWidth,
      int itemHeight) {
    super(context);
    this.context = context;
    this.resources = context.getResources();
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
    this.itemWidth = itemWidth;
    this.itemHeight = itemHeight;
    this.roundedCornersTransformation =
        new RoundedCornersTransformation(
            getResources().getDimensionPixelSize(R.dimen.podcast_corner_radius_medium));
    init();
  }

  private void init() {
    // Attaches the inflated layout to this ConstraintLayout itself, so the item children are found
    // on this view just below.
    inflate(getContext(), R.layout.podcast_deeplink_thumbnail_navigator_item, this);
    titleView = findViewById(R.id.thumbnail_navigator_item_title);
    imageView = findViewById(R.id.thumbnail_navigator_item_image);
  }

  public void bind(ThumbnailNavigatorItemElement element) {
    titleView.setText(element.getTitle());
    // Picasso loads asynchronously, showing artwork_placeholder in imageView until the resized,
    // rounded image arrives.
    Picasso.get()
        .load(element.getImage())
        .placeholder(R.drawable.artwork_placeholder)
        .transform(roundedCornersTransformation)
        .resize(itemWidth, itemHeight)
        .into(imageView);

    // Set on every bind, replacing the previous listener, so a recycled view dispatches only the
    // methods of the element from this call.
    imageView.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
          }
        });
  }
}
