/*
 * Shows a context menu as a bottom sheet dialog whose peek height is set to the sheet's full
 * height once it appears, so the whole menu is visible at once. The activity's requested
 * orientation is saved and locked in onActivityCreated and put back in onStop, so those two
 * callbacks must run as a pair. onCreateView builds the ContextMenuView from the dispatcher, owner
 * id, lifecycle owner, listeners, options element and page type held in the fields, and onPause
 * dismisses the dialog.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom Sheet Dialog Fragment that displays the context menu.
 *
 * The screen orientation is locked while the context menu is shown and restored when it stops.
 */
public final class ContextMenuOverlay extends BottomSheetDialogFragment {
    private Activity activity;
    private ContextMenuView contextMenuView;
    private EpisodeOptionsElement optionsElement;
    private LifecycleOwner lifecycleOwner;
    private MethodsDispatcher methodsDispatcher;
    /**
     * Requested orientation read before locking; it is only written and restored when an activity
     * exists, so without one its default value is never applied.
     */
    private int originalOrientationSetting;
    private String ownerId;
    /**
     * Dismiss listeners are bound to the menu only when this click listener is non-null; the touch
     * listener may be null alongside it.
     */
    private View.OnClickListener dismissOnClickListener;
    private View.OnTouchListener dismissOnTouchListener;
    private UiMetricAttributes.PageType pageType;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        this.activity = this.getActivity();

        if (this.activity != null) {
            // Reading the orientation must come before the lock, or onStop would restore
            // SCREEN_ORIENTATION_LOCKED instead of the setting that was in force.
            this.originalOrientationSetting = this.activity.getRequestedOrientation();
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.contextMenuView = new ContextMenuView(this.getContext());
        this.contextMenuView.setMethodsDispatcherAndLifecycleOwner(this.methodsDispatcher, this.ownerId, this.lifecycleOwner);
        // Must be set before bind, because bind reads the pop-up flag to choose between the sheet
        // and pop-up styling.
        this.contextMenuView.setIsPopUp(false);

        if (this.dismissOnClickListener != null) {
            this.contextMenuView.bindDismissListeners(this.dismissOnClickListener, this.dismissOnTouchListener);
        }

        this.contextMenuView.bind(this.optionsElement, this.pageType);

        //Once shown, sets the peek height to the full height of the bottom sheet.
        this.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                final BottomSheetDialog dialogParent = (BottomSheetDialog) dialog;
                final FrameLayout bottomSheet = dialogParent.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout parent = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
                // Using the sheet's own measured height as the peek height makes the collapsed
                // state equal the expanded one.
                behavior.setPeekHeight(bottomSheet.getHeight());
                // The peek change only takes effect after the coordinator's parent lays out again.
                parent.getParent().requestLayout();
            }
        });

        return this.contextMenuView;
    }

    @Override
    public void onPause() {
        // Dismissing with state loss allowed means the sheet does not survive a pause and no
        // exception is raised if state has already been saved.
        this.dismissAllowingStateLoss();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (this.activity != null) {
            this.activity.setRequestedOrientation(this.originalOrientationSetting);
        }

        super.onStop();
    }
}
