/*
 * Hosts one library category screen: a header with the category title, a child content fragment, a
 * redownload feature banner and, on the songs page, a dismissible ribbon that links to a likes
 * playlist. The lifecycle sets things up in order. onCreate registers the account listener, builds
 * the composite source listener, starts the stylesheet subscription and gets the activity-scoped
 * view model. onCreateView starts the LiveData observers. onViewCreated finds the views, sets up
 * the ribbon and inserts the content. onActivityCreated wires the action-bar source toggle. The
 * ribbon is shown only after the view model reports a non-empty artist library and then a
 * successful playlist Uri; onPause cancels both Rx subscriptions and the last-viewed listener.
 */
package com.amazon.mp3.library.mylibrary;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.feed.FeedButton;
import com.amazon.mp3.fragment.contextmenu.shoveler.ShovelerExtensionFunctionsKt;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.service.sync.PreWidevineDBUpdateOperation;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.CompositeOnSourceChangedListener;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.BauhausRibbon;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.Outcome;
import com.amazon.music.subscription.UpsellStrategy;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;

import java.util.NoSuchElementException;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SourceChangedListener so that, once onActivityCreated adds it to the composite
 * listener, toggles in the action-bar view reach onSourceToggled.
 */
public class MyLibraryDetailFragment extends LibraryBaseFragment implements ActionBarSourceToggleView.SourceChangedListener {
    private static final String TAG = MyLibraryDetailFragment.class.getSimpleName();

    private TextView mHeaderTextView;
    private View mHeaderContainer;
    /**
     * Assigned only on the songs page when the banner is enabled, so every show and hide path
     * checks it for null.
     */
    private BauhausRibbon mBauhausRibbon;

    /**
     * Set by Builder directly on the instance rather than in the arguments, so a fragment
     * re-created from its arguments has null content and onViewCreated inserts nothing.
     */
    private Fragment content;
    /**
     * Created only when the Bauhaus library is off; otherwise it stays null.
     */
    private ActionBarSourceToggleView mActionbarSourceToggleView;
    /**
     * Rebuilt on each onResume when the Bauhaus library is off; its observers are removed and the
     * field cleared in onDestroyView.
     */
    private FeedButton feedButton;
    private MyLibraryDetailViewModel mViewModel;

    /**
     * Banner views are looked up in onViewCreated and stay null if the layout has no
     * feature_banner.
     */
    private View mFeatureBanner;
    private TextView mFeatureBannerMessage;
    private View mFeatureBannerExitToAppIcon;
    private View mFeatureBannerDismissIcon;
    private View mFeatureBannerExploreIcon;
    /**
     * Filled from a successful playlist outcome; until then a tap on the ribbon's navigation
     * button only sends its metric.
     */
    private Uri myLikesPlaylistUri;

    /**
     * Created in onCreate so it exists before onActivityCreated registers this fragment on it.
     */
    private CompositeOnSourceChangedListener mListener;
    private Subscription mSubscription;
    private Subscription mStylesheetSubscription;
    private StyleSheet mStyleSheet;

    /**
     * Registered in onResume and removed in onPause, so the toggle text follows last-viewed
     * changes only while the fragment is resumed.
     */
    private LastViewedScreenUtil.OnLastViewedSourceChangedListener mOnLastViewedSourceChangedListener =
            new LastViewedScreenUtil.OnLastViewedSourceChangedListener() {

        @Override
        public void onLastViewChanged() {
            if (mActionbarSourceToggleView != null) {
                mActionbarSourceToggleView.updateSourceText();
            }
        }
    };

