/*
 * Lists every PlaybackSpeed as a single-choice row, so a row's position equals the speed's
 * ordinal. Tapping a row sets that speed on the shared playback and sends a click metric through
 * playback.dispatch under ownerId. It then clicks the dismiss control, closing the view the same
 * way dismiss does. While the window is visible, the view keeps its background, blurred from the
 * current artwork, and its checked row in sync through metadata and speed callbacks; it
 * unregisters them when hidden.
 */
package com.amazon.podcast.nowplaying;

import Podcast.MelviVo.v1_0.MediaMetadataElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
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
import com.amazon.podcast.media.playback.PlaybackSpeed;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * View for selecting the playback speed. The rows follow PlaybackSpeed.values() order, and the
 * current speed is shown checked.
 */
final class PlaybackSpeedSelectionView extends RelativeLayout
        implements Media.MediaMetadataCallback, Playback.SpeedCallback {

    private EmberTextView dismiss;
    private ListView listView;
    private ImageView background;
    private BlurTransformation blurTransformation;
    private Playback playback;
    /**
     * Passed to playback.dispatch with each click metric; null until setOwnerId is called.
     */
    private String ownerId;

    public PlaybackSpeedSelectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_now_playing_playback_speed_template, this);
        blurTransformation = new BlurTransformation(getContext());
        playback = Podcast.getPlayback();
        background = findViewById(R.id.now_playing_playback_speed_background);
        dismiss = findViewById(R.id.dismiss);
        listView = findViewById(R.id.playback_speed_options);
        // Single choice mode makes setItemChecked clear the row checked before.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Labels are built in enum order, so row index and ordinal agree. onItemClick and
        // onPlaybackSpeedChange both depend on this mapping.
        final List<String> labels = new ArrayList<String>();
        for (final PlaybackSpeed playbackSpeed : PlaybackSpeed.values()) {
            labels.add(playbackSpeed.getDisplayText());
        }
        listView.setAdapter(new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_single_choice, labels) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                // The height is set on every call, so recycled rows and new rows get the same
                // fixed height.
                view.getLayoutParams().height =
                        getResources().getDimensionPixelSize(R.dimen.podcast_playback_speed_item_height);
                view.setContentDescription(labels.get(position));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Row position maps back to the enum: tapping row 2 selects
                // PlaybackSpeed.values()[2].
                final PlaybackSpeed playbackSpeed = PlaybackSpeed.values()[position];
                playback.setPlaybackSpeed(playbackSpeed);
                // The metric carries the current media id, and the row position as the index of
                // the choice.
                final List<Method> methods = UiMetricMethods.onClicked(
                        UiMetricAttributes.PageType.PODCASTS_PLAYBACK_SPEED,
                        UiMetricAttributes.ActionType.SELECT_PODCAST_PLAYBACK_SPEED,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        playback.getMedia().mediaId(),
                        position,
                        UiMetricAttributes.ContentName.PODCASTS_PLAYBACK_SPEED);
                playback.dispatch(ownerId, methods);
                // Runs the listener set through setDismissClickedListener; if none is set, no
                // dismissal follows.
                dismiss.performClick();
            }
        });
        // Checks the current speed's row as soon as the view is built.
        onPlaybackSpeedChange(playback.getPlaybackSpeed());
    }

    private void bindBackground(final MediaMetadataElement element) {
        // With no metadata, the background keeps whatever it last showed.
        if (element == null) {
            return;
        }
        Picasso.get()
                .load(element.getArtwork())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(blurTransformation)
                .into(background);
    }

    public void setOwnerId(final String ownerId) {
        this.ownerId = ownerId;
    }

    public void setDismissClickedListener(final View.OnClickListener listener) {
        dismiss.setOnClickListener(listener);
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        bindBackground(mediaMetadataElement);
    }

    @Override
    public void onPlaybackSpeedChange(final PlaybackSpeed playbackSpeed) {
        // A null speed leaves the earlier checked row in place.
        if (playbackSpeed != null) {
            listView.setItemChecked(playbackSpeed.ordinal(), true);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final Media media = playback.getMedia();
        // The background and checked row are refreshed before registering, so a change made while
        // the view was hidden is shown.
        if (visibility == VISIBLE) {
            bindBackground(media.getMediaMetadataElement());
            onPlaybackSpeedChange(playback.getPlaybackSpeed());
            media.addMediaMetadataCallback(this);
            playback.addSpeedCallback(this);
        } else {
            media.removeMediaMetadataCallback(this);
            playback.removeSpeedCallback(this);
        }
    }
}
