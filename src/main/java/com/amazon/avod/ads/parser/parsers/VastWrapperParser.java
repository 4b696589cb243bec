package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdSystem;
import com.amazon.avod.ads.parser.vast.VastExtension;
import com.amazon.avod.ads.parser.vast.VastImpression;
import com.amazon.avod.ads.parser.vast.VastWrapper;
import com.amazon.avod.ads.parser.vast.VastWrapperCreative;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * Parsing methods for extracting {@link VastWrapper} information from a given
 * {@link XmlPullParser}.
 * </p>
 */
public class VastWrapperParser {

    /**
     * Parses an {@link XmlPullParser} representing the VAST document.
     * 
     * @param   parser Parser for the XML document.
     * @return  {@link VastWrapper} instance containing the parsed XML data.
     * @throws  XmlPullParserException The given XML is malformed.
     * @throws  IOException An IO error was detected from the given XML.
     */
    public static VastWrapper parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        
        // Impressions are parsed as full VastImpression objects, but only their URIs reach the
        // VastWrapper below.
        final ImmutableList.Builder<VastImpression> impressionWrapperUris = ImmutableList.builder();
        final ImmutableList.Builder<URI> errorUris = ImmutableList.builder();
        final ImmutableList.Builder<URI> impressionUris = ImmutableList.builder();
        
        // These stay null when their tag is absent, so creatives and extensions are null rather
        // than empty lists in that case.
        VastAdSystem adSystem = null;
        URI adTagUri = null;
        List<VastWrapperCreative> creatives = null;
        List<VastExtension> extensions = null;
        
        while (!ParserUtils.closingTagReached(parser, "Wrapper")) {
            parser.nextTag();
            String tagName = parser.getName();
            
            // VAST Wrapper tag parsing
            if (tagName.equals("AdSystem")) {
                adSystem = VastAdSystemParser.parse(parser);
            } else if (tagName.equals("VASTAdTagURI")) {
                // A repeated <VASTAdTagURI> or <AdSystem> overwrites the earlier value, whereas
                // <Error> and <Impression> accumulate.
                adTagUri = ParserUtils.parseUri(parser, tagName);
            } else if (tagName.equals("Error")) {
                errorUris.add(ParserUtils.parseUri(parser, tagName));
            } else if (tagName.equals("Impression")) {
                impressionWrapperUris.add(VastImpressionParser.parse(parser));
            } else if (tagName.equals("Creatives")) {
                creatives = VastWrapperCreativesParser.parse(parser);
            } else if (tagName.equals("Extensions")) {
                extensions = VastExtensionsParser.parse(parser);
            }
        }
        
        // Only getUri() is kept from each impression. For example, two <Impression> tags give a
        // two-element URI list in document order.
        for (VastImpression impression : impressionWrapperUris.build()) {
            impressionUris.add(impression.getUri());
        }
        
        return new VastWrapper(
                adSystem,
                adTagUri,
                errorUris.build(),
                impressionUris.build(),
                creatives,
                extensions
        );
    }

}
