/*
 * Shows a view supplied by the caller inside a bottom sheet dialog and locks the screen
 * orientation while the sheet is up. bind must be called before the fragment creates its view,
 * because onCreateView returns the bound view as the sheet's content. onActivityCreated records
 * the activity's requested orientation and locks it, and onStop restores it. Cancelling or
 * dismissing runs the optional onDismiss callback. onPause dismisses the sheet while allowing
 * state loss, so the sheet does not remain open after the host pauses.
 */
package com.amazon.podcast.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.amazon.podcast.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Simple class for displaying an overlay bottom sheet for a {@link View}.
 */
public final class OverlayViewFragment extends BottomSheetDialogFragment {
    /**
     * Holds the activity that was locked, so onStop restores the orientation on that same
     * activity; it is null if none was attached at that point.
     */
    private Activity activity;
    /**
     * The orientation read before locking; it is meaningful only when activity is non-null.
     */
    private int originalOrientationSetting;
    private Runnable onDismiss;
    private View attachedView;

    public OverlayViewFragment() {
        // Required empty public constructor
    }

    /**
     * A recreated fragment comes back through the no-argument constructor, so after recreation it
     * has no dismiss callback.
     */
    public OverlayViewFragment(final Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void bind(View view) {
        attachedView = view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        activity = getActivity();

        if (activity != null) {
            originalOrientationSetting = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (!(onDismiss == null)) {
            onDismiss.run();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The sheet's height is known only after it has been laid out, so the peek height is set
        // when the dialog is shown. Setting it to the full sheet height opens the sheet fully
        // instead of partly peeking. The layout request on the coordinator's parent applies the
        // new height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });

        return attachedView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (!(onDismiss == null)) {
            onDismiss.run();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        // Because this runs on every pause, the sheet never outlives the host going to the
        // background. Allowing state loss lets the dismissal go ahead even after state has been
        // saved.
        dismissAllowingStateLoss();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (activity != null) {
            activity.setRequestedOrientation(originalOrientationSetting);
        }

        super.onStop();
    }
}
