/*
 * Models a computed fragment whose one added field is an optional map of string keys to booleans,
 * and turns JSON into it. The Parser reads either a streaming Jackson JsonParser or a JsonNode
 * tree. Both paths fill a fresh Builder field by field, ignore unknown names, and report a field
 * that breaks its contract before carrying on. They then require version before Builder.build
 * hands the builder to the private constructor. Each public parse call runs inside a trace scope
 * that a finally block closes.
 */
package com.amazon.atv.title.v1.fragment.computed.v1;

import com.amazon.atv.title.v1.ComputedFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * This class a bespoke extension of {@link ComputedFragment} that encompasses
 * ComputedFragment#v1.
 */
public class ComputedFragmentV1 extends ComputedFragment {

    /** A Simple Check... */
    public final Optional<ImmutableMap<String, Boolean>> simple;


    /**
     * Constructor.
     * 
     * @param builder builder.
     */
    private ComputedFragmentV1(final Builder builder) {
        // The whole builder is passed up first; only simple is read from it in this class.
        super(builder);

        // A null map, from a missing key or a JSON null, becomes Optional.absent() rather than an
        // empty map.
        this.simple = Optional.fromNullable(builder.simple);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false before the cast is reached.
        if (!(o instanceof ComputedFragmentV1)) {
            return false;
        }
        final ComputedFragmentV1 other = (ComputedFragmentV1) o;
        // Inherited state must match through super.equals, and simple must match too; two absent
        // Optionals compare equal.
        return super.equals(o)
            && Objects.equal(this.simple, other.simple);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash in with simple, so objects that are equal under equals above
        // get the same hash.
        return Objects.hashCode(super.hashCode(),
            this.simple);
    }

    @Override
    public String toString() {
        // Only simple is rendered; inherited fields do not appear in the output.
        return MoreObjects.toStringHelper(this)
            .add("simple", this.simple)
            .toString();

    }

    /**
     * For use with {@link ComputedFragmentV1}.
     */
    public static class Builder extends ComputedFragment.Builder {

        /**
         * Stays null unless the parser meets a non-null simple value; build wraps it in an
         * Optional.
         */
        public ImmutableMap<String, Boolean> simple;

        /**
         * Builds ComputedFragmentV1.
         * 
         * @return ComputedFragmentV1.
         */
        public ComputedFragmentV1 build() {
            // Each call makes a new instance from the builder's current field values.
            return new ComputedFragmentV1(this);
        }
    }


    /**
     * For use with {@link ComputedFragmentV1}
     */
    public static class Parser extends JacksonJsonParserBase<ComputedFragmentV1> {
        /**
         * Reads the simple value as an object whose keys are strings and whose values are
         * booleans.
         */
        private final MapParser<String, Boolean> mSimpleResultsParser =
            MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                   SimpleParsers.BooleanParser.INSTANCE);

        /**
         * version and validUntil use the same string parser singleton and are held as plain
         * strings.
         */
        private final SimpleParsers.StringParser mFragmentVersionParser =
                SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mValidUntilTimestampParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * Constructor.
         * 
         * @param objectMapper objectMapper to use for parsing subtraited JsonNodes. Can be used to
         *        add features to JsonParser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private ComputedFragmentV1 parseInternal(final JsonParser jsonParser) 
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on this fragment's opening brace; the field loop
            // advances from there.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured at the opening brace so the recovery loop below can tell when the stream is
            // back at this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            // Ensures we can parse ComputedFragmentV1 even if it has different fields than expected.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Only a field-name token starts a field; any other token at this point is passed
                // over.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                // Moves onto the value so each field parser starts at its value token; a JSON null
                // is not consumed and is stepped past by the next loop turn.
                jsonParser.nextToken();
                final JsonToken currentToken = jsonParser.getCurrentToken();

                try {
                    // Held as null, so a JSON null for version or validUntil leaves that builder
                    // field unset.
                    final String unusedValue = null;
                    // A duplicate name overwrites: if "version" appears twice, the later value is
                    // kept.
                    switch(fieldName) {
                        case "version":
                            builder.version = (currentToken == JsonToken.VALUE_NULL) ? unusedValue
                                : mFragmentVersionParser.parse(jsonParser);
                            break;
                        case "validUntil":
                            builder.validUntil = (currentToken == JsonToken.VALUE_NULL) ? unusedValue
                                : mValidUntilTimestampParser.parse(jsonParser);
                            break;
                        case "simple":
                            builder.simple =  (currentToken == JsonToken.VALUE_NULL) ? null
                                : mSimpleResultsParser.parse(jsonParser);
                            break;
                        default:
                            // skipChildren passes over an unknown object or array as a whole; on a
                            // scalar it does nothing, and the next nextToken moves past it.
                            jsonParser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Example: if simple fails while the parser is inside its nested object, the
                    // loop above advances until the context is this object again. If a scalar
                    // value fails, the context already matches and no token is skipped. The error
                    // is then reported and the next field is read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                        + ComputedFragmentV1.class.getSimpleName() + " so we may drop this from the response (if "
                        + "field was required). Will try to continue parsing.");
                }
            }
            // The check runs only after every field is read, so version may appear anywhere in the
            // object; a version that was null or failed to parse reaches it unset.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method: each field is fetched by name, so a failed
         * field needs no skipping and unknown names are simply ignored.
         */
        private ComputedFragmentV1 parseInternal(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, ComputedFragmentV1.class.getSimpleName());
            final Builder builder = new Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            // Ensures we can parse ComputedFragmentV1 even if it has different fields than expected.
            while(fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);

                try {
                    final String unusedValue = null;
                    switch(fieldName) {
                        case "version":
                            builder.version = fieldNode.isNull() ? unusedValue
                                : mFragmentVersionParser.parse(fieldNode);
                            break;
                        case "validUntil":
                            builder.validUntil = fieldNode.isNull() ? unusedValue
                                : mValidUntilTimestampParser.parse(fieldNode);
                            break;
                        case "simple":
                            builder.simple = fieldNode.isNull() ? null
                                : mSimpleResultsParser.parse(fieldNode);
                            break;
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                        + ComputedFragmentV1.class.getSimpleName() + " so we may drop this from the response (if "
                        + "field was required). Will try to continue parsing.");
                }
            }
            // The same required-version check as the streaming path, run once every field name has
            // been visited.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        @Override
        public ComputedFragmentV1 parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The scope is named for this class with a :Parse suffix; the finally block closes it
            // whether parsing returns or throws.
            final Object scope = proxy.beginTrace(ComputedFragmentV1.class.getSimpleName() + ":Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                proxy.endTrace(scope);
            }
        }

        @Override
        public ComputedFragmentV1 parse(final JsonNode jsonNode)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The :ParseTree suffix keeps tree parses apart from streaming parses in the traces.
            final Object scope = proxy.beginTrace(ComputedFragmentV1.class.getSimpleName() + ":ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(scope);
            }
        }
    }
}
