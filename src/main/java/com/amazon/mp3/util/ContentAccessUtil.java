package com.amazon.mp3.util;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.download.HarleyDownloadedItem;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.helper.TrackDownloadHelper;
import com.amazon.mp3.library.adapter.DefaultAlbumStateProvider;
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider;
import com.amazon.mp3.library.adapter.DefaultRecentTrackStateProvider;
import com.amazon.mp3.library.adapter.DefaultTrackStateProvider;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.station.StationTrack;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.find.featuregating.FindFeatureGating;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;
import com.amazon.music.subscription.ContentAccess;
import com.amazon.music.subscription.ContentAccessResult;

import java.util.List;

/**
 * Takes into account what type of catalog content a user is trying to access
 * and their account authorization status on this device to ensure they can
 * see/interact with that content.
 */
public class ContentAccessUtil {

    /**
     * Operations that require different levels of user entitlement.
     */
    public enum ContentAccessOperation {
        BROWSE,
        INTERACT,
        STREAM,
        STREAM_UPSELL,
        DOWNLOAD,
        PLAY_OFFLINE
    }

    /**
     * Interface for listening for auth check results on an interaction with a catalog track.
     */
    public interface CatalogActionListener<T extends CatalogContent> {
        /**
         * Continues with the requested catalog action if it can be done with the user's
         * current authorization. If no, nothing is done. The dialog explaining the reason
         * the action couldn't be done is displayed.
         *
         * @param catalogContent content used to check for authorization
         * @param allowed        indicates if the action can be continued or not.
         *                       If true, the user is authorized to perform the action.
         */
        void continueCatalogAction(T catalogContent, boolean allowed);
    }

    private static final String TAG = "ContentAccessUtil";

