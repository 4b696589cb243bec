/*
 * Hosts a swipeable tab pager with a sliding tab strip, a header view and one feature banner, for
 * subclasses that supply the adapter, the header and storage for the last viewed tab. onCreateView
 * inflates the layout and finds the banner views; onViewCreated finds the pager and tab strip and
 * calls initializeViews, which builds the adapter, restores the stored tab and fakes a first page
 * selection; onActivityCreated builds the header and starts the first banner update. Banner
 * content is picked after one feature-flag signal: when this instance is a PrimeTabFragmentHost, a
 * migration check may open a redownload dialog, and a query of queued downloads shows either a
 * downloads-in-progress ribbon or a beta banner. Account and subscription listeners, registered
 * only between onStart and onStop, update the banner at once or set a flag that onResume consumes.
 * A static flag set by forceRefreshTabs makes the next host to resume rebuild its adapter.
 */
package com.amazon.mp3.prime.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.feed.FeedButton;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.library.service.sync.PreWidevineDBUpdateOperation;
import com.amazon.mp3.prime.browse.pager.SwipeableViewPager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.SlidingTabLayout;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.RequestProvider;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.nautilus.MusicSubscriptionStateChangeListener;
import com.amazon.music.nautilus.MusicSubscriptionStateField;

import java.util.Iterator;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * T must be both a PagerAdapter, so it can be set on the pager, and a TabBarPagerAdapter, so
 * initializeViews can ask it for the default tab position and tell it the starting tab.
 */
