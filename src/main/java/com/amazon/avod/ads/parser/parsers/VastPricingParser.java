/*
 * Reads a Pricing element into a VastPricing. The model and currency attributes are converted on
 * the start tag, then the element is read through, and only after that is the presence of both
 * checked.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.parser.vast.VastPricing;
import java.util.Currency;
import com.google.common.base.Preconditions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a "Pricing" node: its model and currency attributes (both required); the price text is passed over.
 */
public class VastPricingParser {

    public static VastPricing parse(final XmlPullParser parser) throws XmlPullParserException, IOException {
        Preconditions.checkNotNull(parser, "parser");

        VastPricing.VastPricingModel model = null;
        Currency currency = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);
            if (name.equals("model")) {
                // Upper-cased with Locale.US before the enum lookup, so a lower-case model value
                // matches an upper-case constant name whatever the device locale's case rules are.
                model = ParserUtils.enumValueOf(VastPricing.VastPricingModel.class, value.toUpperCase(java.util.Locale.US));
            } else if (name.equals("currency")) {
                currency = ParserUtils.parseCurrency(value);
            }
        }
        // Moves the parser through the Pricing element; the returned text is not kept.
        ParserUtils.getTextNode(parser, "Pricing");
        if (model == null || currency == null) {
            throw new XmlPullParserException("Pricing: model and currency are required");
        }
        return new VastPricing(model, currency);
    }
}
