package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastInlineCreative;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Creatives" node inside an "InLine" creative node.
 */
public class VastInlineCreativesParser {

    /**
     * @param parser Parser with current position at a "Creatives" node.
     * @see VastInlineCreative
     */
    public static List<VastInlineCreative> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        // Creatives are returned in document order, and the list is empty when there are none.
        final ImmutableList.Builder<VastInlineCreative> creativeBuilder = ImmutableList.builder();

        // Each "Creative" element is handed to its own parser, which reads up to its closing tag
        // before this loop continues.
        while (!ParserUtils.closingTagReached(parser, "Creatives")) {
            parser.nextTag();

            if (parser.getName().equals("Creative")) {
                creativeBuilder.add(VastInlineCreativeParser.parse(parser));
            }
        }

        return creativeBuilder.build();
    }
}
