/*
 * Picks and builds the view for a template by testing its runtime type against a fixed chain of
 * instanceof checks, returning at the first match. Each branch hands the same TemplateContext to
 * the new view's constructor, so every view gets the same owner id, fragment managers and
 * dispatcher the caller supplied. Two template types, compact detail and podcast detail, each
 * choose between two view classes based on a feature gate. Any template that matches no check,
 * including a null template, gets a default view, so the method never returns null.
 */
package com.amazon.podcast.views;

import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.FollowInterface.v1_0.FollowsTemplate;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate;
import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplate;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplate;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplate;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplate;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplate;

import BrabeNix.v1_0.Template;

import android.view.View;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.views.chromeTemplate.ChromeTemplateView;
import com.amazon.podcast.views.compactDetailTemplate.CompactDetailTemplateView;
import com.amazon.podcast.views.compactDetailTemplate.CompactDetailTemplateViewV0;
import com.amazon.podcast.views.defaultTemplate.DefaultTemplateView;
import com.amazon.podcast.views.downloadsTemplate.DownloadsTemplateViewV2;
import com.amazon.podcast.views.episodeRowTemplate.EpisodeRowTemplateView;
import com.amazon.podcast.views.followsTemplate.FollowsTemplateView;
import com.amazon.podcast.views.galleryTemplate.GalleryTemplateView;
import com.amazon.podcast.views.horizontalRowTemplate.HorizontalRowTemplateView;
import com.amazon.podcast.views.jumpBackInTemplate.JumpBackInTemplateViewV2;
import com.amazon.podcast.views.latestTemplate.LatestTemplateViewV2;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateView;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateViewV0;
import com.amazon.podcast.views.ptcCategoriesTemplate.PTCCategoriesTemplateView;
import com.amazon.podcast.views.ptcEpisodesTemplate.PTCEpisodesTemplateView;
import com.amazon.podcast.views.ptcPodcastsTemplate.PTCPodcastsTemplateView;
import com.amazon.podcast.views.savesTemplate.SavesTemplateViewV2;
import com.amazon.podcast.views.verticalGridTemplate.VerticalGridTemplateView;
import com.amazon.podcast.views.visualRowTemplate.VisualRowTemplateView;

/**
 * Utility class used to create templates.
 *
 */
public final class TemplateFactory {
    /**
     * Deliver the view instance associated with the given template.
     *
     * @param   template    Template to return the view of.
     * @return  The view that is instantiated, empty of content, but wired up and placed.
     */

    public static View fromTemplate(final Template template, final TemplateContext context ) {
        // Read once per call, before any type test, so the gate is queried even for template types
        // that ignore it. For example, with the gate on a CompactDetailTemplate becomes a
        // CompactDetailTemplateView, and with it off a CompactDetailTemplateViewV0.
        final boolean newDetailPageLayoutsFeatureEnabled = Podcast.getFeatureGatePreferences().isNewDetailPageLayoutsFeatureEnabled();
        // The checks run in this order, and the first match returns at once. If one template
        // matched more than one of these types, the earliest check would decide its view.
        if( template instanceof GalleryTemplate) {
            return new GalleryTemplateView(context);
        }
        if( template instanceof VisualRowTemplate) {
            return new VisualRowTemplateView(context);
        }
        if( template instanceof HorizontalRowTemplate) {
            return new HorizontalRowTemplateView(context);
        }
        // Only this branch and the podcast detail branch depend on the gate read above.
        if( template instanceof CompactDetailTemplate) {
             if (newDetailPageLayoutsFeatureEnabled) {
                return new CompactDetailTemplateView( context );
            } else {
                return new CompactDetailTemplateViewV0(context);
            }
        }
        if( template instanceof VerticalGridTemplate) {
            return new VerticalGridTemplateView(context);
        }
        if( template instanceof FollowsTemplate) {
            return new FollowsTemplateView(context);
        }
        // JumpBackIn, Downloads, Saves and Latest templates always get their V2 views, with no
        // gate involved.
        if( template instanceof JumpBackInTemplate) {
            return new JumpBackInTemplateViewV2(context);
        }
        if( template instanceof ChromeTemplate) {
            return new ChromeTemplateView(context);
        }
        if( template instanceof DownloadsTemplate) {
            return new DownloadsTemplateViewV2(context);
        }
        if( template instanceof SavesTemplate) {
            return new SavesTemplateViewV2(context);
        }
        if( template instanceof LatestTemplate) {
            return new LatestTemplateViewV2(context);
        }
        if( template instanceof PodcastDetailTemplate) {
            // Same gate as the compact detail branch, so both detail pages switch between layouts
            // together within one call.
            if (newDetailPageLayoutsFeatureEnabled) {
                return new PodcastDetailTemplateView(context);
            } else {
                return new PodcastDetailTemplateViewV0(context);
            }
        }
        // The three PTC template types are told apart only by their class, and each gets its own
        // view.
        if( template instanceof PTCCategoriesTemplate) {
            return new PTCCategoriesTemplateView( context );
        }
        if( template instanceof PTCPodcastsTemplate) {
            return new PTCPodcastsTemplateView( context );
        }
        if( template instanceof PTCEpisodesTemplate) {
            return new PTCEpisodesTemplateView( context );
        }
        // The last typed check. A template of any other type, or a null template, fails every
        // instanceof test and falls through to the default view below.
        if( template instanceof EpisodeRowTemplate) {
            return new EpisodeRowTemplateView( context );
        }

        // Fallback for unknown template types.
        return new  DefaultTemplateView( context );
    }
}
