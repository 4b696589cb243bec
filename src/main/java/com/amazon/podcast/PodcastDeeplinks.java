/*
 * Classifies podcast deeplink strings by substring and path checks, and extracts ids from their
 * last path segments. getIntentForPodcast bundles a deeplink and its type into a home-activity
 * intent. Apart from isPodcastDeeplink, the checks call contains on the argument directly, so they
 * need a non-null string.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.activity.MusicHomeActivity;

/**
 * Helper Class for parsing podcast deeplinks/ids
 */

public final class PodcastDeeplinks {

    public enum DeeplinkType {
        BROWSE("browse"), PLAYBACK("playback"), LIBRARY("library");

        private final String value;

        DeeplinkType(final String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    private static String getDeeplinkType(final String deeplink) {
        // A library link is playback only when the whole path has two more slash segments after
        // /podcasts/library and the query is exactly do=play. For example,
        // /podcasts/library/a/b?do=play is playback, while /podcasts/library/a?do=play is library.
        if (deeplink.contains("/podcasts/library")) {
            final Uri deeplinkUri = Uri.parse(deeplink);
            if (deeplinkUri.getPath().matches("/podcasts/library(/.*/.*)") &&
                    "do=play".equals(deeplinkUri.getQuery())) {
                return DeeplinkType.PLAYBACK.getValue();
            }
            return DeeplinkType.LIBRARY.getValue();
        } else if (deeplink.contains("do=play") ||
                deeplink.contains("do=featuredPlay")) {
            return DeeplinkType.PLAYBACK.getValue();
        } else {
            return DeeplinkType.BROWSE.getValue();
        }
    }

    public static String getEpisodeId(final String deeplink) {
        final Uri deeplinkUri = Uri.parse(deeplink);
        final String path = deeplinkUri.getPath();
        // For the path /podcasts/P/E the tokens are "", podcasts, P and E, so the episode id is E
        // and the podcast id below is P. Split drops trailing empty tokens.
        final String[] tokens = path.split("/");
        return tokens[tokens.length - 1];
    }

    static Intent getIntentForPodcast(final Context context,
                                      final String deeplink) {
        final Intent intent = MusicHomeActivity.getStartIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Puts the raw deeplink and its type value into the intent under these two extras.
        intent.putExtra("deeplinkUri", deeplink);
        intent.putExtra("podcastDeeplink", getDeeplinkType(deeplink));

        return intent;
    }

    public static String getPodcastId(final String deeplink) {
        final Uri deeplinkUri = Uri.parse(deeplink);
        final String path = deeplinkUri.getPath();
        final String[] tokens = path.split("/");
        return tokens[tokens.length - 2];

    }

    public static boolean isPodcastCategories(final String deeplink) {
        return deeplink.contains("categories");
    }

    public static boolean isPodcastDeeplink(final String deeplink) {
        return deeplink != null && deeplink.contains("/podcasts");
    }

    public static boolean isPodcastEpisodeDeeplink(final String deeplink) {
        // True only for a /podcasts link that also contains jumpBackIn, playlist or episodes; a
        // null link returns false.
        return isPodcastDeeplink(deeplink) && (isPodcastJumpBackIn(deeplink) || isPodcastSaves(deeplink) ||
                isPodcastEpisodes(deeplink));
    }

    private static boolean isPodcastEpisodes(final String deeplink) {
        return deeplink.contains("episodes");
    }

    public static boolean isPodcastJumpBackIn(final String deeplink) {
        return deeplink.contains("jumpBackIn");
    }

    public static boolean isPodcastPlayback(final String deeplink) {
        return getDeeplinkType(deeplink).
                equals(DeeplinkType.PLAYBACK.getValue());
    }

    public static boolean isPodcastSaves(final String deeplink) {
        return deeplink.contains("playlist");
    }
}
