package com.amazon.mp3.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.activity.AccountWebViewActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.dialog.fragment.ContentInaccessibleDialogFragment;
import com.amazon.mp3.dialog.fragment.ContentNotCastableDialogFragment;
import com.amazon.mp3.dialog.fragment.ContentUnavailableDialogFragment;
import com.amazon.mp3.dialog.fragment.DownloadedContentInaccessibleDialogFragment;
import com.amazon.mp3.dialog.fragment.ExplicitContentUnavailableDialogFragment;
import com.amazon.mp3.dialog.fragment.MarketplaceUnsupportedDialog;
import com.amazon.mp3.dialog.fragment.PrimeContentExpiredDialogFragment;
import com.amazon.mp3.library.dialog.DownloadedFileNotFoundDialog;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.RedownloadableTrack;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.upsell.PrimeUpsellActivity;
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager;
import com.amazon.mp3.upsellweb.PrimeOfferPageWebTargetBuilderFactory;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.views.library.metadata.PlaylistMetadata;
import com.amazon.music.views.library.metadata.TrackMetadata;

/**
 * Utility class to show the appropriate dialog fragment when 
 * playback cannot occur.
 */
public class ContentEnabilityDialogUtil {
    private static final String TAG = ContentEnabilityDialogUtil.class.getSimpleName();
    /**
     * Returns the appropriate DialogFragment for a certain ContentUnavailableReason enum.
     * This function takes an itemName String, which is used if there is a need to identify
     * the unavailable content or playable AbstractMusicContent in order to prompt the user.
     *
     * @param context A context to use if the dialog is launched by this method.
     *                Can be null if you don't expect context-related dialogs or activities.
     * @param reason The reason for why content is unavailable.
     * @param deleteContentHandler DeleteContentHandler to delete any content that should be deleted if necessary.
     * @param itemName A name that describes the asin that is not available.
     */
    public static DialogFragment getDialogForDisabledReason(Context context, ContentUnavailableReason reason,
            DeleteContentHandler deleteContentHandler, String itemName) {
        // Delegates with no content and no operation, so the explicit-filter check in the helper
        // is skipped and only the reason decides the dialog.
        return getDialogForDisabledReason(context, reason, deleteContentHandler, itemName, null, null);
    }

