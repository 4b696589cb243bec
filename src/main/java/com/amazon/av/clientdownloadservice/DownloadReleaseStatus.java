/*
 * Reads a release status (a ResponseStatusType, a notification string and an ErrorCodeType) from
 * JSON and holds it as an immutable value. Parser accepts either a streaming JsonParser or a
 * JsonNode tree and maps the known keys into a new Builder. Builder.build then wraps each field in
 * an Optional, so absent keys and JSON nulls look the same to callers. A JsonContractException
 * from one field's value is reported through ServiceTypesProxy and only that field is lost.
 * Equality, hashing and printing all cover the same three fields.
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

public class DownloadReleaseStatus {
    @Nonnull
    public final Optional<ResponseStatusType> status;
    @Nonnull
    public final Optional<String> notification;
    @Nonnull
    public final Optional<ErrorCodeType> errorCode;

    /**
     * Values are copied out of the builder here, so later changes to the builder leave this
     * instance alone; fromNullable turns a null builder field into absent.
     */
    private DownloadReleaseStatus(@Nonnull final Builder builder) {
        status = Optional.fromNullable(builder.status);
        notification = Optional.fromNullable(builder.notification);
        errorCode = Optional.fromNullable(builder.errorCode);
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this)
            return true;
        if (!(other instanceof DownloadReleaseStatus))
            return false;
        final DownloadReleaseStatus victim = (DownloadReleaseStatus)other;
        // Compares the Optionals by value, so instances with the same present values, or with the
        // same fields absent, are equal.
        return Objects.equal(status, victim.status) &&
            Objects.equal(notification, victim.notification) &&
            Objects.equal(errorCode, victim.errorCode);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances hash alike.
        return Objects.hashCode(status, notification, errorCode);
    }

    @Override
    @Nonnull
    public String toString() {
        // Absent fields are printed as absent Optionals instead of being skipped.
        return MoreObjects.toStringHelper(this)
           .add("status", status)
           .add("notification", notification)
           .add("errorCode", errorCode)
           .toString();
    }

    /**
     * Holds only the value parsers built with it, and each parse starts a new Builder, so one
     * Parser can serve many documents.
     */
    public static class Parser extends JacksonJsonParserBase<DownloadReleaseStatus> {
        /**
         * Maps the status value to a ResponseStatusType constant; unlike the notification, status
         * is an enum here, so an unrecognised value can fail this one field.
         */
        @Nonnull
        private final EnumParser<ResponseStatusType> responseStatusTypeParser = EnumParser.newParser(ResponseStatusType.class);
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
        private DownloadReleaseStatus parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's nesting level so that a failure deep inside a nested value can
            // be unwound back to it.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            String fieldName;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Anything but a field name at this point is ignored, and the loop reads the next
                // token.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // Advances from the key to its value; for a nested value this leaves the parser on
                // its START_OBJECT or START_ARRAY.
                parser.nextToken();

                final JsonToken currentToken = parser.getCurrentToken();

                try{
                    switch (fieldName) {
                        case "status":
                            // A JSON null is stored as null and becomes absent in build; a
                            // repeated key keeps its last value.
                            builder.status = (currentToken == JsonToken.VALUE_NULL) ? null : responseStatusTypeParser.parse(parser);
                            break;
                        case "notification":
                            builder.notification = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "errorCode":
                            builder.errorCode = (currentToken == JsonToken.VALUE_NULL) ? null : errorCodeTypeParser.parse(parser);
                            break;
                        default:
                            // skipChildren jumps over an unknown nested object or array to its
                            // closing token and is a no-op on a scalar. With
                            // {"extra":[1,2],"notification":"n"} the array is skipped and
                            // notification is still set.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex){
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The skip loop above stops at once for a failed scalar, since the parser is
                    // already at this object's level. Reporting names the field, and the loop
                    // continues with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                            + " failed to parse when parsing DownloadReleaseStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Any key not present stays null and reads as absent on the result.
            return builder.build();
        }

        @Nonnull
        private DownloadReleaseStatus parseInternal(@Nonnull final JsonNode parser) throws IOException, JsonContractException {
            // A node that is not an object makes the whole parse fail before any field is
            // examined.
            JsonParsingUtils.throwIfNotObject(parser, "DownloadReleaseStatus");
            final Builder builder = new Builder();

            final Iterator<String> iter = parser.fieldNames();
            while (iter.hasNext()) {

                final String fieldName = iter.next();
                // get cannot miss here because the key was taken from this node's field names;
                // JSON null arrives as a null node.
                final JsonNode currentToken = parser.get(fieldName);

                try{
                    switch (fieldName) {
                        case "status":
                            // Only a JSON null node is mapped to null; other nodes go to the enum
                            // parser, and its JsonContractException is caught per field.
                            builder.status = (currentToken.isNull()) ? null : responseStatusTypeParser.parse(currentToken);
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
                            + " failed to parse when parsing DownloadReleaseStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public DownloadReleaseStatus parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace opened here is closed in finally, so it ends whether parseInternal returns
            // or throws.
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            final Object traceID = module.beginTrace("DownloadReleaseStatus:Parse");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }

        @Nonnull
        @Override
        public DownloadReleaseStatus parse(final JsonNode parser) throws IOException, JsonContractException {
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            // The tree path traces under its own name, separate from the streaming path.
            final Object traceID = module.beginTrace("DownloadReleaseStatus:ParseTree");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }
    } //End Parser


    /**
     * Mutable, publicly assignable holder filled by Parser; every build call creates a separate
     * instance from the current field values.
     */
    public static class Builder {
        public ResponseStatusType status;
        public String notification;
        public ErrorCodeType errorCode;

        public DownloadReleaseStatus build() {
            return new DownloadReleaseStatus(this);
        }
    } //End Builder


}
