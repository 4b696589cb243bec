/*
 * Measures a TTML subtitle cue laid out in a TextView and computes the pixel positions used to
 * draw its base text and ruby annotations, in horizontal and vertical writing modes. Callers
 * construct it and then call init, which splits the cue text into SubtitleElement lines, resolves
 * the writing mode, attaches each annotation to the line holding it, and finally computes the
 * overall width and height. Most position getters read those computed sizes and return 0, or an
 * unadjusted value, when init has not run. All measuring goes through one Paint taken from the
 * TextView, so methods reset it to the base text size before measuring, and the annotation
 * midpoint briefly scales it by the ruby factor before restoring it.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.amazon.avod.core.subtitle.Position;
import com.amazon.avod.core.subtitle.SubtitleFontStyleType;
import com.amazon.avod.core.subtitle.SubtitleRegionWritingMode;
import com.amazon.avod.core.subtitle.SubtitleTextAlignmentType;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Util class for TTML subtitle canvas dimensions.
 */
public class TTMLV2CanvasUtil {

    /**
     * Platform line separator used by init to split the cue into lines; its length is skipped
     * between lines so each line's start index stays aligned with the full cue text.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * True when text runs top to bottom; it selects per-character height measurement, swaps width
     * and height after measuring, and picks TBRL over LRTB when no writing mode is resolved.
     */
    private final boolean mIsVertical;
    /**
     * Ratio of annotation (ruby) text size to base text size, applied to the Paint when measuring
     * annotations and to the line height when adding annotation rows.
     */
    private final float mRubyScale;
    /**
     * Base text size read once from the TextView; methods restore the shared Paint to this size
     * before measuring, so a size left by another call does not leak in.
     */
    private final float mTextSize;
    /**
     * Multiplier on line height giving the extra spacing added to each rotated character in
     * vertical text.
     */
    private final float mRotatedCharactersSpacingFactor;
    private final SubtitleTextElement mSubtitleTextElement;
    private final Paint mPaint;
    private final TextView mTextView;
    /**
     * Measured height and width including padding; both stay null until init runs, and the getters
     * treat null as not yet measured and return 0.
     */
    private AtomicReference<Integer> mCalculatedHeight;
    private AtomicReference<Integer> mCalculatedWidth;
    /**
     * One element per line of cue text, built in order by init; null before init.
     */
    private List<SubtitleElement> mSubtitleElements;
    private final boolean mIsRotationOfCharactersEnabled;
    /**
     * Single-character strings that, when rotation is enabled, are measured by glyph width plus
     * spacing instead of a full character height in vertical text.
     */
    private final Set<String> mCharsToRotate;
    /**
     * Writing mode resolved in init from the region element, or from the vertical flag when there
     * is no region; getWritingMode falls back the same way while this is null.
     */
    private AtomicReference<SubtitleRegionWritingMode> mWritingMode;
    /**
     * Subtitle extents and origins parsed with Dimension.from from the configuration values at
     * construction.
     */
    private final Dimension mHorizontalSubtitleExtent;
    private final Dimension mVerticalSubtitleExtent;
    private final Dimension mSubtitleTopOrigin;
    private final Dimension mSubtitleLeftOrigin;
    private final Dimension mSubtitleRightOrigin;
    private final Dimension mSubtitleBottomOrigin;

    /**
     * Reads every setting from the shared SubtitleConfig instance; nothing is measured until init
     * is called.
     */
    public TTMLV2CanvasUtil(final TextView textView, final SubtitleTextElement subtitleTextElement, final boolean isVertical) {
        this(textView, subtitleTextElement, isVertical, SubtitleConfig.getInstance());
    }

    /**
     * The TextView, the text element and the view's Paint must be non-null or Preconditions throws
     * NullPointerException. The text size and scalar settings are read once here, so later changes
     * to the config or to the view's text size are not seen by this instance.
     */
    TTMLV2CanvasUtil(final TextView textView, final SubtitleTextElement subtitleTextElement, final boolean isVertical,
            final SubtitleConfig subtitleConfig) {

        mTextView = Preconditions.checkNotNull(textView, "textView");
        mSubtitleTextElement = Preconditions.checkNotNull(subtitleTextElement, "SubtitleTextElement");
        mPaint = Preconditions.checkNotNull(textView.getPaint(), "paint");
        mIsVertical = isVertical;
        mRubyScale = subtitleConfig.getRubyToBaseScalingFactor();
        mTextSize = mTextView.getTextSize();
        mIsRotationOfCharactersEnabled = subtitleConfig.isRotationOfCharactersEnabled();
        mCharsToRotate = subtitleConfig.getCharactersToRotateInVerticalSubtitles();
        mRotatedCharactersSpacingFactor = subtitleConfig.getSpacingScaleAroundVerticalSubtitlesRotatedCharacters();
        mHorizontalSubtitleExtent = Dimension.from(subtitleConfig.getHorizontalSubtitleExtent());
        mVerticalSubtitleExtent = Dimension.from(subtitleConfig.getVerticalSubtitleExtent());        
        mSubtitleTopOrigin = Dimension.from(subtitleConfig.getSubtitleTopOrigin());
        mSubtitleLeftOrigin = Dimension.from(subtitleConfig.getSubtitleLeftOrigin());
        mSubtitleRightOrigin = Dimension.from(subtitleConfig.getSubtitleRightOrigin());
        // The bottom origin is hardcoded to the default value.
        mSubtitleBottomOrigin = SubtitleAttribute.Defaults.ORIGIN;

    }

