/*
 * Builds BrushViews objects for browse-style fragments. Four createBrowseViewsV2 overloads exist;
 * the three shorter ones fill in nulls or defaults and funnel into the nineteen-argument one. That
 * one derives context and activity from the fragment, builds an image loader, relationship
 * providers gated by capability flags, a dialog provider, click handlers and several default
 * providers, packs them into a ViewsConfiguration and wraps that in BrushViews. Separately, a
 * static cache holds one ShovelerImageLoader per context hash code; callers create entries with
 * getImageLoaderByContext and must release them with removeRegisteredSholverImageLoader, which
 * closes the loader.
 */
package com.amazon.mp3.catalog.fragment;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.brush.BrushViews;
import com.amazon.mp3.brush.FollowStateUseCase;
import com.amazon.mp3.customerprofile.CustomerProfileClickHandler;
import com.amazon.mp3.customerprofile.ShareProfileProviderImpl;
import com.amazon.mp3.library.provider.LibraryStateProvider;
import com.amazon.mp3.providers.ArtistClickHandler;
import com.amazon.mp3.providers.CatalogEnabilityProvider;
import com.amazon.mp3.providers.DefaultAddToLibraryProvider;
import com.amazon.mp3.providers.DefaultCachedArtworkProvider;
import com.amazon.mp3.providers.DefaultFeaturedPlayMusicProvider;
import com.amazon.mp3.providers.DefaultFollowProvider;
import com.amazon.mp3.providers.DefaultLikesProvider;
import com.amazon.mp3.providers.DefaultPlaybackProvider;
import com.amazon.mp3.providers.DefaultShareProvider;
import com.amazon.mp3.providers.DefaultTrackDownloadButtonProvider;
import com.amazon.mp3.providers.GenreClickHandler;
import com.amazon.mp3.providers.ViewsConfiguration;
import com.amazon.mp3.recentlyplayed.ShovelerImageLoader;
import com.amazon.mp3.social.MusicRelationshipProvider;
import com.amazon.mp3.social.SocialFactory;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.picassoimageloader.PicassoImageLoader;
import com.amazon.music.uicontentview.ContentViewedListener;
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener;
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider;
import com.amazon.music.views.library.providers.ContentEligibilityProvider;
import com.amazon.music.views.library.providers.DialogProvider;
import com.amazon.music.views.library.providers.DialogType;
import com.amazon.music.views.library.providers.EndlessScrollDataProvider;
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider;
import com.amazon.music.views.library.providers.ItemOrdinalProvider;
import com.amazon.music.views.library.providers.MetadataContextMenuProvider;
import com.amazon.music.views.library.providers.RefinementClickListenerProvider;
import com.amazon.music.views.library.providers.RowButtonOnClickProvider;
import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.music.views.library.providers.StateChangeProvider;
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider;
import com.amazon.music.views.library.recyclerview.OnItemClickListener;
import com.amazon.music.views.library.styles.StyleSheet;
import com.squareup.picasso.Picasso;

public class BrowseViewsFactory {

    /**
     * Process-wide cache keyed by context.hashCode(); entries stay until
     * removeRegisteredSholverImageLoader is called for the same context.
     */
    private static SparseArray<ShovelerImageLoader> sIntegerShovelerImageLoaderMap = new SparseArray<>();

    public static BrushViews createBrowseViewsV2(Fragment fragment,
                                                 StyleSheet mStyleSheet,
                                                 PageType pageType,
                                                 ContentMetadataOnClickListener contentMetadataOnClickListener,
                                                 BrushUriClickListenerProvider brushUriClickListenerProvider,
                                                 EndlessScrollDataProvider endlessScrollDataProvider,
                                                 ContentViewedListener contentViewedListener,
                                                 OnItemClickListener itemClickListener) {
        // Shortest entry point: passes null for the context menu, see-more, spell-correction,
        // state-change, library-state, follow-state and refinement providers and goes through the
        // fifteen-argument overload, so the row button provider chosen there is built with a null
        // library state provider.
        return createBrowseViewsV2(fragment, mStyleSheet, null, null,
                contentMetadataOnClickListener,
                brushUriClickListenerProvider,
                null,
                null,
                endlessScrollDataProvider,
                null,
                contentViewedListener,
                pageType,
                null, null,
                itemClickListener);
    }

