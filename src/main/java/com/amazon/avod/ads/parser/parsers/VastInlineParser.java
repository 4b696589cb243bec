/*
 * Walks the children of an InLine element and hands each known one to a dedicated parser.
 * AdSystem, Pricing, Impression, Creatives and Extensions have their own classes, while AdTitle,
 * Description and Advertiser are read as plain text, and Survey and Error as URIs. The collected
 * values go to the VastInline constructor in one call.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastAdSystem;
import com.amazon.avod.ads.parser.vast.VastExtension;
import com.amazon.avod.ads.parser.vast.VastImpression;
import com.amazon.avod.ads.parser.vast.VastInline;
import com.amazon.avod.ads.parser.vast.VastInlineCreative;
import com.amazon.avod.ads.parser.vast.VastPricing;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "InLine" node.
 */
public class VastInlineParser {

    /**
     * @param parser Parser with the current position at a "InLine" node.
     * @see VastInline
     * @see VastInlineLinear
     */
    public static VastInline parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");
        // Survey, Error and Impression may repeat, so they accumulate in builders and end as lists
        // that are empty rather than null when absent.
        final ImmutableList.Builder<URI> surveyUriBuilder = ImmutableList.builder();
        final ImmutableList.Builder<URI> errorUriBuilder = ImmutableList.builder();
        final ImmutableList.Builder<VastImpression> impressionBuilder = ImmutableList.builder();

        // Single-valued children stay null when missing; if one repeats, the later value replaces
        // the earlier.
        VastAdSystem adSystem = null;
        String adTitle = null;
        List<VastInlineCreative> creatives = null;
        String description = null;
        String advertiser = null;
        VastPricing pricing = null;
        List<VastExtension> extensions = null;

        // No attributes of InLine are read. The loop stops when ParserUtils.closingTagReached sees
        // the InLine end tag and skips any child it does not recognise.
        while (!ParserUtils.closingTagReached(parser, "InLine")) {
            parser.nextTag();

            final String name = parser.getName();

            if (name.equals("AdSystem")) {
                adSystem = VastAdSystemParser.parse(parser);
            } else if (name.equals("AdTitle")) {
                adTitle = ParserUtils.getTextNode(parser, name);
            } else if (name.equals("Description")) {
                description = ParserUtils.getTextNode(parser, name);
            } else if (name.equals("Advertiser")) {
                advertiser = ParserUtils.getTextNode(parser, name);
            } else if (name.equals("Pricing")) {
                pricing = VastPricingParser.parse(parser);
            } else if (name.equals("Survey")) {
                surveyUriBuilder.add(ParserUtils.parseUri(parser, name));
            } else if (name.equals("Error")) {
                errorUriBuilder.add(ParserUtils.parseUri(parser, name));
            } else if (name.equals("Impression")) {
                impressionBuilder.add(VastImpressionParser.parse(parser));
            } else if (name.equals("Creatives")) {
                // A second Creatives or Extensions block replaces the first list instead of adding
                // to it, unlike Impression, which appends.
                creatives = VastInlineCreativesParser.parse(parser);
            } else if (name.equals("Extensions")) {
                extensions = VastExtensionsParser.parse(parser);
            }
        }

        return new VastInline(
            adSystem,
            adTitle,
            impressionBuilder.build(),
            creatives,
            description,
            advertiser,
            pricing,
            surveyUriBuilder.build(),
            errorUriBuilder.build(),
            extensions);
    }
}
