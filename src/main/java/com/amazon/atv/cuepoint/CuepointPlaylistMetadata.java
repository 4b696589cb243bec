/*
 * Models an ad break's display options, which hold a single showCountdownTimer flag, as an
 * immutable value built from a Builder. Its Parser reads the flag from either a streaming
 * JsonParser or a JsonNode tree. Both paths log a failed field instead of aborting. Neither path
 * requires the flag, so a missing, null or unreadable value leaves it at the Builder's default of
 * false.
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Contains additional metadata information for this cuepoint
 */
public class CuepointPlaylistMetadata {
    /**
     * Whether or not to show a countdown indicating the amount of time left in the
     * cuepoint.
     */
    public final boolean showCountdownTimer;

    /**
     * Keeps no state beyond the mapper given to the base class, because the one field is read with
     * the static SimpleParsers.parsePrimitiveBoolean.
     */
    public static class Parser extends JacksonJsonParserBase<CuepointPlaylistMetadata> {
        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public CuepointPlaylistMetadata parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("CuepointPlaylistMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * Follows the same token loop as the other parsers here: it requires START_OBJECT, reads
         * each field name, advances to its value, dispatches on the name and skips unknown fields
         * whole.
         */
        private CuepointPlaylistMetadata parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            /* Check "pre-conditions" */
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                /* Parse the fields of this object */
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken nextToken = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "showCountdownTimer":
                                // A JSON null cannot be stored in a primitive boolean, so it
                                // becomes a JsonContractException that the catch below logs. For
                                // example, {"showCountdownTimer": null} yields a value whose
                                // showCountdownTimer is false.
                                if (nextToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field showCountdownTimer can't be null");
                                }
                                builder.showCountdownTimer = SimpleParsers.parsePrimitiveBoolean(jp);
                                break;
                            default:
                                jp.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is recovered here. After a failure the flag
                        // keeps its earlier value, which is false unless an earlier duplicate key
                        // set it.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CuepointPlaylistMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // There is no required-field check, so even an empty object {} builds successfully.
            return builder.build();
        }

        @Override
        public CuepointPlaylistMetadata parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("CuepointPlaylistMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * Tree version of the same rules: throwIfNotObject rejects non-object nodes, null goes
         * through the same JsonContractException path, and unknown names are ignored.
         */
        private CuepointPlaylistMetadata parseInternal(JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "CuepointPlaylistMetadata");
            Builder builder = new Builder();
            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "showCountdownTimer":
                            if (child.isNull()) {
                                throw new JsonContractException("primitive field showCountdownTimer can't be null");
                            }
                            builder.showCountdownTimer = SimpleParsers.parsePrimitiveBoolean(child);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CuepointPlaylistMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    public static class Builder {
        /**
         * This primitive field starts at Java's default of false, which is the value produced when
         * the JSON omits the flag or its parse fails.
         */
        public boolean showCountdownTimer;

        public CuepointPlaylistMetadata build() {
            return new CuepointPlaylistMetadata(this);
        }
    }

    private CuepointPlaylistMetadata(@Nonnull Builder builder) {
        showCountdownTimer = builder.showCountdownTimer;
    }

    /**
     * equals and hashCode depend only on showCountdownTimer, so two instances with the same flag
     * are equal and hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CuepointPlaylistMetadata)) {
            return false;
        } else {
            CuepointPlaylistMetadata other = (CuepointPlaylistMetadata)obj;
            return Objects.equal(showCountdownTimer, other.showCountdownTimer);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(showCountdownTimer);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("showCountdownTimer", showCountdownTimer)
                .toString();
    }

}