    /**
     * Returns the appropriate DialogFragment for a certain ContentUnavailableReason enum.
     * This function takes an itemName String, which is used if there is a need to identify
     * the unavailable content or playable AbstractMusicContent in order to prompt the user.
     *
     * @param context A context to use if the dialog is launched by this method.
     *                Can be null if you don't expect context-related dialogs or activities.
     * @param reason The reason for why content is unavailable.
     * @param deleteContentHandler DeleteContentHandler to delete any content that should be deleted if necessary.
     * @param itemName A name that describes the asin that is not available.
     * @param content Item that enability should be evaluated on.
     * @param operation Operation that was attempted on the content.
     */
    public static DialogFragment getDialogForDisabledReason(Context context, ContentUnavailableReason reason, 
            DeleteContentHandler deleteContentHandler, String itemName, Object content,
            ContentAccessUtil.ContentAccessOperation operation) {
        Log.warning(TAG, "Called getDialogForDisabledReason() with reason: " + reason + " item: " + itemName);

        // A null reason yields no dialog; it is still logged above so the call can be traced.
        if (reason == null) {
            return null;
        }

        switch (reason) {
            case TOKEN_EXPIRED:
                return new PrimeContentExpiredDialogFragment();
            case CUSTOMER_NOT_PRIME:
                // The upsell flow needs a context to start an activity; without one nothing is
                // shown and null is returned either way.
                if(context != null) {
                    PrimeOfferPageWebTargetBuilderFactory primeOfferPageWebTargetBuilderFactory =
                            new PrimeOfferPageWebTargetBuilderFactory(context);

                    Intent intent = PrimeUpsellActivity.getDialogBeforeWebIntent(context,
                            primeOfferPageWebTargetBuilderFactory
                                    .newBuilder()
                                    .withReportingParameters("dmusic_browse", "upbox")
                                    .build());
                    context.startActivity(intent);
                }

                // The upsell page is launched as an activity, so there is no fragment for the
                // caller to show.
                return null;
            case UNSUPPORTED_MARKETPLACE:
                // Customers in a subscription marketplace get the per-item inaccessible dialog;
                // everyone else gets the generic marketplace dialog.
                if (UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace()) {
                    return ContentInaccessibleDialogFragment.newInstance(itemName);
                }
                else {
                    return new MarketplaceUnsupportedDialog();
                }
            case TRACK_NO_LONGER_PRIME:
                // Only free-tier-only users with playlist editing enabled get the explicit-filter
                // or upsell path; all others are told the track is unavailable.
                if (UserSubscriptionUtil.isNightwingOnly() &&
                        AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                    return getExplicitFilterDialogOrUpsellDialog(context, deleteContentHandler, itemName, content, operation);
                } else {
                    return ContentUnavailableDialogFragment.newInstance(deleteContentHandler, itemName);
                }
            case TRACK_NO_LONGER_AVAILABLE:
                return ContentUnavailableDialogFragment.newInstance(deleteContentHandler, itemName);
            case CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION:
                /**
                 * We check to see if explicit filter is the reason
                 * content is unavailable. If it is not, then we provide the upsell dialog.
                 */
                return getExplicitFilterDialogOrUpsellDialog(context, deleteContentHandler, itemName, content, operation);
            case CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION:
                return getExplicitFilterDialogOrUpsellDialog(context, deleteContentHandler, itemName, content, operation);
            case DEVICE_NOT_AUTHORIZED:
                Log.warning(TAG, "Called getDialogForDisabledReason() with DEVICE_NOT_AUTHORIZED.  Attempting to authorize.");

                // Authorization is started on the background handler, ahead of queued work, and no
                // dialog is returned. The context is captured, so it must still be usable when the
                // runnable runs; a null context would throw there rather than here.
                AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(
                        new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = WebViewUtil.getDeviceAuthorizationIntent(context);
                                if (intent != null) {
                                    context.startActivity(intent);
                                }

                            }
                        }
                );
                return null;
            case ACCOUNT_INVALID:
                Log.warning(TAG, "Called getDialogForDisabledReason() with ACCOUNT_INVALID.  Launching AccountWebView.");

