/*
 * Builds an equalizer screen that edits band levels, presets, bass boost, treble and volume
 * through an AudioEffectController that arrives asynchronously. onCreate subscribes for the
 * controller. Once the controller is delivered on the main thread, it inflates the layout and runs
 * the setup steps in a fixed order: toolbar, preset tabs, knobs, margins, band sliders, decibel
 * labels, then the enable checkbox. User input flows from the tab, slider and knob listeners into
 * the controller. When code pushes values back into the views, it detaches those listeners first
 * so the change is not echoed back. The controller and most view fields stay null until the
 * subscription delivers, so lifecycle callbacks and helpers check them before use.
 */
package com.amazon.mp3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.widget.Space;

import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.playback.service.AudioEffectController;
import com.amazon.mp3.playback.service.audioeffects.EqualizerMetrics;
import com.amazon.mp3.playback.service.volume.VolumeController;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.view.Knob;
import com.amazon.mp3.view.SlidingTabBar;
import com.amazon.mp3.view.VerticalSeekBar;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.Playback;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Activity that allows user to manipulate audio playback settings, such as equalizer levels,
 * bass boost, treble boost
 */
public class AudioEffectActivity extends BaseActivity implements AudioEffectController.StateListener {
    private static final String TAG = "AudioEffectActivity";

    /**
     * Minimum swipe distance to trigger the preset tab change.
     */
    private final int MIN_SWIPE_DISTANCE = 100;

    /**
     * Conversion factor between Hz and KHz.
     */
    private final int HZ_TO_KHZ_FACTOR = 1000;

    /**
     * Maximum band level used for the sliders when no AudioEffectController is available.
     */
    private final int DEFAULT_MAX_BAND_LEVEL_PERCENTAGE = 100;

    /**
     * Delay (in ms) between when the user changes between presets and the EQ slider bars
     * in the UI are updated with the EQ values associated with the preset
     */
    private final int UPDATE_BAND_DELAY_MILLISECONDS = 150;

    /**
     * Sliders in band order: index i holds the slider for controller band i, which the band
     * listener relies on when matching a SeekBar back to its band number.
     */
    private List<VerticalSeekBar> mEqBands = new ArrayList<>();

    private Knob mTreble;
    private Knob mBassBoost;
    private Knob mVolume;
    private AudioEffectController mAudioEffectController;
    /**
     * Read from the controller in addEqualizerBands; it stays 0 without a controller, so no
     * sliders are created and every band loop does nothing.
     */
    private int mEqualizerNumBands;

    /**
     * Created while the activity is constructed, which happens on the main thread, so the delayed
     * band refresh posted here runs where views may be touched.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Non-null while a receiver is registered; unregisterReceivers resets it to null so onStart
     * can tell that it must register again.
     */
    private VolumeChangeReceiver mVolumeChangeReceiver;
    private SlidingTabBar mSlidingTabBar;
    private EqualizerActionBarProvider mEqualizerActionBarProvider;
    private Toolbar mToolbar;
    private AppCompatCheckBox mEqulizerToggle;
    private VolumeController mVolumeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted on every creation, before the controller is known, so the page view is counted
        // even if the screen then fails to open.
        EqualizerMetrics.Companion.emitEqualizerUIPageView();

