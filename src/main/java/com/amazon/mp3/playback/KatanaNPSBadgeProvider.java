/*
 * Works out which audio-quality badge the now-playing screen shows, using the shared playback
 * controller's current and best-available attributes, the streaming-bitrate preference for the
 * active network, and the track's content encodings. The Observable entry point gathers these
 * inputs and derives a maximum quality. That quality falls back from the controller to the
 * encodings and then to a SharedPreferences cache keyed by media item id. The entry point then
 * hands everything to the badge-choosing overload and writes the maximum quality back to the
 * cache. Casting takes its own path that looks only at the maximum quality. A static flag plus a
 * boolean preference gate a one-time showcase popup.
 */
package com.amazon.mp3.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.casting.CastingMediaItem;
import com.amazon.mp3.playback.view.BadgeShowcaseView;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.PlaybackController;

import java.util.List;

import rx.Observable;

/**
 * Determines the audio quality badge that appears on the Now Playing Screen. It is based on the available streaming
 * quality on the device.
 */
public class KatanaNPSBadgeProvider {

    /**
     * Fetched once when the class loads and shared by every static method; the Observable path
     * returns null when it is absent, while the other methods call it directly.
     */
    private static final PlaybackController PLAYBACK_CONTROLLER = Playback.getInstance()
            .getPlaybackController(ControlSource.APP_UI);
    private static final String TAG = KatanaNPSBadgeProvider.class.getSimpleName();

    /**
     * Lives for the process only, so the showcase can appear again after a restart unless the
     * preference written by setShowcaseAudioQualityBadgeStatus says it was already shown.
     */
    private static boolean hasShownKatanaShowcase = false;

    /**
     * Shows the badge showcase when neither the persisted preference nor the in-memory flag
     * records it as shown.
     */
    public static void displayShowcaseIfNeeded(FragmentActivity activity, View displayLocation) {
        if (!hasShownShowcaseAudioQualityBadge(activity) && !hasShownKatanaShowcase) {
            // The flag is set before the view is shown, so a second call during the same process
            // will not show it again even if the preference was never written.
            hasShownKatanaShowcase = true;

            BadgeShowcaseView.show(activity, displayLocation);
        }
    }

