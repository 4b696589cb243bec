/*
 * Assembles a VastInlineLinear from a Linear element. The skipOffset attribute is parsed with
 * VastOffset, then each known child element is passed to its own parser, and the results go to the
 * constructor. Icons from any number of Icons blocks are merged into one list, while the other
 * children fill single fields.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdParameters;
import com.amazon.avod.ads.parser.vast.VastIcon;
import com.amazon.avod.ads.parser.vast.VastInlineLinear;
import com.amazon.avod.ads.parser.vast.VastMediaFile;
import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.amazon.avod.ads.parser.vast.VastTracking;
import com.amazon.avod.ads.parser.vast.VastVideoClicks;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Linear" node inside an "InLine" creative node.
 */
public class VastInlineLinearParser {

    /**
     * @param parser Parser with the current position at a "Linear" node.
     * @see VastInlineLinear
     */
    public static VastInlineLinear parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final int attrCount = parser.getAttributeCount();
        final ImmutableList.Builder<VastIcon> iconBuilder = ImmutableList.builder();

        // Stays null when skipOffset is absent; all other attributes are ignored.
        VastOffset skipOffset = null;
        for (int i = 0; i < attrCount; ++i) {
            final String property = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);

            if (property.equals("skipOffset")) {
                skipOffset = VastOffset.parseXmlString(value);
            }
        }

        // These stay null when their child element is missing, unlike the icon list, which is
        // always built and may be empty.
        List<VastTracking> trackingEvents = null;
        VastVideoClicks videoClicks = null;
        VastTimeSpan duration = null;
        VastAdParameters adParameters = null;
        List<VastMediaFile> mediaFiles = null;

        // A repeated single-valued child, such as a second Duration or MediaFiles, replaces the
        // earlier result.
        while (!ParserUtils.closingTagReached(parser, "Linear")) {
            parser.nextTag();

            final String name = parser.getName();

            if (name.equals("AdParameters")) {
                adParameters = VastAdParametersParser.parse(parser);
            } else if (name.equals("Duration")) {
                // Yields null when the Duration element has no text, and that null then overwrites
                // any earlier duration.
                duration = VastInlineLinearDurationParser.parse(parser);
            } else if (name.equals("MediaFiles")) {
                mediaFiles = VastMediaFilesParser.parse(parser);
            } else if (name.equals("TrackingEvents")) {
                trackingEvents = VastTrackingEventsParser.parse(parser);
            } else if (name.equals("VideoClicks")) {
                videoClicks = VastVideoClicksParser.parse(parser);
            } else if (name.equals("Icons")) {
                // Uses addAll rather than assignment, so two Icons blocks with 2 and 1 icons give
                // a single list of 3.
                iconBuilder.addAll(VastIconsParser.parse(parser));
            }
        }

        return new VastInlineLinear(
                iconBuilder.build(),
                trackingEvents,
                videoClicks,
                skipOffset,
                duration,
                adParameters,
                mediaFiles
        );
    }

}
