package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastVideoClickLink;
import java.net.URI;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a link node of "VideoClicks" (ClickThrough, ClickTracking or CustomClick): its id attribute and the URI.
 */
public class VastVideoClickLinkParser {

    /**
     * @param tagName name of the node the parser is at; parsing ends at its end tag.
     */
    public static VastVideoClickLink parse(final XmlPullParser parser, final String tagName) throws XmlPullParserException, IOException {
        // The tag name is passed in because one parser serves ClickThrough, ClickTracking and
        // CustomClick. It must match the node the parser is on.
        Preconditions.checkNotNull(parser, "parser");
        Preconditions.checkNotNull(tagName, "tagName");

        // Stays null when the attribute is absent. It is read before parseUri leaves the start
        // tag.
        String id = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("id")) {
                id = parser.getAttributeValue(i);
            }
        }
        final URI uri = ParserUtils.parseUri(parser, tagName);
        return new VastVideoClickLink(id, uri);
    }
}
