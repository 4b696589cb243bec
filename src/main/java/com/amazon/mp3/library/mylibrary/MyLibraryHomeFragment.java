/*
 * Builds the My Music landing screen. It shows a column of category rows (an optional podcasts
 * row, then playlists, artists, albums and songs) above child fragments for made-for-you and
 * recents content. onAttach creates the account-job controller that onActivityResult,
 * onJobFinished, onResume and onDetach all delegate to, and onCreateView stores rootView, which
 * the child-fragment helpers require before they do anything. The last viewed source stored
 * through LastViewedScreenUtil ("cirrus" for cloud, otherwise local) decides the page-type metric,
 * the content URI each category row opens, and whether made-for-you is shown. onSourceToggled
 * saves a new choice and adds or removes that fragment to match it.
 */
package com.amazon.mp3.library.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.auto.carmode.CarModeUserPresetHandlerImpl;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment;
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment;
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment;
import com.amazon.mp3.feed.FeedButton;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.MyLibraryPodcastsToggleHelper;
import com.amazon.mp3.recents.RecentsFragment;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.CompositeOnSourceChangedListener;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.curate.view.MadeForYouFragment;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.providers.FeatureGateProviderImpl;
import com.amazon.podcast.ActionBarInfo;
import com.amazon.podcast.AdvertisingPreferencesProviderImpl;
import com.amazon.podcast.DownloadSettings;
import com.amazon.podcast.FragmentInfo;
import com.amazon.podcast.NetworkSettings;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.PodcastDynamicMessaging;
import com.amazon.podcast.PodcastSharingProvider;
import com.amazon.podcast.UserInfo;
import com.amazon.podcast.bootstrap.Bootstrap;
import com.amazon.podcast.featuregating.PodcastFeatureGating;

