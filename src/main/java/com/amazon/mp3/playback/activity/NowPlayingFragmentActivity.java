package com.amazon.mp3.playback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.casting.CastingFragment;
import com.amazon.mp3.catalog.fragment.PlayQueueFragment;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.fragment.LyricsFragment;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.playback.fragment.NowPlayingXrayManager;
import com.amazon.mp4.R;

import rx.subjects.PublishSubject;

/**
 * Full-screen host of the now playing screen. The fragment it opens is named by the simple class
 * name in the "com.amazon.mp3.fragment.extra" extra (NowPlayingFragment, PlayQueueFragment or CastingFragment);
 * the other extras are handed to that fragment as its arguments. Fragments opened from here
 * (artist, album, lyrics ...) are swapped into the same screen container.
 */
public class NowPlayingFragmentActivity extends NavigationActivity implements NavigationProvider {

    private static final String EXTRA_FRAGMENT = "com.amazon.mp3.fragment.extra";

    /**
     * Tells the screens shown here why the user is leaving this activity, so video playback can
     * move into picture-in-picture on a leave hint or stop on back.
     */
    public final PublishSubject<LeavingActivityReason> mLeavingActivitySubject = PublishSubject.create();

    private FragmentController mFragmentController;
    private NowPlayingXrayManager mXrayManager;
    private View mShareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.now_playing_fragment_activity);
        initToolbar();
        mShareButton = findViewById(R.id.now_playing_activity_share_button);
        mFragmentController = new FragmentController(this, R.id.music_screen_container);
        mXrayManager = new NowPlayingXrayManager(this, PreferenceManager.getDefaultSharedPreferences(this));
        // On a re-creation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            showFragmentFromIntent(getIntent());
        }
    }

    /**
     * Shows or hides the progress indicator over the screen (e.g. while a queue moves to this
     * device).
     */
    public void showLoadingView(boolean show) {
        final View loadingView = findViewById(R.id.now_playing_loading_view);
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFragmentFromIntent(intent);
    }

    /**
     * Opens the fragment the intent names; anything else, or no name, opens now playing.
     */
    private void showFragmentFromIntent(Intent intent) {
        final String name = intent != null ? intent.getStringExtra(EXTRA_FRAGMENT) : null;
        final Bundle args = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        final Fragment fragment;
        if (PlayQueueFragment.class.getSimpleName().equals(name)) {
            fragment = new PlayQueueFragment();
            fragment.setArguments(args);
        } else if (CastingFragment.class.getSimpleName().equals(name)) {
            fragment = new CastingFragment();
            fragment.setArguments(args);
        } else {
            fragment = NowPlayingFragment.newInstance(args);
        }
        changeScreenFragment(fragment, false, false, true);
    }

    @Override
    protected void onUserLeaveHint() {
        mLeavingActivitySubject.onNext(LeavingActivityReason.USER_LEAVE_HINT);
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {
        mLeavingActivitySubject.onNext(LeavingActivityReason.BACK_PRESSED);
        super.onBackPressed();
    }

    @Override
    public void changeScreenFragment(Fragment fragment, boolean addToBackStack, boolean setUserInitiated,
            boolean shouldSuppressHomeTab) {
        mFragmentController.changeScreenFragment(fragment, addToBackStack, setUserInitiated, shouldSuppressHomeTab);
    }

    @Override
    public FragmentController getFragmentController() {
        return mFragmentController;
    }

    /**
     * @return the fragment shown in the screen container, or null before the first one is added.
     */
    public Fragment getCurrentFragment() {
        return mFragmentController != null ? mFragmentController.getCurrentFragment() : null;
    }

    /**
     * @return the toolbar that serves as this screen's action bar, or null before the layout is set.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    public NowPlayingXrayManager getXrayManager() {
        return mXrayManager;
    }

    /**
     * Opens the full-screen lyrics over now playing; back returns to now playing.
     */
    public void goToLyricsFragment() {
        changeScreenFragment(new LyricsFragment(), true, true, true);
    }

    public void showActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void hideActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Shows or hides the share button of the now playing toolbar.
     */
    public void showShareButton(boolean show) {
        if (mShareButton != null) {
            mShareButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
