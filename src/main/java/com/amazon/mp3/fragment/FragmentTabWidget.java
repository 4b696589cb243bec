/*
 * Horizontal LinearLayout that draws the tab strip as one text view per tab and reports taps by
 * position to a listener. addTab builds a TabTextView, styles it, and appends it to both
 * mTabViewList and the layout, so the list index, child index and tab position stay equal.
 * selectTab moves the selected state from the old index to the new one. Titles found in mTabIDs
 * give their tab views fixed view ids.
 */
package com.amazon.mp3.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp4.R;

import java.util.ArrayList;

public class FragmentTabWidget extends LinearLayout {
    private static final String TAG = FragmentTabWidget.class.getSimpleName();

    /**
     * Receives the position passed to addTab, which FragmentTabHost uses as the tab index.
     */
    interface OnTabClickListener{
        void onTabClicked(int pos);
    }

    /**
     * Index into mTabViewList of the selected tab; -1 before any selection.
     */
    private int mSelectedId = -1;
    private OnTabClickListener mListener;
    private ArrayList<TextView> mTabViewList;
    private boolean mLeftAligned = false;

    private int mCloudToggleButtonID;
    private int mDeviceToggleButtonID;

    /**
     * Maps title string resource ids to view ids; a tab whose title is not in the map keeps the
     * default view id.
     */
    private SparseArray<Integer> mTabIDs;

    private void createTabIDs() {
        mTabIDs = new SparseArray<Integer>();
        mTabIDs.put(R.string.dmusic_library_playlists_tab, R.id.TabWidgetPlaylistsTab);
        mTabIDs.put(R.string.dmusic_library_artists_tab, R.id.TabWidgetArtistsTab);
        mTabIDs.put(R.string.dmusic_library_albums_tab, R.id.TabWidgetAlbumsTab);
        mTabIDs.put(R.string.dmusic_library_songs_tab, R.id.TabWidgetSongsTab);
        mTabIDs.put(R.string.dmusic_library_genres_tab, R.id.TabWidgetGenreTab);
    }

    private void init() {
        mTabViewList = new ArrayList<TextView>();
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        createTabIDs();
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only tabs that are currently pressed are touched, and only their background drawable state
     * is reset to plain enabled; the selected state is left alone.
     */
    public void defocusAllTabs() {
        for (TextView textView : mTabViewList) {
            if (textView != null && textView.isPressed()) {
                if (textView.getBackground() != null) {
                    textView.getBackground().setState(View.ENABLED_STATE_SET);
                }
            }
        }
    }

    /**
     * Both the old and the new index go through ArrayList.get, so an index with no tab view
     * throws.
     */
    void selectTab(int index) {
        if (mSelectedId != -1) {
            mTabViewList.get(mSelectedId).setSelected(false);
        }
        mSelectedId = index;
        mTabViewList.get(index).setSelected(true);
    }

    public void setCloudToggleButtonID(int cloudToggleButtonID) {
        mCloudToggleButtonID = cloudToggleButtonID;
    }

    public void setDeviceToggleButtonID(int deviceToggleButtonID) {
        mDeviceToggleButtonID = deviceToggleButtonID;
    }

    /**
     * START gravity packs the tabs from the leading edge. The flag also changes the first tab's
     * left padding, but only for tabs added after it is set.
     */
    public void setLeftAligned(boolean leftAligned) {
        mLeftAligned = leftAligned;

        if (mLeftAligned) {
            setGravity(Gravity.START);
        }
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    /*
     * Tab view that keeps its background resource and layout size
     * across instance state save/restore.
     */
    private static class TabTextView extends TextView {
        /**
         * Resource id of the current background, or 0 when a drawable was set directly, so that
         * restore can reapply it from resources.
         */
        int mBackgroundID;

        public TabTextView(Context context) {
            super(context);
        }

        @Override
        public void setBackgroundDrawable(Drawable background) {
            super.setBackgroundDrawable(background);
            mBackgroundID = 0;
        }

        @Override
        public void setBackgroundResource(int resid) {
            super.setBackgroundResource(resid);
            mBackgroundID = resid;
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle)state;

                // Width and height are written into the existing layout params, so the view must
                // already have params when its state is restored.
                mBackgroundID = bundle.getInt("BACKGROUND");

                // get layout params from view
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = bundle.getInt("WIDTH");
                layoutParams.height = bundle.getInt("HEIGHT");

                // set view params
                setLayoutParams(layoutParams);

                if (mBackgroundID != 0) {
                    setBackgroundResource(mBackgroundID);
                }

                // The nested TextView state is unwrapped here so the superclass receives exactly
                // what it saved.
                state = bundle.getParcelable("SUPER_INSTANCE_STATE");
            }

            super.onRestoreInstanceState(state);
        }

        @Override
        public Parcelable onSaveInstanceState() {
            Bundle bundle = new Bundle();

            // The superclass state is stored under its own key, so it and the extra values fit in
            // one Bundle.
            bundle.putParcelable("SUPER_INSTANCE_STATE", super.onSaveInstanceState());

            bundle.putInt("BACKGROUND", mBackgroundID);
            bundle.putInt("WIDTH", getLayoutParams().width);
            bundle.putInt("HEIGHT", getLayoutParams().height);

            return bundle;
        }
    }

    void addTab(final int titleId, final int position, int backgroundArtId, int width, int height) {
        TabTextView textView = new TabTextView(getContext());

        // layout params are used to hold tab settings.
        LayoutParams layoutParams = new LayoutParams(width, height);

        textView.setBackgroundResource(backgroundArtId);
        setTabTextViewValues(titleId, position, textView, layoutParams);
    }

    void setTabTextViewValues(final int titleId, final int position, TabTextView textView, LayoutParams layoutParams){
        Resources res = getResources();
        
        // When left aligned, only position 0 uses tiny_padding on the left; every other position
        // uses tab_left_right_padding. The right padding is tiny_padding for all tabs.
        int tabLeftPadding = (int) (mLeftAligned && (position == 0) ? res
                .getDimension(R.dimen.tiny_padding) : res
                .getDimension(R.dimen.tab_left_right_padding));
        int tabTopPadding = 0;
        int tabBottomPadding = 0;
        int tabRightPadding = (int) res.getDimension(R.dimen.tiny_padding);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.small_text_size));
        textView.setPadding(tabLeftPadding, tabTopPadding, tabRightPadding,
                tabBottomPadding);

        // With this capability the raw title text passes through the styler before it is set;
        // otherwise the resource id is set directly.
        if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
            BauhausTextStyler styler = new BauhausTextStyler();

            CharSequence titleRaw = getContext().getResources().getText(titleId);
            CharSequence stylerizedTitle = styler.styleText(titleRaw);

            textView.setText(stylerizedTitle);
        } else {
            textView.setText(titleId);
        }

        textView.setAllCaps(true);

        ColorStateList colors = getResources().getColorStateList(R.color.fragment_tab_text_color);
        textView.setTextColor(colors);
        textView.setFocusable(true);
        textView.setLayoutParams(layoutParams);
        textView.setSelected(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(getContext(), R.style.TextShadow);
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The tap metric is recorded before the listener is called. mListener must be set
                // by then, or the click fails.
                BaseMetricsRecorder.getMetricsRecorder(getContext().getApplicationContext())
                        .tabSelectedEvent(titleId);
                mListener.onTabClicked(position);
            }
        });
        mTabViewList.add(textView);
        addView(textView);

        // setId is applied only to tabs whose title resource id appears in mTabIDs.
        if (mTabIDs.get(titleId) == null) {
            return;
        }

        textView.setId(mTabIDs.get(titleId));
    }
}
