/*
 * Reads a JSON object into an immutable AccessibilityFragmentV1, either from a streaming
 * JsonParser or from a JsonNode tree that is already built. Both public parse methods open a
 * trace, call the matching private parseInternal and close the trace. Each parseInternal fills a
 * Builder field by field and builds the fragment from it once, at the end. When a field's parser
 * throws JsonContractException, the error is reported, that field is left unset and the rest of
 * the object is still read. Version is the one field passed to checkNotNull before building.
 */
package com.amazon.atv.title.v1.fragment.accessibility.v1;

import com.amazon.atv.title.v1.AccessibilityFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class AccessibilityFragmentV1 extends AccessibilityFragment {

    /**
     * Each parse creates its own Builder, so one Parser can be reused across documents; between
     * calls it keeps only its field parsers.
     */
    public static class Parser extends JacksonJsonParserBase<AccessibilityFragmentV1> {

        /**
         * All three parser fields point at the same StringParser.INSTANCE and differ only in name,
         * one per JSON field.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must be positioned on the object's START_OBJECT, which checkEqual checks.
         * Keys are read in order, so a repeated key overwrites the earlier value in the Builder.
         */
        private AccessibilityFragmentV1 parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final AccessibilityFragmentV1.Builder builder = new AccessibilityFragmentV1.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that the recovery loop in the catch block can tell when it has climbed back
            // out of a failed nested value to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                // Only field names start a step; each case must consume its whole value so that
                // the next token read is the next field name.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Moves onto the value. A JSON null maps straight to a null Builder field without
                // calling a parser, so null and missing fields end up the same.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    switch (currentName) {
                        case "title":
                            builder.title = (nextToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;
                        case "version":
                            builder.version = (nextToken == JsonToken.VALUE_NULL) ? null : mFragmentVersionParser.parse(jp);
                            break;
                        case "validUntil":
                            builder.validUntil = (nextToken == JsonToken.VALUE_NULL) ? null : mValidUntilTimestampParser.parse(jp);
                            break;
                        // Unknown fields are skipped whole: skipChildren jumps past a nested
                        // object or array and does nothing on a scalar, which keeps the loop
                        // aligned on field names.
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught; IOException and JsonParseException
                    // still leave the method. The failed field keeps its earlier Builder value,
                    // which is null unless the key appeared before.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing AccessibilityFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            // Runs after the loop, so version may appear anywhere in the object. A version that is
            // missing, null or failed to parse is still null at this point.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree form of the same mapping. Each value is its own node, so a failed field needs no
         * token recovery before the next name is read.
         */
        private AccessibilityFragmentV1 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "AccessibilityFragmentV1");
            final AccessibilityFragmentV1.Builder builder = new AccessibilityFragmentV1.Builder();
            final Iterator<String> iterator = jsonNode.fieldNames();
            while (iterator.hasNext()) {
                final String currentName = iterator.next();
                final JsonNode nextToken = jsonNode.get(currentName);
                try {
                    // There is no default case: names other than the three are ignored, because
                    // the tree needs no skipping.
                    switch (currentName) {
                        case "title":
                            builder.title = nextToken.isNull() ? null : mStringParser.parse(nextToken);
                            break;
                        case "version":
                            builder.version = nextToken.isNull() ? null : mFragmentVersionParser.parse(nextToken);
                            break;
                        case "validUntil":
                            builder.validUntil = nextToken.isNull() ? null : mValidUntilTimestampParser.parse(nextToken);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing AccessibilityFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Wraps parseInternal in a trace for the streaming path; finally ends the trace whether
         * parsing returns or throws.
         */
        @Override
        public AccessibilityFragmentV1 parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("AccessibilityFragmentV1:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(trace);
            }
        }

        /**
         * Same tracing as the streaming parse, under the ParseTree label so that the two paths can
         * be told apart.
         */
        @Override
        public AccessibilityFragmentV1 parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("AccessibilityFragmentV1:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Absent when title was missing, JSON null or failed to parse.
     */
    public final Optional<String> title;

    /**
     * super(builder) takes the inherited Builder values such as version and validUntil; title is
     * wrapped here.
     */
    private AccessibilityFragmentV1(final Builder builder) {
    	super(builder);
    	this.title = Optional.fromNullable(builder.title);
    }

    /**
     * Equal only when both the base-class state and title match; the instanceof check also accepts
     * subclasses.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AccessibilityFragmentV1)) {
            return false;
        }
        final AccessibilityFragmentV1 other = (AccessibilityFragmentV1)obj;
        return super.equals(obj) && Objects.equal(title, other.title);
    }

    /**
     * Mixes the base-class hash with title, matching the values that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
        		super.hashCode(),
                title
        );
    }

    /**
     * Prints only title; values held by the base class are not included.
     */
    @Override
    public String toString() {
    	return MoreObjects.toStringHelper(this)
        	    .add("title", title)
        	    .toString();
    }

    /**
     * Mutable holder with public fields, filled by the parsers. build can be called more than
     * once, and each call gives a new fragment from the current values.
     */
    public static class Builder extends AccessibilityFragment.Builder {
        public String title;

        public AccessibilityFragmentV1 build() {
            return new AccessibilityFragmentV1(this);
        }
    }

}
