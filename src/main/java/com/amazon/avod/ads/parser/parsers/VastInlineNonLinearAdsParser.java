/*
 * Reads a NonLinearAds element into a VastInlineNonLinearAds holding every NonLinear child, parsed
 * by VastInlineNonLinearParser in document order, plus at most one TrackingEvents list.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastException;
import com.amazon.avod.ads.parser.vast.VastInlineNonLinear;
import com.amazon.avod.ads.parser.vast.VastInlineNonLinearAds;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "NonLinearAds" node.
 */
public class VastInlineNonLinearAdsParser {

    /**
     * @param parser Parser with the current position at a "NonLinearAds" node.
     */
    public static VastInlineNonLinearAds parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final ImmutableList.Builder<VastInlineNonLinear> nonLinearBuilder = ImmutableList.builder();

        // Left null when no TrackingEvents child appears, whereas the NonLinear list is never null
        // and may be empty.
        List<VastTracking> trackingEvents = null;
        int  numTrackingEvents = 0;

        while (!ParserUtils.closingTagReached(parser, "NonLinearAds")) {
            parser.nextTag();

            final String name = parser.getName();

            if (name.equals("NonLinear")) {
                nonLinearBuilder.add(VastInlineNonLinearParser.parse(parser));
            } else if (name.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
                // Counted so that a second TrackingEvents block, which would otherwise silently
                // replace the first, is rejected after the loop.
                ++numTrackingEvents;
            }
        }

        // The check runs only once the loop has ended, so every child is parsed before two or more
        // TrackingEvents blocks cause the throw.
        if (numTrackingEvents > 1) {
            throw new VastException(VastError.NONLINEAR_ADS_EXCESS_TRACKING_EVENTS);
        }

        return new VastInlineNonLinearAds(trackingEvents, nonLinearBuilder.build());
    }
}
