/*
 * Static helpers for the podcast detail template. One reads a view's saved refinement state, one
 * builds the methods that create the template, and one lists the method classes to register.
 * createAndBindPodcastDetailTemplate returns a single create-template method. The template carries
 * a header and an on-created deeplink invocation, which then fetches the podcast's metadata.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateTemplateMethod;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.Queues;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.endpoints.Endpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PodcastDetailTemplateV2Methods {

    /**
     * Thin pass-through to the shared enum instance, so callers outside this package can read
     * saved refinements without reaching the package-private write methods.
     */
    public static RefinementOptionsClientState clientStates(Context context, String clientStateName) {
        return PodcastDetailClientState.INSTANCE.readClientState(context, clientStateName);
    }

    /**
     * The returned list always holds exactly one CreateTemplateMethod. The podcast's title becomes
     * the header's primary text, and the primaryText argument becomes its secondary text.
     */
    public static List<Method> createAndBindPodcastDetailTemplate(
            final String podcastMetadataQueryUrl,
            final String podcastId,
            final String podcastTitle,
            final String primaryText,
            final String imageUrl,
            final Resources resources
    ) {
        final List<Method> methods = new ArrayList<>();
        final HeaderElement headerElement = HeaderElement.builder()
                .withImage(imageUrl)
                .withPrimaryText(podcastTitle)
                .withSecondaryText(primaryText)
                .build();

        final String deeplink = Deeplinks.podcast(podcastId, podcastTitle);

        // Runs once the template is created. On the template queue it invokes the podcast deeplink
        // against the browse endpoint for podcastMetadataQueryUrl, and it shows the alert template
        // built from resources if that call fails.
        final InvokeDeeplinkMethod onCreated = DeeplinkMethods.invokeDeeplinkMethod(
                Queues.template(),
                Endpoints.browse(podcastMetadataQueryUrl),
                deeplink,
                DeeplinkMethods.onErrorAlertTemplate(resources));

        final PodcastDetailTemplate template = PodcastDetailTemplate.builder()
                .withHeader(headerElement)
                .withOnCreated(Arrays.asList(new Method[]{onCreated}))
                .build();

        // withForced(false) is passed to the create method on the template queue.
        methods.add(CreateTemplateMethod.builder()
                .withTemplate(template)
                .withQueue(Queues.template())
                .withForced(false)
                .build());

        return methods;
    }

    /**
     * Returns the canonical names of five method classes, in a fixed order: the episode row add
     * and replace methods, show downloaded episodes, and show and close notification.
     */
    public static List<String> methodsForRegistry() {
        List<String> methods = new ArrayList<>();
        methods.add(AddEpisodeRowItemsMethod.class.getCanonicalName());
        methods.add(ReplaceEpisodeRowItemsMethod.class.getCanonicalName());
        methods.add(ShowDownloadedEpisodesMethod.class.getCanonicalName());
        methods.add(ShowNotificationMethod.class.getCanonicalName());
        methods.add(CloseNotificationMethod.class.getCanonicalName());

        return methods;
    }
}
