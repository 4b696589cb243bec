/*
 * Picks text sizes, line heights, character limits, line counts, widths and thumbnail sizes for
 * the swipeable pages and their stage layout. It chooses the values from the screen-size bucket
 * given by the base class, and for text also from a ClickableTextElement's style and, for the
 * primary style, its length. GranularScreenSizeKey splits the SMALL bucket into three by width,
 * using two dimension thresholds, and the primary-text rules for lengths 101 to 200 use it. Every
 * getter reads the resources again on each call, and nothing is cached.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.ClickableTextElement;

import android.content.Context;
import android.util.TypedValue;

import com.amazon.music.explore.ExploreStyleSheet;
import com.amazon.music.explore.R;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.SpacerKey;

import org.apache.commons.lang3.StringUtils;

public class SwipeablePagesStyleSheet extends ExploreStyleSheet {

    /**
     * Length bounds for primary text: under 31, 31 to 100, 101 to 200, and 201 or more characters
     * each get their own size table.
     */
    private final int CHAR_COUNT_31 = 31;
    private final int CHAR_COUNT_101 = 101;
    private final int CHAR_COUNT_201 = 201;

    public SwipeablePagesStyleSheet(Context context, StyleSheet styleSheet) {
        super(context, styleSheet);
    }

    private float getClickableTextLineHeightContent() {
        return resources.getDimension(R.dimen.line_height_32);
    }

    private float getClickableTextLineHeightDescription() {
        float lineHeightDescription;
        switch (getScreenSizeKey()) {
            case XSMALL:
                lineHeightDescription = resources.getDimension(R.dimen.line_height_t3);
                break;
            default:
                lineHeightDescription = resources.getDimension(R.dimen.line_height_t1);
        }
        return lineHeightDescription;
    }

    /**
     * The else-if order already guarantees each lower bound, so exactly one branch runs. For
     * example, a 50-character text on a MEDIUM screen gets line_height_t1, and a 20-character text
     * gets line_height_32 on every screen.
     */
    private float getClickableTextLineHeightPrimary(int textLength) {
        float lineHeightPrimary;
        if (textLength < CHAR_COUNT_31) {
            lineHeightPrimary = resources.getDimension(R.dimen.line_height_32);
        } else if ((CHAR_COUNT_31 <= textLength) && (textLength < CHAR_COUNT_101)) {
            switch (getScreenSizeKey()) {
                case LARGE:
                case XSMALL:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_h4);
                    break;
                case MEDIUM:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_t1);
                    break;
                default:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_32);
            }
        } else if ((CHAR_COUNT_101 <= textLength) && (textLength < CHAR_COUNT_201)) {
            // Only this band uses the granular key of the current screen width, so SMALL_1 screens
            // get h4 while SMALL_2 and SMALL_3 fall to the default line_height_32.
            switch (getGranularScreenSizeKey(getScreenWidth())) {
                case LARGE:
                case SMALL_1:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_h4);
                    break;
                case XSMALL:
                case MEDIUM:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_t1);
                    break;
                default:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_32);
            }
        } else {
            // This band covers texts of 201 or more characters, and XLARGE2 and larger buckets
            // take the default.
            switch (getScreenSizeKey()) {
                case LARGE:
                case SMALL:
                case XLARGE:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_h4);
                    break;
                case XSMALL:
                case MEDIUM:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_t1);
                    break;
                default:
                    lineHeightPrimary = resources.getDimension(R.dimen.line_height_32);
            }
        }
        return lineHeightPrimary;
    }

    private float getClickableTextLineHeightPrimaryTitle() {
        float lineHeightPrimaryTitle;
        switch (getScreenSizeKey()) {
            case XSMALL:
                lineHeightPrimaryTitle = resources.getDimension(R.dimen.line_height_t1);
                break;
            default:
                lineHeightPrimaryTitle = resources.getDimension(R.dimen.line_height_h4);
        }
        return lineHeightPrimaryTitle;
    }

    private float getClickableTextLineHeightSecondary() {
        float lineHeightSecondary;
        switch (getScreenSizeKey()) {
            case XSMALL:
            case MEDIUM:
                lineHeightSecondary = resources.getDimension(R.dimen.line_height_t1);
                break;
            default:
                lineHeightSecondary = resources.getDimension(R.dimen.line_height_h4);
        }
        return lineHeightSecondary;
    }

    private float getClickableTextSizeContent() {
        float textSizeContent;
        switch (getScreenSizeKey()) {
            case XSMALL:
                textSizeContent = resources.getDimension(R.dimen.text_size_24);
                break;
            default:
                textSizeContent = resources.getDimension(R.dimen.text_size_28);
        }
        return textSizeContent;
    }

    private float getClickableTextSizeDescription() {
        float textSizeDescription;
        switch (getScreenSizeKey()) {
            case XSMALL:
                textSizeDescription = resources.getDimension(R.dimen.text_t3);
                break;
            default:
                textSizeDescription = resources.getDimension(R.dimen.text_t1);
        }
        return textSizeDescription;
    }

    /**
     * Uses the same length bands as getClickableTextLineHeightPrimary, so the size and line height
     * of a primary text are picked by the same thresholds. For example, a 150-character text on a
     * SMALL screen narrower than screen_size_390 is SMALL_1 and gets text_h4.
     */
    private float getClickableTextSizePrimary(int textLength) {
        float textSizePrimary;
        if (textLength < CHAR_COUNT_31) {
            switch (getScreenSizeKey()) {
                case XSMALL:
                case MEDIUM:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_24);
                    break;
                default:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_28);
            }
        } else if ((CHAR_COUNT_31 <= textLength) && (textLength < CHAR_COUNT_101)) {
            // Buckets not listed here, which are larger than XLARGE2, fall through to
            // text_size_28.
            switch (getScreenSizeKey()) {
                case SMALL:
                case XLARGE:
                case XLARGE2:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_24);
                    break;
                case LARGE:
                case XSMALL:
                    textSizePrimary = resources.getDimension(R.dimen.text_h4);
                    break;
                case MEDIUM:
                    textSizePrimary = resources.getDimension(R.dimen.text_t1);
                    break;
                default:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_28);
            }
        } else if ((CHAR_COUNT_101 <= textLength) && (textLength < CHAR_COUNT_201)) {
            switch (getGranularScreenSizeKey(getScreenWidth())) {
                case LARGE:
                case SMALL_1:
                    textSizePrimary = resources.getDimension(R.dimen.text_h4);
                    break;
                case SMALL_2:
                case SMALL_3:
                case XLARGE:
                case XLARGE2:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_24);
                    break;
                case XSMALL:
                case MEDIUM:
                    textSizePrimary = resources.getDimension(R.dimen.text_t1);
                    break;
                default:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_28);
            }
        } else {
            switch (getScreenSizeKey()) {
                case LARGE:
                case SMALL:
                case XLARGE:
                    textSizePrimary = resources.getDimension(R.dimen.text_h4);
                    break;
                case XLARGE2:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_24);
                    break;
                case MEDIUM:
                case XSMALL:
                    textSizePrimary = resources.getDimension(R.dimen.text_t1);
                    break;
                default:
                    textSizePrimary = resources.getDimension(R.dimen.text_size_28);
            }
        }
        return textSizePrimary;
    }

    private float getClickableTextSizePrimaryTitle() {
        float textSizePrimaryTitle;
        switch (getScreenSizeKey()) {
            case XSMALL:
                textSizePrimaryTitle = resources.getDimension(R.dimen.text_t1);
                break;
            default:
                textSizePrimaryTitle = resources.getDimension(R.dimen.text_h4);
        }
        return textSizePrimaryTitle;
    }

    private float getClickableTextSizeSecondary() {
        float textSizeSecondary;
        switch (getScreenSizeKey()) {
            case XSMALL:
            case MEDIUM:
                textSizeSecondary = resources.getDimension(R.dimen.text_t1);
                break;
            default:
                textSizeSecondary = resources.getDimension(R.dimen.text_h4);
        }
        return textSizeSecondary;
    }

    /**
     * Reads the resource as a raw float through TypedValue.getFloat, without dimension scaling,
     * and resolves references first because the last argument is true.
     */
    public float getBlurRadiusForStage() {
        final TypedValue value = new TypedValue();
        resources.getValue(R.dimen.stage_swipeable_pages_background_blur_radius, value, true);
        return value.getFloat();
    }

    /**
     * The length is only used by the PRIMARY style, but it is read for every style, so text() must
     * be non-null here. SECONDARY and any other style go to the default branch. The cast to int
     * drops the fraction, so 27.6 px becomes 27.
     */
    public int getClickableTextFontSizeForStage(ClickableTextElement clickableTextElement) {
        int textLength = clickableTextElement.text().length();
        float textSize;
        switch (clickableTextElement.style()) {
            case PRIMARY:
                textSize = getClickableTextSizePrimary(textLength);
                break;
            case PRIMARY_TITLE:
                textSize = getClickableTextSizePrimaryTitle();
                break;
            case CONTENT:
                textSize = getClickableTextSizeContent();
                break;
            case DESCRIPTION:
                textSize = getClickableTextSizeDescription();
                break;
            default:
                textSize = getClickableTextSizeSecondary();
        }
        return (int) textSize;
    }

    /**
     * Uses the same style dispatch and truncation as getClickableTextFontSizeForStage, so each
     * style's size and line height come from matching branches.
     */
    public int getClickableTextLineHeightForStage(ClickableTextElement clickableTextElement) {
        int textLength = clickableTextElement.text().length();
        float lineHeight;
        switch (clickableTextElement.style()) {
            case PRIMARY:
                lineHeight = getClickableTextLineHeightPrimary(textLength);
                break;
            case PRIMARY_TITLE:
                lineHeight = getClickableTextLineHeightPrimaryTitle();
                break;
            case CONTENT:
                lineHeight = getClickableTextLineHeightContent();
                break;
            case DESCRIPTION:
                lineHeight = getClickableTextLineHeightDescription();
                break;
            default:
                lineHeight = getClickableTextLineHeightSecondary();
        }
        return (int) lineHeight;
    }

    /**
     * Returns 0 for null or empty text before the style is read, since StringUtils.isEmpty treats
     * both as empty. Otherwise the result is a resource limit, or the full text length where no
     * truncation is wanted.
     */
    public int getClickableTextMaxChars(ClickableTextElement clickableTextElement, boolean isExpanded) {

        if (StringUtils.isEmpty(clickableTextElement.text())) return 0;

        int maximumCharacter;
        switch (clickableTextElement.style()) {
            case PRIMARY:
                maximumCharacter = clickableTextElement.text().length();
                // The PRIMARY limit comes from resources in both the expanded and the preview
                // state.
                if (isExpanded)
                    maximumCharacter = resources.getInteger(R.integer.xray_buzz_primary_text_expanded_view_max_chars);
                else
                    maximumCharacter = resources.getInteger(R.integer.xray_buzz_primary_text_preview_max_chars);
                break;
            case PRIMARY_TITLE:
                maximumCharacter = resources.getInteger(R.integer.xray_related_primary_title_max_chars);
                break;
            case DESCRIPTION:
                // An expanded description returns the whole length, so it is never cut.
                if (isExpanded)
                    maximumCharacter = clickableTextElement.text().length();
                else
                    maximumCharacter = resources.getInteger(R.integer.xray_related_description_max_chars);
                break;
            case SECONDARY:
                maximumCharacter = resources.getInteger(R.integer.xray_buzz_secondary_text_max_chars);
                break;
            default:
                maximumCharacter = clickableTextElement.text().length();
        }
        return maximumCharacter;
    }

    /**
     * Buckets the given width rather than the current screen width, through the
     * getScreenSizeKey(width) overload, so callers can pass the screen height in landscape. Only
     * SMALL is split further: if the thresholds resolve to 390 and 414 px, 380 gives SMALL_1, 400
     * gives SMALL_2 and 420 gives SMALL_3. Any bucket not listed becomes XLARGE3.
     */
    public GranularScreenSizeKey getGranularScreenSizeKey(int width) {

        GranularScreenSizeKey screenSizeKey;

        // The int casts drop any fraction of the pixel thresholds before they are compared with
        // the width.
        int smallScreen390 = (int) resources.getDimension(R.dimen.screen_size_390);
        int smallScreen414 = (int) resources.getDimension(R.dimen.screen_size_414);

        switch (getScreenSizeKey(width)) {
            case XSMALL:
                screenSizeKey = GranularScreenSizeKey.XSMALL;
                break;
            case SMALL:
                if (width < smallScreen390) {
                    screenSizeKey = GranularScreenSizeKey.SMALL_1;
                } else if (width < smallScreen414) {
                    screenSizeKey = GranularScreenSizeKey.SMALL_2;
                } else {
                    screenSizeKey = GranularScreenSizeKey.SMALL_3;
                }
                break;
            case MEDIUM:
                screenSizeKey = GranularScreenSizeKey.MEDIUM;
                break;
            case LARGE:
                screenSizeKey = GranularScreenSizeKey.LARGE;
                break;
            case XLARGE:
                screenSizeKey = GranularScreenSizeKey.XLARGE;
                break;
            case XLARGE2:
                screenSizeKey = GranularScreenSizeKey.XLARGE2;
                break;
            default:
                screenSizeKey = GranularScreenSizeKey.XLARGE3;
        }
        return screenSizeKey;
    }

    public float getLabelFontSizeForStage() {
        float labelFontSize;
        switch (getScreenSizeKey()) {
            case XSMALL:
                labelFontSize = resources.getDimension(R.dimen.text_t4);
                break;
            default:
                labelFontSize = resources.getDimension(R.dimen.text_t2);
        }
        return labelFontSize;
    }

    public float getLabelLineHeightForStage() {
        float labelLineHeight;
        switch (getScreenSizeKey()) {
            case XSMALL:
                labelLineHeight = resources.getDimension(R.dimen.line_height_t4);
                break;
            default:
                labelLineHeight = resources.getDimension(R.dimen.line_height_t2);
        }
        return labelLineHeight;
    }

    /**
     * Full view and preview use separate resource sets. Buckets with no case of their own, XLARGE2
     * and above, reuse the XSMALL value.
     */
    public int getMaxLinesToShow(boolean isFullView) {

        int maxLinesToShow;
        if (isFullView) {
            switch (getScreenSizeKey()) {
                case XSMALL:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_xsmall);
                    break;
                case SMALL:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_small);
                    break;
                case MEDIUM:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_medium);
                    break;
                case LARGE:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_large);
                    break;
                case XLARGE:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_xlarge);
                    break;
                default:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_full_view_xsmall);

            }
        } else {
            switch (getScreenSizeKey()) {
                case XSMALL:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_xsmall);
                    break;
                case SMALL:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_small);
                    break;
                case MEDIUM:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_medium);
                    break;
                case LARGE:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_large);
                    break;
                case XLARGE:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_xlarge);
                    break;
                default:
                    maxLinesToShow = resources.getInteger(R.integer.xray_max_lines_preview_xsmall);

            }
        }
        return maxLinesToShow;
    }

    public int getPeekLeftHeight() {
        int peekLeftHeight;
        // XL screens add a third EPIC spacer: with EPIC 48 and BASE 16 this gives 160 px, against
        // 112 px otherwise.
        if (isXL(context)) {
            peekLeftHeight = getSpacerInPixels(SpacerKey.EPIC) * 3 + getSpacerInPixels(SpacerKey.BASE);
        } else {
            peekLeftHeight = getSpacerInPixels(SpacerKey.EPIC) * 2 + getSpacerInPixels(SpacerKey.BASE);
        }
        return peekLeftHeight;
    }

    public int getPeekRightHeight() {
        return getSpacerInPixels(SpacerKey.BASE) + getSpacerInPixels(SpacerKey.MEDIUM);
    }

    /**
     * Subtracts the grid margin, one column space, the medium play button and the mini-player end
     * spacing from the screen width. For example, 1080 - 64 - 16 - 48 - 24 = 928 px.
     */
    public int getScrollableListMaxWidth() {
        int columnSpace = getGridSize().getColumnSpace();
        int marginSpace = getGridSize().getMarginSpace();

        int playButtonWidth = resources.getDimensionPixelSize(R.dimen.medium_icon_button);
        int endSpan = resources.getDimensionPixelSize(R.dimen.swipeable_pages_mini_player_thumbnail_end);

        return getScreenWidth() - marginSpace - columnSpace - playButtonWidth - endSpan;
    }

    public int getStageSwipeableSectionsMaxWidth() {
        int screenWidth = getScreenWidth();

        int startOffset;
        int endOffset;

        // SMALL_1 and XSMALL use smaller spacers, so narrow screens lose less width.
        GranularScreenSizeKey key = getGranularScreenSizeKey(screenWidth);
        if (key == GranularScreenSizeKey.SMALL_1 || key == GranularScreenSizeKey.XSMALL) {
            startOffset = resources.getDimensionPixelSize(R.dimen.spacer_small);
            endOffset = resources.getDimensionPixelSize(R.dimen.spacer_micro);
        } else {
            startOffset = resources.getDimensionPixelSize(R.dimen.spacer_large);
            endOffset = resources.getDimensionPixelSize(R.dimen.spacer_small);
        }

        // The sum is doubled to cover both sides of the section. For example, a start of 24 and an
        // end of 8 remove 64 px from the width.
        int offset = (startOffset + endOffset) * 2;
        return screenWidth - offset;
    }

    public int getSwipeableSectionsMaxWidth() {

        int miniPlayerEnd = resources.getDimensionPixelSize(R.dimen.swipeable_pages_mini_player_thumbnail_end);
        int playButtonWidth = resources.getDimensionPixelSize(R.dimen.small_icon_button);

        int maxWidth;
        // XSMALL uses the grid spacing. SMALL keeps 85% of the width and larger buckets keep 75%,
        // and both then subtract the mini-player end and the small play button. For example, a 400
        // px SMALL screen gives (int) 340.0 minus those two widths.
        switch (getScreenSizeKey()) {
            case XSMALL:
                int columnSpace = getGridSize().getColumnSpace();
                int marginSpace = getGridSize().getMarginSpace();
                maxWidth = getScreenWidth() - marginSpace - columnSpace;
                break;
            case SMALL:
                int screenWidthRatio = (int) (getScreenWidth() * 0.85f);
                maxWidth = screenWidthRatio - miniPlayerEnd - playButtonWidth;
                break;
            default:
                // screenWidthRatio was declared in the SMALL case. Its scope is the whole switch
                // block, so this case assigns it without declaring it again.
                screenWidthRatio = (int) (getScreenWidth() * 0.75f);
                maxWidth = screenWidthRatio - miniPlayerEnd - playButtonWidth;
                break;
        }
        return maxWidth;
    }

    /**
     * The widths are in dp and are converted to pixels with the display density. For example, 240
     * dp at density 2.0 gives 480 px. XLARGE2 and any larger bucket get 480 dp.
     */
    public int getThumbnailSize() {
        int width;
        switch (getScreenSizeKey()) {
            case LARGE:
                width = 280;
                break;
            case MEDIUM:
                width = 240;
                break;
            case SMALL:
            case XSMALL:
                width = 200;
                break;
            case XLARGE:
                width = 400;
                break;
            default:
                width = 480;
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.getDisplayMetrics());
    }

    public int getThumbnailSizeForStage() {
        int screenWidth;

        // When isMobileLandscape() holds, the screen height is bucketed in place of the width.
        if (isMobileLandscape()) {
            screenWidth = getScreenHeight();
        } else {
            screenWidth = getScreenWidth();
        }

        int thumbnailSize;

        // MEDIUM and every larger bucket share the default stage thumbnail.
        switch (getGranularScreenSizeKey(screenWidth)) {
            case SMALL_1:
                thumbnailSize = resources.getDimensionPixelSize(R.dimen.stage_thumbnail_small_1);
                break;
            case SMALL_2:
            case SMALL_3:
                thumbnailSize = resources.getDimensionPixelSize(R.dimen.stage_thumbnail_sm);
                break;
            case XSMALL:
                thumbnailSize = resources.getDimensionPixelSize(R.dimen.stage_thumbnail_xs);
                break;
            default:
                thumbnailSize = resources.getDimensionPixelSize(R.dimen.stage_thumbnail_default);
        }

        return thumbnailSize;
    }


    /**
     * SMALL_1 to SMALL_3 are produced only by splitting the base SMALL bucket, and XLARGE3 takes
     * any bucket with no mapping of its own.
     */
    enum GranularScreenSizeKey {
        XSMALL,
        SMALL_1,
        SMALL_2,
        SMALL_3,
        MEDIUM,
        LARGE,
        XLARGE,
        XLARGE2,
        XLARGE3,
    }
}
