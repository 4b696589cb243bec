/*
 * Reads an HTMLResource element into a VastResourceHTML: the xmlEncoded flag from the start tag,
 * then the HTML text through ParserUtils.getTextNode.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastResourceHTML;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "HTMLResource" node: its xmlEncoded attribute and the HTML text.
 */
public class VastResourceHTMLParser {

    public static VastResourceHTML parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // False unless an xmlEncoded attribute is present; its value is converted by
        // ParserUtils.parseBoolean.
        boolean xmlEncoded = false;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("xmlEncoded")) {
                xmlEncoded = ParserUtils.parseBoolean(parser.getAttributeValue(i));
            }
        }
        final String html = ParserUtils.getTextNode(parser, "HTMLResource");
        return new VastResourceHTML(xmlEncoded, html);
    }
}
