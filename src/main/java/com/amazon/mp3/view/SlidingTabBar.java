/*
 * Shows a horizontally scrolling row of text tabs held in a SlidingTabStrip, and keeps the
 * selected tab styled, scrolled into view and described for accessibility. Tabs are added one at a
 * time with addToTabStrip, each tagged with its index so that highlightSelectedTabText can find it
 * again by tag. Every selection, whether from a tap, selectNextTab, selectPrevTab or a direct
 * selectTab call, goes through selectTab. selectTab passes the position to the strip, centers the
 * tab, recolors and re-describes every tab and then notifies the listener. Disabling the bar makes
 * existing tabs unclickable and blocks next and previous selection, but selectTab itself still
 * runs.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;

import java.util.Locale;

public class SlidingTabBar extends HorizontalScrollView {

    private final View.OnClickListener mTabClickListener;
    private final float mTitleOffsetDips;
    private final int mTabTextInactiveColor;
    private final int mTabTextActiveColor;
    private final float mTabViewTextSizeSp;
    private final int mTitleOffset;
    private float mTabViewSidePaddingDips;

    private int mNumberTabs;

    private final SlidingTabStrip mTabStrip;
    private SlidingTabBarChangeListener mSlidingTabBarChangeListener;

    /**
     * Format for each tab's tag, with %d as the tab index: index 2 gives a tag ending in Tab2.
     * Locale.US keeps the digits the same when tags are created and when they are looked up.
     */
    private final String VIEW_TAG = "com.amazon.mp3.view.SlidingTabBar.Tab%d";

    public SlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTabClickListener = new TabClickListener();
        mNumberTabs = 0;
        mTitleOffsetDips = getResources().getDimension(R.dimen.tab_strip_padding);
        mTabViewSidePaddingDips = getResources().getDimension(R.dimen.prime_tab_side_padding);
        mTabTextInactiveColor = ContextCompat.getColor(context, R.color.andante_blue_80);
        mTabTextActiveColor = ContextCompat.getColor(context, R.color.white);
        // getDimension returns pixels, which is why createDefaultTabView applies this size with
        // COMPLEX_UNIT_PX.
        mTabViewTextSizeSp = getResources().getDimension(R.dimen.prime_tab_text_size);

        // Hide the horizontal scroll bar
        setHorizontalScrollBarEnabled(false);

        // Stretches the strip to at least the viewport width, so a few short tabs still fill the
        // bar.
        setFillViewport(true);

        // Adding 0.5 before the int cast rounds to the nearest pixel: 15.6 becomes 16.
        mTitleOffset = (int) (mTitleOffsetDips + 0.5f);

        mTabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child; tabs go into the strip, not directly into
        // this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the spoken label in this order: the title, the tab word, the selected word only for
     * the chosen tab, then a position string formatted with the position and the tab count.
     */
    private CharSequence getTabContentDescription(CharSequence title, boolean isSelectedTab,
                                                  int position, int tabCount) {
        StringBuilder sb = new StringBuilder();
        sb.append(title)
        .append(" ")
        .append(getResources().getString(R.string.tab_content_description))
        .append(" ");

        if (isSelectedTab) {
            sb.append(getResources().getString(R.string.selected_content_description))
            .append(" ");
        }

        sb.append(getResources().getString(R.string.adapter_position_content_description,
                              position, tabCount));

        return sb.toString();
    }

    public void addToTabStrip(String tabName) {
        TextView textView;
        String tag;

        textView = createDefaultTabView(getContext());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(tabName);
        textView.setOnClickListener(mTabClickListener);
        // The tag takes the count before it is incremented, so the first tab is Tab0 and tags
        // match strip child indexes as long as every tab is added through this method.
        tag = String.format(Locale.US, VIEW_TAG, mNumberTabs);
        mNumberTabs++;
        textView.setTag(tag);

        mTabStrip.addView(textView);
    }

    /**
     * Create a default view to be used for tabs.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabViewTextSizeSp);
        textView.setAllCaps(true);
        textView.setBackgroundResource(R.drawable.ripple_background);
        textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.spacing_6dp));

        // The cast truncates: 12.75 gives 12. The same value is used for both the left and right
        // margins.
        int paddingMargin = (int) mTabViewSidePaddingDips;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(paddingMargin, 0, paddingMargin, 0);
        lp.gravity = Gravity.BOTTOM;

        textView.setLayoutParams(lp);

        return textView;
    }

    public void highlightSelectedTabText(int selectedPosition) {
        // Loops up to mNumberTabs, not the strip's child count, and relies on a view tagged with
        // each index existing; otherwise findViewWithTag returns null and getText throws.
        for (int i = 0; i < mNumberTabs; i++) {
            TextView currentTextView = (TextView) findViewWithTag(String.format
                    (Locale.US, VIEW_TAG, i));
            CharSequence title = currentTextView.getText();
            boolean selected = i == selectedPosition;

            // Update text color
            currentTextView.setTextColor(selected ? mTabTextActiveColor : mTabTextInactiveColor);

            // Update content description
            CharSequence contentDescritpion = getTabContentDescription(title, selected,
                    i + 1, mNumberTabs);
            currentTextView.setContentDescription(contentDescritpion);

            // Only the selected tab sends a focus event, and only while accessibility is on, so
            // the spoken feedback follows the selection.
            if(AccessibilityUtil.isAccessibilityEnabled(getContext()) && selected) {
                currentTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    public void scrollToTab(int tabIndex) {
        final int tabCount = mTabStrip.getChildCount();

        // Out-of-range indexes, and any index on an empty strip, are ignored with no scroll.
        if (tabCount == 0 || tabIndex < 0 || tabIndex >= tabCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Centers the tab on the device screen width, not the bar's width: with left 600, tab
            // width 200 and screen width 1080, the target is 600 - 540 + 100 = 160.
            int scrollAmountX = (selectedChild.getLeft() - (ScreenUtil.getDeviceWidth() / 2)) + (selectedChild.getWidth() / 2);
            smoothScrollTo(scrollAmountX, 0);
        }
    }

    public void selectNextTab() {
        if (!isEnabled()) {
            return;
        }

        // Stops at the last tab instead of wrapping; selectPrevTab likewise stops at the first.
        int tabPosition = mTabStrip.getSelectedPosition() + 1;
        if (tabPosition < mNumberTabs) {
            selectTab(tabPosition);
        }
    }

    public void selectPrevTab() {
        if (!isEnabled()) {
            return;
        }

        int tabPosition = mTabStrip.getSelectedPosition() - 1;
        if (tabPosition >= 0) {
            selectTab(tabPosition);
        }
    }

    public void selectTab(int tabPosition) {
        // The listener is notified last, after the strip, scroll position and tab text already
        // show the new selection.
        mTabStrip.onViewPagerPageChanged(tabPosition, 0.0f);
        scrollToTab(tabPosition);
        highlightSelectedTabText(tabPosition);
        if(mSlidingTabBarChangeListener != null){
            mSlidingTabBarChangeListener.onTabSelected(tabPosition);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int i = 0; i < mTabStrip.getChildCount(); ++i)
        {
            // Turning off clickable on each current tab blocks taps while the bar is disabled;
            // isEnabled separately guards selectNextTab and selectPrevTab.
            mTabStrip.getChildAt(i).setClickable(enabled);
        }
    }

    public void setSlidingTabBarChangeListener(SlidingTabBarChangeListener slidingTabBarChangeListener){
        mSlidingTabBarChangeListener = slidingTabBarChangeListener;
    }

    /**
     * Finds the tapped view's index by identity among the strip's children and selects it; a view
     * that is not in the strip causes nothing.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    selectTab(i);
                }
            }
        }
    }

    /**
     * Called from selectTab with the 0-based index on every selection, including when the current
     * tab is selected again.
     */
    public interface SlidingTabBarChangeListener{
        void onTabSelected(int position);
    }

}
