package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastMediaFile;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastMediaFile} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VAST Media File Parser is invoked by {@link VastMediaFilesParser#parse(XmlPullParser)}.
 * </p>
 */
public class VastMediaFileParser {

    /**
     * Parses an {@link XmlPullParser} for {@link VastMediaFile} information.
     * 
     * @param parser Parser for the XML document.
     * @return {@link VastMediaFile} instance representing the information parsed from {@link XmlPullParser}.
     * @throws XmlPullParserException The given XML is malformed.
     * @throws IOException An IO error was detected from the given XML.
     */
    public static VastMediaFile parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        // Attributes are read here, while the parser is still on the <MediaFile> start tag;
        // XmlPullParser only reports attributes on a START_TAG, so this must run before parseUri
        // advances the parser.
        final int attrCount = parser.getAttributeCount();
        // An absent numeric attribute stays 0, so 0 means both "not given" and an explicit zero.
        int bitrate = 0;
        int minBitrate = 0;
        int maxBitrate = 0;
        int width = 0;
        int height = 0;
        
        String id = null;
        VastMediaFile.DeliveryType deliveryType = null;
        String type = null;
        String attrValue = null;
        // Boxed so that an absent attribute stays null and can be told apart from an explicit
        // false.
        Boolean scalable = null;
        Boolean maintainAspectRatio = null;
        String codec = null;
        String apiFramework = null;
        
        // Attribute names are matched case-sensitively, and unrecognized attributes are ignored.
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            attrValue = parser.getAttributeValue(i);
            
            // --- <MediaFile> Parsing
            // Note: Whenever these variables are updated, make sure to add a corresponding constructor argument
            // at the call site of VastMediaFile constructor.
            
            if (attrName.equals("id")) {
                id = attrValue;
            } else if (attrName.equals("delivery")) {
                deliveryType = ParserUtils.enumValueOf(VastMediaFile.DeliveryType.class, attrValue);
            } else if (attrName.equals("type")) {
                type = attrValue;
            } else if (attrName.equals("bitrate")) {
                bitrate = ParserUtils.parseInt(attrValue);
            } else if (attrName.equals("minBitrate")) {
                minBitrate = ParserUtils.parseInt(attrValue);
            } else if (attrName.equals("maxBitrate")) {
                maxBitrate = ParserUtils.parseInt(attrValue);
            } else if (attrName.equals("width")) {
                width = ParserUtils.parseInt(attrValue);
            } else if (attrName.equals("height")) {
                height = ParserUtils.parseInt(attrValue);
            } else if (attrName.equals("scalable")) {
                scalable = ParserUtils.parseBoolean(attrValue);
            } else if (attrName.equals("maintainAspectRatio")) {
                maintainAspectRatio = ParserUtils.parseBoolean(attrValue);
            } else if (attrName.equals("codec")) {
                codec = attrValue;
            } else if (attrName.equals("apiFramework")) {
                apiFramework = attrValue;
            }
        }
        
        URI mediaItemUri = ParserUtils.parseUri(parser, "MediaFile");
        
        // The constructor takes apiFramework before codec, which is the reverse of the attribute
        // checks above. Keep the positional order when adding arguments.
        return new VastMediaFile(
                id,
                deliveryType,
                type,
                bitrate,
                minBitrate,
                maxBitrate,
                width,
                height,
                scalable,
                maintainAspectRatio,
                apiFramework,
                codec,
                mediaItemUri
        );
    }

}
