/*
 * Holds an optional reason string and an optional immutable list of Message values, read from one
 * JSON object either token by token from a Jackson JsonParser or from a prebuilt JsonNode tree.
 * Both paths write matching fields into a mutable Builder and end with build(), whose constructor
 * wraps each field in Optional, so a field that is missing, JSON null or failed to parse ends up
 * absent. A field failing with JsonContractException is reported through ServiceTypesProxy and the
 * rest of the object is still read.
 */
package com.amazon.av.clientdownloadservice;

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

import javax.annotation.Nonnull;

/**
 * Data holder for an on-device download action.
 */
public class OnDeviceDownloadActionData
{
    /**
     * Absent when the JSON had no "reason" field, had null there, or its value failed to parse.
     */
    public final Optional<String> reason;
    /**
     * Absent in the same three cases as reason.
     */
    public final Optional<ImmutableList<Message>> messages;

    /**
     * Compares both Optionals with Objects.equal, so an instance parsed from {"reason":null}
     * equals one parsed from {}.
     */
    @Override
    public boolean equals( final Object obj )
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnDeviceDownloadActionData)) {
            return false;
    }
        final OnDeviceDownloadActionData objOnDeviceDownloadActionData = (OnDeviceDownloadActionData)obj;
        if (!Objects.equal(reason, objOnDeviceDownloadActionData.reason)) {
            return false;
        }
        if (!Objects.equal(messages, objOnDeviceDownloadActionData.messages)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same fields that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(reason, messages);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
               .add("reason", reason)
               .add("messages", messages)
               .toString();
    }
    /**
     * References are captured when build() runs, so reassigning a builder field later does not
     * alter an instance already built.
     */
    private OnDeviceDownloadActionData(final Builder builder) {
        reason = Optional.fromNullable(builder.reason);
        messages = Optional.fromNullable(builder.messages);
    }
    public static class Parser
            extends JacksonJsonParserBase<OnDeviceDownloadActionData>
    {
        /**
         * Created once from the constructor's ObjectMapper and reused by every parse call.
         */
        private final ListParser<Message> mMessageListParser;
        private final SimpleParsers.StringParser mstringTypeParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mMessageListParser = ListParser.
                  newParser(new Message.Parser(objectMapper));
            mstringTypeParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The caller must leave jp on the object's START_OBJECT token; checkEqual rejects anything
         * else before a field is read. objectContext records this object's level for the recovery
         * loop in the catch block.
         */
        private OnDeviceDownloadActionData parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException 
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (( JsonValidator.isInsideObject(jp.nextToken()))) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Steps onto the value so a JSON null is recognised from its token without calling
                // the sub-parser.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    // A repeated key is parsed again and its later value replaces the earlier one.
                    switch (currentName) {
                        case "reason":
                            builder.reason = (nextToken == JsonToken.VALUE_NULL) ? null : mstringTypeParser.parse(jp);
                            break;
                        case "messages":
                            builder.messages = (nextToken == JsonToken.VALUE_NULL) ? null : mMessageListParser.parse(jp);
                            break;
                        default:
                            // skipChildren passes a nested object or array up to its matching end
                            // token and leaves a scalar as is, so "extra":[1,[2]] is skipped in
                            // one call.
                            jp.skipChildren();
                    }
                } catch(final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported rather than rethrown, so the failed field keeps its previous
                    // builder value, null unless an earlier duplicate key set it; other
                    // IOExceptions, including JsonParseException, are not caught and still end the
                    // parse.
                    ServiceTypesProxy.getInstance()
                    .exception( jce, currentName + " failed to parse when parsing OnDeviceDownloadActionData so we may drop this from the response (if field was required)."
                    + " Will try to continue parsing." );
                }
            }
            return builder.build();
        }

        /**
         * Each field is an independent child node here, so a failed field needs only reporting,
         * with no token position to restore.
         */
        private OnDeviceDownloadActionData parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "OnDeviceDownloadActionData");

            final Builder builder = new Builder();
            // Names come in the node's own order; unrecognised ones hit continue and are ignored.
            final Iterator<String> iterator = node.fieldNames();
            while ( iterator.hasNext() ) {
                final String nextFieldName = iterator.next();
                final JsonNode nextNode = node.get(nextFieldName);
                try {
                    switch (nextFieldName) {
                        case "reason":
                            builder.reason = nextNode.isNull() ? null : mstringTypeParser.parse(nextNode);
                            break;
                        case "messages":
                            builder.messages = nextNode.isNull() ? null : mMessageListParser.parse(nextNode);
                            break;
                        default:
                            continue;
                    }
                } catch(final JsonContractException jce) {
                    ServiceTypesProxy.getInstance()
                    .exception( jce, nextFieldName + " failed to parse when parsing OnDeviceDownloadActionData so we may drop this from the response (if field was required)."
                    + " Will try to continue parsing." );
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public OnDeviceDownloadActionData parse( @Nonnull final JsonParser jp )
                throws IOException, JsonParseException, JsonContractException 
         {
            final ServiceTypesProxy servicesTypeProxy = ServiceTypesProxy.getInstance();
            // endTrace sits in finally so the trace closes even when parsing throws; the "Parse"
            // label tells streaming parses apart from "ParseTree" ones.
            final Object trace = servicesTypeProxy.beginTrace("OnDeviceDownloadActionData:Parse");
            try {
                 return parseInternal(jp);
            } finally {
                 servicesTypeProxy.endTrace(trace);
            }
         }

        @Nonnull
        @Override
        public OnDeviceDownloadActionData parse( @Nonnull final JsonNode node )
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy servicesTypeProxy = ServiceTypesProxy.getInstance();
            final Object trace = servicesTypeProxy.beginTrace("OnDeviceDownloadActionData:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                servicesTypeProxy.endTrace(trace);
            }
        }
    }
    /**
     * Public fields are written directly by the parsers; any left null become absent in the built
     * instance, and build() may be called more than once, each time yielding a new instance.
     */
    public static class Builder
    {
        public String reason;
        public ImmutableList<Message> messages;

        @Nonnull 
        public OnDeviceDownloadActionData build() {
            return new OnDeviceDownloadActionData(this);
        }
    }
}
