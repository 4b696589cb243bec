/*
 * Produces a LiveData list of saved episodes, sorted and optionally limited to unplayed ones
 * according to the stored preferences. getSavedEpisodes drops the observers of any earlier call,
 * creates a fresh MutableLiveData and queues a query on a single background thread. That query
 * reads all saves, sorts and filters them, posts the result, and then, through the foreground
 * handler, subscribes to the save and, if needed, completed data. Each later change in that data
 * queues another query that only reposts the list. Since the executor has one thread, queued
 * queries run one at a time in the order they were submitted.
 */
package com.amazon.podcast.views.savesTemplate;

import Podcast.SaveInterface.v1_0.RefinementBarElement;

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
import com.amazon.podcast.save.Save;
import com.amazon.podcast.save.SaveQueryParameters;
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

final class SavesRefinement {

    private static final String TAG = SavesRefinement.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private final Context context;
    /**
     * One thread, so a refresh never runs alongside another query.
     */
    private final ExecutorService executorService;
    private final LifecycleOwner lifecycleOwner;
    private RefinementBarElement refinementBarElement;
    private SaveRefinementPreferences userPreferences;
    private MutableLiveData<List<Save>> mutableLiveData;
    private LiveData<List<Save>> saveLiveData;
    private LiveData<List<Completed>> completedLiveData;

