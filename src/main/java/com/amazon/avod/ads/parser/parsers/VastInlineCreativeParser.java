/*
 * Turns a Creative element into a VastInlineCreative. The id, AdID and sequence attributes are
 * read first; then exactly one child among Linear, NonLinearAds and CompanionAds is parsed by its
 * own parser and stored as an untyped creative object.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastException;
import com.amazon.avod.ads.parser.vast.VastInlineCreative;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Creative" node inside an "InLine" creative node.
 */
public class VastInlineCreativeParser {

    /**
     * @param parser Parser with current position at a "Creative" node.
     * @see VastInlineCreative
     */
    public static VastInlineCreative parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final int attrCount = parser.getAttributeCount();
        String id = null;
        String adId = null;
        // sequence stays 0 when the attribute is absent.
        int sequence = 0;
        for (int i = 0; i < attrCount; ++i) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);

            if (name.equals("AdID")) {
                adId = value;
            } else if (name.equals("id")) {
                id = value;
            } else if (name.equals("sequence")) {
                sequence = ParserUtils.parseInt(value);
            }
        }

        // Typed as Object because it may hold the result of any of the three child parsers.
        Object creative = null;
        int numChildren = 0;

        while (!ParserUtils.closingTagReached(parser, "Creative")) {
            parser.nextTag();

            final String name = parser.getName();

            if (name.equals("Linear")) {
                creative = VastInlineLinearParser.parse(parser);
            } else if (name.equals("NonLinearAds")){
                creative = VastInlineNonLinearAdsParser.parse(parser);
            } else if (name.equals("CompanionAds")) {
                creative = VastCompanionAdsParser.parse(parser);
            } else {
                // Unrecognised children skip the increment below, so they neither count toward nor
                // break the one-creative rule.
                continue;
            }

            ++numChildren;
        }

        // Exactly one creative type must be present.
        if (numChildren != 1) {
            // Zero recognised children throw the same error as two or more; for example, a
            // Creative holding both Linear and CompanionAds gives a count of 2.
            throw new VastException(VastError.CREATIVE_EXCESS_CHILD_TAGS);
        }

        return new VastInlineCreative(id, sequence, adId, creative);
    }
}
