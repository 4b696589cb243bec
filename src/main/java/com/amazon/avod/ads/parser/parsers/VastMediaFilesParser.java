package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastMediaFile;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting a list of {@link VastMediaFile} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VastMediaFilesParser {

    /**
     * Parses an {@link XmlPullParser} for a list of {@link VastMediaFile} items.
     * 
     * @param   parser Parser for the XML document.
     * @return  A list of {@link VastMediaFile} instances.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static List<VastMediaFile> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        final ImmutableList.Builder<VastMediaFile> vastMediaFileBuilder = ImmutableList.builder();
        
        // The closing-tag check runs before each advance, so an empty or self-closing <MediaFiles>
        // yields an empty list. nextTag skips whitespace and throws on other text, so tagName is
        // never null.
        while (!ParserUtils.closingTagReached(parser, "MediaFiles")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            // Children other than <MediaFile> are stepped over tag by tag, and results keep
            // document order.
            if (tagName.equals("MediaFile")) {
                vastMediaFileBuilder.add(VastMediaFileParser.parse(parser));
            }
        }
        
        return vastMediaFileBuilder.build();
    }

}
