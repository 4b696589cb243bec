/*
 * Reads a VMAP Extension element into a VmapExtension: the type attribute from the start tag and
 * the element text through ParserUtils.getTextNode. The element is rejected when type is absent.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapExtension;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a VMAP "Extension" node: its type attribute (required) and its text.
 */
public class VmapExtensionParser {

    public static VmapExtension parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        String type = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("type")) {
                type = parser.getAttributeValue(i);
            }
        }
        final String xmlData = ParserUtils.getTextNode(parser, "Extension");
        // Only a missing attribute fails. The check runs after the text is read, and the
        // XmlPullParserException goes to the caller.
        if (type == null) {
            throw new XmlPullParserException("Extension: type is required");
        }
        return new VmapExtension(type, xmlData);
    }
}
