package com.amazon.mp3.bottomnavbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.MarketAlexaUiListener;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.bottomnavbar.tabbar.Tab;
import com.amazon.mp3.bottomnavbar.tabbar.TabListener;
import com.amazon.mp3.casting.CastingAlertDialogActivity;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.store.html5.activity.StoreFragment;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.voice.AlexaIngressHelper;
import com.amazon.mp3.voice.VoiceManagerFactory;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.voice.AlexaEntryPoint;
import com.amazon.music.voice.VoiceManagerSingleton;

import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Container for the bottom navigation bar, which can be attached to any activity that requests the
 * bar. This container wraps an instance of {@link BottomNavigationBar}.
 */
public class BottomNavigationBarContainer {

    private static final String TAG = BottomNavigationBarContainer.class.getSimpleName();

    private MarketAlexaUiListener mMarketAlexaUiListener;
    private FragmentActivity mActivity;
    private BottomNavigationBar mBottomBar;
    private BottomBarTab mCurrentTab;
    private NoConnectionDialog mNoConnectionDialog;
    private FragmentController mFragmentController;
    private BottomBarUIListener mUIListener;
    private AccountJobController mAccountJobController;
    private Handler mForegroundHandler;
    private boolean mIsAlexaEnabled;
    private final boolean mEnabled;
    private View mBottomBarLowerMask;
    private View mBottomBarUpperMask;
    private AccountStateChangeListener mAccountStateChangeListener;
    private AccountStateChangeListener mAccountStateChangeUserBenefitsListener;
    /**
     * These tooltip fields are static, so they outlive an activity recreated after rotation.
     * onSaveInstanceState and onRestoreInstanceState carry them across process death.
     */
    private static String mLastToolTipString = null;
    private static int mLastToolTipTabIndex = -1;
    /**
     * This stays null until onRestoreInstanceState runs. While it is null, showLastToolTip shows
     * nothing.
     */
    private static Boolean mLastToolTipDismissed;

    /**
     * Runs once per Alexa tab press. On success it unregisters itself so a later account check
     * does not start Alexa again; on failure it stays registered and only logs.
     */
    private AccountJobController.JobFinishedCallback mAlexaAccountJobFinishedCallback = new AccountJobController.JobFinishedCallback() {
        @Override
        public void onFailure() {
            Log.error(TAG, "Failed to checkImmediate on AccountJobController");
        }

        @Override
        public void onSuccess() {
            mAccountJobController.removeCallback(this);
            new AlexaIngressHelper(mActivity)
                    .handleAlexaIngress(AlexaEntryPoint.BOTTOM_BAR);
        }
    };

    /**
     * One container is shared by every activity that shows the bar. attach() and detach() rebind
     * it to whichever activity is in front.
     */
    private static BottomNavigationBarContainer mContainerInstance;

