package com.amazon.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomBarUIListener;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.mylibrary.LibraryFragment;
import com.amazon.mp3.prime.activity.PrimeActivityFactory;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.Session;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.library.util.MyLibraryPodcastsToggleHelper;
import com.amazon.mp4.R;
import com.amazon.podcast.FragmentInfo;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.PodcastDeeplinks;

import java.util.HashMap;

/**
 * The home screen: the toolbar on top, the screen fragment in the middle and the bottom bar tabs
 * (browse, search, library, Alexa, upgrade) below. Which screen it opens comes from its intent:
 * the simple class name of a fragment in "com.amazon.mp3.fragment.extra" (routed through the
 * {@link FragmentController}'s loaders), otherwise the requested or last viewed tab.
 */
public class MusicHomeActivity extends NavigationActivity implements NavigationProvider, BottomBarUIListener {
    private static final String TAG = MusicHomeActivity.class.getSimpleName();

    private static final String EXTRA_FRAGMENT = "com.amazon.mp3.fragment.extra";
    private static final String EXTRA_SOURCE_ID = "com.amazon.mp3.library.EXTRA_SOURCE_ID";
    private static final String EXTRA_SCREEN = "com.amazon.mp3.activity.MusicHomeActivity.EXTRA_SCREEN";
    private static final String EXTRA_FORCE_REFRESH = "com.amazon.mp3.EXTRA_FORCE_REFRESH_FLAG";

    /**
     * Told when a dialog opens over the home screen, so hotspot overlays can get out of its way.
     */
    public interface DialogOverlayListener {
        void dismissHotspots();
    }

    private FragmentController mFragmentController;
    private DialogOverlayListener mDialogOverlayListener;
    private int mOpenDialogOverlays;
    // Which hotspot experiences the user has already seen, kept for the life of the home screen
    // and shared by the browse pages it shows.
    private final HashMap<String, String> mHotSpotExperienceVault = new HashMap<>();
    private View mLoadingView;
    private ViewGroup mBottomBarContainerView;

