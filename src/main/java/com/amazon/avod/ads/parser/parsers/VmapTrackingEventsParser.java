package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapTracking;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting a list of {@link VmapTracking} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VMAP Tracking Events Parser is invoked by {@link VmapAdBreakParser#parse(XmlPullParser)}.
 * </p>
 */
public class VmapTrackingEventsParser {

    /**
     * Parses an {@link XmlPullParser} representing the VMAP <Tracking> documents.
     * 
     * @param parser Parser for the VMAP XML document.
     * @return  List of {@link VmapTracking} instances representing the parsed Tracking XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static List<VmapTracking> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        final ImmutableList.Builder<VmapTracking> trackingBuilder = ImmutableList.builder();
        
        // Runs until </TrackingEvents>, and an empty element yields an empty list. Unlike
        // VastTrackingEventsParser, errors are not caught, so one bad <Tracking> aborts the list.
        while (!ParserUtils.closingTagReached(parser, "TrackingEvents")) {
            parser.nextTag();
            // nextTag stops only on start or end tags and throws on non-whitespace text, so
            // tagName is never null.
            final String tagName = parser.getName();
            
            if (tagName.equals("Tracking")) {
                trackingBuilder.add(VmapTrackingParser.parse(parser));
            }
        }
        
        return trackingBuilder.build();
    }

}