    /**
     * Private constructor; use {@link #getInstance()}. Resets the cached tooltip state.
     */
    private BottomNavigationBarContainer() {
        mEnabled = true;
        // Creating the singleton clears any tooltip cached by an earlier instance. An index of -1
        // means no tooltip.
        mLastToolTipString = null;
        mLastToolTipTabIndex = -1;

        HandlerThread thread = new HandlerThread("Bottom Bar Background Handler Thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

    }

    /**
     * Sets up the upgrade tab
     *
     * @param tab                      The upgrade tab.
     * @param configureNonBlockingTabs Flag to indicate whether to configure non-blocking or
     *                                 blocking tabs.
     */
    private void configureUpsellTab(final Tab tab, boolean configureNonBlockingTabs) {
        UpsellUtil.emitPersistentUpsellTriggerEvent();
        // The upsell button always goes in slot 4. The Alexa button uses slot 3.
        mBottomBar.setButton(
                tab,
                new TabListener() {
                    @Override
                    public boolean onTabSelected() {
                        UpsellUtil.emitPersistentUpsellClickEventMetric();
                        mCurrentTab = BottomBarTab.UPSELL;
                        // A true return keeps the upsell tab selected, which is the non-blocking
                        // flow. The blocking flow returns false, so the previous tab stays
                        // highlighted.
                        return onUpsellTabSelected(configureNonBlockingTabs);
                    }
                },
                4);
    }

    /**
     * Removes the AccountStateChangeListener from the AccountManager, if it exists
     */
    private void deregisterAccountStateChangeListener() {
        if (mAccountStateChangeListener != null) {
            AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
            mAccountStateChangeListener = null;
        }
    }

    /**
     * Removes the AccountStateChangeListener from the AccountManager, if it exists
     */
    private void deregisterAccountStateChangeUserBenefitsListener() {
        if (mAccountStateChangeUserBenefitsListener != null) {
            AccountManagerSingleton.get().deregisterListener(mAccountStateChangeUserBenefitsListener);
            mAccountStateChangeUserBenefitsListener = null;
        }
    }

    /**
     * Get the singleton instance of the bottom navigation bar.
     *
     * @return A reference to the bottom navigation bar singleton
     */
    public static synchronized BottomNavigationBarContainer getInstance() {
        if (mContainerInstance == null) {
            mContainerInstance = new BottomNavigationBarContainer();
        }

        return mContainerInstance;
    }

    /**
     * Checks with the {@link LastViewedScreenUtil} to see what the last viewed screen was, then
     * sets the selected tab to that position.
     */
    private void loadLastViewedTab() {
        LastViewedScreenUtil.LastViewedScreen lastViewedScreen = LastViewedScreenUtil
                .getLastViewedScreen(mActivity);
        setActiveTab(lastViewedScreen);
    }

    /**
     * Navigates to the new tab using a fragment transaction.
     *
     * @param newTab the new tab, from the {@link BottomBarTab} enum
     */
    private void navigateTo(BottomBarTab newTab) {

        // With no controller, the fragment is not changed, but mCurrentTab is still updated below.
        if (mFragmentController != null) {
            // The back stack is cleared first so Back does not return to screens from the tab
            // being left.
            mFragmentController.clearBackStack();

            mFragmentController.navigateFromMenu(newTab.getMenuId());
        }

        mCurrentTab = newTab;

    }

    /**
     * Launches {@link MusicHomeActivity} showing the {@link StoreFragment}.
     */
    private void navigateToStore() {
        Intent activityIntent = new Intent();

        // The store arguments are passed in their own bundle inside the intent.
        Bundle arguments = new Bundle();
        arguments.putString("com.amazon.mp3.store.TITLE", mActivity.getString(R.string.dmusic_store_music_tab));
        activityIntent.setClass(mActivity, MusicHomeActivity.class);

        // Make StoreFragment load
        activityIntent.putExtra("com.amazon.mp3.fragment.extra", StoreFragment.class.getSimpleName());
        activityIntent.putExtra("com.amazon.mp3.store.extra.STORE_ARGUMENTS_BUNDLE", arguments);

        mActivity.startActivity(activityIntent);

        // Set the current tab to BROWSE to maintain state.
        mCurrentTab = BottomBarTab.BROWSE;
    }

    /**
     * Restore persisted tooltip state
     *
     * @param savedInstanceState saved bundle
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key gives false here. showLastToolTip then treats the tooltip as not
        // dismissed.
        mLastToolTipDismissed = savedInstanceState.getBoolean("TOOLTIP_DISMISS_STATE_KEY");
        mLastToolTipString = savedInstanceState.getString("LAST_TOOLTIP_STRING");
        // A missing key gives 0 here, not -1, so a restored bundle without this key points at the
        // first tab.
        mLastToolTipTabIndex = savedInstanceState.getInt("LAST_TOOLTIP_INDEX");
    }

    /**
     * Executes the action performed when the upsell tab is selected.
     *
     * @return whether the tab selection should be kept
     */
    private boolean onUpsellTabSelected(boolean configureNonBlockingTabs) {
        if (mActivity == null) {
            Log.error(TAG, "Activity is null");
            return false;
        }

        if (!(mActivity instanceof MusicHomeActivity)) {
            Log.error(TAG, "Activity is not an instance of MusicHomeActivity: " + mActivity.getClass().getName());
            return false;
        }

        if (configureNonBlockingTabs) {
            // Remove header before showing any upsell screens
            setHeaderViewForUpgradeTab();

            UpsellUtil.showNonBlockingUpsell(mFragmentController, mActivity, null,
                    UpsellReason.PERSISTENT_UPSELL,
                    UpsellSourceEntity.PERSISTENT_UPSELL_INGRESS);
            return true;
        } else {
            // Launch the blocking upsell experience
            UpsellUtil.showBlockingUpsell(mActivity, null, UpsellReason.PERSISTENT_UPSELL,
                    UpsellSourceEntity.PERSISTENT_UPSELL_INGRESS);
            return false;
        }
    }

    /**
     * Registers a new {@link AccountStateChangeListener} that listens for updates to the
     * {@link AccountStateField#USER_BENEFITS} field to update the bottom navigation bar layout if necessary
     */
    private void setAccountStateChangedUserBenefitsListener() {
        mAccountStateChangeUserBenefitsListener = new AccountStateChangeListener() {
            @Override
            public void onAccountStateChange(Set<AccountStateField> set) {
                if (set.contains(AccountStateField.USER_BENEFITS)) {
                    // The account listener may be called off the main thread. Bar changes are
                    // posted to the main looper.
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            // A detach() between posting and running nulls mBottomBar, so the
                            // refresh is skipped.
                            if (mBottomBar != null) {
                                refreshBottomBar();
                            }
                        }
                    });
                }
            }
        };

        AccountManagerSingleton.get().registerListener(mAccountStateChangeUserBenefitsListener);
    }

    /**
     * Sets {@link #mCurrentTab} to the tab matching {@code lastViewedScreen}
     */
    private void setActiveTab(LastViewedScreenUtil.LastViewedScreen lastViewedScreen) {
        BottomBarTab tab;

        // Prime Music and Store both map to the Browse tab. Any other screen is logged and also
        // falls back to Browse.
        switch (lastViewedScreen) {
            case LIBRARY:
                tab = BottomBarTab.LIBRARY;
                break;
            case PRIME_MUSIC:
                tab = BottomBarTab.BROWSE;
                break;
            case STORE:
                tab = BottomBarTab.BROWSE;
                break;
            case SEARCH:
                tab = BottomBarTab.SEARCH;
                break;
            default:
                Log.error(TAG, "Called loadLastViewedTab for unhandled screen " + lastViewedScreen);
                tab = BottomBarTab.BROWSE;
        }

        mCurrentTab = tab;
    }

    /**
     * Toggles the bottom bar mask views visibility.
     *
     * @param visible indicates whether the bottom bar masks should be shown
     */
    private void setBottomBarMaskViewsVisibility(boolean visible) {
        // Both masks come from attach(). Calling this before attach() fails because the fields are
        // still null.
        mBottomBarLowerMask.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottomBarUpperMask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lazy init of the Alexa tab if it is not currently set up.
     */
    private void setUpAlexaTab() {
        // The listener is created at most once per attach. detach() nulls it, so the next attach
        // builds a new one for the new activity.
        if (mMarketAlexaUiListener != null) {
            return;
        }

        mMarketAlexaUiListener = new MarketAlexaUiListener(mActivity, mBottomBar);
        VoiceManagerSingleton.getInstance().addAlexaUiListener(mMarketAlexaUiListener);
    }



    /**
     * Configure the Browse tab based on the {@link Tab} enum.
     */
    private void setUpBrowseTab() {
        mBottomBar.setButton(
                Tab.BROWSE,
                new TabListener() {
                    @Override
                    public boolean onTabSelected() {
                        // With no connection the dialog is shown and false is returned, so the
                        // selection does not move to Browse.
                        if (!ConnectivityUtil.hasAnyInternetConnection(mActivity)) {
                            showNoNetwork();
                            return false;
                        }

                        navigateTo(BottomBarTab.BROWSE);
                        return true;
                    }
                },
                0);
    }

    /**
     * Configure the Search tab based on the {@link Tab} enum.
     */
    private void setUpFindTab() {
        mBottomBar.setButton(
                Tab.SEARCH,
                new TabListener() {
                    @Override
                    public boolean onTabSelected() {
                        navigateTo(BottomBarTab.SEARCH);
                        return true;
                    }
                },
                1);
    }

    /**
     * Configure the My Library tab based on the {@link Tab} enum.
     */
    private void setUpMyLibraryTab() {
        mBottomBar.setButton(
                Tab.LIBRARY,
                new TabListener() {
                    @Override
                    public boolean onTabSelected() {
                        // This returns true at once, but the fragment swap only happens when the
                        // bootstrap observer emits.
                        BootstrapSingletonTask.get().registerUserObserver().subscribe(
                                nimbleBootstrap -> {
                                    // The activity may have detached before the bootstrap arrives.
                                    // Without a controller nothing changes.
                                    if (mFragmentController != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra(
                                                "com.amazon.mp3.fragment.extra",
                                                MusicHomeActivity.getMyLibraryHomeFragmentName());
                                        mFragmentController.changeScreenFragment(
                                                MusicHomeActivity.getMyLibraryHomeFragment(intent),
                                                false, /* primary */
                                                false  /* addToBackStack */);
                                        // mCurrentTab changes only after the fragment has really
                                        // been swapped. On a bootstrap error the current screen
                                        // and tab are left as they were.
                                        mCurrentTab = BottomBarTab.LIBRARY;
                                    }
                                },
                                bootstrapError -> Log.warning(
                                        TAG,
                                        "Failed to get bootstrap, falling back to old My Music experience"));

                        return true;
                    }
                },
                2);
    }

    /**
     * Configure the Store tab based on the {@link Tab} enum.
     */
    private void setUpStoreTab() {
        mBottomBar.setButton(
                Tab.STORE,
                new TabListener() {
                    @Override
                    public boolean onTabSelected() {
                        if (!ConnectivityUtil.hasAnyInternetConnection(mActivity)) {
                            showNoNetwork();
                            return false;
                        }

                        navigateToStore();
                        return true;
                    }
                },
                0);
    }

    /**
     * Show no network error dialog
     */
    private void showNoNetwork() {
        if (mActivity == null)
            return;
        // One dialog is reused and shown only when hidden, so repeated taps while offline do not
        // stack dialogs.
        if (mNoConnectionDialog == null) {
            mNoConnectionDialog = NoConnectionDialog.newInstance(false);
        }
        if (!mNoConnectionDialog.isShowing()) {
            mNoConnectionDialog.show(mActivity.getSupportFragmentManager(), "NoConnectionDialog");
        }
    }

    /**
     * Displays the upsell tab on the bottom bar only if the persistent upsell feature is enabled or
     * the user is in the Nightwing non-home variant.
     */
    private void showUpsellTabIfNeeded() {
        // Without dynamic messaging the upsell tab is always removed, whatever the feature flag or
        // subscription says.
        if (!DynamicMessagingManager.isDynamicMessagingSupported()) {
            mBottomBar.disablePersistentUpsellTab();
            return;
        }

        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        // The feature flag wins over the subscription check. It also relabels the tab before the
        // button is configured.
        if (Feature.persistent_upsell_prime_sonic_rush_only.isEnabled()) {
            Tab.UPGRADE.setTabTextResource(R.string.upgrade_from_prime_tier);
            configureUpsellTab(Tab.UPGRADE, true);
        } else if (userSubscription.isNightwingNonHome()) {
            configureUpsellTab(Tab.UPGRADE, false);
        } else {
            // If the user has already moved beyond Nightwing non-home , make sure to show the
            // next best screen and disable persistent upgrade tab on the bottom navbar.
            if (mCurrentTab == BottomBarTab.UPSELL) {
                navigateTo(BottomBarTab.BROWSE);
            }
            mBottomBar.disablePersistentUpsellTab();
        }
    }

    /**
     * Attaches a new Activity to the current navbar. This should be called any time that a new
     * Activity is created or about to be shown.
     *
     * @param activity           The new activity in question
     * @param container          The parent view that the bottom bar will be a child of
     * @param maskViews          The lower and upper mask views of the bottom bar
     * @param fragmentController Controller used for fragment navigation
     * @param uiListener         Listener for bottom bar UI interactions
     */
    public void attach(
            FragmentActivity activity,
            ViewGroup container,
            View[] maskViews,
            FragmentController fragmentController,
            BottomBarUIListener uiListener) {
        if (!mEnabled) {
            return;
        }

        // The activity and the controller must be non-null. The UI listener may be null, and later
        // calls check for that.
        Validate.notNull(activity);
        Validate.notNull(fragmentController);

        mActivity = activity;
        mUIListener = uiListener;
        mFragmentController = fragmentController;

        Log.debug(TAG, "Attaching bottom nav bar container to %s [%s]", activity.getClass().getSimpleName(), activity.toString());

        if (mActivity instanceof MusicHomeActivity) {
            // Alexa checks and job results need a MusicHomeActivity session. Other activities get
            // no AccountJobController, so onAlexaTabSelected returns false for them.
            mAccountJobController = new AccountJobController((MusicHomeActivity) mActivity);
        }

        // mCurrentTab must be set before refreshBottomBar, which does nothing while it is null.
        loadLastViewedTab();

        // Listen for navigation events that request a tooltip
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(toolTipReceiver, new IntentFilter("NAVIGATION_EVENT_INTENT_FILTER"));

        // The new activity gets a new bar view. Code that needs the bar must come after this line.
        mBottomBar = BottomNavigationBar.Companion.attach(
                mActivity,
                container,
                AmazonApplication.getCapabilities().isAlexaEnabled());

        // Index 0 is the lower mask and index 1 is the upper mask, so the array needs at least two
        // elements.
        mBottomBarLowerMask = maskViews[0];
        mBottomBarUpperMask = maskViews[1];

        mForegroundHandler = new Handler(mActivity.getApplicationContext().getMainLooper());

        // Browse, Search and Library take slots 0 to 2 before the optional upsell and Alexa
        // buttons.
        setUpBrowseTab();
        setUpFindTab();
        setUpMyLibraryTab();

        showUpsellTabIfNeeded();

        // This runs after mBottomBar is assigned, because refreshAlexa returns early while the bar
        // is null.
        refreshAlexa();

        // The marketplace may not be known yet. The listener refreshes the bar once it is
        // reported.
        if (!UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace()) {
            // Add a listener that will refresh the bottom navigation bar as soon as the marketplace
            // updates. It is de-registered once the marketplace changes.
            mAccountStateChangeListener = new AccountStateChangeListener() {
                @Override
                public void onAccountStateChange(Set<AccountStateField> set) {
                    if (set.contains(AccountStateField.USER_IS_IN_PRIME_MARKETPLACE) ||
                            set.contains(AccountStateField.USER_IS_IN_HAWKFIRE_MARKETPLACE)) {
                        // This also de-registers the account state listener upon success
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBottomBar != null) {
                                    refreshBottomBar();
                                }
                            }
                        });
                        // The listener removes itself on the first marketplace change, before the
                        // posted refresh runs. Later changes are ignored until the next attach.
                        deregisterAccountStateChangeListener();
                    }
                }
            };

            AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
        }

        // If user benefits returns prior to when the foreground activity is prepared we will be
        // testing if an activity is available before the bottom nav bar can be updated and that may
        // cause an incorrect set of tabs to be displayed.
        setAccountStateChangedUserBenefitsListener();


        // This refresh sets the active tab and picks Browse or Store for the current marketplace.
        refreshBottomBar();

        // setup the tool tip view maintenance for orientation changes
        mBottomBar.setupToolTipView();

        // Show any cached tooltip, e.g. one lost by an orientation change
        showLastToolTip();
    }

    /**
     * Detach the interface and null out the activity reference.
     *
     * @param activity Activity that is currently attached to the nav bar
     */
    public void detach(FragmentActivity activity) {
        if (!mEnabled) {
            return;
        }

        Validate.notNull(activity);
        Log.debug(TAG, "Detaching bottom nav bar container from %s [%s]", activity.getClass().getSimpleName(), activity.toString());

        // The Alexa listener belongs to the activity being detached, so it is removed even when
        // that activity is not the primary one.
        if (mIsAlexaEnabled && mMarketAlexaUiListener != null && VoiceManagerSingleton
                .isInitialized()) {
            VoiceManagerSingleton.getInstance().removeAlexaUiListener(
                    mMarketAlexaUiListener);
            mMarketAlexaUiListener.destroy();
            mMarketAlexaUiListener = null;
        }

        // The job controller and UI listener belong to the current activity, so a late detach of
        // an old activity keeps them.
        if (mAccountJobController != null && mActivity == activity) {
            mAccountJobController.destroy();
            mAccountJobController = null;
        }

        if (mActivity == activity) {
            mUIListener = null;
        }

        // A late detach of an old activity can arrive after a new one has attached. State is
        // cleared only when the detaching activity is the current one.
        if (mActivity != activity) {
            Log.error(TAG, "Detaching an activity which is not the primary activity");
        } else {
            Log.debug(TAG, "Detaching from primary activity");
            mActivity = null;
            mFragmentController = null;
            mBottomBar = null;

            deregisterAccountStateChangeListener();
            deregisterAccountStateChangeUserBenefitsListener();
        }
    }

    public BottomNavigationBar getBottomBar() {
        return mBottomBar;
    }

    public View getRightView() {
        return mBottomBar.getRightView();
    }

    /**
     * @return true if the bottom nav bar is enabled, false otherwise.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Switches the tab to a new tab by passing in the LastViewedScreen and then executing
     * a fragment transaction to navigate to that location in the nav bar.
     *
     * @param newTabScreen the new tab to be switched to
     */
    public void navigateToTab(LastViewedScreenUtil.LastViewedScreen newTabScreen) {
        // If the bar is missing, this is a no-op, and navigateTo below uses the tab that was
        // already current.
        setBottomBarTab(newTabScreen);
        navigateTo(mCurrentTab);
        // The listener is told about the fragment now shown so it can update its UI.
        if (mUIListener != null && mFragmentController != null) {
            mUIListener.onFragmentShown(mFragmentController.getCurrentFragment());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity instanceof MusicHomeActivity) {
            if (mAccountJobController != null) {
                mAccountJobController.onActivityResult(((MusicHomeActivity) mActivity).getSession(),
                        requestCode, resultCode, data);
            }
        }
    }

    /**
     * When the Alexa tab is selected, we check immediate on the user's account.
     * @return true if the account check was started, false otherwise
     */
    public boolean onAlexaTabSelected() {
        if (mActivity == null) {
            Log.error(TAG, "Activity is null");
            return false;
        }

        if (!(mActivity instanceof MusicHomeActivity)) {
            Log.error(TAG, "Activity is not an instance of MusicHomeActivity: " + mActivity.getClass().getName());
            return false;
        }

        // Alexa is blocked while casting. The user sees the casting alert and the tab selection is
        // refused.
        if (!CastingUtil.isAoMAllowed()) {
            Log.info(TAG, "Unable to use Alexa when Casting is active");

            final Intent intent = CastingAlertDialogActivity.getCastingAlertIntentForAoM(mActivity);
            mActivity.startActivity(intent);
            return false;
        }

        if (mAccountJobController == null) {
            Log.error(TAG, "AccountJobController is null");
            return false;
        }

        // The Alexa ingress starts only from the callback's onSuccess, once the account check
        // passes.
        mAccountJobController.checkImmediate(
                ((MusicHomeActivity) mActivity).getSession(),
                mAlexaAccountJobFinishedCallback);

        return true;
    }

    /**
     * Passes a finished job along to the AccountJobController.
     *
     * @param jobId  Job's id
     * @param job    Job that has finished
     * @param status Job's return code
     * @param result Job's result bundle
     */
    public void onJobFinished(long jobId, Job job, int status, Bundle result) {
        if (mAccountJobController != null) {
            mAccountJobController.onJobFinished(jobId, job, status, result);
        }
    }

    /**
     * Stores the state of the currently displayed tooltip
     *
     * @param outState bundle used for storage
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("LAST_TOOLTIP_STRING", mLastToolTipString);
        outState.putInt("LAST_TOOLTIP_INDEX", mLastToolTipTabIndex);
        // The dismiss state is read from the bar, so this must run while a bar is attached.
        outState.putBoolean("TOOLTIP_DISMISS_STATE_KEY",
                mBottomBar.getToolTipDismissState());
    }

    /**
     * Refreshes whether Alexa is enabled and sets up the Alexa tab if it is.
     */
    public void refreshAlexa() {
        if (mBottomBar == null) {
            // refreshAlexa() can be called erroneously before attach() or afterwards upon which
            // mBottomBar will be null
            return;
        }

        mIsAlexaEnabled = AmazonApplication.getCapabilities().isAlexaEnabled();
        // Alexa should not be shown for child users.
        if (mIsAlexaEnabled && !ChildUserUtil.INSTANCE.isChildUser(mActivity)) {
            mBottomBar.setButton(
                    Tab.ALEXA,
                    new TabListener() {
                        @Override
                        public boolean onTabSelected() {
                            return onAlexaTabSelected();
                        }
                    },
                    3);
        }

        if (mIsAlexaEnabled) {
            // Initialize the voice manager if it is not initialized or needs a refresh
            if (!VoiceManagerSingleton.isInitialized() || VoiceManagerFactory.shouldRefresh()) {
                VoiceManagerFactory.initializeVoiceManager(mActivity.getApplicationContext());
            }

            if (VoiceManagerSingleton.isInitialized()) {
                setUpAlexaTab();
            } else {
                Log.error(TAG, "The VoiceManger is not initialized.");
            }
        }
    }

    /**
     * Refresh the state of the bottom bar for the current tab.
     */
    public void refreshBottomBar() {
        if (mBottomBar == null) {
            Log.error(TAG, "refreshBottomBar called with mBottomBar = null");
            return;
        }

        if (mCurrentTab == null) {
            Log.error(TAG, "refreshBottomBar called with mCurrentTab = null");
            return;
        }

        // The highlight is set before tabs are reconfigured. The setUp calls below replace buttons
        // but keep the active tab.
        mBottomBar.setActiveTab(mCurrentTab.getComponentTab());

        // Set the active tab and enable, or disable, the correct tabs depending on a user's
        // subscription.  These must be done on the foreground thread because they can show/hide the
        // tabs on the bar.
        if (UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace()) {
            setUpBrowseTab();
            showUpsellTabIfNeeded();
            // Alexa is refreshed only for MusicHomeActivity, because initAlexa exists only on that
            // class.
            if (AmazonApplication.getCapabilities().isAlexaEnabled() && mActivity instanceof MusicHomeActivity) {
                refreshAlexa();
                ((MusicHomeActivity) mActivity).initAlexa();
            }
        } else {
            // For non-subscription users, show the store tab if the store is supported, otherwise
            // disable the store and browse tabs.
            if (AmazonApplication.getCapabilities().isStoreSupported()) {
                setUpStoreTab();
            } else {
                // Without store support, non-subscription users get neither Browse nor Store,
                // since both use slot 0.
                mBottomBar.setTabEnabled(Tab.STORE, false);
                mBottomBar.setTabEnabled(Tab.BROWSE, false);
            }
        }
    }

    /**
     * Sets active tab to last viewed tab
     */
    public void selectPreviousTab() {
        if (mBottomBar != null) {
            mBottomBar.selectPreviousTab();
        }
    }

    /**
     * Saves the new tab as the last viewed screen and makes it the active tab of the bottom bar.
     *
     * @param newTab The new tab to go to
     */
    public void setBottomBarTab(LastViewedScreenUtil.LastViewedScreen newTab) {
        if (!mEnabled || mBottomBar == null) {
            return;
        }

        // The screen is saved first so the next attach reopens this tab.
        LastViewedScreenUtil.setLastViewed(mActivity, newTab);

        setActiveTab(newTab);

        mBottomBar.setActiveTab(mCurrentTab.getComponentTab());
    }

    /**
     * Sets the header view for a specific upgrade tab
     */
    public void setHeaderViewForUpgradeTab() {
        // This cast only works for a MusicHomeActivity. onUpsellTabSelected checks that before
        // calling it.
        final MusicHomeActivity musicHomeActivity = (MusicHomeActivity) mActivity;

        musicHomeActivity.removeHeaderView();
    }

    /**
     * Shows the bottom bar.
     *
     * @param show indicates whether the bottom bar and its masks should be shown
     */
    public void showBottomBar(boolean show) {
        if (!mEnabled || mBottomBar == null) {
            return;
        }

        mBottomBar.showBottomBar(show);
        setBottomBarMaskViewsVisibility(show);

        // Refresh the state of the bottom bar for the current tab whenever it is shown.
        if (show) {
            // Showing the bar re-applies the tab layout, because the subscription may have changed
            // while it was hidden.
            refreshBottomBar();
        }
    }

    /**
     * This will display the current tooltip in the case of things like a rotation, where we need
     * to reload the tab, and reattach the tooltip to it.
     */
    public void showLastToolTip() {
        // A null value means no saved state was restored, so nothing is shown.
        if (mLastToolTipDismissed != null &&
                !mLastToolTipDismissed &&
                mLastToolTipTabIndex != -1 &&
                mLastToolTipString != null) {
            mBottomBar.showToolTip(mLastToolTipString, mLastToolTipTabIndex);
        }
    }

    // Listen for tooltip update messages
    private BroadcastReceiver toolTipReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Intents without this flag are ignored.
            String flag = intent.getStringExtra("NAVIGATION_INTENT_FLAG");
            if (flag == null) {
                return ;
            }
            // An unknown flag changes nothing, but the tooltip already cached below is still shown
            // again.
            switch (flag) {
                // Switch the tooltip when user follow a podcast
                case "FOLLOW_PODCAST_NAVIGATION_TOAST_FLAG":
                    mLastToolTipString = context.getString(R.string.podcast_follow_onboarding_text);
                    // Every podcast tooltip points at the Library tab.
                    mLastToolTipTabIndex = Tab.LIBRARY.getTabPosition();
                    break;
                // Switch the tooltip when user download a podcast
                case "DOWNLOAD_PODCAST_NAVIGATION_TOAST_FLAG":
                    mLastToolTipString = context.getString(R.string.podcast_download_onboarding_text);
                    mLastToolTipTabIndex = Tab.LIBRARY.getTabPosition();
                    break;
                // Switch the tooltip when user add a podcast to library
                case "ADD_PODCAST_NAVIGATION_TOAST_FLAG":
                    mLastToolTipString = context.getString(R.string.podcast_add_onboarding_text);
                    mLastToolTipTabIndex = Tab.LIBRARY.getTabPosition();
                    break;
            }
            if (mLastToolTipTabIndex != -1 && mLastToolTipString != null) {
                mBottomBar.showToolTip(mLastToolTipString, mLastToolTipTabIndex);
            }
        }
    };


}
