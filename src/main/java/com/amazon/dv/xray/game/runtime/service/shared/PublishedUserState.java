/*
 * Turns a JSON object into an immutable PublishedUserState holding two optional string lists and
 * an optional map from string keys to QuestionHash values. Parser has two public entry points: one
 * reads a streaming JsonParser and the other reads a JsonNode tree that has already been built.
 * Each entry point wraps its private parseInternal in a trace, fills a mutable Builder field by
 * field, and then calls build(). The constructor wraps each builder field in a Guava Optional, so
 * a key that is missing, is explicitly null, or fails to parse comes out absent. Per-field
 * contract failures are reported through ServiceTypesProxy, and parsing goes on with the next key.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable value class: its three fields are set once in the private constructor and compared by
 * value in equals and hashCode.
 */
public class PublishedUserState {

    /**
     * Mutable staging area that the parsers write into. Fields start null, and any that are still
     * null become absent Optionals in build(). No field is required here, so build() accepts any
     * combination, including all three null.
     */
    public static class Builder {

        public ImmutableList<String> notificationIds;

        public ImmutableList<String> removedItemIds;

        public ImmutableMap<String, QuestionHash> questionHashMap;

        public PublishedUserState build() {
            return new PublishedUserState(this);
        }

    }

    /**
     * Builds one sub-parser per field once, in the constructor, and reuses them for every object
     * it parses.
     */
    public static class Parser extends JacksonJsonParserBase<PublishedUserState> {

        private final ListParser<String> mNotificationIdListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final ListParser<String> mRemovedItemIdListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        private final MapParser<String, QuestionHash> mQuestionHashMapParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            // Keys are read as strings, and each value is handed to a QuestionHash.Parser that
            // shares this parser's ObjectMapper.
            mQuestionHashMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new QuestionHash.Parser(objectMapper));
        }

        /**
         * Expects the parser to be positioned on the object's START_OBJECT token, which checkEqual
         * verifies before anything is consumed. The loop acts only on FIELD_NAME tokens and runs
         * while isInsideObject accepts the current token. Each sub-parser consumes its value, and
         * the loop's nextToken then steps past it. If a key appears twice, the later value
         * overwrites the earlier one. If the later value fails to parse, the assignment never
         * happens and the earlier value is kept.
         */
        private PublishedUserState parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                                                                             JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Recorded so that the catch block can tell when the parser has climbed back out of a
            // partly read nested value to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken nextToken = jp.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = jp.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves from the key to its value, so valueToken is the value's first token,
                    // for example START_ARRAY for a list or VALUE_NULL for an explicit null.
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();
                    try {

                        switch (fieldName){
                            case "notificationIds":
                                // An explicit null leaves the field null, which the constructor
                                // turns into an absent Optional. For example, {"notificationIds":
                                // null} ends the same as omitting the key.
                                builder.notificationIds =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mNotificationIdListParser.parse(jp);
                                break;
                            case "removedItemIds":
                                builder.removedItemIds =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mRemovedItemIdListParser.parse(jp);
                                break;
                            case "questionHashMap":
                                builder.questionHashMap =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mQuestionHashMapParser.parse(jp);
                                break;

                            default:
                                // Unknown keys are skipped. skipChildren jumps over a whole nested
                                // object or array and leaves a scalar in place, so the loop's next
                                // nextToken lands on the following key or on the closing brace.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException contractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is reported rather than rethrown, so one bad value leaves
                        // only its own builder field unchanged while the remaining keys are still
                        // parsed.
                        ServiceTypesProxy.getInstance().exception(
                                contractException,
                                fieldName + " failed to parse when parsing PublishedUserState so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }

            // With no required fields, whatever was collected becomes a result; {} gives all three
            // fields absent.
            return builder.build();
        }

        /**
         * Applies the same field rules as the streaming version to a node that is already fully in
         * memory, after throwIfNotObject rejects a non-object node. Because the tree is already
         * built, unknown keys need no skipping and a failed value needs no token recovery, so the
         * catch block only reports the failure.
         */
        private PublishedUserState parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PublishedUserState");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNamesIter = node.fieldNames(); fieldNamesIter.hasNext();) {
                final String fieldName = fieldNamesIter.next();
                // The name comes from fieldNames(), so get returns its stored value. A JSON null
                // arrives as a node whose isNull() is true, not as a Java null.
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName){
                        case "notificationIds":
                            builder.notificationIds =
                                    (valueNode.isNull())
                                            ? null
                                            : mNotificationIdListParser.parse(valueNode);
                            break;
                        case "removedItemIds":
                            builder.removedItemIds =
                                    (valueNode.isNull())
                                            ? null
                                            : mRemovedItemIdListParser.parse(valueNode);
                            break;
                        case "questionHashMap":
                            builder.questionHashMap =
                                    (valueNode.isNull())
                                            ? null
                                            : mQuestionHashMapParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException contractException) {
                    ServiceTypesProxy.getInstance().exception(
                            contractException,
                            fieldName + " failed to parse when parsing PublishedUserState so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace whether parseInternal returns or
         * throws.
         */
        @Override
        public PublishedUserState parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("PublishedUserState:Parse");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

        /**
         * Tree entry point. Its trace label ends in ParseTree, which tells it apart from the
         * streaming one.
         */
        @Override
        public PublishedUserState parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("PublishedUserState:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

    }

    /**
     * Absent when the key was missing, null, or failed to parse; otherwise holds whatever the list
     * parser returned.
     */
    public final Optional<ImmutableList<String>> notificationIds;

    public final Optional<ImmutableList<String>> removedItemIds;

    public final Optional<ImmutableMap<String, QuestionHash>> questionHashMap;

    /**
     * Reached only through Builder.build(). Optional.fromNullable maps each null builder field to
     * absent and wraps any other value as it is.
     */
    private PublishedUserState (final Builder builder) {
        this.notificationIds = Optional.fromNullable(builder.notificationIds);
        this.removedItemIds = Optional.fromNullable(builder.removedItemIds);
        this.questionHashMap = Optional.fromNullable(builder.questionHashMap);
    }

    /**
     * Two states are equal when each of the three Optionals is absent in both, or present in both
     * with equal contents.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PublishedUserState)) {
            return false;
        }

        final PublishedUserState typedOther = (PublishedUserState)other;
        return
                Objects.equal(this.notificationIds, typedOther.notificationIds)&&
                Objects.equal(this.removedItemIds, typedOther.removedItemIds)&&
                Objects.equal(this.questionHashMap, typedOther.questionHashMap)
                ;
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.notificationIds,
                this.removedItemIds,
                this.questionHashMap
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("notificationIds", this.notificationIds)
                .add("removedItemIds", this.removedItemIds)
                .add("questionHashMap", this.questionHashMap)
                .toString();
    }

}
