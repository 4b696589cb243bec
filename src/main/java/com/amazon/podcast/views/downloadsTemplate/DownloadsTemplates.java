/*
 * Builds the downloads page template in code from localized resource strings: a refinement bar
 * that holds a four-item sort menu and an unplayed toggle, plus the methods that run when the page
 * is viewed. getTemplate calls getRefinementBar, which builds its two controls through
 * getSortOptionElement and getUnplayedOptionElement. Every selectable piece carries a list of
 * Method objects from UiMetricMethods, tagged with the downloads library page and the refinement
 * bar. All methods are static and share no state. Each call builds new objects and needs only a
 * Resources to resolve labels.
 */
package com.amazon.podcast.views.downloadsTemplate;

import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.DownloadInterface.v1_0.RefinementBarElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;

import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads templates helper class
 * Purpose: Creates hand made templates.
 */
public final class DownloadsTemplates {

    /**
     * Wraps the item builder so that each sort entry is one call. The id and accessibility label
     * are separate parameters, but every caller in this class passes the same constant for both.
     */
    private static CheckBoxRefinementOptionItemElement getCheckBoxRefinementOptionItemElement(
            String id,
            String text,
            List<Method> onItemSelectedMethods,
            String accessibilityLabel
    ) {
        return CheckBoxRefinementOptionItemElement.builder()
                .withId(id)
                .withText(text)
                .withOnItemSelected(onItemSelectedMethods)
                .withAccessibilityLabel(accessibilityLabel)
                .build();
    }

    /**
     * Public entry that combines the sort menu and the unplayed toggle. getTemplate also uses it,
     * so both paths produce the same bar.
     */
    public static RefinementBarElement getRefinementBar(Resources resources) {
        CheckBoxRefinementOptionElement sortOption = getSortOptionElement(resources);
        ToggleRefinementOptionElement unplayedFilter = getUnplayedOptionElement(resources);

        return RefinementBarElement.builder()
                .withSortingOptions(sortOption)
                .withUnplayedFilter(unplayedFilter)
                .build();
    }

    /**
     * Builds the sort menu from four items, in this order: date downloaded, oldest to newest,
     * newest to oldest, and show name. Each item gets its own click-metric list, which differs
     * only in action type. The menu also gets metric lists for expanding, applying, resetting and
     * dismissing.
     */
    private static CheckBoxRefinementOptionElement getSortOptionElement(Resources resources) {
        // date downloaded
        List<Method> dateDownloadedMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_DATE_DOWNLOADED,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );
        // The id "DATE_DOWNLOADED" must match the withDefaultState value in the builder call
        // below. Renaming one without the other leaves the default pointing at no option.
        CheckBoxRefinementOptionItemElement dateDownloadedItem =
                getCheckBoxRefinementOptionItemElement(
                        "DATE_DOWNLOADED",
                        resources.getString(R.string.podcast_sort_date_downloaded),
                        dateDownloadedMethods,
                        "DATE_DOWNLOADED"
                );

        // chronological oldest to newest
        List<Method> oldestToNewestMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_CHRONOLOGICAL_OLDEST_FIRST,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );
        CheckBoxRefinementOptionItemElement oldestToNewestItem =
                getCheckBoxRefinementOptionItemElement(
                        "OLDEST_TO_NEWEST",
                        resources.getString(R.string.podcast_sort_oldest_to_newest),
                        oldestToNewestMethods,
                        "OLDEST_TO_NEWEST"
                );

        // chronological newest to oldest
        List<Method> newestToOldestMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_CHRONOLOGICAL_NEWEST_FIRST,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );
        CheckBoxRefinementOptionItemElement newestToOldestItem =
                getCheckBoxRefinementOptionItemElement(
                        "NEWEST_TO_OLDEST",
                        resources.getString(R.string.podcast_sort_newest_to_oldest),
                        newestToOldestMethods,
                        "NEWEST_TO_OLDEST"
                );

        // show name
        List<Method> showNameMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_SHOW_NAME,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );
        CheckBoxRefinementOptionItemElement showNameItem =
                getCheckBoxRefinementOptionItemElement(
                        "SHOW_NAME",
                        resources.getString(R.string.podcast_sort_show_name),
                        showNameMethods,
                        "SHOW_NAME"
                );

        // The list order is the order in which the items are handed to the menu builder.
        List<CheckBoxRefinementOptionItemElement> options = new ArrayList<>();
        options.add(dateDownloadedItem);
        options.add(oldestToNewestItem);
        options.add(newestToOldestItem);
        options.add(showNameItem);

        // A single localized string serves as both the visible text and the accessibility label of
        // the menu.
        final String sortLabel = resources.getString(R.string.podcast_sort);

        // on apply methods
        List<Method> onApplyMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_APPLY,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );

        // on reset methods
        List<Method> onResetMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_SORT_RESET,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );

        // on dismiss methods
        List<Method> onDismissMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_DISMISS_PODCAST_REFINEMENT_BAR_SORT_MENU,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );

        // on selected methods
        List<Method> onExpandMethods = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.EXPAND_PODCAST_REFINEMENT_BAR_SORT_MENU,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );

        // The menu's onItemSelected gets the EXPAND metric list, not a per-item one. The items'
        // own lists carry their sort choice, and apply, reset and dismiss each log a separate
        // action.
        return CheckBoxRefinementOptionElement.builder()
                .withId("SORT")
                .withDefaultState("DATE_DOWNLOADED")
                .withOptions(options)
                .withAccessibilityLabel(sortLabel)
                .withOnItemSelected(onExpandMethods)
                .withOnApply(onApplyMethods)
                .withOnReset(onResetMethods)
                .withOnDismiss(onDismissMethods)
                .withText(sortLabel)
                .build();
    }

    /**
     * Assembles the full template. Page-viewed, content-viewed (item list) and incremental-sync
     * methods are appended to one onViewed list, in that order. onBound and onCreated get empty
     * lists.
     */
    public static DownloadsTemplate getTemplate(Resources resources) {
        List<Method> onViewedMethods = new ArrayList<>();
        onViewedMethods.addAll(UiMetricMethods.onPageViewed(UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS));
        onViewedMethods.addAll(
                UiMetricMethods.onContentViewed(
                        UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                        UiMetricAttributes.ContainerType.ITEM_LIST,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS
                )
        );
        onViewedMethods.addAll(DeeplinkMethods.incrementalSyncOnViewed());

        // The refinement bar is rebuilt here on every call, so the labels follow the Resources
        // passed in at that time.
        return DownloadsTemplate.builder()
                .withRefinementBar(getRefinementBar(resources))
                .withLaunchMode("standard")
                .withOnViewed(onViewedMethods)
                .withOnBound(Collections.emptyList())
                .withOnCreated(Collections.emptyList())
                .build();
    }

    /**
     * Builds the unplayed filter toggle. Its resource string serves as both text and accessibility
     * label, and selecting it logs a filter-unplayed click metric.
     */
    private static ToggleRefinementOptionElement getUnplayedOptionElement(Resources resources) {
        final String filterLabel = resources.getString(R.string.podcast_filter_unplayed);
        List<Method> onItemSelected = UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                UiMetricAttributes.ActionType.SELECT_FILTER_UNPLAYED_PODCAST_EPISODE,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR
        );

        return ToggleRefinementOptionElement.builder()
                .withId("UNPLAYED")
                .withText(filterLabel)
                .withAccessibilityLabel(filterLabel)
                .withOnItemSelected(onItemSelected)
                .build();
    }
}