    /**
     * Registered in onCreate and deregistered in onDestroy. It reacts only when the changed fields
     * include USER_BENEFITS, and it moves the refresh onto the UI thread because the refresh
     * touches views.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> accountFields) {
            if (accountFields.contains(AccountStateField.USER_BENEFITS)) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh runs only while isActivated reports true, so a change that
                        // lands while the screen is inactive is picked up by the next onResume
                        // refresh instead.
                        if (isActivated()) {
                            refreshRedownloadRibbon();
                        }
                    }
                });
            }
        }
    };

    /**
     * Does nothing when the ribbon was never looked up.
     */
    private void dismissBauhausRibbon() {
        if(mBauhausRibbon != null) {
            mBauhausRibbon.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the latest emitted stylesheet in mStyleSheet for the ribbon styling in
     * setupBauhausRibbon; the subscription is cancelled in onPause.
     */
    private void initStyleSheet() {
        // init the styles
        mStylesheetSubscription = StyleSheetProvider.getStyleSheetObservable()
                .observeOn(Schedulers.io())
                .subscribe(mStyleSheet -> this.mStyleSheet = mStyleSheet);
    }

    private boolean isBauhausLibraryEnabled() {
        return AmazonApplication.getCapabilities().isBauhausLibraryEnabled();
    }

    /**
     * Navigates only when the host is a NavigationActivity and the Uri is non-null; otherwise the
     * call does nothing.
     */
    private void navigateToMyLikesPlaylist(Uri uri){


        if (getActivity() != null &&
                getActivity() instanceof NavigationActivity &&
                uri!=null) {
            NavigationActivity navigationActivity = (NavigationActivity) getActivity();

            ShovelerExtensionFunctionsKt.navigateToPlaylist(navigationActivity, uri);
        }


    }

    /**
     * Collects the arguments, title and content for a new fragment; build writes into the bundle
     * it was given, so the caller's bundle also gains the title key.
     */
    static class Builder {
        private Bundle bundle;
        private String title;
        private Fragment content;

        public Builder(Bundle bundle, String title, Fragment content) {
            this.bundle = bundle;
            this.title = title;
            this.content = content;
        }

        public MyLibraryDetailFragment build() {
            MyLibraryDetailFragment fragment = new MyLibraryDetailFragment();
            // The title is stored in upper case using the default locale, e.g. "Songs" becomes
            // "SONGS"; a null title throws NullPointerException here.
            this.bundle.putString("categoryTitleKey", this.title.toUpperCase());
            fragment.setArguments(this.bundle);
            fragment.content = this.content;
            return fragment;
        }
    }

    public static MyLibraryDetailFragment newInstance(Bundle bundle, String category, Fragment content) {
        return new Builder(bundle, category, content).build();
    }

    /**
     * The options menu is always shown when the grid view is in use.
     */
    @Override
    public boolean getHasOptionsMenu() {
        if (AmazonApplication.getCapabilities().shouldUseGridView()) {
            return true;
        }
        return super.getHasOptionsMenu();
    }

    /**
     * Returns the upper-cased title, which is why the songs-page checks compare it with
     * equalsIgnoreCase.
     */
    public String getPageTitle() {
        return this.getArguments().getString("categoryTitleKey");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the Bauhaus library off, this builds the source toggle, registers this fragment on
        // the composite listener and installs the toggle as the header view. It relies on
        // mListener from onCreate, and onResume later wraps this toggle in a FeedButton.
        if (!isBauhausLibraryEnabled()) {
            mActionbarSourceToggleView = new ActionBarSourceToggleView(this.getActivity(),
                    this.getFragmentManager(), AmazonApplication.getCapabilities().isOnlineMusicEnabled());
            mListener.addSourceChangedListener(this);
            mActionbarSourceToggleView.setCompositeSourceChangedListener(mListener);
            this.setHeaderView(mActionbarSourceToggleView);
            this.setHasOptionsMenu(getHasOptionsMenu());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listener for account state changes in case user subscription has been updated
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
        // Must exist before onActivityCreated, which adds this fragment to it.
        mListener = new CompositeOnSourceChangedListener();

        // Started before any view exists because setupBauhausRibbon in onViewCreated styles the
        // ribbon with mStyleSheet.
        initStyleSheet();
        Activity activity = getActivity();
        if(activity != null){
            // The view model is scoped to the activity, so it is shared with other fragments of
            // the same activity and outlives this fragment's view. It stays null if there is no
            // activity at this point.
            mViewModel = new ViewModelProvider(getActivity()).get(MyLibraryDetailViewModel.class);

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_music_detail_view, container, false);
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again for each new view.
        observeLibraryData();
        observeMyLikesPlaylistUri();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);

        // Undoes the header view and the home-up arrow that onActivityCreated and onResume set.
        removeHeaderView();
        setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Removes the observer associated with the feedButton
     */
    @Override
    public void onDestroyView() {
        if (feedButton != null) {
            feedButton.removeObservers(getActivity());
            feedButton = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the redownload banner subscription so its callback cannot touch the views after
        // pause.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (mStylesheetSubscription != null && !mStylesheetSubscription.isUnsubscribed()) {
            mStylesheetSubscription.unsubscribe();
        }
        LastViewedScreenUtil.removeViewSourceChangeListener(mOnLastViewedSourceChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed button wraps the toggle created in onActivityCreated, so it is built only on
        // the same non-Bauhaus path.
        if (!isBauhausLibraryEnabled()) {
            feedButton = new FeedButton(mActionbarSourceToggleView, this.getActivity());
            setDisplayHomeAsUpEnabled(true);
        }
        // Re-evaluated on every resume so dismissals or preference changes made elsewhere take
        // effect.
        refreshRedownloadRibbon();
        LastViewedScreenUtil.registerViewSourceChangeListener(mOnLastViewedSourceChangedListener);
    }


    @Override
    protected boolean shouldSaveLastViewedSource() {
        // Because this returns false, onSourceToggled computes the category but never stores it.
        return false;
    }

    @Override
    public void onSourceToggled(ActionBarSourceToggleView.Source source) {
        // CLOUD maps to the "cirrus" source; any other toggle value maps to "cirrus-local".
        LastViewedScreenUtil.LastViewedSource category =
            LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(source == ActionBarSourceToggleView.Source.CLOUD
                                                                            ? "cirrus"
                                                                            : "cirrus-local");
        if (shouldSaveLastViewedSource()) {
            LastViewedScreenUtil.setLastViewed(this.getApplication(), LastViewedScreenUtil.LastViewedScreen.LIBRARY, category);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner and its icons are looked up once per view; showRedownloadDialogAndRibbon
        // later decides which icons are visible.
        mFeatureBanner = view.findViewById(R.id.feature_banner);
        if (mFeatureBanner != null) {
            mFeatureBannerMessage = (TextView)mFeatureBanner.findViewById(R.id.feature_banner_message);
            mFeatureBannerMessage.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            mFeatureBannerExitToAppIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon);
            mFeatureBannerDismissIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon_dismiss);
            mFeatureBannerExploreIcon = mFeatureBanner.findViewById(R.id.feature_banner_view);
        }

        // Runs before the header setup; it also asks the view model to refresh the artist-empty
        // flag that the observers react to.
        setupBauhausRibbon(view);
        mHeaderContainer = view.findViewById(R.id.container_header);
        // Without the Bauhaus library, the header shows the category title; with it, the header is
        // hidden and its text view's id is changed, so later lookups of category_text in this view
        // tree no longer find it.
        if (!isBauhausLibraryEnabled()) {
            // will change the title of the pages in details
            mHeaderTextView = (TextView) mHeaderContainer.findViewById(R.id.category_text);

            mHeaderTextView.setText(this.getArguments().getString("categoryTitleKey"));
            mHeaderTextView.setGravity(Gravity.CENTER);
            mHeaderContainer.setVisibility(View.VISIBLE);
        }  else {
            mHeaderContainer.setVisibility(View.GONE);
            mHeaderTextView = (TextView) mHeaderContainer.findViewById(R.id.category_text);

            mHeaderTextView.setId(R.id.deprecated_view);
        }
        // Replaces whatever is in contentView with the fragment given to the Builder.
        if (content != null) {
            this.updateContent(content);
        }

    }

    /**
     * Skips all redownload UI for the subscription types named in the switch. Otherwise it
     * subscribes to the migration-banner observable: it shows the dialog unless the popup was
     * dismissed, and shows the banner unless the ribbon was dismissed. TO_NONE skips only for a
     * home-only trial. TO_HAWKFIRE always skips. TO_PRIME skips for India or Canada residence and
     * otherwise follows Branding.shouldShowPrimeBranding. Any upsell type not listed leaves the
     * flag false, so the UI may show.
     */
    protected void showRedownloadDialogAndRibbon() {
        // Do not show any redownload UI for HawkFire or Prime Minimal Static subscriptions
        UpsellStrategy upsellStrategy = new UpsellStrategy(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
        boolean isUserOnHawkFireOrPrimeMinimal = false;

        switch (upsellStrategy.getUpsellType()) {
            case TO_NONE:
                // check for a home-only trial
                isUserOnHawkFireOrPrimeMinimal = SubscriptionManagerSingleton.isInitialized()
                        && SubscriptionManagerSingleton.getInstance().isOnHomeOnlyTrial();
                break;
            case TO_HAWKFIRE:
                isUserOnHawkFireOrPrimeMinimal = true;
                break;
            case TO_PRIME:
                if(MusicTerritory.INDIA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence())) {
                    isUserOnHawkFireOrPrimeMinimal = true;
                } else if(MusicTerritory.CANADA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence())){
                    isUserOnHawkFireOrPrimeMinimal = true;
                } else {
                    isUserOnHawkFireOrPrimeMinimal = Branding.shouldShowPrimeBranding();
                }
                break;
        }

        if (isUserOnHawkFireOrPrimeMinimal) {
            return;
        }

        // Results are delivered on the main thread because the handler changes view visibility and
        // launches an activity.
        mSubscription =
            PreWidevineDBUpdateOperation.getMigrationBannerObservable(this.getApplication())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(showMigrationBanner -> {
                    if (showMigrationBanner) {
                    // The dialog opens on every true emission until the popup-dismissed preference
                    // is set, independent of the ribbon preference checked below.
                    if (!SettingsUtil.getBooleanPref(getApplication().getApplicationContext(), R.string.setting_key_redownload_popup_dismissed)) {
                        Log.debug(TAG, "Should show Redownload pop up as per shared preference.");
                        if (getActivity() != null) {
                            WideDialogActivity.showActivity(getActivity(), WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                        }
                    }
                    // A ribbon dismissed earlier stays hidden even when migration content exists.
                    if (SettingsUtil.getBooleanPref(getContext(), R.string.setting_key_redownload_ribbon_dismissed)) {
                        if (mFeatureBanner != null) {
                            mFeatureBanner.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // All five banner views are needed for the rest of the setup; if any is
                    // missing, the banner is left unchanged.
                    if (mFeatureBannerExitToAppIcon == null || mFeatureBannerExploreIcon == null || mFeatureBannerDismissIcon == null || mFeatureBannerMessage == null || mFeatureBanner == null) {
                        return;
                    }
                    mFeatureBannerExploreIcon.setVisibility(View.GONE);
                    mFeatureBannerExitToAppIcon.setVisibility(View.GONE);
                    mFeatureBannerDismissIcon.setVisibility(View.VISIBLE);
                    mFeatureBannerMessage.setText(getResources().getText(R.string.dmusic_redownload_offline_title));
                    mFeatureBanner.setVisibility(View.VISIBLE);

                    // Dismissing stores the ribbon preference, so this method and
                    // refreshRedownloadRibbon hide the banner from then on.
                    mFeatureBannerDismissIcon.setOnClickListener(v -> {
                        UserInteractionAppEvent.builder("selectDismiss").publish();

                        SettingsUtil.setBooleanPref(getApplication().getApplicationContext(), R.string.setting_key_redownload_ribbon_dismissed, true);
                        if (mFeatureBanner != null) {
                            mFeatureBanner.setVisibility(View.GONE);
                        }

                    });
                    // Tapping the banner body reopens the redownload dialog regardless of the
                    // popup preference.
                    mFeatureBanner.setOnClickListener(v -> {
                        if (getActivity() != null) {
                            WideDialogActivity.showActivity(getActivity(), WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                        }
                    });
                    MetricsLogger.migrateExistingDownloadsRibbonViewed();
                } else {
                    if (mFeatureBanner != null) {
                        mFeatureBanner.setVisibility(View.GONE);
                    }
                }
            }, throwable -> Log.error(TAG, "Following error occurred while finding offline content: " + throwable.getMessage()));
    }

    private void updateContent(Fragment content) {
        getChildFragmentManager().beginTransaction().replace(R.id.contentView, content).commit();
    }

    /**
     * Casts the host to AppCompatActivity, so a host of another type throws ClassCastException; a
     * missing activity or action bar is ignored.
     */
    private void setDisplayHomeAsUpEnabled(boolean mEnable) {
        ActionBar actionBar = null;
        if (getActivity() != null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(mEnable);
        }
    }

    private void refreshRedownloadRibbon() {
        // If the redownload UI still needs acknowledgement, the full check runs; otherwise a
        // banner the user dismissed earlier is hidden.
        if(SettingsUtil.shouldShowRedownloadUIUntilAcknowledged(getContext())) {
            Log.debug(TAG, "Should show Redownload UI unless already shown and user already acknowledged, as per shared preference.");
            showRedownloadDialogAndRibbon();
        } else if (SettingsUtil.getBooleanPref(getContext(), R.string.setting_key_redownload_ribbon_dismissed)) {
            if (mFeatureBanner != null) {
                mFeatureBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the ribbon only on the songs page, and logs an impression event each time it is shown.
     */
    private void showBauhausRibbon(){
        if(mBauhausRibbon!=null &&
                getPageTitle().equalsIgnoreCase(getString(R.string.dmusic_library_songs_tab))
        ){
            MetricsLogger.sendEvent(UiContentViewEvent.clientEventBuilder()
                    .withContainerType(ContainerType.BANNER)
                    .withContentName(ContentName.LIBRARY_BANNER)
                    .withImpressionTimestamp(System.currentTimeMillis())
                    .withPageType(PageType.CLOUD_LIBRARY_SONGS.getMetricValue())
                    .build());

            mBauhausRibbon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When the artist library is reported non-empty, this asks the view model for the likes
     * playlist from the "cirrus" source, and the result arrives through observeMyLikesPlaylistUri.
     * A true or null value, or a NoSuchElementException from the fetch, hides the ribbon. It uses
     * mViewModel, which onCreate sets only when an activity was present.
     */
    private void observeLibraryData(){
        if(getContext() != null)
        {
            mViewModel.isLibraryArtistsEmptyLiveData().observe(
                    getViewLifecycleOwner(),
                    isEmpty -> {
                        if (Boolean.FALSE.equals(isEmpty) && getContext() != null) {
                            try {
                                mViewModel.fetchMyLikesPlaylist(getContext(), "cirrus");
                            } catch (NoSuchElementException ex) {
                                dismissBauhausRibbon();
                            }
                        } else {
                            dismissBauhausRibbon();
                        }
                    });
        }
    }

    /**
     * The ribbon is shown only for an Outcome.Success whose Uri is non-null while the artist-empty
     * value is still FALSE. For example, a success that arrives after the flag turned true hides
     * it. Any failure outcome also hides it.
     */
    private void observeMyLikesPlaylistUri(){

        mViewModel.getMyLikesPlaylistLiveData().observe(
                getViewLifecycleOwner(),
                outcome -> {
                    if (outcome instanceof Outcome.Success) {
                        Uri playlistUri = (Uri) ((Outcome.Success) outcome).getValue();
                        if (playlistUri != null && Boolean.FALSE.equals(mViewModel.isLibraryArtistsEmptyLiveData().getValue())) {
                            showBauhausRibbon();
                            myLikesPlaylistUri = playlistUri;

                        } else {
                            dismissBauhausRibbon();
                        }
                    } else {
                        dismissBauhausRibbon();
                    }
                });

    }


    private void setupBauhausRibbon(View view){
        // On the songs page the ribbon is enabled only if it was dismissed fewer than three times,
        // likes-everywhere is enabled and an internet connection exists. For example, a stored
        // count of 2 shows it, and one more dismissal writes 3 so the next view hides it.
        if(getPageTitle().equalsIgnoreCase(getString(R.string.dmusic_library_songs_tab))){

            int dismissCount = LibraryPreferences.INSTANCE.readSongsBannerDismissCount(requireContext());
            // the banner stops appearing after it has been dismissed three times
            Boolean isSongsDetailBannerEnabled =
                            dismissCount < 3 &&
                    AmazonApplication.getCapabilities().isLikesEverywhereEnabled() &&
                    ConnectivityUtil.hasAnyInternetConnection(requireContext());

            if(isSongsDetailBannerEnabled){
                mBauhausRibbon = view.findViewById(R.id.bauhaus_ribbon);
                mBauhausRibbon.initViewStyling(mStyleSheet);
                mBauhausRibbon.setRibbonTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                mBauhausRibbon.setRibbonTextStyle(mStyleSheet, FontStyleKey.SECONDARY);
                mBauhausRibbon.setRoundedBackground();
                mBauhausRibbon.setRibbonText(getString(R.string.dmusic_songs_page_educational_banner));
                mBauhausRibbon.setRibbonDismissIcon(R.drawable.ic_action_cancel2);
                mBauhausRibbon.setRibbonNavigationIcon(R.drawable.ic_chevron_right);
                mBauhausRibbon.setRibbonClickListener(null);
                if(getContext()!=null){
                    // Refreshing the artist-empty LiveData starts the chain: observeLibraryData
                    // fetches the playlist, and observeMyLikesPlaylistUri then decides whether to
                    // show the ribbon.
                    mViewModel.updateLibraryArtistsEmptyLiveDataValue(getContext().getContentResolver());
                }

                mBauhausRibbon.setNavigationButtonClickListener(v -> {
                    UiClickEvent clientEvent = UiClickEvent.builder(ActionType.GO_MY_LIKES_PLAYLIST)
                            .withInteractionType(InteractionType.TAP)
                            .withPageType(PageType.CLOUD_LIBRARY_SONGS)
                            .withEventTime(System.currentTimeMillis())
                            .withContentInfo(MetricsLogger.getContentInfo(ContentName.LIBRARY_BANNER.getMetricValue()))
                            .build();

                    MetricsLogger.sendEvent(clientEvent);

                    // A tap before a playlist Uri has arrived only sends the metric.
                    if(myLikesPlaylistUri!=null) {
                        navigateToMyLikesPlaylist(myLikesPlaylistUri);
                    }
                });

                mBauhausRibbon.setDismissButtonClickListener(v -> {

                    UiClickEvent clientEvent = UiClickEvent.builder(ActionType.DISMISS_LIBRARY_SONGS_BANNER)
                            .withInteractionType(InteractionType.TAP)
                            .withPageType(PageType.CLOUD_LIBRARY_SONGS)
                            .withEventTime(System.currentTimeMillis())
                            .withContentInfo(MetricsLogger.getContentInfo(ContentName.LIBRARY_BANNER.getMetricValue()))
                            .build();
                    MetricsLogger.sendEvent(clientEvent);

                    // Writes the count captured at setup plus one, so every dismissal in a new
                    // view raises the stored count by one.
                    LibraryPreferences.INSTANCE.writeSongsBannerDismissCount(requireContext(), dismissCount+1);
                    dismissBauhausRibbon();
                });
            } else{
                dismissBauhausRibbon();
            }

        } else{
            dismissBauhausRibbon();
        }
    }
}
