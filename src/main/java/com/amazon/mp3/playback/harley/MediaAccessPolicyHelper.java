/*
 * Builds a BasicMediaAccessPolicy from the account's current streaming rights and stores it in the
 * playback config. updateMediaAccessPolicy asks ContentAccess which access types can be streamed
 * and adds further types for Nightwing-only users and for devices that are not authorized. It then
 * picks a subscription tracking object from a few per-type checks and reads the explicit filter
 * and cast connection state. It replaces the config's policy only when the new one differs. The
 * two private helpers supply the subscription choice and the authorization check.
 */
package com.amazon.mp3.playback.harley;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.Device;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.access.BasicMediaAccessPolicy;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.platform.data.SonicRushSubscriptionTracking;
import com.amazon.music.platform.data.subscription.FreeSubscriptionTracking;
import com.amazon.music.platform.data.subscription.MusicHDSubscriptionTracking;
import com.amazon.music.platform.data.subscription.MusicUnlimitedSubscriptionTracking;
import com.amazon.music.platform.data.subscription.NoSubscriptionTracking;
import com.amazon.music.platform.data.subscription.PrimeSubscriptionTracking;
import com.amazon.music.platform.providers.SubscriptionTracking;
import com.amazon.music.subscription.ContentAccess;

import java.util.EnumSet;
import java.util.Set;

public class MediaAccessPolicyHelper {
    /**
     * The order of checks sets precedence: isMusicHD first, then isSonicRush, isPrime and
     * isMusicNightwing, else no subscription; for example isPrime and isSonicRush both true give
     * SonicRushSubscriptionTracking.
     */
    private static SubscriptionTracking getSubscription(final boolean isPrime, final boolean isMusicHD,
            final boolean isMusicNightwing, final boolean isSonicRush) {
        if (isMusicHD) {
            // Within the isMusicHD branch a Katana subscription gives the HD tracker, and any
            // other gives the Unlimited tracker.
            if(UserSubscriptionUtil.getUserSubscription().isKatana()){
                return new MusicHDSubscriptionTracking();
            }
                return new MusicUnlimitedSubscriptionTracking();
        } else if (isSonicRush) {
            return new SonicRushSubscriptionTracking();
        } else if (isPrime) {
            return new PrimeSubscriptionTracking();
        } else if (isMusicNightwing) {
            return new FreeSubscriptionTracking();
        } else {
            return new NoSubscriptionTracking();
        }
    }

    private static boolean isDeviceAuthorized() {
        // When account data is not ready the device counts as not authorized, which later adds
        // OWNED access.
        try {
            final Device device = AccountManagerSingleton.get().getDevice();
            return Device.AuthorizationState.AUTHORIZED.equals(device.getAuthorizationState());
        } catch (DataNotReadyException exception) {
            return false;
        }
    }

    public static void updateMediaAccessPolicy(@NonNull final Context context) {
        final ContentAccess contentAccess = new ContentAccess(AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider());

        // Starts empty and keeps each access type that ContentAccess reports as accessible for
        // streaming.
        final Set<ContentAccessType> accessTypes = EnumSet.noneOf(ContentAccessType.class);
        for (final ContentAccessType contentAccessType : ContentAccessUtil.getAllContentAccessTypeValues()) {
            if (contentAccess.canStreamContent(contentAccessType).isAccessible()) {
                accessTypes.add(contentAccessType);
            }
        }
        // If we aren't on a MusicUnlimited subscription we can still access NW content.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            accessTypes.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
            accessTypes.add(ContentAccessType.NIGHTWING);
        }
        if (!isDeviceAuthorized()) {
            // A device that is not authorized still gets OWNED access.
            accessTypes.add(ContentAccessType.OWNED);
        }

        final boolean isPrime = contentAccess.canStreamContent(ContentAccessType.PRIME).isAccessible();
        final boolean isMusicUnlimited = contentAccess.canStreamContent(ContentAccessType.HAWKFIRE).isAccessible();
        // True if either Nightwing access type is streamable.
        final boolean isMusicFree = contentAccess.canStreamContent(ContentAccessType.NIGHTWING).isAccessible() ||
                contentAccess.canStreamContent(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE).isAccessible();
        final boolean isSonicRush = contentAccess.canStreamContent(ContentAccessType.SONIC_RUSH).isAccessible();
        final boolean isCast = ChromecastController.getInstance().isConnected();

        // isMusicUnlimited goes to the isMusicHD parameter and isMusicFree to isMusicNightwing, so
        // HAWKFIRE access outranks every other check.
        final SubscriptionTracking subscription = getSubscription(isPrime, isMusicUnlimited, isMusicFree, isSonicRush);

        // We set both our explicit access and filter settings.
        // isExplicitAllowed can restrict us from playing explicit content
        final String subscriptionTrackingType = subscription.contentSubscriptionMode();
        final String freeSubscriptionTrackingType = subscription.subContentSubscriptionMode();
        final ExplicitLanguageManager manager = new ExplicitLanguageManager(context.getApplicationContext());
        final boolean isExplicitAllowed = !ExplicitLanguageManager.isExplicitFilterEnabled();

        // Without Music Unlimited only owned content is streamable; otherwise the same as our access types
        final Set<ContentAccessType> streamableTypes = isMusicUnlimited ? accessTypes : EnumSet.of(ContentAccessType.OWNED);

        final BasicMediaAccessPolicy policy =
                new BasicMediaAccessPolicy(subscriptionTrackingType, freeSubscriptionTrackingType, isExplicitAllowed,
                        accessTypes, streamableTypes, isCast);

        // We store and retrieve our policy from the playbackConfig
        final PlaybackConfig config = Playback.getInstance().getPlaybackConfig();
        // A repeated call with unchanged rights leaves the stored policy object in place.
        if (!ObjectUtils.equal(config.getMediaAccessPolicy(), policy)) {
            config.setMediaAccessPolicy(policy);
        }
    }
}
