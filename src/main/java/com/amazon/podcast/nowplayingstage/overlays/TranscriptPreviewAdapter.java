/*
 * Feeds a RecyclerView with transcript segments, drawing each one either as a caption row with its
 * start time or as a "not transcribed" row that can show an equalizer icon. getItemViewType picks
 * a row's type from adPosition and the seek bar state, onCreateViewHolder turns that type into a
 * holder, and onBindViewHolder checks the type again before binding. Both holder classes read
 * state shared with the adapter: the segment list, currentPosition, adPosition and the positions
 * already bound as untranscribed. A holder showing the equalizer registers with the global
 * playback as a state callback and switches between a paused and an animated drawable. The setters
 * at the end change the shared state and rebind every row.
 */
package com.amazon.podcast.nowplayingstage.overlays;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.views.transcription.TranscriptCaptionContainer;
import com.amazon.podcast.views.transcription.TranscriptContentType;
import com.amazon.scrublib.models.ContentType;
import com.amazon.scrublib.models.ScrubSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public final class TranscriptPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Segments in display order; adapter positions index straight into this list, and it can be
     * swapped later through setTranscript.
     */
    private List<ScrubSegment> transcriptValue;
    /**
     * Position drawn with the untranscribed layout; -1 matches no position, so every row gets the
     * transcribed layout.
     */
    private int adPosition = -1;
    /**
     * Position of the highlighted segment; it starts at 0 until setCurrentPosition or
     * setCurrentPositionAndAdPosition is called.
     */
    private int currentPosition;
    /**
     * Filled by UntranscribedViewHolder.bind with each position it binds, repeats included, and
     * read by TranscribedViewHolder.bind to decide whether a formerly untranscribed row can show
     * its caption.
     */
    private List<Integer> untranscribedPosition = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private Context context;

    /**
     * Constructor for TranscriptPreviewAdapter
     */
    public TranscriptPreviewAdapter(final List<ScrubSegment> transcriptValue,
                                    final OnItemClickListener onItemClickListener,
                                    final Context context) {
        this.transcriptValue = transcriptValue;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    /**
     * Splits the duration into hours, then the remaining minutes, then the remaining seconds; for
     * example 3,725,000 ms gives 1, 2 and 5, shown as "1:02:05", while 65,000 ms has no hours and
     * gives "1:05". A negative value such as -5,000 ms gives 0 hours and 0 minutes with -5
     * seconds, so the middle branch prints "-0:05".
     */
    private String formatTime(Long msDuration) {
        Long hh = TimeUnit.MILLISECONDS.toHours(msDuration);
        Long mm = TimeUnit.MILLISECONDS.toMinutes(msDuration - TimeUnit.HOURS.toMillis(hh));
        Long ss = TimeUnit.MILLISECONDS.toSeconds(msDuration - TimeUnit.HOURS.toMillis(hh) - TimeUnit.MINUTES.toMillis(mm));

        if (hh > 0) {
            return String.format("%d:%02d:%02d",
                                 hh, mm, ss);
        } else if (ss < 0) {
            return String.format("-%d:%02d",
                                 mm, Math.abs(ss));
        } else {
            return String.format("%d:%02d",
                                 mm, ss);
        }
    }

    /**
     * Only the bottom margin is set, and only when the row already has RecyclerView layout params;
     * the value comes from the spacer dimension resource.
     */
    private void setVerticalMarginForItemView(final View itemView) {
        if (itemView == null) {
            return;
        }

        float stageWidth = this.context.getResources().getDimension(R.dimen.podcast_spacer_giant);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = (int) stageWidth;
        }
    }

    /**
     * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
     */
    public int getItemCount() {
        return transcriptValue.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is an ordinal of TranscriptContentType, which onCreateViewHolder and
        // onBindViewHolder turn back into the enum through values(). While the seek bar is being
        // tracked, even the ad position is reported as transcribed.
        if (adPosition == position && !Podcast.getPlayback().isSeekBarTracking())
            return TranscriptContentType.UNTRANSCRIBED_CONTENT.ordinal();

        return TranscriptContentType.TRANSCRIBED_CONTENT.ordinal();
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView requires, and picks the row layout
     * for the given content type.
     */
    public View getView(final TranscriptContentType transcriptContentType, ViewGroup viewGroup) {
        View rv;

        switch (transcriptContentType) {

            case TRANSCRIBED_CONTENT:
                rv = LayoutInflater.from(context).inflate(R.layout.transcript_overlay_row_item, viewGroup, false);
                break;

            case UNTRANSCRIBED_CONTENT:
                rv = LayoutInflater.from(context).inflate(R.layout.transcript_overlay_untranscribed, viewGroup, false);
                break;

            default:
                rv = LayoutInflater.from(context).inflate(0, viewGroup, false);
                break;
        }
        return rv;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again here, not taken from the holder, so it can differ from the
        // one the holder was created for when the seek bar state or adPosition has changed; the
        // instanceof checks below then leave the row unbound.
        int itemViewType = getItemViewType(position);
        TranscriptContentType transcriptContentType = TranscriptContentType.values()[itemViewType];

        switch (transcriptContentType) {

            case TRANSCRIBED_CONTENT:
                if (viewHolder instanceof TranscribedViewHolder) {
                    ((TranscribedViewHolder) viewHolder).bind(transcriptValue.get(position), onItemClickListener, position);
                }
                break;

            case UNTRANSCRIBED_CONTENT:
                if (viewHolder instanceof UntranscribedViewHolder) {
                    ((UntranscribedViewHolder) viewHolder).bind(position);
                }
                break;

            default:
                break;
        }

        // Runs for every bound row, whatever its type and whether or not it was bound.
        setVerticalMarginForItemView(viewHolder.itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both layouts must have a TranscriptCaptionContainer as their root, or the casts below
        // fail.
        TranscriptContentType transcriptContentType = TranscriptContentType.values()[viewType];
        View segmentView = getView(transcriptContentType, parent);

        switch (transcriptContentType) {

            case TRANSCRIBED_CONTENT:
                viewHolder = new TranscribedViewHolder((TranscriptCaptionContainer) segmentView);
                break;

            case UNTRANSCRIBED_CONTENT:
                viewHolder = new UntranscribedViewHolder((TranscriptCaptionContainer) segmentView);
                break;

            default:
                viewHolder = null;
                break;
        }

        // The row's own attach state also changes when the whole list leaves the window, which the
        // adapter's detach callback does not report.
        final RecyclerView.ViewHolder holder = viewHolder;
        segmentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A row that was showing the equalizer when it left the window listens to playback again.
                if (holder instanceof UntranscribedViewHolder && ((UntranscribedViewHolder) holder).equalizer.getVisibility() == View.VISIBLE) {
                    ((UntranscribedViewHolder) holder).startEqualizer();
                } else if (holder instanceof TranscribedViewHolder && ((TranscribedViewHolder) holder).equalizer.getVisibility() == View.VISIBLE) {
                    ((TranscribedViewHolder) holder).startEqualizer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Both holder classes implement the callback, so a row that leaves the window
                // stops receiving playback updates until it is reattached.
                if (holder instanceof Playback.StateCallback) {
                    Podcast.getPlayback().removeStateCallback((Playback.StateCallback) holder);
                }
            }
        });

        return viewHolder;
    }

    /**
     * Holder for the layout used at adPosition, showing fixed "not transcribed" text in place of a
     * caption.
     */
    private class UntranscribedViewHolder extends RecyclerView.ViewHolder  implements Playback.StateCallback {
        public TextView untranscribedText;
        public ImageView equalizer;
        private final Drawable pausedDrawable;
        private final AnimationDrawable playingDrawable;
        public TranscriptCaptionContainer transcriptCaptionContainer;

        public UntranscribedViewHolder(TranscriptCaptionContainer transcriptCaptionContainer) {
            super(transcriptCaptionContainer);
            this.transcriptCaptionContainer = transcriptCaptionContainer;
            untranscribedText = itemView.findViewById(R.id.untranscribed_text);
            equalizer = itemView.findViewById(R.id.transcript_untranscribed_equalizer);

            // The feature gate picks which pair of equalizer drawables is used; the playing
            // drawable must be an AnimationDrawable, since it is started by the methods below.
            if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
                pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_transcript_refresh_equalizeroff);
                playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(context, R.drawable.refresh_podcast_transcript_equalizer_primary);
            } else {
                pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_transcript_equalizeroff);
                playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(context, R.drawable.podcast_transcript_equalizer_primary);
            }

            // A new holder starts with the equalizer visible in its paused look until bind decides
            // whether to keep it.
            equalizer.setVisibility(View.VISIBLE);
            equalizer.setImageDrawable(pausedDrawable);
        }

        // Equalizer methods
        private void hideEqualizer() {
            // Unregistering keeps a hidden equalizer from being redrawn by later playback changes.
            Podcast.getPlayback().removeStateCallback(this);
            equalizer.setVisibility(View.GONE);
        }
        private void startEqualizer() {
            // The holder registers first and then sets the current look by hand, since the
            // callback only reports later state changes.
            Podcast.getPlayback().addStateCallback(this);
            if (Podcast.getPlayback().getPlaybackState() == 3) {
                equalizer.setImageDrawable(playingDrawable);
                playingDrawable.start();
            } else {
                equalizer.setImageDrawable(pausedDrawable);
            }
            equalizer.setVisibility(View.VISIBLE);
        }

        /**
         * binds the views in the view holder
         */
        public void bind(int position) {
            untranscribedText.setText(context.getResources().getString(R.string.content_not_transcribed));
            untranscribedText.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

            // Only the current row gets the equalizer and the accent color; the other rows drop
            // their playback callback and use the dimmed color.
            if (position == currentPosition) {
                startEqualizer();
                untranscribedText.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
            } else {
                hideEqualizer();
                untranscribedText.setTextColor(context.getResources().getColor(R.color.primary_glass_4));
            }
            // Marks the segment itself as untranscribed and records its position, so that a later
            // transcribed bind of the same row, after adPosition returns to -1, can decide what to
            // show.
            transcriptValue.get(position).setContentType(ContentType.UNTRANSCRIBED_CONTENT);
            untranscribedPosition.add(position);
        }

        @Override
        public void onPlaybackStateChange(int state) {
            // Playback state 3 shows the animated drawable and starts it; any other state shows
            // the paused drawable.
            if (state == 3) {
                equalizer.setImageDrawable(playingDrawable);
                playingDrawable.start();
            } else {
                equalizer.setImageDrawable(pausedDrawable);
            }
        }
    }

    /**
     * This is a simple internal class that encapsulates an item view holder. It provides
     * access to all the view components of the item view.
     */
    public class TranscribedViewHolder extends RecyclerView.ViewHolder implements Playback.StateCallback {

        public TextView transcript;
        public TextView timestamp;
        public ImageView equalizer;
        private final Drawable pausedDrawable;
        private final AnimationDrawable playingDrawable;
        public TranscriptCaptionContainer transcriptCaptionContainer;


        /**
         * Constructor for {@link TranscribedViewHolder}
         * @param transcriptCaptionContainer transcript caption item view that is being managed by the view holder
         */
        public TranscribedViewHolder(TranscriptCaptionContainer transcriptCaptionContainer) {
            super(transcriptCaptionContainer);
            this.transcriptCaptionContainer = transcriptCaptionContainer;
            transcript = itemView.findViewById(R.id.transcript_text);
            timestamp = itemView.findViewById(R.id.transcript_timestamp);
            equalizer = itemView.findViewById(R.id.transcript_equalizer);

            if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
                pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_transcript_refresh_equalizeroff);
                playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(context, R.drawable.refresh_podcast_transcript_equalizer_primary);
            } else {
                pausedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_transcript_equalizeroff);
                playingDrawable = (AnimationDrawable) AppCompatResources.getDrawable(context, R.drawable.podcast_transcript_equalizer_primary);
            }

            equalizer.setVisibility(View.VISIBLE);
            equalizer.setImageDrawable(pausedDrawable);
        }

        // Equalizer methods
        private void hideEqualizer() {
            Podcast.getPlayback().removeStateCallback(this);
            equalizer.setVisibility(View.GONE);
        }
        private void startEqualizer() {
            Podcast.getPlayback().addStateCallback(this);
            if (Podcast.getPlayback().getPlaybackState() == 3) {
                equalizer.setImageDrawable(playingDrawable);
                playingDrawable.start();
            } else {
                equalizer.setImageDrawable(pausedDrawable);
            }

            equalizer.setVisibility(View.VISIBLE);
        }

        /**
         * Caption rows never show the equalizer; the current row uses the primary color for
         * caption and time, and the others the dimmed color.
         */
        private void bindTranscribedText(String caption, int position) {
            hideEqualizer();
            transcript.setText(caption);
            transcript.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
            if (currentPosition == position) {
                transcript.setTextColor(context.getResources().getColor(R.color.primary));
                timestamp.setTextColor(context.getResources().getColor(R.color.primary));
            } else {
                transcript.setTextColor(context.getResources().getColor(R.color.primary_glass_4));
                timestamp.setTextColor(context.getResources().getColor(R.color.primary_glass_4));
            }
        }

        /**
         * Same look as the untranscribed layout but inside the caption row, and here too only the
         * current row starts the equalizer.
         */
        private void bindUntranscribedText(int position) {
            transcript.setText(context.getResources().getString(R.string.content_not_transcribed));
            transcript.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
            if (currentPosition == position) {
                transcript.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                timestamp.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                startEqualizer();
            } else {
                transcript.setTextColor(context.getResources().getColor(R.color.primary_glass_4));
                timestamp.setTextColor(context.getResources().getColor(R.color.primary_glass_4));
                hideEqualizer();
            }
        }

        /**
         * binds the views in the view holder
         */
        public void bind(final ScrubSegment scrubSegment, final OnItemClickListener itemClickListener, int position) {
            String caption = scrubSegment.getCaption();
            // Compares enum names rather than values to test whether the segment was marked
            // untranscribed, for example by UntranscribedViewHolder.bind.
            boolean isUntranscribed = scrubSegment.getContentType().name().equals(ContentType.UNTRANSCRIBED_CONTENT.name());
            // True only when no ad position is set and this position was once bound as
            // untranscribed.
            boolean showUntranscribedToTranscribed = (!untranscribedPosition.isEmpty() && adPosition == -1) && untranscribedPosition.contains(position);

            // Example: the row at 4 was bound as the ad row, so it was marked untranscribed and
            // recorded; after setAdIndex(-1) it is rebound here and shows its caption if it has
            // one, otherwise it falls to the untranscribed text.
            if (showUntranscribedToTranscribed && StringUtils.isNotBlank(caption)) {
                bindTranscribedText(caption, position);
            } else if (isUntranscribed || StringUtils.isBlank(caption)) {
                bindUntranscribedText(position);
            } else {
                bindTranscribedText(caption, position);
            }

            // The segment start time is cast to long and treated as milliseconds by formatTime.
            timestamp.setText(String.valueOf(formatTime((long) scrubSegment.getStartTime())));

            transcript.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap is then ignored.
                    if (itemClickListener == null) {
                        return;
                    }
                    itemClickListener.onItemClick(scrubSegment);
                }
            });
        }

        @Override
        public void onPlaybackStateChange(int state) {
            // Playback state 3 shows the animated drawable and starts it; any other state shows
            // the paused drawable.
            if (state == 3) {
                equalizer.setImageDrawable(playingDrawable);
                playingDrawable.start();
            } else {
                equalizer.setImageDrawable(pausedDrawable);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(final ScrubSegment scrubSegment);
    }

    /**
     * Passing -1 clears the ad row; every row is rebound so view types are reevaluated.
     */
    public void setAdIndex(int index) {
        adPosition = index;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, since both the old and the new current row change their colors and
     * equalizer.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Makes the current row the ad row as well, so it is drawn with the untranscribed layout and
     * shows the equalizer.
     */
    public void setCurrentPositionAndAdPosition(int position) {
        currentPosition = position;
        adPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The new list replaces the old one as is, and item count and positions follow it after the
     * full rebind.
     */
    public void setTranscript(List<ScrubSegment> transcript) {
        this.transcriptValue = transcript;
        notifyDataSetChanged();
    }
}
