/*
 * Binds a PodcastEpisodeDescriptiveShovelerModel to an EpisodeDescriptiveShovelerView on the
 * browse-home page and reports how many items were shown. createView passes this binder to the
 * view as both its method dispatcher and its owner registration. As a result, the view's dispatch,
 * registerOwner and deregisterOwner calls go straight to the shared Engine. bind converts each row
 * model to an element, adds a header and a see-more item, gives them to the view and then reports
 * the content view.
 */
package com.amazon.podcast.views.browseHomeWidgets;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;

import ZalleDor.v1_0.Method;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amazon.music.uicontentview.ContentViewedListener;
import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemModel;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsMethods;
import com.amazon.podcast.views.galleryTemplate.EpisodeDescriptiveShovelerView;
import com.amazon.soa.core.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public class PodcastEpisodeDescriptiveShovelerBinder implements
    UniversalBinder<EpisodeDescriptiveShovelerView, PodcastEpisodeDescriptiveShovelerModel>, MethodsDispatcher,
    OwnerRegistration {

  private final FragmentInfoProvider fragmentInfoProvider;
  private final String ownerId;
  private final UiMetricAttributes.PageType pageType;
  private final Engine engine;

  /**
   * Set from the fragment manager on every createView call and passed to that view.
   */
  private Fragment fragment;

  private SeeMoreProvider seeMoreProvider;
  private ContentViewedListener contentViewedListener;

  public PodcastEpisodeDescriptiveShovelerBinder(SeeMoreProvider seeMoreProvider, ContentViewedListener contentViewedListener) {
    this.seeMoreProvider = seeMoreProvider;
    this.contentViewedListener = contentViewedListener;
    this.pageType = UiMetricAttributes.PageType.BROWSE_HOME;
    // The owner id, engine and fragment provider are read from Podcast once, at construction.
    this.ownerId = Podcast.getDefaultOwnerId();
    this.engine = Podcast.getEngine();
    this.fragmentInfoProvider = Podcast.getFragmentInfoProvider();

  }

  /**
   * Every item is reported as viewable. For 4 items the placements are first 0, last 3 and
   * accessible 4. For 0 items the last index is "-1".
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
  public void bind(final EpisodeDescriptiveShovelerView view, final PodcastEpisodeDescriptiveShovelerModel model) {
    List<EpisodeRowItemModel> episodeRowItemModels = model.getEpisodeRowItemModels();
    List<EpisodeRowItemElement> items = new ArrayList<>();

    for (EpisodeRowItemModel episodeRowItemModel : episodeRowItemModels) {
      // One element is made per row model, in the model's order, using the fixed browse-home page
      // type.
      items.add(EpisodeRowItemsMethods
          .convertEpisodeRowItemElement(episodeRowItemModel, pageType, view.getResources(), view.getContext()));
    }

    // The see-more item is always added, with an empty method list; the SeeMoreProvider is handed
    // to the view alongside it.
    EpisodeDescriptiveSeeMoreItemElement seeMoreItemElement = EpisodeDescriptiveSeeMoreItemElement.builder()
        .withText(model.getSeeMoreText()).withOnItemSelected(Collections.emptyList()).build();

    EpisodeDescriptiveShovelerElement episodeDescriptiveShovelerElement = EpisodeDescriptiveShovelerElement.builder()
        .withHeader(model.getTitle()).withItems(items).withSeeMore(seeMoreItemElement).build();

    view.bind(episodeDescriptiveShovelerElement, model, seeMoreProvider);

    reportContentView(model.getViewReferenceId(), episodeRowItemModels.size());
  }

  @Override
  public @NonNull
  EpisodeDescriptiveShovelerView createView(final Context context) {
    // Uses the last fragment in the manager's list. The list must not be empty, because with no
    // fragments get(-1) throws.
    fragment = fragmentInfoProvider.fragmentManager().getFragments()
        .get(fragmentInfoProvider.fragmentManager().getFragments().size() - 1);
    return new EpisodeDescriptiveShovelerView(context, ownerId, this, fragment,
        fragmentInfoProvider.fragmentManager(), pageType);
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
  public KClass<PodcastEpisodeDescriptiveShovelerModel> getModelClass() {
    return JvmClassMappingKt.getKotlinClass(PodcastEpisodeDescriptiveShovelerModel.class);
  }

  @Override
  public void registerOwner(final String ownerId) {
    this.engine.registerOwner(ownerId);
  }
}