    public SavesRefinement(Context context,
                           LifecycleOwner lifecycleOwner,
                           RefinementBarElement refinementBarElement,
                           SaveRefinementPreferences preferences) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.refinementBarElement = refinementBarElement;
        this.userPreferences = preferences;
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * setupLifeCycle is true only for the first query after getSavedEpisodes; refreshes pass false
     * so observers are not registered twice.
     */
    private void executeSaveQuery(boolean setupLifeCycle) {
        String sortValue = userPreferences.readSortValue(context);
        String defaultSortValue = refinementBarElement.getSortingOptions() == null ? null
                : refinementBarElement.getSortingOptions().getDefaultState();
        // A stored sort wins, then the element's default state. With neither, or with an unknown
        // value, saves keep the order readAll returned.
        sortValue = sortValue == null ? defaultSortValue : sortValue;
        final AppSync appSync = Podcast.getAppSync();
        SaveQueryParameters saveQueryParameters = new SaveQueryParameters();
        List<Save> saves = appSync.save().readAll(saveQueryParameters);
        if ("NEWEST_TO_OLDEST".equals(sortValue)) {
            saves = getNewestToOldestSavedEpisodes(saves);
        } else if ("OLDEST_TO_NEWEST".equals(sortValue)) {
            saves = getOldestToNewestSavedEpisodes(saves);
        } else if ("SHOW_NAME".equals(sortValue)) {
            saves = getSavedEpisodesShowNameAsc(saves);
        }

        final boolean isUnplayed = userPreferences.readUnplayedFilterValue(context);
        final CompletedQueryParameters completedQueryParameters = new CompletedQueryParameters();
        // Completed records are read only when the filter is on.
        if (isUnplayed) {
            List<Completed> completedList = appSync.completed().readAll(completedQueryParameters);
            saves = getUnPlayedSavedEpisodes(saves, completedList);
        }
        mutableLiveData.postValue(saves);
        // Refreshes stop here, after posting, and leave the existing observers in place.
        if (!setupLifeCycle) {
            return;
        }
        Handlers.INSTANCE.getForeground()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // isUnplayed is the value read for this query, so turning the filter on
                        // later adds no completed observer until getSavedEpisodes is called again.
                        setupLiveDataObservers(appSync, isUnplayed, saveQueryParameters, completedQueryParameters);
                    }
                });

    }

    /**
     * Sorts the given list in place and returns the same list, newest first, with undated saves
     * last.
     */
    private List<Save> getNewestToOldestSavedEpisodes(List<Save> saves) {
        Collections.sort(saves, new Comparator<Save>() {
            @Override
            public int compare(Save o1, Save o2) {
                return sortByPublisDate(o1, o2);
            }
        });
        return saves;
    }

    /**
     * Reverses the newest-first order, so undated saves come first. For example, A dated earlier,
     * B later and C undated give B, A, C, which becomes C, A, B.
     */
    private List<Save> getOldestToNewestSavedEpisodes(List<Save> saves) {
        saves = getNewestToOldestSavedEpisodes(saves);
        Collections.reverse(saves);
        return saves;
    }

    /**
     * Compares show titles ignoring case, and within one show puts the newest first.
     */
    private List<Save> getSavedEpisodesShowNameAsc(List<Save> saves) {
        Collections.sort(saves, new Comparator<Save>() {
            @Override
            public int compare(Save o1, Save o2) {
                int rc = o1.getPodcastTitle()
                        .compareToIgnoreCase(o2.getPodcastTitle());
                if (rc == 0) {
                    rc = sortByPublisDate(o1, o2);
                }
                return rc;
            }
        });
        return saves;
    }

    /**
     * Builds a new list without any save whose id matches a Completed record flagged as completed.
     * A null completedList keeps every save, and incomplete records are ignored.
     */
    private List<Save> getUnPlayedSavedEpisodes(List<Save> saves, List<Completed> completedList) {
        Set<String> completedEpisodes = new HashSet<>();
        if (completedList != null) {
            for (Completed completed : completedList) {
                if (completed.getCompleted()) {
                    completedEpisodes.add(completed.getId());
                }
            }
        }
        List<Save> unPlayedSavedEpisodes = new ArrayList<>();
        for (Save save : saves) {
            if (completedEpisodes.contains(save.getId())) {
                continue;
            }
            unPlayedSavedEpisodes.add(save);
        }
        return unPlayedSavedEpisodes;
    }

    /**
     * Called from the observers whenever the underlying data changes; the query runs off the
     * observer's thread.
     */
    private void postLiveDataUpdates() {
        this.executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeSaveQuery(false);
            }
        });
    }

    private void setupLiveDataObservers(AppSync appSync,
                                        boolean isUnplayed,
                                        SaveQueryParameters saveQueryParameters,
                                        CompletedQueryParameters completedQueryParameters) {
        // The readAll results are not used here; these live sources only act as change signals
        // that trigger a fresh query.
        saveLiveData = appSync.save().readAllLiveData(saveQueryParameters);
        saveLiveData.observe(lifecycleOwner, new Observer<List<Save>>() {
            @Override
            public void onChanged(List<Save> saves) {
                postLiveDataUpdates();
            }
        });
        if (isUnplayed) {
            completedLiveData = appSync.completed().readAllLiveData(completedQueryParameters);
            completedLiveData.observe(lifecycleOwner, new Observer<List<Completed>>() {
                @Override
                public void onChanged(List<Completed> completed) {
                    postLiveDataUpdates();
                }
            });
        }

    }

    private int sortByPublisDate(Save s1, Save s2) {
        Date s1Date = parsePublishDate(s1);
        Date s2Date = parsePublishDate(s2);
        // Unparsable or missing dates sort after all dated items and keep their relative place
        // among themselves in the stable sort.
        if (s1Date == null || s2Date == null) {
            if (s1Date == null && s2Date == null) {
                return 0;
            }
            return s1Date == null ? 1 : -1;
        }
        // Arguments are reversed, so a later date sorts before an earlier one.
        return s2Date.compareTo(s1Date);
    }

    private Date parsePublishDate(Save save) {
        try {
            // Any exception, including a missing date, makes this return null. It is logged at
            // debug level and its stack trace printed.
            return Strings.convertStringToDate(save.getPublishDate());
        } catch (Exception e) {
            logger.debug("Exception while parsing publish date for " + save.getTitle(), e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call stops every observer from the previous call and returns a new LiveData, which
     * stays empty until the background query posts.
     */
    LiveData<List<Save>> getSavedEpisodes() {
        if (mutableLiveData != null) {
            mutableLiveData.removeObservers(lifecycleOwner);
            mutableLiveData = null;
        }
        if (saveLiveData != null) {
            saveLiveData.removeObservers(lifecycleOwner);
            saveLiveData = null;
        }
        if (completedLiveData != null) {
            completedLiveData.removeObservers(lifecycleOwner);
            completedLiveData = null;
        }

        // Created before the query is queued so the background task always has a target to post to.
        mutableLiveData = new MutableLiveData<>();

        this.executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeSaveQuery(true);
            }
        });

        return mutableLiveData;
    }

}
