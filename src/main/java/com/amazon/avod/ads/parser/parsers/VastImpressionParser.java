/*
 * Reads an Impression element into a VastImpression: the id attribute from the start tag, then the
 * beacon URI from the element body through ParserUtils.parseUri.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastImpression;
import java.net.URI;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "Impression" node: its id attribute and the beacon URI.
 */
public class VastImpressionParser {

    public static VastImpression parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Kept as the raw string, unlike the numeric companion click tracking id, and null when
        // the Impression has no id attribute.
        String id = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("id")) {
                id = parser.getAttributeValue(i);
            }
        }
        final URI uri = ParserUtils.parseUri(parser, "Impression");
        return new VastImpression(id, uri);
    }
}