        // The controller is delivered asynchronously; observeOn moves the callback to the main
        // thread because it inflates and changes views.
        AudioEffectController.getInstance(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AudioEffectController>() {
                    @Override
                    public void call(AudioEffectController audioEffectController) {
                        // The activity may already be finishing or destroyed by the time the
                        // controller arrives; the UI is then not built.
                        if (!isFinishing() && !isDestroyed()) {
                            // Both controllers must be assigned before the setup calls, which read
                            // them. connectKnobs must run before setDynamicMargins, which measures
                            // the bass boost knob. addEqualizerBands must run before
                            // initEqualizerUI, whose toggle walks the created band views.
                            mVolumeController = VolumeController.get();
                            mAudioEffectController = audioEffectController;
                            setContentView(R.layout.equalizer);
                            setupActionBar();
                            setupPresetTabs();
                            connectKnobs();
                            setDynamicMargins();
                            addEqualizerBands();
                            addDecibelLabels();
                            initEqualizerUI();
                            // After the UI is built, the local player's audio effects controller
                            // is asked for its band controllers; an empty list raises an
                            // IllegalStateException from inside this callback.
                            if (Playback.getInstance().getPlaybackConfig()
                                    .getLocalPlayer(ChildUserUtil.INSTANCE
                                            .getMusicRequestIdentityContextToken(getApplicationContext()))
                                    .getAudioEffectsController().getEqualizerBandControllerList().size() == 0) {
                                throw new IllegalStateException("Harley player equalizer component has not fully "
                                        + "initialized yet ");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the controller cannot be obtained: the error is logged, and
                        // unless the activity is already going away, a long toast is shown and the
                        // screen closes.
                        Log.error(TAG,
                                "AudioEffectController was unable to retrieve instance of AudioEffectController ",
                                throwable);
                        if (!(isFinishing() || isDestroyed())) {
                            String failedToOpenMessage = getString(R.string.equalizer_failed_to_open_message);
                            BauhausToastUtils.showDefaultToast(AudioEffectActivity.this, failedToOpenMessage,
                                    Toast.LENGTH_LONG);
                            finish();
                        }
                    }
                });

    }

    /**
     * Any key press resyncs the volume knob with the current volume before the key is passed on to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //update the volume knob
        updateKnobProgress();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the controller may still be in flight, so nothing is registered here;
        // initEqualizerUI registers the receiver once the controller arrives.
        if (mAudioEffectController != null) {
            // Registered under TAG, the same key onStop deregisters with.
            mAudioEffectController.registerListener(TAG, AudioEffectActivity.this);
            // Receivers are unregistered in onStop, so register them again when coming back
            if (mVolumeChangeReceiver == null) {
                registerReceivers();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAudioEffectController != null) {
            // Settings are saved on every stop, before the listener and the receiver are torn
            // down.
            mAudioEffectController.saveSettings();
            mAudioEffectController.deregisterListener(TAG);
            // unregisterReceivers clears the receiver field, which is what lets the next onStart
            // register again.
            unregisterReceivers();
        }
    }

    /**
     * Detects a horizontal swipe among touches that no child view consumed, comparing only the
     * ACTION_DOWN and ACTION_UP x positions; moves in between are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mTouchX2 = event.getX();
                float deltaX = mTouchX2 - mTouchX1;

                // Example: down at x=300 and up at x=150 gives deltaX=-150, past the 100
                // threshold, and the leftward move selects the next tab; up at x=350 gives 50, so
                // the event falls through to the superclass.
                if (Math.abs(deltaX) > MIN_SWIPE_DISTANCE) {
                    // A rightward swipe selects the previous tab.
                    if (mTouchX2 > mTouchX1) {
                        if (mSlidingTabBar != null) {
                            mSlidingTabBar.selectPrevTab();
                            // The event is consumed only when the tab bar exists; otherwise it
                            // falls through to the superclass.
                            return true;
                        }

                    } else {
                        if (mSlidingTabBar != null) {
                            mSlidingTabBar.selectNextTab();
                            return true;
                        }

                    }

                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adapter over the support action bar in which every method does nothing when
     * getSupportActionBar returned null. It must be built after setSupportActionBar so it captures
     * the toolbar-backed bar.
     */
    private class EqualizerActionBarProvider implements ActionBarProvider {
        private final ActionBar mActionBar;

        public EqualizerActionBarProvider() {
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setTitle(getString(R.string.equalizer_action_bar_title));
                mActionBar.setDisplayShowHomeEnabled(true);
            }
        }

        @Override
        public void removeHeaderView() {
            if (mActionBar != null) {
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        }

        @Override
        public void requestHomeButtonAsBack() {
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        /**
         * Behaves exactly like requestHomeButtonAsBack.
         */
        @Override
        public void requestHomeButtonAsStoreClose() {
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        @Override
        public void restoreHomeButton() {
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }

        @Override
        public void setHeaderView(View header) {
            if (mActionBar != null) {
                mActionBar.setDisplayShowCustomEnabled(true);
                mActionBar.setCustomView(header);
            }
        }

        @Override
        public void setHomeButtonVisibility(int visibility) {
            // Any value other than View.VISIBLE, including INVISIBLE, hides the home icon.
            if (mActionBar != null) {
                mActionBar.setDisplayShowHomeEnabled(visibility == View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the band area as a percentage of the window width taken from integer resources; only
     * the start and end margins of the containers are changed.
     */
    private void setDynamicMargins() {
        boolean isPortrait = ScreenUtil.isPortrait();
        boolean isSmallOrNormal = ScreenUtil.isNormalOrSmallScreen();

        // Normal or small screens in portrait rely on the XML margins; every other case
        // computes the margins from a percentage of the window width.
        if (!isPortrait || !isSmallOrNormal) {
            Log.debug(TAG, "Setting Equalizer band container to use a percentage of the screen");
            LinearLayout equalizer = findViewById(R.id.equalizer_band_and_db_container);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) equalizer.getLayoutParams();

            Point windowSize = ScreenUtil.getActivityWindowSize(this);

            // Large portrait screens center the band area. Example: with a percentage resource of
            // 80 and a 1000-pixel window, the area is 800 pixels and each side margin is
            // (1000-800)/2 = 100.
            if (isPortrait && !isSmallOrNormal) {
                int bandAndDbContainerPercent = getResources().getInteger(R.integer.equalizer_band_and_db_area_percent_port_large);
                // Float division keeps the fraction; the int cast on the width then truncates
                // toward zero.
                float equalizerBandWidthPercent = ((float) bandAndDbContainerPercent / 100.0f);

                int equalizerBandAreaWidth = (int) (windowSize.x * equalizerBandWidthPercent);
                int margin = (windowSize.x - equalizerBandAreaWidth) / 2;

                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
            } else {
                // Landscape, at any screen size, places the knob column beside the bands, so the
                // space left after both is split and shifted by a small gap.
                int bandAndDbContainerPercent = getResources().getInteger(R.integer.equalizer_band_and_db_area_percent_land);
                float equalizerBandWidthPercent = ((float) bandAndDbContainerPercent / 100.0f);

                LinearLayout knobContainer = findViewById(R.id.knob_container);
                LinearLayout.LayoutParams knobContainerLayoutParams =
                        (LinearLayout.LayoutParams) knobContainer.getLayoutParams();

                int equalizerBandAreaWidth = (int) (windowSize.x * equalizerBandWidthPercent);

                // Depends on connectKnobs having assigned mBassBoost first; without it, no
                // landscape margins are set.
                if (mBassBoost != null) {
                    int knobWidth = mBassBoost.getKnobWidth()
                            + getResources().getDimensionPixelSize(R.dimen.equalizer_layout_margin_right);
                    // Example: a 2000-pixel window at 60 percent gives a 1200-pixel band area. A
                    // 300-pixel knob plus a 20-pixel right margin is 320, leaving 480 of free
                    // space and a margin of 240. With a padding of 10, the knob container starts
                    // at 230 and the band area at 250.
                    int freeSpace = windowSize.x - equalizerBandAreaWidth - (knobWidth);
                    int miniMarginBetweenKnobAndEqualizer = getResources().getDimensionPixelSize(R.dimen.equalizer_band_padding_tb);
                    int margin = (freeSpace / 2);

                    knobContainerLayoutParams.setMarginStart(margin - miniMarginBetweenKnobAndEqualizer);
                    layoutParams.setMarginStart(margin + miniMarginBetweenKnobAndEqualizer);
                }
            }
        }
    }

    private void setupActionBar() {
        mToolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the support action bar is what makes getSupportActionBar in
        // EqualizerActionBarProvider return it.
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationContentDescription(R.string.close_button_content_description);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EqualizerMetrics.Companion.emitUiClickEQPageClose();
                // The close button emits its metric and then behaves like a back press.
                onBackPressed();
            }
        });
        mEqualizerActionBarProvider = new EqualizerActionBarProvider();
    }

    private void setupPresetTabs() {
        mSlidingTabBar = findViewById(R.id.slidingTabBar);
        // The tab bar is looked up even without a controller, because toggleEqualizerUI uses it
        // later; no tabs are added then.
        if (mAudioEffectController == null) {
            return;
        }

        final String[] presets = mAudioEffectController.getPresets();
        // Tabs are added in the controller's preset order, so a tab position equals the preset
        // index that onTabSelected passes to usePreset and uses to index getPresets.
        for (int i = 0; i < presets.length; i++) {
            mSlidingTabBar.addToTabStrip(presets[i]);
        }

        // The sliding tab bar should be set up to be navigable only once its View is fully inflated
        mSlidingTabBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on the first layout pass only, because the listener removes itself. The
                // current preset is selected before the change listener is attached, so this
                // initial selection does not go through onTabSelected.
                int curPreset = mAudioEffectController.getPresetNum();
                mSlidingTabBar.selectTab(curPreset);
                mSlidingTabBar.setSlidingTabBarChangeListener(mSlidingTabBarChangeListener);
                // Once we are done using the OnGlobalLayoutListener, unregister it
                // this is to avoid doing the logic inside this callback on further onGlobalLayout events.
                mSlidingTabBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void connectKnobs() {
        mBassBoost = findViewById(R.id.bass_boost);
        mTreble = findViewById(R.id.treble);

        // The bass and treble knobs get a range, a position and listeners only with a controller;
        // their listeners call the controller without a null check.
        if (mAudioEffectController != null) {
            mBassBoost.setMax(mAudioEffectController.getBassBoostMaxStrength());
            mBassBoost.setProgress(mAudioEffectController.getBassBoostStrength());
            mBassBoost.setOnKnobProgressChangeListener(mKnobBassChangeListener);

            mTreble.setMax(mAudioEffectController.getTrebleMaxStrength());
            mTreble.setProgress(mAudioEffectController.getTrebleStrength());
            mTreble.setOnKnobProgressChangeListener(mKnobTrebleChangeListener);
        }

        mVolume = findViewById(R.id.volume_control);

        // The volume knob is null-checked as well as the volume controller; the listener is
        // attached only when both exist.
        if (mVolume != null && mVolumeController != null) {
            mVolume.setMax(mVolumeController.getMaximumVolume());
            mVolume.setProgress(mVolumeController.getCurrentVolume());
            mVolume.setOnKnobProgressChangeListener(mKnobVolumeChangeListener);
        }
    }

    /**
     * Inflates one band layout per controller band, with a weight-1 Space between neighbours to
     * spread them evenly. N bands give 2N-1 container children; for example, 5 bands give 5
     * layouts and 4 spaces.
     */
    private void addEqualizerBands() {
        if (mAudioEffectController != null) {
            mEqualizerNumBands = mAudioEffectController.getEqualizerNumBands();
        }

        LinearLayout bandContainer = findViewById(R.id.equalizer_band_container);
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        // Falls back to 100 without a controller, though the band count is then 0 and no slider
        // uses it.
        int maxProgress = DEFAULT_MAX_BAND_LEVEL_PERCENTAGE;
        if (mAudioEffectController != null) {
            maxProgress = mAudioEffectController.getEqualizerMaxLevel();
        }

        // If the inflater service is unavailable, no bands are created and mEqBands stays empty.
        if (mInflater != null) {
            for (short i = 0; i < mEqualizerNumBands; i++) {
                // Inflated with no parent, so the view is added with the container's default
                // layout parameters rather than any declared on the layout's root.
                View equalizerBandLayout = mInflater.inflate(R.layout.equalizer_band, null);

                // A spacer goes before every band except the first.
                if (i > 0) {
                    Space space = new Space(getApplicationContext());
                    space.setLayoutParams(spaceParams);
                    bandContainer.addView(space);
                }

                TextView bandFreq = equalizerBandLayout.findViewById(R.id.eq_band_hz_text);
                bandFreq.setText(getBandFreqLabel(i));

                VerticalSeekBar eqSlider = equalizerBandLayout.findViewById(R.id.eq_slider);
                // Every inflated band carries the same eq_slider id, so a generated id makes each
                // slider distinct within the activity; the slider is then found again by that id.
                int equalizerSeekBarId = View.generateViewId();
                eqSlider.setId(equalizerSeekBarId);

                bandContainer.addView(equalizerBandLayout);

                VerticalSeekBar eqRealSlider = equalizerBandLayout.findViewById(equalizerSeekBarId);

                if (mEqBands != null) {
                    mEqBands.add(eqRealSlider);
                }

                // Max is set before progress, and the listener is attached last, so loading the
                // stored level does not write back to the controller.
                eqRealSlider.setMax(maxProgress);
                if (mAudioEffectController != null) {
                    eqRealSlider.setProgress(mAudioEffectController.getBandLevel(i));
                }
                eqRealSlider.setOnSeekBarChangeListener(mOnBandChangeListener);
            }
        }
    }

    /**
     * Fills the min and max labels from the controller's range, index 0 being the minimum and
     * index 1 the maximum; a range of {-15, 15} formats -15 and 15 into the two string resources.
     * Without a controller, or on AudioEffectException, the labels keep their layout text.
     */
    private void addDecibelLabels() {
        TextView dbMin = findViewById(R.id.equalizer_db_min_label);
        TextView dbMax = findViewById(R.id.equalizer_db_max_label);

        int[] equalizerDbRange;

        try {
            if (mAudioEffectController == null) {
                Log.error(TAG, "Unable to set decibel label range for equalizer");
                return;
            }
            equalizerDbRange = mAudioEffectController.getBandDecibelRange();
        } catch (AudioEffectController.AudioEffectException exception) {
            Log.error(TAG, "Unable to set decibel label range for equalizer");
            return;
        }

        dbMin.setText(String.format(getString(R.string.equalizer_db_min_label), equalizerDbRange[0]));

        dbMax.setText(String.format(getString(R.string.equalizer_db_max_label), equalizerDbRange[1]));
    }

    private void initEqualizerUI() {
        mEqulizerToggle = findViewById(R.id.equalizer_checkbox);

        // Reads the saved enable state, defaulting to false when the key was never written.
        boolean showEqualizer = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("setting_pref_key_equalizer_enable", false);
        // Set before the change listener is attached, so restoring the state neither rewrites the
        // preference nor calls toggleEqualizerSetting.
        mEqulizerToggle.setChecked(showEqualizer);

        // The AudioEffectController may not be available
        if (mAudioEffectController != null) {
            initializeAlexa();
            // Covers the first start, when onStart ran before the controller arrived and
            // registered nothing.
            registerReceivers();

            // Enables or dims the controls to match the saved setting before the user touches
            // anything.
            toggleEqualizerUI(showEqualizer);
            mEqulizerToggle.setVisibility(View.VISIBLE);

            mEqulizerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                    // Each toggle saves the choice, updates the views, tells the controller, and
                    // emits the on or off metric.
                    PreferenceManager.getDefaultSharedPreferences(AudioEffectActivity.this)
                            .edit()
                            .putBoolean("setting_pref_key_equalizer_enable", isChecked)
                            .apply();
                    toggleEqualizerUI(isChecked);
                    mAudioEffectController.toggleEqualizerSetting(isChecked);
                    if (isChecked) {
                        EqualizerMetrics.Companion.emitUiClickEQToggleOn();
                    } else {
                        EqualizerMetrics.Companion.emitUiClickEQToggleOff();
                    }
                }
            });
        } else {
            // Without a controller the checkbox is hidden and the band views keep their inflated
            // state.
            mEqulizerToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for headset plug and volume change broadcasts; each call creates and stores a new
     * receiver.
     */
    private void registerReceivers() {
        mVolumeChangeReceiver = new VolumeChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(mVolumeChangeReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        if (mVolumeChangeReceiver != null) {
            unregisterReceiver(mVolumeChangeReceiver);
            mVolumeChangeReceiver = null;
        }
    }

    /**
     * Returns the frequency label of the given band, in Hz or kHz
     */
    private String getBandFreqLabel(short band) {
        // Empty without a controller. Example: 14000 Hz gives "14" plus the kHz label, 60 gives
        // "60" plus the Hz label, and 1500 gives 1.5, formatted as "2" because %.0f rounds half
        // up.
        String freqString = "";

        if (mAudioEffectController != null) {
            float freqRaw = mAudioEffectController.getBandHz(band);

            if (freqRaw >= HZ_TO_KHZ_FACTOR) {
                freqString = String.format("%.0f%s", freqRaw / HZ_TO_KHZ_FACTOR,
                        getString(R.string.equalizer_khz_label));
            } else {
                freqString = String.format("%.0f%s", freqRaw, getString(R.string.equalizer_hz_label));
            }
        }

        return freqString;
    }


    /**
     * Updates views based on user's choice to enter custom EQ
     */
    private void toggleEqualizerUI(boolean enable) {
        // Disabling also disables the tab bar, so presets cannot be switched while the equalizer
        // is off.
        LinearLayout bandContainer = findViewById(R.id.equalizer_band_container);
        mSlidingTabBar.setEnabled(enable);

        for (int i = 0; i < bandContainer.getChildCount(); i++) {
            View layout = bandContainer.getChildAt(i);

            // Only LinearLayout children are band layouts; the Space spacers are skipped.
            if (layout instanceof LinearLayout) {
                toggleFrequencyBand((LinearLayout) layout, enable);
            }
        }

        TextView dbMin = findViewById(R.id.equalizer_db_min_label);
        TextView dbMax = findViewById(R.id.equalizer_db_max_label);
        TextView db0 = findViewById(R.id.equalizer_db_0_label);

        // The three decibel labels are grey when disabled and white when enabled.
        if (!enable) {
            dbMin.setTextColor(getResources().getColor(R.color.dark_grey));
            dbMax.setTextColor(getResources().getColor(R.color.dark_grey));
            db0.setTextColor(getResources().getColor(R.color.dark_grey));
        } else {
            dbMin.setTextColor(getResources().getColor(R.color.white));
            dbMax.setTextColor(getResources().getColor(R.color.white));
            db0.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Updates the UI elements on the specified linear layout based on if the equalizer
     * is enabled or not
     */
    private void toggleFrequencyBand(LinearLayout band, boolean enable) {
        // TextView children are recoloured, and FrameLayout children, which hold the slider, go to
        // toggleSlider; other child types are ignored.
        for (int i = 0; i < band.getChildCount(); i++) {
            View childView = band.getChildAt(i);

            if (childView instanceof TextView) {
                TextView frequencyText = (TextView) childView;

                if (!enable) {
                    frequencyText.setTextColor(getResources().getColor(R.color.dark_grey));
                } else {
                    frequencyText.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (childView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) childView;
                toggleSlider(frameLayout, enable);
            }
        }
    }

    private void toggleSlider(FrameLayout frameLayout, boolean enable){
        // Installed on every toggle, in both states, so tapping the slider frame shows a toast
        // whenever the controller is in its error state.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAudioEffectController.isAudioEffectControllerInErrorState()) {
                    BauhausToastUtils.showTextToast(AudioEffectActivity.this,
                            getString(R.string.equalizer_cannot_apply_effects), Toast.LENGTH_LONG);
                }
            }
        });

        for(int i = 0; i < frameLayout.getChildCount(); i++){
            View childView = frameLayout.getChildAt(i);

            if(childView instanceof VerticalSeekBar){
                VerticalSeekBar seekBar = (VerticalSeekBar) childView;
                Drawable thumb = seekBar.getThumb();

                // The thumb tint follows the enabled state, and the slider is disabled alongside
                // it so it stops accepting drags.
                if(thumb != null){
                    if (!enable){
                        thumb.setTint(getResources().getColor(R.color.dark_grey));

                    } else {
                        thumb.setTint(getResources().getColor(R.color.white));
                    }
                }
                seekBar.setEnabled(enable);
            }
        }
    }

    /**
     * Attached only after the first layout pass and detached while the band listener moves the tab
     * programmatically.
     */
    private final SlidingTabBar.SlidingTabBarChangeListener mSlidingTabBarChangeListener = new SlidingTabBar.SlidingTabBarChangeListener() {
        @Override
        public void onTabSelected(int position) {
            // The preset is applied at once, but the sliders are refreshed 150 ms later by
            // updateEqBandRunnable.
            mAudioEffectController.usePreset(position);
            EqualizerMetrics.Companion.emitUiClickPreset(mAudioEffectController.getPresets()[position]);
            if (mMainHandler != null) {
                mMainHandler.postDelayed(updateEqBandRunnable, UPDATE_BAND_DELAY_MILLISECONDS);
            }
        }
    };

    /**
     * Reloads each slider from the controller. The listener is detached around setProgress so the
     * refresh does not reach setEqBandLevel, which could switch the preset away from the one just
     * chosen.
     */
    private final Runnable updateEqBandRunnable = new Runnable() {
        @Override
        public void run() {
            short band;

            for (band = 0; band < mEqBands.size(); band++) {
                int freqLevel = mAudioEffectController.getBandLevel(band);
                mEqBands.get(band).setOnSeekBarChangeListener(null);
                mEqBands.get(band).setProgress(freqLevel);
                mEqBands.get(band).setOnSeekBarChangeListener(mOnBandChangeListener);
            }
        }
    };

    /**
     * Attached only when a controller exists, so the controller is not null-checked here; the
     * progress is forwarded unchanged.
     */
    private final Knob.KnobProgressChangeListener mKnobTrebleChangeListener = new Knob.KnobProgressChangeListener() {
        @Override
        public void onProgressChanged(Knob knob, int progress) {
            mAudioEffectController.setTrebleStrength(progress);
        }

        @Override
        public void onPressWhileDisabled() {
            showKnobDisabledMessage();
        }
    };

    private final Knob.KnobProgressChangeListener mKnobBassChangeListener = new Knob.KnobProgressChangeListener() {
        @Override
        public void onProgressChanged(Knob knob, int progress) {
            mAudioEffectController.setBassBoostStrength(progress);
        }

        @Override
        public void onPressWhileDisabled() {
            showKnobDisabledMessage();
        }
    };

    private final Knob.KnobProgressChangeListener mKnobVolumeChangeListener = new Knob.KnobProgressChangeListener() {
        @Override
        public void onProgressChanged(Knob knob, int progress) {
            // If the controller does not settle on the requested level, the knob is moved to the
            // real one; for example, a request for 12 that leaves the volume at 10 snaps the knob
            // to 10.
            mVolumeController.setVolume(progress);
            if (mVolumeController.getCurrentVolume() != progress) {
                knob.setProgress(mVolumeController.getCurrentVolume());
            }
        }

        @Override
        public void onPressWhileDisabled() {
            showKnobDisabledMessage();
        }
    };

    /**
     * Keeps the volume knob in step with volume changes made outside this screen.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {
        public VolumeChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            //if headset plugged in, update volume to media volume
            if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                // A headset plug rereads both the maximum and the current volume.
                if (mVolume != null && mVolumeController != null) {
                    mVolume.setMax(mVolumeController.getMaximumVolume());
                    mVolume.setProgress(mVolumeController.getCurrentVolume());
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                if (mVolume != null) {
                    // Only a knob that differs is updated, and through updateKnobProgress, so the
                    // sync does not call setVolume back.
                    if (mVolumeController != null && mVolume.getProgress() != mVolumeController.getCurrentVolume()) {
                        updateKnobProgress();
                    }
                }
            }
        }
    }

    /**
     * Sets the volume knob progress to the current volume level
     */
    private void updateKnobProgress() {
        // Detaching the listener keeps this update from reaching mKnobVolumeChangeListener and
        // calling setVolume.
        if (mVolume != null && mVolumeController != null) {
            //temporarily disable the change listener
            mVolume.setOnKnobProgressChangeListener(null);

            mVolume.setProgress(mVolumeController.getCurrentVolume());

            //enable change listener
            mVolume.setOnKnobProgressChangeListener(mKnobVolumeChangeListener);
        }
    }

    /**
     * Tells the user why a disabled knob can't be used.
     */
    private void showKnobDisabledMessage() {
        String message;

        // The error-state message takes precedence; any other press, including one with no
        // controller, gets the headset message.
        if (mAudioEffectController != null && mAudioEffectController.isAudioEffectControllerInErrorState()) {
            message = getString(R.string.equalizer_cannot_apply_effects);
        } else {
            message = getString(R.string.equalizer_use_headset_message);
        }

        BauhausToastUtils.showTextToast(AudioEffectActivity.this, message, Toast.LENGTH_LONG);
    }

    /**
     * Maps slider changes to controller band levels; it fires both for user drags and for
     * setProgress calls made while it is attached.
     */
    private final SeekBar.OnSeekBarChangeListener mOnBandChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Remember the preset so we can check if the user changed the levels of one of the
            // preset bands
            int oldPresetNum = mAudioEffectController.getPresetNum();

            // An identity scan finds the band index, which relies on mEqBands holding the sliders
            // in band order; progress is narrowed to short.
            for (short i = 0; i < mEqualizerNumBands; i++) {
                if (seekBar == mEqBands.get(i)) {
                    mAudioEffectController.setEqBandLevel(i, (short) progress);
                    break;
                }
            }

            // if preset changed, update the UI
            int newPresetNum = mAudioEffectController.getPresetNum();
            // A band edit can make the controller report a different preset. The tab moves to it
            // with the tab listener detached, so onTabSelected does not call usePreset and
            // overwrite the edited levels.
            if (oldPresetNum != newPresetNum) {
                mSlidingTabBar.setSlidingTabBarChangeListener(null);
                mSlidingTabBar.selectTab(newPresetNum);
                mSlidingTabBar.setSlidingTabBarChangeListener(mSlidingTabBarChangeListener);

                EqualizerMetrics.Companion.emitUiClickPreset(mAudioEffectController.getPresets()[newPresetNum]);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Emits one adjust metric per finished drag, carrying the band index; a slider that is not
        // found emits nothing.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            short i = 0;
            for (i = 0; i < mEqualizerNumBands; i++) {
                if (seekBar == mEqBands.get(i)) {
                    EqualizerMetrics.Companion.emitUiClickEQAdjust(i);
                    return;
                }
            }
        }
    };

    /**
     * Raw x positions of the latest ACTION_DOWN and ACTION_UP; both are 0f until the first touch
     * arrives.
     */
    private float mTouchX1, mTouchX2;
}
