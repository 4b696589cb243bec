package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapAdBreak;
import com.amazon.avod.ads.parser.vmap.VmapDocument;
import com.amazon.avod.ads.parser.vmap.VmapExtension;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VmapDocument} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VmapDocumentParser {

    /**
     * Parses an {@link XmlPullParser} representing the VMAP document and extract information such as
     * the version of the document and ad breaks.
     * 
     * @param   parser Parser for the VMAP XML document.
     * @return  {@link VmapDocument} object representing the parsed VMAP XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VmapDocument parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        ImmutableList.Builder<VmapAdBreak> vmapAdBreakBuilder = ImmutableList.<VmapAdBreak>builder();
        // Null rather than an empty list when no <Extensions> element appears; a second
        // <Extensions> replaces the first.
        List<VmapExtension> extensions = null;

        int attrCount = parser.getAttributeCount();
        String version = null;

        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            
            if (attrName.equals("version")) {
                // Surrounding whitespace is trimmed, and version stays null when the attribute is
                // absent.
                version = attrValue.trim();
            }
        }

        // Runs until </VMAP>. Ad breaks are kept in document order, and an exception from any one
        // of them aborts the whole document.
        while (!ParserUtils.closingTagReached(parser, "VMAP")) {
            parser.nextTag();
            final String inTagName = parser.getName();

            if (inTagName.equals("AdBreak")) {
                vmapAdBreakBuilder.add(VmapAdBreakParser.parse(parser));
            } else if (inTagName.equals("Extensions")) {
                extensions = VmapExtensionsParser.parse(parser);
            }
        }

        return new VmapDocument(version, vmapAdBreakBuilder.build(), extensions);
    }

}