    /**
     * Full builder that every other overload ends in; arguments are forwarded into the
     * ViewsConfiguration constructor below, several of them unchanged, so null arguments reach the
     * configuration as null.
     */
    public static BrushViews createBrowseViewsV2(Fragment fragment,
                                                 StyleSheet mStyleSheet,
                                                 MetadataContextMenuProvider metadataContextMenuProvider,
                                                 SeeMoreProvider seeMoreProvider,
                                                 ContentMetadataOnClickListener contentMetadataOnClickListener,
                                                 BrushUriClickListenerProvider brushUriClickListenerProvider,
                                                 SpellCorrectionListenerClickProvider spellCorrectionListenerClickProvider,
                                                 StateChangeProvider stateChangeProvider,
                                                 EndlessScrollDataProvider endlessScrollDataProvider,
                                                 LibraryStateProvider libraryStateProvider,
                                                 ContentViewedListener contentViewedListener,
                                                 @Nullable FollowStateUseCase followStateProvider,
                                                 ContentEligibilityProvider contentEligibilityProvider,
                                                 RowButtonOnClickProvider rowButtonOnClickProvider,
                                                 @Nullable RefinementClickListenerProvider refinementClickListenerProvider,
                                                 ItemOrdinalProvider itemOrdinalProvider,
                                                 PageType pageType,
                                                 EntityTrackingIntentServiceProvider entityTrackingIntentServiceProvider,
                                                 OnItemClickListener itemClickListener) {

        // getContext() and getActivity() return null when the fragment is not attached to a host,
        // and both values are handed to many collaborators below.
        final Context context = fragment.getContext();

        // Picasso.get() returns the process-wide Picasso instance; the loader tags its requests
        // with this context.
        PicassoImageLoader picassoImageLoader = PicassoImageLoader.builder(context, Picasso.get())
                .withTag(context)
                .build();

        // Both relationship providers come from the same factory call but are gated by different
        // capability flags, so either may be null independently: profiles by customer-profile
        // support, the other by artist-follow support.
        final MusicRelationshipProvider profilesMusicRelationshipProvider = getProfilesMusicRelationshipProvider(context);
        final MusicRelationshipProvider musicRelationshipProvider = getMusicRelationshipProvider(context);

        // The dialog provider is only used by the customer profile click handler built below.
        final DialogProvider dialogProvider = getDialogProvider(fragment.getActivity());

        ShareProfileProviderImpl shareProfileProvider = new ShareProfileProviderImpl(context);
        // Receives the profile relationship provider, which is null when customer profiles are not
        // supported.
        CustomerProfileClickHandler customerProfileClickHandler = new CustomerProfileClickHandler(fragment.getActivity(), profilesMusicRelationshipProvider, dialogProvider);

        GenreClickHandler genreClickHandler = new GenreClickHandler(fragment.getActivity());
        // One enability instance is shared by the configuration and the playback provider so both
        // consult the same object.
        CatalogEnabilityProvider mEnabilityProvider = new CatalogEnabilityProvider();

        // With artist follow unsupported there is no relationship provider, and the configuration
        // receives a null follow provider instead of one wrapping null.
        DefaultFollowProvider followProvider = musicRelationshipProvider == null
                ? null : new DefaultFollowProvider(context, musicRelationshipProvider);

        // Unlike the follow provider, the artist click handler gets the relationship provider and
        // follow-state use case as they are, including null.
        ArtistClickHandler artistClickHandler = new ArtistClickHandler(fragment.getActivity(), musicRelationshipProvider, followStateProvider, contentMetadataOnClickListener);

        // Arguments are positional and must match the ViewsConfiguration constructor order; the
        // two adapter providers differ only in being built from the fragment and from its
        // activity.
        ViewsConfiguration configuration = new ViewsConfiguration(
                context,
                fragment,
                mStyleSheet,
                picassoImageLoader,
                contentEligibilityProvider,
                rowButtonOnClickProvider,
                metadataContextMenuProvider,
                DeeplinksManager.get(context),
                contentMetadataOnClickListener,
                mEnabilityProvider,
                new BaseViewModelAdapterProvider(fragment),
                new BaseViewModelAdapterProvider(fragment.getActivity()),
                seeMoreProvider,
                brushUriClickListenerProvider,
                endlessScrollDataProvider,
                new DefaultCachedArtworkProvider(fragment.getActivity(), null),
                shareProfileProvider,
                customerProfileClickHandler,
                contentViewedListener,
                new DefaultFeaturedPlayMusicProvider(fragment),
                genreClickHandler,
                artistClickHandler,
                new DefaultPlaybackProvider(fragment.getActivity(), mEnabilityProvider),
                new DefaultShareProvider((context)),
                followProvider,
                spellCorrectionListenerClickProvider,
                stateChangeProvider,
                refinementClickListenerProvider,
                itemOrdinalProvider,
                new DefaultTrackDownloadButtonProvider(fragment.getActivity(), pageType), entityTrackingIntentServiceProvider, itemClickListener
        );
        return new BrushViews(configuration);
    }

