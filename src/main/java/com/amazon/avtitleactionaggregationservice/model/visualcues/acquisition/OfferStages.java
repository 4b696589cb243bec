/*
 * Wraps an optional list of OfferStage and parses it from a JSON token stream or a tree. The only
 * recognised key, offerStageList, is handed to a ListParser built around an OfferStage.Parser,
 * which in turn delegates to the Price, Settings and Period parsers. All of these are built once
 * from the same mapper when this Parser is constructed. As in the other models, a Builder collects
 * the value and build() wraps it with Optional.fromNullable. If the list fails with
 * JsonContractException, the failure is reported and the list is left unset while the remaining
 * keys are still read.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;

/**
 * The private generated constructor takes just the list Optional. build() is its only caller, so
 * offerStageList is never a null reference.
 */
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class OfferStages {
    @Nonnull public final Optional<ImmutableList<OfferStage>> offerStageList;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OfferStages)) {
            return false;
        }
        OfferStages other = (OfferStages) o;
        // Equality goes through the Optional to the ImmutableList, which compares elements in
        // order. For example, two lists holding stages A,B and B,A are not equal.
        return Objects.equal(offerStageList, other.offerStageList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offerStageList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("offerStageList", offerStageList)
                .toString();
    }

    @NoArgsConstructor
    public static class Builder {
        public ImmutableList<OfferStage> offerStageList;

        @Nonnull
        public OfferStages build() {
            // A null list, from a missing key, an explicit JSON null or a failed parse, becomes
            // absent rather than an empty list.
            return new OfferStages(Optional.fromNullable(offerStageList));
        }
    }

    public static class Parser extends JacksonJsonParserBase<OfferStages> {
        private final ListParser<OfferStage> mOfferStageListParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // The ListParser and the OfferStage.Parser inside it are created once here and reused
            // for every call on this Parser.
            mOfferStageListParser = ListParser.newParser(new OfferStage.Parser(mapper));
        }

        @Nonnull
        @Override
        public OfferStages parse(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("OfferStages:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private OfferStages parseInternal(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
   		    // p must be on START_OBJECT when parsing starts. The saved context is this object's
   		    // level, which the recovery loop in the catch block compares against.
   		    JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
   		    final JsonStreamContext objectContext = p.getParsingContext();
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = p.getCurrentName();
                    // Moves onto the value so the list parser starts on the array's first token.
                    p.nextToken();
                    final JsonToken valueToken = p.getCurrentToken();
                    try {
                        switch(fieldName) {
                                case "offerStageList":
                                    // When the list parser throws, no assignment happens, so the
                                    // list stays unset, or keeps an earlier value from a duplicate
                                    // key. The whole list is lost, not just the failing element.
                                    builder.offerStageList = valueToken == JsonToken.VALUE_NULL ? null : mOfferStageListParser.parse(p);
                                    break;
                                default:
                                    // Any other key is skipped with all its nested content.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // If the failure happened deep inside an element, the loop above has
                            // already consumed the rest of the array so parsing continues at this
                            // object's next key. IOException and JsonParseException still
                            // propagate.
                            final String msg = fieldName + " failed to parse when parsing OfferStages so we may drop this from the response (if field was required). Will try to continue parsing.";
                            ServiceTypesProxy.getInstance().exception(e, msg);
                        }
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public OfferStages parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("OfferStages:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private OfferStages parseInternal(@Nonnull final JsonNode t) throws IOException, JsonContractException {
            // Rejects a non-object tree before any key is read.
            JsonParsingUtils.throwIfNotObject(t, "OfferStages");
            final Builder builder = new Builder();
            Iterator<String> it = t.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode node = t.get(fieldName);
                try {
                    // Keys other than offerStageList fall through the switch and are ignored.
                    // Since a tree has no token cursor, a failed list needs only to be reported.
                    switch (fieldName) {
                        case "offerStageList":
                            builder.offerStageList = node.isNull() ? null : mOfferStageListParser.parse(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    final String msg = fieldName + " failed to parse when parsing OfferStages so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, msg);
                }
            }
            return builder.build();
        }

    }
}
