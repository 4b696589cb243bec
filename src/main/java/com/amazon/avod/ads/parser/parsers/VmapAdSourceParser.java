package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapAdSource;
import com.amazon.avod.ads.parser.vmap.VmapAdTagURI;
import com.amazon.avod.ads.parser.vmap.VmapCustomAdData;
import com.amazon.avod.ads.parser.vmap.VmapException;
import com.amazon.avod.ads.parser.vmap.VmapVastAdData;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VmapAdSource} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VMAP <AdSource> Parser is invoked by {@link VmapAdBreakParser#parse(XmlPullParser)}.
 * </p>
 */
public class VmapAdSourceParser {

    /**
     * Parses an {@link XmlPullParser} for the {@link VmapAdSource} document.
     * 
     * @param   parser Parser for the VMAP XML document.
     * @return  {@link VmapAdSource} instance representing the parsed AdSource XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VmapAdSource parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        int attrCount = parser.getAttributeCount();
        // Counts every recognized child, including repeats of the same tag; exactly one is
        // required.
        int childCount = 0;
        
        String id = null;
        // Both flags default to false when the attribute is missing.
        boolean allowMultipleAds = false;
        boolean followRedirects = false;
        
        VmapVastAdData vmapVastAdData = null;
        VmapAdTagURI vmapAdTagUri = null;
        VmapCustomAdData vmapCustomAdData = null;
        
        VmapError errorMessage;

        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);

            if (attrName.equals("id")) {
                id = attrValue;
            } else if (attrName.equals("allowMultipleAds")) {
                allowMultipleAds = ParserUtils.parseBoolean(attrValue);
            } else if (attrName.equals("followRedirects")) {
                followRedirects = ParserUtils.parseBoolean(attrValue);
            }
        }
        
        while (!ParserUtils.closingTagReached(parser, "AdSource")) {
            parser.nextTag();
            final String inTagName = parser.getName();

            if (inTagName.equals("VASTAdData")) {
                vmapVastAdData = VmapVastAdDataParser.parse(parser);
                childCount++;
            } else if (inTagName.equals("CustomAdData")) {
                vmapCustomAdData = VmapCustomAdDataParser.parse(parser);
                childCount++;
            } else if (inTagName.equals("AdTagURI")) {
                vmapAdTagUri = VmapAdTagURIParser.parse(parser);
                childCount++;
            }
        }

        // Checked only after </AdSource> is reached, and zero children also fail despite the
        // error's name. For example, <VASTAdData> followed by <AdTagURI> gives childCount 2 and
        // throws, and an empty <AdSource> gives 0 and throws too.
        if (childCount != 1) {
            errorMessage = VmapError.ADSOURCE_MULTIPLE_CHILD_TAGS;
            throw new VmapException(errorMessage);
        }

        // Exactly one child parser ran, so the other two data fields are null.
        return new VmapAdSource(
                id,
                allowMultipleAds,
                followRedirects,
                vmapVastAdData,
                vmapAdTagUri,
                vmapCustomAdData
        );
    }

}
