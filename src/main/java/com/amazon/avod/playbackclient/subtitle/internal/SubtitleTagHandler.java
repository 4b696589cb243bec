package com.amazon.avod.playbackclient.subtitle.internal;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import com.google.common.collect.ImmutableList;

import org.xml.sax.XMLReader;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Tag handler that spans the whole output with a {@link SubtitleSpan} carrying the element's annotations.
 */
public class SubtitleTagHandler implements Html.TagHandler {
    private final SubtitleTextElement mSubtitleElement;
    private final TTMLV2CanvasUtil mTTMLV2CanvasUtil;
    @Nullable private final String mCurrentLanguageCode;

    /**
     * Constructor SubtitleTagHandler.
     *
     * @param subtitleElement - SubtitleTextElement.
     * @param TTMLV2CanvasUtil - TTMLV2CanvasUtil.
     * @param currentLanguageCode - language code of the current subtitles, may be null.
     */
    public SubtitleTagHandler(@Nonnull final SubtitleTextElement subtitleElement,
                       @Nonnull final TTMLV2CanvasUtil TTMLV2CanvasUtil,
                       @Nullable final String currentLanguageCode) {
        // Both collaborators are required up front so handleTag never has to check them.
        this.mSubtitleElement = checkNotNull(subtitleElement, "subtitleElement");
        this.mTTMLV2CanvasUtil = checkNotNull(TTMLV2CanvasUtil, "TTMLV2CanvasUtil");
        this.mCurrentLanguageCode = currentLanguageCode;
    }
    /**
     * Method handleTag.
     * @param opening - boolean.
     * @param tag - String.
     * @param output - Editable.
     * @param xmlReader - XMLReader.
     */
    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        // The tag itself is not inspected; any non-empty output gets the span
        if (output != null && output.length() != 0) {
            // The span covers the whole output built so far, not just the current tag.
            final String text = output.toString();
            // Copies the annotation list into an immutable list, so later changes to the element's
            // list do not reach the span.
            final ImmutableList.Builder<SubtitleAnnotationElement> subtitleAnnotationElementImmutableListBuilder = ImmutableList.builder();
            subtitleAnnotationElementImmutableListBuilder.addAll(mSubtitleElement.getAnnotationElements());
            final ImmutableList<SubtitleAnnotationElement> subtitleAnnotationElementList = subtitleAnnotationElementImmutableListBuilder.build();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span. Each call
            // with non-empty output adds another span over the full text.
            output.setSpan(new SubtitleSpan(mSubtitleElement.getSubtitleText(),
                            subtitleAnnotationElementList,
                            mSubtitleElement.isVertical(),
                            this.mTTMLV2CanvasUtil,
                            mCurrentLanguageCode),
                            0,
                            text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
