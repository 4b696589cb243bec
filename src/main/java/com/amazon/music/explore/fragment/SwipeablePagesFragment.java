/*
 * Hosts a SwipeablePagesView or an ErrorView in a full-screen fragment that has a loading spinner
 * and an optional mini player offset below the status bar. addSwipeablePagesView replaces the view
 * at child index 1 of the inflated RelativeLayout. For a SwipeablePagesView it also observes the
 * style sheet LiveData from styleSheetProvider and hides the spinner only once a style sheet
 * arrives. onPause clears and removes the content view and drops the observer, so the caller has
 * to add content again after resuming. onCreate and onDestroy save and restore the status bar
 * colour, layout flags and orientation, and the action bar is hidden in onActivityCreated and
 * shown again in onDestroy.
 */
package com.amazon.music.explore.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesView;
import com.amazon.music.explore.widgets.views.ErrorView;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.amazon.music.views.library.styles.StyleSheet;

public class SwipeablePagesFragment extends BaseExploreFragment {

    private RelativeLayout fragmentView;
    private LinearLayout miniPlayer;
    private boolean wasMiniPlayerAdded;
    private ProgressBar spinner;
    /**
     * Kept so removeSwipeablePagesView can unregister it. Each add calls remove first, so at most
     * one observer is tracked.
     */
    private Observer<StyleSheet> styleSheetObserver;

    private Window window;
    private int originalStatusBarColor;

    /**
     * Dereferences fragmentView, so onCreateView must have run. The view must not already have a
     * parent, because addView throws IllegalStateException in that case.
     */
    private void addViewToFragment(@NonNull final View view) {
        fragmentView.addView(view, 1);

        if (!wasMiniPlayerAdded && miniPlayer != null) {
            // onCreateView has already detached the mini player from any old layout, so it can be
            // appended here. Being last, it draws above the content.
            fragmentView.addView(miniPlayer);
            LinearLayout miniPlayerView = fragmentView.findViewById(R.id.swipeable_pages_mini_player_view);
            RelativeLayout.LayoutParams miniPlayerParams =
                    (RelativeLayout.LayoutParams) miniPlayerView.getLayoutParams();
            // Offset by the status bar height because the window lays content out behind the
            // status bar.
            miniPlayerParams.topMargin = ScreenUtils.getStatusBarHeight(view.getContext());
            wasMiniPlayerAdded = true;
        }
    }

    private void applyStyleSheet(@NonNull final View view) {
        if (view instanceof SwipeablePagesView) {
            // Each emitted style sheet is wrapped for the view's context and applied, then the
            // spinner is hidden. The spinner therefore stays until the first emission.
            styleSheetObserver = (StyleSheet stylesheet) -> {
                        SwipeablePagesStyleSheet styleSheet = new SwipeablePagesStyleSheet(view.getContext(), stylesheet);
                        ((SwipeablePagesView) view).setStyleSheet(styleSheet);
                        spinner.setVisibility(View.GONE);
                    };
            // The view's context is cast to LifecycleOwner, so it must come from a
            // lifecycle-owning host. Observation ends when that owner is destroyed or when
            // removeSwipeablePagesView unregisters it.
            styleSheetProvider.getStyleSheet().observe((LifecycleOwner) view.getContext(), styleSheetObserver);
        }
    }

    public void addSwipeablePagesView(@NonNull final View view) {
        removeSwipeablePagesView();

        // For an ErrorView no observer is registered, so nothing here hides the spinner. Other
        // view types are ignored after removal.
        if (view instanceof SwipeablePagesView || view instanceof ErrorView) {
            applyStyleSheet(view);
            addViewToFragment(view);
        }
    }

    @Nullable
    public LinearLayout getMiniPlayer() {
        return miniPlayer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().hide();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        final Activity activity = getActivity();
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        window = getActivity().getWindow();
        originalStatusBarColor = window.getStatusBarColor();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = (RelativeLayout) inflater.inflate(R.layout.swipeable_pages_fragment, container, false);
        spinner = fragmentView.findViewById(R.id.swipeable_pages_fragment_loading_spinner);
        wasMiniPlayerAdded = false;
        // A re-created layout needs the mini player detached from the previous one before
        // addViewToFragment can append it.
        if (miniPlayer != null && miniPlayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) miniPlayer.getParent()).removeView(miniPlayer);
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(originalStatusBarColor);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the SwipeablePagesView from the fragment when the fragment is paused.
        removeSwipeablePagesView();
    }

    /**
     * Remove the SwipeablePagesView from the fragment. Any existing data in the SwipeablePagesView is also cleared.
     */
    public void removeSwipeablePagesView() {
        // The observer is unregistered before removal so a later emission cannot restyle the
        // removed view or hide the spinner.
        if (styleSheetObserver != null) {
            styleSheetProvider.getStyleSheet().removeObserver(styleSheetObserver);
            styleSheetObserver = null;
        }
        if (fragmentView != null) {
            // Only the child at index 1 is checked; views at other indices are left alone.
            final View swipeablePagesView = fragmentView.getChildAt(1);

            final boolean isSwipeablePagesView = swipeablePagesView instanceof SwipeablePagesView;
            if (isSwipeablePagesView || swipeablePagesView instanceof ErrorView) {
                if (isSwipeablePagesView) {
                    ((SwipeablePagesView)swipeablePagesView).clear();
                }
                fragmentView.removeView(swipeablePagesView);
                // The spinner shows again until the next content's style sheet arrives.
                spinner.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMiniPlayer(@Nullable final LinearLayout miniPlayer) {
        this.miniPlayer = miniPlayer;
    }
}