public final class MyLibraryHomeFragment extends LibraryBaseFragment
        implements ActionBarSourceToggleView.SourceChangedListener {

    private static final String TAG = "MyLibraryHomeFragment";

    /**
     * Assigned in onCreateView; initMadeForYou, initRecents and removeMadeForYou return early
     * while it is null, so calling them before the view is inflated does nothing.
     */
    private View rootView;
    /**
     * Created in onAttach and destroyed in onDetach, so every method that uses it assumes the
     * fragment is attached.
     */
    private AccountJobController mAccountJobs;

    /**
     * Created in onActivityCreated with this fragment registered, and unregistered in
     * onDestroyView; the null check there covers a view torn down before the listener was created.
     */
    private CompositeOnSourceChangedListener mListener;
    /**
     * Row container looked up in onViewCreated; addPodcast and addView append to it, so it must be
     * set before initCategoryTabs runs.
     */
    private LinearLayout mCategoriesView;

    /**
     * Kept across calls so that toggling back to cloud reuses the same instance instead of
     * creating a new one each time.
     */
    private MadeForYouFragment mMadeForYouFragment;
    /**
     * Cached like the made-for-you fragment, so initRecents creates it at most once per fragment
     * instance.
     */
    private RecentsFragment mRecentsFragment;
    private FeedButton mFeedButton;

    /**
     * Declaration order is display order, because initCategoryTabs walks values(), which returns
     * the constants in declaration order; each constant carries the string resource shown on its
     * row.
     */
    enum Category {
        PLAYLISTS(R.string.dmusic_library_playlists_tab),
        ARTISTS(R.string.dmusic_library_artists_tab),
        ALBUMS(R.string.dmusic_library_albums_tab),
        SONGS(R.string.dmusic_library_songs_tab);

        private int labelResId;

        Category(int labelResId) {
            this.labelResId = labelResId;
        }

        private int getLabelResId() {
            return labelResId;
        }
    }

    /**
     * Factory that passes the caller's bundle through setArguments so the framework can restore it
     * after the fragment is recreated.
     */
    public static MyLibraryHomeFragment newInstance(Bundle args) {
        MyLibraryHomeFragment myLibraryHomeFragment = new MyLibraryHomeFragment();
        myLibraryHomeFragment.setArguments(args);
        return myLibraryHomeFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new composite is built each time the activity is created, with this fragment added so
        // source changes reach onSourceToggled.
        mListener = new CompositeOnSourceChangedListener();
        mListener.addSourceChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Passes the result on with the current session; relies on onAttach having created the
        // controller.
        mAccountJobs.onActivityResult(getSession(), requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Instantiate mAccountJobs controller.
        mAccountJobs = new AccountJobController(this, activity);
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // parent itself.
        rootView = inflater.inflate(R.layout.my_music_landing_page, parent, false);

        // Falls back to the library's default source when none is stored, then converts it to the
        // string compared below.
        final String source = LastViewedScreenUtil.getLastViewedSource(getContext(),
                LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource();

        // A stored source that maps to "cirrus" logs the cloud front page; any other value, such
        // as the local source, logs the offline front page.
        final String pageType = "cirrus".equals(source) ?
                PageType.MY_MUSIC_CLOUD_FRONT_PAGE.getMetricValue() :
                PageType.MY_MUSIC_OFFLINE_FRONT_PAGE.getMetricValue();

        final UiPageViewEvent event =
                UiPageViewEvent.builder(pageType).withViewType(ScreenUtil.getScreenViewType(getContext())).build();
        // The page view is reported once per view creation, not on every resume.
        MetricsHolder.getManager().handleEvent(event);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the feed button's observers from the activity before the view goes away, then
        // drops the reference.
        if (mFeedButton != null) {
            mFeedButton.removeObservers(getActivity());
            mFeedButton = null;
        }

        if (mListener != null) {
            mListener.removeOnSourceChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Pairs with the controller created in onAttach.
        mAccountJobs.destroy();
    }

    @Override
    protected void onJobFinished(
        final long id,
        final Job job,
        final int result,
        final Bundle extras) {
        super.onJobFinished(id, job, result, extras);

        // Lets the account controller react to jobs it started, after the base class has handled
        // the job.
        mAccountJobs.onJobFinished(id, job, result, extras);
    }

    @Override
    public void onResume() {
        super.onResume();

        final String source = LastViewedScreenUtil.getLastViewedSource(getContext(),
                LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource();

        final String pageType = "cirrus".equals(source) ?
                PageType.MY_MUSIC_CLOUD_FRONT_PAGE.getMetricValue() :
                PageType.MY_MUSIC_OFFLINE_FRONT_PAGE.getMetricValue();

        final UiPageViewEvent event =
                UiPageViewEvent.builder(pageType).withViewType(ScreenUtil.getScreenViewType(getContext())).build();
        // Re-runs the account check with the current session every time the screen returns to the
        // foreground.
        mAccountJobs.check(getSession());

        // Highlights the library tab only when the bottom navigation bar is in use.
        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    @Override
    public void onSourceToggled(final ActionBarSourceToggleView.Source source) {

        // CLOUD maps to "cirrus" and every other source maps to "cirrus-local", which is then
        // turned into the stored source value.
        final LastViewedScreenUtil.LastViewedSource lastViewedSource =
                LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(
                        source == ActionBarSourceToggleView.Source.CLOUD ? "cirrus" : "cirrus-local");

        // The choice is saved only when the base class check allows it; the made-for-you update
        // below happens either way.
        if (shouldSaveLastViewedSource()) {
            LastViewedScreenUtil.setLastViewed(getApplication(), LastViewedScreenUtil.LastViewedScreen.LIBRARY,
                    lastViewedSource);
        }

        // Made-for-you follows the source: switching to cloud runs an immediate account check and
        // attaches it, and any other source removes it.
        if (source == ActionBarSourceToggleView.Source.CLOUD) {
            mAccountJobs.checkImmediate(getSession(), null);
            initMadeForYou();
        } else {
            removeMadeForYou();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the overload without a default, so only a stored value equal to DEVICE counts as
        // the device source.
        final boolean isDeviceSource =
                LastViewedScreenUtil.getLastViewedSource(getActivity())
                        == LastViewedScreenUtil.LastViewedSource.DEVICE;

        // Clears any fragment already sitting in the made-for-you container, such as one the child
        // fragment manager restored, because the device source never shows it.
        if (isDeviceSource) {
            removeMadeForYou();
        }

        mCategoriesView = view.findViewById(R.id.my_music_categories);
        // Must follow the findViewById above, since the rows are appended to mCategoriesView.
        initCategoryTabs();
        if (!isDeviceSource) {
            initMadeForYou();
        }
        // Recents is attached for either source.
        initRecents();
    }

    private void addPodcast() {
        // Uses the same row layout as the Category rows, but the podcasts row sits outside the
        // enum and gets its own label and click handler.
        View category = getLayoutInflater().inflate(R.layout.my_music_category_tab, null);
        TextView tabText = category.findViewById(R.id.my_music_category_row_text);
        tabText.setText(getResources().getString(R.string.dmusic_library_podcasts_tab));
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds a fresh bootstrap and Podcast instance before opening the
                // podcast library.
                Podcast podcast = Podcast.create(getPodcastBootstrap());
                podcast.startLibrary("", false);
                sendUiClickMetrics(ActionType.GO_PODCASTS_LIBRARY);
            }
        });
        mCategoriesView.addView(category);
    }

    /**
     * Sets the category label, attaches a click handler, and appends the row, so rows appear in
     * the order this is called.
     */
    private void addView(final Category category, final View view) {
        final TextView tabText = view.findViewById(R.id.my_music_category_row_text);
        tabText.setText(category.getLabelResId());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Context context = getContext();
                // The source is read at click time, not when the row is built, so a toggle made
                // after the rows exist still picks the matching URI.
                final String source = LastViewedScreenUtil.getLastViewedSource(context,
                        LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE).toCirrusMediaSource();

                ActionType actionType = null;
                final Intent intent;
                // Each case uses the catalog fragment URI when the Bauhaus library capability is
                // on, and otherwise the MediaProvider filter URI for the current source with an
                // empty filter. The default branch keeps the final intent definitely assigned;
                // with all four constants handled it does not run, and actionType stays null.
                switch (category) {
                    case ALBUMS:
                        intent = LibraryActivityFactory.getIntentForContentUri(
                                context,
                                AmazonApplication.getCapabilities().isBauhausLibraryEnabled() ? LibraryAlbumsFragment.getUri() :
                                        MediaProvider.Albums.getFilterContentUri(source, ""));
                        actionType = ActionType.GO_LIBRARY_ALBUMS;
                        break;

                    case ARTISTS:
                        intent = LibraryActivityFactory.getIntentForContentUri(
                                context,
                                AmazonApplication.getCapabilities().isBauhausLibraryEnabled() ? LibraryArtistsFragment.getUri() :
                                        MediaProvider.Artists.getFilterContentUri(source, ""));
                        actionType = ActionType.GO_LIBRARY_ARTISTS;
                        break;

                    case SONGS:
                        intent = LibraryActivityFactory.getIntentForContentUri(
                                context,
                                AmazonApplication.getCapabilities().isBauhausLibraryEnabled() ? LibraryTracksFragment.getUri() :
                                        MediaProvider.Tracks.getFilterContentUri(source, ""));
                        actionType = ActionType.GO_LIBRARY_SONGS;
                        break;

                    case PLAYLISTS:
                        intent = LibraryActivityFactory.getIntentForContentUri(
                                context,
                                AmazonApplication.getCapabilities().isBauhausLibraryEnabled() ? LibraryPlaylistsFragment.getUri() :
                                        MediaProvider.Playlists.getFilterContentUri(source, ""));
                        actionType = ActionType.GO_LIBRARY_PLAYLISTS;
                        break;

                    default:
                        intent = LibraryActivityFactory.getLibraryHomeStartIntent(context);
                }

                // The same extra is set on every intent this handler starts.
                intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true);
                context.startActivity(intent);

                // Skips the click metric when no category case matched.
                if (actionType != null) {
                    sendUiClickMetrics(actionType);
                }
            }
        });

        mCategoriesView.addView(view);
    }

    /**
     * Builds a new bootstrap on each call from the application context, with download settings and
     * dynamic messaging tied to the current activity.
     */
    private Bootstrap getPodcastBootstrap() {
        Context applicationContext = getApplication().getApplicationContext();
        return new Bootstrap(
                null,
                applicationContext,
                new UserInfo(),
                ActionBarInfo.INSTANCE,
                FragmentInfo.INSTANCE,
                new NetworkSettings(),
                new DownloadSettings(getActivity()),
                new PodcastSharingProvider(),
                new FeatureGateProviderImpl(),
                false,
                new PodcastDynamicMessaging(getActivity()),
                new CarModeUserPresetHandlerImpl(),
                new AdvertisingPreferencesProviderImpl());
    }

    /**
     * Initialize the category tabs for My Music: Podcasts when enabled, then
     * Playlists, Artists (unless hidden), Albums and Songs.
     */
    private void initCategoryTabs() {
        // Clearing first keeps a repeated call from adding duplicate rows.
        mCategoriesView.removeAllViews();

        // The podcasts row is added first, and only when the podcast gate is on, the podcasts
        // toggle is not supported, and the user is not a child; requireContext throws if the
        // fragment is detached.
        if (PodcastFeatureGating.PODCAST.isEnabled() &&
                !MyLibraryPodcastsToggleHelper.INSTANCE.isPodcastsToggleSupported() &&
                !ChildUserUtil.INSTANCE.isChildUser(requireContext())) {
            addPodcast();
        }

        // A row view is inflated for every category, including an artists row that the check below
        // may then discard.
        for (final Category category : Category.values()) {
            final View categoryView = getLayoutInflater().inflate(R.layout.my_music_category_tab, null);

            // Adds every row except ARTISTS when the capability hides the artist link; for
            // example, with hiding on, only playlists, albums and songs are added.
            if (!Category.ARTISTS.equals(category) || !AmazonApplication.getCapabilities().shouldHideArtistLink()) {
                addView(category, categoryView);
            }
        }
    }

    /**
     * Returns early before the view exists or while the activity is missing, finishing or
     * destroyed, so no transaction is committed against an activity that is going away.
     */
    private void initMadeForYou() {
        if (rootView == null) {
            return;
        }

        final Activity activity = getActivity();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final FragmentManager fragmentManager = getChildFragmentManager();

        if (mMadeForYouFragment == null) {
            mMadeForYouFragment = MadeForYouFragment.newInstance();
        }
        // replace swaps out whatever is currently in the container, so repeated calls leave a
        // single made-for-you fragment.
        fragmentManager.beginTransaction().replace(R.id.my_music_made_for_you,
                mMadeForYouFragment).commit();
    }

    private void initRecents() {
        if (rootView == null) {
            return;
        }

        final Activity activity = getActivity();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final FragmentManager fragmentManager = getChildFragmentManager();

        if (mRecentsFragment == null) {
            mRecentsFragment = RecentsFragment.newInstance();
        }
        // As with made-for-you, replace keeps exactly one recents fragment in its container.
        fragmentManager.beginTransaction().replace(R.id.my_music_recents,
                mRecentsFragment).commit();
    }

    private void removeMadeForYou() {
        if (rootView == null) {
            return;
        }

        final Activity activity = getActivity();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final FragmentManager fragmentManager = getChildFragmentManager();
        // Looks up the fragment by container id instead of using the cached field, so it also
        // removes a restored instance; the cached field is kept so initMadeForYou can reuse it.
        final Fragment existingFragment = fragmentManager.findFragmentById(R.id.my_music_made_for_you);
        if (existingFragment != null) {
            fragmentManager.beginTransaction().remove(existingFragment).commit();
        }
    }

    /**
     * Works out the page type again from the stored source at send time, so the click is credited
     * to the cloud or offline front page currently in effect.
     */
    private void sendUiClickMetrics(final ActionType actionType) {
        final LastViewedScreenUtil.LastViewedSource lastViewedSource =
                LastViewedScreenUtil.getLastViewedSource(getActivity(), LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE);
        final boolean isCloudSource = "cirrus".equals(lastViewedSource.toCirrusMediaSource());

        final PageType pageType = isCloudSource ?
                PageType.MY_MUSIC_CLOUD_FRONT_PAGE :
                PageType.MY_MUSIC_OFFLINE_FRONT_PAGE;

        // A null action type sends nothing.
        if (actionType != null) {
            final UiClickEvent event = UiClickEvent.builder(actionType)
                    .withPageType(pageType)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
                    .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }
}
