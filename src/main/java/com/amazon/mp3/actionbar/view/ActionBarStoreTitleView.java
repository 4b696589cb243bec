package com.amazon.mp3.actionbar.view;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mp3.actionbar.StoreMenuVisibilityListener;
import com.amazon.mp3.search.suggestion.SearchSuggestionActionBarView;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.NavigationAppEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom view that pairs with the action bar to show the store title,
 * subtitle and search bar.
 */
public class ActionBarStoreTitleView extends SearchSuggestionActionBarView implements StoreMenuVisibilityListener {
    private static final String TAG = "ActionBarStoreTitleView";

    /**
     * State of the instance is persisted in joint Bundle. Fist launch of the app is the only
     * case when bundle is empty. The Bundle is used to avoid state flickering on screen orientation
     * change and app's re-launch.
     */
    private static Bundle sStateBundle = new Bundle();

    private static class FragmentState {
        public static String TITLE = "TITLE";
        public static String SUBTITLE = "SUBTITLE";
        public static String REFINE_MENU_AVAILABILITY = "REFINE_MENU_AVAILABILITY";
        public static String STORE_MENU_VISIBILITY = "STORE_MENU_VISIBILITY";
        public static String COLLAPSE_SEARCH_VIEW = "COLLAPSE_SEARCH_VIEW";
    }

    private boolean mIsStoreMenuVisible;

    private TextView mTitleView;
    private TextView mSubtitleView;
    private ImageView mArrowView;
    private final List<StoreMenuVisibilityListener> mListeners = new ArrayList<StoreMenuVisibilityListener>();
    private ComponentName mComponentName;


    public ActionBarStoreTitleView(Context context, ComponentName componentName) {
        super(context);
        mComponentName = componentName;
        // The view listens to itself, so a title tap also recolours the subtitle and saves the
        // menu state through toggleStoreMenuVisibility.
        addStoreMenuVisibilityListener(this);
        init();
    }

    /**
     *
     * Toggle the current collapsible search bar between expanded and collapsed.
     */
    public void onSearchRequested() {
        // Toggling search is ignored while the store menu is open.
        if (mSearchView != null && !mIsStoreMenuVisible) {
            mSearchView.setIconified(!mSearchView.isIconified());
            // The stored value is read after the toggle, so it records the new iconified state.
            sStateBundle.putBoolean(FragmentState.COLLAPSE_SEARCH_VIEW, mSearchView.isIconified());
        }
    }

    public boolean searchHasFocus() {
        return mSearchView != null ? mSearchView.hasFocus() : false;
    }

    /**
     *
     * Collapse the current search bar.
     */
    public void collapseSearchBar() {
        if (mSearchView != null) {
            // Passing false clears the query without submitting it.
            mSearchView.setQuery("", false);
            mSearchView.setIconified(true);
            // The collapsed state is saved so a recreated view also starts collapsed.
            sStateBundle.putBoolean(FragmentState.COLLAPSE_SEARCH_VIEW, true);
        }
    }

    /**
     * Add a listener that gets notified when the menu
     * associated with this action bar view is toggled.
     *
     * @param listener - The listener that will be notified.
     */
    public void addStoreMenuVisibilityListener(StoreMenuVisibilityListener listener) {
        mListeners.add(listener);
    }