    private void calculateDimensions() {

        //start wipe clean
        mPaint.setTextSize(mTextSize);

        int height = 0;
        int width = 0;

        //iterate through subtitle line elements and calculate w/h
        for (SubtitleElement element : mSubtitleElements) {

            // Each row starts at the view's line height; annotation rows are added below.
            int currentLineHeightWithOffSets = mTextView.getLineHeight();
            int currentLineWidthWithOffSets;

            // For vertical lines with text-combine spans the roles are crossed: the column length
            // feeds the width accumulator and the widest combined span feeds the row height, so
            // the final swap puts each on its proper axis.
            if (mIsVertical && element.hasTextCombineElements()) {

                final int currentLineHeight = measureHeightForTextCombineElementWithOffSets(element);
                final int currentLineWidth = measureWidthForTextCombineText(element);

                currentLineHeightWithOffSets = Math.max(currentLineHeightWithOffSets, currentLineWidth);
                currentLineWidthWithOffSets = Math.max(width, currentLineHeight);

            } else {

                // Despite the name this is the run length along the line: text width when
                // horizontal, summed character advances when vertical, plus any annotation
                // overhang at either end.
                final float currentLineHeight = getSubtitleTextLineMeasuredSize(element);
                currentLineWidthWithOffSets = (int) Math.max(width, currentLineHeight);

            }

            //if element has annotations, height has to be adjusted
            if (element.getBeforeAnnotationElements().size() > 0) {
                currentLineHeightWithOffSets = (int) (currentLineHeightWithOffSets + mTextView.getLineHeight() * mRubyScale);
            }

            if (element.getAfterAnnotationElements().size() > 0) {
                currentLineHeightWithOffSets = (int) (currentLineHeightWithOffSets + mTextView.getLineHeight() * mRubyScale);
            }

            // Heights accumulate across lines; width already holds the running maximum, so plain
            // assignment keeps the widest line.
            height += currentLineHeightWithOffSets;
            width = currentLineWidthWithOffSets;
        }

        // For vertical text the summed row heights become the total width of the columns and the
        // longest run becomes the height.
        if (mIsVertical) {
            final int temp = height;
            height = width;
            width = temp;
        }

        // Padding is added after the swap, so it stays on the view's own axes; new AtomicReference
        // objects replace any values from an earlier init.
        mCalculatedWidth = new AtomicReference<>(width + mTextView.getPaddingLeft() + mTextView.getPaddingRight());
        mCalculatedHeight = new AtomicReference<>(height + mTextView.getPaddingTop() + mTextView.getPaddingBottom());

        DLog.devf("TTMLV2: TextView dimensions, Width: %s, Height: %s", mCalculatedWidth.get(), mCalculatedHeight.get());
    }

    /**
     * Calculates the midpoint of the base text area present in text combine.
     * This difference for the midpoint, when composing with regular ruby calculations lies
     * in the way the subtitle text is measured.
     *
     * @return Midpoint of base text with text combine
     */
    private int getBaseTextMidPointWithTextCombine(final SubtitleElement subtitleElement, final SubtitleAnnotationElement annotationElement) {
        //measure with the unscaled text size
        mPaint.setTextSize(mTextSize);

        // Each character is taken as one font-metric height (descent minus ascent), the advance
        // used for vertical text.
        float midPoint = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;
        float returnValue;

        final List<SubtitleTextStyle> subtitleTextCombineStyleElements = subtitleElement.getSubtitleTextCombineStyleElements();
        // Integer index midway through the annotation span; start 4 and end 7 give 5.
        final int ansElementMidPoint = (annotationElement.getStart() + annotationElement.getEnd()) / 2;
        final SubtitleElement element = subtitleElement;

        //do the same steps for element mid point
        final float subtitleMidPointWithTextCombineOperation = (ansElementMidPoint - element.getStartIndex() + 1) * midPoint;

        //make sure that text combine characters are not incorrectly counted in
        returnValue = subtitleMidPointWithTextCombineOperation;
        // Each text-combine span ending before the midpoint removes end minus start character
        // heights, so a span from 3 to 4 removes one height and its characters count as a single
        // cell.
        for (final SubtitleTextStyle tcStyle : subtitleTextCombineStyleElements) {
            if (tcStyle.getEnd() < ansElementMidPoint) {
                returnValue -= (tcStyle.getEnd() - tcStyle.getStart()) * midPoint;
            }
        }

        //an even annotation midpoint index needs no shift
        if (ansElementMidPoint % 2 == 0) {
            return (int) returnValue;
        }

        //an odd annotation midpoint index is shifted by half of the text height
        returnValue += midPoint / 2;

        return (int) returnValue;
    }

