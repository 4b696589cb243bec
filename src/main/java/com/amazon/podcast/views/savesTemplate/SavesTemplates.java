/*
 * Builds the declarative page templates for the saved-episodes screens: a library template with a
 * refinement bar and a plainer "see more" template with a header. The refinement bar has a sort
 * menu of checkbox items and an unplayed toggle. Each control carries a list of click-metric
 * methods, all made with `UiMetricMethods.onClicked` under the library playlist page type and the
 * refinement bar content name; only the action type differs. Localised labels come from the
 * `Resources` passed in, so callers must supply resources for the current locale.
 */
package com.amazon.podcast.views.savesTemplate;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.SaveInterface.v1_0.RefinementBarElement;
import Podcast.SaveInterface.v1_0.SavesTemplate;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SavesTemplates
{

    /**
     * The id and the accessibility label are separate parameters, but every caller here passes the
     * same constant for both. The visible text is the localised string.
     */
    private static CheckBoxRefinementOptionItemElement getCheckBoxRefinementOptionItemElement(
        final String id,
        final String text,
        final List< Method > onItemSelected,
        final String accessibilityLabel )
    {
        return CheckBoxRefinementOptionItemElement.builder()
                .withId( id )
                .withText( text )
                .withOnItemSelected( onItemSelected )
                .withAccessibilityLabel( accessibilityLabel )
                .build();
    }

    /**
     * Resolves the sort element before the unplayed toggle. Both only read `resources`, so the
     * order has no side effect beyond the metric lists each one creates.
     */
    private static RefinementBarElement getSavesTemplateRefinementBarElement( final Resources resources )
    {
        final CheckBoxRefinementOptionElement sortOptionElement = getSortOptionElement( resources );
        final ToggleRefinementOptionElement toggleRefinementOptionElement = getUnplayedOptionElement(
            resources );
        return RefinementBarElement.builder()
                .withSortingOptions( sortOptionElement )
                .withUnplayedFilter( toggleRefinementOptionElement )
                .build();
    }

    /**
     * Builds the sort menu from four items: date added, oldest to newest, newest to oldest, and
     * show name. Each item's selection list records its own action type, for example
     * `SELECT_SORT_SHOW_NAME` for the show-name item. The element adds separate metric lists for
     * apply, reset, dismiss and expand.
     */
    private static CheckBoxRefinementOptionElement getSortOptionElement( final Resources resources )
    {
        //Add Date Added item
        final List< Method > dateAddedList =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_DATE_ADDED,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        // The id "DATE_ADDED" is the same string passed to `withDefaultState` below. Renaming one
        // without the other would leave the default state pointing at no item.
        final CheckBoxRefinementOptionItemElement
            dateAddedOption =
            getCheckBoxRefinementOptionItemElement(
                "DATE_ADDED",
                resources.getString( R.string.podcast_sort_date_added ),
                dateAddedList,
                "DATE_ADDED" );

        //Add Oldest To newest
        final List< Method > oldestFirstList =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_CHRONOLOGICAL_OLDEST_FIRST,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        final CheckBoxRefinementOptionItemElement
            oldestToNewestOption =
            getCheckBoxRefinementOptionItemElement(
                "OLDEST_TO_NEWEST",
                resources.getString( R.string.podcast_sort_oldest_to_newest ),
                oldestFirstList,
                "OLDEST_TO_NEWEST" );

        //Add Newest To Oldest
        final List< Method > newestFirstList =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_CHRONOLOGICAL_NEWEST_FIRST,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        final CheckBoxRefinementOptionItemElement
            newestToOldestOption =
            getCheckBoxRefinementOptionItemElement(
                "NEWEST_TO_OLDEST",
                resources.getString( R.string.podcast_sort_newest_to_oldest ),
                newestFirstList,
                "NEWEST_TO_OLDEST" );

        //Add Show Name
        final List< Method > showNameList =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_SHOW_NAME,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        final CheckBoxRefinementOptionItemElement
            showNameOption =
            getCheckBoxRefinementOptionItemElement(
                "SHOW_NAME",
                resources.getString( R.string.podcast_sort_show_name ),
                showNameList,
                "SHOW_NAME" );

        // The options are handed to the element in exactly this insertion order: date added,
        // oldest to newest, newest to oldest, show name.
        final List< CheckBoxRefinementOptionItemElement > elementList = new ArrayList<>();
        elementList.add( dateAddedOption );
        elementList.add( oldestToNewestOption );
        elementList.add( newestToOldestOption );
        elementList.add( showNameOption );

        // The same localised string serves as both the element's visible text and its
        // accessibility label.
        final String sortText = resources.getString( R.string.podcast_sort );

        //Item apply
        final List< Method > onApply =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_APPLY,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        //Item Reset
        final List< Method > onReset =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_SORT_RESET,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        //Item On Dismiss
        final List< Method > onDismiss =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType
                    .SELECT_DISMISS_PODCAST_REFINEMENT_BAR_SORT_MENU,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        // This list is the sort element's own `onItemSelected`, so selecting the sort control
        // itself records an expand action. Picking an item inside it records that item's specific
        // sort action instead.
        final List< Method > onItemExpand =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType
                    .EXPAND_PODCAST_REFINEMENT_BAR_SORT_MENU,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        //Sort Option
        return CheckBoxRefinementOptionElement.builder()
                .withId( "SORT" )
                .withDefaultState( "DATE_ADDED" )
                .withOptions( elementList )
                .withAccessibilityLabel( sortText )
                .withOnItemSelected( onItemExpand )
                .withOnApply( onApply )
                .withOnReset( onReset )
                .withOnDismiss( onDismiss )
                .withText( sortText )
                .build();
    }

    /**
     * Produces the library template with the refinement bar and launch mode "standard". Bound and
     * created hooks are empty lists rather than null. The viewed hook merges three method lists in
     * order: page viewed, content viewed for the item list, then the deeplink incremental sync
     * methods.
     */
    public static SavesTemplate getTemplateForLibrary( final Resources resources )
    {
        // A fresh mutable list is needed because three separately produced lists are concatenated
        // with `addAll`.
        final List< Method > viewedMethodList = new ArrayList<>();
        viewedMethodList.addAll( UiMetricMethods.onPageViewed(
            UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST ) );
        viewedMethodList.addAll( UiMetricMethods.onContentViewed(
            UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
            UiMetricAttributes.ContainerType.ITEM_LIST,
            UiMetricAttributes.ContentName.PODCASTS_LIBRARY_PLAYLIST ) );
        // The incremental sync methods are appended after both metric lists, so they sit last in
        // the viewed list.
        viewedMethodList.addAll( DeeplinkMethods.incrementalSyncOnViewed() );

        //playlist
        final RefinementBarElement refinementBarElement = getSavesTemplateRefinementBarElement(
            resources );

        return SavesTemplate.builder()
                .withRefinementBar( refinementBarElement )
                .withLaunchMode( "standard" )
                .withOnBound( Collections.emptyList() )
                .withOnCreated( Collections.emptyList() )
                .withOnViewed( viewedMethodList )
                .build();
    }

    /**
     * Unlike the library template, this one has no refinement bar. It adds a localised header read
     * through `context.getResources()`, and its viewed hook holds only the page-viewed metric for
     * the saved-episodes page type.
     */
    public static SavesTemplate getTemplateForSeeMore( final Context context )
    {
        return SavesTemplate.builder()
                .withLaunchMode( "standard" )
                .withOnBound( Collections.emptyList() )
                .withOnCreated( Collections.emptyList() )
                .withOnViewed(
                    UiMetricMethods.onPageViewed( UiMetricAttributes.PageType.PODCASTS_SAVED_EPISODES ) )
                .withHeader( context.getResources().getString( R.string.podcast_saved_episodes_header ) )
                .build();
    }

    /**
     * Builds the unplayed filter toggle with id "UNPLAYED". The localised text doubles as the
     * accessibility label, and selecting the toggle records the unplayed-filter click action.
     */
    private static ToggleRefinementOptionElement getUnplayedOptionElement( final Resources resources )
    {
        final String unPlayedText = resources.getString( R.string.podcast_filter_unplayed );

        final List< Method > onClickedList =
            UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST,
                UiMetricAttributes.ActionType.SELECT_FILTER_UNPLAYED_PODCAST_EPISODE,
                UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR );

        return ToggleRefinementOptionElement.builder()
                .withId( "UNPLAYED" )
                .withText( unPlayedText )
                .withAccessibilityLabel( unPlayedText )
                .withOnItemSelected( onClickedList )
                .build();
    }
}
