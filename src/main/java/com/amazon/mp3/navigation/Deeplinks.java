/*
 * Registers every deeplink route with a DeeplinksManager. Each register call binds a destination
 * class to a new handler instance and a new parser instance. initialize must be called once after
 * construction: it registers the unconditional routes immediately and in source order. It then
 * subscribes to the feature-flag observer, and the live-stream, live-event and merch routes are
 * registered only when that observer first emits. The shared state is the manager and context
 * passed to the constructor, plus a subscription field that lives only until that first emission.
 */
package com.amazon.mp3.navigation;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.explore.handlers.ArtistDetailDestinationHandler;
import com.amazon.mp3.navigation.dialogtargetconverter.SignupDestinationDialogTargetConverter;
import com.amazon.mp3.navigation.webtargetconverter.CampaignWebTargetConverter;
import com.amazon.mp3.navigation.webtargetconverter.DigitalSubscriptionsWebTargetConverter;
import com.amazon.mp3.navigation.webtargetconverter.SignupWebTargetConverter;
import com.amazon.mp3.navigation.webtargetconverter.SubscriptionSettingsWebTargetConverter;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.PrimeOfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.util.extensions.ContextKt;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.destination.AlbumDestination;
import com.amazon.music.destination.AlexaDestination;
import com.amazon.music.destination.AllArtistMerchDestination;
import com.amazon.music.destination.AmpDestination;
import com.amazon.music.destination.ArtistDestination;
import com.amazon.music.destination.ArtistDetailDestination;
import com.amazon.music.destination.CampaignDestination;
import com.amazon.music.destination.ContactImportDestination;
import com.amazon.music.destination.ContactUsDestination;
import com.amazon.music.destination.CustomerProfileDestination;
import com.amazon.music.destination.DigitalSubscriptionsDestination;
import com.amazon.music.destination.EntityMerchDetailDestination;
import com.amazon.music.destination.ExternalDestination;
import com.amazon.music.destination.FamilyInviteDestination;
import com.amazon.music.destination.FindDestination;
import com.amazon.music.destination.GenresDestination;
import com.amazon.music.destination.HomeDestination;
import com.amazon.music.destination.IamDestination;
import com.amazon.music.destination.InAppPurchaseDestination;
import com.amazon.music.destination.LibraryAlbumsDestination;
import com.amazon.music.destination.LibraryArtistsDestination;
import com.amazon.music.destination.LibraryPlaylistsDestination;
import com.amazon.music.destination.LibraryTracksDestination;
import com.amazon.music.destination.LiveEventDetailDestination;
import com.amazon.music.destination.LiveEventLineupsDestination;
import com.amazon.music.destination.LiveStreamPlayerDestination;
import com.amazon.music.destination.LiveStreamsDestination;
import com.amazon.music.destination.MerchDetailDestination;
import com.amazon.music.destination.MerchShopDestination;
import com.amazon.music.destination.NewReleasesDestination;
import com.amazon.music.destination.PersonalizedPlaylistsDestination;
import com.amazon.music.destination.PlaylistDestination;
import com.amazon.music.destination.PlaylistsGenreDestination;
import com.amazon.music.destination.PodcastDestination;
import com.amazon.music.destination.PopularDestination;
import com.amazon.music.destination.RecommendedDestination;
import com.amazon.music.destination.SettingsDestination;
import com.amazon.music.destination.SharedUserPlaylistDestination;
import com.amazon.music.destination.SignupDestination;
import com.amazon.music.destination.StationDestination;
import com.amazon.music.destination.StationsGenreDestination;
import com.amazon.music.destination.SubscriptionSettingsDestination;
import com.amazon.music.destination.TastesDestination;
import com.amazon.music.destination.VideoDestination;
import com.amazon.music.destination.parser.AlbumDeeplinkParser;
import com.amazon.music.destination.parser.AlexaDeeplinkParser;
import com.amazon.music.destination.parser.AllArtistMerchAltDeeplinkParser;
import com.amazon.music.destination.parser.AllArtistMerchDeeplinkParser;
import com.amazon.music.destination.parser.AmpDeeplinkParser;
import com.amazon.music.destination.parser.ArtistDeeplinkParser;
import com.amazon.music.destination.parser.ArtistDetailDeeplinkParser;
import com.amazon.music.destination.parser.CampaignDeeplinkParser;
import com.amazon.music.destination.parser.ContactImportDeeplinkParser;
import com.amazon.music.destination.parser.ContactUsDeeplinkParser;
import com.amazon.music.destination.parser.CustomerProfileDeeplinkParser;
import com.amazon.music.destination.parser.DigitalSubscriptionsDeeplinkParser;
import com.amazon.music.destination.parser.EntityMerchDetailDeeplinkParser;
import com.amazon.music.destination.parser.ExternalDeeplinkParser;
import com.amazon.music.destination.parser.FamilyInviteDeeplinkParser;
import com.amazon.music.destination.parser.FindDeeplinkParser;
import com.amazon.music.destination.parser.GenresDeeplinkParser;
import com.amazon.music.destination.parser.HomeDeeplinkParser;
import com.amazon.music.destination.parser.IamDeeplinkParser;
import com.amazon.music.destination.parser.InAppPurchaseDeeplinkParser;
import com.amazon.music.destination.parser.LibraryAlbumsDeeplinkParser;
import com.amazon.music.destination.parser.LibraryArtistsDeeplinkParser;
import com.amazon.music.destination.parser.LibraryPlaylistsDeeplinkParser;
import com.amazon.music.destination.parser.LibraryTracksDeeplinkParser;
import com.amazon.music.destination.parser.LiveEventDetailDeeplinkParser;
import com.amazon.music.destination.parser.LiveEventLineupsDeeplinkParser;
import com.amazon.music.destination.parser.LiveStreamPlayerDeeplinkParser;
import com.amazon.music.destination.parser.LiveStreamsDeeplinkParser;
import com.amazon.music.destination.parser.MerchDetailDeeplinkParser;
import com.amazon.music.destination.parser.MerchShopDeeplinkParser;
import com.amazon.music.destination.parser.NewReleasesDeeplinkParser;
import com.amazon.music.destination.parser.PersonalizedPlaylistsDeeplinkParser;
import com.amazon.music.destination.parser.PlaylistDeeplinkParser;
import com.amazon.music.destination.parser.PlaylistsGenreDeeplinkParser;
import com.amazon.music.destination.parser.PodcastDeeplinkParser;
import com.amazon.music.destination.parser.PopularDeeplinkParser;
import com.amazon.music.destination.parser.RecommendedDeeplinkParser;
import com.amazon.music.destination.parser.SettingsDeeplinkParser;
import com.amazon.music.destination.parser.SharedUserPlaylistDeeplinkParser;
import com.amazon.music.destination.parser.SignupDeeplinkParser;
import com.amazon.music.destination.parser.StationDeeplinkParser;
import com.amazon.music.destination.parser.StationsGenreDeeplinkParser;
import com.amazon.music.destination.parser.SubscriptionSettingsDeeplinkParser;
import com.amazon.music.destination.parser.TastesDeeplinkParser;
import com.amazon.music.destination.parser.VideoDeeplinkParser;
import com.amazon.music.explore.handlers.AmpDestinationHandler;
import com.amazon.music.explore.handlers.LiveStreamPlayerDestinationHandler;
import com.amazon.music.freetier.destination.ShowESCDestination;
import com.amazon.music.freetier.parser.ShowESCDeeplinkParser;
import com.amazon.podcast.PodcastDestinationHandler;

