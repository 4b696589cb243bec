/*
 * Turns a JSON object with optional hash and questionId string keys into an immutable
 * QuestionHash. Its Parser is used by PublishedUserState.Parser to read each value of the
 * questionHashMap map. Each public parse method, streaming or tree, wraps a private parseInternal
 * in a trace. That parseInternal fills a Builder and calls build(), whose constructor wraps both
 * fields in Optional. A value that fails its contract is reported through ServiceTypesProxy and
 * left unset, so parsing of the rest of the object continues.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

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

public class QuestionHash {

    /**
     * Both fields start null, and build() never rejects a builder, since neither field is
     * required.
     */
    public static class Builder {

        public String hash;

        public String questionId;

        public QuestionHash build() {
            return new QuestionHash(this);
        }

    }

    /**
     * Receives an ObjectMapper only to pass it to the base class. Both string fields share the
     * single StringParser instance held in the constructor.
     */
    public static class Parser extends JacksonJsonParserBase<QuestionHash> {

        private final SimpleParsers.StringParser mStringValueParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mStringValueParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the current token to be the object's START_OBJECT. It reads keys until
         * isInsideObject rejects a token, leaving the parser on the object's last token. A
         * repeated key overwrites the earlier value unless the later value fails, in which case
         * the earlier value is kept.
         */
        private QuestionHash parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                                                                             JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Identity of this object's parsing context, which the catch block uses to climb back
            // out of a failed value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken nextToken = jp.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = jp.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Steps from the key onto the value, so valueToken is VALUE_NULL for an
                    // explicit null and the string parser starts on the value token itself.
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();
                    try {

                        switch (fieldName){
                            case "hash":
                                // An explicit null keeps the field null, which becomes an absent
                                // Optional. For example, {"hash": null, "questionId": "q"} gives
                                // hash absent and questionId present with value "q".
                                builder.hash =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mStringValueParser.parse(jp);
                                break;
                            case "questionId":
                                builder.questionId =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mStringValueParser.parse(jp);
                                break;

                            default:
                                // Any other key is skipped. For a nested object or array,
                                // skipChildren jumps to its matching end; for a scalar it does
                                // nothing, because the value token is already consumed.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException contractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reporting instead of rethrowing lets one malformed value cost only that
                        // field rather than the whole QuestionHash, and with it the enclosing map
                        // entry.
                        ServiceTypesProxy.getInstance().exception(
                                contractException,
                                fieldName + " failed to parse when parsing QuestionHash so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Nothing is required, so an object with neither key still yields a QuestionHash with
            // both fields absent.
            return builder.build();
        }

        /**
         * Same rules on an in-memory tree, after throwIfNotObject rejects a non-object node.
         * Unknown keys are simply ignored, and a failed value needs no recovery beyond reporting.
         */
        private QuestionHash parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "QuestionHash");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNamesIter = node.fieldNames(); fieldNamesIter.hasNext();) {
                final String fieldName = fieldNamesIter.next();
                // JSON null shows up here as a node whose isNull() is true, which is what the
                // checks below test.
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName){
                        case "hash":
                            builder.hash =
                                    (valueNode.isNull())
                                            ? null
                                            : mStringValueParser.parse(valueNode);
                            break;
                        case "questionId":
                            builder.questionId =
                                    (valueNode.isNull())
                                            ? null
                                            : mStringValueParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException contractException) {
                    ServiceTypesProxy.getInstance().exception(
                            contractException,
                            fieldName + " failed to parse when parsing QuestionHash so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point. The trace ends in finally even when parsing throws.
         */
        @Override
        public QuestionHash parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("QuestionHash:Parse");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

        /**
         * Tree entry point, traced under a separate ParseTree label.
         */
        @Override
        public QuestionHash parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("QuestionHash:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

    }

    /**
     * Absent when the key was missing, null, or unparseable.
     */
    public final Optional<String> hash;

    public final Optional<String> questionId;

    /**
     * Optional.fromNullable maps null to absent and wraps any other string unchanged.
     */
    private QuestionHash (final Builder builder) {
        this.hash = Optional.fromNullable(builder.hash);
        this.questionId = Optional.fromNullable(builder.questionId);
    }

    /**
     * Equal when both Optionals match: absent in both, or present in both with equal strings.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof QuestionHash)) {
            return false;
        }

        final QuestionHash typedOther = (QuestionHash)other;
        return
                Objects.equal(this.hash, typedOther.hash)&&
                Objects.equal(this.questionId, typedOther.questionId)
                ;
    }

    /**
     * Uses exactly the fields compared in equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.hash,
                this.questionId
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("hash", this.hash)
                .add("questionId", this.questionId)
                .toString();
    }

}
