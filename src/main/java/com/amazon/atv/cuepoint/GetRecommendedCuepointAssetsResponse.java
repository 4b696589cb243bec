/*
 * Holds the parsed result of a recommended-cuepoint-assets JSON object: an optional list of
 * AssetMetadata and an optional ad-system string. The nested Parser builds it either from a
 * streaming JsonParser or from an already-read JsonNode tree. Both paths fill a mutable Builder
 * field by field and then call build(), which wraps each field in a Guava Optional. A field whose
 * value throws JsonContractException is reported through ServiceTypesProxy and left unset, so
 * parsing goes on with the remaining fields instead of failing the whole response.
 */
package com.amazon.atv.cuepoint;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetRecommendedCuepointAssetsResponse {

    /**
     * Absent when the key was missing, held an explicit JSON null, or failed to parse; the
     * constructor cannot tell these three cases apart.
     */
    public final Optional<ImmutableList<AssetMetadata>> assetMetadataList;
    public final Optional<String> adSystem;

    private GetRecommendedCuepointAssetsResponse(Builder builder) {
        // fromNullable turns a null builder field into Optional.absent(), so {"adSystem": null}
        // and {} produce equal responses.
        this.assetMetadataList = Optional.fromNullable(builder.assetMetadataList);
        this.adSystem = Optional.fromNullable(builder.adSystem);

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRecommendedCuepointAssetsResponse)) {
            return false;
        }
        final GetRecommendedCuepointAssetsResponse rhs = (GetRecommendedCuepointAssetsResponse)obj;
        // Guava Optional compares by contained value, so two responses parsed from the same JSON
        // are equal although they are distinct objects; hashCode below uses the same two fields to
        // stay consistent with this.
        return Objects.equal(this.assetMetadataList, rhs.assetMetadataList)
               && Objects.equal(this.adSystem, rhs.adSystem)
               ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.assetMetadataList,
            this.adSystem
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("assetMetadataList", this.assetMetadataList)
                          .add("adSystem", this.adSystem)
                          .toString();
    }

    public static class Parser extends JacksonJsonParserBase<GetRecommendedCuepointAssetsResponse> {

        /**
         * Built once per Parser and reused for every parse; each list element is handed to an
         * AssetMetadata.Parser sharing this Parser's ObjectMapper.
         */
        private final ListParser<AssetMetadata> mAssetMetadataListParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mAssetMetadataListParser = ListParser.newParser(new AssetMetadata.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public GetRecommendedCuepointAssetsResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block so it is closed even when parseInternal
            // throws.
            final Object methodTrace = proxy.beginTrace("GetRecommendedCuepointAssetsResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(methodTrace);
            }
        }

        @Override
        public GetRecommendedCuepointAssetsResponse parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object methodTrace = proxy.beginTrace("GetRecommendedCuepointAssetsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(methodTrace);
            }
        }

        private GetRecommendedCuepointAssetsResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken currentToken;
            // The caller must already have moved jp onto the object's START_OBJECT token;
            // checkEqual compares the current token against it. Capturing the context here, before
            // any nextToken call, gives the catch block the level to return to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                // Only keys start a field; any other token is passed over so the loop stays
                // aligned on key positions.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentField = jp.getCurrentName();
                // Moves from the key onto its value, so each field parser starts on the value's
                // first token.
                jp.nextToken();
                currentToken = jp.getCurrentToken();
                try {
                    switch (currentField) {
                        case "assetMetadataList":
                            // An explicit JSON null is stored as null without calling the list
                            // parser; if a key appears twice, the later value overwrites the
                            // earlier one.
                            builder.assetMetadataList = currentToken == JsonToken.VALUE_NULL ? null
                                    : mAssetMetadataListParser.parse(jp);
                            break;
                        case "adSystem":
                            builder.adSystem = currentToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are skipped: skipChildren jumps to the end of a nested
                            // object or array and does nothing for a scalar, so the next nextToken
                            // lands on the following key.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException still abort the whole parse. The failed field keeps
                    // whatever the builder already held, normally null.
                    ServiceTypesProxy.getInstance().exception(jce, currentField + " failed to parse"
                                                                   + " when parsing GetRecommendedCuepointAssetsResponse so we may drop this from the"
                                                                   + " response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private GetRecommendedCuepointAssetsResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Tree parsing requires an object node, checked before any builder is created.
            JsonParsingUtils.throwIfNotObject(node, "GetRecommendedCuepointAssetsResponse");

            final Builder builder = new Builder();
            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String currentField = fields.next();
                final JsonNode current = node.get(currentField);
                try {
                    // Unlike the streaming path there is no default branch: the tree is already
                    // fully read, so unknown keys need no skipping and are simply ignored.
                    switch (currentField) {
                        case "assetMetadataList":
                            builder.assetMetadataList = current.isNull() ? null
                                    : mAssetMetadataListParser.parse(current);
                            break;
                        case "adSystem":
                            builder.adSystem = current.isNull() ? null
                                    : mStringParser.parse(current);
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // No rewinding is needed because each field is its own node; the error is only
                    // reported and the loop moves to the next key.
                    ServiceTypesProxy.getInstance().exception(jce, currentField + " failed to parse"
                                                                   + " when parsing GetRecommendedCuepointAssetsResponse so we may drop this from the"
                                                                   + " response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized holder filled by the parsers; each build() call creates a new
     * response from the fields' current values.
     */
    public static class Builder {
        /**
        List of objects containing metadata about the assets. Optional.
         */
        public ImmutableList<AssetMetadata> assetMetadataList;

        /**
        Ad system used in the cuepoints sent as a part of this response. Optional.
         */
        public String adSystem;

        public GetRecommendedCuepointAssetsResponse build() {
            return new GetRecommendedCuepointAssetsResponse(this);
        }
    }
}
