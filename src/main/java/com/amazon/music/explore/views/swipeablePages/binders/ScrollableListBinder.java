/*
 * Fills a ScrollableListView from a ScrollableListElement. It loads the background image through
 * Picasso, blurred if asked, and turns the element's vertical containers into one
 * VerticalContainerView. It then passes duration and speed to the view's vertical container. bind
 * is the only entry point and runs the private steps in a fixed order. The built container is
 * added to the vertical container first and only then given its top margin, because the margin
 * step reads the FrameLayout layout params the container already has.
 */
package com.amazon.music.explore.views.swipeablePages.binders;

import CoreInterface.v1_0.Element;

import Touch.SwipeablePagesTemplateInterface.v1_0.ScrollableListElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.VerticalContainerElement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.pages.ScrollableListView;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.VerticalContainerView;
import com.amazon.music.picassoimageloader.ImageBlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Bind scrollable list view
 *
 */
public class ScrollableListBinder {
  /**
   * Multiplier applied to the element's duration before it reaches setMinDuration, so a duration
   * of 5 is passed on as 5000.
   */
  private static final int MILLSECOND = 1000;

  /**
   * add beginning space to the vertical container view
   * @param verticalContainer verticalContainer
   */
  private static void addBeginningSpace(VerticalContainerView verticalContainer) {
    // The cast relies on the container already having FrameLayout params, which is why
    // bindVerticalContainers calls this after addVerticalContainerView.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalContainer.getLayoutParams();
    int huge = SwipeablePagesStyleSheet.isXL(verticalContainer.getContext()) ? verticalContainer.getResources().getDimensionPixelSize(R.dimen.spacer_huge) : verticalContainer.getResources().getDimensionPixelSize(R.dimen.spacer_medium);
    // The top margin is twice the chosen spacer: with a 24px spacer the list starts 48px down.
    int topSpacing = 2 * huge;
    layoutParams.topMargin = topSpacing;
  }

  /**
   * bind scrollable list view
   * @param view scrollable list view
   * @param scrollableListElement scrollableListElement
   * @param styleSheet styleSheet
   */
  public static void bind(ScrollableListView view, ScrollableListElement scrollableListElement, SwipeablePagesStyleSheet styleSheet) {
    // A null duration or speed skips that step and leaves the vertical container's current value
    // in place.
    bindBackgroundImage(view, scrollableListElement.backgroundImage(), scrollableListElement.shouldBlurBackground());
    bindVerticalContainers(view, scrollableListElement.elements(), styleSheet);
    bindDuration(view, scrollableListElement.duration());
    bindSpeed(view, scrollableListElement.speed());
  }

  /**
   * bind background image
   * @param view scrollable list view
   * @param backgroundImage background image url
   * @param shouldBlurBackground shouldBlurBackground
   */
  private static void bindBackgroundImage(ScrollableListView view, String backgroundImage, boolean shouldBlurBackground) {
    // A null or empty URL loads nothing, so the background view keeps whatever it already shows.
    if (StringUtils.isNotEmpty(backgroundImage)) {
      ImageView backgroundImageView = view.findViewById(R.id.scrollable_list_background);
      RequestCreator requestCreator = Picasso.get().load(backgroundImage);
      if (shouldBlurBackground) {
        requestCreator.transform(new ImageBlurTransformation());
      }
      requestCreator.into(backgroundImageView);
    }
  }

  /**
   * bind vertical container's duration
   * @param view scrollable list view
   * @param elementDuration elementDuration
   */
  private static void bindDuration(ScrollableListView view, Integer elementDuration) {
    if (elementDuration != null) {
      view.getVerticalContainer().setMinDuration(elementDuration * MILLSECOND);
    }
  }

  /**
   * bind vertical container's speed
   * @param view scrollable list view
   * @param speed speed
   */
  private static void bindSpeed(ScrollableListView view, Integer speed) {
    if (speed != null) {
      view.getVerticalContainer().setSpeed(speed);
    }
  }

  /**
   * bind vertical containers
   *
   * @param view scrollable list view
   * @param elements scrollable list View elements
   * @param styleSheet styleSheet
   */
  private static void bindVerticalContainers(ScrollableListView view, List<Element> elements, SwipeablePagesStyleSheet styleSheet) {
    // A null or empty list adds no container and no top spacing.
    if (elements == null || elements.isEmpty()) {
      return;
    }

    VerticalContainerView containerView = createVerticalContainerView(view, elements, styleSheet, styleSheet.getScrollableListMaxWidth());
    view.getVerticalContainer().addVerticalContainerView(containerView);
    addBeginningSpace(containerView);
  }

  private static VerticalContainerView createVerticalContainerView(ScrollableListView view, List<Element> elements, SwipeablePagesStyleSheet styleSheet, int maxWidth) {
    // One binder instance serves every element here, and only the views returned from bind are
    // used; its supplemental view lists are never requested.
    VerticalContainerItemBinders verticalContainerItemBinders = new VerticalContainerItemBinders(view.getOwnerId(), view.getContext(), view.getMethodsDispatcher(), styleSheet, maxWidth);
    VerticalContainerView verticalContainerView = new VerticalContainerView(view.getContext());
    // Only VerticalContainerElement entries produce views, but a bottom margin is added after
    // every entry, including skipped ones, so the gaps follow the total element count.
    for (Element element : elements) {
      if (element instanceof VerticalContainerElement) {
        for (View v : verticalContainerItemBinders.bind((VerticalContainerElement) element, false, false)) {
          verticalContainerView.addView(v);
        }
      }
      verticalContainerView.addMarginBottom();
    }
    return verticalContainerView;
  }
}
