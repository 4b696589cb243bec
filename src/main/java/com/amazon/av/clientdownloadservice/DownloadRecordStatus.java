/*
 * Represents a download record status object with three optional fields, two strings and an
 * ErrorCodeType value, and parses it from JSON either by streaming with a Jackson JsonParser or
 * from a JsonNode tree. Each parse path copies the recognized keys into a mutable Builder and
 * calls build(), which wraps every value in a Guava Optional, so missing keys and JSON nulls come
 * out as Optional.absent(). A JsonContractException in one field is reported through
 * ServiceTypesProxy and parsing moves on to the next key, while IOException and JsonParseException
 * propagate. The public parse methods wrap the private parseInternal overloads in a named trace.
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

/**
 * Download Record Status.
 */
public class DownloadRecordStatus  {
    /**
     * Indicates the current status of pending download records.
     */
    public final Optional<String> notification;

    /** Indicates the type of notification being returned */
    @Nonnull
    public final Optional<String> status;

    /** Specifies the error code type */
    @Nonnull
    public final Optional<ErrorCodeType> errorCode;

    private DownloadRecordStatus(@Nonnull final DownloadRecordStatus.Builder builder) {
        this.notification = Optional.fromNullable(builder.notification);
        this.status = Optional.fromNullable(builder.status);
        this.errorCode = Optional.fromNullable(builder.errorCode);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DownloadRecordStatus)) {
            return false;
        }
        final DownloadRecordStatus other = (DownloadRecordStatus) o;
        // Compares all three Optionals by value, the same set that hashCode and toString use, so
        // the three methods stay consistent.
        return Objects.equal(this.notification, other.notification)
                && Objects.equal(this.status, other.status)
                && Objects.equal(this.errorCode, other.errorCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                notification,
                status,
                errorCode);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("notification", notification)
                .add("status", status)
                .add("errorCode", errorCode)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<DownloadRecordStatus> {
        private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;
        /**
         * errorCode uses this parser built from the ErrorCodeType class, while notification and
         * status share the single StringParser instance above.
         */
        private final EnumParser<ErrorCodeType> merrorCodeTypeParser = EnumParser.newParser(ErrorCodeType.class);


        /**
         * @param mapper The ObjectMapper that will be used in parsing the JSON.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        @Nonnull
        private DownloadRecordStatus parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new DownloadRecordStatus.Builder();

            // Precondition: the parser must be positioned on the object's START_OBJECT token
            // before the loop advances into it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Runs until isInsideObject rejects a token; any token that is not a field name is
            // passed over, so only keys start a field read.
            do {
                final JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();  // focus on field value

                // A JSON null leaves the matching builder field null, which build() turns into
                // absent. For duplicate keys the last one wins, and a later null clears an earlier
                // value.
                final JsonToken fieldValToken = parser.getCurrentToken();
                try {
                    // For {"status":"S","errorCode":null,"extra":{}} the result has status
                    // Optional.of("S"), errorCode and notification absent, and the object under
                    // extra skipped.
                    switch(fieldName) {
                        case "notification":
                            builder.notification = (fieldValToken == JsonToken.VALUE_NULL) ? null : mstringTypeParser.parse(parser);
                            break;
                        case "status":
                            builder.status = (fieldValToken == JsonToken.VALUE_NULL) ? null : mstringTypeParser.parse(parser);
                            break;
                        case "errorCode":
                            builder.errorCode = (fieldValToken == JsonToken.VALUE_NULL) ? null : merrorCodeTypeParser.parse(parser);
                            break;
                        default:
                            // skipChildren consumes a nested object or array under an unknown key,
                            // so its inner keys are not read as status fields. A scalar value is
                            // left for the next nextToken to step past.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // A JsonContractException from any of the three sub-parsers is logged with the
                    // field name and swallowed, so the field keeps its previous value and the
                    // record is still returned with the other fields.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "DownloadRecordStatus so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            } while (true);

            return builder.build();
        }

        @Nonnull
        private DownloadRecordStatus parseInternal(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            // Tree path: the node is passed to throwIfNotObject, then each key is fetched by name.
            // Null checks use isNull() on the node instead of the token type.
            JsonParsingUtils.throwIfNotObject(tree, "DownloadRecordStatus");

            final Builder builder = new DownloadRecordStatus.Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch(fieldName) {
                        case "notification":
                            builder.notification = (fieldValue.isNull()) ? null : mstringTypeParser.parse(fieldValue);
                            break;
                        case "status":
                            builder.status = (fieldValue.isNull()) ? null : mstringTypeParser.parse(fieldValue);
                            break;
                        case "errorCode":
                            builder.errorCode = (fieldValue.isNull()) ? null : merrorCodeTypeParser.parse(fieldValue);
                            break;
                        default:
                            // Unknown keys are simply ignored, because a tree lookup needs no
                            // skipping to stay in step.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "DownloadRecordStatus so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public DownloadRecordStatus parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("DownloadRecordStatus:Parse");
            // The named trace wraps the whole parse, and endTrace runs in finally even when
            // parseInternal throws.
            try {
                return parseInternal(parser);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }

        @Override
        @Nonnull
        public DownloadRecordStatus parse(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("DownloadRecordStatus:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Plain public fields with no validation; any field left null becomes an absent Optional in
     * the built instance.
     */
    public static class Builder {
        public String notification;
        public String status;
        public ErrorCodeType errorCode;

        /**
         * Constructs a new immutable instance of DownloadRecordStatus using default values
         * for any fields that were not set prior to calling build().
         *
         * @return the new immutable instance of DownloadRecordStatus
         */
        @Nonnull
        public DownloadRecordStatus build() {
            // Each call reads the current builder values into a new instance, so later changes to
            // the builder do not affect instances that were already built.
            return new DownloadRecordStatus(this);
        }
    }
}
