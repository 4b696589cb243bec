/*
 * Builds one companion ad from a Companion element. Its attributes give an id, integer sizes, an
 * API framework and a slot id. Its child elements are then read in turn and passed to separate
 * parsers for the resource, ad parameters, alt text, click-through URI, click trackings and
 * tracking events. Exactly one resource element (StaticResource, IFrameResource or HTMLResource)
 * must appear. Otherwise a VastException is thrown, but only after the whole element has been
 * read.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.amazon.avod.ads.parser.parsers.ParserUtils.closingTagReached;
import static com.amazon.avod.ads.parser.parsers.ParserUtils.getTextNode;
import static com.amazon.avod.ads.parser.parsers.ParserUtils.parseInt;
import static com.amazon.avod.ads.parser.parsers.ParserUtils.parseUri;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.parser.vast.VastAdParameters;
import com.amazon.avod.ads.parser.vast.VastCompanion;
import com.amazon.avod.ads.parser.vast.VastException;
import com.amazon.avod.ads.parser.vast.VastResource;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastCompanionParser {
    
    public static VastCompanion parse(final XmlPullParser parser) 
                throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");

        // Gathers one entry for each CompanionClickTracking in document order. The other child
        // values keep only their last occurrence.
        ImmutableList.Builder clickTrackings = ImmutableList.builder();
        
        String id, apiFramework, adSlotId;
        // elementCount counts only resource elements; it is what the final check tests.
        int width, height, elementCount = 0;
        Integer assetWidth, assetHeight, expandedWidth, expandedHeight;
        URI clickthroughUrl = null;
        String altText = null;
        VastAdParameters adParameters = null;
        List<VastTracking> trackingEvents = null;
        VastResource resource = null;

        id = apiFramework = adSlotId = null;
        // Width and height become 0 when their attributes are missing. Asset and expanded sizes
        // stay null, so only for those can a missing value be told apart from a given one.
        width  = height = 0;
        assetWidth = assetHeight = expandedWidth = expandedHeight = null;
        
        final int count = parser.getAttributeCount();
        String attrName, attrValue;

        // Unknown attributes are ignored. A size that is not a number stops parsing with an
        // XmlPullParserException from parseInt. The slot attribute is matched with the exact
        // spelling adSlotID.
        for (int i = 0; i < count; i++) {
            attrName = parser.getAttributeName(i);
            attrValue = parser.getAttributeValue(i);

            if (attrName.equals("id")) {
                id = attrValue;
            } else if (attrName.equals("width")) {
                width = parseInt(attrValue);
            } else if (attrName.equals("height")) {
                height = parseInt(attrValue);
            } else if (attrName.equals("assetWidth")) {
                assetWidth = parseInt(attrValue);
            } else if (attrName.equals("assetHeight")) {
                assetHeight = parseInt(attrValue);
            } else if (attrName.equals("expandedWidth")) {
                expandedWidth = parseInt(attrValue);
            } else if (attrName.equals("expandedHeight")) {
                expandedHeight = parseInt(attrValue);
            } else if (attrName.equals("apiFramework")) {
                apiFramework = attrValue;
            } else if (attrName.equals("adSlotID")) {
                adSlotId = attrValue;
            }
        }

        // Same cursor pattern as the other element parsers. Each sub-parser must return on its own
        // end tag, so the next nextTag reaches the following sibling or the closing Companion tag.
        while (true) {
            if (closingTagReached(parser, "Companion")) {
                break;
            }
            parser.nextTag();
           
            final String element = parser.getName();
            
            // Each resource element replaces the earlier one and adds to the count. For example, a
            // StaticResource followed by an HTMLResource keeps the HTML one, but the count reaches
            // 2 and the method throws.
            if (element.equals("StaticResource")) {
                resource = VastResourceStaticParser.parse(parser);
                elementCount++;

            } else if (element.equals("IFrameResource")) {
                resource = VastResourceIFrameParser.parse(parser);
                elementCount++;

            } else if (element.equals("HTMLResource")) {
                resource = VastResourceHTMLParser.parse(parser);
                elementCount++;

            } else if (element.equals("AdParameters")) {
                adParameters = VastAdParametersParser.parse(parser);

            } else if (element.equals("AltText")) {
                altText = getTextNode(parser, "AltText");

            } else if (element.equals("CompanionClickThrough")) {
                // A CompanionClickThrough with no text gives an empty URI rather than null.
                clickthroughUrl = parseUri(parser, element);

            } else if (element.equals("CompanionClickTracking")) {
                clickTrackings.add(VastCompanionClickTrackingParser.parse(parser));

            } else if (element.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
            }
        }

        // Zero resource elements also fail this check, for example a companion that holds only
        // AltText.
        if (elementCount != 1) {
            throw new VastException(VastError.COMPANION_MULTIPLE_CHILD_TAGS);
        }

        return new VastCompanion(id, width, height, assetWidth, assetHeight, expandedWidth,
                expandedHeight, apiFramework, adSlotId, resource, trackingEvents, 
                clickthroughUrl, clickTrackings.build(), altText, adParameters);
    }

}
