/*
 * Reads an AdParameters element into a VastAdParameters value. The attributes are scanned first,
 * then ParserUtils.getTextNode takes the element's text, so parse must be called while the parser
 * is on the AdParameters start tag.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdParameters;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "AdParameters" node: its xmlEncoded attribute and the parameters text.
 */
public class VastAdParametersParser {

    public static VastAdParameters parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Stays false when the xmlEncoded attribute is absent; any other attribute is ignored.
        boolean xmlEncoded = false;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("xmlEncoded")) {
                xmlEncoded = ParserUtils.parseBoolean(parser.getAttributeValue(i));
            }
        }
        final String adParameters = ParserUtils.getTextNode(parser, "AdParameters");
        return new VastAdParameters(xmlEncoded, adParameters);
    }
}
