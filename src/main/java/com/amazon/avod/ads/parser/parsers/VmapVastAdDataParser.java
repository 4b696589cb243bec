/*
 * Reads the children of a VASTAdData element from an XML pull parser and wraps the nested VAST
 * document, which VastDocumentParser parses, in a VmapVastAdData.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastDocument;
import com.amazon.avod.ads.parser.vmap.VmapVastAdData;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for VmapVastAdData tag.
 * No attributes, only contains VAST document.
 */
public class VmapVastAdDataParser
{
    /**
     * Parse a VastAdData tag.
     */
    public static VmapVastAdData parse(final XmlPullParser parser) throws XmlPullParserException, IOException
    {
        Preconditions.checkNotNull(parser, "parser");

        final String vastAdDataTag = "VASTAdData";
        VastDocument vastDocument = null;

        // Get the nested VAST document
        while (!ParserUtils.closingTagReached(parser, vastAdDataTag))
        {
            // The end check runs before each advance, and each tag reached is inspected; a later
            // VAST element replaces an earlier one.
            parser.nextTag();
            if (parser.getName().equals("VAST"))
            {
                vastDocument = VastDocumentParser.parse(parser);
            }
        }

        // With no VAST child, the result wraps null.
        return new VmapVastAdData(vastDocument);
    }
}
