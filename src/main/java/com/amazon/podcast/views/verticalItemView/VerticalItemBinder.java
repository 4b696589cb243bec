/*
 * Binds library VerticalItemModels to VerticalItemViews, and doubles as the views' method
 * dispatcher and owner registrar by forwarding to the shared Engine. createView builds a view
 * attached to the topmost fragment. bind turns the model into an episode or show element through
 * VerticalItemMethods and hands it to the view. The owner ID, engine, fragment provider and page
 * type are read once at construction.
 */
package com.amazon.podcast.views.verticalItemView;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.amazon.music.views.library.binders.UniversalBinder;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.soa.core.Engine;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.apache.commons.lang3.StringUtils;

public final class VerticalItemBinder implements UniversalBinder<VerticalItemView, VerticalItemModel>, MethodsDispatcher, OwnerRegistration {
    private Engine engine;
    private String ownerId;
    private FragmentInfoProvider fragmentInfoProvider;
    private Fragment fragment;
    private UiMetricAttributes.PageType pageType;

    public VerticalItemBinder() {
        this.pageType = UiMetricAttributes.PageType.PODCASTS_SEE_ALL_EPISODES;
        this.ownerId = Podcast.getDefaultOwnerId();
        this.engine = Podcast.getEngine();
        this.fragmentInfoProvider = Podcast.getFragmentInfoProvider();
    }

    @Override
    public void bind(VerticalItemView verticalItemView, VerticalItemModel model) {
        // A blank episode ID, meaning null, empty or whitespace, selects the show conversion; any
        // other value is treated as an episode.
        final VerticalItemElement element = !StringUtils.isBlank(model.getPodcastEpisodeCatalogId()) ?
            VerticalItemMethods.convertEpisodeToVerticalItemElement(
        model, pageType, verticalItemView.getResources(), verticalItemView.getContext()) :
            VerticalItemMethods.convertShowToVerticalItemElement(
        model, pageType, verticalItemView.getResources(), verticalItemView.getContext());
        // Full width and content height, so the tile fills its cell horizontally.
        verticalItemView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ));
        verticalItemView.bind(element);
    }

    @Override
    public VerticalItemView createView(Context context) {
        // Takes the last fragment in the manager's list. An empty list gives index −1, and the get
        // call then throws.
        int lastFragmentIndex = fragmentInfoProvider.fragmentManager().getFragments().size() - 1;
        fragment = fragmentInfoProvider.fragmentManager().getFragments().get(lastFragmentIndex);
        return new VerticalItemView(context, ownerId, this, fragment, fragmentInfoProvider.fragmentManager(), pageType);
    }

    @Override
    public void deregisterOwner(String ownerId) {
        engine.deregisterOwner(ownerId);
    }

    /**
     * Tiles built by this binder send their selection methods here, and the Engine runs them under
     * the given owner.
     */
    @Override
    public void dispatch(String ownerId, List<Method> methods) {
        engine.handleMethods(ownerId, methods);
    }

    @Override
    public KClass<VerticalItemModel> getModelClass() {
        return JvmClassMappingKt.getKotlinClass(VerticalItemModel.class);
    }

    @Override
    public void registerOwner(String ownerId) {
        engine.registerOwner(ownerId);
    }
}
