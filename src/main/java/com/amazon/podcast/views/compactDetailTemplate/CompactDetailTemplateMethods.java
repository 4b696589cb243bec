/*
 * Builds the method list that creates a compact detail template for one episode. The header shows
 * the cover art, the episode name and the series label. When the template is created, it invokes
 * the episode playback deeplink against the browse endpoint for browseId, with an error alert
 * template built from resources. The template is wrapped in a single CreateTemplateMethod on the
 * template queue with forced set to false, and returned as a one-element list.
 */
package com.amazon.podcast.views.compactDetailTemplate;

import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateTemplateMethod;

import android.content.res.Resources;

import com.amazon.podcast.Queues;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.endpoints.Endpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CompactDetailTemplateMethods {

    public static List<Method> createAndBindCompactDetailTemplate(
            final String browseId, final String podcastSeriesId, final String podcastEpisodeId,
            final String podcastEpisodeName, final String podcastSeriesLabel,
            final String artworkUrlCoverArt, final Resources resources) {

        // When returned, the list holds exactly one element, the create method added below.
        final List<Method> methods = new ArrayList<>();

        // The image is the cover art URL, the primary text is the episode name and the secondary
        // text is the series label.
        final HeaderElement header = HeaderElement.builder()
                .withImage(artworkUrlCoverArt)
                .withPrimaryText(podcastEpisodeName)
                .withSecondaryText(podcastSeriesLabel)
                .build();

        // The deeplink is built from the episode and series ids and labels, and points at the
        // episode playback page.
        final String deeplinkEpisodePlaybackPage = Deeplinks.episode(
                podcastEpisodeId, podcastSeriesId, podcastSeriesLabel, podcastEpisodeName);

        // This runs as the template's onCreated method, not on a click. It is sent through the
        // template queue against the browse endpoint for browseId, and carries an error-alert
        // template built from resources.
        final InvokeDeeplinkMethod playPreviousTemplate = DeeplinkMethods.invokeDeeplinkMethod(
                Queues.template(),
                Endpoints.browse(browseId),
                deeplinkEpisodePlaybackPage,
                DeeplinkMethods.onErrorAlertTemplate(resources));

        final CompactDetailTemplate template = CompactDetailTemplate.builder()
                .withHeader(header)
                .withOnCreated(Arrays.asList(playPreviousTemplate))
                .build();

        // Only the template, the template queue and forced set to false are given to the create
        // method.
        final CreateTemplateMethod createTemplate = CreateTemplateMethod.builder()
                .withTemplate(template)
                .withQueue(Queues.template())
                .withForced(false)
                .build();

        methods.add(createTemplate);

        return methods;
    }
}
