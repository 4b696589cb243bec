/*
 * Binds podcast show models to HorizontalRowItemView and, like the episode binder, dispatches view
 * methods through the shared engine. For each bind it picks the search or the normal converter
 * according to the model's search flag. It assigns an ordinal index once, then binds the view with
 * that same search flag. createView attaches each new view to the topmost fragment in the fragment
 * manager.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PodcastHorizontalRowItemBinder implements
        UniversalBinder<HorizontalRowItemView, PodcastHorizontalRowItemModel>,
        MethodsDispatcher,
        OwnerRegistration
{

    private static final Logger logger = LoggerFactory.getLogger("PodcastHorizontalRowItemBinder");
    private String ownerId = Podcast.getDefaultOwnerId();
    private Engine engine = Podcast.getEngine();
    private ItemOrdinalProvider itemOrdinalProvider;
    private EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider;
    private FragmentInfoProvider fragmentInfoProvider;
    /**
     * Holds the fragment chosen by the most recent createView.
     */
    private Fragment fragment;

    public PodcastHorizontalRowItemBinder(
            ItemOrdinalProvider itemOrdinalProvider,
            EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider
    ) {
        this.itemOrdinalProvider = itemOrdinalProvider;
        this.entityTrackingIntentServiceProvider = entityTrackingIntentServiceProvider;
        this.fragmentInfoProvider = Podcast.getFragmentInfoProvider();
    }

    /**
     * Converts the model on every bind and then fixes the view's width to match the parent.
     */
    @Override
    public void bind(HorizontalRowItemView view, PodcastHorizontalRowItemModel model) {
        HorizontalItemElement item;
        // The same flag chooses the converter and is passed to view.bind. A search result
        // therefore gets a tier-based badge and no follow control.
        boolean isSearchResult = model.isSearchResult();
        if (isSearchResult) {
            item = HorizontalRowItemsMethods
                    .convertHorizontalItemElementForSearchResults(model, view.getContext(), view.getResources());
        }
        else {
            item = HorizontalRowItemsMethods
                    .convertHorizontalItemElement(model, view.getContext(), view.getResources());
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An ordinal is requested only when both flags are set, the index is still the -1 default
        // and a provider exists. The result is kept on the model, so rebinding does not register
        // the item again.
        if(model.isShouldEnableOrdinal() && model.isShouldShowOrdinal() && model.getIndex() == -1 && itemOrdinalProvider != null) {
            model.setIndex(itemOrdinalProvider.registerItem((model.getMetadata())));
        }
        // When no ordinal was assigned, the index passed here is -1.
        view.bind(model.getIndex(), item, model, isSearchResult, entityTrackingIntentServiceProvider);
    }

    /**
     * The last entry in the fragment manager's list becomes the lifecycle owner, so at least one
     * fragment must exist when views are created.
     */
    @Override
    public HorizontalRowItemView createView(Context context) {
        int currentFragment = fragmentInfoProvider.fragmentManager().getFragments().size() - 1;
        fragment = fragmentInfoProvider.fragmentManager().getFragments().get(currentFragment);
        return new HorizontalRowItemView(context, ownerId, this, fragment, true);
    }

    /**
     * Registration and deregistration go straight to the shared engine, with no bookkeeping in the
     * binder.
     */
    @Override
    public void deregisterOwner(String ownerId) {
        engine.deregisterOwner(ownerId);
    }

    /**
     * Methods from the view, such as follow writes and click metrics, are handed to the engine
     * under the calling owner id.
     */
    @Override
    public void dispatch(String ownerId, List<Method> methods) {
        engine.handleMethods(ownerId, methods);
    }

    @Override
    public KClass<PodcastHorizontalRowItemModel> getModelClass() {
        return JvmClassMappingKt.getKotlinClass(PodcastHorizontalRowItemModel.class);
    }

    @Override
    public void registerOwner(String ownerId) {
        engine.registerOwner(ownerId);
    }
}
