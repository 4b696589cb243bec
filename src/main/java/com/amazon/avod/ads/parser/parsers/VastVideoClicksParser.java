package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastVideoClickLink;
import com.amazon.avod.ads.parser.vast.VastVideoClicks;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastVideoClicks} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VastVideoClicksParser {

    /**
     * Parses an {@link XmlPullParser} for the {@link VastVideoClicks} document.
     * 
     * @param parser Parser for the XML document.
     * @return  {@link VastVideoClicks} instance representing the parsed VideoClicks XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VastVideoClicks parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // ClickTracking and CustomClick may repeat and are collected in document order. When none
        // appear they give empty lists, not null.
        final ImmutableList.Builder<VastVideoClickLink> clickTrackingListBuilder = ImmutableList.builder();
        final ImmutableList.Builder<VastVideoClickLink> customClickListBuilder = ImmutableList.builder();
        // Only one ClickThrough is kept. A later <ClickThrough> overwrites an earlier one, and the
        // value stays null when none is present.
        VastVideoClickLink clickThrough = null;
        
        while (!ParserUtils.closingTagReached(parser, "VideoClicks")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            if (tagName.equals("ClickTracking")) {
                clickTrackingListBuilder.add(VastVideoClickLinkParser.parse(parser, "ClickTracking"));
            } else if (tagName.equals("CustomClick")) {
                customClickListBuilder.add(VastVideoClickLinkParser.parse(parser, "CustomClick"));
            } else if (tagName.equals("ClickThrough")) {
                clickThrough = VastVideoClickLinkParser.parse(parser, "ClickThrough");
            }
        }
        
        // Constructor order is clickThrough, then tracking, then custom, which differs from the
        // order the tags are checked.
        return new VastVideoClicks(
                clickThrough,
                clickTrackingListBuilder.build(),
                customClickListBuilder.build()
        );
    }

}