    /**
     * Checks if content of the given access type can be browsed.
     *
     * @param contentAccessType content access type
     * @return true if content can be browsed, false otherwise.
     */
    public static boolean canBrowseContent(final ContentAccessType contentAccessType) {
        // A fresh ContentAccess is built on each call, so the answer reflects the account and
        // flags at call time.
        return new ContentAccess(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider())
                .canBrowseContent(contentAccessType)
                .isAccessible();
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param context               Context to create Activity/Dialog for possible error dialog messages
     * @param catalogContent        Content for which we're checking access.  Its type determines if the user
     *                              can access via Prime, non-Prime, etc.
     * @param contentAccessOperation Operation being attempted
     * @return true if the user is authorized to perform the action, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static <T extends SearchItem & CatalogContent> boolean canContinueCatalogAction(Context context, T catalogContent,
                                                                                           ContentAccessOperation contentAccessOperation) {
        return canContinueCatalogAction(context, catalogContent, contentAccessOperation, true);
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param context                Context to create Activity/Dialog for possible error dialog messages
     * @param catalogContent         Content for which we're checking access.  Its type determines if the user
     *                               can access via Prime, non-Prime. Must be instance of {@link CatalogContent}
     *                               and {@link SearchItem}
     * @param contentAccessOperation Operation being attempted
     * @param checkConnectivity      Should we check for Internet connectivity?
     * @return true if the user is authorized to perform the action, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static <T extends SearchItem & CatalogContent> boolean canContinueCatalogAction(Context context,
                                                                                          T catalogContent, ContentAccessOperation contentAccessOperation,
                                                                                          boolean checkConnectivity) {
        ContentUnavailableReason reason = getCatalogContentUnavailableReason(catalogContent, contentAccessOperation);

        if (reason != null) {
            DialogFragment errorDialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                    context, reason, null, catalogContent.getItemTypeName(), catalogContent, contentAccessOperation);
            if (errorDialog != null) {
                // No dialog is shown when the dialog util returns null, but the action is still
                // refused.
                showDialog((FragmentActivity) context, errorDialog);
            }
            return false;
        }

        // When checkConnectivity is false, the connectivity check and its dialog are skipped, and
        // the result is true once no reason blocks the content.
        return !checkConnectivity || ConnectivityUtil.checkConnectivityAndShowDialog(context);
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param activity               FragmentActivity to create Dialog for possible error dialog messages
     * @param catalogContent         catalogContent(SearchItem)
     * @param disabledReason         ContentUnavailableReason that gives the reason why Content is not enabled
     * @param contentAccessOperation Operation being attempted
     * @return true if the user is authorized to perform the action, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static <T extends SearchItem & CatalogContent> boolean canContinueCatalogAction(FragmentActivity activity, T catalogContent,
                                                                                           ContentUnavailableReason disabledReason, ContentAccessOperation contentAccessOperation) {
        if (disabledReason != null) {
            DialogFragment errorDialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                    activity, disabledReason, null, catalogContent.getItemTypeName(), catalogContent, contentAccessOperation);
            if (errorDialog != null) {
                showDialog(activity, errorDialog);
            }
            return false;
        }

        return ConnectivityUtil.checkConnectivityAndShowDialog(activity);
    }

    /**
     * Checks if the given content can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param activity               FragmentActivity to create Dialog for possible error dialog messages
     * @param content                content that Disabled reason can be retrieved from.
     * @param disabledReason         ContentUnavailableReason that gives the reason why Content is not enabled
     * @param contentAccessOperation Operation being attempted
     * @return true if the user is authorized to perform the action, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static boolean canContinueCatalogAction(FragmentActivity activity, Object content,
                                                   ContentUnavailableReason disabledReason, ContentAccessOperation contentAccessOperation) {
        if (disabledReason == null) {
            return ConnectivityUtil.checkConnectivityAndShowDialog(activity);
        }

        // An empty item type name is passed because an untyped Object has no getItemTypeName.
        DialogFragment errorDialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                activity, disabledReason, null, "", content, contentAccessOperation);
        if (errorDialog != null) {
            showDialog(activity, errorDialog);
        }
        return false;
    }

    /**
     * Checks if the given {@link ContentCatalogStatus} can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed. Result parameter is true if there is a catalog status,
     * network connectivity and user is authorized.
     *
     * @param activity               FragmentActivity to create Dialog for possible error dialog messages
     * @param catalogStatus          ContentCatalogStatus
     * @param contentAccessOperation Operation being attempted
     * @return true if the user is authorized to perform the action, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static boolean canContinueCatalogStatusAction(FragmentActivity activity, ContentCatalogStatus catalogStatus,
                                                         ContentAccessOperation contentAccessOperation) {
        // The literal true binds to the boolean showDialog overload rather than the Object
        // dataNotReady one. Exact primitive matches are chosen before boxing, so this checks
        // connectivity and shows dialogs.
        return canContinueContentUnavailableReason(activity, getCatalogContentStatusUnavailableReason(
                catalogStatus, contentAccessOperation), true, true);
    }

    /**
     * Checks if a certain {@link ContentUnavailableReason} can be resolved with the user's current authorization.
     * If not, the dialog explaining the reason for the restriction is displayed.
     * Result parameter is true if there is registered on the app and an active internet connection present.
     *
     * @param activity         FragmentActivity to create Dialog for possible error dialog messages
     * @param disabledReason   ContentUnavailableReason that gives the reason why Content is not enabled
     * @param checkConnectivity Should we check for Internet connectivity?
     * @param dataNotReady     Data that is used by some {@link ContentUnavailableReason}s
     * @return true if the {@link ContentUnavailableReason} can be resolved, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static boolean canContinueContentUnavailableReason(FragmentActivity activity, ContentUnavailableReason disabledReason,
                                                              boolean checkConnectivity, Object dataNotReady) {
        return canContinueContentUnavailableReason(activity, disabledReason, checkConnectivity, true, dataNotReady);
    }

    /**
     * Checks if a certain {@link ContentUnavailableReason} can be resolved with the user's current authorization.
     * If not, the dialog explaining the reason for the restriction is displayed.
     * Result parameter is true if there is registered on the app and an active internet connection present.
     *
     * @param activity         FragmentActivity to create Dialog for possible error dialog messages
     * @param disabledReason   ContentUnavailableReason that gives the reason why Content is not enabled
     * @param checkConnectivity Should we check for Internet connectivity?
     * @param showDialog       Whether {@code canContinueContentUnavailableReason} should display an errorDialog
     * @return true if the {@link ContentUnavailableReason} can be resolved, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static boolean canContinueContentUnavailableReason(FragmentActivity activity, ContentUnavailableReason disabledReason,
                                                              boolean checkConnectivity, boolean showDialog) {
        return canContinueContentUnavailableReason(activity, disabledReason, checkConnectivity, showDialog, null);
    }


    /**
     * Checks if a certain {@link ContentUnavailableReason} can be resolved with the user's current authorization.
     * If not, the dialog explaining the reason for the restriction is displayed.
     * Result parameter is true if there is registered on the app and an active internet connection present.
     *
     * @param activity         FragmentActivity to create Dialog for possible error dialog messages
     * @param disabledReason   ContentUnavailableReason that gives the reason why Content is not enabled
     * @param checkConnectivity Should we check for Internet connectivity?
     * @param showDialog       Whether {@code canContinueContentUnavailableReason} should display an errorDialog
     * @param dataNotReady     Data that is used by some {@link ContentUnavailableReason}s
     * @return true if the {@link ContentUnavailableReason} can be resolved, false if the action is not allowed
     * and the dialog is displayed.
     */
    public static boolean canContinueContentUnavailableReason(FragmentActivity activity, ContentUnavailableReason disabledReason,
                                                              boolean checkConnectivity, boolean showDialog, Object dataNotReady) {
        if (disabledReason != null) {
            // When dialogs are suppressed, the call returns false without building a dialog.
            if (!showDialog) {  // no need to fetch the errorDialog if we are not going to show it.
                return false;
            }

            DialogFragment errorDialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                    activity, disabledReason, null, "", dataNotReady, null);
            if (errorDialog != null) {
                showDialog(activity, errorDialog);
            }
            return false;
        }

        if (checkConnectivity) {
            return ConnectivityUtil.checkConnectivityAndShowDialog(activity);
        }

        return true;
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param context               Context to create Activity/Dialog for possible error dialog messages
     * @param catalogContent        Content for which we're checking access.  Its type determines if the user
     *                              can access via Prime, non-Prime, etc.
     * @param contentAccessOperation Operation being attempted
     * @param listener              Callback used to notify the calling activity if the action
     *                              should continue or not.  If false, the dialog explaining the reason
     *                              for not being authorized is displayed.
     */
    public static <T extends SearchItem & CatalogContent> void checkCanContinueCatalogAction(Context context, T catalogContent,
                                                                                             ContentAccessOperation contentAccessOperation, CatalogActionListener listener) {
        checkCanContinueCatalogAction(context, catalogContent, contentAccessOperation, listener, true);
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param context               Context to create Activity/Dialog for possible error dialog messages
     * @param catalogContent        Content for which we're checking access.  Its type determines if the user
     *                              can access via Prime, non-Prime. Must be instance of {@link CatalogContent}
     *                              and {@link SearchItem}
     * @param contentAccessOperation Operation being attempted
     * @param listener              Callback used to notify the calling activity if the action
     *                              should continue or not.  If false, the dialog explaining the reason
     *                              for not being authorized is displayed.
     * @param showDialog Whether {@code checkCanContinueCatalogAction} should display an errorDialog
     */
    public static <T extends SearchItem & CatalogContent> void checkCanContinueCatalogAction(Context context, T catalogContent,
                                                                                             ContentAccessOperation contentAccessOperation, CatalogActionListener listener, boolean showDialog) {
        // A null listener or null item returns after logging, and the listener is never called.
        // Callers waiting on the callback get no answer.
        if (listener == null) {
            Log.error(TAG, "Listener is null.  Cannot perform action: " + contentAccessOperation);
            return;
        }

        if (catalogContent == null) {
            Log.error(TAG, "Item is null. Cannot perform action: " + contentAccessOperation);
            return;
        }

        // check if disabled
        ContentUnavailableReason reason = getCatalogContentUnavailableReason(catalogContent, contentAccessOperation);
        if (reason != null) {

            // show dialog to inform user
            if (showDialog) {
                DialogFragment dialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                        context, reason, null, catalogContent.getItemTypeName(), catalogContent, contentAccessOperation);
                // The dialog needs a FragmentActivity. For any other Context it is silently
                // skipped, but the listener is still told false.
                if ((dialog != null) && (context instanceof FragmentActivity)) {
                    showDialog((FragmentActivity) context, dialog);
                }
            }
            listener.continueCatalogAction(catalogContent, false);
        } else {
            // Past the enablement check, only connectivity and offline state decide the outcome.
            checkContinueActionWithoutEnabilityCheck(context, catalogContent, contentAccessOperation, listener);
        }
    }

    /**
     * Checks if the given catalog item can be played for a given interaction
     * with the user's current authorization. If no, the dialog explaining the reason
     * for not being authorized is displayed.
     *
     * @param context               Context to create Activity/Dialog for possible error dialog messages
     * @param catalogContent        Content for which we're checking access.  Its type determines if the user
     *                              can access via Prime, non-Prime.  Must implement {@link CatalogContent}
     * @param operation             the operation being attempted to verify against
     * @param listener              Callback used to notify the calling activity if the action
     *                              should continue or not.  If false, the dialog explaining the reason
     *                              for not being authorized is displayed.
     */
    public static <T extends CatalogContent> void checkContinueActionWithoutEnabilityCheck(
        Context context, T catalogContent, ContentAccessOperation operation, CatalogActionListener listener) {
        if (listener == null) {
            Log.error(TAG, "Listener is null.  Cannot perform action: " + operation);
            return;
        }

        // always ok if offline and trying to playback
        if (operation == ContentAccessOperation.PLAY_OFFLINE) {
            listener.continueCatalogAction(catalogContent, true);
            return;
        }

        boolean isConnected = ConnectivityUtil.hasAnyInternetConnection(context);
        if (isConnected) {
            listener.continueCatalogAction(catalogContent, true);
        } else if (isDownloadableContent(catalogContent) && operation == ContentAccessOperation.STREAM) {
            // playback of a download as a stream should not be blocked when there is no connectivity available.
            requestStateForOfflinePlayback(context, catalogContent, listener);
        } else {
            // Every other offline case shows the connectivity dialog and reports its result.
            boolean canContinue = ConnectivityUtil.checkConnectivityAndShowDialog(context);
            listener.continueCatalogAction(catalogContent, canContinue);
        }
    }

    /**
     * Checks if a recently played item can continue with the requested operations.
     * It invokes the correspondent implementation for a
     * {@link ContentAccessUtil#checkContinueActionWithoutEnabilityCheck(Context, CatalogContent, ContentAccessOperation, CatalogActionListener)}
     */
    public static void checkContinueActionWithoutEnabilityCheck(
        FragmentActivity activity, RecentlyPlayedItem catalogContent, ContentAccessOperation operation, CatalogActionListener listener) {
        // The item is converted before the check. A null catalogContent throws here, before the
        // null-listener check runs.
        checkContinueActionWithoutEnabilityCheck(activity, catalogContent.convertToCatalogContent(), operation, listener);
    }

    /**
     * Return all content access type values. Will be all values if Sonic Rush is enabled, but will filter
     * SONIC_RUSH if Sonic Rush is disabled.
     *
     * @return The values that should be processed by this client, filtered by this client's capabilities.
     */
    public static ContentAccessType[] getAllContentAccessTypeValues() {
        // With Sonic Rush disabled, the fixed list below must be kept in step with
        // ContentAccessType. A new enum value is left out until it is added here.
        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            return ContentAccessType.values();
        }

        // Hard code the values of the enum to strip out SONIC_RUSH when it's not enabled on the client.
        return new ContentAccessType[]{
            ContentAccessType.OWNED,
            ContentAccessType.NIGHTWING,
            ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE,
            ContentAccessType.PRIME,
            ContentAccessType.HAWKFIRE,
            ContentAccessType.BUNDESLIGA_FREE,
            ContentAccessType.BUNDESLIGA_PRIME,
            ContentAccessType.BUNDESLIGA_HAWKFIRE,
            ContentAccessType.BOP
        };
    }