                // The context is not null-checked on this path; passing null with ACCOUNT_INVALID
                // throws.
                context.startActivity(AccountWebViewActivity.getIntent(context));
                return null;
            case CONTENT_TYPE_NOT_CASTABLE:
                return ContentNotCastableDialogFragment.newInstance(itemName);
            case EXPLICIT_CONTENT_FILTERED:
                // Only the content object decides video versus audio; unknown types or null
                // content fall back to the audio dialog.
                if (isVideoTrack(content)) {
                    return ExplicitContentUnavailableDialogFragment.newInstance(
                            ExplicitContentUnavailableDialogFragment.ExplicitContentType.VIDEO);
                }
                return ExplicitContentUnavailableDialogFragment.newInstance(
                            ExplicitContentUnavailableDialogFragment.ExplicitContentType.AUDIO);
            case FILE_DOES_NOT_EXIST_ON_DISK:
                // Without an AbstractItem there is nothing to name in the dialog, so this falls
                // through to a null return.
                if (content instanceof AbstractItem) {
                    return DownloadedFileNotFoundDialog.newInstance((AbstractItem) content);
                }
                break;
            case ASSET_IS_PRE_WIDEVINE:
                // Shown as an activity, so the method returns null after the switch.
                WideDialogActivity.showActivity(context, WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                break;
            case CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION:
                // Show the expired subscription dialog, passing the track when it is known
                RedownloadableTrack redownloadTrack = null;
                // Only a MusicTrack carries the asin, type and title needed for redownload; other
                // content passes a null track.
                if (content instanceof MusicTrack) {
                    MusicTrack musicTrack = (MusicTrack) content;
                    redownloadTrack = new RedownloadableTrack(
                            musicTrack.getAsin(),
                            musicTrack.getType(),
                            musicTrack.getTitle());
                }
                WideDialogActivity.showActivity(context, WideDialogActivityPurpose.SHOW_UNAVAILABLE_EXPIRED_KATANA_SUBSCRIPTION,
                        R.style.Theme_AmazonMP3_WideDialog, redownloadTrack);
                break;
            case NO_NETWORK:
                // Connectivity handles its own dialog; the caller receives null.
                ConnectivityUtil.checkConnectivityAndShowDialog(context);
                break;
            case NOT_AVAILABLE_OFFLINE:
                // Sonic Rush subscribers get the downloaded-content wording; everyone else the
                // generic inaccessible dialog.
                if (UserSubscriptionUtil.getUserSubscription().isSonicRush()) {
                    return DownloadedContentInaccessibleDialogFragment.newInstance(itemName);
                }
                return ContentInaccessibleDialogFragment.newInstance(itemName);
            default:
                Log.warning(TAG, "Unhandled reason: " + reason);
                break;
        }
        return null;
    }

    /**
     * Helper function for the variety of times when the correct dialog to show would check for
     * whether or not the user has explicit filter on. Either returns the explicit filter dialog
     * or calls UpsellManager to get the appropriate DialogFragment and returns that.
     */
    private static DialogFragment getExplicitFilterDialogOrUpsellDialog(Context context,
            DeleteContentHandler deleteContentHandler, String itemName, Object content,
            ContentAccessUtil.ContentAccessOperation operation) {

        // STREAM_UPSELL skips the explicit-filter check so an upsell is always offered for that
        // operation. The filter is tested against STREAM, not the requested operation.
        if (content instanceof CatalogContent && operation != ContentAccessUtil.ContentAccessOperation.STREAM_UPSELL) {
            CatalogContent catalogContent = (CatalogContent) content;
            
            final ContentUnavailableReason explicitFilterUnavailableReason =
                    ContentAccessUtil.getExplicitFilterUnavailableReason(catalogContent,
                            ContentAccessUtil.ContentAccessOperation.STREAM);

            // If explicit content can be filtered, then go with that.
            if (explicitFilterUnavailableReason != null) {
                // Re-enters the public method with EXPLICIT_CONTENT_FILTERED but without content,
                // so the video check sees null and the audio dialog is chosen.
                return getDialogForDisabledReason(context, ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED,
                        deleteContentHandler, itemName);
            }
        }

        // Otherwise, use UpsellManager to determine the appropriate dialog.
        return UpsellManager.getInstance().getUpsellDialog(context, content, itemName, operation);
    }

    /**
     * Each supported content type keeps its asset type differently; a playlist counts as video
     * when any of its content types is video.
     */
    private static boolean isVideoTrack(Object content) {
        
        if (content instanceof PrimeTrack) {
            return ((PrimeTrack) content).isVideo();
            
        } else if (content instanceof TrackMetadata) {
            return PrimePlaylistTracksTable.AssetType.VIDEO.toString()
                    .equals(((TrackMetadata) content).getAssetType());
            
        } else if (content instanceof MediaItem) {
            return MediaItemExtensions.isVideo((MediaItem) content);
            
        } else if (content instanceof MusicTrack) {
            return (((MusicTrack) content).getAssetType() == PrimePlaylistTracksTable.AssetType.VIDEO);
            
        } else if (content instanceof PlaylistMetadata) {
            return ((PlaylistMetadata) content).getContentTypes()
                    .contains(PrimePlaylistTracksTable.AssetType.VIDEO.toString());
        }

        return false;
        
    }
    
}