import com.amazon.music.destination.CarModeDestination;
import com.amazon.music.destination.parser.CarModeDeeplinkParser;

import rx.Subscription;

/**
 * Initializes all app registers for deeplinks
 */
public class Deeplinks {

    /**
     * Every registration in this class goes through this manager, both the immediate ones from
     * initialize and the deferred ones run inside the feature-flag callback.
     */
    private final DeeplinksManager mDeeplinksManager;
    /**
     * Used only in initialize: it is handed to the web-target builder factories for the signup and
     * subscription-settings routes, and it is captured by the playlist error callback to hop onto
     * the UI thread.
     */
    private final Context mContext;
    /**
     * Holds the feature-flag observer subscription from the moment subscribe returns until the
     * first emission has run the deferred registrations. After that it is set back to null, so
     * each later emission finds it null and skips the unsubscribe step.
     */
    private Subscription mFeatureFlaggedDeeplinksSubscription;

    /**
     * Creates an instance of {@link Deeplinks}.
     *
     * @param deeplinksManager {@link DeeplinksManager} instance
     * @param context {@link Context} instance to pass to deeplink handlers.
     */
    public Deeplinks(DeeplinksManager deeplinksManager, Context context) {
        mDeeplinksManager = deeplinksManager;
        mContext = context;
    }

