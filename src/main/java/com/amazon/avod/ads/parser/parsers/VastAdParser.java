/*
 * Turns an Ad element into a VastAd. It reads the id and sequence attributes on the start tag,
 * then walks child tags up to the Ad end tag, handing an InLine child to VastInlineParser and a
 * Wrapper child to VastWrapperParser.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAd;
import com.amazon.avod.ads.parser.vast.VastAdData;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "Ad" node: its id and sequence attributes and its InLine or Wrapper child. The ad data stays
 * null when the Ad holds neither.
 */
public class VastAdParser {

    public static VastAd parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        String id = null;
        // Integer rather than int, so an Ad with no sequence attribute can be told apart from one
        // that has a value.
        Integer sequence = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);
            if (name.equals("id")) {
                id = value;
            } else if (name.equals("sequence")) {
                sequence = ParserUtils.parseInt(value);
            }
        }

        VastAdData adData = null;
        // Tags of other children are passed over one nextTag at a time. If both InLine and Wrapper
        // appear, the later one replaces the earlier.
        while (!ParserUtils.closingTagReached(parser, "Ad")) {
            parser.nextTag();
            final String name = parser.getName();
            if (name.equals("InLine")) {
                adData = VastInlineParser.parse(parser);
            } else if (name.equals("Wrapper")) {
                adData = VastWrapperParser.parse(parser);
            }
        }
        return new VastAd(id, sequence, adData);
    }
}