    /**
     * Returns null when casting supports the content, otherwise CONTENT_TYPE_NOT_CASTABLE.
     */
    private static ContentUnavailableReason getCastingUnavailableReason(CatalogContent catalogContent) {
        if (CastingUtil.isSupportedContent(catalogContent)) {
            return null;
        }

        return ContentUnavailableReason.CONTENT_TYPE_NOT_CASTABLE;
    }

    /**
     * Returns the status {@link ContentUnavailableReason} of an item, based on a {@link ContentCatalogStatus}
     */
    public static ContentUnavailableReason getCatalogContentStatusUnavailableReason(ContentCatalogStatus catalogStatus,
                                                                                    ContentAccessOperation operation) {
        return getContentUnavailableReason(getContentAccessTypeForCatalogStatus(catalogStatus), operation);
    }

    /**
     * Returns the status {@link ContentUnavailableReason} of an item, based on the max non previous {@link ContentCatalogStatus} of its properties.
     */
    public static ContentUnavailableReason getCatalogContentUnavailableReason(CatalogContent catalogContent,
            ContentAccessOperation operation) {
        ContentUnavailableReason reason = null;
        // Only catalog content that is not fully owned gets an entitlement check. Owned or
        // non-catalog content is checked only for casting support, and only while a cast session
        // is active.
        if ((catalogContent != null) && catalogContent.isAnyCatalog() && !catalogContent.isAllOwned()) {
            if (catalogContent.isAllPreviouslyCatalog()) {
                reason = ContentUnavailableReason.TRACK_NO_LONGER_PRIME;
            } else {
                ContentAccessType contentType =
                        getContentAccessTypeForCatalogStatus(catalogContent.getMaxNonPreviousContentCatalogStatus());
                ContentUnavailableReason contentReason = null;

                // While the RELATED_ENTITY_SEARCH_FREE gate is enabled, contentReason stays null.
                // Neither the entitlement lookup nor the two TOKEN_EXPIRED adjustments below can
                // then block the content.
                if (!FindFeatureGating.RELATED_ENTITY_SEARCH_FREE.isEnabled()) {
                    // Only specifically block the content when the
                    // RELATED_ENTITY_SEARCH_FREE feature gate is not enabled
                    contentReason = getContentUnavailableReason(contentType, operation);
                }
                // This must run before the download-in-progress check below. A pre-Widevine asset
                // is re-labelled first, so it stays blocked even while its download is in
                // progress. Swapping the two checks would let such an asset through.
                if ((contentReason == ContentUnavailableReason.TOKEN_EXPIRED) &&
                        OfflineAvailabilityUtil.isPreWidevineAsset(catalogContent)) {
                    contentReason = ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE;
                }

                // An expired token does not block content whose download is still in progress
                if ((contentReason == ContentUnavailableReason.TOKEN_EXPIRED) &&
                        OfflineAvailabilityUtil.isAssetDownloadInProgess(catalogContent)) {
                    contentReason = null;
                }

                reason = contentReason;
            }
        } else if (CastingUtil.isCasting()) {
            reason = getCastingUnavailableReason(catalogContent);
        }

        // If we haven't found a reason to block the content, check the explicit language filter.
        if (reason == null) {
            reason = getExplicitFilterUnavailableReason(catalogContent, operation);
        }

        // For offline playback of tracks, check the offline availability of the downloaded asset.
        if ((reason == null) && (operation == ContentAccessOperation.PLAY_OFFLINE) &&
                ((catalogContent instanceof MusicTrack) || (catalogContent instanceof PrimeTrack) ||
                        (catalogContent instanceof RecentTrack)) && !(catalogContent instanceof StationTrack)) {
            reason = getOfflineAssetUnavailableReason(catalogContent);
        }

        // Eligibility is consulted last, so it can only add a reason. It never overrides one found
        // earlier.
        if ((reason == null) && (catalogContent instanceof EntityEligibilitiesProvider)) {
            reason = new EligibilityUtil().getContentUnavailableReason(
                    (EntityEligibilitiesProvider) catalogContent, operation);
        }
        return reason;
    }

