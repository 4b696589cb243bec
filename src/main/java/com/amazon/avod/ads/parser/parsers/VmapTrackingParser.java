package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapTracking;
import com.amazon.avod.ads.parser.vmap.VmapTrackingEventType;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VmapTracking} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VMAP Tracking Parser is invoked by {@link VmapTrackingEventsParser#parse(XmlPullParser)}.
 * </p>
 */
public class VmapTrackingParser {

    /**
     * Parses an {@link XmlPullParser} for the {@link VmapTracking} document.
     * 
     * @param parser Parser for the VMAP XML document.
     * @return  {@link VmapTracking} instance representing the parsed Tracking XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VmapTracking parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // Attributes are read while the parser is on the <Tracking> start tag.
        final int attrCount = parser.getAttributeCount();
        // Stays null when the event attribute is absent.
        VmapTrackingEventType eventType = null;
        
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            // <Tracking> attributes
            if (attrName.equals("event")) {
                eventType = ParserUtils.enumValueOf(VmapTrackingEventType.class, attrValue);
            }
        }
        
        // Kept after the loop because once the parser leaves the start tag, getAttributeCount
        // returns -1 and the loop would read nothing.
        URI trackingUri = ParserUtils.parseUri(parser, "Tracking");
        
        return new VmapTracking(eventType, trackingUri);
    }

}
