/*
 * Reads an IconClicks element into a VastIconClicks that holds every IconClickTracking URI in
 * document order and at most one IconClickThrough URI, which stays null when absent.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastException;
import com.amazon.avod.ads.parser.vast.VastIconClicks;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an "IconClicks" node.
 */
public class VastIconClicksParser {

    /**
     * @param parser Parser with the current position at a "IconClicks" node.
     */
    public static VastIconClicks parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        final ImmutableList.Builder<URI> iconClickTrackingsBuilder = ImmutableList.builder();
        URI iconClickThrough = null;
        int numClickThroughs = 0;

        // Advances with nextTag until ParserUtils.closingTagReached reports the IconClicks end
        // tag; unknown child tags are skipped.
        while (!ParserUtils.closingTagReached(parser, "IconClicks")) {
            parser.nextTag();

            final String name = parser.getName();

            if (name.equals("IconClickThrough")) {
                iconClickThrough = ParserUtils.parseUri(parser, name);
                // The count is checked only after the loop. With two IconClickThrough tags, the
                // second URI overwrites the first, and the count of 2 then throws.
                ++numClickThroughs;
            } else if (name.equals("IconClickTracking")) {
                iconClickTrackingsBuilder.add(ParserUtils.parseUri(parser, name));
            }
        }

        if (numClickThroughs > 1) {
            throw new VastException(VastError.ICON_CLICKS_EXCESS_ICON_CLICK_THROUGH);
        }

        return new VastIconClicks(iconClickTrackingsBuilder.build(), iconClickThrough);
    }
}
