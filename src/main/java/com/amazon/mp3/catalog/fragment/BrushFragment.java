/*
 * Shows one Brush page: it loads page data through a fragment-scoped BrushViewModel keyed by a URI
 * taken from the arguments, renders it into a RecyclerView through BrushViews, and drives the
 * header, hotspots, scroll restore, metrics and navigation to further pages or deeplinks. onCreate
 * observes the stylesheet and builds the view model. onCreateView inflates the layout, and
 * onActivityCreated sets up the action bar and starts observing page data. Each emitted page goes
 * to updatePageModel, which shows the empty view, builds the views for the first page, or updates
 * them for later pages. The views are built only once both a stylesheet and a non-empty page
 * exist, by whichever of the two observers sees the second one arrive. Many branches key off
 * substrings of mPageUri such as "home", "facet" and "profile".
 */
package com.amazon.mp3.catalog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarRightButton;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.actionbar.view.BauhausActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.brush.BrushViews;
import com.amazon.mp3.brush.HotSpotPresenter;
import com.amazon.mp3.brush.converters.BrushPodcastEpisodeConverter;
import com.amazon.mp3.brush.converters.BrushPodcastShowConverter;
import com.amazon.mp3.brush.v3.converters.BrushTargetTypeUtils;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.catalog.fragment.helper.BrushPageScrollHelper;
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModel;
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModelFactory;
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImagePublisher;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.provider.LibraryStateProvider;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.navigation.playback.PlaybackHelpers;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.prime.browse.AbstractPrimeTabFragmentHost;
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment;
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost;
import com.amazon.mp3.providers.DefaultContextMenuProvider;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.browse.brush.BrushLatencyReportingUtil;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.parser.Action;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.uicontentview.ContentViewManager;
import com.amazon.music.views.library.models.ExposedRefinementListModel;
import com.amazon.music.views.library.models.FeaturePlayModel;
import com.amazon.music.views.library.models.FilterItemModel;
import com.amazon.music.views.library.models.PageGridViewModel;
import com.amazon.music.views.library.models.PodcastFeaturePlayModel;
import com.amazon.music.views.library.models.RefinementPillModel;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.amazon.music.views.library.models.enums.TargetType;
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider;
import com.amazon.music.views.library.providers.RefinementClickListenerProvider;
import com.amazon.music.views.library.providers.SeeMoreProvider;
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.views.OverlayLoadingView;
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable;
import com.amazon.podcast.PodcastDeeplinks;
import com.amazon.podcast.PodcastEpisode;
import com.amazon.podcast.PodcastShow;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Fragment for Brush data.
 */
public class BrushFragment extends Fragment implements ContextMenuSupportingFragment, PrimeMusicPagerFragment {
    private static final String TAG = BrushFragment.class.getSimpleName();

    /**
     * Reported as the item identifier type of the page-view metric, but only when the page URI
     * contains "profile".
     */
    private static final String PROFILE_ITEM_ID_TYPE = EntityIdType.PROFILE_ID.toString();

    /**
     * Only a MusicHomeActivity host supplies this map. When it stays null,
     * hasValidHotSpotPresenterData fails and no HotSpotPresenter is created.
     */
    private HashMap<String, String> hotSpotExperienceVault;
    protected StyleSheet styleSheet;
    /**
     * Stays null until setupBrushViews runs, which needs both a stylesheet and a non-empty page
     * model.
     */
    protected BrushViews brushViews;

    /**
     * Fragment-scoped view model created in initPageDataModel; it is the source of the page
     * LiveData, the podcast LiveData, paging fetches and download-state listening.
     */
    protected BrushViewModel mPageDataModel;
    /**
     * Latest page emitted by the view model, replaced whole in updatePageModel. When it is null or
     * has no models, the empty view is shown instead of content.
     */
    protected PageGridViewModel mPageModel;
    protected ViewGroup root;
    protected View mLoadingView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View mEmptyLayout;
    protected ImageView mBackgroundArtworkLayout;
    protected ViewGroup mBackgroundArtworkOverlayLayout;
    protected DefaultContextMenuProvider mContextMenuProvider;
    /**
     * Filled from the arguments in onCreateView, then overwritten by the page title on every page
     * update. It is used as the action bar title only when mStandaloneTitle is null.
     */
    protected String mToolbarTitle = "";
    protected String mStandaloneTitle;
    /**
     * Defaults to "home" and is replaced in initPageDataModel from the "brush_uri_extra" argument.
     * Substring tests on it choose the page type, header variant, overlay state and metric names.
     */
    protected String mPageUri = "home";
    /**
     * Created only for pages that are neither home nor a top-level facet page; home and facet
     * pages use a BauhausActionBarView instead.
     */
    protected ActionBarView mActionBarView;
    protected OverlayLoadingView overlayLoadingView;
    /**
     * Kept so the previous offset decoration can be taken off the RecyclerView before a new one is
     * recorded, or when the view is destroyed.
     */
    private RecyclerView.ItemDecoration mOverlayOffsetItemDecoration = null;
    /**
     * Kept so the previous header scroll listener is removed before another is added; without it,
     * each header rebuild would stack another listener on the list.
     */
    private RecyclerView.OnScrollListener mActionBarOnScrollListener = null;
    // Brush Page Scroll Helper
    protected BrushPageScrollHelper brushPageScrollHelper;
    /**
     * Told about the RecyclerView at the end of setupLayoutAndScrollPosition, once the saved
     * scroll position has been applied.
     */
    private LibraryPagerAdapter.OnListViewCreatedListener mOnListViewCreatedListener;
    // Refinements
    protected HashMap<String, List<String>> refinementLists = new HashMap<>();
    /**
     * Passed to the view model factory in initPageDataModel during onCreate, so the setter only
     * has an effect when it is called before that.
     */
    protected Boolean isArtistUpsell = false;

    // ContentViewManager for recording UI Content View metrics
    protected ContentViewManager mContentViewManager;

    // Faceted navigation header, kept so it can be reused by pages opened from it
    protected ExposedRefinementListModel facetedNavHeader;

    /**
     * Created lazily in updatePageModel once all of its inputs exist, and cleared in onDestroyView
     * so a recreated view gets a presenter bound to its own RecyclerView.
     */
    private HotSpotPresenter hotspotPresenter;
    protected RecyclerView mRecyclerView;
    /**
     * Limits the page-view metric in updatePageModel to the first emitted page, rather than one
     * metric per loaded page.
     */
    private Boolean hasInitialViewBeenSent = Boolean.FALSE;
    /**
     * Set in onStop so that handlePageModelUpdate sends the page-view metric again when the
     * fragment is resumed.
     */
    private Boolean sendUIPageViewMetricOnResume = Boolean.FALSE;
    /**
     * Read from the deeplink arguments in handleDeeplinks and attached to every page-view metric.
     */
    protected String associateTag;
    protected String refMarker;

    /**
     * Taken from the view model and handed to both the context menu provider and the browse views.
     */
    protected LibraryStateProvider mLibraryStateProvider;
    /**
     * Stays empty unless a profile id argument is given. On a "full" profile page, an empty id
     * counts as the user's own profile.
     */
    private String mProfileId = "";