public abstract class AbstractPrimeTabFragmentHost<T extends PagerAdapter & TabBarPagerAdapter>
    extends LibraryBaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "AbstractPrimeTabFragmentHost";
    /**
     * Static, so it is shared by every host; the first host to reach onResume clears it, and only
     * that host rebuilds its adapter.
     */
    private static boolean sRefreshTabs = false;

    /**
     * Set in onViewCreated and set to null in onDestroyView, so code that runs later or from a
     * posted runnable checks it for null first.
     */
    protected SwipeableViewPager mViewPager;
    protected SlidingTabLayout mSlidingTabLayout;
    protected T mPagerAdapter;
    protected View mFeatureBannerContainer;
    protected View mFeatureBanner;

    /**
     * Created in onAttach and destroyed in onDetach; onActivityResult, onJobFinished and
     * startAccountJob use it, so they must run while the fragment is attached.
     */
    private AccountJobController mAccountJobs;
    private View mHeaderView;
    private FeedButton feedButton;
    // Whether a tab to open was set explicitly, so it is not reset after inactivity
    private boolean mIsTabToOpenSet = false;
    protected boolean shouldHideNavigation;
    private View tabSpacing;
    private View mFeatureBannerDismissIcon;
    private View mFeatureBannerExitToAppIcon;
    private View mFeatureBannerExploreIcon;
    private TextView mFeatureBannerMessage;
    /**
     * Holds the one-shot feature-flag subscription from the latest updateBannerView call; each
     * call replaces the reference, and onDestroy unsubscribes the one held at that point.
     */
    private Subscription mFeatureFlagSubscription;
    /**
     * Holds the migration-check subscription from setBannerView; onPause unsubscribes it so its
     * result cannot open a dialog after the fragment leaves the foreground.
     */
    private Subscription preWideVineSyncSubscription;
    /**
     * Set when a listener fires while the banner cannot be updated; onResume then runs
     * updateBannerView once and clears it.
     */
    private boolean mBannerNeedsRefresh = false;

    /**
     * Reacts only when the change set includes user benefits, marketplace terms of use or terms
     * acceptance; any other field is ignored.
     */
    private final AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> state) {
            if (state.contains(AccountStateField.USER_BENEFITS) ||
                    state.contains(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE) ||
                    state.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE)) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // The update runs through runOnUiThread because it touches views, and the
                    // fragment may no longer be active by the time the runnable runs, hence the
                    // check inside it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Check if this Fragment is still inflated
                            if(isActivated()) {
                                updateBannerView(getActivity().getApplicationContext());
                            }
                        }
                    });
                } else {
                    // With no activity there is no thread to post to, so the update is deferred to
                    // the next onResume.
                    mBannerNeedsRefresh = true;
                }
            }
        }
    };

    /**
     * Reacts only to the open-problems field; it checks isActivated before posting and checks the
     * activity again inside the runnable, since the fragment can detach between the two.
     */
    private MusicSubscriptionStateChangeListener mMusicStateChangeListener = new MusicSubscriptionStateChangeListener() {
        @Override
        public void onMusicSubscriptionStateChange(Set<MusicSubscriptionStateField> fields) {
            if (fields.contains(MusicSubscriptionStateField.HAS_OPEN_PROBLEMS)) {
                if (isActivated()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                updateBannerView(activity.getApplicationContext());
                            }
                        }
                    });
                } else {
                    mBannerNeedsRefresh = true;
                }
            }
        }
    };

    /**
     * Begin abstract methods
     */

    /**
     * @return Creates an adapter that's specific to the fragment tabs
     */
    abstract protected T createPagerAdapter();

    /**
     * @return A view to be displayed above the view pager (header)
     */
    abstract protected View createHeaderView(Bundle savedInstanceState);

    /**
     * Get last viewed tab
     */
    abstract protected int getLastViewedTab(Context context);

    /**
     * Persist last viewed tab
     */
    abstract protected void setLastViewedTab(Context context,int position);

    /**
     * @return Whether the tab navigation should be hidden
     */
    abstract protected boolean setShouldHideNavigation();

    /**
     * Force a refresh of the view pager
     */
    private void forceRefresh () {
        // Runs only once the bootstrap user object is available, so the rebuild can happen well
        // after onResume returns; the views are checked for null because they may have been
        // destroyed by then.
        BootstrapSingletonTask.get(getContext()).subscribeToBootstrapTaskUserObjectObserver((o) -> {
            mPagerAdapter = createPagerAdapter();

            if (mViewPager != null) {
                mViewPager.setAdapter(mPagerAdapter);
            }
            if(mSlidingTabLayout != null) {
                mSlidingTabLayout.setViewPager(mViewPager);
            }
        });
    }

    /**
     * Sets the flag only; no host rebuilds until the next onResume.
     */
    public static void forceRefreshTabs() {
        sRefreshTabs = true;
    }

    /**
     * Publishes a tap event for a banner UI element
     */
    private void sendBannerUiClickEvent(String refData) {
        UserInteractionAppEvent.builder(refData)
                .withInteractionType(InteractionType.TAP)
                .publish();
    }

    /**
     * Does nothing unless this instance is a PrimeTabFragmentHost. The migration result comes back
     * on the main thread: with offline content found, the redownload dialog opens only when the
     * show-until-acknowledged setting is true, the popup-dismissed setting is false and an
     * activity exists; any other combination shows nothing.
     */
    private void setBannerView(final Context context) {
        if (this instanceof PrimeTabFragmentHost) {
            preWideVineSyncSubscription = PreWidevineDBUpdateOperation.getMigrationBannerObservable(getApplication())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean offlineContentFound) {
                                    if (offlineContentFound) {
                                        if (SettingsUtil.shouldShowRedownloadUIUntilAcknowledged(context)) {
                                            Log.debug(TAG, "Should show Redownload UI unless already shown " +
                                                    "and user already acknowledged, as per shared preference.");
                                            if (!SettingsUtil.getBooleanPref(getApplication().getApplicationContext(),
                                                    R.string.setting_key_redownload_popup_dismissed)) {
                                                Log.debug(TAG, "Should show Redownload pop up as per shared preference.");
                                                if (getActivity() != null) {
                                                    WideDialogActivity
                                                            .showActivity(
                                                                    getActivity(),
                                                                    WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG
                                                                    );
                                                }
                                            }
                                        }
                                    } else {
                                        // With no offline content, both settings are written so
                                        // the redownload dialog stays off on later checks unless
                                        // something resets them.
                                        SettingsUtil.setShouldShowRedownloadUIUntilAcknowledged(context, false);
                                        SettingsUtil.setBooleanPref(getApplication().getApplicationContext(),
                                                R.string.setting_key_redownload_popup_dismissed, true);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Log.error(TAG, "Following error occurred while finding offline content: " + throwable.getMessage());
                               }
                            }
                    );

            // Runs right after subscribing, without waiting for the migration result, so the
            // ribbon or beta banner is chosen independently of the dialog.
            showDownloadInProgressRibbonIfThereAreQueuedDownloads();
        }
    }

    /**
     * Returns early once onDestroyView has set the banner views to null. Builds other than beta
     * hide the whole banner; beta builds hide the exit and dismiss icons and turn the explore view
     * into a button that logs a tap and opens the beta dialog.
     */
    private void showBetaBanner() {
        if ( mFeatureBanner == null
            || mFeatureBannerExitToAppIcon == null
            || mFeatureBannerDismissIcon == null ) {
            return;
        }

        if (!AmazonApplication.BETA) {
            mFeatureBanner.setVisibility(View.GONE);
            return;
        }

        mFeatureBannerExitToAppIcon.setVisibility(View.GONE);
        mFeatureBannerDismissIcon.setVisibility(View.GONE);
        mFeatureBannerExploreIcon.setVisibility(View.VISIBLE);
        ((TextView) mFeatureBannerExploreIcon).setText(
                getText(R.string.dmusic_beta_banner_explore_button));
        mFeatureBannerExploreIcon.setOnClickListener(v -> {
            sendBannerUiClickEvent("learnMoreBetaBanner");

            WideDialogActivity.showActivity(getActivity(),
                    WideDialogActivityPurpose.SHOW_BETA_HARLEY_DIALOG);

        });

        mFeatureBannerMessage.setText(getText(R.string.dmusic_beta_banner_message));
        mFeatureBannerMessage.setVisibility(View.VISIBLE);
    }

    /**
     * The banner's tag holds the text it currently shows, so while the ribbon is visible with the
     * same text (case ignored), a repeat call returns before the listener is set again or another
     * metric is logged.
     */
    private void showDownloadInProgressRibbon() {
        if ( mFeatureBanner == null ) {
            return;
        }

        final String dispText = getResources().getString(R.string.dmusic_ribbon_redownload_in_progress);

        if (mFeatureBanner.getVisibility() == View.VISIBLE
                && (mFeatureBanner.getTag() != null)
                && (mFeatureBanner.getTag().toString().equalsIgnoreCase(dispText)) ) {
            // We already are displaying the same banner
            return;
        }

        // The accent colour depends on a capability flag; the rest of the ribbon is the same in
        // both cases.
        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            mFeatureBanner.setBackgroundColor(getResources().getColor(R.color.cyan_accent));
        } else {
            mFeatureBanner.setBackgroundColor(getResources().getColor(R.color.blue_accent));
        }

        mFeatureBannerMessage.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        mFeatureBannerDismissIcon.setVisibility(View.GONE);
        mFeatureBannerExitToAppIcon.setVisibility(View.GONE);
        mFeatureBannerExploreIcon.setVisibility(View.VISIBLE);
        ((TextView) mFeatureBannerExploreIcon).setText(getText(R.string.dmusic_ribbon_view_downloads));
        mFeatureBannerMessage.setText(dispText);
        mFeatureBanner.setTag(dispText);
        mFeatureBanner.setVisibility(View.VISIBLE);

        // Tapping anywhere on the banner publishes an event, then opens the home activity with
        // extras naming the downloads fragment and asking for it to go on the back stack.
        mFeatureBanner.setOnClickListener(v -> {
            UserInteractionAppEvent.builder("goDownloadQueue").publish();
            startActivity(MusicHomeActivity
                    .getStartIntent(getContext())
                    .putExtra(
                        "com.amazon.mp3.fragment.extra",
                        DownloadsFragment.class.getSimpleName())
                    .putExtra(
                        "add_to_back_stack",
                        true));
        });

        MetricsLogger.downloadsQueuedRibbonViewed();
    }

    /**
     * Does nothing for an invalid account. take(1) makes only the first feature-flag emission call
     * setBannerView, and an error is only logged, leaving the banner as it is.
     */
    private void updateBannerView(Context context) {
        if(!AccountRequestUtil.isAccountValid(context)) {
            return;
        }

        mFeatureFlagSubscription = BootstrapSingletonTask.get(
                context).registerFeatureFlagObserver().take(1).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setBannerView(context);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.debug(TAG, "Error updating banner view: " + throwable);
            }
        });
    }

    /**
     * Subclasses should call this during onCreateView() lifecycle
     */
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater
                .inflate(R.layout.library_prime_browse_tabs_host, container, false);

        tabSpacing = v.findViewById(R.id.browse_tabs_top_spacing);

        mFeatureBannerContainer = v.findViewById(R.id.feature_banner_container);
        mFeatureBanner = v.findViewById(R.id.feature_banner);
        // The icon, dismiss, explore and message views are looked up inside the banner, not in the
        // whole layout.
        mFeatureBannerExitToAppIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon);
        mFeatureBannerDismissIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon_dismiss);
        mFeatureBannerExploreIcon = mFeatureBanner.findViewById(R.id.feature_banner_view);
        mFeatureBannerMessage = (TextView) mFeatureBanner.findViewById(R.id.feature_banner_message);

        return v;
    }

    /**
     * Subclasses should call this during onViewCreated() lifecycle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before initializeViews, which uses it to hide the tab spacing and the tab strip.
        shouldHideNavigation = setShouldHideNavigation();

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mViewPager = (SwipeableViewPager) view.findViewById(R.id.pager);

        // Needs the pager and tab strip found above and tabSpacing found in onCreateView; calling
        // it earlier would dereference null views.
        initializeViews();
    }

    /**
     * Subclasses should call this during onActivityCreated() lifecycle
     */
    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Create header view and feed button
        mHeaderView = createHeaderView(savedInstanceState);
        // With faceted navigation on, feedButton stays null, and onDestroyView skips removing its
        // observers.
        if (!AmazonApplication.getCapabilities().isFacetedNavigationEnabled()) {
            feedButton = new FeedButton(mHeaderView, getActivity());
        }
        // Started only here and from the listeners or onResume; the application context is passed
        // so the deferred subscription callbacks do not hold the activity.
        updateBannerView(getActivity().getApplicationContext());

    }

    /**
     * Subclasses should call this during onActivityResult() lifecycle
     */
    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on mAccountJobs, which onAttach has already created.
        mAccountJobs.onActivityResult(getSession(), requestCode, resultCode, data);
    }

    /**
     * Subclasses should call this during onAttach() lifecycle
     */
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new controller is built on each attach, and onDetach destroys it.
        mAccountJobs = new AccountJobController(this, activity);
    }

    /**
     * Subclasses should call this during onDestroy() lifecycle
     */
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFeatureFlagSubscription != null) {
            mFeatureFlagSubscription.unsubscribe();
        }

        // Removes the header that onResume installed through setHeaderView.
        removeHeaderView();
    }

    /**
     * Subclasses should call this during onDestroyView() lifecycle
     */
    @CallSuper
    @Override
    public void onDestroyView () {

        // Clearing the listener and adapter before dropping the reference detaches them from the
        // pager; the null field makes runnables posted in initializeViews and onResume skip their
        // work.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        mPagerAdapter = null;

        if(mSlidingTabLayout != null) {
            mSlidingTabLayout.setOnPageChangeListener(null);
        }

        if (mFeatureBanner != null) {
            mFeatureBanner.setOnClickListener(null);
        }

        // Observers are removed with the same activity so the button no longer reacts after the
        // view is gone.
        if (feedButton != null) {
            feedButton.removeObservers(getActivity());
            feedButton = null;
        }

        mHeaderView = null;
        tabSpacing = null;
        mSlidingTabLayout = null;
        mFeatureBanner = null;
        mFeatureBannerExitToAppIcon = null;
        mFeatureBannerContainer = null;
        mFeatureBannerDismissIcon = null;

        super.onDestroyView();
    }

    /**
     * Subclasses should call this during onDetach() lifecycle
     */
    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        mAccountJobs.destroy();
    }

    /**
     * Subclasses should call this during onJobFinished() lifecycle
     */
    @CallSuper
    @Override
    protected void onJobFinished(long requestId, Job job, int status, Bundle result) {
        super.onJobFinished(requestId, job, status, result);
        mAccountJobs.onJobFinished(requestId, job, status, result);
    }

    /**
     * Subclasses should call this during onPause() lifecycle
     */
    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        if(mViewPager != null) {
            // Stores the visible tab so that onResume and the next initializeViews restore it.
            setLastViewedTab(getActivity(), mViewPager.getCurrentItem());
        }

        if (preWideVineSyncSubscription != null && !preWideVineSyncSubscription.isUnsubscribed()){
            preWideVineSyncSubscription.unsubscribe();
        }
    }

    /**
     * Subclasses should call this during onResume() lifecycle
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // The header is installed again on each resume, using the view built in onActivityCreated.
        setHeaderView(mHeaderView);
        LastViewedScreenUtil.setLastViewed(getActivity(), LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
        // Cleared before forceRefresh so that another host resuming later does not rebuild too.
        if (sRefreshTabs) {
            sRefreshTabs = false;
            forceRefresh();
        }
        if (mBannerNeedsRefresh) {
            // Runs the banner update a listener deferred; the flag is cleared after the call.
            updateBannerView(getContext().getApplicationContext());
            mBannerNeedsRefresh = false;
        }

        if (mViewPager != null) {
            // We want to redraw the last viewed tab on resume always
            int currentTabPosition = getLastViewedTab(getActivity());
                mViewPager.setCurrentItem(currentTabPosition);
        }

        if (mSlidingTabLayout != null) {
            // scroll the tab strip to the current tab
            mSlidingTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager != null && mSlidingTabLayout != null) {
                        mSlidingTabLayout.scrollToTab(mViewPager.getCurrentItem(), 0);
                    }
                }
            });
        }

        // Only an ActionBarView header is refreshed; other header types are left as they are.
        if (mHeaderView instanceof ActionBarView) {
            ((ActionBarView) mHeaderView).refresh();
        }
    }

    /**
     * Subclasses should call this during onStart() lifecycle
     */
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // Listeners are live only between onStart and onStop, so changes while stopped are picked
        // up only if one comes again later.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);

        // If the subscription manager is not initialized at onStart, no subscription listener is
        // registered until a later onStart finds it initialized.
        if (SubscriptionManagerSingleton.isInitialized()) {
            SubscriptionManagerSingleton.getInstance().registerListener(mMusicStateChangeListener);
        }
    }

    /**
     * Subclasses should call this during onStop() lifecycle
     */
    @CallSuper
    @Override
    public void onStop() {
        // Deregistration happens before super.onStop, mirroring registration after super.onStart.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);

        if (SubscriptionManagerSingleton.isInitialized()) {
            SubscriptionManagerSingleton.getInstance().deregisterListener(mMusicStateChangeListener);
        }

        super.onStop();
    }

    /**
     * The steps depend on order: the adapter must exist before the default tab can be read, the
     * inactivity reset must persist before the stored tab is read, and the adapter must know the
     * start position before the pager is moved to it.
     */
    protected void initializeViews() {
        // Create adapter
        mPagerAdapter = createPagerAdapter();

        // Reset the user selected tab if the app was restarted from inactivity
        if(InactivityProvider.isInactive(getActivity()) && !mIsTabToOpenSet) {
            // Writes the default tab so the later getLastViewedTab calls below return it instead
            // of the user's old tab.
            setLastViewedTab(getActivity(), mPagerAdapter.getDefaultTabPosition());
        }
        // Cleared on every call, so a tab set through setTabToOpen protects only the next
        // initializeViews pass.
        mIsTabToOpenSet = false;

        tabSpacing.setVisibility(shouldHideNavigation ? View.GONE : View.VISIBLE);

        // Use fixed width tabs if the subclass asks for them
        mSlidingTabLayout.setUseFixedWidthTabs(this.useFixedWidth());

        // Set up view pager to the sliding tabs widget
        mViewPager.setAdapter(mPagerAdapter);
        // The tab strip takes the page-change listener, so this class's onPage methods are called
        // through it.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(this);

        // Pager adapter needs to know the view pager's current position to initalize/load fragments
        // for that position and those to the left and right
        // doing this before any onPageSelected is invoked (setViewPager does automatically)
        mPagerAdapter.setTabPositionOnStart(getLastViewedTab(getActivity()));

        // get last viewed tab and set that position in the view pager
        if (mViewPager != null) {
            // Same stored value as above; for a stored tab of 2 the adapter starts at 2, the pager
            // moves to 2, and the posted runnable calls onPageSelected(2).
            int currentTabPosition = getLastViewedTab(getActivity());
            mViewPager.setCurrentItem(currentTabPosition);
        }

        // wait for this view to be drawn and mimic an onPageSelected event for the current page
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    onPageSelected(mViewPager.getCurrentItem());
                }
            }
        });

        // When navigation is hidden the strip is removed from layout entirely; otherwise the
        // current tab's text is highlighted.
        if (shouldHideNavigation) {
            mSlidingTabLayout.setVisibility(View.GONE);
        } else {
            mSlidingTabLayout.highlightSelectedTabText(mViewPager.getCurrentItem());
        }
    }

    /**
     * Opens the named preferences in private mode combined with the multi-process flag.
     */
    protected SharedPreferences getSharedPreference(final Context context,
                                                    final String preferenceName) {
        return context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Default of variable-width tabs; read once per initializeViews, so a change shows only after
     * the next one.
     */
    protected boolean useFixedWidth() {
        return false;
    }

    /**
     * Start check account job
     *
     * @param immediate true to run the check immediately
     */
    protected void startAccountJob(boolean immediate) {

        // The immediate path passes null as the second argument; both paths need mAccountJobs, so
        // the fragment must be attached.
        if (immediate) {
            mAccountJobs.checkImmediate(getSession(), null);
        } else {
            mAccountJobs.check(getSession());
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Persists the position and sets the flag so an inactivity reset in the next initializeViews
     * does not replace it with the default tab.
     */
    public void setTabToOpen(Context context, int tabPosition) {
        mIsTabToOpenSet = true;
        setLastViewedTab(context, tabPosition);
    }

    protected void showDownloadInProgressRibbonIfThereAreQueuedDownloads() {
        // Requests arrive through a callback; background requests are removed from the received
        // set before it is counted.
        MusicDownloader
                .getInstance(getContext())
                .getRequestProvider()
                .getRequests(new RequestProvider.RequestProviderCallback() {
                    @Override
                    public void requestsSubmitted(Set<RequestItem> requests) {
                        Iterator<RequestItem> iterator = requests.iterator();
                        while (iterator.hasNext()) {
                            RequestItem request = iterator.next();
                            if (request.isBackground()) {
                                iterator.remove();
                            }
                        }

                        // The view work is posted through mHandler. For example, with three
                        // requests of which two are background, one remains and the ribbon shows;
                        // with all three background the count is zero and showBetaBanner runs,
                        // which hides the banner in builds other than beta.
                        mHandler.post(() -> {
                            if (requests.size() > 0) {
                                showDownloadInProgressRibbon();
                            }
                            else {
                                showBetaBanner();
                            }
                        });

                    }
                });
    }

    /**
     * Empty hooks for subclasses; onPageSelected is also called once by initializeViews after
     * layout, so an override sees the first page without a swipe.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    public void onPageSelected(int position) { }

    public void onPageScrollStateChanged(int state) { }

}
