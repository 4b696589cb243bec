/*
 * Connects episode row models to a generic list binder and also serves as the method dispatcher
 * and owner registry for the views it creates. createView builds an EpisodeRowItemView with this
 * binder as its dispatcher, the fixed see-all page type and the last fragment listed by the shared
 * fragment manager. bind converts each model into an element, stretches the view to full width and
 * binds the element. Dispatch, register and deregister all forward to the Engine taken from
 * Podcast when the binder is created.
 */
package com.amazon.podcast.views.episodeRowItemsListView;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;

import androidx.annotation.NonNull;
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

public final class EpisodeRowItemBinder implements UniversalBinder<EpisodeRowItemView, EpisodeRowItemModel>, MethodsDispatcher, OwnerRegistration {
    private String ownerId = Podcast.getDefaultOwnerId();
    private Engine engine = Podcast.getEngine();
    private FragmentInfoProvider fragmentInfoProvider = Podcast.getFragmentInfoProvider();
    /**
     * Every element this binder produces is converted and tagged with the see-all episodes page
     * type.
     */
    private UiMetricAttributes.PageType pageType = UiMetricAttributes.PageType.PODCASTS_SEE_ALL_EPISODES;
    private Fragment fragment;

    @Override
    public void bind(EpisodeRowItemView episodeRowItemView, EpisodeRowItemModel episodeRowItemModel) {
        // The conversion uses the view's own resources and context, so labels follow that view's
        // configuration.
        EpisodeRowItemElement element = EpisodeRowItemsMethods.convertEpisodeRowItemElement(episodeRowItemModel, pageType, episodeRowItemView.getResources(), episodeRowItemView.getContext());
        // We change the width to match the list/grids' width.
        episodeRowItemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        episodeRowItemView.bind(element);
    }

    @Override
    public KClass<EpisodeRowItemModel> getModelClass() {
        return JvmClassMappingKt.getKotlinClass(EpisodeRowItemModel.class);
    }

    @Override
    public EpisodeRowItemView createView(Context context) {
        // Takes the last entry of the fragment manager's list. An empty list gives index -1, and
        // get then throws, so at least one fragment must exist when a view is created.
        int fragmentCount = fragmentInfoProvider.fragmentManager().getFragments().size();
        fragment = fragmentInfoProvider.fragmentManager().getFragments().get(fragmentCount - 1);
        return new EpisodeRowItemView(context, ownerId, this, fragment, fragmentInfoProvider.fragmentManager(), pageType);
    }

    @Override
    public void registerOwner(@NonNull final String ownerId) {
        engine.registerOwner(ownerId);
    }

    @Override
    public void deregisterOwner(@NonNull final String ownerId) {
        engine.deregisterOwner(ownerId);
    }

    /**
     * Forwards methods unchanged to the Engine under the caller's owner id.
     */
    @Override
    public void dispatch(@NonNull final String ownerId, @NonNull final List<Method> methods) {
        engine.handleMethods(ownerId, methods);
    }
}
