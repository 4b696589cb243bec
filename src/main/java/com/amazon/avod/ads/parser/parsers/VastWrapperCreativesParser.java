package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastWrapperCreative;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting a list of {@link VastWrapperCreative} items
 * from a given {@link XmlPullParser}.
 * </p>
 * <p>
 * The VAST Wrapper Creatives Parser is invoked by {@link VastWrapperParser#parse(XmlPullParser)}.
 * </p>
 */
public class VastWrapperCreativesParser {

    /**
     * Parses an {@link XmlPullParser} for a list of {@link VastWrapperCreative} items.
     * 
     * @param   parser Parser for the XML document.
     * @return  A list of {@link VastWrapperCreative} instances.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static List<VastWrapperCreative> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        final ImmutableList.Builder<VastWrapperCreative> creativeBuilder = ImmutableList.builder();
        
        // Loops until </Creatives>, and an empty container gives an empty list. Non-<Creative>
        // children are skipped, and each <Creative> is consumed up to its own closing tag before
        // the next tag is read.
        while (!ParserUtils.closingTagReached(parser, "Creatives")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            if (tagName.equals("Creative")) {
                creativeBuilder.add(VastWrapperCreativeParser.parse(parser));
            }
        }
        
        // The result is immutable and in document order.
        return creativeBuilder.build();
    }

}
