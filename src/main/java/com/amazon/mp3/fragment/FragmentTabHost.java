/*
 * Pairs a scrollable tab strip with a content frame and keeps one fragment per tab, shown or
 * hidden through the activity's support FragmentManager. addTab stores a FragmentTab and adds a
 * tab view at the same index. A click on that view comes back through onTabClicked to
 * setSelectedTab, which centers the tab, marks it selected, swaps the visible fragments and
 * notifies the activity. Fragments are tagged with their tab's title resource id.
 * saveInstanceState writes those ids, so restoreInstanceState can rebuild the tabs and find the
 * fragments again. Clicks are ignored while the tabs are locked.
 */
package com.amazon.mp3.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.view.ArrowHorizontalScrollView;
import com.amazon.mp4.R;

import java.util.ArrayList;

public class FragmentTabHost extends RelativeLayout implements FragmentTabWidget.OnTabClickListener {

    private ArrowHorizontalScrollView mTabLayoutHorizontalScroller;
    private ArrayList<FragmentTab> mFragmentTabs;
    /**
     * Index into mFragmentTabs; -1 means no tab has been selected.
     */
    private int mSelectedTab = -1;
    /**
     * Set from the activity's onPause and cleared on resume; while it is set, clicks do not switch
     * tabs.
     */
    private boolean mTabsLocked = false;
    private boolean mLeftAligned = false;
    private FragmentTabWidget mTabBar;
    private View mInflatedViewStub;

    /**
     * mFragment may be null until the tab is first shown, because fragments can be created lazily.
     * mTitleId serves as both the tab label and the fragment tag.
     */
    private static class FragmentTab {
        private Fragment mFragment;
        private final int mTitleId;

        public FragmentTab(Fragment f, int title) {
            mFragment = f;
            mTitleId = title;
        }
    }

    public static int getInflatedViewStubId() {
        return R.id.DetailViewStub;
    }

    private void init() {
        // The lookups below search this inflated tree, which becomes the host's only child.
        View rootView = View.inflate(getContext(), R.layout.library_fragment_tab_activity, null);
        addView(rootView);

        View tabContentView = findViewById(R.id.TabContentView);
        if (tabContentView == null) {
            // init stops here, because fragments are added into this container.
            throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute is 'R.id.TabContentView'");
        }

        mFragmentTabs = new ArrayList<FragmentTab>();
        mTabBar = (FragmentTabWidget)findViewById(R.id.TabLayoutTabWidget);
        mTabLayoutHorizontalScroller = (ArrowHorizontalScrollView)findViewById(R.id.TabLayoutHorizontalScroller);
        mTabLayoutHorizontalScroller.setLeftArrow(findViewById(R.id.LeftArrow));
        mTabLayoutHorizontalScroller.setRightArrow(findViewById(R.id.RightArrow));
        mTabLayoutHorizontalScroller.setContent(mTabBar);
        mTabBar.setOnTabClickListener(this);
    }

    public FragmentTabHost(Activity parent) {
        super(parent);
        init();
    }

    private FragmentTabActivity getFragmentTabActivity() {
        // Assumes the Activity passed to the constructor is a FragmentTabActivity; with any other
        // Activity this cast throws.
        return (FragmentTabActivity)getContext();
    }

    @Override
    public void onTabClicked(int id) {
        if (!mTabsLocked) {
            setSelectedTab(id);
        }
    }

    public int addTab(Fragment fragment, int stringId) {
        return addTab(fragment, stringId, R.drawable.tab_widget_background
                , ViewGroup.LayoutParams.WRAP_CONTENT, getResources().
                        getDimensionPixelSize(R.dimen.headerbar_tabs_vertical_margin));
    }

    public int addTab(Fragment fragment, int stringId, int backgroundArtId
                                    , int layoutWidth, int layoutHeight) {
        int id;
        FragmentTab fragmentTab = new FragmentTab(fragment, stringId);
        mFragmentTabs.add(fragmentTab);
        // The id is the tab's list index, the same position the widget reports on click and the
        // index setSelectedTab expects.
        id = mFragmentTabs.size() - 1;

        mTabBar.addTab(stringId, id, backgroundArtId, layoutWidth, layoutHeight);
        // The strip stays hidden while there is a single tab and becomes visible once a second tab
        // is added.
        mTabBar.setVisibility(mFragmentTabs.size() > 1 ? View.VISIBLE : View.GONE);

        return id;
    }

