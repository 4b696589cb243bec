/*
 * Reads a StaticResource element into a VastResourceStatic: the creativeType attribute from the
 * start tag, then the resource URI from the element body through ParserUtils.parseUri.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastResourceStatic;
import java.net.URI;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "StaticResource" node: its creativeType attribute and the resource URI.
 */
public class VastResourceStaticParser {

    public static VastResourceStatic parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Kept as the raw attribute string, and null when the StaticResource has no creativeType
        // attribute.
        String creativeType = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("creativeType")) {
                creativeType = parser.getAttributeValue(i);
            }
        }
        final URI uri = ParserUtils.parseUri(parser, "StaticResource");
        return new VastResourceStatic(creativeType, uri);
    }
}
