/*
 * Collects each Extension child of an Extensions element into an immutable list by handing it to
 * VastExtensionParser; the list keeps document order and is empty when no Extension child appears.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastExtension;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Extensions" node.
 */
public class VastExtensionsParser {

    /**
     * Parse a list of "Extension" elements.
     */
    public static List<VastExtension> parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final ImmutableList.Builder<VastExtension> extensionBuilder = ImmutableList.builder();
        while (!ParserUtils.closingTagReached(parser, "Extensions")) {
            parser.nextTag();

            // Any other child tag is skipped without being parsed.
            if (parser.getName().equals("Extension")) {
                extensionBuilder.add(VastExtensionParser.parse(parser));
            }
        }

        return extensionBuilder.build();
    }
}