    /**
     * Checks are ordered and the first match wins. When online with a KATANA, AUTO or HIGH
     * setting, the current or max quality is tested for HD, then UHD, then Atmos, then 360. With
     * current HD and max UHD, the result is HD because HD is tested first.
     * isCurrentMediaItemDownloaded only feeds the debug log.
     */
    public static AudioQualityBadge getAudioQualityBadge(Context context,
                                                         Boolean isCurrentMediaItemDownloaded,
                                                         StreamingBitrate selectedBitRate,
                                                         PlaybackAudioQuality maxAvailableAudioQuality,
                                                         MediaItem currentMediaItem,
                                                         PlaybackAudioQuality audioPlaybackQuality) {
        // Casting ignores connectivity, bitrate setting and the currently playing quality; only
        // the max quality and the casting item's format matter.
        if (CastingUtil.isCasting()) {
            return getAudioQualityBadgeForCasting(maxAvailableAudioQuality, currentMediaItem, context);
        } else {
            final PlaybackAudioQualityToAudioQuality playbackQualityHelper = new PlaybackAudioQualityToAudioQuality();
            // Returned when no branch below matches.
            AudioQualityBadge audioQualityBadge = AudioQualityBadge.STANDARD;

            Log.debug(TAG, "getAudioQualityBadge item: %s, isCurrentMediaItemDownloaded: %b",
                    currentMediaItem != null ? currentMediaItem.getName() : "", isCurrentMediaItemDownloaded);
            if (ConnectivityUtil.hasAnyInternetConnection(context)) {
                final StreamingBitrate streamingBitrateSettings;
                streamingBitrateSettings = selectedBitRate;
                // Only these three settings let premium quality count as playable; any other
                // setting drops to the alert checks, which look at max quality alone.
                if (StreamingBitrate.KATANA == streamingBitrateSettings ||
                        StreamingBitrate.AUTO == streamingBitrateSettings ||
                        StreamingBitrate.HIGH == streamingBitrateSettings) {
                    if (playbackQualityHelper.isHD(audioPlaybackQuality) ||
                            playbackQualityHelper.isHD(maxAvailableAudioQuality)) {
                        return AudioQualityBadge.HD;
                    } else if (playbackQualityHelper.isUHD(audioPlaybackQuality) ||
                            playbackQualityHelper.isUHD(maxAvailableAudioQuality)) {
                        return AudioQualityBadge.UHD;
                    } else if (playbackQualityHelper.isAtmos(audioPlaybackQuality) ||
                            playbackQualityHelper.isAtmos(maxAvailableAudioQuality)) {
                        return AudioQualityBadge.DOLBY_ATMOS;
                    } else if (playbackQualityHelper.isRa360(audioPlaybackQuality) ||
                            playbackQualityHelper.isRa360(maxAvailableAudioQuality)) {
                        return AudioQualityBadge.SONY_360;
                    }
                } else if (playbackQualityHelper.isHD(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.HD_ALERT;
                } else if (playbackQualityHelper.isUHD(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.UHD_ALERT;
                } else if (playbackQualityHelper.isAtmos(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.DOLBY_ATMOS_ALERT;
                } else if (playbackQualityHelper.isRa360(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.SONY_360_ALERT;
                }

                // Reached only when no earlier branch returned. The item's encodings are checked
                // in the order Atmos, 360, UHD, HD, so encodings [HD, DOLBY_ATMOS] give
                // DOLBY_ATMOS.
                if (currentMediaItem.getContentEncodings() != null) {
                    if (currentMediaItem.getContentEncodings().contains(ContentEncoding.DOLBY_ATMOS)) {
                        return AudioQualityBadge.DOLBY_ATMOS;
                    } else if (currentMediaItem.getContentEncodings().contains(ContentEncoding.SONY_360)) {
                        return AudioQualityBadge.SONY_360;
                    } else if (currentMediaItem.getContentEncodings().contains(ContentEncoding.UHD)) {
                        return AudioQualityBadge.UHD;
                    } else if (currentMediaItem.getContentEncodings().contains(ContentEncoding.HD)) {
                        return AudioQualityBadge.HD;
                    }
                }
            } else {
                // Offline, the quality actually playing decides first. HIGH or LOW playback
                // settles on STANDARD before the max quality is consulted, so alerts appear only
                // when the current quality matches none of these checks.
                if (playbackQualityHelper.isHD(audioPlaybackQuality) ||
                        playbackQualityHelper.isUHD(audioPlaybackQuality)) {
                    // The outer test already admits only HD or UHD, so one of these two returns
                    // always fires.
                    if (playbackQualityHelper.isHD(audioPlaybackQuality)) {
                        return AudioQualityBadge.HD;
                    } else if (playbackQualityHelper.isUHD(audioPlaybackQuality)) {
                        return AudioQualityBadge.UHD;
                    }
                } else if (playbackQualityHelper.isAtmos(audioPlaybackQuality)) {
                    return AudioQualityBadge.DOLBY_ATMOS;
                } else if (playbackQualityHelper.isRa360(audioPlaybackQuality)) {
                    return AudioQualityBadge.SONY_360;
                } else if (playbackQualityHelper.isHigh(audioPlaybackQuality) ||
                        playbackQualityHelper.isLow(audioPlaybackQuality)) {
                    return AudioQualityBadge.STANDARD;
                } else if (playbackQualityHelper.isHD(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.HD_ALERT;
                } else if (playbackQualityHelper.isUHD(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.UHD_ALERT;
                } else if (playbackQualityHelper.isAtmos(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.DOLBY_ATMOS_ALERT;
                } else if (playbackQualityHelper.isRa360(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.SONY_360_ALERT;
                }
            }

            // Final fallback after both branches. With spatial audio enabled, an Atmos or 360 max
            // quality is named directly; otherwise an immersive max quality shows the generic
            // THREE_DIMENSIONAL badge.
            if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)) {
                if (playbackQualityHelper.isAtmos(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.DOLBY_ATMOS;
                } else if (playbackQualityHelper.isRa360(maxAvailableAudioQuality)) {
                    return AudioQualityBadge.SONY_360;
                }
            } else if (playbackQualityHelper.isImmersive(maxAvailableAudioQuality)) {
                return AudioQualityBadge.THREE_DIMENSIONAL;
            }

            return audioQualityBadge;
        }
    }

    /**
     * The work runs lazily when subscribed, and exceptions thrown in the callable reach the
     * subscriber as errors. The result is null when there is no controller, no ASIN, or video is
     * playing.
     */
    public static Observable<AudioQualityBadge> getAudioQualityBadge(Context context) {
        return Observable.fromCallable(() -> {
            if (PLAYBACK_CONTROLLER == null) {
                return null;
            }

            final MediaItem currentMediaItem = PLAYBACK_CONTROLLER.getCurrentMediaItem();
            final Boolean isCurrentMediaItemDownloaded
                    = KatanaNPSBadgeProvider.isCurrentMediaItemDownloaded(currentMediaItem);

            // The Wi-Fi preference applies on Wi-Fi; any other connection uses the over-the-air
            // preference.
            StreamingBitrate streamingBitRate = ConnectivityUtil.isWifiConnected(context)
                    ? StreamingBitrate.fromEntryValue(SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(context))
                    : StreamingBitrate.fromEntryValue(SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(context));

            // Compared by identity with the UNKNOWN constant, so both attribute objects must be
            // exactly that instance for this error to fire.
            if (isCurrentAndBestAvailableAttrsUnknown()) {
                throw new Exception("PlaybackAudioQuality is UNKNOWN for current and bestAvailable");
            }
            PlaybackAudioQuality maxAvailableAudioQuality
                    = getMaxPlaybackQuality(context, currentMediaItem);

            // Only ASIN-backed audio gets a badge; for other items nothing is computed or
            // persisted.
            if (hasAsin(currentMediaItem) && !NowPlayingUtil.isVideoPlaying()) {
                // getMaxPlaybackQuality forces UNKNOWN for owned items without an overridden
                // primary id, so those items always end in this error.
                if (maxAvailableAudioQuality == PlaybackAudioQuality.UNKNOWN) {
                    throw new Exception("PlaybackAudioQuality is UNKNOWN");
                }

                final AudioQualityBadge audioQualityBadge = getAudioQualityBadge(
                        context,
                        isCurrentMediaItemDownloaded,
                        streamingBitRate,
                        maxAvailableAudioQuality,
                        currentMediaItem,
                        getCurrentPlaybackAudioQuality());

                // Stored only after a badge has been computed, so later calls can recover this
                // value when the controller and encodings both report UNKNOWN.
                persistMaxAudioQuality(context, currentMediaItem, maxAvailableAudioQuality);

                return audioQualityBadge;

            } else {
                return null;
            }
        });
    }

    /**
     * Tests the max quality in the order HD, UHD, Atmos, 360, immersive. UNKNOWN yields null, and
     * anything unmatched yields STANDARD. An immersive result is refined to Atmos or 360 only for
     * a CastingMediaItem when spatial audio is enabled and the cast format matches.
     */
    private static AudioQualityBadge getAudioQualityBadgeForCasting(PlaybackAudioQuality maxAvailableAudioQuality, MediaItem currentMediaItem, Context context) {
        final PlaybackAudioQualityToAudioQuality playbackQualityHelper = new PlaybackAudioQualityToAudioQuality();
        AudioQualityBadge audioQualityBadge = AudioQualityBadge.STANDARD;
        if (maxAvailableAudioQuality == PlaybackAudioQuality.UNKNOWN) {
            return null;
        } else if (playbackQualityHelper.isHD(maxAvailableAudioQuality)) {
            audioQualityBadge = AudioQualityBadge.HD;
        } else if (playbackQualityHelper.isUHD(maxAvailableAudioQuality)) {
            audioQualityBadge = AudioQualityBadge.UHD;
        } else if (playbackQualityHelper.isAtmos(maxAvailableAudioQuality)) {
            audioQualityBadge = AudioQualityBadge.DOLBY_ATMOS;
        } else if (playbackQualityHelper.isRa360(maxAvailableAudioQuality)) {
            audioQualityBadge = AudioQualityBadge.SONY_360;
        } else if (playbackQualityHelper.isImmersive(maxAvailableAudioQuality)) {
            audioQualityBadge = AudioQualityBadge.THREE_DIMENSIONAL;

            if (currentMediaItem instanceof CastingMediaItem
                    && AmazonApplication.getCapabilities().isSpatialAudioEnabled(context)) {
                CastingMediaItem.CastingPlaybackFormat playbackFormat = ((CastingMediaItem) currentMediaItem).getPlaybackFormat();

                if (playbackFormat == CastingMediaItem.CastingPlaybackFormat.ATMOS) {
                    audioQualityBadge = AudioQualityBadge.DOLBY_ATMOS;
                } else if (playbackFormat == CastingMediaItem.CastingPlaybackFormat.RA360) {
                    audioQualityBadge = AudioQualityBadge.SONY_360;
                }
            }
        }
        return audioQualityBadge;
    }

    /**
     * Returns UNKNOWN when the controller has no current attributes.
     */
    public static PlaybackAudioQuality getCurrentPlaybackAudioQuality() {
        return PLAYBACK_CONTROLLER.getCurrentPlaybackAttributes() != null ?
                PLAYBACK_CONTROLLER.getCurrentPlaybackAttributes().getPlaybackAudioQuality() :
                PlaybackAudioQuality.UNKNOWN;
    }

    /**
     * Resolution order is the controller's best-available quality, then the item's encodings, then
     * the persisted cache. The spatial setting picks full versus stereo-only decoding of the
     * encodings. For example, UNKNOWN from the controller, no encodings and "UHD" cached under one
     * of the item's ids give UHD. The owned-item rule below can still override that.
     */
    public static PlaybackAudioQuality getMaxPlaybackQuality(Context context, MediaItem currentMediaItem) {
        // The best-available attributes are dereferenced without a null check, unlike the current
        // attributes elsewhere.
        PlaybackAudioQuality maxAvailableAudioQuality = PLAYBACK_CONTROLLER.getBestAvailablePlaybackAttributes().getPlaybackAudioQuality();

        if (maxAvailableAudioQuality == PlaybackAudioQuality.UNKNOWN && currentMediaItem != null) {
            final List<ContentEncoding> contentEncodings = currentMediaItem.getContentEncodings();
            if (contentEncodings != null && contentEncodings.size() > 0) {
                if (SettingsUtil.isSpatialModeSettingEnabled(context)) {
                    maxAvailableAudioQuality = ContentEncodingDecoder.getMaxPlaybackAudioQuality(contentEncodings);
                } else {
                    maxAvailableAudioQuality = ContentEncodingDecoder.getMaxStereoPlaybackAudioQuality(contentEncodings);
                }
            }

        }

        // Also reached when the encodings decode to UNKNOWN, not only when they are missing.
        if (maxAvailableAudioQuality == PlaybackAudioQuality.UNKNOWN) {
            maxAvailableAudioQuality = getPersistedMaxPlaybackQuality(context, currentMediaItem);
        }

        // An owned item with no overridden primary id is treated as playing its downloaded file,
        // so the result is forced to UNKNOWN whatever the earlier steps found.
        if (currentMediaItem != null && currentMediaItem.isOwned()
                && currentMediaItem.getOverriddenPrimaryId() == null) {
            Log.warning(TAG, "track is owned and currently playing downloaded file, %s = %s",
                    "MaxAvailableAudioQuality", maxAvailableAudioQuality.name());
            maxAvailableAudioQuality = PlaybackAudioQuality.UNKNOWN;
        }

        Log.debug(TAG, "MaxAvailableAudioQuality = " + maxAvailableAudioQuality.name());

        return maxAvailableAudioQuality;
    }

    /**
     * Tries each media item id in order and returns the first stored value that is not UNKNOWN.
     * The result is UNKNOWN when no id has an entry, when every id is blank, or when the stored
     * string is not an enum name.
     */
    private static PlaybackAudioQuality getPersistedMaxPlaybackQuality(Context context, MediaItem currentMediaItem) {
        if (context != null && currentMediaItem != null) {
            final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                    getSharedPrefName(), Context.MODE_PRIVATE);

            // Stays UNKNOWN when the id list is empty or every id is blank, which the valueOf
            // below turns back into UNKNOWN.
            String persistedQuality = PlaybackAudioQuality.UNKNOWN.name();

            for (MediaItemId mediaItemId : currentMediaItem.getMediaItemIds()) {
                String id = mediaItemId.getId();

                if (!StringUtil.isNullOrWhiteSpaces(id)) {
                    persistedQuality = sharedPreferences.getString(
                            id,
                            PlaybackAudioQuality.UNKNOWN.name());

                    if (!persistedQuality.equals(PlaybackAudioQuality.UNKNOWN.name())) {
                        break;
                    }
                }
            }

            try {
                return PlaybackAudioQuality.valueOf(persistedQuality);
            } catch (IllegalArgumentException e) {
                // Unable to parse the string. Return UNKNOWN.
                return PlaybackAudioQuality.UNKNOWN;
            }
        } else {
            return PlaybackAudioQuality.UNKNOWN;
        }
    }

    /**
     * One preference file shared by the read and write paths; keys are media item ids and values
     * are PlaybackAudioQuality names.
     */
    private static String getSharedPrefName() {
        return "com.amazon.mp3_MaxAvailableAudioQuality";
    }

    /**
     * True only when the item has an ASIN id whose value is not null or whitespace.
     */
    private static boolean hasAsin(MediaItem currentMediaItem) {
        if (currentMediaItem != null) {
            final MediaItemId asinMediaItemId = currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN);
            if (asinMediaItemId != null && !StringUtil.isNullOrWhiteSpaces(asinMediaItemId.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Persisted flag that, together with hasShownKatanaShowcase, keeps the showcase from
     * repeating.
     */
    public static boolean hasShownShowcaseAudioQualityBadge(Context context) {
        return SettingsUtil.getBooleanPref(
                context.getApplicationContext(), R.string.setting_key_showcase_audio_quality_badge);
    }

    /**
     * Null attributes do not count as UNKNOWN here, so a controller reporting null passes this
     * check.
     */
    private static boolean isCurrentAndBestAvailableAttrsUnknown() {
        return PLAYBACK_CONTROLLER.getCurrentPlaybackAttributes() == PlaybackAttributes.UNKNOWN &&
                PLAYBACK_CONTROLLER.getBestAvailablePlaybackAttributes() == PlaybackAttributes.UNKNOWN;
    }

    /**
     * Has three states. It is null when the controller has no current attributes. It is true when
     * the controller is not streaming or the item's access info marks it available offline, and
     * false otherwise.
     */
    public static Boolean isCurrentMediaItemDownloaded(MediaItem currentMediaItem) {
        if (PLAYBACK_CONTROLLER.getCurrentPlaybackAttributes() != null) {
            boolean isDownloaded = !PLAYBACK_CONTROLLER.isStreaming();

            if (isDownloaded) {
                isDownloaded = true;
            } else if (currentMediaItem != null
                    && currentMediaItem.getMediaAccessInfo() != null
                    && currentMediaItem.getMediaAccessInfo().isAvailableOffline()) {

                isDownloaded = true;
            }

            return isDownloaded;
        }

        return null;
    }

    /**
     * Writes the same quality under every non-blank id of the item, so a later lookup through any
     * of those ids finds it. Null inputs skip the write.
     */
    private static void persistMaxAudioQuality(Context context,
                                               MediaItem currentMediaItem,
                                               PlaybackAudioQuality maxAvailableAudioQuality) {
        if (context == null ||
                currentMediaItem == null ||
                maxAvailableAudioQuality == null) {
            return;
        }

        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                getSharedPrefName(),
                Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPreferences.edit();

        for (MediaItemId mediaItemId : currentMediaItem.getMediaItemIds()) {
            if (!StringUtil.isNullOrWhiteSpaces(mediaItemId.getId())) {
                editor.putString(mediaItemId.getId(), maxAvailableAudioQuality.name());
            }
        }

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // failed disk write is not reported here.
        editor.apply();
    }

    public static void setShowcaseAudioQualityBadgeStatus(Context context, boolean status) {
        SettingsUtil.setBooleanPref(context.getApplicationContext(),
                R.string.setting_key_showcase_audio_quality_badge, status);
    }

    /**
     * Each badge carries string resources for its title, text, downloaded text and content
     * description, plus bit-depth and frequency values. Constructor arguments come in the order
     * title, text, bit depth, frequency, content description, downloaded text, which differs from
     * the field order.
     */
    public enum AudioQualityBadge {
        STANDARD(
                R.string.dmusic_nps_audio_quality_badge_standard_text,
                R.string.dmusic_audio_stats_sd_quality_message,
                (short) 16,
                48.0,
                R.string.dmusic_nps_audio_quality_badge_standard_text,
                R.string.dmusic_audio_stats_sd_quality_message
        ),

        HD(
                R.string.dmusic_device_audio_hd_quality,
                R.string.dmusic_audio_stats_hd_quality_message,
                (short) 16,
                44.1,
                R.string.dmusic_device_audio_hd_quality,
                R.string.dmusic_audio_stats_hd_quality_message
        ),

        UHD(
                R.string.dmusic_nps_audio_quality_badge_uhd_text,
                R.string.dmusic_audio_stats_uhd_quality_message,
                (short) 24,
                192.0,
                R.string.dmusic_nps_audio_quality_badge_uhd_text,
                R.string.dmusic_audio_stats_uhd_quality_message
        ),

        THREE_DIMENSIONAL(
                R.string.dmusic_nps_audio_quality_badge_immersive_text,
                R.string.dmusic_audio_stats_uhd_quality_message,
                (short) 24,
                192.0,
                R.string.dmusic_nps_audio_quality_badge_immersive_text,
                R.string.dmusic_audio_stats_uhd_quality_message
        ),

        DOLBY_ATMOS(
                R.string.dmusic_badge_nps_atmos_text,
                R.string.dmusic_badge_atmos_description,
                (short) 24,
                192.0,
                R.string.dmusic_badge_atmos_text,
                R.string.dmusic_badge_atmos_description
        ),

        SONY_360(
                R.string.dmusic_nerd_stats_360_quality,
                R.string.dmusic_badge_ra360_description,
                (short) 24,
                192.0,
                R.string.dmusic_badge_ra360_text,
                R.string.dmusic_badge_ra360_description
        ),

        /**
         * Uses -1 for both text resources, so callers reading them get no valid string id.
         */
        STANDARD_ALERT(
                R.string.dmusic_nps_audio_quality_badge_standard_text,
                -1,
                (short) 16,
                48.0,
                R.string.dmusic_nps_audio_quality_badge_standard_alert_text,
                -1
        ),

        /**
         * The alert constants differ from their plain counterparts in content description and
         * downloaded text, while the title resource stays the same.
         */
        HD_ALERT(
                R.string.dmusic_device_audio_hd_quality,
                R.string.dmusic_audio_stats_hd_alert_quality_message,
                (short) 16,
                44.1,
                R.string.dmusic_nps_audio_quality_badge_hd_alert_text,
                R.string.dmusic_audio_stats_hd_download_alert_quality_message
        ),

        UHD_ALERT(
                R.string.dmusic_nps_audio_quality_badge_uhd_text,
                R.string.dmusic_audio_stats_uhd_alert_quality_message,
                (short) 24,
                192.0,
                R.string.dmusic_nps_audio_quality_badge_uhd_alert_text,
                R.string.dmusic_audio_stats_uhd_download_alert_quality_message
        ),

        DOLBY_ATMOS_ALERT(
                R.string.dmusic_badge_nps_atmos_text,
                R.string.dmusic_nps_badge_atmos_streaming_alert_quality_message,
                (short) 24,
                192.0,
                R.string.dmusic_nps_badge_atmos_alert_quality_text,
                R.string.dmusic_nps_badge_atmos_download_alert_quality_message
        ),

        SONY_360_ALERT(
                R.string.dmusic_nerd_stats_360_quality,
                R.string.dmusic_nps_badge_ra360_streaming_alert_quality_message,
                (short) 24,
                192.0,
                R.string.dmusic_nps_badge_ra360_alert_quality_text,
                R.string.dmusic_nps_badge_ra360_download_alert_quality_message
        );

        private int badgeTitleResId;
        private int badgeTextResId;
        private int badgeTextDownloadedResId;
        private short maxBitDepth;
        private double maxFrequency;
        private int contentDescription;

        /**
         * The fifth argument sets contentDescription and the sixth sets badgeTextDownloadedResId,
         * so swapping them would silently mix up resources.
         */
        AudioQualityBadge(
                int badgeTitleResId,
                int badgeTextResId,
                short maxBitDepth,
                double maxFrequency,
                int contentDescription,
                int badgeTextDownloadedResId) {
            this.badgeTitleResId = badgeTitleResId;
            this.badgeTextResId = badgeTextResId;
            this.maxBitDepth = maxBitDepth;
            this.maxFrequency = maxFrequency;
            this.contentDescription = contentDescription;
            this.badgeTextDownloadedResId = badgeTextDownloadedResId;
        }

        /**
         * For every non-alert constant this equals badgeTextResId; only the *_ALERT constants
         * carry a separate downloaded message.
         */
        public int getBadgeTextDownloadedResId() {
            return badgeTextDownloadedResId;
        }

        public int getBadgeTextResId() {
            return badgeTextResId;
        }

        public int getBadgeTitleResId() {
            return badgeTitleResId;
        }

        /**
         * Holds a string resource id. It matches the title for STANDARD, HD, UHD and
         * THREE_DIMENSIONAL but differs for Atmos, 360 and every alert badge.
         */
        public int getContentDescription() {
            return contentDescription;
        }

        /**
         * 16 for STANDARD, HD and their alerts, and 24 for every other constant.
         */
        public short getMaxBitDepth() {
            return maxBitDepth;
        }

        /**
         * HD and HD_ALERT carry 44.1, STANDARD and STANDARD_ALERT 48.0, and the rest 192.0.
         */
        public double getMaxFrequency() {
            return maxFrequency;
        }

        /**
         * True for exactly the five *_ALERT constants.
         */
        public boolean isAlert() {
            return this == STANDARD_ALERT
                    || this == HD_ALERT
                    || this == UHD_ALERT
                    || this == DOLBY_ATMOS_ALERT
                    || this == SONY_360_ALERT;
        }

    }
}
