/*
 * Models a rating as a required type and name pair and parses it from JSON either by streaming
 * tokens or from a tree. Both parsers collect values into a mutable Builder, report and swallow a
 * JsonContractException on any one field, then check name and type before building. The
 * constructor enforces the same rule again with Preconditions, so a Rating built directly from a
 * Builder also needs both fields set.
 */
package com.amazon.atv.catalog.ratings;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class Rating {

    public final String type;

    public final String name;

    /**
     * Throws a NullPointerException with the given message when either field is null. name is
     * checked first, so a builder missing both fields reports name.
     */
    protected Rating(final Builder builder) {
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    /**
     * Hashes the same two fields that equals compares, so equal ratings hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.name, this.type);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Rating)) {
            return false;
        }

        final Rating that = (Rating) obj;
        return Objects.equal(this.name, that.name) && Objects.equal(this.type, that.type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("name", this.name).add("type", this.type).toString();
    }

    /**
     * Both fields start null; leaving either unset makes build() throw from the constructor.
     */
    public static class Builder {

        public String type;

        public String name;

        public Rating build() {
            return new Rating(this);
        }

    }

    /**
     * Holds no per-parse state besides the shared StringParser; each call creates its own Builder.
     * RatedProduct.Parser builds instances of this class both for its simplifiedRating field and
     * for its ratings list parser.
     */
    public static class Parser extends JacksonJsonParserBase<Rating> {

        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Must be called with jp on START_OBJECT. objectContext marks this object's nesting level,
         * so the remainder of a failed value can be skipped back to it.
         */
        private Rating parseInternal(
                final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the field's value. Every branch below consumes exactly that
                    // value, leaving the next token as the next field name or the object's end.
                    jp.nextToken();
                    final JsonToken valToken = jp.getCurrentToken();

                    try {
                        switch (fieldName) {
                        case "type":
                            // A JSON null leaves the field null, which then meets the required
                            // check after the loop; for example, {"type":null,"name":"x"} reaches
                            // that check with type still null.
                            builder.type = valToken == JsonToken.VALUE_NULL ? null : this.mbasicStringParser.parse(jp);
                            break;

                        case "name":
                            builder.name = valToken == JsonToken.VALUE_NULL ? null : this.mbasicStringParser.parse(jp);
                            break;
                        default:
                            // Unknown fields, including nested objects or arrays, are skipped in
                            // one call.
                            jp.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is logged and not rethrown, so later fields in the same
                        // object are still read.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName
                                + " failed to parse when parsing Rating so we may drop this from the response "
                                + "(if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Checked only after the whole object is read, so field order in the JSON does not
            // matter.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * In tree form, rootNode must be an object and unmatched names hit no case and are
         * ignored. Each value is its own node, so nothing needs skipping after a failure.
         */
        private Rating parseInternal(
                final JsonNode rootNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "Rating");
            final Builder builder = new Builder();

            final Iterator<String> it = rootNode.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode value = rootNode.get(fieldName);

                try {
                switch (fieldName) {
                case "type":
                    builder.type = !value.isNull() ? this.mbasicStringParser.parse(value) : null;
                    break;
                case "name":
                    builder.name = !value.isNull() ? this.mbasicStringParser.parse(value) : null;
                    break;
                }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing Rating so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * The trace opened here is closed in finally, whether parseInternal returns or throws.
         */
        @Override
        public Rating parse(
                final JsonParser jp
                ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object initialTrace = proxy.beginTrace("Rating:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(initialTrace);
            }
        }

        /**
         * Uses a trace name separate from the streaming path, so the two parse styles are recorded
         * apart.
         */
        @Override
        public Rating parse(
                final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object initialTrace = proxy.beginTrace("Rating:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(initialTrace);
            }
        }

    }
}
