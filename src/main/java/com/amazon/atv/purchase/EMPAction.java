/*
 * Holds two optional strings, initToken and requestData, which are built through a mutable Builder
 * and used together in equals, hashCode and toString. The nested Parser fills the Builder from
 * JSON given either as a Jackson token stream or as a JsonNode tree. It maps JSON null to an
 * absent value, ignores unknown keys, and logs any field that fails to parse before moving on. No
 * field is checked after the loop, so an empty object {} produces an action with both values
 * absent.
 */
package com.amazon.atv.purchase;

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

public class EMPAction {

    /**
     * Each value is absent when the matching builder field was null at build time.
     */
    public final Optional<String> initToken;
    public final Optional<String> requestData;

    public static class Builder {
        public String initToken;
        public String requestData;

        public EMPAction build() {
            return new EMPAction(this);
        }
    }

    /**
     * fromNullable turns a null builder field into Optional.absent() instead of failing.
     */
    private EMPAction(Builder builder) {
        this.initToken = Optional.fromNullable(builder.initToken);
        this.requestData = Optional.fromNullable(builder.requestData);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof EMPAction)) {
            return false;
        }

        EMPAction that = (EMPAction) obj;

        // Both values must match; two absent Optionals are equal, so actions built from {} and
        // from {"initToken":null} compare equal.
        return Objects.equal(this.initToken, that.initToken) &&
            Objects.equal(this.requestData, that.requestData);
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal actions get equal hashes.
        return Objects.hashCode(this.initToken, this.requestData);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("initToken", this.initToken)
            .add("requestData", this.requestData)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<EMPAction> {
        /**
         * Both fields refer to the one shared StringParser instance.
         */
        private final SimpleParsers.StringParser minitTokenParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mrequestDataParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public EMPAction parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("EMPAction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        public EMPAction parse(final JsonNode json) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("EMPAction:ParseTree");
            try {
                return parseInternal(json);
            } finally {
                stp.endTrace(token);
            }
        }

        /**
         * The parser must be positioned on this object's START_OBJECT token; objectContext marks
         * that level so a failed value can be skipped back to it. For example,
         * {"initToken":"t","other":[1,2]} sets initToken to "t", skips the array, and leaves
         * requestData absent.
         */
        private EMPAction parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken nextToken = parser.nextToken();
                 JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Steps from the key onto its value, so token reflects the value's type.
                    parser.nextToken();
                    final JsonToken token = parser.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "initToken":
                                // A JSON null stores null without calling the parser; when a key
                                // repeats, the last value read is kept.
                                builder.initToken = (token == JsonToken.VALUE_NULL ? null : minitTokenParser.parse(parser));
                                break;

                            case "requestData":
                                builder.requestData = (token == JsonToken.VALUE_NULL ? null : mrequestDataParser.parse(parser));
                                break;

                            default:
                                // skipChildren passes over a nested object or array as a unit, so
                                // its inner keys are never mistaken for this object's keys.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException parseError) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // After the failure is logged, parsing continues with the next key, so one
                        // bad value leaves the other field intact.
                        final StringBuilder error = new StringBuilder();
                        error.append(currentName).
                                append(" failed to parse when parsing EMPAction so we may drop this from the response (if field was required). ")
                                .append("Will try to continue parsing.");
                        ServiceTypesProxy.getInstance().exception(parseError, error.toString());
                    }
                }
            }
            
            // No field is required, so the builder is built regardless of which fields were set.
            return builder.build();
        }

        /**
         * Tree version of the same mapping: it iterates the key names, looks up each value node,
         * and passes over unknown keys without consuming anything.
         */
        private EMPAction parseInternal(final JsonNode json) throws IOException, JsonContractException {
            // Fails before building anything when the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(json, "EMPAction");

            final Builder builder = new Builder();

            final Iterator<String> its = json.fieldNames();
            while (its.hasNext()) {
                final String currentName = its.next();
                final JsonNode token = json.get(currentName);
                try {
                    switch (currentName) {
                        case "initToken":
                            builder.initToken = (token.isNull() ? null : minitTokenParser.parse(token));
                            break;

                        case "requestData":
                            builder.requestData = (token.isNull() ? null : mrequestDataParser.parse(token));
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException parseError) {
                    final StringBuilder error = new StringBuilder();
                    error.append(currentName).
                            append(" failed to parse when parsing EMPAction so we may drop this from the response (if field was required). ")
                            .append("Will try to continue parsing.");
                    ServiceTypesProxy.getInstance().exception(parseError, error.toString());
                }
            }
            
            return builder.build();
        }
    }
}
