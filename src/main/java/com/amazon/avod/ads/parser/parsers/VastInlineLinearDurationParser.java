package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Duration" node.
 */
public class VastInlineLinearDurationParser {

    /**
     * @param parser Parser that is currently at a "Duration" node.
     * @return null if the "Duration" node has no text.
     */
    public static VastTimeSpan parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        // The text content of the node is read here, and the parser is expected to leave it
        // positioned at the closing "Duration" tag.
        final String guts = ParserUtils.getTextNode(parser, "Duration");
        // No text gives null rather than a zero-length time span.
        return guts == null ? null : VastTimeSpan.parseXmlTime(guts);
    }

}
