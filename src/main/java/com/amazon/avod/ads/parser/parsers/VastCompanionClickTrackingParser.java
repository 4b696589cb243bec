/*
 * Reads a CompanionClickTracking element into a VastCompanionClickTracking. The id attribute comes
 * from the start tag, then the element's URI through ParserUtils.parseUri.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastCompanionClickTracking;
import java.net.URI;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "CompanionClickTracking" node: its numeric id attribute (0 when absent) and the URI.
 */
public class VastCompanionClickTrackingParser {

    public static VastCompanionClickTracking parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        int id = 0;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("id")) {
                // The id is read as a number, so id="3" gives 3. An explicit id="0" looks the same
                // as no id at all.
                id = ParserUtils.parseInt(parser.getAttributeValue(i));
            }
        }
        final URI uri = ParserUtils.parseUri(parser, "CompanionClickTracking");
        return new VastCompanionClickTracking(id, uri);
    }
}
