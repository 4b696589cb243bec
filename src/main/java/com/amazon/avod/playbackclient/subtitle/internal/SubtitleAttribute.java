/*
 * Maps attribute names found in subtitle markup to constants, with findMatch resolving a name to
 * its constant. Defaults holds the fallback extent and origin that CompositeSubtitleElement
 * substitutes when none is set, and compares against to decide when configured positions apply.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;

public enum SubtitleAttribute {
    ID                      ("id"),
    LANGUAGE                ("lang"),
    SPACE                   ("space"),
    BEGIN                   ("begin"),
    DUR                     ("dur"),
    END                     ("end"),
    REGION                  ("region"),
    STYLE                   ("style"),
    BACKGROUND_COLOR        ("backgroundColor"),
    COLOR                   ("color"),
    DIRECTION               ("direction"),
    DISPLAY                 ("display"),
    FONT_FAMILY             ("fontFamily"),
    FONT_SIZE               ("fontSize"),
    FONT_STYLE              ("fontStyle"),
    FONT_WEIGHT             ("fontWeight"),
    FONT_SHEAR              ("fontShear"),
    LINE_HEIGHT             ("lineHeight"),
    RUBY                    ("ruby"),
    RUBY_POSITION           ("rubyPosition"),
    RB_FONT_SIZE            ("rbFontSize"),
    TEXT_ALIGN              ("textAlign"),
    TEXT_DECORATION         ("textDecoration"),
    TEXT_OUTLINE            ("textOutline"),
    TEXT_COMBINE            ("textCombine"),
    TEXT_EMPHASIS           ("textEmphasis"),
    UNICODE_BIDI            ("unicodeBidi"),
    VISIBILITY              ("visibility"),
    WRAP_OPTION             ("wrapOption"),
    DISPLAY_ALIGN           ("displayAlign"),
    EXTENT                  ("extent"),
    OPACITY                 ("opacity"),
    ORIGIN                  ("origin"),
    OVERFLOW                ("overflow"),
    PADDING                 ("padding"),
    POSITION                ("position"),
    SHOW_BACKGROUND         ("showBackground"),
    WRITING_MODE            ("writingMode"),
    Z_INDEX                 ("zIndex"),
    // default for {@code findMatch}
    UNRECOGNIZED            (null);

    /**
     * Null only for UNRECOGNIZED, which no name can therefore match.
     */
    String mAttribute;

    SubtitleAttribute(String attribute) {
        mAttribute = attribute;
    }

    /**
     * Case-insensitive linear search over every constant in declaration order: "FONTSIZE" returns
     * FONT_SIZE, while "font-size" matches no constant and returns UNRECOGNIZED, as does a null
     * input.
     */
    static SubtitleAttribute findMatch(final String match) {
        if (match == null) {
            return SubtitleAttribute.UNRECOGNIZED;
        }
        for (SubtitleAttribute attribute : values()) {
            // equalsIgnoreCase with a null argument is false, so the loop never returns
            // UNRECOGNIZED itself; that constant is reached only through the fallbacks.
            if (match.equalsIgnoreCase(attribute.mAttribute)) {
                return attribute;
            }
        }
        return UNRECOGNIZED;
    }

    /**
     * Each Dimension is parsed once when this class is initialized and shared by every caller.
     */
    public static class Defaults {
        public static final Dimension ORIGIN = Dimension.from("10% 80%");
        public static final Dimension EXTENT = Dimension.from("80% 15%");
    }
}