    /**
     * Defers the three capability-dependent groups until feature flags are ready, because each
     * group reads AmazonApplication capabilities at the moment it runs rather than when initialize
     * runs.
     */
    private void registerFeatureFlaggedDeepLinks() {
        // Once the feature flag observer emits, registers the deep links
        // which are dependent on the feature flags, then unsubscribes.
        mFeatureFlaggedDeeplinksSubscription = BootstrapSingletonTask.get().registerFeatureFlagObserver()
                .subscribe(isDone -> {
                    // The three groups register in this order within one callback; each decides
                    // its own gating, so one group being disabled does not stop the others.
                    registerLiveStreamPlayerDeeplink();
                    registerLiveEventDeeplinks();
                    registerMerchDeeplinks();
                    // The field is assigned only after subscribe returns, so an emission delivered
                    // during subscribe sees null here; the check avoids calling unsubscribe on
                    // null in that case.
                    if (mFeatureFlaggedDeeplinksSubscription != null) {
                        mFeatureFlaggedDeeplinksSubscription.unsubscribe();
                        mFeatureFlaggedDeeplinksSubscription = null;
                    }
                });
    }

    /**
     * Unlike the live-stream and merch groups, this group has no capability check and is
     * registered whenever the feature-flag observer emits.
     */
    private void registerLiveEventDeeplinks() {
        mDeeplinksManager.register(
                LiveEventLineupsDestination.class,
                new LiveEventLineupsDestinationHandler(),
                new LiveEventLineupsDeeplinkParser());
        mDeeplinksManager.register(
                LiveEventDetailDestination.class,
                new LiveEventDetailDestinationHandler(),
                new LiveEventDetailDeeplinkParser()
        );
    }

    private void registerLiveStreamPlayerDeeplink() {
        // Both live-stream routes depend on this one capability: when it is false at emission
        // time, neither LiveStreamPlayerDestination nor LiveStreamsDestination gets a handler from
        // this class.
        if (AmazonApplication.getCapabilities().isWoodstockEnabled()) {
            mDeeplinksManager.register(
                    LiveStreamPlayerDestination.class,
                    new LiveStreamPlayerDestinationHandler(),
                    new LiveStreamPlayerDeeplinkParser());
            mDeeplinksManager.register(
                    LiveStreamsDestination.class,
                    new LiveStreamsDestinationHandler(),
                    new LiveStreamsDeeplinkParser());
        }
    }

    private void registerMerchDeeplinks() {
        // When merch is disabled, none of the five merch registrations below run.
        if (!AmazonApplication.getCapabilities().isMerchEnabled()) {
            return;
        }
        mDeeplinksManager.register(
                MerchShopDestination.class,
                new MerchShopDestinationHandler(),
                new MerchShopDeeplinkParser());
        mDeeplinksManager.register(
                EntityMerchDetailDestination.class,
                new EntityMerchDetailDestinationHandler(),
                new EntityMerchDetailDeeplinkParser());
        mDeeplinksManager.register(
                MerchDetailDestination.class,
                new MerchDetailDestinationHandler(),
                new MerchDetailDeeplinkParser());
        // AllArtistMerchDestination is registered twice, each time with its own handler instance
        // and a different parser, so both the regular and the alternative link format lead to the
        // same destination type.
        mDeeplinksManager.register(
                AllArtistMerchDestination.class,
                new AllArtistMerchDestinationHandler(),
                new AllArtistMerchDeeplinkParser());
        mDeeplinksManager.register(
                AllArtistMerchDestination.class,
                new AllArtistMerchDestinationHandler(),
                new AllArtistMerchAltDeeplinkParser());
    }

