/*
 * Parses a wrapper NonLinearAds element into a VastWrapperNonLinearAds by walking its child tags
 * to the NonLinearAds end tag. Each NonLinear child goes to parseNonLinear, which reads the
 * attributes on the start tag and then the click tracking URIs and tracking events inside.
 * TrackingEvents children go to VastTrackingEventsParser. The number of TrackingEvents children is
 * checked only after the whole element has been read.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastWrapperNonLinear;
import com.amazon.avod.ads.parser.vast.VastWrapperNonLinearAds;
import com.amazon.avod.ads.parser.vast.VastException;
import com.google.common.collect.ImmutableList;
import java.net.URI;
import java.util.List;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "NonLinearAds" node inside a "Wrapper" creative node, with its "NonLinear" children.
 */
public class VastWrapperNonLinearAdsParser {

    public static VastWrapperNonLinearAds parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final ImmutableList.Builder<VastWrapperNonLinear> nonLinearBuilder = ImmutableList.builder();
        List<VastTracking> trackingEvents = null;
        // Counts TrackingEvents children, because trackingEvents alone would only show the last
        // one.
        int numTrackingEvents = 0;

        while (!ParserUtils.closingTagReached(parser, "NonLinearAds")) {
            parser.nextTag();
            final String name = parser.getName();
            if (name.equals("NonLinear")) {
                // NonLinear elements keep document order in the built list.
                nonLinearBuilder.add(parseNonLinear(parser));
            } else if (name.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
                ++numTrackingEvents;
            }
        }

        // With two TrackingEvents children the count reaches 2, and a VastException with
        // NONLINEAR_ADS_EXCESS_TRACKING_EVENTS is thrown instead of returning a result that keeps
        // just the second list.
        if (numTrackingEvents > 1) {
            throw new VastException(VastError.NONLINEAR_ADS_EXCESS_TRACKING_EVENTS);
        }
        return new VastWrapperNonLinearAds(trackingEvents, nonLinearBuilder.build());
    }

    /**
     * A wrapper "NonLinear": the attributes, click tracking and tracking events; no resource.
     */
    private static VastWrapperNonLinear parseNonLinear(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final ImmutableList.Builder<URI> clickTrackingBuilder = ImmutableList.builder();
        String id = null;
        // Width and height default to 0 when absent. The other optional attributes stay null, so
        // their absence is kept.
        int width = 0;
        int height = 0;
        Integer expandedWidth = null;
        Integer expandedHeight = null;
        Boolean scalable = null;
        Boolean maintainAspectRatio = null;
        VastTimeSpan minSuggestedDuration = null;
        String apiFramework = null;

        // Numeric attributes go through ParserUtils.parseInt, flags through
        // ParserUtils.parseBoolean, and minSuggestedDuration through VastTimeSpan.parseXmlTime.
        // Unknown attributes are ignored.
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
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
                minSuggestedDuration = VastTimeSpan.parseXmlTime(value);
            } else if (name.equals("apiFramework")) {
                apiFramework = value;
            }
        }

        // Stays null when the NonLinear has no TrackingEvents child.
        List<VastTracking> trackingEvents = null;
        // Every NonLinearClickTracking URI is added in order, while a later TrackingEvents child
        // replaces an earlier one. Unlike the NonLinearAds level, no count is checked here.
        while (!ParserUtils.closingTagReached(parser, "NonLinear")) {
            parser.nextTag();
            final String name = parser.getName();
            if (name.equals("NonLinearClickTracking")) {
                clickTrackingBuilder.add(ParserUtils.parseUri(parser, name));
            } else if (name.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
            }
        }
        return new VastWrapperNonLinear(id, width, height, expandedWidth, expandedHeight, scalable, maintainAspectRatio,
                minSuggestedDuration, apiFramework, clickTrackingBuilder.build(), trackingEvents);
    }
}
