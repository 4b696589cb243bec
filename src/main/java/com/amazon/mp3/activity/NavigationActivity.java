/*
 * Abstract base for activities with a toolbar action bar, exposed through ActionBarProvider so
 * screens can change the header view and the home button. initToolbar must run before the provider
 * methods do anything. Each of them returns early when the activity is destroyed or mActionBar is
 * null. The home button either goes back and publishes a goBack event, or in close mode switches
 * the bottom bar to the Prime Music or Library tab. mCloseIndicatorIsEnabled decides which. Volume
 * keys are also forwarded to the casting volume controller.
 */
package com.amazon.mp3.activity;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.playback.casting.CastingVolumeController;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.views.library.views.presentation.ActionBarDecorator;
import com.amazon.podcast.ActionBarInfo;

/**
 * Navigation activity with action bar as a persistent navigation bar on top.
 * Some pages can be navigated from bottom app navigation bar tap.
 */
public abstract class NavigationActivity extends BaseActivity implements ActionBarProvider {
    private RelativeLayout mParentLayout;
    private ActionBar mActionBar;
    /**
     * Last view passed to setHeaderView; requestHomeButtonAsBack checks whether it is an
     * ActionBarDecorator.
     */
    private View mCustomActionView;
    /**
     * True only from requestHomeButtonAsStoreClose until the next requestHomeButtonAsBack or
     * restoreHomeButton; it chooses between tab navigation and going back.
     */
    private boolean mCloseIndicatorIsEnabled;
    /**
     * Set from the container singleton in initToolbar; if it is null, close mode makes the home
     * tap do nothing.
     */
    private BottomNavigationBarContainer mBottomBarContainer;

    /**
     * Shared by the toolbar home item and the decorator's own back button, so both behave the
     * same.
     */
    private void handleNavigationButtonClick() {
        if (mCloseIndicatorIsEnabled) {

            if (null == mBottomBarContainer) {
                // No bottom bar container to navigate with.
                return;
            }

            // Close mode lands on Prime Music when browsing is supported and falls back to Library
            // otherwise.
            if (AmazonApplication.getCapabilities().shouldBrowseBeSupported()) {
                mBottomBarContainer.navigateToTab(LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);
            } else {
                // If "Browse" is not supported, default to Library.
                mBottomBarContainer.navigateToTab(LastViewedScreenUtil.LastViewedScreen.LIBRARY);
            }
        } else {
            onBackPressed();
            // The goBack event is published after onBackPressed has already run.
            UserInteractionAppEvent.builder("goBack")
                    .withInteractionType(InteractionType.TAP).publish();
        }
    }

    /**
     * Initialize and set up the action bar.
     */
    protected void initToolbar() {
        // The content view must already contain home_menu_drawer with a toolbar inside, or the
        // lookup and cast here have nothing to work on.
        mParentLayout = (RelativeLayout) findViewById(R.id.home_menu_drawer);
        Toolbar toolbar = mParentLayout.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        // Shares the action bar with ActionBarInfo, even when it is null.
        ActionBarInfo.INSTANCE.setActionBar(mActionBar);
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
            // Home-as-up starts off; it is turned on only by requestHomeButtonAsBack or
            // requestHomeButtonAsStoreClose.
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setHomeButtonEnabled(true);
        }

        mBottomBarContainer = BottomNavigationBarContainer.getInstance();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The casting volume is adjusted in addition to, not instead of, the default handling,
            // because the super result is still returned.
            CastingVolumeController.get().getCastingVolumeProvider().onAdjustVolume(AudioManager.ADJUST_LOWER);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CastingVolumeController.get().getCastingVolumeProvider().onAdjustVolume(AudioManager.ADJUST_RAISE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item takes this path in both back mode and close mode;
        // handleNavigationButtonClick tells them apart.
        if (item.getItemId() == android.R.id.home) {
            handleNavigationButtonClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void removeHeaderView() {
        // Same guard as every provider method, so calls made before initToolbar or after
        // destruction do nothing.
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        mActionBar.setDisplayShowCustomEnabled(false);
    }

    @Override
    public void requestHomeButtonAsBack() {
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        // Here the decorator's own back button replaces the default arrow and calls the same
        // handler. mCloseIndicatorIsEnabled is cleared in this branch as well.
        if (null != mCustomActionView && mCustomActionView instanceof ActionBarDecorator) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
            ((ActionBarDecorator) mCustomActionView).setBackButtonVisible(true);
            mCloseIndicatorIsEnabled = false;

            ((ActionBarDecorator) mCustomActionView).getBackButton()
                    .setOnClickListener(view -> handleNavigationButtonClick());

        } else {
            // If display body is NOT ActionBarDecorator, show default "go back" arrow as back
            // button.
            mActionBar.setDisplayHomeAsUpEnabled(true);

            // Sets the arrow icon and its description, replacing any close icon left by
            // requestHomeButtonAsStoreClose.
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_navigation_goback);
            mActionBar.setHomeActionContentDescription(
                    getString(R.string.actionbar_navigate_up_content_description));

            mCloseIndicatorIsEnabled = false;
        }
    }

    @Override
    public void requestHomeButtonAsStoreClose() {
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        // Set before the icon changes; from now on a home tap switches tabs instead of going back.
        mCloseIndicatorIsEnabled = true;

        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setHomeAsUpIndicator(R.drawable.btn_close);
        mActionBar.setHomeActionContentDescription(
                getString(R.string.close_button_content_description));
    }

    @Override
    public void restoreHomeButton() {
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        // Hides the up button and leaves close mode, without restoring any icon.
        mActionBar.setDisplayHomeAsUpEnabled(false);

        mCloseIndicatorIsEnabled = false;
    }

    @Override
    public void setHeaderView(View headerView) {
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        // Stored before being applied, so a later requestHomeButtonAsBack can detect a decorator;
        // calling the two in the reverse order gives the default arrow instead.
        mCustomActionView = headerView;

        mActionBar.setCustomView(headerView);
        // The title stays off, so the custom view is the only content shown.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void setHomeButtonVisibility(int visibility) {
        if (isDestroyed() || null == mActionBar) {
            return;
        }

        // Only View.GONE hides the home button; VISIBLE and INVISIBLE both show it.
        if (visibility == View.GONE) {
            mActionBar.setDisplayShowHomeEnabled(false);
        } else {
            mActionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
