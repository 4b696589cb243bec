/*
 * Binds search-result episode models to HorizontalRowItemView for a universal binder list. It also
 * acts as the views' method dispatcher and owner registry by forwarding to the shared Podcast
 * engine. createView attaches each view to the topmost fragment. bind converts the model, assigns
 * an ordinal once if ordinals are enabled, and then binds the view in search-result mode.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider;
import com.amazon.music.views.library.providers.ItemOrdinalProvider;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.soa.core.Engine;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class PodcastEpisodeHorizontalRowItemBinder implements
        UniversalBinder<HorizontalRowItemView, PodcastEpisodeHorizontalRowItemModel>,
        MethodsDispatcher,
        OwnerRegistration
{

    /**
     * Every view created here uses the default owner id, and every dispatch goes to this one
     * engine.
     */
    private String ownerId = Podcast.getDefaultOwnerId();
    private Engine engine = Podcast.getEngine();
    private ItemOrdinalProvider itemOrdinalProvider;
    private EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider;
    private FragmentInfoProvider fragmentInfoProvider;
    /**
     * Holds the fragment picked by the latest createView call.
     */
    private Fragment fragment;

    public PodcastEpisodeHorizontalRowItemBinder(
            ItemOrdinalProvider itemOrdinalProvider,
            EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider
    ) {
        this.itemOrdinalProvider = itemOrdinalProvider;
        this.entityTrackingIntentServiceProvider = entityTrackingIntentServiceProvider;
        this.fragmentInfoProvider = Podcast.getFragmentInfoProvider();
    }

    /**
     * Converts the model on each bind, so the element reflects the model's current fields and the
     * current territory.
     */
    @Override
    public void bind(HorizontalRowItemView view, PodcastEpisodeHorizontalRowItemModel model) {
        HorizontalItemElement item = HorizontalRowItemsMethods
                .convertEpisodeToHorizontalItemElementForSearchResults(model, view.getContext(), view.getResources());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registers the item for an ordinal only once. This happens when both ordinal flags are
        // set, the index is still the -1 default, and a provider was given. The index returned is
        // stored on the model, so later rebinds reuse it.
        if(model.isShouldEnableOrdinal() && model.isShouldShowOrdinal() && model.getIndex() == -1 && itemOrdinalProvider != null) {
            model.setIndex(itemOrdinalProvider.registerItem((model.getMetadata())));
        }
        // Always binds as a search result. The index stays -1 when no ordinal was assigned.
        view.bind(model.getIndex(), item, model, true, entityTrackingIntentServiceProvider);
    }

    /**
     * Uses the last fragment in the fragment manager as the view's lifecycle owner, so at least
     * one fragment must already be added.
     */
    @Override
    public HorizontalRowItemView createView(Context context) {
        int currentFragment = fragmentInfoProvider.fragmentManager().getFragments().size() - 1;
        fragment = fragmentInfoProvider.fragmentManager().getFragments().get(currentFragment);
        return new HorizontalRowItemView(context, ownerId, this, fragment, true);
    }

    @Override
    public void deregisterOwner(String ownerId) {
        engine.deregisterOwner(ownerId);
    }

    /**
     * The view routes its methods through this binder, and they are handed straight to the engine
     * under the given owner.
     */
    @Override
    public void dispatch(String ownerId, List<Method> methods) {
        engine.handleMethods(ownerId, methods);
    }

    @Override
    public KClass<PodcastEpisodeHorizontalRowItemModel> getModelClass() {
        return JvmClassMappingKt.getKotlinClass(PodcastEpisodeHorizontalRowItemModel.class);
    }

    @Override
    public void registerOwner(String ownerId) {
        engine.registerOwner(ownerId);
    }
}
