package com.amazon.music.voice.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of UI with its own view and lifecycle, shown by a {@link Router}. The router creates the
 * view when the controller becomes visible (onCreate runs once, before the first view), attaches
 * it, and detaches and destroys it when the controller is popped or the router detaches. The
 * view's state is kept across a destroy and the next create, and saveState/restoreState carry it
 * across the host being recreated.
 */
public abstract class ViewController {

    /**
     * Keys of the saved bundles. Renaming them loses state saved under the old names.
     */
    private static final String KEY_VIEW_STATE = "ViewController.viewState";
    private static final String KEY_VIEW_HIERARCHY = "ViewController.viewHierarchy";

    private Router router;
    private View view;
    private Bundle viewState;
    /**
     * This outlives the view, so onCreate runs once per instance however often the view is
     * recreated.
     */
    private boolean created;
    private boolean attached;

    protected abstract void onCreate();

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected void onAttach(final View view) {
    }

    protected void onDetach(final View view) {
    }

    protected void onDestroyView(final View view) {
    }

    /** Restores the view hierarchy's own state (text, scroll positions) from the bundle. */
    protected void onRestoreViewState(final View view, final Bundle viewState) {
        // A bundle without the hierarchy key leaves the view as it was created.
        final SparseArray<Parcelable> hierarchy = viewState.getSparseParcelableArray(KEY_VIEW_HIERARCHY);
        if (hierarchy != null) {
            view.restoreHierarchyState(hierarchy);
        }
    }

    /** Saves the view hierarchy's own state into the bundle. */
    protected void onSaveViewState(final View view, final Bundle viewState) {
        final SparseArray<Parcelable> hierarchy = new SparseArray<>();
        view.saveHierarchyState(hierarchy);
        viewState.putSparseParcelableArray(KEY_VIEW_HIERARCHY, hierarchy);
    }

    /** The state to keep when the host goes away: the view's state as it is now, or as last saved. */
    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        // A live view's state is read fresh. Otherwise the state saved at the last destroy is
        // used, and with neither the bundle is empty.
        if (view != null) {
            final Bundle current = new Bundle();
            onSaveViewState(view, current);
            bundle.putBundle(KEY_VIEW_STATE, current);
        } else if (viewState != null) {
            bundle.putBundle(KEY_VIEW_STATE, viewState);
        }
        return bundle;
    }

    /** Takes back a state from saveState; the view state is applied when the view is next created. */
    public void restoreState(final Bundle savedState) {
        final Bundle saved = savedState.getBundle(KEY_VIEW_STATE);
        // A bundle without view state leaves any current state in place.
        if (saved != null) {
            viewState = saved;
        }
    }

    /** The component of the router showing this controller, or null while it is not shown. */
    public Component getComponent() {
        return router == null ? null : router.getComponent();
    }

    /** The current view, or null while none is created. */
    public View getView() {
        return view;
    }

    public Router getRouter() {
        return router;
    }

    final void setRouter(final Router router) {
        this.router = router;
    }

    final View createView(final LayoutInflater inflater, final ViewGroup container) {
        // An existing view is returned unchanged, so repeated calls inflate only once.
        if (view == null) {
            if (!created) {
                created = true;
                onCreate();
            }
            view = onCreateView(inflater, container);
            // State is restored on every recreation, not only after restoreState, because
            // destroyView saves it first.
            if (viewState != null) {
                onRestoreViewState(view, viewState);
            }
        }
        return view;
    }

    final void attach() {
        // The flag makes each callback fire once per change, and never without a view.
        if (view != null && !attached) {
            attached = true;
            onAttach(view);
        }
    }

    final void detach() {
        if (view != null && attached) {
            attached = false;
            onDetach(view);
        }
    }

    final void destroyView() {
        if (view == null) {
            return;
        }
        // Detaching first means onDetach always runs before onDestroyView.
        detach();
        // A fresh bundle each time, so the latest view's state replaces the earlier one.
        viewState = new Bundle();
        onSaveViewState(view, viewState);
        final View old = view;
        // The view is cleared before onDestroyView runs, so getView returns null inside that
        // callback.
        view = null;
        onDestroyView(old);
    }
}
