/*
 * Reads a download summary item (title id, device type id, an entitlement, device id and device
 * name) from JSON into an immutable value. Parser walks either a streaming JsonParser or a
 * JsonNode tree, writes each known key into a fresh Builder, and Builder.build wraps every field
 * in an Optional. The entitlement value is handed to a nested ClientEntitlement.Parser, while the
 * other four fields are plain strings. A field that throws JsonContractException is reported
 * through ServiceTypesProxy and left absent while the remaining keys are still read. equals,
 * hashCode and toString all cover all five fields.
 */
package com.amazon.av.clientdownloadservice;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DownloadSummaryItem {
    @Nonnull
    public final Optional<String> titleId;
    @Nonnull
    public final Optional<String> deviceTypeId;
    @Nonnull
    public final Optional<ClientEntitlement> entitlement;
    @Nonnull
    public final Optional<String> deviceId;
    @Nonnull
    public final Optional<String> deviceName;

    /**
     * Copies the builder's values at construction, so reassigning builder fields afterwards does
     * not alter this instance; null becomes absent through fromNullable.
     */
    private DownloadSummaryItem(@Nonnull final Builder builder) {
        titleId = Optional.fromNullable(builder.titleId);
        deviceTypeId = Optional.fromNullable(builder.deviceTypeId);
        entitlement = Optional.fromNullable(builder.entitlement);
        deviceId = Optional.fromNullable(builder.deviceId);
        deviceName = Optional.fromNullable(builder.deviceName);
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this)
            return true;
        if (!(other instanceof DownloadSummaryItem))
            return false;
        final DownloadSummaryItem victim = (DownloadSummaryItem)other;
        // Optional equality is by contained value, so instances match when every one of the five
        // fields is equally present or equally absent.
        return Objects.equal(titleId, victim.titleId) &&
            Objects.equal(deviceTypeId, victim.deviceTypeId) &&
            Objects.equal(entitlement, victim.entitlement) &&
            Objects.equal(deviceId, victim.deviceId) &&
            Objects.equal(deviceName, victim.deviceName);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, keeping equal instances at equal hash
        // codes.
        return Objects.hashCode(titleId, deviceTypeId, entitlement, deviceId, deviceName);
    }

    @Override
    @Nonnull
    public String toString() {
        // Shows each field in its Optional form, so absent fields are still listed.
        return MoreObjects.toStringHelper(this)
           .add("titleId", titleId)
           .add("deviceTypeId", deviceTypeId)
           .add("entitlement", entitlement)
           .add("deviceId", deviceId)
           .add("deviceName", deviceName)
           .toString();
    }

    /**
     * State is limited to the two sub-parsers set up in the constructor, and each parse uses a new
     * Builder, so one Parser can be reused across documents.
     */
    public static class Parser extends JacksonJsonParserBase<DownloadSummaryItem> {
        @Nonnull
        private final ClientEntitlement.Parser clientEntitlementParser;
        @Nonnull
        private final SimpleParsers.StringParser stringTypeParser;

        /**
         * Call-through for JacksonJsonParserBase's constructor.
         *
         * @param jacksonParser the JacksonParser Object for Json parsing
         */
        public Parser(@Nonnull final ObjectMapper jacksonParser) {
            super(jacksonParser);
            // The entitlement sub-parser is built with the same ObjectMapper this parser was
            // given.
            clientEntitlementParser = new ClientEntitlement.Parser(jacksonParser);
            stringTypeParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private DownloadSummaryItem parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's nesting level, kept so that a failure inside the nested entitlement
            // object can be unwound back to it.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            String fieldName;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only field names begin an entry; any other token here is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // Moves onto the value; for entitlement this is the nested object's START_OBJECT,
                // which clientEntitlementParser expects to start from.
                parser.nextToken();

                final JsonToken currentToken = parser.getCurrentToken();

                try{
                    switch (fieldName) {
                        case "titleId":
                            // JSON null leaves the field null, which build turns into absent; a
                            // key given twice keeps the later value.
                            builder.titleId = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "entitlement":
                            // The nested parser consumes the whole entitlement object. If it
                            // throws partway through, the handler below skips the rest of that
                            // object, so the keys after it are still read.
                            builder.entitlement = (currentToken == JsonToken.VALUE_NULL) ? null : clientEntitlementParser.parse(parser);
                            break;
                        case "deviceId":
                            builder.deviceId = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        case "deviceName":
                            builder.deviceName = (currentToken == JsonToken.VALUE_NULL) ? null : stringTypeParser.parse(parser);
                            break;
                        default:
                            // skipChildren passes over an unknown nested object or array to its
                            // closing token and does nothing on a scalar, so the next nextToken
                            // yields the following key.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex){
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // For {"entitlement":{...bad...},"deviceId":"d"} the skip loop unwinds to the
                    // end of the entitlement object, this report names entitlement, and deviceId
                    // is still set. A failed scalar needs no unwinding at all.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                            + " failed to parse when parsing DownloadSummaryItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Keys never seen stay null and come out absent.
            return builder.build();
        }

        @Nonnull
        private DownloadSummaryItem parseInternal(@Nonnull final JsonNode parser) throws IOException, JsonContractException {
            // A node that is not an object fails the whole parse before any field is read.
            JsonParsingUtils.throwIfNotObject(parser, "DownloadSummaryItem");
            final Builder builder = new Builder();

            final Iterator<String> iter = parser.fieldNames();
            while (iter.hasNext()) {

                final String fieldName = iter.next();
                // get finds the node because the key came from this node's own field names; a JSON
                // null arrives as a null node.
                final JsonNode currentToken = parser.get(fieldName);

                try{
                    switch (fieldName) {
                        case "titleId":
                            builder.titleId = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        case "deviceTypeId":
                            builder.deviceTypeId = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        case "entitlement":
                            // The entitlement node is passed to the nested parser's tree form; its
                            // JsonContractException is caught here and costs only this field.
                            builder.entitlement = (currentToken.isNull()) ? null : clientEntitlementParser.parse(currentToken);
                            break;
                        case "deviceId":
                            builder.deviceId = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        case "deviceName":
                            builder.deviceName = (currentToken.isNull()) ? null : stringTypeParser.parse(currentToken);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex){
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                            + " failed to parse when parsing DownloadSummaryItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public DownloadSummaryItem parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Opens a trace around parseInternal and closes it in finally, so it ends on both
            // return and exception.
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            final Object traceID = module.beginTrace("DownloadSummaryItem:Parse");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }

        @Nonnull
        @Override
        public DownloadSummaryItem parse(final JsonNode parser) throws IOException, JsonContractException {
            ServiceTypesProxy module = ServiceTypesProxy.getInstance();
            // The tree path uses its own trace name, so the two parse paths show up separately.
            final Object traceID = module.beginTrace("DownloadSummaryItem:ParseTree");
            try{
                return parseInternal(parser);
            }
            finally {
                module.endTrace(traceID);
            }
        }
    } //End Parser


    /**
     * Mutable holder with public fields assigned by Parser; build may be called repeatedly, and
     * each call makes a new instance from the current values.
     */
    public static class Builder {
        public String titleId;
        public String deviceTypeId;
        public ClientEntitlement entitlement;
        public String deviceId;
        public String deviceName;

        public DownloadSummaryItem build() {
            return new DownloadSummaryItem(this);
        }
    } //End Builder


}