    /**
     * Assign gravity in case position attribute has not been specified for the subtitle region.
     *
     * @return default Gravity integer calculated based on {@link SubtitleRegionWritingMode}.
     */
    private int getDefaultGravity() {
        // Vertical modes TBLR and TBRL anchor to the left edge, centered vertically; every other
        // mode sits at the bottom, centered horizontally.
        final SubtitleRegionWritingMode writingMode = getWritingMode();
        switch (writingMode) {
            case TBLR:
            case TBRL:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Scans the position tokens in order and returns the gravity of the first that is top, bottom,
     * left or right, ignoring case; other tokens such as percentages or center are skipped, so
     * "center bottom" yields bottom gravity. With no match, the writing-mode default applies.
     */
    private int getGravity(final String[] regionPosition) {
        for (String direction : regionPosition) {
            // Locale.US keeps lowercasing independent of the device locale, such as the Turkish
            // dotted i.
            switch (direction.toLowerCase(Locale.US)) {
                case "top":
                    return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                case "bottom":
                    return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                case "left":
                    return Gravity.CENTER_VERTICAL | Gravity.LEFT;
                case "right":
                    return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                default:
                    break;
            }
        }
        return getDefaultGravity();
    }

    /**
     * Offset of a left-to-right line inside the computed width: 0 for left or start, the leftover
     * space for right or end, half the leftover less left padding for center. Example: width 300,
     * padding 10 on each side and a 180-pixel line give 100 for right and 50 for center; Math.abs
     * keeps the value non-negative when the line is wider than the box.
     */
    private int getHorizontalSubtitleTextPositionXForLRTB(final SubtitleTextAlignmentType subtitleTextAlignmentType, final float measuredSize) {
        float sub1;
        switch (subtitleTextAlignmentType) {
            case LEFT:
            case START:
                return 0;
            case RIGHT:
            case END:
                sub1 = Math.abs(mCalculatedWidth.get() - measuredSize - mTextView.getPaddingRight() - mTextView.getPaddingLeft());
                break;
            case CENTER:
            default:
                sub1 = Math.abs(mCalculatedWidth.get() - measuredSize);
                sub1 = sub1 / 2 - mTextView.getPaddingLeft();
        }
        return (int) sub1;
    }

    /**
     * For left or start the result equals the line's measured size, so the returned x marks the
     * line's right end. For center, width 300, right padding 10 and a 180-pixel line give 120 / 2
     * - 10 + 180 = 230.
     */
    private int getHorizontalSubtitleTextPositionXForRLTB(final SubtitleTextAlignmentType subtitleTextAlignmentType, final float measuredSize) {
        float sub1;
        switch (subtitleTextAlignmentType) {
            case LEFT:
            case START:
                return (int) measuredSize;
            case RIGHT:
            case END:
                sub1 = Math.abs(mCalculatedWidth.get() - mTextView.getPaddingRight() - mTextView.getPaddingRight());
                break;
            case CENTER:
            default:
                sub1 = Math.abs(mCalculatedWidth.get() - measuredSize);
                sub1 = sub1 / 2 - mTextView.getPaddingRight();
                sub1 = sub1 + measuredSize;
        }
        return (int) sub1;
    }

    /**
     * Largest distance by which any annotation in the list overhangs the end of the line, or 0 for
     * an empty list; lines with text-combine spans measure their length with the text-combine
     * column measure.
     */
    private float getMaxBackOffSet(final SubtitleElement currentLineElement, final List<SubtitleAnnotationElement> elementsOnSide) {
        float currentBack = 0;
        for (SubtitleAnnotationElement element : elementsOnSide) {

            float newBack;

            if (currentLineElement.hasTextCombineElements()) {
                newBack = getSubtitleElementWithTextCombineBackOffset(currentLineElement, element);
            } else {
                newBack = getSubtitleElementBackOffset(currentLineElement, element);
            }

            currentBack = Math.max(currentBack, newBack);
        }

        return currentBack;
    }

    /**
     * Largest overhang before the line start among the given annotations, or 0 when the list is
     * empty or nothing overhangs.
     */
    private float getMaxFrontOffSet(final SubtitleElement currentLineElement, final List<SubtitleAnnotationElement> elementsOnSide) {
        float currentFront = 0;
        for (SubtitleAnnotationElement element : elementsOnSide) {

            float newFront = getSubtitleElementFrontOffset(currentLineElement, element);
            currentFront = Math.max(currentFront, newFront);
        }

        return currentFront;
    }

    /**
     * Sums per-character advances for a vertical line: a character in the rotation set advances by
     * its glyph width plus spacing, any other by one font-metric height, and each adds the line
     * gap. Example: height 30, gap 4 and three ordinary characters give 102. Text is walked one
     * char at a time, so a surrogate pair counts as two entries.
     */
    private float getMeasuredSizeOfVerticalSubtitleText(final String textLine) {

        // Uses the Paint's current size; the caller sets the base size first.
        final float lineHeight = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;
        final int subtitleLineLength = textLine.length();
        float subtitleTextMeasuredSize = 0f;

        for (int i = 0; i < subtitleLineLength; i++) {
            final char tempCharacter = textLine.charAt(i);
            final String subtitleCharacter = String.valueOf(tempCharacter);
            if (mIsRotationOfCharactersEnabled && mCharsToRotate.contains(subtitleCharacter)) {
                subtitleTextMeasuredSize += mPaint.measureText(subtitleCharacter) + getSpacingFactor() + getLineGap();
            } else {
                subtitleTextMeasuredSize += lineHeight + getLineGap();
            }
        }

        return subtitleTextMeasuredSize;
    }

    /**
     * Length of a line along its direction of flow, plus the largest annotation overhang at the
     * front and at the back taken over both annotation sides; annotations that fit within the text
     * add nothing.
     */
    private float getSubtitleTextLineMeasuredSize(final SubtitleElement currentLineElement) {
        mPaint.setTextSize(mTextSize);
        float measuredSize;

        final String textLine = currentLineElement.getText();
        measuredSize = mIsVertical ? getMeasuredSizeOfVerticalSubtitleText(textLine) : mPaint.measureText(textLine);

        final float measuredFrontOffSet = Math.max(getMaxFrontOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxFrontOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));
        measuredSize += measuredFrontOffSet;

        final float measuredBackOffSet = Math.max(getMaxBackOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxBackOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));
        measuredSize += measuredBackOffSet;

        return measuredSize;
    }

    /**
     * Column length of a vertical line with text-combine spans, plus the same front and back
     * annotation overhangs used for ordinary lines.
     */
    private int measureHeightForTextCombineElementWithOffSets(final SubtitleElement currentLineElement) {
        float measuredHeight = 0;

        measuredHeight += measureHeightForTextCombineText(currentLineElement);

        final float measuredFrontOffSet = Math.max(getMaxFrontOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxFrontOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));
        measuredHeight += measuredFrontOffSet;

