/*
 * Static helpers that read the CastingSessionManager singleton to answer questions about the
 * current casting session: whether a device is connected, and its name, type id and category. They
 * also decide whether Alexa or Chromecast behaviour applies. Category checks go through
 * getDeviceCategory, which maps a missing device or category to UNDEFINED, so isCastingToAlexa
 * treats any connected non-Chromecast device as Alexa. The isSupportedContent overloads decide
 * whether catalog items, media items or metadata lists may be sent to a cast device. The two
 * auto-connect methods keep subscribing each other to background and foreground events, so the
 * skill service can be started each time the app returns to the foreground.
 */
package com.amazon.mp3.casting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.download.generator.LocalLuidGenerator;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.chromecast.ChromecastFeatureGate;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.music.views.library.metadata.ContentMetadata;
import com.amazon.music.views.library.metadata.TrackMetadata;

import java.util.List;

public class CastingUtil {
    /**
     * Disconnects first, recording USER_DISCONNECT as the termination reason, and only then clears
     * the stored session.
     */
    public static void clearSession() {
        CastingSessionManager.getInstance().disconnect(TerminationReason.USER_DISCONNECT);
        CastingSessionManager.getInstance().clearSession();
    }

    public static String getCastingDeviceName(Context context) {
        return getDeviceName(context, CastingSessionManager.getInstance().getCastingDevice());
    }

    /**
     * Returns null when no device is connected.
     */
    public static String getCastingDeviceTypeId() {
        String deviceType = null;
        CastingDevice device = CastingSessionManager.getInstance().getCastingDevice();
        if(device != null) {
            deviceType = device.getDeviceTypeId();
        }
        return deviceType;
    }

    /**
     * A missing device or a device without a category yields UNDEFINED rather than null, so
     * callers can compare it with CHROMECAST without a null check.
     */
    public static CastingCategory getDeviceCategory() {
        CastingDevice device = CastingSessionManager.getInstance().getCastingDevice();
        if(device != null && device.getCategory() != null) {
            return device.getCategory();
        }
        return CastingCategory.UNDEFINED;
    }

    /**
     * Prefers the device's own name; when that is null or empty and a session is live, falls back
     * to a localized generic Alexa or Chromecast label, otherwise "". The label follows the
     * current session, not the device passed in: for example, an unnamed device while connected to
     * a Chromecast gives casting_chromecast_device_text.
     */
    public static String getDeviceName(Context context, CastingDevice castingDevice) {
        if (castingDevice != null && !TextUtils.isEmpty(castingDevice.getName())) {
            return castingDevice.getName();
        } else if (context != null && isCasting()) {
            return isCastingToAlexa() ?
                    context.getString(R.string.casting_alexa_device_text) :
                    context.getString(R.string.casting_chromecast_device_text);
        }
        return "";
    }

    /**
     * Uses the same naming rules for the last device, so the generic label appears only while some
     * session is connected.
     */
    public static String getLastCastingDeviceName(Context context) {
        return getDeviceName(context, CastingSessionManager.getInstance().getLastDevice());
    }

    /**
     * Reads the target id of the current casting device; the caller must be sure a device is
     * connected, because the returned device is dereferenced without a null check.
     */
    public static String getLastCastingDeviceTargetId() {
        return CastingSessionManager.getInstance().getCastingDevice().getTargetId();
    }

    /**
     * Checks for the feature gate for Alexa casting
     * @return true if casting is enabled
     */
    public static boolean isAlexaCastingEnabled() {
        return AmazonApplication.getCapabilities().canAccessCasting() &&
                !UserSubscriptionUtil.isNightwingOnly();
    }

    /**
     * True when no session is connected, or when the connected device is a Chromecast; Alexa and
     * UNDEFINED devices make it false.
     */
    public static boolean isAoMAllowed() {
        return !CastingSessionManager.getInstance().isConnected() ||
                CastingCategory.CHROMECAST.equals(getDeviceCategory());
    }

    /**
     * All three conditions must hold; a connected session that has no device does not count as
     * casting.
     */
    public static boolean isCasting() {
        CastingSessionManager sessionManager = CastingSessionManager.getInstance();
        return sessionManager.isInitialized() && sessionManager.isConnected()
                && sessionManager.getCastingDevice() != null;
    }

    /**
     * Nightwing-only users never get casting; for everyone else the capability must be enabled,
     * the playback manager must not be in a playable state and Alexa must not be playing.
     */
    public static boolean isCastingAvailable() {
        if (UserSubscriptionUtil.isNightwingOnly()) {
            return false;
        }
        PlaybackManager playbackManager = PlaybackManager.getInstance();

        return AmazonApplication.getCapabilities().isCastingEnabled()
                && !playbackManager.isInPlayableState() && !NowPlayingUtil.isAlexaPlaying();
    }

