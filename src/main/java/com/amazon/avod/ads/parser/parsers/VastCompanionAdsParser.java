/*
 * Reads a CompanionAds element. Its required attribute is matched to an AdsRequired constant, and
 * each child Companion element is passed to the companion parser, with the results kept in
 * document order. The parser must start on the CompanionAds start tag and ends on its end tag.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.amazon.avod.ads.parser.parsers.ParserUtils.closingTagReached;
import static com.amazon.avod.ads.parser.parsers.ParserUtils.enumValueOf;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.parser.vast.VastCompanion;
import com.amazon.avod.ads.parser.vast.VastCompanionAds;
import com.amazon.avod.ads.parser.vast.VastCompanionAds.AdsRequired;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastCompanionAdsParser {

    public static VastCompanionAds parse(final XmlPullParser parser) 
            throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");

        ImmutableList.Builder<VastCompanion> companions = ImmutableList.builder();

        final int count = parser.getAttributeCount();
        // Stays null when the attribute is absent. A present value that matches no constant aborts
        // parsing.
        AdsRequired required = null;

        for (int i = 0; i < count; i++) {
            String name, value;
            name = parser.getAttributeName(i);
            value = parser.getAttributeValue(i);
            
            if (name.equals("required")) {
                required = enumValueOf(AdsRequired.class, value);
            }
        }

        // The end-tag check comes before the step, so the first pass moves off the start tag.
        // After each companion, the parser sits on </Companion> and the next nextTag moves on.
        // Other child elements are skipped tag by tag without being parsed. nextTag throws if it
        // meets non-whitespace text here.
        while (true) {
            if (closingTagReached(parser, "CompanionAds")) {
                break;
            }
            parser.nextTag();
           
            final String element = parser.getName();
            if (element.equals("Companion")) {
                companions.add(VastCompanionParser.parse(parser));
            }
        }

        return new VastCompanionAds(required, companions.build());
    }

}
