package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting a list of {@link VastTracking} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VastTrackingEventsParser {

    /**
     * Parses an {@link XmlPullParser} representing the VAST <Tracking> documents.
     * 
     * @param parser Parser for the XML document.
     * @return  List of {@link VastTracking} instances representing the parsed Tracking XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static List<VastTracking> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        final ImmutableList.Builder<VastTracking> vastTrackingBuilder = ImmutableList.builder();
        
        while (!ParserUtils.closingTagReached(parser, "TrackingEvents")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            if (tagName.equals("Tracking")) {
                VastTracking vastTracking;
                // Only XmlPullParserException is caught. A bad <Tracking> is logged and dropped,
                // so the list can be shorter than the number of <Tracking> tags, while an
                // IOException still aborts the whole parse.
                try {
                    vastTracking = VastTrackingParser.parse(parser);
                    vastTrackingBuilder.add(vastTracking);
                } catch (XmlPullParserException e) {
                    // The loop resumes from wherever the failed call left the parser, which is not
                    // necessarily the end of that <Tracking>.
                    DLog.warnf("Ignoring un-parsable VastTracking element, %s", e);
                }
            }
        }
        
        return vastTrackingBuilder.build();
    }

}