    private static ContentAccessType getContentAccessTypeForCatalogStatus(ContentCatalogStatus catalogStatus) {
        // A null catalogStatus throws NullPointerException from the switch. A status with no case
        // here, such as UNKNOWN, throws IllegalArgumentException.
        switch (catalogStatus) {
            case HAWKFIRE:
                return ContentAccessType.HAWKFIRE;
            case SONIC_RUSH:
                return ContentAccessType.SONIC_RUSH;
            case PRIME:
                return ContentAccessType.PRIME;
            case BOP:
                return ContentAccessType.BOP;
            case NON_CATALOG:
                return ContentAccessType.OWNED;
            default:
                throw new IllegalArgumentException("Cannot convert ContentCatalogStatus " + catalogStatus + " to " +
                        "ContentAccessType");
        }
    }

    /**
     * Returns a value indicating whether the given operation can be performed on the given
     * ContentAccessType.
     *
     * @param contentAccessType The ContentAccessType for which access will be checked.
     * @param operation         The operation for which access will be checked.
     * @return The reason that the given ContentAccessType cannot be operated on,
     * or null if it IS allowed.
     */
    public static ContentUnavailableReason getContentUnavailableReason(ContentAccessType contentAccessType,
                                                                       ContentAccessOperation operation) {
        ContentAccess capabilities = new ContentAccess(AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider());

        ContentAccessResult result;
        // STREAM_UPSELL has no case and falls to the default, so passing it throws
        // IllegalArgumentException. Callers reach this whenever the content is catalog, not fully
        // owned, and the search gate is off.
        switch (operation) {
            case BROWSE:
                result = capabilities.canBrowseContent(contentAccessType);
                break;
            case INTERACT:
                result = capabilities.canInteractWithContent(contentAccessType);
                break;
            case STREAM:
                result = capabilities.canStreamContent(contentAccessType);
                break;
            case DOWNLOAD:
                result = capabilities.canDownloadContent(contentAccessType);
                break;
            case PLAY_OFFLINE:
                result = capabilities.canPlayDownloadedContent(contentAccessType);

                // Playing downloaded content needs both the entitlement and an offline DRM
                // license. When the account allows it but no license is available, TOKEN_EXPIRED
                // is returned directly, without going through the result mapping.
                if (result.isAccessible() &&
                        !MusicDownloader.getInstance(AmazonApplication.getContext()).isOfflineDRMLicenseAvailable()) {
                    return ContentUnavailableReason.TOKEN_EXPIRED;
                }

                break;
            default:
                throw new IllegalArgumentException("Called getContentUnavailableReason for illegal " +
                        "ContentAccessOperation " + operation);
        }

        return getContentUnavailableReasonForContentAccessResult(result);
    }

