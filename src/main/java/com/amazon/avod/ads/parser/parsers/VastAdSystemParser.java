/*
 * Reads an AdSystem element into a VastAdSystem: the version attribute from the start tag, then
 * the element text as the ad server name through ParserUtils.getTextNode.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdSystem;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "AdSystem" node: its version attribute and the ad server name.
 */
public class VastAdSystemParser {

    public static VastAdSystem parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Stays null when the AdSystem element has no version attribute.
        String version = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("version")) {
                version = parser.getAttributeValue(i);
            }
        }
        final String adServer = ParserUtils.getTextNode(parser, "AdSystem");
        return new VastAdSystem(version, adServer);
    }
}
