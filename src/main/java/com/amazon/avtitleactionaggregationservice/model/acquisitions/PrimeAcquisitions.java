/*
 * Wraps an optional list of PrimeAcquisition entries under the key offers and reads it from JSON
 * as either a token stream or a tree. Each path fills a Builder and calls build, which turns a
 * null list into an absent Optional. Entries go through a list parser built over
 * PrimeAcquisition.Parser, so each entry gets that class's per-field recovery. A
 * JsonContractException that escapes the list itself is reported, and offers keeps its earlier
 * builder value, usually absent.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class PrimeAcquisitions {
    /**
     * Absent when offers was missing, null, or its list parse threw a JsonContractException.
     */
    public final Optional<ImmutableList<PrimeAcquisition>> offers;
    private PrimeAcquisitions(@Nonnull final Builder builder) {
        // A null builder list becomes Optional.absent(); otherwise the list is held as given.
        offers = Optional.fromNullable(builder.offers);
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrimeAcquisitions)) {
            return false;
        }
        final PrimeAcquisitions other = (PrimeAcquisitions) o;
        // Equality and hashCode both depend only on offers, so two wrappers with absent lists are
        // equal.
        return Objects.equal(offers, other.offers);
    }
    @Override
    public int hashCode() {
        return Objects.hashCode(offers);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("offers", offers)
                .toString();
    }
    /**
     * build can be called more than once, and each call wraps the list currently assigned.
     */
    public static class Builder {
        public ImmutableList<PrimeAcquisition> offers;
        @Nonnull
        public PrimeAcquisitions build() {
            return new PrimeAcquisitions(this);
        }
    }
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisitions> {
        private final ListParser<PrimeAcquisition> mPrimeAcquisitionListParser;
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // The element parser is created once with the same mapper and reused by the list
            // parser for every entry and every call.
            mPrimeAcquisitionListParser = ListParser.newParser(new PrimeAcquisition.Parser(mapper));
        }
        @Nonnull
        private PrimeAcquisitions parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires the parser to sit on this object's START_OBJECT token; objectContext is
            // captured right after so recovery can recognise this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Moves onto the value so the list parser or skipChildren starts at its first
                    // token.
                    parser.nextToken();
                    final JsonToken value = parser.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "offers":
                                // A null token leaves offers unset; otherwise the whole array
                                // value is consumed by the list parser.
                                builder.offers = (value == JsonToken.VALUE_NULL) ? null : mPrimeAcquisitionListParser.parse(parser);
                                break;
                            default:
                                // Any other key has its value skipped; skipChildren only moves for
                                // objects and arrays, since a scalar is already consumed.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Example: if an exception escapes the list parser while it is inside the
                        // third offer, the loop above reads on to the END_ARRAY of offers, back at
                        // this object's level, and any later field is read normally.
                        ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing PrimeAcquisitions so we may drop this"
                                                                         + " from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }
        @Nonnull
        private PrimeAcquisitions parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisitions");
            final Builder builder = new Builder();
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String currentName = it.next();
                final JsonNode value = node.get(currentName);

                try {
                    switch (currentName) {
                        case "offers":
                            // The tree form of the same list parser reads the array node; unknown
                            // keys fall to the empty default and are ignored.
                            builder.offers = (value.isNull()) ? null : mPrimeAcquisitionListParser.parse(value);
                            break;
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing PrimeAcquisitions so we may drop this"
                                                                         + " from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        @Nonnull
        @Override
        public PrimeAcquisitions parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally closes it even when parsing throws; the tree overload
            // uses the ParseTree name instead.
            final Object trace = proxy.beginTrace("PrimeAcquisitions:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        @Nonnull
        @Override
        public PrimeAcquisitions parse(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrimeAcquisitions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
