package com.amazon.podcast.followsRecommendedShows;

import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;

import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *  This Class prepares the elements required for Follows based Recommended shows
 */
public class FollowsSuggestedShowsCreateElements {

    /**
     * This method is for creating descriptive showCase Element.
     *
     * @param context required to fetch the title for the element from resources
     * @param includeOnViewed flag to determine if onViewed need to be send in the response
     * @param elements Horizontal row elements in the response
     * @return DescriptiveShowcaseElement Showcase Element in the response
     */
    public static DescriptiveShowcaseElement createDescriptiveShowcaseElement(final Context context, final boolean includeOnViewed
            , final List<HorizontalItemElement> elements) {

        // Without onViewed the list is empty rather than null, so the builder always receives a
        // list and no view metric fires.
        final List<Method> onViewedMethods = includeOnViewed ? getOnViewedMethods() : Collections.emptyList();

        return DescriptiveShowcaseElement.builder()
                .withTitle(context.getResources().getString(R.string.podcast_follow_shows_you_listened_to))
                .withOnViewed(onViewedMethods)
                .withItems(elements)
                .build();
    }

    /**
     * This method creates the horizontal item element for the given bookmark
     *
     * @param position position of the item, reported in the click metrics
     * @param bookmark Bookmark Based on which the element will be created
     * @param context required to fetch resources
     * @return HorizontalItemElement element represents one item in the horizontal scroll view
     */
    public static HorizontalItemElement createHorizontalItemElement(final int position, final Bookmark bookmark, final Context context) {

        // On Selected
        final List<Method> onItemSelectedMethods = new ArrayList<>();
        // Deeplink methods go first, so navigation is queued ahead of the click metric in the
        // selection list.
        onItemSelectedMethods.addAll(DeeplinkMethods.podcast(bookmark, context.getResources()));
        onItemSelectedMethods.addAll(UiMetricMethods
                .onClicked(UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_SHOW,
                        UiMetricAttributes.EntityType.PODCAST_SHOW,
                        UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID,
                        bookmark.getPodcastId(),
                        position,
                        UiMetricAttributes.ContentName.PODCAST_DESCRIPTIVE_SHOWCASE
                )
        );


        // On Follow
        final List<Method> onFollowMethods = new ArrayList<>();
        // The write element carries followed=true and the show's title, image and authors, so the
        // follow sync has display data without another lookup.
        final FollowWriteElement followWriteElement = FollowWriteElement.builder()
                .withTitle(bookmark.getPodcastTitle())
                .withImage(bookmark.getPodcastImage())
                .withPublisher(bookmark.getAuthors())
                .withFollowed(true)
                .withId(bookmark.getPodcastId())
                .build();
        // The follow write goes onto the follow sync queue before the metric, so the state change
        // is queued even if metric methods come after it.
        onFollowMethods.add(WriteMethod.builder().withQueue(Queues.followSync()).withElement(Arrays.<WriteElement>asList(followWriteElement)).build());
        onFollowMethods.addAll(UiMetricMethods
                .onClicked(UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                        UiMetricAttributes.ActionType.FOLLOW_PODCAST_SHOW,
                        UiMetricAttributes.EntityType.PODCAST_SHOW,
                        UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID,
                        bookmark.getPodcastId(),
                        position,
                        UiMetricAttributes.ContentName.PODCAST_DESCRIPTIVE_SHOWCASE
                )
        );


        //On UnFollow
        final FollowElement followElement = FollowElement.builder()
                .withId(bookmark.getPodcastId())
                .withOnFollow(onFollowMethods)
                .withOnUnFollow(Collections.emptyList())
                .build();

        // The raw authors value is kept for the follow write; only the displayed secondary text is
        // stripped.
        String publisherTitle = updatePublisherTitleForDisplay(bookmark.getAuthors());

        return HorizontalItemElement.builder()
                .withPrimaryText(bookmark.getPodcastTitle())
                .withSecondaryText(publisherTitle)
                .withImage(bookmark.getPodcastImage())
                .withOnItemSelected(onItemSelectedMethods)
                .withFollow(followElement)
                .build();
    }

    /**
     * These are the content-viewed metrics for the showcase as a whole, sent only when the caller
     * asks for them.
     */
    private static List<Method> getOnViewedMethods() {
        return UiMetricMethods
                .onContentViewed(UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                        UiMetricAttributes.ContainerType.ITEM_LIST,
                        UiMetricAttributes.ContentName.PODCAST_DESCRIPTIVE_SHOWCASE);
    }

    /**
     * This method removes the leading [" and trailing "] from the publisher title
     *
     * @param umgPublisherTitle Name of the publisher
     * @return String the updated publisher title for display purpose
     */
    private static String updatePublisherTitleForDisplay(String umgPublisherTitle) {
        // Each end is removed only if present: ["A"] becomes A, plain A stays A, and a null input
        // stays null.
        umgPublisherTitle = StringUtils.removeStart(umgPublisherTitle, "[\"");
        umgPublisherTitle = StringUtils.removeEnd(umgPublisherTitle, "\"]");
        return umgPublisherTitle;
    }
}
