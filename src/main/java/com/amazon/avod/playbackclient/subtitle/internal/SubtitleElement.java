/*
 * Carries one stretch of subtitle text with its start and end indices, the annotation elements to
 * place before and after it, and its text-combine styles. Every field is set once in the
 * constructor and read back through getters, so the only way to change an element's content is
 * through the lists those getters return.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SubtitleElement {
    
    private final int mStartIndex;
    private final int mEndIndex;
    private final String mText;
    private final List<SubtitleAnnotationElement> mBeforeAnnotationElements;
    private final List<SubtitleAnnotationElement> mAfterAnnotationElements;
    private final List<SubtitleTextStyle> mSubtitleTextCombineStyleElements;
    
    public SubtitleElement(final int startIndex, final int endIndex, final String text,
                           final List<SubtitleAnnotationElement> beforeAnnotationElements,
                           final List<SubtitleAnnotationElement> afterAnnotationElements,
                           final List<SubtitleTextStyle> subtitleTextCombineStyleElements) {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
        // A null text fails here with a NullPointerException carrying the message "text".
        mText = Preconditions.checkNotNull(text, "text");
        // The before and after annotation lists are copied into new ArrayLists, so later changes
        // to the caller's lists do not reach this element.
        mBeforeAnnotationElements =
                new ArrayList<SubtitleAnnotationElement>(Preconditions.checkNotNull(beforeAnnotationElements,
                                                                                    "beforeAnnotationElements"));
        mAfterAnnotationElements =
                new ArrayList<SubtitleAnnotationElement>(Preconditions.checkNotNull(afterAnnotationElements,
                                                                                    "afterAnnotationElements"));
        // This list is kept as passed, not copied, so changes the caller makes to it later show up
        // here; a null fails with the message "subtitleStyleElements".
        mSubtitleTextCombineStyleElements =
                Preconditions.checkNotNull(subtitleTextCombineStyleElements, "subtitleStyleElements");
    }
    
    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * element.
     */
    public List<SubtitleAnnotationElement> getAfterAnnotationElements() {
        return mAfterAnnotationElements;
    }
    
    public List<SubtitleAnnotationElement> getBeforeAnnotationElements() {
        return mBeforeAnnotationElements;
    }
    
    public int getEndIndex() {
        return mEndIndex;
    }
    
    public int getStartIndex() {
        return mStartIndex;
    }
    
    public List<SubtitleTextStyle> getSubtitleTextCombineStyleElements() {
        return mSubtitleTextCombineStyleElements;
    }
    
    public String getText() {
        return mText;
    }

    /**
     * True when at least one text-combine style is present; an empty list gives false.
     */
    public boolean hasTextCombineElements() {
        return mSubtitleTextCombineStyleElements.size() > 0;
    }
}