    private static ContentUnavailableReason getContentUnavailableReasonForContentAccessResult(ContentAccessResult result) {
        if (result.isAccessible()) {
            return null;
        }

        // Several account failures collapse into one reason. ACCOUNT_NOT_CREATED maps to
        // ACCOUNT_INVALID, and locked, unverified or terms-not-accepted accounts map to
        // ACCOUNT_NOT_AUTHORIZED. Any unlisted reason throws.
        switch (result.getReason()) {
            case DEVICE_NOT_AUTHORIZED:
                return ContentUnavailableReason.DEVICE_NOT_AUTHORIZED;
            case ACCOUNT_INVALID:
            case ACCOUNT_NOT_CREATED:
                return ContentUnavailableReason.ACCOUNT_INVALID;
            case ACCOUNT_LOCKED:
            case ACCOUNT_NOT_VERIFIED:
            case TERMS_OF_USE_NOT_ACCEPTED:
                return ContentUnavailableReason.ACCOUNT_NOT_AUTHORIZED;
            case CUSTOMER_HAS_NO_PRIME_SUBSCRIPTION:
                return ContentUnavailableReason.CUSTOMER_NOT_PRIME;
            case CUSTOMER_DATA_NOT_READY:
                return ContentUnavailableReason.CUSTOMER_DATA_NOT_READY;
            case DEVICE_NOT_PRIME_AUTHORIZED:
                return ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED;
            case MARKETPLACE_NOT_SUPPORTED:
                return ContentUnavailableReason.UNSUPPORTED_MARKETPLACE;
            case BOP_TIER_RESTRICTIONS:
                return ContentUnavailableReason.BOP_CONTENT_RESTRICTIONS;
            case CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION:
                // A Hawkfire home subscription does not block content while casting to Alexa. In
                // that case the content is treated as accessible and null is returned.
                if (CastingUtil.isCastingToAlexa()) {
                    // Not blocked while casting to Alexa.
                    return null;
                }
                return ContentUnavailableReason.CUSTOMER_HAS_HAWKFIRE_HOME_SUBSCRIPTION;
            case CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION:
                return ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION;
            default:
                throw new IllegalArgumentException("Cannot convert ContentAccessResult " + result + " to " +
                        "ContentUnavailableReason");
        }
    }

