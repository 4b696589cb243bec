/*
 * Collects the children of a wrapper Linear element into a VastWrapperLinear. It steps tag by tag
 * until the Linear end tag and hands each TrackingEvents, VideoClicks and Icons child to its own
 * parser.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastIcon;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastVideoClicks;
import com.amazon.avod.ads.parser.vast.VastWrapperLinear;
import com.google.common.collect.ImmutableList;
import java.util.List;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Linear" node inside a "Wrapper" creative node: icons, tracking events and video clicks.
 */
public class VastWrapperLinearParser {

    public static VastWrapperLinear parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        // Icons are gathered in a builder, so several Icons children add up and an ad with no
        // icons yields an empty list. Tracking events and video clicks stay null when absent.
        final ImmutableList.Builder<VastIcon> iconBuilder = ImmutableList.builder();
        List<VastTracking> trackingEvents = null;
        VastVideoClicks videoClicks = null;

        while (!ParserUtils.closingTagReached(parser, "Linear")) {
            parser.nextTag();
            final String name = parser.getName();
            if (name.equals("TrackingEvents")) {
                // A second TrackingEvents child replaces the first list here rather than adding to
                // it.
                trackingEvents = VastTrackingEventsParser.parse(parser);
            } else if (name.equals("VideoClicks")) {
                videoClicks = VastVideoClicksParser.parse(parser);
            } else if (name.equals("Icons")) {
                iconBuilder.addAll(VastIconsParser.parse(parser));
            }
        }
        return new VastWrapperLinear(iconBuilder.build(), trackingEvents, videoClicks);
    }
}
