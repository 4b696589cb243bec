/*
 * Draws one subtitle cue, made of base text plus ruby annotation text, onto an Android canvas as a
 * replacement span, in either horizontal or vertical layout. The span ignores the characters it
 * replaces, except to skip an empty range, and takes its subtitle elements, positions, line
 * metrics and writing mode from the shared TTMLV2CanvasUtil. draw picks a path, applies any
 * configured font shear, then walks the elements in order: before-annotations, base text,
 * after-annotations. Each step moves a running Y position (horizontal) or X column (vertical).
 * Every render helper first sets the paint's text size, because base text and ruby text share one
 * Paint at different sizes.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.amazon.avod.core.subtitle.Position;
import com.amazon.avod.core.subtitle.SubtitleRegionWritingMode;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * SubtitleSpan is a {@link ReplacementSpan} that handles the related effects and its drawing on
 * the canvas.
 */
public class SubtitleSpan extends ReplacementSpan {

    /**
     * Full base string for the cue; annotation widths and text-combine runs are cut from it by
     * index, so those indices must fall inside it.
     */
    private final String mBaseText;
    private final ImmutableList<SubtitleAnnotationElement> mAnnotationElements;
    private final boolean mIsVertical;
    private final SubtitleConfig mSubtitleConfig;
    /**
     * Size multiplier for annotation text and its line metrics, e.g. 0.5 with a text size of 40
     * draws ruby text at 20.
     */
    private final float mRubyScale;
    /**
     * Read once from the canvas helper at construction, so later text size changes on the helper
     * do not reach this span's drawing, though getSize still reads the live value.
     */
    private final float mTextSize;
    private final String mCurrentLanguageCode;
    private final PlaybackPmetMetricReporter mPmetMetricReporter;
    private final TTMLV2CanvasUtil mCanvasUtil;
    /**
     * Horizontal and vertical shear flags are separate because the two paths apply the shear with
     * opposite signs in draw.
     */
    private final boolean mIsHorizontalSubtitleFontShearEnabled;
    private final boolean mIsVerticalSubtitleFontShearEnabled;
    private final boolean mIsRotationOfCharactersEnabled;
    /**
     * A character is rotated only when rotation is enabled, the character is in this set, and the
     * current language code is in the supported set below.
     */
    private final Set<String> mCharsToRotate;
    private final Set<String> mRotationSupportedLangCodes;
    /**
     * Angle passed to Canvas.rotate, in degrees, for each rotated character.
     */
    private final float mDegreeOfRotation;

    /**
     * Rejects null for the base text, annotations, config, canvas helper and reporter, then copies
     * every config value into fields once, so config changes after construction do not affect this
     * span.
     */
    @VisibleForTesting
    SubtitleSpan(@Nonnull final String base,
                 @Nonnull final ImmutableList<SubtitleAnnotationElement> annotations,
                 final boolean vertical,
                 @Nonnull final SubtitleConfig subtitleConfig,
                 @Nonnull final TTMLV2CanvasUtil canvasUtil,
                 final String currentLanguageCode,
                 @Nonnull final PlaybackPmetMetricReporter pmetMetricReporter) {
        mBaseText = Preconditions.checkNotNull(base, "base");
        mAnnotationElements = Preconditions.checkNotNull(annotations, "annotations");
        mIsVertical = vertical;
        mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        mRubyScale = mSubtitleConfig.getRubyToBaseScalingFactor();
        mCanvasUtil = Preconditions.checkNotNull(canvasUtil, "TTMLV2CanvasHelper");
        // Uses the parameter, which is known non-null after the check above.
        mTextSize = canvasUtil.getTextSize();
        mCurrentLanguageCode = currentLanguageCode;
        mIsRotationOfCharactersEnabled = mSubtitleConfig.isRotationOfCharactersEnabled();
        mRotationSupportedLangCodes = mSubtitleConfig.getCharacterRotationSupportedLanguageCodes();
        mCharsToRotate = mSubtitleConfig.getCharactersToRotateInVerticalSubtitles();
        mDegreeOfRotation = mSubtitleConfig.getDegreeOfRotation();
        mPmetMetricReporter = Preconditions.checkNotNull(pmetMetricReporter, "pmetMetricReporter");
        mIsHorizontalSubtitleFontShearEnabled = subtitleConfig.isHorizontalSubtitleFontShearEnabled();
        mIsVerticalSubtitleFontShearEnabled = subtitleConfig.isVerticalSubtitleFontShearEnabled();
    }