    /**
     * UNDEFINED counts as Alexa here, because only CHROMECAST is excluded.
     */
    public static boolean isCastingToAlexa() {
        return isCasting() && !CastingCategory.CHROMECAST.equals(getDeviceCategory());
    }

    public static boolean isCastingToChromecastWithNerdStats() {
        return  isCasting() && CastingCategory.CHROMECAST.equals(getDeviceCategory()) && ChromecastFeatureGate.CHROMECAST_NERD_STATS.isEnabled();
    }

    /**
     * The play queue is available when playing locally or when casting to a Chromecast, and
     * unavailable for every other cast device.
     */
    public static boolean isPlayQueueSupported() {
        return  !isCasting() || CastingCategory.CHROMECAST.equals(getDeviceCategory());
    }

    /**
     * Chooses a rule by runtime type. AbstractItem and SearchItem go to the ASIN/source overload,
     * while recently played entries are accepted when they carry a track ASIN or a LUID that is
     * not local. Any other type, and null, gives false.
     */
    public static boolean isSupportedContent(CatalogContent content) {
        if (content instanceof AbstractItem) {
            AbstractItem abstractItem = (AbstractItem) content;
            return isSupportedContent(abstractItem.getAsin(), abstractItem.getSource(), !content.isAllOwned());
        } else if (content instanceof SearchItem) {
            SearchItem searchItem = (SearchItem) content;
            return isSupportedContent(searchItem.getAsin(), searchItem.getSource(), content.isAllOwned());
        }
        if (content instanceof RecentlyPlayedItem) {
            RecentlyPlayedItem recentTrack = (RecentlyPlayedItem) content;
            if (recentTrack.getTrackAsin() != null ||
                    (recentTrack.getTrackLuid() != null && !LocalLuidGenerator.isLocalLuid(recentTrack.getTrackLuid()))) {
                return true;
            }
        }
        if (content instanceof RecentTrack) {
            RecentTrack recentTrack = (RecentTrack) content;
            if (recentTrack.getAsin() != null ||
                    (recentTrack.getLuid() != null && !LocalLuidGenerator.isLocalLuid(recentTrack.getLuid()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An item that has a PID identifier is rejected, and any other item is accepted.
     */
    public static boolean isSupportedContent(MediaItem content) {
        return content.getMediaItemId(MediaItemId.Type.PID) == null;
    }

    /**
     * Only content whose source is "cirrus-local" can be rejected, and only when it is neither
     * owned nor has an ASIN. For example, ("X", "cirrus-local", false) gives true, (null,
     * "cirrus-local", false) gives false, and any other source gives true.
     */
    public static boolean isSupportedContent(String asin, String source, boolean isOwned) {
        return !"cirrus-local".equals(source) ||
                isOwned || asin != null;
    }

    /**
     * Only the first element is inspected; a list that starts with a TrackMetadata whose asset
     * type is "VIDEO" is rejected. A null list, an empty list or a null first element counts as
     * supported.
     */
    public static boolean isSupportedContent(List<ContentMetadata> metadataList) {
        if (metadataList != null && !metadataList.isEmpty()) {
            final ContentMetadata metaData = metadataList.get(0);
            if (metaData != null) {
                if (metaData instanceof TrackMetadata &&
                        "VIDEO".equals(((TrackMetadata) metaData).getAssetType())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On a background event, arms the foreground observer; errors are only logged.
     */
    public static void setBackgroundAutoConnectInvoke(final Context context) {
        AmazonApplication.subscribeBackgroundObserver(
                item -> setForegroundAutoConnectInvoke(context),
                e -> Log.error(CastingUtil.class.getSimpleName(), "Error:" + e));
    }

    public static void setForegroundAutoConnectInvoke(final Context context) {
        AmazonApplication.subscribeForegroundObserver(
                item -> {
                    // The auto-connect service is not started while the APP_UI controller reports
                    // that playback should be playing.
                    if (! PlaybackControllerProvider.getController(ControlSource.APP_UI).getPlayStatus().shouldBePlaying()) {
                        Intent skillAutoConnect = new Intent(context, CastingSkillService.class);
                        ServiceUtil.startService(context, skillAutoConnect);
                    }
                    // Re-arms the background observer so the cycle repeats on the next trip to the
                    // background and back.
                    setBackgroundAutoConnectInvoke(context);
                },
                e -> Log.error(CastingUtil.class.getSimpleName(), "Error:" + e));
    }

    /**
     * The context must be able to start an activity, since the alert intent is launched directly
     * from it.
     */
    public static void showCastingContentUnavailable(final Context context) {
        final Intent intent = CastingAlertDialogActivity.getCastingAlertIntentForContentUnavailable(context);
        context.startActivity(intent);
    }

}
