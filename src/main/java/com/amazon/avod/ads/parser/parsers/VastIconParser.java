/*
 * Builds a VastIcon from an Icon element in two passes over the same start tag: first its
 * attributes, then its child elements. Attributes fill simple fields, with width and height parsed
 * as integers and offset and duration as XML times. Child elements supply the display resource,
 * the click data from VastIconClicksParser and the list of IconViewTracking URIs.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastIcon;
import com.amazon.avod.ads.parser.vast.VastIconClicks;
import com.amazon.avod.ads.parser.vast.VastResource;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "Icon" node.
 */
public class VastIconParser {

    /**
     * Parses an "Icon" node.
     * @param parser Parser with the current position at a "Icon" node.
     */
    public static VastIcon parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Collects IconViewTracking URIs; it ends as an empty list, not null, when none appear.
        ImmutableList.Builder<URI> builder = ImmutableList.builder();

        final int attrCount = parser.getAttributeCount();

        String program = null;
        // Width and height stay 0, and the string and time fields stay null, when their attribute
        // is absent; unknown attribute names are ignored.
        int width = 0;
        int height = 0;
        String xPosition = null;
        String yPosition = null;
        VastTimeSpan offset = null;
        VastTimeSpan duration = null;
        String apiFramework = null;
        for (int i = 0; i < attrCount; ++i) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);

            if (name.equals("program")) {
                program = value;
            } else if (name.equals("width")) {
                width = ParserUtils.parseInt(value);
            } else if (name.equals("height")) {
                height = ParserUtils.parseInt(value);
            } else if (name.equals("xPosition")) {
                xPosition = value;
            } else if (name.equals("yPosition")) {
                yPosition = value;
            } else if (name.equals("duration")) {
                duration = VastTimeSpan.parseXmlTime(value);
            } else if (name.equals("offset")) {
                offset = VastTimeSpan.parseXmlTime(value);
            } else if (name.equals("apiFramework")) {
                apiFramework = value;
            }
        }


        VastResource resource = null;
        VastIconClicks clicks = null;
        // Attributes have to be read before this loop, because nextTag moves the parser off the
        // Icon start tag, and XmlPullParser exposes attributes only on a start tag.
        while (!ParserUtils.closingTagReached(parser, "Icon")) {
            parser.nextTag();

            final String name = parser.getName();

            // The three resource kinds share one field, so when several appear the last one in
            // document order wins; a repeated IconClicks likewise replaces the earlier one.
            if (name.equals("StaticResource")) {
                resource = VastResourceStaticParser.parse(parser);
            } else if (name.equals("IFrameResource")) {
                resource = VastResourceIFrameParser.parse(parser);
            } else if (name.equals("HTMLResource")) {
                resource = VastResourceHTMLParser.parse(parser);
            } else if (name.equals("IconClicks")) {
                clicks = VastIconClicksParser.parse(parser);
            } else if (name.equals("IconViewTracking")) {
                builder.add(ParserUtils.parseUri(parser, name));
            }
        }

        final VastIcon icon = new VastIcon(
            program,
            width,
            height,
            xPosition,
            yPosition,
            offset,
            duration,
            apiFramework,
            resource,
            clicks,
            builder.build());

        return icon;
    }
}
