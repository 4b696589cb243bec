/*
 * Turns a discovery JSON object into an immutable response holding a required map from SectionType
 * to Section and an optional map from DebugType to lists of DebugAttribute. The nested Parser
 * builds one MapParser per field once, pairing an EnumParser for the keys with Section.Parser or a
 * ListParser of DebugAttribute.Parser for the values, and reuses them on every call. Both entry
 * points, a streaming JsonParser sitting on START_OBJECT and a JsonNode tree, run inside a
 * ServiceTypesProxy trace and fill a mutable Builder. Unknown keys are skipped, a
 * JsonContractException from either field is reported and swallowed, and afterwards only sections
 * must be non-null.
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

/**
 * The discovery service returns a map of {@link Section}s
 */
public class GetSectionsResponse {
    /**
     * Map keyed by section type, with the value being the section.
     */
    public final ImmutableMap<SectionType, Section> sections;

    /**
     * The debug attributes, keyed by debug type
     */
    public final Optional<ImmutableMap<DebugType, ImmutableList<DebugAttribute>>> debugAttributes;

    private GetSectionsResponse(final Builder builder) {
        // Sections are required: a null map throws NullPointerException here even if the parser's
        // own check was passed.
        sections = Preconditions.checkNotNull(builder.sections, "Unexpected null field: sections");
        // A missing key, a JSON null or a failed parse all become Optional.absent(), so callers
        // test isPresent() instead of checking for null.
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSectionsResponse)) {
            return false;
        }
        final GetSectionsResponse that = (GetSectionsResponse)obj;
        // Optional compares by content, so two responses that both lack debug attributes are equal
        // when their sections maps are equal.
        return Objects.equal(sections, that.sections)
               && Objects.equal(debugAttributes, that.debugAttributes);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal responses get equal hashes.
        return Objects.hashCode(sections, debugAttributes);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sections", sections)
                .add("debugAttributes", debugAttributes)
                .toString();
    }

    /**
     * A json parser for {@link GetSectionsResponse}
     */
    public static class Parser extends JacksonJsonParserBase<GetSectionsResponse> {
        private final MapParser<SectionType, Section> mSectionMapParser;

        private final MapParser<DebugType, ImmutableList<DebugAttribute>> mDebugAttributesParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mSectionMapParser = MapParser.newParser(
                    EnumParser.newParser(SectionType.class),  new Section.Parser(mapper));
            // Each debug value is a JSON array whose elements DebugAttribute.Parser turns into the
            // entries of an ImmutableList.
            mDebugAttributesParser = MapParser.newParser(EnumParser.newParser(DebugType.class),
                    ListParser.newParser(new DebugAttribute.Parser(mapper)));
        }

        @Override
        public GetSectionsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetSectionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(tk);
            }
        }

        @Override
        public GetSectionsResponse parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object tk = stp.beginTrace("GetSectionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(tk);
            }
        }

        private GetSectionsResponse parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The caller must have moved the parser onto START_OBJECT; the captured context is the
            // level the error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token and acts only on field names, so the loop walks this
            // object's keys in document order.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "sections":
                            // A JSON null sets sections to null, which the check after the loop
                            // then catches; a repeated key replaces the earlier map with the later
                            // one.
                            builder.sections = (token != JsonToken.VALUE_NULL) ? mSectionMapParser.parse(parser) : null;
                            break;
                        case "debugAttributes":
                            // Here a null is allowed to stay; the constructor turns it into
                            // Optional.absent().
                            builder.debugAttributes = (token != JsonToken.VALUE_NULL) ? mDebugAttributesParser.parse(parser) : null;
                            break;
                        default:
                            // For an unknown key holding an object or array, this skips to its
                            // matching end; a scalar is already fully read.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // When a JsonContractException escapes a map parser, the field keeps its
                    // earlier value, null on a first occurrence, so a failed sections map makes
                    // the required check below fail.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing GetSectionsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            // Only sections is checked; debugAttributes may be absent without failing the parse.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }

        private GetSectionsResponse parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            // A non-object node is rejected before any builder is created.
            JsonParsingUtils.throwIfNotObject(node, "GetSectionsResponse");

            final Builder builder = new Builder();

            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String key = iterator.next();
                // The tree already isolates each value, so a failed field needs no skipping before
                // the next key.
                final JsonNode jsonValue = node.get(key);
                try {
                    switch (key) {
                        case "sections":
                            builder.sections = jsonValue.isNull() ? null : mSectionMapParser.parse(jsonValue);
                            break;
                        case "debugAttributes":
                            // As in the streaming path, null leaves debugAttributes unset, which
                            // the constructor maps to Optional.absent().
                            builder.debugAttributes = jsonValue.isNull() ? null : mDebugAttributesParser.parse(jsonValue);
                            break;
                        default:
                            // Unknown fields are ignored
                            break;
                    }
                } catch (JsonContractException e) {
                    // Reported and swallowed; the field keeps its prior value.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing GetSectionsResponse" +
                                    " so we may drop this from the response (if field was required). Will" +
                                    " try to continue parsing.");
                }
            }

            // Mirrors the streaming path, so both entry points accept and reject the same
            // documents for sections.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }
    }

    /**
     * A builder of a {@link GetSectionsResponse}.
     */
    public static class Builder {
        /**
         * Sets the debug attributes, keyed by debug type
         */
        public ImmutableMap<DebugType, ImmutableList<DebugAttribute>> debugAttributes;

        /**
         * Sets the map sections of {@link Section}
         */
        public ImmutableMap<SectionType, Section> sections;

        /**
         * The constructor turns a null debugAttributes into Optional.absent() and throws on a null
         * sections map.
         */
        public GetSectionsResponse build() {
            return new GetSectionsResponse(this);
        }
    }
}