    /**
     * Toggle the view as if the menu has been toggled
     */
    @Override
    public void toggleStoreMenuVisibility(boolean visible) {


        mIsStoreMenuVisible = visible;
        if (visible) {
            mSubtitleView.setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_drop_down);
            mArrowView.setImageDrawable(drawable);
        }
        else {
            mSubtitleView.setTextColor(getResources().getColor(R.color.grey));
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_drop_down);
            mArrowView.setImageDrawable(drawable);
        }
        sStateBundle.putBoolean(FragmentState.STORE_MENU_VISIBILITY, visible);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterSearchSuggestionListener();
        // Only the self-registration is undone here. Listeners added by others stay in the list.
        removeStoreMenuVisibilityListener(this);
    }

    /**
     * Remove the given listener from this view.  If it
     * was never registered as a listener, it will be ignored.
     *
     * @param listener The listener for the store menu visibility.
     */
    public void removeStoreMenuVisibilityListener(StoreMenuVisibilityListener listener) {
        mListeners.remove(listener);
    }

    /**
     * @param availability set ability for action bar menu
     */
    public void setRefineMenuAvailable(boolean availability) {
        if (mArrowView != null) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift.
            mArrowView.setVisibility(availability ? View.VISIBLE : View.INVISIBLE);
        }
        sStateBundle.putBoolean(FragmentState.REFINE_MENU_AVAILABILITY, availability);
    }

    /**
     * @param title Title to display at the top of the view
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }

        sStateBundle.putString(FragmentState.TITLE, title);
    }

    /**
     * @param subtitle Subtitle to display below the title
     */
    public void setSubtitle(String subtitle) {
        if (mSubtitleView != null) {
            // Only null hides the view. An empty string leaves it visible with no text.
            if (subtitle == null) {
                mSubtitleView.setVisibility(View.GONE);
                mSubtitleView.setText("");
            } else {
                mSubtitleView.setVisibility(View.VISIBLE);
                mSubtitleView.setText(subtitle);
            }
        }

        // Null and empty both clear the stored subtitle and switch the title to the larger title
        // size. A non-empty subtitle switches it to the primary text size.
        if ((subtitle != null) && !"".equals(subtitle)) {
            sStateBundle.putString(FragmentState.SUBTITLE, subtitle);
            float textSize = getResources().getDimension(R.dimen.action_bar_primary_text_size);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        else {
            sStateBundle.remove(FragmentState.SUBTITLE);
            float textSize = getResources().getDimension(R.dimen.action_bar_title_text_size);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Do view initialization
     */
    private void init() {

        Context context = getContext();
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.StoreHeaderSearch);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the store header is inflated with the StoreHeaderSearch theme, while the view
        // itself keeps its original context.
        inflater.cloneInContext(themedContext).inflate(R.layout.store_header, this, true);

        View titleLayout = findViewById(R.id.store_title_holder);

        mTitleView = (TextView)findViewById(R.id.store_title);
        mSubtitleView = (TextView)findViewById(R.id.store_subtitle);
        mArrowView = (ImageView)findViewById(R.id.store_header_arrow);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        initThrottleSearchSuggestion();
        initSearchView();
        // This must run after the views are looked up. setSubtitle changes mTitleView's text size
        // without a null check.
        restoreSavedState();
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow is hidden whenever the refine menu is unavailable, so taps on the
                // title are ignored then.
                if (mArrowView.isShown()) {
                    // The flag flips before listeners are notified, so every listener, this view
                    // included, receives the new state.
                    mIsStoreMenuVisible = !mIsStoreMenuVisible;
                    for (StoreMenuVisibilityListener listener : mListeners) {
                        listener.toggleStoreMenuVisibility(mIsStoreMenuVisible);
                    }
                }
            }
        });
    }

    private void initSearchView() {
        Context context = mSearchView.getContext();
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(mComponentName));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return querySearchSuggestions(newText);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // This query is handled here and never reaches search. It turns on non-critical
                // logging, clears the field and collapses it. Returning true consumes the submit.
                if (query != null && "A2ZLOGGING".equalsIgnoreCase(query)) {
                    Log.setNonCriticalLoggingEnabled(true);
                    Log.info(TAG, "Logging has been turned on");
                    BauhausToastUtils.showDefaultToast(context, "Logging has been turned on", Toast.LENGTH_SHORT);
                    mSearchView.setQuery("", false);
                    mSearchView.setIconified(true);
                    return true;
                } else if (query != null){
                    mSearchView.setQuery(query, false);
                    // Returning false lets SearchView run its default submit with the searchable
                    // info set above.
                    return false;
                } else {
                    // A null query is not consumed and falls through to the default handling in
                    // the same way.
                    return false;
                }
            }
        });
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                String suggestion = getQueryAtPosition(position);
                // Passing true submits the query, which goes through onQueryTextSubmit like a
                // typed query.
                mSearchView.setQuery(suggestion, true);
                return true;
            }
        });
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams lp = mSearchView.getLayoutParams();
                // When expanded, the search view fills the remaining width, and onClose restores
                // WRAP_CONTENT.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSearchView.setLayoutParams(lp);
                NavigationAppEvent.builder("SEARCH_TAB_PRIME")
                    .withOrientation(ScreenUtil.getScreenOrientation(ActionBarStoreTitleView.this.getContext()))
                    .publish();
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                ViewGroup.LayoutParams lp = mSearchView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mSearchView.setLayoutParams(lp);
                // Returning false lets SearchView carry on with its own collapse.
                return false;
            }
        });
        // The name is fully qualified, so the type and package arguments can be null.
        int searchButtonId = getResources().getIdentifier("android:id/search_button",null,null);
        ImageView searchButton = (ImageView) mSearchView.findViewById(searchButtonId);
        // getIdentifier returns 0 when no such id exists. In that case findViewById finds nothing
        // and this line throws.
        searchButton.setImageResource(R.drawable.action_bar_search_button);
    }

    /**
     * Check whether current object was initialized with some state. Bundle with the joint state is static,
     * therefore it is not empty if at least one instance of the view was initialized. If the bundle is empty it means
     * this instance of view is used for the first time
     * @return - positive answer means at least one instance of ActionBarStoreTitleView was initialized and state is
     *           available. Negative answer actually means first app launch.
     */
    public static boolean isTitleLoaded() {
        // This is true as soon as any instance has run restoreSavedState. Its setters always store
        // at least the title key, even when the title is null, so the bundle is never empty after
        // the first init.
        return sStateBundle.size() > 0;
    }

    /**
     * Restore state of ActionBar Title on screen orientation change and app launch.
     */
    private void restoreSavedState() {
        setTitle(sStateBundle.getString(FragmentState.TITLE));
        setSubtitle(sStateBundle.getString(FragmentState.SUBTITLE));
        // getBoolean returns false when the key is absent, so on first launch the arrow is hidden
        // and the menu is treated as closed.
        setRefineMenuAvailable(sStateBundle.getBoolean(FragmentState.REFINE_MENU_AVAILABILITY));
        toggleStoreMenuVisibility(sStateBundle.getBoolean(FragmentState.STORE_MENU_VISIBILITY));
        if (mSearchView != null) {
            // The default is true, so on first launch, with no stored flag, the search bar starts
            // collapsed.
            mSearchView.setIconified(sStateBundle.getBoolean(FragmentState.COLLAPSE_SEARCH_VIEW, true));
        }
    }
}
