/*
 * Feeds a RecyclerView with one row per transcript segment, choosing between a caption row and a
 * not-transcribed row by comparing each position against a single ad index. The adapter holds the
 * segment list, the highlighted current position and the ad position, and each setter stores its
 * value then calls notifyDataSetChanged so visible rows are rebound. Row type travels as an enum
 * ordinal from getItemViewType to onCreateViewHolder and onBindViewHolder, which inflate the
 * matching layout and hand off to one of two holders. Binding a not-transcribed row marks its
 * segment's content type and records its position, and the caption holder later reads both to
 * decide what text to show.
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

public final class FullScreenTranscriptViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions bound as not-transcribed rows, appended on every such bind;
     * TranscribedViewHolder.bind checks membership here to let a recorded row with a caption show
     * that caption.
     */
    private final List<Integer> untranscribedPosition = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private List<ScrubSegment> transcriptValue;
    /**
     * currentPosition starts at 0, so the first row is highlighted until a setter changes it.
     */
    private int currentPosition, adPosition = -1;
    private Context context;

    public FullScreenTranscriptViewAdapter(
            final List<ScrubSegment> transcript,
            OnItemClickListener onItemClickListener,
            Context context) {
        this.transcriptValue = transcript;
        this.onItemClickListener = onItemClickListener;
        this.context = context;
    }

    /**
     * Helper that sets caption views margins, based on the dimen provided
     *
     * @param itemView View to set margins to
     */
    private void setVerticalMarginForItemView(final View itemView) {
        if (itemView == null) {
            return;
        }

        // getDimension returns the dimen already converted to pixels, as a float.
        float topSpacing = context.getResources().getDimension(R.dimen.transcript_caption_spacing);

        // The cast assumes the row is laid out by a RecyclerView; the params are edited in place
        // rather than replaced.
        ViewGroup.MarginLayoutParams params =
                (RecyclerView.LayoutParams) itemView.getLayoutParams();

        if (params != null) {
            // The float is truncated to int before halving, so 9.6px becomes 9 and then 4; each
            // row gets half above and half below, making the gap between neighbours about the full
            // spacing.
            params.bottomMargin = params.topMargin = (int) topSpacing / 2;
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor or setTranscriptValue must
        // not be null.
        return this.transcriptValue.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // adPosition starts at -1, which no row matches, so every row uses the transcribed layout
        // until setAdIndex names an ad row.
        if (adPosition == position) {
            return TranscriptContentType.UNTRANSCRIBED_CONTENT.ordinal();
        } else {
            return TranscriptContentType.TRANSCRIBED_CONTENT.ordinal();
        }
    }

    public View getView(final TranscriptContentType contentType, ViewGroup parent) {
        int res = 0;

        switch (contentType) {
            case TRANSCRIBED_CONTENT:
                res = R.layout.podcast_full_screen_transcript_row_item;
                break;
            case UNTRANSCRIBED_CONTENT:
                res = R.layout.podcast_untranscribed_text;
                break;
        }

        // Inflates without attaching because RecyclerView attaches the row itself; the parent is
        // still used to build the layout params.
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Recovers the enum from the ordinal returned by getItemViewType, so the enum's
        // declaration order must stay in step with these lookups.
        final TranscriptContentType contentType =
                TranscriptContentType.values()[getItemViewType(position)];

        switch (contentType) {
            case TRANSCRIBED_CONTENT:
                // The instanceof checks skip binding rather than throw if a holder of the other
                // kind arrives.
                if (viewHolder instanceof TranscribedViewHolder) {
                    ((TranscribedViewHolder) viewHolder)
                            .bind(transcriptValue.get(position), onItemClickListener, position);
                }
                break;
            case UNTRANSCRIBED_CONTENT:
                if (viewHolder instanceof UntranscribedViewHolder) {
                    ((UntranscribedViewHolder) viewHolder).bind(position);
                }
                break;
        }

        // Apply dynamic spacing programmatically between caption views.
        setVerticalMarginForItemView(viewHolder.itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        final TranscriptContentType contentType =
                TranscriptContentType.values()[viewType];
        final View view = getView(contentType, parent);

        RecyclerView.ViewHolder holder = null;

        switch (contentType) {
            case TRANSCRIBED_CONTENT:
                // Both layouts must have a TranscriptCaptionContainer as root, otherwise these
                // casts throw ClassCastException.
                holder = new FullScreenTranscriptViewAdapter.TranscribedViewHolder(
                        (TranscriptCaptionContainer) view);
                break;
            case UNTRANSCRIBED_CONTENT:
                holder = new FullScreenTranscriptViewAdapter.UntranscribedViewHolder(
                        (TranscriptCaptionContainer) view);
                break;
        }
        return holder;
    }

    /**
     * @param adPosition the transcript segment index belongs to ad within podcast
     */
    public void setAdIndex(int adPosition) {
        // Only one ad row is tracked: a new index replaces the old one, and -1 clears it.
        this.adPosition = adPosition;
        // Rebinds every row because both the old and new ad positions change view type.
        notifyDataSetChanged();
    }

    /**
     * @param currentPosition the position within the transcript to highlight as current
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * @param currentPosition the position within the transcript to highlight as current
     */
    public void setCurrentPositionAndAdPosition(int currentPosition) {
        // Makes the current row the ad row too, so it is rebound with the not-transcribed layout
        // and highlighted.
        this.currentPosition = currentPosition;
        this.adPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * @param transcript The full episode transcript
     */
    public void setTranscriptValue(final List<ScrubSegment> transcript) {
        // Replaces the list reference only; positions already recorded in untranscribedPosition
        // are kept and then refer to rows of the new list.
        this.transcriptValue = transcript;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ScrubSegment item);
    }

    private class UntranscribedViewHolder extends RecyclerView.ViewHolder {
        public TranscriptCaptionContainer transcriptCaptionContainer;
        public TextView untranscribedText;
        public ImageView equalizer;
        private final AnimationDrawable equalizerDrawable;

        public UntranscribedViewHolder(final TranscriptCaptionContainer layout) {
            super(layout);

            untranscribedText = (TextView) itemView.findViewById(R.id.untranscribed_text);
            this.transcriptCaptionContainer = layout;
            // The gated flag picks which of two equalizer views in the layout this holder drives.
            if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
                equalizer = (ImageView) itemView
                        .findViewById(R.id.refresh_full_screen_untranscribe_equalizer);
            } else {
                equalizer = (ImageView) itemView
                        .findViewById(R.id.full_screen_untranscribe_equalizer);
            }
            equalizer.setVisibility(View.VISIBLE);
            // The drawable must be an AnimationDrawable or null; with null, the start and stop
            // helpers only toggle visibility.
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

        /**
         * Shows the fixed not-transcribed string whatever the segment's caption is, styled by
         * whether this row is the current one.
         */
        public void bind(int position) {
            String caption = context.getResources().getString(R.string.content_not_transcribed);
            untranscribedText.setText(caption);

            // Set color of the text when is the current row or not
            if(position == currentPosition) {
                startEqualizer();

                untranscribedText.setTextColor(Podcast.getRuntimeStyleSheet()
                        .getAccentColor());
                untranscribedText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                hideEqualizer();

                untranscribedText.setTextColor(context.getResources().getColor(R.color.dark_grey));
                untranscribedText.setTypeface(Typeface.DEFAULT);
            }
            // Mutates the shared segment, so its content type reads as UNTRANSCRIBED_CONTENT from
            // then on, even after this row stops being the ad row.
            transcriptValue.get(position).setContentType(ContentType.UNTRANSCRIBED_CONTENT);
            // Adds even when the position is already present, so a row rebound several times
            // appears more than once; contains checks later are unaffected.
            untranscribedPosition.add(position);
        }
    }

    private class TranscribedViewHolder extends RecyclerView.ViewHolder {
        public TranscriptCaptionContainer transcriptCaptionContainer;
        public TextView transcript;
        public ImageView equalizer;
        private final AnimationDrawable equalizerDrawable;

        public TranscribedViewHolder(final TranscriptCaptionContainer layout) {
            super(layout);

            transcript = itemView.findViewById(R.id.transcript_text);
            this.transcriptCaptionContainer = layout;
            if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
                equalizer = itemView.findViewById(R.id.refresh_full_screen_transcript_equalizer);
            } else {
                equalizer = itemView.findViewById(R.id.full_screen_transcript_equalizer);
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

        private void bindUntranscribedText(int position) {

            // Reached when the segment is marked untranscribed or has a blank caption, so a
            // caption row can still show the not-transcribed text.
            transcript.setText(context.getResources().getString(R.string.content_not_transcribed));
            if (currentPosition == position) {
                transcript.setTextColor(Podcast.getRuntimeStyleSheet().getAccentColor());
                transcript.setTypeface(Typeface.DEFAULT_BOLD);

                startEqualizer();
            } else {
                transcript.setTypeface(Typeface.DEFAULT);
                transcript.setTextColor(context.getResources().getColor(R.color.dark_gray));

                hideEqualizer();
            }

        }

        private void bindTranscribedText(String caption, int position) {
            // Caption rows never show the equalizer, whether they are current or not.
            hideEqualizer();
            transcript.setText(caption);
            if (currentPosition == position) {
                // The current caption is white and bold, unlike the accent colour used for current
                // not-transcribed text.
                transcript.setTextColor(context.getResources().getColor(R.color.white));
                transcript.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                transcript.setTextColor(context.getResources().getColor(R.color.dark_gray));
                transcript.setTypeface(Typeface.DEFAULT);
            }
        }

        public void bind(final ScrubSegment scrubSegment, final OnItemClickListener listener,
                         int position) {

            String caption = scrubSegment.getCaption();
            // Compares enum names rather than references, so it matches any enum constant with
            // that name.
            boolean untranscribed = scrubSegment.getContentType()
                    .name().equals(ContentType.UNTRANSCRIBED_CONTENT.name());
            // True only when no ad row is set and this position was earlier bound as an ad row;
            // for example, after setAdIndex(3) then setAdIndex(-1), row 3 qualifies here.
            boolean isTranscribedText = !untranscribedPosition.isEmpty() && adPosition == -1 &&
                    untranscribedPosition.contains(position);


            if (isTranscribedText && StringUtils.isNotBlank(caption)) {
                bindTranscribedText(caption, position);
            } else if (untranscribed || StringUtils.isBlank(caption)) {
                bindUntranscribedText(position);
            } else {
                bindTranscribedText(caption, position);
            }

            // A new listener per bind replaces the one from the holder's previous row, so a click
            // reports the segment bound last.
            transcript.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener supplied, clicks are ignored rather than failing.
                    if (listener == null) {
                        return;
                    }

                    listener.onItemClick(scrubSegment);
                }
            });
        }
    }
}
