/*
 * Fetches genre, mood and language refinements from the browse service and hands them to listeners
 * through one shared instance. requestRefinements queues each listener. When no results are held,
 * the listener arriving at an empty queue starts a request, which runs on the io scheduler and
 * delivers on the Android main thread. onNext converts the three lists, replaces the held
 * collections and drains the queue, while onError drains it by reporting the error. After a
 * success, later requests are answered at once from the held collections until
 * setHasResults(false) makes the next request fetch again.
 */
package com.amazon.mp3.library.provider;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.library.adapter.RefinementProvider;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.RefinementGroups;
import com.amazon.music.browse.RefinementGroupsRequest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HermesRefinementProvider extends RefinementProvider {

    private static final String TAG = "HermesRefinementProvider";
    private static HermesRefinementProvider sInstance;
    /**
     * Each held collection is created once, then cleared and refilled on every successful fetch.
     * Listeners receive these same objects, so a later fetch changes what an earlier listener
     * holds.
     */
    private Collection<Refinement> mGenres;
    private Collection<Refinement> mMoods;
    private Collection<Refinement> mLanguage;
    /**
     * While no results are held, this is non-empty only while a fetch is running.
     * requestRefinements relies on that to avoid starting a second request.
     */
    private Queue<RefinementsListener> mRefinementsListeners;
    private boolean mHasResults;
    private Context mContext;

    /**
     * Keeps the input order, and an empty input gives an empty list.
     */
    private static List<Refinement> convertBrowseRefinement(final List<com.amazon.music.browse.Refinement> refinements,
                                                            final Refinement.Type type) {
        List<Refinement> result = new ArrayList<>();
        for(com.amazon.music.browse.Refinement refinement : refinements) {
            result.add(new Refinement(refinement.getName(), refinement.getId(), type));
        }
        return result;
    }

    private HermesRefinementProvider(final Context context) {
        mGenres = new ArrayList<>(0);
        mMoods = new ArrayList<>(0);
        mLanguage = new ArrayList<>(0);
        mRefinementsListeners = new ArrayDeque<RefinementsListener>();
        mHasResults = false;
        mContext = context;
    }

    private void fillAdapters() {
        while(!mRefinementsListeners.isEmpty()) {
            // Each listener is removed before it is called, so it is served once. With mHasResults
            // true, a listener that requests again from its callback is served by a nested drain.
            RefinementsListener listener = mRefinementsListeners.poll();
            listener.onRefinementsReceived(mGenres, mMoods, mLanguage);
        }
    }

    /**
     * The context from the first call is kept for the life of the instance; contexts passed on
     * later calls are ignored.
     */
    public static HermesRefinementProvider getInstance(final Context context) {
        if(sInstance == null) {
            sInstance = new HermesRefinementProvider(context);
        }
        return sInstance;
    }


    private void makeRefinementRequest() {
        final BrowseContentSelector contentSelector = new BrowseContentSelectionProvider().getBrowseContentSelection(mContext);
        final RefinementGroupsRequest request = new RefinementGroupsRequest(contentSelector,
                AccountCredentialStorage.get().getDeviceId(),
                AccountCredentialStorage.get().getDeviceType(),
                mContext.getResources().getConfiguration().locale);
        BrowseFactory.createRxBrowse(mContext).getRefinementGroupsV2(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefinementGroups>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable error) {
                        Log.error(TAG, error.toString());
                        notifyError(error);
                    }

                    @Override public void onNext(RefinementGroups refinementGroups) {
                        // All three lists are converted before any held collection is cleared. If
                        // conversion throws, the previous results stay in place.
                        List<Refinement> moods = convertBrowseRefinement(refinementGroups.getMoods(), Refinement.Type.MOOD);
                        List<Refinement> genres = convertBrowseRefinement(refinementGroups.getGenres(), Refinement.Type.GENRE);
                        List<Refinement> languages = convertBrowseRefinement(refinementGroups.getLanguages(), Refinement.Type.LANGUAGE);
                        mHasResults = true;
                        mMoods.clear();
                        mGenres.clear();
                        mLanguage.clear();
                        mMoods.addAll(moods);
                        mGenres.addAll(genres);
                        mLanguage.addAll(languages);
                        fillAdapters();
                    }
                });
    }

    private void notifyError(final Throwable error) {
        // The queue is copied and emptied before any callback runs. A listener that calls
        // requestRefinements from onRefinementError meets an empty queue and starts a new request
        // instead of being notified again here.
        List<RefinementsListener> listeners = new ArrayList<>(mRefinementsListeners);
        mRefinementsListeners.clear();
        for(RefinementsListener listener : listeners) {
            listener.onRefinementError(error);
        }
    }

    @Override
    public void requestRefinements(RefinementsListener listener) {
        //Sanity
        if(mRefinementsListeners == null) {
            return;
        }

        // A non-empty queue means a fetch is already in flight, so only the first waiting listener
        // starts one and the rest wait for the same answer.
        if(!mHasResults) {
            if(mRefinementsListeners.isEmpty()) {
                makeRefinementRequest();
            }
            mRefinementsListeners.add(listener);
        } else {
            // Results are already held, so the new listener is served at once by draining the
            // queue.
            mRefinementsListeners.add(listener);
            fillAdapters();
        }
    }

    @Override
    public void setHasResults(boolean hasResults) {
       // Passing false makes the next requestRefinements start a new fetch. The held collections
       // keep their old contents until that fetch succeeds.
       mHasResults = hasResults;
    }

}
