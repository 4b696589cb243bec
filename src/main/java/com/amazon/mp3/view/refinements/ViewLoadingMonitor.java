package com.amazon.mp3.view.refinements;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that enables the tracking of different views in a parent view hierarchy
 * and subsequent callbacks on their respective loading periods.
 */
public final class ViewLoadingMonitor {

    /**
     * Possible states a given registered view may be on.
     */
    public static enum ViewState {
        LOADING(0),
        LOADED(1),
        ERROR(2);
        private final int mValue;
        ViewState(int value) {
            mValue = value;
        }
        int getValue() {
            return mValue;
        }
    }
    /**
     * Interface of callbacks of loading states of views that are tracked by the monitor.
     */
    public interface OnViewsLoadingListener {
        void onViewsLoading();
        void onViewsError();
        void onAllViewsLoaded();
    }
    private Map<View, ViewState> mViewsMap;
    private Map<Integer, Integer> mViewStateCount;

    private OnViewsLoadingListener mListener;
    private ViewState mCurrentViewState;

    /**
     * All three state counters start at zero, so the lookups in the increment, decrement and
     * aggregate methods never unbox a missing entry.
     */
    public ViewLoadingMonitor() {
        mViewsMap = new HashMap<>();
        mViewStateCount = new HashMap<>();
        mViewStateCount.put(ViewState.LOADING.getValue(), 0);
        mViewStateCount.put(ViewState.LOADED.getValue(), 0);
        mViewStateCount.put(ViewState.ERROR.getValue(), 0);
    }

    /**
     * Removes all views from the tracker mapping
     */
    public void deregisterAllViews() {
        // This also clears the counters, so the aggregate falls back to LOADING on the next
        // notification. The listener and the last reported state are kept.
        mViewsMap.clear();
        mViewStateCount.put(ViewState.LOADING.getValue(), 0);
        mViewStateCount.put(ViewState.LOADED.getValue(), 0);
        mViewStateCount.put(ViewState.ERROR.getValue(), 0);
    }

    /**
     * Updates the current submitted loading state of a registered view.
     * @param view Reference to an instance of a registered view
     * @param viewState State to update the view with
     */
    public void notifyViewState(View view, ViewState viewState) {
        // Updates for views that were never registered, or were cleared by deregisterAllViews, are
        // ignored and send no callback.
        if (!mViewsMap.containsKey(view)) {
            return;
        }

        ViewState previousState = mViewsMap.get(view);
        // Counters change only when the state really changes, so repeated reports of the same
        // state do not skew the totals.
        if (previousState != viewState) {
            decrementMapValue(previousState.getValue());
            incrementMapValue(viewState.getValue());
            mViewsMap.put(view, viewState);
        }

        // This runs even when the state is unchanged. notifyListener filters out repeats of the
        // aggregate state.
        notifyListener();
    }

    /**
     * Adds a particular view to the tracker mapping.
     * Once the view is registered it is up to the client to
     * utilize notifyViewState in order to update the state of the view.
     * @param view Reference to an instance of a view
     */
    public void registerView(View view) {
        // Registering the same view twice keeps its current state rather than resetting it to
        // LOADING.
        if (!mViewsMap.containsKey(view)) {
            mViewsMap.put(view, ViewState.LOADING);
        }

        notifyListener();
    }

    /**
     * Sets a global notify listener for notifying of changes to loading state
     *  of the view hierarchy
     * @param listener Implementation of the OnViewsLoadingListener callbacks
     */
    public void setOnViewsLoadingListener(OnViewsLoadingListener listener) {
        mListener = listener;
        // Setting a listener reports the current aggregate state at once, unless it matches the
        // last reported state.
        notifyListener();
    }

    /**
     * Updates the view map to override all of the views states to "LOADED"
     */
    public void notifyAllViewsLoaded() {
        // Replacing values for existing keys does not change the map's structure, so it is allowed
        // while iterating over keySet.
        for (View viewInstance : mViewsMap.keySet()) {
            mViewsMap.put(viewInstance, ViewState.LOADED);
        }

        mViewStateCount.put(ViewState.LOADING.getValue(), 0);
        // All views are LOADED now, so the LOADED count equals the number of registered views. For
        // example, 3 views give LOADED=3, LOADING=0, ERROR=0.
        mViewStateCount.put(ViewState.LOADED.getValue(), mViewsMap.size());
        mViewStateCount.put(ViewState.ERROR.getValue(), 0);

        notifyListener();
    }

    /**
     * Combines per-view states into one state. One error outranks everything, and LOADED requires
     * every view to be loaded.
     */
    private ViewState getCurrentViewState() {
        // Errors have the highest priority
        if (mViewStateCount.get(ViewState.ERROR.getValue()) > 0) {
            return ViewState.ERROR;
        }
        // Decide if everything is loaded correctly
        boolean isEverythingLoaded = (mViewStateCount.get(ViewState.LOADED.getValue())
                == mViewsMap.size())
                && mViewsMap.size() > 0;

        if (isEverythingLoaded) {
            return ViewState.LOADED;
        }
        // We are loading by default
        return ViewState.LOADING;
    }

    /**
     * Notifies the listener only when the aggregated state has changed.
     */
    private void notifyListener() {
        ViewState newState = getCurrentViewState();
        // With no listener, mCurrentViewState is not updated, so a listener set later still gets
        // the current state.
        if (mListener != null && newState != mCurrentViewState) {
            mCurrentViewState = newState;

            switch (mCurrentViewState) {
                case LOADING:
                    mListener.onViewsLoading();
                    break;
                case LOADED:
                    mListener.onAllViewsLoaded();
                    break;
                case ERROR:
                    mListener.onViewsError();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Assumes the key was added in the constructor. A missing key would throw when the null value
     * is unboxed.
     */
    private void decrementMapValue(int key) {
        int currentValue = mViewStateCount.get(key);
        mViewStateCount.put(key, currentValue - 1);
    }

    private void incrementMapValue(int key) {
        int currentValue = mViewStateCount.get(key);
        mViewStateCount.put(key, currentValue + 1);
    }
}