    /**
     * Returns ContentUnavailableReason based on operation and PrimeExplicitFlag
     * Returns Null if PrimeExplicitFlag for contentItem is false or PrimeExplicitFlag capability is switched off
     */
    public static ContentUnavailableReason getExplicitFilterUnavailableReason(CatalogContent catalogContent,
                                                                              ContentAccessOperation contentAccessOperation) {
        // When the explicit language filter capability is off, nothing is filtered, whatever the
        // item's explicit flag says.
        if (!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
            return null;
        }

        // Non-PrimeTrack content is filtered only for STREAM, STREAM_UPSELL and PLAY_OFFLINE. A
        // PrimeTrack is filtered for every operation, including BROWSE, INTERACT and DOWNLOAD.
        if (!(catalogContent instanceof PrimeTrack)) {
            if ((contentAccessOperation == ContentAccessOperation.BROWSE) ||
                    (contentAccessOperation == ContentAccessOperation.INTERACT) ||
                    (contentAccessOperation == ContentAccessOperation.DOWNLOAD)) {
                return null;
            }
        }

        if (catalogContent.isExplicit()) {
            return ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED;
        }

        return null;
    }

    /**
     * This method checks if existing catalogItem exists as a download. It uses multiple methods available
     * in catalogContent to check for its existence.
     */
    private static HarleyDownloadedItem getHarleyDownloadedItem(final CatalogContent catalogContent) {
        String localUri = getLocalUri(catalogContent);
        String asin = null;
        boolean ownedInPrimePlaylist = false;

        if (catalogContent instanceof MusicTrack) {
            final MusicTrack musicTrack = (MusicTrack) catalogContent;
            asin = musicTrack.getAsin();
            // An owned MusicTrack still uses the catalog lookup when its content URI points into a
            // Prime playlist.
            ownedInPrimePlaylist = catalogContent.isAllOwned()
                    && isInPrimePlaylist(musicTrack.getContentUri());
        } else if (catalogContent instanceof RecentTrack) {
            final RecentTrack recentTrack = (RecentTrack) catalogContent;
            asin = recentTrack.getAsin();
        } else if (catalogContent instanceof PrimeTrack) {
            final PrimeTrack primeTrack = (PrimeTrack) catalogContent;
            asin = primeTrack.getAsin();
        }

        // Owned content is looked up by its local URI unless it belongs to a Prime playlist
        boolean isCatalog = !catalogContent.isAllOwned() || ownedInPrimePlaylist;
        if (isCatalog) {
            return (asin != null) ?
                    MusicDownloader.getInstance(AmazonApplication.getContext()).getDownloadedItem(asin, isCatalog) : null;
        } else {
            return (localUri != null) ?
                    MusicDownloader.getInstance(AmazonApplication.getContext()).getDownloadedItem(localUri, isCatalog) : null;
        }
    }

    private static String getLocalUri(CatalogContent contentItem) {
        if (contentItem instanceof MusicTrack) {
            return ((MusicTrack) contentItem).getLocalUri();
        } else if (contentItem instanceof PrimeTrack) {
            return ((PrimeTrack) contentItem).getLocalUri();
        } else if (contentItem instanceof RecentTrack) {
            return ((RecentTrack) contentItem).getLocalUri();
        } else {
            return null;
        }
    }

