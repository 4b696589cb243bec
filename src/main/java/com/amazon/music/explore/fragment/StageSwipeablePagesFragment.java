/*
 * Hosts a StageSwipeablePagesView or an ErrorView in a full-screen fragment that shows a loading
 * spinner and an optional mini player kept just below the status bar. The content view is stored
 * through setSwipeablesPagesView before the layout exists, and onCreateView inserts it at child
 * index 1 of the inflated RelativeLayout. Later calls to addStageSwipeablePagesView replace
 * whatever content view sits at that index. onCreate saves the status bar colour, lets the window
 * draw behind a transparent status bar and fixes the orientation, and onDestroy undoes these and
 * shows the action bar that onActivityCreated hid. Context-menu selections go to the listener
 * passed to the constructor.
 */
package com.amazon.music.explore.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.StageSwipeablePagesView;
import com.amazon.music.explore.widgets.views.ErrorView;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

public class StageSwipeablePagesFragment extends BaseExploreFragment {

    /**
     * Inflated root. Content is always inserted at child index 1 and removal checks that same
     * index, so the layout must keep this slot in its child order.
     */
    private RelativeLayout fragmentView;
    private StageSwipeablePagesView stageSwipeablePagesView;

    private LinearLayout miniPlayer;
    /**
     * Reset to false on each inflation so the mini player is moved into the new layout once; while
     * it is true, removals only re-run alignMiniPlayer.
     */
    private boolean wasMiniPlayerAdded;

    private ProgressBar spinner;
    private final ContextItemSelectionListener contextItemSelectionListener;

    private Window window;
    /**
     * Read in onCreate before the colour is set to transparent, and written back in onDestroy.
     */
    private int originalStatusBarColor;

    public StageSwipeablePagesFragment(ContextItemSelectionListener contextItemSelectionListener) {
        this.contextItemSelectionListener = contextItemSelectionListener;
    }

    public interface ContextItemSelectionListener {
        boolean onContextItemSelected(@NonNull MenuItem item);
    }

    /**
     * The view is first detached from any earlier parent, because addView throws
     * IllegalStateException for a view that already has one. If onCreateView has not run yet,
     * fragmentView is null and the view is not added at all.
     */
    private void addViewToFragment(@NonNull final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        if (fragmentView != null) {
            // At index 1 the content draws above child 0 and below children appended later, such
            // as the mini player.
            fragmentView.addView(view, 1);

            // The mini player is added only once per inflated layout; later swaps only realign it.
            if (!wasMiniPlayerAdded && miniPlayer != null) {
                final ViewGroup miniPlayerParent = (ViewGroup) miniPlayer.getParent();
                if (miniPlayerParent != null) {
                    miniPlayerParent.removeView(miniPlayer);
                }
                fragmentView.addView(miniPlayer);
                alignMiniPlayer();
                wasMiniPlayerAdded = true;
            }
        }
    }

    /**
     * Finds the mini player by id in the inflated layout and pins it to the top with a margin
     * equal to the status bar height, so it sits under the transparent status bar. If no view has
     * that id, nothing changes.
     */
    private void alignMiniPlayer() {
        LinearLayout miniPlayerView = fragmentView.findViewById(R.id.swipeable_pages_mini_player_view);
        if (miniPlayerView != null) {
            RelativeLayout.LayoutParams miniPlayerParams =
                    (RelativeLayout.LayoutParams) miniPlayerView.getLayoutParams();
            miniPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            miniPlayerParams.topMargin = ScreenUtils.getStatusBarHeight(fragmentView.getContext());
            miniPlayerView.setLayoutParams(miniPlayerParams);
        }
    }

    /**
     * The old content is removed first, which shows the spinner. For example, passing a plain View
     * leaves the spinner visible and adds nothing.
     */
    public void addStageSwipeablePagesView(@NonNull final View view) {
        removeStageSwipeablePagesView();

        if (view instanceof StageSwipeablePagesView || view instanceof ErrorView) {
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }

            addViewToFragment(view);
        }
    }

    @Nullable
    public LinearLayout getMiniPlayer() {
        return miniPlayer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // dereference fails; onDestroy shows the bar again.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().hide();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onContextItemSelected(@NonNull final MenuItem menuItem) {
        // The listener comes from the constructor and must be non-null for this to work.
        return contextItemSelectionListener.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // With NOSENSOR the orientation no longer follows the device sensor; onDestroy sets
        // UNSPECIFIED rather than the value found here.
        final Activity activity = getActivity();
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        window = getActivity().getWindow();
        originalStatusBarColor = window.getStatusBarColor();
        // These flags lay content out behind the status bar, which is why alignMiniPlayer adds a
        // status-bar-height margin.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = (RelativeLayout) inflater.inflate(R.layout.swipeable_pages_fragment, container, false);
        // The new layout does not contain the mini player yet, so addViewToFragment must append it
        // again.
        wasMiniPlayerAdded = false;
        spinner = fragmentView.findViewById(R.id.swipeable_pages_fragment_loading_spinner);
        // Uses the view stored by setSwipeablesPagesView. If none was stored, null fails both type
        // checks and only the spinner shows.
        addStageSwipeablePagesView(stageSwipeablePagesView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Restores the flags and colour that onCreate changed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(originalStatusBarColor);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        super.onDestroy();
    }

    public void removeStageSwipeablePagesView() {
        if (fragmentView != null) {
            // Only the child at index 1 is checked; a content view at any other index stays in
            // place.
            final View swipeablePagesView = fragmentView.getChildAt(1);
            if (swipeablePagesView instanceof StageSwipeablePagesView || swipeablePagesView instanceof ErrorView) {
                fragmentView.removeView(swipeablePagesView);

                // Applies the top alignment and status-bar margin to the mini player again once
                // the content view is gone.
                if (wasMiniPlayerAdded) {
                    alignMiniPlayer();
                }
                if (spinner != null) {
                    // The spinner stays visible until the next add hides it.
                    spinner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setMiniPlayer(@Nullable final LinearLayout miniPlayer) {
        this.miniPlayer = miniPlayer;
    }

    public void setSwipeablesPagesView(@NonNull final StageSwipeablePagesView view) {
        this.stageSwipeablePagesView = view;
    }
}
