/*
 * Binds one horizontal item element to a row layout: an optional index number, primary text,
 * secondary text that is hidden when empty, a centre-cropped rounded square image, and a follow
 * button. Tapping the row dispatches the element's onItemSelected methods under the owner id. The
 * follow button takes one of two paths. With a caller listener, it shows the follow icon and runs
 * that listener. Otherwise it observes the followed state for the element's id and switches the
 * icon, content description and the action that handleFollowClick dispatches. isFollowed and
 * followElement are shared between the observer and the click handler.
 */
package com.amazon.podcast.views.descriptiveShowcase;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.transformations.RoundedCornersTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.ToastView;
import com.squareup.picasso.Picasso;

/**
 * View which handles binding the data to the actual layout. It works in conjunction {@link
 * RecyclerView.Adapter}.
 */
public final class HorizontalItemViewHolder extends RecyclerView.ViewHolder {

  private final EmberTextView index;
  private final int imageDimension;
  private final EmberTextView primaryText;
  private final EmberTextView secondaryText;
  private final ImageView image;
  private final RoundedCornersTransformation transformation;
  private final String ownerId;
  private final MethodsDispatcher methodsDispatcher;
  private final LinearLayout followButtonContainer;
  /**
   * Public so the adapter's listener can switch the icon directly when the row is followed.
   */
  public final ImageView followButton;
  private final Context context;
  /**
   * Created once per holder with the follow toast type and a fixed flag key, then reused on every
   * bind.
   */
  private ToastView followToastView;
  /**
   * Written by the follow observer and read on click to choose between follow and unfollow; false
   * until the observer first reports.
   */
  private boolean isFollowed;
  private LifecycleOwner lifecycleOwner;
  /**
   * Set by bindFollow only when the element has follow data; handleFollowClick reads its follow
   * and unfollow methods.
   */
  private FollowElement followElement;

  public HorizontalItemViewHolder(
      View view,
      int imageDimension,
      RoundedCornersTransformation transformation,
      String ownerId,
      MethodsDispatcher methodsDispatcher) {
    super(view);
    index = view.findViewById(R.id.podcast_row_item_index);
    primaryText = view.findViewById(R.id.title);
    secondaryText = view.findViewById(R.id.subtitle);
    image = view.findViewById(R.id.image_view);
    followButtonContainer =
        view.findViewById(R.id.podcast_horizontal_row_item_follow_button_container);
    followButton = view.findViewById(R.id.podcast_row_item_follow_button);
    context = view.getContext();
    followToastView =
        new ToastView(
            context, ToastView.ToastViewType.FOLLOW, "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG");
    this.imageDimension = imageDimension;
    this.transformation = transformation;
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
  }

  /**
   * Binds data to the layout while considering the item's position.
   *
   * @param position the item's position in the list. Set to a negative value if an index number is
   *     not needed.
   * @param element the {@link HorizontalItemElement} containing the data to be bound
   * @param onclickListener custom click listener for the follow button, or null for the default
   */
  public void bind(int position, HorizontalItemElement element, View.OnClickListener onclickListener) {
    // Handle index text
    if (position < 0) {
      index.setVisibility(View.GONE);
    } else {
      // Shows the raw value it is given, so a position of 2 displays "2".
      index.setText(String.valueOf(position));
    }

    // Handle main text
    primaryText.setText(element.getPrimaryText());

    // Handle sub text
    String elementSecondaryText = element.getSecondaryText();
    // TextUtils.isEmpty treats null and an empty string alike, so both hide the subtitle; the
    // VISIBLE call below restores it on a recycled row.
    if (TextUtils.isEmpty(elementSecondaryText)) {
      secondaryText.setVisibility(View.GONE);
    } else {
      secondaryText.setVisibility(View.VISIBLE);
      secondaryText.setText(elementSecondaryText);
    }

    // Handle image
    Picasso.get()
        .load(element.getImage())
        .centerCrop()
        .placeholder(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
        .error(Podcast.getRuntimeStyleSheet().getIcEmptyStateImageDrawableId())
        .resize(imageDimension, imageDimension)
        .transform(transformation)
        .into(image);

    // Replaced on every bind so the listener captures this call's element and not one bound before
    // the holder was recycled.
    itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
          }
        });

    // Handle Follow
    bindFollow(element.getFollow(), onclickListener);
  }

  /**
   * With a null follow element the follow button is hidden, so a recycled holder does not keep the
   * follow button from its last element.
   */
  private void bindFollow(FollowElement followElement, View.OnClickListener onclickListener) {
    if (followElement == null) {
      followButtonContainer.setVisibility(View.GONE);
      return;
    }

    // Stored so handleFollowClick on the default path dispatches this element's follow methods.
    this.followElement = followElement;
    if (onclickListener != null) {
      // With a caller listener the live follow state is not observed, and the button always starts
      // with the follow icon.
      bindFollowWithCustomOnclick(onclickListener);
      return;
    }

    // The observer runs with each Follow reported for this element's id and keeps the button in
    // step with the stored followed state.
    Podcast.getAppSync()
        .follow()
        .readLive(context, this.followElement.getId())
        .observe(
            lifecycleOwner,
            new Observer<Follow>() {
              @Override
              public void onChanged(Follow cachedFollow) {
                // A null cache entry counts as not followed, so an id with no stored state shows
                // the follow icon.
                isFollowed = (cachedFollow == null) ? false : cachedFollow.isFollowed();
                if (isFollowed) {
                  followButton.setImageResource(R.drawable.ic_following);
                  // The content description names the action a tap will take: unfollow when
                  // followed, follow otherwise.
                  followButtonContainer.setContentDescription(
                      context.getResources().getString(R.string.podcast_unFollow_label));
                } else {
                  followButton.setImageResource(R.drawable.ic_follow);
                  followButtonContainer.setContentDescription(
                      context.getResources().getString(R.string.podcast_follow_label));
                }
              }
            });

    followButtonContainer.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            handleFollowClick();
          }
        });
    // Made visible last, after the click action is set, which undoes a GONE left by an earlier
    // element without follow data.
    followButtonContainer.setVisibility(View.VISIBLE);
  }

  private void bindFollowWithCustomOnclick(View.OnClickListener onclickListener) {
    followButton.setImageResource(R.drawable.ic_follow);
    followButtonContainer.setContentDescription(
        context.getResources().getString(R.string.podcast_follow_label));
    // The caller's listener replaces any earlier one, so handleFollowClick never runs on this
    // path.
    followButtonContainer.setOnClickListener(onclickListener);
    followButtonContainer.setVisibility(View.VISIBLE);
  }

  private void handleFollowClick() {
    // Depends on isFollowed from the observer; a tap before its first report is treated as a
    // follow.
    if (isFollowed) {
      methodsDispatcher.dispatch(ownerId, followElement.getOnUnFollow());
    } else {
      // The toast is dismissed and shown again on each follow tap; an unfollow shows no toast.
      followToastView.dismissToast();
      followToastView.showToast();
      methodsDispatcher.dispatch(ownerId, followElement.getOnFollow());
    }
  }
}
