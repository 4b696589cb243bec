/*
 * Models a per-tenant request for playback resources and reads it from JSON. ipAddress and
 * tenantId are required and kept as plain Strings. includeDebugInfo and the cuepoint playlist and
 * playback URL sub-requests are optional. Parser fills a Builder from either a streaming
 * JsonParser or a JsonNode tree, sending each sub-request to its own parser; a field that fails to
 * parse is reported and the loop continues. After the loop, both paths check the two required
 * fields, and the constructor checks them again, so an instance never exists without them.
 */
package com.amazon.atvplaybackresource;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * equals, hashCode and toString all cover the same five fields.
 */
public class PlaybackResourcesForTenantRequest {
    public final Optional<Boolean> includeDebugInfo;
    public final Optional<CuepointPlaylistForTenantRequest> cuepointPlaylistRequest;
    public final String ipAddress;
    public final String tenantId;
    public final Optional<PlaybackUrlsForTenantRequest> playbackUrlsRequest;

    /**
     * Optional fields become absent when null. The two required fields go through
     * Preconditions.checkNotNull, so build() throws NullPointerException with the named message if
     * either is null; a Builder holding only tenantId fails on ipAddress, which is checked first.
     */
    private PlaybackResourcesForTenantRequest(final Builder builder) {
        includeDebugInfo = Optional.fromNullable(builder.includeDebugInfo);
        cuepointPlaylistRequest = Optional.fromNullable(builder.cuepointPlaylistRequest);
        ipAddress = Preconditions.checkNotNull(builder.ipAddress, "Unexpected null field: ipAddress");
        tenantId = Preconditions.checkNotNull(builder.tenantId, "Unexpected null field: tenantId");
        playbackUrlsRequest = Optional.fromNullable(builder.playbackUrlsRequest);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaybackResourcesForTenantRequest)) {
            return false;
        }
        final PlaybackResourcesForTenantRequest csObj = (PlaybackResourcesForTenantRequest)obj;
        // The required strings never reach here as null, since the constructor rejects null; the
        // Optional fields compare by presence and contents.
        return Objects.equal(this.includeDebugInfo, csObj.includeDebugInfo)
            && Objects.equal(this.cuepointPlaylistRequest, csObj.cuepointPlaylistRequest)
            && Objects.equal(this.ipAddress, csObj.ipAddress)
            && Objects.equal(this.tenantId, csObj.tenantId)
            && Objects.equal(this.playbackUrlsRequest, csObj.playbackUrlsRequest);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal requests give equal hash
        // codes.
        return Objects.hashCode(includeDebugInfo,
                cuepointPlaylistRequest,
                ipAddress,
                tenantId,
                playbackUrlsRequest);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("includeDebugInfo", includeDebugInfo)
            .add("cuepointPlaylistRequest", cuepointPlaylistRequest)
            .add("ipAddress", ipAddress)
            .add("tenantId", tenantId)
            .add("playbackUrlsRequest", playbackUrlsRequest)
            .toString();
    }

    /**
     * Holds nullable values until build(). Callers must set ipAddress and tenantId, because
     * build() rejects a null in either.
     */
    public static class Builder {
        public Boolean includeDebugInfo;
        public CuepointPlaylistForTenantRequest cuepointPlaylistRequest;
        public String ipAddress;
        public String tenantId;
        public PlaybackUrlsForTenantRequest playbackUrlsRequest;

        public PlaybackResourcesForTenantRequest build() {
            return new PlaybackResourcesForTenantRequest(this);
        }
    }

    /**
     * mipParser and mstringTargetParser both hold the shared StringParser instance, so the two
     * required strings are read the same way.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackResourcesForTenantRequest> {
        private final CuepointPlaylistForTenantRequest.Parser mCuepointPlaylistForTenantRequestParser;
        private final SimpleParsers.BooleanParser mIncludeDebugInfoParser;
        private final SimpleParsers.StringParser mipParser;
        private final SimpleParsers.StringParser mstringTargetParser;
        private final PlaybackUrlsForTenantRequest.Parser mPlaybackUrlsForTenantRequestParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mCuepointPlaylistForTenantRequestParser = new CuepointPlaylistForTenantRequest.Parser(objectMapper);
            mIncludeDebugInfoParser = SimpleParsers.BooleanParser.INSTANCE;
            mipParser = SimpleParsers.StringParser.INSTANCE;
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            mPlaybackUrlsForTenantRequestParser = new PlaybackUrlsForTenantRequest.Parser(objectMapper);
        }

        /**
         * Starts on the object's START_OBJECT token and reads fields until the object closes. The
         * required fields are enforced only after the loop ends.
         */
        private PlaybackResourcesForTenantRequest parseInternal(final JsonParser jsonParser) throws IOException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken t = null;
            while (JsonValidator.isInsideObject(t = jsonParser.nextToken())) {
               if (t != JsonToken.FIELD_NAME) {
                   continue;
               }
               final String fieldName = jsonParser.getCurrentName();
               // Moves onto the value so each branch sees its first token; a JSON null token is
               // stored as null rather than handed to a sub-parser.
               jsonParser.nextToken();
               t = jsonParser.getCurrentToken();
               try {
                   switch(fieldName) {
                       case "includeDebugInfo":
                           builder.includeDebugInfo =
                                   (t == JsonToken.VALUE_NULL) ? null : mIncludeDebugInfoParser.parse(jsonParser);
                           break;
                       case "cuepointPlaylistRequest":
                           builder.cuepointPlaylistRequest =
                                   (t == JsonToken.VALUE_NULL) ? null : mCuepointPlaylistForTenantRequestParser.parse(jsonParser);
                           break;
                       // An explicit "ipAddress": null clears the field here; the required-field
                       // check after the loop then rejects it.
                       case "ipAddress":
                            builder.ipAddress =
                                   (t == JsonToken.VALUE_NULL) ? null : mipParser.parse(jsonParser);
                            break;
                       case "tenantId":
                           builder.tenantId =
                                   (t == JsonToken.VALUE_NULL) ? null : mstringTargetParser.parse(jsonParser);
                           break;
                       case "playbackUrlsRequest":
                           builder.playbackUrlsRequest =
                                   (t == JsonToken.VALUE_NULL) ? null : mPlaybackUrlsForTenantRequestParser.parse(jsonParser);
                           break;
                       default:
                           // Unknown fields are skipped whole: skipChildren jumps past a nested
                           // object or array, and a scalar value is already fully read.
                           jsonParser.skipChildren();
                   }
               } catch(JsonContractException e) {
                   // Skips what is left of the failed value, so the loop resumes at this object's own level.
                   while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                   // The field keeps its earlier value. For ipAddress or tenantId that is usually
                   // null, which the checks after the loop then report.
                   ServiceTypesProxy.getInstance().exception(e,
                           fieldName + " failed to parse when parsing PlaybackResourcesForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
               }
           }

            // The checks run after the whole object is read, so a required key placed last is
            // still seen; for input {"tenantId":"t1"} the ipAddress check fails. They run before
            // build(), whose constructor would throw NullPointerException for the same nulls.
            JsonParsingUtils.checkNotNull(builder.ipAddress, this, "ipAddress");
            JsonParsingUtils.checkNotNull(builder.tenantId, this, "tenantId");
            return builder.build();
        }

        /**
         * Same field mapping as the streaming path, but it reads from an already parsed JsonNode,
         * so no token skipping or recovery is needed.
         */
        private PlaybackResourcesForTenantRequest parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Checks that the input is an object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "PlaybackResourcesForTenantRequest");
            final Builder builder = new Builder();

            for(final Iterator<String> iter = jsonNode.fieldNames(); iter.hasNext();) {
                    final String fieldName = iter.next();

                    final JsonNode t = jsonNode.get(fieldName);
                    try {
                        // Names not listed match no case and are ignored; no default branch is
                        // needed because the tree has nothing to skip.
                        switch(fieldName) {
                            case "includeDebugInfo":
                                builder.includeDebugInfo =
                                        (t.isNull()) ? null : mIncludeDebugInfoParser.parse(t);
                                break;
                            case "cuepointPlaylistRequest":
                                builder.cuepointPlaylistRequest =
                                        (t.isNull()) ? null : mCuepointPlaylistForTenantRequestParser.parse(t);
                                break;
                            case "ipAddress":
                                 builder.ipAddress =
                                        (t.isNull()) ? null : mipParser.parse(t);
                                 break;
                            case "tenantId":
                                builder.tenantId =
                                        (t.isNull()) ? null : mstringTargetParser.parse(t);
                                break;
                            case "playbackUrlsRequest":
                                builder.playbackUrlsRequest =
                                        (t.isNull()) ? null : mPlaybackUrlsForTenantRequestParser.parse(t);
                                break;
                        }

                    } catch(JsonContractException e) {
                        // A failing field is reported and left as it was, so a failed required
                        // string stays null until the checks below.
                        ServiceTypesProxy.getInstance().exception(e,
                                fieldName + " failed to parse when parsing PlaybackResourcesForTenantRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
            }

            // These are the same required-field checks as the streaming path, so tree input and
            // stream input enforce ipAddress and tenantId alike.
            JsonParsingUtils.checkNotNull(builder.ipAddress, this, "ipAddress");
            JsonParsingUtils.checkNotNull(builder.tenantId, this, "tenantId");
            return builder.build();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public PlaybackResourcesForTenantRequest parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and closed in finally, so it ends even when
            // parseInternal or a required-field check throws.
            final Object traceToken = instance.beginTrace("PlaybackResourcesForTenantRequest:Parse");
            try {
                return PlaybackResourcesForTenantRequest.Parser.this.parseInternal(jsonParser);
            } finally {
                instance.endTrace(traceToken);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public PlaybackResourcesForTenantRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            // The tree path is traced under its own name, so the two parse paths can be told
            // apart.
            final Object traceToken = instance.beginTrace("PlaybackResourcesForTenantRequest:ParseTree");
            try {
                return PlaybackResourcesForTenantRequest.Parser.this.parseInternal(jsonNode);
            } finally {
                instance.endTrace(traceToken);
            }
        }
   }
}
