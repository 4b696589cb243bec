/*
 * Reads a Biography, made of an optional short description string and an optional seeMore Action,
 * from JSON into an immutable object. Both Parser entry points, one for a streaming JsonParser and
 * one for a JsonNode tree, wrap a private parseInternal in a ServiceTypesProxy trace. Each
 * parseInternal fills a mutable Builder field by field, reports and skips any field that fails
 * with a JsonContractException, and then builds. Neither field is required, so an empty object
 * yields a Biography with both values absent.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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

import javax.annotation.Nonnull;

public class Biography {
    @Nonnull
    public final Optional<String> shortDescription;
    @Nonnull
    public final Optional<Action> seeMore;

    private Biography(@Nonnull final Builder builder) {
        // fromNullable turns a missing field, an explicit JSON null or a field dropped after an
        // error into Optional.absent(), so neither public field is ever null.
        shortDescription = Optional.fromNullable(builder.shortDescription);
        seeMore = Optional.fromNullable(builder.seeMore);
    }


    public static class Parser extends JacksonJsonParserBase<Biography> {
        private final Action.Parser mActionParser;
        private final StringParser mStringParser;

        /**
         * The Action sub-parser is built once per Parser with the given mapper and reused across
         * calls.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mActionParser = new Action.Parser(mapper);
            mStringParser = StringParser.INSTANCE;
        }

        @Nonnull
        @Override
        public Biography parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace wraps parseInternal, so it is closed even when parseInternal throws.
            final Object traceContext = proxy.beginTrace("Biography:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceContext);
            }
        }

        @Nonnull
        private Biography parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on this object's opening brace.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured after the opening brace is confirmed, so this is the context of this
            // Biography object. The catch below reads tokens until the parser is back in it.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Reads one token per pass and stops once JsonValidator.isInsideObject rejects the
            // token at this object's close.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (JsonToken.FIELD_NAME != parser.getCurrentToken()) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that the sub-parser starts on it and currentToken
                // describes it.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "shortDescription":
                            // An explicit JSON null stores null, which build later turns into an
                            // absent Optional.
                            builder.shortDescription =
                                    currentToken != JsonToken.VALUE_NULL
                                            ? mStringParser.parse(parser)
                                            : null;
                            break;
                        case "seeMore":
                            builder.seeMore =
                                    currentToken != JsonToken.VALUE_NULL
                                            ? mActionParser.parse(parser)
                                            : null;
                            break;
                        default:
                            // Unknown fields are skipped whole, including any nested object or
                            // array, so the next pass reaches the following field.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Suppress exception and allow parsing to continue, as long as field is optional
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing Biography so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required fields are checked, so any well-formed object, even {}, produces a
            // Biography.
            return builder.build();
        }

        @Nonnull
        @Override
        public Biography parse(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceContext = proxy.beginTrace("Biography:ParseTree");
            try {
                // Same trace pattern as the stream entry point, under its own trace name.
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceContext);
            }
        }

        @Nonnull
        private Biography parseInternal(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            // Precondition: the node must be a JSON object. Anything else is rejected before any
            // field is read.
            JsonParsingUtils.throwIfNotObject(tree, "Biography");
            final Builder builder = new Builder();

            // Iterates the node's field names and fetches each child with tree.get. Because
            // reading works on a tree rather than a token stream, a failed field needs no resync.
            for (final Iterator<String> fields = tree.fieldNames(); fields.hasNext(); ) {
                final String fieldName = fields.next();
                final JsonNode child = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "shortDescription":
                            builder.shortDescription =
                                    !child.isNull()
                                            ? mStringParser.parse(child)
                                            : null;
                            break;
                        case "seeMore":
                            builder.seeMore =
                                    !child.isNull()
                                            ? mActionParser.parse(child)
                                            : null;
                            break;
                        default:
                            // Unknown fields are ignored without visiting their subtrees.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Suppress exception and allow parsing to continue, as long as field is optional
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing Biography so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Built with whatever fields survived. Missing or failed fields become absent.
            return builder.build();
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Biography)) {
            return false;
        }

        final Biography objToCompare = (Biography) obj;

        // Guava's Optional.equals compares contents, so two biographies with the same text and
        // both seeMore values absent are equal.
        return Objects.equal(shortDescription, objToCompare.shortDescription)
                && Objects.equal(seeMore, objToCompare.seeMore);
    }

    @Override
    public int hashCode() {
        // Hashes the same two Optionals that equals compares, so equal objects hash alike.
        return Objects.hashCode(shortDescription, seeMore);
    }

    @Override
    public String toString() {
        // Prints the Optional wrappers themselves, for example shortDescription=Optional.of(text)
        // and seeMore=Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("shortDescription", shortDescription)
                .add("seeMore", seeMore)
                .toString();
    }

    public static class Builder {
        /**
         * Public mutable fields that the Parser assigns directly. A null here means absent once
         * build wraps it.
         */
        public String shortDescription;
        public Action seeMore;

        @Nonnull
        public Biography build() {
            // Each call creates a new Biography from the builder's current values, so the builder
            // can be changed and built again.
            return new Biography(this);
        }
    }
}
