/*
 * Feeds a RecyclerView with one row per lyric line, followed by one attribution row whenever the
 * attribution text is non-empty. Lines whose text is exactly "..." become interlude rows with an
 * animated icon, and all other lines become text rows. Font, alpha and spacing come from an
 * optional StyleSheet and depend on whether a row is the current line, on full-screen mode and on
 * tablet landscape. The current-line, playing and full-screen setters only store state;
 * updateLyrics and setStyleSheet also call notifyDataSetChanged. Binding the current row posts its
 * measured height to the height listener once layout has run.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsLine;
import com.amazon.mp3.playback.OnLyricsLineClickListener;
import com.amazon.mp4.R;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.AlphaKey;
import com.amazon.music.views.library.styles.keys.ColorKey;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.music.views.library.views.PlayNotificationIcon;
import com.amazon.ui.foundations.styles.ButtonSize;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;
import com.amazon.ui.foundations.utils.LayoutParamUtils;
import com.amazon.ui.foundations.utils.ScreenUtil;

public class LyricsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Notifies the listener of the measured height of the current line.
    interface OnCurrentLineHeightUpdatedListener {
        void onCurrentLineHeightUpdated(int height);
    }

    /**
     * Each constant's ordinal is the int view type: getItemViewType returns the ordinal, and
     * onCreateViewHolder and onBindViewHolder map it back with values()[type].
     */
    private enum ITEM_TYPE { LINE, ATTRIBUTION, INTERLUDE }

    /**
     * Holds both LINE and ATTRIBUTION rows; the root view must be a LyricsLineContainer that
     * contains a TextView with id LyricsTextView.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView mLyricsTextView;
        private LyricsLineContainer mLyricsLineContainer;
        public TextViewHolder(@NonNull final LyricsLineContainer itemView) {
            super(itemView);
            mLyricsTextView = itemView.findViewById(R.id.LyricsTextView);
            mLyricsLineContainer = itemView;
        }

        public LyricsLineContainer getLyricsLineContainer() {
            return mLyricsLineContainer;
        }

        public TextView getLyricsTextView() {
            return mLyricsTextView;
        }
    }

    /**
     * Holds interlude rows; the root is a LyricsLineContainer and the icon is looked up by id
     * LyricsInterludeView.
     */
    private static class InterludeViewHolder extends RecyclerView.ViewHolder {
        private PlayNotificationIcon mPlayNotificationIcon;
        private LyricsLineContainer mLyricsLineContainer;
        public InterludeViewHolder(@NonNull final LyricsLineContainer itemView) {
            super(itemView);
            mPlayNotificationIcon = itemView.findViewById(R.id.LyricsInterludeView);
            mLyricsLineContainer = itemView;
        }

        /**
         * The icon animates only when this row is current and playback is on. Opacity is 1.0 in
         * that case or when no alpha is given; otherwise the given alpha is used, so a current row
         * that is paused is still dimmed.
         */
        public void bindInterludeView(boolean isCurrent, boolean isPlaying, Float alpha) {
            if (mPlayNotificationIcon == null) {
                return;
            }
            mPlayNotificationIcon.setIsPlaying(isCurrent && isPlaying);

            if (mLyricsLineContainer != null) {
                if (isCurrent && isPlaying || alpha == null) {
                    mLyricsLineContainer.setViewAlpha(1.0f);
                } else {
                    mLyricsLineContainer.setViewAlpha(alpha);
                }
            }
        }

        public PlayNotificationIcon getEqualizerView() {
            return mPlayNotificationIcon;
        }
    }

    /**
     * Shared empty value that updateNoLyrics passes to updateLyrics in place of null.
     */
    private final Lyrics EMPTY_LYRICS = new Lyrics();

    private final Context mContext;

    private String mAttribution;
    private Lyrics mLyrics;
    private StyleSheet mStyleSheet;
    private OnLyricsLineClickListener mOnLyricsLineClickListener;
    private OnCurrentLineHeightUpdatedListener mOnCurrentLineHeightUpdatedListener;
    /**
     * Adapter position of the line being sung; -1 matches no row, so every line is styled as a
     * surrounding line.
     */
    private int mCurrentLinePosition = -1;
    private boolean mIsPlaying = false;
    private boolean mIsFullScreen = false;

    /**
     * mStyleSheet may be null here; each styling step below checks for that and skips its work.
     * setLyrics also builds the attribution text.
     */
    public LyricsAdapter(@NonNull final Context context, final Lyrics lyrics,
                         StyleSheet styleSheet, boolean isFullScreen) {
        mContext = context;
        mStyleSheet = styleSheet;
        mIsFullScreen = isFullScreen;
        setLyrics(lyrics);
    }

    /**
     * Gets finished attribution line. (Ex. "\nPublishers : publisher\nSong Writers : writer\n" )
     *
     * @param publisher String containing CSV values of copyrights.
     * @param writer    String containing CSV values of song writer
     * @param source    String containing the licensor of the lyrics.
     * @return the full attribution string.
     */
    @NonNull
    private static String createAttributionLine(@Nullable final String publisher,
                                                @Nullable final String writer,
                                                @Nullable final String source) {
        // Each non-empty part begins with a newline. For example, publisher "P", writer null and
        // source "S" give "\nPublishers : P\nLicensed & Provided by : S\n".
        final StringBuilder line = new StringBuilder();

        if ((publisher != null) && (!publisher.isEmpty())) {
            line.append('\n').append("Publishers").append(" : ").append(publisher);
        }
        if ((writer != null) && (!writer.isEmpty())) {
            line.append('\n').append("Song Writers").append(" : ").append(writer);
        }
        if ((source != null) && (!source.isEmpty())) {
            line.append('\n').append("Licensed & Provided by").append(" : ").append(source);
        }
        // The trailing newline is always added, so the result is never empty: when all three
        // inputs are null or empty it is just "\n".
        line.append('\n');

        return line.toString();
    }

    /**
     * Turn string array into CSV string.
     * @param values array to CSV-ify.
     * @return CSV string.
     */
    private static String getCSV(@Nullable final String[] values) {
        // Joins the values with ", ", so {"A", "B"} gives "A, B". A null or empty array gives "",
        // and a single element is returned unchanged.
        if (values == null || values.length == 0) {
            return "";
        } else if (values.length == 1) {
            return values[0];
        } else {
            StringBuilder sb = new StringBuilder();
            for (String s : values) {
                sb.append(s).append(", ");
            }
            // Removes the ", " left after the last value.
            sb.setLength(sb.length() - 2);
            return sb.toString();
        }
    }

    private void applyLyricsLineContainerWithAlphaKey(LyricsLineContainer container,
                                                      AlphaKey alphaKey) {
        if (mStyleSheet == null) {
            return;
        }

        // If the style sheet has no value for the key, the container keeps whatever alpha it
        // already had.
        Float alpha = mStyleSheet.getAlpha(alphaKey);
        if (alpha != null) {
            container.setViewAlpha(alpha);
        }
    }

    private void applyTextViewWithFontStyleKey(TextView textView, FontStyleKey fontStyleKey) {
        if (mStyleSheet == null) {
            return;
        }

        FontStyleKey overrideFontStyleKey = fontStyleKey;
        // When this capability is on, LYRICS_XRAY replaces every requested key, including TERTIARY
        // for attribution and the headline keys for the current line.
        if (AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
            overrideFontStyleKey = FontStyleKey.LYRICS_XRAY;
        }

        FontStyle style = mStyleSheet.getFontStyle(overrideFontStyleKey);
        if (style != null) {
            FontUtil.INSTANCE.applyFontStyle(textView, style);
        }
    }

    private void bindAttributionView(TextViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }

        TextView lyricsTextView = viewHolder.getLyricsTextView();
        if (lyricsTextView != null) {
            lyricsTextView.setText(mAttribution);
            applyTextViewWithFontStyleKey(lyricsTextView, FontStyleKey.TERTIARY);
        }
    }

    private void bindInterludeView(InterludeViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }

        // The line is read once so that the click listener below captures this row's LyricsLine
        // object.
        final LyricsLine line = mLyrics.getLines().get(position);
        final boolean isCurrentLine = (position == mCurrentLinePosition);

        // Posting delays the read until after layout, so getMeasuredHeight reflects the bound
        // content and not the recycled row's old size.
        if (isCurrentLine) {
            viewHolder.itemView.post(() -> updateCurrentLineHeight(
                    viewHolder.itemView.getMeasuredHeight()));
        }

        // Without a style sheet, neither the icon state nor the alpha is touched on bind.
        if (mStyleSheet != null) {
            Float alpha = mStyleSheet.getAlpha(AlphaKey.GLASS_4);
            viewHolder.bindInterludeView(isCurrentLine, mIsPlaying, alpha);
        }

        // The click reports the interlude's LyricsLine just like a text line, so the listener can
        // use it, for example to seek.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnLyricsLineClickListener != null) {
                mOnLyricsLineClickListener.onLyricsLineClicked(line);
            }
        });
    }

    private void bindLineView(TextViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }

        final LyricsLine line = mLyrics.getLines().get(position);
        TextView lyricsTextView = viewHolder.getLyricsTextView();
        if (lyricsTextView == null) {
            return;
        }

        lyricsTextView.setText(line.getLine());

        if (mStyleSheet != null) {
            applyTextViewWithFontStyleKey(lyricsTextView, getFontStyleKey(position));

            LyricsLineContainer lyricsLineContainer = viewHolder.getLyricsLineContainer();
            if (lyricsLineContainer != null) {
                // Surrounding lines use GLASS_4 in full screen and GLASS_3 otherwise. The current
                // line is set to 1.0 explicitly because a recycled holder may still carry a dimmed
                // alpha.
                if (position != mCurrentLinePosition) {
                    final AlphaKey surroundingLineAlphaKey = mIsFullScreen
                            ? AlphaKey.GLASS_4
                            : AlphaKey.GLASS_3;
                    applyLyricsLineContainerWithAlphaKey(lyricsLineContainer,
                            surroundingLineAlphaKey);
                } else {
                    lyricsLineContainer.setViewAlpha(1.0f);
                }
            }

            // Outside full screen only the start padding is replaced by the MEDIUM spacer; the
            // top, right and bottom padding are kept.
            if (!mIsFullScreen) {
                Integer horizontalPadding = mStyleSheet.getSpacerInPixels(SpacerKey.MEDIUM);
                if (horizontalPadding != null) {
                    lyricsTextView.setPadding(horizontalPadding,
                            lyricsTextView.getPaddingTop(),
                            lyricsTextView.getPaddingRight(),
                            lyricsTextView.getPaddingBottom());
                }
            }
        }
        // Gravity is set even when there is no style sheet: centered in full screen, start-aligned
        // otherwise.
        lyricsTextView.setGravity(mIsFullScreen ? Gravity.CENTER : Gravity.START);

        if (position == mCurrentLinePosition) {
            // Report the measured height of the current line once it has been laid out.
            lyricsTextView.post(() -> updateCurrentLineHeight(lyricsTextView.getMeasuredHeight()));
        }

        lyricsTextView.setOnClickListener(v -> {
            if (mOnLyricsLineClickListener != null) {
                mOnLyricsLineClickListener.onLyricsLineClicked(line);
            }
        });
    }

    /**
     * Phone, not full screen: the current line uses HEADLINE_4 and the others PRIMARY. Full screen
     * or tablet landscape: the current line uses HEADLINE_3 and the others HEADLINE_4.
     */
    private FontStyleKey getFontStyleKey(final int position) {
        if (position != mCurrentLinePosition) {
            if (mIsFullScreen || isTabletLandscape(mStyleSheet)) {
                return FontStyleKey.HEADLINE_4;
            }

            return FontStyleKey.PRIMARY;
        } else {
            if (mIsFullScreen || isTabletLandscape(mStyleSheet)) {
                return FontStyleKey.HEADLINE_3;
            }

            return FontStyleKey.HEADLINE_4;
        }
    }

    public int getCurrentLinePosition() {
        return mCurrentLinePosition;
    }

    @Override
    public int getItemCount() {
        // Null lyrics give no rows. Otherwise the count is the number of lines plus one for
        // attribution, so 10 lines give 11 rows.
        if (mLyrics == null) {
            return 0;
        }
        int itemCount = mLyrics.getLines().size();

        if (!mAttribution.isEmpty()) {
            // We need to add one for the attribution item if it exists.
            ++itemCount;
        }

        return itemCount;
    }

    @Override
    public long getItemId(@IntRange(from = 0) final int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public int getItemViewType(final int position) {
        // Any position at or past the line count is treated as attribution, which relies on
        // attribution being the single row after the lines.
        if (position >= mLyrics.getLines().size()) {
            // If past the lyric lines, then we're dealing with attribution.
            return ITEM_TYPE.ATTRIBUTION.ordinal();
        }

        // Only an exact "..." counts as an interlude; text such as "... " or "…" stays a normal
        // line.
        if ("...".equals(mLyrics.getLines().get(position).getLine())) {
            return ITEM_TYPE.INTERLUDE.ordinal();
        }

        return ITEM_TYPE.LINE.ordinal();
    }

    public View getView(@NonNull final ITEM_TYPE viewType, @NonNull final ViewGroup parent) {
        @LayoutRes
        final int layoutRes;

        // All three item types are handled, so the default branch with layout 0 is never reached
        // by a real constant.
        switch (viewType) {
            case LINE:
                layoutRes = R.layout.view_lyrics_line_text;
                break;
            case ATTRIBUTION:
                layoutRes = R.layout.view_attribution_line;
                break;
            case INTERLUDE:
                layoutRes = R.layout.view_interlude_line;
                break;
            default:
                layoutRes = 0;
        }

        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    /**
     * Without a style sheet, any landscape orientation counts; with a style sheet, only its
     * TABLET_LANDSCAPE type does.
     */
    private boolean isTabletLandscape(StyleSheet styleSheet) {
        if (styleSheet == null) {
            return ScreenUtil.INSTANCE.isLandscape(mContext);
        }

        return styleSheet.getLandscapeType(mContext).equals(LandscapeType.TABLET_LANDSCAPE);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position. If the holder's class does not match the type,
        // binding is skipped, but the vertical margin is still applied to every row.
        ITEM_TYPE itemType = ITEM_TYPE.values()[getItemViewType(position)];
        switch (itemType) {
            case LINE:
                if (holder instanceof TextViewHolder) {
                    bindLineView((TextViewHolder) holder, position);
                }
                break;

            case ATTRIBUTION:
                if (holder instanceof TextViewHolder) {
                    bindAttributionView((TextViewHolder) holder);
                }
                break;

            case INTERLUDE:
                if (holder instanceof InterludeViewHolder) {
                    bindInterludeView((InterludeViewHolder) holder, position);
                }
                break;
        }
        setVerticalMarginForItemView(holder.itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      @IntRange(from = 0) final int viewType) {
        // LINE and ATTRIBUTION share TextViewHolder. Each inflated layout root is cast to
        // LyricsLineContainer, so a layout with a different root fails here.
        ITEM_TYPE itemType = ITEM_TYPE.values()[viewType];
        View tempView = getView(itemType, parent);
        RecyclerView.ViewHolder viewHolder = null;

        switch (itemType) {
            case LINE:
            case ATTRIBUTION:
                viewHolder = new TextViewHolder((LyricsLineContainer) tempView);
                break;

            case INTERLUDE:
                viewHolder = new InterludeViewHolder((LyricsLineContainer) tempView);
                PlayNotificationIcon equalizerView = ((InterludeViewHolder) viewHolder)
                        .getEqualizerView();
                // The equalizer's size and color are applied once at creation, not on each bind.
                initEqualizerView(equalizerView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        View itemView = holder.itemView;
        // Drops the click listener, which captured the previous row's LyricsLine, and restores the
        // container's default alpha before the holder is reused.
        itemView.setOnClickListener(null);

        if (itemView instanceof LyricsLineContainer) {
            LyricsLineContainer lyricsLineContainer = (LyricsLineContainer) itemView;
            lyricsLineContainer.resetAlpha();
        }
    }

    /**
     * Only stores the position; the caller must notify the adapter so the old and new current rows
     * rebind with the right font, alpha and height report.
     */
    public void setCurrentLinePosition(int currentLinePosition) {
        mCurrentLinePosition = currentLinePosition;
    }

    /**
     * Only stores the flag; rows pick up the new font, alignment, padding and margins on their
     * next bind.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    /**
     * Only stores the flag; the interlude icon updates on its next bind.
     */
    public void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    private void setLyrics(final Lyrics lyrics) {
        mLyrics = lyrics;

        if (mLyrics != null) {
            mAttribution = createAttributionLine(getCSV(mLyrics.getCopyrights()),
                    getCSV(mLyrics.getWriter()),
                    prepareSourceString());
        } else {
            mAttribution = "";
        }
    }

    public void setOnCurrentLineHeightUpdatedListener(
            OnCurrentLineHeightUpdatedListener onCurrentLineHeightUpdatedListener) {
        mOnCurrentLineHeightUpdatedListener = onCurrentLineHeightUpdatedListener;
    }

    public void setOnLyricsLineClickListener(OnLyricsLineClickListener lyricsLineClickListener) {
        mOnLyricsLineClickListener = lyricsLineClickListener;
    }

    private void initEqualizerView(PlayNotificationIcon equalizerView) {
        if (mStyleSheet == null || equalizerView == null) {
            return;
        }

        // The MEDIUM icon size is passed as both width and height to LayoutParamUtils; if the size
        // or color is missing, that step is skipped.
        ButtonSize buttonSize = mStyleSheet.getIconSize(IconSizeKey.MEDIUM);
        if (buttonSize != null) {
            Integer size = buttonSize.getIconSize();
            if (size != null) {
                LayoutParamUtils.INSTANCE.setLayoutMargins(equalizerView, size, size,
                        false, null, null, null, null);
            }
        }

        Integer color = mStyleSheet.getColor(ColorKey.COLOR_PRIMARY);
        if (color != null) {
            equalizerView.setColorFilter(color);
        }
    }

    public void setStyleSheet(StyleSheet styleSheet) {
        mStyleSheet = styleSheet;
        // Rebinds every row so fonts, alphas and margins follow the new sheet.
        notifyDataSetChanged();
    }

    /**
     * @return String - Source String with the LYRIC_FIND value converted into "LyricFind".
     */
    private String prepareSourceString() {
        // Only "LYRIC_FIND" is renamed; any other value, including null, is returned unchanged,
        // and createAttributionLine skips null or empty values.
        String source = mLyrics.getSource();

        if ("LYRIC_FIND".equals(source)) {
            source = "LyricFind";
        }

        return source;
    }

    private void setVerticalMarginForItemView(final View itemView) {
        if (itemView == null || mStyleSheet == null) {
            return;
        }

        Integer verticalSpaceInPixels = null;
        // Uses the EPIC spacer in full screen or tablet landscape and MEDIUM otherwise.
        if (mIsFullScreen || isTabletLandscape(mStyleSheet)) {
            verticalSpaceInPixels = mStyleSheet.getSpacerInPixels(SpacerKey.EPIC);
        } else {
            verticalSpaceInPixels = mStyleSheet.getSpacerInPixels(SpacerKey.MEDIUM);
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int halfSpaceInPx;
        if (verticalSpaceInPixels != null && lp != null) {
            // The spacer is split between the top and bottom margins so that two adjacent rows
            // together are separated by about one spacer; integer division makes 25 px give 12 px
            // on each side.
            halfSpaceInPx = verticalSpaceInPixels / 2;
            lp.topMargin = halfSpaceInPx;
            lp.bottomMargin = halfSpaceInPx;
        }
    }

    /**
     * Without a listener, the reported height is discarded.
     */
    private void updateCurrentLineHeight(int height) {
        if (mOnCurrentLineHeightUpdatedListener != null) {
            mOnCurrentLineHeightUpdatedListener.onCurrentLineHeightUpdated(height);
        }
    }

    /**
     * Recomputes the attribution and rebinds all rows; the current-line position is left
     * unchanged.
     */
    public void updateLyrics(final Lyrics lyrics) {
        setLyrics(lyrics);
        notifyDataSetChanged();
    }

    /**
     * Shows no lines, but getItemCount still counts the attribution row because its text is at
     * least "\n".
     */
    public void updateNoLyrics() {
        updateLyrics(EMPTY_LYRICS);
    }
}
