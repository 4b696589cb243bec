/*
 * Reads a VMAP CustomAdData element into a VmapCustomAdData: the templateType attribute from the
 * start tag and the element text through ParserUtils.getTextNode. It fails when templateType is
 * missing.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapCustomAdData;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a VMAP "CustomAdData" node: its templateType attribute (required) and its text.
 */
public class VmapCustomAdDataParser {

    public static VmapCustomAdData parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        String templateType = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("templateType")) {
                templateType = parser.getAttributeValue(i);
            }
        }
        final String adData = ParserUtils.getTextNode(parser, "CustomAdData");
        // Checked after getTextNode has run, so the text is read even for an element that is then
        // rejected with an XmlPullParserException.
        if (templateType == null) {
            throw new XmlPullParserException("CustomAdData: templateType is required");
        }
        return new VmapCustomAdData(templateType, adData);
    }
}
