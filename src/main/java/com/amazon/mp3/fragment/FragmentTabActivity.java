/*
 * Base activity whose content view is a single FragmentTabHost, with subclasses creating each
 * tab's fragment lazily by index. onCreate builds the host and restores saved tabs. onPause locks
 * tab clicks, and onResume or regained window focus unlocks them and reapplies the current
 * selection. Back key presses go first to the selected tab's fragment.
 */
package com.amazon.mp3.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.activity.BaseActivity;

public abstract class FragmentTabActivity extends BaseActivity {

    private static final String LOGTAG = FragmentTabActivity.class.getSimpleName();

    /**
     * Passed to hideOrShowElements on every getTabHost call; nothing in this class sets it to
     * anything but false.
     */
    private boolean mHidden = false;
    private FragmentTabHost mTabHost = null;

    /**
     * Unlocks the clicks locked in onPause, resets pressed tab backgrounds, and then re-selects
     * the current tab. Because setSelectedTab returns early for the same index after centering,
     * this call only scrolls. It is skipped when nothing is selected.
     */
    private void refreshTabs() {
        mTabHost.unlockTabs();
        if (mTabHost.getSelectedTab() != -1) {
            mTabHost.getTabWidget().defocusAllTabs();
            mTabHost.setSelectedTab(mTabHost.getSelectedTab());
        }
    }

    public FragmentTabHost getTabHost() {
        if (mTabHost == null) {
            // get the tab host the first time through
            mTabHost = new FragmentTabHost(this);
            mTabHost.hideOrShowElements(mHidden);
            setContentView(mTabHost);
        } else {
            // update the hide/show flag
            mTabHost.hideOrShowElements(mHidden);
        }
        return mTabHost;
    }

    /**
     * The host calls this with a tab index when that tab is shown and has no fragment yet.
     */
    public abstract Fragment lazyCreateFragmentForTab(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mTabHost = new FragmentTabHost(this);
        setContentView(mTabHost);

        // Runs after setContentView; with a null bundle it returns without adding tabs.
        mTabHost.restoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getTabHost() != null)) {
            // Assumes every tab fragment is a BaseFragment; with no
            // selection the fragment is null.
            BaseFragment baseFragment = (BaseFragment)getTabHost().getSelectedTabFragment();
            if (baseFragment != null && baseFragment.onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTabHost.lockTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            mTabHost.saveInstanceState(outState);
        }
    }

    /**
     * Called by the host after the selection moves to a different index; the default
     * implementation does nothing.
     */
    protected void onSelectedTabChanged(int selectedTab) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshTabs();
        }
    }
}
