/*
 * Reacts to assistant UI events for a host FragmentActivity. Opening ducks playback volume to 0
 * and broadcasts an opened intent. Closing reselects the previous bottom navigation tab when a bar
 * was supplied, passes -1 to setDuckVolume and broadcasts a closed intent. A speech domain may
 * show the AlexaSettingsFragment prompt, and destroy drops both references.
 */
package com.amazon.mp3;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBar;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.music.voice.ui.AlexaUiListener;

/**
 * This class provides some specific if any additional implementation for marketplaces
 * for Alexa UI open and close.
 */
public class MarketAlexaUiListener extends AlexaUiListener.SimpleAlexaUiListener {

    private static final String TAG = "MarketAlexaUiListener";
    private BottomNavigationBar mBottomNavigationBar;
    private FragmentActivity mActivity;

    public MarketAlexaUiListener(FragmentActivity activity) {
        mActivity = activity;
    }

    public MarketAlexaUiListener(FragmentActivity activity, BottomNavigationBar bottomNavigationBar) {
        mBottomNavigationBar = bottomNavigationBar;
        mActivity = activity;
    }

    public void destroy() {
        mBottomNavigationBar = null;
        mActivity = null;
    }

    @Override
    public void onAlexaUiClosed() {
        // The bar is null when the one-argument constructor was used, or after destroy.
        if (mBottomNavigationBar != null) {
            mBottomNavigationBar.selectPreviousTab();
        }

        PlaybackManager.getInstance().setDuckVolume(-1);

        mActivity.sendBroadcast(new Intent("com.amazon.mp3.wakewordcommand.alexa.ui.closed"));
    }

    @Override
    public void onAlexaUiOpened() {
        // Duck to 0
        PlaybackManager.getInstance().setDuckVolume(0);

        mActivity.sendBroadcast(new Intent("com.amazon.mp3.wakewordcommand.alexa.ui.opened"));
    }

    @Override
    public void onSsmlSpeechDomain(String domain) {
        //For location dependent domains ask for location settings
        if (AlexaSettingsFragment.shouldPromptSettings(SettingsUtil.getPrefs(mActivity), domain)) {
            // A prompt is shown for a supported domain when fewer than 5 prompts are recorded and
            // over 86400 seconds have passed, or when over 2629746 seconds have passed. It is
            // recorded only after show returns, so a show that throws IllegalStateException leaves
            // the count and timestamp unchanged.
            try {
                AlexaSettingsFragment.newInstance(domain)
                        .show(mActivity.getSupportFragmentManager(), null);
                AlexaSettingsFragment.recordPromptSettings(SettingsUtil.getPrefs(mActivity));
            } catch (IllegalStateException e) { //Can occur due to Fragment state being saved.
            }
        }
    }
}