    /**
     * Removes the deeplink extras from the given arguments.
     * @param args the arguments to clean up
     */
    private void cleanupDeeplinkExtras(final Bundle args) {
        // Fragments created without arguments have nothing to strip.
        if (args == null) {
            return;
        }
        // Removing the extras makes a deeplink act once: handleDeeplinks runs on every onResume
        // and would otherwise start the same playback on each return to the page.
        args.remove("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION");
        args.remove("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_ID");
        args.remove("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_TYPE");
        args.remove(DeeplinkIntentKey.KEY_REF_MARKER.toString());
        args.remove(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());
    }

    /**
     * Prefers this fragment's own action bar and otherwise falls back to the header of a parent
     * AbstractPrimeTabFragmentHost. It returns null when neither exists, which blocks hotspot
     * creation.
     */
    private View getActionBarViewForBrowseHome() {
        View actionBarView = mActionBarView;
        if (actionBarView == null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AbstractPrimeTabFragmentHost) {
                actionBarView = ((AbstractPrimeTabFragmentHost) parentFragment).getHeaderView();
            }
        }
        return actionBarView;
    }

    /**
     * Handle intent actions for deeplinked Brush views.
     * If the action is set, we will need to get the specific Target identified by id and type
     * and perform the action on it.
     */
    private void handleDeeplinks() {
        // The extras are copied into locals before cleanupDeeplinkExtras removes them. On a later
        // resume the lookups therefore find nothing, and refMarker and associateTag become null.
        Bundle args = getArguments();
        Action deeplinkAction = (Action)args.getSerializable(
                "com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION");
        String targetId = args.getString(
                "com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_ID");
        com.amazon.music.destination.TargetType targetType = (com.amazon.music.destination.TargetType)args.getSerializable(
                "com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_TYPE");
        refMarker = (String)args.getSerializable(DeeplinkIntentKey.KEY_REF_MARKER.toString());
        associateTag = (String)args.getSerializable(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString());

        cleanupDeeplinkExtras(args);
        // Playback starts only when action, id and type are all present. A partial set is dropped,
        // because the extras were already removed above.
        if (deeplinkAction != null && targetId != null && targetType != null) {
            //Create the Target for the Deeplink Action and play
            Target target = new Target(targetType, targetId);
            PlaybackHelpers playbackHelpers = new PlaybackHelpers(getContext());
            playbackHelpers.startPlayback(null, target, deeplinkAction);
        }
    }

    private void handlePageRefresh() {
        // Bound to the view lifecycle, so the observer is removed with the view and added again in
        // the next onActivityCreated. LiveData then delivers the latest page to the new observer.
        mPageDataModel.getPageModelLiveData().observe(getViewLifecycleOwner(), new Observer<PageGridViewModel>() {
            @Override
            public void onChanged(@Nullable final PageGridViewModel newPageModel) {
                // Page index 0 marks the first page. For example, index 0 leads to onLoadInitPage
                // building the views, while index 2 leads to onLoadMorePage updating the existing
                // adapter.
                boolean isPageFirstCall = false;
                if (newPageModel != null && newPageModel.getPageIndex() == 0)
                    isPageFirstCall = true;
                updatePageModel(newPageModel, isPageFirstCall);
                // Runs after the new page is stored, so the shoveler checks in
                // observePodcastUserData inspect the page just received.
                observePodcastUserData();
                BrushLatencyReportingUtil.INSTANCE.trackLatency(mPageUri, LatencyTrackingLeg.LOAD_COMPLETE);
            }
        });
    }

    /**
     * Checks every input the HotSpotPresenter constructor in updatePageModel uses, including the
     * action bar view whose height is read there.
     */
    private boolean hasValidHotSpotPresenterData() {
       return mRecyclerView != null &&
            mPageModel != null &&
            hotSpotExperienceVault != null &&
            getContext() != null &&
            styleSheet != null &&
            getPageType() != null &&
            getActionBarViewForBrowseHome() != null;
    }

    /**
     * Does nothing unless the header view is a BauhausActionBarView. isBrowseHome is true when
     * called from initActionBarView and false when called from onLoadMorePage, so only the former
     * clears pill selection.
     */
    private void initBauhausActionBarView(final boolean isBrowseHome) {
        View actionBarView = getActionBarViewForBrowseHome();

        if (actionBarView instanceof BauhausActionBarView) {
            BauhausActionBarView bauhausToolbarView = (BauhausActionBarView) actionBarView;
            if (mPageModel != null && brushViews != null && mPageModel.getHeader() != null) {
                brushViews.createHeaderView(
                        UserSubscriptionUtil.getUserSubscription(),
                        mPageModel.getHeader(),
                        2,
                        bauhausToolbarView.getHeaderNavigationView());
                mPageModel.getHeader().show(null);
                bauhausToolbarView.showHeaderNavigationView(true);
                // If the view is the Browse Home, reset the selected state of the filter
                if (isBrowseHome) {
                    // Every filter pill is deselected on Browse Home, so the home page never shows
                    // a facet as active.
                    for (RefinementPillModel refinementModel : mPageModel.getHeader().getRefinementList()) {
                        if (refinementModel.getContent() != null && refinementModel.getContent().getItemModel() != null) {
                            FilterItemModel filterItemModel = refinementModel.getContent().getItemModel();
                            filterItemModel.setSelected(false);
                            refinementModel.setContent(filterItemModel);
                        }
                    }
                }
            }

            // Swapping through setActionBarOnScrollListener removes the previous header listener
            // before adding this toolbar's listener.
            setActionBarOnScrollListener(bauhausToolbarView.getOnScrollListener());
            setActionBarRightButtonOverlayListener(bauhausToolbarView);
            if (shouldShowIngressButtons()) {
                bauhausToolbarView.showIngressButtons();
            }
        }
    }

    /**
     * Builds a fresh BauhausActionBarView on every call; the last constructor flag is the negation
     * of the faceted-navigation capability.
     */
    private void initFacetNavigationActionBar()  {
        BauhausActionBarView bauhausToolbarView = new BauhausActionBarView(getActivity(), null, false,
                !AmazonApplication.getCapabilities().isFacetedNavigationEnabled());

        // A page opened from a facet pill may arrive without a header, so the header handed over
        // by the opening page is reused.
        if (mPageModel != null && mPageModel.getHeader() == null && facetedNavHeader != null) {
           mPageModel.setHeader(this.facetedNavHeader);
        }
        // The first page that carries its own header keeps it, so pages opened from its pills can
        // be given the same header.
        if (mPageModel != null && mPageModel.getHeader() != null && facetedNavHeader == null) {
           // Keep a reference to the header for refinement purposes
           facetedNavHeader = mPageModel.getHeader();
        }

        if (mPageModel != null && brushViews != null && mPageModel.getHeader() != null) {
           brushViews.createHeaderView(
                UserSubscriptionUtil.getUserSubscription(),
                mPageModel.getHeader(),
                2,
                bauhausToolbarView.getHeaderNavigationView());
            mPageModel.getHeader().show(null);
            bauhausToolbarView.showHeaderNavigationView(true);

            // On the Brush fragment itself, select the filter that matches the current page
            boolean isBrowseHomeV2 = getActivity() instanceof MusicHomeActivity &&
                    BrushFragment.class.getSimpleName().equals(((MusicHomeActivity) getActivity()).
                            getFragmentController().getCurrentFragmentName());

            if (isBrowseHomeV2 && mPageModel.getHeader().getRefinementList() != null) {
                for (RefinementPillModel refinementModel : mPageModel.getHeader().getRefinementList()) {
                    if (refinementModel.getContent() != null && refinementModel.getContent().getItemModel() != null) {
                        FilterItemModel filterItemModel = refinementModel.getContent().getItemModel();
                        // Selection is a substring test: a pill whose browse id ends in
                        // "facet/rock" is selected on a page whose URI is "facet/rock", and every
                        // other pill is deselected.
                        filterItemModel.setSelected(filterItemModel.getBrowseId().contains(mPageUri));
                        refinementModel.setContent(filterItemModel);
                    }
                }
            }

            setActionBarOnScrollListener(bauhausToolbarView.getOnScrollListener());

            if (shouldShowIngressButtons()) {
               bauhausToolbarView.showIngressButtons();
            }
            // The new header is installed on whichever of the two navigation activities hosts this
            // fragment.
            NavigationActivity activity;
            if (getActivity() instanceof NowPlayingFragmentActivity) {
                activity = (NowPlayingFragmentActivity)getActivity();
            } else {
                activity = (MusicHomeActivity) getActivity();
            }
            if (activity != null) {
                activity.setHeaderView(bauhausToolbarView);
            }
        }
    }


    /**
     * A facet URI with more than five slash-separated segments counts as a see-more page. For
     * example, "a/b/facet/c/d/e" splits into 6 tokens and returns true, while "browse/facet/rock"
     * has 3 tokens and returns false.
     */
    private boolean isFacetedSeeMorePage(String pageUri){
        String[] tokens = pageUri.split("/");
        return pageUri.contains("facet") && tokens.length > 5;
    }
    private boolean isPageBlockRefValid(String blockRef) {
        // Matches a prefix of 1, 2 or 3, then "|P|", then at least one more character. For
        // example, "2|P|abc" passes, while "4|P|x" and "2|P|" do not.
        Pattern blockRefPattern = Pattern.compile("^[123]\\|P\\|.+");
        Matcher blockRefMatcher = blockRefPattern.matcher(blockRef);
        return blockRefMatcher.find();
    }

    private void observePodcastUserData() {
        // Runs only when the podcast user-content gate is on, the page is home or a facet, and the
        // page has models. Each of the three podcast shoveler kinds gets an observer only if the
        // page contains it.
        if (PodcastFeatureGating.USER_CONTENT.isEnabled()
                && ("home".equals(mPageUri) || mPageUri.contains("facet"))
                && hasValidBrushData()) {
            if (!BrushPodcastShowConverter.Companion.containsPodcastFollowedShowsShoveler(mPageModel).isEmpty()) {
                mPageDataModel.getPodcastFollowedShows(getActivity()).observe(getViewLifecycleOwner(), new Observer<List<PodcastShow>>() {
                    @Override
                    public void onChanged(List<PodcastShow> podcastShows) {
                        // Re-checked inside each callback because mPageModel may have been emptied
                        // or replaced after the observer was registered.
                        if (hasValidBrushData()) {
                            mPageDataModel.updatePodcastFollowedShows(podcastShows, mPageModel);
                        }
                    }
                });
            }
            if (!BrushPodcastEpisodeConverter.Companion.containsPodcastSavedEpisodesShoveler(mPageModel).isEmpty()) {
                mPageDataModel.getPodcastSavedEpisodes(getActivity()).observe(getViewLifecycleOwner(), new Observer<List<PodcastEpisode>>() {
                    @Override
                    public void onChanged(List<PodcastEpisode> podcastEpisodes) {
                        if (hasValidBrushData()) {
                            mPageDataModel.updatePodcastSavedEpisodes(podcastEpisodes, mPageModel);
                        }
                    }
                });
            }
            if (!BrushPodcastEpisodeConverter.Companion.containsPodcastJumpBackInShoveler(mPageModel).isEmpty()) {
                mPageDataModel.getPodcastJumpBackInEpisodes(getActivity()).observe(getViewLifecycleOwner(), new Observer<List<PodcastEpisode>>() {
                    @Override
                    public void onChanged(List<PodcastEpisode> podcastEpisodes) {
                        if (hasValidBrushData()) {
                            mPageDataModel.updatePodcastJumpBackInEpisodes(podcastEpisodes, mPageModel);
                        }
                    }
                });
            }
        }
    }

    /*
     * The following handlers encapsulate additional steps that need to be completed when we receive Brush Data
     */
    private void onLoadInitPage() {
        // Without a stylesheet yet, the views are built later by the stylesheet observer in
        // onCreate.
        if (styleSheet != null) {
            setupBrushViews();
            initActionBarView();
        }
        if (mRecyclerView != null) {
            // Asks for a redraw 200 ms later, after the views built above are in place.
            mRecyclerView.postInvalidateDelayed(200);
        }
    }

    private void onLoadMorePage() {
        // Covers the case where the stylesheet arrived after the first page, so the views were
        // never built.
        if (hasValidBrushData() && brushViews == null && styleSheet != null) {
            setupBrushViews();
        }

        // brushViews can still be null here when no stylesheet has arrived yet; the stylesheet
        // observer in onCreate builds the views once it arrives.
        if (brushViews == null) {
            return;
        }
        // The adapter receives the current page model's full model list.
        brushViews.updateAdapter(mPageModel.getModels());

        // The header is refreshed for the page kind. Home passes false, so the pill selection made
        // by the user is kept.
        if ("home".equals(mPageUri)) {
            initBauhausActionBarView(false);
        } else if (mPageUri.contains("facet")) {
            initFacetNavigationActionBar();
        }

        // The header adapter is refreshed only when the page carries a header.
        if (mPageModel.getHeader() != null) {
            brushViews.updateHeaderAdapter(mPageModel.getHeader());
        }
    }

    private void recordPageLevelUIContentViewMetric() {
        // Reporting is set up only on a UniversalAdapter; the caller invokes this only when a
        // nested model view id exists.
        if (mRecyclerView.getAdapter() instanceof UniversalAdapter) {
            ((UniversalAdapter) mRecyclerView.getAdapter()).
                    initContentViewReporting(mContentViewManager, mPageModel.getNestedModelViewId());
        }
    }

    /**
     * Clears both overflow-button listeners so the toolbar no longer calls into this fragment
     * after its view is gone.
     */
    private void removeActionBarRightButtonOverlayListener(BauhausActionBarView bauhausToolbarView) {
        if (getActivity() != null && getActivity() instanceof MusicHomeActivity) {
            bauhausToolbarView.getActionOverflowButton().setDismissHotspotOverlayListener(null);
            bauhausToolbarView.getActionOverflowButton().setOpenHotSpotOverlayListener(null);
        }
    }

    /**
     * Clears the activity's dialog listener for the same reason the toolbar listeners are cleared
     * on view destruction.
     */
    private void removeDialogOverlayListener() {
        if (getActivity() != null && getActivity() instanceof MusicHomeActivity) {
            ((MusicHomeActivity) getActivity()).setDialogOverlayListener(null);
        }
    }

    private String removeUriPrefix(String url) {
        return url != null ? url.replace("uri://", "") : url;
    }

    /**
     * Set only on a MusicHomeActivity host. Dismissing from the overflow button also decrements
     * the hotspot view counter, while opening it only re-presents the hotspots.
     */
    private void setActionBarRightButtonOverlayListener(BauhausActionBarView bauhausToolbarView) {
        if (getActivity() != null && getActivity() instanceof MusicHomeActivity) {
            bauhausToolbarView.getActionOverflowButton().setDismissHotspotOverlayListener(new ActionBarRightButton.DismissHotspotOverlayListener() {
                @Override
                public void dismissHotspots() {
                    decrementHotSpotViewCounter();
                    dismissHotSpots();
                }
            });
            bauhausToolbarView.getActionOverflowButton().setOpenHotSpotOverlayListener(new ActionBarRightButton.OpenHotSpotOverlayListener() {
                @Override
                public void showHotspots() {
                    showHotSpots();
                }
            });
        }
    }

    /**
     * When the activity's dialog overlay appears, the hotspots are hidden.
     */
    private void setDialogOverlayListener() {
        if (getActivity() != null && getActivity() instanceof MusicHomeActivity) {
            ((MusicHomeActivity) getActivity()).setDialogOverlayListener(new MusicHomeActivity.DialogOverlayListener() {
                @Override
                public void dismissHotspots() {
                    dismissHotSpots();
                }
            });
        }
    }

    /**
     * Ingress buttons need the ingress-pills capability with faceted navigation turned off.
     */
    private boolean shouldShowIngressButtons() {
        return AmazonApplication.getCapabilities().isIngressPillsEnabled(getContext()) &&
                        !AmazonApplication.getCapabilities().isFacetedNavigationEnabled();
    }

    private void showEmptyView() {
        // The spinner is hidden even when there is no empty layout to show.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (mEmptyLayout != null) {
            // Checked in order and the first match wins, so each profile page sends at most one
            // load-error flex event.
            if (mPageUri.contains("profile/full/")) {
                MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                        .withFlexStr1("profile.load.error")
                        .withFlexStr2("Failed to load brush view from profiles service")
                        .build());
            } else if (mPageUri.contains("profile/following/")) {
                MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                        .withFlexStr1("profile.following.load.error")
                        .withFlexStr2("Failed to load brush view from profiles service")
                        .build());
            } else if (mPageUri.contains("profile/follower/")) {
                MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                        .withFlexStr1("profile.followers.load.error")
                        .withFlexStr2("Failed to load brush view from profiles service")
                        .build());
            } else if (mPageUri.contains("profile/public-playlists/")) {
                MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                        .withFlexStr1("profile.playlists.load.error")
                        .withFlexStr2("Failed to load brush view from profiles service")
                        .build());
            }

            // Subclasses choose between showing the error layout and simply hiding the list.
            if (shouldErrorLayoutBeVisible()) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels the Picasso requests tagged with this fragment's context and drops the list's scroll
     * listener.
     */
    private void stopImageRequests() {
        Context context = this.getContext();
        //Clear scroll listener if the list exists
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(null);
        }
        Picasso.get().cancelTag(context);
    }

    private void updateActionBarOverlayState(boolean isVisible) {
        // The non-short-circuit & evaluates both sides; the overlay is on only when the page is
        // visible and the Bauhaus top app bar capability is enabled.
        boolean actionBarOverlayEnabled = isVisible & isBauhausTopAppBarEnabled();
        if (getActivity() instanceof ActionBarOverlayable) {
            ActionBarOverlayable activity = (ActionBarOverlayable) getActivity();
            activity.setActionBarOverlay(actionBarOverlayEnabled);
        }
    }

    protected void createBrushRootView() {
        List<BaseViewModel> listToAdapt = mPageModel.getModels();

        // Passed as null, so the root view is created without a header position set.
        Set<Integer> headerView = null;

        // The root view must exist first: the offset step adds a decoration to the list, and the
        // scroll step casts the list's layout manager.
        brushViews.createRootView(UserSubscriptionUtil.getUserSubscription(),
                listToAdapt, mPageModel.getTileType(), mRecyclerView, swipeRefreshLayout, headerView);
        setBrushViewsTopOffsetIfNeed();
        setupLayoutAndScrollPosition();
    }

    public void decrementHotSpotViewCounter() {
        // Null-safe, since the presenter only exists after valid page data and is dropped with the
        // view.
        if (hotspotPresenter != null) {
            hotspotPresenter.decrementHotSpotViewCounter();
        }
    }

    /**
     * Hides hotspots from the views
     */
    public void dismissHotSpots() {
        if (hotspotPresenter != null) {
            hotspotPresenter.dismissHotspots();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the action bar setup and the view-lifecycle-bound observer
        // both have a view to work with.
        super.onActivityCreated(savedInstanceState);
        initDefaultViews();
        handlePageRefresh();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu items are handled only while the fragment is visible to the user and a provider
        // exists; otherwise false lets other handlers take the item.
        boolean handled = false;
        if (mContextMenuProvider != null && getUserVisibleHint()) {
            handled = mContextMenuProvider.onContextMenuItemSelected(item, "cirrus");
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the fragment's own lifecycle rather than the view's, so the stylesheet
        // survives view recreation. If page data is already present when the stylesheet arrives,
        // the views are built here.
        StyleSheetProvider.getStyleSheet().observe(this, styleSheet -> {
            this.styleSheet = styleSheet;
            if (hasValidBrushData()) {
                setupBrushViews();
            }
        });
        mContentViewManager = new ContentViewManager();
        // Must run before the scroll helper is created, because it sets mPageUri, which the helper
        // is keyed on.
        initPageDataModel();
        brushPageScrollHelper = new BrushPageScrollHelper(getActivity(), mPageUri);
        // Only a MusicHomeActivity host provides the hotspot vault; other hosts leave it null.
        if (getActivity() instanceof MusicHomeActivity) {
            hotSpotExperienceVault = ((MusicHomeActivity)getActivity()).getHotSpotExperienceVault();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mContextMenuProvider != null) {
            mContextMenuProvider.onCreateContextMenu(menu, "cirrus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up all view references and starts in the loading state: the spinner is visible and
        // the empty layout is hidden until a page arrives.
        root = (ViewGroup)inflater.inflate(R.layout.browse_home, container, false);

        mLoadingView = root.findViewById(R.id.loading_spinner);
        overlayLoadingView = root.findViewById(R.id.browse_overlay_loading_view);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mEmptyLayout = root.findViewById(R.id.empty_layout);
        mToolbarTitle = getArguments().getString(BrushFragmentNavigation.TOOLBAR_TITLE_KEY);
        // The spinner tint depends on the Sonic Rush capability: cyan accent when it is enabled,
        // blue accent otherwise.
        if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
            ((ProgressBar)mLoadingView).setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.cyan_accent)));
        } else {
            ((ProgressBar)mLoadingView).setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_accent)));
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mBackgroundArtworkLayout = root.findViewById(R.id.artwork);
        mBackgroundArtworkOverlayLayout = root.findViewById(R.id.artworkOverlayLayout);

        setRecyclerViewListeners();
        setDialogOverlayListener();

        // Fields outlive the view, so when the fragment comes back from the back stack with data
        // and a stylesheet, the list is rebuilt at once instead of waiting for the observers.
        if (hasValidBrushData() && styleSheet != null) {
            setupBrushViews();
        }

        // The overlay applies to home, home-music and top-level facet pages, but not to facet
        // see-more pages.
        if (mPageUri.equals("home") || mPageUri.equals("home-music") || (mPageUri.contains("facet") && !isFacetedSeeMorePage(mPageUri))) {
            updateActionBarOverlayState(true);
        }
        // Only the faceted-navigation home page on MusicHomeActivity listens for back-stack
        // changes, to clear pill selection when the user returns to the tab.
        if (AmazonApplication.getCapabilities().isFacetedNavigationEnabled()
                && mPageUri.equals("home") && (getActivity() instanceof MusicHomeActivity)) {
            getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // The header is removed only on a MusicHomeActivity host and only when a toolbar title was
        // set.
        if (mToolbarTitle != null && getActivity() instanceof MusicHomeActivity) {
            ((MusicHomeActivity) getActivity()).removeHeaderView();
        }
        BrowseViewsFactory.removeRegisteredSholverImageLoader(this.getContext());
        // Nulling this makes the content-view check in onPause skip if it runs after destruction.
        mContentViewManager = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        stopImageRequests();
        // Scroll positions must be saved before mRecyclerView is released below.
        storeScrollPositions();

        removeDialogOverlayListener();
        View actionBarView = getActionBarViewForBrowseHome();
        if (actionBarView != null && actionBarView instanceof BauhausActionBarView) {
            removeActionBarRightButtonOverlayListener((BauhausActionBarView) actionBarView);
        }

        if (getActivity() != null && getActivity() instanceof MusicHomeActivity) {
            getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackChangedListener);
        }

        swipeRefreshLayout = null;
        mEmptyLayout = null;
        mLoadingView = null;
        // Remove the scroll listener and offset, then release the RecyclerView
        if (mRecyclerView != null) {
            // Both calls dereference mRecyclerView to detach the stored listener and decoration,
            // so they must come before the reference is cleared.
            setActionBarOnScrollListener(null);
            setOverlayOffsetItemDecoration(null);
            mRecyclerView = null;
        }
        root = null;
        mContextMenuProvider = null;
        // A recreated view gets a new presenter from the next updatePageModel call.
        hotspotPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //Show/Hide ActionBar overlay as app state changes
        if (mPageUri.equals("home") || mPageUri.equals("home-music") || (mPageUri.contains("facet") && !isFacetedSeeMorePage(mPageUri))) {
            updateActionBarOverlayState(!hidden);
        }
    }

    @Override
    public void onPause() {
        // The content-view event is sent only for a visible fragment whose manager has not been
        // released.
        if (mContentViewManager != null && getUserVisibleHint()) {
            mContentViewManager.sendUiContentViewEvent();
        }
        super.onPause();
        storeScrollPositions();
        // Balanced by the registration in onStart and onResume.
        mPageDataModel.unregisterDownloadStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        //If the brush uri in the arguments differs from the current page, navigate to it
        Bundle creationArgs = new Bundle(getArguments());
        String creationBrushUri = creationArgs.getString("brush_uri_extra");
        // When the argument URI differs from this page's URI, a new BrushFragment for that URI is
        // pushed. Writing mPageUri back under the same key makes the next resume take the else
        // branch.
        if (creationBrushUri != null && !mPageUri.equals(creationBrushUri)) {
            handleBrushUri(creationBrushUri, "", creationArgs, refinementLists);
            cleanupDeeplinkExtras(getArguments());
            getArguments().putString("brush_uri_extra", mPageUri);
        } else {
            handleDeeplinks();
            //Switch bottom nav bar state.
            setBottomBarTab();
            // Resumes the view model and re-sends the page-view metric after a stop, but only when
            // page data exists.
            handlePageModelUpdate();
        }

        //Show/Hide ActionBar overlay as app state changes
        if (mPageUri.equals("home") || mPageUri.equals("home-music") || (mPageUri.contains("facet") && !isFacetedSeeMorePage(mPageUri))) {
            updateActionBarOverlayState(true);
        }

        mPageDataModel.registerDownloadStateListenerForTracks();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister call in onStop.
        mPageDataModel.registerDownloadStateListenerForTracks();

        // With faceted navigation on, the dynamic background publisher is paused while a home or
        // facet page is started, and resumed in onStop.
        if (AmazonApplication.getCapabilities().isFacetedNavigationEnabled()
                && (mPageUri.equals("home") || mPageUri.contains("facet"))) {
            DynamicBackgroundImagePublisher.getInstance().pauseDynamicBackgroundImagePublisher();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Update ActionBar overlay for Main Tabs entry points
        if (mPageUri.equals("home") ||
                mPageUri.equals("home-music") ||
                mPageUri.contains("facet")) {
            updateActionBarOverlayState(false);
        }
        // Arms handlePageModelUpdate to send the page-view metric again on the next resume.
        sendUIPageViewMetricOnResume = true;
        dismissHotSpots();

        mPageDataModel.unregisterDownloadStateListener();

        if (AmazonApplication.getCapabilities().isFacetedNavigationEnabled()
                && (mPageUri.equals("home") || mPageUri.contains("facet"))) {
                DynamicBackgroundImagePublisher.getInstance().resumeDynamicBackgroundImagePublisher();
        }
    }

    @Override
    public void openContextMenuForView(ContextMenuHandler contextMenuHandler, View hotspotView) {
        // The hotspot view is registered only for as long as it takes to open its menu; the
        // hotspots are dismissed first.
        registerForContextMenu(hotspotView);
        dismissHotSpots();
        getActivity().openContextMenu(hotspotView);
        unregisterForContextMenu(hotspotView);
    }

    protected void refreshOnDemandPlaylists() {
        // Runs on swipe refresh only when on-demand playlists are enabled: it records a refresh
        // event and then refetches the cached playlists.
        if (AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled()) {
            GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_BROWSE_HOME_REFRESH);
            GetOnDemandPlaylistsService.Companion.get().fetchAndCacheOnDemandPlaylists();
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    protected void sendUiPageViewMetric(String pageName) {
        // For example, "profile/full/x" with an empty mProfileId gives type PROFILE_ID and subtype
        // SELF_PROFILE. With a profile id differing from the stored default, the subtype is
        // PEER_PROFILE; on non-"full" pages the subtype is empty. Callers reach this only with a
        // non-null mPageModel, whose view id is read below.
        String itemIdentifierType = mPageUri.contains("profile") ? PROFILE_ITEM_ID_TYPE : null;
        Bundle args = this.getArguments();
        String defaultProfileId = CustomerProfileDetailManager.getInstance().getProfileId();

        Boolean isSelfProfile = false;
        if (mPageUri.contains("full")) {
            if (TextUtils.isEmpty(mProfileId))
                isSelfProfile = true;
            else if (defaultProfileId != null && mProfileId.equals(defaultProfileId))
                isSelfProfile = true;
        }
        PageSubType pageSubType = isSelfProfile ? PageSubType.SELF_PROFILE : PageSubType.PEER_PROFILE;
        String itemIdentifierTypeSubtype = mPageUri.contains("full") ? pageSubType.getMetricValue() : "";
        // The block ref is reported only when the view id matches the page block ref pattern, and
        // null otherwise.
        String blockref = isPageBlockRefValid(mPageModel.getViewId()) ? mPageModel.getViewId() : null;
        NavigationAppEvent.builder(pageName)
                .useIdentifierAsPageType()
                .withItemIdentifierSubType(itemIdentifierTypeSubtype)
                .withItemIdentifier(mProfileId)
                .withItemIdentifierType(itemIdentifierType)
                .withBlockRef(blockref)
                .withRefMarker(refMarker)
                .withAssociateTag(associateTag)
                .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                .publish();
    }

    /**
     * mRecyclerView must be non-null whenever a listener is stored or added. Passing null only
     * removes the current listener.
     */
    protected void setActionBarOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (mActionBarOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mActionBarOnScrollListener);
        }

        if (scrollListener != null) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }
        mActionBarOnScrollListener = scrollListener;
    }

    /**
     * This method is responsible for setting the Bottom Bar when the page is ready
     */
    protected void setBottomBarTab() {
        // Only the "home" page switches the bottom bar, and only when the bar is enabled.
        if (BottomNavigationBarContainer.getInstance().isEnabled() &&
                "home".equals(mPageUri)) {//show for homepage only
            BottomNavigationBarContainer.getInstance().
                    setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
        }
    }

    protected void setBrushViewsTopOffsetIfNeed() {
        if (mPageModel == null) {
            return;
        }
        List<BaseViewModel> items = mPageModel.getModels();
        // The top offset is applied only for a non-empty page whose first item is not a feature
        // play card, on an overlayable activity that currently overlays content.
        if (!items.isEmpty()
                && !(items.get(0) instanceof FeaturePlayModel) && !(items.get(0) instanceof PodcastFeaturePlayModel)
                && getActivity() instanceof ActionBarOverlayable) {
             ActionBarOverlayable activity = (ActionBarOverlayable)getActivity();
            if (activity.isActionBarOverlay()) {
                //The action bar overlays the content, so offset the first item by the toolbar height
                // unless the first item is a feature play card
                setOverlayOffsetItemDecoration(activity.setContentOffset(mRecyclerView, BauhausActionBarView.getActionBarHeight(getResources())));
            }
        }
    }

    /**
     * Sets the refinements used by this page
     * @param refinementList HashMap<String, List<String>>
     */
    public void setRefinementLists(HashMap<String, List<String>> refinementList) {
        // Replaces the map reference only. The view model was given the map held at onCreate, so
        // this must be called before then to affect fetching.
        this.refinementLists = refinementList;
    }

    /**
     * Sets the ActionBar Content passed by FacetNavigation
     */
    public void setFacetedNavigationHeader(ExposedRefinementListModel facetedNavHeader) {
       // Read by initFacetNavigationActionBar when the page's own data carries no header.
       this.facetedNavHeader = facetedNavHeader;
    }

    public void setIsArtistUpsell(boolean isArtistUpsell) {
        this.isArtistUpsell = isArtistUpsell;
    }

    @Override
    public void setOnListViewCreatedListener(LibraryPagerAdapter.OnListViewCreatedListener listener) {
        // Called back from setupLayoutAndScrollPosition once the list is laid out and scrolled.
        mOnListViewCreatedListener = listener;
    }

    protected synchronized void setOverlayOffsetItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // This method only records the new decoration so it can be removed later; it does not add
        // it to the RecyclerView.
        if (mOverlayOffsetItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mOverlayOffsetItemDecoration);
        }
        mOverlayOffsetItemDecoration = itemDecoration;
    }

    protected void setRecyclerViewListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Callbacks with a zero delta, such as those after a layout pass, are ignored;
                // real scrolling re-presents the hotspots.
                if (dx != 0 || dy != 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    showHotSpots();
                }
            }
        });
    }

    protected void setupBrushViews() {
        // Existing hotspots are dismissed before the list they point at is rebuilt.
        if (hotspotPresenter != null) {
            dismissHotSpots();
        }

        // A new context menu provider is created on each rebuild, bound to the current page type
        // and page state manager.
        mContextMenuProvider = new DefaultContextMenuProvider(getActivity(),
                this,
                mLibraryStateProvider,
                getPageType(),
                mPageDataModel.getPageStateManager());

        brushViews = BrowseViewsFactory.createBrowseViewsV2(
                this,
                styleSheet,
                mContextMenuProvider,
                mSeeMoreProvider,
                mUriClickProvider,
                null,
                null,
                (nextPage, isRetry) -> mPageDataModel.fetchData(nextPage),
                mLibraryStateProvider,
                mContentViewManager,
                getPageType(),
                mPageDataModel.getFollowStateUseCase(),
                mRefinementClickListenerProvider);

        // The spinner is hidden before the root view is built, and the hotspots are presented only
        // after the list exists.
        mLoadingView.setVisibility(View.GONE);
        createBrushRootView();

        // Presents hotspots on startup if needed
        showHotSpots();
    }

    protected Pair<Integer, Integer> setupLayoutAndScrollPosition() {
        // Page-level content-view reporting is set up only when the page has a nested model view
        // id.
        if (mPageModel.getNestedModelViewId() != null) {
            recordPageLevelUIContentViewMetric();
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.glass_2));
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // The subclass hook can only enable swipe here; it never disables it.
        if (shouldSwipeBeEnabled()) {
            swipeRefreshLayout.setEnabled(true);
        }

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this::handleSwipeRefresh);
        //get the saved offset/index
        Pair<Integer, Integer> scrollPositionData = brushPageScrollHelper.getLastScrollPosition();
        // A negative saved index means no position is stored. For example, a saved (5, -40)
        // scrolls item 5 to the top, shifted 40 px upward.
        if (scrollPositionData.first >= 0) {
            //set the offset/index for the recycler listview
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPositionData.first, scrollPositionData.second);
        }
        if (null != mOnListViewCreatedListener) {
            mOnListViewCreatedListener.onListViewCreated(mRecyclerView);
        }
        // The applied pair is returned so callers can use it.
        return scrollPositionData;
    }

    @Override
    public void setupTouchListener (View.OnTouchListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(listener);
        }
    }

    protected boolean shouldErrorLayoutBeVisible() {
        // Hook for subclasses; false keeps the error layout hidden and hides the list instead.
        return true;
    }

    protected boolean shouldSwipeBeEnabled() {
        // Hook for subclasses; returning false leaves the refresh layout's enabled state
        // untouched.
        return true;
    }

    /**
     * Brings hotspots to view
     */
    protected void showHotSpots() {
        // Nothing is shown before a presenter exists, and nothing is shown while the activity's
        // dialog overlay is active.
        if (hotspotPresenter == null) {
            return;
        }
        if (!isDialogOverlayActive()) {
            hotspotPresenter.presentHotSpots();
        }
    }

    protected void storeScrollPositions() {
        // Saves the first visible row together with the top offset of child 0 minus the list's top
        // padding. For example, row 3 with an offset of 8 and padding 56 is saved as (3, -48); an
        // empty list saves offset 0, and a missing list or non-linear layout resets the helper.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Store the new offset/index
            int firstVisibleRow = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View itemView = mRecyclerView.getChildAt(0);
            int itemOffset = BrushPageScrollHelper.getTopScrollOffset(mRecyclerView, 0);
            if (itemView != null) {
                itemOffset -= mRecyclerView.getPaddingTop();
            } else {
                itemOffset = 0;
            }
            brushPageScrollHelper.saveCurrentScrollPostition(firstVisibleRow, itemOffset);
        } else {
            brushPageScrollHelper.reset();
        }
    }

    protected void updatePageModel(@Nullable PageGridViewModel pageModel, boolean isFirstCall) {
        // Reached only from the view-bound observer, so swipeRefreshLayout below is non-null.
        mPageModel = pageModel;

        if (mPageModel != null) {
            mToolbarTitle = mPageModel.getTitle();
            initActionBarView();
            // The page-view metric is sent for the first non-null page only; later pages leave it
            // alone.
            if (!hasInitialViewBeenSent) {
                sendUiPageViewMetric(removeUriPrefix(getIdentifier()));
                hasInitialViewBeenSent = Boolean.TRUE;
            }
        }

        // A null or empty page shows the empty view. Otherwise the first page builds the views and
        // later pages update them.
        if (!hasValidBrushData()) {
            showEmptyView();
        } else if (isFirstCall) {
            onLoadInitPage();
        } else {
            onLoadMorePage();
        }
        swipeRefreshLayout.setRefreshing(false);

        // An existing presenter is re-indexed against the new page. Otherwise one is created only
        // when all its inputs are present, taking the header height from the action bar view.
        if (hotspotPresenter != null && mPageModel != null) {
            hotspotPresenter.updateHotSpotIndexes(mPageModel, null);
        } else if (hasValidHotSpotPresenterData()) {
            hotspotPresenter = new HotSpotPresenter(mRecyclerView, mPageModel, hotSpotExperienceVault,
                    getResources(), getContext(), styleSheet, getPageType(),
                    getActionBarViewForBrowseHome().getHeight());
        } else {
            Log.warning(TAG, "PageGridViewModel is null, unable to instantiate HotSpotPresenter");
        }
    }

    protected String getIdentifier() {

        PageType pageType = getPageType();
        // Falls back to the raw URI when no page type matches.
        return pageType != null ? pageType.getMetricValue() : mPageUri;
    }

    @Nullable
    protected PageType getPageType() {
        // The first matching rule wins, so order matters. For example,
        // "profile/public-playlists/x" maps to CUSTOMER_PROFILE rather than BROWSE_PLAYLISTS,
        // "browse/facet/playlists" maps to BROWSE_HOME_FACET, and "home" must match exactly,
        // ignoring case.
        if (mPageUri != null) {
            if (mPageUri.equalsIgnoreCase("home")) {
                return PageType.BROWSE_HOME;
            } else if (mPageUri.contains("facet")) {
                return PageType.BROWSE_HOME_FACET;
            } else if (mPageUri.contains("recommendation")) {
                return PageType.BROWSE_RECOMMENDED;
            } else if (mPageUri.contains("live-streams")) {
                return PageType.BROWSE_LIVE_STREAMS;
            } else if (mPageUri.contains("profile")) {
                return PageType.CUSTOMER_PROFILE;
            } else if (mPageUri.contains("playlists")) {
                return PageType.BROWSE_PLAYLISTS;
            } else if (mPageUri.contains("presets")) {
                return PageType.CAR_MODE_PRESET_LIST;
            } else if (mPageUri.contains("artist")) {
                return PageType.BROWSE_ARTIST_DETAIL;
            }
        }
        return null;
    }

    protected void handleBrushUri(String uri, @Nullable String nextPageToken, @Nullable Bundle args, @Nullable HashMap<String, List<String>> refinementList) {
        // Delegates with no faceted-navigation header to hand on.
        handleBrushUri(uri, nextPageToken, args, refinementList, null);
    }

    protected void handleBrushUri(String uri, @Nullable String nextPageToken, @Nullable Bundle args, @Nullable HashMap<String, List<String>> refinementList, ExposedRefinementListModel header) {
        // A null or empty URI opens nothing. Otherwise a new BrushFragment carrying the
        // refinements, token, bundle and header is pushed onto the hosting activity.
        if (!TextUtils.isEmpty(uri)) {
            BrushFragmentNavigation.Builder brushFragmentBuilder = new BrushFragmentNavigation.Builder(uri);
            BrushFragment brushFragment = brushFragmentBuilder
                    .withRefinementLists(refinementList)
                    .withToken(nextPageToken)
                    .withBundle(args)
                    .withFacetedNavigationHeader(header)
                    .createFragment();
            if (getActivity() instanceof NowPlayingFragmentActivity) {
                ((NowPlayingFragmentActivity)getActivity()).changeScreenFragment(brushFragment, true, true,true);
            } else {
                ((MusicHomeActivity) getActivity()).changeScreenFragment(brushFragment, true, true,true);
            }
        }
    }

    protected void handleDeepLink(final String deeplinkUrl) throws Exception {
        // Any parse or handling failure propagates to the caller; the click handlers catch it and
        // fall back to Brush navigation.
        DeeplinksManager.get(AmazonApplication.getContext()).handle(Uri.parse(deeplinkUrl));
    }

    protected void handlePageModelUpdate() {
        // Skipped while no page data exists, so neither the view model nor the metric is touched.
        if (hasValidBrushData()) {
            mPageDataModel.onResume();
            if (sendUIPageViewMetricOnResume) {
                sendUiPageViewMetric(removeUriPrefix(getIdentifier()));
                sendUIPageViewMetricOnResume = false;
                hasInitialViewBeenSent = true;
            }
        }
    }

    protected void handleSwipeRefresh() {
        if (mPageDataModel != null) {
            //reset the scroll position since the data is fetched again from the first page
            brushPageScrollHelper.reset();
            mPageDataModel.fetchNewData();

        }

        // Refinements are cleared only when the current page has no next-page token.
        if (mPageModel != null && mPageModel.getNextPageToken() == null) {
            refinementLists.clear();
        }

        refreshOnDemandPlaylists();
    }

    /**
     * Returns true if Brush data is available for use.
     */
    boolean hasValidBrushData() {
        // True only when the page has at least one model.
        return mPageModel != null && mPageModel.getModels() != null && mPageModel.getModels().size() > 0;
    }

    protected void initActionBarView() {

        // Home uses the Bauhaus header with pills cleared, top-level facet pages use a facet
        // header, and all other pages get a plain ActionBarView titled with the standalone title
        // or the toolbar title.
        if ("home".equals(mPageUri)) {
            initBauhausActionBarView(true);
        } else if (mPageUri.contains("facet") && !isFacetedSeeMorePage(mPageUri)) {
            initFacetNavigationActionBar();
        } else {
            final String mainTitle = mStandaloneTitle == null ? mToolbarTitle : mStandaloneTitle;
            final String subTitle = mPageModel != null ? mPageModel.getSubTitle() : null;
            if (mActionBarView == null) {
                mActionBarView = new ActionBarView(getActivity(), mainTitle, subTitle);
            } else {
                mActionBarView.setTitles(mainTitle, subTitle);
            }
        }
    }

    protected void initDefaultViews() {
        final Bundle args = getArguments();
        // sets the standalone title when the fragment is opened as a standalone page
        if (args != null && args.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {
            final Activity act = getActivity();
            final int titleId = args.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", 0);
            if (titleId != 0 && act instanceof NavigationActivity) {
                mStandaloneTitle = act.getResources().getString(titleId);
            }
        }
        // Must run before the header is installed below, because it creates mActionBarView for
        // pages other than home and top-level facet pages.
        initActionBarView();
        NavigationActivity activity;

        if (getActivity() instanceof NowPlayingFragmentActivity) {
            activity = (NowPlayingFragmentActivity)getActivity();
        } else {
            activity = (MusicHomeActivity) getActivity();
        }

        // Home and top-level facet pages keep the home button. Other pages install their own
        // header and turn the home button into a back button.
        if ("home".equals(mPageUri) || (mPageUri.contains("facet") && !isFacetedSeeMorePage(mPageUri))) {
            activity.restoreHomeButton();
        } else {
            activity.setHeaderView(mActionBarView);
            activity.requestHomeButtonAsBack();
        }
    }

    protected void initPageDataModel() {
        final Bundle args = getArguments();
        // The page URI comes from the argument through BrushFragmentNavigation.generateUri;
        // without it, mPageUri stays "home".
        if (args != null && !TextUtils.isEmpty(args.getString("brush_uri_extra")) ){
            mPageUri = BrushFragmentNavigation.generateUri(args.getString("brush_uri_extra"), args);
        }
        if ((args != null && !TextUtils.isEmpty(args.getString("brush_genre_id_extra")))) {
            // A genre id becomes a one-element GENRE_REFINEMENT list, so it is part of the
            // refinements given to the view model.
            refinementLists.put("GENRE_REFINEMENT", Arrays.asList(args.getString("brush_genre_id_extra")));
        }
        if (args.getString("brush_profileid_extra") != null) {
            mProfileId = args.getString("brush_profileid_extra");
        }
        String pageIndex = args.getString("brush_nextpagetoken_extra");
        // ViewModelProviders returns the existing view model for this fragment if there is one, so
        // the factory arguments matter only on first creation.
        mPageDataModel = ViewModelProviders.of(this, new BrushViewModelFactory(getActivity().getApplication(), mPageUri, pageIndex, isArtistUpsell, true, null, refinementLists)).get(BrushViewModel.class);
        mLibraryStateProvider = mPageDataModel.getLibraryStateProvider();
        mPageDataModel.registerDownloadStateListenerForTracks();
    }

    protected boolean isBauhausTopAppBarEnabled() {
        return AmazonApplication.getCapabilities().isBauhausTopAppBarEnabled();
    }

    protected boolean isDialogOverlayActive() {
        return getActivity() != null && getActivity() instanceof MusicHomeActivity &&
                ((MusicHomeActivity) getActivity()).isDialogOverlayActive();
    }

    //Deselect all faceted navigation refinements when the back stack returns to the tab
    protected FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        public void onBackStackChanged() {
            // Pill selection is cleared only when the back stack is empty and the current fragment
            // is the PrimeTabFragmentHost tab.
            if (getActivity() instanceof MusicHomeActivity) {
                boolean isOnTab = getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0 &&
                ((MusicHomeActivity) getActivity()).getFragmentController().getCurrentFragmentName()
                        .equals(PrimeTabFragmentHost.class.getSimpleName());

                //Ensure we are inside a Tab
                if (isOnTab && mPageModel != null && mPageModel.getHeader() != null && mPageModel.getHeader().getRefinementList() != null) {
                    for (RefinementPillModel refinementModel : mPageModel.getHeader().getRefinementList()) {
                        if (refinementModel.getContent() != null && refinementModel.getContent().getItemModel() != null) {
                            FilterItemModel filterItemModel = refinementModel.getContent().getItemModel();
                            filterItemModel.setSelected(false);
                            refinementModel.updateFilterModel(filterItemModel);
                        }
                    }
                }
            }
        }
    };

    protected RefinementClickListenerProvider mRefinementClickListenerProvider = (pillModel, view) -> {
        // Tapping a pill toggles its selection. Selecting a URI pill opens a new Brush page that
        // carries this page's header, and selecting a podcast pill follows a rewritten deeplink.
        // Deselecting clears the back stack on MusicHomeActivity.
        if (pillModel.getContent() != null && pillModel.getContent().getItemModel() != null) {
            FilterItemModel refinementModel = pillModel.getContent().getItemModel();
            boolean wasSelected = refinementModel.getSelected();
            refinementModel.setSelected(!wasSelected);
            pillModel.updateFilterModel(refinementModel);
            String url = refinementModel.getBrowseId();
            BrushTargetTypeUtils targetTypeUtils = BrushTargetTypeUtils.INSTANCE;
            TargetType targetType = targetTypeUtils.getTargetType(url);

            if (!wasSelected) {
                //Handle brush uris
                if (targetType.equals(TargetType.URI)) {
                    if (mPageModel != null)
                        handleBrushUri(url, null, null, null, mPageModel.getHeader());
                } else if (PodcastDeeplinks.isPodcastDeeplink(url)) {
                    String modifiedDeepLink =  Deeplinks.modifyUrlForFacetedNavigation(url);
                    try {
                        handleDeepLink(modifiedDeepLink);
                    } catch (Exception e) {
                        // A deeplink that fails to parse is only logged; no navigation happens.
                        Log.debug(TAG, "The uri passed in Faceted Navigation cannot be parsed as a deeplink url");
                    }
                }
            } else if (getActivity() instanceof MusicHomeActivity) {
                //Clear Back Stack when deselecting a pill
                ((MusicHomeActivity) getActivity()).getFragmentController().clearBackStack();
            }

            // For example, deselecting a pill reports GO_HOME and selecting a URI pill reports
            // "goBrowseFacet". A podcast category reports "goPodcastCategory", and any other
            // podcast link reports GO_PODCASTS_HOME.
            String actionType = wasSelected ? ActionType.GO_HOME.getMetricValue() :
                    targetType.equals(TargetType.URI) ? "goBrowseFacet" :
                            PodcastDeeplinks.isPodcastCategories(url) ? "goPodcastCategory" :
                            ActionType.GO_PODCASTS_HOME.getMetricValue();

            UiClickEvent clickEvent = UiClickEvent.builder(actionType)
                    .withBlockRef(refinementModel.getBlockRef())
                    .withUrl(refinementModel.getBrowseId())
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis()).build();
            MetricsHolder.getManager().handleEvent(clickEvent);
        }
    };

    /**
     * SeeMore Provider is responsible for executing an action when a See More Shoveler UI Affordance is clicked
     * Responsible for Navigating to See All Shoveler Content
     * Navigates to the Brush fragment if the uri is in a certain format (uri://browse/track/recent)
     */
    protected SeeMoreProvider mSeeMoreProvider = (uri, blockRef, shovelerType) -> {
        if (PodcastDeeplinks.isPodcastDeeplink(uri)) {
            try {
                handleDeepLink(uri);
            } catch (Exception e) {
                // A podcast deeplink that fails is opened as a Brush page instead, without
                // refinements.
                handleBrushUri(uri, shovelerType, null, null);
            }
        } else if ((uri != null) && (uri.contains("uri://"))) {
            handleBrushUri(uri, shovelerType, null, refinementLists);
        } else {
            try {
                handleDeepLink(uri);
            } catch (Exception e) {
                Log.debug(TAG, "The uri passed in see more provider cannot be parsed as a deeplink url");
                handleBrushUri(uri, shovelerType, null, null);
            }
        }

        // The see-all click event is sent whichever route was taken above.
        UiClickEvent clickEvent = UiClickEvent.builder(ActionType.SELECT_SEE_ALL)
            .withBlockRef(blockRef)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .build();

        MetricsHolder.getManager().handleEvent(clickEvent);
    };

    protected BrushUriClickListenerProvider mUriClickProvider = (uri, blockRef, shovelerType) -> {
        // Every URI is tried as a deeplink first; on any failure it is opened as a Brush page with
        // no token, bundle or refinements.
        try {
            handleDeepLink(uri);
        } catch (Exception e) {
            handleBrushUri(uri, null, null, null);
        }

        // The click event is built from the URI and block ref and is sent whichever route was
        // taken.
        UiClickEvent clickEvent = UiClickEvent.builder(uri, blockRef)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .build();

        MetricsHolder.getManager().handleEvent(clickEvent);
    };
}
