/*
 * Abstract base fragment for Prime browse screens that gives subclasses shared lifecycle wiring,
 * metrics, "See All" navigation and context-menu handling. BaseBuilder writes two flags into the
 * argument bundle, and onCreate reads them to decide whether to create a pager delegate and a
 * persistent scroll handler; both stay null otherwise, and the methods that use them then do
 * nothing. An account listener is registered between onStart and onStop, and a preference receiver
 * between onAttach and onDetach; both lead to the subclass's refreshData, either at once or on the
 * next onResume. Footer clicks build a paginated fragment for the data type, hand it to the
 * navigation provider and log a see-all event.
 */
package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.card.prime.TrackCardAdapter;
import com.amazon.mp3.configuration.PreferenceUpdateProvider;
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.prime.AlbumPaginatedFragment;
import com.amazon.mp3.prime.PaginatedFragment;
import com.amazon.mp3.prime.PlaylistPaginatedFragment;
import com.amazon.mp3.prime.TrackPaginatedFragment;
import com.amazon.mp3.prime.activity.StationPaginatedFragment;
import com.amazon.mp3.prime.browse.PersistentScrollPositionHandler;
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment;
import com.amazon.mp3.prime.browse.metadata.PrimePagerFragmentDelegate;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.browse.Refinement;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BasePrimeFragment extends Fragment implements ContextMenuSupportingFragment, PrimeMusicPagerFragment {

    /**
     * These keys are written by BaseBuilder and read back in onCreate, so the two must use the
     * same constants.
     */
    private static final String KEY_SAVE_FRAGMENT_SCROLL_POSITION = "persistent_scroll_handler_key";
    private static final String KEY_USE_PAGER_LIST_VIEW = "pager_list_view_handler";
    /**
     * Passed to the context menu handler both when the menu is built and when an item is selected.
     */
    private static final String METRICS_PAGE_TYPE_CIRRUS = "cirrus";

    /**
     * Simple Builder for extending classes to use to create a instance of that subclass
     *
     */
    public static abstract class BaseBuilder {

        /**
         * The setters write straight into this bundle and return the same builder so calls can be
         * chained; producing the fragment is left to the subclass's build.
         */
        protected final Bundle bundle;

        /**
         * Constructor for the builder class
         *
         * @param bundle to base fragment
         */
        public BaseBuilder(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Build the fragment
         *
         * @return the fragment object
         */
        public abstract BasePrimeFragment build();


        /**
         * If set then will save last scroll position in shared preferences
         * @return builder
         */
        public BaseBuilder saveFragmentScrollPosition(boolean enableSaveFragmentScrollPosition) {
            // When this is never called, onCreate reads the missing key as false and no scroll
            // handler is created.
            bundle.putBoolean(KEY_SAVE_FRAGMENT_SCROLL_POSITION, enableSaveFragmentScrollPosition);
            return this;
        }

        /**
         * Sets the key and value to notify the subclass that it's being used as pager fragment
         * @return builder
         */
        public BaseBuilder usePagerListView(boolean usePagerListView) {
            // True makes onCreate create a PrimePagerFragmentDelegate, which the list-view, touch
            // and scroll-to-top methods forward to.
            bundle.putBoolean(KEY_USE_PAGER_LIST_VIEW, usePagerListView);
            return this;
        }
    }

    /**
     * Holds a listener only while no delegate exists; onCreate passes it on to the delegate if one
     * is created.
     */
    protected LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;

    protected NavigationProvider mNavigationProvider;

    protected NetworkErrorDialog.INetworkErrorDialogHandler mNetworkErrorDialogHandler;

    /**
     * Subclasses assign this; onPause saves its vertical offset, and scrollToLastPosition restores
     * it.
     */
    protected ScrollView mListView;

    // The cache that holds the retained data
    private RetainedPrimeFragment mCache;

    // Context Menu handler can be set for multiple purposes
    private ContextMenuHandler mContextMenuHandler;

    private PreferenceUpdateProvider.PreferenceUpdateReceiver mPreferenceUpdateReceiver;

    // Scroll handler can be set to save fragment scroll position
    private PersistentScrollPositionHandler mScrollPositionHandler;

    // if delegate is set then renderer handles
    private PrimePagerFragmentDelegate mPagerFragmentDelegate;

    /**
     * Returns a subList view of the first min(size, cardSize) items: 20 albums with cardSize 10
     * give the first 10, and 3 albums give all 3. A negative cardSize makes subList throw
     * IndexOutOfBoundsException.
     */
    protected static <T> List<T> reduceListToCardSize(List<T> albums, int cardSize) {
        return albums.subList(0, Math.min(albums.size(), cardSize));
    }

    /**
     * The user may change criteria on their account that needs a content rebuild in the UI.
     */
    protected boolean mNeedsRefresh = false;

    /**
     * Listener to receive account update events.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> fields) {
            // Changes to benefits or terms only set mNeedsRefresh, so the rebuild waits for the
            // next onResume, while a change to the explicit filter refreshes at once. Because of
            // the else-if, a set that holds both kinds takes only the deferred path.
            if(fields.contains(AccountStateField.USER_BENEFITS) ||
                fields.contains(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE) ||
                fields.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE)) {
                mNeedsRefresh = true;
            } else if(fields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                refreshOnUiThread();
            }

        }
    };

    /**
     * runOnUiThread runs refreshData at once when already on the UI thread and otherwise posts it;
     * with no activity attached, the refresh is dropped.
     */
    private void refreshOnUiThread() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    /**
     * The receiver is kept in a field so that onDetach can deregister the same instance; each
     * onAttach registers a new one.
     */
    private void registerLanguagePreferenceUpdateReceiver() {
        mPreferenceUpdateReceiver = new PreferenceUpdateProvider.PreferenceUpdateReceiver() {
            @Override
            public void onReceive() {
                refreshData();
            }
        };
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver);
    }

    /**
     * Set in onAttach and cleared in onDetach, so this returns null outside that window.
     */
    protected RetainedPrimeFragment getCacheMap() {
        return mCache;
    }

    protected abstract String getFragmentTag();

    /**
     * Scroll position of a Prime fragment
      * @return the last saved scroll position, or 0 if none is kept
     */
    protected int getLastScrollPosition() {
        // Returns 0 when scroll saving was not enabled through the builder, because no handler is
        // created in that case.
        return mScrollPositionHandler != null ? mScrollPositionHandler.getLastScrollPosition() : 0;
    }

    /**
     * Defines the concrete {@link PageType} to be used for metrics calls
     * @return PageType for the current metrics context
     */
    protected abstract PageType getPageType();

    /**
     * Defines the concrete {@link MediaProvider.PrimeBrowseTracksCollection.ContentSource} to be used for metrics calls
     * @return ContentSource for the current metrics context
     */
    protected abstract MediaProvider.PrimeBrowseTracksCollection.ContentSource getPageContentSource();

    /**
     * The default null makes onResume skip the accessibility announcement; subclasses override it
     * to supply a title.
     */
    public String getScreenTitle() {
        return null;
    }

    /**
     * Builds a one-entry content info list holding source "client", the refinement name and the
     * index as a string; index 2 becomes "2". No event is sent when the subclass returns a null
     * page type.
     */
    protected void handleRefinementMetric(final Refinement refinement, final int index) {
        final PageType pageType = getPageType();
        final Map<String, String> contentInfo = new HashMap<String, String>() {{
            put("contentSrc", "client");
            put("contentName", refinement.getName());
            put("containerIndex", String.valueOf(index));
        }};
        if (pageType != null) {
            MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(ActionType.SELECT_REFINEMENT)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(pageType)
                    .withContentInfo(new ArrayList<Map<String, String>>() {{
                        add(contentInfo);
                    }})
                    .withEntityId(refinement.getId())
                    .withEntityIdType(EntityIdType.REFINEMENT_ID)
                    .withEntityType(EntityType.REFINEMENT)
                    .withEventTime(System.currentTimeMillis())
                    .build()
            );
        }
    }

    /**
     * onMoreFooterClicked passes the footer title as pageSubType; contentInfo is null when the
     * short overload is used.
     */
    protected void handleSeeAllMetric(final String pageSubType, List<Map<String, String>> contentInfo) {
        final PageType pageType = getPageType();
        if (pageType != null) {
            MetricsHolder.getManager().handleEvent(
                UiClickEvent.builder(ActionType.SELECT_SEE_ALL)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(pageType)
                    .withPageSubType(pageSubType)
                    .withContentInfo(contentInfo)
                    .withEventTime(System.currentTimeMillis())
                    .build()
            );
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Looks up the retained cache in the activity's fragment manager under this subclass's
        // tag; the host activity must already be attached here.
        mCache = RetainedPrimeFragment.getRetainedFragment(getActivity().getSupportFragmentManager(), getFragmentTag());
        mNetworkErrorDialogHandler = new NetworkErrorDialogHandler(activity);
        // Any host other than these two activity types fails the cast below with a
        // ClassCastException.
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            mNavigationProvider = (NowPlayingFragmentActivity) getActivity();
        } else {
            //We must be a music home Activity
            mNavigationProvider = (MusicHomeActivity) getActivity();
        }

        // Paired with the deregistration in onDetach.
        registerLanguagePreferenceUpdateReceiver();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Android offers a context item to each fragment until one returns true, so the visibility
        // check keeps hidden fragments from consuming another page's selection.
        if (mContextMenuHandler != null && getUserVisibleHint()) {
            return mContextMenuHandler.onContextMenuItemSelected(item, METRICS_PAGE_TYPE_CIRRUS);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both features default to off when there are no arguments or a key is missing.
        boolean usePagerListView = false;
        boolean saveFragmentScrollPosition = false;
        final Bundle args = getArguments();
        if (args != null) {
            usePagerListView = args.getBoolean(KEY_USE_PAGER_LIST_VIEW, false);
            saveFragmentScrollPosition = args.getBoolean(KEY_SAVE_FRAGMENT_SCROLL_POSITION, false);
        }

        if (usePagerListView) {
            mPagerFragmentDelegate = new PrimePagerFragmentDelegate();

            // A listener set before onCreate was stored in the field because no delegate existed
            // yet; it is forwarded here.
            if (mListViewCreatedListener != null) {
                mPagerFragmentDelegate.setOnListViewCreatedListener(mListViewCreatedListener);
            }
        }

        if (saveFragmentScrollPosition) {
            // The handler is built with the fragment tag, so each subclass tag keeps its own saved
            // position.
            mScrollPositionHandler = new PersistentScrollPositionHandler(getContext(), getFragmentTag());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The handler is null until openContextMenuForView has supplied one, and then no items are
        // added.
        if (mContextMenuHandler != null) {
            mContextMenuHandler.onCreateContextMenu(menu, METRICS_PAGE_TYPE_CIRRUS);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, setOnListViewCreatedListener falls back to storing the listener in the
        // field, since the delegate is gone.
        mScrollPositionHandler = null;
        mPagerFragmentDelegate = null;
        mPreferenceUpdateReceiver = null;
        mListViewCreatedListener = null;
        mContextMenuHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Deregisters the receiver registered in onAttach; clearing mCache makes getCacheMap
        // return null from now on.
        PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver);
        mCache = null;
        mNavigationProvider = null;
        mNetworkErrorDialogHandler = null;
    }

    /**
     * Subclasses call this once their list view exists; it does nothing without a pager delegate.
     */
    protected void onListViewCreated() {
        if (mPagerFragmentDelegate != null) {
            mPagerFragmentDelegate.onListViewCreated();
        }
    }

    /**
     * Short form that passes null for both the content info and the reference type.
     */
    protected void onMoreFooterClicked(PaginatedDataType dataType, PaginatedRankType rankType,
                                       String title, String refName, String refId) {
        onMoreFooterClicked(dataType, rankType, null, title, refName, refId, null);
    }

    protected void onMoreFooterClicked(PaginatedDataType dataType, PaginatedRankType rankType, List<Map<String,String>> contentInfo,
                                       String title, String refName, String refId, String refType) {

        PaginatedFragment paginatedFragment;
        // The data type picks the paginated fragment; only TRACK also receives the subclass's
        // content source. Any other value throws IllegalArgumentException, and a null dataType
        // throws NullPointerException at the switch.
        switch (dataType) {
            case ALBUM:
                paginatedFragment = AlbumPaginatedFragment.newInstance(rankType, title, refName, refId, refType);
                break;
            case TRACK:
                paginatedFragment = TrackPaginatedFragment.newInstance(rankType, title, refName, getPageContentSource(), refId, refType);
                break;
            case PLAYLIST:
                paginatedFragment = PlaylistPaginatedFragment.newInstance(rankType, title, refName, refId, refType);
                break;
            case STATION:
                paginatedFragment = StationPaginatedFragment.newInstance(rankType, title, refName, refId, refType);
                break;
            default:
                throw new IllegalArgumentException("Incorrect DataType passed in");
        }

        // The navigation provider is null after onDetach, so this must run while the fragment is
        // attached; the metric is logged only after navigation returns.
        mNavigationProvider.changeScreenFragment(paginatedFragment, true, false, false);
        handleSeeAllMetric(title, contentInfo);
    }

    @Override
    public void onPause() {
        super.onPause();

        // persist last scroll position
        setLastScrollPosition(mListView.getScrollY());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The account listener sets this flag, and it is cleared only after refreshData has run.
        if (mNeedsRefresh) {
            refreshData();
            mNeedsRefresh = false;
        }


        // The title is announced only when accessibility is on and getScreenTitle returns
        // non-empty text.
        if(AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            String title = getScreenTitle();
            if(!TextUtils.isEmpty(title)) {
                AccessibilityUtil.announceDelayForAccessibility(getContext(), title);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is active only between onStart and onStop, so account changes made while
        // the fragment is stopped are not seen.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    @Override
    public void onStop() {
        // The listener is deregistered before super.onStop, mirroring the registration order in
        // onStart.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
        super.onStop();
    }

    /**
     * Opens context menu by registering/unregistering for the ContextMenu
     * [ similar to what Activity.showContextMenu() does ]
     */
    @Override
    public void openContextMenuForView(ContextMenuHandler contextMenuHandler, View view) {
        // The handler is kept until the next call or onDestroy, and both onCreateContextMenu and
        // onContextItemSelected read it.
        mContextMenuHandler = contextMenuHandler;
        // The view must be registered before openContextMenu, since menu creation is routed to
        // this fragment only for registered views.
        registerForContextMenu(view);
        getActivity().openContextMenu(view);

        // Unregister the prime context menu so other menus don't get confused.
        unregisterForContextMenu(view);
    }

    /**
     * When an account state change occurs this method will be called if the user needs to possibly
     * update the UI.
     */
    protected abstract void refreshData();

    /**
     * The position is read now, but the scroll is posted so it runs after the view has been laid
     * out. The inner null check covers a list view cleared before the runnable runs, and the
     * horizontal offset is kept.
     */
    protected void scrollToLastPosition() {
        final int scrollPosition = getLastScrollPosition();

        // update scroll position
        if (mListView != null) {
            mListView.post(new Runnable() {
                public void run() {
                    // set scroll position for the list view
                    if (mListView != null) {
                        mListView.scrollTo(mListView.getScrollX(), scrollPosition);
                    }
                }
            });
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing when the fragment was not built as a pager list view.
        if (mPagerFragmentDelegate != null) {
            mPagerFragmentDelegate.scrollToTop();
        }
    }

    protected void setHeaderView(int title) {
        // title is a string resource id; the host must be a MusicHomeActivity, or the casts below
        // throw ClassCastException.
        String pageTitle = getActivity().getBaseContext().getResources().getString(title);
        ActionBarView titleView = new ActionBarView(getActivity(), pageTitle);
        ((MusicHomeActivity) getActivity()).setHeaderView(titleView);
        ((MusicHomeActivity) getActivity()).requestHomeButtonAsBack();
    }

    /**
     * Does nothing without a handler, so the save in onPause has an effect only when saving was
     * enabled through the builder.
     */
    protected void setLastScrollPosition(int scrollY) {
        if (mScrollPositionHandler != null) {
            mScrollPositionHandler.setLastScrollPosition(scrollY);
        }
    }

    protected void setListView(ScrollView scrollView) {
        // The scroll view goes only to the delegate; mListView is not assigned here.
        if (mPagerFragmentDelegate != null) {
            mPagerFragmentDelegate.setListView(scrollView);
        }
    }

    @Override
    public void setOnListViewCreatedListener(LibraryPagerAdapter.OnListViewCreatedListener listener) {
        // With a delegate, the listener goes straight to it; otherwise it is stored for onCreate
        // to forward.
        if (mPagerFragmentDelegate != null) {
            mPagerFragmentDelegate.setOnListViewCreatedListener(listener);
        } else {
            mListViewCreatedListener = listener;
        }
    }

    @Override
    public void setupTouchListener(View.OnTouchListener listener) {
        if (mPagerFragmentDelegate != null) {
            mPagerFragmentDelegate.setupTouchListener(listener);
        }
    }

    /**
     * Click listener for the add button, on the track card
     */
    public class AddButtonListener implements TrackCardAdapter.ItemButtonListener {

        /**
         * Optional; when no adapter is set, a click only starts the task and logs the metric.
         */
        private TrackCardAdapter mAdapter;

        @Override
        public void onClick(View v, PrimeTrack track, int position) {
            // When the access check fails, the click does nothing: no state change, task or
            // metric.
            if (ContentAccessUtil.canContinueCatalogAction(getActivity(), track, ContentAccessUtil.ContentAccessOperation.INTERACT)) {

                if (mAdapter != null) {
                    // The item is updated and marked as being added before the task starts; the
                    // cast assumes the adapter's state provider is a TrackStateProvider.
                    mAdapter.updateItemStatus(track);
                    ((TrackStateProvider)mAdapter.getStateProvider()).setAddingToLibrary(track, true);
                }

                // A new task is started and a metric with the SONGS selection source is logged for
                // each permitted click.
                new AddAndDownloadTrackTask(getActivity(), track.getAsin(), false, true, null).execute();
                MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, track.getAsin(), SelectionSourceType.SONGS, null);
            }
        }

        /**
         * Links the listener to the adapter whose item state it updates on click.
         */
        public void setAdapter(TrackCardAdapter adapter) {
            mAdapter = adapter;
        }
    }

}
