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
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the station sections, their refinements and the stations of the selected refinement from
 * the {@link StationManager} off the main thread, and hands each result to the attached view on
 * the main thread. While no view is attached (after pause) results are dropped.
 */
public class StationListPresenter {

    private final StationManager stationManager;
    private StationListView view;
    private RefinementItem refinement;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public StationListPresenter(final StationManager stationManager) {
        this.stationManager = stationManager;
    }

    /** Attaches the view and loads the sections with their refinements. */
    public void start(final StationListView view) {
        attach(view);
        loadRefinements();
    }

    /** Attaches the view again and reloads what it showed: the refinements and the selected stations. */
    public void resume(final StationListView view) {
        attach(view);
        loadRefinements();
        // The selected refinement outlives pause, so its stations are loaded again.
        if (refinement != null) {
            loadStations(refinement);
        }
    }

    /** Detaches the view; loads still running end without reaching it. */
    public void pause() {
        // A CompositeSubscription cannot be reused once unsubscribed; attach replaces it.
        subscriptions.unsubscribe();
        view = null;
    }

    /** Rebuilds the station cache from the service, then reloads the refinements and stations. */
    public void refreshData() {
        // The reloads start only after the rebuild has finished, on the main thread; a pause
        // during the rebuild cancels them too.
        add(Observable.fromCallable(() -> {
                    stationManager.rebuildCache();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    loadRefinements();
                    if (refinement != null) {
                        loadStations(refinement);
                    }
                }, this::onError));
    }

    /** Selects a refinement and loads its stations. */
    public void setRefinement(final RefinementItem refinement) {
        // Kept so resume and refreshData can reload the same stations.
        this.refinement = refinement;
        loadStations(refinement);
    }

    private void attach(final StationListView view) {
        // An unsubscribed composite unsubscribes anything added to it at once, so loads after
        // pause would never run.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        this.view = view;
    }

    private void loadRefinements() {
        add(Observable.fromCallable(() -> {
                    final Map<SectionItem, List<RefinementItem>> refinements = new LinkedHashMap<>();
                    for (final SectionItem section : stationManager.getSectionItems()) {
                        // A copy, so the view may add its own tabs without touching the cache.
                        refinements.put(section, new ArrayList<>(stationManager.getRefinementsBySection(section)));
                    }
                    return refinements;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refinements -> {
                    // The view is null after pause; the result is then dropped.
                    if (view != null) {
                        view.onRefinementItemLoaded(refinements);
                    }
                }, this::onError));
    }

    /**
     * The refinement is passed in, so each result reaches the view with the refinement it was
     * loaded for, even if the selection changed meanwhile.
     */
    private void loadStations(final RefinementItem refinement) {
        // A copy, as for refinements, so the view does not share the cached list.
        add(Observable.fromCallable(() -> (List<StationItem>) new ArrayList<>(stationManager.getStationItemsByRefinement(refinement)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stations -> {
                    if (view != null) {
                        view.onStationItemsLoaded(refinement, stations);
                    }
                }, this::onError));
    }

    private void add(final Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Errors are dropped while no view is attached.
     */
    private void onError(final Throwable throwable) {
        if (view == null) {
            return;
        }
        // Other throwables are wrapped; one that is not an Exception is wrapped in an Exception
        // first.
        final StationException error = throwable instanceof StationException
                ? (StationException) throwable
                : new StationException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        if (error.getReason() == StationException.Reason.NETWORK_ERROR) {
            view.onNetworkError(error);
        } else {
            view.onProcessingError(error);
        }
    }
}
