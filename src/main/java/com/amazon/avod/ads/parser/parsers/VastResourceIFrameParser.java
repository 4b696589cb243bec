package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastResourceIFrame;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastResourceIFrame} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VastResourceIFrameParser {

    /**
     * Parses an {@link XmlPullParser} representing the VAST Resource <IFrame> document.
     * 
     * @param   parser Parser for the XML document.
     * @return  {@link VastResourceIFrame} instance containing the parsed IFrame XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VastResourceIFrame parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // No attributes are read. The parser must be on the <IFrameResource> start tag, and the
        // URI read here is the only field of the result.
        final URI resourceIFrameUri = ParserUtils.parseUri(parser, "IFrameResource");
        
        return new VastResourceIFrame(resourceIFrameUri);
    }

}
