/*
 * Holds parsed metadata for one media file as three optional strings: type, url and bitrate. The
 * nested Parser reads a JSON object either token by token from a JsonParser or from a JsonNode
 * tree, fills a mutable Builder, and calls build(), which turns each null field into an absent
 * Optional. A value that throws JsonContractException is reported through ServiceTypesProxy and
 * left unset, and parsing moves on to the next key.
 */
package com.amazon.atv.cuepoint;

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

public class MediaFileMetadata {

    public final Optional<String> type;
    public final Optional<String> url;
    /**
     * Kept as text: it is read with the string parser, so no numeric form, range or unit is
     * checked here.
     */
    public final Optional<String> bitrate;

    private MediaFileMetadata(Builder builder) {
        // A field that is missing, explicitly null or failed to parse all become
        // Optional.absent(), so {"url": null} equals {}.
        this.type = Optional.fromNullable(builder.type);
        this.url = Optional.fromNullable(builder.url);
        this.bitrate = Optional.fromNullable(builder.bitrate);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MediaFileMetadata)) {
            return false;
        }
        final MediaFileMetadata rhs = (MediaFileMetadata)obj;
        // Compares all three Optionals by value; hashCode hashes the same three fields in the same
        // order so equal objects hash alike.
        return Objects.equal(this.type, rhs.type)
               && Objects.equal(this.url, rhs.url)
               && Objects.equal(this.bitrate, rhs.bitrate)
               ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.type,
            this.url,
            this.bitrate
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("type", this.type)
                          .add("url", this.url)
                          .add("bitrate", this.bitrate)
                          .toString();
    }

    public static class Parser extends JacksonJsonParserBase<MediaFileMetadata> {

        /**
         * One shared string parser instance serves all three fields.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public MediaFileMetadata parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The two entry points use different trace labels, "Parse" for the streaming path and
            // "ParseTree" for the tree path, and each closes its trace in finally even on failure.
            final Object methodTrace = proxy.beginTrace("MediaFileMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(methodTrace);
            }
        }

        @Override
        public MediaFileMetadata parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object methodTrace = proxy.beginTrace("MediaFileMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(methodTrace);
            }
        }

        private MediaFileMetadata parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken currentToken;
            // The caller must already have moved jp onto START_OBJECT. The context saved next
            // marks this object's own level, which the catch block uses to skip out of a partly
            // read value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                // Only FIELD_NAME tokens start a field; other tokens met at this level are passed
                // over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentField = jp.getCurrentName();
                // Steps from the key onto its value before any field parser runs.
                jp.nextToken();
                currentToken = jp.getCurrentToken();
                try {
                    switch (currentField) {
                        case "type":
                            // A JSON null is checked on the token itself and stored as null
                            // without calling the string parser; a repeated key overwrites the
                            // earlier value.
                            builder.type = currentToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(jp);
                            break;
                        case "url":
                            builder.url = currentToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(jp);
                            break;
                        case "bitrate":
                            builder.bitrate = currentToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped with skipChildren, which passes over a
                            // whole nested object or array and leaves a scalar as it is, keeping
                            // the loop on key boundaries.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field keeps its earlier builder value, normally null; IOException
                    // and JsonParseException are not caught and still end the parse.
                    ServiceTypesProxy.getInstance().exception(jce, currentField + " failed to parse"
                                                                   + " when parsing MediaFileMetadata so we may drop this from the"
                                                                   + " response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private MediaFileMetadata parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "MediaFileMetadata");

            final Builder builder = new Builder();
            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String currentField = fields.next();
                final JsonNode current = node.get(currentField);
                try {
                    // With no default branch, keys other than the three known ones are ignored;
                    // the tree needs no skipping because it is already fully read.
                    switch (currentField) {
                        case "type":
                            builder.type = current.isNull() ? null
                                    : mStringParser.parse(current);
                            break;
                        case "url":
                            builder.url = current.isNull() ? null
                                    : mStringParser.parse(current);
                            break;
                        case "bitrate":
                            builder.bitrate = current.isNull() ? null
                                    : mStringParser.parse(current);
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Each field is a separate node, so nothing needs rewinding: the error is
                    // reported and the loop continues with the next key.
                    ServiceTypesProxy.getInstance().exception(jce, currentField + " failed to parse"
                                                                   + " when parsing MediaFileMetadata so we may drop this from the"
                                                                   + " response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized holder written directly by the parsers; each build() call creates a
     * new MediaFileMetadata from the current field values.
     */
    public static class Builder {
        /**
        Type of the media file. Optional.
         */
        public String type;

        /**
        URL of the media file. Optional.
         */
        public String url;

        /**
        Bitrate value of the media file. Optional.
         */
        public String bitrate;

        public MediaFileMetadata build() {
            return new MediaFileMetadata(this);
        }
    }
}
