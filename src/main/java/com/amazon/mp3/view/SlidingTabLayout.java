package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazon.mp4.R;

/**
 * Tabs for the pages of a {@link ViewPager}: one tab per page, titled by the pager adapter's page
 * title. Tapping a tab shows its page; swiping the pages moves the selection indicator and keeps
 * the selected tab in view. Page changes are passed on to the listener set here (the pager's own
 * listener slot is used by this layout).
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final SlidingTabStrip mTabStrip;
    private final int mTabTextInactiveColor;
    private final int mTabTextActiveColor;
    private final float mTabTextSize;
    private final int mTabSidePadding;
    private final int mTitleOffset;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mUseFixedWidthTabs;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets fixed width tabs stretch over the whole layout when they fit.
        setFillViewport(true);
        mTabTextInactiveColor = ContextCompat.getColor(context, R.color.andante_blue_80);
        mTabTextActiveColor = ContextCompat.getColor(context, R.color.white);
        mTabTextSize = getResources().getDimension(R.dimen.prime_tab_text_size);
        mTabSidePadding = (int) getResources().getDimension(R.dimen.prime_tab_side_padding);
        // Rounds to the nearest pixel: 15.6 becomes 16.
        mTitleOffset = (int) (getResources().getDimension(R.dimen.tab_strip_padding) + 0.5f);
        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child, and it holds the tabs.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fixed width tabs share the width of the layout equally; otherwise each tab is as wide as its
     * title. Takes effect with the next {@link #setViewPager}.
     */
    public void setUseFixedWidthTabs(boolean useFixedWidthTabs) {
        mUseFixedWidthTabs = useFixedWidthTabs;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Builds the tabs for the pager's pages and follows its paging from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first. A null pager leaves the layout with no tabs.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // The tab layout takes the pager's single listener slot, replacing any listener already
        // set there.
        viewPager.setOnPageChangeListener(new InternalPageChangeListener());
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final TextView tab = createTabView(adapter.getPageTitle(i));
                // Each tab opens its own page. The pager is read at tap time.
                final int position = i;
                tab.setOnClickListener(v -> {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                mTabStrip.addView(tab);
            }
        }
        // The indicator and the highlight start at the pager's current page, which need not be 0.
        final int current = viewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(current, 0f);
        highlightSelectedTabText(current);
    }

    private TextView createTabView(CharSequence title) {
        final TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is given in pixels to avoid scaling it
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        textView.setAllCaps(true);
        textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // Width 0 with weight 1 shares the strip's width equally among the tabs.
        final LinearLayout.LayoutParams lp = mUseFixedWidthTabs
                ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each tab gets the margin on both sides, so neighbouring titles sit twice the margin
        // apart.
        lp.setMargins(mTabSidePadding, 0, mTabSidePadding, 0);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Colours the selected tab's title as active and the others as inactive.
     */
    public void highlightSelectedTabText(int selectedPosition) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            final View child = mTabStrip.getChildAt(i);
            // The selected state also lets state-based backgrounds follow the selection.
            child.setSelected(i == selectedPosition);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedPosition ? mTabTextActiveColor : mTabTextInactiveColor);
            }
        }
    }

    /**
     * Scrolls so the tab (moved on by the offset in pixels) is in view, one title offset from the
     * left edge (the first tab stays at the very left).
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        final int tabCount = mTabStrip.getChildCount();
        // Does not scroll when there are no tabs or the index is out of range.
        if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount) {
            return;
        }
        final View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild == null) {
            return;
        }
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // The first tab, unmoved, scrolls to its own left edge. Any other tab scrolls to one title
        // offset before it. Example: left 300 with offset 24 scrolls to 276.
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= mTitleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The last scroll state, used to tell a tap from a swipe in onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Pages without a tab, such as pages added since the tabs were built, are ignored.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            final View selectedTab = mTabStrip.getChildAt(position);
            // The swipe fraction in pixels of the current tab: 0.5 of a 200 px tab gives 100.
            final int extraOffset = selectedTab != null ? (int) (positionOffset * selectedTab.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A tap (no swipe in progress) moves the indicator at once.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            highlightSelectedTabText(position);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }
    }
}
