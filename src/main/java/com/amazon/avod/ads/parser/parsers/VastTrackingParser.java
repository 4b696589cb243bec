package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastTrackingEventType;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastTracking} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VAST Tracking Parser is invoked by {@link VastTrackingEventsParser#parse(XmlPullParser)}.
 * </p>
 */
public class VastTrackingParser {

    /**
     * Parses an {@link XmlPullParser} for the {@link VastTracking} document.
     * 
     * @param parser Parser for the XML document.
     * @return  {@link VastTracking} instance representing the parsed Tracking XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VastTracking parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // Attributes must be read while the parser is still on the <Tracking> start tag, before
        // parseUri advances it.
        final int attrCount = parser.getAttributeCount();
        // Both stay null when their attribute is absent. A repeated name cannot occur, since XML
        // forbids duplicate attributes.
        VastTrackingEventType eventType = null;
        VastOffset offset = null;
        
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            // <Tracking> attributes
            
            if (attrName.equals("event")) {
                eventType = ParserUtils.enumValueOf(VastTrackingEventType.class, attrValue);
            } else if (attrName.equals("offset")) {
                // Unlike event, the offset text goes through VastOffset rather than the enum
                // helper, so its format rules live there.
                offset = VastOffset.parseXmlString(attrValue);
            }
        }
        
        final URI trackingUri = ParserUtils.parseUri(parser, "Tracking");
                
        return new VastTracking(
                eventType,
                offset,
                trackingUri
        );
        
    }

}
