/*
 * Shows a Prime browse list of tiles, filtered by a refinement that the user picks in a spinner,
 * and handles loading, error and empty states. onCreate builds the adapter provider and its tile
 * adapter, restores provider state from a retained fragment and asks for refinements without
 * waiting. onCreateView inflates the list and a spinner header, and SpinnerRefinementsListener
 * fills that spinner when the refinements arrive. Each new spinner selection calls
 * setupNewFetcher, and the provider then reports progress through onStarted, onCompleted and the
 * error callbacks, which switch the loading views. The selected node and the scroll position are
 * saved per subclass in SharedPreferences in onPause and read back in onResume.
 */
package com.amazon.mp3.library.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.adapter.RefinementProvider;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.library.provider.HermesRefinementProvider;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.adapter.PrimeAdapterProvider;
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment;
import com.amazon.mp3.service.job.JobSessionFragment;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ListViewUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.view.CustomListView;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;

import java.util.Collection;
import java.util.Set;

/**
 * Subclasses supply the adapter provider, the spinner adapter, the layout and the item click
 * handling, while this class owns the lifecycle, the refinement selection and the loading states.
 */
public abstract class PrimeTabFragment<T, U extends TileAdapter.TileViewHolder> extends JobSessionFragment
        implements NetworkErrorDialog.INetworkErrorDialogHandler, PrimeAdapterProvider.DataListener, PrimeMusicPagerFragment {
    /**
     * An argument holding a refinement node string; onResume reads it once and clears it, so it
     * applies to a single resume.
     */
    public static final String ARGUMENT_REFINEMENT_SELECTION_KEY;
    /**
     * A boolean argument; when it is true, onResume selects the default refinement and skips the
     * saved or passed selection.
     */
    public static final String DEFAULT_REFINEMENT_KEY;
    private static final int CONNECTION_ERROR_DIALOG_ID;
    private static final String TAG;
    protected CustomListView mListView;
    private LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;
    private View mLoadingBarView;
    private View mLoadingView;
    /**
     * Set by the account listener and consumed in onResume through forceRefresh, which clears it
     * only when a refinement is already applied.
     */
    private boolean mNeedsRefresh;
    private PrimeAdapterProvider<T, U> mPrimeAdapterProvider;
    private PlaybackController mPlaybackController;
    /**
     * Snapshot of the playing item and status, compared on each play state change to decide
     * whether the tiles need redrawing.
     */
    private MediaItem mSavedMediaItem;
    private boolean mSavedIsPlaying;
    private RetainedPrimeFragment mRetainedPrimeFragment;
    protected View mRootView;
    /**
     * Node used to find the spinner position. It is set from arguments, preferences or
     * onDestroyView, and an empty string stands for a refinement whose node is null.
     */
    private String mSelectedGenreNode;
    protected Spinner mSpinner;
    /**
     * The last received refinement lists, kept so onCreateView can rebuild the spinner adapter for
     * a new view after the data has already arrived.
     */
    private Collection<Refinement> mGenres;
    private Collection<Refinement> mMoods;
    private Collection<Refinement> mLanguages;
    protected RefinementProvider mRefinementProvider;
    protected View mRefinementSpinnerView;
    /**
     * The refinement currently applied to the provider; the selection listener compares against it
     * so that picking the same item again does not fetch again.
     */
    private Refinement mRefinement;
    private PrimeTabFragment<T, U>.RefinementNodeSelectionListener mRefinementNodeSelectionListener;
    protected TileAdapter<T, U> mTileAdapter;
    private OnPlayStateChangedListener mOnPlayStateChangedListener;
    private AccountStateChangeListener mAccountStateChangeListener;
    
    static {
        TAG = "PrimeTabFragment";
        ARGUMENT_REFINEMENT_SELECTION_KEY = PrimeTabFragment.class.getSimpleName() + "_key_refinement_selection";
        DEFAULT_REFINEMENT_KEY = PrimeTabFragment.class.getSimpleName() + "key_default_refinement";
        CONNECTION_ERROR_DIALOG_ID = UniqueCodeUtil.nextUniqueCode();
    }
    
    public PrimeTabFragment() {
        // Taken at construction, so the controller is ready before onCreate registers the play
        // state listener.
        mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        mNeedsRefresh = false;
        mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
            public void onPlayStateChanged() {
                // Redraws only when the item or the playing status differs from the snapshot; the
                // snapshot is refreshed before the redraw so the next callback compares against
                // the new state.
                if (NowPlayingUtil.isPlayingChanged(mSavedMediaItem, mSavedIsPlaying)) {
                    updatePlayState();
                    mTileAdapter.notifyDataSetChanged();
                }
            }
        };
        mAccountStateChangeListener = new AccountStateChangeListener() {
            public void onAccountStateChange(Set<AccountStateField> field) {
                // A change to any of these four account fields marks the data stale; the refresh
                // waits for the next onResume instead of running here.
                if (field.contains(AccountStateField.USER_BENEFITS) || field.contains(AccountStateField.USER_TERMS_OF_USE_MARKETPLACE) || field.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE) || field.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                    mNeedsRefresh = true;
                }
            }
        };
    }
    
    /**
     * Tags the retained fragment with the subclass simple name, so each tab subclass gets its own.
     * Looking it up first reuses the existing one after the activity is recreated instead of
     * adding a duplicate, and commitAllowingStateLoss lets the add go ahead even after state has
     * been saved.
     */
    private void createRetainedFragment() {
        final String tag = this.getClass().getSimpleName();
        final FragmentManager fm = this.getActivity().getSupportFragmentManager();
        this.mRetainedPrimeFragment = (RetainedPrimeFragment) fm.findFragmentByTag(tag);
        if (this.mRetainedPrimeFragment == null) {
            this.mRetainedPrimeFragment = new RetainedPrimeFragment();
            fm.beginTransaction().add(this.mRetainedPrimeFragment, tag).commitAllowingStateLoss();
        }
    }
    
    /**
     * Returns the first position whose display text equals refinementName or whose node equals
     * mSelectedGenreNode, skipping items that are not Refinements, or -1. With a null name only
     * the node match applies; restoreRefinementPosition relies on this.
     */
    private int findRefinementPosition(final String refinementName) {
        for (int position = 0; position < this.mSpinner.getCount(); ++position) {
            final Object item = this.mSpinner.getItemAtPosition(position);
            if (item instanceof Refinement) {
                final Refinement refinement = (Refinement)item;
                if (refinement != null && refinementName != null && refinementName.equals(refinement.toString())) {
                    return position;
                }
                if (refinement == null || refinement.getNode() == null || !refinement.getNode().equals(this.mSelectedGenreNode)) {
                    continue;
                }
                return position;
            }
        }
        return -1;
    }
    
    /**
     * One preferences file per subclass, so each tab keeps its own saved selection and scroll
     * position.
     */
    private String getSharedPrefName() {
        return "com.amazon.mp3_" + this.getClass().getSimpleName();
    }
    
    /**
     * Selects the saved node, and if it is not in the spinner falls back to the default refinement
     * by name.
     */
    private void restoreRefinementPosition() {
        this.selectRefinementOrDefault(this.findRefinementPosition(null));
    }
    
    /**
     * When the default name is missing too, selectRefinement only logs, so no further fallback
     * happens.
     */
    private void selectDefaultRefinement() {
        this.selectRefinement(this.findRefinementPosition(this.getDefaultRefinementName()));
    }
    
    private void selectRefinement(final int position) {
        if (position != -1) {
            this.mSpinner.setSelection(position);
        }
        else {
            Log.e(PrimeTabFragment.TAG, "Unable to set default refinement - refinement name does not exist in spinner");
        }
    }
    
    private void selectRefinementOrDefault(final int position) {
        if (position != -1) {
            this.mSpinner.setSelection(position);
        }
        else {
            this.selectDefaultRefinement();
        }
    }
    
    /**
     * A null genre means no argument was passed, so the saved node is read instead, with "" when
     * nothing is saved. The saved scroll position is restored only when this node matches the
     * provider's current node and the app is not inactive. For example, saved "rock" against
     * current "rock" scrolls to the saved row, while saved "jazz" against current "rock" keeps the
     * list where it is, because that row belongs to another list.
     */
    private void setRefinementPosition(String genre) {
        if (genre == null) {
            genre = this.getActivity().getSharedPreferences(this.getSharedPrefName(), Context.MODE_PRIVATE).getString("key_refinement_selection_string", "");
        }
        final Refinement refinement = this.mPrimeAdapterProvider.getRefinement();
        String newGenre;
        if (refinement == null) {
            newGenre = null;
        }
        else {
            newGenre = refinement.getNode();
        }
        this.mSelectedGenreNode = genre;
        if ((this.mSelectedGenreNode == null || this.mSelectedGenreNode.equals(newGenre)) && !InactivityProvider.isInactive(this.getActivity())) {
            final SharedPreferences prefs = this.getActivity().getSharedPreferences(this.getSharedPrefName(), Context.MODE_PRIVATE);
            final int lastScrollPosition = prefs.getInt("key_scroll_position", 0);
            this.mListView.setSelection(lastScrollPosition);
        }
        // The spinner can be positioned only after the refinements have arrived; otherwise
        // SpinnerRefinementsListener restores it later using the node stored above.
        if (this.mGenres != null) {
            this.restoreRefinementPosition();
        }
    }
    
    private void setupLoadingView(final View view) {
        this.mLoadingBarView = view.findViewById(R.id.ListActivityLoading);
        final TextView loadingText = (TextView)this.mLoadingBarView.findViewById(R.id.ListActivityLoadingText);
        // Only the bar is used, not its text.
        loadingText.setVisibility(View.GONE);
    }
    
    /**
     * The refinement is set before the request so that the request uses it; forceRefresh is passed
     * through to the provider.
     */
    private void setupNewFetcher(final Refinement newRefinement, final boolean forceRefresh) {
        this.mPrimeAdapterProvider.setRefinement(newRefinement, forceRefresh);
        this.mPrimeAdapterProvider.requestData();
    }
    
    private void updatePlayState() {
        this.mSavedMediaItem = this.mPlaybackController.getCurrentMediaItem();
        this.mSavedIsPlaying = this.mPlaybackController.getPlayStatus().shouldBePlaying();
    }
    
    protected abstract PrimeAdapterProvider<T, U> createAdapterProvider();
    
    protected abstract SpinnerAdapter createRefinementAdapter(final Collection<Refinement> genres, final Collection<Refinement> moods, final Collection<Refinement> languages);
    
    /**
     * Does nothing until a refinement has been chosen, in which case mNeedsRefresh stays set and
     * the next onResume tries again.
     */
    protected void forceRefresh() {
        if (this.mRefinement != null) {
            this.setupNewFetcher(this.mRefinement, true);
            this.mNeedsRefresh = false;
        }
    }
    
    /**
     * Marks the provider as having no results before asking again, and the answer goes through the
     * same listener that refills the spinner.
     */
    protected void forceRefreshRefinements() {
        if (this.mRefinementProvider != null) {
            this.mRefinementProvider.setHasResults(false);
            this.mRefinementProvider.requestRefinements(new SpinnerRefinementsListener());
        }
    }
    
    /**
     * Also used by onNothingSelected to build the fallback Refinement, so the spinner text and the
     * fallback share this name.
     */
    protected String getDefaultRefinementName() {
        return this.getActivity().getResources().getString(R.string.dmusic_all_genres);
    }
    
    protected abstract int getLayoutId();
    
    public final ViewGroup getListView() {
        return this.mListView;
    }
    
    /**
     * Needs both the capability flag and a non-empty language list from the last refinement
     * response.
     */
    protected boolean hasLanguagePreferences() {
        return AmazonApplication.getCapabilities().isLanguagePreferenceEnabled() && this.mLanguages != null && !this.mLanguages.isEmpty();
    }
    
    @Override
    public void onCompleted() {
        // The list view stands for the whole view being present; provider callbacks can arrive
        // while no view exists.
        if (this.mListView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            this.mLoadingBarView.setVisibility(View.GONE);
        }
        // The listener is notified even without a view, in which case it receives null.
        if (this.mListViewCreatedListener != null) {
            this.mListViewCreatedListener.onListViewCreated(this.getListView());
        }
    }
    
    @Override
    public void onConnectionErrorDialogCancel() {
    }
    
    /**
     * Order matters: the retained fragment must exist before restoreFromFragment, and the
     * refinement request can finish before any view exists, so its listener stores the lists for
     * onCreateView.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.createRetainedFragment();
        // The tile adapter comes from the provider, so the provider's data and the list share one
        // adapter.
        this.mTileAdapter = (mPrimeAdapterProvider = this.createAdapterProvider()).getAdapter();
        this.mPrimeAdapterProvider.restoreFromFragment(this.mRetainedPrimeFragment);
        this.mRefinementNodeSelectionListener = new RefinementNodeSelectionListener();
        this.mRefinementProvider = HermesRefinementProvider.getInstance(this.getActivity());
        this.mRefinementProvider.requestRefinements(new SpinnerRefinementsListener());
        // The snapshot is taken before registering, so the first callback has a baseline to
        // compare against.
        this.updatePlayState();
        this.mPlaybackController.addOnPlayStateChangedListener(this.mOnPlayStateChangedListener);
    }
    
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An empty layout still showing from an earlier failure triggers a new refinement request
        // when the view is recreated.
        if (this.mTileAdapter.isEmptyLayoutShowing()) {
            this.mRefinementProvider.requestRefinements(new SpinnerRefinementsListener());
        }
        final View v = this.mRootView = inflater.inflate(this.getLayoutId(), container, false);
        this.mListView = (CustomListView) v.findViewById(R.id.list_view);
        this.mLoadingView = v.findViewById(R.id.loading_spinner);
        // Inflated with the list as parent for its layout params but not attached here.
        this.mRefinementSpinnerView = inflater.inflate(R.layout.refinement_spinner, this.mListView, false);
        // Hidden until refinements exist.
        this.mRefinementSpinnerView.setVisibility(View.GONE);
        this.mSpinner = (Spinner)this.mRefinementSpinnerView.findViewById(R.id.refinement_spinner);
        // The refinements arrived before this view existed, so the adapter is built now; the
        // listener will not fire again for them.
        if (this.mGenres != null) {
            final SpinnerAdapter refinementAdapter = this.createRefinementAdapter(this.mGenres, this.mMoods, this.mLanguages);
            this.mRefinementSpinnerView.setVisibility(View.VISIBLE);
            this.mSpinner.setAdapter(refinementAdapter);
        }
        // Clicks anywhere on the header view open the spinner.
        this.mRefinementSpinnerView.setOnClickListener(new SpinnerClickListener(this.mSpinner));
        return v;
    }
    
    public void onDestroy() {
        // Saves provider state into the retained fragment, so a recreated instance can restore it
        // in onCreate.
        this.mPrimeAdapterProvider.saveToFragment(this.mRetainedPrimeFragment);
        this.mPlaybackController.removeOnPlayStateChangedListener(this.mOnPlayStateChangedListener);
        super.onDestroy();
    }
    
    public void onDestroyView() {
        // Records the selected node before the view is gone, so when refinements are delivered to
        // a new view the same item is found again.
        if (this.mSpinner != null) {
            final Refinement refinement = (Refinement)this.mSpinner.getSelectedItem();
            if (refinement != null) {
                this.mSelectedGenreNode = ((refinement.getNode() == null) ? "" : refinement.getNode());
            }
        }
        // Detaches listeners so the discarded views stop calling back into this fragment.
        this.mRefinementSpinnerView.setOnClickListener(null);
        if (this.mListView != null) {
            this.mListView.setOnScrollListener(null);
            this.mListView.setOnTouchListener(null);
            this.mListView.setOnItemClickListener(null);
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDialogDismiss() {
    }
    
    protected abstract void onItemClick(final View view, final int position);
    
    @Override
    public void onNetworkError() {
        if (this.mListView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            this.mLoadingBarView.setVisibility(View.GONE);
            // The error layout replaces the list only when there is nothing to show, so tiles that
            // are already loaded stay visible.
            if (this.mListView.getAdapter() == null || this.mListView.getAdapter().isEmpty()) {
                this.mTileAdapter.showEmptyLayout(R.layout.prime_service_error_layout);
            }
        }
    }
    
    /**
     * Expects the view to exist, since the spinner and the list are used without null checks;
     * apply writes the values without blocking.
     */
    public void onPause() {
        final SharedPreferences.Editor editor = this.getActivity().getSharedPreferences(this.getSharedPrefName(), Context.MODE_PRIVATE).edit();
        final Refinement refinement = (Refinement)this.mSpinner.getSelectedItem();
        if (refinement != null) {
            editor.putString("key_refinement_selection_string", (refinement.getNode() == null) ? "" : refinement.getNode());
        }
        editor.putInt("key_scroll_position", this.mListView.getFirstVisiblePosition());
        editor.apply();
        super.onPause();
    }
    
    @Override
    public void onProcessingError() {
        if (this.mListView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            this.mLoadingBarView.setVisibility(View.GONE);
            if (this.mListView.getAdapter() == null || this.mListView.getAdapter().isEmpty()) {
                this.mTileAdapter.showEmptyLayout(R.layout.prime_service_error_layout);
            }
        }
    }
    
    @Override
    public void onRefinementEmpty() {
        if (this.mListView != null) {
            this.mLoadingView.setVisibility(View.GONE);
            this.mLoadingBarView.setVisibility(View.GONE);
        }
    }
    
    public void onResume() {
        super.onResume();
        final Bundle args = this.getArguments();
        if (args != null) {
            // The argument is cleared after reading, so a later resume falls back to the saved
            // preference.
            String newRefinement = args.getString(PrimeTabFragment.ARGUMENT_REFINEMENT_SELECTION_KEY);
            if (newRefinement != null) {
                args.putString(PrimeTabFragment.ARGUMENT_REFINEMENT_SELECTION_KEY, null);
            }
            else {
                newRefinement = null;
            }
            if (args.getBoolean(PrimeTabFragment.DEFAULT_REFINEMENT_KEY)) {
                args.putString(PrimeTabFragment.DEFAULT_REFINEMENT_KEY, null);
                this.selectDefaultRefinement();
            }
            else {
                this.setRefinementPosition(newRefinement);
            }
        }
        // Runs the refresh held back by the account listener.
        if (this.mNeedsRefresh) {
            this.forceRefresh();
        }
    }
    
    @Override
    public void onRetryConnection() {
        // Only shows the error dialog again while offline; when a connection exists nothing
        // happens here.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            this.showNetworkErrorDialog(this);
        }
    }
    
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so account changes while stopped are not
        // seen.
        AccountManagerSingleton.get().registerListener(this.mAccountStateChangeListener);
    }
    
    @Override
    public void onStarted() {
        if (this.mListView != null) {
            // A full loading spinner is shown when there is nothing yet, and the thin bar is shown
            // over existing tiles.
            if (this.mTileAdapter.isEmpty()) {
                this.mLoadingView.setVisibility(View.VISIBLE);
            }
            else {
                this.mLoadingBarView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void onStop() {
        AccountManagerSingleton.get().deregisterListener(this.mAccountStateChangeListener);
        super.onStop();
    }
    
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupLoadingView(view);
        this.mListView.setOnItemClickListener(new ItemClickListener());
        // Stops any ongoing scroll before the adapter is attached.
        ListViewUtil.stopScroll(this.mListView);
        this.mListView.setAdapter(this.mTileAdapter);
        // From here on every spinner selection, including those made by selectRefinement, reaches
        // the listener, and each new refinement starts a fetch.
        this.mSpinner.setOnItemSelectedListener(this.mRefinementNodeSelectionListener);
    }
    
    @Override
    public void scrollToTop() {
        final ViewGroup view = this.getListView();
        // Smooth-scrolls list views and jumps scroll views to the top; other view groups are left
        // as they are.
        if (view instanceof AbsListView) {
            ((AbsListView)view).smoothScrollToPositionFromTop(0, 0);
        }
        else if (view instanceof ScrollView) {
            ((ScrollView)view).fullScroll(View.FOCUS_UP);
        }
    }
    
    @Override
    public void setOnListViewCreatedListener(final LibraryPagerAdapter.OnListViewCreatedListener listener) {
        this.mListViewCreatedListener = listener;
    }
    
    @Override
    public void setupTouchListener(final View.OnTouchListener listener) {
        if (this.mListView != null) {
            this.mListView.setOnTouchListener(listener);
        }
    }
    
    /**
     * Casts the host activity to BaseActivity, which must be true for any host.
     */
    protected void showDialog(final int id, final Dialog dialog) {
        ((BaseActivity)this.getActivity()).showFragmentDialog(id, dialog);
    }
    
    public void showNetworkErrorDialog(final NetworkErrorDialog.INetworkErrorDialogHandler handler) {
        final Dialog dialog = NetworkErrorDialog.create(this.getActivity(), handler);
        this.showDialog(PrimeTabFragment.CONNECTION_ERROR_DIALOG_ID, dialog);
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Clicks are ignored while the empty or error layout is shown, so positions reach the
            // subclass only for real tiles.
            if (!mTileAdapter.isEmptyLayoutShowing()) {
                PrimeTabFragment.this.onItemClick(view, position);
            }
        }
    }
    
    private static class SpinnerClickListener implements View.OnClickListener
    {
        private final Spinner mSpinner;
        
        public SpinnerClickListener(final Spinner spinner) {
            super();
            // Makes the spinner clickable and forwards header clicks to it, so one tap opens it.
            spinner.setClickable(true);
            this.mSpinner = spinner;
        }
        
        public void onClick(final View v) {
            this.mSpinner.performClick();
        }
    }
    
    private class SpinnerRefinementsListener implements RefinementProvider.RefinementsListener
    {
        @Override
        public void onRefinementError(final Throwable e) {
            // The service error layout is shown only when the list has nothing in it.
            if (mListView != null && (mListView.getAdapter() == null || mListView.getAdapter().isEmpty())) {
                mTileAdapter.showEmptyLayout(R.layout.prime_service_error_layout);
            }
        }
        
        @Override
        public void onRefinementsReceived(final Collection<Refinement> genres, final Collection<Refinement> moods, final Collection<Refinement> languages) {
            // Stored even when no spinner exists yet, so onCreateView can build the adapter later.
            mGenres = genres;
            mMoods = moods;
            mLanguages = languages;
            if (mSpinner != null) {
                final SpinnerAdapter spinnerAdapter = createRefinementAdapter(genres, moods, languages);
                mRefinementSpinnerView.setVisibility(View.VISIBLE);
                mSpinner.setAdapter(spinnerAdapter);
                // Restores the position after the adapter is set, since findRefinementPosition
                // searches the spinner's current items.
                restoreRefinementPosition();
            }
        }
    }
    
    private class RefinementNodeSelectionListener implements AdapterView.OnItemSelectedListener
    {
        public void onItemSelected(final AdapterView<?> adapterView, final View view, final int pos, final long arg3) {
            final Refinement selectedRefinement = (Refinement)adapterView.getItemAtPosition(pos);
            // Skips the fetch when the same refinement is selected again, for example when the
            // saved position is restored on a recreated view.
            if (mRefinement == null || !mRefinement.equals(selectedRefinement)) {
                mRefinement = selectedRefinement;
                setupNewFetcher(selectedRefinement, false);
            }
        }
        
        public void onNothingSelected(final AdapterView<?> parent) {
            // With nothing selected, a Refinement built from the default name is applied, so the
            // list still loads unfiltered data.
            final Refinement defaultRefinement = new Refinement(PrimeTabFragment.this.getDefaultRefinementName());
            if (mRefinement == null || !mRefinement.equals(defaultRefinement)) {
                mRefinement = defaultRefinement;
                setupNewFetcher(defaultRefinement, false);
            }
        }
    }
}
