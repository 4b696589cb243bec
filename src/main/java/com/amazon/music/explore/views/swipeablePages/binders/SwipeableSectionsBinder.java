/*
 * Fills swipeable section pages from their elements, in a normal form through bind and a stage
 * form through bindStage. Both paths give each VerticalContainerElement a fresh
 * VerticalContainerItemBinders and turn it into one or more VerticalContainerViews: first the view
 * for the visible part, then one view per supplemental section the binder split off. The whole
 * list goes to the page through setSections. Around that, they set the background image with a
 * blur and overlay choice, the section duration and the speed on the page's vertical container.
 * The stage path binds a background only for compact stages and chooses among three blur
 * treatments.
 */
package com.amazon.music.explore.views.swipeablePages.binders;

import CoreInterface.v1_0.Element;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeableSectionsElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.ThumbnailElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.VerticalContainerElement;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.music.explore.R;
import com.amazon.music.explore.picasso.Blur2Transformation;
import com.amazon.music.explore.picasso.BlurTransformation;
import com.amazon.music.explore.views.swipeablePages.StageGradientMaskView;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.pages.StageSwipeableSectionsView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeableSectionsView;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.VerticalContainerView;
import com.amazon.music.msautils.MsaUrl;
import com.amazon.music.picassoimageloader.ImageBlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SwipeableSectionsBinder {
  /**
   * Scales the element's duration for setSectionDuration on the normal path: a duration of 3
   * becomes 3000.
   */
  private static final int MILLSECOND = 1000;
  /**
   * Child index in the stage sections layout where the gradient mask view is inserted, so it is
   * drawn after the first child and before the rest.
   */
  private static final int STAGE_SWIPEABLE_PAGE_GRADIENT_POS = 1;

  /**
   * Duration is set before the sections are built and speed after; a null duration or speed leaves
   * the container's value unchanged.
   */
  public static void bind(SwipeableSectionsView swipeableSectionsView, SwipeableSectionsElement swipeableSectionsElement, SwipeablePagesStyleSheet styleSheet) {
    bindBackgroundImage(swipeableSectionsView, swipeableSectionsElement.backgroundImage(), swipeableSectionsElement.shouldBlurBackground());
    bindSectionDuration(swipeableSectionsView, swipeableSectionsElement.duration());
    bindVerticalContainers(swipeableSectionsView, swipeableSectionsElement.sections(), styleSheet, false, false);
    bindSpeed(swipeableSectionsView, swipeableSectionsElement.speed());
  }

  private static void bindBackgroundImage(SwipeableSectionsView swipeableSectionsView, String backgroundImage, boolean shouldBlurBackground) {
    if (StringUtils.isNotEmpty(backgroundImage)) {
      ImageView backgroundImageView = swipeableSectionsView.findViewById(R.id.swipeable_sections_background);
      ImageView backgroundOverlay = swipeableSectionsView.findViewById(R.id.swipeable_sections_background_overlay);
      RequestCreator request = Picasso.get().load(backgroundImage);
      // Blurred backgrounds get a secondary_glass_3 overlay and unblurred ones a black_50 overlay,
      // so the overlay is set whenever a URL is present.
      if (shouldBlurBackground) {
        request.transform(new Blur2Transformation(swipeableSectionsView.getContext()));
        backgroundOverlay.setImageResource(R.color.secondary_glass_3);
      } else {
        backgroundOverlay.setImageResource(R.color.black_50);
      }
      request.into(backgroundImageView);
    }
  }

  private static void bindBackgroundImageForStage(StageSwipeableSectionsView stageSwipeableSectionsView,
      String backgroundImage, boolean shouldBlurBackground, SwipeablePagesStyleSheet styleSheet) {
    if (StringUtils.isNotEmpty(backgroundImage)) {
      FrameLayout imageContainer = stageSwipeableSectionsView.findViewById(R.id.stage_swipeable_pages_images_container);
      ImageView backgroundImageView = stageSwipeableSectionsView.findViewById(R.id.stage_swipeable_sections_background);
      ImageView backgroundOverlay = stageSwipeableSectionsView.findViewById(R.id.stage_swipeable_sections_background_overlay);
      // The image container is made visible only when a URL is given; with no URL nothing in this
      // method runs.
      imageContainer.setVisibility(View.VISIBLE);
      RelativeLayout swipeableSectionsView = stageSwipeableSectionsView.findViewById(R.id.stage_swipeable_sections_view);
      RequestCreator creator = Picasso.get().load(backgroundImage);
      if (shouldBlurBackground) {
        // Auto-sequencing is checked before overflow, and the plain Blur2 treatment with a
        // secondary_glass_3 overlay applies only when neither holds.
        if (stageSwipeableSectionsView.isShownInAutoSequencing()) {
          // In auto-sequencing the gradient is drawn as the image container's foreground, and the
          // overlay view's image is not changed.
          imageContainer.setForeground(
              backgroundImageView.getContext().getDrawable(R.drawable.stage_swipeable_pages_background_art_gradient));
          creator = creator.transform(new BlurTransformation(stageSwipeableSectionsView.getContext(),
              styleSheet.getBlurRadiusForStage()));
          creator.transform(new BlurTransformation(stageSwipeableSectionsView.getContext(),
              styleSheet.getBlurRadiusForStage()));
        } else if (stageSwipeableSectionsView.canVerticalContainerOverflow()) {
          creator.transform(new ImageBlurTransformation());
          backgroundOverlay.setImageResource(R.color.secondary_glass_4);
          // When the container can overflow, a full-size gradient mask is inserted into the
          // sections layout at STAGE_SWIPEABLE_PAGE_GRADIENT_POS on top of the secondary_glass_4
          // overlay.
          swipeableSectionsView.addView(createGradientView(swipeableSectionsView.getContext()),
              STAGE_SWIPEABLE_PAGE_GRADIENT_POS);
        } else {
          creator.transform(new Blur2Transformation(stageSwipeableSectionsView.getContext()));
          backgroundOverlay.setImageResource(R.color.secondary_glass_3);
        }
      } else {
        backgroundOverlay.setImageResource(R.color.black_50);
      }
      creator.into(backgroundImageView);
    }
  }

  private static void bindSectionDuration(SwipeableSectionsView view, Integer elementDuration) {
    if (elementDuration != null) {
      // Converts the element's duration with MILLSECOND, e.g. 4 becomes 4000.
      view.getVerticalContainer().setSectionDuration(elementDuration * MILLSECOND);
    }
  }

  private static void bindSpeed(SwipeablePageView swipeableSectionsView, Integer speed) {
    if (speed != null) {
      // Any view that is not a SwipeableSectionsView is cast to StageSwipeableSectionsView, so
      // only these two page types can be passed here.
      if (swipeableSectionsView instanceof SwipeableSectionsView) {
        ((SwipeableSectionsView) swipeableSectionsView).getVerticalContainer().setSpeed(speed);
      } else {
        ((StageSwipeableSectionsView) swipeableSectionsView).getVerticalContainer().setSpeed(speed);
      }
    }
  }

  public static void bindStage(StageSwipeableSectionsView swipeableSectionsView, SwipeablePageElement swipeablePageElement,
      SwipeablePagesStyleSheet styleSheet, int swipeableSectionsDuration, boolean isForCompactStage) {
    // The stage duration is passed through without scaling, and it is set even when the element is
    // not a SwipeableSectionsElement.
    bindStageSectionDuration(swipeableSectionsView, swipeableSectionsDuration);
    if (swipeablePageElement instanceof SwipeableSectionsElement) {
      // Only compact stages get their background bound here, while speed below is bound for any
      // element type.
      if (isForCompactStage) {
        bindBackgroundImageForStage(swipeableSectionsView, swipeablePageElement.backgroundImage(),
            swipeablePageElement.shouldBlurBackground(), styleSheet);
      }
      bindVerticalContainers(swipeableSectionsView, ((SwipeableSectionsElement) swipeablePageElement).sections(),
          styleSheet, true, isForCompactStage);
    }
    bindSpeed(swipeableSectionsView, swipeablePageElement.speed());
  }

  private static void bindStageSectionDuration(StageSwipeableSectionsView view, int elementDuration) {
      view.getVerticalContainer().setSectionDuration(elementDuration);
  }

  private static void bindVerticalContainers(SwipeablePageView swipeableSectionsView, List<Element> sections,
      SwipeablePagesStyleSheet styleSheet, boolean isForStagePage, boolean isForCompactStage) {
    // Views are gathered across all sections, so one VerticalContainerElement can contribute
    // several pages: its main view plus one per supplemental split.
    List<VerticalContainerView> verticalContainerViews = new ArrayList<>();
    // The loop needs a non-null sections list; entries that are not VerticalContainerElement are
    // skipped.
    for (Element element : sections) {
      if (element instanceof VerticalContainerElement) {
        VerticalContainerElement verticalContainerElement = (VerticalContainerElement) element;
        // The container's background URL is sized with the stage thumbnail size on stage pages and
        // the normal thumbnail size otherwise.
        loadBackgroundImage(verticalContainerElement.backgroundImage(),
            isForStagePage ? styleSheet.getThumbnailSizeForStage() : styleSheet.getThumbnailSize());
        // Stage pages use the fixed stage max width; otherwise the width depends on content, as
        // worked out in getMaxWidth.
        verticalContainerViews.addAll(
            createVerticalContainerViews(swipeableSectionsView, verticalContainerElement, styleSheet,
                (isForStagePage) ? getMaxWidthForStage(styleSheet) : getMaxWidth(verticalContainerElement.elements(), styleSheet),
                isForStagePage, isForCompactStage));
      }
    }

    // When no section produced a view, setSections is not called and the page keeps its earlier
    // sections; isForStagePage decides which cast is used.
    if (!verticalContainerViews.isEmpty()) {
      if (!isForStagePage) {
        ((SwipeableSectionsView) swipeableSectionsView).setSections(verticalContainerViews);
      } else {
        ((StageSwipeableSectionsView) swipeableSectionsView).setSections(verticalContainerViews);
      }
    }
  }

  private static View createGradientView(Context context) {
    View gradientMaskView = new StageGradientMaskView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    // The mask matches its parent's size but is aligned to the top of the vertical container, so
    // it covers from that container's top edge down.
    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.swipeable_sections_vertical_container);
    gradientMaskView.setLayoutParams(layoutParams);
    return gradientMaskView;
  }

  /**
   * creates a verticalContainerView with the vertical container's
   * background settings and onViewed methods, and adds the given views to it.
   *
   * @param context           context for the verticalContainerView
   * @param verticalContainer verticalContainer element
   * @param listOfViewItems   views for the related swipeables
   * @return returns a vertical container view with all the swipeable views
   */
  private static VerticalContainerView createVerticalContainerView(Context context,
      VerticalContainerElement verticalContainer, List<View> listOfViewItems) {
    // Every page split from one container gets the same background, blur flag and onViewed
    // methods.
    VerticalContainerView verticalContainerView = new VerticalContainerView(context);
    verticalContainerView.setBackgroundImage(verticalContainer.backgroundImage());
    verticalContainerView.setShouldBlurBackground(verticalContainer.shouldBlurBackground());
    verticalContainerView.addMethods(verticalContainer.onViewed());
    for (View v : listOfViewItems) {
      verticalContainerView.addView(v);
    }
    return verticalContainerView;
  }

  private static List<VerticalContainerView> createVerticalContainerViews(SwipeablePageView swipeablePageView,
      VerticalContainerElement verticalContainer, SwipeablePagesStyleSheet styleSheet, int maxWidth,
      boolean isForStagePage, boolean isForCompactStage) {
    List<VerticalContainerView> sectionViews = new ArrayList<>();
    // A fresh binder per container keeps supplemental sections and preserved labels from carrying
    // over between containers.
    VerticalContainerItemBinders verticalContainerItemBinders = new VerticalContainerItemBinders(
        swipeablePageView.getOwnerId(), swipeablePageView.getContext(), swipeablePageView.getMethodsDispatcher(),
        styleSheet, maxWidth);
    // bind has to run before getListOfSupplementalViewItems, since bind is what fills the binder's
    // supplemental element lists.
    List<View> listOfViewItems = verticalContainerItemBinders.bind(verticalContainer, isForStagePage, isForCompactStage);
    // An empty main result adds no page, but supplemental pages are still built below.
    if (!listOfViewItems.isEmpty()) {
      sectionViews.add(
          createVerticalContainerView(swipeablePageView.getContext(), verticalContainer, listOfViewItems));
    }

    List<List<View>> supplementalViews = verticalContainerItemBinders.getListOfSupplementalViewItems(isForStagePage,
        isForCompactStage);
    for (List<View> supplementalView : supplementalViews) {
      sectionViews.add(createVerticalContainerView(swipeablePageView.getContext(), verticalContainer, supplementalView));
    }
    return sectionViews;
  }

  private static int getMaxWidth(List<Element> verticalContainerItems, SwipeablePagesStyleSheet styleSheet) {
    // Any single ThumbnailElement makes the whole container use the thumbnail size; without one
    // the sections max width applies.
    for (Element element : verticalContainerItems) {
      if (element instanceof ThumbnailElement) {
        return styleSheet.getThumbnailSize();
      }
    }
    return styleSheet.getSwipeableSectionsMaxWidth();
  }

  private static int getMaxWidthForStage(SwipeablePagesStyleSheet styleSheet) {
    return styleSheet.getStageSwipeableSectionsMaxWidth();
  }

  /**
   * Builds, through MsaUrl, the URL for the raw image scaled to the given width.
   */
  public static String getSizedThumbnailUrl(String rawUrl, int size) {
    return MsaUrl.with(rawUrl)
        .scaleToWidth(size)
        .toUrl();
  }

  private static void loadBackgroundImage(String backgroundImage, int size) {
    if (StringUtils.isNotEmpty(backgroundImage)) {
      backgroundImage = getSizedThumbnailUrl(backgroundImage, size);
      Picasso.get().load(backgroundImage);
    }
  }
}
