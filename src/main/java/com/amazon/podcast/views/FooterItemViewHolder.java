/*
 * Holds a list row with an explore text button that, when tapped, sends a list of Method objects
 * to the MethodsDispatcher under the owner id. Both constructors wire the button to the
 * browse-started methods from BootstrapMethods, and the longer one also appends a click metric for
 * the given page type and content name. bind later replaces both the caption and that listener.
 */
package com.amazon.podcast.views;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.BootstrapMethods;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;

import java.util.List;

public class FooterItemViewHolder extends RecyclerView.ViewHolder {
  private final String ownerId;
  private final EmberTextView explore;
  private final MethodsDispatcher methodsDispatcher;

  public FooterItemViewHolder(
      View itemView, String ownerId, MethodsDispatcher methodsDispatcher, Resources resources,  Context context) {
    super(itemView);
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;

    explore = itemView.findViewById(R.id.podcast_explore_button);
    explore.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The marketplace id is read at tap time, not when the holder is built.
            String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
            List<Method> onBrowseStarted =
                BootstrapMethods.onBrowseStarted(context, marketplaceId, resources);
            methodsDispatcher.dispatch(ownerId, onBrowseStarted);

          }
        });
  }

  public FooterItemViewHolder(
      View itemView,
      String ownerId,
      MethodsDispatcher methodsDispatcher,
      Resources resources,
      Context context,
      UiMetricAttributes.PageType pageType,
      UiMetricAttributes.ContentName contentName) {
    super(itemView);
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;

    explore = itemView.findViewById(R.id.podcast_explore_button);
    explore.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
            List<Method> onBrowseStarted =
                BootstrapMethods.onBrowseStarted(context, marketplaceId, resources);
            // The metric methods go after the browse methods, so one dispatch call carries both in
            // that order.
            onBrowseStarted.addAll(
                UiMetricMethods.onClicked(
                    pageType, UiMetricAttributes.ActionType.GO_PODCASTS_HOME, contentName));
            methodsDispatcher.dispatch(ownerId, onBrowseStarted);
          }
        });
  }

  /**
   * The new listener replaces the constructor's browse listener, so after bind a tap dispatches
   * only the given methods.
   */
  public void bind(String caption, final List<Method> methods) {

    explore.setText(caption);

    explore.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            methodsDispatcher.dispatch(ownerId, methods);
          }
        });
  }
}