    private void scrollToCenter(int selectedTab) {
        View selectedView = mTabBar.getChildAt(selectedTab);

        int screenWidth = getFragmentTabActivity().getWindowManager()
                .getDefaultDisplay().getWidth();

        // Worked example: a tab at left 400, width 200 and no padding on a 720-pixel screen gives
        // 400 + 100 - 360 = 140, which puts the tab's middle at screen center.
        int scrollAmount = selectedView.getLeft()
                + ((selectedView.getWidth() + selectedView.getPaddingLeft() + selectedView.getPaddingRight()) / 2)
                - (screenWidth / 2);

        // Do not scroll before first index to show the first tab
        if (scrollAmount < 0) {
            scrollAmount = 0;
        }

        mTabLayoutHorizontalScroller.scrollTo(scrollAmount, 0);
    }

    /**
     * Hide/Show the selected fragment.
     */
    private void setSelectedFragmentHidden(boolean newHiddenState) {
        FragmentTabActivity activity = getFragmentTabActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            try {
                Fragment f = getSelectedTabFragment();
                if(f != null) {
                    if (newHiddenState) {
                        ft.hide(f);
                    } else {
                        ft.show(f);
                    }
                }
            } finally {
                // The commit sits in finally, so the transaction begun above is committed even if
                // the body throws. commitAllowingStateLoss lets this run after state has been
                // saved.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * @param forceReCreate Force destroy and recreate the fragment.
     */
    private void updateVisibleFragment(boolean forceReCreate) {
        FragmentTabActivity activity = getFragmentTabActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            // Queued transactions are flushed first, so findFragmentByTag below sees fragments
            // that were added earlier.
            fm.executePendingTransactions();
            FragmentTransaction ft = fm.beginTransaction();
            try {
                for (int i = 0; i < mFragmentTabs.size(); i++) {
                    FragmentTab fragmentTab = mFragmentTabs.get(i);
                    // The tag is the title resource id as text, the same key restoreInstanceState
                    // uses to look fragments up.
                    String tag = Integer.toString(fragmentTab.mTitleId);
                    Fragment f = fm.findFragmentByTag(tag);
                    if (i == mSelectedTab) { // activate
                        // Forced recreation drops both the managed fragment and the cached
                        // reference, so a new fragment is requested from the activity.
                        if (forceReCreate && f != null) {  // recreate
                            ft.remove(f);
                            f = null;
                            fragmentTab.mFragment = null;
                        }
                        // A tab's fragment is added on its first selection and shown on later
                        // ones. Example: the first selection of tab 1 calls
                        // lazyCreateFragmentForTab(1) unless a fragment was already cached from
                        // addTab or restore.
                        if (f == null || forceReCreate) {
                            if (fragmentTab.mFragment == null) {
                                fragmentTab.mFragment = activity.lazyCreateFragmentForTab(i);
                            }
                            ft.add(R.id.TabContentView, fragmentTab.mFragment
                                    , Integer.toString(fragmentTab.mTitleId));
                        } else {
                            ft.show(f);
                        }
                    } else if (f != null) { // deactivate
                        // Only fragments already known to the manager are hidden; tabs that were
                        // never shown have nothing to hide.
                        ft.hide(f);
                    }
                }
            } finally {
                ft.commitAllowingStateLoss();
            }
        }
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public Fragment getSelectedTabFragment() {
        if (mFragmentTabs != null) {
            // Returns null for -1 or any out-of-range index instead of throwing.
            if (getSelectedTab() > -1 && getSelectedTab() < mFragmentTabs.size()) {
                FragmentTab fragmentTab = mFragmentTabs.get(getSelectedTab());
                if (fragmentTab != null) {
                    return fragmentTab.mFragment;
                }
            }
        }
        return null;
    }

    public FragmentTabWidget getTabWidget() {
        return mTabBar;
    }

    /**
     * View stub for other fragment.
     *
     * @return The view in which a child fragment will be added.
     */
    public View getViewStub() {
        return mInflatedViewStub;
    }

    public void hideOrShowElements(boolean currentState) {
        // INVISIBLE keeps the strip's space in the layout, whereas GONE would collapse it.
        int visibility = currentState ? INVISIBLE : VISIBLE;
        mTabBar.setVisibility(visibility);
        mTabLayoutHorizontalScroller.setVisibility(visibility);
        setSelectedFragmentHidden(currentState);
    }

    public void lockTabs() {
        mTabsLocked = true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Overscroll effects are switched off while the window is not visible.
        int overscroll = visibility == View.VISIBLE ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER;
        mTabLayoutHorizontalScroller.setOverScrollMode(overscroll);
    }

    void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        mLeftAligned = savedInstanceState.getBoolean("com.amazon.mp3.library.view.EXTRA_LEFT_ALIGNED"
                , false);

        // Set the variable before we create tabs, otherwise, the
        // padding is wrong.
        setLeftAligned(mLeftAligned);

        ArrayList<Integer> titleIdList = savedInstanceState
                    .getIntegerArrayList("com.amazon.mp3.library.view.EXTRA_TAB_TITLE_ID_LIST");

        if (titleIdList != null) {
            FragmentManager fm = getFragmentTabActivity().getSupportFragmentManager();
            for (int titleId : titleIdList) {
                // f is null if the manager kept no fragment under that tag; the tab is then
                // re-added empty and gets its fragment from the activity when shown. Restored tabs
                // use the two-argument addTab defaults for background and size.
                Fragment f = fm.findFragmentByTag(Integer.toString(titleId));
                addTab(f, titleId);
            }
        }

        if (mFragmentTabs.size() > 0) {
            // Falls back to tab 0 if no index was saved. A saved -1 means no tab was selected, so
            // none is selected here either.
            int savedTab = savedInstanceState.getInt("com.amazon.mp3.library.view.EXTRA_CURRENT_TAB",
                    0);
            // setSelectedTab range-checks the index, so a saved index must fall inside the rebuilt
            // tab list.
            if (savedTab > -1) {
                setSelectedTab(savedTab);
            }
        }
    }

    void saveInstanceState(Bundle outState) {
        if (outState != null) {
            ArrayList<Integer> titleIdList = new ArrayList<Integer>();
            for (FragmentTab fragmentTab : mFragmentTabs) {
                titleIdList.add(fragmentTab.mTitleId);
            }
            outState.putIntegerArrayList("com.amazon.mp3.library.view.EXTRA_TAB_TITLE_ID_LIST",
                    titleIdList);
            // Writes -1 when nothing is selected, which restoreInstanceState reads as no
            // selection.
            outState.putInt("com.amazon.mp3.library.view.EXTRA_CURRENT_TAB", mSelectedTab);
            outState.putBoolean("com.amazon.mp3.library.view.EXTRA_LEFT_ALIGNED", mLeftAligned);
        }
    }

    public void setLeftAligned(boolean leftAligned) {
        mLeftAligned = leftAligned;

        if (mLeftAligned) {
            View scrollerContainer = getRootView().findViewById(R.id.TabLayoutHorizontalScroller);
            if (scrollerContainer != null) {
                LayoutParams params = (RelativeLayout.LayoutParams)scrollerContainer.getLayoutParams();
                // Passing 0 as the verb removes the CENTER_HORIZONTAL rule, so the scroller sits
                // at the start with the list padding as its left margin. Clearing the flag later
                // leaves these params unchanged.
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.setMargins(AmazonApplication.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.listview_horizontal_padding), 0, 0, 0);
                scrollerContainer.setLayoutParams(params);
            }
        }

        getTabWidget().setLeftAligned(mLeftAligned);
    }

    public void setSelectedTab(int tabNumber) {
        // Rejects any index outside the added tabs, including -1.
        if (tabNumber < 0 || tabNumber >= mFragmentTabs.size()) {
            throw new IndexOutOfBoundsException();
        }

        // Centering runs before the equality check, so re-selecting the current tab still
        // re-centers it; refreshTabs depends on this.
        scrollToCenter(tabNumber);

        if (tabNumber == mSelectedTab) {
            return;   // no need to change
        }
        mSelectedTab = tabNumber;
        mTabBar.selectTab(tabNumber);
        updateVisibleFragment(false);
        // The activity is notified only after the fragments have been updated, and it receives the
        // new index.
        getFragmentTabActivity().onSelectedTabChanged(mSelectedTab);
    }

    public void unlockTabs() {
        mTabsLocked = false;
    }
}
