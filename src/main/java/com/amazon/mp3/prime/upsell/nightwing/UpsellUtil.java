package com.amazon.mp3.prime.upsell.nightwing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.dialog.fragment.HawkfireAllDevicesUpsellDialogFragment;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.upsell.nightwing.client.UpsellClient;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellUIConfig;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.DynamicUpsellTranslator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.subscription.UserSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpsellUtil {
    private static final String TAG = StringUtil.class.getSimpleName();

    /**
     * Emits the Eligibility Check Requested Metric event
     */
    public static void emitEligibilityCheckRequestedMetric(final UpsellInformation upsellInformation) {
        String defaultAsin = "defaultAsin";
        String source = "unknownSource";
        if (upsellInformation != null) {
            if (upsellInformation.getPlayableEntityIdentifierList() != null) {
                // Only the first identifier is reported in the metric. A null list keeps the
                // "defaultAsin" placeholder.
                defaultAsin = upsellInformation.getPlayableEntityIdentifierList().get(0).getIdentifier().toString();
            }
            if (upsellInformation.getUpsellSourceEntity() != null) {
                source = upsellInformation.getUpsellSourceEntity().getValue();
            }
            MetricsLogger.eligibilityCheckRequestedEvent(
                getMetricNameFromUpsellReason(upsellInformation.getUpsellReason()),
                source,
                defaultAsin,
                source.equals(UpsellSourceEntity.STATION.getValue()) ? "STATION_KEY" : "ASIN",
                getEligibilityCheckResponseReason());
        } else {
            // With no upsell information, every field falls back to a fixed "unknown" placeholder.
            // The response reason is still computed from the current subscription.
            MetricsLogger.eligibilityCheckRequestedEvent("unknownUpsellReason", "unknownSource", defaultAsin, "unknownEntityType", getEligibilityCheckResponseReason());
        }
    }

    /**
     * Emits the Click event for Persistent Upsell
     */
    public static void emitPersistentUpsellClickEventMetric() {
        MetricsLogger.emitUiClickMetricForUpsell(ActionType.CLICK_PERSISTENT_UPSELL_INGRESS, ContentName.NIGHTWING_PERSISTENT_UPSELL.getMetricValue());
    }

    /**
     * Emits the Page Viewed event for Persistent Upsell
     */
    public static void emitPersistentUpsellPageViewedMetric() {
        MetricsLogger.uiPageViewed(PageType.PERSISTENT_UPSELL_PAGE.getMetricValue(), null, null, null, null);
    }

    /**
     * Emits the Trigger event for Persistent Upsell
     */
    public static void emitPersistentUpsellTriggerEvent() {
        MetricsLogger.sendEvent(FlexEvent
                .builder("persistentUpsellTriggerEvent")
                .build());
    }

    public static AlertDialog.Builder getAlertDialog(final Context
                                                             context, final View dialogview, final UpsellUIConfig upsellUIConfig, final View.OnClickListener signup, final View.OnClickListener close) {
        // The returned builder only carries the themed view and the click listeners. The caller
        // must still create and show the dialog, and must dismiss it from the listeners if needed.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AmazonMP3_Invisible);
        final TextView title = (TextView)dialogview.findViewById(R.id.bauhausNowPlayingNonBlockingTitle);
        final TextView message = (TextView)dialogview.findViewById(R.id.unlimitedIconList);
        final TextView comfortingText = (TextView)dialogview.findViewById(R.id.comfortText);
        final Button signupButton = (Button)dialogview.findViewById(R.id.signupButton);
        final ImageButton closeButton = (ImageButton)dialogview.findViewById(R.id.closeButton);
        // A resource id of 0 means the config did not set one, so the built-in Nightwing string is
        // used. The same rule applies to the body, comforting text and positive button below.
        if (upsellUIConfig.getUpsellDialogTitleId() == 0) {
            title.setText(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_title);
        }
        else {
            title.setText(context.getString(upsellUIConfig.getUpsellDialogTitleId()));
        }
        if (upsellUIConfig.getUpsellDialogBodyId() == 0) {
            message.setText(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_message);
        }
        else {
            message.setText(context.getString(upsellUIConfig.getUpsellDialogBodyId()));
        }
        if (upsellUIConfig.getUpsellDialogComfortingTextId() == 0) {
            comfortingText.setText(R.string.dmusic_hawkfire_account_nightwing_upsell_dialog_comfort_text);
        }
        else {
            comfortingText.setText(upsellUIConfig.getUpsellDialogComfortingTextId());
        }
        if (upsellUIConfig.getUpsellPositiveButtonTextId() == 0) {
            signupButton.setText(R.string.dmusic_hawkfire_accoun_nightwing_upsell_dialog_positive_btn);
        }
        else {
            signupButton.setText(upsellUIConfig.getUpsellPositiveButtonTextId());
        }
        signupButton.setOnClickListener(signup);
        closeButton.setOnClickListener(close);
        builder.setView(dialogview);
        return builder;
    }

    /**
     * Gets the ASIN from the MediaItem Object
     * @param item the current MediaItem object
     * @return an ASIN as string
     */
    public static String getAsinFromMediaItem(final MediaItem item) {
        if (item != null) {
            // A null item yields the "defaultAsin" placeholder instead of calling the helper.
            return MediaItemHelper.getAsin(item);
        } else {
            return "defaultAsin";
        }
    }

    /**
     * The checks run in order, so a Nightwing-only subscription reports AMF_NOT_ELIGIBLE even if
     * it also matches the Prime or Sonic Rush checks. Any subscription matching none of the checks
     * reports TIER_NOT_ELIGIBLE.
     */
    private static String getEligibilityCheckResponseReason() {
        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        if (userSubscription.isNightwingOnly()) {
            return "AMF_NOT_ELIGIBLE";
        } else if (userSubscription.isPrimeOnly() || userSubscription.isSonicRush()) {
            return "PRIME_NOT_ELIGIBLE";
        }
        else {
            return "TIER_NOT_ELIGIBLE";
        }
    }

    /**
     * This maps an upsell reason to the feature name sent with the eligibility metric. Several
     * skip-like reasons share "skip". Reasons not listed, such as PERSISTENT_UPSELL, report
     * "defaultFeature", and a null reason reports "unknownUpsellReason".
     */
    private static String getMetricNameFromUpsellReason(final UpsellReason reason) {
        if (reason == null) {
            return "unknownUpsellReason";
        }
        switch (reason) {
            case PLAY:
                return "contentEligibility";
            case TRACK_NEXT:
            case TRACK_SKIP_LIMIT:
            case AD_SKIP:
                return "skip";
            case SHUFFLE_ALL:
                return "shuffle";
            case DOWNLOAD_CONTENT:
                return "download";
            case ADD_TO_LIBRARY:
                return "addToPlaylist";
            case ADD_TO_PLAY_QUEUE:
                return "addToQueue";
            case TRACK_SEEK:
                return "scrub";
            case TRACK_PREVIOUS:
                return "previous";
            case DEEPLINK_SIGNUP:
                return "deeplinkUnlimitedSignup";
            case BROWSE_ALBUM:
                return "AlbumUpsellFeature";
            default:
                return "defaultFeature";
        }
    }

    /**
     * Only album and playlist-detail sources have their own playback page type, and every other
     * source is attributed to SFA. The switch dereferences its argument, so a null source throws
     * here.
     */
    private static PlaybackPageType getPlaybackPageType(final UpsellSourceEntity upsellSourceEntity) {
        switch (upsellSourceEntity) {
            case ALBUM_PAGE:
                return PlaybackPageType.ALBUM_DETAIL;
            case PLAYLIST_DETAIL:
                return PlaybackPageType.PLAYLIST_DETAIL;
            default:
                return PlaybackPageType.SFA;
        }
    }

    /**
     * Returns the UpsellInformation for playback
     * @param upsellSourceEntity the source entity for the upsell
     * @return the UpsellInformation
     */
    public static UpsellInformation getPlaybackUpsellInformation(final UpsellSourceEntity upsellSourceEntity) {
        // Only the reason and source are set here, and no identifiers are attached.
        final UpsellClient upsellClient = new UpsellClient();
        upsellClient.setUpsellReason(UpsellReason.PLAY);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a single playable identifier entity (asin|stationKey|statioId, identifierType).
     * @param playableEntityIdentifier Entity identifier of asin or station.
     * @param upsellReason  The reason for the Upsell.
     * @param upsellSourceEntity The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformation(final PlayableEntityIdentifier playableEntityIdentifier, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity) {
        final UpsellClient upsellClient = new UpsellClient();
        // A null identifier leaves the client's list unset instead of storing a list that holds
        // null. The other builders follow the same rule for a null ASIN or a null list.
        if (playableEntityIdentifier != null) {
            upsellClient.setPlayableEntityIdentifierList(Collections.singletonList(playableEntityIdentifier));
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a single asin.
     * @param asin The ASIN of the track we are getting Upsell information for.
     * @param upsellReason  The reason for the Upsell.
     * @param upsellSourceEntity The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformation(final String asin, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity) {
        final UpsellClient upsellClient = new UpsellClient();
        if (asin != null) {
            upsellClient.setPlayableEntityIdentifierList(Collections.singletonList(new PlayableEntityIdentifier(asin, PlayableEntityIdentifierType.ASIN)));
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a list of playable identifier entities (asin|stationKey|statioId, identifierType).
     * @param playableEntityIdentifierList List of entityIdentifiers containing asin or cloud queue entity.
     * @param upsellReason  The reason for the Upsell.
     * @param upsellSourceEntity The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformation(final List<PlayableEntityIdentifier> playableEntityIdentifierList, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity) {
        final UpsellClient upsellClient = new UpsellClient();
        if (playableEntityIdentifierList != null) {
            upsellClient.setPlayableEntityIdentifierList(playableEntityIdentifierList);
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a list of playable identifier entities (asin|stationKey|statioId, identifierType).
     * Plus the necessary strings needed to include in metrics.
     *
     * @param playableEntityIdentifierList List of entityIdentifiers containing asin or cloud queue entity.
     * @param upsellReason                 The reason for the Upsell.
     * @param upsellSourceEntity           The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @param seedName                     to include in metrics
     * @param itemUrl                      to include in metrics
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformation(final List<PlayableEntityIdentifier> playableEntityIdentifierList, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity,
                                                         final String seedName, final String itemUrl) {
        final UpsellClient upsellClient = new UpsellClient();
        if (playableEntityIdentifierList != null) {
            upsellClient.setPlayableEntityIdentifierList(playableEntityIdentifierList);
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        upsellClient.setSeedName(seedName);
        upsellClient.setItemUrl(itemUrl);
        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a list of playable identifier entities (asin|stationKey|statioId, identifierType).
     * Plus the necessary strings needed to include in metrics.
     *
     * @param playableEntityIdentifierList List of entityIdentifiers containing asin or cloud queue entity.
     * @param upsellReason                 The reason for the Upsell.
     * @param upsellSourceEntity           The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @param seedName                     to include in metrics
     * @param artistName                   The name of the artist that the upsell is associated with.
     * @param albumAsin                    The album asin for a track that is associated with the upsell.
     * @param itemUrl                      The item URL that is associated with the upsell.
     * @param trackAsinQueryParameter      The trackAsinQueryParameter that is associated with the upsell.
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformation(final List<PlayableEntityIdentifier> playableEntityIdentifierList,
                                                         final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity,
                                                         final String seedName, final String artistName, final String albumAsin,
                                                         final String itemUrl, final String trackAsinQueryParameter) {
        final UpsellClient upsellClient = new UpsellClient();
        if (playableEntityIdentifierList != null) {
            upsellClient.setPlayableEntityIdentifierList(playableEntityIdentifierList);
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        upsellClient.setSeedName(seedName);
        upsellClient.setArtistName(artistName);
        upsellClient.setAlbumAsin(albumAsin);
        upsellClient.setItemUrl(itemUrl);
        upsellClient.setTrackAsinQueryParameter(trackAsinQueryParameter);

        return upsellClient.buildUpsell();
    }

    /**
     * Returns the upsell information for a set of ASINs.
     * @param asins The set of ASINs that we are getting Upsell information for.
     * @param upsellReason  The reason for the Upsell.
     * @param upsellSourceEntity The source entity for the upsell
     * @return the UpsellInformation.
     */
    public static UpsellInformation getUpsellInformationForAsins(final List<String> asins, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity) {
        final UpsellClient upsellClient = new UpsellClient();
        // Every ASIN is wrapped as an ASIN-type identifier with no size limit, unlike the station
        // entry point, which caps the list at 100.
        if (asins != null) {
            final List<PlayableEntityIdentifier> entityIdentifiers = new ArrayList<>();
            for(final String asin: asins) {
                entityIdentifiers.add(new PlayableEntityIdentifier(asin, PlayableEntityIdentifierType.ASIN));
            }
            upsellClient.setPlayableEntityIdentifierList(entityIdentifiers);
        }
        upsellClient.setUpsellReason(upsellReason);
        upsellClient.setUpsellSourceEntity(upsellSourceEntity);
        return upsellClient.buildUpsell();
    }

    /**
     * Only PERSISTENT_UPSELL is attributed to the persistent upsell page, and every other reason
     * is attributed to Now Playing. A null reason throws in the switch.
     */
    private static PageType getUpsellPage(UpsellReason upsellReason) {
        PageType currentPage;
        switch (upsellReason) {
            case PERSISTENT_UPSELL:
                currentPage = PageType.PERSISTENT_UPSELL_PAGE;
                break;
            default:
                currentPage = PageType.NOW_PLAYING;
        }
        return currentPage;
    }

    /**
     * Get Upsell source entity for a recently played item.
     * @param recentlyPlayedItem The recently played item for which we want to get the source entity.
     * @return The appropriate upsell source entity for the recently played item.
     */
    public static UpsellSourceEntity getUpsellSourceEntityFromRecentlyPlayedItem(final RecentlyPlayedItem recentlyPlayedItem) {
        // The album and artist item types are checked before the playlist URIs. Prime, shared-user
        // and UDO playlists all map to PLAYLIST. Any other item logs an error and falls back to
        // TRACK instead of failing. A null item throws.
        if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ALBUM) {
            return UpsellSourceEntity.ALBUM;
        } else if (recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ARTIST || recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST) {
            return UpsellSourceEntity.ARTIST;
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(recentlyPlayedItem.getContentUri()) ||
                MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(recentlyPlayedItem.getContentUri()) ||
                MediaProvider.UdoPlaylists.isUdoPlaylist(recentlyPlayedItem.getContentUri())) {
            // for free tier playlists, always use UpsellSourceEntity.PLAYLIST.
            return UpsellSourceEntity.PLAYLIST;
        } else {
            Log.error(TAG, "unexpected type of recentlyPlayedItem for starting SFA for the Nightwing customer");
            return UpsellSourceEntity.TRACK;
        }
    }

    /**
     * The upsell information is built before the context check, but the metric and broadcast
     * happen only when a context is present. With a null context nothing is shown and no metric is
     * emitted.
     */
    public static void raiseBlockingUpsell(final Context context, final String asin, final UpsellReason upsellReason) {
        final UpsellInformation upsellInfo = getUpsellInformation(asin, upsellReason, UpsellSourceEntity.TRACK);
        final Intent intent = new Intent("com.amazon.mp3.upsell.skip_limit_upsell");
        // The upsell information rides on the broadcast under this extra key, so receivers must
        // read the same key.
        intent.putExtra("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL", upsellInfo);

        if (context != null) {
            emitEligibilityCheckRequestedMetric(upsellInfo);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Shows Upsell UI over the fragment.
     * @param fragment The fragment over which we want to show the blocking upsell UI.
     * @param upsellInformation The upsell information.
     */
    public static void showBlockingUpsell(final Fragment fragment, final UpsellInformation upsellInformation) {
        // The reason is dereferenced to build the metric attributes, so the upsell information and
        // its reason must be non-null.
        final UpsellReason upsellReason = upsellInformation.getUpsellReason();
        final PageType currentPage = getUpsellPage(upsellReason);
        final DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                currentPage.getMetricValue(), upsellReason.getValue());

        // When dynamic messaging is supported, the metric is emitted before the message is shown.
        // On the fallback path, the metric is emitted only if a dialog fragment was actually
        // returned, so no metric is logged for an upsell that never appears.
        if (DynamicMessagingManager.isDynamicMessagingSupported()) {
            final Trigger trigger = DynamicUpsellTranslator.getUpsellTrigger(upsellReason);
            emitEligibilityCheckRequestedMetric(upsellInformation);
            UpsellManager.getInstance().showDynamicMessageOneClick(fragment.getContext(), trigger, dynamicMessageMetricsAttributes);
        } else {
            final DialogFragment blockingUpsellFragment = UpsellManager.getInstance().getBlockingUpsellFragment(fragment.getContext(), upsellInformation, dynamicMessageMetricsAttributes);
            if (blockingUpsellFragment != null) {
                emitEligibilityCheckRequestedMetric(upsellInformation);
                blockingUpsellFragment.show(fragment.getFragmentManager(), "");
            }
        }
    }

    /**
     * Shows Upsell UI over the activity.
     * @param activity The activity over which we want to show the blocking upsell UI.
     * @param upsellInformation The upsell information.
     */
    public static void showBlockingUpsell(final FragmentActivity activity, final UpsellInformation upsellInformation) {
        // This overload does the same as the fragment version, but it also logs the persistent
        // upsell page view after a dynamic message. The fallback dialog path logs no page view.
        final UpsellReason upsellReason = upsellInformation.getUpsellReason();
        final PageType currentPage = getUpsellPage(upsellReason);
        final DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes = new DynamicMessageMetricsAttributes(
                currentPage.getMetricValue(), upsellReason.getValue());

        if (DynamicMessagingManager.isDynamicMessagingSupported()) {
            emitEligibilityCheckRequestedMetric(upsellInformation);
            final Trigger trigger = DynamicUpsellTranslator.getUpsellTrigger(upsellReason);
            UpsellManager.getInstance().showDynamicMessageOneClick(activity, trigger, dynamicMessageMetricsAttributes);
            if (upsellReason == UpsellReason.PERSISTENT_UPSELL) {
                emitPersistentUpsellPageViewedMetric();
            }
        } else {
            final DialogFragment blockingUpsellFragment = UpsellManager.getInstance().getBlockingUpsellFragment(activity, upsellInformation, dynamicMessageMetricsAttributes);
            if (blockingUpsellFragment != null) {
                emitEligibilityCheckRequestedMetric(upsellInformation);
                blockingUpsellFragment.show(activity.getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Gets the UpsellInformation and Shows Upsell UI over the activity.
     * @param activity The activity over which we want to show the blocking upsell UI.
     * @param asin The asin to show upsell for
     * @param upsellReason The reason to upsell, so we can track it
     * @param upsellSourceEntity The source entity on which the user met the upsell restrictions
     */
    public static void showBlockingUpsell(final FragmentActivity activity, final String asin, final UpsellReason upsellReason, final UpsellSourceEntity upsellSourceEntity) {
        // Home-only subscribers always get the all-devices dialog. No upsell information is built
        // for them and no eligibility metric is emitted.
        if (UserSubscriptionUtil.getUserSubscription().isHomeOnly()) {
            showDialog(activity, new HawkfireAllDevicesUpsellDialogFragment());
        } else {
            final UpsellInformation upsellInformation = getUpsellInformation(asin, upsellReason, upsellSourceEntity);
            showBlockingUpsell(activity, upsellInformation);
        }
    }

    /**
     * Shows the dialogFragment over the activity.
     * @param activity The activity over which we want to show the blocking upsell UI.
     * @param dialogFragment The dialogFragment to be shown.
     */
    private static void showDialog(final FragmentActivity activity, final DialogFragment dialogFragment) {
        // The commit allows state loss, so the dialog can be added even after the activity has
        // saved its state. In that case the dialog may be lost on restore rather than throwing.
        final FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(dialogFragment, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Set up and show upsell messaging dialog
     */
    public static void showNonBlockingUpsell(final FragmentController fragmentController, final FragmentActivity context, final String asin, final UpsellReason reason, final UpsellSourceEntity source) {
        // Only PERSISTENT_UPSELL is handled, and every other reason returns without showing
        // anything or emitting a metric.
        if (reason == UpsellReason.PERSISTENT_UPSELL) {
            final UpsellInformation upsellInformation = getUpsellInformation(asin, reason, source);
            emitEligibilityCheckRequestedMetric(upsellInformation);

            // The page is fixed to the persistent upsell page here rather than taken from
            // getUpsellPage. For this reason, both give the same value.
            final DynamicMessageMetricsAttributes attributes = new DynamicMessageMetricsAttributes(
                    PageType.PERSISTENT_UPSELL_PAGE.getMetricValue(), upsellInformation.getUpsellReason().getValue()
            );
            UpsellManager.getInstance().showNonBlockingDynamicMessageOneClick(fragmentController, context, Trigger.PERSISTENT_UPSELL, attributes);
            emitPersistentUpsellPageViewedMetric();
        }
    }

    private static void startStation(Context context, List<PlayableEntityIdentifier> playableEntityIdentifierList, UpsellInformation upsellInformation, MediaCollectionType mediaCollectionType, PlaybackPageType playbackPageType, boolean skippedTutorial, boolean fromUserPlaylist) {
        // The capability flag picks the playback path. When it is enabled, the station starts
        // through StationUtils.startSFA, which receives neither the collection type nor the
        // tutorial and playlist flags. Otherwise playCloudStation gets all of them plus the
        // current time from Clock.now().
        if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
            StationUtils.startSFA(context, playableEntityIdentifierList, playbackPageType, upsellInformation);
        } else {
            // The literal true is passed positionally to playCloudStation ahead of skippedTutorial
            // and fromUserPlaylist, so this argument order must match that method's signature.
            FreeTierPlaybackUtil.playCloudStation(context, playableEntityIdentifierList, true, skippedTutorial, fromUserPlaylist, playbackPageType, Clock.now(), upsellInformation, mediaCollectionType);
        }
    }

    /**
     * Entry point for starting a station from anything (SFA), i.e -  an asin, stationKey or stationId.
     * @param playableEntityIdentifier containing an asin or cloud queue entity.
     * @param upsellSourceEntity The source entity for the upsell (e.g., TRACK, ALBUM, LIBRARY_TRACK, etc)
     * @param fromMediaCollectionType MediaCollection attribution type
     * @param skippedTutorial flags that the user has skipped the tutorial during the start station flows.
     * @param fromUserPlaylist flags that the user started playback from a playlist.
     */
    public static void startStationFromAnything(Context context, PlayableEntityIdentifier playableEntityIdentifier, UpsellSourceEntity upsellSourceEntity, MediaCollectionType fromMediaCollectionType, boolean skippedTutorial, boolean fromUserPlaylist) {

        final PlaybackPageType playbackPageType = getPlaybackPageType(upsellSourceEntity);
        // The upsell information is always built with the PLAY reason, because starting a station
        // is a playback upsell. The same holds for the other startStationFromAnything overloads.
        UpsellInformation upsellInformation = getUpsellInformation(playableEntityIdentifier, UpsellReason.PLAY, upsellSourceEntity);
        // The single identifier is wrapped in a one-element list without any null check. A null
        // identifier therefore yields a list holding null and upsell information with no
        // identifier list.
        startStation(context, Collections.singletonList(playableEntityIdentifier), upsellInformation, fromMediaCollectionType, playbackPageType, skippedTutorial, fromUserPlaylist);
    }

    /**
     * Entry point for starting a station from anything (SFA), i.e -  an asin, stationKey, stationId.
     * @param context An activity context.
     * @param source The source entity for the upsell (UpsellSourceEntity, i.e - TRACK, ALBUM, etc.).
     * @param asin The Asin of the artist or track to use as a seed.
     */
    @SuppressWarnings("unused")
    public static void startStationFromAnything(Context context, String asin, UpsellSourceEntity source) {
        // This overload passes no collection type and true for the final flag.
        startStationFromAnything(context, asin, source, null, true);
    }

    /**
     * Same as above, but add telemetry information
     * @param fromMediaCollectionType MediaCollection attribution type
     * @see UpsellUtil#startStationFromAnything(Context, String, UpsellSourceEntity)
     */
    public static void startStationFromAnything(Context context, String asin, UpsellSourceEntity source, MediaCollectionType fromMediaCollectionType) {
        startStationFromAnything(context, asin, source, fromMediaCollectionType, true);
    }

    /**
     * Same as above, but add telemetry information
     * @param fromMediaCollectionType MediaCollection attribution type
     * @param skippedTutorial flags that the user has skipped the tutorial during the start station flows.
     * @see UpsellUtil#startStationFromAnything(Context, String, UpsellSourceEntity)
     */
    public static void startStationFromAnything(Context context, String asin, UpsellSourceEntity source, MediaCollectionType fromMediaCollectionType, boolean skippedTutorial) {
        // A null ASIN is logged and ignored, so no station starts.
        if (asin == null) {
            Log.error(TAG, "Invalid asin passed to start SFA, ignoring");
            return;
        }

        final PlaybackPageType playbackPageType = getPlaybackPageType(source);
        UpsellInformation upsellInformation = getUpsellInformation(asin, UpsellReason.PLAY, source);
        // The literal false is passed in the skippedTutorial position, and this method's
        // skippedTutorial value goes in the fromUserPlaylist position.
        startStation(context, Collections.singletonList(new PlayableEntityIdentifier(asin, PlayableEntityIdentifierType.ASIN)), upsellInformation, fromMediaCollectionType, playbackPageType, false, skippedTutorial);
    }

    /**
     * Entry point for starting a station from anything (SFA), i.e -  an asin, stationKey, stationId.
     * @param context An activity context.
     * @param upsellSourceEntity The source entity for the upsell (UpsellSourceEntity, i.e - TRACK, ALBUM, etc.).
     * @param asins The list of Asins to use as a seed.
     */
    @SuppressWarnings("unused")
    public static void startStationFromAnything(Context context, List<String> asins, UpsellSourceEntity upsellSourceEntity) {
        // This overload passes no collection type and true for the final flag, and it inherits the
        // 100-ASIN cap.
        startStationFromAnything(context, asins, upsellSourceEntity, null, true);
    }

    /**
     * Same as above, but add telemetry information
     * @param asins The list of Asins to use as a seed.
     * @param upsellSourceEntity The source entity for the upsell (UpsellSourceEntity, i.e - TRACK, ALBUM, etc.).
     * @see UpsellUtil#startStationFromAnything(Context, List, UpsellSourceEntity)
     */
    public static void startStationFromAnything(Context context, List<String> asins, UpsellSourceEntity upsellSourceEntity, MediaCollectionType fromMediaCollectionType, boolean skippedTutorial) {
        // A null or empty list is logged and ignored, so no station is started and no upsell
        // information is built.
        if (asins == null || asins.isEmpty()) {
            Log.error(TAG, "Empty asinList passed to start SFA, ignoring");
            return;
        }

        List<PlayableEntityIdentifier> entityIdentifiers = new ArrayList<>();
        // At most the first 100 ASINs become station seeds and anything past that is dropped. For
        // example, 250 ASINs give 100 identifiers, and 40 ASINs give all 40.
        int limit = Math.min(asins.size(), 100);
        for (int i = 0; i < limit; i ++) {
            entityIdentifiers.add(new PlayableEntityIdentifier(asins.get(i), PlayableEntityIdentifierType.ASIN));
        }
        final PlaybackPageType playbackPageType = getPlaybackPageType(upsellSourceEntity);
        UpsellInformation upsellInformation = getUpsellInformation(entityIdentifiers, UpsellReason.PLAY, upsellSourceEntity);
        startStation(context, entityIdentifiers, upsellInformation, fromMediaCollectionType, playbackPageType, false, skippedTutorial);
    }
}
