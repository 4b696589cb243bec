package com.amazon.music.station.presenter;

import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationManager;
import com.amazon.music.station.model.RefinementItem;
import com.amazon.music.station.model.SectionItem;
import com.amazon.music.station.view.StationListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the station sections with their refinements, and the stations of the selected refinement,
 * from the {@link StationManager} off the main thread, and hands them to the attached
 * {@link StationListView} on the main thread. Nothing reaches the view between pause and resume.
 */
public class StationListPresenter {

    private final StationManager mStationManager;
    private StationListView mView;
    private RefinementItem mRefinement;
    private Subscription mRefinementsSubscription;
    private Subscription mStationsSubscription;

    public StationListPresenter(final StationManager stationManager) {
        mStationManager = stationManager;
    }

    /**
     * Attaches the view and loads the sections and their refinements.
     */
    public void start(final StationListView view) {
        mView = view;
        loadRefinements();
    }

    /**
     * Attaches the view again and reloads the sections and the stations of the selected refinement.
     */
    public void resume(final StationListView view) {
        mView = view;
        loadRefinements();
        if (mRefinement != null) {
            loadStations(mRefinement);
        }
    }

    /**
     * Stops the loads in flight and detaches the view.
     */
    public void pause() {
        unsubscribe(mRefinementsSubscription);
        unsubscribe(mStationsSubscription);
        mView = null;
    }

    /**
     * Selects a refinement and loads its stations.
     */
    public void setRefinement(final RefinementItem refinement) {
        mRefinement = refinement;
        loadStations(refinement);
    }

    /**
     * Fetches the station data again, then reloads the sections and the selected refinement.
     */
    public void refreshData() {
        unsubscribe(mRefinementsSubscription);
        mRefinementsSubscription = Observable.fromCallable(() -> {
                    mStationManager.rebuildCache();
                    return readRefinements();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    if (mView != null) {
                        mView.onRefinementItemLoaded(map);
                    }
                    if (mRefinement != null) {
                        loadStations(mRefinement);
                    }
                }, this::onError);
    }

    private void loadRefinements() {
        unsubscribe(mRefinementsSubscription);
        mRefinementsSubscription = Observable.fromCallable(this::readRefinements)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    if (mView != null) {
                        mView.onRefinementItemLoaded(map);
                    }
                }, this::onError);
    }

    private void loadStations(final RefinementItem refinement) {
        unsubscribe(mStationsSubscription);
        mStationsSubscription = Observable.fromCallable(
                        () -> (List<StationItem>) new ArrayList<>(mStationManager.getStationItemsByRefinement(refinement)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stations -> {
                    if (mView != null) {
                        mView.onStationItemsLoaded(refinement, stations);
                    }
                }, this::onError);
    }

    /**
     * The refinements of each section in section order; the lists are copies, so the view may
     * change them.
     */
    private Map<SectionItem, List<RefinementItem>> readRefinements() throws StationException {
        final Map<SectionItem, List<RefinementItem>> map = new LinkedHashMap<>();
        for (final SectionItem section : mStationManager.getSectionItems()) {
            map.put(section, new ArrayList<>(mStationManager.getRefinementsBySection(section)));
        }
        return map;
    }

    private void onError(final Throwable throwable) {
        if (mView == null) {
            return;
        }
        final StationException error = throwable instanceof StationException
                ? (StationException) throwable
                : new StationException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        if (error.getReason() == StationException.Reason.NETWORK_ERROR) {
            mView.onNetworkError(error);
        } else {
            mView.onProcessingError(error);
        }
    }

    private static void unsubscribe(final Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