    /**
     * Method to initialize all Deeplinks.
     */
    public void initialize() {
        // Everything from here down to the Amp route is registered synchronously and
        // unconditionally, before the feature-flagged groups.
        mDeeplinksManager.register(
                PodcastDestination.class,
                new PodcastDestinationHandler(),
                new PodcastDeeplinkParser());

        mDeeplinksManager.register(
                InAppPurchaseDestination.class,
                new InAppPurchaseDestinationHandler(),
                new InAppPurchaseDeeplinkParser());

        mDeeplinksManager.register(
                PopularDestination.class,
                new PopularDestinationHandler(),
                new PopularDeeplinkParser());

        mDeeplinksManager.register(
                NewReleasesDestination.class,
                new NewReleasesDestinationHandler(),
                new NewReleasesDeeplinkParser());

        mDeeplinksManager.register(StationsGenreDestination.class,
                new StationsGenreDestinationHandler(),
                new StationsGenreDeeplinkParser());

        mDeeplinksManager.register(RecommendedDestination.class,
                new RecommendedDestinationHandler(),
                new RecommendedDeeplinkParser());

        mDeeplinksManager.register(HomeDestination.class,
                new HomeDestinationHandler(),
                new HomeDeeplinkParser());

        mDeeplinksManager.register(FindDestination.class,
                new FindDestinationHandler(),
                new FindDeeplinkParser());

        mDeeplinksManager.register(PlaylistsGenreDestination.class,
                new PlaylistsGenreDestinationHandler(),
                new PlaylistsGenreDeeplinkParser());

        mDeeplinksManager.register(PersonalizedPlaylistsDestination.class,
                new PersonalizedPlaylistsDestinationHandler(),
                new PersonalizedPlaylistsDeeplinkParser());

        // Subscription-style routes, here and for signup, subscription settings and campaign,
        // build their handler from a web-target converter and a fresh ActivityStacker; the handler
        // converts the destination to a web page and chains it over the home screen.
        mDeeplinksManager.register(DigitalSubscriptionsDestination.class,
                new DigitalSubscriptionsDestinationHandler(
                        new DigitalSubscriptionsWebTargetConverter(), new ActivityStacker()),
                new DigitalSubscriptionsDeeplinkParser());

        // The signup handler gets both a web-target converter and a dialog-target converter. The
        // web converter is built from three page-builder factories that all share mContext, plus a
        // converter from the deeplink tier to a subscription tier.
        mDeeplinksManager.register(SignupDestination.class,
                new SignupDestinationHandler(
                        new SignupWebTargetConverter(
                                new SettingsPageWebTargetBuilderFactory(mContext),
                                new OfferPageWebTargetBuilderFactory(mContext),
                                new PrimeOfferPageWebTargetBuilderFactory(mContext),
                                new DeeplinkTierToSubscriptionTierConverter()
                        ),
                        new SignupDestinationDialogTargetConverter(),
                        new ActivityStacker()),
                new SignupDeeplinkParser());

        // The playlist handler takes an error callback: when handling fails, the callback posts
        // handleError onto the UI thread through mContext instead of running it on the calling
        // thread.
        mDeeplinksManager.register(
                PlaylistDestination.class,
                new PlaylistDestinationHandler(ex->{
                    ContextKt.runOnUiThread(mContext, context->{
                        ex.handleError();
                        return null;
                    });
                    // Both lambdas return null because their callback types require a return
                    // value, and nothing here uses it.
                    return null;
                }),
                new PlaylistDeeplinkParser());

        mDeeplinksManager.register(AlbumDestination.class,
                new AlbumDestinationHandler(),
                new AlbumDeeplinkParser());

        mDeeplinksManager.register(StationDestination.class,
                new StationDestinationHandler(),
                new StationDeeplinkParser());

        mDeeplinksManager.register(ArtistDestination.class,
                new ArtistDestinationHandler(),
                new ArtistDeeplinkParser());

        mDeeplinksManager.register(GenresDestination.class,
                new GenresDestinationHandler(),
                new GenresDeeplinkParser());

        mDeeplinksManager.register(SharedUserPlaylistDestination.class,
                new SharedUserPlaylistDestinationHandler(),
                new SharedUserPlaylistDeeplinkParser());

        mDeeplinksManager.register(ExternalDestination.class,
                new ExternalDestinationHandler(),
                new ExternalDeeplinkParser());

        mDeeplinksManager.register(SettingsDestination.class,
                new SettingsDestinationHandler(),
                new SettingsDeeplinkParser());

        // Subscription settings needs only the settings-page factory, unlike signup, which also
        // needs the offer-page factories.
        mDeeplinksManager.register(SubscriptionSettingsDestination.class,
                new SubscriptionSettingsDestinationHandler(
                        new SubscriptionSettingsWebTargetConverter(
                                new SettingsPageWebTargetBuilderFactory(mContext)
                        ),
                        new ActivityStacker()
                ),
                new SubscriptionSettingsDeeplinkParser());

        mDeeplinksManager.register(AlexaDestination.class,
                new AlexaDestinationHandler(),
                new AlexaDeeplinkParser());

        mDeeplinksManager.register(IamDestination.class,
                new IamDestinationHandler(),
                new IamDeeplinkParser());

        mDeeplinksManager.register(
                FamilyInviteDestination.class,
                new FamilyInviteDestinationHandler(),
                new FamilyInviteDeeplinkParser());

        mDeeplinksManager.register(CampaignDestination.class,
                new CampaignDeeplinkDestinationHandler(
                        new CampaignWebTargetConverter(),
                        new ActivityStacker()),
                new CampaignDeeplinkParser());

        mDeeplinksManager.register(CustomerProfileDestination.class,
                new CustomerProfileDestinationHandler(),
                new CustomerProfileDeeplinkParser());

        mDeeplinksManager.register(VideoDestination.class,
                new VideoDestinationHandler(),
                new VideoDeeplinkParser());

        mDeeplinksManager.register(ShowESCDestination.class,
                new ShowESCDestinationHandler(),
                new ShowESCDeeplinkParser());

        mDeeplinksManager.register(TastesDestination.class,
                new TastesDestinationHandler(),
                new TastesDeeplinkParser());

        mDeeplinksManager.register(ContactUsDestination.class,
                new ContactUsDestinationHandler(),
                new ContactUsDeeplinkParser());

        mDeeplinksManager.register(ArtistDetailDestination.class,
                new ArtistDetailDestinationHandler(),
                new ArtistDetailDeeplinkParser());

        mDeeplinksManager.register(CarModeDestination.class,
                new CarModeDestinationHandler(),
                new CarModeDeeplinkParser());

        mDeeplinksManager.register(LibraryAlbumsDestination.class,
                new LibraryAlbumsDestinationHandler(),
                new LibraryAlbumsDeeplinkParser());

        mDeeplinksManager.register(LibraryArtistsDestination.class,
                new LibraryArtistsDestinationHandler(),
                new LibraryArtistsDeeplinkParser());

        mDeeplinksManager.register(LibraryPlaylistsDestination.class,
                new LibraryPlaylistsDestinationHandler(),
                new LibraryPlaylistsDeeplinkParser());

        mDeeplinksManager.register(LibraryTracksDestination.class,
                new LibraryTracksDestinationHandler(),
                new LibraryTracksDeeplinkParser());

        mDeeplinksManager.register(ContactImportDestination.class,
                new ContactImportDestinationHandler(),
                new ContactImportDeeplinkParser());

        mDeeplinksManager.register(AmpDestination.class,
                new AmpDestinationHandler(),
                new AmpDeeplinkParser());

        // This call only subscribes, so initialize can return before the flagged routes exist;
        // links for those destinations find no handler until the observer has emitted.
        registerFeatureFlaggedDeepLinks();
    }
}
