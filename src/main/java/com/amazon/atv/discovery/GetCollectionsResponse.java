/*
 * Models a response holding a required Collections value and optional debug attributes keyed by
 * DebugType, and reads it from JSON. Its Parser offers a streaming path over JsonParser tokens and
 * a tree path over a JsonNode. Both paths put values into a Builder, check that collections is
 * present, and call build, whose private constructor null-checks collections and wraps
 * debugAttributes in an Optional. When one field's value breaks the JSON contract, the failure
 * goes to ServiceTypesProxy and the other fields are still read.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class GetCollectionsResponse {

    /**
     * Becomes absent whether the field is missing or explicitly null, since both leave the builder
     * value null before Optional.fromNullable.
     */
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;

    /**
     * Fully qualified, so it names this package's Collections type rather than
     * java.util.Collections.
     */
    public final com.amazon.atv.discovery.Collections collections;

    private GetCollectionsResponse (
            @Nonnull final Builder builder
            ) {
        // A null builder value makes Guava checkNotNull throw NullPointerException with this
        // message, so every built response has collections.
        this.collections = Preconditions.checkNotNull(builder.collections, "Unexpected null field: collections"); 
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetCollectionsResponse)) {
            return false;
        }
        final GetCollectionsResponse rhs = (GetCollectionsResponse) obj;
        // Absent Optionals equal each other, and present ones compare their maps by contents.
        return Objects.equal(collections, rhs.collections)
             && Objects.equal(debugAttributes, rhs.debugAttributes)
             ;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hashCode consistent with it.
        return Objects.hashCode(
                collections,
                debugAttributes
                );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("collections", collections)
            .add("debugAttributes", debugAttributes)
            .toString();
    }

    /**
     * Filled field by field by the parser; build may be called more than once, each time producing
     * a fresh response from the current values.
     */
    public static class Builder {

        @Nullable
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;

        @Nullable
        public com.amazon.atv.discovery.Collections collections;

        public Builder () {}

        @Nonnull
        public GetCollectionsResponse build(
            ) {
            return new GetCollectionsResponse(this);
        }

    }

    /**
     * Builds its sub-parsers in the constructor and shares them across calls; each parse works
     * only on its own local Builder.
     */
    public static class Parser extends JacksonJsonParserBase<GetCollectionsResponse> {
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;

        private final com.amazon.atv.discovery.Collections.Parser mCollectionsParser;


        public Parser(
                @Nonnull final ObjectMapper objectMapper
                ) {
            super(objectMapper);

            // A DebugType EnumParser reads each key and a ListParser of DebugAttribute.Parser
            // reads each value, both using the given ObjectMapper.
            this.mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class),
                    ListParser.newParser(new DebugAttribute.Parser(objectMapper))
                    );

            this.mCollectionsParser = new com.amazon.atv.discovery.Collections.Parser(objectMapper);

        }

        @Nonnull
        private GetCollectionsResponse parseInternal(
                @Nonnull final JsonParser jp
                ) throws IOException, JsonParseException, JsonContractException {
            final Builder builderInstance = new Builder();

            // The caller must hand over jp positioned on START_OBJECT; any other current token
            // fails this check before a field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the catch block can compare contexts by identity and stop once the stream
            // is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token = jp.nextToken();
            while (JsonValidator.isInsideObject(token)) {
                // Only FIELD_NAME tokens do anything; every other token goes to the default branch
                // and is then stepped past.
                switch (token) {
                    case FIELD_NAME:
                        final String name = jp.getCurrentName();
                        // Steps onto the value, so the null test and the sub-parsers see its first
                        // token, for example START_OBJECT or VALUE_NULL.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (name) {
                                case "debugAttributes":
                                    // An explicit null stores null; a repeated key is assigned
                                    // again, so its last occurrence wins.
                                    builderInstance.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null: mDebugAttributesParser.parse(jp);
                                    break;
                                case "collections":
                                    // With {"collections": {...}, "collections": null} the final
                                    // value is null, and the required check after the loop fails.
                                    builderInstance.collections = (currentToken == JsonToken.VALUE_NULL) ? null : mCollectionsParser.parse(jp);
                                    break;
                                default:
                                    // Unknown field: the parser is at its value, so skip it along with any nested object or array.
                                    {
                                        jp.skipChildren();
                                    }
                                    break;
                            }
                        } catch (final JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // The field keeps its earlier builder value, normally null; for
                            // collections this leads to the required check failing.
                            ServiceTypesProxy.getInstance().exception(
                                jce,
                                name + " failed to parse when parsing GetCollectionsResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                            );
                        }
                        // Leaves the token switch so the single advance at the bottom of the loop
                        // runs.
                        break;
                    default:
                        break;
                }
                // The one advance per pass: after a VALUE_NULL or skipChildren, the parser sits on
                // the value's last token, so this moves to the next field name or the closing
                // brace.
                token = jp.nextToken();
            }

            // collections is the only required field; debugAttributes may stay null and becomes
            // absent.
            JsonParsingUtils.checkNotNull(builderInstance.collections, this, "collections");

            return builderInstance.build();
        }

        @Nonnull
        private GetCollectionsResponse parseInternal(
                @Nonnull final JsonNode rootNode
                ) throws IOException, JsonContractException {
            // A non-object root is rejected before any builder work begins.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetCollectionsResponse");
            final Builder builderInstance = new Builder();

            // Fields come from the already-built tree, so unknown names need no skipping and are
            // ignored by the default branch.
            final Iterator<String> fieldNameIterator = rootNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String name = fieldNameIterator.next();
                final JsonNode node = rootNode.get(name);
                try {
                    switch (name) {
                        case "debugAttributes":
                            // isNull detects an explicit JSON null; a key missing from the object
                            // is never iterated and leaves the builder value null.
                            builderInstance.debugAttributes = (node.isNull()) ? null: mDebugAttributesParser.parse(node);
                            break;
                        case "collections":
                            builderInstance.collections = (node.isNull()) ? null : mCollectionsParser.parse(node);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // No stream repositioning is needed here; the iterator supplies the next field
                    // regardless.
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            name + " failed to parse when parsing GetCollectionsResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                            );
                }
            }

            // Same required check as the streaming path, so both input forms accept and reject the
            // same cases.
            JsonParsingUtils.checkNotNull(builderInstance.collections, this, "collections");

            return builderInstance.build();
        }

        @Nonnull
        @Override
        public GetCollectionsResponse parse(
                @Nonnull final JsonParser jp
                ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally keeps begin and end paired even when parseInternal
            // throws.
            final Object traceHandle = typesProxy.beginTrace("GetCollectionsResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                typesProxy.endTrace(traceHandle);
            }
        }

        @Nonnull
        @Override
        public GetCollectionsResponse parse(
                @Nonnull final JsonNode rootNode
                ) throws IOException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name so tree parsing can be told apart from streaming parsing.
            final Object traceHandle = typesProxy.beginTrace("GetCollectionsResponse:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                typesProxy.endTrace(traceHandle);
            }
        }
    }
}
