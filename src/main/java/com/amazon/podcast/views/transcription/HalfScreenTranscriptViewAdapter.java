/*
 * Shows a list of ScrubSegment captions in a RecyclerView as two row kinds. The row at adPosition
 * gets the placeholder layout unless playback reports seek bar tracking, and every other row gets
 * the captioned layout. The row at currentPosition is highlighted in bold, and its equalizer
 * animates when the row shows the placeholder. Every setter replaces state and calls
 * notifyDataSetChanged, so all visible rows rebind. Placeholder rows mark their segment
 * untranscribed and record their index in untranscribedPosition. Once adPosition is -1,
 * TranscribedViewHolder.bind reads that list to show those rows by caption again.
 */
package com.amazon.podcast.views.transcription;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.scrublib.models.ContentType;
import com.amazon.scrublib.models.ScrubSegment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class HalfScreenTranscriptViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resource lookups and layout inflation.
     */
    private Context context;
    /**
     * Adapter index of the highlighted row; it starts at 0, so the first row is highlighted before
     * any setter runs.
     */
    private int currentPosition;
    /**
     * -1 means no row uses the placeholder layout; it also enables the caption override in
     * TranscribedViewHolder.bind.
     */
    private int adPosition = -1;
    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private List<ScrubSegment> transcriptValue;
    private final OnItemClickListener onItemClickListener;
    /**
     * Each placeholder bind appends its index, so repeats are possible; only isEmpty and contains
     * read the list, so repeats do not change results.
     */
    private List<Integer> untranscribedPosition = new ArrayList<>();

    /**
     * Splits the caption spacing evenly into top and bottom margins, so neighbouring rows are one
     * full spacing apart. The cast happens before the division: 17.6px becomes 17, then 8 on each
     * side. TranscriptItemDecorator and TranscriptLayoutManager read these margins.
     */
    private void setVerticalMarginForItemView(final View itemView) {
        if (itemView == null) {
            return;
        }
        float verticalMargin = context.getResources().getDimension(R.dimen.half_screen_transcript_caption_spacing);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        if (params != null) {
            params.topMargin = (int) verticalMargin / 2;
            params.bottomMargin = (int) verticalMargin / 2;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ScrubSegment item);
    }

    public HalfScreenTranscriptViewAdapter(final List<ScrubSegment> transcriptValue,
                                           OnItemClickListener onItemClickListener, Context context) {
        this.transcriptValue = transcriptValue;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return transcriptValue.size();
    }

    /**
     * Returns a TranscriptContentType ordinal; the create and bind methods turn it back with
     * values(), so the enum order must stay as it is. While the seek bar is tracking, even the ad
     * row gets the captioned layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (adPosition == position && !Podcast.getPlayback().isSeekBarTracking()) {
            return TranscriptContentType.UNTRANSCRIBED_CONTENT.ordinal();
        } else {
            return TranscriptContentType.TRANSCRIBED_CONTENT.ordinal();
        }
    }

    /**
     * Inflates without attaching; RecyclerView attaches the view itself. onCreateViewHolder casts
     * both layouts to TranscriptCaptionContainer, so each layout root must be one.
     */
    public View getView(final TranscriptContentType contentType, final ViewGroup parent) {
        int layoutId = 0;
        switch (contentType) {
            case TRANSCRIBED_CONTENT:
                layoutId = R.layout.podcast_half_screen_transcript_row_item;
                break;
            case UNTRANSCRIBED_CONTENT:
                layoutId = R.layout.podcast_untranscribed_text;
                break;
        }
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the current state, and the instanceof checks leave a
        // holder unbound when it was created for the other type.
        switch (TranscriptContentType.values()[getItemViewType(position)]) {
            case TRANSCRIBED_CONTENT:
                if (holder instanceof TranscribedViewHolder) {
                    TranscribedViewHolder transcribedViewHolder = (TranscribedViewHolder) holder;
                    transcribedViewHolder.bind(this.transcriptValue.get(position), onItemClickListener, position);
                }
                break;
            case UNTRANSCRIBED_CONTENT:
                if (holder instanceof UntranscribedViewHolder) {
                    UntranscribedViewHolder untranscribedViewHolder = (UntranscribedViewHolder) holder;
                    untranscribedViewHolder.bind(position);
                }
                break;
        }

        // Margins are set on every bind, for both row kinds.
        setVerticalMarginForItemView(holder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        TranscriptContentType contentType = TranscriptContentType.values()[viewType];

        View itemView = getView(contentType, parent);

        switch (contentType) {
            case TRANSCRIBED_CONTENT:
                viewHolder = new TranscribedViewHolder((TranscriptCaptionContainer) itemView);
                break;
            case UNTRANSCRIBED_CONTENT:
                viewHolder = new UntranscribedViewHolder((TranscriptCaptionContainer) itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Pass -1 to clear the ad row.
     */
    public void setAdIndex(int adPosition) {
        this.adPosition = adPosition;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Uses one index for both, so the current row becomes the placeholder row with its equalizer
     * running.
     */
    public void setCurrentPositionAndAdPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        this.adPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * untranscribedPosition is kept, so indices recorded earlier still apply to the new list.
     */
    public void setTranscript(List<ScrubSegment> transcriptValue) {
        this.transcriptValue = transcriptValue;
        notifyDataSetChanged();
    }

    private class UntranscribedViewHolder extends RecyclerView.ViewHolder {
        public TextView untranscribedText;
        public TranscriptCaptionContainer transcriptCaptionContainer;
        public ImageView equalizer;
        private final AnimationDrawable equalizerDrawable;

        /**
         * A null drawable passes the later null checks, but the equalizer view must exist, and its
         * drawable must be an AnimationDrawable or null.
         */
        public UntranscribedViewHolder(TranscriptCaptionContainer transcriptCaptionContainer) {
            super(transcriptCaptionContainer);
            this.untranscribedText = itemView.findViewById(R.id.untranscribed_text);
            this.transcriptCaptionContainer = transcriptCaptionContainer;
            this.equalizer = itemView.findViewById(R.id.full_screen_untranscribe_equalizer);
            this.equalizerDrawable = (AnimationDrawable) equalizer.getDrawable();
        }

        private void hideEqualizer() {
            if (equalizerDrawable != null) {
                equalizerDrawable.stop();
            }
            equalizer.setVisibility(View.GONE);
        }

        private void startEqualizer() {
            if (equalizerDrawable != null) {
                equalizerDrawable.start();
            }
            equalizer.setVisibility(View.VISIBLE);
        }

        public void bind(int position) {
            untranscribedText.setText(context.getResources()
                    .getString(R.string.content_not_transcribed));

            // The current row gets the accent colour, bold text and a running animation; other
            // rows get grey text and a stopped, hidden equalizer.
            if (position == currentPosition) {
                startEqualizer();
                untranscribedText.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                untranscribedText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                hideEqualizer();
                untranscribedText.setTextColor(context.getResources()
                        .getColor(R.color.dark_grey));
                untranscribedText.setTypeface(Typeface.DEFAULT);
            }
            // Changes the shared segment object, so later binds of this index take the placeholder
            // branch in TranscribedViewHolder.bind unless the index is found in
            // untranscribedPosition.
            transcriptValue.get(position).setContentType(ContentType.UNTRANSCRIBED_CONTENT);
            untranscribedPosition.add(position);
        }
    }

    public class TranscribedViewHolder extends RecyclerView.ViewHolder {
        public TextView transcript;
        public TranscriptCaptionContainer transcriptCaptionContainer;
        private final AnimationDrawable equalizerDrawable;
        public ImageView equalizer;

        public TranscribedViewHolder(final TranscriptCaptionContainer transcriptCaptionContainer) {
            super(transcriptCaptionContainer);
            this.transcriptCaptionContainer = transcriptCaptionContainer;
            this.transcript = itemView.findViewById(R.id.transcript_text);
            // The feature gate decides which of two equalizer ids this layout uses.
            if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
                this.equalizer = itemView.findViewById(R.id.refresh_half_screen_transcript_equalizer);

            } else {
                this.equalizer = itemView.findViewById(R.id.half_screen_transcript_equalizer);
            }
            equalizer.setVisibility(View.VISIBLE);
            this.equalizerDrawable = (AnimationDrawable) equalizer.getDrawable();
        }

        private void hideEqualizer() {
            if (equalizerDrawable != null) {
                equalizerDrawable.stop();
            }
            equalizer.setVisibility(View.GONE);
        }

        private void startEqualizer() {
            if (equalizerDrawable != null) {
                equalizerDrawable.start();
            }
            equalizer.setVisibility(View.VISIBLE);
        }

        private void bindTranscribedText(String caption, int position) {
            // Rows with captions never show the equalizer.
            hideEqualizer();
            transcript.setText(caption);

            if (currentPosition == position) {
                transcript.setTextColor(context.getResources().getColor(R.color.white));
                transcript.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                transcript.setTextColor(context.getResources().getColor(R.color.dark_gray));
                transcript.setTypeface(Typeface.DEFAULT);
            }
        }

        /**
         * Shows the placeholder inside the captioned layout, with the same styling rules as
         * UntranscribedViewHolder.
         */
        private void bindUntranscribedText(int position) {
            transcript.setText(context.getResources()
                    .getString(R.string.content_not_transcribed));
            if (currentPosition == position) {
                transcript.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                transcript.setTypeface(Typeface.DEFAULT_BOLD);
                startEqualizer();
            } else {

                transcript.setTextColor(context.getResources()
                        .getColor(R.color.dark_gray));
                transcript.setTypeface(Typeface.DEFAULT);
                hideEqualizer();
            }
        }

        public void bind(final ScrubSegment scrubSegment,
                         final OnItemClickListener itemClickListener, int position) {
            String caption = scrubSegment.getCaption();
            // The flag is true when the segment is marked UNTRANSCRIBED_CONTENT.
            boolean isTranscribedContentType = scrubSegment.getContentType().name()
                    .equals(ContentType.UNTRANSCRIBED_CONTENT.name());
            boolean isBlankCaption = StringUtils.isBlank(caption);

            // Example: index 4 was shown as the ad row, so it was marked and recorded. After
            // setAdIndex(-1), the caption "Hello" shows as text here. With adPosition 7 instead,
            // this branch is skipped, and the mark sends the row to the placeholder.
            if (!untranscribedPosition.isEmpty() && adPosition == -1 && untranscribedPosition.contains(position)) {
                if (StringUtils.isNotBlank(caption)) {
                    bindTranscribedText(caption, position);
                } else {
                    bindUntranscribedText(position);
                }
            } else if (isTranscribedContentType || isBlankCaption) {
                bindUntranscribedText(position);
            } else {
                bindTranscribedText(caption, position);
            }

            // A new listener on each bind captures the current segment, so a recycled row reports
            // the segment it now shows; a null listener ignores taps.
            transcript.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null) return;
                    itemClickListener.onItemClick(scrubSegment);
                }
            });
        }
    }
}
