package com.amazon.podcast.views.downloadsTemplate;

import Podcast.DownloadInterface.v1_0.RefinementBarElement;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.appsync.AppSync;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.completed.CompletedQueryParameters;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadQueryParameters;
import com.amazon.podcast.views.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies the user's sort and unplayed filter refinements to the downloaded episodes.
 */
final class DownloadsRefinement {
    private static final String TAG = DownloadsRefinement.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final ExecutorService executorService;
    private MutableLiveData<List<Download>> mutableLiveData;
    private LiveData<List<Download>> downloadLiveData;
    private LiveData<List<Completed>> completedLiveData;
    private RefinementBarElement refinementBarElement;
    private DownloadRefinementPreferences userPreferences;

    public DownloadsRefinement(final Context context, final LifecycleOwner lifecycleOwner,
                               final RefinementBarElement refinementBarElement,
                               final DownloadRefinementPreferences userPreferences) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.refinementBarElement = refinementBarElement;
        this.userPreferences = userPreferences;
        // A single thread runs queries one after another, so two refinement passes never sort the
        // same list at once or post out of order.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Sets up the live data observer for downloads and completed, this is done on a foreground thread.
     *
     * @param appSync             The appSync object to query the downloads and completed
     * @param isUnPlayedToQuery   Did the user query for unplayed downloads
     * @param downloadQueryParams The download query parameters
     * @param completedQueryParams The completed query parameters
     */
    private void setupLiveDataObservers(final AppSync appSync,
                                        final boolean isUnPlayedToQuery,
                                        final DownloadQueryParameters downloadQueryParams,
                                        final CompletedQueryParameters completedQueryParams) {
        downloadLiveData = appSync.download().readAllLiveData(downloadQueryParams);
        // Any change to downloads reruns the whole query and refinement instead of patching the
        // current list.
        downloadLiveData.observe(lifecycleOwner, new Observer<List<Download>>() {
            @Override
            public void onChanged(@Nullable final List<Download> downloads) {
                postLiveDataUpdates();
            }
        });
        // Completed items are watched only when the unplayed filter is on, since only that filter
        // depends on them.
        if (!isUnPlayedToQuery) {
            return;
        }
        completedLiveData = appSync.completed().readAllLiveData(completedQueryParams);
        completedLiveData.observe(lifecycleOwner, new Observer<List<Completed>>() {
            @Override
            public void onChanged(@Nullable final List<Completed> completed) {
                postLiveDataUpdates();
            }
        });
    }