        final float measuredBackOffSet = Math.max(getMaxBackOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxBackOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));
        measuredHeight += measuredBackOffSet;

        return (int) measuredHeight;
    }

    /**
     * Every character first counts one line height plus the gap; each text-combine span then gives
     * back end minus start line heights so its characters fill one cell. Example: 6 characters,
     * line height 40, gap 4 and one span from 2 to 4 give 264 - 80 = 184.
     */
    private int measureHeightForTextCombineText(final SubtitleElement element) {
        int measuredHeight;

        measuredHeight = (int) (element.getText().length() * (mTextView.getLineHeight() + getLineGap()));

        final List<SubtitleTextStyle> subtitleTextCombineStyleElements = element.getSubtitleTextCombineStyleElements();
        for (final SubtitleTextStyle tcStyleElement : subtitleTextCombineStyleElements) {
            measuredHeight -= (tcStyleElement.getEnd() - tcStyleElement.getStart()) * mTextView.getLineHeight();
        }

        return measuredHeight;
    }

    /**
     * Widest rendered text-combine span at base size plus one line gap; a line without spans gives
     * just the gap.
     */
    private int measureWidthForTextCombineText(final SubtitleElement element) {
        int measuredWidth = 0;

        mPaint.setTextSize(mTextSize);

        final List<SubtitleTextStyle> subtitleTextCombineStyleElements = element.getSubtitleTextCombineStyleElements();
        final String subtitleText = mSubtitleTextElement.getSubtitleText();

        for (final SubtitleTextStyle tcStyleElement : subtitleTextCombineStyleElements) {
            final int tcTextStartIndex = tcStyleElement.getStart();
            // Span ends are inclusive and index the full cue text rather than the line, so the
            // substring runs to end + 1 over the cue text.
            final int tcTextEndIndex = tcStyleElement.getEnd() + 1;
            final String tempTextCombineText = subtitleText.substring(tcTextStartIndex, tcTextEndIndex);

            final float tempTextCombineWidth = mPaint.measureText(tempTextCombineText);

            measuredWidth = (int) Math.max(measuredWidth, tempTextCombineWidth);
        }
        measuredWidth += getLineGap();
        return measuredWidth;
    }

    /**
     * Files an annotation under the line's before or after list by its text position: over goes
     * before and under after, while left and right depend on the vertical mode, right going before
     * in TBRL and after in TBLR, and left the opposite. Left or right in any other mode, or an
     * unknown position, is only logged and the annotation is left out.
     */
    private void updateSubtitleElementWithAnnotations(final Map.Entry<Integer, SubtitleElement> largestSubtitleElement,
            final SubtitleAnnotationElement tempAnnotationElement) {

        switch (tempAnnotationElement.getTextPosition()) {
            case LEFT:
                if (mWritingMode.get() == SubtitleRegionWritingMode.TBRL) {
                    largestSubtitleElement.getValue().getAfterAnnotationElements().add(tempAnnotationElement);
                } else if (mWritingMode.get() == SubtitleRegionWritingMode.TBLR) {
                    largestSubtitleElement.getValue().getBeforeAnnotationElements().add(tempAnnotationElement);
                } else {
                    DLog.warnf("TTMLV2: annotationElement: %s, has invalid writingMode: %s", tempAnnotationElement, mWritingMode.get());
                }
                break;
            case RIGHT:
                if (mWritingMode.get() == SubtitleRegionWritingMode.TBRL) {
                    largestSubtitleElement.getValue().getBeforeAnnotationElements().add(tempAnnotationElement);
                } else if (mWritingMode.get() == SubtitleRegionWritingMode.TBLR) {
                    largestSubtitleElement.getValue().getAfterAnnotationElements().add(tempAnnotationElement);
                } else {
                    DLog.warnf("TTMLV2: annotationElement: %s, has invalid writingMode: %s", tempAnnotationElement, mWritingMode.get());
                }
                break;
            case OVER:
                largestSubtitleElement.getValue().getBeforeAnnotationElements().add(tempAnnotationElement);
                break;
            case UNDER:
                largestSubtitleElement.getValue().getAfterAnnotationElements().add(tempAnnotationElement);
                break;
            default:
                DLog.warnf("TTMLV2: annotationElement: %s, has invalid TextPosition", tempAnnotationElement);
        }
    }

    /**
     * Calculates the midpoint of the annotation text.
     * The annotation text has been scaled, and this will effect the measuring
     *
     * @return Midpoint of annotation text
     */
    float getAnnotationTextMidPoint(final SubtitleAnnotationElement annotationElement) {

        //get ruby to base scale factor
        mPaint.setTextSize(mTextSize * mRubyScale);

        // Measured at ruby size: a vertical annotation takes one scaled font height per character,
        // a horizontal one its measured width, and half is returned. Example: 4 characters at
        // scaled height 15 give 30.
        final float lineHeight = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;
        final float textLength = mIsVertical ? annotationElement.getAnnotationText().length() * lineHeight :
                mPaint.measureText(annotationElement.getAnnotationText());

        //restore paint
        mPaint.setTextSize(mTextSize);

        return textLength / 2;
    }

    /**
     * Calculates the x coordinate for the annotation text, will require the actual base x coordinate.
     * The baseCoordinate will be used as the basis to arrive at the position X of the annotation.
     *
     * @return x coordinate for the annotation text
     */
    public float getAnnotationTextPositionX(final SubtitleElement element, final SubtitleAnnotationElement annotation, final float baseStartingXPoint) {
        float startingPointX;

        // In RLTB the x moves right by the front overhang, or else is the base midpoint plus the
        // annotation half-width. Other modes move left by the front overhang or center the
        // annotation on the base midpoint from the given start: start 50, base midpoint 40 and
        // half-width 15 give 75.
        final SubtitleRegionWritingMode writingMode = getWritingMode();
        switch (writingMode) {
            case RLTB:
                final float front = getSubtitleElementFrontOffset(element, annotation);
                startingPointX = front > 0 ? baseStartingXPoint + front :
                        getBaseTextMidPoint(element, annotation) + getAnnotationTextMidPoint(annotation);
                break;
            default:
                final float back = getSubtitleElementFrontOffset(element, annotation);
                startingPointX = back > 0 ?
                        baseStartingXPoint - back :
                        baseStartingXPoint + (getBaseTextMidPoint(element, annotation) - getAnnotationTextMidPoint(annotation));
        }

        return startingPointX;
    }

    /**
     * Returns the mid point of the base text corresponding to the annotation
     *
     * @param subtitleElement    Subtitle element annotation is corresponding for
     * @param annotationElement  Annotation element
     * @return the x value on the base text line at the midpoint of annotation
     */
    float getBaseTextMidPoint(final SubtitleElement subtitleElement, final SubtitleAnnotationElement annotationElement) {
        //measure with the unscaled text size
        mPaint.setTextSize(mTextSize);
        final float lineHeight = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;

        final String subtitleText = mSubtitleTextElement.getSubtitleText();

        // Two prefixes of the full cue text, both from the line start: one ending just before the
        // annotation span, one including its inclusive end, so their lengths bound the span.
        final String subtitleElementAnnotationStartIndex = subtitleText.substring(subtitleElement.getStartIndex(), annotationElement.getStart());
        final String subtitleElementAnnotationEndIndex = subtitleText.substring(subtitleElement.getStartIndex(), annotationElement.getEnd() + 1);

        final float annotationStartTextLength = mIsVertical ? subtitleElementAnnotationStartIndex.length() * lineHeight :
                mPaint.measureText(subtitleElementAnnotationStartIndex);

        final float annotationEndTextLength = mIsVertical ? subtitleElementAnnotationEndIndex.length() * lineHeight :
                mPaint.measureText(subtitleElementAnnotationEndIndex);

        // Averaging the two lengths gives the center of the span along the line. Example:
        // vertical, height 30, line start 0 and span 2 to 3 give (60 + 120) / 2 = 90.
        final float subtitleElementMidPoint = (annotationStartTextLength + annotationEndTextLength) / 2;

        return subtitleElementMidPoint;
    }

    /**
     * Font shear of the style as a fraction, or 0 when there is no style, no shear value or the
     * value does not parse.
     */
    public float getFontShear() {
        final String fontShear = mSubtitleTextElement.getStyleElement() == null ? null : mSubtitleTextElement.getStyleElement().getFontShear();

        float result = 0;

        if (fontShear != null) {
            try {
                // This uses DecimalFormat with US symbols. The value is read as a
                // percentage, so "15" becomes 0.15. Unparsable input leaves 0.
                final Number number = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US)).parse(fontShear);
                // DecimalFormat.parse reads the leading number and ignores trailing text such as a
                // percent sign, so "12.5%" gives 0.125.
                if (number != null) {
                    result = number.floatValue() / 100F;
                } else {
                    DLog.warnf("Parser returned null value while parsing %s to float", fontShear);
                }
            } catch (ParseException e) {
                DLog.warnf("Encountered ParseException with converting %s to float. Exception message: %s", fontShear, e.getMessage());
            }
        }

        return result;
    }

    /**
     * NORMAL when the text has no style element; otherwise findMatch maps the style's font style
     * value.
     */
    public SubtitleFontStyleType getFontStyle() {
        final SubtitleStyleElement styleElement = mSubtitleTextElement.getStyleElement();
        return (styleElement == null) ? SubtitleFontStyleType.NORMAL : SubtitleFontStyleType.findMatch(styleElement.getFontStyle());
    }

    public int getGravity() {
        // Try to get the gravity from the region position attribute. If it doesn't exist, fall back
        // to the default gravity.
        final SubtitleRegionElement regionElement = mSubtitleTextElement.getRegionElement();
        if ((regionElement == null) || (regionElement.getPosition() == null)) {
            return getDefaultGravity();
        }
        // Position is split on single spaces, such as "center bottom"; repeated spaces produce
        // empty tokens, which getGravity passes over.
        final String[] regionPosition = regionElement.getPosition().split(" ");
        return getGravity(regionPosition);
    }

    /**
     * Computed height with padding, or 0 before init.
     */
    public int getHeight() {
        if (mCalculatedHeight == null || mCalculatedWidth == null) {
            return 0;
        }
        return mCalculatedHeight.get();
    }

    /**
     * Horizontal x where a line starts for the style's alignment (center when there is no style),
     * then moved past any front annotation overhang: rightward in most modes, leftward in RLTB.
     * Returns 0 before init.
     */
    public int getHorizontalSubtitleTextPositionX(final SubtitleElement currentLineElement) {
        if (mCalculatedWidth == null) {
            return 0;
        }

        // The measured size already includes front and back overhangs, so alignment places the
        // whole annotated span.
        final float measuredSize = getSubtitleTextLineMeasuredSize(currentLineElement);

        final float measuredFrontOffSet = Math.max(getMaxFrontOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxFrontOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));
        int positionX;
        SubtitleTextAlignmentType subtitleTextAlignmentType = SubtitleTextAlignmentType.CENTER;
        if (mSubtitleTextElement.getStyleElement() != null) {
            subtitleTextAlignmentType = mSubtitleTextElement.getStyleElement().getTextAlign();
        }

        switch (getWritingMode()) {
            case RLTB:
                positionX = getHorizontalSubtitleTextPositionXForRLTB(subtitleTextAlignmentType, measuredSize);
                if (measuredFrontOffSet > 0) {
                    positionX = (int) (positionX - measuredFrontOffSet);
                }
                break;
            default:
                positionX = getHorizontalSubtitleTextPositionXForLRTB(subtitleTextAlignmentType, measuredSize);
                if (measuredFrontOffSet > 0) {
                    positionX = (int) (positionX + measuredFrontOffSet);
                }

        }

        DLog.devf("TTMLV2: Text: %s, TextAlignment: %s, writingMode: %s, positionX: %s ", currentLineElement.getText(),
                subtitleTextAlignmentType.toString(), getWritingMode(), positionX);

        return positionX;
    }

    /**
     * Get the position y for horizontal subtitle text that are to be scaled
     *
     * @param index Index number of the section this text is on
     * @return Y position for horizontal subtitle text that is to be scaled
     */
    public int getHorizontalSubtitleTextPositionY(final int index, final float scale) {
        //measure with the scaled text size
        if (index == 0) {
            // The first section's baseline sits one ascent below the top at the scaled size; the
            // Paint is restored right after.
            mPaint.setTextSize(mTextSize * scale);
            //Y coordinate starts from baseline
            final int positionY = (int) Math.abs(mPaint.getFontMetrics().ascent);
            mPaint.setTextSize(mTextSize);
            return positionY;
        } else {
            // Later sections advance by one scaled line height; line height 40 and scale 0.5 give
            // 20.
            return (int) (mTextView.getLineHeight() * scale);
        }
    }

    /**
     * Gets the inter-glyph spacing after each glyph
     *
     * @return inter-glyph spacing
     */
    public float getLineGap() {
        mPaint.setTextSize(mTextSize);
        // Line height minus font-metric height, made positive and rounded up; line height 40 and
        // metrics height 36.4 give 4.
        return (float) Math.ceil(Math.abs(mTextView.getLineHeight() - (mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent)));
    }

    /**
     * Exposes the text view's line height
     */
    public float getLineHeight() {
        // Read live from the view, unlike the text size fixed at construction.
        return mTextView.getLineHeight();
    }

    public int getPaddingBottom() {
        return mTextView.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return mTextView.getPaddingLeft();
    }

    public int getPaddingRight() {
        return mTextView.getPaddingRight();
    }

    public int getPaddingTop() {
        return mTextView.getPaddingTop();
    }

    public float getSpacingFactor() {
        // Extra spacing for each rotated vertical character; line height 40 and factor 0.25 give
        // 10.
        return getLineHeight() * mRotatedCharactersSpacingFactor;
    }

    /**
     * Measures how far an annotation centered on its base span runs past the end of the text, or 0
     * if it fits. This measures against the line's own text.
     */
    float getSubtitleElementBackOffset(final SubtitleElement subtitleElement, final SubtitleAnnotationElement annotationElement) {
        //measure with the unscaled text size
        mPaint.setTextSize(mTextSize);
        final float lineHeight = mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent;
        final String subtitleText = subtitleElement.getText();

        // Length is taken from the line's own text, and the base midpoint is measured from the
        // line start, so both share the same frame.
        final float subtitleTextLength = mIsVertical ? subtitleText.length() * lineHeight : mPaint.measureText(subtitleText);
        final float subtitleMidPoint = getBaseTextMidPoint(subtitleElement, annotationElement);
        final float annotationMidPoint = getAnnotationTextMidPoint(annotationElement);

        // Room left after the annotation half-width is placed past the base midpoint; length 90,
        // midpoint 75 and half-width 30 give -15, so 15 is returned.
        final float back = subtitleTextLength - subtitleMidPoint - annotationMidPoint;

        return (back < 0) ? Math.abs(back) : 0;
    }

    /**
     * How far an annotation centered on its span reaches before the line start: base midpoint
     * minus annotation half-width, returned as a positive overhang or 0. Example: midpoint 20 and
     * half-width 35 give 15.
     */
    float getSubtitleElementFrontOffset(final SubtitleElement subtitleElement, final SubtitleAnnotationElement annotationElement) {

        final float subtitleMidPoint = getBaseTextMidPoint(subtitleElement, annotationElement);
        final float annotationMidPoint = getAnnotationTextMidPoint(annotationElement);

        final float front = subtitleMidPoint - annotationMidPoint;

        float measuredFront = 0;

        if (front < 0) {
            measuredFront += Math.abs(front);
        }

        return measuredFront;
    }

    /**
     * Overhang past the end like the plain version, but the line length comes from the
     * text-combine column measure and the base midpoint from the text-combine variant, keeping
     * both in text-combine units.
     */
    float getSubtitleElementWithTextCombineBackOffset(final SubtitleElement subtitleElement, final SubtitleAnnotationElement annotationElement) {

        //measure with the unscaled text size
        mPaint.setTextSize(mTextSize);
        final int subtitleTextLength = measureHeightForTextCombineText(subtitleElement);
        final float subtitleMidPoint = getBaseTextMidPointWithTextCombine(subtitleElement, annotationElement);
        final float annotationMidPoint = getAnnotationTextMidPoint(annotationElement);

        final float back = subtitleTextLength - subtitleMidPoint - annotationMidPoint;

        return (back < 0) ? Math.abs(back) : 0;
    }

    public List<SubtitleElement> getSubtitleElements() {
        // The list built by init is returned itself, so callers see the annotation lists added
        // there; null before init.
        return mSubtitleElements;
    }

    /**
     * Collects the cue's text-combine styles lying wholly inside the given index range, in
     * style-list order; a style straddling a line boundary belongs to neither line.
     */
    List<SubtitleTextStyle> getSubtitleTextCombineStyleElements(final int subtitleElementStartIndex, final int subtitleElementEndIndex) {

        final List<SubtitleTextStyle> subtitleTextCombineStyleElements = new ArrayList<>();
        final List<SubtitleTextStyle> subtitleTextStyles = mSubtitleTextElement.getTextStyles();

        //iterate through all text styles and create subtitleTextCombineStyleElements
        for (final SubtitleTextStyle tempTextStyle : subtitleTextStyles) {
            if (tempTextStyle.hasTextCombineTag() && tempTextStyle.getStart() >= subtitleElementStartIndex && tempTextStyle.getEnd() <= subtitleElementEndIndex) {
                subtitleTextCombineStyleElements.add(tempTextStyle);
            }
        }

        return subtitleTextCombineStyleElements;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Start of an annotation along a vertical line: moved back by its front overhang when it
     * reaches before the line start, otherwise centered on its span from the given line position,
     * using the text-combine midpoint when the line has combined spans. Example: position 100,
     * base midpoint 90 and half-width 30 give 160.
     */
    public int getVerticalSubtitleAnnotationTextPositionY(final float verticalSubtitleTextPositionX, final SubtitleElement currentLineElement,
            final SubtitleAnnotationElement tempAnnotationElement) {

        int startingPointY;

        final float frontOffset = getSubtitleElementFrontOffset(currentLineElement, tempAnnotationElement);

        if (frontOffset > 0) {
            startingPointY = (int) (verticalSubtitleTextPositionX - frontOffset);
        } else {
            float baseTextMidPoint;
            final boolean hasTextCombineElements = currentLineElement.hasTextCombineElements();

            if (hasTextCombineElements) {
                baseTextMidPoint = getBaseTextMidPointWithTextCombine(currentLineElement, tempAnnotationElement);
            } else {
                baseTextMidPoint = getBaseTextMidPoint(currentLineElement, tempAnnotationElement);
            }

            startingPointY = (int) (verticalSubtitleTextPositionX + baseTextMidPoint - getAnnotationTextMidPoint(tempAnnotationElement));
        }
        return startingPointY;
    }

    /**
     * Get the position x for vertical subtitle text that are to be scaled
     *
     * @param index Index number of the section this text is on
     * @param scale Amount of scaling
     * @return X position for vertical subtitle text that is to be scaled
     */

    public int getVerticalSubtitleBaseTextPositionX(final int index, final float scale, final SubtitleElement subtitleElement, final Position position) {

        // Lines with text-combine spans move by half the larger of line height and widest span,
        // right in TBLR and left otherwise, then by half a line height, back for the before side
        // and forward for after; scale is not used there. Example: index 200, TBRL, adjust 60,
        // height 40 and BEFORE give 150. The writing mode is read directly, so init must have run.
        int computedIndex;
        int positionX;

        Preconditions.checkNotNull(subtitleElement, "subtitleElement");
        Preconditions.checkNotNull(position, "position");

        if (subtitleElement.hasTextCombineElements()) {
            final int measuredHeight = mTextView.getLineHeight();
            final int measuredWidth = measureWidthForTextCombineText(subtitleElement);

            int tcSubtitleTextAdjust = Math.max(measuredHeight, measuredWidth);

            if (position == Position.BEFORE) {
                switch (mWritingMode.get()) {
                    case TBLR:
                        positionX = index + tcSubtitleTextAdjust / 2;
                        break;
                    default:
                        positionX = index - tcSubtitleTextAdjust / 2;
                }
                computedIndex = positionX - measuredHeight / 2;
            } else {
                switch (mWritingMode.get()) {
                    case TBLR:
                        positionX = index + tcSubtitleTextAdjust / 2;
                        break;
                    default:
                        positionX = index - tcSubtitleTextAdjust / 2;
                }
                computedIndex = positionX + measuredHeight / 2;
            }

        } else {
            computedIndex = getVerticalSubtitleTextPositionX(index, scale, position);
        }

        return computedIndex;
    }

    /**
     * Starting x of the vertical columns: 0 in TBLR, otherwise the computed width less both
     * paddings, so width 300 and 10 on each side give 280; 0 before init.
     */
    public int getVerticalSubtitleTextPositionX() {
        if (mCalculatedWidth == null) {
            return 0;
        }
        final int positionX;
        switch (mWritingMode.get()) {
            case TBLR:
                positionX = 0;
                break;
            default:
                positionX = Math.abs(mCalculatedWidth.get() - mTextView.getPaddingRight() - mTextView.getPaddingLeft());
        }
        return positionX;
    }

    /**
     * Calculate the starting position x pixel for vertical subtitle text that to be scaled.
     *
     * @param xPosition The baseline starting (x) pixel of the normal text.
     * @param scale     The amount of scaling on this text portion.
     * @param position  {@link Position#BEFORE} indicates annotation text should be positioned before
     *                  base text {@link Position#AFTER} indicates annotation text should be positioned
     *                  after base text
     * @return The (x) position of this text after scaling.
     */
    public int getVerticalSubtitleTextPositionX(final int xPosition, final float scale, final Position position) {
        Preconditions.checkNotNull(position, "position");

        final int positionX;
        // Spacing is one scaled line height. Before init the position always steps back by it;
        // afterwards TBLR keeps the position for before and steps forward for after, while other
        // modes step back for before and keep it for after. Example: x 280, height 40, scale 0.5
        // and BEFORE in TBRL give 260.
        final int spacingX = (int) (mTextView.getLineHeight() * scale);
        if (mCalculatedWidth == null) {
            positionX = xPosition - spacingX;
        } else {
            if (position == Position.BEFORE) {
                switch (mWritingMode.get()) {
                    case TBLR:
                        positionX = xPosition;
                        break;
                    default:
                        positionX = xPosition - spacingX;
                }
            } else {
                switch (mWritingMode.get()) {
                    case TBLR:
                        positionX = xPosition + spacingX;
                        break;
                    default:
                        positionX = xPosition;
                }
            }
        }

        return positionX;
    }

    /**
     * Vertical y of a line's start for its alignment; with no style element the default is start,
     * not the center used horizontally. Returns 0 before init.
     */
    public int getVerticalSubtitleTextPositionY(final SubtitleElement currentLineElement) {

        if (mCalculatedHeight == null) {
            return 0;
        }

        int positionY;
        float measuredSize = getSubtitleTextLineMeasuredSize(currentLineElement);

        final float measuredFrontOffSet = Math.max(getMaxFrontOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxFrontOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));

        final float measuredBackOffSet = Math.max(getMaxBackOffSet(currentLineElement, currentLineElement.getBeforeAnnotationElements()),
                getMaxBackOffSet(currentLineElement, currentLineElement.getAfterAnnotationElements()));

        SubtitleTextAlignmentType subtitleTextAlignmentType = SubtitleTextAlignmentType.START;
        if (mSubtitleTextElement.getStyleElement() != null) {
            subtitleTextAlignmentType = mSubtitleTextElement.getStyleElement().getTextAlign();
        }

        mPaint.setTextSize(mTextSize);

        // Lines with text-combine spans swap in the text-combine column measure, which also
        // carries the overhangs.
        if (currentLineElement.hasTextCombineElements()) {
            measuredSize = measureHeightForTextCombineElementWithOffSets(currentLineElement);
        }

        // Start alignment places text after top padding and its front overhang; center uses half
        // the leftover height, so height 400, measured 200, front 10 and top padding 8 give 102.
        switch (subtitleTextAlignmentType) {
            case LEFT:
            case START:
                positionY = (int) (mTextView.getPaddingTop() + measuredFrontOffSet);
                break;
            case RIGHT:
            case END:
                positionY = (int) (mCalculatedHeight.get() - measuredSize + measuredFrontOffSet - mTextView.getPaddingBottom()) - mTextView.getPaddingTop();
                break;
            case CENTER:
            default:
                positionY = (int) ((mCalculatedHeight.get() - measuredSize) / 2 + measuredFrontOffSet - mTextView.getPaddingTop());
        }
        return positionY;
    }

    /**
     * Computed width with padding, or 0 before init.
     */
    public int getWidth() {
        if (mCalculatedHeight == null || mCalculatedWidth == null) {
            return 0;
        }
        return mCalculatedWidth.get();
    }

    public SubtitleRegionWritingMode getWritingMode() {
        // Before init this falls back to TBRL for vertical text and LRTB otherwise, matching what
        // init picks when there is no region.
        return (mWritingMode != null) ? mWritingMode.get() : (mIsVertical ? SubtitleRegionWritingMode.TBRL : SubtitleRegionWritingMode.LRTB);
    }

    /**
     * Must run before the position getters give real values; each call rebuilds the lines,
     * annotation lists, writing mode and sizes from the cue text.
     */
    public void init() {

        //break subtitle into lines
        final int lineSeparatorLength = LINE_SEPARATOR.length();
        final String subtitleText = mSubtitleTextElement.getSubtitleText();
        final TreeMap<Integer, SubtitleElement> subtitleElementMap = new TreeMap<>();
        mSubtitleElements = new ArrayList<>();

        int subtitleBreakStartIndex = 0;
        int subtitleBreakEndIndex;
        // String.split treats the separator as a regular expression and drops trailing empty
        // strings, so a cue ending in a line break yields no empty last line.
        final String[] subtitleLineElements = subtitleText.split(LINE_SEPARATOR);

        for (String tempSubtitleLine : subtitleLineElements) {

            // End index excludes the separator and the next line starts after it; with a
            // one-character separator, lines "ab" and "cde" get 0 to 2 and 3 to 6.
            subtitleBreakEndIndex = subtitleBreakStartIndex + tempSubtitleLine.length();
            final SubtitleElement tempSubtitleElement;
            final List<SubtitleAnnotationElement> beforeAnnotationElements = new ArrayList<>();
            final List<SubtitleAnnotationElement> afterAnnotationElements = new ArrayList<>();
            final List<SubtitleTextStyle> subtitleTextCombineStyleElements = getSubtitleTextCombineStyleElements(subtitleBreakStartIndex, subtitleBreakEndIndex);
            tempSubtitleElement = new SubtitleElement(subtitleBreakStartIndex, subtitleBreakEndIndex, tempSubtitleLine,
                    beforeAnnotationElements, afterAnnotationElements, subtitleTextCombineStyleElements);
            // Keyed by line start so floorEntry can find the line holding an annotation's start.
            subtitleElementMap.put(subtitleBreakStartIndex, tempSubtitleElement);
            mSubtitleElements.add(tempSubtitleElement);
            subtitleBreakStartIndex = subtitleBreakEndIndex + lineSeparatorLength;
        }

        //without a region element, fall back to the default writing mode
        if (mSubtitleTextElement.getRegionElement() == null) {
            mWritingMode = new AtomicReference<>(mIsVertical ? SubtitleRegionWritingMode.TBRL : SubtitleRegionWritingMode.LRTB);
        } else {
            // A region's own writing mode is used even if it disagrees with the vertical flag.
            mWritingMode = new AtomicReference<>(mSubtitleTextElement.getRegionElement().getWriteMode());
        }

        final List<SubtitleAnnotationElement> subtitleAnnotationElements = mSubtitleTextElement.getAnnotationElements();

        //iterate through all annotations and update subtitle element map items.
        int insertedPosition;
        for (SubtitleAnnotationElement tempAnnotationElement : subtitleAnnotationElements) {

            insertedPosition = tempAnnotationElement.getStart();
            // floorEntry picks the last line starting at or before the annotation start; the
            // annotation is kept only if its end also lies within that line, so a span crossing a
            // line break is dropped.
            Map.Entry<Integer, SubtitleElement> largestSubtitleElement = subtitleElementMap.floorEntry(insertedPosition);
            if (largestSubtitleElement != null && largestSubtitleElement.getValue().getEndIndex() >= tempAnnotationElement.getEnd()) {
                updateSubtitleElementWithAnnotations(largestSubtitleElement, tempAnnotationElement);
            } else {
                DLog.logf("TTMLV2: Current annotation element is not falling into any subtitle line window, dropping SubtitleElement: %s", tempAnnotationElement);
            }
        }

        // Measuring needs the lines, annotations and writing mode set above, so it runs last.
        calculateDimensions();
    }
}
