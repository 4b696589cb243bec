/*
 * Builds a VastInlineNonLinear from a NonLinear element. Its attributes give the id, sizes,
 * scaling flags, minimum suggested duration and API framework. Its children give one display
 * resource, ad parameters, a click-through URI, any number of click-tracking URIs and a
 * tracking-event list, each handled by its own parser or by ParserUtils. Every value is gathered
 * into a local variable and passed to the constructor in one call.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdParameters;
import com.amazon.avod.ads.parser.vast.VastInlineNonLinear;
import com.amazon.avod.ads.parser.vast.VastResource;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "NonLinear" node.
 */
public class VastInlineNonLinearParser {

    /**
     * @param parser Parser currently at a NonLinear node.
     * @return VastInlineNonLinear if parsing succeeds.
     * @throw XmlPullParserException, IOException
     */
    public static VastInlineNonLinear parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        // Click-tracking URIs accumulate in document order; the list is empty, not null, when none
        // appear.
        final ImmutableList.Builder<URI> clickTrackingBuilder = ImmutableList.builder();

        final int attrCount = parser.getAttributeCount();
        String id = null;
        // The four size fields default to 0 when their attribute is absent, so a 0 cannot be told
        // apart from a missing size.
        int width = 0;
        int height = 0;
        int expandedWidth = 0;
        int expandedHeight = 0;
        // Boxed Boolean, so an absent scalable or maintainAspectRatio attribute stays null rather
        // than defaulting to false.
        Boolean scalable = null;
        Boolean maintainAspectRatio = null;
        VastTimeSpan minSuggestedDuration = null;
        String apiFramework = null;

        // Attributes must be read here, while the parser still sits on the NonLinear start tag;
        // the loop below moves it away with nextTag.
        for (int i = 0; i < attrCount; ++i) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);

            if (name.equals("id")) {
                id = value;
            } else if (name.equals("width")) {
                width = ParserUtils.parseInt(value);
            } else if (name.equals("height")) {
                height = ParserUtils.parseInt(value);
            } else if (name.equals("expandedWidth")) {
                expandedWidth = ParserUtils.parseInt(value);
            } else if (name.equals("expandedHeight")) {
                expandedHeight = ParserUtils.parseInt(value);
            } else if (name.equals("scalable")) {
                scalable = ParserUtils.parseBoolean(value);
            } else if (name.equals("maintainAspectRatio")) {
                maintainAspectRatio = ParserUtils.parseBoolean(value);
            } else if (name.equals("minSuggestedDuration")) {
                // Parsed as an XML time through VastTimeSpan; it stays null when the attribute is
                // absent.
                minSuggestedDuration = VastTimeSpan.parseXmlTime(value);
            } else if (name.equals("apiFramework")) {
                apiFramework = value;
            }
        }

        List<VastTracking> trackingEvents = null;
        VastResource resource = null;
        URI clickThrough = null;
        VastAdParameters adParameters = null;

        while (!ParserUtils.closingTagReached(parser, "NonLinear")) {
            parser.nextTag();

            final String name = parser.getName();

            // StaticResource, IFrameResource and HTMLResource all write the one resource field, so
            // only the last one in document order is kept. The same last-wins rule applies to
            // AdParameters, NonLinearClickThrough and TrackingEvents.
            if (name.equals("StaticResource")) {
                resource = VastResourceStaticParser.parse(parser);
            } else if (name.equals("IFrameResource")) {
                resource = VastResourceIFrameParser.parse(parser);
            } else if (name.equals("HTMLResource")) {
                resource = VastResourceHTMLParser.parse(parser);
            } else if (name.equals("AdParameters")) {
                adParameters = VastAdParametersParser.parse(parser);
            } else if (name.equals("NonLinearClickThrough")) {
                clickThrough = ParserUtils.parseUri(parser, name);
            } else if (name.equals("NonLinearClickTracking")) {
                clickTrackingBuilder.add(ParserUtils.parseUri(parser, name));
            } else if (name.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
            }
        }

        return new VastInlineNonLinear(
                id,
                width,
                height,
                expandedWidth,
                expandedHeight,
                scalable,
                maintainAspectRatio,
                minSuggestedDuration,
                apiFramework,
                clickTrackingBuilder.build(),
                trackingEvents,
                resource,
                clickThrough,
                adParameters);
    }

}