    /**
     * Posts the updates to the mutable live data, so our observers can operate on these changes.
     */
    private void postLiveDataUpdates() {
        // Runs off the main thread; false stops the rerun from registering observers again, which
        // would otherwise multiply on every change.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeDownloadQuery(false);
            }
        });
    }

    /**
     * Returns unplayed downloaded episodes, loops through all downloads checks against completed.
     *
     * @param downloads List of downloads from query.
     * @param completed List of completed items, potentially containing ids found in downloads.
     * @return List of downloads the user has not listened to yet.
     */
    private List<Download> getUnPlayedDownloadedEpisodes(final List<Download> downloads,
                                                         final List<Completed> completed) {

        final Set<String> idsForCompletedEpisodes = new HashSet<>();
        if (completed != null) {
            for (Completed completedItem : completed) {
                // Only entries flagged completed count, so an entry that exists with the flag
                // false still leaves the download visible.
                if (completedItem.getCompleted()) {
                    String completedId = completedItem.getId();
                    idsForCompletedEpisodes.add(completedId);
                }
            }
        }

        final List<Download> unplayedEpisodes = new ArrayList<>();
        // A null completed list excludes nothing, so every download is kept.
        for (Download download : downloads) {
            if (idsForCompletedEpisodes.contains(download.getId())) {
                continue;
            }

            unplayedEpisodes.add(download);
        }

        return unplayedEpisodes;
    }

    /**
     * Returns all downloads order by newest to oldest noted by publish date.
     *
     * @param downloads List of downloads from query.
     * @return List of downloads ordered by newest first.
     */
    private List<Download> getNewestToOldestDownloadedEpisodes(final List<Download> downloads) {

        // Sorts the passed list in place and returns that same list.
        Collections.sort(downloads, new Comparator<Download>() {
            public int compare(Download download1, Download download2) {
                return sortByPublisDate(download1, download2);
            }
        });

        return downloads;
    }

    /**
     * Returns all downloads order by oldest to newest noted by publish date.
     *
     * @param downloads List of downloads from query.
     * @return List of downloads ordered by oldest first.
     */
    private List<Download> getOldestToNewestDownloadedEpisodes(final List<Download> downloads) {

        final List<Download> result = getNewestToOldestDownloadedEpisodes(downloads);
        // Reversing the newest-first order keeps entries with missing dates in reversed relative
        // order, because the sort is stable.
        Collections.reverse(result);

        return result;
    }

    /**
     * Returns all downloads in ascending order by podcast title.
     * Within the group of the same show, most recent published episodes are shown first.
     *
     * @param downloads List of downloads from query.
     * @return List of downloads ordered by showName, recent episodes first.
     */
    private List<Download> getDownloadedEpisodesShowNameAsc(final List<Download> downloads) {
        Collections.sort(downloads, new Comparator<Download>() {
            public int compare(Download download1, Download download2) {
                // The comparison ignores case, so "abc" and "ABC" shows fall in one group and are
                // ordered by date within it.
                final int compareByEpisodeTitle = download1.getPodcastTitle().compareToIgnoreCase(download2.getPodcastTitle());
                if (compareByEpisodeTitle == 0) {
                    return sortByPublisDate(download1, download2);
                }

                return compareByEpisodeTitle;
            }
        });

        return downloads;
    }

    /**
     * List of downloaded episodes based on the user refinement request.
     *
     * @return LiveData containing list of downloaded episodes.
     */
    LiveData<List<Download>> getDownloadedEpisodes() {
        // Removes the old observers before a new query so stale results never reach a list that
        // was replaced.
        if (mutableLiveData != null) {
            mutableLiveData.removeObservers(lifecycleOwner);
            mutableLiveData = null;
        }

        if (downloadLiveData != null) {
            downloadLiveData.removeObservers(lifecycleOwner);
            downloadLiveData = null;
        }

        if (completedLiveData != null) {
            completedLiveData.removeObservers(lifecycleOwner);
            completedLiveData = null;
        }

        // Assigned before the query is queued, so the worker always posts to the new instance.
        mutableLiveData = new MutableLiveData<>();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeDownloadQuery(true);
            }
        });

        return mutableLiveData;
    }

    /**
     * Executes the download query using the user input or preferences selected in the UI,
     * this runs on a background thread. Observer setups are executed once downloads returned from query are available.
     *
     * @param shouldObserveLiveData should the download and completed live data observers be setup.
     */
    private void executeDownloadQuery(final boolean shouldObserveLiveData) {
        final String sortOptionInUserPreferences = userPreferences.readSortValue(context);
        final String sortOptionFromBackend = refinementBarElement.getSortingOptions() == null ? null
                : refinementBarElement.getSortingOptions().getDefaultState();

        // A saved user choice overrides the backend default.
        final String downloadSortOption = sortOptionInUserPreferences == null ? sortOptionFromBackend :
                sortOptionInUserPreferences;

        final AppSync appSync = Podcast.getAppSync();
        final DownloadQueryParameters downloadQueryParams = new DownloadQueryParameters();
        List<Download> downloads = appSync.download().readAll(downloadQueryParams);

        // An unknown or null sort option leaves downloads in the order the query returned them.
        if ("NEWEST_TO_OLDEST".equals(downloadSortOption)) {
            downloads = getNewestToOldestDownloadedEpisodes(downloads);
        } else if ("OLDEST_TO_NEWEST".equals(downloadSortOption)) {
            downloads = getOldestToNewestDownloadedEpisodes(downloads);
        } else if ("SHOW_NAME".equals(downloadSortOption)) {
            downloads = getDownloadedEpisodesShowNameAsc(downloads);
        }

        final boolean isUnPlayedToQuery = userPreferences.readUnplayedFilterValue(context);
        final CompletedQueryParameters completedQueryParams = new CompletedQueryParameters();
        if (isUnPlayedToQuery) {
            // The filter runs after sorting, and removing items keeps the sorted order.
            final List<Completed> completed = appSync.completed().readAll(completedQueryParams);
            downloads = getUnPlayedDownloadedEpisodes(downloads, completed);
        }
        // postValue is used because this runs on the executor thread rather than the main thread.
        mutableLiveData.postValue(downloads);
        if (!shouldObserveLiveData) {
            return;
        }

        // Observers must be registered on the main thread, so registration is posted to the
        // foreground handler once the first result is out.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                setupLiveDataObservers(appSync, isUnPlayedToQuery, downloadQueryParams, completedQueryParams);
            }
        });
    }

    /**
     * Compares by publish date, newest first; missing or unparseable dates sort after known dates.
     */
    private int sortByPublisDate(final Download download1, final Download download2) {
        // Returns a negative value when download1 is newer, giving newest-first order; for
        // example, a 2021 date sorts before a 2020 date.
        int result;
        Date firstEpisodeDate = parsePublishDate(download1);
        Date nextEpisodeDate = parsePublishDate(download2);
        // Unknown dates are grouped after known ones so the ordering stays consistent and the
        // stable sort keeps their relative order.
        if (firstEpisodeDate == null && nextEpisodeDate == null) {
            result = 0;
        } else if (firstEpisodeDate == null) {
            result = 1;
        } else if (nextEpisodeDate == null) {
            result = -1;
        } else {
            result = nextEpisodeDate.compareTo(firstEpisodeDate);
        }
        return result;
    }

    private Date parsePublishDate(final Download download) {
        try {
            return Strings.convertStringToDate(download.getPublishDate());
        } catch (final Exception ex) {
            logger.debug("Exception while parsing publish date for " + download.getTitle(), ex);
            ex.printStackTrace();
            return null;
        }
    }
}
