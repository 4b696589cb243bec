/*
 * Reads a refresh status (a status string, a notification string and an ErrorCodeType) from JSON
 * and holds it as an immutable value. Parser walks either a streaming JsonParser or an already
 * built JsonNode tree, writes each recognised key into a fresh Builder, and Builder.build wraps
 * every field in an Optional. A missing key and an explicit JSON null therefore both end up
 * absent. A field whose value throws JsonContractException is reported through ServiceTypesProxy
 * and left unset while the remaining keys are still read. equals, hashCode and toString all work
 * over the same three fields.
 */
package com.amazon.av.clientdownloadservice;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DownloadRefreshStatus {
    @Nonnull
    public final Optional<String> status;
    @Nonnull
    public final Optional<String> notification;
    @Nonnull
    public final Optional<ErrorCodeType> errorCode;

    /**
     * Takes the builder's current values at construction time, so assigning to the builder after
     * build does not change this instance; fromNullable maps null to absent, so no field is ever
     * null.
     */
    private DownloadRefreshStatus(@Nonnull final Builder builder) {
        status = Optional.fromNullable(builder.status);
        notification = Optional.fromNullable(builder.notification);
        errorCode = Optional.fromNullable(builder.errorCode);
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this)
            return true;
        if (!(other instanceof DownloadRefreshStatus))
            return false;
        final DownloadRefreshStatus victim = (DownloadRefreshStatus)other;
        // Guava Optional compares by contained value, so two absent fields match and two instances
        // parsed from equal JSON compare equal.
        return Objects.equal(status, victim.status) &&
            Objects.equal(notification, victim.notification) &&
            Objects.equal(errorCode, victim.errorCode);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal instances at equal hash
        // codes.
        return Objects.hashCode(status, notification, errorCode);
    }

    @Override
    @Nonnull
    public String toString() {
        // Each field is printed in its Optional form, so an absent field still appears in the
        // output instead of being left out.
        return MoreObjects.toStringHelper(this)
           .add("status", status)
           .add("notification", notification)
           .add("errorCode", errorCode)
           .toString();
    }

    /**
     * A Parser keeps no per-document state (only the two value parsers made with it), and each
     * call starts from a new Builder, so one instance can be reused across documents.
     */
    public static class Parser extends JacksonJsonParserBase<DownloadRefreshStatus> {
        /**
         * Turns the errorCode value into an ErrorCodeType constant; a value it cannot map surfaces
         * as JsonContractException and is handled per field below.
         */
        @Nonnull
        private final EnumParser<ErrorCodeType> errorCodeTypeParser = EnumParser.newParser(ErrorCodeType.class);
        @Nonnull
        private final SimpleParsers.StringParser stringTypeParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Call-through for JacksonJsonParserBase's constructor.
         *
         * @param jacksonParser the JacksonParser Object for Json parsing
         */
        public Parser(@Nonnull final ObjectMapper jacksonParser) {
            super(jacksonParser);
        }

        @Nonnull
        private DownloadRefreshStatus parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The context captured right after this check is the object's own nesting level; the
            // error handler below uses it to get back to this level after a failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            String fieldName;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only a field name starts an entry; any other token seen here is passed over
                // without effect.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // Steps onto the value, so currentToken is its first token: a scalar, VALUE_NULL,
                // or the START_OBJECT or START_ARRAY of a nested value.
                parser.nextToken();

                final JsonToken currentToken = parser.getCurrentToken();

                try{
                    switch (fieldName) {
                        case "status":
                            // JSON null leaves the field null, which build turns into absent; if a
                            // key appears twice, the later value overwrites the earlier one.
                            builder.status = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "notification":
                            builder.notification = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "errorCode":
                            builder.errorCode = (currentToken == JsonToken.VALUE_NULL) ? null : errorCodeTypeParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are dropped: skipChildren moves from a nested object or
                            // array to its closing token and does nothing on a scalar, so the next
                            // nextToken yields the following key. For {"x":{"y":1},"status":"s"}
                            // the x object is skipped and status is still read.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex){
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // When the failed value was a scalar, the parser is already at the object's
                    // level and the skip loop does nothing. The error is then reported with the
                    // key name, so one bad field leaves only that field absent.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                            + " failed to parse when parsing DownloadRefreshStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Keys that never appeared stay null in the builder and come out absent.
            return builder.build();
        }

        @Nonnull
        private DownloadRefreshStatus parseInternal(@Nonnull final JsonNode parser) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read, so a wrong shape fails the whole
            // parse instead of one field.
            JsonParsingUtils.throwIfNotObject(parser, "DownloadRefreshStatus");
            final Builder builder = new Builder();

            final Iterator<String> iter = parser.fieldNames();
            while (iter.hasNext()) {

                final String fieldName = iter.next();
                // The key comes from the node's own field names, so get returns a node here; a
                // JSON null arrives as a null node rather than as Java null.
                final JsonNode currentToken = parser.get(fieldName);

                try{
                    switch (fieldName) {
                        case "status":
                            // isNull is true only for a JSON null node; any other node goes to the
                            // string parser, whose JsonContractException is caught below.
                            builder.status = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        case "notification":
                            builder.notification = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        case "errorCode":
                            builder.errorCode = (currentToken.isNull()) ? null : errorCodeTypeParser.parse(currentToken);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex){
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                            + " failed to parse when parsing DownloadRefreshStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public DownloadRefreshStatus parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Brackets parseInternal with a trace; the finally block ends it even when parsing
            // throws, so every beginTrace is matched by an endTrace.
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            final Object traceID = module.beginTrace("DownloadRefreshStatus:Parse");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }

        @Nonnull
        @Override
        public DownloadRefreshStatus parse(final JsonNode parser) throws IOException, JsonContractException {
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            // A trace name distinct from the streaming parse keeps the two paths apart in tracing.
            final Object traceID = module.beginTrace("DownloadRefreshStatus:ParseTree");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }
    } //End Parser


    /**
     * Mutable holder with public fields that Parser assigns directly; build can be called more
     * than once, and each call makes a new instance from the values held at that moment.
     */
    public static class Builder {
        public String status;
        public String notification;
        public ErrorCodeType errorCode;

        public DownloadRefreshStatus build() {
            return new DownloadRefreshStatus(this);
        }
    } //End Builder


}
