package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapAdTagURI;
import com.amazon.avod.ads.parser.vmap.VmapAdTagURITemplateType;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VmapAdTagURI} information from a given
 * {@link XmlPullParser}.
 * </p>
 * <p>
 * The VMAP <AdTagURI> Parser is invoked by {@link VmapAdSourceParser#parse(XmlPullParser)}.
 * </p>
 */
public class VmapAdTagURIParser {

    /**
     * Parses an {@link XmlPullParser} for the {@link VmapAdTagURI} document.
     * 
     * @param   parser Parser for the VMAP XML document.
     * @return  {@link VmapAdTagURI} instance representing the parsed AdTagURI XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VmapAdTagURI parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // templateType is read from the start tag before parseUri advances the parser, and stays
        // null when absent.
        int attrCount = parser.getAttributeCount();
        VmapAdTagURITemplateType templateType = null;
        
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            if (attrName.equals("templateType")) {
                // Other attribute names are ignored, and converting the value is left to
                // ParserUtils.enumValueOf.
                templateType = ParserUtils.enumValueOf(VmapAdTagURITemplateType.class, attrValue);
            }
        }
        
        URI value = ParserUtils.parseUri(parser, "AdTagURI");
        
        return new VmapAdTagURI(templateType, value);
    }

}
