/*
 * Holds the three required parts of the game tab input, a PublishedUserState, a NavigationalParams
 * and an XRayId, and builds them from JSON, either from a streaming JsonParser or from a JsonNode
 * tree. The Parser owns one nested parser per part, all made from the same ObjectMapper. Each
 * parseInternal routes a key's value to the matching nested parser while filling a Builder. Keys
 * may come in any order; a failing value is reported and left unset, and after the loop all three
 * parts are checked before build. The private constructor then throws NullPointerException for any
 * part that is still null.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;

/**
 * Created only through Builder.build, so all three fields are non-null in any existing instance.
 */
public class GetGameTabInputPayload {

    public final PublishedUserState publishedUserState;
    public final NavigationalParams navigationalParams;
    public final XRayId xrayId;

    private GetGameTabInputPayload(@Nonnull Builder builder) {
        // Checked in declaration order, so when several parts are null the message names the first
        // of publishedUserState, navigationalParams, xrayId.
        publishedUserState = Preconditions.checkNotNull(builder.publishedUserState, "Unexpected null field: publishedUserState");
        navigationalParams = Preconditions.checkNotNull(builder.navigationalParams, "Unexpected null field: navigationalParams");
        xrayId = Preconditions.checkNotNull(builder.xrayId, "Unexpected null field: xrayId");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetGameTabInputPayload)) {
            return false;
        }
        GetGameTabInputPayload other = (GetGameTabInputPayload) o;
        // Compares the same three parts that hashCode combines, so equal payloads hash alike.
        return Objects.equal(publishedUserState, other.publishedUserState)
                && Objects.equal(navigationalParams, other.navigationalParams)
                && Objects.equal(xrayId, other.xrayId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(publishedUserState, navigationalParams, xrayId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("publishedUserState", publishedUserState)
                .add("navigationalParams", navigationalParams)
                .add("xrayId", xrayId)
                .toString();
    }

    public static class Builder {

        /**
         * Public and mutable; the parsers assign these one key at a time, and nothing is validated
         * until build.
         */
        public PublishedUserState publishedUserState;
        public NavigationalParams navigationalParams;
        public XRayId xrayId;

        @Nonnull
        public GetGameTabInputPayload build() {
            return new GetGameTabInputPayload(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetGameTabInputPayload> {

        /**
         * One nested parser per part, made once in the constructor and reused for every value this
         * parser reads.
         */
        private final PublishedUserState.Parser mPublishedUserStateParser;
        private final XRayId.Parser mXRayIdParser;
        private final NavigationalParams.Parser mNavigationalParamsParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            mPublishedUserStateParser = new PublishedUserState.Parser(mapper);
            mXRayIdParser = new XRayId.Parser(mapper);
            mNavigationalParamsParser = new NavigationalParams.Parser(mapper);
        }


        private GetGameTabInputPayload parseInternal(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the catch block can climb back to this object's level after a nested
            // parser fails partway through a value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = parser.nextToken()) {
                switch (token) {
                    case FIELD_NAME: {
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value's first token, which is where each nested parser
                        // begins, e.g. the START_OBJECT of "navigationalParams".
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "publishedUserState": {
                                    // A JSON null stores null and skips the nested parser, leaving
                                    // it to the checks after the loop just as a missing key would
                                    // be.
                                    builder.publishedUserState = (fieldToken == JsonToken.VALUE_NULL) ? null : mPublishedUserStateParser.parse(parser);
                                    break;
                                }
                                case "navigationalParams": {
                                    builder.navigationalParams = (fieldToken == JsonToken.VALUE_NULL) ? null : mNavigationalParamsParser.parse(parser);
                                    break;
                                }
                                case "xrayId": {
                                    // A later duplicate "xrayId" replaces the earlier one, and a
                                    // later null clears it.
                                    builder.xrayId = (fieldToken == JsonToken.VALUE_NULL) ? null : mXRayIdParser.parse(parser);
                                    break;
                                }
                                // Values of unknown keys are skipped whole: for "extra": {"a":
                                // {"b": 1}} skipChildren moves from the outer START_OBJECT to its
                                // matching END_OBJECT, so the loop resumes at the next key.
                                default:
                                    // Unknown field
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Example: if navigationalParams fails inside its own object, the loop
                            // above reads on to that object's END_OBJECT, where the context is
                            // this object's again. Only then is the failure reported and the next
                            // key read.
                            ServiceTypesProxy.getInstance().exception(e,
                                    fieldName + " failed to parse when parsing GetGameTabInputPayload so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    }
                }
            }

            // Run before build and in field order, so a missing, null or failed part meets this
            // parser-aware check ahead of the constructor's NullPointerException.
            JsonParsingUtils.checkNotNull(builder.publishedUserState, this, "publishedUserState");
            JsonParsingUtils.checkNotNull(builder.navigationalParams, this, "navigationalParams");
            JsonParsingUtils.checkNotNull(builder.xrayId, this, "xrayId");
            return builder.build();
        }

        private GetGameTabInputPayload parseInternal(@Nonnull JsonNode node)
                throws IOException, JsonContractException {
            // Checked first because fieldNames yields no names for a non-object node, so the loop
            // alone would not notice a wrong shape.
            JsonParsingUtils.throwIfNotObject(node, "GetGameTabInputPayload");
            Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    // No default case: the tree is already fully read, so unknown keys need no
                    // skipping and fall through the switch untouched.
                    switch (fieldName) {
                        case "publishedUserState": {
                            builder.publishedUserState = fieldNode.isNull() ? null : mPublishedUserStateParser.parse(fieldNode);
                            break;
                        }
                        case "navigationalParams": {
                            builder.navigationalParams = fieldNode.isNull() ? null : mNavigationalParamsParser.parse(fieldNode);
                            break;
                        }
                        case "xrayId": {
                            builder.xrayId = fieldNode.isNull() ? null : mXRayIdParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // With no stream to resynchronise, the failed part is only reported and stays
                    // null for the checks below.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing GetGameTabInputPayload so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.publishedUserState, this, "publishedUserState");
            JsonParsingUtils.checkNotNull(builder.navigationalParams, this, "navigationalParams");
            JsonParsingUtils.checkNotNull(builder.xrayId, this, "xrayId");
            return builder.build();
        }

        @Override
        @Nonnull
        public GetGameTabInputPayload parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            final Object t = servicetypes.beginTrace("GetGameTabInputPayload:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // In finally so the trace ends whether parseInternal returns or throws.
                servicetypes.endTrace(t);
            }
        }

        @Override
        @Nonnull
        public GetGameTabInputPayload parse(@Nonnull JsonNode node)
                throws IOException, JsonContractException {

            final ServiceTypesProxy servicetypes = ServiceTypesProxy.getInstance();
            // ParseTree marks the tree path apart from the streaming Parse trace.
            final Object t = servicetypes.beginTrace("GetGameTabInputPayload:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                servicetypes.endTrace(t);
            }
        }
    }
}
