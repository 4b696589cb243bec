package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.amazon.avod.ads.parser.vmap.VmapAdBreak;
import com.amazon.avod.ads.parser.vmap.VmapAdSource;
import com.amazon.avod.ads.parser.vmap.VmapBreakType;
import com.amazon.avod.ads.parser.vmap.VmapTracking;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VmapAdBreak} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VMAP <AdBreak> Parser is invoked by {@link VmapDocumentParser#parse(XmlPullParser)}.
 * </p>
 */
public class VmapAdBreakParser {

    /**
     * Parses an {@link XmlPullParser} representing a VMAP <AdBreak> and extracts information such as
     * the time offset, break type, ad source and tracking events.
     * 
     * @param   parser Parser for the VMAP XML document.
     * @return  {@link VmapAdBreak} object representing the parsed AdBreak XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VmapAdBreak parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Attributes are read while the parser is on the <AdBreak> start tag, before the child
        // loop advances it. All four values stay null when absent.
        int attrCount = parser.getAttributeCount();
        String breakId = null;
        VmapBreakType breakType = null;
        VastOffset timeOffset = null;
        // Mutable so that several <TrackingEvents> blocks are merged into one list, in document
        // order.
        List<VmapTracking> trackingList = Lists.newLinkedList();
        VastTimeSpan repeatAfter = null;

        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            if (attrName.equals("timeOffset")) {
                timeOffset = VastOffset.parseXmlString(attrValue);
            } else if (attrName.equals("breakType")) {
                breakType = VmapBreakType.parseXmlString(attrValue);
            } else if (attrName.equals("breakId")) {
                breakId = attrValue;
            } else if (attrName.equals("repeatAfter")) {
                repeatAfter = VastTimeSpan.parseXmlTime(attrValue);
            }
        }

        VmapAdSource vmapAdSource = null;
        // The loop stops at </AdBreak>. <Extensions> is only logged, and its children are walked
        // as ordinary tags and matched against the cases below.
        while (!ParserUtils.closingTagReached(parser, "AdBreak")) {
            parser.nextTag();
            String inTag = parser.getName();

            if (inTag.equals("AdSource")) {
                // A repeated <AdSource> replaces the earlier one, and vmapAdSource stays null if
                // there is none.
                vmapAdSource = VmapAdSourceParser.parse(parser);
            } else if (inTag.equals("TrackingEvents")) {
                // Errors here are not caught, so one bad <Tracking> fails the whole ad break.
                trackingList.addAll(VmapTrackingEventsParser.parse(parser));
            } else if (inTag.equals("Extensions")) {
                // For now we call warnf, since we are currently not
                // supporting <Extensions> tag.
                DLog.warnf("<Extensions>: Tag encountered but is currently not supported.");
            }
        }

        return new VmapAdBreak(
                timeOffset,
                breakType,
                breakId,
                repeatAfter,
                vmapAdSource,
                trackingList
        );
    }

}
