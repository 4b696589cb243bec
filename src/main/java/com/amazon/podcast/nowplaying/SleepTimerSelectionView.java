/*
 * Lets the user pick, adjust or cancel the playback sleep timer, and shows a blurred copy of the
 * current episode artwork behind the choices. The layout has two modes, chosen from Playback. With
 * the timer off, it shows a list of SleepTimerOption durations plus an end-of-episode button. With
 * it on, it shows a turn-off button and either a list of SleepTimerOffsetOption adjustments or,
 * for end-of-episode timers, no list. Playback callbacks switch modes and keep the title showing
 * time left; they are attached in init and on show, and detached when the window is hidden. Each
 * choice ends by clicking the dismiss view, so the owner's dismiss listener closes the panel.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.media.playback.SleepTimerOffsetOption;
import com.amazon.podcast.media.playback.SleepTimerOption;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * View for selecting the sleep timer duration
 */
final class SleepTimerSelectionView extends RelativeLayout
        implements Media.MediaMetadataCallback, Playback.SleepTimerDurationCallback,
                   Playback.SleepTimerOnOffCallback {
    /**
     * Close control whose listener comes from setDismissClickedListener; every option handler
     * calls performClick on it, so picking an option closes the panel exactly as tapping this view
     * would.
     */
    private EmberTextView sleepTimerDismiss;

    private EmberTextView title;

    private EmberTextView turnOffSleepTimer;

    /**
     * Separator shown together with turnOffSleepTimer, only in on mode.
     */
    private View divider;

    /**
     * Visible only in off mode; its click listener is installed once in init and never replaced.
     */
    private EmberTextView endOfEpisodeSleepTimer;

    /**
     * Shared by both modes: its adapter and its single item click listener are swapped on each
     * mode change, so a row position indexes whichever enum's strings were last set.
     */
    private ListView listView;

    /**
     * Prefix for row view ids in off mode; row position 0 resolves the id whose name ends in 1.
     */
    private String SLEEP_TIMER_DURATION_RESOURCE_ID_PREFIX =
            "podcast_sleep_timer_duration_option_";
    /**
     * Prefix for row view ids in on mode, numbered from 1 like the off-mode prefix.
     */
    private String SLEEP_TIMER_DELTA_DURATION_RESOURCE_ID_PREFIX =
            "podcast_sleep_timer_delta_duration_option_";

    /**
     * Shared playback object from Podcast.getPlayback(); every action and state query in this view
     * goes through it.
     */
    private Playback playback;

    /**
     * Built once in init and reused for every artwork load.
     */
    private BlurTransformation blurTransformation;
    private ImageView background;

    /**
     * Constructor used for XML inflation; all setup happens in init.
     */
    public SleepTimerSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Installs the on-mode row handler, replacing the off-mode one because a ListView keeps only
     * one item click listener.
     */
    private void addDeltaDurationClickListener() {
        final SleepTimerSelectionView owner = this;
        this.listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Row position maps straight into SleepTimerOffsetOption.values(), which
                        // works because stringifyDeltaDurations builds the rows in that same enum
                        // order.
                        SleepTimerOffsetOption sleepTimerOption =
                                SleepTimerOffsetOption.values()[position];
                        // Update sleep timer.
                        // NOTE: should this be a callback in Playback?
                        if (sleepTimerOption ==
                                SleepTimerOffsetOption.ADD_FIVE_MINUTES)
                        {
                            // ADD_FIVE_MINUTES extends the running timer by its value in
                            // milliseconds.
                            owner.playback.addSleepTime(
                                    sleepTimerOption.getValueMs());
                        }
                        else {
                            // Any offset option other than ADD_FIVE_MINUTES shortens the timer by
                            // its value.
                            owner.playback.subtractSleepTime(
                                    sleepTimerOption.getValueMs());
                        }

                        // Dismiss view.
                        owner.sleepTimerDismiss.performClick();
                    }
                });
    }

    /**
     * Installs the off-mode row handler, replacing any delta handler, so the same list switches
     * from adjusting a timer to starting one.
     */
    private void addDurationClickListener() {
        final SleepTimerSelectionView owner = this;
        this.listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Row position indexes SleepTimerOption.values() because
                        // stringifyDurations lists options in that order; for example, row 0
                        // starts a timer of the first option's getValueMs() milliseconds.
                        SleepTimerOption sleepTimerOption =
                                SleepTimerOption.values()[position];
                        // Update sleep timer.
                        // NOTE: should this be a callback in Playback?
                        owner.playback.setSleepTimer(
                                sleepTimerOption.getValueMs());

                        // Dismiss view
                        owner.sleepTimerDismiss.performClick();
                    }
                });
    }

    private void addEndOfEpisodeClickListener() {
        final SleepTimerSelectionView owner = this;
        this.endOfEpisodeSleepTimer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        owner.playback.setSleepTimerToEndOfEpisode();
                        owner.sleepTimerDismiss.performClick();
                    }
                });
    }

    /**
     * Null metadata returns early and leaves the background as it was, including any earlier
     * artwork or visibility.
     */
    private void bindBackground(MediaMetadataElement element) {
        if (element == null) {
            return;
        }

        // Shown again here because hiding the window sets the background INVISIBLE.
        background.setVisibility(VISIBLE);

        // Picasso shows the placeholder while loading, then runs the artwork through the blur
        // transformation before placing it in the background view.
        Picasso
            .get()
            .load(element.getArtwork())
            .placeholder(R.drawable.artwork_placeholder)
            .transform(blurTransformation)
            .into(background);
    }

    /**
     * Switches to off mode: duration list, end-of-episode button and the generic selection title,
     * with no remaining-time updates.
     */
    private void bindSleepTimerOff() {
        this.listView.setVisibility(VISIBLE);
        this.turnOffSleepTimer.setVisibility(GONE);
        this.divider.setVisibility(GONE);
        this.endOfEpisodeSleepTimer.setVisibility(VISIBLE);

        // Set title
        String sleepTimeUnavailableFormat = getResources().getString(
                R.string.podcast_playback_sleep_timer_selection_title);
        this.title.setText(sleepTimeUnavailableFormat);

        // Rows and their handler are replaced together. Removing the duration callback afterwards
        // stops onSleepTimerDurationChange from overwriting the selection title with a countdown.
        this.setSleepTimerInactiveOptions();
        this.addDurationClickListener();

        // Remove callback
        this.playback.removeSleepTimerDurationCallback(this);
    }

    /**
     * Switches to on mode. For a timed timer this method sets no title; the duration callback
     * registered at the end supplies the remaining time.
     */
    private void bindSleepTimerOn() {
        this.listView.setVisibility(VISIBLE);
        this.turnOffSleepTimer.setVisibility(VISIBLE);
        this.divider.setVisibility(VISIBLE);
        this.endOfEpisodeSleepTimer.setVisibility(GONE);

        // An end-of-episode timer has no duration to adjust, so the list is hidden and the active
        // title is filled with the end-of-episode text instead of a time.
        if (playback.isSleepTimerForEndOfEpisode()) {
            String sleepTimeActiveFormat = getResources().getString(
                    R.string.podcast_sleep_timer_active_title);
            String endOfEpisodeText = getResources().getString(
                    R.string.podcast_playback_sleep_timer_end_of_episode);
            this.listView.setVisibility(GONE);
            this.title.setText(String.format(sleepTimeActiveFormat,
                        endOfEpisodeText));
        } else {
            // For a timed timer, the list shows offset adjustments, and its handler maps rows to
            // SleepTimerOffsetOption.
            setSleepTimerActiveOptions();
            this.addDeltaDurationClickListener();
        }
        // Set in both branches because the turn-off button is visible either way.
        this.setTurnOffSleepTimerClickListener();

        // Add sleep timer duration callback
        this.playback.addSleepTimerDurationCallback(this);
    }

    // Formats a duration in milliseconds as H:MM:SS, or M:SS below one hour.
    private String formatTime(Long durationMs) {
        // Hours are taken off first, then minutes from the remainder, then seconds. For example,
        // 3,725,000 ms gives 1 h, 2 min, 5 s and "1:02:05"; 125,000 ms gives 0 h, so the hour
        // field is dropped and the result is "2:05". Leftover milliseconds are truncated, so 1,999
        // ms shows "0:01".
        long hours = TimeUnit.MILLISECONDS.toHours(durationMs);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs -
            TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs -
                TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%d:%02d", minutes, seconds);
        }
    }

    /**
     * The template must be inflated before findViewById can find its children, and playback must
     * be set before the bind methods, which call into it. The mode is picked from the timer's
     * current state, and then callbacks are registered for later changes.
     */
    private void init() {
        inflate(getContext(),
                R.layout.podcast_now_playing_sleep_timer_template, this);

        blurTransformation = new BlurTransformation(getContext());

        this.playback = Podcast.getPlayback();

        background = findViewById(
            R.id.podcast_now_playing_sleep_timer_background);
        this.sleepTimerDismiss = findViewById(
                R.id.podcast_sleep_timer_dismiss);
        this.title = findViewById(R.id.podcast_sleep_timer_title);
        this.turnOffSleepTimer = findViewById(
                R.id.podcast_sleep_timer_active_turn_off);
        this.listView = findViewById(R.id.podcast_sleep_timer_options);
        this.divider = findViewById(
            R.id.podcast_sleep_timer_active_turn_off_divider);
        this.endOfEpisodeSleepTimer = findViewById(
                R.id.podcast_sleep_timer_end_of_episode);

        if (this.playback.isSleepTimerOn()) {
            bindSleepTimerOn();
        } else {
            bindSleepTimerOff();
        }

        // Attached once here; neither mode's bind method touches this button's listener.
        this.addEndOfEpisodeClickListener();

        // Lets metadata changes reach bindBackground and timer on/off changes switch modes;
        // onWindowVisibilityChanged removes and re-adds both as the window hides and shows.
        this.playback.getMedia().addMediaMetadataCallback(this);
        this.playback.addSleepTimerStateCallback(this);
    }

    /**
     * Builds the on-mode adapter; the anonymous subclass captures stringDeltaDurations to give
     * each row its content description.
     */
    private void setSleepTimerActiveOptions() {
        List<String> stringDeltaDurations = this.stringifyDeltaDurations();

        // Use simple_list_item_1 to bind the list view.
        ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1,
                stringDeltaDurations) {
                    @Override
                    public View getView(int position, View convertView,
                            ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Each new or recycled row gets a fixed height from resources and zero
                        // padding, replacing the values simple_list_item_1 would give it.
                        view.getLayoutParams().height =
                            getResources().getDimensionPixelSize(R.dimen.podcast_sleep_timer_duration_item_height);
                        view.setPadding(0, 0, 0, 0);
                        // Row ids are resolved by name; for example, position 2 looks up the id
                        // named with this prefix plus "3". getIdentifier returns 0 when no id has
                        // that name.
                        String id = SLEEP_TIMER_DELTA_DURATION_RESOURCE_ID_PREFIX
                                + String.valueOf(position + 1);
                        view.setId(getResources().getIdentifier(id, "id",
                                    getContext().getPackageName()));
                        // The content description repeats the row text for accessibility services.
                        view.setContentDescription(stringDeltaDurations.get(position));
                        return view;
                    }
                };

        this.listView.setAdapter(listArrayAdapter);
    }

    // Default state when sleep timer isn't active
    private void setSleepTimerInactiveOptions() {
        // Same row treatment as setSleepTimerActiveOptions, but with SleepTimerOption labels and
        // the off-mode id prefix.
        List<String> stringDurations = this.stringifyDurations();

        // Use simple_list_item_1 to bind the list view.
        ArrayAdapter<String> listArrayAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1,
                stringDurations) {
                    @Override
                    public View getView(int position, View convertView,
                            ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        view.getLayoutParams().height =
                            getResources().getDimensionPixelSize(R.dimen.podcast_sleep_timer_duration_item_height);
                        view.setPadding(0, 0, 0, 0);
                        String id = SLEEP_TIMER_DURATION_RESOURCE_ID_PREFIX
                                + String.valueOf(position + 1);
                        view.setId(getResources().getIdentifier(id, "id",
                                    getContext().getPackageName()));
                        view.setContentDescription(stringDurations.get(position));
                        return view;
                    }
                };

        this.listView.setAdapter(listArrayAdapter);
    }

    /**
     * Replaces any earlier listener on the turn-off button; the timer is stopped first and then
     * the dismiss click closes the panel.
     */
    private void setTurnOffSleepTimerClickListener() {
        final SleepTimerSelectionView owner = this;
        this.turnOffSleepTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop sleep timer
                owner.playback.stopSleepTimer();

                // Dismiss view
                owner.sleepTimerDismiss.performClick();
            }
        });
    }

    /**
     * Each offset option's string resource is used as a format string with getValue() as its
     * argument. List order follows SleepTimerOffsetOption.values(), and the delta click handler
     * depends on that order.
     */
    private List<String> stringifyDeltaDurations() {
        List<String> stringDurations = new ArrayList<String>();
        Resources resources = getResources();

        SleepTimerOffsetOption[] sleepTimeOffsetOptions =
            SleepTimerOffsetOption.values();
        for (SleepTimerOffsetOption sleepTimeOffsetOption : sleepTimeOffsetOptions) {
            stringDurations.add(String.format(
                        resources.getString(sleepTimeOffsetOption.getResourceId()),
                        sleepTimeOffsetOption.getValue()));
        }

        return stringDurations;
    }

    /**
     * Same scheme for SleepTimerOption; the off-mode click handler relies on rows following
     * values() order.
     */
    private List<String> stringifyDurations() {
        List<String> stringDurations = new ArrayList<String>();
        Resources resources = getResources();

        SleepTimerOption[] sleepTimerOptions = SleepTimerOption.values();
        for (SleepTimerOption sleepTimerOption : sleepTimerOptions) {
            stringDurations.add(String.format(
                        resources.getString(sleepTimerOption.getResourceId()),
                        sleepTimerOption.getValue()));
        }

        return stringDurations;
    }

    /**********************
     * MediaMetadataCallback
     **********************/
    @Override
    public void onMediaMetadataChange(MediaMetadataElement element) {
        // Metadata updates only refresh the blurred artwork; a null element reaches bindBackground
        // and is ignored there.
        bindBackground(element);
    }

    /*****************************
     * SleepTimerDurationCallback
     *****************************/
    @Override
    public void onSleepTimerDurationChange(long durationMs) {
        // Update sleep timer duration view if active
        String sleepTimeActiveFormat = getResources().getString(
                R.string.podcast_sleep_timer_active_title);
        // Receives updates while the on-mode registration is in place; for example, 125,000 ms
        // fills the active title format with "2:05".
        this.title.setText(String.format(sleepTimeActiveFormat,
                    formatTime(durationMs)));
    }

    /**********************
     * SleepTimerOnOffCallback
     **********************/
    @Override
    public void onSleepTimerOff() {
        // Set view to inactive sleep timer view
        this.listView.setVisibility(VISIBLE);
        // Applies the same off-mode changes as bindSleepTimerOff when Playback reports the timer
        // stopping while the panel is attached.
        this.turnOffSleepTimer.setVisibility(GONE);
        this.divider.setVisibility(GONE);
        this.endOfEpisodeSleepTimer.setVisibility(VISIBLE);

        // Set title
        String sleepTimeUnavailableFormat = getResources().getString(
                R.string.podcast_playback_sleep_timer_selection_title);
        this.title.setText(sleepTimeUnavailableFormat);

        this.setSleepTimerInactiveOptions();
        this.addDurationClickListener();

        // Remove callback
        this.playback.removeSleepTimerDurationCallback(this);
    }

    @Override
    public void onSleepTimerOn() {
        // Applies the same on-mode layout as bindSleepTimerOn, so the panel switches if a timer
        // starts while it is shown.
        this.listView.setVisibility(VISIBLE);
        this.turnOffSleepTimer.setVisibility(VISIBLE);
        this.divider.setVisibility(VISIBLE);
        this.endOfEpisodeSleepTimer.setVisibility(GONE);

        if (playback.isSleepTimerForEndOfEpisode()) {
            String sleepTimeActiveFormat = getResources().getString(
                    R.string.podcast_sleep_timer_active_title);
            String endOfEpisodeText = getResources().getString(
                    R.string.podcast_playback_sleep_timer_end_of_episode);
            this.listView.setVisibility(GONE);
            this.title.setText(String.format(sleepTimeActiveFormat,
                        endOfEpisodeText));
        } else {
            setSleepTimerActiveOptions();
            this.addDeltaDurationClickListener();
        }
        this.setTurnOffSleepTimerClickListener();

        // Add sleep timer duration callback
        this.playback.addSleepTimerDurationCallback(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Rebinds from Playback each time the window is shown, because callbacks are removed while
        // it is hidden and the timer state or artwork may have changed in the meantime.
        if (visibility == VISIBLE) {
            Media media = this.playback.getMedia();
            this.bindBackground(media.getMediaMetadataElement());
            if (this.playback.isSleepTimerOn()) {
                this.bindSleepTimerOn();
            }
            else {
                this.bindSleepTimerOff();
            }

            // Add callbacks
            media.addMediaMetadataCallback(this);
            this.playback.addSleepTimerStateCallback(this);
        } else {
            // On hide, all three callbacks are dropped so a hidden panel stops reacting; the
            // background stays INVISIBLE until bindBackground shows it again.
            this.background.setVisibility(INVISIBLE);
            // Remove callbacks
            this.playback.getMedia().removeMediaMetadataCallback(this);
            this.playback.removeSleepTimerStateCallback(this);
            this.playback.removeSleepTimerDurationCallback(this);
        }
    }

    /**********************************************
     * Public methods
     **********************************************/
    public void setDismissClickedListener(View.OnClickListener listener) {
        // The containing screen supplies the close action; option handlers trigger it through
        // performClick.
        this.sleepTimerDismiss.setOnClickListener(listener);
    }
}