    public SubtitleSpan(@Nonnull final String base,
                        @Nonnull final ImmutableList<SubtitleAnnotationElement> annotations,
                        final boolean vertical,
                        @Nonnull final TTMLV2CanvasUtil canvasUtil,
                        final String currentLanguageCode) {
        // Uses the process-wide config and metric reporter singletons.
        this(base, annotations, vertical, SubtitleConfig.getInstance(), canvasUtil, currentLanguageCode, PlaybackPmetMetricReporter.getInstance());
    }

    /**
     * Lays elements out top to bottom, one band per element, keeping a running baseline in
     * lastLinePositionY. With before-annotations, the ruby baseline is lastLinePositionY plus the
     * helper's offset at ruby scale, and the base line is placed one full-scale offset below that.
     * After-annotations go one ruby-scale offset below the base line, and the next element starts
     * from there. For example, if the helper returns 20 at ruby scale and 40 at full scale,
     * starting from 0 the ruby line is at 20, the base at 60, the after-ruby at 80.
     */
    private void drawHorizontalText(@Nonnull final Canvas canvas,
                                    @Nonnull final Paint paint) {
        final List<SubtitleElement> allSubtitleElements = mCanvasUtil.getSubtitleElements();
        final SubtitleRegionWritingMode writingMode = mCanvasUtil.getWritingMode();
        int lastLinePositionY = 0;

        for (final SubtitleElement subtitleElement : allSubtitleElements) {
            final String baseText = subtitleElement.getText();
            final int baseTextPositionX = mCanvasUtil.getHorizontalSubtitleTextPositionX(subtitleElement);
            final List<SubtitleAnnotationElement> beforeAnnotationElements = subtitleElement.getBeforeAnnotationElements();
            final List<SubtitleAnnotationElement> afterAnnotationElements = subtitleElement.getAfterAnnotationElements();

            //Render text from top to bottom
            if (beforeAnnotationElements.size() > 0) {
                // Every before-annotation of this element shares one baseline; only its X differs
                // per annotation.
                int rubyTextPositionY = lastLinePositionY + mCanvasUtil.getHorizontalSubtitleTextPositionY(lastLinePositionY, mRubyScale);
                for (SubtitleAnnotationElement annotationElement : beforeAnnotationElements) {
                    int annotationTextPositionX = (int) mCanvasUtil.getAnnotationTextPositionX(subtitleElement,
                            annotationElement, baseTextPositionX);
                    renderHorizontalAnnotationText(paint,
                            canvas,
                            annotationElement,
                            annotationTextPositionX,
                            rubyTextPositionY,
                            paint.measureText(mBaseText.substring(annotationElement.getStart(), annotationElement.getEnd())),
                            mTextSize * mRubyScale, writingMode);
                    // One metric is reported per annotation drawn, not per element.
                    mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(SubtitlePmetMetrics
                            .HORIZONTAL_SUBTITLE_WITH_BEFORE_ANNOTATION));
                }
                // Moves the running baseline to the ruby line so the base text offset below is
                // measured from it.
                lastLinePositionY = rubyTextPositionY;
            }

            // Runs for every element, with or without annotations, so each element's base line
            // sits below whatever was drawn before it.
            lastLinePositionY += mCanvasUtil.getHorizontalSubtitleTextPositionY(lastLinePositionY, 1.0f);

            renderHorizontalBaseText(canvas, paint, baseText, baseTextPositionX, lastLinePositionY, writingMode);

            // When there are no after-annotations, the running baseline stays on the base line for
            // the next element.
            if (afterAnnotationElements.size() > 0) {
                int rubyTextPositionYOffset = lastLinePositionY + mCanvasUtil.getHorizontalSubtitleTextPositionY(lastLinePositionY,
                        mRubyScale);
                for (SubtitleAnnotationElement annotationElement : afterAnnotationElements) {
                    int annotationTextPositionX = (int) mCanvasUtil.getAnnotationTextPositionX(subtitleElement,
                            annotationElement, baseTextPositionX);
                    renderHorizontalAnnotationText(paint,
                            canvas,
                            annotationElement,
                            annotationTextPositionX,
                            rubyTextPositionYOffset,
                            paint.measureText(mBaseText.substring(annotationElement.getStart(), annotationElement.getEnd())),
                            mTextSize * mRubyScale, writingMode);
                    // Recorded for each after-annotation drawn.
                    mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(SubtitlePmetMetrics.HORIZONTAL_SUBTITLE_WITH_AFTER_ANNOTATION));
                }
                // The next element's layout starts from this ruby line, not from the base line.
                lastLinePositionY = rubyTextPositionYOffset;
            }
        }
    }

    /**
     * Lays elements out as columns, keeping a running X in textPositionX. The helper is called
     * with Position.BEFORE to get the column for a block and with Position.AFTER to step past it;
     * each ruby block and each base block goes through both calls. The Y for each element comes
     * straight from the helper, and the absolute font ascent is added because drawText takes a
     * baseline while the helper gives a top edge.
     */
    private void drawVerticalText(@Nonnull final Canvas canvas,
                                  @Nonnull final Paint paint) {
        final List<SubtitleElement> allSubtitleElements = mCanvasUtil.getSubtitleElements();
        int textPositionX = mCanvasUtil.getVerticalSubtitleTextPositionX();
        // Read before any render helper changes the paint size, so it is the ascent at the paint's
        // incoming size; ruby placement scales it by mRubyScale.
        final int fontMetricsAscent = (int) Math.abs(paint.getFontMetrics().ascent);

        for (final SubtitleElement subtitleElement : allSubtitleElements) {

            // Top of this element's column; annotation Y positions are derived from it.
            final int nextVerticalSubtitleTextPositionY = mCanvasUtil.getVerticalSubtitleTextPositionY(subtitleElement);
            final List<SubtitleAnnotationElement> beforeAnnotationElements = subtitleElement.getBeforeAnnotationElements();
            final List<SubtitleAnnotationElement> afterAnnotationElements = subtitleElement.getAfterAnnotationElements();

            //Render text before baseText, from right to left
            if (beforeAnnotationElements.size() > 0) {
                // Find the position X for ruby-text
                textPositionX = mCanvasUtil.getVerticalSubtitleTextPositionX(textPositionX, mRubyScale, Position.BEFORE);
                for (SubtitleAnnotationElement annotationElement : beforeAnnotationElements) {
                    // Each annotation gets its own Y within the element, which lets ruby text sit
                    // beside the base characters it annotates.
                    final int nextVerticalSubtitleAnnotationTextPositionY = mCanvasUtil.getVerticalSubtitleAnnotationTextPositionY(nextVerticalSubtitleTextPositionY, subtitleElement, annotationElement);
                    renderVerticalText(paint,
                            canvas,
                            annotationElement.getAnnotationText(),
                            textPositionX,
                            (int) (nextVerticalSubtitleAnnotationTextPositionY + fontMetricsAscent * mRubyScale),
                            mTextSize * mRubyScale, true);
                    // One metric is reported per before-annotation drawn.
                    mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString
                            (SubtitlePmetMetrics.VERTICAL_SUBTITLES_WITH_BEFORE_ANNOTATION));
                }
                textPositionX = mCanvasUtil.getVerticalSubtitleTextPositionX(textPositionX, mRubyScale, Position.AFTER);
            }

            //Render baseText
            textPositionX = mCanvasUtil.getVerticalSubtitleBaseTextPositionX(textPositionX, 1.0f, subtitleElement, Position.BEFORE);
            // Uses the SubtitleElement overload, which handles text-combine runs; annotations use
            // the String overload with isRubyText set to true.
            renderVerticalText(paint, canvas, subtitleElement, textPositionX, nextVerticalSubtitleTextPositionY + fontMetricsAscent, mTextSize);
            textPositionX = mCanvasUtil.getVerticalSubtitleBaseTextPositionX(textPositionX, 1.0f, subtitleElement, Position.AFTER);
            // Reported once per element, whether or not it has annotations.
            mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(SubtitlePmetMetrics.VERTICAL_SUBTITLES));

            //Render text after baseText
            if (afterAnnotationElements.size() > 0) {
                // Find the position X for ruby-text
                textPositionX = mCanvasUtil.getVerticalSubtitleTextPositionX(textPositionX, mRubyScale, Position.BEFORE);
                for (SubtitleAnnotationElement annotationElement : afterAnnotationElements) {
                    // Same per-annotation Y derivation as the before-annotations, but in the
                    // column after the base text.
                    final int nextVerticalSubtitleAnnotationTextPositionY = mCanvasUtil.getVerticalSubtitleAnnotationTextPositionY(nextVerticalSubtitleTextPositionY, subtitleElement, annotationElement);
                    renderVerticalText(paint,
                            canvas,
                            annotationElement.getAnnotationText(),
                            textPositionX,
                            (int) (nextVerticalSubtitleAnnotationTextPositionY + fontMetricsAscent * mRubyScale),
                            mTextSize * mRubyScale, true);
                    mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(
                            SubtitlePmetMetrics.VERTICAL_SUBTITLES_WITH_AFTER_ANNOTATION));
                }
                textPositionX = mCanvasUtil.getVerticalSubtitleTextPositionX(textPositionX, mRubyScale, Position.AFTER);
            }
        }
    }

    /**
     * Draws one annotation at the given baseline after setting the paint to the ruby size. For
     * RLTB the characters are drawn one at a time, each at the current X, which then moves left by
     * that character's width; with X 300 and 20-wide characters they land at 300, 280, 260. Any
     * other writing mode draws the whole string at X.
     */
    private void renderHorizontalAnnotationText(@Nonnull final Paint paint,
                                                @Nonnull final Canvas canvas,
                                                @Nonnull final SubtitleAnnotationElement annotationElement,
                                                final int measuredTextPositionX, final int measuredTextPositionY, final float measuredTextWidth,
                                                final float textSize,
                                                @Nonnull final SubtitleRegionWritingMode writingMode) {
        paint.setTextSize(textSize);
        final String rubyText = annotationElement.getAnnotationText();
        int rubyTextPositionXOffset = measuredTextPositionX;
        switch (writingMode) {
            case RLTB:
                DLog.devf("TTMLV2: Rendering annotation Text: %s, from (%s, %s)",
                        rubyText, rubyTextPositionXOffset, measuredTextPositionY);
                for (int characterIndex = 0; characterIndex < rubyText.length(); characterIndex++) {
                    final String character = String.valueOf(rubyText.charAt(characterIndex));
                    canvas.drawText(character, rubyTextPositionXOffset, measuredTextPositionY, paint);
                    // Step happens after drawing, so the given X is where the first character
                    // starts.
                    rubyTextPositionXOffset -= paint.measureText(character);
                }
                break;
            default :
                DLog.devf("TTMLV2: Rendering annotation Text: %s, from (%s, %s)",
                        rubyText, rubyTextPositionXOffset, measuredTextPositionY);
                canvas.drawText(annotationElement.getAnnotationText(), rubyTextPositionXOffset, measuredTextPositionY, paint);
        }
    }

    /**
     * Draws base text at the full text size. For RLTB the X is stepped left by each character's
     * width before drawing it, so the given X is the right edge of the first character; with X 300
     * and 30-wide characters they start at 270, 240. Other modes draw the string in one call.
     */
    private void renderHorizontalBaseText(@Nonnull final Canvas canvas,
                                          @Nonnull final Paint paint,
                                          @Nonnull final String baseText,
                                          final int baseTextPositionX,
                                          final int baseTextPositionY,
                                          @Nonnull final SubtitleRegionWritingMode writingMode) {

        paint.setTextSize(mTextSize);
        int baseXOffset = baseTextPositionX;
        DLog.devf("TTMLV2: Rendering Text: %s, from (%s, %s)",
                baseText, baseXOffset, baseTextPositionY);
        switch (writingMode) {
            case RLTB:
                for (int characterIndex = 0; characterIndex < baseText.length(); characterIndex++) {
                    final String character = String.valueOf(baseText.charAt(characterIndex));
                    baseXOffset -= paint.measureText(character);
                    canvas.drawText(character, baseXOffset, baseTextPositionY, paint);
                }
                break;
            default:
                canvas.drawText(baseText, baseXOffset, baseTextPositionY, paint);
        }
    }

    /**
     * Moves the canvas origin to the right edge of the character's cell (X plus the line height,
     * scaled for ruby) at the top of the glyph (baseline minus ascent), rotates by the configured
     * angle, and draws there. The save and restore pair keeps the translate and rotate from
     * affecting later drawing on the same canvas.
     */
    private void renderRotatedVerticalText(@Nonnull final Canvas canvas, @Nonnull final Paint paint,
                                    @Nonnull final String character, final int measuredTextPositionX, final int measuredTextPositionY,
                                    final boolean isRubyText) {
        final float lineHeight = mCanvasUtil.getLineHeight();
        final float characterXOffset = isRubyText ? mRubyScale * lineHeight : lineHeight;
        final int deltaX = (int) (measuredTextPositionX + characterXOffset);
        final int deltaY = (int) (measuredTextPositionY - Math.abs(paint.getFontMetrics().ascent));
        // Centre the rotated character within the line
        final int extraWidthForRotatedText = (int) ((lineHeight - paint.measureText(character)) / 2.0f);
        canvas.save();
        canvas.translate(deltaX, deltaY);
        canvas.rotate(mDegreeOfRotation);
        // Baseline at the ascent places the glyph's top at the translated origin.
        canvas.drawText(character, extraWidthForRotatedText, Math.abs(paint.getFontMetrics().ascent), paint);
        canvas.restore();
        // Reported once per rotated character.
        mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(
                SubtitlePmetMetrics.ROTATED_TEXT));
    }

    /**
     * Draws base text down a column. Without text-combine styles it hands off to the String
     * overload. With styles, it walks indices from the element's start to its end index. At each
     * style start it draws the inclusive range start..end of mBaseText as one horizontal run
     * centred on the column, then moves down one line. Other characters are drawn singly, rotated
     * or centred. The style list must hold at least one entry, because the first is read without a
     * check.
     */
    private void renderVerticalText(@Nonnull final Paint paint,
                                    @Nonnull final Canvas canvas,
                                    @Nonnull final SubtitleElement subtitleElement,
                                    int baseTextPositionX, int baseTextPositionY, final float textSize) {
        paint.setTextSize(textSize);
        if (subtitleElement.hasTextCombineElements()) {
            int index = subtitleElement.getStartIndex();
            final List<SubtitleTextStyle> subtitleStyleElements = subtitleElement.getSubtitleTextCombineStyleElements();
            // Styles are consumed in list order, so they must be sorted by start index; once the
            // last style is in use it is never replaced, and its start is already behind index, so
            // no further runs match.
            int nextStyleIndex = 1;
            SubtitleTextStyle subtitleTextStyle = subtitleStyleElements.get(0);
            while (index < subtitleElement.getEndIndex()) {
                if (index == subtitleTextStyle.getStart()) {
                    // If the element contains TextCombine style, then check for the
                    // start index fall into the start and end index for text combine

                    //Align the text that has text-combine effects, Tate Chu Yoko or horizontal in vertical
                    //set the x-offset to align
                    String textToRenderForCombineEffects = mBaseText.substring(subtitleTextStyle.getStart(), subtitleTextStyle.getEnd() + 1);
                    // The cast applies before the division, so this is integer halving of the
                    // truncated overhang: a 60-wide run in a 40 line height gives 10, and the run
                    // is drawn 10 left of the column to overhang evenly on both sides.
                    final int xOffSetToAlignTextCombine = (int) (paint.measureText(textToRenderForCombineEffects) - mCanvasUtil.getLineHeight()) / 2;

                    canvas.drawText(textToRenderForCombineEffects, baseTextPositionX - xOffSetToAlignTextCombine, baseTextPositionY, paint);
                    if (nextStyleIndex < subtitleStyleElements.size()) {
                        subtitleTextStyle = subtitleStyleElements.get(nextStyleIndex);
                        nextStyleIndex++;
                    }
                    // Skips every character in the run, so none of them is drawn again singly.
                    index += textToRenderForCombineEffects.length();
                    baseTextPositionY = (int) (baseTextPositionY + (mCanvasUtil.getLineHeight() + mCanvasUtil.getLineGap()));
                } else {
                    //if the characters need to be rotated as part of vertical subtitles
                    // and its language code is supported then rotate the characters
                    // and render
                    final String character = String.valueOf(mBaseText.charAt(index));
                    if (mIsRotationOfCharactersEnabled && mCharsToRotate.contains(character) && mRotationSupportedLangCodes.contains(mCurrentLanguageCode)) {
                        renderRotatedVerticalText(canvas, paint, character, baseTextPositionX, baseTextPositionY, false);
                        // Rotated characters advance by their own width plus the spacing factor
                        // instead of a full line, since after rotation their width lies along the
                        // column.
                        baseTextPositionY = (int) (baseTextPositionY + (paint.measureText(character) + mCanvasUtil.getSpacingFactor()));
                    } else {
                        //Align the current character to the center
                        final int xOffSetToAlignCharacter = (int) (paint.measureText(character) - mCanvasUtil.getLineHeight()) / 2;

                        canvas.drawText(character, baseTextPositionX - xOffSetToAlignCharacter, baseTextPositionY, paint);
                        baseTextPositionY = (int) (baseTextPositionY + (mCanvasUtil.getLineHeight() +
                                mCanvasUtil.getLineGap()));
                    }
                    index++;
                }
            }
            // Reported once per element that has text-combine styles, after all of its characters
            // are drawn.
            mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(
                    SubtitlePmetMetrics.TEXT_COMBINE));
        } else {
            // Base text is never ruby text here, so rotation and advance use the full line height.
            renderVerticalText(paint, canvas, subtitleElement.getText(), baseTextPositionX, baseTextPositionY, textSize, false);
        }
    }

    /**
     * Draws each character of a string down a column at the given size. Characters selected for
     * rotation go through renderRotatedVerticalText and advance by their width plus the spacing
     * factor. Other characters are centred horizontally in the line height, scaled by mRubyScale
     * for ruby text, and advance by that height plus the line gap. For example, with a line height
     * of 40, a ruby scale of 0.5 and a 16-wide character, X moves right by 2 and Y advances by 20
     * plus the gap.
     */
    private void renderVerticalText(final Paint paint, final Canvas canvas, final String verticalTextToRender,
                                    int textPositionX, int textPositionY, final float textSize, final boolean isRubyText) {

        paint.setTextSize(textSize);
        DLog.devf("TTMLV2: VerticalText: %s, Rendering at (%s, %s)",
                verticalTextToRender, textPositionX, textPositionY);
        for (int characterIndex = 0; characterIndex < verticalTextToRender.length(); characterIndex++) {
            final String character = String.valueOf(verticalTextToRender.charAt(characterIndex));
            //if the characters need to be rotated as part of vertical subtitles
            // and its language code is supported then rotate the characters
            // and render
            if (mIsRotationOfCharactersEnabled && mCharsToRotate.contains(character) && mRotationSupportedLangCodes.contains(mCurrentLanguageCode)) {
                renderRotatedVerticalText(canvas, paint, character, textPositionX, textPositionY, isRubyText);
                textPositionY = (int) (textPositionY + (paint.measureText(character) + mCanvasUtil.getSpacingFactor()));
            } else {
                final float lineHeight = isRubyText ? mCanvasUtil.getLineHeight() * mRubyScale
                        : mCanvasUtil.getLineHeight();
                int updatedTextPositionX = (int) (textPositionX + (lineHeight - paint.measureText(character)) / 2.0f);
                canvas.drawText(character, updatedTextPositionX, textPositionY, paint);
                textPositionY = (int) (textPositionY + (isRubyText ?
                        mCanvasUtil.getLineHeight() * mRubyScale + mCanvasUtil.getLineGap() : mCanvasUtil.getLineHeight() + mCanvasUtil.getLineGap()));
            }
        }
    }

    /**
     * Ignores the text, range and coordinates Android passes, except the empty-range check, and
     * draws the whole cue from the canvas helper's elements. Canvas and paint are checked only
     * after that check, so an empty range with null arguments just returns.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (start >= end) {
            return;
        }
        Preconditions.checkNotNull(canvas, "Canvas");
        Preconditions.checkNotNull(paint, "Paint");

        // A shear of zero turns skew off for both paths even when the matching flag is enabled.
        final float fontShear = mCanvasUtil.getFontShear();
        if (mIsVertical) {
            if (mIsVerticalSubtitleFontShearEnabled && fontShear != 0.0f) {
                // Vertical text gets the shear as given; horizontal text below gets it negated.
                // The skew stays on the passed paint for the drawing that follows.
                paint.setTextSkewX(fontShear);
                mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(SubtitlePmetMetrics.FONT_SHEAR));
            }
            drawVerticalText(canvas, paint);
        } else {
            if (mIsHorizontalSubtitleFontShearEnabled && fontShear != 0.0f) {
                paint.setTextSkewX(-fontShear);
                mPmetMetricReporter.reportSubtitleMetrics(SubtitlePmetMetrics.toReportableString(SubtitlePmetMetrics.FONT_SHEAR));
            }
            drawHorizontalText(canvas, paint);
        }
    }

    /**
     * Reports the span's width as the canvas helper's width, whatever characters it covers;
     * fontMetrics is left untouched. It also sets the paint's text size to the helper's current
     * value as a side effect.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        // An empty range takes no width, matching draw, which draws nothing for it.
        if (start >= end) {
            return 0;
        }
        paint.setTextSize(mCanvasUtil.getTextSize());
        return mCanvasUtil.getWidth();
    }
}
