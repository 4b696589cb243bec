/*
 * Shows the recents page. onCreate wires RecentlyPlayedManager through a repository, a use case
 * and a converter factory into a RecentsViewModel, then starts the first fetch. onViewCreated
 * shows a loading view, sets up the RecyclerView and observes the page data. The two inputs, page
 * data and style sheet, arrive through separate observers in either order. setupViews runs from
 * whichever observer sees both present. An account listener refetches when the device
 * explicit-filter setting changes.
 */
package com.amazon.mp3.recents;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.provider.LibraryStateProvider;
import com.amazon.mp3.playback.state.PageStateManager;
import com.amazon.mp3.providers.DefaultContextMenuProvider;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.recents.converters.RecentsConverterFactory;
import com.amazon.mp3.recents.repository.RecentsDBRepository;
import com.amazon.mp3.recents.usecase.RecentsModelUseCase;
import com.amazon.mp3.recents.view.RecentsViewFactory;
import com.amazon.mp3.recents.viewmodel.RecentsViewModel;
import com.amazon.mp3.recents.viewmodel.RecentsViewModelFactory;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.models.PageGridViewModel;
import com.amazon.music.views.library.styles.StyleSheet;

import java.util.Set;

public class RecentsFragment extends LibraryBaseFragment implements ContextMenuSupportingFragment {

    private static final String TAG = "RecentsFragment";

    private AccountJobController mAccountJobs;
    private ContextMenuHandler mContextMenuHandler;
    private PageGridViewModel mPageGridViewModel;
    private RecentsViewModel mRecentsViewModel;
    private RelativeLayout mRootView;
    private StyleSheet styleSheet;
    private RecyclerView mRecyclerView;
    private View mLoadingView;

    /**
     * Registered in onCreate and deregistered in onDestroy. A refetch happens only when the
     * changed set includes EXPLICIT_FILTER_ENABLED_ON_DEVICE; changes to other account fields are
     * ignored.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> set) {
            if (set.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                refreshView();
            }
        }
    };

    public static RecentsFragment newInstance() {
        final RecentsFragment fragment = new RecentsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void observeViewModel() {
        // Observed with the view's lifecycle as owner, so updates stop when the view is destroyed.
        // The loading view is hidden even when data is null.
        mRecentsViewModel.getPageData().observe(getViewLifecycleOwner(), pageGridViewModel -> {
            this.mPageGridViewModel = pageGridViewModel;
            // Both checks are needed because the style sheet may not have arrived yet; when it
            // arrives later, its own observer calls setupViews.
            if (mPageGridViewModel != null && styleSheet != null) {
                setupViews();
            }
            mLoadingView.setVisibility(View.GONE);
        });
    }

    private void refreshView() {
        // Only starts a fetch; the new data reaches the screen through the page data observer.
        mRecentsViewModel.fetchData();
    }

    /**
     * Builds a new state provider, context menu provider and view factory on every call, so each
     * page data or style sheet update rebuilds them from scratch.
     */
    private void setupViews() {

        final LibraryStateProvider stateProvider;
        stateProvider = new LibraryStateProvider(getContext());

        DefaultContextMenuProvider contextMenuProvider = new DefaultContextMenuProvider(
                getActivity(),
                this,
                stateProvider,
                PageType.RECENT_ACTIVITY,
                new PageStateManager());

        RecentsViewFactory recentsViewFactory = new RecentsViewFactory(this, styleSheet,
                mNavigationProvider, contextMenuProvider);

        recentsViewFactory.createRecentsView(mPageGridViewModel.getModels(), mRecyclerView);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAccountJobs = new AccountJobController(this, activity);
        // If the host activity is not a NavigationProvider, mNavigationProvider keeps its previous
        // value, and setupViews passes that value on to the view factory.
        if (activity instanceof NavigationProvider) {
            mNavigationProvider = (NavigationProvider) activity;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false without handling the item when no handler has been stored or the fragment
        // is not visible to the user.
        return mContextMenuHandler != null && getUserVisibleHint()
                && mContextMenuHandler.onContextMenuItemSelected(item, "cirrus");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is the owner here, not the view, so this observer outlives view
        // recreation. Whichever input arrives second triggers setupViews.
        StyleSheetProvider.getStyleSheet().observe(this, styleSheet -> {
            this.styleSheet = styleSheet;
            if (mPageGridViewModel != null) {
                setupViews();
            }
        });

        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);

        final Bundle arguments = getArguments();
        // newInstance always supplies an empty Bundle, so the tab host flag falls back to false
        // unless a caller sets it.
        if (arguments != null) {
            mFromTabHost = arguments.getBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", false);
        }
        RecentlyPlayedManager recentManager = RecentlyPlayedManager.getInstance(getApplication());
        RecentsSmartPlaylistsProvider recentsSmartPlaylistsProvider =
                new RecentsSmartPlaylistsProvider(ArtworkSizeUtil.getGridArtworkSize(getActivity()));
        RecentsDBRepository recentsDBRepository = new RecentsDBRepository(recentManager, recentsSmartPlaylistsProvider);
        RecentsModelUseCase recentsModelUseCase = new RecentsModelUseCase(recentsDBRepository, new RecentsConverterFactory((getApplication())));
        // ViewModelProviders keeps one RecentsViewModel per fragment across configuration changes.
        // The factory and use case built above therefore only matter on first creation, while
        // fetchData still runs on every onCreate.
        mRecentsViewModel = ViewModelProviders.of(this, new RecentsViewModelFactory(getActivity().getApplication(), recentsModelUseCase)).get(RecentsViewModel.class);
        mRecentsViewModel.fetchData();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mContextMenuHandler != null) {
            mContextMenuHandler.onCreateContextMenu(menu, "cirrus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_recents, container, false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the handler cleared, later context menu callbacks do nothing.
        mContextMenuHandler = null;
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Relies on onAttach having run first to create the controller.
        mAccountJobs.destroy();
        mAccountJobs = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = mRootView.findViewById(R.id.loading_screen);
        // Shown before observing starts; the observer hides it on the first page data emission.
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView = mRootView.findViewById(R.id.recents_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Must come after the view lookups, because the observer uses mLoadingView and setupViews
        // uses mRecyclerView.
        observeViewModel();

    }

    @Override
    public void openContextMenuForView(ContextMenuHandler contextMenuHandler, View view) {
        // Stored before the menu opens, because onCreateContextMenu runs while openContextMenu
        // executes and onContextItemSelected runs later.
        mContextMenuHandler = contextMenuHandler;
        registerForContextMenu(view);
        this.getActivity().openContextMenu(view);
        // The view is registered only long enough to open this one menu.
        unregisterForContextMenu(view);
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        return false;
    }

}
