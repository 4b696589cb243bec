package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vmap.VmapExtension;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting a list of {@link VmapExtension} items from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VmapExtensionsParser {

    /**
     * Parses an {@link XmlPullParser} for a list of {@link VmapExtension} items.
     * 
     * @param   parser Parser for the XML document.
     * @return  A list of {@link VmapExtension} instances.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static List<VmapExtension> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        final ImmutableList.Builder<VmapExtension> vmapExtensionListBuilder = ImmutableList.builder();
        
        // Runs until </Extensions>. Non-<Extension> children are skipped, an empty element gives
        // an empty list, and results are immutable and in document order.
        while (!ParserUtils.closingTagReached(parser, "Extensions")) {
            parser.nextTag();
            final String tagName = parser.getName();
            
            if (tagName.equals("Extension")) {
                // Errors are not caught, so one bad <Extension> fails the whole list.
                vmapExtensionListBuilder.add(VmapExtensionParser.parse(parser));
            }
        }
        
        return vmapExtensionListBuilder.build();
    }

}
