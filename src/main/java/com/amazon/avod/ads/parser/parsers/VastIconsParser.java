/*
 * Gathers every Icon child of an Icons element into an immutable list, in document order, by
 * passing each one to VastIconParser.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastIcon;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses "Icons" node.
 */
public class VastIconsParser {

    /**
     * @param parser parser with the current position at a "Icons" node.
     */
    public static List<VastIcon> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final ImmutableList.Builder<VastIcon> iconBuilder = ImmutableList.builder();

        // Stops once ParserUtils.closingTagReached sees the Icons end tag; any non-Icon child is
        // ignored, and an element with no Icon children yields an empty list.
        while (!ParserUtils.closingTagReached(parser, "Icons")) {
            parser.nextTag();

            if (parser.getName().equals("Icon")) {
                iconBuilder.add(VastIconParser.parse(parser));
            }
        }

        return iconBuilder.build();
    }
}
