/*
 * Holds a title's four contributor lists (starring cast, producers, supporting cast, directors) as
 * optional immutable string lists, and reads them from JSON as either a token stream or an already
 * built tree. Both parse paths fill a mutable Builder one member at a time and then call build,
 * which wraps each field so that a missing or null member becomes absent. A member that fails to
 * parse is reported through ServiceTypesProxy and left unset, so the rest of the object is still
 * read.
 */
package com.amazon.atv.title.v1.fragment.catalog.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/** Immutable data object for representation Contributors from its constituent fields. */
public class Contributors {

    /**
     * The actors who play major parts in the title.
     */
    public final Optional<ImmutableList<String>> starringCast;

    /**
     * The producers of the title.
     */
    public final Optional<ImmutableList<String>> producers;

    /**
     * The actors who play minor parts in the title.
     */
    public final Optional<ImmutableList<String>> supportingCast;

    /**
     * The directors of the title.
     */
    public final Optional<ImmutableList<String>> directors;

    /**
     * Optional.fromNullable turns each unset or null builder field into Optional.absent(), so a
     * member missing from the JSON and one given as null produce equal objects.
     */
    private Contributors(Builder builder) {
        starringCast = Optional.fromNullable(builder.starringCast);
        producers = Optional.fromNullable(builder.producers);
        supportingCast = Optional.fromNullable(builder.supportingCast);
        directors = Optional.fromNullable(builder.directors);
    }

    /**
     * Compares all four Optional fields; two absents are equal, and lists compare element by
     * element in order, so ["A","B"] and ["B","A"] are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Contributors)) return false;
        Contributors another = (Contributors) o;
        return Objects.equal(starringCast, another.starringCast)
            && Objects.equal(producers, another.producers)
            && Objects.equal(supportingCast, another.supportingCast)
            && Objects.equal(directors, another.directors);
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(starringCast, producers, supportingCast, directors);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("starringCast", starringCast)
            .add("producers", producers)
            .add("supportingCast", supportingCast)
            .add("directors", directors)
            .toString();
    }


    //
    // Parsing and building helpers below
    //

    public static class Builder {
        /**
         * A field left null means absent; the parsers assign a field only when its member parses,
         * so a failed member keeps whatever value the field held before.
         */
        public ImmutableList<String> starringCast;
        public ImmutableList<String> producers;
        public ImmutableList<String> supportingCast;
        public ImmutableList<String> directors;

        /**
         * Each call makes a new Contributors from the fields' current values, so reassigning a
         * builder field afterwards does not change objects already built.
         */
        public Contributors build() {
            return new Contributors(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Contributors> {

        /**
         * One list parser, built on the shared string element parser, serves all four members
         * because each has the same element type.
         */
        private final ListParser<String> mStringListParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        }

        /**
         * Expects the parser to be on the object's START_OBJECT token; checkEqual runs outside the
         * try block, so a wrong token is not caught here and ends the whole parse.
         */
        private Contributors parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the error path below can tell when all the nested tokens of a failed member
            // have been consumed.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                JsonToken token = parser.nextToken();
                // This check is the loop's only exit, and it runs on every token before the
                // field-name test.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String memberName = parser.getCurrentName();
                // Moves onto the member's value, so the null test and the list parser both start
                // at its first token, for example START_ARRAY for ["A"].
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (memberName) {
                    case "starringCast":
                        // A JSON null leaves the field null, and build turns it into absent; if
                        // the key appears twice, the later assignment wins.
                        builder.starringCast = (currentToken == JsonToken.VALUE_NULL) ? null : mStringListParser.parse(parser);
                        break;
                    case "producers":
                        builder.producers = (currentToken == JsonToken.VALUE_NULL) ? null : mStringListParser.parse(parser);
                        break;
                    case "supportingCast":
                        builder.supportingCast = (currentToken == JsonToken.VALUE_NULL) ? null : mStringListParser.parse(parser);
                        break;
                    case "directors":
                        builder.directors = (currentToken == JsonToken.VALUE_NULL) ? null : mStringListParser.parse(parser);
                        break;
                    default:
                        // Unknown members are skipped whole: skipChildren jumps over a nested
                        // array or object to its end and does nothing for a scalar, so the next
                        // nextToken lands after the value.
                        parser.skipChildren();
                }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure instead of rethrowing it, so one bad list costs only
                    // that member.
                    ServiceTypesProxy.getInstance().exception(e, memberName + " failed to parse when parsing Contributors so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree version of the same mapping; the whole value is already in memory, so no token
         * resynchronisation is needed after a failure, and the non-object check still propagates.
         */
        private Contributors parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "Contributors");
            Builder builder = new Builder();
            // The tree holds one value per name, so duplicate keys cannot overwrite each other
            // here as they can in the stream version.
            Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                String memberName = fieldNames.next();
                final JsonNode node = tree.get(memberName);
                try {
                    switch (memberName) {
                    case "starringCast":
                        builder.starringCast = node.isNull() ? null : mStringListParser.parse(node);
                        break;
                    case "producers":
                        builder.producers = node.isNull() ? null : mStringListParser.parse(node);
                        break;
                    case "supportingCast":
                        builder.supportingCast = node.isNull() ? null : mStringListParser.parse(node);
                        break;
                    case "directors":
                        builder.directors = node.isNull() ? null : mStringListParser.parse(node);
                        break;
                    default:
                        // ignore the rest
                }
                } catch (final JsonContractException e) {
                    // As in the stream path, the failing field stays null, and build then makes it
                    // absent.
                    ServiceTypesProxy.getInstance().exception(e, memberName + " failed to parse when parsing Contributors so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Wraps parsing in a trace span; the finally block ends the span even when parsing throws,
         * so each beginTrace is matched by an endTrace.
         */
        @Override
        public Contributors parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceObject = proxy.beginTrace("Contributors:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Same tracing as the stream overload, under its own name so that tree parses show up
         * separately.
         */
        @Override
        public Contributors parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceObject = proxy.beginTrace("Contributors:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceObject);
            }
        }
    }
}
