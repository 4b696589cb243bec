/*
 * Launch screen that plays a loading animation and holds the hand-off to the rest of the launch
 * flow until a configured splash time has passed since the animation started. onCreate sets the
 * layout and the animation controller, applies cloud and child-user settings, and schedules the
 * subscription badge. onPostCreate records first-open metrics on a background thread and starts
 * the spinner. handleLaunch reads the animation start time from the controller made in onCreate,
 * so it needs that field set first.
 */
package com.amazon.mp3.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.LaunchingAnimationController;
import com.amazon.mp3.activity.MusicLauncherActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.ftu.FTUMetricsSingleton;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class LauncherActivity extends MusicLauncherActivity {

    private LaunchingAnimationController launchingAnimationController;

    /**
     * Looks up the spinner in the activity_launcher layout, so this must run after setContentView.
     */
    private void playSpinningAnimation() {
        ProgressBar progressBar = findViewById(R.id.loading_spinner);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.circle_progress_bar_rotate);
        progressBar.startAnimation(rotateAnimation);
    }

    /**
     * Clearing the task and starting a new one leaves this activity as the only one in a fresh
     * task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void handleLaunch(LaunchVector launchVector) {
        // Without a configuration there is no timeout to read, so launch goes ahead at once.
        Configuration configuration = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);

        if (configuration != null) {
            long splash_screen_duration =
                    configuration.getIntForKey("splash_screen_animation_v2_timeout_millisecond");

            // Time since the animation started; with a 2000 ms timeout and 500 ms elapsed, the
            // timer below waits 1500 ms.
            long currentTimeStamp = System.currentTimeMillis();
            long deltaTimestampWithAnimationTimeStamp =
                    currentTimeStamp - launchingAnimationController.getAnimationLaunchTimeStamp();

            if (!isDestroyed() && !isFinishing()
                    && deltaTimestampWithAnimationTimeStamp < splash_screen_duration) {
                // A zero or negative elapsed time keeps the full timeout.
                if (deltaTimestampWithAnimationTimeStamp > 0) {
                    splash_screen_duration -= deltaTimestampWithAnimationTimeStamp;
                }

                // The delayed launch runs on the main thread; a finishing activity or an expired
                // timeout takes the else branch and launches at once.
                Completable.timer(splash_screen_duration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                           .subscribeOn(AndroidSchedulers.mainThread())
                           .subscribe(() -> super.handleLaunch(launchVector));
            } else {
                super.handleLaunch(launchVector);
            }
        } else {
            super.handleLaunch(launchVector);
        }
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_launcher);
        // Created before any launch handling, since handleLaunch reads its animation start time.
        launchingAnimationController = new LaunchingAnimationController(this, false);

        launchingAnimationController.initLoadingAnimation();

        UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCH_HOME);
        BaseActivity.setLowMemory(LauncherActivity.class, false);

        // Without cloud support, cloud downloads are switched off in settings.
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            SettingsUtil.setCirrusDownloadPreference(this, false);
        }

        // For a child user with any internet connection, the explicit filter is turned on when it
        // is not already enabled.
        if (ChildUserUtil.INSTANCE.isChildUser(this)) {
            boolean hasNetwork = ConnectivityUtil.hasAnyInternetConnection(this);
            if (hasNetwork) {
                if (!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
                    ExplicitLanguageManager explicitLangManager = new ExplicitLanguageManager(this);
                    explicitLangManager.setExplicitFilterSetting(true, null);
                }
            }
        }

        // Show the subscription badge after a short delay
        ThreadUtils.postOnMainThreadDelayed(() -> {
            try {
                // If account data is not ready after the 1000 ms delay, the badge is skipped and
                // only the stack trace is printed.
                launchingAnimationController.showSubscriptionBadge();
            } catch (DataNotReadyException e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(final Bundle savedState) {
        super.onPostCreate(savedState);

        // Record the First Time App Open
        new Thread("Record First App Open") {
            @Override
            public void run() {
                // Record the Metrics about First App Open
                BaseMetricsRecorder.getMetricsRecorder(LauncherActivity.this.getApplicationContext())
                                   .getFirstTimeUseMetrics().recordFirstAppOpen();

                FTUMetricsSingleton.get().sendFlexEventUserLaunchedApp();
            }

        }.start();

        // The spinner starts once the metrics thread is started, without waiting for it to finish.
        playSpinningAnimation();
    }

}
