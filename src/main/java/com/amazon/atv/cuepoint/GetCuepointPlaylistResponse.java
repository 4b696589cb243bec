/*
 * Parses a response object whose only known field, cuepointPlaylist, may be absent, and wraps the
 * possibly null result in an Optional. The Parser hands that field to a CuepointPlaylist.Parser
 * through either the streaming or the tree path. A JsonContractException from the nested parser is
 * logged and swallowed here. A playlist that fails that way therefore yields a response with an
 * absent playlist instead of an error.
 */
package com.amazon.atv.cuepoint;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Response carrying an optional cuepoint playlist.
 */
public class GetCuepointPlaylistResponse {
    /**
     * The ad break 'playlist', if one was returned.
     */
    public final Optional<CuepointPlaylist> cuepointPlaylist;

    /**
     * The nested playlist parser is built once from the same mapper and reused for every response.
     */
    public static class Parser extends JacksonJsonParserBase<GetCuepointPlaylistResponse> {
        private final CuepointPlaylist.Parser mCuepointPlaylistParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            mCuepointPlaylistParser = new CuepointPlaylist.Parser(mapper);
        }

        @Override
        public GetCuepointPlaylistResponse parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("GetCuepointPlaylistResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * Requires jp at START_OBJECT and skips every field other than cuepointPlaylist whole. A
         * JSON null, a missing key and a nested parse that throws JsonContractException all leave
         * the builder's playlist unset, so the built response reports it as absent.
         */
        private GetCuepointPlaylistResponse parseInternal(JsonParser jp)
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
                            case "cuepointPlaylist":
                                builder.cuepointPlaylist = nextToken == JsonToken.VALUE_NULL ? null : mCuepointPlaylistParser.parse(jp);
                                break;
                            default:
                                jp.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is recovered; IOException, JsonParseException
                        // and unchecked exceptions from the nested parser propagate to the caller.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetCuepointPlaylistResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // No field is required here, so an empty object {} builds a response with an absent
            // playlist.
            return builder.build();
        }

        @Override
        public GetCuepointPlaylistResponse parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object token = instance.beginTrace("GetCuepointPlaylistResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(token);
            }
        }

        /**
         * The tree path gives the same outcome: the cuepointPlaylist child is parsed unless it is
         * JSON null, other names are ignored, and a contract failure in the child is logged so the
         * response still builds.
         */
        private GetCuepointPlaylistResponse parseInternal(JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetCuepointPlaylistResponse");
            Builder builder = new Builder();
            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "cuepointPlaylist":
                            builder.cuepointPlaylist = child.isNull() ? null : mCuepointPlaylistParser.parse(child);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetCuepointPlaylistResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    /**
     * A null cuepointPlaylist is allowed and becomes Optional.absent() in the built response.
     */
    public static class Builder {
        @Nullable
        public CuepointPlaylist cuepointPlaylist;

        public GetCuepointPlaylistResponse build() {
            return new GetCuepointPlaylistResponse(this);
        }
    }

    private GetCuepointPlaylistResponse(@Nonnull Builder builder) {
        cuepointPlaylist = Optional.fromNullable(builder.cuepointPlaylist);
    }

    /**
     * equals and hashCode use only the Optional playlist. Two responses with absent playlists are
     * equal, and present ones compare through CuepointPlaylist.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof GetCuepointPlaylistResponse)) {
            return false;
        } else {
            GetCuepointPlaylistResponse other = (GetCuepointPlaylistResponse)obj;
            return Objects.equal(cuepointPlaylist, other.cuepointPlaylist);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cuepointPlaylist);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("cuepointPlaylist", cuepointPlaylist)
                .toString();
    }
}
