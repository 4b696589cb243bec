/*
 * Holds five optional values of one JSON object, namely playReadyKeyId, secretServiceKeyId, asin,
 * message and a StatusCode, and reads them from either a streaming JsonParser or a JsonNode tree.
 * Each parse creates a Builder, sets its public fields as matching names are met, and calls
 * build(), which wraps every field in a Guava Optional. A field that is missing or explicitly null
 * ends up absent. A field whose value throws JsonContractException keeps its earlier value,
 * usually null, and the failure is reported through ServiceTypesProxy rather than ending the
 * parse. Each public parse call runs inside a trace span that is closed in finally.
 */
package com.amazon.atvplaybackresource.playready;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

/**
 * This class contains the body of an asin response.
 */
public class AsinResponse
    {
        /**
         * Absent whenever the matching builder field was null at build time, so callers cannot
         * tell a missing field from a JSON null.
         */
        public final Optional<String> playReadyKeyId;
        public final Optional<String> secretServiceKeyId;
        public final Optional<String> asin;
        public final Optional<String> message;
        public final Optional<StatusCode> statusCode;

        /**
         * Reads the builder's fields once; reassigning them later leaves this object unchanged.
         */
        private AsinResponse(final Builder builder)
        {
            this.playReadyKeyId = Optional.fromNullable(builder.playReadyKeyId);
            this.secretServiceKeyId = Optional.fromNullable(builder.secretServiceKeyId);
            this.asin = Optional.fromNullable(builder.asin);
            this.message = Optional.fromNullable(builder.message);
            this.statusCode = Optional.fromNullable(builder.statusCode);
        }

        @Override
        public boolean equals(final Object other)
        {
            if (other == this) {
                return true;
            }

            if (!(other instanceof AsinResponse)) {
                return false;
            }

            final AsinResponse otherObject = (AsinResponse)other;
            // Compares all five fields with Guava Objects.equal, so two responses are equal only
            // when every pair of Optionals is either both absent or holds equal values.
            return Objects.equal(this.playReadyKeyId, otherObject.playReadyKeyId) &&
                Objects.equal(this.secretServiceKeyId, otherObject.secretServiceKeyId) &&
                Objects.equal(this.asin, otherObject.asin) &&
                Objects.equal(this.message, otherObject.message) &&
                Objects.equal(this.statusCode, otherObject.statusCode);
        }

        @Override
        public int hashCode()
        {
            // Uses the same five fields as equals, so equal responses hash alike.
            return Objects.hashCode(playReadyKeyId, secretServiceKeyId, asin, message, statusCode);
        }

        @Override
        public String toString()
        {
            // Absent fields print as Optional.absent(), so the output shows which fields were
            // missing.
            return MoreObjects.toStringHelper(this)
                .add("playReadyKeyId", playReadyKeyId)
                .add("secretServiceKeyId", secretServiceKeyId)
                .add("asin", asin)
                .add("message", message)
                .add("statusCode", statusCode)
                .toString();
        }

        /**
         * Public mutable fields let the parser set values one at a time; the builder may be
         * reused, and each build() makes a new snapshot.
         */
        public static class Builder
        {
            public String playReadyKeyId;
            public String secretServiceKeyId;
            public String asin;
            public String message;
            public StatusCode statusCode;


            public Builder()
            {
            }

            public AsinResponse build()
            {
                return new AsinResponse(this);
            }
        }




        /**
         * Per-call state lives in a local Builder, so one Parser can serve many parse calls; only
         * the field parsers below persist between them.
         */
        public static class Parser extends JacksonJsonParserBase<AsinResponse>
        {
            private final EnumParser<StatusCode> mstatusCodeParser;
            /**
             * Shared by playReadyKeyId and secretServiceKeyId, so both key ids are read as plain
             * strings.
             */
            private final SimpleParsers.StringParser mkeyIdParser;
            private final SimpleParsers.StringParser masinParser;
            private final SimpleParsers.StringParser mmessageParser;

            public Parser(final ObjectMapper objectMapper)
            {
                super(objectMapper);

                // StatusCode values go through EnumParser; if it throws JsonContractException for
                // a value, the failure is reported and statusCode stays absent unless an earlier
                // value was set.
                mstatusCodeParser = EnumParser.newParser(StatusCode.class);
                mkeyIdParser = SimpleParsers.StringParser.INSTANCE;
                masinParser = SimpleParsers.StringParser.INSTANCE;
                mmessageParser = SimpleParsers.StringParser.INSTANCE;
            }

            /**
             * Walks the object after START_OBJECT, one field name and its value per turn, until
             * isInsideObject rejects the next token.
             */
            private AsinResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
            {

                final AsinResponse.Builder res = new AsinResponse.Builder();


                // This check sits outside the per-field try, so unlike a bad field value, whatever
                // it raises reaches the caller.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                // Remembers this object's context so the catch block can read forward until the
                // parser is back at this level.
                final JsonStreamContext objectContext = jp.getParsingContext();
                while (JsonValidator.isInsideObject(jp.nextToken())) {

                    final JsonToken jt = jp.getCurrentToken();

                    if (jt == JsonToken.FIELD_NAME) {

                        final String name = jp.getCurrentName();
                        // Steps from the field name onto its value, which each case either reads
                        // or checks against VALUE_NULL.
                        jp.nextToken();
                        final JsonToken token = jp.getCurrentToken();
                        try {


                            // A name seen twice keeps the later value, and an explicit null resets
                            // the field, making it absent after build().
                            switch (name) {
                            case "playReadyKeyId": {

                                if (token == JsonToken.VALUE_NULL) {

                                    res.playReadyKeyId = null;
                                } else {

                                    res.playReadyKeyId = mkeyIdParser.parse(jp);
                                }
                                break;
                            }
                            case "secretServiceKeyId": {

                                if (token == JsonToken.VALUE_NULL) {

                                    res.secretServiceKeyId = null;
                                } else {

                                    res.secretServiceKeyId = mkeyIdParser.parse(jp);
                                }
                                break;
                            }
                            case "asin": {

                                if (token == JsonToken.VALUE_NULL) {

                                    res.asin = null;
                                } else {

                                    res.asin = masinParser.parse(jp);
                                }
                                break;
                            }
                            case "message": {

                                if (token == JsonToken.VALUE_NULL) {

                                    res.message = null;
                                } else {

                                    res.message = mmessageParser.parse(jp);
                                }
                                break;
                            }
                            case "statusCode": {

                                if (token == JsonToken.VALUE_NULL) {

                                    res.statusCode = null;
                                } else {

                                    res.statusCode = mstatusCodeParser.parse(jp);
                                }
                                break;
                            }
                            default:
                                // skipChildren passes over the whole nested object or array of an
                                // unknown field and does nothing for a scalar, leaving the parser
                                // on the value's last token for the next turn.
                                jp.skipChildren();
                            }
                        } catch (final JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // When the failing value was a scalar and the parser was not advanced,
                            // the context is still objectContext, so the loop above reads nothing
                            // and the next turn picks up the following field name.
                            ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing AsinResponse so "
                                    + "we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                }
                // Only JsonContractException is handled per field; IOException and
                // JsonParseException from the parser propagate, and no object is built.
                return res.build();
            }

            private AsinResponse parseInternal(final JsonNode jn) throws IOException, JsonContractException
            {
                // The node kind is checked before the Builder exists, and outside the per-field
                // try.
                JsonParsingUtils.throwIfNotObject(jn, "AsinResponse");

                final AsinResponse.Builder res = new AsinResponse.Builder();

                for (final Iterator<String> itr = jn.fieldNames(); itr.hasNext();) {
                    final String name = itr.next();
                    // Each field is looked up by name and parsed on its own node, so one bad value
                    // cannot shift where the next is read from.
                    final JsonNode jnode = jn.get(name);
                    try {

                        switch (name) {
                        case "playReadyKeyId": {

                            if (jnode.isNull()) {

                                res.playReadyKeyId = null;
                            } else {

                                res.playReadyKeyId = mkeyIdParser.parse(jnode);
                            }
                            break;
                        }
                        case "secretServiceKeyId": {

                            if (jnode.isNull()) {

                                res.secretServiceKeyId = null;
                            } else {

                                res.secretServiceKeyId = mkeyIdParser.parse(jnode);
                            }
                            break;
                        }
                        case "asin": {

                            if (jnode.isNull()) {

                                res.asin = null;
                            } else {

                                res.asin = masinParser.parse(jnode);
                            }
                            break;
                        }
                        case "message": {

                            if (jnode.isNull()) {

                                res.message = null;
                            } else {

                                res.message = mmessageParser.parse(jnode);
                            }
                            break;
                        }
                        case "statusCode": {

                            // isNull() is true only for an explicit JSON null node, which resets
                            // statusCode; a missing field never reaches this switch and simply
                            // stays null.
                            if (jnode.isNull()) {

                                res.statusCode = null;
                            } else {

                                res.statusCode = mstatusCodeParser.parse(jnode);
                            }
                            break;
                        }
                        // Unknown names are ignored; with a tree there is nothing to skip.
                        default:
                            /* no-op */
                        }
                    } catch (final JsonContractException ex) {
                        // No resynchronisation is needed in the tree path; the failed field is
                        // reported and keeps its prior value.
                        ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing AsinResponse so "
                                + "we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                return res.build();
            }

            @Override
            public AsinResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
            {
                final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                // The span names separate the streaming path (Parse) from the tree path
                // (ParseTree); finally closes the span even when parseInternal throws.
                final Object spanObject = proxy.beginTrace("AsinResponse:Parse");
                try {
                    return parseInternal(jp);
                } finally {
                    proxy.endTrace(spanObject);
                }
            }

            @Override
            public AsinResponse parse(final JsonNode jn) throws IOException, JsonContractException
            {
                final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                // Mirrors the streaming overload's tracing, under the ParseTree span name.
                final Object spanObject = proxy.beginTrace("AsinResponse:ParseTree");
                try {
                    return parseInternal(jn);
                } finally {
                    proxy.endTrace(spanObject);
                }
            }
        }
    }
