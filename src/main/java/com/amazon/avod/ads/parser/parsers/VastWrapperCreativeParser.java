package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastWrapperCreative;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastWrapperCreative} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VAST Wrapper Creative Parser is invoked by {@link VastWrapperCreativesParser#parse(XmlPullParser)}.
 * </p>
 */
public class VastWrapperCreativeParser {

    /**
     * Parses an {@link XmlPullParser} for {@link VastWrapperCreative} information.
     * 
     * @param parser Parser for the XML document.
     * @return  {@link VastWrapperCreative} instance representing the parsed Creative XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VastWrapperCreative parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Attributes are read first, while the parser sits on the <Creative> start tag; the child
        // loop below moves it away.
        final int attrCount = parser.getAttributeCount();
        // Holds the result of whichever child parser ran last (Linear, CompanionAds or
        // NonLinearAds), or null if none appeared. Callers must check its runtime type.
        Object vastTagObject = null;
        
        String adId = null;
        String id = null;
        // sequence is kept as the raw string, not parsed to a number. All three values stay null
        // when absent.
        String sequence = null;
        
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            // "AdID" is matched with this exact casing, unlike the lowercase "id".
            if (attrName.equals("AdID")) {
                adId = attrValue;
            } else if (attrName.equals("id")) {
                id = attrValue;
            } else if (attrName.equals("sequence")) {
                sequence = attrValue;
            }
        }
        
        while (!ParserUtils.closingTagReached(parser, "Creative")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            // The last recognized child tag determines the creative's content.
            if (tagName.equals("Linear")) {
                vastTagObject = VastWrapperLinearParser.parse(parser);
            } else if (tagName.equals("CompanionAds")) {
                vastTagObject = VastCompanionAdsParser.parse(parser);
            } else if (tagName.equals("NonLinearAds")) {
                vastTagObject = VastWrapperNonLinearAdsParser.parse(parser);
            }
        }
        
        // Constructor order is id, sequence, adId, not the order the attributes are checked.
        return new VastWrapperCreative(id, sequence, adId, vastTagObject);
    }

}