    private final FragmentManager.FragmentLifecycleCallbacks mDialogOverlayCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getShowsDialog()) {
                        mOpenDialogOverlays++;
                        if (mDialogOverlayListener != null) {
                            mDialogOverlayListener.dismissHotspots();
                        }
                    }
                }

                @Override
                public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getShowsDialog()
                            && mOpenDialogOverlays > 0) {
                        mOpenDialogOverlays--;
                    }
                }
            };

    /**
     * @return an intent that brings the home screen to the front (reusing the running one),
     * opening the last viewed tab unless the caller adds a screen to it.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MusicHomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * @return an intent opening the library home on the given source (cloud or device).
     */
    public static Intent getStartIntent(Context context, LastViewedScreenUtil.LastViewedSource source) {
        return getStartIntent(context, source, LastViewedScreenUtil.LastViewedScreen.LIBRARY);
    }

    /**
     * @return an intent opening the tab of the given screen, with the library on the given source.
     */
    public static Intent getStartIntent(Context context, LastViewedScreenUtil.LastViewedSource source,
            LastViewedScreenUtil.LastViewedScreen screen) {
        final Intent intent = getStartIntent(context)
                .putExtra(EXTRA_SOURCE_ID, source.toCirrusMediaSource());
        if (screen == LastViewedScreenUtil.LastViewedScreen.LIBRARY) {
            intent.putExtra(EXTRA_FRAGMENT, getMyLibraryHomeFragmentName());
        } else {
            intent.putExtra(EXTRA_SCREEN, screen.name());
        }
        return intent;
    }

    /**
     * @return the name the library home is opened by, in "com.amazon.mp3.fragment.extra"
     */
    public static String getMyLibraryHomeFragmentName() {
        return LibraryFragment.class.getSimpleName();
    }

    /**
     * @return the library home fragment, with the intent's extras as its arguments
     */
    public static Fragment getMyLibraryHomeFragment(Intent intent) {
        return LibraryFragment.Companion.newInstance(intent);
    }

    /**
     * Opens the Prime (browse) section and makes it load its content again, e.g. after the
     * customer's subscription changed.
     */
    public static void startPrimeSectionWithRefresh(Context context) {
        final Intent intent = PrimeActivityFactory.getPrimeSectionIntent(context)
                .putExtra(EXTRA_FORCE_REFRESH, true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_home_activity);
        initToolbar();
        mLoadingView = findViewById(R.id.music_home_loading_view);
        mBottomBarContainerView = findViewById(R.id.bottom_nav_bar_container);
        mFragmentController = new FragmentController(this, R.id.music_screen_container);
        // the podcast module puts its template screens into the home screen's container
        FragmentInfo.INSTANCE.setFragmentManager(getSupportFragmentManager());
        FragmentInfo.INSTANCE.setFragmentId(R.id.music_screen_container);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mDialogOverlayCallbacks, true);

        if (savedInstanceState != null) {
            BottomNavigationBarContainer.onRestoreInstanceState(savedInstanceState);
        }
        BottomNavigationBarContainer.getInstance().attach(this, mBottomBarContainerView,
                new View[] { findViewById(R.id.bottom_bar_lower_mask), findViewById(R.id.bottom_bar_upper_mask) },
                mFragmentController, this);

        // On a re-creation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            showScreenFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showScreenFromIntent(intent);
    }

    /**
     * The library source is remembered first, so the screen opened next shows it. A screen
     * named in the intent is opened by the loaders; without one (or one no loader knows) the
     * requested tab, or else the last viewed one, is selected.
     */
    private void showScreenFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String source = intent.getStringExtra(EXTRA_SOURCE_ID);
        if (source != null) {
            LastViewedScreenUtil.setLastViewedSource(this,
                    LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(source));
        }
        if (mFragmentController.navigateFromIntent(intent) || showPodcastFromIntent(intent)) {
            return;
        }
        LastViewedScreenUtil.LastViewedScreen screen = LastViewedScreenUtil.getLastViewedScreen(this);
        final String requested = intent.getStringExtra(EXTRA_SCREEN);
        if (requested != null) {
            try {
                screen = LastViewedScreenUtil.LastViewedScreen.valueOf(requested);
            } catch (IllegalArgumentException e) {
                Log.warning(TAG, "Unknown screen %s, opening the last viewed one", requested);
            }
        }
        BottomNavigationBarContainer.getInstance().navigateToTab(screen);
    }

    /**
     * A podcast link (PodcastDeeplinks.getIntentForPodcast) names its link and its kind; the podcast module opens it
     * in this screen's container, from its browse, library or playback start.
     */
    private boolean showPodcastFromIntent(Intent intent) {
        final String type = intent.getStringExtra("podcastDeeplink");
        final String deeplink = intent.getStringExtra("deeplinkUri");
        if (type == null || deeplink == null) {
            return false;
        }
        final Podcast podcast = Podcast.create(MyLibraryPodcastsToggleHelper.INSTANCE.getPodcastBootstrap(this, deeplink));
        if (PodcastDeeplinks.DeeplinkType.LIBRARY.getValue().equals(type)) {
            podcast.startLibrary(deeplink, false);
        } else if (PodcastDeeplinks.DeeplinkType.PLAYBACK.getValue().equals(type)) {
            podcast.startPlayback();
        } else {
            podcast.startBrowse();
        }
        return true;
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
     * The root screen of a tab keeps the plain toolbar; a screen stacked on it gets a back button.
     */
    @Override
    public void onFragmentShown(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            restoreHomeButton();
        } else {
            requestHomeButtonAsBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (handleBackButtonForAlexa()) {
            return;
        }
        super.onBackPressed();
        onFragmentShown(mFragmentController.getCurrentFragment());
    }

    /**
     * Widened so the bottom bar can run its account checks in this activity's job session.
     */
    @Override
    public synchronized Session getSession() {
        return super.getSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BottomNavigationBarContainer.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** The bottom bar's account checks (the Alexa tab's) run as jobs of this activity's session. */
    @Override
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle result) {
        super.onJobFinished(jobId, job, resultCode, result);
        BottomNavigationBarContainer.getInstance().onJobFinished(jobId, job, resultCode, result);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BottomNavigationBarContainer.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mDialogOverlayCallbacks);
        BottomNavigationBarContainer.getInstance().detach(this);
        super.onDestroy();
    }

    /**
     * Called by the bottom bar once Alexa is available for this customer.
     */
    public void initAlexa() {
        initializeAlexa();
    }

    public void setDialogOverlayListener(DialogOverlayListener listener) {
        mDialogOverlayListener = listener;
    }

    /**
     * @return true while a dialog is shown over the home screen
     */
    public boolean isDialogOverlayActive() {
        return mOpenDialogOverlays > 0;
    }

    public HashMap<String, String> getHotSpotExperienceVault() {
        return mHotSpotExperienceVault;
    }

    /**
     * Shows or hides the full-screen progress indicator (e.g. while a cast session starts).
     */
    public void showLoadingView(boolean show) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Car mode takes the whole screen: the bottom bar goes away.
     */
    public void hideBottomBarForCarMode() {
        BottomNavigationBarContainer.getInstance().showBottomBar(false);
    }

    /**
     * Car mode takes the whole screen: the toolbar goes away.
     */
    public void hideToolbarForCarMode() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * @return the view toasts are placed above, so they do not cover the bottom bar
     */
    public View getAnchorViewForToast() {
        return mBottomBarContainerView;
    }
}