    /**
     * @param catalogContent
     * @return returns null if the content is available offline
     */
    public static ContentUnavailableReason getOfflineAssetUnavailableReason(CatalogContent catalogContent) {
        // The pre-Widevine and corrupted checks run before the download lookup, so those reasons
        // take precedence even when a download record exists.
        if (OfflineAvailabilityUtil.isPreWidevineAsset(catalogContent)) {
            return ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE;
        }

        if (OfflineAvailabilityUtil.isCorruptedAsset(catalogContent)) {
            return ContentUnavailableReason.DOWNLOAD_CORRUPTED;
        }

        HarleyDownloadedItem harleyDownloadedItem = getHarleyDownloadedItem(catalogContent);
        if ((harleyDownloadedItem != null) && harleyDownloadedItem.isAvailableOffline()) {
            // An offline-available download still fails when it was downloaded under Katana and
            // the user no longer has a Katana subscription. Otherwise null means it is playable.
            return (harleyDownloadedItem.isDownloadedInKatana()) &&
                    !UserSubscriptionUtil.getUserSubscription().isKatana() ?
                    ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION : null;
        }

        // Only MusicTrack and PrimeTrack supply a URI here. A RecentTrack always falls through to
        // FILE_DOES_NOT_EXIST_ON_DISK.
        String localUri = null;
        TrackDownloadHelper helper = new TrackDownloadHelper(AmazonApplication.getContext());
        if (catalogContent instanceof MusicTrack) {
            localUri = ((MusicTrack) catalogContent).getLocalUri();
        } else if (catalogContent instanceof PrimeTrack) {
            localUri = ((PrimeTrack) catalogContent).getLocalUri();
        }

        // This distinguishes a missing file in internal storage (FILE_DOES_NOT_EXIST) from any
        // other location or an absent URI (FILE_DOES_NOT_EXIST_ON_DISK).
        boolean inInternalStorageLocation = (localUri != null) ? helper
                .isInInternalStorageLocation(catalogContent.isAllOwned(), localUri) : false;
        return inInternalStorageLocation ? ContentUnavailableReason.FILE_DOES_NOT_EXIST
                : ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK;
    }

    /**
     * @param contentItem
     * @return the reason the content cannot be played, or null if it can be played
     */
    public static ContentUnavailableReason getPlayCatalogContentUnavailableReason(CatalogContent contentItem) {
        // Finding if Item is local and playable
        boolean isLocal = "cirrus-local".equals(contentItem.getSource());
        // A MusicTrack also counts as local when its collection URI's source is "cirrus-local",
        // even if its own source is not.
        if (contentItem instanceof MusicTrack) {
            isLocal |= "cirrus-local".equals(MediaProvider.getSource(((MusicTrack) contentItem)
                    .getCollectionUri()));
        }

        // Local content being cast is rejected only when the casting target does not support it.
        // Otherwise the checks continue.
        if (isLocal && CastingUtil.isCasting()) {
            final ContentUnavailableReason reason = getCastingUnavailableReason(contentItem);
            if (reason != null) {
                return reason;
            }
        }

        // For non-local content, the PLAY_OFFLINE check is used only to detect a missing Katana
        // subscription. Any other offline reason is ignored, and the STREAM check decides.
        if (!isLocal) {
            // Not-downloaded catalog tracks are blocked when offline playback lacks a Katana subscription
            if ((contentItem instanceof MusicTrack) && ((MusicTrack) contentItem).getDownloadState()
                    == 0
                    && (((MusicTrack) contentItem).isNotOwned() || MediaProvider.Tracks.isPrimeAdditionalTrack(((MusicTrack) contentItem).getContentUri()))) {
                ContentUnavailableReason reason = ContentAccessUtil.getCatalogContentUnavailableReason(
                        contentItem, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);
                if (null != reason && reason ==
                        ContentUnavailableReason.CUSTOMER_HAS_NO_KATANA_SUBSCRIPTION) {
                    return reason;
                }
            }

            // If not a local file, the content must be streamable
            final ContentUnavailableReason reason = ContentAccessUtil.getCatalogContentUnavailableReason(
                    contentItem, ContentAccessUtil.ContentAccessOperation.STREAM);
            if (reason != null) {
                return reason;
            }
        } else {
            // If a local file, it must be playable while offline
            final ContentUnavailableReason reason = getCatalogContentUnavailableReason(contentItem,
                    ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);
                return reason;
        }
        return null;
    }

    /**
     * Returns the state provider for the content's type, or null if none applies.
     */

    private static <T extends CatalogContent> StateProvider getStateProvider(Context context, T contentItem) {

        // A null context or item, or a type not listed here, yields no provider. The
        // offline-playback request then reports false without showing a dialog.
        StateProvider stateProvider = null;
        if ((contentItem != null) && (context != null)) {
            if (contentItem instanceof PrimeAlbum) {
                stateProvider = new DefaultAlbumStateProvider(context);
            } else if (contentItem instanceof PrimeTrack) {
                stateProvider = new DefaultTrackStateProvider(context);
            } else if (contentItem instanceof PrimePlaylist) {
                stateProvider = new DefaultPlaylistStateProvider(context);
            } else if (contentItem instanceof RecentTrack) {
                stateProvider = new DefaultRecentTrackStateProvider(context);
            }
        }
        return stateProvider;
    }

