/*
 * Holds one genre entry as an optional string code and an optional integer level, and reads it
 * from JSON as either a token stream or a tree. Both parse paths assign the two members into a
 * mutable Builder and then call build, which turns any unset member into absent. Unknown members
 * are ignored, and a member whose value fails to parse is reported through ServiceTypesProxy while
 * the rest of the object is still read.
 */
package com.amazon.atv.title.v1.fragment.catalog.v1;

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

/** Immutable data object for representation GenreCode from its constituent fields. */
public class GenreCode {

    /**
     * The code which identifies this genre level.
     */
    public final Optional<String> code;

    /**
     * A number representing the position in a hierarchy of genres.
     */
    public final Optional<Integer> level;

    /**
     * Worked example: {"code":"x","level":2} gives code Optional.of("x") and level Optional.of(2),
     * while {"level":null} leaves both fields absent.
     */
    private GenreCode(Builder builder) {
        code = Optional.fromNullable(builder.code);
        level = Optional.fromNullable(builder.level);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GenreCode)) return false;
        GenreCode another = (GenreCode) o;
        // Absent equals absent, so objects parsed from {} and from {"code":null} are equal.
        return Objects.equal(code, another.code)
            && Objects.equal(level, another.level);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code, level);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("code", code)
            .add("level", level)
            .toString();
    }


    //
    // Parsing and building helpers below
    //

    public static class Builder {
        /**
         * Both fields stay null unless parsed; using Integer rather than int keeps an absent level
         * distinct from 0.
         */
        public String code;
        public Integer level;

        public GenreCode build() {
            return new GenreCode(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GenreCode> {

        /**
         * Shared singleton parsers, stored once at construction and used by both parse paths.
         */
        private final SimpleParsers.IntegerParser mNullableIntegerParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the current token to be START_OBJECT; checkEqual runs outside the try block, so
         * a non-object value throws out of this method instead of being logged.
         */
        private GenreCode parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Marks this object's own nesting level for the error recovery below.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                // Only field names start a member; any other token at this point is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String memberName = parser.getCurrentName();
                // Moves onto the value, so the null check and the value parsers start on it.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (memberName) {
                    case "code":
                        builder.code = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                        break;
                    case "level":
                        // A level given as null stays unset and becomes absent; if the integer
                        // parser throws JsonContractException, the catch leaves level at its
                        // previous value.
                        builder.level = (currentToken == JsonToken.VALUE_NULL) ? null : mNullableIntegerParser.parse(parser);
                        break;
                    default:
                        // Unknown members are skipped, including nested arrays or objects, so
                        // parsing stays aligned for the next field.
                        parser.skipChildren();
                }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure and continues instead of rethrowing, so a bad code does
                    // not lose a good level, or the reverse.
                    ServiceTypesProxy.getInstance().exception(e, memberName + " failed to parse when parsing GenreCode so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree form of the same mapping; the non-object check sits outside the try block, so its
         * failure propagates.
         */
        private GenreCode parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "GenreCode");
            Builder builder = new Builder();
            Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                String memberName = fieldNames.next();
                // The name was just listed from this tree, so node is not null here; a JSON null
                // arrives as a null node and is caught by isNull.
                final JsonNode node = tree.get(memberName);
                try {
                    switch (memberName) {
                    case "code":
                        builder.code = node.isNull() ? null : mStringParser.parse(node);
                        break;
                    case "level":
                        builder.level = node.isNull() ? null : mNullableIntegerParser.parse(node);
                        break;
                    default:
                        // ignore the rest
                }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, memberName + " failed to parse when parsing GenreCode so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The trace span ends in finally, so it closes even when parsing throws.
         */
        @Override
        public GenreCode parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceObject = proxy.beginTrace("GenreCode:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Same as the stream overload, but traced under its own name.
         */
        @Override
        public GenreCode parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceObject = proxy.beginTrace("GenreCode:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceObject);
            }
        }
    }
}
