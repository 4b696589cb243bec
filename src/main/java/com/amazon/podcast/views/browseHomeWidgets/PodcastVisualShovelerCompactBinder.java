/*
 * Binds a PodcastVisualShovelerCompactModel to a VisualShovelerCompactView on the browse-home
 * page, deciding for each item whether it is an episode or a show. createView passes this binder
 * to the view as its dispatcher and owner registration. The view's method lists and owner changes
 * therefore reach the shared Engine directly. bind builds the items and adds a see-more item only
 * when text is present. It then gives the element to the view and reports the item count as
 * viewed.
 */
package com.amazon.podcast.views.browseHomeWidgets;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;
import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import ZalleDor.v1_0.Method;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.uicontentview.ContentViewedListener;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.galleryTemplate.VisualShovelerCompactView;
import com.amazon.podcast.views.verticalItemView.VerticalItemMethods;
import com.amazon.podcast.views.verticalItemView.VerticalItemModel;
import com.amazon.soa.core.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.apache.commons.lang3.StringUtils;

public class PodcastVisualShovelerCompactBinder implements
    UniversalBinder<VisualShovelerCompactView, PodcastVisualShovelerCompactModel>, MethodsDispatcher, OwnerRegistration {


  private final String ownerId;
  private final UiMetricAttributes.PageType pageType;
  private final Engine engine;
  /**
   * The lifecycle owner handed to every view this binder creates.
   */
  private LifecycleOwner lifecycleOwner;

  private SeeMoreProvider seeMoreProvider;
  private ContentViewedListener contentViewedListener;

  public PodcastVisualShovelerCompactBinder(SeeMoreProvider seeMoreProvider, ContentViewedListener contentViewedListener, LifecycleOwner lifecycleOwner) {
    this.seeMoreProvider = seeMoreProvider;
    this.contentViewedListener = contentViewedListener;
    this.lifecycleOwner = lifecycleOwner;
    this.pageType = UiMetricAttributes.PageType.BROWSE_HOME;
    this.ownerId = Podcast.getDefaultOwnerId();
    this.engine = Podcast.getEngine();

  }

  /**
   * All items are reported as viewable. 6 items give first 0, last 5 and accessible 6; an empty
   * list gives last "-1".
   */
  private void reportContentView(final String blockRef, final int itemCount) {
    Map<String, String> placements = new HashMap<>();
    placements.put("blockRef", blockRef);
    placements.put("firstViewableIndex", Integer.toString(0));
    placements.put("lastViewableIndex", Integer.toString(itemCount - 1));
    placements.put("numItemsAccessible", Integer.toString(itemCount));
    contentViewedListener.onItemRendered(blockRef, placements);
  }

  @Override
  public void bind(final VisualShovelerCompactView view, final PodcastVisualShovelerCompactModel model) {
    List<VerticalItemModel> episodeRowItemModels = model.getVerticalItemElements();
    List<VerticalItemElement> items = new ArrayList<>();

    for (VerticalItemModel episodeRowItemModel : episodeRowItemModels) {
      VerticalItemElement verticalItemElement;
      // A non-blank episode catalog id selects the episode conversion; a blank or null id makes
      // the item a show.
      if (!StringUtils.isBlank(episodeRowItemModel.getPodcastEpisodeCatalogId())) {
        //episode
        verticalItemElement = VerticalItemMethods
            .convertEpisodeToVerticalItemElement(episodeRowItemModel, pageType, view.getResources(), view.getContext());
      } else {
        //show
        verticalItemElement = VerticalItemMethods
            .convertShowToVerticalItemElement(episodeRowItemModel, pageType, view.getResources(), view.getContext());
      }
      // With progress on, the secondary text becomes the item's duration. The 1000L factor makes
      // the product a long, so 90 seconds is passed as 90000 milliseconds.
      if (episodeRowItemModel.isProgressEnabled()) {
        verticalItemElement.setSecondaryText(
            Strings.getDurationString(view.getResources(), episodeRowItemModel.getDurationSeconds() * 1000L));
      }
      items.add(verticalItemElement);
    }

    VisualShovelerCompactElement.Builder visualShovelerCompactBuilder = VisualShovelerCompactElement.builder()
        .withHeader(model.getTitle())
        .withItems(items);

    // A blank or null see-more text leaves the element with no see-more item.
    if (!StringUtils.isBlank(model.getSeeMoreText())) {

      VerticalSeeMoreItemElement seeMoreItemElement = VerticalSeeMoreItemElement.builder()
          .withText(model.getSeeMoreText()).withOnItemSelected(Collections.emptyList()).build();

      visualShovelerCompactBuilder.withSeeMore(seeMoreItemElement);
    }

    VisualShovelerCompactElement visualShovelerCompactElement = visualShovelerCompactBuilder.build();

    view.bind(visualShovelerCompactElement, model, seeMoreProvider);

    reportContentView(model.getViewReferenceId(), episodeRowItemModels.size());
  }

  @Override
  public @NonNull
  VisualShovelerCompactView createView(final Context context) {
    // No fragment is looked up here; the view gets the lifecycle owner given at construction.
    return new VisualShovelerCompactView(context, ownerId, this, lifecycleOwner, pageType);
  }

  @Override
  public void deregisterOwner(final String ownerId) {
    this.engine.deregisterOwner(ownerId);
  }

  @Override
  public void dispatch(@NonNull final String ownerId, @NonNull final List<Method> methods) {
    // Methods from the view are forwarded unchanged to the engine under the given owner id.
    engine.handleMethods(ownerId, methods);
  }

  @NonNull
  @Override
  public KClass<PodcastVisualShovelerCompactModel> getModelClass() {
    return JvmClassMappingKt.getKotlinClass(PodcastVisualShovelerCompactModel.class);
  }

  @Override
  public void registerOwner(final String ownerId) {
    this.engine.registerOwner(ownerId);
  }
}
