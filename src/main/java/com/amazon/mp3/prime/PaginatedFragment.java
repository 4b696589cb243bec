/*
 * Shows a paged catalog list and keeps its state across fragment re-creation. onCreate builds a
 * pager provider from the arguments, then restores the pager, state provider and items from a
 * retained cache keyed by rank type, data type and refinement. onCreateView binds the adapter and
 * asks for the first page only when nothing was restored. The subscribed pager observer swaps the
 * spinner for the list and passes each transformed page to the subclass, and reaching the end of
 * the list requests the next page. onDestroy writes pager, state provider, items and refinement
 * back to the cache, while playback and explicit-filter changes redraw the adapter.
 */
package com.amazon.mp3.prime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.fragment.RetainedPrimeFragment;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.pager.PagerProvider;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.browse.pager.PaginatedRankType;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.EndOfPageNotifier;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.EntityIdType;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.pager.Pager;
import com.amazon.music.pager.PagerObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * D must be both a search item and catalog content, T is the array adapter holding them and S the
 * state provider given to it; the class is its own catalog-action listener so the access check can
 * call continueCatalogAction back.
 */
public abstract class PaginatedFragment<D extends SearchItem & CatalogContent, T extends ArrayAdapter<D>, S extends StateProvider<D>> extends Fragment implements ContentAccessUtil.CatalogActionListener<D> {
    protected static final String TAG = "PaginatedFragment";
    private NavigationActivity activity;
    protected T mAdapter;
    protected RetainedPrimeFragment mCache;
    /**
     * Row tapped last, stored before the access check so continueCatalogAction, whose callback
     * carries only the item, can still pass the position to handleOnClick.
     */
    private int mClickedPosition;
    protected Collection<D> mData;
    protected PaginatedDataType mDataType;
    private View mEmptyLayout;
    protected EndOfPageNotifier.EndOfPageListener mEndOfPageListener;
    protected String mHeaderText;
    protected AbsListView mListView;
    protected View mLoadingBarView;
    protected View mLoadingView;
    protected NetworkErrorDialogHandler mNetworkErrorHandler;
    protected Pager mPager;
    protected String mRefinementId;
    /**
     * Last seen playback item and playing flag, compared on each play-state callback so the
     * adapter is redrawn only when they change.
     */
    private boolean mSavedIsPlaying;
    private MediaItem mSavedMediaItem;
    protected S mStateProvider;
    protected String mAsin = null;
    protected String mWidgetId = null;
    protected EndOfPageNotifier mEndOfPageNotifier = new EndOfPageNotifier();
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    protected PagerProvider mPagerProvider = null;
    protected PaginatedRankType mRankType = null;
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            // Only a reported change triggers a redraw; the saved pair is then refreshed so later
            // callbacks with the same state do nothing.
            if (NowPlayingUtil.isPlayingChanged(PaginatedFragment.this.mSavedMediaItem, PaginatedFragment.this.mSavedIsPlaying)) {
                PaginatedFragment.this.mSavedMediaItem = PaginatedFragment.this.mPlaybackController.getCurrentMediaItem();
                PaginatedFragment.this.mSavedIsPlaying = PlayNotificationIcon.shouldAnimate();
                PaginatedFragment.this.mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * A tap on a tile's overflow button is turned into a long click on that button view.
     */
    protected final TileAdapter.ItemButtonListener mOverflowListener = new TileAdapter.ItemButtonListener() {
        @Override
        public void onClick(View v, int position) {
            v.performLongClick();
        }
    };
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> set) {
            // Only explicit-filter changes matter here, and the refresh is posted to the UI thread
            // because the callback thread is not assumed.
            if (set.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                PaginatedFragment.this.refreshOnUiThread();
            }
        }
    };

    protected abstract T createAdapter();

    protected abstract void createContextMenuProvider();

    protected abstract PagerProvider createPagerProvider();

    protected abstract S createStateProvider();

    protected abstract int getLayoutResourceId();

    protected abstract View.OnCreateContextMenuListener getOnCreateContextMenuListener();

    protected abstract void handleOnClick(D item, int position);

    /**
     * Receives the raw page list delivered by the pager in onNext and must return the items the
     * adapter shows.
     */
    protected abstract List<D> transformItemsFromResponse(List list);

    /**
     * Called from the pager's onNext, so implementations post their adapter changes to the UI
     * thread themselves.
     */
    protected abstract void updateAdapterOnUiThread(List<D> list);

    @Override
    public void continueCatalogAction(D item, boolean isAllowed) {
        // A denied check does nothing, leaving the user on the list.
        if (isAllowed) {
            handleOnClick(item, this.mClickedPosition);
        }
    }

    /**
     * Artists, genres and both playlist types open directly; every other item first goes through
     * the STREAM access check in the click listener.
     */
    private boolean canViewItemDetail(D item) {
        return (item instanceof Artist) || (item instanceof Genre) || (item instanceof Playlist) || (item instanceof PrimePlaylist);
    }

    /**
     * Maps the four supported data types to their card titles; any other type throws
     * IllegalArgumentException.
     */
    public static String getHeaderStringForDataType(Context context, PaginatedDataType dataType) {
        switch (dataType) {
            case ALBUM:
                return context.getResources().getString(R.string.dmusic_recommended_prime_albums_card);
            case TRACK:
                return context.getResources().getString(R.string.dmusic_recommended_prime_songs_card);
            case PLAYLIST:
                return context.getResources().getString(R.string.dmusic_recommended_prime_playlists_card);
            case STATION:
                return context.getResources().getString(R.string.dmusic_recommended_prime_stations_card);
            default:
                throw new IllegalArgumentException("Incorrect dataType passed in");
        }
    }

    private AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem searchItem = (SearchItem) parent.getItemAtPosition(position);
                // Stored before the check because continueCatalogAction reads it when the check
                // passes.
                PaginatedFragment.this.mClickedPosition = position;
                if (PaginatedFragment.this.canViewItemDetail((D) searchItem)) {
                    PaginatedFragment.this.handleOnClick((D) searchItem, position);
                } else {
                    ContentAccessUtil.checkCanContinueCatalogAction(PaginatedFragment.this.getActivity(), (D) searchItem, ContentAccessUtil.ContentAccessOperation.STREAM, PaginatedFragment.this);
                }
            }
        };
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // This runs before onCreate assigns the activity field, so the handler is built from the
        // attached context instead.
        this.mNetworkErrorHandler = new NetworkErrorDialogHandler((NavigationActivity) activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are those packed by a subclass factory; rank type and refinement must be read
        // before createPagerProvider, which subclasses build from them.
        this.mRankType = (PaginatedRankType) getArguments().getSerializable("RANK_TYPE_KEY");
        this.mRefinementId = getArguments().getString("REFINEMENT_KEY");
        this.mHeaderText = getArguments().getString("HEADER_TEXT_KEY");
        this.mAsin = getArguments().getString("PAGINATED_FRAGMENT_ASIN_KEY", null);
        this.mWidgetId = getArguments().getString("PAGINATED_FRAGMENT_WIDGET_ID_KEY", null);
        this.mPagerProvider = createPagerProvider();
        // The data type comes from the provider and must be set before createFragmentKey reads it
        // on the next line.
        this.mDataType = this.mPagerProvider.getDataType();
        this.mCache = RetainedPrimeFragment.getRetainedFragment(getActivity().getSupportFragmentManager(), createFragmentKey());
        this.mPager = (Pager) this.mCache.read("PAGER");
        sendUiPageViewMetric();
        // Missing cache entries read as "empty_filter"; a new pager is made when none is cached or
        // the cached refinement differs from the requested one.
        String refinment = this.mCache.read("REFINEMENT_KEY", "empty_filter");
        if (this.mPager == null || !refinment.equals(this.mRefinementId)) {
            this.mPager = createPager();
        }
        // Subscribes on every create, reused pager included; onDestroy unsubscribes.
        subscribePager();
        this.mStateProvider = (S) this.mCache.read("STATE_PROVIDER");
        if (this.mStateProvider == null) {
            this.mStateProvider = createStateProvider();
        }
        this.mData = null;
        // Cached items are reused only for the same refinement; otherwise mData stays null, the
        // adapter starts empty and onCreateView requests the first page.
        if (refinment.equals(this.mRefinementId)) {
            this.mData = (Collection) this.mCache.read("ADAPTER_DATA");
        }
        this.mAdapter = createAdapter();
        if (this.mData != null) {
            this.mAdapter.addAll(this.mData);
        }
        // Playback state is captured before the listener is added so the first callback has
        // something to compare against.
        this.mSavedMediaItem = this.mPlaybackController.getCurrentMediaItem();
        this.mSavedIsPlaying = this.mPlaybackController.getPlayStatus().shouldBePlaying();
        this.mPlaybackController.addOnPlayStateChangedListener(this.mOnPlayStateChangedListener);
        // The host must be one of these two activities; any other type fails the cast with
        // ClassCastException.
        this.activity = getActivity() instanceof NowPlayingFragmentActivity ? (NowPlayingFragmentActivity) getActivity() : (MusicHomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        this.mListView = (AbsListView) view.findViewById(R.id.list_view);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(getOnItemClickListener());
        // List and empty layout stay hidden and the spinner shows until the first pager result or
        // a restored adapter switches the view.
        this.mListView.setVisibility(View.GONE);
        this.mEmptyLayout = view.findViewById(R.id.empty_layout);
        this.mEmptyLayout.setVisibility(View.GONE);
        this.mLoadingView = view.findViewById(R.id.loading_spinner);
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.activity.requestHomeButtonAsBack();
        createContextMenuProvider();
        this.mListView.setOnCreateContextMenuListener(getOnCreateContextMenuListener());
        subscribeToEndOfPage();
        // The loading bar must be found before the first next call below, because the pager
        // callbacks hide it.
        setupLoadingView(view);
        // An empty adapter fetches page one; restored items skip the fetch and show the list at
        // once.
        if (this.mAdapter.getCount() <= 0) {
            this.mPager.next();
        } else {
            showLoadedListView();
        }
        // Registered with the view and deregistered in onDestroyView, so the listener lives only
        // while the view does.
        AccountManagerSingleton.get().registerListener(this.mAccountStateChangeListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarView actionBarView = new ActionBarView(getActivity(), this.mHeaderText);
        this.activity.setHeaderView(actionBarView);
        this.activity.requestHomeButtonAsBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager is detached before being cached, so a later instance with the same key
        // resubscribes to it and continues from it.
        this.mPager.unsubscribe();
        this.mEndOfPageNotifier.removeEndOfPageListener(this.mEndOfPageListener);
        this.mCache.save("PAGER", this.mPager);
        this.mCache.save("STATE_PROVIDER", this.mStateProvider);
        // Stores a copy of the adapter items, which onCreate reloads only if the refinement still
        // matches.
        this.mCache.save("ADAPTER_DATA", getCurrentAdapterData());
        this.mCache.save("REFINEMENT_KEY", this.mRefinementId);
        this.mPlaybackController.removeOnPlayStateChangedListener(this.mOnPlayStateChangedListener);
    }

    /**
     * Joins tag, rank value, data type value and refinement with underscores; a null refinement
     * appends the text "null", giving for example "PaginatedFragment_<rank>_<type>_null".
     */
    protected String createFragmentKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG).append("_");
        builder.append(this.mRankType.getValue()).append("_");
        builder.append(this.mDataType.getValue()).append("_");
        builder.append(this.mRefinementId);
        return builder.toString();
    }

    protected Pager createPager() {
        return this.mPagerProvider.createPager(getContext());
    }

    /**
     * Copies the adapter's items in display order into a new list for the cache.
     */
    protected Collection<D> getCurrentAdapterData() {
        List<D> data = new ArrayList<>();
        for (int i = 0; i < this.mAdapter.getCount(); i++) {
            data.add((D) ((SearchItem) this.mAdapter.getItem(i)));
        }
        return data;
    }

    private void subscribePager() {
        this.mPager.subscribe(new PagerObserver<List>() {
            @Override
            public void onCompleted() {
                // Hiding the loading bar is posted to the bar view so it runs on the UI thread.
                PaginatedFragment.this.mLoadingBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        PaginatedFragment.this.mLoadingBarView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Any pager error replaces the whole screen with the empty layout, even when
                // earlier pages were already shown.
                PaginatedFragment.this.showEmptyView();
            }

            @Override
            public void onNext(List response) {
                // The list is shown first, then the page is converted and handed to the subclass
                // to append.
                PaginatedFragment.this.showLoadedListView();
                List<D> items = PaginatedFragment.this.transformItemsFromResponse(response);
                PaginatedFragment.this.updateAdapterOnUiThread(items);
            }
        });
    }

    /**
     * The notifier becomes the list's scroll listener; each end-of-page event shows the loading
     * bar and asks the pager for the next page.
     */
    private void subscribeToEndOfPage() {
        this.mListView.setOnScrollListener(this.mEndOfPageNotifier);
        this.mEndOfPageListener = new EndOfPageNotifier.EndOfPageListener() {
            @Override
            public void onEndOfPage() {
                PaginatedFragment.this.mLoadingBarView.setVisibility(View.VISIBLE);
                PaginatedFragment.this.mPager.next();
            }
        };
        this.mEndOfPageNotifier.addEndOfPageListener(this.mEndOfPageListener);
    }

    private void setupLoadingView(View view) {
        this.mLoadingBarView = view.findViewById(R.id.ListActivityLoading);
        ((TextView) this.mLoadingBarView.findViewById(R.id.ListActivityLoadingText)).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        AccountManagerSingleton.get().deregisterListener(this.mAccountStateChangeListener);
        super.onDestroyView();
    }

    private void sendUiPageViewMetric() {
        // Page type is "seeAll-" plus the widget id; with no widget id it becomes "seeAll-null".
        String pageType = "seeAll-" + this.mWidgetId;
        NavigationAppEvent.builder(pageType).withOrientation(ScreenUtil.getScreenOrientation(getContext())).publish();
    }

    protected void sendUiClickMetric(String actionType, String entityId, EntityIdType entityIdType, String pageIdentifier, int position) {
        UserInteractionAppEvent.builder(actionType).withEntityId(entityId).withEntityIdType(entityIdType).withPageType(pageIdentifier).withEntityPos(position).withInteractionType(InteractionType.TAP).publish();
    }

    private void refreshOnUiThread() {
        // Account callbacks can arrive while detached, when there is no activity to post to, so
        // the refresh is skipped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaginatedFragment.this.mAdapter != null) {
                    PaginatedFragment.this.mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Both view switches post to the UI thread because pager callbacks may arrive on other
     * threads, and both hide the spinner and loading bar.
     */
    private void showEmptyView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaginatedFragment.this.mLoadingView.setVisibility(View.GONE);
                PaginatedFragment.this.mLoadingBarView.setVisibility(View.GONE);
                PaginatedFragment.this.mListView.setVisibility(View.GONE);
                PaginatedFragment.this.mEmptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showLoadedListView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaginatedFragment.this.mLoadingView.setVisibility(View.GONE);
                PaginatedFragment.this.mLoadingBarView.setVisibility(View.GONE);
                PaginatedFragment.this.mListView.setVisibility(View.VISIBLE);
                PaginatedFragment.this.mEmptyLayout.setVisibility(View.GONE);
            }
        });
    }
}
