package com.amazon.podcast.sharing;

import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement;

import android.content.Context;

import com.amazon.podcast.metrics.entities.EntityTypes;

/**
 * Sharing Manager to get data from ShareElement and pass that to appropriate sharing platform API.
 */

public class SharingManager {

    /**
     * Routes a share to the provider by entity type, comparing case-insensitively against the show
     * and episode values.
     */
    private static void callShare(final Context context, final String id, final String title,
                                  final String description, final String label, final String prompt,
                                  final String imageUrl, final String deeplinkUrl, final String metricsEntityType) {
        // The constant-style comparison runs on the argument, so a null metricsEntityType throws
        // NullPointerException here rather than being ignored.
        if (metricsEntityType.equalsIgnoreCase(EntityTypes.PODCAST_SHOW.getValue())) {
            SharePodcastShowElement sharePodcastShowElement = new SharePodcastShowElement(id, title, description,
                label, prompt, imageUrl, deeplinkUrl, metricsEntityType);
            com.amazon.podcast.Podcast.getSharingProvider().sharePodcastShow(context, sharePodcastShowElement);
        } else if (metricsEntityType.equalsIgnoreCase(EntityTypes.PODCAST_EPISODE.getValue())) {
            SharePodcastEpisodeElement sharePodcastEpisodeElement = new SharePodcastEpisodeElement(id, title,
                description, label, prompt, imageUrl, deeplinkUrl, metricsEntityType);
            com.amazon.podcast.Podcast.getSharingProvider().sharePodcastEpisode(context, sharePodcastEpisodeElement);
        }
    }

    /**
     * Handle compact detail template share click.
     *
     * @param context Context Object.
     * @param shareElement Compact Detail Template Interface Share element.
     */
    public static void handleCompactDetailTemplateShareClick(final Context context, final ShareElement shareElement) {
        // A null share element is ignored, so a missing element in the template makes the share
        // button a no-op.
        if (shareElement != null) {
            callShare(context, shareElement.getId(), shareElement.getTitle(), shareElement.getDescription(),
                shareElement.getLabel(), shareElement.getPrompt(), shareElement.getImageUrl(),
                    shareElement.getDeeplinkUrl(), shareElement.getMetricsEntityType());
        }
    }

    /**
     * Handle Episode options share click.
     *
     * @param context Context Object.
     * @param shareElement Episode Options Interface Share element.
     */
    public static void handleEpisodeOptionsShareClick(final Context context,
                                                      final Podcast.EpisodeOptionsInterface.v1_0.ShareElement
                                                          shareElement) {
        // Null elements are ignored, matching the other share click handlers.
        if (shareElement == null) {
            return;
        }
        callShare(context, shareElement.getId(), shareElement.getTitle(), shareElement.getDescription(),
            shareElement.getLabel(), shareElement.getPrompt(), shareElement.getImageUrl(),
                shareElement.getDeeplinkUrl(), shareElement.getMetricsEntityType());
    }

    /**
     * Handle Podcast Detail Template v2 Interface share click.
     *
     * @param context Context Object.
     * @param shareElement Podcast Detail Template Interface Share element.
     */
    public static void handlePodcastDetailTemplateV2ShareClick(final Context context,
                                                               final Podcast.Touch.PodcastDetailTemplateInterface.v2_0
                                                                   .ShareElement shareElement) {
        // Null elements are ignored; all three handlers copy the same eight fields into callShare.
        if (shareElement == null) {
            return;
        }
        callShare(context, shareElement.getId(), shareElement.getTitle(), shareElement.getDescription(),
            shareElement.getLabel(), shareElement.getPrompt(), shareElement.getImageUrl(),
                shareElement.getDeeplinkUrl(), shareElement.getMetricsEntityType());
    }
}
