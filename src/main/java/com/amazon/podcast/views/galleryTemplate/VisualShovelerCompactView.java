/*
 * Shows a header and a horizontally scrolling row of podcast vertical items, with an optional
 * see-more button. The two full constructors store the owner id, dispatcher and lifecycle owner,
 * then call init, which inflates the layout, works out one item width from the screen size and
 * installs a horizontal layout manager and a VisualShovelerCompactAdapter. Each bind fills the
 * header and the adapter and decides whether to show see-more. When the widget id is not blank, it
 * also registers the widget in the shared content-view cache and sets up first-view reporting
 * once. The adapter receives ownerId, dispatcher and lifecycle owner as they are when init runs.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.browseHomeWidgets.PodcastVisualShovelerCompactModel;
import com.amazon.podcast.views.verticalItemView.VerticalItemMethods;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class VisualShovelerCompactView extends LinearLayout implements ScrollableWidgetView {

  /**
   * Item width in pixels, computed once in init and handed to the adapter.
   */
  private int verticalItemDimensions;
  /**
   * Read from an integer resource in init, so it stays null until init runs; both bind methods
   * check for null.
   */
  private Integer visibleVerticalItemCount;
  private EmberTextView seeMoreButton;
  private RecyclerView recyclerView;
  private EmberTextView header;
  private LinearLayoutManager layoutManager;
  private List<Method> onViewed;
  private List<Method> onContentFirstViewed;
  /**
   * Starts true in every constructor and turns false after the first-view hooks are installed, so
   * rebinding this view does not add them again.
   */
  private boolean isFirstView;
  /**
   * Process-wide singleton shared by every widget that records content views.
   */
  final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;
  private String widgetId;
  private String ownerId;
  private MethodsDispatcher methodsDispatcher;
  private LifecycleOwner lifecycleOwner;

  private UiMetricAttributes.PageType pageType;
  private UiMetricAttributes.ContentName contentName;
  private Context context;
  private Resources resources;

  public VisualShovelerCompactView(
      Context context, String anchor, MethodsDispatcher dispatcher, LifecycleOwner owner) {
    super(context);
    isFirstView = true;
    ownerId = anchor;
    methodsDispatcher = dispatcher;
    lifecycleOwner = owner;
    init();
  }

  public VisualShovelerCompactView(
      Context context,
      String anchor,
      MethodsDispatcher dispatcher,
      LifecycleOwner owner,
      UiMetricAttributes.PageType pageType) {
    super(context);
    isFirstView = true;
    this.context = context;
    ownerId = anchor;
    methodsDispatcher = dispatcher;
    lifecycleOwner = owner;
    resources = context.getResources();
    this.pageType = pageType;
    contentName = VerticalItemMethods.getContentName(pageType);
    init();
  }

  /**
   * Layout-inflation constructor: it skips init and leaves owner, dispatcher and lifecycle owner
   * unset. Call the setters first, then initInflatedView, so the adapter gets those values.
   */
  public VisualShovelerCompactView(Context context, AttributeSet attrs) {
    super(context, attrs);
    isFirstView = true;
  }

  public void initInflatedView() {
    init();
  }

  /**
   * Example with a 1080 px width, giant spacer 32, gutter 16, margin 16 and count 3: totalSpacer =
   * 96 + 48 = 144, and usable = 1080 - 144 - 16 - 16 = 904. Integer division gives 301 px per
   * item. The count must be non-zero because it divides the usable width.
   */
  private int getVerticalItemDimension(Resources resources) {
    final int widthPixels = resources.getDisplayMetrics().widthPixels;
    final int giantSpacer =
        resources.getDimensionPixelSize(R.dimen.podcast_spacer_giant);
    // We subtract from screen width:
    // - Minimum spacing before first item
    // - giant spacers between item * less 1 item (including gutter)
    //  - Partial next item
    final int totalSpacer =
        giantSpacer
            + giantSpacer
            + giantSpacer
            + (resources.getDimensionPixelSize(R.dimen.gutter)
                * visibleVerticalItemCount);
    // Compute usable width
    final int usableWidth =
        widthPixels
            - totalSpacer
            - resources.getDimensionPixelSize(R.dimen.margin)
            - resources.getDimensionPixelSize(R.dimen.gutter);
    // Compute view width
    final int verticalItemViewWidth = usableWidth / visibleVerticalItemCount;

    // If computed width is smaller than minimum vertical item width
    // Return minimum vertical item width, else return the computed width
    final int minVerticalItemWidth =
        resources.getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);

    // A narrow screen falls back to the minimum width, so items may overflow the row and need
    // scrolling.
    return verticalItemViewWidth >= minVerticalItemWidth
        ? verticalItemViewWidth
        : minVerticalItemWidth;
  }

  /**
   * The helpers get the recycler, widget id and method list from the latest bind, so this must run
   * after bind has set them.
   */
  private void handleOnContentFirstViewed() {
    if (!isFirstView) {
      return;
    }
    addOnScrollListener(
        recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
    handleFirstOnContentFirstViewed(
        recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
    isFirstView = false;
  }

  private void init() {
    // Attaches the layout to this view; every later findViewById depends on it.
    inflate(getContext(), R.layout.podcast_visual_shoveler_compact, this);
    // The style sheet is created from the view's context, which every constructor provides.
    if (Podcast.getRuntimeStyleSheet() == null) {
      Podcast.initializeRuntimeStyleSheet(getContext());
    }
    final Resources resources = getResources();
    // Must be set before getVerticalItemDimension, which divides by it.
    visibleVerticalItemCount =
        resources.getInteger(R.integer.podcast_vertical_item_count);
    this.verticalItemDimensions = getVerticalItemDimension(resources);
    header = findViewById(R.id.visual_shoveler_compact_header);
    // The header keeps its default typeface when no style sheet is available.
    if (Podcast.getRuntimeStyleSheet() != null) {
      header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
    }
    seeMoreButton = findViewById(R.id.visual_shoveler_see_all_button);
    recyclerView = findViewById(R.id.visual_shoveler_compact_recycler_view);
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

    recyclerView.setLayoutManager(layoutManager);
    // The adapter is built once per init, so later setter calls do not reach it.
    recyclerView.setAdapter(
        new VisualShovelerCompactAdapter(
            ownerId,
            methodsDispatcher,
            getResources(),
            verticalItemDimensions,
            lifecycleOwner,
            getContext()));
  }

  public void bind(VisualShovelerCompactElement element, PodcastVisualShovelerCompactModel model, SeeMoreProvider provider) {

    // Render the header.
    header.setText(element.getHeader());

    // Render vertical items
    List<VerticalItemElement> items = element.getItems();

    // && binds tighter than ||, so a null see-more always hides the button. Example with a count
    // of 3: four items hide it, while five show it if see-more data exists. A null count with
    // see-more data shows it.
    if (visibleVerticalItemCount != null
        && items.size() <= visibleVerticalItemCount + 1
        || element.getSeeMore() == null) {
      /* Hide see more button if
         1. Number of items <= max_number_items_in_widget
         2. See More properties passed in is null
      */
      seeMoreButton.setVisibility(INVISIBLE);
    } else {
      // INVISIBLE rather than GONE in the other branch keeps the button's space in the layout
      // either way.
      seeMoreButton.setVisibility(VISIBLE);
      // Render see more button
      seeMoreButton.setText(element.getSeeMore().getText());
      // Choosing between the provider and the dispatched methods happens at click time in
      // onClickSeeMoreButton.
      seeMoreButton.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              onClickSeeMoreButton(element, model, provider);
            }
          });
    }

    // Render Items in recyclerView
    VisualShovelerCompactAdapter adapter = (VisualShovelerCompactAdapter) recyclerView.getAdapter();
    // The adapter is bound before the blank-id check, so items still render when the id is blank;
    // only cache registration and first-view handling are skipped.
    widgetId = element.getId();
    adapter.bind(items);
    onViewed = element.getOnViewed();
    onContentFirstViewed = element.getOnContentFirstViewed();
    if (StringUtils.isBlank(widgetId)) {
      return;
    }

    contentViewCache.addWidget(widgetId);
    // Records how many items this widget holds for content-view metrics.
    contentViewCache.updateNumItemsAccessible(widgetId, items.size());
    handleOnContentFirstViewed();
  }

  /**
   * Variant used by VisualShovelerCompactViewHolder; its see-more click always dispatches the
   * element's onItemSelected methods under ownerId.
   */
  public void bind(VisualShovelerCompactElement element) {

    // Render the header.
    header.setText(element.getHeader());

    // Render vertical items
    List<VerticalItemElement> items = element.getItems();
    // As in the three-argument bind, the button hides when the items fit or there is no see-more
    // data.
    if (visibleVerticalItemCount != null && items.size() <= visibleVerticalItemCount + 1
        || element.getSeeMore() == null) {
      /* Hide see more button if number of items <= max_number_items_in_widget */
      seeMoreButton.setVisibility(INVISIBLE);
    } else {
      seeMoreButton.setVisibility(VISIBLE);
      // Render see more button
      seeMoreButton.setText(element.getSeeMore().getText());
      seeMoreButton.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              List<Method> methods = element.getSeeMore().getOnItemSelected();
              // The element is captured by the listener, so a click reflects the element from the
              // bind that set this listener.
              methodsDispatcher.dispatch(ownerId, methods);
            }
          });
    }

    // Render Items in recyclerView
    VisualShovelerCompactAdapter adapter = (VisualShovelerCompactAdapter) recyclerView.getAdapter();
    widgetId = element.getId();
    adapter.bind(items);
    onViewed = element.getOnViewed();
    onContentFirstViewed = element.getOnContentFirstViewed();
    if (StringUtils.isBlank(widgetId)) {
      return;
    }

    contentViewCache.addWidget(widgetId);
    contentViewCache.updateNumItemsAccessible(widgetId, items.size());
    handleOnContentFirstViewed();
  }

  /**
   * The provider path is used only when both provider and model are non-null; otherwise the
   * element's own see-more methods are dispatched.
   */
  private void onClickSeeMoreButton(VisualShovelerCompactElement element, PodcastVisualShovelerCompactModel model, SeeMoreProvider provider) {
    if (provider == null || model == null) {
      List<Method> methods = element.getSeeMore().getOnItemSelected();
      methodsDispatcher.dispatch(ownerId, methods);
    } else {
      // Passes the model's see-more URI and view reference id, with null as the third argument.
      provider.onSeeMoreClick(model.getSeeMoreUri(), model.getViewReferenceId(), null);
    }
  }

  public void handleOnViewed() {
    // Sends whatever onViewed list the latest bind stored; before any bind that list is still
    // null.
    methodsDispatcher.dispatch(ownerId, onViewed);
  }

  public void setOwnerId(String ownerId) {
    // Takes effect for later dispatches from this view, but the adapter keeps the owner id it got
    // in init.
    this.ownerId = ownerId;
  }

  public void setMethodsDispatcher(MethodsDispatcher dispatcher) {
    methodsDispatcher = dispatcher;
  }

  public void setLifeCycleOwner(LifecycleOwner owner) {
    // Stored only; it reaches a new adapter only if init runs afterwards, as through
    // initInflatedView.
    lifecycleOwner = owner;
  }
}