    /**
     * Middle overload: supplies the row button provider and passes null for content eligibility,
     * item ordinal and entity tracking.
     */
    public static BrushViews createBrowseViewsV2(Fragment fragment,
                                                 StyleSheet mStyleSheet,
                                                 MetadataContextMenuProvider metadataContextMenuProvider,
                                                 SeeMoreProvider seeMoreProvider,
                                                 ContentMetadataOnClickListener contentMetadataOnClickListener,
                                                 BrushUriClickListenerProvider brushUriClickListenerProvider,
                                                 SpellCorrectionListenerClickProvider spellCorrectionListenerClickProvider,
                                                 StateChangeProvider stateChangeProvider,
                                                 EndlessScrollDataProvider endlessScrollDataProvider,
                                                 LibraryStateProvider libraryStateProvider,
                                                 ContentViewedListener contentViewedListener,
                                                 PageType pageType,
                                                 @Nullable FollowStateUseCase followStateProvider,
                                                 @Nullable RefinementClickListenerProvider refinementClickListenerProvider,
                                                 OnItemClickListener itemClickListener) {
        return createBrowseViewsV2(fragment,
                mStyleSheet,
                metadataContextMenuProvider,
                seeMoreProvider,
                contentMetadataOnClickListener,
                brushUriClickListenerProvider,
                spellCorrectionListenerClickProvider,
                stateChangeProvider,
                endlessScrollDataProvider,
                libraryStateProvider,
                contentViewedListener,
                followStateProvider,
                null,
                AmazonApplication.getCapabilities().isLikesEverywhereEnabled() ? new DefaultLikesProvider(fragment.getActivity(), libraryStateProvider, null, true, pageType) : new DefaultAddToLibraryProvider(fragment.getActivity(), libraryStateProvider),
                refinementClickListenerProvider,
                null,
                pageType, null,
                itemClickListener);
    }

    /**
     * Overload for callers without their own metadata click listener or item click listener: it
     * builds a DefaultMetadataClickListener from the fragment and page type and passes null as the
     * item click listener.
     */
    public static BrushViews createBrowseViewsV2(Fragment fragment,
                                                 StyleSheet mStyleSheet,
                                                 MetadataContextMenuProvider metadataContextMenuProvider,
                                                 SeeMoreProvider seeMoreProvider,
                                                 BrushUriClickListenerProvider brushUriClickListenerProvider,
                                                 SpellCorrectionListenerClickProvider spellCorrectionListenerClickProvider,
                                                 StateChangeProvider stateChangeProvider,
                                                 EndlessScrollDataProvider endlessScrollDataProvider,
                                                 LibraryStateProvider libraryStateProvider,
                                                 ContentViewedListener contentViewedListener,
                                                 PageType pageType,
                                                 @Nullable FollowStateUseCase followStateProvider,
                                                 @Nullable RefinementClickListenerProvider refinementClickListenerProvider) {
        return createBrowseViewsV2(fragment,
                mStyleSheet,
                metadataContextMenuProvider,
                seeMoreProvider,
                new DefaultMetadataClickListener(fragment, pageType),
                brushUriClickListenerProvider,
                spellCorrectionListenerClickProvider,
                stateChangeProvider,
                endlessScrollDataProvider,
                libraryStateProvider,
                contentViewedListener,
                pageType,
                followStateProvider,
                refinementClickListenerProvider,
                null);
    }

    /**
     * The returned provider keeps the activity and uses its support fragment manager each time
     * show is called.
     */
    private static DialogProvider getDialogProvider(final FragmentActivity activity) {

        return new DialogProvider() {
            @Override
            public void show(DialogType dialogType) {
                DialogFragment dialog = null;
                // Only NO_NETWORK maps to a dialog; any other DialogType leaves dialog null and
                // nothing is shown, while a null dialogType throws NullPointerException at the
                // switch.
                switch (dialogType) {
                    case NO_NETWORK:
                        dialog = NoConnectionDialog.newInstance(true);
                        break;
                }
                if (dialog != null) {
                    // Shown under a fixed tag so the dialog can be found by that tag in the
                    // activity's fragment manager.
                    dialog.show(activity.getSupportFragmentManager(), "NoConnectionDialog");
                }
            }
        };
    }

    /**
     * Lazily creates at most one loader per context hash code; for example, the first call for an
     * activity stores a new loader built on its application context, and later calls with the same
     * activity return that stored loader.
     */
    public static ShovelerImageLoader getImageLoaderByContext(final Context context) {
        if (sIntegerShovelerImageLoaderMap.get(context.hashCode()) == null) {
            sIntegerShovelerImageLoaderMap.put(
                    context.hashCode(),
                    new ShovelerImageLoader(context.getApplicationContext())
            );
        }
        return sIntegerShovelerImageLoaderMap.get(context.hashCode());
    }

    /**
     * Returns null when artist follow is unsupported; the caller turns that into a null follow
     * provider.
     */
    private static MusicRelationshipProvider getMusicRelationshipProvider(Context context) {
        if (AmazonApplication.getCapabilities().isArtistFollowSupported()) {
            return SocialFactory.createMusicRelationshipProvider(context);
        }
        return null;
    }

    /**
     * Returns null when customer profiles are unsupported; the result goes only to the customer
     * profile click handler.
     */
    private static MusicRelationshipProvider getProfilesMusicRelationshipProvider(Context context) {
        if (AmazonApplication.getCapabilities().isCustomerProfileSupported()) {
            return SocialFactory.createMusicRelationshipProvider(context);
        }
        return null;
    }

    /**
     * Closes the cached loader before deleting its entry so it is not dropped while still open;
     * does nothing if no loader is registered for this context.
     */
    public static void removeRegisteredSholverImageLoader(final Context context) {
        if (sIntegerShovelerImageLoaderMap.get(context.hashCode()) != null) {
            sIntegerShovelerImageLoaderMap.get(context.hashCode()).close();
            sIntegerShovelerImageLoaderMap.delete(context.hashCode());
        }
    }
}
