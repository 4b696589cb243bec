/*
 * Produces a LiveData list of one podcast's downloaded episodes, filtered and sorted by the
 * refinement options saved under a client-state name. getDownloadedEpisodesLiveData detaches the
 * observers of the previous request, creates a fresh MutableLiveData and runs executeDownloadQuery
 * on a single-thread executor. That query reads the downloads, drops completed episodes when the
 * unplayed option is set, sorts them by publish date and posts the result. On the first run it
 * then moves to the foreground handler to observe download data and, when unplayed, completion
 * data; each change reruns the query on the executor without attaching observers again. Every
 * queued task compares its captured target with the current mutableLiveData and stops if a newer
 * request has replaced it.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState;

import android.content.Context;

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

final class DownloadsFilter {
    private static final String TAG = DownloadsFilter.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private LiveData<List<Download>> downloadLiveData;
    private LiveData<List<Completed>> completedLiveData;
    /**
     * Volatile because it is written on the calling thread and read on the executor and foreground
     * threads. Its identity marks the current request.
     */
    private volatile MutableLiveData<List<Download>> mutableLiveData;
    /**
     * A single thread runs the queries one at a time, in the order they were submitted.
     */
    private final ExecutorService executorService;

    public DownloadsFilter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        executorService = Executors.newSingleThreadExecutor();
    }

    private void executeDownloadQuery(
            String podcastId,
            String clientStateName,
            boolean setupLiveDataObservers,
            String defaultRefinementOption) {
        // The field is read once, so this whole run works for a single request; a null field means
        // no request is active, so nothing is queried.
        final MutableLiveData<List<Download>> target = mutableLiveData;
        if (target == null) {
            return;
        }
        final RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(context, clientStateName);

        final DownloadQueryParameters downloadQueryParameters =
                new DownloadQueryParameters(podcastId, refinementOptionsClientState.getSeasonNumber());

        // A null unplayed flag counts as false, so completed episodes are filtered out only when
        // the saved state sets the flag to true.
        final boolean isUnplayed = refinementOptionsClientState.isUnplayed() == null ? false : refinementOptionsClientState.isUnplayed();
        final AppSync appSync = Podcast.getAppSync();

        List<Download> downloadedEpisodeList = appSync.download().readAll(downloadQueryParameters);

        if (isUnplayed) {
            final CompletedQueryParameters completedQueryParameters = getCompletedQueryParameters(downloadQueryParameters);
            downloadedEpisodeList =
                    getUnPlayedDownloadedEpisodes(
                            downloadedEpisodeList,
                            appSync.completed().readAll(completedQueryParameters));
        }

        List<Download> sortedDownloadedEpisodeList =
                getSortedDownloadedEpisodes(defaultRefinementOption, downloadedEpisodeList, refinementOptionsClientState);
        // postValue hands the list to the main thread, which lets this executor thread publish it.
        target.postValue(sortedDownloadedEpisodeList);

        // Reruns caused by observed changes pass false, so observers are attached only after the
        // first query of a request.
        if (!setupLiveDataObservers) {
            return;
        }

        // LiveData observers must be attached on the main thread; the attach is skipped if a newer
        // request replaced target while this task was waiting.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                if (target != mutableLiveData) {
                    return;
                }
                setupLiveDataObservers(
                        podcastId,
                        clientStateName,
                        appSync,
                        isUnplayed,
                        defaultRefinementOption,
                        downloadQueryParameters);
            }
        });
    }

    private CompletedQueryParameters getCompletedQueryParameters(final DownloadQueryParameters downloadQueryParameters) {
        return new CompletedQueryParameters(downloadQueryParameters.getPodcastId(), downloadQueryParameters.getSeasonNumber());
    }

    private List<Download> getNewestToOldestDownloadedEpisodes(final List<Download> downloadedEpisodeList) {
        // Reuses the ascending sort and reverses the list in place, so undated episodes, which
        // sort last in ascending order, come first here.
        final List<Download> oldestToNewestDownloadedEpisodes = getOldestToNewestDownloadedEpisodes(downloadedEpisodeList);

        Collections.reverse(oldestToNewestDownloadedEpisodes);

        return oldestToNewestDownloadedEpisodes;
    }

    /**
     * Sorts the given list in place. Episodes whose date cannot be parsed sort after all dated
     * ones and keep their relative order.
     */
    private List<Download> getOldestToNewestDownloadedEpisodes(final List<Download> downloadedEpisodeList) {
        // Example: with A earlier than C and B undated, the result is A, C, B. Two undated entries
        // compare equal, and because Collections.sort is stable they keep their order.
        Collections.sort(downloadedEpisodeList, new Comparator<Download>() {
            @Override
            public int compare(Download download1, Download download2) {
                final Date date1 = parsePublishDate(download1);
                final Date date2 = parsePublishDate(download2);
                if (date1 == null || date2 == null) {
                    return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                }
                return date1.compareTo(date2);
            }
        });

        return downloadedEpisodeList;
    }

    private Date parsePublishDate(final Download download) {
        // Any exception from parsing yields null, which the comparator treats as an undated
        // episode.
        try {
            return Strings.convertStringToDate(download.getPublishDate());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<Download> getSortedDownloadedEpisodes(
            String defaultRefinementOption,
            List<Download> downloadedEpisodeList,
            RefinementOptionsClientState refinementOptionsClientState) {
        // A saved sort overrides the caller's default; for example, a default of NEWEST_TO_OLDEST
        // with a saved OLDEST_TO_NEWEST sorts ascending. Any other value leaves the list in the
        // order the query returned it.
        final String sortOrder = refinementOptionsClientState.getSort();

        if (sortOrder != null) {
            defaultRefinementOption = sortOrder;
        }

        if ("NEWEST_TO_OLDEST".equals(defaultRefinementOption)) {
            downloadedEpisodeList = getNewestToOldestDownloadedEpisodes(downloadedEpisodeList);
        } else if ("OLDEST_TO_NEWEST".equals(defaultRefinementOption)) {
            downloadedEpisodeList = getOldestToNewestDownloadedEpisodes(downloadedEpisodeList);
        }

        return downloadedEpisodeList;
    }

    private List<Download> getUnPlayedDownloadedEpisodes(
            final List<Download> downloadedEpisodeList, final List<Completed> completedList) {
        // Only entries flagged as completed count. The id set makes each download check a hash
        // lookup, and a null completed list removes nothing.
        final Set<String> completedEpisodeIds = new HashSet<>();

        if (completedList != null) {
            for (Completed completed : completedList) {
                if (completed.getCompleted()) {
                    completedEpisodeIds.add(completed.getId());
                }
            }
        }

        final List<Download> unPlayedDownloadedEpisodes = new ArrayList<>();

        for (Download downloadedEpisode : downloadedEpisodeList) {
            if (completedEpisodeIds.contains(downloadedEpisode.getId())) {
                continue;
            }

            unPlayedDownloadedEpisodes.add(downloadedEpisode);
        }

        return unPlayedDownloadedEpisodes;
    }

    private void postLiveDataUpdates(
            final String podcastId, final String clientStateName, final String defaultRefinementOption) {
        // The target is captured now, so a task queued before a newer request is stopped by the
        // identity check when it runs.
        final MutableLiveData<List<Download>> target = mutableLiveData;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (target != mutableLiveData) {
                    return;
                }
                executeDownloadQuery(podcastId, clientStateName, false, defaultRefinementOption);
            }
        });
    }

    private void setupLiveDataObservers(
            final String podcastId,
            final String clientStateName,
            final AppSync appSync,
            final boolean isUnplayed,
            final String defaultRefinementOption,
            final DownloadQueryParameters downloadQueryParameters) {
        // Each change delivered for the downloads queues a full requery, which repeats the
        // filtering and sorting.
        downloadLiveData = appSync.download().readAllLiveData(downloadQueryParameters);
        downloadLiveData.observe(lifecycleOwner, new Observer<List<Download>>() {
            @Override
            public void onChanged(List<Download> downloads) {
                postLiveDataUpdates(podcastId, clientStateName, defaultRefinementOption);
            }
        });

        // Completion status matters only when filtering unplayed episodes, so completion data is
        // observed only in that case.
        if (!isUnplayed) {
            return;
        }

        completedLiveData =
                appSync
                        .completed()
                        .readAllLiveData(getCompletedQueryParameters(downloadQueryParameters));
        completedLiveData.observe(lifecycleOwner, new Observer<List<Completed>>() {
            @Override
            public void onChanged(List<Completed> completed) {
                postLiveDataUpdates(podcastId, clientStateName, defaultRefinementOption);
            }
        });
    }

    public LiveData<List<Download>> getDownloadedEpisodesLiveData(
            final String podcastId,
            final String clientStateName,
            final String defaultRefinementOption) {
        // Observers of the previous request are removed and its fields cleared before the new
        // target exists, so older sources stop triggering requeries.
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

        // The field is assigned before the query is submitted; the query reads it on the executor
        // thread.
        final MutableLiveData<List<Download>> target = new MutableLiveData<>();
        mutableLiveData = target;

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (target != mutableLiveData) {
                    return;
                }
                executeDownloadQuery(podcastId, clientStateName, true, defaultRefinementOption);
            }
        });

        // The returned LiveData holds no value until the executor posts the first result.
        return target;
    }
}
