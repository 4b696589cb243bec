/*
 * A button that, on click, brings this app's launcher task to the foreground, opens the
 * now-playing queue screen and reports a tap metric. Both constructors call init, so every
 * construction path installs the same click listener. The page type given through setPageType is
 * kept in a field and read only when the metric is built, and it may be left null.
 */
package com.amazon.mp3.playback.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.util.extensions.ActivityManagerExtensions;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.ui.foundations.views.BaseButton;

import java.util.Set;

public class PlayQueueButton extends BaseButton {
    private CastingSessionManager mCastingManager;
    private PageType mPageType;

    /**
     * The order matters here. The launcher task is raised before the queue activity is started
     * from this view's context. The metric is sent even when no queue intent is returned.
     */
    private final View.OnClickListener mPlayerPlayQueueButtonClickListener = view -> {
        Context context = view.getContext();

        moveMainAppTaskToFront(context);

        Intent queueIntent = NowPlayingQueueUtil.getNowPlayingQueueIntent(context);
        if (queueIntent != null) {
            context.startActivity(queueIntent);
        }

        sendUiClickEvent();
    };

    public PlayQueueButton(Context context) {
        super(context);
        init();
    }

    public PlayQueueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(mPlayerPlayQueueButtonClickListener);
        mCastingManager = CastingSessionManager.getInstance();
    }

    /**
     * Walks every app task of this process and keeps the last one whose root intent carries the
     * launcher category. If no task matches, or a task's categories come back null, no task is
     * moved.
     */
    private void moveMainAppTaskToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Iterate through the tasks; the last one launched from the launcher wins
        ActivityManager.AppTask matchingTask = null;
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            // Get the categories of the task's root intent
            Set<String> intentCategories = ActivityManagerExtensions.getCategories(task);
            if (intentCategories != null && intentCategories.contains("android.intent.category.LAUNCHER")) {
                matchingTask = task;
            }
        }

        // If a matching task is found, move it to the front
        if (matchingTask != null) {
            matchingTask.moveToFront();
        }
    }

    /**
     * For example, with mPageType NOW_PLAYING and Immerse off, the event carries NOW_PLAYING. With
     * Immerse on it carries NOW_PLAYING_STAGE. With mPageType null the event has no page type at
     * all.
     */
    private void sendUiClickEvent() {
        UiClickEvent.Builder builder = UiClickEvent.builder(ActionType.GO_PLAY_QUEUE)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis());
        // set page type if provided; Now Playing maps to the stage page when Immerse is enabled
        if (mPageType == PageType.NOW_PLAYING && AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
            builder.withPageType(PageType.NOW_PLAYING_STAGE);
        } else if (mPageType != null) {
            builder.withPageType(mPageType);
        }
        MetricsHolder.getManager().handleEvent(builder.build());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // After the superclass updates the enabled flag, the same state is also handed to
        // ContentDisabledHelper for this view.
        super.setEnabled(enabled);

        ContentDisabledHelper.setContentEnabled(this, enabled);
    }

    /**
     * The value is read at click time, so a later call changes only the events sent after it.
     */
    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }
}