    /**
     * True only when a download record exists and reports offline availability. The lookup keys
     * follow the same ASIN or local URI rule as the offline asset check.
     */
    public static boolean isAvailableOnDisk(CatalogContent catalogContent) {
        HarleyDownloadedItem harleyDownloadedItem = getHarleyDownloadedItem(catalogContent);
        return ((harleyDownloadedItem != null) && harleyDownloadedItem.isAvailableOffline());
    }

    /**
     * @param contentItem
     * @param <T>
     * @return returns true if contentItem is either PrimePlaylist or PrimeTrack or PrimeAlbum or RecentTrack Instance
     */

    private static <T extends CatalogContent> boolean isDownloadableContent(T contentItem) {
        // This must list the same types getStateProvider handles. A type accepted here but without
        // a provider is always refused offline.
        return (contentItem != null) && ((contentItem instanceof PrimePlaylist) || (contentItem instanceof
                PrimeTrack) || (contentItem instanceof PrimeAlbum) || (contentItem instanceof RecentTrack));
    }

    /**
     * Check if uri is in prime playlist or not
     *
     * @param uri : Unique APIA URI of MusicTrack
     * @return : TRUE if uri is in a prime playlist, FALSE otherwise
     */
    private static boolean isInPrimePlaylist(Uri uri) {
        if (uri == null) {
            return false;
        }
        final List<String> paths = uri.getPathSegments();
        // The path must have at least five segments, with "prime" at index 3 and "primeplaylist"
        // at index 4. For example, segments [a, b, c, prime, primeplaylist, x] match, while a
        // four-segment path never does.
        return (paths != null) && (paths.size() >= 5) && (paths.get(3).equals("prime") && (paths.get(4)
                .equals("primeplaylist")));
    }

    /**
     * Checks if a given downloadable content can be streamed in the App without an active Internet connectivity
     */

    public static <T extends CatalogContent> void requestStateForOfflinePlayback(final Context context, T catalogContent,
                                                                                 final CatalogActionListener catalogActionListener) {
        StateProvider stateProvider = getStateProvider(context, catalogContent);
        // The listener may be called later on the provider's schedule, so the caller must not
        // assume the decision has arrived when this method returns. State 0 allows playback with
        // no connectivity check, and any other state shows the connectivity dialog.
        StateProvider.Listener<T> stateListener = new StateProvider.Listener<T>() {
            @Override
            public void onStateChanged(T item, int position, int state) {
                if (state == 0) {
                    catalogActionListener.continueCatalogAction(item, true);
                } else {
                    catalogActionListener.continueCatalogAction(item, ConnectivityUtil.checkConnectivityAndShowDialog
                            (context));
                }
            }
        };

        if (stateProvider != null) {
            stateProvider.requestState(catalogContent, stateListener);
        } else {
            // With no provider, playback is refused and no dialog is shown.
            catalogActionListener.continueCatalogAction(catalogContent, false);
        }
    }

    /**
     * Hawkfire takes precedence over Sonic Rush, which takes precedence over Prime, among the
     * accessible requested tiers. If none is accessible, the highest requested tier is returned
     * anyway. If none is requested, the result is UNKNOWN.
     */
    public static ContentCatalogStatus setContentAccess(boolean canStreamHawkfire, boolean canStreamPrime,
                                                        boolean canStreamSonicRush) {
        ContentAccess access = new ContentAccess(AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider());

        if (canStreamHawkfire && access.canStreamContent(ContentAccessType.HAWKFIRE).isAccessible()) {
            return ContentCatalogStatus.HAWKFIRE;
        } else if (canStreamSonicRush && access.canStreamContent(ContentAccessType.SONIC_RUSH).isAccessible()) {
            return ContentCatalogStatus.SONIC_RUSH;
        } else if (canStreamPrime && access.canStreamContent(ContentAccessType.PRIME).isAccessible()) {
            return ContentCatalogStatus.PRIME;
        } else {
            // For example, canStreamHawkfire=false, canStreamPrime=true, canStreamSonicRush=true
            // with neither accessible returns SONIC_RUSH.
            return canStreamHawkfire ? ContentCatalogStatus.HAWKFIRE :
                    canStreamSonicRush ? ContentCatalogStatus.SONIC_RUSH :
                            canStreamPrime ? ContentCatalogStatus.PRIME :
                                    ContentCatalogStatus.UNKNOWN;
        }
    }

    private static void showDialog(FragmentActivity activity, DialogFragment dialog) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, null);
        // commitAllowingStateLoss lets the dialog be added after the activity has saved its state,
        // without an IllegalStateException. The dialog may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
