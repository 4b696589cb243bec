/*
 * Maps a list of asset-format flags to display text for audio quality and immersive badges, and
 * detects whether both spatial formats are present. Every method returns early (false or null) on
 * a null or empty list. The immersive checks also need a non-null subscription whose isIvy() is
 * true, so an ineligible user never gets those results. Badge text is read from string resources
 * of the given Context.
 */
package com.amazon.music.curate.skyfire;

import android.content.Context;

import com.amazon.music.curate.R;
import com.amazon.music.subscription.UserSubscription;

import java.util.List;

public final class AudioContentEncodingUtil {

    /**
     * Each flag is matched exactly and case-sensitively against entries of the assets list through
     * List.contains.
     */
    private static final String IMMERSIVE = "immersive";
    private static final String UHD = "uhdAvailable";
    private static final String HD = "hdAvailable";
    private static final String SONY_360 = "ra360Available";
    private static final String DOLBY_ATMOS = "atmosAvailable";

    /**
     * check if the format list contains both atmos and 360
     */
    public static boolean containsBothAtmosAnd360(final List<String> assets, final UserSubscription userSubscription) {
        if (assets == null || assets.isEmpty() || userSubscription == null || !userSubscription.isIvy()) {
            return false;
        }

        // Both flags must be present; a list holding only one of them returns false even for an
        // eligible subscription.
        return assets.contains(SONY_360) && assets.contains(DOLBY_ATMOS);
    }

    /**
     * get audio quality text for show view, priority order: UHD -> HD
     */
    public static String getAudioQualityText(final Context context, final List<String> assets) {
        if (assets == null || assets.isEmpty()) {
            return null;
        }

        // UHD is checked first, so a list holding both "uhdAvailable" and "hdAvailable" yields
        // only the UHD badge.
        if (assets.contains(UHD)) {
            return context.getResources().getString(R.string.katana_uhd_audio_badge);
        }

        if (assets.contains(HD)) {
            return context.getResources().getString(R.string.katana_hd_audio_badge);
        }

        return null;
    }

    /**
     * get immersive badge text, priority order: SONY_360 -> DOLBY_ATMOS -> IMMERSIVE
     */
    public static String getImmersiveBadgeText(final Context context, final List<String> assets, final UserSubscription userSubscription) {
        if (assets == null || assets.isEmpty() || userSubscription == null || !userSubscription.isIvy()) {
            return null;
        }

        // The first matching flag wins: ["atmosAvailable", "ra360Available"] returns the ra360
        // badge. The generic immersive badge appears only when neither specific format is listed.
        if (assets.contains(SONY_360)) {
            return context.getResources().getString(R.string.ivy_ra360_badge);
        }

        if (assets.contains(DOLBY_ATMOS)) {
            return context.getResources().getString(R.string.ivy_atmos_badge);
        }

        if (assets.contains(IMMERSIVE)) {
            return context.getResources().getString(R.string.immersive_audio_badge);
        }

        return null;
    }


}
