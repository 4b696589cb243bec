/*
 * Models a browse-page response made of a required BrowsePage plus optional debug attributes,
 * where each DebugType maps to a list of DebugAttribute, and builds it from JSON. The nested
 * Parser accepts either a streaming JsonParser or a ready JsonNode tree. Both paths fill a mutable
 * Builder one field at a time, check that browsePage is set, then call build. The private
 * constructor rejects a null browsePage and wraps debugAttributes in an Optional. A field whose
 * value fails to parse is reported through ServiceTypesProxy, and reading goes on with the
 * remaining fields.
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
public class GetBrowsePageResponse {
    /**
     * Absent both when the JSON omits the field and when it sends an explicit null, because the
     * constructor uses Optional.fromNullable.
     */
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;
    /**
     * Never null on a built instance, because the constructor refuses a null builder value.
     */
    public final BrowsePage browsePage;

    private GetBrowsePageResponse(
        @Nonnull final Builder builder
    ) {
        // Guava checkNotNull throws NullPointerException carrying this message, so a Builder
        // without browsePage cannot yield a response.
        browsePage = Preconditions.checkNotNull(builder.browsePage, "Unexpected null field: browsePage");
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetBrowsePageResponse)) {
            return false;
        }
        final GetBrowsePageResponse rhs = (GetBrowsePageResponse) obj;
        // Guava Optional compares by contents, so two absent debugAttributes are equal and two
        // present maps are compared entry by entry.
        return Objects.equal(browsePage, rhs.browsePage) &&
            Objects.equal(debugAttributes, rhs.debugAttributes);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal responses always hash
        // alike.
        return Objects.hashCode(browsePage, debugAttributes);
    }

    @Override
    public String toString() {
        return MoreObjects
            .toStringHelper(this)
            .add("browsePage", browsePage)
            .add("debugAttributes", debugAttributes)
            .toString();
    }

    /**
     * Public mutable fields let the parsers assign values as they meet them; each build call
     * creates a new response from the values held at that moment.
     */
    public static class Builder {
        @Nullable
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;
        @Nullable
        public BrowsePage browsePage;

        public Builder() {
        }

        @Nonnull
        public GetBrowsePageResponse build() {
            return new GetBrowsePageResponse(this);
        }
    }

    /**
     * Creates its child parsers once and reuses them on every parse call; all per-call state lives
     * in the local Builder.
     */
    public static class Parser extends JacksonJsonParserBase<GetBrowsePageResponse> {
        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;
        private final BrowsePage.Parser mBrowsePageParser;

        public Parser(
            @Nonnull final ObjectMapper objectMapper
        ) {
            super(objectMapper);
            // Keys go through an EnumParser for DebugType and values through a ListParser of
            // DebugAttribute.Parser, all sharing the caller's ObjectMapper.
            mDebugAttributesParser = MapParser.newParser(
                EnumParser.newParser(DebugType.class),
                ListParser.newParser(
                    new DebugAttribute.Parser(objectMapper)
                )
            );
            mBrowsePageParser = new BrowsePage.Parser(objectMapper);
        }

        @Nonnull
        private GetBrowsePageResponse parseInternal(
            @Nonnull final JsonParser jp
        ) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the caller has already placed jp on this object's START_OBJECT, and
            // the loop starts by reading the token after it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured once so the error recovery below can tell, by identity, when the stream is
            // back at this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                // Only field names start work; any other token reaching this point is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = jp.getCurrentName();
                // Moves from the name onto its value, so the value branch or sub-parser starts on
                // the value's first token, for example START_OBJECT or VALUE_NULL.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();
                try {
                    switch (name) {
                        case "debugAttributes":
                            // An explicit null stores null. Because each occurrence assigns again,
                            // a later duplicate key wins: a second "debugAttributes": null erases
                            // a map read earlier.
                            builder.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null : mDebugAttributesParser.parse(jp);
                            break;
                        case "browsePage":
                            // The same overwrite rule applies: with {"browsePage": {...},
                            // "browsePage": null} the builder ends with null and the required
                            // check after the loop fails.
                            builder.browsePage = (currentToken == JsonToken.VALUE_NULL) ? null : mBrowsePageParser.parse(jp);
                            break;
                        default:
                            // Unknown field: the parser is at its value, so skip it along with any nested object or array.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The builder keeps the value it held before, usually null; for browsePage
                    // this means the required check below then fails.
                    ServiceTypesProxy.getInstance().exception(
                        jce,
                        name + " failed to parse when parsing GetBrowsePageResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            // Checks the only required field before build; debugAttributes may remain null and
            // simply becomes absent.
            JsonParsingUtils.checkNotNull(builder.browsePage, this, "browsePage");
            return builder.build();
        }

        @Nonnull
        private GetBrowsePageResponse parseInternal(
            @Nonnull final JsonNode rootNode
        ) throws IOException, JsonContractException {
            // Rejects a root that is not a JSON object before any field is looked at.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetBrowsePageResponse");
            final Builder builder = new Builder();
            // The tree is already fully read, so nothing needs skipping; unknown names fall to the
            // default branch and are ignored.
            final Iterator<String> fieldNameIterator = rootNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String name = fieldNameIterator.next();
                final JsonNode node = rootNode.get(name);
                try {
                    switch (name) {
                        case "debugAttributes":
                            // isNull catches an explicit JSON null; a field missing from the
                            // object is never visited and leaves the builder value null.
                            builder.debugAttributes = (node.isNull()) ? null : mDebugAttributesParser.parse(node);
                            break;
                        case "browsePage":
                            builder.browsePage = (node.isNull()) ? null : mBrowsePageParser.parse(node);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // No repositioning is needed here, unlike the streaming path, because the next
                    // field comes straight from the iterator.
                    ServiceTypesProxy.getInstance().exception(
                        jce,
                        name + " failed to parse when parsing GetBrowsePageResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            JsonParsingUtils.checkNotNull(builder.browsePage, this, "browsePage");
            return builder.build();
        }

        @Nonnull
        @Override
        public GetBrowsePageResponse parse(
            @Nonnull final JsonParser jp
        ) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws, so every begin is matched
            // by an end.
            Object traceHandle = typesProxy.beginTrace("GetBrowsePageResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                typesProxy.endTrace(traceHandle);
            }
        }

        @Nonnull
        @Override
        public GetBrowsePageResponse parse(
            @Nonnull final JsonNode rootNode
        ) throws IOException, JsonContractException {
            ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // A trace name separate from the streaming one lets the two input forms be told apart.
            Object traceHandle = typesProxy.beginTrace("GetBrowsePageResponse:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                typesProxy.endTrace(traceHandle);
            }
        }
    }
}
