/*
 * Decodes a JSON response object into an immutable value holding an optional CuepointPlaylist and
 * an optional PRSException, and hands each nested object to its own parser. The streaming path
 * walks the tokens and passes p to a nested parser while p sits on the value's first token. The
 * tree path looks up each key and passes the child node. Both fill a Builder whose null fields
 * become Optional.absent() in build. Nothing ties the two fields together: both, one or neither
 * may be present.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atv.cuepoint.CuepointPlaylist;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class CuepointPlaylistForTenantResponse {

    /**
     * Absent when the key was missing or null, or when its nested parse threw
     * JsonContractException.
     */
    public final Optional<CuepointPlaylist> cuepoints;

    /**
     * Holds the parsed error object only when the error key had a non-null value that parsed.
     */
    public final Optional<PRSException> error;

    private CuepointPlaylistForTenantResponse(final Builder builder) {
        this.cuepoints = Optional.fromNullable(builder.cuepoints);
        this.error = Optional.fromNullable(builder.error);
    }

    public static class Builder {
        public CuepointPlaylist cuepoints;

        public PRSException error;

        public CuepointPlaylistForTenantResponse build() {
            return new CuepointPlaylistForTenantResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CuepointPlaylistForTenantResponse> {
        private final CuepointPlaylist.Parser mCuepointPlaylistParser;
        private final PRSException.Parser mPRSExceptionParser;

        /**
         * The nested parsers are built once here with the same mapper and reused for every call to
         * this Parser.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mCuepointPlaylistParser = new CuepointPlaylist.Parser(mapper);
            mPRSExceptionParser = new PRSException.Parser(mapper);
        }

        @Override
        public CuepointPlaylistForTenantResponse parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("CuepointPlaylistForTenantResponse:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        private CuepointPlaylistForTenantResponse parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            JsonStreamContext objectContext = p.getParsingContext();

            String pendingFieldName = null;
            JsonToken pendingFieldToken;

            while (true) {
                JsonToken token = p.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME: {
                        String name = p.getCurrentName();
                        p.nextToken();
                        pendingFieldName = name;
                        pendingFieldToken = p.getCurrentToken();

                        try {
                            switch (pendingFieldName) {
                                case Names.CUEPOINTS:
                                    // The nested parser is entered with p on the value's first
                                    // token and must leave p on that value's last token, so the
                                    // loop's next nextToken reaches the next key.
                                    builder.cuepoints = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : mCuepointPlaylistParser.parse(p);
                                    break;
                                case Names.ERROR:
                                    // If the nested error parser throws JsonContractException
                                    // partway through, p may still be inside the error object; the
                                    // catch below drains it back to this object's level before
                                    // logging.
                                    builder.error = (pendingFieldToken == JsonToken.VALUE_NULL) ? null : mPRSExceptionParser.parse(p);
                                    break;
                                default:
                                    // Unknown keys are skipped together with any nested objects or
                                    // arrays they hold, so the loop stays at this object's level.
                                    p.skipChildren();
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // The loop continues after recovery: if the cuepoints value throws
                            // JsonContractException, a later error key is still read, which gives
                            // absent cuepoints and, if it parses, a present error.
                            ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing CuepointPlaylistForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                    }
                    break;
                }
            }

            return builder.build();
        }

        @Override
        public CuepointPlaylistForTenantResponse parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("CuepointPlaylistForTenantResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private CuepointPlaylistForTenantResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Runs before the builder is created, so a failing check leaves nothing half built.
            JsonParsingUtils.throwIfNotObject(jsonNode, "CuepointPlaylistForTenantResponse");

            Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            String pendingFieldName;
            JsonNode pendingNode;

            while (fieldNames.hasNext()) {
                pendingFieldName = fieldNames.next();
                pendingNode = jsonNode.get(pendingFieldName);

                try {
                    switch (pendingFieldName) {
                        case Names.CUEPOINTS:
                            // The child node goes to the nested tree parser, which does its own
                            // field handling; only the JsonContractException it throws is caught
                            // here.
                            builder.cuepoints = pendingNode.isNull() ? null : mCuepointPlaylistParser.parse(pendingNode);
                            break;
                        case Names.ERROR:
                            builder.error = pendingNode.isNull() ? null : mPRSExceptionParser.parse(pendingNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Other exceptions, such as IOException, are not caught and end the whole
                    // parse.
                    ServiceTypesProxy.getInstance().exception(e, pendingFieldName + " failed to parse when parsing CuepointPlaylistForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CuepointPlaylistForTenantResponse)) {
            return false;
        }
        CuepointPlaylistForTenantResponse other = (CuepointPlaylistForTenantResponse) o;
        // Nested values are compared through their Optionals, so equality of two responses rests
        // on the equals of CuepointPlaylist and PRSException.
        return Objects.equal(cuepoints, other.cuepoints)
            && Objects.equal(error, other.error);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cuepoints, error);
    }

    @Override public String toString() {
        // Nested values are printed through their Optionals' own toString.
        return MoreObjects.toStringHelper(this)
                .add("cuepoints", cuepoints)
                .add("error", error)
                .toString();
    }


    private static class Names {
        static final String CUEPOINTS = "cuepoints";

        static final String ERROR = "error";
    }
}
